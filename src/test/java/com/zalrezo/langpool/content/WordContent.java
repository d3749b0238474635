package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Bundled content of the word learning and review, added to ContentBuilder's zips: the exam
 * subject's priority words, the words of each story and root group, the chapter word map of the
 * word list, and the learn-word categories with their clip word lists, apple's with its film clip.
 */
public class WordContent {

    /** The film clip of apple in the clip word list; WordVideoView.openDetailClip finds it among the cceemovie clips. */
    private static final String CLIP = "m1=2024-01-02=movie==Apple pie";
    /** The clip's English sentences, each played from its own served file (ContentBuilder.sounded). */
    private static final String[] CLIP_SENTENCES = {"Mom is making an apple pie.", "Can I have a piece, please?"};

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        // The priority words lead every "all words" list (ExamEntity.loadExpressionListByPriority).
        Map<String, byte[]> exam = zips.get("ccee-2ex.zip");
        put(exam, SPDataBase.examSubjectFilePathAndName("chinese-english"), "priority-word-list",
                "[{'key':'apple'},{'key':'orange'},{'key':'red'},{'key':'green'},{'key':'banana'}]");
        // The words of each story group, as the group screens and the middle tab learn them.
        exam.put(SPDataBase.storyExpressionOnlyFilePathAndName("chinese-english"), ContentBuilder.data(
                "{'水果':['apple','orange'],'颜色':['red','green']}"));
        // The word list (WordListView) shows chapter "09" of the exam's chapter word map, a line
        // "word##id=section" per word. The exam subjects carry no subjectkey, so its name holds none.
        exam.put(SPDataBase.examChapterWordFilePathAndName("chinese-english", "4"), ContentBuilder.data(
                "{'09':['apple##id=010101','orange##id=010102','red##id=020101','green##id=020101']}"));

        // The words of each root group ("<group>-words" of the root map).
        Map<String, byte[]> dictionary = zips.get("ccee-1ind.zip");
        String root = SPDataBase.wordRootFilePathAndName("chinese-english");
        put(dictionary, root, "apple-words", "['apple']");
        put(dictionary, root, "orange-words", "['orange']");

