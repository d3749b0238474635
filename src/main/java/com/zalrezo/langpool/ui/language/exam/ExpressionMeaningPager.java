/*
 * Shows one expression at a time, either as a cover card or as a full meaning view, with an
 * optional embedded video area and a title bar above it. The host sets the public fields and calls
 * updatePagerUI, which binds the layout's views once and then refreshes. When parent_activity is
 * set, a background thread computes the key, the portrait analysis, the video paragraphs and the
 * picture map, and then posts updateUIWithoutData back to the UI thread to push that state into
 * the title, the child views and the player. Clicks from the child views come back as string event
 * codes; they are handled here or passed on to viewListener, and moving to another expression
 * resets the per-expression state before refreshing again.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host fills the public fields (list, index, key, beans, flags, parent_activity) before
 * calling updatePagerUI; the pager copies them into the child views on every refresh rather than
 * sharing them.
 */
public class ExpressionMeaningPager extends BasePager {
    /**
     * Re-read from the saved setting for the current subject on every updateUIWithoutData, and
     * flipped and saved by clickMore, so a host that writes it directly is overridden on the next
     * refresh.
     */
    private boolean is_show_video = false;
    public int page_total = 2; //模型总页数
    public int page_seq = 0;
    private boolean is_show_webmask = true;
    /**
     * Selects which child sits in rl_page_container: true for the full meaning view, false for the
     * cover view. clickShowAnswer flips it, and it also decides whether the video subtitle is
     * shown.
     */
    public boolean is_show_allview = false;
    /**
     * Read by markExpressionWhenAllView: when true, is_show_allview is kept true after marking
     * instead of falling back to the cover.
     */
    public boolean is_always_allview = false;
    public boolean is_show_next = true;

    public String my_family;
    public String my_mode = "";

    public String section_selected;
    public String section_id = "";
    /**
     * Index source for seq_selected; it is used only when is_use_expressionlist is true.
     * threadUpdateData resets an out-of-range index to 0, and to -1 when the list is null or
     * empty.
     */
    public List<String> expression_list;
    public int seq_selected = 0;
    public ExpressionBean expression_bean;
    public String exam_subject; //考试科目
    public CommonUnitBean introduction_unit;

    /**
     * One-based position text built in threadUpdateData, e.g. seq_selected 2 in a list of 5 gives
     * "3/5", and an empty list gives "0/0". It is rebuilt only in list mode, so otherwise it keeps
     * whatever the host set.
     */
    public String title_seq_hint;
    public String title_video_hint;
    /**
     * Replaced with a fresh list on each background load. updateMyVideoView pads it with a
     * placeholder when it is empty, and the same list object is then handed to both the player and
     * the full meaning view.
     */
    private List<ParagraphBean> paragraph_list_by_video;
    public String range_caption;
    public String range_selected;
    public String unit_id;
    public String unit_caption;

    public String source_type;

    /**
     * Parsed from the chinese-english picture file on every data load; it is null when reading or
     * parsing fails.
     */
    private Map<String, String> vocabulary_media_map;

    /**
     * True means the pager derives expression_key from expression_list and advances on its own.
     * False means expression_key is taken as set and "simple"/"focus" marks are forwarded to
     * viewListener for the host to act on.
     */
    public boolean is_use_expressionlist = false;
    public String expression_key;
    /**
     * Analysis result for the current expression. threadUpdateData creates one if it is null, but
     * sets it back to null when the list is empty or the index was reset, and a null bean skips
     * analysis altogether.
     */
    public ParagraphBean portrait_bean;

    /**
     * Set on the background thread by analyzeVideoList and forced false in updateMyVideoView when
     * the video list is empty. It chooses the title icon.
     */
    private boolean is_has_video = true;
    public boolean is_need_done_area = true;
    public boolean is_need_bottom_gap = true;

    /**
     * Created lazily. A non-null parent_activity on this view marks that it is currently added to
     * rl_page_container: clickShowAnswer clears it on removal, and updateExpressionMeaningView
     * re-adds the view when it finds it null.
     */
    public ExpressionMeaningView meaning_view;
    /**
     * Follows the same attach rule as meaning_view, using its parent_activity as the attached
     * marker.
     */
    public ExpressionCoverView cover_view;
    //总Activity
    public Activity parent_activity;


