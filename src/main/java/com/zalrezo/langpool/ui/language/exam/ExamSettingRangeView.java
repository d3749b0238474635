/*
 * Custom layout with three review buttons that show counts and forward taps to a listener.
 * updateUI inflates the layout and wires the buttons on the first call, then on every call loads
 * statistics and rewrites each button's style and text. The done count comes from a StatisticBean
 * held in a static field, which is loaded once for the exam bean's id and then reused by every
 * instance. The focus and today counts are public fields that the caller sets before updateUI.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.global.MyApplication;

//考试-设置复习还是新词
public class ExamSettingRangeView extends RelativeLayout implements View.OnClickListener {
    //1. 入口定义
    public OutlineBean exam_bean;
    /**
     * Static and loaded only while null, so the first loaded result is reused by every later
     * instance and call, whatever its exam_bean; setting it to null forces a reload.
     */
    public static StatisticBean statistic_bean;

    //2. 点击范围-（与3个子layout关联）
    private String range_selected = "done"; //默认选择已经读过的
    private TextView tv_1, tv_1_desc, tv_2, tv_2_desc,tv_3, tv_3_desc;
    private ImageView iv_review, iv_study;

    private int doneNumber = 0; //已完成的数目
    /**
     * Derived in analyzeStatistic as total minus done, floored at 0.
     */
    private int waitNumber = 0; //待复习的数目
    private int totalNumber = 0;
    /**
     * Not computed in this class; callers must set these before updateUI for the button text to
     * show them.
     */
    public int number_today = 0;
    public int number_focus = 0;

    private onMyListener listener;

    public ExamSettingRangeView(Context context) {
        super(context);
    }

    public ExamSettingRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamSettingRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //4. 开始加载
    public void updateUI() {
        // tv_1 marks whether the layout is already inflated, so layout and click wiring happen
        // once.
        if (tv_1 == null) {
            //1. 加载layout
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.exam_setting_range_view_with_3_big, this);
            tv_1 = (TextView)findViewById(R.id.tv_1);
            tv_1_desc = (TextView)findViewById(R.id.tv_1_desc);
            tv_2 = (TextView)findViewById(R.id.tv_2);
            tv_2_desc = (TextView)findViewById(R.id.tv_2_desc);
            tv_3 = (TextView)findViewById(R.id.tv_3);
            tv_3_desc = (TextView)findViewById(R.id.tv_3_desc);

            //1. 3个按钮-响应点击逻辑
            if (tv_1 != null) {
                tv_1.setOnClickListener(this);
            }
            if (tv_2 != null) {
                tv_2.setOnClickListener(this);
            }
            if (tv_3 != null) {
                tv_3.setOnClickListener(this);
            }
        }

        ///2. 加载数据
        updateData();

        //3. 更新按钮文字
        updateButton();
    }

    //加载数据
    private void updateData() {
        analyzeStatistic();
    }

    //分析统计情况
    private void analyzeStatistic() {
        if (statistic_bean == null) {
            // Subject and type are fixed to "chinese-english" and "word"; the id comes from
            // exam_bean, or an empty string when exam_bean is null.
            statistic_bean = StatisticEntity.LoadStatisticDataByExam("chinese-english", "word",
                    exam_bean == null ? "" : SPStringUtil.checkNull(exam_bean.getId()));
        }
        // If loading yields null, the counts keep their earlier values, which start at 0.
        if (statistic_bean == null) {
            //没有数据
        } else {
            doneNumber = statistic_bean.getCount();
            totalNumber = statistic_bean.getTotal();
            // For example, count 30 and total 100 give waitNumber 70, while count 120 and total
            // 100 give 0 instead of -20.
            if (totalNumber >= doneNumber) {
                waitNumber = totalNumber - doneNumber;
            } else {
                waitNumber = 0;
            }
        }
    }

    //更新button上面的文字
    private void updateButton() {
        int color_full = Color.argb(255, 255, 255, 255);
        int color_half = Color.argb(255, 136,136,136);

        //更新样式
        tv_1.setBackgroundResource(R.drawable.blue_rect_with_small_corner);
        tv_1.setTextColor(color_full);

        tv_2.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
        tv_2.setTextColor(color_full);

        tv_3.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
        tv_3.setTextColor(color_full);

        //更新数字
        tv_1.setText("复习\n全部已认识的\n" + doneNumber + "个");
        tv_2.setText("复习\n重点关注的\n" + number_focus + "个");
        tv_3.setText("复习\n今天刚认识的\n" + number_today + "个");
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set, and each button id maps to one callback.
        switch (v.getId()) {
            case R.id.tv_1:
                if (listener != null) {
                    listener.onClickButton1();
                }
                break;
            case R.id.tv_2:
                if (listener != null) {
                    listener.onClickButton2();
                }
                break;
            case R.id.tv_3:
                if (listener != null) {
                    listener.onClickButton3();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    private void clickButton(String source_type) {
        //暂无实现
    }

    public interface onMyListener{
        void onClickButton1();
        void onClickButton2();
        void onClickButton3();
    }
}
