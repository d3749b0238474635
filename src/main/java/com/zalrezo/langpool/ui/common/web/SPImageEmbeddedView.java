/*
 * Wraps an SPWebView inflated from a layout and adds a height toggle, a source-link button, a back
 * button and optional swipe detection. A host sets the public fields (parent_activity, web_url,
 * source_url, is_show_prev, is_full) and then calls updateUI. That call normalizes the data,
 * inflates the views once, and passes the URL and background color to the web view before applying
 * the height. Swipes are judged from the down and up points in onInterceptTouchEvent and passed to
 * the registered onMyListener. The host forwards onPause and onDestroy here to stop or release the
 * web view.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

/**
 * Web View对象
 * 支持上下滑动
 */
public class SPImageEmbeddedView extends RelativeLayout implements SPWebViewInterface, View.OnClickListener {
    public RelativeLayout rl_web_view;
    public SPWebView my_web_view;
    private RelativeLayout rl_refresh, rl_prev_page, rl_source;
    private ImageView iv_refresh, iv_source;

    //parameters
    public Activity parent_activity;
    public String web_url;
    public String material_stat;
    public String source_url;
    private int background_color = 0;
    public boolean is_show_refresh = false;
    public boolean is_show_prev = false;

    //定义手势
    public boolean is_need_updown_gesture = true;
    public boolean is_full = true;
    /**
     * Pixel thresholds read from dimension resources when the view is constructed; handleMotion
     * compares move distances against the minimum ones.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * Finger-down coordinates saved on ACTION_DOWN and paired with the ACTION_UP point to classify
     * a swipe.
     */
    private float downX = 0, downY = 0;
    private float moveX1 = -1;
    private float moveY1 = -1;
    private onMyListener listener;

    public SPImageEmbeddedView(Context context) {
        super(context);
    }

    public SPImageEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPImageEmbeddedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Order matters: updateData runs first so the gesture and stat fields are settled, initUI
     * inflates only when the web view is missing, and updateWebView needs the views initUI
     * creates. Any exception is logged and swallowed, which can leave the view partly set up.
     */
    public void updateUI() {
        try {
            updateData();
            if (my_web_view == null) {
                initUI();
            }
            updateWebView();
        } catch(Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateData() {
        material_stat = SPStringUtil.checkNull(material_stat);

        // Forced off on every update, so after updateUI onInterceptTouchEvent returns false at
        // once and touches go straight to the children.
        is_need_updown_gesture = false;	//不支持嵌入词典里支持上下放大
    }

    public void initUI() {
        // The guard makes repeated calls harmless, so the layout is inflated into this view only
        // once.
        if (my_web_view != null) return;
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_one_view, this);
        my_web_view = (SPWebView)findViewById(R.id.web_view);
        rl_web_view = (RelativeLayout)findViewById(R.id.rl_web_view);
        rl_web_view.setLongClickable(true);
        // Returning true marks the long press as handled, so it goes no further.
        rl_web_view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        rl_refresh = (RelativeLayout)findViewById(R.id.rl_refresh);
        rl_refresh.setOnClickListener(this);
        iv_refresh = (ImageView)findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);
        rl_refresh.setVisibility(View.GONE);	//隐藏全屏/半屏 放大缩小按键

        rl_source = (RelativeLayout)findViewById(R.id.rl_source);
        rl_source.setOnClickListener(this);
        iv_source = (ImageView)findViewById(R.id.iv_source);
        iv_source.setOnClickListener(this);

        //根据情况确定是否显示关闭按钮
        rl_prev_page = (RelativeLayout)findViewById(R.id.rl_prev_page);
        rl_prev_page.setOnClickListener(this);
        rl_prev_page.setVisibility(View.GONE);	//默认无论如何都会隐藏
        // is_show_prev is read here only at first inflation; later visibility changes go through
        // handleCloseButton.
        if (is_show_prev) rl_prev_page.setVisibility(View.VISIBLE);
        else rl_prev_page.setVisibility(View.GONE);
    }

    public void settingOfBackgroundColor(int color) {
        this.background_color = color;
    }