    public ExpressionMeaningPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        // Inflated with the application context rather than the activity.
        View view = View.inflate(MyApplication.getContext(), R.layout.expression_meaning_pager, null);
        return view;
    }

    @Override
    public void initData() {
        // Does nothing once rl_pager is bound, so repeated calls don't bind the views again. Any
        // exception is logged, not thrown.
        try {
            if(null != rl_pager) {
                return;
            }
            initUI();
        }catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        // Views are bound on the first call; after that every call only reloads the data and
        // redraws.
        if(null != rl_pager) {

        }else {
            initUI();
        }
        triggerUpdateData();
    }

    /**
     * Must run on the UI thread. The order matters: the title is set first, then the child view,
     * then the video view, whose updateTitleSuffx redraws the title again with the icon that
     * matches is_has_video.
     */
    public void updateUIWithoutData() {
        try {
            is_show_video = SettingEntity.isShowExpressionHomeVideo(SettingEntity.loadSubject());
            updateTitleArea();
            updateExpressionMeaningView();
            updateMyVideoView();
        }catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateAudioOnceManageEntity() {
        if(null != meaning_view) {
            meaning_view.updateAudioOnceManageEntity();
        }
    }

    private RelativeLayout rl_pager; //总页面
    private RelativeLayout rl_title;
    private RelativeLayout rl_title_bk;
    private RelativeLayout rl_back;
    private RelativeLayout rl_more;
    private TextView tv_desc;
    private TextView tv_seq;
    private ImageView iv_more;
    private LinearLayout ll_pagehint_bar;
    private TextView tv_page1;
    private TextView tv_page2;
    private TextView tv_page3;
    private RelativeLayout rl_title_bar;
    private RelativeLayout rl_video;
    private TextView tv_video_hint;
    private RelativeLayout rl_page_container;
    /**
     * Looks up each view by id through $; it is idempotent because rl_pager is the guard checked
     * first.
     */
    public void initUI() {
        if(null != rl_pager) {
            return;
        }
        rl_pager = (RelativeLayout)$(R.id.rl_pager);
        //--定义标题
        rl_title = (RelativeLayout)$(R.id.rl_title);
        rl_title_bk = (RelativeLayout)$(R.id.rl_title_bk);
        rl_back = (RelativeLayout)$(R.id.rl_back);
        rl_more = (RelativeLayout)$(R.id.rl_more);
        tv_desc = (TextView)$(R.id.tv_desc);
        tv_seq = (TextView)$(R.id.tv_seq);
        iv_more = (ImageView)$(R.id.iv_more);
        // Back and more clicks both reach onClick, which dispatches on the view id.
        if(null != rl_back) { rl_back.setOnClickListener(this); }
        if(null != rl_more) { rl_more.setOnClickListener(this); }

        //--定义页面提示区
        ll_pagehint_bar = (LinearLayout)$(R.id.ll_pagehint_bar);
        tv_page1 = (TextView)$(R.id.tv_page1);
        tv_page2 = (TextView)$(R.id.tv_page2);
        tv_page3 = (TextView)$(R.id.tv_page3);

        //--定义视频区
        rl_title_bar = (RelativeLayout)$(R.id.rl_title_bar);
        rl_video = (RelativeLayout)$(R.id.rl_video);
        tv_video_hint = (TextView)$(R.id.tv_video_hint);

        //--定义页面容器
        rl_page_container = (RelativeLayout)$(R.id.rl_page_container);
    }

    /**
     * With no activity there is nothing to post back to the UI thread, so the views are redrawn at
     * once from the current fields without loading. Otherwise the UI update is posted even when
     * loading threw, so the screen shows whatever was computed before the failure.
     */
    private void triggerUpdateData() {
        if(null == parent_activity) { updateUIWithoutData(); return; }
        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                }catch (Exception e) { LogUtil.printError(e); }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUIWithoutData();
                    }
                });
            }
        }.start();
    }

    /**
     * Runs off the UI thread and only writes fields; views are not touched here. In list mode it
     * first fixes the index and key, e.g. a 3-item list with seq_selected 5 becomes index 0, hint
     * "1/3" and key list[0], while an empty list gives index -1, hint "0/0" and key "".
     */
    private void threadUpdateData() {
        if(null == portrait_bean) { portrait_bean = new ParagraphBean(); }
        if(is_use_expressionlist) {
            if(null != expression_list && expression_list.size() > 0) {
                if(!MyUtil.isValidListAndSeqByString(expression_list, seq_selected)) {
                    seq_selected = 0;
                    expression_bean = null;
                    portrait_bean = null; //在列表重置的情况下，该值也应该被重置
                }
                title_seq_hint = seq_selected + 1 + "/" + expression_list.size();
            }else {
                seq_selected = -1;
                expression_bean = null;
                portrait_bean = null; //在列表重置的情况下，该值也应该被重置
                title_seq_hint = "0" + "/" + "0";
            }
            // Checked again because the index may have just become -1 for an empty list; in that
            // case the key is the empty string, not null.
            if(MyUtil.isValidListAndSeqByString(expression_list, seq_selected)) {
                expression_key = SPStringUtil.checkNull(expression_list.get(seq_selected));
            }else {
                expression_key = "";
            }
        }
        if(null != portrait_bean) {
            String meaning = SPStringUtil.checkNull(portrait_bean.getMeaning());
            String meaningall = SPStringUtil.checkNull(portrait_bean.getMeaningall());
            String meaningui = SPStringUtil.checkNull(portrait_bean.getMeaningui());
            String meaningallui = SPStringUtil.checkNull(portrait_bean.getMeaningallui());
            // Only meaningui is tested, so a bean that already carries UI text is not analyzed a
            // second time. A freshly created bean goes through analysis with the key and the saved
            // exam subject setting.
            if(SPStringUtil.isEmpty(meaningui)) { //只有不存在UI数据时，才会去分析合成数据
                WordGroupHomeActivity.analyzeExpressionPortrait(expression_bean, null, ExamWordNavigationView.loadExamSubjectSetting(), "", expression_key, portrait_bean, "");
                boolean is_exam_word = true;
                // With no exam_subject set, every expression is tagged as an exam word; otherwise
                // membership is checked against the current subject.
                if(!SPStringUtil.isEmpty(exam_subject)) {
                    is_exam_word = ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), exam_subject, expression_key);
                }
                if(is_exam_word) {
                    portrait_bean.setStat("isexamword");
                }else {
                    portrait_bean.setStat("notexamword");
                }
            }
        }
        // A new list is filled here and then published, so views that were handed the earlier
        // list never see it change on this thread.
        List<ParagraphBean> video_list = new ArrayList<ParagraphBean>();
        is_has_video = analyzeVideoList(expression_key, video_list);
        paragraph_list_by_video = video_list;
        // The map is reloaded on every data refresh, always for the chinese-english dictionary
        // type.
        vocabulary_media_map = readVocabularyPictureFile("chinese-english");
    }

    /**
     * Returns null rather than throwing when the file can't be read or its JSON doesn't parse into
     * a string-to-string map.
     */
    public Map<String, String> readVocabularyPictureFile(String dict_type) {
        Map<String, String> dict_map_picture = null;
        String picture_filepath_and_filename = SPDataBase.vocabularyPictureFilePathAndName(dict_type);
        try {
            String jsonString = SPDataBase.readFile(picture_filepath_and_filename);
            Gson gson = MyUtil.getGson();
            dict_map_picture = gson.fromJson(jsonString, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dict_map_picture;
    }
    //严谨处理视频分析对象：入参列表不一定有数据
    public static boolean analyzeVideoList(String first_key, List<ParagraphBean> paragraph_list_by_video) {
        if(SPStringUtil.isEmpty(first_key) || null == paragraph_list_by_video) {
            return false;
        }
        String dict_type = "chinese-english";
        String operator_type = "wordvideo";
        String source_type = "all";
        String section_key = "";
        String today_video_text = VideoEntity.loadRelatedVideoText(dict_type, operator_type, source_type, section_key, first_key);
        boolean is_has_video = true;
        if(SPStringUtil.isEmpty(today_video_text)) {
            is_has_video = false;
            analyzeSmallClipVideoByToday(paragraph_list_by_video);
        }else {
            VideoEntity.transformVideoParagraphList(today_video_text, paragraph_list_by_video);
        }
        return is_has_video;
    }

    /**
     * The clip is chosen from the saved setting for the current subject and exam subject, and the
     * fixed id is used only when that setting is empty.
     */
    private static List<ParagraphBean> analyzeSmallClipVideoByToday(List<ParagraphBean> paragraph_list_by_video) {
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        String today_video_text = SettingEntity.loadSmallVideoByExpression(SettingEntity.loadSubject(), exam_subject);
        if(SPStringUtil.isEmpty(today_video_text)) {
            today_video_text = "gwvs-h0001-i0010-n0100-t3001"; //无视频时使用默认视频
        }
        return VideoEntity.transformVideoParagraphList(today_video_text, paragraph_list_by_video);
    }

    /**
     * Visibility of the video area follows is_show_video, and the title icon follows is_has_video
     * as it stands at this moment. The player is then fed the list and restarted at its first item
     * on every refresh.
     */
    private void updateMyVideoView() {
        if(is_show_video) {
            showVideoArea();
        }else {
            hideVideoArea();
        }
        if(is_has_video) {
            tv_video_hint.setVisibility(View.GONE);
            updateTitleSuffx("hasvideo"); //是否存在视频也需要改变入口图片
        }else {
            tv_video_hint.setVisibility(View.GONE);
            updateTitleSuffx("novideo");
        }
        if(null == video_embedded_view) {
            initMyVideoView();
            if(null == video_embedded_view) {
                return;
            }
        }
        if(null == paragraph_list_by_video) { paragraph_list_by_video = new ArrayList<ParagraphBean>(); }
        // An empty list gets a single web-mask paragraph with the fixed id, so the player always
        // has one item; is_has_video is set false to match, but only after the icon has already
        // been drawn above.
        if(null != paragraph_list_by_video && paragraph_list_by_video.size() == 0) {
            ParagraphBean paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("web-mask");
            String url = "gwvs-h0001-i0010-n0100-t3001";
            paragraph_bean.setWeburl(SPStringUtil.checkNull(url));
            paragraph_list_by_video.add(paragraph_bean);
            is_has_video = false;
        }
        video_embedded_view.paragraph_list_by_video = paragraph_list_by_video;
        video_embedded_view.seq_selected = 0;
        video_embedded_view.updateUI();
        // The subtitle is hidden while only the cover is shown and appears once the full meaning
        // view is visible.
        if(!is_show_allview) {
            video_embedded_view.hideSubTitle(); //默认不显示标题
        }else {
            video_embedded_view.showSubTitle();
        }
    }

    private MyVideoEmbeddedView video_embedded_view;//视频播放器
    /**
     * Leaves video_embedded_view null when the layout has no such view, and updateMyVideoView then
     * returns before feeding the player.
     */
    public void initMyVideoView() {
        video_embedded_view = (MyVideoEmbeddedView)$(R.id.video_embedded_view);
        if(null == video_embedded_view) {
            return;
        }
        video_embedded_view.parent_activity = parent_activity;
        video_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String item, String content, int seq) {
                clickItemByVideoView(item, content, seq);
            }
        });
    }

    /**
     * Mask, audio and video-mask clicks stop all playback first; the more-video click does nothing
     * here. Every event, including an empty one, is then passed to viewListener.
     */
    public void clickItemByVideoView(String item, String content, int seq) {
        String my_item = SPStringUtil.checkNull(item);
        //----------------停止引导音、视频----------------
        if (!SPStringUtil.isEmpty(my_item)) {
            if (my_item.equals("event-mask-singleclick")) {
                //此处为强制停止（不做提示）
                stopAll();
            } else if (my_item.equals("event-morevideo-singleclick")) {

            } else if (my_item.equals("event-audio-click")) {
                stopAll();
            } else if (my_item.equals("event-videomask-singleclick")) {
                stopAll();
            }
        }
        if(null != viewListener) {
            viewListener.onClickItem(my_item, content, seq);
        }
    }

    /**
     * The video area and the plain title bar are shown one at a time. Nothing changes if either
     * view is missing.
     */
    public void showVideoArea() {
        if(null != rl_video && null != rl_title_bar) {

        }else {
            return;
        }
        rl_video.setVisibility(View.VISIBLE);
        rl_title_bar.setVisibility(View.GONE);
    }

    /**
     * Also stops the player, so hiding the area does not leave audio running.
     */
    public void hideVideoArea() {
        if(null != rl_video && null != rl_title_bar) {

        }else {
            return;
        }
        rl_video.setVisibility(View.GONE);
        rl_title_bar.setVisibility(View.VISIBLE);

        if(null != video_embedded_view) {
            video_embedded_view.stopAll();
        }
    }

    /**
     * Any value other than "hasvideo", including null, gets the gray icon. It is also reached from
     * the full view's "event-title", with that event's content as the status.
     */
    private void updateTitleSuffx(String stat) {
        String my_stat = SPStringUtil.checkNull(stat);
        if(my_stat.equals("hasvideo")) {
            SPViewUtil.loadImageBackground(iv_more, "", R.mipmap.icon_visible_brown);
        }else {
            SPViewUtil.loadImageBackground(iv_more, "", R.mipmap.icon_visible_gray_void);
        }
        updateTitleArea();
    }
    /**
     * The title background is hidden while the video area is visible. The page hint bar is kept
     * hidden here in every case.
     */
    private void updateTitleArea() {
        if(null != tv_seq && null != rl_title_bk && null != ll_pagehint_bar) {
            
        }else {
            return;
        }
        tv_seq.setText(title_seq_hint);
        if(is_show_video) {
            rl_title_bk.setVisibility(View.GONE);
        }else {
            rl_title_bk.setVisibility(View.VISIBLE);
        }
        //页面提示区
        ll_pagehint_bar.setVisibility(View.GONE);
        rl_more.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the first page_total of the three indicators and paints the one at index brown and the
     * rest white. For example, page_total 2 and index 1 gives tv_page1 white, tv_page2 brown and
     * tv_page3 gone. An index outside 0 to 2 highlights none of them.
     */
    public static void updatePageHintBar(int page_total, int index, TextView tv_page1, TextView tv_page2, TextView tv_page3) {
        if(null != tv_page1) {
            if(page_total >= 1) {
                tv_page1.setVisibility(View.VISIBLE);
                if(index == 0) {
                    tv_page1.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                }else {
                    tv_page1.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
                }
            }else {
                tv_page1.setVisibility(View.GONE);
            }
        }
        if(null != tv_page2) {
            if(page_total >= 2) {
                tv_page2.setVisibility(View.VISIBLE);
                if(index == 1) {
                    tv_page2.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                }else {
                    tv_page2.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
                }
            }else {
                tv_page2.setVisibility(View.GONE);
            }
        }
        if(null != tv_page3) {
            if(page_total >= 3) {
                tv_page3.setVisibility(View.VISIBLE);
                if(index == 2) {
                    tv_page3.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                }else {
                    tv_page3.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
                }
            }else {
                tv_page3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives every string event code this pager forwards or emits, such as "event-next",
     * "event-switch", "event-page-back" and "event-showanswer".
     */
    private SPListenerHolder.onViewListener viewListener;
    public ParagraphAreaView.onExpressionListener exp_listener;
    private MaterialUnitContentView.onMyListener contentListener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
    private ExpressionMeaningView.onMyListener onExpressionMeaningListener;
    /**
     * Only adds the child for the current mode back if it was detached, then refreshes it.
     * Removing the other child is left to clickShowAnswer.
     */
    private void updateExpressionMeaningView() {
        if(is_show_allview) {
            if(null != meaning_view) {
                if(null != rl_page_container) {
                    if(null == meaning_view.parent_activity) {
                        rl_page_container.addView(meaning_view);
                        meaning_view.parent_activity = parent_activity;
                    }
                }
            }
            updateMeaningAllView();
        }else {
            if(null != cover_view) {
                if(null != rl_page_container) {
                    if(null == cover_view.parent_activity) {
                        rl_page_container.addView(cover_view);
                        cover_view.parent_activity = parent_activity;
                    }
                }
            }
            updateMeaningCoverView();
        }
    }

    /**
     * Each refresh resets the cover to hide both the answer and the image, so moving to the next
     * expression starts covered again.
     */
    private void updateMeaningCoverView() {
        if(null == cover_view) {
            initMeaningCoverView();
            if(null == cover_view) {
                return;
            }
        }

        cover_view.expression_key = expression_key;
        cover_view.expression_bean = expression_bean;
        cover_view.portrait_bean = portrait_bean;
        cover_view.is_show_answer = false;
        cover_view.is_image_visible = false;
        cover_view.is_show_next = is_show_next;
        cover_view.expression_list = expression_list;
        cover_view.seq_selected = seq_selected;
        cover_view.vocabulary_media_map = vocabulary_media_map;
        cover_view.my_family = my_family;
        cover_view.triggerUpdateUI();
    }
    /**
     * If the container is missing, cover_view stays assigned but is never added, and
     * updateMeaningCoverView goes on to fill it. The my_mode value is copied only here, at
     * creation.
     */
    private void initMeaningCoverView() {
        cover_view = new ExpressionCoverView(parent_activity);
        if(null != cover_view) {
            if(null != rl_page_container) {

            }else {
                return;
            }
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        cover_view.setLayoutParams(params);
        rl_page_container.addView(cover_view);
        cover_view.parent_activity = parent_activity;

        cover_view.my_mode = my_mode;
        cover_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String item, String content, int seq) {
                clickItemByCoverView(item, content, seq);
            }
        });
    }
    /**
     * Empty events are dropped. "event-showanswer" is not forwarded from here, but clickShowAnswer
     * emits it itself. The three mark events are handled locally, and anything else goes to
     * viewListener.
     */
    private void clickItemByCoverView(String item, String content, int seq) {
        String my_item = SPStringUtil.checkNull(item);
        if (SPStringUtil.isEmpty(my_item)) { return; }
        if (my_item.equals("event-showanswer")) {
            clickShowAnswer(); //让其成为优先事件
            return;
        }else if (my_item.equals("event-focus-singleclick")) { //用户将其标为焦点词
            markExpressionPartOrFocusWhenCoverView(my_item, content, seq);
        }else if (my_item.equals("event-part-singleclick")) { //用户将其标为部分掌握
            markExpressionPartOrFocusWhenCoverView(my_item, content, seq);
        }else if (my_item.equals("event-simple-singleclick")) { //此时用户已经掌握
            markExpressionSimpleWhenCoverView(my_item, content, seq);
        }else if(null != viewListener) {
            viewListener.onClickItem(my_item, content, seq);
        }
    }
    /**
     * After the mark the rest of the content is shown at once. The mark is forwarded only when the
     * host owns the list, because in list mode the pager itself handles what comes next.
     */
    private void markExpressionPartOrFocusWhenCoverView(String item, String content, int seq) {
        //用户已经标记后，直接显示其余的内容
        if(!is_use_expressionlist) { //当存在expression_list时，不再传递事件
            if(null != viewListener) {
                viewListener.onClickItem(item, content, seq);
            }
        }
        clickShowAnswer();
    }
    /**
     * In list mode the pager moves itself to the next expression; otherwise the host gets the mark
     * and then a separate "event-next", in that order.
     */
    private void markExpressionSimpleWhenCoverView(String item, String content, int seq) {
        if(is_use_expressionlist) {
            nextHandle(); //用户此时已掌握，自动切换到下一个
        }else { //在全量列表的情况下，需要传递到上一层处理逻辑
            if(null != viewListener) {
                viewListener.onClickItem(item, content, seq);
                viewListener.onClickItem("event-next", "", 0);
            }
        }
    }
    /**
     * Copies the current state into the full view on every refresh and always asks it to show all
     * examples.
     */
    private void updateMeaningAllView() {
        if(null == meaning_view) {
            initMeaningAllView();
            if(null == meaning_view) {
                return;
            }
        }

        meaning_view.section_selected = section_selected;
        meaning_view.section_id = section_id;
        meaning_view.expression_list = expression_list;
        meaning_view.seq_selected = seq_selected;
        meaning_view.expression_key = expression_key;
        meaning_view.expression_bean = expression_bean;
        meaning_view.portrait_bean = portrait_bean;
        meaning_view.exam_subject = exam_subject;
        meaning_view.title_seq_hint = title_seq_hint;
        meaning_view.vocabulary_media_map = vocabulary_media_map;
        meaning_view.my_family = my_family;
        meaning_view.introduction_unit = introduction_unit;
        meaning_view.is_show_all_example = true;
        meaning_view.paragraph_list_by_video = paragraph_list_by_video;
        meaning_view.range_caption = range_caption;
        meaning_view.is_show_next = is_show_next;
        meaning_view.is_need_done_area = is_need_done_area;
        meaning_view.is_need_bottom_gap = is_need_bottom_gap;
        meaning_view.triggerUpdateUI(parent_activity);
    }
    /**
     * The adapters below read the listener fields when each callback fires, so setters called
     * after creation still take effect. The snapshot listener is different: it is wrapped with the
     * value it has right now, so a later setOnSnapshotListener does not reach a view that already
     * exists.
     */
    private void initMeaningAllView() {
        meaning_view = new ExpressionMeaningView(parent_activity);
        if(null != meaning_view) {
            if(null != rl_page_container) {

            }else {
                return;
            }
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        meaning_view.setLayoutParams(params);
        rl_page_container.addView(meaning_view);
        meaning_view.parent_activity = parent_activity;

        meaning_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String item, String content, int seq) {
                clickItemByAllView(item, content, seq);
            }
        });
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        meaning_view.setOnSnapshotListener(listener);
        // Only onChangeDone is passed on. The other callbacks do nothing or return fixed values:
        // no outline bean, not done, and empty full text.
        meaning_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onChangeDone() {
                if(null != exp_listener) {
                    exp_listener.onChangeDone();
                }
            }

            @Override
            public void onClickDone() {
            }

            //----------------------------
            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public void onClickExpression(int seq) {}

            @Override
            public void onClickExpressionTitle() {}

            @Override
            public void onClickExpressionVoice() {}

            @Override
            public void onClickExpressionImage() {}

            @Override
            public void onClickShowOrHideAllExample(int wordgroup_index) {}

            @Override
            public void onClickIsOnlyShowMeaning(int wordgroup_index) {}

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public String onLoadMeaningFullText(int wordgroup_index) {
                return "";
            }
        });
        meaning_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if(null != contentListener) {
                    contentListener.onClickSwitchUIMode();
                }
            }
        });
        meaning_view.setOnMyListener(new ExpressionMeaningView.onMyListener() {
            @Override
            public void onSlideUpwards() {
                if(null != onExpressionMeaningListener) {
                    onExpressionMeaningListener.onSlideUpwards();
                }
            }

            @Override
            public void onSlideDownwards() {
                if(null != onExpressionMeaningListener) {
                    onExpressionMeaningListener.onSlideDownwards();
                }
            }

            @Override
            public void onClickContentIndexView() {
                if(null != onExpressionMeaningListener) {
                    onExpressionMeaningListener.onClickContentIndexView();
                }
            }

            @Override
            public void onSetHideExample(boolean is_hide, boolean is_hide_all) {
                if(null != onExpressionMeaningListener) {
                    onExpressionMeaningListener.onSetHideExample(is_hide, is_hide_all);
                }
            }

            @Override
            public void onClickExampleAudio(int wordgroup_index) {
                if(null != onExpressionMeaningListener) {
                    onExpressionMeaningListener.onClickExampleAudio(wordgroup_index);
                }
            }
        });
        meaning_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
                if(null != hideToolAreaListener) {
                    hideToolAreaListener.hideToolArea();
                }
            }

            @Override
            public void showToolArea() {
                if(null != hideToolAreaListener) {
                    hideToolAreaListener.showToolArea();
                }
            }
        });
    }
    /**
     * An audio click pauses the video so the two don't play together, and the event is still
     * forwarded. "event-title" only updates the icon. The three mark events are consumed here
     * without reaching the host; the remaining listed events and unknown events are forwarded.
     */
    private void clickItemByAllView(String item, String content, int seq) {
        String my_item = SPStringUtil.checkNull(item);

        if (!SPStringUtil.isEmpty(my_item)) {
            //----------------停止引导音、视频----------------
            if (my_item.equals("event-audio-click")) {
                stopVideo(); //与其他播放有冲突，所以暂停视频
            }else if(my_item.equals("event-title")) {
                updateTitleSuffx(content);
                return;
            }else if (my_item.equals("event-focus-singleclick")) { //用户将其标为焦点词
                return;
            }else if (my_item.equals("event-part-singleclick")) { //用户将其标为部分掌握
                return;
            }else if (my_item.equals("event-simple-singleclick")) { //此时用户已经掌握
                return;
            }else if(my_item.equals("event-networkdict")) {

            }else if(my_item.equals("event-wordgroup-story")) {

            }else if(my_item.equals("event-wordgroup-root")) {

            }else if(my_item.equals("event-next")) {

            }
        }

        if(null != viewListener) {
            viewListener.onClickItem(my_item, content, seq);
        }
    }
    /**
     * Picks the view mode to return to, then either advances within the list or forwards the mark
     * followed by "event-next".
     */
    private void markExpressionWhenAllView(String item, String content, int seq) {
        if(is_always_allview) {
            is_show_allview = true; //保证在show_allview的情况下，能一直保持
        }else {
            is_show_allview = false; //返回到最简模式
        }
        if(is_use_expressionlist) {
            nextHandle(); //用户此时已掌握，自动切换到下一个
        }else { //在全量列表的情况下，需要传递到上一层处理逻辑
            if(null != viewListener) {
                viewListener.onClickItem(item, content, seq);
                viewListener.onClickItem("event-next", "", 0);
            }
        }
    }

    private NavigationSideView navigation_side_view; //导航边
    /**
     * Each call shows the side view and resets its finish and icon flags before redrawing it.
     */
    private void updateNavigationSideView() {
        if(null == navigation_side_view) {
            initNavigationSideView();
            if(null == navigation_side_view) {
                return;
            }
        }
        //----------------打开侧边UI----------------
        navigation_side_view.setVisibility(View.VISIBLE);
        navigation_side_view.is_side_finish = false;
        navigation_side_view.is_need_icon = false;
        navigation_side_view.updateUI();
    }
    private void initNavigationSideView() {
        navigation_side_view = (NavigationSideView)$(R.id.navigation_side_view);
        if(null == navigation_side_view) {
            return;
        }
        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String item, String content, int seq) {
                clickItemByNavigationSideView(item, content, seq);
            }
        });
    }
    /**
     * Only the side single-click is acted on, and it is re-emitted upward by clickSideArea.
     */
    public void clickItemByNavigationSideView(String item, String content, int seq) {
        String my_item = SPStringUtil.checkNull(item);
        if (SPStringUtil.isEmpty(my_item)) { return; }
        if (my_item.equals("event-side-singleclick")) {
            clickSideArea();
        }
    }

    //先查“词==附加词”组合键，没有再查单词键；多个媒体键以"]]"分隔时取第一个
    public static String analyzeRelatedMediaByFirst(String first_key, String second_key, Map<String, String> media_map) {
        // The lookup has two levels: the word entry holds media key names, and each name is looked
        // up again for the actual value. For example, with {"run==away": "m1]]m2", "m1": "a.png"},
        // run plus away gives "m1]]m2", then "m1", then "a.png". Returns "" for a null map, an
        // empty key or a missing entry.
        if(null == media_map || SPStringUtil.isEmpty(first_key)) {
            return "";
        }
        String media_key;
        if(!SPStringUtil.isEmpty(second_key)) {
            media_key = SPStringUtil.checkNull(media_map.get(first_key + "==" + second_key.trim()));
            if(SPStringUtil.isEmpty(media_key)) {
                media_key = SPStringUtil.checkNull(media_map.get(first_key));
            }
        }else {
            media_key = SPStringUtil.checkNull(media_map.get(first_key));
        }
        if(SPStringUtil.isEmpty(media_key)) {
            return "";
        }
        if(media_key.contains("]]")) {
            media_key = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(media_key, "]]")).trim();
        }
        return SPStringUtil.checkNull(media_map.get(media_key)).trim();
    }

    //合并组合键与单词键对应的全部媒体（去重，组合键在前）
    public static List<String> analyzeRelatedMediaByAll(String first_key, String second_key, Map<String, String> media_map) {
        // Returns null for a null map or an empty key, and otherwise a list that may be empty. Key
        // names seen twice are added once, so combined "m1]]m2" plus single "m2]]m3" yields the
        // values for m1, m2 and m3 in that order. A name with no entry adds "".
        if(null == media_map || SPStringUtil.isEmpty(first_key)) {
            return null;
        }
        String combined_keys = "";
        if(!SPStringUtil.isEmpty(second_key)) {
            combined_keys = SPStringUtil.checkNull(media_map.get(first_key + "==" + second_key.trim()));
        }
        String single_keys = SPStringUtil.checkNull(media_map.get(first_key));
        List<String> media_list = new ArrayList<>();
        Map<String, String> added_map = new HashMap<>();
        if(!SPStringUtil.isEmpty(combined_keys)) {
            List<String> key_list = SPStringUtil.stringToList(combined_keys, "]]");
            if(null != key_list) {
                for(int i = 0; i < key_list.size(); i++) {
                    String media_key = SPStringUtil.checkNull(key_list.get(i));
                    if(null == added_map.get(media_key)) {
                        added_map.put(media_key, media_key);
                        media_list.add(SPStringUtil.checkNull(media_map.get(media_key)).trim());
                    }
                }
            }
        }
        if(!SPStringUtil.isEmpty(single_keys)) {
            List<String> key_list = SPStringUtil.stringToList(single_keys, "]]");
            if(null != key_list) {
                for(int i = 0; i < key_list.size(); i++) {
                    String media_key = SPStringUtil.checkNull(key_list.get(i));
                    if(null == added_map.get(media_key)) {
                        added_map.put(media_key, media_key);
                        media_list.add(SPStringUtil.checkNull(media_map.get(media_key)).trim());
                    }
                }
            }
        }
        return media_list;
    }

    /**
     * Stops at the first item instead of wrapping. The outline cached for the current key is
     * dropped before the index moves.
     */
    private void prevHandle() {
        if(null == expression_list || expression_list.size() == 0) {
            ToastUtil.show("\u6ca1\u6709\u66f4\u591a\u4e86");
            return;
        }
        if(seq_selected == 0) {
            ToastUtil.show("\u5df2\u7ecf\u662f\u7b2c\u4e00\u4e2a\u4e86");
            return;
        }
        SPViewUtil.removeFromExpressionOutlineMap(expression_key);
        seq_selected = MyUtil.prevSeq(seq_selected, expression_list.size());
        switchHandle();
    }

    /**
     * An empty list, a single item, or the last item all end the task: a toast, then
     * "event-page-back" to the host, and the index is left unchanged. Otherwise it works like
     * prevHandle, moving forward.
     */
    private void nextHandle() {
        if(null == expression_list || expression_list.size() == 0) {
            ToastUtil.show("\u6ca1\u6709\u66f4\u591a\u4e86\uff0c\u606d\u559c\u5b8c\u6210\u4efb\u52a1");
            if(null != viewListener) {
                viewListener.onClickItem("event-page-back", "", 0);
            }
            return;
        }
        if(expression_list.size() == 1) {
            ToastUtil.show("\u6ca1\u6709\u66f4\u591a\u4e86\uff0c\u606d\u559c\u5b8c\u6210\u4efb\u52a1");
            if(null != viewListener) {
                viewListener.onClickItem("event-page-back", "", 0);
            }
            return;
        }
        if(seq_selected == expression_list.size() - 1) {
            ToastUtil.show("\u6700\u540e\u4e00\u4e2a\uff0c\u606d\u559c\u5b8c\u6210\u4efb\u52a1");
            if(null != viewListener) {
                viewListener.onClickItem("event-page-back", "", 0);
            }
            return;
        }
        SPViewUtil.removeFromExpressionOutlineMap(expression_key);
        seq_selected = MyUtil.nextSeq(seq_selected, expression_list.size());
        switchHandle();
    }

    /**
     * Out-of-range indices are ignored and leave the current expression showing.
     */
    private void moveToHandle(int seq_selected) {
        if(!MyUtil.isValidListAndSeqByString(expression_list, seq_selected)) {
            return;
        }
        SPStringUtil.checkNull(expression_list.get(seq_selected));
        this.seq_selected = seq_selected;
        switchHandle();
    }

    /**
     * Playback is stopped, and the bean and portrait are cleared so threadUpdateData builds a
     * fresh portrait for the new key. The host hears "event-switch" only when a list exists, and
     * then the whole pager reloads.
     */
    private void switchHandle() {
        stopAll();
        if(MyUtil.isValidListAndSeqByString(expression_list, seq_selected)) {
            expression_key = SPStringUtil.checkNull(expression_list.get(seq_selected));
            expression_bean = null;
            portrait_bean = null;
        }else {
            expression_key = null;
            expression_bean = null;
            portrait_bean = null;
        }
        if(null != expression_list && null != viewListener) {
            viewListener.onClickItem("event-switch", "", 0);
        }
        updatePagerUI();
    }

    /**
     * Without a full view, the done mark is applied by key through the static form instead.
     */
    public void clickDoneAndNext() {
        if(null != meaning_view) {
            meaning_view.clickDoneAndNext();
        }else {
            ExpressionMeaningView.clickDoneAndNext(expression_key);
        }
    }

    public void onNotifyDataSetChanged() {
        if(null != meaning_view) {
            meaning_view.onNotifyDataSetChanged();
        }
    }

    /**
     * Both children are refreshed because either one may be showing the mark area.
     */
    public void refreshDoneArea() {
        if(null != meaning_view) {
            meaning_view.updateMarkAreaView();
        }
        if(null != cover_view) {
            cover_view.updateMarkAreaView();
        }
    }

    public void refreshShowImage() {
        if(null == meaning_view) {
            return;
        }
        meaning_view.refreshShowImage();
    }

    public void clearCache() {
        if(null != meaning_view) {
            meaning_view.clearCache();
        }
    }

    public void setIsVisiblePage(boolean is_visible) {
        if(null != meaning_view) {
            meaning_view.setIsVisiblePage(is_visible);
        }
    }

    /**
     * The video and the full view are stopped; the cover view is not told to stop.
     */
    public void stopAll() {
        stopVideo();
        if(null != meaning_view) {
            meaning_view.stopAll();
        }
    }

    public void stopVideo() {
        if(null != video_embedded_view) {
            video_embedded_view.stopAll();
        }
    }

    public void goTop() {
        if(null != meaning_view) {
            meaning_view.goTop();
        }
    }

    /**
     * Only the full view is destroyed and detached. Nulling it makes the next full-view refresh
     * build a new one, while the cover view is kept.
     */
    @Override
    public void removePageView() {
        if(null != meaning_view) {
            meaning_view.onDestroy();
            rl_page_container.removeView(meaning_view);
        }
        meaning_view = null; //保证之后不会被引用
    }

    private void clickSideArea() {
        if(null != viewListener) {
            viewListener.onClickItem("event-side-singleclick", "", 0);
        }
    }

    //在封面视图与完整释义视图之间切换
    private void clickShowAnswer() {
        // The child being left is removed and its parent_activity cleared, so
        // updateExpressionMeaningView adds it back when that mode returns. The subtitle is shown
        // after either direction, and the host is told through "event-showanswer".
        if(is_show_allview) {
            if(null != meaning_view && null != rl_page_container && null != meaning_view.parent_activity) {
                rl_page_container.removeView(meaning_view);
                meaning_view.parent_activity = null;
            }
            is_show_allview = false;
        }else {
            if(null != cover_view && null != rl_page_container && null != cover_view.parent_activity) {
                rl_page_container.removeView(cover_view);
                cover_view.parent_activity = null;
            }
            is_show_allview = true;
        }
        updateExpressionMeaningView();
        if(null != video_embedded_view) {
            video_embedded_view.showSubTitle();
        }
        if(null != viewListener) {
            viewListener.onClickItem("event-showanswer", "", 0);
        }
    }

    /**
     * Playback stops before the host is asked to go back.
     */
    private void clickBack() {
        stopAll();
        if(null != viewListener) {
            viewListener.onClickItem("event-page-back", "", 0);
        }
    }

    //切换视频区显示，并保存设置
    private void clickMore() {
        if(is_show_video) {
            is_show_video = false;
            SettingEntity.configShowExpressionHomeVideo(SettingEntity.loadSubject(), "no");
            hideVideoArea();
        }else {
            is_show_video = true;
            SettingEntity.configShowExpressionHomeVideo(SettingEntity.loadSubject(), "yes");
            showVideoArea();
        }
        updateTitleArea();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != meaning_view) {
            meaning_view.onResume();
        }
        if(null != cover_view) {
            cover_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if(null != meaning_view) {
            meaning_view.onPause();
        }
        if(null != cover_view) {
            cover_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(null != meaning_view) {
            meaning_view.onDestroy();
        }
        if(null != cover_view) {
            cover_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if(id == R.id.rl_back) {
                clickBack();
            }else if(id == R.id.rl_more) {
                clickMore();
            }
        }catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener exp_listener) {
        this.exp_listener = exp_listener;
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hideToolAreaListener) {
        this.hideToolAreaListener = hideToolAreaListener;
    }

    public void setOnMyListener(ExpressionMeaningView.onMyListener onExpressionMeaningListener) {
        this.onExpressionMeaningListener = onExpressionMeaningListener;
    }

    /**
     * Always returns false.
     */
    public boolean handleWhenBackKeydown() {
        return false;
    }

    public void handleWhenOpenNewActivity() {
    }

    /**
     * Ignores both arguments; this pager is refreshed through updatePagerUI instead.
     */
    @Override
    public void updateUI(PagerParamBean bean, boolean is_refresh) {
    }
}
