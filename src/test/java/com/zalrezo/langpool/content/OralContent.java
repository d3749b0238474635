package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bundled content of the oral sentences and their review, added to ContentBuilder's zips: the
 * sentences the oral home practises for the first chapter of the oral exam subject (BookContent
 * ships that subject, "oral", and its chapter list, whose first chapter is "daily").
 */
public class OralContent {

    public static final String CHAPTER = "daily";
    public static final String SENTENCE = "早上好！";
    public static final String ENGLISH = "Good morning!";
    /** The key of the textbook section (BookContent's key map) that the first sentence opens. */
    public static final String SECTION_KEY = "在餐桌旁";
    /** The web videos of the units (their materials) and of the hot oral videos, served as VideoContent.WEB_VIDEOS. */
    public static final String[] WEB_VIDEOS = {"oral-daily0101.mp4", "oral-daily0102.mp4", "oral-school0101.mp4", "oral-hot-order.mp4", "oral-hot-way.mp4"};

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        // A list of outlines: text1 the Chinese sentence, text2 its English sentences joined by "&&", each with its sound,
        // sectionkey the key of its textbook section, which 查看章节 and 目录 open.
        zips.computeIfAbsent("ccee-1senho.zip", name -> new LinkedHashMap<>()).put(
                SPDataBase.filePathAndNameOfChapterHotSentenceMap("chinese-english", "oral", CHAPTER), ContentBuilder.data(
                        "[{'text1':'" + SENTENCE + "','text2':'" + ContentBuilder.sounded(ENGLISH) + "&&" + ContentBuilder.sounded("Morning!") + "','sectionkey':'" + SECTION_KEY + "'},"
                                + "{'text1':'谢谢你的帮助。','text2':'" + ContentBuilder.sounded("Thanks for your help.") + "&&" + ContentBuilder.sounded("Thank you for helping me.") + "','sectionkey':'在市场'}]"));
        // The oral categories (OralEntity.loadCatogory): those under "oral" are what the two-layer category screen lists.
        // booklink names the category's book chapter by its text (BookContent); with it the index shows its head row 口语句子集锦.
        zips.get("ccee-1senho.zip").put(
                SPDataBase.oralCategoryFilePathAndName("chinese-english"), ContentBuilder.data(
                        "[{'id':'daily','parentid':'oral','caption':'日常生活','imageid':'cha999.gw','booklink':'daily'},"
                                + "{'id':'school','parentid':'oral','caption':'校园学习','imageid':'cha999.gw','booklink':'school'}]"));
        // Each category's index (IdiomEntity.loadIndexData, OralIndexActivity): its units, id the category's id and four digits,
        // caption "title：description", here the textbook sections (BookContent) of that topic.
        zips.get("ccee-1senho.zip").put(SPDataBase.oralIndexFilePathAndName("chinese-english", "daily"), ContentBuilder.data(
                "[{'id':'daily0101','type':'unit','caption':'At the table：在餐桌旁'},{'id':'daily0102','type':'unit','caption':'At the market：在市场'}]"));
        zips.get("ccee-1senho.zip").put(SPDataBase.oralIndexFilePathAndName("chinese-english", "school"), ContentBuilder.data(
                "[{'id':'school0101','type':'unit','caption':'Colours in class：课堂上的颜色'}]"));
        // The units of each group (IdiomEntity.loadDataOfGroup: the unit id less its last two digits), each with its
        // dialogue, Chinese lines each followed by its English example, which has its sound, and its video
        zips.get("ccee-1senho.zip").put(SPDataBase.oralUnitFilePathAndName("chinese-english", "daily01"), ContentBuilder.data("["
                + unit("daily0101", "At the table：在餐桌旁", "晚饭好了，来吃吧。", "Dinner is ready. Come and eat.",
                "请把盐递给我。", "Please pass me the salt.", "给你。", "Here you are.") + ","
                + unit("daily0102", "At the market：在市场", "橙子多少钱？", "How much are the oranges?",
                "五块钱一斤。", "Five yuan for half a kilo.", "我要买两个。", "I will buy two.") + "]"));
        zips.get("ccee-1senho.zip").put(SPDataBase.oralUnitFilePathAndName("chinese-english", "school01"), ContentBuilder.data("["
                + unit("school0101", "Colours in class：课堂上的颜色", "黑板是什么颜色的？", "What colour is the blackboard?",
                "黑板是绿色的。", "The blackboard is green.", "她的笔是红色的。", "Her pen is red.") + "]"));
        // Each category's sentences (SentenceIndexActivity, which the index's head row 口语句子集锦 opens): a group
        // heading per unit, then its Chinese lines and English examples; "free" shows an example to non-members
        zips.get("ccee-1senho.zip").put(SPDataBase.categoryOralSentenceFilePathAndName("chinese-english", "daily"), ContentBuilder.data(
                "[" + sentences("010101", "在餐桌旁", "请把盐递给我。", "Please pass me the salt.") + ","
                        + sentences("010102", "在市场", "橙子多少钱？", "How much are the oranges?") + "]"));
        zips.get("ccee-1senho.zip").put(SPDataBase.categoryOralSentenceFilePathAndName("chinese-english", "school"), ContentBuilder.data(
                "[" + sentences("020101", "课堂上的颜色", "黑板是绿色的。", "The blackboard is green.") + "]"));

