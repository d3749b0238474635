package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Bundled content of the words and expressions in depth (with their memory hints) and the search, added to ContentBuilder's zips. */
public class ExpressionContent {

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        // Each exam list also ranks its words, "word#@stars" for a high-frequency word, a bare word for a low one.
        Map<String, byte[]> exam = zips.get("ccee-2ex.zip");
        addList(exam, SPDataBase.examFilePathAndName("chinese-english", "4"), "word-frequency", "['apple#@3','orange#@2','red','green']");
        addList(exam, SPDataBase.examFilePathAndName("chinese-english", "6"), "word-frequency", "['apple#@3','orange#@2','banana#@1','red','green','april','open','grape','bread','rice']");

        // The expression library, one file per first letter. A meaning is "总#@meaning" for all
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
                "{'banana':{'key':'banana','voice':'bəˈnɑːnə','meaning':'总#@n. 香蕉','example':'The banana is yellow.'},"
                        + "'bread':{'key':'bread','voice':'bred','meaning':'总#@n. 面包','example':'We eat bread for breakfast.'}}"));
        dictionary.put(lib + SPDataBase.fileNameOfExpressionDetailLib("g"), ContentBuilder.data(
                "{'green':{'key':'green','voice':'ɡriːn','meaning':'总#@adj. 绿色的','example':'The blackboard is green.'},"
                        + "'grape':{'key':'grape','voice':'ɡreɪp','meaning':'总#@n. 葡萄','example':'The grapes are purple.'}}"));
        dictionary.put(lib + SPDataBase.fileNameOfExpressionDetailLib("r"), ContentBuilder.data(
                "{'red':{'key':'red','voice':'red','meaning':'总#@adj. 红色的','example':'Her pen is red.'},"
                        + "'rice':{'key':'rice','voice':'raɪs','meaning':'总#@n. 米饭；大米','example':'We have rice for lunch.'}}"));
        // The word-meaning map (ExamEntity.readMeaningLibFile), word -> meaning as the library gives it, from which the
        // expression test draws its wrong options; it draws none from fewer than 100 words (ExpressionTestView.analyzeMeanigSeletection).
        dictionary.put(SPDataBase.meaningLibFilePathAndName("chinese-english"), ContentBuilder.data(
                "{'apple':'总#@n. 苹果','orange':'总#@n. 橙子；adj. 橙色的]]4#@n. 橙子','red':'总#@adj. 红色的','green':'总#@adj. 绿色的','banana':'总#@n. 香蕉','april':'总#@n. 四月',"
                        + "'open':'总#@v. 打开','eat':'总#@v. 吃','buy':'总#@v. 买','pear':'总#@n. 梨','grape':'总#@n. 葡萄','lemon':'总#@n. 柠檬',"
                        + "'peach':'总#@n. 桃子','melon':'总#@n. 瓜；甜瓜','bread':'总#@n. 面包','rice':'总#@n. 米饭；大米','milk':'总#@n. 牛奶','water':'总#@n. 水',"
                        + "'tea':'总#@n. 茶','coffee':'总#@n. 咖啡','egg':'总#@n. 鸡蛋','meat':'总#@n. 肉','fish':'总#@n. 鱼','soup':'总#@n. 汤',"
                        + "'sugar':'总#@n. 糖','salt':'总#@n. 盐','cake':'总#@n. 蛋糕','blue':'总#@adj. 蓝色的','yellow':'总#@adj. 黄色的','black':'总#@adj. 黑色的',"
                        + "'white':'总#@adj. 白色的','brown':'总#@adj. 棕色的','pink':'总#@adj. 粉红色的','purple':'总#@adj. 紫色的','grey':'总#@adj. 灰色的','drink':'总#@v. 喝',"
                        + "'cook':'总#@v. 烹饪；n. 厨师','sell':'总#@v. 卖','pay':'总#@v. 支付','read':'总#@v. 读','write':'总#@v. 写','speak':'总#@v. 说；讲',"
                        + "'listen':'总#@v. 听','run':'总#@v. 跑','walk':'总#@v. 走；步行','swim':'总#@v. 游泳','sing':'总#@v. 唱歌','dance':'总#@v. 跳舞',"
                        + "'sleep':'总#@v. 睡觉','study':'总#@v. 学习','learn':'总#@v. 学会；学习','teach':'总#@v. 教','close':'总#@v. 关闭','wash':'总#@v. 洗',"
                        + "'clean':'总#@adj. 干净的；v. 打扫','help':'总#@v. 帮助','give':'总#@v. 给','take':'总#@v. 拿；带走','come':'总#@v. 来','go':'总#@v. 去',"
                        + "'see':'总#@v. 看见','look':'总#@v. 看','know':'总#@v. 知道','think':'总#@v. 想；认为','want':'总#@v. 想要','like':'总#@v. 喜欢',"
                        + "'love':'总#@v. 爱','hate':'总#@v. 讨厌','book':'总#@n. 书','pen':'总#@n. 钢笔','pencil':'总#@n. 铅笔','desk':'总#@n. 书桌',"
                        + "'chair':'总#@n. 椅子','table':'总#@n. 桌子','door':'总#@n. 门','window':'总#@n. 窗户','room':'总#@n. 房间','house':'总#@n. 房子',"
                        + "'school':'总#@n. 学校','class':'总#@n. 班级；课','teacher':'总#@n. 老师','student':'总#@n. 学生','friend':'总#@n. 朋友','family':'总#@n. 家庭',"
                        + "'mother':'总#@n. 母亲','father':'总#@n. 父亲','sister':'总#@n. 姐妹','brother':'总#@n. 兄弟','child':'总#@n. 孩子','city':'总#@n. 城市',"
                        + "'market':'总#@n. 市场','shop':'总#@n. 商店','money':'总#@n. 钱','price':'总#@n. 价格','day':'总#@n. 天；白天','night':'总#@n. 夜晚',"
                        + "'morning':'总#@n. 早晨','week':'总#@n. 星期','month':'总#@n. 月','year':'总#@n. 年','sun':'总#@n. 太阳','moon':'总#@n. 月亮',"
                        + "'rain':'总#@n. 雨','snow':'总#@n. 雪','big':'总#@adj. 大的','small':'总#@adj. 小的','hot':'总#@adj. 热的','cold':'总#@adj. 冷的',"
                        + "'sweet':'总#@adj. 甜的','happy':'总#@adj. 快乐的'}"));

        // The book index (chapter, group, section) and, per base form, the sections that hold it.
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
