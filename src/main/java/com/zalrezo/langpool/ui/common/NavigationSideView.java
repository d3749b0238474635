/*
 * Lazily builds a side navigation overlay from common_side_navigation_area. updateUI inflates the
 * layout once, using rl_navigation_side as the marker, and hides both arrow icons on every call.
 * Only the left area is wired for clicks; a click forwards the key event-side-singleclick, an
 * empty string and 0 to the listener set through setOnMyViewListener. The static isFinish helper
 * reports whether an index is the last valid position in an outline list.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * @category 左右PageView, 用来换页
 */
public class NavigationSideView extends RelativeLayout implements View.OnClickListener{

    public boolean is_side_finish ;
    public boolean is_need_icon;

    /**
     * 获取父activity
     */
    public Activity parent_activity;

    /** 整个侧边导航区 */
    private RelativeLayout rl_navigation_side;

    /** 左边上一页*/
    private RelativeLayout rl_left_side;

    /** 右边下一页*/
    private RelativeLayout rl_right_side;

    /** 内部监听*/
    private SPListenerHolder.onViewListener viewListener;

    /** 上一页图像 */
    private ImageView iv_left;

    /** 下一页图像 */
    private ImageView iv_right;

    /**
     * Each constructor sets both flags to true, so they start true however the view is created.
     */
    public NavigationSideView(Context context) {
        super(context);
        is_side_finish = true;
        is_need_icon = true;
    }

    public NavigationSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        is_side_finish = true;
        is_need_icon = true;
    }

    public NavigationSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        is_side_finish = true;
        is_need_icon = true;
    }

    /**
     * Can be called repeatedly: inflation happens only while rl_navigation_side is null, and the
     * icon update runs on each call.
     */
    public void updateUI()
    {
        if(this.rl_navigation_side ==null){
            initUI();
        }

        updateSideIcon();
    }

    public void initUI()
    {
        Context context = MyApplication.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with the application context and attaches the layout under this view; the
        // lookups below search that inflated tree.
        inflater.inflate(R.layout.common_side_navigation_area,this);

        this.rl_navigation_side = (RelativeLayout) findViewById(R.id.rl_navigation_side);
        if(this.rl_navigation_side!=null){
            this.rl_navigation_side.setVisibility(View.VISIBLE);
        }


        this.rl_left_side = (RelativeLayout) findViewById(R.id.rl_left_side);
        if(this.rl_left_side!=null)
        {
            this.rl_left_side.setOnClickListener(this);
        }

        this.rl_right_side = (RelativeLayout) findViewById(R.id.rl_right_side);
        this.iv_left = (ImageView) findViewById(R.id.iv_left);
        this.iv_right = (ImageView) findViewById(R.id.iv_right);

    }

    /**
     * Hides both icons when both were found; if either lookup failed, nothing changes.
     */
    private void updateSideIcon()
    {
        if( (iv_left==null) || (iv_right==null))
        {
            return;
        }

        iv_left.setVisibility(View.GONE);
        iv_right.setVisibility(View.GONE);

    }

    /**
     * Returns true when MyUtil rejects the list and index pair, or when the index is the last one.
     * Example: with 5 beans, index 4 returns true and index 2 returns false, provided MyUtil
     * accepts the pair.
     */
    public static boolean isFinish(List<OutlineBean> _bean_list, int _idx)
    {
        /**
         * 校验
         */
        if(!MyUtil.isValidListAndSeqByOutline(_bean_list,_idx))
        {
            return true;
        }

        if(_idx == _bean_list.size() -1 )
        {
            return true;
        }

        return false;
    }

    /**
     * Only the left area has this listener attached; exceptions from the callback are logged
     * rather than rethrown.
     */
    public void onClick(View _ev)
    {
        try
        {
            /// 左侧单击
            if (_ev.getId() == R.id.rl_left_side )
            {
                if(viewListener!=null)
                {
                    viewListener.onClickItem("event-side-singleclick","",0);
                }
            }
        }
        catch (Exception ex)
        {
            LogUtil.printError(ex.toString());
        }
    }


    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener _listener)
    {
        this.viewListener =_listener;
    }

}
