/*
 * Shows a list of material profiles for one subject, module and category selection in a
 * MaterialProfileView, and remembers the last profile tapped. updateActivityUI, an override of
 * BaseActivity's hook, runs the whole sequence: look up the views once, load the list lazily, find
 * the start index from the saved setting, pass the selection and a listener to the profile view,
 * then set the title. The list is cached in profile_list and cleared in onPause, so the next load
 * after a pause reads it again from MaterialEntity. Tapping an item saves its id under the "hhh_"
 * setting, and loadSetting matches that id on the next update to pick where the view starts.
 */
package com.zalrezo.langpool.ui.common.material;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.ui.common.ToolAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class MaterialProfileActivity extends BaseActivity{

    /**
     * These selection values are passed both to MaterialEntity.loadMaterialProfileList and to the
     * profile view.
     */
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "hhh";
    public String categoryID_selected = "all";

    /**
     * The index in profile_list where the profile view starts; an int field, so it is 0 before the
     * first match.
     */
    private int seq_beginning;

    private RelativeLayout rl_title;
    private TextView tv_title;

    private RelativeLayout rl_finish;

    private MaterialProfileView material_profile_view;
    private ToolAreaView tool_area_view;

    private List<OutlineBean> profile_list;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.material_profile_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI(){
        updateUI();
    }

    private void updateUI() {
        // An exception anywhere in the chain is logged, and the remaining steps are skipped.
        try{
            // A null material_profile_view means the views have not been looked up yet.
            if(material_profile_view == null){
                initUI();
            }

            updateData();

            updateMaterialProfileView();

            updateToolAreaView();

            updateTitle();
        }catch (Exception e){
            LogUtil.printError("Error MaterialProfileActivity updateUI:: ", e);
        }
    }

    public void initUI() {
        if(material_profile_view != null){
            return;
        }

        rl_title = (RelativeLayout)$(R.id.rl_title);
        tv_title = (TextView)$(R.id.tv_title);
        // Keeps the title bar drawn above its siblings in the same parent.
        rl_title.bringToFront();

        rl_finish = (RelativeLayout)$(R.id.rl_finish);

        material_profile_view = (MaterialProfileView) $(R.id.material_profile_view);
        tool_area_view = (ToolAreaView)$(R.id.tool_area_view);

        // onClick acts only on rl_finish, so taps on the title bar do nothing.
        rl_title.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
    }


    public void updateData() {
        // This is the same lazy load that loadProfileList performs, and it fills the shared cache.
        if(this.profile_list == null){
            profile_list = MaterialEntity.loadMaterialProfileList(
                    subject_selected,
                    moduleName_selected,
                    categoryID_selected,
                    true);
        }

        if (this.profile_list != null) {
            loadSetting();
        }
    }

    private void loadSetting() {
        // This local shadows the field but holds the same cached list.
        List<OutlineBean> profile_list = this.loadProfileList();

        if(profile_list == null){
            return;
        }

        String profileID_beginning = SettingEntity.loadSettingItem(subject_selected, "ui", "hhh_");
        if(profileID_beginning == null){
            profileID_beginning = "";
        }

        // The loop does not stop at the first match, so with ids a, b, a and a saved id of a,
        // seq_beginning ends at 2.
        for(int i=0; i<profile_list.size(); i++){
            OutlineBean profileBean = profile_list.get(i);
            if(profileBean == null){
                continue;
            }

            if(profileID_beginning.equals(profileBean.getId())){
                seq_beginning = i;
            }
        }
        // Puts an out-of-range index back to 0. If a stored index of 7 is left over after the list
        // shrinks to 4 entries, the view starts at 0.
        if(seq_beginning < 0 || seq_beginning >= profile_list.size()){
            seq_beginning = 0;
        }
    }

    private void updateTitle() {
        tv_title.setText("每日一句");
    }

    public void updateToolAreaView() {

    }

    private void updateMaterialProfileView() {
        material_profile_view.parent_activity = this;

        material_profile_view.seq_selected = this.seq_beginning;
        material_profile_view.subject_selected = this.subject_selected;
        material_profile_view.moduleName_selected = moduleName_selected;
        material_profile_view.categoryID_selected = categoryID_selected;

        material_profile_view.updateUI();

        // A new listener replaces the previous one on every update, and it is set only after the
        // view's updateUI call.
        material_profile_view.setOnMyListener(new MaterialProfileView.onMyListener() {
            @Override
            public List<OutlineBean> onLoadProfileList() {
                return loadProfileList();
            }

            @Override
            public String onLoadSourceType() {
                return "material";
            }

            @Override
            public boolean onIsShowMemberIcon(int seq_profile) {
                // No profile shows the member icon.
                return false;
            }

            @Override
            public boolean onClickItem(int seq_material) {
                // Saves the id of the tapped profile under key "hhh_" for this subject, and returns
                // true.
                List<OutlineBean> list = loadProfileList();
                // Nothing is saved for index -1, for an index at or past the end, or for a null
                // entry. With 3 profiles, index 3 is ignored.
                if(list != null && seq_material >= 0 && seq_material < list.size() && list.get(seq_material) != null){
                    // The string concatenation turns a null id into the text "null".
                    SettingEntity.saveSettingItem(subject_selected, "ui", "hhh_", ""+list.get(seq_material).getId());
                }
                return true;
            }

        });

    }


    public List<OutlineBean> loadProfileList() {
        // The result is cached until onPause clears it, so updateData and the view's listener
        // share one list.
        if (this.profile_list == null) {
            this.profile_list = MaterialEntity.loadMaterialProfileList(
                    subject_selected,
                    moduleName_selected,
                    categoryID_selected,
                    true);
        }
        return profile_list;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_finish){
            this.finish();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(material_profile_view != null){
            material_profile_view.onResume();
        }
    }

    @Override
    public void onPause()
    {
        if(material_profile_view != null){
            material_profile_view.onPause();
        }
        // Clearing the cache forces the next updateData or loadProfileList call to reload from
        // MaterialEntity. The view is paused first, and super.onPause runs last.
        this.profile_list = null;

        super.onPause();
    }


    @Override
    public void onDestroy()
    {
        // The profile view is torn down before the activity's own onDestroy.
        if(material_profile_view != null){
            material_profile_view.onDestroy();
        }
        super.onDestroy();
    }
}
