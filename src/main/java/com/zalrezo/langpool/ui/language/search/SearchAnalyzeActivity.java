/*
 * A screen that reads two search texts from the intent that started it and hands them to a
 * SearchAnalyzeView. It finishes when the view reports a close or when rl_finish is clicked.
 * updateActivityUI looks up the views on the first call only, then re-reads the intent and
 * refreshes the view each time; errors are printed rather than thrown.
 */
package com.zalrezo.langpool.ui.language.search;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;

public class SearchAnalyzeActivity extends BaseActivity
{
    /**
     * Intent extra keys under which callers put the two search strings.
     */
    public static String Param_Search_Text1 = "search_text1";
    public static String Param_Search_Text2 = "search_text2";

    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;
    private ImageView iv_image_bk;
    private TextView tv_title;
    private SearchAnalyzeView search_analyze_view;

    private String search_text1;
    private String search_text2;

    @Override
    public View initContentView() {
        View layout_view = View.inflate(this, R.layout.search_analyze_activity, null);
        return layout_view;
    }

    @Override
    public void updateActivityUI() {
        // search_analyze_view doubles as the "views already looked up" flag.
        if( search_analyze_view==null )
        {
            rl_title = (RelativeLayout)$(R.id.rl_title);
            tv_title = (TextView)$(R.id.tv_title);
            // Raises the title bar above its sibling views in the same parent.
            rl_title.bringToFront();
            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            iv_image_bk = (ImageView) $(R.id.iv_image_bk );
            search_analyze_view = (SearchAnalyzeView)$( R.id.search_analyze_view );

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }

        updateUI();
    }

    private void updateUI()
    {
        try
        {
            // The texts must be read before the view is updated, because updateSearchView passes
            // them in.
            updateData();
            updateSearchView();
            updateTitle();
        }
        catch ( Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_finish:
                finish(); break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void updateData()
    {
        Intent intent = getIntent();

        // Concatenating with "" turns a missing extra into the string "null" rather than null.
        search_text1  = ""+intent.getStringExtra( Param_Search_Text1);
        search_text2  = ""+intent.getStringExtra(Param_Search_Text2);
    }

    private void updateTitle() {
    }

    public void updateSearchView( )
    {
        search_analyze_view.parent_activity = this;
        // The texts are rendered before the close listener is set, and the listener is replaced on
        // every refresh.
        search_analyze_view.updateUI( search_text1, search_text2 );
        search_analyze_view.setOnMyListener( new SearchAnalyzeView.onMyListener() {
            @Override
            public void onClickClose() {
                SearchAnalyzeActivity.this.finish();
            }
        } );
    }
}
