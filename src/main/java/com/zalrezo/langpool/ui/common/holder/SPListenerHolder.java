/*
 * Groups three callback interfaces, for reporting item clicks from holders and from adapters and
 * for looking up a string value by key.
 */
package com.zalrezo.langpool.ui.common.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功能：监听器
 */

public class SPListenerHolder extends RecyclerView.ViewHolder {
    public SPListenerHolder(View itemView) {
        super(itemView);
    }

    //在ViewHolder里能响应到的回调接口
    public interface onViewListener {
        void onClickItem(String strAction, String strUrl, int nPosition);
    }

    //在xxAdapter里能响应到的回调接口
    public interface onAdapterListener {
        /**
         * Same signature as onViewListener but a distinct type, so neither can stand in for the
         * other.
         */
        void onClickItem(String strAction, String strUrl, int nPosition);
    }

    //在xxAdapter里响应Value的接口
    public interface onValueListener {
        String onLoadValue(String strKey);
    }
}
