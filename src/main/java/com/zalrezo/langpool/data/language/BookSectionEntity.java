/*
 * Loads one textbook section from its JSON file and turns its sub-sections and expressions into a
 * filtered display list, oral-practice paragraph lists and per-level and per-exam counts. An
 * instance is used in order: paramInit stores the section id, oral level, exam subject and search
 * key and clears earlier results. loadSectionData then reads the file, parses the stored oral
 * texts and runs initMappingList, which filters expressions and feeds analyzeOralExampleByOutline
 * and analyzeOralExampleByAll. The count getters and paragraph-list builders read the fields those
 * steps fill. The static loaders read section, chapter or book files without instance state, and
 * the threaded ones deliver results on the UI thread unless the shared is_stop flag is set.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.text.TextUtils;

import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.BookSubBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the state of one section at a time in plain mutable fields with no locking; only the
 * static is_stop flag is volatile, and the static loaders that run on background threads touch no
 * instance fields.
 */
public class BookSectionEntity {
    //属性：教材代码，需初始化
    public String subject_selected = null;
    //属性：课文ID，需初始化
    public String section_id = null;
    //属性：口语等级，需初始化
    public String oral_level;
    //属性：考试类型，需初始化
    public String exam_subject = null;
    //属性：搜索关键字，默认null，需初始化
    public String search_key = null;
    /**
     * Index in mapping_list of the first expression that matched the search key. It stays 0 when
     * nothing matched, which is also the index of the first row, so check countOfSearch before
     * using it.
     */
    public int seq_of_first_search = 0; //第一个搜索结果出现的位置，seq_of_search

    /**
     * Parsed "content" array of the section file; null means not read yet, and loadSectionData and
     * expUnitListOfSection call readFile only in that case.
     */
    private List<BookSubBean> sub_list = null;
    public List<String> section_senario_list;
    /**
     * Rows for display in file order: sub-section headers, group rows and expressions that passed
     * the filters; null until initMappingList runs on a non-empty sub_list.
     */
    public List<BookSectionMapBean> mapping_list = null;
    /**
     * Keys of the expressions accepted into mapping_list, in the same order.
     */
    public List<String> expression_list = null;

    /**
     * Ordered list built by analyzeOralExampleByAll: each Chinese text once, plus marker entries
     * prefixed "expression= " or "pattern= ".
     */
    public List<String> oral_chinese_list;
    /**
     * Filled by SPLanguageUtil.examStatistic while expressions are scanned and read back by index
     * through countOfExam; the oral counts below are filled and read the same way through
     * oralStatistic and countOfOral.
     */
    private List<String> exam_count_list;   //考试分类计数
    private List<String> oral_count_list;   //口语等级计数
    public String section_title = null;
    public String section_title_full = null;
    public String section_title_without_sectionid = null;
    public String section_memory = null;
    public String section_oral = null;
    public String section_introduction = null;
    /**
     * Maps each Chinese text to its oral line; repeats of the same Chinese text are joined into
     * one value with "]]".
     */
    public Map<String, String> oral_chinese_to_english_map =null;
    /**
     * paramInit sets search_count, expression_count and total_count to -1, meaning not computed
     * yet; the first two stay -1 if the section has no sub-sections.
     */
    public int search_count;
    public int expression_count;
    public int total_count;   //口语统计总数

    /**
     * Every non-group expression of the section, accepted or not, adds its paragraphs here,
     * because initMappingList calls analyzeOralExampleByOutline before filtering; only paramInit
     * or dataReset empties it.
     */
    public List<ParagraphBean> oral_example_list = null;
    /**
     * Taken from the section's "oralsentence" JSON when that parses to a list; otherwise built by
     * analyzeOralExampleByAll from oral_example_list.
     */
    public List<ParagraphBean> paragraph_list_by_oral_all = null;
    public List<ParagraphBean> paragraph_list_by_oral_all_inner = null;
    public List<ParagraphBean> paragraph_list_by_oral_chinese = null;
    public List<ParagraphBean> paragraph_list_by_oral_introduction = null;
    /**
     * Shared by every instance and every background load. Any check that finds it true makes the
     * static loaders return null and the UI callbacks skip the listener. Each threaded loader sets
     * it back to false when it starts, which also clears a stop set for a load that is still
     * running.
     */
    public static volatile boolean is_stop = false;


