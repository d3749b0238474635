/*
 * An activity that shows one expression at a time, taken from a list passed in the Intent, from an
 * exam-subject random list, or from a single key. updateData loads the entry on a worker thread,
 * then posts updateUI back to the UI thread, which feeds the loaded bean and video URL into the
 * embedded web view, the home view, the tool bar and the title. Prev and next move seq_selected,
 * clear expression_key and reload through the same path. Memory, dictionary and image panels open
 * over the page, each tracked by a boolean flag that the back key checks to close them one at a
 * time before the activity finishes.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamRandomEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.myview.SPIntroductionListView;
import com.zalrezo.langpool.ui.common.myview.SPMemoryUnitView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebImageView;
import com.zalrezo.langpool.ui.common.web.SPWebTwoView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressionHomeActivityWithImageDictView extends BaseActivity {
    /**
     * Intent extra keys shared with callers; paramInit reads the list, seq, key, section, subject,
     * range and source extras, and initUI reads Param_IsShowImage.
     */
    public static String Param_Expression_List = "expression_list";
    public static String Param_Key = "key";
    public static String Param_Seq = "seq";
    public static String Param_SectionID = "section_id";
    public static String Param_IsShowImage = "is_show_image";
    public static String Param_Exam_Subject = "exam_subject";
    public static String Param_Range = "range";
    public static String Param_Web_Url = "web_url";
    public static String Param_Seq_Start = "seq_start";
    public static String Param_Source = "source";
    private static String zoom_type = "normal";
    /**
     * Records the top panel last requested: "zoom-video" by default, "image" when the activity
     * opens with the image flag, and whatever notifyTopViewChange receives afterwards.
     */
    private String top_view_type = "zoom-video";
    private RelativeLayout rl_title;
    private RelativeLayout rl_subtitle;
    private RelativeLayout rl_finish;
    private ImageView iv_image_bk;
    private TextView tv_title;
    private TextView tv_subtitle;
    private SPWebEmbeddedView web_embedded_view;
    /**
     * Package-private and looked up lazily by updateSnapShotView the first time a snapshot is
     * requested.
     */
    SPSnapshotView snapshot_view;
    private RelativeLayout rl_top;
    private RelativeLayout rl_paragraph;
    private RelativeLayout rl_below;
    //homeview
    private ExpressionHomeView expression_home_view;
    private RelativeLayout rl_introduction_view;
    private SPIntroductionListView introduction_view;
    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;
    /**
     * Written by analyzeVideoList on the worker thread and read by updateWebEmbeddedView only
     * after the UI-thread callback runs.
     */
    public String video_url;
    // param
    private int seq_selected = 0;
    private String section_selected;
    private String range_selected;
    private String exam_subject;
    /**
     * Current key; navigation sets it to null so threadUpdateData re-reads it from
     * expression_list, and it becomes "" when there is neither a list nor a key.
     */
    private String expression_key;
    private ExpressionEntity expression_entity;
    private ExpressionBean expression_bean;
    private List<String> expression_list;
    /**
     * Reused across loads and cleared each time; it holds a single web-item entry.
     */
    public List<ParagraphBean> paragraph_list_by_video;
    private SPMemoryUnitView memory_view;
    /**
     * This flag and the two other panel flags below decide what dealKeyDown closes on a back
     * press.
     */
    public boolean is_memory_view_visible;
    private SPWebTwoView dict_web_view;
    public boolean is_image_dict_view_visible;
    private SPWebImageView image_web_view;
    public boolean is_image_web_view_visible;
    private boolean is_show_image_web_view_when_open;
    private String source_type;
    /**
     * True from the start of updateData until the UI-thread callback, so prevHandle and nextHandle
     * ignore taps while an entry is still loading.
     */
    private boolean is_loading;

    @Override
    public View initContentView() {
        View contentView = View.inflate(this, R.layout.expression_home_activity_withimagedict, null);
        return contentView;
    }

    @Override
    public void initData() {
    }

    /**
     * Binds the views and registers this activity as click listener for the title, subtitle and
     * finish areas; it runs once, from updateActivityUI.
     */
    private void initUI() {
        rl_title = (RelativeLayout) $(R.id.rl_title);
        rl_title.setOnClickListener(this);
        tv_title = (TextView) $(R.id.tv_title);
        rl_subtitle = (RelativeLayout) $(R.id.rl_subtitle);
        tv_subtitle = (TextView) $(R.id.tv_subtitle);
        rl_subtitle.setOnClickListener(this);

        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_finish.setOnClickListener(this);

        iv_image_bk = (ImageView) $(R.id.iv_image_bk);

        web_embedded_view = (SPWebEmbeddedView) $(R.id.web_embedded_view);

        rl_top = (RelativeLayout) $(R.id.rl_top);

        rl_paragraph = (RelativeLayout) $(R.id.rl_paragraph);
        rl_below = (RelativeLayout) $(R.id.rl_below);


        expression_home_view = (ExpressionHomeView) $(R.id.expression_home_view);

        // With Param_IsShowImage set, the image flag starts true, so the first back press runs
        // closeImage instead of finishing.
        is_show_image_web_view_when_open = getIntent().getBooleanExtra(Param_IsShowImage, false);
        is_image_web_view_visible = is_show_image_web_view_when_open;
        if(is_show_image_web_view_when_open == true){
            top_view_type = "image";
        }


        rl_introduction_view =(RelativeLayout)$(R.id.rl_introduction_view);
        introduction_view = (SPIntroductionListView)$(R.id.introduction_view);
        memory_view = (SPMemoryUnitView)findViewById(R.id.memory_view);
        dict_web_view = (SPWebTwoView)findViewById(R.id.dict_web_view);
        image_web_view = (SPWebImageView)findViewById(R.id.image_web_view);


        rl_tool_area = (RelativeLayout)$(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd)$(R.id.tool_area_view);
    }

    @Override
    public void updateActivityUI() {
        try {
            if(rl_tool_area == null) {
                initUI();
            }
            triggerUpdateUI();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the first display and by switchHandle, so every entry change goes through the same
     * load path.
     */
    private void triggerUpdateUI() {
        try {
            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread after a load, in this order: the web view takes video_url, the home
     * view takes the bean, then the tool bar and the title, which gets the unit count (0 when the
     * bean or its unit list is null; 3 for a bean with three units).
     */
    private void updateUI() {
        try {
            updateWebEmbeddedView();
            updateExpressHomView();
            adjustViewSize();
            updateToolAreaView();
            updateTitle((expression_bean==null || expression_bean.getUnitList()==null) ? 0 : expression_bean.getUnitList().size());
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    private void updateData() {
        // Intent parameters are read only while both key and list are null, which is the first
        // load; later loads keep the current list and seq_selected instead of resetting them from
        // the Intent.
        if(expression_key==null && expression_list==null) {
            paramInit();
        }
        is_loading = true;
        new Thread(){
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError("Error ExpressionHomeActivity updateData", e);
                }
                // Posted even when threadUpdateData throws, so is_loading is always cleared and
                // updateUI still runs with whatever state the load left.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        is_loading = false;
                        updateUI();
                    }
                });
            }
        }.start();
    }

    /**
     * 线程内部中运行，不要动更新UI
     */
    private void threadUpdateData(){

        // A random list is built only when the caller passed no list but did pass an exam subject.
        if(expression_list==null && !TextUtils.isEmpty(exam_subject)) analyzeExamRandomWordList();
        if(expression_list==null || expression_list.size()==0) {
            // With neither list nor key, the key becomes "" and no bean is loaded; the title then
            // shows the 0/0 position.
            if(expression_key==null){
                expression_key = "";
                return;
            }
        } else {
            // A non-empty list overrides any key from the Intent: with list [a, b, c] and
            // seq_selected 1 the key is b.
            expression_key = expression_list.get(seq_selected);
        }
        // Registers the current key; nextHandle, prevHandle and onDestroy remove it again before
        // the key changes or the activity ends.
        SPViewUtil.addToExpressionOutlineMap(expression_key);

        if(expression_entity ==null) expression_entity = new ExpressionEntity();
        // The entity is created once and reused for every load.
        expression_bean = expression_entity.loadExpressionBean(expression_key);
        analyzeVideoList();
    }

    /**
     * Builds the one-item paragraph list for the video area from the teaching URL loaded with a
     * null argument; video_url holds the same URL.
     */
    private void analyzeVideoList(){
        if(paragraph_list_by_video==null) paragraph_list_by_video = new ArrayList<ParagraphBean>();
        else paragraph_list_by_video.clear();
        String weburl = IntroductionEntity.loadWebURLByTeaching(null);
        video_url = weburl;
        ParagraphBean bean = new ParagraphBean();
        bean.setType("web-item");
        bean.setWeburl(weburl);
        bean.setText("讲解视频");
        paragraph_list_by_video.add(bean);
    }

    /**
     * Looks up the teaching page URL for the current key under the "chinese-english" subject and
     * "expression" category.
     */
    public String analyzeTopWebURL(){
        String web_url = IntroductionEntity.loadWebURLByTeaching("chinese-english", "expression", expression_key);
        return web_url;
    }

    /**
     * Needs expression_bean to be loaded; it returns the outline key of the first unit when units
     * exist, else the bean's own key. Memory, dictionary and image panels all search with this
     * value.
     */
    public String analyzeKey(){
        if(expression_bean.getUnitList()==null) return expression_bean.getKey();
        return expression_bean.getUnitList().get(0).getOutline().getKey();
    }

    private void paramInit(){
        Intent intent = getIntent();
        expression_list = intent.getStringArrayListExtra(Param_Expression_List);
        seq_selected = intent.getIntExtra(Param_Seq, 0);
        expression_key = intent.getStringExtra(Param_Key);
        section_selected = intent.getStringExtra(Param_SectionID);
        exam_subject = intent.getStringExtra(Param_Exam_Subject);
        range_selected = intent.getStringExtra(Param_Range);
        source_type = intent.getStringExtra(Param_Source);
    }

    /**
     * Does nothing when a list already exists; otherwise the list comes from ExamRandomEntity
     * filtered by subject and range.
     */
    public void analyzeExamRandomWordList(){
        if(expression_list!=null) return;
        ExamRandomEntity entity = new ExamRandomEntity();
        entity.paramInit("chinese-english", exam_subject, range_selected);
        expression_list = entity.loadData();
    }

    /**
     * Does nothing when a list already exists; otherwise the list comes from the image word list.
     */
    public void analyzeImageWordList(){
        if(expression_list!=null) return;
        expression_list = ExamEntity.loadImageWordList(true);
    }

    /**
     * Builds the title from the position and exam context, and the subtitle from the key and the
     * count of meaning items.
     */
    private void updateTitle(int section_count){
        if(section_count<0) section_count = 0;
        String seq_str = "";
        // Position is one-based: seq_selected 2 in a list of 5 gives 3/5. Without a list, a single
        // key counts as 1/1 and an empty key as 0/0.
        if(expression_list!=null && expression_list.size()!=0) {
            seq_str = "第"+(seq_selected+1)+"/"+expression_list.size()+"个";
        } else {
            if(SPStringUtil.isEmpty(expression_key)){
                seq_str = "第0/0个";
            } else{
                seq_str = "第1/1个";
            }
        }
        String title_text = "";
        if(!TextUtils.isEmpty(exam_subject)) {
            String ch_subject = "";
            // Only the not_done, all and done ranges add a suffix; any other range adds nothing
            // after the subject name.
            if(!TextUtils.isEmpty(range_selected)){
                if(range_selected.equals("not_done")){
                    ch_subject += "未搞定";
                }
                else if(range_selected.equals("all")){
                    ch_subject += "全部";
                }
                else if(range_selected.equals("done")){
                    ch_subject += "已搞定";
                }
            }
	    ch_subject = SPLanguageUtil.ChineseNameOfExamSubject(exam_subject) + ch_subject;
	    // The subject name and range suffix are joined first, so this removal also applies to the
	    // subject's Chinese name.
	    ch_subject = ch_subject.replace("大学", "");
            title_text = "词汇快照（"+ch_subject + " "+seq_str+"）";
        } else {
	       // With no exam subject, the "image" range selects the picture-mode title; any other
	       // range uses the plain title.
	       if(!TextUtils.isEmpty(range_selected) && range_selected.equals("image")){
                title_text = "词汇快照（看图片 "+seq_str+"）";
            } else {
                title_text = "词汇快照（"+seq_str+"）";
            }
        }
        tv_title.setText(title_text);
        String tmp_expression_key = SPStringUtil.checkNull(expression_key);
        // Long keys are cut for display: a 30-character key shows its first 26 characters followed
        // by "...".
        if(tmp_expression_key.length()>26) tmp_expression_key = tmp_expression_key.substring(0, 26)+"...";
        String extra_info = "";
        if(!SPStringUtil.isEmpty(tmp_expression_key)) extra_info = tmp_expression_key + "（"+section_count+"个意思项 ）";
        // The subtitle changes only for a non-empty key, so otherwise the earlier text stays on
        // screen.
        if(!SPStringUtil.isEmpty(expression_key)) tv_subtitle.setText(SPStringUtil.checkNull(extra_info));
    }

    /**
     * Pushes the current state into the home view's fields before its updateUI; the listeners are
     * set again on every load.
     */
    private void updateExpressHomView(){
        expression_home_view.parent_activity = this;
        expression_home_view.section_selected = section_selected;
        expression_home_view.expression_bean = expression_bean;
        expression_home_view.expression_key = expression_key;
        expression_home_view.exam_subject = exam_subject;
        expression_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String section, String secondname, int secondpos) {
                // The home view can close the activity by sending the "event-finish" section.
                if("event-finish".equals(section)) finish();
            }
        });
        expression_home_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onShowHintHomeView(String property, final String key, String choice, final String choice_tran) {
                // Snapshot callbacks create the snapshot view on first use before calling into it.
                if(snapshot_view==null){
                    updateSnapShotView();
                }
                snapshot_view.showHintHomeView(property, key, choice, choice_tran);
            }

            @Override
            public void onClickHide() {
            }

            @Override
            public void onClickOpenSectionSnapshot(String sectionID) {
                showSectionSnapshotView(sectionID);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int position) {
                showExpressionExampleSnapshotView(position);
            }

            @Override
            public void onAlertMemoryNotEnough() {

            }

            @Override
            public void onClickOpenGoogleTranslate(String text) {

            }

            @Override
            public void onClickOpenWeb(String url, String prev_url, String next_url) {

            }

            @Override
            public void onClickOpenOralSnapshot(String enc) {

            }

            @Override
            public void onClickWordInExample(String enc) {
                showExpressionSnapshotView(enc);
            }

            @Override
            public void onClickOpenCCToEESearchView(String word, String expr, String sent) {

            }

            @Override
            public void onClickOpenBookSearchSnapshot(String word, String module) {

            }

            @Override
            public void onClickOpenBookIndexSnapshot(String index, String key) {

            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String index, String word){
                if(snapshot_view==null){
                    updateSnapShotView();
                }
                snapshot_view.showOralSentenceIndexView(index, word);
            }
        });
        expression_home_view.updateUI();
    }

    /**
     * Hands video_url to the embedded web view; swiping up and swiping down both go to
     * clickZoomVideo.
     */
    public void updateWebEmbeddedView(){
        web_embedded_view.parent_activity = this;
        web_embedded_view.web_url = video_url;
        web_embedded_view.is_show_refresh = false;
        web_embedded_view.is_show_prev = false;
        web_embedded_view.settingOfBackgroundColor(0);
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideUpwards() {
                clickZoomVideo();
            }

            @Override
            public void onSlideDownwards() {
                clickZoomVideo();
            }

            @Override
            public void onSlideToLeft() {

            }

            @Override
            public void onSlideToRight() {

            }
        });
        web_embedded_view.updateUI();
    }

    public void adjustViewSize(){

    }

    private void showSectionSnapshotView(String sectionID){
        if(snapshot_view==null){
            updateSnapShotView();
        }
        snapshot_view.showSectionSnapshotView(sectionID);
    }

    private void showExpressionSnapshotView(String key){
        if(snapshot_view==null){
            updateSnapShotView();
        }
        snapshot_view.showExpressionSnapshotView(key);
    }

    private void showExpressionExampleSnapshotView(int position){
        if(snapshot_view==null){
            updateSnapShotView();
        }
        // Reads the paragraph list of the home view's meaning page; a missing list, an
        // out-of-range position or a null bean returns without showing anything.
        List<ParagraphBean> paragraph_list = expression_home_view.overallPager.meaning_view.paragraph_list;
        if(paragraph_list==null || position>=paragraph_list.size() || position<0) return;
        ParagraphBean bean = paragraph_list.get(position);
        if(bean==null) return;
        String example_key = bean.getText();
        String example_tran = bean.getSubid();
        String example_class = bean.getGrammar();
        String sectionID = bean.getSectionid();
        // Maps the paragraph into an outline: text becomes the key, subid the subID, plus grammar
        // and section; the last two snapshot arguments are passed as empty strings.
        ExpressionOutlineBean expression_outline_bean = new ExpressionOutlineBean();
        expression_outline_bean.setSectionID(sectionID);
        expression_outline_bean.setKey(example_key);
        expression_outline_bean.setSubID(example_tran);
        expression_outline_bean.setGrammar(example_class);
        snapshot_view.showExpressionExampleSnapshotView(expression_outline_bean, "", "");
    }


    /**
     * findViewById runs only on the first call, but every call sets the parent again and refreshes
     * the snapshot view.
     */
    public void updateSnapShotView(){
        if(snapshot_view==null) snapshot_view = (SPSnapshotView)findViewById(R.id.snapshot_view);
        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }


    /**
     * Points the introduction list at the current key under the chinese-english subject and
     * expression category.
     */
    public void updateIntroductionView(){
        introduction_view.parent_activity = this;
        introduction_view.subject_selected = "chinese-english";
        introduction_view.moduleName_selected = "introduction";
        introduction_view.categoryID_selected = "expression";
        introduction_view.objectID_selected = expression_key;
        introduction_view.updateUI();
    }

    /**
     * Sets the flag before showing the panel. Its close listener hides it and clears the flag but
     * leaves top_view_type alone, while closeMemory also resets it to zoom-video.
     */
    private void updateMemoryView(){
        is_memory_view_visible = true;
        memory_view.setVisibility(View.VISIBLE);
        memory_view.parent_activity = this;
        memory_view.memory_type = "expression";
        memory_view.memory_key = analyzeKey();
        memory_view.setOnMyListener(new SPMemoryUnitView.onMyListener() {
            @Override
            public void onClickClose() {
                is_memory_view_visible = false;
                memory_view.setVisibility(View.GONE);

            }
        });
        memory_view.updateUI();
    }

    private void statInit(){
        introduction_view.statInit();
    }

    /**
     * Returns true when the activity may finish; before the UI is bound there is no panel to
     * close.
     */
    private boolean clickBack(){
        if(expression_home_view==null) return true;
        boolean is_finish = dealKeyDown();
        return is_finish;
    }

    private void nextHandle(){
        // While loading, and when the list is empty or missing, taps are ignored.
        if(is_loading) return;
        if(expression_list==null || expression_list.size()==0) return;
        // There is no wrap-around: on the last item a toast is shown, so nextSeq is only called
        // when seq_selected is below size-1.
        if(seq_selected==expression_list.size()-1){
            ToastUtil.show("已经是最后一个了");
            return;
        }
        // The old key leaves the outline map before it is cleared; the null key makes
        // threadUpdateData re-read it from the list at the new index.
        SPViewUtil.removeFromExpressionOutlineMap(expression_key);
        seq_selected = MyUtil.nextSeq(seq_selected, expression_list.size());
        expression_key = null;
        switchHandle();
    }

    private void prevHandle(){
        if(is_loading) return;
        if(expression_list==null || expression_list.size()==0) return;
        // On the first item a toast is shown, so prevSeq is only called when seq_selected is above
        // 0.
        if(seq_selected==0){
            ToastUtil.show("已经是第一个了");
            return;
        }
        SPViewUtil.removeFromExpressionOutlineMap(expression_key);
        seq_selected = MyUtil.prevSeq(seq_selected, expression_list.size());
        expression_key = null;
        switchHandle();
    }

    private void switchHandle(){
        // Stops web view playback before the new item is loaded and the views are refreshed.
        if(web_embedded_view!=null) web_embedded_view.stopWebView();
        // paramInit is not re-run here because the list is still set.
        triggerUpdateUI();
    }

    /**
     * Fills and shows the panel first, then records the top view and refreshes the tool bar.
     */
    public void showMemory(){
        updateMemoryView();
        notifyTopViewChange("memory");
    }

    public void showDict(){
        updateDictWebView();
        notifyTopViewChange("dict");
    }

    private void updateDictWebView(){
        is_image_dict_view_visible = true;
        dict_web_view.setVisibility(View.VISIBLE);
        String expression = analyzeKey();
        dict_web_view.parent_activity = this;
        dict_web_view.search_text = expression;
        dict_web_view.network_mode = "dict-mode";
        dict_web_view.setOnMyListener(new SPWebTwoView.onMyListener() {
            @Override
            public void onClickClose() {
                is_image_dict_view_visible = false;
                dict_web_view.setVisibility(View.GONE);
            }
        });
        dict_web_view.updateUI();
    }


    public void showImage(){
        updateImageWebView();
        notifyTopViewChange("image");
    }

    private void updateImageWebView(){
        is_image_web_view_visible = true;
        image_web_view.setVisibility(View.VISIBLE);
        String expression = analyzeKey();
        // The key is filtered through ExamEntity before being used as the image search text.
        expression = ExamEntity.filterForbiddenImageWord(expression);
        image_web_view.parent_activity = this;
        image_web_view.search_text = expression;
        image_web_view.updateUI();
    }

    public void clickFirstSwitch(){
        // The first tool button acts only while the image panel flag is set.
        if(is_image_web_view_visible==false) return;
        image_web_view.switchSource();
    }
    public void closeMemory(){
        is_memory_view_visible = false;
        memory_view.setVisibility(View.GONE);
        notifyTopViewChange("zoom-video");
    }
    public void closeDict(){
        is_image_dict_view_visible = false;
        dict_web_view.setVisibility(View.GONE);
        notifyTopViewChange("zoom-video");
    }

    public void closeImage(){
        is_image_web_view_visible = false;
        image_web_view.setVisibility(View.GONE);
        notifyTopViewChange("zoom-video");
    }

    /**
     * The parameter shadows the field, so the assignment needs this.
     */
    public void notifyTopViewChange(String top_view_type) {
        this.top_view_type = top_view_type;
        updateToolAreaView();
    }

    public void updateToolAreaView(){
        // With fewer than two expressions the second and fourth flags, which are wired to prev and
        // next below, are false.
        if(expression_list==null || expression_list.size()<2) {
            tool_area_view.settingOfVisibility(false, false, true, false, false);
        } else {
            tool_area_view.settingOfVisibility(false, true, true, true, false);
        }

        tool_area_view.updateUI(this);
        // previous and next say what they do, as ExpressionHomeActivity's bar does
        tool_area_view.settingOfText("", "上一个词汇", "", "下一个词汇", "");
        // The listener is replaced on every call: first goes to clickFirstSwitch, second to
        // prevHandle, third to clickZoomVideo and fourth to nextHandle.
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
                clickFirstSwitch();
            }

            @Override
            public void clickSecond() {
                prevHandle();
            }

            @Override
            public void clickThird() {
                clickZoomVideo();
            }

            @Override
            public void clickForth() {
                nextHandle();
            }

            @Override
            public void clickFifth() {

            }
        });
    }

    /**
     * Closes at most one panel per call, checking memory, then dictionary, then image, and returns
     * true only when none is open. With memory and image both open, the first back press closes
     * memory, the second closes image and the third finishes.
     */
    public boolean dealKeyDown(){
        if(is_memory_view_visible) {
            closeMemory();
            return false;
        }
        if(is_image_dict_view_visible) {
            closeDict();
            return false;
        }
        if(is_image_web_view_visible) {
            closeImage();
            return false;
        }
        return true;
    }

    public void clickZoomVideo(){

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                // The finish button follows the same close-panels-first rule as the back key.
                if(clickBack()) finish();
                break;
            case R.id.rl_title:
                clickTitle();
                break;
            case R.id.rl_subtitle:
                clickTitle();
                break;

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Returning without calling super.onKeyDown keeps the default back handling from
            // running while a panel was just closed.
            if(clickBack()==false) return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void clickTitle(){

    }

    @Override
    public void onPause() {
        // The home view is paused before the activity itself.
        if(expression_home_view!=null) expression_home_view.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The activity resumes before the home view.
        super.onResume();
        if(expression_home_view!=null) expression_home_view.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes the current key from the outline map, matching its registration in
        // threadUpdateData.
        SPViewUtil.removeFromExpressionOutlineMap(expression_key);
        if(expression_home_view!=null) expression_home_view.onDestroy();
        if(web_embedded_view!=null) web_embedded_view.onDestroy();
        super.onDestroy();
    }
}
