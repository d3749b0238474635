/*
 * Draws a row of up to four tappable buttons and reports each tap to a listener as that button's
 * event string plus its 1-based position. Each button's text, colors, underline and description
 * line come from public per-button fields. The caller fills text_n, format_n, event_n, desc_n,
 * event_selected and the layout options, then calls updateUI, which inflates the layout once and
 * re-applies every field on each call. button_count and is_graybk_with4 only take effect on the
 * first updateUI, because inflation is never repeated. Layouts with fewer buttons leave the
 * missing views null, and each helper skips them.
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
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

public class NavigationButtonAreaView extends RelativeLayout implements View.OnClickListener{

    //call back listener
    private SPListenerHolder.onViewListener listener;

    private TextView tv_1;
    private TextView tv_1_bk;
    private TextView tv_1_desc;
    /**
     * For each button n, text_n is the label and format_n holds bk= and font= keywords. event_n is
     * sent on a tap and compared with event_selected, and desc_n fills the optional description
     * line.
     */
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

    private TextView tv_4;
    private TextView tv_4_bk;
    private TextView tv_4_desc;
    public String text_4;
    public String format_4;
    public String event_4;
    public String desc_4;

    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;

    //需要显示的按钮数量
    public int button_count = 3;
    /**
     * When true, the gray four-button layout is used no matter what button_count says, and formats
     * without a bk= keyword fall back to that layout's own gray drawable.
     */
    public boolean is_graybk_with4 = false;
    public String event_selected; //小下划线

    public NavigationButtonAreaView(Context context) {
        super(context);
    }

    public NavigationButtonAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationButtonAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Exceptions from inflation or any update step are logged and stop the remaining steps of this
     * refresh.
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
        // is_graybk_with4 takes priority; otherwise button_count 1, 2 or 3 picks the matching
        // layout, and any other value, such as 0 or 5, picks the four-button one.
        if (is_graybk_with4) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.navigation_button_area_view_by_4_gray, this);
        } else {
            if (button_count == 1) LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.navigation_button_area_view_by_1, this);
            else if (button_count == 2) LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.navigation_button_area_view_by_2, this);
            else if (button_count == 3) LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.navigation_button_area_view_by_3, this);
            else LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.navigation_button_area_view_by_4, this);
        }
        // findViewById returns null for ids the inflated layout lacks, so with the two-button
        // layout rl_3, tv_3, rl_4 and tv_4 all stay null.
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

        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_4_bk = (TextView) findViewById(R.id.tv_4_bk);
        tv_4_desc = (TextView) findViewById(R.id.tv_4_desc);

        // The click target is each button's whole container rather than its label view.
        if (rl_1 != null) this.rl_1.setOnClickListener(this);
        if (rl_2 != null) this.rl_2.setOnClickListener(this);
        if (rl_3 != null) this.rl_3.setOnClickListener(this);
        if (rl_4 != null) this.rl_4.setOnClickListener(this);
    }

    private void updateData() {

    }

    /**
     * Applies text first, then colors, which reread the same text to detect blank buttons, then
     * the underline and the description for each of the four slots.
     */
    private void updateButton() {
        this.updateButtonText(tv_1, text_1);
        this.updateButtonText(tv_2, text_2);
        this.updateButtonText(tv_3, text_3);
        this.updateButtonText(tv_4, text_4);

        this.updateButtonColor(tv_1_bk, tv_1, text_1, format_1);
        this.updateButtonColor(tv_2_bk, tv_2, text_2, format_2);
        this.updateButtonColor(tv_3_bk, tv_3, text_3, format_3);
        this.updateButtonColor(tv_4_bk, tv_4, text_4, format_4);

        this.updateButtonSelected(tv_1, event_1, event_selected);
        this.updateButtonSelected(tv_2, event_2, event_selected);
        this.updateButtonSelected(tv_3, event_3, event_selected);
        this.updateButtonSelected(tv_4, event_4, event_selected);

        this.updateDesc(tv_1_desc, desc_1);
        this.updateDesc(tv_2_desc, desc_2);
        this.updateDesc(tv_3_desc, desc_3);
        this.updateDesc(tv_4_desc, desc_4);
    }

    private void updateButtonText(TextView tv, String text) {
        if (tv == null) return;
        tv.setText(SPStringUtil.checkNull(text));
    }

    /*
        event_selected 为空时，不给任何按钮加下划线
        否则给 event 与 event_selected 相同的按钮加下划线
     */
    private void updateButtonSelected(TextView tv_button, String event, String event_selected) {
        if (tv_button == null) return;
        if (SPStringUtil.isEmpty(event_selected)) {
            SPViewUtil.underlineTextView(tv_button, false);
            return;
        }

        // equals is called on the non-empty event_selected, so a null event_n simply compares
        // unequal; several buttons sharing the selected event are all underlined.
        if (event_selected.equals(event)) {
            SPViewUtil.underlineTextView(tv_button, true);
        } else {
            SPViewUtil.underlineTextView(tv_button, false);
        }
    }


    private void updateButtonColor(TextView tv_bk, TextView tv_text, String text, String format) {
        if (tv_bk == null || tv_text == null) return;
        // font

        int white = MyUtil.getResuolt().getColor(R.color.colorWhiteFull);
        int green = MyUtil.getResuolt().getColor(R.color.colorBlueGreen);
        int brown = MyUtil.getResuolt().getColor(R.color.colorBrown);
        int black = MyUtil.getResuolt().getColor(R.color.TextColorOfBlack);

        // The fallback background for formats with no bk= keyword depends on which layout family
        // is in use.
        int gray_drawable = R.drawable.common_gray_rect_with_gray_little_corner_by_4button;
        if (!is_graybk_with4) {
            gray_drawable = R.drawable.gray_rect_with_small_corner;
        }

        // A label that is blank once spaces are removed, such as "  ", becomes an invisible slot
        // with a white background and white text, and its format is not read.
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(text).replace(" ", ""))) {
            // 无内容
            tv_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);
            tv_text.setTextColor(white);
            return ;
        }
        tv_bk.setBackgroundResource(R.drawable.gray_rect_with_small_corner);
        //根据关键字修改button颜色
        format = SPStringUtil.checkNull(format);
        // Keywords are matched by substring in a fixed order and the first hit wins, so a format
        // containing both bk=brown and font=black gives a brown background with black text.
        // bk=bluegreen is tested before bk=blue, so it is not taken for blue; bk=green and
        // bk=bluegreen share one drawable.
        if (format.contains("bk=brown")) {
            tv_bk.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
        } else if (format.contains("bk=pink")) {
            tv_bk.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
        } else if (format.contains("bk=green")) {
            tv_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
        } else if (format.contains("bk=bluegreen")) {
            tv_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
        } else if (format.contains("bk=blue")) {
            tv_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);
        } else if (format.contains("bk=gray")) {
            tv_bk.setBackgroundResource(R.drawable.gray_rect_with_small_corner);
        } else if (format.contains("bk=white")) {
            tv_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);
        } else {
            //默认
            tv_bk.setBackgroundResource(gray_drawable);
        }

        // Font keywords are checked independently of the bk= ones; with no font keyword the text
        // is white.
        if (format.contains("font=brown")) {
            tv_text.setTextColor(brown);
        } else if (format.contains("font=black")) {
            tv_text.setTextColor(black);
        } else if (format.contains("font=bluegreen")) {
            tv_text.setTextColor(green);
        } else {
            //默认
            tv_text.setTextColor(white);
        }
    }

    /**
     * An empty description hides its line with GONE so it takes no space; otherwise the line is
     * shown with the given text.
     */
    private void updateDesc(TextView tv, String desc) {
        if (tv == null) return;
        if (SPStringUtil.isEmpty(desc)) {
            tv.setVisibility(GONE);
        } else {
            tv.setVisibility(VISIBLE);
            tv.setText(desc);
        }
    }

    @Override
    public void onClick(View view) {
        // Each container reports its own event_n, passed through checkNull, together with its
        // 1-based slot; for example, tapping rl_2 sends (event_2, "", 2).
        switch (view.getId()) {
            case R.id.rl_1:
                if (listener != null) {
                    listener.onClickItem(SPStringUtil.checkNull(event_1), "", 1);
                }
                break;
            case R.id.rl_2:
                if (listener != null) {
                    listener.onClickItem(SPStringUtil.checkNull(event_2), "", 2);
                }
                break;
            case R.id.rl_3:
                if (listener != null) {
                    listener.onClickItem(SPStringUtil.checkNull(event_3), "", 3);
                }
                break;
            case R.id.rl_4:
                if (listener != null) {
                    listener.onClickItem(SPStringUtil.checkNull(event_4), "", 4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops tap reporting.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener l) {
        this.listener = l;
    }
}
