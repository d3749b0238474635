/*
 * A RelativeLayout for a listening exercise that splits `material_text` into a caption, up to
 * three subtitle lines and a description, and renders them behind an answer mask that
 * `is_show_answer` controls. `triggerUpdateUI` inflates the layout once, then parses on a worker
 * thread and renders on the UI thread through `parent_activity`. Marks for `sentence_eng` are read
 * and toggled in `SectionCardView` under the "listening" key and shown in an embedded
 * `MarkAreaView`. Most taps become event strings for the listener given to `setOnMyViewListener`,
 * while the auto-next tap saves a setting itself. Callers set the public fields before calling
 * `triggerUpdateUI`.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

/**
 *
 * 听力遮罩视图（可隐藏或展示答案）
 *
 */

public class MyMaskListeningView extends RelativeLayout implements View.OnClickListener {


    //---------------------------------父部件状态相关---------------------------------

    // 父部件activity和实体类
    public Activity parent_activity;

    // 是否展开答案
    public boolean is_show_answer = false;

    //外部必须传入句子实体现场
    public String sentence_eng;

    // 是否加标记
    public boolean is_marked = false;

    //---------------------------------视频数据相关---------------------------------

    public String material_text = "";
    /**
     * Only checked for the substring "nosource" in `updateSourceArea`. When present, the source
     * line is blanked whatever source string is passed in.
     */
    public String material_stat = "";

    /**
     * Taken from element 0 of the parsed `material_text`. It is reset to empty by `myStatInit`
     * before each parse.
     */
    private String video_caption = "";// 原文里的标题
    /**
     * Element 1 of the parsed `material_text`. It is parsed a second time with the same splitter
     * to fill `text_1` to `text_3`.
     */
    private String video_text = "";   // 原文里的字幕（一群文字）
    /**
     * Element 2 of the parsed `material_text`, passed through `SPLanguageUtil.adjustCharacter`
     * after parsing.
     */
    private String video_desc = "";   // 原文里的视频描述
    /**
     * Not cleared by `myStatInit`. It only changes through `updateSourceArea`, and
     * `updateTextArea` passes the current value back in, so it keeps the last value given.
     */
    private String video_source = ""; // 视频标识的来源

    // 分字幕的文字
    private List<String> text_list;
    /**
     * Only the first three entries of the split subtitle text are kept; any further entries are
     * not shown. An empty entry hides its row in `updateTextArea`.
     */
    String text_1 = "";
    String text_2 = "";
    String text_3 = "";

    //---------------------------------其他子部件区域---------------------------------

    // 底部标记功能区域
    private MarkAreaView mark_area_view;

    //---------------------------------临时数据区域---------------------------------

    public String marked_tag_selected = "";// 选择了标记的标签

    //---------------------------------业务数据区域---------------------------------

    // 重新定义接口
    private SPListenerHolder.onViewListener viewListener;




    //---------------------------------UI渲染区域分割线---------------------------------

    /**
     * 构造函数
     */
    public MyMaskListeningView(Context context) {
        // None of the constructors inflate the layout; child views are looked up lazily by
        // `initUI` on the first `triggerUpdateUI`.
        super(context);
    }

