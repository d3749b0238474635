/*
 * Shows the oral-practice categories in a RecyclerView, with an UpDownView for scrolling through
 * it. updateUI inflates the layout once, loads the category map, the row list and the last chosen
 * category key, then attaches an OralCategoryAdapter whose callbacks open activities or record the
 * tapped category. The category map is static, so all instances share one copy that is filled on
 * first use. A chosen category is written to settings and read back on the next updateData, which
 * keeps its highlight after reopening. parent_activity must be set before updateUI, because every
 * navigation starts from it.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.ImageEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.myview.ImageListActivity;
import com.zalrezo.langpool.ui.common.web.SPWebThreeActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OralCategoryView extends RelativeLayout implements View.OnClickListener {

    private OralCategoryAdapter rvAdapter;
    private RecyclerView rv;
    private List<String> category_layout_list;
    /**
     * Static and filled lazily by loadCategoryMap; it is keyed by category id and shared by all
     * instances and by categoryKeyFromID.
     */
    private static Map<String, OutlineBean> category_map;  //类型，对应英语教材名称等
    private UpDownView up_down_view;
    /**
     * Read once when the view is constructed, so later changes to the setting do not reach this
     * instance.
     */
    private boolean is_text_mode = SettingEntity.typeOfTextModeByIndex();
    private IdiomEntity idiom_entity;
    /**
     * Id of the highlighted category; it is reloaded from settings in updateData and set when a
     * row is tapped.
     */
    private String category_selected;

    public Activity parent_activity;
    private onMyListener listener;
    /**
     * Starts at -1, which makes scrollToDefaultPosition do nothing.
     */
    private int seq_selected = -1; // 移动的目标位置

    public OralCategoryView(Context context) {
        super(context);
    }

    public OralCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: the RecyclerView must exist before the adapter is attached, and the data must
     * be loaded before the adapter receives the list.
     */
    public void updateUI() {
        if (rv == null) {
            initUI();
        }

        updateData();

        updateAdapter(true);
        updateUpDownView();
    }

    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext())); // 也可以设置方向，默认垂直
        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
    }

    //加载category_map， 查找category_key
    public void updateData() {
        // An empty map is treated like a missing one and rebuilt, so a first load that found
        // nothing is retried on the next call.
        if (category_map == null || category_map.size() == 0) {
            category_map = loadCategoryMap();
        }

        // The row list is loaded once per instance and then kept, unlike the selected key below,
        // which is read again on every call.
        if (category_layout_list == null) {
            category_layout_list = OralEntity.loadOralCategoryLayoutList();
        }

        category_selected = SettingEntity.loadSettingItem("chinese-english",
                "oral", "last-oral-category-key");
    }

    /**
     * Maps a category id to the bean's key field and returns an empty string when the id is not in
     * the map; calling it may trigger the first map load.
     */
    public static String categoryKeyFromID(String id) {
        Map<String, OutlineBean> map = loadCategoryMap();
        if (map == null) {
            return "";
        }

        OutlineBean bean = map.get(id);
        if (bean == null) {
            return "";
        }

        String key = SPStringUtil.checkNull(bean.key);
        return key;
    }

    //加载英语教材名称等。 category_map
    public static Map<String, OutlineBean> loadCategoryMap() {
        if (category_map != null && category_map.size() > 0) {
            return category_map;
        }

        category_map = new HashMap<>();
        List<OutlineBean> list = OralEntity.loadCatogory("chinese-english");
        // When the loader returns null, the empty map is cached and returned, and the next call
        // retries the load.
        if (list == null) {
            return category_map;
        }

        for (int i = 0; i < list.size(); i++) {
            OutlineBean bean = list.get(i);
            if (bean == null) {
                continue;
            }

            // Skips null beans, group entries, beans with an empty id and the id FF. A later bean
            // with the same id replaces an earlier one in the map.
            String type = bean.getType();
            if (!SPStringUtil.isEmpty(type) && type.equals("group")) {
                continue;
            }

            String categoryID = SPStringUtil.checkNull(bean.getId());
            if (SPStringUtil.isEmpty(categoryID)) {
                continue;
            }
            if (categoryID.equals("FF")) {
                continue;
            }

            if (bean != null) {
                category_map.put(categoryID, bean);
            }
        }

        return category_map;
    }

    /**
     * Reuses one adapter, but each call sets it on the RecyclerView again, replaces its listener
     * and then refreshes every row.
     */
    private void updateAdapter(boolean is_from_update_ui) {
        if (rvAdapter == null) {
            rvAdapter = new OralCategoryAdapter();
        }

        rvAdapter.activity = parent_activity;
        rvAdapter.paramInit(category_layout_list);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new OralCategoryAdapter.onAdapterListener() {

            @Override
            public void onClickHeadImage() {
                SPViewUtil.openHotOralVideoActivity(parent_activity, "chinese-english");
            }

            @Override
            public boolean onIsTextMode() {
                return is_text_mode;
            }

            @Override
            public OutlineBean loadOutlineOfCategory(String categoryId) {
                if (SPStringUtil.isEmpty(categoryId)) {
                    return null;
                }

                return category_map.get(categoryId);
            }

            @Override
            public boolean onIsSelectedItem(String categoryId) {
                // A row is highlighted only when its id equals category_selected; an empty id is
                // never highlighted.
                if (SPStringUtil.isEmpty(categoryId)) {
                    return false;
                }

                if (categoryId.equals(category_selected)) {
                    return true;
                }

                return false;
            }

            @Override
            public void onClickSwitchModeIcon() {
            }

            @Override
            public void onClickMore() {
                clickMore();
            }

            @Override
            public void onClickItem(String category_id) {

                if (SPStringUtil.isEmpty(category_id)) {
                    return;
                }

                // Set before navigating, so the refresh in clickCategoryItem already draws the new
                // highlight.
                category_selected = category_id;
                clickCategoryItem(category_id);

            }

            @Override
            public void onClickImage1() {
                SPViewUtil.openMaterialHomeActivityByOne(parent_activity, "chinese-english", "oraltool");
            }

            @Override
            public void onClickImage2() {
                SPViewUtil.openMaterialHomeActivityByOne(parent_activity, "chinese-english", "voice");
            }

            @Override
            public void onLongClickItem(String categoryID, int position) {
            }
        });

        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Converts seq_selected to a scroll position by halving it and stepping back one when the
     * result is at least 1: 7 gives 3 and then 2, while 0 and 1 both give 0.
     */
    public void scrollToDefaultPosition() {
        if (seq_selected < 0) {
            return;
        }

        int seq = seq_selected / 2;
        if (seq >= 1) {
            seq = seq -1;
        }

        rv.scrollToPosition(seq);
    }

    /**
     * Does nothing before initUI has run or while there are no category rows.
     */
    public void goTop() {
        if (rv == null) {
            return;
        }

        if (category_layout_list == null || category_layout_list.size() == 0) {
            return;
        }

        rv.scrollToPosition(0);
    }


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

    public void clickMoveToBottom() {
        // Adds one for the head row, so 10 categories pass 11; the list must already have been
        // loaded by updateData.
        int size = 1 + category_layout_list.size();
        SPViewUtil.scrollToBottom(rv, size);
    }



    /**
     * Creates the IdiomEntity on first use and asks it for the image of the given unit.
     */
    private String imageOfIdiomUnit(String category_id) {
        if (idiom_entity == null) {
            idiom_entity = new IdiomEntity();
        }

        return idiom_entity.imageOfUnit("chinese-english", category_id);
    }

    @Override
    public void onClick(View view) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    // 跳转至 资源库
    private void clickMore() {

        SPViewUtil.openMaterialHomeActivityByMulti(parent_activity, "chinese-english", "voice");
    }

    /**
     * Opens the category's index activity, stores the id as last-oral-category-key and redraws the
     * list so the highlight moves.
     */
    public void clickCategoryItem(String category_id) {

        if (SPStringUtil.isEmpty(category_id)) {
            return;
        }

        SPViewUtil.openOralIndexActivity(parent_activity, category_id);
        SettingEntity.saveSettingItem("chinese-english",
                "oral", "last-oral-category-key", category_id);

        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Has the same effect as clickCategoryItem, but builds the intent directly, with the id under
     * OralIndexActivity.Param_Idiom_Category_ID; the setting is saved before the activity starts.
     */
    public void clickCategoryItemWhenUseActiviy(String category_id) {

        if (SPStringUtil.isEmpty(category_id)) {
            return;
        }

        SettingEntity.saveSettingItem("chinese-english",
                "oral", "last-oral-category-key", category_id);

        Intent intent = new Intent(MyApplication.getContext(), OralIndexActivity.class);
        intent.putExtra(OralIndexActivity.Param_Idiom_Category_ID, category_id);
        parent_activity.startActivity(intent);
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Splits the bean's search text into a folder name and optional search keys, and the result
     * must hold at least one element. With one element, the folder name doubles as the keys; if
     * the folder holds no images, a web search for the keys opens instead of the image list.
     */
    public void clickCategoryImage(OutlineBean bean) {
        String[] result = SPLanguageUtil.analyzeSearchElementInImage(bean.getSearch());
        String folder_name = result[0];
        String keys = folder_name;
        if (result.length == 2) {
            keys = result[1];
        }

        List<ParagraphBean> list = ImageEntity.LoadData(folder_name);
        if (list == null || list.size() == 0) {
            Intent intent = new Intent(MyApplication.getContext(), SPWebThreeActivity.class);
            intent.putExtra(SPWebThreeActivity.Param_Search_Text, keys);
            parent_activity.startActivity(intent);
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), ImageListActivity.class);
        // The list is passed as Serializable through a cast, so its runtime type must implement
        // Serializable.
        intent.putExtra(ImageListActivity.Param_Paragraph_List, (Serializable) list);
        intent.putExtra(ImageListActivity.Param_Search_Keys, keys);
        parent_activity.startActivity(intent);
    }

    /**
     * Forwards the call to the adapter and does nothing if updateUI has not created one yet.
     */
    public void stopWebView() {
        if (rvAdapter == null) {
            return;
        }

        rvAdapter.stopWebView();
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
        void onShowOralIndexSnapshotView(String category_id, String category_key);
    }
}
