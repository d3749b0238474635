/*
 * Shows a paragraph list in a ParagraphAreaView and acts as that view's own callback listener,
 * answering most callbacks with false or doing nothing. updateUI inflates the layout once. On each
 * call it then sets the area view's activity, source type, audio flag and listener, and makes sure
 * the list ends with a done item. It then binds the item-selection callbacks to this view's
 * listener and hands the list to the area view.
 */
package com.zalrezo.langpool.ui.common.material;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class MaterialUnitVideoView extends RelativeLayout implements View.OnClickListener, ParagraphAreaView.onMyListener {
    private RelativeLayout rl_paragraph_area;

    private ParagraphAreaView paragraph_area_view;
    //外部接口
    private MaterialUnitVideoView.onMyListener listener;

    //外部数据
    public Activity parent_activity;
    /**
     * Changed by updateParagraphAreaView, which may append a done item to it; when it is null, the
     * area view is configured but never given data or item listeners.
     */
    public List<ParagraphBean> paragraph_list;
    //构造函数
    public MaterialUnitVideoView(Context context) {
        super(context);
    }

    public MaterialUnitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialUnitVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //外部接口
    public void updateUI(){
        try{
            // The area view field being set marks the layout as inflated; exceptions are logged
            // and swallowed.
            if (paragraph_area_view==null){
                initUI();
            }
            updateData();
            updateParagraphAreaView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void updateUI(String search_slide_id, String search_slide_text, String unit_id){

    }

    @Override
    public void clickItemWithWeb(int position) {

    }

    /**
     * Inflates into this view itself, so the early return keeps a second call from adding another
     * copy of the layout.
     */
    private void initUI() { if (paragraph_area_view!=null){
        return;
    }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_container_view,this);
        rl_paragraph_area=(RelativeLayout)findViewById(R.id.rl_paragraph_area);
        paragraph_area_view=(ParagraphAreaView) findViewById(R.id.paragraph_area_view);
    }
    //处理数据
    private void updateData() {

    }
    //显示UnitArea的系列View
    private void updateParagraphAreaView(){
        paragraph_area_view.parent_activity=parent_activity;
        paragraph_area_view.source_type="material";
        paragraph_area_view.is_show_audio=true;
        // The area view calls back into this class, whose ParagraphAreaView.onMyListener methods
        // return false or do nothing.
        paragraph_area_view.listener=this;
        // Without a list the method stops here, before the callbacks below are bound and before
        // the area view is updated.
        if(paragraph_list==null) return;
        int size=paragraph_list.size();
        // append a trailing "done" item unless the list already ends with one
        if(size==0||!"done".equals(paragraph_list.get(size-1).getType())){
            // Example: a list of two text items gets a third, done item, and a second updateUI
            // sees done last and adds nothing; an empty list becomes a single done item. The
            // caller's list itself grows.
            ParagraphBean done=new ParagraphBean();
            done.setType("done");
            done.setText("");
            paragraph_list.add(done);
        }
        //视频监听
        paragraph_area_view.setWebsAreaListener(new ParagraphAreaView.onWebsAreaListener() {
            @Override
            public void onClickItem(int position) {
                // Without an outer listener, clicks are dropped, the selected item reads as 0, and
                // no item reads as selected.
                if (listener!=null){
                    listener.onClickWebsItem(position);
                }
            }

            @Override
            public int onLoadSelectedItem() {
                if (listener!=null){
                    return listener.onLoadSelectedWebsItem();
                }
                return 0;
            }

            @Override
            public boolean onIsSelected(int position) {
                if (listener!=null){
                    return listener.onIsSelectedWebsItem(position);
                }
                return false;
            }
        });

        //绑定类型
        paragraph_area_view.setOnMaterialListener(new ParagraphAreaView.onMaterialListener() {
            // Title, sequence string and item lookups are answered with empty strings and null,
            // not forwarded to listener.
            @Override
            public String onLoadTitle() {
                return "";
            }

            @Override
            public String onLoadSeqString() {
                return "";
            }

            @Override
            public ParagraphBean getItemBean(int position) {
                return null;
            }

            @Override
            public String getItemType(int position) {
                return "";
            }

            @Override
            public void clickItemWithWeb(int position) {

            }

        });

        paragraph_area_view.updateUI(paragraph_list);
    }


    @Override
    public void onClick(View v) {

    }


    public void onPause(){
        if(paragraph_area_view!=null)paragraph_area_view.onPause();
    }
    public void onResume(){
        if(paragraph_area_view!=null)paragraph_area_view.onResume();
    }
    public void onDestroy(){
        if(paragraph_area_view!=null)paragraph_area_view.onDestroy();
    }
    //4.内部接口
    public void setOnMyListener(MaterialUnitVideoView.onMyListener listener) {
        this.listener=listener;
    }
    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return false;
    }
    @Override
    public boolean onIsTextMode(){
        return false;
    }

    @Override
    public void onClickTextByExampleTextMode(int position) {

    }

    @Override
    public void onClickSwitchMode(int index) {

    }

    @Override
    public void onClickText1(int position) {

    }

    @Override
    public void onClickText(int position) {

    }

    @Override
    public void onClickFirstInMiddleToolArea() {
    }

    @Override
    public void onClickSecondInMiddleToolArea() {

    }

    @Override
    public void onClickFourInMiddleToolArea() {

    }

    @Override
    public void onClickFifthInMiddleToolArea() {

    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void clickDone() {

    }


    /**
     * Only the three item methods are called by this view; onLoadTitle and onLoadSeqString are not
     * used here.
     */
    public interface onMyListener
    {
        void onClickWebsItem(int position);

        int onLoadSelectedWebsItem();

        boolean onIsSelectedWebsItem(int position);

        String onLoadTitle();

        String onLoadSeqString();
    }
}
