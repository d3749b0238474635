/*
 * Shows one memory-method unit as a paragraph list with a close bar, over a fixed background
 * image. The host sets memory_type, memory_key and parent_activity, then calls updateUI. updateUI
 * inflates the layout once, loads the unit's paragraphs through MemoryEntity and passes them to
 * ParagraphAreaView. It also wires the close bar so its tap reaches this view's onMyListener. When
 * no unit or no paragraph list is found, a placeholder list with a caption and a closing entry is
 * shown instead.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.MemoryEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SPMemoryUnitView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_paragraph_area;
    private ParagraphAreaView paragraph_area_view;
    private NavigationAreaView navigation_close_view;

    private ImageView iv_image_bk;

    public Activity parent_activity;
    public String memory_type;
    public String memory_key;
    public String memory_caption;
    /**
     * Replaced on each updateData call and handed to paragraph_area_view right after.
     */
    public List<ParagraphBean> paragraph_list;

    private onMyListener listener;

    public SPMemoryUnitView(Context context) {
        super(context);
    }

    public SPMemoryUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPMemoryUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //=============================================updateUI=======================================
    public void updateUI() {
        try {
            if(paragraph_area_view==null) {
                initUI();
            }
            updateData();
            updateParagraphAreaView();
            updateNavigationAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void initUI() {
        // Repeated calls return here without inflating the layout a second time.
        if(paragraph_area_view!=null){
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.memory_view, this);

        rl_paragraph_area = (RelativeLayout) findViewById(R.id.rl_paragraph_area);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        navigation_close_view = (NavigationAreaView) findViewById(R.id.navigation_close_view);

        iv_image_bk = (ImageView) findViewById(R.id.iv_image_bk);
        ImageLoaderUtil.loadImageBackground(R.mipmap.common_pickup_shell, iv_image_bk);
    }


    private void updateData() {
        // The language key is fixed; memory_type and memory_key select the unit within it.
        String language_id="chinese-english";
        CommonUnitBean unit_bean = MemoryEntity.loadMemoryUnit(language_id, memory_type, memory_key);
        if(unit_bean==null){
            makeParagraphList("记忆方法");
            return;
        }

        paragraph_list = unit_bean.getParagraphs();
        if(paragraph_list==null){
            makeParagraphList("记忆方法");
            return;
        }
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        //修改title的名称
        for(int i = 0;i < paragraph_list.size();i ++){
            // Entries of type title are retyped as pattern and given a fixed caption. The loop
            // stops at the first null entry, so entries after it keep their original type.
            ParagraphBean paragraph_bean = paragraph_list.get(i);
            if(paragraph_bean==null){
                return;
            }
            if(paragraph_bean.getType().equals("title")){
                paragraph_bean.setType("pattern");
                paragraph_bean.setText("记忆方法");
            }
        }
    }

    /**
     * Builds the fallback list: one pattern entry holding the caption, then a done entry with
     * empty text. The check runs just after the pattern entry is added, so pos is 1 and the last
     * type is pattern, which makes the check true and appends the done entry.
     */
    private void makeParagraphList(String caption){
        paragraph_list = new ArrayList<>();
        ParagraphBean p_pattern = new ParagraphBean();
        p_pattern.setType("pattern");
        p_pattern.setText(caption);
        paragraph_list.add(p_pattern);
        int pos = paragraph_list.size();
        if(pos==0 || paragraph_list.get(pos-1).getType()!="done"){
            ParagraphBean p_done = new ParagraphBean();
            p_done.setType("done");
            p_done.setText("");
            paragraph_list.add(p_done);
        }
    }

    private void updateParagraphAreaView() {
        // source_type and is_show_audio are set on every call, before updateUI receives the list.
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.source_type = "memory";
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.updateUI(paragraph_list);
    }

    private void updateNavigationAreaView() {
        navigation_close_view.parent_activity = parent_activity;
        // A new close listener is installed on every updateUI. It reads listener only when tapped,
        // so setOnMyListener may be called before or after updateUI.
        navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {
            @Override
            public void onClickClose() {
                if (listener != null) {
                    listener.onClickClose();
                }
            }
        });
        navigation_close_view.updateUI();
    }


    public void onDestroy() {
        // Nothing is released if updateUI never inflated the layout.
        if(paragraph_area_view!=null) {
            paragraph_area_view.onDestroy();
        }
    }


    public void setOnMyListener(onMyListener mListener) {
        this.listener = mListener;
    }

    @Override
    public void onClick(View v) {

    }


    public interface onMyListener {
        void onClickClose();
    }

    public void onPause() {

    }

    public void onResume() {

    }
}
