/*
 * A settings panel for the section-style home page, built like the other config panels. updateUI
 * inflates config_view once, then creates one SPConfigAdapter with seven row tags. An
 * onAdapterListener answers its captions and clicks, mostly through static SPConfigView helpers,
 * and the auto-play setting is read and toggled under the page key "sectionhome". Close requests
 * reach the host through onMyListener. The panel also relays the adapter's view events to an
 * SPListenerHolder.onViewListener supplied by the host, always under the meaning-show-mode tag.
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
 分段类型的页面设置界面
 */
public class SPConfigViewToSectionHome extends RelativeLayout implements View.OnClickListener {

    private RecyclerView rv;
    private SPConfigAdapter rvAdapter;
    private RelativeLayout rl_bk, rl_close;
    /**
     * Host-supplied receiver for row events coming from the adapter; it is read when an event
     * arrives, so it can be set after updateUI.
     */
    private SPListenerHolder.onViewListener viewListener;
    /**
     * Copied into the adapter only when the adapter is first built, so it must be assigned before
     * the first updateUI.
     */
    public Activity parent_activity;

    private onMyListener listener;

    /**
     * 页面外层关闭
     */
    public interface onMyListener {
        void onClickClose();
    }

    public SPConfigViewToSectionHome(Context context) {
        super(context);
    }

    public SPConfigViewToSectionHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPConfigViewToSectionHome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * rv is null only before initUI has run, so the layout is inflated on the first call alone and
     * later calls only refresh the adapter.
     */
    public void updateUI() {
        if (rv == null) {
            initUI();
        }

        updateData();

        updateAdapter();
    }

    public void initUI() {
        // Inflates with the application context straight into this layout, so the views found
        // below are this panel's children; updateUI's null check keeps this from running twice.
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

    }

    /**
     * The early return means the row list and both listeners are installed a single time, when the
     * adapter is first created.
     */
    private void updateAdapter() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter = new SPConfigAdapter();
        rv.setAdapter(rvAdapter);

        // Seven rows: the "auto-play" and "meaningshow-mode" tags, then five "void" entries, each
        // drawn as SPConfigAdapter decides for its tag.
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
                // Whatever tag, item or number the adapter reports, the host receives the fixed
                // tag "value-meaningshow-mode" with an empty item and -1, so the host can only
                // tell that the meaning-show row was used.
                if (viewListener != null) {
                    viewListener.onClickItem("value-meaningshow-mode", "", -1);
                }
            }
        });
        rvAdapter.setOnAdapterListener(new SPConfigAdapter.onAdapterListener() {
            @Override
            public void onClickMultiOnelineSetting() {

            }

            @Override
            public String onAnalyzeMultiOnelineCaption() {
                return "";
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
                // Caption and toggle both use the "sectionhome" key, so this panel reads back the
                // same per-page auto-play value it changes.
                return SPConfigView.analyzeAutoPlayCaption("sectionhome");
            }

            @Override
            public void onClickAutoPlaySetting() {
                SPConfigView.clickAutoPlaySetting("sectionhome");
                // Redraws after every toggle so the changed row shows its new caption.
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

            @Override
            public void onClickBack() {
                // The adapter's back action ends in the same close request as the rl_bk and
                // rl_close areas.
                if (listener != null) {
                    listener.onClickClose();
                }
            }

            @Override
            public void onClickHintAllSetting() {
                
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
                // Page-specific hint for the auto-play row; the hide-language hint on this page is
                // empty.
                return "口语微场景专题，新打开时";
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
                return "";
            }

            @Override
            public String onAnalyzeHintAllCaption() {
                return "";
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
                // close; exceptions are logged instead of thrown.
                case R.id.rl_bk: {}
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
     * Can be called before or after updateUI, because the relay reads this field only when an
     * event arrives.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
