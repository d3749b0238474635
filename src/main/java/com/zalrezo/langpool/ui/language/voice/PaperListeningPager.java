/*
 * A pager that hosts a single PaperListeningPageView inside its own inflated layout and pushes its
 * public data into that view. The owner fills the same-named public fields (activity, page number,
 * source type, paragraph and outline lists) and then calls updatePagerUI or updateUI, which copy
 * them onto the view and redraw it. Detail toggles from the view are forwarded to this pager's own
 * listener. goTop, stopAudio and the lifecycle calls are passed down to the view once it has been
 * looked up.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class PaperListeningPager extends BasePager {

    public String source_type = "";

    private RelativeLayout rl_pager;
    public PaperListeningPageView paper_listening_page_view;

    private onMyListener listener;
    public Activity parent_activity;

    public int page_number; //页的序号
    public List<ParagraphBean> paragraph_list; //内容（数据源还是在外面）
    public List<OutlineBean> profile_alllist; //目录列表
    public List<OutlineBean> profile_videolist; //目录列表（视频）
    public List<ParagraphBean> paragraph_list_by_video; //内容（数据源还是在外面）（按视频的顺序分）

    private ParagraphAreaView.onShowDetailListener showdetail_listener;


    public PaperListeningPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        // Inflated with the application context and no parent; the layout must contain rl_pager
        // and paper_listening_page_view.
        View inflate = View.inflate(MyApplication.getContext(), R.layout.paper_listeing_pager, null);
        return inflate;
    }

    @Override
    public void initData() {
        try {
            // Only looks up the views; no data reaches the page view until an update call.
            if(paper_listening_page_view==null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try {
            // Looks up the views on first use, so this works without initData having run; errors
            // are logged and swallowed.
            if(paper_listening_page_view==null) {
                initUI();
            }
            updatePaperListeningPageView();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void setPagerVisibility(int visible_type) {
        // Ignored until initUI has found the root layout.
        if(rl_pager!=null) {
            rl_pager.setVisibility(visible_type);
        }
    }

    public void initUI() {
        // The lookup happens once; paper_listening_page_view acts as the initialised flag, and
        // rl_pager is set in the same step.
        if(paper_listening_page_view!=null) {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        paper_listening_page_view = (PaperListeningPageView) $(R.id.paper_listening_page_view);

        paper_listening_page_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateUI(PagerParamBean param, boolean is_performance) {
        // rl_pager is set only by initUI, so initData or updatePagerUI must have run before this;
        // param and is_performance are not read.
        this.rl_pager.setVisibility(View.VISIBLE);
        updatePaperListeningPageView();
    }

    private void updatePaperListeningPageView() {
        if(paper_listening_page_view==null) {
            return;
        }
        paper_listening_page_view.parent_activity = parent_activity;
        paper_listening_page_view.page_number = page_number;
        paper_listening_page_view.source_type = source_type;
        // The wrapper reads showdetail_listener when a click arrives, so a listener set on this
        // pager after the update still receives it.
        paper_listening_page_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int seq) {
                if(showdetail_listener!=null) {
                    showdetail_listener.onClickShowDetail(seq);
                }
            }
        });
        // The lists are handed over by reference. Bean changes made by the page view are therefore
        // visible through these fields, and the next update overwrites the view's copied list with
        // this one.
        paper_listening_page_view.paragraph_list = paragraph_list;
        paper_listening_page_view.paragraph_list_by_video = paragraph_list_by_video;
        paper_listening_page_view.profile_alllist = profile_alllist;
        paper_listening_page_view.profile_videolist = profile_videolist;
        // Runs last so the view draws with every field above already set.
        paper_listening_page_view.updateUI();
    }

    public void goTop() {
        if(paper_listening_page_view!=null) {
            paper_listening_page_view.goTop();
        }
    }

    public void stopAudio() {
        if(paper_listening_page_view!=null) {
            paper_listening_page_view.stopAudio();
        }
    }

    @Override
    public void onResume() {
        // On resume the base pager runs first and the view after; pause and destroy use the
        // reverse order, view before base.
        super.onResume();
        if(paper_listening_page_view!=null) {
            paper_listening_page_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if(paper_listening_page_view!=null) {
            paper_listening_page_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(paper_listening_page_view!=null) {
            paper_listening_page_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void stopWebView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener listener) {
        this.showdetail_listener = listener;
    }

    public interface onMyListener {

    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
