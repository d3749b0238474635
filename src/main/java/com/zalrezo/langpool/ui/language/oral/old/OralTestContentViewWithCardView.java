/*
 * Shows one oral-practice card at a time from a section's list of example strings. Each string is
 * split at "#@" into two parts and shown in a ParagraphAreaView, either as the plain second part
 * alone or with the first part added as an audio paragraph. Callers set parent_activity and
 * section_id, then call triggerUpdateUI, which inflates the layout once and then loads data. The
 * first load runs on a background thread; later card changes reuse the cached oral_text_list and
 * rebuild on the calling thread. The Next button and horizontal swipes caught in
 * onInterceptTouchEvent move seq_selected with wrap-around, and the show-answer button switches to
 * the fuller list, which non-members can only do on cards whose index is divisible by 6.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OralTestContentViewWithCardView extends RelativeLayout implements View.OnClickListener {
    private ImageView iv_image;
    private ProgressBar pb_loading;
    public Activity parent_activity;

    private RelativeLayout rl_image;
    private TextView tv_seq;
    private ParagraphAreaView paragraph_area_view;
    private TextView tv_show_answer;
    private TextView tv_next;

    /**
     * Points at one of the two lists below rather than a copy; analyzeAllParagraphList picks which
     * one from is_show_all each time it rebuilds.
     */
    private List<ParagraphBean> paragraph_list=null;
    private List<ParagraphBean> paragraph_list_all=null;
    private List<ParagraphBean> paragraph_list_chinese=null;
    /**
     * Set to true by the show-answer button and reset to false on every card switch, so a revealed
     * answer never carries over to the next card.
     */
    private boolean is_show_all=false;

    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private onMyListener listener;

    public String section_id;
    private BookSectionEntity section_entity;
    /**
     * Stays null until a load succeeds; once it is non-null, updateData skips the background load
     * and rebuilds from this cached list.
     */
    private List<String> oral_text_list;
    /**
     * Zero-based index into oral_text_list; updateHintSeq shows it one-based, so index 0 reads as
     * "1/n".
     */
    private int seq_selected = 0;

    /**
     * Only the Min_Distance thresholds are read by handleMotion. The gesture test does not use the
     * Max_Distance values.
     */
    private float Min_Distance_Y_When_UpDown= MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown= MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight= MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight= MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * downX and downY are recorded on ACTION_DOWN and compared with the ACTION_UP position to
     * classify the gesture.
     */
    private float downX=0,downY=0,moveX1=-1,moveY1=-1;

    public OralTestContentViewWithCardView(Context context) {
        super(context);
    }
    public OralTestContentViewWithCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public OralTestContentViewWithCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point for callers: initUI runs only while the paragraph view is missing, so layout
     * inflation happens once, and any exception is logged instead of thrown.
     */
    public void triggerUpdateUI() {
        try{
            if(paragraph_area_view==null){
                initUI();
            }
            updateData();
        }
        catch(Exception e){
            LogUtil.printError(e.toString());
        }
    }
    /**
     * Touches tv_seq and paragraph_area_view, so it must run on the UI thread after initUI; -1 is
     * passed as the scroll target.
     */
    public void updateUI() {
        try {
            updateHintSeq();
            updateParagraphAreaView(-1);
        }
        catch(Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Inflates the layout into this view itself; the paragraph_area_view check makes repeated
     * calls no-ops. parent_activity must already be set because the image is sized from it.
     */
    public void initUI() {
        if(paragraph_area_view!=null){
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.oral_test_content_view_with_oldstyle_cardview, this);

        rl_image=(RelativeLayout)this.findViewById(R.id.rl_image);
        iv_image=(ImageView)this.findViewById(R.id.iv_image);
        SPViewUtil.loadImageBackgroundByConfig(iv_image, "h1101.gw","");
        SPViewUtil.adjustImageViewSizeWithPercent(iv_image, 100, parent_activity, true);

        tv_seq=(TextView)this.findViewById(R.id.tv_seq);
        paragraph_area_view=(ParagraphAreaView)this.findViewById(R.id.paragraph_area_view);
        tv_show_answer=(TextView)this.findViewById(R.id.tv_show_answer);
        tv_next=(TextView)this.findViewById(R.id.tv_next);

        tv_show_answer.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }
    /**
     * With a cached list, the paragraphs are rebuilt and shown synchronously. Otherwise a worker
     * thread loads the section and then posts updateUI through parent_activity. Since updateUI is
     * posted even when the load yields nothing, the counter then reads "0/0".
     */
    public void updateData() {
        if(oral_text_list!=null){
            analyzeAllParagraphList();
            updateUI();
        }
        else {
            new Thread() {
                public void run() {
                    try {
                        threadUpdateData();
                    } catch (final Exception e) {
                        LogUtil.printError(e);
                    }
                    // Posted outside the try block, so the UI refresh happens even when loading
                    // threw.
                    parent_activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateUI();
                        }
                    });
                }
            }.start();
        }
    }

    public void threadUpdateData() {
        loadOralExampleOfSection();
    }

    /**
     * Runs on the worker thread. An empty section_id or a null result returns without touching
     * oral_text_list, so it stays null and the next updateData tries the load again.
     */
    private void loadOralExampleOfSection() {
        if (SPStringUtil.isEmpty(section_id)) {
            return;
        }

        // Created lazily on first load and reused for later loads.
        if (section_entity == null) {
            section_entity = new BookSectionEntity();
        }

        List<String> list = section_entity.loadOralExampleOfSection("chinese-english",section_id);
        if (list == null) {
            return;
        }
        oral_text_list=list;
        analyzeAllParagraphList();
    }

    /**
     * Builds both lists from the entry at seq_selected; an invalid index returns early and leaves
     * the previous lists and selection in place.
     */
    public void analyzeAllParagraphList() {
        if (!MyUtil.isValidListAndSeqByString(oral_text_list, seq_selected)) {
            return;
        }
        // The core text is split at "#@": the first part becomes the audio paragraph and the
        // second the plain one. For "A#@B", obj2 gets "A" and obj1 gets "B".
        String core_text= SPLanguageUtil.analyzeExampleCoreInParagraphText(SPStringUtil.checkNull(oral_text_list.get(seq_selected)));

        String english_text= SPStringUtil.analyzeFirstStringPart(core_text,"#@");
        String chinese_text= SPStringUtil.analyzeSecondStringPart(core_text,"#@");

        paragraph_list_all = new ArrayList<ParagraphBean>();
        paragraph_list_chinese = new ArrayList<ParagraphBean>();

        String audioname= "";

        ParagraphBean obj1=new ParagraphBean();
        obj1.setType("plain");
        obj1.setFormat("center");
        obj1.setText(chinese_text);
        paragraph_list_all.add(obj1);
        // The same bean object sits in both lists, so the plain paragraph is shared rather than
        // duplicated.
        paragraph_list_chinese.add(obj1);

        ParagraphBean obj2=new ParagraphBean();
        obj2.setType("bexamplev");
        obj2.setFormat("center");
        SPLanguageUtil.makeParagraphBeanWithTextInBook(audioname, english_text, "", obj2);
        paragraph_list_all.add(obj2);

        // Both lists are padded and type-checked the same way, but only the full list goes through
        // audio-text analysis below.
        SPLanguageUtil.addVoidParagraph(paragraph_list_chinese);
        ParagraphAreaView.checkParagraphListType(paragraph_list_chinese);
        SPLanguageUtil.addVoidParagraph(paragraph_list_all);
        ParagraphAreaView.checkParagraphListType(paragraph_list_all);

        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_all);
        if (is_show_all) {
            paragraph_list = paragraph_list_all;
        } else {
            paragraph_list = paragraph_list_chinese;
        }
    }

    /**
     * Counter text: a null or empty list gives "0/0" and one entry gives "1/1". Index 2 of 5 gives
     * "3/5", with "?" appended when isValidListAndSeqByString rejects the index.
     */
    private void updateHintSeq() {
        String msg = "";
        if (oral_text_list == null || oral_text_list.size() == 0) {
            msg = "0/0";
        } else {
            if (oral_text_list.size() == 1) {
                msg = "1/1";
            } else {
                int total_count = oral_text_list.size();
                if (!MyUtil.isValidListAndSeqByString(oral_text_list, seq_selected)) {
                    msg = (seq_selected + 1) + "/" + total_count + "?";
                } else {
                    msg = (seq_selected + 1) + "/" + total_count;
                }
            }
        }
        tv_seq.setText(msg);
    }

    /**
     * Reapplies settings and listeners on every refresh before handing paragraph_list to the
     * paragraph view; find_position is forwarded to scrollToPostion.
     */
    private void updateParagraphAreaView(int find_position) {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = "oral";

        // Wraps the listener set through setOnSnapshotListener, so a listener set after this point
        // only takes effect at the next refresh.
        ParagraphAreaView.onSnapshotListener snapshotlistener_inrv= SPViewUtil.createSnapshotListner(this.snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(snapshotlistener_inrv);

        paragraph_area_view.setOnUIChangeListener(new ParagraphAreaView.onUIChangeListener() {
            @Override
            public void onClickGroup(int onefilter_position) {
            }
        });

        paragraph_area_view.setOnMemberListener(new ParagraphAreaView.onMemberListener() {
            @Override
            public void onClickNotMember() {
                SPViewUtil.openCoursePrivateActivity(parent_activity);
            }
        });

        paragraph_area_view.setOnDownloadListener(new ParagraphAreaView.onDownloadListener() {
            @Override
            public void onStartDownloadOneAudioFile(int position) {
                // pb_loading is checked for null before use, so the download callbacks are safe to
                // fire whether or not a progress bar is attached.
                if (pb_loading != null) {
                    pb_loading.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFinishDownloadOneAudioFile(int position) {
                if (pb_loading != null) {
                    pb_loading.setVisibility(GONE);
                }
            }
        });

        try {
            // paragraph_list can still be null here after a failed first load; any resulting
            // exception is logged rather than breaking the caller.
            paragraph_area_view.updateUI(paragraph_list);
            paragraph_area_view.scrollToPostion(find_position, 2);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Has no null check, so it may only be called after initUI has run.
     */
    public void onNotifyDataSetChanged() {
        paragraph_area_view.onNotifyDataSetChanged();
    }
    /**
     * Scrolls the paragraph view's inner RecyclerView to its first item; does nothing before init
     * or while there is nothing to show.
     */
    public void goTop() {
        if (paragraph_area_view == null || paragraph_list == null || paragraph_list.size() == 0) {
            return;
        }
        paragraph_area_view.rv.scrollToPosition(0);
    }

    /**
     * Without member privilege, the answer can only be revealed when seq_selected % 6 == 0. Index
     * 6 is allowed, while index 7 sends "no-text-index-privilege" to the snapshot listener and
     * returns. Otherwise it shows the full list by rebuilding from the cached data.
     */
    private void clickShowAnswer() {
        if (!PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
            if (seq_selected % 6 != 0) {
                if (snapshotlistener != null) {
                    snapshotlistener.onShowHintHomeView("no-text-index-privilege", "", "", "");
                }
                return;
            }
        }
        is_show_all = true;
        updateData();
    }

    /**
     * A missing or single-entry list only shows a toast. Otherwise the index advances and wraps
     * from last to first with a toast; with 5 entries, index 4 becomes 0.
     */
    private void clickNext() {
        if (oral_text_list == null || oral_text_list.size() == 1) {
            ToastUtil.show("没有更多内容了");
            return;
        }

        if (seq_selected >= oral_text_list.size() - 1) {
            ToastUtil.show("回到第一个");
            seq_selected = 0;
        } else {
            seq_selected++;
        }
        clickSwitch();
    }

    /**
     * Index 1 goes to 0 with the same toast used for wrapping, index 0 wraps to the last entry (0
     * becomes 4 with 5 entries), and any other index simply decrements.
     */
    private void clickPrev() {
        if (oral_text_list == null || oral_text_list.size() == 1) {
            ToastUtil.show("没有更多内容了");
            return;
        }

        if (seq_selected == 1) {
            ToastUtil.show("回到第一个");
            seq_selected = 0;
        } else if (seq_selected == 0) {
            seq_selected = oral_text_list.size() - 1;
        } else {
            seq_selected--;
        }
        clickSwitch();
    }

    /**
     * For non-members, the show-answer background shows whether the new index allows revealing.
     * The answer is then hidden and the card rebuilt; the list is already cached, so updateData
     * runs synchronously.
     */
    private void clickSwitch() {
        if (!PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
            if (seq_selected % 6 != 0) {
                tv_show_answer.setBackgroundResource(R.mipmap.balance_text);
            } else {
                tv_show_answer.setBackgroundResource(R.mipmap.round_orange_light);
            }
        }
        is_show_all = false;
        updateData();
    }

    /**
     * Down and move events are never intercepted, so children still receive them. Only ACTION_UP
     * can return true, which takes the release away from a child when a horizontal swipe changes
     * the card.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                if (moveX1 == -1) {
                    moveX1 = moveX;
                    moveY1 = moveY;
                }
                else{
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                if(handleMotion(downX,downY,upX,upY)){
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Vertical wins when dy > dp10 and dx < dy. Otherwise a larger horizontal movement above dp10
     * counts as a left/right swipe. For example, dx=40 and dy=5 changes the card.
     */
    public boolean handleMotion(float down_x, float down_y, float up_x, float up_y) {
        // The two flags cannot both be true because each needs its own axis strictly larger. When
        // dx equals dy neither is set, and the event is not intercepted.
        float distance_y=Math.abs(up_y-down_y);
        float distance_x=Math.abs(up_x-down_x);

        boolean check_up_down_motion=false;
        if (distance_y > Min_Distance_Y_When_UpDown && distance_x < distance_y) {
            check_up_down_motion = true;
        }
        boolean check_left_right_motion=false;
        if (distance_x > Min_Distance_X_When_LeftRight && distance_y < distance_x) {
            check_left_right_motion = true;
        }

        // vertical swipes are not intercepted
        if(check_up_down_motion){
            return false;
        }
        else if(check_left_right_motion){
            return handleMotionByLeftRight(down_x,down_y,up_x,up_y);
        }
        else{
            return false;
        }
    }

    /**
     * Treats up_y greater than down_y as a downward drag and anything else, including no vertical
     * change, as upward. It returns true even if the slide throws, so the gesture still counts as
     * handled.
     */
    public boolean handleMotionByUpDown(float down_x, float down_y, float up_x, float up_y){
        boolean is_slide_up=false;
        if (up_y > down_y) {
            is_slide_up = false;
        }else{
            is_slide_up = true;
        }

        try {
            if (is_slide_up) {//上拉
                slideUpwards();
            }else{//下拉
                slideDownwards();
            }
            return true;
        } catch (Exception e) {
            LogUtil.printError("Error MaterialUnitSnapshotView onInterceptTouchEvent: "+e);
            return true;
        }
    }

    /**
     * A drag with up_x at or beyond down_x calls slideToLeft and shows the previous card; a
     * leftward drag calls slideToRight and shows the next one. Down at x=100 and up at x=40 gives
     * the next card. It returns true even on exception.
     */
    public boolean handleMotionByLeftRight(float down_x, float down_y, float up_x, float up_y){
        boolean is_slider_right=false;
        if (up_x < down_x) {
            is_slider_right = false;
        }else{
            is_slider_right = true;
        }

        try {
            if (is_slider_right) {
                slideToLeft();
            } else {
                slideToRight();
            }
            return true;
        } catch (Exception e) {
            LogUtil.printError(e);
            return true;
        }
    }

    public void slideDownwards() {
    }

    public void slideUpwards() {

    }

    public void slideToLeft() {
        clickPrev();
    }

    public void slideToRight() {
        clickNext();
    }

    /**
     * Only tv_show_answer and tv_next are registered with this listener in initUI.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_show_answer:
                clickShowAnswer();
                break;
            case R.id.tv_next:
                clickNext();
                break;
        }
    }

    /**
     * The lifecycle calls are forwarded only once initUI has created the paragraph view; before
     * that they do nothing.
     */
    public void onPause(){
        if(paragraph_area_view!=null){
            paragraph_area_view.onPause();
        }
    }
    public void onResume(){
        if(paragraph_area_view!=null){
            paragraph_area_view.onResume();
        }
    }
    public void onDestroy(){
        if(paragraph_area_view!=null){
            paragraph_area_view.onDestroy();
        }
    }

    /**
     * The stored listener also receives the privilege hint from clickShowAnswer; the paragraph
     * view only gets the wrapped copy at the next updateParagraphAreaView.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener){
        this.snapshotlistener=snapshotlistener;
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener=listener;
    }

    public interface onMyListener{
        void onUpdateTitle(String title);
    }

}
