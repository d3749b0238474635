/*
 * Provides a settings panel that shows toggle rows in a RecyclerView, plus static helpers that
 * read, describe and change per-subject settings through SettingEntity. Every helper builds its
 * key from SettingEntity.loadSubject(), sometimes with a word group, and reads the stored string
 * through checkNull. It then turns that string into a boolean, a caption, or the next value to
 * save. An empty string is the unset default for each setting. The view inflates itself lazily and
 * builds its adapter only once, on the first updateUI call. Close requests from the backdrop, the
 * close button or the adapter's back action all go to the single onMyListener.
 */
package com.zalrezo.langpool.ui.language.tool;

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
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructors do not inflate anything, so rv stays null until updateUI runs; call updateUI
 * before anything else that uses rv or the adapter.
 */
public class SPConfigView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView rv;
    private SPConfigAdapter rvAdapter;

    private RelativeLayout rl_close;
    private RelativeLayout rl_bk;

    /**
     * Handed to the adapter only when the adapter is created, so it must be set before the first
     * updateUI; later changes do not reach the adapter.
     */
    public Activity parent_activity;



    public SPConfigView(Context context) {
        super(context);
    }

    public SPConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPConfigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null rv marks the view as not yet inflated; later calls skip initUI, so the layout is
     * never inflated into this view twice.
     */
    public void updateUI() {
        if (this.rv == null) {
            this.initUI();
        }
        this.updateData();
        this.updateAdapter();
    }

    public void initUI() {
        // The two-argument inflate with a non-null root attaches the layout's views directly to
        // this RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.config_view, this);

        this.rv = findViewById(R.id.rv);
        this.rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        // The backdrop and the close button share this class's onClick, which treats both as a
        // close request.
        this.rl_bk = findViewById(R.id.rl_bk);
        this.rl_bk.setOnClickListener(this);
        this.rl_close = findViewById(R.id.rl_close);
        this.rl_close.setOnClickListener(this);

    }

    private void updateData() {
    }

    /**
     * The first call creates and wires the adapter; every later call only refreshes it, so the row
     * list and listeners are fixed after the first call.
     */
    private void updateAdapter() {

        if (SPConfigView.this.rvAdapter != null) {
            SPConfigView.this.rvAdapter.notifyDataSetChanged();
            return;
        }

        SPConfigView.this.rvAdapter = new SPConfigAdapter();
        SPConfigView.this.rv.setAdapter(SPConfigView.this.rvAdapter);

        // The order of this list is the row order given to the adapter, and the same key may
        // appear more than once, as "void" does.
        List<String> list = new ArrayList();
        list.add("hide-example-setting");
        list.add("auto-scroll");
        list.add("void");
        list.add("void");


        // The list and activity are set after setAdapter, and the notifyDataSetChanged at the end
        // of this method makes the adapter pick them up.
        SPConfigView.this.rvAdapter.list = list;
        SPConfigView.this.rvAdapter.activity = SPConfigView.this.parent_activity;

        // Item clicks go to clickItem, which acts on only one key.
        SPConfigView.this.rvAdapter.setOnMyViewListener(new SPListenerHolder.onViewListener() {

            @Override
            public void onClickItem(String key, String extraData1, int position) {
                SPConfigView.this.clickItem(key, extraData1, position);
            }

        });


        // Each onAnalyze callback re-reads storage through a static helper on every call, so
        // captions always reflect the saved value. Each onClick callback saves first and then
        // notifies the adapter, so the rows redraw with the new captions.
        SPConfigView.this.rvAdapter.setOnAdapterListener(new SPConfigAdapter.onAdapterListener() {
            @Override
            public String onAnalyzeHintAllCaption() {
                return "";
            }

            @Override
            public void onClickHintAllSetting() {
            }

            @Override
            public String onAnalyzeMultiOnelineCaption() {
                return "";
            }

            @Override
            public void onClickMultiOnelineSetting() {
            }

            @Override
            public String onAnalyzeHideLanguageCaption() {
                return SPConfigView.analyzeHideLanguageCaption();
            }

            @Override
            public void onClickHideLanguage() {
                SPConfigView.clickHideLanguage();
                // Without this refresh the row would keep showing the caption for the old stored
                // value.
                rvAdapter.notifyDataSetChanged();
            }


            @Override
            public String onAnalyzeAutoScrollCaption() {
                return SPConfigView.analyzeAutoScrollCaption();
            }

            @Override
            public void onClickAutoScrollSetting() {
                SPConfigView.clickAutoScrollSetting();
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public String onAnalyzeAutoPlayCaption() {
                return SPConfigView.analyzeAutoPlayCaption();
            }


            @Override
            public void onClickAutoPlaySetting() {
                SPConfigView.clickAutoPlaySetting();
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public String onAnalyzeRecycleModeCaption() {
                return SPConfigView.analyzeRecycleModeCaption();
            }

            @Override
            public void onClickRecycleModeSetting() {
                SPConfigView.clickRecycleModeSetting();
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public String onAnalyzeMarkExampleCaption() {
                return SPConfigView.analyzeMarkExampleCaption();
            }

            @Override
            public void onClickMarkExampleSetting() {
                SPConfigView.clickMarkExampleSetting();
                rvAdapter.notifyDataSetChanged();
            }

            // Routes the adapter's back action to the same close listener used by onClick; a null
            // listener makes it do nothing.
            @Override
            public void onClickBack() {

                if (SPConfigView.this.listener != null) {
                    SPConfigView.this.listener.onClickClose();
                }

            }

            // Hint texts are constants and do not depend on any stored setting.
            @Override
            public String onAnalyzeAutoPlayHint() {
                return "此页面新打开时";
            }

            @Override
            public String onAnalyzeAutoScrollHint() {
                return "语音播放过程中";
            }

            @Override
            public String onAnalyzeHideLanguageHint() {
                return "此页面新打开时";
            }

            @Override
            public void onClickItem(int position) {

            }

        });

        SPConfigView.this.rvAdapter.notifyDataSetChanged();

    }

    /**
     * checkNull runs first so the equals call below cannot throw on a null key; an empty key and
     * any key other than "value-meaningshow-mode" are ignored.
     */
    private void clickItem(String key, String extraData1, int position) {

        key = SPStringUtil.checkNull(key);
        if (SPStringUtil.isEmpty(key)) {
            return;
        }

        if (key.equals("value-meaningshow-mode")) {
            SPConfigView.clickMeaningShowMode();
        }

    }

    /**
     * Returns true when English examples are hidden, which is the case for "hide-all" and
     * "hide-english". For example, "hide-chinese" gives false, and so do an empty or unknown mode.
     */
    public static boolean analyzeEnglishExampleMode(String mode) {
        if (SPStringUtil.isEmpty(mode)) {
            return false;
        }
        if (mode.equals("hide-all")) {
            return true;
        } else if (mode.equals("hide-english")) {
            return true;
        } else if (mode.equals("hide-chinese")) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Mirrors analyzeEnglishExampleMode for Chinese: "hide-all" and "hide-chinese" give true,
     * while "hide-english", empty and unknown modes give false.
     */
    public static boolean analyzeChineseExampleMode(String mode) {
        if (SPStringUtil.isEmpty(mode)) {
            return false;
        }
        if (mode.equals("hide-all")) {
            return true;
        } else if (mode.equals("hide-english")) {
            return false;
        } else if (mode.equals("hide-chinese")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty mode returns an empty caption before any comparison. Any value other than the three
     * hide modes, "hide-0" included, falls through to the last caption.
     */
    public static String analyzeHideLanguageCaptionCommon(String mode) {
        if (SPStringUtil.isEmpty(mode)) {
            return "";
        }
        if (SPStringUtil.isEmpty(mode) || mode.equals("hide-all")) {
            return "中英例句已全盖住（挑战盲听），点此切换";
        } else if (mode.equals("hide-english")) {
            return "英文例句已盖住（挑战口译），点此切换";
        } else if (mode.equals("hide-chinese")) {
            return "中文例句已盖住（挑战口译），点此切换";
        } else {
            return "已显示所有中英例句（整体浏览），点此切换";
        }
    }

    /**
     * Reads the "common" hide-language key for the current subject. An unset value gets its own
     * default caption, separate from the caption used for "hide-0" and other unknown values.
     */
    public static String analyzeHideLanguageCaption() {
        String key = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "common");
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        if (SPStringUtil.isEmpty(value)) {
            return "按默认方式显示\n中英文例句（点此切换）";
        } else if (value.equals("hide-all")) {
            return "中英文例句全盖住\n挑战盲听（点此切换）";
        } else if (value.equals("hide-english")) {
            return "仅显示中文例句\n挑战口译（点此切换）";
        } else if (value.equals("hide-chinese")) {
            return "仅显示英文例句\n挑战口译（点此切换）";
        } else {
            return "显示所有中英文例句\n（点此切换）";
        }
    }

    /**
     * A pure function that returns the next mode in the cycle hide-all, hide-english,
     * hide-chinese, hide-0 and back to hide-all. An empty or unknown mode returns an empty string,
     * so a caller that starts from empty stays at empty.
     */
    public static String clickHideLanguageCommon(String mode) {
        if (SPStringUtil.isEmpty(mode)) {
            return "";
        }
        if (mode.equals("hide-all")) {
            return "hide-english";
        } else if (mode.equals("hide-english")) {
            return "hide-chinese";
        } else if (mode.equals("hide-chinese")) {
            return "hide-0";
        } else if (mode.equals("hide-0")) {
            return "hide-all";
        } else {
            return "";
        }
    }

    /**
     * The stored cycle differs from clickHideLanguageCommon because empty is one of its states. It
     * goes empty, hide-all, hide-english, hide-chinese, hide-0 and back to empty, and any unknown
     * stored value is also reset to empty.
     */
    public static void clickHideLanguage() {
        String key = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "common");
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        SettingEntity.saveSettingItem(key, SPStringUtil.isEmpty(value) ? "hide-all" : (value.equals("hide-all") ? "hide-english" : (value.equals("hide-english") ? "hide-chinese" : (value.equals("hide-chinese") ? "hide-0" : ""))));
    }

    /**
     * Any non-empty stored value counts as on, not only the "yes" that clickAutoScrollSetting
     * writes.
     */
    public static boolean isAutoScroll() {
        String key = SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return false;
        } else {
            return true;
        }
    }

    public static String analyzeAutoScrollCaption() {
        String key = SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return "自动滚屏\n语音播放时";
        } else {
            return "不自动滚屏\n语音播放时";
        }

    }

    /**
     * Toggles between empty and "yes"; any other non-empty value is treated as set and cleared to
     * empty.
     */
    public static void clickAutoScrollSetting() {
        String key = SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        SettingEntity.saveSettingItem(key, SPStringUtil.isEmpty(value) ? "yes" : "");

    }

    /**
     * Forces auto-scroll off by writing empty, whatever the stored value was.
     */
    public static void stopAutoScrollSetting() {
        String key = SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject());
        SettingEntity.saveSettingItem(key, "");

    }

    /**
     * Uses inverted storage, where empty means on and any text means off; clickAutoPlayOn writes
     * "no" for off. isAutoPlay reads the same key but treats empty as off, so callers must pair
     * each reader with the matching toggle.
     */
    public static boolean isAutoPlayOn(String wordGroup) {
        String key = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), wordGroup);
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * checkNull makes a null word group build the same key as "".
     */
    public static String analyzeAutoPlayOn(String wordGroup) {
        wordGroup = SPStringUtil.checkNull(wordGroup);

        String key = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), wordGroup);
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return "不自动播放\n句子语音";
        } else {
            return "自动播放\n词汇语音";
        }
    }

    /**
     * Toggles between empty and "no", which matches isAutoPlayOn and isAutoPlayByWordGroup.
     */
    public static void clickAutoPlayOn(String wordGroup) {
        String key = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), wordGroup);
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        SettingEntity.saveSettingItem(key, SPStringUtil.isEmpty(value) ? "no" : "");

    }

    /**
     * Only the exact value "no" means off; empty, "yes" or any other text gives true.
     */
    public static boolean isAutoPlayByWordGroup(String wordGroup) {

        String key = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), wordGroup);
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return true;
        } else if (value.equals("no")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Any non-empty value gives true, so "no" written by clickAutoPlayOn also reads as true here;
     * this reader pairs with clickAutoPlaySetting.
     */
    public static boolean isAutoPlay(String wordGroup) {
        String key = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), wordGroup);
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The no-argument overloads use the empty word group, and the adapter callbacks call only
     * these.
     */
    public static boolean isAutoPlay() {
        return isAutoPlay("");
    }

    public static String analyzeAutoPlayCaption(String wordGroup) {
        wordGroup = SPStringUtil.checkNull(wordGroup);

        String key = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), wordGroup);
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return "自动播放\n词汇语音";
        } else {
            return "不自动播放\n词汇语音";
        }
    }

    public static String analyzeAutoPlayCaption() {
        return analyzeAutoPlayCaption("");
    }

    /**
     * Toggles between empty and "yes", the convention that isAutoPlay expects.
     */
    public static void clickAutoPlaySetting(String wordGroup) {
        String key = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), wordGroup);
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        SettingEntity.saveSettingItem(key, SPStringUtil.isEmpty(value) ? "yes" : "");

    }

    public static void clickAutoPlaySetting() {
        clickAutoPlaySetting("");
    }

    public static String analyzeRecycleModeCaption() {
        String key = SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return "\n单句循环播放\n";
        } else {
            return "\n整体循环播放\n";
        }

    }

    /**
     * Toggles between empty and "yes"; isAllRecycleModeInSetting reports any non-empty value as
     * true.
     */
    public static void clickRecycleModeSetting() {
        String key = SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        SettingEntity.saveSettingItem(key, SPStringUtil.isEmpty(value) ? "yes" : "");

    }

    public static boolean isAllRecycleModeInSetting() {
        String key = SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        if (SPStringUtil.isEmpty(value)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A stored non-empty value flips defaultValue, and an empty value returns defaultValue
     * unchanged. For example, defaultValue true with "setting" stored gives false, and
     * defaultValue false with the same value gives true.
     */
    public static boolean isShowImage(String wordGroup, boolean defaultValue) {
        String key = SettingEntity.settingKeyOfShowImage(SettingEntity.loadSubject(), wordGroup);
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            if (defaultValue) {
                return true;
            } else {
                return false;
            }
        } else {
            return !defaultValue;
        }

    }

    /**
     * Picks one of the two captions using the same flip as isShowImage, so the captions swap
     * whenever the result of isShowImage swaps.
     */
    public static String analyzeShowImageCaption(String wordGroup, boolean defaultValue) {
        String key = SettingEntity.settingKeyOfShowImage(SettingEntity.loadSubject(), wordGroup);
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            if (defaultValue) {
                return "底部不要\n显示图片";
            } else {
                return "底部允许\n显示图片";
            }
        } else {
            if (defaultValue) {
                return "底部允许\n显示图片";
            } else {
                return "底部不要\n显示图片";
            }
        }

    }

    /**
     * For any defaultValue, empty becomes "setting" and "setting" becomes "". The meaning of the
     * stored text depends on defaultValue, so callers must pass the same one everywhere.
     */
    public static void clickShowImageSetting(String wordGroup, boolean defaultValue) {
        String key = SettingEntity.settingKeyOfShowImage(SettingEntity.loadSubject(), wordGroup);
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            SettingEntity.saveSettingItem(key, "setting");
        } else {
            SettingEntity.saveSettingItem(key, "");
        }
    }

    /**
     * The caption depends only on whether the stored value is empty; empty is the default state,
     * in which isMarkExample returns true.
     */
    public static String analyzeMarkExampleCaption() {
        String key = SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return "\n进行标记\n";
        } else {
            return "\n不进行标记\n";
        }

    }

    /**
     * Writes "no" to turn marking off and empty to turn it back on, because isMarkExample treats
     * empty as on.
     */
    public static void clickMarkExampleSetting() {
        String key = SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        SettingEntity.saveSettingItem(key, SPStringUtil.isEmpty(value) ? "no" : "");

    }

    public static boolean isMarkExample() {
        String key = SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Empty and non-empty values map to the two layout captions; clickMultiOnelineSetting switches
     * between them by writing "yes" or empty.
     */
    public static String analyzeMultiOnelineCaption() {
        String key = SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return "\n一行一个单词\n";
        } else {
            return "\n一行多个单词\n";
        }

    }

    public static void clickMultiOnelineSetting() {
        String key = SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        SettingEntity.saveSettingItem(key, SPStringUtil.isEmpty(value) ? "yes" : "");

    }

    /**
     * Any non-empty stored value gives true.
     */
    public static boolean isMultiOneline() {
        String key = SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Follows the same empty or "yes" toggle convention as the multi-oneline helpers, and
     * isHintAll returns true for any non-empty value.
     */
    public static String analyzeHintAllCaption() {
        String key = SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return "\n不显示\n";
        } else {
            return "\n显示\n";
        }

    }

    public static void clickHintAllSetting() {
        String key = SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        SettingEntity.saveSettingItem(key, SPStringUtil.isEmpty(value) ? "yes" : "");

    }

    public static boolean isHintAll() {
        String key = SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (SPStringUtil.isEmpty(value)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Empty, "mode-meaning-voice-more" and any unknown value all fall through to the third
     * caption.
     */
    public static String analyzeMeaningShowModeCaption() {
        String key = SettingEntity.settingKeyOfMeaningShowMode(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        if (value.equals("mode-meaning-only")) {
            return "\n仅显示意思\n";
        } else if (value.equals("mode-meaning-voice")) {
            return "\n显示意思+音标\n";
        } else {
            return "\n显示意思+音标+\n词源词根等\n";
        }

    }

    /**
     * Goes from empty to mode-meaning-only, then to mode-meaning-voice and
     * mode-meaning-voice-more, and back to mode-meaning-only. Empty therefore appears only before
     * the first click, and an unknown stored value is reset to empty.
     */
    public static void clickMeaningShowMode() {
        String key = SettingEntity.settingKeyOfMeaningShowMode(SettingEntity.loadSubject());
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));

        SettingEntity.saveSettingItem(key, SPStringUtil.isEmpty(value) ? "mode-meaning-only"
                : (value.equals("mode-meaning-only") ? "mode-meaning-voice"
                : (value.equals("mode-meaning-voice") ? "mode-meaning-voice-more"
                : (value.equals("mode-meaning-voice-more") ? "mode-meaning-only" : ""))));

    }

    /**
     * Returns the raw stored mode, which is "" when the setting was never set.
     */
    public static String getMeaningShowMode() {
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfMeaningShowMode(SettingEntity.loadSubject())));
    }

    /**
     * Both clickable areas mean close. Any exception is logged and not rethrown, so a click never
     * crashes the panel.
     */
    @Override
    public void onClick(View v) {
        try {

            int vid = v.getId();

            if (vid == R.id.rl_bk || vid == R.id.rl_close) {
                if (this.listener != null) {
                    this.listener.onClickClose();
                }
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    /**
     * Implemented by the host to dismiss the panel; it is the only event the view reports outward.
     */
    public interface onMyListener {
        void onClickClose();
    }

    /**
     * May stay null; every use checks for null first, so an unset listener silently ignores close
     * requests.
     */
    private onMyListener listener;

    public void setOnMyListener(onMyListener l) {
        this.listener = l;
    }

}
