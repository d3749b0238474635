/*
 * Shows a caption above a RecyclerView of cards for one outline item and fills the cards through a
 * listener. initUI inflates the layout once, and updateUI chooses a path from source_type:
 * "expression" and "section-expression-card" take the word path, "oraltest" takes the oral-test
 * path, and any other value is only logged. Both paths set content_key from the outline item and
 * ask onLoadItemData for the card list with content_key and index_selected. The list goes to one
 * CardItemAdapter that is created on first use and reused after. Card events are passed on to the
 * section and expression listeners together with this view's content_key and index_selected.
 */
package com.zalrezo.langpool.ui.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 复习答案视图：根据来源类型显示卡片列表
 */
@SuppressLint("NewApi")
public class ReviewAnswerView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout rl_caption;
    private TextView tv_caption, tv_caption_bk;

    private RecyclerView rv;

    private SwipeRefreshLayout srl;

    /**
     * Created by the first updateAdapter call and reused afterwards, so its callbacks are
     * registered only once.
     */
    private CardItemAdapter rvAdapter;


    //字段
    public List<ParagraphBean> paragraph_list;

    public String source_type = "";

    public Activity parent_activity;


    private onMyListener listener;
    private CardItemAdapter.onBookSectionListener bookIndexListener;
    private CardItemAdapter.onExpressionListener expressionListener;
    /**
     * Identifier of the shown item; listener calls and forwarded card events read it when they
     * fire, so they always send the latest value.
     */
    private String content_key = "";

    /**
     * Index sent with content_key in every listener call and forwarded card event.
     */
    private int index_selected;

    public ReviewAnswerView(Context context) {
        this(context, null);
    }

    public ReviewAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void initUI(){
        // rl_caption serves as the already-inflated marker, so the layout is inflated only once
        // even though updateUI calls initUI.
        if(rl_caption != null){
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.review_answer_view, this);

        rl_caption = (RelativeLayout) findViewById(R.id.rl_caption);
        // Tapping the caption behaves like tapping a card and goes through clickItem.
        rl_caption.setOnClickListener(this);

        tv_caption = (TextView) findViewById(R.id.tv_caption);
        tv_caption_bk = (TextView) findViewById(R.id.tv_caption_bk);

        rv = (RecyclerView) findViewById(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange,
                R.color.colorPrimary, R.color.colorEBB450);

        // A pull to refresh only hides the spinner at once; no data is reloaded.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                ReviewAnswerView.this.srl.setRefreshing(false);
            }

        });
    }

    public void updateUI(OutlineBean outlineBean) {

        try {
            if(rl_caption == null){
                initUI();
            }

            source_type = SPStringUtil.checkNull(source_type);
            // The comparison is exact; any other value leaves the cards as they were.
            if(source_type.equals("expression")
                    || source_type.equals("section-expression-card")){
                updateUIByWord(outlineBean);
            }else if(source_type.equals("oraltest")){
                updateUIByOralTest(outlineBean);
            }else{
                LogUtil.printError("error type：" + source_type);
            }
        } catch (Exception e) {
            // Failures are only logged, so the earlier cards and caption stay shown.
            LogUtil.printError(e.toString());
        }

    }

    public void updateUIByWord(OutlineBean outlineBean){
        if(outlineBean != null){
            // The key is preferred and the object id is the fallback when the key is empty; with a
            // null outline item the previous content_key is kept.
            content_key = outlineBean.getKey();

            content_key = SPStringUtil.checkNull(content_key);
            if(SPStringUtil.isEmpty(content_key)){
                content_key = SPStringUtil.checkNull(outlineBean.getObjectid());
            }
        }

        //适配器更新数据
        paragraph_list = analyzeListByExpression();
        updateAdapter();

        tv_caption.setText(content_key);
    }

    private List<ParagraphBean> analyzeListByExpression() {

        // When the listener returns null or an empty list, a placeholder item of type
        // "expression-detail" is added, so the word path always shows at least one card.
        List<ParagraphBean> paragraph_list = null;
        if(listener != null){
            paragraph_list = listener.onLoadItemData(content_key, index_selected);
        }
        if(paragraph_list == null){
            paragraph_list = new ArrayList<>();
        }

        ParagraphBean paragraphBean = null;
        if(paragraph_list.size() == 0){
            paragraphBean = new ParagraphBean();
            paragraphBean.setType("expression-detail");

            paragraph_list.add(paragraphBean);
        }else{
            paragraphBean = paragraph_list.get(0);
        }

        // The first item, its source used as the type, and the current key go to
        // WordGroupHomeActivity.analyzeExpressionPortrait together with the exam subject setting.
        String paragraph_type = SPStringUtil.checkNull(paragraphBean.getSource());

        String content_key = SPStringUtil.checkNull(this.content_key);
        WordGroupHomeActivity.analyzeExpressionPortrait(null, null,
                ExamWordNavigationView.loadExamSubjectSetting(), "", content_key,
                paragraphBean, paragraph_type);

        return paragraph_list;
    }


    public void updateUIByOralTest(OutlineBean outlineBean){

        String content_caption = "";

        if(outlineBean != null){

            // Uses only the object id, unlike the word path; with a null outline item the caption
            // is empty while content_key keeps its earlier value.
            content_key = SPStringUtil.checkNull(outlineBean.getObjectid());

            content_caption = MaterialEntity.analyzeMaterialCaption(content_key);
        }

        //获取数据
        List<ParagraphBean> paragraph_list = null;
        if(listener != null){
            paragraph_list = listener.onLoadItemData(content_key, index_selected);
        }
        // No placeholder is added here, so the oral-test list can be empty.
        if(paragraph_list == null){
            paragraph_list = new ArrayList<>();
        }
        this.paragraph_list = paragraph_list;

        //适配器更新数据
        updateAdapter();

        tv_caption.setText(content_caption);
    }

    private void updateAdapter(){

        // The adapter is reused: the new list replaces the old one and notifyDataSetChanged
        // redraws all rows.
        if(rvAdapter != null){
            rvAdapter.paragraph_list = paragraph_list;
            rvAdapter.notifyDataSetChanged();

            return;
        }

        rvAdapter = new CardItemAdapter();
        rvAdapter.paragraph_list = paragraph_list;
        rvAdapter.activity = parent_activity;

        // The callbacks below read fields when they fire, so later changes to content_key,
        // index_selected or the listeners apply without registering them again.
        rv.setAdapter(rvAdapter);

        //卡片点击监听
        rvAdapter.setOnAdapterListener(new CardItemAdapter.onAdapterListener() {
            @Override
            public void onClickItem() {
                ReviewAnswerView.this.clickItem();
            }
        });

        //章节点击
        rvAdapter.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {
            //口语卡片点击监听
            @Override
            public void onClickSectionOralCard(String content_key, String section_key) {
                // Card arguments pass through unchanged here; the two link callbacks below replace
                // the card's section number with index_selected.
                if(bookIndexListener != null){
                    bookIndexListener.onClickSectionOralCard(content_key, section_key);
                }
            }

            // 点击词组卡片
            @Override
            public void onClickSectionExpressionCard(String image_key, String word) {
                if(bookIndexListener != null){
                    bookIndexListener.onClickSectionExpressionCard(image_key, word);
                }
            }

            //单词卡片点击返回
            @Override
            public void onClickSectionHomeLink(int currentSection) {
                // The currentSection argument is ignored in favour of index_selected.
                if(bookIndexListener != null){
                    bookIndexListener.onClickSectionHomeLink(index_selected);
                }
            }

            //口语卡片点击返回
            @Override
            public void onClickSectionCardLink(int currentSection) {
                if(bookIndexListener != null){
                    bookIndexListener.onClickSectionCardLink(index_selected);
                }
            }

        });

        // 词组点击，统一转发当前的 content_key 和 index_selected
        rvAdapter.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickWordGroupCardSingle(String expression_word, int index_selected) {
                // The card's expression_word and its own index are not passed on.
                if(expressionListener != null){
                    expressionListener.onClickWordGroupCardSingle(content_key, ReviewAnswerView.this.index_selected);
                }
            }

            @Override
            public void onClickWordGroupHomeLink(String expression_word, int index_selected) {
                if(expressionListener != null){
                    expressionListener.onClickWordGroupHomeLink(content_key, ReviewAnswerView.this.index_selected);
                }
            }

            @Override
            public void onClickGoToDict(String expression_word, int index_selected) {
                if(expressionListener != null){
                    expressionListener.onClickGoToDict(content_key, ReviewAnswerView.this.index_selected);
                }
            }
        });
    }

    /**
     * 点击卡片
     */
    private void clickItem() {
        // Reached from both caption taps and card taps; nothing happens until a listener is set.
        if(listener != null){
            listener.onClickItem(content_key, index_selected);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        try {
            switch (id) {
                case R.id.rl_caption:
                    this.clickItem();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }


    }


    /**
     * Stored here and read only when a card event fires, so it may be set before or after
     * updateUI.
     */
    public void setOnBookSectionListener(CardItemAdapter.onBookSectionListener listener) {
        this.bookIndexListener = listener;
    }


    public void setOnExpressionListener(CardItemAdapter.onExpressionListener listener) {
        this.expressionListener = listener;
    }

    /**
     * onLoadItemData supplies the cards for both update paths and may return null; onClickItem
     * receives caption and card taps.
     */
    public interface onMyListener{

        void onClickHint(String content_key, int index_selected);

        void onClickItem(String content_key, int index_selected);

        void onClickSwitch(String content_key, int index_selected, String type);

        List<ParagraphBean> onLoadItemData(String content_key, int index_selected);
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
