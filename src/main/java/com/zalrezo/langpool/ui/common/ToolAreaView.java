/*
 * Draws a bottom toolbar of up to four buttons, the first shown as text or as an icon, and relays
 * their clicks to an onToolAreaListener. Callers set visibility flags and captions first, then
 * call updateUI with the host activity and two style strings. The first updateUI call inflates the
 * layout and wires all five views to onClick. Each call then reapplies visibility and picks icons:
 * the first button from ui_style_first and its caption, the second and third from ui_style_middle,
 * and the fourth always the same image.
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

// 底部工具栏，可设置四个按钮的显示与文本
public class ToolAreaView extends RelativeLayout implements View.OnClickListener {

    public onToolAreaListener listener;             // 处理app实例的监听器
    public Activity parent_activity;

    // 底部按钮具体的分布形式
    public static String Style_List = "list";
    public static String Style_Return = "return";

    public static String Style_Oval = "oval";
    public static String Style_Round = "round";

    /**
     * Must be non-null whenever the first caption is empty, since showFirst calls equals on it.
     */
    public String ui_style_first;               // 第一个按钮类型 List or Return
    /**
     * Must be non-null whenever the second or third button is shown, since updateUI calls equals
     * on it.
     */
    public String ui_style_middle;               // 中间按钮形式 oval or round
    private String first_caption;
    private String fourth_caption;

    /**
     * Read on each updateUI call, so a change takes effect only at the next call.
     */
    private boolean is_show_first = true;
    private boolean is_show_second = true;
    private boolean is_show_third = true;
    private boolean is_show_forth = true;

    private TextView tv_first;
    private ImageView iv_first;            // 列表显示按钮
    private ImageView iv_second;
    private ImageView iv_third;          // middle 切换page的按钮
    private ImageView iv_forth;

    public void settingOfVisibility(boolean first, boolean second, boolean third, boolean forth)
    {
        this.is_show_first = first;
        this.is_show_second = second;
        this.is_show_third = third;
        this.is_show_forth = forth;
    }

    public void settingOfText(String first, String second, String third, String forth)
    {
        // Only the first and fourth captions are stored; the second and third arguments are not
        // kept.
        this.first_caption = first;
        this.fourth_caption = forth;
    }

    // 初始化内部的UI
    public void updateUI(Activity parent_activity, String first_style, String middle_style)
    {
        this.parent_activity = parent_activity;
        this.ui_style_first = first_style;
        this.ui_style_middle = middle_style;

        // A null iv_first means the layout is not inflated yet; later calls only restyle the
        // existing views.
        if(iv_first == null) {    // 第一次初始化
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view, this);
            tv_first = (TextView) this.findViewById(R.id.tv_first);
            tv_first.setOnClickListener(this);
            iv_first = (ImageView) this.findViewById(R.id.iv_first);
            iv_first.setClickable(true);
            iv_first.setOnClickListener(this);

            iv_second = (ImageView) this.findViewById(R.id.iv_second);
            iv_second.setClickable(true);
            iv_second.setOnClickListener(this);

            iv_third = (ImageView) this.findViewById(R.id.iv_third);
            iv_third.setClickable(true);
            iv_third.setOnClickListener(this);

            iv_forth = (ImageView) this.findViewById(R.id.iv_forth);
            iv_forth.setClickable(true);
            iv_forth.setOnClickListener(this);
        }

        // 更新显示
        if(is_show_first){
            showFirst();
        }else{
            // INVISIBLE rather than GONE keeps the hidden button's space, so the other buttons
            // keep their positions.
            tv_first.setVisibility(INVISIBLE);
            iv_first.setVisibility(INVISIBLE);
        }

        // The second and third images come as a pair: Style_Round gives prev_group_1 and
        // next_group_1, and any other style the _2 versions.
        if(is_show_second) {
            iv_second.setVisibility(VISIBLE);
            if(ui_style_middle.equals(Style_Round)) {
                iv_second.setBackgroundResource(R.mipmap.prev_group_1);
            }else{
                iv_second.setBackgroundResource(R.mipmap.prev_group_2);
            }
        }else {
            iv_second.setVisibility(INVISIBLE);
        }

        if(is_show_third) {
            iv_third.setVisibility(VISIBLE);
            if(ui_style_middle.equals(Style_Round)) {
                iv_third.setBackgroundResource(R.mipmap.next_group_1);
            }else{
                iv_third.setBackgroundResource(R.mipmap.next_group_2);
            }
        }else {
            iv_third.setVisibility(INVISIBLE);
        }

        if(is_show_forth) {
            iv_forth.setVisibility(VISIBLE);
            iv_forth.setBackgroundResource(R.mipmap.dot_with_three_black);
        }else {
            iv_forth.setVisibility(INVISIBLE);
        }
    }
    /**
     * Needs the views inflated by updateUI first. A non-empty caption wins over the icon, so
     * "Done" shows tv_first and hides iv_first. Null or "" shows iv_first instead, with
     * list_noframe_normal for Style_List and backward_white otherwise.
     */
    public void showFirst()
    {
        if(first_caption != null && first_caption.length() > 0){
            tv_first.setText(first_caption);
            tv_first.setVisibility(VISIBLE);
            iv_first.setVisibility(INVISIBLE);
        }else{
            tv_first.setVisibility(INVISIBLE);
            iv_first.setVisibility(VISIBLE);
            if (ui_style_first.equals(Style_List)) {
                iv_first.setBackgroundResource(R.mipmap.list_noframe_normal);
            } else {
                iv_first.setBackgroundResource(R.mipmap.backward_white);
                iv_second.setVisibility(INVISIBLE);
                iv_third.setVisibility(INVISIBLE);
                iv_forth.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Exceptions thrown by the listener are logged instead of reaching the click dispatch.
        try{
            switch (v.getId()) {
                // The text and the icon of the first slot share one callback, so whichever is
                // visible triggers clickFirst.
                case R.id.tv_first:
                case R.id.iv_first:
                    if(listener != null) listener.clickFirst();
                    break;
                case R.id.iv_second:
                    if(listener != null)  listener.clickSecond();
                    break;
                case R.id.iv_third:
                    if(listener != null)  listener.clickThird();
                    break;
                case R.id.iv_forth:
                    if(listener != null) listener.clickForth();
                    break;
                default:
                    break;
            }
        }catch(Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    // 设置监听器
    public void setOnToolAreaListener(onToolAreaListener listener)
    {
        // Replaces any earlier listener; with null, clicks are ignored.
        this.listener = listener;
    }
    // 用于定义返回监听事件
    public interface onToolAreaListener
    {
        void clickFirst();
        void clickSecond();
        void clickThird();
        void clickForth();
    }

    /**
     * No child views exist until the first updateUI call.
     */
    public ToolAreaView(Context context) {
        super(context);
    }
    public ToolAreaView(Context context, AttributeSet attrs){super(context, attrs);}
    public ToolAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
