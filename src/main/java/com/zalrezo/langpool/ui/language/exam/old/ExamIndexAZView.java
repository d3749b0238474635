/*
 * Custom RelativeLayout that lists 26 letter groups of exam words. The owner sets parent_activity,
 * exam_subject and range_selected, optionally seq_locate, and then calls updateUI. updateUI
 * inflates the layout once and then loads data. The word list comes from ExamAZEntity and is
 * handled through one of two paths: a non-null return value, or the completion callback. Both
 * paths build group_list, hand it to the adapter, scroll to seq_locate and hide the progress bar.
 * Tapping a group opens ExamWordAZActivity with the mode, subject, letter and range.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.GroupBean;
import com.zalrezo.langpool.data.language.ExamAZEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamIndexAZView extends RelativeLayout implements View.OnClickListener {


    public interface onMyListener {
        void onItemClick(Activity a, String c, int s);
    }


    //*************************** 属性 ***************************//

    public Activity parent_activity;

    /**
     * Position to highlight and keep on screen; it stays 0 unless the owner sets it.
     */
    public int seq_locate;

    public String exam_subject;

    public String range_selected; //学习范围

    private onMyListener listener;


    /**
     * Built once and then cached. updateData returns early while it is non-null, so captions are
     * not rebuilt when exam_subject changes later.
     */
    public List<GroupBean> group_list;

    private ProgressBar pb_loading; //数据加载时显示的进度条


    private RecyclerView rv_group_list;
    private ExamIndexAZAdapter rvAdapter;


    //*************************** 构造函数 ***************************//
    public ExamIndexAZView(Context context) {
        super(context);
    }


    public ExamIndexAZView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ExamIndexAZView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    //*************************** 视图 ***************************//

    public void updateUI() {
        // rv_group_list serves as the first-time marker, so the layout is inflated and the adapter
        // created only once.
        if (rv_group_list == null) {
            initUI();
        }
        loadData();
    }


    /**
     * parent_activity must already be set, because the adapter keeps it for posting row callbacks.
     */
    public void initUI() {

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_group_list, this);

        rv_group_list = (RecyclerView) findViewById(R.id.rv_group_list);
        rv_group_list.setLayoutManager(new LinearLayoutManager(MyApplication.getContext())); //设置内容排列方式
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        pb_loading.setVisibility(View.GONE);

        //适配器创建
        rvAdapter = new ExamIndexAZAdapter(parent_activity);
        rv_group_list.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new ExamIndexAZAdapter.onAdapterListener() {
            @Override
            public void onItemClick(GroupBean h) {
                clickItem(h);
            }
        });
    }


    /**
     * 加载用户的学习设定, 和单词
     */
    private void loadData() {
        // The bar stays visible until one of the two completion paths below hides it.
        pb_loading.setVisibility(View.VISIBLE);

        //1. 加载设定
        ExamAZEntity.paramInit("chinese-english",
                this.exam_subject, "all");
        //2. 加载数据, 单线程或多线程, 根据是否已经拿到数据, 来决定是否更新后续流程
        List<String> group_word_list = ExamAZEntity.loadWordList(parent_activity, "a", new ExamAZEntity.onMyListener() {
            @Override
            public void onLoadWordListComplete(List<String> group_word_list) {
                updateData();
                updateAdapter();
                pb_loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadDataComplete(List<ExpressionBean> group_list) {
            }
        });

        if (group_word_list != null) { //从本地直接读取了数据
            updateData();
            updateAdapter();
            pb_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Makes one GroupBean per letter index 0–25. Each bean takes the letter as its id, a
     * background resource from the image list, and a caption built from the letter's word count
     * plus a fixed "0%". For letter c with 120 words the caption is c + "开头的词汇，共有  120个\n已搞定  0%".
     * Both source lists need at least 26 entries, or get(i) throws IndexOutOfBoundsException.
     */
    private void updateData() {

        if (group_list != null) { //已经提前载入了数据
            return;
        }

        group_list = new ArrayList<>();

        List<String> a_z_list = SPLanguageUtil.loadAZList();
        List<Integer> a_z_image_list = SPViewUtil.loadAZImageResIDList();
        // Sets the same parameters again right before counting, so totalOfGroupWord runs with this
        // subject on the callback path too.
        ExamAZEntity.paramInit("chinese-english",
                this.exam_subject, "all");
        //循环创建数据
        for (int i = 0; i < 26; i++) {
            GroupBean bean = new GroupBean();
            String c = a_z_list.get(i); //组的标题之
            bean.setId(c);
            int resid = a_z_image_list.get(i); //背景图
            bean.setResid(resid);
            String caption = c + "开头的词汇，共有  " + ExamAZEntity.totalOfGroupWord(c) + "个\n已搞定  0%";
            bean.setCaption(caption);
            group_list.add(bean);
        }
    }


    /**
     * With 26 groups the middle band is 6–20. seq_locate 10 scrolls to 5, so the target sits a few
     * rows down. A value of 3 scrolls to 0. Values of 5 and 21 to 25 fall through both branches
     * and scroll to themselves. group_list must be non-null, which updateData guarantees.
     */
    public void updateAdapter() {
        rvAdapter.updateParam(group_list, seq_locate); //通知adapter新的数据

        //指定当前显示item的位置
        int scroll_position = seq_locate;
        if (seq_locate > 5 && seq_locate < group_list.size() - 5) { //字母表的中间部分
            scroll_position = seq_locate - 5; //保证目标位于主屏幕内，其它item如果显示不全，也放到屏幕外去
        } else if (seq_locate < 5) { //字母表起始
            scroll_position = 0;
        }
        rv_group_list.scrollToPosition(scroll_position);

        //通知适配器刷新列表
        rvAdapter.notifyDataSetChanged();
    }


    /**
     * The bean's id is the group letter set in updateData. The intent is built on the application
     * context but started from parent_activity, so the new screen opens in that activity's task.
     */
    public void clickItem(GroupBean bean) {
        String c = bean.getId();

        Intent intent = new Intent(MyApplication.getContext(), ExamWordAZActivity.class);
        intent.putExtra(ExamWordAZActivity.Param_Mode, "AZ");
        intent.putExtra(ExamWordAZActivity.Param_Exam_Subject, this.exam_subject);
        intent.putExtra(ExamWordAZActivity.Param_AZ_Selected, c);
        intent.putExtra(ExamWordAZActivity.Param_Range, range_selected);
        parent_activity.startActivity(intent);
    }


    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
    }


}
