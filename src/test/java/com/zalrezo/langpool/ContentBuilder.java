package com.zalrezo.langpool;

import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.update.PublishListEntity;
import com.zalrezo.langpool.ui.ki.KiMapView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds the bundled content in src/main/assets/bundlezip with the app's own path helpers and its
 * data-file encoder (SPDataBase.enCodeString). Run it once: mvn -q test -Dtest=ContentBuilder
 * The content is kept as small JSON literals written with single quotes. content(), writeZip and
 * publishList need the app running under Robolectric, since the paths come from the app itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zalrezo.langpool.global.MyApplication.class)
public class ContentBuilder {

    public static final String DATE = "2024-03-01";
    /** The sentences that content() gives a sound of their own, each [key, text] as sounded() notes it; the server serves each (serveSentences). */
    private static final Set<List<String>> SOUNDED = new LinkedHashSet<>();
    /** The pictures that content() names on the web target (picture), each served as a small solid PNG (servePictures). */
    private static final Set<String> PICTURES = new LinkedHashSet<>();

    @Test
    public void build() throws Exception {
        writeBundle(new File("src/main/assets/bundlezip"));
    }

    /** Writes every zip of content() and the publish list 0.gw that names them into folder. */
    public static void writeBundle(File folder) throws IOException {
        folder.mkdirs();
        Map<String, Map<String, byte[]>> zips = content();
        for (Map.Entry<String, Map<String, byte[]>> zip : zips.entrySet()) {
            writeZip(new File(folder, zip.getKey()), zip.getKey(), zip.getValue());
        }
        write(new File(folder, "0.gw"), SPDataBase.enCodeString(publishList(com.zalrezo.langpool.content.FunContent.CONFIG, zips.keySet(), DATE)));
    }

    /** The publish list {"config":[...],"file":["name#@date",...]} as the install reads it, before encoding. */
    public static String publishList(String[] config, Iterable<String> zipNames, String date) {
        try {
            JSONArray files = new JSONArray();
            for (String name : zipNames) files.put(name + "#@" + date);
            return new JSONObject().put("config", new JSONArray(config)).put("file", files).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes zip, whose entries are the given on-device paths relative to the folder the app
     * unzips zipName into (PublishListEntity.pathOfUnZip).
     */
    public static void writeZip(File zip, String zipName, Map<String, byte[]> files) throws IOException {
        String root = new File(PublishListEntity.pathOfUnZip(zipName)).getCanonicalPath() + File.separator;
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                String path = new File(file.getKey()).getCanonicalPath();
                if (!path.startsWith(root)) throw new IllegalArgumentException(path + " is not under " + root);
                ZipEntry entry = new ZipEntry(path.substring(root.length()));
                entry.setTime(0);
                out.putNextEntry(entry);
                out.write(file.getValue());
                out.closeEntry();
            }
        }
    }

