/*
 * Feeds a RecyclerView with image cells sized from the screen width. paramInit must run before
 * binding: it clears image_list and stores the screen width in a static field, so getItemCount
 * reports three cells. Each cell shows an empty URL with the default image and reports taps to the
 * listener with an empty name and the cell position.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SPImageTableAdapter extends RecyclerView.Adapter {
    private static int ViewType_Image = 1;

    private Activity activity;
    /**
     * Static, so the width set by the latest paramInit call is shared by every instance; before
     * any call it is 0 and the cells get zero size.
     */
    private static int Screen_Width;
    private onAdapterListener listener;
    public SPImageTableAdapter(Activity activity) {
        this.activity = activity;
    }
    
    public void paramInit(List<OutlineBean> list) {
    	image_list = null;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    List<OutlineBean> image_list;
    @Override
    public int getItemCount() {
        // With no list the adapter shows three cells rather than none.
        return image_list == null ? 3 : image_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType_Image;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder item_holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_image_with_side, null));
        return item_holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try{
            MyViewHolder item_holder = (MyViewHolder) holder;
            bindImageItemViewHolder(item_holder, position);

        }catch (Exception e) {
            LogUtil.printError("SPImageTableAdapter onBindViewHolder::" + e.toString());
        }
    }

    //展示图片
    private void bindImageItemViewHolder(MyViewHolder holder, final int seq) {
    	String url = "";
		SPViewUtil.loadImageBackground(holder.iv_image, url, R.mipmap.image_default);
		
		// Integer maths with a 60 percent width and a 3:4 height: a 1080-pixel screen gives 648 by
		// 486.
		int width = Screen_Width * 60 / 100;
		// The cast needs iv_image to sit directly in a RelativeLayout in item_image_with_side;
		// otherwise the ClassCastException is caught and logged in onBindViewHolder and the cell
		// stays unsized.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width * 75 / 100;
		holder.iv_image.setLayoutParams(layoutParams);
    	
    	holder.iv_image.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			if (listener != null) {
					// seq is final, so the listener reports the position this holder was bound
					// for; a holder bound again later gets a new listener with its new position.
					listener.onClickItem("", seq);
				}
    		}
    	});
    }
    
	class MyViewHolder extends RecyclerView.ViewHolder{
		TextView tv_text, tv_text_bk;
		RelativeLayout rl_text;
		ImageView iv_image;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			rl_text = (RelativeLayout) itemView.findViewById(R.id.rl_text);
			tv_text_bk = (TextView) itemView.findViewById(R.id.tv_text_bk);
			tv_text = (TextView) itemView.findViewById(R.id.tv_text);
			iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
		}
	}

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    public interface onAdapterListener {
        void onClickItem(String name, int seq);
    }
}
