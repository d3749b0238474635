/*
 * Builds the same five-slot tool bar, choosing the layout and fixed captions from a source_type
 * string instead of from layout flags. initUI normalizes source_type, inflates the common,
 * section-word-list or exam layout, and binds each slot view without null checks. updateUI then
 * sets the slot icons, captions, hint text and its underline from the stored show flags and style.
 * Static predicates map source_type values to styles and need no instance. Taps on the slot icons
 * and on the first and fifth containers are sent to the listener callbacks.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class ToolAreaViewByOddOld extends RelativeLayout implements View.OnClickListener {
    public ToolAreaViewByOddOld(Context context) {
        super(context);
    }

    public ToolAreaViewByOddOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToolAreaViewByOddOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May stay null, because each callback call in onClick is guarded.
     */
    public onMyListener listener;
    public Activity parent_activity;
    private double alpha_bk = 0.15;

    LinearLayout ll_tool_area;
    private ImageView iv_first, iv_second, iv_third, iv_forth, iv_fifth;
    RelativeLayout rl_bk;

    private boolean bk_is_colorful;
    private String first_caption, fifth_caption;

    /**
     * Show flags default to true and are read only in updateUI.
     */
    private boolean is_show_first = true;
    private boolean is_show_second = true;
    private boolean is_show_third = true;
    private boolean is_show_forth = true;
    private boolean is_show_fifth = true;

    /**
     * Overrides source_type when true. initUI then always inflates the common layout, and updateUI
     * shows only the third slot's icon and caption among slots two to four.
     */
    public boolean is_one_middle_icon = false;
    public String source_type = "";
    public String icon_type = "";

    private RelativeLayout rl_first, rl_fifth;
    private TextView tv_second, tv_third, tv_forth, tv_hint;
    private RelativeLayout rl_hint;

    public void settingOfSourceType(String source_type) {
        this.source_type = source_type;
    }

    public void settingOfThirdType(String type) { this.third_type = type; }

    private boolean is_show_list_play = false;
    public void settingOfListPlay(boolean is_show_list_play) { this.is_show_list_play = is_show_list_play; }

    public void settingOfAlpha(double alpha_bk) {
        this.alpha_bk = alpha_bk;
    }

    public void settingOfVisibility(boolean is_show_first, boolean is_show_second, boolean is_show_third, boolean is_show_forth ,boolean is_show_fifth) {
        this.is_show_first = is_show_first;
        this.is_show_second =is_show_second;
        this.is_show_third = is_show_third;
        this.is_show_forth = is_show_forth;
        this.is_show_fifth = is_show_fifth;
    }

    /**
     * Does nothing before initUI has bound tv_third. updateUI overwrites this text in the
     * one-middle-icon and wordgroup-home cases, so in those cases it must be called after updateUI
     * to stick.
     */
    public void settingOfMiddleText(String text) {
        if(tv_third != null) tv_third.setText(text);
    }

    private String hint_text;
    /**
     * Only stored. The text reaches tv_hint on the next updateUI.
     */
    public void settingOfHint(String hint_text) {this.hint_text = hint_text; }



    private String third_type = "switch-layout";
    /**
     * Returns early once bound. source_type is normalized first so the style checks below compare
     * the normalized value.
     */
    public void initUI() {
        if(ll_tool_area != null) return;
        source_type = SPStringUtil.checkNull(source_type);

        // Order of choice: is_one_middle_icon first, then wordgroup-home gives the
        // section-word-list layout, done gives the exam layout, and any other value the common
        // layout. For example, done with is_one_middle_icon false inflates the exam layout.
        if(is_one_middle_icon) LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_odd_for_common, this);
        else {
            if(isThreeIconStyle(source_type)) LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_odd_for_sectionwordlist, this);
            else if(isTwoIconStyle(source_type)) LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_odd_for_exam, this);
            else LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_odd_for_common, this);
        }

        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);

        ll_tool_area = (LinearLayout) findViewById(R.id.ll_tool_area);
        // Every looked-up view from here on is used directly, so each chosen layout must provide
        // ll_tool_area, rl_first, rl_fifth and iv_first through iv_fifth.
        ll_tool_area.setOnClickListener(this);

        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        rl_first.setClickable(true);
        rl_first.setOnClickListener(this);

        iv_first = (ImageView) findViewById(R.id.iv_first);
        iv_first.setClickable(true); iv_first.setOnClickListener(this);

        tv_second = (TextView) findViewById(R.id.tv_second);
        iv_second = (ImageView) findViewById(R.id.iv_second);
        iv_second.setClickable(true);
        iv_second.setOnClickListener(this);

        tv_third = (TextView) findViewById(R.id.tv_third);
        iv_third = (ImageView) findViewById(R.id.iv_third);
        iv_third.setClickable(true);
        iv_third.setOnClickListener(this);

        tv_forth = (TextView) findViewById(R.id.tv_forth);
        iv_forth = (ImageView) findViewById(R.id.iv_forth);
        iv_forth.setClickable(true);
        iv_forth.setOnClickListener(this);

        rl_fifth = (RelativeLayout) findViewById(R.id.rl_fifth);
        rl_fifth.setClickable(true);
        rl_fifth.setOnClickListener(this);
        iv_fifth = (ImageView) findViewById(R.id.iv_fifth);
        iv_fifth.setClickable(true);
        iv_fifth.setOnClickListener(this);
    }

    /**
     * For each shown slot the icon is made visible first, and later branches may hide it again. A
     * hidden slot hides only its icon and leaves any text view as inflated.
     */
    public void updateUI(Activity parent_activity) {
        this.parent_activity = parent_activity;

        if(ll_tool_area == null) {
            initUI();
        }

        if(is_show_first) { iv_first.setVisibility(VISIBLE);} else {iv_first.setVisibility(GONE); }


        if(is_show_second) {
            iv_second.setVisibility(VISIBLE);
            if(is_one_middle_icon) {
                tv_second.setVisibility(GONE);
                iv_second.setVisibility(GONE);
            } else {
                // Only wordgroup-home shows a second caption. Other styles switch the icon to
                // forward_white and leave tv_second as it is.
                if(isThreeIconStyle(source_type)) {
                    iv_second.setBackgroundResource(R.mipmap.round_orange_light);
                    iv_second.setVisibility(VISIBLE);
                    tv_second.setText("深度学习");
                    tv_second.setVisibility(VISIBLE);
                } else {
                    iv_second.setBackgroundResource(R.mipmap.forward_white);
                }
            }
        }
        else { iv_second.setVisibility(GONE); }

        if(is_show_third) {
            iv_third.setVisibility(VISIBLE);

            // Trace: one-middle-icon mode gives one of two fixed captions depending on whether the
            // source is wordgroup-home. Otherwise done gives an orange icon with its caption
            // unchanged, and a value such as section hides the icon.
            if(is_one_middle_icon) {
                if (isThreeIconStyle(source_type)) {
                    tv_third.setText("换一组");
                } else {
                    tv_third.setText("换专题");
                }
                iv_third.setBackgroundResource(R.mipmap.round_orange_light);
                tv_third.setVisibility(VISIBLE);
                iv_third.setVisibility(VISIBLE);
            } else {
                if(isThreeIconStyle(source_type)) {
                    iv_third.setBackgroundResource(R.mipmap.round_orange_light);
                    tv_third.setText("提示");
                    tv_third.setVisibility(VISIBLE);
                    iv_third.setVisibility(VISIBLE);
                } else  if(isTwoIconStyle(source_type)) {
                    iv_third.setBackgroundResource(R.mipmap.round_orange_light);
                } else {
                    iv_third.setVisibility(GONE);
                }
            }
        }
        else { iv_third.setVisibility(GONE); }

        if(is_show_forth) {
            iv_forth.setVisibility(VISIBLE);

            // As with slot two, one-middle-icon mode hides both views. The default style falls
            // back to the backward_white icon.
            if(is_one_middle_icon) {
                tv_forth.setVisibility(GONE);
                iv_forth.setVisibility(GONE);
            } else {
                if(isThreeIconStyle(source_type)) {
                    iv_forth.setBackgroundResource(R.mipmap.round_orange_light);
                    tv_forth.setText("全认识");
                    iv_forth.setVisibility(VISIBLE);
                    tv_forth.setVisibility(VISIBLE);
                } else if(isTwoIconStyle(source_type)) {
                    iv_forth.setBackgroundResource(R.mipmap.round_orange_light);
                } else {
                    iv_forth.setBackgroundResource(R.mipmap.backward_white);
                }
            }
        }
        else { iv_forth.setVisibility(GONE); }

        if(is_show_fifth) {
            iv_fifth.setVisibility(VISIBLE);
            // A shown fifth slot always gets the find icon, whatever the style.
            iv_fifth.setBackgroundResource(R.mipmap.find);
        } else {
            iv_fifth.setVisibility(GONE);
        }


        // The hint is rewritten and underlined on every call, so text stored through settingOfHint
        // appears here.
        tv_hint.setText(hint_text);
        SPViewUtil.underlineTextView(tv_hint, true);

        tv_hint.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteCCC));
    }

    /**
     * True only for exactly section or wordgroup-home after normalization. The comparison is
     * case-sensitive.
     */
    public static boolean isSourceStyleByMiddleChangeTheme(String source_type) {
        source_type = SPStringUtil.checkNull(source_type);

        if(source_type.equals("section")
                || source_type.equals("wordgroup-home")
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The opposite of isTwoIconStyle: true for every normalized value except done.
     */
    public static boolean isOneMiddleIconStyle(String source_type) {
        source_type = SPStringUtil.checkNull(source_type);

        if(source_type.equals("done")) return false; else return true;
    }

    public static boolean isTwoIconStyle(String source_type) {
        source_type = SPStringUtil.checkNull(source_type);
        if(source_type.equals("done")) return true; else return false;
    }

    /**
     * wordgroup-home is the only value that gives the three-icon style, and it also satisfies
     * isSourceStyleByMiddleChangeTheme.
     */
    public static boolean isThreeIconStyle(String source_type) {
        source_type = SPStringUtil.checkNull(source_type);
        if(source_type.equals("wordgroup-home")) return true; else return false;
    }

    /**
     * Only these ids are forwarded. Other registered views, such as the bar container, fall
     * through the switch.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // The first container and its icon map to the same callback, and a single tap is
                // handled by just one of them.
                case R.id.rl_first:
                case R.id.iv_first:
                    if (listener != null) listener.clickFirst();
                    break;
                case R.id.iv_second:
                    if (listener != null) listener.clickSecond();
                    break;
                case R.id.iv_third:
                    if (listener != null) listener.clickThird();
                    break;
                case R.id.iv_forth:
                    if (listener != null) listener.clickForth();
                    break;
                case R.id.rl_fifth:
                case R.id.iv_fifth:
                    if (listener != null) listener.clickFifth();
                    break;
            }
        } catch (Exception err) {
            // A failing callback is logged with its message and not passed back into the view
            // system.
            LogUtil.printError(err.toString());
        }
    }

    public void setOnToolAreaListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Five callbacks, one per slot, guarded against a missing listener in onClick.
     */
    public interface onMyListener{
        void clickFirst();
        void clickSecond();
        void clickThird();
        void clickForth();
        void clickFifth();
    }

    public onListPlayListener listPlayListener;

    public void setOnListPlayListener(onListPlayListener listPlayListener) {
        this.listPlayListener = listPlayListener;
    }

    public interface onListPlayListener {
        void onStopListPlay();
    }
}
