/*
 * loadData returns whatever readFile returns for a language; readFile asks SPDataBase for that
 * language's live file path.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;

import java.util.List;

public class LiveEntity {

    public LiveEntity() {
    }

    public static List<OutlineBean> loadData(String language){
        return readFile(language);
    }


    private static List<OutlineBean> readFile(String language) {

        SPDataBase.liveFilePathAndName(language);
        return null;
    }
}
