/*
 * Static helpers that turn the app's marked-up language text into ParagraphBean lists and into
 * display, search and audio strings, and that map exam-subject and oral-level codes to names. Raw
 * example text is cut into items on ']]' (every '//' counts as ']]') by
 * makeExampleStringListFromText. One of the makeParagraphListFromStringList variants then
 * classifies each item by its '++' or '--' prefix and an optional leading two-character '$' oral
 * marker, and makeParagraphBeanWithTextInBook strips the markers into a bean. analyzeAudioText
 * later numbers the example-type beans, splits their two lines and gives each a hashed '.a' audio
 * file name. The only shared state is the lazily built picture-search filter map and list:
 * initPicSearchFilterMap fills them from SettingEntity, and clearPicSearchFilterMap drops them so
 * the next adjustImageSearchText call rebuilds them.
 */
package com.zalrezo.langpool.data.language;

import android.text.TextUtils;

import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.ListPlayBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method is static, and the two picsearch_filter fields are the class's only mutable data;
 * each of them is null until initPicSearchFilterMap runs.
 */
public class SPLanguageUtil {

    /**
     * Builds one block per unit: the short grammar tag from simpleNameOfGrammar, three spaces,
     * then the outline meaning. E.g. units (key 'run', grammar 'v.', meaning M1) and (key 'a run',
     * grammar 'n.', meaning M2) give 'v.   M1\n\nM2', because a key with a space is a phrase and
     * gets no tag. A null bean gives null, but a non-null bean needs a non-null unit list and
     * outlines, since both are dereferenced without checks.
     */
    public static String analyzeExpressionMeaning(ExpressionBean expBean) {
        if (expBean == null)
            return null;

        String text = "";

        for (int i = 0; i < expBean.getUnitList().size(); i++) {
            ExpressionUnitBean unitBean = expBean.getUnitList().get(i);
            String grammar = unitBean.getOutline().getGrammar();
            String grammarSimpleName = SPLanguageUtil.simpleNameOfGrammar(unitBean.getOutline().getKey(),
                                                                          grammar);

            String meaning = unitBean.getOutline().getMeaning();

            // An empty tag, for a phrase or for grammar with no recognised marker, leaves only the
            // meaning, with no leading spaces.
            if (grammarSimpleName == null || grammarSimpleName.length() == 0) {
                text = text + meaning;
            }
            else
                text = text + grammarSimpleName + "   " + meaning;

            // The blank-line separator is skipped after the last unit, so the text never ends in
            // blank lines; a single unit produces no separator at all.
            if (i < expBean.getUnitList().size() -1)
                text = text + "\n\n";
        }

        return text;
    }

    /**
     * Returns '/' followed by the text for non-empty input and '' otherwise, so an empty frequency
     * never shows up as a bare '/'.
     */
    public static String analyzeFrequecySuffix(String text) {
        if (SPStringUtil.isEmpty(text))
            return "";

        return "/" + text;
    }

    /**
     * Lookup from a normalised search word to a replacement image query. Null means not built yet,
     * and adjustImageSearchText builds it on first use.
     */
    private static Map<String, String> picsearch_filter_map = null;
    /**
     * Fragments removed from a search word when the map has no entry for it. It is built and
     * cleared together with picsearch_filter_map.
     */
    private static List<String> picsearch_filter_list = null;

    /**
     * Empties and nulls both caches, so the next initPicSearchFilterMap or adjustImageSearchText
     * call reads the filter settings from SettingEntity again.
     */
    public static void clearPicSearchFilterMap() {
        if (picsearch_filter_map != null) {
            picsearch_filter_map.clear();
            picsearch_filter_map = null;
        }

        if (picsearch_filter_list != null) {
            picsearch_filter_list.clear();
            picsearch_filter_list = null;
        }
    }

    /**
     * Builds both caches once; while picsearch_filter_map is non-null, later calls return at once.
     * Six setting strings, three from loadPicSearchFilterByChn and three from
     * loadPicSearchFilterByEng, are parsed in that order into one map, so a later string overrides
     * an earlier one for the same key.
     */
    public static void initPicSearchFilterMap() {
        if (picsearch_filter_map != null)
            return;

        Map<String, String> map = new HashMap<String, String>();
        List<String> list = new ArrayList<String>();

        String text1 = SettingEntity.loadPicSearchFilterByChn(1);
        String text2 = SettingEntity.loadPicSearchFilterByChn(2);
        String text3 = SettingEntity.loadPicSearchFilterByChn(3);
        String text4 = SettingEntity.loadPicSearchFilterByEng(1);
        String text5 = SettingEntity.loadPicSearchFilterByEng(2);
        String text6 = SettingEntity.loadPicSearchFilterByEng(3);

        SPLanguageUtil.generatePicSearchFilterMap(map, text1);
        SPLanguageUtil.generatePicSearchFilterMap(map, text2);
        SPLanguageUtil.generatePicSearchFilterMap(map, text3);
        SPLanguageUtil.generatePicSearchFilterMap(map, text4);
        SPLanguageUtil.generatePicSearchFilterMap(map, text5);
        SPLanguageUtil.generatePicSearchFilterMap(map, text6);

        // The built-in pairs are used only when none of the six settings produced a single valid
        // key=value item.
        if (map.size() == 0) {
            map.put("自由的", "自由自在的假期");
            map.put("peep", "偷偷看一眼");
            map.put("sex", "性感情侣");
            map.put("sexy", "性感女神");
            map.put("sexual", "性感女人");
            map.put("deficiency", "美中不足");
            map.put("ass", "性感臀部");
            map.put("jerk", "猛的一推");
            map.put("queue", "排队");
        }

        String text = SettingEntity.loadPicSearchFilterByBlank();
        SPLanguageUtil.generatePicSearchFilterList(list, text);

        // The fallback depends on the raw setting being empty, not on the parsed list: a non-empty
        // setting that yields no items leaves the removal list empty.
        if (SPStringUtil.isEmpty(text)) {
            list.add("近形词");
            list.add("近音词");
        }

        // Both fields are assigned last, after both collections are filled, so the non-null check
        // in adjustImageSearchText only ever finds a complete map.
        picsearch_filter_map = map;
        picsearch_filter_list = list;
    }

    // key=value
    public static void generatePicSearchFilterMap(Map<String, String> map, String text) {
        // Items come from SPStringUtil.stringToListWithFormat. Each trimmed item that contains '='
        // and splits into a non-empty key and value is stored with both sides trimmed. A repeated
        // key keeps its last value, and a null map or a null item list leaves the map unchanged.
        String key, value;

        if (map == null) return;
        List<String> list = SPStringUtil.stringToListWithFormat(text);
        if (list == null) return;

        for (int i = 0; i < list.size(); i++) {
            String item = SPStringUtil.checkNull(list.get(i)).trim();

            if (SPStringUtil.isEmpty(item))
                continue;

            // Items without '=' cannot form a pair and are dropped silently.
            if (item.contains("=") == false)
                continue;

            key = SPStringUtil.analyzeFirstStringPart(item, "=");
            value = SPStringUtil.analyzeSecondStringPartWithNull(item, "=");

            if (!SPStringUtil.isEmpty(key) && !SPStringUtil.isEmpty(value)) {
                key = SPStringUtil.checkNull(key).trim();
                value = SPStringUtil.checkNull(value).trim();

                map.put(key, value);
            }
        }
    }

    /**
     * Appends each non-empty trimmed item to the caller's list. The list is not cleared first, and
     * duplicates are kept.
     */
    public static void generatePicSearchFilterList(List<String> list, String text) {
        if (list == null) return;

        List<String> textList = SPStringUtil.stringToListWithFormat(text);
        if (textList == null) return;

        for (int i = 0; i < textList.size(); i++) {
            String item = SPStringUtil.checkNull(textList.get(i)).trim();

            if (SPStringUtil.isEmpty(item))
                continue;

            item = SPStringUtil.checkNull(item).trim();
            list.add(item);
        }
    }

    /**
     * Turns a word or phrase into an image search query. Empty input gets a random built-in query.
     * Otherwise bracketed comments are removed, the first run of non-punctuation characters is
     * kept and cut to 15 characters, and that run is either replaced through the filter map or
     * stripped of every fragment in the filter list.
     */
    public static String adjustImageSearchText(String text) {
        boolean isLeading = true;
        String text_adj = "";

        if (SPStringUtil.isEmpty(text))
            return SPLanguageUtil.analyzeRandomImageSearchText();

        // Builds the caches on first use; if the map is still null afterwards, the input is
        // returned unchanged.
        if (picsearch_filter_map == null) {
            SPLanguageUtil.initPicSearchFilterMap();
            if (picsearch_filter_map == null)
                return text;
        }

        text = SPStringUtil.removeCommentInBracet(text);
        text = SPStringUtil.checkNull(text);

        // Keep only the first run of non-special characters
        int i=0;
        // For ',,hello. world' the two leading commas are skipped, 'hello' is collected, and the
        // '.' ends the loop. Spaces are not special characters, so 'ice cream, cone' gives 'ice
        // cream'.
        while (i < text.length()) {
            String ch = text.substring(i, i+1);
            if (isSpecialCharacter(ch) == true) {
                if (isLeading == false)
                    break;

                i++;
                continue;
            }

            text_adj = text_adj + ch;
            isLeading = false;
            i++;
        }

        // The cut happens before the map lookup, so a map key longer than 15 characters can never
        // match.
        if (text_adj.length() > 15)
            text_adj = text_adj.substring(0, 15);

        // An exact match replaces the whole query and skips the fragment removal below.
        if (picsearch_filter_map != null) {
            String text_mapped = SPStringUtil.checkNull(picsearch_filter_map.get(text_adj));
            if (!SPStringUtil.isEmpty(text_mapped))
                return text_mapped;
        }

        // Each fragment is removed wherever it occurs, in list order, so a run made up only of
        // fragments ends as ''.
        if (picsearch_filter_list != null) {
            for (int j=0; j<picsearch_filter_list.size(); j++) {
                String item = SPStringUtil.checkNull(picsearch_filter_list.get(j)).trim();
                if (SPStringUtil.isEmpty(item))
                    continue;

                item = SPStringUtil.checkNull(item).trim();

                if (text_adj.contains(item)) {
                    text_adj = text_adj.replace(item, "");
                }
            }
        }

        return text_adj;
    }

    /**
     * True only when ch is exactly one separator from the class: ASCII or full-width comma,
     * semicolon, full stop, exclamation or question mark, the ideographic comma, or '/'. matches()
     * needs the whole string to be that one character, so multi-character input is always false.
     * The pattern is compiled on every call.
     */
    public static boolean isSpecialCharacter(String ch) {
        if (SPStringUtil.isEmpty(ch))
            return false;

        String regEx="[,，;；.。!！?？、/]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(ch);
        if (m.matches() == true)
            return true;

        return false;
    }

    /**
     * Picks one phrase from a fixed in-code list with a new Random per call. Two entries appear
     * twice, which doubles their chance of being picked.
     */
    public static String analyzeRandomImageSearchText() {
        List<String> list = new ArrayList<String>();

        list.add("可爱的大熊猫");
        list.add("可爱的考拉");
        list.add("可爱的兔子");
        list.add("帅气的马");
        list.add("可爱的羊");
        list.add("可爱的考拉");

        list.add("可爱的长颈鹿");
        list.add("可爱的仙鹤");
        list.add("可爱的牛");
        list.add("\u53ef\u7231\u7684\u7334\u5b50");
        list.add("可爱的萨摩耶");

        list.add("可爱的贵宾犬");
        list.add("可爱的鲸鱼");
        list.add("可爱的斑马");
        list.add("可爱的金鱼");
        list.add("可爱的啄木鸟");

        list.add("可爱的树懒");
        list.add("\u53ef\u7231\u7684\u8774\u8776");
        list.add("可爱的斑马");
        list.add("可爱的海豚");
        list.add("\u53ef\u7231\u7684\u873b\u8713");
        list.add("可爱的羊驼");
        list.add("可爱的鹦鹉");
        list.add("可爱的金钱豹");
        list.add("可爱的大象");
        list.add("\u53ef\u7231\u7684\u7266\u725b");

        list.add("可爱的土拨鼠");
        list.add("可爱的海豹");
        list.add("可爱的企鹅");
        list.add("\u53ef\u7231\u7684\u7315\u7334");
        list.add("可爱的犀牛");

        list.add("可爱的梅花鹿");
        list.add("可爱的老虎");
        list.add("可爱的狮子");
        list.add("\u53ef\u7231\u7684\u9a86\u9a7c");
        list.add("可爱的喜鹊");
        list.add("可爱的鸳鸯");

        // nextInt(count) yields an index in [0, count), so every entry can be picked; count must
        // stay above zero or nextInt throws.
        int count = list.size();
        Random r = new Random();
        int index = r.nextInt(count);
        String text = list.get(index);

        text = SPStringUtil.checkNull(text);
        if (SPStringUtil.isEmpty(text))
            return "美丽的海岛";

        return text;
    }

    /**
     * Keeps Chinese characters and digits, turns every other character into a space, trims, and
     * then keeps only the first space-separated part. E.g. 'ab中文12 x字' becomes '  中文12  字', is
     * trimmed to '中文12  字', and the part before the first space is '中文12'.
     */
    public static String adjustNonChineseCharacter(String text) {
        if (SPStringUtil.isEmpty(text))
            return "";

        String text_adj = "";
        int i=0;
        while (i < text.length()) {
            String ch = text.substring(i, i+1);
            i++;
            // substring(i, i+1) always gives one character here, so this check never skips a
            // position.
            if (SPStringUtil.isEmpty(ch)) continue;
            if (SPStringUtil.isChineseCharacter(ch.charAt(0))) text_adj = text_adj + ch;
            else {
                if (SPStringUtil.isDigital(ch))
                    text_adj = text_adj + ch;
                else
                    text_adj = text_adj + " ";
            }
        }

        text_adj = text_adj.trim();
        // The split is done only when a space is left inside after the trim; a single run is
        // returned as it stands.
        if (text_adj.contains(" "))
            text_adj = SPStringUtil.analyzeFirstStringPart(text_adj, " ");

        return text_adj.trim();
    }

    /**
     * Builds at most two 'example' beans: the expression key, then the first sentence from
     * analyzeFirstSentence; either one is skipped when it is empty. analyzeAllAudioTextInList then
     * numbers both beans and fills text1, text2 and the audio file names. Null input gives null,
     * not an empty list.
     */
    public static List<ParagraphBean> makeParagraphListByExpressionSnapshot(ExpressionBean expBean) {
        if (expBean == null)
            return null;

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();
        String key = analyzeExpressionKey(expBean);
        String text = analyzeFirstSentence(expBean);

        if (!TextUtils.isEmpty(key)) {
            ParagraphBean pBean = new ParagraphBean();
            pBean.setType("example");
            pBean.setText(key);
            list.add(pBean);
        }

        if (!TextUtils.isEmpty(text)) {
            ParagraphBean pBean = new ParagraphBean();
            pBean.setType("example");
            pBean.setText(text);
            list.add(pBean);
        }

        analyzeAllAudioTextInList(list);

        return list;
    }

    /**
     * Prefers the bean's own key, then the first unit's outline key, and returns null when neither
     * exists. A non-null but empty own key is returned as is and is not replaced by the unit key.
     */
    public static String analyzeExpressionKey(ExpressionBean expBean) {
        if (expBean == null)
            return null;

        if (expBean.getKey() != null)
            return expBean.getKey();
        else if (expBean.getUnitList() == null || expBean.getUnitList().size() == 0)
            return null;
        else
            return expBean.getUnitList().get(0).getOutline().getKey();
    }

    /**
     * Keeps the part after '#@', cuts that at '【', removes '@@' marks and trims. Null input is
     * first turned into a string by checkNull.
     */
    public static String analyzeChinesePartWhenNotMember(String text) {
        text = SPStringUtil.checkNull(text);
        text = SPStringUtil.analyzeSecondStringPart(text, "#@");

        text = SPStringUtil.analyzeFirstStringPart(text, "【");

        text = text.replace("@@", "");
        text = text.trim();

        return text;
    }

    /**
     * Scans every unit's paragraphs in order and returns the first one whose key (the text before
     * '#@', trimmed) differs from the first unit's outline key. A paragraph without '#@' has key
     * '', so it qualifies unless that outline key is itself ''. Paragraph text must be non-null,
     * since contains is called on it before any null check. Returns '' when nothing qualifies.
     */
    public static String analyzeFirstSentence(ExpressionBean expBean) {
        if (expBean == null)
            return "";

        List<ExpressionUnitBean> unitList = expBean.getUnitList();
        if (unitList == null || unitList.size() == 0)
            return "";

        ExpressionOutlineBean outline = expBean.getUnitList().get(0).getOutline();
        if (outline == null)
            return "";

        String defaultUnitKey = outline.getKey();

        List<ParagraphBean> list = null;

        for (int i = 0; i < unitList.size(); i++) {
            list = expBean.getUnitList().get(i).getParagraphs();

            if (list == null)
                continue;

            for (int j = 0; j < list.size(); j++) {
                ParagraphBean pBean = list.get(j);
                if (pBean == null)
                    continue;

                String text = pBean.getText();

                String key = "";
                if (text.contains("#@"))
                    key = text.substring(0, text.indexOf("#@")).trim();

                // A null outline key never equals a paragraph key here, so in that case the very
                // first paragraph qualifies.
                if (!key.equals(defaultUnitKey)) {
                    text = SPStringUtil.checkNull(text);
                    // '#@' marks the break between the two lines of an example; here it becomes a
                    // real newline before the '##' stat tail is cut off.
                    text = text.replace("#@", "\n");
                    text = text.trim();

                    text = text.replace("***", "").replace("*#*", "");

                    String text_sen = SPStringUtil.analyzeFirstStringPart(text, "##");
                    return text_sen;
                }
            }
        }

        return "";
    }

