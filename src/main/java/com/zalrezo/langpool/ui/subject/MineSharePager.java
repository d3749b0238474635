/*
 * Wraps a MineShareView as one BasePager page. createView supplies the layout, and initUI looks up
 * the title bar, background and MineShareView once. updatePagerUI or updateUI then passes
 * parent_activity and subject_selected to the view and asks it to redraw. Lifecycle calls are
 * forwarded to the view, and goTop and setPagerVisibility act on the view and its container when
 * they exist.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class MineSharePager extends BasePager {

    public List<ParagraphBean> paragraph_list_by_video;
    public List<ParagraphBean> paragraph_list;
    public MineShareView mine_share_view;
    private RelativeLayout rl_pager;
    private SPListenerHolder.onViewListener listener;
    private TextView tv_desc;

    /**
     * Set by the caller; the activity given to the constructor goes only to BasePager.
     */
    public Activity parent_activity;
    public MineSharePager(Activity activity) {
        super(activity);
    }

    /**
     * Read by initUI, so it must be set before the first initData or updatePagerUI; when true, the
     * title bar is shown with empty text.
     */
    public boolean is_need_title = false;
    public String subject_selected="";
    public String source_type = "";

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.mine_share_pager, null);
    }

    /**
     * Setup errors are logged as text only, not thrown.
     */
    public void initData() {
        try {
            if (mine_share_view==null) {initUI();}
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    public void updatePagerUI() {
        try {
            if (mine_share_view==null) {initUI();}
            updateChapterView();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    private ImageView iv_image_bk;
    private RelativeLayout rl_title;
    private TextView tv_title;
    public void initUI() {
        // The MineShareView reference serves as the done flag: once it is found, later calls
        // return at once.
        if (mine_share_view!=null) {return;}
        iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        rl_title = (RelativeLayout) $(R.id.rl_title);
        tv_title = (TextView) $(R.id.tv_title);
        if(is_need_title) {
            rl_title.setVisibility(View.VISIBLE);
            if (tv_title != null) {
                tv_title.setText("");
            }
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        mine_share_view = (MineShareView) $(R.id.mine_share_view);
        if(mine_share_view!=null){mine_share_view.setVisibility(View.VISIBLE);}
    }

    public int page_number;
    @Override
    public void updateUI(PagerParamBean param_bean, boolean is_go_top) {
        rl_pager.setVisibility(View.VISIBLE);
        updateChapterView();
    }

    private void updateChapterView() {
        mine_share_view.setVisibility(View.VISIBLE);
        mine_share_view.parent_activity = parent_activity;
        mine_share_view.subject_selected = subject_selected;
        // The listener given to the view ignores its item clicks.
        mine_share_view.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String func, String params, int position) {

            }
        });
        // Called after the fields above are set, so the redraw uses them.
        mine_share_view.triggerUpdateUI();
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setPagerVisibility(int visibility) {
        if (rl_pager != null) {
            rl_pager.setVisibility(visibility);
        }
    }

    public void goTop() {
        if (mine_share_view != null) {
            mine_share_view.goTop();
        }
    }

    public void setOnMyListener(SPListenerHolder.onViewListener listener){
        this.listener = listener;
    }

    public void stopAudio() {}

    private void clickSearch() {
        // Opens the voice search screen for a result with request code 0, but only when
        // parent_activity is set.
        if (parent_activity != null) {
            int requestCode = 0;
            parent_activity.startActivityForResult(new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class), requestCode);
        }
    }

    public void onResume() {
        // Resume runs BasePager first and then the view; pause and destroy run the view first and
        // then BasePager.
        super.onResume();
        if (mine_share_view != null) {
            mine_share_view.onResume();
        }
    }

    public void onPause() {
        if (mine_share_view != null) {
            mine_share_view.onPause();
        }
        super.onPause();
    }

    public void onDestroy() {
        if (mine_share_view != null) {
            mine_share_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void stopWebView() {

    }
}
