/*
 * Wraps one MaterialHomeBaseViewByOne child that draws a list of material profiles. The caller
 * sets parent_activity and the public selection fields, then calls updateUI. On the first call
 * updateUI inflates the child, loads the profile list once and pairs its indices into rows. Every
 * call then copies this state and fresh listeners into the child and asks it to redraw. The child
 * calls back here for the head image URL and head-image clicks, while UI-mode clicks go on to the
 * listener set through setOnMyListener.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * Ch: UI元件 只顯示一個畫面的scrollview
 * En: UI UIElement MaterialHomeViewByOne
 */
public class MaterialHomeViewByOne extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Handed to the child on each update and used by clickHeadImage to open the head-image target.
	 */
	public Activity parent_activity;
	
	/**
	 * The three selection fields must be set before the first updateUI. They drive the one-time
	 * list load and the head-image lookup, and the child gets the same values.
	 */
	public String subject_selected = "";			//外部傳入      
	public String moduleName_selected = "";			//外部傳入    
	public String categoryID_selected = "";			//外部傳入      
	/**
	 * Starts at 1 and is advanced only by loadImageURLDefault through SPViewUtil.nextImageSeq.
	 */
	public int image_seq = 1;
	
	//-----------------------------------------
	
	private List<OutlineBean> item_list;
	/**
	 * Each entry is either "i" or "i||j", where i and j are indices into item_list; the child gets
	 * both lists together.
	 */
	private List<String> layout_list;
	public int first_visible_rv_item = -1;                                       //記錄跳轉位置
	public boolean is_show_uimode = false;                                      //是否顯示語言模式 true-顯示語言模式 false-不顯示
	public String source_type = "";

