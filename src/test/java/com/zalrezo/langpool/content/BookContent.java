package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.zalrezo.langpool.ContentBuilder.data;

/** Bundled content of the textbook chapters and sections and the collected links, added to ContentBuilder's zips. */
public class BookContent {

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        // The oral exam subject lists its chapters (stat "chapterlist") on the oral home page: its own
        // chapter (the subject's event) first, then "bookindex", which opens the book's chapter list,
        // whose rows are layoutby2-list.
        Map<String, byte[]> exam = zips.get("ccee-2ex.zip");
        String subjects = SPDataBase.examSubjectFilePathAndName("chinese-english");
        String chapter = "daily";
        try {
            JSONObject map = json(exam.get(subjects));
            JSONArray list = map.getJSONArray("exam-subject-list");
            JSONObject oral = null;
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).optString("id").equals("oral")) oral = list.getJSONObject(i);
            }
            if (oral == null) list.put(oral = new JSONObject().put("id", "oral").put("caption", "英语口语").put("groupid", "oral").put("event", chapter));
            oral.put("stat", (oral.optString("stat") + " chapterlist").trim());
            chapter = oral.getString("event");
            exam.put(subjects, SPDataBase.enCodeString(map.toString()));

            String chapters = SPDataBase.bookChapterIndexFilePathAndName("chinese-english");
            map = json(exam.get(chapters));
            map.put("oral-chapter-list", new JSONArray().put(new JSONObject().put("text", chapter).put("caption", "生活"))
                    .put(new JSONObject().put("text", "bookindex").put("caption", "全部分类")));
            map.put("layoutby2-list", new JSONArray().put(new JSONObject().put("text", new JSONArray().put("class= daily ]] school").toString())));
            // The picture version lays its rows out from BookIndexLibrary.loadChapterLayoutList, which names
            // chapters by their text ("daily", "school"); each shows its picture, a plain placeholder.
            // A chapter's seq is its position in the book index, which BookIndexLibrary.captionOfSection reads.
            JSONArray all = map.getJSONArray("all-chapter-list");
            for (int i = 0; i < all.length(); i++) {
                String image = "cha" + all.getJSONObject(i).getString("id") + ".gw";
                all.getJSONObject(i).put("imageid", image).put("seq", String.valueOf(i));
                zips.get("concha.zip").put(SPDataBase.pathOfConfig() + image, ContentBuilder.png(0x80b0e0 + i * 0x302000));
            }
            exam.put(chapters, SPDataBase.enCodeString(map.toString()));
        } catch (JSONException e) {
            throw new IOException(e);
        }

        // The sections of the book index (ccee-1ind.zip): the key of each and its text.
        Map<String, byte[]> book = new LinkedHashMap<>();
        book.put(SPDataBase.bookKeyToSectionFilePathAndName("chinese-english"), data(
                "{'在餐桌旁':'010101','010101':'在餐桌旁','在市场':'010102','010102':'在市场','课堂上的颜色':'020101','020101':'课堂上的颜色'}"));
        section(book, "010101", "At the table：在餐桌旁", "eat", "吃", "我每天吃一个苹果。", "I eat an apple every day.", "请把盐递给我。", "Please pass me the salt.");
        section(book, "010102", "At the market：在市场", "buy", "买", "橙子多少钱？", "How much are the oranges?", "我要买两个。", "I will buy two.");
        section(book, "020101", "Colours in class：课堂上的颜色", "colour", "颜色", "黑板是绿色的。", "The blackboard is green.", "她的笔是红色的。", "Her pen is red.");
        // The textbook's hot list (BookHotListActivity): its units, each with the key of its section, which a tap opens.
        book.put(SPDataBase.bookHotListFilePathAndName("chinese-english"), data(
                "[{'id':'h1','key':'在餐桌旁','caption':'在餐桌旁','desc':'At the table'},{'id':'h2','key':'在市场','caption':'在市场','desc':'At the market'},"
                        + "{'id':'h3','key':'课堂上的颜色','caption':'课堂上的颜色','desc':'Colours in class'}]"));
        zips.put("ccee-1bo.zip", book);
        // All sections of the book index, from which the exam home's book card draws one (BookIndexLibrary.loadSectionList).
        zips.get("ccee-1ind.zip").put(SPDataBase.pathOfBookIndex("chinese-english") + SPDataBase.fileNameOfBookSectionList(),
                data("['010101','010102','020101']"));
    }

    /** One section file: its title, one expression and two oral sentences, each a Chinese line followed by its English example, which has its sound. */
    private static void section(Map<String, byte[]> book, String id, String title, String key, String meaning,
                                String chn1, String eng1, String chn2, String eng2) {
        book.put(SPDataBase.filePathAndNameOfBookSection("chinese-english", id), data(
                "{'title':'" + title + "','content':[{'title':'" + title + "','exp_list':[{'key':'" + key + "','meaning':'" + meaning + "'}]}],"
                        + "'oralsentence':[{'type':'chnline','text':'" + chn1 + "'},{'type':'example','text':'" + ContentBuilder.sounded(eng1) + "'},"
                        + "{'type':'chnline','text':'" + chn2 + "'},{'type':'example','text':'" + ContentBuilder.sounded(eng2) + "'}]}"));
    }

    /** The JSON object of an encoded data file. */
    private static JSONObject json(byte[] file) throws JSONException {
        byte[] text = file.clone();
        SPDataBase.deCodeBuffer(text);
        return new JSONObject(new String(text));
    }
}
