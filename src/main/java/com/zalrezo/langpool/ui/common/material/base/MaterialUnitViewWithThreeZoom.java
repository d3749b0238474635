/*
 * Shows one learning material as a web view above a list of paragraphs, with a tool bar, and lets
 * the user cycle among three layouts: web and paragraphs together, paragraphs only, or web only. A
 * caller sets the public fields (URLs, paragraph list, parent activity, listener) and then calls
 * updateUI. That call inflates the layout once, then refreshes the embedded web view, the
 * paragraph area, the layout choice and the tool bar, in that order. The current layout and the
 * one saved before a landscape rotation are static, so all instances share them and a new instance
 * opens in the layout last used. Swipes, tool-bar clicks and video switches are reported back to
 * the host through onMyListener.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebOneView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

/**
 * 注意：由外部调用updateUI。
 */
public class MaterialUnitViewWithThreeZoom extends RelativeLayout implements View.OnClickListener, ParagraphAreaView.onMyListener {
    /**
     * The three layouts; zoom_type and zoom_type_history hold one of these constant references,
     * and every branch compares them with ==.
     */
    public static final String Both_Web_And_Paragraph = "all";
    public static final String Only_Paragraph = "paragraph";
    public static final String Only_Web = "web";
    /**
     * Shared by every instance of this view, so changing the layout in one instance changes the
     * starting layout of the others.
     */
    private static String zoom_type = Both_Web_And_Paragraph;
    /**
     * Layout in effect when the screen last turned to landscape; it is restored on return to
     * portrait and stays null until the first landscape change.
     */
    private static String zoom_type_history;
    public String web_url;
    public List<ParagraphBean> paragraph_list;
    public String material_id;
    public Activity parent_activity;

    //for 教学视频
    public String teaching_url;
    public boolean is_show_teaching = false;
    /**
     * Read from settings when the view is built, then toggled and saved back by onClickSwitchMode;
     * ParagraphAreaView reads it through onIsTextMode.
     */
    private boolean is_text_mode = SettingEntity.typeOfTextModeByExample();

    //控件
    private RelativeLayout rl_paragraph_area;
    private ParagraphAreaView paragraph_area_view;
    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;

    //Three
    private RelativeLayout rl_top;
    private RelativeLayout rl_web_one_view;
    private SPWebOneView web_one_view;
    private SPWebEmbeddedView web_embedded_view;

    public MaterialUnitViewWithThreeZoom(Context context) {
        super(context);
    }

    public MaterialUnitViewWithThreeZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialUnitViewWithThreeZoom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        try {
            // web_one_view is null only before inflation, so it guards initUI to run once per
            // instance; parent_activity must already be set because initUI measures the screen
            // through it.
            if(web_one_view == null){
                initUI();
            }

            updateData();
            updateWebEmbeddedView();//Single Only
            updateParagraphAreaView();//Single Only
            configZoom();
            updateToolAreaView();//just handler
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateUI(String type, String pattern, String sentence) {

    }

    private void updateData() {

    }

    //zoom
    private void configZoom() {
        // A null list leaves nothing for the paragraph area, so web only is forced and stored in
        // the static zoom_type, where it carries over to other instances until a show method
        // changes it.
        if(paragraph_list == null){
            zoom_type = Only_Web;
            showOnlyWeb();
        } else if(zoom_type == Both_Web_And_Paragraph){
            showWebAndParagraph();
        } else if(zoom_type == Only_Paragraph){
            showOnlyParagraph();
        } else {
            showOnlyWeb();
        }
    }

    private void initUI() {
        if(web_one_view != null){
            return;
        }

        //inflate and init
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.material_unit_view_with_three_zoom, this);
        web_embedded_view = (SPWebEmbeddedView)findViewById(R.id.web_embedded_view);
        rl_top = (RelativeLayout)findViewById(R.id.rl_top);
        rl_web_one_view = (RelativeLayout)findViewById(R.id.rl_web_one_view);
        web_one_view = (SPWebOneView)findViewById(R.id.web_one_view);
        rl_paragraph_area = (RelativeLayout)findViewById(R.id.rl_paragraph_area);
        paragraph_area_view = (ParagraphAreaView)findViewById(R.id.paragraph_area_view);

        rl_tool_area = (RelativeLayout)findViewById(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd)findViewById(R.id.tool_area_view);

        // Swipe thresholds for onInterceptTouchEvent, read from dimension resources once the
        // layout is inflated.
        Max_Head_X = MyUtil.getResuolt().getDimension(R.dimen.dp50);
        Min_Distance_Y = MyUtil.getResuolt().getDimension(R.dimen.dp20);
        Max_Distance_Y = MyUtil.getResuolt().getDimension(R.dimen.dp120);
        Min_Distance_X = MyUtil.getResuolt().getDimension(R.dimen.dp100);
        Screen_Height_Half = SPViewUtil.getScreenHeight(parent_activity) / 2;
    }

