/*
 * Plays a list of web videos one entry at a time and overlays a title on the current one. On the
 * first updateActivityUI call it binds the main views and reads the list, start index and
 * selection from the intent. Each updateUI then saves the last-viewed entry for some modules and
 * derives the URL, material id/key and overlay title for the entry at seq_selected. It then pushes
 * these into the embedded web view and the mask overlay. Vertical swipes, the content index panel
 * and its item taps all move seq_selected and end in switchHandle, which stops the current page
 * and reruns updateUI.
 */
package com.zalrezo.langpool.ui.common.web;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphEmbedView;
import com.zalrezo.langpool.ui.language.expand.CultureModuleView;
import com.zalrezo.langpool.ui.language.expand.ReadingModuleView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

/**
 * 视频列表的播放页面
 */
public class SPWebVideoActivity extends BaseActivity{

    /**
     * Toggled only by clickContentIndexView. While false, updateContentIndexView does nothing;
     * while true, onKeyDown takes the Back key to close the panel.
     */
    private boolean is_content_index_view_visible;
    /**
     * Stays null until the index panel is first opened; that null check also makes the panel's
     * listener setup run once.
     */
    public ContentIndexView content_index_view;
    private RelativeLayout rl_content_index,
            bk_content_index;

    private RelativeLayout rl_web_area,rl_web_mask_view,rl_paragraph_area;
    private SPWebEmbeddedView web_embedded_view;
    private SPWebMaskView web_mask_view;
    private ParagraphEmbedView paragraph_embed_view;

    /**
     * Taken from intent extras in paramInit. moduleName_selected picks branches later: "reading",
     * "expand" and "culture" save last-viewed state and use material captions, and "clip" parses
     * material_key into a composite material_id.
     */
    public String subject_selected;
    public String moduleName_selected;public String categoryID_selected;
    /**
     * Comes from the "outlinebean-id" extra. paramInit returns early once this is non-null, and
     * every navigation step indexes it with seq_selected.
     */
    public List<OutlineBean> profile_list_by_video;
    /**
     * A single overlay bean reused across switches; analyzeMaskOutline rewrites only its title and
     * blanks caption and text.
     */
    public OutlineBean mask_outline;
    /**
     * Stays -1 until paramInit reads the "seq" extra, which defaults to 0.
     */
    public int seq_selected = -1;
    public boolean is_show_detail;
    /**
     * Id of the current entry, or "videoID=x=timeline" for the "clip" module; updateData also uses
     * it as the fallback id when saving the last material.
     */
    public String material_id;
    private String source_type;

    /**
     * Set from the current entry's web URL. It keeps its previous value when the list is empty or
     * seq_selected is out of range.
     */
    private String video_url;
    /**
     * The "title" extra. When it is non-empty, it heads the overlay title in analyzeMaskOutline.
     */
    private String video_title;
    public String material_title;
    public String material_key;
    private int app_orientation;

