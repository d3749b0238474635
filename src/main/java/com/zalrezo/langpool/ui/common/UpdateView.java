/*
 * Wraps the view_update layout, with a text, a progress text and a progress bar, for showing an
 * update. initUI inflates it, stores the activity and creates a NetworkUpdateEntity, and
 * triggerUpdate passes the caller's completion handler on to updateDataBase.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;

public class UpdateView extends RelativeLayout implements View.OnClickListener {
    private TextView tv_text;
    private TextView tv_progress;
    private ProgressBar pb_loading;

    private NetworkUpdateEntity update_entity;

    public Activity parent_activity;


    public UpdateView(Context context) {
        super(context);
    }

    public UpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Call once before anything else; each call inflates another copy of view_update into this
     * view and rebinds the fields.
     */
    public void initUI(Activity parent_activity){
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_update, this);

        tv_text = (TextView)findViewById(R.id.tv_text);
        tv_progress = (TextView)findViewById(R.id.tv_progress);
        pb_loading = (ProgressBar)findViewById(R.id.pb_loading);

        this.parent_activity = parent_activity;
        update_entity = new NetworkUpdateEntity();
    }

    /**
     * Same as calling updateDataBase with the handler.
     */
    public void triggerUpdate(GetActivityHandler handler) {

        updateDataBase(handler);
    }

    public boolean isNeedUpdate() {
        return true;

    }

    public void updateDataBase(final GetActivityHandler handler){

    }

    /**
     * Callback passed through triggerUpdate to updateDataBase.
     */
    public interface GetActivityHandler{
        void onComplete();
    }

}