    //初始化参数，并清空上次读取的结果
    public void paramInit(String subject_selected, String section_id, String oral_level, String exam_subject, String search_key) {
        // Compares against the previous section id before the fields are overwritten. paramCheck
        // always ends in dataReset, so oral_count_list is null by the time it is rebuilt below,
        // while exam_count_list, which dataReset leaves alone, is cleared in place.
        paramCheck(section_id, oral_level, exam_subject);
        this.subject_selected = subject_selected;
        this.section_id = section_id;
        this.oral_level = oral_level;
        this.exam_subject = exam_subject;
        this.search_key = search_key;
        seq_of_first_search = 0;
        // -1 tells countOfAll to recompute and makes countOfExpression and countOfSearch report -1
        // until initMappingList runs.
        total_count = -1;
        expression_count = -1;
        search_count = -1;
        // Clearing sub_list here means every loadSectionData after paramInit rereads the section
        // file, even when the section id is unchanged.
        sub_list = null;
        mapping_list = null;
        expression_list = null;
        oral_example_list = null;
        oral_chinese_list = null;
        oral_chinese_to_english_map = null;
        paragraph_list_by_oral_all = null;
        paragraph_list_by_oral_all_inner = null;
        paragraph_list_by_oral_chinese = null;
        paragraph_list_by_oral_introduction = null;
        section_title = "";
        section_title_full = "";
        section_title_without_sectionid = "";
        if(oral_count_list==null) oral_count_list = new ArrayList<String>();
        else oral_count_list.clear();
        if(exam_count_list==null) exam_count_list = new ArrayList<String>();
        else exam_count_list.clear();
    }

    //读取当前课文
    public List<BookSectionMapBean> loadSectionData(){
        // Without a section id there is nothing to read, and the caller gets null.
        if(SPStringUtil.isEmpty(section_id)) return null;
        oral_level = SPStringUtil.checkNull(oral_level);
        exam_subject = SPStringUtil.checkNull(exam_subject);
        // Order matters: readFile also fills section_oral and section_introduction, which the next
        // two parses read; run before it, they would parse stale or null text.
        if(sub_list==null) readFile();
        if(paragraph_list_by_oral_all==null) readOralSentenceFile();
        if(paragraph_list_by_oral_introduction==null) getOralIntroductionPart();
        //分析每个表达经过模式、口语水平、搜索关键字过滤，形成备注本内容
        if(sub_list!=null) initMappingList();
        return mapping_list;
    }
    public static Map<String, String> loadBookOralRelatedMap(String param_book_id) {
        return readBookOralRelatedMap(param_book_id);
    }
    public static List<OutlineBean> loadBookHotList(String param_book_id) {
        return readBookHotList(param_book_id);
    }
    /**
     * Requires a prior paramInit, because dataReset leaves oral_count_list null; indexes out of
     * range give an empty string instead of an exception.
     */
    public String countOfOral(int i) {
        if(i<0 || i>=oral_count_list.size()) return "";
        return oral_count_list.get(i);
    }

    /**
     * Sums the per-level counts, skipping negative entries, and caches the sum in total_count
     * until the next paramInit; for counts "3", "-1", "5" it returns 8. An empty counts list
     * returns 0 without caching, so a later call made after counting still computes. Each entry
     * must parse as an integer or parseInt throws.
     */
    public int countOfAll() {
        if(oral_count_list==null || oral_count_list.size()==0)
            return 0;
        if(total_count>=0)
            return total_count;
        int total = 0;
        for(int i=0; i<oral_count_list.size(); i++){
            int one = Integer.parseInt(oral_count_list.get(i));
            if(one<0) continue;
            total += one;
        }
        total_count = total;
        return total;
    }

    public String countOfExam(int i) {
        if(i<0 || i>=exam_count_list.size()) return "";
        return exam_count_list.get(i);
    }

    /**
     * Both getters return -1 until initMappingList completes after paramInit.
     */
    public int countOfExpression() { return expression_count; }

    public int countOfSearch() {
        return search_count;
    }
    //参数check，课文ID变化时清空课文内容，否则只清空mapping_list
    private  void paramCheck(String param_section_id, String param_oral_level, String param_exam_subject) {
        // With no previous parameters there is no cached section to keep, so only the reset runs.
        if(section_id==null || oral_level==null || exam_subject==null) {
            dataReset();
            return;
        }
        // A different section drops the cached file text fields and sub_list so they are read
        // again; the same section keeps them and only drops mapping_list.
        if(!section_id.equals(param_section_id)){
            section_title = null;
            section_memory = null;
            section_oral = null;
            section_introduction = null;
            sub_list=null;
            mapping_list=null;
            dataReset();
            return;
        } else {
            mapping_list=null;
            dataReset();
            return;
        }
    }

    //清空参数与分析结果，等待重新读取
    private void dataReset() {
        // Clears the parameters and every derived paragraph list and leaves oral_count_list null,
        // so paramInit must follow before the count getters are used.
        section_id = null;
        oral_level = null;
        exam_subject = null;
        search_key = null;
        section_senario_list = null;
        oral_example_list = null;
        oral_chinese_list = null;
        oral_chinese_to_english_map = null;
        oral_count_list = null;
        paragraph_list_by_oral_all = null;
        paragraph_list_by_oral_all_inner = null;
        paragraph_list_by_oral_chinese = null;
        paragraph_list_by_oral_introduction = null;
    }

