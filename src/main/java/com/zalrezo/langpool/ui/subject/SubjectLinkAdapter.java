/*
 * Drives a RecyclerView list of saved links: three fixed rows (a settings strip, a header that
 * counts links and offers to add one, and a hint/Add row), then one row per OutlineBean in list,
 * then one trailing blank row. getItemViewType maps each position to a row kind,
 * onCreateViewHolder inflates a layout and holder class for that kind, and myBindViewHolder
 * dispatches to a bind method using the same mapping, so its holder casts depend on both staying
 * in step. Taps are reported to the SPListenerHolder.onViewListener as string event ids plus an
 * int, except on blank rows, which call onAdapterListener.onClickHide. State kept between binds is
 * seq_selected, the list index of the last tapped link, plus captions and descriptions that the
 * bind methods write back into the beans.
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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;


/**
 * Position layout: 0 settings, 1 link header, 2 hint row, 3 to 3+n-1 list entries, 3+n blank row.
 * Example: a list of 5 gives getItemCount 9, position 7 maps to list index 4, and position 8 is
 * the blank row.
 */
public class SubjectLinkAdapter extends RecyclerView.Adapter {
    private int Screen_Width;

    /**
     * View type for placeholder rows: the trailing blank row, the rows of an empty list, null
     * beans and beans whose type is none of group, leaf or plain; all of them share the item_void
     * layout.
     */
    private static int ItemType_Void =100;
    private static int ItemType_Head=0;
    private static int ItemType_Setting=1;
    private static int ItemType_LinkHead=2;
    private static int ItemType_LinkDesc=3;

    private static int ItemType_Leaf =12;
    private static int ItemType_Group =10;
    private static int ItemType_Desc=13;

    // fixed rows before the list items: setting, link head, link description
    private int total_prefix_item=3;



    private SPListenerHolder.onViewListener viewListener;
    private onAdapterListener listener;

    /**
     * List index of the highlighted leaf row; -1 matches no index, so nothing is highlighted until
     * a caption is tapped.
     */
    private int seq_selected=-1;

    /**
     * Rows shown after the three fixed ones; null or empty leaves only the fixed rows and the
     * blank row. Nothing here observes it, so callers that replace or edit it must notify the
     * adapter themselves.
     */
    public List<OutlineBean> list;

    private Activity activity;
    public SubjectLinkAdapter(Activity activity){
        this.activity=activity;
        Screen_Width= SPViewUtil.getScreenWidth(this.activity);
    }


