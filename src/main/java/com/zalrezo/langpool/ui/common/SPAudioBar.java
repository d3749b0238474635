/*
 * Drives an audio control bar inflated from audio_bar. updateUI inflates once, using rl_op_area as
 * the marker, then shows the play controls in play mode; otherwise it hides them and shows the
 * text area only when is_need_translate is set. The update methods set images and labels from
 * player state that the caller supplies, and onClick forwards each wired control to an
 * onAudioBarListener. The speed toggle is the one piece of state kept here: clickSpeed flips
 * is_slow_speed, redraws iv_4 and reports the new value. updateUI must run before the update
 * methods that dereference views without null checks.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * 音频处理模块
 **/
public class SPAudioBar extends RelativeLayout implements View.OnClickListener{

    /**
     * Public, and set either directly or through setAudioBarListener; when it is null, clicks do
     * nothing except the local speed toggle.
     */
    public onAudioBarListener listener;

    /** speed升降调 */
    private boolean is_slow_speed = false;

    /** 操作区域*/
    private RelativeLayout rl_op_area;

    /** 操作按钮*/
    private ImageView iv_3;

    /** 加速减速按钮*/
    private ImageView iv_4;

    private ImageView iv_2;

    /** 更多按钮*/
    private ImageView iv_more;

    /** 叉叉关闭按钮 */
    private ImageView iv_close;

    /** 关闭按钮 */
    private RelativeLayout rl_close;

    /** 更多按钮 */
    private RelativeLayout rl_more;

    private ImageView iv_1, iv_5;

    private LinearLayout ll_below_play_area;

    private RelativeLayout rl_below_area;

    private RelativeLayout rl_below_text_area;

    private TextView tv_recycle,tv_uncover;

    private TextView tv_mark,tv_google;

    /** 是否为播放模式 */
    public boolean is_play_styple ;

    /** 是否需要横幅 */
    public boolean is_need_translate = false;

    /**
     * 获取父activity
     */
    public Activity parent_activity;

    /**
     * Play mode starts off, so the first updateUI shows the text-mode layout.
     */
    public SPAudioBar(Context context) {
        super(context);
        is_play_styple = false;
    }

