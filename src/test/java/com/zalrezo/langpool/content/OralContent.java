package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bundled content of J07 oral sentences and J11 review, added to ContentBuilder's zips: the
 * sentences the oral home practises for the first chapter of the oral exam subject (BookContent
 * ships that subject, "oral", and its chapter list, whose first chapter is "daily").
 */
public class OralContent {

    public static final String CHAPTER = "daily";
    public static final String SENTENCE = "早上好！";
    public static final String ENGLISH = "Good morning!";
    /** The key of the textbook section (BookContent's key map) that the first sentence opens. */
    public static final String SECTION_KEY = "在餐桌旁";

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        // A list of outlines: text1 the Chinese sentence, text2 its English sentences joined by "&&", each with its sound,
        // sectionkey the key of its textbook section, which 查看章节 and 目录 open.
        zips.computeIfAbsent("ccee-1senho.zip", name -> new LinkedHashMap<>()).put(
                SPDataBase.filePathAndNameOfChapterHotSentenceMap("chinese-english", "oral", CHAPTER), ContentBuilder.data(
                        "[{'text1':'" + SENTENCE + "','text2':'" + ContentBuilder.sounded(ENGLISH) + "&&" + ContentBuilder.sounded("Morning!") + "','sectionkey':'" + SECTION_KEY + "'},"
                                + "{'text1':'谢谢你的帮助。','text2':'" + ContentBuilder.sounded("Thanks for your help.") + "&&" + ContentBuilder.sounded("Thank you for helping me.") + "','sectionkey':'在市场'}]"));
        // The oral categories (OralEntity.loadCatogory): those under "oral" are what the two-layer category screen lists.
        zips.get("ccee-1senho.zip").put(
                SPDataBase.oralCategoryFilePathAndName("chinese-english"), ContentBuilder.data(
                        "[{'id':'daily','parentid':'oral','caption':'日常生活','imageid':'cha999.gw'},"
                                + "{'id':'school','parentid':'oral','caption':'校园学习','imageid':'cha999.gw'}]"));
        // Each category's index (IdiomEntity.loadIndexData, OralIndexActivity): its units, id the category's id and four digits,
        // caption "title：description", here the textbook sections (BookContent) of that topic.
        zips.get("ccee-1senho.zip").put(SPDataBase.oralIndexFilePathAndName("chinese-english", "daily"), ContentBuilder.data(
                "[{'id':'daily0101','type':'unit','caption':'At the table：在餐桌旁'},{'id':'daily0102','type':'unit','caption':'At the market：在市场'}]"));
        zips.get("ccee-1senho.zip").put(SPDataBase.oralIndexFilePathAndName("chinese-english", "school"), ContentBuilder.data(
                "[{'id':'school0101','type':'unit','caption':'Colours in class：课堂上的颜色'}]"));
        // The category map of the oral clips (VideoCategoryPageView): the rows of its layout list, here one row
        // "class=<id>||<id>" of two categories, and for each category one entry "category-<id>-morelevel".
        zips.computeIfAbsent("ccee-orcl.zip", name -> new LinkedHashMap<>()).put(
                SPDataBase.materialDataFilePathAndName("chinese-english", "oralclip", "sentencecategory"), ContentBuilder.data(
                        "{'layout-list-morelevel':[{'text':'class=daily||school'}],"
                                + "'category-daily-morelevel':[{'objectid':'daily','caption':'日常生活','desc':'问候与购物','imageid':'cha999.gw'}],"
                                + "'category-school-morelevel':[{'objectid':'school','caption':'校园学习','desc':'课堂与同学','imageid':'cha999.gw'}]}"));
    }
}
