/*
 * Shows a tab strip of three, four or five page buttons, highlights the chosen page and reports
 * clicks to a listener. The owner sets page_count, then calls updateUI or initUI once. That
 * inflates the matching layout and routes each page area's click to onClick. A click first calls
 * the matching onMyListener method, then switchToPage, which repaints every tab that exists: pink
 * for page_selected and the white progress colour for the rest. page_selected starts at 1, but no
 * colour is applied until switchToPage runs.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

// 本组件用于多页切换
public class ToolAreaByPages extends RelativeLayout implements View.OnClickListener {

    public onMyListener listener;      // 处理app实例的监听器

    public Activity parent_activity;
    /**
     * Must be set before initUI, because the layout is picked from it once. Any value other than 4
     * or 5 is reset to 3 after inflating, so 7 becomes 3.
     */
    public int page_count = 3;     // 总共有3个Page页，可以设置3~5个页
    /**
     * One-based index of the highlighted page. switchToPage also accepts 0, which leaves every tab
     * unhighlighted.
     */
    public int page_selected = 1;  // 默认是1

    /**
     * Page areas looked up after inflation. The 3- and 4-page layouts can lack the higher ones, so
     * every use is null-checked.
     */
    private RelativeLayout rl_page1;
    private RelativeLayout rl_page2;
    private RelativeLayout rl_page3;
    private RelativeLayout rl_page4;
    private RelativeLayout rl_page5;

    private RelativeLayout rl_pages;
    private TextView tv_page1;
    private TextView tv_page2;
    private TextView tv_page3;
    private TextView tv_page4;
    private TextView tv_page5;

    // 初始化内部的UI
    public void updateUI()
    {
        // rl_page1 doubles as the inflated flag, so calls after the first do nothing.
        if(rl_page1 == null) initUI();
    }

    public void initUI()
    {
        // Inflating again would attach a second copy of the layout's children to this same parent.
        if(rl_page1 != null) return;

        if(page_count == 5) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_5_page, this);
        }else if(page_count == 4){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_4_page, this);
        }else{
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.tool_area_view_by_3_page, this);
            // Clamps page_count so that switchToPage's upper bound matches the tabs that exist.
            page_count = 3;
        }

        rl_page1 = (RelativeLayout) this.findViewById(R.id.rl_page1);
        tv_page1 = (TextView) this.findViewById(R.id.tv_page1);
        // Only areas found in the chosen layout get this view as their click handler.
        if(rl_page1 != null) rl_page1.setOnClickListener(this);

        rl_page2 = (RelativeLayout) this.findViewById(R.id.rl_page2);
        tv_page2 = (TextView) this.findViewById(R.id.tv_page2);
        if(rl_page2 != null) rl_page2.setOnClickListener(this);

        rl_page3 = (RelativeLayout) this.findViewById(R.id.rl_page3);
        tv_page3 = (TextView) this.findViewById(R.id.tv_page3);
        if(rl_page3 != null) rl_page3.setOnClickListener(this);

        rl_page4 = (RelativeLayout) this.findViewById(R.id.rl_page4);
        tv_page4 = (TextView) this.findViewById(R.id.tv_page4);
        if(rl_page4 != null) rl_page4.setOnClickListener(this);

        rl_page5 = (RelativeLayout) this.findViewById(R.id.rl_page5);
        tv_page5 = (TextView) this.findViewById(R.id.tv_page5);
        if(rl_page5 != null) rl_page5.setOnClickListener(this);
    }

    public void switchToPage(int index)
    {
        // Accepts 0..page_count; input out of range keeps the previous selection and colours. With
        // 3 pages, 4 is ignored, while 2 turns tv_page2 pink and tv_page1 and tv_page3 white.
        if(index < 0) return;
        if(index > page_count) return;

        page_selected = index;

        // Every present tab is repainted, not only the old and new ones, so no memory of the
        // previous page is needed.
        if(tv_page1 != null) {
            if(page_selected == 1) {
                tv_page1.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            }else{
                tv_page1.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteProgress));
            }
        }

        if(tv_page2 != null) {
            if(page_selected == 2) {
                tv_page2.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            }else{
                tv_page2.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteProgress));
            }
        }

        if(tv_page3 != null) {
            if(page_selected == 3) {
                tv_page3.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            }else{
                tv_page3.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteProgress));
            }
        }

        if(tv_page4 != null) {
            if(page_selected == 4) {
                tv_page4.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            }else{
                tv_page4.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteProgress));
            }
        }

        if(tv_page5 != null) {
            if(page_selected == 5) {
                tv_page5.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            }else{
                tv_page5.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteProgress));
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Any exception, including one thrown by the listener, is logged and swallowed. If the
        // listener throws, switchToPage is skipped for that click.
        try{
            // The listener is called before the highlight moves, so page_selected still holds the
            // previous page during the callback.
            switch (v.getId()) {
                case R.id.rl_page1: {
                    if(listener != null) listener.onClickPage1();
                    switchToPage(1);
                }
                break;
                case R.id.rl_page2: {
                    if(listener != null) listener.onClickPage2();
                    switchToPage(2);
                }
                break;
                case R.id.rl_page3: {
                    if(listener != null) listener.onClickPage3();
                    switchToPage(3);
                }
                break;
                case R.id.rl_page4: {
                    if(listener != null) listener.onClickPage4();
                    switchToPage(4);
                }
                break;
                case R.id.rl_page5: {
                    if(listener != null) listener.onClickPage5();
                    switchToPage(5);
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
    public void setOnMyListener(onMyListener listener)
    {
        // Replaces any earlier listener; with null, onClick only moves the highlight.
        this.listener = listener;
    }
    // 用于定义返回监听事件
    public interface onMyListener
    {
        /**
         * One callback per page area, so a host using three pages still implements all five.
         */
        void onClickPage1();
        void onClickPage2();
        void onClickPage3();
        void onClickPage4();
        void onClickPage5();
    }

    /**
     * The constructors only pass through; no child views exist until initUI runs.
     */
    public ToolAreaByPages(Context context) {
        super(context);
    }
    public ToolAreaByPages(Context context, AttributeSet attrs){super(context, attrs);}
    public ToolAreaByPages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
