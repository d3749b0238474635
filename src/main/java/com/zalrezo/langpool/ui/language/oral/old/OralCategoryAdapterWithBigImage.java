/*
 * Feeds a RecyclerView with one head row, one row per OutlineBean category and one trailing
 * supplement row, so every category position is one more than its list index. The row layout is
 * picked when a holder is created, from the listener's onIsTextMode answer. Binding then fills
 * either a numbered caption row or a large-image row with a page counter. Selection colours, taps,
 * long taps and the head's mode icon all go through onAdapterListener. paramInit must supply the
 * list first, and activity must be set before image rows bind, because their image size comes from
 * its screen width.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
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
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class OralCategoryAdapterWithBigImage extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder; the head is
     * always position 0 and the supplement is the last position.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_Category = 1;
    public static final int ViewType_Supplement = 2;

    /**
     * One holder type serves all three layouts; each layout holds only some of these ids, and any
     * field whose id is missing from the inflated layout comes back null from findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);

            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            tv_caption_bk = (TextView) view.findViewById(R.id.tv_caption_bk);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);

            card_view = (CardView) view.findViewById(R.id.card_view);
            iv_1 = (ImageView) view.findViewById(R.id.iv_1);
            iv_2 = (ImageView) view.findViewById(R.id.iv_2);

            tv_1 = (TextView) view.findViewById(R.id.tv_caption);
            tv_2 = (TextView) view.findViewById(R.id.tv_2);

            rl_1 = (RelativeLayout) view.findViewById(R.id.rl_caption);
            rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
            tv_change = (TextView) view.findViewById(R.id.tv_change);

            rl_tool_area = (RelativeLayout) view.findViewById(R.id.rl_middle_tool_area);
            iv_switch_mode = (ImageView) view.findViewById(R.id.iv_3_by_middle_tool);
        }

        // 分类项
        LinearLayout ll_item;
        ImageView iv_image;
        TextView tv_text;
        TextView tv_caption;
        TextView tv_desc;
        TextView tv_caption_bk;
        ImageView iv_icon;

        // 热门视频，工具，范读
        TextView tv_more;
        TextView tv_change;
        RelativeLayout rl_tool_area;
        ImageView iv_switch_mode;

        // 热门视频，工具，范读
        RelativeLayout rl_1;
        ImageView iv_1;
        TextView tv_1;
        CardView card_view;


        RelativeLayout rl_2;
        ImageView iv_2;
        TextView tv_2;
    }
    
    private onAdapterListener listener;
    private List<OutlineBean> list; // 数据源

    /**
     * Read by adjustImageSize to get the screen width, so it must be set before any image-mode row
     * is bound.
     */
    public Activity activity;

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * show up after a notify call.
     */
    public void paramInit(List<OutlineBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list means nothing has been supplied yet, so there are no rows at all, not even
        // the head or the supplement.
        if (list == null) {
            return 0;
        }

        // Two extra rows: the head at 0 and the supplement at the end. For example, 3 categories
        // give 5 rows, with categories at 1 to 3 and the supplement at 4.
        return list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        }

        // Relies on list being non-null, which holds whenever getItemCount returned more than
        // zero.
        if (position == list.size() + 1) {
            return ViewType_Supplement;
        }

        return ViewType_Category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ViewType_Head) {
            // Rows are inflated with a null parent, so layout params declared on the XML root are
            // not applied to the root view.
            return new MyViewHolder(View.inflate(MyApplication.getContext(),
                    R.layout.item_head, null));
        }

        if (viewType == ViewType_Category) {
            // Text mode uses the compact caption layout and otherwise the image layout;
            // onBindViewHolder asks the listener again at bind time, so both answers must match
            // for the binder to find its views.
            if (listener != null && listener.onIsTextMode()) {
                return new MyViewHolder(View.inflate(MyApplication.getContext(),
                        R.layout.item_index_category, null));
            } else {
                return new MyViewHolder(View.inflate(MyApplication.getContext(),
                        R.layout.item_text_image_text_with_icon, null));
            }
        }

        // Any other type, which here is the supplement, gets its own layout and is never filled
        // with data.
        return new MyViewHolder(View.inflate(MyApplication.getContext(),
                R.layout.paragraph_supplement_with_index, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any failure while binding, such as a failed cast or a null view, is logged and the row
        // is left as it was.
        try {
            MyViewHolder myHolder = (MyViewHolder) holder;

            if (position == 0) {
                bindHeadViewHolder(myHolder, position);
                return;
            }

            // The supplement row keeps its layout as inflated, with nothing bound.
            if (position == list.size() + 1) {
                return;
            }

            // Shifts past the head row, so position 1 maps to list index 0.
            int seq = position - 1;

            //绑定标签文字
            if (listener != null && listener.onIsTextMode()) {
                bindCategoryTextModeViewHolder(myHolder, seq);
            } else {
                bindCategoryViewHolder(myHolder, seq);
            }
        } catch (Exception e) {
            LogUtil.printError("Error OralHomeAdapter onBindViewHolder: " + e);
        }
    }

    /**
     * The head row binds only the mode-switch click, which is passed to the listener; an exception
     * thrown by the listener is logged.
     */
    private void bindHeadViewHolder(MyViewHolder holder, int position) {

        holder.iv_switch_mode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickSwitchModeIcon();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Fills an image-mode row for list index seq with its caption, a background image sized to the
     * screen, a page counter and selection colours. It then attaches click, icon-click and
     * long-click handlers that report the bean or id together with seq to the listener.
     */
    public void bindCategoryViewHolder(RecyclerView.ViewHolder holder, final int seq) {

        final OutlineBean bean = list.get(seq);
        final String categoryID = bean.getId();

        MyViewHolder myHolder = (MyViewHolder) holder;

        String caption = analyzeCaption(bean);

        //加载教材名称
        myHolder.tv_text.setText(caption);

        //加载图片
        ImageLoaderUtil.loadImageBackground(SPDataBase.configImageFilePathAndName(bean.getImageid()), myHolder.iv_image);
        // The small icon is hidden, though its click handler is still attached below.
        myHolder.iv_icon.setVisibility(View.GONE);
        adjustImageSize(myHolder.iv_image);

        //设置页码
        int count = list.size();
        // The counter is 1-based over the category count; for example, seq 0 out of 5 items reads
        // "1 / 5".
        myHolder.tv_desc.setText((seq + 1) + " / " + count);

        //设置文字背景和文字颜色
        boolean is_selected = false;
        if (listener != null) {
            is_selected = listener.isSelectedItem(categoryID,seq);
        }

        if (is_selected) {

            myHolder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            myHolder.tv_caption_bk.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
        } else {
            myHolder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            myHolder.tv_caption_bk.setBackgroundResource(R.drawable.common_white_rect_with_brown_small_corner);
        }

        //点击进入词汇页面
        myHolder.ll_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem(bean,seq);
                }
            }
        });

        //点击显示图片
        myHolder.iv_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickCategoryImage(bean,seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error OralHomeAdapter iv_icon onClick: " + e);
                }
            }
        });

        myHolder.ll_item.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onLongClickItem(categoryID, seq);
                }
                // Returning true consumes the long press, so the plain click on the same view does
                // not also fire.
                return true;
            }
        });
    }

    /**
     * Width is 90% of the screen, and height is 55% of that width: 1080 gives width 972 and
     * height 534.
     * The activity must be set, and iv's parent must be a RelativeLayout or the cast fails.
     */
    private void adjustImageSize(ImageView iv) {
        int screenWidth = SPViewUtil.getScreenWidth(activity);
        int new_width = screenWidth * 9 / 10;
        int new_height = new_width * 55 / 100;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        params.width = new_width;
        params.height = new_height;
        iv.setLayoutParams(params);
    }

    /**
     * Turns line-break markers in the caption into real newlines. A literal backslash followed by
     * n takes priority, and "#@" is replaced only when no such pair is present, so a caption
     * holding both keeps its #@ markers. A null bean yields an empty caption.
     */
    private String analyzeCaption(OutlineBean bean) {
        String caption = "";
        if (bean != null) {
            caption = SPStringUtil.checkNull(bean.getCaption());
            if (caption.contains("\\n")) {
                caption = caption.replace("\\n", "\n");
            } else if (caption.contains("#@")) {
                caption = caption.replace("#@", "\n");
            }
        }

        return caption;
    }

    /**
     * Text-mode counterpart of bindCategoryViewHolder: it numbers the caption and styles it by
     * selection, with no image and no counter.
     */
    private void bindCategoryTextModeViewHolder(MyViewHolder holder, final int seq) {

        final OutlineBean bean = list.get(seq);
        final String categoryID = bean.getId();

        String caption = analyzeCaption(bean);
        // Evaluated left to right, so seq + 1 is added as numbers first; seq 2 with the caption
        // Hello gives "3. Hello".
        caption = seq + 1 + ". " + caption;
        holder.tv_caption.setText(caption);

        boolean is_selected = false;
        if (listener != null) {
            is_selected = listener.isSelectedItem(categoryID,seq);
        }

        if (is_selected) {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            holder.tv_caption_bk.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
        } else {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            holder.tv_caption_bk.setBackgroundResource(R.drawable.common_white_rect_with_brown_small_corner);
        }

        holder.tv_caption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // Refreshes every row before reporting the click, so selection colours are
                    // redrawn from whatever isSelectedItem answers next.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onClickItem(bean, seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_caption.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onLongClickItem(categoryID, seq);
                }
                return true;
            }
        });
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks supplied by the host; onIsTextMode and isSelectedItem are queried while holders
     * are created and bound, and the rest fire on taps.
     */
    public interface onAdapterListener {
        boolean onIsTextMode();
        void onLongClickItem(String categoryID, int seq);
        void onClickSwitchModeIcon();
        boolean isSelectedItem(String category_id, int seq);
        void onClickCategoryImage(OutlineBean bean, int seq);
        void onClickItem(OutlineBean bean, int seq);
    }
}
