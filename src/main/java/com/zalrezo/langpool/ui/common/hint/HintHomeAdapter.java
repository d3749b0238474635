/*
 * RecyclerView adapter that always shows one header row: an image sized to the screen, the hint
 * text, an optional action button and an optional underlined "more" link. It holds no text itself;
 * each bind pulls the strings from the registered listener. To refresh, the owner changes its own
 * fields and calls notifyDataSetChanged. Taps on the action, the more link and the whole row go to
 * that same listener. With no listener the row shows empty text and hides both optional parts.
 */
package com.zalrezo.langpool.ui.common.hint;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class HintHomeAdapter extends RecyclerView.Adapter {

    /**
     * Passed to SPViewUtil.getScreenWidth whenever the header is bound; HintHomeView sets it
     * before attaching the adapter.
     */
    public Activity activity;

    public static final int ViewType_Head = 0;
    public static final int ViewType_Void = 10;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from the application context with no parent, so the root layout params
        // in the XML are not resolved against the list.
        if (viewType == ViewType_Head) {
            View view = View.inflate(MyApplication.getContext(), com.zalrezo.langpool.R.layout.hint_head_item, null);
            return new MyViewHolder(view);
        } else {
            View view = View.inflate(MyApplication.getContext(), com.zalrezo.langpool.R.layout.item_void, null);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        try {
            final MyViewHolder vh = (MyViewHolder) viewHolder;


            // Only position 0 exists because getItemCount returns 1; the cast works because both
            // view types create a MyViewHolder.
            if (pos == 0) {
                bindHeadViewHolder(vh);
            }

        } catch (Exception e) {
            LogUtil.printError("Error HintHomeAdapter onBindViewHolder: " + e);
        }
    }


    private void bindHeadViewHolder(final MyViewHolder vh) {
        String hint_text = "";
        String action_caption = "";
        String more_caption = "";


        // Integer arithmetic truncates: a 1081 px screen gives 1081 * 80 / 100 = 864 wide, then
        // 864 * 50 / 100 = 432 high.
        int screen_width = SPViewUtil.getScreenWidth(activity);
        // Width is 80% of the screen and the height half of it: a 1080 px screen gives 864 x 432.
        int image_width = screen_width * 80 / 100;
        int image_height = image_width * 50 / 100;

        RelativeLayout.LayoutParams image_params = (RelativeLayout.LayoutParams) vh.iv_image.getLayoutParams();
        image_params.width = image_width;
        image_params.height = image_height;
        vh.iv_image.setLayoutParams(image_params);


        if (listener != null) {
            hint_text = listener.onLoadHintText();
            action_caption = listener.onLoadActionCaption();
            more_caption = listener.onLoadMoreCaption();
        }

        vh.tv_text.setText(hint_text);

        // A null or empty caption clears the text and hides the whole action area; tv_action is
        // the only view wired to onClickAction.
        if (TextUtils.isEmpty(action_caption)) {
            vh.tv_action.setText("");
            vh.rl_action.setVisibility(View.GONE);
        } else {
            vh.tv_action.setText(action_caption);
            vh.rl_action.setVisibility(View.VISIBLE);
        }

        // The more link is hidden when its caption is empty; underlining is applied only when it
        // is shown.
        if (TextUtils.isEmpty(more_caption)) {
            vh.tv_more.setText("");
            vh.tv_more.setVisibility(View.GONE);
        } else {
            vh.tv_more.setText(more_caption);
            vh.tv_more.setVisibility(View.VISIBLE);
            SPViewUtil.underlineTextView(vh.tv_more, true);
        }


        // Click handlers are created again on each bind and read the listener when tapped, so a
        // listener set after binding still receives the clicks.
        vh.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickAction();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error HintHomeAdapter vh.tv_action.setOnClickListener: " + e);
                }
            }
        });


        vh.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickMore();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error HintHomeAdapter vh.tv_action.setOnClickListener: " + e);
                }
            }
        });


        // A tap anywhere else on the row closes the panel; taps on tv_action and tv_more are
        // handled by their own listeners instead.
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickClose();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error HintHomeAdapter vh.tv_close.setOnClickListener: " + e);
                }
            }
        });
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_item;
        private ImageView iv_image;
        private RelativeLayout rl_text;
        private TextView tv_text;
        private RelativeLayout rl_action;
        private TextView tv_action;
        private TextView tv_more;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            rl_text = (RelativeLayout) itemView.findViewById(R.id.rl_text);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            rl_action = (RelativeLayout) itemView.findViewById(R.id.rl_action);
            tv_action = (TextView) itemView.findViewById(R.id.tv_action);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }





    @Override
    public int getItemCount() {
        // The count is fixed at one, so getItemViewType only ever returns ViewType_Head and the
        // void layout is never requested.
        return 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        } else {
            return ViewType_Void;
        }
    }


    private onAdapterListener listener;

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * The three loaders supply strings at bind time, and the three callbacks receive the row's
     * taps.
     */
    public interface onAdapterListener {
        String onLoadHintText();
        String onLoadActionCaption();
        String onLoadMoreCaption();

        void onClickAction();
        void onClickMore();
        void onClickClose();
    }
}
