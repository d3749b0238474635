/*
 * Index page with a single BookIndexListView and no chapter navigation. initUI looks up the views
 * once. updatePagerUI and updateUI both copy this pager's chapter ids and display flags into the
 * list view and trigger its redraw. Item clicks are passed to the listener set through
 * setOnMyViewListener, and lifecycle calls go on to the list view.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class BookIndexPager1Layer extends BasePager{
    private onMyListener listener;

    public Activity parent_activity;
    public int page_number;

    private RelativeLayout rl_pager;

    public BookIndexListView book_index_view;
    public String chapter_id;

    public String sectionid_first;
    /**
     * Passed to the list view unchanged by updateBookIndexView, so the caller chooses whether
     * title, bottom and tool are shown.
     */
    public boolean is_need_title=true,
                    is_need_bottom=false,is_need_tool=false;
    public String source_type="";

    private SPListenerHolder.onViewListener viewListener;

    public List<ParagraphBean> paragraph_list,paragraph_list_by_video;

    public BookIndexPager1Layer(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view= View.inflate(MyApplication.getContext(),R.layout.book_index_pager_1layer,null);
        return view;
    }

    @Override
    public void initData() {
        try{
            // The view is null until initUI runs, so this check decides whether the lookup is
            // still needed.
            if(book_index_view==null){
                initUI();
            }
        }catch(Exception e){
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updatePagerUI(){
        try{
            if(book_index_view==null){
                initUI();
            }

            updateBookIndexView();
        }catch (Exception e){
            // A failure is only logged, so the list may stay unchanged.
            LogUtil.print(e.toString());
        }
    }

    public void initUI(){
        // Makes repeated calls harmless, because views are looked up only on the first call.
        if(book_index_view!=null){
            return;
        }

        rl_pager=(RelativeLayout)$(R.id.rl_pager);

        book_index_view=(BookIndexListView)$(R.id.book_index_view);

        book_index_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateUI(PagerParamBean data, boolean is_need_init){
        // Uses rl_pager and book_index_view without null checks, so initUI must already have run.
        // The parameters are ignored.
        rl_pager.setVisibility(View.VISIBLE);

        updateBookIndexView();
    }

    /**
     * Copies the current field values each time, so fields changed by the caller take effect at
     * the next update. triggerUpdateUI must come last so the redraw sees the new values.
     */
    private void updateBookIndexView(){
        book_index_view.setVisibility(View.VISIBLE);
        book_index_view.parent_activity=parent_activity;
        book_index_view.chapter_id=chapter_id;
        book_index_view.sectionid_first=sectionid_first;
        book_index_view.is_need_title=is_need_title;
        book_index_view.is_need_bottom=is_need_bottom;
        book_index_view.is_need_tool=is_need_tool;
        // The relay reads viewListener when a click happens, so a listener registered later still
        // receives clicks.
        book_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String section_id, String act_type, int touch_type) {
                if(viewListener!=null){
                    viewListener.onClickItem(section_id,act_type,touch_type);
                }
            }
        });
        book_index_view.triggerUpdateUI();
    }

    @Override
    public void stopWebView(){
        return;
    }

    public void stopAudio(){

    }

    @Override
    public void setPagerVisibility(int is_visibility) {
        if(rl_pager!=null){
            rl_pager.setVisibility(is_visibility);
        }
    }

    public void goTop(){
        if(book_index_view!=null){
            book_index_view.goTop();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(book_index_view!=null){
            book_index_view.onResume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the child list view before the base pager, the reverse of onResume's order.
        if(book_index_view!=null){
            book_index_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(book_index_view!=null){
            book_index_view.onDestroy();
        }

        super.onDestroy();
    }

    public interface onMyListener{

    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener){
        this.viewListener=viewListener;
    }

    public void setOnMyListener(onMyListener listener){
        this.listener=listener;
    }


}
