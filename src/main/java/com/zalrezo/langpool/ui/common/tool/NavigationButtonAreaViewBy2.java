/*
 * A three-button navigation row that inflates the three-button layout and sets the labels, a white
 * or gray background per label, and optional description lines. Taps on the label views are
 * reported to a listener. When drawing, it ignores format_n and event_n. It always sends the fixed
 * event "event-item-singleclick" with the 1-based button position. updateUI inflates once, keyed
 * on tv_1, and re-applies all fields on every call.
 */
package com.zalrezo.langpool.ui.common.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

public class NavigationButtonAreaViewBy2 extends RelativeLayout implements View.OnClickListener{

    //call back listener
    private SPListenerHolder.onViewListener listener;

    private TextView tv_1;
    private TextView tv_1_bk;
    private TextView tv_1_desc;
    public String text_1;
    public String format_1;
    public String event_1;
    public String desc_1;

    private TextView tv_2;
    private TextView tv_2_bk;
    private TextView tv_2_desc;
    public String text_2;
    public String format_2;
    public String event_2;
    public String desc_2;

    private TextView tv_3;
    private TextView tv_3_bk;
    private TextView tv_3_desc;
    public String text_3;
    public String format_3;
    public String event_3;
    public String desc_3;

    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;

    /**
     * Passed to updateTextColor, whose result does not depend on it.
     */
    public String event_selected; //小下划线

    public NavigationButtonAreaViewBy2(Context context) {
        super(context);
    }

    public NavigationButtonAreaViewBy2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationButtonAreaViewBy2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Exceptions, including any from views that updateButton uses without null checks, are logged
     * here and end the refresh early.
     */
    public void updateUI() {
        try {
            if (tv_1 == null) this.initUI();
            if (true) this.updateData();
            if (true) this.updateButton();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if (tv_1 != null) return;

        // Always inflates the three-button layout; this class has no count or gray-layout option.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.navigation_button_area_view_by_3, this);

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_1_bk = (TextView) findViewById(R.id.tv_1_bk);
        tv_1_desc = (TextView) findViewById(R.id.tv_1_desc);

        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_2_bk = (TextView) findViewById(R.id.tv_2_bk);
        tv_2_desc = (TextView) findViewById(R.id.tv_2_desc);

        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_3_bk = (TextView) findViewById(R.id.tv_3_bk);
        tv_3_desc = (TextView) findViewById(R.id.tv_3_desc);

        // Taps are bound to the label views tv_n, so onClick switches on tv_ ids rather than rl_
        // ones.
        if (tv_1 != null) this.tv_1.setOnClickListener(this);
        if (tv_2 != null) this.tv_2.setOnClickListener(this);
        if (tv_3 != null) this.tv_3.setOnClickListener(this);
    }

    private void updateData() {

    }

    private void updateButton() {
        this.updateButtonBK(tv_1_bk, text_1, format_1);
        this.updateButtonBK(tv_2_bk, text_2, format_2);
        this.updateButtonBK(tv_3_bk, text_3, format_3);

        // Unlike updateButtonBK, these lines do not check for null, so they rely on initUI having
        // found all three labels.
        this.tv_1.setText(SPStringUtil.checkNull(text_1));
        this.tv_2.setText(SPStringUtil.checkNull(text_2));
        this.tv_3.setText(SPStringUtil.checkNull(text_3));

        this.updateTextColor(tv_1, event_1, event_selected);
        this.updateTextColor(tv_2, event_1, event_selected);
        this.updateTextColor(tv_3, event_1, event_selected);

        // An empty description is hidden with GONE so the row collapses; otherwise the line is
        // shown with its text.
        if (SPStringUtil.isEmpty(desc_1)) {
            tv_1_desc.setVisibility(GONE);
        } else {
            tv_1_desc.setVisibility(VISIBLE);
            tv_1_desc.setText(desc_1);
        }

        if (SPStringUtil.isEmpty(desc_2)) {
            tv_2_desc.setVisibility(GONE);
        } else {
            tv_2_desc.setVisibility(VISIBLE);
            tv_2_desc.setText(desc_2);
        }

        if (SPStringUtil.isEmpty(desc_3)) {
            tv_3_desc.setVisibility(GONE);
        } else {
            tv_3_desc.setVisibility(VISIBLE);
            tv_3_desc.setText(desc_3);
        }
    }

    /**
     * The text is always set to colorBrown; neither tv_event nor selected changes the result.
     */
    private void updateTextColor(TextView tv, String tv_event, String selected) {
        if (tv == null) return;
        int def = MyUtil.getResuolt().getColor(R.color.colorBrown);
        int selected_comp = MyUtil.getResuolt().getColor(R.color.colorBlueSky);
        tv.setTextColor(def);
    }


    private void updateButtonBK(TextView tv_bk, String text, String format) {
        if (tv_bk == null) return;
        // A blank label, such as "  " after space removal, gets a white background and any other
        // label gets gray; no format keyword is read here.
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(text).replace(" ", ""))) {
            tv_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);
        } else {
            tv_bk.setBackgroundResource(R.drawable.gray_rect_with_small_corner);
        }
    }

    @Override
    public void onClick(View view) {
        // Every button reports the same event string and differs only in the index 1, 2 or 3, so
        // the listener must use the index to tell the buttons apart.
        switch (view.getId()) {
            case R.id.tv_1:
                if (listener != null) {
                    listener.onClickItem("event-item-singleclick", "", 1);
                }
                break;
            case R.id.tv_2:
                if (listener != null) {
                    listener.onClickItem("event-item-singleclick", "", 2);
                }
                break;
            case R.id.tv_3:
                if (listener != null) {
                    listener.onClickItem("event-item-singleclick", "", 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; while it is null, taps are silently ignored.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener l) {
        this.listener = l;
    }
}
