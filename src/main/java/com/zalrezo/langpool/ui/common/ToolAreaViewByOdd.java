/*
 * Builds a bottom tool bar with five numbered slots plus left, right and hint areas, picking one
 * of four layouts from public flags and sending taps to one listener. Callers set the style flags
 * and stored values first, then call updateUI, which runs initUI once to inflate and bind the
 * views and then applies the stored show flags to the slot icons and texts. Most setters write to
 * bound views directly and do nothing before initUI has run, while settingOfVisibility only stores
 * flags that the next updateUIByCommon reads. Taps reach onClick, which maps view ids to the five
 * listener callbacks.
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

/**
 * Acts as the click listener for every view it registers, so all taps are routed through one
 * onClick.
 */
public class ToolAreaViewByOdd extends RelativeLayout implements View.OnClickListener {
    public ToolAreaViewByOdd(Context context) {
        super(context);
    }

    public ToolAreaViewByOdd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToolAreaViewByOdd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May stay null: every callback in onClick is guarded, so taps are ignored until
     * setOnToolAreaListener is called.
     */
    public onMyListener listener;
    public Activity parent_activity;
    /**
     * Default background opacity of 0.15, kept as a double and narrowed to float when applied.
     */
    private double alpha_bk = 0.15;

    LinearLayout ll_tool_area;
    private TextView tv_second;
    private ImageView iv_first, iv_second, iv_third, iv_forth, iv_fifth;
    RelativeLayout rl_bk;

    /**
     * All show flags default to true and are read only in updateUIByCommon, so a change through
     * settingOfVisibility appears at the next update.
     */
    private boolean is_show_first = true;
    private boolean is_show_second = true;
    private boolean is_show_third = true;
    private boolean is_show_forth = true;
    private boolean is_show_fifth = true;

    /**
     * Layout selectors read once by initUI. is_book_section wins over is_prev_and_next, which wins
     * over is_weblink_style, and with none set the common layout is used. Changing them after the
     * first inflation has no effect because initUI returns early.
     */
    public boolean is_book_section = false;
    public boolean is_weblink_style = false;
    public boolean is_prev_and_next = false;
    public boolean is_middle_text = false;
    public boolean is_bk_transparent = false;

    /**
     * Normalized with SPStringUtil.checkNull at the end of updateUIByCommon.
     */
    public String source_type = "";

    private RelativeLayout rl_first, rl_second, rl_third, rl_forth, rl_fifth, rl_left;
    RelativeLayout rl_right;
    private ImageView iv_left, iv_right;
    private TextView tv_third, tv_third_bk, tv_forth, tv_hint, tv_right;
    private RelativeLayout rl_hint;

    public void settingOfSourceType(String source_type) {
        this.source_type = source_type;
    }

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
     * Applies visibility to the slot containers at once, unlike settingOfVisibility, which only
     * stores flags for the slot icons and texts. A slot container that the inflated layout lacks
     * is skipped.
     */
    public void configToolVisibility(boolean first, boolean second, boolean third, boolean forth, boolean fifth) {
        if(rl_first != null) {
            if(first) rl_first.setVisibility(VISIBLE);
            else rl_first.setVisibility(GONE);
        }

        if(rl_second != null) {
            if(second) rl_second.setVisibility(VISIBLE);
            else rl_second.setVisibility(GONE);
        }

        if(rl_third != null) {
            if(third) rl_third.setVisibility(VISIBLE);
            else rl_third.setVisibility(GONE);
        }

        if(rl_forth != null) {
            if(forth) rl_forth.setVisibility(VISIBLE);
            else rl_forth.setVisibility(GONE);
        }

        if(rl_fifth != null) {
            if(fifth) rl_fifth.setVisibility(VISIBLE);
            else rl_fifth.setVisibility(GONE);
        }
    }

    /**
     * Writes the second, third and fourth labels. A call before initUI changes nothing because the
     * text views are still null, and updateUIByCommon does not reset these texts later.
     */
    public void settingOfText(String first, String second, String third, String forth, String fifth) {
        if(tv_second != null) tv_second.setText(second);
        if(tv_third != null) tv_third.setText(third);
        if(tv_forth != null) tv_forth.setText(forth);
    }

    public void underlineTextCenterText() {
        if(tv_third != null) {
            SPViewUtil.underlineTextView(tv_third, true);
        }
    }

    /**
     * The hint is passed through SPStringUtil.checkNull before display, and nothing happens if the
     * layout has no hint view.
     */
    public void settingOfHintText(String hint_text) {
        if(tv_hint != null) {
            tv_hint.setText(SPStringUtil.checkNull(hint_text, true));
        }
    }

    public void settingOfListPlay(boolean is_show_list_play) {
    }

    /**
     * Toggles the whole right area, icon and text together.
     */
    public void settingOfStopPlayIcon(boolean is_show) {
        if(rl_right == null) return;

        if(is_show) {
            rl_right.setVisibility(VISIBLE);
        } else {
            rl_right.setVisibility(GONE);
        }
    }

