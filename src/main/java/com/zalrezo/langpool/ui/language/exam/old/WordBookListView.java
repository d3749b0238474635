/*
 * A custom layout that shows an expression list in a vertical RecyclerView driven by
 * WordBookListAdapter, with an UpDownView for scrolling. The host sets parent_activity,
 * expression_list and seq_locate, then calls updateUI. The first updateUI call inflates the
 * layout, creates the adapter and wires its callbacks. Every call rebinds the data, scrolls to the
 * requested row and rewires the scroll control. Adapter clicks open the expression outline, step
 * to the next row, start list playback or open an image search. onPause and onResume toggle the
 * adapter's icon loading.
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
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.myview.ListPlayActivity;

import java.io.Serializable;
import java.util.List;

public class WordBookListView extends RelativeLayout implements View.OnClickListener {

    /**
     * Must be set before the first updateUI, because the adapter is created with it and later
     * opens activities from it.
     */
    public Activity parent_activity;

    private RecyclerView rv;
    private UpDownView up_down_view;

    private WordBookListAdapter rvAdapter;
    public List<ExpressionBean> expression_list;
    public int seq_locate;
    public String mode_selected;
    private String section_id_selected;

    public WordBookListView(Context context) {
        super(context);
    }


    public WordBookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordBookListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This does nothing until updateUI has created the RecyclerView.
     */
    public void scrollToPosition(int position) {
        if (rv == null)
            return;

        rv.scrollToPosition(position);
    }

    /**
     * Returns the section id of a visible row. It uses the last completely visible position, or
     * falls back to the last partly visible one when no row is fully visible. It returns an empty
     * string before setup, without a list, or with no visible row.
     */
    public String getShowingSection() {
        if (rv == null)
            return "";

        String sectionid = "";
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
        int firstVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        int lastVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
        if (lastVisibleItemPosition == RecyclerView.NO_POSITION) {
            lastVisibleItemPosition = firstVisibleItemPosition;
        }
        if (expression_list == null || lastVisibleItemPosition == RecyclerView.NO_POSITION)
            return "";
        ExpressionBean bean = expression_list.get(lastVisibleItemPosition);
        sectionid = bean.getSectionid();

        return sectionid;
    }

    public void updateUI() {
        // A null RecyclerView marks the first call. Inflation, adapter creation and listener
        // wiring happen only then.
        if(rv == null) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.rv_vertical, this);

            up_down_view = (UpDownView) findViewById(R.id.up_down_view);

            rv = (RecyclerView) findViewById(R.id.rv_list);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

            rvAdapter = new WordBookListAdapter(parent_activity);
            // Starts true so the icons appear before any onResume call.
            rvAdapter.is_on_resume = true;
            rv.setAdapter(rvAdapter);

            rvAdapter.setOnAdapterListener(new WordBookListAdapter.onAdapterListener() {
                @Override
                public void onItemClick(Activity activity, ExpressionBean bean, int seq) {
                    openExpressHomActivity(bean, seq);
                }

                @Override
                public void onClickFirst(int seq) {
                    clickNext(seq);
                }

                @Override
                public void onClickSecond(int seq) {
                    clickListPlay(seq);
                }

                @Override
                public void onClickThird(int seq) {
                    clickImage(seq);
                }

                @Override
                public void onClickForth(int seq) {

                }
            });
        }

        // These run on every call, so updating the list and calling updateUI again refreshes the
        // rows.
        updateAdapter();

        updateUpDownView();

    }

    public void updateAdapter() {
        // The adapter receives 0 as its locate value; scrolling is done here instead. seq_locate
        // is treated as one-based: with 20 items, seq_locate 5 scrolls to position 4. Zero,
        // negatives, or values of 20 or more scroll to the top.
        rvAdapter.paramInit(expression_list, 0);
        rvAdapter.notifyDataSetChanged();

        int pos = 0;
        if (seq_locate > 0 && seq_locate < expression_list.size())
            pos = seq_locate - 1;
        rv.scrollToPosition(pos);
    }

    /**
     * A new listener is set on each call and replaces the previous one.
     */
    private void updateUpDownView() {
        up_down_view.parent_activity = this.parent_activity;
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

    public void clickUpward() {
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward() {
        SPViewUtil.scrollToDownward(rv, expression_list.size());
    }

    public void clickMoveToTop() {
        SPViewUtil.scrollToTop(rv);
    }

    public void clickMoveToBottom() {
        SPViewUtil.scrollToBottom(rv, expression_list.size());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Opens the outline using the first unit's outline key and section id. A bean without units
     * passes its own key and an empty section id.
     */
    private void openExpressHomActivity(ExpressionBean bean, int seq) {
        String caption = "";
        String section_id = "";

        if (null == bean.getUnitList() || bean.getUnitList().isEmpty()) {
            caption = bean.getKey();
        } else {
            caption = bean.getUnitList().get(0).getOutline().getKey();
            section_id = bean.getUnitList().get(0).getOutline().getSectionID();
        }

        SPViewUtil.openExpressionOutline(parent_activity, caption, section_id, null, false);

    }

    /**
     * Scrolls to the row after seq. In a list of 10, seq 8 scrolls to 9, while seq 9 or a negative
     * seq does nothing.
     */
    public void clickNext(int seq) {
        int pos = seq;
        if (pos < 0 || pos >= expression_list.size() - 1) {
            return;
        }

        rv.scrollToPosition(pos + 1);
    }

    /**
     * Hands the whole list and the tapped position to the playback screen. The cast means the list
     * object must implement Serializable, or it throws ClassCastException.
     */
    public void clickListPlay(int seq) {
        String prefix_caption = SPLanguageUtil.uiIDOfSectionID("") + "语音轮播";

        Intent intent = new Intent(MyApplication.getContext(), ListPlayActivity.class);
        intent.putExtra(ListPlayActivity.Param_Caption_Prefix, prefix_caption);
        intent.putExtra(ListPlayActivity.Param_Seq, seq);
        intent.putExtra(ListPlayActivity.Param_Expression_list, (Serializable) expression_list);
        parent_activity.startActivity(intent);
    }

    /**
     * Builds the image search term. The outline's search text is preferred, then the outline key.
     * When the bean has no units, the trimmed bean key is used.
     */
    public void clickImage(int seq) {
        String caption = "";

        ExpressionBean bean = expression_list.get(seq);
        List<ExpressionUnitBean> unit_list = bean.getUnitList();
        if (unit_list == null || unit_list.size() == 0) {
            String key = bean.getKey();
            caption = key.trim();
        } else {

            String search = unit_list.get(0).getOutline().getSearch();
            if (search == null || search.length() == 0)
                search = unit_list.get(0).getOutline().getKey();

            caption = search;
        }

        SPViewUtil.openImageUIByBookSearch(parent_activity, caption);
    }

    public interface onListListener {
        void onItemClick(Activity activity, ExpressionBean bean, int seq);
    }

    private onListListener listener;

    public void setOnListListener(onListListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the icon flag and rebinds all rows so that the second and third icons get the empty
     * image. onResume sets the flag again and reloads them. Both do nothing before the first
     * updateUI.
     */
    public void onPause() {
        if (rvAdapter == null)
            return;

        rvAdapter.is_on_resume = false;
        rvAdapter.notifyDataSetChanged();
    }

    public void onResume() {
        if (rvAdapter == null)
            return;

        rvAdapter.is_on_resume = true;
        rvAdapter.notifyDataSetChanged();
    }
}
