/*
 * An activity that turns one of three incoming lists into a flat list of ListPlayBean entries and
 * plays it in a ListPlayView. The three lists are expression beans, expression units or common
 * units. It then answers that view's callbacks for keys, texts, key-position checks and detail
 * clicks. paramInit reads the caption prefix, the selected position and the lists from the Intent.
 * updateData builds play_list and the start index, and showListPlayView hands both to the view.
 * Most callbacks choose their source with the same precedence: expression_list first, then
 * expression_unit_list, otherwise common_unit_list.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.ListPlayBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each ListPlayBean addresses the source data through its indices. i selects the top-level list
 * item; j and k select nested unit and paragraph entries, depending on which list is in use.
 */
public class ListPlayActivity extends BaseActivity implements ListPlayView.onListener {

    public static String Param_Caption_Prefix = "caption_prefix";
    public static String Param_Seq = "seq";
    public static String Param_Expression_list = "exp_list";
    public static String Param_Expression_Unit_list = "exp_unit_list";
    public static String Param_Common_Unit_list = "common_unit_list";

    //list
    public List<ExpressionBean> expression_list;
    public List<ExpressionUnitBean> expression_unit_list;
    public List<CommonUnitBean> common_unit_list;

    private List<ListPlayBean> play_list;
    /**
     * The position picked by the caller. It defaults to 0 when the extra is absent.
     */
    public int seq_selected = -1;
    /**
     * The starting position inside play_list, as returned by SPLanguageUtil for seq_selected.
     */
    private int seq_in_play_list;

