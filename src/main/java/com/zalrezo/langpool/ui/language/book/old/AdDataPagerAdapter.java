/*
 * Supplies pages to a ViewPager carousel of ad images. The reported count is Integer.MAX_VALUE,
 * and each position wraps onto the list by modulo. Each page is a new ImageView with its
 * background loaded from the bean's pic, plus a click handler that starts WebViewActivity with a
 * fixed url extra. Destroyed pages are removed from the container.
 */
package com.zalrezo.langpool.ui.language.book.old;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrezo.langpool.bean.AdDataBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.WebViewActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

import java.util.List;

public class AdDataPagerAdapter extends PagerAdapter {
    private List<AdDataBean> list;
    private Activity activity;
    public AdDataPagerAdapter(Activity activity, List<AdDataBean> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With a three-item list, position 7 maps to item 1. An empty list makes the modulo throw
        // ArithmeticException.
        position = position % list.size();
        ImageView iv_pager = new ImageView(MyApplication.getContext());

        if (position == 0) {
            ImageLoaderUtil.loadImageBackground(list.get(position).pic, iv_pager);
        }
        else {
            ImageLoaderUtil.loadImageBackground(list.get(position).pic, iv_pager);
        }

        iv_pager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url","http://www.baidu.com");
                activity.startActivity(intent);
            }
        });
        container.addView(iv_pager);
        return iv_pager;
    }
}
