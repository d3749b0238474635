/*
 * Shows a list of material profiles under a head image. The list is loaded off the UI thread and
 * handed to a MaterialProfileView through callbacks. updateUI inflates the layout once and shows a
 * spinner. A worker thread then loads the list, and the UI thread wires the child view's callbacks
 * and tells it to redraw. The list is cached under this object's lock until onPause drops it. Two
 * static fields are shared by every instance: a first-display flag, and the head image slot, which
 * advances when a slot has no URL and on each onDestroy.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialProfileView;
import com.zalrezo.langpool.ui.ki.old.KiOldHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class MiddleHomeViewWithMaterialProfile extends RelativeLayout implements View.OnClickListener {
    private onMyListener listener;
    private TextView tv_title;
    private ProgressBar pb_loading;

    private MaterialProfileView material_profile_view;
    public Activity parent_activity;

    /**
     * Every constructor sets these three selection fields to the same defaults. They key both the
     * profile lookup and the saved settings. Because the list is cached, changing them only takes
     * effect once onPause has cleared it.
     */
    public String subject_selected;
    public String moduleName_selected;
    public String categoryID_selected;

    /**
     * Static, so all instances read and advance the same head image slot.
     */
    private static int image_seq = 1;
    /** Slot of the head image this view last looked up, used for the web link on click. */
    private int head_image_seq = image_seq;
    private List<OutlineBean> profile_list;
    /**
     * Static, so the last-material setting is cleared once per process rather than once per view.
     */
    private static boolean is_first = true;

    private int seq_beginning;

    public MiddleHomeViewWithMaterialProfile(Context context) {
        super(context);
        this.subject_selected = "chinese-english";
        this.moduleName_selected = "hhh";
        this.categoryID_selected = "all";
    }

    public MiddleHomeViewWithMaterialProfile(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.subject_selected = "chinese-english";
        this.moduleName_selected = "hhh";
        this.categoryID_selected = "all";
    }

    public MiddleHomeViewWithMaterialProfile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.subject_selected = "chinese-english";
        this.moduleName_selected = "hhh";
        this.categoryID_selected = "all";
    }

    /**
     * Exceptions are logged, not thrown, so a failed inflate leaves the view blank without
     * crashing the caller.
     */
    public void updateUI() {
        try {
            if(material_profile_view == null) {
                initUI();
            }

            pb_loading.setVisibility(VISIBLE);

            updateData();

        } catch (Exception e) {
            LogUtil.printError("InteractHomeView updateUI:: ", e);
        }
    }

    public void initUI() {
        if (material_profile_view != null) return;
        // Inflates into this layout itself, so the child views found below belong to this view.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.middle_home_view, this);

        material_profile_view = (MaterialProfileView) findViewById(R.id.material_profile_view);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    private void updateData() {
        // Starts a new thread on each call. The UI step is posted even when loading throws, so the
        // spinner still gets a chance to be hidden.
        new Thread() {
            @Override
            public void run() {
                try {
                    loadProfileList();
                } catch (Exception e) {
                    LogUtil.printError("Error MiddleHomeView updateData", e);
                }
                // parent_activity must be set before updateUI, because this call sits outside the
                // try.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startUpdateUI();
                        } catch (Exception e) {
                            LogUtil.printError("Error MiddleHomeView updateData runOnUiThread: " + e);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Shares its lock with onPause, so a clear cannot interleave with a fetch. A null result is
     * not cached, so the next call retries the lookup.
     */
    public synchronized List<OutlineBean> loadProfileList() {
        if(profile_list == null) {
            profile_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID_selected);
        }
        return profile_list;
    }

    /**
     * Touches views, so it must run on the UI thread, as updateData arranges.
     */
    public void startUpdateUI() {
        if(is_first) {
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected), "");
            is_first = false;
        }

        updateMaterialProfileView();
        pb_loading.setVisibility(GONE);
    }

    /**
     * Each refresh copies the activity and the selection into the child view. The callbacks route
     * back here, so the child uses this view's cache and member rules.
     */
    private void updateMaterialProfileView() {
        material_profile_view.parent_activity = parent_activity;
        material_profile_view.subject_selected = subject_selected;
        material_profile_view.moduleName_selected = moduleName_selected;
        material_profile_view.categoryID_selected = categoryID_selected;

        material_profile_view.setOnMyListener(new MaterialProfileView.onMyListener() {
            @Override
            public List<OutlineBean> onLoadProfileList() {
                return loadProfileList();
            }

            @Override
            public boolean onIsShowMemberIcon(int pos) {
                return isShowMemberIcon(pos);
            }

            @Override
            public boolean onClickItem(int pos) {
                return clickItem(pos);
            }

            @Override
            public String onLoadSourceType() {
                return "hhh";
            }
        });

        material_profile_view.setOnHeadAreaListListener(new MaterialProfileView.onHeadAreaListener() {
            @Override
            public String onLoadHeadCaption() {
                return "";
            }

            @Override
            public String onLoadHeadImage() {
                // The head image and the web link on click are both looked up by the same
                // slot.
                head_image_seq = image_seq;
                String image_url = SettingEntity.loadMiddleHeadImageURL("chinese-english", image_seq);

                if (TextUtils.isEmpty(image_url) == false) return image_url;

                if (image_seq != 1) {

                }

                // Example: if slot 1 has no URL, head_image_seq stays 1 and image_seq moves to
                // whatever nextImageSeq gives. The default mipmap resource id is then returned as
                // a decimal string instead of a URL.
                image_seq = SPViewUtil.nextImageSeq(image_seq);

                return R.mipmap.image_default + "";
            }

            @Override
            public void onClickHeadImage() {
                // Uses the slot of the image this view looked up, even if image_seq has moved
                // on since.
                String web_url = SettingEntity.loadMiddleHeadWebURL("chinese-english", head_image_seq);

                if(TextUtils.isEmpty(web_url)) return;
                SPViewUtil.openWebOneActivity(parent_activity, web_url, "");
            }

            @Override
            public void onClickLogoImage() {
                openSwitchHome();
            }
        });

        material_profile_view.updateUI();
    }

    private void updateTitle() {
        tv_title.setText("");
    }

    /**
     * Reloads the list if onPause cleared it. Returns true only when the item at pos exists and
     * its member field equals "yes". A missing list, a pos past the end, a null item or an empty
     * member field all give false.
     */
    private boolean isShowMemberIcon(int pos) {
        if(profile_list == null) {
            loadProfileList();
        }

        if(profile_list == null) return false;
        if(pos >= profile_list.size()) return false;

        OutlineBean item = profile_list.get(pos);
        if(item == null) return false;

        String member = item.getMember();

        if(TextUtils.isEmpty(member)) return false;
        if(member.equals("yes")) return true;

        return false;
    }

    public boolean clickItem(int pos) {
        // The position is saved before any check, so the last clicked item is recorded even when
        // the click is refused.
        SettingEntity.saveSettingItem(subject_selected, "ui", "hhh", "" + pos);

        // Free items and users with the member privilege both get true. Otherwise the no-privilege
        // hint opens and the result is false.
        if(isShowMemberIcon(pos) == false) return true;

        if(PrivilegeEntity.isHasMemberPrivilege("chinese-english")) return true;

        SPViewUtil.openHintActivity(parent_activity, "no-privilege");

        return false;
    }

    public void onPause() {
        if(material_profile_view != null) {
            material_profile_view.onPause();
        }

        // Takes the same lock as loadProfileList, so the next load fetches fresh data with the
        // current selection.
        synchronized (this) {
            profile_list = null;
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void openSwitchHome() {
        Intent intent = new Intent(MyApplication.getContext(), KiOldHomeActivity.class);
        // Uses request code 0, so the result comes back to parent_activity's onActivityResult.
        parent_activity.startActivityForResult(intent, 0);
    }

    public void onResume() {
        if(material_profile_view != null) {
            material_profile_view.onResume();
        }
    }

    public void onDestroy() {
        if(material_profile_view != null) {
            material_profile_view.onDestroy();
        }
        // Advancing the shared slot here means the next view to be created starts on the following
        // head image.
        image_seq = SPViewUtil.nextImageSeq(image_seq);
    }

    /**
     * Declares no methods. setOnMyListener only stores the instance.
     */
    public interface onMyListener {
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

}