    public SPAudioBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        is_play_styple = false;
    }

    public SPAudioBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        is_play_styple = false;
    }

    /**
     * In play mode the text area is hidden whatever is_need_translate says; outside play mode that
     * flag alone decides it. Both flags are read only here, so set them before calling.
     */
    public void updateUI()
    {
        if(this.rl_op_area ==null){
            initUI();
        }

        if(is_play_styple)
        {
            rl_op_area.setVisibility(VISIBLE);
            ll_below_play_area.setVisibility(VISIBLE);
            rl_below_text_area.setVisibility(GONE);

        }
        else
        {
            rl_op_area.setVisibility(GONE);
            ll_below_play_area.setVisibility(GONE);

            if(is_need_translate)
            {
                rl_below_text_area.setVisibility(VISIBLE);
            }
            else
            {
                rl_below_text_area.setVisibility(GONE);
            }

        }

    }

    /**
     * Looks up and wires the controls; every view dereferenced here must exist in audio_bar or the
     * call fails with a NullPointerException. rl_more and rl_close receive the click listener,
     * while iv_more and iv_close are only kept as fields.
     */
    private void initUI()
    {
        Context context = MyApplication.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.audio_bar,this);

        this.rl_op_area = (RelativeLayout) findViewById(R.id.rl_op_area);


        this.iv_2 = (ImageView) findViewById(R.id.iv_2);
        this.iv_2.setOnClickListener(this);


        this.iv_3 = (ImageView) findViewById(R.id.iv_3);
        this.iv_3.setOnClickListener(this);

        this.iv_4 = (ImageView) findViewById(R.id.iv_4);
        this.iv_4.setOnClickListener(this);

        // more below

        this.rl_below_area = (RelativeLayout) findViewById(R.id.rl_below_area);

        this.tv_recycle = (TextView) findViewById(R.id.tv_recycle);
        this.tv_uncover = (TextView) findViewById(R.id.tv_uncover);

        this.tv_recycle.setOnClickListener(this);
        this.tv_uncover.setOnClickListener(this);


        this.ll_below_play_area = (LinearLayout) findViewById(R.id.ll_below_play_area);
        this.rl_below_text_area = (RelativeLayout) findViewById(R.id.rl_below_text_area);

        this.rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        this.rl_more.setOnClickListener(this);

        this.iv_more = (ImageView) findViewById(R.id.iv_more);

        this.rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        this.rl_close.setOnClickListener(this);

        this.iv_close = (ImageView) findViewById(R.id.iv_close);

        this.tv_mark = (TextView) findViewById(R.id.tv_mark);
        this.tv_google = (TextView) findViewById(R.id.tv_google);

        this.tv_mark.setOnClickListener(this);
        this.tv_google.setOnClickListener(this);
    }

    /**
     * 更新循环播放文字
     * @param is_all_recycle
     * @param is_one_recycle
     */
    public void updateRecycleIcon(boolean is_all_recycle,boolean is_one_recycle)
    {
        // All-sentence looping takes priority over single-sentence looping; with both false, the
        // label keeps its previous text.
        if (is_all_recycle)
        {
            this.tv_recycle.setText("所有句子循环播放");
        } else if(is_one_recycle)
        {
            this.tv_recycle.setText("单句循环播放");
        }
    }

    public void updateAllRecycleIcon(boolean is_all_recycle)
    {
        // Sets the image of iv_2, which is separate from the background that updateActionIcon
        // sets.
        if (is_all_recycle)
        {
            this.iv_2.setImageResource(R.mipmap.recycle_one_golden);
        } else
        {
            this.iv_2.setImageResource(R.mipmap.recycle_one_gray);
        }
    }

    /**
     * 更新右边按钮显示状态
     * @param is_uncover
     */
    public void updateUncoverIcon(boolean is_uncover)
    {
        if (is_uncover)
        {
            this.tv_uncover.setText("查看单词意思");
        } else
        {
            this.tv_uncover.setText("没听懂翻牌子");
        }
    }

    /**
     * 收藏按钮状态
     * @param is_marked
     */
    public void updateMarkIcon(boolean is_marked)
    {

        // Maps is_marked directly onto the selected state of tv_mark.
        if (is_marked)
        {
            this.tv_mark.setSelected(true);
        } else
        {
            this.tv_mark.setSelected(false);
        }
    }

    /**
     * 更新播放/停顿按钮
     * @param _status
     */
    public void updatePlayOrPauseIcon(int _status)
    {
        // Makes iv_3 visible even if it was hidden, then picks its image: 0 gives audio_pause, 1
        // audio_play, 100 play_ban, and any other value play_error. After that it refreshes iv_2
        // and iv_4, so all three buttons are redrawn together.
        this.iv_3.setVisibility(View.VISIBLE);

        /// 设置播放和暂停状态
        if(_status ==0)
        {
            this.iv_3.setImageResource(R.mipmap.audio_pause);
        }
        else if(_status ==1)
        {
            this.iv_3.setImageResource(R.mipmap.audio_play);
        } else if(_status ==100)
        {
            this.iv_3.setImageResource(R.mipmap.play_ban);
        }
        else
        {
            this.iv_3.setImageResource(R.mipmap.play_error);
        }

        updateActionIcon();
        updateSpeedIcon();
    }

    /**
     * 更新iv_2按钮背景
     */
    public void updateActionIcon()
    {
        // Always applies the same close_gray background, whatever the player state; it returns
        // without changes before initUI has run.
        if(this.iv_2 == null)
        {
            return;
        }

        this.iv_2.setBackgroundResource(R.mipmap.close_gray);
    }

    /**
     * 更新speed图形
     */
    public void updateSpeedIcon()
    {
        // Picks the half-speed or normal-speed background from is_slow_speed; nothing happens
        // before iv_4 is looked up.
        if(this.is_slow_speed)
        {
            if(iv_4==null)
            {
                return;
            }

            this.iv_4.setBackgroundResource(R.mipmap.icon_speed_half);
        }
        else
        {
            if(iv_4==null)
            {
                return;
            }

            this.iv_4.setBackgroundResource(R.mipmap.icon_speed_normal);
        }
    }

    /**
     * 切换速度
     */
    public void clickSpeed()
    {
        // The flip happens before the redraw and the callback, so both see the new value. Starting
        // from normal speed, one click shows icon_speed_half and passes true to onClickOpt4.
        if(is_slow_speed)
        {
            is_slow_speed = false;
        }
        else
        {
            is_slow_speed = true;
        }


        updateSpeedIcon();

        if(listener!=null)
        {
            listener.onClickOpt4(is_slow_speed);
        }
    }

    /**
     * Maps view ids to callbacks: iv_1, iv_5 and rl_more all lead to onClickMore, while iv_4 is
     * handled locally by clickSpeed. Exceptions, including those from the listener, are logged and
     * not rethrown.
     */
    public void onClick(View _ev)
    {
        try
        {
            switch (_ev.getId())
            {
                case R.id.iv_1:
                    if (listener != null)
                    {
                        listener.onClickMore();
                    }
                    break;
                case R.id.iv_3:
                    if (listener != null)
                    {
                        listener.onClickAudioOpStat();
                    }
                    break;
                case R.id.iv_4:
                    clickSpeed();
                    break;
                case R.id.iv_5:
                    if (listener != null)
                    {
                        listener.onClickMore();
                    }
                    break;
                case R.id.iv_2:
                    if (listener != null)
                    {
                        listener.onClickOpt2();
                    }
                    break;
                case R.id.tv_recycle:
                    if (listener != null)
                    {
                        listener.onClickRecycle();
                    }
                    break;
                case R.id.tv_uncover:
                    if (listener != null)
                    {
                        listener.onClickUncover();
                    }
                    break;
                case R.id.rl_more:
                    if (listener != null)
                    {
                        listener.onClickMore();
                    }
                    break;
                case R.id.rl_close:
                    if (listener != null)
                    {
                        listener.onClickClose();
                    }
                    break;
                case R.id.tv_mark:
                    if (listener != null)
                    {
                        listener.onClickMark();
                    }
                    break;
                case R.id.tv_google:
                    if (listener != null)
                    {
                        listener.onClickGoogle();
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex)
        {
            LogUtil.printError(ex);
        }

    }

    /**
     * Callbacks raised by onClick; onClickOpt4 receives the speed state after clickSpeed has
     * flipped it.
     */
    public interface onAudioBarListener {
        public void onClickAudioOpStat();
        public void onClickOpt2();
        public void onClickOpt4(boolean _is_slow);
        public void onClickMore();
        public void onClickClose();
        public void onClickMark();
        public void onClickGoogle();
        public void onClickRecycle();
        public void onClickUncover();
    }

    /**
     * Replaces the current listener; passing null stops all forwarding except the speed redraw.
     */
    public void setAudioBarListener(onAudioBarListener _listener)
    {
        listener = _listener;
    }

    public void updateOneRecycleIcon(boolean _val)
    {

    }

    public void updateDownloadStatIcon(int _val)
    {
    }

    public void updateMoreIcon()
    {
    }
}
