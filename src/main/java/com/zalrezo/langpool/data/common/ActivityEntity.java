/*
 * Gives a static entry point for loading outline beans by id; loadData passes the id to readFile,
 * which returns null, so callers always receive null.
 */
package com.zalrezo.langpool.data.common;

import com.zalrezo.langpool.bean.OutlineBean;

import java.util.List;

public class ActivityEntity {


    public static List<OutlineBean> loadData(String outline_id){
        List<OutlineBean> object = readFile(outline_id);
        return object;
    }

    // ########################## private Section #################################################
    // 暂无本地数据，始终返回 null
    private static List<OutlineBean> readFile(String key) {
        return null;
    }
}
