/*
 * Looks up word explanations in a dictionary stored as JSON files, one file per first character of
 * the lookup key, and keeps a static cache per prefix. A lookup lowercases the word, passes it
 * through FindEntity.analyzeForm, strips one trailing punctuation mark, and uses the first
 * character to choose which file to load. makeExpressionLib writes those same files on a
 * background thread, grouping the explanation units of every indexed section by outline key and
 * prefix and reporting progress on the UI thread. clearCache drops the loaded maps so the next
 * lookup reads from disk again.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;

import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成解析数据，提供方法
 */
public class BookExpressionLibrary {
    /**
     * Default library nickname, also the folder that makeExpressionLib writes into.
     */
    public static final String Expression_LIb_Name = "chinese-english";

    /**
     * Maps a prefix to its key-to-bean map; created on first load and set to null by clearCache.
     */
    private static Map<String, Map<String, ExpressionBean>> expressionLib_map ;


    public static void clearCache(){
        if(expressionLib_map != null){
            expressionLib_map.clear();
        }
        expressionLib_map = null;
    }

    /**
     * 获取用户在句子中点击单词的解析数据 ExpressionBean
     */
    public static ExpressionBean loadExpressionBean(String word) {
        return loadExpressionBean(Expression_LIb_Name,word);
    }

    /**
     * Example: if analyzeForm returns "hello," the key becomes "hello" and the file prefix "h".
     */
    public static ExpressionBean loadExpressionBean(String ex_lib_nick_name, String word) {
        if(SPStringUtil.isEmpty(word)){
            return null;
        }

        String word_base = FindEntity.analyzeForm(word.toLowerCase());
        String word_map_key = analyzeSearchKeyInExpressionLib(word_base);
        if(SPStringUtil.isEmpty(word_map_key)){
            return null;
        }

        Map<String, ExpressionBean> tmp_map = loadExpressionLib(ex_lib_nick_name,word_map_key.substring(0,1));
        ExpressionBean expression_bean = null;
        if(tmp_map != null){
            expression_bean = tmp_map.get(word_map_key);
        }
        // Once a key is found the result is never null: an unknown word gets a placeholder with
        // isexist "no".
        if(expression_bean == null){
            expression_bean = new ExpressionBean();
            expression_bean.setIsexist("no");
        }
        // Beans from the cache are changed in place, so the shared entry keeps the last word that
        // was looked up.
        if(expression_bean != null){
            expression_bean.setKey(word);
            expression_bean.setKeybase(word_base);
        }
        return expression_bean;
    }


    /**
     * Returns "" for empty input but null when the stripped key is empty, so callers must handle
     * both.
     */
    public static String analyzePrefixInExpressionBean(String word){
        if(SPStringUtil.isEmpty(word)){
            return "";
        }

        String word_base = FindEntity.analyzeForm(word.toLowerCase());
        String word_map_key = analyzeSearchKeyInExpressionLib(word_base);
        if(SPStringUtil.isEmpty(word_map_key)){
            return null;
        }
        return word_map_key.substring(0,1);
    }


    public static String analyzeSearchKeyInExpressionLib(String word){
        if(SPStringUtil.isEmpty(word)){
            return "";
        }

        String key = word.toLowerCase();
        // Only one trailing mark is removed: "wow!!" becomes "wow!".
        boolean is_su_symbol_punctuation = key.endsWith(".") || key.endsWith("。") || key.endsWith("!") || key.endsWith("！") ||
                key.endsWith("?") || key.endsWith("？") || key.endsWith(",") || key.endsWith("，") ||
                key.endsWith(";") || key.endsWith("；");
        if (is_su_symbol_punctuation) {
            /**
             * 去掉最后的标点符号
             */
            return key.substring(0, key.length() - 1);
        }
        return key;
    }


