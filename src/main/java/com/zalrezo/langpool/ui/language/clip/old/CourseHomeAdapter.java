/*
 * Shows a course outline as a RecyclerView list, with a header image at position 0, one row per
 * course and an empty footer row after the last course. The adapter keeps no list of its own:
 * every count, view type and bind asks the onAdapterListener for the current list and bean. Each
 * row is drawn in one of two modes, detailed or text, held in ui_mode. The zoom button on a text
 * row flips that mode and then tells the listener, which is expected to refresh the list. Row taps
 * and header taps are handed back to the listener.
 */
package com.zalrezo.langpool.ui.language.clip.old;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class CourseHomeAdapter extends RecyclerView.Adapter{
    /**
     * Callbacks the adapter pulls its data from and reports clicks to. Every seq argument is a
     * 0-based index into the list from onLoadProfileList, not an adapter position.
     */
    public interface onAdapterListener {
        public List<OutlineBean> onLoadProfileList();
        public OutlineBean onLoadOutlineBean(int seq);
        public boolean onIsSelected(int seq);
        public void onClickZoom(int seq);
        public void onClickHeadImage();
        public void onClickLogoImage();
        public String onLoadHeadImage();
        public OutlineBean loadFirstClass(String param);
        public void onItemClick(OutlineBean outlineBean);
    }
    /**
     * When null, the adapter acts as if the list were null, so only the header row is shown.
     */
    private onAdapterListener listener;
    public void setOnAdapterListener(onAdapterListener listener){ this.listener = listener; }

    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static int ItemType_Head = 0;
    private static int ItemType_Item = 1;
    private static int ItemType_Void = 2;
    private static int ItemType_Text = 3;

    //View mode
    private static int Screen_Width;
    private static int Text_Type = 1;
    private static int Detail_Type = 0;
    /**
     * Starts as Detail_Type. Only the zoom button in a text row changes it, and it chooses both
     * the view type and the layout inflated for course rows.
     */
    private int ui_mode = 0;

    private Activity activity;
    public void paramInit(){}

    public CourseHomeAdapter(Activity activity){
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(this.activity);
    }

    //================================================================================
    // Override functions
    //================================================================================
    @Override
    public int getItemCount() {
        // The list is fetched from the listener again on each call, so the count follows any
        // change in the listener's list.
        List<OutlineBean> outlineList = loadList();
        // With no list only the header row exists. Otherwise there is one header, size courses and
        // one footer, so 3 courses give 5 rows.
        if( outlineList == null) return 1;
        return outlineList.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 courses, position 0 is the header, 1 to 3 are courses and 4 (size+1) is the void
        // footer.
        List<OutlineBean> outlineList = loadList();
        int seq = 0;
        if (outlineList != null) seq = outlineList.size();
        if (position == 0) return ItemType_Head;
        if (position == ++seq) return ItemType_Void;
        // Course rows report ItemType_Text or ItemType_Item by mode. When the mode flips, the view
        // type changes, so the RecyclerView builds new holders rather than reusing ones with the
        // other layout.
        if (ui_mode == Text_Type) return ItemType_Text;
        return ItemType_Item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if( viewType == ItemType_Head ){
            View view = View.inflate(MyApplication.getContext(), R.layout.course_home_head, null);
            return new MyViewHolder(view);
        }
        else if( viewType == ItemType_Item || viewType == ItemType_Text){
            View view;
            // The layout follows ui_mode at creation time, not viewType, so detail and text
            // layouts differ by the mode alone.
            if( ui_mode == Detail_Type)
                view = View.inflate(MyApplication.getContext(), R.layout.course_home_detail_item, null);
            else
                view = View.inflate(MyApplication.getContext(), R.layout.course_home_text_item, null);
            return new MyViewHolder(view);
        }
        else {
            View view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception from binding, including a cast or index error, is logged here and the
            // row stays as it was.
            myBindViewHolder(holder, position);
        }catch (Exception e){
            LogUtil.printError("Error CourseHomeAdapter onBindViewHolder:: ", e);
        }
    }

    //--------------------------------------------------------------------------------
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders made by onCreateViewHolder are always MyViewHolder, so the cast holds.
        MyViewHolder vh = (MyViewHolder) holder;
        int seq = 0;
        List<OutlineBean> outlineList = loadList();
        if (outlineList != null) seq = outlineList.size();
        if (position == 0) {
            bindHeadViewHolder(vh);
            return;
        }
        // The pre-increment makes seq equal size+1, so positions 1 to size are courses and the
        // footer at size+1 is left unbound. Position 3 gives list index 2.
        if (position < ++seq) {
            int outlineListSEQ = position - 1;
            if( ui_mode == Detail_Type) {
                bindItemDetailViewHolder(vh, outlineListSEQ);
            }else
                bindItemTextViewHolder(vh, outlineListSEQ);
        }
    }


    private void bindHeadViewHolder(MyViewHolder holder) {
        // Stays empty when there is no listener, so the default image is used.
        String headImg = "";
        if (listener != null) headImg = listener.onLoadHeadImage();
        SPViewUtil.loadImageBackground(holder.iv_image, headImg, R.mipmap.image_default);
        //--------------------------------------------------------------------
        int width = SPViewUtil.getScreenWidth(activity);
        // The cast assumes iv_image sits in a RelativeLayout in the header layout; otherwise a
        // ClassCastException is thrown and caught in onBindViewHolder.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
        layoutParams.width = width;
        // The height is 55% of the width; multiplying first keeps 1080 px at 594.
        layoutParams.height = width*55/100;
        holder.iv_image.setLayoutParams(layoutParams);

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) listener.onClickHeadImage();
                } catch ( Exception e){
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: "+e);
                }
            }
        });
    }
    /**
     * Fills a detail-mode row from the bean at list index seq: caption, sub line, description,
     * price and its place in the list.
     */
    public void bindItemDetailViewHolder(RecyclerView.ViewHolder holder, final int seq) {
        MyViewHolder vh = (MyViewHolder) holder;
        final OutlineBean outlineBean = loadOutlineBean(seq);
        // loadOutlineBean never returns null, so rows with no real data are skipped by the id
        // check that follows.
        if( outlineBean == null ) return;
        String id     = outlineBean.getId();
        // An id that is empty or the literal text "null" leaves the row unbound, still showing
        // what a reused holder last held.
        if( TextUtils.isEmpty(id) || id.equals("null")) {
            return;
        }
        String  caption = SPStringUtil.checkNull(outlineBean.getCaption());
        // "#@" marks line breaks in captions. The description is passed to analyzeFirstStringPart
        // with the same marker.
        caption =  caption.replace("#@", "\r\n");

        String event   = SPStringUtil.checkNull(outlineBean.getSub());
        String desc = SPStringUtil.checkNull(outlineBean.getDesc());
        desc = SPStringUtil.analyzeFirstStringPart(desc,"#@");

        vh.tv_title.setText(caption);
        vh.tv_event.setText(event);
        vh.tv_desc.setText(desc);

        String price = outlineBean.getPrice();
        //如果有权限，则显示有效期
        if( PrivilegeEntity.isHasCoursePrivilege(id)) {
            String str = "" + PrivilegeEntity.loadCaptionOfPrivilegeEndTime(id);
            price = "报告！我们会员的有效期\n " + str;
        }
        vh.tv_price.setText(price);
        vh.tv_price.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRed));
        vh.tv_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        vh.tv_title.getPaint().setAntiAlias(true);// 抗锯齿

        List<OutlineBean> outlineList = loadList();
        int length = 0;
        if( outlineList != null ) length = outlineList.size();
        // The list index is 0-based, so index 0 of 5 courses shows "1 / 5".
        vh.tv_seq.setText((seq+1)+" / "+length);
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if( outlineBean == null) return;
                    try {
                        listener.onItemClick(outlineBean);
                    } catch (Exception e) {
                        LogUtil.printError("Error CourseHomeAdapter vh.rl_item.setOnClickListener: " + e);
                    }
                }
            }
        });
    }
    /**
     * Fills a text-mode row: title only, coloured by selection, dimmed by status, with a row tap
     * and a zoom button.
     */
    public void bindItemTextViewHolder(RecyclerView.ViewHolder holder, final int seq) {
        MyViewHolder vh = (MyViewHolder) holder;
        final OutlineBean outlineBean = loadOutlineBean(seq);
        if( outlineBean == null ) return;
        String id     = outlineBean.getId();
        if( TextUtils.isEmpty(id) || id.equals("null")) {
            return;
        }
        String  caption = SPStringUtil.checkNull(outlineBean.getCaption());
        caption =  caption.replace("#@", "\r\n");
        vh.tv_title.setText(caption);
        //--------------------------------------------------------------------
        boolean isSelected = false;
        // The listener decides the selection from the list index. Without a listener no row is
        // selected.
        if( listener != null) isSelected = listener.onIsSelected(seq);
        if( isSelected )
            vh.tv_title.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        else
            vh.tv_title.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        vh.tv_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        vh.tv_title.getPaint().setAntiAlias(true);// 抗锯齿
        String stat = outlineBean.getStat();
        stat = SPStringUtil.checkNull(stat);
        // A stat of exactly "no" dims the title. The else branch restores full opacity, because
        // holders are reused between rows.
        if( stat.equals("no") ){
            vh.tv_title.setAlpha((float) 0.15);
        } else {
            vh.tv_title.setAlpha(1f);
        }
        //--------------------------------------------------------------------
        //下画面的前进
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if( outlineBean == null) return;
                    try {
                        listener.onItemClick(outlineBean);
                    } catch (Exception e) {
                        LogUtil.printError("Error CourseHomeAdapter vh.rl_item.setOnClickListener: " + e);
                    }
                }
            }
        });
        //--------------------------------------------------------------------
        //点击放大图标
        vh.rl_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( listener == null ) return;
                // Toggles the shared mode for the whole list, not just this row. Nothing happens
                // without a listener, so the mode cannot change when no one can refresh the list.
                if( ui_mode == Text_Type)   ui_mode = Detail_Type;
                else                        ui_mode = Text_Type;
                listener.onClickZoom(seq);
            }
        });
    }

    /**
     * Returns null when there is no listener or the listener has no list. Callers treat null as an
     * empty list.
     */
    private List<OutlineBean>  loadList(){
        List<OutlineBean>  outlineBeanList = null;
        if( listener != null )
            outlineBeanList = listener.onLoadProfileList();
        return outlineBeanList;
    }
    /**
     * Falls back to a new empty bean, so the bind methods never get null and rely on their id
     * check instead.
     */
    private OutlineBean loadOutlineBean(int position){
        OutlineBean outlineBean = null;
        if( listener != null )
            outlineBean = listener.onLoadOutlineBean(position);
        if( outlineBean == null )
             outlineBean = new OutlineBean();
        return  outlineBean;
    }

    /**
     * One holder type serves the header, detail, text and void layouts. findViewById returns null
     * for any id the inflated layout lacks, so each bind method uses only the fields its layout
     * defines.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View item_view;
        RelativeLayout rl_item, card_view, rl_upper, rl_lower;
        TextView tv_title, tv_seq, tv_zoom, tv_event;
        RelativeLayout rl_zoom,rl_image_text;
        ImageView iv_image, iv_zoom,iv_image_logo;
        TextView tv_desc,tv_price;

        public MyViewHolder(View item_view) {
            super(item_view);
            this.item_view  = item_view;

            rl_item = (RelativeLayout) this.item_view.findViewById(R.id.rl_item);
            card_view = (RelativeLayout) this.item_view.findViewById(R.id.card_view);

            rl_upper = (RelativeLayout) this.item_view.findViewById(R.id.rl_upper);
            tv_title = (TextView) this.item_view.findViewById(R.id.tv_title);
            tv_event = (TextView) this.item_view.findViewById(R.id.tv_event);
            rl_zoom      = (RelativeLayout) this.item_view.findViewById(R.id.rl_zoom);
            tv_zoom     = (TextView) this.item_view.findViewById(R.id.tv_zoom);
            iv_zoom    = (ImageView) this.item_view.findViewById(R.id.iv_zoom);
            tv_seq    = (TextView) this.item_view.findViewById(R.id.tv_seq);


            rl_lower = (RelativeLayout) this.item_view.findViewById(R.id.rl_lower);
            rl_image_text = (RelativeLayout) this.item_view.findViewById(R.id.rl_image_text);

            iv_image      = (ImageView) this.item_view.findViewById(R.id.iv_image);
            tv_desc = (TextView) this.item_view.findViewById(R.id.tv_desc);

            tv_price = (TextView) this.item_view.findViewById(R.id.tv_price);
            iv_image_logo = (ImageView) this.item_view.findViewById(R.id.iv_image_logo);
        }
    }
}
