/*
 * Shows grammar materials as a vertical RecyclerView list. updateUI inflates view_recycleview once
 * and loads item_list from MaterialEntity for the selected subject, module and category. It then
 * binds a MaterialHomeBaseAdapterByOne whose listener calls back here to resolve item outlines,
 * handle item and head image clicks, and supply the head image. Callers set subject_selected,
 * moduleName_selected and parent_activity before updateUI, since both the load and the adapter
 * read them. item_list is loaded only while it is null, so repeated updates reuse the first
 * result. The lifecycle hooks are empty.
 */
package com.zalrezo.langpool.ui.language.clip;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeBaseAdapterByOne;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

/**
 * 语法类
 */

public class GrammarHomeView extends RelativeLayout implements View.OnClickListener {


    //设置图片
    private static int image_seq = 1;
    //标记第一个展示的item pos
    private static int first_visible_rv_item = -1;

    //控件们
    private RecyclerView rv;

    //适配器
    private MaterialHomeBaseAdapterByOne rvAdapter;

    //数据们
    public List<String> layout_list;
    /**
     * Stays null until the first updateData; the adapter refers to entries by position strings
     * that index this list.
     */
    public List<OutlineBean> item_list;

    //父级界面
    public Activity parent_activity;

    //接口数据
    private onMyListener listener;
    /**
     * Stored by setOnSnapshotListener.
     */
    private MiddleHomeView.onMyListener snapshotlistener;

    //选择的学科
    public String subject_selected = "chinese-english";

    public String moduleName_selected = "grammar";

    /**
     * 选择的分类id
     */
    public String categoryID_selected = "all";

    //是否显示uimode切换
    public boolean is_show_uimode = false;

    //来源类型
    public String source_type = "";


    public GrammarHomeView(Context context) {
        super(context);
    }

