/*
 * Hosts a BookIndexHomeView for one book chapter and lets the user step to the previous or next
 * chapter. On the first refresh the chapter id, section key and object id are read from the
 * launching Intent and copied into the view, which is then told to update. The tool area's second
 * and fourth buttons change chapter_id through BookIndexLibrary and rerun the same refresh. The
 * back key, or the view reporting "event-page-back", finishes the activity with a change result.
 * Pause, resume and destroy are forwarded to the view, with resume forwarded only after a pause
 * has been seen.
 */
package com.zalrezo.langpool.ui.language.book;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.download.DownloadHomeActivity;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class BookIndexHomeActivity extends BaseActivity {

    public BookIndexHomeView book_index_home_view;
    private String chapter_id;
    private String sectionid_first;
    private String sectionkey_first;
    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;
    /**
     * Set in onPause and cleared in onResume, so the view's onResume runs only when returning from
     * a pause and not on the first resume.
     */
    private boolean is_open_new_activity = false;

    @Override
    public View initContentView() {
        View cv = View.inflate(this, R.layout.book_index_activity,null);
        return  cv;
    }

    /**
     * Views are looked up once, while book_index_home_view is still null. Every call after that
     * only refreshes data and the view.
     */
    @Override
    public void updateActivityUI() {
        try {
            if(book_index_home_view == null){
                initUI();
            }
            updateUI();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void initData() {

    }

    public void initUI() {

        book_index_home_view = (BookIndexHomeView) findViewById(R.id.book_index_home_view);
        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);

        SPViewUtil.configStatusBar(BookIndexHomeActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void updateUI() {
        try {

            updateData();
            updateBookIndexView();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateData() {
        paramInit();

    }

    /**
     * Intent extras are read only while chapter_id is null. After switchHandle assigns a new
     * chapter, updateUI keeps it instead of going back to the launch chapter. sectionid_first and
     * sectionkey_first keep their launch values through such switches.
     */
    private void paramInit() {

        if(chapter_id == null) {

            Intent intent = this.getIntent();
            chapter_id = intent.getStringExtra("chapter-id");
            sectionkey_first = intent.getStringExtra("sectionkey");
            sectionid_first = intent.getStringExtra("object-id");
        }
    }

    /**
     * All view fields and the click listener are assigned before the view's updateUI is called.
     * The listener is replaced on every refresh.
     */
    private void updateBookIndexView(){
        if(book_index_home_view == null){
            return;
        }
        book_index_home_view.setVisibility(View.VISIBLE);
        book_index_home_view.parent_activity = this;
        book_index_home_view.chapter_id = chapter_id;
        book_index_home_view.sectionid_first = sectionid_first;
        book_index_home_view.sectionkey_first = sectionkey_first;
        book_index_home_view.is_need_title = true;
        book_index_home_view.is_need_bottom = true;
        book_index_home_view.is_need_tool = true;
        book_index_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String sec_id, String sec_key, int tag) {
                clickItem(sec_id,sec_key,tag);
            }
        });

        book_index_home_view.updateUI();
    }

    /**
     * sec_id goes through checkNull before equals is called on it. Only "event-page-back" leads to
     * an action; any other id returns with nothing done.
     */
    public void clickItem(String sec_id,String sec_key,int tag){
        sec_id = SPStringUtil.checkNull(sec_id);

        if(SPStringUtil.isEmpty(sec_id)){
            return;
        }

        if(sec_id.equals("event-page-back")){
            handlePageBack();
            return;
        }

    }

    public void updateToolAreaView(){

        // Of the five flags, the second and fourth are true, which matches the two slots that get
        // prev and next labels below.
        tool_area_view.settingOfVisibility(false,true,false,true,false);

        rl_tool_area.setVisibility(View.VISIBLE);

        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {

            }

            @Override
            public void clickSecond() {
                prevHandle();
            }

            @Override
            public void clickForth() {
                nextHandle();
            }

            @Override
            public void clickFifth() {
                clickMore();
            }

            @Override
            public void clickThird() {

            }
        });
        tool_area_view.is_prev_and_next = true;
        tool_area_view.is_bk_transparent = false;
        tool_area_view.settingOfSourceType("section");
        tool_area_view.updateUI(BookIndexHomeActivity.this);
        // Label text is set after the tool area's updateUI call. Only the second and fourth slots
        // get text.
        tool_area_view.settingOfText("", "上一类", "", "下一类", "");
        tool_area_view.settingOfConfigIcon(false);
        tool_area_view.settingOfStopPlayIcon(false);
        tool_area_view.settingOfHintText("");

    }

    /**
     * "01" counts as the first chapter, so the check stops before any library lookup. An empty
     * result from prevChapter shows a failure toast instead of switching.
     */
    private void prevHandle(){

        chapter_id = SPStringUtil.checkNull(chapter_id);
        if(chapter_id.equals("01")){
            ToastUtil.show("\n已经是第一个了\n");
            return;
        }
        String key = BookIndexLibrary.prevChapter(chapter_id);
        if(SPStringUtil.isEmpty(key)){
            ToastUtil.show("\n切换未成功\n  ");
            return;
        }
        switchHandle(key);
    }

    private void nextHandle(){

        // The "01" check comes before the empty check. A "01" result is refused even though it is
        // a valid key.
        String key = BookIndexLibrary.nextChapter(chapter_id);
        key = SPStringUtil.checkNull(key);
        if(key.equals("01")){//前面按到了最后面
            ToastUtil.show("\n已经是最后一个了\n");
            return;
        }
        if(SPStringUtil.isEmpty(key)){
            ToastUtil.show("\n切换未成功\n  ");
            return;
        }
        switchHandle(key);
    }
    //前后都要进行切换处理
    private void switchHandle(String key){
        if(SPStringUtil.isEmpty(key)){
            ToastUtil.show("\n切换未成功\n");
            return;
        }

        // A non-null chapter_id keeps paramInit from reloading the Intent extras, so the refresh
        // below shows the new chapter.
        chapter_id = key;

        updateUI();
    }

    private void moveToHandle(String sec_id){

    }

    //点击区域
    private void clickTitle(){

    }
    //点击更多
    private void clickMore(){

    }
    //点击下载
    public void clickDownload(){

        //打开下载任务页面
        Intent intent = new Intent(MyApplication.getContext(),DownloadHomeActivity.class);
        // chapter_id is read when the button is clicked, so after prev or next this passes the
        // chapter that was switched to.
        intent.putExtra(DownloadHomeActivity.Param_Book_Chapter_ID,chapter_id);
        startActivity(intent);

    }

    /**
     * Shared by the back key and the view's page-back item. Both set K_SP_Result_Change with an
     * "event" extra of "event-change" before finishing.
     */
    private void handlePageBack(){

        try {

            Intent intent=new Intent();
            intent.putExtra("event", "event-change");
            this.setResult(Constants.K_SP_Result_Change, intent);
            this.finish();

        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true uses up the back key, so the default back handling never runs and the
        // activity always finishes through handlePageBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handlePageBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        try {
            int id = v.getId();
            switch (id) {
                case R.id.rl_finish://返回
                    // Finishes without calling setResult, unlike the back key path.
                    finish();
                    break;
                case R.id.rl_title:
                    clickTitle();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    @Override
    public void onPause() {
        if (book_index_home_view != null) {
            book_index_home_view.onPause();
        }
        // Marks that a pause happened, so the next onResume forwards to the view.
        is_open_new_activity = true;

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (is_open_new_activity) {

            is_open_new_activity = false;

            if (book_index_home_view != null) {
                book_index_home_view.onResume();
            }
        }

    }

    @Override
    public void onDestroy() {

        // The view is told before super.onDestroy runs.
        if (book_index_home_view != null) {
            book_index_home_view.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
