/*
 * Three-way content range selector ("all", "only_exam", "only_oral_often_used") for the
 * chinese-english book, shown as three buttons, each with a description line. updateUI inflates
 * the layout on first use. updateData then works out the current range from the stored setting and
 * the member privilege, and splits statistic_info into the three descriptions. updateButton
 * highlights the chosen button. A tap goes through clickButton, which checks the privilege, saves
 * the new range and reports it to the listener. The view repaints only when updateUI is called
 * again.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class BookRangeSettingView extends RelativeLayout implements View.OnClickListener {

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;

    private TextView tv_desc1;
    private TextView tv_desc2;
    private TextView tv_desc3;

    private String desc1;
    private String desc2;
    private String desc3;

    /**
     * Parsed by SPStringUtil.stringToList; entries 0, 1 and 2 become the descriptions under the
     * three buttons, in order, so set it before updateUI.
     */
    public String statistic_info = "";
    /**
     * Written only in updateData, never by a tap.
     */
    private String range_selected = "";

    public Activity parent_activity;

    private onMyListener listener;

    public BookRangeSettingView(Context context) {
        super(context);
    }

    public BookRangeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookRangeSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        // Failures while inflating, loading or painting are logged and swallowed, which leaves the
        // view as it was.
        try {
            // tv1 serves as the inflated flag, both here and in initUI.
            if (tv1 == null) {
                initUI();
            }

            updateData();

            updateButton();
        } catch (Exception e) {
            LogUtil.printError("Error BookRangeSettingView updateUI: " + e);
        }
    }

    public void initUI() {

        if (tv1 != null) {
            return;
        }

        View.inflate(MyApplication.getContext(), R.layout.book_range_setting_view, this);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);

        tv_desc1 = (TextView) findViewById(R.id.tv_desc1);
        tv_desc2 = (TextView) findViewById(R.id.tv_desc2);
        tv_desc3 = (TextView) findViewById(R.id.tv_desc3);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
    }

    private void updateData() {

        //获取当前选中状态
        String setting = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfBookRangeSetting("chinese-english")));
        // Non-members always see "only_exam", whatever is stored, which is also the only range
        // clickButton lets them choose.
        if (!PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
            range_selected = "only_exam";
        } else {
            range_selected = setting;
            // Members with nothing stored default to "all", e.g. a stored "" gives range_selected
            // "all".
            if (SPStringUtil.isEmpty(range_selected)) {
                range_selected = "all";
            }
        }

        List statistics = SPStringUtil.stringToList(statistic_info);
        // If parsing yields null, desc1 to desc3 keep their previous values. For a two-entry list,
        // desc1 and desc2 take those entries and desc3 becomes "".
        if (statistics != null) {
            if (statistics.size() > 0) {
                desc1 = (String) statistics.get(0);
            } else {
                desc1 = "";
            }
            if (statistics.size() > 1) {
                desc2 = (String) statistics.get(1);
            } else {
                desc2 = "";
            }
            if (statistics.size() > 2) {
                desc3 = (String) statistics.get(2);
            } else {
                desc3 = "";
            }
        }
    }

    private void updateButton() {
        int white = Color.argb(255, 255, 255, 255);
        int gray = Color.argb(255, 136, 136, 136);

        if (range_selected.equals("all")) {
            tv1.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            tv1.setTextColor(white);

            tv2.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
            tv2.setTextColor(gray);
            tv3.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
            tv3.setTextColor(gray);
        } else if (range_selected.equals("only_exam")) {
            tv1.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
            tv1.setTextColor(gray);

            tv2.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            tv2.setTextColor(white);
            tv3.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
            tv3.setTextColor(gray);
        } else {
            tv1.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
            tv1.setTextColor(gray);
            tv2.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
            tv2.setTextColor(gray);

            tv3.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            tv3.setTextColor(white);
        }


        tv_desc1.setText(desc1);
        tv_desc2.setText(desc2);
        tv_desc3.setText(desc3);
    }

    private void clickButton(String new_setting) {
        // An empty range is ignored before any privilege check or save.
        if (SPStringUtil.isEmpty(new_setting)) {
            return;
        }
        boolean has_member = PrivilegeEntity.isHasMemberPrivilege("chinese-english");

        boolean check = false;
        // "all" and "only_oral_often_used" need the member privilege; "only_exam" is open to
        // everyone.
        if (new_setting.equals("all") || new_setting.equals("only_oral_often_used")) {
            check = true;
        }

        // Example: a non-member tapping tv1 gets the "no-content-privilege" hint, through the
        // listener if one is set or else as an activity opened on parent_activity, and nothing is
        // saved.
        if (check && !has_member) {
            if (listener != null) {
                listener.onShowHintHomeView("no-content-privilege", "", "", "");
            } else {
                SPViewUtil.openHintActivity(parent_activity, "no-content-privilege");
            }
            return;
        }

        // Tapping the range that is already current neither saves nor notifies.
        if (new_setting.equals(range_selected)) {
            return;
        }

        // range_selected is not changed here, so the highlight moves only when updateUI runs
        // again.
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfBookRangeSetting("chinese-english"), new_setting);

        //切换选中
        if (listener != null) {
            listener.onBookRangeSettingChange(new_setting);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.tv1:
                clickButton("all");
                break;
            case R.id.tv2:
                clickButton("only_exam");
                break;
            case R.id.tv3:
                clickButton("only_oral_often_used");
                break;
            default:
                break;
        }
    }

    public interface onMyListener {
        public void onBookRangeSettingChange(String range);
        public void onShowHintHomeView(String category, String title, String desc1, String desc2);
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

}
