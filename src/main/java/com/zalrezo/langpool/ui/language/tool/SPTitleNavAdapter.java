/*
 * Shows a horizontal strip of navigation labels, one row per string in title_list, in one of three
 * looks: web index, tag or plain title. The owner sets the public lists, mode flags and
 * seq_selected directly and then refreshes; every value is read at bind time. The row layout is
 * chosen only when a holder is created, and the view type does not record the mode, so a recycled
 * holder keeps the layout it was built with. A tap passes the row's position to onAdapterListener
 * and redraws all rows. seq_selected is not changed here, so the highlight moves only when the
 * owner updates it.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SPTitleNavAdapter extends RecyclerView.Adapter {


    /**
     * Rows inside title_list get ViewType_Item; ViewType_Void is the fallback for a position
     * outside the list.
     */
    public final static int ViewType_Item = 1;
    public final static int ViewType_Void = 10;


    public Activity activity;
    public List<OutlineBean> web_list;
    public List<ParagraphBean> paragraph_list;
    public List<String> title_list;

    /**
     * Position of the highlighted row, compared with each bound position; a value outside the list
     * highlights nothing.
     */
    public int seq_selected;


    /**
     * Wherever both flags are tested, is_webindex wins over is_tag, and the title look is used
     * only when both are false.
     */
    public boolean is_webindex=false;
    public boolean is_tag=false;
    public boolean is_text_center =false;


    public void paramInit( Activity activity ){
        this.activity = activity;
    }



    @Override
    public int getItemCount() {
        if( title_list==null ) return 0;
        return title_list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Since getItemCount is the list size, every position that binding sees is inside the list
        // and becomes ViewType_Item.
        if( title_list!=null && position<title_list.size() ) return ViewType_Item ;
        return ViewType_Void;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout priority for item rows is web index, then tag with icon, then title.
        try {
            if ( viewType == ViewType_Item ) {

                if( is_webindex ){
                    return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.index_nav_item_bywebindex, null));
                }
                if( is_tag ){
                    return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.index_nav_item_bytag_withicon, null));
                }
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.index_nav_item_bytitle, null));
            }
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        } catch (Exception e) {
            // If inflation throws, the error is logged and null is returned.
            LogUtil.printError( e );
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MyViewHolder vh = (MyViewHolder) holder;

            // Only item rows are bound; void rows keep their inflated content.
            int viewType = getItemViewType(position);
            if ( viewType == ViewType_Item ) {
                bindItemViewHolder(vh, position);
                return;
            }

        } catch (Exception e) {
            LogUtil.printError( e );
        }
    }


    /**
     * Returns true only when the bean at seq exists and its stat, passed through
     * SPStringUtil.checkNull, contains "groupsubject". A null list, an index that fails
     * MyUtil.isValidListAndSeq, or a null bean gives false.
     */
    private static boolean isGroupSubject(List<ParagraphBean> paragraph_list,int seq ){
        if( paragraph_list==null ) return false;
        if( ! MyUtil.isValidListAndSeq( paragraph_list,seq ) ) return false;


        ParagraphBean bean = paragraph_list.get( seq );
        if( bean==null ) return false;

        String stat = SPStringUtil.checkNull( bean.getStat() );
        return stat.contains("groupsubject");
    }


    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int seqFinal) {
        MyViewHolder vh = (MyViewHolder) holder;


        // Stays empty when the index fails the MyUtil.isValidListAndSeqByString check, so the row
        // shows blank text.
        String text = "";
        if( MyUtil.isValidListAndSeqByString( title_list ,seqFinal )==true ) {
            text =  SPStringUtil.checkNull( title_list.get( seqFinal ) );
        }

        // The group-subject icon appears only in tag mode. Both branches set visibility so that a
        // recycled holder does not keep the previous row's icon state.
        if( ! is_webindex &&  is_tag ){
            if( isGroupSubject( paragraph_list,seqFinal ) ){
                if( vh.rl_icon!=null ) vh.rl_icon.setVisibility( View.VISIBLE );
            }else{
                if( vh.rl_icon!=null ) vh.rl_icon.setVisibility( View.GONE );
            }
        }


        vh.tv_text.setText( text);



        // Web index mode: the selected row gets the brown frame and the others the black frame,
        // while the text is always gray.
        if ( is_webindex ) {
            //web index

            if ( seqFinal == seq_selected) {
                vh.tv_text_bk.setBackgroundResource(R.drawable.common_brown_frame_with_tiny_corner);
            }else {
                vh.tv_text_bk.setBackgroundResource(R.drawable.common_black_small_frame_with_tiny_corner);
            }

            vh.tv_text.setTextColor( ContextCompat.getColor( MyApplication.getContext(), R.color.colorGray));
        }else if ( is_tag ) {
            //tag

            if ( seqFinal == seq_selected ) {
                vh.tv_text_bk.setBackgroundResource(R.drawable.common_brown_small_with_tiny_corner);
                vh.tv_text.setTextColor( ContextCompat.getColor( MyApplication.getContext(), R.color.colorWhiteFull));
            }else{
                vh.tv_text_bk.setBackgroundResource(R.drawable.common_gray_by_tag);
                vh.tv_text.setTextColor( ContextCompat.getColor( MyApplication.getContext(), R.color.TextColorOfBlack));
            }
        } else {
            //title

            if( seqFinal==seq_selected ) {
                vh.tv_text.setTextColor( ContextCompat.getColor( MyApplication.getContext(), R.color.colorBrown));
                vh.tv_text.setTextSize(20);
            }else {
                vh.tv_text.setTextColor( ContextCompat.getColor( MyApplication.getContext(), R.color.colorWhiteFull));
                vh.tv_text.setTextSize(15);
            }

            if( is_text_center) {
                vh.tv_text.setGravity(  Gravity.CENTER );
            }
        }



        // The click target is tv_text_bk when the layout has one, otherwise tv_text. seqFinal is
        // captured, so the listener receives the position the row had when it was bound.
        if ( vh.tv_text_bk != null ) {
            vh.tv_text_bk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if( listener!=null ){
                            listener.onClickItem( seqFinal );
                        }
                        // The redraw runs after the callback, so any change the owner makes to
                        // seq_selected during the callback shows at once.
                        notifyDataSetChanged();

                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        } else {
            vh.tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if( listener!=null ){
                            listener.onClickItem( seqFinal );
                        }
                        notifyDataSetChanged();

                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }


        // The right gap is hidden only on the last row. With 4 titles, position 3 hides it and
        // positions 0 to 2 show it. Both gap views must exist for either to be touched.
        if( vh.rl_gapleft!=null && vh.rl_gapright!=null && title_list!=null) {
            if( seqFinal==(title_list.size()-1) ){
                vh.rl_gapright.setVisibility( View.GONE );
            }else{
                vh.rl_gapright.setVisibility( View.VISIBLE );
            }
        }
    }








    /*====================================

       监听器

    ====================================*/
    private onAdapterListener listener;
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }
    /**
     * Receives the adapter position of the tapped row, which is also its index in title_list.
     */
    public interface onAdapterListener {
        void onClickItem(int seq);
    }



    /**
     * findViewById returns null for ids that the chosen layout lacks, which is why bind checks
     * rl_icon, tv_text_bk and the gap views before use.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout ll_item;
        private RelativeLayout rl_text;

        private RelativeLayout rl_icon;

        private TextView tv_text;
        private TextView tv_text_bk;


        RelativeLayout rl_gapleft;
        RelativeLayout rl_gapright;


        public MyViewHolder(View view) {
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            rl_text = (RelativeLayout) view.findViewById(R.id.rl_text);

            tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_text_bk = (TextView) view.findViewById(R.id.tv_text_bk);
            rl_icon = (RelativeLayout) view.findViewById(R.id.rl_icon);

            rl_gapleft = (RelativeLayout) view.findViewById(R.id.rl_gapleft);
            rl_gapright = (RelativeLayout) view.findViewById(R.id.rl_gapright);
        }
    }

}
