/*
 * Builds the text and list for a VIP membership detail panel, which inflates its own layout on
 * first use. A caller sets parent_activity and course_outline and then calls updateUI. That call
 * creates the list once, recomputes course_text from the outline and the stored VIP privilege, and
 * refreshes a CourseMoreAdapterByAlipay. The adapter pulls the outline and the text back through
 * callbacks, so it reads both fields when it binds. The title goes out through onMyListener.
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

public class CourseMoreViewByAlipay extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity;
    /**
     * Set this before updateUI. analyzeCourseText accepts null and then yields only the validity
     * text, and the adapter callback returns whatever this field holds at bind time.
     */
    public OutlineBean course_outline;
    public String course_id;
    private String course_text;

    private RecyclerView rv;
    private CourseMoreAdapterByAlipay rvAdapter;
    private RelativeLayout rl_bottom_area;
    private TextView tv_bottom_area;
    private UpDownView up_down_view;

    public CourseMoreViewByAlipay(Context context) {
        super( context );
    }
    public CourseMoreViewByAlipay(Context context, AttributeSet attrs) {
        super( context, attrs );
    }
    public CourseMoreViewByAlipay(Context context, AttributeSet attrs, int defStyleAt) {
        super( context, attrs, defStyleAt );
    }

    /**
     * The order matters. initUI must run first because updateAdapter sets the adapter on rv, and
     * rv also serves as the "already built" flag. updateData must come before updateAdapter so the
     * notified adapter reads the new course_text. Any exception is printed and the remaining steps
     * are skipped.
     */
    public void updateUI() {
        try {
            if (rv == null) { initUI(); }
            updateData();
            updateAdapter();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        // Inflates course_more_view with this view as the parent and attaches it, so the
        // findViewById below searches inside it.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.course_more_view, this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    private void updateData() {
        course_text = analyzeCourseText(course_outline);
    }

    /**
     * Returns the validity text for a VIP member, or a fixed prompt for anyone else, after
     * SPLanguageUtil.adjustCharacter. None of the outline's fields reach the result.
     */
    public static String analyzeCourseTextSimple(OutlineBean courseOutlineBean) {
        String course_text_com_description = "";   //对课程的评论
        String course_text_com_available_date = "";//对课程有效期的说明

        //对课程有效期的说明(VIP会员时)
        course_text_com_available_date = analyzeAnalyzeAvailableDate();

        if (courseOutlineBean != null) {
            //课程描述
            SPStringUtil.checkNull(courseOutlineBean.getStat());
        }

        //课程描述是否为VIP,然后在最前面加上VIP有效期信息
        boolean is_vip_privilege = PrivilegeEntity.isHasCoursePrivilege(Constants.K_SP_VIP_Member_CourseID);
        if (is_vip_privilege) { //VIP,只显示对资料的说明
            if (!SPStringUtil.isEmpty(course_text_com_available_date)) {
                if (SPStringUtil.isEmpty(course_text_com_description)) {
                    course_text_com_description = course_text_com_available_date;
                } else {
                    course_text_com_description = "\n\n"+course_text_com_available_date;
                }
            }
        } else {
            course_text_com_description = "去围观一下";
        }

        //整理格式,客观说明
        course_text_com_description = SPLanguageUtil.adjustCharacter(course_text_com_description);
        return course_text_com_description;
    }

    /**
     * Joins the VIP validity text and the outline's description with a blank line between them.
     * With validity "V" and description "D" the result is "V\n\nD". With no privilege and
     * description "D" it is "D". With the privilege and a null outline it is "V". With neither it
     * is an empty string before adjustCharacter.
     */
    public static String analyzeCourseText(OutlineBean courseOutlineBean) {
        String course_text_com_description = "";   //对课程的评论
        String course_text_com_available_date = "";//对课程有效期的说明
        String stat_comment = "";

        //对课程有效期的说明(VIP会员时)
        course_text_com_available_date = analyzeAnalyzeAvailableDate();

        if (courseOutlineBean != null) {
            //课程描述
            SPStringUtil.checkNull(courseOutlineBean.getStat());

            //对课程的评论
            stat_comment = SPStringUtil.checkNull(courseOutlineBean.getDesc());
        }

        //课程描述是否为VIP,然后在最前面加上VIP有效期信息
        boolean is_vip_privilege = PrivilegeEntity.isHasCoursePrivilege(Constants.K_SP_VIP_Member_CourseID);
        if (is_vip_privilege) { //VIP,只显示对资料的说明
            if (!SPStringUtil.isEmpty(course_text_com_available_date)) {
                if (SPStringUtil.isEmpty(course_text_com_description)) {
                    course_text_com_description = course_text_com_available_date;
                } else {
                    course_text_com_description = "\n\n"+course_text_com_available_date;
                }
            }
        }

        //综合
        //将评论和描述拼在一起
        if (!SPStringUtil.isEmpty(stat_comment)) {
            // Prepends only when there is validity text; otherwise stat_comment stays as the bare
            // description.
            if (!SPStringUtil.isEmpty(course_text_com_description)) {
                stat_comment = course_text_com_description+"\n\n"+stat_comment;
            }
        } else {
            // With no description, the result falls back to the validity text, which is empty for
            // non-members.
            stat_comment = course_text_com_description;
        }

        //整理格式,客观说明
        stat_comment = SPLanguageUtil.adjustCharacter(stat_comment);
        return stat_comment;
    }

    //课程的有效期说明(VIP会员)(如果是VIP时,优先显示课程的有效期)
    public static String analyzeAnalyzeAvailableDate() {
        // Checks the VIP course id from Constants rather than the instance's course_id. It returns
        // an empty string when that privilege is absent. Otherwise it returns a header line
        // followed by "begin 至 end", where checkNull turns null captions into empty strings.
        String available_date = "";
        String course_id = Constants.K_SP_VIP_Member_CourseID;
        String privilege_begin_time = PrivilegeEntity.loadCaptionOfPrivilegeBeginTime(course_id);
        String privilege_end_time = PrivilegeEntity.loadCaptionOfPrivilegeEndTime(course_id);
        if (PrivilegeEntity.isHasCoursePrivilege(course_id)) { //是VIP会员时,显示其有效期
            available_date =  "我们VIP会员的有效期\n";
            available_date += SPStringUtil.checkNull(privilege_begin_time);
            available_date += " 至 ";
            available_date += SPStringUtil.checkNull(privilege_end_time);
            if (!PrivilegeEntity.isHasCoursePrivilege(course_id)) {
                available_date += "\r\n";
                available_date += "已过期";
            }
        }
        return available_date;
    }

    /**
     * Creates the adapter once; later calls only notify it. The anonymous listener captures this
     * view, so each callback returns the current course_outline and course_text. parent_activity
     * is copied into the adapter only at creation, so it must be set before the first updateUI.
     */
    private void updateAdapter() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }
        rvAdapter = new CourseMoreAdapterByAlipay();
        rvAdapter.activity = parent_activity;
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new CourseMoreAdapterByAlipay.onAdapterListener() {
            @Override
            public OutlineBean onLoadCourseOutlineBean() {
                return course_outline;
            }

            @Override
            public String onLoadCourseText() {
                return course_text;
            }

            @Override
            public void onClickAction() {

            }
        });
    }

    /**
     * Sends a fixed title on each refresh. Nothing happens if no listener is set, so set it before
     * updateUI to receive the first title.
     */
    private void updateTitle() {
        String title = "VIP会员";
        if (listener != null) {
            listener.onUpdateTitle(title);
        }
    }

    public void onPause() {
    }
    public void onResume() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    private onMyListener listener;
    public void setOnMyListener(onMyListener l) {
        this.listener = l;
    }
    public interface onMyListener {
        void onClickClose();
        void onUpdateTitle(String title);
    }
}
