/*
 * Splits the first search text into word tokens and shows them through SearchAnalyzeAdapter as a
 * header line followed by tappable keys. Tapping a key opens FindActivity with that word as the
 * search key. updateUI stores both texts, inflates the layout once, rebuilds search_key_list in
 * place, and then either creates the adapter or refreshes it. The adapter holds the same list
 * object. handleVocabulary stores a word in the vocabulary along with both texts, and a close
 * click is reported through onMyListener.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.language.VocabularyEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAnalyzeView extends RelativeLayout implements View.OnClickListener
{

    public Activity parent_activity;

    private RecyclerView rv;
    private SearchAnalyzeAdapter rvAdapter;

    private RelativeLayout rl_close;
    private TextView tv_close;

    private String search_text1;
    private String search_text2;
    /**
     * Cleared and refilled rather than replaced, so the adapter's reference stays valid across
     * calls.
     */
    public List<String> search_key_list;

    private onMyListener listener;

    public SearchAnalyzeView(Context context) {
        super(context);
    }

    public SearchAnalyzeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAnalyzeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void updateUI(String text1, String text2 )
    {
        this.search_text1 = text1;
        this.search_text2 = text2;

        // rv doubles as the "layout inflated" flag, so views and the close listener are set up
        // once.
        if( rv==null ) {
            LayoutInflater.from( MyApplication.getContext() ).inflate( R.layout.search_analyze_view, this );

            rv = (RecyclerView) findViewById( R.id.rv );
            rv.setLayoutManager(new LinearLayoutManager( MyApplication.getContext()));

            rl_close = (RelativeLayout)findViewById(R.id.rl_close);
            tv_close = (TextView)findViewById(R.id.tv_close);
            tv_close.setClickable(true);
            tv_close.setOnClickListener(this);
        }

        // Only the first text is split into keys; the second is used only in handleVocabulary.
        analyzeText(search_text1);

        updateAdapter(); //与id有关 每次都要处理
    }

    public void analyzeText(String search_text1)
    {
        if( search_key_list ==null)
            search_key_list = new ArrayList<>();
        else
            search_key_list.clear();

        // The fixed header is always at position 0, which the adapter shows as plain text.
        search_key_list.add( "点下面的词汇，直接搜索宝典" );

        if( search_text1==null) search_text1 = "";

        // Full-width punctuation becomes ASCII followed by a space. Sentence marks, semicolons,
        // "-n-" and "=n=" then become two spaces, "、" and "/" become one space, and commas and
        // parentheses are removed. Runs of three to five spaces collapse to two. For example,
        // "你好，世界。" becomes "你好, 世界. ", then "你好 世界   ", and finally "你好 世界".
        search_text1 = search_text1
            .replace( "。", ". " )
                .replace( "？", "? " )
                .replace( "！", "! " )
                .replace( "；", "; " )
                .replace( "，", ", " )
                .replace( "（", "(" )
                .replace( "）", ")" )


            .replace( ".", "  " )
            .replace( "?", "  " )
            .replace( "!", "  " )

            .replace( ";", "  " )

            .replace( "-n-", "  " )
            .replace( "=n=", "  " )

            .replace( "、", " " )
            .replace( "/", " " )
            .replace( ",", "" )
            .replace( "(", "" )
            .replace( ")", "" )


            .replace( "     ", "  " )
            .replace( "    ", "  " )
            .replace( "   ", "  " )
                .trim();

        // Splits on single spaces, so a double space yields an empty token. For example, "a. b"
        // becomes "a  b", giving [a, "", b]; the empty entry shows as a plain, non-clickable row.
        String[] tokens = search_text1.split( " " );
        for( String word : tokens )
        {
            search_key_list.add( word );
        }

        // Five empty entries pad the end of the list and show as blank text rows.
        search_key_list.add( "" );
        search_key_list.add( "" );
        search_key_list.add( "" );
        search_key_list.add( "" );
        search_key_list.add( "" );
    }

    private void updateAdapter()
    {
        // The first call binds the adapter to the list and sets the listener; later calls pass the
        // same list again and notify.
        if( rvAdapter ==null)
        {
            rvAdapter = new SearchAnalyzeAdapter();
            rvAdapter.paramInit(parent_activity, search_key_list);
            rv.setAdapter(rvAdapter );
            rvAdapter.setOnAdapterListener( new SearchAnalyzeAdapter.onAdapterListener() {
                @Override
                public boolean isVocabularyMode() {

                    // Vocabulary mode is on only when FindActivity reports more than one search
                    // open.
                    int count = FindActivity.getSearchOpenCount();
                    return count > 1;
                }

                @Override
                public boolean isInVocabulary(int seq ) {
                    String value = search_key_list.get( seq);
                    // Empty entries, such as the padding rows, never count as being in the
                    // vocabulary.
                    if( value ==null || value.length()==0 )
                        return false;

                    return VocabularyEntity.isExistInVocabulary( "chinese-english", value );
                }

                @Override
                public void onItemClick( int seq )
                {
                    // 始终作为一般搜索工具
                    openSearch( seq);
                }
            } );
        }
        else
        {
            rvAdapter.paramInit(parent_activity, search_key_list);
            rvAdapter.notifyDataSetChanged();
        }
    }

    public void openSearch( int seq )
    {
        // Empty entries are ignored. parent_activity must have been set before a key is tapped,
        // because the search is started from it.
        String value = search_key_list.get( seq );
        if( value ==null || value.length()==0 )
            return;

        Intent tempintent = new Intent( MyApplication.getContext(), FindActivity.class);
        tempintent.putExtra( FindActivity.Param_Search_Source, FindActivity.Param_Search_Source_Example);
        tempintent.putExtra( FindActivity.Param_Search_Source_Keys, value );
        // FindActivity is started for a result with request code 0, so the result goes back to
        // parent_activity.
        parent_activity.startActivityForResult(tempintent, 0);
    }

    public void handleVocabulary( int seq )
    {
        String words = search_key_list.get( seq );
        if(words==null || words.length()==0)
            return;

        OutlineBean bean=  new OutlineBean();
        bean.setId( words );
        // The description joins the two stored search texts with "#@"; a null text appears as
        // "null".
        bean.setDesc(  search_text1 + "#@" + search_text2 );
        VocabularyEntity.insertIntoVocabulary( "chinese-english", bean );

        // Refreshes the rows so they can reflect the word's new vocabulary state.
        rvAdapter.notifyDataSetChanged();

        ToastUtil.show( "已加入生词本" );
    }

    @Override
    public void onClick(View v)
    {
        // Both close ids go to the same callback.
        switch ( v.getId()){

            case R.id.rl_close:
            case R.id.tv_close:
                if(listener!=null)
                    listener.onClickClose();
                break;

        }
    }



    public interface onMyListener{
        public void onClickClose();
    }

    public void setOnMyListener( onMyListener l){
        listener = l;
    }
}
