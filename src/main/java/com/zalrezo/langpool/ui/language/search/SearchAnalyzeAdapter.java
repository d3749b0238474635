/*
 * A RecyclerView adapter over a list of strings. Position 0 and any null or empty entry are shown
 * as plain text rows. Every other entry is shown as a brown-backed key row, and tapping its text
 * reports the position to onAdapterListener. getItemViewType and onBindViewHolder apply the same
 * rule, so each holder is bound to match the layout it was created with.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SearchAnalyzeAdapter extends RecyclerView.Adapter
{
    private Activity activity;
    /**
     * Stored by reference, so the owner's changes to the list show up after notifyDataSetChanged.
     */
    private List<String> search_key_list;

    private static int ViewType_Text = 1;
    private static int ViewType_Key = 2;

    public  void paramInit( Activity parent_activity, List<String> key_list)
    {
        activity = parent_activity;
        search_key_list = key_list;
    }
    @Override
    public int getItemCount() {
        // A null list reports no rows, so the position-based methods are not reached.
        if( search_key_list ==null)
            return 0;

        return search_key_list.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        String key = search_key_list.get( position);

        // The first entry is always a plain text row, even when it is not empty.
        if(position == 0)
            return ViewType_Text;

        if( key ==null || key.length()==0 )
            return ViewType_Text;

        return ViewType_Key;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // Any type other than text falls to the brown-backed layout.
        if( type == ViewType_Text)
        {
            View layoutView = View.inflate(MyApplication.getContext(), R.layout.item_text, null);
            return new SearchAnalyzeAdapter.MyViewHolder(layoutView);
        }
        else
        {
            View layoutView = View.inflate(MyApplication.getContext(), R.layout.item_text_with_brown_bk, null);
            return new SearchAnalyzeAdapter.MyViewHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_raw, int position) {

        // Any exception while binding, such as a failed cast, is printed and the row is left as it
        // was.
        try {
            String key = search_key_list.get( position);

            if(position == 0)
                bindTextViewHolder( (MyViewHolder)holder_raw, position);
            else if( key ==null || key.length()==0 )
                bindTextViewHolder( (MyViewHolder)holder_raw, position);
            else
                bindKeyViewHolder( (MyViewHolder)holder_raw, position);


        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    class MyViewHolder extends  RecyclerView.ViewHolder{

        RelativeLayout rl_text;
        TextView tv_text, tv_text_bk;

        public MyViewHolder(View view) {
            super(view);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_text_bk= (TextView) view.findViewById(R.id.tv_text_bk);
            rl_text= (RelativeLayout) view.findViewById(R.id.rl_text);
        }
    }

    private void bindTextViewHolder( MyViewHolder vh, int position)
    {
        String key = search_key_list.get( position);
        // Both branches set the same text; position 0 and empty entries look alike.
        if(position==0)
            vh.tv_text.setText(key);
        else
            vh.tv_text.setText(key);
    }

    private void bindKeyViewHolder( MyViewHolder vh, final int seq)
    {
        String key = search_key_list.get( seq);

        vh.tv_text.setText( key );
        // Only key rows get the brown background and light text. Text rows use a separate view
        // type, so their holders never carry this styling.
        vh.tv_text_bk.setBackgroundResource( R.drawable.common_brown_rect_with_corner );
        vh.tv_text.setTextColor( ContextCompat.getColor( MyApplication.getContext(), R.color.colorWhiteSlim ) );

        // seq is captured per bind, and the listener is read at click time; errors raised in the
        // callback are only logged.
        vh.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(listener!=null)
                        listener.onItemClick( seq );
                }
                catch (Exception e)
                {
                    LogUtil.printError( "Error OralIndexAdapter vh.iv_image.setOnClickListener: " + e );
                }
            }
        });
    }

    public interface onAdapterListener{
        boolean isVocabularyMode();
        boolean isInVocabulary(int seq );
        void onItemClick(int seq);
    }

    private onAdapterListener listener;
    public void setOnAdapterListener(onAdapterListener l){
        listener = l;
    }
}
