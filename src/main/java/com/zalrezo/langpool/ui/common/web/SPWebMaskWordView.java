/*
 * Overlay that inflates its layout on the first updateUI call and then fills a title, caption and
 * text from item_bean. If the text is empty it falls back to the description, and the text row is
 * hidden when the result is still empty. Clicks on the title row, caption row and detail image are
 * passed to two optional listeners, and only the detail image notifies both of them. item_bean
 * must be set before updateUI, and parent_activity before orientationChanged. clickText keeps its
 * show/hide state in is_show_text.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * Overlay showing the title, caption and text of an outline item above a web page.
 */
public class SPWebMaskWordView extends RelativeLayout implements View.OnClickListener {
    //views
    private RelativeLayout rl_gap;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private TextView tv_title_bk;
    private RelativeLayout rl_caption;
    private TextView tv_caption;
    private RelativeLayout rl_text;
    private TextView tv_text;
    private View v_text_event;
    private TextView tv_text_bk;
    private ImageView iv_detail;

    //values
    private boolean is_show_text = true;
    public int item_tag;
    public OutlineBean item_bean;
    public Activity parent_activity;
    //listeners
    public onMyListener listener;
    public onWebMaskListener webMaskListener;

    public interface onMyListener {
        void onClickDetail();
    }

    public interface onWebMaskListener {
        void onClickTitle();
        void onClickCaption();
        void onClickText();
        void onClickDetail();
        void onClickLeftButton2();
    }

    public SPWebMaskWordView(Context context) {
        super(context);
    }

    public SPWebMaskWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPWebMaskWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any exception from inflation or binding is only logged, so a failure can leave the overlay
     * partly filled.
     */
    public void updateUI() {
        try {
            if (tv_caption == null) {
                initUI();
            }

            //data
            updateImageAndText();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    //flagA init
    public void initUI() {
        // tv_caption doubles as the "already inflated" flag; inflating again would add a second
        // copy of the layout into this view.
        if (tv_caption != null) {
            return;
        }
        //descendants
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_mask_view, this);
        rl_gap = findViewById(R.id.rl_gap);
        rl_title = findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title_bk = findViewById(R.id.tv_title_bk);
        rl_caption = findViewById(R.id.rl_caption);
        rl_caption.setOnClickListener(this);
        tv_caption = findViewById(R.id.tv_caption);
        rl_text = findViewById(R.id.rl_text);
        tv_text = findViewById(R.id.tv_text);
        v_text_event = findViewById(R.id.v_text_event);
        tv_text_bk = findViewById(R.id.tv_text_bk);
        iv_detail = findViewById(R.id.iv_detail);
        // Only the title row, the caption row and the detail image get this view as click
        // listener, so onClickText and onClickLeftButton2 are never fired from this class.
        iv_detail.setOnClickListener(this);
    }

    //flagC data
    public void updateImageAndText() {
        // Without a bean the views keep whatever they showed before.
        if(item_bean==null){
            return;
        }

        String title = SPStringUtil.checkNull(item_bean.getTitle());
        String caption = SPStringUtil.checkNull(item_bean.getCaption());
        String text = SPStringUtil.checkNull(item_bean.getText());
        // Example: text "" and desc "note" gives tv_text "note"; both empty leaves the row hidden
        // below.
        if(SPStringUtil.isEmpty(text)){
            text=SPStringUtil.checkNull(item_bean.getDesc());
        }
        //set
        tv_title.setText(title);
        tv_caption.setText(caption);
        tv_text.setText(text);
        //show-or-hide
        if(SPStringUtil.isEmpty(text)){
            rl_text.setVisibility(View.GONE);
        }else {
            rl_text.setVisibility(View.VISIBLE);
        }
    }

    public void updateUIWhenClicked(boolean selected){

    }

    //flagD alpha
    public void settingOfBkAlphaDark(){
        // Only the title and text backgrounds are dimmed; the caption has no background view here.
        tv_title_bk.setAlpha(0.5F);
        tv_text_bk.setAlpha(0.5F);
    }

    /**
     * Requires initUI to have run, because the text views are null before that and this method
     * catches nothing.
     */
    public void clickText(){
        if(is_show_text){
            tv_text.setVisibility(View.GONE);
            tv_text_bk.setVisibility(View.GONE);
            is_show_text=false;
        }else {
            tv_text.setVisibility(View.VISIBLE);
            tv_text_bk.setVisibility(View.VISIBLE);
            is_show_text=true;
        }
    }

    public void orientationChanged(int rotation_index){
        try {
            // The gap row and parent_activity are handed to the shared adapter; any exception is
            // logged.
            SPViewUtil.orientationChangedAdapter(rotation_index, rl_gap, parent_activity);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**flag-D*****************************************Listeners*****************************************/
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // The detail image notifies listener first, then webMaskListener; either may be
                // null and is then skipped.
                case R.id.iv_detail:
                    //detail
                    if(listener!=null){
                        listener.onClickDetail();
                    }
                    if(webMaskListener!=null){
                        webMaskListener.onClickDetail();
                    }
                    break;
                // Title and caption clicks reach only webMaskListener.
                case R.id.rl_title:
                    if(webMaskListener!=null){
                        webMaskListener.onClickTitle();
                    }
                    break;
                case R.id.rl_caption:
                    if(webMaskListener!=null){
                        webMaskListener.onClickCaption();
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the detail callback since onClick checks
     * for null.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public void setOnWebMaskListener(onWebMaskListener listener){
        this.webMaskListener=listener;
    }


}
