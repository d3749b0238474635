/*
 * Implements an overlay for an oral-practice video that shows a caption, up to three practice
 * sentences, a description, a source line and a four-state mark area, and can mask the answer
 * until it is revealed. Callers set the public fields (material_text, material_stat, sentence_chn,
 * flags), then call triggerUpdateUI, which inflates the layout once and refreshes the data. When
 * parent_activity is set, parsing runs on a background thread and the view refresh is posted back
 * to the UI thread. Parsing and refresh share the instance fields and both lock on this view.
 * Clicks are routed either to local actions (settings toggle, toasts, recording screen) or to the
 * listener registered through setOnMyViewListener as string event flags.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.oral.OralTestCardView;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

/**
 * 口语视频的遮罩视图,可显示或隐藏答案
 */
public class MyMaskOralView extends RelativeLayout implements View.OnClickListener {

    /**
     * Selects the refresh mode in triggerUpdateData: null means a synchronous refresh on the
     * caller's thread. It is also passed to the range switcher, the recording screen and the mark
     * area view.
     */
    public Activity parent_activity;

    public String exam_subject_caption = "";//范围标题
    public boolean is_need_more = true;//是否需要更多按钮
    public boolean is_show_hint = false;//是否显示提示
    /**
     * When false and a caption exists, the answer block is made INVISIBLE, and the description,
     * group and source rows stay hidden. showAnswer and hideAnswer flip it and redraw the text
     * area.
     */
    public boolean is_show_answer = false;//是否显示讲解(即去掉遮罩,显示出来)

    //标注区域相关变量
    public boolean is_marked = false;//是否已经标记
    public String setting_module = "sectionhome-oral-sentenceone";//设置项目
    /**
     * Module key passed with sentence_chn to every SectionCardView mark query and toggle in this
     * class, so marks made here are stored under this key.
     */
    private String done_module = "sentence-chn";//打钩项目
    public boolean is_need_done_area = true;//是否需要打钩区域

    public String material_text = "";//材料的内容
    public String material_stat = "";//材料的统计信息
    public String material_search = "";//材料关联的搜索词

    public String video_caption = "";//视频对应的条目
    /**
     * Caption shown while the answer is hidden in reverse mode. It is replaced by "***" at display
     * time when empty.
     */
    private String video_caption_reversemode = "";//反向模式的时候的条目
    public String video_desc = "";//视频的说明信息
    /**
     * Kept across parses because myStatInit does not clear it. It is only replaced through
     * updateSourceArea.
     */
    private String video_source = "";//视频来源

    String sentence_1 = "";//第一句句子
    String sentence_2 = "";//第二句句子
    String sentence_3 = "";//第三句句子

    String sentence_desc1 = "";//第一句句子的说明
    String sentence_desc2 = "";//第二句句子的说明
    String sentence_desc3 = "";//第三句句子的说明

    public String marked_tag_selected = "";//当前选择的是哪一个

    private List<String> sentence_eng_list;
    /**
     * Key for the mark state and the saved outline. When empty, the mark area and the hide strip
     * are not shown.
     */
    public String sentence_chn;
    private String sentence_eng;

    /**
     * Read only once, when initUI runs, so it must be set before the first triggerUpdateUI to show
     * the back button.
     */
    public boolean is_chapter = false;

    //各个视图控制变量
    private RelativeLayout rl_back,rl_setting,rl_auto_next,rl_range,rl_donetext,rl_mark_area,rl_more,rl_caption,rl_answer,rl_eng1
            ,rl_desc2,rl_desc3,rl_hint,rl_group,rl_source,rl_hide,rl_desc;
    private TextView tv_setting,tv_auto_next,tv_range,tv_more,tv_chapter,tv_caption
            ,tv_eng1,tv_desc2,tv_desc3,tv_group,tv_source,tv_hide,tv_desc;
    private ImageView iv_auto_next,iv_donetext,iv_icon,iv_hide;
    private MarkAreaView mark_area_view;
    private SPListenerHolder.onViewListener viewListener;

    public MyMaskOralView(Context context) {
        super(context);
    }

