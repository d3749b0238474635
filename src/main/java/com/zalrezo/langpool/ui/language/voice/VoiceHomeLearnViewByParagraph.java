/*
 * Shows a list of paragraphs through an inner ParagraphAreaView and turns item taps into changes
 * of each ParagraphBean's stat string, a semicolon-joined set of tokens that the area view reads
 * when it redraws. Callers fill the public fields (paragraph_list, source_type, parent_activity,
 * profile_videolist) and then call updateUI. On its first run updateUI inflates the layout, and on
 * every run it pushes the configuration and the list into the area view. Taps come back through
 * the area view's listeners, are sorted by action tag in clickItem, edit the stat tokens and ask
 * the area view to redraw. Lifecycle and audio calls are passed on to the area view only once it
 * exists.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class VoiceHomeLearnViewByParagraph extends RelativeLayout implements View.OnClickListener {

    /**
     * Stays null until initUI runs, so every forwarding method checks it first.
     */
    private ParagraphAreaView paragraph_area_view;

    // params-source
    private RelativeLayout rl_icon;
    private ImageView iv_icon;
    private View view_bk;

    // params
    public List<ParagraphBean> paragraph_list;
    /**
     * Answer mode chosen by the last clickActionBy3 call; the two flags are read in its loop to
     * rewrite every other paragraph.
     */
    private boolean is_show_all_answer = false;
    private boolean is_hide_all_answer = true;
    public String source_type = "";
    public int page_number;
    public List<OutlineBean> profile_videolist;
    public Activity parent_activity;
    /**
     * True while the last clickImage call set pictures to small; it starts false, so the first tap
     * makes them small.
     */
    private boolean is_small_picture;


    public VoiceHomeLearnViewByParagraph(Context context) {
        super(context);
    }

    public VoiceHomeLearnViewByParagraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceHomeLearnViewByParagraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Exceptions from inflating or binding are logged and not rethrown, so a bad list leaves the
     * view empty rather than ending the call with an error.
     */
    public void updateUI() {
        try {
            if (paragraph_area_view == null) {
                initUI();
            }
            updateData();
            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        // Keeps repeated calls from inflating the layout into this view a second time.
        if (paragraph_area_view != null) return;
        // The layout is attached with this view as its root, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(MyApplication.getContext())
                .inflate(R.layout.word_group_page_view, this); // 引用父控件
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        rl_icon.setVisibility(GONE);
    }

    private void updateData() {

    }

    /**
     * Runs on every updateUI, so any change to parent_activity or source_type reaches the area
     * view before the list is bound.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = source_type;
        paragraph_area_view.is_no_margin = true;
        // listener
        paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int item_pos) {
                clickWebVideoMask(item_pos);
            }
        });
        paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int p) {
            }
        });
        paragraph_area_view.setOnItemListener(new ParagraphAreaView.onItemListener() {
            @Override
            public void onClickItem(String item_action_tag, String audio_seq, int item_pos) {
                clickItem(item_action_tag, audio_seq, item_pos);
            }

            @Override
            public void onReserveByItemListener(int item_type) {

            }
        });
        // Has its own try, so a failure while binding the list is logged here with the exception
        // object.
        try {
            paragraph_area_view.updateUI(paragraph_list);
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    /**
     * The tag is passed through checkNull before it is compared. An empty tag and the four voice
     * tags all open the voice rule screen, the single-click action toggles one paragraph's answer,
     * and the image tag toggles picture size. Any other tag does nothing.
     */
    public void clickItem(String item_action_tag, String audio_seq, int item_pos) {
        String action_name = SPStringUtil.checkNull(item_action_tag);
        if (SPStringUtil.isEmpty(action_name)) {
            openVoiceSentence();
        }
        else if (action_name.equals("event-action-singleclick")) {
            clickActionBy2(item_pos);
        } else if (action_name.equals("event-image-singleclick")) {
            clickImage(item_pos);
        } else if (action_name.equals("linkvoice")) {
            openVoiceSentence();
        } else if (action_name.equals("losevoice")) {
            openVoiceSentence();
        } else if (action_name.equals("addvoice")) {
            openVoiceSentence();
        } else if (action_name.equals("othervoice")) {
            openVoiceSentence();
        }
    }

    public void openVoiceSentence() {
        // With no host activity nothing is started; the intent is built with the application
        // context but started from the activity.
        if (parent_activity == null) return;
        Intent intent = new Intent(MyApplication.getContext(), VoiceRuleHomeActivity.class);
        parent_activity.startActivity(intent);
    }

    /**
     * Toggles one paragraph between show-answer and hide-answer. For example "a;show-answer"
     * becomes "a;hide-answer", and an empty stat becomes ";show-answer", which the next tap turns
     * into ";hide-answer". Out-of-range positions and null entries are ignored.
     */
    public void clickActionBy2(int p) {
        if (paragraph_list == null) return;
        if (!MyUtil.isValidListAndSeq(paragraph_list, p)) return;

        ParagraphBean paragraph = paragraph_list.get(p);
        if (paragraph == null) return;

        String style = SPStringUtil.checkNull(paragraph.getStat());
        String next_style = "";
        if (style.contains("show-answer")) {
            next_style = style.replace("show-answer", "hide-answer");
        } else if (style.contains("hide-answer")) {
            next_style = style.replace("hide-answer", "show-answer");
        } else {
            next_style = style + ";show-answer";
        }
        paragraph.setStat(next_style);

        if (paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }

    }

    /**
     * Moves the tapped paragraph through a cycle: no token, then show-single-answer, then
     * show-all-answer, then hide-all-answer, then back to show-single-answer. The show-all check
     * comes first, so that token wins when a stat holds more than one. The loop below then makes
     * every other paragraph follow the new mode.
     */
    public void clickActionBy3(int p) {
        if (paragraph_list == null) return;
        if (!MyUtil.isValidListAndSeq(paragraph_list, p)) return;

        ParagraphBean paragraph = paragraph_list.get(p);
        if (paragraph == null) return;

        String style = SPStringUtil.checkNull(paragraph.getStat());
        String next_style = "";
        if (style.contains("show-all-answer")) {
            next_style = style.replace("show-all-answer", "hide-all-answer");
            is_hide_all_answer = true;
            is_show_all_answer = false;

        } else if (style.contains("show-single-answer")) {
            next_style = style.replace("show-single-answer", "show-all-answer");
            is_hide_all_answer = false;
            is_show_all_answer = true;

        } else if (style.contains("hide-all-answer")) {
            next_style = style.replace("hide-all-answer", "show-single-answer");
            is_hide_all_answer = false;
            is_show_all_answer = false;
        } else {
            next_style = style + ";show-single-answer";
            is_hide_all_answer = false;
            is_show_all_answer = false;
        }
        paragraph.setStat(next_style);


        // all action =>>>
        for (int i = 0; i < paragraph_list.size(); i++) {
            if (i == p) continue;

            ParagraphBean paragraph_tmp = paragraph_list.get(i);
            if (paragraph_tmp == null) continue;

            String style_tmp = SPStringUtil.checkNull(paragraph_tmp.getStat());
            String next_style_tmp = "";
            if (is_hide_all_answer) {
                if (style_tmp.contains("show-all-answer")) {
                    next_style_tmp = style_tmp.replace("show-all-answer", "hide-all-answer");
                } else if (style_tmp.contains("hide-all-answer")) {
                    next_style_tmp = style_tmp.replace("hide-all-answer", "hide-all-answer");
                } else if (style_tmp.contains("show-single-answer")) {
                    next_style_tmp = style_tmp.replace("show-single-answer", "hide-all-answer");
                } else {
                    next_style_tmp = style_tmp + ";hide-all-answer";
                }
                paragraph_tmp.setStat(next_style_tmp);
            } else if (is_show_all_answer) {
                if (style_tmp.contains("show-all-answer")) {
                    next_style_tmp = style_tmp.replace("show-all-answer", "show-all-answer");
                } else if (style_tmp.contains("hide-all-answer")) {
                    next_style_tmp = style_tmp.replace("hide-all-answer", "show-all-answer");
                } else if (style_tmp.contains("show-single-answer")) {
                    next_style_tmp = style_tmp.replace("show-single-answer", "show-all-answer");
                } else {
                    next_style_tmp = style_tmp + ";show-all-answer";
                }
                paragraph_tmp.setStat(next_style_tmp);

            } else {
                if (style_tmp.contains("show-all-answer")) {
                    next_style_tmp = style_tmp.replace("show-all-answer", "hide-all-answer");
                } else if (style_tmp.contains("hide-all-answer")) {
                    next_style_tmp = style_tmp.replace("hide-all-answer", "hide-all-answer");
                } else if (style_tmp.contains("show-single-answer")) {
                    next_style_tmp = style_tmp.replace("show-single-answer", "hide-all-answer");
                } else {
                    next_style_tmp = style_tmp + ";hide-all-answer";
                }
                paragraph_tmp.setStat(next_style_tmp);
            }
        }
        // <<<

        if (paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    /**
     * Applies the same picture size to every paragraph; p is not read. With the flag false,
     * "x;large-picture" becomes "x;small-picture", and a stat with neither token gets
     * ";small-picture" added.
     */
    public void clickImage(int p) {
        if (paragraph_list == null) return;

        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean paragraph = paragraph_list.get(i);
            String style = SPStringUtil.checkNull(paragraph.getStat());
            if (is_small_picture) {
                if (style.contains("small-picture")) {
                    paragraph.setStat(style.replace("small-picture", "large-picture"));
                } else if (!style.contains("large-picture")) {
                    paragraph.setStat(style + ";large-picture");
                }

            } else {
                if (style.contains("large-picture")) {
                    paragraph.setStat(style.replace("large-picture", "small-picture"));
                } else if (!style.contains("small-picture")) {
                    paragraph.setStat(style + ";small-picture");
                }
            }
        }
        // The flag is flipped only after the loop, so it records the size that was just applied.
        if (is_small_picture) {
            is_small_picture = false;
        } else {
            is_small_picture = true;
        }
        if (paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    /**
     * Passes the paragraph's objectid to the onMyListener callback; nothing happens when no
     * listener is set.
     */
    public void clickVideoPlay(int p) {
        if (!MyUtil.isValidListAndSeq(paragraph_list, p)) return;

        ParagraphBean paragraph = paragraph_list.get(p);
        if (paragraph == null) return;

        String objectid = SPStringUtil.checkNull(paragraph.getObjectid());
        if (listener != null) {
            listener.onClickVideoPlay(objectid);
        }
    }

    /**
     * Rebuilds the list without null entries, toggles the ";showall;" marker in the format of each
     * "qa" paragraph, then rebinds the whole view. For example, format "x" becomes "x;showall;"
     * and goes back to "x" on the next call.
     */
    private void clickShowDetail(int p) {
        if (paragraph_list == null) return;

        List<ParagraphBean> next_paragraph_list = new ArrayList<ParagraphBean>();
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean paragraph_tmp = paragraph_list.get(i);
            if (paragraph_tmp == null) continue;

            next_paragraph_list.add(paragraph_tmp);

            String type1_tmp = SPStringUtil.checkNull(paragraph_tmp.getType());
            if (type1_tmp.equals("qa")) {
                String format_tmp = SPStringUtil.checkNull(paragraph_tmp.getFormat());
                if (format_tmp.contains("showall")) {
                    format_tmp = format_tmp.replace(";showall;", "");
                    paragraph_tmp.setFormat(format_tmp);
                } else {
                    paragraph_tmp.setFormat(format_tmp + ";showall;");
                }

            }
        }
        // update
        paragraph_list = next_paragraph_list;
        updateUI();
    }

    // web video
    public void clickWebVideoMask(int p) {
        if (profile_videolist == null || profile_videolist.size() == 0) {
            ToastUtil.show("未打开成功");
            return;
        }
        SPViewUtil.openWebVideoActivityWithTxt(parent_activity,
                profile_videolist, 0, "chinese-english", "wgvideo-auto", "all");
    }

    // for item
    private List<OutlineBean> analyzeVideoListByItem(String difficulty) {
        if (profile_videolist == null || SPStringUtil.isEmpty(difficulty)) {
            return null;
        }

        List<OutlineBean> outlineBean_list = new ArrayList<OutlineBean>();
        for (int i = 0; i < profile_videolist.size(); i++) {
            OutlineBean outline_bean = profile_videolist.get(i);
            if (outline_bean == null) continue;

            String category_tmp = SPStringUtil.checkNull(outline_bean.category);
            if (category_tmp.contains(difficulty)) {
                outlineBean_list.add(outline_bean);
            }
        }
        return outlineBean_list;
    }

    /**
     * Returns -1 before initUI has run.
     */
    public int getFirstItemPos() {
        if (paragraph_area_view != null) {
            return paragraph_area_view.getFirstItemPos();
        }
        return -1;
    }

    public void scrollToParagraph(int pre_last_paragraph_pos, int pre_end_sequenceid, int playIndex) {
        if (paragraph_area_view != null) {
            paragraph_area_view.scrollToPostionWithOffset(pre_last_paragraph_pos, pre_end_sequenceid, playIndex);
        }
    }

    public void onNotifyDataSetChanged() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    /**
     * Does nothing while the list is empty, so the area view's rv is only scrolled when there are
     * items.
     */
    public void goTop() {
        if (paragraph_area_view == null) return;
        if (paragraph_list == null || paragraph_list.size() == 0) return;

        paragraph_area_view.rv.scrollToPosition(0);
    }

    public void stopAudio() {
        if (paragraph_area_view != null) {
            paragraph_area_view.stopAudioPlay();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void onPause() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
    }

    // --------------------------------------------
    // interface
    private onMyListener listener;

    /**
     * Callbacks for the host; only onClickVideoPlay is called from this class.
     */
    public interface onMyListener {
        void onClickShowDetail(int p);

        void onClickVideoPlay(String objectid);
    }

    public void setOnMyListener(onMyListener l) {
        this.listener = l;
    }

    /**
     * Stored by the setter below but not passed to the area view.
     */
    public ParagraphAreaView.onShowDetailListener showdetail_listener;

    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener l) {
        showdetail_listener = l;
    }

    // end
    // --------------------------------------------
}
