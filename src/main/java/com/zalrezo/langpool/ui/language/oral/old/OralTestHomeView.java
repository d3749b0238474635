/*
 * Shows the oral-test home list in a RecyclerView and keeps a current practice group of book
 * sections, which the adapter asks for through a callback. On first display the group is restored
 * from the first saved unit in settings, or from a fixed default. Asking for another group draws a
 * random section id from a pool of not-yet-drawn ids, removes it from the pool and saves it back
 * to settings. Both the group and the pool are static, so every instance shares them and they
 * outlive the view. Adapter callbacks open the chapter index, a section's home page, or the oral
 * test for the current section id.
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
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.language.book.BookChapterActivity;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The caller must set parent_activity before the first updateUI, because the adapter is built with
 * it and every screen launched from here uses it.
 */
public class OralTestHomeView extends RelativeLayout implements View.OnClickListener {

    // --- parent ---
    public Activity parent_activity;

    // --- UI ---
    private RecyclerView rv;

    /**
     * Built on the first updateAdapter call; later calls only refresh it.
     */
    private OralTestHomeAdapter rvAdapter;

    private UpDownView up_down_view;

    // --- Data ---
    private String chapter_caption_with_seq;
    private String chapter_caption;
    private String section_caption_simple;
    private String section_caption_full;

    private String chapter_id;
    private String section_id;
    private String section_desc;
    private String chapter_image_id;

    // 当前的分组
    private static List<OutlineBean> section_two_list;

    // 段落的列表，主要用于随机生成任务
    // 只包含没有做过的部分段落列表，如果做一组，就把它移除，这样就不会做重复的题目
    private static List<String> section_all_list;

    /**
     * Setting keys under the "chinese-english"/"ui" scope that keep the first group entry's id and
     * caption between launches.
     */
    private String Setting_Unit_ID_1 = "book_pager_section_id_1";
    private String Setting_Unit_Caption_1 = "book_pager_section_caption_1";
    private String Setting_Unit_ID_2 = "book_pager_section_id_2";
    private String Setting_Unit_Caption_2 = "book_pager_section_caption_2";

    /**
     * Stored in place of an id when there is no group entry to save.
     */
    private String Unit_Void = "void";

    public OralTestHomeView(Context context) {
        super(context);
    }

    public OralTestHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralTestHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null rv means initUI has not run yet, so setup happens once and later calls only refresh.
     */
    public void updateUI() {
        if (rv == null) {
            initUI();
        }
        updateData();
        updateAdapter();
    }