    @Override
    public int getItemCount() {
        // Always one more than the fixed and data rows: the extra position is the blank row that
        // getItemViewType reports as void. Null and empty lists both give 4.
        if (list == null || list.size() == 0) {
            return total_prefix_item + 1;
        } else {
            return list.size() + total_prefix_item + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Positions 0 to 2 are hard-coded here, so total_prefix_item must stay 3 unless these
        // branches change with it.
        if(position==0){
            return ItemType_Setting;
        }else if(position==1){
            return ItemType_LinkHead;
        }else if(position==2){
            return ItemType_LinkDesc;
        }else if((list==null)||(list.size()==0)){ // 保底
            return ItemType_Void;
        }else if(position>=list.size()+total_prefix_item){
            return ItemType_Void;
        }

        int realSeq=position-total_prefix_item;
        OutlineBean parobj=list.get(realSeq);
        if(parobj==null){
            return ItemType_Void;
        }
        // The type string is matched exactly, case included; any other value becomes a void row.
        String type=SPStringUtil.checkNull(parobj.getType(),true);
        if(type.equals("group")){
            return ItemType_Group;
        }else if(type.equals("leaf")){
            return ItemType_Leaf;
        }else if(type.equals("plain")){
            return ItemType_Desc;
        }else{
            return ItemType_Void;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Settings rows use ChapterViewHolder, plain text rows ParagraphViewHolder, and all others
        // MyViewHolder; myBindViewHolder casts to these same classes, so changing one side means
        // changing the other.
        if(viewType==ItemType_Setting){  // setting
            ChapterViewHolder holder = new ChapterViewHolder(View.inflate(MyApplication.getContext(),R.layout.item_index_smallicon_with_three_bymine, null));
            return holder;
        } else if(viewType==ItemType_LinkHead){
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_index_item_view_by_review_oneline_big, null));
            return holder;
        }else if(viewType==ItemType_LinkDesc){
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.subject_link_head, null));
            return holder;
        }else if(viewType==ItemType_Group){
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.content_index_group_simple_item, null));
            return holder;
        }else if(viewType==ItemType_Leaf){
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.content_index_leaf_simple_item_with_frame, null));
            return holder;
        }else if(viewType==ItemType_Desc){
            ParagraphViewHolder holder = new ParagraphViewHolder(View.inflate(MyApplication.getContext(),R.layout.paragraph_plain, null));
            return holder;
        }
        else{
            // Anything else, including ItemType_Void, gets the blank layout, whose rl_item
            // bindVoidViewHolder needs.
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, so one bad row is left partly
        // filled instead of stopping the list.
        try{
            myBindViewHolder(holder,position);
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemtype=getItemViewType(position);
        // realseq is meaningful only for the three data kinds; for fixed rows it is negative and
        // is not passed on.
        int realseq=position - total_prefix_item;
        if(itemtype==ItemType_Setting){
            ChapterViewHolder itemHolder=(ChapterViewHolder) holder;
            bindSettingViewHolder(itemHolder);
            return;
        }else if(itemtype==ItemType_LinkHead){
            MyViewHolder itemHolder=(MyViewHolder) holder;
            bindLinkHeadViewHolder(itemHolder);
            return;
        }else if(itemtype==ItemType_LinkDesc){
            MyViewHolder itemHolder=(MyViewHolder) holder;
            bindLinkDescViewHolder(itemHolder);
            return;
        }else if(itemtype==ItemType_Group){
            MyViewHolder itemHolder=(MyViewHolder) holder;
            bindGroupViewHolder(itemHolder,realseq);
            return;
        }else if(itemtype==ItemType_Desc){
            ParagraphViewHolder itemHolder=(ParagraphViewHolder) holder;
            bindTextViewHolder(itemHolder,realseq);
            return;
        } else if(itemtype==ItemType_Leaf){
            MyViewHolder itemHolder=(MyViewHolder) holder;
            bindLeafViewHolder(itemHolder,realseq);
            return;
        }
        // Void rows, and any type without its own branch above, end up here and need a
        // MyViewHolder.
        MyViewHolder itemHolder=(MyViewHolder) holder;
        bindVoidViewHolder(itemHolder,position);
    }


    /**
     * Fills the three-slot settings strip with fixed icons and labels (app info, clear cache,
     * personal settings), blanks the descriptions and makes slot 3 visible explicitly.
     */
    private void bindSettingViewHolder(ChapterViewHolder holder){
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1,"",R.mipmap.setting_icon);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2,"",R.mipmap.yellow_circle_with_opaque);
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_3,"",R.mipmap.mine_shell);
        holder.tv_1.setText("查看App信息");
        holder.tv_desc_1.setText("");
        holder.tv_2.setText("清理App缓存");
        holder.tv_desc_2.setText("");
        holder.tv_3.setText("个性化设置");
        holder.tv_desc_3.setText("");
        holder.tv_3.setVisibility(View.VISIBLE);
        holder.tv_desc_3.setVisibility(View.VISIBLE);
        holder.iv_3.setVisibility(View.VISIBLE);

        // Slots 1 to 3 report event-1-singleclick, event-2-singleclick and event-3-singleclick;
        // the receiver tells them apart only by this string.
        bindListener(holder.tv_1,holder.tv_desc_1,holder.iv_1,"event-1-singleclick");
        bindListener(holder.tv_2,holder.tv_desc_2,holder.iv_2,"event-2-singleclick");
        bindListener(holder.tv_3,holder.tv_desc_3,holder.iv_3,"event-3-singleclick");

        // The gap views are optional in the layout, hence the null checks; this row always shows
        // the small gap and hides the large one.
        if(holder.rl_gap_small != null){
            holder.rl_gap_small.setVisibility(View.VISIBLE);
        }
        if(holder.rl_gap_large != null){
            holder.rl_gap_large.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the label, description and icon of one slot the same click handler, so a tap on any of
     * them sends the event string as both first arguments with 0. Views missing from the layout
     * are skipped. The handler reads viewListener at tap time, so a listener set after binding
     * still receives taps.
     */
    private void bindListener(TextView tv_view, TextView desc, ImageView iv, final String event){
        if(tv_view != null) {
            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(viewListener!=null) {
                            viewListener.onClickItem(event, event,0);
                        }
                    }catch(Exception e){
                        LogUtil.printError(e);
                    }
                }
            });
        }
        if(desc != null) {
            desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event, event,0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
        if(iv != null) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event, event,0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
    }


    private void bindLinkHeadViewHolder(MyViewHolder holder){
        if(holder==null){
            return;
        }
        // The count comes from countOfLink, so group and plain rows in list do not raise it; it is
        // refreshed only when this row is rebound.
        holder.tv_caption.setText("我收藏的所有链接 "+countOfLink()+"个");
        holder.tv_desc.setText("收藏新链接");
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,"",R.mipmap.book_small_yellow);

        // A tap anywhere on the header row sends the same event id as the Add button in the hint
        // row.
        if(holder.rl_item != null) {
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem("event-action-singleclick", "", 0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
    }
    // list also holds the plain rows after the links, so only "leaf" rows are counted.
    private int countOfLink(){
        int count=0;
        if(list!=null){
            // Null entries and entries of other types are skipped. Example: entries group, leaf,
            // null, leaf, plain give 2.
            for(OutlineBean bean:list){
                if(bean!=null&&SPStringUtil.checkNull(bean.getType(),true).equals("leaf")){
                    count++;
                }
            }
        }
        return count;
    }
    private void bindLinkDescViewHolder(MyViewHolder holder){
        // The hint shows only when list is null or empty; any entry, of any type, hides it.
        // rl_hint and tv_hint are not null-checked, so the subject_link_head layout must contain
        // both.
        if((list != null) && (list.size() != 0)){
            holder.rl_hint.setVisibility(View.GONE);
        }else {
            holder.rl_hint.setVisibility(View.VISIBLE);
            holder.tv_hint.setText("暂无自己收藏的链接\n在其他App看到有收藏价值的文章视频等\n可先复制链接（通常在\"分享到朋友圈\"弹出页面可找到），然后点上面的\"收藏新链接\"进行收藏即可");
        }
        holder.tv_text.setText("Add");
        // Sends the same event id as the header row, so the receiver cannot tell the two taps
        // apart.
        if(holder.rl_action != null) {
            holder.rl_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem("event-action-singleclick", "", 0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
    }

    private void bindGroupViewHolder(MyViewHolder holder,int realseq){
        if(list==null){
            return;
        }
        OutlineBean item=list.get(realseq);
        if(item==null){
            return;
        }

        // A stored caption wins; only when it is empty is one derived from the group key, and the
        // result is written back with setCaption so later binds of this bean skip the lookup.
        String caption=SPStringUtil.checkNull(item.getCaption());
        if(SPStringUtil.isEmpty(caption)){
            // getGroup() is dereferenced directly, so a group row with no caption must carry a
            // group key.
            String group=item.getGroup();
            // The key overall gets a fixed label meaning general; other keys are looked up as
            // chapters in BookIndexLibrary, and the text is then split on a space by
            // analyzeSecondStringPart.
            if(group.equals("overall")){
                caption="综合";
            } else {
                caption = BookIndexLibrary.captionOfChapter(group);
                caption = SPStringUtil.analyzeSecondStringPart(caption, " ");
            }
            item.setCaption(caption);
        }
        holder.tv_caption.setText(caption);
    }

    // 支持 Time 已经 Done 文字
    private boolean isSameTime(String time_me,int seq){
        // seq is a list index, and the comparison is with the entry just before it, whatever its
        // type. Example: entries 3 and 4 both with time T give true for seq 4, so that row hides
        // its time label and the time shows once per run. Index 0 or an empty time gives false.
        if((seq==0)||(SPStringUtil.isEmpty(time_me))){
            return false;
        }else if(!MyUtil.isValidListAndSeqByOutline(list,seq-1)){
            return false;
        }
        String time_prev=SPStringUtil.checkNull(list.get(seq-1).getTime());
        if(time_prev.equals(time_me)){
            return true;
        }else{
            return false;
        }
    }
    private boolean isSameSubject(String subject,int seq){
        // Same rule as isSameTime, applied to desc, which bindLeafViewHolder fills with the
        // subject caption.
        if((seq==0)||(SPStringUtil.isEmpty(subject))){
            return false;
        }else if(!MyUtil.isValidListAndSeqByOutline(list,seq-1)){
            return false;
        }
        String subject_prev=SPStringUtil.checkNull(list.get(seq-1).getDesc());
        if(subject_prev.equals(subject)){
            return true;
        }else{
            return false;
        }
    }
    private void bindLeafViewHolder(MyViewHolder holder,int seq){
        // seq is the list index. A null entry is replaced by an empty bean so the rest can run,
        // though nothing is written back into list for it.
        OutlineBean item=list.get(seq);
        if(item==null){
            item=new OutlineBean();
        }

        String id="";
        String caption="";
        String subjectkey="";
        String subject="";
        String time="";
        String seq_num="";
        int int_seq=-1;
        boolean same_time=false;
        if(item!=null){
            id=SPStringUtil.checkNull(item.objectid,true);
            caption=SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(item.caption,true),"##");
            caption=SPStringUtil.analyzeFirstStringPart(caption,"#@");
            seq_num=SPStringUtil.checkNull(item.seq,true);
            int_seq=SPStringUtil.toInteger(seq_num);

            subjectkey=SPStringUtil.checkNull(item.subjectkey);
            subject=SPStringUtil.checkNull(item.desc);
            // A subject is looked up through KiMapView only when the bean has a subject key but no
            // desc; the result is written into desc so later binds, and isSameSubject, see it
            // without another lookup. With no subject key, desc is left untouched.
            if(!SPStringUtil.isEmpty(subjectkey)){
                if(SPStringUtil.isEmpty(subject)){
                    ParagraphBean bean=KiMapView.loadSubjectBean(subjectkey);
                    if(bean!=null){
                        subject=SPStringUtil.checkNull(bean.getCaption());
                    }
                }
                item.setDesc(subject);
            }
            time=SPStringUtil.checkNull(item.getTime());
            same_time=isSameTime(time,seq);
        }

        // The time label appears only on the first row of a run with the same time, and empty
        // times hide it too; rl_attr and tv_attr are optional in the layout.
        if(SPStringUtil.isEmpty(time)){
            if(holder.rl_attr != null) {
                holder.rl_attr.setVisibility(View.GONE);
            }
        }else if(same_time){
            if(holder.rl_attr != null) {
                holder.rl_attr.setVisibility(View.GONE);
            }
        }else {
            if(holder.rl_attr != null) {
                holder.rl_attr.setVisibility(View.VISIBLE);
            }
            if(holder.tv_attr != null) {
                holder.tv_attr.setText(time);
            }
        }
        // The number comes from the bean's own seq field, not from the list position, and is shown
        // one higher: a bean seq of 0 shows as 1.
        if(holder.tv_seq != null) {
            holder.tv_seq.setText((int_seq+1)+"");
        }
        // With a subject, the caption reads caption // subject.
        if(!SPStringUtil.isEmpty(subject)){
            caption=caption+" // "+subject;
        }

        if(holder.tv_caption != null) {
            holder.tv_caption.setText(caption);
        }

        int tag_code=SPStringUtil.toInteger(item.getTag());
        int remainder=tag_code%2;
        // Highlighting compares the list index with seq_selected, and seq_selected is set to the
        // list index when a caption is clicked.
        boolean is_selected=seq==seq_selected;
        if(is_selected){
            SPViewUtil.underlineTextView(holder.tv_caption,true);
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBrown));
        }else{
            SPViewUtil.underlineTextView(holder.tv_caption,false);
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGray));
        }

        if(holder.rl_more != null) {
            holder.rl_more.setVisibility(View.VISIBLE);
        }
        if(holder.rl_icon != null) {
            holder.rl_icon.setVisibility(View.GONE);
        }

        // The caption tap reports the bean's seq value, while the edit and delete handlers below
        // report the list index seq; receivers must not mix the two.
        final int seq_content_final=int_seq;
        holder.tv_caption_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // notifyDataSetChanged only requests a rebind that runs on a later layout
                    // pass, so seq_selected, assigned later in this handler, is already updated
                    // when the rows redraw. If the listener throws, the catch skips that
                    // assignment and the highlight does not move.
                    SubjectLinkAdapter.this.notifyDataSetChanged();
                    if(viewListener != null){
                        viewListener.onClickItem("event-item-singleclick", "", seq_content_final);
                    }
                    seq_selected = seq;
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        if(holder.rl_more != null) {
            holder.rl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem("event-edit", "", seq);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
        // Returning true consumes the long press, so no caption tap follows it. tv_caption_bk is
        // used without a null check, so the leaf layout must contain it.
        holder.tv_caption_bk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(viewListener != null) {
                    viewListener.onClickItem("event-delete", "", seq);
                }
                return true;
            }
        });
    }


    private void bindTextViewHolder(ParagraphViewHolder holder,int realpos) {
        int index = realpos;

        OutlineBean out=null;
        // An invalid index yields an empty ParagraphBean, so the row is still bound, just with no
        // text.
        if(MyUtil.isValidListAndSeqByOutline(list, index)) {
            out= list.get(index);
        }
        ParagraphBean item=new ParagraphBean();
        if(out!=null){
            item.setText(out.getText());
            item.setFormat(out.getFormat());
        }

        // Rendering of the text and its format is left to ParagraphViewHolder, with black as the
        // text colour.
        ParagraphViewHolder.bindTextViewHolder(holder,item,R.color.TextColorOfBlack);

        if(out!=null){
            SPStringUtil.checkNull(out.getText());
        }

        holder.tv_text.setText("");
    }


    private void bindVoidViewHolder(MyViewHolder holder,int position) {
        // Tapping a blank row calls onAdapterListener.onClickHide rather than viewListener;
        // position is not used. rl_item is not null-checked, so item_void must contain it.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickHide();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * The click handlers read this field when tapped, so it may be set or replaced after rows are
     * bound.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }


    /**
     * One holder class serves several layouts: it looks up every known id, and findViewById
     * returns null for ids a given layout lacks, which is why the binders null-check the optional
     * views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        LinearLayout ll_child_item;

        RelativeLayout rl_attr;
        TextView tv_attr;  // attribute
        RelativeLayout rl_caption;
        TextView tv_caption;
        TextView tv_desc;
        TextView tv_text;  // 用于按钮字样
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


        // 尚未用
        RelativeLayout rl_middle_tool_area;
        ImageView iv_switch_mode;

        RelativeLayout rl_left_side_margin;
        RelativeLayout rl_right_side_margin;

        public MyViewHolder(View view) {
            super(view);
            rl_item=(RelativeLayout) view.findViewById(R.id.rl_item);
            ll_child_item=(LinearLayout) view.findViewById(R.id.ll_child_item);

            rl_attr=(RelativeLayout) view.findViewById(R.id.rl_attr);
            tv_attr=(TextView) view.findViewById(R.id.tv_attr);
            rl_caption=(RelativeLayout) view.findViewById(R.id.rl_caption);
            tv_caption=(TextView) view.findViewById(R.id.tv_caption);
            tv_desc=(TextView) view.findViewById(R.id.tv_desc);
            tv_text=(TextView) view.findViewById(R.id.tv_text);
            tv_caption_bk=(TextView) view.findViewById(R.id.tv_caption_bk);
            rl_action=(RelativeLayout) view.findViewById(R.id.rl_action);
            tv_action=(TextView) view.findViewById(R.id.tv_action);
            iv_action=(ImageView) view.findViewById(R.id.iv_action);
            rl_hint=(RelativeLayout) view.findViewById(R.id.rl_hint);
            tv_hint=(TextView) view.findViewById(R.id.tv_hint);
            rl_gap=(RelativeLayout) view.findViewById(R.id.rl_gap);
            tv_seq=(TextView) view.findViewById(R.id.tv_seq);

            rl_image=(RelativeLayout) view.findViewById(R.id.rl_image);
            iv_image=(ImageView) view.findViewById(R.id.iv_image);

            rl_tag=(RelativeLayout) view.findViewById(R.id.rl_tag);
            iv_tag=(ImageView) view.findViewById(R.id.iv_tag);
            rl_icon=(RelativeLayout) view.findViewById(R.id.rl_icon);
            iv_icon=(ImageView) view.findViewById(R.id.iv_icon);
            rl_more=(RelativeLayout) view.findViewById(R.id.rl_more);
            iv_more=(ImageView) view.findViewById(R.id.iv_more);
            rl_button=(RelativeLayout) view.findViewById(R.id.rl_button);
            iv_done=(ImageView) view.findViewById(R.id.iv_done);
            iv_focus=(ImageView) view.findViewById(R.id.iv_focus);

            rl_middle_tool_area=(RelativeLayout) view.findViewById(R.id.rl_middle_tool_area);
            // This field is looked up under the id iv_3_by_middle_tool, not under a name matching
            // the field.
            iv_switch_mode=(ImageView) view.findViewById(R.id.iv_3_by_middle_tool);

            rl_left_side_margin=(RelativeLayout) view.findViewById(R.id.rl_left_side_margin);
            rl_right_side_margin=(RelativeLayout) view.findViewById(R.id.rl_right_side_margin);
        }
    }


    /**
     * Within this adapter only onClickHide is called, from blank rows; every other tap goes to the
     * SPListenerHolder.onViewListener.
     */
    public interface onAdapterListener {
        public int getChapterImageRes(String chapter);
        public String getChapterImageID();

        public void onClickItem(int seq, int master_seq, String value);

        public void onLongClickItem(String btn_id,int seq);
        public String onLoadItemStat(int seq,String dataID);
        public boolean onIsSelectedItem(int seq);
        public boolean onIsTextMode();

        public void onClickHide();
        public void onClickSwitchModeIcon();
    }


    /**
     * Separate from setOnMyViewListener; without it, taps on blank rows do nothing.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

}
