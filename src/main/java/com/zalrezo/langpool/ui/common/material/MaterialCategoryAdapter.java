/*
 * Shows a vertical list of category rows whose data comes entirely from a listener: position 0 is
 * a header row, the last position is an empty row, and each position in between maps to category
 * index position - 1. getItemViewType picks a row kind from the category's id, onCreateViewHolder
 * inflates a layout for that kind, and onBindViewHolder dispatches on the same kind to fill text
 * or hook up clicks. The count, category lookups and title taps all go through onAdapterListener,
 * so until setOnAdapterListener is called the list has zero rows. One MyViewHolder class serves
 * every layout.
 */
package com.zalrezo.langpool.ui.common.material;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class MaterialCategoryAdapter extends RecyclerView.Adapter {

    public boolean is_show_uimode = false;

    /**
     * View-type codes are compared with == in onCreateViewHolder and myBindViewHolder, so they
     * only need to differ from one another.
     */
    private static int ItemType_Head = 0;
    private static int ItemType_Void = 90;
    private static int ItemType_Gap = 20;
    private static int ItemType_Note = 23;
    private static int ItemType_Item = 30;

    private static boolean is_only_show_title = false;

    public MaterialCategoryAdapter(){
    }

    /**
     * Keeps the hosting Activity; MaterialCategoryView calls this when creating the adapter and
     * again before each refresh.
     */
    public void paramInit(Activity activity){
        this.activity = activity;
    }

    private onAdapterListener listener;
    /**
     * The adapter's only data source. The count returned must include the head and trailing rows,
     * because getItemViewType treats position 0 and count - 1 as those rows.
     */
    public interface onAdapterListener{
        public int onGetItemCount();
        public OutlineBean onLoadCategoryBean(int seq_category);
        public void onClickCategoryTitle(OutlineBean categoryBean, int seq_category);
    }
    public void setOnAdapterListener(onAdapterListener listener){
        this.listener = listener;
    }

    private Activity activity;

    @Override
    public int getItemCount() {
        // Without a listener the count stays 0, so the RecyclerView shows no rows.
        int count = 0;
        if(listener != null){
            count = listener.onGetItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The head check runs before the last-row check. With a count of 2 (no categories),
        // position 0 is the head and position 1 is the void row.
        if(position == 0){
            return ItemType_Head;
        }
        if(position == getItemCount() - 1){
            return ItemType_Void;
        }

        // Shifts past the head row: position 3 reads category index 2.
        int seq_category = position - 1;

        OutlineBean categoryBean = null;
        if(listener != null){
            categoryBean = listener.onLoadCategoryBean(seq_category);
        }

        // A null bean becomes an empty row, so nothing is bound for it. This happens with no
        // listener or with an index the listener rejects.
        if(categoryBean == null){
            return ItemType_Void;
        }else{
            // The trimmed id chooses the kind, with or without a leading '#'. " gap " or "#gap"
            // gives a gap row, "#module2" gives a note row, and "gapx" or any other id gives a
            // category item.
            String id = SPStringUtil.checkNull(categoryBean.getId()).trim();
            if(id.equals("gap") || id.equals("#gap")){
                return ItemType_Gap;
            }else if(id.startsWith("module") || id.startsWith("#module")){
                return ItemType_Note;
            }
            return ItemType_Item;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ItemType_Head){
            View view = View.inflate(MyApplication.getContext(), R.layout.item_expand_head, null);
            MyViewHolder vh = new MyViewHolder(view);
            return vh;
        }
        if(viewType == ItemType_Gap){
            View view = View.inflate(MyApplication.getContext(), R.layout.item_void_medium, null);
            MyViewHolder vh = new MyViewHolder(view);
            return vh;
        }
        if(viewType == ItemType_Note){
            View view = View.inflate(MyApplication.getContext(), R.layout.common_note_item, null);
            MyViewHolder vh = new MyViewHolder(view);
            return vh;
        }
        if(viewType == ItemType_Item){
            View view = View.inflate(MyApplication.getContext(), R.layout.item_four_image_text_with_title, null);
            MyViewHolder vh = new MyViewHolder(view);
            return vh;
        }

        // Any other type, which here means ItemType_Void, falls through to the plain empty layout.
        View view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An exception while binding one row is logged instead of reaching RecyclerView. The
        // holder keeps whatever it showed before.
        try{
            myBindViewHolder(holder, position);
        }catch(Exception e){
            LogUtil.printError("Error ExpandHomeAdapter onBindViewHolder: " + e);
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder vh = (MyViewHolder) holder;
        int seq_category = position - 1;
        // The type is recomputed by asking the listener again. It must match the type this holder
        // was created with, or the holder's widget fields will not fit the branch taken.
        int current_item_type = getItemViewType(position);

        if(current_item_type == ItemType_Head){
            bindHeadViewHolder(vh, position);
            return;
        }
        // Void and gap rows have fixed content, so there is nothing to bind.
        if(current_item_type == ItemType_Void){
            return;
        }

        if(current_item_type == ItemType_Gap){
            return;
        }

        if(current_item_type == ItemType_Note){
            bindNoteViewHolder(vh, seq_category);
            return;
        }

        if(current_item_type == ItemType_Item){
            bindCategoryViewHolder(vh, seq_category);
            return;
        }

    }

    private void bindHeadViewHolder(MyViewHolder vh, int position){
        // In the header layout, hiding rl_item collapses that part of the row.
        vh.rl_item.setVisibility(View.GONE);
    }

    private void bindNoteViewHolder(MyViewHolder vh, int seq_category){
        OutlineBean categoryBean = null;
        if(listener != null){
            categoryBean = listener.onLoadCategoryBean(seq_category);
        }
        // A missing bean gives an empty caption. Each "#@" in the caption becomes a line break, so
        // "a#@b" shows as two lines.
        String caption = categoryBean == null ? "" : SPStringUtil.checkNull(categoryBean.getCaption());
        caption = SPStringUtil.analyzeFirstStringPart(caption, "##").replace("#@", "\n");

        vh.tv_text.setText(caption);
    }

    public void bindCategoryViewHolder(RecyclerView.ViewHolder holder, int seq_category) {
        MyViewHolder vh = (MyViewHolder) holder;

        OutlineBean categoryBean = null;
        if(listener != null){
            categoryBean = listener.onLoadCategoryBean(seq_category);
        }

        // A blank bean stands in for a missing one, so the title still gets text and the click
        // handler still has a non-null bean.
        if(categoryBean == null){
            categoryBean = new OutlineBean();
        }

        String caption = SPStringUtil.checkNull(categoryBean.getCaption()).trim();

        vh.tv_title_text.setText(caption);

        SPViewUtil.underlineTextView(vh.tv_title_text, true);

        // categoryBean is reassigned above, so the anonymous listener needs this final copy.
        // seq_category is never reassigned, so it can be captured directly.
        final OutlineBean categoryBeanFinal = categoryBean;
        vh.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exceptions thrown by the listener's click handler are logged and go no further.
                try{
                    if(listener != null){
                        listener.onClickCategoryTitle(categoryBeanFinal, seq_category);
                    }
                }catch (Exception e){
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_title.setOnClickListener: " + e);
                }
            }
        });

        // The two image rows and the tool area are hidden, so a category row in the four-image
        // layout shows only its title.
        vh.rl_first_row.setVisibility(View.GONE);
        vh.rl_second_row.setVisibility(View.GONE);

        vh.rl_tool.setVisibility(View.GONE);

        return;
    }

    /**
     * Looks up every widget id any of the inflated layouts might use. findViewById returns null
     * for an id that is not in the given layout, so only the fields matching the row kind are safe
     * to touch.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View item_view;

        ImageView iv_image;
        ImageView iv_image_logo;

        RelativeLayout rl_item;


        RelativeLayout rl_title;
        ImageView iv_title_icon;
        TextView tv_title_text;
        TextView tv_more_text;

        TextView tv_text;

        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;
        ImageView iv_4;

        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;

        RelativeLayout rl_1;
        RelativeLayout rl_2;
        RelativeLayout rl_3;
        RelativeLayout rl_4;

        RelativeLayout rl_first_row;  //two-row
        RelativeLayout rl_second_row;

        RelativeLayout rl_tool;

        LinearLayout ll_uimode;
        RelativeLayout rl_uimode;
        TextView tv_uimode;
        TextView tv_more;
        TextView tv_change;

        public MyViewHolder(View item_view) {
            super(item_view);
            this.item_view = item_view;

            iv_image = (ImageView) item_view.findViewById(R.id.iv_image);
            iv_image_logo = (ImageView)item_view.findViewById(R.id.iv_image_logo);

            rl_item = (RelativeLayout)item_view.findViewById(R.id.rl_item);

            rl_title = (RelativeLayout)item_view.findViewById(R.id.rl_title);
            iv_title_icon = (ImageView)item_view.findViewById(R.id.iv_title_icon);
            tv_title_text = (TextView)item_view.findViewById(R.id.tv_title_text);
            tv_more_text = (TextView)item_view.findViewById(R.id.tv_more_text);

            tv_text = (TextView)item_view.findViewById(R.id.tv_text);

            iv_1 = (ImageView)item_view.findViewById(R.id.iv_1);
            iv_2 = (ImageView)item_view.findViewById(R.id.iv_2);
            iv_3 = (ImageView)item_view.findViewById(R.id.iv_3);
            iv_4 = (ImageView)item_view.findViewById(R.id.iv_4);

            tv_1 = (TextView)item_view.findViewById(R.id.tv_1);
            tv_2 = (TextView)item_view.findViewById(R.id.tv_2);
            tv_3 = (TextView)item_view.findViewById(R.id.tv_3);
            tv_4 = (TextView)item_view.findViewById(R.id.tv_4);

            rl_1 = (RelativeLayout)item_view.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout)item_view.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout)item_view.findViewById(R.id.rl_3);
            rl_4 = (RelativeLayout)item_view.findViewById(R.id.rl_4);

            rl_first_row = (RelativeLayout) item_view.findViewById(R.id.rl_first_row);
            rl_second_row = (RelativeLayout)item_view.findViewById(R.id.rl_second_row);

            rl_tool = (RelativeLayout)item_view.findViewById(R.id.rl_tool);

            ll_uimode = (LinearLayout)item_view.findViewById(R.id.ll_uimode);
            rl_uimode = (RelativeLayout)item_view.findViewById(R.id.rl_uimode);
            tv_uimode = (TextView)item_view.findViewById(R.id.tv_uimode);
            tv_more = (TextView)item_view.findViewById(R.id.tv_more);
            tv_change = (TextView)item_view.findViewById(R.id.tv_change);
        }
    }


}
