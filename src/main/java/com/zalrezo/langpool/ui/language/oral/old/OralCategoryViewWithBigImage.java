/*
 * Shows a scrollable list of oral-practice categories from the chinese-english data inside a
 * RelativeLayout. On first use, updateUI inflates the list layout. It then loads and filters the
 * categories once, restores the last opened category from settings, scrolls to it and wires the
 * UpDownView scroll buttons. clickCategoryItem and clickCategoryImage start other activities
 * through parent_activity, so the host must set parent_activity before calling updateUI. If it
 * wants the count title, it must also call setOnMyListener first. The selected index seq_selected
 * is shared by the scroll, mode-switch and click paths.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import java.util.ArrayList;
import java.util.List;

public class OralCategoryViewWithBigImage extends RelativeLayout implements View.OnClickListener {
    /**
     * Must be set before updateUI and before any click method runs: it starts each activity here
     * and is handed to the UpDownView.
     */
    public Activity parent_activity;
    private onMyListener listener;

    private RecyclerView rv;
    private OralCategoryAdapter rvAdapter;
    private UpDownView up_down_view;
    private IdiomEntity idiom_entity;

    /**
     * Read from settings when the view is built; clickSwitchMode flips it and saves it back.
     */
    private boolean is_text_mode = SettingEntity.typeOfTextModeByIndex();
    /**
     * Null until the first successful load; after that updateData reuses it, so the categories are
     * loaded and filtered only once per view.
     */
    private List<OutlineBean> category_list;
    /**
     * Index into category_list of the remembered category, -1 when none; it is not reset when a
     * saved id is no longer found.
     */
    private int seq_selected = -1;


    public OralCategoryViewWithBigImage(Context context) {
        super(context);
    }

    public OralCategoryViewWithBigImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralCategoryViewWithBigImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public interface onMyListener {
        void onUpdateTitle(String caption);
    }

    /**
     * Order matters: initUI must create rv before updateAdapter and updateUpDownView use it, and
     * updateData sets seq_selected before updateAdapter scrolls to it.
     */
    public void updateUI() {
        if (rv == null) {
            initUI();
        }
        updateData();
        updateAdapter(true);
        updateUpDownView();
    }

    public void updateData() {
        if (category_list == null) {
            List<OutlineBean> items = OralEntity.loadCatogory("chinese-english");
            // A null load leaves category_list null and skips the saved-selection lookup.
            if (items == null) return;

            analyzeCategoryList(items);
        }
        // The id saved by clickCategoryItem; matching by id rather than by stored index keeps the
        // right row selected even if the list order changes.
        String last_saved_seq = SettingEntity.loadSettingItem("chinese-english", "oral", "last-oral-category-key");
        if (last_saved_seq == null) {
            return;
        }
        // The first matching id wins; with no match seq_selected keeps its previous value.
        for (int i = 0; i < category_list.size(); i++) {
            OutlineBean item = category_list.get(i);
            if (item != null && item.getId() != null) {
                String id = item.getId();
                if (id.equals(last_saved_seq)) {
                    seq_selected = i;
                    break;
                }
            }
        }
    }

    public void analyzeCategoryList(List<OutlineBean> origin_list) {
        category_list = new ArrayList<OutlineBean>();
        // keep every item that is not a group
        for (int i = 0; i < origin_list.size(); i++) {
            OutlineBean item = origin_list.get(i);
            if (item == null) continue;
            String type = item.getType();
            // Null or empty types count as non-group, so for types null, group and item the first
            // and third items are kept.
            if (SPStringUtil.isEmpty(type) || !type.equals("group")) {
                category_list.add(item);
            }
        }
        // With 12 kept items the title reads （共12个分类）; it reaches the listener only if one was set
        // before this first load.
        String title = "（共" + category_list.size() + "个分类）";
        if (listener != null) {
            listener.onUpdateTitle(title);
        }
    }

    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
    }

    /**
     * The adapter is created and attached only once; later calls just scroll when asked and
     * redraw.
     */
    private void updateAdapter(boolean show_textview) {
        if (rvAdapter == null) {
            rvAdapter = new OralCategoryAdapter();
            rv.setAdapter(rvAdapter);
        }
        if (show_textview) scrollToDefaultPosition();
        rvAdapter.notifyDataSetChanged();
    }

    public void scrollToDefaultPosition() {
        int show_position_when_bottom = 0;
        if (seq_selected >= 0) {
            // Scrolls one row past the selected index, the same offset as the size + 1 in
            // clickMoveToBottom. For example, seq_selected 4 goes to position 5, and no selection
            // goes to 0.
            show_position_when_bottom = seq_selected + 1;
        }
        rv.scrollToPosition(show_position_when_bottom);
    }

    public void goTop() {
        // Does nothing before initUI has run or when there are no categories.
        if (rv == null || category_list == null || category_list.size() == 0) {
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
        // Passes the category count plus one, matching the offset used in scrollToDefaultPosition.
        SPViewUtil.scrollToBottom(rv, category_list.size() + 1);
    }

    private String imageOfIdiomUnit(String english_unit_id) {
        // Created lazily on the first lookup and reused afterwards.
        if (idiom_entity == null) {
            idiom_entity = new IdiomEntity();
        }
        return idiom_entity.imageOfUnit("chinese-english", english_unit_id);
    }

    @Override
    public void onClick(View v) {

    }


    // -----------------------------------------------------------------
    // for click

    public void clickSwitchMode(String unit_id, int seq) {
        // Flips the text-mode flag and persists it so views built later start in the same mode.
        is_text_mode = SettingEntity.clickSwitchTextMode(is_text_mode);
        SettingEntity.saveTypeOfTextModeByIndex(is_text_mode);
        boolean show_current_item = false;
        // An empty unit_id only redraws; a non-empty one also selects seq and scrolls to it.
        if (!TextUtils.isEmpty(unit_id)) {
            show_current_item = true;
            seq_selected = seq;
        }
        updateAdapter(show_current_item);
    }

    public void clickCategoryItem(OutlineBean item) {
        // Saving the id first lets the next updateData restore this category as the selected row.
        SettingEntity.saveSettingItem("chinese-english", "oral", "last-oral-category-key", item.id);
        Intent intent = new Intent(MyApplication.getContext(), OralIndexActivity.class);
        intent.putExtra(OralIndexActivity.Param_Idiom_Category_ID, item.id);
        String param_caption = item.caption;
        intent.putExtra(OralIndexActivity.Param_Oral_Category_Caption, param_caption);
        intent.putExtra(OralIndexActivity.Param_Chapter_ImageID, item.imageid);
        parent_activity.startActivity(intent);
        rvAdapter.notifyDataSetChanged();
    }

    public void clickCategoryImage(OutlineBean item) {
        // The search text yields a local image title and an optional separate search key. A
        // one-element result uses the same string for both; a two-element result such as {a, b}
        // loads images titled a and searches for b.
        String[] array = SPLanguageUtil.analyzeSearchElementInImage(item.getSearch());
        String local_image_title = array[0];
        String search_key = array[0];
        if (array.length == 2) {
            search_key = array[1];
        }

        List<ParagraphBean> image_list = ImageEntity.LoadData(local_image_title);
        // Local images, when any exist, open in ImageListActivity; otherwise the search key is
        // sent to SPWebThreeActivity.
        if (image_list != null && image_list.size() != 0) {
            Intent intent = new Intent(MyApplication.getContext(), ImageListActivity.class);
            // The cast needs the loaded list to be Serializable at runtime, otherwise it throws
            // ClassCastException.
            intent.putExtra(ImageListActivity.Param_Paragraph_List, (Serializable) image_list);
            intent.putExtra(ImageListActivity.Param_Search_Keys, search_key);
            parent_activity.startActivity(intent);
        } else {
            Intent image_intent = new Intent(MyApplication.getContext(), SPWebThreeActivity.class);
            image_intent.putExtra(SPWebThreeActivity.Param_Search_Text, search_key);
            parent_activity.startActivity(image_intent);
        }
    }

    // -----------------------------------------------------------------
    // pre-defined methods

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }


    // -----------------------------------------------------------------
    // bind listener

    public void setOnMyListener(onMyListener listener) {
        // Call before the first updateUI to receive the count title, since the title is sent only
        // while the list is first built.
        this.listener = listener;
    }
}
