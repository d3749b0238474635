/*
 * Displays one stored image with an optional caption, loading the image file by ID through
 * SPDataBase and ImageLoaderUtil. updateUI inflates the layout on its first call and remembers the
 * image ID, so onResume can reload the image after onPause has cleared it.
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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

public class SPPhotoView extends RelativeLayout implements View.OnClickListener {

    public Activity parent_activity;

    private RelativeLayout rl_view;
    private ImageView iv_image;
    private TextView tv_text;

    private String image_id;
    public onPhotoViewListener listener;

    public interface onPhotoViewListener {
        void clickPhotoView();
    }
    public void setPhotoViewListener(onPhotoViewListener mListener){
        this.listener = mListener;
    }

    public SPPhotoView(Context context) {
        super(context);

    }
    public SPPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SPPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void updateUI(Activity parent_activity, String text, String image_id) {
        this.parent_activity = parent_activity;

        // rl_view marks the layout as inflated. A null text keeps the previous caption, while the
        // image is reloaded from the new image_id on every call.
        if(rl_view==null) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.photo_view, this);

            rl_view = (RelativeLayout) findViewById(R.id.rl_view);
            iv_image = (ImageView) findViewById(R.id.iv_image);
            tv_text = (TextView) findViewById(R.id.tv_text);
        }
        if(text!=null) {
            tv_text.setText(text);
        }
        this.image_id = image_id;
        ImageLoaderUtil.loadImageBackground(SPDataBase.configImageFilePathAndName(this.image_id), iv_image);
    }

    @Override
    public void onClick(View v) {
    }


    public void onPause() {
        // Does nothing before updateUI; otherwise an empty path replaces the shown image while
        // paused.
        if(iv_image==null){
            return;
        }
        ImageLoaderUtil.loadImageBackground("", iv_image);
    }

    public void onResume() {
        // Restores the image from the stored ID. It is skipped until updateUI has supplied an ID
        // and inflated the layout.
        if(image_id==null || iv_image==null){
            return;
        }
        ImageLoaderUtil.loadImageBackground(SPDataBase.configImageFilePathAndName(image_id), iv_image);
    }

    public void onDestroy() {
    }
}
