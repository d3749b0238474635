/*
 * Wraps a horizontal RecyclerView of SPTitleNavAdapter rows, plus an optional root label in front
 * of them. Callers fill the public fields and call updateUI. The first call inflates a container
 * layout chosen by the mode flags; later calls only copy the fields into the adapter, refresh it
 * and scroll to seq_selected. Because inflation happens once, the flags must be set before the
 * first updateUI. Row taps reach SPListenerHolder.onViewListener as "event-item-singleclick" with
 * the position, and a tap on the root label arrives as "event-title" with 0.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SPTitleNavView extends RelativeLayout implements View.OnClickListener {





    private TextView tv_switch;


    public Activity parent_activity;
    /**
     * An empty value hides the root label; any other value is shown followed by a colon.
     */
    public String nav_root = "";
    public List<OutlineBean> web_list;
    public List<ParagraphBean> paragraph_list;
    public List<String> title_list;
    public int seq_selected;

    public boolean is_webindex = false;
    public boolean is_tag = false;
    /**
     * Affects only which container layout is inflated; it is not passed to the adapter, so the
     * rows use the title look.
     */
    public boolean is_title_database = false;
    public boolean is_text_center = false;


    private RecyclerView rv;
    private SPTitleNavAdapter rvAdapter;


    private RelativeLayout rl_nav_title;
    private ImageView iv_nav_title;
    private TextView tv_nav_title;


    //----------------------   构造函数   开始   ----------------------//

    //java 主动调用使用
    public SPTitleNavView(Context context) {
        super(context);
    }

    //使用setContentView(R.layout.xxx)
    public SPTitleNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPTitleNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    //----------------------   构造函数   结束   ----------------------//


    public void updateUI(){
        try{

            // rv doubles as the "already inflated" marker, so initUI runs once. The label and
            // adapter refresh need the views it finds.
            if( rv==null ) initUI();
            updateNavTitle();
            updateAdapter();

        }catch( Exception e ){
            LogUtil.printError( e );
        }
    }


    /**
     * 根据是否为index模式、tag模式，选择不同的布局
     */
    private void initUI(){
        if( rv!=null ) return ;

        // Same priority as the adapter: web index, then tag, then title-database, then plain
        // title.
        if( is_webindex ){
            LayoutInflater.from( MyApplication.getContext() ).inflate( R.layout.index_nav_view_bywebindex,this );
        }else if( is_tag ){
            LayoutInflater.from( MyApplication.getContext() ).inflate( R.layout.index_nav_view_bytag,this );
        }else if( is_title_database ){
            LayoutInflater.from( MyApplication.getContext() ).inflate( R.layout.index_nav_view_bytitle_database,this );
        }else{
            LayoutInflater.from( MyApplication.getContext() ).inflate( R.layout.index_nav_view_bytitle,this );
        }




        rv = (RecyclerView) findViewById( R.id.rv );
        // Horizontal orientation is what makes the labels a scrolling strip.
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.HORIZONTAL, false));


        rl_nav_title = (RelativeLayout)findViewById( R.id.rl_nav_title );
        iv_nav_title = (ImageView) findViewById(R.id.iv_nav_title);
        tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
        tv_switch = (TextView) findViewById(R.id.tv_switch);




        // The root label may be absent from some layouts, so the click listener is attached only
        // when it exists.
        if( rl_nav_title!=null ) rl_nav_title.setOnClickListener( this );
    }


    private void updateNavTitle(){
        // If any of the three label views is missing, the label is left untouched.
        if( rl_nav_title==null || iv_nav_title==null || tv_nav_title==null ) return ;
        if( SPStringUtil.isEmpty( nav_root ) ){
            rl_nav_title.setVisibility( View.GONE );
            return ;
        }else{
            rl_nav_title.setVisibility(View.VISIBLE);
        }


        iv_nav_title.setBackgroundResource(R.mipmap.detail_word_brond);
        // For example, a nav_root of "Unit" shows "Unit:".
        tv_nav_title.setText( nav_root + ":" );
    }



    private void updateAdapter(){
        // The adapter is created once, on the first refresh, and its row callback is bridged to
        // clickItem.
        if( rvAdapter ==null ) {
            rvAdapter = new SPTitleNavAdapter();
            rv.setAdapter(rvAdapter);

            rvAdapter.paramInit(parent_activity);
            rvAdapter.setOnAdapterListener(new SPTitleNavAdapter.onAdapterListener() {
                @Override
                public void onClickItem(int seq) {
                    clickItem( seq );
                }
            });
        }


        if( rv==null || rvAdapter==null ) return ;


        // The adapter receives the same list objects, not copies, so the rows read the caller's
        // lists.
        rvAdapter.web_list = web_list;
        rvAdapter.paragraph_list = paragraph_list;
        rvAdapter.title_list = title_list;
        rvAdapter.seq_selected = seq_selected;
        rvAdapter.activity = parent_activity;


        rvAdapter.is_tag = is_tag;
        rvAdapter.is_webindex = is_webindex;
        rvAdapter.is_text_center = is_text_center;

        rvAdapter.notifyDataSetChanged();

        // Scrolls just far enough to bring the selected row on screen.
        rv.scrollToPosition(seq_selected);


    }




    /**
     * Does nothing before the first updateUI, because rv is still null then. It moves the
     * highlight and scroll without firing any listener.
     */
    public void scrollToSpecific(int seq_selected) {
        if( rv==null ) return ;

        this.seq_selected = seq_selected;
        updateAdapter();
    }



    //----------------    事件 开始  ----------------//

    private void clickItem( int seq ){
        // The event string is empty; only the position carries data.
        if( viewListener!=null ){
            viewListener.onClickItem("event-item-singleclick","",seq);
        }
    }


    private void clickNavTitle(){
        if( viewListener!=null ){
            viewListener.onClickItem("event-title","",0);
        }
    }



    @Override
    public void onClick(View view) {
        try {
            int viewID = view.getId();
            if( viewID==R.id.rl_nav_title ) {
                clickNavTitle();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString() );
        }
    }








    //---------------- 回调 开始 ----------------//

    private SPListenerHolder.onViewListener viewListener;

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    //---------------- 回调 结束 ----------------//



}
