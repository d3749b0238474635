/*
 * Feeds a RecyclerView of subject names laid out as prefix_null blank rows, one row per entry of
 * list, and a single void row at the bottom. getItemCount and getItemViewType derive this layout
 * from prefix_null and the list size at call time, and myBindViewHolder dispatches on the same
 * type to one binder per row kind. Subject rows show the caption, highlight the entry whose
 * adjusted object id equals subject_selected, and hide the icon when the caption is empty. Every
 * row kind then gets click handlers that forward an event name and a position to the listener from
 * setOnMyViewListener.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SubjectSwitchAdapter
        extends RecyclerView.Adapter {

    /**
     * Entries shown after the blank prefix; null or empty reduces the adapter to the blank rows
     * alone, with no void row.
     */
    public List<ParagraphBean> list;

    /**
     * View type ids: blank rows 1, subject rows 2 (ItemType_Null + 1), the trailing void row 100;
     * onCreateViewHolder and myBindViewHolder both branch on these values.
     */
    private static int ItemType_Null = 1;
    private static int ItemType_Subject = ItemType_Null + 1;
    private static int ItemType_Void = 100;

    /**
     * Compared with each entry's object id after KiMapView.adjustSubjectID to pick the brown
     * caption; a change shows only when the affected rows are rebound.
     */
    public String subject_selected = "";
    private int seq_selected = -1;

    /**
     * Number of blank rows before the first subject; every position calculation subtracts it, so
     * changing it shifts which list entry each position maps to.
     */
    public int prefix_null = 4;

    private Activity activity;
    private int Screen_Width;

    private SPListenerHolder.onViewListener viewListener;

    public SubjectSwitchAdapter(Activity myActivity) {
        activity = myActivity;

        Screen_Width = SPViewUtil.getScreenWidth(myActivity);
    }

    /**
     * Example: prefix_null 4 and a list of 3 gives 4 + 3 + 1 = 8 rows; an empty list gives 4.
     */
    @Override
    public int getItemCount() {
        if (list == null || list.size() == 0) {
            return prefix_null;
        }

        // Add a Void item in the bottom of RecyclerView
        return prefix_null + list.size() + 1;
    }

    /**
     * In the 8-row example, positions 0-3 are blank, 4-6 map to list indices 0-2, and 7 is the
     * void row; with an empty list every position is blank, matching getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0) {
            return ItemType_Null;
        }

        if (position < prefix_null) {
            return ItemType_Null;
        }

        // General Item
        if (position < prefix_null + list.size()) {
            return ItemType_Subject;
        }

        return ItemType_Void;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType_Null) {
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.subject_switch_item, null));
            return holder;
        }

        if (viewType == ItemType_Subject) {
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.subject_switch_item, null));
            return holder;
        }

        MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding exceptions are logged and swallowed, so the affected row may keep content from
        // its previous use.
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ItemType_Null) {
            bindItemNullViewHolder((MyViewHolder) recyclerHolder, position);
        } else if (viewType == ItemType_Subject) {
            bindItemViewHolder((MyViewHolder) recyclerHolder, position);
        } else {
            bindVoidViewHolder((MyViewHolder) recyclerHolder, position);
        }
    }

    /**
     * Blank rows clear the caption and hide the icon because a recycled holder may still carry a
     * subject's text; their listener seq is the raw adapter position.
     */
    private void bindItemNullViewHolder(MyViewHolder holder, int position) {
        if (holder == null
                || holder.tv_caption == null
                || holder.rl_icon == null) {
            return;
        }

        // leading prefix space
        holder.tv_caption.setText("");
        holder.rl_icon.setVisibility(View.GONE);

        bindMyListener(holder, position);
    }

    private void bindItemViewHolder(MyViewHolder holder, int position) {
        if (holder == null
                || holder.tv_caption == null
                || holder.rl_icon == null) {
            return;
        }

        // set subject name text
        String subject_id = "";
        String caption = "";
        // seq is the index into list, e.g. position 5 with prefix 4 is entry 1; the click events
        // report this index, not the adapter position.
        int seq = position - prefix_null;

        // If the index fails isValidListAndSeq or the entry is null, caption and id stay empty, so
        // the row shows no text and its icon is hidden below.
        if (MyUtil.isValidListAndSeq(list, position - prefix_null)) {
            ParagraphBean thisBean = list.get(position - prefix_null);

            if (thisBean != null) {
                subject_id = SPStringUtil.checkNull(thisBean.getObjectid());
                caption = SPStringUtil.checkNull(thisBean.getCaption());
            }
        }
        holder.tv_caption.setText(caption);

        // set subject name text color - selected
        subject_id = KiMapView.adjustSubjectID(subject_id);
        if (subject_id.equals(subject_selected)) {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        }

        // set icon visibility
        if (SPStringUtil.isEmpty(caption)) {
            holder.rl_icon.setVisibility(View.GONE);
        } else {
            holder.rl_icon.setVisibility(View.VISIBLE);
        }

        bindMyListener(holder, seq);
    }

    /**
     * The void row only gets listeners; views missing from item_void are skipped by the null
     * checks in bindMyListener, and its seq is the raw position, e.g. 7 in the 8-row example.
     */
    private void bindVoidViewHolder(MyViewHolder holder, int position) {
        bindMyListener(holder, position);
    }

    /**
     * Caption and icon taps send event-action-singleclick, while a tap on rl_item sends
     * event-hide-subject-switch, each carrying the seq captured by the closure. Each bind installs
     * new listeners, replacing those from the holder's previous row.
     */
    private void bindMyListener(MyViewHolder holder, final int seq) {
        if (holder.tv_caption != null) {
            holder.tv_caption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem("event-action-singleclick", "", seq);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }

        if (holder.rl_icon != null) {
            holder.rl_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem("event-action-singleclick", "", seq);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }

        if (holder.rl_item != null) {
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem("event-hide-subject-switch", "", seq);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * Until this is called, every click handler finds a null listener and does nothing.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }


    /**
     * Looks up each id once per inflated row; an id absent from the inflated layout leaves its
     * field null, which is why the binders check fields before use.
     */
    class MyViewHolder
            extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        LinearLayout ll_child_item;

        RelativeLayout rl_attr;
        TextView tv_attr;

        RelativeLayout rl_caption;
        TextView tv_caption;
        TextView tv_desc;
        TextView tv_text;
        TextView tv_caption_bk;

        public RelativeLayout rl_action;
        public TextView tv_action;
        public ImageView iv_action;

        public RelativeLayout rl_hint;
        public TextView tv_hint;
        RelativeLayout rl_gap;
        TextView tv_seq;

        RelativeLayout rl_image;
        ImageView iv_image;
        RelativeLayout rl_tag;
        ImageView iv_tag;

        RelativeLayout rl_icon;
        ImageView iv_icon;

        RelativeLayout rl_more;
        ImageView iv_more;
        RelativeLayout rl_button;
        ImageView iv_done;
        ImageView iv_focus;
        RelativeLayout rl_middle_tool_area;
        ImageView iv_switch_mode;

        RelativeLayout rl_left_side_margin;
        RelativeLayout rl_right_side_margin;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            ll_child_item = (LinearLayout) itemView.findViewById(R.id.ll_child_item);

            rl_attr = (RelativeLayout) itemView.findViewById(R.id.rl_attr);
            tv_attr = (TextView) itemView.findViewById(R.id.tv_attr);

            rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);

            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);

            rl_action = (RelativeLayout) itemView.findViewById(R.id.rl_action);
            tv_action = (TextView) itemView.findViewById(R.id.tv_action);
            iv_action = (ImageView) itemView.findViewById(R.id.iv_action);

            rl_hint = (RelativeLayout) itemView.findViewById(R.id.rl_hint);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
            rl_gap = (RelativeLayout) itemView.findViewById(R.id.rl_gap);
            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);

            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            rl_tag = (RelativeLayout) itemView.findViewById(R.id.rl_tag);
            iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);

            rl_icon = (RelativeLayout) itemView.findViewById(R.id.rl_icon);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);

            rl_button = (RelativeLayout) itemView.findViewById(R.id.rl_button);
            iv_done = (ImageView) itemView.findViewById(R.id.iv_done);
            iv_focus = (ImageView) itemView.findViewById(R.id.iv_focus);

            rl_middle_tool_area = (RelativeLayout) itemView.findViewById(R.id.rl_middle_tool_area);
            iv_switch_mode = (ImageView) itemView.findViewById(R.id.iv_3_by_middle_tool);

            rl_left_side_margin = (RelativeLayout) itemView.findViewById(R.id.rl_left_side_margin);
            rl_right_side_margin = (RelativeLayout) itemView.findViewById(R.id.rl_right_side_margin);
        }
    }
}
