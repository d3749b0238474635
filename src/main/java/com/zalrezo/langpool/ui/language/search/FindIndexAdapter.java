/*
 * Shows a two-level expandable index of IndexBean entries. Groups are plain caption rows, and
 * children are caption, description and sequence rows whose text comes from
 * SPLanguageUtil.analyzeBookIndexCaptionByUIMode. Tapping a child reports its id through
 * onAdapterListener, records its group and child positions as the selection, and refreshes the
 * list so getChildView paints that one child highlighted and all other children plain. The
 * selection lives only in the two position fields and starts at -1, so no row matches until the
 * first tap with a listener set.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class FindIndexAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private List<IndexBean> list;
    private onAdapterListener listener;
    /**
     * Together with child_position_selected this names the highlighted child; -1 matches no
     * position.
     */
    private int group_position_selected;
    private int child_position_selected;


    public FindIndexAdapter(Activity activity, List<IndexBean> list) {
        this.list = list;
        this.activity = activity;
        this.group_position_selected = -1;
        this.child_position_selected = -1;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group bean's own children list, so every group bean needs a non-null children
        // list.
        return list.get(groupPosition).children.size();
    }

    @Override
    public IndexBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public IndexBean getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain child positions, so they repeat across groups: child 0 of group 1
        // and child 0 of group 2 both get id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call instead of reusing convertView, and hides the divider
        // line for group rows.
        View view = View.inflate(MyApplication.getContext(), R.layout.item_index_item1, null);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        View v_line = view.findViewById(R.id.v_line);

        IndexBean bean = getGroup(groupPosition);
        tv_text.setText(bean.caption);

        v_line.setVisibility(View.GONE);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(MyApplication.getContext(), R.layout.common_caption_and_desc_with_seq, null);
            vh = ViewHolder.getViewHolder(convertView);

        } else vh = ViewHolder.getViewHolder(convertView);

        final IndexBean bean = getChild(groupPosition, childPosition);

        // check selected
        if (group_position_selected == groupPosition && child_position_selected == childPosition) {
            // light
            vh.tv_caption.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
            vh.tv_seq.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorPink));
            vh.tv_desc.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorPink));
        } else {
            // dark
            vh.tv_caption.setBackgroundResource(R.drawable.common_white_rect_with_white_corner);
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBrown));
            vh.tv_seq.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
            vh.tv_desc.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
        }

        // decode text from bean
        String[] capArr = SPLanguageUtil.analyzeBookIndexCaptionByUIMode(bean.caption);
        // Parts missing from the split result stay empty. For example, a two-element array fills
        // caption and desc and leaves seq blank, and a null result leaves all three blank.
        String caption = "", desc = "", seq = "";
        if (capArr != null && capArr.length > 0) caption = capArr[0];
        if (capArr != null && capArr.length > 1) desc = capArr[1];
        if (capArr != null && capArr.length > 2) seq = capArr[2];

        vh.tv_caption.setText(caption);
        vh.tv_seq.setText(seq);
        vh.tv_desc.setText(desc);

        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // With no listener set, a tap does nothing, and the selection does not change
                    // either.
                    if(listener!=null) {
                        listener.onClickSection(bean.id);

                        // set selected
                        group_position_selected = groupPosition;
                        child_position_selected = childPosition;
                        // Rebinding the visible children moves the light style from the previously
                        // selected row to the new one.
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A failure in the listener or the refresh is only logged, so the tap is
                    // swallowed.
                    LogUtil.printError("Error FindIndexAdapter vh.rl_item.setOnClickListener: " + e);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolder{
        private final RelativeLayout rl_item;
        private final TextView tv_caption;

        private final TextView tv_desc;

        private final TextView tv_seq;

        private final View v_line;

        ViewHolder(View view){
            rl_item = (RelativeLayout)view.findViewById(R.id.rl_item);
            tv_caption = (TextView)view.findViewById(R.id.tv_caption);
            tv_desc = (TextView)view.findViewById(R.id.tv_desc);
            tv_seq = (TextView)view.findViewById(R.id.tv_seq);
            v_line = view.findViewById(R.id.v_line);
        }


        /**
         * Takes the holder from the view's tag when one is there. Otherwise it builds a new holder
         * by looking up the row's views.
         */
        public static ViewHolder getViewHolder(View view){
            ViewHolder viewHolder = (ViewHolder)view.getTag();
            if(viewHolder == null) viewHolder = new ViewHolder(view);
            return viewHolder;
        }

    }

    public void setOnAdapterListener(onAdapterListener l) {
        this.listener = l;
    }

    public interface onAdapterListener{
        void onClickSection(String sectionId);
    }

}