    @Override
    public View initContentView() {
        // Inflates the layout with the application context rather than the activity.
        return View.inflate(MyApplication.getContext(), R.layout.web_video_activity,null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {

        // The first call binds views and reads the intent, using the still-null web view as the
        // marker. Every call then refreshes all derived data and both views.
        if (web_embedded_view == null) {
            initUI();
            paramInit();
        }
        updateUI();
    }

    //初始化页面
    private void initUI() {

        // Guard that makes a repeated call a no-op, so views are bound once.
        if (web_embedded_view != null) {
            return;
        }

        // Binds only the always-used views here; the paragraph, snapshot and index views are
        // looked up on first use.
        rl_web_area = (RelativeLayout) $(R.id.rl_web_area);
        web_embedded_view = (SPWebEmbeddedView) $(R.id.web_embedded_view);
        rl_web_mask_view = (RelativeLayout) findViewById(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView) findViewById(R.id.web_mask_view);
        rl_paragraph_area = (RelativeLayout) findViewById(R.id.rl_paragraph_area);
    }

    private void updateUI() {
        // Order matters: updateData fills video_url and mask_outline, which the two view updates
        // then read. Any exception is only logged, so a throw in updateData leaves both views
        // showing the previous entry.
        try{
            updateData();
            updateWebEmbeddedView();
            updateWebMaskView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    private void updateData() {

        //先保存 viewed
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        if(moduleName_selected.equals("reading")
                || moduleName_selected.equals("expand")
                || moduleName_selected.equals("culture")
                ){
            int seq = seq_selected;
            // The saved value joins index and id with "#@". For example, seq 2 with entry id "m17"
            // gives "2#@m17". The current material_id is used when MyUtil rejects the list/index
            // pair.
            OutlineBean outline_seq = MyUtil.isValidListAndSeqByOutline(profile_list_by_video, seq) ? profile_list_by_video.get(seq) : null;
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected,moduleName_selected,categoryID_selected)
                    ,seq + "#@" + (outline_seq != null ? SPStringUtil.checkNull(outline_seq.getId()) : material_id));//数字和id分开
            // The view date is stored under a key built from the same subject/module/category
            // triple as the last material.
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterialViewDate(subject_selected,moduleName_selected,categoryID_selected),MyUtil.today());

            // Raises the static is_change flag on ReadingModuleView or CultureModuleView; "expand"
            // saves the state but raises neither flag.
            if(moduleName_selected.equals("reading")){
                ReadingModuleView.is_change = true;
            }else if(moduleName_selected.equals("culture")){
                CultureModuleView.is_change = true;
            }
        }

        // analyzeVideoURL must run first because analyzeMaskOutline reads the video_url and
        // material_key it sets.
        analyzeVideoURL();
        analyzeMaskOutline();
    }

    private void paramInit() {

        // Runs once: after the list is read, later calls keep the in-memory selection instead of
        // the intent's values.
        if (profile_list_by_video != null) {
            return;
        }

        Intent intent = getIntent();
        video_title = intent.getStringExtra("title");
        // Unchecked cast; the extra must hold a serializable List of OutlineBean or this throws.
        profile_list_by_video = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_selected = intent.getIntExtra("seq",0);
        // An out-of-range start index is reset to 0; for example, seq 5 with 3 entries gives 0. A
        // null or empty list leaves the index as given.
        if(profile_list_by_video != null && profile_list_by_video.size()>0 && (seq_selected<0 || seq_selected>= profile_list_by_video.size())){
            seq_selected = 0;
        }
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));

        subject_selected = SPStringUtil.checkNull(intent.getStringExtra("subject"));
        moduleName_selected = SPStringUtil.checkNull(intent.getStringExtra("module-name"));
        categoryID_selected = SPStringUtil.checkNull(intent.getStringExtra("category-id"));

