/*
 * Static helpers for splitting, trimming and merging delimited text, plus reversible encodings of
 * the current 13-digit millisecond timestamp and a few fixed character substitution tables. The
 * splitting helpers build on one another. analyzeStringPart cuts at the first separator. The
 * First/Second variants pick one side and auto-detect "--" or ";" when no separator is given.
 * stringToList splits whole lists after SPLanguageUtil normalisation. Each of the three timestamp
 * encoders has a matching decoder: the Simple pair adds mirrored digits, and the other two pairs
 * use chained XOR. The class holds no fields, so no state is shared, and every lookup table is
 * rebuilt on each call.
 */
package com.zalrezo.langpool.data;

import android.text.TextUtils;

import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class SPStringUtil {
    /**
     * Splits str at the first occurrence of dashType into a trimmed {before, after} pair, for
     * example "go -- went" with "--" gives {"go", "went"}. When dashType does not occur, both
     * elements are the untouched str. Null input gives null. An empty dashType is found at index
     * 0, giving {"", whole string trimmed}.
     */
    public static String[] analyzeStringPart(String str, String dashType){

        if(str == null || dashType == null){
            return null;
        }
        String strFirstPart;
        String strSecontPart;
        if(str.contains(dashType)){
            int indexDash = str.indexOf(dashType);
            strFirstPart = checkNull(str.substring(0, indexDash)).trim();
            // Skips the full separator length so that multi-character separators such as "--"
            // leave nothing behind in the second part.
            strSecontPart = checkNull(str.substring(indexDash+dashType.length())).trim();
        } else {
            strFirstPart = str;
            strSecontPart = str;
        }
        String[] return_string = {strFirstPart,strSecontPart};
        return return_string;
    }
    /**
     * Returns the trimmed part before the separator and never null. With no dashType it tries "--"
     * then ";", and if neither occurs it returns the whole trimmed string. An explicit dashType
     * that is absent also yields the whole string, because analyzeStringPart then puts str in both
     * slots.
     */
    public static String analyzeFirstStringPart(String str, String dashType){
        if(str == null){
            return "";
        }
        if(isEmpty(dashType)){
            if(str.contains("--")){
                dashType = "--";
            } else if(str.contains(";")) {
                dashType = ";";
            } else {
                return checkNull(str).trim();
            }
        }
        String[] tempFirst = analyzeStringPart(str, dashType);
        String return_string = str;
        if(tempFirst != null && tempFirst.length != 0){
            return_string = tempFirst[0];
        }
        return checkNull(return_string).trim();
    }
    /**
     * Like analyzeSecondStringPart, but returns "" when an explicitly given dashType is absent.
     * This lets stringToMap store a segment without a separator as a key with an empty value
     * instead of mapping it to itself.
     */
    public static String analyzeSecondStringPartWithNull(String str, String dashType){
        if(str == null){
            return "";
        }
        if(isEmpty(dashType)){
            if(str.contains("--")){
                dashType = "--";
            } else if(str.contains(";")) {
                dashType = ";";
            } else {
                // The empty string is contained in every string, so in the auto-detect case with
                // no separator the check below passes and the whole trimmed string is returned.
                dashType = "";
            }
        }
        if(!str.contains(dashType)){
            return "";
        }
        return analyzeSecondStringPart(str, dashType);
    }
    /**
     * Returns the trimmed part after the first separator and never null, auto-detecting the
     * separator the same way as analyzeFirstStringPart. When the separator is missing, the whole
     * string comes back, so "walk" with "--" gives "walk".
     */
    public static String analyzeSecondStringPart(String str, String dashType){
        if(str == null){
            return "";
        }
        if(isEmpty(dashType)){
            if(str.contains("--")){
                dashType = "--";
            } else if(str.contains(";")) {
                dashType = ";";
            } else {
                // An empty separator makes analyzeStringPart cut at index 0, so the second part is
                // the whole trimmed string.
                dashType = "";
            }
        }
        String[] tempFirst = analyzeStringPart(str, dashType);
        String return_string = str;
        if(tempFirst != null && tempFirst.length > 1){
            return_string = tempFirst[1];
        }
        return checkNull(return_string).trim();
    }

    /**
     * Splits the text into items via stringToListWithFormat and returns the value after dashType
     * from the first item that has a non-empty one. For example, "a:;b:2" with ":" skips "a:"
     * because its value is empty and returns "2". Gives "" when no item qualifies.
     */
    public static String extractInFormatText(String str, String dashType) {
        if(isEmpty(str) || isEmpty(dashType)){
            return "";
        }
        String return_string = "";
        List<String> strList = SPStringUtil.stringToListWithFormat(str);
        if(strList == null){
            return "";
        }
        for(int i=0;i<strList.size();i++){
            String strTemp = strList.get(i);
            if(strTemp.contains(dashType)){
                return_string = checkNull(analyzeSecondStringPartWithNull(strTemp, dashType).trim()).trim();
                if(!isEmpty(return_string)){
                    return return_string;
                }
            }
        }
        return return_string;
    }
    /**
     * Removes every bracketed aside, accepting ASCII or full-width parentheses. It first
     * normalises all brackets to full-width, then repeatedly joins the text before the first "（"
     * with the text after the following "）". For example, "walk(ed)" becomes "walk". Because both
     * halves are trimmed, spaces around a removed aside disappear.
     */
    public static String removeCommentInBracet(String str){
        if(isEmpty(str)){
            return "";
        }
        str = str.replace("(","（").replace(")","）");
        if(!str.contains("（")){
            return str;
        }
        String return_data = str;
        int cursorIndex = 0;
        while(true){
            cursorIndex++;
            // The cap of 100 passes guarantees the loop ends whatever the bracket pattern.
            if(cursorIndex>100){
                break;
            }
            // 1.获取前半段
            String first = analyzeFirstStringPart(return_data, "（");
            // 2.分析时候后半段
            String temp = analyzeSecondStringPart(return_data, "（");
            // If no closing bracket follows, analyzeStringPart hands temp back unchanged, so only
            // the "（" itself is dropped: "a（b" becomes "ab" and the loop then stops.
            String second = analyzeSecondStringPart(temp, "）");
            String last = first+second;
            return_data = last;
            if(!return_data.contains("（")){
                break;
            }
        }

        return return_data;
    }

    /**
     * Returns str cut to length characters plus " ..." only when str is longer than that. Null
     * input or a non-positive length gives null, unlike trimCustomized, which returns "" or str in
     * those cases.
     */
    public static String cutoffStringPart(String str, int length){
        if(str == null || length <= 0){
            return null;
        }
        if(str.length() <= length){
            return str;
        }
        return str.substring(0, length) + " ...";
    }
    /**
     * Returns the pieces of str around dashType, or a one-element array holding str when dashType
     * does not occur. String.split treats dashType as a regular expression and drops trailing
     * empty pieces.
     */
    public static String[] analyzeStringSplit(String str, String dashType){
        if(str == null || dashType == null){
            return null;
        }
        String[] return_value;
        if(str.contains(dashType)){
            return_value = str.split(dashType);
        } else {
            return_value = new String[]{str};
        }
        return return_value;
    }

    /**
     * Same cut as cutoffStringPart but with an optional ellipsis. Null gives "", and a length that
     * is non-positive or not shorter than str returns str unchanged.
     */
    public static String trimCustomized(String str, int length, boolean addEllipsis){
        if(str == null){
            return "";
        }
        if(length >= str.length() || length <= 0){
            return str;
        }
        String return_str = str.substring(0, length);
        if(addEllipsis){
            return return_str + " ...";
        }
        return return_str;
    }

    public static List<String> stringToClickableList(String str){
        return stringToClickableList(str, " ");
    }
    /**
     * Returns the boundary positions of the words in str, as strings: "-1", then the index of
     * every separator character, then str.length(). Consecutive entries bracket one word, so "hi
     * yo" gives ["-1", "2", "5"]. Empty input or an empty separator gives null.
     */
    public static List<String> stringToClickableList(String str, String dashType){
        if(isEmpty(str) || isEmpty(dashType)){
            return null;
        }
        List<String> return_value = new ArrayList<>();

        // 添加第一个
        return_value.add("-1");
        int length = str.length();
        for(int i=0;i<length;i++){
            String tempStr = "" + str.charAt(i);
            // Testing membership in dashType means a multi-character dashType acts as a set of
            // single-character separators.
            if(dashType.contains(tempStr)){
                return_value.add(""+i);
            }
        }
        // 添加最后一个，即字符串长度
        return_value.add(""+length);
        return return_value;
    }

    /**
     * True when the trimmed text contains any of the ASCII or full-width list separators checked
     * here. Null is treated as empty and gives false.
     */
    public static boolean isConstainDivisionSymbol(String str){
        str = checkNull(str).trim();
        boolean isContain = str.contains("]]") || str.contains(";") || str.contains("；") || str.contains("、") || str.contains("，") || str.contains(",");
        return isContain;
    }

    /**
     * Applies SPLanguageUtil.adjustFormatText before the regular list split, and a null result
     * from it becomes "".
     */
    public static List<String> stringToListWithFormat(String str){
        str = checkNull(SPLanguageUtil.adjustFormatText(str)).trim();
        return stringToList(str);
    }

    public static List<String> stringToList(String str){
        return stringToList(str, "");
    }

    /**
     * Splits str into trimmed items. When no separator is given, it chooses one in priority order:
     * "]]", "&&", "、", then ";". Empty items are kept in the middle but removed from the end, so
     * [a, b, ""] becomes [a, b]. Returns null for empty input or on any exception, which is
     * logged.
     */
    public static List<String> stringToList(String str, String dashType){
        try {
            if(isEmpty(str)){
                return null;
            }
            // 根据公用文本识别调整
            str = checkNull(SPLanguageUtil.adjustCommonText(str)).trim();
            // 1.自动识别分割符号
            if(isEmpty(dashType)) {
                if (str.contains("]]")) {
                    dashType = "]]";
                } else if (str.contains("&&")) {
                    dashType = "&&";
                } else if (str.contains("、")) {
                    dashType = "、";
                } else {
                    dashType = ";";
                }
            }
            String dataStr = str.trim();
            List<String> returnList = new ArrayList<>();
            if(returnList == null){
                return null;
            }
            if(dataStr.contains(dashType)) {
                // split interprets dashType as a regular expression and already drops trailing
                // empty strings. Items that only become empty after trimming are handled by the
                // loop below.
                String[] datas = dataStr.split(dashType);
                for (int i = 0; i < datas.length; i++) {
                    String data = datas[i];
                    if(data == null || data.length()==0){
                        returnList.add("");
                    } else {
                        returnList.add(data.trim());
                    }
                }
            } else {
                returnList.add(dataStr.trim());
            }
            // 找到最后一个非空项
            int noVoidIndex = returnList.size()-1;
            for(int i=0;i<returnList.size();i++){
                String s = returnList.get(i);
                if(!isEmpty(s)){
                    noVoidIndex = i;
                }
            }
            // 去除末尾的空项
            List<String> returnList1 = new ArrayList<>();
            if(returnList1 == null){
                return returnList;
            }
            for(int i=0;i<=noVoidIndex;i++){
                String s = returnList.get(i);
                returnList1.add(s);
            }
            return returnList1;
        } catch (Exception e){
            LogUtil.printError(e);
        }
        return null;
    }
    /**
     * Returns a new list without null and "" entries and leaves the input list unchanged.
     * Whitespace-only strings are kept because isEmpty does not trim.
     */
    public static List<String> filterListByVoid(List<String> strList){
        if(strList == null){
            return null;
        }
        try {
            List<String> returnList = new ArrayList<>();
            if(returnList == null) {
                return strList;
            }
            for (int i = 0; i < strList.size(); i++) {
                String s = strList.get(i);
                if (!isEmpty(s)) {
                    returnList.add(s);
                }
            }
            return returnList;
        } catch (Exception e){
            LogUtil.printError(e);
        }
        return null;
    }
    /**
     * Parses a JSON object into a String-to-String map with the shared Gson instance. Parse
     * failures are printed and give null.
     */
    public static Map<String, String> toStringMap(String str){
        str = checkNull(str);
        try{
            return MyUtil.getGson().fromJson(str,
                    new TypeToken<Map<String, String>>(){}.getType());
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Parses text of the form "a=1]]b=2" into a map. Segments are cut by double_dash (default
     * "]]"), and each segment is split at its first single_dash, so with "=" this example gives
     * {a=1, b=2}. A segment without single_dash maps to "", and a later duplicate key overwrites
     * an earlier one. Without double_dash, a single pair is stored only if single_dash occurs;
     * otherwise the map stays empty.
     */
    public static Map<String, String> stringToMap(String strData, String double_dash, String single_dash){
        if(strData == null){
            return null;
        }
        if(isEmpty(double_dash)){
            double_dash = "]]";
        }
        String strRegisterData = strData.trim();
        Map<String, String> registerDataMap = new HashMap<>();
        if(strRegisterData.contains(double_dash)){
            // String.split takes double_dash as a regular expression.
            String[] arrayRegisterData = strRegisterData.split(double_dash);
            for (int i = 0; i < arrayRegisterData.length; i++) {
                String returnPart = arrayRegisterData[i];
                String key = checkNull(returnPart);
                if(key == null || key.length() == 0){
                    continue;
                }
                String valueFirst = analyzeFirstStringPart(key, single_dash);
                String valueSecond = analyzeSecondStringPartWithNull(key, single_dash);
                // HashMap.put replaces any earlier value for the same key, so the last segment
                // wins.
                registerDataMap.put(valueFirst, valueSecond);
            }
        } else {
            if(strRegisterData.contains(single_dash)){
                String key = strRegisterData;
                String valueFirst = analyzeFirstStringPart(key, single_dash);
                String valueSecond = analyzeSecondStringPartWithNull(key, single_dash);
                registerDataMap.put(valueFirst, valueSecond);
            }
        }
        return registerDataMap;
    }
    /**
     * Appends every non-empty item of upLoadDataResult to strFilterListTemp, keeping duplicates.
     * If either list is null, nothing happens.
     */
    public static void mergeStringListWithDup(List<String> strFilterListTemp, List<String> upLoadDataResult) {
        if(strFilterListTemp == null || upLoadDataResult == null){
            return;
        }
        for(int i=0;i<upLoadDataResult.size();i++){
            String str = upLoadDataResult.get(i);
            // 跳过空项
            if(!isEmpty(str)){
                strFilterListTemp.add(str);
            }
        }
    }

    /**
     * Items flow the opposite way to mergeStringListWithDup: from strFilterListTemp into
     * upLoadDataResult, and only those not already equal to an entry there. The inner loop
     * re-reads the target's size, so items added earlier in this same call are also checked and
     * duplicates within the source are added once. Work grows with the product of the two list
     * sizes.
     */
    public static void mergeStringList(List<String> strFilterListTemp, List<String> upLoadDataResult) {
        if(strFilterListTemp == null || upLoadDataResult == null){
            return;
        }
        for(int i=0;i<strFilterListTemp.size();i++){
            String str = strFilterListTemp.get(i);
            // 跳过空项，只添加目标列表中没有的
            if(!TextUtils.isEmpty(str)){
                boolean isHaveWord = false;
                for(int j=0;j<upLoadDataResult.size();j++){
                    String s = upLoadDataResult.get(j);
                    if(TextUtils.isEmpty(s)){
                        continue;
                    }
                    if(s.equals(str)){
                        isHaveWord = true;
                        break;
                    }
                }
                if(isHaveWord == false){
                    upLoadDataResult.add(str);
                }
            }
        }
    }

    /**
     * Builds a map whose keys and values are the same non-empty strings, which collapses
     * duplicates and allows quick membership checks.
     */
    public static Map<String, String> StringListToMap(List<String> strList){
        if(strList == null){
            return null;
        }
        Map<String, String> returnData = new HashMap<>();
        for(int i=0;i<strList.size();i++){
            String s = strList.get(i);
            if(isEmpty(s)){
                continue;
            }
            returnData.put(s, s);
        }
        return returnData;
    }
    /**
     * Collapses runs of ASCII spaces into single spaces by repeatedly replacing double spaces.
     * Each pass roughly halves a run, so four spaces become two and then one. Tabs and other
     * whitespace are untouched, and empty input gives "".
     */
    public static String trimContinuousBlank(String str){
        if(isEmpty(str)){
            return "";
        }
        int cursorIndex = 0;
        while(true){
            cursorIndex++;
            // Since each pass halves a run, 300 passes cover any run length a String can hold.
            if(cursorIndex>300){
                break;
            }
            if(!str.contains("  ")){
                break;
            }
            str = str.replace("  "," ");
        }
        return str;
    }
    /**
     * Counts the ASCII spaces in the trimmed text, including repeated ones, and reports whether
     * that count reaches limitNumber. Null, empty text or a non-positive limit give false.
     */
    public static boolean isContainsManyBlank(String str, int limitNumber){
        if(str == null || str.equals("")){
            return false;
        }
        if(limitNumber <= 0){
            return false;
        }
        str = str.trim();
        if(!str.contains(" ")){
            return false;
        } else {
            int count = 0;
            for(int i=0;i<str.length();i++){
                String letter = "" + str.charAt(i);
                if(letter.equals(" ")){
                    count++;
                }
            }
            if(count >= limitNumber){
                return true;
            }
        }
        return false;
    }
    /**
     * Keeps the first remain_length space-separated words, each followed by a space, and appends
     * "...". Texts with no more words than that are returned trimmed. For example, "a b c d" with
     * 2 gives "a b ...". Consecutive spaces produce empty words that count toward the limit.
     */
    public static String adjustTextByBlank(String str, int remain_length){
        if(str == null || str.equals("")){
            return "";
        }
        str = str.trim();
        if(!str.contains(" ")){
            return str;
        }
        String return_value = "";
        String[] array = str.split(" ");
        if(array.length <= remain_length){
            return str;
        }
        for (int i=0;i<array.length;i++){
            if(i<remain_length){
                return_value += array[i];
                return_value += " ";
            }
        }
        return_value += "...";
        return return_value;
    }

    public static boolean isEmpty(String str){
        return str == null || str.equals("");
    }

    /**
     * Percent-escapes the characters that carry meaning in a query string and turns spaces into
     * "+". The order matters: "%" is escaped first so that escapes added later are not escaped
     * again, and "+" is escaped before spaces become "+". For example, "a b+c" gives "a+b%2Bc".
     */
    public static String encodeWebURLParam(String str){
        str = checkNull(str);
        try{
            str = str.replace("%","%25");
            str = str.replace("+", "%2B");
            str = str.replace(" ", "+");
            str = str.replace("/","%2F");
            str = str.replace("?","%3F");
            str = str.replace("#","%23");
            str = str.replace("&","%26");
            str = str.replace("=","%3D");
        } catch (Exception e){
            return str;
        }
        return str;
    }

    public static String checkNull(String str){
        return checkNull(str, true);
    }

    /**
     * Null always becomes "", so callers can chain string calls. When assertTrim is set, the value
     * is also trimmed.
     */
    public static String checkNull(String str, boolean assertTrim){
        if(str == null){
            return "";
        }
        return assertTrim?str.trim():str;
    }
    public static String checkNullNoTrim(String str){
        if(str == null){
            return "";
        }
        return str;
    }

    public static String encodeLoginAuthorizeCode(String strPwd, String userID) {
        return "" + 0;
    }

    public static boolean checkLoginAuthorizeCode(String authorizeCode) {
        return true;
    }

    public static String generateLoginAuthorizeCode(int randomInt) {
        return "";
    }

    /**
     * Looks number up in a fixed table, or in its inverse when isReverse is set; the inverse is
     * built by swapping every key with its value. A string not present in the chosen table gives
     * null.
     */
    public static String numberMapping(String number, boolean isReverse){
        Map<String, String> mapping = new HashMap<>();
        Map<String, String> reverseMapping = new HashMap<>();
        mapping.put("0","h");
        mapping.put("1","i");
        mapping.put("2","j");
        mapping.put("3","6");
        mapping.put("4","l");
        mapping.put("5","m");
        mapping.put("6","n");
        mapping.put("7","o");
        mapping.put("8","1");
        mapping.put("9","q");
        mapping.put("10","r");
        mapping.put("11","s");
        mapping.put("12","c");
        mapping.put("13","u");
        mapping.put("14","v");
        mapping.put("15","8");
        mapping.put("16","x");
        mapping.put("17","y");
        mapping.put("18","z");
        mapping.put("19","p");
        mapping.put("20","2");
        mapping.put("21","3");
        mapping.put("22","4");
        mapping.put("23","5");
        mapping.put("24","k");
        mapping.put("25","7");
        mapping.put("26","w");
        mapping.put("27","9");
        mapping.put("28","0");
        mapping.put("29","a");
        mapping.put("30","b");
        mapping.put("31","t");
        mapping.put("32","d");
        mapping.put("33","e");
        mapping.put("34","f");
        mapping.put("35","g");
        for(String str : mapping.keySet()){
            String str1 = mapping.get(str);
            reverseMapping.put(str1, str);
        }
        if(isReverse){
            return reverseMapping.get(number);
        }
        return mapping.get(number);
    }

    /**
     * Builds a token from 114 random characters drawn from the 0-9/a-z alphabet of
     * getNumberMapping. The random part is split 57/57 around the 14-character output of
     * encodeTimeStamp, giving 128 characters, and then altered at two places by
     * changeRandomString. A length outside 1..256 gives "".
     */
    public static String generateRandomStringWithTimestamp(int length){
        if(length <= 0 || length > 256){
            return "";
        }
        Random random = new Random();
        String strTotal = "";
        for(int i=0;i<114;i++){
            // nextInt(36) yields 0..35, all of which are keys of getNumberMapping.
            strTotal = strTotal + checkNull(getNumberMapping(""+random.nextInt(36)));
        }
        String strFront = strTotal.substring(0, 57);
        String strEnd = strTotal.substring(57, 114);
        String timestamp = encodeTimeStamp();
        // The timestamp occupies indices 57..70, so the characters changeRandomString reads at 15
        // and 80 come from the random part. If encodeTimeStamp returned "", the string is only 114
        // long and both later calls leave it unchanged because it is shorter than 128.
        String finalStr = strFront+timestamp+strEnd;
        try{
            finalStr = changeRandomString(finalStr, 15, 128);
            finalStr = changeRandomString(finalStr, 80, 128);
        } catch (Exception e){
            LogUtil.print(e.toString());
        }
        return finalStr;
    }

    /**
     * Reads the two characters at startIndex as numbers through getCounterpart; call them first
     * and end. The character at startIndex+end is then replaced by getNumberMapping(36 - first).
     * For example, "3" then "a" at startIndex 15 give first 3 and end 11, so the character at
     * index 26 becomes the mapping of "33", which is "w". Strings shorter than startIndex+36 or
     * maxLength are returned unchanged.
     */
    public static String changeRandomString(String finalStr, int startIndex, int maxLength){
        if(finalStr == null){
            return finalStr;
        }
        if(finalStr.length() < startIndex+36 || finalStr.length() < maxLength){
            return finalStr;
        }
        // A character missing from the counterpart table becomes -1 through checkNull and
        // toInteger.
        int first = toInteger(checkNull(getCounterpart(finalStr.substring(startIndex, startIndex+1))));
        int end = toInteger(checkNull(getCounterpart(finalStr.substring(startIndex+1, startIndex+2))));
        if(end <= 36 && end > 0){
            // startIndex+end+1-1 equals startIndex+end, so together with strEnd exactly one
            // character is skipped.
            String strFirst = finalStr.substring(0, startIndex+end+1-1);
            String strEnd = finalStr.substring(startIndex+end+1);
            int changeEnd = 36-first;
            String changeEndStr = getNumberMapping(""+changeEnd);
            // When 36 - first falls outside the mapping, checkNull inserts nothing and the string
            // becomes one character shorter.
            strFirst = strFirst + checkNull(changeEndStr);
            finalStr = strFirst + strEnd;
        }
        return finalStr;
    }

    /**
     * Maps "0".."36" to the characters 0-9 and a-z; both "10" and "0" give "0", and any other
     * input gives null.
     */
    public static String getNumberMapping(String s) {
        Map<String, String> mappings = new HashMap<>();
        for(int i=0;i<10;i++){
            mappings.put(""+i, ""+i);
        }
        mappings.put("10","0");
        mappings.put("11","a");
        mappings.put("12","b");
        mappings.put("13","c");
        mappings.put("14","d");
        mappings.put("15","e");
        mappings.put("16","f");
        mappings.put("17","g");
        mappings.put("18","h");
        mappings.put("19","i");
        mappings.put("20","j");
        mappings.put("21","k");
        mappings.put("22","l");
        mappings.put("23","m");
        mappings.put("24","n");
        mappings.put("25","o");
        mappings.put("26","p");
        mappings.put("27","q");
        mappings.put("28","r");
        mappings.put("29","s");
        mappings.put("30","t");
        mappings.put("31","u");
        mappings.put("32","v");
        mappings.put("33","w");
        mappings.put("34","x");
        mappings.put("35","y");
        mappings.put("36","z");
        return mappings.get(s);
    }

    /**
     * Inverts getNumberMapping for single characters. The explicit "0" entry overwrites the loop's
     * "0"->"0", so "0" gives "10", while "1".."9" map to themselves. Unknown characters give null.
     */
    public static String getCounterpart(String s) {
        Map<String, String> mappings = new HashMap<>();
        for(int i=0;i<10;i++){
            mappings.put(""+i, ""+i);
        }
        mappings.put("0","10");
        mappings.put("a","11");
        mappings.put("b","12");
        mappings.put("c","13");
        mappings.put("d","14");
        mappings.put("e","15");
        mappings.put("f","16");
        mappings.put("g","17");
        mappings.put("h","18");
        mappings.put("i","19");
        mappings.put("j","20");
        mappings.put("k","21");
        mappings.put("l","22");
        mappings.put("m","23");
        mappings.put("n","24");
        mappings.put("o","25");
        mappings.put("p","26");
        mappings.put("q","27");
        mappings.put("r","28");
        mappings.put("s","29");
        mappings.put("t","30");
        mappings.put("u","31");
        mappings.put("v","32");
        mappings.put("w","33");
        mappings.put("x","34");
        mappings.put("y","35");
        mappings.put("z","36");
        return mappings.get(s);

    }

    /**
     * Lowercases and trims the text, then substitutes each character through a fixed table
     * covering digits, letters and "-". Any other character, including spaces, becomes "-". For
     * example, "AB 1" gives "01-b".
     */
    public static String switchStringByAlphabetMap(String str){
        final String connector = "-";
        str = checkNull(str, true).toLowerCase();
        Map<String, String> mapping = new HashMap<>();
        mapping.put(connector,connector);

        mapping.put("0","a");
        mapping.put("1","b");
        mapping.put("2","c");
        mapping.put("3","h");
        mapping.put("4","i");
        mapping.put("5","j");
        mapping.put("6","o");
        mapping.put("7","p");
        mapping.put("8","q");
        mapping.put("9","u");

        mapping.put("a","0");
        mapping.put("b","1");
        mapping.put("c","2");
        mapping.put("d","k");
        mapping.put("e","r");
        mapping.put("f","v");
        mapping.put("g","g");
        mapping.put("h","3");
        mapping.put("i","4");
        mapping.put("j","5");
        mapping.put("k","d");
        mapping.put("l","s");
        mapping.put("m","x");
        mapping.put("n","y");
        mapping.put("o","6");
        mapping.put("p","7");
        mapping.put("q","8");
        mapping.put("r","e");
        mapping.put("s","l");
        mapping.put("t","z");
        mapping.put("u","9");
        mapping.put("v","f");
        mapping.put("w","w");
        mapping.put("x","m");
        mapping.put("y","n");
        mapping.put("z","t");


        String returnStr = "";
        for(int i=0;i<str.length();i++){
            String letter = str.substring(i, i+1);
            String data = mapping.get(letter);
            if(isEmpty(data)){
                returnStr = returnStr + connector;
            } else {
                returnStr = returnStr + data;
            }
        }

        return returnStr;
    }

    /**
     * Encodes the 13-digit millisecond timestamp reversibly. Each of the first six digits becomes
     * (d[i] + d[12-i]) mod 10, the last seven stay as they are, and the digits 3, 4, 7 and 9 are
     * then written as c, m, t and y. For example, "1234567890123" gives "mmmmmmt8y012c". A
     * timestamp of any other length gives "".
     */
    public static String encodeTimeStampSimple(){
        final String null_info = "";
        String timeStamp = MyUtil.currentTimeStamp()+"";
        if(timeStamp.length()!=13){
            return null_info;
        }
        // 1.重构时间戳
        // 前6位分别与对称位置的数字相加，取个位
        String data = "";
        // The partner digits d[12-i] for i below 6 lie in positions 7..12, which are copied
        // unchanged, so the decoder can still read them.
        for(int i=0;i<6;i++){
            int letter0 = toInteger(timeStamp.substring(i, i+1));
            int letter1 = toInteger(timeStamp.substring(12-i, 12-i+1));
            int newNumber = letter0+letter1;
            if(newNumber>=10){
                newNumber = newNumber - 10;
            }
            data = data + newNumber;
        }
        for(int i=6;i<timeStamp.length();i++){
            data = data + timeStamp.substring(i, i+1);
        }

        String returnStr = "";

        for(int i=0;i<data.length();i++){
            String letter = data.substring(i, i+1);
            if(letter.equals("3")){
                letter = "c";
            } else if(letter.equals("4")){
                letter = "m";
            } else if(letter.equals("7")){
                letter = "t";
            } else if(letter.equals("9")){
                letter = "y";
            }
            returnStr = returnStr + letter;
        }

        return returnStr;
    }

    /**
     * Inverts encodeTimeStampSimple. Letters are turned back into digits, then each of the first
     * six digits has its unchanged mirror digit subtracted mod 10, so "mmmmmmt8y012c" gives
     * "1234567890123". Input that is not 13 characters long gives "".
     */
    public static String decodeTimeStampSimple(String id){

        // 1.根据长度判断
        if(id.length()!=13){
            return "";
        }

        String strData = "";
        // 1.把字母还原为数字
        String str = checkNull(id, true);
        for(int i=0;i<str.length();i++){
            String letter = str.substring(i, i+1);
            if(letter.equals("c")){
                letter = "3";
            } else if(letter.equals("m")){
                letter = "4";
            } else if(letter.equals("t")){
                letter = "7";
            } else if(letter.equals("y")){
                letter = "9";
            }
            strData = strData + letter;
        }
        int number;
        // 2.减去对称位置的数字，还原前6位
        String strTimeStemp = "";
        for(int i=0;i<6;i++){
            int letter0 = toInteger(strData.substring(i, i+1));
            int letter1 = toInteger(strData.substring(12-i, 12-i+1));
            // Borrowing 10 undoes the encoder's mod-10 wrap, so 4 - 9 becomes 14 - 9 = 5.
            if(letter0 < letter1){
                letter0 = 10 + letter0;
            }
            number = letter0-letter1;
            strTimeStemp = strTimeStemp + number;
        }
        for(int i=6;i<strData.length();i++){
            strTimeStemp = strTimeStemp + strData.substring(i, i+1);
        }

        return strTimeStemp;

    }

    /**
     * Encodes the 13-digit timestamp as 14 characters. A random seed 0..8 comes first, followed by
     * the digits interleaved as d0, d7, d1, d8 … d12, d6. Each value is XORed into a running
     * value, which is emitted through analyzeString. For example, seed 5 and first digit 1 start
     * the output with "5" then "4" (5 XOR 1). A timestamp of another length gives "".
     */
    public static String encodeTimeStamp(){
        final String null_info = "";
        String timeStamp = MyUtil.currentTimeStamp()+"";
        if(timeStamp.length()!=13){
            return null_info;
        }
        // 1.产生随机数
        Random random = new Random();
        int random_number = random.nextInt(9);
        int[] numbers = {
                random_number, toInteger(timeStamp.substring(0, 1)),toInteger(timeStamp.substring(7, 8)),
                toInteger(timeStamp.substring(1, 2)),toInteger(timeStamp.substring(8, 9)),
                toInteger(timeStamp.substring(2, 3)),toInteger(timeStamp.substring(9, 10)),
                toInteger(timeStamp.substring(3, 4)),toInteger(timeStamp.substring(10, 11)),
                toInteger(timeStamp.substring(4, 5)),toInteger(timeStamp.substring(11, 12)),
                toInteger(timeStamp.substring(5, 6)),toInteger(timeStamp.substring(12, 13)),
                toInteger(timeStamp.substring(6, 7))
        };
        int[] datas = new int[numbers.length];
        // The seed is emitted unchanged, giving the decoder a known start for the XOR chain.
        datas[0] = numbers[0];
        timeStamp = ""+analyzeString(datas[0]);
        // XOR of values within 0..15 stays within 0..15, so analyzeString always yields exactly
        // one character here.
        datas[1] = datas[0] ^ numbers[1];
        timeStamp = timeStamp + analyzeString(datas[1]);
        datas[2] = datas[1] ^ numbers[2];
        timeStamp = timeStamp + analyzeString(datas[2]);
        datas[3] = datas[2] ^ numbers[3];
        timeStamp = timeStamp + analyzeString(datas[3]);
        datas[4] = datas[3] ^ numbers[4];
        timeStamp = timeStamp + analyzeString(datas[4]);
        datas[5] = datas[4] ^ numbers[5];
        timeStamp = timeStamp + analyzeString(datas[5]);
        datas[6] = datas[5] ^ numbers[6];
        timeStamp = timeStamp + analyzeString(datas[6]);
        datas[7] = datas[6] ^ numbers[7];
        timeStamp = timeStamp + analyzeString(datas[7]);
        datas[8] = datas[7] ^ numbers[8];
        timeStamp = timeStamp + analyzeString(datas[8]);
        datas[9] = datas[8] ^ numbers[9];
        timeStamp = timeStamp + analyzeString(datas[9]);
        datas[10] = datas[9] ^ numbers[10];
        timeStamp = timeStamp + analyzeString(datas[10]);
        datas[11] = datas[10] ^ numbers[11];
        timeStamp = timeStamp + analyzeString(datas[11]);
        datas[12] = datas[11] ^ numbers[12];
        timeStamp = timeStamp + analyzeString(datas[12]);
        datas[13] = datas[12] ^ numbers[13];
        timeStamp = timeStamp + analyzeString(datas[13]);
        decodeTimeStamp(timeStamp);
        return timeStamp;
    }

    /**
     * Inverts encodeTimeStamp. XORing each character's value with the previous one recovers the
     * interleaved digits, and analItem2 then puts the odd positions (d0..d6) before the even ones
     * (d7..d12). Input that is not 14 characters gives "".
     */
    public static String decodeTimeStamp(String timeStampID){
        if(isEmpty(timeStampID) || timeStampID.length()!=14){
            return "";
        }
        int[] datas = new int[14];
        int[] analItem1 = new int[14];
        datas[0] = analyzeInt(timeStampID.substring(0, 1));
        analItem1[0] = datas[0] ;
        datas[1] = analyzeInt(timeStampID.substring(1, 2));
        analItem1[1] = datas[1] ^ datas[0] ;
        datas[2] = analyzeInt(timeStampID.substring(2, 3));
        analItem1[2] = datas[2] ^ datas[1] ;
        datas[3] = analyzeInt(timeStampID.substring(3, 4));
        analItem1[3] = datas[3] ^ datas[2];
        datas[4] = analyzeInt(timeStampID.substring(4, 5));
        analItem1[4] = datas[4] ^ datas[3] ;
        datas[5] = analyzeInt(timeStampID.substring(5, 6));
        analItem1[5] = datas[5] ^ datas[4] ;
        datas[6] = analyzeInt(timeStampID.substring(6, 7));
        analItem1[6] = datas[6] ^ datas[5] ;
        datas[7] = analyzeInt(timeStampID.substring(7, 8));
        analItem1[7] = datas[7] ^ datas[6] ;
        datas[8] = analyzeInt(timeStampID.substring(8, 9));
        analItem1[8] = datas[8] ^ datas[7] ;
        datas[9] = analyzeInt(timeStampID.substring(9, 10));
        analItem1[9] = datas[9] ^ datas[8] ;
        datas[10] = analyzeInt(timeStampID.substring(10, 11));
        analItem1[10] = datas[10] ^ datas[9] ;
        datas[11] = analyzeInt(timeStampID.substring(11, 12));
        analItem1[11] = datas[11] ^ datas[10] ;
        datas[12] = analyzeInt(timeStampID.substring(12, 13));
        analItem1[12] = datas[12] ^ datas[11] ;
        datas[13] = analyzeInt(timeStampID.substring(13, 14));
        analItem1[13] = datas[13] ^ datas[12];

        // Position 0 holds the random seed and is left out of the result.
        int[] analItem2 = new int[]{
                analItem1[1],  analItem1[3],  analItem1[5],  analItem1[7],  analItem1[9],  analItem1[11],  analItem1[13],
                analItem1[2],  analItem1[4],  analItem1[6],  analItem1[8],  analItem1[10],  analItem1[12]};
        String strResult = "" + analyzeString(analItem2[0]);
        strResult = strResult + analyzeString(analItem2[1]);
        strResult = strResult + analyzeString(analItem2[2]);
        strResult = strResult + analyzeString(analItem2[3]);
        strResult = strResult + analyzeString(analItem2[4]);
        strResult = strResult + analyzeString(analItem2[5]);
        strResult = strResult + analyzeString(analItem2[6]);
        strResult = strResult + analyzeString(analItem2[7]);
        strResult = strResult + analyzeString(analItem2[8]);
        strResult = strResult + analyzeString(analItem2[9]);
        strResult = strResult + analyzeString(analItem2[10]);
        strResult = strResult + analyzeString(analItem2[11]);
        strResult = strResult + analyzeString(analItem2[12]);

        return strResult;
    }

    /**
     * Writes 0..15 as one character. Digits stay as they are except 3, 6 and 8, which become k, p
     * and l, and 10..15 become a..f. Negative values are written as numbers and values above 15 as
     * "-".
     */
    public static String analyzeString(int number){

        if(number <= 9){
            if(number == 3){
                return "k";
            } else if(number == 6){
                return "p";
            } else if(number == 8){
                return "l";
            }
            return number+"";
        }
        if(number == 10){
            return "a";
        }
        if(number == 11){
            return "b";
        }
        if(number == 12){
            return "c";
        }
        if(number == 13){
            return "d";
        }
        if(number == 14){
            return "e";
        }
        if(number == 15){
            return "f";
        }
        return "-";

    }

    /**
     * Inverts analyzeString: a..f give 10..15, k, p and l give 3, 6 and 8, and "-" gives 100.
     * Anything else goes through toInteger, so unknown text gives -1 after logging, and null also
     * gives -1.
     */
    public static int analyzeInt(String number1){
        if(number1 == null){
            return -1;
        }
        if(number1.equals("a")){
            return 10;
        }
        if(number1.equals("b")){
            return 11;
        }
        if(number1.equals("c")){
            return 12;
        }
        if(number1.equals("d")){
            return 13;
        }
        if(number1.equals("e")){
            return 14;
        }
        if(number1.equals("f")){
            return 15;
        }
        if(number1.equals("-")){
            return 100;
        }
        // 被替换成字母的数字
        if(number1.equals("k")){
            return 3;
        }
        if(number1.equals("p")){
            return 6;
        }
        if(number1.equals("l")){
            return 8;
        }
        return toInteger(number1);
    }

    /**
     * Byte-level variant of encodeTimeStamp. The first seven digits, and a string holding the seed
     * plus the last six digits, become 14 bytes. The first byte is the raw seed; each later byte
     * is the previous output byte XORed with the next input byte, alternating between the two
     * strings. All inputs are below 0x80, so every output byte is too, and the UTF-8 string has
     * exactly 14 characters for decodeTimeStamp1.
     */
    public static String encodeTimeStampOK1() {
        final String null_info = "";
        String timeStamp = MyUtil.currentTimeStamp()+"";
        if(timeStamp.length()!=13){
            return null_info;
        }
        // 1.产生随机数
        Random random = new Random();
        int random_number = random.nextInt(9);
        String strFront = timeStamp.substring(0, 7);
        String strFirst = random_number + timeStamp.substring(7);
        String strResult = "";
        byte[] bytesFirst = strFirst.getBytes();
        byte[] bytesSec = strFront.getBytes();
        byte[] finalBytes = new byte[14];
        byte first_app = (byte) random_number;
        byte last_app = first_app;
        for(int i=0;i<7;i++){
            byte byteFirst = bytesFirst[i];
            byte byteSec = bytesSec[i];
            // Position 0 of bytesFirst, the seed's digit character, is never read; the raw seed
            // value starts the chain instead.
            if(i != 0){
                first_app = (byte) (last_app ^ byteFirst);
            }
            last_app = (byte) (byteSec ^ first_app);
            finalBytes[i*2] = first_app;
            finalBytes[i*2 + 1] = last_app;
        }

        try {
            strResult = new String(finalBytes, "utf-8");
        } catch (Exception e){
            e.printStackTrace();
        }
        decodeTimeStamp1(strResult);

        return strResult;
    }
    /**
     * Inverts encodeTimeStampOK1 by XORing each byte with its predecessor. It then places the odd
     * positions (the first seven digits) before the even ones (the last six) and drops position 0,
     * the seed. Input that is not exactly 14 characters gives "".
     */
    public static String decodeTimeStamp1(String decodeStr){
        if(isEmpty(decodeStr) || decodeStr.length()!=14){
            return "";
        }
        byte[] bytes = decodeStr.getBytes();
        byte[] results = new byte[14];
        results[0] = bytes[0];
        for(int i=1;i<results.length;i++){
            results[i] = (byte) (bytes[i] ^ bytes[i-1]);
        }
        byte[] finalResults = new byte[]{
                results[1], results[3], results[5], results[7],  results[9],  results[11],  results[13],
                results[2],  results[4],  results[6],  results[8],  results[10],  results[12]};
        String strResult = "";

        try {
            strResult = new String(finalResults, "utf-8");
        } catch (Exception e){
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * Writes each byte as two lowercase hexadecimal digits, padding a single digit with "0", so
     * bytes 0x0A and 0xFF give "0aff". Null or empty input gives "".
     */
    public static String base64Encode(byte[] str){
        if(str == null || str.length== 0){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        String s;
        for (int i = 0; i < str.length; i++) {
            // Masking with 0xFF turns negative bytes into 0..255 before formatting.
            s = Integer.toHexString(str[i]&0xFF);
            if (s.length() < 2) {
                sb.append(0);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Parses a decimal int and returns -1 for null, empty or unparsable text, logging the last
     * case. A returned -1 therefore cannot be told apart from a parsed "-1".
     */
    public static int toInteger(String str){
        final int error_ID = -1;
        if(str == null || str.equals("")){
            return error_ID;
        }
        int id;
        try {
            id = Integer.parseInt(str);
        } catch (Exception e){
            LogUtil.printError(e);
            return error_ID;
        }
        return id;
    }

    /**
     * Parses a long and returns 0 for null, empty or unparsable text; parse failures are logged.
     */
    public static long toLong(String str){
        if(str == null || str.equals("")){
            return 0;
        }
        long id = 0;
        try {
            id = Long.parseLong(str);
        } catch (Exception e){
            LogUtil.printError(e);
            return id;
        }
        return id;
    }

    /**
     * True as soon as any character is an ASCII letter a-z or A-Z; letters from other scripts do
     * not count.
     */
    public static boolean isContainEnglish(String str){
        if(str == null){
            return  false;
        }
        for(int i=0;i<str.length();i++){
            String letter = str.substring(i, i+1);
            if(isEnglishCharacter(letter)){
                return true;
            }
        }
        return false;
    }
    public static boolean isEnglishCharacter(String str){
        if(isEmpty(str)){
            return false;
        }
        // The pattern is compiled on every call, and matches() requires the whole string to be one
        // ASCII letter.
        String regex="[a-zA-Z]";
        Pattern p= Pattern.compile(regex);
        java.util.regex.Matcher m=p.matcher(str);
        if(m.matches())
            return true;
        else
            return false;
    }
    /**
     * True when every character is 0-9. An empty string passes because the loop never runs, and
     * null gives false.
     */
    public static boolean isAllDigital(String str){
        if(str == null){
            return  false;
        }
        for(int i=0;i<str.length();i++){
            String letter = str.substring(i, i+1);
            if(!isDigital(letter)){
                return false;
            }
        }
        return true;
    }

    public static boolean isDigital(String str){
        // The "*" quantifier lets an empty string match as well.
        String regex="[0-9]*";
        Pattern p= Pattern.compile(regex);
        java.util.regex.Matcher m=p.matcher(str);
        if(m.matches())
            return true;
        else
            return false;
    }

    /**
     * Scans the UTF-16 chars and returns true at the first one inside the range tested by
     * isChineseCharacter.
     */
    public static boolean isContainChinese(String str){
        if(str == null){
            return  false;
        }
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChineseCharacter(c)) {
                return true;
            }
        }
        return false;

    }

    // 根据Unicode编码判断中文汉字
    public static boolean isChineseCharacter(char c){
        // Tests a single UTF-16 char against one block, so ideographs outside it, including those
        // stored as surrogate pairs, are not counted.
        return c >= 0x4E00 && c <= 0x9FA5;
    }
}
