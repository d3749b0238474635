/*
 * Hosts an SPWebView inside a layout of optional toolbar buttons, an image strip and a tap mask,
 * and turns taps and swipes into string events for its owner. The owner sets the public flags and
 * URLs, then calls updateUI. That call inflates the layout once, applies button visibility, binds
 * and loads the web view, and loads the image. Button clicks and web view item events become
 * action strings sent through the onViewListener, while swipes caught in onInterceptTouchEvent go
 * to the onMyListener. Navigation and lifecycle calls such as goBack, onPause and onDestroy are
 * passed on to the embedded web view when it exists.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

/**
 * Implements SPWebViewInterface so it can be handed to the web view as web_interface in
 * updateWebView, and View.OnClickListener so one onClick serves every button registered in initUI.
 */
public class SPWebEmbeddedView extends RelativeLayout implements SPWebViewInterface, View.OnClickListener {

    /**
     * Passed to the web view's updateUI and used to open the privilege hint in clickSource, so it
     * should be set before updateUI or a source click.
     */
    public Activity parent_activity;

    public RelativeLayout rl_web_view_area, rl_below_area, rl_web_view_container;
    public SPWebView my_web_view;
    private RelativeLayout rl_left_side, rl_right_side, rl_image, rl_source, rl_control_txt, rl_screen_transfer, rl_webswitch;
    private RelativeLayout rl_close_bottom, rl_close_right, rl_prev_page, rl_refresh, rl_mask;
    private ImageView iv_left_side, iv_right_side, iv_image, iv_source;
    private RelativeLayout rl_show_detail, rl_show_word, rl_show_group, rl_show_chapter, rl_show_oral, rl_show_subject, rl_web_tool,
            rl_show_list;

    private WebToolView web_tool_view;
    private boolean is_webtool_visible = false;

    private SPListenerHolder.onViewListener viewListener;

    private LinearLayout ll_leftbutton_area;

    /**
     * clickSource opens source_url when it is non-empty and falls back to web_url; web_url is also
     * what updateWebView loads on every updateUI.
     */
    public String source_url, material_stat, web_url;
    private boolean is_show_leftbutton_area = true;

    public boolean is_side_finish = true;
    /**
     * Read only inside initUI, so it must be set before the first updateUI; later changes do not
     * add the left side button.
     */
    public boolean is_need_side_navigation = false;
    public boolean is_control_txt = false;

    /**
     * The is_show_* flags are read by updateButton on every updateUI, so a change shows up only
     * after the next updateUI call.
     */
    public boolean is_show_detail = false;
    public boolean is_show_word = false;
    public boolean is_show_group = false;
    public boolean is_show_chapter = false;
    public boolean is_show_oral = false;
    public boolean is_show_subject = false;
    public boolean is_show_list = false;

    public boolean is_show_webswitch = false;
    public boolean is_show_screen_transfer = false;
    public boolean is_show_close_bottom = false;
    public boolean is_show_close_right = false;
    public boolean is_show_prev = false;
    public boolean is_show_refresh = false;

    /**
     * is_need_below controls the below area at first inflation and also gates updateImageArea on
     * every update; is_bk_white is read only at first inflation.
     */
    public boolean is_need_below = false;
    public boolean is_bk_white = false;

    /**
     * Set by settingOfBackgroundColor, replaced with full white by initUI when is_bk_white is
     * true, and handed to the web view on each updateWebView.
     */
    private int background_color = 0;
    public String image_url = "";
    /**
     * Tracks the size set by clickZoom; true means rl_web_view_area is at MATCH_PARENT height,
     * which is how the layout starts.
     */
    public boolean is_full = true;

    public boolean is_need_updown_gesture = true; //是否需要识别滑动手势

    /**
     * Swipe thresholds are read from dimension resources; only the two Min_Distance values take
     * part in handleMotion.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);

    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * Start point of the current gesture, written on ACTION_DOWN and read on ACTION_UP, so the two
     * calls must belong to the same gesture.
     */
    private float downX = 0, downY = 0;
    private float moveX1 = -1, moveY1 = -1;
    private onMyListener listener;
    private onButtonListener buttonListener;

