/*
 * Shows the user's collected links for the selected subject as an index list over a background,
 * inside an inflated RelativeLayout. A refresh starts with triggerUpdateUI: a worker thread reads
 * the saved link map from file into profile_list, keeping only entries for subject_selected and
 * subject_root, and picks the selected entry. The thread then posts back to the UI thread to show
 * the background and rebuild the index list from profile_list. Taps on index rows open web pages
 * or subjects, edit links, or delete them from both memory and the file, and a tap saves the last
 * choice in settings. profile_list and seq_selected are shared by all these paths, and
 * parent_activity must be assigned before any refresh, open or delete.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.collect.CollectLinkView;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.ui.module.SPPictureEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectLinkViewBK1 extends RelativeLayout implements View.OnClickListener {

    /**
     * Links read from the file after filtering, newest first; null means not loaded yet, and
     * updateData reads the file only while it is null.
     */
    public List<OutlineBean> profile_list;
    public ContentIndexView content_index_view;
    private NavigationSideView navigation_side_view;
    private SPWebEmbeddedView web_embedded_view;
    private RelativeLayout rl_container;
    private RelativeLayout rl_bk;
    private ImageView iv_bk;
    private RelativeLayout rl_hint;
    private TextView tv_hint;
    private ImageView iv_action;
    private RelativeLayout rl_action;
    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;
    private RelativeLayout rl_page_container;
    /**
     * Copied into the embedded web view each time updateWebEmbeddedView runs.
     */
    private boolean is_show_refresh = false;
    private boolean is_show_list = false;
    public boolean is_need_side_navigation = false;
    /**
     * Object id of the chosen link, or its web url when it has no click url; set to empty when the
     * selection is invalid.
     */
    private String material_id_selected = "";
    /**
     * Together with subject_root, this picks which saved links belong to this view; "chinese-home"
     * keeps every link.
     */
    public String subject_selected = "";
    public String subject_root = "";
    /**
     * Together with categoryID_selected and subject_selected, these form the settings key under
     * which clickItem stores the last chosen link.
     */
    public String moduleName_selected = "discovery";
    public String categoryID_selected = "all";
    /**
     * Index into profile_list; 0 after a non-empty load, -1 when nothing matched.
     */
    private int seq_selected;
    public boolean is_need_refresh_data = false;
    public Activity parent_activity;
    public ParagraphBean subject_bean;
    public List<OutlineBean> content_index_list;
    public String web_url;

    private SPListenerHolder.onViewListener viewListener;

    public SubjectLinkViewBK1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SubjectLinkViewBK1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectLinkViewBK1(Context context) {
        super(context);
    }

    /**
     * Safe to call repeatedly: the layout is inflated only on the first call, while data is
     * reloaded on every call. Any exception while starting the work is logged, not thrown.
     */
    public void triggerUpdateUI() {
        try {
            if (rl_page_container == null) {
                initUI();
            }
            // 触发加载数据
            triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Runs on the UI thread after updateData, so it only reads profile_list and seq_selected and
     * does no file access.
     */
    private void updateUIWithNoUpdateData() {
        // 注意，该方法用于异步加载完之后的主线程
        try {
            if (rl_page_container == null) {
                initUI();
            }
            updateBK();
            // initUI sets this flag to true, so the index list is rebuilt on every refresh after
            // the first inflate.
            if (is_content_index_view_visible) {
                clickContentIndexView();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Guarded by rl_container, so inflating twice would not duplicate child views even if
     * rl_page_container was cleared.
     */
    private void initUI() {
        if (rl_container != null) {
            return;
        }
        // 导入界面
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.subject_link_view, this);
        rl_page_container = (RelativeLayout) findViewById(R.id.rl_page_container);
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        iv_bk = (ImageView) findViewById(R.id.iv_bk);
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        if (tv_hint != null) {
            tv_hint.setOnClickListener(this);
        }
        // Makes the first refresh open the content index.
        is_content_index_view_visible = true;
        iv_action = (ImageView) findViewById(R.id.iv_action);
        rl_action = (RelativeLayout) findViewById(R.id.rl_action);
        // The action area starts hidden; nothing shown here makes it visible again.
        rl_action.setVisibility(View.GONE);
    }

    public void refreshDataAndUI() {
        triggerUpdateUI();
    }

    public void refreshDataWhenChange() {
        refreshDataAnyway();
    }

    /**
     * Clearing the list is what forces the next updateData to read the file again; without it a
     * refresh would reuse the cached list.
     */
    public void refreshDataAnyway() {
        profile_list = null;
        refreshDataAndUI();
    }

    /**
     * Data loading runs off the main thread because it reads a file; the UI update is always
     * posted afterwards, even if loading threw, so the view still redraws with whatever state was
     * left.
     */
    public void triggerUpdateData() {
        new Thread() {
            public void run() {
                try {
                    updateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                // 该方法只做视图更新，该方法执行前，需要执行updateData方法
                parent_activity.runOnUiThread(new Runnable() {
                    public void run() {
                        updateUIWithNoUpdateData();
                    }
                });
            }
        }.start();
    }

    /**
     * The file is read only when profile_list is null, but analyzeMaterial runs every time, so a
     * changed seq_selected takes effect on refresh without a reload.
     */
    private void updateData() {
        if (profile_list == null) {
            // 该方法可能耗时，因为需要读取文件
            loadProfileListBySelfCollectLink();
        }
        analyzeMaterial();
    }

    public void loadProfileListBySelfCollectLink() {
        // 读取map
        Map<String, List<OutlineBean>> map = CollectLinkView.readCollectLinkMapFromFile();
        // A missing map is treated as empty, which leaves profile_list empty and seq_selected at
        // -1.
        if (map == null) {
            map = new HashMap<String, List<OutlineBean>>();
            if (map == null) {
                return;
            }
        }
        // 读取OutlineBean
        List<OutlineBean> list = map.get("profile-list");
        // 区分当前章节
        List<OutlineBean> profile_list = new ArrayList<OutlineBean>();
        if (list != null && list.size() > 0) {
            OutlineBean bean;
            String subjectkey, caption;

            // Walking from the end reverses the stored order, so the last saved link comes first
            // in profile_list.
            for (int i = list.size() - 1; i >= 0; i--) {
                bean = list.get(i);
                if (bean == null) {
                    continue;
                }
                // 特殊处理：中文的首页，全部加入
                if (subject_selected.equals("chinese-home")) {
                    profile_list.add(bean);
                } else {
                    // 前半部是课程，后半部是根课程
                    subjectkey = SPStringUtil.checkNull(bean.getSubjectkey());
                    caption = "";
                    if (subjectkey.contains("#@")) {
                        caption = SPStringUtil.analyzeSecondStringPartWithNull(subjectkey, "#@");
                        caption = SPStringUtil.checkNull(caption).trim();
                        subjectkey = SPStringUtil.analyzeFirstStringPart(subjectkey, "#@");
                        subjectkey = SPStringUtil.checkNull(subjectkey).trim();
                    }
                    if (subjectkey.equals(subject_selected) && caption.equals(subject_root)) {
                        profile_list.add(bean);
                        continue;
                    }
                }
            }
        }
        this.profile_list = profile_list;
        // 对于分析到的链接信息进行判断
        boolean is_can_analyze_profile = profile_list != null && profile_list.size() > 0;
        // 选择首项
        if (is_can_analyze_profile) {
            seq_selected = 0;
            SPLanguageUtil.addVoidParagraphByOutline(profile_list);
        } else {
            seq_selected = -1;
        }
    }

    /**
     * The parameter shadows the field. The entry is removed from the in-memory list before the map
     * is read, and then the matching entry is removed from "profile-list" in the map. The
     * refresh that follows does not reread the file, because profile_list is not null.
     */
    public void deleteCollectedLink(int seq_selected) {
        // seq_selected here is the parameter, an index into profile_list; an invalid index only
        // shows a toast.
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }
        // Removed from memory before the file is read, so if the map cannot be read the list shown
        // no longer has the entry while the file still does.
        OutlineBean removed = profile_list.remove(seq_selected);
        // 读取map
        Map<String, List<OutlineBean>> map = CollectLinkView.readCollectLinkMapFromFile();
        if (map == null) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }
        List<OutlineBean> stored = map.get("profile-list");
        if (stored != null) {
            // Only the last matching stored entry is removed, so of two identical saved links one
            // stays.
            for (int i = stored.size() - 1; i >= 0; i--) {
                if (isSameCollectedLink(stored.get(i), removed)) {
                    stored.remove(i);
                    break;
                }
            }
        }
        CollectLinkView.saveCollectLinkToFile(map);
        // Redraws from the shortened in-memory list.
        triggerUpdateUI();
    }

    /**
     * Two links are the same when subject key, web url, object id and time all match, with null
     * fields compared as empty strings; a null bean never matches.
     */
    private static boolean isSameCollectedLink(OutlineBean a, OutlineBean b) {
        if (a == null || b == null) {
            return false;
        }
        return SPStringUtil.checkNull(a.getSubjectkey()).equals(SPStringUtil.checkNull(b.getSubjectkey()))
                && SPStringUtil.checkNull(a.getWeburl()).equals(SPStringUtil.checkNull(b.getWeburl()))
                && SPStringUtil.checkNull(a.getObjectid()).equals(SPStringUtil.checkNull(b.getObjectid()))
                && SPStringUtil.checkNull(a.getTime()).equals(SPStringUtil.checkNull(b.getTime()));
    }


    /**
     * Takes the click url and object id of the selected link. For a link with no click url but web
     * url "u", both web_url and material_id_selected become "u".
     */
    private void analyzeMaterial() {
        // 检查数据
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            material_id_selected = "";
            return;
        }
        OutlineBean profile = profile_list.get(seq_selected);
        if (profile == null) {
            // A null entry leaves web_url and material_id_selected as they were.
            return;
        }
        web_url = SPStringUtil.checkNull(profile.getClickurl());
        material_id_selected = SPStringUtil.checkNull(profile.getObjectid());
        // 特殊情况
        if (SPStringUtil.isEmpty(web_url)) {
            web_url = SPStringUtil.checkNull(profile.getWeburl());
            material_id_selected = web_url;
        }
    }

    /**
     * The side view is looked up lazily; if the layout has none, the update is skipped.
     */
    private void updateNavigationSideView() {
        if (navigation_side_view == null) {
            initNavigationSideView();
            // 出现错误，直接返回
            if (navigation_side_view == null) {
                return;
            }
        }
        // 更新
        navigation_side_view.updateUI();
    }

    private void initNavigationSideView() {
        navigation_side_view = (NavigationSideView) findViewById(R.id.navigation_side_view);
        // 出现错误，直接返回
        if (navigation_side_view == null) {
            return;
        }
        // 显示
        navigation_side_view.setVisibility(View.VISIBLE);
        // Only single-clicks on the side area are handled by this view; they are passed on to the
        // outer listener.
        navigation_side_view.is_side_finish = true;
        // 不显示图标
        navigation_side_view.is_need_icon = false;
        // 设置监听
        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            public void onClickItem(String action, String objectID, int seq) {
                clickItemByNavigationSideView(action, objectID, seq);
            }
        });
    }

    /**
     * Any action other than "event-side-singleclick" is ignored here.
     */
    public void clickItemByNavigationSideView(String action, String objectID, int seq) {
        action = SPStringUtil.checkNull(action);
        if (SPStringUtil.isEmpty(action)) {
            return;
        }
        if (action.equals("event-side-singleclick")) {
            clickSideArea();
            return;
        }
    }

    private void clickSideArea() {
        if (viewListener != null) {
            // Forwards with an empty object id and sequence 0, since the side area is not tied to
            // a link.
            viewListener.onClickItem("event-side-singleclick", "", 0);
        }
    }

    /**
     * The seq_selected parameter shadows the field and indexes profile_list. A bad index shows a
     * toast even when the action is empty; only a valid item with an empty action returns
     * silently.
     */
    public void clickItem(String action, String objectID, int seq_selected) {
        action = SPStringUtil.checkNull(action);
        String material_id;
        // 检查数据
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        OutlineBean item = profile_list.get(seq_selected);
        if (item == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        // 点击监听
        if (SPStringUtil.isEmpty(action)) {
            return;
        }
        // 获取客观材料
        material_id = (item.getObjectid());
        material_id = SPStringUtil.checkNull(material_id).trim();
        if (SPStringUtil.isEmpty(material_id)) {
            material_id = SPStringUtil.checkNull(item.getWeburl());
            material_id = SPStringUtil.checkNull(material_id).trim();
        }
        // 客观材料规范时，选择并保存
        if (!SPStringUtil.isEmpty(material_id) && seq_selected >= 0) {
            this.material_id_selected = material_id;
            this.seq_selected = seq_selected;
            // Stored as "sequence#@material"; choosing index 2 with material "abc" saves "2#@abc"
            // under the key for this subject, module and category.
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected,
                    categoryID_selected), this.seq_selected + "#@" + material_id);
        }
        // 分析
        if (action.equals("event-item-singleclick")) {
            openWebMultiActivity(item);
        } else if (action.equals("event-subject-singleclick")) {
            ModuleVideoPager.clickOpenSubject(parent_activity, item, "discovery");
            return;
        }
    }

    /**
     * A link with a click url opens that url with its click caption. Otherwise its web url is used
     * both as url and object id, with its plain caption, and the page list is built by object id.
     */
    public void openWebMultiActivity(OutlineBean item) {
        if (item == null) {
            return;
        }
        String objectid = SPStringUtil.checkNull(item.getObjectid());
        String weburl = SPStringUtil.checkNull(item.getClickurl());
        String caption = SPStringUtil.checkNull(item.getClickcaption());
        String stat_tag = SPStringUtil.checkNull(item.getClickstat());
        // Keeps the item's own object id even when objectid is switched to the web url below.
        String objectidWithArticleType = SPStringUtil.checkNull(item.getObjectid());
        // The item's description is passed as the material id to the by-object-id builder.
        String material_id = SPStringUtil.checkNull(item.getDesc());
        // 考虑非页面索引的情况
        boolean is_need_analyze_link = false;
        if (SPStringUtil.isEmpty(weburl)) {
            is_need_analyze_link = true;
            objectid = SPStringUtil.checkNull(item.getWeburl());
            weburl = SPStringUtil.checkNull(item.getWeburl());
            caption = SPStringUtil.checkNull(item.getCaption());
            stat_tag = SPStringUtil.checkNull(item.getClickstat());
        }
        // 参数错误
        if (SPStringUtil.isEmpty(weburl)) {
            ToastUtil.show(Constants.SP_Hint_Click_Nothing);
            return;
        }
        // Holds the web url when the click url was empty.
        material_id_selected = objectid;
        List<OutlineBean> list;
        if (is_need_analyze_link) {
            // 按对象ID构造列表
            list = SPPictureEmbeddedView.analyzeProfileListByObjectID(weburl, objectidWithArticleType, material_id, stat_tag);
        } else {
            // 其他项，比如页面链接
            list = SPPictureEmbeddedView.analyzeProfileList(weburl, caption, stat_tag);
        }
        // The web activity opens with the list of pages built above, not with the bare url.
        SPViewUtil.openWebMultiActivity(parent_activity, list, false);
    }

    /**
     * All three views must exist, which holds only after initUI; the background is shown and the
     * page container hidden.
     */
    public void updateBK() {
        if (rl_bk == null || iv_bk == null || rl_page_container == null) {
            return;
        }
        rl_bk.setVisibility(View.VISIBLE);
        rl_page_container.setVisibility(View.GONE);
    }

    /**
     * Creates the embedded web view on first use, then copies web_url and the display flags into
     * it before each updateUI; most extra panels and controls are switched off.
     */
    public void updateWebEmbeddedView() {
        if (web_embedded_view == null) {
            initWebEmbeddedView();
            // 出现错误，直接返回
            if (web_embedded_view == null) {
                return;
            }
        }
        web_embedded_view.web_url = web_url;
        web_embedded_view.is_show_screen_transfer = false;
        web_embedded_view.is_need_updown_gesture = false;
        // 是否显示列表
        web_embedded_view.is_show_list = is_show_list;
        // 不显示详情
        web_embedded_view.is_show_detail = false;
        // 不显示生词
        web_embedded_view.is_show_word = false;
        // 不显示小组
        web_embedded_view.is_show_group = false;
        // 不显示口语
        web_embedded_view.is_show_oral = false;
        // 不显示分页
        web_embedded_view.is_show_chapter = false;
        // 不显示专题
        web_embedded_view.is_show_subject = false;
        // 不控制调节字号
        web_embedded_view.is_control_txt = false;
        // 不显示下部关闭
        web_embedded_view.is_show_close_bottom = false;
        // 不显示右部关闭
        web_embedded_view.is_show_close_right = false;
        // 是否显示刷新
        web_embedded_view.is_show_refresh = is_show_refresh;
        // 不显示上一页
        web_embedded_view.is_show_prev = false;
        // The embedded page does not finish on a side swipe.
        web_embedded_view.is_side_finish = false;
        // 不需要侧划展开
        web_embedded_view.is_need_side_navigation = false;
        // 更新
        web_embedded_view.updateUI();
    }

    /**
     * The view is built with parent_activity, so that field must be set first.
     */
    private void initWebEmbeddedView() {
        web_embedded_view = new SPWebEmbeddedView(parent_activity);
        if (web_embedded_view == null || rl_container == null) {
            return;
        }
        rl_container.addView(web_embedded_view);
        web_embedded_view.parent_activity = parent_activity;
        // A transparent background lets the view's own background show through behind the page.
        web_embedded_view.settingOfBackgroundColor(Color.TRANSPARENT);
        // 设置监听
        updateWebEmbeddedViewListener();
    }

    private void updateWebEmbeddedViewListener() {
        web_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            public void onClickItem(String action, String objectID, int seq) {
                // Taps inside the page are handled like list taps, with seq as an index into
                // profile_list.
                clickItem(action, objectID, seq);
            }
        });
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            // Swipe gestures are received but have no effect.
            public void onSlideToLeft() {
            }

            public void onSlideToRight() {
            }

            public void onSlideUpwards() {
            }

            public void onSlideDownwards() {
            }
        });
    }

    /**
     * True while the content index should be shown; updateContentIndexView does nothing while it
     * is false.
     */
    private boolean is_content_index_view_visible;

    private void updateContentIndexView() {
        if (!is_content_index_view_visible) {
            return;
        }
        // The index view and its listeners are set up once; later calls only push new data into
        // it.
        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            // A clickable backdrop takes the touches meant for views underneath while the index is
            // open.
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);
            // 界面显示
            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);
            content_index_view.parent_activity = parent_activity;
            content_index_view.is_need_gap_margin = false;
            content_index_view.is_need_gap_top = false;
            content_index_view.is_need_gap_bottom = false;
            // 允许长点击
            content_index_view.is_need_longclick = true;
            // 显示时间
            content_index_view.is_need_time = true;
            // 收藏链接
            content_index_view.is_collect_link = true;
            // 检查会员权限
            PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            // 设置监听
            content_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                public void onClickItem(String action, String objectID, int seq) {
                    clickItemByContentIndexView(action, objectID, seq);
                }
            });
            // A tap on a row opens that link and then makes it the selection, which stops any web
            // page and refreshes.
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                public void onClickItem(int t, int seq, String action) {
                    // 点击监听
                    clickItem("event-item-singleclick", "", seq);
                    moveHandleByProfile(seq);
                }

                public void onClickHide() {
                }

                public void onClickSetting() {

                }

                // No per-item statistics are shown.
                public String onLoadItemStat(int item_seq, String objectId) {
                    return "";
                }
            });
        }
        // 选择完成后，需要更新
        content_index_view.content_seq_selected = seq_selected;
        content_index_view.index_list = content_index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_lefticon = false;
        content_index_view.updateUI();
    }

    /**
     * Rebuilds the index rows from profile_list and shows them. When profile_list is null, the
     * list stays null and no extra rows are added.
     */
    private void clickContentIndexView() {
        is_content_index_view_visible = true;
        // 转化
        List<OutlineBean> list = transformToOutlineList(profile_list);
        // 插入提示语
        if (profile_list != null && profile_list.size() > 0) {
            // 空行
            OutlineBean item = new OutlineBean();
            item.setType("plain");
            item.setText("");
            list.add(item);
            // 提示语
            item = new OutlineBean();
            item.setType("plain");
            item.setText("长按链接1秒，可删除该条链接");
            item.setFormat("center");
            list.add(item);
        }
        content_index_list = list;
        // 更新UI
        updateContentIndexView();
        // 显示内容
        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.VISIBLE);
        }
    }

    private void hideContentIndexView() {
        is_content_index_view_visible = false;
        if (rl_content_index != null) {
            rl_content_index.setVisibility(View.GONE);
        }
    }

    /**
     * Converts stored links into index rows. Links that are null or have an empty caption are
     * skipped, so row numbers count only the rows kept.
     */
    private static List<OutlineBean> transformToOutlineList(List<OutlineBean> ls) {
        List<OutlineBean> result = null;
        if (ls == null) {
            return result;
        }
        result = new ArrayList<OutlineBean>();
        OutlineBean src, item = null;
        String caption, subjectkey, timestamp, weburl;
        int seq = 0, tag = 0;
        for (int i = 0; i < ls.size(); i++) {
            src = ls.get(i);
            if (src == null) {
                continue;
            }
            // 章节
            caption = MaterialEntity.analyzeMaterialCaption(src.getId());
            if (SPStringUtil.isEmpty(caption)) {
                caption = SPStringUtil.checkNull(src.getCaption());
            }
            // Only the text before any "##" and then before any "#@" is shown; "Title#@root"
            // becomes "Title".
            caption = SPStringUtil.analyzeFirstStringPart(caption, "##");
            caption = SPStringUtil.analyzeFirstStringPart(caption, "#@");
            if (SPStringUtil.isEmpty(caption)) {
                continue;
            }
            subjectkey = SPStringUtil.checkNull(src.getSubjectkey());
            timestamp = SPStringUtil.checkNull(src.getTime());
            weburl = SPStringUtil.checkNull(src.getWeburl());
            // 构造节点
            item = new OutlineBean();
            item.setCaption(caption);
            item.setSubjectkey(subjectkey);
            item.setWeburl(weburl);
            // The caption also serves as the row's object id.
            item.setObjectid(caption);
            // 初始化分组
            item.setGroup("");
            // 叶子节点
            item.setType("leaf");
            // 加入组1
            item.setSeq(seq + "");
            seq++;
            item.setTime(timestamp);
            // 加入分组2，每5项一组
            item.setTag(tag + "");
            // Rows 0 to 4 get tag 0 and rows 5 to 9 get tag 1: after the fifth row seq is 5, so
            // tag rises before the sixth row.
            if (seq % 5 == 0) {
                tag++;
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Edit, delete and action events are handled here; side clicks and all other actions go to the
     * outer listener.
     */
    public void clickItemByContentIndexView(String action, String objectID, int seq) {
        action = SPStringUtil.checkNull(action);
        if (SPStringUtil.isEmpty(action)) {
            return;
        }
        if (action.equals("event-side-singleclick")) {
            clickSideArea();
            return;
        } else if (action.equals("event-edit")) {
            // 编辑（跳转）链接
            clickEditLink(seq);
            return;
        } else if (action.equals("event-delete")) {
            // 删除链接
            deleteCollectedLink(seq);
            return;
        } else if (action.equals("event-action-singleclick")) {
            // 动作点击
            clickAction();
            return;
        }
        // 处理监听
        if (viewListener != null) {
            viewListener.onClickItem(action, objectID, seq);
        }
    }

    /**
     * seq indexes content_index_list, the rows built by transformToOutlineList, so the subject
     * key, web url and shortened caption are copied from that row.
     */
    private void clickEditLink(int seq) {
        boolean is_valid = MyUtil.isValidListAndSeqByOutline(content_index_list, seq);
        OutlineBean item = null;
        if (is_valid) {
            item = content_index_list.get(seq);
        }
        // 构成
        OutlineBean link = new OutlineBean();
        if (link == null) {
            ToastUtil.show(Constants.SP_Hint_OpenActivity_Unsuccessful);
        }
        link.setSubjectkey(SPStringUtil.checkNull(item.getSubjectkey()));
        link.setWeburl(SPStringUtil.checkNull(item.getWeburl()));
        link.setCaption(SPStringUtil.checkNull(item.getCaption()));
        // 打开活动
        SPViewUtil.openCollectPasteActivity(parent_activity, link, true);
    }

    /**
     * Changing the selection reloads the view; web_url and material_id_selected follow on the next
     * analyzeMaterial.
     */
    private void moveHandleByProfile(int seq_selected) {
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }
        // 正式处理，并保存值
        this.seq_selected = seq_selected;
        // 切换
        switchHandle();
    }

    private void switchHandle() {
        // 停掉
        if (web_embedded_view != null) {
            web_embedded_view.stopWebView();
        }
        triggerUpdateUI();
    }

    private void clickAction() {
        String subjectkey = "";
        if (SPStringUtil.isEmpty(subject_selected)) {
            subjectkey = "";
        } else if (SPStringUtil.isEmpty(subject_root)) {
            subjectkey = subject_selected;
        } else {
            subjectkey = subject_selected + "#@" + subject_root;
        }
        String caption = "";
        if (subject_bean != null) {
            caption = SPStringUtil.checkNull(subject_bean.caption);
        }
        // 打开界面
        SPViewUtil.openCollectPasteActivity(parent_activity, subjectkey, caption);
    }

    public void onPause() {
    }

    /**
     * Returns false when no web view exists, so the caller handles back itself; otherwise the page
     * decides.
     */
    public boolean handleWhenBackKeydown() {
        boolean result = false;
        if (web_embedded_view != null) {
            // 有页面的情况，以页面处理占优先
            result = web_embedded_view.handleWhenBackKeydown();
        }

        return result;
    }

    // 打开新界面的时候，先停掉web服务
    public void handleWhenOpenNewActivity() {
        // 停止web服务
        stopWebView();
        // 暂停web页面
        if (web_embedded_view != null) {
            web_embedded_view.onPause();
        }
        // 清空
        if (rl_container != null && web_embedded_view != null) {
            rl_container.removeView(web_embedded_view);
            web_embedded_view.onDestroy();
            web_embedded_view = null;
        }
    }

    public void stopWebView() {
    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    public void goTop() {

    }

    /**
     * tv_hint also routes here but has no case, so its taps do nothing; backdrop taps are consumed
     * without action.
     */
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.bk_content_index:
                break;
            case R.id.rl_action:
                clickAction();
                break;
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener l) {
        viewListener = l;
    }

}
