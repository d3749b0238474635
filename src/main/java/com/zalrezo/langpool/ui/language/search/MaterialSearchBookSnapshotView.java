/*
 * Inflates a layout into itself on the first updateUI and shows a MaterialSearchBookView for
 * search_text. Each updateUI copies parent_activity and search_text into the inner view, attaches
 * the snapshot listener through SPViewUtil and triggers its refresh. Tapping the rl_bk background
 * calls onClickHide on the listener given to setOnSnapshotListener.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

public class MaterialSearchBookSnapshotView extends RelativeLayout implements View.OnClickListener{

    private RelativeLayout rl_bk;
    private View v_bk;

    public MaterialSearchBookView search_book_view;
    public Activity parent_activity;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private onMyListener listener;
    public String search_text;


    public MaterialSearchBookSnapshotView(Context context) {
        super(context);
    }

    public MaterialSearchBookSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSearchBookSnapshotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; initUI registers this class as click listener only on rl_bk.
        switch (view.getId()) {
            case R.id.rl_bk:
                clickHide();
                break;
            case R.id.tv_open_detail:
                clickOpenDetail();
                break;
        }
    }

    public void onResume() {}
    public void onPause() {}

    public void onDestroy() {
        if(search_book_view!=null) search_book_view.onDestroy();
    }

    // snapshot
    public void updateUI() {

        try {
            if(search_book_view==null) initUI();

            updateMaterialSearchBookView();

        } catch (Exception e) {
            // A failure while inflating or refreshing is only logged.
            LogUtil.printError(e.toString());
        }

    }

    private void initUI() {

        if (search_book_view != null) return;

        // Inflating with this as the root adds the layout as children of this view. The guard
        // above stops a second call from adding them twice.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.material_search_book_snapshot_view, this);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        v_bk = findViewById(R.id.v_bk);
        rl_bk.setOnClickListener(this);

        search_book_view = (MaterialSearchBookView) findViewById(R.id.search_book_view);

    }

    /**
     * Returns true only when search_text is non-null and equal to the argument. A null search_text
     * gives false even for a null argument.
     */
    public boolean isSameSearchText(String material_id) {
        if (this.search_text == null) return false;
        else if (this.search_text.equals(material_id)) return true;
        else return false;
    }

    private void updateData() {
    }

    private void updateTitle() {

    }

    private void updateMaterialSearchBookView(){

        search_book_view.parent_activity = parent_activity;
        // search_text serves as the inner view's search keys.
        search_book_view.search_source_keys = this.search_text;
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(this.snapshotlistener);
        search_book_view.setOnSnapshotListener(listener);

        search_book_view.triggerUpdateUI();
    }

    private void clickOpenDetail() {
    }

    private void clickHide() {
        // Does nothing when no snapshot listener has been set.
        if (snapshotlistener != null) snapshotlistener.onClickHide();
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener l) {
        this.snapshotlistener = l;
    }

    public void setOnMyListener(onMyListener l) {
        this.listener = l;
    }

    public interface onMyListener {
    }

}
