/*
 * Hosts the membership list as a custom RelativeLayout. updateUI inflates the layout and
 * RecyclerView on first use, recomputes the course text, creates or refreshes a CourseMoreAdapter,
 * and reports a title. Callers set course_outline and parent_activity before calling updateUI, and
 * the adapter reads the outline and text back through its listener at bind time. Static helpers
 * build the membership date strings from PrivilegeEntity, and CourseMoreAdapter also calls them
 * directly.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.UpDownView;

public class CourseMoreView extends RelativeLayout implements View.OnClickListener{
    private UpDownView up_down_view;
    private RecyclerView rv;
    private CourseMoreAdapter rvAdapter;
    public String course_id;
    public OutlineBean course_outline;
    private String course_text;
    public Activity parent_activity;
    private RelativeLayout rl_bottom_area;
    private TextView tv_bottom_area;
    private onMyListener listener;

    /**
     * The constructors only call super; nothing is inflated until the first updateUI call.
     */
    public CourseMoreView(Context context) {
        super(context);
    }

    public CourseMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Can be called repeatedly: a null rv marks the view as not yet inflated, so the layout is
     * inflated only once. course_text is recomputed before the adapter refreshes because the
     * adapter reads it during binding. Exceptions are printed and otherwise ignored.
     */
    public void updateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateData();
            updateAdapter();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        // Inflates course_more_view into this view itself, so the RecyclerView becomes a child of
        // CourseMoreView.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.course_more_view, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    private void updateData() {
        course_text = analyzeCourseText(course_outline);
    }

    /**
     * Returns the VIP availability text when the VIP privilege is held and a fixed prompt
     * otherwise; either result passes through SPLanguageUtil.adjustCharacter.
     */
    public static String analyzeCourseTextSimple(OutlineBean course_outline) {
        String course_text = "";
        String course_time = CourseMoreView.analyzeAvailableDate();
        if (course_outline != null) {
            String actual = course_outline.getStat();
            actual = SPStringUtil.checkNull(actual);
        }

        String new_course_time = course_time;
        if (PrivilegeEntity.isHasCoursePrivilege(Constants.K_SP_VIP_Member_CourseID)) {
            if (!SPStringUtil.isEmpty(new_course_time)) {
                if (SPStringUtil.isEmpty(course_text)) {
                    course_text += new_course_time;
                } else {
                    course_text += "\n\n" + new_course_time;
                }
            }
        } else {
            course_text = "去围观一下";
        }
        course_text = SPLanguageUtil.adjustCharacter(course_text);
        return course_text;
    }

    /**
     * Joins the VIP availability text and the outline description with a blank line between them,
     * skipping either part when it is empty. For example, date text "X" and description "Y" give
     * "X\n\nY"; without the VIP privilege the result is just "Y", and with neither it is "".
     */
    public static String analyzeCourseText(OutlineBean course_outline) {
        String course_text = "";
        String course_time = CourseMoreView.analyzeAvailableDate();
        String desc = "";
        if (course_outline != null) {
            String actual = course_outline.getStat();
            actual = SPStringUtil.checkNull(actual);

            desc = course_outline.getDesc();
            desc = SPStringUtil.checkNull(desc);
        }

        if (PrivilegeEntity.isHasCoursePrivilege(Constants.K_SP_VIP_Member_CourseID)) {
            String new_course_time = course_time;
            if (!SPStringUtil.isEmpty(new_course_time)) {
                if (SPStringUtil.isEmpty(course_text)) {
                    course_text += new_course_time;
                } else {
                    course_text += "\n\n" + new_course_time;
                }
            }
        }

        if (!SPStringUtil.isEmpty(desc)) {
            if (SPStringUtil.isEmpty(course_text)) {
                course_text += desc;
            } else {
                course_text += "\n\n" + desc;
            }
        }
        course_text = SPLanguageUtil.adjustCharacter(course_text);
        return course_text;
    }

    /**
     * Formats a privilege period as "begin 到 end" and adds an expired marker when PrivilegeEntity
     * reports the period as expired. An empty end time yields "", even if a begin time exists, and
     * CourseMoreAdapter then hides that row.
     */
    public static String loadGWMemberDate(String product_id) {
        String product_date = "";
        String product_date_begin = PrivilegeEntity.loadCaptionOfPrivilegeBeginTime(product_id);
        String product_date_end = PrivilegeEntity.loadCaptionOfPrivilegeEndTime(product_id);
        if (!SPStringUtil.isEmpty(product_date_end)) {
            product_date = SPStringUtil.checkNull(product_date_begin) + " 到 " + SPStringUtil.checkNull(product_date_end);
            if (PrivilegeEntity.isExpired(product_id)) {
                product_date += "（已过期）";
            }
        }
        return product_date;
    }

    /**
     * Builds a heading line plus "begin 至 end" for the VIP product only while that privilege is
     * held; otherwise it returns "".
     */
    public static String analyzeAvailableDate() {
        String product_id = Constants.K_SP_VIP_Member_CourseID;
        String available_date = "";
        String product_date_begin = PrivilegeEntity.loadCaptionOfPrivilegeBeginTime(product_id);
        String product_date_end = PrivilegeEntity.loadCaptionOfPrivilegeEndTime(product_id);
        if (PrivilegeEntity.isHasCoursePrivilege(product_id)) {
            available_date = "我们VIP会员的有效期\n" + SPStringUtil.checkNull(product_date_begin) + " 至 " + SPStringUtil.checkNull(product_date_end);
            if (!PrivilegeEntity.isHasCoursePrivilege(product_id)) {
                available_date += "\r\n已过期";
            }
        }
        return available_date;
    }

    /**
     * The adapter is created only once, and parent_activity is copied into it at that point, so a
     * later change to parent_activity does not reach the adapter. Later calls only rebind; the
     * listener returns the current course_outline and course_text fields, so new values appear
     * after notifyDataSetChanged.
     */
    private void updateAdapter() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        } else {
            rvAdapter = new CourseMoreAdapter();
            rvAdapter.activity = parent_activity;
            rv.setAdapter(rvAdapter);
            rvAdapter.setOnAdapterListener(new CourseMoreAdapter.onAdapterListener() {
                @Override
                public OutlineBean onLoadCourseOutlineBean() {
                    return course_outline;
                }

                @Override
                public String onLoadCourseText() {
                    return course_text;
                }

                @Override
                public String onLoadGWMemberDate(String course_id) {
                    return CourseMoreView.loadGWMemberDate(course_id);
                }

                @Override
                public void onClickAction() {

                }
            });
        }
    }

    /**
     * Sends a fixed title to the listener, if one is registered.
     */
    private void updateTitle() {
        if (listener != null) {
            String title = "VIP会员";
            listener.onUpdateTitle(title);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    public void onPause() {
    }

    public void onResume() {
    }


    /**
     * Callbacks for the hosting screen; updateTitle calls onUpdateTitle.
     */
    public interface onMyListener {
        public void onUpdateTitle(String title);
        public void onClickClose();
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
