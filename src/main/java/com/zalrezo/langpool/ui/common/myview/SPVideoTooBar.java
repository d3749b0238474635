/*
 * Builds a toolbar over a video only when it is first needed. The first updateUI call inflates the
 * tool-area layout into this RelativeLayout, caches its child views, and sends all their clicks
 * through one onClick that forwards to the registered onMyListener. The settingOf… and setText…
 * methods show, hide or fill those cached views, so they must run after updateUI; before that call
 * the fields are still null. The listener can be set before or after inflation, because onClick
 * reads it at click time and skips callbacks while it is null.
 */
package com.zalrezo.langpool.ui.common.myview;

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
import com.zalrezo.langpool.utils.LogUtil;

public class SPVideoTooBar extends RelativeLayout implements View.OnClickListener{

    /**
     * Null until initUI runs, so updateUI uses it as the flag that allows inflation only once.
     */
    private RelativeLayout rl_op_area;
    private TextView tv_middle;
    /**
     * Public so callers can reach the label next to the fifth icon directly. settingOfVisibility
     * and setTextAt5 also change it.
     */
    public TextView tv_5_by_video_tool;
    private ImageView iv_1_by_video_tool;
    private ImageView iv_2_by_video_tool;
    private ImageView iv_3_by_video_tool;
    private ImageView iv_4_by_video_tool;
    private ImageView iv_5_by_video_tool;

    private RelativeLayout rl_seq;
    private TextView tv_seq;

    public Activity parent_activity;
    private int bk_type = 0;

    public onMyListener listener;

    public SPVideoTooBar(Context context) {
        super(context);
    }

    public SPVideoTooBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPVideoTooBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflation and listener wiring happen only on the first call. Later calls leave the existing
     * views untouched.
     */
    public void updateUI(){
        if(rl_op_area==null){
            initUI();
        }
    }
    private void initUI(){

        LayoutInflater inflater = LayoutInflater.from(MyApplication.getContext());
        // Passing this as the root attaches the inflated views as children of the toolbar, which
        // is why the findViewById calls below search this view.
        inflater.inflate(R.layout.layout_video_tool_area, this);

        rl_op_area = findViewById(R.id.rl_op_area);

        tv_middle = findViewById(R.id.tv_middle);
        iv_1_by_video_tool = findViewById(R.id.iv_1_by_video_tool);
        iv_2_by_video_tool = findViewById(R.id.iv_2_by_video_tool);
        iv_3_by_video_tool = findViewById(R.id.iv_3_by_video_tool);
        iv_4_by_video_tool = findViewById(R.id.iv_4_by_video_tool);
        iv_5_by_video_tool = findViewById(R.id.iv_5_by_video_tool);
        tv_5_by_video_tool = findViewById(R.id.tv_5_by_video_tool);

        // The icons and both areas share this view as their click listener; onClick tells them
        // apart by view id.
        iv_1_by_video_tool.setOnClickListener(this);
        iv_2_by_video_tool.setOnClickListener(this);
        iv_3_by_video_tool.setOnClickListener(this);
        iv_4_by_video_tool.setOnClickListener(this);
        iv_5_by_video_tool.setOnClickListener(this);

        iv_2_by_video_tool.setOnClickListener(this);

        rl_seq = findViewById(R.id.rl_seq);
        tv_seq = findViewById(R.id.tv_seq);

        // The background area and the sequence strip both lead to onClickArea (see onClick).
        rl_op_area.setOnClickListener(this);
        rl_seq.setOnClickListener(this);
        tv_middle.setOnClickListener(this);
        // 透明度
        configAlpha();
    }

    public void settingOfBackground(int type){
        bk_type = type;
    }

    /**
     * Each flag sets VISIBLE or GONE, and GONE, unlike INVISIBLE, also frees the view's space in
     * the layout. The centre flag controls both iv_3 and tv_middle, and the fifth flag controls
     * iv_5 together with its label. Example: (true, false, true, false, false) shows icon 1, icon
     * 3 and the middle text and hides the rest.
     */
    public void settingOfVisibility(boolean is_show_1, boolean is_show_2,
                                    boolean is_show_center,
                                    boolean is_show_4, boolean is_show_5){
        if(is_show_1){
            iv_1_by_video_tool.setVisibility(VISIBLE);
        }else{
            iv_1_by_video_tool.setVisibility(GONE);
        }
        if(is_show_2){
            iv_2_by_video_tool.setVisibility(VISIBLE);
        }else{
            iv_2_by_video_tool.setVisibility(GONE);
        }
        if(is_show_center){
            iv_3_by_video_tool.setVisibility(VISIBLE);
            tv_middle.setVisibility(VISIBLE);
        }else{
            iv_3_by_video_tool.setVisibility(GONE);
            tv_middle.setVisibility(GONE);
        }
        if(is_show_4){
            iv_4_by_video_tool.setVisibility(VISIBLE);
        }else{
            iv_4_by_video_tool.setVisibility(GONE);
        }
        if(is_show_5){
            iv_5_by_video_tool.setVisibility(VISIBLE);
            tv_5_by_video_tool.setVisibility(VISIBLE);
        }else{
            iv_5_by_video_tool.setVisibility(GONE);
            tv_5_by_video_tool.setVisibility(GONE);
        }
    }

    /**
     * rl_seq is looked up in initUI, so this needs updateUI first.
     */
    public void settingOfSeqArea(boolean is_visible){
        if(is_visible){
            rl_seq.setVisibility(VISIBLE);
        }else{
            rl_seq.setVisibility(GONE);
        }
    }

    public void setTextInSeqArea(String text){
        // The text goes through SPStringUtil.checkNull before it is displayed.
        tv_seq.setText(SPStringUtil.checkNull(text));
    }

    /**
     * Also forces the label visible, even if settingOfVisibility hid it earlier; iv_5 keeps its
     * own visibility.
     */
    public void setTextAt5(String text){
        tv_5_by_video_tool.setText(text);
        tv_5_by_video_tool.setVisibility(VISIBLE);
    }

    /**
     * Each case checks listener for null, so clicks that arrive before setMyListener are dropped.
     * Exceptions thrown inside a callback are caught and logged here, so they do not travel up the
     * click dispatch.
     */
    @Override
    public void onClick(View view) {
        try{
            switch (view.getId()){
                case R.id.iv_1_by_video_tool:
                    if(listener!=null){listener.onClickFirst();}
                    break;
                case R.id.iv_2_by_video_tool:
                    if(listener!=null){listener.onClickSecond();}
                    break;
                // iv_3 and tv_middle share one callback, which matches settingOfVisibility showing
                // and hiding them together.
                case R.id.iv_3_by_video_tool:
                case R.id.tv_middle:
                    if(listener!=null){listener.onClickMiddle();}
                    break;
                case R.id.iv_4_by_video_tool:
                    if(listener!=null){listener.onClickFourth();}
                    break;
                case R.id.rl_op_area:
                case R.id.rl_seq:
                    if(listener!=null){listener.onClickArea();}
                    break;
                default:break;
            }
        }catch (Exception ex){
            LogUtil.printError("error: SPAudioBar onClick:: ", ex);
        }
    }
    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setMyListener(onMyListener ml){listener = ml;}
    // 回调接口
    public interface onMyListener{
        void onClickFirst();
        void onClickSecond();
        void onClickMiddle();
        void onClickFourth();
        void onClickArea();
    }
    // 透明度
    public void configAlpha(){}

}
