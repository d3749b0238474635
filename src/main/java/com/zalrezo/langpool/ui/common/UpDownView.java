/*
 * Floating four-button navigation panel that forwards taps to an onMyListener and can be moved
 * between the left and right screen edges. Callers set colour style, view style and move
 * permission first, then call initUI or updateUI. initUI inflates the left or right layout once,
 * reading the saved "nav-setting" when no style was set. A long press slides the panel across by
 * animating its translation, flips view_style and saves the new side, so the next inflate picks
 * the matching layout.
 */
package com.zalrezo.langpool.ui.common;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

public class UpDownView extends RelativeLayout implements View.OnClickListener {
    /**
     * Values for settingOfColorStyle; initUI treats any value other than Param_Style_BlackBK as
     * the white style.
     */
    public static int Param_Style_BlackBK = 0;
    public static int Param_Style_WhiteBK = 1;

    private int color_style = Param_Style_BlackBK;

    /**
     * Must be set before a long press, since slideToolArea measures the screen through it.
     */
    public Activity parent_activity;

    private RelativeLayout rl_tool_area;
    private RelativeLayout rl_upward;
    private RelativeLayout rl_downward;
    private RelativeLayout rl_top;
    private RelativeLayout rl_bottom;

    public onMyListener listener;

    private String is_visible;

    /**
     * Null means read the saved "nav-setting"; empty or "invisible" hides the panel, "left" uses
     * the left layout and anything else uses the right one.
     */
    private String view_style;

    /**
     * Only gates the long press on the downward button; the upward one slides regardless.
     */
    private boolean is_move_enable;


    public UpDownView(Context context) {
        super(context);
    }

    public UpDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void settingOfColorStyle(int style){
        color_style = style;
    }

    public void settingOfViewStyle(String style){
        view_style = style;
    }


    public void settingOfMoveEnable(boolean enable){
        is_move_enable = enable;
    }


    /**
     * Inflates lazily on the first call, then applies visibility from view_style; later style
     * changes alter only visibility, not the inflated layout.
     */
    public void updateUI(){
        if(rl_tool_area == null){
            initUI();
        }

        if(TextUtils.isEmpty(view_style) || view_style.equals("invisible")){
            rl_tool_area.setVisibility(View.GONE);
        }else{
            rl_tool_area.setVisibility(View.VISIBLE);
        }
    }

