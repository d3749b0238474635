/*
 * Shows a DeleteChapterView in a generic one-view layout and feeds it the book and idiom type
 * extras from the launching Intent. The first call to updateActivityUI finds the views and wires
 * clicks. Every call then re-reads the extras, gives them to the view, refreshes it and sets the
 * title. Lifecycle callbacks are passed on to the view, and the screen is kept on from resume
 * until destroy. A child result with code 100 makes the view rerun its pre-analysis from index 0.
 */
package com.zalrezo.langpool.ui.common.download;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class DeleteChapterActivity extends BaseActivity {

    public static String Param_Book_Type=   "book_type";
    public static String Param_Idiom_Type=   "idiom_type";
    public static String Param_Info= "info";

    /**
     * Result code from a child activity that triggers a new pre-analysis in the view; any other
     * result code is ignored.
     */
    public static int Param_Result_Code_1= 100;

    private DeleteChapterView delete_chapter_view;

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;
    private ImageView iv_image_bk;
    private View v_bk;
    public String book_type;
    public String idiom_type;

    @Override
    public View initContentView() {
        return  View.inflate(this, R.layout.activity_with_one_view, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {

        // delete_chapter_view stays null until the first call, so view lookup and listener wiring
        // happen once and later calls go straight to updateUI.
        if ( delete_chapter_view == null){
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            // bringToFront draws the title bar above its sibling views in the shared layout.
            rl_title.bringToFront();
            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            v_bk = (View) $(R.id.v_bk);
            v_bk.setVisibility(View.GONE);

            delete_chapter_view = (DeleteChapterView) $(R.id.delete_chapter_view);
            delete_chapter_view.setVisibility(View.VISIBLE);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }

        updateUI();
    }

    private void updateUI() {

        // The order matters: the extras must be read before they are handed to the view and before
        // the title checks book_type. An exception is printed and swallowed, so a failure can
        // leave the screen partly updated.
        try {
            updateData();
            updateDeleteChapterView();
            updateTitle();

        }catch (Exception e){e.printStackTrace();}
    }

    public void updateData() {
        Intent intent= getIntent();
        book_type= intent.getStringExtra(Param_Book_Type);
        idiom_type= intent.getStringExtra(Param_Idiom_Type);
    }

    private void updateTitle() {
        // The title depends only on whether the book_type extra was present; idiom_type is not
        // checked here.
        if ( book_type != null){
            tv_title.setText("开关宝典所有分类的下载情况");
        }else{
            tv_title.setText("生活口语所有分类的下载情况");
        }
    }

    private void updateDeleteChapterView() {
        // The fields are set directly before updateUI so the view refreshes with the current
        // extras.
        delete_chapter_view.parent_activity= this;
        delete_chapter_view.book_all= book_type;
        delete_chapter_view.idiom_all= idiom_type;
        delete_chapter_view.updateUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( resultCode == Param_Result_Code_1){
            handleActivityResult(data);
        }
    }

    private void handleActivityResult(Intent data) {

        // The view reruns its pre-analysis from index 0; the returned Intent's contents are not
        // read.
        delete_chapter_view.preLoadAnalyze( 0);
    }

    @Override
    public void onClick(View v){
        if ( v.getId() == R.id.rl_finish){
            finish();
        }
    }

    @Override
    public void onPause(){
        // The null check covers lifecycle calls that arrive before updateActivityUI has found the
        // view.
        if ( delete_chapter_view != null){
            delete_chapter_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The flag is added on every resume and cleared only in onDestroy, so it stays set while
        // the activity is paused.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if ( delete_chapter_view != null){
            delete_chapter_view.onResume();
        }
    }

    @Override
    public void onDestroy(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if ( delete_chapter_view != null){
            delete_chapter_view.onDestroy();
        }
        super.onDestroy();
    }
}
