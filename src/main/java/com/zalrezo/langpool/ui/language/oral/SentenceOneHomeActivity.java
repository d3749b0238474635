/*
 * Runs a review session of sentences in one SentenceOneHomeView. On the first UI update it reads
 * the sentence list, start position, title, source type and section from the launch Intent. If the
 * Intent carries no list, a worker thread builds one from the marked-statistics store for four
 * review source types, and the view is then filled on the UI thread. The view's back tag and the
 * close button finish the activity. The back key goes to the view first so it can close its own
 * inner screens. Pause stops the view's audio, and resume and destroy are passed through to the
 * view.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SentenceOneHomeActivity extends BaseActivity {
    // 状态
    private List<OutlineBean> profile_list;
    private int seq_init;
    private String source_title, source_type, section_id;

    private SentenceOneHomeView oral_review_home_view;

    @Override
    public View initContentView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.oral_review_home_activity, null);
        return view;
    }

    @Override
    public void updateActivityUI() {
        if (oral_review_home_view ==null) {
            this.initUI();
        }
        this.triggerUpdateUI();
    }

    public void initUI() {
        if (oral_review_home_view !=null)
            return;

        oral_review_home_view = (SentenceOneHomeView)this.$(R.id.oral_review_home_view);
        SPViewUtil.configStatusBar(this);
    }

    // 操作
    public void triggerUpdateUI() {
        try {
            if (oral_review_home_view ==null) {
                this.initUI();
            }
            this.triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    // 数据更新
    public void triggerUpdateData() {
        // A null profile_list is the only trigger. When the Intent supplies a list,
        // loadProfileList returns at once. When no list can be built, profile_list stays null, so
        // any later call reads the Intent again and starts another loading thread.
        if (profile_list ==null) {
            this.paramInit();
            this.triggerLoadProfileList();
        }
    }

    private void paramInit() {
        Intent intent = this.getIntent();
        // An unchecked cast of whatever Serializable is stored under this key; it is null when the
        // extra is absent.
        profile_list = (List<OutlineBean>)intent.getSerializableExtra("outlinebean-id");
        seq_init = intent.getIntExtra("seq", 0);
        source_title = SPStringUtil.checkNull(intent.getStringExtra("title"));
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
        // Unlike the title and source type, the section is not passed through checkNull and may
        // reach the view as null.
        section_id = intent.getStringExtra("section");
    }

    /**
     * 触发加载通知list
     */
    public void triggerLoadProfileList() {
        // Loading runs off the UI thread. The UI update is posted even when loading throws, so the
        // view is then filled with whatever profile_list holds, possibly null.
        new Thread() {
            @Override
            public void run() {
                try {
                    loadProfileList();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUIWithNoUpdateData();
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    private void updateUIWithNoUpdateData() {
        try {
            this.updateOralReviewHomeView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Runs on the worker thread and assigns the field that the posted UI update reads afterwards.
     */
    private void loadProfileList() {
        if (profile_list !=null)
            return;

        String source_type = SPStringUtil.checkNull(this.source_type);
        // All four review source types take the same path. Any other source type leaves
        // profile_list null.
        if (source_type.equals("event-review-all-focus")) {
            profile_list = loadProfileListByReview(source_type);
            return;
        }

        if (source_type.equals("event-review-all-part")) {
            profile_list = loadProfileListByReview(source_type);
            return;
        }

        if (source_type.equals("event-review-all-simple")) {
            profile_list = loadProfileListByReview(source_type);
            return;
        }

        if (source_type.equals("event-review-all-master")) {
            profile_list = loadProfileListByReview(source_type);
        }
    }

    /**
     * Static, so the same list can be built without an activity instance. Each source type is
     * mapped to a statistic category; an unmatched type queries the empty category. For example,
     * "event-review-all-part" queries "part".
     */
    public static List<OutlineBean> loadProfileListByReview(String source_type) {
        StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "sentence-chn", "statistic-done", "done");

        String category = "";
        source_type = SPStringUtil.checkNull(source_type);
        if (source_type.equals("event-review-all-focus")) {
            category = "focus";
        } else if (source_type.equals("event-review-all-part")) {
            category = "part";
        } else if (source_type.equals("event-review-all-simple")) {
            category = "known";
        } else if (source_type.equals("event-review-all-master")) {
            category = "simple";
        }

        List<String> strlist = StatisticEntity.listOfObjectMarked(SettingEntity.loadSubject(), "sentence-chn", "statistic-done", category);
        // A null result from the statistics store is passed back as null rather than as an empty
        // list.
        if (strlist==null)
            return null;
        List<OutlineBean> outbeanlist = new ArrayList<>();
        for (int i = 0; i<strlist.size(); i++) {
            String str_item = SPStringUtil.checkNull(strlist.get(i));
            // Blank entries are skipped. Each remaining string becomes both the caption and the
            // object id of its OutlineBean.
            if (SPStringUtil.isEmpty(str_item))
                continue;

            OutlineBean outbean_temp = new OutlineBean();
            if (outbean_temp==null)
                continue;
            outbean_temp.setCaption(str_item);
            outbean_temp.setObjectid(str_item);
            outbeanlist.add(outbean_temp);
        }
        // The built list is returned through ModuleVideoPager.handleWithRandom rather than
        // directly.
        return ModuleVideoPager.handleWithRandom(outbeanlist);
    }

    /**
     * 更新整课的首页
     */
    public void updateOralReviewHomeView() {
        // Calling this also registers a fresh click listener on the view on every update.
        this.initSectionHomeView();
        if (oral_review_home_view ==null)
            return;
        oral_review_home_view.profile_list = profile_list;
        // The start position from the Intent is handed over as the view's selected index, with a
        // default of 0.
        oral_review_home_view.seq_selected = seq_init;
        oral_review_home_view.source_title = source_title;
        oral_review_home_view.source_type = source_type;
        oral_review_home_view.section_id = section_id;
        oral_review_home_view.updateUI();
    }

    public void initSectionHomeView() {
        if (oral_review_home_view ==null) {
            oral_review_home_view = (SentenceOneHomeView) this.$(R.id.oral_review_home_view);
            if (oral_review_home_view ==null)
                return ;
        }
        oral_review_home_view.parent_activity = this;
        this.updateSectionHomeViewListener();
    }

    public void updateSectionHomeViewListener() {
        oral_review_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String tag, String str_value, int int_value) {
                clickItemBySectionHomeView(tag, str_value, int_value);
            }
        });
    }

    private void clickItemBySectionHomeView(String tag, String str_value, int int_value) {
        tag = SPStringUtil.checkNull(tag);
        if (SPStringUtil.isEmpty(tag))
            return;
        // Only these two tags are handled: back finishes the activity, "event-switch" is consumed
        // with no action, and every other tag is ignored.
        if (tag.equals("event-page-back")) {
            finish();
            return;
        }
        if (tag.equals("event-switch")) {
            return;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish: // 关闭页面
                finish();
                break;
        }
    }

    /**
     * 处理Back按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_processed = false;
        // A back press the view has already handled is consumed here; otherwise the default
        // handling runs.
        if (keyCode== KeyEvent.KEYCODE_BACK) {
            if (oral_review_home_view !=null) {
                is_processed = oral_review_home_view.handleWhenBackKeydown();
                if (is_processed)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 影音的处理
     */
    @Override
    public void onPause() {
        // Pause only stops the view's audio; the view's own onPause is not called from here.
        if (oral_review_home_view !=null) {
            oral_review_home_view.stopAudio();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (oral_review_home_view !=null) {
            oral_review_home_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (oral_review_home_view !=null) {
            oral_review_home_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
    }

}