    public GrammarHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrammarHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 更新用户界面
     */
    public void updateUI() {
        // initUI runs only while rv is null; any exception from loading or binding is logged and
        // swallowed.
        try {
            if (rv == null) {
                initUI();
            }
            updateData();
            updateAdapter(true);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    @Override
    public void onClick(View view) {

    }




    /**
     * 生成列表数据
     */
    public void updateData() {
        // Loads only when no list is present; to reload, a caller must clear item_list. An empty
        // category falls back to "all".
        if (item_list == null) {
            if (SPStringUtil.isEmpty(categoryID_selected)) {
                categoryID_selected = "all";
            }
            item_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID_selected);
        }
    }


    // 初始化这个界面
    public void initUI() {
        // Attaches the list layout to this view and gives the RecyclerView a vertical linear
        // layout manager; it has no guard of its own.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this, true);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    /**
     * The adapter is created once, but every call re-applies its fields, rebinds it to rv and
     * installs a fresh listener.
     */
    private void updateAdapter(boolean is_first_init) {
        if (rvAdapter == null) {
            rvAdapter = new MaterialHomeBaseAdapterByOne();
        }

        rvAdapter.activity = parent_activity;

        rvAdapter.paramInit(layout_list);
        rvAdapter.subject_selected = subject_selected;
        rvAdapter.moduleName_selected = moduleName_selected;

        rv.setAdapter(rvAdapter);
        // Positions arrive as strings; empty ones are ignored before reaching clickItem or
        // loadOutlineOfItem.
        rvAdapter.setOnAdapterListener(new MaterialHomeBaseAdapterByOne.onAdapterListener() {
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

            @Override
            public void onClickItem(String pos) {
                if (SPStringUtil.isEmpty(pos)) {
                    return;
                }
                clickItem(pos);
            }

            @Override
            public OutlineBean onLoadOutlineOfItem(String pos) {
                if (SPStringUtil.isEmpty(pos)) {
                    return null;
                }
                return loadOutlineOfItem(pos);
            }

            @Override
            public String onLoadHeadImage() {
                // Asks SPViewUtil for the grammar head image, passing image_default as the mipmap.
                String grammarImageUrl = SPViewUtil.analyzeHeadImageWithMipmap("grammar", R.mipmap.image_default);

                return grammarImageUrl;
            }


            @Override
            public void onClickEntrance1() {

            }
        });

    }

    /**
     * 滑动到课程页面时默认滚动到第一个位置
     */
    public void scrollToDefaultPosition() {
        // Needs updateUI to have run first, because rv is null until initUI.
        rv.scrollToPosition(0);
    }


    /**
     * 每次滑动时记录第一个可见的pos值
     * @return
     */
    public int getFirstVisibleRVItem() {
        // Delegates to SPViewUtil using the current RecyclerView.
        return SPViewUtil.firstVisibleItem(rv);
    }


    /**
     * 每次滑动到课程页面时都滚动到标记的位置
     * @param pos
     */
    public void scrollToPostion(int pos) {
        if (rv != null) {
            rv.scrollToPosition(pos);
        }
    }



    /**
     * 点击头图时
     * 打开对应分类列表
     */
    private void clickHeadImage() {

        // Always opens the "chinese-english"/"grammar" list with an empty third value, whatever
        // the current selection is.
        SPViewUtil.clickHeadImage(parent_activity, "chinese-english", "grammar","");

    }


    /**
     * 按位置取条目大纲，没有图片时重新加载该条目的大纲
     * @param pos
     * @return
     */
    private OutlineBean loadOutlineOfItem(String pos) {
        // Returns the entry at the given position, but reloads its full outline when the entry has
        // no image URL. With five items, "2" yields item 2 (or its reloaded outline), while "5" or
        // "-1" yields null.
        if (SPStringUtil.isEmpty(pos)) {
            return null;
        }

        int id = SPStringUtil.toInteger(pos);
        if (item_list == null || id < 0 || id >= item_list.size()) {
            return null;
        }

        OutlineBean bean = item_list.get(id);
        if (bean == null) {
            return null;
        }

        // A missing image URL triggers a fetch of the outline by the item's id. The fetched bean
        // gets that id copied onto it; if the fetch returns null, the list entry is returned
        // unchanged.
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(bean.getImageurl()))) {
            String recource_id = bean.getId();
            OutlineBean tmp_bean = MaterialEntity.loadMaterialOutline(subject_selected, moduleName_selected, categoryID_selected, recource_id);
            if (tmp_bean != null) {
                tmp_bean.setId(recource_id);
                return tmp_bean;
            }
        }
        return bean;

    }


    /**
     * 滚动到第一项
     */
    public void goTop() {
        // Does nothing when the list is missing or empty, so an empty list is never scrolled.
        if (rv == null || item_list == null || item_list.size() == 0) {
            return;
        }
        rv.scrollToPosition(0);
    }


    /**
     * 点击对应item后
     * 加载对应item数据进入素材精简页面
     * @param pos
     */
    public void clickItem(String pos) {
        // Passes the whole item_list and the parsed index, so the opened activity gets the full
        // list plus the starting item.
        int id = SPStringUtil.toInteger(pos);

        SPViewUtil.openMaterialUnitHomeActivity(parent_activity, subject_selected, moduleName_selected, categoryID_selected, id, item_list, source_type);

    }


    /**
     * Empty hooks called by the pager's destroy, pause and resume forwarding.
     */
    public void onDestroy() {
    }

    public void stopWebView() {
    }

    public void onPause() {
    }

    public void onResume() {
    }


    /**
     * 设置抓拍回调监听，
     * 包括切换uimode和单独显示抓拍页面
     * @param onMyListener
     */
    public void setOnSnapshotListener(MiddleHomeView.onMyListener onMyListener) {
        this.snapshotlistener = onMyListener;

    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the adapter that this view forwards; only onClickUIMode is called in this
     * class.
     */
    public interface onMyListener {


        /**
         * 加载头图
         * @return
         */
        String onLoadHeadImage();

        void onClickUIMode();
    }
}
