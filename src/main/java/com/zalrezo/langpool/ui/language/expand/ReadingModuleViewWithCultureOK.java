/*
 * Shows a reading card list like ReadingModuleView, but always loads the "reading" module and
 * "all" category, taking only the subject from subject_selected, which defaults to
 * "chinese-english". The adapter's first entrance is enabled and opens "culture" material. The
 * host sets parent_activity, then calls triggerUpdateUI, which loads on a worker thread and builds
 * the adapter on the UI thread, or updateUI, which does both synchronously. The reading list and
 * its selected index are cached after the first load, and onResume recomputes only the index when
 * the static is_change flag is set. The culture list, by contrast, is loaded afresh on each
 * entrance tap and not kept.
 */
package com.zalrezo.langpool.ui.language.expand;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeBaseAdapterByBigMode;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class ReadingModuleViewWithCultureOK extends RelativeLayout implements View.OnClickListener {
    public Activity parent_activity;
    /**
     * Used for every material load here, while the module and category are literals rather than
     * the fields below.
     */
    public String subject_selected="chinese-english";
    public String moduleName_selected="";
    public String categoryID_selected="";
    public boolean is_show_uimode=false;
    /**
     * Preset to "reading"; no method here changes it.
     */
    public String source_type="reading";

    private MaterialHomeBaseAdapterByBigMode rvAdapter;
    private RecyclerView rv;



    /**
     * Static flag shared by all instances. onResume acts on it, and both onPause and onResume
     * clear it.
     */
    public static boolean is_change;
    private onMyListener listener;


    /**
     * Reading list cached after the first load; every loader skips loading once it is non-null.
     */
    private List<OutlineBean> reading_profile_list;
    /**
     * Index into reading_profile_list of the item to open; it stays 0 until analyzeSeqByPrior sets
     * it.
     */
    private int seq_selected_reading;

    private static int first_visible_rv_item=-1;
    private static int image_seq=1;

    public ReadingModuleViewWithCultureOK(Context context) {
        super(context);
    }

    public ReadingModuleViewWithCultureOK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingModuleViewWithCultureOK(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * parent_activity must be set before this, since the worker thread posts the adapter refresh
     * through it.
     */
    public void triggerUpdateUI(){
        try {
            if (rv==null) {
                initUI();
            }

            triggerUpdateData();
        } catch (Exception e) {
             LogUtil.printError(e);
        }
    }
    /**
     * Synchronous variant: loads on the calling thread, then attaches the adapter.
     */
    public void updateUI(){
        try {
            if (rv==null) {
                initUI();
            }

            updateData();
            updateAdapter(true);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }
    public void updateUIWithNoUpdateData(){
        try {
            if (rv==null) {
                initUI();
            }

            updateAdapter(true);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }
    /**
     * Loads synchronously, and only if nothing is cached yet. Like loadProfileList, this also
     * computes seq_selected_reading.
     */
    public void updateData(){
        // The literals "reading" and "all" match those in loadProfileList and onResume, so the
        // index always refers to the same list.
        if (reading_profile_list==null) {
            reading_profile_list=MaterialEntity.loadMaterialProfileList(subject_selected,
                   "reading","all");
            seq_selected_reading=MaterialEntity.analyzeSeqByPrior(reading_profile_list,subject_selected,
                    "reading","all");
        }

    }
    public void triggerUpdateData(){
        // Loads on a plain thread, then does the adapter work on the UI thread via runOnUiThread.
        // A failed load is only logged, and the refresh still runs with whatever is cached.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (reading_profile_list==null) {
                        loadProfileList();
                    }

                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUIWithNoUpdateData();
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Shared by triggerUpdateData and clickOpenReading; once the list is set, it is returned
     * without reloading.
     */
    public List<OutlineBean> loadProfileList(){
        if (reading_profile_list==null) {
            reading_profile_list=MaterialEntity.loadMaterialProfileList(subject_selected,
                    "reading","all");
            seq_selected_reading=MaterialEntity.analyzeSeqByPrior(reading_profile_list,subject_selected,
                    "reading","all");
        }

        return reading_profile_list;
    }



    /**
     * The guard keeps the layout from being inflated into this view twice.
     */
    private void initUI(){
        if (rv !=null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.reading_home_view,this);
        rv= (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    /**
     * Reuses one adapter, reapplies its settings, reattaches it and installs a new callback object
     * on each call. The module name given to it is always "reading", and entrance1 is switched on
     * so that onClickEntrance1 can open culture material.
     */
    private void updateAdapter(boolean is_refresh){
        if (rvAdapter==null) rvAdapter=new MaterialHomeBaseAdapterByBigMode();
        rvAdapter.paramInit(parent_activity);
        rvAdapter.moduleName_selected="reading";
        rvAdapter.is_show_uimode=this.is_show_uimode;
        rvAdapter.is_need_examsubject=false;
        rvAdapter.is_need_entrance1=true;
        rvAdapter.is_need_entrance2=false;
        rv.setAdapter(rvAdapter);

        rvAdapter.setOnAdapterListener(new MaterialHomeBaseAdapterByBigMode.onAdapterListener() {
            @Override
            public void onClickItem(int position) {

                // Any row tap opens the item at seq_selected_reading, not the tapped row.
                clickOpenReading(0);
            }

            @Override
            public void onClickEntrance(int position) {

            }

            @Override
            public void onClickIndex() {

            }

            @Override
            public void onClickEntrance1() {

                // Culture material is reached only through this entrance.
                clickOpenCulture();
            }

            @Override
            public void onClickSwitchExamSubject() {

            }

            @Override
            public void onClickUIMode() {

            }

            @Override
            public int onLoadCount() {
                return 0;
            }

            @Override
            public String onLoadHeadImage() {
                return SPViewUtil.analyzeHeadImageWithMipmap("reading",
                        R.mipmap.image_default);

            }

            @Override
            public void onClickHeadImage() {
                String subject_lang="reading";
                SPViewUtil.clickHeadImage(parent_activity,"chinese-english",subject_lang,"");
            }

            @Override
            public String onLoadHeadCaption() {
                return "";
            }

            @Override
            public OutlineBean onLoadOutlineBean(int position) {

                // Any in-range position gives the same outline; see loadOutline.
                return loadOutline(position);
            }
        });
    }

    public int getFirstVisibleRVItem(){
        return SPViewUtil.firstVisibleItem(rv);
    }
    public void scrollToPostion(int position){
        if (rv !=null) {
            rv.scrollToPosition(position);
        }
    }
    /**
     * There is no null check on rv, so one of the update methods must have built the view first.
     */
    public void scrollToDefaultPosition(){
        rv.scrollToPosition(0);
    }




    /**
     * The bounds check comes first, then the MyUtil check on the stored index. With 4 items and
     * seq 1, positions 0 to 3 all return item 1, while position 4 or -1 returns null.
     */
    private OutlineBean loadOutline(int position){

        if (reading_profile_list ==null || position<0 || position>=reading_profile_list.size())
            return null;

        if (MyUtil.isValidListAndSeqByOutline(reading_profile_list,seq_selected_reading))
            return reading_profile_list.get(seq_selected_reading);
        else return null;
    }

    /**
     * Only categoryName and truth_outlineID come from the arguments; the subject, module and
     * search flag are sent as "chinese-english", "clip" and false. Nothing is sent when no
     * snapshot listener is set.
     */
    private void showMaterialUnitSnapshotView(String subject_lang, String moduleName,
                                              String  categoryName, String truth_outlineID, boolean is_search){
        if (snapshotListener!=null) {
            snapshotListener.onClickShowMaterialUnitSnapshotView("chinese-english",
                    "clip",categoryName,truth_outlineID,false);
        }
    }

    private String loadHeadImage(){
        //analyze seq;
        String image_url="";
        image_url=SettingEntity.loadExpandHeadImageURL("chinese-english",
                image_seq);
        if (!TextUtils.isEmpty(image_url)) return image_url;

        if (image_seq==1 || image_seq==2) {
            image_seq=SPViewUtil.nextImageSeq(image_seq);
        } else {
            image_seq=SPViewUtil.nextImageSeq(image_seq);
        }
        image_url=R.mipmap.image_default +"";

        return image_url;
    }


    /**
     * Unlike reading, the culture list and its index are loaded on every call, on the calling
     * thread, and are not cached. If the list is null or fails the MyUtil check, a toast is shown
     * and nothing opens.
     */
    public void clickOpenCulture(){

        List<OutlineBean> profile_list=MaterialEntity.loadMaterialProfileList(subject_selected,
                "culture","all");
        int seq_selected_culture=MaterialEntity.analyzeSeqByPrior(profile_list,subject_selected, "culture",
                "all");
        if (profile_list ==null  ||
                MyUtil.isValidListAndSeqByOutline(profile_list,seq_selected_culture)==false){
            ToastUtil.show("未打开成功");
            return;
        }


        SPViewUtil.openWebVideoActivityWithTxt(parent_activity,
                profile_list,seq_selected_culture,subject_selected,
                "culture","all");
    }


    /**
     * With 3 items, a seq of 3 shows a toast and returns, while seq 2 opens the third item with
     * module "reading" and category "all".
     */
    public void clickOpenReading(int item_i){
        List<OutlineBean> profile_list=loadProfileList();
        if (profile_list ==null || seq_selected_reading <0 ||
                seq_selected_reading >=profile_list.size()){
            ToastUtil.show("未打开成功");
            return;
        }


        SPViewUtil.openWebVideoActivityWithTxt(parent_activity,
                profile_list,seq_selected_reading,subject_selected,
                "reading","all");

    }


    public void onDestroy(){

    }

    @Override
    public void onClick(View view) {

    }

    public void onPause(){
        is_change=false;
    }
    /**
     * Only the index is recomputed against the cached list; the list itself is kept, and the
     * adapter redraws with its webview flagged for update.
     */
    public void onResume(){
        if (is_change) {
            seq_selected_reading=MaterialEntity.analyzeSeqByPrior(reading_profile_list,
                    subject_selected, "reading","all");
            if (rvAdapter !=null) {
                rvAdapter.is_need_update_webview=true;
                rvAdapter.notifyDataSetChanged();
            }
        }
        is_change=false;
    }


    /**
     * Set through setOnSnapshotListener and read by showMaterialUnitSnapshotView.
     */
    private MiddleHomeView.onMyListener snapshotListener;

    public void setOnSnapshotListener(MiddleHomeView.onMyListener listener){
        this.snapshotListener=listener;
    }
    /**
     * Receives a whole list and a selected index; an instance is stored by setOnMyListener.
     */
    public interface onMyListener{

        void onShowMaterialCategoryView(List<OutlineBean> profile_list, int selected_seq);
    }
    public void setOnMyListener(onMyListener listener){
        this.listener=listener;
    }

}
