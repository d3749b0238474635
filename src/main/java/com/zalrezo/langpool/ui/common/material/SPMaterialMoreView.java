/*
 * Hosts the "more" panel: a lazily inflated layout with close targets and a list of menu rows from
 * SPMaterialMoreAdapter, and it forwards the adapter's events to one onMyListener. updateUI
 * inflates once and builds the adapter once; later calls only rebind rows. The static helpers read
 * and toggle per-subject display settings through SettingEntity. Each helper builds a key from the
 * current subject, treats an empty stored value as the default, and flips between empty and one
 * marker value. Because the caption, toggle and check methods for one setting use the same key and
 * the same empty test, they agree with each other.
 */
package com.zalrezo.langpool.ui.common.material;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

//---"more" menu view and per-subject display settings
public class SPMaterialMoreView extends RelativeLayout implements View.OnClickListener {
    //view
    //  view:rv
    private RecyclerView rv;
    /**
     * Created on the first updateAdapter call and then kept, so its list and listener are set up
     * only once.
     */
    private SPMaterialMoreAdapter rvAdapter;
    //  view:top bar
    private RelativeLayout rl_bk;
    private RelativeLayout rl_close;
    //parent ui
    public Activity parent_activity;
    //interface
    private onMyListener listener;
    /**
     * Background view, filled with a fixed image in initUI.
     */
    private View v_bk;

