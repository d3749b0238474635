/*
 * Screen that hosts one HintHomeView and sets it up from the launching Intent. Each UI update
 * reads the "hint" extra and the source-type extra, then copies them and this activity into the
 * view and asks it to render. The view's close callback finishes the activity. Pause and resume
 * are forwarded to the view, and the view re-renders itself on resume.
 */
package com.zalrezo.langpool.ui.common.hint;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class HintHomeActivity extends BaseActivity {

    /**
     * Intent extra key for the kind of hint shown; the other constants are values for this extra
     * that HintHomeView matches against.
     */
    public static String Param_Source_Type = "source_type";
    public static String Param_Source_Type_UI_Already_Open = "source_type_ui_already_open";
    public static String Param_Source_Type_UI_Too_many = "source_type_ui_too_many";
    public static String Param_Source_Min_Ver = "source_type_min_ver";
    public static String Param_Source_Download_Allki = "source_type_download_allki";


    private RelativeLayout rl_finish;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private HintHomeView hint_home_view;

    private String source_type;
    private String hint_text;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.hint_home_activity, null);
    }


    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        // The view is looked up only on the first update; later updates reuse the same instance.
        if (hint_home_view == null) {
            hint_home_view = (HintHomeView) $(R.id.hint_home_view);
            hint_home_view.setVisibility(View.VISIBLE);
        }

        updateUI();
    }


    private void updateUI() {
        // Extras must be read before the view is filled, otherwise it renders the previous values;
        // any exception is only printed, and the screen is left as it was.
        try {

            updateData();

            updateHintHomeView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateTitle(String title) {
    }


    public void updateData() {
        paramInit();

        return;
    }


    private void paramInit() {
        Intent intent = getIntent();

        hint_text = intent.getStringExtra("hint");
        source_type = intent.getStringExtra(Param_Source_Type);
    }


    private void updateHintHomeView() {
        hint_home_view.parent_activity = this;
        hint_home_view.source_type = source_type;
        hint_home_view.hint_text = hint_text;

        // A new listener is registered on every update and replaces the previous one.
        hint_home_view.setOnMyListener(new HintHomeView.onMyListener() {
            @Override
            public void onClickClose() {
                finish();
            }
        });

        hint_home_view.updateUI();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.rl_finish) {
            finish();

            return;
        }
    }


    @Override
    public void onPause() {
        // Null until updateActivityUI first runs, so a pause or resume before that is skipped.
        if (hint_home_view != null) {
            hint_home_view.onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (hint_home_view != null) {
            hint_home_view.onResume();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}
