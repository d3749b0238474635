/*
 * Shows the book navigation list and chooses which two sections its header recommends. On the
 * first updateUI it inflates a RecyclerView layout, hides the up/down control and refills the
 * shared pair list from two saved settings, falling back to fixed defaults. Each updateUI then
 * creates the adapter once, or asks it to redraw on later calls. The adapter reads the pair
 * through allocateTwoSection, which returns the existing pair or, once changeAnotherGroup has
 * cleared it, draws two random sections from the shared pool without replacement and saves them.
 * Tapping a section records it and its chapter as the last opened, then opens that section's home
 * screen.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 宝典专题导航页面，推荐两个小节
 */
public class BookNavigationView extends RelativeLayout implements View.OnClickListener
{	
    //界面组件
    private RecyclerView rv;
    private UpDownView up_down_view;

	
	//功能参数
	private BookNavigationAdapter rvAdapter;
	private String Setting_Unit_ID_1 = "book_pager_section_id_1";
	private String Setting_Unit_Caption_1 = "book_pager_section_caption_1";
	private String Setting_Unit_ID_2 = "book_pager_section_id_2";
	private String Setting_Unit_Caption_2 = "book_pager_section_caption_2";
	private String Unit_Void = "void";
	
	//模块化参数
    public Activity parent_activity;
	/**
	 * Static, so the pool of section ids not yet shown is shared by every instance and survives
	 * the view being rebuilt.
	 */
	private static List<String> section_all_list;
	/**
	 * Static and shared like the pool. Null means a new pair is drawn on the next header bind
	 * through allocateTwoSection.
	 */
	private static List<OutlineBean> section_two_list;
	
	public BookNavigationView(Context context) 
	{
		super(context);
	}

	public BookNavigationView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public BookNavigationView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public void updateUI()
	{
        // rv stays null until initUI runs, so the layout is inflated only once per instance.
        if (rv == null) initUI();
        
        updateData();
        updateAdapter();
	}
		
	public void initUI()
    {
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        
        
        //上下雷达
        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
		up_down_view.setVisibility(View.GONE);
		
		// 变量
		if (section_two_list == null)
		{
			// Whether new or cleared, the list is empty before the saved pair is added, so it
			// holds no entries left from an earlier instance.
			section_two_list = new ArrayList<>();
		}
		else
		{
			section_two_list.clear();
		}
		
		//恢复用户设置
        loadSectionSetting();
    }
    
	private void updateAdapter()
	{
		// After the first call only a redraw is needed, and the redraw makes the adapter read the
		// pair again.
		if (rvAdapter != null) 
    	{
            rvAdapter.notifyDataSetChanged();
            return;
    	}

    	// parent_activity must be set before the first updateUI, because the adapter sizes its
    	// images from it.
    	rvAdapter = new BookNavigationAdapter(parent_activity);
    	rv.setAdapter(rvAdapter);
    	rvAdapter.setOnAdapterListener(new BookNavigationAdapter.onAdapterListener() 
    	{
            @Override
            public void onClickAll() 
            {
            	openChapterIndexActivity();
            }
            
            @Override
            public int loadImageOfSection(String section_id)
            {
            	return imageOfSection(section_id);
            }
            
            @Override
            public List<OutlineBean> loadSectionGroup() {
                return allocateTwoSection();
            }

            @Override
            public void onchangeAnotherGroup() 
            {
            	changeAnotherGroup();
            }
            
            @Override
            public void onClickSection(int number) 
            {
            	// The pair can be null between changeAnotherGroup and the next header bind, so a
            	// tap in that gap only shows a toast.
            	if (section_two_list == null) { ToastUtil.show("未打开成功"); return; }
            	OutlineBean bean = section_two_list.get(number);
            	String section_id = bean.getId();
            	clickSection(section_id);
            }
        });
	}
	
	private void updateData()
	{

	}
	
	/* 
	 * 回到顶部
	 * */
	public void goTop()
	{
		if (rv == null) return;
		rv.scrollToPosition(0);
	}
	
	/* 
	 * 分配另一组
	 * */
	private List<OutlineBean> allocateTwoSection()
	{
		// An existing pair is kept, so repeated binds show the same two sections until
		// changeAnotherGroup clears it.
		if (section_two_list != null) return section_two_list;
		
		section_two_list = new ArrayList<>();
		
		List<OutlineBean> other_list = section_two_list;
		// The pool is loaded only when it is missing, and drawn ids are removed below. No section
		// repeats until the pool is used up and reloaded.
		if (section_all_list == null) section_all_list = BookIndexLibrary.loadSectionList();
		if (section_all_list == null) return null;
		
		for (int section_number = 0; section_number < 2; section_number ++)
		{
			int size = section_all_list.size();
			// With fewer than two ids left, the pair comes out shorter; a pool of one id gives a
			// single-entry pair.
			if (size == 0) break;
			int index = (new Random().nextInt(size));
			String section_id = section_all_list.get(index);
			String caption = BookIndexLibrary.captionOfSection(section_id);
			OutlineBean bean = new OutlineBean();
			bean.setCaption(caption);
			bean.setId(section_id);
			// Removing the drawn index gives a draw without replacement. Example: from a pool of 5
			// ids, drawing index 3 leaves 4 ids for the second pick.
			section_all_list.remove(index);
			other_list.add(bean);
		}
		
		// Saving the pair lets initUI restore it next time instead of using the defaults.
		saveSectionSetting();
		
		return section_two_list;
	}
	