//--------------- UI -----------------

    private MaterialHomeBaseViewByOne.onMyListener listener;
    private MiddleHomeView.onMyListener snapshotListener;
    private MaterialHomeBaseViewByOne material_home_view;
    
    public MaterialHomeViewByOne(Context context) {
        super(context);
    }
    
    public MaterialHomeViewByOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public MaterialHomeViewByOne(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    //-----------------------------------------------------
    
    public void updateUI(){
		// Any failure while inflating, loading or updating the child is only logged, so updateUI
		// never throws to its caller.
		try{
			// Inflation happens only once, because inflating again into this layout would add a
			// second child.
			if(material_home_view == null)
				initUI();
			updateData();
			updateMaterialHomeView();
		}catch (Exception e){
			LogUtil.printError("Error ReadingHomeView updateUI: "+e);
		}
	}
	
	public void updateData(){
		// Loads only while item_list is still null. Later calls keep the first result even if the
		// selection fields change.
		if(item_list == null){
			// A blank category loads every category as "all", and this value is then also passed
			// to the child.
			if(SPStringUtil.isEmpty(categoryID_selected))categoryID_selected = "all";
			item_list = MaterialEntity.loadMaterialProfileList(subject_selected,moduleName_selected,categoryID_selected);
			// A null or empty result leaves layout_list null, not an empty list.
			layout_list = analyzeLayoutList(item_list);
		}
	}
	
	//-----------
	
	/*
	 * Groups item indices into rows of two ("a||b"); a trailing odd item gets a row of its own.
	 */
	public List<String> analyzeLayoutList(List<OutlineBean> item_list){
		if(item_list == null || item_list.size()==0)return null;
		
		int location  = 0;
		List<String> layout_list = new ArrayList<String>();
		// Each pass moves location on by one or two, so a bound of size passes is enough. For 5
		// items the rows are "0||1", "2||3" and "4". Only the first index of a pair is checked for
		// null: for [a, null, b] the rows are "0||1" and "2".
		for(int i=0;i<item_list.size();i++){
			if(location >= item_list.size())break;
			if(item_list.get(location) == null){location++;continue;}
			String first = ""+location;
			location++;
			if(location >= item_list.size()){
				layout_list.add(first);
				break;
			}
			layout_list.add(first+"||"+location);
			location++;
		}
		
		return layout_list;
	}
	
	//------UI-----------
	
	public void initUI(){
		// Inflates with the application context into this view as root. The layout must hold a
		// MaterialHomeBaseViewByOne with id material_home_view, or the cast fails and updateUI
		// logs it.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.material_home_view_by_one,this);
		material_home_view = (MaterialHomeBaseViewByOne) findViewById(R.id.material_home_view);
	}
	
	private void updateMaterialHomeView(){
		// The child receives the same list objects by reference, not copies. All fields and
		// listeners are set before the child's updateUI at the end, so it draws with current
		// values.
		material_home_view.parent_activity = parent_activity;
		material_home_view.is_show_uimode = is_show_uimode;
		material_home_view.item_list = item_list;
		material_home_view.layout_list = layout_list;
		material_home_view.subject_selected = subject_selected;
		material_home_view.moduleName_selected = moduleName_selected;
		material_home_view.categoryID_selected = categoryID_selected;
		material_home_view.source_type = source_type;
		// The child's snapshot callbacks are all empty here, so requests to show a snapshot do
		// nothing.
		material_home_view.setOnSnapshotListener(new MiddleHomeView.onMyListener() {
			
			@Override
			public void onShowOralCategorySnapshotView(String categoryIDSelected) {
			}
			
			@Override
			public void onShowBookChapterSnapshotView(String bookUrl) {
			}
			
			@Override
			public void onClickShowMaterialUnitSnapshotView(String category,
					String topic_name, String sub_category, String sub_topic_name, boolean is_re_scan) {
			}
		});

		// A new anonymous listener replaces the previous one on every update.
		material_home_view.setOnMyListener(new MaterialHomeBaseViewByOne.onMyListener() {

            @Override
            public String onLoadHeadImage() {
                return loadImageURL();
            }

            @Override
            public void onClickHeadImage() {
                clickHeadImage();
            }

            @Override
            public void onClickUIMode() {
                // Ignored when no listener was set.
                if(listener != null)
                    listener.onClickUIMode();
            }
        });
		material_home_view.updateUI();
	}
	
	public void onResume(){
		
	}
	
	public void onPause(){
		
	}
	
	public void stopWebView(){
		
	}
	
	public void onDestroy(){
		
	}
	
//----UI------------

    private String loadImageURL(){
        subject_selected = SPStringUtil.checkNull(subject_selected);
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);

        // Each chinese-* subject uses its own name as the key. chinese-english picks the key by
        // module, and the expand module picks it by category. For example, chinese-english with
        // module expand and category all gives the key "" with image_default. Any unmatched
        // subject or module gives the key "" with resource 0.
        if (subject_selected.equals("chinese-iq")){
            return SPViewUtil.analyzeHeadImageWithMipmap("chinese-iq",R.mipmap.image_default);
        }else
        if (subject_selected.equals("chinese-life")){
            return SPViewUtil.analyzeHeadImageWithMipmap("chinese-life",R.mipmap.image_default);
        }else
        if (subject_selected.equals("chinese-female")){
            return SPViewUtil.analyzeHeadImageWithMipmap("chinese-female",R.mipmap.image_default);
        }else
        if (subject_selected.equals("chinese-eq")){
            return SPViewUtil.analyzeHeadImageWithMipmap("chinese-eq",R.mipmap.image_default);
        }else
        if (subject_selected.equals("chinese-travel")){
            return SPViewUtil.analyzeHeadImageWithMipmap("chinese-travel",R.mipmap.image_default);
        }else
        if (subject_selected.equals("chinese-english")){
            if (moduleName_selected.equals("kid")){                             //儿童美语课程 ===================
                return SPViewUtil.analyzeHeadImageWithMipmap("kid",R.mipmap.image_default);
            }else
            if (moduleName_selected.equals("oralcourse")){                      //口语示范 ======================
                return SPViewUtil.analyzeHeadImageWithMipmap("oralcourse",R.mipmap.image_default);
            }else
            if (moduleName_selected.equals("clipcourse")){                      //电影赏析 ======================
                return SPViewUtil.analyzeHeadImageWithMipmap("clipcourse",R.mipmap.image_default);
            }else
            if (moduleName_selected.equals("readingcourse")){                   //阅读训练 ======================
                return SPViewUtil.analyzeHeadImageWithMipmap("readingcourse",R.mipmap.image_default);
            }else
            if (moduleName_selected.equals("grammarcourse")){                   //语法课程 ======================
                return SPViewUtil.analyzeHeadImageWithMipmap("grammarcourse",R.mipmap.image_default);
            }else
            if (moduleName_selected.equals("voicecourse")){                     //中英对照 话音 =================
                return SPViewUtil.analyzeHeadImageWithMipmap("voicecourse",R.mipmap.image_default);
            }else
            if (moduleName_selected.equals("expand")){                          //扩展包 =======================
                // categoryID_selected is not passed through checkNull here, unlike the subject and
                // module fields.
                if (categoryID_selected.equals("boy")){
                    return SPViewUtil.analyzeHeadImageWithMipmap("boy",R.mipmap.image_default);
                }else
                if (categoryID_selected.equals("girl")){
                    return SPViewUtil.analyzeHeadImageWithMipmap("girl",R.mipmap.image_default);
                }
                return SPViewUtil.analyzeHeadImageWithMipmap("",R.mipmap.image_default);
            }else {
                return SPViewUtil.analyzeHeadImageWithMipmap("",0);
            }
        }else {
            return SPViewUtil.analyzeHeadImageWithMipmap("",0);
        }
    }

    /**
     * Moves image_seq to the value returned by SPViewUtil.nextImageSeq and always returns the
     * string "0".
     */
    private String loadImageURLDefault() {
        int max_store_seq = 0;
        if(image_seq != 1)
            max_store_seq = image_seq;

        image_seq = SPViewUtil.nextImageSeq(image_seq);//sequence records
        return 0 + "";
    }

    private void clickHeadImage(){                 //点击head image
        subject_selected = SPStringUtil.checkNull(subject_selected);
        moduleName_selected = SPStringUtil.checkNull(moduleName_selected);
        // Gives the checked subject and module with an empty fourth argument, so no category is
        // passed on.
        SPViewUtil.clickHeadImage(parent_activity, subject_selected, moduleName_selected, "");
    }

    // ------interface ------
    public void setOnSnapshotListener(MiddleHomeView.onMyListener Listener) {
        snapshotListener = Listener;
    }

    /**
     * This listener receives only onClickUIMode, which the child's listener forwards to it.
     */
    public void setOnMyListener(MaterialHomeBaseViewByOne.onMyListener Listener) {
        listener = Listener;
    }

    public interface onMyListener{

    }

    @Override
    public void onClick(View v) {

    }
}