    public MyMaskOralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMaskOralView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point for a refresh. The layout is inflated lazily on the first call, and any
     * exception is logged rather than thrown to the caller.
     */
    public void triggerUpdateUI() {
        try {
            if (rl_mark_area == null) {
                initUI();
            }
            triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Synchronized with threadUpdateData so a redraw never reads fields halfway through a parse.
     * The order is top bar, then text area, then mark area.
     */
    private synchronized void updateUI() {
        try {
            updateTopArea();
            updateTextArea();
            updateMarkAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        // rl_mark_area is assigned last in this method, so a non-null value marks a completed
        // inflation and a second call does nothing.
        if (rl_mark_area != null) return;
        // The layout is inflated with the application context and attached directly to this
        // RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.mymask_oral_view, this);

        //返回按钮
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);if (rl_back != null) {if (is_chapter) {rl_back.setVisibility(VISIBLE);rl_back.setOnClickListener(this);} else {rl_back.setVisibility(GONE);}}
        //设置按钮
        tv_setting = (TextView) findViewById(R.id.tv_setting);tv_chapter = (TextView) findViewById(R.id.tv_chapter);
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);if (rl_setting != null) {rl_setting.setOnClickListener(this);}
        //自动下一句
        iv_auto_next = (ImageView) findViewById(R.id.iv_auto_next);tv_auto_next = (TextView) findViewById(R.id.tv_auto_next);
        rl_auto_next = (RelativeLayout) findViewById(R.id.rl_auto_next);if (rl_auto_next != null) {rl_auto_next.setOnClickListener(this);}
        //范围按钮
        tv_range = (TextView) findViewById(R.id.tv_range);
        rl_range = (RelativeLayout) findViewById(R.id.rl_range);if (rl_range != null) {rl_range.setOnClickListener(this);}
        //更多按钮
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);tv_more = (TextView) findViewById(R.id.tv_more);
        // is_need_more, like is_chapter, is read only here, so later changes do not show or hide
        // the more button.
        if (rl_more != null) {if (is_need_more) {rl_more.setVisibility(VISIBLE);if (rl_more != null) {rl_more.setOnClickListener(this);}} else {rl_more.setVisibility(GONE);}}
        //打钩区域
        rl_donetext = (RelativeLayout) findViewById(R.id.rl_donetext);
        iv_donetext = (ImageView) findViewById(R.id.iv_donetext);
        //caption区域
        rl_caption = (RelativeLayout) findViewById(R.id.rl_caption);
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        if (rl_caption != null){rl_caption.setOnClickListener(this);}
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        //答案隐藏区域
        rl_answer = (RelativeLayout) findViewById(R.id.rl_answer);
        //句子三行区域
        rl_eng1 = (RelativeLayout) findViewById(R.id.rl_eng1);tv_eng1 = (TextView) findViewById(R.id.tv_eng1);
        rl_desc2 = (RelativeLayout) findViewById(R.id.rl_desc2);tv_desc2 = (TextView) findViewById(R.id.tv_desc2);
        rl_desc3 = (RelativeLayout) findViewById(R.id.rl_desc3);tv_desc3 = (TextView) findViewById(R.id.tv_desc3);
        // The second and third sentence rows use the desc2 and desc3 ids, and onClick maps them to
        // clickEng2 and clickEng3.
        if (rl_eng1 != null){rl_eng1.setOnClickListener(this);}
        if (rl_desc2 != null){rl_desc2.setOnClickListener(this);}
        if (rl_desc3 != null){rl_desc3.setOnClickListener(this);}
        //说明区域
        rl_desc = (RelativeLayout) findViewById(R.id.rl_desc);tv_desc = (TextView) findViewById(R.id.tv_desc);
        // The description text and both hide controls all lead to the same background-area event
        // in onClick.
        if (tv_desc != null) { tv_desc.setOnClickListener(this); }
        //关联的跳转区域
        tv_group = (TextView) findViewById(R.id.tv_group);rl_group = (RelativeLayout) findViewById(R.id.rl_group);if (rl_group != null){rl_group.setOnClickListener(this);}
        //视频来源区域
        rl_source = (RelativeLayout) findViewById(R.id.rl_source);tv_source = (TextView) findViewById(R.id.tv_source);
        if (rl_source != null){ rl_source.setOnClickListener(this); }
        //隐藏区域
        rl_hide = (RelativeLayout) findViewById(R.id.rl_hide);iv_hide = (ImageView) findViewById(R.id.iv_hide);
        tv_hide = (TextView) findViewById(R.id.tv_hide);iv_hide = (ImageView) findViewById(R.id.iv_hide);
        if (tv_hide != null){tv_hide.setOnClickListener(this);}
        if (iv_hide != null){iv_hide.setOnClickListener(this);}

        //标记区域
        rl_mark_area = (RelativeLayout) findViewById(R.id.rl_mark_area);
    }

