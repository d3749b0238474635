/*
 * Puts the exam setting content in a RecyclerView backed by a one-row BookExamSettingAdapter.
 * updateUI inflates the layout on first use, reads the stored exam subject, and then either
 * creates the adapter or asks it to rebind. An inner adapter listener forwards every click and
 * query to onMyListener, supplying "" when no listener is set, and closes the popup after either
 * only-switch choice.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class BookExamSettingViewWithRV extends RelativeLayout implements View.OnClickListener{

    public Activity parent_activity;
    public onMyListener listener;
    public interface onMyListener{
        void onClickExamSubject(String exam_subject);
        void onClickOnlyYes();
        void onClickOnlyNo();
        void onClickExamClose();

        String loadExamSubjectSetting();
        String loadExamSubjectCaption(int seq);
    }

    private RelativeLayout rl_bk;
    public RecyclerView rv;

    private BookExamSettingAdapter rvAdapter;

    private String exam_subject;

    public BookExamSettingViewWithRV(Context context) {
        super(context);
    }

    public BookExamSettingViewWithRV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookExamSettingViewWithRV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * rv doubles as the inflated flag, so the layout is inflated and click listeners are attached
     * once; later calls only reload and rebind.
     */
    public void updateUI(){
        if (rv == null){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.book_exam_setting_view, this);
            rv = (RecyclerView) findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
            rv.setOnClickListener(this);
            rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
            rl_bk.setOnClickListener(this);
        }
        loadSetting();
        updateAdapter();
    }

    private void updateAdapter(){
        // Once created, the adapter is kept and only told to rebind, which makes it query the
        // listener again for the subject and captions.
        if (rvAdapter != null){
            rvAdapter.notifyDataSetChanged();
            return;
        }
        rvAdapter = new BookExamSettingAdapter(parent_activity);
        rvAdapter.paramInit();
        rv.setAdapter(rvAdapter);
        // Until this runs, the adapter has no listener and would bind with an empty subject and
        // empty captions.
        rvAdapter.setOnAdapterListener(new BookExamSettingAdapter.onAdapterListener() {
            @Override
            public void onClickExamSubject(String exam_subject) {
                if (listener != null){
                    listener.onClickExamSubject(exam_subject);
                }
            }

            // After the choice is reported, the popup is closed; what closing means is left to the
            // host's onClickExamClose.
            @Override
            public void onClickOnlyYes() {
                if (listener != null){
                    listener.onClickOnlyYes();
                }
                clickClose();
            }

            @Override
            public void onClickOnlyNo() {
                if (listener != null){
                    listener.onClickOnlyNo();
                }
                clickClose();
            }

            @Override
            public void onClickClose() {
                clickClose();
            }

            @Override
            public String loadExamSubjectSetting() {
                if (listener != null){
                    return listener.loadExamSubjectSetting();
                }
                return "";
            }

            @Override
            public String loadExamSubjectCaption(int seq) {
                if (listener != null){
                    return listener.loadExamSubjectCaption(seq);
                }
                return "";
            }
        });
    }

    /**
     * Keeps the subject in a field; the adapter reads its selection through the listener instead.
     */
    private void loadSetting(){
        exam_subject = SettingEntity.loadSettingItem(
                "chinese-english", "book", "exam-subject");
    }

    public void clickClose(){
        if (listener != null){
            listener.onClickExamClose();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the RecyclerView's id triggers a close; clicks from any other view passed here
            // are ignored.
            if (v.getId() == R.id.rv) {
                clickClose();
            }
        }catch (Exception e){
            LogUtil.printError("BookExamSettingView onClick error", e);
        }
    }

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