    //生成具有含义的课文列表
    private void initMappingList() {
        if(sub_list==null) return;
        int sub_count = sub_list.size();
        if(sub_count==0) return;
        expression_list = new ArrayList<String>();
        mapping_list = new ArrayList<BookSectionMapBean>();
        if(mapping_list==null) return;
        seq_of_first_search = 0;
        int key_exp_count = 0;
        int sub_seq_in_exp = 0;
        boolean first_search_flag = true;
        int search_count = 0;
        int seq_of_search = 0;
        String sub = "";
        // The search key is analyzed once for the whole pass.
        String search_key_analyzed = BookExpressionLibrary.analyzeSearchKeyInExpressionLib(search_key);
        //遍历每个表达
        for(int i=0; i<sub_count; i++){
            BookSubBean sub_bean = sub_list.get(i);
            if(sub_bean==null) continue;
            // sub is the title part before the full-width colon. A title without one keeps the
            // previous sub, so for titles "A：x" then "y" both rows get sub "A".
            int pos = sub_bean.getTitle().indexOf("：");
            if(pos>=0) { sub = sub_bean.getTitle().substring(0, pos);}
            // Only non-empty titles produce a header row; every row added to mapping_list advances
            // seq_of_search.
            if(sub_bean.getTitle().length()>0){
                //进入section mapping list
                BookSectionMapBean map_bean = new BookSectionMapBean();
                map_bean.setCaption(sub_bean.getTitle());
                map_bean.setSubListPos(i);
                map_bean.setSubType();
                map_bean.setSub(sub);
                seq_of_search++;
                mapping_list.add(map_bean);
            }
            List<ExpressionOutlineBean> exp_outline_list = sub_bean.exp_list;
            int exp_count=0;
            if(exp_outline_list!=null){ exp_count=exp_outline_list.size(); }
            for(int j=0; j<exp_count; j++){
                ExpressionOutlineBean exp_outline_bean = exp_outline_list.get(j);
                if(exp_outline_bean==null) continue;
                String key = exp_outline_bean.getKey();
                if(SPStringUtil.isEmpty(key)) continue;
                //-group-，新组号
                if(key.contains("-group-")) {
                    //分组标识，直接填充进入mapping
                    String groupkey = exp_outline_bean.getKey();
                    BookSectionMapBean map_bean = new BookSectionMapBean();
                    map_bean.setCaption(SPLanguageUtil.chineseNameOfGrammar(groupkey));
                    map_bean.setGroupType("-group-");
                    seq_of_search++;
                    map_bean.setSub(sub);
                    mapping_list.add(map_bean);
                    continue;
                }
                //analyze oral example
                analyzeOralExampleByOutline(exp_outline_bean);
                String oral = exp_outline_bean.getOral();
                boolean is_oral_ok = SPLanguageUtil.isWithinOralSetting(oral, oral_level);
                String exam = exp_outline_bean.getExam();
                boolean is_exam_ok = SPLanguageUtil.isWithinExamSetting(exam, exam_subject);
                //过滤条件keyword, 搜索关键字
                boolean is_search_ok = SPLanguageUtil.isWithinSearchRange(exp_outline_bean.getSearch(), search_key_analyzed);
                //考试分类统计
                SPLanguageUtil.oralStatistic(oral_count_list, oral);
                SPLanguageUtil.examStatistic(exam_count_list, exam, oral);
                //如不符合口语水平设置、考试分类设置、搜索关键词 则见下跳过
                if(!is_oral_ok && !is_exam_ok && !is_search_ok){  continue; }
                //组合句子成为样例文本
                String example = SPLanguageUtil.analyzeFirstSentenceAndAllTextFromSectences(exp_outline_bean);
                BookSectionMapBean map_bean = new BookSectionMapBean();
                if(map_bean==null) continue;
                mapBeanInit(map_bean, exp_outline_bean);
                mapping_list.add(map_bean);
                if(expression_list!=null) expression_list.add(key);
                if(is_search_ok){
                    // seq_of_search still equals this row's index here; a header at index 0
                    // followed by a matching expression gives seq_of_first_search 1.
                    if(first_search_flag){
                        seq_of_first_search = seq_of_search;
                        first_search_flag = false;
                    }
                    search_count++; //合格搜索结果累计
                    map_bean.setIsSearch("Y");
                }
                map_bean.setSubListPos(i); //表达对应课文编号
                map_bean.setExpListPos(j); //表达在exp_list中的位置
                map_bean.setSeqInAll(seq_of_search); //全篇表达计次
                // sub_seq_in_exp is never reset per sub-section, and a later line overwrites this
                // value with the incremented one, so the stored number is 1-based across the whole
                // section: the third accepted expression gets 3.
                map_bean.setSeqInExp(sub_seq_in_exp); //同系表达序号
                map_bean.setExpType(); //对表达的继续分类
                map_bean.setSub(sub);
                map_bean.setMeaning(exp_outline_bean.getMeaning());
                map_bean.setVoice(exp_outline_bean.getVoice());
                map_bean.setSearch(exp_outline_bean.getSearch());
                map_bean.setExample(example);
                map_bean.setSentences(SPStringUtil.checkNull(exp_outline_bean.getSentences()));
                map_bean.setCount(exp_outline_bean.getCount());
                map_bean.setNumber(exp_outline_bean.getCommentnum());
                seq_of_search++; //全课文合格表达计次
                sub_seq_in_exp++; //合格表达计次
                key_exp_count++; //统计总表达
                map_bean.setSeqInExp(sub_seq_in_exp);
            }
        }
        // Local counters shadow the fields during the loop; the results are published only here.
        this.search_count = search_count; //存储当前搜索总数量
        this.expression_count = key_exp_count; //存储当前表达总数量
        // Every row, headers and groups included, gets the final accepted-expression total, which
        // is only known after the loop.
        for(int i=0; i<mapping_list.size(); i++){
            BookSectionMapBean map_bean = mapping_list.get(i);
            map_bean.setTotalOfExp(key_exp_count);
        }
        // Skipped when readOralSentenceFile already produced a list from the section file.
        if(paragraph_list_by_oral_all==null) analyzeOralExampleByAll(); //合辑
    }

