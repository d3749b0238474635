/*
 * Loads listening-practice material and shows it as paged paragraph lists. On the first
 * updateActivityUI call it binds the views and reads the "source_type" intent extra. Every call
 * then shows a progress bar and starts a worker thread that resets four paragraph lists, reads the
 * exam subject setting and sorts each loaded material entry into one of those lists by its
 * category id. When the worker ends, even after an error, the UI thread hides the bar, pushes the
 * lists and profile data into PaperListeningHomeView and asks it to redraw. Resume, pause and
 * destroy go to that view once it exists.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * paper_listening_home_activity
 */
public class PaperListeningHomeActivity extends BaseActivity {
    /**
     * Set to this activity in initUI and handed on as the parent activity to the status bar
     * helper, the home view and the tool area.
     */
    public Activity activity;

    //UI
    private ProgressBar pb_loading;
    private RelativeLayout rl_tool_area;

    private PaperListeningHomeView paper_listening_home_view;
    private ToolAreaViewByOdd tool_area_view;
    private ImageView iv_image_bk;

    public String subject_selected = "chinese-english";
    public String moduleName_selected = "voicesentence";
    public String categoryID_selected = "all";

    public List<ParagraphBean> paragraph_list_by_video;

    /**
     * The four output lists of makeParagraphList, matched to indexes 0 to 3 of
     * loadPaperListeningCategory, with every unmatched entry also going to the fourth. They are
     * replaced by new lists on each load and given to the home view by reference as
     * paragraph_list_1 to paragraph_list_4.
     */
    public List<ParagraphBean> paragraph_list_linkvoice;
    public List<ParagraphBean> paragraph_list_losevoice;
    public List<ParagraphBean> paragraph_list_addvoice;
    public List<ParagraphBean> paragraph_list_othervoice;

    public List<OutlineBean> profile_videolist_linkvoice;
    public List<OutlineBean> profile_videolist_losevoice;
    public List<OutlineBean> profile_videolist_addvoice;
    public List<OutlineBean> profile_videolist_othervoice;

    /**
     * Read from the launching intent in paramInit, which runs only on the first updateActivityUI
     * call.
     */
    private String source_type = "";
    /**
     * Read by the worker thread before makeParagraphList, because loadPaperListeningProfile passes
     * it on as the exam subject filter.
     */
    private String examSubject_selected;
    /**
     * Assigned before the null check in makeParagraphList, so a failed load leaves it null for the
     * view.
     */
    public List<OutlineBean> profile_alllist;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.paper_listening_home_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // The null check on the home view makes initUI and paramInit run only on the first call,
        // so the intent is read once and later calls only reload data; views must be bound first
        // because updateData uses pb_loading. Exceptions are printed and swallowed.
        try {
            //初始化
            if (paper_listening_home_view == null) {
                initUI();
                paramInit();
            }

            triggerUpdateUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    private void initUI() {
        //是否重复初始化
        if (paper_listening_home_view != null)
            return;

        activity = PaperListeningHomeActivity.this;

        paper_listening_home_view = (PaperListeningHomeView) $(R.id.paper_listening_home_view);
        iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);

        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        //设置状态栏
        SPViewUtil.configStatusBar(activity);
    }

    /**
     * 变量初始化
     */
    private void paramInit() {
        Intent intent = getIntent();
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
    }

    /**
     * 触发更新UI
     */
    private void triggerUpdateUI() {
        try {
            //数据
            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        try {
            updatePaperListeningHomeView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据
     */
    public void updateData() {
        //显示加载条
        pb_loading.setVisibility(View.VISIBLE);

        // The load runs off the main thread. An exception from threadUpdateData is only logged, so
        // the callback below still runs and the view is redrawn with whatever lists were built
        // before the failure. View changes go through runOnUiThread because Android views may only
        // be touched on the main thread.
        new Thread() {
            public void run() {
                try {
                    //更新数据
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                //主线程更新数据
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭加载条
                        pb_loading.setVisibility(View.GONE);

                        //更新界面
                        updateUI();
                    }
                });
            }
        }.start();
    }

    /**
     * 线程更新数据
     */
    private void threadUpdateData() {
        // New lists on every load, so calling updateData again does not add entries twice; the
        // view keeps its old references until updatePaperListeningHomeView reassigns them.
        paragraph_list_linkvoice = new ArrayList<ParagraphBean>();
        paragraph_list_losevoice = new ArrayList<ParagraphBean>();
        paragraph_list_addvoice = new ArrayList<ParagraphBean>();
        paragraph_list_othervoice = new ArrayList<ParagraphBean>();

        examSubject_selected = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());//获取考试科目

        //分析段落表
        makeParagraphList();
    }

