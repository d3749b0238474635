/*
 * Search screen that turns typed or passed-in keywords into matching book index entries and lists
 * them in an expandable list. Keywords come from the launching intent's key extra (searched
 * automatically once data is prepared) or from the text field (searched on tap). Each keyword is
 * lowercased, trimmed, stripped of possessive "'s" and mapped to a base form by BookSearchLibrary.
 * BookSearchLibrary then turns each keyword into index ids, which are matched level by level
 * against the tree from BookIndexLibrary. The matching leaves are shown under a single unnamed
 * group, and a tool area offers either a word snapshot page or a web dictionary lookup for the
 * first keyword typed.
 */
package com.zalrezo.langpool.ui.language.search;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookExpressionLibrary;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSearchLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.web.SPWebTwoActivity;
import com.zalrezo.langpool.ui.language.tool.VocabularyHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */

public class FindActivityWithTree extends BaseActivity {

    private ImageView iv_image_bk;
    private RelativeLayout rl_finish;
    private EditText et_text;
    private TextView tv_hint_action;
    private RelativeLayout rl_first;
    private LinearLayout ll_find;
    private TextView tv_first;
    private RelativeLayout rl_tool_area;
    private TextView tv_tool_area;
    private ExpandableListView elv_find;
    private RelativeLayout rl_search_result;
    private RelativeLayout rl_search_nothing;

    private FindIndexAdapter findIndexAdapter;
    /**
     * Holds the one group handed to FindIndexAdapter; its only entry's children is the same
     * newIndexList object, so both must be cleared together.
     */
    private List<IndexBean> parentList;
    /**
     * Leaf index nodes collected by findIndexById for the current search.
     */
    private List<IndexBean> newIndexList;
    /**
     * Index tree reloaded by every startSearch; null means the load failed.
     */
    private List<IndexBean> index_list_lib;
    private Map<String, String> search_map_lib;

