/*
 * Draws one row of up to three chapter buttons from the entry at chapter_layout_seq in
 * chapter_layout_list; each entry holds chapter names joined by "]]". updateUI inflates the layout
 * once. updateButton then turns the row into a ParagraphBean through
 * BookChapterAdapter.analyzeParagraphBeanBy3 and binds it with ChapterViewHolder, passing
 * chapter_id_selected. Tapping a button resolves its chapter name, opens it through
 * BookChapterView.clickChapterByChapterName and redraws the row. The caller sets the public fields
 * before calling updateUI.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class BookChapterLineView extends RelativeLayout implements View.OnClickListener {
    /**
     * Must be a valid index into chapter_layout_list, because clickChapterButton reads that entry
     * with get.
     */
    public int chapter_layout_seq;
    public List<String> chapter_layout_list;
    public String chapter_id_selected;
    public String chapter_key_selected;

    private LinearLayout ll_item;
    private TextView tv_1, tv_2, tv_3, tv_1_bk, tv_2_bk, tv_3_bk;

    public Activity parent_activity;

    private SPListenerHolder.onViewListener listener;

    public BookChapterLineView(Context context) {
        super(context);
    }

    public BookChapterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookChapterLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        if (ll_item == null) {
            initUI();
        }

        updateData();

        updateButton();
    }

    /**
     * The guard makes repeated calls harmless. The layout is inflated into this view, so the
     * lookups below find its buttons.
     */
    public void initUI() {
        if (ll_item != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.chapter_button_area_by_3, this);

        ll_item = (LinearLayout) findViewById(R.id.ll_item);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_1_bk = (TextView) findViewById(R.id.tv_1_bk);
        tv_2_bk = (TextView) findViewById(R.id.tv_2_bk);
        tv_3_bk = (TextView) findViewById(R.id.tv_3_bk);
    }

    private void updateData() {

    }

    private void updateButton() {
        int seq = chapter_layout_seq;

        ParagraphBean bean = new ParagraphBean();
        BookChapterAdapter.analyzeParagraphBeanBy3(chapter_layout_list, seq, bean);

        // The holder is built over a separately inflated layout that is never attached. Its six
        // TextView fields are then pointed at this view's own fields, so binding writes to the
        // buttons on screen.
        ChapterViewHolder holder = new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.chapter_button_area_by_3, null));
        holder.tv_1 = tv_1;
        holder.tv_2 = tv_2;
        holder.tv_3 = tv_3;
        holder.tv_1_bk = tv_1_bk;
        holder.tv_2_bk = tv_2_bk;
        holder.tv_3_bk = tv_3_bk;
        ChapterViewHolder.bindChapterButtonAreaHolderBy3(parent_activity, SettingEntity.loadSubject(), holder, bean, this.chapter_id_selected, null, "", false);

        // 点击事件
        tv_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                clickChapterButton(seq, 0);
            }
        });
        tv_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                clickChapterButton(seq, 1);
            }
        });
        tv_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                clickChapterButton(seq, 2);
            }
        });

    }

    /**
     * Example: row "A]]B]]C", slot 1 → split on "]]" gives [A, B, C] → "B". A null or empty row,
     * or a slot past the end (row "A]]B", slot 2), shows the failure toast and changes nothing.
     */
    private void clickChapterButton(int new_seq, int chapter_key_seq) {
        String one_layout = SPStringUtil.checkNull(chapter_layout_list.get(new_seq));
        if (SPStringUtil.isEmpty(one_layout)) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }

        List<String> chapter_key_list = SPStringUtil.stringToList(one_layout, "]]");
        if (!MyUtil.isValidListAndSeqByString(chapter_key_list, chapter_key_seq)) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }

        String chapter_name = chapter_key_list.get(chapter_key_seq);
        chapter_key_selected = chapter_name;

        BookChapterView.clickChapterByChapterName(parent_activity, chapter_name);

        // Only chapter_key_selected is updated here; chapter_id_selected stays as the caller set
        // it when the row is redrawn.
        updateUI();
    }

    @Override
    public void onClick(View view) {
        try {
            view.getId();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

}
