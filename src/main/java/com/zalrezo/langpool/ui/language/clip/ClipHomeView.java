/*
 * Shows the clip module's material list for one subject in a RecyclerView through
 * MaterialHomeBaseAdapterByBigMode. triggerUpdateUI inflates the list once, loads the items on a
 * background thread and then rebuilds the adapter on the UI thread, while updateUI does the same
 * work synchronously. The adapter pulls every item, the count and the head image through its
 * listener, so item_list is the single source it reads. Item clicks open the unit home activity,
 * and the index click goes to the listener set by setOnMyListener. The item list is loaded once
 * and kept for the life of the view.
 */
package com.zalrezo.langpool.ui.language.clip;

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

import java.util.List;

/**
 * 时文主页view类
 */
public class ClipHomeView extends RelativeLayout implements View.OnClickListener {

    // 外部传递过来的变量
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "clip";
    public String categoryID_selected = "all"; // 要显示的分类
    /**
     * Copied into the adapter each time it is rebuilt.
     */
    public boolean is_show_uimode = false; // 是否显示眼睛

    // source type
    public String source_type = "clip";

    // activity
    public Activity parent_activity;

    // 数据相关
    private List<OutlineBean> item_list;

    // 处理相关的变量
    private RecyclerView rv;
    private MaterialHomeBaseAdapterByBigMode rvAdapter;

    // 外部接口
    private MiddleHomeView.onMyListener listener;

    // 记录相关变量
    private static int image_seq = 1;
    private static int first_visible_rv_item = -1; // 将要显示的头一个item

    public ClipHomeView(Context context) { super(context); }
    public ClipHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 触发一下更新
     */
    public void triggerUpdateUI() {

        try {

            // rv doubles as an init flag, so the layout is inflated only once.
            if(rv == null) {

                initUI();
            }

            // 获取数据列表,通知界面更新
            triggerUpdateData();

        } catch (Exception e) {

            LogUtil.printError(e);
        }
    }
    public void updateUI() {

        try {

            if(rv == null) {

                initUI();
            }

            updateData();
            updateAdapter(true);

        } catch (Exception e) {

            LogUtil.printError(e);
        }
    }

    public void updateUIWithNoUpdateData() {

        try {

            if(rv == null) {

                initUI();
            }

            updateAdapter(true);

        } catch (Exception e) {

            LogUtil.printError(e);
        }
    }