    /**
     * Flattens paragraphs into display text by type. 'pattern' lines get a leading '*' and a blank
     * line after them, 'example' text is split into lines, 'comment' is wrapped in newlines,
     * 'division' adds one newline, and any other type adds nothing. Every kind loses its '##' tail
     * and '@@' marks, and null beans or types are skipped.
     */
    public static String analyzeAllText(List<ParagraphBean> list) {
        if (list == null)
            return "";

        String text_pattern;
        String text_example;
        String text_comment;
        String text_plain;

        String text = "";
        for (int i = 0; i < list.size(); i++) {
            ParagraphBean pBean = list.get(i);
            if (pBean == null)
                continue;

            String type = pBean.getType();
            if (type == null)
                continue;

            if (type.equals("pattern")) {
                text_pattern = pBean.getText();
                text_pattern = SPStringUtil.checkNull(text_pattern);
                text_pattern = text_pattern.trim();

                text_pattern = SPStringUtil.analyzeFirstStringPart(text_pattern, "##");
                text_pattern = text_pattern.replace("@@", "");
                // In a pattern '#@' becomes a space, so the pattern stays on one line, unlike
                // examples and comments, where it becomes a newline.
                text_pattern = text_pattern.replace("#@", " ");
                text_pattern = text_pattern.replace("=n=", "\n");

                text = text + "\n*" + text_pattern + "\n\n";
            }
            else if (type.equals("example")) {
                text_example = pBean.getText();
                text_example = SPStringUtil.checkNull(text_example);
                text_example = text_example.trim();

                text_example = SPStringUtil.analyzeFirstStringPart(text_example, "##");
                text_example = text_example.replace("#@", "\n");
                text_example = text_example.replace("@@", "");
                text_example = text_example.replace("=n=", "\n");

                text_example = text_example.replace("***", "");
                text_example = text_example.replace("*#*", "");

                // The 'chinese-english' VIP privilege decides whether the whole example is shown.
                if (PrivilegeEntity.isHasVIPPrivilege("chinese-english") == true)
                    text = text + text_example + "\n";
                else {
                    // Without the privilege the first line is hidden
                    String text_1 = SPStringUtil.analyzeFirstStringPart(text_example, "\n");
                    // For 'A#@B' the example text is 'A\nB', so without the privilege '...\nB\n'
                    // is appended and 'A' never appears.
                    String text_2 = SPStringUtil.analyzeSecondStringPart(text_example, "\n");

                    text = text +  "..." + "\n" + text_2 + "\n";
                }
            }
            else if (type.equals("comment")) {
                text_comment = pBean.getText();
                text_comment = SPStringUtil.checkNull(text_comment);
                text_comment = text_comment.trim();

                text_comment = SPStringUtil.analyzeFirstStringPart(text_comment, "##");

                text_comment = text_comment.replace("@@", "");
                text_comment = text_comment.replace("#@", "\n");
                text_comment = text_comment.replace("=n=", "\n");

                text = text + "\n" + text_comment + "\n\n";
            }
            else if (type.equals("division")) {
                text = text + "\n";
            }
            else {
                text_plain = pBean.getText();
                text_plain = SPStringUtil.checkNull(text_plain);
                text_plain = text_plain.trim();
            }
        }

        return text;
    }

    /**
     * Parses the outline's sentences into paragraphs and returns the text of one chosen example:
     * the last example containing '***', or the first example when none contains it. The chosen
     * text loses its '***' and '*#*' marks and its '##' tail. Side effects: the outline text is
     * cleared, and its count and comment count are overwritten with the numbers found.
     */
    public static String analyzeFirstSentenceAndAllTextFromSectences(ExpressionOutlineBean outline) {
        if (outline == null)
            return "";

        String text = "";
        String exam = outline.getSentences();
        if (SPStringUtil.isEmpty(exam))
            return "";

        List<ParagraphBean> list = SPLanguageUtil.makeParagraphListFromText(exam);
        if (list == null)
            return "";

        ParagraphBean pBean;
        String type;

        ParagraphBean marketPBean = null;

        // Cleared only after the empty checks, so the early returns above leave the old outline
        // text in place.
        outline.setText("");

        int examcount = 0;
        int commentcount = 0;

        String text_example = "";
        for (int i = 0; i < list.size(); i++) {
            pBean = list.get(i);
            if (pBean == null)
                continue;

            type = pBean.getType();
            if (type == null)
                continue;

            // Comments are only counted. They are never chosen as the returned sentence.
            if (type.equals("comment")) {
                commentcount++;
                continue;
            }
            else if (type.equals("example") || type.equals("sentence") || type.equals("examplev") || type.equals("iexamplev")
                    || type.equals("bexamplev") || type.equals("ibexamplev")){
                text_example = pBean.getText().trim();

                if (text_example != null) {
                    examcount++;

                    if (marketPBean == null) {
                        marketPBean = pBean;
                    }
                    else {
                        // A later example replaces the current pick only when it contains '***',
                        // so the last marked example wins and unmarked ones after the first never
                        // do.
                        if (text_example.contains("***"))
                            marketPBean = pBean;
                    }
                }
            }
            else
                continue;
        }

        // With no example found, text_example is still '' from its declaration, and the method
        // returns the '##' part of ''.
        if (marketPBean != null)
            text_example = marketPBean.getText().trim();

        text_example = SPStringUtil.checkNull(text_example).replace("***", "").replace("*#*", "");
        text = SPStringUtil.analyzeFirstStringPart(text_example, "##");

        outline.setCount(examcount);
        outline.setCommentnum(commentcount);

        return text;
    }

    /**
     * Same result as isExampleType for the same text.
     */
    public static boolean isParagraphContainingExample(String text) {
        if (SPStringUtil.isEmpty(text))
            return false;

        boolean for_example = isExampleType(text);

        if (for_example == true)
            return true;
        else
            return false;
    }

    /**
     * Removes every '$0' to '$6' and '$x' marker anywhere in the text, trims, and counts the item
     * as an example unless it then starts with '+'. So '$2 ++【note' is not an example, while plain
     * text or '--x' is. Empty input is false.
     */
    public static boolean isExampleType(String key) {
        if (SPStringUtil.isEmpty(key))
            return false;

        key = key.replace("$0", "");
        key = key.replace("$x", "");
        key = key.replace("$1", "");
        key = key.replace("$2", "");
        key = key.replace("$3", "");
        key = key.replace("$4", "");
        key = key.replace("$5", "");
        key = key.replace("$6", "");
        key = key.trim();

        if (key.startsWith("+")) // ++【
            return false;

        return true;
    }

    /**
     * Returns the trimmed text before '【' within the part before '##'; e.g. 'go【去】##s' gives 'go'.
     */
    public static String analyzeChunkExample(String text) {
        if (SPStringUtil.isEmpty(text))
            return "";

        text = SPStringUtil.analyzeFirstStringPart(text, "##");
        String text1 = SPStringUtil.analyzeFirstStringPart(text, "【");
        String text1_1 = text1.trim();
        String text1_2 = SPStringUtil.analyzeSecondStringPartWithNull(text, "【").trim();
        text1_2 = text1_2.replace("】", "");
        return text1_1;
    }

    // Return example total count
    public static int makeExampleStringListFromText(String examplePartText, List<String> textList) {
        // Inputs shorter than three characters produce no items and a count of 0.
        if (SPStringUtil.isEmpty(examplePartText))
            return 0;
        if (examplePartText.length() < 3)
            return 0;

        String restExampleText = examplePartText;
        restExampleText = restExampleText.replace("//", "]]");

        int symbolLen = "]]".length();
        int examtotalcount = 0;

        // E.g. 'a]]++【n//b' yields the items 'a', '++【n' and 'b'. All three are added to textList
        // in order, and the returned count is 2, because '++【n' is not an example type.
        while (true) {
            int pos = restExampleText.indexOf("]]");
            String exampleString = "";
            if (pos >= 0) {
                exampleString = restExampleText.substring(0, pos);
                exampleString = SPStringUtil.checkNull(exampleString).trim();
            }
            else {
                exampleString = restExampleText;
                exampleString = exampleString.trim();
            }

            // The count is taken before the emptiness check, but isExampleType is false for empty
            // text, so empty pieces are neither counted nor added.
            if (isExampleType(exampleString) == true)
                examtotalcount++;
            if (SPStringUtil.isEmpty(exampleString) == false) {
                textList.add(exampleString);
            }

            // Skips the two-character separator; the final piece is whatever is left after the
            // last ']]'.
            if (pos >= 0) // find
                restExampleText = restExampleText.substring(pos + symbolLen, restExampleText.length());
            else
                break;
        }

        return examtotalcount;
    }

    public static int makeParagraphListFromStringList(List<String> textList, int contentOffset,
                                                      List<ParagraphBean> list, boolean for_book) {
        // Passes no pattern list and no expression key.
        return SPLanguageUtil.makeParagraphListFromStringList(textList, contentOffset, list, null, for_book, "");
    }