    public void updateWebEmbeddedView(){
        web_embedded_view.parent_activity = parent_activity;
        // analyzeWebURL picks the teaching page or the shared page according to is_show_teaching.
        web_embedded_view.web_url = analyzeWebURL();
        web_embedded_view.is_show_refresh = false;
        web_embedded_view.is_show_prev = false;
        web_embedded_view.settingOfBackgroundColor(0);
        web_embedded_view.updateUI();
    }

    public String analyzeWebURL(){
        if(!is_show_teaching){
            return this.web_url;
        } else {
            return teaching_url;
        }
    }

    /**
     * Called from switchVideo after the flag flips, so the full web view loads whichever page the
     * new flag selects.
     */
    public void updateWebView(){
        web_one_view.parent_activity = parent_activity;
        if(!is_show_teaching){
            web_one_view.web_url = this.web_url;
        } else {
            web_one_view.web_url = teaching_url;
        }
        web_one_view.is_show_refresh = true;//默认开启
        web_one_view.is_show_prev = false;//off 第一步始终不显示向左按钮
        web_one_view.settingOfBackgroundColor(0);
        web_one_view.updateUI();
    }

    //切换视频
    public void switchVideo(){
        // Without a teaching URL there is nothing to switch to, so the flag, the page and the
        // listener are all left untouched.
        if(SPStringUtil.isEmpty(teaching_url)) return;

        if(is_show_teaching){
            is_show_teaching = false;
            ToastUtil.show("切换至《分享视频》");
        } else {
            is_show_teaching = true;
            ToastUtil.show("切换至《讲解视频》");
        }
        updateWebView();
        // Lets the host record which video is now showing.
        if(listener != null) listener.onUpdateSwitchVideo(is_show_teaching);
    }

    //是否显示讲解视频
    public boolean isShowingTeaching(){
        return is_show_teaching;
    }

    //载入Zoom值
    public String loadZoomType(){
        return zoom_type;
    }

    private void updateParagraphAreaView(){
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.source_type = "material";
        paragraph_area_view.is_show_audio = true;//设置显示音频按钮
        paragraph_area_view.listener = this;

        // The area is wired up before this check, so a null list still gets its listener and
        // settings; only the content load is skipped.
        if(paragraph_list == null) return;
        int size = paragraph_list.size();
        // Appends a closing item of type done to the caller's own list, and the check on the last
        // element stops repeated updateUI calls from adding more. Example: three items ending in a
        // text item become four with a trailing done item; a second call sees done last and adds
        // nothing. An empty list becomes a single done item.
        if(size == 0 || !"done".equals(paragraph_list.get(size - 1).getType())){
            //补一个空的, type:done
            ParagraphBean bean = new ParagraphBean();
            bean.setType("done");
            bean.setText("");
            paragraph_list.add(bean);
        }

        //设置Web点击的监听器
        paragraph_area_view.setOnMaterialListener(new ParagraphAreaView.onMaterialListener() {
            @Override
            public void clickItemWithWeb(int position) {

            }

            @Override
            public String getItemType(int position) {
                return "";
            }

            @Override
            public ParagraphBean getItemBean(int position) {
                return null;
            }

            @Override
            public String onLoadTitle() {
                if(listener != null){
                    return listener.onLoadTitle();
                } else {
                    return "";
                }
            }

            @Override
            public String onLoadSeqString() {
                if(listener != null){
                    return listener.onLoadSeqString();
                } else {
                    return "";
                }
            }
        });

        paragraph_area_view.updateUI(paragraph_list);
    }


