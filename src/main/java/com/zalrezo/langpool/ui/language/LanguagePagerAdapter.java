/*
 * Feeds a ViewPager from a list of BasePager objects, using each pager's view as the page at its
 * index. The object returned for a page is that view itself, so isViewFromObject compares by
 * identity.
 */
package com.zalrezo.langpool.ui.language;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.base.BasePager;

import java.util.List;

public class LanguagePagerAdapter extends PagerAdapter {
    public List<BasePager> list;

    public LanguagePagerAdapter(List<BasePager> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getView is called each time the page is instantiated, and the view is added to the
        // container before being returned as the page key.
        View rootView = list.get(position).getView();
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the view that instantiateItem returned, which makes the cast valid.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
