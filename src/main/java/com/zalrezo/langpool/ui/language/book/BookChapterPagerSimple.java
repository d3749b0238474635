/*
 * Hosts a BookChapterViewSimple inside a pager page. The pager layout is inflated, and the chapter
 * view is created on the first update and added to rl_page_container. After that, lifecycle calls
 * and commands such as goTop, clickEdit and checkSetting are passed on to it. Item clicks from the
 * chapter view are relayed to the listener set through setOnMyViewListener. parent_activity must
 * be assigned before the first update, because it is handed to the chapter view when that view is
 * built.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

public class BookChapterPagerSimple extends BasePager{

    public BookChapterPagerSimple(Activity context) {
        super(context);
    }

    private RelativeLayout rl_pager, rl_top;
    private RelativeLayout rl_page_container;
    public BookChapterViewSimple book_chapter_view;
    public Activity parent_activity;
    public String source_type = "";
    public int page_number;

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.book_chapter_pager_simple, null);
        return view;
    }

    /**
     * Only resolves rl_pager. The chapter view is built later, on the first updatePagerUI or
     * updateUI. Exceptions are logged, not rethrown.
     */
    @Override
    public void initData() {
        try{
            if(rl_pager==null){
                initUI();
            }
        }catch (Exception e){
            LogUtil.print(e.toString());
        }
    }

    /**
     * Can be called before initData, because it resolves rl_pager itself before building or
     * refreshing the chapter view.
     */
    @Override
    public void updatePagerUI() {
        try{
            if(rl_pager==null){
                initUI();
            }
            updateChapterView();
        }catch (Exception e){
            LogUtil.print(e.toString());
        }
    }

    public void initUI(){
        // rl_pager doubles as the initialised flag, so repeated calls do nothing once it is set.
        if(rl_pager!=null){
            return;
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);
    }

    /**
     * Unlike updatePagerUI this never calls initUI, so rl_pager must already have been resolved by
     * initData or updatePagerUI. The parameter bean and flag are not read.
     */
    @Override
    public void updateUI(PagerParamBean paramBean, boolean triggerd) {
        rl_pager.setVisibility(View.VISIBLE);
        updateChapterView();
    }

    private void updateChapterView(){
        // Builds the chapter view on first use. If building fails, nothing is refreshed and the
        // next call tries again.
        if(book_chapter_view==null){
            initChapterView();
            if(book_chapter_view==null){
                return;
            }
        }
        book_chapter_view.triggerUpdateUI();
    }

    private void initChapterView(){
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
        book_chapter_view = new BookChapterViewSimple(parent_activity);
        if(book_chapter_view==null || rl_page_container==null){
            return;
        }
        rl_page_container.addView(book_chapter_view);
        book_chapter_view.parent_activity = parent_activity;
        // The forwarder reads viewListener at click time, so a listener set after the chapter view
        // is built still receives its clicks.
        book_chapter_view.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String key, String value, int seq) {
                if(viewListener!=null){
                    viewListener.onClickItem(key, value, seq);
                }
            }
        });
    }

    @Override
    public void setPagerVisibility(int visibility) {
        if(rl_pager!=null){
            rl_pager.setVisibility(visibility);
        }
    }

    public void goTop(){
        if(book_chapter_view!=null){
            book_chapter_view.goTop();
        }
    }

    public void clickEdit(boolean is_close){
        if(book_chapter_view!=null){
            book_chapter_view.clickEdit(is_close);
        }
    }

    private void clickSearch(){
        if(parent_activity!=null){
            Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
            parent_activity.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
    }

    public void checkSetting(){
        if(book_chapter_view!=null){
            book_chapter_view.checkSetting();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(book_chapter_view!=null){
            book_chapter_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if(book_chapter_view!=null){
            book_chapter_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void stopWebView() {

    }

    @Override
    public void onDestroy() {
        if(book_chapter_view!=null){
            book_chapter_view.onDestroy();
        }
        super.onDestroy();
    }

    public void stopAudio() {

    }

    /**
     * Target for item clicks relayed from the chapter view. While it is null, those clicks are
     * dropped.
     */
    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
        viewListener = listener;
    }

    private com.zalrezo.langpool.ui.language.book.BookChapterPagerSimple.onMyListener listener;
    public interface onMyListener{
    }
    public void setOnMyListener(com.zalrezo.langpool.ui.language.book.BookChapterPagerSimple.onMyListener listener){
        this.listener = listener;
    }
}