    /**
     * 装载分类信息
     * @return
     */
    public List<String> loadPaperListeningCategory() {
        // The order matters: makeParagraphList sends index 0 to the first list, 1 to the second, 2
        // to the third and 3 to the fourth, while index 4 has no branch of its own and falls into
        // the final else.
        List<String> categoryIDlist = new ArrayList<>();
        categoryIDlist.add("2020");
        categoryIDlist.add("2019");
        categoryIDlist.add("2018");
        categoryIDlist.add("2017");
        categoryIDlist.add("2016");

        return categoryIDlist;
    }

    /**
     * 制造段落表
     */
    private void makeParagraphList() {
        List<OutlineBean> resource_list = loadPaperListeningProfile();//资源表

        profile_alllist = resource_list;

        //资源表空
        if (resource_list == null)
            return;

        //装载分类信息
        List<String> categoryIDlist = loadPaperListeningCategory();
        // Guards the index lookups below, which read positions 0 to 3; the fixed five-entry list
        // passes it.
        if (categoryIDlist == null || categoryIDlist.size() < 5)
            return;

        // seq counts only non-null entries across all categories, so it is global rather than per
        // list: for entries [a 2020 item, null, a 2019 item] the two beans get seq "0" and "1"
        // although they go to different lists.
        int seq = 0;
        for (int i = 0; i < resource_list.size(); i++) {
            OutlineBean outlineBean = resource_list.get(i);
            //资源条目空
            if (outlineBean == null)
                continue;
            String objectid = SPStringUtil.checkNull(outlineBean.getId());//对象ID
            String caption = MaterialEntity.analyzeMaterialCaption(objectid);//标题
            String text = SPStringUtil.checkNull(outlineBean.getDesc());//描述
            String stat = SPStringUtil.checkNull(outlineBean.getStat());//统计信息

            ParagraphBean paragraphBean = new ParagraphBean();
            paragraphBean.setType("qa");
            paragraphBean.setObjectid(objectid);
            paragraphBean.setCaption(caption);
            paragraphBean.setDesc("");
            paragraphBean.setText(text);
            // ";more" is appended, so an empty stat becomes ";more".
            paragraphBean.setStat(stat + ";" + "more");
            paragraphBean.setSeq("" + seq);
            seq++;

            //去分类
            String categoryID = SPStringUtil.analyzeFirstStringPart(objectid, "=");
            // The category id comes from SPStringUtil.analyzeFirstStringPart with "=" as
            // separator; if it yields "2019", the bean is formatted "blue" and added to
            // paragraph_list_losevoice. Formats alternate bluegreen, blue, bluegreen, blue over
            // the four matched ids, and unmatched ids, "2016" included, go to the fourth list as
            // bluegreen.
            if (categoryID.equals(categoryIDlist.get(0))) {
                paragraphBean.setFormat("bluegreen");
                paragraph_list_linkvoice.add(paragraphBean);
            } else if (categoryID.equals(categoryIDlist.get(1))) {
                paragraphBean.setFormat("blue");
                paragraph_list_losevoice.add(paragraphBean);
            } else if (categoryID.equals(categoryIDlist.get(2))) {
                paragraphBean.setFormat("bluegreen");
                paragraph_list_addvoice.add(paragraphBean);
            } else if (categoryID.equals(categoryIDlist.get(3))) {
                paragraphBean.setFormat("blue");
                paragraph_list_othervoice.add(paragraphBean);
            } else {
                paragraphBean.setFormat("bluegreen");
                paragraph_list_othervoice.add(paragraphBean);
            }
        }

        // Padding is added only after sorting is complete, once for each list and twice for
        // paragraph_list_othervoice.
        SPLanguageUtil.addVoidParagraph(paragraph_list_linkvoice);//标签填空
        SPLanguageUtil.addVoidParagraph(paragraph_list_losevoice);//标签填空
        SPLanguageUtil.addVoidParagraph(paragraph_list_addvoice);//标签填空
        SPLanguageUtil.addVoidParagraph(paragraph_list_othervoice);//标签填空
        SPLanguageUtil.addVoidParagraph(paragraph_list_othervoice);//标签填空
    }