        is_show_detail= intent.getBooleanExtra("is-show",false);
    }

    private void analyzeVideoURL() {

        // Both early returns leave video_url, material_id and material_key unchanged from the
        // previous entry.
        if(profile_list_by_video == null || profile_list_by_video.size() <= 0){
            return;
        }

        if(seq_selected < 0 || seq_selected >= profile_list_by_video.size()){
            return;
        }

        OutlineBean outlineBean = profile_list_by_video.get(seq_selected);
        // A null entry clears only the URL; the id and key keep their earlier values.
        if(outlineBean == null){
            video_url = "";
            return;
        }

        //id
        material_id = SPStringUtil.checkNull(outlineBean.getId());

        video_url = SPStringUtil.checkNull(outlineBean.getWeburl());
        material_key = SPStringUtil.checkNull(outlineBean.getKey());

        if(is_show_detail){
            is_show_detail = true;
        }

        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        // For "clip", the part of material_key before "@" is kept first. The key is then split on
        // "-" into a trimmed videoID and a timeline, and they are joined as videoID + "=x=" +
        // timeline. If the split yields "v12" and "30", material_id becomes "v12=x=30"; a key
        // without "-" gives "=x=". Detail display is also switched off here.
        if(moduleName_selected.equals("clip")){
            //9783@72-检查保存路径和文件格式
            String videoID = "",timeline = "";
            if(material_key.contains("@")){
                material_key = SPStringUtil.analyzeFirstStringPart(material_key,"@");
                SPStringUtil.analyzeSecondStringPart(material_key,"@");
            }
            if(material_key.contains("-")){
                videoID = SPStringUtil.analyzeFirstStringPart(material_key,"-").trim();
                timeline = SPStringUtil.analyzeSecondStringPart(material_key,"-");
            }
            material_id = videoID + "=x=" + timeline;
            is_show_detail = false;
        }else{
            SPStringUtil.isEmpty(moduleName_selected);
        }
    }

    private void analyzeMaskOutline() {

        // Created once and then reused, so early returns below keep the previous title.
        if (mask_outline == null) {
            mask_outline = new OutlineBean();
        }

        if(profile_list_by_video == null || seq_selected < 0 || seq_selected >= profile_list_by_video.size()){
            return;
        }

        OutlineBean outlineBean = profile_list_by_video.get(seq_selected);
        if(outlineBean == null){
            return;
        }

        String title = SPStringUtil.checkNull(outlineBean.getCaption());
        String posfix = SPStringUtil.checkNull(outlineBean.getStat(),true);
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected,true);

        // With an empty caption, the title comes from a lookup chosen by module. "reading",
        // "expand" and "culture" use the material caption with "-n-" turned into line breaks.
        // "clip" uses material_key in the base-video map. Any other module uses a video ID taken
        // from the URL, looked up under the saved subject.
        if(SPStringUtil.isEmpty(title)){
            if(moduleName_selected.equals("reading")
                    || moduleName_selected.equals("expand")
                    || moduleName_selected.equals("culture")){
                //尝试用caption
                String material_id = SPStringUtil.checkNull(outlineBean.getId());
                title = MaterialEntity.analyzeMaterialCaption(material_id).replace("-n-","\n");
            }else{
                if(moduleName_selected.equals("clip")){
                    title = IntroductionEntity.captionInBaseVideoMap(subject_selected,material_key);
                }else{
                    String videoID = SPWebView.analyzeVideoID(video_url);//看基础视频里面有没有
                    title = IntroductionEntity.captionInBaseVideoMap(SettingEntity.loadSubject(),videoID);
                }
            }
        }

        String posfixIndex = "";
        // Gives a 1-based position in fullwidth parentheses; for example, seq 0 of 4 gives
        // "（1/4）".
        posfixIndex = (seq_selected + 1) + "/" + profile_list_by_video.size();//从0开始改为1
        posfix = "\uff08" + posfixIndex + "\uff09";

        String mask_title = "";
        if(!SPStringUtil.isEmpty(video_title)){
            mask_title = video_title;
        }

        // Three cases build the title. With no intent title: caption + "（1/4）". With an intent
        // title "Clips" and no caption: "Clips（1/4）". With both: "Clips", a line break, then
        // "（1/4）Lesson".
        if(SPStringUtil.isEmpty(mask_title)){
            mask_title = title + posfix;
        }else{
            if(SPStringUtil.isEmpty(title)){
                mask_title = mask_title + posfix;
            }else{
                mask_title = mask_title + "\n" + posfix + title;
            }
        }

        // Caption and text are blanked so the overlay only shows the combined title.
        mask_outline.setTitle(mask_title);
        mask_outline.setCaption("");
        mask_outline.setText("");
    }

    public void updateWebEmbeddedView() {
        // Only the screen-transfer control and the vertical gesture are switched on. This setup,
        // including new listener objects, repeats on every updateUI.
        web_embedded_view.parent_activity = this;
        web_embedded_view.web_url = video_url;
        web_embedded_view.is_show_screen_transfer = true;
        web_embedded_view.is_need_updown_gesture = true;

        web_embedded_view.is_show_refresh = false;
        web_embedded_view.is_show_prev = false;
        web_embedded_view.is_show_word = false;
        web_embedded_view.is_show_detail = false;
        web_embedded_view.is_show_list = false;
        web_embedded_view.is_control_txt = false;

        web_embedded_view.settingOfBackgroundColor(0);
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener(){

            // Swiping up moves to the next entry and swiping down to the previous one; horizontal
            // swipes do nothing.
            @Override
            public void onSlideUpwards() {
                nextHandle();
            }

            @Override
            public void onSlideDownwards() {
                prevHandle();
            }

            @Override
            public void onSlideToLeft() {

            }

            @Override
            public void onSlideToRight() {

            }
        });
        web_embedded_view.setOnButtonListener(new SPWebEmbeddedView.onButtonListener(){

            @Override
            public void onClickOpenWord() {

            }

            @Override
            public void onClickOpenWordGroup() {

            }

            @Override
            public void onClickOpenTxt() {

            }

            @Override
            public void onClickOpenBookSection() {

            }

            @Override
            public void onClickWebSwitch() {

            }

            // The list button toggles the same content index panel as the overlay title and
            // caption do.
            @Override
            public void onClickShowList() {
                clickContentIndexView();
            }

            @Override
            public void onClickScreenTransfer() {


            }

            @Override
            public void onClickControlText() {

                // Hides or shows part of the overlay through the mask view; the null check covers
                // a call before initUI has bound it.
                if(web_mask_view != null){
                    web_mask_view.controlHideArea();
                }
            }

            @Override
            public void onClickLeftButton5() {

            }

            @Override
            public void onClickRightButton5() {

            }
        });

        web_embedded_view.updateUI();
    }

    private void updateWebMaskView() {

        web_mask_view.parent_activity = this;
        // The mask view shows the mask_outline that analyzeMaskOutline has just rewritten.
        web_mask_view.item_bean = mask_outline;

        web_mask_view.setOnWebMaskListener(new SPWebMaskView.onWebMaskListener(){

            @Override
            public void onClickTitle() {
                clickContentIndexView();
            }

            @Override
            public void onClickCaption() {
                clickContentIndexView();
            }

            @Override
            public void onClickText() {

            }

            @Override
            public void onClickAnswer() {

            }

            @Override
            public void onClickDetail() {

            }

            @Override
            public void onClickLeftButton2() {

            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public String onLoadMaterialText() {
                return "";
            }
        });

        web_mask_view.setOnMyListener(new SPWebMaskView.onMyListener(){

            // The detail tap hides the whole mask container; INVISIBLE keeps its layout space,
            // unlike GONE.
            @Override
            public void onClickDetail() {
                rl_web_mask_view.setVisibility(View.INVISIBLE);
            }
        });

        // Rendering happens after both listeners are attached.
        web_mask_view.updateUI();;
    }

    private void clickOpenMaterial(){
        OutlineBean  mbean = profile_list_by_video.get(seq_selected);
        if(mbean == null){
            return;
        }

        String stat = SPStringUtil.checkNull(mbean.stat);
        if(stat.contains("notxt")
                || stat.contains("txtno")
                || stat.contains("txt-no")){
            return;
        }
        SPViewUtil.openMaterialUnitHomeActivity(this,subject_selected,moduleName_selected,categoryID_selected,material_id
                ,-1,null,moduleName_selected,false);
    }

    private boolean showDetail() {
        updateParagraphEmbedView();
        return true;
    }

    //从章节到解读
    private boolean showDetailBySectionOK(){

        if(profile_list_by_video == null || profile_list_by_video.size() == 0){
            return false;
        }

        if(seq_selected <0 || seq_selected >= profile_list_by_video.size()){
            return false;
        }

        OutlineBean bean = profile_list_by_video.get(seq_selected);
        if(bean == null){
            return false;
        }

        String sectionkey = bean.getSectionkey();

        String objectid = bean.getObjectid();
        if(!SPStringUtil.isEmpty(sectionkey)){
            String sectionID = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english",sectionkey);
            if(SPStringUtil.isEmpty(sectionID)){
                return false;
            }
            SPViewUtil.openSectionHomeActivity(SPWebVideoActivity.this,"",sectionID,"","","");
            return true;
        }

        if(!SPStringUtil.isEmpty(objectid)){
            SPViewUtil.openExpressionOutline(SPWebVideoActivity.this,objectid,"","",false);
            return true;
        }

        return false;
    }

    private void updateParagraphEmbedView() {

        // Binds the paragraph view on first use, then fills it with the current selection and
        // material_id each time.
        if(paragraph_embed_view == null){
            paragraph_embed_view = (ParagraphEmbedView) $(R.id.paragraph_embed_view);
        }

        rl_paragraph_area.setVisibility(View.VISIBLE);
        paragraph_embed_view.parent_activity = this;

        paragraph_embed_view.subject_selected = subject_selected;
        paragraph_embed_view.moduleName_selected = moduleName_selected;
        paragraph_embed_view.categoryID_selected = categoryID_selected;
        paragraph_embed_view.material_id = material_id;
        paragraph_embed_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener(){

            @Override
            public void onClickOpenOralSnapshot(String oralSentence) {

            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int sentenceSeq) {

            }

            @Override
            public void onClickOpenBookIndexSnapshot(String sectionID, String sentenceSeq) {

                // Each snapshot callback creates the snapshot view on demand before calling its
                // show method, so snapshot_view is never used while null.
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookIndexSnapshotView(sectionID,sentenceSeq);
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String bookID, String sectionNumber) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showBookSearchSnapshotView(bookID,sectionNumber);
            }

            @Override
            public void onClickOpenSectionSnapshot(String sectionID) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showSectionSnapshotView(sectionID);
            }

            @Override
            public void onClickOpenGoogleTranslate(String url) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showGoogleTransView(url);
            }

            @Override
            public void onClickOpenWeb(String subject, String title, String webUrl) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showWebSnapshotView(subject, title, webUrl);
            }

            @Override
            public void onShowHintHomeView(String openInType, String textWidthTag, String text, String textWidth) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(openInType, textWidthTag, text, textWidth);
            }

            @Override
            public void onClickHide() {

            }

            @Override
            public void onAlertMemoryNotEnough() {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickWordInExample(String wordKeyString) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showExpressionSnapshotView(wordKeyString);
            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String sentence, String url) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(sentence, url);
            }

            @Override
            public void onClickOpenCCToEESearchView(String original, String ccIndex, String EEIndex) {

                if (snapshot_view == null) {
                    updateSnapShotView();
                }
                snapshot_view.showCCToEESearchView(original, ccIndex, EEIndex);
            }
        });
        // onHide only hides the paragraph area; the view keeps its state for the next call.
        paragraph_embed_view.setOnMyListener(new ParagraphEmbedView.onMyListener(){

            @Override
            public void onHide() {
                rl_paragraph_area.setVisibility(View.INVISIBLE);
            }
        });
        paragraph_embed_view.triggerUpdateUI();
    }

    /**
     * Stays null until the first snapshot request reaches updateSnapShotView.
     */
    SPSnapshotView snapshot_view;

    public void updateSnapShotView(){
        // The lookup happens once, but the parent is reassigned and the view refreshed on every
        // call.
        if(snapshot_view == null){
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }


    //region =====================视频的目录========================
    private void updateContentIndexView(List<OutlineBean> index_list) {

        // Returns while hidden, so the panel is built and refreshed only as it opens.
        if (!is_content_index_view_visible) {
            return;
        }

        if (content_index_view == null) {
            // First open only: the backdrop is made clickable with this activity as its handler,
            // and onClick turns its taps into a panel toggle.
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);
            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);
            content_index_view.parent_activity = this;
            // source_type is captured as it stands at the first open and used by every later stat
            // lookup.
            String sourceTypeFinal = SPStringUtil.checkNull(source_type);
            boolean is_member = PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            //仅初始化执行一次
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickItem(int seq, int categorySeq, String object_id) {
                    clickContentIndexView();
                    moveHandleByProfile(categorySeq);
                }

                @Override
                public void onClickHide() {
                    clickContentIndexView();
                }

                @Override
                public void onClickSetting() {

                }

                @Override
                public String onLoadItemStat(int seq, String learnID) {

                    // The stat key prefixes the source type; for example, source_type "x" gives
                    // "wordgroup-x", checked against the item's learnID under the saved subject.
                    String key_tag = "wordgroup-" + sourceTypeFinal;
                    return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),
                        key_tag,learnID);
                }
            });
        }

        // Refreshed on every open with the current index and a freshly transformed list, so the
        // highlight follows swipes made while the panel was closed.
        content_index_view.content_seq_selected = seq_selected;//对应的list目录
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.updateUI();
    }

    private void clickContentIndexView() {

        // Flips the flag first, because updateContentIndexView returns early unless it is already
        // true.
        is_content_index_view_visible = is_content_index_view_visible ? false : true;
        if (is_content_index_view_visible) {

            // updateContentIndexView runs before the visibility change so that rl_content_index is
            // bound on the first open.
            updateContentIndexView(SPWebVideoByWordActivity.transformToOutlineList(profile_list_by_video, "", ""));
            if (rl_content_index != null) {
                rl_content_index.setVisibility(View.VISIBLE);
            }

        } else {
            if (rl_content_index != null) {
                rl_content_index.setVisibility(View.GONE);
            }
        }
    }
    //endregion

    private void prevHandle() {

        if(profile_list_by_video == null || profile_list_by_video.size() == 0){
            return;
        }

        // At the first entry, a toast says nothing comes before and the index stays put; otherwise
        // MyUtil.prevSeq computes the new index from the list size.
        if(seq_selected == 0){
            ToastUtil.show("前面没有了");
            return;
        }

        seq_selected = MyUtil.prevSeq(seq_selected,profile_list_by_video.size());
        switchHandle();
    }

    private void nextHandle() {

        if(profile_list_by_video == null || profile_list_by_video.size() == 0){
            return;
        }

        // A one-entry list only shows a toast. At the last entry the activity closes after a
        // toast; for example, size 3 and seq 2 calls finish().
        if(profile_list_by_video.size() == 1){
            ToastUtil.show("没有更多了");
            return;
        }

        if(seq_selected == (profile_list_by_video.size() - 1)){
            ToastUtil.show("最后一个，没有更多了");
            finish();
            return;
        }

        // MyUtil.nextSeq computes the next index from the current one and the list size.
        seq_selected = MyUtil.nextSeq(seq_selected,profile_list_by_video.size());
        switchHandle();
    }

    private void moveHandleByProfile(int seq) {

        // Indexes that MyUtil rejects for this list are ignored, leaving the current video
        // playing.
        if(!MyUtil.isValidListAndSeqByOutline(profile_list_by_video,seq)){
            return;
        }

        seq_selected = seq;
        switchHandle();
    }

    private void switchHandle() {

        //页面停掉
        if(web_embedded_view != null){
            // The current page is stopped before updateUI loads the new entry's URL into the same
            // web view.
            web_embedded_view.stopWebView();
        }

        updateUI();
    }

    //region =============点击回退键后的处理逻辑==================



    private boolean clickBack() {

        if (is_content_index_view_visible) {

            clickContentIndexView();
            return false;
        }

        return true;
    }

    //重新定义后退功能：目录显示时先关闭目录
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        boolean is_handle = false;

        // Back with the index open only closes the panel and consumes the event, so the activity
        // stays; all other cases go to BaseActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK && is_content_index_view_visible) {
            clickContentIndexView();

            is_handle = true;

        }

        if (is_handle) {
            result = is_handle;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    //endregion

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Only the index backdrop, registered when the panel is first built, is handled here.
        if (id == R.id.bk_content_index) {
            clickContentIndexView();

        }
    }

    @Override
    public void onPause() {

        // The web view is paused before the activity's own pause handling.
        if(web_embedded_view != null){
            web_embedded_view.onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // The web view is torn down before the activity; the null check covers an activity closed
        // before initUI ran.
        if(web_embedded_view != null){
            web_embedded_view.onDestroy();
        }
        super.onDestroy();
    }
}
