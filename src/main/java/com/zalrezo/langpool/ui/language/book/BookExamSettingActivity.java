/*
 * Hosts a BookExamSettingView as a full screen. The caption list arrives as a formatted string
 * extra, is parsed once in paramInit, and is served back to the view by position through
 * loadExamSubjectCaption. The view's callbacks end here: picking a subject, changing the range or
 * tapping the rl_finish area each close the activity, and a subject pick first saves a toggled
 * value.
 */
package com.zalrezo.langpool.ui.language.book;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BookExamSettingActivity extends BaseActivity implements BookExamSettingView.onMyListener {
    /**
     * Intent extra key that the caller fills with the caption list, in the format that
     * SPStringUtil.stringToListWithFormat reads.
     */
    public static String Param_Caption_List_String = "caption_list_string";

    private List<String> caption_list;

    private RelativeLayout rl_finish;
    private BookExamSettingView exam_setting_view;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.book_exam_setting_activity, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        exam_setting_view = (BookExamSettingView) $(R.id.exam_setting_view);

        updateUI();
    }

    /**
     * paramInit must run before the view is refreshed, because the view asks
     * loadExamSubjectCaption for each button and that method reads caption_list.
     */
    private void updateUI(){
        paramInit();
        updateExamSettingView();
    }

    /**
     * Leaves caption_list non-null in every case: a missing or empty extra, or a string the parser
     * returns null for, gives an empty list, so every button caption comes out empty.
     */
    private void paramInit(){
        Intent intent = getIntent();
        String list_string = intent.getStringExtra(Param_Caption_List_String);
        if (TextUtils.isEmpty(list_string)){
            caption_list = new ArrayList<>();
            return;
        }
        caption_list = SPStringUtil.stringToListWithFormat(list_string);
        if (caption_list == null){
            caption_list = new ArrayList<>();
        }
    }

    private void updateExamSettingView(){
        if (exam_setting_view == null){
            exam_setting_view = (BookExamSettingView) $(R.id.exam_setting_view);
        }
        // The listener gives the buttons their captions, so it is set before updateUI.
        exam_setting_view.parent_activity = this;
        exam_setting_view.listener = this;
        exam_setting_view.updateUI();
    }

    /**
     * Saves the tapped subject, or clears it when it equals the stored one, so a second tap on the
     * selected subject deselects it; with "a" stored, tapping "a" saves "" and tapping "b" saves
     * "b". A null subject is handled as "".
     */
    public void onClickExamSubject(String exam_subject){
        exam_subject = (exam_subject == null) ? "" : exam_subject;
        String setting_exam_subject = SettingEntity.loadSettingItem("chinese-english", "book", "exam-subject");
        if ((setting_exam_subject != null) && setting_exam_subject.equals(exam_subject)){
            exam_subject = "";
        }
        SettingEntity.saveSettingItem("chinese-english", "book", "exam-subject", exam_subject);
        finish();
    }

    @Override
    public void onBookRangeSettingChange(String exam_subject){
        finish();
    }

    @Override
    public void onShowHintHomeView(String hint_type, String privilege_enum, String privilege, String member_redirect){
        SPViewUtil.openHintActivity(this, hint_type);
    }

    public void onClickOnlyYes(){
    }

    public void onClickOnlyNo(){
    }

    public String loadExamSubjectSetting(){
        String exam_subject = SettingEntity.loadSettingItem("chinese-english", "book", "exam-subject");
        return exam_subject;
    }

    /**
     * Positions past the end yield an empty caption; with three captions, seq 2 returns the third
     * one and seq 3 returns "" because size 3 is less than 4.
     */
    public String loadExamSubjectCaption(int seq){
        if (caption_list.size() < (seq + 1)){
            return "";
        }
        return caption_list.get(seq);
    }

    public void onClickExamClose(){
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_finish){
            finish();
        }
    }
}
