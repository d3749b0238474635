/*
 * Shows one article page in a web view, taking the address from the intent extra Param_URL. The
 * screen has a back and close title bar, and a navigation bar whose four taps open other screens
 * or the page in an outside app. updateUI runs four steps in order: read the URL, load the web
 * view, update the unit view, then wire the navigation bar.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationAreaViewByImage;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeViewOld;
import com.zalrezo.langpool.ui.common.web.SPWebOneView;
import com.zalrezo.langpool.ui.language.LanguageMiniHomeActivity;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * 打开每期的文章，即一个单独的WebView
 */
public class MateUnitActivity extends BaseActivity implements NavigationAreaViewByImage.onNavigationAreaListener {

    /**
     * Intent extra key for the page address read in updateData.
     */
    public static final String Param_URL = "url";

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        // Inflated from the application context with no parent.
        return View.inflate(MyApplication.getContext(), R.layout.live_unit_activity, null);
    }

    @Override
    public void updateActivityUI() {
        if (rl_web_area == null){
            initUI();
        }
        updateUI();
    }

    private RelativeLayout rl_finish,rl_close,rl_web_area;
    /**
     * Finds and wires the title-bar buttons, the unit view, the navigation bar and the web view,
     * and hides the close button. A failure is logged and leaves the later fields null.
     */
    private void initUI() {
        try {
            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            rl_close = (RelativeLayout) $(R.id.rl_close);
            rl_finish.setOnClickListener(this);
            rl_close.setOnClickListener(this);
            rl_close.setVisibility(View.INVISIBLE);

            material_unit_view = (MaterialUnitHomeViewOld) $(R.id.unit_view);

            navigation_area_view = (NavigationAreaViewByImage) findViewById(R.id.navigation_area_view);
            web_one_view = (SPWebOneView) $(R.id.web_one_view);
        }catch (Exception e){
            LogUtil.printError("Error MateUnitActivity initUI:: ", e);
        }
    }

    private String web_url;
    private SPWebOneView web_one_view;
    /**
     * Order matters: updateData must read the URL before updateWebView passes it on. An exception
     * in any step is logged, and the steps after it are skipped.
     */
    private void updateUI() {
        try {
            updateData();
            updateWebView();
            updateMaterialUnitView();
            updateNavigationAreaView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }
    public void updateMaterialUnitView(){
    }
    private void updateData() {
        // getStringExtra returns null when the extra is absent.
        web_url = getIntent().getStringExtra(Param_URL);
        if (web_url == null || web_url.length() == 0){
        }
    }
    /**
     * The web view is given this activity and the URL before its updateUI runs.
     */
    public void updateWebView(){
        web_one_view.parent_activity = this;
        web_one_view.web_url = web_url;
        web_one_view.updateUI();
    }

    private NavigationAreaViewByImage navigation_area_view;
    private MaterialUnitHomeViewOld material_unit_view;
    /**
     * Registering this activity as listener routes the navigation bar's four taps to the onClick
     * methods below; updateUI is called with null.
     */
    private void updateNavigationAreaView(){
        navigation_area_view.parent_activity = this;
        navigation_area_view.listener = this;
        navigation_area_view.updateUI(null);
    }
    @Override
    public void onClickFirst() {
        Intent intent = new Intent(MyApplication.getContext(), LanguageMiniHomeActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Hands web_url to whatever app handles ACTION_VIEW for it, such as a browser.
     */
    @Override
    public void onClickSecond() {
        Intent intent= new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(web_url));
        startActivity(intent);
    }

    @Override
    public void onClickThird() {
        Intent intent = new Intent(MyApplication.getContext(), FindActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickFourth() {
    }

    @Override
    public void onClick(final View v) {
        // rl_finish steps back through the web view's history and finishes only when there is
        // none; rl_close finishes at once.
        int id = v.getId();
        switch (id){
            case R.id.rl_finish:
                if (!web_one_view.canGoBack()) finish();
                else web_one_view.goBack();
                break;
            case R.id.rl_close:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The unit view's web view is stopped before the base class tears down the activity; the
        // null check covers initUI failing before it found the view.
        if (material_unit_view!=null){
            material_unit_view.stopWebView();
        }
        super.onDestroy();
    }


}
