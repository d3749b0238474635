/*
 * Screen that shows the saved vocabulary through VocabularyHomeView. When it is opened with a word
 * under Param_Searching_Word that is not yet stored under "chinese-english", it also offers a bar
 * to add that word. updateActivityUI builds the views on its first call, then on every call reads
 * the word, passes it to the list view, sets the add bar and sets the title. Picking a listed word
 * returns it to the caller with FindActivity.Param_Result_Code_1 and closes the screen. Adding
 * stores the word with an empty description and refreshes, which hides the bar.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.language.VocabularyEntity;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.utils.ToastUtil;

public class VocabularyHomeActivity extends BaseActivity{




    /**
     * Intent extra key under which the caller passes the word to offer for adding.
     */
    public static String Param_Searching_Word = "searching_word";


    private VocabularyHomeView vocabulary_home_view;


    //标题
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;


    //工具栏
    private TextView tv_add;
    private RelativeLayout rl_add;
    private RelativeLayout rl_close;


    //背景
    private ImageView iv_image_bk;





    /**
     * Null until updateData reads the intent. After an add it becomes "", which is not null, so
     * the intent is never read again.
     */
    private String searching_word;






    @Override
    public View initContentView() {
        return View.inflate(this,R.layout.vocabulary_home_activity,null);
    }


    @Override
    public void initData() {
    }


    @Override
    public void updateActivityUI() {
        // vocabulary_home_view serves as the "views already found" marker, so listeners are
        // attached once.
        if( vocabulary_home_view ==null ) initUI();
        updateUI();
    }



    private void initUI(){

        //标题
        rl_title = (RelativeLayout) $( R.id.rl_title );
        tv_title = (TextView) $( R.id.tv_title );
        rl_finish = (RelativeLayout) $( R.id.rl_finish );

        // Keeps the title bar drawn above the sibling views it overlaps.
        rl_title.bringToFront();
        rl_title.setOnClickListener(this);
        rl_finish.setOnClickListener(this);



        //背景
        iv_image_bk = (ImageView) $( R.id.iv_image_bk );



        //词汇
        vocabulary_home_view = (VocabularyHomeView) findViewById(R.id.vocabulary_home_view);
        vocabulary_home_view.setVisibility( View.VISIBLE );




        //工具栏
        rl_add = (RelativeLayout) $( R.id.rl_add );
        tv_add = (TextView) $( R.id.tv_add );
        rl_close = (RelativeLayout) $( R.id.rl_close );

        rl_add.setOnClickListener( this );
        rl_close.setOnClickListener( this );

    }



    private void updateUI(){
        try{

            // Must run first, because the list view and the add bar both read searching_word.
            updateData();


            updateVocabularyHomeView();
            updateToolArea();


            updateTitle();



        }catch( Exception e ){
            e.printStackTrace();
        }
    }






    //======================================


    public void updateData() {
        if ( searching_word != null) return ;

        searching_word = getIntent().getStringExtra(Param_Searching_Word);
    }



    private void updateToolArea() {
        // A null or empty word hides the bar.
        if( TextUtils.isEmpty( searching_word ) ){
            rl_add.setVisibility(View.GONE);
            return ;
        }

        // A word already saved under "chinese-english" also hides the bar, so the same word cannot
        // be offered twice.
        if( VocabularyEntity.isExistInVocabulary("chinese-english",searching_word) ){
            rl_add.setVisibility(View.GONE);
            return ;
        }


        rl_add.setVisibility(View.VISIBLE);
        String text = "把 " + searching_word + " 加入生词本";
        tv_add.setText( text );
    }



    private void updateTitle() {
        String text = "生词本";
        tv_title.setText(text);
    }



    private void updateVocabularyHomeView() {
        vocabulary_home_view.setVisibility( View.VISIBLE );

        vocabulary_home_view.parent_activity = this;
        vocabulary_home_view.searching_word = searching_word;
        vocabulary_home_view.updateUI();

        // The listener is set again on every refresh. It gets the word string, which is returned
        // to the caller before the screen closes.
        vocabulary_home_view.setOnMyListener(new VocabularyHomeView.onMyListener(){
            @Override
            public void onItemClick(String word) {
                Intent intent = new Intent();
                intent.putExtra(FindActivity.Param_Result_Vocabulary, word);
                setResult(FindActivity.Param_Result_Code_1, intent);
                finish();
            }

        });
    }






    private void addToVocabulary(){

        // The word itself is stored as the bean id, with an empty description.
        OutlineBean bean = new OutlineBean();

        bean.setId( searching_word );
        bean.setDesc( "" );


        VocabularyEntity.insertIntoVocabulary( "chinese-english", bean );
        ToastUtil.show("已加入生词本");


        // Clearing the word before the refresh hides the add bar and passes an empty word to the
        // list view.
        searching_word = "";
        updateUI();
    }








    //=========================================================================
    //事件
    //=========================================================================

    @Override
    public void onClick(View v) {
        // rl_title is registered for clicks but has no case here, so tapping it does nothing.
        switch (v.getId()) {

            case R.id.rl_add:
                addToVocabulary();
                break;

            case R.id.rl_close:
            case R.id.rl_finish:
                finish();
                break;
        }
    }







    //=========================================================================

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //=========================================================================







}