    public SPWebEmbeddedView(Context context) {
        super(context);
    }

    public SPWebEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPWebEmbeddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //region base
    public void updateUI() {

        // The steps run in order and any exception is logged, which skips the remaining steps of
        // this pass.
        try {

            // material_stat is normalized first so the later steps never see the raw value.
            updateData();

            // rl_web_view_area doubles as the "already inflated" marker; initUI is run only on the
            // first pass.
            if (rl_web_view_area == null) {
                initUI();
            }

            updateButton();
            updateSideIcon();
            updateWebView();
            updateImageArea();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }

    public void updateData() {

        // Runs material_stat through SPStringUtil.checkNull on every updateUI.
        material_stat = SPStringUtil.checkNull(material_stat);


    }

    public void initUI() {

        // Guards against a second inflation, which would add a second copy of the layout under
        // this view.
        if (rl_web_view_area != null) {
            return;
        }

        // Inflates straight into this RelativeLayout, so all findViewById calls below resolve
        // inside this view.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_embedded_view, this);
        rl_web_view_area = (RelativeLayout) findViewById(R.id.rl_web_view_area);
        // The listener returns true, so long presses on the web view area are consumed here and go
        // no further.
        rl_web_view_area.setLongClickable(true);
        rl_web_view_area.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        rl_web_view_container = (RelativeLayout) findViewById(R.id.rl_web_view_container);

        // When white is requested, the color is also kept in background_color, so updateWebView
        // passes white to the web view too.
        if (is_bk_white) {
            background_color = ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull);
            rl_web_view_area.setBackgroundColor(background_color);
        }

        rl_mask = (RelativeLayout) findViewById(R.id.rl_mask);
        rl_mask.setOnClickListener(this);

        rl_below_area = (RelativeLayout) findViewById(R.id.rl_below_area);
        if (is_need_below) {
            rl_below_area.setVisibility(View.VISIBLE);
        }

        rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        iv_image = (ImageView) findViewById(R.id.iv_image);

        rl_source = (RelativeLayout) findViewById(R.id.rl_source);
        rl_source.setOnClickListener(this);

        iv_source = (ImageView) findViewById(R.id.iv_source);
        iv_source.setOnClickListener(this);

        ll_leftbutton_area = (LinearLayout) findViewById(R.id.ll_leftbutton_area);
        // The left button area starts hidden; later calls in this class only ever set it to GONE.
        if (ll_leftbutton_area != null) {
            ll_leftbutton_area.setVisibility(View.GONE);
        }

        // The side button is looked up and wired only when side navigation was requested before
        // inflation.
        if (is_need_side_navigation) {
            rl_left_side = (RelativeLayout) findViewById(R.id.rl_left_side);
            if (rl_left_side != null) {
                rl_left_side.setVisibility(View.VISIBLE);
                rl_left_side.setOnClickListener(this);
            }
        }

        rl_show_detail = (RelativeLayout) findViewById(R.id.rl_show_detail);
        rl_show_detail.setOnClickListener(this);

        rl_show_word = (RelativeLayout) findViewById(R.id.rl_show_word);
        rl_show_word.setOnClickListener(this);

        rl_show_group = (RelativeLayout) findViewById(R.id.rl_show_group);
        rl_show_group.setOnClickListener(this);

        rl_show_chapter = (RelativeLayout) findViewById(R.id.rl_show_chapter);
        rl_show_chapter.setOnClickListener(this);

        rl_show_oral = (RelativeLayout) findViewById(R.id.rl_show_oral);
        rl_show_oral.setOnClickListener(this);

        rl_show_subject = (RelativeLayout) findViewById(R.id.rl_show_subject);
        rl_show_subject.setOnClickListener(this);


        rl_control_txt = (RelativeLayout) findViewById(R.id.rl_control_txt);
        rl_control_txt.setOnClickListener(this);
        if (rl_control_txt != null) {
            rl_control_txt.setVisibility(View.GONE);
        }

        rl_show_list = (RelativeLayout) findViewById(R.id.rl_show_list);
        rl_show_list.setOnClickListener(this);

        rl_screen_transfer = (RelativeLayout) findViewById(R.id.rl_screen_transfer);
        rl_screen_transfer.setOnClickListener(this);

        rl_webswitch = (RelativeLayout) findViewById(R.id.rl_webswitch);
        rl_webswitch.setOnClickListener(this);


        // Close, previous page and refresh buttons start hidden; updateButton then shows them
        // according to their flags.
        rl_close_right = (RelativeLayout) findViewById(R.id.rl_close_right);
        rl_close_right.setOnClickListener(this);
        rl_close_right.setVisibility(View.GONE);

        rl_close_bottom = (RelativeLayout) findViewById(R.id.rl_close_bottom);
        rl_close_bottom.setOnClickListener(this);
        rl_close_bottom.setVisibility(View.GONE);

        rl_prev_page = (RelativeLayout) findViewById(R.id.rl_prev_page);
        rl_prev_page.setOnClickListener(this);
        rl_prev_page.setVisibility(View.GONE);

        rl_refresh = (RelativeLayout) findViewById(R.id.rl_refresh);
        rl_refresh.setOnClickListener(this);
        rl_refresh.setVisibility(View.GONE);

    }