    /**
     * Text counted as empty by SPStringUtil.isEmpty hides the whole right area instead of showing
     * a blank label. Non-empty text is written before the area is made visible.
     */
    public void settingOfStopPlayText(String play_text) {
        if(rl_right == null) return;

        if(SPStringUtil.isEmpty(play_text)) {
            rl_right.setVisibility(GONE);
        } else {
            if(tv_right != null) tv_right.setText(play_text);
            rl_right.setVisibility(VISIBLE);
        }
    }

    public void settingOfConfigIcon(boolean is_show) {
        if(rl_left == null) return;

        if(is_show) {
            rl_left.setVisibility(VISIBLE);
        } else {
            rl_left.setVisibility(GONE);
        }
    }

    /**
     * The left area is shown or hidden by whether the text is empty under SPStringUtil.isEmpty.
     */
    public void settingOfConfigText(String config_text) {
        if(rl_left == null) return;

        if(SPStringUtil.isEmpty(config_text)) {
            rl_left.setVisibility(GONE);
        } else {
            rl_left.setVisibility(VISIBLE);
        }
    }

    /**
     * true sets the downward-triangle mipmap and false the plain middle triangle, both applied as
     * the view background.
     */
    public void switchLeftIcon(boolean is_upward_icon) {
        if(iv_left == null) return;

        if(is_upward_icon) {
            iv_left.setBackgroundResource(R.mipmap.triangle_three_white_middle_downward);
        } else {
            iv_left.setBackgroundResource(R.mipmap.triangle_three_white_middle);
        }
    }

    /**
     * Sets both visibility and icon for each side in one call. A side is skipped unless both its
     * container and its icon were found in the inflated layout, so in a layout without them this
     * call may change nothing.
     */
    public void settingOfWebMulti(boolean show_left, boolean show_right) {
        if(rl_left != null && iv_left != null) {
            if(show_left) {
                rl_left.setVisibility(VISIBLE);
                iv_left.setBackgroundResource(R.mipmap.list_white);
            } else {
                rl_left.setVisibility(GONE);
            }
        }
        if(rl_right != null && iv_right != null) {
            if(show_right) {
                rl_right.setVisibility(VISIBLE);
                iv_right.setBackgroundResource(R.mipmap.refresh);
            } else {
                rl_right.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns at once when ll_tool_area is already bound, so views are looked up and listeners
     * attached only on the first successful call.
     */
    public void initUI() {
        if(ll_tool_area != null) return;

        // Inflates into this view with the application context, taking the first matching flag in
        // the order book section, prev-next, web link, and otherwise the common layout.
        if(is_book_section) LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_odd_for_section, this);
        else if(is_prev_and_next) LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_odd_for_prevnext_text, this);
        else if(is_weblink_style) LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_odd_for_webindex, this);
        else LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_odd_for_common, this);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        // Takes effect only if is_bk_transparent was set before inflation. The alpha is the
        // value of alpha_bk at this point and never changes after this.
        if(rl_bk != null && is_bk_transparent) rl_bk.setAlpha((float)alpha_bk);

        // Registered for clicks although onClick has no case for its id, so taps on the bar
        // background are taken by it and not passed on to the listener.
        ll_tool_area = (LinearLayout) findViewById(R.id.ll_tool_area);
        if(ll_tool_area !=null) ll_tool_area.setOnClickListener(this);

        //11 first
        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        // A tap on the first container is sent as clickFirst.
        if(rl_first!= null) rl_first.setOnClickListener(this);
        iv_first = (ImageView) findViewById(R.id.iv_first);
        if(iv_first== null)  iv_first.setOnClickListener(this);

