package com.zalrezo.langpool.ui.common.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Comment overlay of the list rows (R.id.barrage_view111). The rows only look it up.
 */
public class BarrageView extends RelativeLayout {

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
