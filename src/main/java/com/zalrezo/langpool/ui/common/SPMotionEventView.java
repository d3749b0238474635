/*
 * Turns a mostly horizontal swipe over this container into a page-turn callback without taking
 * ordinary taps away from its children. onInterceptTouchEvent records the down point and logs move
 * distances in pairs. On the up event it passes both end points to handleMotion. If the gesture
 * counts as horizontal, handleMotion calls one of the two slide methods, which forward to the
 * registered onMyListener. The constructors build only an empty RelativeLayout, so the host must
 * call updateUI to inflate the child layout.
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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class SPMotionEventView extends RelativeLayout implements View.OnClickListener {

    private onMyListener listener;
    /**
     * Swipe thresholds, read from dimension resources when the view is constructed. A gesture
     * counts as a page turn only if its horizontal travel exceeds Min_Distance_X and its vertical
     * drift stays under Max_Distance_Y.
     */
    private float Max_Distance_Y = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    private float Min_Distance_X = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private RelativeLayout rl_bk;

    public Activity parent_activity;

    private float downX = 0;
    private float downY = 0;

    /**
     * -1 means no move sample is pending; otherwise these hold the first point of the current pair
     * of move events.
     */
    private float moveX1 = -1;
    private float moveY1 = -1;

    public SPMotionEventView(Context context) {
        super(context);
    }

    public SPMotionEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPMotionEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates only on the first call, because rl_bk is set afterwards. Exceptions are logged, not
     * thrown.
     */
    public void updateUI() {
        try {
            if (rl_bk == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateData() {
    }

    private void initUI() {
        if (rl_bk != null) {
            return;
        }

        // Inflating with this as the root attaches the layout's children to this view. rl_bk must
        // exist in that layout, or setOnClickListener throws and updateUI logs the error.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.motion_event_view, this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_bk:
                break;

            default:
                break;
        }
    }

    /**
     * Down and move events always return false, so children keep getting the whole gesture. Only
     * an up event judged horizontal returns true; the framework then sends the child ACTION_CANCEL
     * instead of the up, so the child's click does not fire.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                float x =  ev.getX();
                float y = ev.getY();
                return  handleMotion(downX, downY, x, y);

            case MotionEvent.ACTION_MOVE:
                float x2 =  ev.getX();
                float y2 = ev.getY();

                // Every second move event reports the distance to the previous sampled point
                if (moveX1 == -1) {
                    moveX1 = x2;
                    moveY1 = y2;
                } else {

                    LogUtil.printError("移动事件 X: " + Math.abs(x2 - moveX1)  +
                            "---Y: "+ Math.abs(y2 - moveY1));
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;

            default:
                break;

        }
        return false;
    }

    /**
     * Example: down at (100, 200) and up at (160, 250) give t = 60 and d = 50. If Min_Distance_X
     * is below 60 and Max_Distance_Y is above 50, the swipe is horizontal and the method returns
     * true. Equal x values give t = 0, which never passes the strict > test.
     */
    public boolean handleMotion(float x_down, float y_down, float x_up, float y_up) {

        boolean is_horizontal = false;
        // True when the finger ended at or to the right of its start, and that case calls
        // slideToLeftPage.
        boolean is_direction_left = x_up >= x_down ? true : false;

        float t = Math.abs(x_up - x_down);
        float d = Math.abs(y_up - y_down);
        if(t > Min_Distance_X && d < Max_Distance_Y) {
            is_horizontal = true;
        }else {
            is_horizontal = false;
        }

        LogUtil.printError("up事件 X: " + t +"---Y: "+ d);


        if(is_horizontal) {
            try {
                if (is_direction_left) {
                    slideToLeftPage();
                }else {
                    slideToRightPage();
                }
                // Returns true even when a listener call throws, so any horizontal swipe is
                // consumed.
                return true;
            } catch (Exception e) {
                LogUtil.printError("Error MaterialUnitSnapshotView onInterceptTouchEvent: " + e);
                return true;
            }
        }else {
            return false;
        }
    }

    public void slideToLeftPage() {
        if (listener != null)
            listener.onSlideToLeftPage();
    }

    public void slideToRightPage() {
        if (listener != null)
            listener.onSlideToRightPage();
    }

    /**
     * Tests vertical travel before horizontal against a fixed 50-unit margin. It toasts the first
     * direction that passes and always returns the superclass onTouchEvent result.
     */
    public boolean onTouchEventOld(MotionEvent event) {

        float x1 = 0;
        float y1 = 0;
        float x2 = 0f;
        float y2 = 0f;
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();

        }else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            x2 = event.getX();
            y2 = event.getY();

        }else if(event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX();
            float dy = event.getY();
            if (y1 - dy > 50) {
                ToastUtil.show("向上滑");
            } else if (dy - y1 > 50) {
                ToastUtil.show("向下滑");
            } else if (x1 - dx > 50) {
                ToastUtil.show("向左滑");
            } else if (dx - x1 > 50) {
                ToastUtil.show("向右滑");
            }
        }
        return super.onTouchEvent(event);
    }

    public interface onMyListener {

        /**
         * 左翻页
         */
        public void onSlideToLeftPage();

        /**
         * 右翻页
         */
        public void onSlideToRightPage();
    }

    /**
     * Replaces any earlier listener; with null, both slide methods do nothing.
     */
    public void setOnMyListener(onMyListener l) {
        this.listener = l;
    }
}
