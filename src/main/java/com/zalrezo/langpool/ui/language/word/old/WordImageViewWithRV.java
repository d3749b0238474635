/*
 * Wraps a vertical RecyclerView backed by WordImageAdapter and shows the word at seq_selected in
 * its head row. Callers set word_list, seq_selected and parent_activity before updateUI; the first
 * call inflates the list and creates the adapter, and later calls only notify it. A caption tap
 * opens the expression outline with the whole list and the current index.
 */
package com.zalrezo.langpool.ui.language.word.old;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;

import java.util.List;

public class WordImageViewWithRV extends RelativeLayout implements View.OnClickListener {

    public List<String> word_list;
    /**
     * Index into word_list, read on every head bind; an out-of-range value throws inside the
     * adapter's bind, where the error is logged and the caption stays unset.
     */
    public int seq_selected;

    private RecyclerView rv;
    private WordImageAdapter rvAdapter;

    public Activity parent_activity;

    public WordImageViewWithRV(Context context) {
        super(context);
    }

    public WordImageViewWithRV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordImageViewWithRV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    private void updateData() {

    }

    /**
     * The adapter is created once; parent_activity is copied into it only here, so later changes
     * to parent_activity do not reach it.
     */
    private void updateAdapter() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter = new WordImageAdapter();
        rvAdapter.activity = parent_activity;
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new WordImageAdapter.onAdapterListener() {
            @Override
            public String onLoadCaption() {
                // Read at bind time, so changing seq_selected and calling updateUI shows the new
                // word.
                return word_list.get(seq_selected);
            }

            @Override
            public void onClickItem() {
                clickItem();
            }
        });

        scrollToDefaultPosition();
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Negative indexes are clamped to 0; from 5 upward the target is seq_selected - 3, e.g. 7
     * gives position 4, and anything below 5 goes to position 0.
     */
    public void scrollToDefaultPosition(){
        if (seq_selected < 0){
            seq_selected = 0;
        }

        int position = 0;
        if (seq_selected >= 5){
            position = seq_selected + 1 - 4;
        }

        rv.scrollToPosition(position);
    }

    public void goTop(){
        // Does nothing before initUI has created the list.
        if (rv == null){
            return;
        }
        rv.scrollToPosition(0);
    }

    /**
     * Reads the stored index for the chinese-english image vocabulary setting and converts it with
     * SPStringUtil.toInteger into seq_selected.
     */
    private void loadSetting(){
        String setting = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfLearningVocabularyByImage("chinese-english"));
        if (SPStringUtil.isEmpty(setting)){
            seq_selected = 0;
        }

        seq_selected = SPStringUtil.toInteger(setting);
    }

    private void clickItem(){
        String word = word_list.get(seq_selected);
        // Passes the full list together with the current index and word.
        SPViewUtil.openExpressionOutline(parent_activity, word_list, seq_selected, word, "", "word", false, false);
    }

    public void updateUI() {
        try {

            // rv serves as the initialized flag; errors are printed, not thrown.
            if (rv == null) {
                initUI();
            }

            updateData();

            updateAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }


    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public interface onMyListener {

    }

    private onMyListener listener;

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


}
