/*
 * A close bar whose two background areas and close area all report a tap as the single
 * onClickClose callback. updateUI inflates the layout on first use, shows or hides both background
 * areas according to settingOfIsNeedBk, and then, when ui_style is non-empty, makes the background
 * and the close area invisible. Settings must be made before updateUI for them to take effect.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class NavigationAreaView extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity;
    public onMyListener listener;
    public String close_text;
    public String ui_style = "";
    private RelativeLayout rl_close, rl_bk, rl_bk_nothing;
    private boolean is_need_bk = true;
    private TextView tv_close;

    public NavigationAreaView(Context context) {
        super(context);
    }
    public NavigationAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NavigationAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateUI() {
        // tv_close stays null until initUI runs, so it marks whether the layout has been inflated;
        // initUI itself has no guard.
        if (tv_close == null) {
            initUI();
        }
        if (is_need_bk) {
            rl_bk.setVisibility(View.VISIBLE);
            rl_bk_nothing.setVisibility(View.VISIBLE);

        } else {
            rl_bk.setVisibility(View.GONE);
            rl_bk_nothing.setVisibility(View.GONE);
        }
        // Runs after the background flag, so a non-empty ui_style overrides rl_bk; INVISIBLE keeps
        // the space in the layout, and rl_bk_nothing keeps its visibility from the flag.
        if (! SPStringUtil.isEmpty(ui_style)) {
            rl_bk.setVisibility(View.INVISIBLE);
            rl_close.setVisibility(View.INVISIBLE);
        }
    }

    // 初始化UI
    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_navigation_close_view, this);
        rl_bk_nothing = (RelativeLayout) findViewById(R.id.rl_bk_nothing);
        rl_bk_nothing.setOnClickListener(this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
        tv_close = findViewById(R.id.tv_close);
        // Underlines the close text when the layout is inflated, so updateUI does not need to
        // repeat it.
        SPViewUtil.underlineTextView(tv_close, true); // 下划线
    }

    //　设置是否需要背景
    public void settingOfIsNeedBk(boolean need_bk) {
        is_need_bk = need_bk;
    }

    @Override
    public void onClick(View v) {
        try{
            // All three ids lead to the same close callback, so a tap on either background area
            // closes just like the close area.
            switch (v.getId()){
                case R.id.rl_bk_nothing:
                case R.id.rl_bk:
                case R.id.rl_close:
                    if (listener!=null) {
                        listener.onClickClose();
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
        void onClickClose();
    }

}
