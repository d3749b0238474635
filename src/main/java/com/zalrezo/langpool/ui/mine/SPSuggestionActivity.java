/*
 * Shows the feedback screen, with the layout coming from initContentView. The first
 * updateActivityUI call binds the title bar, background image, status bar and the embedded
 * SPSuggestionView, and that view serves as the built-once marker. Every call then refreshes the
 * suggestion view and a title whose text depends on membership.
 */
package com.zalrezo.langpool.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class SPSuggestionActivity extends BaseActivity {

    private SPSuggestionView app_suggestion_view;


    private TextView tv_seq;
    private TextView tv_title;
    private RelativeLayout rl_more;
    private RelativeLayout rl_title;
    private RelativeLayout rl_back;
    private ImageView iv_image_bk;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.app_suggestion_activity, null);
    }


    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // The title bar views are looked up once inside this block and reused by later calls;
        // finding the suggestion view marks the block as done.
        if (app_suggestion_view == null) {

            rl_title = (RelativeLayout) $(R.id.rl_title);
            rl_back = (RelativeLayout) $(R.id.rl_back);
            rl_more = (RelativeLayout) $(R.id.rl_more);
            tv_seq = (TextView) $(R.id.tv_seq);
            tv_title = (TextView) $(R.id.tv_title);
            if (rl_back != null) {
                // The activity itself handles the click, and onClick maps this id to clickBack.
                rl_back.setOnClickListener(this);
            }


            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            if (iv_image_bk != null) {
                String image_url_name = SPDataBase.configImageFilePathAndName("h1370.gw");

                SPViewUtil.loadImageSrcWithGIF(iv_image_bk, image_url_name, R.mipmap.bk_video);
            }

            app_suggestion_view = (SPSuggestionView) $(R.id.app_suggestion_view);

            SPViewUtil.configStatusBar(this);
        }

        updateUI();

    }

    /**
     * Runs the steps in order: data, then the embedded view, then the title. An exception in an
     * earlier step skips the later ones and is only printed.
     */
    private void updateUI() {
        try {
            updateData();

            updateAppInfoView();

            updateTitle();

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void updateTitle() {
        if (tv_title == null) {return;}

        // Adds a suffix to the title when SettingEntity reports membership for the same programme
        // code that SPSuggestionView saves after accepting a passcode.
        if (SettingEntity.isMember("chinese-english")) {

            String title_str = "反馈/建议" + " " +"打墨亲友团";

            tv_title.setText(title_str);
        } else {
            tv_title.setText("反馈/建议");
        }
    }

    private void updateAppInfoView() {

        initAppSuggestionView();


        app_suggestion_view.updateUI();
    }

    /**
     * Runs on every refresh, so the view is given this activity and a new item listener each time.
     * The view's setter only stores the listener, so just the latest one is kept.
     */
    public void initAppSuggestionView() {

        app_suggestion_view.parent_activity = this;

        // 监听View 内的处理 事件 ！！
        app_suggestion_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String title, String field_name, int item_position) {
                clickItem(title, field_name, item_position);
            }
        });


    }

    public void clickItem(String title, String field_name, int item_position) {
        // 在某条上被点击了 ！！
        String title_new = SPStringUtil.checkNull(title);
        if (!SPStringUtil.isEmpty(title_new)) {
            title_new.equals("event-page-back");
        }

    }

    private void clickMore() {

    }


    private void clickBack() {
        finish();
    }

    /**
     * Both ids close the screen; any exception is logged as text rather than rethrown.
     */
    @Override
    public void onClick(View v) {
        try{
            int i = v.getId();
            if (i == R.id.rl_back) {
                clickBack();

            } else if (i == R.id.rl_finish) {
                finish();
            }
        }catch (Exception error) {
            LogUtil.printError(error.toString());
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
        super.onDestroy();

    }

    public void updateData() {

    }


}
