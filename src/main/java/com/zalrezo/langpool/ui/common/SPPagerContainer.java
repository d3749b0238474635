/*
 * Hosts a list of BasePager pages in a ViewPager and keeps currentPager in step with both user
 * swipes and switches made in code. Each switch is reported through onListener.onUpdateViewType.
 * The expected call order is paramInit, then setViewType to choose the start page, then
 * setOnListener, then updateUI, whose first call inflates the layout and sets up the pager. Each
 * page is refreshed through BasePager.updateUI with its matching PagerParamBean: without animation
 * from updateUI, and with animation when the ViewPager reports a selection. The onPause, onResume
 * and onDestroy calls are forwarded to every pager.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.common.Transformer.ViewPagerScroller;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;
import java.util.List;

public class SPPagerContainer extends RelativeLayout implements View.OnClickListener {
    /**
     * beginningPager records the start page chosen in initPager and is not changed anywhere else
     * in this class.
     */
    public int currentPager,beginningPager;
    /**
     * clickSwitch sets this flag and the start of a user drag clears it. While it is true,
     * onPageSelected does not call switchPager.
     */
    private boolean isClick;
    private List<PagerParamBean> pager_param_list;
    private List<BasePager> pager_list;
    private ViewPager vp_container;
    private View view_bk;
    /**
     * Before setup this holds the requested start page; after each switch it mirrors currentPager.
     */
    private int top_view_type;
    public Activity parent_activity;
    private onListener listener;
    public SPPagerContainer(Context context) {
        super(context);
    }
    public SPPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SPPagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setOnListener(onListener listener) {
        this.listener = listener;
    }
    /**
     * The lists are kept by reference. paramBeanList may be null; otherwise it needs an entry for
     * every pager index, because updatePager reads it at the same position.
     */
    public void paramInit(Activity activity, List<BasePager> _pager_list, List<PagerParamBean> paramBeanList) {
        parent_activity = activity;
        pager_list = _pager_list;
        pager_param_list = paramBeanList;
    }
    /**
     * paramInit must come first, since initPager builds the adapter from pager_list and reads its
     * size.
     */
    public void updateUI(){
        if(vp_container == null){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.pager_container, this);
            vp_container = (ViewPager) findViewById(R.id.view_pager);
            view_bk = findViewById(R.id.view_bk);
            initPager();
        }
        // Every call refreshes the current page without animation.
        updatePager(currentPager,false);
    }
    public void setViewType(int view_type){
        top_view_type = view_type;
    }
    public int getViewType(){return top_view_type;}
    public int getCurrentPager(){return currentPager;}
    @Override
    public void onClick(View v) {
    }
    private void initPager() {
        vp_container.setAdapter(new LanguagePagerAdapter(pager_list));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(final int position) {
                // On a swipe, switchPager brings currentPager and top_view_type up to date and
                // notifies the listener.
                if (!isClick) {
                    switchPager(position);
                }
                // The loop matches only i == position, so it refreshes the selected page once,
                // with animation.
                for (int i = 0; i < pager_list.size(); i++) {
                    if (i == position)
                        updatePager(position,true);
                }
            }
            @Override public void onPageScrollStateChanged(int state) {
                // A drag means a user gesture, so the selections that follow come from swiping,
                // not from clickSwitch.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isClick = false;
                }
            }
        });

        // The start page is normalised here. For example, with three pagers, 2 stays 2, while 5 or
        // -1 become 0; a request for 1 always becomes 0.
        if(top_view_type==1){
            top_view_type=0;
        }else if(top_view_type<0 || top_view_type >(pager_list.size()-1)){
            top_view_type=0;
        }

        currentPager = top_view_type;
        beginningPager = currentPager;
        vp_container.setCurrentItem(currentPager);
    }
    private void updatePager(int position,boolean withAnimation) {
        // When the parameter list is null, each pager gets a null parameter.
        pager_list.get(position).updateUI(pager_param_list!=null?pager_param_list.get(position):null,withAnimation);
    }
    public void switchPager(final int position) {
        // Returns without notifying when the pager is already on that page, for example when
        // onPageSelected fires for a page that switchPager has already recorded.
        if(position==currentPager)
            return;

        vp_container.setCurrentItem(position);
        currentPager = position;
        // Switching to index 1 makes the first pager invisible, but only when there are more than
        // two pagers.
        switch (currentPager){
            case 1:
                if(pager_list.size()>2)
                    pager_list.get(0).setPagerVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        top_view_type = currentPager;
        if (listener != null) {
            listener.onUpdateViewType(top_view_type);
        }
    }
    /**
     * Out-of-range positions are ignored. Unlike clickSwitch, this does not set isClick.
     */
    public void clickSwitchAt(int position) {
        if(position<0 || position >= pager_list.size())
            return;

        switchPager(position);
    }

    /**
     * With two pagers this toggles between 0 and 1. Otherwise it cycles 0 to 1 to 2 and back to 0,
     * and any other current type, such as 3, also goes to 0.
     */
    public void clickSwitch(){
        isClick = true;
        if(pager_list.size()==2) {
            if (top_view_type == 0) {
                switchPager(1);
            } else {
                switchPager(0);
            }
        }else{
            if (top_view_type == 0) {
                switchPager(1);
            } else if (top_view_type == 1) {
                switchPager(2);
            } else {
                switchPager(0);
            }
        }
    }
    /**
     * The null guard covers a call made before paramInit.
     */
    public void onPause() {
        if(pager_list == null)
            return;
        for (BasePager pager : pager_list) {
            pager.onPause();
        }
    }
    public void onResume() {
        if(pager_list == null)
            return;
        for (BasePager pager : pager_list) {
            pager.onResume();
        }
    }
    public void onDestroy() {
        if(pager_list == null)
            return;
        for (BasePager pager : pager_list) {
            pager.onDestroy();
        }
    }
    public interface onListener { void onUpdateViewType(int view_type); }


    /**
     * Turns the pages like the faces of a cube. A page on the left pivots on its right edge, so
     * position -0.5 gives -45 degrees. A page on the right pivots on its left edge, so 0.5 gives
     * 45 degrees. Pages beyond 1 are left untouched.
     */
    public class CubeTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Rotate the page around its left or right edge
            if (position <= 0) { // [-Infinity,0]
                // Page is to left
                ViewHelper.setPivotX(page, page.getMeasuredWidth());
                ViewHelper.setPivotY(page, page.getMeasuredHeight() * 0.5f);
                ViewHelper.setRotationY(page, 90f * position);
            } else if (position <= 1) { // (0,1]
                // Page is to Right
                ViewHelper.setPivotX(page, 0);
                ViewHelper.setPivotY(page, page.getMeasuredHeight() * 0.5f);
                ViewHelper.setRotationY(page, 90f * position);
            } else if (position > 1) {
            } else if (position == 1) {
            }
        }
    }
    /**
     * Uses reflection to replace the ViewPager's private mScroller with a ViewPagerScroller that
     * has an overshoot interpolator and the given duration. If the field is missing or cannot be
     * accessed, the stack trace is printed and the pager keeps its own scroller.
     */
    private void setViewPagerScrollSpeed(ViewPager viewPager, int duration) {
        try {
            // Replace ViewPager's private scroller to control the scroll duration
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext(),
                    new OvershootInterpolator(0.6f));
            field.set(viewPager, scroller);
            scroller.setDuration(duration);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Tilts each page by up to 30 degrees per page of offset, and shifts it sideways to make up
     * for the horizontal displacement caused by the tilt.
     */
    public class TabletTransformer implements ViewPager.PageTransformer {

        /**
         * These objects are reused on every call to getOffsetXForRotation, so no objects are
         * allocated per frame.
         */
        private final Matrix OFFSET_MATRIX = new Matrix();
        private final Camera OFFSET_CAMERA = new Camera();
        private final float[] OFFSET_TEMP_FLOAT = new float[2];

        @Override
        public void transformPage(View page, float position) {
            float MAX_ROTATION = 30.0F;
            // The sign is opposite to the position. For example, position -0.5 gives 15 degrees
            // and position 0.5 gives -15 degrees.
            final float rotation = (position < 0 ? MAX_ROTATION : -MAX_ROTATION) * Math.abs(position);

            page.setTranslationX(getOffsetXForRotation(rotation,
                    page.getWidth(), page.getHeight()));
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(0.0F);
            page.setRotationY(rotation);
        }

        /**
         * Applies a 3D rotation of the absolute angle around the view centre and maps the corner
         * point (width, height). The result is how far that corner moved in x, with the sign of
         * degrees.
         */
        protected final float getOffsetXForRotation(float degrees, int width, int height) {
            OFFSET_MATRIX.reset();
            OFFSET_CAMERA.save();
            OFFSET_CAMERA.rotateY(Math.abs(degrees));
            OFFSET_CAMERA.getMatrix(OFFSET_MATRIX);
            OFFSET_CAMERA.restore();

            // These translations move the rotation's centre from the origin to the middle of the
            // view.
            OFFSET_MATRIX.preTranslate(-width * 0.5f, -height * 0.5f);
            OFFSET_MATRIX.postTranslate(width * 0.5f, height * 0.5f);
            OFFSET_TEMP_FLOAT[0] = width;
            OFFSET_TEMP_FLOAT[1] = height;
            OFFSET_MATRIX.mapPoints(OFFSET_TEMP_FLOAT);
            return (width - OFFSET_TEMP_FLOAT[0]) * (degrees > 0.0F ? 1.0F : -1.0F);
        }
    }
}
