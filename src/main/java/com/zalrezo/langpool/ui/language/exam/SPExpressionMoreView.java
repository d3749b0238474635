/*
 * A slide-over panel that inflates more_view into itself, fills its RecyclerView with a fixed list
 * of six row tags, and forwards the adapter's callbacks and its own background and close taps to
 * one onMyListener as close, config, index or hide-mode events. updateUI is the entry point: the
 * first call inflates and builds the adapter, and later calls only refresh it. The static methods
 * read and toggle per-subject settings through SettingEntity. Each setting's caption, toggle and
 * boolean test build the same key from SettingEntity.loadSubject(), so the three always agree on
 * which stored value counts as the default.
 */
package com.zalrezo.langpool.ui.language.exam;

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

public class SPExpressionMoreView extends RelativeLayout implements View.OnClickListener
{
    private RecyclerView rv;
    private SPExpressionMoreAdapter rvAdapter;
    private RelativeLayout rl_bk;
    private View v_bk;
    private RelativeLayout rl_close;

    /**
     * Copied into the adapter only once, when updateAdapter first builds it, so it must be
     * assigned before the first updateUI or the adapter keeps a null activity.
     */
    public Activity parent_activity;

    /**
     * May be null; every forwarding call below checks it before use.
     */
    private onMyListener listener;

    public SPExpressionMoreView(Context context)
    {
        super(context);
    }

    public SPExpressionMoreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SPExpressionMoreView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Can be called repeatedly: a null rv marks the first call, so inflation and click wiring
     * happen once and later calls only refresh the existing adapter.
     */
    public void updateUI()
    {
        if (rv == null)
            initUI();
        updateData();
        updateAdapter();
    }

    public void initUI()
    {
        // Inflating with this as the root attaches more_view as a child of the panel, so the
        // lookups below search the panel's own subtree.
        View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.more_view, this);

        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        rl_bk = view.findViewById(R.id.rl_bk);
        // The background and the close button share onClick, which treats both as a request to
        // close.
        rl_bk.setOnClickListener(this);

        v_bk = view.findViewById(R.id.v_bk);
        v_bk.setBackgroundResource(R.mipmap.bk_index);

