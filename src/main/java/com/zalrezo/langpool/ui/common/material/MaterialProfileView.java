/*
 * A RelativeLayout that builds, on first use, a pull-to-refresh RecyclerView and an up/down
 * navigation bar, and feeds a MaterialProfileAdapter from two caller-supplied listeners. The
 * caller sets parent_activity, the selection strings and the listeners, then calls updateUI. The
 * first call creates the views and the adapter; later calls only rebind and scroll back to the
 * material last opened, as saved in SettingEntity. clickItem asks the listener for permission,
 * starts MaterialUnitHomeActivityOld with the selection and the full list, then saves the opened
 * id as the last one for this subject, module and category.
 */
package com.zalrezo.langpool.ui.common.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class MaterialProfileView extends RelativeLayout implements View.OnClickListener {

    /**
     * Must be set before the first updateUI, because the adapter's paramInit, the up/down view and
     * clickItem's startActivity all use it.
     */
    public Activity parent_activity;
    private UpDownView up_down_view;
    private RecyclerView rv;
    private MaterialProfileAdapter rvAdapter;
    private SwipeRefreshLayout srl;
    private onMyListener listener;
    /**
     * Together with the next two strings, this forms the SettingEntity key for the last opened
     * material and is passed to the unit activity.
     */
    public String subject_selected;
    public String moduleName_selected;
    public String categoryID_selected;
    /**
     * Compared by onIsSelected to decide which card is drawn as selected.
     */
    public String materialID_selected;
    public int seq_selected = 0;
    private onHeadAreaListener headAreaListener;

    public MaterialProfileView(Context context) {
        super(context);
    }

    public MaterialProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The order matters: initUI must create rv before updateAdapter attaches the adapter and
     * updateUpDownView uses up_down_view.
     */
    public void updateUI() {
        if (rv == null) {
            initUI();
        }
        updateAdapter();
        updateUpDownView();
    }

    private void initUI() {
        if (rv != null) {
            return;
        }

        // Passing this as the root attaches the inflated views as children of this layout, so the
        // findViewById calls below can find them.
        LayoutInflater
                .from(MyApplication.getContext())
                .inflate(R.layout.view_recycleview_with_srl_and_gray_scroll, this);

        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(
                R.color.colorAccent,
                R.color.colorOrange,
                R.color.colorPrimary,
                R.color.colorEBB450
        );
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Only rebinds rows from the listener's current list and stops the spinner at once; nothing is
     * fetched.
     */
    private void refreshData() {
        rvAdapter.notifyDataSetChanged();
        srl.setRefreshing(false);
    }

    /**
     * Later calls only rebind and scroll back. The first call creates the adapter, gives it
     * parent_activity, sets it on rv and then wires every adapter callback to this view's
     * listeners.
     */
    private void updateAdapter() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();

            scrollToDefaultPosition();
            return;
        }

        rvAdapter = new MaterialProfileAdapter();
        rvAdapter.paramInit(parent_activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new MaterialProfileAdapter.onAdapterListener() {
            @Override
            public int onLoadCount() {
                // The list is loaded again on every count query, so the count follows the
                // listener's current list.
                List<OutlineBean> profileList = loadProfileList();
                if (profileList == null)
                    return 0;
                return profileList.size();
            }

            @Override
            public String onLoadSourceType() {
                if (listener != null) {
                    return listener.onLoadSourceType();
                }
                return "";
            }

            @Override
            public boolean onIsShowMemberIcon(int seq) {
                if (listener != null) {
                    return listener.onIsShowMemberIcon(seq);
                }
                return false;
            }

            @Override
            public String onLoadHeadCaption() {
                if (headAreaListener != null) {
                    return headAreaListener.onLoadHeadCaption();
                }
                return "";
            }

            @Override
            public String onLoadHeadImage() {

                if (headAreaListener != null) {
                    return headAreaListener.onLoadHeadImage();
                }

                return "";
            }

            @Override
            public void onClickLogoImage() {
                if (headAreaListener != null) {
                    headAreaListener.onClickLogoImage();
                }
            }

            @Override
            public void onClickHeadImage() {
                if (headAreaListener != null) {
                    headAreaListener.onClickHeadImage();
                }
            }

            @Override
            public boolean onIsSelected(String material_id) {
                // Both ids must be non-empty and equal: a selected id of "m7" matches "m7", but an
                // empty id on either side never matches.
                if (TextUtils.isEmpty(materialID_selected) || TextUtils.isEmpty(material_id)) {
                    return false;
                }

                if (materialID_selected.equals(material_id)) {
                    return true;
                }
                return false;
            }

            @Override
            public OutlineBean onLoadOutlineBean(int seq) {
                return loadOutlineBean(seq);
            }

            @Override
            public void onClickItem(int seq) {
                clickItem(seq);
            }

            // The toolbar's middle button opens the item exactly as a tap on the card does.
            @Override
            public void onClickMiddleByVideoBar(int seq) {
                clickItem(seq);
            }

            @Override
            public void onClickAreaByVideoBar(int seq) {
                clickItem(seq);
            }

            @Override
            public void onClickFourthByVideoBar(int seq) {

            }

            @Override
            public void onClickSecondByVideoBar(int seq) {

            }
        });

        scrollToDefaultPosition();
    }

    /**
     * When no material has been saved for the current key, nothing happens. Otherwise SPViewUtil
     * scrolls to the saved material and returns its sequence, and the id becomes the selected one
     * used for highlighting.
     */
    public void scrollToDefaultPosition() {
        String material_id = SettingEntity.loadSettingItem(
                SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected)
        );

        if (TextUtils.isEmpty(material_id)) {
            return;
        }

        List<OutlineBean> listOutline = loadProfileList();
        //position sequence must pick up the item which seq in data,
        //because item seq in whole profile, whereas dynamic change of it
        seq_selected = SPViewUtil.scrollToDefaultPositionWithHead(rv, listOutline, material_id);

        materialID_selected = material_id;
    }

    public void goTop() {
        if (rv == null)
            return;
        // Does nothing until initUI has created rv.
        rv.scrollToPosition(0);
    }

    public OutlineBean loadOutlineBean(int seq) {
        List<OutlineBean> profileList = loadProfileList();
        if (profileList == null) {
            return null;
        }

        // Valid seq values run from 0 to size-1; with 5 items, seq 5 or -1 returns null.
        if (seq < 0 || seq > profileList.size() - 1) {
            return null;
        }

        OutlineBean outline = profileList.get(seq);
        if (outline == null) {
            return null;
        }

        String material_id = SPStringUtil.checkNull(outline.getId());
        //step by step to load outline
        OutlineBean actual_outline;

        //conform case that there is not other other module when source from the subject whole profile of materials
        if (material_id.contains("=x")) {
            // Ids containing "=x" are merged with their related base material using an empty
            // module name instead of being loaded by module and category.
            actual_outline = MaterialUnitEntity.mergeOutlineWithRelatedBaseMaterial(subject_selected, "", outline, null);
        } else {
            CommonUnitBean commonUnitBean = MaterialEntity.loadMaterialUnit(
                    subject_selected, moduleName_selected, categoryID_selected, material_id
            );


            if (commonUnitBean != null) {
                actual_outline = commonUnitBean.getOutline();
                //双保险措施
                if (actual_outline != null) {
                    // The loaded outline takes the list item's id, so selection checks and the
                    // saved last-material id compare against the id the list uses.
                    actual_outline.setId(outline.getId());
                    return actual_outline;
                }

            }

            // Falls back to the list's own outline when no unit is found or the unit has no
            // outline.
            actual_outline = outline;
        }

        return actual_outline;
    }


    public void clickItem(int seq) {
        // Nothing opens unless a listener exists and its onClickItem returns true; returning false
        // leaves any handling to the listener.
        if (listener != null) {
            boolean rightNow = listener.onClickItem(seq);

            //允许需要后续处理
            if (!rightNow) {
                return;
            }
        } else {
            return;
        }

        List<OutlineBean> listOutline = loadProfileList();
        // An invalid seq or a missing list shows a toast and stops. A null outline at a valid seq
        // still opens, with an empty material id.
        if (listOutline == null || (seq < 0 || seq >= listOutline.size())) {
            ToastUtil.show("未打开成功");
            return;
        }

        OutlineBean outline = listOutline.get(seq);
        String outlineBeanID;

        if (outline != null) {
            outlineBeanID = outline.getId();
        } else {
            outlineBeanID = "";
        }

        //several Activity tmp
        Intent intent = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
        intent.putExtra("subject", subject_selected);
        intent.putExtra("module-name", moduleName_selected);
        intent.putExtra("category-id", categoryID_selected);
        intent.putExtra("material-id", outlineBeanID);
        intent.putExtra("seq", seq);
        // The cast only succeeds when the listener's list implementation is Serializable, as
        // ArrayList is; otherwise it throws before the activity starts.
        intent.putExtra("outlinebean-id", (Serializable) listOutline);
        parent_activity.startActivity(intent);
        //always update latest material
        SettingEntity.saveSettingItem(
                SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected),
                outlineBeanID
        );

        // The adapter is not notified here, so the new highlight appears at the next rebind, such
        // as the one updateAdapter does in onResume.
        materialID_selected = outlineBeanID;
        seq_selected = seq;
    }

    /**
     * Callers treat a null result as having no items.
     */
    public List<OutlineBean> loadProfileList() {
        if (listener != null) {
            return listener.onLoadProfileList();
        }
        return null;
    }

    /**
     * Runs on every updateUI, so the style is reapplied and the listener replaced each time. It
     * requires initUI to have found up_down_view.
     */
    private void updateUpDownView() {
        up_down_view.parent_activity = parent_activity;
        up_down_view.settingOfColorStyle(UpDownView.Param_Style_BlackBK);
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

    public void clickMoveToTop() {
        rv.scrollToPosition(0);
        ToastUtil.show("到第一个");
    }

    public void clickMoveToBottom() {
        //move to the bottom
        List<OutlineBean> profileList = loadProfileList();
        if (profileList == null) {
            return;
        }

        // Scrolls to the last index: with 20 items that is position 19.
        rv.scrollToPosition(profileList.size() - 1);
        ToastUtil.show("到最后第一个");
    }

    public void clickUpward() {
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward() {
        SPViewUtil.scrollToDownward(rv);
    }

    public void stopWebView() {
        if (rvAdapter != null) {
            rvAdapter.stopWebView();
        }
    }

    /************************************************************************************************
     ******************************** System Interface **********************************************
     ************************************************************************************************/

    public void onPause() {
        // Web views are stopped on pause only when the SettingEntity option asks for it.
        if (SettingEntity.isNeedStopWebViewWhenPause()) {
            stopWebView();
        }
    }

    /**
     * Only rebinds once the adapter exists, which also scrolls back to the material saved by the
     * latest clickItem.
     */
    public void onResume() {
        if (rvAdapter != null) {
            updateAdapter();
        }
    }

    public void onDestroy() {
        // Stops every web view the adapter has recorded since its paramInit.
        stopWebView();
    }


    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public void setOnHeadAreaListListener(onHeadAreaListener listener) {
        this.headAreaListener = listener;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Supplies the head caption, the head image and their click handlers, reached through the
     * adapter's onAdapterListener.
     */
    public static interface onHeadAreaListener {
        String onLoadHeadCaption();

        String onLoadHeadImage();

        void onClickLogoImage();

        void onClickHeadImage();
    }

    public static interface onMyListener {
        List<OutlineBean> onLoadProfileList();

        String onLoadSourceType();

        boolean onIsShowMemberIcon(int seq);

        /**
         * Returns true to let the view open the unit activity and save the selection; false stops
         * clickItem right there.
         */
        boolean onClickItem(int seq);
    }
}