        //22 second
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);
        if(rl_second!= null) rl_second.setOnClickListener(this);
        tv_second = (TextView) findViewById(R.id.tv_second);
        if(tv_second== null)  tv_second.setOnClickListener(this);
        iv_second = (ImageView) findViewById(R.id.iv_second);
        if(iv_second== null) {
            iv_second.setClickable(true);
            iv_second.setOnClickListener(this);
        }

        //33 third
        rl_third = (RelativeLayout) findViewById(R.id.rl_third);
        if(rl_third!= null) rl_third.setOnClickListener(this);
        tv_third = (TextView) findViewById(R.id.tv_third);
        if(tv_third== null)  tv_third.setOnClickListener(this);
        tv_third_bk = (TextView) findViewById(R.id.tv_third_bk);

        iv_third = (ImageView) findViewById(R.id.iv_third);
        if(iv_third== null) {
            iv_third.setClickable(true);
            iv_third.setOnClickListener(this);
        }

        //44 forth
        rl_forth = (RelativeLayout) findViewById(R.id.rl_forth);
        if(rl_forth!= null) rl_forth.setOnClickListener(this);
        tv_forth = (TextView) findViewById(R.id.tv_forth);
        if(tv_forth== null)  tv_forth.setOnClickListener(this);
        iv_forth = (ImageView) findViewById(R.id.iv_forth);
        if(iv_forth== null) {
            iv_forth.setClickable(true);
            iv_forth.setOnClickListener(this);
        }

        //55 fifth
        rl_fifth = (RelativeLayout) findViewById(R.id.rl_fifth);
        if(rl_fifth!= null) rl_fifth.setOnClickListener(this);
        iv_fifth = (ImageView) findViewById(R.id.iv_fifth);
        if(iv_fifth== null) {
            iv_fifth.setClickable(true);
            iv_fifth.setOnClickListener(this);
        }

        //left right
        rl_left= (RelativeLayout) findViewById(R.id.rl_left);
        iv_left = (ImageView) findViewById(R.id.iv_left);

        if(rl_left!= null) {
            rl_left.setClickable(true);
            rl_left.setOnClickListener(this);
        }

        rl_right= (RelativeLayout) findViewById(R.id.rl_right);
        if(rl_right!= null) rl_right.setOnClickListener(this);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_right = (TextView) findViewById(R.id.tv_right);

        //hint bar
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        if(rl_hint!= null) {
            rl_hint.setClickable(true);
            rl_hint.setOnClickListener(this);
        }
    }

    /**
     * Stores the activity in the public field, then applies the stored state through
     * updateUIByCommon.
     */
    public void updateUI(Activity parent_activity) {
        this.parent_activity = parent_activity;

        updateUIByCommon();
    }

    /**
     * Binds the views on first use, then decides icon or text for each slot from the layout flags.
     * Book-section mode shows icons in slots two and four, and the other layouts show their texts
     * there. Slot views are used without null checks, so the chosen layout must contain iv_first,
     * iv_second, tv_second, tv_third, iv_forth, tv_forth, iv_fifth and tv_hint, and iv_third as
     * well in book-section mode.
     */
    public void updateUIByCommon() {
        if(ll_tool_area == null) initUI();

        if(is_show_first) {
            iv_first.setVisibility(VISIBLE);
        } else {
            iv_first.setVisibility(GONE);
        }
        if(is_show_second) {
            if(is_book_section) {
                iv_second.setVisibility(VISIBLE);
                tv_second.setVisibility(GONE);
            } else if(is_prev_and_next) {
                iv_second.setVisibility(GONE);
                tv_second.setVisibility(VISIBLE);
            } else {
                iv_second.setBackgroundResource(R.mipmap.round_orange_light);

                iv_second.setVisibility(GONE);
                tv_second.setVisibility(VISIBLE);
            }
        }
        else { tv_second.setVisibility(GONE); iv_second.setVisibility(GONE); }

        // Outside book-section mode the third icon keeps its inflated visibility, and only the
        // text is switched.
        if(is_show_third) {
            if(is_book_section) {
                iv_third.setVisibility(GONE);
                tv_third.setVisibility(VISIBLE);
            } else {
                tv_third.setVisibility(VISIBLE);
            }
        }
        else { tv_third.setVisibility(GONE); }

        if(is_show_forth) {
            if(is_book_section) {
                iv_forth.setVisibility(VISIBLE);
                tv_forth.setVisibility(GONE);
            } else if(is_prev_and_next) {
                iv_forth.setVisibility(GONE);
                tv_forth.setVisibility(VISIBLE);
            } else {
                iv_forth.setBackgroundResource(R.mipmap.round_orange_light);

                iv_forth.setVisibility(GONE);
                tv_forth.setVisibility(VISIBLE);
            }
        }
        else { tv_forth.setVisibility(GONE); iv_forth.setVisibility(GONE); }

        if(is_show_fifth) {
            iv_fifth.setVisibility(VISIBLE);
        } else {
            iv_fifth.setVisibility(GONE);
        }

        // The hint color is set again on every update.
        tv_hint.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteCCC));
        // Normalized after the views are set up, so source_type has no effect on the choices made
        // in this method.
        source_type = SPStringUtil.checkNull(source_type);
    }

    public void settingOfThirdType(String type) {}
    
    @Override
    public void onClick(View view) {
        try {
            // The third slot takes taps from its container, icon and text. rl_left reuses
            // clickFirst, rl_right reuses clickFifth and rl_hint reuses clickForth. Ids without a
            // case, such as the bar container, do nothing.
            switch (view.getId()) {
                case R.id.rl_first:
                    if (listener != null) listener.clickFirst();
                    break;
                case R.id.rl_second:
                    if (listener != null) listener.clickSecond();
                    break;
                case R.id.iv_third:
                case R.id.rl_third:
                case R.id.tv_third:
                    if (listener != null) listener.clickThird();
                    break;
                case R.id.rl_forth:
                    if (listener != null) listener.clickForth();
                    break;
                case R.id.rl_fifth:
                    if (listener != null) listener.clickFifth();
                    break;
                case R.id.rl_left:
                    if (listener != null) listener.clickFirst();
                    break;
                case R.id.rl_right:
                    if (listener != null) listener.clickFifth();
                    break;
                case R.id.rl_hint:
                    if (listener != null) listener.clickForth();
                    break;
            }
        } catch (Exception err) {
            // An exception thrown by a callback is logged with its message and not passed back
            // into the view system.
            LogUtil.printError(err.toString());
        }
    }

    public void setOnToolAreaListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Five callbacks, one per slot. The left, right and hint areas reuse these instead of having
     * callbacks of their own.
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
