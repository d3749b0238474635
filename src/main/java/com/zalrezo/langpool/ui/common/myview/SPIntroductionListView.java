/*
 * Shows three introductory videos for a selected subject, category and object: a teaching
 * explanation, a film clip and a connecting video. Each appears as a card in a RecyclerView backed
 * by SPIntroductionListAdapter. After setting the selection fields and parent_activity, callers
 * run updateUI. It builds the three beans from the entity loaders, falling back to fixed or random
 * material, copies them into introduction_list, then creates or refreshes the adapter. Taps come
 * back by position and open a web page or, for the clip, a detail screen. Rotation rebuilds the
 * adapter to resize cards.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExpandEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.word.old.WordVideoView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SPIntroductionListView extends RelativeLayout implements View.OnClickListener {

    /**
     * The cached source bean is loaded on the first analysis and reused until statInit clears it.
     */
    public OutlineBean introduction_bean;
    public List<OutlineBean> introduction_list;
    public String subject_selected, categoryID_selected, objectID_selected, moduleName_selected;
    public Activity parent_activity;
    /**
     * The position to restore after the adapter is rebuilt; it stays -1 until a rotation records
     * the first fully visible card.
     */
    public int seq_selected = -1;
    public int orientation_stat = Configuration.ORIENTATION_PORTRAIT;

    private RecyclerView rv;
    private SPIntroductionListAdapter rvAdapter;
    private ProgressBar pb_loading;
    /**
     * Built once per selection by the analyze methods; while any of them is set, the data counts
     * as already loaded.
     */
    private OutlineBean outline_teaching, outline_clip, outline_connecting;

    public SPIntroductionListView(Context context) {
        super(context);
    }

    public SPIntroductionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPIntroductionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Any exception is logged and skips the rest, leaving the progress bar visible.
     */
    public void updateUI() {
        try {
            updateData(); //initUI之前运行
            if (rv == null) {
                initUI();
            }

            updateAdapter();

            pb_loading.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        // This guard keeps the layout from being inflated twice into this view.
        if (rv != null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.introduction_list_view, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    private void updateAdapter() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            scrollToDefaultPosition();
            return;
        }

        // A fresh adapter is created on first use and after each rotation; paramInit needs
        // parent_activity to be set already.
        rvAdapter = new SPIntroductionListAdapter();
        rvAdapter.paramInit(parent_activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new SPIntroductionListAdapter.onAdapterListener() {
            @Override
            public int onLoadCount() {
                // Fixed at three, matching the teaching, clip and connecting beans that
                // analyzeOutlineList adds.
                return 3;
            }

            @Override
            public int onLoadOrientationStat() {
                return orientation_stat;
            }

            @Override
            public OutlineBean onLoadOutlineBean(int seq) {
                return introduction_list.get(seq);
            }

            @Override
            public boolean onIsShowMoreDetailIcon(int seq) {
                // Only position 1, the clip entry, shows the detail icon, because
                // clickMoreInVideoBar opens details only for the clip type.
                if (seq == 0 || seq == 2) return false;
                else return true;
            }

            @Override
            public void onClickAreaByVideoBar(int seq) {
                clickItem(seq);
            }

            @Override
            public void onClickFourthByVideoBar(int seq) {

            }

            @Override
            public void onClickMiddleByVideoBar(int seq) {
                clickMoreInVideoBar(seq);
            }

            @Override
            public void onClickSecondByVideoBar(int seq) {

            }

            @Override
            public void onClickItem(int seq) {
                clickItem(seq);
            }
        });

        scrollToDefaultPosition();
    }

    public void scrollToDefaultPosition() {
        rv.scrollToPosition(seq_selected);
    }

    public void updateData() {
        analyzeIntroductionList();
        analyzeOutlineList();
    }

    public void analyzeIntroductionList() {
        // Any already-built outline means this selection was analysed before, so the loaders are
        // skipped until statInit clears the outlines.
        if (outline_teaching != null
                || outline_clip != null
                || outline_connecting != null) return;

        if (introduction_bean == null)
            introduction_bean = IntroductionEntity.loadOutlineBeanByIntroduction(subject_selected, categoryID_selected, objectID_selected);

        // When nothing is stored, a new bean is created here so that the three lookups below still
        // receive a non-null bean.
        if (introduction_bean == null) {
            introduction_bean = new OutlineBean();
            //测试逻辑：把objectID作为introductionID的值
            introduction_bean.setId(objectID_selected);
        }

        analyzeTeaching(IntroductionEntity.loadOutlineBeanByTeaching(subject_selected, categoryID_selected, introduction_bean));

        analyzeClip(IntroductionEntity.loadOutlineBeanByClip(subject_selected, introduction_bean));

        analyzeConnecting(IntroductionEntity.loadOutlineBeanByConnecting(subject_selected, introduction_bean));
    }

    public void analyzeTeaching(OutlineBean bean) {
        String weburl = "";
        String caption = "";

        if (bean != null) {
            weburl = bean.getWeburl();
            caption = "内容讲解";
        }

        // This covers both a missing bean and a bean without a URL. A fixed video URL is used
        // instead, and the caption gets a leading asterisk, the same marker the clip and
        // connecting fallbacks use.
        if (TextUtils.isEmpty(weburl)) {
            weburl = "https://v.qq.com/iframe/player.html?vid=e05640virmp&tiny=0&auto=0"; //暂时用一个url
            caption = "* 内容讲解";
        }

        outline_teaching = new OutlineBean();
        outline_teaching.setCaption(caption);
        outline_teaching.setWeburl(weburl);
        outline_teaching.setType("teaching");
    }

    public void analyzeClip(OutlineBean bean) {
        String weburl = "";
        String caption = "";
        String clip = "";

        // With no stored clip, a random clip material is picked instead; if its base record is
        // missing, the clip id, URL and caption all stay empty.
        if (bean == null) {

            String categoryID = "chinese-english".replace("_", "-");
            clip = IntroductionEntity.loadClipMaterialIDByRandom(categoryID);
            OutlineBean bean_base = MaterialEntity.loadOutlineOfBaseMaterial(clip);
            if (bean_base != null) {
                weburl = bean_base.getWeburl(); //通过影视片段的id找到视频地址
                caption = "* 影视片段：" + MaterialEntity.analyzeMaterialCaption(clip);
            } else {
                clip = "";
            }
        } else {
            weburl = bean.getWeburl();
            caption = "影视片段：" + bean.getCaption();
            // The clip id kept here is what clickMoreInVideoBar passes to the detail screen.
            clip = bean.getClip();
        }

        outline_clip = new OutlineBean();
        outline_clip.setClip(clip);
        outline_clip.setCaption(caption);
        outline_clip.setWeburl(weburl);
        outline_clip.setType("clip");
    }

    public void analyzeConnecting(OutlineBean bean) {
        String weburl = "";
        String caption = "";
        // Falls back to a random material from the laugh group; if its base record is missing, the
        // URL and caption stay empty.
        if (bean == null) {
            String materialID = ExpandEntity.loadConnectingMaterialIDByRandom("chinese-english", "laugh");
            OutlineBean bean_base = MaterialEntity.loadOutlineOfBaseMaterial(materialID);
            if (bean_base != null) {
                weburl = bean_base.getWeburl();
                caption = "* 搞笑视频：" + MaterialEntity.analyzeMaterialCaption(materialID);
            }
        } else {
            weburl = bean.getWeburl();
            caption = "搞笑视频：" + bean.getCaption();
        }

        // No type is set, so clickMoreInVideoBar answers this entry with a toast.
        outline_connecting = new OutlineBean();
        outline_connecting.setCaption(caption);
        outline_connecting.setWeburl(weburl);
    }

    public void analyzeOutlineList() {
        // The order of the adds fixes the positions the adapter sees: teaching at 0, clip at 1 and
        // connecting at 2.
        if (introduction_list == null) introduction_list = new ArrayList<>();
        else introduction_list.clear();

        if (outline_teaching != null) introduction_list.add(outline_teaching);
        if (outline_clip != null) introduction_list.add(outline_clip);
        if (outline_connecting != null) introduction_list.add(outline_connecting);
    }

    /**
     * Forces the next updateUI to reload everything from the loaders. objectID_selected is cleared
     * too, so the caller must set a new one before then.
     */
    public void statInit() {
        introduction_bean = null;
        outline_teaching = null;
        outline_clip = null;
        outline_connecting = null;
        objectID_selected = null;
    }

    @Override
    public void onClick(View v) {
        try {
            int vid = v.getId();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void clickMoreInVideoBar(int seq) {
        if (introduction_list == null) return;
        // Positions past the end, such as the trailing empty row, are ignored.
        if (seq >= introduction_list.size()) return;

        OutlineBean bean = introduction_list.get(seq);
        String type = bean.getType();
        if (SPStringUtil.isEmpty(type)) {
            ToastUtil.show("这个没有更详细的内容了");
            return;
        }

        // Only the clip entry has a detail screen; every other type gets the same toast as a
        // missing type.
        if (!type.equals("clip")) {

            ToastUtil.show("这个没有更详细的内容了");
            return;
        }

        String clip = bean.getClip();
        WordVideoView.openDetailClip(parent_activity, clip);
    }

    public void clickItem(int seq) {
        if (introduction_list == null) return;
        // The bounds check also discards the position of the trailing empty row.
        if (seq < 0 || seq >= introduction_list.size()) return;

        OutlineBean bean = introduction_list.get(seq);
        String caption = bean.caption;
        String weburl = bean.weburl;
        SPViewUtil.openWebOneActivity(parent_activity, weburl, "");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The visible card is recorded and playback stopped before rvAdapter is dropped, since
            // stopWebView reaches players only through it. The new adapter re-reads the screen
            // size in paramInit, sizes cards for the new orientation and scrolls back to the
            // recorded card.
            seq_selected = SPViewUtil.firstCompletelyVisibleItem(rv);
            stopWebView();
            orientation_stat = Configuration.ORIENTATION_LANDSCAPE;//横屏
            rvAdapter = null;
            updateAdapter();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            seq_selected = SPViewUtil.firstCompletelyVisibleItem(rv);
            stopWebView();
            orientation_stat = Configuration.ORIENTATION_PORTRAIT;
            rvAdapter = null;
            updateAdapter();
        }

    }

    public void onResume() {

    }

    public void onPause() {
        // Stopping on pause depends on a stored setting, while onDestroy always stops.
        if (SettingEntity.isNeedStopWebViewWhenPause()) {
            stopWebView();
        }
    }

    public void onDestroy() {
        stopWebView();
    }

    public void stopWebView() {
        // Before the first adapter exists there are no players to stop.
        if (rvAdapter != null) {
            rvAdapter.stopWebView();
        }
    }


    public interface onMyListener {


    }

    private onMyListener listener;

    public void setOnMyListener(onMyListener myListener) {
        listener = myListener;
    }
}