    /**
     * The constructors only pass through to RelativeLayout; nothing is inflated until updateUI or
     * initUI runs.
     */
    public SPMaterialMoreView(Context context) {
        super(context);
    }
    public SPMaterialMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SPMaterialMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //public------------------------------------------------------------------------------------------
    public void updateUI(){
        // rv serves as the "already inflated" flag, so repeated updateUI calls skip inflation.
        if (rv == null)initUI();
        updateData();
        updateAdapter();
    }
    //------------------------------------------------------------------------------------------------
    public void initUI() {
        // Inflating with this view as root attaches the more_view children directly to this
        // RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.more_view, this);
        //view:rv
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        //view:top bar
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        // Both the backdrop and the close button route to onClick, which reports a close.
        rl_bk.setOnClickListener(this);
        v_bk = findViewById(R.id.v_bk);
        v_bk.setBackgroundResource(R.mipmap.bk_index);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
    }
    private void updateData() {
    }
    /**
     * On later calls the existing adapter just rebinds its rows, which refreshes any caption that
     * depends on a stored setting.
     */
    private void updateAdapter() {
        if(rvAdapter!= null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }
        rvAdapter = new SPMaterialMoreAdapter();
        rv.setAdapter(rvAdapter);
        // Builds eight rows. Positions 0 and 1 are void spacers, 2 opens the voice config, 3 opens
        // the index, and 4 to 7 are void; every void row still reports back when tapped.
        rvAdapter.list = new ArrayList<>();
        rvAdapter.list.add("void");
        rvAdapter.list.add("void");
        rvAdapter.list.add("config");
        rvAdapter.list.add("index");
        rvAdapter.list.add("void");
        rvAdapter.list.add("void");
        rvAdapter.list.add("void");
        rvAdapter.list.add("void");
        // parent_activity is copied only here, when the adapter is first built, so later changes
        // to it do not reach the adapter.
        rvAdapter.activity = parent_activity;
        // Translates adapter events into calls on this view's listener, and answers the caption
        // query from the stored hide setting.
        rvAdapter.setOnAdapterListener(new SPMaterialMoreAdapter.onAdapterListener() {
            @Override
            public void onClickItem(int position) {
            }
            @Override
            public String onAnalyzeHideLanguageCaption() {
                return analyzeHideLanguageCaption();
            }
            @Override
            public String onAnalyzeHideLanguageHint() {
                return "";
            }
            @Override
            public void onClickHideLanguage() {
                // Saves the toggled value first, then rebinds so the caption reads the new value,
                // and only then notifies the owner.
                clickHideLanguage();
                rvAdapter.notifyDataSetChanged();
                if (listener != null)listener.onClickExampleHideMode();
            }
            @Override
            public void onOpenConfig(){
                if (listener != null)listener.onOpenConfig();
            }
            @Override
            public void onOpenIndex() {
                if (listener != null)listener.onOpenIndex();
            }
            @Override
            public void onClickBack() {
                // A back request from any row asks the owner to close the panel.
                if (listener != null)listener.onClickClose();
            }
            @Override
            public void onReserveBySectionMoreAdapter() {
            }
        });
        // Makes the RecyclerView read the list and bind rows now that both the list and the
        // listener are in place.
        rvAdapter.notifyDataSetChanged();
    }
    //setting-------------------------------------------------------------------------
    public static String analyzeHideLanguageCaption(){
        // The key is built from the current subject plus "section", so each subject keeps its own
        // hide mode.
        final String setting = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(),"section");
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        // An empty value and "hide-english" both count as hidden; any other stored value counts as
        // shown.
        if(SPStringUtil.isEmpty(settingItem) || settingItem.equals("hide-english")){
            return "英文例句已盖住\n挑战口译（点此切换）";
        }
        return "英文例句已显示\n整体浏览（点此切换）";
    }
    public static void clickHideLanguage(){
        final String setting = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(),"section");
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        // Cycles between the two states. From the empty default, a tap stores "hide-0", the next
        // tap stores "hide-english", and the one after that "hide-0" again; the empty value is
        // never written back.
        if(SPStringUtil.isEmpty(settingItem) || settingItem.equals("hide-english")){
            settingItem = "hide-0";
        }else{
            settingItem = "hide-english";
        }
        SettingEntity.saveSettingItem(setting,settingItem);
    }
    public static String analyzeAutoScrollCaption(){
        // Auto scroll defaults to on: an empty value selects the first caption, and any stored
        // text selects the other.
        final String setting = SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            return "\n自动滚屏\n";
        }
        return "\n不自动滚屏\n";
    }
    public static void clickAutoScrollSetting(){
        final String setting = SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        // Toggles between empty (on) and "no" (off).
        if(SPStringUtil.isEmpty(settingItem)){
            settingItem = "no";
        }else{
            settingItem = "";
        }
        SettingEntity.saveSettingItem(setting,settingItem);
    }
    public static boolean isAutoScroll(){
        // Returns true only while the stored value is empty, matching analyzeAutoScrollCaption.
        final String setting = SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            return true;
        }
        return false;
    }public static boolean isAutoPlay(){
        return isAutoPlay("");
    }
    public static boolean isAutoPlay(String suffixStr){
        // An empty stored value means auto-play is on; "no", as written by clickAutoPlaySetting,
        // means off.
        final String setting = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(),suffixStr);
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            return true;
        }
        return false;
    }
    public static String analyzeAutoPlayCaption(){
        return analyzeAutoPlayCaption("");
    }
    public static String analyzeAutoPlayCaption(String suffixStr){
        // Reads the same key as isAutoPlay with the same suffix, so callers must pass a matching
        // suffix to describe the same switch.
        final String setting = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(),suffixStr);
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            return "\n自动播放语音\n";
        }
        return "\n不自动播放语音\n";
    }
    public static void clickAutoPlaySetting(){
        clickAutoPlaySetting("");
    }
    public static void clickAutoPlaySetting(String suffixStr){
        // Toggles between empty and "no", so two calls restore the default.
        final String setting = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(),suffixStr);
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            settingItem = "no";
        }else{
            settingItem = "";
        }
        SettingEntity.saveSettingItem(setting,settingItem);
    }
    public static String analyzeRecycleModeCaption(){
        // An empty value is the default mode, for which isAllRecycleModeInSetting returns true;
        // any stored value selects the second caption.
        final String setting = SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            return "\n整体循环播放\n";
        }
        return "\n单句循环播放\n";
    }
    public static void clickRecycleModeSetting(){
        // Uses the same empty/"no" toggle as the other switches that default to on.
        final String setting = SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            settingItem = "no";
        }else{
            settingItem = "";
        }
        SettingEntity.saveSettingItem(setting,settingItem);
    }
    public static boolean isAllRecycleModeInSetting(){
        // Returns true for the empty default and false after clickRecycleModeSetting has stored
        // "no".
        final String setting = SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            return true;
        }
        return false;
    }
    public static String analyzeMarkExampleCaption(){
        // Marking defaults to on: an empty value gives the first caption.
        final String setting = SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            return "\n进行标记\n";
        }
        return "\n不进行标记\n";
    }
    public static void clickMarkExampleSetting(){
        // Toggles between empty and "no".
        final String setting = SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            settingItem = "no";
        }else{
            settingItem = "";
        }
        SettingEntity.saveSettingItem(setting,settingItem);
    }
    public static boolean isMarkExample(){
        // Returns true only while the value is empty, which is the default.
        final String setting = SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            return true;
        }
        return false;
    }
    public static String analyzeMultiOnelineCaption(){
        // Unlike the switches above, this one treats empty as off: isMultiOneline returns false,
        // and the toggle writes "yes" rather than "no".
        final String setting = SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            return "\n一行一个单词\n";
        }
        return "\n一行多个单词\n";
    }
    public static void clickMultiOnelineSetting(){
        // Toggles between empty and "yes".
        final String setting = SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            settingItem = "yes";
        }else{
            settingItem = "";
        }
        SettingEntity.saveSettingItem(setting,settingItem);
    }
    public static boolean isMultiOneline(){
        // The reverse of the auto-play style checks: it returns true only when some value is
        // stored.
        final String setting = SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            return false;
        }
        return true;
    }
    public static String analyzeHintAllCaption(){
        // Also treats empty as off: an empty value gives the first caption, and isHintAll returns
        // false.
        final String setting = SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem))return "\n不显示\n";
        return "\n显示\n";
    }
    public static void clickHintAllSetting(){
        // Toggles between empty and "yes".
        final String setting = SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            settingItem = "yes";
        }else{
            settingItem = "";
        }
        SettingEntity.saveSettingItem(setting,settingItem);
    }
    public static boolean isHintAll(){
        // Returns true once any non-empty value is stored, such as the "yes" written by
        // clickHintAllSetting.
        final String setting = SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject());
        String settingItem = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting));
        if(SPStringUtil.isEmpty(settingItem)){
            return false;
        }
        return true;
    }
//-------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Only rl_bk and rl_close register this view as their click listener, and both simply ask
        // the owner to close.
        try{
            switch (v.getId()) {
                case R.id.rl_bk:
                case R.id.rl_close:
                    if (listener != null)listener.onClickClose();
                    break;
            }
        }catch(Exception e){
            LogUtil.printError(e);
        }
    }
    //interface-----------------------------------------------------------------------------------
    public void setOnMyListener(onMyListener listener){
        // Replaces any earlier listener. The adapter callbacks read this field when they fire, so
        // setting it after updateUI still takes effect.
        this.listener = listener;
    }
    /**
     * Events the panel raises to its owner: close, open the index, open the config, and a notice
     * that the example hide mode was toggled and already saved.
     */
    public interface onMyListener{
        void onClickClose();
        void onOpenIndex();
        void onOpenConfig();
        void onClickExampleHideMode();
    }
}
