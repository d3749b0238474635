/*
 * Embeds a material's paragraphs. The caller sets material_id and the selected subject, module and
 * category fields, then calls triggerUpdateUI. That call inflates the layout once and asks a
 * reused MaterialUnitEntity to load the unit, showing a loading view meanwhile. When loading
 * completes, the paragraph list, outline, title and the English/Chinese hide flags are copied from
 * the entity and pushed into the inner ParagraphAreaView. Tapping the bottom area stops audio and
 * tells onMyListener to hide the view.
 */
package com.zalrezo.langpool.ui.common.paragraph;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitActivity;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ParagraphEmbedView extends RelativeLayout implements View.OnClickListener {
    public android.app.Activity parent_activity;

    /**
     * Caller's snapshot listener. SPViewUtil wraps it on every refresh, so it should be set before
     * loading completes.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    //=== 属性 ===
    public String material_id;
    public String subject_selected;
    public String moduleName_selected;
    public String categoryID_selected;

    //==== 数据对象 ===
    public List<ParagraphBean> paragraph_list;
    private OutlineBean material_outline;
    private String material_title;
    private String material_stat;

    //=== 标识 ===
    private boolean is_stop = false;
    /**
     * Both hide flags are recomputed from the outline's stat after each load and overwrite any
     * value the caller set.
     */
    public boolean is_hide_english_example = false;
    public boolean is_hide_chinese_example = false;

    //==== 业务对象 ===
    private MaterialUnitEntity material_unit_entity;

    //==== UI ===
    private RelativeLayout rl_paragraph_area;
    private ParagraphAreaView paragraph_area_view;
    //==== UI loading ===
    private RelativeLayout rl_loading;
    private TextView tv_loading;
    private ProgressBar pb_loading;
    //==== UI bottom area ===
    private RelativeLayout rl_bottom_area;

    //=== 事件监听 ===
    public onMyListener listener;

    public ParagraphEmbedView(Context context) {
        super(context);
    }

    public ParagraphEmbedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParagraphEmbedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void triggerUpdateUI() {
        try {
            // rl_paragraph_area serves as the inflated flag; initUI also checks it itself before
            // inflating.
            if (rl_paragraph_area == null) {
                initUI();
            }
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Redraws only from data that has already been loaded; triggerUpdateUI is the call that
     * reloads.
     */
    public void updateUI() {
        try {
            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if (rl_paragraph_area != null) {
            return;
        }
        //1.加载布局文件
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_embed_view, this);
        //2 得到每个条目的控件
        rl_paragraph_area = (RelativeLayout) findViewById(R.id.rl_paragraph_area);

        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        //BottomArea
        rl_bottom_area = (RelativeLayout) findViewById(R.id.rl_bottom_area);
        // The bottom area is the only view wired to onClick in this class.
        rl_bottom_area.setOnClickListener(this);

        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    public void updateData() {
        updateMaterialUnitEntity();
    }

    /**
     * The entity is created once and reused, so each call overwrites its selection fields and
     * listener before loading again.
     */
    private void updateMaterialUnitEntity() {
        if (material_unit_entity == null) {
            material_unit_entity = new MaterialUnitEntity();
        }
        material_unit_entity.parent_activity = this.parent_activity;
        material_unit_entity.material_id = this.material_id;
        material_unit_entity.subject_selected = this.subject_selected;
        material_unit_entity.moduleName_selected = this.moduleName_selected;
        material_unit_entity.categoryID_selected = this.categoryID_selected;

        // source_type is reset to an empty string on every load.
        material_unit_entity.source_type = "";
        //-----
        rl_loading.setVisibility(View.VISIBLE);
        material_unit_entity.setOnMyListener(new MaterialUnitEntity.onMyListener() {
            @Override
            public void onReadUnitDataComplete() {
                rl_loading.setVisibility(View.GONE);
                // Data is copied before updateUI so the area view receives the new list and hide
                // flags.
                handleReadUnitDataComplete();
                //更新UI
                updateUI();
            }

            @Override
            public void onReadUnitDataFailure(Exception e) {
                // On failure the overlay is hidden and updateUI is skipped, so any previously
                // shown paragraphs stay in place.
                rl_loading.setVisibility(View.GONE);
                tv_loading.setText("未成功加载数据");
                LogUtil.printError(e.toString());
            }

            @Override
            public void onDownloadFailure() {
                tv_loading.setText("未成功加载数据");
                rl_loading.setVisibility(View.GONE);
            }
        });
        // Called last so the listener is already registered when the entity reports back, even if
        // it reports synchronously.
        material_unit_entity.loadMaterialUnitData();
    }

    //读取数据后，处理数据
    public void handleReadUnitDataComplete() {
        // When is_stop is true the fields keep their previous values, but the completion callback
        // still calls updateUI with them.
        if (is_stop) {
            return;
        }
        ///===== 填充数据 ====

        paragraph_list = material_unit_entity.paragraph_list;

        SettingEntity.isTeacherAllMode();
        ///===== 填充数据 ====
        material_outline = material_unit_entity.material_outline;
        material_title = material_unit_entity.material_title;
        //防止异常情况 material_outline为空
        if (this.material_outline == null) {
            // A missing outline is replaced by an empty OutlineBean so that getStat can be called
            // below.
            this.material_outline = new OutlineBean();
        }
        if (this.material_outline == null) {
            this.material_outline = new OutlineBean();
        }

        //显示或隐藏英文，中文
        String stat = SPStringUtil.checkNull(this.material_outline.getStat());
        material_stat = SPStringUtil.checkNull(this.material_outline.getStat());

        // Both hide flags come from the same stat string, through MaterialUnitActivity's static
        // rules.
        is_hide_english_example = MaterialUnitActivity.judgeIsHideEnglishExample(stat);
        is_hide_chinese_example = MaterialUnitActivity.judgeIsHideChineseExample(stat);
    }

    //====== UI更新相关 start =======
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.source_type = "material";
        paragraph_area_view.is_show_audio = true;
        ///======
        paragraph_area_view.is_hide_english_example = is_hide_english_example;
        paragraph_area_view.is_hide_chinese_example = is_hide_chinese_example;

        // The caller's listener is wrapped again on each refresh, replacing the previous wrapper.
        ParagraphAreaView.onSnapshotListener snapshotListner = SPViewUtil.createSnapshotListner(this.snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(snapshotListner);
        // Hide toggles from the area view are received here but not acted on.
        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english, boolean is_hide_chinese) {

            }
        });
        // The list is passed last, after every flag is set, so the area view renders with the
        // current settings.
        paragraph_area_view.updateUI(paragraph_list);
    }

    //====== UI更新相关 end =======

    public void stopAudio() {
        // Does nothing if the layout has not been inflated yet.
        if (paragraph_area_view != null) {
            paragraph_area_view.stopAudioPlay();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_bottom_area:
                    //1 停止audio
                    stopAudio();
                    //2 接口
                    if (listener != null) {
                        // Audio is stopped before onHide so nothing keeps playing after the view
                        // is hidden.
                        listener.onHide();
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }


    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
        void onHide();
    }
}
