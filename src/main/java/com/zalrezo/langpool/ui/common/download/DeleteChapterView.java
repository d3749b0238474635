/*
 * Shows one row per chapter with how many example audio files it has and how many are already
 * stored locally, and lets the user delete one chapter's stored audio at a time. updateUI resets
 * state, loads the chapter list and starts a scan that works through the chapters one at a time.
 * For each chapter it loads the example map on a background thread, derives file names from the
 * map's keys, checks them on another thread, and records the counts on the UI thread before moving
 * to the next index. Deleting reuses the same map loading with is_analyze false.
 * chapter_seq_deleting marks the row being deleted, and the static is_close flag stops pending
 * scans.
 */
package com.zalrezo.langpool.ui.common.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ChapterBean;
import com.zalrezo.langpool.data.language.AudioFileEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.mine.StorageManagerActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: 单个删除章节的列表
 */
public class DeleteChapterView extends RelativeLayout implements View.OnClickListener{


    /**
     * Rows of the list; index positions (seq) are used throughout as keys into it, and each
     * ChapterBean's total_example and exist_example are written in place by the scan and by
     * deletion.
     */
    private List<ChapterBean> chapter_list;
    private RecyclerView rv_list;
    private DeleteChapterAdapter rvAdapter;
    private ImageView iv_tool;
    /**
     * Set only in triggerDelete; cleared to -1 by StopDelete and when deletion completes; the
     * adapter reads it through loadSeqOfDeleting.
     */
    private int chapter_seq_deleting;//正在删除的章节序。 -1表示啥也没删
    private long last_notify_timestamp;
    /**
     * Compared against the current timestamp in updateProgress to decide whether to refresh the
     * list; reset to 0 by updateData and by the OK button of the IO error dialog.
     */
    private long last_alart_timestamp;



    /**
     * Non-null selects the book source: chapter_list is loaded only when it is set, and each load
     * picks BookSectionEntity over IdiomEntity by testing it.
     */
    public String book_all;
    public String idiom_all;
    public Activity parent_activity;//父层Activity
    /**
     * Set true after any successful file deletion; onDestroy then reports a result to
     * parent_activity.
     */
    public boolean is_change;

    //常量
    public static boolean is_close;//activity.onPause() 使它为true, 代表要下载等所有方法内 “获取章节的预处理信息的方法” 要停止工作了。

    //路由器调用方用于接收处理结果
    private onMyListener listener;

    public DeleteChapterView(Context context) {
        super(context);
    }

    public DeleteChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteChapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public interface onMyListener{

    }

    //更新UI
    public void updateUI(){
        // The layout is inflated only once; later calls just reload data and refresh the existing
        // adapter.
        if(rv_list == null){
            initUI();
        }
        updateData();
        updateAdapter();
        // Starts the scan at index 0; each completed chapter triggers the next, so chapters are
        // analysed one at a time, in list order.
        preLoadAnalyze(0);

    }

    //刷新数据源
    public void updateData(){
        //所有变量清0
        is_close = false;
        is_change = false;
        chapter_seq_deleting = -1;
        last_notify_timestamp = 0;
        last_alart_timestamp = 0;

        //从表中加载数据
        if(book_all != null){
            // When book_all is null, chapter_list keeps its previous value (null on first use), so
            // preLoadAnalyze returns at once.
            chapter_list = BookIndexLibrary.loadChapterList("");
        }
    }

    //初始化UI
    private void initUI(){
        // Inflating with this view as root attaches view_rv_with_tool directly under this
        // RelativeLayout, so the findViewById calls below search its children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_rv_with_tool, this);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        iv_tool = findViewById(R.id.iv_tool);
        //设置监听器
        iv_tool.setOnClickListener(this);
    }

    //刷新adapter，并加载adapter
    private void updateAdapter(){
        // The adapter is created once. Later calls hand it the reloaded list and notify it, so the
        // listener below is registered exactly once.
        if(rvAdapter != null){
            rvAdapter.paramInit(chapter_list);
            rvAdapter.notifyDataSetChanged();
            return;
        }

        // parent_activity must already be set by the host before the first updateUI, because the
        // adapter, every dialog and every background load use it.
        rvAdapter = new DeleteChapterAdapter(parent_activity);
        rvAdapter.paramInit(chapter_list);
        rv_list.setAdapter(rvAdapter);

        //设置adapter监听器
        rvAdapter.setOnAdapterListener(new DeleteChapterAdapter.onAdapterListener() {
            // Gives the adapter the current chapter_seq_deleting, which is -1 when nothing is
            // being deleted.
            @Override
            public int loadSeqOfDeleting() {
                return chapter_seq_deleting;
            }

            @Override
            public void onClickDelete(int seq) {
                // Row delete taps go through clickDelete, which decides between stopping, warning
                // and asking for confirmation.
                clickDelete(seq);
            }
        });

        rvAdapter.notifyDataSetChanged();
    }