    public void initUI(){
        // Inflation happens once, so styles set afterwards do not change the layout or colours.
        if(rl_tool_area != null){
            return;
        }

        // Only null triggers the lookup, so a style set explicitly always wins over the saved one.
        if(view_style == null){
            view_style = SettingEntity.loadSettingItem("nav-setting");
        }

        // Hidden styles still inflate the left layout so the child views exist; updateUI then
        // hides them.
        if(TextUtils.isEmpty(view_style) || view_style.equals("invisible") ){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.up_down_view_left, this);
        }else{
            if(view_style.equals("left")){
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.up_down_view_left, this);
            }else{
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.up_down_view_on_right, this);
            }

        }

        rl_tool_area = (RelativeLayout)findViewById(R.id.rl_tool_area);
        rl_upward = (RelativeLayout)findViewById(R.id.rl_upward);
        rl_downward = (RelativeLayout)findViewById(R.id.rl_downward);
        rl_top = (RelativeLayout)findViewById(R.id.rl_top);
        rl_bottom = (RelativeLayout)findViewById(R.id.rl_bottom);

        if(color_style == Param_Style_BlackBK){
            rl_upward.setBackgroundResource(R.drawable.common_black_rect_with_white_side_with_black_corner);
            rl_downward.setBackgroundResource(R.drawable.common_black_rect_with_white_side_with_black_corner);
            rl_top.setBackgroundResource(R.drawable.common_black_rect_with_white_side_with_black_corner);
            rl_bottom.setBackgroundResource(R.drawable.common_black_rect_with_white_side_with_black_corner);
        }else{
            rl_upward.setBackgroundResource(R.drawable.common_white_rect_with_black_side_with_corner);
            rl_downward.setBackgroundResource(R.drawable.common_white_rect_with_black_side_with_corner);
            rl_top.setBackgroundResource(R.drawable.common_white_rect_with_black_side_with_corner);
            rl_bottom.setBackgroundResource(R.drawable.common_white_rect_with_black_side_with_corner);
        }

        rl_upward.setOnClickListener(this);
        rl_downward.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        rl_bottom.setOnClickListener(this);


        // The long-press listeners return true so the press is consumed and no click fires
        // afterwards.
        rl_upward.setLongClickable(true);
        rl_upward.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                slideToolArea();
                return true;
            }
        });

        rl_downward.setLongClickable(true);
        rl_downward.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(is_move_enable){
                    slideToolArea();
                }
                return true;
            }
        });
    }

    /**
     * Needs initUI or updateUI first, since rl_tool_area is only assigned there.
     */
    public void visibilityOfView(boolean visible){
        if(visible){
            rl_tool_area.setVisibility(View.VISIBLE);
        }else{
            rl_tool_area.setVisibility(View.GONE);
        }
    }


    float downX = 0;
    float downY = 0;

    private float Max_Distance_Y;
    private float Min_Distance_Y;
    private float Min_Distance_X;
    private float Screen_Height_Half;
    private float Max_Head_X;


    @Override
    public void onClick(View v) {
        // Each button calls its listener method if a listener is set; exceptions from the listener
        // are logged, not rethrown, so a failing handler cannot break the view.
        try {
            switch (v.getId()){
                case R.id.rl_upward:
                    try {
                        if(listener!=null){
                            listener.onClickUpward();
                        }
                    }catch (Exception e){
                        LogUtil.printError("Error UpDownView R.id.rl_upward: " + e);
                    }

                    break;
                case R.id.rl_downward:
                    try {
                        if(listener!=null){
                            listener.onClickDownward();
                        }
                    }catch (Exception e){
                        LogUtil.printError("Error UpDownView R.id.rl_downward: " + e);
                    }

                    break;
                case R.id.rl_top:
                    try {
                        if(listener!=null){
                            listener.onClickMoveToTop();
                        }
                    }catch (Exception e){
                        LogUtil.printError("Error UpDownView R.id.rl_top: " + e);
                    }

                    break;
                case R.id.rl_bottom:
                    try {
                        if(listener!=null){
                            listener.onClickMoveToBottom();
                        }
                    }catch (Exception e){
                        LogUtil.printError("Error UpDownView R.id.rl_bottom: " + e);
                    }
                    break;
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }


    private void slideToolArea() {
        // The distance comes from SPViewUtil.getScreenWidth and is used horizontally.
        int screenHeight = SPViewUtil.getScreenWidth(parent_activity);
        int dp13 = (int) MyUtil.getResuolt().getDimension(R.dimen.dp13);
        int dpSideOfToolAreaButton = (int) MyUtil.getResuolt().getDimension(R.dimen.dpSideOfToolAreaButton);

        int changeH;
        // Move the tool area to the opposite side and remember the chosen side
        if(view_style == null || view_style.length()==0 || view_style.equals("left")){
            // Example: a 1080 px width and a 120 px button side give changeH 960, moving the panel
            // right; the other branch gives -960.
            changeH = screenHeight-dpSideOfToolAreaButton;
            view_style="right";
            // Saving the side means the next initUI that finds view_style null inflates the
            // matching layout.
            SettingEntity.saveSettingItem("nav-setting", "right");

        }else{
            changeH = 0 - (screenHeight - dpSideOfToolAreaButton);
            view_style = "left";
            SettingEntity.saveSettingItem("nav-setting", "left");
        }

        // Animates from the current translation by changeH over 100 ms, so alternate long presses
        // add and subtract the same distance and return the panel.
        ObjectAnimator.ofFloat(rl_tool_area, "translationX", rl_tool_area.getTranslationX(), (rl_tool_area.getTranslationX() + changeH)).setDuration(100).start();
    }

    /**
     * Replaces any earlier listener; null makes taps do nothing.
     */
    public void setOnMyListener(onMyListener l){
        listener = l;
    }

    /**
     * Callbacks for taps on rl_upward, rl_downward, rl_top and rl_bottom, in that order.
     */
    public interface onMyListener{
        void onClickUpward();
        void onClickDownward();
        void onClickMoveToTop();
        void onClickMoveToBottom();
    }

}
