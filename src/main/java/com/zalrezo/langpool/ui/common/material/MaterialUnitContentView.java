/*
 * A RelativeLayout that inflates a paragraph container into itself on first update and drives the
 * ParagraphAreaView inside it. Owners set the public fields and listeners, then call updateUI().
 * That call inflates once, pushes the flags to the paragraph area, appends a closing "done"
 * paragraph if missing, installs forwarding listeners and hands over the list.
 * onNotifyDataSetChanged rereads the stored hide-language setting and pushes both hide flags
 * before refreshing. Pause, resume, destroy and stop-audio calls go to the paragraph area and do
 * nothing before it exists.
 */
package com.zalrezo.langpool.ui.common.material;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class MaterialUnitContentView extends RelativeLayout implements View.OnClickListener
{

    private RelativeLayout rl_paragraph_area;

    private ParagraphAreaView paragraph_area_view;

    public Activity parent_activity;

    private onMyListener listener;

    public OutlineBean material_outline;

    public String material_id;

    public String material_title;

    public String material_stat;

    public List<ParagraphBean> paragraph_list;

    public List<OutlineBean> material_webs;

    public String source_type = "";

    public boolean is_audio_sample = false;

    public boolean is_show_audio = false;
    public boolean is_audio_byone = false;

    /**
     * Read when the paragraph area fires its callback, so it may be assigned after updateUI.
     */
    public ParagraphAreaView.onHideLanguageListener example_hide_listener;

    public boolean is_hide_english_example;
    public boolean is_hide_chinese_example;

    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private ParagraphAreaView.onVideoAreaListener video_listener;

    public MaterialUnitContentView(Context context) {
        super(context);
    }


    public MaterialUnitContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialUnitContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {

    }

    public void updateUI(String object_id, String material_title, String material_stat) {
    }

    public void updateUI()
    {
        // Any exception is logged with printError and swallowed, for example one from a null
        // material_outline when is_audio_byone is true, which can leave the paragraph area partly
        // updated.
        try {
            if (rl_paragraph_area == null) {
                initUI();
            }
            updateData();
            updateParagraphAreaView();
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    private void initUI() {
        // Guard makes a second call a no-op so the layout is not inflated twice.
        if (rl_paragraph_area != null) {
            return;
        }

        //将paragraph_container_view这个布局文件转换成View对象，并且添加到当前的RelativeLayout中
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_container_view, this);
        // Lookups run on this view because the container was inflated with this as its root.
        rl_paragraph_area = (RelativeLayout) findViewById(R.id.rl_paragraph_area);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
    }

    public void onNotifyDataSetChanged()
    {
        if (paragraph_area_view != null)
        {
            // The key is built from the current subject and the "material" section, and the loaded
            // value goes through SPStringUtil.checkNull before parsing; both flags come from this
            // one stored string and overwrite whatever the owner set.
            String setting_item = SPStringUtil.checkNull(SettingEntity.loadSettingItem(
                    SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(), "material")));
            is_hide_english_example = SPConfigView.analyzeEnglishExampleMode(setting_item);
            is_hide_chinese_example = SPConfigView.analyzeChineseExampleMode(setting_item);
            paragraph_area_view.is_hide_english_example = is_hide_english_example;
            paragraph_area_view.is_hide_chinese_example = is_hide_chinese_example;

            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    public void stopAudio()
    {
        if (paragraph_area_view != null)
        {
            paragraph_area_view.stopAudioPlay();
        }
    }

    private void updateData()
    {

    }

    /**
     * Needs initUI to have run, since paragraph_area_view is used without a null check.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;
        // The paragraph area always gets "material" here; this view's own source_type field is not
        // passed on.
        paragraph_area_view.source_type = "material";
        paragraph_area_view.is_show_audio = is_show_audio;
        paragraph_area_view.is_audio_sample = is_audio_sample;
        paragraph_area_view.is_hide_english_example = is_hide_english_example;
        paragraph_area_view.is_hide_chinese_example = is_hide_chinese_example;
        paragraph_area_view.is_audio_byone = is_audio_byone;

        // When is_audio_byone is false, the paragraph area keeps whatever audio_file_name_byone it
        // already had.
        if (is_audio_byone)
        {
            String audio_file_name_byone = SPLanguageUtil.nameOfAudioFileByOne(SPStringUtil.checkNull(material_outline.getAudioprefix()));
            paragraph_area_view.audio_file_name_byone = audio_file_name_byone;
        }

        // With a null list the flags above are already pushed, but the listeners and the paragraph
        // redraw are skipped.
        if (paragraph_list == null)
        {
            return;
        }

        //增加一段 done 结束段落
        if (paragraph_list.size() == 0 || !"done".equals(paragraph_list.get(paragraph_list.size() - 1).getType())) {
            ParagraphBean bean = new ParagraphBean();
            bean.setType("done");
            bean.setText("");
            paragraph_list.add(bean);
        }

        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(listener);
        // The forwarder reads example_hide_listener at callback time rather than capturing it now.
        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english, boolean is_hide_chinese) {
                if (example_hide_listener != null) {
                    example_hide_listener.onSetHideLanguage(is_hide_english, is_hide_chinese);
                }
            }
        });

        // The web index from the paragraph area is passed unchanged to video_listener, if one is
        // set.
        paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int web_index) {
                if (video_listener != null)
                {
                    video_listener.onClickWebVideoMask(web_index);
                }
            }
        });

        // Runs last, so the paragraph area redraws with the flags, audio name and listeners
        // already in place.
        paragraph_area_view.updateUI(paragraph_list);
    }


    /**
     * Callback for a UI-mode switch click; the pager installs one that relays it to its own
     * content listener.
     */
    public interface onMyListener {
        void onClickSwitchUIMode();
    }


    public void onPause()
    {
        if (paragraph_area_view != null)
        {
            paragraph_area_view.onPause();
        }
    }

    public void onResume()
    {
        if (paragraph_area_view != null)
        {
            paragraph_area_view.onResume();
        }
    }


    public void onDestroy()
    {
        if (paragraph_area_view != null)
        {
            paragraph_area_view.onDestroy();
        }
    }



    public void setOnExampleHideListener(ParagraphAreaView.onHideLanguageListener listener)
    {
        example_hide_listener = listener;
    }

    public void setOnVideoAreaListener(ParagraphAreaView.onVideoAreaListener listener)
    {
        video_listener = listener;
    }

    /**
     * Kept until the next updateUI, which wraps it with SPViewUtil.createSnapshotListner before
     * giving it to the paragraph area.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener)
    {
        snapshotlistener = listener;
    }

    public void setOnMyListener(onMyListener listener)
    {
        this.listener = listener;
    }
}