    //表达呈现：并分析口语样例部分，输出到oral_example_list
    //每个有效表达关键字作为第一句；之后才是具体造句句子。
    public void analyzeOralExampleByOutline(ExpressionOutlineBean exp_outline_bean) {
        if(exp_outline_bean==null) return;
        if(oral_example_list==null) oral_example_list = new ArrayList<ParagraphBean>();
        String key =  exp_outline_bean.getKey().trim();
        String meaning = exp_outline_bean.getMeaning();
        String oral = exp_outline_bean.getOral();
        ParagraphBean expression_paragraph = new ParagraphBean();
        expression_paragraph.setType("expression");
        expression_paragraph.setText(key);
        expression_paragraph.setOralLevel(oral);
        oral_example_list.add(expression_paragraph);
        //查看表达是否为句子，是则作为样例加入
        if(key.endsWith("!") || key.endsWith(".") || key.endsWith("？") || key.endsWith("！") || key.endsWith("。") || key.endsWith("?")){
            ParagraphBean para_cc = new ParagraphBean();
            para_cc.setType("example");
            para_cc.setText(key+"#@"+meaning);
            para_cc.setOralLevel(oral);
            oral_example_list.add(para_cc);
        }
        String sentences = exp_outline_bean.getSentences();  //句型、造句
        if(sentences==null) return;
        List<ParagraphBean> para_list = SPLanguageUtil.makeParagraphListFromText(sentences); //栏目+句型+文句
        if(para_list==null) return;
        for(int i=0; i<para_list.size(); i++){
            ParagraphBean para = para_list.get(i);
            if(para==null) continue;
            String type = para.getType();
            if(type==null) continue;
            //添加句型样例的汉英句子
            if(type=="pattern"){
                oral_example_list.add(para);
                continue;
            }
            //添加口语中英句子
            boolean b = SPLanguageUtil.isExampleAllInside(type);
            if(!b) continue;
            String text = SPStringUtil.checkNull(para.getText());
            // Text carrying "--" or "base=" is trimmed before the tag is appended.
            if(text.contains("--")){ text=text.trim(); }
            else if(text.contains("base=")){ text=text.trim(); }
            // Tags each example with the expression it came from: text "你好##Hello" with key
            // "hello" becomes "你好##Hello|| base= hello", and text without "##" gets "## base=
            // hello" instead.
            if(text.contains("##")){text = text+"|| base= "+key;} else {text = text+"## base= "+key;}
            para.setText(text);
            oral_example_list.add(para);
        }
    }

