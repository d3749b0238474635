/*
 * Shows a full-screen picker with two home-page choices for the current subject and reports
 * actions to a listener. The layout is inflated on the first updateUI call. Tapping row one or row
 * two stores "" or "kihome" under the "ui"/"homepage_default" setting, fires
 * "event-subject-change" and repaints the highlight. Row three, the background and the action row
 * only forward "event-more", "event-hide" and "event-finish". The highlight comes entirely from
 * the stored setting: an empty value highlights row one, and any other value highlights row two.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class SPSubjectSwitchView extends RelativeLayout implements View.OnClickListener{

    public SPSubjectSwitchView(Context context) {
        super(context);
    }

    public SPSubjectSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPSubjectSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initUI takes effect only once, because it assigns ll_area, which later calls check; errors
     * are logged rather than thrown.
     */
    public void updateUI() {
        try {
            if (ll_area == null) {
                initUI();
            }
            updateAreaByFullScreen();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    private RelativeLayout rl_bk;
    private LinearLayout ll_area;
    private RelativeLayout rl_subject1;
    private TextView tv_subject1;
    private ImageView iv_subject1;
    private RelativeLayout rl_subject2;
    private TextView tv_subject2;
    private ImageView iv_subject2;
    private RelativeLayout rl_subject3;
    private TextView tv_subject3;
    private ImageView iv_subject3;

    private RelativeLayout rl_action;
    private TextView tv_action;

    /**
     * Inflates into this view using the application context. Each click target is null-checked, so
     * a view missing from the layout simply gets no listener.
     */
    private void initUI() {
        if(ll_area != null){
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.subject_switch_view_fullscreen, this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        if(rl_bk != null) {
            rl_bk.setOnClickListener(this);
        }
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        rl_subject1 = (RelativeLayout) findViewById(R.id.rl_subject1);
        tv_subject1 = (TextView) findViewById(R.id.tv_subject1);
        iv_subject1 = (ImageView) findViewById(R.id.iv_subject1);
        rl_subject2 = (RelativeLayout) findViewById(R.id.rl_subject2);
        tv_subject2 = (TextView) findViewById(R.id.tv_subject2);
        iv_subject2 = (ImageView) findViewById(R.id.iv_subject2);
        rl_subject3 = (RelativeLayout) findViewById(R.id.rl_subject3);
        tv_subject3 = (TextView) findViewById(R.id.tv_subject3);
        iv_subject3 = (ImageView) findViewById(R.id.iv_subject3);
        if(rl_subject1 != null){
            rl_subject1.setOnClickListener(this);
        }
        if(rl_subject2 != null){
            rl_subject2.setOnClickListener(this);
        }
        if(rl_subject3 != null){
            rl_subject3.setOnClickListener(this);
        }

        rl_action = (RelativeLayout) findViewById(R.id.rl_action);
        tv_action = (TextView) findViewById(R.id.tv_action);
        if(rl_action != null) {
            rl_action.setOnClickListener(this);
        }
    }

    /**
     * Returns early if row one or row two is missing. Row three is never highlighted because it
     * opens management instead of storing a choice. For example, a stored "kihome" turns row two
     * brown and shows its icon, while rows one and three go black with their icons hidden.
     */
    public void updateAreaByFullScreen() {
        if (rl_subject1 == null || rl_subject2 == null) {
            return;
        }
        String homepage = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "homepage_default");
        if(SPStringUtil.isEmpty(homepage)) {
            tv_subject1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            iv_subject1.setVisibility(View.VISIBLE);
            tv_subject2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            iv_subject2.setVisibility(View.GONE);
            tv_subject3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            iv_subject3.setVisibility(View.GONE);

        }else {
            tv_subject1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            iv_subject1.setVisibility(View.GONE);
            tv_subject2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            iv_subject2.setVisibility(View.VISIBLE);
            tv_subject3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            iv_subject3.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same two-way choice as updateAreaByFullScreen but also swaps each row's background
     * drawable, and it only touches rows one and two.
     */
    public void updateAreaByMenu() {
        if (rl_subject1 == null || rl_subject2 == null) {
            return;
        }
        String homepage = SettingEntity.loadSettingItem(SettingEntity.loadSubject(), "ui", "homepage_default");
        if(SPStringUtil.isEmpty(homepage)) {
            rl_subject1.setBackgroundResource(R.drawable.subject_select_top_item_greenlight);
            tv_subject1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            iv_subject1.setVisibility(View.VISIBLE);
            rl_subject2.setBackgroundResource(R.drawable.subject_select_bottom_item);
            tv_subject2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            iv_subject2.setVisibility(View.GONE);

        }else {
            rl_subject1.setBackgroundResource(R.drawable.subject_select_top_item);
            tv_subject1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            iv_subject1.setVisibility(View.GONE);
            rl_subject2.setBackgroundResource(R.drawable.subject_select_bottom_item_greenlight);
            tv_subject2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            iv_subject2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The setting is saved before the listener fires, so a listener that reads it sees the new
     * value; the highlight is repainted afterwards. Row one stores an empty flag, which the
     * highlight logic maps back to row one.
     */
    private void clickItem(String kihome_flag) {
        SettingEntity.saveSettingItem(SettingEntity.loadSubject(), "ui", "homepage_default", kihome_flag);
        if (viewListener != null) {
            viewListener.onClickItem("event-subject-change", "", 0);
        }
        updateAreaByFullScreen();
    }

    private void clickSubjectManagement() {
        if (viewListener != null) {
            viewListener.onClickItem("event-more", "", 0);
        }
    }

    private void clickHide() {
        if (viewListener != null) {
            viewListener.onClickItem("event-hide", "", 0);
        }
    }

    private void clickAction() {
        if (viewListener != null) {
            viewListener.onClickItem("event-finish", "", 0);
        }
    }

    /**
     * Maps each tapped view id to one action; ids not in the switch are ignored, and any exception
     * is logged.
     */
    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            switch (id) {
                case R.id.rl_subject1:
                    this.clickItem("");
                    break;
                case R.id.rl_subject2:
                    this.clickItem("kihome");
                    break;
                case R.id.rl_subject3:
                    this.clickSubjectManagement();
                    break;
                case R.id.rl_bk:
                    this.clickHide();
                    break;
                case R.id.rl_action:
                    this.clickAction();
                    break;
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public Activity parent_activity;

    /**
     * Null until setOnMyViewListener is called. Every click helper checks it, so taps before then
     * only update the setting and the highlight.
     */
    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
