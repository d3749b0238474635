/*
 * Hosts a big-mode material home view for the fixed "chinese-english" subject and "clip" module.
 * The first updateUI inflates course_home_view into this layout. It then finds the
 * MaterialHomeViewByBigMode child, gives it fixed subject, module and source values, and attaches
 * two listeners. Later calls only bring that child to the front. Snapshot clicks from the child
 * are relayed to the listener set through setOnSnapshotListener, with subject and module replaced
 * by fixed values. Pause, resume and destroy calls are forwarded to the child once it exists.
 * image_seq and first_visible_rv_item are static, so every instance shares them.
 */
package com.zalrezo.langpool.ui.language.clip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeBaseViewByBigMode;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeViewByBigMode;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ClipHomeViewOld extends RelativeLayout implements View.OnClickListener {


    //设置图片
    private static int image_seq = 1;
    //标记第一个展示的item pos
    private static int first_visible_rv_item = -1;

    // 父级界面
    public Activity parent_activity;

    /**
     * Child found in the inflated layout; it stays null until the first updateUI, so the lifecycle
     * and scroll methods below do nothing before then.
     */
    private MaterialHomeViewByBigMode material_home_view_by_bigmode;

    /**
     * 设置选择的学科
     */
    public String subject_selected = "chinese-english";

    public String moduleName_selected = "clip";


    private onMyListener listener;
    /**
     * Receives unit snapshot clicks relayed from the child; if it is never set, those clicks are
     * dropped.
     */
    private MiddleHomeView.onMyListener snapshotListener;


    public ClipHomeViewOld(Context context) {
        super(context);
    }

    public ClipHomeViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipHomeViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 更新用户界面
     */
    public void updateUI() {
        // Any exception from inflating or configuring the child is logged here and not rethrown,
        // so callers never see a failure.
        try {
            if (material_home_view_by_bigmode == null) {
                initUI();
            }
            updateData();
            updateMaterialHomeViewByBigMode();
        } catch (Exception e) {
            LogUtil.printError("CourseHomeView updateUI:: ", e);
        }
    }


    /**
     * 初始化用户界面
     */
    private void initUI() {
        if (material_home_view_by_bigmode != null) {
            return;
        }
        // attachToRoot is true, so the layout's views become children of this view, and the
        // findViewById call below can find the big-mode child.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.course_home_view, this, true);

    }


    /**
     * 用于编辑首页组合模式
     */
    private void updateMaterialHomeViewByBigMode() {
        // Setup runs only while the field is null, so the values and listeners are applied once
        // per instance.
        if (material_home_view_by_bigmode == null) {
            material_home_view_by_bigmode = (MaterialHomeViewByBigMode) findViewById(R.id.material_home_view_by_bigmode);

            // parent_activity is copied into the child at this point, so it must be assigned
            // before the first updateUI.
            material_home_view_by_bigmode.parent_activity = parent_activity;


            material_home_view_by_bigmode.is_show_uimode = true;
            material_home_view_by_bigmode.subject_selected = "chinese-english";
            material_home_view_by_bigmode.moduleName_selected = "clip";
            material_home_view_by_bigmode.source_type = "clip";

            // Only the unit snapshot callback is forwarded; the book chapter and oral category
            // callbacks do nothing.
            material_home_view_by_bigmode.setOnSnapshotListener(new MiddleHomeView.onMyListener() {
                @Override
                public void onClickShowMaterialUnitSnapshotView(String subject_type, String module_name_selected, String category_id_selected, String unit_id_selected, boolean is_show_uimode) {
                    showMaterialUnitSnapshotView(subject_type, module_name_selected, category_id_selected, unit_id_selected, is_show_uimode);
                }

                @Override
                public void onShowBookChapterSnapshotView(String book_id) {

                }

                @Override
                public void onShowOralCategorySnapshotView(String classify_id) {

                }
            });

            // The UI-mode click uses this view's current subject and module fields, read when the
            // click happens; the head image click always opens the "clipcourse" module.
            material_home_view_by_bigmode.setOnMyListener(new MaterialHomeBaseViewByBigMode.onMyListener() {
                @Override
                public void onClickUIMode() {
                    SPViewUtil.openMaterialHomeActivityByMulti(parent_activity, subject_selected, moduleName_selected);
                }

                @Override
                public String onLoadHeadImage() {
                    // An empty string is returned as the head image value.
                    return "";
                }

                @Override
                public void onClickHeadImage(int material_head_image_mode) {
                    SPViewUtil.openMaterialHomeActivityByOne(parent_activity, "chinese-english", "clipcourse");

                }

                @Override
                public void onClickItem(int rv_type) {

                }
            });
            // The child's updateUI is called only after all its fields and both listeners have
            // been assigned.
            material_home_view_by_bigmode.updateUI();

        }

        // Runs on every updateUI, keeping the child on top of any other views inflated into this
        // layout.
        material_home_view_by_bigmode.bringToFront();

    }


    /**
     * 每次滑动到课程页面时都滚动到标记的位置
     */
    public void scrollToPostion(int pos) {
        if (material_home_view_by_bigmode != null) {
            material_home_view_by_bigmode.scrollToPostion(pos);
        }
    }


    /**
     * 展示组合样式时到教材精简版页面
     * @param subject_type                                  学科
     * @param module_name_selected                          分类
     * @param category_id_selected                          分类ID
     * @param unit_id_selected                              单元id
     * @param is_show_uimode                                是否显示分类
     */
    private void showMaterialUnitSnapshotView(String subject_type, String module_name_selected, String category_id_selected, String unit_id_selected, boolean is_show_uimode) {
        // Only the category and unit ids come from the caller; subject, module and the UI-mode
        // flag are always sent as "chinese-english", "clip" and false.
        if (snapshotListener != null) {
            snapshotListener.onClickShowMaterialUnitSnapshotView(
                    "chinese-english",
                    "clip",
                    category_id_selected,
                    unit_id_selected,
                    false);
        }
    }



    /**
     * Returns the stored expand head image URL for the current image_seq if it is non-empty.
     * Otherwise it advances the shared image_seq through nextImageSeq and returns the
     * image_default resource id as a decimal string.
     */
    private String loadImageURL() {
        String mRandomImage = SettingEntity.loadExpandHeadImageURL("chinese-english", image_seq);

        if (!TextUtils.isEmpty(mRandomImage)) {
            return mRandomImage;
        }

        if (image_seq != 1) {
            if (image_seq == 3) {

            }
        }

        image_seq = SPViewUtil.nextImageSeq(image_seq);

        return R.mipmap.image_default + "";
    }

    /**
     * 当切换fragment时先回收资源
     */
    public void onPause() {
        if (material_home_view_by_bigmode != null) {
            material_home_view_by_bigmode.onPause();
        }
    }

    /**
     * 当切换到fragment时候，重新请求资源
     */
    public void onResume() {
        if (material_home_view_by_bigmode != null) {
            material_home_view_by_bigmode.onResume();
        }
    }

    /**
     * 内存不够时也直接当成切换fragment回收
     */
    public void onDestroy() {
        // Advances the shared image sequence, then records the child's first visible position
        // before destroying the child, while the list can still be read.
        image_seq = SPViewUtil.nextImageSeq(image_seq);
        if (material_home_view_by_bigmode != null) {
            first_visible_rv_item = material_home_view_by_bigmode.getFirstVisibleRVItem();
            material_home_view_by_bigmode.onDestroy();
        }
    }

    /**
     * 设置抓拍回调监听
     * @param onMyListener
     */
    public void setOnSnapshotListener(MiddleHomeView.onMyListener onMyListener) {
        this.snapshotListener = onMyListener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    private void updateData() {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Callback for showing a category view, given the outline list and the clicked position.
     */
    public interface onMyListener {

        void onShowMaterialCategoryView(List<OutlineBean> classifyList1,int clickPos);
    }
}
