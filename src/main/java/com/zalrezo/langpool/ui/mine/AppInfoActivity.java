/*
 * Shows the app information screen: a title bar, a background image, three tappable rows and an
 * embedded AppInfoView list. updateActivityUI binds the views and listeners only once, using
 * app_info_view as the guard, and then refreshes the title and the embedded list on every call.
 * Taps on the first two rows go to AppPrivacyView helpers, the third row opens the suggestion
 * screen, and back finishes the activity. A close from the embedded view also finishes the
 * activity.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.tool.SPInnerRecordHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class AppInfoActivity extends BaseActivity {
    private RelativeLayout rl_title, rl_back, rl_more;
    private TextView tv_seq, tv_title;
    private RelativeLayout rl_1,rl_2,rl_3;
    private ImageView iv_image_bk;
    private AppInfoView app_info_view;

    @Override
    public View initContentView() {
        return View.inflate(AppInfoActivity.this, R.layout.app_info_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // app_info_view still being null means binding has not happened yet, so repeated calls
        // only run the refresh below.
        if(app_info_view == null){
            rl_title = (RelativeLayout) $(R.id.rl_title);
            rl_back = (RelativeLayout) $(R.id.rl_back);
            rl_more = (RelativeLayout) $(R.id.rl_more);
            tv_seq = (TextView) $(R.id.tv_seq);
            tv_title = (TextView) $(R.id.tv_title);
            //		设置事件监听
            if(rl_back!=null)
                rl_back.setOnClickListener(AppInfoActivity.this);

            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            if(iv_image_bk != null){
                // The background comes from the file path that SPDataBase builds for this name,
                // with the R.mipmap.bk_video resource also passed to the loader.
                String imageName = SPDataBase.configImageFilePathAndName("h1370.gw");
                SPViewUtil.loadImageSrcWithGIF(iv_image_bk,imageName,R.mipmap.bk_video);
            }

            rl_1 = (RelativeLayout) $(R.id.rl_1);
            rl_1.setOnClickListener(this);
            rl_2 = (RelativeLayout) $(R.id.rl_2);
            rl_2.setOnClickListener(this);
            rl_3 = (RelativeLayout) $(R.id.rl_3);
            rl_3.setOnClickListener(this);

            app_info_view = (AppInfoView) $(R.id.app_info_view);

            SPViewUtil.configStatusBar(this);
        }

        updateUI();
    }

    public void updateData(){

    }

    private void updateUI(){
        // Any exception is printed and the rest of the refresh is skipped; for example, if
        // updateAppInfoView throws, the title is not set.
        try{
            updateData();

            updateAppInfoView();
            updateTitle();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void updateTitle(){
        tv_title.setText("查看App信息");
    }

    private void updateAppInfoView(){
        // This must happen before updateUI, because AppInfoView hands parent_activity to its
        // adapter when it first builds the list.
        app_info_view.parent_activity = AppInfoActivity.this;
        app_info_view.updateUI();
        // The listener is registered again on every refresh and replaces the previous one.
        app_info_view.setOnMyListener(new AppInfoView.onMyListener() {
            @Override
            public void onClickClose() {
                finish();
            }
        });
    }

    /**
     * When called with rl_title bound, this makes a long press on the title open
     * SPInnerRecordHomeActivity with a fixed "example" sentence and "as" set to false; a failed
     * start is only logged.
     */
    private void longClickTitle() {
        if (rl_title == null) return;
        final Activity activity = AppInfoActivity.this;
        rl_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    Intent intent = new Intent(MyApplication.getContext(), SPInnerRecordHomeActivity.class);
                    intent.putExtra("example", "She's out of shape.");
                    intent.putExtra("as", false);
                    activity.startActivity(intent);
                } catch (Exception ex) {
                    LogUtil.printError(ex.toString());
                }

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    //	点击事件
    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()){
                case R.id.rl_1:
                    AppPrivacyView.click1(this);
                    break;
                case R.id.rl_2:
                    AppPrivacyView.click2(this);
                    break;
                case R.id.rl_3:
                    clickSuggest(this);
                    break;
                case R.id.rl_back:
                    clickBack();
                    break;
                case R.id.rl_finish:
                    finish();
                    break;
            }
        } catch (Exception ex) {
            // Failures in any click action are logged and not rethrown, so a bad tap cannot crash
            // the screen.
            LogUtil.printError(ex.toString());
        }
    }

    private void clickMore(){

    }

    public static void clickSuggest(Activity activity){
        // A null activity leads to an "operation unsuccessful" toast instead of a crash.
        if(activity==null){
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }
        Intent intent = new Intent(MyApplication.getContext(), SPSuggestionActivity.class);
        // The intent is built with the application context but started from the given activity, so
        // the suggestion screen opens in that activity's task.
        activity.startActivity(intent);
    }

    private void clickBack() {
        finish();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
