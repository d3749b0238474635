/*
 * Shows a list of string keys as rows of a settings menu. getItemViewType turns each key into one
 * of four view types, onCreateViewHolder inflates a layout for that type, and onBindViewHolder
 * sends the row to a bind method. Each bind method sets the row's text and wires two click areas:
 * rl_text runs the row's own action and rl_item goes to onClickBack. Every action goes through the
 * listener set with setOnAdapterListener. With no listener, clicks do nothing and the hide row
 * shows an empty caption.
 */
package com.zalrezo.langpool.ui.language.book;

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

public class SPSectionMoreAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Row keys, one per position; must be assigned before the RecyclerView asks for getItemCount,
     * which calls size() on it directly.
     */
    public List<String> list;

    /**
     * Read at click time rather than at bind time, so a listener set after the rows are bound
     * still receives their clicks.
     */
    private SPSectionMoreAdapter.onAdapterListener listener;
    /**
     * View type ids; they only need to differ from each other, and any key that is not recognised
     * falls back to ViewType_Void.
     */
    public static final int ViewType_Void = 90;
    public static final int ViewType_Hide_Example_Setting = 0;
    public static final int ViewType_Config = 20;
    public static final int ViewType_Index = 30;

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A list/position pair that MyUtil.isValidListAndSeqByString rejects is drawn as a blank
        // row instead of failing.
        if (!MyUtil.isValidListAndSeqByString(list, position)) {
            return ViewType_Void;
        }

        // Keys are matched exactly, so a filler key such as "void" matches none of the three
        // branches and ends at the ViewType_Void return below.
        String item = SPStringUtil.checkNull(list.get(position));
        if(item.equals("hide-example-setting") == true){
            return ViewType_Hide_Example_Setting;
        } else if(item.equals("config") == true){
            return ViewType_Config;
        } else if(item.equals("index") == true){
            return ViewType_Index;
        }

        return ViewType_Void;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Hide_Example_Setting) {
            // Layouts are inflated with the application context and a null root, so they get no
            // parent layout params at inflate time.
            View view = View.inflate(MyApplication.getContext(), R.layout.button_1_switchmode_in_a_row, null);
            return new MyViewHolder(view);
        } else if (viewType == ViewType_Config) {
            // Config and index rows share this one-button layout and differ only in the text and
            // action set when binding.
            View view = View.inflate(MyApplication.getContext(), R.layout.button_1_in_a_row, null);
            return new MyViewHolder(view);
        } else if (viewType == ViewType_Index) {
            View view = View.inflate(MyApplication.getContext(), R.layout.button_1_in_a_row, null);
            return new MyViewHolder(view);
        } else {
            View view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A failure while binding is logged and swallowed, which can leave that row only partly
        // bound.
        try {
            MyViewHolder vh = (MyViewHolder) holder;
            // Must branch on the same keys as onCreateViewHolder so that each holder only reaches
            // the bind method written for its layout.
            if (getItemViewType(position) == ViewType_Hide_Example_Setting) {
                bindHidLanguageSettingViewHolder(vh, position);
            } else if (getItemViewType(position) == ViewType_Config) {
                bindOpenConfigViewHolder(vh, position);
            } else if (getItemViewType(position) == ViewType_Index) {
                bindOpenIndexViewHolder(vh, position);
            } else {
                bindVoidViewHolder(vh, position);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * The caption is requested from the listener on every bind, so calling notifyDataSetChanged
     * after a toggle is enough to show the new state.
     */
    private void bindHidLanguageSettingViewHolder(MyViewHolder vh, final int position) {
        String caption = "";
        if(listener != null){
            caption = listener.onAnalyzeHideLanguageCaption();
        }

        vh.tv_text.setText(caption);
        // Tapping the caption area toggles the hide mode; the click handlers below log exceptions
        // rather than letting them leave the callback.
        vh.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null){
                        listener.onClickHideLanguage();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        // Taps on the rest of the row are reported as onClickBack, the same as in every other row
        // type.
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null){
                        listener.onClickBack();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindOpenConfigViewHolder(MyViewHolder vh, final int position) {
        // Fixed caption; tapping the text area asks the listener to open the configuration screen.
        vh.tv_text.setText("更多语音设置");
        vh.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null){
                        listener.onOpenConfig();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null){
                        listener.onClickBack();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindOpenIndexViewHolder(MyViewHolder vh, final int position) {
        // Fixed caption; tapping the text area asks the listener to open the index.
        vh.tv_text.setText("专题列表浏览");
        vh.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null){
                        listener.onOpenIndex();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null){
                        listener.onClickBack();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindVoidViewHolder(MyViewHolder vh, int position) {
        // Blank rows have no action of their own, so a tap on one is reported as onClickBack.
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null){
                        listener.onClickBack();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Contract for the owner: onClickHideLanguage, onOpenConfig, onOpenIndex and onClickBack are
     * fired from row clicks, and onAnalyzeHideLanguageCaption supplies the hide row's text.
     */
    public interface onAdapterListener {
        void onClickItem(int position);
        void onClickHideLanguage();
        void onOpenConfig();
        void onOpenIndex();
        void onClickBack();
        void onReserveBySectionMoreAdapter();//占位符作用。

        String onAnalyzeHideLanguageCaption();
        String onAnalyzeHideLanguageHint();
    }
    public void setOnAdapterListener(SPSectionMoreAdapter.onAdapterListener listener){
        this.listener = listener;
    }


    /**
     * One holder class serves every layout; a field stays null when the inflated layout has no
     * view with that id, because findViewById returns null in that case.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        RelativeLayout rl_bk;
        ImageView iv_image;
        RelativeLayout rl_text;
        RelativeLayout rl_text_bk;
        TextView tv_text;
        TextView tv_text_bk;
        RelativeLayout rl_hint;
        TextView tv_hint;

        public MyViewHolder(View convertView) {
            super(convertView);

            // The bind methods use rl_item, rl_text and tv_text, so any layout used for a bound
            // type needs views with those ids.
            rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);//rl_item
            iv_image = (ImageView) convertView.findViewById(R.id.iv_image);//iv_image
            rl_text = (RelativeLayout) convertView.findViewById(R.id.rl_text);
            rl_text_bk = (RelativeLayout) convertView.findViewById(R.id.rl_text_bk);
            tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            tv_text_bk = (TextView) convertView.findViewById(R.id.tv_text_bk);
            rl_hint = (RelativeLayout) convertView.findViewById(R.id.rl_hint);
            tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);//tv_hint
            rl_bk = (RelativeLayout) convertView.findViewById(R.id.rl_bk);//rl_bk
        }
    }
}
