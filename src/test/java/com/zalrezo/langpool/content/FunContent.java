package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.utils.MyUtil;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bundled content of the funny videos, the oral picture cards, the word quiz and the
 * sentence-by-sentence audio, added to ContentBuilder's zips; the audio itself is served
 * (ServerContentBuilder calls serveAudio).
 */
public class FunContent {

    /** The bundled publish list's config: tab 1's video settings show 更多有趣视频. */
    public static final String[] CONFIG = {"chinese-english|is-show-learning-by-more-funny-video#@yes"};
    /** The course material whose stat holds byone: one mp3, named after AUDIO_PREFIX, for all its sentences. */
    private static final String BYONE_UNIT = "l1=2024-01-02=unit==在车站";
    private static final String AUDIO_PREFIX = "station";
    /** The mp3's length in ms: its three sentences start at 0, 1.5 and 3 s. */
    private static final int AUDIO_LENGTH = 4500;

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        Map<String, byte[]> fun = new LinkedHashMap<>();
        // ModuleVideoPager keeps the items of the chosen exam (stat "exam4") that carry a word key;
        // each plays its video from the web target (VideoContent.WEB_VIDEOS)
        fun.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "wordfunny", "all"), ContentBuilder.data(
                "[{'id':'f1=2024-01-02=video==Apple dance','key':'apple','caption':'Apple dance','text':'apple 苹果','stat':'exam4 exam6','weburl':'gw-funny-apple.mp4'},"
                        + "{'id':'f2=2024-01-03=video==Orange song','key':'orange','caption':'Orange song','text':'orange 橙子','stat':'exam4 exam6','weburl':'gw-funny-orange.mp4'}]"));

        // The oral picture cards OralTestCardView reads (level 中高级 is "selective"): caption the
        // Chinese sentence, shown over the pictures found for it, text its English sentences, each with its sound
        fun.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "oralsentence", "selective"), ContentBuilder.data(
                "[{'id':'p1=2024-01-02=oralsentence==小猫在睡觉。','caption':'小猫在睡觉。','text':'" + ContentBuilder.sounded("The kitten is sleeping.") + "&&" + ContentBuilder.sounded("The little cat is asleep.") + "'},"
                        + "{'id':'p2=2024-01-03=oralsentence==下雨了。','caption':'下雨了。','text':'" + ContentBuilder.sounded("It is raining.") + "&&" + ContentBuilder.sounded("It has started to rain.") + "'}]"));

        // A course-material category "listen" whose one unit's stat holds byone, its sentences
        // each played from its timestart in the unit's one mp3 (on the old unit home, which reads no byone,
        // from a sound of its own, named with the unit's audioprefix; on the sentence page, from one named after its text alone)
        fun.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "expand", "listen"), ContentBuilder.data(
                "[{'id':'" + BYONE_UNIT + "','stat':'byone'}]"));
        fun.put(SPDataBase.materialUnitFilePathAndName("chinese-english", "expand", "listen", "l1"), ContentBuilder.data(
                "{'" + MyUtil.stringToMd5(BYONE_UNIT) + "':{'outline':{'id':'" + BYONE_UNIT + "','stat':'byone','audioprefix':'" + AUDIO_PREFIX + "'},"
                        + "'paragraphs':[{'type':'title','text':''},{'type':'subtitle','text':'在车站听广播。'},"
                        + "{'type':'example','text':'" + ContentBuilder.sounded(ContentBuilder.sounded(AUDIO_PREFIX, "The train to Beijing leaves at nine.")) + "','timestart':'00:00;000','timeend':'00:01;500'},"
                        + "{'type':'example','text':'" + ContentBuilder.sounded(ContentBuilder.sounded(AUDIO_PREFIX, "Please go to platform two.")) + "','timestart':'00:01;500','timeend':'00:03;000'},"
                        + "{'type':'example','text':'" + ContentBuilder.sounded(ContentBuilder.sounded(AUDIO_PREFIX, "Have a good trip.")) + "','timestart':'00:03;000','timeend':'00:04;500'}]}}"));
        zips.put("cc-fun.zip", fun);
        append(zips.get("cc-exp.zip"), SPDataBase.materialCategoryFilePathAndName("chinese-english", "expand"),
                "[{'id':'listen','caption':'听力练习'}]");

        // The word quiz that SubjectQAHomeActivity reads: the home subject's quiz items of category "word"
        append(zips.get("cc-sub.zip"), SPDataBase.materialProfileFilePathAndName("chinese-englishhome", "qa", "all"),
                "[{'id':'w1=2024-01-04=textqa==apple','type':'textqa','category':'word','key':'apple','caption':'apple 是什么意思？',"
                        + "'event':'苹果]]橙子]]红色]]绿色]]','format':'answer=1','text':'apple：n. 苹果'},"
                        + "{'id':'w2=2024-01-05=textqa==orange','type':'textqa','category':'word','key':'orange','caption':'orange 是什么意思？',"
                        + "'event':'苹果]]橙子]]红色]]绿色]]','format':'answer=2','text':'orange：n. 橙子'}]");
    }

    /** Writes the mp3 of BYONE_UNIT into the server's audio folder, under the name the app asks for. */
    public static void serveAudio(File audio) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(audio, SPLanguageUtil.nameOfAudioFileByOne(AUDIO_PREFIX)))) {
            out.write(silentMp3(AUDIO_LENGTH));
        }
    }

    /** Silent MPEG-2 layer III, 16 kHz mono at 8 kbit/s: frames of 36 bytes and 36 ms, side info all zero. */
    private static byte[] silentMp3(int millis) {
        byte[] mp3 = new byte[36 * (millis / 36)];
        for (int i = 0; i < mp3.length; i += 36) {
            mp3[i] = (byte) 0xFF;
            mp3[i + 1] = (byte) 0xF3;
            mp3[i + 2] = (byte) 0x18;
            mp3[i + 3] = (byte) 0xC4;
        }
        return mp3;
    }

    /** Appends the items of list to the JSON list already in the zip at path. */
    private static void append(Map<String, byte[]> zip, String path, String list) throws IOException {
        byte[] bytes = zip.get(path).clone();
        SPDataBase.deCodeBuffer(bytes);
        try {
            JSONArray items = new JSONArray(new String(bytes, "UTF-8"));
            JSONArray more = new JSONArray(list.replace('\'', '"'));
            for (int i = 0; i < more.length(); i++) items.put(more.get(i));
            zip.put(path, ContentBuilder.data(items.toString()));
        } catch (Exception e) {
            throw new IOException(path, e);
        }
    }
}