    //汇总所有口语涉及的表达，包括栏目环节与句型练习
    //输出paragraph_list_by_oral_all概括当前重点表达全部
    public void analyzeOralExampleByAll() {
        // With nothing collected it returns without output, leaving the oral fields as they were.
        if(oral_example_list==null) return;
        oral_chinese_list = new ArrayList<String>();
        oral_chinese_to_english_map = new HashMap<String, String>();
        List<ParagraphBean> para_list_by_oral_all = new ArrayList<ParagraphBean>();
        List<ParagraphBean> para_list_by_oral_all_inner = new ArrayList<ParagraphBean>();
        List<ParagraphBean> para_list_by_oral_chinese = new ArrayList<ParagraphBean>();
        int seq_chn = 0;
        //导入样例集合
        for(int i=0; i<oral_example_list.size(); i++){
            //导入样例
            ParagraphBean para = oral_example_list.get(i);
            if(para==null) continue;
            String text = SPStringUtil.checkNull(para.getText());
            //句型样例
            String type = SPStringUtil.checkNull(para.getType());
            if(type==null) continue;
            // Expression and pattern paragraphs become prefixed markers in the ordered list; they
            // bypass the map, so their repeats are kept.
            if(type=="expression") { oral_chinese_list.add("expression= "+text); continue; }
            if(type=="pattern") { oral_chinese_list.add("pattern= "+text); continue; }
            //中文汉英句子，--后面全部丢弃
            String oral = SPStringUtil.checkNull(para.getOralLevel());
            text.contains("--");
            // Splits in stages: drop everything from "--", take the English after "##", cut the
            // Chinese side at "##" and then at "【", and finally split that at "#@" into the oral
            // line and the Chinese text.
            String line = SPStringUtil.analyzeFirstStringPart(text, "--");
            line.contains("]]");
            String eng_text = SPStringUtil.analyzeSecondStringPartWithNull(line, "##"); //取##后面的英文
            String chn_line = SPStringUtil.analyzeFirstStringPart(line, "##");
            chn_line = SPStringUtil.analyzeFirstStringPart(chn_line, "【");
            String oral_line = SPStringUtil.analyzeFirstStringPart(chn_line, "#@");
            String chn_text = SPStringUtil.analyzeSecondStringPart(chn_line, "#@");
            // The oral level, or "$1" when there is none, goes in front, and the English follows
            // after " ## ".
            String add = SPStringUtil.isEmpty(oral)?"$1 "+oral_line:oral+" "+oral_line;
            oral_line = add + " ## " + eng_text;
            // Lines containing "***", "*#*" or "/" keep their brackets and skip the length check.
            // Other lines lose bracketed comments, and a Chinese text longer than 12 characters
            // after that gets a visible marker appended to both the map key and the oral line.
            if(!line.contains("***") && !line.contains("*#*") && !line.contains("/")){
                chn_text = SPStringUtil.removeCommentInBracet(chn_text);
                if(chn_text.length()>12) {
                    chn_text = chn_text+"     --   chnlength>12   ";
                    oral_line = oral_line+"     --   chnlength>12   ";
                }
            }
            text = oral_chinese_to_english_map.get(chn_text); //取回chinese+英文
            // The first occurrence of a Chinese text adds it to the list; later ones append their
            // oral line to the stored value after "]]", so one entry can carry several English
            // versions.
            if(SPStringUtil.isEmpty(text)){
                oral_chinese_to_english_map.put(chn_text, oral_line); //添加汉语：英语
                oral_chinese_list.add(chn_text);  //添加chinese字
            } else {
                oral_line = text+"]]"+oral_line;
                oral_chinese_to_english_map.put(chn_text, oral_line); //更新汉语previous
            }
        }
        //导出表达例句兑换
        for(int i=0; i<oral_chinese_list.size(); i++){
            String chn_text = oral_chinese_list.get(i);
            if(SPStringUtil.isEmpty(chn_text)) continue;
            if(chn_text.startsWith("expression= ")){
                ParagraphBean para = new ParagraphBean();
                para.setType("expression");
                chn_text = SPStringUtil.checkNull(chn_text.replace("expression= ",""));
                para.setText(chn_text);
                para_list_by_oral_all_inner.add(para);
                continue;
            }
            if(chn_text.startsWith("pattern= ")){
                ParagraphBean para = new ParagraphBean();
                para.setType("pattern");
                chn_text = SPStringUtil.checkNull(chn_text.replace("pattern= ",""));
                para.setText(chn_text);
                para_list_by_oral_all_inner.add(para);
                continue;
            }
            // seq_chn counts Chinese lines only, starting at 1; markers don't advance it.
            ParagraphBean para_chinese = new ParagraphBean();
            para_chinese.setType("chnline");
            para_chinese.setText(SPStringUtil.checkNull(chn_text));
            seq_chn++;
            para_chinese.setSeq(seq_chn+"");
            para_list_by_oral_all.add(para_chinese);
            para_list_by_oral_all_inner.add(para_chinese);
            para_list_by_oral_chinese.add(para_chinese);
            String text = oral_chinese_to_english_map.get(chn_text); //取回chinese+英文
            if(SPStringUtil.isEmpty(text)) continue;
            // The combined oral text for this Chinese line is expanded into paragraphs and merged
            // after it in the all and inner lists; the Chinese-only list gets just the line.
            List<ParagraphBean> para_list_oral = SPLanguageUtil.makeOralParagraphList(text);
            SPLanguageUtil.mergeParagraphList(para_list_by_oral_all, para_list_oral);
            SPLanguageUtil.mergeParagraphList(para_list_by_oral_all_inner, para_list_oral);
        }
        paragraph_list_by_oral_all = para_list_by_oral_all;
        paragraph_list_by_oral_all_inner = para_list_by_oral_all_inner;
        paragraph_list_by_oral_chinese = para_list_by_oral_chinese;
    }

    //mapping_list中部分Expression到paragraph_list，用于分享中文段落
    public void makeParagraphListSectionWithOnlyExpression(List<ParagraphBean> para_list) {
        if(mapping_list==null) return;
        for(int i=0; i<mapping_list.size(); i++){
            BookSectionMapBean bean = mapping_list.get(i);
            if(!bean.isExpression()) continue;
            makeParagraphListWithOnlyExpression(para_list, bean);
        }
    }

    //mapping_list中部分Expression到paragraph_list，用于分享中文段落
    public void makeParagraphListWithOnlyExpression(List<ParagraphBean> para_list, BookSectionMapBean bean) {
        if(para_list==null || bean==null) return ;
        String caption = bean.getCaption();
        String example = bean.getExample();
        if(!TextUtils.isEmpty(caption)) {
            ParagraphBean para_caption = new ParagraphBean();
            para_caption.setType("example");
            para_caption.setText(caption);
            para_list.add(para_caption);
        }
        if(!TextUtils.isEmpty(example)) {
            ParagraphBean para_example = new ParagraphBean();
            para_example.setType("example");
            para_example.setText(example);
            para_list.add(para_example);
        }
    }

