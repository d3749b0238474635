/*
 * Shows an outline entry's media and detail links in a RecyclerView backed by WordVideoAdapter,
 * and turns the adapter's callbacks into navigation: connected material, the clip detail screen,
 * translation, search analysis or the expression outline. The host sets the public fields
 * parent_activity, word_list, seq_selected, word_outline and learn_type, then calls updateUI.
 * updateUI inflates the layout once, fills word_outline's web URL from IntroductionEntity
 * according to learn_type, and then builds or refreshes the adapter. The adapter reads
 * word_outline and the detail-icon flag back through its listener, so the outline object is shared
 * state. The host forwards onPause and onDestroy to stop the adapter's web view.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.ui.language.search.SearchAnalyzeActivity;
import com.zalrezo.langpool.ui.language.word.old.WordVideoAdapter;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class TestHomeViewTemp extends RelativeLayout implements View.OnClickListener{

    private RecyclerView rv;
    private WordVideoAdapter rvAdapter;

    /**
     * Must be set before updateUI, because the adapter, clickItem and the open methods start
     * activities from it.
     */
    public Activity parent_activity;
    public List<String> word_list;
    /**
     * Index of the selected entry in word_list; scrollToDefaultPosition clamps negative values to
     * 0 and uses this index to choose the first visible row.
     */
    public int seq_selected;
    /**
     * Shared with the adapter through onLoadOutlineBean; updateData writes its web URL in place,
     * so it must be non-null before updateUI.
     */
    public OutlineBean word_outline;
    /**
     * Compared against the fixed strings learnbyteaching, learnbyimagine, learnbyfun and
     * learnbyclip; any other value leaves the web URL unchanged and hides the detail icon.
     */
    public String learn_type;//学习方式
    public String learn_category_id;//学习分类-cceemovie|cceecosmic
    /**
     * Set true after another screen is opened from here, and reset to false by initUI and
     * onResume.
     */
    private boolean is_open_new_ui;

    private onMyListener listener;
    public interface onMyListener{
    }

    public TestHomeViewTemp(Context context) {
        super(context);
    }

    public TestHomeViewTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestHomeViewTemp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //更新UI和Data
    public void updateUI() {
        // The layout is inflated only while rv is null, so repeated calls reuse the same views.
        // Data is refreshed before the adapter so the adapter reads the updated outline. Any
        // exception, such as a null learn_type or word_outline, is printed and ends this refresh.
        try {
            if(rv == null) {
                initUI();
            }

            updateData();
            updateAdapter();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initUI() {
        // Inflates into this view itself, so rv is then found among its own children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview,this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        is_open_new_ui = false;
    }
    private void updateAdapter() {
        // After the first call only a refresh is needed, because the listener below reads the
        // current fields on each callback.
        if(this.rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }

        this.rvAdapter = new WordVideoAdapter();
        this.rvAdapter.activity = this.parent_activity;
        rv.setAdapter(rvAdapter);
        // Callbacks forward to this view's handlers. The seq arguments are not passed on, and both
        // the bar area and the item open the expression outline.
        rvAdapter.setOnAdapterListener(new WordVideoAdapter.onAdapterListener() {
            @Override
            public OutlineBean onLoadOutlineBean() {
                return word_outline;
            }

            @Override
            public boolean onIsShowMoreDetailIcon() {
                return isShowMoreDetailIcon();
            }

            @Override
            public void onClickMiddleByVideoBar(int seq) {
                clickMoreInVideoBar();
            }

            @Override
            public void onClickAreaByVideoBar(int seq) {
                clickItem();
            }

            @Override
            public void onClickItem() {
                clickItem();
            }

            @Override
            public void onClickGoogleTranslate() {
                openGoogleTranslate();
            }

            @Override
            public void onClickExampleText1() {
                openSearchAnalyze();
            }
        });

        // Scrolls only when the adapter is first created, so later refreshes keep the user's
        // position.
        scrollToDefaultPosition();

        this.rvAdapter.notifyDataSetChanged();
    }
    public void scrollToDefaultPosition() {
        // Up to index 4 the list stays at the top. From 5 on, the target is seq_selected minus 3,
        // so the selected row sits a few rows down; for example, seq_selected 7 scrolls to
        // position 4.
        int pos = 0;
        //计算默认位置
        if(seq_selected < 0) {
            seq_selected = 0;
        }
        if(seq_selected >= 5) {
            pos = seq_selected + 1 - 4;
        }

        //移动到默认位置
        rv.scrollToPosition(pos);
    }

    public void goTop() {
        if(rv == null) {
            return;
        }

        rv.scrollToPosition(0);
    }

    private void updateData() {
        //获取大纲单元
        if(learn_type.equals("learnbyteaching")){
            // Teaching entries with no connecting value look up their outline in the expression
            // module; otherwise the connecting value is used. In both cases a found outline's URL,
            // passed through checkNull, overwrites word_outline's URL, and a miss leaves it as it
            // was.
            if(SPStringUtil.isEmpty(word_outline.getConnecting())){
                String subject = "chinese-english";
                String moduleName = "expression";
                OutlineBean ob = IntroductionEntity.loadOutlineBeanByTeaching(subject,moduleName,word_outline);
                if(ob != null){
                    String weburl = SPStringUtil.checkNull(ob.getWeburl());
                    word_outline.setWeburl(weburl);
                }
            }else{
                String subject = "chinese-english";
                OutlineBean ob = IntroductionEntity.loadOutlineBeanByConnecting(subject,word_outline);
                if(ob != null){
                    String weburl = SPStringUtil.checkNull(ob.getWeburl());
                    word_outline.setWeburl(weburl);
                }
            }

        }
        // A separate chain from the teaching check; only learnbyimagine falls back to a fixed
        // video URL when no outline is found.
        if(learn_type.equals("learnbyimagine")){
            String subject = "chinese-english";
            String moduleName = "imagine";
            OutlineBean ob = IntroductionEntity.loadOutlineBeanByTeaching(subject,moduleName,word_outline);
            if(ob != null){
                String weburl = SPStringUtil.checkNull(ob.getWeburl());
                word_outline.setWeburl(weburl);
            }else{
                word_outline.setWeburl("https://v.qq.com/iframe/player.html?vid=t07457kq57l&tiny=0&auto=0");
            }
        }else if(learn_type.equals("learnbyfun")){
            String subject = "chinese-english";
            OutlineBean ob = IntroductionEntity.loadOutlineBeanByConnecting(subject,word_outline);
            if(ob != null){
                String weburl = SPStringUtil.checkNull(ob.getWeburl());
                word_outline.setWeburl(weburl);
            }
        }else if(learn_type.equals("learnbyclip")){
            String subject = "chinese-english";
            OutlineBean ob = IntroductionEntity.loadOutlineBeanByClip(subject,word_outline);
            if(ob != null){
                String weburl = SPStringUtil.checkNull(ob.getWeburl());
                word_outline.setWeburl(weburl);
            }
        }
    }

    /**
     * Shows the icon only for the cases clickMoreInVideoBar acts on: teaching with both source and
     * connecting set, or clip with a clip value.
     */
    private boolean isShowMoreDetailIcon() {
        if(SPStringUtil.isEmpty(learn_type)){
            return false;
        }

        if(learn_type.equals("learnbyteaching")){
            String cv = word_outline.getConnecting();
            if(SPStringUtil.isEmpty(word_outline.getSource()) || SPStringUtil.isEmpty(cv)){
                return false;
            }else{
                return true;
            }

        }else if(learn_type.equals("learnbyclip")){
            if(SPStringUtil.isEmpty(word_outline.getClip())){
                return false;
            }else{
                return true;
            }
        }

        return false;
    }

    private void clickMoreInVideoBar() {
        if(SPStringUtil.isEmpty(learn_type)){
            return;
        }

        //更多
        if(learn_type.equals("learnbyteaching")){
            String cv = word_outline.getConnecting();
            openConnectMaterial(word_outline.getSource(),cv);

        }else if(learn_type.equals("learnbyclip")){
            String clip = word_outline.getClip();
            openDetailClip(this.parent_activity,clip);
        }

        // Set even when learn_type matched neither branch or the open method returned early.
        is_open_new_ui = true;
    }

    private void openConnectMaterial(String ms,String mid) {
        if(SPStringUtil.isEmpty(ms) || SPStringUtil.isEmpty(mid)){
            return;
        }

        // The category ID is taken from the first part of the source around the #@ separator and
        // the module name from the second. Both must be non-empty after trimming, or nothing
        // opens.
        String moduleName = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPart(ms,"#@")).trim();
        String categoryID = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(ms,"#@")).trim();
        if(SPStringUtil.isEmpty(moduleName) || SPStringUtil.isEmpty(categoryID)){
            return;
        }

        String subject = "chinese-english";

        mid = MaterialEntity.adjustBaseMaterialID(mid);

        // Launches only when some stored material ID contains the adjusted fragment; the full
        // stored ID, not the fragment, is sent as material-id.
        String mid_final = searchDetailMaterial(subject,moduleName,categoryID,mid);
        if(SPStringUtil.isEmpty(mid_final)){
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
        intent.putExtra("subject",subject);
        intent.putExtra("module-name",moduleName);
        intent.putExtra("category-id",categoryID);
        intent.putExtra("material-id",mid_final);
        this.parent_activity.startActivity(intent);
    }

    //打开片段素材详情页面
    public static void openDetailClip(Activity parent,String clip){
        // Static, so other screens can open a clip's detail without this view. The clip is looked
        // up in the cceemovie category first and then in cceecosmic. The category that matched is
        // sent with the intent, and a toast appears when neither category has it.
        if(parent == null || SPStringUtil.isEmpty(clip)){
            return;
        }

        String subject = "chinese-english";
        String moduleName = "clip";
        String categoryID = "cceemovie";

        String mid = searchDetailMaterial(subject,moduleName,categoryID,clip);
        if(SPStringUtil.isEmpty(mid)){
            categoryID = "cceecosmic";
            mid = searchDetailMaterial(subject,moduleName,categoryID,clip);
        }
        if(SPStringUtil.isEmpty(mid)){
            ToastUtil.show("拼命找了，暂时没有找到对应的详细内容");
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
        intent.putExtra("subject",subject);
        intent.putExtra("module-name",moduleName);
        intent.putExtra("category-id",categoryID);
        intent.putExtra("material-id",mid);
        parent.startActivity(intent);
    }

    private static String searchDetailMaterial(String subject,String moduleName,String categoryID,String mid){
        // Scans every profile in the category and keeps the last ID that contains mid as a
        // substring. For example, with IDs a12 then b123 and mid 12, the result is b123. Returns
        // empty on a null list or no match.
        String mid_final = "";

        List<OutlineBean> obs = MaterialEntity.loadMaterialProfileList(subject,moduleName,categoryID,true);
        if(obs == null){
            return "";
        }
        for(int i=0;i<obs.size();i++){
            String id = SPStringUtil.checkNull(obs.get(i).getId());
            if(id.contains(mid)){
                mid_final = id;
            }
        }

        return mid_final;
    }

    private void openGoogleTranslate(){
        if(word_outline == null){
            return;
        }

        // The text sent is the outline ID alone or, when the first part of the sentence around #@
        // is non-empty, the ID followed by .#@ and that part; for example, ID w1 with first part
        // hello gives w1.#@hello.
        String id = SPStringUtil.checkNull(word_outline.getId());
        String sentence = SPStringUtil.checkNull(word_outline.getSentences());

        String text1 = SPStringUtil.analyzeFirstStringPart(sentence,"#@").trim();
        String text2 = SPStringUtil.analyzeSecondStringPart(sentence,"#@").trim();

        String text_final = "";

        if(!SPStringUtil.isEmpty(text1)){
            text_final = id + ".#@" + text1;
        }else{
            text_final = id;
        }

        SPViewUtil.openGoogleTranslate(this.parent_activity,text_final);

        is_open_new_ui = true;
    }

    public void openSearchAnalyze() {
        //限制打开个数
        if(FindActivity.getSearchOpenCount() > 1){
            SPViewUtil.openHintActivity(this.parent_activity,"search");
            return;
        }

        if(word_outline == null){
            return;
        }

        // The two parts of the sentence around #@ are sent as the two search texts.
        String text = SPStringUtil.checkNull(word_outline.getSentences());
        if(SPStringUtil.isEmpty(text)){
            return;
        }
        String text1 = SPStringUtil.analyzeFirstStringPart(text,"#@").trim();
        String text2 = SPStringUtil.analyzeSecondStringPart(text,"#@").trim();

        Intent intent = new Intent(MyApplication.getContext(), SearchAnalyzeActivity.class);
        intent.putExtra(SearchAnalyzeActivity.Param_Search_Text1,text1);
        intent.putExtra(SearchAnalyzeActivity.Param_Search_Text2,text2);
        this.parent_activity.startActivity(intent);

        is_open_new_ui = true;
    }

    private void clickItem() {
        // Passes the whole word list and the current selection to the outline screen; word_outline
        // must be non-null here.
        SPViewUtil.openExpressionOutline(this.parent_activity,this.word_list,this.seq_selected,this.word_outline.getId(),"","word",false,false);
    }

    private void loadSetting() {
        // Reads the selected index from the stored vocabulary-by-image setting for the
        // chinese-english subject.
        String key = SettingEntity.settingKeyOfLearningVocabularyByImage("chinese-english");
        String value = SettingEntity.loadSettingItem(key);
        if(SPStringUtil.isEmpty(value)) {
            seq_selected = 0;
        }
        seq_selected = SPStringUtil.toInteger(value);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
        }
    }

    public void onPause() {
        // Stopping the web view on pause depends on a setting, while onDestroy always stops it.
        if(SettingEntity.isNeedStopWebViewWhenPause() && rvAdapter != null){
            rvAdapter.stopWebView();
        }
    }
    public void onResume() {
        // Clears the flag set by the open methods once this screen is showing again.
        is_open_new_ui = false;
    }
    public void onDestroy() {
        if(rvAdapter != null){
            rvAdapter.stopWebView();
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

}
