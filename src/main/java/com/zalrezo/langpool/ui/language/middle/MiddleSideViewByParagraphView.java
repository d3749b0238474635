/*
 * Builds and shows a scrollable list of paragraphs for one of two oral pages, chosen by
 * page_number, through an inflated ParagraphAreaView. On each updateUI call the layout is inflated
 * once, the list is reloaded from MaterialEntity, and the first entry is turned into a "homecover"
 * image with two void paragraphs appended. The area view is then given its settings and listeners
 * and redrawn. Taps return through clickItem, which either opens the module video screen or
 * toggles flags in each entry's stat string in the shared paragraph_list and then asks the area
 * view to refresh. page_number, parent_activity and source_type should be set before updateUI,
 * because the load and the area view read them.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.LanguageHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：首页模块中间页
 *（以段落的对象组织内容）
 *
 */
public class MiddleSideViewByParagraphView extends RelativeLayout implements View.OnClickListener {

    /**
     * The child view that draws paragraph_list. It stays null until initUI runs, and every public
     * method checks it to tell whether the layout has been inflated yet.
     */
    private ParagraphAreaView paragraph_area_view;
    private RelativeLayout rl_icon;
    private ImageView iv_icon;
    /**
     * Passed to the area view and to the activity launchers, so it must be set before updateUI or
     * before any tap that opens a screen.
     */
    public Activity parent_activity;
    private View view_bk;
    /**
     * Both flags are written only by clickActionBy3 to record which global answer mode the last
     * tapped item chose; both false means single-answer mode.
     */
    private boolean is_hide_all_answer = true; // 本地变量
    private boolean is_show_all_answer = false; // 本地变量

    // 要显示的段落列表
    public List<ParagraphBean> paragraph_list;
    // 模块视频列表
    public List<OutlineBean> profile_videolist;

    public List<OutlineBean> profile_list; /*课程大纲列表*/

    /**
     * None of the constructors inflate anything; content appears only on the first updateUI or
     * initUI call.
     */
    public MiddleSideViewByParagraphView(Context context) {
        super(context);
    }

    public MiddleSideViewByParagraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiddleSideViewByParagraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Compared against LanguageHomeView.OralHome_Hot_Page. That value selects the "oralhot"
     * module, and any other value selects "oraldiff".
     */
    public int page_number; /*页码*/

    /**
     * Set by makeParagraphList to the module just loaded, and reused as the module argument when
     * the video home screen is opened.
     */
    public String moduleName_selected = "";

    /**
     * Copied into the area view on every update.
     */
    public String source_type = "";

