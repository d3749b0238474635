/*
 * Inflates a progress caption once and forwards progress from BookExpressionLibrary's
 * expression-library build to a caller-supplied handler. uiInit (or updateAll) has to run first:
 * it inflates the layout and stores the activity that makeExpressionLib passes to the build. The
 * constructors only clear the init flag and do no inflation.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.language.BookExpressionLibrary;
import com.zalrezo.langpool.global.MyApplication;

public class WaitingView extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity;

    private TextView tv_caption;
    private TextView tv_progress;

    /**
     * Guards uiInit so repeated updateAll calls do not inflate the layout into this view a second
     * time.
     */
    private boolean is_already_init_ui;

    //-------------------------------------------------------------------------
    //*** Constructer and Misc ***
    //-------------------------------------------------------------------------

    public WaitingView(Context context) {
        super(context);

        is_already_init_ui = false;
    }

    public WaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        is_already_init_ui = false;
    }

    public WaitingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        is_already_init_ui = false;
    }

    /**
     * Inflates on first use, then resets the shown progress to 0%.
     */
    public void updateAll(Activity activity) {
        uiInit(activity);

        updateProgress(0);
    }

    public void uiInit(Activity activity) {
        if (is_already_init_ui) {
            return;
        }

        // View.
        final View view = View.inflate(MyApplication.getContext(), R.layout.view_waiting, this);

        tv_caption = (TextView) view.findViewById(R.id.tv_text);
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);

        parent_activity = activity;

        is_already_init_ui = true;
    }

    /**
     * Renders the value as, for example, "42%". Before uiInit, tv_progress is null and the call
     * does nothing.
     */
    public void updateProgress(int progress) {
        String s = Integer.toString(progress) + "%";

        if (tv_progress != null) {
            tv_progress.setText(s);
        }
    }

    public boolean isNeedMakeExpressionLib() {
        return BookExpressionLibrary.isNeedMakeExpressionLib();
    }

    /**
     * Each library callback is passed on to the handler, and a null handler is allowed.
     * parent_activity is null until uiInit runs.
     */
    public void makeExpressionLib(final GetActivityHandler handler) {
        BookExpressionLibrary.makeExpressionLib(parent_activity, new BookExpressionLibrary.GetExpressionLibHandler() {
            @Override
            public void onComplete() {
                if (handler != null) handler.onComplete();
            }

            @Override
            public void onProgress(int progress) {
                if (handler != null) handler.onProgress(progress);
            }
        });
    }

    //-------------------------------------------------------------------------
    //*** Event handler ***
    //-------------------------------------------------------------------------

    @Override
    public void onClick(View v) {

    }

    //*********************************************************************************************
    //* Interface(handler)
    //*********************************************************************************************

    public interface GetActivityHandler {
        void onComplete();

        void onProgress(int progress);
    }
}
