/*
 * A RelativeLayout that shows an exam home list in a RecyclerView, with an up/down control for
 * scrolling it. updateUI inflates the layout the first time it runs, reads the exam subject
 * setting, and loads the random word list if none is held. It then creates or refreshes the
 * adapter and wires the scroll control. The adapter pulls its title and current word back through
 * listener callbacks, and seq_selected acts as a cursor into the word list. The word list, the
 * cursor and the saved scroll row are static, so they carry over to later instances. onResume
 * reloads the words when the stored subject changes, and onDestroy saves the first visible row for
 * the next instance.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamRandomEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamHomeViewOld extends RelativeLayout implements View.OnClickListener{

    /**
     * Used by the adapter, the scroll control and every startActivity call, so it must be set
     * before updateUI runs.
     */
    public Activity parent_activity;

    private RecyclerView rv;
    private ExamHomeAdapterOld rvAdapter;
    private UpDownView up_down_view;

    private List<String> introduction_list;

    private String exam_subject;
    /**
     * Static, so the list survives this view and is shared by later instances; it is loaded again
     * only after onResume sets it to null.
     */
    private static List<String> random_word_list;
    /**
     * Index of the word on show; myLoadWord returns an empty string when it falls outside the
     * list.
     */
    public static int seq_selected;
    private String random_word;

    /**
     * Adapter row saved by onDestroy and restored when the next adapter is created; -1 means
     * nothing has been saved.
     */
    private static int first_visible_rv_item = -1;

    public ExamHomeViewOld(Context context) {
        super(context);
    }
    public ExamHomeViewOld(Context context, AttributeSet attr) {
        super(context, attr);
    }
    public ExamHomeViewOld(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Order matters: views must exist before the adapter is set, and data is loaded before the
     * adapter reads exam_subject and the word list.
     */
    public void updateUI() {
        if (rv == null) {initUI();}
        updateData();
        updateAdapter();
        updateUpDownView();
    }

    public void initUI() {
        // Inflated with this view as the root, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
    }

    private void updateData()
    {
        loadUserSetting();
        // The list is loaded only when it is null, so a changed subject takes effect only after
        // onResume clears it; the cursor is reset to the first word.
        if (random_word_list == null) {
            ExamRandomEntity entity = new ExamRandomEntity();
            entity.paramInit("chinese-english", exam_subject, "all");
            random_word_list = entity.loadData();
            seq_selected = 0;
        }
    }
    private void updateAdapter()
    {
        // A reused adapter only gets the list again and redraws, so the listener and the scroll
        // restore below are set up once.
        if (rvAdapter != null) {
            rvAdapter.paramInit(introduction_list);
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter = new ExamHomeAdapterOld();
        rvAdapter.activity = parent_activity;
        rvAdapter.paramInit(introduction_list);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new ExamHomeAdapterOld.onAdapterListener() {
            @Override
            public String loadExamSubjectName() {
                String result;
                if (random_word_list != null && random_word_list.size() > 0) {
                    // Example: with seq_selected 4 and 30 words the title ends in "  ( 5 / 30 )".
                    result = SPLanguageUtil.ChineseNameOfExamSubject(exam_subject) +
                            "  ( " + (seq_selected + 1) + " / " + random_word_list.size() + " )";
                } else {
                    result = SPLanguageUtil.ChineseNameOfExamSubject(exam_subject);
                }
                return result;
            }

            @Override
            public String loadWord() {
                return myLoadWord();
            }
            @Override
            public void onClickRandomWord(int type) {clickRandomWord(type);}
            @Override
            public void onClickRandom() {
                clickRandom();
            }
            @Override
            public void onChangeAnotherWord() {
                // Wraps around: with 3 words, index 2 advances to 3 and is reset to 0.
                seq_selected++;
                if (seq_selected < 0 || seq_selected > random_word_list.size() - 1) {
                    seq_selected = 0;
                }
                rvAdapter.notifyDataSetChanged();
            }



            @Override
            public OutlineBean loadOutlineBeanOfIntroduction(int position) {
                String class_id = introduction_list.get(position);
                return null;
            }
            @Override
            public void onClickIntroduction(OutlineBean bean) {
                openExpressionHome(bean);
            }




            @Override
            public String loadDonePercentage() {
                return "";
            }
        });

        //让RecyclerView显示keep的item
        if(first_visible_rv_item >= 0 && first_visible_rv_item < (introduction_list == null ? 0 : introduction_list.size())+1){
            rv.scrollToPosition(first_visible_rv_item);
        }
    }
    /**
     * A null bean shows a toast. An empty id returns with no message. Otherwise the outline screen
     * opens for that id.
     */
    private void openExpressionHome(OutlineBean bean) {
        if (bean == null) {
            ToastUtil.show("打开新的界面未成功");
            return;
        }
        String id = bean.getId();
        String url = bean.getWeburl();
        if (TextUtils.isEmpty(id)) {return;}
        SPViewUtil.openExpressionOutline(parent_activity, id, null,null,false);
    }
    private String myLoadWord() {
        if (random_word_list == null) {return "";}
        if (seq_selected < 0 || seq_selected > (random_word_list.size() - 1))  {
            return "";
        }
        random_word = random_word_list.get(seq_selected);
        return random_word;
    }

    /**
     * The cast requires the loaded word list to be an ArrayList. random_word is the value set by
     * the last myLoadWord call.
     */
    private void clickRandomWord(int view_type) {
        Intent intent = new Intent(MyApplication.getContext(),
                ExamWordRandomActivity.class);
        intent.putExtra(ExamWordRandomActivity.Param_Exam_Subject, exam_subject);
        intent.putExtra(ExamWordRandomActivity.Param_Range, "all");
        intent.putExtra(ExamWordRandomActivity.Param_View_Type, view_type);
        intent.putStringArrayListExtra(
                ExamWordRandomActivity.Param_Word_List, (ArrayList<String>) random_word_list);
        intent.putExtra(ExamWordRandomActivity.Param_Word, random_word);
        intent.putExtra(ExamWordRandomActivity.Param_Seq, seq_selected);
        parent_activity.startActivity(intent);
    }

    /**
     * Only the subject is passed, under the key constant from ExamWordRandomActivity.
     */
    private void clickRandom() {
        Intent intent = new Intent(MyApplication.getContext(),
                ExamWordNavigationActivity.class);
        intent.putExtra(ExamWordRandomActivity.Param_Exam_Subject, exam_subject);
        parent_activity.startActivity(intent);
    }

    private void loadUserSetting() {
        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        exam_subject = SPStringUtil.checkNull(exam_subject);
    }

    /**
     * This runs on every updateUI, so the scroll listener is replaced each time.
     */
    private void updateUpDownView() {
        up_down_view.parent_activity = parent_activity;
        up_down_view.updateUI();
        up_down_view.setOnMyListener(new UpDownView.onMyListener() {
            @Override
            public void onClickUpward() {
                clickUpward();
            }
            @Override
            public void onClickDownward() {
                clickDownward();
            }
            @Override
            public void onClickMoveToTop() {
                clickMoveToTop();
            }
            @Override
            public void onClickMoveToBottom() {
                clickMoveToBottom();
            }
        });
    }
    public void clickUpward() {
        SPViewUtil.scrollToUpward(rv);
    }
    public void clickDownward() {
        SPViewUtil.scrollToDownward(rv);
    }
    public void clickMoveToTop() {
        SPViewUtil.scrollToTop(rv);
    }
    public void clickMoveToBottom() {
        SPViewUtil.scrollToBottom(rv, (introduction_list == null ? 0 : introduction_list.size()) + 1);
    }

    public void onPause(){
        if(rvAdapter==null)return;
    }

    /**
     * Does nothing before the first updateUI. A null stored subject counts as unchanged. A changed
     * subject drops the shared word list and rebuilds; otherwise it only redraws so the adapter
     * shows the current word and index.
     */
    public void onResume(){
        if(rvAdapter==null)return;

        String old_exam_subject = SettingEntity.loadSettingItem(
                "chinese-english",
                "exam",
                "exam-subject");
        if (old_exam_subject != null && !old_exam_subject.equals(exam_subject)) {
            random_word_list = null;
            updateUI();
        } else {
            rvAdapter.notifyDataSetChanged();
        }

    }

    public void onDestroy(){
        // Stored in a static field so the next instance can scroll back to this row.
        first_visible_rv_item = SPViewUtil.firstVisibleItem(rv);
    }


    @Override
    public void onClick(View view) {}

}
