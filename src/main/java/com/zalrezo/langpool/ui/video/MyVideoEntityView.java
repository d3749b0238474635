/*
 * Shows one clip at a time from a list of paragraph entries. The clip is chosen by the flags in
 * each entry's stat string and by whether the answer side is shown. It always plays from a local
 * file, downloading the file first when it is missing. updateUI drives a full refresh: initUI and
 * paramInit run once, updateData fills the shared string fields for seq_selected, and the update*
 * methods set overlays, gaps, subtitle and tool visibility from those fields. Playback completion,
 * playback errors and download callbacks all lead back into nextHandle, which moves seq_selected
 * and repeats the refresh. download_failure_map records failed URLs so advancing stops once it
 * holds as many entries as the list, and the host hears about changes through string event codes
 * sent to viewListener.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; initUI registers it on the clickable containers, and onClick
 * dispatches by view id.
 */
public class MyVideoEntityView extends RelativeLayout implements View.OnClickListener{

    /**
     * Takes effect only while the answer is hidden and video_stat lacks "nomask"; isMaskVideo
     * applies that override, and the result drives both the mask overlay and the background
     * choice.
     */
    public boolean is_mask_video=false;//场景设置

    /**
     * Toggled by clickExpand; while false, updateVideoSubTitle hides the description area whatever
     * argument it gets.
     */
    private boolean is_show_expand=true;
    /**
     * Overwritten from video_stat by adjustVideoTool on every refresh, so a value set from outside
     * lasts only until the next updateUI or nextHandle.
     */
    public boolean is_need_tool=true;
    /**
     * Selects which filtered list updateData builds (answer side or question side), which index
     * plays first, which background is sent to the host and which audio text
     * makeParagraphListAutoAudioByAll uses.
     */
    public boolean is_show_subtitle=false;
    /**
     * When true and the chosen entry has an empty caption, updateData looks up the outline and
     * copies its fields into that entry.
     */
    public boolean is_need_subtitle=true;

    /**
     * Set by updateVideoWhenClickShowAnswer and consumed once by nextHandle, which then keeps the
     * current index instead of advancing.
     */
    public boolean is_click_show_answer=false;

    /**
     * material_key, material_audioplain and material_audioclick feed the auto-audio lists; when
     * all three are empty, updateAutoAudioEntity returns before touching audio. The
     * makeParagraphList methods rewrite material_key in place with its separators normalised.
     */
    public String material_key="";
    public String material_audioplain="";
    public String material_audioclick="";

    /**
     * Passed to the download utility, the audio entity and the record activity; it is never
     * assigned here, so the host must set it before downloads or audio start.
     */
    public Activity parent_activity;

    private RelativeLayout rl_video,rl_mask_event,rl_moreinfo,rl_mask_moreinfo;
    private ImageView iv_cover,iv_mask,
            iv_hide,iv_cycle,iv_speed,iv_moreinfo,iv_expand,
            iv_screen_transfer;
    private RelativeLayout rl_cycle,rl_speed,rl_hide,rl_expand,rl_screen_transfer;
    private RelativeLayout rl_desc,rl_gap_normal,rl_gap_middle,rl_gap_large,rl_gap_full,rl_mask;
    private TextView tv_source;
    private RelativeLayout rl_hint;
    private LinearLayout ll_tool_area;
    private TextView tv_hint;
    private TextView tv_desc1,tv_desc2,tv_waterprint;
    private RelativeLayout rl_action;
    private ProgressBar pb_loading;

    private VideoView my_video_view;
    /**
     * Filtered list that actually plays; null makes updateData rebuild it from
     * paragraph_list_by_video_all, so callers set it to null to force a re-filter.
     */
    public List<ParagraphBean> paragraph_list_by_video;
    /**
     * Full list supplied by the host; the filtering methods return null when it is null, which
     * leaves the view empty with seq_selected at -1.
     */
    public List<ParagraphBean> paragraph_list_by_video_all;
    /**
     * Index into paragraph_list_by_video; -1 means nothing to play, and a negative or out-of-range
     * value is replaced by analyzeSeqByFirstPlay in updateData.
     */
    public int seq_selected;
    public String video_url_last;//暂时无用

    /**
     * Set while the list is built when any entry carries "answervideo" or no question/answer flag;
     * when false, showing the answer only refreshes overlays and keeps the current clip.
     */
    private boolean is_has_answer_video=false;

    /**
     * Holds the entry's raw weburl; the local path is built from it by getVideoFilePath, while
     * video_url holds the restored download address.
     */
    public String video_filename="";
    /**
     * Download address and also the key into download_failure_map, so failure tracking is per URL,
     * not per list index.
     */
    public String video_url="";
    public String cover_filename="";
    public String cover_url="";
    /**
     * Empty when the cover is an absolute http(s) URL or cannot be derived; while empty, no cover
     * download happens and analyzeLoadURLByCover uses cover_url directly.
     */
    public String cover_url_download = "";
    /**
     * Raw caption; video_desc1 and video_desc2 are derived from it with the "#@" separator, and
     * the description area is shown only when it is non-empty.
     */
    public String video_subtitle="";
    public String video_desc1="";
    public String video_desc2="";
    /**
     * Space for the flag words this class matches with contains(); every reader passes it through
     * checkNull first because it is null until the first updateData.
     */
    public String video_stat;
    /**
     * Toggled by clickCycle; on completion the same clip restarts from 0 instead of advancing.
     */
    private boolean is_one_cycle=false;
    /**
     * Read only in the prepared listener, so a toggle affects the next clip or reload, not the one
     * already prepared.
     */
    private boolean is_slow_speed=false;
    /**
     * Milliseconds from VideoView.getCurrentPosition, saved by pauseVideo; clickMask consumes it
     * and resets it to 0, and myInitStat also zeroes it on each refresh.
     */
    private int paused_position=0;
    /**
     * Last URL whose download succeeded; handlePlayError compares against it to tell a freshly
     * downloaded but unplayable file from one that was never fetched.
     */
    private String downloaded_url;

    /**
     * Only consulted when the last index completes; then a non-empty auto-next setting makes the
     * host slide instead of this view moving on.
     */
    public boolean is_support_auto_slide=false;//是否自动跳向下一套题
    /**
     * Read only in initUI, so it must be set before the first updateUI to show the more-info
     * button.
     */
    public boolean is_need_moreinfo=false;
    public int video_count=0;
    public boolean is_need_margin=false;
    public boolean is_paragraph=false;

    private boolean is_visible_page=true;

    /**
     * Created on first use by initAudioManagementEntity and reused afterwards; stopAutoAudio is a
     * no-op until it exists.
     */
    private AudioManageNewEntity audio_entity;
    /**
     * Rebuilt from the material fields each time audio starts, by makeParagraphListAutoAudio.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;
    /**
     * True only after audio was started with a non-empty list; reset to false on each
     * updateAutoAudioEntity call and read through getAutoAudioStat.
     */
    private boolean is_auto_playing;

    /**
     * Entry desc, or its by field when desc is empty, with "desc=" removed and trimmed; shown as
     * the source text and sent with "event-update-desc".
     */
    private String video_source;//视频来源

    private boolean is_open_screentransfer=false;

    /**
     * When true, the answer-side start index looks only for entries whose stat contains
     * "answervideo" and skips unflagged ones.
     */
    public boolean is_marked_only=false;

    /**
     * Maps a video URL to "failure"; created by paramInit, cleared on every updateUI so old
     * failures are retried, and null-checked everywhere because it does not exist before the first
     * updateUI.
     */
    private Map<String, String> download_failure_map;