	/* 
	 * 小节所属章节的图片
	 * */
	private int imageOfSection(String section_id)
	{
		String chapter_id = SPLanguageUtil.chapterOfSection(section_id);
		return BookIndexLibrary.imageOfChapter(chapter_id);
	}
	
	/* 
	 * 切换另一组
	 * */
	private void changeAnotherGroup()
	{
		// An emptied pool is dropped so the next draw reloads the full list; a pool with ids left
		// keeps only those.
		if (section_all_list != null && section_all_list.size() == 0) section_all_list = null;
		section_two_list = null;
		// The redraw makes the adapter call allocateTwoSection, which draws a new pair because the
		// current one was just cleared.
		rvAdapter.notifyDataSetChanged();
		return;
	}
	
	
	
	
	//开始点击事件处理
	
	private void openChapterIndexActivity()
	{
		Intent intent = new Intent(MyApplication.getContext(), BookChapterActivity.class);
		// The activity is started from parent_activity, so that field must already be set.
		parent_activity.startActivity(intent);
	}
	
	public void clickSection(String section_id)
	{
		if (section_id == null)
		{
			ToastUtil.show("未打开成功");
			return;
		}
		// Records the tapped section, and the chapter it belongs to, under the ui settings before
		// opening the section's home screen.
		SettingEntity.saveSettingItem("chinese-english", "ui", "last-book-section", section_id);
		String chapter_id = SPLanguageUtil.chapterOfSection(section_id);
		SettingEntity.saveSettingItem("chinese-english", "ui", "last-book-chapter", chapter_id);
		SPViewUtil.openSectionHomeActivity(parent_activity, "", section_id, "", "", "");
	}
	
	/* 
	 * 恢复用户设置
	 * */
	private void loadSectionSetting()
	{
		//第1个单元
		String section_id_1 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_ID_1);
		String section_caption_1 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_Caption_1);
		// If the saved id is unset or empty, a built-in default id and caption are used for this
		// slot.
		if (section_id_1 == null || section_id_1.length() == 0)
		{
			section_id_1 = "050201";
			section_caption_1 = "5.2.1 \u53d6/\u62ff/\u62b1\uff1a\u6361\u3001\u6293 ...";
		}
		OutlineBean bean_1 = new OutlineBean();
		bean_1.setCaption(section_caption_1);
		bean_1.setId(section_id_1);
		section_two_list.add(bean_1);
		
		//第2个单元
		String section_id_2 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_ID_2);
		String section_caption_2 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_Caption_2);
		if (section_id_2 == null || section_id_2.length() == 0)
		{
			section_id_2 = "120102";
			section_caption_2 = "12.1.2 搭讪/追求：勾引、沾花惹草 ...";
		}
		OutlineBean bean_2 = new OutlineBean();
		bean_2.setCaption(section_caption_2);
		bean_2.setId(section_id_2);
		section_two_list.add(bean_2);
		
		return;
	}
	
	/* 
	 * 保存用户设置
	 * */
	private void saveSectionSetting()
	{
		//清理数据
		String bean_id_1 = Unit_Void;
		String bean_id_2 = Unit_Void;
		String bean_caption_1 = "";
		String bean_caption_2 = "";
		if (section_two_list != null && section_two_list.size() > 0)
		{
			bean_id_1 = section_two_list.get(0).getId();
			bean_caption_1 = section_two_list.get(0).getCaption();
		}
		if (section_two_list != null && section_two_list.size() > 1)
		{
			bean_id_2 = section_two_list.get(1).getId();
			bean_caption_2 = section_two_list.get(1).getCaption();
		}
		
		//保存数据
		if (bean_id_1 != null)
		{
			SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_ID_1, bean_id_1);
			SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_Caption_1, bean_caption_1);
		}
		if (bean_id_2 != null)
		{
			SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_ID_2, bean_id_2);
			SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_Caption_2, bean_caption_2);
		}
		
		return;
	}
	
	public void onResume() 
	{
		
	}

	public void onPause() 
	{
		
	}

	public void onDestroy() 
	{

	}

	@Override
	public void onClick(View view) 
	{
		view.getId();
	}
}
