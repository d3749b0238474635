/*
 * Adapter for a RecyclerView that always has two rows: a header at position 0 and an empty
 * placeholder row at position 1. All header content and actions come from an onAdapterListener.
 * Binding asks it for the section group, fills the chapter caption, chapter image and section
 * caption from the first entry, and routes clicks on five views to matching callbacks. Without a
 * listener, the header stays unfilled and clicks do nothing.
 */
package com.zalrezo.langpool.ui.language.oral.old;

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
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class OralTestHomeAdapter extends RecyclerView.Adapter{
	private Activity activity;
	/**
	 * Any position other than 0 is reported as ViewType_Void, so only the header uses the full
	 * layout.
	 */
	public static final int ViewType_Head=0;
	public static final int ViewType_Void=10;
	private onAdapterListener listener;
	
	public OralTestHomeAdapter(Activity activity) {
		this.activity=activity;
	}
	
	public void paramInit() {
	}

	public void setOnAdapterListener(onAdapterListener listener) {
		this.listener=listener;
	}

	class MyViewHolder extends RecyclerView.ViewHolder{
		RelativeLayout rl_row;
		
		LinearLayout ll_upper;
		LinearLayout ll_item;
		
		RelativeLayout rl_caption;
		TextView tv_caption;
		TextView tv_text;
		TextView tv_desc;
		ImageView iv_image;
		
		TextView tv_chapter;
		ImageView iv_chapter_image;
		TextView tv_section;
		
		RelativeLayout rl_section;
		
		TextView tv_change;
		TextView tv_all;
		TextView tv_start;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			rl_row=(RelativeLayout)itemView.findViewById(R.id.rl_row);
			ll_upper=(LinearLayout)itemView.findViewById(R.id.ll_upper);
			ll_item=(LinearLayout)itemView.findViewById(R.id.ll_item);
			
			rl_caption=(RelativeLayout)itemView.findViewById(R.id.rl_text);
			tv_caption=(TextView)itemView.findViewById(R.id.tv_caption);
			tv_text=(TextView)itemView.findViewById(R.id.tv_text);
			tv_desc=(TextView)itemView.findViewById(R.id.tv_desc);
			iv_image=(ImageView)itemView.findViewById(R.id.iv_image);
			
			tv_chapter=(TextView)itemView.findViewById(R.id.tv_chapter);
			iv_chapter_image=(ImageView)itemView.findViewById(R.id.iv_chapter_image);
			tv_section=(TextView)itemView.findViewById(R.id.tv_section);
			rl_section=(RelativeLayout)itemView.findViewById(R.id.rl_section);
			
			tv_change=(TextView)itemView.findViewById(R.id.tv_change);
			tv_all=(TextView)itemView.findViewById(R.id.tv_all);
			tv_start=(TextView)itemView.findViewById(R.id.tv_start);
		}
		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType==ViewType_Head){
			// Both layouts are inflated with the application context and no parent root.
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_nav_head_item, null));
		}
		else{
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
		}
	}
	
	//---- 集合中数据总数 -----------------------------------------------------------------------------------------------------------------//
	public int getItemCount() {
		// Fixed count that ignores the data: one header plus one placeholder.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if(position==0){
			return ViewType_Head;
		}
		else{
			return ViewType_Void;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
		try{
			MyViewHolder myholder=(MyViewHolder) holder;
			if(position==0){
				bindHeadViewHolder(myholder,position);
			}
		}
		catch(Exception e){
			LogUtil.printError(e);
		}
	}

	/**
	 * Runs on every header bind, so the section group is reloaded from the listener and all click
	 * listeners are replaced each time.
	 */
	private void bindHeadViewHolder(MyViewHolder holder, int position) {
		List<OutlineBean> outline_list=null;
		if(listener!=null){
			outline_list=listener.loadSectionGroup();
		}
		handleSectionImageAndText(holder, outline_list);

		// Each click handler forwards only when a listener is set, and logs any exception the
		// callback throws.
		holder.tv_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener!=null){
						listener.onchangeAnotherGroup();
					}
				}
				catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});
		
		holder.tv_chapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener!=null){
						listener.onClickChapter();
					}
				}
				catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});
		
		holder.tv_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener!=null){
						listener.onClickAll();
					}
				}
				catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});
		
		holder.rl_section.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener!=null){
						listener.onClickSection();
					}
				}
				catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});
		
		holder.tv_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener!=null){
						listener.onClickStart();
					}
				}
				catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});
	}
	
	/**
	 * Uses only the first outline entry. An id shorter than six characters stops before anything
	 * is shown. The first two characters pick the chapter, so id "030512" gives chapter "03".
	 */
	private void handleSectionImageAndText(MyViewHolder holder, List<OutlineBean> outline_list) {
		String chapter_caption="";
		String chapter_image_id="";
		String section_id="";
		String section_caption="";

		if(outline_list!=null && outline_list.size()>0 && outline_list.get(0)!=null){
			section_id= ""+outline_list.get(0).getId();
			section_caption= ""+outline_list.get(0).getCaption();
		}
		if(section_id==null){
			return;
		}
		if(section_id.length()<6){
			return;
		}

		String chapter_seq=section_id.substring(0,2);
		chapter_caption= BookIndexLibrary.captionOfChapter(chapter_seq);
		chapter_image_id= BookIndexLibrary.imageIDOfChapter("",chapter_seq);
		chapter_image_id= SPStringUtil.checkNull(chapter_image_id);
		// An empty image id loads the default image and returns before the captions are set or the
		// image is resized.
		if(SPStringUtil.isEmpty(chapter_image_id)){
			ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, holder.iv_chapter_image);
			return;
		}
		// Absolute http or https URLs are used as given; any other id is turned into a local file
		// path by configImageFilePathAndName.
		if (chapter_image_id.startsWith("http://")
				|| chapter_image_id.startsWith("https://")) {
		}else{
			chapter_image_id= SPDataBase.configImageFilePathAndName(chapter_image_id);
		}
		ImageLoaderUtil.loadImageBackground(chapter_image_id, holder.iv_chapter_image);

		holder.tv_chapter.setText(chapter_caption);
		holder.tv_section.setText(section_caption);
		SPViewUtil.underlineTextView(holder.tv_chapter,true);
		SPViewUtil.underlineTextView(holder.tv_section,true);
		
		adjustImageSize(holder.iv_chapter_image);
	}
		
	/**
	 * Width is 49% of the screen and height 55% of that. For example, 1080 gives width 529 and
	 * height 290. The image's parent must be a RelativeLayout for the cast.
	 */
	private void adjustImageSize(ImageView imageview) {
		int screen_width= SPViewUtil.getScreenWidth(activity)*49/100;
		RelativeLayout.LayoutParams layout_param_image= (RelativeLayout.LayoutParams) imageview.getLayoutParams();
		int image_width=screen_width;
		layout_param_image.width=image_width;
		layout_param_image.height=image_width*55/100;
		imageview.setLayoutParams(layout_param_image);
	}

	/**
	 * Implemented by the host screen; it supplies the header data and receives every header click.
	 */
	public interface onAdapterListener{
        List<OutlineBean> loadSectionGroup();

        void onClickAll();

        void onClickChapter();

        void onClickSection();

        void onClickStart();

        void onchangeAnotherGroup();
	}
}
