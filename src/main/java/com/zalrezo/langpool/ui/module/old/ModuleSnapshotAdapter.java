/*
 * RecyclerView adapter that lists ParagraphBean rows as group, leaf or empty rows. The row kind is
 * chosen from the tag parsed out of each bean's type. The owner assigns paragraph_list directly
 * and then notifies; each bind reads the bean at its position. Group rows show a caption and a
 * plus or minus icon, and report row taps and icon taps separately through onAdapterListener. Leaf
 * rows show a caption, and a tap on one only refreshes the list. Empty rows are inflated but never
 * bound.
 */
package com.zalrezo.langpool.ui.module.old;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class ModuleSnapshotAdapter extends RecyclerView.Adapter {

    /**
     * View type codes. ViewType_Void also covers null beans and any tag other than the two known
     * ones.
     */
    public static final int ViewType_Group = 0;
    public static final int ViewType_Leaf = 1;
    public static final int ViewType_Void = 10;

    private Activity activity;

    public void paramInit(Activity myActivity){
        this.activity = myActivity;
    }

    /**
     * Read on every count and every bind, so replacing or editing it must be followed by a notify
     * call.
     */
    public List<ParagraphBean> paragraph_list;
    public String source_type;

    private onAdapterListener listener;
    @Override
    public int getItemCount() {
        if(paragraph_list == null) return 0;
        // The count equals the list size, so every position has a bean behind it. A
        // null list gives zero rows.
        return paragraph_list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Any position outside the list is reported as a group row.
        if(!MyUtil.isValidListAndSeq(paragraph_list,position)) return ViewType_Group;
        ParagraphBean paragraphBean = paragraph_list.get(position);
        if(paragraphBean == null) return ViewType_Void;

        // A type whose parsed tag is "chnline" gives a group row and "example" gives a leaf row.
        // The comparison uses equals, so case must match exactly.
        String tag = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getType()));
        if(tag.equals("chnline")) return ViewType_Group;
        else if(tag.equals("example")) return ViewType_Leaf;
        else return ViewType_Void;
    }

    /**
     * Each type gets its own layout, all wrapped in the same holder class. Inflating with a null
     * parent means the layout_ attributes of each layout's root are not applied by the inflater.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == ViewType_Group) {
            view = View.inflate(MyApplication.getContext(), R.layout.module_snapshot_item_group, null);
            return new MyViewHolder(view);

        }else if(viewType == ViewType_Leaf)
        {
            view = View.inflate(MyApplication.getContext(), R.layout.module_snapshot_item_leaf, null);
            return new MyViewHolder(view);

        }else{
            view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            return new MyViewHolder(view);
        }
    }

    /**
     * The type is worked out again from the bean at bind time. Void rows get no binding, and an
     * exception while binding is logged so one bad row does not stop the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        try {
            MyViewHolder vh = (MyViewHolder) holder;

            int viewType = getItemViewType(i);
            if (viewType == ViewType_Group){
                bindGroupViewHolder(vh, i);

            }else if (viewType == ViewType_Leaf){
                bindLeafViewHolder(vh,i);
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    //绑定组节点
    public void bindGroupViewHolder(RecyclerView.ViewHolder viewHolder, final int i){
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // The position is captured when the row is bound, so if the list changes without a rebind,
        // a tap reports the old index.
        final int seqFinal = i;

        ParagraphBean paragraphBean = null;
        if(paragraph_list != null) paragraphBean = paragraph_list.get(seqFinal);
        else paragraphBean = new ParagraphBean();

        paragraphBean = paragraph_list.get(i);

        String caption = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getCaption()));
        String stat = SPStringUtil.checkNull(paragraphBean.getStat());
        String format = SPStringUtil.checkNull(paragraphBean.getFormat());

        holder.tv_caption.setText(caption);
        if(format.contains("showall")) SPViewUtil.loadImageBackgroundWithConfig(holder.iv_icon, "", R.mipmap.minus_white);
        else SPViewUtil.loadImageBackgroundWithConfig(holder.iv_icon, "", R.mipmap.plus_white);

        // A tap on the row goes to onClickItem and a tap on the icon area to onClickShowDetail.
        // Without a listener both taps are ignored.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if(listener != null) listener.onClickItem(seqFinal);

                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if(listener != null) listener.onClickShowDetail(seqFinal);

                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    //绑定叶子节点
    public void bindLeafViewHolder(RecyclerView.ViewHolder viewHolder, final int i){
        MyViewHolder holder = (MyViewHolder) viewHolder;

        ParagraphBean paragraphBean = null;
        if(paragraph_list != null) paragraphBean = paragraph_list.get(i);
        else paragraphBean = new ParagraphBean();

        String caption = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getCaption()));
        holder.tv_caption.setText(caption);

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    public void setOnAdapterListener(onAdapterListener listener){
        this.listener = listener;
    }

    /**
     * Both callbacks receive the position captured when the group row was bound.
     */
    public interface onAdapterListener{
        public void onClickItem(int seq);
        public void onClickShowDetail(int seq);
    }

    /**
     * One holder class serves all three layouts. findViewById returns null for an id a layout
     * lacks, so each bind method touches only the fields its own layout provides.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_item;
        //头
        private RelativeLayout rl_bk;
        private TextView tv_bk;

        private RelativeLayout rl_outline;
        private RelativeLayout rl_caption;
        private TextView tv_caption;

        private RelativeLayout rl_icon;
        private ImageView iv_icon;

        public MyViewHolder(View view){
            super(view);

            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

            //头
            rl_bk = (RelativeLayout) view.findViewById(R.id.rl_bk);
            tv_bk = (TextView) view.findViewById(R.id.tv_bk);

            rl_outline = (RelativeLayout) view.findViewById(R.id.rl_outline);
            rl_caption = (RelativeLayout) view.findViewById(R.id.rl_caption);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);

            rl_icon = (RelativeLayout) view.findViewById(R.id.rl_icon);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }
}
