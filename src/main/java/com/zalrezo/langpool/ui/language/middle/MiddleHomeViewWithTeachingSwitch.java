/*
 * Shows a scrollable list of material outline entries and lets each row switch between a
 * "teaching" and a "material" display state. updateUI inflates the layout on first use, shows the
 * spinner and starts updateData. updateData loads the list on a background thread and then posts
 * startUpdateUI back through parent_activity. The adapter gets its row count, rows, images and
 * clicks through one listener, and loadProfileList caches profile_list and keeps switch_stat_list
 * the same length. parent_activity has to be assigned before updateUI, and onPause drops the
 * cached list so the next load fetches it again.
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
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitHomeActivityOld;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByLandscape;
import com.zalrezo.langpool.ui.language.clip.expand.ExpandHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiddleHomeViewWithTeachingSwitch extends RelativeLayout implements View.OnClickListener {
    /**
     * Assigned from outside. It posts UI work from the loader thread and starts every activity
     * this view opens.
     */
    public Activity parent_activity;
    private ProgressBar pb_loading;
    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    private MiddleHomeAdapter rvAdapter;
    /**
     * Cached rows. Null means the next loadProfileList fetches them again. Reads and writes are
     * guarded by this instance's lock, which loadProfileList and onPause both take.
     */
    private List<OutlineBean> profile_list;
    /**
     * Per-row state, matched to profile_list by index, holding "material" or "teaching". Rows
     * without an entry count as teaching in isTeachingVideo.
     */
    private List<String> switch_stat_list;
    private RelativeLayout rl_title;
    private TextView tv_title;
    /**
     * Static, so it is shared by every instance. Only the first startUpdateUI in the process
     * clears the saved last-material setting.
     */
    private static boolean is_first = true;
    /**
     * Static rotation counter for the header image. It advances whenever the header falls back to
     * the local image and on each onDestroy.
     */
    private static int image_seq = 1;

    public MiddleHomeViewWithTeachingSwitch(Context context) {
        super(context);
    }

    public MiddleHomeViewWithTeachingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiddleHomeViewWithTeachingSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        try {
            // A non-null rv means the layout is already inflated. Without this check initUI never
            // runs and pb_loading would still be null.
            if (rv == null) {
                initUI();
            }

            pb_loading.setVisibility(View.VISIBLE);
            updateData();
        } catch (Exception e) {
            LogUtil.printError("InteractHomeView updateUI:: " , e);
        }
    }

    public void initUI() {
        if (rv != null) {
            return;
        }

        // Passing this as the root attaches the inflated children directly to this layout. The
        // views are looked up afterwards from this view.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.middle_home_view, this);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_title.setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(MyApplication.getContext());
        rv.setLayoutManager(llm);

        srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
        // Pull-to-refresh only redraws the rows from the cached list and stops the spinner. It
        // does not reload from MaterialEntity.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    private void refreshData() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
        srl.setRefreshing(false);
    }

    /**
     * Load errors are logged and startUpdateUI still runs, so the spinner is hidden even when the
     * list could not be loaded.
     */
    private void updateData() {
        new Thread() {
            @Override
            public void run() {
                try {
                    loadProfileList();
                } catch (Exception e) {
                    LogUtil.printError("Error MiddleHomeView updateData", e);
                }

                // The post itself sits outside the try, so it needs a non-null parent_activity.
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
     * Loads the list on demand, holding the same lock that onPause uses to clear it. A null result
     * also clears switch_stat_list. When the cached list and the state list differ in length,
     * every state is rebuilt as "material". For example, 3 stored states and a reload of 5 rows
     * gives 5 "material" entries, and the earlier toggles are lost.
     */
    public synchronized List<OutlineBean> loadProfileList() {
        if (profile_list == null) {
            profile_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID_selected);
            if (switch_stat_list == null) {
                analyzeSwitchStatList();
            }
        }

        if (profile_list == null) {
            switch_stat_list = null;
        } else if (profile_list.size() != switch_stat_list.size()) {
            analyzeSwitchStatList();
        }

        return profile_list;
    }

    /**
     * Keeps only the rows whose teaching value is non-empty. switch_stat_list is not resized here.
     * The next loadProfileList sees the length change and rebuilds it.
     */
    public void filterProfileList() {
        if (profile_list == null || profile_list.size() == 0) {
            return;
        }

        List<OutlineBean> ret = new ArrayList<>();
        for (int i = 0; i < profile_list.size(); i++) {
            OutlineBean bean = profile_list.get(i);
            if (bean != null) {
                String teaching_video_url = SPStringUtil.checkNull(bean.getTeaching());
                if (!SPStringUtil.isEmpty(teaching_video_url)) {
                    ret.add(bean);
                }
            }
        }

        profile_list = ret;
    }

    /**
     * Always leaves a non-null list. It stays empty for a null or empty profile list and for more
     * than 100000 rows; otherwise it holds one "material" per row.
     */
    public void analyzeSwitchStatList() {
        switch_stat_list = new ArrayList<>();
        if (profile_list == null || profile_list.size() ==  0) {
            return;
        }

        int size = profile_list.size();
        if (size > 100000) {
            return;
        }
        for (int i = 0; i < size; i ++) {
            switch_stat_list.add("material");
        }
    }

    /**
     * Runs on the UI thread after a load. It updates the adapter first and then hides the spinner.
     */
    public void startUpdateUI() {
        if (is_first) {
            // The key is built from the current selection fields, and an empty string is stored
            // under it.
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected), "");
            is_first = false;
        }

        updateAdapter();

        pb_loading.setVisibility(View.GONE);
    }

    /**
     * The first call creates the adapter and wires its listener. Later calls only notify it and
     * re-run scrollToDefaultPosition.
     */
    private void updateAdapter() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            scrollToDefaultPosition();
            return;
        }

        rvAdapter = new MiddleHomeAdapter();
        rvAdapter.paramInit(parent_activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new MiddleHomeAdapter.onAdapterListener() {
            @Override
            public int onLoadCount() {
                List<OutlineBean> list = loadProfileList();
                if (list == null) {
                    return 0;
                }

                int size = list.size();
                return size;
            }

            @Override
            public boolean onIsShowComment() {
                return is_show_comment;
            }

            @Override
            public String onLoadHeadCaption() {
                return "";
            }

            @Override
            public String onLoadHeadImage() {
                // A configured URL for the current image_seq wins, and the sequence does not
                // advance in that case.
                String url = SettingEntity.loadMiddleHeadImageURL("chinese-english", image_seq);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }

                int num = 2;
                if (image_seq != 1) {
                    switch (image_seq) {
                        case 0:
                            num = 2;
                            break;
                        case 1:
                            num = 5;
                            break;
                        default:
                            switch (image_seq % 2) {
                                case 0:
                                    num = 2;
                                    break;
                                case 1:
                                    num = 5;
                            }
                    }
                }
                // Advancing the sequence means the next call asks for a different configured URL.
                // The fallback is the local resource id written as a decimal string.
                image_seq = SPViewUtil.nextImageSeq(image_seq);
                return R.mipmap.image_default + "";
            }

            @Override
            public void onClickHeadImage() {
                Intent it = new Intent(MyApplication.getContext(), SPWebOneActivityByLandscape.class);
                parent_activity.startActivity(it);
            }

            @Override
            public void onClickImage1() {
                Intent it = new Intent(MyApplication.getContext(), ExpandHomeActivity.class);
                parent_activity.startActivity(it);
            }

            @Override
            public void onClickImage2() {
                Intent it = new Intent(MyApplication.getContext(), ExpandHomeActivity.class);
                parent_activity.startActivity(it);
            }

            @Override
            public void onClickImage3() {
                Intent it = new Intent(MyApplication.getContext(), ExpandHomeActivity.class);
                parent_activity.startActivity(it);
            }

            @Override
            public void onClickOralTest() {

            }

            @Override
            public void onClickOralClip() {

            }

            @Override
            public void onClickOralSentence() {

            }

            @Override
            public void onClickOralDiff() {

            }

            @Override
            public void onClickOralHot() {
            }

            @Override
            public void onClickIndex() {
            }

            @Override
            public OutlineBean onLoadFirstOutlineBeanByTalking() {
                return null;
            }

            @Override
            public OutlineBean onLoadOutlineBean(int seq) {
                // Binding a row also updates the title bar, so the bar follows the row the adapter
                // requested most recently.
                updateTitleWithBackTop(seq);

                List<OutlineBean> list = loadProfileList();
                // The three selection fields fill loadOutlineBean's subject, categoryID and
                // sub_categoryID parameters, in that order.
                OutlineBean bean = loadOutlineBean(subject_selected, moduleName_selected, categoryID_selected, list, seq);
                return bean;
            }

            @Override
            public boolean onIsTeachingVideo(int seq) {
                boolean ret = isTeachingVideo(seq);
                return ret;
            }

            @Override
            public void onClickItem(String subject, String categoryID, int seq) {
                clickItem(seq);
            }

            @Override
            public void onClickSwitch(int seq) {
                // A tap on a row's switch opens the snapshot through the outer listener. It does
                // not toggle switch_stat_list.
                clickSnapshot(seq);
            }

            @Override
            public void onClickFirstByVideoBar(int seq) {
                clickFirstByVideoBar(seq);
            }

            @Override
            public void onClickSecondByVideoBar(int seq) {
                clickSecondByVideoBar(seq);
            }

            @Override
            public void onClickMiddleByVideoBar(int seq) {
                clickItem(seq);
            }

            @Override
            public void onClickFourthByVideoBar(int seq) {
                clickFourthByVideoBar(seq);
            }

            @Override
            public void onClickAreaByVideoBar(int seq) {
                clickItem(seq);
            }
        });

        scrollToDefaultPosition();
    }

    /**
     * Returns null for a null list, an out-of-range seq or a null entry. For example, seq equal to
     * the list size gives null. Ids containing "=hhh" are resolved through their unit container.
     * Other ids are merged with their base material.
     */
    public static OutlineBean loadOutlineBean(String subject, String categoryID, String sub_categoryID, List<OutlineBean> profile_list, int seq) {
        if (profile_list == null) {
            return null;
        }

        if (seq < 0 || seq > profile_list.size() - 1) {
            return null;
        }

        OutlineBean profile_bean = profile_list.get(seq);
        if (profile_bean == null) {
            return null;
        }

        String pack_id = SPStringUtil.checkNull(profile_bean.getId());
        if (pack_id.contains("=hhh")) {
            CommonUnitBean container = MaterialEntity.loadMaterialUnit(subject, categoryID, sub_categoryID, pack_id);
            if (container == null) {
                // If the unit or its outline cannot be loaded, the plain list entry is returned,
                // so callers still get a row.
                return profile_bean;
            }

            OutlineBean bean = container.getOutline();
            if (bean == null) {
                return profile_bean;
            }

            // units with connecting text get no paragraph-based comment
            List<ParagraphBean> para_list = container.getParagraphs();
            if (!SPStringUtil.isEmpty(SPStringUtil.checkNull(bean.getConnecting()))) {
                para_list = null;
            }

            String comment = analyzeComment(para_list);

            // Copies the list entry's id onto the unit outline so callers see the same id the list
            // holds.
            bean.setId(profile_bean.getId());
            bean.setComment(comment);
            return bean;
        } else {
            List<ParagraphBean> para_list = null;
            OutlineBean bean = MaterialUnitEntity.mergeOutlineWithRelatedBaseMaterial(subject, categoryID, profile_bean, null);
            return bean;
        }
    }

    public static String analyzeComment(List<ParagraphBean> list) {
        if (list == null) {
            return "";
        }

        String headline = "";
        String example_comment = "";
        for (int i = 0; i < list.size(); i ++) {
            ParagraphBean bean = list.get(i);
            if (bean == null) {
                continue;
            }

            String type = SPStringUtil.checkNull(bean.getType());
            if (type.equals("headline")) {
                headline = SPStringUtil.checkNull(bean.getText());
                if (headline.contains("@@example")) {
                    continue;
                } else {
                    break;
                }
            }

            if (type.equals("example")) {
                String text = bean.getText();
                if (SPStringUtil.isEmpty(example_comment) || text.contains("@@***")) {
                    example_comment = text;
                } else {
                    continue;
                }
            }
        }

        example_comment = example_comment.replace("#@", " ");
        example_comment = example_comment.replace("@@***", "");
        example_comment = example_comment.replace("@@", "");

        if (headline.contains("@@example")) {
            headline = headline + example_comment;
        }

        String comment = headline;
        comment = comment.replace("example", "例如，");
        return comment;
    }

    /**
     * A null state list or a seq past its end counts as teaching. Otherwise only "teaching" or an
     * empty entry gives true, and "material" or any other value gives false.
     */
    public boolean isTeachingVideo(int seq) {
        if (switch_stat_list != null && switch_stat_list.size() > seq) {
            String stat = switch_stat_list.get(seq);
            if (SPStringUtil.isEmpty(stat)) {
                return true;
            } else if (stat.equals("teaching")) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Flips a single row. "material" becomes "teaching", an empty entry becomes "teaching", and
     * any other value becomes "material". rvAdapter must already exist, because
     * notifyDataSetChanged is called on it.
     */
    public void clickSwitch(int seq) {
        if (switch_stat_list == null || switch_stat_list.size() <= seq) {
            return;
        }

        String stat = switch_stat_list.get(seq);
        String switch_stat = "teaching";
        if (SPStringUtil.isEmpty(stat)) {
            switch_stat = "teaching";
        } else {
            if (stat.equals("material")) {
                switch_stat = "teaching";
            } else {
                switch_stat = "material";
            }
        }
        switch_stat_list.set(seq, switch_stat);
        rvAdapter.notifyDataSetChanged();
    }

    public String materialID_selected;
    public int seq_selected = 0;
    /**
     * The parameter shadows the field of the same name and is copied into it at the end. Module
     * and category are fixed strings here. The teaching flag comes from the adapter's static
     * setting, not from this row's state.
     */
    public void clickSnapshot(int seq_selected) {
        List<OutlineBean> list = loadProfileList();
        if (list == null || seq_selected < 0 || seq_selected >= list.size()) {
            // Out-of-range taps show a toast and leave the stored selection unchanged.
            ToastUtil.show("未打开成功");
            return;
        }

        OutlineBean bean = list.get(seq_selected);
        String pack_id = "";
        if (bean != null) {
            pack_id = bean.getId();
        }

        // The outer listener is optional. Without it, the tap only records the selection.
        if (listener != null) {
            listener.onClickShowMaterialUnitSnapshotView("chinese-english", "hhh", "all", pack_id, MiddleHomeAdapter.is_show_teaching_video);
        }

        materialID_selected = pack_id;
        this.seq_selected = seq_selected;
    }

    /**
     * Uses the same bounds check and toast as clickSnapshot, then resolves the detailed outline. A
     * null result from loadOutlineBean ends the tap with no message.
     */
    public void clickItem(int seq_selected) {
        List<OutlineBean> list = loadProfileList();
        if (list == null || seq_selected < 0 || seq_selected >= list.size()) {
            ToastUtil.show("未打开成功");
            return;
        }

        OutlineBean bean = list.get(seq_selected);
        String pack_id = "";
        if (bean != null) {
            pack_id = bean.getId();
        }

        MaterialEntity.analyzeMaterialCaption(pack_id);

        OutlineBean material_bean = loadOutlineBean(subject_selected, moduleName_selected, categoryID_selected, list, seq_selected);
        if (material_bean == null) {
            return;
        }

        material_bean.getWeburl();
    }

    /**
     * Opens the unit activity with the selection, the row's teaching state and the whole list as
     * extras. The cast succeeds only when the list's runtime class is Serializable. The last
     * material is saved under the fixed module "hhh" and category "all".
     */
    public void clickItemOld(int seq_selected) {
        List<OutlineBean> list = loadProfileList();
        if (list == null || seq_selected < 0 || seq_selected >= list.size()) {
            ToastUtil.show("未打开成功");
            return;
        }

        OutlineBean bean = list.get(seq_selected);
        String pack_id = "";
        if (bean != null) {
            pack_id = bean.getId();
        }

        boolean show_teaching_video = isTeachingVideo(seq_selected);
        Intent it = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
        it.putExtra("subject", subject_selected);
        it.putExtra("module-name", moduleName_selected);
        it.putExtra("category-id", categoryID_selected);
        it.putExtra("material-id", pack_id);
        it.putExtra("teaching", show_teaching_video);
        it.putExtra("seq", seq_selected);
        it.putExtra("outlinebean-id", (Serializable) list);
        parent_activity.startActivity(it);

        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected, "hhh", "all"), pack_id);
        materialID_selected = pack_id;
        this.seq_selected = seq_selected;
    }

    /**
     * Computes the flipped value from the tapped row only and writes it to every row. For example,
     * a tapped row in "material" switches all rows to "teaching", whatever their earlier states
     * were.
     */
    public void clickFirstByVideoBar(int seq) {
        if (switch_stat_list == null || switch_stat_list.size() <= seq) {
            return;
        }

        String stat = switch_stat_list.get(seq);
        String switch_stat = "teaching";
        if (SPStringUtil.isEmpty(stat)) {
            switch_stat = "teaching";
        } else {
            if (stat.equals("material")) {
                switch_stat = "teaching";
            } else {
                switch_stat = "material";
            }
        }

        for (int i = 0; i < switch_stat_list.size(); i ++) {
            switch_stat_list.set(i, switch_stat);
        }
        rvAdapter.notifyDataSetChanged();

        // The toast names the state that every row now has.
        if (switch_stat.equals("material")) {
            ToastUtil.show("全部切换成分享视频");
        } else {
            ToastUtil.show("全部切换成讲解视频");
        }
    }

    public void clickSecondByVideoBar(int seq) {
    }

    public void clickFourthByVideoBar(int seq) {
    }

    /**
     * Rows with index 8 or higher show the back-to-top bar at 70% opacity. Lower rows hide it.
     */
    public void updateTitleWithBackTop(int seq) {
        if (seq >= 8) {
            if (tv_title != null) {
                tv_title.setText("点这里回顶部");
                rl_title.setAlpha(0.7f);
                rl_title.setVisibility(View.VISIBLE);
            }
        } else {
            // tv_title and rl_title are found together in initUI, so a non-null tv_title means
            // rl_title is set too.
            if (tv_title != null) {
                rl_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Jumps to the first row and resets the title text. The bar's visibility is left to the next
     * updateTitleWithBackTop call.
     */
    public void clickBackTop() {
        if (rv != null) {
            rv.scrollToPosition(0);
        }

        if (tv_title != null) {
            tv_title.setText("（英语开关首页）");
            tv_title.setAlpha(1);
        }
    }

    public void scrollToDefaultPosition() {
    }

    /**
     * Clears the cache under the same lock as loadProfileList, so an in-progress load finishes
     * before the list is dropped. switch_stat_list is kept, so toggles survive if the reload has
     * the same length.
     */
    public void onPause() {
        if (SettingEntity.isNeedStopWebViewWhenPause()) {
            stopWebView();
        }
        synchronized (this) {
            profile_list = null;
        }
    }

    public void stopWebView() {
    }

    public void onResume() {

    }

    public void onDestroy() {
        stopWebView();
        // Advancing the static sequence makes a later instance start on a different header image.
        image_seq = SPViewUtil.nextImageSeq(image_seq);
    }

    /**
     * Receives snapshot requests. It may stay null.
     */
    private onMyListener listener;

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.rl_title) {
                clickBackTop();
            }
        } catch (Exception e) {
            LogUtil.printError("error: MiddleHomeView onClick:: ", e);
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
        public void onClickShowMaterialUnitSnapshotView(String subject, String moduleName, String categoryID, String pack_id, boolean is_show_teaching_video);
    }

    /**
     * Static and only read by the adapter through onIsShowComment.
     */
    private static boolean is_show_comment = false;
    /**
     * The default selection. It feeds the list load, the last-material setting key and
     * loadOutlineBean.
     */
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "hhh";
    public String categoryID_selected = "all";
    public String categoryID_Base_selected = Constants.K_SP_Base;
}
