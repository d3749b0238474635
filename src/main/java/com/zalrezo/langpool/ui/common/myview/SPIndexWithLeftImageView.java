/*
 * A reusable row view with an image, a caption and a description. It inflates its layout lazily
 * and reports taps on the row to a single registered callback. Callers must run updateUI before
 * any setter, because the setters write to child views that exist only after inflation. Clicks on
 * the row are then forwarded through onMyListener.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class SPIndexWithLeftImageView extends RelativeLayout implements View.OnClickListener {
    public Activity parent_activity;

    private RelativeLayout rl_item;
    private ImageView iv_image;
    private TextView tv_caption, tv_desc;

    public SPIndexWithLeftImageView(Context context) {
        super(context);
    }

    public SPIndexWithLeftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPIndexWithLeftImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflation is guarded by rl_item, so repeated calls attach the layout only once and later
     * calls do nothing.
     */
    public void updateUI() {
        if (rl_item == null) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.index_with_left_image_view, this);
            initUI();
        }
    }

    private void initUI() {
        rl_item = (RelativeLayout) findViewById(R.id.rl_item);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        // Only the row container gets this listener, so onClick only ever sees the rl_item id.
        rl_item.setOnClickListener(this);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void setCaption(String caption) {
        // An empty caption is ignored, which leaves the previous text in place rather than
        // clearing it; setDesc behaves the same way.
        if (SPStringUtil.isEmpty(caption)) return;
        tv_caption.setText(caption);
    }

    public void setDesc(String desc) {
        if (SPStringUtil.isEmpty(desc)) return;
        tv_desc.setText(desc);
    }

    public void setImageResID(int resID) {
        ImageLoaderUtil.loadImageBackground(resID, iv_image);
    }

    public void setImage(String remote_url) {
        // A null or empty URL is normalised to an empty string before it is turned into a file
        // path, so the path helper never receives null.
        if (SPStringUtil.isEmpty(remote_url)) remote_url = "";
        String file_path = SPDataBase.configImageFilePathAndName(remote_url);
        ImageLoaderUtil.loadImageBackground(file_path, iv_image);
    }

    @Override
    public void onClick(View v) {
        try {
            int vid = v.getId();
            if (vid == R.id.rl_item) {
                // The listener is a public field that may be unset; the null check makes a tap do
                // nothing until setMyListener has been called.
                if (listener != null) listener.onClickItem();
            }

        } catch (Exception e) {
            LogUtil.printError("Error SPIndexWithLeftImageView onClick: " + e);
        }
    }

    public interface onMyListener {
        public void onClickItem();
    }

    public onMyListener listener;

    public void setMyListener(onMyListener myListener) {
        listener = myListener;
    }
}
