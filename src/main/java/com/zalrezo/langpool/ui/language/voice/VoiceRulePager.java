/*
 * Wraps one VoiceRulePageView as a BasePager page so it can sit in the home ViewPager. The owner
 * sets the public fields, then updatePagerUI or updateUI copies them into the page view and
 * redraws it. Taps from the page view are relayed to the listener set with setOnMyListener, and
 * lifecycle calls are passed on to the page view.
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
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

/**
 * 发音规则中-其中一个特定分类的页面
 */
public class VoiceRulePager extends BasePager {
    /**
     * Copied to the page view, where it sets the background alpha.
     */
    public int page_number; //页面序号

    public Activity parent_activity;
    public List<OutlineBean> profile_videolist; //视频列表

    private RelativeLayout rl_pager;
    /**
     * Found in the pager's layout by initUI. It stays null until then, and most methods here do
     * nothing while it is null.
     */
    public VoiceRulePageView voice_rule_page_view;

    public List<ParagraphBean> paragraph_list; //段落列表
    private VoiceRulePageView.onMyListener listener;

    public String source_type = ""; //来源类型

    public VoiceRulePager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        // The layout is inflated with no parent; the views in it are looked up later in initUI.
        return View.inflate(MyApplication.getContext(), R.layout.voice_rule_pager, null);
    }

    @Override
    public void initData() {
        try {
            // Exceptions during lookup are logged with LogUtil.print and not rethrown.
            if(voice_rule_page_view == null) {
                initUI();
            }
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try {
            if(voice_rule_page_view == null) {
                initUI();
            }
            // Lookup happens on demand, so this works even if initData has not run.
            updateVoiceRulePageView();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /**
     * Runs only once; later calls return at once.
     */
    public void initUI() {
        if(voice_rule_page_view != null) {
            return;
        }
        // Both views are found with BasePager's $ helper in the view from createView.
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        voice_rule_page_view = (VoiceRulePageView) $(R.id.voice_rule_page_view);
        voice_rule_page_view.setVisibility(View.VISIBLE);
    }

    /**
     * 更新界面
     * @param pagerParamBean
     */
    @Override
    public void updateUI(PagerParamBean pagerParamBean, boolean is_need_update) {
        // Shows the pager root, then pushes the current fields into the page view.
        rl_pager.setVisibility(View.VISIBLE);
        updateVoiceRulePageView();
    }

    /**
     * 更新内容块-显示视频列表等
     */
    private void updateVoiceRulePageView() {
        // Does nothing until initUI has found the page view.
        if(voice_rule_page_view == null) {
            return;
        }

        // Fields are copied on every update, so changes made by the owner between updates are
        // shown.
        voice_rule_page_view.parent_activity = this.parent_activity;
        voice_rule_page_view.page_number = this.page_number;
        voice_rule_page_view.source_type = source_type;

        //自定义监听
        voice_rule_page_view.setOnMyListener(new VoiceRulePageView.onMyListener() {
            @Override
            public void onClickShowDetail(int seq) {
                // The listener field is read when the tap happens, so a listener set after this
                // update still receives events.
                if(listener != null) {
                    listener.onClickShowDetail(seq);
                }
            }

            @Override
            public void onClickVideoPlay(String objectid) {
                if(listener != null) {
                    listener.onClickVideoPlay(objectid);
                }
            }
        });

        // The page view gets the same list object as this pager, not a copy.
        voice_rule_page_view.paragraph_list = this.paragraph_list;
        voice_rule_page_view.profile_videolist = profile_videolist;
        voice_rule_page_view.updateUI();
    }

    /**
     * 设置页面否可见
     */
    @Override
    public void setPagerVisibility(int visibility) {
        // Does nothing before initUI has found the root layout.
        if (rl_pager != null) {
            rl_pager.setVisibility(visibility);
        }
    }

    /**
     * 滚动到最上层
     */
    public void goTop() {
        if(voice_rule_page_view != null) {
            voice_rule_page_view.goTop();
        }
    }

    /**
     * 停止音频播放
     */
    public void stopAudio() {
        if(voice_rule_page_view != null) {
            voice_rule_page_view.stopAudio();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        // On resume the base pager runs first, then the page view. On pause and destroy the page
        // view goes first and the base pager last.
        super.onResume();
        if(voice_rule_page_view != null) {
            voice_rule_page_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if(voice_rule_page_view != null) {
            voice_rule_page_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(voice_rule_page_view != null) {
            voice_rule_page_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void stopWebView() {
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setOnMyListener(VoiceRulePageView.onMyListener listener) {
        this.listener = listener;
    }
}
