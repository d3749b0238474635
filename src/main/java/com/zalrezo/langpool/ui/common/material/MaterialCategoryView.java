/*
 * A panel that lists OutlineBean categories in a RecyclerView inside a SwipeRefreshLayout, with a
 * background area whose tap reports a hide request. The owner sets category_list, seq_selected,
 * parent_activity and the listener, then calls updateUI. The first call inflates the layout; each
 * call then creates the MaterialCategoryAdapter or refreshes it. The adapter reads category_list
 * live through an anonymous onAdapterListener, so changes to the list appear on the next
 * notifyDataSetChanged. Title taps are forwarded to this view's onMyListener.
 */
package com.zalrezo.langpool.ui.common.material;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.UpDownView;

import java.util.List;

public class MaterialCategoryView extends RelativeLayout implements View.OnClickListener{
    public Activity parent_activity;

    private RecyclerView rv;
    private MaterialCategoryAdapter rvAdapter;
    private SwipeRefreshLayout srl;
    private ProgressBar pb_loading;
    private RelativeLayout rl_bk;
    private LinearLayout ll_view;

    private UpDownView up_down_view;

    /**
     * The adapter reads this directly on every bind; null is treated as no categories.
     */
    public List<OutlineBean> category_list;

    private onMyListener listener;
    public interface onMyListener{
        public void onClickHide();

        public void onClickCategoryTitle(OutlineBean categoryBean, int seq_material);
    }

    /**
     * An adapter position to scroll to after an update; -1 means no scroll.
     */
    public int seq_selected = -1;

    /**
     * Copied into the adapter only when the adapter is first created.
     */
    public boolean is_show_uimode = false;

    public MaterialCategoryView(Context context) {
        super(context);
    }

    public MaterialCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        // A null rv marks that the layout has not been inflated yet, so repeated updateUI calls
        // inflate only once.
        if(rv == null){
            initUI();
        }
        updateData();
        updateAdapter();
    }

    private void initUI() {
        Context context = MyApplication.getContext();

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the children here, which lets the findViewById
        // calls below find them.
        mInflater.inflate(R.layout.material_category_view, this);

        ll_view = (LinearLayout)findViewById(R.id.ll_view);
        ll_view.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteBK2));

        rl_bk = (RelativeLayout)findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);

        rv = (RecyclerView)findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        up_down_view = (UpDownView)findViewById(R.id.up_down_view);

        srl = (SwipeRefreshLayout)findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent,R.color.colorOrange,R.color.colorPrimary, R.color.colorEBB450);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    public void onDestroy(){
    }

    public void onResume(){
    }

    public void onPause(){
    }

    /**
     * A pull-to-refresh only rebinds rows from the current category_list and stops the spinner at
     * once; nothing is reloaded.
     */
    private void refreshData() {
        rvAdapter.notifyDataSetChanged();
        srl.setRefreshing(false);
    }

    private void updateData() {
    }

    private void updateAdapter() {
        if(rvAdapter == null){
            initAdapter();
        }else{
            rvAdapter.paramInit(parent_activity);
            rvAdapter.notifyDataSetChanged();
        }

        // The check allows 0 through size. With 5 categories, seq_selected values 0..5 scroll and
        // 6 is ignored. The value is used directly as an adapter position, where 0 is the head
        // row.
        if(seq_selected >= 0 && seq_selected < (category_list == null ? 0 : category_list.size()) + 1){
            rv.scrollToPosition(seq_selected);
        }
    }

    private void initAdapter() {
        rvAdapter = new MaterialCategoryAdapter();
        rvAdapter.paramInit(parent_activity);
        rv.setAdapter(rvAdapter);

        rvAdapter.is_show_uimode = is_show_uimode;


        rvAdapter.setOnAdapterListener(new MaterialCategoryAdapter.onAdapterListener() {
            @Override
            public int onGetItemCount() {
                return getItemCount();
            }


            @Override
            public OutlineBean onLoadCategoryBean(int seq_category) {
                // A null return makes the adapter draw an empty row.
                if(category_list == null || category_list.size() == 0){
                    return null;
                }
                // With 3 categories, index 3 or -1 returns null.
                if(seq_category < 0 || seq_category > category_list.size() - 1){
                    return null;
                }

                return category_list.get(seq_category);
            }


            @Override
            public void onClickCategoryTitle(OutlineBean categoryBean, int seq_category) {
                if(listener != null){
                    listener.onClickCategoryTitle(categoryBean, seq_category);
                }
            }
        });
    }


    // head row and trailing void row around the categories
    private int getItemCount() {
        if(category_list == null){
            return 2;
        }
        // With 4 categories this gives 6 rows: head at 0, categories at 1..4, void row at 5.
        return category_list.size() + 2;
    }

    @Override
    public void onClick(View v) {
        // rl_bk is the only view given this listener.
        if(v.getId() == R.id.rl_bk){
            if(listener != null){
                listener.onClickHide();
            }
        }
    }

    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }
}
