/*
 * Shows a list of material outline items in one RecyclerView and routes the adapter's callbacks
 * back to this view. A caller fills the public fields (parent_activity, item_list, layout_list and
 * the selected subject, module and category) and then calls updateUI, which inflates the layout on
 * first use and reconfigures the adapter on every call. The adapter reports item positions as
 * strings, and this view parses them into indexes into item_list: clicks open a unit activity, and
 * outline lookups fill in missing image data from MaterialEntity. Head-image and UI-mode events go
 * to the onMyListener from setOnMyListener, and snapshot requests go to the separate
 * MiddleHomeView listener.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class MaterialHomeBaseViewByOne extends RelativeLayout implements View.OnClickListener {

    private RecyclerView rv;
    private MaterialHomeBaseAdapterByOne rvAdapter;
    private onMyListener listener;
    private MiddleHomeView.onMyListener snapshotlistener;
    private static int first_visible_rv_item = -1;
    /**
     * Static, so every instance shares it; loadImageURL reads it as the head-image sequence and
     * advances it through SPViewUtil.nextImageSeq when no stored URL exists for that sequence.
     */
    private static int image_seq = 1;

    public Activity parent_activity;
    public List<OutlineBean> item_list;
    public List<String> layout_list;
    public String subject_selected = "";
    public String moduleName_selected = "";
    public String categoryID_selected = "";
    public boolean is_show_uimode = false;
    public String source_type = "";

    public MaterialHomeBaseViewByOne(Context context) {
        super(context);
    }

    public MaterialHomeBaseViewByOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialHomeBaseViewByOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the view lazily on the first call, so callers must set the public fields before
     * calling; any exception is logged and not rethrown.
     */
    public void updateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateAdapter(true);
        } catch (Exception e) {
            LogUtil.printError("Error ReadingHomeView updateUI: " + e);
        }
    }


    /**
     * Inflates the RecyclerView layout into this view and gives it a vertical linear layout
     * manager; a second call would attach another inflated copy, which is why updateUI checks rv
     * first.
     */
    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    /**
     * Keeps one adapter across calls but copies the current activity, layout list and selection
     * into it and sets it on rv again, so changes to the public fields take effect on each
     * updateUI.
     */
    private void updateAdapter(boolean needRefresh) {
        if (rvAdapter == null) {
            rvAdapter = new MaterialHomeBaseAdapterByOne();
        }
        rvAdapter.activity = parent_activity;
        rvAdapter.paramInit(layout_list);
        rvAdapter.subject_selected = subject_selected;
        rvAdapter.moduleName_selected = moduleName_selected;
        rv.setAdapter(rvAdapter);
        // Each call replaces the previous listener; empty position strings are dropped before they
        // reach clickItem or loadOutlineOfItem.
        rvAdapter.setOnAdapterListener(new MaterialHomeBaseAdapterByOne.onAdapterListener() {
            @Override
            public void onClickEntrance1() {
            }

            @Override
            public void onClickItem(String position) {
                if (SPStringUtil.isEmpty(position)) {
                    return;
                }
                clickItem(position);
            }

            @Override
            public OutlineBean onLoadOutlineOfItem(String position) {
                if (SPStringUtil.isEmpty(position)) {
                    return null;
                }
                return loadOutlineOfItem(position);
            }

            @Override
            public String onLoadHeadImage() {
                // Without a listener the adapter gets an empty string rather than null.
                if (listener != null) {
                    return listener.onLoadHeadImage();
                }
                return "";
            }

            @Override
            public void onClickUIMode() {
                if (listener != null) {
                    listener.onClickUIMode();
                }
            }

            @Override
            public void onClickHeadImage() {
                clickHeadImage();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }


//    公用方法

    public void scrollToDefaultPosition() {
        // rv exists only after updateUI has run, so this must not be called earlier.
        rv.scrollToPosition(0);
    }

    public int getFirstVisibleRVItem() {
        return SPViewUtil.firstVisibleItem(rv);
    }

    public void scrollToPostion(int position) {
        if (rv != null) {
            rv.scrollToPosition(position);
        }
    }

    /**
     * Returns the stored head-image URL for the current subject and image_seq when one exists;
     * otherwise it advances image_seq for the next call and returns the default mipmap resource id
     * as a string.
     */
    private String loadImageURL() {
        String url = SettingEntity.loadExpandHeadImageURL(subject_selected, image_seq);
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            if (image_seq != 1) {
                if (image_seq == 2) {
                } else if (image_seq == 3) {
                } else if (image_seq == 4) {
                } else if (image_seq == 5) {
                } else if (image_seq == 6) {
                }
            }
            image_seq = SPViewUtil.nextImageSeq(image_seq);
        }
        return R.mipmap.image_default + "";
    }

    private void clickHeadImage() {
        if (listener != null) {
            listener.onClickHeadImage();
        }
    }

    /**
     * Parses the position into an index and returns the matching item_list entry, or null for an
     * out-of-range index or a null entry. When the entry has no image URL, it loads the full
     * outline for that material id under the current subject, module and category and returns that
     * instead, and falls back to the entry if nothing is found. For example, "3" pointing at an
     * item without an image returns the loaded outline carrying item 3's id.
     */
    private OutlineBean loadOutlineOfItem(String position) {
        if (SPStringUtil.isEmpty(position)) {
            return null;
        }
        int index = SPStringUtil.toInteger(position);
        OutlineBean bean = null;
        if (item_list != null && index >= 0 && index < item_list.size()) {
            bean = item_list.get(index);
            if (bean == null) {
                return null;
            }
            String checkout_image_url = SPStringUtil.checkNull(bean.getImageurl());
            if (SPStringUtil.isEmpty(checkout_image_url)) {
                String checkout_material_id = bean.getId();
                OutlineBean outline = MaterialEntity.loadMaterialOutline(subject_selected, moduleName_selected,
                        categoryID_selected, checkout_material_id);
                if (outline != null) {
                    // The loaded outline gets the list item's id so callers such as clickSnapshot
                    // can read it from the result.
                    outline.setId(checkout_material_id);
                    return outline;
                }
            }
        }
        return bean;
    }

//    公用方法

    public void goTop() {
        // Does nothing before the view is built or when there are no items, unlike
        // scrollToDefaultPosition.
        if (rv == null || item_list == null || item_list.size() == 0) {
            return;
        }
        rv.scrollToPosition(0);
    }


    /**
     * Resolves the section string the same way as the adapter's outline lookup and passes the
     * material id with the current selection to the snapshot listener; a failed lookup shows a
     * toast instead. The final argument passed is always false.
     */
    public void clickSnapshot(String section_seq) {
        OutlineBean bean = loadOutlineOfItem(section_seq);
        if (bean == null) {
            ToastUtil.show("未成功加载数据（Error A）");
            return;
        }
        String checkout_material_id = SPStringUtil.checkNull(bean.getId());
        if (snapshotlistener != null) {
            snapshotlistener.onClickShowMaterialUnitSnapshotView(subject_selected, moduleName_selected, categoryID_selected, checkout_material_id, false);
        }
    }

    /**
     * Passes the whole item_list together with the parsed index and source_type, not just the
     * single item.
     */
    public void clickItem(String section_seq) {
        int section_seq_int = SPStringUtil.toInteger(section_seq);
        SPViewUtil.openMaterialUnitHomeActivity(parent_activity, subject_selected, moduleName_selected, categoryID_selected, section_seq_int, item_list, source_type);
    }

    public void setOnSnapshotListener(MiddleHomeView.onMyListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void stopWebView() {

    }

    /**
     * Implemented by the owner of this view to supply the head image and to handle head-image and
     * UI-mode clicks.
     */
    public interface onMyListener {
        String onLoadHeadImage();

        void onClickHeadImage();

        void onClickUIMode();
    }

}