    public void triggerUpdateData() {
        // Without an activity there is no way to post to the UI thread, so parsing is skipped and
        // only the stored fields are redrawn.
        if (parent_activity == null) {
            //逻辑方式调用
            updateUI();
            return;
        }

        //后台线程准备数据,完成后回到UI线程刷新
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    threadUpdateData();
                }catch (Exception E) {
                    LogUtil.printError(E);
                }

                // The redraw is posted even when parsing threw, so the view then shows whatever
                // the fields hold after the partial parse.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Parses material_text into the caption, reverse caption, sentence list and description. The
     * list items are used by position: 0 is the caption, 1 is the sentence block and 2 is the
     * description.
     */
    private synchronized void threadUpdateData() {
        material_text = SPStringUtil.checkNull(material_text);

        // Derived fields are cleared first so that a shorter or empty material does not leave
        // sentences from the previous item on screen.
        myStatInit();

        List<String> ary_temp = SPStringUtil.stringToList(material_text);
        // An empty material returns with every derived field blank, so the redraw hides the
        // caption icon and all sentence rows.
        if (ary_temp == null || ary_temp.size() == 0) return;

        String text_temp;

        if (ary_temp.size() > 0) {
            text_temp = ary_temp.get(0);
            text_temp = SPStringUtil.checkNull(text_temp);
            if (SPStringUtil.isEmpty(text_temp)) {
                video_caption = "";
            }else {
                // A first item that holds "#@" yields two trimmed captions, one for normal mode
                // and one for reverse mode, taken by the two SPStringUtil helpers. Without "#@",
                // the whole item is the caption, untrimmed.
                if (text_temp.contains("#@")) {
                    video_caption = SPStringUtil.analyzeFirstStringPart(text_temp,"#@").trim();
                    video_caption_reversemode = SPStringUtil.analyzeSecondStringPartWithNull(text_temp,"#@").trim();
                }else{
                    video_caption = text_temp;
                }
            }
        }

        // Only a second item supplies sentences. Otherwise sentence_eng keeps the empty value set
        // by myStatInit.
        if (ary_temp.size() > 1) {
            text_temp = ary_temp.get(1);
            text_temp = SPStringUtil.checkNull(text_temp);
            sentence_eng = text_temp;
        }

        // The sentence block is split again with the same helper. Only its first three entries are
        // kept, and any further entries are dropped.
        sentence_eng_list = SPStringUtil.stringToList(sentence_eng);
        if (sentence_eng_list != null && sentence_eng_list.size() > 0) {
            sentence_1 = SPStringUtil.checkNull(sentence_eng_list.get(0));
        }
        if (sentence_eng_list != null && sentence_eng_list.size() > 1) {
            sentence_2 = SPStringUtil.checkNull(sentence_eng_list.get(1));
        }
        if (sentence_eng_list != null && sentence_eng_list.size() > 2) {
            sentence_3 = SPStringUtil.checkNull(sentence_eng_list.get(2));
        }

        if (ary_temp.size() > 2) {
            video_desc = SPStringUtil.checkNull(ary_temp.get(2));
        }

        // The character adjustment runs even when there is no third item, so it is applied to an
        // empty description as well.
        video_desc = SPLanguageUtil.adjustCharacter(video_desc);
    }

    /**
     * Resets only the parsed fields. material_stat, video_source, sentence_chn and the display
     * flags are left unchanged.
     */
    private void myStatInit() {
        video_caption = "";
        video_caption_reversemode = "";
        video_desc = "";
        sentence_eng = "";
        sentence_eng_list = null;
        sentence_1 = "";
        sentence_2 = "";
        sentence_3 = "";
        sentence_desc1 = "";
        sentence_desc2 = "";
        sentence_desc3 = "";
    }

    public void updateTopArea() {
        // Returns early before inflation, when these views are still null.
        if (rl_setting == null || tv_setting == null || tv_chapter == null) return;

        String exam_subject_caption_temp = SPStringUtil.checkNull(exam_subject_caption);
        tv_range.setText(exam_subject_caption_temp);
        SPViewUtil.underlineTextView(tv_range,true);

        // The auto-next state is a per-subject setting: an empty value shows the gray check and
        // any non-empty value shows the green one. clickAutoNext writes the same key.
        String settingcaption = SettingEntity.settingKeyOfVideoAutoNext(SettingEntity.loadSubject());
        String content = SettingEntity.loadSettingItem(settingcaption);
        if (SPStringUtil.isEmpty(content)) {
            if (iv_auto_next != null) iv_auto_next.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        }else{
            if (iv_auto_next != null) iv_auto_next.setBackgroundResource(R.mipmap.icon_check_selected_green);
        }
    }

