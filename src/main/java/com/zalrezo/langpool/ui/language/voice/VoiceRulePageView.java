/*
 * Shows one pronunciation-rule category as a list of paragraphs in a ParagraphAreaView. updateUI
 * inflates the layout only once, then sets the background alpha from page_number and pushes
 * paragraph_list into the area view. Tapping an item sends that paragraph's objectid to
 * onMyListener.onClickVideoPlay. An expand tap toggles the full view of every "qa" paragraph,
 * redraws the list and notifies both listeners. A video-mask tap opens the video list held in
 * profile_videolist.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发音规则中-其中一个特定分类的页面
 */
public class VoiceRulePageView extends RelativeLayout implements View.OnClickListener {
    private ParagraphAreaView paragraph_area_view;
    private View view_bk; //背景蒙板

    /**
     * Decides the background alpha in updateBkAlpha: 1 gives 0.30, any other value gives 0.50.
     */
    public int page_number; //页面编号

    public Activity parent_activity;
    public List<OutlineBean> profile_videolist; //视频列表
    public List<ParagraphBean> paragraph_list; //段落列表

    /**
     * Called after an expand or collapse has been applied, in addition to listener.
     */
    public ParagraphAreaView.onShowDetailListener showdetail_listener;
    /**
     * Owner-supplied listener that receives expand taps and video-play taps.
     */
    private onMyListener listener;

    public String source_type = ""; //来源类型

    public VoiceRulePageView(Context context) {
        super(context);
    }

