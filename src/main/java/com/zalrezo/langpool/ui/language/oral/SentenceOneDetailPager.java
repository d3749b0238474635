/*
 * Shows one sentence at a time for a course section, with an optional full-screen list of all the
 * section's sentences layered in the same pager. Callers set the public parameter fields and then
 * call updatePagerUI. That call finds each child view the first time it is needed, copies the
 * fields into it and asks it to redraw. The full list opens only when the single-sentence view
 * reports "event-allsentence-singleclick", and the back key closes it again. Other clicks go out
 * through the view listener, while audio and hide-example events from the list go out through the
 * list listener. Lifecycle and audio calls reach whichever child views already exist.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.book.SectionHomeSentenceAllView;
import com.zalrezo.langpool.ui.language.book.SectionHomeSentenceOneView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SentenceOneDetailPager extends BasePager {
    // 参数
    public String section_id, section_caption_simple;
    public BookSectionEntity section_entity;
    public String chapter_id, chapter_caption, chapter_caption_with_seq;
    public String expression_list_text;
    /**
     * Both lists are handed to the full-screen list view on each of its updates; the
     * single-sentence view never receives them.
     */
    public List<ParagraphBean> paragraph_list_by_all, paragraph_list_by_module;
    /**
     * Given to the single-sentence view only when is_bookhome_mode is false.
     */
    public List<OutlineBean> profile_list;
    public int page_total = 3, page_seq = 1; // 页码参数
    public String section_statistic_hint; // 课程统计信息
    public boolean is_need_done_area = false; // 是否需要显示done标识
    public boolean is_show_answer = false; // 是否自动显示答案
    public Activity parent_activity;

    // 控件
    private RelativeLayout rl_pager;
    public SectionHomeSentenceAllView section_sentence_all_view; // 整课例句列表
    public SectionHomeSentenceOneView section_sentence_one_view; // 例句（单个）界面

    // 回调
    private SPListenerHolder.onViewListener viewListener;
    /**
     * Read once, when the full-screen list is first created, and wrapped by SPViewUtil at that
     * point; setting it after the list exists has no effect on that list.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    /**
     * Looked up at the moment each list event fires, so it may be set before or after the list is
     * created.
     */
    private SectionHomeSentenceAllView.onMyListener listener;

    // 状态
    private boolean is_show_sentence_all = false;
    /**
     * Passed to the single-sentence view as seq_selected_profile, and only outside bookhome mode.
     */
    public int seq_selected = 0;
    public boolean is_bookhome_mode = true, is_modulevideo_mode = false;

    public SentenceOneDetailPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.sentence_home_detail_pager, null);
        return view;
    }

    /**
     * Only the root layout is looked up here; the child views are found lazily on the first
     * updatePagerUI, so a pager that is never updated never touches them.
     */
    @Override
    public void initData() {
        try {
            if (rl_pager==null) {
                this.initUI();
            }
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /////////////////////////////////////////////////// 对外接口
    @Override
    public void updateUI (PagerParamBean pagerparambean, boolean is_show) {

    }

    /**
     * 只是仅仅更新ui
     */
    @Override
    public void updatePagerUI () {
        try {
            if (rl_pager==null) {
                this.initUI();
            }
            // The single view is refreshed on every call, and the full list only while it is
            // showing, so data set while the list is hidden reaches it when it is next opened.
            updateSectionSentencePageArea();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    ///////////////////////////////////////////////// 基本控件初始化
    /**
     * 控件基本初始化
     */
    public void initUI() {
        // Guard so repeated calls from initData and updatePagerUI look the root up only once.
        if (rl_pager !=null)
            return;

        rl_pager = (RelativeLayout)this.$(R.id.rl_pager);
    }

    ///////////////////////////////////////////////////// 整课例句列表
    /**
     * 更新/初始化 当前页 整课例句列表
     */
    private void updateSectionSentencePageArea () {
        this.updateSectionSentenceOneView();
        if (is_show_sentence_all)
            this.updateSectionSentenceAllView();
    }

    /** 更新/初始化 例句（单个）界面 */
    private void updateSectionSentenceOneView () {
        // If the layout has no such view, the update is dropped silently and no further fields are
        // copied.
        if (section_sentence_one_view==null) {
            this.initSectionSentenceOneView();
            if (section_sentence_one_view==null)
                return;
        }

        section_sentence_one_view.is_bookhome_mode = is_bookhome_mode;
        section_sentence_one_view.is_modulevideo_mode = is_modulevideo_mode;
        // In bookhome mode the pager's own profile_list is never passed down. The child's list is
        // cleared only when the section changes: if the child holds section "A" and the pager now
        // holds "B", its list becomes null; if both hold "A", the list is kept. section_id goes
        // through checkNull before equals is called on it.
        if (is_bookhome_mode) {
            section_id = SPStringUtil.checkNull(section_id);
            if (!section_id.equals(section_sentence_one_view.section_id)) {
                section_sentence_one_view.profile_list = null;
            }
        } else {
            section_sentence_one_view.profile_list = profile_list;
            section_sentence_one_view.seq_selected_profile = seq_selected;
        }
        // These fields are copied on every update rather than once at creation, so changes the
        // caller makes between updates reach the child before triggerUpdateUI runs.
        section_sentence_one_view.section_id = this.section_id;
        section_sentence_one_view.section_entity = this.section_entity;
        section_sentence_one_view.is_need_mark_area = this.is_need_done_area;
        section_sentence_one_view.is_show_answer = this.is_show_answer;
        section_sentence_one_view.triggerUpdateUI();
    }

    /** 初始化 例句（单个）界面 */
    private void initSectionSentenceOneView () {
        section_sentence_one_view = (SectionHomeSentenceOneView)this.$(R.id.section_sentence_one_view);
        if (section_sentence_one_view==null)
            return;

        // 填充属性
        section_sentence_one_view.parent_activity = this.parent_activity;
        section_sentence_one_view.setting_module = "sectionhome-oral-sentenceone";

        // The child's clicks are routed through clickItemBySentenceOneView, so the pager can
        // consume the open-list tag before anything reaches viewListener.
        section_sentence_one_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String tag, String str_value, int int_value) {
                clickItemBySentenceOneView(tag, str_value, int_value);
            }
        });
    }

    /**
     * 点击 例句（单个）界面 中的某个控件
     */
    public void clickItemBySentenceOneView(String tag, String str_param, int int_param) {
        // Null or empty tags are dropped. The single-click event for the full sentence list opens
        // that list and stops here. Every other tag is forwarded unchanged to viewListener, if one
        // is set.
        tag = SPStringUtil.checkNull(tag);
        if (SPStringUtil.isEmpty(tag))
            return;
        if (tag.equals("event-allsentence-singleclick")) { // 该事件不向外传递
            showSectionSentenceAllView();
            return;
        }
        if (viewListener!=null) {
            viewListener.onClickItem(tag, str_param, int_param);
        }
    }

    ////////////////////////////////////////////// 满屏句子命令
    /**
     * 调出满屏句子的界面
     */
    private void showSectionSentenceAllView () {
        // Repeated open clicks while the list is already visible do nothing.
        if (is_show_sentence_all)
            return;
        is_show_sentence_all = true;
        this.updateSectionSentenceAllView();
    }

    /**
     * 隐藏满屏句子
     */
    private void hideSectionSentenceAllView () {
        // The list's audio is stopped before it is hidden. The view is kept rather than released,
        // so reopening it only makes it visible again and refreshes its data.
        is_show_sentence_all = false;
        if (section_sentence_all_view !=null) {
            section_sentence_all_view.stopAudio();
            section_sentence_all_view.setVisibility(View.GONE);
        }
    }

    /**
     * 更新/初始满屏句子的界面
     */
    private void updateSectionSentenceAllView () {
        if (section_sentence_all_view==null) {
            this.initSectionSentenceAllView();
            if (section_sentence_all_view==null)
                return;
        }

        // Visibility is set on every update because hiding only sets the view to GONE.
        section_sentence_all_view.setVisibility(View.VISIBLE);
        section_sentence_all_view.section_entity = this.section_entity;
        section_sentence_all_view.section_id = this.section_id;
        section_sentence_all_view.paragraph_list_by_all = this.paragraph_list_by_all;
        section_sentence_all_view.paragraph_list_by_module = this.paragraph_list_by_module;
        section_sentence_all_view.updateUI();
    }

    /**
     * 初始化 满屏句子的界面
     */
    private void initSectionSentenceAllView () {
        section_sentence_all_view = (SectionHomeSentenceAllView)this.$(R.id.section_sentence_all_view);
        if (section_sentence_all_view==null)
            return;

        // 填充属性
        section_sentence_all_view.parent_activity = this.parent_activity;

        // The wrapped listener is built from the value of snapshotlistener at this moment.
        ParagraphAreaView.onSnapshotListener d = SPViewUtil.createSnapshotListner(snapshotlistener);
        section_sentence_all_view.setOnSnapshotListener(d);

        // Each event is forwarded only if listener is set at that time; otherwise it is dropped.
        section_sentence_all_view.setOnMyListener(new SectionHomeSentenceAllView.onMyListener() {
            @Override
            public void onStartAudioPlay() {
                if (listener !=null)
                    listener.onStartAudioPlay();
            }

            @Override
            public void onSetHideExample(boolean is_hide_chinese, boolean is_hide_english) {
                if (listener !=null)
                    listener.onSetHideExample(is_hide_chinese, is_hide_english);
            }

            @Override
            public void onClickExampleAudio(int seq) {
                if (listener !=null)
                    listener.onClickExampleAudio(seq);
            }
        });
    }

    ///////////////////////////////////////////// 页面备注
    /**
     * 选择自动播放音频
     */
    public void clickAutoAudioPlay(boolean is_play) {
        // Auto-play applies only to the single-sentence view and is ignored while the full list is
        // open.
        if (is_show_sentence_all)
            return;
        if (section_sentence_one_view==null)
            return;
        section_sentence_one_view.clickAutoAudioPlay(is_play);
    }

    private void clickMore() {

    }

    // 点击页面备注条
    private void clickPageHintBar() {

    }

    ///////////////////////////////////////////// 加载与切换
    /**
     * 返回上一页
     */
    private void clickBack() {
        // Reports a back request to the owner through the same listener and tag channel used for
        // child clicks.
        if (viewListener!=null) {
            viewListener.onClickItem("event-page-back", "", 0);
        }
    }

    /**
     * 设置页面可见性
     */
    @Override
    public void setPagerVisibility(int visibility) {
        // Before initUI has found the root layout, visibility requests are ignored.
        if(rl_pager != null){
            rl_pager.setVisibility(visibility);
        }
    }

    /**
     * 回到顶部
     */
    public void goTop() {
        if (section_sentence_all_view !=null) {
            section_sentence_all_view.goTop();
        }
    }

    /**
     * 针对数据内容更新，通知child也更新
     */
    public void onNotifyDataSetChanged() {
        // A data change refreshes the list but only stops audio in the single view; that view is
        // redrawn on the next updatePagerUI.
        if (section_sentence_all_view !=null) {
            section_sentence_all_view.onNotifyDataSetChanged();
        }
        if (section_sentence_one_view!=null) {
            section_sentence_one_view.stopAudio();
        }
    }

    /**
     * 停止webview运行
     */
    @Override
    public void stopWebView() {

    }

    ////////////////// 对外接口命令
    /**
     * 停止音频播放
     */
    public void stopAudio () {
        if (section_sentence_all_view !=null) {
            section_sentence_all_view.stopAudio();
        }
        if (section_sentence_one_view!=null) {
            section_sentence_one_view.stopAudio();
        }
    }

    /**
     * 在主activity中，接收到back按键后，的处理
     */
    public boolean handleWhenBackKeydown() {
        // Returns true when the back press was used up by closing the full list, so the caller
        // should not go back any further.
        if (is_show_sentence_all) {
            this.hideSectionSentenceAllView();
            return true;
        }
        return false;
    }

    public void handleWhenOpenNewActivity () {

    }

    /**
     * 在resume中调用，恢复子界面
     */
    @Override
    public void onResume() {
        // Resume runs the base class first and then the children, while pause and destroy stop the
        // children before the base class.
        super.onResume();
        if (section_sentence_all_view !=null) {
            section_sentence_all_view.onResume();
        }
        if (section_sentence_one_view!=null) {
            section_sentence_one_view.onResume();
        }
    }

    /**
     * 在pause中调用，暂停子界面
     */
    @Override
    public void onPause() {
        if (section_sentence_all_view !=null) {
            section_sentence_all_view.onPause();
        }
        if (section_sentence_one_view!=null) {
            section_sentence_one_view.onPause();
        }
        super.onPause();
    }

    /**
     * 销毁子界面
     */
    @Override
    public void onDestroy() {
        if (section_sentence_all_view !=null) {
            section_sentence_all_view.onDestroy();
        }
        if (section_sentence_one_view!=null) {
            section_sentence_one_view.onDestroy();
        }
        super.onDestroy();
    }

    ////////////////////////////////////////////// 点击
    @Override
    public void onClick(View view) {
        try {
            view.getId();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener d) {
        this.viewListener = d;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener d) {
        this.snapshotlistener = d;
    }

    public void setOnMyListener(SectionHomeSentenceAllView.onMyListener d) {
        this.listener = d;
    }
}
