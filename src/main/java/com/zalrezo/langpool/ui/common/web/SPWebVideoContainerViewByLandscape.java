/*
 * A RelativeLayout that inflates its own child layout on the first updateUI and sizes itself from
 * the parent's measure spec. It falls back to default dimensions only when the spec is
 * UNSPECIFIED. Those defaults are static and shared by all instances, and each instance flips them
 * when it inflates, so the fallback size depends on how many instances have been initialised.
 * updateContainer, onClick and the lifecycle hooks do nothing.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class SPWebVideoContainerViewByLandscape extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rl_container;
    /**
     * Static, so every instance sees and changes the same fallback size; initUI toggles both
     * values each time an instance inflates.
     */
    private static int Width_Container = 480, Height_Container = 800;

    public Activity parent_activity;

    public SPWebVideoContainerViewByLandscape(Context context) {
        super(context);
    }

    public SPWebVideoContainerViewByLandscape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPWebVideoContainerViewByLandscape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call measures the children first; the line after then overrides this view's
        // own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int resultSize = Width_Container;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // AT_MOST and EXACTLY both take the full spec size, so AT_MOST 1080 yields 1080 rather
        // than a wrapped size; only UNSPECIFIED uses Width_Container.
        if (specMode == MeasureSpec.AT_MOST ||
                specMode == MeasureSpec.EXACTLY) {
            resultSize = specSize;
        }
        return resultSize;
    }

    private int measureHeight(int measureSpec) {
        int resultSize = Height_Container;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST ||
                specMode == MeasureSpec.EXACTLY) {
            resultSize = specSize;
        }
        return resultSize;
    }

    public void updateUI() {
        try {
            // Inflation runs only once, guarded both here and inside initUI.
            if (rl_container == null) {
                initUI();
            }
            updateContainer();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if (rl_container != null) {
            return;
        }
        // Inflating with this as root attaches the layout's children directly to this view.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_video_container_view_by_landscape, this);
        rl_container = findViewById(R.id.rl_container);
        // Width cycles 0 to 480, 480 to 960 and 960 to 480, and any other value is left alone.
        // Starting from 480, the first instance makes it 960 and the second brings it back to 480.
        if (Width_Container == 0) {
            Width_Container = 480;
        } else if (Width_Container == 480) {
            Width_Container = 960;
        } else if (Width_Container == 960) {
            Width_Container = 480;
        }
        // Height follows the same rule: 0 to 800, 800 to 1800 and 1800 to 800.
        if (Height_Container == 0) {
            Height_Container = 800;
        } else if (Height_Container == 800) {
            Height_Container = 1800;
        } else if (Height_Container == 1800) {
            Height_Container = 800;
        }
    }

    public void updateContainer() {
    }

    @Override
    public void onClick(View v) {
        try {
            // The id is read and discarded, so clicks have no effect.
            v.getId();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
