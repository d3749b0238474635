/*
 * Turns a list of OutlineBean items into RecyclerView rows: one header row, then one row per item,
 * then empty padding rows. The view type comes from each bean's type string, "group" or "leaf",
 * and anything else is shown as an empty row. List index i appears at adapter position i + 1, and
 * both getItemViewType and myBindViewHolder keep that mapping. Leaf rows show a 1-based number,
 * the trimmed caption, selection styling and a status icon; tapping the caption rebinds all rows
 * and reports the item through onAdapterListener, while tapping a padding row calls onClickHide.
 */
package com.zalrezo.langpool.ui.language.oral;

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
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SentenceReviewIndexAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder chooses a layout from them.
     */
    private static int ItemType_Head = 0 ;
    private static int ItemType_Group = 1 ;
    private static int ItemType_Leaf = 2 ;
    private static int ItemType_Void = 4 ;
    // < data >
    private onAdapterListener listener ;
    /**
     * Set by the owner. Rows are rebuilt only when a notify method is called.
     */
    public List<OutlineBean> list ;
    public boolean is_need_headimage = false ;
    private Activity activity ;
    private int Screen_Width ;
    public SentenceReviewIndexAdapter(Activity activity) {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity) ;
    }
    /**
     * Counts the header row plus padding rows, so short lists still fill space below them. For
     * example, 2 items give 7 rows (1 header, 2 items, 4 padding), 4 items give 8 rows (1, 4, 3),
     * and 10 items give 13 rows (1, 10, 2). A null or empty list gives no rows at all, not even
     * the header.
     */
    @Override
    public int getItemCount() {
        if( list == null ){ return 0; }
        if( list.size() == 0 ){ return 0; }
        // extra void rows below the list
        if( list.size() < 3 ) { return list.size() + 5; }
        if( list.size() < 6 ) { return list.size() + 4; }
        return list.size()+3 ;
    }
    @Override
    public int getItemViewType(int position) {
        if (list == null) { return ItemType_Void; }
        if (list.size() == 0) {
            return ItemType_Void;
        }
        int result = ItemType_Void;
        // With 2 items, position 0 is the header, positions 1 and 2 are the items, and positions 3
        // to 6 are padding.
        if( position == 0 ){
            return ItemType_Head;
        }else if( position >= list.size()+1 ){
            return ItemType_Void ;
        }else {
            OutlineBean item = list.get(position-1);
            // A null bean would make item.getType() throw, so it is given an empty type here and
            // then mapped to an empty row.
            String node_type = item == null ? "" : SPStringUtil.checkNull( item.getType(),true) ;
            if( item == null ){
                result = ItemType_Void;
            }else if( node_type.equals("group")){
                result = ItemType_Group;
            }else if( node_type.equals("leaf")){
                result = ItemType_Leaf;
            }else{
                result = ItemType_Void;
            }
        }
        return result;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup , int viewType) {
        // Inflating with a null parent means the layout parameters of each layout's root element
        // are not applied.
        if( viewType == ItemType_Head ){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_nav, null));
        }else if( viewType == ItemType_Group ){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_index_group_item, null));
        }else if( viewType == ItemType_Leaf ){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.content_index_leaf_expression_item, null));
        }else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A binding exception is logged here, so one bad row cannot crash the list.
        try{
            myBindViewHolder ( holder , position );
        }catch(Exception ex){
            LogUtil.printError(ex);
        }
    }
    /**
     * Uses the same position mapping as getItemViewType. Item types other than "group" and "leaf"
     * get no bind call.
     */
    public  void myBindViewHolder(RecyclerView.ViewHolder prev_holder, int position) {
        MyViewHolder holder = (MyViewHolder) prev_holder;
        if( position == 0 ){
            bindHeadViewHolder ( holder , 0 );
        }else if( position >= list.size()+1 ) {
            bindVoidViewHolder(holder,position);
        }else {
            position = position-1; // list's index will be different with view index
            String item_type = SPStringUtil.checkNull( list.get( position ).getType() , true ) ;
            if( item_type.equals("group") ){
                bindGroupViewHolder( holder , position );
            }else if( item_type.equals("leaf") ){
                bindLeafViewHolder ( holder , position );
            }
        }
    }
    /**
     * Picks the row image from the listener's chapter image id. An empty id, or no listener, loads
     * the bundled default image; otherwise the file path built by SPDataBase is loaded.
     */
    private void configImageViewByChapter ( ImageView iv_image ){
        if( iv_image == null ){ return; }
        // < 1.现在画面的章节 >
        String imagechapter_id = "" ;
        if( listener != null ){
            imagechapter_id = listener.getChapterImageID();
        }
        if( SPStringUtil.isEmpty( imagechapter_id ) ){
            int res_id = R.mipmap.image_default ;
            ImageLoaderUtil.loadImageBackground( res_id , iv_image );
        }else{
            String fname = SPDataBase.configImageFilePathAndName( imagechapter_id );
            ImageLoaderUtil.loadImageBackground( fname , iv_image );
        }
    }
    /**
     * Looks up every id each row layout might contain. Ids missing from a given layout stay null,
     * so each bind method only uses the views its own layout has.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item ;
        LinearLayout ll_child_item ;
        TextView tv_caption ;
        TextView tv_desc ;
        TextView tv_text ;
        TextView tv_caption_bk  ;
        RelativeLayout rl_gap ;
        TextView tv_seq ;
        RelativeLayout rl_image  ;
        ImageView iv_image  ;
        RelativeLayout rl_tag ;
        ImageView iv_tag ;
        ImageView iv_icon;
        // < widget >
        private RelativeLayout rl_button ;
        private ImageView iv_done  ;
        private ImageView iv_focus  ;

        public  MyViewHolder(View view) {
            super(view);
            rl_item = (RelativeLayout)view.findViewById(R.id.rl_item);
            ll_child_item = (LinearLayout)view.findViewById(R.id.ll_child_item);
            tv_caption = (TextView)view.findViewById(R.id.tv_caption);
            tv_desc = (TextView)view.findViewById(R.id.tv_desc);
            tv_text = (TextView)view.findViewById(R.id.tv_text);
            tv_caption_bk = (TextView)view.findViewById(R.id.tv_caption_bk);
            rl_gap = (RelativeLayout)view.findViewById(R.id.rl_gap);
            tv_seq = (TextView)view.findViewById(R.id.tv_seq);
            rl_image = (RelativeLayout)view.findViewById(R.id.rl_image);
            iv_image = (ImageView)view.findViewById(R.id.iv_image);
            rl_tag = (RelativeLayout)view.findViewById(R.id.rl_tag);
            iv_tag  = (ImageView)view.findViewById(R.id.iv_tag);
            iv_icon  = (ImageView)view.findViewById(R.id.iv_icon);
            // < widget >
            rl_button = (RelativeLayout)view.findViewById(R.id.rl_button) ;
            iv_done  = (ImageView)view.findViewById(R.id.iv_done) ;
            iv_focus  = (ImageView)view.findViewById(R.id.iv_focus) ;
        }
    }
    private void bindHeadViewHolder(MyViewHolder holder , int position ){

    }
    /**
     * Writes an empty string to tv_text for group rows.
     */
    private void bindGroupViewHolder(MyViewHolder holder , int seq ){
        if( list == null ){ return; }
        OutlineBean item = list.get(seq);
        if( item == null ){ return; }
        String node_name = SPStringUtil.checkNull( item.getCaption() );
        String title = "" ;
        holder.tv_text.setText(title);

    }
    /**
     * A null bean is replaced by an empty OutlineBean, so the steps below run on blank fields.
     */
    private void bindLeafViewHolder(MyViewHolder holder , int pos ){

        // < data >
        OutlineBean item = list.get(pos);
        if( item == null ){ item = new OutlineBean();}
        String txt_node_name = SPStringUtil.checkNull( item.caption , true ) ;
        // The caption is cut twice with analyzeFirstStringPart, first on "##" and then on "#@".
        // The same trimmed text is shown and used for the status lookups further down.
        txt_node_name = SPStringUtil.analyzeFirstStringPart( txt_node_name , "##") ;
        txt_node_name = SPStringUtil.analyzeFirstStringPart(txt_node_name,"#@");
        // The displayed number comes from the bean's seq, not its list position, so seq "0" shows
        // "1".
        int index = SPStringUtil.toInteger(SPStringUtil.checkNull( item.seq , true )) ;
        String txt_index = ""+ (index+1);
        holder.tv_seq.setText(txt_index);
        holder.tv_caption.setText(txt_node_name);
        holder.tv_desc.setText("");
        // < color >
        boolean is_even = true ;
        // The tag's parity sets is_even, which picks the caption color for unselected rows.
        if( SPStringUtil.toInteger( item.getTag() ) % 2 == 0 ){
            is_even = true ;
        }else{
            is_even = false ;
        }
        // < event >
        boolean is_selected = false ;
        if( listener != null ){
            // Selection is asked for by the bean's seq value, which is the same value passed back
            // through onClickItem.
            is_selected = listener.onIsSelectedItem( index ) ;
        }
        if( is_selected ){
            SPViewUtil.underlineTextView(holder.tv_caption,true);
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }else{
            SPViewUtil.underlineTextView(holder.tv_caption,false);
            if (is_even) {
                holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
            }else{
                holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
            }
        }
        // < Event . widget change >
        boolean is_simple = SectionCardView.isSimple("sentence-chn", txt_node_name);
        boolean is_part = SectionCardView.isPart("sentence-chn", txt_node_name);
        boolean is_focus = SectionCardView.isFocus("sentence-chn", txt_node_name);
        ParagraphAreaAdapter.updateDoneIcon(null ,holder.iv_done , false , is_simple , is_part , is_focus );
        //
        final int seqContent = index;
        final OutlineBean content_entity = item ;
        holder.tv_caption.setOnClickListener(new View.OnClickListener() { // click item
            @Override
            public void onClick(View v) {
                try {
                    // Rebinds every row before the callback, so onIsSelectedItem can restyle both
                    // the old and the new selection.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onClickItem( seqContent, content_entity.getObjectid() );
                    }
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Padding rows below the list act as a tap target that calls onClickHide.
     */
    private void bindVoidViewHolder(MyViewHolder holder , int seq ){
        // event
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if( listener != null ){
                        listener.onClickHide();
                    }
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
    }
    /**
     * Implemented by the host to supply the chapter image, selection state and click handling;
     * only some of these methods are called from this adapter.
     */
    public interface onAdapterListener { // Define interface
        public String getChapterImageID ();
        public int getChapterImageRes ( String imagechapter_id );
        public void onClickItem( int position, String recno);
        public void onClickHide();
        public boolean onIsTextMode();
        public boolean onIsSelectedItem(int seq);
        public String onLoadItemStat( int seq , String recno );
    }
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }
}
