/*
 * A tab bar of up to seven text captions. The caller fills the public fields (page_count, the
 * style flags, source_type, page_caption_list, page_selected) and then calls updateUI. On its
 * first run, updateUI inflates one layout chosen from those values; on every run it sets the
 * captions and highlights page_selected. A tap on a caption cell becomes a zero-based index that
 * is handed to the registered onMyListener. The bar does not move the highlight on a tap, so the
 * caller must call updateColorOfPageBar or updateUI with the new index. Child views that the
 * chosen layout lacks stay null, and every method skips them.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SPPageNavBarByText extends RelativeLayout implements View.OnClickListener {
    /**
     * Captions are matched by position: entry i goes to the i-th text view, and entries beyond the
     * text views that were found are never shown.
     */
    public List<String> page_caption_list;
    public onMyListener listener;
    /**
     * page_count is read only when the layout is first inflated, so changing it later has no
     * effect. Any value other than 2, 3, 4, 5 or 7 inflates the one-page layout. A page_selected
     * of -1 matches no index, so every caption is drawn in the normal style.
     */
    public int page_count = -1,page_selected=-1;
    /**
     * Picks a layout variant for the 3- and 2-page bars, and is compared only during the first
     * inflation.
     */
    public String source_type="";
    /**
     * is_greenbk_whiteselected picks the 3-page layout variant and also sets white for both
     * colours at any page count. is_blackbk_brownselected picks the 2-page variant.
     * is_whitebk_brownselected_graynormal changes only the colours.
     */
    public boolean is_greenbk_whiteselected=false,is_blackbk_brownselected=false,is_whitebk_brownselected_graynormal=false;
    public Activity parent_activity;
    /**
     * rl_page_bar also serves as the marker that inflation has already happened, and initUI
     * returns early once it is set.
     */
    private RelativeLayout rl_page_bar,rl_first,rl_second,rl_third,rl_fourth,rl_fifth,rl_sixth,rl_seventh;
    private TextView tv_first,tv_second,tv_third,tv_fourth,tv_fifth, tv_sixth, tv_seventh;

    public SPPageNavBarByText(Context context) {
        super(context);
    }
    public SPPageNavBarByText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SPPageNavBarByText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Exceptions are logged and not thrown, so a failure partway leaves the bar partly updated.
     */
    public void updateUI(){
        try {
            if (rl_page_bar == null) {
                initUI();
            }
            updateTextOfPageBar();
            updateColorOfPageBar(page_selected);
        }catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }
    private void initUI(){
        if(rl_page_bar != null)
            return;
        // Runs before the equals comparisons on source_type below.
        source_type = SPStringUtil.checkNull(source_type);
        // For example, page_count 3 with is_greenbk_whiteselected set inflates the
        // languagehomeview variant whatever source_type holds, because the flag is tested first. A
        // page_count of 6 inflates the one-page layout.
        if(page_count == 7){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_7, this);
        }else if(page_count == 5){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_5, this);
        }else if(page_count == 4){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_4, this);
        }else if(page_count == 3){
            if(is_greenbk_whiteselected)
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_3_languagehomeview, this);//green,white
            else if(source_type.equals("word_video_home"))
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_3_wordvideohome, this);
            else if(source_type.equals("reading_home"))
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_3_readinghomeview, this);
            else if(source_type.equals("listening_home"))
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_3_listeninghomeview, this);
            else
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_3, this);
        }else if(page_count == 2){
            if(is_blackbk_brownselected)
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_2_blackbk, this);
            else if(source_type.equals("expand_home"))
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_2_expandhomeview, this);
            else if(source_type.equals("exam_home"))
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_2_examhomeview, this);
            else
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_2, this);
        }else {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_page_bar_by_text_with_1, this);
        }

        // An id that is absent from the inflated layout yields null, and every later use checks
        // for that.
        rl_page_bar = findViewById(R.id.rl_page_bar);
        rl_first = findViewById(R.id.rl_first);
        rl_second = findViewById(R.id.rl_second);
        rl_third = findViewById(R.id.rl_third);
        rl_fourth = findViewById(R.id.rl_fourth);
        rl_fifth = findViewById(R.id.rl_fifth);
        rl_sixth = findViewById(R.id.rl_sixth);
        rl_seventh = findViewById(R.id.rl_seventh);
        tv_first = findViewById(R.id.tv_first);
        tv_second = findViewById(R.id.tv_second);
        tv_third = findViewById(R.id.tv_third);
        tv_fourth = findViewById(R.id.tv_fourth);
        tv_fifth = findViewById(R.id.tv_fifth);
        tv_sixth = findViewById(R.id.tv_sixth);
        tv_seventh = findViewById(R.id.tv_seventh);


        // Only cells that were found get the click listener, so taps on them arrive at onClick.
        if(rl_first!=null)
            rl_first.setOnClickListener(this);
        if(rl_second!=null)
            rl_second.setOnClickListener(this);
        if(rl_third!=null)
            rl_third.setOnClickListener(this);
        if(rl_fourth!=null)
            rl_fourth.setOnClickListener(this);
        if(rl_fifth!=null)
            rl_fifth.setOnClickListener(this);
        if(rl_sixth!=null)
            rl_sixth.setOnClickListener(this);
        if(rl_seventh!=null)
            rl_seventh.setOnClickListener(this);
    }
    /**
     * Before the first inflation every text view is null, so calling this on its own then changes
     * nothing. Each caption is passed through SPStringUtil.checkNull before it is displayed.
     */
    public void updateTextOfPageBar(){
        if(page_caption_list == null)
            return;

        if(tv_first!=null && page_caption_list.size()>0) {
            String  caption = SPStringUtil.checkNull(page_caption_list.get(0));
            tv_first.setText(caption);
        }
        if(tv_second!=null && page_caption_list.size()>1) {
            String  caption = SPStringUtil.checkNull(page_caption_list.get(1));
            tv_second.setText(caption);
        }
        if(tv_third!=null && page_caption_list.size()>2) {
            String  caption = SPStringUtil.checkNull(page_caption_list.get(2));
            tv_third.setText(caption);
        }
        if(tv_fourth!=null && page_caption_list.size()>3) {
            String  caption = SPStringUtil.checkNull(page_caption_list.get(3));
            tv_fourth.setText(caption);
        }
        if(tv_fifth!=null && page_caption_list.size()>4) {
            String  caption = SPStringUtil.checkNull(page_caption_list.get(4));
            tv_fifth.setText(caption);
        }
        if(tv_sixth!=null && page_caption_list.size()>5) {
            String  caption = SPStringUtil.checkNull(page_caption_list.get(5));
            tv_sixth.setText(caption);
        }
        if(tv_seventh!=null && page_caption_list.size()>6) {
            String  caption = SPStringUtil.checkNull(page_caption_list.get(6));
            tv_seventh.setText(caption);
        }
    }
    /**
     * The index is stored in page_selected, so a later updateUI keeps the same highlight. For
     * example, with index 2 on a 4-page bar using the default colours, the third caption turns
     * brown at size 20 and the others turn white at size 15.
     */
    public void updateColorOfPageBar(int selected_page_index){
        page_selected = selected_page_index;
        int normal_color = MyUtil.getResuolt().getColor(R.color.colorWhiteFull);
        int selected_color = MyUtil.getResuolt().getColor(R.color.colorBrown);
        // The flags are tested in this order, so when both are set the green style wins.
        if(is_greenbk_whiteselected){
            normal_color = MyUtil.getResuolt().getColor(R.color.colorWhiteFull);
            selected_color = MyUtil.getResuolt().getColor(R.color.colorWhiteFull);
        }else if(is_whitebk_brownselected_graynormal){
            normal_color = MyUtil.getResuolt().getColor(R.color.colorGray);
            selected_color = MyUtil.getResuolt().getColor(R.color.colorBrown);
        }
        if (tv_first != null) {
            if(selected_page_index==0) {
                tv_first.setTextColor(selected_color);
                tv_first.setTextSize(20);
            }else{
                tv_first.setTextColor(normal_color);
                tv_first.setTextSize(15);
            }
        }
        if (tv_second != null) {
            if(selected_page_index==1) {
                tv_second.setTextColor(selected_color);
                tv_second.setTextSize(20);
            }else{
                tv_second.setTextColor(normal_color);
                tv_second.setTextSize(15);
            }
        }
        if (tv_third != null) {
            if(selected_page_index==2) {
                tv_third.setTextColor(selected_color);
                tv_third.setTextSize(20);
            }else{
                tv_third.setTextColor(normal_color);
                tv_third.setTextSize(15);
            }
        }
        if (tv_fourth != null) {
            if(selected_page_index==3) {
                tv_fourth.setTextColor(selected_color);
                tv_fourth.setTextSize(20);
            }else{
                tv_fourth.setTextColor(normal_color);
                tv_fourth.setTextSize(15);
            }
        }
        // The fifth to seventh captions change only their colour; their text size is left as the
        // layout set it.
        if (tv_fifth != null) {
            if(selected_page_index==4) {
                tv_fifth.setTextColor(selected_color);
            }else{
                tv_fifth.setTextColor(normal_color);
            }
        }
        if (tv_sixth != null) {
            if(selected_page_index==5) {
                tv_sixth.setTextColor(selected_color);
            }else{
                tv_sixth.setTextColor(normal_color);
            }
        }
        if (tv_seventh != null) {
            if(selected_page_index==6) {
                tv_seventh.setTextColor(selected_color);
            }else{
                tv_seventh.setTextColor(normal_color);
            }
        }
    }

    /**
     * Public, so the caller can raise a page tap in code. It does nothing when no listener is set.
     */
    public void clickPageAt(int page_index){
        if(listener!=null)
            listener.onClickPageAt(page_index);
    }


    @Override
    public void onClick(View v) {
        try {
            // Each cell id maps to its zero-based position. Any other id falls to default and is
            // ignored.
            switch (v.getId()){
                case R.id.rl_fifth:
                    clickPageAt(4);
                    break;
                case R.id.rl_first:
                    clickPageAt(0);
                    break;
                case R.id.rl_fourth:
                    clickPageAt(3);
                    break;
                case R.id.rl_second:
                    clickPageAt(1);
                    break;
                case R.id.rl_seventh:
                    clickPageAt(6);
                    break;
                case R.id.rl_sixth:
                    clickPageAt(5);
                    break;
                case R.id.rl_third:
                    clickPageAt(2);
                    break;
                default:

                    break;
            }
        }catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }
    /**
     * The index is the zero-based position of the tapped caption cell.
     */
    public interface onMyListener {
        void onClickPageAt(int index);
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