    /**
     * 装载资源模型表
     */
    //资源表
    private List<OutlineBean> loadPaperListeningProfile() {
        // Uses the subject from SettingEntity and the exam subject cached on the worker thread
        // just before this runs.
        return MaterialEntity.loadMaterialProfileList(SettingEntity.loadSubject(), "listening", examSubject_selected);
    }

    /**
     *
     * 添加视频蒙版
     * @param paragraphBeanList
     * @param outlineBeanList
     */
    public static void addParagraphListByVideo(List<ParagraphBean> paragraphBeanList, List<OutlineBean> outlineBeanList) {
        // Adds at most one video mask paragraph, built only from the first outline; it returns
        // unchanged when either list is null or the outline list is empty. A null first outline is
        // replaced by an empty bean so the weburl check below decides whether anything is added,
        // and the URL is trimmed before use.
        if (paragraphBeanList == null || outlineBeanList == null || outlineBeanList.size() <= 0)
            return;

        OutlineBean outlineBean = outlineBeanList.get(0);
        if (outlineBean == null)
            outlineBean = new OutlineBean();
        String source_video_url = SPStringUtil.checkNull(outlineBean.getWeburl());//视频资源链接
        if (!SPStringUtil.isEmpty(source_video_url)) {
            String caption = SPStringUtil.checkNull(outlineBean.getCaption());//视频标题
            String desc = SPStringUtil.checkNull(outlineBean.getDesc());//视频摘要
            String stat = SPStringUtil.checkNull(outlineBean.getStat());//视频统计信息

            SPLanguageUtil.addWebVideoMaskParagraph(paragraphBeanList, source_video_url.trim(), caption, desc, stat);
        }
    }

    //更新UI
    public void updatePaperListeningHomeView(){
        // Runs on the UI thread after the worker finishes: it copies the list references into the
        // view's public fields, then calls the view's updateUI, which pushes them into its pages.
        paper_listening_home_view.parent_activity = activity;
        paper_listening_home_view.paragraph_list_1 = paragraph_list_linkvoice;
        paper_listening_home_view.paragraph_list_2 = paragraph_list_losevoice;
        paper_listening_home_view.paragraph_list_3 = paragraph_list_addvoice;
        paper_listening_home_view.paragraph_list_4 = paragraph_list_othervoice;

        paper_listening_home_view.profile_alllist = profile_alllist;

        paper_listening_home_view.paragraph_list_by_video = paragraph_list_by_video;
        paper_listening_home_view.profile_videolist_1 = profile_videolist_linkvoice;
        paper_listening_home_view.profile_videolist_2 = profile_videolist_losevoice;
        paper_listening_home_view.profile_videolist_3 = profile_videolist_addvoice;
        paper_listening_home_view.profile_videolist_4 = profile_videolist_othervoice;

        //监听
        paper_listening_home_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int position) {

            }
        });

        paper_listening_home_view.updateUI();
    }

    /**
     * 分析列表推视频列表
     */
    private void analyzeVideoList() {

    }

    //UI更新
    public void updateToolAreaView() {
        // Sets up the tool area with only the third slot visible and labelled, and with the
        // stop-play and config icons enabled; all five click callbacks are empty.
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {

            }

            @Override
            public void clickSecond() {

            }

            @Override
            public void clickThird() {

            }

            @Override
            public void clickFifth() {

            }

            @Override
            public void clickForth() {

            }
        });
        tool_area_view.settingOfVisibility(false, false, true, false, false);//设置可见区域
        tool_area_view.settingOfSourceType("wordgroup-home");//设置 来源
        tool_area_view.updateUI(activity);//设置UI
        tool_area_view.settingOfText("", "", "全认识，下一组", "", "");//设置文本
        tool_area_view.settingOfStopPlayIcon(true);
        tool_area_view.settingOfConfigIcon(true);
        tool_area_view.settingOfHintText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Forwarded after the superclass resume; the null checks here and below cover lifecycle
        // calls that arrive before the first updateActivityUI has bound the view.
        super.onResume();
        if (paper_listening_home_view != null) {
            paper_listening_home_view.onResume();
        }
    }

    @Override
    public void onPause() {
        // Forwarded before the superclass pause, so the view stops its audio first.
        if (paper_listening_home_view != null) {
            paper_listening_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Forwarded before the superclass destroy, so the pages shut down while the activity is
        // still alive.
        if (paper_listening_home_view != null) {
            paper_listening_home_view.onDestroy();
        }
        super.onDestroy();
    }
}
