/*
 * Renders a short vertical menu from a list of subtype strings, one row per entry, and turns taps
 * on those rows into callbacks on a single onAdapterListener. getItemViewType maps each string to
 * a view-type constant, and onCreateViewHolder picks a layout by that constant. onBindViewHolder
 * then dispatches to one bind method per type, which sets the row text and click handlers. The
 * owner fills the public list and sets the listener, and must call notifyDataSetChanged itself
 * after changing the list.
 */
package com.zalrezo.langpool.ui.common.material;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SPMaterialMoreAdapter extends RecyclerView.Adapter{
    /**
     * Callback target for every row action. It stays null until setOnAdapterListener is called,
     * and every use checks for null, so until then rows show an empty caption and ignore taps.
     */
    private onAdapterListener listener;
    public Activity activity;
    public List<String> list;
    /**
     * View-type ids returned by getItemViewType and read by onCreateViewHolder and
     * onBindViewHolder; only equality between them matters here.
     */
    public static final int ViewType_Hide_Example_Setting = 0;
    public static final int ViewType_Config = 20;
    public static final int ViewType_Index = 30;
    public static final int ViewType_Void = 90;
    @Override
    public int getItemCount() {
        // The list is read directly with no null check, so it must be assigned before the
        // RecyclerView asks for the count.
        return list.size();
    }
    /**
     * Maps the entry at a position to a view type: "hide-example-setting", "config" and "index"
     * each get their own type, while positions rejected by the list check and any other string
     * fall back to ViewType_Void. For example, a list of ["void","config"] yields 90, then 20.
     */
    @Override
    public int getItemViewType(int position) { //判断是哪个 ITEM
        if(!MyUtil.isValidListAndSeqByString(list,position))return ViewType_Void;
        String subtype = SPStringUtil.checkNull(list.get(position));
        if(subtype.equals("hide-example-setting"))return ViewType_Hide_Example_Setting;
        if(subtype.equals("config"))return ViewType_Config;
        if(subtype.equals("index"))return ViewType_Index;
        return ViewType_Void;
    }
    /**
     * Config and index rows share one layout and differ only in how they are bound; every other
     * type, including unknown values, gets the void layout. Each branch returns, so the chained
     * ifs act as an if/else ladder. Views are inflated against the application context with no
     * parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Hide_Example_Setting) {
            View em_mediumView = View.inflate(MyApplication.getContext(), R.layout.button_1_switchmode_in_a_row, null);
            return new MyViewHolder(em_mediumView);
        }if (viewType == ViewType_Config) {
            View em_mediumView = View.inflate(MyApplication.getContext(), R.layout.button_1_in_a_row, null);
            return new MyViewHolder(em_mediumView);
        }if (viewType == ViewType_Index) {
            View em_mediumView = View.inflate(MyApplication.getContext(), R.layout.button_1_in_a_row, null);
            return new MyViewHolder(em_mediumView);
        } else {
            View em_mediumView = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            return new MyViewHolder(em_mediumView);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvHolder, final int position) {
        try{
            // The cast holds because onCreateViewHolder only ever returns MyViewHolder instances.
            MyViewHolder p___MyViewHolder = (MyViewHolder) rvHolder;
            if (getItemViewType(position) == ViewType_Hide_Example_Setting){
                bindHidLanguageSettingViewHolder(p___MyViewHolder, position);
            } else if (getItemViewType(position) == ViewType_Config){
                bindOpenConfigViewHolder(p___MyViewHolder, position);
            } else if (getItemViewType(position) == ViewType_Index){
                bindOpenIndexViewHolder(p___MyViewHolder, position);
            } else {
                bindVoidViewHolder(p___MyViewHolder, position);
            }
        }catch (Exception e){
            // A failure while binding one row is logged and swallowed, leaving that row partly
            // bound instead of breaking the whole list.
            LogUtil.printError(e);
        }
    }
//------------------------------------------------------------------------------------------------------------
    private void bindHidLanguageSettingViewHolder(MyViewHolder holder, final int position) {
        //binding text listener
        String caption = "";
        // The caption is asked for on every bind, so a notifyDataSetChanged after a toggle
        // refreshes the text.
        if (listener != null){
            caption = listener.onAnalyzeHideLanguageCaption();
        }
        holder.tv_text.setText(caption);
        // Tapping the text area toggles the hide mode, while tapping the outer row asks to go
        // back.
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (listener != null){
                        listener.onClickHideLanguage();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        //返回监听
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (listener != null){
                        // A tap on rl_item reports a back request.
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * Uses a fixed caption; the text area opens the voice configuration and the row reports back.
     */
    private void bindOpenConfigViewHolder(MyViewHolder holder, final int position) {
        holder.tv_text.setText("更多语音设置");
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (listener != null){
                        listener.onOpenConfig();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        //返回监听
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (listener != null){
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * Uses a fixed caption; the text area opens the topic index and the row reports back.
     */
    private void bindOpenIndexViewHolder(MyViewHolder holder, final int position) {
        holder.tv_text.setText("专题列表浏览");
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (listener != null){
                        listener.onOpenIndex();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        //返回监听
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (listener != null){
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * Void rows get no text; only the row-level tap is wired, so tapping a blank spacer row also
     * reports back.
     */
    private void bindVoidViewHolder(MyViewHolder holder, final int position) {
        //返回监听
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (listener != null){
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
//------------------------------------------------------------------------------------------------------------
    public void setOnAdapterListener(onAdapterListener listener) {
        // Replaces any earlier listener. Click handlers read this field when they fire, so a new
        // listener takes effect without rebinding.
        this.listener = listener;
    }
    public interface onAdapterListener{
        void onClickItem(int position);
        String onAnalyzeHideLanguageCaption();
        String onAnalyzeHideLanguageHint();
        void onClickHideLanguage();
        void onOpenConfig();
        void onOpenIndex();
        void onClickBack();
        void onReserveBySectionMoreAdapter();
    }
    /**
     * Looks up every view id the row layouts may contain. Ids absent from the inflated layout
     * leave null fields, and a bind that touches one throws inside onBindViewHolder's catch.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        ImageView iv_image;
        RelativeLayout rl_text;
        RelativeLayout rl_text_bk;
        TextView tv_text;
        TextView tv_text_bk;
        RelativeLayout rl_hint;
        TextView tv_hint;
        RelativeLayout rl_bk;
        public MyViewHolder(View view) {
            super(view);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            rl_text = (RelativeLayout) view.findViewById(R.id.rl_text);
            rl_text_bk = (RelativeLayout) view.findViewById(R.id.rl_text_bk);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_text_bk = (TextView) view.findViewById(R.id.tv_text_bk);
            rl_hint = (RelativeLayout) view.findViewById(R.id.rl_hint);
            tv_hint = (TextView) view.findViewById(R.id.tv_hint);
            rl_bk = (RelativeLayout) view.findViewById(R.id.rl_bk);
        }
    }
}
