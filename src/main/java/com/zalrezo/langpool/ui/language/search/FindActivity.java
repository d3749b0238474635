/*
 * Searches section index entries by keys taken from the launching intent or from the text box: the
 * keys are split on semicolons, normalised through FindEntity, and the matches are shown in a
 * FindAdapter list. Tapping a section opens its home screen with the keys. A tool area offers a
 * word snapshot when BookExpressionLibrary knows the expression, and a web dictionary search
 * otherwise. The public static open_count is shared across instances: it rises once per instance
 * when the views are first bound and falls in onDestroy, and other screens read it to limit how
 * many searches are open.
 */
package com.zalrezo.langpool.ui.language.search;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.web.SPWebTwoActivity;
import com.zalrezo.langpool.ui.language.tool.VocabularyHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//查找类
public class FindActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private LinearLayout ll_find;
    private ImageView iv_image_bk;

    private RelativeLayout rl_search_nothing;
    private TextView tv_hint_action;

    private RecyclerView rv;
    private FindAdapter rvAdapter;

    private EditText et_text;

    private RelativeLayout rl_tool_area;
    private TextView tv_tool_area;
    private RelativeLayout rl_search_result;

    private RelativeLayout rl_first;
    private TextView tv_first;

    /**
     * Filled by startSearch from the section IDs FindEntity returns; null until the first
     * successful search, and handed to the adapter as it is.
     */
    private List<IndexBean> index_list;
    /**
     * Normalised keys in typed order; cleared at the start of every analysis.
     */
    private List<String> search_list;
    private String search_source;
    /**
     * Normalised keys as used for lookup; in the multi-key case each key is prepended, so the keys
     * appear in reverse order with a trailing semicolon.
     */
    private String search_output_keys;
    /**
     * The same keys as shown to the user, keeping the typed spelling when normalising changed only
     * its case.
     */
    private String search_output_keys_ui;
    /**
     * Holds either View_Network_Type or Word_Snapshot_Type; set by updateToolArea and read by
     * clickToolArea.
     */
    private String tool_area_type = "view_network";

    public static String Param_Search_Source = "source";
    public static String Param_Search_Source_Keys = "key";//搜索的关键字

    public static String Param_Search_Source_Example = "example";

    /**
     * Public and static, so every instance and other screens share a single count.
     */
    public static int open_count = 0;//打开次数记录

    /**
     * Compared with the result code, not the request code, in onActivityResult, so the vocabulary
     * screen must return this value for its pick to be used.
     */
    public static int Param_Result_Code_1 = 100;
    public static String Param_Result_Vocabulary = "vocabulary";

    private String View_Network_Type = "view_network";
    private String Word_Snapshot_Type = "word_snapshot";
    private String search_source_keys;
    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_find,null);
    }

    @Override
    public void updateActivityUI() {
        // Views are bound and the counter raised only on the first call, because rv stays non-null
        // afterwards.
        if(rv != null){
            return;
        }

        iv_image_bk = (ImageView)$(R.id.iv_image_bk);
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        ll_find = (LinearLayout) $(R.id.ll_find);
        rl_finish.setOnClickListener(this);
        ll_find.setOnClickListener(this);

        et_text = (EditText) $(R.id.et_text);
        et_text.setHighlightColor(Color.argb(255,0xff,210,02));

        rl_search_result = (RelativeLayout) $(R.id.rl_search_result);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        rl_search_nothing = (RelativeLayout) $(R.id.rl_search_nothing);
        tv_hint_action = (TextView) $(R.id.tv_hint_action);
        tv_hint_action.setOnClickListener(this);
        rl_search_nothing.setOnClickListener(this);

        rl_first = (RelativeLayout) $(R.id.rl_first);
        rl_first.setOnClickListener(this);
        tv_first = (TextView) $(R.id.tv_first);

        rl_tool_area = (RelativeLayout) $(R.id.rl_tool_area);
        rl_tool_area.setOnClickListener(this);
        tv_tool_area = (TextView) $(R.id.tv_tool_area);

        // A negative count is reset before this instance is counted, so the count is at least 1
        // afterwards.
        if(open_count < 0){
            open_count = 0;
        }
        open_count ++;
    }
    @Override
    public void initData() {
        try {
            updateUI();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateUI() {
        //取出数据
        updateData();

        //展示数据
        updateAdapter();

        autoSearch();
    }

    public void updateData(){
        if(search_list == null){
            search_list = new ArrayList<>();
        }

        Intent intent = getIntent();
        search_source = intent.getStringExtra(Param_Search_Source);
        // checkNull turns a missing extra into a non-null value, so autoSearch proceeds on first
        // launch; only clickSearch sets this field to null.
        search_source_keys = SPStringUtil.checkNull(intent.getStringExtra(Param_Search_Source_Keys));

        search_source_keys = FindEntity.adjustSourceText(search_source_keys);
    }
    private void updateAdapter() {
        // The adapter is created once, but every call hands it the current index_list, re-attaches
        // it and registers the section listener again.
        if(rvAdapter == null) {
            rvAdapter = new FindAdapter();
            rvAdapter.activity = this;
        }

        rl_search_result.setVisibility(View.VISIBLE);
        rvAdapter.paramInit(index_list);
        rv.setAdapter(rvAdapter);

        rvAdapter.setOnAdapterListener(new FindAdapter.onAdapterListener() {
            @Override
            public void onClickSection(String section) {
                clickSection(section);
            }
        });

        rvAdapter.notifyDataSetChanged();
    }

    //自动搜索
    private void autoSearch(){
        // Starts a search only when the analysis produced at least one key.
        if(search_source_keys == null){
            return;
        }

        String keys = search_source_keys;
        analyzeSearchList(keys);
        if(search_list.size() > 0){
            startSearch();
        }
    }

    //点击搜索
    private void clickSearch(){
        String text = et_text.getText().toString();
        if(TextUtils.isEmpty(text.trim())){
            ToastUtil.show("\n搜索关键字是空的 ^_^ \n");
            return;
        }

        // Typed keys replace the intent keys, which are cleared so they are not used again.
        search_source_keys = null;

        String keys = text.trim();
        analyzeSearchList(keys);

        startSearch();
    }

    //分析搜索队列
    private void analyzeSearchList(String keys){
        // On empty keys this returns right after clearing the list, leaving the previous output
        // strings in place.
        search_list.clear();
        if(TextUtils.isEmpty(keys)){
            return;
        }
        search_output_keys = "";
        search_output_keys_ui = "";

        // Pieces are appended to search_list in order but prepended to the output strings. For
        // example, a;Dog, normalised to a and dog, gives the list [a, dog], the output dog;a; and
        // the UI text Dog;a;. Empty pieces, as in a;;b, are skipped.
        if(keys.contains(";")){
            String[] key = keys.split(";");
            for(int i=0;i<key.length;i++) {
                String kt = key[i];
                if(TextUtils.isEmpty(kt)){
                    continue;
                }
                kt = FindEntity.adjustSearchKey(kt);//校正搜索词
                search_list.add(kt);//重新调整大小写

                //专用于记录输出
                search_output_keys = kt + ";" + search_output_keys;

                // Keeps the user's spelling when the normalised key differs from it only in case;
                // otherwise the normalised key is shown.
                if(kt.equals(key[i].toLowerCase())){
                    search_output_keys_ui = key[i] + ";" + search_output_keys_ui;
                }else{
                    search_output_keys_ui = kt + ";" + search_output_keys_ui;
                }
            }

        }else {
            String kt = FindEntity.adjustSearchKey(keys);//校正搜索词
            search_list.add(kt);

            search_output_keys = kt;
            if(kt.equals(keys.toLowerCase())){
                search_output_keys_ui = keys;
            }else{
                search_output_keys_ui = kt;
            }
        }
    }

    //开始搜索功能
    private void startSearch() {
        List<String> index = FindEntity.startSearch(search_list);

        // With no section IDs, the nothing pane replaces the results and the tool area is hidden,
        // but its text is still updated for the nothing pane's actions.
        if(index == null || index.size() == 0) {
            ToastUtil.show("\n没有搜索到相关的宝典专题!\n");

            rl_search_nothing.setVisibility(View.VISIBLE);
            rl_search_result.setVisibility(View.INVISIBLE);
            rl_tool_area.setVisibility(View.GONE);
            updateToolArea();
            return;
        }

        rl_search_nothing.setVisibility(View.GONE);
        // Hidden here and shown again by updateAdapter only when matching index entries exist.
        rl_search_result.setVisibility(View.GONE);
        rl_tool_area.setVisibility(View.VISIBLE);

        index_list = FindEntity.findIndexBeanBySectionID(index);
        if(index_list == null || index_list.size() == 0) {
            ToastUtil.show("暂无搜索结果!");
        }else {
            //展示数据
            updateAdapter();
        }

        updateToolArea();
    }

    //获取打开次数
    public static int getSearchOpenCount(){
        return open_count;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void clickSection(String section) {
        if(search_list == null){
            return;
        }

        // Joins the keys with a trailing semicolon; for example, [a, b] gives a;b;.
        String keys = "";
        for(int i=0;i<search_list.size();i++){
            keys = keys + search_list.get(i)+";";
        }
        SPViewUtil.openSectionHomeActivity(this,"",section,"",keys,"");
    }
    public void openVocabulary() {
        String text = "";
        text += et_text.getText().toString();

        // The current box text is passed as the word to look up, and the pick comes back through
        // onActivityResult.
        Intent intent = new Intent(MyApplication.getContext(),VocabularyHomeActivity.class);
        intent.putExtra(VocabularyHomeActivity.Param_Searching_Word,text);
        startActivityForResult(intent,Param_Result_Code_1);
    }

    /**
     * 更新工具区
     */
    private void updateToolArea() {
        ExpressionBean eb = null;
        // With several keys, the joined and reversed string is the value looked up.
        if(!TextUtils.isEmpty(search_output_keys)){
            eb = BookExpressionLibrary.loadExpressionBean(search_output_keys);
        }
        // A null bean or an isexist value of no leads to the web search; any other bean offers the
        // word snapshot, with the UI spelling in the label.
        if(eb == null){
            tv_tool_area.setText("去网络看看");
            tool_area_type = View_Network_Type;
        }else if(SPStringUtil.checkNull(eb.getIsexist()).equals("no")){
            tv_tool_area.setText("去网络看看");
            tool_area_type = View_Network_Type;
        }else {
            tv_tool_area.setText("去 "+ search_output_keys_ui + " 词汇快照页看看");
            tool_area_type = Word_Snapshot_Type;
        }
    }

    /**
     * 点击工具区
     */
    public void clickToolArea() {
        String keys = "";

        // Prefers the UI spelling when it is the same key in another case, so a search for Dog
        // sends Dog rather than dog; a null output string gives empty keys.
        if(search_output_keys == null){
            keys = "";
        }else if(search_output_keys_ui == null){
            keys = search_output_keys;
        }else if(search_output_keys.equals(search_output_keys_ui.toLowerCase())) {
            keys = search_output_keys_ui;
        }else{
            keys = search_output_keys;
        }

        if(tool_area_type.equals(View_Network_Type)){
            openNetworkSearch(keys);
        }else{
            SPViewUtil.openExpressionOutline(FindActivity.this,keys,"","search",false);
        }
    }

    //打开网络查看
    public void openNetworkSearch(String key){
        Intent intent = new Intent(MyApplication.getContext(), SPWebTwoActivity.class);
        intent.putExtra("mode","dict-mode");
        intent.putExtra("search-text",key);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Param_Result_Code_1) {
            handleActivityResult(data);
        }
    }

    private void handleActivityResult(Intent data) {
        // A null vocabulary extra is ignored; otherwise it fills the box and runs a typed search,
        // which replaces the intent keys.
        String vocabulary = data.getStringExtra(Param_Result_Vocabulary);
        if(vocabulary == null) {
            return;
        }

        et_text.setText(vocabulary);
        clickSearch();
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            switch (id){
                // The nothing pane, its hint and the tool area all lead to clickToolArea.
                case R.id.tv_hint_action:
                case R.id.rl_search_nothing:
                    clickToolArea();
                    break;
                case R.id.rl_first:
                    openVocabulary();
                    break;
                case R.id.rl_tool_area:
                    clickToolArea();
                    break;
                case R.id.rl_finish:
                    finish();
                    break;
                case R.id.ll_find:
                    clickSearch();
                    break;
                default:
                    break;
            }

        }catch (Exception e){
            // Exceptions from any handler are logged rather than thrown.
            LogUtil.printError("Error FindActivity onClick: " + e);
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        // Pairs with the increment in updateActivityUI, so getSearchOpenCount counts instances
        // that have bound their views and are not yet destroyed.
        open_count --;//打开次数递减

        super.onDestroy();
    }
}
