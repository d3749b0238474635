/*
 * Shows material categories in a pull-to-refresh RecyclerView, where each category row pages
 * through its materials four at a time, and adds an up/down control for scrolling. The caller sets
 * parent_activity, category_list and the four maps, then calls updateUI. The adapter pulls all its
 * data through its listener: the item count, a category bean, a unit count or a group of four. The
 * maps are caches keyed by category id: material_all_map holds the full list from
 * onMyListener.onLoadProfileList, material_totalcount_map its size as a string, material_pos_map
 * the group start index as a string, and material_four_map the group built from that index.
 * Changing group or pulling to refresh removes cache entries and notifies the adapter, so later
 * requests rebuild them.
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
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaterialHomeBaseViewWithWebView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    private LinearLayout ll_view;
    private ProgressBar pb_loading;
    private UpDownView up_down_view;
    private MaterialHomeBaseAdapterWithWebView rvAdapter;
    private onMyListener listener;

    public Activity parent_activity;
    public Map<String, String> material_pos_map;
    public Map<String, List<OutlineBean>> material_four_map;
    public Map<String, List<OutlineBean>> material_all_map;
    public Map<String, String> material_totalcount_map;
    public List<OutlineBean> category_list;
    public int first_visible_rv_item = -1;


    public MaterialHomeBaseViewWithWebView(Context context) {
        super(context);
    }

    public MaterialHomeBaseViewWithWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialHomeBaseViewWithWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: initUI must run before updateAdapter and updateUpDownView, which both use the
     * views it finds. Each call also installs a new up/down listener.
     */
    public void updateUI() {
        if (rv == null) {
            initUI();
        }
        updateData();
        updateAdapter();
        updateUpDownView();
    }

    private void updateData() {
    }

    /**
     * Inflates a layout with a swipe-refresh container and an up/down control, paints the
     * container white and wires the refresh gesture to refreshData.
     */
    private void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview_with_srl_and_white_scroll, this);
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        ll_view.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteBK));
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

    /**
     * Clears all four caches, not only one category, so every row reloads its list from the
     * listener the next time the adapter asks for it. The spinner stops right away because nothing
     * here waits for data.
     */
    private void refreshData() {
        if (material_all_map != null) {
            material_all_map.clear();
        }
        if (material_totalcount_map != null) {
            material_totalcount_map.clear();
        }
        if (material_pos_map != null) {
            material_pos_map.clear();
        }
        if (material_four_map != null) {
            material_four_map.clear();
        }
        rvAdapter.notifyDataSetChanged();
        srl.setRefreshing(false);
    }

    /**
     * Creates the adapter on first use; later calls only pass the activity again and redraw,
     * keeping the existing listener.
     */
    private void updateAdapter() {
        if (rvAdapter == null) {
            initAdapter();
        } else {
            rvAdapter.paramInit(parent_activity);
            rvAdapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        rvAdapter = new MaterialHomeBaseAdapterWithWebView();
        rvAdapter.paramInit(parent_activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new MaterialHomeBaseAdapterWithWebView.onAdapterListener() {
            @Override
            public int onGetItemCount() {
                return getItemCount();
            }

            @Override
            public OutlineBean onLoadCategoryBean(int index) {
                // Indexes come from the adapter, and anything outside 0 to size-1 gives null; with
                // five categories, index 5 returns null.
                if (category_list == null || category_list.size() == 0) {
                    return null;
                }
                if (index < 0 || index > category_list.size() - 1) {
                    return null;
                }
                return category_list.get(index);
            }

            @Override
            public String onLoadHeadImage() {
                if (listener != null) {
                    return listener.onLoadHeadImage();
                }
                return "";
            }

            @Override
            public void onClickHeadImage() {
                if (listener != null) {
                    listener.onClickHeadImage();
                }
            }

            @Override
            public int onLoadUnitCountOfCategory(String category_id) {
                int count = loadUnitCountOfCategory(category_id);
                return count;
            }

            @Override
            public List<OutlineBean> onLoadMaterialListByFour(String category_id) {
                return materialListByFour(category_id);
            }

            @Override
            public void onchangeAnotherGroup(String category_id) {
                changeAnotherGroup(category_id);
            }

            @Override
            public void onClickMaterialUnit(String category_id, int seq) {
                clickMaterialUnit(category_id, seq);
            }

            @Override
            public void onOpenMaterialProfileActivity(OutlineBean bean) {
                if (listener != null) {
                    listener.onOpenMaterialProfileActivity(bean);
                }
            }
        });
        // Restores a saved position only when the adapter is first created. Accepted values run
        // from 0 to category_list.size(), so five categories allow 0 to 5. A null category_list
        // counts as empty.
        if (first_visible_rv_item >= 0 && first_visible_rv_item < (category_list == null ? 0 : category_list.size()) + 1) {
            rv.scrollToPosition(first_visible_rv_item);
        }
    }

    @Override
    public void onClick(View view) {
    }


//    公用方法

    public int getFirstVisibleRVItem() {
        return SPViewUtil.firstVisibleItem(rv);
    }

    /**
     * Two header rows come before the category rows, so three categories give 5 rows and a null
     * list still gives 2.
     */
    private int getItemCount() {
        int header_item_count = 2;
        if (category_list == null) {
            return header_item_count;
        } else {
            return category_list.size() + header_item_count;
        }
    }

//    公用方法

    //	更换一组数据
    private void changeAnotherGroup(String category_id) {
        if (material_all_map == null || material_totalcount_map == null || material_pos_map == null) {
            return;
        }
//        获取当前分段资料完整队列
        List<OutlineBean> item_list = material_all_map.get(category_id);
        // Fetches and caches the full list if this category has not been loaded yet.
        if (item_list == null) {
            item_list = loadProfileList(category_id);
        }
        if (item_list == null) {
            return;
        }

        //获取开始
        int index = 0;
        String start_index_str = material_pos_map.get(category_id);
        if (!TextUtils.isEmpty(start_index_str)) {
            // Start indexes are stored as decimal strings, as written by the put below.
            index = Integer.parseInt(start_index_str);
            if (index >= item_list.size()) {
                index = 0;
            }
        }
//        更新开始
        if (index < item_list.size() - 4) {
            index += 4;
        } else {
            index = 0;
            ToastUtil.show("回到第一个，没有更多内容了");
        }
        material_pos_map.put(category_id, index + "");
        // Removing the cached group makes the next adapter request rebuild it from the new start
        // index.
        material_four_map.remove(category_id);
        rvAdapter.notifyDataSetChanged();
    }

    //	获取一组资料（最多四条）
    private List<OutlineBean> materialListByFour(String category_id) {
        if (material_all_map == null || material_totalcount_map == null || material_pos_map == null || material_four_map == null) {
            return null;
        }
        List<OutlineBean> material_item_list = material_four_map.get(SPStringUtil.checkNull(category_id));
        if (material_item_list != null) {
            return material_item_list;
        }
//        获取当前分段资料完整队列
        List<OutlineBean> item_list = material_all_map.get(category_id);
        if (item_list == null) {
            item_list = loadProfileList(category_id);
        }
        if (item_list == null) {
            return null;
        }

        //获取一组资料（四个）
        material_item_list = new ArrayList<>();
        int index = 0;
        String start_index_str = material_pos_map.get(category_id);
        if (!TextUtils.isEmpty(start_index_str)) {
            index = Integer.parseInt(start_index_str);
            if (index >= item_list.size()) {
                index = 0;
            }
        }
        for (int i = 0; i < 4; i++) {
            if (index + i >= item_list.size()) {
                break;
            }
            OutlineBean bean = item_list.get(index + i);
            bean = MaterialUnitEntity.mergeOutlineWithRelatedBaseMaterial("chinese-english", "", bean, null);
            if (bean != null) {
                material_item_list.add(bean);
            }
        }

        // The cached group is returned unchanged until changeAnotherGroup or refreshData removes
        // it, and clickMaterialUnit reads from this same cached group.
        material_four_map.put(category_id, material_item_list);
        return material_item_list;
    }

    /**
     * Fetches the full list from the listener and caches both the list and its size. It returns
     * null, caching nothing, for an empty id, missing maps, no listener or a null result.
     */
    public List<OutlineBean> loadProfileList(String category_id) {
        if (TextUtils.isEmpty(category_id)) {
            return null;
        }
        if (material_all_map == null || material_totalcount_map == null) {
            return null;
        }
        List<OutlineBean> item_list = null;
        if (listener != null) {
            item_list = listener.onLoadProfileList(category_id);
        }
        if (item_list == null) {
            return null;
        }
        material_all_map.put(category_id, item_list);
        material_totalcount_map.put(category_id, item_list.size() + "");
        return item_list;
    }

    /**
     * Reads only the cached size, so a category reports 0 until its list has been loaded by
     * materialListByFour, changeAnotherGroup or loadProfileList.
     */
    public int loadUnitCountOfCategory(String category_id) {
        if (material_totalcount_map == null) {
            return 0;
        }
        if (SPStringUtil.isEmpty(category_id)) {
            return 0;
        }

        String count_str = material_totalcount_map.get(category_id);
        if (!TextUtils.isEmpty(count_str)) {
            int count = Integer.parseInt(count_str);
            return count;
        }
        return 0;
    }

    /**
     * seq is a position within the cached group of four, not the full list; a seq past the group's
     * end is ignored without a toast.
     */
    private void clickMaterialUnit(String category_id, int seq) {
        if (material_four_map == null) {
            ToastUtil.show("未打开成功");
            return;
        }
        List<OutlineBean> item_list = material_four_map.get(category_id);
        if (item_list == null) {
            ToastUtil.show("未打开成功");
            return;
        }
        if (seq >= item_list.size()) {
            return;
        }
        OutlineBean item = item_list.get(seq);
        if (listener != null) {
            listener.onClickMaterialUnit(category_id, item);
        }
    }

    /**
     * Gives the up/down control the activity, refreshes it and routes its four buttons to the
     * scroll helpers below.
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
     * Uses getItemCount, so the two header rows are included when finding the last position.
     */
    public void clickMoveToBottom() {
        SPViewUtil.scrollToBottom(rv, getItemCount());
    }

    //    公用方法


    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Implemented by the owner to supply the head image and each category's full list, and to
     * handle unit and profile opens.
     */
    public interface onMyListener {
        String onLoadHeadImage();

        void onClickHeadImage();

        void onClickMaterialUnit(String category_id, OutlineBean bean);

        void onOpenMaterialProfileActivity(OutlineBean category_bean);

        //            分类下简要素材队列内容装载
        List<OutlineBean> onLoadProfileList(String category_id);
    }

}