    public VoiceRulePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceRulePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Exceptions are logged as text, so a failed update leaves the view as it was and does not
     * throw.
     */
    public void updateUI() {
        try {
            if(paragraph_area_view == null) {
                initUI();
            }
            updateBkAlpha();
            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if(paragraph_area_view != null) {
            return;
        }
        // The layout is inflated into this view, and the paragraph area and the background mask
        // are looked up in it.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.voice_rule_page_view, this);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        view_bk = findViewById(R.id.view_bk);
    }

    /**
     * 更新背景的透明度
     */
    private void updateBkAlpha() {
        // Page 1 gets a lighter mask, 0.30; every other page number gets 0.50.
        if(page_number == 0) {
            view_bk.setAlpha((float) 0.50);
        } else if (page_number == 1) {
            view_bk.setAlpha((float) 0.30);
        } else {
            view_bk.setAlpha((float) 0.50);
        }
    }


    /**
     * 更新段落列表视图
     */
    private void updateParagraphAreaView() {
        // All three area-view listeners are set again on each update, so each tap calls back into
        // this instance once.
        paragraph_area_view.parent_activity = this.parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = source_type;

        //视频区域更新
        paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int seq) {
                clickWebVideoMask(seq);
            }
        });

        //展开收起事件监听
        paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int seq) {
                clickShowDetail(seq);
            }
        });

        //点击事件监听-点击后，触发播放视频
        paragraph_area_view.setOnItemListener(new ParagraphAreaView.onItemListener() {
            @Override
            public void onReserveByItemListener(int position) {

            }

            @Override
            public void onClickItem(String type, String itemname, int seq) {
                clickVideoPlay(seq);
            }
        });

        // A rendering failure inside the area view is caught here, so the background update above
        // still stands.
        try {
            paragraph_area_view.updateUI(paragraph_list);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * 点击显示详细-全部展开或收起
     * @param seq
     */
    private void clickShowDetail(int seq) {
        // Without a list there is nothing to toggle, and neither listener is called.
        if(paragraph_list == null) {
            return;
        }
        // The list is rebuilt without null entries, so the re-render and the next tap's seq index
        // work against a list with no null entries.
        List<ParagraphBean> paragraph_list_new = new ArrayList<>();
        for(int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean paragraph = paragraph_list.get(i);
            // The ParagraphBean objects are changed in place, so any other list holding them sees
            // the new format too.
            if(paragraph != null) {
                paragraph_list_new.add(paragraph);
                String type = SPStringUtil.checkNull(paragraph.getType());
                // Only paragraphs of type "qa" change; the rest are copied over as they are.
                if(type.equals("qa")) {
                    String format = SPStringUtil.checkNull(paragraph.getFormat());
                    //展开或收起全部
                    if(format.contains("showall")) {
                        // The marker is added or removed as a toggle. For example, format "x"
                        // becomes "x;showall;", and a second tap gives back "x".
                        format = format.replace(";showall;", "");
                    } else {
                        format = format + ";showall;";
                    }
                    // The new format is written to the bean only after the toggle, so each "qa"
                    // paragraph flips once per tap.
                    paragraph.setFormat(format);
                }
            }
        }
        // The list is replaced before updateUI so the redraw uses the toggled and filtered
        // paragraphs.
        paragraph_list = paragraph_list_new;
        updateUI();
        // The listeners run after the redraw, first showdetail_listener and then listener, each
        // with the tapped seq.
        if(showdetail_listener != null) {
            showdetail_listener.onClickShowDetail(seq);
        }
        if(listener != null) {
            listener.onClickShowDetail(seq);
        }
    }

    /**
     * 点击了显示视频的按钮
     * @param seq
     */
    public void clickWebVideoMask(int seq) {
        // Without videos the user sees a toast and no activity is opened.
        if (profile_videolist == null || profile_videolist.size() == 0) {
            ToastUtil.show("未打开成功");
            return;
        }
        //传递: 全部章节, 类型-视频自动排序页, 一级目录
        SPViewUtil.openWebVideoActivityWithTxt(parent_activity, profile_videolist,
                0, "chinese-english", "wgvideo-auto", "all");
    }

    /**
     * 点击视频事件-通知外部播放视频
     * @param seq
     */
    public void clickVideoPlay(int seq) {
        // An index outside the list is ignored; MyUtil does the check.
        if(!MyUtil.isValidListAndSeq(paragraph_list, seq)) {
            return;
        }
        ParagraphBean paragraph = paragraph_list.get(seq);
        if(paragraph == null) {
            return;
        }
        // The objectid is normalized by SPStringUtil.checkNull before it is passed on, so a null
        // id is not sent to the listener.
        String objectid = SPStringUtil.checkNull(paragraph.getObjectid());
        if(listener != null) {
            listener.onClickVideoPlay(objectid);
        }
    }

    /**
     * 根据选项名获取视频列表
     * @param itemname
     * @return
     */
    private List<OutlineBean> analyzeVideoListByItem(String itemname) {
        // Returns null when there are no videos or the name is empty. Otherwise it returns a list,
        // which may be empty.
        if(profile_videolist == null || SPStringUtil.isEmpty(itemname)) {
            return null;
        }

        List<OutlineBean> list = new ArrayList<>();
        for(int i = 0; i < profile_videolist.size(); i++ ) {
            OutlineBean video = profile_videolist.get(i);
            if(video != null) {
                String category = SPStringUtil.checkNull(video.category);
                itemname = SPStringUtil.checkNull(itemname);
                // Matches by substring: an itemname of "link" selects a video whose category is
                // "linkvoice".
                if(category.contains(itemname)) { //包含
                    list.add(video);
                }
            }
        }
        return list;
    }

    /**
     * 获取列表中第一条可见的段落-外部调用
     * @return
     */
    public int getFirstItemPos() {
        // Returns -1 until the layout has been inflated by updateUI.
        if(paragraph_area_view != null) {
            return paragraph_area_view.getFirstItemPos();
        }
        return -1;
    }

    /**
     * 根据段落-外部调用
     */
    public void scrollToParagraph(int seq_paragraph) {
        if(paragraph_area_view != null) {
            paragraph_area_view.scrollToParagraph(seq_paragraph);
        }
    }

    public void scrollToParagraph(int seq_paragraph, int top, int child_view_seq) {
        if(paragraph_area_view != null) {
            paragraph_area_view.scrollToPostionWithOffset(seq_paragraph, top, child_view_seq);
        }
    }

    public void onNotifyDataSetChanged() {
        if(paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    /**
     * 滚动到最上层
     */
    public void goTop() {
        // Does nothing before inflation or when there are no paragraphs to scroll.
        if(paragraph_area_view == null || paragraph_list == null || paragraph_list.size() == 0) {
            return;
        }
        paragraph_area_view.rv.scrollToPosition(0);
    }

    /**
     * 停止音频播放
     */
    public void stopAudio() {
        // Safe to call before updateUI; it does nothing until the area view exists.
        if(paragraph_area_view != null) {
            paragraph_area_view.stopAudioPlay();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void onPause() {
        if(paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume() {
        if(paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy() {
        if(paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
    }

    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener listener) {
        this.showdetail_listener = listener;
    }

    /**
     * Callbacks for the owner: the paragraph seq after an expand toggle, and a paragraph's
     * objectid when it is tapped.
     */
    public interface onMyListener {
        public void onClickShowDetail(int seq);
        public void onClickVideoPlay(String objectid);
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