    /**
     * 更新数据列表
     */
    public void updateData() {

        // 获取主页列表信息
        if(item_list == null) {
            // Requests the category all, whatever categoryID_selected holds.
            item_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, "all");
        }
    }

    /**
     * 更新数据列表:开启线程获取
     */
    public void triggerUpdateData() {

        // 获取数据列表
        new Thread() {

            // Runs off the UI thread; the load is skipped when a list is already held.
            public void run() {

                try {

                    // 获取主页列表信息
                    if (item_list == null) {
                        // A failed load leaves item_list null; the UI update below still runs and
                        // then shows zero items.
                        item_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, "all");
                    }

                } catch (Exception e) {

                    LogUtil.printError(e);
                }

                // parent_activity must be set before this thread starts, since the post sits
                // outside the try; the adapter is rebuilt on the UI thread because Android views
                // may only be touched there.
                parent_activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // 界面更新
                        try {
                            updateUIWithNoUpdateData();

                        } catch (Exception e2) {

                            LogUtil.printError(e2);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 初始化界面
     */
    private void initUI() {

        if(rv != null)
            return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    /**
     * adapter
     */
    private void updateAdapter(boolean is_data_changed) {

        // The adapter object is kept, but its parameters, its attachment to rv and its listener
        // are set again on every call, so it reads the current fields.
        if (rvAdapter == null) {
            rvAdapter = new MaterialHomeBaseAdapterByBigMode();
        }
        rvAdapter.paramInit(parent_activity);
        rvAdapter.moduleName_selected = moduleName_selected;
        rvAdapter.is_show_uimode = is_show_uimode;
        // Setting the adapter again makes the RecyclerView rebind all of its rows through the
        // listener.
        rv.setAdapter(rvAdapter);

        // 外部回调设置
        rvAdapter.setOnAdapterListener(new MaterialHomeBaseAdapterByBigMode.onAdapterListener() {
            @Override
            public OutlineBean onLoadOutlineBean(int seq) {
                return loadOutline(seq);
            }

            @Override
            public int onLoadCount() {

                // Zero while no list is loaded, so the adapter shows no items until the load
                // finishes.
                if(item_list == null)
                    return 0;
                else
                    return item_list.size();
            }

            @Override
            public String onLoadHeadCaption() {

                return "";
            }

            @Override
            public String onLoadHeadImage() {

                return SPViewUtil.analyzeHeadImageWithMipmap("clip", R.mipmap.image_default);
            }

            @Override
            public void onClickHeadImage() {

                SPViewUtil.clickHeadImage(parent_activity, "chinese-english", "clip", "");
            }

            @Override
            public void onClickSwitchExamSubject() {

            }

            @Override
            public void onClickEntrance(int seq) {

            }


            @Override
            public void onClickEntrance1() {

            }

            @Override
            public void onClickItem(int seq) {

                // Passes the whole list together with the clicked position and the category all.
                SPViewUtil.openMaterialUnitHomeActivity(parent_activity, subject_selected, ClipHomeView.this.moduleName_selected, "all", seq, item_list, source_type);
            }

            @Override
            public void onClickUIMode() {

            }

            @Override
            public void onClickIndex() {

                if(listener != null) {
                    // The index entry goes through the outer listener to the oral category view of
                    // the fixed subject chinese-english.
                    listener.onShowOralCategorySnapshotView("chinese-english");
                }
            }
        });
    }

    /**
     * 当前可见的项目的最小数字
     */
    public int getFirstVisibleRVItem() {
        return SPViewUtil.firstVisibleItem(rv);
    }

    /**
     * 滚动到某个项目
     */
    public void scrollToPostion(int pos) {

        // Ignored before initUI has run.
        if(rv != null)
            rv.scrollToPosition(pos);
    }

    /**
     * 滚动到默认位置
     */
    public void scrollToDefaultPosition() {
        // Unlike scrollToPostion this needs rv to exist, so call it only after the first update.
        rv.scrollToPosition(0);
    }

    /**
     * 获取单元outline
     */
    private OutlineBean loadOutline(int seq) {

        if(item_list != null) {
            // Out-of-range positions, such as -1 or the list size, and a missing list all yield
            // null.
            if(seq >= 0 && seq < item_list.size()) {
                return item_list.get(seq);
            }
        }

        return null;
    }

    /**
     * 显示教材某个单元具体内容
     * @param subject_id_selected 科目id
     * @param module_name_selected 模块名称
     * @param category_id_selected 类别id
     * @param unit_id_selected 单元id
     */
    private void showMaterialUnitSnapshotView(String subject_id_selected, String module_name_selected, String category_id_selected, String unit_id_selected, boolean is_show_uimode) {

        if(listener != null) {

            // Only the category and unit ids come from the arguments; subject and module are fixed
            // to chinese-english and clip, and the mode flag is always false.
            listener.onClickShowMaterialUnitSnapshotView("chinese-english", "clip", category_id_selected, unit_id_selected, false);
        }
    }

    /**
     * 加载头部图片
     */
    private String loadHeadImage() {

        // 是否已经设置了图片
        String url = SettingEntity.loadExpandHeadImageURL("chinese-english", image_seq);
        // A stored head image URL for the current image_seq wins; image_seq is static, so all
        // instances share and advance the same counter.
        if(!TextUtils.isEmpty(url)) {

            return url;
        }

        if(image_seq == 1 || image_seq == 1) {

        }
        // Without a stored URL the counter moves on through SPViewUtil.nextImageSeq, and the
        // default drawable's resource id is returned in string form.
        image_seq = SPViewUtil.nextImageSeq(image_seq);
        // 显示默认图片
        return R.mipmap.image_default + "";
    }

    public void setOnMyListener(MiddleHomeView.onMyListener listener) {

        this.listener = listener;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    @Override
    public void onClick(View v) {

    }
}
