/*
 * Shows a scrollable list of subject entries for the "chinese-home" material, split into a first
 * layer and a second, "more" layer. updateData loads the shared static all_map and subject_map,
 * then builds layout_paragraph_list through makeLayoutList, analyzeLayoutListByAll,
 * analyzeLayoutListByMultiOneLine and filterSubjectList. updateAdapter then pushes that list and
 * the view's flags into KiMapAdapter. Adapter events come back through clickItem and do one of
 * three things: open a subject, open another KiMap screen for "++" entries, or pick a subject in a
 * non-empty operation_mode. A long press moves a subject between the layers by rewriting the saved
 * add and remove sets. The host sets parent_activity, is_first_layer and operation_mode before
 * updateUI, and forwards onPause and onResume so a refresh happens after each pause.
 */
package com.zalrezo.langpool.ui.ki;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.collect.CollectLinkActivity;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.module.SPPictureEmbeddedView;
import com.zalrezo.langpool.ui.subject.SubjectMapView;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KiMapViewWith2Step extends RelativeLayout implements View.OnClickListener {
    private static Map<String, ParagraphBean> subject_map;
    /**
     * Raw material lists keyed by list name, for example "subject-list-business-chinese-home";
     * filled by loadSubjectAll.
     */
    private static Map<String, List<ParagraphBean>> all_map;

    private RelativeLayout rl_bk, rl_title;// 栏目
    private ImageView iv_more;
    private TextView tv_title, tv_desc;

    private RecyclerView rv;
    /**
     * The subject id last opened or picked. updateData restores it from the "last-subject"
     * setting, and it is copied into the adapter on every update.
     */
    public String subject_clicked;

    /**
     * Rows the adapter shows. The seq values in click callbacks are indexes into this list, so it
     * must be the same list the adapter was last given.
     */
    private List<ParagraphBean> layout_paragraph_list;

    private int seq_selected = -1;

    public boolean is_kihome = false;
    private RelativeLayout rl_image_bk;
    private ImageView iv_image_bk;
    /**
     * When true, updateTitle hides the background and title bars; the flag is also copied into the
     * adapter.
     */
    public boolean is_embedded = false;
    /**
     * Decides which subjects filterSubjectList keeps, whether "++" more entries are added, the
     * title and hint text, and which way a long press moves an item.
     */
    public boolean is_first_layer = true; //1级 2级

    private KiMapAdapter rvAdapter;
    public Activity parent_activity; //父Activity
    private UpDownView up_down_view;
    private NavigationSideView navigation_side_view;
    public String classification_init = "";
    private SPListenerHolder.onViewListener viewListener;


    /**
     * operation_mode value that switches to the "choose one" titles. Any non-empty mode makes list
     * clicks select instead of open and turns off long-press moves.
     */
    public static String ClassifyInfo_Mode = "info-classify-mode";
    /**
     * Empty string means normal browsing; it must stay non-null because it is compared with equals
     * directly.
     */
    public String operation_mode = "";

    /**
     * The first call (rv still null) loads data and inflates the layout. Later calls only rebind
     * the title, the adapter and the up/down control, so new data needs refreshDataAndUI. Any
     * exception is logged and swallowed, which can leave the UI half updated.
     */
    public void updateUI() {
        try {
            // updateData runs before initUI because it touches no views, and updateTitle,
            // updateAdapter and updateUpDownView below need both the views and the list.
            if (rv == null) {
                updateData();
                initUI();
            }

            updateTitle();
            updateAdapter(true);
            updateUpDownView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Rebuilds the rows from the current static maps and the freshly read add/remove settings,
     * then rebinds. The material map itself is reloaded only when subject_map is empty.
     */
    public void refreshDataAndUI() {
        try {
            updateData();
            updateUI();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Runs once, guarded by rv. It inflates into this view as the root and finds the child views
     * that updateTitle and updateUpDownView use without null checks.
     */
    public void initUI() {
        if (rv != null) return;

        // The application context is used, so the inflated views do not take the activity's theme
        // from this call.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.ki_map_view, this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        // Clicks on this icon go through onClick to clickMore, which reports "event-more" to the
        // host.
        iv_more.setOnClickListener(this);
        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
    }

    /**
     * The maps must be loaded first because makeLayoutList returns null when all_map is null.
     */
    public void updateData() {
        // Also reloads when an earlier load produced an empty map, so one bad load is retried on
        // the next update.
        if (subject_map == null || subject_map.size() == 0) {
            loadSubjectAll();
        }
        layout_paragraph_list = makeLayoutList();

        // Overwrites any selection held in memory with the persisted "last-subject" value.
        subject_clicked = SettingEntity.loadSettingItem("chinese", "ui", "last-subject");
    }

    /**
     * Replaces both static maps for every instance. subject_map becomes null when the material map
     * fails to load.
     */
    public static void loadSubjectAll() {
        String source = "chinese-home";
        all_map = MaterialEntity.loadSubjectMap(source, Constants.K_SP_Base, "all");
        subject_map = analyzeSubjectMap(all_map); //仅全局
    }

    /**
     * Merges the major, business and theme lists into one id-to-bean map. A later list overwrites
     * an earlier entry with the same adjusted id, and a missing list is skipped because
     * transformToSubjectMap returns at once on null.
     */
    private static Map<String, ParagraphBean> analyzeSubjectMap(Map<String, List<ParagraphBean>> all_map) {
        if (all_map == null) return null;

        Map<String, ParagraphBean> subject_map = new HashMap<>();
        List<ParagraphBean> paragraph_list = null;

        paragraph_list = all_map.get("subject-list-major-" + "chinese" + "-home"); //专业
        transformToSubjectMap(subject_map, paragraph_list);

        paragraph_list = all_map.get("subject-list-business-" + "chinese" + "-home"); //行业
        transformToSubjectMap(subject_map, paragraph_list);

        paragraph_list = all_map.get("subject-list-theme-" + "chinese" + "-home"); //主题
        transformToSubjectMap(subject_map, paragraph_list);

        return subject_map;
    }

    /**
     * Returns the first-layer subjects of the major, business and theme lists, in that order. It
     * returns null when the maps were never loaded, because it does not trigger a load.
     */
    public static List<ParagraphBean> loadSubjectListBy1Layer() {
        if (all_map == null) return null;
        List<ParagraphBean> result_list = new ArrayList<>();
        List<ParagraphBean> paragraph_list = null;

        paragraph_list = all_map.get("subject-list-major-" + "chinese" + "-home"); //专业
        paragraph_list = filterSubjectList(paragraph_list, true);
        if (paragraph_list != null && paragraph_list.size() > 0) {
            MyUtil.copyParagraphList(result_list, paragraph_list);
        }
        paragraph_list = all_map.get("subject-list-business-" + "chinese" + "-home"); //行业
        paragraph_list = filterSubjectList(paragraph_list, true);
        if (paragraph_list != null && paragraph_list.size() > 0) {
            MyUtil.copyParagraphList(result_list, paragraph_list);
        }
        paragraph_list = all_map.get("subject-list-theme-" + "chinese" + "-home"); //主题
        paragraph_list = filterSubjectList(paragraph_list, true);
        if (paragraph_list != null && paragraph_list.size() > 0) {
            MyUtil.copyParagraphList(result_list, paragraph_list);
        }

        return result_list;
    }

    /**
     * Adds a "done" bean and then a void paragraph after the content rows. The adapter sees them
     * as the final rows.
     */
    private List<ParagraphBean> makeLayoutList() {
        if (all_map == null) return null;
        List<ParagraphBean> paragraph_list = null;

        boolean is_for_layer1 = (is_first_layer && operation_mode.equals("") ? true : false);
        // Only the business and theme sections are laid out here; the major list feeds subject_map
        // but gets no rows.
        paragraph_list = analyzeLayoutListByAll("chinese" + "-" + "home", all_map, is_for_layer1); //一体化
        if (paragraph_list != null) {
            ParagraphBean paragraph_bean = null;
            paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("done");
            paragraph_bean.setText("");
            paragraph_list.add(paragraph_bean);

            SPLanguageUtil.addVoidParagraph(paragraph_list);
        }
        return paragraph_list;
    }

    /**
     * Section order: a business header and rows in "bluegreen-rect" format, then a theme header
     * and rows in "blue" format. A spacer follows the theme rows only when there are some. Then
     * come the "subject-desc-" paragraphs, another spacer, and a gray centered hint chosen by
     * layer.
     */
    private List<ParagraphBean> analyzeLayoutListByAll(String source, Map<String, List<ParagraphBean>> all_map, boolean is_for_layer1) {
        if (all_map == null) return null;
        List<ParagraphBean> result_list = new ArrayList<>();
        List<ParagraphBean> paragraph_list = null;

        // The header is added even when the business list is missing, so the section title always
        // shows.
        SPLanguageUtil.addCategoryParagraph(result_list, "行业/专业");
        paragraph_list = all_map.get("subject-list-business-" + source);
        paragraph_list = analyzeLayoutListByMultiOneLine(paragraph_list, "subject-layout-common", "bluegreen-rect", "business");
        if (paragraph_list != null && paragraph_list.size() > 0) {
            MyUtil.copyParagraphList(result_list, paragraph_list);
        }

        SPLanguageUtil.addCategoryParagraph(result_list, "话题/主题");
        paragraph_list = all_map.get("subject-list-theme-" + source);
        paragraph_list = analyzeLayoutListByMultiOneLine(paragraph_list, "subject-layout-common", "blue", "theme");
        if (paragraph_list != null && paragraph_list.size() > 0) {
            MyUtil.copyParagraphList(result_list, paragraph_list);

            SPLanguageUtil.addVoidLineParagraph(result_list);
        }

        paragraph_list = all_map.get("subject-desc-" + source);
        if (paragraph_list != null && paragraph_list.size() > 0) {
            MyUtil.copyParagraphList(result_list, paragraph_list);
        }

        SPLanguageUtil.addVoidLineParagraph(result_list);

        // Each layer gets its own hint text, naming where a long-pressed item will move.
        if (is_first_layer)
        {
            ParagraphBean paragraph_bean = null;
            paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("plain");
            paragraph_bean.setText("长按某项1秒，可从当前页面移除选中的项" + "\n" +
                    "移至更多分类页");
            paragraph_bean.setFormat("gray、center");
            result_list.add(paragraph_bean);
        }
        else {
            ParagraphBean paragraph_bean = null;
            paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("plain");
            paragraph_bean.setText("长按1秒，可从当前页面移除选中的项" + "\n" +
                    "移至行业分类首页");
            paragraph_bean.setFormat("gray、center");
            result_list.add(paragraph_bean);
        }



        return result_list;
    }

    /**
     * Packs the filtered subjects three per row into one bean whose objectid joins their ids with
     * "、". On the first layer it also adds a "++hint_key" entry. Example with hint_key "business":
     * a,b,c,d gives rows "a、b、c" and "d、++business"; a,b,c gives "a、b、c" and a new row
     * "++business"; no subjects give a single row "++business". It returns null only when the
     * source list is null.
     */
    private List<ParagraphBean> analyzeLayoutListByMultiOneLine(List<ParagraphBean> paragraph_list_origin, String type, String format, String hint_key) {
        if (paragraph_list_origin == null)
            return null;

        // Filtering runs before packing, so a hidden or moved subject never takes a slot in a row.
        List<ParagraphBean> paragraph_list = filterSubjectList(paragraph_list_origin, is_first_layer);

        boolean is_empty_more = false;
        List<ParagraphBean> result_list = new ArrayList<>();
        ParagraphBean paragraph_bean = null;

        if (SPStringUtil.isEmpty(type))
            type = "subject-layout-common";
        if (paragraph_list == null) {
            paragraph_list = new ArrayList<>();
            if (paragraph_list == null) return null;
        }
        int list_size = paragraph_list.size();

        ParagraphBean one_paragraph_bean = null;
        paragraph_bean = null;
        int i = 0;
        // three subjects per line
        for (i = 0; i < paragraph_list.size(); i += 3)
        {
            // Reset for each row, so after the loop it only tells whether the last row holds all
            // three ids.
            is_empty_more = false;
            String one_objectid = "";
            paragraph_bean = null;
            if (i < list_size) {
                one_paragraph_bean = paragraph_list.get(i);
                if (one_paragraph_bean != null) {
                    one_objectid = SPStringUtil.checkNull(one_paragraph_bean.getObjectid());
                    one_objectid = adjustSubjectID(one_objectid);
                }
            }
            String two_objectid = "";
            if (i + 1 < list_size) {
                one_paragraph_bean = paragraph_list.get(i + 1);
                if (one_paragraph_bean != null) {
                    two_objectid = SPStringUtil.checkNull(one_paragraph_bean.getObjectid());
                    two_objectid = adjustSubjectID(two_objectid);
                }
            }
            String three_objectid = "";
            if (i + 2 < list_size) {
                one_paragraph_bean = paragraph_list.get(i + 2);
                if (one_paragraph_bean != null) {
                    three_objectid = SPStringUtil.checkNull(one_paragraph_bean.getObjectid());
                    three_objectid = adjustSubjectID(three_objectid);
                }
            }

            if (SPStringUtil.isEmpty(one_objectid))
                one_objectid = "";
            // An empty second or third id leaves the earlier join unchanged, so a short last row
            // holds just its one or two ids.
            if (SPStringUtil.isEmpty(two_objectid))
                two_objectid = "" + one_objectid;
            else
                two_objectid = one_objectid + "、" + two_objectid;
            if (SPStringUtil.isEmpty(three_objectid))
                three_objectid = "" + two_objectid;
            else {
                three_objectid = two_objectid + "、" + three_objectid;
                // A full last row has no room left, so the more entry needs its own row below.
                is_empty_more = true;
            }

            paragraph_bean = new ParagraphBean();
            paragraph_bean.setType(type);
            paragraph_bean.setObjectid(three_objectid);
            paragraph_bean.setFormat(SPStringUtil.checkNull(format));
            result_list.add(paragraph_bean);
        }

        // The more entry appears only on the first layer; the second layer is where it leads to.
        if (is_first_layer)
        {
            if (is_empty_more) {
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType(type);
                paragraph_bean.setObjectid("++" + SPStringUtil.checkNull(hint_key));
                paragraph_bean.setFormat(SPStringUtil.checkNull(format));
                result_list.add(paragraph_bean);
            }
            else {
                // paragraph_bean is still null only when the loop never ran, that is, when no
                // subject passed the filter.
                if (paragraph_bean == null) {
                    paragraph_bean = new ParagraphBean();
                    paragraph_bean.setType(type);
                    paragraph_bean.setObjectid("++" + SPStringUtil.checkNull(hint_key));
                    paragraph_bean.setFormat(SPStringUtil.checkNull(format));
                    result_list.add(paragraph_bean);
                }
                else  {
                    // Appends to the partial last row, so a row never holds more than three
                    // entries.
                    String value = paragraph_bean.getObjectid();
                    value += "、++" + SPStringUtil.checkNull(hint_key);
                    paragraph_bean.setObjectid(value);
                }
            }
        }

        return result_list;
    }

    /**
     * Keeps only "subject-item" beans. It drops those whose stat contains "invisible", and those
     * marked "linkcollect" that have no saved link-collect entry. The layer test comes next: the
     * first layer keeps added subjects, plus default-first subjects (stat without "second") that
     * were not removed. The second layer keeps removed subjects, plus default-second subjects that
     * were not added. While the add and remove sets do not share an id, each kept subject lands in
     * exactly one layer.
     */
    private static List<ParagraphBean> filterSubjectList(List<ParagraphBean> paragraph_list, boolean is_first_layer) {
        if (paragraph_list == null) return null;
        // The settings are read again on every call, so a move saved by longClickItem shows at the
        // next rebuild.
        Map<String, String> removed_map = SPStringUtil.toStringMap(SettingEntity.loadSubjectByRemoveFromFirstLayer());
        Map<String, String> add_map = SPStringUtil.toStringMap(SettingEntity.loadSubjectByAddToFirstLayer());
        Map<String, String> linkcollect_map = SPStringUtil.toStringMap(SettingEntity.loadSubjectByHavingLinkCollect());

        List<ParagraphBean> result_list = new ArrayList<>();
        ParagraphBean paragraph_bean = null;

        for (int i = 0; i < paragraph_list.size(); i++) {
            paragraph_bean = paragraph_list.get(i);
            if (paragraph_bean == null) continue;
            String node_objectid = SPStringUtil.checkNull(paragraph_bean.getObjectid());
            // Ids are adjusted the same way longClickItem's keys are, so lookups in the saved maps
            // match.
            node_objectid = adjustSubjectID(node_objectid);
            String node_type = SPStringUtil.checkNull(paragraph_bean.getType());
            String stat = SPStringUtil.checkNull(paragraph_bean.getStat());

            if (!node_type.equals("subject-item")) continue;  //仅涉及 明确的 主题项
            if (stat.contains("invisible")) continue;
            if (stat.contains("linkcollect"))  // only subjects that have collected links
            {
                String linkcollect_value = linkcollect_map.get(node_objectid);
                if (SPStringUtil.isEmpty(linkcollect_value))
                    continue;
            }

            // A subject's default layer comes from its stat alone; the user's add and remove sets
            // override it below.
            boolean is_first_stat = (!stat.contains("second") ? true : false);

            boolean is_removed = false;
            if (removed_map != null) {
                String removed_value = removed_map.get(node_objectid);
                if (!SPStringUtil.isEmpty(removed_value))
                    is_removed = true;
            }

            boolean is_added = false;
            if (add_map != null) {
                String add_value = add_map.get(node_objectid);
                if (!SPStringUtil.isEmpty(add_value))
                    is_added = true;
            }

                // On the first layer an added subject is always kept; on the second layer a
                // removed subject is always kept.
                if (is_first_layer) {
                    if (is_added)
                        result_list.add(paragraph_bean);
                    else if (is_first_stat && !is_removed)
                        result_list.add(paragraph_bean);
                }
                else {
                    if (is_removed)
                        result_list.add(paragraph_bean);
                    else if (!is_first_stat && !is_added)
                        result_list.add(paragraph_bean);
                }
        }

        return result_list;
    }

    /**
     * Keeps only "subject-item" beans and packs them two per row without any layer filtering; for
     * example a,b,c gives "a、b" and "c". The type defaults to "subject-layout-class".
     */
    private static List<ParagraphBean> analyzeLayoutListBy2(List<ParagraphBean> paragraph_list, String type) {
        if (paragraph_list == null)
            return null;

        List<ParagraphBean> result_list = new ArrayList<>();
        ParagraphBean paragraph_bean = null;

        if (SPStringUtil.isEmpty(type))
            type = "subject-layout-class";

        List<ParagraphBean> subject_list = new ArrayList<>();
        for (int i = 0; i < paragraph_list.size(); i++) {
            paragraph_bean = paragraph_list.get(i);
            if (paragraph_bean == null) continue;
            String node_type = SPStringUtil.checkNull(paragraph_bean.getType());
            if (!node_type.equals("subject-item")) continue;

            subject_list.add(paragraph_bean);
        }

        ParagraphBean one_paragraph_bean = null;
        int list_size = subject_list.size();
        // two subjects per line
        for (int i = 0; i < subject_list.size(); i += 2)
        {
            paragraph_bean = subject_list.get(i);
            String one_objectid = "";
            if (paragraph_bean != null) {
                one_objectid = SPStringUtil.checkNull(paragraph_bean.getObjectid());
                one_objectid = adjustSubjectID(one_objectid);
            }
            String two_objectid = "";
            if (i + 1 < list_size) {
                paragraph_bean = subject_list.get(i + 1);
                if (paragraph_bean != null) {
                    two_objectid = SPStringUtil.checkNull(paragraph_bean.getObjectid());
                    two_objectid = adjustSubjectID(two_objectid);
                }
            }

            if (SPStringUtil.isEmpty(one_objectid))
                one_objectid = "";
            if (SPStringUtil.isEmpty(two_objectid))
                two_objectid = "" + one_objectid;
            else
                two_objectid = one_objectid + "、" + two_objectid;

            one_paragraph_bean = new ParagraphBean();
            one_paragraph_bean.setType(type);
            one_paragraph_bean.setObjectid(two_objectid);
            result_list.add(one_paragraph_bean);
        }


        return result_list;
    }

    public static String adjustSubjectID(String id) {
        if (SPStringUtil.isEmpty(id))
            return "";

        String curr_id = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(id, "#@")).trim();
        String curr_source = SPStringUtil.checkNull(
                SPStringUtil.analyzeSecondStringPartWithNull(id, "#@")
        ).trim();
        if (SPStringUtil.isEmpty(curr_source))
            return curr_id;

        id = curr_id + "#@" + curr_source;
        return id;
    }

    /**
     * Returns only the part before "#@", trimmed, dropping any source.
     */
    public static String extractSubjectKey(String id)
    {
        if (SPStringUtil.isEmpty(id))
            return "";

        String curr_id = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(id, "#@")).trim();
        return curr_id;
    }

    /**
     * Makes one bean per "subject-item", copying its adjusted id, caption, format and image
     * fields. The text is the caption, or "caption（desc）" when a description exists; for example
     * caption "A" with desc "B" gives "A（B）".
     */
    public static List<ParagraphBean> analyzeLayoutListByOneLine(List<ParagraphBean> paragraph_list, String type) {
        if (paragraph_list == null)
            return null;

        List<ParagraphBean> result_list = new ArrayList<>();
        ParagraphBean paragraph_bean = null;

        List<ParagraphBean> subject_list = new ArrayList<>();
        for (int i = 0; i < paragraph_list.size(); i++) {
            paragraph_bean = paragraph_list.get(i);
            if (paragraph_bean == null) continue;
            String node_type = SPStringUtil.checkNull(paragraph_bean.getType());
            if (!node_type.equals("subject-item")) continue;

            subject_list.add(paragraph_bean);
        }

        int list_size = subject_list.size();
        for (int i = 0; i < subject_list.size(); i++)
        {
            paragraph_bean = subject_list.get(i);
            if (paragraph_bean == null) continue;

            String objectid = SPStringUtil.checkNull(paragraph_bean.getObjectid());
            objectid = adjustSubjectID(objectid);
            objectid = SPStringUtil.checkNull(objectid);
            String caption = SPStringUtil.checkNull(paragraph_bean.getCaption());
            String desc = SPStringUtil.checkNull(paragraph_bean.getDesc());
            String format = SPStringUtil.checkNull(paragraph_bean.getFormat());
            String image_id = SPStringUtil.checkNull(paragraph_bean.getImageid());
            String image_url = SPStringUtil.checkNull(paragraph_bean.getImageurl());

            ParagraphBean  one_paragraph_bean = new ParagraphBean();
            one_paragraph_bean.setType(type);
            one_paragraph_bean.setObjectid(objectid);
            one_paragraph_bean.setCaption(caption);
            if (SPStringUtil.isEmpty(desc))
                one_paragraph_bean.setText(caption);
            else
                one_paragraph_bean.setText(caption + "（" + desc + "）");
            one_paragraph_bean.setFormat(format);
            one_paragraph_bean.setImageid(image_id);
            one_paragraph_bean.setImageurl(image_url);
            result_list.add(one_paragraph_bean);
        }

        return result_list;
    }

    /**
     * Adds each bean whose adjusted id is non-empty and whose stat lacks "hidden". For each group
     * id it also stores a new empty bean under "<group>-group". It returns the same map it was
     * given, or null when the list is null. "invisible" items, which filterSubjectList drops, are
     * still put in this map.
     */
    public static Map<String, ParagraphBean> transformToSubjectMap(Map<String, ParagraphBean> subject_map, List<ParagraphBean> paragraph_list) {
        if (paragraph_list == null) return null;

        int i = 0;
        ParagraphBean one_paragraph_bean = null;
        for (i = 0; i < paragraph_list.size(); i++) {
            one_paragraph_bean = paragraph_list.get(i);
            if (one_paragraph_bean == null) continue;
            String object_id = SPStringUtil.checkNull(one_paragraph_bean.getObjectid());
            object_id = adjustSubjectID(object_id);
            if (SPStringUtil.isEmpty(object_id))
                continue;

            String stat = SPStringUtil.checkNull(one_paragraph_bean.getStat());
            if (stat.contains("hidden")) continue;

            if (subject_map != null)
                subject_map.put(object_id, one_paragraph_bean);

            String group = SPStringUtil.checkNull(one_paragraph_bean.getGroupid());
            if (subject_map != null && !SPStringUtil.isEmpty(group)) {
                one_paragraph_bean = new ParagraphBean();
                subject_map.put(group + "-" + "group", one_paragraph_bean);
            }
        }

        return subject_map;
    }

    public static String analyzeSubjectCaptionWithDefault(String curr_id) {
        String result = "";

        result = analyzeSubjectCaption(curr_id);

        return result;
    }

    public static String analyzeSubjectIndexCaption(String curr_id) {
        String id = curr_id;

        if (SPStringUtil.isEmpty(id))
            return "";

        String final_id = id;
        if (id.contains("]]") || id.contains("#@")) {
            id = SPStringUtil.analyzeFirstStringPart(id, "]]");
            id = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(id, "#@")).trim();
            final_id = id;
        }

        return final_id;
    }

    /**
     * Precedence: first an explicit caption after "]]", then the fixed title for "chinese-home",
     * then the loaded bean's caption, and otherwise "". For example "math]]Maths" returns "Maths"
     * without any lookup.
     */
    public static String analyzeSubjectCaption(String curr_id) {
        ParagraphBean paragraph_bean = null;
        String id = curr_id;

        String caption = "";

        if (SPStringUtil.isEmpty(id))
            return "";

        if (id.contains("]]") || id.contains("#@")) {
            String first_part = SPStringUtil.analyzeFirstStringPart(id, "]]");
            caption = SPStringUtil.analyzeSecondStringPartWithNull(id, "]]");

            id = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(first_part, "#@")).trim();

            if (!SPStringUtil.isEmpty(caption))
                return caption;
        }
        else {
            caption = "";
            id = curr_id;
        }

        if (id.equals("chinese-home")) {
            return "行业分类";
        }

        // Passes the original id, not the stripped one, so loadSubjectBean can still see a source
        // after "#@".
        paragraph_bean = loadSubjectBean(curr_id);
        return (paragraph_bean != null ? SPStringUtil.checkNull(paragraph_bean.getCaption()) : caption);
    }

    /**
     * Loads the shared maps on demand, so static callers can use it before any view has run
     * updateData.
     */
    private static ParagraphBean analyzeSubjectBean(String curr_id) {

        if (subject_map == null || subject_map.size() == 0) {
            loadSubjectAll();
            if (subject_map == null) return null;
        }
        return subject_map.get(curr_id);
    }

    /**
     * With no source, or the home source, the bare id is looked up in the shared static map. Any
     * other source has its material map loaded again on every call and parsed into a local map by
     * SubjectMapView, so nothing is cached for it.
     */
    public static ParagraphBean loadSubjectBean(String curr_id) {
        if (SPStringUtil.isEmpty(curr_id)) return null;
        ParagraphBean paragraph_bean = null;

        // id format: subject#@source]]caption
        String first_part = SPStringUtil.analyzeFirstStringPart(curr_id, "]]");
        String id = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(first_part, "#@")).trim();
        String source = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(first_part, "#@")).trim();

        if (SPStringUtil.isEmpty(source) || source.equals("chinese-home")) {
            return analyzeSubjectBean(id);
        }

        // These locals hide the static fields, so loading another source leaves the shared home
        // maps untouched.
        Map<String, List<ParagraphBean>> all_map;
        all_map = MaterialEntity.loadSubjectMap(source, Constants.K_SP_Base, "all");

        Map<String, ParagraphBean> subject_map = null;
        if (all_map != null) {
            subject_map = new HashMap<>();
            SubjectMapView.analyzeParagraphListByAll(source, all_map, subject_map, false);
        }
        if (subject_map == null)
            return paragraph_bean;

        // Adjusted with SubjectMapView's rule so the key matches the ones its parser stored.
        id = SubjectMapView.adjustSubjectText(id);
        paragraph_bean = subject_map.get(id);

        return paragraph_bean;
    }

    /**
     * Returns the matched bean's source. Unlike analyzeSubjectBean it does not load the maps, so
     * it returns "" before any load.
     */
    public static String loadSubjectPathName(String subject_clicked) {
        String my_property = "";
        if (subject_map == null)
            return "";
        ParagraphBean paragraph_bean = subject_map.get(subject_clicked);
        if (paragraph_bean == null) return "";

        my_property = SPStringUtil.checkNull(paragraph_bean.getSource());
        return my_property;
    }

    /**
     * The title comes from two flags, operation_mode equal to ClassifyInfo_Mode or not and first
     * layer or not, which gives four fixed texts. The description is always empty, so tv_desc
     * stays hidden.
     */
    private void updateTitle() {
        if (is_embedded) {
            rl_bk.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
        } else {
            rl_bk.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
        }
        String title = "";
        if (operation_mode.equals(ClassifyInfo_Mode)) {
            if (is_first_layer) {
                title = "选择一个行业";
            } else {
                title = "从更多分类中选择一个行业";
            }
        } else {
            if (is_first_layer) {
                title = "行业分类";
            } else {
                title = "更多分类";
            }
        }

        if (tv_title != null) {
            tv_title.setText(title);
        }

        if (tv_desc != null) {
            String desc = "";
            tv_desc.setText(desc);
            if (SPStringUtil.isEmpty(desc))
                tv_desc.setVisibility(View.GONE);
            else
                tv_desc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the side view on first use and gives up quietly when the inflated layout has none.
     */
    private void updateNavigationSideView() {
        if (navigation_side_view == null) {
            initNavigationSideView();
            if (navigation_side_view == null) return;
        }

        navigation_side_view.setVisibility(View.VISIBLE);
        navigation_side_view.is_side_finish = false;
        navigation_side_view.is_need_icon = false;
        navigation_side_view.updateUI();
    }

    private void initNavigationSideView() {
        navigation_side_view = (NavigationSideView) findViewById(R.id.navigation_side_view);
        if (navigation_side_view == null) return;

        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String content, int seq) {
                clickItemByNavigationSideView(action, content, seq);
            }
        });
    }

    /**
     * Only a single click on the side area is acted on, and it is passed on to the host listener.
     */
    public void clickItemByNavigationSideView(String action, String content, int seq) {
        action = SPStringUtil.checkNull(action);

        if (SPStringUtil.isEmpty(action))
        {
        }
        else if (action.equals("event-side-singleclick"))
        {
            clickSideArea();
        }
    }

    private void clickSideArea() {
        if (viewListener != null) {
            viewListener.onClickItem("event-side-singleclick", "", 0);
        }
    }

    /**
     * Copies the current list, map, selection and flags into the adapter before its updateData
     * call, so that call works on the new values. It must run again after updateData replaces the
     * list, or the adapter keeps the old rows.
     */
    public void updateAdapter(boolean is_need_clear) {
        if (rvAdapter == null) {
            initAdapter();
        }
        rvAdapter.layout_paragraph_list = layout_paragraph_list;
        rvAdapter.subject_map = subject_map;
        rvAdapter.subject_clicked = subject_clicked;
        rvAdapter.is_embedded = is_embedded;

        rvAdapter.is_first_layer = is_first_layer;
        rvAdapter.operation_mode = operation_mode;

        if (is_need_clear)
            scrollToDefaultChapter();
        rvAdapter.updateData();
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the adapter with the host activity and routes all its events to clickItem. It does
     * nothing until initUI has set rv.
     */
    public void initAdapter() {
        if (rv == null) return;

        rvAdapter = new KiMapAdapter(parent_activity);
        if (rvAdapter == null) return;

        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new KiMapAdapter.onAdapterListener() {
            @Override
            public void onClickItem(String action, String content, int seq) {
                clickItem(action, content, seq);
            }
        });
    }

    public void goTop() {
        SPViewUtil.scrollToTop(rv);
    }

    /**
     * The listener is set again on every update and replaces the previous one. The four buttons
     * map to the scroll handlers below.
     */
    private void updateUpDownView() {
        up_down_view.parent_activity = parent_activity;
        up_down_view.updateUI();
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

    private void scrollToDefaultChapter() {
    }

    public void clickDownward() {
        SPViewUtil.scrollToDownward(rv);
    }

    public void clickMoveToTop() {
        SPViewUtil.scrollToTop(rv);
    }

    public void clickMoveToBottom() {
    }

    /**
     * Routes adapter actions. For list clicks and long clicks, seq is a row index into
     * layout_paragraph_list. A long click passes its column number as text in content, and
     * "event-action-singleclick" passes an image mode string.
     */
    private void clickItem(String action, String content, int seq) {
        action = SPStringUtil.checkNull(action);

        if (SPStringUtil.isEmpty(action)) {
        }
        else if (action.equals("event-headimage-singleclick"))
        {
        }
        else if (action.equals("event-subject-singleclick"))
        {
            clickSubjectItemByOneLine(seq);
        }
        else if (action.equals("event-item-longclick"))
        {
            longClickItem(content, seq);
        }
        else if (action.equals("event-subject-list-item1-singleclick"))
        {
            clickSubjectListItem(1, seq);
        }
        else if (action.equals("event-subject-list-item2-singleclick"))
        {
            clickSubjectListItem(2, seq);
        }
        else if (action.equals("event-subject-list-item3-singleclick"))
        {
            clickSubjectListItem(3, seq);
        }
        else if (action.equals("event-subject-list-item4-singleclick"))
        {
            clickSubjectListItem(4, seq);
        }
        else if (action.equals("event-action-singleclick"))
        {
            updateImageBK(content);
        }
        else if (action.equals("event-verhint-singleclick"))
        {
            AppMarketUtils.gotoMarket(MyApplication.getContext());
        }
    }

    /**
     * Handles rows that hold a single subject: the row's whole adjusted objectid is opened.
     */
    public void clickSubjectItemByOneLine(int seq) {
        ParagraphBean paragraph_bean = null;
        paragraph_bean = (MyUtil.isValidListAndSeq(layout_paragraph_list, seq) ? layout_paragraph_list.get(seq) : null);
        String objectid = (paragraph_bean != null ? SPStringUtil.checkNull(paragraph_bean.getObjectid()).trim() : "");
        objectid = adjustSubjectID(objectid);
        openSubjectItem(objectid, seq);
    }

    /**
     * Works only in normal mode. On the first layer it adds the subject to the removed set and
     * drops it from the added set, which moves it to the second layer; on the second layer it does
     * the reverse. For one id the two sets therefore never both hold it. The sets are saved as
     * JSON, the host gets "event-change", and the rows are rebuilt.
     */
    public void longClickItem(String content, int seq) {
        operation_mode = SPStringUtil.checkNull(operation_mode);
        if (!operation_mode.equals("")) return;

        int list_column = SPStringUtil.toInteger(content);
        int list_seq = seq;

        String objectid = extractObjectClicked(list_column, list_seq);

        // The sets are read again here rather than cached, so they match what filterSubjectList
        // will read.
        Map<String, String> removed_map = SPStringUtil.toStringMap(SettingEntity.loadSubjectByRemoveFromFirstLayer());
        Map<String, String> add_map = SPStringUtil.toStringMap(SettingEntity.loadSubjectByAddToFirstLayer());
        if (removed_map == null)
            removed_map = new HashMap<>();
        if (add_map == null)
            add_map = new HashMap<>();
        if (removed_map == null || add_map == null) {
            String hint = Constants.SP_Hint_Operation_Unsuccessful;
            ToastUtil.show(hint);
            return;
        }

        if (is_first_layer) {
            removed_map.put(objectid, objectid);
            add_map.remove(objectid);
        }
        else {
            removed_map.remove(objectid);
            add_map.put(objectid, objectid);
        }

        // Serialized with fastjson into a JSON object string, the form SPStringUtil.toStringMap
        // reads back in filterSubjectList.
        String removed_value = JSON.toJSONString(removed_map);
        String add_value = JSON.toJSONString(add_map);

        SettingEntity.saveSubjectByRemoveFromFirstLayer(removed_value);
        SettingEntity.saveSubjectByAddToFirstLayer(add_value);

        if (viewListener != null) {
            viewListener.onClickItem("event-change", "", -1);
        }
        refreshDataAndUI();
    }

    /**
     * Splits the row's adjusted objectid with SPStringUtil.stringToList; rows built here join
     * their ids with "、". Columns 1 to 3 pick that position and any other number picks the fourth.
     * For example row "a、b、++business" with column 3 gives "++business". An invalid row index
     * gives "".
     */
    public String extractObjectClicked(int list_column, int list_seq) {
        ParagraphBean paragraph_bean = null;
        paragraph_bean = (MyUtil.isValidListAndSeq(layout_paragraph_list, list_seq) ? layout_paragraph_list.get(list_seq) : null);
        String objectid = (paragraph_bean != null ? SPStringUtil.checkNull(paragraph_bean.getObjectid()).trim() : "");
        objectid = adjustSubjectID(objectid);

        String objectid1 = "";
        String objectid2 = "";
        String objectid3 = "";
        String objectid4 = "";

        List<String> list = SPStringUtil.stringToList(objectid);
        if (list != null) {
            if (list.size() > 0) objectid1 = SPStringUtil.checkNull(list.get(0)).trim();
            if (list.size() > 1) objectid2 = SPStringUtil.checkNull(list.get(1)).trim();
            if (list.size() > 2) objectid3 = SPStringUtil.checkNull(list.get(2)).trim();
            if (list.size() > 3) objectid4 = SPStringUtil.checkNull(list.get(3)).trim();
        }

        String result = "";
        if (list_column == 1) {
            result = objectid1;
        } else if (list_column == 2) {
            result = objectid2;
        } else if (list_column == 3) {
            result = objectid3;
        } else {
            result = objectid4;
        }

        return result;
    }

    /**
     * A "++" more entry always opens the next screen, even in a selection mode; other entries open
     * in normal mode or are picked otherwise.
     */
    public void clickSubjectListItem(int list_column, int list_seq) {

        String objectid = SPStringUtil.checkNull(extractObjectClicked(list_column, list_seq));
        if (objectid.startsWith("++"))  // "more" entry
        {
            openSubjectItem(objectid, list_seq);
            return;
        }

        operation_mode = SPStringUtil.checkNull(operation_mode);
        if (operation_mode.equals(""))
            openSubjectItem(objectid, list_seq);
        else
            selectClassificationSubject(objectid);
    }

    /**
     * Only highlights the choice and reports it to the host as "event-ok-singleclick"; it does not
     * save "last-subject".
     */
    private void selectClassificationSubject(String objectid) {
        subject_clicked = SPStringUtil.checkNull(objectid);
        if (rvAdapter != null) {
            rvAdapter.subject_clicked = subject_clicked;
            rvAdapter.notifyDataSetChanged();
        }
        if (viewListener != null) {
            viewListener.onClickItem("event-ok-singleclick", objectid, -1);
        }
    }

    /**
     * A "++key" entry opens another KiMap screen for that key with the current operation_mode; for
     * example "++theme" opens "theme". Any other id opens the subject screen. A non-empty
     * selection, "++" values included, is then saved as "last-subject".
     */
    private void openSubjectItem(String objectid, int seq) {
        subject_clicked = SPStringUtil.checkNull(objectid);
        if (rvAdapter != null)
            rvAdapter.subject_clicked = subject_clicked;

        if (subject_clicked.startsWith("++")) {
            // replace removes every "++" in the string, not only the leading one.
            String next_key = subject_clicked.replace("++", "");
            openKiMapActivity
                    (parent_activity, next_key, this.operation_mode);
        }
        else
            openSubjectItemCommon(parent_activity, objectid, subject_map);

        if (!SPStringUtil.isEmpty(subject_clicked))
            SettingEntity.saveSettingItem("chinese", "ui", "last-subject", subject_clicked);

        if (rvAdapter != null)
            rvAdapter.notifyDataSetChanged();
    }

    /**
     * Starts CollectLinkActivity with request code 10; the result arrives in the host activity's
     * onActivityResult.
     */
    private void testClip() {
        if (parent_activity == null) return;

        Intent intent = new Intent(MyApplication.getContext(), CollectLinkActivity.class);
        if (intent == null) return;

        int REQUEST_CODE_1 = 10;
        parent_activity.startActivityForResult(intent, REQUEST_CODE_1);
    }

    /**
     * Shows the failure toast and stops when the key is empty or there is no host activity.
     */
    private static void openKiMapActivity(Activity parent_activity, String subject_clicked, String operation_mode) {
        if (SPStringUtil.isEmpty(subject_clicked) || parent_activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        SPViewUtil.openKiMapActivity
                (parent_activity,
                        false, subject_clicked, operation_mode,
                        Constants.KiMapActivity_Request_KiMapActivity_Code
                );
    }

    /**
     * Looks up the subject's bean. When it has a click URL, it opens the web view with that URL's
     * profile list and stops. Otherwise it splits the id into a subject and a source and opens the
     * subject home screen. The first argument is the source if there is one, else the bean's
     * subject key, else "".
     */
    private static void openSubjectItemCommon(Activity parent_activity, String objectid, Map<String, ParagraphBean> subject_map) {
        if (SPStringUtil.isEmpty(objectid) || parent_activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String objectstat = "";
        String subject_key = "";
        String clickurl = "";
        String clickcaption = "";
        String clickstat = "";

        ParagraphBean paragraph_bean = null;
        if (subject_map != null) {
            // objectid itself is replaced by the adjusted text, so the parsing below works on the
            // adjusted form.
            objectid = SubjectMapView.adjustSubjectText(objectid);
            paragraph_bean = subject_map.get(objectid);
        }

        if (paragraph_bean != null) {
            objectstat = SPStringUtil.checkNull(paragraph_bean.getStat());
            subject_key = SPStringUtil.checkNull(paragraph_bean.getSubjectkey()).trim();

            clickurl = SPStringUtil.checkNull(paragraph_bean.getClickurl());
            clickcaption = SPStringUtil.checkNull(paragraph_bean.getClickcaption());
            clickstat = SPStringUtil.checkNull(paragraph_bean.getClickstat());
        }

        if (!SPStringUtil.isEmpty(clickurl)) {
            SPViewUtil.openWebMultiActivity(parent_activity, SPPictureEmbeddedView.analyzeProfileList(clickurl, clickcaption, clickstat), false);
            return;
        }

        String object_id = "";
        String object_source = "";

        // Any "]]" caption is cut off first, so it cannot end up in the source part.
        if (objectid.contains("#@")) {
            String objectid_first = SPStringUtil.analyzeFirstStringPart(objectid, "]]");
            object_id = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(objectid_first, "#@")).trim();
            object_source = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(objectid_first, "#@")).trim();
        }
        else {
            object_id = objectid.trim();
            object_source = "";
        }

        if (SPStringUtil.isEmpty(object_source))
        {
            if (!SPStringUtil.isEmpty(subject_key))
                SPViewUtil.openSubjectHomeActivity(parent_activity, subject_key, object_id, paragraph_bean, null, "");
            else
                SPViewUtil.openSubjectHomeActivity(parent_activity, "", object_id, paragraph_bean, null, "");
        }
        else
            SPViewUtil.openSubjectHomeActivity(parent_activity, object_source, object_id, paragraph_bean, null, "");
    }

    /**
     * Loads the saved background picture only when a URL is set, with the bundled bk_index image
     * as fallback. It then applies the saved size mode, and does nothing while iv_image_bk is
     * unset.
     */
    public void initImageBK() {
        if (iv_image_bk == null) return;

        String image_url = "";
        image_url = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfWebURLOfMapBKPicture("chinese-home"));
        if (!SPStringUtil.isEmpty(image_url)) {
            int default_id = 0;
            default_id = R.mipmap.bk_index;
            SPViewUtil.loadImageBackgroundWithGIF(iv_image_bk, image_url, default_id);
        }

        String size_mode = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfMapPictureSizeSetting("chinese-home"));
        updateImageBK(SPStringUtil.checkNull(size_mode));
    }

    /**
     * An empty mode or "小图模式" shows the image area; every other mode hides it.
     */
    public void updateImageBK(String mode) {
        if (rl_image_bk == null || iv_image_bk == null) return;

        mode = SPStringUtil.checkNull(mode);
        if (mode.equals("") || mode.equals("小图模式"))
            rl_image_bk.setVisibility(View.VISIBLE);
        else
            rl_image_bk.setVisibility(View.GONE);
    }

    /**
     * Only "chinese-idea" sets a source, video mode and search key and clears the caption. Any
     * other key opens the video home with those fields empty and the default caption.
     */
    public void openModuleVideoActivity(String subject_key, int mode) {
        if (SPStringUtil.isEmpty(subject_key)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String caption = "打墨";
        String source = "";
        String video_mode = "";
        String search_key = "";

        if (subject_key.equals("chinese-idea")) {
            caption = "";
            source = "chinese-idea";
            video_mode = "hot";
            search_key = "all";
        }

        SPViewUtil.openModuleVideoHomeActivity(parent_activity, source, video_mode, search_key, caption, "", false);
    }

    public void clickMore() {
        if (viewListener != null) {
            viewListener.onClickItem("event-more", "", -1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                clickMore();
                break;
        }
    }

    public void onDestroy() {

    }

    public void stopWebView() {
        
    }

    /**
     * Marks that a refresh is due; onResume acts on it.
     */
    public void onPause() {
        is_change = true;
    }

    /**
     * Clears the flag before refreshing, so one pause causes one rebuild.
     */
    public void onResume() {
        if (is_change) {
            is_change = false;
            refreshDataAndUI();
        }
    }

    /**
     * The constructors do not inflate anything; initUI runs on the first updateUI.
     */
    public KiMapViewWith2Step(Context context) {
        super(context);
    }

    public KiMapViewWith2Step(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiMapViewWith2Step(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Static, so it is shared by every instance: the first instance to resume clears it, and the
     * others then skip their refresh.
     */
    public static boolean is_change = false;

    /**
     * The host receives "event-side-singleclick", "event-change", "event-ok-singleclick" and
     * "event-more" through this listener; without one, those events are dropped.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        viewListener = listener;
    }
}
