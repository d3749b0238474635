/*
 * Detects a mostly sideways swipe in a touch stream that a host passes in, and asks the listener
 * to switch to the first item. On the first call to onInterceptTouchEventOK, initUI inflates the
 * layout and turns dimension resources into pixel thresholds. ACTION_DOWN records the start point,
 * and ACTION_UP compares the distances travelled with those thresholds. parent_activity should be
 * set before the first event, because initUI reads the screen height from it.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class MotionEventView extends RelativeLayout implements View.OnClickListener {
    /**
     * Pixel thresholds filled by initUI from dimension resources; they stay zero until the first
     * event reaches onInterceptTouchEventOK.
     */
    private float Max_Distance_Y,Min_Distance_X, Min_Distance_Y;
    private float Max_Head_X;
    private float Screen_Height_Half;
    public String material_id;
    public Activity parent_activity;
    private onMyListener listener = null;
    private RelativeLayout rl_top;

    public interface onMyListener {
        void onClickWebsItem(int clicked_pos);
        List<OutlineBean> onLoadProfileList();
        int onLoadSelectedWebsItem();
        String onLoadTitle();
        String onLoadSeqString();
        boolean onIsShowFirst();
        void onCLickNextHandle();
        void onClickPrevHandle();
        void onUpdateTitle(String seq_string);
        void onSwitchToFirst();
    }


    public MotionEventView(Context context) {
        super(context);
    }

    public MotionEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * rl_top marks that the layout has been inflated, so the initUI call at the start of every
     * event does the work only once.
     */
    private void initUI() {
        if (rl_top!=null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.material_unit_view, this);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        // getDimension returns the resource scaled to pixels for the display density, so the
        // thresholds match the coordinates in MotionEvent.
        Max_Head_X = MyUtil.getResuolt().getDimension(R.dimen.dp50);
        Min_Distance_Y = MyUtil.getResuolt().getDimension(R.dimen.dp20);
        Max_Distance_Y = MyUtil.getResuolt().getDimension(R.dimen.dp120);
        Min_Distance_X = MyUtil.getResuolt().getDimension(R.dimen.dp100);
        Screen_Height_Half = SPViewUtil.getScreenHeight(parent_activity) / 2;
    }

    /**
     * Kept between events so that ACTION_UP measures from the most recent ACTION_DOWN.
     */
    float downX         = 0;
    float downY         = 0;
    // 横向滑动时切换到第一个
    public boolean onInterceptTouchEventOK(MotionEvent ev) {
        initUI();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX         = ev.getX();
                downY         = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                float distance_x = Math.abs(upX - downX);
                float distance_y = Math.abs(upY - downY);
                // The first test needs a long sideways move whose vertical drift lies strictly
                // between the two vertical limits; with limits of 20, 100 and 120 pixels, 150
                // across and 40 down passes, while 150 across and 5 down fails.
                boolean is_ok_1 = (distance_x>Min_Distance_X && distance_y<Max_Distance_Y && distance_y>Min_Distance_Y) ? true:false;
                // The second test drops the minimum vertical drift for presses that start within
                // Max_Head_X of the left edge, so a perfectly flat swipe from the edge also
                // counts.
                boolean is_ok_2 = (downX<Max_Head_X && distance_x>Min_Distance_X && distance_y<Max_Distance_Y) ? true:false;
                if (is_ok_1 || is_ok_2) {
                    try{
                        if (listener!=null) {
                            listener.onSwitchToFirst();
                        }
                        // Returns true even without a listener, telling the caller the gesture was
                        // taken; if the callback throws, the error is logged and the method
                        // returns false.
                        return true;
                    } catch (Exception e) {
                        LogUtil.printError("Error MaterialUnitView onInterceptTouchEvent: " + e);
                    }
                }
                break;
            case (MotionEvent.ACTION_MOVE):
                ev.getX();
                break;
        }
        return false;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void updateUI() {

    }

    public void updateUI(String last_material_id, String cur_material_id, String next_material_id) {

    }

}
