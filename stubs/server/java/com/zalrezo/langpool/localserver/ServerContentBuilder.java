// Stand-in for the app's server: builds the files the stand-in (LocalServer) serves into
// stubs/server/content/<filetype>/<fid>, with ContentBuilder and the app's own encoder, as the bundled
// content is built. Run it again whenever ContentBuilder changes: mvn -q test -Dtest=ServerContentBuilder
package com.zalrezo.langpool.localserver;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.module.SPQAEmbeddedViewWithData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.zalrezo.langpool.global.MyApplication.class)
public class ServerContentBuilder {

    /** The server's issue date, later than the bundled ContentBuilder.DATE. */
    public static final String DATE = "2024-06-01";
    /** The subject the server's newer cc-hom.zip adds to the home map. */
    public static final String NEW_SUBJECT = "chinese-business";
    public static final String NEW_SUBJECT_CAPTION = "商务英语";
    /** A subject of the bundled home map whose zip, with its quiz, only the server holds. */
    public static final String QA_SUBJECT = "chinese-travel";
    public static final String QA_ID = "t1=2024-05-20=textqa==meeting";
    public static final String QA_CAPTION = "Which word means 会议?";

    @Test
    public void build() throws Exception {
        write(new File("stubs/server/content"));
    }

    public static void write(File folder) throws Exception {
        Map<String, Map<String, byte[]>> zips = ContentBuilder.content();

        // cc-hom.zip, newer: the bundled home map with one more subject
        String homeMap = SPDataBase.materialDataFilePathAndName("chinese-home", "base", "all");
        byte[] bytes = zips.get("cc-hom.zip").get(homeMap).clone();
        SPDataBase.deCodeBuffer(bytes);
        JSONObject home = new JSONObject(new String(bytes, "UTF-8"));
        home.getJSONArray("subject-list-business-chinese-home").put(new JSONObject()
                .put("type", "subject-item").put("objectid", NEW_SUBJECT).put("caption", NEW_SUBJECT_CAPTION).put("source", "ccbusiness"));
        home.getJSONArray("subject-layout").put(new JSONObject()
                .put("type", "subject-item").put("objectid", NEW_SUBJECT).put("caption", NEW_SUBJECT_CAPTION));
        zips.get("cc-hom.zip").put(homeMap, SPDataBase.enCodeString(home.toString()));
        ContentBuilder.write(new File(homeMap), zips.get("cc-hom.zip").get(homeMap));
        KiMapView.refreshSubjectAllByAnyway();

        // each subject's own zip: its base map, and for the quiz subject its quiz
        for (String[] one : new String[][]{{QA_SUBJECT, "cctravel"}, {NEW_SUBJECT, "ccbusiness"}}) {
            Map<String, byte[]> subject = new LinkedHashMap<>();
            subject.put(SPDataBase.materialDataFilePathAndName(one[0], "base", "all"), ContentBuilder.data(
                    "{'subject-layout':[{'type':'subject-item','objectid':'" + one[0] + "'}]}"));
            // the quiz's category: the subject's own list keeps the subject, tab 2 keeps its home page 首页
            if (one[0].equals(QA_SUBJECT))
                subject.put(SPDataBase.materialProfileFilePathAndName(QA_SUBJECT, "qa", "all"), ContentBuilder.data(
                        "[{'id':'" + QA_ID + "','type':'textqa','category':'" + QA_SUBJECT + ";首页','caption':'" + QA_CAPTION + "',"
                                + "'event':'meeting]]market]]money]]menu]]','format':'answer=1'},"
                                + "{'id':'t2=2024-05-21=textqa==ticket','type':'textqa','category':'" + QA_SUBJECT + ";首页','caption':'Which word means 车票?',"
                                + "'event':'passport]]ticket]]taxi]]hotel]]','format':'answer=2'}]"));
            zips.put(one[1] + ".zip", subject);
        }

        File material = new File(folder, "material");
        material.mkdirs();
        for (Map.Entry<String, Map<String, byte[]>> zip : zips.entrySet())
            ContentBuilder.writeZip(new File(material, zip.getKey()), zip.getKey(), zip.getValue());

        // kisys.zip, the full data package: every file, and the list that handlePublishListByAllki reads
        Map<String, byte[]> all = new LinkedHashMap<>();
        for (Map<String, byte[]> files : zips.values()) all.putAll(files);
        all.put(SPDataBase.pathOfPublishListByAllki() + SPDataBase.fileNameOfPublishListByAllki(),
                SPDataBase.enCodeString(ContentBuilder.publishList(new String[0], zips.keySet(), DATE)));
        ContentBuilder.writeZip(new File(material, SPDataBase.fileNameOfAllkiZip()), SPDataBase.fileNameOfAllkiZip(), all);

        // 1.zip, the publish list: it names the newer files and turns on the quiz statistics
        String[] config = {
                "publish-list|cc-hom.zip-network#@" + DATE,
                "publish-list|cctravel.zip-network#@" + DATE,
                "is-allow-upload-statistic-by-qa#@yes",
                "is-allow-download-statistic-by-qa#@yes"};
        File publish = new File(folder, "publish");
        publish.mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(publish, SPDataBase.fileNameOfPublishListByNetworkZip())))) {
            ZipEntry entry = new ZipEntry(SPDataBase.fileNameOfPublishListByNetwork());
            entry.setTime(0);
            out.putNextEntry(entry);
            out.write(SPDataBase.enCodeString(ContentBuilder.publishList(config, zips.keySet(), DATE)));
            out.closeEntry();
        }

        // audio: the applause a right answer plays, each sentence that the content gives a sound (the textbook
        // sections', the course units', the film clip's and the oral sentences), as silent MPEG-1 layer III frames
        File audio = new File(folder, "10");
        audio.mkdirs();
        byte[] mp3 = new byte[417 * 20];
        for (int i = 0; i < mp3.length; i += 417) {
            mp3[i] = (byte) 0xFF;
            mp3[i + 1] = (byte) 0xFB;
            mp3[i + 2] = (byte) 0x90;
            mp3[i + 3] = (byte) 0x64;
        }
        String applause = SPQAEmbeddedViewWithData.makeParagraphListAudioBySelection(false).get(0).getAudioFileName();
        ContentBuilder.write(new File(audio, applause), mp3);
        com.zalrezo.langpool.content.FunContent.serveAudio(audio);
        ContentBuilder.serveSentences(audio, mp3);
        com.zalrezo.langpool.content.ListeningContent.serveAudio(audio, mp3);
        // and the sound of each word of the exams' lists (A-Z and book), by the name the list player downloads (ListPlayView.fileNameOfAudioFile)
        // and by the name the word cards play it from (ExpressionHomeView.makeParagraphListAutoAudio)
        for (String word : new String[]{"apple", "orange", "red", "green", "banana", "april", "open", "grape", "bread", "rice", "eat", "buy"}) {
            ContentBuilder.write(new File(audio, com.zalrezo.langpool.data.language.SPLanguageUtil.nameOfAudioFile(word) + ".mp3"), mp3);
            ContentBuilder.write(new File(audio, com.zalrezo.langpool.ui.language.exam.ExpressionHomeView.makeParagraphListAutoAudio(word, false).get(0).getAudioFileName()), mp3);
        }
        // video: the feed's videos, the word page's default clip, the listening videos and the web videos, each a placeholder of one colour
        com.zalrezo.langpool.content.VideoContent.serveVideos(folder);
        // the pictures that the content names on the web target (the picture reviews, the mind maps, the old home's categories, the knowledge pictures)
        ContentBuilder.servePictures(new File(folder, "myweb"));
        // the services that the older service screen (ServiceActivityOld) sells, {serviceid, title, type, rmb, url}
        // (the server puts its own web address before url), the members (net) and a book, each with its page
        org.json.JSONArray services = new org.json.JSONArray();
        for (String[] one : new String[][]{{"cceevip", "VIP会员", "net", "30"}, {"cceeword", "单词会员", "net", "20"}, {"book-cet4", "四级词汇书", "book", "40"}}) {
            services.put(new JSONObject().put("serviceid", one[0]).put("title", one[1]).put("type", one[2]).put("rmb", one[3]).put("url", "service-" + one[0] + ".html"));
            ContentBuilder.write(new File(folder, "myweb/service-" + one[0] + ".html"),
                    ("<html><head><title>" + one[1] + "</title></head><body>" + one[1] + " " + one[3] + "元</body></html>").getBytes("UTF-8"));
        }
        ContentBuilder.write(new File(folder, "server/services.json"), services.toString().getBytes("UTF-8"));
    }
}
