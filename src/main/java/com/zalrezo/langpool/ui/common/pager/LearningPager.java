/*
 * Builds a learning page with a chapter list and an advert carousel whose row of dots follows the
 * selected advert. initData binds the views on every call, creates the chapter adapter once, and
 * either fetches the advert list or, if the carousel already exists, restarts auto-scrolling.
 * MyHandler drives the carousel: each message advances the ViewPager one page and re-posts itself
 * after slideTime, so a single pending message keeps the cycle running. stopHandlerMessage and
 * onDestroy stop the cycle; sendHandlerMessage and onResume restart it. setAdapter and onResume do
 * not start it while MainRelativeLayout.is_open_menu is set.
 */
package com.zalrezo.langpool.ui.common.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.AdDataBean;
import com.zalrezo.langpool.bean.ChapterBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.ui.common.myview.MainRelativeLayout;
import com.zalrezo.langpool.ui.language.book.BookHomeAdapter;
import com.zalrezo.langpool.ui.language.book.old.AdDataPagerAdapter;
import com.zalrezo.langpool.ui.language.book.old.IndexActivityOld;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习页面
 */

public class LearningPager extends BasePager {

    public RecyclerView rv_chapter;

    private Button btn_chapter;
    private List<ChapterBean> chapterList;
    private BookHomeAdapter chapterAdapter;

    public static final int TYPE_BASICS = 100;//基础教程
    /**
     * Delay in milliseconds between automatic advances, here 3 seconds.
     */
    private static int slideTime = 3000;

    /**
     * One dot per advert, in list order; switchDian indexes it by advert position.
     */
    private List<ImageView> dotList;
    private AdDataPagerAdapter dataPagerAdapter;
    private ViewPager vp_advert;
    private LinearLayout ll_dian;
    private final int CODE_INDEX = 10;
    private MyHandler myHandler;

    public LearningPager(Activity ac) {
        super(ac);
    }
    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.pager_learning,null);
    }

    @Override
    public void initData() {
        // Runs on every call, rebinding the views and giving rv_chapter a fresh
        // LinearLayoutManager each time.
        updatePagerUI();
        // The adapter is null only before the first initData, so the chapter list is set up once.
        if (chapterAdapter == null) {
            initChapterInfo();
            setChapterAdapter();
        }
        // After a successful fetch, later calls only restart the carousel instead of fetching
        // again.
        if (dataPagerAdapter == null){
            requestData();
        }else {
            sendHandlerMessage();
        }
    }

    /**
     * 初始化语种章节信息，
     */
    public void initChapterInfo() {
        chapterList = new ArrayList<>();
    }

    private void setChapterAdapter() {
        chapterAdapter = new BookHomeAdapter(activity);
        rv_chapter.setAdapter(chapterAdapter);
        chapterAdapter.notifyDataSetChanged();
    }


    private void requestData() {
        HttpUtil.get(Constants.ADDATA, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    String appAdLinkList = jsonObject.getString("appAdLinkList");
                    List<AdDataBean> list = MyUtil.getGson().fromJson(appAdLinkList,new TypeToken<List<AdDataBean>>(){}.getType());
                    // The null check keeps a second response from adding another row of dots and
                    // another adapter; an empty list builds no carousel and no handler.
                    if (list.size()>0 && dataPagerAdapter == null){
                        setAdapter(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void setAdapter(final List<AdDataBean> list) {
        dotList = new ArrayList<>();
        // Dot size uses dp10 and the gap between dots uses dp5, both already converted to pixels.
        int size1 = (int) MyUtil.getResuolt().getDimension(R.dimen.dp10);
        int size2 = (int) MyUtil.getResuolt().getDimension(R.dimen.dp5);
        for (int i=0; i< list.size(); i++){
            ImageView iv = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size1,size1);
            params.setMargins(0,0,size2,0);
            iv.setLayoutParams(params);
            iv.setImageResource(R.mipmap.dian2);
            dotList.add(iv);
            ll_dian.addView(iv);
        }
        dataPagerAdapter = new AdDataPagerAdapter(activity,list);
        vp_advert.setAdapter(dataPagerAdapter);
        // The start index is a multiple of the advert count, so it maps to advert 0 under the
        // modulo in onPageSelected; for example, 3 adverts start at item 30000, and 30000 % 3 = 0.
        vp_advert.setCurrentItem(list.size()*10000);
        vp_advert.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the growing page index to an advert index; for example, item 30004 with 3
                // adverts lights dot 1.
                position = position % list.size();
                switchDian(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set directly because the listener was attached after setCurrentItem, so the first dot is
        // lit by this call.
        switchDian(0);
        if (myHandler ==null){
            myHandler = new MyHandler(this);
        }
        // hasMessages keeps at most one pending message, so posting twice cannot double the scroll
        // speed.
        if (!myHandler.hasMessages(0)&&!MainRelativeLayout.is_open_menu){
            myHandler.sendEmptyMessageDelayed(0,slideTime);
        }
    }

    /**
     * 停止轮播
     */
    public void stopHandlerMessage() {
        if(myHandler!=null){
            myHandler.removeMessages(0);
        }
    }
    /**
     * Does nothing until setAdapter has created the handler, and unlike onResume it does not check
     * the menu flag.
     */
    public void sendHandlerMessage() {
        if (myHandler!=null){
            if (!myHandler.hasMessages(0)){
                myHandler.sendEmptyMessageDelayed(0,slideTime);
            }
        }
    }

    /**
     * Static nested handler that keeps a reference to the pager; the loop runs until message 0 is
     * removed.
     */
    static class MyHandler extends Handler {
        private LearningPager pager;
        public MyHandler(LearningPager pager){
            this.pager = pager;
        }
        @Override
        public void handleMessage(Message msg) {
            // Moves forward one page; the modulo in onPageSelected wraps the dot index back to 0.
            pager.vp_advert.setCurrentItem(pager.vp_advert.getCurrentItem() + 1);
            // Re-posting from inside the handler keeps the loop going; removing message 0 is the
            // only way it ends.
            sendEmptyMessageDelayed(0, slideTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the single pending message ends the loop, since each handleMessage posts the
        // next one.
        if(myHandler!=null){
            myHandler.removeMessages(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myHandler!=null){
            if (!MainRelativeLayout.is_open_menu){
                if (!myHandler.hasMessages(0)){
                    // A shorter 1000 ms delay so the carousel moves soon after the page resumes.
                    myHandler.sendEmptyMessageDelayed(0,1000);
                }
            }
        }
    }

    /**
     * 切换轮播底下的按钮
     * @param position
     */
    private void switchDian(int position) {
        // Lights only the dot at position and resets the rest; a position outside dotList lights
        // none.
        for (int i=0; i<dotList.size();i++){
            ImageView iv = dotList.get(i);
            if (i == position){
                iv.setImageResource(R.mipmap.dian1);
            }else {
                iv.setImageResource(R.mipmap.dian2);
            }
        }
    }


    @Override
    public void updatePagerUI() {
        vp_advert = (ViewPager) $(R.id.vp_advert);
        rv_chapter = (RecyclerView) $(R.id.rv_chapter);
        rv_chapter.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        ll_dian = (LinearLayout) $(R.id.ll_dian);
    }

    @Override
    public void updateUI(PagerParamBean paramBean, boolean isCancel) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chapter:
                break;
        }
    }

    private void openActivity(int type) {
        Intent intent = new Intent(MyApplication.getContext(), IndexActivityOld.class);
        intent.putExtra("type", TYPE_BASICS);
        activity.startActivityForResult(intent,CODE_INDEX);
    }
}
