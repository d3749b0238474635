/*
 * A settings panel for the word-group page. As in the other config panels, updateUI inflates
 * config_view once and builds one SPConfigAdapter. Each call also first snapshots the current
 * auto-play and auto-scroll values from SPConfigView. The adapter's callbacks read and toggle
 * settings through SPConfigView, with auto-play keyed as "wordgroup-home", and two of them also
 * notify the host through onMyListener so the word-group page can apply the new hint-all or
 * multi/one-line value. Row events are relayed to the host's onViewListener under a fixed
 * meaning-show-mode tag, and every close path ends in onClickClose.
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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对词组页面的设置界面
 */
public class SPConfigViewToWordGroup extends RelativeLayout implements View.OnClickListener {

    private RecyclerView rv;
    private SPConfigAdapter rvAdapter;
    private RelativeLayout rl_bk, rl_close;
    /**
     * Copied into the adapter only when the adapter is first built, so it must be assigned before
     * the first updateUI.
     */
    public Activity parent_activity;
    private SPListenerHolder.onViewListener viewListener;

    private onMyListener listener;

    /**
     * Snapshots taken in updateData on every updateUI call, before the adapter is built or
     * refreshed, holding the values as they stood at the last update.
     */
    private boolean is_auto_play_original;
    private boolean is_auto_scroll_original;

    /**
     * 页面外层关闭
     */
    public interface onMyListener {
        /**
         * Called for the adapter's back row and for both the rl_bk and rl_close areas.
         */
        void onClickClose();

        /**
         * Fired after the multi/one-line setting has been toggled and the list redrawn, so the
         * host reads the new value.
         */
        void onClickMultiOneLine();

        /**
         * Fired after the hint-all setting has been toggled and the list redrawn, so the host
         * reads the new value.
         */
        void onClickHintAll();
    }

    public SPConfigViewToWordGroup(Context context) {
        super(context);
    }

    public SPConfigViewToWordGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPConfigViewToWordGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The first call inflates the layout, and every call refreshes the snapshots and then the
     * adapter, in that order.
     */
    public void updateUI() {
        if (rv == null) {
            initUI();
        }

        updateData();

        updateAdapter();
    }

    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.config_view, this);

        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getContext());
        rv.setLayoutManager(linearLayoutManager);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);

        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
    }

    private void updateData() {
        // Uses the same "wordgroup-home" key as the auto-play callbacks below, so the snapshot
        // matches the value the auto-play row shows.
        is_auto_play_original = SPConfigView.isAutoPlay("wordgroup-home");
        is_auto_scroll_original = SPConfigView.isAutoScroll();
    }

    /**
     * The adapter, its seven rows and both listeners are created only on the first pass; later
     * passes just redraw.
     */
    private void updateAdapter() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter = new SPConfigAdapter();
        rv.setAdapter(rvAdapter);

        // Seven rows: "auto-play" and "meaningshow-mode", then five "void" entries whose drawing
        // SPConfigAdapter decides.
        List<String> list = new ArrayList<String>();
        list.add("auto-play");// 自动
        list.add("meaningshow-mode");// 语义化模式
        list.add("void");
        list.add("void");
        list.add("void");
        list.add("void");
        list.add("void");
        rvAdapter.list = list;
        rvAdapter.activity = parent_activity;
        rvAdapter.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String tag, String item, int param1) {
                if (viewListener != null) {
                    // The adapter's arguments are not passed on: the host always receives
                    // "value-meaningshow-mode", an empty item and -1.
                    viewListener.onClickItem("value-meaningshow-mode", "", -1);
                }
            }
        });
        rvAdapter.setOnAdapterListener(new SPConfigAdapter.onAdapterListener() {
            @Override
            public String onAnalyzeHintAllCaption() {
                return SPConfigView.analyzeHintAllCaption();
            }

            @Override
            public void onClickHintAllSetting() {
                // The setting is toggled and the list redrawn before the host is notified, so
                // anything the host reads in onClickHintAll already sees the new value.
                SPConfigView.clickHintAllSetting();
                rvAdapter.notifyDataSetChanged();
                // 有值要同步过去
                if (listener != null) {
                    listener.onClickHintAll();
                }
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
                return SPConfigView.analyzeAutoPlayCaption("wordgroup-home");
            }

            @Override
            public void onClickAutoPlaySetting() {
                SPConfigView.clickAutoPlaySetting("wordgroup-home");
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public String onAnalyzeRecycleModeCaption() {
                // The recycle-mode row reads and toggles the multi/one-line setting, the same one
                // the multi-oneline callbacks use; toggling through this row does not call
                // onClickMultiOneLine on the host.
                return SPConfigView.analyzeMultiOnelineCaption();
            }

            @Override
            public void onClickRecycleModeSetting() {
                SPConfigView.clickMultiOnelineSetting();
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public String onAnalyzeMultiOnelineCaption() {
                return SPConfigView.analyzeMultiOnelineCaption();
            }

            @Override
            public void onClickMultiOnelineSetting() {
                // Toggle, redraw, then notify: the host hears about the change only after
                // SPConfigView holds the new value.
                SPConfigView.clickMultiOnelineSetting();
                rvAdapter.notifyDataSetChanged();
                // 目前关联的是显示方式
                if (listener != null) {
                    listener.onClickMultiOneLine();
                }
            }

            @Override
            public void onClickBack() {
                if (listener != null) {
                    listener.onClickClose();
                }
            }

            @Override
            public String onAnalyzeMarkExampleCaption() {
                // Mark-example and hide-language are not offered on this page: their captions are
                // empty and their clicks do nothing.
                return "";
            }

            @Override
            public void onClickMarkExampleSetting() {

            }

            @Override
            public String onAnalyzeHideLanguageCaption() {
                return "";
            }

            @Override
            public void onClickHideLanguage() {

            }

            @Override
            public String onAnalyzeAutoPlayHint() {
                return "此页面新打开时";
            }

            @Override
            public void onClickItem(int seq) {

            }

            @Override
            public String onAnalyzeAutoScrollHint() {
                return "语音播放过程中";
            }

            @Override
            public String onAnalyzeHideLanguageHint() {
                return "此页面新打开时";
            }
        });

        // Redraws once the list and both listeners are set, since the adapter was attached to rv
        // before they were filled in.
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            switch (id) {
                // The empty rl_bk case falls through into rl_close, so both areas ask the host to
                // close; exceptions are logged rather than thrown.
                case R.id.rl_bk: {
                }
                case R.id.rl_close: {
                    if (listener != null) {
                        listener.onClickClose();
                    }
                    break;
                }
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Read only when the adapter reports an event, so it can be set at any time.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
