/*
 * Shows the oral-practice entry panel: a list whose adapter gets two featured units, their
 * captions and images, and click events through a listener set up here. On first use the view
 * inflates its layout and seeds the pair from the two units saved in settings. When the adapter
 * asks for a new group, the view draws two distinct random units from the Chinese-English unit
 * list and saves them back. Clicks on a unit, on the category list or on a category image open
 * other activities through parent_activity, which callers must set before updateUI.
 */
package com.zalrezo.langpool.ui.language.oral.old;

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
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.ImageEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.myview.ImageListActivity;
import com.zalrezo.langpool.ui.common.web.SPWebThreeActivity;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Must have parent_activity set before updateUI, since the adapter, the up/down bar and every
 * open-activity method use it to start screens.
 */
public class OralNavigationView extends RelativeLayout implements View.OnClickListener {
    public Activity  parent_activity;

    private RecyclerView rv;
    private UpDownView          up_down_view;
    private OralNavigationAdapter rvAdapter;

    private String Setting_Unit_ID_1      = "oral_pager_section_id_1";
    private String Setting_Unit_Caption_1 = "oral_pager_section_caption_1";

    private String Setting_Unit_ID_2      = "oral_pager_section_id_2";
    private String Setting_Unit_Caption_2 = "oral_pager_section_caption_2";

    private String Unit_Void = "void";

    private IdiomEntity      idiom_entity;
    private List<String>  idiom_all_list;

    /**
     * The two units last shown, read from settings in initUI; they seed idiom_two_list so the
     * first adapter request reuses them rather than drawing new ones.
     */
    private OutlineBean unit_bean_1;
    private OutlineBean unit_bean_2;

    /**
     * Current pair of featured units, indexed by the adapter's click position; null means the next
     * loadIdiomUnitGroup call must draw a new pair.
     */
    private List<OutlineBean> idiom_two_list;

    /**
     * Static, so the value written in onDestroy is shared by every instance and outlives the view
     * itself.
     */
    private static int first_visible_rv_item = -1;

    public OralNavigationView(Context context) {
        super(context);
    }

