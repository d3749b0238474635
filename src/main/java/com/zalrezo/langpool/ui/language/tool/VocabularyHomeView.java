/*
 * Shows the stored Chinese-English vocabulary as a newest-first list whose rows can be opened or
 * deleted. updateUI drives it: it inflates the layout once, reloads the entries through
 * VocabularyEntity, then either builds the adapter or hands the existing one the new list. Row
 * clicks come back through clickItem, which reports the entry's id to the listener, and
 * clickDelete, which removes the entry from storage and reruns updateUI. The adapter is created
 * with whatever parent_activity holds at the first updateUI.
 */
package com.zalrezo.langpool.ui.language.tool;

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
import com.zalrezo.langpool.data.language.VocabularyEntity;
import com.zalrezo.langpool.global.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class VocabularyHomeView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView rv_list;

    private VocabularyHomeAdapter rvAdapter;
    /**
     * Newest-first copy of the loaded entries, replaced on every updateData; adapter positions
     * index into it.
     */
    private List<OutlineBean> vocabulary_list;
    private onMyListener listener;

    public String chapter_id;
    public String searching_word;
    public Activity parent_activity;

    public VocabularyHomeView(Context context) {
        super(context);
    }

    public VocabularyHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VocabularyHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        if (rv_list == null) initUI();
        updateData();
        updateAdapter();
    }

    public void initUI() {
        // Guards against inflating view_rv a second time, which would add a duplicate child to
        // this layout.
        if (rv_list != null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_rv, this);

        rv_list = findViewById(R.id.rv_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
        rv_list.setLayoutManager(layoutManager);
    }

    public void updateData() {
        List<OutlineBean> list = VocabularyEntity.loadData("chinese-english");

        vocabulary_list = new ArrayList<>();
        // With no stored data the list stays empty rather than null, so the adapter still receives
        // a list.
        if (list == null) return;
        int len = list.size();

        // newest entries first
        int index = len  - 1;
        // Walks the source backwards: with 3 entries, index is 2 and i = 0, 1, 2 reads items 2, 1,
        // 0.
        for (int i=0; i< list.size();  i++) {
            OutlineBean word = list.get(index - i);
            vocabulary_list.add(word);
        }
    }

    public void updateAdapter() {
        // The adapter and its listener are created only once. Later updates hand it the new list
        // and notify it.
        if (rvAdapter != null) {
            rvAdapter.paramInit(vocabulary_list);
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter = new VocabularyHomeAdapter(parent_activity);
        rvAdapter.paramInit(vocabulary_list);
        rv_list.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new VocabularyHomeAdapter.onAdapterListener() {
            @Override
            public void onItemClick(int position) {
                clickItem(position);
            }

            @Override
            public void onClickDelete(int position) {
                clickDelete(position);
            }
        });
        rvScrollToPosition();
    }

    public void rvScrollToPosition() {
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Relies on the adapter showing this same list; the click is dropped when no listener is set.
     */
    public void clickItem(int pos) {
        String item_id = vocabulary_list.get(pos).getId();
        if (listener != null) listener.onItemClick(item_id);

    }

    public void clickDelete(int pos) {
        // Deletion goes straight to storage, and updateUI then reloads and rebinds the whole list.
        VocabularyEntity.deleteFromVocabulary("chinese-english", vocabulary_list.get(pos).getId());
        updateUI();
    }


    @Override
    public void onClick(View v) {

    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
    public interface onMyListener {
        void onItemClick(String word);
    }
}
