/*
 * Shows a vertical list of word categories for one learning type and opens a word screen when a
 * category is tapped. updateUI inflates the RecyclerView on first use, reloads the category list
 * from ExamEntity, and then creates or refreshes an ExamWordSpecialtyAdapter. The adapter keeps no
 * data of its own. It calls back into this view for the row count, each caption, the learning
 * type, the selected row and clicks, so its answers follow the current category_list and
 * seq_selected. The caller must set learn_type and parent_activity before updateUI and before any
 * row is tapped.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.exam.WordListActivity;
import com.zalrezo.langpool.ui.language.word.old.WordVideoActivity;

import java.util.List;

public class ExamWordSpecialtyView extends RelativeLayout implements View.OnClickListener {

    /**
     * Chooses the category source and, on click, which activity opens: "learnbyimage" leads to
     * WordListActivity and any other value leads to WordVideoActivity.
     */
    public String learn_type;
    public String learn_category_id;
    /**
     * Used to start the word activities and handed to the adapter; it must be set before updateUI
     * first creates the adapter.
     */
    public Activity parent_activity;
    private RecyclerView rv;
    private List<OutlineBean> category_list;
    private onMyListener listener;
    private ExamWordSpecialtyAdapter rvAdapter;
    private int total_count = 0;
    /**
     * Index into category_list of the last tapped row, reported to the adapter through isSelected.
     * It starts at 0, so the first row counts as selected before any tap.
     */
    private int seq_selected = 0; //当前选择的品类

    public ExamWordSpecialtyView(Context context) {
        super(context);
    }

    public ExamWordSpecialtyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamWordSpecialtyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*--------------------------External Methods-----------------------------------------*/
    public void updateUI() {
        // Any exception from inflating, loading or binding is printed and swallowed, leaving the
        // view as it was.
        try {
            // The layout is inflated only once; later calls reuse rv and only reload data.
            if (rv == null) {
                initUI();
            }
            updateData();
            updateAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    private void updateData() {
        //检查变量
        learn_type = SPStringUtil.checkNull(learn_type);
        learn_category_id = SPStringUtil.checkNull(learn_category_id);

        // The categories are reloaded on every update, so the adapter refresh that follows sees
        // the new list.
        loadCategoryList();
        loadSetting();
    }

    private void loadCategoryList() {
        // The language pair is fixed, so only learn_type changes the returned list.
        String language_mode = "chinese-english";

        category_list = ExamEntity.loadCategoryListOfLearnWord(language_mode, learn_type);
    }

    private void updateAdapter() {
        // After the first call the adapter and its callbacks already exist, so a refresh only
        // needs to rebind the rows.
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter = new ExamWordSpecialtyAdapter();
        // The adapter's activity is copied once, at creation; assigning parent_activity later does
        // not reach the adapter.
        rvAdapter.activity = parent_activity;
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new ExamWordSpecialtyAdapter.onAdapterListener() {
            //返回品类数量
            @Override
            public int onLoadTotal() {
                return getTotalCount();
            }
            //返回品类名称
            @Override
            public String onLoadCaption(int position) {
                OutlineBean item = category_list.get(position);
                if (item == null) {
                    return "";
                }
                // The caption is the id, two spaces, then the caption; for example, id "3" and
                // caption "Fruit" give "3  Fruit".
                return SPStringUtil.checkNull(item.getId()) + "  " + SPStringUtil.checkNull(item.getCaption());
            }
            //返回选择的种类
            @Override
            public String onLoadLearnType() {
                return learn_type;
            }
            //该品类是否被选中
            @Override
            public boolean isSelected(int position) {
                return (seq_selected == position);
            }
            //品类被点击
            @Override
            public void onClickItem(int position) {
                clickItem(position);
            }
        });
    }

    public void goTop() {
        // Before the first updateUI there is no RecyclerView to scroll, so the call does nothing.
        if (rv == null) {
            return;
        }
        rv.scrollToPosition(0);
    }

    public int getTotalCount() {
        // Reports two more rows than there are categories, so 10 categories give 12. With no list
        // loaded yet it reports 1.
        if (category_list == null) {
            return 1;
        }
        return category_list.size() + 2;
    }

    /*-----------------------------ClickMethods----------------------------------------------*/
    private void clickItem(int position) {
        if (category_list == null) {
            return;
        }
        // Positions past the end of category_list, such as the two extra rows counted by
        // getTotalCount, are ignored.
        if (position >= category_list.size()) {
            return;
        }
        String category_id = SPStringUtil.checkNull(category_list.get(position).getId());
        // A row with an empty id neither changes the selection nor opens anything.
        if (SPStringUtil.isEmpty(category_id)) {
            return;
        }
        // The selection is recorded before the activity starts, and notifyDataSetChanged at the
        // end lets isSelected repaint the highlight.
        seq_selected = position;
        if(learn_type.equals("learnbyimage")){//学习类型为看图识词
            openWordList(category_id);
        }else{
            openWordVideo(category_id);
        }
        rvAdapter.notifyDataSetChanged();
    }

    private void openWordList(String category_id) {
        Intent intent = new Intent(MyApplication.getContext(), WordListActivity.class);
        // The literal equals learn_type here, because clickItem reaches openWordList only when
        // learn_type is "learnbyimage".
        intent.putExtra("learntype", "learnbyimage");
        intent.putExtra("category-id", category_id);
        parent_activity.startActivity(intent);
    }

    private void openWordVideo(String category_id) {
        Intent intent = new Intent(MyApplication.getContext(), WordVideoActivity.class);
        // Both target activities receive the same two extra keys, "learntype" and "category-id".
        intent.putExtra("learntype", learn_type);
        intent.putExtra("category-id", category_id);
        parent_activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int t = view.getId();
        switch (t) {
        }
    }

    /*---------------------------Setting, SP---------------------------------------------------*/
    private void loadSetting() {
    }

    /*----------------------------------LifeCycle----------------------------------------------*/

    public void onResume() {

    }

    public void onPause() {

    }

    /*----------------------------------Listeners---------------------------------------------*/
    public interface onMyListener {
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
