package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bundled content of the videos and the course materials, added to ContentBuilder's zips; the videos
 * themselves are served (ServerContentBuilder calls serveVideos).
 */
public class VideoContent {

    /** The videos that the feed's clip word list names (ContentBuilder's clickurl). */
    public static final String[] FEED_VIDEOS = {"gwv-apple1", "gwv-apple2", "gwv-orange1", "gwv-orange2"};
    /** The clip that a word page's video plays when the word has none of its own (ExpressionMeaningPager). */
    public static final String DEFAULT_WORD_VIDEO = "gwvs-h0001-i0010-n0100-t3001";
    /** The web videos of the funny list (FunContent), of the clip words (WordContent), of the voice rules and listening cards (ListeningContent), of 每日一句 and of the word groups. */
    public static final String[] WEB_VIDEOS = {"funny-apple.mp4", "funny-orange.mp4",
            "word-apple.mp4", "word-orange.mp4", "word-red.mp4", "word-green.mp4", "rule-linkvoice.mp4", "rule-losevoice.mp4",
            "test-morning.mp4", "test-seeyou.mp4", "hhh-morning.mp4", "hhh-thanks.mp4", "group-fruit.mp4", "group-colour.mp4"};

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        // The chinese-english "expand" course materials
        Map<String, byte[]> expand = new LinkedHashMap<>();
        expand.put(SPDataBase.materialCategoryFilePathAndName("chinese-english", "expand"), ContentBuilder.data(
                "[{'id':'tense','caption':'时态入门'},{'id':'talk','caption':'日常会话'}]"));
        category(expand, "tense", "e1",
                "e1=2024-01-02=unit==一般现在时", "表示习惯或经常发生的动作。", "I play football every Sunday.",
                "e1=2024-01-03=unit==现在进行时", "表示此刻正在进行的动作。", "I am reading a book now.");
        category(expand, "talk", "e2",
                "e2=2024-01-02=unit==问路", "向陌生人礼貌地问路。", "Excuse me, where is the station?",
                "e2=2024-01-03=unit==点餐", "在餐厅点餐时的说法。", "I would like a cup of tea, please.");
        // 每日一句 (MaterialProfileActivity, module hhh): a sentence a day, each row with its web video
        // (the unit's outline, which the row shows); a row opens its unit, whose sentence has its sound, on the old unit home
        String[] daily = {"h1=2024-01-02=hhh==早上好", "h1=2024-01-03=hhh==谢谢你"};
        String[] dailyOutline = {"{'id':'" + daily[0] + "','weburl':'gw-hhh-morning.mp4'}", "{'id':'" + daily[1] + "','weburl':'gw-hhh-thanks.mp4'}"};
        expand.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "hhh", "all"), ContentBuilder.data(
                "[" + dailyOutline[0] + "," + dailyOutline[1] + "]"));
        expand.put(SPDataBase.materialUnitFilePathAndName("chinese-english", "hhh", "all", "h1"), ContentBuilder.data(
                "{" + ContentBuilder.unit(daily[0], dailyOutline[0], "早上见面时的问候。", "Good morning, everyone.") + ","
                        + ContentBuilder.unit(daily[1], dailyOutline[1], "得到帮助时的感谢。", "Thank you for your help.") + "}"));
        zips.put("cc-exp.zip", expand);

        // The word-group videos of ExamMediaNavigationActivity's 视频模式 (module wgvideo): each its story group
        // (key; unitkey, the group that its 单词家族 opens; stat wordgroup, which shows the group button) and its web video (WEB_VIDEOS).
        zips.get("ccee-wocl.zip").put(SPDataBase.materialProfileFilePathAndName("chinese-english", "wgvideo", "all"), ContentBuilder.data(
                "[{'id':'v1=2024-01-02=video==水果','key':'水果','unitkey':'水果','caption':'水果','text':'apple orange','stat':'wordgroup','weburl':'gw-group-fruit.mp4'},"
                        + "{'id':'v2=2024-01-03=video==颜色','key':'颜色','unitkey':'颜色','caption':'颜色','text':'red green','stat':'wordgroup','weburl':'gw-group-colour.mp4'}]"));
    }

    /**
     * A category's unit list and the unit file of its group, whose entries are keyed by the MD5 of
     * the unit id; units are given as id, note, example (which has its sound).
     */
    private static void category(Map<String, byte[]> files, String category, String group, String... units) {
        StringBuilder list = new StringBuilder();
        StringBuilder unitMap = new StringBuilder();
        for (int i = 0; i < units.length; i += 3) {
            String comma = i == 0 ? "" : ",";
            list.append(comma).append("{'id':'").append(units[i]).append("'}");
            unitMap.append(comma).append("'").append(MyUtil.stringToMd5(units[i])).append("':{'outline':{'id':'").append(units[i])
                    .append("'},'paragraphs':[{'type':'title','text':''},{'type':'subtitle','text':'").append(units[i + 1])
                    .append("'},{'type':'example','text':'").append(ContentBuilder.sounded(units[i + 2])).append("'}]}");
        }
        files.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "expand", category), ContentBuilder.data("[" + list + "]"));
        files.put(SPDataBase.materialUnitFilePathAndName("chinese-english", "expand", category, group), ContentBuilder.data("{" + unitMap + "}"));
    }

    /**
     * Writes the placeholder video under each name: into folder 30 the feed's videos (and the word page's default clip and the listening videos), which
     * restoreVideoURL downloads as kisys/30/<id>.mp4, and into myweb the web videos (and the oral units' and hot oral videos), "gw-<name>" in
     * the content, which restoreWebURL turns into the web target that the local server answers.
     */
    public static void serveVideos(File folder) throws IOException {
        byte[] mp4 = mp4();
        File videos = new File(folder, "30"), web = new File(folder, "myweb");
        for (String id : FEED_VIDEOS) ContentBuilder.write(new File(videos, id + ".mp4"), mp4);
        ContentBuilder.write(new File(videos, DEFAULT_WORD_VIDEO + ".mp4"), mp4);
        for (String id : ListeningContent.VIDEOS) ContentBuilder.write(new File(videos, id + ".mp4"), mp4);
        for (String name : WEB_VIDEOS) ContentBuilder.write(new File(web, name), mp4);
        for (String name : OralContent.WEB_VIDEOS) ContentBuilder.write(new File(web, name), mp4);
    }

    /**
     * A one-second MP4 of one solid colour: a 128x96 H.264 (baseline) picture of I_PCM macroblocks,
     * its raw samples, large enough (over 10 KB) for MyUtil.videoFileIsExist.
     */
    public static byte[] mp4() throws IOException {
        int w = 128, h = 96, mbs = (w / 16) * (h / 16);
        Bits sps = new Bits().u(8, 66).u(8, 0xC0).u(8, 20).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(w / 16 - 1).ue(h / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing();
        Bits pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .se(0).se(0).se(0).u(1, 0).u(1, 0).u(1, 0).trailing();
        // IDR slice: first mb 0, type I, pps 0, frame_num 0, idr id 0, marking 0 0, qp delta 0
        Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0);
        for (int mb = 0; mb < mbs; mb++) {
            slice.ue(25).align(); // I_PCM, then its 256 luma and 2 x 64 chroma samples (an orange)
            for (int i = 0; i < 384; i++) slice.u(8, i < 256 ? 150 : i < 320 ? 60 : 190);
        }
        byte[] spsNal = nal(0x67, sps.bytes()), ppsNal = nal(0x68, pps.bytes());
        byte[] idr = nal(0x65, slice.trailing().bytes());
        byte[] avcC = cat(new byte[]{1, 66, (byte) 0xC0, 20, (byte) 0xFF, (byte) 0xE1}, u16(spsNal.length), spsNal,
                new byte[]{1}, u16(ppsNal.length), ppsNal);
        byte[] matrix = ByteBuffer.allocate(36).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0)
                .putInt(0).putInt(0).putInt(0x40000000).array();
        byte[] ftyp = box("ftyp", "isom".getBytes("US-ASCII"), u32(512), "isomiso2avc1mp41".getBytes("US-ASCII"));
        byte[] stsd = box("stsd", u32(0), u32(1), box("avc1", new byte[6], u16(1), new byte[16], u16(w), u16(h),
                u32(0x480000), u32(0x480000), u32(0), u16(1), new byte[32], u16(24), u16(0xFFFF), box("avcC", avcC)));
        byte[] moov = null;
        for (int offset = 0, pass = 0; pass < 2; pass++, offset = ftyp.length + moov.length + 8) {
            byte[] stbl = box("stbl", stsd, box("stts", u32(0), u32(1), u32(1), u32(1000)),
                    box("stsc", u32(0), u32(1), u32(1), u32(1), u32(1)), box("stsz", u32(0), u32(0), u32(1), u32(idr.length + 4)),
                    box("stco", u32(0), u32(1), u32(offset)));
            byte[] minf = box("minf", box("vmhd", u32(1), new byte[8]),
                    box("dinf", box("dref", u32(0), u32(1), box("url ", u32(1)))), stbl);
            byte[] mdia = box("mdia", box("mdhd", u32(0), u32(0), u32(0), u32(1000), u32(1000), u16(0x55C4), u16(0)),
                    box("hdlr", u32(0), u32(0), "vide".getBytes("US-ASCII"), new byte[12], "VideoHandler\0".getBytes("US-ASCII")), minf);
            byte[] tkhd = box("tkhd", u32(3), u32(0), u32(0), u32(1), u32(0), u32(1000), new byte[8], u16(0), u16(0), u16(0), u16(0),
                    matrix, u32(w << 16), u32(h << 16));
            moov = box("moov", box("mvhd", u32(0), u32(0), u32(0), u32(1000), u32(1000), u32(0x10000), u16(0x100), new byte[10],
                    matrix, new byte[24], u32(2)), box("trak", tkhd, mdia));
        }
        return cat(ftyp, moov, box("mdat", u32(idr.length), idr));
    }

    /** An H.264 bit string, written most significant bit first. */
    private static class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int bits, count;

        Bits u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                bits = bits << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(bits);
                    bits = count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            return count == 0 ? this : u(8 - count, 0);
        }

        Bits trailing() {
            return u(1, 1).align();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    /** A NAL unit of the given header byte, its payload escaped (00 00 0x becomes 00 00 03 0x). */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            if (zeros >= 2 && (b & 0xff) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = cat(parts);
        return cat(u32(body.length + 8), type.getBytes("US-ASCII"), body);
    }

    private static byte[] cat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part);
        return out.toByteArray();
    }

    private static byte[] u32(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    private static byte[] u16(int value) {
        return ByteBuffer.allocate(2).putShort((short) value).array();
    }
}
