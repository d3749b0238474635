/*
 * Hosts a ViewPager of pagers under an SPPageNavBar, keeps the selected page in step whether the
 * user swipes or taps the bar, forwards item clicks from the index pager to an outside listener,
 * and can run a looping audio entity. Callers set the public fields (source_type,
 * paragraph_list_by_video, chapter_id, sectionid_first, parent_activity) and then call updateUI.
 * updateUI inflates the layout once, builds the pager list once, copies those fields into the
 * index pager and refreshes it. onPause, onResume and onDestroy pass through to each pager, and
 * onPause also stops the audio. The inner TabletTransformer rotates pages around their vertical
 * axis during a swipe.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.language.voice.VoiceRulePager;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.zalrezo.langpool.ui.common.Transformer.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BookIndexHomeView extends RelativeLayout implements View.OnClickListener{
    /**
     * These public fields are copied into secondPager on every updatePagerList, so they must be
     * set before updateUI for a refresh to see them.
     */
    public String source_type="";
    public List<ParagraphBean> paragraph_list_by_video;
    public String chapter_id;
    public String sectionid_first;//mp3 辨识/文件夹
    public String sectionkey_first;//mp3 服务
    public Activity parent_activity;
    private SPPageNavBar page_type_bar;
    private ModuleVideoPager firstPager;//第1页
    private BookIndexPager secondPager;//第2页
    public boolean is_need_title = true;
    public boolean is_need_bottom = true;
    public boolean is_need_tool = true;
    /**
     * Index into pagerList of the shown page. slidePager and clickTopButton compare against it to
     * detect a repeat selection, and SPViewUtil receives it when refreshing.
     */
    public int currentPager = 0;//当前pager
    private List<BasePager> pagerList;
    private ViewPager vp_container;
    /**
     * Set true just before a slide started from the bar, so onPageSelected does not run slidePager
     * a second time. Cleared when the user begins dragging.
     */
    private boolean is_click_page_type;
    /**
     * Index into paragraph_list_by_video. It only changes in switchHandle, after the list and
     * index pass validation.
     */
    private int seq_selected_video;
    private onMyListener listener;
    private SPListenerHolder.onViewListener viewListener;

    private int Page_Video = 0,Page_Index=1;

    public BookIndexHomeView(Context context) {
        super(context);
    }

    public BookIndexHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookIndexHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * vp_container stays null until initUI runs, so the layout is inflated only on the first call.
     * Any exception is logged and swallowed, which can leave the view partly built.
     */
    public void updateUI(){
        try {
            if(vp_container==null){
                initUI();
            }
            updatePagerList();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI(){
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout. The null check in updateUI keeps this from being repeated.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.book_index_home_view, this);
        page_type_bar=(SPPageNavBar)findViewById(R.id.page_type_bar);
        vp_container = (ViewPager) findViewById(R.id.vp_selected);
    }

    private void updatePageTypeBar() {
        page_type_bar.parent_activity=parent_activity;
        // A bar click is routed to clickTopButton with the tapped position.
        page_type_bar.page_count=1;
        page_type_bar.is_need_text = false;
        page_type_bar.page_selected = currentPager;
        page_type_bar.background_type="transparent";
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int position) {
                clickTopButton(position );
            }
        });
        page_type_bar.updateUI();
        page_type_bar.settingBackgroundTransparent();
    }

    /**
     * 更新pagerList
     * */
    public void updatePagerList(){
        // The first call builds the pagers and adapter. Later calls reuse the same secondPager and
        // only copy fresh field values into it.
        if(pagerList ==null){
            initPagerList();
        }

        secondPager.source_type=source_type;
        secondPager.paragraph_list_by_video = paragraph_list_by_video;
        // The index pager's page_number comes from the WordGroupHomeView page constant.
        secondPager.page_number = WordGroupHomeView.Page_1;
        secondPager.chapter_id = chapter_id;
        secondPager.sectionid_first = sectionid_first;
        secondPager.parent_activity = parent_activity;
        secondPager.is_need_update_ui=true;//是否需要重刷UI

        // Runs after the fields are copied, so SPViewUtil refreshes the pagers with the new values
        // for currentPager.
        updatePagers();
    }


    /**
     * 更新载入内容容器子项
     * */
    public void initPagerList(){
        // Guards against building twice, which would attach a second adapter and add another
        // page-change listener to vp_container.
        if(pagerList !=null){
            return;
        }
        pagerList = new ArrayList<>();
        // The pager is built with parent_activity, so that field must be set before the first
        // updateUI.
        secondPager = new BookIndexPager(parent_activity);
        pagerList.add(secondPager);

        LanguagePagerAdapter adapter = new LanguagePagerAdapter(pagerList);
        vp_container.setAdapter(adapter);

        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Selections caused by a swipe are mirrored into currentPager and the bar
                    // through slidePager. Selections started from the bar have already been
                    // handled by clickTopButton.
                    if(!is_click_page_type){
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag marks the next selection as user-driven, so the flag left over from a bar
                // click does not suppress it.
                if(state==ViewPager.SCROLL_STATE_DRAGGING){
                    is_click_page_type = false;
                }
            }
        });
        setSecondPagerListener();
        // Runs after the adapter is attached, so SPViewUtil can position vp_container on a real
        // page.
        analyzeDefaultPagerToShow();
    }

    private void setSecondPagerListener() {
        secondPager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String key, String value,int position) {
                //转发给外部监听
                if(viewListener !=null){
                    viewListener.onClickItem(key,value,position);
                }
            }
        });
    }

    public void analyzeDefaultPagerToShow() {
        // SPViewUtil may return a different index than the one passed in. The returned value is
        // stored before the bar is moved to it.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container,currentPager );
        page_type_bar.switchToPageAt(currentPager);
    }

    private void updatePagers(){
        SPViewUtil.updatePagers(pagerList,currentPager);
    }

    /**
     * 切换到指定pager
     * */
    public void slidePager(int position){
        // Re-selecting the current page is ignored. For example, with currentPager 0,
        // slidePager(0) returns without touching the pager, the bar or the pagers.
        if(position == currentPager){
            return;
        }
        // Order: move the ViewPager, record the index, move the bar, then let SPViewUtil notify
        // the pagers of the change.
        vp_container.setCurrentItem(position);
        currentPager=position;
        page_type_bar.switchToPageAt(currentPager);
        SPViewUtil.slideToPager(pagerList,currentPager);
    }

    /**
     * 模拟上面点击跳转
     * */
    public void clickTopButton(int position ) {
        // Tapping the page already shown scrolls that page back to its top instead of switching
        // pages.
        if(position == currentPager){
            //重复点击当前，返回顶端
            goTop(position);
            return;
        }
        // The flag is set before slidePager, so the onPageSelected callback that setCurrentItem
        // can fire does not call slidePager again.
        is_click_page_type = true;
        slidePager(position);
    }

    /**
     * 重复点击当前按钮时触发
     * @param position 当前视图的位置
     */
    public void goTop(int position) {
        // A missing list or an out-of-range position returns without doing anything.
        if(pagerList ==null|| pagerList.size()<=position){
            return;
        }
        BasePager pager = pagerList.get(position);
        // Positions are matched against the WordGroupHomeView page constants. Page_0 has no
        // action, and Page_1 asks its pager to scroll to the top.
        if(position == WordGroupHomeView.Page_0){
        }else if(position==WordGroupHomeView.Page_1){
            ((VoiceRulePager) pager).goTop();
        }

    }

    private void prevHandle(){
        if(paragraph_list_by_video ==null){
            ToastUtil.show("\n切换未成功 errcode=A1\n");
            return;
        }
        // MyUtil.prevSeq derives the target from the current index and the list size. A result of
        // 0 shows a toast but still switches.
        int toSeq= MyUtil.prevSeq(seq_selected_video, paragraph_list_by_video.size());
        if(toSeq==0){
            ToastUtil.show("\n到第一个了\n");
        }
        switchHandle(toSeq) ;
    }
    private void nextHandle(){
        if(paragraph_list_by_video ==null){
            ToastUtil.show("\n切换未成功 errcode=A1\n");
            return;
        }
        int toSeq= MyUtil.nextSeq(seq_selected_video, paragraph_list_by_video.size());
        // The last valid index is size-1. For example, with 5 paragraphs a result of 4 shows the
        // toast and then still switches.
        if(toSeq== paragraph_list_by_video.size()-1){
            ToastUtil.show("\n到最后一个了\n");
        }


        switchHandle(toSeq) ;
    }
    private void moveHandle(int position) {
        switchHandle(position) ;
    }
    /**
     * 切换选中的视频段落，由prevHandle/nextHandle/moveHandle调用
     * */
    private void switchHandle(int seq_selected_video ) {
        // MyUtil.isValidListAndSeq checks the list and index. On failure the old index is kept and
        // a toast with errcode A2 is shown.
        if(MyUtil.isValidListAndSeq(paragraph_list_by_video, seq_selected_video)){
            this.seq_selected_video = seq_selected_video;
        }else{
            ToastUtil.show("\n切换未成功 errcode=A2\n");
            return;
        }
        // The video pager is refreshed only when it exists.
        if(firstPager !=null){
            firstPager.updatePagerUI();
        }

    }

    /**
     * 重建单次音频管理对象并开始循环播放
     * */
    public void updateAudioOnceManageEntity() {
        try {
            updateAudioOnceManageEntityHandler();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    private AudioManageNewEntity audio_once_entity;

    /**
     * The first call creates the entity and binds it to parent_activity. Later calls stop the
     * download and playback and reset the state before configuring it again. The listener
     * callbacks do nothing, and onNotifyCompleteAt returns true.
     */
    public void updateAudioOnceManageEntityHandler() {
        if (audio_once_entity == null) {
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = parent_activity;
        } else {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
        audio_once_entity.is_audio_sample = false;
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onStartDownloadOneAudioFile(int position) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int position) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int position) {
            }

            @Override
            public void onMemoryNotEnough() {
            }

            @Override
            public void onTimerHandler(int seconds) {
            }

            @Override
            public boolean onNotifyCompleteAt(int position) {
                return true;
            }

            @Override
            public void onPosition(int currentPoisition, int duration, int percent) {
            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {
            }

            @Override
            public void onNotifyStartHandleExampleAt(int position) {

            }
        });
        // Order: refresh the entity, rebuild the paragraph list, enable cycling, attach the list,
        // then clickPlayOrPause(0) to start from the first item.
        audio_once_entity.updateEntity();
        makeParagraphListAudio();

        audio_once_entity.is_all_cycle=true;//单一循环/自动循环
        audio_once_entity.paragraph_list=paragraph_list_auto_audio;
        audio_once_entity.clickPlayOrPause(0);
    }

    private List<ParagraphBean> paragraph_list_auto_audio;
    /**
     * The same list instance is kept across calls and emptied, rather than replaced.
     */
    public void makeParagraphListAudio() {
        if (paragraph_list_auto_audio == null) {
            paragraph_list_auto_audio = new ArrayList<>();
        } else {
            paragraph_list_auto_audio.clear();
        }
    }


    /**
     * 停止音频播放
     * */
    public void stopAudio() {
        stopAutoAudio();
    }

    /**
     * Uses the same stop-and-reset sequence as the reuse branch of
     * updateAudioOnceManageEntityHandler. Before any audio has started it does nothing.
     */
    public void stopAutoAudio() {
        if (audio_once_entity != null) {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }

    /**
     * Audio is stopped before the pagers pause. onResume does not restart it.
     */
    public void onPause() {
        stopAudio();
        if(pagerList!=null){
            for (BasePager basePager :pagerList){
                basePager.onPause();
            }
        }
    }

    public void onResume() {
        if(pagerList!=null){
            for (BasePager basePager :pagerList){
                basePager.onResume();
            }
        }
    }

    public void onDestroy() {
        if(pagerList!=null){
            for (BasePager basePager :pagerList){
                basePager.onDestroy();
            }
        }
    }

    /*****************动画**********************/
    public class TabletTransformer implements ViewPager.PageTransformer
    {
        /**
         * The matrix, camera and point buffer are reused on every call instead of being allocated
         * per frame.
         */
        private final Matrix OFFSET_MATRIX = new Matrix();
        private final Camera OFFSET_CAMERA = new Camera();

        private final float[] OFFSET_TEMP_FLOAT = new float[2];

        @Override
        public void transformPage(View view, float position)
        {
            // The angle grows with the distance from the center. For example, position -1 gives 30
            // degrees, 0.5 gives -15 degrees, and 0 gives no rotation.
            final float rotation = (position < 0 ? 30f : -30f) * Math.abs(position);

            view.setTranslationX(getOffsetXForRotation(rotation, view.getWidth(), view.getHeight()));
            // The pivot is at the horizontal center and the top edge, and the translation set
            // above offsets the sideways drift that the rotation causes.
            view.setPivotX(view.getWidth() * 0.5f);
            view.setPivotY(0);
            view.setRotationY(rotation);
        }

        /**
         * Calculates the horizontal adjustment that keeps the view centered
         * once the specified rotation is applied.
         *
         * @param rotation in degrees (-ve for left rotation, +ve for right)
         * @param width    of view being animated
         * @param height   of view being animated
         * @return the horizontal pixel offset needed to keep the object "visually" centered
         */
        protected final float getOffsetXForRotation(float rotation, int width, int height)
        {
            OFFSET_MATRIX.reset();
            // save and restore around rotateY leave the camera unrotated for the next call, while
            // the Y rotation of abs(rotation) is captured in the matrix.
            OFFSET_CAMERA.save();
            OFFSET_CAMERA.rotateY(Math.abs(rotation));
            OFFSET_CAMERA.getMatrix(OFFSET_MATRIX);
            OFFSET_CAMERA.restore();

            // Translating before and after makes the projected rotation act about the view's
            // center, not its top-left corner.
            OFFSET_MATRIX.preTranslate(-width * 0.5f, -height * 0.5f);
            OFFSET_MATRIX.postTranslate(width * 0.5f, height * 0.5f);
            // Maps the bottom-right corner and measures how far its x moved. If width 100 maps to
            // 88, the method returns 12 for a positive rotation and -12 otherwise.
            OFFSET_TEMP_FLOAT[0] = width;
            OFFSET_TEMP_FLOAT[1] = height;
            OFFSET_MATRIX.mapPoints(OFFSET_TEMP_FLOAT);
            return (width - OFFSET_TEMP_FLOAT[0]) * (rotation > 0.0f ? 1.0f : -1.0f);
        }
    }


    /*****************外部调用**********************/

    public interface onMyListener {
    }


    /**
     * Item clicks forwarded from secondPager read this field at click time, so it can be set
     * before or after the pagers are built.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener myListener) {
        viewListener = myListener;
    }

    public void setOnMyListener(onMyListener myListener) {
        listener = myListener;
    }

    private void clickShowDetail(int position){
    }

    public void updateData() {
    }

    /*****************外部调用 end**********************/

    private void setViewPagerScrollSpeed(ViewPager viewPager, int smoothScrollSpeed) {
        try {
            // Reflection replaces ViewPager's private mScroller with a ViewPagerScroller that uses
            // an overshoot interpolator (tension 0.6), then sets its duration. If either step
            // fails, the stack trace is printed and the default scroller is kept.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);

            ViewPagerScroller mPagerScroller = new ViewPagerScroller(viewPager.getContext(), new OvershootInterpolator(0.6f));
            mField.set(viewPager, mPagerScroller);
            mPagerScroller.setDuration(smoothScrollSpeed);


        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
