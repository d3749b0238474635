/*
 * Shows a lazily loaded list of material entries in a RecyclerView that it inflates into itself.
 * The three public selector fields pick which list MaterialEntity loads, and the list is cached in
 * profile_list. updateUI loads the data first, then builds or refreshes the list view. The
 * MateHomeAdapter is never handed the list: it pulls the list and the opened entries back through
 * listener callbacks.
 */
package com.zalrezo.langpool.ui.language.clip.old;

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
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class MateHomeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Copied into the adapter only when the RecyclerView is first built, so it must be set before
     * the first updateUI.
     */
    public Activity parent_activity;
    /**
     * These three values reach MaterialEntity.loadMaterialProfileList only on the first load;
     * profile_list is cached and never reset here, so changing them later does not reload the
     * list.
     */
    public String subject_selected="chinese-english";
    public String moduleName_selected="mate";
    public String categoryID_selected="all";

    public MateHomeView(Context context) {
        super(context);
    }

    public MateHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MateHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Any exception from loading or from building the view is logged and swallowed, so the caller
     * never sees it.
     */
    public void updateUI(){
        try {
            updateData();
            updateRecyclerView();
        }catch (Exception e){
            LogUtil.printError("LiveHomeView updateUI:: ",e);
        }
    }

    public void updateData(){
        if (profile_list == null){
            // 加载数据
            loadProfileList();
        }
    }

    /******************************************************************
     * 加载Profile(公众号文章)列表
     ******************************************************************/
    private List<OutlineBean> profile_list;
    /**
     * Fills profile_list on the first call and returns the cached list after that.
     */
    private List<OutlineBean> loadProfileList() {
        if (profile_list == null){
            // 加载文章索引列表
            profile_list = MaterialEntity.loadMaterialProfileList(subject_selected,moduleName_selected,categoryID_selected);
        }
        return profile_list;
    }
    /**
     * item must be a valid index, or List.get throws. A null entry shows a toast and yields null.
     * Any other entry is passed with subject_selected to ActivityHomeView.loadOutlineBean, and its
     * result is returned.
     */
    public OutlineBean loadOutlineBean(int item) {
        if (profile_list == null){
            loadProfileList();
        }
        // Covers a load that itself returned null.
        if (profile_list == null){
            return null;
        } else {
            // 打开项目，根据序号找到对应的outlineBean
            OutlineBean outlineBean = profile_list.get(item);
            if (outlineBean==null){
                ToastUtil.show("未打开成功");
                return null;
            }
            return ActivityHomeView.loadOutlineBean(subject_selected,outlineBean);
        }
    }
    /******************************************************************
     * 加载文章的RecyclerView列表界面
     ******************************************************************/
    private RecyclerView rv;
    private MateHomeAdapter rvAdapter;
    /**
     * rv also marks the first run: the first call inflates the layout into this view and wires the
     * adapter, and later calls only ask the adapter to rebind.
     */
    public void updateRecyclerView() {
        if (rv != null){
            rvAdapter.notifyDataSetChanged();
        } else {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
            rv = (RecyclerView) findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
            rvAdapter = new MateHomeAdapter();
            rvAdapter.activity = parent_activity;
            // The adapter reads the data through these callbacks, so it always sees the cached
            // profile_list; item clicks are ignored here.
            rvAdapter.setOnAdapterListener(new MateHomeAdapter.onAdapterListener() {
                @Override
                public List<OutlineBean> onLoadProfileList() {
                    return loadProfileList();
                }

                @Override
                public void onItemClick(OutlineBean bean) {
                }

                @Override
                public OutlineBean onLoadOutlineBean(int position) {
                    return loadOutlineBean(position);
                }
            });
            rv.setAdapter(rvAdapter);
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