    /**
     * Used as the request code when opening the vocabulary page and also as the result code
     * onActivityResult expects back.
     */
    public static int Param_Result_Code_1 = 100;
    public static String Param_Result_Vocabulary = "vocabulary";
    public static String Param_Search_Source = "source";
    public static String Param_Search_Source_Keys = "key";
    public static String Param_Search_Source_Example = "example";
    private String search_source;
    private String search_source_keys;
    /**
     * Normalized keys in input order; startSearch queries each and clickSection forwards them.
     */
    private List<String> search_list;
    /**
     * Lowercased normalized keys joined by ";", used to look up the expression bean; for several
     * keys the order is reversed and a trailing ";" remains.
     */
    private String search_output_keys;
    /**
     * Same shape as search_output_keys but keeping the user's casing wherever normalization only
     * lowercased the word.
     */
    private String search_output_keys_ui;
    /**
     * Chosen by updateToolArea and read by clickToolArea to pick snapshot page or web lookup.
     */
    private String tool_area_type = "view_network";
    private String View_Network_Type = "view_network";
    private String Word_Snapshot_Type = "word_snapshot";
    /**
     * Static count of open instances, raised here and lowered in onDestroy.
     */
    public static int search_open_count;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_find, null);
    }

    @Override
    public void updateActivityUI()
    {
        iv_image_bk = (ImageView)$(R.id.iv_image_bk);
        rl_finish = (RelativeLayout)$(R.id.rl_finish);
        ll_find = (LinearLayout)$(R.id.ll_find);
        rl_finish.setOnClickListener(this);
        ll_find.setOnClickListener(this);
        et_text = (EditText)$(R.id.et_text);
        et_text.setHighlightColor(Color.argb(255, 255, 210, 2));

        rl_search_result = (RelativeLayout)$(R.id.rl_search_result);
        elv_find = (ExpandableListView)$(R.id.elv_find);

        rl_search_nothing = (RelativeLayout)$(R.id.rl_search_nothing);
        tv_hint_action = (TextView)$(R.id.tv_hint_action);
        tv_hint_action.setOnClickListener(this);
        rl_search_nothing.setOnClickListener(this);

        rl_first = (RelativeLayout)$(R.id.rl_first);
        rl_first.setOnClickListener(this);
        tv_first = (TextView)$(R.id.tv_first);
        rl_tool_area = (RelativeLayout)$(R.id.rl_tool_area);
        rl_tool_area.setOnClickListener(this);
        tv_tool_area = (TextView)$(R.id.tv_tool_area);

        search_open_count ++;
    }

    @Override
    public void initData()
    {
        updateUI();
    }

    //endregion

    public void updateUI()
    {
        // Intent keys must be read and normalized before autoSearch uses them.
        updateData();

        autoSearch();
    }

    public void updateData()
    {
        if(parentList == null)
            parentList = new ArrayList<IndexBean>();

        if(newIndexList == null)
            newIndexList = new ArrayList<IndexBean>();

        if(search_list == null)
            search_list = new ArrayList<String>();

        Intent intent = getIntent();
        search_source = intent.getStringExtra(Param_Search_Source);
        search_source_keys = SPStringUtil.checkNull(intent.getStringExtra(Param_Search_Source_Keys));
        // All listed separators become ";" so analyzeSearchList splits on one character; for
        // example "cat，dog/bird" becomes "cat;dog;bird".
        search_source_keys = search_source_keys.replace("、", ";");
        search_source_keys = search_source_keys.replace("；", ";");
        search_source_keys = search_source_keys.replace(",", ";");
        search_source_keys = search_source_keys.replace("，", ";");
        search_source_keys = search_source_keys.replace("/", ";");
    }

    //region start-search

    private void autoSearch()
    {
        // Nothing to search when no key was read from the intent or a manual search has cleared
        // it.
        if(search_source_keys == null)
            return;

        // Clearing keeps keys from an earlier search out of this one.
        search_list.clear();

        search_source_keys = search_source_keys.trim();
        analyzeSearchList(search_source_keys);
        // Only search when at least one non-empty key came out of the analysis.
        if(search_list.size() > 0)
            startSearch();
    }

    private void clickSearch()
    {
        String source_words = et_text.getText().toString();
        if(TextUtils.isEmpty(source_words.trim())) {
            ToastUtil.show("\n搜索关键字是空的 ^_^ \n");
            return;
        }

        // Marks the intent keys as consumed so only the typed words drive the search from here on.
        search_source_keys = null;
        search_list.clear();

        source_words = source_words.trim();
        analyzeSearchList(source_words);
        startSearch();
    }

    //region search

    private void analyzeSearchList(String source_words)
    {
        if(TextUtils.isEmpty(source_words))
            return;

        // Reset so the tool area label reflects only this search.
        search_output_keys = "";
        search_output_keys_ui = "";
        // sig word
        if (!source_words.contains(";"))
        {
            String key = adjustSearchKey(source_words);
            search_list.add(key);
            search_output_keys = key;

            // Keep the user's casing for display when normalization only lowercased it: "Apple"
            // gives key "apple" and label "Apple", while a base-form change such as "Dogs" to
            // "dog" shows "dog".
            if(key.equals(source_words.toLowerCase()))
                search_output_keys_ui = source_words;
            else
                search_output_keys_ui = key;
        }
        // multi words
        else
        {
            String float_key_dot = ";";
            // Empty pieces from ";;" or a trailing ";" are skipped below, so "run;;dog;" yields
            // two keys.
            String[] keys = source_words.split(float_key_dot);
            for(int m = 0; m < keys.length; m++)
            {
                String origin_key = keys[m];

                if (TextUtils.isEmpty(origin_key))
                    continue;

                String key = adjustSearchKey(origin_key);

                search_list.add(key);

                // Each key is prepended, so "run;dog" gives "dog;run;" here while search_list
                // keeps "run", "dog".
                search_output_keys = key + ";" + search_output_keys;

                if(key.equals(origin_key.toLowerCase()))
                    search_output_keys_ui = origin_key + ";" + search_output_keys_ui;
                else
                    search_output_keys_ui = key + ";" + search_output_keys_ui;
            }
        }
    }

    private String adjustSearchKey(String keyWord)
    {
        String key = keyWord.toLowerCase();
        key = key.trim();
        // Possessives are removed wherever they occur: "Tom's" becomes "tom", and "it's" becomes
        // "it".
        key = key.replace("'s", "");
        key = key.replace("’s", "");

        key = analyzeForm(key);
        return key;
    }

    private String analyzeForm(String keyWord)
    {
        if(TextUtils.isEmpty(keyWord))
            return "";

        String origin_keyword = keyWord;

        // A non-empty base form from the search library replaces the keyword; otherwise the
        // lowercased keyword is searched as is.
        String word_from_search = BookSearchLibrary.analyzeFormSearch(keyWord);
        if(TextUtils.isEmpty(word_from_search))
            return origin_keyword;
        else
            return word_from_search;
    }

    private void startSearch()
    {
        index_list_lib = BookIndexLibrary.loadLocalIndexLib();

        parentList.clear();
        newIndexList.clear();
        // Rebinding with the emptied lists clears the previous results before the new lookup.
        setAdapter();

        if(index_list_lib == null) {
            ToastUtil.show("\n搜索没有成功\n");
            return;
        }

        List<String> id_search_result = new ArrayList<String>();
        for(int i=0; i<search_list.size(); i++)
        {
            String key = search_list.get(i);
            // Keys with no library entry are skipped; the rest give a formatted id string that is
            // parsed and merged into one result list.
            String find_item_by_key = BookSearchLibrary.analyzeBaseSearch(key);
            if(TextUtils.isEmpty(find_item_by_key))
                continue;

            List<String> result_list = SPStringUtil.stringToListWithFormat(find_item_by_key);
            if(result_list != null)
                SPStringUtil.mergeStringList(result_list, id_search_result);
        }

        // No ids for any key shows the empty-state panel, whose taps also lead to clickToolArea.
        if(id_search_result.size() == 0)
        {
            ToastUtil.show("\n没有搜索到相关的宝典专题!\n");
            rl_search_nothing.setVisibility(View.VISIBLE);
            rl_search_result.setVisibility(View.INVISIBLE);
            rl_tool_area.setVisibility(View.GONE);
        }
        else
        {
            rl_search_nothing.setVisibility(View.GONE);
            rl_search_result.setVisibility(View.GONE);
            rl_tool_area.setVisibility(View.VISIBLE);
            findIndexByItemId(id_search_result);
        }

        // Runs on both branches so the tool area label always matches the latest keys.
        updateToolArea();
    }

    private void findIndexByItemId(List<String> result)
    {
        List<IndexBean> root_query_node = index_list_lib;
        newIndexList.clear();
        parentList.clear();

        for(int i=0; i<result.size(); i++)
        {
            String find_node_id = result.get(i);
            // Every search starts at the tree root with read position 0.
            findIndexById(find_node_id, 0, root_query_node);
        }

        // Wraps the collected leaves in the single group the adapter expects.
        findItemParent(root_query_node);

        if(newIndexList.size() > 0)
            setAdapter();
        else
            ToastUtil.show("暂无搜索结果!");
    }

    private void findItemParent(List<IndexBean> indexList)
    {
        // Empty caption group whose children list is shared with newIndexList rather than copied.
        IndexBean sectionBean = new IndexBean();
        sectionBean.caption = "";
        sectionBean.children = newIndexList;
        parentList.add(sectionBean);
    }

    private void setAdapter()
    {
        elv_find.setGroupIndicator(null); // don't display default indicator

        rl_search_result.setVisibility(View.VISIBLE);

        // A fresh adapter is built on every call, so the listener is attached again each time.
        findIndexAdapter = new FindIndexAdapter(this, parentList);
        elv_find.setAdapter(findIndexAdapter);
        findIndexAdapter.setOnAdapterListener(new FindIndexAdapter.onAdapterListener(){
            @Override
            public void onClickSection(String sectionId)
            {
                clickSection(sectionId);
            }
        });

        // Expands every group so the leaves show without a tap.
        int count = elv_find.getCount();
        for (int i = 0; i < count; i++)
        {
            elv_find.expandGroup(i); // default expand
        }
    }

    /**
     * Ids hold two characters per tree level: for "0102", "01" is matched at the root, then "0102"
     * among that node's children, and a matching node with null children is collected as a leaf.
     */
    private void findIndexById(String find_node_id, int index_read, List<IndexBean> node_list)
    {
        int next_index = index_read + 2;
        // The id must be at least next_index long at each level reached, or substring throws.
        String first_level_id = find_node_id.substring(0, next_index);
        for(int i=0; i<node_list.size(); i++)
        {
            IndexBean node = node_list.get(i);
            String node_id = node.id;

            if(first_level_id.equals(node_id))
            {
                // All nodes at a level whose id equals the prefix are followed, not just the first
                // one.
                if(node.children == null)
                    newIndexList.add(node);
                else
                    findIndexById(find_node_id, next_index, node.children);
            }
        }
    }

    public static int getSearchOpenCount() {
        return search_open_count;
    }

    //endregion

    //region open

    public void clickSection(String section_id)
    {
        if(search_list == null)
            return;

        // Keys are joined with a trailing separator, for example "run;dog;".
        String keys = "";
        for(int i=0; i<search_list.size(); i++)
        {
            keys += search_list.get(i) + ";";
        }

        SPViewUtil.openSectionHomeActivity(FindActivityWithTree.this, "", section_id, "", keys, "");
    }

    public void openVocabulary()
    {
        // Passes the raw field text, untrimmed, as the word the vocabulary page starts with.
        String keys = "" + et_text.getText().toString();
        Intent intent = new Intent(MyApplication.getContext(), VocabularyHomeActivity.class);
        intent.putExtra(VocabularyHomeActivity.Param_Searching_Word, keys);
        startActivityForResult(intent, Param_Result_Code_1);
    }

    private void updateToolArea()
    {
        // With no output key the lookup is skipped and the web option is offered.
        ExpressionBean exist_bean = null;
        if(!TextUtils.isEmpty(search_output_keys))
            exist_bean = BookExpressionLibrary.loadExpressionBean(search_output_keys);

        // open-network
        if(exist_bean == null)
        {
            tv_tool_area.setText("去网络看看");

            tool_area_type = View_Network_Type;
        }
        else
        {
            String check_exist_type = SPStringUtil.checkNull(exist_bean.getIsexist());
            // An expression marked "no" is treated like a missing one.
            if(check_exist_type.equals("no"))
            {
                tv_tool_area.setText("去网络看看");
                tool_area_type = View_Network_Type;
            }
            else
            {
                // Snapshot label uses the display form, such as "London" for key "london".
                tv_tool_area.setText("去 " + search_output_keys_ui + " 词汇快照页看看");
                tool_area_type = Word_Snapshot_Type;
            }
        }
    }

    public void clickToolArea()
    {
        // Sends the user's casing only when it differs from the key just by case: key "london"
        // with label "London" sends "London", but key "dog" with label "Dogs" sends "dog".
        String output_web_key = "";
        if(search_output_keys == null)
            output_web_key = "";
        else if(search_output_keys_ui == null)
            output_web_key = search_output_keys;
        else if(search_output_keys.equals(search_output_keys_ui.toLowerCase()))
            output_web_key = search_output_keys_ui;
        else
            output_web_key = search_output_keys;

        if(tool_area_type.equals(View_Network_Type))
            openNetworkSearch(output_web_key);
        else
        {
            SPViewUtil.openExpressionOutline(FindActivityWithTree.this, output_web_key, "", "search", false);
        }

    }

    public void openNetworkSearch(String content) {
        Intent intent = new Intent(MyApplication.getContext(), SPWebTwoActivity.class);
        // The web page is opened in dictionary mode with the chosen word as its search text.
        intent.putExtra("mode", "dict-mode");
        intent.putExtra("search-text", content);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying code 100 is handled, whatever the request code.
        if(resultCode == Param_Result_Code_1)
            handleActivityResult(data);
    }

    private void handleActivityResult(Intent data) {
        // A returned word is put in the field and searched as if typed.
        String result = data.getStringExtra(Param_Result_Vocabulary);
        if(result == null)
            return;

        et_text.setText(result);
        clickSearch();
    }

    //endregion

    //endregion

    //region life

    @Override
    public void onClick(View v)
    {
        // Errors from any click action are logged so they do not reach the framework.
        try {
            switch (v.getId()) {
                case R.id.rl_first:
                    openVocabulary();
                    break;

                case R.id.rl_finish:
                    finish();
                    break;

                case R.id.ll_find:
                    clickSearch();
                    break;

                case R.id.rl_tool_area:
                    clickToolArea();
                    break;

                // The hint text, the empty-state panel and the tool area all trigger the same
                // action.
                case R.id.tv_hint_action:
                    clickToolArea();
                    break;
                case R.id.rl_search_nothing:
                    clickToolArea();
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            LogUtil.printError("Error FindActivity onClick: " + e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Balances the increment made in updateActivityUI.
        search_open_count --;

        super.onDestroy();
    }



    //endregion

}
