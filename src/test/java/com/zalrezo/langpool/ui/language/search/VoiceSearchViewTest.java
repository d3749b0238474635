package com.zalrezo.langpool.ui.language.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Voice search finds the keys of its key lists in typed text: Chinese keys with their English, English keys on whole words. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchViewTest {

    private static final String LIB = "chinese-english";

    private Activity activity;

    @Before
    public void writeKeyLists() throws IOException {
        write(SPDataBase.keySearchByCNFilePathAndName(LIB), "['苹果','香蕉','梨']");
        write(SPDataBase.keySearchByEngFilePathAndName(LIB), "['up','give up','app','apple']");
        String id = MyUtil.stringToMd5("苹果");
        write(SPDataBase.mapCCToEEFilePathAndName(LIB, id.substring(0, 1).toLowerCase()), "{'" + id + "':'apple'}");
        write(SPDataBase.formSearchFilePathAndName(LIB, ""), "{'apples':'apple'}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void typedChineseTextListsTheKeysItHoldsWithTheirEnglish() throws Exception {
        VoiceSearchPager pager = new VoiceSearchPager(activity);
        pager.parent_activity = activity;
        activity.setContentView(pager.getView());
        pager.initData();
        pager.updatePagerUI();

        pager.clickSearch("我想吃苹果和梨");
        AppLauncher.settle(3000);

        List<String> texts = AppLauncher.visibleTexts(pager.getView());
        assertTrue(texts.toString(), texts.contains("苹果：apple"));
        assertFalse(texts.toString(), texts.toString().contains("梨"));
    }

    @Test
    public void englishKeysMatchLongestFirstOnWholeWordsOrByBaseForm() throws Exception {
        List<ParagraphBean> paragraphs = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        VoiceSearchView.loadKeyArrayByThread(activity, null);
        AppLauncher.settle(500);

        VoiceSearchView.triggerAnalyzeInputText(activity, false, "Never give up your apples!", null, null,
                paragraphs, keys, false, true, null);
        AppLauncher.settle(1000);

        assertEquals(Arrays.asList("give up", "apple"), keys);
    }

    private static void write(String path, String json) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(SPDataBase.enCodeString(json.replace('\'', '"')));
        }
    }
}
