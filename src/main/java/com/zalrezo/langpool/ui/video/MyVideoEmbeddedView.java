/*
 * Embeds a video player inside a RelativeLayout. It inflates a fullscreen or embedded layout,
 * finds the MyVideoEntityView child, copies its own public settings into that child and asks it to
 * redraw. It also sizes the video container from the material's stat string and per-subject
 * percentages, then reports the chosen size name. Events from the child pass through clickItem,
 * which handles size and picture events itself and forwards the rest to the listener set with
 * setOnMyViewListener. Callers set the public fields, above all is_fullscreen, parent_activity and
 * material_stat, before the first updateUI, because the layout, activity and size are fixed when
 * the child is first found.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class MyVideoEmbeddedView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_bk;
    private RelativeLayout rl_video, rl_cover_mask;
    /**
     * The child player is found lazily by the first updateMyVideoEntity and reused afterwards.
     */
    private MyVideoEntityView my_video_entity;

    public Activity parent_activity;
    /**
     * Receives the events this view does not consume itself, plus the size and screen-transfer
     * notifications; it may stay null, so every use is guarded.
     */
    private SPListenerHolder.onViewListener viewListener;
    public int seq_selected;
    public List<ParagraphBean> paragraph_list_by_video;
    public boolean is_mask_video;
    /**
     * Toggled by clickBkArea, showSubTitle and hideSubTitle, and copied to the child on each
     * updateUI.
     */
    public boolean is_show_subtitle = false;
    public boolean is_need_tool = true;
    /**
     * Read only once, when the child is first found, to pick the video size; later size changes
     * arrive only through an event-notify-videosize event.
     */
    public String material_stat = "";
    public String material_key = "";
    public String material_audioplain = "";
    public String material_audioclick = "";
    public boolean is_marked_only = false;

    private ImageView iv_cover;

    /**
     * Set by clickScreenTransfer and cleared on the next onResume.
     */
    private boolean is_open_screentransfer = false;
    public boolean is_need_margin = false;
    /**
     * Holds the size name last applied by adjustVideoSize; notifyVideoSize compares against it to
     * skip a resize that would change nothing.
     */
    private String video_size = "";
    /**
     * Picks the layout at the first initUI and enables the named sizes in adjustVideoSize;
     * changing it after the first inflate does not swap the layout.
     */
    public boolean is_fullscreen = false;
    public boolean is_paragraph = false;
    public boolean is_material_marked;

    public MyVideoEmbeddedView(Context context) {
        super(context);
    }

    public MyVideoEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoEmbeddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: initUI inflates the children that updateMyVideoEntity then looks up, so the
     * child can only be found after the first inflate. Any exception is logged and swallowed,
     * which can leave the view partly updated.
     */
    public void updateUI() {
        try {
            if(rl_video==null){
                initUI();
            }

            updateData();

            updateMyVideoEntity();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void initUI(){
        // rl_video doubles as the "already inflated" marker, so the layout is added to this view
        // once.
        if(rl_video!=null){return;}

        if(is_fullscreen){
            // Inflating with this view as root attaches the layout's views as its children, which
            // is what lets the findViewById calls below find them.
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.myvideo_fullscreen_view_byentity, this);
        }else{
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.myvideo_embedded_view_byentity, this);
        }

        rl_bk=(RelativeLayout)findViewById(R.id.rl_bk);
        // Taps on rl_bk go to onClick and toggle the subtitle; a layout without it simply gets no
        // background toggle.
        if(rl_bk!=null){
            rl_bk.setOnClickListener(this);
        }
        rl_video=(RelativeLayout)findViewById(R.id.rl_video);

    }

    public void updateData(){

    }

    private void updateMyVideoEntity(){
        // This is a lazy lookup; if the layout has no my_video_entity, there is nothing to update
        // and the call ends quietly.
        if(my_video_entity==null){
            initMyVideoEntity();
            if(my_video_entity==null){return;}
        }

        // On every update, the full list goes to the child's _all field and the child's other list
        // is reset to null.
        my_video_entity.paragraph_list_by_video_all = paragraph_list_by_video;
        my_video_entity.paragraph_list_by_video = null;

        my_video_entity.seq_selected = seq_selected;

        // Fullscreen turns on auto slide and drops the more-info area; the embedded layout does
        // the opposite.
        if(is_fullscreen){
            my_video_entity.is_support_auto_slide = true;
            my_video_entity.is_need_moreinfo = false;
        }else{
            my_video_entity.is_support_auto_slide = false;
            my_video_entity.is_need_moreinfo = true;
        }
        my_video_entity.is_mask_video = is_mask_video;
        my_video_entity.is_need_margin = is_need_margin;
        my_video_entity.is_paragraph = is_paragraph;

        // These two values are fixed rather than taken from fields: subtitles are always needed
        // and clicking does not reveal answers.
        my_video_entity.is_need_subtitle = true;
        my_video_entity.is_click_show_answer = false;
        my_video_entity.is_show_subtitle = is_show_subtitle;
        my_video_entity.is_marked_only = is_marked_only;

        my_video_entity.material_key = material_key;
        my_video_entity.material_audioplain = material_audioplain;
        my_video_entity.material_audioclick = material_audioclick;

        if(paragraph_list_by_video != null){
            paragraph_list_by_video.size();
        }

        // Called last, after every field above is set, so the child redraws from a complete
        // configuration.
        my_video_entity.updateUI();

    }

    /**
     * Runs each time the child is looked up. The activity must already be set, because it is
     * copied to the child here and also used by adjustVideoSize for the screen size.
     */
    public void initMyVideoEntity(){
        my_video_entity=(MyVideoEntityView)findViewById(R.id.my_video_entity);
        if(my_video_entity==null){return;}

        my_video_entity.parent_activity = parent_activity;
        String stat_checked = SPStringUtil.checkNull(material_stat);
        // Resizes rl_video, so initUI must already have run; that holds when this is reached
        // through updateUI.
        adjustVideoSize(stat_checked);

        updateMyVideoListener();

    }

    /**
     * Chooses a size name and percent, then resizes rl_video. Named sizes other than normal apply
     * only when is_fullscreen is set; otherwise the stat is ignored and the normal size is used.
     * The checks run in order, so a stat containing both "middlevideo" and "largevideo" gets
     * middle.
     */
    private void adjustVideoSize(String stat){

        String stat_checked = SPStringUtil.checkNull(stat);

        //  获取视频尺寸配置
        int percent = SettingEntity.loadPercentByMyVideoInSetting(SettingEntity.loadSubject(), "normalvideo");
        // The normal size unless a named size below applies; this name is reported and compared later.
        video_size = "normalvideo";
        // A loaded percent below 0 or above 200 is replaced by that size's default: 56 here, 100
        // for middle and 133 for large. Full and screen sizes ignore the percent.
        if (percent < 0 || percent > 200) {
            percent = 56;
        }
        boolean is_full = false;
        boolean is_wrap = false;
        if(is_fullscreen){
            if (stat_checked.contains("middlevideo")) {
                video_size = "middlevideo";
                percent = SettingEntity.loadPercentByMyVideoInSetting(SettingEntity.loadSubject(), "middlevideo");
                if (percent < 0 || percent > 200) {
                    percent = 100;
                }
            } else if (stat_checked.contains("largevideo")) {
                video_size = "largevideo";
                percent = SettingEntity.loadPercentByMyVideoInSetting(SettingEntity.loadSubject(), "largevideo");
                if (percent < 0 || percent > 200) {
                    percent = 133;
                }
            } else if (stat_checked.contains("fullvideo")) {
                video_size = "fullvideo";
                is_full = true;
            } else if (stat_checked.contains("screenvideo")) {
                video_size = "screenvideo";
                is_wrap = true;
            }
        }

        // try to adjust
        if(is_wrap){
            // Screen fit uses the screen width and the screen height minus the dpHeightOfNavBar
            // dimension; for example, 1080 by 2340 with 126 subtracted gives 1080 by 2214.
            int width = SPViewUtil.getScreenWidth(parent_activity);
            int height = SPViewUtil.getScreenHeight(parent_activity) - (int) MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfNavBar);
            SPViewUtil.adjustRelativeLayoutSize(rl_video, width, height, true);
        }else if(is_full){

            int width =SPViewUtil.getScreenWidth(parent_activity);

            int screen_height=SPViewUtil.getScreenHeight(parent_activity);

            // This is the height of a 1080:1920 portrait frame at this width, capped by the usable
            // height. Width 1080 gives 1920, which is kept when the usable height is 2214, but a
            // usable height of 1800 wins. Multiplying before dividing keeps 720 wide at exactly
            // 1280.
            int video_height_by_screen_size = width * 1920 / 1080;

            int screen_height_with_nav = screen_height - (int) MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfNavBar);

            int height = (video_height_by_screen_size<=screen_height_with_nav) ? video_height_by_screen_size : screen_height_with_nav ;

            SPViewUtil.adjustRelativeLayoutSize(rl_video, width, height, true);
        } else if(is_need_margin){
            // The width leaves the dpMargin dimension on both sides, and the height is that
            // percent of the width. With a 1080 screen, a margin of 30 and 56 percent, the width
            // is 1020 and the height is 1020*56/100 = 571, with integer division dropping the 0.2.
            int width = SPViewUtil.getScreenWidth(parent_activity) - (int) MyUtil.getResuolt().getDimension(R.dimen.dpMargin) * 2;
            int height = width * percent / 100;
            SPViewUtil.adjustRelativeLayoutSize(rl_video, width, height, true);
        } else {
            // Without a margin, the helper receives 100 and the percent rather than pixel sizes,
            // together with the activity.
            SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(rl_video, 100, percent, parent_activity, true);
        }

        // The size name goes to the outer listener, not the child, on every call; if no listener
        // is set yet, this report is lost.
        if (viewListener != null) {
            viewListener.onClickItem("event-notify-videosize", video_size, 0);
        }

    }

    private void updateMyVideoListener() {

        // Each child event is routed through clickItem so this view can intercept some of them
        // before the outer listener sees them.
        my_video_entity.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String data, int position) {
                clickItem(event, data, position);
            }
        });

    }

    /**
     * Two events are consumed here and never reach the outer listener: event-notify-videosize
     * triggers a resize and event-picture loads a cover image. Every other event, including an
     * empty one, is forwarded with the checked event name.
     */
    public void clickItem(String event, String data, int position) {

        String event_checked = SPStringUtil.checkNull(event);
        if (!SPStringUtil.isEmpty(event_checked)) {

            if (event_checked.equals("event-notify-videosize")) {
                notifyVideoSize(data);
                return;
            }
            if (event_checked.equals("event-picture")) {
                updatePictureArea(data);
                return;
            }

        }

        if (viewListener != null) {
            viewListener.onClickItem(event_checked, data, position);
        }

    }

    public void nextHandle() {}

    /**
     * The cover view is looked up once and cached; if the layout lacks it, the picture event is
     * dropped.
     */
    private void updatePictureArea(String url) {

        if (iv_cover == null) {
            iv_cover = (ImageView) findViewById(R.id.iv_cover);
            if (iv_cover == null) {
                return;
            }
        }

        String image_url = url;
        // An empty URL is replaced by an image path built by SPDataBase, so an image load is
        // always requested.
        if (SPStringUtil.isEmpty(image_url)) {
            image_url = SPDataBase.configImageFilePathAndName("h1370.gw");
        }

        SPViewUtil.loadImageSrcWithGIF(iv_cover, image_url, R.mipmap.bk_video);
    }

    /**
     * Does nothing until the first updateUI has found the child.
     */
    public void autoPlayVideo() {
        if (my_video_entity == null) {
            return;
        }

        my_video_entity.clickAutoPlay();
    }

    /**
     * Compares the requested size with the last applied one. For example, "largevideo" against
     * "largevideo" returns at once, while "fullvideo" against "largevideo" re-runs adjustVideoSize
     * with the new name as the stat.
     */
    private void notifyVideoSize(String data) {

        String size_checked = SPStringUtil.checkNull(data);
        video_size = SPStringUtil.checkNull(video_size);

        if (video_size.equals(size_checked)) {
            return;
        }
        adjustVideoSize(size_checked);
    }

    public void clickMore() {

        if (viewListener != null) {
            viewListener.onClickItem("event-morevideo-singleclick", "", 0);
        }
    }

    /**
     * The screen-transfer flag is set before the listener is told, so it is already set when the
     * listener runs.
     */
    public void clickScreenTransfer() {
        screenTransfer();

        if (viewListener != null) {
            viewListener.onClickItem("event-screentransfer-singleclick", "", 0);
        }
    }

    public void setIsVisiblePage(boolean is_visible) {
        if (my_video_entity != null) {
            my_video_entity.setIsVisiblePage(is_visible);
        }
    }

    /**
     * Toggles subtitles from a tap on the background. Hiding is gated by a setting check, and when
     * that check refuses, nothing changes and no event is sent; showing is never gated. The
     * listener gets event-hide or event-show before the child is updated.
     */
    public void clickBkArea() {

        if (is_show_subtitle) {
            //检测权限
            boolean is_allowed = SettingEntity.isAllowCyceByVideoShowAnswer();
            if (!is_allowed) {
                return;
            }

            is_show_subtitle = false;

            if (viewListener != null) {
                viewListener.onClickItem("event-hide", "", 0);
            }

        } else {
            is_show_subtitle = true;

            if (viewListener != null) {
                viewListener.onClickItem("event-show", "", 0);
            }
        }

        if (my_video_entity != null) {
            my_video_entity.updateVideoWhenClickShowAnswer(is_show_subtitle);
        }

    }

    /**
     * Toggles the same way as clickBkArea, but without the setting check and without notifying the
     * listener.
     */
    public void controlSubTitle() {
        if (is_show_subtitle) {
            hideSubTitle();
        } else {
            showSubTitle();
        }
    }

    public void showSubTitle() {

        is_show_subtitle = true;

        if (my_video_entity != null) {
            my_video_entity.updateVideoWhenClickShowAnswer(is_show_subtitle);
        }

    }

    public void hideSubTitle() {

        is_show_subtitle = false;

        if (my_video_entity != null) {
            my_video_entity.updateVideoWhenClickShowAnswer(is_show_subtitle);
        }

    }

    public void showVideoMask() {

        if (my_video_entity != null) {
            my_video_entity.updateMaskWhenClickSetting();
        }

    }

    public void hideVideoMask() {

        if (my_video_entity != null) {
            my_video_entity.updateMaskWhenClickSetting();
        }

    }

    public void updateWhenClickShowQuestionVideo() {

        if (my_video_entity != null) {

            my_video_entity.updateWhenClickShowQuestionVideo();

        }

    }

    public boolean isPlaying(){

        return my_video_entity.isPlaying();

    }

    /*for screen transfer*/
    public void screenTransfer(){

        is_open_screentransfer=true;

    }

    public void screenRestore(){

        is_open_screentransfer=false;

    }

    /**
     * Any screen transfer started before the pause is ended when the view resumes.
     */
    public void onResume() {
        if(is_open_screentransfer){
            screenRestore();
        }

    }

    /**
     * Stops all playback on the child whenever the host pauses.
     */
    public void onPause() {
        boolean is_pause=is_open_screentransfer;
        stopAll();
    }

    public void stopAll() {
        if (my_video_entity != null) {
            my_video_entity.stopAllAnyway();
        }
    }

    public void onDestroy() {}

    @Override
    public void onClick(View v) {
        try {

            // Ids other than these four are ignored, and rl_more and rl_hint both lead to
            // clickMore. Exceptions from the handlers are logged, not thrown.
            switch (v.getId()) {
                case R.id.rl_bk:
                    clickBkArea();
                    break;
                case R.id.rl_more:

                    clickMore();
                    break;
                case R.id.rl_hint:
                    clickMore();
                    break;
                case R.id.rl_screen_transfer:

                    clickScreenTransfer();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Set this before the first updateUI if the initial size report is wanted, because
     * adjustVideoSize sends that report through this listener.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
}
