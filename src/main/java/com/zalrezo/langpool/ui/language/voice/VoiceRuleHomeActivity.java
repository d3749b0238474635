/*
 * Loads sentence pronunciation-rule material on a worker thread and shows it as one scrolling list
 * of paragraphs, grouped into four sections under grey centred headings. On its first call,
 * updateActivityUI binds the views and reads the intent extras; on every call it runs updateData.
 * updateData fills the shared list and map fields through threadUpdateData, then returns to the UI
 * thread, where updateUI gives paragraph_list_all to the page view and scrolls to seq_init. Video
 * profiles are matched to a rule category by substring, and clickVideoPlay opens the matches in a
 * web activity. Lifecycle callbacks are passed on to whichever child view is bound.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceRuleHomeActivity extends BaseActivity {
    /**
     * Chooses which sentence-rule file makeParagraphList reads; loadVideoProfileList ignores it
     * and passes its own literal subject.
     */
    public String subject_selected = "chinese-english";
    /**
     * All of these are written on the worker thread in threadUpdateData and read on the UI thread
     * only after runOnUiThread. paragraph_list_all is built from the four per-type lists in the
     * fixed order link, lose, add, other.
     */
    public List<ParagraphBean> paragraph_list_all, paragraph_list_linkvoice, paragraph_list_losevoice, paragraph_list_addvoice, paragraph_list_othervoice, paragraph_list_by_video;
    /**
     * Keys and values are the same string, so the map works as a set of category names.
     */
    public Map<String,String> profile_stat_map;
    public List<OutlineBean> profile_list, profile_videolist_linkvoice, profile_videolist_losevoice, profile_videolist_addvoice, profile_videolist_othervoice;

    /**
     * Index in paragraph_list_all to scroll to after loading; -1 until makeParagraphList finds a
     * matching ruleType_init, and nothing resets it between reloads.
     */
    private int seq_init = -1;
    /**
     * ruleType_init comes from the "module-name" extra; the values linkvoice, losevoice, addvoice
     * and othervoice each pick a starting section.
     */
    private String ruleType_init = "", source_type = "";

    //=============加载主页面和启动时的参数=================================
    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.voice_rule_home_activity, null);
    }

    @Override
    public void updateActivityUI()
    {
        try {
            // A null rl_page marks the first call, so views and intent extras are read once, while
            // the data below is reloaded on every call.
            if (rl_page == null) {
                initUI();
                paramInit();
            }
            triggerUpdateUI();
        }catch (Exception e){ e.printStackTrace();}
    }

    private RelativeLayout rl_page = null,rl_title=null;
    private ProgressBar pb_loading=null;
    private TextView tv_title=null;
    private void initUI() {
        if(rl_page!=null)
            return;
        rl_page = (RelativeLayout) $(R.id.rl_page);
        
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);

        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        SPViewUtil.configStatusBar(this);
    }

    private void paramInit() {
        Intent intent = getIntent();
        // The equals checks in makeParagraphList call methods on ruleType_init, so it is passed
        // through checkNull here rather than stored raw.
        ruleType_init = SPStringUtil.checkNull(intent.getStringExtra("module-name"));
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
    }

    @Override
    public void initData() {
    }

    private void triggerUpdateUI(){
        try {
            updateData();
        }catch (Exception e){ e.printStackTrace();}
    }

    private void updateUI(){
        try {
            updateTitleArea();
            updateVoiceRulePageView();
        }catch (Exception e){ e.printStackTrace();}
    }

    //===============处理数据=======================================
    public void updateData() {
        // The spinner is shown before the thread starts and hidden in the UI runnable; because the
        // catch swallows loading errors first, the spinner is always hidden.
        pb_loading.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                }catch (Exception e){
                    LogUtil.printError(e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb_loading.setVisibility(View.GONE);
                        // Runs even after a failed load, so the page shows whatever lists were
                        // filled before the exception.
                        updateUI();
                    }
                });
            }
        }.start();
    }
    private void threadUpdateData(){
        // Fresh lists on every run keep repeated updates from adding duplicates. They must exist
        // before makeParagraphList, which adds into them and returns early, leaving them empty,
        // when the rule file can't be read.
        paragraph_list_all = new ArrayList<>();
        paragraph_list_linkvoice = new ArrayList<>();
        paragraph_list_losevoice = new ArrayList<>();
        paragraph_list_addvoice = new ArrayList<>();
        paragraph_list_othervoice = new ArrayList<>();
        profile_list=loadVideoProfileList();
        // Must be computed before makeParagraphList, which reads profile_stat_map to decide each
        // paragraph's stat suffix.
        profile_stat_map = analyzeStatMap(profile_list);
        paragraph_list_by_video = makeParagraphListByVideo(profile_list);
        makeParagraphList(subject_selected);
    }

    public static List<OutlineBean> loadVideoProfileList() {
        return MaterialEntity.loadMaterialProfileList("chinese-english", "voicerule","all");
    }
    /**
     * Splits each profile's category with stringToListWithFormat, trims each part and stores it as
     * both key and value, so repeats collapse to one entry. Returns null for a null or empty list,
     * and an empty map if no profile has a category.
     */
    public static Map<String,String> analyzeStatMap(List<OutlineBean> profile_list) {
        if (profile_list == null || profile_list.size() <= 0) return null;
        Map<String,String> stat_map = new HashMap<>();
        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean bean = profile_list.get(i);
            if (bean == null) continue;
            String category = SPStringUtil.checkNull(bean.category);
            List<String> list_category = SPStringUtil.stringToListWithFormat(category);
            if (list_category == null || list_category.size() == 0) continue;
            for (int j = 0; j < list_category.size(); j++) {
                category = SPStringUtil.checkNull(list_category.get(j)).trim();
                stat_map.put(category,category);
            }
        }
        return stat_map;
    }
    /**
     * Builds one "web-mask" paragraph for each profile that has a non-blank weburl, with the
     * caption derived from the profile's objectid. Returns null for a null or empty input, but an
     * empty list when no profile has a url.
     */
    public static List<ParagraphBean> makeParagraphListByVideo(List<OutlineBean> profile_list) {
        if (profile_list == null || profile_list.size() <= 0) return null;
        List<ParagraphBean> list_all = new ArrayList<>();
        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean bean = profile_list.get(i);
            if (bean == null) continue;
            String category = SPStringUtil.checkNull(bean.category);
            String weburl = SPStringUtil.checkNull(bean.getWeburl()).trim();
            if (SPStringUtil.isEmpty(weburl)) continue;
            String caption = SPStringUtil.checkNull(MaterialEntity.analyzeMaterialCaption(SPStringUtil.checkNull(bean.getObjectid())));
            String desc = SPStringUtil.checkNull(bean.getDesc());
            String stat = SPStringUtil.checkNull(bean.getStat());
            String by = SPStringUtil.checkNull(bean.getBy());
            ParagraphBean paragraph = new ParagraphBean();
            paragraph.setType("web-mask");
            paragraph.setWeburl(SPStringUtil.checkNull(weburl));
            paragraph.setCaption(SPStringUtil.checkNull(caption));
            paragraph.setCategory(SPStringUtil.checkNull(category));
            paragraph.setDesc(SPStringUtil.checkNull(desc));
            paragraph.setBy(SPStringUtil.checkNull(by));
            list_all.add(paragraph);
        }
        return list_all;
    }

    /**
     * Sorts video profiles into four lists by substring, not by exact match. A profile whose
     * category holds several names, such as "linkvoice,addvoice", lands in each matching list. The
     * lists are replaced only when the load returns non-null.
     */
    private void analyzeVideoList(){
        List<OutlineBean> profile_list=loadVideoProfileList();
        if(profile_list==null)
            return;
        profile_videolist_linkvoice = new ArrayList<>();
        profile_videolist_losevoice = new ArrayList<>();
        profile_videolist_addvoice = new ArrayList<>();
        profile_videolist_othervoice = new ArrayList<>();
        for(int i=0;i<profile_list.size();i++){
            OutlineBean profile = profile_list.get(i);
            if(profile==null)
                continue;
            String category = SPStringUtil.checkNull(profile.category);
            if(category.contains("linkvoice")){
                profile_videolist_linkvoice.add(profile);
            }
            if(category.contains("losevoice")){
                profile_videolist_losevoice.add(profile);
            }
            if(category.contains("addvoice")){
                profile_videolist_addvoice.add(profile);
            }
            if(category.contains("othervoice")){
                profile_videolist_othervoice.add(profile);
            }
        }
    }

    /**
     * Reads the JSON file for the subject and parses it as an array of OutlineBean with Gson; any
     * read or parse failure is printed and null is returned.
     */
    public static List<OutlineBean> loadVoiceRuleBySentence(String subject){
        List<OutlineBean> item_list=null;
        String file_fullpath = SPDataBase.voiceRuleBySentenceFilePathAndName(subject);
        try{
            String filedata= SPDataBase.readFile(file_fullpath);
            Gson gson = MyUtil.getGson();
            item_list = gson.fromJson(filedata,new TypeToken<List<OutlineBean>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return item_list;
    }

    /**
     * Turns each sentence rule into a "qa" paragraph, files it by id prefix, then joins the four
     * groups, each under a heading and divider, into paragraph_list_all.
     */
    private void makeParagraphList(String subject) {
        List<OutlineBean> profile_list = loadVoiceRuleBySentence(subject);
        if(profile_list==null)
            return;
        for(int i=0;i<profile_list.size();i++) {
            OutlineBean profile = profile_list.get(i);
            if(profile==null)
                continue;
            String objectid = SPStringUtil.checkNull(profile.getId());
            String caption = SPStringUtil.checkNull(profile.getCaption());
            String desc = SPStringUtil.checkNull(profile.getDesc());
            String text = SPStringUtil.checkNull(profile.getText());
            String stat = SPStringUtil.checkNull(profile.getStat());
            ParagraphBean paragraph = new ParagraphBean();
            paragraph.setType("qa");
            paragraph.setObjectid(objectid);
            paragraph.setCaption(caption);
            paragraph.setFormat("");
            paragraph.setDesc(desc);
			paragraph.setText(text);
            // The suffix is added only when a video category equals this rule's id; otherwise stat
            // is left unset, not copied from the profile.
            if(profile_stat_map!=null&&!SPStringUtil.isEmpty(profile_stat_map.get(objectid))) {
            	paragraph.setStat(stat + "、more");
            }
            // Only the id prefix decides the group, and any id without one of the three prefixes
            // falls into othervoice. Each group gets its own format string.
            if (objectid.startsWith("linkvoice")) {
                paragraph.setFormat("bk=white;video;bluegreen=辅音;bluegreen=元音;;;");
                paragraph_list_linkvoice.add(paragraph);
            }else if(objectid.startsWith("losevoice")){
                paragraph.setFormat("bk=white;video;bluegreen=辅音;");
                paragraph_list_losevoice.add(paragraph);
            }else if(objectid.startsWith("addvoice")){
                paragraph.setFormat("bk=white;video;bluegreen=元音;");
                paragraph_list_addvoice.add(paragraph);
            }else{
                 paragraph.setFormat("bk=white;video");
                 paragraph_list_othervoice.add(paragraph);
            }
        }
        // The linkvoice heading is added next, so it sits at index 0.
        if(ruleType_init.equals("linkvoice"))
            seq_init = 0;
        SPLanguageUtil.addTextParagraph(paragraph_list_all,"连读规则","gray、center");
        // Appends the linkvoice paragraphs to paragraph_list_all; the size checks that follow
        // depend on this list growing.
        MyUtil.copyParagraphList(paragraph_list_all,paragraph_list_linkvoice);
        SPLanguageUtil.addVoidLineParagraph(paragraph_list_all);
        // For later sections the index is taken before the heading is added, two below the current
        // size. For example, with 3 link rules and one entry added by addVoidLineParagraph, the
        // size is 5, so seq_init is 3 while the losevoice heading lands at index 5.
        if(ruleType_init.equals("losevoice"))
            seq_init = paragraph_list_all.size()-2;
        SPLanguageUtil.addTextParagraph(paragraph_list_all,"略读规则","gray、center");
        MyUtil.copyParagraphList(paragraph_list_all,paragraph_list_losevoice);
        SPLanguageUtil.addVoidLineParagraph(paragraph_list_all);
        if(ruleType_init.equals("addvoice"))
            seq_init = paragraph_list_all.size()-2;
        SPLanguageUtil.addTextParagraph(paragraph_list_all,"增音规则","gray、center");
        MyUtil.copyParagraphList(paragraph_list_all,paragraph_list_addvoice);
        SPLanguageUtil.addVoidLineParagraph(paragraph_list_all);
        if(ruleType_init.equals("othervoice"))
            seq_init = paragraph_list_all.size()-2;
        SPLanguageUtil.addTextParagraph(paragraph_list_all,"其他","gray、center");
        MyUtil.copyParagraphList(paragraph_list_all,paragraph_list_othervoice);
        SPLanguageUtil.addVoidParagraph(paragraph_list_all);

        // The two trailing padding paragraphs are added only after copying, so they pad each
        // per-type list without showing up inside the sections of paragraph_list_all.
        SPLanguageUtil.addVoidParagraph(paragraph_list_linkvoice);
        SPLanguageUtil.addVoidParagraph(paragraph_list_linkvoice);
        SPLanguageUtil.addVoidParagraph(paragraph_list_losevoice);
        SPLanguageUtil.addVoidParagraph(paragraph_list_losevoice);
        SPLanguageUtil.addVoidParagraph(paragraph_list_addvoice);
        SPLanguageUtil.addVoidParagraph(paragraph_list_addvoice);
        SPLanguageUtil.addVoidParagraph(paragraph_list_othervoice);
        SPLanguageUtil.addVoidParagraph(paragraph_list_othervoice);
    }

    /**
     * Only the first profile is used. A null first entry is replaced by an empty bean, whose blank
     * weburl then makes the method return without adding anything.
     */
    public static void addParagraphListByVideo(List<ParagraphBean> list_all, List<OutlineBean> profile_list){
        if(list_all==null||profile_list==null||profile_list.size()<=0)
            return;
        OutlineBean bean = profile_list.get(0);
        if(bean==null)
            bean = new OutlineBean();
        String weburl = SPStringUtil.checkNull(bean.getWeburl());
        if(SPStringUtil.isEmpty(weburl))
            return;
        SPLanguageUtil.addWebVideoMaskParagraph(list_all,weburl.trim(),SPStringUtil.checkNull(bean.getCaption()),SPStringUtil.checkNull(bean.getDesc()),SPStringUtil.checkNull(bean.getStat()));
    }
    /**
     * Places the first linkvoice video ahead of two fixed "qa" entries and a final padding
     * paragraph. It reads profile_videolist_linkvoice, which is filled only by analyzeVideoList.
     */
    private List<ParagraphBean> makeParagraphListCustomize(){
        List<ParagraphBean> list_all = new ArrayList<>();
        addParagraphListByVideo(list_all,profile_videolist_linkvoice);

        ParagraphBean paragraph = new ParagraphBean();
        paragraph.setType("qa");
        paragraph.setCaption("发音规则1");
        paragraph.setDesc("进一步解释");
        paragraph.setStat("");
        paragraph.setFormat("");
        list_all.add(paragraph);

        paragraph = new ParagraphBean();
        paragraph.setType("qa");
        paragraph.setCaption("发音规则2");
        paragraph.setDesc("进一步解释");
        paragraph.setStat("");
        paragraph.setFormat("");
        list_all.add(paragraph);

        SPLanguageUtil.addVoidParagraph(list_all);
        return list_all;
    }



    //===============更新UI=======================================
    public void updateTitleArea() {
        if(tv_title ==null)
            return;
        tv_title.setText("句子发音规则");
    }

    //***************voice_rule_page_view加载*****************************
    private void updateVoiceRulePageView(){
        // The page view is bound lazily; if the layout doesn't contain it, the update is skipped
        // silently.
        if(voice_rule_page_view==null) {
            initVoiceRulePageView();
            if(voice_rule_page_view==null)
                return;
        }
        // Passes the list reference itself, so the view sees the list built by the latest
        // threadUpdateData run.
        voice_rule_page_view.paragraph_list = paragraph_list_all;
        voice_rule_page_view.updateUI();
        // Scrolls only when isValidListAndSeq accepts seq_init for this list, so the initial -1 or
        // an out-of-range value doesn't scroll.
        if(MyUtil.isValidListAndSeq(paragraph_list_all,seq_init)) {
            voice_rule_page_view.scrollToParagraph(seq_init);
        }
    }
    private VoiceRulePageView voice_rule_page_view;
    private void initVoiceRulePageView(){
        voice_rule_page_view = (VoiceRulePageView) $(R.id.voice_rule_page_view);
        if(voice_rule_page_view==null)
            return;
        // The page view reaches back to this activity through parent_activity.
        voice_rule_page_view.parent_activity = this;
        voice_rule_page_view.setOnMyListener(new VoiceRulePageView.onMyListener() {
            @Override
            public void onClickVideoPlay(String category) {
                // Play requests from the page view are resolved against the profile_list held
                // here.
                clickVideoPlay(category);
            }

            @Override
            public void onClickShowDetail(int seq) {
            }
        });
    }

    //***************voice_rule_home_view加载*****************************
    private VoiceRuleHomeView voice_rule_home_view;
    /**
     * Copies all shared lists and the requested rule type into the home view, with updateUI called
     * last so the view renders after every field has been set. It uses voice_rule_home_view as
     * already bound.
     */
    public void updateVoiceRuleHomeView(){
        voice_rule_home_view.parent_activity = this;
        voice_rule_home_view.ruleType_init = ruleType_init;
        voice_rule_home_view.paragraph_list_linkvoice = paragraph_list_linkvoice;
        voice_rule_home_view.paragraph_list_losevoice = paragraph_list_losevoice;
        voice_rule_home_view.paragraph_list_addvoice = paragraph_list_addvoice;
        voice_rule_home_view.paragraph_list_othervoice = paragraph_list_othervoice;
        voice_rule_home_view.paragraph_list_by_video = paragraph_list_by_video;
        voice_rule_home_view.profile_list = profile_list;
        voice_rule_home_view.profile_videolist_linkvoice = profile_videolist_linkvoice;
        voice_rule_home_view.profile_videolist_losevoice = profile_videolist_losevoice;
        voice_rule_home_view.profile_videolist_addvoice = profile_videolist_addvoice;
        voice_rule_home_view.profile_videolist_othervoice = profile_videolist_othervoice;
        voice_rule_home_view.setOnMyListener(new VoiceRulePageView.onMyListener() {
            @Override
            public void onClickVideoPlay(String category) {
                clickVideoPlay(category);
            }

            @Override
            public void onClickShowDetail(int seq) {
            }
        });
        voice_rule_home_view.updateUI();
    }
    /**
     * Collects every profile whose category contains the given name as a substring; for example,
     * "losevoice" matches "losevoice,addvoice". Missing profiles or an empty category show the
     * generic failure toast, and no match shows a separate toast.
     */
    private void clickVideoPlay(String category) {
        if(profile_list==null||SPStringUtil.isEmpty(category)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        List<OutlineBean> tmp_list = new ArrayList<>();
        for(int i=0;i<profile_list.size();i++){
            OutlineBean bean = profile_list.get(i);
            if(bean==null)
                continue;
            String category_profile = SPStringUtil.checkNull(bean.category);
            if(category_profile.contains(category)){
                tmp_list.add(bean);
            }
        }
        if(tmp_list==null||tmp_list.size()==0){
            ToastUtil.show("暂无相关的解说视频");
            return;
        }
        // The matched profiles are handed on as a list, so one tap can open several videos.
        SPViewUtil.openWebMultiActivity(this, tmp_list,false);
    }
    /**
     * Works like clickVideoPlay, but over the paragraphs built by makeParagraphListByVideo, and
     * hands the matches to the home view only when it is bound.
     */
    private void clickVideoPlayByParagraphList(String category) {
        if(paragraph_list_by_video==null||SPStringUtil.isEmpty(category)) {
            ToastUtil.show("暂无相关解说视频");
            return;
        }
        List<ParagraphBean> tmp_list = new ArrayList<>();
        for(int i=0;i<paragraph_list_by_video.size();i++){
            ParagraphBean bean = paragraph_list_by_video.get(i);
            if(bean==null)
                continue;
            // Matching uses the category copied from the profile in makeParagraphListByVideo.
            String category_profile = SPStringUtil.checkNull(bean.category);
            if(category_profile.contains(category)){
                tmp_list.add(bean);
            }
        }
        if(voice_rule_home_view!=null) {
            voice_rule_home_view.clickVideoPlayByParagraphList(tmp_list);
        }
    }


    //====================与界面交互的事件==============================
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    //****************************************************************************
    @Override
    public void onResume() {
        super.onResume();
        // Child views resume after the activity's own onResume.
        if(voice_rule_page_view!=null)
            voice_rule_page_view.onResume();
        if(voice_rule_home_view!=null)
            voice_rule_home_view.onResume();
    }
    @Override
    public void onPause() {
        // Child views pause before super.onPause and are destroyed before super.onDestroy, the
        // reverse of the resume order.
        if(voice_rule_page_view!=null)
            voice_rule_page_view.onPause();
        if(voice_rule_home_view!=null)
            voice_rule_home_view.onPause();
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if(voice_rule_page_view!=null)
            voice_rule_page_view.onDestroy();
        if(voice_rule_home_view!=null)
            voice_rule_home_view.onDestroy();
        super.onDestroy();
    }
}
