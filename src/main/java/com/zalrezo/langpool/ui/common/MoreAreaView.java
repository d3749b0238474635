/*
 * A panel of up to four option buttons plus a close area, built from one of two layouts, that
 * reports taps to a host. Callers set is_section, is_bk_transparent, the visibility flags and the
 * captions first, then call updateUI, which inflates the layout on first use through initUI and
 * applies the stored flags and captions to whichever rows the layout contains. Taps arrive in
 * onClick, which prefers the SPListenerHolder view listener and sends it an event string, falling
 * back to onMyListener for the close and first buttons. The audio-state methods rewrite the second
 * button's caption and icon, and clickThird toggles the auto-scroll setting through SPConfigView
 * and then refreshes the third caption.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.utils.LogUtil;

public class MoreAreaView extends RelativeLayout implements View.OnClickListener {

    /**
     * Callbacks for the fallback path of onClick, which calls onClickBack and onClickFirst when no
     * view listener has been set.
     */
    public static interface onMyListener {
        void onClickArea();
        void onClickFirst();
        void onClickSecond();
        void onClickThird();
        void onClickForth();
        void onClickSixth();
        void onClickFifth();
        void onClickSeventh();
        void onClickEighth();
        void onClickBack();
        String onAnalyzeHideLanguageCaption();
    }

    public Activity parent_activity;
    public onMyListener listener = null;
    /**
     * Read only inside initUI, so it must be set before the first initUI or updateUI; later
     * changes have no effect once the layout exists.
     */
    public boolean is_bk_transparent = false;
    /**
     * Chooses between the section layout and the layout with a switch bar, and like
     * is_bk_transparent it counts only before the first inflation.
     */
    public boolean is_section = false;
    public String source_type = "";

    /**
     * Alpha applied to rl_bk when is_bk_transparent is set; it is narrowed to float at that point.
     */
    private double alpha_bk = 0.15;
    private String caption_1,caption_2,caption_3,caption_4;
    private RelativeLayout rl_first,rl_second,rl_third,rl_forth;
    private TextView tv_first,tv_second,tv_third,tv_forth, tv_text, tv_text_bk;
    private ImageView iv_first, iv_second, iv_third, iv_forth;
    private RelativeLayout rl_text, rl_text_bk, rl_close;
    /**
     * All four flags default to true, so every row shows unless settingOfVisibility is called
     * before updateUI.
     */
    private boolean is_show_first=true, is_show_second=true, is_show_third=true, is_show_forth=true;
    RelativeLayout rl_bk, rl_area, rl_switch;

    public MoreAreaView(Context context) {
        super(context);
    }
    public MoreAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MoreAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the flags; the rows change on the next updateUI.
     */
    public void settingOfVisibility(boolean is_show_first, boolean is_show_second, boolean is_show_third, boolean is_show_forth) {
        this.is_show_first = is_show_first;
        this.is_show_second = is_show_second;
        this.is_show_third = is_show_third;
        this.is_show_forth = is_show_forth;
    }

    /**
     * Each caption passes through SPStringUtil.checkNull before it is stored, and reaches the
     * TextViews only on the next updateUI.
     */
    public void settingOfText(String caption_first, String caption_sec, String caption_third, String caption_four) {
        this.caption_1 = SPStringUtil.checkNull(caption_first);
        this.caption_2 = SPStringUtil.checkNull(caption_sec);
        this.caption_3 = SPStringUtil.checkNull(caption_third);
        this.caption_4 = SPStringUtil.checkNull(caption_four);
    }

    public void settingOfSourceType(String source_type) {
        this.source_type = source_type;
    }

    /**
     * Does nothing before initUI has run, or when the inflated layout has no rl_switch, because
     * rl_switch is then null.
     */
    public void showCoverSwitchBar(boolean cover) {
        if (rl_switch==null) {
            return;
        }
        rl_switch.setVisibility(cover ? View.VISIBLE : View.GONE);
    }

    /* 初始化UI */
    public void initUI() {
        // rl_area marks that the layout has already been inflated, so a repeated call does not add
        // a second copy of the layout to this view.
        if (rl_area!=null) {
            return;
        }

        if (is_section) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.more_area_view_by_section, this);
        } else {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.more_area_view_with_switch, this);
        }

        // rl_bk is used without a null check, so both layouts must contain it; every later lookup
        // is null-checked because the two layouts need not share all ids.
        rl_bk = findViewById(R.id.rl_bk);
        if (is_bk_transparent) {
            rl_bk.setAlpha((float) alpha_bk);
        }
        rl_area = findViewById(R.id.rl_area);
        if (rl_area!=null) {
            rl_area.setOnClickListener(this);
        }
        rl_switch = findViewById(R.id.rl_switch);
        rl_close = findViewById(R.id.rl_close);
        if (rl_close!=null) {
            rl_close.setOnClickListener(this);
        }
        rl_first = findViewById(R.id.rl_first);
        tv_first = findViewById(R.id.tv_first);
        if (tv_first!=null) {
            tv_first.setOnClickListener(this);
        }
        iv_first = findViewById(R.id.iv_first);
        if (iv_first!=null) {
            iv_first.setOnClickListener(this);
        }
        rl_second = findViewById(R.id.rl_second);
        tv_second = findViewById(R.id.tv_second);
        if (tv_second!=null) {
            tv_second.setOnClickListener(this);
        }
        iv_second = findViewById(R.id.iv_second);
        if (iv_second!=null) {
            iv_second.setOnClickListener(this);
        }
        rl_third = findViewById(R.id.rl_third);
        // Unlike the other rows, the whole third row is clickable and not just its text and icon,
        // which is why onClick also lists rl_third.
        if (rl_third!=null) {
            rl_third.setOnClickListener(this);
        }
        tv_third = findViewById(R.id.tv_third);
        if (tv_third!=null)
            tv_third.setOnClickListener(this);
        iv_third = findViewById(R.id.iv_third);
        if (iv_third!=null) {
            iv_third.setOnClickListener(this);
        }
        rl_forth = findViewById(R.id.rl_forth);
        tv_forth = findViewById(R.id.tv_forth);
        if (tv_forth!=null) {
            tv_forth.setOnClickListener(this);
        }
        iv_forth = findViewById(R.id.iv_forth);
        if (iv_forth!=null) {
            iv_forth.setOnClickListener(this);
        }
        rl_text = findViewById(R.id.rl_text);
        rl_text_bk = findViewById(R.id.rl_text_bk);
        tv_text = findViewById(R.id.tv_text);
        tv_text_bk = findViewById(R.id.tv_text_bk);
    }

    /**
     * Stores the activity, inflates lazily, then applies the flags and captions; GONE removes a
     * row from the layout so the rows that remain close up, while VISIBLE restores it.
     */
    public void updateUI(Activity activity) {
        this.parent_activity = activity;
        if (rl_area==null) {
            initUI();
        }
        if (rl_first!=null) {
            if (is_show_first) {
                rl_first.setVisibility(View.VISIBLE);
            } else {
                rl_first.setVisibility(View.GONE);
            }
        }
        if (rl_second!=null) {
            if (is_show_second) {
                rl_second.setVisibility(View.VISIBLE);
            } else {
                rl_second.setVisibility(View.GONE);
            }
        }
        if (rl_third!=null) {
            if (is_show_third) {
                rl_third.setVisibility(View.VISIBLE);
            } else {
                rl_third.setVisibility(View.GONE);
            }
        }
        if (rl_forth!=null) {
            if (is_show_forth) {
                rl_forth.setVisibility(View.VISIBLE);
            } else {
                rl_forth.setVisibility(View.GONE);
            }
        }
        // 修改文字
        if (tv_first!=null) {
            tv_first.setText(caption_1);
        }
        if (tv_second!=null) {
            tv_second.setText(caption_2);
        }
        if (tv_third!=null) {
            tv_third.setText(caption_3);
        }
        if (tv_forth!=null) {
            tv_forth.setText(caption_4);
        }
    }

    // 更新自动滚动部分
    private void updateAutoScrollPart() {
        // Reads the current auto-scroll caption from SPConfigView and normalizes it with
        // checkNull; it returns early when the layout has no tv_third.
        if (tv_third==null) {
            return;
        }
        String caption = SPConfigView.analyzeAutoScrollCaption();
        tv_third.setText(SPStringUtil.checkNull(caption));
    }

    public void updateAudioPlayPart(boolean is_running) {
    }

    // update text of audio play button
    public void notifyAudioPlayStat(String play_or_stop) {
        // Only the exact, case-sensitive text "playing" selects the running state; any other
        // value, such as "Playing" or "stopped", selects the stopped state.
        String text = SPStringUtil.checkNull(play_or_stop);
        if (text.equals("playing")) {
            notifyAudioPlayStat(true);
        } else {
            notifyAudioPlayStat(false);
        }
    }

    /**
     * Both the text and the icon of the second button are needed; the running state shows the stop
     * caption and stop icon, and the stopped state shows the start pair.
     */
    public void notifyAudioPlayStat(boolean running) {
        // 播放时的状态切换
        if (tv_second==null || iv_second==null) {
            return;
        }
        if (running) {
            tv_second.setText("停止词汇\n音频播放");
            iv_second.setBackgroundResource(R.mipmap.icon_stop_audio_black);
        } else {
            tv_second.setText("开始词汇\n音频播放");
            iv_second.setBackgroundResource(R.mipmap.icon_start_audio_black);
        }
    }

    public void clickFinish() {
    }

    // 点击自动滚动按钮
    private void clickThird() {
        // The setting is toggled first and the caption is read afterwards, so the label shows the
        // new state rather than the old one.
        SPConfigView.clickAutoScrollSetting();
        updateAutoScrollPart();
    }

    @Override
    public void onClick(View v) {
        try {
            // When a view listener is set it always takes precedence, and each button sends it a
            // fixed event string with an empty string and 0 as the other arguments.
            switch (v.getId()) {
                case R.id.rl_close:
                    if (viewListener!=null) {
                        viewListener.onClickItem("event-close-singleclick", "", 0);
                    } else if (listener!=null) listener.onClickBack();
                    break;

                case R.id.iv_first:
                case R.id.tv_first:
                    if (viewListener!=null) {
                        viewListener.onClickItem("event-1-singleclick", "", 0);
                    } else if (listener!=null) listener.onClickFirst();
                    break;

                // The second, third and fourth buttons reach only the view listener and have no
                // onMyListener fallback, so with only setOnMoreAreaListener set these taps do
                // nothing.
                case R.id.iv_second:
                case R.id.tv_second:
                    if (viewListener!=null) {
                        viewListener.onClickItem("event-2-singleclick", "", 0);
                    }
                    break;

                case R.id.rl_third:
                case R.id.iv_third:
                case R.id.tv_third:
                    if (viewListener!=null) {
                        viewListener.onClickItem("event-3-singleclick", "", 0);
                    }
                    break;

                case R.id.iv_forth:
                case R.id.tv_forth:
                    if (viewListener!=null) {
                        viewListener.onClickItem("event-4-singleclick", "", 0);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown by a host callback is logged here instead of propagating out of
            // the click dispatch.
            LogUtil.printError(e.toString());
        }
    }

    /* View监听 */
    private SPListenerHolder.onViewListener viewListener = null;
    /**
     * Once set, this listener takes precedence over onMyListener for every button onClick handles.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnMoreAreaListener(onMyListener listener) {
        this.listener = listener;
    }

    public void updateCoverSwitchText() {
    }

}