        // The learn-word categories of ExamWordSpecialtyActivity, by picture (opens the word list)
        // and by clip (opens WordVideoActivity on the category's clip word list, each word with its video
        // from the web target, VideoContent.WEB_VIDEOS).
        Map<String, byte[]> clip = zips.get("ccee-wocl.zip");
        String categories = "[{'id':'01','caption':'水果'},{'id':'02','caption':'颜色'}]";
        clip.put(SPDataBase.categoryListOfLearnWordFilePathAndName("chinese-english", "image"), ContentBuilder.data(categories));
        clip.put(SPDataBase.categoryListOfLearnWordFilePathAndName("chinese-english", "clip"), ContentBuilder.data(categories));
        clip.put(SPDataBase.wordListOfLearnByClipFilePathAndName("chinese-english", "01"), ContentBuilder.data(
                "[{'id':'apple','weburl':'gw-word-apple.mp4','meaning':'n. 苹果','voice':'ˈæpl','sentences':'I eat an apple every day.#@我每天吃一个苹果。','clip':'" + CLIP + "'},"
                        + "{'id':'orange','weburl':'gw-word-orange.mp4','meaning':'n. 橙子','voice':'ˈɒrɪndʒ','sentences':'The orange is sweet.#@这个橙子很甜。'}]"));
        clip.put(SPDataBase.wordListOfLearnByClipFilePathAndName("chinese-english", "02"), ContentBuilder.data(
                "[{'id':'red','weburl':'gw-word-red.mp4','meaning':'adj. 红色的','voice':'red','sentences':'Her pen is red.#@她的笔是红色的。'},"
                        + "{'id':'green','weburl':'gw-word-green.mp4','meaning':'adj. 绿色的','voice':'ɡriːn','sentences':'The blackboard is green.#@黑板是绿色的。'}]"));
        // The film clips (module "clip", category cceemovie), each with the caption, source and note that
        // CourseProfileActivityByWechat's rows show, and the unit file of their group,
        // whose entries are keyed by the MD5 of the clip id, as MaterialUnitHomeActivityOld reads them.
        clip.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "clip", "cceemovie"), ContentBuilder.data(
                "[{'id':'" + CLIP + "','caption':'Apple pie','by':'电影片段','desc':'妈妈在厨房做苹果派。'}]"));
        clip.put(SPDataBase.materialUnitFilePathAndName("chinese-english", "clip", "cceemovie", "m1"), ContentBuilder.data(
                "{'" + MyUtil.stringToMd5(CLIP) + "':{'outline':{'id':'" + CLIP + "'},"
                        + "'paragraphs':[{'type':'title','text':''},{'type':'subtitle','text':'妈妈在厨房做苹果派。'},"
                        + "{'type':'example','text':'" + ContentBuilder.sounded(CLIP_SENTENCES[0]) + "'},"
                        + "{'type':'example','text':'" + ContentBuilder.sounded(CLIP_SENTENCES[1]) + "'}]}}"));

        // The picture review (ModulePictureHomeActivity, module wordreview, category knowledge) and the
        // mind maps (module wordhot): each item's pictures (weburl), its lines (desc, "&&" between lines)
        // and the page that a tap opens (clickurl).
        clip.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "wordreview", "knowledge"), ContentBuilder.data(
                "[{'id':'r1=2024-01-02=picture==apple','weburl':'" + ContentBuilder.picture("review-apple.png") + "','desc':'apple 苹果&&I eat an apple every day.',"
                        + "'clickurl':'http://www.example.com/review-apple.html','clickcaption':'apple'},"
                        + "{'id':'r2=2024-01-03=picture==orange','weburl':'" + ContentBuilder.picture("review-orange.png") + "','desc':'orange 橙子&&The orange is sweet.',"
                        + "'clickurl':'http://www.example.com/review-orange.html','clickcaption':'orange'}]"));
        clip.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "wordhot", "all"), ContentBuilder.data(
                "[{'id':'h1=2024-01-02=picture==水果','weburl':'" + ContentBuilder.picture("mind-fruit.png") + "','desc':'水果：apple、orange、banana',"
                        + "'clickurl':'http://www.example.com/mind-fruit.html','clickcaption':'水果'},"
                        + "{'id':'h2=2024-01-03=picture==颜色','weburl':'" + ContentBuilder.picture("mind-colour.png") + "','desc':'颜色：red、green',"
                        + "'clickurl':'http://www.example.com/mind-colour.html','clickcaption':'颜色'}]"));
        // The units of the 时态入门 course (module "clip", category tense), each with its caption, source and note as the rows show them,
        // and the unit file of their group.
        String[] tense = {"t1=2024-01-02=unit==一般现在时", "t1=2024-01-03=unit==现在进行时"};
        clip.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "clip", "tense"), ContentBuilder.data(
                "[{'id':'" + tense[0] + "','caption':'一般现在时','by':'时态入门','desc':'表示习惯或经常发生的动作。'},"
                        + "{'id':'" + tense[1] + "','caption':'现在进行时','by':'时态入门','desc':'表示此刻正在进行的动作。'}]"));
        clip.put(SPDataBase.materialUnitFilePathAndName("chinese-english", "clip", "tense", "t1"), ContentBuilder.data(
                "{" + ContentBuilder.unit(tense[0], "{'id':'" + tense[0] + "'}", "表示习惯或经常发生的动作。", "She walks to school every day.") + ","
                        + ContentBuilder.unit(tense[1], "{'id':'" + tense[1] + "'}", "表示此刻正在进行的动作。", "They are playing in the park now.") + "}"));
        // The course list of CourseHomeActivity (CourseEntity.loadCourseCategoryList): each course's id is the
        // category of the "clip" profile that its row opens in CourseProfileActivity, cceemovie the film clips above, tense its units.
        clip.put(SPDataBase.courseCategoryFilePathAndName("chinese-english"), ContentBuilder.data(
                "[{'id':'cceemovie','caption':'电影片段','sub':'看电影学英语','desc':'跟着电影片段练口语'},"
                        + "{'id':'tense','caption':'时态入门','sub':'语法基础','desc':'一般现在时与现在进行时'}]"));
    }

    /** Puts the JSON value under key into the JSON object already in the zip at path. */
    private static void put(Map<String, byte[]> zip, String path, String key, String value) {
        byte[] bytes = zip.get(path).clone();
        SPDataBase.deCodeBuffer(bytes);
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            json.put(key, new JSONArray(value.replace('\'', '"')));
            zip.put(path, ContentBuilder.data(json.toString()));
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }
}