    public MyMaskListeningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMaskListeningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 触发刷新父UI（整理数据）
     */
    public void triggerUpdateUI() {

        // Any exception from inflation or from starting the update is logged and swallowed, so the
        // view may stay partly drawn without the caller knowing.
        try {
            //
            // 如果子部件尚未绘制完成，就优先绘制
            //
            if (null==rl_mark_area) {
                // `rl_mark_area` is the last view assigned in `initUI`, so a null value means
                // inflation has not completed. Inflating first matters because every render method
                // returns early while its views are null.
                initUI();
            }

            //
            //发送线程刷新数据
            //
            triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }

    /**
     * 当整理完数据之后，才进行界面渲染
     */
    private void updateUI() {
        // Each render step reads fields that `threadUpdateData` filled. The first exception skips
        // the remaining steps, for example the mark area when the text area throws.
        try {

            updateTopArea();
            updateTextArea();

            updateMarkAreaView();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }


    //---------------------------------主体界面部件---------------------------------

    // 顶部功能区域右边：返回图标
    private RelativeLayout rl_back;

    // 顶部功能区域右边：选择范围
    private RelativeLayout rl_setting;
    private TextView tv_setting;

    // 顶部功能区域右边：自动下一个
    private RelativeLayout rl_auto_next;
    private ImageView iv_auto_next;
    private TextView tv_auto_next;

    // 顶部功能区域右边：更多
    private RelativeLayout rl_more;

    // 标记区域：对勾
    private RelativeLayout rl_donetext;
    private ImageView iv_donetext;

    // 文字区域：标题
    private RelativeLayout rl_caption;
    private TextView tv_caption;

    //文字区域：字幕
    private RelativeLayout rl_eng1;
    private TextView tv_eng1;
    private RelativeLayout rl_desc2;
    private TextView tv_desc2;
    private RelativeLayout rl_desc3;
    private TextView tv_desc3;
    private RelativeLayout rl_answer;

    // 文字区域：描述
    private RelativeLayout rl_desc;
    private TextView tv_desc;

    // 文字区域：视频得到的标签
    private RelativeLayout rl_group;
    private TextView tv_group;

    // 文字区域：视频源介绍
    private RelativeLayout rl_source;
    private TextView tv_source;

    // 遮罩区域
    private RelativeLayout rl_hide;
    private ImageView iv_hide;

    // 标记区域
    private RelativeLayout rl_mark_area;


    /**
     * Safe to call repeatedly: once `rl_mark_area` is set, later calls return at once instead of
     * inflating a second copy of the layout into this view.
     */
    public void initUI() {

        if (null!=rl_mark_area) {
            // 说明已经绘制完成了
            return;
        }


        //
        //载入视图
        //
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.mymask_listening_view, this);

        //
        //返回图标
        //
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        // Each lookup is null-checked before a listener is attached, so a layout without a given
        // id just leaves that control inert.
        if (null!=rl_back) {
            rl_back.setVisibility(View.VISIBLE);
            rl_back.setOnClickListener(this);
        }

        //
        //选择范围图标
        //
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        if (null!=rl_setting) {
            rl_setting.setOnClickListener(this);
        }

        //
        //自动下一个的图标
        //
        iv_auto_next = (ImageView) findViewById(R.id.iv_auto_next);
        tv_auto_next = (TextView) findViewById(R.id.tv_auto_next);
        rl_auto_next = (RelativeLayout) findViewById(R.id.rl_auto_next);
        if (null!=rl_auto_next) {
            rl_auto_next.setOnClickListener(this);
        }

        //
        //更多的图标
        //
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        if (null!=rl_more) {
            rl_more.setOnClickListener(this);
        }


        //
        //标记区域
        //
        rl_donetext = (RelativeLayout) findViewById(R.id.rl_donetext);
        iv_donetext = (ImageView) findViewById(R.id.iv_donetext);

        //
        //标题
        //
        rl_caption = (RelativeLayout) findViewById(R.id.rl_caption);
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        if (null!=rl_caption) {
            // `rl_caption` and the three subtitle rows get this view as click listener, but
            // `onClick` has no case for their ids, so their taps reach the default branch.
            rl_caption.setOnClickListener(this);
        }

        //
        //字幕
        //
        rl_eng1 = (RelativeLayout) findViewById(R.id.rl_eng1);
        tv_eng1 = (TextView) findViewById(R.id.tv_eng1);
        rl_desc2 = (RelativeLayout) findViewById(R.id.rl_desc2);
        tv_desc2 = (TextView) findViewById(R.id.tv_desc2);
        rl_desc3 = (RelativeLayout) findViewById(R.id.rl_desc3);
        tv_desc3 = (TextView) findViewById(R.id.tv_desc3);
        rl_answer = (RelativeLayout) findViewById(R.id.rl_answer);
        if (null!=rl_eng1) {
            rl_eng1.setOnClickListener(this);
        }
        if (null!=rl_desc2) {
            rl_desc2.setOnClickListener(this);
        }
        if (null!=rl_desc3) {
            rl_desc3.setOnClickListener(this);
        }

        //
        //描述
        //
        rl_desc = (RelativeLayout) findViewById(R.id.rl_desc);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        // The listener goes on the `TextView` rather than `rl_desc`. In `onClick` it shares the
        // mask event with `iv_hide`.
        if (null!=tv_desc) {
            tv_desc.setOnClickListener(this);
        }

        //
        //标签
        //
        rl_group = (RelativeLayout) findViewById(R.id.rl_group);
        tv_group = (TextView) findViewById(R.id.tv_group);

        //
        //来源
        //
        rl_source = (RelativeLayout) findViewById(R.id.rl_source);
        tv_source = (TextView) findViewById(R.id.tv_source);
        if (null!=rl_source) {
            rl_source.setOnClickListener(this);
        }

        //
        //遮罩区域
        //
        iv_hide = (ImageView) findViewById(R.id.iv_hide);
        rl_hide = (RelativeLayout) findViewById(R.id.rl_hide);
        if (null!=iv_hide) {
            // `iv_hide` is wired for clicks, while `rl_hide` is only toggled between VISIBLE and
            // GONE by `updateTextArea`.
            iv_hide.setOnClickListener(this);
        }

        //
        //标记区域，也用来判断是否已经绘制完成
        //
        rl_mark_area = (RelativeLayout) findViewById(R.id.rl_mark_area);


    }


    //---------------------------------接口部分---------------------------------

    /* 发送线程刷新数据 */
    public void triggerUpdateData() {

        // With no activity there is no way to post back to the UI thread, so this path renders at
        // once without calling `threadUpdateData`. The parsed fields then keep whatever they last
        // held.
        if (null==parent_activity) {
            //
            //马上刷新界面
            //
            updateUI();
            return;
        } else {
            //
            //开启线程，略耗时
            //
            new Thread() {
                // A new thread is started on every call; several quick calls can overlap, and the
                // synchronized parse keeps them from interleaving.
                @Override
                public void run() {
                    try {
                        //
                        //开始耗时操作
                        //
                        threadUpdateData();

                    } catch(Exception e) {
                        // A failed parse is only logged. `updateUI` still runs below and shows
                        // whatever the fields hold, possibly the cleared values from `myStatInit`.
                        LogUtil.printError(e);
                    }


                    // The UI-thread hop is required because `updateUI` touches views that may only
                    // be changed on the main thread.
                    parent_activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {

                            updateUI();


                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 线程中更新数据
     */
    private synchronized void threadUpdateData()
    {

        //
        //数据总入口进行修正
        //
        material_text = SPStringUtil.checkNull(material_text);

        //
        //参数清理
        //
        myStatInit();

        //
        //提前解析原文信息（数组）
        //
        List<String> material_list = SPStringUtil.stringToList(material_text);
        // For empty or unparseable material, the fields stay as `myStatInit` left them: empty
        // strings and a null `text_list`. The text area then hides every subtitle row.
        if (null==material_list||material_list.size()==0) {
            return;
        }

        // Fields are filled by position. For example, a list of ["Title", "lines"] sets the
        // caption and `video_text` and leaves `video_desc` empty because there is no third
        // element.
        if (material_list.size()>0) {
            video_caption = SPStringUtil.checkNull(material_list.get(0));
        }
        if (material_list.size()>1) {
            video_text = SPStringUtil.checkNull(material_list.get(1));
        }


        // The subtitle block is split with the same `stringToList` as the outer material, so it
        // must carry its own nested list encoding.
        text_list = SPStringUtil.stringToList(video_text);
        if (null != text_list && text_list.size()>0) { text_1 = SPStringUtil.checkNull(text_list.get(0)); }
        if (null != text_list && text_list.size()>1) { text_2 = SPStringUtil.checkNull(text_list.get(1)); }
        if (null != text_list && text_list.size()>2) { text_3 = SPStringUtil.checkNull(text_list.get(2)); }


        // The description is read after the subtitles are split, but the order has no effect since
        // both read the same `material_list`.
        if (material_list.size()>2) {
            video_desc = SPStringUtil.checkNull(material_list.get(2));
        }


        video_desc = SPLanguageUtil.adjustCharacter(video_desc);


    }


    /**
     * 每次单独启动线程刷新，先要参数清理
     */
    private void myStatInit()
    {
        // `video_source` and `material_stat` are deliberately left alone here; only values derived
        // from `material_text` are reset.
        video_caption = "";
        video_text = "";
        video_desc = "";

        text_list = null;
        text_1 = "";
        text_2 = "";
        text_3 = "";

    }


    /**
     * 更新顶部区域
     */
    public void updateTopArea()
    {
        // All three views must exist, otherwise nothing in the top area is updated.
        if (null==tv_setting
                ||null==rl_setting
                ||null==iv_auto_next) {
            return;
        }

        rl_setting.setVisibility(View.VISIBLE);


        //
        //根据设置提取出当前的听力级别
        //
        String range_name = analyzeSettingCaption();
        range_name = SPStringUtil.checkNull(range_name);
        if (SPStringUtil.isEmpty(range_name)) {
            // `analyzeSettingCaption` always returns one of two level names, so the label normally
            // takes the bracketed form.
            tv_setting.setText("选择范围");
        } else {
            tv_setting.setText("选择范围（"+range_name+"）");
        }

        //
        //自动下一个的设定
        //
        String setting_auto_next= SettingEntity.loadSettingItem(SettingEntity.settingKeyOfVideoAutoNext(SettingEntity.loadSubject()));

        // Any non-empty stored value counts as auto-next on. `clickAutoNext` writes "auto" or ""
        // for the current subject's key.
        if (SPStringUtil.isEmpty(setting_auto_next)) {
            if (null!=iv_auto_next) {
                iv_auto_next.setBackgroundResource(R.mipmap.icon_check_normal_gray);
            }

        } else {
            if (null!=iv_auto_next) {
                iv_auto_next.setBackgroundResource(R.mipmap.icon_check_selected_green);
            }

        }

    }

    /**
     * 根据当前科目的设定来解析区间名字
     */
    private String analyzeSettingCaption()
    {

        // 判断是基础听力还是提高听力
        if (SettingEntity.isBasicLevelForListening(SettingEntity.loadSubject())) {
            // The level comes from the current subject's listening setting, reloaded on every
            // call.
            return "初级听力";
        } else {
            return "提高级听力";
        }

    }


    /**
     * 更新文字区域
     */
    public synchronized void updateTextArea()
    {

        // Rendering is skipped entirely unless every listed view was found. The method shares the
        // object lock with `threadUpdateData`, so it waits for an ongoing parse.
        if (null==tv_caption
                ||null==rl_eng1
                ||null==tv_eng1
                ||null==rl_desc2
                ||null==tv_desc2
                ||null==rl_desc3
                ||null==tv_desc3
                ||null==rl_answer
                ||null==rl_hide
                ||null==rl_desc
                ||null==tv_desc) {
            return;
        }

        //
        //视频的标题
        //
        if (SPStringUtil.isEmpty(material_text)) {
            // Caption visibility depends on `material_text`, not on `video_caption`. Non-empty
            // material whose first element is empty still shows an empty caption view.
            tv_caption.setVisibility(View.GONE);
        } else {
            tv_caption.setVisibility(View.VISIBLE);
        }
        tv_caption.setText(video_caption);


        // Each subtitle row is hidden and its text cleared when empty, so stale text from a
        // previous sentence never lingers in a gone row.
        if (SPStringUtil.isEmpty(text_1)) {
            rl_eng1.setVisibility(View.GONE);
            tv_eng1.setText("");
        } else {
            rl_eng1.setVisibility(View.VISIBLE);
            tv_eng1.setText(text_1);
        }
        if (SPStringUtil.isEmpty(text_2)) {
            rl_desc2.setVisibility(View.GONE);
            tv_desc2.setText("");
        } else {
            rl_desc2.setVisibility(View.VISIBLE);
            tv_desc2.setText(text_2);
        }
        if (SPStringUtil.isEmpty(text_3)) {
            rl_desc3.setVisibility(View.GONE);
            tv_desc3.setText("");
        } else {
            rl_desc3.setVisibility(View.VISIBLE);
            tv_desc3.setText(text_3);
        }

        //
        //更新遮罩功能
        //
        if (is_show_answer) {
            // With the answer shown, the caption and the answer block become visible and the mask
            // is removed.
            rl_caption.setVisibility(View.VISIBLE);
            rl_answer.setVisibility(View.VISIBLE);
            rl_hide.setVisibility(View.GONE);
        } else {
            //
            //使用INVISIBLE，保留占位
            //
            rl_caption.setVisibility(View.INVISIBLE);
            rl_answer.setVisibility(View.INVISIBLE);
            // The mask covers the answer area while its content stays INVISIBLE, keeping the
            // layout height the same in both states.
            rl_hide.setVisibility(View.VISIBLE);
        }


        //
        //描述
        //
        String tmp_desc = SPStringUtil.checkNull(video_desc);
        tv_desc.setText(tmp_desc);
        // The description only appears when the answer is shown and there is text. Its text is
        // still set while hidden, so toggling needs no re-parse.
        if (is_show_answer&&!SPStringUtil.isEmpty(tmp_desc)) {
            rl_desc.setVisibility(View.VISIBLE);
        } else {
            rl_desc.setVisibility(View.GONE);
        }




        //
        //来源
        //
        updateSourceArea(video_source);

    }

    //
    //根据传过来的数据来更改UI
    //
    public void updateSourceArea(String tmp_video_source)
    {
        //
        //修正数据
        //
        video_source = SPStringUtil.checkNull(tmp_video_source);
        // This normalises `material_stat` in place, so a null stat becomes "" for later calls as
        // well.
        material_stat = SPStringUtil.checkNull(material_stat);

        if (material_stat.contains("nosource")) {
            video_source = "";
        }

        // The result starts empty and is filled from `video_source` only when the source is
        // non-empty.
        String tmp_video_source_str = "";

        //
        //通过对比，可以临时拼凑出文本来
        //
        if (SPStringUtil.isEmpty(video_source)) {
            tmp_video_source_str = "";
        } else {

            //
            // 解析出来源，比如 "cctv#@cctv_title#cctv.com"
            // 只显示来源：cctv就行
            //

            if (SPStringUtil.isEmpty(tmp_video_source_str)) {
                // 前面的内容没有的话，直接加上
                tmp_video_source_str = video_source;
            }

        }

        // Only the part before the first "#@" is displayed, while `clickSource` builds its toast
        // from the whole string.
        if (tmp_video_source_str.contains("#@")) {
            tmp_video_source_str = SPStringUtil.analyzeFirstStringPart(tmp_video_source_str, "#@");
        }
        tv_source.setText(tmp_video_source_str);
        // Like the description, the source line is shown only when the answer is shown and the
        // text is non-empty.
        if (is_show_answer && !SPStringUtil.isEmpty(tmp_video_source_str)) {
            rl_source.setVisibility(View.VISIBLE);
        } else {
            rl_source.setVisibility(View.GONE);
        }

    }


    /**
     * 底部标记区域
     */
    public void updateMarkAreaView()
    {

        // The mark widget is bound on first use. If the layout lacks `mark_area_view`, marking is
        // silently unavailable.
        if (null==mark_area_view) {
            initMarkAreaView();
            if (null==mark_area_view) {
                return;
            }
        }

        // 可能句子还未得到合适的赋值
        if (SPStringUtil.isEmpty(sentence_eng)) {
            // A sentence is required because all mark lookups are keyed by `sentence_eng`. Without
            // it the whole mark area is hidden.
            rl_mark_area.setVisibility(View.GONE);
            return;
        }
        rl_mark_area.setVisibility(View.VISIBLE);

        // 根据情况优化标记样式
        boolean flag_master = SectionCardView.isMaster("listening", sentence_eng);
        // The four mark kinds are queried separately and may all be true at once. Each query uses
        // the "listening" category with the sentence as key.
        boolean flag_simple =  SectionCardView.isSimple("listening", sentence_eng);
        boolean flag_part = SectionCardView.isPart("listening", sentence_eng);
        boolean flag_focus = SectionCardView.isFocus("listening", sentence_eng);

        mark_area_view.isMaster = flag_master;
        mark_area_view.isSimple = flag_simple;
        mark_area_view.isPart = flag_part;
        mark_area_view.isFocus = flag_focus;

        //
        // 任意一种标记存在即视为已标记
        //
        if (flag_master || flag_simple || flag_part || flag_focus) {
            // `is_marked` is only refreshed here, so it reflects the marks as of the last
            // `updateMarkAreaView` call.
            is_marked = true;
        } else {
            is_marked = false;
        }

        // These widget options are set before every refresh: tags hidden, four buttons, and "句" as
        // the done suffix.
        mark_area_view.is_show_tag = false;
        mark_area_view.is_four_button = true;
        mark_area_view.done_suffix = "句";

        // 小部件自己更新
        mark_area_view.updateUI();

        //
        //上面四块标记是否完成了，中间的勾勾样式变化
        //
        ParagraphAreaAdapter.updateDoneTextAreaBy4(rl_donetext, iv_donetext, flag_master, flag_simple, flag_part, flag_focus);
    }

    /**
     * 初始化标记区域小部件
     */
    private void initMarkAreaView() {

        // The widget receives `parent_activity` only once, here. Setting this view's
        // `parent_activity` later does not reach the widget.
        mark_area_view = (MarkAreaView) this.findViewById(R.id.mark_area_view);
        if (null==mark_area_view) {
            return;
        }

        //
        //设置父部件activity
        //
        mark_area_view.parent_activity = parent_activity;

        //
        //监听回调
        //
        mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener()
        {
            @Override
            public void onClickItem(String params, String params2, int params3) {
                // Widget callbacks are routed through the public dispatcher so that callers can
                // trigger the same actions directly.
                clickItemByMarkAreaView(params, params2, params3);
            }
        });

    }
    /**
     * Only the four single-click mark events are handled; null, empty or unknown event names are
     * ignored.
     */
    public void clickItemByMarkAreaView(String params, String params2, int params3) {

        params = SPStringUtil.checkNull(params);
        if (SPStringUtil.isEmpty(params)) {
            return;
        }
        if (params.equals("event-master-singleclick")) {
            clickMarkMaster();
        } else if (params.equals("event-simple-singleclick")) {
            clickMarkSimple();
        } else if (params.equals("event-part-singleclick")) {
            clickMarkPart();
        } else if (params.equals("event-focus-singleclick")) {
            clickMarkFocus();
        }

    }
    /**
     * Each mark click toggles the stored mark, then redraws the mark area so the buttons and the
     * done tick match the new state.
     */
    private void clickMarkMaster() {
        SectionCardView.clickMaster("listening", sentence_eng);
        updateMarkAreaView();
    }
    private void clickMarkSimple() {
        SectionCardView.clickSimple("listening", sentence_eng);
        updateMarkAreaView();
    }
    private void clickMarkPart() {
        SectionCardView.clickPart("listening", sentence_eng);
        updateMarkAreaView();
    }
    private void clickMarkFocus() {
        SectionCardView.clickFocus("listening", sentence_eng);
        updateMarkAreaView();
    }


    //---------------------------------点击功能绑定----------------------------

    //隐藏答案
    public void hideAnswer() {
        // Only the text area is redrawn; the top and mark areas do not depend on `is_show_answer`.
        is_show_answer = false;
        updateTextArea();
    }

    //显示答案
    public void showAnswer() {
        is_show_answer = true;
        updateTextArea();
    }

    //点击选择范围
    public void clickSetting()
    {
        // Opening the range chooser is left to the parent through the "event-show-range" event.
        // With no listener set, the tap does nothing.
        if (viewListener!=null) {
            viewListener.onClickItem("event-show-range", "", 0);
        }
    }

    //点击遮罩
    public void clickBkArea()
    {
        if (viewListener!=null) {
            viewListener.onClickItem("event-bkarea-singleclick", "", 0);
        }
    }

    //点击出处
    public void clickSource()
    {
        // The toast keeps every part and simply drops the "#@" separators, so "a#@b" is shown as
        // "ab".
        video_source = SPStringUtil.checkNull(video_source);
        String tmp_str_source = video_source;
        if (video_source.contains("#@")) {
            tmp_str_source = video_source.replace("#@", "");
        }
        ToastUtil.show("视频选自："+tmp_str_source);
    }

    //点击是否自动下一个
    public void clickAutoNext()
    {

        //
        //原先的设定是什么样的
        //
        String setting_key = SettingEntity.settingKeyOfVideoAutoNext(SettingEntity.loadSubject());
        // The toggle reads the current subject's stored value and writes the opposite. It updates
        // the icon directly instead of redrawing the top area.
        String setting_auto_next = SettingEntity.loadSettingItem(setting_key);
        if (SPStringUtil.isEmpty(setting_auto_next)) {
            SettingEntity.saveSettingItem(setting_key,
                    "auto");
            if (null!=iv_auto_next) {
                iv_auto_next.setBackgroundResource(R.mipmap.icon_check_selected_green);
            }
        } else {
            SettingEntity.saveSettingItem(setting_key,
                    "");
            if (null!=iv_auto_next) {
                iv_auto_next.setBackgroundResource(R.mipmap.icon_check_normal_gray);
            }
        }

    }

    // 点击：更多
    public void clickMore() {
        if (viewListener!=null) {
            viewListener.onClickItem("event-more", "", 0);
        }
    }

    // 点击：后退
    public void clickBack() {
        if (viewListener!=null) {
            viewListener.onClickItem("event-page-back", "", 0);
        }
    }


    //---------------------------------点击事件监听---------------------------------

    @Override
    public void onClick(View v) {

        try {
            // Taps are dispatched by view id, and any exception from a handler is logged rather
            // than propagated.
            switch (v.getId()) {

                // back的功能
                case R.id.rl_back:
                    clickBack();
                    break;

                // setting的功能
                case R.id.rl_setting:
                    clickSetting();
                    break;

                // auto_next的功能
                case R.id.rl_auto_next:
                    clickAutoNext();
                    break;

                // more的功能
                case R.id.rl_more:
                    clickMore();
                    break;

                // 点击遮罩或描述的功能
                case R.id.iv_hide:
                // The mask image and the description text raise the same event, leaving it to the
                // parent to decide what that tap does.
                case R.id.tv_desc:
                    clickBkArea();
                    break;

                // 点击来源的功能
                case R.id.rl_source:
                    clickSource();
                    break;

                // Wired views without a case here, such as the caption and subtitle rows, end up
                // in this branch and do nothing.
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }


    //---------------------------------传递信息给父部件---------------------------------

    public void setOnMyViewListener (SPListenerHolder.onViewListener tmp_viewListener)
    {
        // Replaces any earlier listener. Passing null silences every event that goes to the
        // parent.
        viewListener = tmp_viewListener;
    }


    //---------------------------------背后部件部分---------------------------------


    /**
     * 处理back后退键
     * @return 是否已处理
     */
    public boolean handleWhenBackKeydown() {
        // Always returns false, so a host that asks this view first still handles the back key
        // itself.
        return false;
    }


    /* 回调函数forward================================================================ */

    public void onDestroy() {
    }

    /**
     * Lifecycle forwarding hooks; this one and `onResume` keep no state and have empty bodies.
     */
    public void onPause() {
    }

    public void onResume() {
    }

}
