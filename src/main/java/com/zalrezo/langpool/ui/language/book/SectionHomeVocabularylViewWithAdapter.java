/*
 * Shows a book section's vocabulary as a RecyclerView list. On first use it inflates a layout with
 * a vertically laid-out RecyclerView, then binds one reused `SectionHomeVocabularyAdapter` to it.
 * The adapter pulls captions, hints, the row count and the privilege flag back from this view's
 * public fields through its listener, so callers fill those fields before `updateUI`. The
 * adapter's exam-setting and range-setting events are relayed to `onMyListener` when it is set.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

/**
 * 1，方法名规则，所有点击事件触发的动作，命名为click键头
 */
public class SectionHomeVocabularylViewWithAdapter extends RelativeLayout implements View.OnClickListener {
    @Override public void onClick(View v) {
    }

    public interface onMyListener {
        void onClickExamSetting();
        void onBookRangeSettingChange(String setting);
    }

    private RecyclerView rv;
    private SectionHomeVocabularyAdapter rvAdapter;
    private onMyListener listener;
    public BookSectionEntity section_entity;
    public String section_id;
    public String section_statistic_hint;
    public String section_caption;
    public String chapter_id;
    public String chapter_caption;
    public String expression_list_text;
    public String chapter_caption_with_seq;
    public List<BookSectionMapBean> section_mapping_list;
    public Activity parent_activity;


    public SectionHomeVocabularylViewWithAdapter(Context context) {
        super(context);
    }

    public SectionHomeVocabularylViewWithAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionHomeVocabularylViewWithAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates once, then refreshes the adapter on every call; any exception is only logged.
     */
    public void updateUI() {
        try {
            if (rv == null) initUI();
            updateData();
            updateAdapter();
        } catch (Exception e) {
            LogUtil.printError("Error SectionOverallView updateUI: " + e);
        }
    }

    /**
     * `rv` doubles as the "already inflated" flag, so a second call returns early.
     */
    public void initUI() {
        if (rv != null) return;
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.book_section_overall_view, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }


    public void updateData() {

    }

    /**
     * The adapter is created once and reused, but on each call it is reattached, reinitialised
     * with `section_id` and the mapping list, and given a new listener that replaces the previous
     * one.
     */
    private void updateAdapter() {
        if (rvAdapter == null) {
            rvAdapter = new SectionHomeVocabularyAdapter(parent_activity);
        }
        rv.setAdapter(rvAdapter);
        rvAdapter.paramInit(section_id, section_mapping_list);
        rvAdapter.notifyDataSetChanged();
        rvAdapter.setOnAdapterListener(new SectionHomeVocabularyAdapter.onAdapterListener() {
            // Row count comes from `getItemCount`, so it follows the current
            // `section_mapping_list`.
            @Override public int onGetItemCount() {
                return getItemCount();
            }

            @Override public String onLoadChapterCaptionWithSeq() {
                return chapter_caption_with_seq;
            }

            @Override public String onLoadChapterCaption() {
                return chapter_caption;
            }

            @Override public String onLoadCaption() {
                return section_caption;
            }

            @Override public String onLoadStatisticHint() {
                return section_statistic_hint;
            }

            @Override public String onLoadExpressionListText() {
                return expression_list_text;
            }

            // No row is reported as selected.
            @Override public boolean onIsSelected(int position) {
                return false;
            }

            @Override public boolean onIsHasPrivilege() {
                return isHasPrivilege();
            }

            @Override public void onClickExamSetting() {
                if (listener != null) {
                    listener.onClickExamSetting();
                }
            }

            @Override public void onBookRangeSettingChange(String jsonString) {
                if (listener != null) {
                    listener.onBookRangeSettingChange(jsonString);
                }
            }
        });

    }

    /**
     * A null mapping list gives 0 rows, not 3; otherwise, for example, 4 mapped sections give 7
     * rows.
     */
    public int getItemCount() {
        if (section_mapping_list == null) return 0;
        return section_mapping_list.size() + 3; // 3 extra rows beyond the mapped sections
    }

    /**
     * Checks privilege under a fixed subject key and the current `section_id`, independent of the
     * subject setting.
     */
    public boolean isHasPrivilege() {
        return PrivilegeEntity.isHasPrivilegeByBookSection("chinese-english", section_id);
    }


    public void goTop() {
        SPViewUtil.scrollToTop(rv);
    }

    /**
     * Stops the web view only when the setting asks for it on pause; errors are logged rather than
     * thrown.
     */
    public void onPause() {
        try {
            if (SettingEntity.isNeedStopWebViewWhenPause()) {
                stopWebView();
            }
        } catch (Exception e) {
            LogUtil.printError("Error *** onPause: " + e);
        }
    }

    public void onResume() {
    }

    public void stopWebView() {

    }

    /**
     * Calls `stopWebView` unconditionally, whatever the pause setting.
     */
    public void onDestroy() {
        stopWebView();
    }


    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    private void clickRelatedOral() {
    }



}