    // 更新UI
    public void updateUI(){
        // Any exception from inflation, loading or drawing is logged and swallowed here, so
        // callers never see a failure.
        try {
            // Inflation happens only once; later calls just reload the data and redraw.
            if (paragraph_area_view == null) {
                initUI();
            }
            updateData();
            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Calling this again after the first time returns at once. The layout is inflated with this
     * view as its root, so its views become children of this RelativeLayout, and the icon area is
     * hidden from the start.
     */
    public void initUI() {
        if (paragraph_area_view != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_group_page_view, this);

        paragraph_area_view = (ParagraphAreaView) this.findViewById(R.id.paragraph_area_view);

        rl_icon = (RelativeLayout) this.findViewById(R.id.rl_icon);
        iv_icon = (ImageView) this.findViewById(R.id.iv_icon);
        rl_icon.setVisibility(View.GONE);
    }

    // 更新数据
    private void updateData() {

        // 生成 ParagraphList
        makeParagraphList();

    }

    // 生成 ParagraphList
    private void makeParagraphList() {
        // Example: page_number equal to OralHome_Hot_Page loads subject paragraphs of module
        // "oralhot" with kind "text"; any other page number loads "oraldiff".
        if (page_number == LanguageHomeView.OralHome_Hot_Page) {
            moduleName_selected = "oralhot";

            paragraph_list = MaterialEntity.loadMaterialProfileParagraphList(SettingEntity.loadSubject(), "oralhot", "text");
        } else {
            moduleName_selected = "oraldiff";

            paragraph_list = MaterialEntity.loadMaterialProfileParagraphList(SettingEntity.loadSubject(), "oraldiff", "text");
        }

        // When nothing is loaded, the list becomes a single cover-image entry and the method
        // returns before padding, so no void paragraphs are added in this case.
        if (paragraph_list == null || paragraph_list.size() == 0) {

            paragraph_list = new ArrayList<>();

            // 首页封面 固定
            ParagraphBean homecoverbean = new ParagraphBean();
            homecoverbean.setType("image");
            homecoverbean.setImageurl(analyzeImageURL());
            homecoverbean.setFormat("homecover");
            paragraph_list.add(homecoverbean);

            return;
        }

        // 首页封面 固定
        ParagraphBean homecoverbean = paragraph_list.get(0);
        if (homecoverbean != null) {
            homecoverbean.setImageurl(analyzeImageURL());
            homecoverbean.setFormat("homecover");
        }
        // Two void paragraphs are appended at the end of a loaded list; what they contain is
        // decided by SPLanguageUtil.
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);

    }

    // 解析图片 URL
    private String analyzeImageURL() {
        // Both branches return the same literal, so the cover url does not depend on the page.
        if (page_number == LanguageHomeView.OralHome_Hot_Page) {
            return "";
        }else{
            return "";
        }
    }

    // 生成 ParagraphList
    private void makeParagraphListCustomize() {

        // Builds a fixed sample list instead of loading one: a cover, then four "qa" entries that
        // share one caption and a key=value format string, then two void paragraphs.
        paragraph_list = new ArrayList<>();

        // 首页封面 固定
        ParagraphBean homecoverbean = new ParagraphBean();
        homecoverbean.setType("image");
        homecoverbean.setImageurl(analyzeImageURL());
        homecoverbean.setFormat("homecover");
        paragraph_list.add(homecoverbean);

        // i rises in step with j, so the branches below give the first three qa entries an image
        // url and stat, while the fourth keeps only the shared qa fields.
        int i = 0;
        for (int j = 0; j < 4; j++) {
            OutlineBean bean = new OutlineBean();
            if (bean != null) {
                String id = SPStringUtil.checkNull(bean.getId());
                String category = SPStringUtil.checkNull(bean.getCaption());
                String caption = SPStringUtil.checkNull(bean.getDesc());
                String desc = SPStringUtil.checkNull(bean.getText());
                String level = SPStringUtil.checkNull(bean.getStat());

                ParagraphBean paragraphBean = new ParagraphBean();
                paragraphBean.setType("qa");
                paragraphBean.setObjectid(id);
                paragraphBean.setCaption("在英语母语国家,夸一个人很幽默,当前已经很少人用 humorous了，大家常用的是（funny）");
                paragraphBean.setFormat("");
                paragraphBean.setDesc("");
                paragraphBean.setText("");
                // The format cleared above is overwritten with this string. The third entry later
                // replaces it with "pic=image", dropping the answer keys.
                String questionaddon = "red=humorous;green=funny;answer=funny;;";
                paragraphBean.setFormat(questionaddon);
                paragraph_list.add(paragraphBean);

                if (i == 0) {
                    paragraphBean.setImageurl("https://p9.toutiaoimg.com/origin/pgc-image/442ac9b992434b429cefe1808a975f56");
                    paragraphBean.setStat("more");
                }else if (i == 1) {
                    paragraphBean.setText("");
                    paragraphBean.setImageurl("https://p6.toutiaoimg.com/origin/pgc-image/b5c69d6ec06641899b3b5a8a4e3f0476?from=pc ");
                    paragraphBean.setStat("more");
                }else if (i == 2) {
                    paragraphBean.setText("");
                    paragraphBean.setFormat("pic=image");
                    paragraphBean.setImageurl("https://xyimg1.qunliao.info/fastdfs3/M00/5E/8A/ChOxM1ubLhOAB3IbAAvKM7PTVuE264.jpg");
                    paragraphBean.setStat("");
                }
                i++;
            }
        }
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        SPLanguageUtil.addVoidParagraph(paragraph_list);

    }

    // 设置 ParagraphAreaView 的控制参数
    private void updateParagraphAreaView() {

        // -1、初始化
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = source_type;
        paragraph_area_view.is_no_margin = true;

        // 0. 设置视频蒙版的事件侦听
        paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int position) {
                clickWebVideoMask(position);
            }
        });

        // 1. 设置 item 事件侦听
        paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(final int position) {

            }
        });

        // 2. 设置 item 事件侦听
        paragraph_area_view.setOnItemListener(new ParagraphAreaView.onItemListener() {
            @Override
            public void onClickItem(final String itemclick, final String caption, final int position) {
                clickItem(itemclick, caption, position);
            }

            @Override
            public void onReserveByItemListener(final int position) {
            }
        });

        // 最后 绘制段落列表
        try {
            paragraph_area_view.updateUI(paragraph_list);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    // 查看详情
    private void clickShowDetail(int position) {

        // Copies the non-null entries into a new list, toggles a showall marker in each qa entry's
        // format, then swaps the list in and runs a full updateUI.
        if (paragraph_list == null) {
            return ;
        }

        List<ParagraphBean> templist = new ArrayList<>();
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean bean = paragraph_list.get(i);
            if (bean != null) {
                templist.add(bean);
                // 问答记录
                if (SPStringUtil.checkNull(bean.getType()).equals("qa")) {

                    // Example: format "red=a;" becomes "red=a;;showall;", and a second call
                    // removes ";showall;" and gives back "red=a;".
                    String stat = SPStringUtil.checkNull(bean.getFormat());
                    if (stat.contains("showall")) {
                        stat = stat.replace(";showall;", "");
                        bean.setFormat(stat);
                    } else {
                        stat = (stat + ";showall;");
                        bean.setFormat(stat);
                    }
                }

            }
        }

        paragraph_list = templist;

        updateUI();
    }

    // 点击视频播放区域之外
    public void clickWebVideoMask(final int position) {
        // The position is not used: a non-empty module video list is always opened from index 0
        // with fixed mode arguments, and an empty or null list shows a failure toast instead.
        if (profile_videolist == null || profile_videolist.size() == 0) {
            ToastUtil.show("未打开成功");
            return;
        }

        SPViewUtil.openWebVideoActivityWithTxt(parent_activity, profile_videolist, 0, "chinese-english", "wgvideo-auto", "all");
    }

    // 选择条目
    public void clickItem(String itemclick, String caption, final int position) {

        // A tag that is empty after checkNull means a plain item tap. The two known event tags
        // toggle answer or picture state and then refresh the area view without reloading the
        // data. Any other tag is ignored.
        String item_tag = SPStringUtil.checkNull(itemclick);

        // 1. 空，则打开视频 Activity
        if (SPStringUtil.isEmpty(item_tag)) {
            openModuleVideoActivity(position);
            return;
        }

        // 2. 查看详情-按钮
        if (item_tag.equals("event-action-singleclick")) {
            // Only the tapped entry's stat changes; the refresh redraws from the same list.
            clickActionBy2(paragraph_list, position);
            if (paragraph_area_view != null) {
                paragraph_area_view.onNotifyDataSetChanged();
            }
            return;
        }

        // 3. 查看图片
        if (item_tag.equals("event-image-singleclick")) {
            // clickImage flips every entry and returns the opposite mode, which is stored here so
            // the next image tap goes the other way.
            is_small_picture = clickImage(paragraph_list, position, is_small_picture);

            if (paragraph_area_view != null) {
                paragraph_area_view.onNotifyDataSetChanged();
            }
            return;
        }

    }

    // 打开视频播放 Activity
    public void openModuleVideoActivity(int position) {

        // 检测参数
        if (!MyUtil.isValidListAndSeq(paragraph_list, position)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        ParagraphBean paragrhp = paragraph_list.get(position);
        if (paragrhp == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String category = SPStringUtil.checkNull(paragrhp.getCategory());
        if (SPStringUtil.isEmpty(category)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        SPViewUtil.openModuleVideoHomeActivity(parent_activity, SettingEntity.loadSubject(), moduleName_selected, "", "", category, false);

    }

    // 3. 选择了 item 内容
    public static void clickActionBy2(List<ParagraphBean> paragraphlist, int position) {

        if (paragraphlist == null) {
            return ;
        }
        if (!MyUtil.isValidListAndSeq(paragraphlist, position)) {
            return ;
        }
        ParagraphBean paragraphbean = paragraphlist.get(position);
        if (paragraphbean == null) {
            return ;
        }

        String stat = SPStringUtil.checkNull(paragraphbean.getStat());
        if (stat.contains("show-answer")) {
            paragraphbean.setStat(stat.replace("show-answer", "hide-answer"));
        }else if (stat.contains("hide-answer")) {
            paragraphbean.setStat(stat.replace("hide-answer", "show-answer"));
        }else {
            stat = (stat+";"+"show-answer");
            paragraphbean.setStat(stat);
        }

    }

    // 3. 选择了 item 内容
    public void clickActionBy3(int position) {

        if (paragraph_list == null) {
            return ;
        }
        if (!MyUtil.isValidListAndSeq(paragraph_list, position)) {
            return ;
        }
        ParagraphBean paragraphbean = paragraph_list.get(position);
        if (paragraphbean == null) {
            return ;
        }

        String stat = SPStringUtil.checkNull(paragraphbean.getStat());
        if (stat.contains("show-all-answer")) {
            stat = stat.replace("show-all-answer", "hide-all-answer");
            is_hide_all_answer = true;
            is_show_all_answer = false;
        }else if (stat.contains("show-single-answer")) {
            stat = stat.replace("show-single-answer", "show-all-answer");
            is_hide_all_answer = false;
            is_show_all_answer = true;
        }else if (stat.contains("hide-all-answer")) {
            stat = stat.replace("hide-all-answer", "show-single-answer");
            is_hide_all_answer = false;
            is_show_all_answer = false;
        }else {
            stat = (stat+";"+"show-single-answer");
            is_hide_all_answer = false;
            is_show_all_answer = false;
        }
        paragraphbean.setStat(stat);

        // 设置其它石汇的状态，显示所有和隐藏所有
        for (int i = 0; i < paragraph_list.size(); i++) {
            if (i == position) {
                continue;
            }
            ParagraphBean paragraphbean2 = paragraph_list.get(i);
            if (paragraphbean2 != null) {
                stat = SPStringUtil.checkNull(paragraphbean2.getStat());

                // The first and last branches write the same results: in hide-all mode and in
                // single-answer mode, every other entry is forced to "hide-all-answer".
                if (is_hide_all_answer) {

                    if (stat.contains("show-all-answer")) {
                        stat = stat.replace("show-all-answer", "hide-all-answer");
                    }else if (stat.contains("hide-all-answer")) {
                        stat = stat.replace("hide-all-answer", "hide-all-answer");
                    }else if (stat.contains("show-single-answer")) {
                        stat = stat.replace("show-single-answer", "hide-all-answer");
                    }else {
                        stat = (stat+";"+"hide-all-answer");
                    }
                }else if (is_show_all_answer) {
                    if (stat.contains("show-all-answer")) {
                        // 不变
                        stat = stat.replace("show-all-answer", "show-all-answer");
                    }else if (stat.contains("hide-all-answer")) {
                        stat = stat.replace("hide-all-answer", "show-all-answer");
                    }else if (stat.contains("show-single-answer")) {
                        stat = stat.replace("show-single-answer", "show-all-answer");
                    }else {
                        stat = (stat+";"+"show-all-answer");
                    }
                }else {
                    if (stat.contains("show-all-answer")) {
                        stat = stat.replace("show-all-answer", "hide-all-answer");
                    }else if (stat.contains("hide-all-answer")) {
                        stat = stat.replace("hide-all-answer", "hide-all-answer");
                    }else if (stat.contains("show-single-answer")) {
                        stat = stat.replace("show-single-answer", "hide-all-answer");
                    }else {
                        stat = (stat+";"+"hide-all-answer");
                    }
                }

                paragraphbean2.setStat(stat);

            }
        }
        
        if (paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }

    }

    /**
     * Among the methods here, only onClickVideoPlay is ever invoked, by clickVideoPlay, with the
     * entry's object id.
     */
    public interface onMyListener {

        // onClickShowDetail 查看详情
        void onClickShowDetail(int position);

        void onClickVideoPlay(String objectid);

    }

    /**
     * Sets the same picture size on every entry; the position is not used. Example: with false
     * passed, "large-picture" becomes "small-picture", an entry with neither flag gets
     * ";small-picture" appended, and the method returns true; the next call with true switches all
     * entries to large. A null list returns the input unchanged.
     */
    public static boolean clickImage(List<ParagraphBean> paragraphlist, final int position, boolean is_small_picture) {

        if (paragraphlist == null) {
            return is_small_picture;
        }

        for (int i = 0; i < paragraphlist.size(); i++) {
            ParagraphBean bean = paragraphlist.get(i);
            String stat = SPStringUtil.checkNull(bean.getStat());
            if (is_small_picture) {
                if (stat.contains("small-picture")) {
                    stat = stat.replace("small-picture", "large-picture");
                    bean.setStat(stat);
                }else if (stat.contains("large-picture")) {
                    // 不变
                }else {
                    stat = (stat+";"+"large-picture");
                    bean.setStat(stat);
                }
            }else {
                if (stat.contains("large-picture")) {
                    stat = stat.replace("large-picture", "small-picture");
                    bean.setStat(stat);
                }else if (stat.contains("small-picture")) {
                    // 不变
                }else {
                    stat = (stat+";"+"small-picture");
                    bean.setStat(stat);
                }
            }
        }

        return !is_small_picture;
    }

    /**
     * Starts false, so the first image tap marks every entry as small-picture.
     */
    private boolean is_small_picture;

    /**
     * Does nothing for an invalid position, a null entry or no registered listener; otherwise it
     * hands over the entry's object id, passed through checkNull.
     */
    public void clickVideoPlay(int position) {

        // 检测参数
        if (!MyUtil.isValidListAndSeq(paragraph_list, position)) {
            return ;
        }
        ParagraphBean paragraphbean = paragraph_list.get(position);
        if (paragraphbean == null) {
            return ;
        }

        String videoid = SPStringUtil.checkNull(paragraphbean.getObjectid());

        if (listener != null) {
            listener.onClickVideoPlay(videoid);
        }

    }

    // 分析 目录下面的 条目的视频列表
    private List<OutlineBean> analyzeVideoListByItem(String itemidorigin) {
        // Returns null when there is no video list or the id is empty. Otherwise it returns the
        // videos whose category contains the id as a substring, so id "a1" matches both "a1" and
        // "a10".
        if (profile_videolist == null || SPStringUtil.isEmpty(itemidorigin)) {
            return null;
        }

        List<OutlineBean> video_list = new ArrayList<>();
        for (int i = 0; i < profile_videolist.size(); i++) {
            OutlineBean pvbean = profile_videolist.get(i);
            if (pvbean != null) {
                String itemid = SPStringUtil.checkNull(pvbean.category);
                if (!itemid.contains(itemidorigin)) {
                    continue;
                }

                video_list.add(pvbean);
            }
        }

        return video_list;
    }

    private onMyListener listener;

    public ParagraphAreaView.onShowDetailListener showdetail_listener;

    // 返回第一个可见 item 的位置
    public int getFirstItemPos() {
        if (paragraph_area_view != null) {
            return paragraph_area_view.getFirstItemPos();
        }
        return -1;
    }

    /**
     * Does nothing until the layout has been inflated.
     */
    public void scrollToParagraph(int line_position, final int paragraph_position, int paragraph_offset) {
        if (paragraph_area_view != null) {
            paragraph_area_view.scrollToPostionWithOffset(line_position, paragraph_position, paragraph_offset);
        }
    }

    public void onNotifyDataSetChanged() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    // 回到顶部
    public void goTop() {
        // Skips the scroll when nothing has been inflated or there are no paragraphs to show.
        if (paragraph_area_view == null || paragraph_list == null || paragraph_list.size() == 0) {
            return ;
        }
        paragraph_area_view.rv.scrollToPosition(0);
    }

    // 停止音频播放
    public void stopAudio() {
        if (paragraph_area_view == null) {
            return ;
        }
        paragraph_area_view.stopAudioPlay();
    }

    /**
     * No view ids are handled, so clicks routed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * The host must forward its lifecycle calls through here and the two methods below; before
     * inflation they do nothing.
     */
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

    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener showdetail_listener) {
        this.showdetail_listener = showdetail_listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


}