    /**
     * None of the constructors inflate anything; the layout is inflated lazily by initUI on the
     * first updateUI, so child views stay null until then.
     */
    public MyVideoEntityView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }
    public MyVideoEntityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyVideoEntityView(Context context) {
        super(context);
    }

    /**
     * Order matters: updateData must run first because every later step reads the fields it fills,
     * such as video_stat, cover_url and video_source. Any exception is logged and the rest of the
     * refresh is skipped.
     */
    public void updateUI(){
        try{
            // rl_video stays null until the layout is inflated, so this runs initUI and paramInit
            // exactly once per view.
            if(rl_video==null){
                initUI();
                paramInit();
            }
            // Clearing the map lets URLs that failed earlier be retried after a full refresh.
            if(download_failure_map!=null){
                download_failure_map.clear();
            }

            updateData();
            updateMyVideo();

            showCover();
            updateMyGap();
            updateVideoSubTitle(false);//先更新空，再更新数据
            adjustVideoTool();

            updateBKPicture();
            updateMaskHideInfo();
            updateMaskMore();

            // Sends the source text resolved by updateData so the host can show it.
            if(viewListener!=null){
                viewListener.onClickItem("event-update-desc",video_source,0);
            }

            // Clears any stale message, such as a failed-load hint left over from a previous clip.
            hideHint("");
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Inflates the layout into this view and looks up every child once; later methods check each
     * reference for null before using it. The rl_video check makes repeated calls harmless.
     */
    public void initUI() {
        if(rl_video!=null){
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.myvideo_entity_view,this);
        rl_video=(RelativeLayout)findViewById(R.id.rl_video);
        iv_cover= (ImageView) findViewById(R.id.iv_cover);
        //控件
        rl_mask_event=(RelativeLayout)findViewById(R.id.rl_mask_event);
        if(rl_mask_event!=null){
            rl_mask_event.setOnClickListener(this);
        }


        rl_mask=(RelativeLayout)findViewById(R.id.rl_mask);
        iv_mask=(ImageView)findViewById(R.id.iv_mask);

        tv_source= (TextView) findViewById(R.id.tv_source);
        rl_mask_moreinfo=(RelativeLayout)findViewById(R.id.rl_mask_moreinfo);
        if(rl_mask_moreinfo!=null){
            rl_mask_moreinfo.setOnClickListener(this);
        }

        video_url_last="";

        //控件
        ll_tool_area= (LinearLayout) findViewById(R.id.ll_tool_area);
        iv_hide= (ImageView) findViewById(R.id.iv_hide);

        rl_hide= (RelativeLayout)findViewById(R.id.rl_hide);
        if(rl_hide!=null){
            rl_hide.setOnClickListener(this);
        }
        iv_cycle= (ImageView) findViewById(R.id.iv_cycle);

        rl_cycle= (RelativeLayout) findViewById(R.id.rl_cycle);
        if(rl_cycle!=null){
            rl_cycle.setOnClickListener(this);
        }
        iv_speed= (ImageView) findViewById(R.id.iv_speed);

        rl_speed= (RelativeLayout) findViewById(R.id.rl_speed);
        if(rl_speed!=null){
            rl_speed.setOnClickListener(this);
        }

        iv_moreinfo=(ImageView)findViewById(R.id.iv_moreinfo);

        rl_moreinfo=(RelativeLayout) findViewById(R.id.rl_moreinfo);
        if(rl_moreinfo!=null){
            // Visibility is decided only here from is_need_moreinfo, so changing the flag later
            // has no effect on the button.
            if(is_need_moreinfo){
                rl_moreinfo.setVisibility(View.VISIBLE);
            }else{
                rl_moreinfo.setVisibility(View.GONE);
            }
            rl_moreinfo.setOnClickListener(this);
        }


        iv_expand= (ImageView) findViewById(R.id.iv_expand);
        rl_expand= (RelativeLayout) findViewById(R.id.rl_expand);

        if(rl_expand!=null){
            rl_expand.setOnClickListener(this);
        }

        rl_gap_normal=(RelativeLayout)findViewById(R.id.rl_gap_normal);
        rl_gap_middle=(RelativeLayout)findViewById(R.id.rl_gap_middle);
        rl_gap_large=(RelativeLayout)findViewById(R.id.rl_gap_large);
        rl_gap_full=(RelativeLayout)findViewById(R.id.rl_gap_full);

        tv_hint= (TextView) findViewById(R.id.tv_hint);

        rl_hint= (RelativeLayout) findViewById(R.id.rl_hint);

        if(rl_hint!=null){
            rl_hint.setOnClickListener(this);
        }

        tv_waterprint=(TextView)findViewById(R.id.tv_waterprint);

        rl_screen_transfer= (RelativeLayout)findViewById(R.id.rl_screen_transfer);
        if(rl_screen_transfer!=null){
            rl_screen_transfer.setOnClickListener(this);
        }

        rl_action= (RelativeLayout) findViewById(R.id.rl_action);

        pb_loading= (ProgressBar)findViewById(R.id.pb_loading);

        rl_desc = (RelativeLayout) findViewById(R.id.rl_desc);

        tv_desc1 = (TextView) findViewById(R.id.tv_desc1);
        tv_desc2 = (TextView)findViewById(R.id.tv_desc2);

        if(tv_desc2!=null){
            tv_desc2.setOnClickListener(this);
        }

    }

    /**
     * Kept separate from initUI but called right after it in updateUI; until then
     * download_failure_map is null and failures are not recorded.
     */
    public void paramInit(){
        download_failure_map=new HashMap<>();
    }

    /**
     * Resets the per-clip fields, makes sure the filtered list exists, fixes seq_selected and
     * fills every field from that entry. With an empty or null list it leaves seq_selected at -1
     * and all fields empty.
     */
    public void updateData(){

        myInitStat();

        if(paragraph_list_by_video==null){
            paragraph_list_by_video=analyzeVideoListToPlay();
        }


        if(paragraph_list_by_video==null){
            seq_selected=-1;
            return;
        }
        if(paragraph_list_by_video.size()==0){
            seq_selected=-1;
            return;
        }
        // Covers both -1 left by an earlier empty list and an index that a shorter rebuilt list no
        // longer contains.
        if(seq_selected<0||!MyUtil.isValidListAndSeq(paragraph_list_by_video,seq_selected)){
            seq_selected=analyzeSeqByFirstPlay();
        }
        ParagraphBean bean_video= paragraph_list_by_video.get(seq_selected);

        if(bean_video==null){
            return;
        }

        String weburl=SPStringUtil.checkNull(bean_video.getWeburl());

        String bean_caption=SPStringUtil.checkNull(bean_video.getCaption());

        // The outline lookup writes into the bean itself, so a later call on the same entry finds
        // the caption and skips the lookup.
        if(SPStringUtil.isEmpty(bean_caption)&&is_need_subtitle){
            OutlineBean outlineBean=VideoEntity.loadVideoOutline(SettingEntity.loadSubject(),"",weburl);
            if(outlineBean!=null){
                bean_video.setImageurl(SPStringUtil.checkNull(outlineBean.getImageurl()));
                bean_video.setCaption(SPStringUtil.checkNull(outlineBean.getCaption()));
                bean_video.setStat(SPStringUtil.checkNull(outlineBean.getStat()));
                bean_video.setDesc(SPStringUtil.checkNull(outlineBean.getDesc()));
                bean_video.setBy(SPStringUtil.checkNull(outlineBean.getBy()));
            }
        }


        // video_filename keeps the raw weburl, while video_url is rewritten from it and video_stat
        // by SPWebView.restoreVideoURL.
        video_filename = weburl;
        video_stat = SPStringUtil.checkNull(bean_video.getStat());
        video_url = SPStringUtil.checkNull(bean_video.getWeburl());
        video_url = SPWebView.restoreVideoURL(video_url,video_stat);
        video_subtitle =SPStringUtil.checkNull(bean_video.getCaption());
        video_desc1 = SPStringUtil.analyzeFirstStringPart(video_subtitle,"#@");
        video_desc2 = SPStringUtil.analyzeSecondStringPartWithNull(video_subtitle,"#@");
        video_source= SPStringUtil.checkNull(bean_video.getDesc());
        // Falls back to the by field; for example desc "" and by "desc= Film A" give "Film A"
        // after the replace and trim below.
        if(SPStringUtil.isEmpty(video_source)){
            video_source= SPStringUtil.checkNull(bean_video.getBy());
        }
        video_source=video_source.replace("desc=","").trim();

        //        需支持yar
        cover_url = SPStringUtil.checkNull(bean_video.getImageurl());
        // Three cases: no image URL means the cover is derived from the video URL; an absolute
        // http(s) image URL is used as is with no download; any other image value is treated like
        // a video URL and mapped through the same derivation.
        if(SPStringUtil.isEmpty(cover_url)){
            cover_url= analyzeCoverURL(weburl,video_stat);
            cover_url_download=analyzeCoverURLDownload(weburl,video_stat);
            cover_filename = analyzeCoverFileName(weburl);
        }else{
            if(cover_url.startsWith("http://")||cover_url.startsWith("https://")){
                cover_url_download="";
                cover_filename="";
            }else{
                String imageUrl=cover_url;
                cover_url= analyzeCoverURL(imageUrl,video_stat);
                cover_url_download=analyzeCoverURLDownload(imageUrl,video_stat);
                cover_filename = analyzeCoverFileName(imageUrl);
            }
        }

        // Starts a background download only when a download URL exists and the local file is
        // missing; the cover is redrawn when the download succeeds.
        if(!SPStringUtil.isEmpty(cover_url_download)){
            checkAndDownloadCoverPicFile();
        }


        // Size flags are checked in a fixed order, so a stat holding both "middlevideo" and
        // "largevideo" reports "middlevideo"; a stat with none reports "normalvideo".
        if(viewListener!=null){
            String videoSize="";
            if(video_stat.contains("middlevideo")){
                videoSize="middlevideo";
            }else if(video_stat.contains("largevideo")){
                videoSize="largevideo";
            }else if(video_stat.contains("fullvideo")){
                videoSize="fullvideo";
            }else{
                videoSize="normalvideo";
            }
            viewListener.onClickItem("event-notify-videosize",videoSize,0);

            analyzeLoadURLByCover();

        }

    }

    private List<ParagraphBean> analyzeVideoListToPlay() {

        if(is_show_subtitle){
            return analyzeVideoListToPlayWhenShowAnswer();
        }else{
            return analyzeVideoListToPlayWhenShowQuestion();
        }

    }

    /**
     * Question side: keeps entries flagged "questiononly", "questionvideo" (with or without
     * "answervideo") and entries with no such flag, and drops answer-only entries. For stats
     * ["questionvideo", "answervideo", ""] it returns the first and third entries and sets
     * is_has_answer_video.
     */
    private List<ParagraphBean> analyzeVideoListToPlayWhenShowQuestion() {
        if(paragraph_list_by_video_all==null){
            return null;
        }

        is_has_answer_video=false;
        List<ParagraphBean> listByStyle=new ArrayList<>();
        for(int i=0;i<paragraph_list_by_video_all.size();i++){
            ParagraphBean bean= paragraph_list_by_video_all.get(i);
            if(bean==null){
                continue;
            }

            String stat=SPStringUtil.checkNull(bean.getStat());

            if(stat.contains("questiononly")){
                listByStyle.add(bean);
            }else if(stat.contains("questionvideo")&&stat.contains("answervideo")){
                is_has_answer_video=true;
                listByStyle.add(bean);
            } else if(stat.contains("questionvideo")){
                listByStyle.add(bean);
            }else if(stat.contains("answervideo")){
                is_has_answer_video=true;
            }else{
                is_has_answer_video=true;
                listByStyle.add(bean);
            }

        }

        return listByStyle;
    }

    /**
     * Answer side: drops question-only entries, puts answer-only and unflagged entries in
     * normalList and combined question+answer entries in advancedList. Both go to
     * MyUtil.copyParagraphList, and normalList is returned.
     */
    private List<ParagraphBean> analyzeVideoListToPlayWhenShowAnswer() {
        if(paragraph_list_by_video_all==null){
            return null;
        }

        is_has_answer_video=false;
        List<ParagraphBean> normalList=new ArrayList<>();
        List<ParagraphBean> advancedList=new ArrayList<>();

        if(normalList==null||advancedList==null){
            return paragraph_list_by_video_all;
        }

        for(int i=0;i<paragraph_list_by_video_all.size();i++){
            ParagraphBean bean= paragraph_list_by_video_all.get(i);
            if(bean==null){
                continue;
            }

            String stat=SPStringUtil.checkNull(bean.getStat());

            if(stat.contains("questiononly")){
                continue;
            }else if(stat.contains("questionvideo")&&stat.contains("answervideo")){
                is_has_answer_video=true;
                advancedList.add(bean);
            } else if(stat.contains("questionvideo")){
                continue;
            }else if(stat.contains("answervideo")){
                is_has_answer_video=true;
                normalList.add(bean);
            }else{
                is_has_answer_video=true;
                normalList.add(bean);
            }

        }
        MyUtil.copyParagraphList(normalList,advancedList);

        return normalList;
    }

    /**
     * Builds a single mixed list: "questiononly" entries are skipped unless the subject setting
     * allows them, combined entries and unflagged entries are always kept, and question-only or
     * answer-only entries are kept depending on is_show_subtitle.
     */
    private List<ParagraphBean> analyzeVideoListToPlayByAllPolicy(){
        if(paragraph_list_by_video_all==null){
            return null;
        }

        is_has_answer_video=false;
        List<ParagraphBean> allList=new ArrayList<>();
        for(int i=0;i<paragraph_list_by_video_all.size();i++){
            ParagraphBean bean= paragraph_list_by_video_all.get(i);
            if(bean==null){
                continue;
            }

            String stat=SPStringUtil.checkNull(bean.getStat());
            if(stat.contains("questiononly")&&!SettingEntity.isShowQuestionOnlyVideo(SettingEntity.loadSubject())){
                continue;
            }
            if(stat.contains("questionvideo")&&stat.contains("answervideo")){
                is_has_answer_video=true;
                allList.add(bean);
            } else if(stat.contains("questionvideo")){
                if(is_show_subtitle){

                }else{
                    allList.add(bean);
                }
            }else if(stat.contains("answervideo")){
                is_has_answer_video=true;
                if(is_show_subtitle){
                    allList.add(bean);
                }
            }else{
                is_has_answer_video=true;
                allList.add(bean);
            }
        }
        return allList;
    }

    /**
     * Question side always starts at 0. Answer side starts at the first entry with "answervideo",
     * or, unless is_marked_only is set, at the first entry carrying neither flag; for stats ["",
     * "answervideo"] that is 0, or 1 when is_marked_only is true. With no match it falls back to
     * 0.
     */
    private int analyzeSeqByFirstPlay(){

        if(paragraph_list_by_video==null){
            return -1;
        }
        if(!is_show_subtitle){
            return 0;
        }

        for(int i=0;i<paragraph_list_by_video.size();i++){
            ParagraphBean bean= paragraph_list_by_video.get(i);
            if(bean==null){
                continue;
            }

            String stat=SPStringUtil.checkNull(bean.getStat());
            if(stat.contains("answervideo")){
                return i;
            }
            if(!is_marked_only){
                if(!stat.contains("questionvideo")&&!stat.contains("answervideo")){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Local cover name is the video name plus ".i", for example "clip01" becomes "clip01.i"; empty
     * input gives "" so no download is attempted.
     */
    public static String analyzeCoverFileName(String videoUrl) {
        if(SPStringUtil.isEmpty(videoUrl)){
            return "";
        }
        return videoUrl+".i";
    }

    /**
     * A "gwpicsource" or "yarpicsource" flag in stat decides first. Otherwise URLs containing
     * "yar-" follow the picture-download setting, and all others use the GW download address.
     */
    public static String analyzeCoverURLDownload(String videoUrl,String stat) {

        stat=SPStringUtil.checkNull(stat);
        if(stat.contains("gwpicsource")){
            return analyzeCoverURLByGWDownload(videoUrl);
        }else if(stat.contains("yarpicsource")){
            return analyzeCoverURLByYar(videoUrl);
        }

        if(videoUrl.contains("yar-")){
            if(SettingEntity.isUseByGWPictureDownload()){
                return analyzeCoverURLByGWDownload(videoUrl);
            }else{
                return analyzeCoverURLByYar(videoUrl);
            }
        }else{
            return analyzeCoverURLByGWDownload(videoUrl);
        }
    }

    /**
     * Same decision as analyzeCoverURLDownload, but it produces the address for direct display and
     * consults the web-picture setting instead of the download one.
     */
    public static String analyzeCoverURL(String videoUrl,String stat) {

        stat=SPStringUtil.checkNull(stat);
        if(stat.contains("gwpicsource")){
            return analyzeCoverURLByGWWeb(videoUrl);
        }else if(stat.contains("yarpicsource")){
            return analyzeCoverURLByYar(videoUrl);
        }

        if(videoUrl.contains("yar-")){
            if(SettingEntity.isUseByGWPictureWeb()){
                return analyzeCoverURLByGWWeb(videoUrl);
            }else{
                return analyzeCoverURLByYar(videoUrl);
            }
        }else{
            return analyzeCoverURLByGWWeb(videoUrl);
        }
    }

    /**
     * Removes every "yar-" and every occurrence of the configured video prefix, then wraps what is
     * left in the configured image prefix and suffix; with video prefix "P/", "yar-P/clip" becomes
     * imagePrefix + "clip" + imageSuffix.
     */
    public static String analyzeCoverURLByYar(String videoUrl) {
        if(SPStringUtil.isEmpty(videoUrl)){
            return "";
        }
        if(videoUrl.contains("yar-")){
            videoUrl=videoUrl.replace("yar-","");
        }

        String videoPrefix=SPStringUtil.checkNull(SettingEntity.loadVideoPrefixByYar());
        String videoUrlMid=videoUrl;
        if(!SPStringUtil.isEmpty(videoPrefix)&&videoUrl.contains(videoPrefix)){
            videoUrlMid=videoUrl.replace(videoPrefix,"");
        }

        return SPStringUtil.checkNull(SettingEntity.loadImagePrefixByYar())
                +videoUrlMid
                +SPStringUtil.checkNull(SettingEntity.loadImageSuffixByYar());
    }

    /**
     * Plain concatenation of the configured cover prefix, the video URL and the configured suffix;
     * null settings count as empty strings.
     */
    public static String analyzeCoverURLByGWWeb(String videoUrl) {
        if(SPStringUtil.isEmpty(videoUrl)){
            return "";
        }
        return SPStringUtil.checkNull(SettingEntity.loadURLPrefixByCoverPic())
                +videoUrl
                +SPStringUtil.checkNull(SettingEntity.loadURLSuffixByCoverPic());
    }

    /**
     * Appends ".jpg" to the video URL and passes it to SPNetworkComm.urlOfSmallDatabaseFile with
     * fixed folder arguments.
     */
    public static String analyzeCoverURLByGWDownload(String videoUrl) {
        if(SPStringUtil.isEmpty(videoUrl)){
            return "";
        }
        return SPNetworkComm.urlOfSmallDatabaseFile("kisys","20",videoUrl+".jpg");
    }

    /**
     * Clears the per-clip fields before updateData refills them. video_source is not among them,
     * so it keeps its previous value when updateData returns early.
     */
    public void myInitStat() {
        video_filename = "";
        video_url = "";
        cover_url_download = "";
        cover_filename = "";
        cover_url = "";
        video_subtitle = "";
        video_desc1 = "";
        video_desc2 = "";
        video_stat = "";
        paused_position = 0;
    }

    //下载图片
    protected void checkAndDownloadCoverPicFile() {
        // Checks for the local file first so a cover already on disk is never fetched twice.
        if (isNeedDownloadPicFile(cover_filename)) {
            this.triggerDownloadPictureFile(parent_activity,
                    this.cover_url_download, this.cover_filename);
        }
    }

    /**
     * Existence is tested with MyUtil.audioFileIsExist on the full local path.
     */
    private boolean isNeedDownloadPicFile(String filename) {
        String filePathAndName = getLocalPicFilePathAndName(filename);
        boolean is_exist = MyUtil.audioFileIsExist(
                filePathAndName);
        return !is_exist;// 本地是否已经存在文件
    }

    /**
     * The folder comes from the stripped name, but the original name is appended; for "gwv-abc.i"
     * this gives pathOfAudio("ee", "abc.i") + "gwv-abc.i".
     */
    private String getLocalPicFilePathAndName(String filename) {
        String path = this.getPicFilePath("ee", filename);
        return path + filename;
    }

    /**
     * At most one of the prefixes "yar-", "gwvs-", "gwv-" is handled, in that order, and replace()
     * removes every occurrence of it; "gwvs-" is tested before "gwv-" because the two are
     * different strings with different lengths.
     */
    public String getPicFilePath(String account, String filename) {
        if (SPStringUtil.isEmpty(account) || SPStringUtil.isEmpty(filename)) {
            return "";
        }
        if (filename.startsWith("yar-")) {
            filename = filename.replace("yar-", "");
        }else if (filename.startsWith("gwvs-")) {
            filename = filename.replace("gwvs-", "");
        } else if (filename.startsWith("gwv-")) {
            filename = filename.replace("gwv-", "");
        }
        return SPDataBase.pathOfAudio(account, filename);
    }

    /**
     * Returns false without downloading when the URL or name is empty or storage is reported full;
     * unlike the video download it does not try to free cache first. true only means the download
     * was started.
     */
    public boolean triggerDownloadPictureFile(Activity parent_activity, final String downloadURL,final String filename) {
        if(SPStringUtil.isEmpty(downloadURL)||SPStringUtil.isEmpty(filename)){
            return false;
        }
        String filePath = getPicFilePath("ee", filename);
        //先判断空间是否足够
        if (SPDataBase.isMemoryFull()) {//足够时为false
            return false;
        }
        DownLoadUtil.getFile(parent_activity, downloadURL, filePath, filename,
                new DownLoadUtil.GetHandler() {

                    @Override
                    public void onPosition(int position, int mark) {
                    }

                    @Override
                    public void onSuccess(int configFlags,String url) {
                        try {
                            handleDownloadPicSuccess(downloadURL);
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Exception exception, int configFlags,String url) {
                        try {
                            handleDownloadPicFailure(downloadURL);
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        try {
                            handleDownloadPicFailure(downloadURL);
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }
                });
        return true;
    }

    public void handleDownloadPicSuccess(String download_url) {
        updateCover();
    }

    public void handleDownloadPicFailure(String download_url) {
        LogUtil.printError("");
    }

    /**
     * Binds the VideoView and its listeners on first use; the watermark is shown only when there
     * is something to play.
     */
    private void updateMyVideo() {

        if(my_video_view==null){
            initMyVideo();
            if(my_video_view==null){
                return;
            }
        }

        if(tv_waterprint!=null){
            if(paragraph_list_by_video==null||paragraph_list_by_video.size()==0){
                tv_waterprint.setVisibility(GONE);
            }else{
                tv_waterprint.setVisibility(VISIBLE);
            }
        }

    }

    //通知外部更新背景图片
    public void updateBKPicture(){
        String showImageURL="";

        video_stat=SPStringUtil.checkNull(video_stat);

        if(video_stat.contains("sysbk")){
            showImageURL= SPDataBase.configImageFilePathAndName("h1370.gw");
        }else if(is_show_subtitle){
            showImageURL=analyzeLoadURLByCover();
        }else if(isMaskVideo()){
            showImageURL= SPDataBase.configImageFilePathAndName("h1370.gw");
        }else{
            showImageURL=analyzeLoadURLByCover();
        }

        if(viewListener!=null){
            viewListener.onClickItem("event-picture",showImageURL,0);
        }
        
    }

    /**
     * The mask is shown only while the answer is hidden and isMaskVideo is true; its image comes
     * from a config file, with R.mipmap.bk_video_mask passed as the fallback resource.
     */
    public void updateMaskHideInfo(){
        if(rl_mask==null){
            return;
        }
        if(is_show_subtitle){//展开时，不显示
            rl_mask.setVisibility(GONE);
        }else{
            if(isMaskVideo()){
                rl_mask.setVisibility(VISIBLE);
                if(iv_mask!=null){
                    String showImageURL= SPDataBase.configImageFilePathAndName("h1375.gw");
                    SPViewUtil.loadImageSrcWithGIF(iv_mask,showImageURL,R.mipmap.bk_video_mask);
                }
            }else{
                rl_mask.setVisibility(GONE);
            }
        }

    }

    /**
     * A "nomask" flag in the clip's stat overrides is_mask_video for that clip only.
     */
    private boolean isMaskVideo() {
        video_stat=SPStringUtil.checkNull(video_stat);
        if(video_stat.contains("nomask")){
            return false;
        }else{
            return is_mask_video;
        }

    }

    /**
     * Shows the source panel and refreshes its text; hideMaskMore, wired to a click on the panel
     * itself, closes it again.
     */
    public void showMaskMore() {
        if(rl_mask_moreinfo==null||tv_source==null){
            return;
        }
        rl_mask_moreinfo.setVisibility(VISIBLE);
        updateMaskMore();
    }

    /**
     * The "视频选自：" prefix is added only to a non-empty source, so a clip without a source shows a
     * blank label.
     */
    public void updateMaskMore() {
        if(rl_mask_moreinfo==null||tv_source==null){
            return;
        }
        String maskText=SPStringUtil.checkNull(video_source);
        if(!SPStringUtil.isEmpty(maskText)){
            maskText="视频选自："+maskText;
        }
        tv_source.setText(maskText);
    }

    public void hideMaskMore() {
        if(rl_mask_moreinfo==null){
            return;
        }
        rl_mask_moreinfo.setVisibility(GONE);
    }

    /**
     * null is shown as an empty string; hideHint ignores its argument and only hides the
     * container.
     */
    public void showHint(String hint) {
        if(rl_hint==null||tv_hint==null){
            return;
        }
        hint=SPStringUtil.checkNull(hint);
        tv_hint.setText(hint);
        rl_hint.setVisibility(VISIBLE);
    }

    public void hideHint(String hint) {
        if(rl_hint==null||tv_hint==null){
            return;
        }
        rl_hint.setVisibility(GONE);
    }

    /**
     * Exactly one of the four gap containers is visible at a time; checks run middle, large, full,
     * so a stat with several size flags uses the first match and a stat with none uses the normal
     * gap.
     */
    public void updateMyGap() {
        if(rl_gap_normal==null||rl_gap_middle==null||rl_gap_large==null||rl_gap_full==null){
            return;
        }

        video_stat=SPStringUtil.checkNull(video_stat);
        if(video_stat.contains("middlevideo")){
            rl_gap_normal.setVisibility(GONE);
            rl_gap_middle.setVisibility(VISIBLE);
            rl_gap_large.setVisibility(GONE);
            rl_gap_full.setVisibility(GONE);
        }else if(video_stat.contains("largevideo")){
            rl_gap_normal.setVisibility(GONE);
            rl_gap_middle.setVisibility(GONE);
            rl_gap_large.setVisibility(VISIBLE);
            rl_gap_full.setVisibility(GONE);
        }else if(video_stat.contains("fullvideo")){
            rl_gap_normal.setVisibility(GONE);
            rl_gap_middle.setVisibility(GONE);
            rl_gap_large.setVisibility(GONE);
            rl_gap_full.setVisibility(VISIBLE);
        }else{
            rl_gap_normal.setVisibility(VISIBLE);
            rl_gap_middle.setVisibility(GONE);
            rl_gap_large.setVisibility(GONE);
            rl_gap_full.setVisibility(GONE);
        }
    }

    /**
     * Refreshes only the background and the mask, leaving the current clip and playback untouched.
     */
    public void updateMaskWhenClickSetting() {
        try{
            updateBKPicture();
            updateMaskHideInfo();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Rebuilds the list only when some entry is "questiononly"; setting paragraph_list_by_video to
     * null makes the next updateUI re-filter, while seq_selected is kept if it is still in range.
     */
    public void updateWhenClickShowQuestionVideo() {
        try{
            if(paragraph_list_by_video_all==null){
                return;
            }

            boolean is_only_video=false;
            for(int i=0;i<paragraph_list_by_video_all.size();i++){
                ParagraphBean bean= paragraph_list_by_video_all.get(i);
                if(bean==null){
                    continue;
                }

                String stat=SPStringUtil.checkNull(bean.getStat());

                if(stat.contains("questiononly")){//只有题目才显示
                    is_only_video=true;
                }
            }
            if(!is_only_video){
                return;
            }

            paragraph_list_by_video=null;
            updateUI();

        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * When no answer clip exists, only the overlays and the subtitle change. Otherwise the list is
     * rebuilt and seq_selected is reset to -1 so analyzeSeqByFirstPlay picks the first answer
     * clip; playback itself is not restarted here.
     */
    public void updateVideoWhenClickShowAnswer(boolean is_show_subtitle) {
        this.is_show_subtitle=is_show_subtitle;

        is_click_show_answer=true;

        if(!is_has_answer_video){
            updateBKPicture();
            updateMaskHideInfo();
            updateVideoSubTitle(is_show_subtitle);//展开时显示
            return;
        }
        //获取第一个播放的视频
        paragraph_list_by_video=null;
        seq_selected=-1;

        try{
            updateData();
            updateMyVideo();
            updateMyGap();
            updateBKPicture();
            updateMaskHideInfo();
            updateVideoSubTitle(is_show_subtitle);//展开时显示
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }

    }

    /**
     * Three gates in order: the field is_show_subtitle, is_show_expand, then the argument; the
     * description shows only when all three hold and the caption is non-empty. An empty first part
     * is replaced by three spaces so tv_desc1 never receives empty text.
     */
    public void updateVideoSubTitle(boolean is_show_subtitle) {
        if(rl_desc==null||tv_desc1==null||tv_desc2==null){
            return;
        }

        if(!this.is_show_subtitle){//若是不显示答案，展开不显示
            this.rl_desc.setVisibility(GONE);
            return;
        }
        if(!is_show_expand){
            this.rl_desc.setVisibility(GONE);
            return;
        }
        if(is_show_subtitle){
            if(!SPStringUtil.isEmpty(video_subtitle)){
                this.rl_desc.setVisibility(VISIBLE);//显示视频题目

                if(SPStringUtil.isEmpty(video_desc1)){
                    video_desc1="   ";
                }
                tv_desc1.setText(SPStringUtil.checkNull(video_desc1));
                tv_desc2.setText(SPStringUtil.checkNull(video_desc2));
            }else{
                this.rl_desc.setVisibility(GONE);//不显示视频题目
            }
        }else{
            this.rl_desc.setVisibility(GONE);//不显示视频题目
        }

    }

    /**
     * Must run before any playback call; until my_video_view is set, the play, pause and stop
     * methods return early.
     */
    public void initMyVideo() {

        my_video_view = (VideoView)findViewById(R.id.my_video_view);
        updateMyVideoListener();

    }

    /**
     * 更新MyVideo的监听模式
     */
    private void updateMyVideoListener() {
        my_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handlePlayComplete(mp);
            }
        });

        my_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == null) {
                    return;
                }

                // PlaybackParams needs API 23; on older devices the speed toggle has no effect on
                // playback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PlaybackParams playbackParams = new PlaybackParams();
                    if (is_slow_speed) {
                        playbackParams.setSpeed(0.5f);
                    } else {
                        playbackParams.setSpeed(1);
                    }
                    mp.setPlaybackParams(playbackParams);
                }
            }
        });

        my_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return handlePlayError(mp, what, extra);
            }
        });

    }


    /**
     * Precedence: a "cycle-mode" flag loops the clip without restarting audio; is_one_cycle loops
     * and restarts audio when needed; otherwise the view advances, except that at the last index
     * with auto slide enabled a non-empty auto-next setting sends "event-slide-next" to the host
     * instead.
     */
    public void handlePlayComplete(MediaPlayer mp) {
        try{
            video_stat=SPStringUtil.checkNull(video_stat);

            if(video_stat.contains("cycle-mode")){
                playVideo(0);
                return;
            }


            if(is_one_cycle){
                playVideo(0);
                if(isNeedAudio()){
                    updateAutoAudioEntity();
                }
            }else{
                if(is_support_auto_slide&&paragraph_list_by_video!=null
                        &&seq_selected==paragraph_list_by_video.size()-1){

                    String autoVideoFlag=SettingEntity.loadSettingItem(SettingEntity
                            .settingKeyOfVideoAutoNext(SettingEntity.loadSubject()));
                    if(!SPStringUtil.isEmpty(autoVideoFlag)){
                        if(viewListener!=null){
                            viewListener.onClickItem("event-slide-next","",0);
                        }
                    }else{
                        nextHandle();
                    }
                }else{
                    nextHandle();
                }
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * A MEDIA_ERROR_UNKNOWN (what 1) with extra 0 is reported as handled and nothing else happens.
     * Returning true stops VideoView from showing its own error dialog and from calling the
     * completion listener. Any other error stops playback. If this URL has already failed, or its
     * file was just downloaded and still cannot be played, the view moves to the next item;
     * otherwise the file is downloaded again.
     */
    public boolean handlePlayError(MediaPlayer mp, int what, int extra) {
        if (what == 1 && extra == 0) {
            return true;
        }

        try {
            // Stops playback first so the cover and play button return before any retry or
            // advance.
            stopVideo();

            //先下载，后播放
            if(download_failure_map!=null&&!SPStringUtil.isEmpty(SPStringUtil.checkNull(download_failure_map.get(video_url)))){//若是下载失败过，跳到下的
                nextHandle();
            }else if(download_failure_map!=null&&SPStringUtil.checkNull(video_url).equals(downloaded_url)){//刚下载的文件仍无法播放
                // Marking the URL grows download_failure_map toward the list size, which is what
                // lets nextHandle stop once every clip has failed.
                download_failure_map.put(video_url,"failure");
                nextHandle();
            }else{
                triggerDownloadVideoFile(parent_activity,video_url,video_filename);
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
            return false;
        }
        return true;
    }


    /**
     * Starts from 0 only when nothing is playing; a clip already playing keeps running, but the
     * subtitle and host notification still happen.
     */
    public void clickAutoPlay() {
        if(my_video_view==null){
            return;
        }
        if(!MyUtil.isValidListAndSeq(paragraph_list_by_video,seq_selected)){
            return;
        }

        if(!isPlaying()){
            playWithDownload(0);
        }

        updateVideoSubTitle(true);
        if(viewListener!=null){
            viewListener.onClickItem("event-videomask-singleclick", "", 0);
        }
    }

    /**
     * Toggles play and pause. pauseVideoByParagraph stops instead of pausing and records no
     * position, so a later resume uses whatever paused_position holds, normally 0 after a refresh.
     */
    public void clickMask() {

        if(my_video_view==null){
            return;
        }
        if(!MyUtil.isValidListAndSeq(paragraph_list_by_video,seq_selected)){
            return;
        }

        if(isPlaying()){
            if(is_paragraph){
                pauseVideoByParagraph();
            }else{
                pauseVideo();
            }
        }else{
            int position=paused_position;
            paused_position=0;
            playWithDownload(position);
        }
        updateVideoSubTitle(true);
        if(viewListener!=null){
            viewListener.onClickItem("event-videomask-singleclick", "", 0);
        }
    }

    /**
     * When the file is missing it is downloaded and handleDownloadSuccess plays it from 0, so the
     * requested position applies only to files already on disk. Audio starts right away, whether
     * or not the video had to be downloaded.
     */
    protected void playWithDownload(int position) {
        hideHint("");
        if (isNeedDownloadVideoFile(video_url)) {
            this.triggerDownloadVideoFile(parent_activity,this.video_url, this.video_filename);
        } else {
            playVideo(position);
        }

        if(isNeedAudio()){
            updateAutoAudioEntity();
        }

    }

    /**
     * Any of the four audio flags turns on the companion audio; the flag also selects the list
     * built in makeParagraphListAutoAudio.
     */
    private boolean isNeedAudio() {
        video_stat=SPStringUtil.checkNull(video_stat);
        return video_stat.contains("audio-question")
                ||video_stat.contains("audio-answer")
                ||video_stat.contains("audio-plain")
                ||video_stat.contains("audio-click");
    }


    /**
     * The tool row and expand button appear only when the clip allows tools and the list is
     * non-empty.
     */
    private void adjustVideoTool() {
        is_need_tool=isNeedVideoTool();
        if(is_need_tool){
            if(ll_tool_area!=null){
                if(paragraph_list_by_video!=null&&paragraph_list_by_video.size()>0){
                    ll_tool_area.setVisibility(VISIBLE);
                }else{
                    ll_tool_area.setVisibility(GONE);
                }
            }
            if(rl_expand!=null){
                if(paragraph_list_by_video!=null&&paragraph_list_by_video.size()>0){
                    rl_expand.setVisibility(VISIBLE);
                }else{
                    rl_expand.setVisibility(GONE);
                }
            }
        }else{
            ll_tool_area.setVisibility(View.GONE);
            rl_expand.setVisibility(View.GONE);
        }
    }

    /**
     * "needvideotool" is tested first, so a stat holding both flags keeps the tools; without
     * either flag tools are shown.
     */
    private boolean isNeedVideoTool() {
        video_stat=SPStringUtil.checkNull(video_stat);
        if(video_stat.contains("needvideotool")){
            return is_need_tool=true;
        }else if(video_stat.contains("novideotool")){
            return is_need_tool=false;
        }else{
            return is_need_tool=true;
        }
    }

    /**
     * Does nothing with an empty or null list; the icon shows a single clip looping or the whole
     * list.
     */
    public void clickCycle() {
        if(paragraph_list_by_video==null){
            return;
        }
        if(paragraph_list_by_video.size()==0){
            return;
        }
        if(is_one_cycle){
            is_one_cycle=false;
            if(iv_cycle!=null){
                iv_cycle.setBackgroundResource(R.mipmap.icon_cycle_all_gray);
            }
        }else{
            is_one_cycle=true;
            if(iv_cycle!=null){
                iv_cycle.setBackgroundResource(R.mipmap.icon_cycle_one_brown);
            }
        }
    }

    /**
     * Only flips the flag and icon; the new speed is applied when the next file is prepared, not
     * to playback in progress.
     */
    public void clickSpeed(){
        if(is_slow_speed){
            is_slow_speed=false;
            if(iv_speed!=null){
                iv_speed.setBackgroundResource(R.mipmap.icon_speed_normal);
            }
        }else{
            is_slow_speed=true;
            if(iv_speed!=null){
                iv_speed.setBackgroundResource(R.mipmap.icon_speed_half);
            }
        }
    }

    /**
     * Hiding also hides the description; showing re-runs updateVideoSubTitle, which still hides it
     * unless the answer side is shown.
     */
    public void clickExpand() {
        if(ll_tool_area==null||iv_expand==null){
            return;
        }
        if(is_show_expand){
            is_show_expand=false;
            iv_expand.setBackgroundResource(R.mipmap.icon_expand_round_gray);

            ll_tool_area.setVisibility(GONE);
            rl_desc.setVisibility(View.GONE);
        }else{
            is_show_expand=true;
            iv_expand.setBackgroundResource(R.mipmap.icon_hide_round_gray);

            ll_tool_area.setVisibility(VISIBLE);
            updateVideoSubTitle(true);
        }
    }


    /**
     * Reached by clicking tv_desc2, but it passes video_desc1; an empty first part opens nothing.
     */
    public void clickSubTitle() {
        String text = SPStringUtil.checkNull(video_desc1);
        if(SPStringUtil.isEmpty(text)){
            return;
        }
        SPViewUtil.openRecordHomeActivity(parent_activity,text);
    }

    /**
     * Plays only a local file, hiding the cover first. seekTo is called before start so resuming
     * continues at the saved millisecond offset; a missing file shows a hint instead.
     */
    protected void playVideo(int position) {
        if(my_video_view==null){
            return;
        }
        hideCover();

        String localVideoFileName = getLocalVideoFilePathAndName();
        boolean is_exist = MyUtil.videoFileIsExist(localVideoFileName);

        if (is_exist) {
            File file = new File(localVideoFileName);
            if(file!=null&&file.exists()){

                try {
                    my_video_view.setVideoPath(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(position>0){
                    my_video_view.seekTo(position);
                }

                if(rl_action!=null){
                    rl_action.setVisibility(View.GONE);
                }
                my_video_view.start();

            }else{
                showHint("视频读取未成功");
            }

        } else {
            showHint("视频读取未成功");
        }

    }

    /**
     * Saves the position after pausing so clickMask can resume there; the play button is shown
     * only when the list has items.
     */
    protected  void pauseVideo(){
        if(my_video_view==null){
            return;
        }
        my_video_view.pause();
        paused_position=my_video_view.getCurrentPosition();
        stopAutoAudio();
        if(rl_action!=null){
            if(paragraph_list_by_video==null){
                rl_action.setVisibility(View.GONE);
            }else{
                if(paragraph_list_by_video.size()==0){
                    rl_action.setVisibility(View.GONE);
                }else{
                    rl_action.setVisibility(View.VISIBLE);
                }
            }
        }
        updateVideoSubTitle(true);
    }

    /**
     * stopPlayback, audio stop and cover are applied only if the video was playing; the play
     * button and subtitle are updated either way.
     */
    protected void stopVideo(){
        if(my_video_view==null){
            return;
        }
        if(my_video_view.isPlaying()){
            my_video_view.stopPlayback();
            stopAutoAudio();
            showCover();
        }

        if(rl_action!=null){
            if(paragraph_list_by_video==null){
                rl_action.setVisibility(View.GONE);
            }else{
                if(paragraph_list_by_video.size()==0){
                    rl_action.setVisibility(View.GONE);
                }else{
                    rl_action.setVisibility(View.VISIBLE);
                }
            }
        }

        updateVideoSubTitle(true);
    }

    /**
     * Cover and play button appear only when the list has items; an empty list leaves a blank
     * area.
     */
    private void showCover() {
        if(iv_cover==null){
            return;
        }
        updateCover();
        if(paragraph_list_by_video==null||paragraph_list_by_video.size()<=0){
            iv_cover.setVisibility(GONE);
        }else{
            iv_cover.setVisibility(VISIBLE);
        }

        if(rl_action!=null){
            if(paragraph_list_by_video==null){
                rl_action.setVisibility(View.GONE);
            }else{
                if(paragraph_list_by_video.size()==0){
                    rl_action.setVisibility(View.GONE);
                }else{
                    rl_action.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void hideCover() {
        if(iv_cover==null){
            return;
        }
        iv_cover.setVisibility(GONE);
    }

    private void updateCover(){
        if(iv_cover==null){
            return;
        }
        String showImageURL=this.analyzeLoadURLByCover();
        SPViewUtil.loadImageBackgroundWithGIF(iv_cover,showImageURL,0);
    }

    private String analyzeLoadURLByCover() {
        boolean is_use_download = !SPStringUtil.isEmpty(cover_url_download)
                && !isNeedDownloadPicFile(cover_filename);
        String showImageURL;
        if(is_use_download){
            showImageURL="file://"+getLocalPicFilePathAndName(cover_filename);
        }else{
            showImageURL=cover_url;
        }
        return showImageURL;
    }

    /**
     * Calls the VideoView directly, so callers check my_video_view for null before calling it.
     */
    public boolean isPlaying(){
        return my_video_view.isPlaying();
    }

    /**
     * Returns false for a URL that already failed, so playWithDownload goes straight to playVideo,
     * which shows the missing-file hint rather than downloading again. The path comes from
     * video_filename, not from the argument.
     */
    private boolean isNeedDownloadVideoFile(String video_url) {
        if(download_failure_map!=null
                &&!SPStringUtil.isEmpty(SPStringUtil.checkNull(download_failure_map.get(video_url)))){
            return false;
        }
        String filePathAndName = getLocalVideoFilePathAndName();
        boolean is_exist = MyUtil.audioFileIsExist(
                filePathAndName);
        return !is_exist;// 本地是否已经存在文件
    }

    /**
     * For video_filename "gwv-abc" this gives pathOfAudio("ee", "abc") + "gwv-abc".
     */
    private String getLocalVideoFilePathAndName() {
        String filename = this.video_filename;

        String urlPath = getVideoFilePath("ee", filename);
        return urlPath + filename;
    }

    public String getVideoFilePath(String account, String filename) {
        if (SPStringUtil.isEmpty(account) || SPStringUtil.isEmpty(filename)) {
            return "";
        }

        if (filename.startsWith("yar-")) {
            filename = filename.replace("yar-", "");
        }else if (filename.startsWith("gwvs-")) {
            filename = filename.replace("gwvs-", "");
        } else if (filename.startsWith("gwv-")) {
            filename = filename.replace("gwv-", "");
        }

        return SPDataBase.pathOfAudio(account, filename);
    }

    /**
     * When storage is reported full it clears one cache folder and checks again, giving up with a
     * hint only if it is still full. The spinner stays visible until one of the handlers hides it.
     */
    public boolean triggerDownloadVideoFile(Activity parent_activity, final String downloadURL,final String filename) {
        if(SPStringUtil.isEmpty(downloadURL)||SPStringUtil.isEmpty(filename)){
            return false;
        }

        String filePath = getVideoFilePath("ee", filename);
        //先判断空间是否足够
        if (SPDataBase.isMemoryFull()) {//足够时为false
            SPDataBase.deleteDownloadCacheByOneFolder();
            if(SPDataBase.isMemoryFull()){
                pb_loading.setVisibility(View.GONE);
                showHint("手机内存已满\n暂无法播放视频");
                return false;
            }
        }
        pb_loading.setVisibility(View.VISIBLE);
        DownLoadUtil.getFile(parent_activity, downloadURL, filePath, filename,
                new DownLoadUtil.GetHandler() {

                    @Override
                    public void onPosition(int position, int mark) {
                    }

                    @Override
                    public void onSuccess(int configFlags,String url) {
                        try {
                            handleDownloadSuccess(downloadURL);
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Exception exception, int configFlags,String url) {
                        try {
                            handleDownloadFailure(downloadURL);
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        try {
                            handleDownloadFailure(downloadURL);
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }
                });
        return true;
    }

    /**
     * Removes the URL from the failure map and records it in downloaded_url, so that a later
     * playback error on the same URL counts as an unplayable file, not a missing one.
     */
    public void handleDownloadSuccess(String download_url) {
        pb_loading.setVisibility(GONE);
        if(download_failure_map!=null){
            download_failure_map.remove(download_url);
        }
        downloaded_url=download_url;
        showHint("");//需要清空提示信息
        playVideo(0);
    }

    /**
     * Marks the URL as failed, shows a hint and advances; the mark also keeps
     * isNeedDownloadVideoFile from trying it again until the next updateUI.
     */
    public void handleDownloadFailure(String download_url) {
        pb_loading.setVisibility(GONE);
        if(download_failure_map!=null){
            download_failure_map.put(download_url,"failure");
        }
        showHint("视频加载未成功");
        nextHandle();
    }

    /**
     * Stops instead of advancing once the failure map holds at least as many URLs as the list has
     * items; with three clips and three failed URLs playback ends. After a show-answer click the
     * first call replays the current index instead of moving on.
     */
    public void nextHandle(){
        if(paragraph_list_by_video==null){
            return;
        }
        if(paragraph_list_by_video.size()==0){
            return;
        }
        if(my_video_view==null){
            return;
        }

        if(download_failure_map!=null&&download_failure_map.size()>=paragraph_list_by_video.size()){
            stopVideo();
            return;
        }

        if(is_click_show_answer){//需要停留原处
            is_click_show_answer=false;
        }else{
            int list_size=paragraph_list_by_video.size();
            // The next index comes from MyUtil.nextSeq with the current index and the list size.
            seq_selected=MyUtil.nextSeq(seq_selected,list_size);
        }

        // Repeats the updateUI refresh steps for the new index, then starts it through
        // playWithDownload.
        updateData();
        playWithDownload(0);
        updateVideoSubTitle(true);
        adjustVideoTool();

        updateBKPicture();
        updateMaskHideInfo();
        updateMaskMore();
        updateMyGap();

        if(viewListener!=null){
            viewListener.onClickItem("event-update-desc",video_source,0);
        }
    }

    /**
     * 找到下一个有效的播放对象
     * */
    private int nextSeq(int seq) {
        if(paragraph_list_by_video==null||paragraph_list_by_video.size()<=1){
            return seq;
        }

        int next=MyUtil.nextSeq(seq_selected,seq);

        if(MyUtil.isValidListAndSeq(paragraph_list_by_video,next)){
            return seq;
        }

        int next_seq=next;

        for(int i=next;i<paragraph_list_by_video.size();i++){
            ParagraphBean bean_video= paragraph_list_by_video.get(next_seq);
            if(bean_video==null){
                return seq;
            }
            String stat=SPStringUtil.checkNull(bean_video.getStat());
            if(stat.contains("answervideo")){
                next_seq= MyUtil.nextSeq(seq_selected,seq);
                continue;
            }else{
                return next_seq;
            }

        }

        return next_seq;
    }

    /**
     * Stops any earlier audio before replacing its list, so two tracks never overlap. is_all_cycle
     * is always set to true, and is_never_endding is true only for "audio-never-endding"; playback
     * starts at index 0 only when the built list is non-empty.
     */
    private void updateAutoAudioEntity(){
        if(SPStringUtil.isEmpty(material_key)
                &&SPStringUtil.isEmpty(material_audioplain)
                &&SPStringUtil.isEmpty(material_audioclick)){
            return;
        }
        if(audio_entity==null){
            initAudioManagementEntity();
        }else{
            stopAutoAudio();
        }
        audio_entity.is_audio_sample=false;
        audio_entity.updateEntity();

        makeParagraphListAutoAudio();
        audio_entity.paragraph_list=paragraph_list_auto_audio;

        video_stat=SPStringUtil.checkNull(video_stat);
        if(video_stat.contains("audio-never-endding")){
            audio_entity.is_all_cycle=true;
            audio_entity.is_never_endding=true;
        }else if(video_stat.contains("audio-once-endding")){
            audio_entity.is_all_cycle=true;
            audio_entity.is_never_endding=false;
        }else{
            audio_entity.is_all_cycle=true;
            audio_entity.is_never_endding=false;
        }

        is_auto_playing=false;
        if(paragraph_list_auto_audio==null||paragraph_list_auto_audio.size()<=0){
            return;
        }
        audio_entity.clickPlayOrPause(0);
        is_auto_playing=true;


    }

    /**
     * Creates the entity once and hands it the host activity; updateAutoAudioEntity then refreshes
     * it on every start.
     */
    private void initAudioManagementEntity() {
        audio_entity=new AudioManageNewEntity();
        if(audio_entity==null){
            return;
        }
        audio_entity.parent_activity=parent_activity;


    }

    public boolean getAutoAudioStat(){
        return is_auto_playing;
    }

    /**
     * "audio-question" uses only material_key; "audio-answer", "audio-plain" or "audio-click" use
     * only the audio parameters; any other stat uses both through makeParagraphListAutoAudioByAll.
     */
    public void makeParagraphListAutoAudio() {
        if(paragraph_list_auto_audio==null){
            paragraph_list_auto_audio=new ArrayList<>();
        }else{
            paragraph_list_auto_audio.clear();
        }

        video_stat=SPStringUtil.checkNull(video_stat);
        if(video_stat.contains("audio-question")){
            paragraph_list_auto_audio= makeParagraphListAutoAudioByMaterialKey();
        }else if(video_stat.contains("audio-answer")
                ||video_stat.contains("audio-plain")
                ||video_stat.contains("audio-click")){
            paragraph_list_auto_audio= makeParagraphListAutoAudioByAudioParam();
        }else{
            paragraph_list_auto_audio= makeParagraphListAutoAudioByAll();
        }

    }

    /**
     * Turns ASCII and full-width commas and semicolons into "、", so "apple, pear" becomes "apple、
     * pear". If the first part is non-empty, the whole key is added twice as example entries, and
     * "audio-gap" appends one heartbeat-sound entry.
     */
    public List<ParagraphBean> makeParagraphListAutoAudioByMaterialKey(){
        List<ParagraphBean> paragraphBeanList=new ArrayList<>();

        material_key=SPStringUtil.checkNull(material_key);
        material_key=material_key.replace(",","、");
        material_key=material_key.replace("，","、");
        material_key=material_key.replace("；","、");
        material_key=material_key.replace(";","、");
        String one_key=SPStringUtil.analyzeFirstStringPart(material_key,"、");
        one_key= SPStringUtil.checkNull(one_key).trim();
        if(!SPStringUtil.isEmpty(one_key)){

            ParagraphBean paragraphBean=new ParagraphBean();

            paragraphBean.setType("example");
            paragraphBean.setText(material_key);
            paragraphBean.setExpressionkey(material_key);
            paragraphBeanList.add(paragraphBean);

            ParagraphBean paragraphBeanCopy=new ParagraphBean();

            paragraphBeanCopy.setType("example");
            paragraphBeanCopy.setText(material_key);
            paragraphBeanCopy.setExpressionkey(material_key);
            paragraphBeanList.add(paragraphBeanCopy);
        }



        video_stat=SPStringUtil.checkNull(video_stat);

        if(video_stat.contains("audio-gap")){
            ParagraphBean paragraphBeanGap=new ParagraphBean();
            paragraphBeanGap.setType("example");
            paragraphBeanGap.setText(Constants.K_SP_Sound_Hearbeat_Name);
            paragraphBeanGap.setExpressionkey("");
            paragraphBeanList.add(paragraphBeanGap);
        }

        SPLanguageUtil.analyzeAllAudioTextInList(paragraphBeanList);
        ParagraphAreaView.checkParagraphListType(paragraphBeanList);//处理类型
        return paragraphBeanList;
    }

    /**
     * "audio-plain" selects material_audioplain; "audio-click" or "audio-answer" selects
     * material_audioclick. The text is split on "]]" and each part added as an audio paragraph,
     * with the heartbeat entry appended for "audio-gap".
     */
    public List<ParagraphBean> makeParagraphListAutoAudioByAudioParam(){
        List<ParagraphBean> paragraphBeanList=new ArrayList<>();

        String audio="";

        if(video_stat.contains("audio-plain")){
            audio=material_audioplain;
        }else if(video_stat.contains("audio-click")
                ||video_stat.contains("audio-answer")){
            audio=material_audioclick;
        }

        if(!SPStringUtil.isEmpty(audio)){
            List<String> audioList= SPStringUtil.stringToList(audio,"]]");
            if(audioList!=null&&audioList.size()>0){
                for(int i=0;i<audioList.size();i++){
                    String audioText=SPStringUtil.checkNull(audioList.get(i));

                    SPLanguageUtil.addAudioVoidParagraph(paragraphBeanList,audioText,0,false);
                }
            }
        }

        video_stat=SPStringUtil.checkNull(video_stat);

        if(video_stat.contains("audio-gap")){
            ParagraphBean paragraphBeanGap=new ParagraphBean();
            paragraphBeanGap.setType("example");
            paragraphBeanGap.setText(Constants.K_SP_Sound_Hearbeat_Name);
            paragraphBeanGap.setExpressionkey("");
            paragraphBeanList.add(paragraphBeanGap);
        }

        SPLanguageUtil.analyzeAllAudioTextInList(paragraphBeanList);
        ParagraphAreaView.checkParagraphListType(paragraphBeanList);//处理类型
        return paragraphBeanList;
    }

    /**
     * Adds the material_key entries twice, then the audio text for the current side (click text
     * when the answer is shown, plain text otherwise), then the optional gap entry.
     */
    public List<ParagraphBean> makeParagraphListAutoAudioByAll(){
        List<ParagraphBean> paragraphBeanList=new ArrayList<>();

        material_key=SPStringUtil.checkNull(material_key);
        material_key=material_key.replace(",","、");
        material_key=material_key.replace("，","、");
        material_key=material_key.replace("；","、");
        material_key=material_key.replace(";","、");
        String one_key=SPStringUtil.analyzeFirstStringPart(material_key,"、");
        one_key= SPStringUtil.checkNull(one_key).trim();
        if(!SPStringUtil.isEmpty(one_key)){

            ParagraphBean paragraphBean=new ParagraphBean();

            paragraphBean.setType("example");
            paragraphBean.setText(material_key);
            paragraphBean.setExpressionkey(material_key);
            paragraphBeanList.add(paragraphBean);

            ParagraphBean paragraphBeanCopy=new ParagraphBean();

            paragraphBeanCopy.setType("example");
            paragraphBeanCopy.setText(material_key);
            paragraphBeanCopy.setExpressionkey(material_key);
            paragraphBeanList.add(paragraphBeanCopy);
        }

        String audio="";

        if(is_show_subtitle){
            audio=material_audioclick;
        } else{
            audio=material_audioplain;
        }

        if(!SPStringUtil.isEmpty(audio)){
            List<String> audioList= SPStringUtil.stringToList(audio,"]]");
            if(audioList!=null&&audioList.size()>0){
                for(int i=0;i<audioList.size();i++){
                    String audioText=SPStringUtil.checkNull(audioList.get(i));

                    SPLanguageUtil.addAudioVoidParagraph(paragraphBeanList,audioText,0,false);
                }
            }
        }

        video_stat=SPStringUtil.checkNull(video_stat);

        if(video_stat.contains("audio-gap")){
            ParagraphBean paragraphBeanGap=new ParagraphBean();
            paragraphBeanGap.setType("example");
            paragraphBeanGap.setText(Constants.K_SP_Sound_Hearbeat_Name);
            paragraphBeanGap.setExpressionkey("");
            paragraphBeanList.add(paragraphBeanGap);
        }

        SPLanguageUtil.analyzeAllAudioTextInList(paragraphBeanList);
        ParagraphAreaView.checkParagraphListType(paragraphBeanList);//处理类型
        return paragraphBeanList;
    }

    /**
     * Stops the download, stops playback and resets the entity state, in that order, so the entity
     * can be started again cleanly.
     */
    public void stopAutoAudio() {
        if(audio_entity==null){
            return;
        }
        audio_entity.stopDownload();
        audio_entity.stopAudioPlay();
        audio_entity.statInit();
    }

    public void setIsVisiblePage(boolean isShow) {
        is_visible_page=isShow;
    }

    /**
     * Sends the current video_url to the host, which decides how to transfer the screen.
     */
    public void clickScreenTransfer(){
        if(viewListener!=null){
            viewListener.onClickItem("event-screentransfer-singleclick",video_url,0);
        }
    }

    /**
     * Shows a toast and returns without setting the flag when the layout or the activity is
     * missing; otherwise marks the transfer open so onResume can restore it.
     */
    public void screenTransfer(){
        try{
            if(rl_video==null||parent_activity==null){
                ToastUtil.show("未打开成功");
                return;
            }

        }catch (Exception e){
            LogUtil.printError(e);
        }

        is_open_screentransfer=true;

    }

    public void screenRestore(){
        is_open_screentransfer=false;

    }

    /**
     * Fully stops the clip and clears its path, so the next play reloads the file from the start;
     * no position is saved.
     */
    public void pauseVideoByParagraph(){
        if(my_video_view==null){
            return;
        }
        if(isPlaying()){
            my_video_view.stopPlayback();
            my_video_view.setVideoPath("");
            stopAutoAudio();
            showCover();
        }

        updateVideoSubTitle(true);
    }

    /**
     * Unlike stopVideo, it stops the audio even when the video is not playing, which makes it
     * suitable for leaving the page.
     */
    public void stopAllAnyway() {
        if(my_video_view==null){
            return;
        }
        if(isPlaying()){
            my_video_view.stopPlayback();
            my_video_view.setVideoPath("");
            showCover();
        }
        stopAutoAudio();
        updateVideoSubTitle(true);
        stopDownload();
    }



    private void updateVideoExtraUI() {

    }

    private void stopDownload() {

    }

    public void onDestroy() {
    }

    /**
     * Exceptions thrown by any click handler are logged so a failing action cannot crash the host
     * activity.
     */
    @Override
    public void onClick(View view) {
        try{
            switch (view.getId()){
                case R.id.rl_mask_event:
                    clickMask();
                    break;
                case R.id.rl_moreinfo:
                    showMaskMore();
                    break;
                case R.id.rl_mask_moreinfo:
                    hideMaskMore();
                    break;
                case R.id.rl_cycle:
                    clickCycle();
                    break;
                case R.id.rl_expand:
                    clickExpand();
                    break;
                case R.id.rl_speed:
                    clickSpeed();
                    break;
                case R.id.rl_screen_transfer:
                    clickScreenTransfer();
                    break;
                case R.id.tv_desc2:
                    clickSubTitle();
                    break;

            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Clears the transfer flag when the page returns after a screen transfer.
     */
    public void onResume(){
        if(is_open_screentransfer){
            screenRestore();
        }
    }

    /**
     * Stops video, audio and downloads on every pause, so a backgrounded page never keeps playing.
     */
    public void onPause(){
        if(is_open_screentransfer){

        }

        stopAllAnyway();
    }

    /**
     * Optional host callback; null disables all notifications and auto-slide requests.
     */
    private SPListenerHolder.onViewListener viewListener;

    /**
     * The listener receives "event-update-desc", "event-notify-videosize", "event-picture",
     * "event-slide-next", "event-videomask-singleclick" and "event-screentransfer-singleclick" (with
     * the playing video's URL). null is allowed, and every send checks for it.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener=viewListener;
    }
}
