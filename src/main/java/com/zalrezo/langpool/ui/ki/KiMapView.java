/*
 * Shows the home subject catalogue as a RecyclerView list inside a RelativeLayout and handles taps
 * and long presses on its rows. Subject paragraphs are loaded into two static maps shared by every
 * instance: all_map holds paragraph lists by section key, and subject_map indexes the home
 * business list by normalized objectid. updateData turns all_map into layout_paragraph_list, and
 * updateAdapter copies that list and the view's flags into KiMapAdapter. Adapter events come back
 * through clickItem, which opens, switches or reorders subjects, saves the result through
 * SettingEntity and reports to the listener. parent_activity must be set before the first
 * updateUI.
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

public class KiMapView extends RelativeLayout implements View.OnClickListener{


    /**
     * None of the three constructors inflates anything. The view stays empty until initUI runs,
     * which updateUI does on its first call.
     */
    public KiMapView(Context context) {
        super(context);
    }

    public KiMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Activity used to build KiMapAdapter, handed to UpDownView on each updateUI, and used to
     * start the subject, web and KiMap screens. The openers show a failure toast and do nothing
     * when it is null.
     */
    public Activity parent_activity;

    //底层的背景布局。
    private RelativeLayout rl_bk;
    //title布局，以及title部分的三个组件
    private RelativeLayout rl_title;
    private TextView tv_title;
    private TextView tv_desc;
    private ImageView iv_more;

    private ImageView iv_image_bk;
    private RelativeLayout rl_image_bk;

    //rv
    private RecyclerView rv;
    private KiMapAdapter rvAdapter;

    //图谱适配器数据
    private List<ParagraphBean> layout_paragraph_list;
    private static Map<String, ParagraphBean> subject_map;
    /**
     * Static paragraph lists keyed by section names such as "subject-list-priority",
     * "subject-list-business-<push>" and "subject-desc-<push>". Once it is non-null,
     * loadSubjectAll never reloads it; only refreshSubjectAllByAnyway replaces it.
     */
    private static Map<String, List<ParagraphBean>> all_map;
    //选择模式用
    public String subject_clicked;
    public boolean is_kihome = false;
    //是否是嵌入的view
    public boolean is_embedded = false;
    //是否是一级图谱，默认为是
    public boolean is_first_layer = true;
    //初始界面
    public String classification_init = "";
    //对图谱界面的操作模式
    public String operation_mode = "";//选择什么类的话题
    /**
     * Set to true after a subject switch or after a saved list edit. This class only writes it and
     * never reads it.
     */
    public boolean is_change = false;

    public static String ClassifyInfo_Mode = "info-classify-mode";

    //---------------------------------------------------------------------------------------------------------------------------------------------------

    //点击视图后的回调
    private SPListenerHolder.onViewListener viewListener;

    //记录一下当前用户选中的内容位置
    private int seq_selected = -1;


    /**
     * The first call, when rv is still null, loads data before inflating the layout. Later calls
     * only refresh the title, the adapter and the up/down bar, so changed data needs
     * refreshDataAndUI. Any exception is logged and swallowed, which can leave the view partly
     * built.
     */
    public void updateUI(){
        try {
            if(rv == null) {
                updateData();
                initUI();
            }

            updateTitle();

            updateAdapter(true);

            updateUpDownView();

        } catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * Recomputes layout_paragraph_list and subject_clicked from the cached static maps before
     * redrawing. The maps themselves are reloaded only if subject_map is still empty.
     */
    public void refreshDataAndUI(){
        try{
            updateData();
            updateUI();
        } catch (Exception ex){
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * The rv guard stops a second call from inflating another copy of ki_map_view into this
     * layout. Because the layout is inflated with the application context, views in it do not
     * carry the activity's theme.
     */
    public void initUI(){

        if(rv != null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.ki_map_view,this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title =(TextView) findViewById(R.id.tv_title);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        //more按钮
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        // rl_more is optional in the layout, so the click hookup is skipped when the id is absent.
        if(rl_more != null){
            rl_more.setOnClickListener(this);
        }

        tv_more = (TextView) findViewById(R.id.tv_more);

        //下面的布局
        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
    }

    /**
     * loadSubjectAll returns early once all_map is non-null. So if all_map loaded but subject_map
     * came out empty, calling this again leaves subject_map empty.
     */
    public void updateData(){
        //计算图谱分类的数据
        if(subject_map == null || subject_map.size() == 0) {
            loadSubjectAll();
        }

        // Built from all_map alone. The saved priority and removed lists are not consulted here,
        // so they do not change what this list contains.
        layout_paragraph_list = makeLayoutList();


        subject_clicked = SettingEntity.loadSettingItem("chinese","ui", "last-subject");

    }

    //总的加载可使用图谱
    public static void loadSubjectAll(){
        // Because the maps are static, the first instance to get here loads for all instances.
        // Later calls return at once, even if the underlying material has changed.
        if(all_map != null ) return;

        //图谱加载使用的url与语言的首页一样
        all_map = MaterialEntity.loadSubjectMap("chinese-home",Constants.K_SP_Base,"all");
        //解析map，加载分类图谱的所有列表
        subject_map = analyzeSubjectMap(all_map);
    }

    /**
     * Reloads unconditionally, overwriting both static maps for every instance. Views already
     * showing the old lists keep them until their next refreshDataAndUI.
     */
    public static void refreshSubjectAllByAnyway(){
        all_map = MaterialEntity.loadSubjectMap("chinese-home",Constants.K_SP_Base,"all");
        //解析map，加载分类图谱的所有列表
        subject_map = analyzeSubjectMap(all_map);
    }

    /**
     * Returns null only when all_map is null. If the home business list is missing,
     * transformToSubjectMap returns null, but its result is ignored and the fresh empty map is
     * returned anyway.
     */
    private static Map<String,ParagraphBean> analyzeSubjectMap(Map<String,List<ParagraphBean>> all_map){
        if(all_map == null) return null;

        Map<String,ParagraphBean> subject_map = new HashMap<String,ParagraphBean>();

        List<ParagraphBean> subject_list = null;

        //分类
        subject_list = all_map.get("subject-list-business-chinese-home");
        transformToSubjectMap(subject_map, subject_list);

        return subject_map;
    }

    /**
     * Returns the raw home business list, hidden and invisible entries included. Unlike the
     * loaders below, it does not trigger a load and gives null before one has happened.
     */
    public static List<ParagraphBean> analyzeSubjectList(){
        if(all_map == null) return null;

        List<ParagraphBean> subject_list = all_map.get("subject-list-business-chinese-home");
        return subject_list;
    }

    /**
     * Loads lazily, then returns a one-element list holding the bean for the last chosen subject.
     * With nothing saved, "chinese-englishhome" is used. The saved string is looked up as is,
     * without adjustSubjectID, so a key that is not in subject_map gives null.
     */
    public static List<ParagraphBean> loadSubjectListByCurrent(){
        if(all_map == null || subject_map == null || subject_map.size() == 0) {
            loadSubjectAll();
            if (subject_map == null || all_map == null || subject_map.size() == 0) return null;
        }

        //获取上次点击的图谱
        String subject_clicked = SettingEntity.loadSettingItem("chinese","ui", "last-subject");
        // Fallback subject used when no last-subject setting exists yet.
        if(SPStringUtil.isEmpty(subject_clicked)) subject_clicked = "chinese-englishhome";

        return analyzeSubjectList(subject_map, subject_clicked);
    }

    /**
     * Returns the caption of the current subject, or "" when no current subject can be resolved.
     */
    public static String loadSubjectCaptionByCurrent(){
        String caption_default = "";

        List<ParagraphBean> subject_list_default = loadSubjectListByCurrent();
        if(subject_list_default == null || subject_list_default.size() < 1) return caption_default;

        //取当前图谱的caption
        ParagraphBean subject = subject_list_default.get(0);
        if(subject != null) caption_default = SPStringUtil.checkNull(subject.getCaption());

        return caption_default;
    }

    /**
     * Same resolution as loadSubjectCaptionByCurrent, but returns the bean's objectid as the
     * subject key.
     */
    public static String loadSubjectKeyByCurrent(){
        String subjectkey = "";

        List<ParagraphBean> subject_list_default = loadSubjectListByCurrent();
        if(subject_list_default == null || subject_list_default.size() < 1) return subjectkey;

        //取当前图谱的objectid
        ParagraphBean subject = subject_list_default.get(0);
        if(subject != null) subjectkey = SPStringUtil.checkNull(subject.getObjectid());

        return subjectkey;
    }

    /**
     * Orders subjects by the saved user priority list, falling back to the one in all_map. On the
     * first call with nothing saved, that default is written to settings as a side effect. The map
     * of shown ids is local and is discarded.
     */
    public static List<ParagraphBean> loadSubjectListByShow(){
        if(all_map == null || subject_map == null || subject_map.size() == 0) {
            loadSubjectAll();
            if (subject_map == null || all_map == null || subject_map.size() == 0) return null;
        }

        //根据subject-list-priority里面数据格式，加载这个view要展示的list
        List<String> subject_list_priority = transformToSubjectStringList(all_map.get("subject-list-priority"));

        Map<String,String> priority_list_shown = new HashMap<String,String>();

        return analyzeSubjectListByPriority(subject_map, subject_list_priority, priority_list_shown);
    }

    //1级图谱的展示
    public static List<ParagraphBean> loadSubjectListBy1Layer(){
        // Does not trigger a load, so this returns null until some other call has filled all_map.
        if(all_map == null) return null;

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();

        //根据用户操作，加载什么这个view要展示的list
        List<ParagraphBean> local_list = all_map.get("subject-list-business-chinese-home");

        //先过滤一次，判断哪些隐藏，哪些展示
        List<ParagraphBean> subject_list_shown = filterSubjectList(local_list,true);

        // Copying into a new list keeps callers from changing the static all_map list. An empty or
        // null filter result gives an empty list, not null.
        if(subject_list_shown != null && subject_list_shown.size() > 0) {
            MyUtil.copyParagraphList(list,subject_list_shown);
        }

        return list;
    }

    /**
     * Returns null when the maps are not loaded, and updateAdapter then passes that null on to the
     * adapter.
     */
    private List<ParagraphBean> makeLayoutList(){
        if(all_map == null) return null;

        List<ParagraphBean> layout_list = analyzeLayoutListByAll("chinese-home",all_map,false);
        if(layout_list != null){
            //增加一个空的，便于别的图谱view用于参考。。。
            ParagraphBean paragraph = new ParagraphBean();
            // The trailing "done" paragraph with empty text goes after the layout content and
            // before the final void paragraph.
            paragraph.setType("done");
            paragraph.setText("");
            layout_list.add(paragraph);
            SPLanguageUtil.addVoidParagraph(layout_list);
        }

        return layout_list;

    }

    //图谱的具体排版
    //2级图谱的排版
    private List<ParagraphBean> analyzeLayoutListByAll(String subject_push, Map<String,List<ParagraphBean>> all_map, boolean is_remove_enabled){
        if(all_map == null) return null;

        List<ParagraphBean> layout_list = new ArrayList<ParagraphBean>();
        if(layout_list == null) return null;

        //1.空的垂纲标题
        SPLanguageUtil.addCategoryParagraph(layout_list,"");

        List<ParagraphBean> list = null;

        //1.1 加载保存的优先顺序
        List<String> subject_list_priority = transformToSubjectStringList(all_map.get("subject-list-priority"));

        //1.1.1对每个subject分析动态的item
        //增加优先列表以后，对于已经排序保存过的项目就不用再出现了，
        Map<String,String> priority_list_shown = new HashMap<String,String>();
        //3 行业部分的展示
        List<ParagraphBean>  business_list = all_map.get("subject-list-business-"+subject_push);
        // subject_map is passed only for its null check, which returns null when the maps are not
        // loaded. The business rows are then skipped.
        List<ParagraphBean> list_business_again = analyzeSubjectListByShow(subject_map, business_list, "business", priority_list_shown);
        // "subject-layout-business" rows are what manageSubjectList treats as business clicks when
        // edit mode moves a subject.
        List<ParagraphBean> item_list = analyzeLayoutListByMultiOneLine(list_business_again, "subject-layout-business", "", "business");
        if(item_list != null && item_list.size() > 0) {
            //加入当前页面展示图谱的链接信息
            MyUtil.copyParagraphList(layout_list,item_list);
            SPLanguageUtil.addVoidLineParagraph(layout_list);
        }
        //4 description部分的展示
        list = all_map.get("subject-desc-"+subject_push);
        if(list != null && list.size() > 0) {
            MyUtil.copyParagraphList(layout_list,list);
        }

        //tail
        SPLanguageUtil.addVoidLineParagraph(layout_list);

        return layout_list;
    }

    //3级图谱的排版
    private List<ParagraphBean> analyzeLayoutListByAllWith2Layer(String subject_push, Map<String,List<ParagraphBean>> all_map, boolean is_remove_enabled){
        if(all_map == null) return null;

        List<ParagraphBean> layout_list = new ArrayList<ParagraphBean>();

        //1.垂纲标题“行业/专业”
        SPLanguageUtil.addCategoryParagraph(layout_list,"行业/专业");

        List<ParagraphBean> list = null;

        List<ParagraphBean>  business_list = all_map.get("subject-list-business-"+subject_push);
        //business的排版
        List<ParagraphBean> item_list = analyzeLayoutListByMultiOneLine(business_list, "subject-layout-common","bluegreen-rect","business");
        if(item_list != null && item_list.size() > 0) {
            //加入当前页面展示图谱的链接信息
            MyUtil.copyParagraphList(layout_list,item_list);
        }

        //2.垂纲标题“话题/主题”
        SPLanguageUtil.addCategoryParagraph(layout_list, "话题/主题");
        List<ParagraphBean>  theme_list = all_map.get("subject-list-theme-"+subject_push);
        //theme的排版
        item_list = analyzeLayoutListByMultiOneLine(theme_list, "subject-layout-common","blue","theme");
        if(item_list != null && item_list.size() > 0) {
            //加入当前页面展示图谱的链接信息
            MyUtil.copyParagraphList(layout_list,item_list);
            SPLanguageUtil.addVoidLineParagraph(layout_list);
        }

        //4 description部分的展示
        list = all_map.get("subject-desc-"+subject_push);
        if(list != null && list.size() > 0) {
            MyUtil.copyParagraphList(layout_list,list);
        }

        //tail
        SPLanguageUtil.addVoidLineParagraph(layout_list);


        // The hint text depends on the layer, because a long press moves items in the opposite
        // direction on each layer. The format string lists its two flags separated by "、".
        if(is_first_layer){
            ParagraphBean paragraph = new ParagraphBean();
            paragraph.setType("plain");
            paragraph.setText("长按某项1秒，可从当前页面移除选中的项\n移至更多分类页");
            paragraph.setFormat("gray、center");
            layout_list.add(paragraph);
        } else {
            ParagraphBean paragraph = new ParagraphBean();
            paragraph.setType("plain");
            paragraph.setText("长按1秒，可从当前页面移除选中的项\n移至行业分类首页");
            paragraph.setFormat("gray、center");
            layout_list.add(paragraph);
        }

        return layout_list;
    }

    //从subject-priority段落中解析图谱的优先列表
    private static List<String> transformToSubjectStringList(List<ParagraphBean> list){
        if(list == null) return null;

        String temp = null;
        List<String> list_temp = null;

        for(int i = 0; i < list.size(); i++){
            ParagraphBean paragraphBean = list.get(i);
            if(paragraphBean == null) continue;

            String type = SPStringUtil.checkNull(paragraphBean.getType());
            if(SPStringUtil.isEmpty(type) || !type.equals("subject-priority")) continue;

            temp = SPStringUtil.checkNull(paragraphBean.getText());
            if(SPStringUtil.isEmpty(temp)) continue;

            list_temp = SPStringUtil.stringToList(temp);
            if(list_temp == null || list_temp.size() < 1) continue;

            return list_temp;
        }

        return list_temp;
    }

    /**
     * Wraps the bean for one key in a single-element list. It gives null, not an empty list, when
     * the key is empty or not in the map.
     */
    private static List<ParagraphBean> analyzeSubjectList(Map<String,ParagraphBean> subject_map, String subject_clicked){
        if(subject_map == null) return null;

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();


        if(SPStringUtil.isEmpty(subject_clicked)) return null;

        ParagraphBean paragraphBean = subject_map.get(subject_clicked);
        if(paragraphBean == null) return null;

        list.add(paragraphBean);

        return list;
    }

    //根据图谱的优先级，展示相应的图谱
    private static List<ParagraphBean> analyzeSubjectListByPriority(Map<String,ParagraphBean> subject_map, List<String> list_priority, Map<String,String> list_priority_shown){
        if(subject_map == null) return null;

        //加载保存的优先顺序
        List<String> subject_list_priority_saved = SettingEntity.loadSubjectListByPriority();
        if(subject_list_priority_saved == null || subject_list_priority_saved.size() == 0){//保存下来
            // Persists the default only when nothing is saved. After this, a later change to the
            // default priority paragraph is ignored in favour of the saved copy.
            SettingEntity.saveSubjectListByPriority(SPStringUtil.checkNull(JSON.toJSONString(list_priority)));
        } else {//引用用户的排序偏好
            list_priority = subject_list_priority_saved;
        }

        if(list_priority==null) return null;

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();

        for(int i = 0; i < list_priority.size(); i++) {
            String subject = list_priority.get(i);

            subject = adjustSubjectID(subject);
            if(SPStringUtil.isEmpty(subject)) continue;

            //取出分类PargraphBean的信息
            ParagraphBean paragraphBean = subject_map.get(subject);
            if(paragraphBean == null) continue;

            if(list_priority_shown != null) list_priority_shown.put(subject,subject);

            list.add(paragraphBean);
        }

        return list;
    }

    //过滤隐藏的和已在优先列表中展示的图谱
    private static List<ParagraphBean> analyzeSubjectListByShow(Map<String,ParagraphBean> subject_map, List<ParagraphBean> list_src, String category,Map<String,String> list_priority_shown){
        if(subject_map == null) return null;

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();

        if(list_src == null) return list;

        for(int i = 0; i < list_src.size(); i++) {
            ParagraphBean paragraphBean_src = list_src.get(i);
            if(paragraphBean_src == null) continue;
            //过滤被隐藏的图谱
            String stat_src = SPStringUtil.checkNull(paragraphBean_src.getStat());
            if(stat_src.contains("invisible")) continue;

            String type_src = SPStringUtil.checkNull(paragraphBean_src.getType());
            //行间插入空行
            if(type_src.equals("gap-item")) {
                list.add(paragraphBean_src);
                continue;
            }
            //分析图谱ID
            String subject_src = SPStringUtil.checkNull(paragraphBean_src.getObjectid());
            subject_src = adjustSubjectID(subject_src);
            if(SPStringUtil.isEmpty(subject_src)) continue;

            String existAlready = "";
            //查看是否在优先列表中已经展示了
            if(list_priority_shown != null)
                existAlready = list_priority_shown.get(subject_src);
            if(!SPStringUtil.isEmpty(existAlready)) continue;


            list.add(paragraphBean_src);
        }

        return list;
    }

    //先加入隐藏列表中同类的图谱，再加入其余未展示的图谱
    private static List<ParagraphBean> analyzeSubjectListByShowWithoutVoidLine(Map<String,ParagraphBean> subject_map, List<ParagraphBean> list_src, String category,Map<String,String> list_priority_shown){
        if(subject_map == null) return null;

        List<String> remove_list = SettingEntity.loadSubjectListByRemove();

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();

        //根据不显示列表，列表的匹配
        Map<String,String> noShowMap = new HashMap<String,String>();
        if(remove_list != null && remove_list.size() > 0) {
            for (int i = 0; i < remove_list.size(); i++) {
                String subject = remove_list.get(i);

                subject = adjustSubjectID(subject);
                if (SPStringUtil.isEmpty(subject)) continue;

                //取出分类PargraphBean的信息
                ParagraphBean paragraphBean = subject_map.get(subject);
                if (paragraphBean == null) continue;

                //如果不是同一个类，图谱也不会显示
                String category1 = SPStringUtil.checkNull(paragraphBean.getCategory());
                if (SPStringUtil.isEmpty(category1) || !category1.equals(category)) continue;

                list.add(paragraphBean);

                if (noShowMap != null) noShowMap.put(subject, subject);
            }
        }

        if(list_src == null) return list;

        for(int i = 0; i < list_src.size(); i++) {
            ParagraphBean paragraphBean_src = list_src.get(i);
            if(paragraphBean_src == null) continue;

            //分析图谱ID
            String subject_src = SPStringUtil.checkNull(paragraphBean_src.getObjectid());
            subject_src = adjustSubjectID(subject_src);
            if(SPStringUtil.isEmpty(subject_src)) continue;

            String existAlready = "";

            if(list_priority_shown != null) {
                existAlready = list_priority_shown.get(subject_src);
            }
            if(SPStringUtil.isEmpty(existAlready)){
                if(noShowMap != null)
                    existAlready = noShowMap.get(subject_src);
                if (SPStringUtil.isEmpty(existAlready))
                    list.add(paragraphBean_src);
            }


        }

        return list;
    }

    //图谱的具体排版函数
    private List<ParagraphBean> analyzeLayoutListByMultiOneLine(List<ParagraphBean> list, String layout_type, String formatType, String push_type){
        if(list == null) return null;

        if(SPStringUtil.isEmpty(layout_type)) layout_type = "subject-layout-common";

        List<ParagraphBean> list_temp = new ArrayList<ParagraphBean>();

        //每行显示的图谱个数
        int one_line_number = 3;
        //这个id组
        String line_subjects = "";
        //记录已经添加到行的objectid
        int objectid_number = 0;

        for(int i = 0; i < list.size(); i++){
            ParagraphBean one = list.get(i);
            if(one == null) continue;

            String type = SPStringUtil.checkNull(one.getType());
            if(type.equals("gap-item")) {

                //一旦遇到空，就要排版本行剩余的objectid了
                if(!SPStringUtil.isEmpty(line_subjects)){
                    ParagraphBean one_item = new ParagraphBean();

                    one_item.setType(layout_type);
                    one_item.setObjectid(line_subjects);
                    one_item.setFormat(SPStringUtil.checkNull(formatType));
                    list_temp.add(one_item);

                    line_subjects = "";
                    objectid_number = 0;
                }

                ParagraphBean one_item = new ParagraphBean();
                one_item.setType("subject-gap");
                list_temp.add(one_item);
                continue;
            }

            String subject = SPStringUtil.checkNull(one.getObjectid());
            subject = adjustSubjectID(subject);

            if(SPStringUtil.isEmpty(subject)) continue;
            //因为这里不是要给文本添加链接，只需要正常显示即可，所以不用修改subject

            if(SPStringUtil.isEmpty(line_subjects)){
                line_subjects += subject;
            } else {
                line_subjects += "、" + subject;
            }

            objectid_number++;
            // Once three ids are collected, the row is emitted and the counters reset, so no row
            // ever holds more than three ids.
            if(objectid_number == one_line_number){
                ParagraphBean one_item = new ParagraphBean();

                one_item.setType(layout_type);
                one_item.setObjectid(line_subjects);
                one_item.setFormat(SPStringUtil.checkNull(formatType));
                list_temp.add(one_item);

                line_subjects = "";
                objectid_number = 0;
            }
        }

        //行末剩余的objectid单独成一行
        if(!SPStringUtil.isEmpty(line_subjects)){
            ParagraphBean one_item = new ParagraphBean();

            one_item.setType(layout_type);
            one_item.setObjectid(line_subjects);
            one_item.setFormat(SPStringUtil.checkNull(formatType));
            list_temp.add(one_item);
        }

        return list_temp;
    }

    //图谱的具体排版函数
    private List<ParagraphBean> analyzeLayoutListByMultiOneLineWithoutVoidline(List<ParagraphBean> list, String layout_type, String formatType, String push_type){
        if(list == null) return null;

        if(SPStringUtil.isEmpty(layout_type)) layout_type = "subject-layout-common";

        List<ParagraphBean> list_temp = new ArrayList<ParagraphBean>();

        //每行显示的图谱个数
        int one_line_number = 3;

        int number = list.size();

        for(int i = 0; i < list.size(); i+=one_line_number){
            //1
            String subject1 = "";
            if(i < number) {
                ParagraphBean one = list.get(i);
                if (one != null) {
                    subject1 = SPStringUtil.checkNull(one.getObjectid());
                    subject1 = adjustSubjectID(subject1);
                }
            }
            //2
            String subject2 = "";
            if(i + 1 < number) {
                ParagraphBean one = list.get(i + 1);
                if (one != null) {
                    subject2 = SPStringUtil.checkNull(one.getObjectid());
                    subject2 = adjustSubjectID(subject2);
                }
            }
            //3
            String subject3 = "";
            if(i + 2 < number) {
                ParagraphBean one = list.get(i + 2);
                if (one != null) {
                    subject3 = SPStringUtil.checkNull(one.getObjectid());
                    subject3 = adjustSubjectID(subject3);
                }
            }

            if(SPStringUtil.isEmpty(subject1)) subject1 = "";
            if(SPStringUtil.isEmpty(subject2)) {
                subject2 = "" + subject1;
            } else {
                subject2 = subject1 + "、" + subject2;
            }

            if(SPStringUtil.isEmpty(subject3)) {
                subject3 = "" + subject2;
            } else {
                subject3 = subject2 + "、" + subject3;
            }

            //其无论是3个objectid还是2个objectid，都是一个item
            ParagraphBean one_item = new ParagraphBean();
            one_item.setType(layout_type);
            one_item.setObjectid(subject3);
            one_item.setFormat(SPStringUtil.checkNull(formatType));
            list_temp.add(one_item);
        }

        return list_temp;
    }

    //过滤优先级不展示的图谱
    private  static List<ParagraphBean> filterSubjectList(List<ParagraphBean> list, boolean is_first_layer){
        if(list == null) return null;

        //拿到各种列表
        Map<String,String> remove_list = SPStringUtil.toStringMap(SettingEntity.loadSubjectByRemoveFromFirstLayer());
        Map<String,String> add_list = SPStringUtil.toStringMap(SettingEntity.loadSubjectByAddToFirstLayer());
        Map<String,String> argument_list = SPStringUtil.toStringMap(SettingEntity.loadSubjectByHavingLinkCollect());

        List<ParagraphBean> list_temp = new ArrayList<ParagraphBean>();

        //分析图谱ID
        String subject = null;
        String type = null;
        String temp = null;
        //默认为可展示
        boolean can_add = true;

        for(int i = 0; i < list.size(); i++){
            ParagraphBean one = list.get(i);
            if(one == null) continue;
            //分析图谱ID
            subject = SPStringUtil.checkNull(one.getObjectid());
            subject = adjustSubjectID(subject);
            type = SPStringUtil.checkNull(one.getType());
            temp = SPStringUtil.checkNull(one.getStat());
            //过滤被隐藏的图谱
            if(!type.equals("subject-item") || temp.contains("invisible")) continue;

            // A "linkcollect" subject is shown only if the user has collected links for it.
            if(temp.contains("linkcollect") && SPStringUtil.isEmpty(argument_list.get(subject))) continue;

            can_add = true;

            boolean is_normal = true;
            if(temp.contains("second")) is_normal = false;

            boolean in_removed_list = false;
            if(remove_list != null) {
                String existAlready = remove_list.get(subject);
                if (!SPStringUtil.isEmpty(existAlready)) in_removed_list = true;
            }

            boolean in_added_list = false;
            if(add_list != null){
                String existAlready = add_list.get(subject);
                if (!SPStringUtil.isEmpty(existAlready)) in_added_list = true;
            }

            if(is_first_layer) {
                if(in_added_list){
                    list_temp.add(one);
                    continue;
                }
                if (!is_normal || (is_normal && in_removed_list)) {
                    can_add = false;
                }
            } else {
                if(in_removed_list){
                    list_temp.add(one);
                    continue;
                }
                if(is_normal || (!is_normal && in_added_list)){
                    can_add = false;
                }
            }

            if(!can_add) continue;

            //实现加入操作
            list_temp.add(one);

        }

        return list_temp;
    }

    //每行两个图谱的排版
    private static List<ParagraphBean> analyzeLayoutListBy2(List<ParagraphBean> list_src, String item_type){
        if(list_src == null) return null;

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();

        if(SPStringUtil.isEmpty(item_type)) item_type = "subject-layout-class";

        //先只添加所有的subject-item对象
        List<ParagraphBean> list_subject_item = new ArrayList<ParagraphBean>();
        for(int i = 0; i < list_src.size(); i++) {
            ParagraphBean one = list_src.get(i);
            if(one == null) continue;

            String type = SPStringUtil.checkNull(one.getType());
            if(!type.equals("subject-item")) continue;

            list_subject_item.add(one);
        }

        //2合1，生成对象
        //每行显示的图谱个数
        int one_line_number = 2;

        int number = list_subject_item.size();

        for(int i = 0; i < list_subject_item.size(); i+=one_line_number){
            //1
            String subject1 = "";
            if(i < number) {
                ParagraphBean one = list_subject_item.get(i);
                if (one != null) {
                    subject1 = SPStringUtil.checkNull(one.getObjectid());
                    subject1 = adjustSubjectID(subject1);
                }
            }
            //2
            String subject2 = "";
            if(i + 1 < number) {
                ParagraphBean one = list_subject_item.get(i + 1);
                if (one != null) {
                    subject2 = SPStringUtil.checkNull(one.getObjectid());
                    subject2 = adjustSubjectID(subject2);
                }
            }

            if(SPStringUtil.isEmpty(subject1)) subject1 = "";
            if(SPStringUtil.isEmpty(subject2)) {
                subject2 = "" + subject1;
            } else {
                subject2 = subject1 + "、" + subject2;
            }

            //无论是1个objectid还是2个objectid，都是一个item
            ParagraphBean one_item = new ParagraphBean();
            one_item.setType(item_type);
            one_item.setObjectid(subject2);
            list.add(one_item);
        }

        return list;
    }

    //整理objectid：去掉各部分两端的空白
    public static String adjustSubjectID(String objectid){
        //分析objectid
        String item_process = objectid;
        if(SPStringUtil.isEmpty(item_process)) return "";

        String obid = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(item_process,"#@")).trim();

        String source = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(item_process,"#@")).trim();
        if(SPStringUtil.isEmpty(source))
            item_process = obid;
        else
            item_process = obid+ "#@" + source;

        return item_process;
    }

    /**
     * Returns only the trimmed part before "#@", dropping any source, or "" for empty input.
     */
    public static String extractSubjectKey(String objectid){
        if(SPStringUtil.isEmpty(objectid)) return "";

        String subjectkey = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(objectid,"#@")).trim();

        return subjectkey;
    }

    /**
     * Makes one row per subject-item and copies caption, format and image fields. The text is the
     * caption, with desc added in full-width brackets when desc is present; caption "X" and desc
     * "Y" give "X（Y）". Unlike analyzeLayoutListBy2, an empty item_type is passed through
     * unchanged.
     */
    public static List<ParagraphBean> analyzeLayoutListByOneLine(List<ParagraphBean> list_src, String item_type){
        if(list_src == null) return null;

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();

        //先只添加所有的subject-item对象
        List<ParagraphBean> list_subject_item = new ArrayList<ParagraphBean>();
        for(int i = 0; i < list_src.size(); i++) {
            ParagraphBean one = list_src.get(i);
            if(one == null) continue;

            String type = SPStringUtil.checkNull(one.getType());
            if(!type.equals("subject-item")) continue;

            list_subject_item.add(one);
        }

        //每横排只显示一个图谱
        int number = list_subject_item.size();

        for(int i = 0; i < list_subject_item.size(); i++){
            ParagraphBean one = list_subject_item.get(i);
            if(one == null) continue;

            String objectid = SPStringUtil.checkNull(one.getObjectid());
            objectid = adjustSubjectID(objectid);
            //这里objectid重新修整一下
            objectid = SPStringUtil.checkNull(adjustSubjectID(objectid));

            String caption = SPStringUtil.checkNull(one.getCaption());
            String source = SPStringUtil.checkNull(one.getDesc());
            String format = SPStringUtil.checkNull(one.getFormat());

            String imageid = SPStringUtil.checkNull(one.getImageid());
            String imageurl = SPStringUtil.checkNull(one.getImageurl());

            ParagraphBean one_item = new ParagraphBean();
            one_item.setType(item_type);
            one_item.setObjectid(objectid);
            one_item.setCaption(caption);
            if(SPStringUtil.isEmpty(source))
                one_item.setText(caption);
            else
                one_item.setText(caption + "（" + source + "）");
            //将format排版参数导入
            one_item.setFormat(format);

            one_item.setImageid(imageid);
            one_item.setImageurl(imageurl);

            list.add(one_item);
        }

        return list;
    }

    /**
     * Adds entries in place to the map passed in and returns that same map, or null when list is
     * null. Entries whose stat contains "hidden" or whose normalized id is empty are skipped. A
     * later duplicate id overwrites an earlier one. For a grouped subject, the "<groupid>-group"
     * key holds an empty bean, so a lookup of that key finds a bean with no fields set.
     */
    public static Map<String,ParagraphBean> transformToSubjectMap(Map<String,ParagraphBean> subject_map, List<ParagraphBean> list){
        if(list == null) return null;

        for(int i = 0; i < list.size(); i++) {
            ParagraphBean listOne = list.get(i);
            //1.objectid的修正，还可能带desc：  sp进化图谱#@要点内容练习

            //拆开objectid
            if(listOne == null) continue;
            String objectid_or_title = SPStringUtil.checkNull(listOne.getObjectid());
            objectid_or_title = adjustSubjectID(objectid_or_title);
            if(SPStringUtil.isEmpty(objectid_or_title)) continue;

            //2. 跳过标签里面有hidden的
            String stat = SPStringUtil.checkNull(listOne.getStat());
            if(stat.contains("hidden")) continue;

            if(subject_map != null)
                subject_map.put(objectid_or_title,listOne);

            //将分做2级图谱的家族放入汇总表
            String groupid_family = SPStringUtil.checkNull(listOne.getGroupid());
            if(subject_map != null && !SPStringUtil.isEmpty(groupid_family)){
                ParagraphBean paragraphBean = new ParagraphBean();
                subject_map.put(groupid_family + "-group", paragraphBean);
            }
        }

        return subject_map;
    }

    /**
     * Delegates directly, so it returns "" in exactly the cases analyzeSubjectCaption does.
     */
    public static String analyzeSubjectCaptionWithDefault(String subject){
        String subject_caption = analyzeSubjectCaption(subject);
        return subject_caption;
    }

    public static String analyzeSubjectIndexCaption(String subjectkey){
        if(SPStringUtil.isEmpty(subjectkey)) return "";

        //先对LinkUrl进行拆分
        if(subjectkey.contains("]]") || subjectkey.contains("#@")) {
            subjectkey = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(subjectkey, "]]"));

            subjectkey = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(subjectkey, "#@")).trim();

            if(!SPStringUtil.isEmpty(subjectkey)) return subjectkey;
        }

        return subjectkey;
    }

    /**
     * Text after "]]", if present and not empty, is used as the caption directly; "id]]My name"
     * gives "My name". Otherwise the caption comes from the bean that loadSubjectBean resolves,
     * and "" is returned when no bean is found.
     */
    public static String analyzeSubjectCaption(String subjectkey){
        if(SPStringUtil.isEmpty(subjectkey)) return "";

        String desc = "";
        //先对LinkUrl进行拆分
        if(subjectkey.contains("]]")){
            String temp = subjectkey;
            subjectkey = SPStringUtil.analyzeFirstStringPart(temp, "]]");

            desc = SPStringUtil.analyzeSecondStringPartWithNull(temp, "]]");
            if(!SPStringUtil.isEmpty(desc)) return desc;
        }

        //看是否是sp进化图谱#@subjectkey  特殊类型
        if(subjectkey.contains("#@")){
            String temp = subjectkey;
            String destination_activity = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(temp, "#@")).trim();

            temp = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(temp, "#@")).trim();
        }

        // The "#@" block above leaves subjectkey unchanged. loadSubjectBean does its own "#@"
        // split and routes other sources to their own maps.
        ParagraphBean one = loadSubjectBean(subjectkey);
        if(one != null){
            desc = SPStringUtil.checkNull(one.getCaption());
            return desc;
        }

        return desc;
    }

    /**
     * Loads lazily on first use. It returns null both when loading fails and when the key is
     * absent.
     */
    private static ParagraphBean analyzeSubjectBean(String subjectkey){
        if(subject_map == null || subject_map.size() == 0) {
            loadSubjectAll();
            if (subject_map == null) return null;
        }

        ParagraphBean temp = null;

        temp = subject_map.get(subjectkey);
        if(temp != null){
            return temp;
        }

        return null;
    }

    /**
     * Cuts any "]]" tail, then splits "#@" into objectid and source. A source other than
     * "chinese-home" is read with MaterialEntity.loadSubjectMap, and a lookup map is rebuilt on
     * every such call. Home subjects are looked up by the bare objectid in the shared subject_map.
     */
    public static ParagraphBean loadSubjectBean(String subjectkey){
        if(SPStringUtil.isEmpty(subjectkey)) return null;

        String subjecturl = SPStringUtil.analyzeFirstStringPart(subjectkey,"]]");
        String objectid = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(subjecturl, "#@")).trim();

        String source = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(subjecturl, "#@")).trim();


        //其他来源的图谱，单独加载
        if(!SPStringUtil.isEmpty(source) && !source.equals("chinese-home")){
            Map<String,List<ParagraphBean>> source_map = MaterialEntity.loadSubjectMap(source,Constants.K_SP_Base,"all");
            Map<String,ParagraphBean> map = null;
            if(source_map != null) {
                map = new HashMap<String, ParagraphBean>();
                //添加
                SubjectMapView.analyzeParagraphListByAll(source, source_map, map, false);
            } else {
                map = null;
            }
            if(map == null) return null;

            // Keys in the other source's map are built by SubjectMapView, so the id is normalized
            // with that class's adjustSubjectText, not with adjustSubjectID.
            return map.get(SubjectMapView.adjustSubjectText(objectid));
        }

        return analyzeSubjectBean(objectid);
    }

    /**
     * Does not load lazily, and it matches the key exactly, without normalization. It returns the
     * bean's source field, or "" when anything is missing.
     */
    public static String loadSubjectPathName(String subjectkey){
        if(subject_map == null) return "";

        ParagraphBean one = subject_map.get(subjectkey);
        if(one == null) return "";


        String pathname = SPStringUtil.checkNull(one.getSource());

        return pathname;
    }

    private void updateTitle(){
        if(tv_title != null){
            tv_title.setText("行业/专业/话题");
        }


        if(tv_desc != null) tv_desc.setVisibility(GONE);

        if(tv_more != null){
            // The more button reads "完成" while editing and "编辑" otherwise.
            if(is_edit_mode) {
                tv_more.setText("完成");
            }else{
                tv_more.setText("编辑");
            }
        }
    }

    //navigation 部分

    private NavigationSideView navigation_side_view;
    /**
     * Binds the side view on first use, then forces it visible and resets its two flags before
     * each redraw.
     */
    private void updateNavigationSideView(){
        if(navigation_side_view == null) {
            initNavigationSideView();
            if(navigation_side_view == null) return;
        }

        navigation_side_view.setVisibility(VISIBLE);
        navigation_side_view.is_side_finish = false;
        navigation_side_view.is_need_icon = false;

        navigation_side_view.updateUI();
    }

    private void initNavigationSideView(){
        navigation_side_view = (NavigationSideView)findViewById(R.id.navigation_side_view);
        if(navigation_side_view == null) return;

        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String value, int extra) {
                clickItemByNavigationSideView(event,value,extra);
            }
        });
    }

    /**
     * Only "event-side-singleclick" is handled; it is forwarded to this view's listener with an
     * empty value and 0.
     */
    public void clickItemByNavigationSideView(String event,String value, int extra){
        String event_string = SPStringUtil.checkNull(event);
        if(SPStringUtil.isEmpty(event_string)) return;

        if(event_string.equals("event-side-singleclick")){
            clickSideArea();
        }
    }

    //点击左右边框区域
    private void clickSideArea(){
        if(viewListener != null) viewListener.onClickItem("event-side-singleclick","",0);
    }

    //rv

    public void updateAdapter(boolean is_push){

        // The adapter keeps its own copies of these fields, so every state change must go through
        // here, or be set on rvAdapter directly, before the adapter redraws. If rv is missing,
        // initAdapter leaves rvAdapter null, and the next line throws; updateUI catches that.
        if(rvAdapter == null) initAdapter();

        rvAdapter.layout_paragraph_list = layout_paragraph_list;
        // The adapter gets a reference to the shared static map, not a copy.
        rvAdapter.subject_map = subject_map;

        rvAdapter.subject_clicked = subject_clicked;
        rvAdapter.is_embedded = is_embedded;
        rvAdapter.is_first_layer = is_first_layer;

        rvAdapter.operation_mode = operation_mode;
        rvAdapter.is_edit_mode = is_edit_mode;

        if(is_push) scrollToDefaultChapter();
        // updateData must run before notifyDataSetChanged so the adapter rebuilds its rows from
        // the fields just assigned.
        rvAdapter.updateData();
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter is built with parent_activity. Its events go to clickItem with the row position
     * in extra and an extra string in value.
     */
    public void initAdapter(){

        if(rv == null) return;

        rvAdapter = new KiMapAdapter(parent_activity);
        if(rvAdapter == null) return;

        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new KiMapAdapter.onAdapterListener() {
            @Override
            public void onClickItem(String event, String value, int extra) {
                clickItem(event,value,extra);
            }
        });

    }

    private void scrollToDefaultChapter(){

    }

    public void goTop(){
        SPViewUtil.scrollToTop(rv);
    }

    //up_down_view 部分
    private UpDownView up_down_view;
    //更新up_down_view
    private void updateUpDownView(){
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

    //向上滚动
    public void clickUpward(){
        SPViewUtil.scrollToUpward(rv);
    }
    //向下滚动
    public void clickDownward(){
        SPViewUtil.scrollToDownward(rv);
    }
    //滑到首页
    public void clickMoveToTop(){
        SPViewUtil.scrollToTop(rv);
    }
    //滑到尾页
    public void clickMoveToBottom(){

    }

    /**
     * extra is the row index in layout_paragraph_list, and n in the "item{n}" names is the
     * position within that row. For long clicks, value carries the row's layout type. For the
     * action event, value carries the background mode.
     */
    private void clickItem(String event, String value, int extra){
        String event_string = SPStringUtil.checkNull(event);
        if(SPStringUtil.isEmpty(event_string)) return;

        if(event_string.equals("event-headimage-singleclick")) {
            //头图点击不处理
        } else if(event_string.equals("event-subject-singleclick")){
            clickSubjectItemByOneLine(extra);
        } else if(event_string.equals("event-item1-longclick")){
            longClickItem(1,extra,value);
        } else if(event_string.equals("event-item2-longclick")){
            longClickItem(2,extra,value);
        } else if(event_string.equals("event-item3-longclick")){
            longClickItem(3,extra,value);
        } else if(event_string.equals("event-subject-list-item1-singleclick")){
            clickSubjectListItem(1,extra,value);
        } else if(event_string.equals("event-subject-list-item2-singleclick")){
            clickSubjectListItem(2,extra,value);
        } else if(event_string.equals("event-subject-list-item3-singleclick")){
            clickSubjectListItem(3,extra,value);
        } else if(event_string.equals("event-subject-list-item4-singleclick")){
            clickSubjectListItem(4,extra,value);
        } else if(event_string.equals(Event_Action_Singleclick)){
            updateImageBK(value);
        } else if(event_string.equals("event-verhint-singleclick")){
            AppMarketUtils.gotoMarket(MyApplication.getContext());
        }
    }


    /**
     * Passes the whole normalized objectid of row seq to openSubjectItem. An invalid seq gives "",
     * which ends in a failure toast.
     */
    public void clickSubjectItemByOneLine(int seq){
        ParagraphBean paragraph = null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
            paragraph = layout_paragraph_list.get(seq);
        } else {
            paragraph = null;
        }

        //分析objectid
        String item_process = paragraph != null ? SPStringUtil.checkNull(paragraph.getObjectid()).trim():"";

        //点击单个subject-item
        if(is_kihome){

            openSubjectItem(adjustSubjectID(item_process),seq);

        } else {//跟首页图谱相同的处理方式

            openSubjectItem(adjustSubjectID(item_process),seq);

        }
    }

    /**
     * Normalizes the row's objectid, splits it with SPStringUtil.stringToList, and picks entry
     * level. Levels 1 to 3 pick the matching entry, and any other level picks the fourth. The row
     * builders join ids with "、", so a row "a、b、c" tapped at level 2 gives "b" when stringToList
     * splits on that mark. A missing entry gives "".
     */
    public String extractObjectClicked(int level, int seq){
        ParagraphBean paragraph = null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
            paragraph = layout_paragraph_list.get(seq);
        } else {
            paragraph = null;
        }

        //分析objectid
        String item_process = paragraph != null ? SPStringUtil.checkNull(paragraph.getObjectid()).trim():"";
        String objectid_clicked1 = "";
        String objectid_clicked2 = "";
        String objectid_clicked3 = "";
        String objectid_clicked4 = "";

        item_process = adjustSubjectID(item_process);
        List<String> list = SPStringUtil.stringToList(item_process);
        if(list != null){
            if(list.size() > 0){
                objectid_clicked1 = SPStringUtil.checkNull(list.get(0)).trim();
            }

            if(list.size() > 1){
                objectid_clicked2 = SPStringUtil.checkNull(list.get(1)).trim();
            }

            if(list.size() > 2){
                objectid_clicked3 = SPStringUtil.checkNull(list.get(2)).trim();
            }

            if(list.size() > 3){
                objectid_clicked4 = SPStringUtil.checkNull(list.get(3)).trim();
            }
        }

        //取出当前要跳转的objectid
        String objectid_cur = "";
        switch (level){
            case 1://第一个
                objectid_cur = objectid_clicked1;
                break;
            case 2:
                objectid_cur = objectid_clicked2;
                break;
            case 3:
                objectid_cur = objectid_clicked3;
                break;
            default:
                objectid_cur = objectid_clicked4;
                break;
        }

        return objectid_cur;
    }

    /**
     * Switches the current subject instead of opening it; the subject argument is not used.
     */
    public void clickSubjectListItem(int level,int seq,String subject){
        //取出当前要跳转的objectid
        String objectid_cur = SPStringUtil.checkNull(extractObjectClicked(level, seq));

        switchSubjectItem(objectid_cur, seq);
    }

    /**
     * In edit mode the tap moves the subject between the saved lists. Otherwise an empty
     * operation_mode opens the subject, and any other mode reports it as the selection.
     */
    public void clickSubjectListItemByDoubleLayer(int level,int seq,String layout_type){
        //取出当前要跳转的objectid
        String objectid_cur = SPStringUtil.checkNull(extractObjectClicked(level, seq));

        if(is_edit_mode){
            manageSubjectList(objectid_cur,layout_type);
            return;
        }

        operation_mode = SPStringUtil.checkNull(operation_mode);
        if(operation_mode.equals("") ) {
            openSubjectItem(objectid_cur, seq);
        } else {
            selectClassificationSubject(objectid_cur);
            return;
        }
    }

    //对图谱进行管理
    public void manageSubjectList(String subject_clicked,String layout_type){
        this.subject_clicked = SPStringUtil.checkNull(subject_clicked);
        if(rvAdapter != null) rvAdapter.subject_clicked = this.subject_clicked;

        layout_type = SPStringUtil.checkNull(layout_type);
        //得到图谱点击的类-business
        boolean is_business_type = false;
        if(!layout_type.equals("subject-layout-common")){
            if(layout_type.equals("subject-layout-business") || layout_type.equals("subject-layout-theme")) is_business_type = true;
        }

        //在优先列表和隐藏列表之间移动这个图谱
        List<String> priority_list_saved = SettingEntity.loadSubjectListByPriority();
        List<String> remove_list_saved = SettingEntity.loadSubjectListByRemove();
        if(is_business_type){
            priority_list_saved = addToPrioritySubjectList(subject_clicked,priority_list_saved);
            //从隐藏列表中删除
            remove_list_saved = deleteFormRemoveSubjectList(subject_clicked,remove_list_saved);
        } else {
            //从优先列表中删除
            priority_list_saved = deleteFormPrioritySubjectList(subject_clicked,priority_list_saved);
            //加入到隐藏列表
            remove_list_saved = addToRemoveSubjectList(subject_clicked,remove_list_saved);
        }

        //保存下来
        SettingEntity.saveSubjectListByPriority(SPStringUtil.checkNull(JSON.toJSONString(priority_list_saved)));
        SettingEntity.saveSubjectListByRemove(SPStringUtil.checkNull(JSON.toJSONString(remove_list_saved)));


        is_change = true;
        refreshDataAndUI();
    }

    /**
     * Puts new_subject first, then the other normalized, non-empty entries without duplicates of
     * it. For example, "c" with [a, c, b] gives [c, a, b]. A null list gives an empty list, so
     * with nothing saved, nothing is placed first.
     */
    private static List<String> arrangeFirstInList(String new_subject, List<String> list_priority){
        List<String> list = new ArrayList<String>();

        //给新加入的图谱objectid做修正
        new_subject = adjustSubjectID(new_subject);
        if(SPStringUtil.isEmpty(new_subject)) return list;

        if(list_priority == null) return list;

        list.add(new_subject);

        //加入除去了新加入的subject
        String temp = null;
        for(int i = 0; i < list_priority.size(); i++){
            temp = adjustSubjectID(SPStringUtil.checkNull(list_priority.get(i)));
            if(SPStringUtil.isEmpty(temp)) continue;

            if(new_subject.equals(temp)) continue;

            list.add(temp);
        }

        return list;
    }
    //从已经排优先序的列表删除已有的，并且添加到最后
    private static List<String> addToPrioritySubjectList(String new_subject, List<String> list_priority){
        List<String> list = new ArrayList<String>();

        //给新加入的图谱objectid做修正
        new_subject = adjustSubjectID(new_subject);
        if(SPStringUtil.isEmpty(new_subject)) return list;

        if(list_priority == null) {//增进到排优先列表中
            list.add(new_subject);
            return list;
        }

        //加入除去了新加入的subject
        String temp = null;
        for(int i = 0; i < list_priority.size(); i++){
            temp = adjustSubjectID(SPStringUtil.checkNull(list_priority.get(i)));
            if(SPStringUtil.isEmpty(temp)) continue;

            if(new_subject.equals(temp)) continue;

            list.add(temp);
        }

        //插入到最后
        list.add(new_subject);

        return list;
    }

    //从已经排优先序的列表删除已有的
    private static List<String> deleteFormPrioritySubjectList(String new_subject, List<String> list_priority){
        new_subject = adjustSubjectID(new_subject);
        if(SPStringUtil.isEmpty(new_subject)) return list_priority;
        //空则啥也不用干
        if(list_priority == null) return list_priority;

        List<String> list = new ArrayList<String>();
        //只保留其他非空的subject
        String temp = null;
        for(int i = 0; i < list_priority.size(); i++){
            temp = adjustSubjectID(SPStringUtil.checkNull(list_priority.get(i)));
            if(SPStringUtil.isEmpty(temp)) continue;

            if(new_subject.equals(temp)) continue;

            list.add(temp);
        }

        return list;
    }

    //加入到不可展示的列表中，删除已有的，并且添加到最前
    private static List<String> addToRemoveSubjectList(String new_subject, List<String> list_priority){
        List<String> list = new ArrayList<String>();

        //给新加入的图谱objectid做修正
        new_subject = adjustSubjectID(new_subject);
        if(SPStringUtil.isEmpty(new_subject)) return list_priority;

        if(list_priority == null) {
            list.add(new_subject);
            return list;
        }

        list.add(new_subject);

        //插入筛选过的其他subjects
        String temp = null;
        for(int i = 0; i < list_priority.size(); i++){
            temp = adjustSubjectID(SPStringUtil.checkNull(list_priority.get(i)));
            if(SPStringUtil.isEmpty(temp)) continue;

            if(new_subject.equals(temp)) continue;

            list.add(temp);
        }

        return list;
    }

    //从隐藏列表中删除
    private static List<String> deleteFormRemoveSubjectList(String new_subject, List<String> list_priority){
        new_subject = adjustSubjectID(new_subject);
        if(SPStringUtil.isEmpty(new_subject)) return list_priority;
        //空则啥也不用干
        if(list_priority == null) return list_priority;

        List<String> list = new ArrayList<String>();
        //只保留其他非空的subject
        String temp = null;
        for(int i = 0; i < list_priority.size(); i++){
            temp = adjustSubjectID(SPStringUtil.checkNull(list_priority.get(i)));
            if(SPStringUtil.isEmpty(temp)) continue;

            if(new_subject.equals(temp)) continue;

            list.add(temp);
        }

        return list;
    }

     //长按功能，编辑模式下把选中项排到优先列表的最前面
    public void longClickItem(int level, int seq,String layout_type){

        //取出当前要跳转的objectid
        String objectid_cur = SPStringUtil.checkNull(extractObjectClicked(level, seq));

        this.subject_clicked = SPStringUtil.checkNull(objectid_cur);
        if(rvAdapter != null) rvAdapter.subject_clicked = this.subject_clicked;

        if(!is_edit_mode) return;

        layout_type = SPStringUtil.checkNull(layout_type);

        if(!layout_type.equals("subject-layout-common")) return;

        //加载保存的优先顺序
        List<String> subject_list_priority_saved = SettingEntity.loadSubjectListByPriority();

        //加入新的subject，
        List<String> list = arrangeFirstInList(objectid_cur, subject_list_priority_saved);

        //保存下来
        SettingEntity.saveSubjectListByPriority(SPStringUtil.checkNull(JSON.toJSONString(list)));

        is_change = true;
        refreshDataAndUI();
    }


    /**
     * Works only when operation_mode is empty. The level is parsed from value. On the first layer
     * the subject goes into the removed-from-first-layer map and out of the added map; on the
     * second layer the reverse happens. Both maps are saved before the refresh.
     */
    public void longClickItemOld(String value, int seq){

        //默认选择界面的
        operation_mode = SPStringUtil.checkNull(operation_mode);
        if(!operation_mode.equals("") ) return;

        int level = SPStringUtil.toInteger(value);

        //取出当前要跳转的objectid
        String objectid_cur = SPStringUtil.checkNull(extractObjectClicked(level, seq));

        //从1级图谱移除的列表
        Map<String, String> subject_list_remove_saved = SPStringUtil.toStringMap(SettingEntity.loadSubjectByRemoveFromFirstLayer());

        //加入1级图谱的列表
        Map<String, String> subject_list_add_saved = SPStringUtil.toStringMap(SettingEntity.loadSubjectByAddToFirstLayer());

        //添加到1级和2级图谱的列表
        //1.初始化
        if(subject_list_remove_saved == null)  subject_list_remove_saved = new HashMap<>();
        //2.初始化2级图谱列表
        if(subject_list_add_saved == null)  subject_list_add_saved = new HashMap<>();

        if(subject_list_remove_saved == null || subject_list_add_saved == null) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }

        if(is_first_layer){
            subject_list_remove_saved.put(objectid_cur,objectid_cur);
            subject_list_add_saved.remove(objectid_cur);
        } else {
            subject_list_remove_saved.remove(objectid_cur);
            subject_list_add_saved.put(objectid_cur,objectid_cur);
        }

        //保存下来
        SettingEntity.saveSubjectByRemoveFromFirstLayer(JSON.toJSONString(subject_list_remove_saved));

        //保存下来
        SettingEntity.saveSubjectByAddToFirstLayer(JSON.toJSONString(subject_list_add_saved));


        //一级与二级之间转换，需要重新刷新一下目录的。
        if(viewListener != null) viewListener.onClickItem("event-change","",-1);
        refreshDataAndUI();
    }

    //选择某一类或专业
    private void selectClassificationSubject(String subject){
        subject_clicked = SPStringUtil.checkNull(subject);
        if(rvAdapter != null)  {
            rvAdapter.subject_clicked = subject_clicked;
            rvAdapter.notifyDataSetChanged();
        }

        if(viewListener != null) viewListener.onClickItem("event-ok-singleclick",subject,-1);
    }

    /**
     * Ids starting with "++" only update the selection: nothing is saved, shown or reported. Any
     * other id, even an empty one, triggers the toast, sets is_change and sends "event-finish" to
     * the listener. The last-subject setting is written only for a non-empty id.
     */
    private void switchSubjectItem(String objectid, int seq){
        subject_clicked = SPStringUtil.checkNull(objectid);
        if(rvAdapter != null) rvAdapter.subject_clicked = subject_clicked;
        //“++”前缀
        if(subject_clicked.startsWith("++")){
            return;
        }
        //保存到记录项，重新打开软件时，会用到这个值，展示的图谱
        if(!SPStringUtil.isEmpty(subject_clicked)) SettingEntity.saveSettingItem("chinese","ui", "last-subject",subject_clicked);
        is_change = true;

        ToastUtil.show("已切换 行业/专业/话题");

        if(rvAdapter != null) rvAdapter.notifyDataSetChanged();

        if(viewListener != null) viewListener.onClickItem("event-finish",objectid,-1);
    }

    /**
     * A "++" prefix marks a subject that opens another KiMap screen; replace strips every "++", so
     * "++abc" opens "abc". Any other id opens the subject page.
     */
    private void openSubjectItem(String subject, int seq){
        subject_clicked = SPStringUtil.checkNull(subject);
        if(rvAdapter != null) rvAdapter.subject_clicked = subject_clicked;


        //“++”前缀  编制专业、分类时
        if(subject_clicked.startsWith("++")){
            String subjectNext = subject_clicked.replace("++","");
            openKiMapActivity(parent_activity,subjectNext,operation_mode);
        } else {
            //打开一张K图
            openSubjectItemCommon(parent_activity,SPStringUtil.checkNull(subject),subject_map);
        }

        //adapter刷新下
        if(rvAdapter != null) rvAdapter.notifyDataSetChanged();
    }

    private void testClip(){
        if(parent_activity == null) return;
        Intent intent = new Intent(MyApplication.getContext(), CollectLinkActivity.class);
        if(intent == null) return;

        parent_activity.startActivityForResult(intent,10);
    }

    /**
     * Shows a failure toast for an empty subject or a null activity. Otherwise it starts the KiMap
     * screen with the given operation_mode and the KiMapActivity request code, so the result comes
     * back to the host activity.
     */
    private static void openKiMapActivity(Activity activity,String subject, String operation_mode){
        if(SPStringUtil.isEmpty(subject) || activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        SPViewUtil.openKiMapActivity(activity,false,subject,operation_mode,Constants.KiMapActivity_Request_KiMapActivity_Code);
    }

    private static void openSubjectItemCommon(Activity activity,String subject, Map<String,ParagraphBean> subject_map){
        if(SPStringUtil.isEmpty(subject) || activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        ParagraphBean paragraphBean = null;
        if(subject_map != null) {
            // subject is overwritten here, so the "#@" parsing below works on the adjusted text.
            subject = SubjectMapView.adjustSubjectText(subject);
            paragraphBean = subject_map.get(subject);
        }

        String jumpmode = "";
        String subjectkey = "";
        String clickurl = "";
        String clickcaption = "";
        String clickstat = "";
        if(paragraphBean != null) {
            jumpmode = SPStringUtil.checkNull(paragraphBean.getStat());
            subjectkey = SPStringUtil.checkNull(paragraphBean.getSubjectkey()).trim();
            clickurl = SPStringUtil.checkNull(paragraphBean.getClickurl());
            clickcaption = SPStringUtil.checkNull(paragraphBean.getClickcaption());
            clickstat = SPStringUtil.checkNull(paragraphBean.getClickstat());
        }

        if(!SPStringUtil.isEmpty(clickurl)){
            SPViewUtil.openWebMultiActivity(activity,SPPictureEmbeddedView.analyzeProfileList(clickurl,clickcaption,clickstat),false);
            return;
        }

        String source = "";
        String objectid = "";
        //判断打开哪一个图谱：sp进化图谱、 sp进化图谱#@objectid或者 objectid
        if(subject.contains("#@")) {
            subject = SPStringUtil.analyzeFirstStringPart(subject, "]]");

            objectid = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(subject, "#@")).trim();

            source = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(subject, "#@")).trim();
        } else {
            objectid = subject.trim();
        }

        //内置图谱跳转
        if(!SPStringUtil.isEmpty(source))
            SPViewUtil.openSubjectHomeActivity(activity,source, objectid, paragraphBean,null,"" );
        else if(!SPStringUtil.isEmpty(subjectkey))
            SPViewUtil.openSubjectHomeActivity(activity,subjectkey, objectid, paragraphBean,null,"" );
        else
            SPViewUtil.openSubjectHomeActivity(activity,"", objectid, paragraphBean,null,"" );

    }

    //是否处于编辑模式
    private boolean is_edit_mode = false;
    //更多行为。。。
    public void clickMore(){

        // Only forwards "event-more"; what it does is left to the listener.
        if(viewListener != null) viewListener.onClickItem("event-more","",-1);

    }

    //背景图片的设置
    private static final String Event_Action_Singleclick = "event-action-singleclick";
    /**
     * Reads the background picture URL saved for "chinese-home", with bk_index as the fallback
     * image. It then applies the saved picture-size mode.
     */
    public void initImageBK(){
            if(iv_image_bk == null) return;

            String image_url = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfWebURLOfMapBKPicture("chinese-home"));
            if(!SPStringUtil.isEmpty(image_url))
                SPViewUtil.loadImageBackgroundWithGIF(iv_image_bk, image_url, R.mipmap.bk_index);

            String action = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfMapPictureSizeSetting("chinese-home")));

            updateImageBK(action);
    }

    public void updateImageBK(String action){
        if(rl_image_bk == null || iv_image_bk == null) return;

        action = SPStringUtil.checkNull(action);
        // An empty mode or "小图模式" shows the picture container; any other mode hides it.
        if(action.equals("") || action.equals("小图模式")){
            rl_image_bk.setVisibility(VISIBLE);
        } else {
            rl_image_bk.setVisibility(GONE);
        }
    }

    /**
     * Only "chinese-idea" sets key, orderby and type. Any other non-empty category opens the video
     * screen with empty values and the default title "打墨". seq is not used.
     */
    public void openModuleVideoActivity(String category, int seq){
        if(SPStringUtil.isEmpty(category)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String key = "";
        String orderby = "";
        String type = "";
        String title = "打墨";
        String tags = "";

        if(category.equals("chinese-idea")){
            title = "";
            key = "chinese-idea";
            orderby = "hot";
            type = "all";
        }


        SPViewUtil.openModuleVideoHomeActivity(parent_activity,key,orderby,type,title,tags,false);
    }

    public void onPause(){

    }

    public void onResume(){

    }

    public void stopWebView(){

    }

    //more按钮
    private RelativeLayout rl_more;
    private TextView tv_more;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    //编辑状态下拦截返回键
    public boolean handleWhenBackKeydown() {
        if(is_edit_mode){
            return true;
        }

        return false;
    }

    public void onDestroy(){
    }

    //点击当前KI图谱要emit的事件
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener){
        this.viewListener = viewListener;
    }

}
