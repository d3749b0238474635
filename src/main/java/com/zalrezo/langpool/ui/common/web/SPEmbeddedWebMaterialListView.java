/*
 * A horizontally scrolling strip that builds one SPEmbeddedWebMaterialItemView for each
 * OutlineBean in web_list and keeps one of them highlighted. The owner sets parent_activity,
 * web_list and a listener, then calls updateUI. Each call inflates the strip once, throws away the
 * previous tiles, rebuilds them from web_list and asks the listener which index to highlight. A
 * tile tap goes up through that tile's listener to this view's listener and then moves the
 * highlight to the tapped index, so item_list must stay index-aligned with web_list.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SPEmbeddedWebMaterialListView extends RelativeLayout implements View.OnClickListener {
    //----
    public Activity parent_activity;
    public List<OutlineBean> web_list;
    /**
     * Holds the tiles in web_list order, and position i in both lists is the same item, which
     * updateItemsUIWhenClicked relies on.
     */
    public List<SPEmbeddedWebMaterialItemView> item_list;
    private String source_type = "";
    //----
    // widget
    private HorizontalScrollView sv_view;
    private LinearLayout ll_container;
    // listener
    public onMyListener listener;
    //---

    public SPEmbeddedWebMaterialListView(Context context) {
        super(context);
    }

    public SPEmbeddedWebMaterialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPEmbeddedWebMaterialListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * updateUI
     */
    public void updateUI() {
        if (sv_view == null) {
            initUI();
        }

        // update items
        updateItemsUI();
    }

    /**
     * initUI
     */
    private void initUI() {
        if (sv_view != null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.embedded_web_material_list_view, this);

        sv_view = (HorizontalScrollView)findViewById(R.id.sv_web_material_list);
        ll_container = (LinearLayout)findViewById(R.id.ll_web_material_list);

        // item list
        item_list = new ArrayList<SPEmbeddedWebMaterialItemView>();
    }

    /**
     * setting text
     */
    public void settingOfText(String left_text, String right_text) {
    }

    /**
     * setting visibility
     */
    public void settingOfVisibility(boolean is_show_first, boolean is_show_second, boolean is_show_third, boolean is_show_forth, boolean is_show_fifth) {
    }

    /**
     * updateItemsUI
     */
    private void updateItemsUI() {
        // item_list is created only in initUI, so this also stops a rebuild before inflation, and
        // a null web_list leaves the old tiles on screen.
        if (web_list == null || item_list == null) return;

        int count = web_list.size();
        // remove all
        ll_container.removeAllViews();
        // The container and item_list are cleared together so they stay in step, and new tiles are
        // then appended in web_list order.
        item_list.clear();
        // add items
        addItems(count);
        // updateUIWhenClicked
        int selected_tag = 0;
        // With no listener the first tile is highlighted, while an out-of-range answer such as 5
        // for three tiles highlights nothing because updateItemsUIWhenClicked returns early.
        if (listener != null) {
            selected_tag = listener.onLoadSelectedItem();
        }
        updateItemsUIWhenClicked(selected_tag);
    }

    /**
     * addItems
     */
    private void addItems(int count) {
        for (int i = 0; i < count; ++i) {
            addOneItem(i);
        }
        // add tail
        {
            // A gap layout is appended after the last tile as trailing space; it is not added to
            // item_list, so indexes still match web_list.
            RelativeLayout tail_rl = new RelativeLayout(parent_activity);
            // inflate subview
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_rl_gap, tail_rl);
            ll_container.addView(tail_rl);
        }
    }

    /**
     * addOneItem
     */
    private void addOneItem(int item_tag) {
        // Tiles are created with parent_activity as their context, so it must be set before
        // updateUI.
        SPEmbeddedWebMaterialItemView item = new SPEmbeddedWebMaterialItemView(parent_activity);
        ll_container.addView(item);
        // setting tag and setOnMyListener
        item.setId(item_tag);
        item.item_tag = item_tag;
        item.item_bean = web_list.get(item_tag);
        item.setOnMyListener(new SPEmbeddedWebMaterialItemView.onMyListener() {
            @Override
            public void onClickItem(int item_tag) {
                // The owner is notified before the highlight moves, so the tapped tile is
                // recoloured only after the owner's handler returns.
                if (listener != null) {
                    listener.onClickItem(item_tag);
                }
                // updateUIWhenClicked
                updateItemsUIWhenClicked(item_tag);
            }
        });
        // updateUI runs after item_bean is assigned because it fills the tile from that bean.
        item.updateUI();
        // add item
        item_list.add(item);
    }

    /**
     * removeItems
     */
    private void removeItems(int count) {
        int iCount = item_list.size();
        for (int i = 0; i < count; ++i) {
            SPEmbeddedWebMaterialItemView item = item_list.get(i);
            ll_container.removeView(item);
            item_list.remove(i);
        }
    }

    /**
     * updateUIWhenClicked
     */
    private void updateItemsUIWhenClicked(int item_tag) {
        // An index outside item_list is ignored, and the current colours stay as they are.
        if (item_list == null || item_tag < 0 || item_tag >= item_list.size()) return;

        int count = web_list.size();
        // The loop bound comes from web_list, which equals the size of item_list after a rebuild,
        // so every tile gets a colour: brown for the chosen index and gray for the rest.
        for (int i = 0; i < count; ++i) {
            SPEmbeddedWebMaterialItemView item = item_list.get(i);
            if (i == item_tag) {
                item.updateUIWhenClicked(true);
            }
            else {
                item.updateUIWhenClicked(false);
            }
        }
    }


    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        try {
            int vid = v.getId();

            switch (vid) {
                case R.id.sv_web_material_list:
                    break;
                default:
                    break;
            }

        }
        catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * setOnMyListener
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    // interfaces
    public interface onMyListener {
        /**
         * onLoadSelectedItem is asked on every rebuild, so the owner keeps the selected index
         * between updateUI calls.
         */
        void onClickItem(int tag_of_item);
        int onLoadSelectedItem();
    }

}
