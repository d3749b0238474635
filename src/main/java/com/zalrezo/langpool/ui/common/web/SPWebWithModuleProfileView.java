/*
 * Shows one material from a profile list inside an SPWebWithMaskView and lets the user step
 * through that list. loadProfileList loads the list once and picks the starting position.
 * analyzeWebURLAndMask turns the selected entry into web_url and the mask title, caption and text,
 * and falls back to a fixed default when the list, the entry or its URL is empty. triggerUpdateUI
 * does that data work on a background thread and then pushes the result to the child view on
 * parent_activity's UI thread. Swipes and index taps go through switchHandle, which stops web and
 * audio and refreshes on the spot. A ContentIndexView overlay, built the first time it opens,
 * lists the same entries, and the back key closes it first.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class SPWebWithModuleProfileView extends RelativeLayout implements View.OnClickListener {
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "";
    public String categoryID_selected = "";

    public Activity parent_activity = null;

    private RelativeLayout rl_title;
    /**
     * Read only in initUI, so it must be set before the first update call to have any effect.
     */
    public boolean is_need_title = false;

    private SPWebWithMaskView web_video_view;
    public String web_url; // 外部填写调用
    public String mask_title,
                   mask_caption,
                   mask_text; // 外部填写调用
    public String material_id,
                   material_title,
                   material_seq_hint; // 外部填写调用

    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;
    public ContentIndexView content_index_view;
    /**
     * Changed only by clickContentIndexView. updateContentIndexView does nothing while it is
     * false.
     */
    private boolean is_content_index_view_visible = false;

    public String source_type = ""; // 嵌入ModuleProfileView填写调用  场景：内容索引统计

    public SPWebWithModuleProfileView(Context context) {
        super(context);
    }
    public SPWebWithModuleProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SPWebWithModuleProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Inflation happens here on the caller's thread before the background load starts, because the
     * load thread never inflates. Call it from the UI thread.
     */
    public void triggerUpdateUI() {
        try {
            if (web_video_view == null) {
                initUI();
            }
            triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }
    /**
     * Synchronous refresh used after a switch. Because the list is already cached, updateData only
     * recomputes URL and mask for the new seq_selected.
     */
    private void updateUI() {
        try {
            if (web_video_view == null) {
                initUI();
            }

            updateData();

            updateWebVideoView();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }
    /**
     * Sends the fields computed earlier to the child without recomputing them; this is the
     * UI-thread half of triggerUpdateData.
     */
    public void updateUIWithNoUpdateData() {
        try {
            if (web_video_view == null) {
                initUI();
            }

            updateWebVideoView();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }
    private void initUI() {
        if (web_video_view != null) {
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_with_module_profile_view, this);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        if(is_need_title) {
            rl_title.setVisibility(View.VISIBLE);
        } else {
            rl_title.setVisibility(View.GONE);
        }

        web_video_view = (SPWebWithMaskView) findViewById(R.id.web_video_view);
    }

    private long start_timestamp = 0;
    /**
     * Runs updateData on a new thread, then posts the view update to parent_activity's UI thread.
     * The UI half runs even when updateData threw, using whatever fields were set before the
     * failure. parent_activity must be set before calling. Each call starts its own thread with no
     * coordination with other calls.
     */
    public void triggerUpdateData(){
        new Thread(){
            @Override
            public void run() {
                try {
                    start_timestamp = MyUtil.currentTimeStamp();
                    updateData();

                }catch (Exception e){
                    LogUtil.printError(e);
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUIWithNoUpdateData();


                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }
    /**
     * The list is loaded only once. Later calls only recompute the selected entry's URL and mask.
     */
    public void updateData() {
        if(profile_list == null){
            loadProfileList();
        }
        analyzeWebURLAndMask();
    }

    private int seq_selected;
    private List<OutlineBean> profile_list;
    /**
     * Caches the list and takes the starting position from MaterialEntity. seq_selected is set
     * only on this first load, so later navigation keeps its own position. If the loader gave
     * null, the next call tries loading again.
     */
    public List<OutlineBean> loadProfileList(){
        if(profile_list == null) {
            profile_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, "all", true);
            seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list, subject_selected, moduleName_selected, "all");
        }
        return profile_list;
    }
    private void analyzeMaskOutlineByMaterial(){
    }
    /**
     * Example: with three entries and seq_selected 1, the caption becomes "2/3". A position that
     * fails validation is reset to 0 and the caption is rebuilt as "1/3". The title is cleared.
     * The text becomes the entry's description followed by a "视频：" line with the material caption,
     * or just the caption when the description is empty.
     */
    private void analyzeWebURLAndMask(){
        String seq_hint = "";
        if(profile_list != null && profile_list.size() > 0){
            seq_hint = (seq_selected + 1) + "/" + profile_list.size();
        }
        mask_title = "";
        mask_caption = seq_hint;
        if(profile_list == null || profile_list.size() == 0){
            analyzeDefaultVideo();
            return;
        }
        if(MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected) == false){
            seq_selected = 0;
            mask_caption = (seq_selected + 1) + "/" + profile_list.size();
        }
        OutlineBean outline_bean = profile_list.get(seq_selected);
        if(outline_bean == null){
            analyzeDefaultVideo();
            return;
        }
        String outline;
        outline = SPStringUtil.checkNull(outline_bean.getWeburl());
        String outline_title = SPStringUtil.checkNull(outline_bean.getCaption());
        String outline_text = SPStringUtil.checkNull(outline_bean.getDesc());

        // material_id and material_title are set before the URL check, so the fallback can still
        // title the mask with this entry's caption.
        material_id = SPStringUtil.checkNull(outline_bean.getObjectid());
        material_title = MaterialEntity.analyzeMaterialCaption(material_id);
        if (SPStringUtil.isEmpty(outline)){
            analyzeDefaultVideo();
            return;
        }

        web_url = outline;
        if (SPStringUtil.isEmpty(outline_text)){
            mask_text = material_title;
        } else {
            mask_text = outline_text + "\n" + "视频：" + material_title;
        }
    }

    /**
     * Fallback for an empty list, a null entry or an empty URL; it loads a fixed URL and fixed
     * mask text. The title is material_title, or that title and material_seq_hint on two lines
     * when a hint is set. On an empty list, material_title may still hold a value from an earlier
     * entry or from a caller.
     */
    private void analyzeDefaultVideo(){
        web_url = "http://player.bilibili.com/player.html?bvid=BV1Rv41147vE";
        mask_title = "";
        if(!SPStringUtil.isEmpty(material_title)){
            mask_title = material_title;
        }
        if(!SPStringUtil.isEmpty(material_seq_hint)){
            mask_title = SPStringUtil.checkNull(material_title) + "\n" + SPStringUtil.checkNull(material_seq_hint);
        }

        is_exist_video = false;
        mask_text = "外国女孩尝试考研英语，看看能得几分";
    }

    public boolean is_exist_video;               // 视频存在（无视频则提示稍后添加）
    /**
     * Copies the computed fields to the child and refreshes it. Here the child's web-switch is
     * always off and the child is always told that a video exists.
     */
    public void updateWebVideoView(){
        if(web_video_view == null){
            return;
        }
        web_video_view.parent_activity = parent_activity;
        web_video_view.web_url = web_url;
        web_video_view.mask_title = mask_title;
        web_video_view.mask_caption = mask_caption;
        web_video_view.mask_text = mask_text;
        web_video_view.is_show_webswitch = false;
        web_video_view.is_exist_video = true;

        updateVideoViewListener();
        web_video_view.updateUI();
    }

    /**
     * Swipe up selects the previous entry and swipe down the next one. List and web-switch taps in
     * the child both arrive as onClickContentIndexView and toggle the index overlay.
     */
    private void updateVideoViewListener(){
        web_video_view.setOnMyListener(new SPWebWithMaskView.onMyListener() {
            @Override
            public void onSetHideExample(boolean is_show_all_pinyin_len, boolean is_pause_mode_example_only) {
            }

            @Override
            public void onSlideUpwards() {
                prevHandle();
            }

            @Override
            public void onSlideDownwards() {
                nextHandle();
            }

            @Override
            public void onClickContentIndexView() {
                clickContentIndexView();
            }
        });
    }

    /**
     * The overlay's views and callbacks are looked up and wired only on the first visible call;
     * every call then refreshes the selection and the list. Item stats are read for the current
     * subject under "wordgroup-" plus source_type as captured at that first build, so later
     * changes to source_type do not reach the callback.
     */
    private void updateContentIndexView(List<OutlineBean> index_list) {
        if(is_content_index_view_visible == false) {
            return;
        }
        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);
            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);
            content_index_view.parent_activity = parent_activity;
            Activity parent_content_index = parent_activity;

            final String sourceTypeFinal = SPStringUtil.checkNull(source_type);
            boolean isHasMemberPrivilege = PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public String onLoadItemStat(int item_seq, String item_key) {
                    String cur_subject = SettingEntity.loadSubject();
                    return SettingEntity.isOpenedByContentIndexStat(cur_subject, "wordgroup-" + sourceTypeFinal, item_key);
                }
                @Override
                public void onClickItem(int item_seq, int item_type_seq, String item_key) {
                    clickContentIndexView();
                    moveHandleByProfile(item_type_seq);
                }
                @Override
                public void onClickHide() {
                    clickContentIndexView();
                }
                @Override
                public void onClickSetting() {
                }
            });
        }
        content_index_view.content_seq_selected = seq_selected;
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.updateUI();
    }
    /**
     * Opening rebuilds the index list from profile_list every time. The visible flag must be set
     * before updateContentIndexView, which returns early while it is false. rl_content_index is
     * looked up only inside that method, hence the null checks.
     */
    private void clickContentIndexView() {
        if (is_content_index_view_visible) {
            is_content_index_view_visible = false;
            if(rl_content_index != null) {
                rl_content_index.setVisibility(GONE);
            }
        } else {
            is_content_index_view_visible = true;
            List<OutlineBean> index_list = SPWebVideoByWordActivity.transformToOutlineList(profile_list, "", "");
            updateContentIndexView(index_list);
            if(rl_content_index != null) {
                rl_content_index.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * An empty or unloaded list shows an error toast and leaves the selection alone; otherwise the
     * new position comes from MyUtil.prevSeq.
     */
    private void prevHandle() {
        if(profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("切换未成功 errcode=N1");
            return;
        }
        seq_selected = MyUtil.prevSeq(seq_selected, profile_list.size());
        switchHandle();
    }
    private void nextHandle() {
        if(profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("切换未成功 errcode=N1");
            return;
        }
        // On the last entry, a toast says the list goes back to the first one; the move itself is
        // done by MyUtil.nextSeq.
        if(seq_selected == profile_list.size() - 1){
            ToastUtil.show("回到第一个");
        }
        seq_selected = MyUtil.nextSeq(seq_selected, profile_list.size());
        switchHandle();
    }
    /**
     * An index that fails validation leaves the selection unchanged.
     */
    private void moveHandleByProfile(int profile_seq) {
        if(MyUtil.isValidListAndSeqByOutline(profile_list, profile_seq) == false) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }
        seq_selected = profile_seq;
        switchHandle();
    }
    /**
     * The old entry's page and audio are stopped before the new entry is loaded in the synchronous
     * refresh.
     */
    private void switchHandle() {
        if(web_video_view != null){
            web_video_view.stopWebView();
        }
        stopAudio();
        updateUI();
    }

    private AudioManageNewEntity audio_once_entity;
    /**
     * Reuses one AudioManageNewEntity. The first call creates it and binds parent_activity, and
     * later calls stop the current playback first. is_combo_same_article sets is_never_endding and
     * also shapes how the text is split into paragraphs. Playback starts at paragraph 0 only when
     * the split yields at least one paragraph.
     */
    public void updateAudioOnceManageEntity(String paragraph_text, boolean is_combo_same_article){
        if(audio_once_entity == null) {
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = parent_activity;
        } else {
            stopAudio();
        }
        audio_once_entity.is_audio_sample = false;
        audio_once_entity.is_never_endding = is_combo_same_article;
        audio_once_entity.updateEntity();
        List<ParagraphBean> audio_paragraph_txt_list = ExpressionHomeView.makeParagraphListAutoAudio(paragraph_text, is_combo_same_article);
        audio_once_entity.paragraph_list = audio_paragraph_txt_list;
        if(audio_paragraph_txt_list != null && audio_paragraph_txt_list.size() > 0) {
            audio_once_entity.clickPlayOrPause(0);
        }
    }
    /**
     * Stops download and playback and resets the entity's state; does nothing before the first
     * audio call.
     */
    public void stopAudio(){
        if( audio_once_entity != null ) {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }

    /**
     * Returns false when the back press was used to close the index overlay, so the host should
     * not go back; returns true otherwise.
     */
    public boolean handleWhenBackKeydown(){
        if(is_content_index_view_visible) {
            clickContentIndexView();
            return false;
        }
        return true;
    }

    /**
     * Audio is stopped, not paused, so it does not carry on when the view resumes.
     */
    public void onPause(){
        stopAudio();
        if(web_video_view != null){
            web_video_view.onPause();
        }
    }
    public void onResume(){
        if(web_video_view != null){
            web_video_view.onResume();
        }
    }
    public void onDestroy(){
        if(web_video_view != null){
            web_video_view.onDestroy();
        }
    }

    public static boolean is_change = false;
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bk_content_index) {
            clickContentIndexView();
            return;
        }
    }

    public interface onMyListener {
    }
    private onMyListener listener;
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
