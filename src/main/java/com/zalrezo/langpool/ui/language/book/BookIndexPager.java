/*
 * Shows a two-part index page: a vertical chapter navigation list next to a BookIndexListView that
 * shows the chosen chapter's contents. initUI looks up the views once. updatePagerUI then reloads
 * the chapter outlines, builds the nav list from them, sets the title, and pushes the nav list and
 * the chapter settings into the two child views. Tapping a nav item changes chapter_id, saves it
 * as the last chapter and redraws only the list view. Item clicks in the list and the back button
 * go to the listener set through setOnMyViewListener, and lifecycle calls are passed on to the
 * list view.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.tool.SPIndexNavVertiView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookIndexPager extends BasePager{
    private onMyListener listener;

    public Activity parent_activity;
    public int page_number;
    private TextView tv_seq,tv_title;

    private RelativeLayout rl_title,rl_back,rl_more;

    private RelativeLayout rl_pager,rl_index_nav_area;
    private SPIndexNavVertiView index_nav_view;

    public BookIndexListView book_index_view;
    /**
     * Object id of the chapter to show. The caller sets it before updatePagerUI, and
     * clickNavItemByChapter replaces it when a nav item is tapped.
     */
    public String chapter_id;

    public String sectionid_first;
    public boolean is_need_title=true,is_need_chapter_image=false,
                    is_need_bottom=false,is_need_tool=false;
    public String source_type="";

    private SPListenerHolder.onViewListener viewListener;

    public List<OutlineBean> chapter_outline_list;
    private List<OutlineBean> nav_list;
    /**
     * Position in nav_list of the entry whose object id equals chapter_id, or -1 when none
     * matches. analyzeNavListByChapter recomputes it and a nav click overwrites it.
     */
    private int nav_seq_selected=-1;
    public List<ParagraphBean> paragraph_list,paragraph_list_by_video;


    public BookIndexPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view= View.inflate(MyApplication.getContext(),R.layout.book_index_pager,null);
        return view;
    }

    @Override
    public void initData() {
        try{
            // book_index_view stays null until initUI has run, so it marks whether the views have
            // been looked up yet.
            if(book_index_view==null){
                initUI();
            }
        }catch(Exception e){
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updatePagerUI(){
        // The order matters: updateData fills nav_list and nav_seq_selected, and
        // updateIndexNavArea reads them. An exception is logged and swallowed, so any steps after
        // the failing one are skipped.
        try{
            if(book_index_view==null){
                initUI();
            }
            updateData();
            updateTitle();
            updateIndexNavArea();
            updateBookIndexView();
        }catch (Exception e){
            LogUtil.print(e.toString());
        }
    }

    public void initUI(){
        // Makes repeated calls harmless, because views are looked up only on the first call.
        if(book_index_view!=null){
            return;
        }

        rl_title=(RelativeLayout)$(R.id.rl_title);
        rl_back=(RelativeLayout)$(R.id.rl_back);
        rl_more=(RelativeLayout)$(R.id.rl_more);
        tv_seq=(TextView)$(R.id.tv_seq);
        tv_title=(TextView)$(R.id.tv_title);

        if(rl_back!=null){
            rl_back.setOnClickListener(this);
        }
        if(rl_more!=null){
            rl_more.setOnClickListener(this);
        }

        rl_pager=(RelativeLayout)$(R.id.rl_pager);
        rl_index_nav_area=(RelativeLayout)$(R.id.rl_index_nav_area);
        index_nav_view=(SPIndexNavVertiView)$(R.id.index_nav_view);
        book_index_view=(BookIndexListView)$(R.id.book_index_view);
        book_index_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateUI(PagerParamBean data, boolean is_need_init){
        // Assumes initUI has already run, since rl_pager is used without a null check. The
        // parameters are ignored.
        rl_pager.setVisibility(View.VISIBLE);

        updateBookIndexView();
    }

    public void updateData() {
        // The map starts empty and is filled by loadChapterListByPriority. analyzeNavListByChapter
        // treats a non-empty value under a chapter's unit key as marking that chapter as priority.
        HashMap<String,String> priority_map=new HashMap<>();
        BookChapterViewSimple.loadChapterListByPriority(priority_map);
        chapter_outline_list= BookIndexLibrary.loadChapterOutlineList();
        nav_list=analyzeNavListByChapter(priority_map);
    }

    /**
     * Returns null when no outlines were loaded; otherwise returns one new nav entry per non-null
     * outline that is kept. If the index-show control is on and the user is not a member, chapters
     * whose stat contains "member" are dropped. Example: outlines [A, B(member), C] for a
     * non-member give nav entries A with seq "0" and C with seq "2". If chapter_id is C's id,
     * nav_seq_selected becomes 1, because the selection counts only kept entries while the seq
     * text holds the outline index.
     */
    private List<OutlineBean> analyzeNavListByChapter(Map<String,String> priority_map){
        if(chapter_outline_list==null){
            return null;
        }
        boolean is_need_control=SettingEntity.isNeedControlBookIndexShow("chinese-english");
        boolean is_special_user= SPSuggestionView.isMember();
        List<OutlineBean> nav_list=new ArrayList<>();
        // Reset first, so a chapter_id that no longer matches anything leaves nothing selected.
        nav_seq_selected=-1;
        int seq=0;
        String key,caption,s_stat,chapter_id_touch;
        for(int i=0;i<chapter_outline_list.size();i++){
            OutlineBean bean=chapter_outline_list.get(i);
            if(bean==null){
                continue;
            }
            caption=SPStringUtil.checkNull(bean.getCaption());
            s_stat=SPStringUtil.checkNull(bean.getStat());
            chapter_id_touch=SPStringUtil.checkNull(bean.getObjectid());
            key=SPStringUtil.checkNull(bean.getUnitkey());
            if(is_need_control&&!is_special_user){
                if(s_stat.contains("member")){
                    continue;
                }
            }

            OutlineBean nav_bean=new OutlineBean();
            nav_bean.setText(caption);
            nav_bean.setSeq(""+i);
            nav_bean.setObjectid(chapter_id_touch);
            nav_bean.setGroup(key);
            nav_bean.setStat(s_stat);

            // A priority mark replaces the chapter's own stat on the nav entry, including any
            // "member" stat.
            if(priority_map!=null&&!SPStringUtil.isEmpty(priority_map.get(key))){
                nav_bean.setStat("priority");
            }

            nav_list.add(nav_bean);

            // An empty chapter_id never selects anything, even if an outline also has an empty
            // object id.
            if(chapter_id_touch.equals(chapter_id)&&!SPStringUtil.isEmpty(chapter_id)){
                nav_seq_selected=seq;
            }
            // Advances only for entries that were added, so seq always equals the new entry's
            // position in nav_list.
            seq++;
        }
        return nav_list;
    }

    /**
     * Adds a line break after each listed fixed phrase so that long captions wrap at those points.
     * replace acts on every occurrence, and text without the phrases is returned unchanged.
     */
    public static String adjustChapterCaptionByNav(String s_caption){
        s_caption=SPStringUtil.checkNull(s_caption);
        s_caption=s_caption.replace("人的","人的\n");
        s_caption=s_caption.replace("事物的","事物的\n");
        s_caption=s_caption.replace("事情的","事情的\n");
        s_caption=s_caption.replace("吃/吃饭/吃东西","吃/吃饭/\n吃东西");
        s_caption=s_caption.replace("喝/喝水/喝东西","喝/喝水/\n喝东西");
        s_caption=s_caption.replace("穿衣打扮/洗漱收拾","穿衣打扮/\n洗漱收拾");
        return s_caption;
    }

    private void updateTitle(){
        if(tv_title==null){
            return;
        }

        String s_title="口语家族目录（分类和专题）";
        tv_title.setText(s_title);
    }

    /**
     * Sets the list view's display flags to fixed values: no title, bottom or tool, but chapter
     * image and two-layer mode on. This pager's own is_need_* fields are not used here. It then
     * copies the chapter ids, sets the click relay and triggers a redraw.
     */
    private void updateBookIndexView(){
        if(book_index_view==null){
            return;
        }
        book_index_view.setVisibility(View.VISIBLE);
        book_index_view.parent_activity=parent_activity;
        book_index_view.chapter_id=chapter_id;
        book_index_view.sectionid_first=sectionid_first;
        book_index_view.is_need_title=false;
        book_index_view.is_need_chapter_image=true;
        book_index_view.is_need_bottom=false;
        book_index_view.is_need_tool=false;
        book_index_view.is_2layer=true;
        // The relay reads viewListener when a click happens, so a listener set after this call
        // still receives clicks.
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

    private void updateIndexNavArea(){
        if(index_nav_view==null){
            return;
        }
        if(nav_list==null){
            // With no outlines loaded, the nav column is hidden and the list view is left as it
            // is.
            index_nav_view.setVisibility(View.GONE);
            return;
        }
        index_nav_view.setVisibility(View.VISIBLE);
        index_nav_view.parent_activity=parent_activity;
        index_nav_view.is_chapter_mode=true;

        index_nav_view.setOnMyListener(new SPIndexNavVertiView.onMyListener() {
            @Override
            public void onClickNavItem(int nav_seq) {
                // The position is checked again here because nav_list may have been rebuilt since
                // the nav view was drawn. A bad position only shows a toast.
                if(!MyUtil.isValidListAndSeqByOutline(nav_list,nav_seq)){
                    ToastUtil.show("操作未成功");
                    return;
                }

                clickNavItemByChapter(nav_seq);
            }
        });

        // Set before updateUI so that the nav view draws the current list with the current
        // selection highlighted.
        index_nav_view.outline_list=nav_list;
        index_nav_view.seq_selected=nav_seq_selected;
        index_nav_view.updateUI();
    }

    /**
     * nav_seq is a position in nav_list, not an index into the outline list. It updates the
     * selection and chapter_id and saves the chapter key under the current subject. Only the list
     * view is redrawn; the nav view keeps the highlight it drew itself.
     */
    public void clickNavItemByChapter(int nav_seq){
        if(!MyUtil.isValidListAndSeqByOutline(nav_list,nav_seq)){
            return;
        }

        OutlineBean bean=nav_list.get(nav_seq);
        if(bean==null){
            return;
        }

        nav_seq_selected=nav_seq;
        chapter_id=SPStringUtil.checkNull(bean.getObjectid());

        String chapter_key= BookIndexLibrary.analyzeChapterName(chapter_id);
        SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(),chapter_key);

        updateBookIndexView();
    }

    private void clickBack(){
        if(viewListener!=null){
            // Sends the fixed id "event-page-back" through the item-click callback, with an empty
            // act type and touch type 0, so the host can tell it apart from a real section.
            viewListener.onClickItem("event-page-back","",0);
        }
    }

    private void clickMore(){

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
        // Exceptions from the click handlers are logged and do not reach the framework.
        try{
            switch(v.getId()){
                case R.id.rl_back:
                    clickBack();
                    break;

                case R.id.rl_more:
                    clickMore();
                    break;

            }
        }catch (Exception e){
            LogUtil.printError(e);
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
