/*
 * Hosts a home screen in a RelativeLayout that builds its layout on first use, loads a material
 * profile list on a background thread and then builds or refreshes a RecyclerView adapter on the
 * UI thread. Control runs updateUI → initUI (once) → updateData, whose worker thread fills
 * profile_list_webmask and computes seq_selected_webmask before posting startUpdateUI, which
 * creates the adapter on its first run and only notifies it afterwards. The adapter's callbacks
 * read the cached list and index and start other screens through parent_activity. The static
 * helpers work out a resume index from a stored last-view date and a stored last index, and can
 * clear that index. onPause and onResume pass lifecycle events to the adapter, and the static
 * is_change flag makes onResume recompute the index.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.book.BookChapterActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is inflated in the constructors; the host calls updateUI or initUI to build the
 * children.
 */
public class MiddleHomeViewWithHHH extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_title;
    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    /**
     * Must be assigned before updateUI. The worker thread posts back through it, and every click
     * callback starts activities with it.
     */
    public Activity parent_activity;
    private TextView tv_title;
    private MiddleHomeAdapterWithHHH rvAdapter;
    private static boolean is_first = true;
    private ProgressBar pb_loading;
    /**
     * Cached after the first load. loadProfileListByOralSentence fetches it only while this field
     * is null.
     */
    private List<OutlineBean> profile_list_webmask;
    private List<String> switch_stat_list;

    public MiddleHomeViewWithHHH(Context context) {
        super(context);
    }

    public MiddleHomeViewWithHHH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiddleHomeViewWithHHH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs initUI only while rv is unset, then starts a reload. Any exception is logged, so a
     * failed call leaves the view as it was.
     */
    public void updateUI() {
        try {
            if (rv==null) {
                initUI();
            }
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        // A non-null rv marks the layout as inflated. Without this guard a second call would
        // inflate middle_home_view into this view again.
        if (rv!=null) {
            return;
        }
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.middle_home_view, this);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView)findViewById(R.id.tv_title);
        rl_title.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(
                R.color.colorAccent,
                R.color.colorOrange,
                R.color.colorPrimary,
                R.color.colorEBB450);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        pb_loading = (ProgressBar)findViewById(R.id.pb_loading);
    }

    /**
     * A pull-to-refresh only rebinds the adapter to data it already has; nothing is reloaded from
     * storage.
     */
    private void refreshData() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
        // Clears the spinner at once. Otherwise the SwipeRefreshLayout would keep spinning after
        // the pull.
        srl.setRefreshing(false);
    }

    /**
     * Defaults used by the loaders and click handlers until a caller overwrites them.
     */
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "";
    public String categoryID_selected = "";

    private void updateData() {
        // Made visible here and hidden again in startUpdateUI once the adapter has been updated.
        pb_loading.setVisibility(View.VISIBLE);
        // Keeps the profile load off the UI thread. Widget updates are posted back through
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    loadProfileListByOralSentence();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                // Posted even when loading threw, so the progress bar is still hidden and the
                // adapter rebinds whatever is cached.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startUpdateUI();
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    private List<OutlineBean> profile_list_hhh;

    /**
     * Recomputes seq_selected_webmask on every call, even when the list is cached, because the
     * stored last-view values can change between calls.
     */
    public List<OutlineBean> loadProfileListByOralSentence() {
        if (profile_list_webmask ==null) {
            profile_list_webmask = MaterialEntity.loadMaterialProfileList(subject_selected, "oralsentence", "all");
        }
        seq_selected_webmask = analyzeSeqByPrior(profile_list_webmask, subject_selected, "oralsentence", "all");
        return profile_list_webmask;
    }

    public List<OutlineBean> loadProfileListByHHH() {
        if (profile_list_hhh ==null) {
            profile_list_hhh = MaterialEntity.loadMaterialProfileList(subject_selected, "hhh", "all");
        }
        return profile_list_hhh;
    }

    /**
     * Turns each outline that has a non-empty web URL into a "web-mask" ParagraphBean with an
     * empty stat. Null entries and entries with empty URLs are dropped. For example, three
     * outlines where one is null and one has an empty URL give a one-element list. A null input
     * gives null, while an empty input gives an empty list.
     */
    public static List<ParagraphBean> analyzeParagrapphListByProfileList(List<OutlineBean> profile_list) {
        if (profile_list==null) return null;
        List<ParagraphBean> paragraph_list = new ArrayList<>();
        for (int i=0; i<profile_list.size(); i++) {
            OutlineBean ob = profile_list.get(i);
            if (ob == null) continue;
            String url = SPStringUtil.checkNull(ob.getWeburl());
            String sectionkey = SPStringUtil.checkNull(ob.getSectionkey());
            String objectId = SPStringUtil.checkNull(ob.getObjectid());
            if (SPStringUtil.isEmpty(url)) {
                continue;
            }
            ParagraphBean ps = new ParagraphBean();
            ps.setType("web-mask");
            ps.setWeburl(url);
            ps.setObjectid(objectId);
            ps.setSectionid(sectionkey);
            ps.setStat("");
            ps.setCaption(SPStringUtil.checkNull(MaterialEntity.analyzeMaterialCaption(SPStringUtil.checkNull(ob.getId()))));
            ps.setDesc(SPStringUtil.checkNull(ob.getDesc()));
            ps.setWeburl(url);
            paragraph_list.add(ps);
        }
        return paragraph_list;
    }

    /**
     * Replaces profile_list_hhh with a new list that keeps only entries with non-empty teaching
     * text. A null or empty list is left untouched.
     */
    public void filterProfileList() {
        if (profile_list_hhh ==null || profile_list_hhh.size()==0) return;
        List<OutlineBean> ll = new ArrayList<>();
        for (int i = 0; i< profile_list_hhh.size(); i++) {
            OutlineBean ob = profile_list_hhh.get(i);
            if (ob==null || SPStringUtil.isEmpty(SPStringUtil.checkNull(ob.getTeaching()))) continue;
            ll.add(ob);
        }
        profile_list_hhh = ll;
    }

    /**
     * Fills switch_stat_list with one "material" entry per hhh profile. A null profile list leaves
     * the field unchanged. An empty list, or one larger than 100000 entries, leaves it as a fresh
     * empty list.
     */
    public void analyzeSwitchStatList() {
        if (profile_list_hhh==null) return;
        switch_stat_list = new ArrayList<>();
        if (profile_list_hhh.size()==0) return;
        int count = profile_list_hhh.size();
        if (count > 100000) return;
        for (int i=0; i<count; i++) {
            String stat = "material";
            switch_stat_list.add(stat);
        }
    }

    /**
     * 界面更新
     */
    public void startUpdateUI() {
        updateAdapter();
        pb_loading.setVisibility(View.GONE);
    }

    /**
     * Returns the index to start from: -1 for a null or empty list or a null first entry,
     * otherwise 0 unless a resume index applies. The first entry's id is split on "=" to get a
     * date string, which is compared with the stored last-view date. If there is no stored date,
     * the result is 0.
     */
    public static int analyzeSeqByPrior(List<OutlineBean> ll, String subject, String moduleName, String categoryID) {
        if (ll == null || ll.size()==0) return -1;
        int seq_prior = 0;
        OutlineBean ob_first = ll.get(0);
        if (ob_first == null) {
            return -1;
        }
        String date = SPStringUtil.checkNull(ob_first.getId());
        date = SPStringUtil.analyzeSecondStringPartWithNull(date, "=");
        date = SPStringUtil.analyzeFirstStringPart(date, "=");
        date = SPStringUtil.checkNull(date);
        String key_date = SettingEntity.settingKeyOfLastMaterialViewDate(subject, moduleName, categoryID);
        String last_date = SettingEntity.loadSettingItem(key_date);
        if (!SPStringUtil.isEmpty(last_date)) {
            // When the dates match or MyUtil.isBeforeDate(date, last_date) holds, the stored index
            // (the text before "#@") is read. The next index is returned when
            // MyUtil.isValidListAndSeqByOutline accepts it and it is not the last one. For
            // example, with 5 items a stored "2" gives 3, while a stored "4" gives 0.
            if (date.equals(last_date) || MyUtil.isBeforeDate(date, last_date)) { // 同一天或之前则更新索引
                String key = SettingEntity.settingKeyOfLastMaterial(subject, moduleName, categoryID);
                String item_prior = SettingEntity.loadSettingItem(key);
                item_prior = SPStringUtil.checkNull(item_prior);
                item_prior = SPStringUtil.analyzeFirstStringPart(item_prior, "#@");
                int seq = SPStringUtil.toInteger(item_prior);
                if (MyUtil.isValidListAndSeqByOutline(ll, seq) && seq != ll.size()-1) {
                    seq_prior = seq + 1;
                }
            } else { // 否则删除索引
                // In any other case the stored index is overwritten with "". This static helper
                // therefore writes settings as a side effect, and so do analyzeOrder, onResume and
                // openModuleWebVideo, which call it.
                String key = SettingEntity.settingKeyOfLastMaterial(subject, moduleName, categoryID);
                SettingEntity.saveSettingItem(key, "");
            }
        }
        return seq_prior;
    }

    /**
     * Rotates the list so that it starts at the resume index and wraps around, skipping null
     * entries. For example, with 4 items and index 2 the result is items 2, 3, 0, 1. A null or
     * empty list gives null. The original list is returned when the first entry is null or the
     * index is rejected.
     */
    public static List<OutlineBean> analyzeOrder(List<OutlineBean> ll, String subject, String moduleName, String categoryID) {
        if (ll == null || ll.size()==0) return null;
        OutlineBean ob = ll.get(0);
        if (ob == null) {
            return ll;
        }
        int seq = analyzeSeqByPrior(ll, subject, moduleName, categoryID);
        if (!MyUtil.isValidListAndSeqByOutline(ll, seq)) return ll;
        List<OutlineBean> ll_final = new ArrayList<>();
        // Runs exactly size times, so each index is visited once. Null entries use up an
        // iteration, so the result can be shorter than the input.
        for (int i=0; i<ll.size(); i++) {
            if (seq>=ll.size()) {
                seq = 0;
            }
            OutlineBean ob_tmp = ll.get(seq);
            if (ob_tmp==null) {
                seq++;
                continue;
            }
            ll_final.add(ob_tmp);
            seq++;
        }
        return ll_final;
    }

    private onMyListener listener;

    /**
     * 更新rv布局
     */
    private void updateAdapter() {
        // Only the first call creates the adapter and its listener. Later calls just rebind the
        // existing one.
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            scrollToDefaultPosition();
            return;
        }
        rvAdapter = new MiddleHomeAdapterWithHHH();
        rvAdapter.paramInit(parent_activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new MiddleHomeAdapterWithHHH.onAdapterListener() {
            @Override
            public void onClickImage1() {
                SPViewUtil.openMaterialHomeActivityByMulti(parent_activity, "chinese-english", "expand");
            }

            @Override
            public void onClickImage2() {
                SPViewUtil.openMaterialHomeActivityByOne(parent_activity, subject_selected, "middlepage");
            }

            @Override
            public void onClickImage3() {
                SPViewUtil.openMaterialHomeActivityByOne(parent_activity, subject_selected, "kid");
            }

            @Override
            public void onClickIndex() {
                Intent intent = new Intent(MyApplication.getContext(), BookChapterActivity.class);
                parent_activity.startActivity(intent);
            }

            @Override
            public void onClickHeadImage() {
                Intent intent = new Intent(MyApplication.getContext(), BookChapterActivity.class);
                parent_activity.startActivity(intent);
            }

            @Override
            public OutlineBean onLoadFirstOutlineBeanByTalking() {
                // The index can be -1 when the list is null or empty, so it is checked before get.
                if (MyUtil.isValidListAndSeqByOutline(profile_list_webmask, seq_selected_webmask)) {
                    return profile_list_webmask.get(seq_selected_webmask);
                }
                return null;
            }

            @Override
            public void onClickOralSentence() {
                clickOralSentence();
            }

            @Override
            public void onClickOralHot() {
                clickOralHot();
            }

            @Override
            public void onClickOralDiff() {
                clickOralDiff();
            }

            @Override
            public void onClickOralClip() {
                clickOralClip();
            }

            @Override
            public void onClickOralTest() {
                clickOralTest();
            }

            @Override
            public void onClickItem(int seq) {

            }

            @Override
            public int onLoadCount() {
                return 0;
            }

            @Override
            public OutlineBean onLoadOutlineBean(int seq) {
                return null;
            }

            @Override
            public String onLoadHeadImage() {
                // Tries the stored head-image URL for the current image_seq. When none exists, it
                // advances image_seq so that the next call tries another slot, and returns the
                // default image's resource id as a string.
                String url = SettingEntity.loadMiddleHeadImageURL("chinese-english", image_seq);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
                // 没有网络图片时切换序号并使用默认图片
                image_seq = SPViewUtil.nextImageSeq(image_seq);
                return R.mipmap.image_default + "";
            }

            @Override
            public String onLoadHeadCaption() {
                return "";
            }

            @Override
            public boolean onIsTeachingVideo(int seq) {
                return false;
            }

            @Override
            public void onClickSwitch(int seq) {

            }

            @Override
            public boolean onIsShowComment() {
                return is_show_comment;
            }

            @Override
            public void onClickFirstByVideoBar(int seq) {

            }

            @Override
            public void onClickSecondByVideoBar(int seq) {

            }

            @Override
            public void onClickMiddleByVideoBar(int seq) {

            }

            @Override
            public void onClickFourthByVideoBar(int seq) {

            }

            @Override
            public void onClickAreaByVideoBar(int seq) {

            }


        });
        scrollToDefaultPosition();
    }

    public void scrollToDefaultPosition() {
    }

    public void goTop() {
        if (rv !=null) {
            rv.scrollToPosition(0);
        }
    }

    /**
     * Looks up the full unit for the entry at seq. If the unit has an outline, that outline is
     * returned with its id overwritten by the profile entry's id, so callers can match it back.
     * Otherwise the profile entry itself is returned. A null list, a null entry or an out-of-range
     * seq gives null.
     */
    public static OutlineBean loadOutlineBean(String subject, String moduleName, String categoryID, List<OutlineBean> ll, int seq) {
        if (ll==null) return null;
        if (seq<0 || seq> ll.size()-1) return null;
        OutlineBean ob = ll.get(seq);
        if (ob==null) return null;
        CommonUnitBean unitBean = MaterialEntity.loadMaterialUnit(subject, moduleName, categoryID, SPStringUtil.checkNull(ob.getId()));
        if (unitBean != null) {
            OutlineBean ob_loaded = unitBean.getOutline();
            if (ob_loaded!=null) {
                ob_loaded.setId(ob.getId());
                return ob_loaded;
            }
        }
        return ob;
    }

    /**
     * Unlike loadOutlineBean, bad input or a unit without an outline gives an empty OutlineBean.
     * The method returns null only when the unit lookup itself returns null.
     */
    public static OutlineBean loadOutlineBeanWithoutReadFile(String subject, String moduleName, String categoryID, List<OutlineBean> ll, int seq) {
        if (ll==null) return new OutlineBean();
        if (seq<0 || seq> ll.size()-1) return new OutlineBean();
        OutlineBean ob = ll.get(seq);
        if (ob==null) return new OutlineBean();
        CommonUnitBean unitBean =
                MaterialEntity.loadMaterialUnitWithoutReadFile(subject, moduleName, categoryID, SPStringUtil.checkNull(ob.getId()));
        if (unitBean != null) {
            OutlineBean ob_loaded = unitBean.getOutline();
            if (ob_loaded!=null) {
                ob_loaded.setId(ob.getId());
                return ob_loaded;
            } else {
                return new OutlineBean();
            }
        }
        return null;
    }

    public void clickOralSentence() {
        openOralVideoActivity(parent_activity, subject_selected, "oralsentence", "all");
    }

    public void clickOralHot() {
        openOralVideoActivity(parent_activity, subject_selected, "oralhot", "all");
    }

    public void clickOralClip() {
        openOralVideoActivity(parent_activity, subject_selected, "oralclip", "all");
    }

    public void clickOralDiff() {
        openOralVideoActivity(parent_activity, subject_selected, "oraldiff", "all");
    }

    public void clickOralTest() {
        SPViewUtil.openOralTestCardActivity(parent_activity, false, "");
    }

    /**
     * At an offset of 8 or more, the title bar is shown at 0.3 alpha with its text cleared. Below
     * 8 it is hidden, so 8 shows it and 7 hides it. The tv_title check skips all of this before
     * initUI has run.
     */
    public void updateTitleWithBackTop(int verticalOffset) {
        if (verticalOffset >= 8) {
            if (tv_title != null) {
                tv_title.setText("");
                rl_title.setAlpha(0.3f);
                rl_title.setVisibility(VISIBLE);
            }
        } else {
            if (tv_title != null) {
                rl_title.setVisibility(GONE);
            }
        }
    }

    public void clickBackTop() {
        if (rv !=null) {
            rv.scrollToPosition(0);
        }
    }

    /**
     * Static, so the value is shared by every instance of this view.
     */
    private static boolean is_show_comment;
    /**
     * Cleared in onPause and again in onResume. Only a set made between those two calls makes
     * onResume recompute the index.
     */
    public static boolean is_change;

    public void onPause() {
        if (rvAdapter !=null) {
            rvAdapter.onPause();
        }
        // Moves to the next head-image slot on each pause, so the image differs when the screen
        // returns. image_seq is static and shared.
        image_seq = SPViewUtil.nextImageSeq(image_seq);
        is_change = false;
    }

    public void onResume() {
        if (rvAdapter !=null) {
            rvAdapter.onResume();
        }
        if (is_change) {
            // Recomputes the start index from the stored last-view values and tells the adapter to
            // reload its web view before rebinding.
            seq_selected_webmask = analyzeSeqByPrior(profile_list_webmask, subject_selected, "oralsentence", "all");
            if (rvAdapter !=null) {
                rvAdapter.is_need_update_webview = true;
                rvAdapter.notifyDataSetChanged();
            }
        }
        is_change = false;
    }


    public void onDestroy() {
        if (rvAdapter !=null) {
            rvAdapter.onDestroy();
        }
    }

    /**
     * Loads the profile list directly, without the instance cache. It shows a toast and returns
     * when the list is null or empty. Otherwise it opens the video screen at the index from
     * analyzeSeqByPrior, which can also clear the stored index.
     */
    public static void openModuleWebVideo(Activity activity, String subject, String moduleName, String categoryID) {
        List<OutlineBean> list = MaterialEntity.loadMaterialProfileList(subject, moduleName, "all");
        if (list==null || list.size()==0) {
            ToastUtil.show("未打开成功");
            return;
        }
        SPViewUtil.openWebVideoActivityWithTxt(activity, list, analyzeSeqByPrior(list, subject, moduleName, "all"), subject, moduleName, "all");
    }

    private int seq_beginning;
    public int seq_selected_hhh;
    public int seq_selected_webmask;
    /**
     * Static and starting at 1; advanced by onPause and by onLoadHeadImage when no URL is stored.
     */
    private static int image_seq = 1;

    /**
     * Only the title bar is wired to this listener, and a click on it scrolls the list back to the
     * top. Exceptions are logged as text.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rl_title: {
                    clickBackTop();
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public static void openOralVideoActivity(Activity activity, String subject, String moduleName, String categoryID) {
    }

    // 自定义回调接口
    public interface onMyListener {
        void onClickShowMaterialUnitSnapshotView(String subject, String moduleName, String categoryID, String objectId, boolean is_switch_need);
        void onShowBookChapterSnapshotView(String objectId);
        void onShowOralCategorySnapshotView(String objectId);
    }
}