    /**
     * 分析设置的标题
     */
    private String analyzeSettingCaption() {
        // Maps the subject's video module to a display label. Only three module values have
        // labels, and any other value or an empty one gives an empty string.
        String videomodule = SettingEntity.videoModuleInSetting(SettingEntity.loadSubject());
        videomodule = SPStringUtil.checkNull(videomodule);
        if (SPStringUtil.isEmpty(videomodule)) return "";

        if (videomodule.equals("oralspecialty")) {
            return "英语口语";
        }else if (videomodule.equals("oralbasic")) {
            return "基础口语";
        }else if (videomodule.equals("oralzero")) {
            return "入门口语";
        }

        return "";
    }

    /**
     * Every view used below must be bound, otherwise nothing is drawn.
     */
    public synchronized void updateTextArea() {
        if (rl_caption == null || tv_caption == null || iv_icon == null || rl_eng1 == null || tv_eng1 == null
                || rl_desc2 == null || tv_desc2 == null
                || rl_desc3 == null || tv_desc3 == null
                || rl_answer == null || rl_hide == null || rl_desc == null
                || tv_desc == null || rl_group == null|| tv_group == null) return;


        if (SPStringUtil.isEmpty(material_text)) {
            rl_caption.setVisibility(View.GONE);
        }else{
            rl_caption.setVisibility(View.VISIBLE);
        }

        rl_caption.setVisibility(View.VISIBLE);

        //caption
        if (SPStringUtil.isEmpty(video_caption)) {
            iv_icon.setVisibility(View.GONE);
            tv_caption.setText("");
        }else{
            iv_icon.setVisibility(View.VISIBLE);
            // In reverse mode, with the answer hidden, the caption shows the reverse-mode text.
            // Revealing the answer switches it to the normal caption.
            if (material_stat.contains("reversemode")) {
                //为反向模式,如果显示答案显示正常模式,如果没有显示答案则显示反向模式的条目(没有则显示***)
                if (is_show_answer) {
                    tv_caption.setText(video_caption);
                }else{
                    if (SPStringUtil.isEmpty(video_caption_reversemode)) {
                        // The placeholder is written back into the field, so it persists until the
                        // next parse clears it.
                        video_caption_reversemode = "***";
                    }
                    tv_caption.setText(video_caption_reversemode);
                }
            }else{
                tv_caption.setText(video_caption);
            }
        }

        //句子1
        if (SPStringUtil.isEmpty(sentence_1)) {
            rl_eng1.setVisibility(View.GONE);
            tv_eng1.setText("");
        }else{
            rl_eng1.setVisibility(View.VISIBLE);
            tv_eng1.setText(sentence_1);
        }
        //句子2
        if (SPStringUtil.isEmpty(sentence_2)) {
            rl_desc2.setVisibility(View.GONE);
            tv_desc2.setText("");
        }else{
            rl_desc2.setVisibility(View.VISIBLE);
            tv_desc2.setText(sentence_2);
        }
        //句子3
        if (SPStringUtil.isEmpty(sentence_3)) {
            rl_desc3.setVisibility(View.GONE);
            tv_desc3.setText("");
        }else{
            rl_desc3.setVisibility(View.VISIBLE);
            tv_desc3.setText(sentence_3);
        }

        //答案区域
        if (SPStringUtil.isEmpty(video_caption)) {
            // With no caption there is nothing to mask, so the answer is always shown and the hide
            // strip is hidden, whatever is_show_answer holds.
            rl_answer.setVisibility(View.VISIBLE);
            rl_hide.setVisibility(View.GONE);
        }else{
            if (is_show_answer) {
                rl_answer.setVisibility(View.VISIBLE);
                rl_hide.setVisibility(View.GONE);
            }else{
                //遮住答案区域
                rl_answer.setVisibility(View.INVISIBLE);
                // INVISIBLE keeps the answer's layout space, so revealing it does not shift the
                // rows. The tap target to reveal appears only when a sentence_chn key exists.
                if (SPStringUtil.isEmpty(sentence_chn)) {
                    rl_hide.setVisibility(View.GONE);
                }else{
                    rl_hide.setVisibility(View.VISIBLE);
                }
            }
        }

        //说明区域
        String video_desc_temp = SPStringUtil.checkNull(video_desc);
        tv_desc.setText(video_desc_temp);
        // The description row appears only when the answer is revealed and the text is non-empty.
        // The text is set in both cases.
        if (is_show_answer && !SPStringUtil.isEmpty(video_desc_temp)) {
            rl_desc.setVisibility(View.VISIBLE);
        }else{
            rl_desc.setVisibility(View.GONE);
        }

        //group区域
        if (SettingEntity.isShowBookLinkInVideoPage()) {
            // Shown only when the setting allows book links and the answer is revealed.
            String material_temp = SPStringUtil.checkNull(material_search);
            // A non-empty search term is replaced by the fixed label, so the row always shows that
            // label rather than the search term itself.
            if (!SPStringUtil.isEmpty(material_temp)) material_temp = "相关口语家族";

            // The label span is coloured brown through ParagraphViewHolder, and the movement
            // method is cleared so the text is not handled as clickable links.
            if (is_show_answer && !SPStringUtil.isEmpty(material_temp)) {
                rl_group.setVisibility(View.VISIBLE);

                //设置颜色
                String label = "相关口语家族";
                SpannableStringBuilder str_group_builder = new SpannableStringBuilder(material_temp);
                ParagraphViewHolder.setSpanByColor(str_group_builder,material_temp, label, R.color.colorBrown);
                if (str_group_builder == null) {
                    tv_group.setText(material_temp);
                }else {
                    tv_group.setText(str_group_builder);
                }
                tv_group.setMovementMethod(null);
            }else{
                rl_group.setVisibility(View.GONE);
                tv_group.setText("");
            }
        }else {
            rl_group.setVisibility(View.GONE);
            tv_group.setText("");
        }

        //来源区域
        updateSourceArea(video_source);
    }

