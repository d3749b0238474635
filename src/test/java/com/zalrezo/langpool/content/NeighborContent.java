package com.zalrezo.langpool.content;

import com.zalrezo.langpool.data.SPDataBase;

import java.util.Map;

import static com.zalrezo.langpool.ContentBuilder.data;

/**
 * The book's section neighbours (BookNeighborEntity, SPDataBase.bookNeighborPathAndName): one file per
 * chapter, named by the first two characters of its section ids, mapping each section to its previous
 * and next section in the chapter and its 1-based place there (seq). Added to the book zip ccee-1bo.zip.
 */
public class NeighborContent {

    public static void add(Map<String, Map<String, byte[]>> zips) {
        Map<String, byte[]> book = zips.get("ccee-1bo.zip");
        book.put(SPDataBase.bookNeighborPathAndName("chinese-english", "01"), data(
                "{'010101':{'prev':'','next':'010102','seq':1},'010102':{'prev':'010101','next':'','seq':2}}"));
        book.put(SPDataBase.bookNeighborPathAndName("chinese-english", "02"), data(
                "{'020101':{'prev':'','next':'','seq':1}}"));
    }
}
