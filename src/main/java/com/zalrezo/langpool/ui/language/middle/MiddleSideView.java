/*
 * Shows the question-and-answer entries of one oral-practice module in a RecyclerView and handles
 * taps on them. updateUI inflates the layout once and loads the module's paragraphs: "oralhot"
 * when page_number is the hot page and "oraldiff" otherwise. It keeps only "qa" and "notice-board"
 * entries, renumbered from 0, and binds them to a MiddleSideAdapter. The adapter calls back for
 * the head image, outline lookups and item taps. clickItem routes each tap by its tag string: it
 * either opens the module video screen or changes flags in the entries' stat strings and refreshes
 * the list. updateUI reads page_number and parent_activity, so callers should assign both first.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.LanguageHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MiddleSideView extends RelativeLayout implements View.OnClickListener {


    //////////1：存储数据
    public String subject_selected = "chinese-english";
    /**
     * Set by makeParagraphList to "oralhot" or "oraldiff" and later passed to the module video
     * screen; it stays empty until the first updateUI.
     */
    public String moduleName_selected = "";
    public String categoryID_selected = "all";
    public String source_type = "voice";
    /**
     * This list is assigned from outside the class and indexed by adapter position in
     * loadOutlineOfItem; goTop does nothing while it is null or empty.
     */
    public List<OutlineBean> profile_list;//目录list
    /**
     * Compared only with LanguageHomeView.OralHome_Hot_Page; any other value selects the
     * "oraldiff" module, its head images and its module label.
     */
    public int page_number;
    public List<String> layout_list;
    private int seq_selected;
    /**
     * The adapter holds this same list, so stat changes made by clickActionBy2 or clickImage show
     * up after notifyDataSetChanged.
     */
    public List<ParagraphBean> paragraph_list;//当前模块的所有的条目。
    public Activity parent_activity;
    public static boolean is_change;

    //////////2：显示展示
    private RecyclerView rv;//条目的内容的展示
    private MiddleSideAdapter rvAdapter;//adapter
    //////////////////////////////////////3：中间条目的结构
    private onMyListener listener;

    public MiddleSideView(Context context) {
        super(context);
    }

    public MiddleSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiddleSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Direction of the next picture-size toggle. It starts false, so the first image tap sets
     * every entry to small-picture and the second sets every entry to large-picture.
     */
    private boolean is_small_picture;

    /**
     * Returns the input itself when it is null or empty; otherwise it returns a new list without
     * null entries or other types. For example, types [qa, video, notice-board] give two entries
     * with seq "0" and "1".
     */
    public static List<ParagraphBean> checkParagraphListTypeByQA(List<ParagraphBean> paragraph_list) {

        if (paragraph_list == null || paragraph_list.size() == 0) return paragraph_list;
        List<ParagraphBean> t_paragraph_list = new ArrayList<>();

        //1：定义--->seq
        int index = 0;

        //2：遍历List的每个条目。
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean t_paragraph = paragraph_list.get(i);
            if (t_paragraph == null) continue;

            //2.1：符合类型的条目加入列表，并重新编号。
            if (checkParagraphType(t_paragraph.getType())) {
                // seq is overwritten on the original bean, so afterwards it equals the entry's
                // index in the returned list.
                t_paragraph.setSeq("" + index);
                index++;

                t_paragraph_list.add(t_paragraph);
            }
        }
        return t_paragraph_list;
    }

    /**
     * Empty types are rejected, and the match is exact and case-sensitive.
     */
    public static boolean checkParagraphType(String type) {
        if (SPStringUtil.isEmpty(type)) return false;
        if (type.equals("qa")) {
            return true;
        } else if (type.equals("notice-board")) {
            return true;
        }
        return false;
    }

    //////////4：刷新界面的代码。
    public void updateUI() {
        try {
            // The layout is inflated only on the first call; later calls reuse rv and only reload
            // the data and rebind the adapter.
            if (rv == null) initUI();

            //1：设置数据
            updateData();

            //2：设置适配器
            updateAdapter(true);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a failed load leaves whatever the list
            // showed before.
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        LayoutInflater li = LayoutInflater.from(MyApplication.getContext());
        // The layout is attached as children of this view and must contain a view with id rv; if
        // it does not, the setLayoutManager call below throws.
        li.inflate(R.layout.voice_home_view, this);

        //1：
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    public void updateData() {
        makeParagraphList();
    }

    /**
     * 加载数据。
     */
    private void makeParagraphList() {
        //1：根据页面确定模块
        if (page_number == LanguageHomeView.OralHome_Hot_Page) {
            moduleName_selected = "oralhot";
        } else {
            moduleName_selected = "oraldiff";
        }
        //2：全部的条目。
        paragraph_list = MaterialEntity.loadMaterialProfileParagraphList(SettingEntity.loadSubject(), moduleName_selected, "text");
        paragraph_list = checkParagraphListTypeByQA(paragraph_list);
    }


    private String analyzeImageURL() {
        return "";
    }

    private void updateAdapter(boolean a) {
        // The adapter is created once; each call sets its params, its list and a new listener
        // again.
        if (rvAdapter == null) rvAdapter = new MiddleSideAdapter();

        //---params---
        rvAdapter.paramInit(parent_activity);
        rvAdapter.paragraph_list = paragraph_list;
        rv.setAdapter(rvAdapter);

        //---listener---
        rvAdapter.setOnAdapterListener(new MiddleSideAdapter.onAdapterListener() {
            @Override
            public String onLoadHeadImage() {//根据喜欢的人物决定头像。
                boolean is_boy = SettingEntity.isBoyByFavoritePeople();
                String head_image_url = "";
                String head_image_local = "";
                if (page_number == LanguageHomeView.OralHome_Hot_Page) {
                    if (is_boy) {
                        // The remote address depends on page and gender and is trimmed before the
                        // emptiness check below; the local file name is picked by the same two
                        // choices.
                        head_image_url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "oralhot-boy")).trim();
                        head_image_local = SPDataBase.configImageFilePathAndName("h1103b.gw");
                    } else {
                        head_image_url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "oralhot-girl")).trim();
                        head_image_local = SPDataBase.configImageFilePathAndName("h1103a.gw");
                    }
                } else {
                    if (is_boy) {
                        head_image_url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "oraldiff-boy")).trim();
                        head_image_local = SPDataBase.configImageFilePathAndName("h1104b.gw");

                    } else {
                        head_image_url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "oraldiff-girl")).trim();
                        head_image_local = SPDataBase.configImageFilePathAndName("h1104a.gw");
                    }
                }

                //远程地址为空时使用本地图片。
                if (SPStringUtil.isEmpty(head_image_url)) {
                    return head_image_local;
                } else {
                    return head_image_url;
                }
            }

            @Override
            public void onClickItem(String tag, String seq_string, int position) {
                clickItem(tag, seq_string, position);
            }

            @Override
            public OutlineBean onLoadOutlineBean(int position) {
                // The position goes through a string and back to an int, and it indexes
                // profile_list, not paragraph_list.
                return loadOutlineOfItem(position + "");
            }
        });
    }


    public void scrollToDefaultPosition() {
        // rv is used without a null check, so initUI must have run before this and
        // getFirstVisibleRVItem are called.
        rv.scrollToPosition(0);
    }

    public int getFirstVisibleRVItem() {
        return SPViewUtil.firstVisibleItem(rv);
    }


    public void scrollToPostion(int position) {

        if (rv == null) return;
        rv.scrollToPosition(position);
    }

    /**
     * 根据序号取目录条目
     *
     * @param position
     */
    private OutlineBean loadOutlineOfItem(String position) {
        // Returns null for an empty string or when MyUtil rejects the index for profile_list.
        if (SPStringUtil.isEmpty(position)) return null;
        int position_int = SPStringUtil.toInteger(position);
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, position_int)) return null;
        OutlineBean t_outline = profile_list.get(position_int);
        return t_outline;
    }

    public void goTop() {
        if (rv == null || profile_list == null || profile_list.size() == 0) {
            return;
        }
        rv.scrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Toggles the answer flag in one entry's stat. For example, "a;show-answer" becomes
     * "a;hide-answer" and then "a;show-answer" again, and an empty stat becomes ";show-answer".
     */
    public static void clickActionBy2(List<ParagraphBean> t_paragraph_list, int position) {
        if (t_paragraph_list == null) return;

        if (!MyUtil.isValidListAndSeq(t_paragraph_list, position)) return;
        ParagraphBean t_paragraph = t_paragraph_list.get(position);
        if (t_paragraph == null) return;

        // A null stat is handled through checkNull, so the contains checks have a string to test.
        String stat_o = SPStringUtil.checkNull(t_paragraph.getStat());
        if (stat_o.contains("show-answer")) {
            t_paragraph.setStat(stat_o.replace("show-answer", "hide-answer"));
        } else if (stat_o.contains("hide-answer")) {
            t_paragraph.setStat(stat_o.replace("hide-answer", "show-answer"));
        } else {
            String stat_new = stat_o + ";" + "show-answer";
            t_paragraph.setStat(stat_new);
        }
    }

    private static int image_seq = 1;
    private static int first_visible_rv_item = -1;

    public interface onMyListener {
        //------------------------------------------------------------
        void onClickExamSubject();
    }

    public void setOnMyListener(onMyListener listener) {
        // Any earlier listener is replaced.
        this.listener = listener;
    }

    //------------------------------------------------------------------------------------
    //中间的条目的动作。
    public void clickItem(String tag, String seq_string, int position) {

        // Null tags are normalised and empty ones ignored; tags not matched below do nothing.
        tag = SPStringUtil.checkNull(tag);
        if (SPStringUtil.isEmpty(tag)) return;

        //2：按事件分发。
        if (tag.equals("event-videomask-singleclick")) {
            clickVideoMask(seq_string);
        } else if (tag.equals("event-qaitem-singleclick")) {
            // A tap on a qa item opens the video screen for that entry's category.
            openModuleVideoActivity(position);
        } else if (tag.equals("event-action-singleclick")) {
            clickActionBy2(paragraph_list, position);
            if (rvAdapter != null) {
                // The whole list is refreshed because the stat string drives how the entry is
                // drawn.
                rvAdapter.notifyDataSetChanged();
            }
        } else if (tag.equals("event-image-singleclick")) {
            // Every entry is resized, not only the one tapped; clickImage does not use position to
            // pick entries.
            is_small_picture = clickImage(paragraph_list, position, is_small_picture);
            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }
        }
    }

    //选择头像的动作
    private void clickHeadImage() {
    }

    /**
     * 点击图片的动作
     */
    public static boolean clickImage(List<ParagraphBean> t_paragraph_list, int position, boolean is_small_picture) {

        // A null list returns the flag unchanged, so the toggle direction does not flip.
        if (t_paragraph_list == null) return is_small_picture;

        for (int i = 0; i < t_paragraph_list.size(); i++) {

            //-----1:逻辑----
            ParagraphBean t_paragraph = t_paragraph_list.get(i);

            //-----2:界面动作--
            String stat_o = SPStringUtil.checkNull(t_paragraph.getStat());
            // Entries that already have the target size are left as they are; entries with neither
            // tag get the target tag appended after ";".
            if (is_small_picture) {
                if (stat_o.contains("small-picture")) {
                    t_paragraph.setStat(stat_o.replace("small-picture", "large-picture"));
                } else if (stat_o.contains("large-picture")) {

                } else {
                    t_paragraph.setStat(stat_o + ";" + "large-picture");
                }
            } else {
                if (stat_o.contains("large-picture")) {
                    t_paragraph.setStat(stat_o.replace("large-picture", "small-picture"));
                } else if (stat_o.contains("small-picture")) {

                } else {
                    t_paragraph.setStat(stat_o + ";" + "small-picture");
                }
            }
        }

        // Flipped so that the next tap resizes the other way.
        is_small_picture = !is_small_picture;

        return is_small_picture;
    }

    /**
     * 根据ParagraphBean去得到模块的名称和分类
     */
    public void openModuleVideoActivity(int position) {

        // Each failed check shows the same unsuccessful toast and opens nothing.
        if (!MyUtil.isValidListAndSeq(paragraph_list, position)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        //--1--
        ParagraphBean t_paragraph = paragraph_list.get(position);
        if (t_paragraph == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        //--2--
        String category_id = SPStringUtil.checkNull(t_paragraph.getCategory());
        if (SPStringUtil.isEmpty(category_id)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        //--3--默认的
        String module_name = "";
        String category_name = "";
        if (page_number == LanguageHomeView.OralHome_Hot_Page) {
            module_name = "英语口语-》中式英语/热点英语";
        } else {
            module_name = "英语口语-》英式英语/美式英语";
        }

        //--4--
        SPViewUtil.openModuleVideoHomeActivity(parent_activity, SettingEntity.loadSubject(), moduleName_selected, category_name, module_name, category_id, false);
    }

    /**
     * 点击视频蒙层的动作
     */
    public void clickVideoMask(String seq_string) {
    }

    public void onResume() {
    }

    public void onPause() {

    }

    public void onDestroy() {
    }

    public void stopWebView() {
    }
}
