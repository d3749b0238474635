/*
 * A single entry in an index strip that inflates one of two layouts on first use, shows the text
 * of its outline item, and reports taps on its text area to a listener as item_tag. The owner sets
 * source_type, item_outline and item_tag before calling updateUI. source_type is read only during
 * that first inflation, because later calls skip inflating. updateUIWhenClicked recolours the text
 * to mark selection and only works once the layout exists.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * 索引导航中的一个item
 */
public class SPIndexNavItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Index reported to the listener on a tap; the owner sets it to the item's position in its
     * list.
     */
    public int item_tag;
    /**
     * Only the value "chapter" selects the chapter layout; any other value selects the default
     * one.
     */
    public String source_type = "";
    public OutlineBean item_outline;
    public boolean is_need_margin_top = true;

    private RelativeLayout rl_margin_top;
    private RelativeLayout rl_text;
    private TextView tv_text;

    public interface onMyListener {
        void onClickItem(int item_tag);
    }

    public onMyListener listener;

    public Activity parent_activity;

    public SPIndexNavItemView(Context context) {
        super(context);
    }

    public SPIndexNavItemView(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public SPIndexNavItemView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }


    /**
     * rl_text doubles as the "already inflated" flag, so only the first call builds the layout and
     * every call refreshes the text.
     */
    public void updateUI(){
        if(rl_text==null){
            initUI();
        }
        updateText();
    }


    /**
     * The early return stops a second call from inflating the layout into this view again.
     */
    public void initUI(){
        if(rl_text!=null){
            return;
        }
        source_type = SPStringUtil.checkNull(source_type);
        if(source_type.equals("chapter")){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_nav_item_by_chapter_verti, this);
        }else {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_nav_item, this);
        }
        rl_margin_top = (RelativeLayout) findViewById(R.id.rl_margin_top);
        rl_text = (RelativeLayout) findViewById(R.id.rl_text);
        tv_text = (TextView) findViewById(R.id.tv_text);
        // Taps are taken on the inner text container, not on this view itself, so onClick checks
        // for that id.
        rl_text.setClickable(true);
        rl_text.setOnClickListener(this);
    }



    /**
     * Needs tv_text, which initUI assigns, so it must run after inflation; updateUI keeps that
     * order.
     */
    public void updateText(){
        // A missing outline shows an empty label rather than failing.
        if(item_outline==null){
            tv_text.setText("");
            return;
        }
        SPStringUtil.checkNull(item_outline.getType());
        String text = SPStringUtil.checkNull(item_outline.getText());
        tv_text.setText(text);

    }


    /**
     * Brown marks the selected item and gray marks all others; the owner calls this on every item
     * to move the highlight.
     */
    public void updateUIWhenClicked(boolean is_selected){
        if(is_selected){
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBrown));
        }else{
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGray));
        }
    }





    /**
     * Only taps on rl_text are forwarded, and any exception from the listener is logged rather
     * than thrown.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){
                case R.id.rl_text:
                    if(listener!=null){
                        listener.onClickItem(item_tag);
                    }
                    break;

            }
        }catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }
    public void setOnMyListener(onMyListener l) {
        listener = l;
    }
}
