/*
 * Loads a list of MoreBean entries for a fixed subject id from the "more" data file and keeps it
 * in more_list as a cache. It then sorts the entries into website and webpage lists that the
 * caller supplies. The file is read only while the cache is null, so a failed read is tried again
 * on the next call.
 */
package com.zalrezo.langpool.data.common;

import com.zalrezo.langpool.bean.MoreBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MoreEntity {
    public static String Type_Website = "website";
    public static String Type_Webpage = "webpage";

    private String subject_id = "chinese-english";
    public List<MoreBean> more_list;
    public List<MoreBean> website_list;
    public List<MoreBean> webpage_list;


    // ########################## implement #################################################
    public void loadData(List<MoreBean> wesite_list, List<MoreBean> page_list){
        // 如果没有缓存，则去读文件整理缓存
        if(more_list == null) readDataBaseFile();
        // Entries are appended to the passed lists without clearing them, so calling twice with
        // the same lists adds each bean twice.
        if(more_list != null) analyzeMoreList(wesite_list, page_list);
    }


    // 按科目读取 more 目录下的文件
    private void readDataBaseFile() {
        String filen = SPDataBase.fileNameOfMore(subject_id);
        String filep = SPDataBase.pathOfMore(subject_id);
        // 文件内容转换
        String  object = null;
        try {
            object = SPDataBase.readFile(filep, filen);
            Type listType = new TypeToken<List<MoreBean>>() {}.getType();
            more_list = MyUtil.getGson().fromJson(object, listType);
        } catch (Exception e) { ThrowableExtension.printStackTrace(e); }
    }

    private void analyzeMoreList(List<MoreBean> wesite_list, List<MoreBean> page_list) {
        if(more_list == null) return;

        for(int i=0; i<more_list.size(); i++) {
            MoreBean moreBean = more_list.get(i);
            // contains is a substring test, so a type holding both words goes into both lists, and
            // something like "websites" also matches.
            if(moreBean.getType().contains(Type_Website)) {
                wesite_list.add(moreBean);
            }
            if(moreBean.getType().contains(Type_Webpage))
                page_list.add(moreBean);
        }
    }
}
