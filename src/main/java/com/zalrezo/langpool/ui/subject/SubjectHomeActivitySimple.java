/*
 * Shows one subject's article in a screen with a title bar, and downloads the subject's zip file
 * when it is missing or out of date. updateActivityUI drives everything. On the first call it
 * looks up the views and reads the subject keys and a ParagraphBean from the launching intent. On
 * every call it sets the title from the bean's caption and configures a SubjectArticleView inside
 * the container. It then asks whether the subject file needs updating, and if so shows the
 * progress bar and starts the download. A successful download refreshes the article view. Pause,
 * resume and destroy are forwarded to that view.
 */
package com.zalrezo.langpool.ui.subject;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;

/**
 * subject module.
 *
 */
public class SubjectHomeActivitySimple extends BaseActivity {
    //UI
    public SubjectArticleView subject_article_view;

    //Data
    private String          subject_init = "";
    /**
     * When non-empty, this key takes priority over subject_init when checking and downloading the
     * subject file.
     */
    private String          subject_root = "";
    /**
     * Comes from the intent extra, or is loaded from a combined key when the extra is absent.
     */
    private ParagraphBean   subject_bean;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.subject_home_activity_simple, null);
    }

    @Override
    public void updateActivityUI() {

        try {
            // A null rl_container means the views were never looked up, so it doubles as a
            // first-run guard: intent parameters are read once and later calls only refresh.
            if (rl_container == null) {
                initUI();
                paramInit();
            }

            updateData();

            updateUI();

            // updateUI has just hidden the progress bar; every download callback hides it again.
            if (isNeedUpdateSubjectFile()) {
                pb_loading.setVisibility(View.VISIBLE);
                triggerDownloadSubjectFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void paramInit() {
        Intent intent = getIntent();
        subject_init = SPStringUtil.checkNull(intent.getStringExtra("subject"));
        subject_root = SPStringUtil.checkNull(intent.getStringExtra("root"));
        subject_bean = intent.getParcelableExtra("paragraphbean");
        if (subject_bean == null) {
            // The fallback key joins both extras with "#@", e.g. subject "a" and root "b" give
            // "a#@b".
            subject_bean = KiMapView.loadSubjectBean(subject_init + "#@" + subject_root);
        }
    }

    @Override
    public void initData() {
    }

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_container;
    private ProgressBar pb_loading;
    public void initUI() {
        // Makes repeated calls harmless, since the views are fetched only once.
        if (rl_container != null) return;

        rl_title = (RelativeLayout)$(R.id.rl_title);
        tv_title = (TextView)$(R.id.tv_title);
        rl_container = (RelativeLayout)$(R.id.rl_container);
        pb_loading = (ProgressBar)$(R.id.pb_loading);

        SPViewUtil.configStatusBar(this);
    }

    public void updateData() {
    }

    private void updateUI() {
        try {
            // Hidden first so a refresh starts without the indicator; the update check may show it
            // again.
            pb_loading.setVisibility(View.GONE);
            updateTitle();
            updateSubjectArticleView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the root key and a bean loaded by it, or falls back to subject_init and subject_bean.
     * Returns false for an empty key, true when the subject map file does not exist, and otherwise
     * lets NetworkUpdateEntity judge the zip name derived from the bean.
     */
    private boolean isNeedUpdateSubjectFile() {
        String subject_compute;
        ParagraphBean bean_compute;
        if (SPStringUtil.isEmpty(subject_root)) {
            subject_compute = subject_init;
            bean_compute = subject_bean;
        } else {
            subject_compute = subject_root;
            // The bean is loaded by the root key alone, not by the combined key used in paramInit.
            bean_compute = KiMapView.loadSubjectBean(subject_compute);
        }

        if (SPStringUtil.isEmpty(subject_compute)) return false;

        if (!MaterialEntity.isExistSubjectMapFile(subject_compute,Constants.K_SP_Base,"all")) {
            return true;
        }

        String zip_name = analyzeSubjectFileName(bean_compute);
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile(zip_name)) {
            return true;
        }

        return false;
    }

    /**
     * Example: source "grammar" gives "grammar.zip"; a null bean or an empty source gives "".
     */
    public static String analyzeSubjectFileName(ParagraphBean bean) {
        String zip_name = "";
        if (bean != null) {
            zip_name = SPStringUtil.checkNull(bean.getSource());
            if (!SPStringUtil.isEmpty(zip_name)) zip_name += ".zip";
        }

        return zip_name;
    }

    public void triggerDownloadSubjectFile() {
        ParagraphBean bean_compute;
        if (SPStringUtil.isEmpty(subject_root)) {
            String subject_compute = subject_init;
            bean_compute = subject_bean;
        } else {
            String subject_compute = subject_root;
            bean_compute = KiMapView.loadSubjectBean(subject_compute);
        }

        String source_zip_name = analyzeSubjectFileName(bean_compute);
        // An empty name means there is nothing to request, so the indicator is dropped and no
        // download starts.
        if (SPStringUtil.isEmpty(source_zip_name)) {
            pb_loading.setVisibility(View.GONE);
            return;
        }
        final String subject_zip_name = source_zip_name;

        // Progress updates are ignored; both failure variants only hide the indicator, while
        // success also refreshes the article view so it picks up the downloaded content.
        NetworkUpdateEntity.downloadSubjectFile(this, subject_zip_name, new DownLoadUtil.GetHandler() {
            @Override
            public void onPosition(int done, int total) {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                pb_loading.setVisibility(View.GONE);
                if (subject_article_view != null) {
                    subject_article_view.refreshDataAndUI();
                }
            }

            @Override
            public void onFailure(Exception error, int statusCode, String msg) {
                pb_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Exception error) {
                pb_loading.setVisibility(View.GONE);
            }
        });
    }

    private void updateTitle() {
        if (subject_bean == null) return;

        String caption = SPStringUtil.checkNull(subject_bean.getCaption());

        if (tv_title != null) tv_title.setText(caption);
    }

    /**
     * The view is created on first use, and then on every update its filter_text and profile_list
     * are cleared and its side-navigation and is_kihome flags turned off before triggerUpdateUI.
     */
    private void updateSubjectArticleView() {
        if (subject_article_view == null) {
            initSubjectArticleView();
            if (subject_article_view == null) return;
        }

        subject_article_view.subject_selected = subject_init;
        subject_article_view.subject_root = subject_root;
        subject_article_view.filter_text = "";
        subject_article_view.profile_list = null;
        subject_article_view.is_need_side_navigation = false;
        subject_article_view.is_kihome = false;

        subject_article_view.triggerUpdateUI();
    }

    private void initSubjectArticleView() {
        subject_article_view = new SubjectArticleView(this);
        // Attachment, parent_activity and the listener are set only when the container was found.
        if (subject_article_view == null || rl_container == null) return;

        rl_container.addView(subject_article_view);
        subject_article_view.parent_activity = this;
        subject_article_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String source, String item, int whereid) {
                SubjectHomeActivitySimple.this.clickItem(source, item, whereid);
            }
        });
    }

    public void clickItem(String item, String which_view, int whichid) {
        String temp = SPStringUtil.checkNull(item);
        // Empty or null items stop here; otherwise the value is matched against known event names.
        if (SPStringUtil.isEmpty(temp)) return;

        if (temp.equals("event-subject-list-item1-singleclick")) {
        } else if (temp.equals("event-desc-singleclick")) {
        }
    }

    private void handleActivtyResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Pressing back reports RESULT_OK with an empty intent to the caller before default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent());
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public void clickNavItemByLay1(int which_id) {
    }

    @Override
    public void onPause() {
        // The article view is paused before the superclass call, and a garbage collection is
        // requested.
        subject_article_view.onPause();
        System.gc();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();

        // Resumed after the superclass call, the reverse of the order used in onPause.
        subject_article_view.onResume();
    }

    @Override
    public void onDestroy() {

        // The article view is torn down before the activity itself.
        subject_article_view.onDestroy();

        super.onDestroy();
    }
}
