/*
 * RecyclerView adapter for the category list. It shows one head row, then one row per OutlineBean,
 * then a trailing blank row, so n beans give n + 2 positions. Each category row is drawn either as
 * an image card or as a numbered text line, chosen by the listener's onIsTextMode when the view
 * type is computed. The listener supplies the head caption and the selected state, and it receives
 * the taps and long presses. Before binding, paramInit must be called and the activity field set,
 * because the head row and the image sizing read the screen width from activity.
 */
package com.zalrezo.langpool.ui.ki.old;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class KiOldHomeAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; null means no rows at all, not even the head.
     */
    private List<OutlineBean> list;

    public void paramInit(List<OutlineBean> list) {
        this.list = list;
    }

    /**
     * Callbacks through which the owner supplies state (head caption, selection, display mode) and
     * handles taps; every call site in this adapter checks the listener for null first.
     */
    public interface onAdapterListener {
        void onClickCategoryImage(OutlineBean bean, int seq);

        String onLoadHeadCaption();
        void onClickHeadImage();
        void onClickSwitchModeIcon();

        void onClickItem(OutlineBean bean, int seq);

        void onLongClickItem(String id, int position);

        /**
         * 是否选中某个item
         */
        boolean isSelectedItem(String id, int seq);
        boolean onIsTextMode();
    }
    private onAdapterListener listener;
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Position 0 is the head, position list.size() + 1 is the blank spacer, and every position
     * between them is a category in image or text form.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_Category = 1;
    public static final int ViewType_Void = 2;
    private static final int ViewType_CategoryText = 3;

    public Activity activity;

    @Override
    public int getItemCount() {
        // A zero count keeps getItemViewType and onBindViewHolder, which both read list.size(),
        // from ever being called with a null list.
        if (list == null) {
            return 0;
        }

        // Two extra rows, the head at 0 and the spacer at list.size() + 1: with 5 beans, positions
        // run from 0 to 6.
        int count = list.size() + 2;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        } else if (position == list.size() + 1) {
            return ViewType_Void;
        } else if (listener != null && listener.onIsTextMode()) {
            return ViewType_CategoryText;
        } else {
            return ViewType_Category;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Head) {
            // Inflating with a null parent means the layout_ attributes on each layout's root are
            // not applied.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.kihome_head, null));
        } else if (viewType == ViewType_Category || viewType == ViewType_CategoryText) {
            // The layout is fixed when a holder is created, so each mode has its own view type;
            // binding picks the matching bind method by the holder's view type.
            if (viewType == ViewType_CategoryText) {
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_category, null));
            } else {
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_text_image_text_with_icon, null));
            }
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and the row keeps whatever it showed before,
        // instead of crashing the list.
        try {
            MyViewHolder vh = (MyViewHolder) holder;
            if (position == 0) {
                bindHeadViewHolder(vh, position);
                return;
            }

            if (position == list.size() + 1) { // void view
                return;
            }

            // Skips the head row to get the list index: position 1 is bean 0.
            int seq = position - 1;

            // Branches on the holder's own type, not on the current mode, so a holder is always
            // bound by the method that matches the layout it was built with.
            if (holder.getItemViewType() == ViewType_CategoryText) {
                bindCategoryTextModeViewHolder(vh, seq);
            } else {
                bindCategoryViewHolder(vh, seq);
            }
        } catch (Exception e) {
            LogUtil.printError("Error OralHomeAdapter onBindViewHolder: "+e);
        }
    }

    private void bindHeadViewHolder(final MyViewHolder vh, int seq) {
        ImageLoaderUtil.loadImageBackground(R.mipmap.hill_bk, vh.iv_head_caption_bk);

        String caption = "";
        if (listener != null) {
            caption = listener.onLoadHeadCaption();
        }
        // A null or empty caption from the listener is shown as an empty string.
        caption = TextUtils.isEmpty(caption) ? "" : caption;

        // The head image is 95% of the screen width (1080 px gives 1026) with a fixed dp90 height;
        // the cast requires the image's parent to be a RelativeLayout.
        int width = (int) (SPViewUtil.getScreenWidth(activity) * 0.95);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.iv_head_caption_bk.getLayoutParams();
        lp.width = width;
        lp.height = (int) MyUtil.getResuolt().getDimension(R.dimen.dp90);
        vh.iv_head_caption_bk.setLayoutParams(lp);

        vh.iv_head_caption_bk.setAlpha(0.8f);
        vh.tv_caption.setText(caption);
        vh.iv_head_caption_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickHeadImage();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: "+e);
                }
            }
        });
    }

    public void bindCategoryViewHolder(final RecyclerView.ViewHolder holder, final int seq) {
        // seq is already the list index, with the head row taken off.
        final OutlineBean bean = list.get(seq);
        final String id = bean.getId();

        final MyViewHolder vh = (MyViewHolder) holder;

        vh.tv_text.setText(bean.getCaption());

        SPViewUtil.loadImageURLByBean(vh.iv_image, bean, R.mipmap.image_default);

        // 图片尺寸调整
        adjustImageSize(vh.iv_image);

        // Only a stat of exactly "no" shows the hint; any other value hides it, so a recycled row
        // does not keep a stale hint.
        boolean flag = SPStringUtil.checkNull(bean.getStat()).equals("no");     // 是否暂未推出
        if (flag) {
            vh.tv_hint.setText("暂未推出，敬请关注");
            vh.tv_hint.setVisibility(View.VISIBLE);
        } else {
            vh.tv_hint.setVisibility(View.GONE);
        }

        int total = list.size();
        // The label counts from one: the third of 8 items reads "3 / 8".
        vh.tv_desc.setText((seq + 1) + " / " + total);

        boolean flag2 = false;  // 是否已经选中
        if (listener != null) {
            flag2 = listener.isSelectedItem(id, seq);
        }

        // Both branches set the colour and the background, so a recycled holder never keeps
        // another row's selected look.
        if (flag2) {
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            vh.tv_caption_bk.setBackgroundResource(R.drawable.common_white_rect_with_brown_small_corner);
        } else {
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            vh.tv_caption_bk.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
        }

        final String id_tmp = id;
        // Listeners are replaced on every bind so they capture this row's bean and seq, not those
        // of the row the holder showed before.
        vh.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem(bean, seq);
                }
            }
        });

        vh.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickCategoryImage(bean, seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error OralHomeAdapter iv_icon onClick: "+e);
                }
            }
        });

        vh.ll_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClickItem(id_tmp, seq);
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }

    private void adjustImageSize(ImageView view) {
        // Width is 90% of the screen; height is 55% of it: a 1080 px screen gives width 972
        // and height 534.
        int width = SPViewUtil.getScreenWidth(activity) * 90 / 100;
        int height = width * 55 / 100;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    private void bindCategoryTextModeViewHolder(final MyViewHolder vh, final int seq) {
        final OutlineBean bean = list.get(seq);
        final String id = bean.getId();

        // Text rows carry their own number: bean 0 with caption "Tea" reads "1. Tea".
        String caption = (seq+1)+". "+bean.getCaption();
        vh.tv_caption.setText(caption);

        // 是否已经选中
        boolean flag = false;
        if (listener != null) {
            flag = listener.isSelectedItem(id, seq);
        }
        // The colours are the reverse of the image rows: a selected text row is white on brown.
        if (flag) {
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            vh.tv_caption_bk.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
        } else {
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            vh.tv_caption_bk.setBackgroundResource(R.drawable.common_white_rect_with_brown_small_corner);
        }

        vh.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // notifyDataSetChanged only requests a rebind, which runs on a later layout
                    // pass, so the selection the listener records just below is already set when
                    // the rows are redrawn.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onClickItem(bean, seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        final String id_tmp = id;
        vh.tv_caption.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClickItem(id_tmp, seq);
                }
                return true;
            }
        });
    }

    /**
     * One holder type serves all four row kinds. It looks up every id any of the layouts might
     * contain, and findViewById leaves a field null when its id is absent from the inflated
     * layout. Each bind method therefore touches only the fields its own layout has.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        ImageView iv_image;
        TextView tv_text;
        TextView tv_caption;

        TextView tv_caption_bk;
        ImageView iv_head_caption_bk;
        TextView tv_desc;

        TextView tv_hint;

        ImageView iv_icon;

        CardView card_view;

        ImageView iv_1;
        ImageView iv_2;
        TextView tv_1;
        TextView tv_2;
        RelativeLayout rl_1;
        RelativeLayout rl_2;

        TextView tv_more;
        TextView tv_change;
        RelativeLayout rl_middle_tool_area;
        RelativeLayout rl_line;
        RelativeLayout rl_tool_area;
        ImageView iv_switch_mode;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);

            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
            iv_head_caption_bk = (ImageView) itemView.findViewById(R.id.iv_head_caption_bk);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);

            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);

            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

            card_view = (CardView) itemView.findViewById(R.id.card_view);
            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
            tv_1 = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);

            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            tv_change = (TextView) itemView.findViewById(R.id.tv_change);
            rl_middle_tool_area = (RelativeLayout) itemView.findViewById(R.id.rl_middle_tool_area);
            rl_line = (RelativeLayout) itemView.findViewById(R.id.rl_line);
            rl_tool_area = (RelativeLayout) itemView.findViewById(R.id.rl_middle_tool_area);
            iv_switch_mode = (ImageView) itemView.findViewById(R.id.iv_3_by_middle_tool);
        }
    }
}
