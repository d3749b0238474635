/*
 * Adapts a list of OutlineBean entries to RecyclerView rows: a head row at position 0, one row per
 * bean, then blank padding rows at the end. A bean's type string picks the layout, "group" or
 * "leaf", and a null bean or any other type gets the blank layout. Leaf rows show a 1-based
 * number, a caption cut at the "##" and "#@" markers, and a colour and underline chosen by
 * selection. They also show a done icon built from four WordCardView status checks on that
 * caption. Selection state, the image id and click handling come from an onAdapterListener set by
 * the owner, and errors during binding are logged.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ExpressionIndexAdapter extends RecyclerView.Adapter {

    /**
     * These are the view type ids returned by getItemViewType and matched in onCreateViewHolder.
     * ItemType_Void covers padding rows, null beans and unknown types.
     */
    static private int ItemType_Head = 0;
    static private int ItemType_Group = 1;
    static private int ItemType_Leaf = 2;
    static private int ItemType_Void = 4;

    // 需要headimage
    public boolean is_need_headimage = false;

    // 数据
    public List<OutlineBean> list;

    // 屏幕
    private Activity activity;
    private int Screen_Width;

    // Listener
    private onAdapterListener listener;

    /**
     * The screen width is measured once, from the activity given at construction.
     */
    public ExpressionIndexAdapter(Activity activity) {
        this.activity = activity;

        // 屏幕宽度
        this.Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives 0 rows, so not even the head row appears. The padding
        // shrinks as the list grows: 2 beans give 7 rows (head, 2 beans, 4 blank), 4 give 8 (head,
        // 4, 3 blank), and 10 give 13 (head, 10, 2 blank).
        if (list == null || list.size() == 0) {
            return 0;
        }
        // 末尾添加若干空白项
        if (list.size() < 3) {
            return list.size() + 5;
        } else {
            if (list.size() < 6) {
                return list.size() + 4;
            } else {
                return list.size() + 3;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int view_type = 0;
        if (list == null || list.size() == 0) {
            return ItemType_Void;
        }
        if (position == 0) {
            return ItemType_Head;
        }
        // Position p from 1 to list.size() maps to list.get(p - 1). Anything beyond that is
        // padding, and the same mapping is repeated in myBindViewHolder, so the two must change
        // together.
        if (position >= (list.size() + 1)) {
            return ItemType_Void;
        }
        int index = position - 1;
        OutlineBean bean = list.get(index);
        // The type is passed through checkNull before comparison, and a null bean is treated as a
        // blank row.
        String type = bean == null ? "" : SPStringUtil.checkNull(bean.getType(), true);
        if (bean == null) {
            view_type = ItemType_Void;
        } else if (type.equals("group")) {
            view_type = ItemType_Group;
        } else if (type.equals("leaf")) {
            view_type = ItemType_Leaf;
        } else {
            view_type = ItemType_Void;
        }
        return view_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // One holder class serves all four layouts. Ids missing from a layout leave that holder
        // field null, so each bind method may touch only the fields its own layout defines.
        if (viewType == ItemType_Head) {
            view = View.inflate(MyApplication.getContext(), R.layout.item_index_nav, null);
            return new MyViewHolder(view);
        }
        if (viewType == ItemType_Group) {
            view = View.inflate(MyApplication.getContext(), R.layout.book_index_group_item, null);
            return new MyViewHolder(view);
        }
        if (viewType == ItemType_Leaf) {
            view = View.inflate(MyApplication.getContext(), R.layout.content_index_leaf_expression_item, null);
            return new MyViewHolder(view);
        }
        view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
        return new MyViewHolder(view);
    }

    /**
     * 显示子内容
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An exception while binding one row is logged, and the row keeps whatever its holder
        // showed before.
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Follows the position mapping used by getItemViewType. Beans whose type is neither "group"
     * nor "leaf" get nothing bound.
     */
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // 最上面的表头
        if (position == 0) {
            bindHeadViewHolder(myViewHolder, 0);
            return;
        }

        // 最下面的Void
        if (position >= (list.size() + 1)) {
            bindVoidViewHolder(myViewHolder, position);
            return;
        }

        int index = position - 1;

        // item
        OutlineBean bean = list.get(index);
        // A null bean at this index throws on getType(). onBindViewHolder catches and logs the
        // exception, and getItemViewType has already given that row the blank layout.
        String type = SPStringUtil.checkNull(bean.getType(), true);
        if (type.equals("group")) {
            // 设置Group样式
            bindGroupViewHolder(myViewHolder, index);
        } else if (type.equals("leaf")) {
            // 设置Leaf样式
            bindLeafViewHolder(myViewHolder, index);
        }
    }

    /**
     * 从本地加载图片
     *
     * @param image_view
     */
    private void configImageViewByChapter(ImageView image_view) {
        // When the listener returns an empty id, or no listener is set, the default image is
        // loaded. Otherwise the id is turned into a local file path by SPDataBase.
        if (image_view == null) {
            return;
        }

        String chapter_id = "";
        if (listener != null) {
            chapter_id = listener.getChapterImageID();
        }
        if (SPStringUtil.isEmpty(chapter_id)) {
            // 没有相关的图片ID
            int resId = R.mipmap.image_default;
            ImageLoaderUtil.loadImageBackground(resId, image_view);
            return;
        }
        String image_url = SPDataBase.configImageFilePathAndName(chapter_id);

        ImageLoaderUtil.loadImageBackground(image_url, image_view);
    }

    /**
     * 集团框
     *
     * @param myViewHolder
     * @param position
     */
    private void bindGroupViewHolder(MyViewHolder myViewHolder, int position) {
        // Group rows show only the bean caption in tv_text.
        if (list == null) {
            return;
        }
        OutlineBean bean = list.get(position);
        if (bean == null) {
            return;
        }
        String title = SPStringUtil.checkNull(bean.getCaption());
        myViewHolder.tv_text.setText(title);
    }

    /**
     * 内容
     *
     * @param myViewHolder
     * @param position
     */
    private void bindLeafViewHolder(MyViewHolder myViewHolder, int position) {
        // A null bean is swapped for an empty OutlineBean so the rest of the method can still run
        // on default values.
        OutlineBean bean = list.get(position);
        if (bean == null) {
            bean = new OutlineBean();
        }

        // 文本内容
        String seq_outline_caption = SPStringUtil.checkNull(bean.caption, true);

        // 去除##后面的内容
        seq_outline_caption = SPStringUtil.analyzeFirstStringPart(seq_outline_caption, "##");
        // The status checks and the click handler below all use this trimmed caption, not the raw
        // one.
        seq_outline_caption = SPStringUtil.analyzeFirstStringPart(seq_outline_caption, "#@");

        // bean.seq is a string parsed to an int. It is the 0-based position passed to the
        // listener, and it is displayed plus one, so seq "0" shows as "1".
        final int seq = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.seq, true));

        // 序号
        myViewHolder.tv_seq.setText("" + (seq + 1));

        // 文本内容
        myViewHolder.tv_caption.setText(seq_outline_caption);

        // Cleared on every bind because holders are reused across rows.
        myViewHolder.tv_desc.setText("");

        // 隔行变换颜色
        int tag = SPStringUtil.toInteger(bean.getTag());
        // Uses the parity of the bean tag, where odd gives true. Both colour branches below apply
        // TextColorOfBlack, so parity does not change the rendered colour.
        boolean is_tag = true;
        if (tag % 2 == 0) {
            is_tag = false;
        } else {
            is_tag = true;
        }

        boolean selected = false;
        // 选中的项
        if (listener != null) {
            selected = listener.onIsSelectedItem(seq);
        }
        // The underline is set or cleared explicitly in both cases, because a reused holder may
        // still carry the underline from a previously selected row.
        if (selected) {
            SPViewUtil.underlineTextView(myViewHolder.tv_caption, true);
            myViewHolder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            SPViewUtil.underlineTextView(myViewHolder.tv_caption, false);

            // 用两种颜色显示
            if (is_tag) {
                myViewHolder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            } else {
                myViewHolder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            }
        }

        // 掌握
        boolean is_master = WordCardView.isMaster(seq_outline_caption);

        // 浏览
        boolean is_view = WordCardView.isSimple(seq_outline_caption);

        // 不会
        boolean is_part = WordCardView.isPart(seq_outline_caption);

        // 重点
        boolean is_key = WordCardView.isFocus(seq_outline_caption);
        // The four flags come from WordCardView checks on the trimmed caption, and together they
        // decide which done icon is shown.
        ParagraphAreaAdapter.updateDoneIcon(null, myViewHolder.iv_done, is_master, is_view, is_part, is_key);

        // --------------------------------------------- //
        // listener
        // --------------------------------------------- //
        final OutlineBean final_outline = bean;
        myViewHolder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Rebinds every row first so that each one asks onIsSelectedItem again, and
                    // only then reports the click with the row's seq and object id.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onClickItem(seq, final_outline.getObjectid());
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        myViewHolder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void bindVoidViewHolder(MyViewHolder myViewHolder, int position) {
        // Taps on blank padding rows are reported through onClickHide.
        myViewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickHide();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Holds references to every id used by any of the row layouts. Ids absent from the inflated
     * layout stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        LinearLayout ll_child_item;

        // 中间Layout
        TextView tv_caption;        // 文本内容
        TextView tv_desc;
        TextView tv_text;           // group项的文本

        // 右边Layout
        TextView tv_caption_bk;     // 文本内容的黑白灰底
        RelativeLayout rl_gap;      // 最下面的间隔

        // 左上角序号
        TextView tv_seq;

        // 图片
        RelativeLayout rl_image;
        ImageView iv_image;

        // tag
        RelativeLayout rl_tag;
        ImageView iv_tag;

        // 向下、向右
        ImageView iv_icon;

        // button
        RelativeLayout rl_button;
        ImageView iv_done;      // 大对号
        ImageView iv_focus;     // 焦点、重点

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            ll_child_item = (LinearLayout) itemView.findViewById(R.id.ll_child_item);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);

            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);

            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
            rl_gap = (RelativeLayout) itemView.findViewById(R.id.rl_gap);

            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);

            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);

            rl_tag = (RelativeLayout) itemView.findViewById(R.id.rl_tag);
            iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);

            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

            rl_button = (RelativeLayout) itemView.findViewById(R.id.rl_button);
            iv_done = (ImageView) itemView.findViewById(R.id.iv_done);
            iv_focus = (ImageView) itemView.findViewById(R.id.iv_focus);
        }
    }

    /**
     * Set和Get
     */

    public void setOnAdapterListener(onAdapterListener listener) {
        // Without a listener, nothing is selected, the default image is used and clicks are not
        // reported.
        this.listener = listener;
    }

    /**
     * Within this adapter, the callbacks reached are onClickItem, onIsSelectedItem,
     * getChapterImageID and onClickHide.
     */
    public interface onAdapterListener {
        // 点击Item
        void onClickItem(int seq_number, String objectid);

        // 是否选中
        boolean onIsSelectedItem(int seq);

        boolean onIsTextMode();

        // 获取该节的图片资源
        int getChapterImageRes(String file_name);

        // 获取图片ID
        String getChapterImageID();

        // 点击空白项
        void onClickHide();

        // Load Item State
        String onLoadItemStat(int seq, String objectid);
    }

    // list首位的View
    private void bindHeadViewHolder(MyViewHolder myViewHolder, int position) {

    }
}
