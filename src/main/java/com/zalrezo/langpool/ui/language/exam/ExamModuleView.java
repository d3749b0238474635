/*
 * Custom layout with a three-by-two grid of text buttons, each paired with a description view,
 * that forwards taps to a listener. updateUI inflates the layout and looks up the views only on
 * the first call, detected by tv_11 still being null; after that, every call runs updateData and
 * then restyles all six buttons. onClick routes each tap by view id to the listener method named
 * after that button's row and column, and taps are ignored while no listener is set.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;

//考试-子category选择UI
public class ExamModuleView extends RelativeLayout implements View.OnClickListener{
    public OutlineBean exam_bean;

    /**
     * Names give row then column: tv_21 is row two, column one, and each _desc view belongs to the
     * button with the same number.
     */
    private TextView tv_11, tv_11_desc, tv_12, tv_12_desc;
    private TextView tv_21, tv_21_desc, tv_22, tv_22_desc;
    private TextView tv_31, tv_31_desc, tv_32, tv_32_desc;

    private onMyListener listener;

    public ExamModuleView(Context context) {
        super(context);
    }

    public ExamModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        // tv_11 marks whether the layout is already inflated; inflating again would add a second
        // copy of the layout as children of this view.
        if (tv_11 == null) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.exam_module, this);
            tv_11 = (TextView)findViewById(R.id.tv_11);
            tv_11_desc = (TextView)findViewById(R.id.tv_11_desc);
            tv_12 = (TextView)findViewById(R.id.tv_12);
            tv_12_desc = (TextView)findViewById(R.id.tv_12_desc);
            tv_21 = (TextView)findViewById(R.id.tv_21);
            tv_21_desc = (TextView)findViewById(R.id.tv_21_desc);
            tv_22 = (TextView)findViewById(R.id.tv_22);
            tv_22_desc = (TextView)findViewById(R.id.tv_22_desc);
            tv_31 = (TextView)findViewById(R.id.tv_31);
            tv_31_desc = (TextView)findViewById(R.id.tv_31_desc);
            tv_32 = (TextView)findViewById(R.id.tv_32);
            tv_32_desc = (TextView)findViewById(R.id.tv_32_desc);

            // Only the six main buttons take clicks; the _desc views are looked up but get no
            // listener.
            tv_11.setOnClickListener(this);
            tv_12.setOnClickListener(this);
            tv_21.setOnClickListener(this);
            tv_22.setOnClickListener(this);
            tv_31.setOnClickListener(this);
            tv_32.setOnClickListener(this);
        }

        // Data is refreshed before the buttons are restyled, on every call including the first.
        updateData();
        updateButton();
    }

    private void updateData() {
        analyzeStatistic();
    }

    private void analyzeStatistic() {

    }

    private void updateButton() {
        int color_full = Color.argb(255, 255, 255, 255);
        int color_half = Color.argb(255, 136,136,136);

        //第一排
        tv_11.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
        tv_11.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        tv_12.setBackgroundResource(R.drawable.purplelight_rect_with_small_corner);
        tv_12.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        //第二排
        tv_21.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
        tv_21.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        tv_22.setBackgroundResource(R.drawable.purplelight_rect_with_small_corner);
        tv_22.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        //第三排
        tv_31.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
        tv_31.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        tv_32.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
        tv_32.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
    }

    @Override
    public void onClick(View v) {
        // Each case checks the listener, so a view that never got setOnMyListener drops taps
        // silently.
        switch (v.getId()) {
            case R.id.tv_11:
                if (listener != null) {
                    listener.onClick11();
                }
                break;
            case R.id.tv_12:
                if (listener != null) {
                    listener.onClick12();
                }
                break;
            case R.id.tv_21:
                if (listener != null) {
                    listener.onClick21();
                }
                break;
            case R.id.tv_22:
                if (listener != null) {
                    listener.onClick22();
                }
                break;
            case R.id.tv_31:
                if (listener != null) {
                    listener.onClick31();
                }
                break;
            case R.id.tv_32:
                if (listener != null) {
                    listener.onClick32();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    private void clickButton(String source_type) {
        //暂无实现
    }


    /**
     * Each callback maps to exactly one button id handled in onClick.
     */
    public interface onMyListener{
        void onClick11();
        void onClick12();
        void onClick21();
        void onClick22();
        void onClick31();
        void onClick32();
    }

}
