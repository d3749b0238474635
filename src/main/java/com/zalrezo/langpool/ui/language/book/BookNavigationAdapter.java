/*
 * Feeds a two-row RecyclerView. Row 0 is a header that shows two recommended sections with images
 * and captions, plus buttons for all topics and for another pair; row 1 is an empty placeholder.
 * The adapter holds no data of its own. On every bind of the header it asks the onAdapterListener
 * for the current pair of sections and for each section's image resource, then loads them into the
 * header. Clicks go to the listener as onClickAll, onClickSection with index 0 or 1, and
 * onchangeAnotherGroup, and each is wrapped so an exception is logged rather than thrown.
 */
package com.zalrezo.langpool.ui.language.book;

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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class BookNavigationAdapter extends RecyclerView.Adapter
{
	//标签定义
	public static final int ViewType_Head = 0;
	/**
	 * Every position other than 0 gets this type and the empty item layout.
	 */
	public static final int ViewType_Void = 10;
    
	//基础变量
	private Activity activity;
	/**
	 * Supplies the section data and receives the clicks. When it is null, the header shows empty
	 * captions and placeholder images and ignores taps.
	 */
	private onAdapterListener listener;
	
	public BookNavigationAdapter(Activity activity)
	{
		this.activity = activity;
	}
	
	public void setOnAdapterListener(onAdapterListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * One holder class serves both layouts. On the empty item layout, lookups that match no view
	 * leave their fields null, and only position 0 is ever bound.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder
	{
	    RelativeLayout rl_row;
	    LinearLayout ll_upper;
	    LinearLayout ll_item;
	    RelativeLayout rl_caption;
	    TextView tv_caption;
	    TextView tv_text;
	    TextView tv_desc;
	    ImageView iv_image;
	    
	    TextView tv_all;	//此专栏中全部宝典
	    ImageView iv_1;
	    ImageView iv_2;
	    TextView tv_1;
	    TextView tv_2;
	    RelativeLayout rl_1;
	    RelativeLayout rl_2;
	    TextView tv_change;	//换一批推荐
	    
	    public MyViewHolder(View itemView) 
	    {
	        super(itemView);
	        rl_row = (RelativeLayout) itemView.findViewById(R.id.rl_row);
	        ll_upper = (LinearLayout) itemView.findViewById(R.id.ll_upper);
	        ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
	        rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_text);
	        tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
	        tv_text = (TextView) itemView.findViewById(R.id.tv_text);
	        tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
	        iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
	        
	        tv_all = (TextView) itemView.findViewById(R.id.tv_all);
	        iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
	        iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
	        tv_1 = (TextView) itemView.findViewById(R.id.tv_caption);
	        tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
	        rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
	        rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
	        tv_change = (TextView) itemView.findViewById(R.id.tv_change);
	    }
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		RecyclerView.ViewHolder holder = null;
	    
		// The head layout is used for type 0, and the empty item layout for every other type.
		if (viewType == ViewType_Head)
		{
			holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_nav_head_item, null));
		}
		else
		{
			holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));	
		}
		return holder;
	}
	
	@Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) 
    {
        try
        {
            MyViewHolder vh = (MyViewHolder)holder;

            // Every holder made above is a MyViewHolder, so the cast holds. Only the header is
            // bound, and the placeholder row keeps its static layout.
            if (position == 0) bindHeadViewHolder(vh, position);
        }
        catch (Exception e)
        {
            LogUtil.printError("Error BookNavigationAdapter onBindViewHolder: " + e);
        }
    }

	private void bindHeadViewHolder(final MyViewHolder vh, int position)
	{
	    //处理文字
	    List<OutlineBean> section_list = null;
	    // The pair is fetched on every bind, so after the listener changes its pair, a
	    // notifyDataSetChanged is enough to show the new one.
	    if (listener != null) section_list = listener.loadSectionGroup();
	    handleSectionImageAndText(vh, section_list);

	    //点击事件

	    //全部宝典
	    vh.tv_all.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    if (listener != null) listener.onClickAll();
                }
                catch (Exception e)
                {
                    LogUtil.printError("Error BookNavigationAdapter vh.iv_bk_image.setOnClickListener: " + e);
                }
            }
        });

	    //第一个
        vh.rl_1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    // Indexes 0 and 1 map to the first and second entries of the listener's
                    // current pair.
                    if (listener != null) listener.onClickSection(0);
                }
                catch (Exception e)
                {
                    LogUtil.printError("Error BookNavigationAdapter vh.rl_1.setOnClickListener: " + e);
                }
            }
        });

        //第二个
        vh.rl_2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    if (listener != null) listener.onClickSection(1);
                }
                catch (Exception e)
                {
                    LogUtil.printError("Error BookNavigationAdapter vh.rl_2.setOnClickListener: " + e);
                }
            }
        });

        //切换另一组
        vh.tv_change.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    if (listener != null) listener.onchangeAnotherGroup();
                }
                catch (Exception e)
                {
                    LogUtil.printError("Error BookNavigationAdapter vh.tv_change.setOnClickListener: " + e);
                }
            }
        });
	}

	/**
	 * Fills each slot from its list entry when that entry exists. A slot with no entry keeps an
	 * empty caption and gets the list_background image. Example: with a one-entry list, slot 1
	 * shows that entry's image and caption, and slot 2 gets list_background and empty text.
	 */
	private void handleSectionImageAndText(MyViewHolder vh, List<OutlineBean> section_list)
    {
        String id_1 = "";
        String id_2 = "";
        String caption_1 = "";
        String caption_2 = "";
        if (section_list != null && section_list.get(0) != null)
        {
            // Concatenating with "" turns a null id or caption into the text "null" instead of a
            // null reference.
            id_1 = "" + section_list.get(0).getId();
            caption_1 = "" + section_list.get(0).getCaption();
        }
        if (section_list != null && section_list.size() > 1 && section_list.get(1) != null)
        {
            id_2 = "" + section_list.get(1).getId();
            caption_2 = "" + section_list.get(1).getCaption();
        }
        int src_1 = -1;
        int src_2 = -1;
        if (listener != null)
        {
            // Both lookups run even when an id is empty, but each result is only used when its
            // matching list entry exists.
            src_1 = listener.loadImageOfSection(id_1);
            src_2 = listener.loadImageOfSection(id_2);
        }

        if (section_list != null && section_list.size() > 0)
        {
            ImageLoaderUtil.loadImageBackground(src_1, vh.iv_1);
        }
        else
        {
            ImageLoaderUtil.loadImageBackground(R.mipmap.list_background, vh.iv_1);
        }

       if (section_list != null && section_list.size() > 1)
        {
            ImageLoaderUtil.loadImageBackground(src_2, vh.iv_2);
        }
        else
        {
            ImageLoaderUtil.loadImageBackground(R.mipmap.list_background, vh.iv_2);
        }

        // Sizing runs after the image load on every bind, so both slots always end up the same
        // computed size.
        adjustImageSize(vh.iv_1);
        adjustImageSize(vh.iv_2);

        vh.tv_1.setText(caption_1);
        vh.tv_2.setText(caption_2);
        return;
    }

	/**
	 * The image width is 49% of the screen width and the height is 55% of that. Example: width
	 * 1080 gives 1080*49/100 = 529 and a height of 529*55/100 = 290. The image's parent must be a RelativeLayout, or the cast below throws.
	 */
	private void adjustImageSize(ImageView imageView)
    {
        // 屏幕宽度
        int width = SPViewUtil.getScreenWidth(activity);
        int levelMargin = width * 49 / 100;

        // 当前版面参数
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        // 宽度取屏幕宽度的49%
        linearParams.width = levelMargin;

        // 高度按宽度比例计算
        int heightMargin = levelMargin;
        linearParams.height = heightMargin * 55 / 100;

        // 重新设置参数
        imageView.setLayoutParams(linearParams);
    }

	//基本参数初始化
    public void paramInit()
    {
    	
    }
    
    @Override
    public int getItemViewType(final int position) 
    {
    	// Only position 0 is the header.
    	if (position == 0) return ViewType_Head;
    	return ViewType_Void;
    }

    @Override
    public int getItemCount() 
    {
        // The count is fixed at the header plus one empty row, whatever data the listener holds.
        return 2;
    }

    /**
     * 发布的监听事件
     */
    public interface onAdapterListener
    {
    	/**
    	 * Called on every header bind; a null return is treated as having no sections.
    	 */
    	public List<OutlineBean> loadSectionGroup();
    	/**
    	 * The returned resource id is passed straight to ImageLoaderUtil.loadImageBackground for
    	 * that slot.
    	 */
    	public int loadImageOfSection(String section_id);
    	public void onClickAll();
    	public void onchangeAnotherGroup();
    	public void onClickSection(int number);
    }
}
