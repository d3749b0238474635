/*
 * Overlay that shows an embedded BookChapterView under a close bar. updateUI inflates the layout
 * once. On every call it then reconfigures the chapter view as embedded, non-snapshot content
 * whose index requests open the book index activity, and it rewires the close bar. A tap on the
 * background rl_bk and the bar's close button both end in clickHide, which asks the snapshot
 * listener to hide the overlay. parent_activity should be set before updateUI, since it is copied
 * into both children on each call.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

public class BookChapterSnapshotView extends RelativeLayout implements View.OnClickListener{
    public BookChapterSnapshotView(Context context) {
        super(context);
    }

    public BookChapterSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookChapterSnapshotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Activity parent_activity;
    private RelativeLayout rl_bk;
    private View v_bk;
    public BookChapterView chapter_home_view;
    private RelativeLayout rl_navigation_area;
    private NavigationAreaView navigation_close_view;

    public void updateUI(){
        // Any exception during inflation or refresh is logged and swallowed, leaving the view as
        // far as it got.
        try{
            if(chapter_home_view==null){
                initUI();
            }
            updateData();
            updateChapterHomeView();
            updateNavigationAreaView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    private void initUI(){
        // chapter_home_view serves as the inflated flag. The layout is inflated into this view
        // itself, so a second inflation would add a second copy of the children.
        if(chapter_home_view!=null){
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.book_chapter_snapshot_view, this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);
        v_bk = findViewById(R.id.v_bk);
        chapter_home_view = (BookChapterView) findViewById(R.id.chapter_home_view);
        rl_navigation_area = (RelativeLayout) findViewById(R.id.rl_navigation_area);
        navigation_close_view = (NavigationAreaView) findViewById(R.id.navigation_close_view);
    }

    private void updateData(){

    }

    /**
     * The listener is re-registered and the chapter view reloaded on every updateUI, so the list
     * picks up the currently saved chapter each time.
     */
    private void updateChapterHomeView(){
        chapter_home_view.setVisibility(View.VISIBLE);
        chapter_home_view.parent_activity = parent_activity;
        chapter_home_view.is_snapshot = false;
        chapter_home_view.is_material_embedded = true;
        chapter_home_view.setOnMyListener(new BookChapterView.onMyListener() {
            // The chapter view reports a chapter id as category_id, and that id is used here to
            // open the book index.
            @Override
            public void onShowBookIndexSnapshotView(String subject, String category_id) {
                SPViewUtil.openBookIndexActivity(parent_activity, category_id);
            }
        });
        chapter_home_view.updateUI();
    }

    private void updateNavigationAreaView(){
        rl_navigation_area.setVisibility(VISIBLE);
        navigation_close_view.parent_activity = parent_activity;
        navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {
            @Override
            public void onClickClose() {
                clickHide();
            }
        });
        navigation_close_view.updateUI();
    }

    /**
     * Does nothing when no snapshot listener has been set.
     */
    private void clickHide(){
        if(snapshotlistener!=null){
            snapshotlistener.onClickHide();
        }
    }

    public void onPause(){

    }

    public void onResume(){

    }

    public void onDestroy(){

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId==R.id.rl_bk){
            clickHide();
        }
    }

    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener){
        snapshotlistener = listener;
    }

    private com.zalrezo.langpool.ui.language.book.BookChapterSnapshotView.onMyListener listener;
    public interface onMyListener{
        void onShowBookIndexSnapshotView(String subject, String category_id);
    }
    public void setOnMyListener(com.zalrezo.langpool.ui.language.book.BookChapterSnapshotView.onMyListener listener){
        this.listener = listener;
    }
}