        rl_close = view.findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
    }

    private void updateData()
    {

    }

    private void updateAdapter()
    {
        // After the first build the row list is never rebuilt, so later refreshes only re-bind the
        // same six rows and re-read their captions.
        if (rvAdapter != null)
        {
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter = new SPExpressionMoreAdapter();
        rv.setAdapter(rvAdapter);

        // The strings are row tags for the adapter: one "void-customize" filler first, then the
        // config and index rows, then three "void" filler rows.
        List<String> list = new ArrayList<>();
        list.add("void-customize");

        list.add("config");
        list.add("index");

        list.add("void");
        list.add("void");
        list.add("void");

        rvAdapter.list = list;
        rvAdapter.activity = parent_activity;
        rvAdapter.setOnAdapterListener(new SPExpressionMoreAdapter.onAdapterListener()
        {
            @Override
            public void onClickItem(int position)
            {

            }

            @Override
            public void onOpenConfig()
            {
                if (listener != null)
                    listener.onOpenConfig();
            }

            @Override
            public void onOpenIndex()
            {
                if (listener != null)
                    listener.onOpenIndex();
            }

            // The adapter's back callback is mapped to close, so a back tap inside the list
            // dismisses the whole panel.
            @Override
            public void onClickBack()
            {
                if (listener != null)
                    listener.onClickClose();
            }

            @Override
            public void onReserveBySectionMoreAdapter()
            {

            }

            // The caption is read from the stored setting each time the adapter asks, so it
            // follows the latest toggle without any cached state.
            @Override
            public String onAnalyzeHideLanguageCaption()
            {
                return analyzeHideLanguageCaption();
            }

            @Override
            public String onAnalyzeHideLanguageHint()
            {
                return "";
            }

            // The setting is toggled first, then the list is refreshed so the row re-reads the new
            // caption, and only then is the host told so it can redraw its examples in the new
            // mode.
            @Override
            public void onClickHideLanguage()
            {
                clickHideLanguage();

                rvAdapter.notifyDataSetChanged();

                if (listener != null)
                    listener.onClickExampleHideMode();
            }
        });

        rvAdapter.notifyDataSetChanged();
    }

    /**
     * The key uses the fixed section id "section", so the mode is stored per subject, not per
     * section. An empty or "hide-english" value gives the caption saying English examples are
     * covered; any other value, such as "hide-0", gives the caption saying they are shown.
     */
    public static String analyzeHideLanguageCaption()
    {
        String orientation = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "section");
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation));

        if (SPStringUtil.isEmpty(value) || value.equals("hide-english"))
            return "英文例句已盖住\n挑战口译（点此切换）";
        else
            return "英文例句已显示\n整体浏览（点此切换）";
    }

    /**
     * Flips between the two states the caption tests for: empty or "hide-english" becomes
     * "hide-0", and anything else becomes "hide-english". A never-set key counts as hidden, so the
     * first tap shows English.
     */
    public static void clickHideLanguage()
    {
        String sectionUUID = "section";
        String orientation = SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), sectionUUID);
        String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation));

        if (SPStringUtil.isEmpty(value) || value.equals("hide-english"))
            value = "hide-0";
        else
            value = "hide-english";

        SettingEntity.saveSettingItem(orientation, value);
    }

    /**
     * The stored value is collapsed to "" when empty and "no" otherwise, so any non-empty value,
     * not just "no", counts as auto-scroll off.
     */
    public static String analyzeAutoScrollCaption()
    {
        String orientation = SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"no";
        if (value.isEmpty())
            return "\n自动滚屏\n";
        else
            return "\n不自动滚屏\n";
    }

    /**
     * The ternary is inverted relative to the readers: an empty value stores "no" and a non-empty
     * one stores "", so two taps return to the default auto-scroll state.
     */
    public static void clickAutoScrollSetting()
    {
        String orientation = SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"no":"";

        SettingEntity.saveSettingItem(orientation, value);
    }

    /**
     * True only when nothing non-empty is stored under the auto-scroll key.
     */
    public static boolean isAutoScroll()
    {
        String orientation = SettingEntity.settingKeyOfAutoScroll(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"no";
        if (value.isEmpty())
            return true;
        else
            return false;
    }

    /**
     * The key also includes groupUUID, so auto-play can be toggled per group; the no-argument
     * overloads below pass an empty group id.
     */
    public static boolean isAutoPlay(String groupUUID)
    {
        String orientation = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), groupUUID);

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"no";
        if (value.isEmpty())
            return true;
        else
            return false;
    }

    public static boolean isAutoPlay()
    {
        return isAutoPlay("");
    }

    /**
     * An empty value gives the auto-play caption and a non-empty value gives the no-auto-play
     * caption.
     */
    public static String analyzeAutoPlayCaption(String groupUUID)
    {
        String orientation = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), groupUUID);

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"no";
        if (value.isEmpty())
            return "\n自动播放语音\n";
        else
            return "\n不自动播放语音\n";
    }

    public static String analyzeAutoPlayCaption()
    {
        return analyzeAutoPlayCaption("");
    }

    /**
     * An empty value becomes "no" (auto-play off) and a non-empty one becomes "" (back to the
     * default, on).
     */
    public static void clickAutoPlaySetting(String groupUUID)
    {
        String orientation = SettingEntity.settingKeyOfAutoPlay(SettingEntity.loadSubject(), groupUUID);

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"no":"";

        SettingEntity.saveSettingItem(orientation, value);
    }

    public static void clickAutoPlaySetting()
    {
        clickAutoPlaySetting("");
    }

    /**
     * An empty value gives the whole-list loop caption; a non-empty value gives the
     * single-sentence loop caption.
     */
    public static String analyzeRecycleModeCaption()
    {
        String orientation = SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"no";
        if (value.isEmpty())
            return "\n整体循环播放\n";
        else
            return "\n单句循环播放\n";
    }

    /**
     * Alternates the stored value between "no" and "", so two taps restore whole-list looping.
     */
    public static void clickRecycleModeSetting()
    {
        String orientation = SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"no":"";

        SettingEntity.saveSettingItem(orientation, value);
    }

    /**
     * True, meaning whole-list looping, when the stored value is empty.
     */
    public static boolean isAllRecycleModeInSetting()
    {
        String orientation = SettingEntity.settingKeyOfRecycleMode(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"no";
        if (value.isEmpty())
            return true;
        else
            return false;
    }

    /**
     * An empty value gives the caption for marking examples; a non-empty value gives the caption
     * for not marking them.
     */
    public static String analyzeMarkExampleCaption()
    {
        String orientation = SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"no";
        if (value.isEmpty())
            return "\n进行标记\n";
        else
            return "\n不进行标记\n";
    }

    /**
     * An empty value becomes "no" and a non-empty one becomes "", so marking is on by default.
     */
    public static void clickMarkExampleSetting()
    {
        String orientation = SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"no":"";

        SettingEntity.saveSettingItem(orientation, value);
    }

    public static boolean isMarkExample()
    {
        String orientation = SettingEntity.settingKeyOfMarkExample(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"no";
        if (value.isEmpty())
            return true;
        else
            return false;
    }

    /**
     * Here the default is reversed: an empty value means one word per line, and the toggle stores
     * "yes" for several words per line.
     */
    public static String analyzeMultiOnelineCaption()
    {
        String orientation = SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"yes";
        if (value.isEmpty())
            return "\n一行一个单词\n";
        else
            return "\n一行多个单词\n";
    }

    public static void clickMultiOnelineSetting()
    {
        String orientation = SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"yes":"";

        SettingEntity.saveSettingItem(orientation, value);
    }

    /**
     * False for an empty value, so a never-set key reads as one word per line.
     */
    public static boolean isMultiOneline()
    {
        String orientation = SettingEntity.settingKeyOfMultiOneline(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"yes";
        if (value.isEmpty())
            return false;
        else
            return true;
    }

    /**
     * An empty value gives the not-shown caption and a non-empty value gives the shown caption, so
     * hints are hidden by default.
     */
    public static String analyzeHintAllCaption()
    {
        String orientation = SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"yes";
        if (value.isEmpty())
            return "\n不显示\n";
        else
            return "\n显示\n";
    }

    /**
     * An empty value becomes "yes" and a non-empty one becomes "", alternating the hint display on
     * each call.
     */
    public static void clickHintAllSetting()
    {
        String orientation = SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"yes":"";

        SettingEntity.saveSettingItem(orientation, value);
    }

    public static boolean isHintAll()
    {
        String orientation = SettingEntity.settingKeyOfHintAll(SettingEntity.loadSubject());

        String value = SPStringUtil.isEmpty(SPStringUtil.checkNull(SettingEntity.loadSettingItem(orientation)))?"":"yes";
        if (value.isEmpty())
            return false;
        else
            return true;
    }

    @Override
    public void onClick(View v)
    {
        // Any exception from the listener is caught and logged, so a faulty handler does not
        // propagate out of the click dispatch.
        try
        {
            int id = v.getId();
            if (id == R.id.rl_bk || id == R.id.rl_close)
            {
                if (listener != null)
                    listener.onClickClose();
            }
        }
        catch (Exception ex)
        {
            LogUtil.printError(ex);
        }
    }

    public void setOnMyListener(onMyListener listener)
    {
        this.listener = listener;
    }

    /**
     * Implemented by the host screen; onClickExampleHideMode fires after the hide-language setting
     * has already been saved.
     */
    public interface onMyListener
    {
        void onClickClose();
        void onClickExampleHideMode();

        void onOpenConfig();
        void onOpenIndex();
    }
}
