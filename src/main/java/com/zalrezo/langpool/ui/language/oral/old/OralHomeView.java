/*
 * A home page that shows oral-practice content in a RecyclerView, with an up/down scroll bar and a
 * loading spinner. Call updateUI to start it; the first call inflates the layout and seeds the two
 * featured units from saved settings. It then loads the introduction list on a worker thread and
 * hands back to the UI thread, where startUpdateUI builds or refreshes the adapter. The adapter
 * pulls all its data and click handling back through the listener set in updateAdapter. The two
 * static fields are shared by every instance: the scroll position kept by onDestroy is restored
 * the next time an adapter is built.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.ImageEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.myview.ImageListActivity;
import com.zalrezo.langpool.ui.common.web.SPWebThreeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 自学单词展示页面
 *
 * 1.OralHomeAdapter rvAdapter;RecyclerView
 * 2.IdiomEntity idiom_entity;
 * 3.List<OutlineBean> idiom_two_list;随机数选取的两个单词
 * 4.List<OutlineBean> idiom_all_list;存放所有的单词
 */
public class OralHomeView extends RelativeLayout implements View.OnClickListener {
  /**
   * Must be set before updateUI, because the worker thread posts its result through it and every
   * screen this view opens is started from it.
   */
  public Activity parent_activity;
  /**
   * Starts at -1, meaning "not counted yet"; loadUnitTotalCount recounts on every call while it
   * stays at -1.
   */
  public static int total_unit_count = -1;
  private UpDownView up_down_view;
  private RecyclerView rv;
  private OralHomeAdapter rvAdapter;
  private ProgressBar pb_loading;//转圈控件

  /**
   * The two featured units handed to the adapter; setting it to null makes the next
   * allocateTwoIdiomUnit call draw a new random pair.
   */
  private List<OutlineBean> idiom_two_list; //保存的两个单词
  /**
   * The remaining unit ids after a draw; each chosen id is removed, so one draw never picks the
   * same id twice.
   */
  private List<String> idiom_all_list;  //保存的类别总的单词组
  private IdiomEntity idiom_entity; //用于获取类别的上的单词

  private OutlineBean unit_bean_1;
  private OutlineBean unit_bean_2;
  /**
   * Setting keys under "chinese-english"/"ui" that keep the featured pair between launches;
   * saveTwoThemeIntoSetting writes them and loadTwoThemeFromSetting reads them.
   */
  private String Setting_Unit_ID_1 = "oral_pager_section_id_1";
  private String Setting_Unit_Caption_1 = "oral_pager_section_caption_1";
  private String Setting_Unit_ID_2 = "oral_pager_section_id_2";
  private String Setting_Unit_Caption_2 = "oral_pager_section_caption_2";
  /**
   * Stored in place of an id when the featured list has no entry at that index.
   */
  private String Unit_Void = "void";

  private onMyListener listener;
  private List<OutlineBean> introduction_list;

  /**
   * Adapter position kept by onDestroy; -1 means none, so no scroll is restored.
   */
  private static int first_visible_rv_item = -1;

  public OralHomeView(Context context) {
    super(context);
  }

  public OralHomeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public OralHomeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * The layout is built only the first time, while rv is still null; each call shows the spinner
   * and starts a background reload that hides it again.
   */
  public void updateUI() {
    if (rv == null) {
      initUI();
    }
    pb_loading.setVisibility(VISIBLE);
    updateData();
  }

  public void startUpdateUI() {
    updateAdapter();
    updateUpDownView();
    pb_loading.setVisibility(GONE);

  }

  public void initUI() {
    LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);
    rv = (RecyclerView)findViewById(R.id.rv);
    LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
    rv.setLayoutManager(layoutManager);

    up_down_view = (UpDownView)findViewById(R.id.up_down_view);
    pb_loading = (ProgressBar)findViewById(R.id.pb_loading);



    // Seeds the featured pair from settings, so the adapter shows the last saved pair and no new
    // random draw happens until changeAnotherGroup clears the list.
    loadTwoThemeFromSetting();


    if (idiom_two_list == null)
      idiom_two_list = new ArrayList();
    else
      idiom_two_list.clear();

