/*
 * A row of up to three image buttons whose taps go to onNavigationAreaListener, together with
 * touch handlers. updateUI inflates the layout according to the list size and wires the buttons
 * through initButton, and onClick maps each button id to its callback. onTouchEvent remembers
 * where a touch started and, on release, shows a toast naming the swipe direction.
 * onInterceptTouchEvent records the press position and returns false, so child views still receive
 * the events.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.LanguageFragment;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class NavigationAreaViewByImage extends RelativeLayout implements View.OnClickListener {

    public
    Activity parent_activity;
    public onNavigationAreaListener listener = null;

    private ImageView iv_first, iv_second, iv_third;

    public NavigationAreaViewByImage(Context context) {
        super(context);
    }
    public NavigationAreaViewByImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NavigationAreaViewByImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateUI(List<String> list) {
        // A null list counts as three entries; each size from 1 to 4 inflates the same layout, and
        // any other size, such as 0 or 5, inflates nothing.
        int total = (list==null) ? 3 : list.size();

        if (total==1) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.navigation_three_view_by_image, this);
        } else if (total==2) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.navigation_three_view_by_image, this);
        } else if (total==3) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.navigation_three_view_by_image, this);
        } else if (total==4) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.navigation_three_view_by_image, this);
        }
        // Sizes above 4 become 0 so that no buttons are looked up; a size of 4 wires the same
        // three buttons as a size of 3.
        initButton(total > 4 ? 0 : total);
    }

    /**
     * The checks are cumulative, so a total of 2 wires the first and second buttons; findViewById
     * results are used unchecked, so the layout must already be inflated.
     */
    public void initButton(int total) {
        // 第一个按钮
        if (total >= 1) {
            iv_first = (ImageView) findViewById(R.id.iv_first);
            iv_first.setClickable(true);
            iv_first.setOnClickListener(this);
            iv_first.setBackgroundResource(R.mipmap.icon_english_yellow);
        }

        // 第二个按钮
        if (total >= 2) {
            iv_second = (ImageView) findViewById(R.id.iv_second);
            iv_second.setClickable(true);
            iv_second.setOnClickListener(this);
            iv_second.setBackgroundResource(R.mipmap.yellow_circle_with_opaque);
        }

        // 第三个按钮
        if (total >= 3) {
            iv_third = (ImageView) findViewById(R.id.iv_third);
            iv_third.setClickable(true);
            iv_third.setOnClickListener(this);
            iv_third.setBackgroundResource(R.mipmap.search_yellow_solid);
        }
    }


    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()){
                case R.id.iv_first:
                    if (listener!=null) {
                        listener.onClickFirst();
                    }
                    break;
                case R.id.iv_second:
                    if (listener!=null) {
                        listener.onClickSecond();
                    }
                    break;
                case R.id.iv_third:
                    if (listener!=null) {
                        listener.onClickThird();
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    float downX          = 0;
    /**
     * Converted to pixels once, when the view is constructed.
     */
    private float dimen50 = MyUtil.getResuolt().getDimension(R.dimen.dp50);
    // 起点位置, 供 onTouchEvent 在抬起时计算滑动方向
    private float fromX = 0;
    private float fromY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns false for every action, so this view never takes events away from its children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX         = ev.getX();
                float downY         = ev.getY();
                if (downX<dimen50 && downY>dimen50 && MainActivity.current_fragment==0 && LanguageFragment.currentPager==0) {
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float distance = upX - downX;
                int check = Math.abs(distance)<10 ? -1 : (Math.abs(distance)==10 ? 0 : 1);
                break;
            case (MotionEvent.ACTION_MOVE):
                ev.getX();
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            fromX = event.getX();
            fromY = event.getY();
        }
        if (event.getAction()==MotionEvent.ACTION_UP) {
            float toX = event.getX();
            float toY = event.getY();
            // Vertical moves are checked before horizontal ones, each with a 50 pixel limit; from
            // (100,300) to (20,250) the upward move is exactly 50 and fails, so the 80 pixel move
            // to the left wins.
            if (fromY-toY > 50) { // up
                ToastUtil.show("向上滑");
            } else if (toY - fromY > 50) { // down
                ToastUtil.show("向下滑");
            } else if (fromX-toX > 50) { // left
                ToastUtil.show("向左滑");
            } else if (toX - fromX > 50) { // right
                ToastUtil.show("向右滑");
            }
        }
        // The toast is shown in addition to the default handling, and whatever the superclass
        // returns decides whether the gesture is consumed.
        return super.onTouchEvent(event);
    }

    // interface (声明接口)
    public interface onNavigationAreaListener {
        void onClickFirst();
        void onClickSecond();
        void onClickThird();
        void onClickFourth();
    }

}
