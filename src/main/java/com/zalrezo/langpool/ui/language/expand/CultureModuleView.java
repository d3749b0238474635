/*
 * Shows the culture materials for one subject, module and category in a RecyclerView.
 * triggerUpdateUI builds the layout on first use, then loads profile_list and seq_selected on a
 * background thread. It posts updateUIWithNoUpdateData back through parent_activity, so that field
 * must be set first. Once loaded, profile_list is cached and none of the loaders fetch it again.
 * The adapter pulls items through a listener that looks them up by seq_selected, and a click opens
 * the selected outline through SPViewUtil. The static is_change flag, checked and cleared in
 * onResume, recomputes the selection and refreshes the adapter.
 */
package com.zalrezo.langpool.ui.language.expand;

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
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeBaseAdapterByBigMode;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class CultureModuleView extends RelativeLayout implements View.OnClickListener {


    /**
     * The selection fields are read only when the list is loaded, so changing them after
     * profile_list is cached does not alter its contents.
     */
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "culture";
    public String categoryID_selected = "all";
    public boolean is_show_uimode = false;
    public String source_type = "culture";

    private List<OutlineBean> profile_list;
    /**
     * These static fields are shared by every instance of this view, not kept per view.
     */
    private static int first_visible_rv_item = -1;
    private static int image_seq = 1;
    /**
     * Index into profile_list of the selected outline. It is set by analyzeSeqByPrior on the first
     * loadProfileList call, and again on resume after is_change.
     */
    private int seq_selected;

    public Activity parent_activity;
    private RecyclerView rv;
    private MaterialHomeBaseAdapterByBigMode rvAdapter;

    private onMyListener listener;
    private MiddleHomeView.onMyListener snapshotListener;
    /**
     * Public and static, so any code can raise it; onPause clears it, so only a set made between
     * onPause and onResume causes the refresh there.
     */
    public static boolean is_change = false;


    public interface onMyListener {
        void onShowMaterialCategoryView(List<OutlineBean> profile_list, int list_seq);
    }


    public CultureModuleView(Context context) {
        super(context);
    }


    public CultureModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CultureModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void triggerUpdateUI() {

        try {
            // rv stays null until initUI inflates the layout, so it marks whether the view has
            // been built.
            if (rv == null) { initUI(); }

            triggerUpdateData();

        } catch (Exception err) {
            LogUtil.printError(err);
        }

    }


    public void updateUI() {

        try {
            if (rv == null) { initUI(); }

            updateData();

            updateAdapter(true);

        } catch (Exception err) {
            LogUtil.printError(err);
        }

    }


    public void updateUIWithNoUpdateData() {

        try {
            if (rv == null) { initUI(); }

            updateAdapter(true);

        } catch (Exception err) {
            LogUtil.printError(err);
        }

    }


    /**
     * Unlike loadProfileList, this loads the list without computing seq_selected, leaving any
     * earlier index in place.
     */
    public void updateData() {

        if (profile_list == null) {
            profile_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID_selected);
        }

    }


    public void triggerUpdateData() {

        //1、读数据
        new Thread() {
            public void run() {

                try {
                    //（1）加载数据
                    if (profile_list == null) {
                        loadProfileList();
                    }

                } catch (Exception err) {
                    // A load failure is only logged; the UI update is still posted and binds
                    // whatever list is present, possibly none.
                    LogUtil.printError(err);
                }

                //2、更新UI
                parent_activity.runOnUiThread(new Runnable() {
                    public void run() {

                        try {
                            updateUIWithNoUpdateData();

                        } catch (Exception err) {
                            LogUtil.printError(err);
                        }

                    }
                });

            }
        }.start();

    }


    public List<OutlineBean> loadProfileList() {

        if (profile_list == null) {
            profile_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID_selected);
            // Computed in the same guarded block as the list, so after the first load this method
            // returns the cached list without recomputing the index.
            seq_selected = MaterialEntity.analyzeSeqByPrior(profile_list, subject_selected, moduleName_selected, categoryID_selected);
        }

        return profile_list;
    }


    private void initUI() {

        if (rv != null) {
            return;
        }

        //1、找到控件
        View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.reading_home_view, this);
        rv = (RecyclerView) view.findViewById(R.id.rv);

        //2、主控件设置相关属性
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getContext());
        // A default LinearLayoutManager lays the rows out in one vertical column.
        rv.setLayoutManager(linearLayoutManager);

    }


    private void updateAdapter(boolean first_load_data) {

        //0、定参数
        boolean is_need_examsubject = false;
        boolean is_need_entrance1 = false;
        boolean is_need_entrance2 = false;

        //1、更新适配器
        if (rvAdapter == null)
        {
            rvAdapter = new MaterialHomeBaseAdapterByBigMode();
        }

        rvAdapter.paramInit(parent_activity);
        rvAdapter.moduleName_selected = moduleName_selected;
        rvAdapter.is_show_uimode = is_show_uimode;
        rvAdapter.is_need_examsubject = is_need_examsubject;
        rvAdapter.is_need_entrance1 = is_need_entrance1;
        rvAdapter.is_need_entrance2 = is_need_entrance2;

        rv.setAdapter(rvAdapter);

        //2、监听适配器事件
        rvAdapter.setOnAdapterListener(new MaterialHomeBaseAdapterByBigMode.onAdapterListener() {

            public int onLoadCount() { return 0; }


            public OutlineBean onLoadOutlineBean(int position) {
                return loadOutline(position);
            }


            public String onLoadHeadCaption() {
                return "";
            }


            public String onLoadHeadImage() {

                String image_url = SPViewUtil.analyzeHeadImageWithMipmap("culture", R.mipmap.image_default);

                return image_url;
            }


            @Override
            public void onClickHeadImage() {
                SPViewUtil.clickHeadImage(parent_activity, "chinese-english", "culture", "");
            }


            public void onClickIndex() { }


            public void onClickSwitchExamSubject() { }


            public void onClickEntrance1() { }


            public void onClickEntrance(int position) { }


            public void onClickItem(int position) {
                clickItem(0);
            }


            public void onClickUIMode() { }

        });

    }


    public int getFirstVisibleRVItem() {

        return SPViewUtil.firstVisibleItem(rv);
    }


    public void scrollToPostion(int position) {

        if (rv != null) {
            rv.scrollToPosition(position);
        }

    }


    public void scrollToDefaultPosition() {

        // Unlike scrollToPostion, this needs initUI to have run, since rv is used without a null
        // check.
        rv.scrollToPosition(0);

    }


    /**
     * Returns null when the list is missing or position falls outside it; otherwise it returns the
     * entry at seq_selected, if MyUtil accepts that index. For a list of 3 with seq_selected 1,
     * positions 0 to 2 each yield item 1, and position 3 yields null.
     */
    private OutlineBean loadOutline(int list_seq) {

        if (profile_list == null || list_seq < 0 || list_seq >= profile_list.size()) {
            return null;
        }

        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            return null;
        }

        return profile_list.get(seq_selected);
    }


    private String loadHeadImage() {

        //1、读取头部图片链接
        String card_head_image_path = SettingEntity.loadExpandHeadImageURL("chinese-english", image_seq);

        if (!TextUtils.isEmpty(card_head_image_path)) {
            return card_head_image_path;
        }

        //2、找不到图片链接时，使用默认资源
        image_seq = SPViewUtil.nextImageSeq(image_seq);
        return R.mipmap.image_default + "";
    }


    public void clickItem(int itemSeq) {

        //1、加载数据
        List<OutlineBean> list = loadProfileList();

        //2、项目被选中的事件
        if (list != null && seq_selected >= 0 && seq_selected < list.size()) {

            SPViewUtil.openWebVideoActivity(
                    parent_activity,
                    "",
                    list,
                    seq_selected,
                    subject_selected,
                    moduleName_selected,
                    categoryID_selected,
                    false,
                    "culture");

        } else {
            ToastUtil.show("未打开成功");
        }

    }


    public void onPause() {

        is_change = false;

    }


    public void onResume() {

        // Only when is_change was raised is the index recomputed, and the adapter told to reload
        // its web view and rebind every row.
        if (is_change) {

            seq_selected = MaterialEntity.analyzeSeqByPrior(
                    profile_list,
                    subject_selected,
                    moduleName_selected,
                    categoryID_selected);

            if (rvAdapter != null) {
                rvAdapter.is_need_update_webview = true;
                rvAdapter.notifyDataSetChanged();
            }

        }

        // Cleared in every case, so one raise of the flag triggers at most one refresh.
        is_change = false;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;

        }

    }


    public void setOnSnapshotListener(MiddleHomeView.onMyListener listener) {
        this.snapshotListener = listener;
    }


    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


    public void onDestroy() {

    }




}