    /**
     * 加载某个首字母对应的解析库，并缓存
     */
    private static Map<String, ExpressionBean> loadExpressionLib(String ex_lib_nick_name,String word_prefix) {

        if(expressionLib_map == null){
            expressionLib_map = new HashMap<String, Map<String, ExpressionBean>>();
        }
        Map<String, ExpressionBean> tmp_detail_map = null;
        word_prefix = SPStringUtil.checkNull(word_prefix);

        // A cache hit returns the shared map itself.
        tmp_detail_map = expressionLib_map.get(word_prefix);
        if( tmp_detail_map != null){
            return tmp_detail_map;
        }

        String file_name = SPDataBase.fileNameOfExpressionDetailLib(word_prefix);
        String path = SPDataBase.pathOfExpressionDetailLib(ex_lib_nick_name);
        String content = SPDataBase.readFile(path,file_name);

        try{
            Type type = new TypeToken<Map<String, ExpressionBean>>(){}.getType();
            // Gson returns null for empty content; a failed or null parse is not cached, so the
            // next lookup reads the file again.
            tmp_detail_map = MyUtil.getGson().fromJson(content, type);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(tmp_detail_map != null){
            expressionLib_map.put(word_prefix,tmp_detail_map);
        }
        return tmp_detail_map;
    }


    /**
     * 制作解析库，按首字母分文件写入
     */
    public static void makeExpressionLib(Activity mainActivity,GetExpressionLibHandler handler_){
        // Runs on a plain new thread; every callback is posted to the UI thread, and handler_ may
        // be null.
        new Thread(){
            @Override
            public void run() {
                Map<String,IndexBean> index_map = BookIndexLibrary.loadMapOfIndexBean();
                // With no index it reports -1 and stops without calling onComplete.
                if(index_map == null) {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(handler_ != null){
                                handler_.onProgress(-1);
                            }
                        }
                    });
                    return;
                }

                BookSectionEntity book_section_entity = new BookSectionEntity();
                int total = index_map.size();
                Map<String,Map<String,ExpressionBean>> total_map = new HashMap<>();
                int cursor = 0;

                for(String word : index_map.keySet()){
                    IndexBean ib = index_map.get(word);
                    String section_id = ib.id;

                    section_id.equals("041906");

                    List<ExpressionUnitBean> exp_unit_list = new ArrayList<ExpressionUnitBean>();
                    book_section_entity.paramInit(Expression_LIb_Name,section_id, "$0$1$2$3$4$5$6","4", "");
                    book_section_entity.expUnitListOfSection(exp_unit_list,2,true);
                    cursor++;

                    for(int i = 0; i < exp_unit_list.size(); i++){
                        ExpressionUnitBean exp_unit_bean = exp_unit_list.get(i);
                        String outline_key = exp_unit_bean.getOutline().getKey().toLowerCase();

                        outline_key.equals("afraid");

                        // Outline keys must be non-empty, since substring(0, 1) throws on an empty
                        // key.
                        String word_prefix = outline_key.toLowerCase().substring(0, 1);

                        Map<String, ExpressionBean> exp_map = total_map.get(word_prefix);
                        if(exp_map == null){
                            exp_map = new HashMap<>();
                            total_map.put(word_prefix,exp_map);
                        }

                        // The same key coming from several sections collects all their units into
                        // one bean.
                        ExpressionBean exp_bean = exp_map.get(outline_key);
                        if(exp_bean == null){
                            exp_bean = new ExpressionBean();
                            exp_bean.dataInit();
                            exp_map.put(outline_key,exp_bean);
                        }

                        exp_bean.getUnitList().add(exp_unit_bean);
                    }

                    // Integer percent of words done: 3 of 7 gives 300 / 7 = 42.
                    int cursor_percent = cursor * 100 / total;

                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(handler_ != null){
                                handler_.onProgress(cursor_percent);
                            }
                        }
                    });

                }

                // Files are written only after every word is processed, one per prefix, with the
                // naming that loadExpressionLib reads.
                String path = SPDataBase.pathOfExpressionDetailLib(Expression_LIb_Name);
                for(String pre_word : total_map.keySet()){
                    Map<String, ExpressionBean> exp_map = total_map.get(pre_word);

                    SPDataBase.writeFile(path,SPDataBase.fileNameOfExpressionDetailLib(pre_word), MyUtil.getGson().toJson(exp_map));
                }

                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(handler_ != null){
                            handler_.onComplete();
                        }
                    }
                });
            }
        }.start();

    }



    public static boolean isNeedMakeExpressionLib(){
        return false;
    }

    /**
     * onProgress receives 0 to 100, or -1 when the index could not be loaded.
     */
    public interface GetExpressionLibHandler{
        void onProgress(int percent);

        void onComplete();
    }
}
