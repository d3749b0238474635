/*
 * Hosts an app-settings screen made of a RecyclerView list and two up/down navigation widgets,
 * inflating its layout and adapter lazily on the first updateUI. Taps on list items reach
 * clickItem through the adapter. clickItem saves the favorite-people choice, toggles the
 * recommend-view flag, or passes the tap to an outer listener. The saved "nav-setting" value
 * decides which navigation widget is visible, and both widgets scroll the same list.
 * parent_activity should be assigned before the first updateUI, because that value is what the
 * adapter receives and keeps.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;

public class AppSettingView extends RelativeLayout
                            implements View.OnClickListener {
    /**
     * Handed to the adapter once, when it is created, and to both navigation widgets on every
     * updateUI.
     */
    public Activity parent_activity;

    private RecyclerView rv;
    private AppSettingAdapter rvAdapter;

    private UpDownView up_down_view_left;
    private UpDownView up_down_view_right;

    public AppSettingView(Context context) {
        super(context);
    }

    public AppSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: initUI must run before updateAdapter, because initAdapter and the scroll
     * helpers use rv. The navigation widgets must exist before visibilityOfNavSettingView runs. rv
     * being null marks the first call, so the layout is inflated only once. Later calls only
     * refresh the list and rebind the widgets.
     */
    public void updateUI() {
        if (rv == null) {
            initUI();
        }

        updateAdapter();

        updateUpDownViewLeft();
        updateUpDownViewRight();

        ///导航交互风格
        String setting = SettingEntity.loadSettingItem("nav-setting");
        // A null or empty saved value falls through to the left layout, because TextUtils.isEmpty
        // treats null as empty.
        visibilityOfNavSettingView(setting);

    }

    public void initUI() {
        // Attaches the inflated layout to this view, so the findViewById lookups below search
        // inside it.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.rv_app_setting_view, this);
        up_down_view_left = (UpDownView)findViewById(R.id.up_down_view_left);
        up_down_view_right = (UpDownView)findViewById(R.id.up_down_view_right);
        rv = (RecyclerView) findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    ///Recycler view adapter
    public void updateAdapter() {
        // The adapter is built once; every later call only asks the list to redraw its rows.
        if (rvAdapter == null) {
            initAdapter();
        }
        rvAdapter.notifyDataSetChanged();
    }

    public void initAdapter() {
        rvAdapter = new AppSettingAdapter(parent_activity);
        rv.setAdapter(rvAdapter);
        // Item taps come back into clickItem, which applies the setting that was tapped.
        rvAdapter.setOnAdapterListener(new AppSettingAdapter.onAdapterListener() {
            @Override
            public void onClickItem(String name, String value, int index) {
                clickItem(name, value, index);
            }
        });
        rvAdapter.activity = parent_activity;
        rvAdapter.paramInit();
    }

    public void clickItem(String itemName, String itemValue, int index) {
        String key = SPStringUtil.checkNull(itemName);
        // Only four keys are acted on; any other item name is ignored.
        if (key.equals("boy")) {
            ///SI-Boy
            SettingEntity.setAppSettingByFavoritePeople("boy");
            if (listener != null) {
                // The outer listener gets empty name and value strings and only the index, and
                // only for the boy and girl items.
                listener.onClickItem("", "", index);
            }
        } else if (key.equals("girl")) {
            ///SI-Girl
            SettingEntity.setAppSettingByFavoritePeople("girl");
            if (listener != null) {
                listener.onClickItem("", "", index);
            }
        } else if (key.equals("event-action-singleclick")) {
            ///Event-Action-SingleClick
            clickAction();
        } else if (key.equals("event-finish")) {
            ///Finish
            clickFinish();
        }
    }

    public void clickAction() {
        // Flips the flag. If it reads true, "no" is saved; otherwise an empty string is saved. The
        // list is then redrawn so the row shows the new state.
        if (SettingEntity.isViewByRecommendCommon() == true) {
            SettingEntity.saveIsViewByRecommendCommon("no");
        } else {
            SettingEntity.saveIsViewByRecommendCommon("");
        }
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the left layout, redraws the rows and shows only the left widget right away, without
     * waiting for the next updateUI.
     */
    public void clickNavSetting1() {
        ///页面上左下右
        String setting = "left";
        SettingEntity.saveSettingItem("nav-setting", setting);
        rvAdapter.notifyDataSetChanged();

        ///页面导航交互风格
        visibilityOfNavSettingView(setting);
    }

    public void clickNavSetting2() {
        ///页面导航无
        String setting = "invisible";
        // "invisible" matches neither branch in visibilityOfNavSettingView, so both widgets end up
        // hidden.
        SettingEntity.saveSettingItem("nav-setting", setting);
        rvAdapter.notifyDataSetChanged();

        ///页面导航交互风格
        visibilityOfNavSettingView(setting);
    }

    public void clickNavSetting3() {
        ///页面导航左上右下
        String setting = "right";
        // Saves the right layout and shows only the right widget.
        SettingEntity.saveSettingItem("nav-setting", setting);
        rvAdapter.notifyDataSetChanged();

        ///页面导航交互风格
        visibilityOfNavSettingView(setting);
    }

    ///页面导航交互风格
    public void visibilityOfNavSettingView(String navSetting) {
        // Maps the setting to the widgets. Null, empty or "left" shows the left widget; "right"
        // shows the right widget; anything else, such as "invisible", hides both.
        if (TextUtils.isEmpty(navSetting)
                || navSetting.equals("left")) {
            ///页面上左下右
            up_down_view_left.visibilityOfView(true);
            up_down_view_right.visibilityOfView(false);
        } else if (navSetting.equals("right")) {
            ///页面导航左上右下
            up_down_view_left.visibilityOfView(false);
            up_down_view_right.visibilityOfView(true);
        } else {
            ///页面-无
            up_down_view_left.visibilityOfView(false);
            up_down_view_right.visibilityOfView(false);
        }


    }

    ///上下左右导航组件
    private void updateUpDownViewLeft() {
        // The style is set and the activity handed over before the widget's own updateUI, so it
        // draws with both already in place. The listener is replaced on every call, so only one is
        // ever attached.
        up_down_view_left.settingOfViewStyle("left");
        up_down_view_left.parent_activity = this.parent_activity;
        up_down_view_left.updateUI();
        up_down_view_left.setOnMyListener(new UpDownView.onMyListener() {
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

    private void updateUpDownViewRight() {
        // Mirrors the left widget with the "right" style. Its callbacks go to the same four scroll
        // methods, so either widget moves the same list.
        up_down_view_right.settingOfViewStyle("right");
        up_down_view_right.parent_activity = this.parent_activity;
        up_down_view_right.updateUI();
        up_down_view_right.setOnMyListener(new UpDownView.onMyListener() {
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

    /**
     * Each scroll action works on rv, so these need initUI to have run first.
     */
    public void clickUpward() {
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward() {
        SPViewUtil.scrollToDownward(rv, 2);
    }

    public void clickMoveToTop() {
        SPViewUtil.scrollToTop(rv);
    }

    public void clickMoveToBottom() {
        SPViewUtil.scrollToBottom(rv, 2);
    }

    ///监听 onMyListener
    private onMyListener listener;
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
    public interface onMyListener {
        void onClickItem(String itemName, String itemValue, int index);
    }

    @Override
    public void onClick(View view) {

    }

    public void clickFinish() {

    }

    public void onResume() {

    }

    public void onPause() {

    }
}
