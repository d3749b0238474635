/*
 * Shows a chapter strip for an oral-learning page: a horizontal list of chapters or, when there
 * are no chapters, a cover image with a caption taken from the outline. Callers set the public
 * fields, register a listener with setOnMyViewListener, and then call updateUI. On its first call
 * updateUI inflates the layout, and on every call it chooses between the cover and the list. Item
 * clicks travel from the adapter through clickItem to the registered listener, which receives the
 * adapter's event name, parameter and position unchanged.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class OralLearnByGroupTableView extends RelativeLayout implements View.OnClickListener {

    /**
     * Handed to the adapter only once, when the adapter is first created, so it should be set
     * before the first updateUI call that has chapters.
     */
    public Activity parent_activity;

    private OralLearnByGroupTableAdapter rvAdapter;

    public String exam_subject;
    /**
     * Source of the cover image URL and caption text. When null, the cover uses the default image
     * and the caption is built from empty text.
     */
    public OutlineBean exam_outline;
    /**
     * A null or empty list selects the cover; otherwise the list is handed to the adapter as it
     * is.
     */
    public List<OutlineBean> chapter_list;
    public String chapter_selected;
    /**
     * Position marked as selected in the adapter, and scrolled to when the helper accepts it for
     * chapter_list.
     */
    public int seq_selected;


    private RecyclerView mRv;
    private RelativeLayout mRlCover;
    private ImageView mIvCover;
    private TextView mTvText;
    private RelativeLayout mRlCoverMask;

    private RelativeLayout mRlPrev;
    private ImageView mIvPrev;

    private RelativeLayout mRlNext;
    private ImageView mIvNext;

    /**
     * Receives forwarded item events; while it is null they are dropped.
     */
    private SPListenerHolder.onViewListener viewListener;

    public OralLearnByGroupTableView(Context context) {
        super(context);
    }

    public OralLearnByGroupTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralLearnByGroupTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any exception while building or filling the view is logged and not thrown to the caller.
     */
    public void updateUI () {
        try {
            // mRv doubles as the flag that the layout has already been inflated.
            if (mRv == null) {
                initUI();
            }

            if ((chapter_list == null) || (chapter_list.size() == 0)) {
                updateCoverArea();
            } else {
                updateAdapter();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void initUI () {
        if (mRv != null) {
            return;
        }
        // Inflates into this view itself, so the lookups below search its own children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.chapter_nav_view, this);

        mRv = (RecyclerView) findViewById(R.id.rv);
        // Chapters scroll sideways, with the first item at the start.
        mRv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        mTvText = (TextView) findViewById(R.id.tv_text);
        mRlCoverMask = (RelativeLayout) findViewById(R.id.rl_cover_mask);

        mRlCover = (RelativeLayout) findViewById(R.id.rl_cover);
        // findViewById gives null for ids the layout lacks, so each listener is attached only when
        // its view exists.
        if (mRlCover != null) {
            mRlCover.setOnClickListener(this);
        }

        mRlPrev = (RelativeLayout) findViewById(R.id.rl_prev);
        mIvPrev = (ImageView) findViewById(R.id.iv_prev);
        if (mIvPrev != null) {
            mIvPrev.setOnClickListener(this);
        }
        mRlNext = (RelativeLayout) findViewById(R.id.rl_next);
        mIvNext = (ImageView) findViewById(R.id.iv_next);
        if (mIvNext != null) {
            mIvNext.setOnClickListener(this);
        }
    }


    /**
     * Shows the cover instead of the list, and does nothing unless both the cover container and
     * its image view exist.
     */
    private void updateCoverArea() {
        if (mRlCover == null) {
            return;
        }
        if (mIvCover == null) {
            return;
        }

        mRlCover.setVisibility(View.VISIBLE);

        String imageURL = "";
        String text = "";
        if (exam_outline != null) {
            imageURL = SPStringUtil.checkNull(exam_outline.getImageurl());
            text = SPStringUtil.checkNull(exam_outline.getEvent());
        }

        // An outline without an image, or no outline at all, falls back to the bundled default
        // image file.
        if (SPStringUtil.isEmpty(imageURL)) {
            imageURL = SPDataBase.configImageFilePathAndName("h1370.gw");
        }

        // iv cover
        SPViewUtil.loadImageSrcWithGIF(mIvCover, imageURL, R.mipmap.bk_video);

        // tv caption
        String caption = BookIndexLibrary.captionOfChapter(text, "");
        caption = SPStringUtil.checkNull(caption);
        mTvText.setText(caption);
    }




    /**
     * Hides the cover, creates the adapter on first use, then pushes the current list and
     * selection and redraws every item, because the whole list may have changed.
     */
    private void updateAdapter () {
        if (mRlCover != null) {
            mRlCover.setVisibility(View.GONE);
        }
        if (rvAdapter == null) {
            initAdapter();
            if (rvAdapter == null) {
                return;
            }
        }

        // The adapter holds a reference to this same list object, not a copy.
        rvAdapter.list = chapter_list;
        rvAdapter.seq_selected = seq_selected;

        rvAdapter.notifyDataSetChanged();

        if (MyUtil.isValidListAndSeqByOutline(chapter_list, seq_selected)) {
            mRv.scrollToPosition(seq_selected);
        }

    }

    /**
     * Needs mRv from initUI. The adapter is attached to the RecyclerView before it receives the
     * activity and its click callback.
     */
    private void initAdapter() {
        rvAdapter = new OralLearnByGroupTableAdapter();
        mRv.setAdapter(rvAdapter);
        rvAdapter.paramInit(parent_activity);

        // set listener
        rvAdapter.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String param, int seq) {
                clickItem(event, param, seq);
            }
        });
    }
    /**
     * Null or empty events are ignored. 'event-item-singleclick' goes through clickChapter and
     * 'event-hint-withtimer' goes straight to the listener, so both reach viewListener with the
     * same arguments; any other event is dropped.
     */
    public void clickItem (String event, String param, int seq) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        if (event.equals("event-item-singleclick")) {
            clickChapter(event, param, seq);
        } else if (event.equals("event-hint-withtimer")) {
            if (viewListener != null) {
                viewListener.onClickItem(event, param, seq);
            }
        }

    }
    public void clickChapter (String event, String param, int seq) {
        if (viewListener != null) {
            viewListener.onClickItem(event, param, seq);
        }
    }


    public void scrollPrev () {
        if (mRv == null) {
            return;
        }

    }
    public void scrollNext () {
        if (mRv == null) {
            return;
        }

    }

    /**
     * Only the prev and next arrows are handled here, and exceptions are logged as text.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.iv_prev:
                    scrollPrev();
                    break;
                case R.id.iv_next:
                    scrollNext();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }


    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }


}
