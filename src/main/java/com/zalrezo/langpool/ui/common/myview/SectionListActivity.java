/*
 * Lists the sections of one chapter and reacts when one is picked. It reads the mode, the selected
 * section id and the chapter id from the launching Intent, passes the ids to a SectionListView,
 * and sets the chapter caption as the title. In exam-book mode the picked id goes back to the
 * caller through setResult and the screen closes. In any other mode the id is saved as the last
 * book section setting and the section's home screen opens. updateActivityUI looks up the views
 * once, then runs updateData, showSectionListView and updateTitle in that order, because the list
 * view needs the ids loaded first.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.exam.old.ExamWordBookActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class SectionListActivity extends BaseActivity {
    /**
     * Intent extra keys that callers use to put values before starting this activity.
     */
    public static String Param_Section_ID_Selected = "section_id_selected";
    public static String Param_Chapter_ID = "chapter_id";
    public static String Param_Section_Contain_List = "list";
    public static String Param_Mode = "mode";
    /**
     * Not a key: this is the value compared against the Param_Mode extra.
     */
    public static String Param_Exam_Book_Mode = "book_mode";

    private ImageView iv_image_bk;

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;
    private RelativeLayout rl_close;
    private SectionListView section_list_view;

    private String section_id_selected;
    private String chapter_id;
    private String chapter_caption;
    private List<String> section_contain_list;
    private String mode_selected;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.section_list_activity,null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // section_list_view acts as a first-run flag, so view lookup and click wiring happen once
        // even if updateActivityUI runs again.
        if(section_list_view == null){
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            // Raises the title bar above its siblings in the parent so the list cannot cover it.
            rl_title.bringToFront();
            rl_finish = (RelativeLayout)$(R.id.rl_finish);
            rl_close = (RelativeLayout)$(R.id.rl_close);

            iv_image_bk = (ImageView)$(R.id.iv_image_bk);

            section_list_view = (SectionListView) findViewById(R.id.section_list_view);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
            rl_close.setOnClickListener(this);
        }

        updateUI();
    }
    private void updateUI(){
        // Any exception during loading or binding is printed and swallowed instead of crashing the
        // screen.
        try{
            updateData();
            showSectionListView();
            updateTitle();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void updateData(){
        Intent intent = getIntent();
        // Concatenating with "" turns a missing extra into the text "null" instead of a null
        // reference. Later equals calls on mode_selected therefore cannot throw, and a missing
        // mode never matches Param_Exam_Book_Mode.
        mode_selected = ""+intent.getStringExtra(Param_Mode);
        section_id_selected = ""+intent.getStringExtra(Param_Section_ID_Selected);
        chapter_id = intent.getStringExtra(Param_Chapter_ID);
        chapter_caption = BookIndexLibrary.captionOfChapter(chapter_id);

        section_contain_list = intent.getStringArrayListExtra(Param_Section_Contain_List);

        // An absent or empty chapter id falls back to "01" for the list view.
        if(chapter_id==null || chapter_id.length()==0){
            chapter_id = "01";
        }
    }
    private void updateTitle(){
        tv_title.setText(chapter_caption);
    }

    private void showSectionListView(){
        // These fields are set before updateUI because SectionListView reads them while it builds
        // its list.
        section_list_view.parent_activity = this;
        section_list_view.chapter_id = chapter_id;
        section_list_view.section_id_selected = section_id_selected;
        section_list_view.updateUI();
        // 节名的列表视图的点击事件
        section_list_view.setOnMyListener(new SectionListView.onMyListener() {
            @Override
            public void onItemClick(String sectionID) {
                clickSection(sectionID);
            }
        });
    }
    private void clickSection(String sectionID){
        // A null id shows a toast and opens nothing.
        if(sectionID==null){
            ToastUtil.show("未打开成功");
            return ;
        }

        if(mode_selected.equals(Param_Exam_Book_Mode)){
            Intent intent = new Intent();
            intent.putExtra(ExamWordBookActivity.Param_Result_SectionID,sectionID);
            // Uses ExamWordBookActivity's result code so that screen can recognise the reply and
            // read the id stored under Param_Result_SectionID.
            setResult(ExamWordBookActivity.Param_Result_Code_1,intent);
            finish();
        }else{
            // 保存选到的节点ID值
            SettingEntity.saveSettingItem("chinese-english", "ui", "book_section_last", sectionID);
            // 打开节的Activity
            SPViewUtil.openSectionHomeActivity(this,"",sectionID,"","","");
        }
    }

    @Override
    public void onClick(View view) {
        // Both close controls simply finish the activity; other registered views fall through to
        // default.
        switch (view.getId()){
            case R.id.rl_close:
            case R.id.rl_finish:
                finish();
                break;
            default:break;
        }

    }
    @Override
    public void onPause() {
        // Clearing the reference here makes onResume look the view up again and reload the
        // background each time the screen returns to the front.
        iv_image_bk = null;
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Looks the view up again if onPause cleared it or it has not been fetched yet.
        if (iv_image_bk == null) {
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        }
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_sand_shell, iv_image_bk);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
