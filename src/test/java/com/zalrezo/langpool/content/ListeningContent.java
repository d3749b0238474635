package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.language.SPLanguageUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bundled content of the listening and pronunciation rules, added to ContentBuilder's zips: the
 * sentence rules that VoiceRuleHomeActivity lists (with their videos) and the listening videos that
 * SPListeningVideoActivity steps through, and the listening challenge's cards; the videos themselves
 * are served with the feed's (VideoContent.serveVideos), the cards' sounds by serveAudio.
 */
public class ListeningContent {

    /** The listening videos that the voiceclip list names (clickurl), served from folder 30. */
    public static final String[] VIDEOS = {"gwv-listen1", "gwv-listen2"};
    /** The sound of each listening challenge card, named by its audioprefix. */
    private static final String[] TEST_SOUNDS = {"test-morning", "test-seeyou"};

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        // Rules: a list of outlines, id (its prefix picks the section), caption, desc and text.
        zips.computeIfAbsent("ccee-voru.zip", name -> new LinkedHashMap<>()).put(
                SPDataBase.voiceRuleBySentenceFilePathAndName("chinese-english"), ContentBuilder.data(
                        "[{'id':'linkvoice-1','caption':'辅音连元音','desc':'前词以辅音结尾、后词以元音开头时，两词连起来读。','text':'an apple'},"
                                + "{'id':'losevoice-1','caption':'爆破音失去爆破','desc':'两个爆破音相邻时，前一个只做口型不发声。','text':'good day'}]"));
        // Rule videos: one profile for each rule, its category the rule's id (which the rule's tap
        // looks for), its weburl a web video (VideoContent.WEB_VIDEOS).
        zips.get("ccee-voru.zip").put(SPDataBase.materialProfileFilePathAndName("chinese-english", "voicerule", "all"), ContentBuilder.data(
                "[{'id':'r1=2024-01-02=video==辅音连元音','caption':'辅音连元音','category':'linkvoice-1','weburl':'gw-rule-linkvoice.mp4'},"
                        + "{'id':'r2=2024-01-03=video==爆破音失去爆破','caption':'爆破音失去爆破','category':'losevoice-1','weburl':'gw-rule-losevoice.mp4'}]"));
        // Listening videos: category holds the levels it is shown for, unitkey the sentence it is
        // marked by, text its caption]]subtitles]]description, clickurl its video.
        zips.computeIfAbsent("ccee-vocl.zip", name -> new LinkedHashMap<>()).put(
                SPDataBase.materialProfileFilePathAndName("chinese-english", "voiceclip", "all"), ContentBuilder.data(
                        "[{'id':'l1=2024-01-02=video==Good morning','caption':'Good morning','unitkey':'Good morning, Tom.',"
                                + "'category':'basiclevel morelevel','text':'早上好]]Good morning, Tom.]]两位同学早上见面打招呼。',"
                                + "'clickurl':'" + VIDEOS[0] + "','clickcaption':'Good morning'},"
                                + "{'id':'l2=2024-01-03=video==See you','caption':'See you','unitkey':'See you tomorrow.',"
                                + "'category':'basiclevel morelevel','text':'明天见]]See you tomorrow.]]放学时同学之间道别。',"
                                + "'clickurl':'" + VIDEOS[1] + "','clickcaption':'See you'}]"));
        // Listening challenge (ListeningTestCardView, module voicetest): each card plays its objectid,
        // the sentence, from the sound its audioprefix names, over its web video (weburl).
        zips.get("ccee-vocl.zip").put(SPDataBase.materialProfileFilePathAndName("chinese-english", "voicetest", "all"), ContentBuilder.data(
                "[{'id':'v1=2024-01-02=voicetest==Good morning','objectid':'Good morning, Tom.','audioprefix':'" + TEST_SOUNDS[0] + "','weburl':'gw-test-morning.mp4'},"
                        + "{'id':'v2=2024-01-03=voicetest==See you','objectid':'See you tomorrow.','audioprefix':'" + TEST_SOUNDS[1] + "','weburl':'gw-test-seeyou.mp4'}]"));
    }

    /** Writes the mp3 of each listening challenge card into the server's audio folder, under the name the card asks for. */
    public static void serveAudio(File audio, byte[] mp3) throws IOException {
        for (String prefix : TEST_SOUNDS) ContentBuilder.write(new File(audio, SPLanguageUtil.nameOfAudioFileByOne(prefix)), mp3);
    }
}
