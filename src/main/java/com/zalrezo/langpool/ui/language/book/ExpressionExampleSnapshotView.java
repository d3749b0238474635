/*
 * Builds a snapshot panel of one expression's examples. The owner sets expression_outline_bean,
 * and optionally exam_subject and search_keys, then calls updateUI. That call inflates the panel
 * once, loads the expression through ExpressionEntity, and assembles a paragraph list from it. It
 * hands the list to the embedded ExpressionDetailExampleView before setting the title. The panel
 * reports hiding through the snapshot listener and can open the full expression detail for the
 * current outline bean.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门处理显示例句快照的业务逻辑
 */
public class ExpressionExampleSnapshotView extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity;


    public String search_keys;

    public String introduction_key;
    /**
     * Reset to this same fixed string in every updateData, so a value assigned from outside does
     * not reach ExpressionEntity.
     */
    public String exam_subject, oral_level = "$0;$x;$1;$2;$3;$4;$5;$6";

    public ExpressionBean expression_bean;
    public ExpressionOutlineBean expression_outline_bean;
    public List<ParagraphBean> paragraph_list, paragraph_list_by_video;
    private String expression_key;
    /**
     * Created on the first updateData and reused for later loads.
     */
    private ExpressionEntity expression_entity;

    private onMyListener listener;

    public ExpressionExampleSnapshotView(Context context) {
        super(context);
    }

    public ExpressionExampleSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionExampleSnapshotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*
    一些基本ui操作逻辑 begin
     */
    private RelativeLayout rl_bk, rl_open_detail;
    private TextView tv_snapshot_title, tv_open_detail;
    private View v_bk;
    public ExpressionDetailExampleView expression_detail_example_view;

    /**
     * The steps run in order: build views once, load data, feed the inner example view, set the
     * title. Any exception, such as one from a missing expression_outline_bean, is logged and the
     * remaining steps are skipped.
     */
    public void updateUI() {
        try {
            if (expression_detail_example_view == null) {
                initUI();
            }
            updateData();
            updateExpressionDetailExampleView();
            updateTitle();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void initUI() {
        if (expression_detail_example_view != null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.expression_example_snapshot_view, this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        v_bk = findViewById(R.id.v_bk);
        rl_bk.setOnClickListener(this);

        tv_snapshot_title = (TextView) findViewById(R.id.tv_snapshot_title);
        rl_open_detail = (RelativeLayout) findViewById(R.id.rl_open_detail);
        tv_open_detail = (TextView) findViewById(R.id.tv_open_detail);
        tv_open_detail.setOnClickListener(this);

        expression_detail_example_view = (ExpressionDetailExampleView) findViewById(R.id.expression_detail_example_view);
    }

    /**
     * Expects expression_outline_bean to be set, because its section id, sub id, key and grammar
     * configure the entity before LoadData.
     */
    private void updateData() {
        if(expression_entity == null) expression_entity = new ExpressionEntity();
        String section_id = expression_outline_bean.getSectionID();
        String sub_id = expression_outline_bean.getSubID();
        String expression_key = expression_outline_bean.getKey();
        String expression_grammar = expression_outline_bean.getGrammar();

        this.expression_key = expression_key;this.oral_level = "$0;$x;$1;$2;$3;$4;$5;$6";
        expression_entity.paramInit(section_id, sub_id, expression_key, expression_grammar, oral_level, exam_subject, search_keys);

        expression_entity.LoadData();
        ExpressionOutlineBean outline_bean = expression_entity.outline_bean;
        // When loading yields an outline bean, that bean replaces the field after taking the
        // section and sub ids of the bean passed in, so clickOpenDetail later opens the loaded
        // bean with the caller's ids.
        if(outline_bean != null){
            outline_bean.setSectionID(SPStringUtil.checkNull(expression_outline_bean.getSectionID()));
            outline_bean.setSubID(SPStringUtil.checkNull(expression_outline_bean.getSubID()));

            this.expression_outline_bean = outline_bean;
        }
        this.makeParagraphList();
    }

    /**
     * 处理成自由的段落信息。从而进行业务逻辑的处理
     */
    private void makeParagraphList(){
        // A fresh list is built on every update in a fixed order: an outline header, entries from
        // example_string_list, whatever addUnitImageParagraph appends, and a done marker. The list
        // then goes through type checking, audio text analysis and text-mode shaping for this key.
        paragraph_list = new ArrayList<>();
        //添加标题
        ParagraphBean paragraph_bean_name = new ParagraphBean();
        paragraph_bean_name.setType("expression-outline");
        paragraph_bean_name.setText("");
        paragraph_list.add(paragraph_bean_name);

        //添加例句
        ExpressionEntity.makeParagraphList(paragraph_list, expression_entity.example_string_list);

        SPLanguageUtil.addUnitImageParagraph(paragraph_list);

        //添加结束标签
        ParagraphBean paragraph_bean_done = new ParagraphBean();
        paragraph_bean_done.setType("done");
        paragraph_bean_done.setText("");
        paragraph_list.add(paragraph_bean_done);

        //检查段落类型
        ParagraphAreaView.checkParagraphListType(paragraph_list);

        //处理音频文本
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);

        //处理例句缩略展示需要
        SPLanguageUtil.makeParagraphListWithTxtMode(paragraph_list, expression_key);
    }

    /**
     * Fields go in before updateUI because the inner view reads them there; the snapshot listener
     * is wrapped anew each time, so setOnSnapshotListener must come before updateUI.
     */
    private void updateExpressionDetailExampleView() {
        expression_detail_example_view.parent_activity = parent_activity;
        expression_detail_example_view.expression_key = expression_key;
        expression_detail_example_view.paragraph_list = paragraph_list;

        expression_detail_example_view.expression_outline_bean = expression_outline_bean;

        ParagraphAreaView.onSnapshotListener new_listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        expression_detail_example_view.setOnSnapshotListener(new_listener);

        expression_detail_example_view.updateUI();
    }

    private void updateTitle() {
        // The title is the expression key followed by a fixed Chinese suffix.
        tv_snapshot_title.setText(expression_key+" 例句/句型/搭配");
    }

    /**
     * Opens the full detail for the current outline bean, which may be the one loaded in
     * updateData.
     */
    private void clickOpenDetail(){
        SPViewUtil.openExpressionDetail(parent_activity, expression_outline_bean, "");
    }

    private void clickHide(){
        if (snapshotlistener != null) {
            snapshotlistener.onClickHide();
        }
    }

    /*
    基本逻辑交互处理 end
     */
    @Override
    public void onClick(View v) {
        // Tapping the background asks the snapshot listener to hide the panel; tapping the
        // open-detail text opens the full detail.
        switch (v.getId()) {
            case R.id.rl_bk:
                clickHide();
                break;
            case R.id.tv_open_detail:
                clickOpenDetail();
                break;
        }
    }

    /*
    对外交互接口处理 begin
     */
    public void onPause() {
    }

    /**
     * Pause and resume do nothing here; only onDestroy is forwarded to the inner view.
     */
    public void onResume() {
    }

    public void onDestroy() {
        if (expression_detail_example_view != null)
            expression_detail_example_view.onDestroy();
    }

    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    /*
    接口方法 end
     */

    public interface onMyListener {
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