    public void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
        rv = findViewById(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));


        up_down_view = findViewById(R.id.up_down_view);
        up_down_view.setVisibility(View.GONE);


        // The list is static, so this resets the group for every instance before
        // loadSectionSetting refills it with one saved section.
        if (section_two_list == null) {
            section_two_list = new ArrayList<>();
        } else {
            section_two_list.clear();
        }

        // Leaves the group non-null with one entry, so allocateOneSection returns this restored
        // group until changeAnotherGroup discards it.
        loadSectionSetting();
    }

    private void updateAdapter() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }
        // The first call wires every adapter callback below to this view's methods.
        rvAdapter = new OralTestHomeAdapter(parent_activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new OralTestHomeAdapter.onAdapterListener() {
            @Override
            public void onClickAll() {
                // 跳转至章节页面
                openChapterIndexActivity();
            }

            @Override
            public List<OutlineBean> loadSectionGroup() {
                // Returns the current group and builds a new random one only after
                // changeAnotherGroup has set it to null.
                return allocateOneSection();
            }

            @Override
            public void onchangeAnotherGroup() {
                changeAnotherGroup();
            }

            @Override
            public void onClickSection() {
                if (section_two_list == null) {
                    ToastUtil.show("未打开成功");
                    return;
                }
                // The section opened is the first entry; loadSectionSetting and allocateOneSection
                // each put a single entry here.
                OutlineBean outlineBean = section_two_list.get(0);
                String section_id = outlineBean.getId();
                clickSection(section_id);
            }

            @Override
            public void onClickStart() {
                // Uses the section_id field, not a group entry: loadSectionSetting or
                // allocateOneSection sets it, and it is "" after changeAnotherGroup until a new
                // group is drawn.
                SPViewUtil.openOralTestContentActivity(parent_activity, section_id);

            }

            @Override
            public void onClickChapter() {

            }

        });
    }


    /**
     * Does nothing before initUI has created the list.
     */
    public void goTop() {
        if (rv == null) {
            return;
        }

        rv.scrollToPosition(0);
    }


    /**
     * 生成一组段落
     */
    private List<OutlineBean> allocateOneSection() {

        // 返回上一次的组
        if (section_two_list != null) {
            // A non-null group is reused as it is; a new draw happens only after
            // changeAnotherGroup nulls it.
            return section_two_list;
        }

        // 如果没有记录的话，就找一个新组
        section_two_list = new ArrayList<>();
        // 如果所有列表都没有读取，就开始读取
        if (section_all_list == null) {
            // Loaded lazily and kept between calls, because drawn ids are removed from it.
            section_all_list = BookIndexLibrary.loadSectionList();
        }
        if (section_all_list == null) {
            return null;
        }

        int section_count = section_all_list.size();
        // An empty pool means every section has been drawn once, so a fresh full list starts the
        // cycle again.
        if (section_count == 0) {
            // 这里表示已经做完了，因此重新读取
            section_all_list = BookIndexLibrary.loadSectionList();
            if (section_all_list == null) {
                return null;
            }
            section_count = section_all_list.size();
        }

        // 随机选一个段落，加入到组合中
        int index = new Random().nextInt(section_count);
        String section_id = section_all_list.get(index);
        String section_caption = BookIndexLibrary.captionOfSection(section_id);

        OutlineBean section_bean = new OutlineBean();
        section_bean.setCaption(section_caption);
        section_bean.setId(section_id);

        // This is also the id onClickStart passes to the oral test screen.
        this.section_id = section_id;

        // 用过的段落就要从准备做的列表中拿出去
        section_all_list.remove(index);
        section_two_list.add(section_bean);

        // Persists the entry as the first unit so loadSectionSetting restores it next time.
        saveSectionSetting();

        return section_two_list;
    }

    /**
     * 生成两组段落
     */
    private List<OutlineBean> allocateTwoSection() {

        // 返回上一次的组
        if (section_two_list != null) {
            return section_two_list;
        }

        // 如果没有记录的话，就找一个新组
        section_two_list = new ArrayList<>();
        // 如果所有列表都没有读取，就开始读取
        if (section_all_list == null) {
            section_all_list = BookIndexLibrary.loadSectionList();
        }
        if (section_all_list == null) {
            return null;
        }

        // Draws up to two sections. If the pool runs out mid-loop, the group keeps only what was
        // drawn. Unlike allocateOneSection, the pool is not reloaded here and section_id is left
        // unchanged.
        int size = 2;
        for (int i = 0; i < size; i++) {
            int section_count = section_all_list.size();
            if (section_count == 0) {
                // 这里表示已经做完了
                break;
            }

            // 随机选一个段落，加入到组合中
            int index = new Random().nextInt(section_count);
            String section_id = section_all_list.get(index);
            String section_caption = BookIndexLibrary.captionOfSection(section_id);

            OutlineBean section_bean = new OutlineBean();
            section_bean.setCaption(section_caption);
            section_bean.setId(section_id);

            // 用过的段落就要从准备做的列表中拿出去
            section_all_list.remove(index);
            section_two_list.add(section_bean);
        }

        // Only the first entry is persisted, as saveSectionSetting stores entry 0.
        saveSectionSetting();

        return section_two_list;
    }

    /**
     * Discards the current group so the next loadSectionGroup call draws a new one, then refreshes
     * the adapter. It is reached only from the adapter callback, so rvAdapter is already set.
     */
    private void changeAnotherGroup() {
        // 全部段落都用完时清空，下次会重新读取
        if (section_all_list != null && section_all_list.size() == 0) {

            // An exhausted pool is dropped so that the next draw reloads the full section list.
            section_all_list = null;

        }

        section_two_list = null;

        // Cleared so onClickStart no longer targets the discarded section.
        section_id = "";
        rvAdapter.notifyDataSetChanged();
    }

    private void openChapterIndexActivity() {
        Intent intent = new Intent(MyApplication.getContext(), BookChapterActivity.class);


        parent_activity.startActivity(intent);

    }

    public void clickSection(String section_id) {

        // A null id shows a toast and opens nothing.
        if (section_id == null) {
            ToastUtil.show("未打开成功");
            return;
        }

        // 保存到关键字段中，供其他的页面使用
        SettingEntity.saveSettingItem("chinese-english", "ui", "last-book-section", section_id);
        // The chapter is derived from the section id, so the two saved values stay consistent.
        SettingEntity.saveSettingItem("chinese-english", "ui", "last-book-chapter", SPLanguageUtil.chapterOfSection(section_id));

        // 这里只传递section id
        SPViewUtil.openSectionHomeActivity(parent_activity, "", section_id, "", "", "");
    }

    public void onDestroy() {
    }

    /**
     * Needs section_two_list to be non-null, which initUI ensures by creating or clearing it
     * first. A missing or empty saved id falls back to a fixed default id and caption, and only
     * the first saved unit is read.
     */
    private void loadSectionSetting() {

        String setting_id_1 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_ID_1);
        String setting_caption_1 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_Caption_1);

        if (setting_id_1 == null || setting_id_1.length() == 0) {
            // 如果没有保存的数据，就用默认的数据
            setting_id_1 = "050201";
            setting_caption_1 = "5.2.1 取/拿/抱：捡、抓 ...";
        }

        OutlineBean section_bean = new OutlineBean();
        section_bean.setCaption(setting_caption_1);
        section_bean.setId(setting_id_1);

        section_id = setting_id_1;

        section_two_list.add(section_bean);
    }

    /**
     * Writes the group's first entry to settings. With no group, or an empty one, it stores
     * Unit_Void and an empty caption. An entry whose id is null writes nothing and leaves the
     * earlier values.
     */
    private void saveSectionSetting() {

        String section_id1 = Unit_Void;
        String section_caption1 = "";

        if (section_two_list != null && section_two_list.size() > 0) {
            section_id1 = section_two_list.get(0).getId();
            section_caption1 = section_two_list.get(0).getCaption();
        }

        if (section_id1 != null) {
            SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_ID_1, section_id1);
            SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_Caption_1, section_caption1);
        }

    }

    public void onResume() {


    }

    public void onPause() {

    }

    private void updateData() {

    }

    @Override
    public void onClick(View v) {
        v.getId();

    }
}
