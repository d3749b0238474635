/*
 * Custom layout that inflates a grid of nine subject buttons and highlights the one matching the
 * current book range or exam subject. A tap on a button saves a new exam subject (indices 0 to 6)
 * or a range value (7 and 8), redraws the highlight and reports to onMyListener; indices from 5 up
 * first need member privilege for chinese-english. The host sets listener, and parent_activity for
 * the hint fallback, before calling updateUI, since captions are fetched from the listener while
 * drawing.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BookExamSettingView extends RelativeLayout implements View.OnClickListener{

    /**
     * Used only to open the hint screen when a privilege check fails and no listener is set.
     */
    public Activity parent_activity;
    public onMyListener listener;
    public interface onMyListener{
        void onClickExamSubject(String exam_subject);
        void onClickExamClose();
        void onBookRangeSettingChange(String exam_subject);
        void onShowHintHomeView(String hint_type, String privilege_enum, String privilege, String member_redirect);

        String loadExamSubjectCaption(int seq);
    }

    private RelativeLayout rl_bk, rl_item, rl_text;
    private TextView tv_text, tv_1_1, tv_1_2, tv_2_1, tv_2_2, tv_2_3, tv_3_1, tv_3_2, tv_3_3, tv_3_4;

    public BookExamSettingView(Context context) {
        super(context);
    }

    public BookExamSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookExamSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * May be called repeatedly: inflation happens once, while the highlight and captions are
     * recomputed on every call. A non-empty range setting takes precedence over the exam subject
     * setting.
     */
    public void updateUI(){
        if (rl_bk == null){
            initUI();
        }
        String display_range = SectionHomeActivity.analyzeRangeSetting();
        if (SPStringUtil.isEmpty(display_range)){
            display_range = SectionHomeActivity.analyzeExamSubjectSetting();
        }
        updateRangeItemList(display_range);
    }

    /**
     * rl_bk doubles as the inflated flag; the early return keeps a second call from inflating the
     * layout into this view again.
     */
    public void initUI(){
        if (rl_bk != null){
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.book_exam_setting_view, this);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);
        rl_item = (RelativeLayout) findViewById(R.id.rl_item);
        rl_text = (RelativeLayout) findViewById(R.id.rl_text);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_1_1 = (TextView) findViewById(R.id.tv_1_1);
        tv_1_2 = (TextView) findViewById(R.id.tv_1_2);
        tv_2_1 = (TextView) findViewById(R.id.tv_2_1);
        tv_2_2 = (TextView) findViewById(R.id.tv_2_2);
        tv_2_3 = (TextView) findViewById(R.id.tv_2_3);
        tv_3_1 = (TextView) findViewById(R.id.tv_3_1);
        tv_3_2 = (TextView) findViewById(R.id.tv_3_2);
        tv_3_3 = (TextView) findViewById(R.id.tv_3_3);
        tv_3_4 = (TextView) findViewById(R.id.tv_3_4);
    }

    /**
     * Unlike the adapter, this gives all nine buttons style, caption and click handler. Each pass
     * installs fresh click listeners that replace the earlier ones.
     */
    private void updateRangeItemList(String exam_subject){

        int exam_subject_seq = SPLanguageUtil.analyzeExamSubjectSeq(exam_subject);
        List<TextView> tv_list = new ArrayList<>();
        tv_list.add(tv_1_1);
        tv_list.add(tv_1_2);
        tv_list.add(tv_2_1);
        tv_list.add(tv_2_2);
        tv_list.add(tv_2_3);
        tv_list.add(tv_3_1);
        tv_list.add(tv_3_2);
        tv_list.add(tv_3_3);
        tv_list.add(tv_3_4);
        for (int i = 0; i < tv_list.size(); i++){
            final int seq = i;
            TextView own_tv = tv_list.get(i);
            if (seq == exam_subject_seq){
                own_tv.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
                own_tv.setTextColor(Color.argb(255,255,255,255));
            }else {
                own_tv.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
                own_tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
            }

            String caption = (listener == null) ? "" : listener.loadExamSubjectCaption(seq);
            caption = (caption == null) ? "" : caption;
            own_tv.setText(caption);

            own_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickButton(seq);
                }
            });
        }
    }

    private void clickButton(int seq){
        // Indices 5 to 8 are member-only. Without the privilege, the listener is asked to show a
        // hint, or the hint activity opens on parent_activity, and nothing is saved.
        if (seq >= 5){
            if (!PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
                if (listener != null){
                    listener.onShowHintHomeView("no-content-privilege", "", "", "");
                }else {
                    SPViewUtil.openHintActivity(parent_activity, "no-function-privilege");
                }
                return;
            }
        }
        String exam_subject = SPLanguageUtil.analyzeExamSubjectBySeq(seq);
        // A subject choice clears the book range first, so a later updateUI falls back to the
        // subject setting when picking the highlight.
        if (seq < 7){
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfBookRangeSetting("chinese-english"), "");
            ExamWordNavigationView.saveExamSubjectSetting(exam_subject);
            updateRangeItemList(exam_subject);
            if (listener != null){
                listener.onClickExamSubject(exam_subject);
            }
        }else {
            // A range choice stores one fixed value per index. When the stored range already held
            // that value, it is saved again, but the method returns before redrawing or notifying,
            // so a repeated tap changes nothing visible.
            String range_key = SettingEntity.settingKeyOfBookRangeSetting("chinese-english");
            String setting_range = SPStringUtil.checkNull(SettingEntity.loadSettingItem(range_key));
            if (seq == 7){
                SettingEntity.saveSettingItem(range_key, "口");
                if(setting_range.equals("口")){
                    return;
                }
            }else {
                SettingEntity.saveSettingItem(range_key, "全");
                if(setting_range.equals("全")){
                    return;
                }
            }
            updateRangeItemList(exam_subject);
            if (listener != null){
                listener.onBookRangeSettingChange(exam_subject);
            }
        }
    }

    /**
     * Tapping the rl_bk backdrop lands here; without a listener nothing happens.
     */
    public void clickClose(){
        if (listener != null){
            listener.onClickExamClose();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.rl_bk) {
                clickClose();
            }
        }catch (Exception e){
            LogUtil.printError("BookExamSettingView onClick error", e);
        }
    }

    /**
     * These lifecycle hooks do nothing, so calling them from a host has no effect.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

}
