/*
 * A pager that shows a MaterialUnitContentView, copying its public material fields and flags into
 * that view and asking it to redraw. Callers first set parent_activity, material_outline,
 * paragraph_list, the flags and the listeners, then call updatePagerUI or updateUI. The copy is
 * made on each refresh, so a later change to these fields reaches the view only at the next
 * refresh. Data-change notices, audio stop and the lifecycle calls (resume, pause, destroy) are
 * passed on to the content view, and do nothing until initUI has looked it up.
 */
package com.zalrezo.langpool.ui.common.material;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class MaterialUnitContentPager extends BasePager {

    /**
     * Also serves as the initialized marker: initUI, initData and updatePagerUI treat null as
     * "views not looked up yet".
     */
    private RelativeLayout rl_pager;

    public MaterialUnitContentView material_unit_content_view;

    private RelativeLayout rl_hint;



    public Activity parent_activity;

    public OutlineBean material_outline;

    public List<OutlineBean> material_webs;

    public String material_id;

    public String material_title;
    
    public List<ParagraphBean> paragraph_list;

    public String source_type = "";

    public boolean is_audio_sample = false;

    public boolean is_show_audio = false;
    public boolean is_audio_byone = false;

    public boolean is_hide_english_example;
    public boolean is_hide_chinese_example;


    /**
     * Kept until the next updateMaterialUnitContentView, which wraps it with
     * SPViewUtil.createSnapshotListner and hands it to the content view; setting it later has no
     * effect before that refresh.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    /**
     * Read at click time by the forwarding listener, so it can be set or replaced without a
     * refresh; while null, switch-mode clicks are dropped.
     */
    private MaterialUnitContentView.onMyListener contentlistener;






    public MaterialUnitContentPager(Activity activity)
    {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.material_unit_content_pager, null);
    }

    @Override
    public void stopWebView() {

    }

    @Override
    public void initData() {
        // A lookup failure is logged rather than thrown, so the pager stays up with some views
        // still unset.
        try {
            if(rl_pager == null){
                initUI();
            }
        }
        catch (Exception ex){
            LogUtil.print(ex.toString());
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updatePagerUI() {
        try {
            if(rl_pager == null){
                initUI();
            }
            // is_need_update_ui comes from BasePager; clearing it after the refresh keeps repeated
            // calls from rebuilding the content until the flag is set again.
            if(is_need_update_ui){
                updateMaterialUnitContentView();
                is_need_update_ui = false;
            }
        }
        catch (Exception ex){
            LogUtil.print(ex.toString());
        }
    }

    public void initUI()
    {
        // Guard makes repeated calls harmless once the views are found.
        if(rl_pager != null){
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
        material_unit_content_view = (MaterialUnitContentView) $(R.id.material_unit_content_view);
        // Forced visible here whatever the layout declares.
        material_unit_content_view.setVisibility(View.VISIBLE);
        rl_hint = (RelativeLayout) $(R.id.rl_hint);
    }
    
    /**
     * Requires initUI to have run, since rl_pager is used without a null check; pager_param and
     * update_data are not read, and the content is refreshed whether or not is_need_update_ui is
     * set.
     */
    public void updateUI(PagerParamBean pager_param , boolean update_data) {
        rl_pager.setVisibility(View.VISIBLE);
        updateMaterialUnitContentView();

    }

    /**
     * Needs material_unit_content_view to be non-null, which only initUI provides.
     */
    private void updateMaterialUnitContentView()
    {
        material_unit_content_view.parent_activity = parent_activity;
        material_unit_content_view.material_outline = material_outline;
        material_unit_content_view.material_id = material_id;
        material_unit_content_view.material_title = material_title;
        material_unit_content_view.material_webs = material_webs;
        material_unit_content_view.paragraph_list = paragraph_list;
        material_unit_content_view.source_type = source_type;
        material_unit_content_view.is_audio_sample = is_audio_sample;
        material_unit_content_view.is_show_audio = is_show_audio;
        material_unit_content_view.is_audio_byone = is_audio_byone;
        material_unit_content_view.is_hide_english_example = is_hide_english_example;
        material_unit_content_view.is_hide_chinese_example = is_hide_chinese_example;

        // A new wrapped listener is built from the current snapshotlistener on every refresh.
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        material_unit_content_view.setOnSnapshotListener(listener);

        // A forwarder is installed instead of contentlistener itself, so a listener set later with
        // setOnContentListener still receives clicks.
        material_unit_content_view.setOnMyListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (contentlistener != null)
                {
                    contentlistener.onClickSwitchUIMode();
                }
            }
        });

        // Must come after the field copies above, because the content view redraws from them.
        material_unit_content_view.updateUI();
    }

    /**
     * Does nothing before initUI has found rl_pager.
     */
    public void setPagerVisibility(int visibility)
    {
        if (rl_pager != null)
        {
            rl_pager.setVisibility(visibility);
        }
    }

    public void goTop() {
    }

    public void onNotifyDataSetChanged() {
        if (material_unit_content_view != null)
        {
            material_unit_content_view.onNotifyDataSetChanged();
        }
    }

    public void stopAudio() {
        if (material_unit_content_view != null)
        {
            material_unit_content_view.stopAudio();
        }
    }


    public void onResume() {
        super.onResume();

        if (material_unit_content_view != null)
        {
            material_unit_content_view.onResume();
        }
    }

    /**
     * The content view pauses before the base pager, the reverse of onResume, where the base pager
     * resumes first.
     */
    public void onPause() {
        if (material_unit_content_view != null)
        {
            material_unit_content_view.onPause();
        }
        super.onPause();
    }

    /**
     * The content view is torn down before the base pager is.
     */
    public void onDestroy() {
        if (material_unit_content_view != null)
        {
            material_unit_content_view.onDestroy();
        }
        super.onDestroy();
    }


    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener)
    {
        snapshotlistener = listener;
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener listener)
    {
        contentlistener = listener;
    }
}