    public void settingOfBackgroundColor(int background_color) {
        this.background_color = background_color;
    }

    /**
     * Dereferences rl_screen_transfer without a check, so this must follow initUI; the screen
     * transfer button is hidden while the mask is up.
     */
    public void showMask() {

        if (rl_mask != null) {
            rl_mask.setVisibility(View.VISIBLE);
        }

        rl_screen_transfer.setVisibility(View.GONE);

    }

    public void hideMask() {

        if (rl_mask != null) {
            rl_mask.setVisibility(View.GONE);
        }

        // Restores the screen transfer button to what updateButton would show, undoing showMask.
        if (is_show_screen_transfer) {
            rl_screen_transfer.setVisibility(View.VISIBLE);
        } else {
            rl_screen_transfer.setVisibility(View.GONE);
        }


    }

    /**
     * Runs on a tap on the mask: it hides the mask first, then tells the owner with
     * "event-mask-singleclick".
     */
    public void clickCover() {

        hideMask();

        if (viewListener != null) {
            viewListener.onClickItem("event-mask-singleclick", "", 0);
        }

    }

    //endregion

    //region WebMore
    //隐藏左侧菜单
    public void hideLeftButtonArea() {

        ll_leftbutton_area.setVisibility(View.GONE);
        rl_control_txt.setVisibility(View.GONE);

    }

    public void hideCloseButton() {
        rl_close_bottom.setVisibility(View.GONE);
        rl_close_right.setVisibility(View.GONE);
    }

    public void showLeftButtonArea() {

        ll_leftbutton_area.setVisibility(View.GONE);

        if (is_control_txt) {
            rl_control_txt.setVisibility(View.GONE);
        } else {
            rl_control_txt.setVisibility(View.GONE);
        }

    }

    /**
     * The two close buttons are kept mutually exclusive; each show method hides the other one.
     */
    public void showBottomCloseButton() {
        rl_close_bottom.setVisibility(View.VISIBLE);
        rl_close_right.setVisibility(View.GONE);
    }

    public void showRightCloseButton() {
        rl_close_bottom.setVisibility(View.GONE);
        rl_close_right.setVisibility(View.VISIBLE);
    }

