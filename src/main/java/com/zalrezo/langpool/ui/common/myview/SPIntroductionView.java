/*
 * Shows a lesson's introduction video inside an embedded SPWebOneView and lets the user switch
 * between three video kinds and three display sizes. The caller sets parent_activity and the
 * subject, category and object keys, then calls updateUI. updateUI resolves a teaching, clip and
 * connecting URL through IntroductionEntity, with random material as the fallback for clip and
 * connecting. It then picks one URL by video_type_selected and hands it to the web view. The
 * resolved URLs, introduction_bean, video_type_selected and zoom_stat are shared state read by the
 * click, query and rotation handlers, and statInit clears the selection and URLs so the next
 * updateUI loads again.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExpandEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.web.SPWebOneView;
import com.zalrezo.langpool.utils.LogUtil;

public class SPIntroductionView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_my_web_view;
    private SPWebOneView my_web_view;

    public Activity parent_activity;

    private onMyListener listener;

    /**
     * Final URL chosen by analyzeURL from the fields below; each *_random field holds the fallback
     * that analyzeURL uses when the matching specific URL is empty or null.
     */
    private String web_url;//URL对应的路径
    private String web_url_teaching;
    private String web_url_clip;
    private String web_url_connecting;
    private String web_url_teaching_random;
    private String web_url_clip_random;
    private String web_url_connecting_random;


    /**
     * Subject, category and object keys feed the IntroductionEntity lookups and must be set before
     * updateUI. Inside this class moduleName_selected is only cleared by statInit.
     */
    public String subject_selected;
    public String moduleName_selected;
    public String categoryID_selected;
    public String objectID_selected;

    public SPIntroductionView(Context context) {
        super(context);
    }

    public SPIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPIntroductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //=============================================updateUI=======================================
    public void updateUI() {
        // Data is resolved before the layout is inflated, and then the chosen URL is loaded. Any
        // exception is logged and swallowed, so a failed update leaves the view as it was instead
        // of crashing the host screen.
        try {
            updateData();
            if(my_web_view == null) {
                initUI();
            }
            updateWebView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }
    /**
     * Does the same preparation as updateUI, but only reinitializes the web view's own UI, without
     * choosing or loading a URL.
     */
    public void updateUIExpceptWebView() {
        try {
            updateData();
            if(my_web_view == null) {
                initUI();
            }
            if(my_web_view != null) {
                my_web_view.initUI();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Inflates the layout into this view and caches both children. The update methods call it only
     * while my_web_view is null, because another call would attach the layout a second time.
     */
    public void initUI(){
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.introduction_view, this);

        rl_my_web_view = (RelativeLayout) findViewById(R.id.rl_my_web_view);
        my_web_view = (SPWebOneView) findViewById(R.id.my_web_view);
    }
    /**
     * Fills defaults on first use: zoom_stat -1 becomes 1 (partial), and an empty type becomes
     * reading-video, so analyzeURL picks the teaching URL.
     */
    public void updateData() {
        if (zoom_stat == -1) {
            zoom_stat = 1;
        }

        if (SPStringUtil.isEmpty(video_type_selected)) {
            video_type_selected = "reading-video";
        }

        updateWebURL();
    }
    public void updateWebURL(){
        // Lookups run only while all three specific URLs are null, so repeated updateUI calls
        // reuse the first result until statInit resets them. If every lookup leaves all three
        // null, the next call repeats the lookups.
        if (web_url_teaching == null && web_url_clip == null && web_url_connecting == null) {
            // Loaded once and passed into all three lookups below; the isExist methods also depend
            // on it being non-null.
            if (introduction_bean == null) {
                introduction_bean = IntroductionEntity.loadOutlineBeanByIntroduction(subject_selected, categoryID_selected, objectID_selected);
            }
            OutlineBean teaching_bean = IntroductionEntity.loadOutlineBeanByTeaching(subject_selected, categoryID_selected, introduction_bean);
            if (teaching_bean != null) {
                web_url_teaching = teaching_bean.getWeburl();
            }
            // TextUtils.isEmpty covers both a missing bean and a bean with an empty URL, so either
            // case fills the fallback.
            if (TextUtils.isEmpty(web_url_teaching)) {
                analyzeTeachingRandomURL();
            }

            OutlineBean clip_bean = IntroductionEntity.loadOutlineBeanByClip(subject_selected, introduction_bean);
            if (clip_bean != null) {
                web_url_clip = clip_bean.getWeburl();
            }
            if (TextUtils.isEmpty(web_url_clip)) {
                //随机加载一个
                analyzeClipRandomURL();
            }

            OutlineBean connecting_bean = IntroductionEntity.loadOutlineBeanByConnecting(subject_selected, introduction_bean);
            if (connecting_bean != null) {
                web_url_connecting = connecting_bean.getWeburl();
            }
            if (TextUtils.isEmpty(web_url_connecting)) {
                analyzeConnectingRandomURL();
            }
        }
    }
    /**
     * The teaching fallback is always the empty string, so reading-video yields an empty URL when
     * no teaching URL exists.
     */
    public void analyzeTeachingRandomURL(){
        web_url_teaching_random = "";
    }
    public void analyzeClipRandomURL(){
        // A random clip material ID is turned into its base material outline. A missing outline
        // leaves the fallback as an empty string rather than null.
        String material_id = IntroductionEntity.loadClipMaterialIDByRandom("chinese-english".replace("_","-"));
        OutlineBean material_bean = MaterialEntity.loadOutlineOfBaseMaterial(material_id);
        if (material_bean == null) {
            web_url_clip_random = "";
        }else {
            web_url_clip_random = material_bean.getWeburl();
        }
    }
    public void analyzeConnectingRandomURL(){
        // Same as the clip fallback, but the random ID comes from ExpandEntity with the fixed
        // "laugh" key.
        String material_id = ExpandEntity.loadConnectingMaterialIDByRandom("chinese-english","laugh");
        OutlineBean material_bean = MaterialEntity.loadOutlineOfBaseMaterial(material_id);
        if (material_bean == null) {
            web_url_connecting_random = "";
        }else {
            web_url_connecting_random = material_bean.getWeburl();
        }
    }

    /**
     * Clears the selection keys, introduction_bean and the resolved URLs while keeping
     * video_type_selected and zoom_stat. The next updateUI then repeats the lookups for the new
     * keys and keeps the chosen kind and size.
     */
    public void statInit() {
        introduction_bean = null;

        web_url = null;//URL对应的路径
        web_url_teaching = null;
        web_url_clip = null;
        web_url_connecting = null;
        web_url_clip_random = null;
        web_url_connecting_random = null;

        subject_selected = null;
        moduleName_selected = null;
        categoryID_selected = null;
        objectID_selected = null;
    }

    /**
     * Maps the stored setting to one of the three known types. reading-video and clip-video pass
     * through, and an empty or any other value becomes connecting-video; for example, "clip-video"
     * returns "clip-video" and "abc" returns "connecting-video".
     */
    public String loadDefaultVideoType() {
        String default_type = SettingEntity.loadDefaultVideoType("chinese-english");
        if (default_type.isEmpty()) {
            default_type = "connecting-video";
        }else if (default_type.equals("reading-video")) {
            default_type = "reading-video";
        }else if (default_type.equals("clip-video")) {
            default_type = "clip-video";
        }else {
            default_type = "connecting-video";
        }
        return default_type;
    }

    /**
     * Requires initUI to have run first. It shows the web area, picks the URL and sends the same
     * value as both web_url and source_url before reloading the web view.
     */
    public void updateWebView(){
        rl_my_web_view.setVisibility(VISIBLE);
        my_web_view.parent_activity = parent_activity;
        my_web_view.is_full = false;

        analyzeURL();

        my_web_view.web_url = web_url;
        my_web_view.source_url = web_url;
        my_web_view.updateUI();
    }

    /**
     * An empty type or reading-video selects the teaching URL, clip-video selects the clip URL,
     * and any other type selects the connecting URL. Each falls back to its random URL when the
     * specific one is empty; for example, clip-video with web_url_clip null loads
     * web_url_clip_random.
     */
    public void analyzeURL(){
        //分析URL
        if (!SPStringUtil.isEmpty(video_type_selected) && !video_type_selected.equals("reading-video")) {
            if (video_type_selected.equals("clip-video")) {
                if (TextUtils.isEmpty(web_url_clip)) {
                    web_url = web_url_clip_random;
                }else {
                    web_url = web_url_clip;
                }
            }else {
                if (TextUtils.isEmpty(web_url_connecting)) {
                    web_url = web_url_connecting_random;
                }else {
                    web_url = web_url_connecting;
                }
            }
        }else {
            if (TextUtils.isEmpty(web_url_teaching)) {
                web_url = web_url_teaching_random;
            } else {
                web_url = web_url_teaching;
            }
        }
    }

    /**
     * Always true, whichever URLs were resolved.
     */
    public boolean isShowVideoArea(){
        return true;
    }

    /**
     * Loads a blank page into the web view so playback stops; onDestroy calls this before
     * destroying it.
     */
    public void stopWebView(){
        if(my_web_view!=null) {
            my_web_view.loadUrl("about:blank");
        }
    }

    /**
     * Null until updateWebURL loads it; statInit sets it back to null so the next lookup reloads
     * it.
     */
    public OutlineBean introduction_bean;
    /**
     * Starts empty. updateData turns an empty value into reading-video, and the click methods set
     * one of the three type strings.
     */
    public String video_type_selected = "";




    //============================================================布局和切换视频=====开始
    //0 隐藏，1 局部显示，2 全屏
    public int zoom_stat = -1;


    /**
     * Tapping the kind that is already selected toggles between hidden (0) and partial (1), so
     * full screen goes to hidden. Tapping another kind selects it and reloads at partial size
     * through switchVideo; the clip and connecting handlers follow the same rule.
     */
    public void clickTeachingVideo(){
        if (video_type_selected.equals("reading-video")) {
            if(zoom_stat == 0){
                showIntroductionView(1);
            }else {
                showIntroductionView(0);
            }
        }else {
            video_type_selected = "reading-video";
            switchVideo();
        }
    }
    public void clickClipVideo(){
        if (video_type_selected.equals("clip-video")) {
            if(zoom_stat == 0){
                showIntroductionView(1);
            }else {
                showIntroductionView(0);
            }
        }else {
            video_type_selected = "clip-video";
            switchVideo();
        }
    }
    public void clickConnectingVideo(){
        if (video_type_selected.equals("connecting-video")) {
            if(zoom_stat == 0){
                showIntroductionView(1);
            }else {
                showIntroductionView(0);
            }
        }else {
            video_type_selected = "connecting-video";
            switchVideo();
        }
    }

    public boolean isSelectedTeachingVideo(){
        return video_type_selected != null && video_type_selected.equals("reading-video");
    }
    public boolean isSelectedClipVideo(){
        return video_type_selected != null && video_type_selected.equals("clip-video");
    }
    public boolean isSelectedConnectingVideo(){
        return video_type_selected != null && video_type_selected.equals("connecting-video");
    }

    /**
     * Checks only the specific URL, not the random fallback, so a kind shown from random material
     * still counts as absent. All three checks return false before introduction_bean is loaded.
     */
    public boolean isExistTeachingVideo(){
        if (introduction_bean == null) {
            return false;
        }else {
            return !TextUtils.isEmpty(web_url_teaching);
        }
    }
    public boolean isExistClipVideo(){
        if (introduction_bean == null) {
            return false;
        }else {
            return !TextUtils.isEmpty(web_url_clip);
        }
    }
    public boolean isExistConnectingVideo(){
        if (introduction_bean == null) {
            return false;
        }else {
            return !TextUtils.isEmpty(web_url_connecting);
        }
    }

    /**
     * Cycles the size: partial goes to hidden, full goes to partial, and hidden or the initial -1
     * goes to full.
     */
    public void clickIntroduction(){
        if(zoom_stat == 1){
            showIntroductionView(0);
        }else if(zoom_stat == 2){
            showIntroductionView(1);
        }else {
            showIntroductionView(2);
        }
    }


    /**
     * Forces partial size and reloads the web view with the URL for the newly selected type, then
     * asks it to lay out in partial mode.
     */
    public void switchVideo() {
        zoom_stat = 1;
        updateWebView();
        rl_my_web_view.setVisibility(VISIBLE);
        my_web_view.handlePart();
    }

    /**
     * Stores the size first and then applies it; a value other than 0, 1 or 2 is stored but
     * changes nothing on screen. Hidden uses INVISIBLE, so the web area keeps its space in the
     * layout.
     */
    public void showIntroductionView(int stat) {
        zoom_stat = stat;

        if (zoom_stat == 2) {
            rl_my_web_view.setVisibility(VISIBLE);
            my_web_view.handleFull();
        }
        else if (zoom_stat == 1) {
            rl_my_web_view.setVisibility(VISIBLE);
            my_web_view.handlePart();
        }
        else if (zoom_stat == 0) {
            rl_my_web_view.setVisibility(INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        try {
            int i = v.getId();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }
    //============================================================布局和切换视频=====结束

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation only moves between partial and full. Landscape enlarges a partial view,
        // portrait shrinks a full one, and a hidden view stays hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //  横屏
            if (zoom_stat == 1) {
                showIntroductionView(2);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //  竖屏
            if (zoom_stat == 2) {
                showIntroductionView(1);
            }
        }
    }


    public void onResume() {
    }

    public void onDestroy() {
        stopWebView();
        // Skipped when the layout was never inflated.
        if(my_web_view!=null) {
            my_web_view.onDestroy();
        }
    }

    public void setOnMyListener(onMyListener mListener) {
        this.listener = mListener;
    }

    public interface onMyListener {
    }

}
