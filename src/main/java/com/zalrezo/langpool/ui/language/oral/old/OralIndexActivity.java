/*
 * A screen that lists the oral units of one category, with the category key taken from the
 * launching Intent. Each updateActivityUI call looks up the views on the first pass only, re-reads
 * the Intent extras, hands the key to an OralIndexView that loads and shows the list, and sets up
 * a navigation area whose close button finishes the activity. The background image is loaded in
 * onResume and cleared in onPause to match the visible lifetime of the screen.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

public class OralIndexActivity extends BaseActivity {
  private OralIndexView idiom_index_view;
  private RelativeLayout rl_navigation_area;
  private NavigationAreaView navigation_close_view;
  private RelativeLayout rl_finish, rl_title, rl_title_icon;
  private TextView tv_title;

  public String oral_category_caption;
  public String oral_category_key;

  /**
   * Intent extra keys that launching screens use to pass the category and unit.
   */
  public static String Param_Oral_Category_Caption = "oral_category_caption";
  public static String Param_Idiom_Category_ID = "catogory_id";
  public static String Param_Idiom_Category_Key = "catogory_key";
  public static String Param_Chapter_ImageID = "imageid";
  public static String Param_Idiom_Unit_ID = "unit_id";
  private ImageView iv_image_bk;

  @Override
  public View initContentView() {
    return View.inflate(this, R.layout.oral_index_activity, null);
  }

  @Override
  public void updateActivityUI() {
    // The views are found only once; later calls reuse them and just refresh the data.
    if (idiom_index_view == null) {
      idiom_index_view = (OralIndexView) $(R.id.idiom_index_view);
      rl_navigation_area = (RelativeLayout) $(R.id.rl_navigation_area);
      navigation_close_view = (NavigationAreaView) $(R.id.navigation_close_view);

      SPViewUtil.configStatusBar(this);
    }

    updateUI();
  }

  private void updateUI() {
    // Any exception during the refresh is printed, and the activity stays open.
    try {
      updateData();

      updateIdiomIndexView();

      updateNavigationAreaView();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only the key and caption extras are read; the other extra keys declared above are not read
   * here.
   */
  public void updateData() {
    Intent intent = getIntent();
    oral_category_key = intent.getStringExtra(Param_Idiom_Category_Key);
    oral_category_caption = intent.getStringExtra(Param_Oral_Category_Caption);
  }

  private void updateTitle(String unit_caption) {
    oral_category_caption = SPStringUtil.checkNull(oral_category_caption);
    // Removes these two phrases from the caption so the title shows only the remaining text plus
    // the unit caption.
    String show_title = oral_category_caption.replace("人的", "");
    show_title = show_title.replace("事物的", "");



    tv_title.setText("微场景列表" + "（" + show_title + " " + unit_caption +"）");
  }

  private void updateIdiomIndexView() {
    idiom_index_view.parent_activity = this;
    idiom_index_view.category_key = oral_category_key;
    idiom_index_view.triggerUpdateUI();
  }

  private void updateNavigationAreaView() {
    rl_navigation_area.setVisibility(View.VISIBLE);
    navigation_close_view.parent_activity = this;
    navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {

      @Override
      public void onClickClose() {
        finish();
      }
    });
    navigation_close_view.updateUI();
  }

  private void clickTitle() {
    if (idiom_index_view == null)
      return;

    idiom_index_view.goTop();
  }

  @Override
  public void initData() {
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.rl_finish) {
      finish();
    }
  }

  @Override
  public void onPause() {
    // Clears the background and drops the reference; onResume finds the view again and reloads the
    // image.
    ImageLoaderUtil.loadImageBackground("", iv_image_bk);
    iv_image_bk = null;

    if (idiom_index_view != null)
      idiom_index_view.onPause();
    super.onPause();
  }

  public void clickDownload() {
  }


  @Override
  public void onResume() {
    super.onResume();

    if (iv_image_bk == null) {
      iv_image_bk = (ImageView) $(R.id.iv_image_bk);
    }
    ImageLoaderUtil.loadImageBackground(R.mipmap.image_sand_shell, iv_image_bk);

    if (idiom_index_view != null)
      idiom_index_view.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
