/*
 * A RelativeLayout exam home screen that loads its data on a background thread and then builds a
 * RecyclerView and an up/down scroll control on the UI thread. The data is the exam subject
 * setting, a static random word list, and a lazily loaded list of introduction outline beans. The
 * adapter fetches the title, the current word, the row count and each row's bean through listener
 * callbacks. Those callbacks reload the introduction list when onPause has cleared it. Row clicks
 * are dispatched on the bean's type, either to dedicated learning screens or to an outline screen
 * opened over all ids. The onMyListener callback is fired whenever the adapter requests the title
 * or an introduction row.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamRandomEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamHomeViewWithAdapter extends RelativeLayout implements View.OnClickListener{

    public Activity parent_activity;

    private RecyclerView rv;
    private ProgressBar pb_loading;
    private ExamHomeAdapter rvAdapter;
    private UpDownView up_down_view;

    /**
     * Null means not loaded yet; onPause sets it to null so the next access reloads it.
     */
    private List<OutlineBean> introduction_list;

    private String exam_subject;
    /**
     * Static and shared by instances; it is written on the background thread and read by the
     * adapter callbacks on the UI thread.
     */
    private static List<String> random_word_list;
    public static int seq_selected;
    private String random_word;

    private static int first_visible_rv_item = -1;

    public ExamHomeViewWithAdapter(Context context) {
        super(context);
    }
    public ExamHomeViewWithAdapter(Context context, AttributeSet attr) {
        super(context, attr);
    }
    public ExamHomeViewWithAdapter(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * This returns before the data is loaded; the adapter and scroll control are built later by
     * startUpdateUI on the UI thread.
     */
    public void updateUI() {
        if (rv == null) {initUI();}
        updateData();
    }
    /**
     * It touches views, so it must run on the UI thread after handleUpdateData.
     */
    public void startUpdateUI(){
        updateAdapter();
        updateUpDownView();
    }

    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    // Loads data on a background thread, then builds the list on the UI thread
    private void updateData()
    {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try{
                    handleUpdateData();
                }catch(Exception e) {
                    LogUtil.printError("Error ExamHomeView updateData", e);
                }
                // This is posted even when loading threw, so the adapter is still built with
                // whatever data did load. parent_activity must be non-null or the thread fails
                // here.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startUpdateUI();
                            LogUtil.printDebug("ExamHomeView startUpdateUI end");
                        } catch (Exception e) {
                            LogUtil.printError("Error ExamHomeView updateData" +
                                    " runOnUiThread: " + e);
                        }
                    }
                });
            }
        };
        thread.start();
    }
    private void handleUpdateData() {
        loadUserSetting();
        if (random_word_list == null) {
            ExamRandomEntity entity = new ExamRandomEntity();
            entity.paramInit("chinese-english", exam_subject, "all");
            random_word_list = entity.loadData();
            seq_selected = 0;
        }
        loadProfileList();
    }
    /**
     * The first non-null result is cached and returned on later calls; a null result is fetched
     * again on the next call.
     */
    private List<OutlineBean> loadProfileList() {
        if (introduction_list == null) {
            introduction_list =
                    MaterialEntity.loadMaterialProfileList(
                            "chinese-english",
                            "introduction",
                            "expression");
        }
        return introduction_list;
    }


    /**
     * get throws when position is outside the list; a null entry comes back as null.
     */
    public OutlineBean loadOutlineBeanOfIntroduction(int position) {
        if (introduction_list == null) {
            loadProfileList();
        }
        if (introduction_list == null) return null;
        OutlineBean old_outline_bean = introduction_list.get(position);
        if (old_outline_bean == null) return null;
        return old_outline_bean;
    }

    private void updateAdapter()
    {
        // The adapter pulls its data through the callbacks, so a redraw is enough when it already
        // exists.
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter = new ExamHomeAdapter();
        rvAdapter.activity = parent_activity;
        rvAdapter.paramInit();
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new ExamHomeAdapter.onAdapterListener() {
            @Override
            public String loadExamSubjectName() {
                String result;
                if (random_word_list != null && random_word_list.size() > 0) {
                    // Example: 3500 words give the word count, then 个, then the subject's Chinese
                    // name, then 考试词汇.
                    result = random_word_list.size() + "个" +
                            SPLanguageUtil.ChineseNameOfExamSubject(exam_subject) +
                            "考试词汇";
                } else {
                    result = SPLanguageUtil.ChineseNameOfExamSubject(exam_subject);
                }

                // Fires on every title request, so the listener can be called many times per load.
                if (listener != null) {
                    listener.onLoadComplete();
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
            public void onClickNavigation() {
                clickNavigation();
            }
            @Override
            public void onChangeAnotherWord() {
                seq_selected++;
                // Also resets to 0 when the word list is not loaded.
                if (random_word_list == null
                        || seq_selected < 0 || seq_selected > random_word_list.size() - 1) {
                    seq_selected = 0;
                }
                rvAdapter.notifyDataSetChanged();
            }



            @Override
            public List<OutlineBean> onLoadProfileList() {
                return loadProfileList();
            }

            @Override
            public int onLoadCount() {
                // If onPause cleared the list, asking for the count reloads it.
                List<OutlineBean> list = loadProfileList();
                return list == null ? 0 : list.size();
            }
            @Override
            public OutlineBean onLoadOutlineBeanOfIntroduction(int position) {
                if (listener != null) {
                    listener.onLoadComplete();
                }
                return loadOutlineBeanOfIntroduction(position);
            }

            @Override
            public void onClickIntroduction(OutlineBean bean, int position) {
                clickIntroduction(bean, position);
            }
            @Override
            public void onClickMiddleByVideoBar(OutlineBean bean, int position) {
                clickIntroduction(bean, position);
            }
            @Override
            public void onClickAreaByVideoBar(OutlineBean bean, int position) {
                clickIntroduction(bean, position);
            }
            // The second and fourth video-bar actions are accepted but do nothing.
            @Override
            public void onClickSecondByVideoBar(OutlineBean bean, int position) {

            }
            @Override
            public void onClickFourthByVideoBar(OutlineBean bean, int position) {

            }


            @Override
            public String loadDonePercentage() {
                return "";
            }
        });

        // Scroll restore runs only when the adapter is first created; the bound allows one row
        // beyond the introduction list.
        int row_count;
        if (introduction_list == null) {
            row_count = 0;
        } else {
            row_count = introduction_list.size();
        }

        //让RecyclerView显示keep的item
        if(first_visible_rv_item >= 0 && first_visible_rv_item < row_count+1){
            rv.scrollToPosition(first_visible_rv_item);
        }
    }
    /**
     * bean must be non-null because its type is read first. The four known types open dedicated
     * screens, and any other type opens the expression outline.
     */
    private void clickIntroduction(OutlineBean bean, int position) {
        String type = SPStringUtil.checkNull(bean.getType());
        if (type.equals("learnbyteaching")) {
            ExamWordNavigationView.clickLearnByTeaching(parent_activity);
        } else if (type.equals("learnbyfun")) {
            ExamWordNavigationView.clickLearnByFun(parent_activity);
        } else if (type.equals("learnbyclip")) {
            ExamWordNavigationView.clickLearnByClipOld(parent_activity);
        } else if (type.equals("learnbyimage")) {
            ExamWordNavigationView.clickLearnByImage(parent_activity);
        } else {
            openExpressionHome(bean, position);
        }
    }
    /**
     * Opens the outline over every id in the list, starting at the clicked entry; if that entry
     * has no id, pos is -1 and class_id stays empty.
     */
    private void openExpressionHome(OutlineBean bean, int position) {
        if (bean == null) {
            ToastUtil.show("打开新的界面未成功");
            return;
        }

        List<String> id_list = new ArrayList<>();
        int pos = loadExpressionList(id_list, position);
        String class_id = "";
        if (pos >= 0 && pos < id_list.size()) {
            class_id = id_list.get(pos);
        }
        SPViewUtil.openExpressionOutline(parent_activity,
                id_list, pos,
                class_id,
                null,
                null,
                false,
                true);
    }
    /**
     * Fills id_list with the non-empty ids in list order and returns the index in id_list of the id
     * of the entry at position. It returns -1 when the list is empty or when that entry is null or has no
     * id. Example: 5 entries that all have ids, position 2, gives 5 ids and returns 2.
     */
    public int loadExpressionList(List<String> id_list, int position) {
        if (introduction_list == null) {
            loadProfileList();
        }
        if (introduction_list == null || introduction_list.size() == 0) return -1;
        int pos = -1;

        for (int ii = 0; ii < introduction_list.size(); ii++) {
            OutlineBean profile_bean = introduction_list.get(ii);
            if (profile_bean == null) continue;
            String class_id = profile_bean.getId();
            if (SPStringUtil.isEmpty(class_id)) continue;
            id_list.add(class_id);
            // Skipped entries shift later indexes down: for entries [A, null, C] and position 2,
            // id_list is [A, C] and pos is 1.
            if (ii == position) {
                pos = id_list.size() - 1;
            }
        }
        return pos;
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
     * The cast requires the loaded word list to be an ArrayList; random_word is whatever
     * myLoadWord last set.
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

    private void clickNavigation() {
        Intent intent = new Intent(MyApplication.getContext(),
                ExamWordNavigationActivity.class);
        intent.putExtra(ExamWordRandomActivity.Param_Exam_Subject, exam_subject);
        parent_activity.startActivity(intent);
    }

    private void loadUserSetting() {
        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        exam_subject = SPStringUtil.checkNull(exam_subject);
    }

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
        // Does nothing while the introduction list is cleared; the count allows one row beyond the
        // list.
        if (introduction_list == null) return;
        SPViewUtil.scrollToBottom(rv, introduction_list.size() + 1);
    }

    public void stopWebView(){
        if(rvAdapter!=null)this.rvAdapter.stopWebView();
    }
    /**
     * Clearing the list forces a fresh load on the next access. Web views are stopped only when
     * the setting asks for it.
     */
    public void onPause(){
        introduction_list = null;

        boolean flag = SettingEntity.isNeedStopWebViewWhenPause();
        if(flag) this.stopWebView();
    }

    /**
     * A changed stored subject drops the word list and reruns the whole background load. Otherwise
     * it reloads the list cleared by onPause on the calling thread, without redrawing.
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
            if (introduction_list == null) {
                loadProfileList();
            }
        }
    }

    public void onDestroy(){
        // Saves the scroll row before stopping the adapter's web views.
        first_visible_rv_item = SPViewUtil.firstVisibleItem(rv);
        stopWebView();
    }


    @Override
    public void onClick(View view) {}

    //当adapter加载完成后，再加载view
    private onMyListener listener;
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
    public interface onMyListener {
        void onLoadComplete();
    }

}
