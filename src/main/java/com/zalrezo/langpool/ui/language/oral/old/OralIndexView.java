/*
 * Shows the oral-practice topic list for one category: a title bar, a RecyclerView fed by
 * OralIndexAdapter, and an UpDownView of scroll buttons. triggerUpdateUI inflates the layout once,
 * clears the current selection and calls updateData. updateData runs threadUpdateData on a worker
 * thread to read the shared category map and the index entries, then posts updateUI to
 * parent_activity's UI thread to set the title, rebind the adapter and wire the scroll buttons.
 * parent_activity and category_key must be set before that first call. index_list holds whatever
 * the adapter shows, either every entry or only the group entries, and clicking a group switches
 * between the two.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OralIndexView extends RelativeLayout implements View.OnClickListener {

    /**
     * Used to post the refresh back to the UI thread, as the adapter's activity and to open other
     * screens. It must be set before updateData runs.
     */
    public Activity parent_activity;

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RecyclerView rv;
    private UpDownView up_down_view;
    /**
     * Recomputed from the category's book link in analyzeCategoryInfo and copied onto the adapter
     * on every updateAdapter.
     */
    public boolean is_need_head_button = true;
    /**
     * True while index_list points at index_list_by_group; clickGroup flips it and each reload
     * resets it to false.
     */
    public boolean is_only_group = false;

    private OralIndexAdapter rvAdapter;

    /**
     * References the same list object as index_list_all or index_list_by_group, with no copy, so
     * the adapter sees exactly one of them.
     */
    private List<OutlineBean> index_list;
    private List<OutlineBean> index_list_all;
    private List<OutlineBean> index_list_by_group;

    public String category_key;
    /**
     * Id of the last clicked group; analyzeSelectedUnitSeq turns it into a position. It is not
     * cleared on refresh, so the group can be found again after a reload.
     */
    public String group_id_selected;
    public String unit_id_selected;
    public String catagory_image_id;

    public IdiomEntity idiom_entity;

    /**
     * Read once when the view is constructed, so a later settings change is not picked up by this
     * instance.
     */
    private boolean is_text_mode = SettingEntity.typeOfTextModeByIndex();

    public int unit_count = 0;
    /**
     * Position of the highlighted row, or -1 for none; isSelectedItem compares adapter positions
     * against it.
     */
    private int seq_selected = -1;

    // 大类别简介共用
    private String category_desc;

    // 大类别统计共用
    private String category_statistic;

    // 大类别标题共用
    private String category_caption;

    private ImageView iv_image_bk;

    /**
     * Static, so every instance shares one map; it is loaded on first need and reloaded only if it
     * is null or empty.
     */
    private static Map<String, OutlineBean> category_map;

    private onMyListener listener;

    public OralIndexView(Context context) {
        super(context);
    }

    public OralIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
            }

            // Selection is reset before the reload so a row index from the previous list is not
            // highlighted in the new one.
            seq_selected = -1;
            unit_id_selected = "";

            updateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Runs on the UI thread after the background load; any exception is logged and the remaining
     * steps are skipped.
     */
    public void updateUI() {
        try {
            updateTitle();

            updateAdapter(true);

            updateUpDownView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * The rv check makes this idempotent; inflating into this a second time would add a duplicate
     * set of children.
     */
    public void initUI() {

        if (rv != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.oral_index_view, this);

        rl_title = findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);
        // Raises the title above the list in the RelativeLayout's drawing order.
        rl_title.bringToFront();
        tv_title = findViewById(R.id.tv_title);

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        up_down_view = findViewById(R.id.up_down_view);
    }

    public void updateData() {
        // The worker thread keeps the index load off the UI thread; updateUI is posted even when
        // the load throws, so the screen refreshes with whatever the fields hold.
        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError("Error OralIndexView updateData", e);
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        }.start();
    }

    public void threadUpdateData() {
        analyzeCategoryInfo();

        if(idiom_entity==null) {
            idiom_entity = new IdiomEntity();
        }

        // A count above zero is shown as a number, for example 12 gives "共12个口语专题"; zero or less
        // shows a star instead.
        unit_count = idiom_entity.totalOfUnit("chinese-english", category_key);
        if(unit_count>0) {
            category_statistic = "共" + unit_count + "个口语专题";
        }else {
            category_statistic = "共*个口语专题";
        }

        index_list_all = IdiomEntity.loadIndexData("chinese-english", category_key);
        // With no index data the method returns early, leaving index_list and index_list_by_group
        // as they were before.
        if (index_list_all == null) {
            return;
        }

        analyzeIndexListByGroup();

        // Every reload restores the full list and leaves group-only mode.
        index_list = index_list_all;
        is_only_group = false;
    }

    /*
    * 过滤掉 stat 含 douyin 或 web 的条目
    * */
    private static List<OutlineBean> filterIndexListByStat(List<OutlineBean> index_list_all) {
        // Matching uses contains, so a stat such as "douyin_x" or "myweb" is dropped too; null
        // entries are skipped and a null input gives null.
        if (index_list_all == null) {
            return null;
        }

        List<OutlineBean> filtered_list = new ArrayList<>();
        for (int i = 0; i < index_list_all.size(); i++) {
            OutlineBean one = index_list_all.get(i);
            if (one == null) {
                continue;
            }

            String stat = SPStringUtil.checkNull(one.getStat());
            if (stat.contains("douyin")) {
                continue;
            } else if (stat.contains("web")) {
                continue;
            }

            filtered_list.add(one);
        }

        return filtered_list;

    }

    /**
     * Builds a new list holding the same entry objects, in their original order, whose type is
     * exactly "group". Entries that are null or have a null id are skipped.
     */
    public void analyzeIndexListByGroup() {

        if (index_list_all == null) {
            return;
        }

        index_list_by_group = new ArrayList<>();
        for (int i = 0; i < index_list_all.size(); i++) {
            OutlineBean one = index_list_all.get(i);

            if (one == null) {
                continue;
            }

            if (one.getId() == null) {
                continue;
            }

            String type = SPStringUtil.checkNull(one.getType());
            if (type.equals("group")) {
                index_list_by_group.add(one);
            }
        }

    }

    public void analyzeCategoryInfo() {
        // Lazily fills the shared map from OralCategoryView; a key absent from the map leaves
        // caption, description, image id and the head-button flag unchanged.
        if (category_map == null || category_map.size() == 0) {
            category_map = OralCategoryView.loadCategoryMap();
        }
        OutlineBean category = category_map.get(category_key);
        if (category == null) {
            return;
        }

        String link = category.getBooklink();
        // The head button is shown only when the category has a non-empty book link.
        if(SPStringUtil.isEmpty( SPStringUtil.checkNull(link) )) {
            is_need_head_button = false;
        }else {
            is_need_head_button = true;
        }

        catagory_image_id = category.imageid;

        category_caption = "口语微场景 专题列表（" + category.caption + "）";
        category_desc = SPStringUtil.checkNull(category.desc);
    }

    private void updateTitle() {
        String title = category_caption;
        tv_title.setText(title);
    }

    /**
     * The adapter is created once and reused. Each call feeds it the current list, reattaches it
     * and replaces its listener, then resolves the selection. notifyDataSetChanged comes last so
     * rebound rows see the new seq_selected.
     */
    private void updateAdapter(final boolean is_only_scroll_to_default_position) {
        // adapter
        if (rvAdapter == null) {
            rvAdapter = new OralIndexAdapter(parent_activity);
        }

        // groups
        rvAdapter.paramInit(index_list);
        rvAdapter.is_need_head_button = is_need_head_button;

        rv.setAdapter(rvAdapter);

        rvAdapter.setOnAdapterListener(new OralIndexAdapter.onAdapterListener() {

            @Override
            public String onLoadCategoryDesc() {
                return category_desc;
            }

            @Override
            public String onLoadImageID() {
                return catagory_image_id;
            }

            @Override
            public int onLoadOrder(String idiom_id) {
                // idiom_entity is created in threadUpdateData, which runs before updateUI on the
                // normal path.
                int order = idiom_entity.orderOfUnit("chinese-english", idiom_id);
                return order;
            }

            @Override
            public void onClickGroup(int seq) {
                clickGroup(seq);
            }

            @Override
            public void onClickItem(String id, String caption, String desc, int seq) {
                clickOralItem(id, caption, desc, seq);
            }

            @Override
            public void onLongClickItem(String id, int seq) {

            }

            @Override
            public void onClickBookChapter() {
                clickBookChapterForOral();
            }

            @Override
            public void onClickOralSentenceIndexSnapshot() {
                seq_selected = -1;
                SPViewUtil.openOralSentenceActivity(parent_activity, category_key);
            }

            @Override
            public void onClickSwitchModeIcon() {

            }

            // Selection is decided by position alone; oral_id is not compared.
            @Override
            public boolean isSelectedItem(String oral_id, int seq) {
                if (seq == seq_selected) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        analyzeSelectedUnitSeq();

        if (is_only_scroll_to_default_position) {
            scrollToDefaultPosition();
        }

        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan for the first entry whose id equals group_id_selected. A null id never matches,
     * and with no match seq_selected keeps its previous value. For example, a group found at
     * position 3 sets seq_selected to 3.
     */
    public void analyzeSelectedUnitSeq() {
        String id= group_id_selected;
        for (int seq = 0; seq < index_list.size(); seq++) {
            OutlineBean more = index_list.get(seq);
            if (more == null) {
                continue;
            }

            if (more.getId() == null) {
                continue;
            }

            if (more.getId().equals(id)) {
                seq_selected = seq;
                break;
            }
        }
    }

    /**
     * Scrolls to the selected row, or to the top when nothing is selected.
     */
    public void scrollToDefaultPosition() {
        int pos = 0;
        if (seq_selected >= 0) {
            pos = seq_selected;
        }

        rv.scrollToPosition(pos);
    }

    public void goTop() {

        // Does nothing before initUI has run or while the list is null or empty.
        if (rv == null || index_list == null || index_list.size() == 0) {
            return;
        }

        int position_id = 0;
        rv.scrollToPosition(position_id);
    }

    void clickGroup(int seq) {
        if (!MyUtil.isValidListAndSeqByOutline(index_list, seq)) {
            ToastUtil.show("未打开成功code=A1");
            return;
        }

        OutlineBean one = index_list.get(seq);
        if (one == null) {
            ToastUtil.show("未打开成功code=A2");
            return;
        }

        // The id is taken before the list is swapped so analyzeSelectedUnitSeq can find the same
        // group in the other list. For example, a group at position 7 of the full list that is the
        // second group lands at position 1 of the group list, and the view scrolls there.
        group_id_selected = one.getId();
        if (is_only_group) {
            is_only_group = false;
            index_list = index_list_all;
        } else {
            is_only_group = true;
            index_list = index_list_by_group;
        }

        updateAdapter(true);
    }

    void clickOralItem(String id, String caption, String desc, int seq) {
        if (!MyUtil.isValidListAndSeqByOutline(index_list, seq)) {
            ToastUtil.show("未打开成功code=A1");
            return;
        }

        OutlineBean one = index_list.get(seq);
        if (one == null) {
            ToastUtil.show("未打开成功code=A2");
            return;
        }

        // The id comes from the adapter's argument, while the entry at seq is only checked for
        // null. seq becomes the highlighted position.
        unit_id_selected = id;
        seq_selected = seq;

        // Persists the unit as the last opened oral unit before the unit screen is launched.
        SettingEntity.saveSettingItem("chinese-english", "oral", "last-oral-unit", unit_id_selected);

        String stat = SPStringUtil.checkNull(one.getStat());

        String last_category_id = SPLanguageUtil.categoryIDOfOralUnit(id);
        SPViewUtil.openOralUnitActivity( parent_activity, id, last_category_id,null, caption, desc,false );
    }

    /**
     * Uses the shared category map for the current key. A missing map or category falls through to
     * the chapter lookup without a link.
     */
    public void clickBookChapterForOral() {
        String category_id = this.category_key;

        OutlineBean category = null;
        if (category_map != null) {
            category = category_map.get(category_id);
        }

        String link = "";
        if (category != null) {
            link = SPStringUtil.checkNull(category.getBooklink());
        }

        String chapter_id = BookIndexLibrary.analyzeChapterID(link);
        SPViewUtil.openBookIndexActivity(parent_activity, chapter_id);
    }

    @Override
    public void onClick(View v) {

    }

    // up_down_view
    private void updateUpDownView() {
        // The activity is handed over before UpDownView.updateUI, and each refresh registers a new
        // listener that replaces the previous one.
        up_down_view.parent_activity= parent_activity;
        up_down_view.updateUI();

        up_down_view.setOnMyListener(new UpDownView.onMyListener() {
            @Override
            public void onClickUpward() {
                clickUpward();
            }

            @Override
            public void onClickDownward() {
                clickDownward();
            }

            @Override
            public void onClickMoveToTop() {
                clickMoveToTop();
            }

            @Override
            public void onClickMoveToBottom() {
                clickMoveToBottom();
            }
        });
    }

    public void clickUpward()
    {
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward() {
        SPViewUtil.scrollToDownward(rv);
    }

    public void clickMoveToTop() {
        SPViewUtil.scrollToTop(rv);
    }

    public void clickMoveToBottom() {
        // index_list must be non-null here; the list size plus one is passed as the item count for
        // the scroll.
        int total= index_list.size();
        SPViewUtil.scrollToBottom(rv, total+1);
    }

    // onMyListener

    public interface onMyListener {
        void onClickOralSentenceIndexSnapshot(String category_key,  String caption);
        void onClickBookChapter(String category_key, String caption );
    }

    /**
     * Replaces any listener set earlier.
     */
    public void setOnMyListener(OralIndexView.onMyListener in_listener) {
        this.listener = in_listener;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