    public OralNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        // rv stays null until initUI runs, so layout inflation and settings loading happen only on
        // the first call; later calls just refresh the adapter and the up/down bar.
        if(rv == null) {
            initUI();
        }
        updateData();
        updateAdapter();
        updateUpDownView();
    }

    public void initUI() {
        // Inflates into this RelativeLayout itself, so the rv and up_down_view lookups below
        // search this view's own children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview,this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
        // Hidden here; updateUpDownView still wires its listener, so the bar works if something
        // else makes it visible.
        up_down_view.setVisibility(View.GONE);

        loadTwoThemeFromSetting();

        // Replaces any earlier pair with the two saved units, in slot order 0 then 1.
        if(idiom_two_list == null) {
            idiom_two_list = new ArrayList<>();
        }else {
            idiom_two_list.clear();
        }
        idiom_two_list.add(unit_bean_1);
        idiom_two_list.add(unit_bean_2);
    }

    private void updateData() {

    }

    private void updateAdapter() {
        // The adapter and its listener are created only once; after that, updateUI only asks the
        // existing adapter to rebind.
        if( rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }
        rvAdapter = new OralNavigationAdapter();
        rvAdapter.activity = parent_activity;
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new OralNavigationAdapter.onAdapterListener() {
            @Override
            public List<OutlineBean> loadIdiomUnitGroup() {
                return allocateTwoIdiomUnit();
            }

            @Override
            public String loadImageOfIdiomUnit(String idiom_unit) {
                return imageOfIdiomUnit(idiom_unit);
            }

            @Override
            public void onchangeAnotherGroup() {
                changeAnotherGroup();
            }

            @Override
            public void onClickIdiomUnit(int selected_position) {
                // selected_position indexes the current pair directly, so it must be 0 or 1 for a
                // list built by allocateTwoIdiomUnit.
                if (idiom_two_list == null) {
                    ToastUtil.show("未打开成功");
                    return;
                }
                String idiom_unit_id = idiom_two_list.get(selected_position).getId();
                openIdiomUnit(idiom_unit_id, false);
            }

            @Override
            public void onClickAll() {
                openOralCategoryActivity();
            }

            @Override
            public String loadCaptionOfIdiomUnit(String idiom_unit_id) {
                // Created lazily here as well as in allocateTwoIdiomUnit and imageOfIdiomUnit,
                // because the adapter may ask for a caption before either of those runs.
                if (idiom_entity == null) {
                    idiom_entity = new IdiomEntity();
                }
                String caption = idiom_entity.captionOfUnit("chinese-english",idiom_unit_id);
                return caption;
            }

            @Override
            public void scrollToPosition(int position) {
                rv.scrollToPosition(position);
            }
        });
    }

    //更新上下移动按钮的点击事件
    private void updateUpDownView() {
        up_down_view.parent_activity = parent_activity;
        up_down_view.updateUI();
        //点击了按钮 (up_down_view上任何一个关于RecyclerView的点击，都回调最顶端的这个文件中的方法)
        up_down_view.setOnMyListener(new UpDownView.onMyListener() {
            @Override
            public void onClickUpward() {
                clickUpward();
            }

            @Override
            public void onClickDownward() {
                clickDownward();
            }

            @Override
            public void onClickMoveToTop() {
                clickMoveToTop();
            }

            @Override
            public void onClickMoveToBottom() {
                clickMoveToBottom();
            }

        });
    }

    public void clickUpward() {
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward() {
        SPViewUtil.scrollToDownward(rv);
    }

    public void clickMoveToTop() {
        SPViewUtil.scrollToTop(rv);
    }

    public void clickMoveToBottom() {
        SPViewUtil.scrollToBottom(rv,2);
    }

    private List<OutlineBean> allocateTwoIdiomUnit() {

        // A non-null pair is returned as is, so the seeded or saved pair is kept until
        // changeAnotherGroup clears it.
        if(idiom_two_list != null) {
            return idiom_two_list;
        }
        // The list is assigned before the unit list is loaded, so if loading returns null this
        // call returns null but later calls get the empty list.
        idiom_two_list = new ArrayList<>();
        idiom_all_list = OralEntity.loadUnitList("chinese-english");
        if(idiom_all_list == null) {
            return null;
        }
        if(idiom_entity == null) {
            idiom_entity = new IdiomEntity();
        }
        // Each pass removes the chosen entry, so the two units differ: with five ids, picking
        // index 3 leaves four, and the second draw is taken from those four. The loop needs at
        // least two ids.
        for(int i = 0 ; i < 2; i++) {
            int size = idiom_all_list.size();
            int rand = new Random().nextInt(size);
            String idiom_unit_id = idiom_all_list.get(rand);
            String caption  = idiom_entity.captionOfUnit("chinese-english",idiom_unit_id);
            OutlineBean outline_bean = new OutlineBean();
            outline_bean.setCaption(caption);
            outline_bean.setId(idiom_unit_id);
            idiom_all_list.remove(rand);
            idiom_two_list.add(outline_bean);
        }

        // Only a new draw is saved, so the next initUI seeds the list with this pair.
        saveTwoThemeIntoSetting();

        return idiom_two_list;
    }

    private String imageOfIdiomUnit(String idiom_unit_id) {
        if(idiom_entity == null) {
            idiom_entity = new IdiomEntity();
        }
        String image = idiom_entity.imageOfUnit("chinese-english",idiom_unit_id);
        return image;
    }

    private void changeAnotherGroup() {

        // An empty leftover unit list is dropped; allocateTwoIdiomUnit reloads the unit list
        // whenever it draws again.
        if(idiom_all_list != null && idiom_all_list.size() == 0) {
            idiom_all_list = null;
        }

        // Clearing the pair, then asking the adapter to rebind, makes its next loadIdiomUnitGroup
        // call draw a new random pair.
        idiom_two_list = null;

        rvAdapter.notifyDataSetChanged();
    }

    private void openIdiomUnit(String section_id, boolean renovate) {
        // Ids that are null or shorter than five characters are refused with a toast, and nothing
        // is saved or opened.
        if(section_id == null || section_id.length() < 5) {
            ToastUtil.show("未打开成功");
            return;
        }

        // 标记最后一次学习的单元
        SettingEntity.saveSettingItem("chinese-english", "oral", "last-oral-unit", section_id);

        String category_id = SPLanguageUtil.categoryIDOfOralUnit(section_id);
        SettingEntity.saveSettingItem("chinese-english", "oral", "last-oral-category-id", category_id);

        SPViewUtil.openIdiomUnitActivity(parent_activity,section_id,category_id,null,renovate);
    }

    private void openOralCategoryActivity() {
        Intent intent = new Intent(MyApplication.getContext(), OralCategoryActivity.class);
        parent_activity.startActivity(intent);
    }

    /**
     * 打开单个口语列表
     * @param oral_category
     */
    public  void clickCategoryItem(OutlineBean oral_category) {
        Intent intent = new Intent(MyApplication.getContext(),OralIndexActivity.class);
        intent.putExtra(OralIndexActivity.Param_Idiom_Category_ID,oral_category.id);
        intent.putExtra(OralIndexActivity.Param_Oral_Category_Caption,oral_category.caption);
        parent_activity.startActivity(intent);
    }

    /**
     *
     * @param oral_category 关于单个口语的bean
     * 此处目的:
     *      有图片时开启图片点语查询的列表，否则开启网页搜索
     */
    public  void clickCategoryImage(OutlineBean oral_category) {
        // The first element is the image root. The search text is the second element only when
        // there are exactly two elements; otherwise the root is used.
        String[] search_elements = SPLanguageUtil.analyzeSearchElementInImage(oral_category.getSearch());

        String image_root = search_elements[0];
        String search_text;
        if(search_elements.length == 2) {
            search_text = search_elements[1];
        }else {
            search_text = image_root;
        }

        List<ParagraphBean> paragraph_list = ImageEntity.LoadData(image_root);
        // If there is local image data, the image list opens with the search keys; otherwise, when
        // the data is null or empty, a web search opens with the same text.
        if(paragraph_list != null && paragraph_list.size() != 0) {
            Intent intent = new Intent(MyApplication.getContext(), ImageListActivity.class);
            // Passed as a Serializable extra, so the list's elements must be serializable too.
            intent.putExtra(ImageListActivity.Param_Paragraph_List, (Serializable) paragraph_list);
            intent.putExtra(ImageListActivity.Param_Search_Keys, search_text);
            parent_activity.startActivity(intent);
        }else {
            Intent intent = new Intent(MyApplication.getContext(), SPWebThreeActivity.class);
            intent.putExtra(SPWebThreeActivity.Param_Search_Text, search_text);
            parent_activity.startActivity(intent);
        }
    }

    /**
     * 从本地获取上次使用的两个成语
     */
    private void loadTwoThemeFromSetting() {
        //第一个主题
        String sectionID1 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_ID_1);
        String caption1   = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_Caption_1);
        // A missing or empty saved id switches to the built-in default id and caption; a saved
        // caption is used only when its id is present.
        if(sectionID1 == null || sectionID1.length() == 0) {
            sectionID1 = "10AA0201";
            caption1 = "同桌、室友、同学、 ... 、师兄、师兄";
        }
        OutlineBean unit_1 = new OutlineBean();
        unit_1.setCaption(caption1);
        unit_1.setId(sectionID1);
        unit_bean_1 = unit_1;

        //第二个主题
        String sectionID2 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_ID_2);
        String caption2   = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_Caption_2);
        if(sectionID2 == null || sectionID2.length() == 0) {
            sectionID2 = "11AA0505";
            caption2 = "出差了、 ... 、正在出差";
        }
        OutlineBean unit_2 = new OutlineBean();
        unit_2.setCaption(caption2);
        unit_2.setId(sectionID2);
        unit_bean_2 = unit_2;

    }

    /**
     * 保存两个主题进本地
     */
    private void saveTwoThemeIntoSetting() {
        // Slots with no unit in the list are saved as Unit_Void with an empty caption, so stale
        // units are overwritten.
        String sectionID1 = Unit_Void;
        String sectionID2 = Unit_Void;

        String caption1   = "";
        String caption2   = "";

        if(idiom_two_list != null && idiom_two_list.size() > 0) {
            sectionID1 = idiom_two_list.get(0).getId();
            caption1   = idiom_two_list.get(0).getCaption();
        }

        if(idiom_two_list != null && idiom_two_list.size() > 1) {
            sectionID2 = idiom_two_list.get(1).getId();
            caption2   = idiom_two_list.get(1).getCaption();
        }

        // A unit whose getId returns null leaves that slot's saved id and caption unchanged.
        if(sectionID1 != null) {
            SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_ID_1, sectionID1);
            SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_Caption_1, caption1);
        }
        if(sectionID2 != null) {
            SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_ID_2, sectionID2);
            SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_Caption_2, caption2);
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void onDestroy() {
        // Records the list's first visible position at teardown into the static field.
        first_visible_rv_item = SPViewUtil.firstVisibleItem(rv);
    }

    public void onPause() {

    }

    public void onResume() {

    }
}
