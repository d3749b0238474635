/*
 * A panel view that shows a short settings menu in a RecyclerView, along with static helpers that
 * read and toggle per-subject settings stored through SettingEntity. updateUI inflates the panel
 * on its first call, then builds or refreshes an SPSectionMoreAdapter over a fixed list of row
 * keys. The adapter's callbacks are turned into onMyListener callbacks, and the hide-language row
 * is toggled and re-captioned here before the event is passed on. Each setting helper builds its
 * key from SettingEntity.loadSubject(), so a value is stored separately for each subject.
 * parent_activity is copied into the adapter only when the adapter is first created, so it must be
 * set before the first updateUI.
 */
package com.zalrezo.langpool.ui.language.book;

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

public class SPSectionMoreView extends RelativeLayout implements View.OnClickListener{
    /**
     * Handed to the adapter once, when the adapter is created; assigning it later does not reach
     * an adapter that already exists.
     */
    public Activity parent_activity;

    private RecyclerView rv;
    private SPSectionMoreAdapter rvAdapter;
    private RelativeLayout rl_close;
    private RelativeLayout rl_bk;
    private View v_bk;
    /**
     * Read at event time, so it can be set before or after updateUI.
     */
    private SPSectionMoreView.onMyListener listener;

    public SPSectionMoreView(Context context) {
        super(context);
    }

    public SPSectionMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPSectionMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * rv doubles as the "already inflated" flag, so repeated calls do not inflate the layout into
     * this view a second time.
     */
    public void updateUI() {
        if (rv == null) {
            initUI();
        }
        updateData();
        updateAdapter();
    }

    public void initUI() {
        // Inflates more_view with this view as the parent, so the panel's children become children
        // of this RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.more_view, this);

        rv = (RecyclerView) this.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        rl_bk = (RelativeLayout) this.findViewById(R.id.rl_bk);
        // The background and the close button both report onClickClose through onClick below.
        rl_bk.setOnClickListener(this);

        v_bk = this.findViewById(R.id.v_bk);
        v_bk.setBackgroundResource(R.mipmap.bk_index);

        rl_close = (RelativeLayout) this.findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
    }

    private void updateData(){

    }

