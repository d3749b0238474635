/*
 * Wraps a MaterialHomeBaseViewByBigMode that is inflated from material_home_view_by_bigmode. It
 * loads the outline list for the selected subject and module once, with the category always passed
 * as "all", then pushes that list and the selection into the inner view and refreshes it. It
 * offers two paths: updateUI loads on the calling thread, while triggerUpdateUI loads on a
 * background thread and then posts the refresh through parent_activity. Events from the inner view
 * go to the listener set with setOnMyListener. When no listener is set, item clicks fall back to
 * the inner view's own clickItem. Unit snapshot clicks are relayed to the snapshot listener.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialHomeViewByBigMode extends RelativeLayout implements View.OnClickListener {
    private MaterialHomeBaseViewByBigMode material_home_view;

    // viewpager
    public Activity parent_activity;

    // params
    public String subject_selected = "";
    public String moduleName_selected = "";
    /**
     * The loading code here does not read this field; it always passes the literal "all" instead.
     */
    public String categoryID_selected = "all";
    // load data
    private List<OutlineBean> item_list;

    // th && category
    public int image_seq = 1;
    public int first_visible_rv_item = -1;
    public boolean is_show_uimode = false;

    public String source_type = "";


    private MaterialHomeBaseViewByBigMode.onMyListener listener;
    private MiddleHomeView.onMyListener snapshotListener;

    public interface onMyListener{
    }

    @Override
    public void onClick(View v) {
    }

    public MaterialHomeViewByBigMode(Context context) {
        super(context);
    }

    public MaterialHomeViewByBigMode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialHomeViewByBigMode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void triggerUpdateUI(){
        try{
            // Inflation happens only while material_home_view is still null, so repeated calls do
            // not inflate the layout again.
            if(material_home_view == null) initUI();
            triggerUpdateData();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    public void updateUI() {
        try {
            if(material_home_view == null) initUI();
            // This path loads on the caller's thread, so it blocks while the list is not yet
            // cached.
            updateData();
            updateMaterialHomeView();

        }catch (Exception e){
            LogUtil.printError("Error ReadingHomeView updateUI: "+e);
        }
    }

    public void updateUIWithNoUpdateData() {
        try {
            if(material_home_view == null) initUI();
            updateMaterialHomeView();
        }catch (Exception e){
            LogUtil.printError("Error ReadingHomeView updateUI: "+e);
        }
    }

    /**
     * A query runs only while item_list is null. Nothing in this class resets it to null, so
     * changing subject_selected or moduleName_selected after the first load does not reload the
     * list.
     */
    public void updateData() {
        // data
        if(item_list == null) item_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, "all");
    }


    public void triggerUpdateData(){
        // A failed load is only logged, and the UI refresh is still posted, so the inner view
        // receives whatever item_list holds, possibly null.
        new Thread(){
            @Override
            public void run() {
                try {
                    if(item_list == null) item_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, "all");
                }catch (Exception e){
                    LogUtil.printError(e);
                }
                // The refresh must run on the main thread, so parent_activity must be set before
                // triggerUpdateUI is called.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUIWithNoUpdateData();
                        }catch (Exception e){
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    private String loadImageURL() {
        return "";
    }


    /**
     * Pairs consecutive indices into strings such as "0||1", and a last unpaired index stands
     * alone, so 5 items give "0||1", "2||3", "4". Null or empty input returns null. A null item at
     * a pair's first slot is skipped and the pair starts one later: with 3 items and item 0 null,
     * the result is "1||2". The second index of a pair is not null-checked.
     */
    public List<String> analyzeLayoutList(List<OutlineBean> item_list){
        if(item_list == null || item_list.size() == 0) return null;
        List<String> layout_list = new ArrayList<>();
        int begin = 0;
        for(int i = 0; i < item_list.size(); i++){
            if(begin >= item_list.size()){
                return layout_list;
            }

            OutlineBean item_whole = item_list.get(begin);
            if(item_whole == null){ begin++; continue; }
            String str_result = ""+begin;

            begin ++;
            if(begin >= item_list.size()){
                layout_list.add(str_result);
                return layout_list;
            }

            str_result += "||"+ begin;

            begin++;
            layout_list.add(str_result);
        }

        return layout_list;
    }


    /**********************************************************************
     * profile list
     **********************************************************************/
    public void initUI() {
        // Inflates with this view as the root, so the layout's children attach directly to it.
        inflate(MyApplication.getContext(), R.layout.material_home_view_by_bigmode,this);
        material_home_view = (MaterialHomeBaseViewByBigMode) findViewById(R.id.material_home_view);
    }

    private void updateMaterialHomeView() {
        // load params
        material_home_view.parent_activity = parent_activity;
        material_home_view.is_show_uimode = is_show_uimode;
        // The list reference itself is shared, so the inner view sees the same list object as this
        // view.
        material_home_view.item_list = item_list;

        material_home_view.subject_selected = subject_selected;
        material_home_view.moduleName_selected = moduleName_selected;
        material_home_view.source_type = source_type;


        // A new snapshot listener object is built on every refresh.
        material_home_view.setOnSnapshotListener(new MiddleHomeView.onMyListener() {
            @Override
            public void onShowOralCategorySnapshotView(String categoryID) {

            }

            @Override
            public void onShowBookChapterSnapshotView(String book_id) {

            }

            @Override
            public void onClickShowMaterialUnitSnapshotView(String subject, String moduleName, String categoryID, String outlineID, boolean is_show_readbook) {
                // The incoming subject, module, category and read-book flag are ignored; this
                // view's selection, "all" and false are forwarded instead.
                if(snapshotListener != null) snapshotListener.onClickShowMaterialUnitSnapshotView(
                        subject_selected, moduleName_selected, "all", outlineID, false
                );
            }
        });
        // on my listener
        material_home_view.setOnMyListener(new MaterialHomeBaseViewByBigMode.onMyListener() {
            @Override
            public String onLoadHeadImage() {
                // loadImageURL returns an empty string, so the inner view always gets "" as the
                // head image.
                return loadImageURL();
            }

            @Override
            public void onClickUIMode() {
                if(listener != null) listener.onClickUIMode();
            }

            @Override
            public void onClickItem(int index) {
                // An external listener takes over item clicks completely; the inner view handles a
                // click itself only when no listener is set.
                if(listener != null){
                    listener.onClickItem(index);
                }else{
                    material_home_view.clickItem(index);
                }
            }

            @Override
            public void onClickHeadImage(int index) {
                if(listener != null) listener.onClickHeadImage(index);
            }
        });
        material_home_view.updateUI();

    }


    public int getFirstVisibleRVItem(){
        if(material_home_view != null) {
            return material_home_view.getFirstVisibleRVItem();
        }
        // Returns -1 until initUI has created the inner view.
        return -1;
    }

    public void scrollToPostion(int index){
        if(material_home_view != null) {
            material_home_view.scrollToPostion(index);
        }
    }

    public void setOnSnapshotListener(MiddleHomeView.onMyListener listener){
        this.snapshotListener = listener;
    }

    public void setOnMyListener(MaterialHomeBaseViewByBigMode.onMyListener listener){
        this.listener = listener;
    }

///////////////////////////////// load url
    private String loadImageURLOfCourse(){
        // Uses the setting URL for a fixed subject and the current image_seq. When that URL is
        // empty, it advances image_seq through SPViewUtil.nextImageSeq and returns the default
        // mipmap resource id as decimal text.
        String subject = "chinese-english";
        String url = SettingEntity.loadExpandHeadImageURL(subject, image_seq);
        if(!TextUtils.isEmpty(url)) return url;
        if (this.image_seq == 1) {
        }else if (image_seq > 3) {
        }
        image_seq = SPViewUtil.nextImageSeq(image_seq);
        return R.mipmap.image_default+"";
    }



////////////////////
    public void onResume(){
    }


    /**
     * These lifecycle hooks do nothing, so unlike the multi variant the inner view is never paused
     * or destroyed from here.
     */
    public void onPause(){
    }

    public void onDestroy() {
    }

    public void stopWebView(){

    }
}
