/*
 * Splits the text from the launching Intent into pages of up to ten "#@"-separated segments and
 * shows one page at a time in an embedded web view that loads Google Translate, going from English
 * to Chinese. updateUI is the single refresh path: it rebuilds the URL for seq_selected, then
 * refreshes the page title, the navigation bar and the tool bar. The tool bar's prev and next
 * buttons change seq_selected and call updateUI again. The parsed page list is kept across
 * refreshes because parsing runs only while all_translate_text is null.
 */
package com.zalrezo.langpool.ui.common.web;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SPGoogleTransActivityOld extends BaseActivity implements NavigationAreaView.onMyListener {

    //---- params
    public static final String Param_Text = "text";
    public static final String Param_URL = "url";
    //----
    private String all_translate_text;
    private String web_url;
    /**
     * A zero-based index into text_list for the page on screen, changed only by prevHandle and
     * nextHandle.
     */
    private int seq_selected = 0;
    /**
     * Pages of the input, each made of up to ten non-empty segments joined with CRLF, and still
     * null when the input text is empty.
     */
    public List<String> text_list;
    //----
    // Widget
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private SPWebOneView web_one_view;
    private NavigationAreaView navigation_area_view;
    private ToolAreaViewByOdd tool_area_view;
    //----

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.google_activity, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        // findViewById
        rl_finish = (RelativeLayout)$(R.id.rl_finish);
        tv_title = (TextView)$(R.id.tv_title);

        // onClickListener
        rl_finish.setOnClickListener(this);
        web_one_view = (SPWebOneView)$(R.id.web_one_view);
        navigation_area_view = (NavigationAreaView)findViewById(R.id.navigation_area_view);
        tool_area_view = (ToolAreaViewByOdd)$(R.id.tool_area_view);

        // update
        updateUI();
    }

    /**
     * updateUI
     */
    private void updateUI() {
        try {
            // updateData
            updateData();
            // updateWebView
            updateWebView();
            // updateTitle
            updateTitle();
            // updateNavigationAreaView
            updateNavigationAreaView();
            // updateToolAreaView
            updateToolAreaView();
        }
        catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * updateData
     */
    private void updateData() {
        // After the first pass all_translate_text holds a string, so refreshes caused by paging
        // skip the Intent and keep the existing text_list.
        if (all_translate_text == null) {
            Intent intent = getIntent();
            all_translate_text = intent.getStringExtra(Param_Text);
            // checkNull
            all_translate_text = SPStringUtil.checkNull(all_translate_text);
            // Curly right single quotes become plain apostrophes before splitting, so "don’t" is
            // sent as "don't".
            all_translate_text = all_translate_text.replace("’", "'");
            // list
            analyzeTextToList();
        }

        // url : translate.google.com
        web_url = "https://translate.google.com/#en/zh-CN/";
        // With no pages the URL is left as the bare translation page with nothing appended.
        if (text_list == null) return;
        String primary_text = "";
        // If seq_selected is past the last page, an empty string is appended instead.
        if (text_list.size() > seq_selected) {
            primary_text = text_list.get(seq_selected);
        }
        try {
            // The page text is URL-encoded as UTF-8 so that spaces and CRLF survive in the
            // fragment, and if encoding throws, the raw text is appended.
            primary_text = URLEncoder.encode(primary_text, "UTF-8");
        }
        catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
        web_url += primary_text;
    }

    /**
     * analyzeTextToList
     */
    private void analyzeTextToList() {
        // Empty input returns before the list is created, which leaves text_list null, hides the
        // paging buttons and blanks the title.
        if (TextUtils.isEmpty(all_translate_text)) return;
        text_list = new ArrayList<String>();
        String content = "";
        String[] splits = SPStringUtil.analyzeStringSplit(all_translate_text, "#@");
        if (splits == null || splits.length == 0) return;

        int count = 0;
        for (int i = 0; i < splits.length; ++i){
            String split = splits[i];
            // skip
            if (TextUtils.isEmpty(split)) continue;
            // handle
            content += split;
            content += "\r\n";
            // increment
            ++count;

            // Every tenth kept segment closes a page, so 23 non-empty segments give pages of 10,
            // 10 and 3.
            if (count == 10) {
                text_list.add(content);
                content = "";
                count = 0;
            }
        }
        // The leftover segments form a final, shorter page, and empty segments were skipped so
        // they count toward no page.
        if (count != 0) {
            text_list.add(content);
        }
    }

    /**
     * updateWebView
     */
    public void updateWebView() {
        web_one_view.parent_activity = this;
        web_one_view.web_url = web_url;
        // ----
        web_one_view.updateUI();
    }

    /**
     * updateTitle
     */
    private void updateTitle() {
        if (text_list == null || text_list.size() == 0) {
            tv_title.setText("");
            return;
        }
        if (seq_selected < 0 || seq_selected >= text_list.size()) {
            tv_title.setText("");
        }
        else {
            // With seq_selected 1 and three pages, the title shows page 2 of 3 inside the page
            // label characters.
            tv_title.setText("第" + (seq_selected + 1) + "/" + text_list.size() + "页");
        }
    }

    /**
     * updateNavigationAreaView
     */
    private void updateNavigationAreaView() {
        // Top
        navigation_area_view.parent_activity = this;
        // This activity receives onClickClose from the navigation bar and finishes itself in
        // response.
        navigation_area_view.listener = this;
        // ----
        navigation_area_view.updateUI();
    }

    /**
     * onClickClose
     */
    @Override
    public void onClickClose() {
        finish();
    }

    /**
     * updateToolAreaView
     */
    public void updateToolAreaView() {
        // The second button means previous, the fourth means next and the third means close. Prev
        // and next stay hidden when text_list is null or holds at most one page.
        boolean is_show_prev = false;
        boolean is_show_next = false;
        if (text_list == null || text_list.size() <= 1) {
        }
        else {
            is_show_prev = true;
            is_show_next = true;
        }
        // ---
        tool_area_view.settingOfVisibility(false, is_show_prev, false, is_show_next, false);
        // listener
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
            }
            @Override
            public void clickSecond() {
                prevHandle();
            }
            @Override
            public void clickThird() {
                finish();
            }
            @Override
            public void clickForth() {
                nextHandle();
            }
            @Override
            public void clickFifth() {
            }
        });
        // type
        tool_area_view.settingOfThirdType("close");
        // ----
        tool_area_view.updateUI(this);
    }

    /**
     * prevHandle
     */
    private void prevHandle() {
        if (text_list == null || text_list.size() == 1) return;

        // calculate seq
        seq_selected = MyUtil.prevSeq(seq_selected, text_list.size());
        // The new index comes from MyUtil.prevSeq over the page count, and updateUI then reloads
        // the URL, the title and both bars for that page.
        updateUI();
    }

    /**
     * nextHandle
     */
    private void nextHandle() {
        if (text_list == null || text_list.size() == 1) return;

        // calculate seq
        seq_selected = MyUtil.nextSeq(seq_selected, text_list.size());
        // MyUtil.nextSeq picks the following index from the current one and the page count, and
        // the full refresh then shows that page.
        updateUI();
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * onPause
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        // The embedded web view is destroyed before the activity's own teardown runs.
        if (web_one_view != null) {
            web_one_view.onDestroy();
        }

        super.onDestroy();
    }

}