        // The hot oral videos (OralCategoryView's head image, HotOralVideoView): a material profile whose
        // rows open their unit (MaterialUnitActivity), whose 视频 page plays the outline's web video and whose
        // 重点词汇 page, where it opens, lists its expressions
        Map<String, byte[]> oral = zips.get("ccee-1senho.zip");
        oral.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "oralvideo", "all"), ContentBuilder.data(
                "[{'id':'" + HOT_VIDEOS[0] + "','desc':'在餐厅点餐的口语'},"
                        + "{'id':'" + HOT_VIDEOS[1] + "','desc':'向路人问路的口语'}]"));
        oral.put(SPDataBase.materialUnitFilePathAndName("chinese-english", "oralvideo", "all", "h1"), ContentBuilder.data(
                "{" + hotVideo(HOT_VIDEOS[0], "gw-oral-hot-order.mp4", "我想要一杯茶。", "I would like a cup of tea.") + ","
                        + hotVideo(HOT_VIDEOS[1], "gw-oral-hot-way.mp4", "请问车站在哪里？", "Excuse me, where is the station?") + "}"));
        // The picture review of oral sentences (ModulePictureHomeActivity, module oralreview, category knowledge):
        // each item's picture (weburl), its lines (desc) and the page that a tap opens (clickurl).
        zips.get("ccee-1senho.zip").put(SPDataBase.materialProfileFilePathAndName("chinese-english", "oralreview", "knowledge"), ContentBuilder.data(
                "[{'id':'o1=2024-01-02=picture==早上好','weburl':'" + ContentBuilder.picture("review-morning.png") + "','desc':'" + SENTENCE + "&&" + ENGLISH + "',"
                        + "'clickurl':'http://www.example.com/review-morning.html','clickcaption':'早上好'},"
                        + "{'id':'o2=2024-01-03=picture==谢谢','weburl':'" + ContentBuilder.picture("review-thanks.png") + "','desc':'谢谢你的帮助。&&Thanks for your help.',"
                        + "'clickurl':'http://www.example.com/review-thanks.html','clickcaption':'谢谢'}]"));
        // The category map of the oral clips (VideoCategoryPageView): the rows of its layout list, here one row
        // "class=<id>||<id>" of two categories, and for each category one entry "category-<id>-morelevel".
        zips.computeIfAbsent("ccee-orcl.zip", name -> new LinkedHashMap<>()).put(
                SPDataBase.materialDataFilePathAndName("chinese-english", "oralclip", "sentencecategory"), ContentBuilder.data(
                        "{'layout-list-morelevel':[{'text':'class=daily||school'}],"
                                + "'category-daily-morelevel':[{'objectid':'daily','caption':'日常生活','desc':'问候与购物','imageid':'cha999.gw'}],"
                                + "'category-school-morelevel':[{'objectid':'school','caption':'校园学习','desc':'课堂与同学','imageid':'cha999.gw'}]}"));
    }

    /** The hot oral videos' ids: group h1, caption after "==". */
    public static final String[] HOT_VIDEOS = {"h1=2024-01-02=video==点餐口语", "h1=2024-01-03=video==问路口语"};

    /** One oral unit: its outline, its dialogue (given as Chinese, English pairs) and its video, gw-oral-<id>.mp4. */
    private static String unit(String id, String caption, String... dialogue) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < dialogue.length; i += 2) {
            lines.append(i == 0 ? "" : ",").append("{'type':'chnline','text':'").append(dialogue[i])
                    .append("'},{'type':'example','text':'").append(ContentBuilder.sounded(dialogue[i + 1])).append("'}");
        }
        return "{'outline':{'id':'" + id + "','caption':'" + caption + "'},'dialogues':[" + lines + "],"
                + "'materials':[{'caption':'" + caption + "','weburl':'gw-oral-" + id + ".mp4'}]}";
    }

    /** A hot oral video's unit, keyed by the MD5 of its id: its web video and one expression, Chinese then English. */
    private static String hotVideo(String id, String weburl, String chinese, String english) {
        return "'" + MyUtil.stringToMd5(id) + "':{'outline':{'id':'" + id + "','weburl':'" + weburl + "'},'expressions':[{'type':'chnline','text':'"
                + chinese + "'},{'type':'example','text':'" + ContentBuilder.sounded(english) + "'}]}";
    }

    /** A category sentence file's group: its heading (the textbook section) and one sentence, Chinese then English. */
    private static String sentences(String section, String title, String chinese, String english) {
        return "{'type':'section-index','text':'" + title + "','sectionid':'" + section + "'},{'type':'chnline','text':'" + chinese
                + "'},{'type':'example','text':'" + ContentBuilder.sounded(english) + "','stat':'free'}";
    }
}
