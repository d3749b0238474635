/*
 * Loads and queries a chapter index read from a JSON file, along with a subject outline that is
 * built in code. loadLocalIndexLib parses the index into a static tree of chapters, then section
 * groups, then sections. analyzeMap walks that tree once: it numbers each section and builds two
 * lookups, one from section id to its bean and one from chapter id to a ChapterBean listing the
 * chapter's children. A separate map from key to section id is read lazily from a per-subject file
 * and answers lookups in both directions. The outline of twelve subjects is rebuilt on every call,
 * and the small lookup helpers each read one of its fields by name or by id. All caches are
 * static, filled on first use and dropped only by clearCache.
 */
package com.zalrezo.langpool.data.subject;

import android.text.TextUtils;

import com.zalrezo.langpool.bean.ChapterBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SubjectIndexLibrary {

    /**
     * Top-level chapter beans parsed from the index file. Set only by a successful
     * loadLocalIndexLib and read by captionOfSection and analyzeMap.
     */
    private static List<IndexBean> index_list;
    /**
     * Section id to section bean, filled only from the third level of the tree in analyzeChapter.
     * Chapters and groups are never keys here.
     */
    private static Map<String, IndexBean> map_of_index_bean;
    /**
     * Chapter id to a ChapterBean holding that chapter's groups and sections in walk order, with
     * their totals.
     */
    private static Map<String, ChapterBean> map_of_chapter_sub;
    /**
     * Key name to section id for a subject, loaded on first lookup. The cache is not tied to the
     * subject it was read for, so clearCache must run before another subject's map can be loaded.
     */
    public static Map<String, String> keytosection_map;

    /**
     * Empties each collection before dropping the reference. Any caller still holding the list
     * from loadLocalIndexLib or the map from loadMapOfIndexBean sees it become empty as well.
     */
    public static void clearCache(){

        if(index_list != null)
            index_list.clear();
        index_list = null;

        if(map_of_index_bean != null)
            map_of_index_bean.clear();
        map_of_index_bean = null;

        if(map_of_chapter_sub != null)
            map_of_chapter_sub.clear();
        map_of_chapter_sub = null;

        if(keytosection_map != null)
            keytosection_map.clear();
        keytosection_map = null;

    }

    /**
     * Reads the index file on every call, takes the string under the "item" key of the top-level
     * JSON object, and deserializes it with Gson as a list of IndexBean. Any exception during
     * parsing returns null and leaves the cached index_list untouched.
     */
    public static List<IndexBean> loadLocalIndexLib() {

        List<IndexBean> data_list;
        String data_item;
        String index_file_name = SPDataBase.fileNameOfBookIndexLib();
        String path = SPDataBase.pathOfBookLib( "chinese-english" );
        String jsonString = SPDataBase.readFile(path,index_file_name);
        try {

            JSONObject obj = new JSONObject(jsonString);
            data_item = obj.getString("item");
            Gson gson = MyUtil.getGson();
            Type type = new TypeToken<List<IndexBean>>(){}.getType();
            data_list = gson.fromJson(data_item, type);

        } catch (Exception localException) {

            localException.printStackTrace();
            return null;
        }

        // Only reached after a successful parse. The raw item text is saved to a local file and
        // the stored index version is reset to "0" before the cache is replaced.
        MyUtil.writeString("index_file_name_001002x1.txt", data_item);
        SpUtil.putString("index_version_001002x1", "0");

        // Each call replaces the cache, including calls made through loadChapterIndexBean. Maps
        // already built by analyzeMap keep the beans of the earlier list until they are rebuilt.
        index_list = data_list;

        return index_list;
    }

    /**
     * Turns a list of key names into a string of section ids, each followed by "]]", using the
     * subject currently saved in settings. Keys with no section id are dropped. For example, keys
     * k1 and k2, where only k1 maps to s1, give "s1]]". Empty input, or input that splits into
     * nothing, gives "".
     */
    public static String analyzeSectionIDList( String target_key_id_list ){

        String ids = "";

        if( SPStringUtil.isEmpty(target_key_id_list) )
            return ids;

        // Separators are normalised first, so that stringToListWithFormat can split the text.
        target_key_id_list = SPLanguageUtil.adjustDivisionSymbol(target_key_id_list);
        List<String> list = SPStringUtil.stringToListWithFormat(target_key_id_list );
        if( list == null )
            return ids;

        if( list.size() == 0 )
            return ids;

        String sectionid;
        String book_key;
        for( int i = 0; i < list.size(); i++ ){

            book_key = list.get(i);

            sectionid = sectionIDFromKeyToSection( SettingEntity.loadSubject(),book_key );
            if( SPStringUtil.isEmpty( sectionid ) )
                continue;

            ids += (sectionid + "]]");

        }

        return ids;
    }

    /**
     * Returns "" when either argument is empty, when the map file cannot be read, or when the key
     * is absent. A null result from the read leaves the cache null, so the file is read again on
     * the next call.
     */
    public static String sectionIDFromKeyToSection( String subject,String target_key_name ){

        if( TextUtils.isEmpty(subject) || TextUtils.isEmpty(target_key_name) )
            return "";

        if( keytosection_map == null )
            keytosection_map = readKeyToSectionFile( subject);

        if( keytosection_map == null )
            return "";

        return SPStringUtil.checkNull( keytosection_map.get(target_key_name) );
    }

    /**
     * Reverse lookup by a linear scan of the key map. If several keys share the same section id,
     * which key is returned depends on HashMap iteration order.
     */
    public static String keyFromSectionID( String subject,String target_section_id ){

        if( TextUtils.isEmpty(subject) || TextUtils.isEmpty(target_section_id) )
            return "";

        if( keytosection_map == null )
            keytosection_map = readKeyToSectionFile( subject);

        if( keytosection_map == null )
            return "";

        for( Map.Entry<String,String> entry : keytosection_map.entrySet() ){
            if( target_section_id.equals(entry.getValue()) )
                return SPStringUtil.checkNull( entry.getKey() );
        }

        return "";
    }


    /**
     * Resolves the subject's key-to-section file path and reads it as a string map. The result may
     * be null, and both callers test for that.
     */
    private static Map<String,String> readKeyToSectionFile( String subject){

        String pathname = SPDataBase.bookKeyToSectionFilePathAndName(subject);
        return SPDataBase.readDataBaseFileByStringMap(pathname);
    }

    /**
     * Reloads and reparses the whole index file on each call, which also replaces index_list. It
     * then returns the first top-level bean whose id equals index_id, or null.
     */
    public static IndexBean loadChapterIndexBean( String index_id  ){

        if( SPStringUtil.isEmpty(index_id) ) {
            return null;
        }

        List<IndexBean> index_bean_list = SubjectIndexLibrary.loadLocalIndexLib();
        if( index_bean_list == null )
            return null;

        for( int i = 0; i < index_bean_list.size(); i++ ){

            if( index_id.equals(index_bean_list.get(i).id) ){
                return index_bean_list.get(i);
            }
        }

        return null;
    }

    /**
     * Collects the ids of every section under one chapter, in order, by going two levels down:
     * chapter, then section group, then section. It returns null for a null id, an unknown
     * chapter, or a chapter without groups. Groups without sections are skipped, so the result can
     * be an empty list.
     */
    public static List<String> loadSectionListOfChapter(String chapterid){

        if( chapterid == null )
            return null;

        IndexBean bean = loadChapterIndexBean( chapterid );
        if( bean == null )
            return null;

        List<IndexBean> section_grounp_list = bean.getChildren();

        List<IndexBean> child_list;

        if( section_grounp_list == null )
            return null;

        List<String> list = new ArrayList<>();
        for( int i = 0; i < section_grounp_list.size(); i++ ){

            bean = section_grounp_list.get(i);

            if( bean.children == null )
                continue;

            child_list = bean.getChildren();
            for( int j = 0; j < child_list.size(); j++ )
                list.add(child_list.get(j).getID());
        }

        return list;
    }

    /**
     * Appends each bean of index_list to des_list, followed directly by that bean's own children,
     * one level deep only. For example, [A(a1,a2), B] appends A, a1, a2, B. Grandchildren are not
     * added.
     */
    public static void mappingOfIndexList(List<IndexBean> des_list,List<IndexBean> index_list ){

        if( des_list == null || index_list == null ) {
            return;
        }

        List<IndexBean> child_list;
        IndexBean bean;
        for( int i = 0; i < index_list.size(); i++ ){

            bean = index_list.get(i);
            des_list.add(bean);
            if( bean.children != null ){
                child_list = bean.getChildren();
                for( int j = 0; j < child_list.size(); j++ )
                    des_list.add(child_list.get(j));
            }

        }
    }

    /**
     * Reads the section list file from the same book folder as the index and parses it as a JSON
     * array of strings. It returns null when parsing throws.
     */
    public static List<String> loadSectionList(){

        String fileFullpath = SPDataBase.fileNameOfBookSectionList();
        String path = SPDataBase.pathOfBookLib( "chinese-english" );
        String jsonString = SPDataBase.readFile(path,fileFullpath);
        try {

            Gson gson = MyUtil.getGson();
            Type type = new TypeToken<List<String>>(){}.getType();
            return gson.fromJson(jsonString, type);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Finds a section's caption from its id. SPLanguageUtil derives the chapter and group ids from
     * the section id, and the chapter's seq in the outline is used directly as a position in
     * index_list.
     */
    public static String captionOfSection( String section_id ){

        if( TextUtils.isEmpty(section_id) )
            return "";

        if( index_list == null ){
            loadLocalIndexLib();
            if(index_list == null)
                return "";
        }

        String chapter_id = SPLanguageUtil.chapterOfSection(section_id);
        String group_id = SPLanguageUtil.groupOfSection(section_id);
        // The outline is looked up by id, so for "chinese-english", with seq "2", this resolves to
        // index_list.get(2). An unknown chapter gives "", which toInteger is expected to turn into
        // -1.
        String seq = analyzeSeqOfChapter( "",chapter_id );
        int chapter_index = SPStringUtil.toInteger(seq);
        if( chapter_index == -1 || chapter_index >= index_list.size() ){
            return "";
        }

        IndexBean chapter_bean = index_list.get( chapter_index );
        List<IndexBean> child_list = chapter_bean.children;
        if( child_list == null )
            return "";

        IndexBean section_group_bean;
        IndexBean section_bean;
        String capion = "";
        // All groups are scanned, and the caption from the last matching section wins. A matching
        // group with no section list ends the search at once with "".
        for( int i = 0; i < child_list.size(); i++ ){

            section_group_bean = child_list.get(i);
            if( section_group_bean == null )
                continue;

            if( !SPStringUtil.checkNull( section_group_bean.getID() ).equals(group_id) )
                continue;

            List<IndexBean> list_section = section_group_bean.children;
            if( list_section == null )
                return "";

            for( int j = 0; j < list_section.size(); j++ ){

                section_bean = list_section.get(j);
                if( section_bean == null )
                    continue;

                if( !SPStringUtil.checkNull( section_bean.getID() ).equals(section_id) )
                    continue;

                capion = SPStringUtil.checkNull(section_bean.getCaption());

            }

        }

        return capion;
    }

    /**
     * Builds the lookups on first use through analyzeMap. It still returns null if the index file
     * could not be loaded.
     */
    public static Map<String,IndexBean> loadMapOfIndexBean(){

        if( map_of_index_bean == null ){
            analyzeMap();
        }

        return map_of_index_bean;
    }

    /**
     * Loads the index if needed, then resets both maps and rebuilds them from scratch. Chapter
     * beans that are null are skipped, and a chapter id that repeats replaces the earlier
     * ChapterBean. Each ChapterBean has initData called on it before analyzeChapter fills it.
     */
    private static void analyzeMap(){

        if( index_list == null ){

            loadLocalIndexLib();
            if( index_list == null )
                return ;
        }

        if( map_of_index_bean == null )
            map_of_index_bean = new HashMap<>();
        else
            map_of_index_bean.clear();

        if( map_of_chapter_sub == null )
            map_of_chapter_sub = new HashMap<>();
        else
            map_of_chapter_sub.clear();

        IndexBean chapter_bean;

        String chapterid;
        ChapterBean analyze_bean;
        for( int i = 0; i < index_list.size(); i++ ){

            chapter_bean = index_list.get(i);
            if( chapter_bean == null )
                continue;

            chapterid = chapter_bean.id;
            analyze_bean = new ChapterBean();
            analyze_bean.initData();
            map_of_chapter_sub.put( chapterid, analyze_bean );

            analyzeChapter(chapter_bean,analyze_bean);
        }
    }

    /**
     * Numbers the children of one chapter in walk order. Example: group A with two sections, then
     * group B with one section. This gives A posInSub 1, its sections posInSub 2 and 3 with
     * orderInSection 1 and 2, B posInSub 4, and B's section posInSub 5 with order 3. The totals
     * are then 5 and 3.
     */
    private static void analyzeChapter( IndexBean chapter_bean,ChapterBean analyze_bean ){

        if( chapter_bean == null || analyze_bean == null )
            return ;

        List<IndexBean> chapter_sub_bean_list = chapter_bean.children;
        if( chapter_sub_bean_list == null )
            return ;

        IndexBean chapter_sub_bean;
        IndexBean index_bean;

        // posInSub counts groups and sections together; order counts sections only
        int order = 0;
        int totalOfSub = 0;
        for( int i = 0; i < chapter_sub_bean_list.size(); i++ ){

            chapter_sub_bean = chapter_sub_bean_list.get(i);
            if( chapter_sub_bean == null )
                continue;

            // The counter goes up before the sub-list check, so a group skipped because getSubList
            // returns null still uses up a position number.
            totalOfSub ++;
            chapter_sub_bean.posInSub = totalOfSub;
            List<IndexBean> sub_list = analyze_bean.getSubList();
            if( sub_list == null )
                continue;

            sub_list.add(chapter_sub_bean);

            List<IndexBean> section_bean_list = chapter_sub_bean.children;
            if( section_bean_list == null )
                continue;

            for( int j = 0; j < section_bean_list.size(); j++ ) {

                index_bean = section_bean_list.get(j);
                if( index_bean == null )
                    continue;

                order++;
                totalOfSub ++;

                index_bean.orderInSection = order;

                index_bean.posInSub = totalOfSub;

                sub_list.add(index_bean);

                // Only sections reach map_of_index_bean. A repeated section id keeps the bean seen
                // last, but each copy is still numbered and listed.
                map_of_index_bean.put(index_bean.id,index_bean);
            }

        }
        analyze_bean.setTotalOfSub(totalOfSub);
        analyze_bean.setTotalOfSection(order);
    }

    /**
     * Looks up the chapter by id in the outline and returns its resource id. It returns -1 for an
     * empty id or an unknown chapter.
     */
    public static int imageOfChapter( String chapterid ){

        if( SPStringUtil.isEmpty(chapterid))
            return -1;

        Map<String,OutlineBean> map_of_bean = loadMapOfChapter("",chapterid);
        if( map_of_bean == null )
            return -1;

        int resid = -1;
        OutlineBean bean = map_of_bean.get(chapterid);
        if( bean != null )
            resid = bean.getResid();

        return resid;
    }

    /**
     * Returns the part of captionOfChapter before the first space, trimmed. If there is no space,
     * it returns the whole title, and a leading space yields "". captionOfChapter never returns
     * null, so the contains check cannot throw.
     */
    public static String captionPrefixOfChapter( String id ){


        String title = captionOfChapter(id);

        if( title.contains(" ") ){

            int pos = title.indexOf(" ");
            if( pos <= 0 )
                return "";
            title = title.substring(0,pos).trim();
            return title;
        }

        return title;
    }

    /**
     * Builds a title from the chapter caption. The part SPStringUtil takes before the space
     * follows the character 第, and the part after it follows 类. An unknown id gives "".
     */
    public static String captionOfChapter(String chapterid ){

        OutlineBean bean = loadBeanOfChapter("",chapterid);
        if( bean == null )
            return "";

        String temp = bean.getCaption();
        String title = "第" + SPStringUtil.analyzeFirstStringPart(temp," ") + "类" + SPStringUtil.analyzeSecondStringPart(temp, " ");
        return title;
    }

    /**
     * Returns only the part of the caption after the space, as extracted by SPStringUtil, leaving
     * out the leading sequence part used by captionOfChapter.
     */
    public static String captionOfChapterWithNoSeq(String id ){

        OutlineBean bean = loadBeanOfChapter("",id);
        if( bean == null )
            return "";

        String title = SPStringUtil.checkNull( bean.getCaption() );

        title = SPStringUtil.analyzeSecondStringPart(title, " ");
        return title;
    }

    /**
     * Lookup by name: the outline bean whose text equals chapterName supplies its id. Unmatched or
     * empty input gives "".
     */
    public static String analyzeChapterID( String chapterName ){

        if( SPStringUtil.isEmpty(chapterName) )
            return "";

        Map<String,OutlineBean> map_of_bean = loadMapOfChapter(chapterName,"");
        if( map_of_bean == null )
            return "";

        String result = "";
        OutlineBean bean = map_of_bean.get(chapterName);
        if( bean != null )
            result = bean.getId();

        return SPStringUtil.checkNull(result);
    }

    /**
     * Inverse of analyzeChapterID: the bean with this id supplies its text, or "" is returned.
     */
    public static String analyzeChapterName( String chapterid ){

        if( SPStringUtil.isEmpty(chapterid) )
            return "";

        Map<String,OutlineBean> map_of_bean = loadMapOfChapter("",chapterid);
        if( map_of_bean == null )
            return "";

        String result = "";
        OutlineBean bean = map_of_bean.get(chapterid);
        if( bean != null )
            result = bean.getText();

        return SPStringUtil.checkNull(result);
    }

    /**
     * The name takes precedence over the id when both are given. It returns null only when both
     * are empty, because loadMapOfChapter then returns no map, and "" when nothing matches.
     * analyzeSeqOfChapter and analyzeChapterDesc follow the same rules.
     */
    public static String analyzeChapterCaption( String chapterName,String chapterid ){

        Map<String,OutlineBean> map_of_bean = loadMapOfChapter(chapterName,chapterid);
        if( map_of_bean == null )
            return null;

        String result = "";
        OutlineBean bean;
        if( !SPStringUtil.isEmpty(chapterName) ) {
            bean = map_of_bean.get(chapterName);
            if (bean != null)
                result = bean.getCaption();
        }else if( !SPStringUtil.isEmpty(chapterid)){

            bean = map_of_bean.get(chapterid);
            if (bean != null)
                result = bean.getCaption();
        }

        return SPStringUtil.checkNull(result);
    }

    /**
     * The result is the outline position as text, "1" to "12", which captionOfSection parses as an
     * index into index_list.
     */
    public static String analyzeSeqOfChapter( String chapterName,String chapterid ){

        Map<String,OutlineBean> map_of_bean = loadMapOfChapter(chapterName,chapterid);
        if( map_of_bean == null )
            return null;

        String result = "";
        OutlineBean bean;
        if( !SPStringUtil.isEmpty(chapterName) ) {
            bean = map_of_bean.get(chapterName);
            if (bean != null)
                result = bean.getSeq();
        }else if( !SPStringUtil.isEmpty(chapterid)){

            bean = map_of_bean.get(chapterid);
            if (bean != null)
                result = bean.getSeq();
        }

        return SPStringUtil.checkNull(result);
    }

    public static String analyzeChapterDesc( String chapterName,String chapterid ){

        Map<String,OutlineBean> map_of_bean = loadMapOfChapter(chapterName,chapterid);
        if( map_of_bean == null )
            return null;

        String result = "";
        OutlineBean bean;
        if( !SPStringUtil.isEmpty(chapterName) ) {
            bean = map_of_bean.get(chapterName);
            if (bean != null)
                result = bean.getDesc();
        }else if( !SPStringUtil.isEmpty(chapterid)){

            bean = map_of_bean.get(chapterid);
            if (bean != null)
                result = bean.getDesc();
        }

        return SPStringUtil.checkNull(result);
    }

    /**
     * Same selection as the other lookups, but returns the bean itself: null when both arguments
     * are empty or when nothing matches.
     */
    public static OutlineBean loadBeanOfChapter( String chapterName,String chapterid ){

        Map<String,OutlineBean> map_of_bean = loadMapOfChapter(chapterName,chapterid);
        if( map_of_bean == null )
            return null;

        OutlineBean result = null;
        OutlineBean bean;
        if( !SPStringUtil.isEmpty(chapterName) ) {
            bean = map_of_bean.get(chapterName);
            if (bean != null)
                result = bean;
        }else if( !SPStringUtil.isEmpty(chapterid)){

            bean = map_of_bean.get(chapterid);
            if (bean != null)
                result = bean;
        }

        return result;
    }

    /**
     * Unlike the caption lookups, this returns the raw image id without checkNull, so it can be
     * null if a bean has none.
     */
    public static String imageIDOfChapter( String chapterName,String chapterid ){

        Map<String,OutlineBean> map_of_bean = loadMapOfChapter(chapterName,chapterid);
        if( map_of_bean == null )
            return null;

        String result = "";
        OutlineBean bean = null;
        if( !SPStringUtil.isEmpty(chapterName) )
            bean = map_of_bean.get(chapterName);
        else if( !SPStringUtil.isEmpty(chapterid))
            bean = map_of_bean.get(chapterid);

        if( bean != null )
            result = bean.getImageid();

        return result;
    }

    /**
     * Returns -1 when no bean matches, and null when both arguments are empty.
     */
    public static Integer imageResIDOfChapter( String chapterName,String chapterid ){

        Map<String,OutlineBean> map_of_bean = loadMapOfChapter(chapterName,chapterid);
        if( map_of_bean == null )
            return null;

        Integer result = -1;
        OutlineBean bean = null;
        if( !SPStringUtil.isEmpty(chapterName) )
            bean = map_of_bean.get(chapterName);
        else if( !SPStringUtil.isEmpty(chapterid))
            bean = map_of_bean.get(chapterid);

        if( bean != null )
            result = bean.getResid();
        return result;
    }

    /**
     * Rebuilds two maps from the outline on every call, one keyed by text and one by id, with null
     * fields stored under the checkNull value. It returns the name map when chapterName is set,
     * otherwise the id map when chapterid is set, otherwise null. Each outline entry uses the same
     * string for text and id, so both maps hold the same keys.
     */
    private static Map<String,OutlineBean> loadMapOfChapter(String chapterName,String chapterid ){

        Map<String,OutlineBean> map_of_name = new HashMap<>();
        Map<String,OutlineBean> map_of_id = new HashMap<>();
        List<OutlineBean> list = SubjectIndexLibrary.loadSubjectOutlineList();
        if( list != null ){

            String title;
            String id;
            OutlineBean bean;
            for( int i = 0; i < list.size(); i++ ){

                bean = list.get(i);
                if( bean == null )
                    continue;

                title = SPStringUtil.checkNull(bean.getText());
                id = SPStringUtil.checkNull(bean.getId());
                map_of_name.put(title,bean);
                map_of_id.put(id,bean);

            }
        }

        if( !SPStringUtil.isEmpty(chapterName) )
            return map_of_name;

        if( !SPStringUtil.isEmpty(chapterid) )
            return map_of_id;

        return null;
    }

    /**
     * Groups subject ids into layout rows of the form "class= a || b". loadChapterSeq finds a
     * subject's row index by searching this text. The third row is empty.
     */
    public static List<String> loadSubjectLayoutList(){

        List<String> list = new ArrayList<>();

        list.add( "class= chinese-law || chinese-english " );
        list.add( "class= chinese-work || chinese-scitech " );
        list.add( "" );

        return list;
    }

    /**
     * Builds the fixed subject-choice paragraphs. Each "subject-layout-class" paragraph pairs two
     * subject ids separated by "、" with a description and image URLs that each hold two values
     * separated by "]]". They are followed by a blank line, a grey centred hint, and a closing
     * blank paragraph.
     */
    public static List<ParagraphBean> loadSujbectParagraphList(){

        List<ParagraphBean> list = new ArrayList<>();

        ParagraphBean paragraphBean = new ParagraphBean();
        paragraphBean.setType("subject-layout-class");
        paragraphBean.setCaption("英语开关、新科技");
        String text = "";
        text = "掌握英语，让你的世界更大一些 ... ]] 层出不穷的新科技，改变着我们的生活 ...";
        paragraphBean.setDesc(text );
        paragraphBean.setObjectid("chinese-english、chinese-scitech ");
        text = "https://p9.toutiaoimg.com/origin/pgc-image/8f66722dfafb46ccb43f72e6a216ccf1 ]] " +
        "https://p6.toutiaoimg.com/origin/pgc-image/596923ef6deb4a8b9f15138638481a20?from=pc";
        paragraphBean.setImageurl(text);
        list.add( paragraphBean );

        paragraphBean = new ParagraphBean();
        paragraphBean.setType("subject-layout-class");
        paragraphBean.setCaption("法律世界、职场风云");
        text = "生动的法律故事、有趣的法律案例 ...]] 职场小故事、职场小经验、职场潜规则 ... ";
        paragraphBean.setDesc(text );
        paragraphBean.setObjectid("chinese-law、chinese-work ");
        text = "https://p26.toutiaoimg.com/origin/pgc-image/1e53f25c61b04f31bb1895aff46e9ba7?from=pc ]] " +
                "https://p6.toutiaoimg.com/origin/pgc-image/6e4ea8b281ef4f15bbe9e04aa17bb21d?from=pc ";
        paragraphBean.setImageurl(text);
        list.add( paragraphBean );

        SPLanguageUtil.addVoidLineParagraph(list);
        paragraphBean = new ParagraphBean();
        String content = "";
        paragraphBean.setType( "plain-frame");
        content = "点击左上角的小三角形图标，可重点关注/取消关注该行业/领域";
        paragraphBean.setText(content);
        content = "gray;center";
        paragraphBean.setFormat(content);
        list.add( paragraphBean );

        SPLanguageUtil.addVoidParagraph(list);
        return list;
    }

    /**
     * Returns a new list of twelve subjects on every call, so changes made by callers are never
     * shared. Because order stays 0, each seq is the entry's one-based position, and each entry's
     * id equals its text.
     */
    public static List<OutlineBean> loadSubjectOutlineList(){

        List<OutlineBean> list = new ArrayList<>();
        int order = 0;
        OutlineBean bean = new OutlineBean();
        bean.setCaption( "中文" );
        bean.setDesc( "中华文化，博大精深；中国文字，源远流长 ..." );
        bean.setId("chinese-chinese");
        bean.setSeq( Integer.toString(order+1) );
        bean.setImageid( "cha22.gw" );
        bean.setText("chinese-chinese");
        list.add(bean);

        bean = new OutlineBean();
        bean.setCaption( "英语" );
        bean.setDesc( "英语开关，让你的世界更大一些 ..." );
        bean.setId("chinese-english");
        bean.setSeq( Integer.toString(order+2) );
        bean.setImageid( "cha21.gw" );
        bean.setText("chinese-english");
        list.add(bean);

        bean = new OutlineBean();
        bean.setCaption( "形象管理" );
        bean.setDesc( "每一天都是我们的舞台，美美的/帅帅的 ..." );
        bean.setId("chinese-body");
        bean.setSeq( Integer.toString(order+3) );
        bean.setImageid( "cha2.gw" );
        bean.setText("chinese-body");
        list.add(bean);

        bean = new OutlineBean();
        bean.setCaption( "产品测评" );
        bean.setDesc( "智能家居、智能汽车、智能工业、智慧城市 ..." );
        bean.setId("chinese-product");
        bean.setSeq( Integer.toString(order+4) );
        bean.setImageid( "cha35.gw" );
        bean.setText("chinese-product");
        list.add(bean);

        bean = new OutlineBean();
        bean.setCaption( "孩子成长" );
        bean.setDesc( "孩子健康快乐、懂事聪明，和我们息息相关 ..." );
        bean.setId("chinese-kid");
        bean.setSeq( Integer.toString(order+5) );
        bean.setImageid( "cha1.gw" );
        bean.setText("chinese-kid");
        list.add(bean);

        bean = new OutlineBean();
        bean.setCaption( "情商口才" );
        bean.setDesc( "人是一种奇妙的社会性动物 ..." );
        bean.setId("chinese-eq");
        bean.setSeq( Integer.toString(order+6) );
        bean.setImageid( "cha25.gw" );
        bean.setText("chinese-eq");
        list.add(bean);

        bean = new OutlineBean();
        bean.setCaption( "青春校园" );
        bean.setDesc( "青春岁月、纯真年代、梦想启航 ..." );
        bean.setId("chinese-school");
        bean.setSeq( Integer.toString(order+7) );
        bean.setImageid( "cha40.gw" );
        bean.setText("chinese-school");
        list.add(bean);

        bean = new OutlineBean();
        bean.setCaption( "职场风云" );
        bean.setDesc( "职场小故事、职场小经验、职场潜规则 ..." );
        bean.setId("chinese-work");
        bean.setSeq( Integer.toString(order+8) );
        bean.setImageid( "cha41.gw" );
        bean.setText("chinese-work");
        list.add(bean);

        bean = new OutlineBean();
        bean.setCaption( "投资创业" );
        bean.setDesc( "洞察行业，发现机会，条条大路通罗马 ..." );
        bean.setId("chinese-money");
        bean.setSeq( Integer.toString(order+9) );
        bean.setImageid( "cha13.gw" );
        bean.setText("chinese-money");
        list.add(bean);

        bean = new OutlineBean();
        bean.setCaption( "奇思妙想" );
        bean.setDesc( "奇妙的想法，独特的思维，神奇的世界 ..." );
        bean.setId("chinese-idea");
        bean.setSeq( Integer.toString(order+10) );
        bean.setImageid( "cha5.gw" );
        bean.setText("chinese-idea");
        list.add(bean);

        bean = new OutlineBean();
        bean.setCaption( "法律世界" );
        bean.setDesc( "生动的法律故事、有趣的法律案例 ..." );
        bean.setId("chinese-law");
        bean.setSeq( Integer.toString(order+11) );
        bean.setImageid( "cha16.gw" );
        bean.setText("chinese-law");
        list.add(bean);

        bean = new OutlineBean();
        bean.setCaption( "新科技" );
        bean.setDesc( "层出不穷的新科技，改变着我们的生活 ..." );
        bean.setId("chinese-scitech");
        bean.setSeq( Integer.toString(order+12) );
        bean.setImageid( "cha81.gw" );
        bean.setText("chinese-scitech");
        list.add(bean);

        return list;
    }

    /**
     * Ignores its argument and always returns a new empty list.
     */
    public static List<ChapterBean> loadChapterList( String id ){

        List<ChapterBean> list = new ArrayList<>();

        return list;
    }

    /**
     * Returns the index of the layout row that contains the subject, ignoring spaces. Each row
     * gets "||" appended and is searched for the target followed by "||". For example,
     * "chinese-scitech" matches "class=chinese-work||chinese-scitech||" and returns 1. Any text
     * that ends a listed id also matches, and text_content must not be null.
     */
    public static int loadChapterSeq( String text_content ){

        List<String> chapter_list = loadSubjectLayoutList();
        if( chapter_list == null )
            return -1;

        String content;
        String target_content;
        for( int i = 0; i < chapter_list.size(); i++ ){

            content = SPStringUtil.checkNull(chapter_list.get(i)).replace(" ","");
            content += "||";

            target_content = text_content.replace(" ","");

            if( content.contains(target_content + "||")  ) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Maps each outline id to the next one in list order and returns the successor of
     * currentChapter, so "chinese-scitech" gives "chinese-chinese". An empty or unknown id gives
     * "".
     */
    public static String nextChapter( String currentChapter ){

        if( SPStringUtil.isEmpty(currentChapter) )
            return "";

        List<OutlineBean> list_of_outline = loadSubjectOutlineList();
        if( list_of_outline == null || list_of_outline.size() < 1 )
            return "";

        OutlineBean bean;
        Map<String,String> map = new HashMap<>();

        // each chapter maps to the following one; the last maps to the first
        for( int i = 0; i < list_of_outline.size(); i++ ){

            bean = list_of_outline.get(i);
            String chapterid = bean.id;

            if( i == list_of_outline.size() - 1 ){
                map.put( chapterid,list_of_outline.get(0).id);
                break;
            }

            map.put(chapterid,list_of_outline.get(i + 1).id);
        }

        return SPStringUtil.checkNull( map.get(currentChapter) );
    }


}