    /**
     * The first call creates the adapter and fixes its row list; later calls only ask the
     * RecyclerView to rebind the same rows.
     */
    private void updateAdapter(){
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        } else {
            rvAdapter = new SPSectionMoreAdapter();
            rv.setAdapter(rvAdapter);
            // Eight keys in all: "config" at position 1, "index" at 2 and "hide-example-setting"
            // at 4 become real rows, and each "void" becomes a blank row through the adapter's
            // fallback.
            List<String> list = new ArrayList<>();
            list.add("void");
            list.add("config");
            list.add("index");
            list.add("void");
            list.add("hide-example-setting");
            list.add("void");
            list.add("void");
            list.add("void");//这个最后只是占位，不对应任何有意义的数据。
            rvAdapter.list = list;
            // Copies whatever parent_activity holds at this moment.
            rvAdapter.activity = parent_activity;
            // Turns each adapter event into this view's own onMyListener events.
            rvAdapter.setOnAdapterListener(new SPSectionMoreAdapter.onAdapterListener() {
                @Override
                public void onReserveBySectionMoreAdapter() {

                }

                @Override
                public String onAnalyzeHideLanguageHint() {

                    return "";
                }

                @Override
                public String onAnalyzeHideLanguageCaption() {
                    String caption = analyzeHideLanguageCaption();
                    return caption;
                }

                @Override
                public void onClickItem(int position) {

                }

                @Override
                public void onClickHideLanguage() {
                    // The setting is saved before the refresh so that the rebind reads the new
                    // caption, and the owner is told only after the row already shows the change.
                    clickHideLanguage();
                    rvAdapter.notifyDataSetChanged();

                    if(listener != null){
                        listener.onClickExampleHideMode();
                    }
                }

                @Override
                public void onOpenConfig() {
                    if(listener != null){
                        listener.onOpenConfig();
                    }
                }

                @Override
                public void onOpenIndex() {
                    if(listener != null){
                        listener.onOpenIndex();
                    }
                }

                @Override
                public void onClickBack() {
                    if(listener != null){
                        listener.onClickClose();
                    }
                }
            });
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps the stored value to one of two fixed captions: an empty value or "hide-english" gives
     * the first, and any other value gives the second, which keeps the caption in step with
     * clickHideLanguage.
     */
    public static String analyzeHideLanguageCaption() {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "section")));
        if(SPStringUtil.isEmpty(v) == true || v.equals("hide-english") == true){
            return "英文例句已盖住\n挑战口译（点此切换）";
        } else{
            return "英文例句已显示\n整体浏览（点此切换）";
        }
    }

    /**
     * Toggles between two stored values, using the same key that analyzeHideLanguageCaption reads.
     */
    public static void clickHideLanguage() {
        String key = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "section");
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        String nv = "";
        // For example, an empty value or "hide-english" becomes "hide-0", while "hide-0" or any
        // unexpected value becomes "hide-english".
        if(SPStringUtil.isEmpty(v) == true || v.equals("hide-english") == true){
            nv = "hide-0";
        } else{
            nv = "hide-english";
        }
        SettingEntity.saveSettingItem(key, nv);
    }

    /**
     * The empty stored value is the default, shown as the first caption.
     */
    public static String analyzeAutoScrollCaption() {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject())));
        if(SPStringUtil.isEmpty(v) == true){
            return "\n自动滚屏\n";
        } else{
            return "\n不自动滚屏\n";
        }
    }

    /**
     * Toggles by writing "no" when the stored value is empty and "" otherwise, so any non-empty
     * value counts as off and the next toggle resets it to the default.
     */
    public static void clickAutoScrollSetting() {
        String key = SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject());
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        String nv = "";
        if(SPStringUtil.isEmpty(v) == true){
            nv = "no";
        } else{
            nv = "";
        }
        SettingEntity.saveSettingItem(key, nv);
    }

    /**
     * True when the stored value is empty, which makes auto-scroll on by default.
     */
    public static boolean isAutoScroll() {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject())));
        if(SPStringUtil.isEmpty(v) == true){
            return true;
        } else{
            return false;
        }
    }

    /**
     * The key also depends on ticket, so each ticket keeps its own auto-play setting within a
     * subject; an empty value means on.
     */
    public static boolean isAutoPlay(String ticket) {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), ticket)));
        if(SPStringUtil.isEmpty(v) == true){
            return true;
        } else{
            return false;
        }
    }

    /**
     * Uses the empty ticket, so it reads a separate setting from any call that passes a non-empty
     * ticket.
     */
    public static boolean isAutoPlay() {
        return isAutoPlay("");
    }

    /**
     * Uses the same key as isAutoPlay(ticket), so the caption and the boolean always agree for a
     * given ticket.
     */
    public static String analyzeAutoPlayCaption(String ticket) {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), ticket)));
        if(SPStringUtil.isEmpty(v) == true){
            return "\n自动播放语音\n";
        } else{
            return "\n不自动播放语音\n";
        }
    }

    public static String analyzeAutoPlayCaption() {
        return analyzeAutoPlayCaption("");
    }

    /**
     * Same empty/"no" toggle as auto-scroll, applied to the per-ticket key.
     */
    public static void clickAutoPlaySetting(String ticket) {
        String key = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), ticket);
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        String nv = "";
        if(SPStringUtil.isEmpty(v) == true){
            nv = "no";
        } else{
            nv = "";
        }
        SettingEntity.saveSettingItem(key, nv);
    }

    public static void clickAutoPlaySetting() {
        clickAutoPlaySetting("");
    }

    /**
     * An empty value selects the first caption, and any stored value selects the second.
     */
    public static String analyzeRecycleModeCaption() {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject())));
        if(SPStringUtil.isEmpty(v) == true){
            return "\n整体循环播放\n";
        } else{
            return "\n单句循环播放\n";
        }
    }

    /**
     * Writes "no" over an empty value and "" over any other value, so two toggles always bring the
     * setting back to empty.
     */
    public static void clickRecycleModeSetting() {
        String key = SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject());
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        String nv = "";
        if(SPStringUtil.isEmpty(v) == true){
            nv = "no";
        } else{
            nv = "";
        }
        SettingEntity.saveSettingItem(key, nv);
    }

    /**
     * Returns true for the default empty value, the mode captioned first by
     * analyzeRecycleModeCaption.
     */
    public static boolean isAllRecycleModeInSetting() { //整体模式
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject())));
        if(SPStringUtil.isEmpty(v) == true){
            return true;
        } else{
            return false;
        }
    }

    /**
     * Shares its key with isMarkExample; empty gives the first caption and matches isMarkExample
     * returning true.
     */
    public static String analyzeMarkExampleCaption() {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject())));
        if(SPStringUtil.isEmpty(v) == true){
            return "\n进行标记\n";
        } else{
            return "\n不进行标记\n";
        }
    }

    /**
     * Same empty/"no" toggle as the other default-on settings.
     */
    public static void clickMarkExampleSetting() {
        String key = SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject());
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        String nv = "";
        if(SPStringUtil.isEmpty(v) == true){
            nv = "no";
        } else{
            nv = "";
        }
        SettingEntity.saveSettingItem(key, nv);
    }

    /**
     * Default-on: true only while the stored value is empty.
     */
    public static boolean isMarkExample() {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject())));
        if(SPStringUtil.isEmpty(v) == true){
            return true;
        } else{
            return false;
        }
    }

    /**
     * This setting is default-off: an empty value gives the first caption, and isMultiOneline
     * returns false for it.
     */
    public static String analyzeMultiOnelineCaption() {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject())));
        if(SPStringUtil.isEmpty(v) == true){
            return "\n一行一个单词\n";
        } else{
            return "\n一行多个单词\n";
        }
    }

    /**
     * Writes "yes" rather than "no" to turn the setting on; isMultiOneline only checks for
     * emptiness, so any non-empty value reads as on.
     */
    public static void clickMultiOnelineSetting() {
        String key = SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject());
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        String nv = "";
        if(SPStringUtil.isEmpty(v) == true){
            nv = "yes";
        } else{
            nv = "";
        }
        SettingEntity.saveSettingItem(key, nv);
    }

    /**
     * The inverse of the default-on helpers: false when the stored value is empty.
     */
    public static boolean isMultiOneline() {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject())));
        if(SPStringUtil.isEmpty(v) == true){
            return false;
        } else{
            return true;
        }
    }

    /**
     * Default-off: an empty value gives the first caption, and isHintAll returns false for it.
     */
    public static String analyzeHintAllCaption() {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject())));
        if(SPStringUtil.isEmpty(v) == true){
            return "\n不显示\n";
        } else{
            return "\n显示\n";
        }
    }

    /**
     * Writes "yes" over an empty value and clears any other value back to "".
     */
    public static void clickHintAllSetting() {
        String key = SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject());
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        String nv = "";
        if(SPStringUtil.isEmpty(v) == true){
            nv = "yes";
        } else{
            nv = "";
        }
        SettingEntity.saveSettingItem(key, nv);
    }

    /**
     * True for any non-empty stored value, not only "yes".
     */
    public static boolean isHintAll() {
        String v = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject())));
        if(SPStringUtil.isEmpty(v) == true){
            return false;
        } else{
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // rl_bk and rl_close fall through to one case, so tapping the background and tapping
            // the close button behave the same.
            switch (view.getId()) {
                case R.id.rl_bk:
                case R.id.rl_close:{
                    if (listener != null) {
                        listener.onClickClose();
                    }
                }
                break;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Events the owner of this panel receives: close requests, the hide-mode change after it has
     * been saved, and requests to open the config or index screen.
     */
    public interface onMyListener {
        void onClickClose();
        void onClickExampleHideMode();

        void onOpenConfig();
        void onOpenIndex();
    }

    public void setOnMyListener(SPSectionMoreView.onMyListener listener){
        this.listener = listener;
    }

}
