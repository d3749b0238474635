/*
 * Shows three tappable text items, each of which opens its own activity through the host activity.
 * The layout is not inflated in the constructors: updateUI inflates it the first time it is called
 * and wires this view as the click listener for all three items. onClick then maps the clicked id
 * to one of the launch helpers. parent_activity must be set before the first click, because every
 * launch goes through it.
 */
package com.zalrezo.langpool.ui.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.book.BookChapterActivity;
import com.zalrezo.langpool.ui.language.exam.old.ExamIndexBookActivity;
import com.zalrezo.langpool.ui.language.oral.old.OralCategoryActivity;
import com.zalrezo.langpool.utils.LogUtil;

public class LanguageMiniHomeView extends RelativeLayout implements View.OnClickListener {
    TextView tv_book;
    TextView tv_oral;
    TextView tv_exam_word;
    /**
     * The owner must assign this before any click; if it is null, the launch throws inside
     * onClick, and that error is only logged.
     */
    public Activity parent_activity;

    public LanguageMiniHomeView(Context context) {
        super(context);
    }

    public LanguageMiniHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageMiniHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * tv_book doubles as the "already inflated" flag, so only the first call inflates and wires
     * the items, and later calls do nothing.
     */
    public void updateUI(){
        if (null == tv_book) {
            initUI();
        }
    }

    public void initUI() {
        // With this as root, the layout's children are attached to this RelativeLayout, so the
        // findViewById lookups below search the new children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.language_mini_home_view, this);

        tv_book = (TextView) findViewById(R.id.tv_book);
        tv_oral = (TextView) findViewById(R.id.tv_oral);
        tv_exam_word = (TextView) findViewById(R.id.tv_exam_word);

        tv_book.setOnClickListener(this);
        tv_oral.setOnClickListener(this);
        tv_exam_word.setOnClickListener(this);
    }

    private void clickBook() {
        // The Intent only names the target class and carries no extras; the activity is started
        // from parent_activity.
        Intent intent = new Intent(MyApplication.getContext(), BookChapterActivity.class);
        parent_activity.startActivity(intent);
    }
    private void clickOral() {
        Intent intent = new Intent(MyApplication.getContext(), OralCategoryActivity.class);
        parent_activity.startActivity(intent);
    }
    private void clickExamWord() {
        Intent intent = new Intent(MyApplication.getContext(), ExamIndexBookActivity.class);
        parent_activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Any exception from a launch, such as a null parent_activity, is logged instead of
        // propagating.
        try {
            // A view with any other id falls through the switch and nothing happens.
            switch (v.getId()){
                case R.id.tv_book:
                    clickBook();
                    break;
                case R.id.tv_oral:
                    clickOral();
                    break;
                case R.id.tv_exam_word:
                    clickExamWord();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError("Error MaterialProfileActivity updateToolAreaView: " + e);
        }
    }

    /**
     * These lifecycle hooks have empty bodies, so calling them has no effect.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
