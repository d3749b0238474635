package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;

import java.io.IOException;
import java.util.Map;

/** Bundled content of the knowledge topics, added to ContentBuilder's zips. */
public class SubjectContent {

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        // The travel subject's discovery list: its home page (category 首页) links two topics, each
        // topic lists its own pages. The subject's base map stays on the server (cctravel.zip).
        zips.get("cc-sub.zip").put(SPDataBase.materialProfileFilePathAndName("chinese-travel", "discovery", "all"), ContentBuilder.data(
                "[{'id':'t1=2024-01-02=article1==景点专题','type':'article1','caption':'景点专题','category':'首页','weburl':'gw-open-subject=景点#@chinese-travel'},"
                        + "{'id':'t2=2024-01-03=article1==美食专题','type':'article1','caption':'美食专题','category':'首页','weburl':'gw-open-subject=美食#@chinese-travel'},"
                        + "{'id':'t3=2024-01-04=article1==故宫一日游','type':'article1','caption':'故宫一日游','category':'景点','weburl':'http://www.example.com/t3.html'},"
                        + "{'id':'t4=2024-01-05=article1==长城徒步','type':'article1','caption':'长城徒步','category':'景点','weburl':'http://www.example.com/t4.html'},"
                        + "{'id':'t5=2024-01-06=article1==北京烤鸭','type':'article1','caption':'北京烤鸭','category':'美食','weburl':'http://www.example.com/t5.html'},"
                        + "{'id':'t6=2024-01-07=article1==豆汁儿','type':'article1','caption':'豆汁儿','category':'美食','weburl':'http://www.example.com/t6.html'}]"));
        // The old home's categories (KiOldHomeActivity, MaterialEntity.readKiHomeCategory, module material):
        // each with its picture (imageurl) and the page that a tap opens (weburl).
        zips.get("cc-sub.zip").put(SPDataBase.kihomeCategoryFilePathAndName("chinese-english", "material"), ContentBuilder.data(
                "[{'id':'k1','caption':'单词记忆','imageurl':'" + ContentBuilder.picture("kihome-word.png") + "','weburl':'http://www.example.com/kihome-word.html'},"
                        + "{'id':'k2','caption':'口语练习','imageurl':'" + ContentBuilder.picture("kihome-oral.png") + "','weburl':'http://www.example.com/kihome-oral.html'}]"));
        // The home subject's knowledge pictures (ModulePictureSingleActivity, module knowledge): each its picture
        // (weburl), its text lines (desc), its page (clickurl), which a tap on the picture opens, and the subject
        // as its category, which the list keeps (MaterialEntity.analyzeProfileListByFilter).
        zips.get("cc-sub.zip").put(SPDataBase.materialProfileFilePathAndName("chinese-englishhome", "knowledge", "all"), ContentBuilder.data(
                "[{'id':'k1=2024-01-02=picture==苹果','caption':'苹果','text':'apple 苹果','desc':'An apple a day keeps the doctor away.&&一天一个苹果，医生远离我。','weburl':'" + ContentBuilder.picture("knowledge-apple.png") + "','clickurl':'http://www.example.com/k1.html','clickcaption':'苹果','category':'chinese-englishhome'},"
                        + "{'id':'k2=2024-01-03=picture==彩虹','caption':'彩虹','text':'rainbow 彩虹','desc':'A rainbow has seven colours.&&彩虹有七种颜色。','weburl':'" + ContentBuilder.picture("knowledge-rainbow.png") + "','clickurl':'http://www.example.com/k2.html','clickcaption':'彩虹','category':'chinese-englishhome'}]"));
    }
}