    //导出课文口语样例，忽略口语等级、考试分类过滤
    public static List<String> loadOralExampleOfSection(String subject_selected, String param_section_id) {
        List<String> sentence_list = new ArrayList<String>();
        List<BookSubBean> param_sub_list = BookSectionEntity.readFileStatic(param_section_id);
        if(param_sub_list==null) return null;
        int sub_count = param_sub_list.size();
        for(int sub_i=0; sub_i<sub_count; sub_i++){
            if(is_stop) return null;
            BookSubBean bean = param_sub_list.get(sub_i);
            if(bean==null) continue;
            List<ExpressionOutlineBean> exp_outline_list = bean.exp_list;
            if(exp_outline_list==null) continue;
            int exp_count = exp_outline_list.size();
            for(int i=0; i<exp_count; i++){
                if(is_stop) return null;
                ExpressionOutlineBean exp_outline_bean = bean.exp_list.get(i);
                if(exp_outline_bean==null) continue;
                // Group rows are recognized here only by a key equal to "-group-", while
                // initMappingList accepts any key containing it.
                if(exp_outline_bean.getKey()!=null && exp_outline_bean.getKey().equals("-group-")) continue;
                String oral = exp_outline_bean.getOral();
                String sentences = exp_outline_bean.getSentences();  //句型、造句
                if(sentences==null) continue;
                List<ParagraphBean> para_list = SPLanguageUtil.makeParagraphListFromText(sentences); //栏目+句型+文句
                if(para_list==null) continue;
                for(int j=0; j<para_list.size(); j++){
                    if(is_stop) return null;
                    ParagraphBean para = para_list.get(j);
                    if(para==null) continue;
                    String type = para.getType();
                    if(type!=null && SPLanguageUtil.isExampleAllInside(type)){
                        sentence_list.add(para.getText());
                    }
                }
            }
        }
        return sentence_list;
    }
    /**
     * Runs loadExampleOfChapter on a new thread and hands the map to listener on the activity's UI
     * thread. The listener is skipped if is_stop was set before delivery, and it receives null
     * when the chapter has no section list. Exceptions thrown by the listener are logged, not
     * rethrown.
     */
    public static void loadExampleOfChapterByThread(final Activity activity, final String subject_selected, final String param_chapter_id, final BookSectionEntity.onLoadChapterCompleteListener listener) {
        is_stop = false;
        new Thread() {
            public void run() {
                final Map<String, String> map = BookSectionEntity.loadExampleOfChapter(subject_selected, param_chapter_id);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(is_stop||listener==null) return;
                            listener.onComplete(map);
                        } catch(Exception e){
                            LogUtil.printError("Error BookSectionEntity loadExampleOfSectionByThread runOnUiThread:: "+e);
                        }
                    }
                });
            }
        }.start();
    }
    public interface onLoadChapterCompleteListener {
        public void onComplete(Map<String, String> map);
    }
    /**
     * Collects example texts of every section in the chapter into one map, so a sentence appearing
     * in several sections is stored once with value "Y". A section whose file can't be read adds
     * nothing, since its null return is ignored while the shared map keeps earlier entries.
     * Returns null if the chapter has no section list or loading is stopped.
     */
    private static Map<String, String> loadExampleOfChapter(String subject_selected, String chapter_id) {
        Map<String, String> map = new HashMap<String, String>();
        List<String> section_id_list = BookIndexLibrary.loadSectionListOfChapter(chapter_id);
        if(section_id_list==null) return null;
        for(int i=0; i<section_id_list.size(); i++){
            if(is_stop) return null;
            loadExampleOfSection(subject_selected, section_id_list.get(i), map);
        }
        return map;
    }

    //导出口语样例，忽略口语等级、考试分类过滤
    public static void loadExampleOfSectionByThread(final Activity activity, final String subject_selected, final String param_section_id, final BookSectionEntity.onLoadChapterCompleteListener listener) {
        is_stop = false;
        new Thread() {
            public void run() {
                final Map<String, String> map = BookSectionEntity.loadExampleOfSection(subject_selected, param_section_id, null);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(is_stop||listener==null) return;
                            listener.onComplete(map);
                        } catch(Exception e){
                            LogUtil.printError("Error BookSectionEntity loadExampleOfSectionByThread runOnUiThread:: "+e);
                        }
                    }
                });
            }
        }.start();
    }
    /**
     * Fills insert_example_map when given, otherwise a new map, with each example sentence text as
     * key and "Y" as value. Returns null on an unreadable file or when stopped, even if entries
     * were already added to a passed-in map.
     */
    private static Map<String, String> loadExampleOfSection(String subject_selected, String param_section_id, Map<String, String> insert_example_map) {
        Map<String, String> map = insert_example_map;
        if(map==null) map = new HashMap<String, String>();
        List<BookSubBean> param_sub_list = BookSectionEntity.readFileStatic(param_section_id);
        if(param_sub_list==null) return null;
        int sub_count = param_sub_list.size();
        for(int sub_i=0; sub_i<sub_count; sub_i++){
            if(is_stop) return null;
            BookSubBean bean = param_sub_list.get(sub_i);
            if(bean==null) continue;
            List<ExpressionOutlineBean> exp_outline_list = bean.exp_list;
            if(exp_outline_list==null) continue;
            int exp_count = exp_outline_list.size();
            for(int i=0; i<exp_count; i++){
                if(is_stop) return null;
                ExpressionOutlineBean exp_outline_bean = bean.exp_list.get(i);
                if(exp_outline_bean==null) continue;
                if(exp_outline_bean.getKey()!=null && exp_outline_bean.getKey().equals("-group-")) continue;
                String sentences = exp_outline_bean.getSentences();  //句型、造句
                if(sentences==null) continue;
                List<ParagraphBean> para_list = SPLanguageUtil.makeParagraphListFromText(sentences); //栏目+句型+文句
                if(para_list==null) continue;
                for(int j=0; j<para_list.size(); j++){
                    if(is_stop) return null;
                    ParagraphBean para = para_list.get(j);
                    if(para==null) continue;
                    String type = para.getType();
                    if(type!=null && SPLanguageUtil.isExampleAllInside(type)){
                        map.put(para.getText(), "Y");
                    }
                }
            }
        }
        return map;
    }

    //分类统计表达，统计水平和题目
    //输出：exp_unit_list,口语范围内的有效list
    public void expUnitListOfSection(List<ExpressionUnitBean> exp_unit_list, int max_count, boolean is_word_show) {
        if(sub_list==null) {
            readFile();
            if(sub_list==null) return;
        }
        int sub_count = sub_list.size();
        String sub = "";
        //遍历每个章节
        for(int i=0; i<sub_count; i++) {
            BookSubBean each_bean = sub_list.get(i);
            if(each_bean==null) continue;
            String sub_text = each_bean.getTitle();
            if(sub_text!=null){
                // Same sub carry-over as in initMappingList, but a null title is tolerated here.
                int pos = sub_text.indexOf("：");
                if(pos>=0) sub = sub_text.substring(0, pos);
            }
            List<ExpressionOutlineBean> exp_outline_list = each_bean.exp_list;
            if(exp_outline_list==null) continue;
            int exp_count = exp_outline_list.size();
            for(int j=0; j<exp_count; j++){
                ExpressionOutlineBean exp_outline_bean = each_bean.exp_list.get(j);
                if(exp_outline_bean==null) continue;
                if(exp_outline_bean.getKey()!=null && exp_outline_bean.getKey().equals("-group-")) continue;
                //分析oral水平与考试参数
                String oral = exp_outline_bean.getOral();
                boolean is_oral_ok = SPLanguageUtil.isWithinOralSetting(oral, oral_level);
                String exam = exp_outline_bean.getExam();
                boolean is_exam_ok = SPLanguageUtil.isWithinExamSetting(exam, exam_subject);
                //过滤条件keyword, 搜索关键字
                boolean is_search_ok = SPLanguageUtil.isWithinSearchRange(exp_outline_bean.getSearch(), BookExpressionLibrary.analyzeSearchKeyInExpressionLib(search_key));
                //考试分类计数
                SPLanguageUtil.oralStatistic(oral_count_list, oral);
                SPLanguageUtil.examStatistic(exam_count_list, exam, oral);
                //如不符合口语水平设置、考试分类设置、搜索关键词 则跳过
                if(!is_oral_ok && !is_exam_ok && !is_search_ok){ continue; }
                //增添项目outline_bean，组合发放
                ExpressionUnitBean unit_bean = new ExpressionUnitBean();
                // The unit is added before its sentences are read, so an expression with no
                // sentences still appears, holding only the caption or an empty list.
                exp_unit_list.add(unit_bean);
                ExpressionOutlineBean outline_bean = new ExpressionOutlineBean();
                unit_bean.setOutline(outline_bean);
                List<ParagraphBean> para_list = new ArrayList<ParagraphBean>();
                unit_bean.setParagraphs(para_list);
                //填充outline bean
                outline_bean.setSubID(sub);
                outline_bean.setSectionID(section_id);
                outline_bean.setSearch(exp_outline_bean.getSearch());
                //填充考试outlinebean
                outlineBeanInit(outline_bean, exp_outline_bean);
                ParagraphBean para_caption = new ParagraphBean();
                // When is_word_show is set, the key and meaning lead the paragraph list as
                // "key#@meaning".
                if(is_word_show){
                    para_caption.setType("example");
                    para_caption.setOralLevel(exp_outline_bean.getOral());
                    para_caption.setText(exp_outline_bean.getKey()+"#@"+exp_outline_bean.getMeaning());
                    para_list.add(para_caption);
                }
                //句子
                String sentences = exp_outline_bean.getSentences();  //句型、造句
                if(sentences==null) continue;
                List<ParagraphBean> para_list_temp = SPLanguageUtil.makeParagraphListFromText(sentences); //栏目+句型+文句
                if(para_list_temp==null) continue;
                int sentence_count=0;
                for(int k=0; k<para_list_temp.size(); k++){
                    ParagraphBean para = para_list_temp.get(k);
                    if(para==null) continue;
                    String type = para.getType();
                    if(type!=null && SPLanguageUtil.isExampleAllInside(type)){
                        sentence_count++;
                        para_list.add(para);
                        if(max_count==-1) continue; //全部句子
                        if(sentence_count>=max_count) break;
                    }
                }
            }
        }
    }

    /**
     * Copies key, meaning, voice, grammar, memory, oral level and exam from the parsed outline
     * into the new one built for the unit.
     */
    private void outlineBeanInit(ExpressionOutlineBean outline_bean, ExpressionOutlineBean exp_outline_bean) {
        outline_bean.setKey(exp_outline_bean.getKey());
        outline_bean.setMeaning(exp_outline_bean.getMeaning());
        outline_bean.setVoice(exp_outline_bean.getVoice());
        outline_bean.setGrammar(exp_outline_bean.getGrammar());
        outline_bean.setMemory(exp_outline_bean.getMemory());
        outline_bean.setOral(exp_outline_bean.getOral());
        outline_bean.setExam(exp_outline_bean.getExam());
    }

    /**
     * Fills display fields: a grammar label from the trimmed key and grammar, the oral level name,
     * and an exam label. The exam label is set only when the expression's exam falls within the
     * current exam_subject, and it names that setting, not the expression's own exam.
     */
    private void mapBeanInit(BookSectionMapBean map_bean, ExpressionOutlineBean exp_outline_bean) {
        String key = exp_outline_bean.getKey();
        map_bean.setCaption(key);
        map_bean.setGrammar(exp_outline_bean.getGrammar());
        map_bean.setGrammarUI(SPLanguageUtil.simpleNameOfGrammar(key.trim(), map_bean.getGrammar()));
        map_bean.setMeaning(exp_outline_bean.getMeaning());
        map_bean.setOral(exp_outline_bean.getOral());
        map_bean.setOralUI(SPLanguageUtil.nameOfOralLevel(map_bean.getOral()));
        map_bean.setExam(exp_outline_bean.getExam());
        if(SPLanguageUtil.isWithinExamSetting(exp_outline_bean.getExam(), exam_subject)){
            map_bean.setExamUI(SPLanguageUtil.ChineseSimpleNameOfExamSubject(exam_subject));
        }
    }
    //读一文件
    private List<BookSubBean> readFile() {
        String file_path_and_name = SPDataBase.filePathAndNameOfBookSection("chinese-english", section_id);
        try{
            String text = SPDataBase.readFile(file_path_and_name);
            if(text==null) return null;
            JSONObject json_object = new JSONObject(text);
            if(json_object==null) return null;
            section_title_full = SPLanguageUtil.uiIDOfSectionID(section_id)+" "+json_object.getString("title");
            try { section_title_without_sectionid = json_object.getString("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try { section_memory = json_object.getString("memory");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try { section_oral = json_object.getString("oralsentence");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try { section_introduction = json_object.getString("oralintroduction");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                sub_list = MyUtil.getGson().fromJson(json_object.getString("content"), new TypeToken<List<BookSubBean>>(){}.getType());
            }catch(Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sub_list;
    }
    /**
     * Parses the introduction text that readFile stored; a parse failure is printed and leaves the
     * list as it was.
     */
    private void getOralIntroductionPart() {
        try{
            paragraph_list_by_oral_introduction = MyUtil.getGson().fromJson(section_introduction, new TypeToken<List<ParagraphBean>>(){}.getType());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Uses section_oral from readFile, so it must run after it; whether this yields a list decides
     * if initMappingList rebuilds the oral lists itself.
     */
    private void readOralSentenceFile() {
        try{
            paragraph_list_by_oral_all = MyUtil.getGson().fromJson(section_oral, new TypeToken<List<ParagraphBean>>(){}.getType());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //读章节文件
    private static List<BookSubBean> readFileStatic(String param_section_id) {
        List<BookSubBean> param_sub_list = null;
        String file_path_and_name = SPDataBase.filePathAndNameOfBookSection("chinese-english", param_section_id);
        try{
            String text = SPDataBase.readFile(file_path_and_name);
            if(text==null) return null;
            JSONObject json_object = new JSONObject(text);
            if(json_object==null) return null;
            param_sub_list = (List<BookSubBean>) MyUtil.getGson().fromJson(json_object.getString("content"), new TypeToken<List<BookSubBean>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param_sub_list;
    }
    //读教材口语中文：英文相关Map
    private static Map<String, String> readBookOralRelatedMap(String param_book_id) {
        Map<String, String> oral_related_map = null;
        String file_path_and_name = SPDataBase.bookOralRelatedFilePathAndName(param_book_id);
        try{
            String text = SPDataBase.readFile(file_path_and_name);
            oral_related_map = MyUtil.getGson().fromJson(text, new TypeToken<Map<String, String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oral_related_map;
    }
    //读教材热点列表
    private static List<OutlineBean> readBookHotList(String param_book_id) {
        List<OutlineBean> hot_list = null;
        String file_path_and_name = SPDataBase.bookHotListFilePathAndName(param_book_id);
        try{
            String text = SPDataBase.readFile(file_path_and_name);
            hot_list = MyUtil.getGson().fromJson(text, new TypeToken<ArrayList<OutlineBean>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hot_list;
    }
}