    /**
     * Requires initUI to have run, because my_web_view and rl_web_view are dereferenced. The
     * interface is attached before the page loads, and the current is_full value is applied again
     * on every update.
     */
    public void updateWebView() {
        my_web_view.web_interface = this;
        my_web_view.settingOfBackgroundColor(background_color);	//设置背景颜色

        //设置WebView显示
        my_web_view.updateUI(parent_activity, web_url);

        handleZoom(is_full);
    }

    /**
     * Toggles between full and reduced height. Example: with is_full true, handleZoom(false) runs
     * and is_full becomes false.
     */
    public void clickZoom() {
        if (!is_full) {
            handleZoom(true);
            is_full = true;
        } else {
            handleZoom(false);
            is_full = false;
        }
    }

    public void handleFull() {
        handleZoom(true);
    }

    public void handlePart() {
        handleZoom(false);
    }

    /**
     * true sets the container height to MATCH_PARENT; false sets it to the fixed
     * dpHeightOfIntroductionView dimension. The existing layout params are changed in place and
     * set again so a new layout pass is requested.
     */
    public void handleZoom(boolean is_zoom) {
        if (!is_zoom) {
            int heightSnapshot = (int) MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfIntroductionView);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_web_view.getLayoutParams();
            params.height = heightSnapshot;
            rl_web_view.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_web_view.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rl_web_view.setLayoutParams(params);
        }
    }

    /**
     * Opens the page in the system browser only for members with the chinese-english privilege;
     * everyone else gets the hint activity. A non-empty source_url is opened in preference to
     * web_url.
     */
    public void clickSource() {
        boolean is_has_privilege_chinese_english = PrivilegeEntity.isHasMemberPrivilege("chinese-english");
        if (!is_has_privilege_chinese_english) {
            SPViewUtil.openHintActivity(parent_activity, "no-source-weburl-privilege");
            return;
        }

        if (!TextUtils.isEmpty(source_url)) SPWebView.openSystemBrowser(source_url);
        else SPWebView.openSystemBrowser(web_url);
    }

    /**
     * When is_show_prev is false the back button stays GONE whatever is asked. Otherwise hiding
     * uses INVISIBLE, which keeps its layout space.
     */
    @Override
    public void handleCloseButton(boolean is_show_in) {
        if (!is_show_prev) {
            rl_prev_page.setVisibility(View.GONE);
            return;
        }

        if (is_show_in) {
            rl_prev_page.setVisibility(View.VISIBLE);
        } else {
            rl_prev_page.setVisibility(View.INVISIBLE);
        }
    }

    public boolean canGoBack() {
        if (my_web_view != null) return my_web_view.canGoBack();
        return false;
    }

    /**
     * With no history to return to, the back button is hidden instead of navigating.
     */
    public void goBack() {
        if (!canGoBack()) {
            handleCloseButton(false);
            return;
        }

        if (my_web_view != null) my_web_view.goBack();
    }

    /**
     * These wrappers do nothing until initUI has created the web view.
     */
    public void stopWebView() {
        if (my_web_view != null) my_web_view.onStopWebView();
    }

    public void loadUrl(String url) {
        if (my_web_view != null) my_web_view.loadUrl(url);
    }
    ////////////////////////////////
    //Click Listener
    ////////////////////////////////
    @Override
    public void onClick(View v) {
        try {
            // The container and its icon map to the same action, so a tap on either one works.
            // Exceptions are logged instead of reaching the click dispatcher.
            switch (v.getId()) {
                case R.id.rl_refresh:
                case R.id.iv_refresh:
                    clickZoom();
                    break;

                case R.id.rl_source:
                case R.id.iv_source:
                    clickSource();
                    break;

                case R.id.rl_prev_page: {
                    goBack();
                    break;
                }
            }
        } catch(Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    ////////////////////////////////
    //Public Callable Method
    ////////////////////////////////
    public void onResume() {
    }

    /**
     * Pausing stops the web view the same way stopWebView does.
     */
    public void onPause() {
        if (my_web_view != null) my_web_view.onStopWebView();
    }

    public void onDestroy() {
        if (my_web_view != null) my_web_view.onDestroy();
    }

    ////////////////////////////////
    //Drag Listener
    ////////////////////////////////
    //做上下滑动手势的支持
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every event to the children. With gestures on, only ACTION_UP can
        // return true, once the whole swipe is known.
        if (!is_need_updown_gesture) return false;	//目前不支持手势，直接可以返回false当做allowInterceptTouch

        boolean allowInterceptTouch = false;
        float currentX = 0, currentY = 0;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:	//获取手指刚接触到屏幕的坐标位置信息
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:		//获取手指离开屏幕时的坐标位置信息
                currentX = ev.getX();
                currentY = ev.getY();
                allowInterceptTouch = handleMotion(downX, downY, currentX, currentY);
                break;
            case MotionEvent.ACTION_MOVE:	//获取手指移动时的坐标位置信息
                currentX = ev.getX();
                currentY = ev.getY();
                if (moveX1 == -1) {
                    moveX1 = currentX;
                    moveY1 = currentY;
                } else {
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;
            default:
                break;
        }
        return allowInterceptTouch;
    }

    /**
     * Classifies a swipe by its larger axis. Example, say dp10 resolves to 30 px: down at (100,
     * 400) and up at (110, 200) give dy 200 and dx 10. Since 200 > 30 and 10 < 200, the swipe is
     * vertical and handleMotionByUpDown runs.
     */
    public boolean handleMotion(float x1, float y1, float x2, float y2) {
        //计算两个点的移动距离，以便做区分
        float y_move_distance = Math.abs(y2 - y1);
        float x_move_distance = Math.abs(x2 - x1);
        boolean is_move_updown = (y_move_distance > Min_Distance_Y_When_UpDown && x_move_distance < y_move_distance);    //上下滑动
        boolean is_move_leftright = (x_move_distance > Min_Distance_X_When_LeftRight && y_move_distance < x_move_distance);    //左右滑动
        // A horizontal swipe that starts within 100 px of the container's bottom edge is ignored;
        // vertical swipes skip this check.
        boolean is_touch_down_web_area = (y1 > (rl_web_view.getHeight() - 100));  //判断滑动起点是否在webview底部区域（大概判断）

        //采用什么样的移动方式
        if (is_move_updown) {
            return handleMotionByUpDown(x1, y1, x2, y2);
        } else if (is_move_leftright && !is_touch_down_web_area) {
            return handleMotionByLeftRight(x1, y1, x2, y2);
        }
        return false;
    }

    /**
     * A negative y2 - y1 (the finger moved up the screen) calls slideUpwards, otherwise
     * slideDownwards. It returns true even when the listener throws, so the gesture is still
     * intercepted.
     */
    public boolean handleMotionByUpDown(float x1, float y1, float x2, float y2) {
        //向上还是向下
        boolean is_updown; //true:向上；false:向下
        if ((y2 - y1) > 0) {
            is_updown = false;
        } else {
            is_updown = true;
        }

        try {
            if (is_updown) {
                slideUpwards();
            } else {
                slideDownwards();
            }
            return true;
        } catch (Exception e) {
            LogUtil.printError("Error MaterialUnitSnapshotView onInterceptTouchEvent: " + e);
            return true;
        }
    }

    /**
     * Listener callbacks are skipped while no listener is registered.
     */
    public void slideUpwards() {
        if (listener != null) {
            listener.onSlideUpwards();
        }
    }

    public void slideDownwards() {
        if (listener != null) {
            listener.onSlideDownwards();
        }
    }

    /**
     * A negative x2 - x1 selects slideToRight and any other value selects slideToLeft. Like the
     * vertical case, it returns true even if the listener throws.
     */
    public boolean handleMotionByLeftRight(float x1, float y1, float x2, float y2) {
        //向左还是向右
        boolean is_updown; //true:向左；false:向右
        if ((x2 - x1) < 0) {
            is_updown = false;
        } else {
            is_updown = true;
        }

        try {
            if (is_updown) {
                slideToLeft();
            } else {
                slideToRight();
            }
            return true;
        } catch (Exception e) {
            LogUtil.printError("Error SPWebEmbeddedView handleMotionByLeftRight: " + e);
            return true;
        }
    }

    public void slideToLeft() {
        if (listener != null) {
            listener.onSlideToLeft();
        }
    }

    public void slideToRight() {
        if (listener != null) {
            listener.onSlideToRight();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off all four callbacks.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the four swipe directions chosen by handleMotion.
     */
    public interface onMyListener {
        void onSlideUpwards();
        void onSlideDownwards();
        void onSlideToLeft();
        void onSlideToRight();
    }
}
