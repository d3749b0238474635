/*
 * Custom layout that shows the category list in a RecyclerView with an UpDownView scroll toolbar,
 * and holds the state the adapter asks for: the display mode and the selected row index. updateUI
 * builds the views on first use, loads the category list once, rebinds the adapter and wires the
 * toolbar. parent_activity must be set first, since it is passed to the adapter and the toolbar
 * and used to open web pages. Tapping a row selects it and opens its web address. A long press
 * flips between image and text mode, selects the pressed row and scrolls to it.
 */
package com.zalrezo.langpool.ui.ki.old;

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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;

import java.util.List;

public class KiOldHomeView extends RelativeLayout implements View.OnClickListener {
    public String category_parent_id;
    public String title_prefix;

    public Activity parent_activity;

    private UpDownView up_down_view;
    /**
     * Read by the adapter through onIsTextMode; false (image cards) until the first long press.
     */
    private boolean is_text_mode;
    /**
     * List index of the selected row, or -1 for none; its adapter position is one higher because
     * of the head row.
     */
    private int seq_selected = -1;

    public KiOldHomeView(Context context) {
        super(context);
    }

    public KiOldHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiOldHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ui
     */
    private RecyclerView rv;

    private List<OutlineBean> category_list;

    /**
     * Adapter
     */
    private KiOldHomeAdapter rvAdapter;

    public void updateUI() {
        // rv doubles as the first-run flag; initUI inflates into this view, so a second call would
        // add its children again.
        if (rv == null) {
            initUI();
        }

        updateData();
        updateAdapter(true);

        updateUpDownView();
    }

    private IdiomEntity idiom_entity;

    public void updateData() {
        // Read once and cached, so later updateUI calls reuse the same list.
        if (category_list == null) {
            category_list = MaterialEntity.readKiHomeCategory("chinese-english");
        }
    }

    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
    }

    private void updateAdapter(boolean scroll_to_default) {
        // The adapter is created once and reused; the notifyDataSetChanged at the end has every
        // row's type and binding recomputed, which is what moves rows between image and text form.
        if (rvAdapter == null) {
            rvAdapter = new KiOldHomeAdapter();
        }
        rvAdapter.activity = parent_activity;
        rvAdapter.paramInit(category_list);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new KiOldHomeAdapter.onAdapterListener() {
            @Override
            public void onClickItem(OutlineBean bean, int seq) {
                // The selection is stored before the page opens, so the row shows as selected the
                // next time it is bound.
                seq_selected = seq;
                clickCategoryItem(bean);
            }

            @Override
            public void onClickCategoryImage(OutlineBean bean, int seq) {
                clickCategoryImage(bean);
            }

            @Override
            public boolean onIsTextMode() {
                return is_text_mode;
            }

            @Override
            public boolean isSelectedItem(String id, int seq) {
                // Selection goes by index only and the id is not used.
                boolean flag = false;
                if (seq == seq_selected) {
                    flag = true;
                }
                return flag;
            }

            @Override
            public String onLoadHeadCaption() {
                String caption = SPStringUtil.checkNull(SettingEntity.hintOfKihome());
                return caption;
            }

            @Override
            public void onClickHeadImage() {
                String weburl = SPStringUtil.checkNull(SettingEntity.webURLOfKiHome());
                // With no address configured, tapping the head does nothing.
                if (TextUtils.isEmpty(weburl)) {
                    return;
                }
                SPViewUtil.openWebOneActivity(parent_activity, weburl, "");
            }

            @Override
            public void onClickSwitchModeIcon() {
                // A null id toggles the mode without moving the selection or scrolling.
                clickSwitchMode(null, - 1);
            }

            @Override
            public void onLongClickItem(String id, int seq) {
                clickSwitchMode(id, seq);
            }
        });

        if (scroll_to_default) {
            scrollToDefaultPosition();
        }

        rvAdapter.notifyDataSetChanged();
    }

    public void scrollToDefaultPosition() {
        int position = 0;
        if (seq_selected >= 0) {
            // Adds one for the head row: selected index 4 scrolls to position 5; with no selection
            // it scrolls to the head at 0.
            position = seq_selected + 1;
        }
        rv.scrollToPosition(position);
    }

    private void updateUpDownView() {
        up_down_view.parent_activity = parent_activity;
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
        SPViewUtil.scrollToDownward(rv);
    }

    public void clickMoveToTop() {
        SPViewUtil.scrollToTop(rv);
    }

    public void clickMoveToBottom() {
        // The last row is the spacer at size + 1: with 10 categories that is position 11.
        SPViewUtil.scrollToBottom(rv, (category_list == null ? 0 : category_list.size()) + 1);
    }

    public void clickSwitchMode(String id, int seq) {
        if (is_text_mode) {
            is_text_mode = false;
        } else {
            is_text_mode = true;
        }

        boolean scroll_to_default = false;
        // Only a non-empty id also moves the selection to the pressed row and scrolls there.
        if (! TextUtils.isEmpty(id)) {
            seq_selected = seq;
            scroll_to_default = true;
        } else {
            scroll_to_default = false;
        }

        updateAdapter(scroll_to_default);
    }

    public void clickCategoryItem(OutlineBean bean) {
        String weburl = SPStringUtil.checkNull(bean.getWeburl());
        SPViewUtil.openWebOneActivity(parent_activity, weburl, "");
    }

    public void clickCategoryImage(OutlineBean bean) {
    }

    @Override
    public void onClick(View v) {
    }

    private onMyListener listener;
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
    public interface onMyListener {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