    public static int makeParagraphListFromStringList(List<String> textList, int contentOffset,
                                                      List<ParagraphBean> list, List<ParagraphBean> autocomList,
                                                      boolean for_book, String expression_key) {
        // Classifies each item by prefix into division, module, field, plain, plain-list, comment
        // or pattern beans, after splitting off its '##' stat part and a leading two-character '$'
        // oral marker. Items starting with '++=', '+++' (but not '++++'), a single '+', or '--'
        // are dropped. All other items are examples. Returns the number of example beans added.
        if (textList == null || list == null)
            return 0;

        String text = "";
        String type;
        int example_index = 0;
        for (int i = 0; i < textList.size(); i++) {
            text = textList.get(i);
            if (SPStringUtil.isEmpty(text))
                continue;
            if (text.length() <= 2) // Such as "+"" or "++"
                continue;

            ParagraphBean pBean = new ParagraphBean();
            String oralsymbol = "";
            text.trim();
            String text_exapmle = SPStringUtil.analyzeFirstStringPart(text, "##");
            String text_statstr = SPStringUtil.analyzeSecondStringPartWithNull(text, "##");

            if (text_exapmle.startsWith("$")) {
                oralsymbol = text_exapmle.substring(0, 2);
                text_exapmle = text_exapmle.substring(2, text_exapmle.length()).trim();
            }

            // The order of the tests matters. '++++' must come before '+++' and '++', and every
            // specific '++x' prefix before the bare '++' case, or startsWith would send those
            // items to the wrong branch.
            if (text_exapmle.startsWith("++++")) {
                type = "division";
                pBean.setType(type);
                SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, "", pBean);
            }
            else if (text_exapmle.startsWith("++=")) {
                continue;
            }
            else if (text_exapmle.startsWith("+++")) {
                continue;
            }
            else if (text_exapmle.startsWith("++%")) {
                type = "module";
                pBean.setType(type);
                SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, "", pBean);
            }
            else if (text_exapmle.startsWith("++{")) {
                type = "field";
                pBean.setType(type);
                SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, "", pBean);
            }
            else if (text_exapmle.startsWith("++(")) {
                type = "plain";
                pBean.setType(type);
                SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, "", pBean);
            }
            else if (text_exapmle.startsWith("++（")) {
                type = "plain";
                pBean.setType(type);
                SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, "", pBean);
            }
            else if (text_exapmle.startsWith("++<")) {
                type = "plain-list";
                pBean.setType(type);
                SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, "", pBean);
            }
            else if (text_exapmle.startsWith("++[")) {
                type = "comment";
                pBean.setType(type);
                SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, "", pBean);
            }
            else if (text_exapmle.startsWith("++【")) {
                type = "comment";
                pBean.setType(type);
                SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, "", pBean);
            }
            else if (text_exapmle.startsWith("++")) {
                // A bare '++' prefix makes a pattern. When autocomList is given, a second,
                // separate bean with the same content is added to it.
                type = "pattern";
                pBean.setType(type);
                SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, "", pBean);

                if (autocomList != null) {
                    ParagraphBean pBean_pattern = new ParagraphBean();
                    pBean_pattern.setType("pattern");
                    SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, "", pBean_pattern);
                    autocomList.add(pBean_pattern);
                }
            }
            else if (text_exapmle.startsWith("+")) {
                continue;
            }
            else if (text_exapmle.startsWith("--")) {
                continue;
            }
            else {
                // Both the two-character backslash-n escape and real newlines become the '#@' line
                // marker that the other parsers split on.
                text_exapmle = text_exapmle.replace("\\n", "#@");
                text_exapmle = text_exapmle.replace("\n", "#@");

                // A page count of 1 gives examples the type 'examplet'; any other value gives
                // 'iexamplev'.
                if (SettingEntity.loadPageCount() == 1)
                    type = "examplet";
                else
                    type = "iexamplev";

                example_index++;

                // With contentOffset 10 the third example gets seq 13; a negative offset passes
                // -1, which leaves the seq unset.
                if (contentOffset >= 0)
                    SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, text_statstr, contentOffset + example_index, pBean);
                else
                    SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, text_statstr, -1, pBean);

                pBean.setType(type);
            }

            // The expression key is set on every bean from this call, not only on the examples.
            if (!SPStringUtil.isEmpty(expression_key))
                pBean.setExpressionkey(expression_key);

            list.add(pBean);
        }

        return example_index;
    }

    public static int makeParagraphListFromStringListWithMax(List<String> textList, int contentOffset,
                                                             List<ParagraphBean> list, int max_example, boolean for_book) {
        // Parses all items, then keeps at most max_example 'iexamplev' beans in a HashMap keyed
        // '1', '2' and so on. Chosen beans get fresh seq values and are appended to list; other
        // bean types are never copied. A max_example of zero or less keeps nothing, since the
        // replacement branch then meets an empty map. Returns the number appended.
        if (textList == null || list == null)
            return 0;

        List<ParagraphBean> allExampleList = new ArrayList<ParagraphBean>();
        // Parses into a temporary list, so the caller's list is only touched by the final loop
        // below.
        SPLanguageUtil.makeParagraphListFromStringList(textList, contentOffset, allExampleList, true);

        List<ParagraphBean> chosedExampleList = new ArrayList<ParagraphBean>();
        Map<String, ParagraphBean> chosedExampleMap = new HashMap<String, ParagraphBean>();
        int chosedExampleIndex = 1;
        int i = 0;

        // Start selection
        for (i=0; i<allExampleList.size(); i++) {
            ParagraphBean bean = allExampleList.get(i);
            if (bean == null) continue;

            String type = SPStringUtil.checkNull(bean.getType(), true);
            // Only 'iexamplev' qualifies, so when the page count setting is 1 and examples come
            // out as 'examplet', nothing is chosen.
            if (type.equals("iexamplev")) {
                // Once the map is full, replace a shorter chosen example
                if (max_example <= 0 || chosedExampleMap.size() >= max_example) {
                    String text = SPStringUtil.checkNull(bean.getText(), true);
                    text = text.replace("\\n", "#@");
                    text = text.replace("\n", "#@");
                    String key = SPStringUtil.analyzeFirstStringPart(text, "#@");
                    key = key.trim();

                    String strKey;
                    ParagraphBean member;
                    Set<String> set = chosedExampleMap.keySet();
                    for (Iterator<String> it = set.iterator(); it.hasNext();) {
                        strKey = it.next();
                        member = chosedExampleMap.get(strKey);
                        if (member == null)
                            continue;

                        String text_member = SPStringUtil.checkNull(member.getText(), true);
                        text_member = text_member.replace("\\n", "#@");
                        text_member = text_member.replace("\n", "#@");
                        String key_member = SPStringUtil.analyzeFirstStringPart(text_member, "#@");
                        key_member = key_member.trim();

                        // Compares first lines only, and only a strictly longer new line replaces
                        // a member. E.g. with stored first lines of 12 and 30 characters, a new
                        // 20-character example replaces the 12-character one; a 40-character one
                        // replaces whichever member the iteration reaches first.
                        if (key.length() > key_member.length()) {
                            chosedExampleMap.put(strKey, bean);
                            break;
                        }
                    }
                }
                else {
                    chosedExampleMap.put(chosedExampleIndex + "", bean);
                    chosedExampleIndex = chosedExampleIndex + 1;
                }
            }
        }

        // Adjust contentOffset
        if (contentOffset < 0) contentOffset = 0;

        int seqIndex = 1;
        String strKey;
        ParagraphBean bean;
        Set<String> set = chosedExampleMap.keySet();
        for (Iterator<String> it = set.iterator(); it.hasNext();) {
            strKey = it.next();
            bean = chosedExampleMap.get(strKey);
            if (bean == null)
                continue;

            // The seq numbers start again at contentOffset+1 here and replace any seq set during
            // parsing. They follow the HashMap's key iteration order, not insertion order.
            bean.setSeq((contentOffset + seqIndex) + "");
            seqIndex = seqIndex + 1;
            chosedExampleList.add(bean);
            list.add(bean);
        }

        return chosedExampleList.size();
    }

    public static int makeParagraphListFromStringListWithOnlyExample(List<String> textList,
                                                      List<ParagraphBean> list, boolean for_book) {
        // Adds every item that does not start with '+' as an 'iexamplev' bean with no seq, and
        // returns how many were added. Unlike makeParagraphListFromStringList, items starting with
        // '--' are kept here.
        if (textList == null || list == null)
            return 0;

        String text = "";
        String type;
        int example_index = 0;
        for (int i = 0; i < textList.size(); i++) {
            text = textList.get(i);
            if (SPStringUtil.isEmpty(text))
                continue;
            if (text.length() <= 2) // Such as "+"" or "++"
                continue;

            String oralsymbol = "";
            text.trim();
            String text_exapmle = SPStringUtil.analyzeFirstStringPart(text, "##");
            String text_statstr = SPStringUtil.analyzeSecondStringPartWithNull(text, "##");

            if (text_exapmle.startsWith("$")) {
                oralsymbol = text_exapmle.substring(0, 2);
                text_exapmle = text_exapmle.substring(2, text_exapmle.length()).trim();
            }

            // Every '+'-prefixed item is dropped, including patterns, comments and dividers.
            if (text_exapmle.startsWith("+")) {
                continue;
            }
            else {
                text_exapmle = text_exapmle.replace("\\n", "#@");
                text_exapmle = text_exapmle.replace("\n", "#@");

                ParagraphBean pBean = new ParagraphBean();
                type = "iexamplev";
                SPLanguageUtil.makeParagraphBeanWithTextInBook(oralsymbol, text_exapmle, text_statstr, pBean);
                if (pBean != null) {
                    pBean.setType(type);
                    list.add(pBean);

                    example_index++;
                }
            }
        }

        return example_index;
    }

    public static int makeParagraphListFromStringListByOverview(List<String> textList, int contentOffset,
                                                      List<ParagraphBean> list, boolean for_book) {
        // Overview layout: comments ('++[' and '++【') and other '++' items are dropped, '++{' and
        // '++句型' become field dividers, and examples become 'examplet' beans numbered from
        // contentOffset+1. '--' items are dropped. Returns the example count.
        if (textList == null || list == null)
            return 0;

        String text = "";
        int example_index = 0;
        for (int i = 0; i < textList.size(); i++) {
            text = textList.get(i);
            if (SPStringUtil.isEmpty(text))
                continue;
            if (text.length() <= 2) // Such as "+"" or "++"
                continue;

            ParagraphBean pBean = null;
            String oralsymbol = "";
            String text_exapmle = SPStringUtil.analyzeFirstStringPart(text, "##");
            String text_statstr = SPStringUtil.analyzeSecondStringPartWithNull(text, "##");

            if (text_exapmle.startsWith("$")) {
                oralsymbol = text_exapmle.substring(0, 2);
                text_exapmle = text_exapmle.substring(2, text_exapmle.length()).trim();
            }

            if (text_exapmle.startsWith("++[")) {
                continue;
            }
            else if (text_exapmle.startsWith("++【")) {
                continue;
            }
            else if (text_exapmle.startsWith("++{")) {
                // The divider bean gets the literal text 'division' and the type 'division-field';
                // its empty stat leaves the format blank.
                pBean = SPLanguageUtil.makeParagraphBean(oralsymbol, "division", "", "division-field");
                if (pBean != null)
                    list.add(pBean);
            }
            else if (text_exapmle.startsWith("++句型")) {
                pBean = SPLanguageUtil.makeParagraphBean(oralsymbol, "division", "", "division-field");
                if (pBean != null)
                    list.add(pBean);
            }
            else if (text_exapmle.contains("++++")) {
                pBean = SPLanguageUtil.makeParagraphBean(oralsymbol, "division", "", "division");
                if (pBean != null)
                    list.add(pBean);
            }
            else if (text_exapmle.startsWith("++")) {
                continue;
            }
            else if (text_exapmle.startsWith("--")) {
                continue;
            }
            else {
                text_exapmle = text_exapmle.replace("\\n", "#@");
                text_exapmle = text_exapmle.replace("\n", "#@");
                example_index++;

                if (contentOffset >= 0)
                    pBean = SPLanguageUtil.makeParagraphBean(oralsymbol, text_exapmle, text_statstr, contentOffset + example_index, "examplet");
                else
                    pBean = SPLanguageUtil.makeParagraphBean(oralsymbol, text_exapmle, text_statstr, -1, "examplet");

                if (pBean != null)
                    list.add(pBean);
            }
        }

        return example_index;
    }

    public static int makeParagraphListFromStringListBySimple(List<String> textList,
                                                              List<ParagraphBean> list, boolean for_book) {
        // Teaching layout: keeps comments, '++句型' patterns and dividers only when they contain
        // '*#*', and examples only when they contain '***' or '*#*'. If no example is marked, the
        // first example is added as an unnumbered fallback. Returns the number of marked examples
        // only, so the fallback case returns 0.
        if (textList == null || list == null)
            return 0;

        String text = "";
        int example_index = 0;
        String firstExampleText = null;
        String oralsymbol_first = null;
        String stat_first = "";

        for (int i = 0; i < textList.size(); i++) {
            text = textList.get(i);
            if (SPStringUtil.isEmpty(text))
                continue;
            if (text.length() <= 2) // Such as "+"" or "++"
                continue;

            String oralsymbol = "";
            String text_exapmle = SPStringUtil.analyzeFirstStringPart(text, "##");
            String text_statstr = SPStringUtil.analyzeSecondStringPartWithNull(text, "##");

            if (text_exapmle.startsWith("$")) {
                oralsymbol = text_exapmle.substring(0, 2);
                text_exapmle = text_exapmle.substring(2, text_exapmle.length()).trim();
            }

            ParagraphBean pBean = null;
            if (text_exapmle.startsWith("++[")) {
                if (text_exapmle.contains("*#*")) {
                    pBean = SPLanguageUtil.makeParagraphBean(oralsymbol, text_exapmle, "", "comment");
                    if (pBean != null)
                        list.add(pBean);
                }

                continue;
            }
            else if (text_exapmle.startsWith("++【")) {
                if (text_exapmle.contains("*#*")) {
                    pBean = SPLanguageUtil.makeParagraphBean(oralsymbol, text_exapmle, "", "comment");
                    if (pBean != null)
                        list.add(pBean);
                }

                continue;
            }
            else if (text_exapmle.startsWith("++句型")) {
                if (text_exapmle.contains("*#*")) {
                    pBean = SPLanguageUtil.makeParagraphBean(oralsymbol, text_exapmle, "", "pattern");
                    if (pBean != null)
                        list.add(pBean);
                }

                continue;
            }
            else if (text_exapmle.contains("++++")) {
                if (text_exapmle.contains("*#*")) {
                    pBean = SPLanguageUtil.makeParagraphBean(oralsymbol, text_exapmle, "", "division");
                    if (pBean != null)
                        list.add(pBean);
                }
                continue;
            }
            else if (text_exapmle.startsWith("++")) {
                continue;
            }
            else if (text_exapmle.startsWith("--")) {
                continue;
            }
            else {
                text_exapmle = text_exapmle.replace("\\n", "#@");
                text_exapmle = text_exapmle.replace("\n", "#@");

                // Remembers the first example together with its oral marker and stat, for the
                // fallback after the loop.
                if (SPStringUtil.isEmpty(firstExampleText)) {
                    firstExampleText = text_exapmle;
                    oralsymbol_first = oralsymbol;
                    stat_first = text_statstr;
                }

                if (text_exapmle.contains("***") || text_exapmle.contains("*#*")) {
                    pBean = SPLanguageUtil.makeParagraphBean(oralsymbol, text_exapmle, text_statstr, "iexamplev");
                    if (pBean != null)
                        list.add(pBean);

                    example_index++;
                }
            }
        }

        if (example_index == 0) {
            if (!SPStringUtil.isEmpty(firstExampleText)) {
                ParagraphBean pBean = null;
                pBean = SPLanguageUtil.makeParagraphBean(oralsymbol_first, firstExampleText, stat_first, "iexamplev");
                if (pBean != null)
                    list.add(pBean);
            }
        }

        return example_index;
    }

    public static int makeParagraphListFromStringListByOne(List<String> textList,
                                                              List<ParagraphBean> list, ParagraphBean exampleBean, int parentOffset, boolean for_book) {
        // Adds every example containing '***' as an 'iexamplev' bean, or only the first example
        // when none is marked. When exampleBean is given, it receives the text of the chosen
        // example; with several marked examples the last one wins. Returns the number of examples
        // seen, marked or not, and skips every '++' and '--' item.
        if (textList == null || list == null)
            return 0;

        List<ParagraphBean> wordList = new ArrayList<ParagraphBean>();
        String text = "";
        int example_index = 0;
        String firstExampleText = null;
        String oralsymbol_first = null;
        String stat_first = null;
        boolean alreayaAddExample = false;

        for (int i = 0; i < textList.size(); i++) {
            text = textList.get(i);
            if (SPStringUtil.isEmpty(text))
                continue;
            if (text.length() <= 2) // Such as "+"" or "++"
                continue;

            String oralsymbol = "";
            String text_exapmle = SPStringUtil.analyzeFirstStringPart(text, "##");
            String text_statstr = SPStringUtil.analyzeSecondStringPartWithNull(text, "##");

            if (text_exapmle.startsWith("$")) {
                oralsymbol = text_exapmle.substring(0, 2);
                text_exapmle = text_exapmle.substring(2, text_exapmle.length()).trim();
            }

            ParagraphBean pBean = null;
            if (text_exapmle.startsWith("++")) {
                continue;
            }
            else if (text_exapmle.startsWith("--")) {
                continue;
            }
            else {
                text_exapmle = text_exapmle.replace("\\n", "#@");
                text_exapmle = text_exapmle.replace("\n", "#@");
                example_index++;

                if (SPStringUtil.isEmpty(firstExampleText)) {
                    firstExampleText = text_exapmle;
                    oralsymbol_first = oralsymbol;
                    stat_first = text_statstr;
                }

                if (text_exapmle.contains("***")) {
                    alreayaAddExample = true;
                    pBean = SPLanguageUtil.makeParagraphBean(oralsymbol, text_exapmle, text_statstr, "iexamplev");
                    if (exampleBean != null)
                        exampleBean.setText(text_exapmle);

                    if (pBean != null) {
                        // A positive parentOffset becomes the seq of each marked bean and of
                        // exampleBean; zero or a negative value sets no seq.
                        if (parentOffset > 0) {
                            pBean.setSeq(parentOffset + "");
                            if (exampleBean != null)
                                exampleBean.setSeq(parentOffset + "");
                        }

                        list.add(pBean);
                    }
                }
            }
        }

        // The fallback bean and exampleBean get no seq, even when parentOffset is positive.
        if (!alreayaAddExample) {
            if (!SPStringUtil.isEmpty(firstExampleText)) {
                ParagraphBean pBean = null;
                pBean = SPLanguageUtil.makeParagraphBean(oralsymbol_first, firstExampleText, stat_first, "iexamplev");
                if (exampleBean != null)
                    exampleBean.setText(firstExampleText);

                if (pBean != null)
                    list.add(pBean);
            }
        }

        return example_index;
    }

    public static ParagraphBean makeParagraphBean(String oral, String text, String stat, String type) {
        // -1 leaves the seq unset.
        return makeParagraphBean(oral, text, stat, -1, type);
    }

    public static ParagraphBean makeParagraphBean(String oral, String text, String stat,
                                                  int contentOffset, String type) {
        // Returns null for empty text. Otherwise it keeps the part before '##' and turns escaped
        // and real newlines into '#@'. Unlike the list parsers, contentOffset is used directly as
        // the seq here, when it is zero or more.
        if (SPStringUtil.isEmpty(text))
            return null;

        ParagraphBean pBean = new ParagraphBean();
        text = SPStringUtil.analyzeFirstStringPart(text, "##");
        text = text.replace("\\n", "#@");
        text = text.replace("\n", "#@");

        pBean.setType(type);
        SPLanguageUtil.makeParagraphBeanWithTextInBook(oral, text, stat, contentOffset, pBean);

        return pBean;
    }

    public static void makeParagraphBeanWithTextInBook(String oralLevel, String text,
                                          String stat_str, ParagraphBean pBean) {
        // -1 leaves any existing seq on the bean untouched.
        makeParagraphBeanWithTextInBook(oralLevel, text, stat_str, -1, pBean);
    }

    public static void makeParagraphBeanWithTextInBook(String oralLevel, String text,
                                                       String stat_str, int seq, ParagraphBean pBean) {
        // Removes structural markers everywhere in the text, not only at the start, then stores
        // text, oral level and stat_str, which goes into the format field. The specific '++x'
        // markers must be removed before the bare '++'; otherwise '++【' would leave a stray '【'.
        text = text.replace("++++", "");
        text = text.replace("+++", "");
        // Three spellings of this label, which differ in word order or colon width, are unified
        // into one full-width-colon form.
        text = text.replace("搭配/句型：", "句型/搭配：");
        text = text.replace("搭配/句型:", "句型/搭配：");
        text = text.replace("句型/搭配:", "句型/搭配：");
        text = text.replace("++【", "");
        text = text.replace("++[", "");
        text = text.replace("++{", "");
        text = text.replace("++（", "");
        text = text.replace("++(", "");
        text = text.replace("++%", "");
        text = text.replace("++", "");
        text = text.replace("@@", "");
        text = text.trim();

        pBean.setText(text);
        pBean.setOralLevel(oralLevel);
        pBean.setFormat(stat_str);

        // A negative seq leaves any seq already on the bean unchanged.
        if (seq >= 0)
            pBean.setSeq(seq + "");
    }

    public static void makeParagraphBeanWithTextAndSearchInBook(String oralLevel, String text, String type, ParagraphBean pBean) {
        // Fills pBean only when the text has something after the type string. The first '#@' part
        // becomes the text, and the second part becomes the web URL for 'webembed' and 'weblink'
        // or the search string for any other type. '++' and '@@' are removed before that split.
        if (SPStringUtil.isEmpty(text) || pBean == null)
            return;

        String text_div2 = SPStringUtil.analyzeSecondStringPart(text, type);
        if (SPStringUtil.isEmpty(text_div2))
            return;

        text = text.replace("++", "");
        text = text.trim();
        text = text.replace("@@", "");
        text = text.trim();

        String text1 = SPStringUtil.analyzeFirstStringPart(text, "#@");
        text1 = text1.trim();

        String text2 = SPStringUtil.analyzeSecondStringPart(text, "#@");
        text2 = text2.trim();

        if (type.equals("webembed") || type.equals("weblink")) {
            pBean.setText(text1);
            pBean.setWeburl(text2);
        }
        else {
            pBean.setText(text1);
            pBean.setSearch(text2);
        }

        pBean.setOralLevel(oralLevel);
    }

    // Return example total count
    public static int makeParagraphListFromTextWithCheckMember(List<ParagraphBean> list,
                                                               int contentOffset, String text, boolean for_book, int page_count,
                                                               String expression_key) {
        // Splits the text into items and classifies them, stamping expression_key on every bean;
        // returns the example count.
        if (list == null || SPStringUtil.isEmpty(text))
            return 0;

        //Split example text and parse example text
        List<String> textList = new ArrayList<String>();
        SPLanguageUtil.makeExampleStringListFromText(text, textList);

        int example_count = SPLanguageUtil.makeParagraphListFromStringList(textList, contentOffset,
                                                                            list, null, for_book, expression_key);
        return example_count;
    }

    // Return example total count
    public static int makeParagraphListFromTextWithCheckMemberBySection(List<ParagraphBean> list, List<ParagraphBean> autocomList,
                                                                        int contentOffset, String text, boolean for_book, String expression_key) {
        // Works like makeParagraphListFromTextWithCheckMember, but also collects pattern copies
        // into autocomList.
        if (list == null || SPStringUtil.isEmpty(text))
            return 0;

        //Split example text and parse example text
        List<String> textList = new ArrayList<String>();
        SPLanguageUtil.makeExampleStringListFromText(text, textList);

        int example_count = SPLanguageUtil.makeParagraphListFromStringList(textList, contentOffset,
                                                                        list, autocomList, for_book, expression_key);
        // Book mode returns here, so the ';member' marking below applies only outside books.
        if (for_book == true)
            return example_count;

        // Mark patterns and comments as member content
        for (int i=0; i<list.size(); i++) {
            ParagraphBean pBean = list.get(i);
            if (pBean == null)
                continue;

            String stat = SPStringUtil.checkNull(pBean.getStat());
            String type = SPStringUtil.checkNull(pBean.getType());

            if (type.equals("pattern")) {
                stat = stat + ";member";
                pBean.setStat(stat);
            }
            else if (type.equals("comment")) {
                stat = stat + ";member";
                pBean.setStat(stat);
            }
        }

        return example_count;
    }

    // Return example total count
    public static int makeParagraphListFromTextByOverview(List<ParagraphBean> list, int contentOffset,
                                                          String text, boolean for_book) {
        // Returns 0 without touching the list for a null list or empty text.
        if (list == null || SPStringUtil.isEmpty(text))
            return 0;

        //Split example text and parse example text
        List<String> textList = new ArrayList<String>();
        SPLanguageUtil.makeExampleStringListFromText(text, textList);

        int example_count = SPLanguageUtil.makeParagraphListFromStringListByOverview(textList, contentOffset,
                list, for_book);
        return example_count;
    }

    public static OutlineBean analyzeExampleWithMaxLength(String text, String example) {
        // Returns an OutlineBean whose text is the example with the longest first line, starting
        // from the given example, and whose seq is the number of example items scanned. Ties keep
        // the earlier text. E.g. example 'Hi#@x' and the items 'Hello#@y', '++p' and 'Yes' give
        // text 'Hello#@y' and seq '2'.
        OutlineBean outline = null;

        if (SPStringUtil.isEmpty(text))
            return null;

        //Split example text and parse example text
        List<String> textList = new ArrayList<String>();
        SPLanguageUtil.makeExampleStringListFromText(text, textList);
        if (textList == null)
            return null;

        int maxlen = 0;
        maxlen = SPStringUtil.analyzeFirstStringPart(example, "#@").length();

        String text_tmp = null;
        String text_tmp_split = null;
        int example_offset = 0;

        for (int i=0; i<textList.size(); i++) {
            text_tmp = textList.get(i);
            if (SPStringUtil.isEmpty(text_tmp))
                continue;
            if (text_tmp.length() <= 2) // Such as "+"" or "++"
                continue;

            text_tmp = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(text_tmp, "##")).trim();
            // An item with a '$' marker needs more than three characters, so that something
            // remains after the two-character marker is cut off; shorter ones are skipped and not
            // counted.
            if (text_tmp.startsWith("$")) {
                if (text_tmp.length() > 3)
                    text_tmp = text_tmp.substring(2, text_tmp.length()).trim();
                else
                    continue;
            }

            if (!text_tmp.startsWith("++") && !text_tmp.startsWith("--")) {
                text_tmp = text_tmp.replace("\\n", "#@");
                text_tmp = text_tmp.replace("\n", "#@");
                text_tmp_split = SPStringUtil.analyzeFirstStringPart(text_tmp, "#@");
                text_tmp_split = text_tmp_split.trim();

                String first_example = SPStringUtil.analyzeFirstStringPart(example, "#@");
                first_example = first_example.trim();

                if (text_tmp_split.length() > first_example.length()) {
                    // The stored example keeps its '#@' second line but not its '##' stat tail,
                    // which was cut off above.
                    example = text_tmp;
                }

                example_offset++;
            }
        }

        outline = new OutlineBean();
        outline.setText(example);
        outline.setSeq(example_offset + "");

        return outline;
    }

    public static void makeParagraphListFromTextByTeaching(List<ParagraphBean> list, String text, boolean for_book) {
        // Delegates to the teaching parser, which keeps only marked items; no count is returned to
        // the caller.
        if (list == null || SPStringUtil.isEmpty(text))
            return;

        //Split example text and parse example text
        List<String> textList = new ArrayList<String>();
        SPLanguageUtil.makeExampleStringListFromText(text, textList);

        int example_index = SPLanguageUtil.makeParagraphListFromStringListBySimple(textList, list, for_book);
    }

    // contentOffset should suply parent's example seq
    public static void makeParagraphListFromTextByOne(List<ParagraphBean> list, String text, int contentOffset, boolean for_book) {
        // Delegates with no exampleBean.
        makeParagraphListFromTextByOne(list, null, text, contentOffset, for_book);
    }

    public static void makeParagraphListFromTextByOne(List<ParagraphBean> list, ParagraphBean exampleBean, String text, int contentOffset, boolean for_book) {
        // contentOffset is passed as parentOffset, so only a positive value becomes the seq of
        // marked examples and of exampleBean.
        if (list == null || SPStringUtil.isEmpty(text))
            return;

        //Split example text and parse example text
        List<String> textList = new ArrayList<String>();
        SPLanguageUtil.makeExampleStringListFromText(text, textList);

        int example_index = SPLanguageUtil.makeParagraphListFromStringListByOne(textList, list, exampleBean, contentOffset, for_book);
    }

    public static List<ParagraphBean> makeOralParagraphList(String text) {
        // Returns the de-duplicated paragraph list for the text, or null for empty text.
        if (SPStringUtil.isEmpty(text))
            return null;

        List<ParagraphBean> oral_list = SPLanguageUtil.makeParagraphListFromTextByNoDuplicate(text);
        if (oral_list == null)
            return null;

        ParagraphBean pBean = null;
        for (int i=0; i<oral_list.size(); i++) {
            pBean = oral_list.get(i);
            if (pBean == null)
                continue;

            String type = pBean.getType();
            type = SPStringUtil.checkNull(type);
        }

        return oral_list;
    }

    public static List<ParagraphBean> makeParagraphListFromTextByNoDuplicate(String text) {
        if (SPStringUtil.isEmpty(text))
            return null;

        List<String> textList = new ArrayList<String>();

        SPLanguageUtil.makeExampleStringListFromText(text, textList);
        // Repeated items are removed before classification, so an identical example line yields
        // one bean; offset -1 leaves every seq unset.
        List<String> nodup_list = MyUtil.removeDuplicateItem(textList);

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();
        SPLanguageUtil.makeParagraphListFromStringList(nodup_list, -1, list, true);

        return list;
    }

    public static List<ParagraphBean> makeParagraphListFromText(String text) {
        // Returns null for empty text, otherwise a new list of beans without seq numbers.
        if (SPStringUtil.isEmpty(text))
            return null;

        //Split example text and parse example text
        List<String> textList = new ArrayList<String>();
        SPLanguageUtil.makeExampleStringListFromText(text, textList);

        List<ParagraphBean> list = new ArrayList<ParagraphBean>();
        SPLanguageUtil.makeParagraphListFromStringList(textList, -1, list, true);

        return list;
    }

    public static void makeParagraphListFromText(String text, List<ParagraphBean> list, boolean for_book) {
        // Appends to the caller's list instead of returning a new one; for_book is passed through.
        if (SPStringUtil.isEmpty(text) || list == null)
            return;

        //Split example text and parse example text
        List<String> textList = new ArrayList<String>();
        SPLanguageUtil.makeExampleStringListFromText(text, textList);
        SPLanguageUtil.makeParagraphListFromStringList(textList, -1, list, for_book);
    }
    public static int makeParagraphListFromTextWithOnlyExample(String text, List<ParagraphBean> commonlist,
                                                               List<ParagraphBean> list, boolean replace_flag) {
        // Makes two passes over the same items. The first appends the marked (or first) example to
        // commonlist; the second appends every non-'+' item to list as an 'iexamplev' bean.
        // Returns the count of the second pass, and replace_flag is passed as the for_book
        // argument of both.
        if (SPStringUtil.isEmpty(text) || list == null || commonlist == null)
            return 0;

        //Split example text and parse example text
        List<String> textList = new ArrayList<String>();
        SPLanguageUtil.makeExampleStringListFromText(text, textList);
        SPLanguageUtil.makeParagraphListFromStringListByOne(textList, commonlist, null, 0, replace_flag);

        int total = SPLanguageUtil.makeParagraphListFromStringListWithOnlyExample(textList, list, replace_flag);
        return total;
    }

    public static void makeParagraphListWithTxtMode(List<ParagraphBean> list, String filteredExpressionKey) {
        // For each 'example' bean, stores 'N. text' as its text-mode string, where N is its
        // example seq. When text1 equals filteredExpressionKey, N becomes '*'. E.g. seq 3 and text
        // 'go#@走' give '3. go\n走'. Beans and their types must be non-null, and beans of other
        // types are left alone.
        if (list == null) return;

        ParagraphBean pBean;
        String type;

        for (int i=0; i<list.size(); i++) {
            pBean = list.get(i);

            type = pBean.getType();

            if (type.equals("example")) {
                String text = pBean.getExampleSeq() + ". " + SPLanguageUtil.adjustParagraphText(pBean.getText());
                if (!TextUtils.isEmpty(filteredExpressionKey)) {
                    String text1 = pBean.getText1();
                    if (!TextUtils.isEmpty(text1) && text1.equals(filteredExpressionKey))
                        text = "*" + ". " + SPLanguageUtil.adjustParagraphText(pBean.getText());
                }

                pBean.setTextInTextMode(text);
            }
        }
    }

    public static String adjustParagraphText(String text) {
        // Null gives ''.
        if (text == null)
            return "";
        
        text = text.replace("#@", "\n");
        text = text.replace("@@", "");

        return text;
    }

    public static int playListByExpList(List<ExpressionBean> expList,
           List<ListPlayBean> list, int position) {

        // Flattens expressions into a play order. An expression with no unit list adds one entry
        // (i,0,0); otherwise each 'example' paragraph adds (expression, unit, paragraph). Returns
        // the play index of the first entry of expression `position`, or 0. E.g. expression 0 with
        // two examples and expression 1 with a null unit list give entries 0, 1 and 2, so position
        // 1 returns 2.
        int index = 0;
        int knownPositon = 0;

        for (int i=0; i<expList.size(); i++) {
            List<ExpressionUnitBean> expUnitList = expList.get(i).getUnitList();
            // An expression without units still takes one slot, so its position can be played; an
            // expression whose units hold no examples adds nothing.
            if (expUnitList == null) {
                if (i == position)
                    knownPositon = index;

                ListPlayBean bean = new ListPlayBean();

                bean.i = i;
                bean.j = 0;
                bean.k = 0;

                list.add(bean);
                index++;

                continue;
            }

            boolean founded = false;

            for (int j=0; j<expUnitList.size(); j++) {
                ExpressionUnitBean expUnitBean = expUnitList.get(j);
                ExpressionOutlineBean expOutlineBean = expUnitBean.getOutline();

                List<ParagraphBean> exampleList = expUnitBean.getParagraphs();
                if (exampleList == null)
                    continue;
                for (int k=0; k<exampleList.size(); k++) {
                    ParagraphBean pBean = exampleList.get(k);
                    if (pBean == null)
                        continue;
                    String type = pBean.getType();
                    if (type.equals("example")) {
                        ListPlayBean bean = new ListPlayBean();

                        bean.i = i;
                        bean.j = j;
                        bean.k = k;

                        list.add(bean);

                        if (i == position && founded == false) {
                            knownPositon = index;
                            founded = true;
                        }

                        // index counts only the entries added by this call, so the returned
                        // position matches list only if list started empty.
                        index++;
                    }
                }

            }
        }

        return knownPositon;
    }

    public static int playListByExpUnitList(List<ExpressionUnitBean> expUnitList,
                                List<ListPlayBean> list, int position) {

        // Same scheme for a single expression, with (unit, paragraph) stored in i and j. Returns
        // -1 for null arguments, otherwise the index of the first example of unit `position`, or
        // 0.
        if (expUnitList == null || list == null)
            return -1;

        int index = 0;
        int knownPositon = 0;
        boolean founded = false;

        for (int j=0; j<expUnitList.size(); j++) {

            List<ParagraphBean> exampleList = expUnitList.get(j).getParagraphs();
            if (exampleList == null)
                continue;
            for (int k=0; k<exampleList.size(); k++) {
                ParagraphBean pBean = exampleList.get(k);
                if (pBean == null)
                    continue;
                String type = pBean.getType();
                if (type.equals("example")) {
                    ListPlayBean bean = new ListPlayBean();

                    bean.i = j;
                    bean.j = k;

                    list.add(bean);

                    if (j == position && founded == false) {
                        knownPositon = index;
                        founded = true;
                    }

                    index++;
                }
            }
        }

        return knownPositon;
    }

    public static int playListByCommonUnitList(List<CommonUnitBean> unitList,
                                                List<ListPlayBean> playlist, int position) {
        // Skips units whose outline group is 'Y'; i still holds the unit's position in unitList.
        // The first example of each unit gets firstFlag 1 and the rest 0, and the first entry of
        // unit `position` is returned, or 0.
        int index = 0;
        int knownPositon = 0;
        boolean founded = false;

        for (int i=0; i<unitList.size(); i++) {
            String group = unitList.get(i).getOutline().getGroup();
            if (group != null && group.equals("Y"))
                continue;

            List<ParagraphBean> exampleList = unitList.get(i).getParagraphs();
            if (exampleList == null)
                continue;
            boolean firstExampleFlag = true;

            for (int j=0; j<exampleList.size(); j++) {
                ParagraphBean pBean = exampleList.get(j);
                if (pBean == null)
                    continue;
                String type = pBean.getType();
                if (type.equals("example")) {
                    ListPlayBean bean = new ListPlayBean();

                    bean.i = i;
                    bean.j = j;

                    if (firstExampleFlag == true) {
                        bean.firstFlag = 1;
                        firstExampleFlag = false;
                    }
                    else
                        bean.firstFlag = 0;

                    playlist.add(bean);

                    if (i == position && founded == false) {
                        knownPositon = index;
                        founded = true;
                    }

                    index++;
                }
            }
        }

        return knownPositon;
    }

    public static String partAOfText(String text) {
        // Returns the part before the first '#@', else before the first newline, else the whole
        // text. String.split makes a leading marker give '', e.g. '#@x' returns ''.
        if (text.contains("#@"))
            text = text.split("#@")[0];
        else if (text.contains("\n"))
            text = text.split("\n")[0];

        return text;
    }

    /**
     * Lower-cases and trims, maps the curly apostrophe to ASCII, and replaces some contraction
     * endings and punctuation with spaces, then trims again; inner spaces are not collapsed. E.g.
     * "It's OK!" becomes "it  ok", with two spaces. Longer dot runs are replaced before shorter
     * ones, so '......' becomes one space.
     */
    public static String adjustWord(String text) {
        if (text == null)
            return "";

        text = text.toLowerCase();
        text = text.trim();
        text = text.replace("’", "'");
        text = text.replace("'s", " ");
        text = text.replace("’s", " ");
        text = text.replace("'re", " ");
        text = text.replace("'ll", " ");
        text = text.replace("'m", " ");
        text = text.replace("!", " ");
        text = text.replace("！", " ");
        text = text.replace("?", " ");
        text = text.replace("？", " ");
        text = text.replace("=", " ");
        text = text.replace(":", " ");
        text = text.replace("：", " ");
        text = text.replace(",", " ");
        text = text.replace("，", " ");
        text = text.replace("/", " ");
        text = text.replace("#", " ");
        text = text.replace("......", " ");
        text = text.replace("...", " ");
        text = text.replace("..", " ");
        text = text.replace(".", " ");
        text = text.replace("。", " ");
        text = text.trim();

        return text;
    }

    public static boolean isWithinSearchRange(String partACaption, String caption) {
        // True when any ';'-separated part of caption is a whole ';'-delimited entry of
        // partACaption, after its '#@' marks, double spaces and spaces around ';' are removed.
        // E.g. 'run; jog' becomes ';run;jog;', so caption 'jog;walk' matches on 'jog' and 'jo'
        // does not. Caption parts are not trimmed, so ' walk' would not match 'walk'.
        if (partACaption == null || caption == null)
            return false;

        String temp = partACaption.replace("#@", "");
        temp = temp.replace("  ", "");
        temp = temp.replace("; ", ";");
        temp = temp.replace(" ;", ";");
        temp = ";" + temp + ";";

        List<String> listCaption = new ArrayList<String>();

        if (caption.contains(";")) {
            String[] list = caption.split(";");

            for (int i=0; i<list.length; i++) {
                String item = list[i];
                if (item == null || item.length() == 0)
                    continue;

                listCaption.add(item);
            }
        }
        else
            listCaption.add(caption);

        String item;
        for (int i=0; i<listCaption.size(); i++) {
            item = listCaption.get(i);

            if (item == null || item.length() == 0)
                continue;

            if (temp.contains(";" + item + ";"))
                return true;
        }

        return false;
    }

    public static String dealLevelText(String text, String groupKey, String showName) {
        // Builds a level line from a fixed '   -  /' start and six '/'-terminated slots. The first
        // five show a label when showName contains its marker ('中', '高', '4', '6', '研'), and the
        // last one when groupKey contains '$0', '$1' or '$2'. Missing slots show a dash. showName
        // and groupKey must be non-null.
        if (SPStringUtil.isEmpty(text))
            return "";

        String levelText = "";
        levelText = levelText + "   -  /";

        if (showName.contains("中"))
            levelText = levelText + "基础/";
        else
            levelText = levelText + "   -   /";

        if (showName.contains("高"))
            levelText = levelText + "高考/";
        else
            levelText = levelText + "   -   /";

        if (showName.contains("4"))
            levelText = levelText + "四级/";
        else
            levelText = levelText + "   -   /";

        if (showName.contains("6"))
            levelText = levelText + "六级/";
        else
            levelText = levelText + "   -   /";

        if (showName.contains("研"))
            levelText = levelText + "考研/";
        else
            levelText = levelText + "   -   /";

        if (groupKey.contains("$0") || groupKey.contains("$1") || groupKey.contains("$2"))
            levelText = levelText + "口语/";
        else
            levelText = levelText + "   -   /";

        return levelText;
    }

    public static boolean isWithinOralSetting(String caption, String setting) {
        // A plain substring test: an empty caption matches any non-null setting.
        if (setting == null || caption == null)
            return false;

        if (setting.contains(caption))
            return true;

        return false;
    }

    public static boolean isWithinExamSetting(String courseKey, String settingKey) {
        // Tests in the opposite direction from isWithinOralSetting: settingKey must occur in
        // courseKey, and an empty settingKey is rejected.
        if (courseKey == null || settingKey == null || settingKey.length() == 0)
            return false;

        if (courseKey.contains(settingKey))
            return true;

        return false;
    }

    public static void analyzeOralLevelList(List<String> oralLevelList, String oralLevel) {
        // Appends five 'Y'/'N' flags, one per band: $0 or $x, $1, $2 or $3, $4, and $5 or $6.
        // contains is used, so '$1$4' appends N, Y, N, Y, N. The list is appended to, never reset.
        if (oralLevel == null) return;

        if (oralLevel.contains("$0") || oralLevel.contains("$x"))
            oralLevelList.add("Y");
        else
            oralLevelList.add("N");

        if (oralLevel.contains("$1"))
            oralLevelList.add("Y");
        else
            oralLevelList.add("N");

        if (oralLevel.contains("$2") || oralLevel.contains("$3"))
            oralLevelList.add("Y");
        else
            oralLevelList.add("N");

        if (oralLevel.contains("$4"))
            oralLevelList.add("Y");
        else
            oralLevelList.add("N");

        if (oralLevel.contains("$5") || oralLevel.contains("$6"))
            oralLevelList.add("Y");
        else
            oralLevelList.add("N");
    }

    public static void oralStatistic(List<String> chinesEnglishList, String oralLevel) {
        // Pads the list to at least five '0' counters, then adds one to the first band that
        // matches. Band 0 needs an exact '$0' or '$x', while the others use contains, so '$2$5'
        // counts only in slot 2 and '$0 ' with a trailing space counts nowhere. Entries must be
        // integer strings for parseInt.
        if (oralLevel == null) return;

        int listSize = chinesEnglishList.size();

        if (listSize < 5) {
            for (int i=0; i<5-listSize; i++)
                chinesEnglishList.add("0");
        }

        int index = -1;

        if (oralLevel.equals("$0") || oralLevel.equals("$x"))
            index = 0;
        else if (oralLevel.contains("$1"))
            index = 1;
        else if (oralLevel.contains("$2") || oralLevel.contains("$3"))
            index = 2;
        else if (oralLevel.contains("$4"))
            index = 3;
        else if (oralLevel.contains("$5") || oralLevel.contains("$6"))
            index = 4;

        if (index == -1 || index > 4)
            return;

        int count = Integer.parseInt(chinesEnglishList.get(index));
        count = count + 1;
        chinesEnglishList.set(index, count + "");
    }

    public static boolean isOftenUsedByOral(String oralLevel) {
        // True for exactly '$0' or '$x', or any value containing '$1', '$2' or '$3'; these are the
        // first three bands of oralStatistic.
        if (oralLevel == null) return false;

        if (oralLevel.equals("$0") || oralLevel.equals("$x"))
            return true;
        else if (oralLevel.contains("$1"))
            return true;
        else if (oralLevel.contains("$2") || oralLevel.contains("$3"))
            return true;
        else
            return false;
    }

    public static void examStatistic(List<String> chinesEnglishList, String groupKey, String oralLevel) {
        // Pads to nine counters. Slots 0–6 are each incremented when groupKey contains that slot's
        // exam marker, and several can match. Slot 7 counts oral-frequent items and slot 8 counts
        // every call. E.g. groupKey '高4' with oralLevel '$1' increments slots 1, 2, 7 and 8.
        if (chinesEnglishList == null) return;

        groupKey = SPStringUtil.checkNull(groupKey);
        oralLevel = SPStringUtil.checkNull(oralLevel);

        int listSize = chinesEnglishList.size();

        if (listSize < 9) {
            for (int i=0; i<9-listSize; i++)
                chinesEnglishList.add("0");
        }

        if (groupKey.contains("中")) {
            int count = Integer.parseInt(chinesEnglishList.get(0));
            count = count + 1;
            chinesEnglishList.set(0, count + "");
        }

        if (groupKey.contains("高")) {
            int count = Integer.parseInt(chinesEnglishList.get(1));
            count = count + 1;
            chinesEnglishList.set(1, count + "");
        }

        if (groupKey.contains("4")) {
            int count = Integer.parseInt(chinesEnglishList.get(2));
            count = count + 1;
            chinesEnglishList.set(2, count + "");
        }

        if (groupKey.contains("6")) {
            int count = Integer.parseInt(chinesEnglishList.get(3));
            count = count + 1;
            chinesEnglishList.set(3, count + "");
        }

        if (groupKey.contains("研")) {
            int count = Integer.parseInt(chinesEnglishList.get(4));
            count = count + 1;
            chinesEnglishList.set(4, count + "");
        }

        if (groupKey.contains("雅")) {
            int count = Integer.parseInt(chinesEnglishList.get(5));
            count = count + 1;
            chinesEnglishList.set(5, count + "");
        }

        if (groupKey.contains("托")) {
            int count = Integer.parseInt(chinesEnglishList.get(6));
            count = count + 1;
            chinesEnglishList.set(6, count + "");
        }

        if (isOftenUsedByOral(oralLevel)) {
            int count = Integer.parseInt(chinesEnglishList.get(7));
            count = count + 1;
            chinesEnglishList.set(7, count + "");
        }

        int count = Integer.parseInt(chinesEnglishList.get(8));
        count = count + 1;
        chinesEnglishList.set(8, count + "");

    }

    public static int analyzeExamSubjectSeq(String caption) {
        // Maps a one-character subject code to its counter slot 0–8, in the same order as
        // examStatistic, with '口' at 7 and '全' at 8. The lookup is an exact key match, so unknown
        // or longer captions give -1.
        if (caption == null)
            return -1;

        Map<String, String> captionMap = new HashMap<String, String>();
        captionMap.put("中", "0");
        captionMap.put("高", "1");
        captionMap.put("4", "2");
        captionMap.put("6", "3");
        captionMap.put("研", "4");
        captionMap.put("雅", "5");
        captionMap.put("托", "6");
        captionMap.put("口", "7");
        captionMap.put("全", "8");

        String result = captionMap.get(caption);
        if (result == null)
            return -1;

        int index = Integer.parseInt(result);
        if (index < 0 || index > 9)
            return -1;

        return index;
    }

    public static String analyzeExamSubjectBySeq(int index) {
        // Inverse of analyzeExamSubjectSeq; indexes outside 0–8 give null.
        Map<String, String> captionMap = new HashMap<String, String>();
        captionMap.put("0", "中");
        captionMap.put("1", "高");
        captionMap.put("2", "4");
        captionMap.put("3", "6");
        captionMap.put("4", "研");
        captionMap.put("5", "雅");
        captionMap.put("6", "托");
        captionMap.put("7", "口");
        captionMap.put("8", "全");

        return captionMap.get(index + "");
    }

    public static String nameOfOralLevel(String oralLevel) {
        // An exact-match table: $0, $x and $1 to $3 share one label, and $4 to $6 and any other
        // value give ''. oralLevel must be non-null.
        String name = "";
        if (oralLevel.equals("$0"))
            name = "口语常用";
        else if (oralLevel.equals("$x"))
            name = "口语常用";
        else if (oralLevel.equals("$1"))
            name = "口语常用";
        else if (oralLevel.equals("$2"))
            name = "口语常用";
        else if (oralLevel.equals("$3"))
            name = "口语常用";
        else if (oralLevel.equals("$4"))
            name = "";
        else if (oralLevel.equals("$5"))
            name = "";
        else if (oralLevel.equals("$6"))
            name = "";

        return name;
    }

    public static String nameOfMemoryCategory(String category) {
        // Categories outside the five keys give null.
        Map<String, String> nameMap = new HashMap<String, String>();
        nameMap.put("voice", "谐音记忆");
        nameMap.put("imagine", "形象记忆");
        nameMap.put("prefix", "前缀");
        nameMap.put("stem", "词根");
        nameMap.put("suffix", "后缀");

        return nameMap.get(category);
    }

    public static String ChineseSimpleNameOfExamSubject(String seq) {
        // Unknown codes give '' because ChineseFullNameOfExamSubject maps them to ''.
        String simplename = SPLanguageUtil.ChineseNameOfExamSubject(seq);
        if (simplename == null)
            return "";

        simplename = simplename.replace("大学", "");

        return simplename;
    }

    public static String CaptionOfSettingDone(String done) {
        // Null and unrecognised values get two different all-words captions; 'done' and 'not_done'
        // get their own captions.
        if (done == null)
            return "所有词汇";

        if (done.equals("done"))
            return "已搞定词汇";
        else if (done.equals("not_done"))
            return "未搞定词汇";
        else
            return "全部词汇";
    }

    public static void analyzeAllAudioTextInList(List<ParagraphBean> list, String expressionKey) {
        // Runs analyzeAudioText over the list with a running counter, so example-type beans get
        // example seq 1, 2, 3 in list order while other beans get no number. expressionKey
        // prefixes the generated audio names.
        if (list == null)
            return;

        ParagraphBean pBean = null;
        int count = 0;

        for (int i = 0; i < list.size(); i++) {
            pBean = list.get(i);
            if (pBean == null)
                continue;

            count = analyzeAudioText(pBean, count, expressionKey);
        }
    }

    public static void analyzeAllAudioTextInList(List<ParagraphBean> list) {
        // Same as the two-argument form with an empty key, so audio names fall back to each bean's
        // own audio prefix.
        if (list == null)
            return;

        ParagraphBean pBean = null;
        int count = 0;

        for (int i = 0; i < list.size(); i++) {
            pBean = list.get(i);
            if (pBean == null)
                continue;

            count = analyzeAudioText(pBean, count, "");
        }
    }

    public static int analyzeAudioText(ParagraphBean pBean, int count, String expressionKey) {
        // Handles one bean and returns the counter, incremented only for example types.
        if (pBean == null)
            return count;

        String pBeanType = SPStringUtil.checkNull(pBean.getType());
        if (SPStringUtil.isEmpty(pBeanType))
            return count;

        // An explicit audioplain names the file directly. When its '##' option contains
        // 'standardize', the text is first normalised by nameOfAudioFile.
        String audioplain = SPStringUtil.checkNull(pBean.getAudioplain());
        if (!SPStringUtil.isEmpty(audioplain)) {
            String audioplain_text = "";
            String audioplain_option = "";

            if (audioplain.contains("##")) {
                audioplain_text = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(audioplain, "##")).trim();
                audioplain_option = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(audioplain, "##")).trim();
            }
            else
                audioplain_text = audioplain;

            if (audioplain_option.contains("standardize"))
                audioplain_text = SPLanguageUtil.nameOfAudioFile(audioplain_text);

            // The file name is MyUtil.stringToMd5 of the text plus '.a', so equal texts always map
            // to the same file.
            audioplain_text = MyUtil.stringToMd5(audioplain_text);

            audioplain_text = audioplain_text + ".a";
            pBean.setAudioFileName(audioplain_text);
        }

        // Non-example beans keep the counter unchanged and get no text1, text2 or generated name.
        if (SPLanguageUtil.isExampleAllInside(pBeanType) == false) // no needed
            return count;

        count = count + 1;
        pBean.setExampleseq(count);

        // The single-space defaults are kept only when the main text is empty, because
        // analyzeTextByAudio always returns two parts.
        String text1 = " ";
        String text2 = " ";
        String fullText = SPStringUtil.checkNull(pBean.getText());
        fullText = fullText.trim();

        // A stat taken from the text's '##' tail fills the format only when the bean has none.
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(pBean.getFormat()))) {
            String statString = SPStringUtil.analyzeSecondStringPartWithNull(fullText, "##");
            if (!SPStringUtil.isEmpty(statString)) {
                pBean.setFormat(statString);
            }
        }

        String exampleMainText = SPStringUtil.analyzeFirstStringPart(fullText, "##");

        if (!SPStringUtil.isEmpty(exampleMainText)) {
            if (exampleMainText.contains("\\n")) {
                exampleMainText = exampleMainText.trim();
            }

            String textList[] = SPLanguageUtil.analyzeTextByAudio(exampleMainText);
            if (textList != null && textList.length > 1) {
                text1 = textList[0];
                text2 = textList[1];
            }
        }

        pBean.setText1(text1);
        pBean.setText2(text2);

        // An audio name set from audioplain above, or set earlier, takes precedence over the one
        // derived from text1.
        if (!SPStringUtil.isEmpty(pBean.getAudioFileName()))
            return count;

        String expressionPrefix = "";
        expressionKey = SPStringUtil.checkNull(expressionKey);
        String audioprefix = SPStringUtil.checkNull(pBean.getAudioprefix());
        // 'noprefix' turns off the bean's own prefix.
        if (audioprefix.equals("noprefix"))
            audioprefix = "";
        if (!SPStringUtil.isEmpty(audioprefix))
            expressionPrefix = audioprefix;

        // A passed key wins, and the bean's prefix is used only when no key was given.
        if (SPStringUtil.isEmpty(expressionKey))
            expressionKey = expressionPrefix;

        // E.g. key 'run' and text1 'I run.' hash the string 'run-i_run.', since nameOfAudioFile('I
        // run.') is 'i_run.'.
        String filePlainName = SPLanguageUtil.nameOfAudioFile(text1);
        if (!SPStringUtil.isEmpty(expressionKey))
            filePlainName = expressionKey + "-" + SPLanguageUtil.nameOfAudioFile(text1);

        filePlainName = MyUtil.stringToMd5(filePlainName);
        filePlainName = filePlainName + ".a";
        pBean.setAudioFileName(filePlainName);

        return count;
    }

    public static String nameOfAudioFile(String audioText) {
        // Normalises a sentence into a stable file-name stem: ellipses removed, full-width
        // punctuation turned into ASCII, '?' encoded as '-7-', spaces collapsed, lower-cased,
        // common pronoun and be/will/would pairs contracted, and spaces turned into '_'. E.g. 'I
        // am here, OK?' becomes "i'm_here,_ok-7-".
        if (SPStringUtil.isEmpty(audioText)) return "";

        if (audioText.contains("...")) {
            audioText = audioText.replace("...", " ");
        }

        if (audioText.contains(", …"))
            audioText = audioText.replace(", …", "");

        if (audioText.contains("…")) {
            audioText = audioText.replace("…", "");
        }

        audioText = audioText.trim();

        // Only one trailing separator is removed.
        if (audioText.endsWith(",") || audioText.endsWith("，") || audioText.endsWith(";") || audioText.endsWith("；") || audioText.endsWith("、"))
            audioText = audioText.substring(0, audioText.length() - 1);

        audioText = audioText.trim();
        audioText = audioText.replace("（", "(");
        audioText = audioText.replace("）", ")");
        audioText = audioText.replace("’", "'");
        audioText = audioText.replace("‘", "'");

        audioText = audioText.replace("，", ", ");
        audioText = audioText.replace("。", ". ");
        audioText = audioText.replace("！", "! ");
        audioText = audioText.replace("？", "? ");
        audioText = audioText.replace("、", ", ");
        audioText = audioText.replace("：", ": ");

        audioText = audioText.replace(" ,", ",");
        audioText = audioText.replace(" .", ".");
        audioText = audioText.replace(" ！", "!");
        audioText = audioText.replace(" ?", "?");

        // The full-width conversions add a trailing space, which is cut here so a final '!', '?'
        // or '.' stays directly after the word.
        if (audioText.endsWith("! ") || audioText.endsWith("? ") || audioText.endsWith(". ")) // strip end text
            audioText = audioText.substring(0, audioText.length() - 1);

        // Curly and straight double quotes all end up as the left curly quote, and ':' becomes
        // full-width, so texts that differ only in quote style give one name.
        audioText = audioText.replace("“", "\"");
        audioText = audioText.replace("”", "\"");
        audioText = audioText.replace("\"", "“");
        audioText = audioText.replace(":", "：");

        // After these two lines no '/' or '?' remains in the stem.
        audioText = audioText.replace("/", "、");
        audioText = audioText.replace("?", "-7-");

        audioText = audioText.replace("  ,", ",");
        audioText = audioText.replace(" ,", ",");
        audioText = audioText.replace(",", ", ");
        audioText = audioText.replace("    ", "  ");
        audioText = audioText.replace("   ", "  ");
        audioText = audioText.replace("  ", " ");

        audioText = audioText.toLowerCase();
        // Contractions are replaced as plain substrings after lower-casing, wherever the two words
        // occur in that order.
        audioText = audioText.replace("i am", "i'm");
        audioText = audioText.replace("he is", "he's");
        audioText = audioText.replace("she is", "she's");
        audioText = audioText.replace("it is", "it's");
        audioText = audioText.replace("we are", "we're");
        audioText = audioText.replace("you are", "you're");
        audioText = audioText.replace("they are", "they're");

        audioText = audioText.replace("i will", "i'll");
        audioText = audioText.replace("you will", "you'll");
        audioText = audioText.replace("he will", "he'll");
        audioText = audioText.replace("she will", "she'll");
        audioText = audioText.replace("it will", "it'll");
        audioText = audioText.replace("we will", "we'll");
        audioText = audioText.replace("they will", "they'll");

        audioText = audioText.replace("i would", "i'd");
        audioText = audioText.replace("you would", "you'd");
        audioText = audioText.replace("he would", "he'd");
        audioText = audioText.replace("she would", "she'd");
        audioText = audioText.replace("it would", "it'd");
        audioText = audioText.replace("we would", "we'd");
        audioText = audioText.replace("they would", "they'd");

        audioText = audioText.replace("let us", "let's");

        audioText = audioText.replace("    ", "  ");
        audioText = audioText.replace("   ", "  ");
        audioText = audioText.replace("  ", " ");
        audioText = audioText.replace(",", ", ");
        audioText = audioText.replace(".", ". ");
        audioText = audioText.replace("?", "? ");
        audioText = audioText.replace("!", "! ");
        audioText = audioText.replace("  ", " ");
        audioText = audioText.trim();

        // The space-to-underscore step turns the stem into a single token.
        audioText = audioText.replace(" ", "_");

        return audioText;
    }

    public static String nameOfAudioFileByOne(String key) {
        // The key is hashed with the '-0all' suffix, and '.a' is added as for the other audio
        // names.
        String fileName = SPStringUtil.checkNull(key) + "-0all";
        fileName = MyUtil.stringToMd5(fileName);
        fileName = fileName + ".a";

        return fileName;
    }

    public static String adjustEngSentenceKey(String sentenceKey) {
        // Applies the same punctuation and contraction normalisation as nameOfAudioFile, without
        // the ellipsis, trailing-separator, quote and '?' handling or the underscore step, so
        // spaces remain. E.g. 'You are right，ok' becomes "you're right, ok".
        if (SPStringUtil.isEmpty(sentenceKey)) return "";

        String sentenceKey_adj = sentenceKey.trim();

        sentenceKey_adj = sentenceKey_adj.replace("（", "(");
        sentenceKey_adj = sentenceKey_adj.replace("）", ")");

        sentenceKey_adj = sentenceKey_adj.replace("’", "'");
        sentenceKey_adj = sentenceKey_adj.replace("‘", "'");
        sentenceKey_adj = sentenceKey_adj.replace("，", ", ");
        sentenceKey_adj = sentenceKey_adj.replace("。", ". ");
        sentenceKey_adj = sentenceKey_adj.replace("！", "! ");
        sentenceKey_adj = sentenceKey_adj.replace("？", "? ");
        sentenceKey_adj = sentenceKey_adj.replace("、", ", ");
        sentenceKey_adj = sentenceKey_adj.replace("：", ": ");

        sentenceKey_adj = sentenceKey_adj.replace(" ,", ",");
        sentenceKey_adj = sentenceKey_adj.replace(" .", ".");
        sentenceKey_adj = sentenceKey_adj.replace(" ！", "!");
        sentenceKey_adj = sentenceKey_adj.replace(" ?", "?");

        sentenceKey_adj = sentenceKey_adj.toLowerCase();
        sentenceKey_adj = sentenceKey_adj.replace("i am", "i'm");
        sentenceKey_adj = sentenceKey_adj.replace("he is", "he's");
        sentenceKey_adj = sentenceKey_adj.replace("she is", "she's");
        sentenceKey_adj = sentenceKey_adj.replace("it is", "it's");
        sentenceKey_adj = sentenceKey_adj.replace("we are", "we're");
        sentenceKey_adj = sentenceKey_adj.replace("you are", "you're");
        sentenceKey_adj = sentenceKey_adj.replace("they are", "they're");

        sentenceKey_adj = sentenceKey_adj.replace("i will", "i'll");
        sentenceKey_adj = sentenceKey_adj.replace("you will", "you'll");
        sentenceKey_adj = sentenceKey_adj.replace("he will", "he'll");
        sentenceKey_adj = sentenceKey_adj.replace("she will", "she'll");
        sentenceKey_adj = sentenceKey_adj.replace("it will", "it'll");
        sentenceKey_adj = sentenceKey_adj.replace("we will", "we'll");
        sentenceKey_adj = sentenceKey_adj.replace("they will", "they'll");

        sentenceKey_adj = sentenceKey_adj.replace("i would", "i'd");
        sentenceKey_adj = sentenceKey_adj.replace("you would", "you'd");
        sentenceKey_adj = sentenceKey_adj.replace("he would", "he'd");
        sentenceKey_adj = sentenceKey_adj.replace("she would", "she'd");
        sentenceKey_adj = sentenceKey_adj.replace("it would", "it'd");
        sentenceKey_adj = sentenceKey_adj.replace("we would", "we'd");
        sentenceKey_adj = sentenceKey_adj.replace("they would", "they'd");

        sentenceKey_adj = sentenceKey_adj.replace("let us", "let's");

        sentenceKey_adj = sentenceKey_adj.replace("  ,", ",");
        sentenceKey_adj = sentenceKey_adj.replace(" ,", ",");
        sentenceKey_adj = sentenceKey_adj.replace(",", ", ");
        sentenceKey_adj = sentenceKey_adj.replace("    ", "  ");
        sentenceKey_adj = sentenceKey_adj.replace("   ", "  ");
        sentenceKey_adj = sentenceKey_adj.replace("  ", " ");

        sentenceKey_adj = sentenceKey_adj.replace(",", ", ");
        sentenceKey_adj = sentenceKey_adj.replace(".", ". ");
        sentenceKey_adj = sentenceKey_adj.replace("?", "? ");
        sentenceKey_adj = sentenceKey_adj.replace("!", "! ");

        sentenceKey_adj = sentenceKey_adj.replace("  ", " ");

        return sentenceKey_adj.trim();
    }

    public static boolean isExampleAllInside(String type) {
        // True for the example-like types, including 'examplet' but not 'audiovoid'; type must be
        // non-null.
        if (type.equals("examplet") || type.equals("example") || type.equals("sentence")
                || type.equals("examplev") || type.equals("iexamplev")
                || type.equals("bexamplev") || type.equals("ibexamplev") || type.equals("dialogue1")
                || type.equals("dialogue2"))
            return true;
        else
            return false;
    }

    public static boolean isExampleVInside(String type) {
        // Same set as isExampleAllInside, except that it has 'audiovoid' instead of 'examplet'.
        if (type.equals("audiovoid") || type.equals("example") || type.equals("sentence")
                || type.equals("examplev") || type.equals("iexamplev")
                || type.equals("bexamplev") || type.equals("ibexamplev") || type.equals("dialogue1")
                || type.equals("dialogue2"))
            return true;
        else
            return false;
    }

    public static String[] analyzeTextByAudio(String exampleMainText) {
        // Splits example text into [first line, rest]. The backslash-n escape becomes '#@' first,
        // and a real newline is preferred over '#@' as the break. E.g. 'Go.#@去' gives ['Go.',
        // '去']. A newline at index 0 leaves both parts empty, and text with no break returns
        // [text, ''].
        if (exampleMainText == null)
            return new String[]{"", ""};

        String text1 = "";
        String text2 = "";

        if (exampleMainText.contains("\\n")) {
            exampleMainText = exampleMainText.replace("\\n", "#@");
        }
        if (exampleMainText.contains("\n")) {
            int strpos = exampleMainText.indexOf("\n");
            if (strpos > 0) {
                text1 = exampleMainText.substring(0, strpos);
                text1 = text1.trim();
                text2 = exampleMainText.substring(strpos + 1);
                text2 = text2.trim();
            }

            exampleMainText = text1;
        }
        else if (exampleMainText.contains("#@")) {
            int strpos = exampleMainText.indexOf("#@");
            if (strpos >= 0) {
                text1 = exampleMainText.substring(0, strpos);
                text1 = text1.trim();
                text2 = exampleMainText.substring(strpos + 2);
                text2 = text2.trim();
            }

            exampleMainText = text1;
        }

        String textAfterSeg[] = new String[]{exampleMainText, text2};

        return textAfterSeg;
    }

    public static String analyzeBookSearchKeys(ParagraphBean pBean) {
        // Uses the bean's explicit search keys when it has them. Otherwise keys are derived from
        // the text: the quoted part for a 'book' bean starting with a left curly quote, else the
        // section after the first '##', else the first '#@' part, else the whole text. Ellipses
        // are removed, and '/', both commas, '；' and '、' become ';'.
        if (pBean == null)
            return "";

        String text = "";
        String searchKeys = SPStringUtil.checkNull(pBean.getSearch());
        if (!TextUtils.isEmpty(searchKeys)) {
            text = searchKeys;
        }
        else {
            text = "";
            String type = SPStringUtil.checkNull(pBean.getType()).trim();
            String searchItem = SPStringUtil.checkNull(pBean.getText()).trim();

            // Two lead-in phrases are reduced to just the quote, so such items still pass the
            // starts-with-quote test below.
            searchItem = searchItem.replace("还记得“", "“");
            searchItem = searchItem.replace("去看看“", "“");

            // E.g. type 'book' and text '“run/jog” x' take 'run/jog' from inside the quotes, which
            // becomes 'run;jog'.
            if (type.equals("book") && searchItem.startsWith("“"))
                text = analyzeBookSearchKeysByQuota(searchItem);
            else if (searchItem.contains("##"))
                text = SPStringUtil.analyzeFirstStringPart(SPStringUtil.analyzeSecondStringPart(searchItem, "##"), "##");
            else if (searchItem.contains("#@"))
                text = SPStringUtil.analyzeFirstStringPart(searchItem, "#@");
            else
                text = searchItem;

            text = text.replace("...", "");
            text = text.replace("/", ";");
            text = text.replace("，", ";");
            text = text.replace(",", ";");
            text = text.replace("；", ";");
            text = text.replace("、", ";");
            text = text.trim();
        }

        return text;
    }

    private static String analyzeBookSearchKeysByQuota(String searchItem) {
        // Uses the middle element from analyzeParagraphTextBy1, which always has three elements.
        String textAfterSeg[] = SPLanguageUtil.analyzeParagraphTextBy1(searchItem);

        String searchText = "";

        if (textAfterSeg != null && textAfterSeg.length >= 2)
            searchText = textAfterSeg[1];

        return searchText;
    }

    public static String analyzeContentInParagraphText(String text) {
        if (text == null) return "";
        // adjustCharacter runs first, so escape words are decoded before the '--' and '##' cuts.
        text = SPLanguageUtil.adjustCharacter(text);

        text = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(text, "--"));
        text = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(text, "##"));
        // The two '#@' parts are trimmed separately and joined with a real newline.
        if (text.contains("#@")) {
            String text1 = SPStringUtil.analyzeFirstStringPart(text, "#@");
            String text2 = SPStringUtil.analyzeSecondStringPart(text, "#@");
            text = SPStringUtil.checkNull(text1).trim() + "\n"
                    + SPStringUtil.checkNull(text2).trim();
        }

        return text;
    }

    public static String analyzeContentInCommonText(String text) {
        // Same steps as analyzeContentInParagraphText.
        if (text == null) return "";

        text = SPLanguageUtil.adjustCharacter(text);

        text = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(text, "--"));
        text = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(text, "##"));
        if (text.contains("#@")) {
            String text1 = SPStringUtil.analyzeFirstStringPart(text, "#@");
            String text2 = SPStringUtil.analyzeSecondStringPart(text, "#@");
            text = SPStringUtil.checkNull(text1).trim() + "\n"
                    + SPStringUtil.checkNull(text2).trim();
        }

        return text;
    }

    public static String analyzeFormatInParagraphText(String text) {
        // Returns the '##' stat part of the text before '--', after adjustCharacter.
        if (text == null) return "";
        text = SPLanguageUtil.adjustCharacter(text);

        return SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(text, "--")), "##"));
    }

    public static String analyzeExampleCoreInParagraphText(String text) {
        // Returns the text before '【' within the part before '##'.
        if (text == null) return "";
        text = SPLanguageUtil.adjustCharacter(text);
        text = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(text, "##"));

        return SPStringUtil.analyzeFirstStringPart(text, "【");
    }

    public static String adjustExampleUI(String text) {
        // Removes the '##' tail and the '***' and '*#*' example marks.
        if (text == null) return "";

        text = SPStringUtil.analyzeFirstStringPart(text, "##");

        text = text.replace("***", "");
        text = text.replace("*#*", "");

        return text;
    }

    public static String adjustFormatText(String formatText) {
        // Normalises a list of format items to the ';a;b;' form, e.g. 'a， b,c' becomes ';a;b;c;'.
        // Text containing ']]', '&&' or '、' is returned after only trimming and space collapsing.
        if (formatText == null) return "";

        formatText = formatText.trim();
        formatText = SPLanguageUtil.adjustCommonText(formatText);

        if (formatText.contains("]]"))
            return formatText;
        if (formatText.contains("&&"))
            return formatText;
        if (formatText.contains("、"))
            return formatText;

        formatText = formatText.replace("；", ";");
        formatText = formatText.replace("、", ";");
        formatText = formatText.replace("，", ";");
        formatText = formatText.replace(",", ";");
        formatText = formatText.replace(";   ", ";");
        formatText = formatText.replace(";  ", ";");
        formatText = formatText.replace("; ", ";");
        formatText = formatText.replace("   ;", ";");
        formatText = formatText.replace("  ;", ";");
        formatText = formatText.replace(" ;", ";");

        formatText = SPLanguageUtil.adjustCommonText(formatText);

        // Wrapping with ';' bounds every item on both sides, so ';b;' matches the item 'b' but not
        // 'ab'.
        formatText = ";" + formatText + ";";
        formatText = formatText.trim();

        return formatText;
    }

    public static String adjustCommonText(String formatText) {
        // Trims, then collapses space runs with 4-, 3- and 2-space replace passes, in that order.
        if (formatText == null) return "";

        formatText = formatText.trim();
        formatText = formatText.replace("    ", " ");
        formatText = formatText.replace("   ", " ");
        formatText = formatText.replace("  ", " ");

        return formatText;
    }

    public static String adjustDivisionSymbol(String formatText) {
        // Turns semicolons, commas and '、' of both widths into the ']]' item separator that
        // makeExampleStringListFromText splits on, then collapses spaces and trims. E.g. 'a, b；c'
        // becomes 'a]] b]]c'.
        if (formatText == null) return "";

        formatText = formatText.trim();
        formatText = formatText.replace("；", "]]");
        formatText = formatText.replace(";", "]]");

        formatText = formatText.replace("，", "]]");
        formatText = formatText.replace(",", "]]");
        formatText = formatText.replace("、", "]]");

        formatText = formatText.replace("    ", " ");
        formatText = formatText.replace("   ", " ");
        formatText = formatText.replace("  ", " ");

        formatText = formatText.trim();

        return formatText;
    }

    public static String removeBlank(String text) {
        // Removes every ASCII space; String.replace removes them all at once, so the loop stops on
        // its second pass. Tabs and other whitespace inside the text are kept, and trim removes
        // them only at the ends.
        if (text == null) return "";

        for (int i=0; i<100; i++) {
            if (text.contains(" ")) {
                text = text.replace(" ", "");
            }
            else
                break;
        }

        text = text.trim();

        return text;
    }

    // Used for list
    public static String adjustCharacter(String text) {
        // Removes example marks, '@@', '+++' and '++', turns newline escapes ('/n', backslash-n,
        // '=n=', '-n-') into real newlines, and maps the '=…=' and '-…-' escape words to the
        // spaces or punctuation they replace, or to '=', '++' or ']]'. Marker removal runs before
        // the decoding, so a '++' or ']]' produced by an escape survives.
        if (text == null) return "";

        text = text.replace("***", "");
        text = text.replace("*#*", "");
        text = text.replace("@@", "");

        if (text.contains("]]"))
            text = text.trim();

        text = text.replace("+++", "");
        text = text.replace("++", "");

        text = text.replace("/n", "\n");
        text = text.replace("\\n", "\n");
        text = text.replace("=n=", "\n");
        text = text.replace("=v=" , " ");
        text = text.replace("=空格=" , " ");
        text = text.replace("=顿号=" , "、");
        text = text.replace("=分号=" , ";");
        text = text.replace("=等号=" , "=");
        text = text.replace("=两个加号=" , "++");
        text = text.replace("=两个方括号=" , "]]");

        text = text.replace("-n-", "\n");
        text = text.replace("-v-" , " ");
        text = text.replace("-空格-" , " ");
        text = text.replace("-顿号-" , "、");
        text = text.replace("-中文分号-" , "；");
        text = text.replace("-英文分号-" , ";");
        text = text.replace("-中文逗号-" , "，");
        text = text.replace("-英文逗号-" , ",");
        text = text.replace("-等号-" , "=");
        text = text.replace("-两个加号-" , "++");
        text = text.replace("-两个方括号-" , "]]");

        text = text.trim();

        return text;
    }

    public static String extractChnSentence(String exampleKey) {
        // Returns the part after '#@' within the part before '##', after adjustCharacter; e.g.
        // 'go#@去##s' gives '去'.
        exampleKey = SPLanguageUtil.adjustCharacter(exampleKey);
        exampleKey = SPStringUtil.checkNull(exampleKey);

        String chnsText = SPStringUtil.analyzeFirstStringPart(exampleKey, "##");
        chnsText = SPStringUtil.checkNull(chnsText);

        chnsText = SPStringUtil.analyzeSecondStringPartWithNull(chnsText, "#@");
        chnsText = SPStringUtil.checkNull(chnsText);

        return chnsText;
    }

    public static String[] analyzeParagraphTextBy1(String text) {
        // Returns {text, inner, inner}, where inner is the part between the first left curly quote
        // and the next right one. Inner is the whole text when either quote is missing. In inner,
        // '、' becomes ';' and '...' is removed with a trim, e.g. 'say “a、b...” now' gives 'a;b'.
        String text_adj = text;


        int fpos = text_adj.indexOf("“");
        if (fpos >= 0) {
            text_adj = text_adj.substring(fpos + 1, text_adj.length());
            int epos = text_adj.indexOf("”");

            if (epos >= 0)
                text_adj = text_adj.substring(0, epos);
            else
                text_adj = text;
        }

        text_adj = text_adj.replace("、", ";");
        if (text_adj.contains("..."))
            text_adj = text_adj.replace("...", "").trim();

        String[] textAfterSeg = new String[]{text, text_adj, text_adj};

        return textAfterSeg;
    }

    public static String[] analyzeBookIndexCaption(String text) {
        // Cuts the text at '【', then splits at the first full-width colon into caption and type;
        // e.g. 'Title：verb【x】' gives {'Title', 'verb'}. Without a colon, both are the original
        // text, including any '【' part. Captions over 16 characters are cut to 16 plus '  ...',
        // and null gives null.
        String text_adj = text;
        if (text_adj == null)
            return null;

        if (text_adj.contains("【")) {
            int pos = text_adj.indexOf("【");
            text_adj = text_adj.substring(0, pos);
        }

        String caption = "";
        String exp_type = "";
        if (text_adj.contains("：")) {
            int pos = text_adj.indexOf("：");
            caption = text_adj.substring(0, pos);
            exp_type = text_adj.substring(pos + 1);
        }
        else {
            caption = text;
            exp_type = text;
        }

        if (caption.length() > 16)
            caption = caption.substring(0, 16) + "  ...";

        String textAfterSeg[] = new String[]{caption, exp_type};

        return textAfterSeg;
    }

    public static String[] analyzeBookIndexCaptionByUIMode(String text) {
        // ASCII ':' becomes full-width before the split. The first part's first space-separated
        // word is captionMain and its remainder is captionEnglish. The second part plus ' ...' is
        // captionChinese; ' ...' is appended even when there is no second part. The result order
        // is {captionEnglish, captionChinese, captionMain}.
        if (SPStringUtil.isEmpty(text))
            return null;

        text = text.replace(":", "：");
        String captionMain = "";
        String captionEnglish = "";
        String captionChinese = "";

        String textList[] = SPStringUtil.analyzeStringPart(text, "：");
        if (textList != null && textList.length > 0) {
            String allcaption = SPStringUtil.checkNull(textList[0]).trim();
            captionMain = SPStringUtil.analyzeFirstStringPart(allcaption, " ");
            captionEnglish = SPStringUtil.analyzeSecondStringPart(allcaption, " ");
        }

        if (textList != null && textList.length > 1) {
            captionChinese = SPStringUtil.checkNull(textList[1]);
        }

        captionChinese = captionChinese + " ...";

        String textAfterSeg[] = new String[]{captionEnglish, captionChinese, captionMain};

        return textAfterSeg;
    }

    public static String analyzeFirstPartOfBookIndexCaptionByUIMode(String text) {
        // Returns the part before the first colon of either width, with '/...' appended when it
        // contains '/'; e.g. 'a/b: c' gives 'a/b/...'.
        if (SPStringUtil.isEmpty(text))
            return "";

        text = text.replace(":", "：");
        String captionFirstPart = SPStringUtil.analyzeFirstStringPart(text, "：");
        captionFirstPart = captionFirstPart.trim();

        if (captionFirstPart.contains("/")) {
            captionFirstPart = captionFirstPart + "/...";
        }

        return captionFirstPart;
    }

    public static String[] analyzeSearchElement(String caption) {
        // A caption without '##', '#@' or ';' comes back as {caption, caption}. Otherwise
        // separators become ';', a '##' tail is taken off, and the rest is split at '#@'. Six
        // fields are returned; e.g. 'run;jog#@跑;跳' gives {'run;jog跑;跳', 'run;跑;', 'run;jog',
        // '跑;跳', 'run', '跑'}.
        String use_caption = caption;
        if (use_caption == null)
            use_caption = "";

        String text = "";
        String part_caption = "";
        String text_chn = "";

        if (!use_caption.contains("##") && !use_caption.contains("#@") && !use_caption.contains(";")) {
            return new String[]{use_caption, use_caption};
        }

        use_caption = use_caption.replace("/", ";");
        use_caption = use_caption.replace("、", ";");
        use_caption = use_caption.replace("；", ";");

        if (use_caption.contains("##")) {
            // The limit -1 keeps a trailing empty element, so caption_list[1] exists even when
            // '##' ends the string.
            String caption_list[] = use_caption.split("##", -1);

            use_caption = caption_list[0];
            text_chn = caption_list[1];
        }

        if (use_caption.contains("#@")) {
            int pos = use_caption.indexOf("#@");

            text = use_caption.substring(0, pos);
            part_caption = use_caption.substring(pos + 2);

        } else
            text = use_caption;

        String en_text = "";
        String en_part_caption = "";

        // The first item is taken only when ';' is present, so a text holding a single word adds
        // nothing to the list.
        if (text.contains(";")) {
            int pos = text.indexOf(";");
            en_text = text.substring(0, pos);
        }

        if (part_caption.contains(";")) {
            int pos = part_caption.indexOf(";");
            en_part_caption = part_caption.substring(0, pos);
        }

        String caption_filter = use_caption.replace("#@", "");

        String use_caption_list = "";

        if (!TextUtils.isEmpty(en_text)) {
            en_text = en_text.trim();
            use_caption_list = use_caption_list + en_text + ";";
        }

        // The '##' text takes priority over the first item after '#@'; at most one of the two is
        // added.
        if (!TextUtils.isEmpty(text_chn)) {
            use_caption_list = use_caption_list + text_chn.trim() + ";";
        } else if (!TextUtils.isEmpty(en_part_caption)) {
            en_part_caption = en_part_caption.trim();
            use_caption_list = use_caption_list + en_part_caption + ";";
        }

        String[] caption_list = new String[]{caption_filter, use_caption_list, text, part_caption, en_text, en_part_caption};

        return caption_list;
    }

    public static String[] analyzeSearchElementInImage(String caption) {
        // Splits at '#@' into caption and text, ignoring any further '#@' parts, then normalises
        // '/', '、' and '；' to ';'. caption must be non-null.
        String use_caption = caption;

        String text = "";

        if (use_caption.contains("#@")) {
            String caption_list[] = use_caption.split("#@");

            use_caption = caption_list[0];
            text = caption_list[1];

        }

        use_caption = use_caption.replace("/", ";");
        use_caption = use_caption.replace("、", ";");
        use_caption = use_caption.replace("；", ";");
        use_caption = use_caption.replace("#@", "");

        String[] caption_list = new String[]{use_caption, text};

        return caption_list;
    }

    public static String[] analyzeParagraphImageElement(String tagtext) {
        // Splits a 'tag#@text[#@stat]' string after turning '；' and '、' into ';', and returns null
        // without '#@'. Stat is the third part when there are exactly three parts, otherwise it
        // repeats the text; e.g. 'cat#@猫' gives {'cat', '猫', '猫'}.
        if (tagtext == null)
            return null;

        String tmp = tagtext.trim();
        tmp = tmp.replace("；", ";");
        tmp = tmp.replace("、", ";");

        if (!tmp.contains("#@"))
            return null;

        String[] tagList = tmp.split("#@");
        String tag = tagList[0];
        String text = tagList.length > 1 ? tagList[1] : "";
        if (text.length() == 0)
            text = "";
        String statstr = "";

        if (tagList.length == 3)
            statstr = tagList[2];
        else
            statstr = text;

        String[] textAfterSeg = new String[]{tag, text, statstr};

        return textAfterSeg;
    }

    public static List<String> stringToList(String text) {
        return SPStringUtil.stringToListWithFormat(text);
    }

    public static void addListToList(List<String> textList, List<String> addedTextList) {
        // Appends each item of addedTextList that is not already in textList, compared with
        // equals. An item repeated in addedTextList is added once, because the scan also sees
        // items added earlier in this call.
        if (textList == null || addedTextList == null)
            return;

        for (int i=0; i<addedTextList.size(); i++) {
            String item = addedTextList.get(i);

            boolean found = false;
            for (int j=0; j<textList.size(); j++) {
                String text = textList.get(j);
                if (text.equals(item)) {
                    found = true;
                    break;
                }
            }

            if (found == false)
                textList.add(item);
        }
    }

    public static void addWebVideoMaskParagraph(List<ParagraphBean> list, String imageUrl, String prefix, String desc, String sourceKey) {
        // Builds a 'web-mask' bean whose fields are reused: the image URL goes in weburl, the
        // prefix in caption, and the source key in stat, each passed through checkNull.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("web-mask");
        pBean.setWeburl(SPStringUtil.checkNull(imageUrl));
        pBean.setCaption(SPStringUtil.checkNull(prefix));
        pBean.setDesc(SPStringUtil.checkNull(desc));
        pBean.setStat(SPStringUtil.checkNull(sourceKey));
        list.add(pBean);
    }

    public static void addWebVideoLinkParagraph(List<ParagraphBean> list, String imageUrl, String url, String title, String sourceKey) {
        // Here weburl holds the image URL and caption holds the link url, and readers of
        // 'webvideo-link' beans rely on that mapping.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("webvideo-link");
        pBean.setWeburl(SPStringUtil.checkNull(imageUrl));
        pBean.setCaption(SPStringUtil.checkNull(url));
        pBean.setDesc(SPStringUtil.checkNull(title));
        pBean.setStat(SPStringUtil.checkNull(sourceKey));
        list.add(pBean);
    }


    public static void addShowDetailParagraph(List<ParagraphBean> list, String caption, String key) {
        // The key travels in the format field.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("show-detail");
        pBean.setText(SPStringUtil.checkNull(caption));
        pBean.setFormat(SPStringUtil.checkNull(key));
        list.add(pBean);
    }

    public static void addCaptionWithImageParagraph(List<ParagraphBean> list, String caption, String resid_str, String type, String isoriginal) {
        // Unlike most builders here, the values are stored without checkNull: type goes into stat
        // and isoriginal into format.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("caption-withimage");
        pBean.setText(caption);
        pBean.setImageurl(resid_str);
        pBean.setStat(type);
        pBean.setFormat(isoriginal);
        list.add(pBean);
    }

    public static void addGifParagraph(List<ParagraphBean> list, String resid_str) {
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("gif");
        pBean.setImageurl(SPStringUtil.checkNull(resid_str));
        list.add(pBean);
    }

    public static void addImageParagraph(List<ParagraphBean> list, String resid_str) {
        // The format is fixed to 'm'; only the image URL comes from the caller.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("image");
        pBean.setImageurl(SPStringUtil.checkNull(resid_str));
        pBean.setFormat("m");
        list.add(pBean);
    }

    public static void addImageParagraph(List<ParagraphBean> list, String type, String resid_str, String filename, String isoriginal) {
        // The paragraph type is chosen by the caller, and filename is stored as imageid.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType(SPStringUtil.checkNull(type));
        pBean.setImageurl(SPStringUtil.checkNull(resid_str));
        pBean.setImageid(SPStringUtil.checkNull(filename));
        pBean.setFormat(SPStringUtil.checkNull(isoriginal));
        list.add(pBean);
    }

    public static void addImageParagraph(List<ParagraphBean> list, String type, String resid_str, String filename, String caption, String origin, String isoriginal) {
        // Adds caption and origin, stored as by, to the fields of the five-argument form.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType(SPStringUtil.checkNull(type));
        pBean.setImageurl(SPStringUtil.checkNull(resid_str));
        pBean.setImageid(SPStringUtil.checkNull(filename));
        pBean.setCaption(SPStringUtil.checkNull(caption));
        pBean.setBy(SPStringUtil.checkNull(origin));
        pBean.setFormat(SPStringUtil.checkNull(isoriginal));
        list.add(pBean);
    }

    public static void addImageParagraphByBundleImage(List<ParagraphBean> list, String filename) {
        // An image from a bundled file: only imageid is set, with no URL, and the format is fixed
        // to 'm'.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("image");
        pBean.setImageid(SPStringUtil.checkNull(filename));
        pBean.setFormat("m");
        list.add(pBean);
    }

    public static void addUnitImageParagraph(List<ParagraphBean> list) {
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("unit-image");
        pBean.setText("");
        list.add(pBean);
    }

    public static void addNetworkTranslationParagraph(List<ParagraphBean> list, String text) {
        // The link text comes from the translate-site caption setting, with a built-in fallback
        // when it is empty. The URL is the site prefix, then the URL-encoded text, then the site
        // suffix, all from SettingEntity.
        if (list == null)
            return;

        // Setting web hint text
        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("web-link");
        String text_web = SettingEntity.loadCaptionByTranslateSite();

        if (SPStringUtil.isEmpty(text_web))
            text_web = "去网络翻译看看";
        pBean.setText(text_web);

        String webText = SPStringUtil.encodeWebURLParam(text);
        webText = SettingEntity.loadWebPrefixByTranslateSite() + SPStringUtil.checkNull(webText) + SettingEntity.loadWebSuffixByTranslateSite();
        pBean.setWeburl(webText);
        list.add(pBean);
    }

    public static void addNetworkDictCommentParagraph(List<ParagraphBean> list) {
        // A centre-formatted comment carrying a fixed hint constant.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("comment");
        pBean.setText(Constants.SP_Hint_GoToDict_1);
        pBean.setFormat("center");
        list.add(pBean);
    }

    public static void addWebEmbedByLargeParagraph(List<ParagraphBean> list, String url) {
        // Format 'large' here; the three- and four-argument forms put the caption into format
        // instead.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("web-embed");
        pBean.setFormat("large");
        pBean.setWeburl(SPStringUtil.checkNull(url));
        list.add(pBean);
    }

    public static void addWebEmbedByLargeParagraph(List<ParagraphBean> list, String url, String caption) {
        // Delegates with an empty original-site value.
        addWebEmbedByLargeParagraph(list, url, caption, "");
    }

    public static void addWebEmbedByLargeParagraph(List<ParagraphBean> list, String url, String caption, String weburl_originalsite) {
        // The caption is stored in format and the original site URL in stat.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("web-embed");
        pBean.setFormat(SPStringUtil.checkNull(caption));
        pBean.setWeburl(SPStringUtil.checkNull(url));
        pBean.setStat(SPStringUtil.checkNull(weburl_originalsite));
        list.add(pBean);
    }

    public static void addNetworkDictParagraph(List<ParagraphBean> list, String text) {
        // Builds the URL like the translation link, with the dict-site prefix and suffix and a
        // fixed hint text.
        if (list == null)
            return;

        // Setting web hint text
        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("web-link");
        pBean.setText(Constants.SP_Hint_GoToDict);

        String webText = SPStringUtil.encodeWebURLParam(text);
        webText = SettingEntity.loadWebPrefixByDictSite() + SPStringUtil.checkNull(webText) + SettingEntity.loadWebSuffixByDictSite();
        pBean.setWeburl(webText);
        list.add(pBean);
    }

    public static void addAreaHeadlineParagraph(List<ParagraphBean> list, String text, String text_prefix, String text_suffix) {
        // The text is stored as given, while format packs prefix and suffix joined by ']]'; e.g.
        // '<' and '>' give '<]]>'.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("area-headline");
        pBean.setText(text);

        text = SPStringUtil.checkNull(text_prefix) + "]]"
                + SPStringUtil.checkNull(text_suffix);

        pBean.setFormat(text);
        list.add(pBean);
    }

    public static void addAudioVoidParagraph(List<ParagraphBean> list, String audioPlainReturn,
                                             int key, boolean check) {
        // The audioplain text later lets analyzeAudioText name the audio file from that text; the
        // int key becomes the seq.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("audiovoid");
        pBean.setAudioplain(audioPlainReturn);
        pBean.setSeq(key + "");
        list.add(pBean);
    }

    public static void addAudioHeartBeatParagraph(List<ParagraphBean> list, String audioPlainReturn,
                                                    String audiokey, boolean check) {
        // Same bean type as addAudioVoidParagraph, but with a string key, and both values pass
        // through checkNull.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("audiovoid");
        pBean.setAudioplain(SPStringUtil.checkNull(audioPlainReturn));
        pBean.setSeq(SPStringUtil.checkNull(audiokey));
        list.add(pBean);
    }

    public static void addParagraphByExpression(List<ParagraphBean> list, String text,
                                                int strCode, boolean check) {
        // strCode becomes the seq, and check marks the bean's stat as 'notify'.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("example");
        pBean.setText(text);
        pBean.setSeq("" + strCode);
        if (check)
            pBean.setStat("notify");

        list.add(pBean);
    }

    public static void addDoneParagraph(List<ParagraphBean> list) {
        // Builds the same bean as addVoidParagraph.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("done");
        pBean.setText("");
        list.add(pBean);
    }

    public static void addSwitchControlParagraph(List<ParagraphBean> list, String caption, String categoryName) {
        // The caption goes into unitkey and the category name into source.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("switch-control");
        pBean.setText("");
        pBean.setUnitkey(SPStringUtil.checkNull(caption));
        pBean.setSource(SPStringUtil.checkNull(categoryName));
        list.add(pBean);
    }

    public static void addVoidLineParagraph(List<ParagraphBean> list) {
        // A 'plain' bean whose text is three spaces.
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("plain");
        pBean.setText("   ");
        list.add(pBean);
    }

    public static void addCategoryParagraph(List<ParagraphBean> list, String text) {
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("subject-classify");
        pBean.setText(SPStringUtil.checkNull(text));
        list.add(pBean);
    }

    public static void addDivisionParagraph(List<ParagraphBean> list) {
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("division");
        list.add(pBean);
    }

    public static void addTextParagraph(List<ParagraphBean> list, String text, String text_format) {
        // Type 'text' and an empty bundle name.
        addTextParagraph(list, "text", text, text_format, "");
    }

    public static void addAppendixParagraph(List<ParagraphBean> list, String text, String captionKey) {
        // captionKey is stored as the source.
        if (list == null)
            return;

        captionKey = SPStringUtil.checkNull(captionKey);

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("appendix");
        pBean.setText(SPStringUtil.checkNull(text));
        pBean.setSource(SPStringUtil.checkNull(captionKey));
        list.add(pBean);
    }

    public static void addTextParagraph(List<ParagraphBean> list, String type, String text, String text_format, String bundleName) {
        // bundleName is kept in stat. Only text passes through checkNull, so format and stat may
        // stay null.
        if (list == null)
            return;

        text = SPStringUtil.checkNull(text);

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType(type);
        pBean.setText(text);
        pBean.setFormat(text_format);
        pBean.setStat(bundleName);
        list.add(pBean);
    }

    public static void addPlainFrameParagraph(List<ParagraphBean> list, String text) {
        // Delegates with an empty format.
        String text_format = "";
        addPlainFrameParagraph(list, text, text_format);
    }

    public static void addPlainFrameParagraph(List<ParagraphBean> list, String text, String text_format) {
        // Text and format both pass through checkNull.
        if (list == null)
            return;

        text = SPStringUtil.checkNull(text);
        text_format = SPStringUtil.checkNull(text_format);

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("plain-frame");
        pBean.setText(text);
        pBean.setFormat(text_format);

        list.add(pBean);
    }

    public static void addPlainFrameParagraphByOutline(List<OutlineBean> list, String text, String text_format) {
        // The OutlineBean counterpart of addPlainFrameParagraph.
        if (list == null)
            return;

        OutlineBean oBean = new OutlineBean();
        oBean.setType("plain-frame");
        oBean.setText(SPStringUtil.checkNull(text));
        oBean.setFormat(SPStringUtil.checkNull(text_format));
        list.add(oBean);
    }

    public static void addVoidParagraphByOutline(List<OutlineBean> list) {
        // Builds the same 'done' outline as addVoidOutline.
        if (list == null)
            return;

        OutlineBean pBean = new OutlineBean();
        pBean.setType("done");
        pBean.setText("");
        list.add(pBean);
    }

    public static void addVoidOutline(List<OutlineBean> list) {
        // An empty 'done' outline.
        if (list == null)
            return;

        OutlineBean oBean = new OutlineBean();
        oBean.setType("done");
        oBean.setText("");
        list.add(oBean);
    }

    public static void addVoidParagraph(List<ParagraphBean> list) {
        if (list == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("done");
        pBean.setText("");
        list.add(pBean);
    }

    public static void addMaterialItem(String articleurl, String logourl, String glink,
                                       String title, String category, String source,
                                       String write_date, List<ParagraphBean> objlist) {
        if (objlist == null)
            return;

        ParagraphBean pBean = new ParagraphBean();
        pBean.setType("web-item");
        pBean.setWeburl(articleurl);
        pBean.setTitle(logourl);
        pBean.setCaption(glink);
        pBean.setText(title);
        pBean.setStat(category);
        pBean.setBy(source);

        objlist.add(pBean);
    }

    public static List<OutlineBean> mergeOutlineList(List<OutlineBean> list, List<OutlineBean> outlineList) {
        // Appends the non-null beans of outlineList to list in place and returns list itself; a
        // null argument returns list untouched.
        if (list == null || outlineList == null)
            return list;

        for (int i = 0; i < outlineList.size(); i++) {
            OutlineBean outline = outlineList.get(i);
            if (outline != null)
                list.add(outline);
        }

        return list;
    }

    public static List<ParagraphBean> mergeParagraphList(List<ParagraphBean> list,
                    List<ParagraphBean> paragraphList) {
        // Appends the non-null paragraphs to list in place and returns the same list; a null
        // argument leaves it unchanged.
        if (list == null || paragraphList == null)
            return list;

        for (int i = 0; i < paragraphList.size(); i++) {
            ParagraphBean paragraph = paragraphList.get(i);
            if (paragraph != null)
                list.add(paragraph);
        }

        return list;
    }

    public static String ChineseFullNameOfExamSubject(String seq) {
        // Maps one-character subject codes to display names, including 'M' and 'G', which the
        // seq-based mappings lack. Unknown codes give '' and null gives null.
        String name = null;
        if (seq == null)
            return null;

        Map<String, String> nameMap = new HashMap<String, String>();
        nameMap.put("中", "基础");
        nameMap.put("高", "高考");
        nameMap.put("4", "大学四级");
        nameMap.put("6", "大学六级");
        nameMap.put("研", "考研");
        nameMap.put("雅", "雅思");
        nameMap.put("托", "托福");
        nameMap.put("口", "口语");
        nameMap.put("全", "全部");
        nameMap.put("M", "GMAT");
        nameMap.put("G", "GRE");

        name = nameMap.get(seq);
        if (name == null)
            name = "";

        return name;
    }

    public static String ChineseNameOfExamSubject(String seq) {
        // The full name with '大学' removed, so the two university levels get their short form.
        String simplename = SPLanguageUtil.ChineseFullNameOfExamSubject(seq);

        if (simplename == null)
            return "";

        simplename = simplename.replace("大学", "");

        return simplename;
    }

    public static String englishNameOfExamSubject(String chnName) {
        // Looks up the subject bean through ExamWordNavigationView.loadExamBean under
        // 'chinese-english' and returns its subject key, or '' when none is found.
        if (chnName == null)
            return "";

        OutlineBean examBean = ExamWordNavigationView.loadExamBean("chinese-english", chnName);
        if (examBean != null)
            return SPStringUtil.checkNull(examBean.getSubjectkey());
        else
            return "";
    }

    public static String chineseNameOfExamSubjectBySeq(int seq) {
        // Index-based names for slots 0–8, matching analyzeExamSubjectBySeq, with '大学' stripped as
        // in ChineseNameOfExamSubject; other indexes give ''.
        String name = "";
        if (seq == 0)
            name = "基础";
        if (seq == 1)
            name = "高考";
        if (seq == 2)
            name = "大学四级";
        if (seq == 3)
            name = "大学六级";
        if (seq == 4)
            name = "考研";
        if (seq == 5)
            name = "雅思";
        if (seq == 6)
            name = "托福";
        if (seq == 7)
            name = "口语";
        if (seq == 8)
            name = "全部";
        if (name == null)
            return "";
        name = name.replace("大学", "");

        return name;
    }

    public static String nameOfExamMode(String modeKey) {
        // Unknown modes give null, and 'Book' maps to ''.
        if (modeKey == null)
            return null;

        Map<String, String> nameMap = new HashMap<String, String>();
        nameMap.put("Book", "");
        nameMap.put("AZ", "AZ列表");
        nameMap.put("Random", "随机抽查");

        return nameMap.get(modeKey);
    }

    public static String nameOfChapter(String chapterString) {
        // parseInt drops leading zeros, so '03' gives '第3类'. Non-numeric input throws
        // NumberFormatException.
        if (chapterString == null)
            return "";

        int chapter = Integer.parseInt(chapterString);
        chapterString = "第" + chapter + "类";

        return chapterString;
    }

    public static String fullNameOfGrammar(String key, String grammar) {
        // Returns '' for phrases. Otherwise the first matching rule wins: a standalone 'n', mixed
        // countable/uncountable, countable, uncountable, adj/adv, adj, adv, then any verb marker.
        // The verb label echoes the grammar text. E.g. 'nc.' gives the countable-noun label and
        // 'vt.' gives '动词 vt.'.
        key = SPStringUtil.checkNull(key);
        grammar = SPStringUtil.checkNull(grammar);

        // Any space in the key marks a phrase, which gets no grammar label.
        if (key.contains(" ")) // is phrase
            return "";
        else if (Pattern.compile("\\bn\\b").matcher(grammar).find())
            return "名词 n.";
        else if (grammar.contains("nc./nu.") || grammar.contains("nu./nc."))
            return "名词 n.";
        else if (grammar.contains("nc."))
            return "可数名词 n.";
        else if (grammar.contains("nu."))
            return "不可数名词 n.";
        else if (grammar.contains("adj./adv.") || grammar.contains("adv./adj."))
            return "形容词/副词 " + grammar;
        else if (grammar.contains("adj"))
            return "形容词 adj.";
        else if (grammar.contains("adv"))
            return "副词 adv.";
        else if (grammar.contains("v.") || grammar.contains("vi.") || grammar.contains("vt."))
            return "动词 " + grammar;

        return "";
    }

    public static String chineseNameOfGrammar(String grammar) {
        // A coarse category by substring, first match wins, in the order 'v.', 'n.', 'a.',
        // 'idiom'; anything else falls into the unclassified label.
        if (grammar == null)
            return "";

        if (grammar.contains("v."))
            return "动词类";
        else if (grammar.contains("n."))
            return "名词类";
        else if (grammar.contains("a."))
            return "形容词或副词";
        else if (grammar.contains("idiom"))
            return "俚语或短语";

        return "未分类";
    }

    public static String simpleNameOfGrammar(String key, String grammar) {
        // The short tag used by analyzeExpressionMeaning: '' for phrases, 'n.' when the grammar
        // contains the letter 'n', 'a.' for adj or adv, and 'v.' for verb markers. The plain
        // contains('n') test runs first, so any grammar string containing 'n' gets 'n.'.
        key = SPStringUtil.checkNull(key);
        grammar = SPStringUtil.checkNull(grammar);

        if (key.contains(" ")) // is phrase
            return "";
        else if (grammar.contains("n"))
            return "n.";
        else if (grammar.contains("nc."))
            return "n.";
        else if (grammar.contains("nu."))
            return "n.";
        else if (grammar.contains("adj"))
            return "a.";
        else if (grammar.contains("adv"))
            return "a.";
        else if (grammar.contains("v.") || grammar.contains("vi.") || grammar.contains("vt."))
            return "v.";

        return "";
    }

    public static boolean isIdiom(String grammar) {
        // A substring test on 'idiom'; empty input is false.
        if (SPStringUtil.isEmpty(grammar))
            return false;

        if (grammar.contains("idiom"))
            return true;

        return false;
    }

    public static boolean isAdjAdv(String grammar) {
        // True when the grammar contains 'adj' or 'adv'; empty input is false.
        if (SPStringUtil.isEmpty(grammar))
            return false;

        if (grammar.contains("adj"))
            return true;
        else if (grammar.contains("adv"))
            return true;

        return false;
    }

    public static boolean isVerb(String grammar) {
        // True when the grammar contains 'v.', 'vi.' or 'vt.'; empty input is false.
        if (SPStringUtil.isEmpty(grammar))
            return false;

        if (grammar.contains("v.") || grammar.contains("vi.") || grammar.contains("vt."))
            return true;

        return false;
    }

    public static boolean isNoun(String grammar) {
        // True whenever the grammar contains the letter 'n'; empty input is false.
        if (SPStringUtil.isEmpty(grammar))
            return false;

        if (grammar.contains("n"))
            return true;
        else if (grammar.contains("nc."))
            return true;
        else if (grammar.contains("nu."))
            return true;

        return false;
    }

    public static String chapterOfSection(String sectionid) {
        // The first two characters of an id six or more characters long, e.g. '090501' gives '09';
        // shorter ids give ''.
        if (SPStringUtil.isEmpty(sectionid))
            return "";

        if (sectionid.length() < 6)
            return "";

        return sectionid.substring(0, 2);
    }

    public static String groupOfSection(String sectionid) {
        // The first four characters, e.g. '090501' gives '0905'; sectionid must be non-null.
        if (sectionid.length() < 6)
            return "";

        return sectionid.substring(0, 4);
    }

    public static String categoryIDOfOralUnit(String oralid) {
        // Drops the last four characters, e.g. '12345678' gives '1234'; ids under six characters
        // give ''.
        if (oralid.length() < 6)
            return "";

        return oralid.substring(0, oralid.length() - 4);
    }

    public static boolean isOralCategoryID(String key) {
        // True when the key is longer than one character and its last character is not a digit by
        // SPStringUtil.isDigital; single-character keys are false.
        if (SPStringUtil.isEmpty(key))
            return false;

        if (key.length() > 1) {
            String tmp = key.substring(key.length() - 1);
            if (SPStringUtil.isDigital(tmp) == true)
                return false;
            else
                return true;
        }

        return false;
    }

    public static String groupIDOfOralUnit(String oralid) {
        // Drops the last two characters, e.g. '12345678' gives '123456'.
        if (oralid.length() < 6)
            return "";

        return oralid.substring(0, oralid.length() - 2);
    }

    // from 090505 to 9.5
    public static String uiIDOfBookGroupID(String groupKey) {
        // Parses characters 0–1 and 2–3 as numbers, which drops leading zeros; e.g. '120304' gives
        // '12.3'. Ids shorter than four characters or with non-digits there throw.
        if (groupKey == null || groupKey.length() == 0)
            return "";

        String mainkey = groupKey.substring(0,2);
        String subkey = groupKey.substring(2, 4);

        int mainseq = Integer.parseInt(mainkey);
        int subseq = Integer.parseInt(subkey);

        String uiidKey = mainseq + "." + subseq;

        return uiidKey;
    }

    // from 090501 to 9.5.1
    public static String uiIDOfSectionID(String sectionID) {
        // Needs at least six digits; e.g. '100210' gives '10.2.10'.
        if (sectionID == null || sectionID.length() == 0)
            return "";

        String mainkey = sectionID.substring(0,2);
        String subkey = sectionID.substring(2, 4);
        String subkey2 = sectionID.substring(4, 6);

        int mainseq = Integer.parseInt(mainkey);
        int subseq = Integer.parseInt(subkey);
        int subseq2 = Integer.parseInt(subkey2);

        String uiidKey = mainseq + "." + subseq + "." + subseq2;

        return uiidKey;
    }

    public static String sectionIDOfUiID(String uiKey) {
        // The inverse of uiIDOfSectionID: each dot-separated part is zero-padded to two digits, so
        // '9.5.1' gives '090501'. The key needs at least three numeric parts, and values over 99
        // give more than two digits, which no longer round-trips.
        String mainkey = uiKey.split("\\.")[0];
        String subkey = uiKey.split("\\.")[1];
        String subkey2 = uiKey.split("\\.")[2];
        int mainseq = Integer.parseInt(mainkey);
        int subseq = Integer.parseInt(subkey);
        int subseq2 = Integer.parseInt(subkey2);
        String sectionIDKey = "";
        if (mainseq > 9)
            sectionIDKey = sectionIDKey + Integer.toString(mainseq);
        else
            sectionIDKey = sectionIDKey + "0" + mainseq;

        if (subseq > 9)
            sectionIDKey = sectionIDKey + Integer.toString(subseq);
        else
            sectionIDKey = sectionIDKey + "0" + subseq;

        if (subseq2 > 9)
            sectionIDKey = sectionIDKey + Integer.toString(subseq2);
        else
            sectionIDKey = sectionIDKey + "0" + subseq2;

        return sectionIDKey;
    }

    public static String captionOfHHH(String text) {
        // Returns the text after the first '==', with '===' in that tail turned into spaces, or ''
        // when there is no '=='. E.g. 'x==a===b' gives 'a b'.
        if (text == null)
            return "";

        String captionTag = "";
        if (text.contains("==")) {
            int pos = text.indexOf("==");
            captionTag = text.substring(pos + 2);
            captionTag = captionTag.replace("===", " ");
        }

        return captionTag;
    }

    public static List<String> loadAZList() {
        // Each call returns a new, mutable list of the 26 lower-case letters; the double-brace
        // form creates an anonymous ArrayList subclass.
        List<String> azList = new ArrayList<String>() {
            {
                add("a");
                add("b");
                add("c");
                add("d");
                add("e");
                add("f");
                add("g");
                add("h");
                add("i");
                add("j");
                add("k");
                add("l");
                add("m");
                add("n");
                add("o");
                add("p");
                add("q");
                add("r");
                add("s");
                add("t");
                add("u");
                add("v");
                add("w");
                add("x");
                add("y");
                add("z");
            }
        };

        return azList;
    }

    public static String[] analyzeStringPart(String text, String flag) {
        // Splits at the first flag; the second part starts one character after the flag's index,
        // e.g. ('a:b', ':') gives {'a', 'b'}. Without the flag, both parts are the whole text, and
        // a null argument gives null.
        if (text == null || flag == null)
            return null;

        String text_1 = "";
        String text_2 = "";
        if (text.contains(flag)) {
            int pos = text.indexOf(flag);
            text_1 = text.substring(0, pos);
            text_2 = text.substring(pos + 1);
        }
        else {
            text_1 = text;
            text_2 = text;
        }

        return new String[]{text_1, text_2};
    }

    public static String codeOfOralLevel(String oral) {
        // Returns '' whatever the input.
        return "";
    }

    public static String nameOfOralLevelBySeq(int oralLevelSeq) {
        // Seq 0–2 give the oral-frequent label, matching the first three bands of
        // analyzeOralLevelList; any other seq gives ''.
        if (oralLevelSeq == 0)
            return "口语常用";
        else if (oralLevelSeq == 1)
            return "口语常用";
        else if (oralLevelSeq == 2)
            return "口语常用";
        else if (oralLevelSeq == 3)
            return "";
        else if (oralLevelSeq == 4)
            return "";
        else
            return "";
    }
}
