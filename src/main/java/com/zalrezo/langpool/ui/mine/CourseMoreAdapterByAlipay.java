/*
 * Builds a five-row RecyclerView list: a head row describing the course, three picture rows and
 * one blank filler row at the end. getItemViewType and onBindViewHolder use the same split:
 * position 0 is the head, positions 1 to total_item - 2 are pictures and the last position is the
 * filler. Changing total_item therefore moves the filler while the head stays fixed. The head text
 * comes from the registered listener, which supplies the course outline and the course text.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class CourseMoreAdapterByAlipay extends RecyclerView.Adapter {
    public static final int ViewType_Head = 0;
    public static final int ViewType_Image = 5;
    public static final int ViewType_Void = 10;
    public Activity activity;
    /**
     * With 5 items, positions 1, 2 and 3 are picture rows and position 4 is the filler.
     */
    private int total_item = 5;

    @Override
    public int getItemCount() {
        return total_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Head) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.course_more_head_item, null));
        } else if (viewType == ViewType_Image) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.course_more_image_item, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MyViewHolder mViewHolder = (MyViewHolder) holder;
            if (position == 0) {
                bindHeadViewHolder(mViewHolder);
            } else if (position < total_item - 1) {
                bindImageViewHolder(mViewHolder, position);
            }
        } catch (Exception e) {
            LogUtil.printError("Error CourseMoreAdapter onBindViewHolder: " + e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        } else if (position < (total_item - 1)) {
            return ViewType_Image;
        } else {
            return ViewType_Void;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private TextView tv_first;
        private TextView tv_second;
        private ImageView iv_second;
        private TextView tv_date;
        private RelativeLayout rl_price;
        private RelativeLayout rl_date;
        private RelativeLayout rl_desc;
        private TextView tv_desc;


        public MyViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_first = (TextView) view.findViewById(R.id.tv_first);
            rl_price = (RelativeLayout) view.findViewById(R.id.rl_price);
            tv_second = (TextView) view.findViewById(R.id.tv_second);
            iv_second = (ImageView) view.findViewById(R.id.iv_second);
            rl_date = (RelativeLayout) view.findViewById(R.id.rl_date);
            tv_date = (TextView) view.findViewById(R.id.tv_date);

            rl_desc = (RelativeLayout) view.findViewById(R.id.rl_desc);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }

    /**
     * Without a listener or an outline, the event text falls back to an empty string.
     */
    private void bindHeadViewHolder(MyViewHolder holder) {
        String event = "";
        if (listener != null) {
            OutlineBean course_outline = listener.onLoadCourseOutlineBean();
            if (course_outline != null) {
                String id = SPStringUtil.checkNull(course_outline.getId());
                String desc = SPStringUtil.checkNull(course_outline.getDesc());
                event = SPStringUtil.checkNull(course_outline.getEvent());
                String price = SPStringUtil.checkNull(course_outline.getPrice());
            }
        }

        // Turns three encodings of a line break into real newlines: a literal backslash followed
        // by n, "=n=" and "-n-". For example, "Day 1=n=Day 2" is shown on two lines.
        event = event.replace("\\n", "\n").replace("=n=", "\n").replace("-n-","\n");
        holder.tv_second.setText(SPStringUtil.checkNull(event));

        String course_time = "";
        if (listener != null) {
            // The date text is whatever the listener returns, passed through checkNull before
            // display.
            course_time = listener.onLoadCourseText();
            course_time = SPStringUtil.checkNull(course_time);
        }
        holder.tv_date.setText(SPStringUtil.checkNull(course_time));

        ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, holder.iv_image);
        int screen_width = SPViewUtil.getScreenWidth(activity);
        // The banner is 90% of the screen width with a 290:100 width-to-height ratio; on a 1080 px
        // screen that gives 972 px wide and 972 * 100 / 290 = 335 px tall after integer division.
        int first_image_width = screen_width * 90 / 100;
        int first_image_height = first_image_width * 100 / 290;
        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, first_image_width, first_image_height);

        // Price and date areas take the banner width so they align with it; the casts need
        // RelativeLayout parents, and a ClassCastException would be caught and logged by
        // onBindViewHolder.
        RelativeLayout.LayoutParams l_params_price = (RelativeLayout.LayoutParams) holder.rl_price.getLayoutParams();
        l_params_price.width = first_image_width;
        holder.rl_price.setLayoutParams(l_params_price);

        RelativeLayout.LayoutParams l_params_date = (RelativeLayout.LayoutParams) holder.rl_date.getLayoutParams();
        l_params_date.width = first_image_width;
        holder.rl_date.setLayoutParams(l_params_date);


    }

    /**
     * Every picture row shows the same drawable whatever its position, center-cropped to fill the
     * view, with its description area visible but empty.
     */
    private void bindImageViewHolder(MyViewHolder holder, int position) {
        holder.rl_desc.setVisibility(View.VISIBLE);
        holder.tv_desc.setText("");
        Integer res_id = null;
        if (position == 1) {
            res_id = R.mipmap.bk_index;
        } else if (position == 2) {
            res_id = R.mipmap.bk_index;
        } else if (position == 3) {
            res_id = R.mipmap.bk_index;
        } else {
            res_id = R.mipmap.bk_index;
        }
        SPViewUtil.loadImageBackground(holder.iv_image, "", res_id);
        holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Implemented by the owner and registered through setOnAdapterListener; bindHeadViewHolder
     * calls onLoadCourseOutlineBean and onLoadCourseText.
     */
    public interface onAdapterListener {
        public void onClickAction();
        public OutlineBean onLoadCourseOutlineBean();
        public String onLoadCourseText();
    }

    private onAdapterListener listener;

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }
}
