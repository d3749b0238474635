/*
 * Draws a three-button toolbar with a background of adjustable opacity and relays clicks on its
 * buttons to an onMyListener. Setting methods store visibility flags, a middle type and a
 * background alpha. updateUI inflates the layout through initUI on first use, then reapplies
 * visibility and icons. The background alpha is applied only during inflation, while the first and
 * third icons are set to half opacity on each updateUI. The first and third buttons each have an
 * icon and a text view that report the same click.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

// 三个按钮的底部工具栏
public class ToolAreaViewByMaterial extends RelativeLayout implements View.OnClickListener {

    public onMyListener listener;      // 处理app实例的监听器
    public Activity parent_activity;

    // 各按钮是否显示
    private boolean is_show_first = false;
    private boolean is_show_second = true;
    private boolean is_show_third = true;
    private ImageView iv_first;            // 第一个按钮
    private TextView tv_first;            // 第一个按钮的文本
    private ImageView iv_second;            // 中间的缩放按钮
    private ImageView iv_third;
    private TextView tv_third;            // 第三个按钮的文本

    private String first_caption;
    private String third_caption;

    /**
     * Values for settingOfMiddleType; updateUI compares middle_type against Content_Type.
     */
    public static int Content_Type = 1;
    public static int Web_Type = 2;
    private int middle_type = Content_Type;

    RelativeLayout rl_bk;
    /**
     * Opacity for rl_bk, copied to the view only in initUI. The default 0.5 makes the background
     * half transparent. A settingOfAlpha call after inflation does not change the view.
     */
    private double alpha_bk = 0.5;

    public void settingOfMiddleType(int type)
    {
        middle_type = type;
    }

    public void settingOfVisibility(boolean first, boolean second, boolean third)
    {
        this.is_show_first = first;
        this.is_show_second = second;
        this.is_show_third = third;
    }
    public void settingOfAlpha(double alpha)
    {
        this.alpha_bk = alpha;
    }

    // 初始化内部的UI
    public void updateUI()
    {
        // Inflation waits for the first call, so settings made before it take effect.
        if(iv_first == null) initUI();

        // Icon opacity is fixed at half here, independent of alpha_bk.
        iv_first.setAlpha(0.5f);
        iv_third.setAlpha(0.5f);

        if(is_show_first) {
            iv_first.setVisibility(VISIBLE);
            iv_first.setBackgroundResource(R.mipmap.online_find);
        }else{
            iv_first.setVisibility(INVISIBLE);
        }

        if(is_show_second) {
            iv_second.setVisibility(VISIBLE);
            if(middle_type == Content_Type) {
                iv_second.setBackgroundResource(R.mipmap.zoom_inout);
            }else{
                iv_second.setBackgroundResource(R.mipmap.zoom_inout);
            }
        }else {
            iv_second.setVisibility(INVISIBLE);
        }

        if(is_show_third) {
            iv_third.setVisibility(VISIBLE);
            iv_third.setBackgroundResource(R.mipmap.find);
        }else {
            iv_third.setVisibility(INVISIBLE);
        }
    }

    public void initUI()
    {
        // Keeps the layout from being inflated into this view more than once.
        if(iv_first != null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_three, this);

        rl_bk = (RelativeLayout) this.findViewById(R.id.rl_bk);
        // The double is narrowed to float. This is set only once, so settingOfAlpha must come
        // before the first inflation.
        rl_bk.setAlpha((float)alpha_bk);

        iv_first = (ImageView) this.findViewById(R.id.iv_first);
        iv_first.setClickable(true);
        iv_first.setOnClickListener(this);
        tv_first = (TextView) this.findViewById(R.id.tv_first);
        tv_first.setOnClickListener(this);

        iv_second = (ImageView) this.findViewById(R.id.iv_second);
        iv_second.setClickable(true);
        iv_second.setOnClickListener(this);

        iv_third = (ImageView) this.findViewById(R.id.iv_third);
        iv_third.setClickable(true);
        iv_third.setOnClickListener(this);
        tv_third = (TextView) this.findViewById(R.id.tv_third);
        tv_third.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Exceptions thrown by the listener are logged and dropped.
        try{
            switch (v.getId()) {
                // The icon and caption of each outer button share one callback; the middle button
                // has only an icon.
                case R.id.iv_first:
                case R.id.tv_first:{
                    if(listener != null) listener.onClickFirst();
                }
                break;
                case R.id.iv_second:
                    if(listener != null)  listener.onClickSecond();
                    break;
                case R.id.iv_third:
                case R.id.tv_third:{
                    if(listener != null)  listener.onClickThird();
                }
                break;
                default:
                    break;
            }
        }catch(Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    // 设置监听器
    public void setOnToolAreaListener(onMyListener listener)
    {
        this.listener = listener;
    }
    // 用于定义返回监听事件
    public interface onMyListener
    {
        void onClickFirst();
        void onClickSecond();
        void onClickThird();
    }

    /**
     * No child views exist until initUI runs, either directly or through updateUI.
     */
    public ToolAreaViewByMaterial(Context context) {
        super(context);
    }
    public ToolAreaViewByMaterial(Context context, AttributeSet attrs){super(context, attrs);}
    public ToolAreaViewByMaterial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