    /**
     * 更新视频来源区域
     */
    public void updateSourceArea(String source) {
        // updateTextArea passes the stored source back in, so a redraw keeps it. Calling this
        // method with a new value replaces the stored source.
        video_source = source;

        video_source = SPStringUtil.checkNull(video_source);

        material_stat = SPStringUtil.checkNull(material_stat);
        // A "nosource" flag blanks the source for this redraw, and the blank value is also stored
        // in video_source.
        if (material_stat.contains("nosource")) {
            video_source = "";
        }

        String str_source_show = "";
        if (SPStringUtil.isEmpty(video_source)) {
            str_source_show = "";
        }else if (SPStringUtil.isEmpty(""))  {
            str_source_show = video_source;
        }

        // Only the part before "#@" is shown on screen. clickSource instead removes the marker, so
        // "X#@Y" displays "X" but toasts "XY".
        if (str_source_show.contains("#@")) {
            str_source_show = SPStringUtil.analyzeFirstStringPart(str_source_show,"#@");
        }
        tv_source.setText(str_source_show);

        // Like the description, the source row shows only after the answer is revealed.
        if (is_show_answer && !SPStringUtil.isEmpty(str_source_show)) {
            rl_source.setVisibility(View.VISIBLE);
        }else {
            rl_source.setVisibility(View.GONE);
        }

    }

    public void updateMarkAreaView() {
        if (rl_mark_area == null) return;
        // Without a sentence key there is nothing to mark, so the area is hidden before any mark
        // lookups run.
        if (SPStringUtil.isEmpty(sentence_chn)) {
            rl_mark_area.setVisibility(View.GONE);
            return;
        }else{
            rl_mark_area.setVisibility(View.VISIBLE);
        }

        // The MarkAreaView is bound lazily. If the layout lacks it, the area stays visible but is
        // not filled.
        if (mark_area_view == null) {
            initMarkAreaView();
            if (mark_area_view == null) return;
        }

        //显示打钩效果
        boolean is_master_temp = SectionCardView.isMaster(done_module,sentence_chn);
        boolean is_simple_temp = SectionCardView.isSimple(done_module,sentence_chn);
        boolean is_part_temp = SectionCardView.isPart(done_module,sentence_chn);
        boolean is_focus_temp = SectionCardView.isFocus(done_module,sentence_chn);

        // is_marked is true when any one of the four marks is set for this sentence, and false
        // only when all four are clear.
        if (is_master_temp || is_simple_temp || is_part_temp || is_focus_temp) {
            is_marked = true;
        }else{
            is_marked = false;
        }

        //设置标注UI
        mark_area_view.isMaster = is_master_temp;
        mark_area_view.isSimple = is_simple_temp;
        mark_area_view.isPart = is_part_temp;
        mark_area_view.isFocus = is_focus_temp;

        // The mark view is configured with four buttons, no tag, and "句" as its done suffix before
        // it redraws.
        mark_area_view.is_show_tag = false;
        mark_area_view.is_four_button = true;
        mark_area_view.sentence_chn = sentence_chn;
        mark_area_view.done_suffix = "句";
        // The done-text indicator is updated from the same four flags, so it always matches the
        // mark view.
        mark_area_view.updateUI();
        //设置打钩区域
        ParagraphAreaAdapter.updateDoneTextAreaBy4(rl_donetext,iv_donetext,is_master_temp,is_simple_temp,is_part_temp,is_focus_temp);
    }

