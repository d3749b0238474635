/*
 * Shows a RecyclerView of material outlines through a MaterialHomeBaseAdapterByOne and opens the
 * material screens when they are tapped. On first use updateUI inflates the list. It loads
 * profile_list through MaterialEntity only if no list was set, reorders it, preloads the "hhh"
 * list, and then sets up the adapter. The adapter hands back item positions as strings, which are
 * parsed into indexes of profile_list. The public static is_change_done flag is cleared on pause;
 * if any code sets it before the next resume, the adapter redraws.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeBaseAdapterByOne;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceHomeLearnViewOld extends RelativeLayout implements View.OnClickListener {

    private RecyclerView rv;
    private com.zalrezo.langpool.ui.common.material.base.MaterialHomeBaseAdapterByOne rvAdapter;

    // params-source
    public List<OutlineBean> profile_list;
    /**
     * Loaded once on first use and then reused by clickItemByHHH.
     */
    private List<OutlineBean> profile_list_hhh;
    public List<String> layout_list;
    /**
     * The subject, module and category below are the keys for MaterialEntity loading and ordering,
     * and the first two are also copied into the adapter.
     */
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "voicesentence";
    public String categoryID_selected = "all";
    public boolean is_show_uimode = false;

    // from parent
    public Activity parent_activity;
    public String source_type = "";

    /**
     * These static fields are shared by every instance of this view.
     */
    private static int image_seq = 1;
    private static int first_visible_rv_item = -1;
    public static boolean is_change_done = false;


    public VoiceHomeLearnViewOld(Context context) {
        super(context);
    }

    public VoiceHomeLearnViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceHomeLearnViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Errors while loading or binding are logged and not rethrown.
     */
    public void updateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateData();
            updateAdapter(true);
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    /**
     * An empty category is reset to "all" before the first load. analyzeOrder runs on every call,
     * including on a list set by the caller.
     */
    public void updateData() {

        if (profile_list == null) {
            if (SPStringUtil.isEmpty(categoryID_selected)) {
                categoryID_selected = "all";
            }
            profile_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID_selected);
        }
        profile_list = MaterialEntity.analyzeOrder(profile_list, subject_selected, moduleName_selected, categoryID_selected);

        loadProfileListByHHH();
    }

    public List<OutlineBean> loadProfileListByHHH() {
        if (profile_list_hhh == null) {
            profile_list_hhh = MaterialEntity.loadMaterialProfileList(subject_selected, "hhh", "all");
        }
        return profile_list_hhh;
    }

    /**
     * Groups list indexes in pairs joined by "||". For 5 items it gives "0||1", "2||3", "4". A
     * null entry is skipped before a pair starts, so [null, a, b] gives "1||2". It returns null
     * for a null or empty list.
     */
    public static List<String> analyzeLayoutList(List<OutlineBean> profile_list) {
        if (profile_list == null || profile_list.size() == 0) {
            return null;
        }
        List<String> layout_list = new ArrayList<String>();
        int pos = 0;
        for (int i = 0; i < profile_list.size(); i++) {
            if (pos >= profile_list.size()) break;

            OutlineBean outline = profile_list.get(pos);
            if (outline == null) {
                pos++;
                continue;
            }

            String layout_value = "";
            layout_value += pos;

            pos++;
            if (pos >= profile_list.size()) {
                layout_list.add(layout_value);
                break;
            }
            layout_value += "||";
            layout_value += pos;

            pos++;

            layout_list.add(layout_value);
        }
        return layout_list;
    }

    /**
     * Inflates again on each call, so updateUI calls it only while rv is null.
     */
    public void initUI() {

        LayoutInflater.from(MyApplication.getContext())
                .inflate(R.layout.view_recycleview, this); // 引用父控件
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

    }

    /**
     * The adapter is kept between calls, but its settings, listener and attachment to rv are
     * applied again each time.
     */
    private void updateAdapter(boolean is_need_head1) {
        if (rvAdapter == null) {
            rvAdapter = new MaterialHomeBaseAdapterByOne();
        }
        rvAdapter.activity = parent_activity;
        rvAdapter.paramInit(null);
        rvAdapter.title_prefix = "发音听力影视材料";
        rvAdapter.is_need_entrance1 = true;
        rvAdapter.subject_selected = subject_selected;
        rvAdapter.moduleName_selected = moduleName_selected;
        rv.setAdapter(rvAdapter);

        // Callbacks with an empty item position are dropped before any lookup.
        rvAdapter.setOnAdapterListener(new MaterialHomeBaseAdapterByOne.onAdapterListener() {
            @Override
            public void onClickItem(String item_pos) {
                if (SPStringUtil.isEmpty(item_pos)) return;
                clickItem(item_pos);
            }

            @Override
            public OutlineBean onLoadOutlineOfItem(String item_pos) {
                if (SPStringUtil.isEmpty(item_pos)) return null;
                return loadOutlineOfItem(item_pos);
            }

            @Override
            public void onClickUIMode() {
                if (listener != null) {
                    listener.onClickUIMode();
                }
            }

            @Override
            public void onClickEntrance1() {
                clickExamListening();
            }

            @Override
            public void onClickHeadImage() {
                SPViewUtil.clickHeadImage(parent_activity, "chinese-english",
                        "voice", "");
            }

            @Override
            public String onLoadHeadImage() {
                return "";
            }

        });
    }

    public void scrollToDefaultPosition() {
        rv.scrollToPosition(0);
    }

    public int getFirstVisibleRVItem() {
        return SPViewUtil.firstVisibleItem(rv);
    }

    public void scrollToPostion(int position) {
        if (rv != null) {
            rv.scrollToPosition(position);
        }
    }

    /**
     * Parses the position with toInteger and returns null if it falls outside profile_list. For
     * example, "3" on a list of two returns null.
     */
    private OutlineBean loadOutlineOfItem(String item_pos) {
        if (SPStringUtil.isEmpty(item_pos)) return null;
        int outline_seq = 0;
        outline_seq = SPStringUtil.toInteger(item_pos);
        if (profile_list != null && outline_seq >= 0 && outline_seq < profile_list.size()) {
            return profile_list.get(outline_seq);
        }
        return null;
    }

    public void goTop() {
        if (rv == null) return;
        if (profile_list == null || profile_list.size() == 0) return;

        rv.scrollToPosition(0);
    }

    /**
     * With no saved exam subject, this asks for one and stops. Otherwise it loads the listening
     * list for that subject, with "研" sent as category "6", orders it and opens it at index 0. An
     * empty list shows a toast.
     */
    public void clickExamListening() {
        String subject = ExamWordNavigationView.loadExamSubjectSetting();
        if (SPStringUtil.isEmpty(subject)) {
            ExamWordNavigationView.clickSwitchExamSubject(parent_activity);
            return;
        }

        String module = "listening";
        if (subject.equals("研")) {
            subject = "6";
        }

        List<OutlineBean> outline_list = MaterialEntity.loadMaterialProfileList(subject_selected, module, subject);
        if (outline_list == null || outline_list.size() == 0) {
            ToastUtil.show("未打开成功 Error=P1");
            return;
        }
        outline_list = MaterialEntity.analyzeOrder(outline_list, subject_selected, module, subject);
        SPViewUtil.openMaterialUnitHomeActivity(parent_activity,
                subject_selected, module, subject, 0, outline_list, source_type);
    }

    /**
     * item_pos is not read; the whole profile_list opens at index 0.
     */
    public void clickItem(String item_pos) {
        SPViewUtil.openMaterialUnitHomeActivity(parent_activity,
                subject_selected, moduleName_selected, categoryID_selected, 0, profile_list, source_type);
    }

    /**
     * Opens the cached "hhh" list; if it is null or empty, a toast is shown instead.
     */
    public void clickItemByHHH() {
        List<OutlineBean> profile_list = loadProfileListByHHH();
        if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("未打开成功");
            return;
        }
        SPViewUtil.openMaterialUnitHomeActivity(parent_activity,
                "chinese-english", "hhh", "all", 0, profile_list_hhh, "");
    }

    @Override
    public void onClick(View v) {
    }

    public void onPause() {
        is_change_done = false;
    }

    /**
     * Redraws only if is_change_done was set after the last pause, and then clears the flag so the
     * next resume skips the redraw.
     */
    public void onResume() {
        if (is_change_done) {
            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }
        }
        is_change_done = false;
    }

    public void onDestroy() {
    }

    public void stopWebView() {

    }

    // --------------------------------------------
    // interface
    private onMyListener listener;

    public interface onMyListener {
        void onClickUIMode();

        String onLoadHeadImage();
    }

    public void setOnMyListener(onMyListener l) {
        this.listener = l;
    }

    /**
     * Stored by the setter below but not read anywhere in this class.
     */
    private MiddleHomeView.onMyListener snapshotlistener;

    public void setOnSnapshotListener(MiddleHomeView.onMyListener l) {
        snapshotlistener = l;
    }

    // end
    // --------------------------------------------
}