    idiom_two_list.add(unit_bean_1);
    idiom_two_list.add(unit_bean_2);
  }

  /**
   * Exceptions from loading are logged but do not stop the UI step, so startUpdateUI runs even
   * when loading failed and the adapter then sees whatever introduction_list holds.
   */
  private void updateData() {
    //开启线程，去获取视频数据
    new Thread() {
      @Override
      public void run() {
        try {
          // Fills introduction_list off the UI thread so the adapter callbacks later find it
          // cached; the count returned by the next call is not kept.
          loadProfileList();
          loadUnitTotalCount();
        } catch (Exception e) {
          LogUtil.printError("Error DownloadHomeView triggerPreAnalyze", e);
        }
        parent_activity.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            try {
              startUpdateUI();
              LogUtil.printDebug(
                  "OralHomeView startUpdateUI end");
            } catch (Exception e) {
              LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
            }
          }
        });
      }
    }.start();
  }

  /**
   * 接口方法：加载视频列表的
   */
  private List<OutlineBean> loadProfileList() {
    // Loads only when the cache is empty; onPause clears the cache, so the list is fetched again
    // after each pause.
    if (introduction_list == null)
      introduction_list = MaterialEntity.loadMaterialProfileList("chinese-english", "introduction", "oral", true);
    return introduction_list;
  }

  /**
   * 获取口语分类index的总数
   */
  public static int loadUnitTotalCount() {
    // Because total_unit_count stays -1 in this class, this falls through to analyzeUnitTotalCount
    // and reloads the unit list on each call.
    if (total_unit_count != -1)
      return total_unit_count;
    else
      return analyzeUnitTotalCount();
  }

  /**
   * Counts the oral unit ids; a null list counts as 0.
   */
  public static int analyzeUnitTotalCount() {
    List<String> list = OralEntity.loadUnitList("chinese-english");
    if (list == null)
      return 0;
    else
      return list.size();
  }

  public OutlineBean loadOutlineBeanOfIntroduction(int section_index) {
    if (introduction_list == null)
      loadProfileList();
    if (introduction_list == null)
      return null;

    // section_index must be within the introduction list's bounds; a null entry is passed back as
    // null.
    OutlineBean theBean = introduction_list.get(section_index);
    if (theBean == null)
      return null;

    return theBean;
  }

  /**
   * The adapter and its listener are built once; later calls only tell the existing adapter that
   * its data changed.
   */
  private void updateAdapter() {
    if (rvAdapter != null){
      //通知数据被改变，刷新列表显示
      rvAdapter.notifyDataSetChanged();
      return;
    }
    rvAdapter = new OralHomeAdapter();
    rvAdapter.activity = parent_activity;
    rvAdapter.paramInit();
    rv.setAdapter(rvAdapter);

    // The adapter holds no data of its own; every callback below reads from or acts on this view's
    // state.
    rvAdapter.setOnAdapterListener(new OralHomeAdapter.onAdapterListener() {
      @Override
      public List<OutlineBean> loadIdiomUnitGroup() {
        return allocateTwoIdiomUnit();
      }

      @Override
      public String loadImageOfIdiomUnit(String unit_id) {
        return imageOfIdiomUnit(unit_id);
      }

      @Override
      public void onchangeAnotherGroup() {
        changeAnotherGroup();
      }

      @Override
      public void onClickIdiomUnit(int position) {
        // Opens the unit at this position of the featured pair, with profile_switch false.
        if (idiom_two_list == null){
          ToastUtil.show("未打开成功");
        }
        //获取单词的ID
        String unit_id = idiom_two_list.get(position).getId();
        openIdiomUnit(unit_id, false);
      }

      @Override
      public void onClickAll() {
        openOralNavigationActivity();
      }

      @Override
      public int onLoadTotalUnitCount() {
        // A local variable that shadows the static field, so the static total_unit_count is not
        // updated here.
        int total_unit_count = loadUnitTotalCount();

        // The owner is told loading is complete each time the adapter asks for the count.
        if (listener != null)
          listener.onLoadComplete();

        return total_unit_count;
      }

      @Override
      public String loadCaptionOfOralUnit(String unit_id) {
        if (idiom_entity == null)
          idiom_entity = new IdiomEntity();
        //返回某个unit_id所对应的文字
        return idiom_entity.captionOfUnit("chinese-english", unit_id);
      }

      @Override
      public List<OutlineBean> onLoadProfileList() {
        return loadProfileList();
      }

      @Override
      public int onLoadCount() {
        List<OutlineBean> list = loadProfileList();
        if (list == null) 
          return 0;
        else
          return list.size();
      }

      @Override
      public OutlineBean onLoadOutlineBeanOfIntroduction(int section_index) {
        if (listener != null) {
          listener.onLoadComplete();
        }
        return loadOutlineBeanOfIntroduction(section_index);
      }

      @Override
      public void onClickMiddleByVideoBar(OutlineBean bean) {
        clickIntroduction(bean);
      }

      @Override
      public void onClickAreaByVideoBar(OutlineBean bean) {
        clickIntroduction(bean);
      }

      @Override
      public void scrollToPosition(int position) {
        rv.scrollToPosition(position);
      }

      @Override
      public void onClickIntroduction(OutlineBean bean) {
        clickIntroduction(bean);
      }

      @Override
      public void onClickSecondByVideoBar(OutlineBean bean) {
      }

      @Override
      public void onClickFourthByVideoBar(OutlineBean bean) {
      }
    });


    // The restore check allows one row more than the introduction list holds. For example, with 5
    // introductions any saved position from 0 to 5 is restored, and 6 is skipped.
    int list_count = 0;
    if (introduction_list != null)
      list_count = introduction_list.size();

    if ((first_visible_rv_item >= 0) && (first_visible_rv_item < (++list_count))) {
      rv.scrollToPosition(first_visible_rv_item);
    }
  }

  private void updateUpDownView() {
    // 更新返回按钮
    up_down_view.parent_activity = parent_activity;
    up_down_view.updateUI();
    up_down_view.setOnMyListener(new UpDownView.onMyListener() {

      @Override
      public void onClickUpward() {
        clickUpward();
      }

      @Override
      public void onClickMoveToTop() {
        clickMoveToTop();
      }

      @Override
      public void onClickDownward() {
        clickDownward();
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

  public void goTop() {
    SPViewUtil.scrollToTop(rv);
  }

  /**
   * Scrolls to position size + 1, which is one row beyond the introduction entries; with 8
   * introductions it scrolls to position 8 + 1 = 9.
   */
  public void clickMoveToBottom() {
    if (introduction_list == null)
      return;

    // 先跳转到最后一个分类目录
    int position = introduction_list.size() + 1;
    SPViewUtil.scrollToBottom(rv, position);
  }

  /**
   * 选取两个单词
   */
  private List<OutlineBean> allocateTwoIdiomUnit() {
    // Returns the cached pair if there is one, so repeated binds keep showing the same two units.
    if (idiom_two_list != null)
      return idiom_two_list;

    idiom_two_list = new ArrayList();
    //取回所有类别的单词
    idiom_all_list = OralEntity.loadUnitList("chinese-english");
    if (idiom_all_list == null)
      return null;

    if (idiom_entity == null)
      idiom_entity = new IdiomEntity();

    int position = 0;
    // Draws two distinct ids. Example: with 10 ids, the first pick removes one, and the second
    // pick is from the 9 that are left.
    for (int k = 0; k < 2; k++) {
      int size = idiom_all_list.size();
      position = new Random().nextInt(size);

      String unit_id = idiom_all_list.get(position);
      String caption = idiom_entity.captionOfUnit("chinese-english", unit_id);
      OutlineBean bean = new OutlineBean();
      bean.setCaption(caption);
      bean.setId(unit_id);

      //移除存在的id
      idiom_all_list.remove(position);
      idiom_two_list.add(bean);
    }

    // Saves the new pair so the next initUI shows the same units.
    saveTwoThemeIntoSetting();

    return idiom_two_list;
  }

  private String imageOfIdiomUnit(String unit_id) {
    if (idiom_entity == null)
      idiom_entity = new IdiomEntity();
    //返回某个unit_id的图片
    return idiom_entity.imageOfUnit("chinese-english", unit_id);
  }

  /**
   * Clearing idiom_two_list makes the refresh below reach allocateTwoIdiomUnit through
   * loadIdiomUnitGroup, which draws and saves a new pair.
   */
  private void changeAnotherGroup() {
    if (idiom_all_list != null)
      if (idiom_all_list.size() == 0)
        idiom_all_list = null;

    idiom_two_list = null;
    rvAdapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View view) {
  }

  /**
   * The bean id is a key that is first mapped to an oral unit id; the unit is then opened with
   * profile_switch true.
   */
  public void clickIntroduction(OutlineBean bean) {
    String current_oral_unit_id = OralEntity.unitIDFromKeyToUnit("chinese-english", bean.getId());

    openIdiomUnit(current_oral_unit_id, true);
  }

  private void openIdiomUnit(String current_oral_unit_id, boolean profile_switch) {
    // Null ids and ids shorter than 6 characters only show a toast, and nothing is saved or
    // opened.
    if (current_oral_unit_id == null || current_oral_unit_id.length() < 6) {
      ToastUtil.show("未打开成功");
      return;
    }

    // 保存最近一次打开的oral单元
    SettingEntity.saveSettingItem("chinese-english", "oral", "last-oral-unit", current_oral_unit_id);

    // 保存目录号
    String oral_category_id = SPLanguageUtil.categoryIDOfOralUnit(current_oral_unit_id);
    SettingEntity.saveSettingItem("chinese-english", "oral", "last-oral-category-id", oral_category_id);

    SPViewUtil.openOralUnitActivity(parent_activity, current_oral_unit_id, oral_category_id, null, profile_switch);
  }

  private void openOralNavigationActivity() {
    Intent intent = new Intent(MyApplication.getContext(), OralCategoryActivity.class);
    parent_activity.startActivity(intent);
  }


  /**
   * 选择类别之后，然后跳转指排列界面
   */
  public void clickCategoryItem(OutlineBean outline) {
    Intent intent = new Intent(MyApplication.getContext(), OralIndexActivity.class);
    intent.putExtra(OralIndexActivity.Param_Idiom_Category_ID, outline.id);
    intent.putExtra(OralIndexActivity.Param_Oral_Category_Caption, outline.caption);
    parent_activity.startActivity(intent);
  }

  /**
   * The search element is split into a keyword and an optional display text; when there are
   * exactly two parts the second is shown, otherwise the keyword is.
   */
  public void clickCategoryImage(OutlineBean category_enture) {
    String srcSearchElement = category_enture.getSearch();
    String[] array = SPLanguageUtil.analyzeSearchElementInImage(srcSearchElement);
    String keyword = array[0];

    String show_text;
    if (array.length == 2)
      show_text = array[1];
    else
      show_text = keyword;

    List<ParagraphBean> paragraph_list = ImageEntity.LoadData(keyword);
    // When no image paragraphs are found for the keyword, a web search for the display text opens
    // instead of the image list.
    if ((paragraph_list == null) || (paragraph_list.size() == 0)) {
      // Open web
      Intent web_intent = new Intent(MyApplication.getContext(), SPWebThreeActivity.class);
      web_intent.putExtra(SPWebThreeActivity.Param_Search_Text, show_text);
      parent_activity.startActivity(web_intent);

      return;
    }


    Intent intent = new Intent(MyApplication.getContext(), ImageListActivity.class);
    // The list is passed as an extra, so it is cast to Serializable.
    intent.putExtra(ImageListActivity.Param_Paragraph_List, (Serializable) paragraph_list);
    intent.putExtra(ImageListActivity.Param_Search_Keys, show_text);
    parent_activity.startActivity(intent);
  }

  private void loadTwoThemeFromSetting() {
    String unit_id_1 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_ID_1);
    String caption_1 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_Caption_1);
    // Without a saved id, built-in default ids and captions are used; any non-empty saved id,
    // including "void", is used as it is.
    if ((unit_id_1 == null) || (unit_id_1.length() == 0)) {
      unit_id_1 = "10AA0201";
      caption_1 = "同桌、室友、同学、 ... 、师兄、师兄";
    }
    unit_bean_1 = new OutlineBean();
    unit_bean_1.setCaption(caption_1);
    unit_bean_1.setId(unit_id_1);

    String unit_id_2 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_ID_2);
    String caption_2 = SettingEntity.loadSettingItem("chinese-english", "ui", Setting_Unit_Caption_2);
    if ((unit_id_2 == null) || (unit_id_2.length() == 0)) {
      unit_id_2 = "11AA0505";
      caption_2 = "出差了、 ... 、正在出差";
    }
    unit_bean_2 = new OutlineBean();
    unit_bean_2.setCaption(caption_2);
    unit_bean_2.setId(unit_id_2);
  }

  /**
   * 将用于展示的两个单词保存下来
   */
  private void saveTwoThemeIntoSetting() {
    String unit = Unit_Void;
    String unit2 = Unit_Void;
    String caption_1 = "";
    String caption_2 = "";
    // The list is checked by size, so a pair with fewer than two entries saves "void" ids with
    // empty captions for the missing slots.
    if ((idiom_two_list != null) && (idiom_two_list.size() > 0)) {
      unit = idiom_two_list.get(0).getId();
      caption_1 = idiom_two_list.get(0).getCaption();
    }
    if ((idiom_two_list != null) && (idiom_two_list.size() > 1)) {
      unit2 = idiom_two_list.get(1).getId();
      caption_2 = idiom_two_list.get(1).getCaption();
    }

    if (unit != null) {
      SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_ID_1, unit);
      SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_Caption_1, caption_1);
    }

    if (unit2 != null) {
      SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_ID_2, unit2);
      SettingEntity.saveSettingItem("chinese-english", "ui", Setting_Unit_Caption_2, caption_2);
    }
  }

  public void stopWebView() {
    if (rvAdapter != null)
      rvAdapter.stopWebView();
  }

  public void onResume() {
  }

  /**
   * Drops the cached introductions so they are loaded again on the next update; the web view is
   * stopped only when the setting asks for it.
   */
  public void onPause() {
    introduction_list = null;

    if (SettingEntity.isNeedStopWebViewWhenPause())
      stopWebView();
  }

  public void onDestroy() {
    // Keeps the first visible row in a static field so a later instance can scroll back to it.
    first_visible_rv_item = SPViewUtil.firstVisibleItem(rv);
    stopWebView();
  }


  public void setOnMyListener(onMyListener listener) {
    this.listener = listener;
  }

  public interface onMyListener {
    void onLoadComplete();
  }

}
