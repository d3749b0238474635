/*
 * Lets the user type feedback and act on it. clickAction trims the text, rejects anything of one
 * character or less, and branches on a fixed prefix. Text with the prefix is treated as a member
 * passcode: its MD5 hash is looked up in five stored member lists. A match saves the hash, marks
 * membership and shows the member notice, while a miss shows a toast. Other text only swaps the
 * input area for a confirmation line. The static isMember helpers let other code check membership
 * from the saved hash.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class SPSuggestionView extends RelativeLayout implements View.OnClickListener{
    RelativeLayout rl_action;
    RelativeLayout rl_desc;
    TextView tv_desc;
    RelativeLayout rl_delete;
    RelativeLayout rl_top_part;
    EditText et_text;
    RelativeLayout rl_text;
    TextView tv_text;
    TextView tv_text_bk;

    /**
     * Trimmed text from the last tap on the action button, kept even when that text was rejected.
     * updateInputArea copies it back into the edit box, so a refresh keeps what was entered.
     */
    public String input_text = "";

    public Activity parent_activity; // 方便其他地方可以访问 ！！
    private onMyListener listener;
    private SPListenerHolder.onViewListener viewListener;

    public SPSuggestionView(Context context) {
        super(context);
    }

    public SPSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPSuggestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Builds the view once, using rl_text as the built-once marker, then refills the input area;
     * errors are logged as text.
     */
    public void updateUI() {
        try {
            if (rl_text == null) {
                initUI();
            }

            updateData();
            updateInputArea();


        } catch (Exception error) {
            LogUtil.printError(error.toString());
        }
    }


    public void initUI() {
        if (rl_text != null) {return;}

        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below search them.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.suggestion_view, this);

        rl_text = (RelativeLayout) findViewById(R.id.rl_text);
        et_text = (EditText) findViewById(R.id.et_text);
        et_text.setText("");
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text_bk = (TextView) findViewById(R.id.tv_text_bk);

        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        if (rl_delete != null) {
            rl_delete.setOnClickListener(this);
        }

        rl_action = (RelativeLayout) findViewById(R.id.rl_action);
        if (rl_action != null) {
            rl_action.setOnClickListener(this);
        }

        rl_top_part = (RelativeLayout) findViewById(R.id.rl_top_part);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        rl_desc = (RelativeLayout) findViewById(R.id.rl_desc);


    }

    /**
     * Puts focus in the edit box, restores input_text and shows the delete button only when there
     * is text. It also hides the description area so the input form is what shows.
     */
    private void updateInputArea() {


        String text_check = SPStringUtil.checkNull(input_text);


        et_text.requestFocus();

        et_text.setText(text_check);

        if (SPStringUtil.isEmpty(input_text)) {
            rl_delete.setVisibility(GONE);
        } else {
            rl_delete.setVisibility(VISIBLE);
        }

        if (rl_desc != null) {
            rl_desc.setVisibility(GONE);
        }

    }

    /**
     * Hides the top part and shows the description line with the member notice; a missing tv_desc
     * stops after the visibility changes.
     */
    private void updateResultAreaByMember() {

        if (rl_top_part != null) {
            rl_top_part.setVisibility(GONE);
        }

        if (rl_desc != null) {
            rl_desc.setVisibility(VISIBLE);
        }

        if (tv_desc == null) {return;}

        String desc_text = "打墨亲友团，内部使用，勿外传";
        tv_desc.setText(desc_text);


    }

    /**
     * Makes the same layout switch as the member case, with the confirmation text instead.
     */
    private void updateResultAreaBySuggestion() {

        if (rl_top_part != null) {
            rl_top_part.setVisibility(GONE);
        }

        if (rl_desc != null) {
            rl_desc.setVisibility(VISIBLE);
        }

        if (tv_desc == null) {return;}


        String desc_text = "建议/反馈已提交";
        tv_desc.setText(desc_text);


    }

    private void clickAction() {


        // Example: "  a " trims to "a", which has length 1, so only a toast is shown; "ok" passes
        // with length 2. Empty text is rejected too.
        input_text = SPStringUtil.checkNull(et_text.getText().toString());
        input_text = SPStringUtil.checkNull(input_text).trim();


        if (input_text.length() <= 1) {
            String error_info = "反馈/建议的文字太简单了，建议再详细一点";

            ToastUtil.show(error_info);
            return;
        }


        // check member config


        if (input_text.startsWith("打墨亲友团-")) {
            // The prefix test is case-sensitive and runs on the trimmed text, so spaces typed
            // before the prefix do not block it.
            dealMember();
        } else {
            dealSuggestion();
        }


    }

    private void dealMember() {

        String programme_text_md5 = input_text;
        // The whole entry, prefix included, is hashed; only the hash is compared and saved, and
        // the typed text is not stored here.
        programme_text_md5 = MyUtil.stringToMd5(input_text);

        if (isMember("chinese-english", programme_text_md5)) {
            SettingEntity.saveMemberObjectID("chinese-english",programme_text_md5);
            SettingEntity.configIsMember(true);
            updateResultAreaByMember();
        } else {
            String info = "输入的打墨亲友团口令无效，请重试";
            ToastUtil.show(info);
        }


    }


    /**
     * Returns true without any lookup when SettingEntity says membership needs no control for this
     * programme code; otherwise it defers to the saved hash.
     */
    public static boolean isMemberWithNeedControl() {// 是否需要我们来控制 ！！

        if (SettingEntity.isNeedControlMember("chinese-english")) {
            return isMember();
        }

        return true;
    }

    public static boolean isMember() {
        String programme_object_id = "";
        // Looks up the hash that dealMember saved for the same programme code.
        programme_object_id = SPStringUtil.checkNull(SettingEntity.loadMemberObjectID("chinese-english"));

        boolean result = isMember("chinese-english", programme_object_id);

        return result;
    }

    /**
     * Checks list slots "1" to "5" in order and returns true on the first hit. The test is
     * String.contains on the whole stored list text, so the id matches anywhere it appears as a
     * substring. An empty id returns false before any list is loaded.
     */
    public static boolean isMember(String programme_code, String programme_object_id) {
        if (SPStringUtil.isEmpty(programme_object_id)) {
            return false;
        }

        String member_objectid_list = SPStringUtil.checkNull(SettingEntity.loadMemberList(programme_code, "1"));
        if (member_objectid_list.contains(programme_object_id)) {
            return true;
        }

        member_objectid_list = SPStringUtil.checkNull(SettingEntity.loadMemberList(programme_code, "2"));
        if (member_objectid_list.contains(programme_object_id)) {
            return true;
        }

        member_objectid_list = SPStringUtil.checkNull(SettingEntity.loadMemberList(programme_code, "3"));
        if (member_objectid_list.contains(programme_object_id)) {
            return true;
        }

        member_objectid_list = SPStringUtil.checkNull(SettingEntity.loadMemberList(programme_code, "4"));
        if (member_objectid_list.contains(programme_object_id)) {
            return true;
        }


        member_objectid_list = SPStringUtil.checkNull(SettingEntity.loadMemberList(programme_code, "5"));
        if (member_objectid_list.contains(programme_object_id)) {
            return true;
        }

        return false;
    }

    private void dealSuggestion() {
        updateResultAreaBySuggestion();
    }


    /**
     * Delete clears only the edit box; input_text and the delete button's visibility stay as they
     * were until updateInputArea runs again.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.rl_action) {
            clickAction();
        } else if (id == R.id.rl_delete) {
            et_text.setText("");
        }
    }



    public void updateData() {

    }


    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


    public interface onMyListener {
        public void onSwitchEditMode(boolean is_edit_mode);
        public void onClickEditOK(String input_text);
    }


    public void onDestroy() {

    }

    public void onPause() {

    }


    public void onResume() {

    }


}