    private void initMarkAreaView() {
        // The listener is attached once. Repeated calls keep the first binding.
        if (mark_area_view != null) return;
        mark_area_view = (MarkAreaView) findViewById(R.id.mark_area_view);
        if (mark_area_view == null) return;
        // The activity is copied at binding time, so a later change to parent_activity does not
        // reach the mark view.
        mark_area_view.parent_activity = parent_activity;
        mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener(){
            @Override
            public void onClickItem(String flag, String content, int index) {
                clickItemByMarkAreaView(flag,content,index);
            }
        });
    }

    /**
     * 标注区域响应点击事件
     */
    public void clickItemByMarkAreaView(String flag, String content, int index) {
        // Only the four single-click flags from the mark view are handled. Any other flag,
        // including an empty one, is ignored.
        flag = SPStringUtil.checkNull(flag);
        if (SPStringUtil.isEmpty(flag)) return;

        if (flag.equals("event-master-singleclick")) {
            //掌握
            clickMarkMaster();
        }else if (flag.equals("event-simple-singleclick")) {
            //简单
            clickMarkSimple();
        }else if (flag.equals("event-part-singleclick")) {
            //部分
            clickMarkPart();
        }else if (flag.equals("event-focus-singleclick")) {
            //关注
            clickMarkFocus();
        }
    }

    //掌握
    private void clickMarkMaster() {
        // Each toggle follows the same order: save the sentence outline, flip the mark in
        // SectionCardView, then redraw so the buttons and is_marked show the new state.
        saveSentenceOutlineToFile();

        SectionCardView.clickMaster(done_module,sentence_chn);

        updateMarkAreaView();
    }

    //简单
    private void clickMarkSimple() {
        saveSentenceOutlineToFile();

        SectionCardView.clickSimple(done_module,sentence_chn);

        updateMarkAreaView();
    }

    //部分
    private void clickMarkPart() {
        saveSentenceOutlineToFile();

        SectionCardView.clickPart(done_module,sentence_chn);

        updateMarkAreaView();
    }

    //关注
    private void clickMarkFocus() {
        saveSentenceOutlineToFile();

        SectionCardView.clickFocus(done_module,sentence_chn);

        updateMarkAreaView();
    }

    private void saveSentenceOutlineToFile() {
        material_stat = SPStringUtil.checkNull(material_stat);
        // A "nosentence" flag in material_stat skips the save, but the mark toggle that follows
        // still runs.
        if (material_stat.contains("nosentence")) return;

        OutlineBean bean = new OutlineBean();
        bean.setCaption(SPStringUtil.checkNull(sentence_chn));
        bean.setObjectid(SPStringUtil.checkNull(sentence_chn));
        bean.setText(SPStringUtil.checkNull(sentence_eng));

        // The Chinese sentence serves as both caption and object id, and the raw sentence block is
        // the text, saved under the current subject.
        OralTestCardView.saveSentenceOutlineToFile(SettingEntity.loadSubject(),sentence_chn,bean);
    }

    public void hideAnswer() {
        // Only the text area is redrawn. The top bar and the mark area do not depend on this flag.
        is_show_answer = false;
        updateTextArea();
    }

    public void showAnswer() {
        is_show_answer = true;
        updateTextArea();
    }

    public void clickRange() {
        // Opens the range switcher directly with the activity rather than through the listener.
        MineHomeView.clickSwitchRange(parent_activity);
    }

    public void clickSetting() {
        // The settings button reports "event-show-range" to the listener. Without a listener the
        // tap does nothing.
        if (viewListener != null) viewListener.onClickItem("event-show-range","",0);
    }

    public void clickBkArea() {
        if (viewListener != null) viewListener.onClickItem("event-bkarea-singleclick","",0);
    }

    public void clickSource() {
        // The toast uses the stored source even when "nosource" hid the row, because
        // updateSourceArea has already blanked the field in that case.
        video_source = SPStringUtil.checkNull(video_source);
        String source = video_source;
        if (source.contains("#@")) {
            source = source.replace("#@","");
        }
        ToastUtil.show("视频选自：" + source);
    }

    public void clickAutoNext() {
        String settingcaption = SettingEntity.settingKeyOfVideoAutoNext(SettingEntity.loadSubject());
        String content = SettingEntity.loadSettingItem(settingcaption);
        // Toggles between "auto" and empty for the subject's key and updates the icon at once,
        // without a full redraw. Two taps restore the original state.
        if (SPStringUtil.isEmpty(content)) {
            SettingEntity.saveSettingItem(settingcaption,"auto");
            if (iv_auto_next != null) iv_auto_next.setBackgroundResource(R.mipmap.icon_check_selected_green);
        }else{
            SettingEntity.saveSettingItem(settingcaption,"");
            if (iv_auto_next != null) iv_auto_next.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        }
    }

    public void clickMore() {
        // The caption, group, more, back and background taps only emit event flags. Without a
        // listener they have no effect.
        if (viewListener != null) viewListener.onClickItem("event-more","",0);
    }

    public void clickCaption() {
        if (viewListener != null) {
            viewListener.onClickItem("event-detail","",0);
        }
    }

    public void clickGroup() {
        if (viewListener != null) {
            viewListener.onClickItem("event-opengroup-singleclick","",0);
        }
    }

    public void clickEng1() {
        // Each sentence row opens the recording screen with its own sentence. An empty sentence is
        // ignored, although empty rows are hidden anyway.
        String text = sentence_1;
        text = SPStringUtil.checkNull(text);
        if (SPStringUtil.isEmpty(text)) return;

        SPViewUtil.openRecordHomeActivity(parent_activity,text);
    }

    public void clickEng2() {
        String text = sentence_2;
        text = SPStringUtil.checkNull(text);
        if (SPStringUtil.isEmpty(text)) return;

        SPViewUtil.openRecordHomeActivity(parent_activity,text);
    }

    public void clickEng3() {
        String text = sentence_3;
        text = SPStringUtil.checkNull(text);
        if (SPStringUtil.isEmpty(text)) return;

        SPViewUtil.openRecordHomeActivity(parent_activity,text);
    }

    public void clickBack() {
        if (viewListener != null) viewListener.onClickItem("event-page-back","",0);
    }

    public void clickLearnByFunnyVideo() {
        ToastUtil.show("有趣视频学口语");
    }

    public void clickLink() {

    }



    @Override
    public void onClick(View v) {
        try {
            // Dispatch is by view id. Exceptions from any handler are logged, so a failing tap
            // does not crash the view.
            switch (v.getId()) {
                case R.id.rl_auto_next:
                    clickAutoNext();
                    break;
                case R.id.rl_back:
                    clickBack();
                    break;
                case R.id.rl_range:
                    clickRange();
                    break;
                case R.id.rl_more:
                    clickMore();
                    break;
                case R.id.rl_caption:
                    clickCaption();
                    break;
                case R.id.rl_group:
                    clickGroup();
                    break;
                case R.id.rl_eng1:
                    clickEng1();
                    break;
                case R.id.rl_desc2:
                    clickEng2();
                    break;
                case R.id.rl_desc3:
                    clickEng3();
                    break;
                // The description text and both hide controls share one case, so tapping any of
                // them emits the same background-area event.
                case R.id.tv_desc://说明
                case R.id.iv_hide:
                case R.id.tv_hide:
                    clickBkArea();
                    break;
                case R.id.rl_source:
                    clickSource();
                    break;
                case R.id.rl_setting:
                    clickSetting();
                    break;
            }
        }catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Replaces any earlier listener. Only one receiver gets the event flags.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        viewListener = listener;
    }

    public boolean handleWhenBackKeydown() {
        // Always returns false, so a back key press is never handled by this view.
        return false;
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
