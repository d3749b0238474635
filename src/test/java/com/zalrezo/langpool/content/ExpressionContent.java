package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Bundled content of J06 words and expressions in depth (with their memory hints) and J14 search, added to ContentBuilder's zips. */
public class ExpressionContent {

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        // J06: each exam list also ranks its words, "word#@stars" for a high-frequency word, a bare word for a low one.
        Map<String, byte[]> exam = zips.get("ccee-2ex.zip");
        addList(exam, SPDataBase.examFilePathAndName("chinese-english", "4"), "word-frequency", "['apple#@3','orange#@2','red','green']");
        addList(exam, SPDataBase.examFilePathAndName("chinese-english", "6"), "word-frequency", "['apple#@3','orange#@2','banana#@1','red','green']");

        // J06: the expression library, one file per first letter. A meaning is "总#@meaning" for all
        // exams, optionally followed by "]]exam#@meaning" for one exam subject.
        Map<String, byte[]> dictionary = zips.get("ccee-1ind.zip");
        String lib = SPDataBase.pathOfExpressionDetailLib("chinese-english");
        dictionary.put(lib + SPDataBase.fileNameOfExpressionDetailLib("a"), ContentBuilder.data(
                "{'apple':{'key':'apple','voice':'ˈæpl','meaning':'总#@n. 苹果','example':'I eat an apple every day.'},"
                        + "'april':{'key':'april','voice':'ˈeɪprəl','meaning':'总#@n. 四月','example':'April is warm.'}}"));
        dictionary.put(lib + SPDataBase.fileNameOfExpressionDetailLib("o"), ContentBuilder.data(
                "{'orange':{'key':'orange','voice':'ˈɒrɪndʒ','meaning':'总#@n. 橙子；adj. 橙色的]]4#@n. 橙子','example':'The orange is sweet.'},"
                        + "'open':{'key':'open','voice':'ˈəʊpən','meaning':'总#@v. 打开','example':'Open the door.'}}"));
        dictionary.put(lib + SPDataBase.fileNameOfExpressionDetailLib("b"), ContentBuilder.data(
                "{'banana':{'key':'banana','voice':'bəˈnɑːnə','meaning':'总#@n. 香蕉','example':'The banana is yellow.'}}"));
        dictionary.put(lib + SPDataBase.fileNameOfExpressionDetailLib("g"), ContentBuilder.data(
                "{'green':{'key':'green','voice':'ɡriːn','meaning':'总#@adj. 绿色的','example':'The blackboard is green.'}}"));
        dictionary.put(lib + SPDataBase.fileNameOfExpressionDetailLib("r"), ContentBuilder.data(
                "{'red':{'key':'red','voice':'red','meaning':'总#@adj. 红色的','example':'Her pen is red.'}}"));

        // J14: the book index (chapter, group, section) and, per base form, the sections that hold it.
        dictionary.put(SPDataBase.pathOfBookIndex("chinese-english") + SPDataBase.fileNameOfBookIndexLib(), ContentBuilder.data(
                "{'item':["
                        + "{'id':'01','caption':'1 日常生活','children':[{'id':'0101','caption':'1.1 饮食','children':["
                        + "{'id':'010101','caption':'1.1.1 At the table：在餐桌旁'},{'id':'010102','caption':'1.1.2 At the market：在市场'}]}]},"
                        + "{'id':'02','caption':'2 校园学习','children':[{'id':'0201','caption':'2.1 课堂','children':["
                        + "{'id':'020101','caption':'2.1.1 Colours in class：课堂上的颜色'}]}]}]}"));
        Map<String, byte[]> search = new LinkedHashMap<>();
        search.put(SPDataBase.baseSearchFilePathAndName("chinese-english", ""), ContentBuilder.data(
                "{'apple':'010101]]010102]]','orange':'010102]]','eat':'010101]]','red':'020101]]','green':'020101]]'}"));
        zips.put("ccee-1sech.zip", search);

        // The memory screen (MemoryActivity, MemoryEntityOld): the voice and imagine lists map each page to its words, and the
        // memory library, one file per first letter, gives each word its sound focus (vfocus) and hint (vdesc), and its picture hint (idesc).
        exam.put(SPDataBase.memoryCategoryFilePathAndName("chinese-english", "voice", ""), ContentBuilder.data("{'1':['apple','orange']}"));
        exam.put(SPDataBase.memoryCategoryFilePathAndName("chinese-english", "imagine", ""), ContentBuilder.data("{'1':['apple','orange']}"));
        exam.put(SPDataBase.memoryExpressionLibFilePathAndName("chinese-english", "a"), ContentBuilder.data(
                "{'apple':{'key':'apple','vfocus':'ap','vdesc':'apple 的重音在 ap 上，读作 /ˈæpl/。','idesc':'想象一个又红又圆的苹果挂在树上。'}}"));
        exam.put(SPDataBase.memoryExpressionLibFilePathAndName("chinese-english", "o"), ContentBuilder.data(
                "{'orange':{'key':'orange','vfocus':'or','vdesc':'orange 的重音在 or 上，读作 /ˈɒrɪndʒ/。','idesc':'想象一个橙色的橙子，剥开满是果汁。'}}"));
        // The picture of each memory row (MemoryListAdapter), a placeholder.
        zips.get("concom.zip").put(SPDataBase.pathOfConfig() + "common_image_1.jpg", ContentBuilder.png(0xa0c080));
    }

    /** Adds a list under key to the JSON object already in the zip at path. */
    private static void addList(Map<String, byte[]> zip, String path, String key, String list) {
        byte[] bytes = zip.get(path).clone();
        SPDataBase.deCodeBuffer(bytes);
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            json.put(key, new JSONArray(list.replace('\'', '"')));
            zip.put(path, ContentBuilder.data(json.toString()));
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }
}
