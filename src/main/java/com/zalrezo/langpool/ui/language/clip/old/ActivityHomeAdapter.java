/*
 * Displays a list of OutlineBean items whose data comes entirely from an onAdapterListener. The
 * listener supplies the full list for the count, supplies each item by position, and receives row
 * clicks, so without a listener the count is 0. Each bind fills a caption, a description, an image
 * sized from the screen width captured at construction, and an "n / total" label. Any binding
 * error resets the row instead of propagating.
 */
package com.zalrezo.langpool.ui.language.clip.old;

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

public class ActivityHomeAdapter extends RecyclerView.Adapter  {

	/**
	 * Static, so it holds the width from the most recently constructed adapter and is shared by
	 * all instances.
	 */
	private static int Screen_Width;

	private onAdapterListener listener;
	private Activity activity;

	public ActivityHomeAdapter(Activity activity){
		super();
		this.activity = activity;

		Screen_Width = SPViewUtil.getScreenWidth(activity);
	}

	public void setOnAdapterListener(onAdapterListener listener){
		this.listener = listener;
	}

	/**
	 * Callbacks the owner implements. The adapter keeps no data of its own, so every count and
	 * every bind goes back through these.
	 */
	public interface onAdapterListener{
		public List<OutlineBean> onLoadProfileList();
		public OutlineBean onLoadOutlineBean(int position);
		public void onItemClick(OutlineBean outline_bean);
	}

	@Override
	public int getItemCount() {
		// Fetched from the listener on each count, so the count follows whatever list the owner
		// currently returns.
		List<OutlineBean> profile_list = loadList();
		if(profile_list==null){
			return 0;
		}
		return profile_list.size();
	}

	private List<OutlineBean> loadList() {
		List<OutlineBean> profile_list = null;
		if(listener!=null){
			profile_list = listener.onLoadProfileList();
		}

		return profile_list;
	}

	private OutlineBean loadOutlineBean(int position) {
		OutlineBean outline_bean = null;
		if(listener!=null){
			outline_bean = listener.onLoadOutlineBean(position);
		}
		// A null from the listener becomes an empty OutlineBean, so binding goes on without null
		// checks.
		if(outline_bean==null){
			outline_bean = new OutlineBean();
		}

		return outline_bean;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
											  int viewType) {

		View view = View.inflate(MyApplication.getContext(), R.layout.activity_home_item, null);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Any exception while binding is logged and swallowed. The recycled holder is then cleared
		// so it shows no earlier item and has no click listener.
		try{
			myBindViewHolder(holder,position);
		}catch(Exception error){
			LogUtil.printError("Error CourseHomeAdapter onBindViewHolder:: ", error);
			MyViewHolder myHolder = (MyViewHolder) holder;
			myHolder.tv_caption.setText("");
			myHolder.tv_text.setText("");
			myHolder.tv_seq.setText("");
			myHolder.iv_image.setImageResource(R.mipmap.image_default);
			myHolder.rl_item.setOnClickListener(null);
		}

	}

	public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final MyViewHolder myHolder = (MyViewHolder) holder;

		final OutlineBean bean = loadOutlineBean(position);
		bean.getImageid();
		String imageurl = bean.imageurl;

		// Concatenating with "" turns a null caption or description into the text "null" rather
		// than throwing.
		String caption = ""+bean.getCaption();
		String text = ""+bean.getDesc();

		myHolder.tv_caption.setText(caption);
		myHolder.tv_text.setText(text);
		SPViewUtil.loadImageURLByBean(myHolder.iv_image, bean, R.mipmap.image_default);

		// The image width is 65% of the screen width and its height is 55% of that, using integer
		// division. For example, a 1080 px screen gives 702 by 386.
		int margin = Screen_Width * 65 /100;

		// The cast assumes the image sits in a RelativeLayout. Any other parent throws
		// ClassCastException, which onBindViewHolder catches before resetting the row.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) myHolder.iv_image.getLayoutParams();
		param.width = margin;
		param.height = margin*55/100;
		myHolder.iv_image.setLayoutParams(param);

		List<OutlineBean> profile_list = loadList();
		int count = profile_list==null?0:profile_list.size();
		// One-based, so position 2 in a list of 10 shows "3 / 10". The total is fetched again from
		// the listener.
		myHolder.tv_seq.setText(""+(position+1)+ " / "+ count);

		myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands back the bean bound to this row, which may be the empty placeholder bean.
				if(listener!=null){
					listener.onItemClick(bean);
				}
			}
		});
	}

	public void paramInit() {
	}

	class MyViewHolder extends RecyclerView.ViewHolder
    {
    	View item_view;

    	RelativeLayout rl_item;

    	RelativeLayout rl_caption;
    	TextView tv_caption;

    	RelativeLayout rl_middle;
    	TextView tv_text;

    	RelativeLayout rl_image;
    	ImageView iv_image;

    	RelativeLayout rl_seq;
    	TextView tv_seq;

    	public MyViewHolder(View item_view)
        {
            super(item_view);

            this.item_view = item_view;

            this.rl_item = (RelativeLayout) item_view.findViewById(R.id.rl_item);

            this.rl_caption = (RelativeLayout) item_view.findViewById(R.id.rl_caption);
            this.tv_caption = (TextView) item_view.findViewById(R.id.tv_caption);

            this.rl_middle = (RelativeLayout) item_view.findViewById(R.id.rl_middle);
            this.tv_text = (TextView) item_view.findViewById(R.id.tv_text);

            this.rl_image = (RelativeLayout) item_view.findViewById(R.id.rl_image);
            this.iv_image = (ImageView) item_view.findViewById(R.id.iv_image);

            this.rl_seq = (RelativeLayout) item_view.findViewById(R.id.rl_seq);
            this.tv_seq = (TextView) item_view.findViewById(R.id.tv_seq);
        }

    }

}
