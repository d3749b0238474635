/*
 * Shows one level's list of sentence categories in a scrolling list with up/down scroll controls,
 * and opens the sentence-video module when a category is tapped. updateUI runs everything in
 * order: the layout is inflated once, the category rows are loaded from the material map and
 * filtered, the last chosen category is read back from settings and found among the rows, and the
 * results are pushed into the adapter before it redraws. Taps come back from the adapter through
 * clickItem, which parses the tapped row, opens the module and saves the choice so the next
 * updateUI scrolls back to it.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.WordListActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SentenceCategoryPageView extends RelativeLayout implements
        View.OnClickListener {
    private RecyclerView rv;
    private SentenceCategoryPageAdapter rvAdapter;
    private SPListenerHolder.onViewListener viewListener;
    private int seq_selected = -1; // 注意，这个序号是分块之后的序列号
    /**
     * Texts of the visible rows for the current level, in display order. It is null when the level
     * is not one of the two known ones, and clickMoveToBottom then does nothing.
     */
    private List<String> layout_list;
    /**
     * Whole map loaded by loadIndexData, keyed by list name. It is handed to the adapter
     * unchanged.
     */
    private Map<String, List<ParagraphBean>> all_map;

    public Activity parent_activity;
    public String subject_selected = "chinese-english";

    public String source_type = ""; // oral-basiclevel, oral-morelevel

    private UpDownView up_down_view;
    private String category_selected;
    /**
     * Set by loadIndexData from source_type ("basiclevel", "morelevel" or empty). It is passed to
     * the adapter and to the video module.
     */
    private String level_tag;

    public SentenceCategoryPageView(Context context) {
        super(context);
    }

    public SentenceCategoryPageView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public SentenceCategoryPageView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Order matters: initUI must come first because initAdapter needs rv and updateUpDownView
     * needs up_down_view. updateData must come before updateAdapter because it computes
     * layout_list, category_selected and seq_selected, which the adapter and the scroll use.
     */
    public void updateUI() {
        if (rv == null) {
            initUI();
        }

        updateData();

        updateAdapter(true);
        updateUpDownView();

    }


    /**
     * Inflating with this view as root attaches the layout to it, and the early return keeps a
     * second call from inflating it again.
     */
    public void initUI() {
        if (rv != null)
            return;

        // 动态加载布局, 需要.inflate一下布局
        View view = View.inflate(MyApplication.getContext(),
                R.layout.common_recycle_view, this);

        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        up_down_view = (UpDownView) view.findViewById(R.id.up_down_view);
    }

    /**
     * loadIndexData runs first because the saved category is looked up in the layout_list it
     * builds. The key "last-index-" + source_type is the same one clickChapter writes, so each
     * level restores its own last choice.
     */
    public void updateData() {
        loadIndexData();

        source_type = SPStringUtil.checkNull(source_type, true);
        category_selected = SettingEntity.loadSettingItem(
                "chinese-english", "ui",
                "last-index-" + source_type);

        seq_selected = analyzeSeqInLayoutlist(category_selected);
    }

    /**
     * Spaces are removed from both sides and "||" is appended to the row, so a name matches either
     * "||"-separated part of a row. Example: row "class=Greetings || Farewells" becomes
     * "class=Greetings||Farewells||", and both "Farewells" and "Greetings" find it. It returns the
     * first matching index, or -1 when nothing matches.
     */
    private int analyzeSeqInLayoutlist(String category_name) {
        if (layout_list == null)
            return -1;

        for (int index = 0; index < layout_list.size(); index++) {
            String item = SPStringUtil.checkNull(layout_list.get(index))
                    .replace(" ", "") + "||";
            category_name = category_name.replace(" ", "");
            boolean contain = item.contains(category_name + "||");

            if (contain)
                return index;

        }
        return -1;
    }

    /**
     * When the map cannot be loaded, the method returns early and layout_list and level_tag keep
     * their previous values. When source_type is neither level, level_tag becomes empty and
     * layout_list becomes null.
     */
    public void loadIndexData() {
        String subject = "chinese-english";
        String learn_type = "oralfunny";
        String category = Constants.K_SP_SentenceCategory;
        all_map = MaterialEntity.loadSubjectMap(subject, learn_type,
                category);
        if (all_map == null)
            return;

        List<ParagraphBean> list = null;

        source_type = SPStringUtil.checkNull(source_type);
        if (source_type.equals("oral-basiclevel")) {


            level_tag = "basiclevel";
            list = all_map.get("layout-list-basiclevel");
        } else if (source_type.equals("oral-morelevel")) {
            level_tag = "morelevel";
            list = all_map.get("layout-list-morelevel");
        }else {
            level_tag = "";
        }

        layout_list = transferToStringList(list);
    }

    /**
     * Null rows and rows whose stat contains "invisible" are dropped. Adapter positions,
     * seq_selected and click seq values therefore all index this filtered list, not the original
     * one.
     */
    private List<String> transferToStringList(List<ParagraphBean> list) {
        if (list == null)
            return null;

        List<String> new_list = new ArrayList<String>();
        for (int index = 0; index < list.size(); index++) {
            ParagraphBean item = list.get(index);
            if (item == null)
                continue;

            String stat = SPStringUtil.checkNull(item.getStat());
            if (stat.contains("invisible")) {
                continue;
            }

            new_list.add(SPStringUtil.checkNull(item.getText()));
        }

        return new_list;

    }


    /**
     * The adapter receives the current data on every call. When scroll is true, the list also
     * jumps to the saved category before the redraw.
     */
    public void updateAdapter(boolean scroll) {
        if (rvAdapter == null) {
            initAdapter();
            if (rvAdapter == null)
                return;
        }

        rvAdapter.layout_list = layout_list;
        rvAdapter.all_map = all_map;
        rvAdapter.paramInit();
        rvAdapter.category_selected = category_selected;

        rvAdapter.level_tag = level_tag;

        if (scroll) {
            scrollToDefaultChapter();
        }

        rvAdapter.notifyDataSetChanged();
    }

    /**
     * When initUI has not run, no adapter is created, and updateAdapter then returns without doing
     * anything.
     */
    public void initAdapter() {
        if (rv == null)
            return;

        rvAdapter = new SentenceCategoryPageAdapter(parent_activity);
        if (rvAdapter == null)
            return;

        rv.setAdapter(rvAdapter);
        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {

            @Override
            public void onClickItem(String tag, String result, int seq) {
                SentenceCategoryPageView.this.clickItem(tag, result, seq);
            }
        });

    }

    /**
     * Scrolls to one row before the selected row. For example, seq 5 scrolls to position 4 and seq
     * 0 stays at 0; -1 (no match) leaves the scroll position unchanged.
     */
    private void scrollToDefaultChapter() {
        if (seq_selected >= 0) {
            int position = seq_selected;
            if (position >= 1) {
                position = position - 1;
            }

            rv.scrollToPosition(position);
        }
    }

    public void goTop() {
        SPViewUtil.scrollToTop(rv);
    }


    /**
     * Passes the activity to the up/down control, refreshes it, and routes its four buttons to the
     * scroll helpers below.
     */
    private void updateUpDownView() {
        up_down_view.parent_activity = parent_activity;
        up_down_view.updateUI();
        up_down_view
                .setOnMyListener(new UpDownView.onMyListener() {

                    @Override
                    public void onClickUpward() {
                        SentenceCategoryPageView.this.clickUpward();
                    }

                    @Override
                    public void onClickDownward() {
                        SentenceCategoryPageView.this.clickDownward();
                    }

                    @Override
                    public void onClickMoveToTop() {
                        SentenceCategoryPageView.this.clickMoveToTop();
                    }

                    @Override
                    public void onClickMoveToBottom() {
                        SentenceCategoryPageView.this.clickMoveToBottom();
                    }
                });
    }

    public void clickUpward() {
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward() {
        SPViewUtil.scrollToDownward(rv);
    }

    public void clickMoveToTop() {
        SPViewUtil.scrollToTop(rv);
    }

    public void clickMoveToBottom() {
        // The bottom target is the row count plus one, so the list must be loaded before this
        // works.
        if (layout_list == null)
            return;
        SPViewUtil.scrollToBottom(rv, layout_list.size() + 1);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * The two item tags choose which "||"-separated half of the row's text becomes the category;
     * any other tag, including the head-image tap, is ignored.
     */
    public void clickItem(String tag, String result, int seq) {
        tag = SPStringUtil.checkNull(tag);
        if (!SPStringUtil.isEmpty(tag)) {
            // 正常事件
            if (tag.equals("event-headimage-singleclick")) {
                // do nothing
            } else if (tag.equals("event-subject-list-item1-singleclick")) {
                clickSubjectListItem(1, seq);
            } else if (tag.equals("event-subject-list-item2-singleclick")) {
                clickSubjectListItem(2, seq);
            }
        }
    }



    /**
     * Example: row "class=Greetings || Farewells" with num 2 loses "class=", is split at "||", and
     * yields "Farewells". A row without "||" gives an empty second name for num 2, and
     * clickChapter then returns without acting.
     */
    public void clickSubjectListItem(int num, int seq) {
        if (!MyUtil.isValidListAndSeqByString(layout_list, seq)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        // 第一步：得到本节点
        String item = SPStringUtil.checkNull(layout_list.get(seq));
        if (SPStringUtil.isEmpty(item)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        item = item.replace("class=", "");

        // 第二步：得到章节名
        String chapter_name_1 = SPStringUtil.analyzeFirstStringPart(item,
                "||");
        chapter_name_1 = chapter_name_1.trim();
        String chapter_name_2 = "";
        if (item.contains("||")) {
            chapter_name_2 = SPStringUtil.analyzeSecondStringPart(item,
                    "||");
            chapter_name_2 = chapter_name_2.trim();
        }

        String category_name = num == 1 ? chapter_name_1 : chapter_name_2;

        clickChapter(category_name, seq);
    }

    /**
     * Records the choice in both this view and the adapter, opens the video module filtered by the
     * name and level_tag, and saves the name under the same key that updateData reads.
     */
    private void clickChapter(final String name, int seq) {
        if (SPStringUtil.isEmpty(name))
            return;

        // 第二步：得到章节，开始学课文
        category_selected = name;
        if (rvAdapter != null) {
            rvAdapter.category_selected = category_selected;
        }

        seq_selected = seq;

        SPViewUtil.openModuleVideoHomeActivity(parent_activity, "chinese-english", "oralfunny", "all", "有趣视频学句子", name, level_tag,false);

        if (!SPStringUtil.isEmpty(category_selected)) {
            SettingEntity.saveSettingItem("chinese-english", "ui",
                    "last-index-" + source_type, category_selected);
        }

        if (rvAdapter != null)
            rvAdapter.notifyDataSetChanged();
    }

    /**
     * Does not depend on any view state. It resolves the chapter name to an ID, opens the book
     * index for that ID, and stores the name as the last chapter for the current subject.
     */
    public static void clickChapterByChapterName(Activity activity, String name) {
        if (SPStringUtil.isEmpty(name)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        // 第一步：得到章节名，解析出ID
        String id = BookIndexLibrary.analyzeChapterID(name);
        if (SPStringUtil.isEmpty(id)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        SPViewUtil.openBookIndexActivity(activity, id, "", "", "");

        if (!SPStringUtil.isEmpty(name)) {
            SettingEntity.saveLastChapterInSetting(
                    SettingEntity.loadSubject(), name);
        }
    }


    /**
     * The parameters are stored under these keys: tag under "learntype", learn_type under
     * "category-id", and name under "source_type".
     */
    public static void openWordList(Activity activity, String tag, String learn_type, String name) {
        Intent intent = new Intent(MyApplication.getContext(),
                WordListActivity.class);

        intent.putExtra("learntype", tag);
        intent.putExtra("category-id", learn_type);
        intent.putExtra("source_type", name);

        activity.startActivity(intent);
    }



    /**
     * The pager calls these lifecycle hooks; onDestroy goes through stopWebView.
     */
    public void onPause() {
    }


    public void onResume() {
    }

    public void stopWebView() {
    }


    public void onDestroy() {
        stopWebView();
    }


    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }


}
