/*
 * Turns a list of oral unit ids into ParagraphBean rows and shows them in a RecyclerView through
 * MaterialSearchOralAdapter. updateUI inflates the layout once, rebuilds paragraph_list from
 * scratch and rebinds the adapter; any exception is logged. With the "chinese-english" member
 * privilege, the rows are a title followed by units grouped under category rows, each unit caption
 * split into English and Chinese parts. Without it, the rows are a fixed title, a not-member row
 * and two image rows. Adapter clicks open the privilege screen, open a related unit screen, or
 * forward to the content listener.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialSearchOralView extends RelativeLayout implements View.OnClickListener
{
    public Activity parent_activity;
    public List<String> unit_list;

    /**
     * Replaced by a new list on every updateData call and handed to the adapter.
     */
    public List<ParagraphBean> paragraph_list;

    private RecyclerView rv;
    private MaterialSearchOralAdapter rvAdapter;

    public MaterialSearchOralView(Context context) {
        super(context);
    }

    public MaterialSearchOralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSearchOralView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onDestroy() {

    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void updateUI( String text1, String cn_name, String en_name)
    {

    }

    public void updateUI()
    {
        // An exception anywhere in inflating, building or binding is only logged, so the list
        // stays as it was last shown.
        try
        {
            if(rv==null)
                initUI();

            updateData();
            updateAdapter();
        }
        catch (Exception e)
        {
            LogUtil.printError(e.toString());
        }

    }

    private void initUI() {
        //防止修改横屏竖屏 重复执行
        if(rv!=null)
            return;

        // Attaches the inflated layout to this view itself, so the RecyclerView is looked up among
        // its children.
        LayoutInflater.from( MyApplication.getContext() ).inflate( R.layout.material_search_book_view, this );

        rv = (RecyclerView) findViewById( R.id.rv );
        rv.setLayoutManager(new LinearLayoutManager( MyApplication.getContext()));
    }

    private void updateData()
    {
        // Must come before either builder: makeParagraphListByNonMember returns early on a null
        // list, and makeParagraphList adds to it without checking.
        paragraph_list = new ArrayList<>();

        // If unit_list is null, analyzeIndexList returns null, and the member path adds only the
        // title row.
        if( PrivilegeEntity.isHasMemberPrivilege("chinese-english"))
            makeParagraphList(   analyzeIndexList( unit_list));
        else
            makeParagraphListByNonMember();
    }

    /**
     * Public but depends on paragraph_list having been created by updateData; if it is null,
     * nothing is added.
     */
    public void makeParagraphListByNonMember() {
        if( paragraph_list ==null)
            return;

        {
            ParagraphBean paragraphBean = new ParagraphBean();
            paragraphBean.setType("page-title");

            paragraphBean.setText( "相关口语家族");
            // Unlike the member title row, the non-member title row carries an image id.
            paragraphBean.setImageid("cover_6");

            paragraph_list.add( paragraphBean );
        }

        {
            ParagraphBean paragraphBean = new ParagraphBean();
            paragraphBean.setType("not-member");
            paragraphBean.setText("英文句子语音朗读，以及部分口语专题和解说视频，是VIP会员专属内容");
            paragraph_list.add( paragraphBean );
        }

        {
            ParagraphBean paragraphBean = new ParagraphBean();
            paragraphBean.setType("image");
            paragraphBean.setText("");
            paragraphBean.setImageid( "cover_4");
            paragraph_list.add( paragraphBean );
        }


        {
            ParagraphBean paragraphBean = new ParagraphBean();
            paragraphBean.setType("image");
            paragraphBean.setText("");
            paragraphBean.setImageid( "cover_3");
            paragraph_list.add( paragraphBean );
        }

        // Both builders end with this call, so the two row layouts close the same way.
        SPLanguageUtil.addVoidParagraph( paragraph_list );
    }

    /**
     * Groups unit ids by their category id into a flat list in which each category id comes just
     * before its units. Empty ids and ids with no category are dropped. Units keep their input
     * order within a category, but categories follow HashMap order. For example, [a1, b1, a2],
     * with a1 and a2 in A and b1 in B, gives [A, a1, a2, B, b1] or [B, b1, A, a1, a2]. A null
     * input returns null.
     */
    private static List<String> analyzeIndexList(List<String> unit_list)
    {
        if(unit_list==null) return null;

        Map<String,List<String>> classfiled_map = new HashMap<>();

        //分类
        String category_id;
        for(int i = 0; i< unit_list.size(); i++)
        {
            String unit_id = unit_list.get(i);
            if( SPStringUtil.isEmpty(unit_id) ) continue;

            category_id = SPLanguageUtil.categoryIDOfOralUnit( unit_id);
            if(SPStringUtil.isEmpty(category_id)) continue;

            List<String> item = classfiled_map.get(category_id);
            // A category's list is created only when its first unit arrives, so every stored list
            // has at least one entry.
            if( item ==null )
            {
                item = new ArrayList<>();
                classfiled_map.put( category_id, item );
            }

            item.add( unit_id );
        }

        //重组顺序
        List<String> sort_unit_list = new ArrayList<>();
        for(String key: classfiled_map.keySet())
        {
            List<String> value = classfiled_map.get(key);
            if(value==null || value.size()==0)
                continue;

            //加入分类
            sort_unit_list.add( key);

            //加入pattern
            for(int i=0; i< value.size(); i++)
            {
                String unit_id = value.get(i);
                if( SPStringUtil.isEmpty(unit_id) ) continue;

                sort_unit_list.add( unit_id);
            }
        }
        return sort_unit_list;
    }

    /**
     * The parameter hides the field: it is the category-interleaved list from analyzeIndexList.
     * Entries recognised as category ids become "catagory-index" rows, and all others become
     * "unit-index" rows.
     */
    private void makeParagraphList( List<String> unit_list ) {
        {
            ParagraphBean paragraphBean = new ParagraphBean();
            paragraphBean.setType("page-title");

            paragraphBean.setText( "相关口语家族");
            paragraph_list.add( paragraphBean );
        }

        if( unit_list ==null)
            return;

        for(int i=0; i< unit_list.size(); i++)
        {
            String unit_id = unit_list.get(i);
            if( SPStringUtil.isEmpty(unit_id) ) continue;

            // Depends on the category ids inserted by analyzeIndexList being recognised here;
            // otherwise they would be treated as units.
            if(SPLanguageUtil.isOralCategoryID( unit_id))
            {
                ParagraphBean paragraphBean = new ParagraphBean();
                paragraphBean.setType( "catagory-index" );
                paragraphBean.setId( unit_id );
                paragraphBean.setText( "");
                paragraph_list.add( paragraphBean );
                continue;
            }

            // A unit with no outline still gets a row, built from a blank OutlineBean.
            OutlineBean bean = IdiomEntity.outlineOfUnit( "chinese-english", unit_id);
            if( bean ==null)
                bean = new OutlineBean();

            String raw_caption = SPStringUtil.checkNull( bean.getCaption() );

            //结构 I am a student ： 我是一个学生
            String live = raw_caption.replace( ":", "：" );

            live = live.replace( ";", "：" );
            live = live.replace( "；", "：" );
            String en="", cn = "";
            if( live.contains("：") )
            {
                // Only the first separator splits; later ones stay in the Chinese part.
                int index = live.indexOf( "：");
                en = live.substring( 0, index ).trim();
                cn = live.substring( index+1 ).trim();
            }
            else
            {
                // With no separator, the English text stays empty and the whole caption becomes
                // the description.
                cn = SPStringUtil.checkNull( raw_caption ).trim();
            }

            // The suffix is added unconditionally, so even an empty caption produces " ...".
            cn = cn + " ...";

            ParagraphBean paragraphBean = new ParagraphBean();
            paragraphBean.setType( "unit-index" );
            paragraphBean.setText( en );
            paragraphBean.setDesc( cn );
            paragraphBean.setId( unit_id );
            paragraph_list.add( paragraphBean );
        }

        SPLanguageUtil.addVoidParagraph( paragraph_list );
    }


    /**
     * The adapter is created once and keeps the activity from the first call. Each later call
     * passes in the new list, sets the adapter again and replaces the click listener.
     */
    private void updateAdapter()
    {
        if( rvAdapter ==null)
        {
            rvAdapter = new MaterialSearchOralAdapter();
            rvAdapter.activity = parent_activity;
        }

        rvAdapter.paramInit( paragraph_list);
        rv.setAdapter(rvAdapter );

        rvAdapter.setonMyListener(new MaterialSearchOralAdapter.onMyListener(){
            @Override
            public void onClickNotMember() {
                // Tapping the not-member row opens the course privilege screen for the parent
                // activity.
                SPViewUtil.openCoursePrivateActivity( parent_activity);
            }

            @Override
            public void onClickOpenOralSnapshot( String unit_id ){
                clickOralUnit( unit_id );
            }

            @Override
            public void onClickTitleImageBk() {
                // A tap on the title image is forwarded the same way as the pager's switch-UI-mode
                // callback.
                if(contentlistener !=null)
                    contentlistener.onClickSwitchUIMode();
            }
        });

        rvAdapter.notifyDataSetChanged();
    }

    public void clickOralUnit(String unit_id)
    {
        // Only null is rejected; an empty id is still passed on.
        if(unit_id==null) return;

        SPViewUtil.openRelatedIdiomUnitActivity( parent_activity, unit_id );
    }

    @Override
    public void onClick(View v) {

    }

    public interface onMyListener{
    }


    private MaterialUnitContentView.onMyListener contentlistener;
    public void setOnContentListener(MaterialUnitContentView.onMyListener l){
        contentlistener = l;
    }

    private onMyListener listener;
    public void setOnMyListener(onMyListener l){
        listener = l;
    }
}
