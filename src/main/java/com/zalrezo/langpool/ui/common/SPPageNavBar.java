/*
 * Draws a row of page tabs, highlights the selected one and reports taps. The host first sets the
 * public configuration fields (page_count, is_need_text, source_type, is_transparent, is_bigline,
 * is_need_gap, page_selected), then calls updateUI, which inflates one layout once and applies the
 * highlight. In text mode, up to five captioned tabs are recolored and the selected tab's
 * underline is shown. In no-text mode, up to ten blocks appear, those past page_count are hidden
 * and the selected one is filled brown. Taps become zero-based positions sent to onMyListener, but
 * the highlight moves only through switchToPageAt.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class SPPageNavBar extends RelativeLayout implements View.OnClickListener {

    public onMyListener listener;

    private RelativeLayout rl_statusbar;
    private RelativeLayout rl_page_type;
    private RelativeLayout rl_first;
    private RelativeLayout rl_second;
    private RelativeLayout rl_third;
    private RelativeLayout rl_fourth;
    private RelativeLayout rl_fifth;
    private RelativeLayout rl_sixth;
    private RelativeLayout rl_seventh;


    private TextView tv_first;
    private TextView tv_first_line;
    private TextView tv_second;
    private TextView tv_second_line;
    private TextView tv_third;
    private TextView tv_third_line;
    private TextView tv_fourth;
    private TextView tv_fourth_line;
    private TextView tv_fifth;
    private TextView tv_fifth_line;
    private TextView tv_sixth;
    private TextView tv_seventh;

    public Activity parent_activity;

    // Without text
    private TextView tv_8;
    private TextView tv_9;
    private TextView tv_10;

    private RelativeLayout rl_8;
    private RelativeLayout rl_9;
    private RelativeLayout rl_10;
    // Without text End



    public int page_count = -1;
    public int page_count_last = -1;

    /**
     * Zero-based index of the highlighted tab. At -1, no-text mode highlights no block and text
     * mode colors every tab as unselected; in section mode, any value except 0 highlights the
     * second tab.
     */
    public int page_selected = -1;
    public String background_type = "";
    /**
     * Chooses between the captioned layouts and the ten-block layout. updatePateTypeBar reads it
     * on every refresh, not only at inflation.
     */
    public boolean is_need_text = true;
    public boolean is_need_gap = true;
    /**
     * Draws unselected captions white instead of gray.
     */
    public boolean is_white_brown_fontcolor = false;
    public boolean is_transparent = false;
    public boolean is_bigline = false;
    /**
     * Only the value "section" changes anything: with page_count 2 it picks the section layout,
     * and it switches highlighting to a brown and gray pair.
     */
    public String source_type = "";

    private String caption_first;
    private String caption_second;
    private String caption_third;
    private String caption_fourth;
    private String caption_fifth;
    private String caption_sixth;
    private String caption_seventh;

    public SPPageNavBar(Context context) {
        super(context);
    }

    public SPPageNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPPageNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflation is keyed on rl_page_type, so configuration changed after the first call does not
     * rebuild the layout, while highlighting is refreshed on every call. Any exception, such as a
     * view the chosen layout lacks, is logged and ends the rest of the call.
     */
    public void updateUI() {
        try {

            if (rl_page_type == null) {
                if (is_need_text) {
                    initUIWithText();
                } else {
                    initUIWithoutText();
                }
            }
            updatePateTypeBar();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void initUIWithText() {
        if (rl_page_type != null) {
            return;
        }

        // Normalized here because updatePateTypeBar calls equals on source_type.
        source_type = SPStringUtil.checkNull(source_type);

        // Picks the layout by page_count. A value of 2 gives the section layout when source_type
        // is "section", otherwise the transparent or opaque two-tab layout. Values 3 to 6 each
        // have their own layout. Any other value, including the default -1, 1, or 7 and above,
        // falls back to the single-tab layout, so page_count 7 in text mode shows one tab.
        if (page_count == 2) {
            if (source_type.equals("section")) {
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_type_bar_by_section, this);
            } else {
                if (is_transparent) {
                    LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_type_bar_with_2_and_title_transparent, this);
                } else {
                    LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_type_bar_with_2_and_title, this);
                }
            }
        }else if (page_count == 3) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_type_bar_with_3_and_title, this);
        } else if (page_count == 4) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_type_bar_with_4_and_title, this);
        } else if (page_count == 5) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_type_bar_with_5_and_title, this);
        } else if (page_count == 6) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_type_bar_with_6, this);
        } else {

            if (is_transparent) {
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_type_bar_with_1_and_title_transparent, this);
            } else {
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_type_bar_with_1_and_title, this);
            }
        }


        rl_page_type = (RelativeLayout) findViewById(R.id.rl_page_type);

        // The status bar spacer is optional in the layout. When present, GONE removes its space
        // entirely instead of only hiding it.
        rl_statusbar = (RelativeLayout) findViewById(R.id.rl_statusbar_reserve);
        if (rl_statusbar != null) {
            if (is_need_gap) {
                rl_statusbar.setVisibility(VISIBLE);
            } else {
                rl_statusbar.setVisibility(GONE);
            }
        }

        // Only the first five tabs and the first three underline views are looked up. In text
        // mode, tabs past the fifth get no caption, highlight or click handling, and tabs four and
        // five get no underline.
        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);
        rl_third = (RelativeLayout) findViewById(R.id.rl_third);
        rl_fourth = (RelativeLayout) findViewById(R.id.rl_fourth);
        rl_fifth = (RelativeLayout) findViewById(R.id.rl_fifth);

        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_third = (TextView) findViewById(R.id.tv_third);
        tv_fourth = (TextView) findViewById(R.id.tv_fourth);
        tv_fifth = (TextView) findViewById(R.id.tv_fifth);

        tv_first_line = (TextView) findViewById(R.id.tv_first_line);
        tv_second_line = (TextView) findViewById(R.id.tv_second_line);
        tv_third_line = (TextView) findViewById(R.id.tv_third_line);

        if (tv_first != null) {
            tv_first.setOnClickListener(this);
        }
        if (tv_second != null) {
            tv_second.setOnClickListener(this);
        }
        if (tv_third != null) {
            tv_third.setOnClickListener(this);
        }
        if (tv_fourth != null) {
            tv_fourth.setOnClickListener(this);
        }
        if (tv_fifth != null) {
            tv_fifth.setOnClickListener(this);
        }
    }

    /**
     * Builds the ten-block variant, choosing the bigline layout when is_bigline is true.
     */
    private void initUIWithoutText() {
        if (rl_page_type != null) {
            return;
        }

        source_type = SPStringUtil.checkNull(source_type);

        if (is_bigline) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_type_bar_with_10_bigline, this);
        } else {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_type_bar_with_10, this);
        }

        rl_page_type = (RelativeLayout) findViewById(R.id.rl_page_type);

        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);
        rl_third = (RelativeLayout) findViewById(R.id.rl_third);
        rl_fourth = (RelativeLayout) findViewById(R.id.rl_fourth);
        rl_fifth = (RelativeLayout) findViewById(R.id.rl_fifth);
        rl_sixth = (RelativeLayout) findViewById(R.id.rl_sixth);
        rl_seventh = (RelativeLayout) findViewById(R.id.rl_seventh);


        rl_8 = (RelativeLayout) findViewById(R.id.rl_8);
        rl_9 = (RelativeLayout) findViewById(R.id.rl_9);
        rl_10 = (RelativeLayout) findViewById(R.id.rl_10);

        // These slot lookups are used without null checks, so both ten-block layouts must define
        // rl_first through rl_10. A slot is removed when its one-based number exceeds page_count:
        // page_count 4 keeps the first four and hides the fifth to tenth, and 0 or -1 hides them
        // all.
        if (page_count < 10) {
            rl_10.setVisibility(GONE);
        }

        if (page_count < 9) {
            rl_9.setVisibility(GONE);
        }

        if (page_count < 8) {
            rl_8.setVisibility(GONE);
        }

        if (page_count < 7) {
            rl_seventh.setVisibility(GONE);
        }

        if (page_count < 6) {
            rl_sixth.setVisibility(GONE);
        }

        if (page_count < 5) {
            rl_fifth.setVisibility(GONE);
        }

        if (page_count < 4) {
            rl_fourth.setVisibility(GONE);
        }

        if (page_count < 3) {
            rl_third.setVisibility(GONE);
        }

        if (page_count < 2) {
            rl_second.setVisibility(GONE);
        }

        if (page_count < 1) {
            rl_first.setVisibility(GONE);
        }

        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_third = (TextView) findViewById(R.id.tv_third);
        tv_fourth = (TextView) findViewById(R.id.tv_fourth);
        tv_fifth = (TextView) findViewById(R.id.tv_fifth);
        tv_sixth = (TextView) findViewById(R.id.tv_sixth);
        tv_seventh = (TextView) findViewById(R.id.tv_seventh);
        tv_8 = (TextView) findViewById(R.id.tv_8);
        tv_9 = (TextView) findViewById(R.id.tv_9);
        tv_10 = (TextView) findViewById(R.id.tv_10);

        // Ordered list that maps a position to its block for changeUIWithoutText. A missing view
        // is skipped, which shifts every later position down by one.
        tv_list = new ArrayList<>();
        if (tv_first != null) {
            tv_list.add(tv_first);
        }
        if (tv_second != null) {
            tv_list.add(tv_second);
        }

        if (tv_third != null) {
            tv_list.add(tv_third);
        }

        if (tv_fourth != null) {
            tv_list.add(tv_fourth);
        }

        if (tv_fifth != null) {
            tv_list.add(tv_fifth);
        }

        if (tv_sixth != null) {
            tv_list.add(tv_sixth);
        }

        if (tv_seventh != null) {
            tv_list.add(tv_seventh);
        }

        if (tv_8 != null) {
            tv_list.add(tv_8);
        }

        if (tv_9 != null) {
            tv_list.add(tv_9);
        }

        if (tv_10 != null) {
            tv_list.add(tv_10);
        }

        if (tv_first != null) {
            tv_first.setOnClickListener(this);
        }
        if (tv_second != null) {
            tv_second.setOnClickListener(this);
        }

        if (tv_third != null) {
            tv_third.setOnClickListener(this);
        }

        if (tv_fourth != null) {
            tv_fourth.setOnClickListener(this);
        }

        if (tv_fifth != null) {
            tv_fifth.setOnClickListener(this);
        }

        if (tv_sixth != null) {
            tv_sixth.setOnClickListener(this);
        }

        if (tv_seventh != null) {
            tv_seventh.setOnClickListener(this);
        }

        if (tv_8 != null) {
            tv_8.setOnClickListener(this);
        }

        if (tv_9 != null) {
            tv_9.setOnClickListener(this);
        }

        if (tv_10 != null) {
            tv_10.setOnClickListener(this);
        }
    }

    /**
     * Six-caption form; the seventh caption becomes an empty string.
     */
    public void updatePageCaption(String caption_first, String caption_second, String caption_third, String caption_fourth, String caption_fifth, String caption_sixth) {
        updatePageCaption(caption_first,
                caption_second,
                caption_third,
                caption_fourth,
                caption_fifth,
                caption_sixth,
                "");
    }

    /**
     * Each caption is stored and written at once to whichever tabs are bound, and nothing
     * reapplies it later. Call this after updateUI, because before inflation the tab fields are
     * null and no text appears. In text mode only five tabs are bound, so the sixth and seventh
     * captions are stored but never shown.
     */
    public void updatePageCaption(String caption_first, String caption_second, String caption_third, String caption_fourth, String caption_fifth, String caption_sixth, String caption_seventh) {
        this.caption_first = SPStringUtil.checkNull(caption_first);
        this.caption_second = SPStringUtil.checkNull(caption_second);
        this.caption_third = SPStringUtil.checkNull(caption_third);
        this.caption_fourth = SPStringUtil.checkNull(caption_fourth);
        this.caption_fifth = SPStringUtil.checkNull(caption_fifth);
        this.caption_sixth = SPStringUtil.checkNull(caption_sixth);
        this.caption_seventh = SPStringUtil.checkNull(caption_seventh);

        if (tv_first != null) {
            tv_first.setText(this.caption_first);
        }
        if (tv_second != null) {
            tv_second.setText(this.caption_second);
        }
        if (tv_third != null) {
            tv_third.setText(this.caption_third);
        }
        if (tv_fourth != null) {
            tv_fourth.setText(this.caption_fourth);
        }
        if (tv_fifth != null) {
            tv_fifth.setText(this.caption_fifth);
        }
        if (tv_sixth != null) {
            tv_sixth.setText(this.caption_sixth);
        }

        if (tv_seventh != null) {
            tv_seventh.setText(this.caption_seventh);
        }
    }

    /**
     * The section branch uses tv_first and tv_second without null checks, so that layout must
     * contain both. Calling it before updateUI leaves the text and no-text branches with nothing
     * to recolor.
     */
    public void updatePateTypeBar() {

        int num_caption_all = this.page_count;

        if (source_type.equals("section")) {
            if (page_selected == 0) {
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorBrown));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGray));
            } else {
                tv_first.setTextColor(MyUtil.getResuolt().getColor(R.color.colorGray));
                tv_second.setTextColor(MyUtil.getResuolt().getColor(R.color.colorBrown));
            }
        }else {
            if (is_need_text) {
                changeTextUI(tv_first, tv_first_line, 0, page_selected, is_white_brown_fontcolor);
                changeTextUI(tv_second, tv_second_line, 1, page_selected, is_white_brown_fontcolor);
                changeTextUI(tv_third, tv_third_line, 2, page_selected, is_white_brown_fontcolor);
                changeTextUI(tv_fourth, tv_fourth_line, 3, page_selected, is_white_brown_fontcolor);
                changeTextUI(tv_fifth, tv_fifth_line, 4, page_selected, is_white_brown_fontcolor);
            } else {
                changeUIWithoutText(page_selected);
            }
        }

    }

    /**
     * Colors one captioned tab. When i equals page_selected, the tab turns red-dark and its
     * underline shows; otherwise it turns gray (white when is_white_brown_fontcolor is set) and
     * the underline is removed. With page_selected 2, the third tab turns red with its underline
     * and tabs 0, 1, 3 and 4 turn gray. A null tab is skipped; a null underline skips only the
     * visibility change.
     */
    private static void changeTextUI(TextView tv, TextView tv_line, int i, int page_selected, boolean is_white_brown_fontcolor) {
        int color_gray = MyUtil.getResuolt().getColor(R.color.colorGray);
        int color_red_dark = MyUtil.getResuolt().getColor(R.color.colorRedDark);

        if (is_white_brown_fontcolor) {
            color_gray = MyUtil.getResuolt().getColor(R.color.colorWhiteFull);
        }

        if (tv == null) {
            return;
        }
        if (i == page_selected) {
            tv.setTextColor(color_red_dark);

            if (tv_line == null) {
            }else {
                tv_line.setVisibility(View.VISIBLE);
            }
        } else {
            tv.setTextColor(color_gray);

            if (tv_line == null) {
            }else {
                tv_line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every bound block is reset to white before the selected one is filled brown, so the previous
     * selection is cleared without being tracked. A selected value outside 0 to tv_list.size() -
     * 1, such as the default -1, leaves every block white.
     */
    private void changeUIWithoutText(int selected) {
        int background_white = MyUtil.getResuolt().getColor(R.color.colorWhiteFull);
        int color_brown = MyUtil.getResuolt().getColor(R.color.colorBrown);
        if (tv_first != null) tv_first.setBackgroundColor(background_white);
        if (tv_second != null)  tv_second.setBackgroundColor(background_white);
        if (tv_third != null) tv_third.setBackgroundColor(background_white);
        if (tv_fourth != null) tv_fourth.setBackgroundColor(background_white);
        if (tv_fifth != null) tv_fifth.setBackgroundColor(background_white);
        if (tv_sixth != null) tv_sixth.setBackgroundColor(background_white);
        if (tv_seventh != null) tv_seventh.setBackgroundColor(background_white);
        if (tv_8 != null) tv_8.setBackgroundColor(background_white);
        if (tv_9 != null) tv_9.setBackgroundColor(background_white);
        if (tv_10 != null) tv_10.setBackgroundColor(background_white);

        if (tv_list == null) {

        }
        else {
            if (selected >= 0 && selected < tv_list.size()) {
                TextView curView = tv_list.get(selected);
                if (curView != null) {
                    curView.setBackgroundColor(color_brown);
                }
            }
        }
    }

    public static void changeUIWithText(int selected, TextView tv_first, TextView tv_second, TextView tv_third, TextView tv_fourth, TextView tv_fifth) {

    }

    /**
     * Moves only the highlight and never notifies the listener, so calling it from onClickPageAt
     * does not call back into the listener.
     */
    public void switchToPageAt(int page) {
        this.page_selected = page;
        updatePateTypeBar();
    }

    /**
     * Halves the opacity of the whole bar, tabs included. rl_page_type is set only by updateUI, so
     * call that first.
     */
    public void settingBackgroundTransparent() {
        rl_page_type.setAlpha(0.5f);
    }

    /**
     * Filled only in no-text mode and left null in text mode, a case changeUIWithoutText checks
     * for.
     */
    private List<TextView> tv_list;

    public interface onMyListener {

        /**
         * 点击该标签位置
         * @param position
         */
        public void onClickPageAt(int position);
    }

    /**
     * Replaces any earlier listener; with null, taps do nothing.
     */
    public void setOnMyListener(onMyListener l) {
        this.listener = l;
    }

    private void clickPageAt(int position) {
        if (listener != null) {
            listener.onClickPageAt(position);
        }
    }

    /**
     * Maps each tab id to a zero-based position: first to fifth give 0 to 4, sixth and seventh
     * give 5 and 6, and tv_8 to tv_10 give 7 to 9. The highlight is not changed here. Exceptions
     * thrown by the listener are logged and dropped.
     */
    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {

                // By Text
                case R.id.tv_first:
                    clickPageAt(0);
                    break;
                case R.id.tv_second:
                    clickPageAt(1);
                    break;
                case R.id.tv_third:
                    clickPageAt(2);
                    break;
                case R.id.tv_fourth:
                    clickPageAt(3);
                    break;
                case R.id.tv_fifth:
                    clickPageAt(4);
                    break;


                // No Text
                case R.id.tv_8:
                    clickPageAt(7);
                    break;
                case R.id.tv_9:
                    clickPageAt(8);
                    break;
                case R.id.tv_10:
                    clickPageAt(9);
                    break;

                case R.id.tv_sixth:
                    clickPageAt(5);
                    break;

                case R.id.tv_seventh:
                    clickPageAt(6);
                    break;

                default:
                    break;
            }
        }catch (Exception e) {
            LogUtil.printError(e);
        }
    }
}