    /*
    * 开始预览数据，获取所有章节的预处理信息。
    * */
    public void preLoadAnalyze(int seq) {
        // With no chapters (an empty list, or none loaded for idioms) there is nothing to scan;
        // otherwise seq must be a valid index into chapter_list.
        if (chapter_list == null || chapter_list.isEmpty()) return;
        // Example: with three chapters, preLoadAnalyze(0) leads through handleAnalyzeComplete to
        // preLoadAnalyze(1) and then (2), and the chain stops when next_seq reaches 3.
        String chapter_id = chapter_list.get(seq).getId();
        if (book_all != null) {
            loadExampleOfBookChapter(chapter_id, seq, true);
        } else {
            loadExampleOfIdiomChapter(chapter_id, seq, true);
        }
    }

    //下载开关系宝典       分别加载 Section、chapter
    private void loadExampleOfBookChapter(String chapter_id, final int seq, final boolean is_analyze) {
        // The map loads off the UI thread; is_analyze is carried through to handleLoadComplete,
        // where true means count the local files and false means delete them.
        BookSectionEntity.loadExampleOfChapterByThread(parent_activity, "chinese-english", chapter_id, new BookSectionEntity.onLoadChapterCompleteListener() {
            @Override
            public void onComplete(Map<String, String> tempMap) {
                handleLoadComplete(tempMap, seq, is_analyze);
            }
        });
    }

    //下载生活口语       分别加载 Chapter
    private void loadExampleOfIdiomChapter(String chapter_id, final int seq, final boolean is_analyze){
        IdiomEntity.loadExampleOfChapterByThread(parent_activity, "chinese-english", chapter_id, new IdiomEntity.onLoadChapterCompleteListener() {
            @Override
            public void onComplete(Map<String, String> map) {
                handleLoadComplete(map, seq, is_analyze);
            }
        });
    }


    //加载完map，可能多次
    private void handleLoadComplete(Map<String, String>map, final int seq, final boolean is_analyze){
        // The map's entry count becomes the chapter's total_example, so a chapter whose map is
        // empty later makes triggerDelete show the nothing-to-delete dialog.
        int total = map.size();
        chapter_list.get(seq).total_example = total;
        if(is_analyze){
            triggerPreAnalyze(parent_activity, map, seq, new onPreAnalyzeListener() {
                @Override
                public void onAnalyzeComplete(List<String> exist_file_list, int seq) {
                    handleAnalyzeComplete(exist_file_list, seq);
                }
            });
        }else{
            startDelete(map, seq);
        }
    }


