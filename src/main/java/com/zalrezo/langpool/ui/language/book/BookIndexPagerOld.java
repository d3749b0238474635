/*
 * Shows one chapter's sections in a RecyclerView with an up/down scroll control. updateUI looks up
 * the views on its first call. After that it rebuilds the list only when the PagerParamBean
 * carries a different chapter bean object. The adapter gets text mode, selection and images
 * through callbacks. A click saves the last section and chapter in settings and opens that
 * section. A long click or the mode icon toggles the saved text mode. On a rebuild the list
 * scrolls to just above the section saved last time.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.ImageEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.myview.ImageListActivity;
import com.zalrezo.langpool.ui.common.web.SPWebThreeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookIndexPagerOld extends BasePager{
    private onListener listener;

    public RecyclerView rv;
    private BookIndexListAdapterExpandable elvAdapter;
    private BookIndexListAdapter rvAdapter;
    private ExpandableListView elv_view;

    private LinearLayout rl_pager;
    private UpDownView up_down_view;

    private IndexBean chapter_bean;

    private List<IndexBean> index_list;
    /**
     * Read from settings when the object is created; clickSwitchMode keeps the field and the
     * setting in step.
     */
    private boolean is_text_mode=SettingEntity.typeOfTextModeByIndex();
    /**
     * A list position, not an id. -1 means not chosen yet, and scrollToPosition then fills it from
     * the saved section.
     */
    private int seq_selected=-1;

    public BookIndexPagerOld(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view= View.inflate(MyApplication.getContext(),R.layout.book_index_pager_old,null);
        return view;
    }

    @Override
    public void updateUI(PagerParamBean data, boolean is_need_init) {
        // rv is null only before the first call, so the view lookup and layout manager setup
        // happen once.
        if(rv==null){
            rv = (RecyclerView)$(R.id.rv_index);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

            up_down_view=(UpDownView)$(R.id.up_down_view);

            rl_pager=(LinearLayout)$(R.id.rl_pager);
        }

        rl_pager.setVisibility(View.VISIBLE);

        // The comparison is by reference. Passing the same chapter bean object again skips the
        // rebuild, and null data only makes the pager visible.
        if(data!=null&&(chapter_bean==null||!(chapter_bean==data.getChapterBean()))){
            chapter_bean=data.getChapterBean();
            updateData();
            updateAdapter(true);

            updateUpDownView();
        }

    }

    private void updateData(){
        seq_selected=-1;
        mappingOfIndexList();
    }

    /**
     * Keeps one adapter instance, reloads it with index_list and registers its callbacks again on
     * every call. is_scroll decides whether the list jumps to the selected row.
     */
    private void updateAdapter(boolean is_scroll){
        if(rvAdapter==null){
            rvAdapter=new BookIndexListAdapter(activity);
        }

        rv.setAdapter(rvAdapter);
        rvAdapter.paramInit(index_list);
        rvAdapter.notifyDataSetChanged();

        rvAdapter.setOnAdapterListener(new BookIndexListAdapter.onAdapterListener() {
            @Override
            public boolean onIsTextMode() {
                return is_text_mode;
            }

            @Override
            public void onClickWebVideoMask() {

            }

            @Override
            public int getChapterImageRes(String chapter_id) {
                if(listener!=null){
                    return listener.getChapterImageRes(chapter_id);
                }
                // -1 tells the adapter there is no image when no listener is set.
                return -1;
            }

            @Override
            public String getChapterImageID() {
                return "";
            }

            @Override
            public boolean isSelectedItem(String item_id,int edit_type) {
                // Selection is matched by list position only; item_id is not compared.
                return (edit_type==seq_selected);
            }

            @Override
            public void onClickItem(String item_id, int edit_type) {
                clickItem(item_id,edit_type);
            }

            @Override
            public void onClickSwitchModeIcon() {
                // Passing -1 toggles the mode without changing the selection or scrolling.
                clickSwitchMode(null,-1);
            }

            @Override
            public void onLongClickItem(String item_id, int edit_type) {
                clickSwitchMode(item_id,edit_type);
            }
        });

        if(is_scroll){
            try{
                scrollToPosition();
            }catch (Exception e){
                LogUtil.printError("Exception At BookIndexPagerOld updateAdapter: ",e);
            }
        }
    }

    /**
     * Scrolls so that the row above the selection is at the top, which keeps one earlier item
     * visible. Example: seq_selected 5 scrolls to 4, and 0 stays 0. When nothing is selected yet,
     * the saved section decides the position.
     */
    private void scrollToPosition(){
        int seq=seq_selected;
        if(seq==-1){
            seq=analyzeSeq();
            seq_selected=seq;
        }
        if(seq>0){
            seq=seq-1;
        }
        rv.scrollToPosition(seq);
    }

    public void goTop(){
        if(rv==null||index_list==null||index_list.size()==0){
            return;
        }

        rv.scrollToPosition(0);
    }

    /**
     * Returns -1 for an empty list. Otherwise it returns the position of the saved last section,
     * or 0 when the saved id is empty or not found. Example: saved id matching the row at position
     * 3 gives 3.
     */
    private int analyzeSeq(){
        if(index_list==null||index_list.size()==0){
            return -1;
        }

        String s_section_id= SettingEntity.loadSettingItem("chinese-english","ui","last-book-section");

        int edit_seq=0;
        IndexBean bean;
        for(int i=0;i<index_list.size();i++){
            bean=index_list.get(i);
            if(bean==null||bean.id==null||s_section_id.length()==0){
                continue;
            }
            if(bean.getID().equals(s_section_id)){
                edit_seq=i;
                break;
            }
        }

        return edit_seq;
    }

    /**
     * Toggles the text mode and saves it. For a real item (edit_type not -1) it also selects and
     * saves that item and scrolls to it. The adapter is always rebound so rows redraw in the new
     * mode.
     */
    public void clickSwitchMode(String item_id,int edit_type){
        is_text_mode= SettingEntity.clickSwitchTextMode(is_text_mode);
        SettingEntity.saveTypeOfTextModeByIndex(is_text_mode);

        boolean is_scroll=false;
        if(edit_type!=-1){
            seq_selected=edit_type;
            saveSetting(item_id);
            is_scroll=true;
        }

        updateAdapter(is_scroll);
    }

    private void mappingOfIndexList(){
        // Reuses the same list object, clearing it before BookIndexLibrary fills it from the
        // chapter bean's children.
        if(index_list==null){
            index_list=new ArrayList<>();
        }else{
            index_list.clear();
        }

        BookIndexLibrary.mappingOfIndexList(index_list,chapter_bean.getChildren());

    }

    private void updateUpDownView(){
        up_down_view.parent_activity=activity;
        up_down_view.updateUI();
        // Scroll actions act on rv, so they depend on updateUI having set it up.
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

    public void clickUpward(){
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward(){
        SPViewUtil.scrollToDownward(rv);
    }

    public void clickMoveToTop(){
        rv.scrollToPosition(0);
    }

    public void clickMoveToBottom(){
        if(index_list==null){
            return;
        }
        rv.scrollToPosition(index_list.size()+1);
    }

    /**
     * A null section id shows a toast and leaves the selection and settings unchanged. Otherwise
     * the item is selected and saved before the section page opens.
     */
    public void clickItem(String section_id,int edit_type){

        if(section_id==null){
            ToastUtil.show("未打开成功");
            return;
        }

        seq_selected=edit_type;
        saveSetting(section_id);
        SPViewUtil.openSectionHomeActivity(activity,"",section_id,"","","");
    }

    /**
     * Saves the section and the chapter derived from it under the same settings group. analyzeSeq
     * reads the section back to restore the scroll position.
     */
    public void saveSetting(String section_id){
        SettingEntity.saveSettingItem("chinese-english","ui","last-book-section",section_id);

        SettingEntity.saveSettingItem("chinese-english","ui","last-book-chapter",
                SPLanguageUtil.chapterOfSection(section_id));
    }

    /**
     * Loads images for a fixed search key. If none are found, it opens a web page searching that
     * key; otherwise it opens the image list with the results and the key.
     */
    public void clickSectionImage(String section_title){
        List<ParagraphBean> image_list= ImageEntity.LoadData("搭讪;仙女");
        if(image_list==null||image_list.size()==0){
            Intent intentWeb = new Intent(MyApplication.getContext(), SPWebThreeActivity.class);
            intentWeb.putExtra(SPWebThreeActivity.Param_Search_Text,"搭讪;仙女");
            activity.startActivity(intentWeb);
            return;
        }else{
            Intent intent = new Intent(MyApplication.getContext(), ImageListActivity.class);
            intent.putExtra(ImageListActivity.Param_Paragraph_List,(Serializable)(image_list));
            intent.putExtra(ImageListActivity.Param_Search_Keys,"搭讪;仙女");
            activity.startActivity(intent);
        }

    }

    public void setOnListener(onListener listener){
        this.listener=listener;
    }

    public interface onListener{

        /**
         * Called by the adapter's getChapterImageRes callback to get a chapter's image resource.
         */
        int getChapterImageRes(String chapter_id);

        boolean isLastOpenChapterID();
    }

    @Override
    public void setPagerVisibility(int is_visibility) {
        if(rl_pager!=null){
            rl_pager.setVisibility(is_visibility);
        }
    }

    @Override
    public void updatePagerUI() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
