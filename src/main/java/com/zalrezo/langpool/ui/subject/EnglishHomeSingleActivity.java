/*
 * Shows the home screen for one subject, driven by intent extras and an embedded
 * EnglishHomeSingleView. On each updateActivityUI call, the views are bound once, the intent is
 * read into the subject fields, and the title and embedded view are filled. When no root is given,
 * a subject file may then be downloaded. The progress bar stays visible until
 * DownloadSubjectFileCB reports back, and only a success refreshes the view. Lifecycle calls and
 * the back key are passed to the embedded view first.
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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.MainActivity;

public class EnglishHomeSingleActivity extends BaseActivity {

    /**
     * Stays null until initUI runs, so it also marks whether the views have been bound.
     */
    private EnglishHomeSingleView subject_home_view;
    private RelativeLayout rl_title;
    private TextView tv_title, tv_desc, tv_action;
    private ProgressBar pb_loading;
    private ParagraphBean subject_bean;
    /**
     * These three are filled from the "subject", "root" and "page" intent extras in paramInit and
     * then passed on to the embedded view.
     */
    private String subject_init = "";
    private String subject_root = "";
    private String page_init = "";
    private RelativeLayout rl_tool_area;

    @Override
    public void initData() {

    }

    public void updateData() {

    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.english_home_single_activity, null);
    }

    /**
     * The order matters here. initUI must bind pb_loading and the view before updateUI uses them,
     * and paramInit must run first so the view gets current values. The progress bar is shown only
     * after updateUI, because updateUI hides it. Any exception is printed and swallowed.
     */
    @Override
    public void updateActivityUI() {
        try {
            if (subject_home_view == null) this.initUI();
            this.paramInit();
            this.updateUI();

            if (this.isNeedUpdateSubjectFile()) {
                pb_loading.setVisibility(View.VISIBLE);
                triggerDownloadSubjectFile();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When an outline bean is present, its image, caption, description, object id and source are
     * copied onto the paragraph bean. Without one, the bean is replaced by the KiMapView lookup,
     * which drops any "paragraphbean" extra.
     */
    public void paramInit() {
        Intent intent = this.getIntent();
        subject_init = SPStringUtil.checkNull(intent.getStringExtra("subject"));
        subject_root = SPStringUtil.checkNull(intent.getStringExtra("root"));
        page_init = SPStringUtil.checkNull(intent.getStringExtra("page"));
        OutlineBean outlineBean = intent.getParcelableExtra("outlinebean");
        subject_bean = intent.getParcelableExtra("paragraphbean");
        if (subject_bean == null) {
            subject_bean = new ParagraphBean();
            if (subject_bean==null) {
                return;
            }
        }
        if (outlineBean != null) {
            subject_bean.imageid = outlineBean.imageid;
            subject_bean.imageurl = outlineBean.imageurl;
            subject_bean.caption = outlineBean.caption;
            subject_bean.desc = outlineBean.desc;
            subject_bean.objectid = outlineBean.objectid;
            subject_bean.source = outlineBean.source;
        } else {
            // No outline given: load the subject bean by "subject#@root" key
            subject_bean = KiMapView.loadSubjectBean(this.subject_init + "#@" + this.subject_root);
        }
    }

    public void initUI() {
        // This guard makes repeated calls harmless, because each lookup and listener is set only
        // once.
        if (subject_home_view != null) return;
        rl_title = (RelativeLayout) $(R.id.rl_title);
        // Keeps the title bar drawn above the full-screen subject view.
        rl_title.bringToFront();
        rl_title.setOnClickListener(this);
        tv_title = (TextView) $(R.id.tv_title);
        tv_desc = (TextView) $(R.id.tv_desc);
        tv_action = (TextView) $(R.id.tv_action);
        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        rl_tool_area.setOnClickListener(this);
        pb_loading = (ProgressBar) $(R.id.pb_loading);
        subject_home_view = (EnglishHomeSingleView) this.findViewById(R.id.language_home_view);
        subject_home_view.setVisibility(View.VISIBLE);
        SPViewUtil.configStatusBar(this);
    }

    private void updateUI() {
        try {
            pb_loading.setVisibility(View.GONE);
            this.updateTitle();
            this.updateSubjectHomeView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Only checked when no root is given: download if the map file is missing or outdated
    private boolean isNeedUpdateSubjectFile() {
        boolean result;
        // Example: root "x" returns false, so nothing is downloaded. Root "" with subject "abc"
        // checks the map file "abc". If that file is missing, the result is true; otherwise
        // NetworkUpdateEntity judges the bean's zip name.
        if (!SPStringUtil.isEmpty(subject_root)) return false;
        String file_name = subject_root;
        if (SPStringUtil.isEmpty(file_name)) file_name = subject_init;
        boolean isSubjectExist = MaterialEntity.isExistSubjectMapFile(file_name, Constants.K_SP_Base, "all");
        if (!isSubjectExist) {
            result = true;
        } else {
            String source = analyzeSubjectFileName(this.subject_bean);
            result = NetworkUpdateEntity.isNeedUpdateSubjectFile(source);
        }
        return result;
    }

    /**
     * Example: source "grammar" gives "grammar.zip". A null bean or an empty source gives "".
     */
    private static String analyzeSubjectFileName(ParagraphBean subject_bean) {
        String source = "";
        if (subject_bean != null) {
            source = SPStringUtil.checkNull(subject_bean.getSource());
            if (!SPStringUtil.isEmpty(source)) {
                source += ".zip";
            }
        }
        return source;
    }

    public void triggerDownloadSubjectFile() {
        String source = analyzeSubjectFileName(this.subject_bean);
        DownloadSubjectFileCB cb = new DownloadSubjectFileCB(EnglishHomeSingleActivity.this);
        NetworkUpdateEntity.downloadSubjectFile(EnglishHomeSingleActivity.this, source, cb);
    }

    /**
     * Each result path hides the progress bar, but only onSuccess asks the embedded view to reload
     * its data.
     */
    private static class DownloadSubjectFileCB implements DownLoadUtil.GetHandler {
        private EnglishHomeSingleActivity thiz;

        DownloadSubjectFileCB(EnglishHomeSingleActivity ctx) {
            this.thiz = ctx;
        }

        @Override
        public void onSuccess(int status_code, String raw_string) {
            thiz.pb_loading.setVisibility(View.GONE);
            if (thiz.subject_home_view != null){
                thiz.subject_home_view.refreshDataAndUI();
            }
        }

        @Override
        public void onFailure(Exception e, int status_code, String raw_string) {
            thiz.pb_loading.setVisibility(View.GONE);
        }

        @Override
        public void onPosition(int position, int total) {
        }

        @Override
        public void onFailure(Exception error) {
            thiz.pb_loading.setVisibility(View.GONE);
        }
    }

    private void updateTitle() {
        if (subject_bean == null) {
            return;
        }
        String caption = SPStringUtil.checkNull(subject_bean.getCaption());
        String desc = SPStringUtil.checkNull(subject_bean.getDesc());
        // An empty description falls back to Constants.SP_Subject_Desc, so the subtitle is not
        // left blank.
        if (SPStringUtil.isEmpty(desc)) desc = Constants.SP_Subject_Desc;
        if (tv_title != null) tv_title.setText(caption);
        if (tv_desc != null) tv_desc.setText(desc);
        if (tv_action != null) {
            SPViewUtil.underlineTextView(tv_action, true);
        }
        if (SPStringUtil.isEmpty(subject_root)) {

        } else {

        }
    }

    private void updateSubjectHomeView() {
        // The fields are set before updateUI so the view renders with this activity's subject,
        // bean and starting page.
        subject_home_view.parent_activity = this;
        subject_home_view.subject_selected = this.subject_init;
        subject_home_view.subject_bean = this.subject_bean;
        subject_home_view.page_init = this.page_init;
        // Item clicks from the view are routed to clickItem.
        subject_home_view.setOnMyListener(new SPListenerHolder.onViewListener() {

            @Override
            public void onClickItem(String type, String value, int position) {
                clickItem(type, value, position);
            }
        });
        subject_home_view.updateUI();
    }

    /**
     * Only the "event-finish" type does anything, which is to close the activity. Null, empty and
     * other types are ignored.
     */
    private void clickItem(String type, String value, int position) {
        type = SPStringUtil.checkNull(type);
        if (SPStringUtil.isEmpty(type)) {
            return;
        } else if (type.equals("event-finish")) {
            finish();
        }
    }

    private void clickToolArea() {
        Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
        // Opens MainActivity with request code 10.
        this.startActivityForResult(intent, 10);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The view handles the back key first. If it returns true, the event is consumed.
        // Otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean result = false;
            if (subject_home_view != null) {
                result = subject_home_view.handleWhenBackKeydown();
            }
            if (result) return result;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_tool_area) {
            clickToolArea();
        }
    }

    @Override
    public void onPause() {
        // These lifecycle forwards dereference subject_home_view without a null check, so they
        // rely on initUI having already run.
        subject_home_view.onPause();
        System.gc();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        subject_home_view.onResume();
    }

    @Override
    public void onDestroy() {
        subject_home_view.onDestroy();
        super.onDestroy();
    }
}