    @Override
    public boolean onIsTextMode() {
        return is_text_mode;
    }

    @Override
    public void onClickSwitchMode(int position) {
        // SettingEntity computes the next mode and it is saved at once, so views that read the
        // setting later start in the same mode; only the item at position is redrawn.
        is_text_mode = SettingEntity.clickSwitchTextMode(is_text_mode);
        SettingEntity.saveTypeOfTextModeByExample(is_text_mode);
        if(paragraph_area_view != null){
            paragraph_area_view.updateAdapter(position);
        }
    }

    // Listener Tool Area View ////////////////////////////////////////////////////////////////////////////////////////
    public void updateToolAreaView(){
        // The outline list comes from the host; with no listener it stays null and the smaller
        // button set is used.
        List<OutlineBean> list = null;
        if(listener != null){
            list = listener.onLoadProfileList();
        }

        //设置显示按钮
        if(list != null && list.size() >= 2){
            tool_area_view.settingOfVisibility(false, true, true, true, false);
        } else {
            tool_area_view.settingOfVisibility(false, false, true, false, false);
        }

        //设置播放顺序
        tool_area_view.settingOfListPlay(false);
        // The handlers are set again on every call, including the call from clickMiddle, and they
        // read this view's fields when clicked.
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst(){
                switchVideo();
            }

            @Override
            public void clickSecond() {
                if(listener != null) listener.onClickPrevHandle();
            }

            @Override
            public void clickThird() {
                clickMiddle();
            }

            @Override
            public void clickForth() {
                if(listener != null) listener.onCLickNextHandle();
            }

            @Override
            public void clickFifth() {
                // Opens the search screen with request code 0, so any result arrives in
                // parent_activity's onActivityResult.
                Intent i = new Intent(MyApplication.getContext(), FindActivity.class);
                parent_activity.startActivityForResult(i, 0);
            }
        });
        tool_area_view.updateUI(parent_activity);
    }

    //是否所有项已经完全播放完了
    @Override
    public boolean isDone(){
        return false;
    }

    //最后两个控件的实现 /////////////////////////////////////////////////////////////////////////////////////////////
    //点击标题: 回到顶部
    public void clickTitle(){
        if(paragraph_area_view != null){
            paragraph_area_view.backTop();
        }
    }

    //查看原文
    public void clickSource(){
        // Without the membership privilege a hint screen opens instead, and the browser does not
        // open.
        if(!PrivilegeEntity.isHasMemberPrivilege("chinese-english")){
            SPViewUtil.openHintActivity(parent_activity, "no-source-weburl-privilege");
            return;
        }

        //打开网页
        SPWebView.openSystemBrowser(this.web_url);
    }

    //点击中间:切换Web View
    public void clickMiddle(){
        // Cycles in a fixed order: both, then paragraphs only, then web only, then both again; the
        // tool bar is rebuilt afterwards.
        if(zoom_type == Both_Web_And_Paragraph){
            showOnlyParagraph();
        } else if(zoom_type == Only_Paragraph){
            showOnlyWeb();
        } else {
            showWebAndParagraph();
        }
        updateToolAreaView();
    }

    public void showWebAndParagraph(){
        //Web View
        rl_web_one_view.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rl_web_one_view.getLayoutParams();
        // The web area gets a fixed height from resources and no margins, and the paragraph area
        // fills the rest by being anchored below it.
        int web_area_height = (int)MyUtil.getResuolt().getDimension(R.dimen.web_area_height);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = web_area_height;
        layoutParams.setMargins(0, 0, 0, 0);
        rl_web_one_view.setLayoutParams(layoutParams);

        //Paragraph
        rl_paragraph_area.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)rl_paragraph_area.getLayoutParams();
        layoutParams2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.addRule(RelativeLayout.BELOW, rl_web_one_view.getId());

        rl_paragraph_area.setLayoutParams(layoutParams2);
        zoom_type = Both_Web_And_Paragraph;

        //更新标题
        if(listener != null) listener.onUpdateTitle("");
    }

    //只显示分段
    public void showOnlyParagraph(){
        //Web View
        rl_web_one_view.setVisibility(INVISIBLE);
        //Paragraph
        rl_paragraph_area.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rl_paragraph_area.getLayoutParams();
        // addRule replaces the earlier BELOW anchor, so the paragraph area moves up under rl_top
        // into the space that the invisible web area still holds.
        layoutParams.addRule(RelativeLayout.BELOW, rl_top.getId());
        rl_paragraph_area.setLayoutParams(layoutParams);
        zoom_type = Only_Paragraph;

        //更新标题
        if(listener != null) listener.onUpdateTitle("");
    }

    //只显示Web
    public void showOnlyWeb(){
        //Web View
        rl_web_one_view.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rl_web_one_view.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The bottom margin equals the tool-area height, so the full-height web view ends above
        // the tool bar; showWebAndParagraph sets the margins back to zero.
        int margin_bottom = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfToolArea);
        layoutParams.setMargins(0, 0, 0, margin_bottom);
        rl_web_one_view.setLayoutParams(layoutParams);
        //Paragraph
        rl_paragraph_area.setVisibility(INVISIBLE);
        zoom_type = Only_Web;

        //更新标题
        if(listener != null) listener.onUpdateTitle("");
    }
    //重载 //////////////////////////////////////////////
    @Override
    public void onClickFirstInMiddleToolArea() {

    }

    @Override
    public void onClickSecondInMiddleToolArea() {

    }

    @Override
    public void onClickFourInMiddleToolArea() {

    }

    @Override
    public void onClickFifthInMiddleToolArea() {

    }

    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return false;
    }

    @Override
    public void clickDone() {

    }

    @Override
    public void clickItemWithWeb(int position) {

    }

    @Override
    public void onClickText(int position) {
    }

    @Override
    public void onClickText1(int position) {

    }

    @Override
    public void onClickTextByExampleTextMode(int position) {

    }

    //横、竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            // Saved before anything changes, so portrait can restore it; landscape hides the tool
            // area, so the web view loses its bottom margin.
            zoom_type_history = zoom_type;
            //设置层
            rl_tool_area.setVisibility(GONE);

            // Both panes become web only; zoom_type is then Only_Web, so the next check also runs
            // and clears the margin that showOnlyWeb just set.
            if(zoom_type == Both_Web_And_Paragraph){
                showOnlyWeb();

                //设置Web View的位置
                RelativeLayout.LayoutParams layoutParams_tool_bar = (RelativeLayout.LayoutParams)rl_web_one_view.getLayoutParams();
                layoutParams_tool_bar.setMargins(0, 0, 0, 0);
            }

            if(zoom_type == Only_Web){
                RelativeLayout.LayoutParams layoutParams_tool_bar = (RelativeLayout.LayoutParams)rl_web_one_view.getLayoutParams();
                layoutParams_tool_bar.setMargins(0, 0, 0, 0);
            }
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            // Puts the tool-bar margin back before the tool area reappears.
            if(zoom_type == Only_Web){
                //设置Web View
                RelativeLayout.LayoutParams layoutParams_tool_bar = (RelativeLayout.LayoutParams)rl_web_one_view.getLayoutParams();
                layoutParams_tool_bar.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams_tool_bar.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                int tool_bar_height = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfToolArea);
                layoutParams_tool_bar.setMargins(0, 0, 0, tool_bar_height);
            }

            //设置层
            rl_tool_area.setVisibility(VISIBLE);
            // Restores the saved layout; if no landscape change has happened yet, the history is
            // null and the else branch shows web only. Example: both panes, rotate to landscape
            // (web only), rotate back; the history says both, so both panes return.
            if(zoom_type_history == Both_Web_And_Paragraph){
                showWebAndParagraph();
            } else if(zoom_type_history == Only_Paragraph){
                showOnlyParagraph();
            } else {
                showOnlyWeb();
            }
        }
    }

    //onPauseForWebView
    public void stopWebView(){
        if (web_one_view != null) {
            web_one_view.stopWebView();
        }
    }

    /**
     * Stopping the web view on pause depends on a setting, while the paragraph area is paused in
     * every case.
     */
    public void onPause() {
        //是否资源回收
        if(SettingEntity.isNeedStopWebViewWhenPause()){
            //WebView停止
            stopWebView();
        }
        if(paragraph_area_view != null) paragraph_area_view.onPause();
    }

    public void onResume() {
        if(paragraph_area_view != null) paragraph_area_view.onResume();
    }

    public void onDestroy() {
        // Unlike onPause, the web view is stopped here without checking the setting.
        stopWebView();
        if(paragraph_area_view != null) paragraph_area_view.onDestroy();
    }

    // 最外界滑动 ////////////////////////////////////////////////////////////////////////////////////////////
    float downX = 0;
    float downY = 0;
    private float Max_Head_X;
    private float Min_Distance_Y;
    private float Max_Distance_Y;
    private float Min_Distance_X;
    private float Screen_Height_Half;//屏幕高度/2
    /**
     * Only ACTION_UP can take the gesture. It is a horizontal swipe when x travel exceeds
     * Min_Distance_X and y travel lies strictly between Min_Distance_Y and Max_Distance_Y. It is
     * an edge swipe when it started left of Max_Head_X with the same x test and any y travel below
     * the maximum. Example with thresholds 100, 20, 120 and 50 px: down at x 200, up 150 px across
     * and 30 px lower is a swipe; 150 px across and 5 px lower is not, unless down x was under 50.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float endX, endY;
        boolean is_swipe_x = false;
        boolean is_swipe_head = false;

        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                //移动
                endX = ev.getX();
                break;

            case MotionEvent.ACTION_UP:
                //抬起
                endX = ev.getX();
                endY = ev.getY();
                float distanceX = Math.abs(endX - downX);
                float distanceY = Math.abs(endY - downY);
                if(distanceX > Min_Distance_X && distanceY < Max_Distance_Y && distanceY > Min_Distance_Y){
                    is_swipe_x = true;
                }
                if(downX < Max_Head_X && distanceX > Min_Distance_X && distanceY < Max_Distance_Y){
                    is_swipe_head = true;
                }

                // On a match the host is asked to go to the first item and true is returned,
                // taking the event from the children; if the callback throws, the error is logged
                // and false is returned.
                if(is_swipe_x || is_swipe_head) {
                    try{
                        if(listener != null) listener.onSwitchToFirst();
                        return true;
                    } catch (Exception e){
                        LogUtil.printError("Error MaterialUnitView onInterceptTouchEvent: " + e);
                    }
                }
                break;
        }
        return false;
    }
    //MyListener, 接口回调
    public interface onMyListener {
        /**
         * Callbacks the host supplies for navigation, outline and title data, and video switches;
         * every call in this view checks the listener for null first.
         */
        public void onSwitchToFirst();

        public void onClickPrevHandle();
        public void onCLickNextHandle();
        public boolean onIsShowFirst();

        public List<OutlineBean> onLoadProfileList();
        public String onLoadTitle();
        public String onLoadSeqString();
        public void onUpdateTitle(String title);
        public void onUpdateSwitchVideo(boolean is_show_teaching);
    }
    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }
    private onMyListener listener;

    @Override
    public void onClick(View v) {}
}
