/*
 * Shows a page that lists oral-clip categories for the chinese-english subject and remembers which
 * one the user picked. updateUI inflates the layout once and then reloads data. The data step
 * loads a subject map, filters its layout entries into layout_list and restores the last chosen
 * category from settings under a key built from source_type. The page then passes list, map and
 * selection to the adapter. Taps on rows come back through the adapter's listener into clickItem,
 * which splits the tapped entry and saves the chosen half as the new category.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoCategoryPageView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_title;
    private RelativeLayout rl_back;
    private RelativeLayout rl_more;

    private TextView tv_title;
    private TextView tv_seq;

    private RecyclerView rv;
    private VideoCategoryPageAdapter rvAdapter;//列表适配器

    /**
     * Row index of the saved category in layout_list; -1 means no match, and then no scroll is
     * done.
     */
    private int seq_selected = -1;

    private List<String> layout_list;//节列表
    private Map<String, List<ParagraphBean>> all_map;//全部内容

    private String category_selected; //点击事件选中Category
    public String subject_selected = "chinese-english"; //选中Subject
    public String source_type = ""; //来源Type

    /**
     * Handed to the adapter's constructor in initAdapter, so set it before the first updateUI.
     */
    public Activity parent_activity; //父Activity
    public String level_tag; //级别标志

    private SPListenerHolder.onViewListener viewListener; //界面监听器


    public VideoCategoryPageView(Context context) {
        super(context);
    }

    public VideoCategoryPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCategoryPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //====初始化方法====

    public void updateUI() {
        // Views must exist before updateTitle and updateAdapter run, but updateData touches no
        // views, so only rendering depends on this order.
        if (rv == null)
            initUI();

        updateData();
        updateTitle();
        updateAdapter(true);
    }


    public void initUI() {
        // Guards against inflating the layout a second time into the same container.
        if (rv != null)
            return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.video_category_page_view, this);

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_back = findViewById(R.id.rl_back);
        rl_more = findViewById(R.id.rl_more);

        tv_title = findViewById(R.id.tv_title);
        tv_seq = findViewById(R.id.tv_seq);

        if (rl_back != null)
            rl_back.setOnClickListener(this);

        if (rl_more != null)
            rl_more.setOnClickListener(this);
    }


    public void updateData() {
        loadIndexData();

        source_type = SPStringUtil.checkNull(source_type, true);
        category_selected = SettingEntity.loadSettingItem("chinese-english", "ui", "last-index-" + source_type);
        // This relies on loadIndexData having just refreshed layout_list; with no list it gives
        // -1.
        seq_selected = analyzeSeqInLayoutlist(category_selected);
    }

    /**
     * Finds the first entry holding the category as a whole "||"-ended part, ignoring spaces. For
     * example, "class=Travel || Food" becomes "class=Travel||Food||", and "Food" matches on
     * "Food||". An empty category matches index 0, since every target ends with "||".
     */
    private int analyzeSeqInLayoutlist(String category) {
        if (layout_list == null)
            return -1;

        String target = "";

        for (int i = 0; i < layout_list.size(); i++) {
            target = SPStringUtil.checkNull(layout_list.get(i)).replace(" ", "");
            target += "||";
            category = category.replace(" ", "");

            if (target.contains(category + "||"))
                return i;
        }

        return -1;
    }


    public void loadIndexData() {
        // If the map is null, the method returns early and layout_list keeps its previous
        // contents.
        all_map = MaterialEntity.loadSubjectMap("chinese-english", "oralclip", Constants.K_SP_SentenceCategory);

        if (all_map == null)
            return;

        List<ParagraphBean> layout_list_original = null;

        //Get layout_list
        level_tag = "morelevel";

        // level_tag is assigned just above, so the morelevel list is the one loaded, and that same
        // tag is passed on to the adapter.
        if (level_tag.equals("basiclevel")) {
            layout_list_original = all_map.get("layout-list-basiclevel");
        } else if (level_tag.equals("morelevel")) {
            layout_list_original = all_map.get("layout-list-morelevel");
        }

        layout_list = transferToStringList(layout_list_original);
    }


    /**
     * Keeps only non-null items whose stat lacks "invisible", in their original order. The
     * adapter's seq values index into this filtered list.
     */
    private List<String> transferToStringList(List<ParagraphBean> layout_list_original) {
        if (layout_list_original == null)
            return null;

        List<String> list = new ArrayList<>();

        ParagraphBean item = null;
        for (int i = 0; i < layout_list_original.size(); i++) {
            item = layout_list_original.get(i);

            if (item != null && !SPStringUtil.checkNull(item.getStat()).contains("invisible")) {
                list.add(SPStringUtil.checkNull(item.getText()));
            }
        }

        return list;
    }


    public void updateTitle() {
        if (tv_title == null)
            return;

        // Normalised so the empty check below also covers a missing saved value, which gives the
        // all-categories title.
        category_selected = SPStringUtil.checkNull(category_selected);

        //Title
        if (SPStringUtil.isEmpty(category_selected)) {
            tv_title.setText("选择口语分类（全部分类）");
        } else {
            tv_title.setText("选择口语分类（" + category_selected + "）");
        }
    }


    /**
     * The flag is true only on the full refresh from updateUI. Row clicks go through clickChapter
     * and only redraw.
     */
    public void updateAdapter(boolean scroll_to_default) {
        //Create Adapter
        if (rvAdapter == null) {
            initAdapter();

            // initAdapter leaves rvAdapter null when the views were never inflated, so nothing can
            // be bound yet.
            if (rvAdapter == null)
                return;
        }

        // List and map are set before paramInit so that it works on the fresh data.
        rvAdapter.layout_list = layout_list;
        rvAdapter.all_map = all_map;
        rvAdapter.paramInit();

        rvAdapter.category_selected = category_selected;
        rvAdapter.level_tag = level_tag;

        if (scroll_to_default) {
            scrollToDefaultChapter();
        }

        // A full rebind, since the list, map and selection may all have changed.
        rvAdapter.notifyDataSetChanged();
    }


    public void initAdapter() {
        if (rv == null)
            return;

        //List Adapter
        rvAdapter = new VideoCategoryPageAdapter(parent_activity);

        if (rvAdapter == null)
            return;

        rv.setAdapter(rvAdapter);

        // Row taps are routed to clickItem with the adapter's event name and row index.
        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventName, String url, int seq) {
                clickItem(eventName, url, seq);
            }
        });
    }


    /**
     * Scrolls so one row above the selection stays visible: seq 5 goes to position 4, seq 0 stays
     * at 0, and -1 skips scrolling.
     */
    private void scrollToDefaultChapter() {
        int to_chapter = -2;

        if (seq_selected >= 0) {
            if (seq_selected >= 1) {
                to_chapter = seq_selected - 1;
            } else {
                to_chapter = seq_selected;
            }

            rv.scrollToPosition(to_chapter);
        }
    }


    public void goTop() {
        SPViewUtil.scrollToTop(rv);
    }


    /**
     * Events not named below, including empty ones, are ignored.
     */
    public void clickItem(String eventName, String url, int seq) {
        String event = SPStringUtil.checkNull(eventName);

        if (SPStringUtil.isEmpty(event))
            return;

        //点击头像
        if (event.equals("event-headimage-singleclick")) {
            // Head-image taps are consumed without any action.
            return;
        }

        //主题列表（列表1）
        if (event.equals("event-subject-list-item1-singleclick")) {
            clickSubjectListItem(1, seq);
            return;
        }

        //主题列表（列表2）
        if (event.equals("event-subject-list-item2-singleclick")) {
            clickSubjectListItem(2, seq);
            return;
        }
    }


    /**
     * Each entry holds two categories split by "||". For example, "class=Travel || Food" loses
     * "class=", then list 1 yields "Travel" and list 2 yields "Food". An invalid seq or empty
     * entry shows the common failure toast.
     */
    public void clickSubjectListItem(int listSeq, int seq) {
        if (!MyUtil.isValidListAndSeqByString(layout_list, seq)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String target = SPStringUtil.checkNull(layout_list.get(seq));

        if (SPStringUtil.isEmpty(target)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        target = target.replace("class=", "");

        String target1 = "";
        String target2 = "";

        target1 = SPStringUtil.analyzeFirstStringPart(target, "||");
        target1 = target1.trim();

        // Without a separator, target2 stays empty, so a list 2 tap has no effect in clickChapter.
        if (target.contains("||")) {
            target2 = SPStringUtil.analyzeSecondStringPart(target, "||");
            target2 = target2.trim();
        }

        target = listSeq == 1 ? target1 : target2;
        clickChapter(target, seq);
    }


    /**
     * Updates the in-memory selection and the adapter together so the highlighted row and the
     * title agree.
     */
    private void clickChapter(String target, int seq) {
        if (SPStringUtil.isEmpty(target))
            return;

        //更改列表
        category_selected = target;

        if (rvAdapter != null)
            rvAdapter.category_selected = category_selected;

        // Keeps the scroll anchor in step with the click for the next full update.
        seq_selected = seq;

        //保存
        if (!SPStringUtil.isEmpty(category_selected)) {
            // Persists the choice so the next updateData restores it. This only redraws the title
            // and the list; it does not scroll.
            SettingEntity.saveSettingItem("chinese-english", "ui", "last-index-" + source_type, category_selected);
        }

        updateTitle();
        if (rvAdapter != null)
            rvAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        // Only rl_back and rl_more are registered with this listener in initUI.
        switch (view.getId()) {
            case R.id.rl_back:
                clickBack();
                break;
            case R.id.rl_more:
                clickMore();
                break;
        }
    }


    private void clickMore() {
    }


    /**
     * Back is forwarded as "event-page-back" with an empty url and seq 0. Nothing happens if no
     * listener was set.
     */
    private void clickBack() {
        if (viewListener != null) {
            viewListener.onClickItem("event-page-back", "", 0);
        }
    }


    public void onResume() {

    }


    public void onPause() {

    }


    public void onDestroy() {
        stopWebView();
    }


    public void stopWebView() {
        return;
    }


    /**
     * Receives the page-level events sent from clickBack, not the adapter's row events.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        viewListener = listener;
    }
}