    /**
     * Maps each flag to VISIBLE or GONE; GONE takes no layout space, so hidden buttons leave no
     * gaps. Needs initUI first, since the views are used without null checks.
     */
    public void updateButton() {

        if (is_show_screen_transfer) {
            rl_screen_transfer.setVisibility(View.VISIBLE);
        } else {
            rl_screen_transfer.setVisibility(View.GONE);
        }

        if (is_show_webswitch) {
            rl_webswitch.setVisibility(View.VISIBLE);
        } else {
            rl_webswitch.setVisibility(View.GONE);
        }

        if (is_show_detail) {
            rl_show_detail.setVisibility(View.VISIBLE);
        } else {
            rl_show_detail.setVisibility(View.GONE);
        }

        if (is_show_word) {
            rl_show_word.setVisibility(View.VISIBLE);
        } else {
            rl_show_word.setVisibility(View.GONE);
        }

        if (is_show_group) {
            rl_show_group.setVisibility(View.VISIBLE);
        } else {
            rl_show_group.setVisibility(View.GONE);
        }

        if (is_show_chapter) {
            rl_show_chapter.setVisibility(View.VISIBLE);
        } else {
            rl_show_chapter.setVisibility(View.GONE);
        }

        if (is_show_oral) {
            rl_show_oral.setVisibility(View.VISIBLE);
        } else {
            rl_show_oral.setVisibility(View.GONE);
        }

        if (is_show_subject) {
            rl_show_subject.setVisibility(View.VISIBLE);
        } else {
            rl_show_subject.setVisibility(View.GONE);
        }

        if (is_show_list) {
            rl_show_list.setVisibility(View.VISIBLE);
        } else {
            rl_show_list.setVisibility(View.GONE);
        }


        if (is_control_txt) {
            rl_control_txt.setVisibility(View.GONE);
        } else {
            rl_control_txt.setVisibility(View.GONE);
        }

        if (is_show_close_bottom) {
            rl_close_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_close_bottom.setVisibility(View.GONE);
        }

        if (is_show_close_right) {
            rl_close_right.setVisibility(View.VISIBLE);
        } else {
            rl_close_right.setVisibility(View.GONE);
        }

        if (is_show_prev) {
            rl_prev_page.setVisibility(View.VISIBLE);
        } else {
            rl_prev_page.setVisibility(View.GONE);
        }

        if (is_show_refresh) {
            rl_refresh.setVisibility(View.VISIBLE);
        } else {
            rl_refresh.setVisibility(View.GONE);
        }

    }

    /**
     * With no below area, image_url is ignored and nothing is loaded.
     */
    public void updateImageArea() {
        if (!is_need_below) {
            return;
        }
        SPViewUtil.loadImageSrcWithGIF(iv_image, image_url, R.mipmap.bk_black);
    }

    /**
     * The web view is bound lazily on first use; if the layout has none, the method returns and
     * loads nothing.
     */
    public void updateWebView() {

        if (my_web_view == null) {
            initWebView();
            if (my_web_view == null) {
                return;
            }
        }

        // Re-registers this view, the background color and the URL on every call, so clickRefresh
        // reloads with the current web_url.
        my_web_view.web_interface = this;
        my_web_view.settingOfBackgroundColor(background_color);
        my_web_view.updateUI(parent_activity, web_url);

    }

