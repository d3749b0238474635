/*
 * Backs a RecyclerView menu in which each list entry is a keyword choosing what kind of row it is:
 * "hide-example-setting", "config", "index", "void-customize", or anything else for a blank row.
 * getItemViewType maps each keyword to a view-type constant, onCreateViewHolder inflates that
 * type's layout, and onBindViewHolder hands the row to a binder for its type. The binders get
 * caption text from the onAdapterListener set through setOnAdapterListener and report taps to it.
 * Without a listener, the caption stays empty and taps do nothing. The activity field supplies the
 * screen size for spacer rows.
 */
package com.zalrezo.langpool.ui.language.exam;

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
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SPExpressionMoreAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes that getItemViewType returns and that both onCreateViewHolder and
     * onBindViewHolder compare against.
     */
    public static final int ViewType_Hide_Example_Setting = 0;

    public static final int ViewType_Config = 20;
    public static final int ViewType_Index = 30;

    public static final int ViewType_Void = 90;
    public static final int ViewType_Void_Customize = 93;

    /**
     * Read only by bindVoidCustomizeViewHolder, to get the screen width and height.
     */
    public Activity activity;
    /**
     * Row keywords in display order; getItemCount reads its size directly, so it must be assigned
     * before the adapter is attached.
     */
    public List<String> list;
    private onAdapterListener listener;

    @Override
    public int getItemCount() {
        return list.size();
    }

//    视图类型，每个独立的子视图（独立的行）作为区分
    @Override
    public int getItemViewType(int position) {
        // A position the helper rejects becomes a blank row instead of being looked up.
        if(!MyUtil.isValidListAndSeqByString(list, position)) {
            return ViewType_Void;
        }

        String data = SPStringUtil.checkNull(list.get(position));

        // Matching is exact string equality, for example "config" gives 20, while "Config" or
        // "foo" fall through to 90.
        if(data.equals("hide-example-setting")) {
            return ViewType_Hide_Example_Setting;
        }

        if(data.equals("config")) {
            return ViewType_Config;
        }

        if(data.equals("index")) {
            return ViewType_Index;
        }

        if(data.equals("void-customize")) {
            return ViewType_Void_Customize;
        }

        return ViewType_Void;
    }

    /**
     * One holder class serves every layout; ids missing from an inflated layout leave the matching
     * field null, because findViewById returns null for them.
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

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item             = (RelativeLayout)itemView.findViewById(R.id.rl_item);
            iv_image            = (ImageView)itemView.findViewById(R.id.iv_image);
            rl_text             = (RelativeLayout)itemView.findViewById(R.id.rl_text);
            rl_text_bk          = (RelativeLayout)itemView.findViewById(R.id.rl_text_bk);
            tv_text             = (TextView)itemView.findViewById(R.id.tv_text);
            tv_text_bk          = (TextView)itemView.findViewById(R.id.tv_text_bk);
            rl_hint             = (RelativeLayout)itemView.findViewById(R.id.rl_hint);
            tv_hint             = (TextView)itemView.findViewById(R.id.tv_hint);

            rl_bk               = (RelativeLayout)itemView.findViewById(R.id.rl_bk);
        }
    }

//    按视图类型创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Config and Index rows inflate the same button layout, and both spacer types inflate
        // item_void; they differ only in their binders.
        if(viewType == ViewType_Hide_Example_Setting) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.button_1_switchmode_in_a_row, null));
        }

        if(viewType == ViewType_Config) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.button_1_in_a_row, null));
        }

        if(viewType == ViewType_Index) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.button_1_in_a_row, null));
        }

        if(viewType == ViewType_Void_Customize) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }

        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
        // A failed cast or binder error is logged and the row keeps its inflated state.
        MyViewHolder myholder = (MyViewHolder)holder;

//            配置按钮切换模式
        if(getItemViewType(position) == ViewType_Hide_Example_Setting) {
            bindHidLanguageSettingViewHolder(myholder, position);
            return;
        }

        if(getItemViewType(position) == ViewType_Config) {
            bindOpenConfigViewHolder(myholder, position);
            return;
        }

        if(getItemViewType(position) == ViewType_Index) {
            bindOpenIndexViewHolder(myholder, position);
            return;
        }

        if(getItemViewType(position) == ViewType_Void_Customize) {
            bindVoidCustomizeViewHolder(myholder, position);
            return;
        }

        bindVoidViewHolder(myholder, position);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void bindHidLanguageSettingViewHolder(final MyViewHolder holder, final int position) {
        String text = "";
        if(listener != null) {
            // The caption comes from the listener on every bind, so rebinding the row shows the
            // current mode text.
            text = listener.onAnalyzeHideLanguageCaption();
        }

        holder.tv_text.setText(text);

        // Taps on rl_text report onClickHideLanguage, while taps on rl_item, the row container,
        // report onClickBack; a tap is delivered to one of them, not both.
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null) {
                        listener.onClickHideLanguage();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null) {
                        listener.onClickBack();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindOpenConfigViewHolder(final MyViewHolder holder, final int position) {

        // Fixed caption; tapping the text asks the listener to open the configuration, and tapping
        // the row container reports onClickBack.
        holder.tv_text.setText("更多语音设置");
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null) {
                        listener.onOpenConfig();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null) {
                        listener.onClickBack();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindOpenIndexViewHolder(final MyViewHolder holder, final int position) {
        // Fixed caption; tapping the text asks the listener to open the index, and tapping the row
        // container reports onClickBack.
        holder.tv_text.setText("词汇列表浏览");
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null) {
                        listener.onOpenIndex();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null) {
                        listener.onClickBack();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }


    //占位空白行，高度为屏幕高度减去300dp
    private void bindVoidCustomizeViewHolder(final MyViewHolder holder, final int position) {
        // The spacer fills the screen width, and its height is the screen height less the dp300
        // dimension in pixels; for example, 1920 px minus 900 px (at density 3) gives 1020 px.
        int newWidth = SPViewUtil.getScreenWidth(activity);
        int newHeight = SPViewUtil.getScreenHeight(activity) - (int)MyUtil.getResuolt().getDimension(R.dimen.dp300);
        SPViewUtil.adjustRelativeLayoutSize(holder.rl_item, newWidth, newHeight, true);

        // Tapping the spacer counts as a back action, like the container of every other row.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null) {
                        listener.onClickBack();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindVoidViewHolder(final MyViewHolder holder, final int position) {
        // A blank row has no content of its own; its only behaviour is reporting onClickBack when
        // tapped.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null) {
                        listener.onClickBack();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes the row taps do nothing and leaves the
     * caption empty.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * The binders call onAnalyzeHideLanguageCaption, onClickHideLanguage, onOpenConfig,
     * onOpenIndex and onClickBack; the implementer decides what each of them does.
     */
    public interface onAdapterListener {
        public void onReserveBySectionMoreAdapter();

        public String onAnalyzeHideLanguageCaption();
        public String onAnalyzeHideLanguageHint();

        public void onClickHideLanguage();
        public void onClickBack();
        public void onClickItem(int position);

        public void onOpenConfig();
        public void onOpenIndex();
    }
}
