/*
 * Shows a list of material categories inside a pull-to-refresh RecyclerView with up/down scroll
 * buttons, where each category shows a rotating page of up to four materials. The adapter pulls
 * its rows through callbacks. category_list gives the rows, and for each category the view loads
 * the full material list from the host listener only when asked. It then caches four things under
 * the category id: the list, its size, the current page start and the built page. The host must
 * assign all four public maps before paging works, because if any is null the paging calls return
 * null or do nothing. Pull-to-refresh clears these caches, and changing the group moves the page
 * forward by four.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaterialHomeBaseViewByMulti extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity;

    private RecyclerView rv;
    private MaterialHomeBaseAdapterByMulti rvAdapter;
    public List<OutlineBean> category_list;

    /**
     * Full material list for each category id, filled by loadProfileList.
     */
    public Map<String, List<OutlineBean>> material_all_map;
    /**
     * List size for each category id, stored as a decimal string and read by
     * loadUnitCountOfCategory.
     */
    public Map<String, String> material_totalcount_map;
    /**
     * Start index of the shown page for each category id, stored as a string; a missing entry
     * means 0.
     */
    public Map<String, String> material_pos_map;
    /**
     * Built page of up to four outlines for each category id; removing an entry makes
     * materialListByFour rebuild it.
     */
    public Map<String, List<OutlineBean>> material_four_map;

    private ProgressBar pb_loading;

    /**
     * Scroll position restored once, when the adapter is first created; -1 means none.
     */
    public int first_visible_rv_item = -1;
    public boolean is_show_uimode = false;

    private LinearLayout ll_view;

    private SwipeRefreshLayout srl;

    private UpDownView up_down_view;

    public String subject_selected = "";
    public String moduleName_selected = "";
    private onMyListener listener;

    public interface onMyListener {
        void onClickUIMode();
        void onClickHeadImage();

        String onLoadHeadImage();

        List<OutlineBean> onLoadProfileList(String categoryID);
        void onClickMaterialUnit(String category_id, OutlineBean item);
        void onClickCategoryTitle(OutlineBean item, int position);
        void onOpenMaterialProfileActivity(OutlineBean item);
    }

    public MaterialHomeBaseViewByMulti(Context context) {
        super(context);
    }

    public MaterialHomeBaseViewByMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialHomeBaseViewByMulti(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates on the first call only; every call then refreshes the adapter and re-registers the
     * up/down listeners. updateData does nothing, and exceptions are logged.
     */
    public void updateUI() {
        try {
            if(rv == null) initUI();

            updateData();
            updateAdapter();
            updateUpDownView();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void initUI() {

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview_with_srl_and_white_scroll, this);

        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        ll_view.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteBK2));

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        up_down_view = (UpDownView) findViewById(R.id.up_down_view);

        srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private void updateData() {
    }

    /**
     * Drops every cached list, count, page start and page, so each category goes back to its first
     * page and lists reload from the listener on the next draw. The spinner is stopped at once
     * because nothing here waits for those loads.
     */
    private void refreshData() {
        if(material_all_map != null) material_all_map.clear();
        if(material_totalcount_map != null) material_totalcount_map.clear();
        if(material_pos_map != null) material_pos_map.clear();
        if(material_four_map != null) material_four_map.clear();
        rvAdapter.notifyDataSetChanged();
        srl.setRefreshing(false);
    }

    /**
     * The first call creates and binds the adapter. Later calls keep it, refresh parent_activity
     * and redraw, so is_show_uimode changes after the first call never reach it.
     */
    private void updateAdapter() {
        if(rvAdapter == null) {
            initAdapter();
        }
        else {
            rvAdapter.paramInit(parent_activity);
            rvAdapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        rvAdapter = new MaterialHomeBaseAdapterByMulti();
        rvAdapter.paramInit(parent_activity);
        rv.setAdapter(rvAdapter);

        rvAdapter.is_show_uimode = is_show_uimode;
        rvAdapter.setOnAdapterListener(new MaterialHomeBaseAdapterByMulti.onAdapterListener() {
            @Override
            public int onGetItemCount() {
                return getItemCount();
            }

            @Override
            public OutlineBean onLoadCategoryBean(int position) {
                // Positions index category_list directly, and anything outside it yields null.
                if(category_list == null || category_list.size() == 0) return null;
                if(position < 0 || position > category_list.size() -1) return null;
                return category_list.get(position);
            }

            @Override
            public String onLoadHeadImage() {
                if(listener != null) return listener.onLoadHeadImage();
                else return "";
            }

            @Override
            public void onClickUIMode() {
                if(listener != null) listener.onClickUIMode();
            }

            @Override
            public void onClickCategoryTitle(OutlineBean item, int position) {
                if(listener != null) listener.onClickCategoryTitle(item, position);
            }

            @Override
            public void onClickHeadImage() {
                if(listener != null) listener.onClickHeadImage();
            }

            @Override
            public int onLoadUnitCountOfCategory(String unit_list_id) {
                return loadUnitCountOfCategory(unit_list_id);
            }

            @Override
            public List<OutlineBean> onLoadMaterialListByFour(String unit_list_id) {
                return materialListByFour(unit_list_id);
            }

            @Override
            public void onchangeAnotherGroup(String unit_list_id) {
                changeAnotherGroup(unit_list_id);
            }

            @Override
            public void onClickMaterialUnit(String category_id, int position) {
                clickMaterialUnit(category_id, position);
            }

            @Override
            public void onOpenMaterialProfileActivity(OutlineBean item) {
                if(listener != null) listener.onOpenMaterialProfileActivity(item);
            }
        });

        // Restores a saved scroll position only inside this bound. A null category_list counts as
        // empty.
        if(first_visible_rv_item >= 0 && first_visible_rv_item < (category_list == null ? 0 : category_list.size()) + 1) {
            // With five categories, saved positions 0 to 5 pass the check, while -1 or 6 leave the
            // scroll unchanged.
            rv.scrollToPosition(first_visible_rv_item);
        }
    }

    public int getFirstVisibleRVItem() {
        return SPViewUtil.firstVisibleItem(rv);
    }

    public void scrollToPostion(int pos) {
        if(rv != null) rv.scrollToPosition(pos);
    }

    // categories plus two extra rows
    private int getItemCount() {
        if(category_list == null) return 2;
        return category_list.size() + 2;
    }

    /**
     * Moves the category's page forward by four and drops its cached page so the next draw
     * rebuilds it. The page wraps to 0 with a toast when no entries lie beyond the next four: with
     * 10 items the starts go 0, 4, 8, then 0, and with 4 or fewer items the start stays at 0. A
     * stored start past the end is reset to 0 first.
     */
    private void changeAnotherGroup(String unit_list_id) {
        if(material_all_map == null || material_totalcount_map == null || material_pos_map == null || material_four_map == null) return;
        List<OutlineBean> material_list = material_all_map.get(unit_list_id);
        if(material_list == null) material_list = loadProfileList(unit_list_id);
        if(material_list == null) return;

        int pos = 0;
        String pos_str = material_pos_map.get(unit_list_id);
        if(TextUtils.isEmpty(pos_str)) pos = 0;
        else {
            pos = Integer.parseInt(pos_str);
            if(pos >= material_list.size()) pos = 0;
        }

        if(pos < material_list.size() - 4) pos += 4;
        else {
            ToastUtil.show("回到第一个，没有更多内容了");
            pos = 0;
        }

        material_pos_map.put(unit_list_id, pos + "");
        material_four_map.remove(unit_list_id);
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the cached page when there is one. Otherwise it takes up to four entries from the
     * stored start, replaces each with the outline MaterialEntity loads for its trimmed id, and
     * caches the result. A null entry becomes an empty placeholder and an entry whose outline
     * fails to load is left out, so a page can hold fewer than four tiles even in the middle of
     * the list.
     */
    private List<OutlineBean> materialListByFour(String unit_list_id) {
        if(material_all_map == null || material_totalcount_map == null || material_pos_map == null || material_four_map == null) return null;
        List<OutlineBean> list = material_four_map.get(SPStringUtil.checkNull(unit_list_id));
        if(list != null) return list;
        list = new ArrayList<OutlineBean>();

        List<OutlineBean> material_list = material_all_map.get(unit_list_id);
        if(material_list == null) material_list = loadProfileList(unit_list_id);
        if(material_list == null) return null;

        int pos = 0;
        String pos_str = material_pos_map.get(unit_list_id);
        if(TextUtils.isEmpty(pos_str)) pos = 0;
        else {
            pos = Integer.parseInt(pos_str);
            if(pos >= material_list.size()) pos = 0;
        }

        for(int i = 0; i < 4; i++) {
            if(pos + i >= material_list.size()) break;
            OutlineBean item = material_list.get(pos + i);
            if(item == null) {
                list.add(new OutlineBean());
                continue;
            }

            String profile_id = SPStringUtil.checkNull(item.getId()).trim();
            OutlineBean material = MaterialEntity.loadMaterialOutline(subject_selected, moduleName_selected, unit_list_id, profile_id);
            if(material != null) {
                // The id is stamped on the loaded outline so pageTileToListIndex can match tiles
                // back to list entries.
                material.setId(profile_id);
                list.add(material);
            }
        }

        material_four_map.put(unit_list_id, list);
        return list;
    }

    /**
     * Asks the host for a category's list and caches it with its size. It returns null without
     * caching for an empty id, missing maps, no listener or a null reply, so a later call asks
     * again.
     */
    public List<OutlineBean> loadProfileList(String category_id) {
        if(TextUtils.isEmpty(category_id)) return null;
        if(material_all_map == null || material_totalcount_map == null) return null;

        List<OutlineBean> profile_list = null;
        if(listener != null) profile_list = listener.onLoadProfileList(category_id);
        if(profile_list == null) return null;

        material_all_map.put(category_id, profile_list);
        material_totalcount_map.put(category_id, profile_list.size() + "");

        return profile_list;
    }

    /**
     * Counts exist only for lists already loaded, so a category whose materials have not been
     * requested reports 0.
     */
    public int loadUnitCountOfCategory(String unit_list_id) {
        if(material_totalcount_map == null) return 0;
        if(SPStringUtil.isEmpty(unit_list_id)) return 0;

        String value = material_totalcount_map.get(unit_list_id);
        if(!TextUtils.isEmpty(value)) return Integer.parseInt(value);
        else return 0;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * position is relative to the visible page, so it is mapped back through the page offset and any
     * skipped entries. For example, with no skipped entries, offset 8
     * and the third tile give index 10. The full list is passed to the activity.
     */
    private void clickMaterialUnit(String category_id, int position) {
        List<OutlineBean> item_list = material_all_map.get(category_id);
        if(item_list == null) item_list = loadProfileList(category_id);
        if(item_list == null) return;

        // The page start is worked out the same way as in materialListByFour, so both use the same
        // offset.
        int pos = 0;
        String pos_str = material_pos_map.get(category_id);
        if(!TextUtils.isEmpty(pos_str)) {
            pos = Integer.parseInt(pos_str);
            if(pos >= item_list.size()) pos = 0;
        }

        int index = pos + position;
        List<OutlineBean> page = material_four_map == null ? null : material_four_map.get(category_id);
        // Only a cached page can show which entries were skipped; without one the plain offset is
        // used.
        if(page != null) index = pageTileToListIndex(item_list, page, pos, position, index);
        SPViewUtil.openMaterialUnitHomeActivity(parent_activity, subject_selected, moduleName_selected, category_id, index, item_list, "");
    }

    /**
     * Walks the four list slots from pos and skips any non-null entry whose trimmed id differs
     * from the next shown tile's id, since those are the entries materialListByFour left out; null
     * entries match their placeholder tiles. Example: the start is 8 and the outline for index 9
     * failed to load, so the page holds items 8, 10 and 11. Tile 1 skips index 9 and maps to 10.
     * If the walk ends first, fallback is returned.
     */
    private int pageTileToListIndex(List<OutlineBean> item_list, List<OutlineBean> page, int pos, int position, int fallback) {
        int tile = 0;
        for(int i = pos; i < item_list.size() && i < pos + 4 && tile < page.size(); i++) {
            OutlineBean item = item_list.get(i);
            OutlineBean shown = page.get(tile);
            if(item != null && !SPStringUtil.checkNull(item.getId()).trim().equals(shown.getId())) continue;
            if(tile == position) return i;
            tile++;
        }
        return fallback;
    }

    /**
     * Works only from the cached page. It shows a toast when there is no page, ignores taps past
     * the page's end, and passes the tile's outline to the host instead of opening an activity.
     */
    private void clickMaterialUnitOld(String category_id, int position) {
        if(material_four_map == null) {
            ToastUtil.show("未打开成功");
            return;
        }

        List<OutlineBean> material_list = material_four_map.get(category_id);
        if(material_list == null) {
            ToastUtil.show("未打开成功");
            return;
        }

        if(position >= material_list.size()) return;

        OutlineBean item = material_list.get(position);
        if(listener != null) listener.onClickMaterialUnit(category_id, item);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {
    }

    /**
     * Runs on every updateUI, so the up/down view is refreshed and its listener replaced each
     * time.
     */
    private void updateUpDownView() {
        up_down_view.parent_activity = parent_activity;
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

    public void clickUpward() {
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward() {
        SPViewUtil.scrollToDownward(rv);
    }

    public void clickMoveToTop() {
        SPViewUtil.scrollToTop(rv);
    }

    /**
     * Scrolls using the same row count the adapter reports, which is the categories plus the two
     * extra rows.
     */
    public void clickMoveToBottom() {
        SPViewUtil.scrollToBottom(rv, getItemCount());
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