    public void initWebView() {
        // Finds the web view in the inflated layout, so initUI must have run; its item events are
        // routed into clickItem.
        my_web_view = (SPWebView) findViewById(R.id.web_view);

        my_web_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value, int position) {
                clickItem(action, value, position);
            }
        });

    }

    /**
     * Resizes rl_web_view_container, the inner container, whereas handleZoom resizes the outer
     * rl_web_view_area.
     */
    public void zoomIn() {

        int dpHeight = (int) MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfVideoViewZoom);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rl_web_view_container.getLayoutParams();
        param.height = dpHeight;
        rl_web_view_container.setLayoutParams(param);

    }

    public void zoomOut() {

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rl_web_view_container.getLayoutParams();
        param.height = LayoutParams.MATCH_PARENT;
        rl_web_view_container.setLayoutParams(param);

    }

    /**
     * Toggles size from is_full. It starts true, so the first call shrinks the area to
     * dpHeightOfIntroductionView and sets is_full false; a second call restores MATCH_PARENT.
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

    /**
     * handleFull and handlePart resize without touching is_full, so a later clickZoom still
     * decides from the previous flag.
     */
    public void handlePart() {
        handleZoom(false);
    }

    public void handleZoom(boolean full) {

        if (!full) {

            int dpHeight = (int) MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfIntroductionView);

            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rl_web_view_area.getLayoutParams();
            param.height = dpHeight;
            rl_web_view_area.setLayoutParams(param);

        } else {

            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rl_web_view_area.getLayoutParams();
            param.height = LayoutParams.MATCH_PARENT;
            rl_web_view_area.setLayoutParams(param);

        }

    }

    /**
     * Without the "chinese-english" member privilege, a hint screen is opened instead and no
     * browser is launched.
     */
    public void clickSource() {

        if (!PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
            SPViewUtil.openHintActivity(parent_activity, "no-source-weburl-privilege");
            return;
        }

        if (!TextUtils.isEmpty(source_url)) {
            SPWebView.openSystemBrowser(source_url);
        } else {
            SPWebView.openSystemBrowser(web_url);
        }

    }

    /**
     * When is_show_prev is false the previous page button is forced GONE. Otherwise it toggles
     * between VISIBLE and INVISIBLE, which keeps its slot so nearby buttons do not move.
     */
    @Override
    public void handleCloseButton(boolean visible) {

        if (!is_show_prev) {
            rl_prev_page.setVisibility(View.GONE);
            return;
        }

        if (visible) {
            rl_prev_page.setVisibility(View.VISIBLE);
        } else {
            rl_prev_page.setVisibility(View.INVISIBLE);
        }

    }

    //显示更多
    public void clickMore() {
        if (my_web_view != null) {
            my_web_view.clickMore();
        }
    }

    //隐藏更多
    public void clickHideMore() {
        if (my_web_view != null) {
            my_web_view.clickHideMore();
        }
    }

    /**
     * Null or empty actions are dropped. "event-more" is handled locally, "event-hide" is handled
     * and then forwarded as "event-hide-browsermore", "event-finish" is forwarded unchanged, and
     * any other action is ignored.
     */
    public void clickItem(String action, String value, int position) {

        String act = SPStringUtil.checkNull(action);

        if (SPStringUtil.isEmpty(act)) {
            return;
        }

        if (act.equals("event-more")) {

            clickShowBrowserMore();

        } else if (act.equals("event-hide")) {

            clickHideBrowserMore();

            if (viewListener != null) {
                viewListener.onClickItem("event-hide-browsermore", value, position);
            }

        } else if (act.equals("event-finish")) {

            if (viewListener != null) {
                viewListener.onClickItem(action, value, position);
            }

        }

    }
    //endregion

    private void updateSideIcon() {


    }

    //点击显示更多的功能
    private void clickShowBrowserMore() {

        // When the left button flag is set, the owner is told to hide its controls via
        // "event-control-singleclick" with value "hide".
        if (is_show_leftbutton_area) {

            if (ll_leftbutton_area != null) {
                ll_leftbutton_area.setVisibility(View.GONE);
            }

            clickButton("event-control-singleclick", "hide");
        }

        if (is_control_txt) {
            rl_control_txt.setVisibility(View.GONE);
        }

    }

    //隐藏点击更多的功能
    private void clickHideBrowserMore() {

        // Mirror of clickShowBrowserMore: sends "event-control-singleclick" with value "show" when
        // the left button flag is set.
        if (is_show_leftbutton_area) {

            if (ll_leftbutton_area != null) {
                ll_leftbutton_area.setVisibility(View.GONE);
            }

            clickButton("event-control-singleclick", "show");

        }

        if (is_control_txt) {
            rl_control_txt.setVisibility(View.GONE);
        }

    }

    /**
     * Forwards the action to the owner with position 0; when no listener is set the event is
     * dropped.
     */
    public void clickButton(String action, String value) {

        if (viewListener != null) {
            viewListener.onClickItem(action, value, 0);
        }

    }

    /**
     * Sends "hide" while is_show_leftbutton_area is true and "show" otherwise.
     */
    public void clickContrlText() {

        if (is_show_leftbutton_area) {
            clickButton("event-control-singleclick", "hide");
        } else {
            clickButton("event-control-singleclick", "show");
        }

    }

    /**
     * Reruns the whole updateUI pass, which reloads web_url through updateWebView.
     */
    public void clickRefresh() {
        updateUI();
    }

    //辅助webView 的方法
    //打开系统浏览器...
    public void openSystemBrowserActivity() {
        if (my_web_view != null) {
            my_web_view.openSystemBrowserActivity();
        }
    }

    public boolean canGoBack() {
        if (my_web_view != null) {
            return my_web_view.canGoBack();
        }
        return false;
    }

    /**
     * With no history to go back to, the previous page button is made INVISIBLE (or GONE when
     * is_show_prev is false) and the web view is left as it is.
     */
    public void goBack() {

        if (!canGoBack()) {
            handleCloseButton(false);
            return;
        }

        if (my_web_view != null) {
            my_web_view.goBack();
        }

    }

    public void stopWebView() {
        if (my_web_view != null) {
            my_web_view.onStopWebView();
        }
    }

    public void loadUrl(String url) {
        if (my_web_view != null) {
            my_web_view.loadUrl(url);
        }
    }

    /**
     * Returns true only when the web view exists and consumed the back key; false lets the caller
     * handle the key itself.
     */
    public boolean handleWhenBackKeydown() {

        if (my_web_view != null && my_web_view.handleWhenBackKeydown()) {
            return true;
        }

        return false;

    }

    //region click listener

    @Override
    public void onClick(View view) {

        try {

            // Each button id maps to one action string for the owner; any exception from a handler
            // is logged and the click is dropped.
            switch (view.getId()) {

                case R.id.rl_show_detail:

                    clickButton("event-opentxt-singleclick", "");

                    break;
                case R.id.rl_show_chapter:

                    clickButton("event-openchapter-singleclick", "");

                    break;
                case R.id.rl_show_group:

                    clickButton("event-opengroup-singleclick", "");

                    break;
                case R.id.rl_show_oral:

                    clickButton("event-openoral-singleclick", "");

                    break;
                case R.id.rl_show_subject:

                    clickButton("event-subject-singleclick", "");

                    break;
                case R.id.rl_show_list:

                    clickButton("event-showlist-singleclick", "");

                    break;
                case R.id.rl_screen_transfer:

                    clickButton("event-screentransfer-singleclick", "");

                    break;
                case R.id.rl_webswitch:

                    clickButton("event-webswitch-singleclick", "");

                    break;
                // Both close buttons send the same "event-finish" action, so the owner cannot tell
                // which one was tapped.
                case R.id.rl_close_right:

                    clickButton("event-finish", "");

                    break;
                case R.id.rl_close_bottom:

                    clickButton("event-finish", "");

                    break;
                case R.id.rl_show_word:

                    clickButton("event-openword-singleclick", "");

                    break;
                case R.id.rl_left_side:

                    if (viewListener != null) {
                        viewListener.onClickItem("event-side-singleclick", "", 0);
                    }

                    break;
                case R.id.rl_prev_page:

                    goBack();

                    break;
                case R.id.rl_refresh:

                    clickRefresh();

                    break;
                case R.id.rl_control_txt:

                    clickContrlText();

                    break;

                // The source row and its icon share one handler, so a tap on either runs the same
                // privilege check.
                case R.id.rl_source:
                case R.id.iv_source:

                    clickSource();

                    break;

                case R.id.rl_mask:

                    clickCover();

                    break;

            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }
    //endregion

    //region webView lifecycle
    public void onResume() {

    }

    /**
     * The host should call onPause and onDestroy from its own lifecycle; onResume does nothing
     * here.
     */
    public void onPause() {
        if (my_web_view != null) {
            my_web_view.onPause();
        }
    }

    public void onDestroy() {

        if (my_web_view != null) {
            my_web_view.onDestroy();
        }

    }
    //endregion

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // With gestures disabled, every touch passes through to the children untouched.
        if (!is_need_updown_gesture) {
            return false;
        }

        float upX = 0;
        float upY = 0;

        boolean flag = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                float moveX2 = ev.getX();
                float moveY2 = ev.getY();

                if (moveX1 == -1) {
                    moveX1 = moveX2;
                    moveY1 = moveY2;
                } else {
                    moveX1 = -1;
                    moveY1 = -1;
                }

                break;
            case MotionEvent.ACTION_UP:
                upX = ev.getX();
                upY = ev.getY();

                // Only ACTION_UP can return true. When it does, the standard ViewGroup rules send
                // the child an ACTION_CANCEL, so a recognized swipe is not also taken as a tap in
                // the web view.
                flag = handleMotion(downX, downY, upX, upY);

                break;
        }

        return flag;

    }

    /**
     * If dp10 resolves to 20 px, a drag from (100,400) to (110,300) gives distanceX 10 and
     * distanceY 100. Since 100 > 20 and 10 < 100 it counts as up/down, and endY < startY leads to
     * slideUpwards.
     */
    public boolean handleMotion(float startX, float startY, float endX, float endY) {

        float distanceX = Math.abs(endX - startX);  //两点之差的绝对值
        float distanceY = Math.abs(endY - startY);  //两点之差的绝对值

        boolean isUpDown = distanceY > Min_Distance_Y_When_UpDown && distanceX < distanceY;
        boolean isLeftRight = distanceX > Min_Distance_X_When_LeftRight && distanceY < distanceX;

        //起点在底部区域时不处理左右滑动
        boolean isBottom = startY > rl_web_view_area.getHeight() - 100;

        // Vertical swipes win over horizontal ones. A horizontal swipe starting within 100 px of
        // the area's bottom is ignored; with height 800, a startY of 750 exceeds 700 and is
        // skipped.
        if (isUpDown) {
            return handleMotionByUpDown(startX, startY, endX, endY);
        } else if (isLeftRight && !isBottom) {
            return handleMotionByLeftRight(startX, startY, endX, endY);
        }

        return false;

    }

    public boolean handleMotionByUpDown(float startX, float startY, float endX, float endY) {

        // A drag with endY less than or equal to startY counts as upward.
        boolean isUp = endY > startY ? false : true;

        try {

            if (isUp) {
                slideUpwards();
            } else {
                slideDownwards();
            }

        } catch (Exception e) {

            LogUtil.printError("Error MaterialUnitSnapshotView onInterceptTouchEvent: " + e);

        }

        // Returns true even when no listener is set, so a recognized vertical swipe is still
        // intercepted.
        return true;

    }

    public void slideUpwards() {

        try {

            if (listener != null) {
                listener.onSlideUpwards();
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    public void slideDownwards() {

        try {

            if (listener != null) {
                listener.onSlideDownwards();
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    public boolean handleMotionByLeftRight(float startX, float startY, float endX, float endY) {

        // isLeft is true when endX is not less than startX, so a drag toward larger x calls
        // slideToLeft and a drag toward smaller x calls slideToRight.
        boolean isLeft = endX < startX ? false : true;

        try {

            if (isLeft) {
                slideToLeft();
            } else {
                slideToRight();
            }

        } catch (Exception e) {

            LogUtil.printError("Error SPWebEmbeddedView handleMotionByLeftRight: " + e);

        }

        return true;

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
     * The onViewListener receives every action string produced by clickButton, clickItem,
     * clickCover and the side button.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnButtonListener(onButtonListener listener) {
        this.buttonListener = listener;
    }

    /**
     * The onMyListener receives the four swipe callbacks from handleMotion; without it, swipes are
     * still intercepted but nothing reacts.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks fired by slideUpwards, slideDownwards, slideToLeft and slideToRight after
     * handleMotion classifies a swipe.
     */
    public interface onMyListener {
        void onSlideUpwards();

        void onSlideDownwards();

        void onSlideToLeft();

        void onSlideToRight();
    }

    public interface onButtonListener {

        void onClickOpenTxt();

        void onClickOpenWord();

        void onClickOpenWordGroup();

        void onClickOpenBookSection();

        void onClickControlText();

        void onClickScreenTransfer();

        void onClickLeftButton5();

        void onClickRightButton5();

        void onClickShowList();

        void onClickWebSwitch();

    }

}