    /** Zip name to (on-device path to file bytes) of the bundled content. */
    public static Map<String, Map<String, byte[]>> content() throws IOException {
        Map<String, Map<String, byte[]>> zips = new LinkedHashMap<>();

        Map<String, byte[]> home = new LinkedHashMap<>();
        String homeMap = SPDataBase.materialDataFilePathAndName("chinese-home", "base", "all");
        home.put(homeMap, data(
                "{'subject-list-business-chinese-home':["
                        + "{'type':'subject-item','objectid':'chinese-englishhome','caption':'英语','source':'ccee'},"
                        + "{'type':'subject-item','objectid':'chinese-travel','caption':'旅游英语','source':'cctravel'}],"
                        + "'subject-desc-chinese-home':[{'type':'subject-layout-hot','objectid':'景点#@chinese-travel','caption':'旅游景点'}],"
                        + "'subject-layout':["
                        + "{'type':'subject-item','objectid':'chinese-englishhome','caption':'英语'},"
                        + "{'type':'subject-item','objectid':'chinese-travel','caption':'旅游英语'}]}"));
        zips.put("cc-hom.zip", home);
        // Paths of the other subjects depend on the home map, so it is put in place first.
        write(new File(homeMap), home.get(homeMap));
        KiMapView.refreshSubjectAllByAnyway();

        Map<String, byte[]> exam = new LinkedHashMap<>();
        exam.put(SPDataBase.examSubjectFilePathAndName("chinese-english"), data(
                "{'exam-subject-list':["
                        + "{'id':'4','caption':'大学英语四级'},"
                        + "{'id':'6','caption':'大学英语六级'}]}"));
        exam.put(SPDataBase.examFilePathAndName("chinese-english", "4"), data("{'word-all':['apple','orange','red','green']}"));
        exam.put(SPDataBase.examFilePathAndName("chinese-english", "6"), data("{'word-all':['apple','orange','red','green','banana','april','open','grape','bread','rice']}"));
        exam.put(SPDataBase.storyFilePathAndName("chinese-english"), data(
                "{'story-list-prior-wordmore':['水果','颜色'],'chapter-list-prior-wordmore':['daily'],"
                        + "'chapter-list-prior':['daily'],'daily-storylist':['水果','颜色'],"
                        + "'水果-chapter':['daily'],'颜色-chapter':['daily'],"
                        + "'水果-explanation':['水果'],'颜色-explanation':['颜色']}"));
        exam.put(SPDataBase.storyExpressionParagraphFilePathAndName("chinese-english", "daily"), data(
                "{'水果':[{'type':'expression-unit','objectid':'apple','text':'apple','desc':'苹果'},{'type':'expression-unit','objectid':'orange','text':'orange','desc':'橙子'}],"
                        + "'颜色':[{'type':'expression-unit','objectid':'red','text':'red','desc':'红色'},{'type':'expression-unit','objectid':'green','text':'green','desc':'绿色'}]}"));
        exam.put(SPDataBase.bookChapterIndexFilePathAndName("chinese-english"), data(
                "{'all-chapter-list':[{'id':'01','text':'daily','caption':'1 日常生活'},{'id':'02','text':'school','caption':'2 校园学习'}]}"));
        zips.put("ccee-2ex.zip", exam);

        Map<String, byte[]> word = new LinkedHashMap<>();
        word.put(SPDataBase.filePathAndNameOfWordConfig("chinese-english"), data("{'apple':'苹果 apple','orange':'橙子 orange'}"));
        zips.put("ccee-woco.zip", word);

        // the stat's wordcard lets the feed's word row open its word (ModuleVideoPager.clickOpenWord)
        Map<String, byte[]> video = new LinkedHashMap<>();
        video.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "wordclip", "all"), data(
                "[{'id':'g1=2024-01-02=video==apple','key':'apple','text':'apple 苹果','stat':'exam4 exam6 wordcard',"
                        + "'clickurl':'gwv-apple1]]gwv-apple2','clickcaption':'Apple song]]Apple story','clickimage':'-]]-'},"
                        + "{'id':'g1=2024-01-03=video==orange','key':'orange','text':'orange 橙子','stat':'exam4 exam6 wordcard',"
                        + "'clickurl':'gwv-orange1]]gwv-orange2','clickcaption':'Orange song]]Orange story','clickimage':'-]]-'}]"));
        zips.put("ccee-wocl.zip", video);

        Map<String, byte[]> dictionary = new LinkedHashMap<>();
        dictionary.put(SPDataBase.formSearchFilePathAndName("chinese-english", ""), data("{'apples':'apple','oranges':'orange'}"));
        dictionary.put(SPDataBase.pathOfExpressionDetailLib("chinese-english") + SPDataBase.fileNameOfExpressionDetailLib("a"), data(
                "{'apple':{'key':'apple','voice':'ˈæpl','meaning':'n. 苹果','example':'I eat an apple every day.'},"
                        + "'april':{'key':'april','voice':'ˈeɪprəl','meaning':'n. 四月','example':'April is warm.'}}"));
        dictionary.put(SPDataBase.pathOfExpressionDetailLib("chinese-english") + SPDataBase.fileNameOfExpressionDetailLib("o"), data(
                "{'orange':{'key':'orange','voice':'ˈɒrɪndʒ','meaning':'n. 橙子','example':'The orange is sweet.'},"
                        + "'open':{'key':'open','voice':'ˈəʊpən','meaning':'v. 打开','example':'Open the door.'}}"));
        dictionary.put(SPDataBase.wordRootFilePathAndName("chinese-english"), data(
                "{'group-list':['apple','orange'],'apple-memory':['红红的苹果'],'orange-memory':['橙色的橙子'],"
                        + "'apple-root':['apple'],'orange-root':['orange']}"));
        zips.put("ccee-1ind.zip", dictionary);

        Map<String, byte[]> subject = new LinkedHashMap<>();
        subject.put(SPDataBase.materialProfileFilePathAndName("chinese-englishhome", "qa", "all"), data(
                "[{'id':'q1=2024-01-02=qa==怎样记单词','caption':'怎样记单词','text':'按家族记单词','category':'chinese-englishhome;首页','stat':'exam4 exam6'},"
                        + "{'id':'q2=2024-01-03=qa==怎样练听力','caption':'怎样练听力','text':'每天听十分钟','category':'chinese-englishhome;首页','stat':'exam4 exam6'}]"));
        subject.put(SPDataBase.materialDataFilePathAndName("chinese-englishhome", "base", "all"), data(
                "{'subject-index-chinese-englishhome':["
                        + "{'type':'subject-item','objectid':'单词','caption':'单词'},"
                        + "{'type':'subject-item','objectid':'听力','caption':'听力'}]}"));
        subject.put(SPDataBase.materialProfileFilePathAndName("chinese-englishhome", "discovery", "all"), data(
                "[{'id':'d1=2024-01-02=article1==每天十个单词','type':'article1','caption':'每天十个单词','category':'首页','weburl':'http://www.example.com/d1.html'},"
                        + "{'id':'d2=2024-01-03=article1==听力入门','type':'article1','caption':'听力入门','category':'首页','weburl':'http://www.example.com/d2.html'}]"));
        subject.put(SPDataBase.materialProfileFilePathAndName("chinese-home", "mine", "all"), data(
                "[{'id':'m1=2024-01-02=text==学习指南','caption':'学习指南','category':'chinese-home','imageid':'pf1.gw'},"
                        + "{'id':'m2=2024-01-03=text==常见问题','caption':'常见问题','category':'chinese-home','imageid':'pf2.gw'}]"));
        zips.put("cc-sub.zip", subject);

        Map<String, byte[]> common = new LinkedHashMap<>();
        String[] commonImages = {"h1370.gw", "h1335p1.gw", "h1335p2.gw", "su2.gw", "su4.gw", "pf1.gw", "pf2.gw"};
        for (int i = 0; i < commonImages.length; i++) {
            common.put(SPDataBase.pathOfConfig() + commonImages[i], png(0x3080c0 + i * 0x101010));
        }
        zips.put("concom.zip", common);
        Map<String, byte[]> chapter = new LinkedHashMap<>();
        chapter.put(SPDataBase.pathOfConfig() + "cha999.gw", png(0xf0f0f0));
        zips.put("concha.zip", chapter);

        com.zalrezo.langpool.content.VideoContent.add(zips);
        com.zalrezo.langpool.content.ListeningContent.add(zips);
        com.zalrezo.langpool.content.ExpressionContent.add(zips);
        com.zalrezo.langpool.content.OralContent.add(zips);
        com.zalrezo.langpool.content.BookContent.add(zips);
        com.zalrezo.langpool.content.NeighborContent.add(zips);
        com.zalrezo.langpool.content.SubjectContent.add(zips);
        com.zalrezo.langpool.content.SearchKeyContent.add(zips);
        com.zalrezo.langpool.content.WordContent.add(zips);
        com.zalrezo.langpool.content.FunContent.add(zips);
        return zips;
    }

    /** Notes text as a sentence of the content that plays its own sound, named with no key, and returns it. */
    public static String sounded(String text) {
        return sounded("", text);
    }

    /**
     * One unit of a material unit file, keyed by the MD5 of its id (as MaterialUnitHomeActivityOld reads it): its
     * outline, an empty title, its note and one sentence that has its sound.
     */
    public static String unit(String id, String outline, String note, String sentence) {
        return "'" + com.zalrezo.langpool.utils.MyUtil.stringToMd5(id) + "':{'outline':" + outline + ",'paragraphs':[{'type':'title','text':''},"
                + "{'type':'subtitle','text':'" + note + "'},{'type':'example','text':'" + sounded(sentence) + "'}]}";
    }

    /** Notes text as a sentence that plays its own sound, named with key (a course unit's audioprefix), and returns it. */
    public static String sounded(String key, String text) {
        SOUNDED.add(Arrays.asList(key, text));
        return text;
    }

    /**
     * Writes the mp3 into the server's audio folder under the name of each sentence that content() noted
     * as sounded: a paragraph list plays an example from the file that SPLanguageUtil names after its text
     * and key, as the textbook sections, course units, clip and oral sentences do.
     */
    public static void serveSentences(File audio, byte[] mp3) throws IOException {
        for (List<String> noted : SOUNDED) {
            ParagraphBean sentence = new ParagraphBean();
            sentence.setType("example");
            sentence.setText(noted.get(1));
            SPLanguageUtil.analyzeAudioText(sentence, 0, noted.get(0));
            write(new File(audio, sentence.getAudioFileName()), mp3);
        }
    }

    /** Notes name as a picture served on the web target, and returns its address in the content, gw-name. */
    public static String picture(String name) {
        PICTURES.add(name);
        return "gw-" + name;
    }

    /** Writes each picture that content() named into the server's web folder, a small solid PNG of a colour of its own. */
    public static void servePictures(File web) throws IOException {
        int i = 0;
        for (String name : PICTURES) write(new File(web, name), png(0xc04020 + 0x1830 * i++));
    }

    /** A small solid PNG of the given RGB colour. */
    public static byte[] png(int rgb) throws IOException {
        int size = 8;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int at = y * (1 + size * 3) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(raw);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes("US-ASCII"));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A JSON literal written with single quotes, encoded as the app's data files are. */
    public static byte[] data(String json) {
        return SPDataBase.enCodeString(json.replace('\'', '"'));
    }

    /** Writes bytes to file, making its folder first. */
    public static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
