/*
 * Lays out a settings list as RecyclerView rows, one row per string key in list. getItemViewType
 * turns each key into a type code. onCreateViewHolder inflates one of three layouts for that code,
 * and onBindViewHolder sends the row to a matching bind method. Most bind methods take the caption
 * (tv_text), and sometimes the hint (tv_hint), from onAdapterListener, or use fixed hint text.
 * They wire rl_text to that setting's toggle callback and rl_item to onClickBack. The meaning-show
 * row instead reads and toggles its state through static SPConfigView methods, refreshes every row
 * and reports to viewListener.
 */
package com.zalrezo.langpool.ui.language.tool;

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
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SPConfigAdapter extends RecyclerView.Adapter{
    //types
    public static final int ViewType_Hide_Example_Setting = 0;
    /**
     * The codes are compared only for equality by getItemViewType, onCreateViewHolder and
     * onBindViewHolder, so their gaps carry no meaning; a new type just needs a code not used by
     * another constant.
     */
    public static final int ViewType_Auto_Scroll = 20;
    public static final int ViewType_Auto_Play = 30;
    public static final int ViewType_Recycle_Mode = 40;

    public static final int ViewType_Mark_Example = 70;
    public static final int ViewType_Multi_OneLine = 73;
    public static final int ViewType_Hint_All = 76;

    public static final int ViewType_Meaningshow_Mode = 80;

    /**
     * Returned for a position that fails the list check and for any key that matches no known
     * string, for example "Auto-Play", because matching is exact and case-sensitive.
     */
    public static final int ViewType_Void = 90;
    /**
     * Setting keys shown in order. getItemCount calls list.size(), so this must be set before the
     * adapter is attached. A repeated key produces a repeated row.
     */
    public List<String> list;
    public Activity activity;
    /**
     * While null, listener-driven captions and hints stay empty and clicks do nothing. Callbacks
     * read this field when the click happens, so a listener set after binding still receives
     * clicks, but captions change only on the next bind.
     */
    private onAdapterListener listener;
    /**
     * Read only by the meaning-show row after it toggles its state.
     */
    private SPListenerHolder.onViewListener viewListener;
    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public int getItemViewType(int position) {
        // A position rejected by MyUtil.isValidListAndSeqByString skips the key lookup and is
        // treated as a void row.
        if(false == MyUtil.isValidListAndSeqByString(list,position))
            return ViewType_Void;
        // The key passes through SPStringUtil.checkNull before the comparisons. For example
        // "auto-play" gives 30, and "cycle-mode" gives ViewType_Recycle_Mode even though the key
        // and constant names differ.
        String temp = SPStringUtil.checkNull(list.get(position));
        if(temp.equals("hide-example-setting"))
            return ViewType_Hide_Example_Setting;
        if(temp.equals("auto-scroll"))
            return ViewType_Auto_Scroll;
        if(temp.equals("auto-play"))
            return ViewType_Auto_Play;
        if(temp.equals("cycle-mode"))
            return ViewType_Recycle_Mode;

        if(temp.equals("mark-example"))
            return ViewType_Mark_Example;
        if(temp.equals("multi-oneline"))
            return ViewType_Multi_OneLine;
        if(temp.equals("hint-all"))
            return ViewType_Hint_All;
        if(temp.equals("meaningshow-mode"))
            return ViewType_Meaningshow_Mode;
        return ViewType_Void;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The hide-example row has its own layout, all seven other setting types share
        // setting_auto_scroll_by_onecolumn, and everything else gets item_void. Inflating with a
        // null root means the XML root's layout_* attributes are not applied against the
        // RecyclerView.
        if (viewType == ViewType_Hide_Example_Setting)
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.setting_hide_language_by_onecolumn, null));
        else if (viewType == ViewType_Auto_Scroll)
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.setting_auto_scroll_by_onecolumn, null));
        else if (viewType == ViewType_Auto_Play)
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.setting_auto_scroll_by_onecolumn, null));
        else if (viewType == ViewType_Recycle_Mode)
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.setting_auto_scroll_by_onecolumn, null));

        else if (viewType == ViewType_Mark_Example)
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.setting_auto_scroll_by_onecolumn, null));
        else if (viewType == ViewType_Multi_OneLine)
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.setting_auto_scroll_by_onecolumn, null));
        else if (viewType == ViewType_Hint_All)
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.setting_auto_scroll_by_onecolumn, null));
        else if (viewType == ViewType_Meaningshow_Mode)
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.setting_auto_scroll_by_onecolumn, null));

        else
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed for each comparison, and the branches mirror getItemViewType one
        // to one. Any exception is logged, and the holder keeps whatever text it last showed.
        try {
            // The cast holds because every branch of onCreateViewHolder returns a MyViewHolder.
            MyViewHolder myHolder = (MyViewHolder) holder;
            if (getItemViewType(position) == ViewType_Hide_Example_Setting)
                bindHidLanguageSettingViewHolder(myHolder, position);
            else if (getItemViewType(position) == ViewType_Auto_Scroll)
                bindAutoScrollSettingViewHolder(myHolder, position);
            else if (getItemViewType(position) == ViewType_Auto_Play)
                bindAutoPlayViewHolder(myHolder, position);
            else if (getItemViewType(position) == ViewType_Recycle_Mode)
                bindRecycleModeViewHolder(myHolder, position);

            else if (getItemViewType(position) == ViewType_Mark_Example)
                bindMarkExampleViewHolder(myHolder, position);
            else if (getItemViewType(position) == ViewType_Multi_OneLine)
                bindMultiOnelineViewHolder(myHolder, position);
            else if (getItemViewType(position) == ViewType_Hint_All)
                bindHintAllViewHolder(myHolder, position);
            else if (getItemViewType(position) == ViewType_Meaningshow_Mode)
                bindMeaningShowModeViewHolder(myHolder, position);
            else
                bindVoidViewHolder(myHolder, position);
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }
    /**
     * findViewById gives null for any id missing from the inflated layout, so a bind method may
     * touch only the fields its layout defines; the void binder uses only rl_item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_item;
        ImageView iv_image;
        RelativeLayout rl_text;
        RelativeLayout rl_text_bk;
        TextView tv_text;
        TextView tv_text_bk;
        RelativeLayout rl_hint;
        TextView tv_hint;
        RelativeLayout rl_bk;
        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout)itemView.findViewById(R.id.rl_item);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            rl_text = (RelativeLayout) itemView.findViewById(R.id.rl_text);
            rl_text_bk = (RelativeLayout) itemView.findViewById(R.id.rl_text_bk);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_text_bk = (TextView) itemView.findViewById(R.id.tv_text_bk);
            rl_hint = (RelativeLayout) itemView.findViewById(R.id.rl_hint);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
            rl_bk = (RelativeLayout) itemView.findViewById(R.id.rl_bk);
        }
    }

    /**
     * Template for the listener-driven rows: caption and hint default to empty strings, are filled
     * from the listener if one is set, tapping rl_text toggles the setting and tapping rl_item
     * calls onClickBack.
     */
    private void bindHidLanguageSettingViewHolder(MyViewHolder myHolder,final int position){
        String text = "";
        String hint = "";
        // Both strings are fetched at bind time, so a changed setting shows its new caption only
        // after this row is bound again.
        if(listener != null){
            text = listener.onAnalyzeHideLanguageCaption();
            hint = listener.onAnalyzeHideLanguageHint();
        }
        myHolder.tv_hint.setText(hint);
        myHolder.tv_text.setText(text);
        // Only calls the listener; this adapter does not refresh the row itself, so the listener
        // decides whether to call notifyDataSetChanged.
        myHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickHideLanguage();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        // Exceptions inside click callbacks are logged as text and do not reach the RecyclerView.
        myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * Same template as the hide-example row, using the auto-scroll caption, hint and toggle.
     */
    private void bindAutoScrollSettingViewHolder(MyViewHolder myHolder,int position){
        String hint = "";
        String text= "";
        if(listener != null){
            hint = listener.onAnalyzeAutoScrollHint();
            text = listener.onAnalyzeAutoScrollCaption();
        }
        myHolder.tv_hint.setText(hint);
        myHolder.tv_text.setText(text);
        myHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickAutoScrollSetting();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * Same template, using the auto-play caption, hint and toggle.
     */
    private void bindAutoPlayViewHolder(MyViewHolder myHolder,int position){
        String text= "";
        String hint = "";
        if(listener != null){
            text = listener.onAnalyzeAutoPlayCaption();
            hint = listener.onAnalyzeAutoPlayHint();
        }
        myHolder.tv_hint.setText(hint);
        myHolder.tv_text.setText(text);
        myHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickAutoPlaySetting();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * Shares the auto-play caption and the auto-play toggle callback but shows its own fixed hint
     * text in place of onAnalyzeAutoPlayHint.
     */
    private void bindClickPlayViewHolder(MyViewHolder myHolder,int position){
        String text= "";
        if(listener != null){
            text = listener.onAnalyzeAutoPlayCaption();
        }
        String hint = "点击中英文例句（未盖住且有语音的）：";
        myHolder.tv_hint.setText(hint);
        myHolder.tv_text.setText(text);
        myHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickAutoPlaySetting();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * Only the caption comes from the listener. The hint is fixed text with embedded newlines, so
     * tv_hint shows it on three lines.
     */
    private void bindRecycleModeViewHolder(MyViewHolder myHolder,int position){
        String text= "";
        if(listener != null){
            text = listener.onAnalyzeRecycleModeCaption();
        }
        String hint = "语音循环播放\n缺省设置为\n（所有相关页面）";
        myHolder.tv_hint.setText(hint);
        myHolder.tv_text.setText(text);
        myHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickRecycleModeSetting();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Caption from the listener; the hint is a fixed string joined at compile time, and the tap
     * goes to onClickMarkExampleSetting.
     */
    private void bindMarkExampleViewHolder(MyViewHolder myHolder,int position){
        String text= "";
        if(listener != null){
            text = listener.onAnalyzeMarkExampleCaption();
        }
        String text_word ="长按中英文例句" +
                "（所有相关页面）";
        myHolder.tv_hint.setText(text_word);
        myHolder.tv_text.setText(text);
        myHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickMarkExampleSetting();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * Caption from the listener with fixed hint text; tapping rl_text calls
     * onClickMultiOnelineSetting.
     */
    private void bindMultiOnelineViewHolder(MyViewHolder myHolder,int position){
        String text= "";
        if(listener != null){
            text = listener.onAnalyzeMultiOnelineCaption();
        }
        String hint = "此页面新打开时";
        myHolder.tv_hint.setText(hint);
        myHolder.tv_text.setText(text);
        myHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickMultiOnelineSetting();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * The hint is always replaced by fixed text, so only the caption depends on the listener.
     */
    private void bindHintAllViewHolder(MyViewHolder myHolder,int position){
        String text= "";
        String hint = "";
        if(listener != null){
            text = listener.onAnalyzeHintAllCaption();
        }
        hint = "提示一下，词汇的音标或例句是否显示";
        myHolder.tv_hint.setText(hint);
        myHolder.tv_text.setText(text);
        myHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickHintAllSetting();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * Does not use onAdapterListener for its caption. The caption comes from the static
     * SPConfigView.analyzeMeaningShowModeCaption, and an empty result is normalized to "".
     */
    private void bindMeaningShowModeViewHolder(MyViewHolder myHolder,int position){
        String text = SPConfigView.analyzeMeaningShowModeCaption();
        text = SPStringUtil.isEmpty(text) ? "" : text;
        String hint = "";
        hint = "切换“显示词汇意思”时";
        myHolder.tv_hint.setText(hint);
        myHolder.tv_text.setText(text);
        myHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SPConfigView.clickMeaningShowMode();
                    // The toggle runs first, so the full rebind that follows reads the new
                    // caption. The viewListener is told afterwards, with key
                    // "value-meaningshow-mode", an empty value and position -1.
                    notifyDataSetChanged();
                    if(viewListener != null)
                        viewListener.onClickItem("value-meaningshow-mode","",-1);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Back navigation still goes through onAdapterListener, unlike this row's
                    // toggle.
                    if(listener != null)
                        listener.onClickBack();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * A void row sets no text and only forwards taps on rl_item to onClickBack.
     */
    private void bindVoidViewHolder(MyViewHolder myHolder,int position){
        myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickBack();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    /**
     * Only the meaning-show row uses this listener.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener){
        this.viewListener = viewListener;
    }
    public void setOnAdapterListener(onAdapterListener listener){
        this.listener = listener;
    }
    /**
     * Supplies the caption and hint strings read at bind time and receives the row taps. Only
     * hide-language, auto-scroll and auto-play have hint suppliers; the recycle, mark-example,
     * multi-oneline and hint-all rows show fixed hint text.
     */
    public interface onAdapterListener{
        void onClickItem(int position);
        void onClickBack();
        String onAnalyzeHideLanguageCaption();
        String onAnalyzeHideLanguageHint();
        String onAnalyzeAutoScrollCaption();
        String onAnalyzeAutoScrollHint();

        /**
         * Also supplies the caption for bindClickPlayViewHolder.
         */
        String onAnalyzeAutoPlayCaption();
        String onAnalyzeAutoPlayHint();

        String onAnalyzeRecycleModeCaption();

        String onAnalyzeMarkExampleCaption();

        String onAnalyzeMultiOnelineCaption();

        String onAnalyzeHintAllCaption();

        void onClickHideLanguage();
        void onClickAutoScrollSetting();
        /**
         * Also receives taps from bindClickPlayViewHolder's rl_text.
         */
        void onClickAutoPlaySetting();
        void onClickRecycleModeSetting();

        void onClickMarkExampleSetting();

        void onClickMultiOnelineSetting();

        void onClickHintAllSetting();

    }
}