    private ImageView iv_image_bk;
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private ListPlayView list_play_view;
    public String caption_prefix;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.list_play_activity, null);
    }

    /**
     * showListPlayView uses list_play_view, so updateActivityUI must have bound the views before
     * this runs. Otherwise the failure is caught and only logged.
     */
    @Override
    public void initData() {
        try {
            paramInit();
            updateData();
            updateUI();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        tv_title = (TextView) $(R.id.tv_title);
        iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        list_play_view = (ListPlayView) $(R.id.list_play_view);
        rl_finish.setOnClickListener(this);
    }

    /**
     * Each list extra may be absent and stays null. updateData relies on those nulls to pick the
     * source.
     */
    private void paramInit() {
        Intent intent = getIntent();
        caption_prefix = intent.getStringExtra(Param_Caption_Prefix);
        seq_selected = intent.getIntExtra(Param_Seq, 0);

        Serializable s;
        s = intent.getSerializableExtra(Param_Expression_list);
        expression_list = (List<ExpressionBean>) s;

        s = intent.getSerializableExtra(Param_Expression_Unit_list);
        expression_unit_list = (List<ExpressionUnitBean>) s;

        s = intent.getSerializableExtra(Param_Common_Unit_list);
        common_unit_list = (List<CommonUnitBean>) s;
    }

    /**
     * If neither of the first two lists was given, common_unit_list is used even when it is null
     * as well.
     */
    private void updateData() {
        if (expression_list != null) {
            initPlayListByExpList();
        } else if (expression_unit_list != null) {
            initPlayListByExpUnitList();
        } else {
            initPlayListByCommonUnitList();
        }
    }

    /**
     * A fresh empty list is handed to SPLanguageUtil together with the selected position, and the
     * returned index becomes the start position.
     */
    private void initPlayListByExpList() {
        play_list = new ArrayList<>();
        seq_in_play_list = SPLanguageUtil.playListByExpList(expression_list, play_list, seq_selected);
    }

    private void initPlayListByExpUnitList() {
        play_list = new ArrayList<>();
        seq_in_play_list = SPLanguageUtil.playListByExpUnitList(expression_unit_list, play_list, seq_selected);
    }

    private void initPlayListByCommonUnitList() {
        play_list = new ArrayList<>();
        seq_in_play_list = SPLanguageUtil.playListByCommonUnitList(common_unit_list, play_list, seq_selected);
    }

    private void updateUI() {
        try {
            showListPlayView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * The view is configured through its fields before updateAll reads them.
     */
    private void showListPlayView() {
        list_play_view.parent_activity = this;
        list_play_view.listener = this;
        list_play_view.seq_now = seq_in_play_list;
        list_play_view.play_list = play_list;
        list_play_view.updateAll();
    }

    @Override
    public void onUpdateTitle(int index, int total) {
        updateTitle(index, total);
    }

    public void updateTitle(int index, int total) {
        tv_title.setText(caption_prefix);
    }

    /**
     * The key test depends on the source: k == 0 for expression lists, firstFlag == 1 for common
     * units, and j == 0 otherwise. Here common_unit_list is checked before expression_unit_list,
     * unlike the other callbacks.
     */
    @Override
    public boolean isExpressionKey(int position) {
        if (play_list == null) {
            return false;
        }
        ListPlayBean play_bean = play_list.get(position);
        if (expression_list != null) {
            if (play_bean.k == 0) {
                return true;
            }
        } else if (common_unit_list != null) {
            if (play_bean.firstFlag == 1) {
                return true;
            }
        } else {
            if (play_bean.j == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns "" for a null or empty play list, an index past the end, a null entry, or a null key
     * from the source.
     */
    @Override
    public String onLoadParagraphKey(int position) {
        String key = "";

        if (play_list == null || play_list.size() == 0) {
            return key;
        }
        if (position >= play_list.size()) {
            return key;
        }

        ListPlayBean playbean = play_list.get(position);
        if (playbean == null) {
            return key;
        }

        if (expression_list != null) {
            key = paragraphKeyByExpList(playbean);
        } else if (expression_unit_list != null) {
            key = paragraphKeyByExpUnitList(playbean);
        } else {
            key = paragraphKeyByCommonUnitList(playbean);
        }

        if (key == null) {
            key = "";
        }
        return key;
    }

    /**
     * When the expression has units, the key comes from unit j's outline. An expression without a
     * unit list falls back to its own key.
     */
    private String paragraphKeyByExpList(ListPlayBean playbean) {
        String key = "";
        ExpressionBean expressionbean = expression_list.get(playbean.i);
        if (expressionbean != null && expressionbean.getUnitList() != null) {
            ExpressionUnitBean unit = expressionbean.getUnitList().get(playbean.j);
            if (unit != null) {
                key = unit.getOutline().getKey();
            }
        } else if (expressionbean != null) {
            key = expressionbean.getKey();
        }
        return key;
    }

    private String paragraphKeyByExpUnitList(ListPlayBean playbean) {
        String key = "";
        ExpressionUnitBean idiom_unit = expression_unit_list.get(playbean.i);
        if (idiom_unit != null) {
            key = idiom_unit.getOutline().getKey();
        }
        return key;
    }

    /**
     * For common units, the outline caption serves as the paragraph key.
     */
    private String paragraphKeyByCommonUnitList(ListPlayBean playbean) {
        String caption = "";
        CommonUnitBean commonUnitBean = common_unit_list.get(playbean.i);
        if (commonUnitBean != null) {
            caption = commonUnitBean.getOutline().getCaption();
        }
        return caption;
    }

    @Override
    public String onLoadParagraphText(ListPlayBean playbean) {
        String text = "";
        if (expression_list != null) {
            text = paragraphTextByExpList(playbean);
        } else if (expression_unit_list != null) {
            text = paragraphTextByExpUnitList(playbean);
        } else {
            text = paragraphTextByCommonUnitList(playbean);
        }
        return text;
    }

    /**
     * Walks expression i, unit j, paragraph k. An expression without a unit list yields its key as
     * the text.
     */
    private String paragraphTextByExpList(ListPlayBean playbean) {
        String text = "";
        ExpressionBean expressionbean = expression_list.get(playbean.i);
        if (expressionbean != null && expressionbean.getUnitList() != null) {
            List<ParagraphBean> list = expressionbean.getUnitList().get(playbean.j).getParagraphs();
            ParagraphBean paragraph = list.get(playbean.k);
            text = paragraph.getText();
        } else if (expressionbean != null) {
            text = expressionbean.getKey();
        }
        return text;
    }

    /**
     * Unit i, paragraph j. There are no null checks here, so a bad index or a null bean throws to
     * the caller.
     */
    private String paragraphTextByExpUnitList(ListPlayBean playbean) {
        String text = "";
        ExpressionUnitBean expressionUnitBean = expression_unit_list.get(playbean.i);
        List<ParagraphBean> list = expressionUnitBean.getParagraphs();
        ParagraphBean paragraph = list.get(playbean.j);
        text = paragraph.getText();
        return text;
    }

    private String paragraphTextByCommonUnitList(ListPlayBean playbean) {
        String text = "";
        CommonUnitBean commonUnitBean = common_unit_list.get(playbean.i);
        List<ParagraphBean> list = commonUnitBean.getParagraphs();
        ParagraphBean paragraph = list.get(playbean.j);
        text = paragraph.getText();
        return text;
    }

    /**
     * Detail clicks use the same source precedence as onLoadParagraphKey.
     */
    @Override
    public void onClickDetail(int position) {
        if (expression_list != null) {
            openExpressionHomeActivity(position);
        } else if (expression_unit_list != null) {
            openBookExpressionActivity(position);
        } else {
            openIdiomUnitActivity(position);
        }
    }

    //打开书本表达
    private void openBookExpressionActivity(int position) {
        // play_bean.i gives the unit, and its outline is passed to the book-expression screen.
        ListPlayBean play_bean = play_list.get(position);
        ExpressionUnitBean exp = expression_unit_list.get(play_bean.i);
        SPViewUtil.openBookExpression(this, exp.getOutline(), null);
    }

    private void openExpressionHomeActivity(int position) {
        String key = onLoadParagraphKey(position);
    }

    //习惯用语单元
    private void openIdiomUnitActivity(int position) {
        String idiom_unit_id = loadIdiomUnitID(position);
        SPViewUtil.openIdiomUnitActivity(ListPlayActivity.this, idiom_unit_id, null, null, false);
    }

    //加载习惯用语单元ID
    public String loadIdiomUnitID(int position) {
        String id = "";

        if (play_list == null || play_list.size() == 0) {
            return id;
        }
        if (position >= play_list.size()) {
            return id;
        }

        ListPlayBean playbean = play_list.get(position);
        if (playbean == null) {
            return id;
        }

        CommonUnitBean commonUnitBean = common_unit_list.get(playbean.i);
        if (commonUnitBean != null) {
            id = commonUnitBean.getOutline().getId();
        }

        return id;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish: {
                finish();
                break;
            }
        }
    }

    /**
     * Loads an empty source into the background view and drops the reference while paused.
     * onResume looks the view up again and reloads the bundled background.
     */
    @Override
    public void onPause() {
        if (list_play_view != null) {
            list_play_view.onPause();
        }
        ImageLoaderUtil.loadImageBackground("", iv_image_bk);
        iv_image_bk = null;
        super.onPause();
    }

    /**
     * The null check is needed because onPause clears iv_image_bk.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (list_play_view != null) {
            list_play_view.onResume();
        }
        //背景
        if (iv_image_bk == null) {
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        }
        ImageLoaderUtil.loadImageBackground(R.mipmap.bk_index, iv_image_bk);
    }

    @Override
    public void onDestroy() {
        if (list_play_view != null) {
            list_play_view.onDestroy();
        }
        super.onDestroy();
    }

}
