/*
 * A RelativeLayout that shows one chapter's index as a scrolling list with up/down controls and
 * forwards the tapped section id to an onMyListener. The host sets parent_activity, chapter_id and
 * section_id_selected, then calls updateUI. On its first call updateUI inflates the layout and
 * sets up the RecyclerView. Every call then reloads the chapter from BookIndexLibrary, flattens
 * its child tree into index_list, binds a new BookIndexListAdapter, scrolls to the selected
 * section, and wires the UpDownView buttons to scrolling helpers. index_list is kept between calls
 * and is cleared and refilled in place rather than replaced.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.ImageEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.web.SPWebThreeActivity;
import com.zalrezo.langpool.ui.language.book.BookIndexListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SectionListView extends RelativeLayout implements View.OnClickListener{
    public Activity parent_activity;
    private String chapter_caption;
    public String chapter_id;
    public String section_id_selected; // 选中的节的ID值

    /**
     * Null until the first updateUI, which uses it as the flag to inflate only once; the scroll
     * helpers below need it set.
     */
    public RecyclerView rv;
    // 目录列表
    private IndexBean chapter_bean;
    private List<IndexBean> index_list;
    // 目录列表的RecyclerView适配器
    private BookIndexListAdapter rvAdapter;
    // 上下滚动
    private UpDownView up_down_view;

    private onMyListener listener;

    public SectionListView(Context context) {
        super(context);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * chapter_id and parent_activity must be set first: the chapter load uses the id, and the new
     * adapter and the UpDownView receive the activity.
     */
    public void updateUI(){
        if(rv==null){
            LayoutInflater inflater = LayoutInflater.from(MyApplication.getContext());
            inflater.inflate(R.layout.view_section_list, this);
            rv = (RecyclerView)findViewById(R.id.rv_section_list);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

            up_down_view = (UpDownView) findViewById(R.id.up_down_view);
        }

        IndexBean _chapter = chapter_bean;
        // 数据
        updateData();
        // RecyclerView适配器
        updateIndexAdapter();
        // 上下移动的按键
        updateUpDownView();
    }
    /**
     * If the chapter cannot be loaded this returns early, and index_list keeps whatever an earlier
     * call left in it, or stays null on the first call.
     */
    private void updateData(){
        chapter_bean = BookIndexLibrary.loadChapterIndexBean(chapter_id);
        if(chapter_bean==null){return ;}

        chapter_caption = chapter_bean.getCaption();
        // 打开章节序列
        mappingOfIndexList();
    }

    /**
     * Reusing the existing list instead of allocating a new one keeps the same object that earlier
     * adapters were given.
     */
    private void mappingOfIndexList(){
        if(index_list==null){
            index_list = new ArrayList<IndexBean>();
        }else{
            index_list.clear();
        }
        // 打开bean对象中的树状结构，并将其中指定的值放到列表中
        BookIndexLibrary.mappingOfIndexList(index_list,chapter_bean.getChildren());
    }

    private void updateIndexAdapter(){
        if(rvAdapter != null){
            rvAdapter.paramInit(index_list);
            rvAdapter.notifyDataSetChanged();
        }

        // A new adapter is created and attached on every call, then paramInit gives it the current
        // index_list.
        rvAdapter = new BookIndexListAdapter(parent_activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.paramInit(index_list);
        // RecyclerView的点击事件
        rvAdapter.setOnAdapterListener(new BookIndexListAdapter.onAdapterListener() {
            @Override
            public int getChapterImageRes(String _chapter_id) {
                // Ignores the id the adapter passes in and looks up the image by this view's
                // chapter_id.
                return loadChapterImageRes();
            }

            @Override
            public String getChapterImageID() {
                return "";
            }

            @Override
            public void onClickItem(String section_id, int position) {
                clickSection(section_id);
            }

            @Override
            public void onClickWebVideoMask() {}

            @Override
            public void onClickSwitchModeIcon() {}

            @Override
            public void onLongClickItem(String section_id, int position) {}

            @Override
            public boolean isSelectedItem(String section_id, int position) {
                return false;
            }

            @Override
            public boolean onIsTextMode() {
                return false;
            }
        });
        rvAdapter.notifyDataSetChanged();

        // Runs after the adapter holds the list, so the scroll target row already exists.
        locateSelectedSection();
    }
    /**
     * The loop keeps the last match, so with duplicate ids the later row wins. No match, or a
     * match at row 0, leaves position at 0 and skips scrolling. Example: selected id found at
     * index 5 leads to scrollToPosition(5).
     */
    private void locateSelectedSection(){
        if(index_list==null){return;}
        int position = 0;
        for(int i=0;i<index_list.size();i++){
            IndexBean item_bean = index_list.get(i);
            String index_item_id = item_bean.getID();
            // Rows without an id are skipped, so equals is never called on null.
            if(index_item_id==null){continue;}
            if(index_item_id.equals(section_id_selected)){
                position = i;
            }
        }
        if(position>0){// 自动到指定的位置
            rv.scrollToPosition(position);
        }
    }
    private int loadChapterImageRes(){
        int image_id = BookIndexLibrary.imageResIDOfChapter("",chapter_id);
        return image_id;
    }

    private void updateUpDownView(){
        // Runs on every updateUI, and each run replaces the UpDownView's listener with a new one
        // bound to this view.
        up_down_view.setVisibility(VISIBLE);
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
    @Override
    public void onClick(View view) {
    }
    /**
     * Each scroll helper works on rv, which exists only after the first updateUI.
     */
    public void clickUpward(){
        SPViewUtil.scrollToUpward(rv);
    }
    public void clickDownward(){
        SPViewUtil.scrollToDownward(rv);
    }
    public void clickMoveToTop(){
        SPViewUtil.scrollToTop(rv);
    }
    public void clickMoveToBottom(){
        // The item count lets the helper target the last row, so nothing scrolls while index_list
        // is not built yet.
        if(index_list==null){return;}
        SPViewUtil.scrollToBottom(rv,index_list.size());
    }
    public void clickSection(String section_id){
        // Taps are dropped while no listener is set.
        if(listener!=null){listener.onItemClick(section_id);}

    }
    public void clickSectionImage(String section_id){
        // Loads image paragraphs for a fixed search key. If any exist it opens ImageListActivity
        // with them; otherwise it opens the web screen with the same key. Either way
        // parent_activity must be set, because it starts the activity.
        List<ParagraphBean> data_list = ImageEntity.LoadData("搭讪;仙女");
        if(data_list==null || data_list.size()==0){
            Intent intent = new Intent(MyApplication.getContext(), SPWebThreeActivity.class);
            intent.putExtra(SPWebThreeActivity.Param_Search_Text,"搭讪;仙女");
            parent_activity.startActivity(intent);
        }else{
            Intent intent = new Intent(MyApplication.getContext(), ImageListActivity.class);
            intent.putExtra(ImageListActivity.Param_Paragraph_List,(Serializable) data_list);
            intent.putExtra(ImageListActivity.Param_Search_Keys,"搭讪;仙女");
            parent_activity.startActivity(intent);
        }
    }
    // 回调接口
    public interface onMyListener{
        void onItemClick(String sectionID);
    }
    /**
     * Replaces any earlier listener; null turns off the forwarding in clickSection.
     */
    public void setOnMyListener(onMyListener _listener){listener = _listener;}
}