    // 生活口语、课程宝典--预处理某章节的语音数据。获取已下载的数量。
    public void triggerPreAnalyze(Activity activity, final Map<String, String> map, final int preload_seq, final onPreAnalyzeListener listener) {
        // The flag is static, so clearing it here re-arms scanning even after an earlier onPause;
        // onPause sets it again to stop this thread.
        is_close = false;
        new Thread() {
            @Override
            public void run() {
                List<String> exist_list = null;
                try {
                    // preAnalyzeData returns null when is_close turns true mid-scan; that case is
                    // caught by the is_close check below before any callback.
                    exist_list = preAnalyzeData(map);
                } catch (Exception ignored) {
                    LogUtil.printError("Error DownloadHomeView triggerPreAnalyze", ignored);
                }
                if (is_close) {
                    //用户已关闭
                    return;
                }else{
                    final List<String> existList = exist_list;
                    // The result goes to the UI thread because the listener writes chapter_list
                    // and refreshes the adapter; is_close is checked again there, since the view
                    // may have paused while the Runnable waited.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!is_close && listener != null) {
                                    listener.onAnalyzeComplete(existList, preload_seq);
                                }
                            } catch (Exception e) {
                                LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
                            }

                        }
                    });
                }
            }
        }.start();
    }

    //预处理
    //根据既定规则，生成音频文件名，返回本地已存在的文件名list。
    private static List<String> preAnalyzeData(Map<String, String> map) {
        // Works in two passes. First each map key is turned into an mp3 file name by
        // SPLanguageUtil's rules, then each name is checked with AudioFileEntity.isAudioFileExist.
        // Returns the names that exist, or null as soon as is_close is seen.
        List<String> fileList = new ArrayList<>();
        for (String key : map.keySet()) {
            //规则,content音频文件名
            String fileName = SPLanguageUtil.nameOfAudioFile("" + SPLanguageUtil.partAOfText(key).trim()) + ".mp3";
            fileList.add(fileName);
            if (is_close) {
                return null;
            }
        }

        List<String> existList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            String fileName = fileList.get(i);
            if (AudioFileEntity.isAudioFileExist(fileName)) {
                existList.add(fileName);
            }
            if (is_close) {
                return null;
            }
        }
        return existList;
    }

    //数据预处理完回调
    public void handleAnalyzeComplete(List<String> exist_file_list, int complete_seq) {
        //记录本章节已存在的本地文件数
        int total = exist_file_list.size();
        // Its size is the number of this chapter's files already on disk, which the adapter shows
        // after the refresh below.
        chapter_list.get(complete_seq).exist_example = total;
        rvAdapter.notifyDataSetChanged();

        //处理下一组数据
        int next_seq = complete_seq + 1;
        // Stops after the last index, so the chain ends without starting another load.
        if(next_seq >= chapter_list.size()){
            //已处理完所有项
            return;
        }
        preLoadAnalyze(next_seq);
    }



    private void clickDelete(int seq){
        //弹层提示。  "确定要删除吗，弹层点确定后，再进行删除"
        //如果删除过之前删除正在删除章节。弹层提示。"之前的删除即将终止，删除章节可能需要较长时间，是否继续？"
        if(chapter_seq_deleting != -1){
            // Three cases: another chapter is being deleted (warn and do nothing), the tapped
            // chapter is being deleted (stop it), or nothing is running (ask for confirmation).
            if(chapter_seq_deleting != seq){
                //1 先提示再停止
                alertFirstStopDelete();
            }else{
                //2 停止当前章节
                StopDelete();
            }

        }else{
            //3 删除本章节
            alertIsStartDelete(seq);
        }
    }

    /**
     * Description: 正式删除某章节
     * @param seq 当前正在操作的章节序
     */
    private void triggerDelete(int seq){
        // total_example comes from the scan; a chapter with an empty example map is rejected here
        // before any deletion starts.
        if(chapter_list.get(seq).total_example == 0){
            alertDeleteNothing();
            return;
        }
        // Marked before the asynchronous load, so a second tap on this row stops the deletion and
        // a tap on another row is refused.
        chapter_seq_deleting = seq;
        String chapter_id = chapter_list.get(chapter_seq_deleting).getId();
        if (book_all != null) {
            loadExampleOfBookChapter(chapter_id, seq, false);
        } else {
            loadExampleOfIdiomChapter(chapter_id, seq, false);
        }
    }

    //执行删除
    private void startDelete(Map<String, String>map, final int seq){
        // On each onSuccess this chapter's count drops and the list may refresh, and onComplete
        // ends the run; onFailure has an empty body.
        AudioFileEntity.deleteFileByMap(parent_activity, map, new AudioFileEntity.DeleteHandler() {
            @Override
            public void onSuccess() {
                is_change = true;
                ChapterBean bean = chapter_list.get(seq);
                // Guarded so exist_example never goes below 0, for example when more files are
                // deleted than the scan counted.
                if(bean.exist_example>0){
                    bean.exist_example -= 1;
                }
                updateProgress();
            }

            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onComplete() {
                updateProgressWhenComplete();
            }
        });
    }


    //(满足时间间隔时)刷新删除进度
    private void updateProgress() {
        long current_timestamp = MyUtil.currentTimeStamp();
        // Refreshes only when the current timestamp exceeds last_alart_timestamp by more than
        // 1000.
        if(current_timestamp - last_alart_timestamp > 1000){
            rvAdapter.notifyDataSetChanged();
        }
    }
    //删除完成时刷新进度
    private void updateProgressWhenComplete() {
        // Clearing the marker first means the refresh below shows no row as deleting and new
        // deletions are allowed again.
        chapter_seq_deleting = -1;
        rvAdapter.notifyDataSetChanged();
        //触发弹窗
        alertWhenComplete();
    }

    //弹层提示，已处理完毕
    private void alertWhenComplete(){
        List<String> list = new ArrayList<>();
        list.add(SPViewUtil.Alert_Image_Type_Happy);
        list.add("报告！已处理完毕！");
        list.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, list, new SPViewUtil.onMyAlertDialogListener(){

            @Override
            public void onClickOK() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Description: 点击存储管理器
     */
    private void clickTool(){
        // Opening storage management is refused while a chapter is being deleted.
        if(chapter_seq_deleting != -1){
            alertFirstStopDelete();
        }else{
            Intent intent = new Intent(MyApplication.getContext(), StorageManagerActivity.class);
            parent_activity.startActivity(intent);
        }
    }



    //弹层提示。"是否要删除缓存？"
    private void alertIsStartDelete(final int seq){
        List<String> list = new ArrayList<>();
        list.add(SPViewUtil.Alert_Image_Type_Mad);
        list.add("删除后，没有WiFi时将需要用流量下载；同时语音数据是通用的，会影响到开关宝典、生活口语、考试词汇的相关部分。\n真的要删除吗?");
        list.add("不删了");
        list.add("继续删除");

        // In this dialog onClickCancel, not onClickOK, starts the deletion; onClickOK does
        // nothing.
        SPViewUtil.showMyAlertDialog(parent_activity, list, new SPViewUtil.onMyAlertDialogListener(){

            @Override
            public void onClickCancel() {
                triggerDelete(seq);
            }

            @Override
            public void onClickOK() {

            }
        });

    }

    //弹层提示。   "经检查，目前我们没有可删除的。"
    private void alertDeleteNothing(){
        List<String> list = new ArrayList<>();
        list.add(SPViewUtil.Alert_Image_Type_Happy);
        list.add("报告！经检查，目前我们没有可删除的。");
        list.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, list, new SPViewUtil.onMyAlertDialogListener(){

            @Override
            public void onClickOK() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    //弹层提示。 "经检查，我们或服务器的数据出现异常，无法下载！"
    private void alertIOException(){
        List<String> list = new ArrayList<>();
        list.add(SPViewUtil.Alert_Image_Type_Mad);
        list.add("报告！经检查，我们或服务器的数据出现异常，无法下载！");
        list.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, list, new SPViewUtil.onMyAlertDialogListener(){

            @Override
            public void onClickOK() {
                // Resetting to 0 makes updateProgress compare against 0 again.
                last_alart_timestamp = 0;
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    //弹层提示。"目前正在删除语音数据，查看此功能需要先停止删除"
    private void alertFirstStopDelete(){
        List<String> list = new ArrayList<>();
        list.add(SPViewUtil.Alert_Image_Type_Happy);
        list.add("目前正在删除语音数据，查看此功能需要先停止删除。");
        list.add("知道了");
        SPViewUtil.showMyAlertDialog(parent_activity, list, new SPViewUtil.onMyAlertDialogListener(){

            @Override
            public void onClickOK() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    //终止删除
    public void StopDelete(){
        // Stopping is signalled through static is_stop flags on the three entity classes, which
        // are shared by every user of those classes and not only by this chapter's work.
        AudioFileEntity.is_stop = true;
        BookSectionEntity.is_stop = true;
        IdiomEntity.is_stop = true;
        chapter_seq_deleting = -1;
        rvAdapter.notifyDataSetChanged();

    }

    public void onClick(View view) {
        try{

            if(view.getId() == R.id.iv_tool){
                clickTool();
            }

        }catch(Exception e){
            LogUtil.printError("Error DownloadHomeView onClick: " + e);
        }
    }

    public interface onPreAnalyzeListener{
        void onAnalyzeComplete(List<String> exist_file_list, int complete_seq);
    }

    //生命周期回调
    public void onResume(){
    }

    public void onPause(){
        // Pausing stops both the scan, through is_close, and any deletion; onResume does not
        // restart the scan, only a later updateUI does.
        is_close = true;
        StopDelete();
    }
    public void onDestroy(){
        is_close = true;
        StopDelete();

        //仅全部下载有data返回
        if(is_change){
            // Result code Param_Result_Code_1 with info "Y" reports that files were deleted;
            // DownloadHomeActivity re-runs its preload when it receives this code.
            Intent intent = new Intent();
            intent.putExtra(DownloadHomeActivity.Param_Info, "Y");
            parent_activity.setResult(DownloadHomeActivity.Param_Result_Code_1, intent);
        }
    }

    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }
}
