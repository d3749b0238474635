/*
 * A reusable view that splits translate_text into pages of up to ten "#@"-separated segments and
 * loads the selected page into an embedded web view aimed at an English to Chinese translation
 * page. The host sets parent_activity and translate_text and calls updateUI. That call inflates
 * the layout on first use, parses the text again, rebuilds the URL and refreshes the tool bar's
 * prev and next buttons. Paging changes seq_selected and calls updateUI again. Tapping the
 * background destroys the web view and notifies the snapshot listener, and the host forwards its
 * pause, resume and destroy events to this view.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SPGoogleTransView extends RelativeLayout implements View.OnClickListener {

    //----
    public Activity parent_activity;
    /**
     * Set by the host before updateUI, then reassigned in updateData with curly apostrophes
     * replaced, so afterwards the field holds the cleaned text.
     */
    public String translate_text;
    private String web_url;
    /**
     * A zero-based page index into text_list that is kept across updateUI calls and is not reset
     * when the text changes.
     */
    private int seq_selected = 0;
    public List<String> text_list;
    //----
    // widget
    private View v_bk;
    private SPWebOneView web_one_view;
    private ToolAreaViewByOdd tool_area_view;
    // listener
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private onMyListener listener;
    //----

    public SPGoogleTransView(Context context) {
        super(context);
    }

    public SPGoogleTransView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPGoogleTransView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * updateUI
     */
    public void updateUI() {
        try {
            // web_one_view serves as the inflated flag, so the layout is inflated only on the
            // first updateUI.
            if (web_one_view == null) {
                initUI();
            }

            // updateData
            updateData();
            // updateWebView
            updateWebView();
            // updateToolAreaView
            updateToolAreaView();

        }
        catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * initUI
     */
    private void initUI() {
        if (web_one_view != null) return;

        // inflate subview
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.google_view, this);

        // findViewById
        v_bk = findViewById(R.id.v_bk);
        // The background view v_bk is the dismiss area, and tapping it goes through clickHide.
        v_bk.setOnClickListener(this);

        web_one_view = (SPWebOneView)findViewById(R.id.web_one_view);
        tool_area_view = (ToolAreaViewByOdd)findViewById(R.id.tool_area_view);
    }

    /**
     * updateData
     */
    private void updateData() {
        if (translate_text == null) {
            translate_text = SPStringUtil.checkNull(translate_text);
            translate_text = translate_text.replace("’", "'");
            analyzeTextToList();
        }

        // checkNull & replace
        translate_text = SPStringUtil.checkNull(translate_text);
        // Curly right single quotes become plain apostrophes before splitting and encoding, so
        // "it’s" is sent as "it's".
        translate_text = translate_text.replace("’", "'");
        // The pages are rebuilt on every refresh, so a new translate_text takes effect on the next
        // updateUI, and a seq_selected past the new last page loads an empty page.
        analyzeTextToList();

        // url : fanyi.baidu.com
        web_url = "http://fanyi.baidu.com/?aldtype=16047#en/zh/";
        // With no pages the bare translation URL is loaded.
        if (text_list == null) return;
        String primary_text = "";
        if (text_list.size() > seq_selected) {
            primary_text = text_list.get(seq_selected);
        }
        try {
            // UTF-8 URL-encoding keeps spaces and the CRLF separators intact in the fragment, and
            // if encoding fails the unencoded text is appended.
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
        // Empty text returns before text_list is replaced, so any earlier page list stays in
        // place.
        if (TextUtils.isEmpty(translate_text)) return;
        text_list = new ArrayList<String>();
        String content = "";
        String[] splits = SPStringUtil.analyzeStringSplit(translate_text, "#@");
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

            // Ten kept segments close a page, so 12 non-empty segments give one page of 10 and one
            // page of 2.
            if (count == 10) {
                text_list.add(content);
                content = "";
                count = 0;
            }
        }
        if (count != 0) {
            text_list.add(content);
        }
    }

    /**
     * updateWebView
     */
    public void updateWebView() {
        // The web view is given the host activity, so parent_activity must be set before updateUI.
        web_one_view.parent_activity = parent_activity;
        web_one_view.web_url = web_url;
        // ----
        web_one_view.updateUI();
    }

    /**
     * updateTitle
     */
    private void updateTitle() {
        // this view has no title widget, so nothing is shown
        int text_size = 1;
        if (text_list != null) {
            text_size = text_list.size();
        }
        if (seq_selected < 0 || seq_selected >= text_list.size()) {
        }
        else {
        }
    }

    /**
     * updateToolAreaView
     */
    public void updateToolAreaView() {
        boolean is_show_prev = false;
        boolean is_show_next = false;
        // Prev and next are hidden when text_list is null or holds at most one page.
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
        tool_area_view.updateUI(parent_activity);
    }

    /**
     * prevHandle
     */
    private void prevHandle() {
        // MyUtil.prevSeq picks the new index from the current one and the page count, and updateUI
        // then parses the text again and loads that page.
        if (text_list == null || text_list.size() == 1) return;

        // calculate seq
        seq_selected = MyUtil.prevSeq(seq_selected, text_list.size());
        updateUI();
    }

    /**
     * nextHandle
     */
    private void nextHandle() {
        if (text_list == null || text_list.size() == 1) return;

        // calculate seq
        seq_selected = MyUtil.nextSeq(seq_selected, text_list.size());
        // The full refresh parses again and loads the page at the new index.
        updateUI();
    }

    /**
     * The host forwards its lifecycle events here, and each call is skipped until the layout has
     * been inflated.
     */
    public void onPause() {
        if (web_one_view != null) {
            web_one_view.onPause();
        }
    }

    public void onResume() {
        if (web_one_view != null) {
            web_one_view.onResume();
        }
    }

    public void onDestroy() {
        if (web_one_view != null) {
            web_one_view.onDestroy();
        }
    }

    /**
     * clickHide
     */
    private void clickHide() {
        // The web view is released first, and then the snapshot listener is told that the view was
        // hidden.
        this.onDestroy();

        if (snapshotlistener != null) {
            snapshotlistener.onClickHide();
        }
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_bk:
                clickHide();
                break;
        }
    }

    /**
     * updateUI
     */
    public void updateUI(String word_id, String tran_text, String time) {
    }

    /**
     * setOnSnapshotListener
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        // This listener receives onClickHide when the background is tapped.
        this.snapshotlistener = listener;
    }

    /**
     * setOnMyListener
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    // interfaces
    public interface onMyListener {
        public abstract String onLoadTitle();
        public abstract String onLoadSeqString();
        // webs
        public abstract int onLoadSelectedWebsItem();
        public abstract void onClickWebsItem(int item_tag);
        public abstract boolean onIsSelectedWebsItem(int item_tag);
    }

}
