/*
 * Lists the user's bought and not-bought services side by side, with tabs that switch between
 * category groups. initData sends one POST to each of two endpoints. Each reply's JSON array is
 * split by type into book, net and suit lists, and the net items are shown first. A loading
 * overlay stays up until both requests have finished, tracked by two flags. Tab taps copy the
 * matching category lists into the two lists the adapters hold, which this class changes in place
 * and then notifies.
 */
package com.zalrezo.langpool.ui.mine.old;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.adapter.ServiceBuyAdapter;
import com.zalrezo.langpool.adapter.ServiceNoBuyAdapter;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ServiceBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务
 *
 */
public class ServiceActivityOld extends BaseActivity {
    private ImageView iv_loading;
    private TextView tv_no_buy_service;
    private TextView tv_buy_service;
    /**
     * Tabs in index order, vip at 0 and book at 1, the order switchBackground and its callers use.
     */
    private List<View> list;

    private RecyclerView rv_no_buy;
    private RecyclerView rv_buy;
    private RelativeLayout ll_vip;
    private RelativeLayout ll_book;
    private RelativeLayout ll_study;
    private View v_loading;

    /**
     * Lists held by the adapters. They are cleared and refilled in place, never replaced, because
     * the adapters keep these same instances.
     */
    private List<ServiceBean> noBuyAdapterList;
    private List<ServiceBean> buyAdapterList;

    /**
     * Per-category results of the bought request; the tab handlers copy from these.
     */
    private List<ServiceBean> buyStudyList;
    private List<ServiceBean> buyVipList;
    private List<ServiceBean> buyBookList;

    /**
     * Per-category results of the not-bought request.
     */
    private List<ServiceBean> noBuyStudyList;
    private List<ServiceBean> noBuyVipList;
    private List<ServiceBean> noBuyBookList;
    private AnimationDrawable drawable;
    private ServiceBuyAdapter buyAdapter;
    private ServiceNoBuyAdapter noBuyAdapter;
    private TextView tv_no_buy_sum;
    private TextView tv_buy_sum;
    /**
     * Each flag is set when its request finishes, whether it succeeded or failed. stopAnima hides
     * the overlay only once both are set, then resets both for the next pair.
     */
    private boolean is_buy_ok;
    private boolean is_no_buy_ok;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_service, null);
    }

    @Override
    public void initData() {
        // Relies on the views that updateActivityUI looks up, including iv_loading and both
        // RecyclerViews.
        drawable = (AnimationDrawable) iv_loading.getDrawable();
        rv_buy.setLayoutManager(new LinearLayoutManager(this));
        rv_no_buy.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        list.add(ll_vip);
        list.add(ll_book);
        buyAdapterList = new ArrayList<>();
        buyStudyList = new ArrayList<>();
        buyVipList = new ArrayList<>();
        buyBookList = new ArrayList<>();

        noBuyAdapterList = new ArrayList<>();
        noBuyStudyList = new ArrayList<>();
        noBuyVipList = new ArrayList<>();
        noBuyBookList = new ArrayList<>();
        // The adapters are given the shared lists, so later changes only need a notify call.
        noBuyAdapter = new ServiceNoBuyAdapter(this, noBuyAdapterList);
        rv_no_buy.setAdapter(noBuyAdapter);
        buyAdapter = new ServiceBuyAdapter(this, buyAdapterList);
        rv_buy.setAdapter(buyAdapter);
        // Each call clears all eight lists before it sends, so both calls are made before either
        // reply fills anything.
        requestData(Constants.GETSERVICE);
        requestData(Constants.GETNOSERVICE);
    }

    /**
     * With 3 bought and 0 not-bought items, the labels read "(3)" and "(0)".
     */
    public void setSum(int buysize, int nobuysize) {
        tv_buy_sum.setText("(" + buysize + ")");
        tv_no_buy_sum.setText("(" + nobuysize + ")");
    }

    private void startAnima() {
        drawable.start();
        v_loading.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.VISIBLE);
    }

    private void stopAnima() {
        if (is_buy_ok && is_no_buy_ok) {
            v_loading.setVisibility(View.GONE);
            iv_loading.setVisibility(View.GONE);
            drawable.stop();
            is_buy_ok = false;
            is_no_buy_ok = false;
        }
    }

    /**
     * Clears the lists of both sides, not only the side this URL fills, then shows the overlay and
     * posts with ver, token and uid.
     */
    private void requestData(final String url) {
        buyAdapterList.clear();
        buyStudyList.clear();
        buyVipList.clear();
        buyBookList.clear();
        noBuyAdapterList.clear();
        noBuyStudyList.clear();
        noBuyVipList.clear();
        noBuyBookList.clear();
        startAnima();

        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid", MyUtil.getUserBean().uid);
        HttpUtil.post(url, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jb = new JSONObject(new String(bytes));
                    // Only flag "0" fills the lists. Any other flag leaves them empty, but the
                    // request is still marked done below.
                    String errorCode = jb.getString("flag");
                    if ("0".equals(errorCode)) {
                        List<ServiceBean> serviceBeanList;
                        String serverLang = jb.getString("serverLang");
                        Gson gson = MyUtil.getGson();
                        // serverLang holds the service array as a JSON string, parsed here into
                        // ServiceBean objects.
                        serviceBeanList = gson.fromJson(serverLang, new TypeToken<List<ServiceBean>>() {
                        }.getType());
                        // The URL picks the side. Any URL other than GETSERVICE fills the
                        // not-bought lists.
                        if (url.equals(Constants.GETSERVICE)) {
                            for (int i1 = 0; i1 < serviceBeanList.size(); i1++) {
                                ServiceBean bean = serviceBeanList.get(i1);
                                // Items with a type other than book, net or suit are dropped.
                                switch (bean.type) {
                                    case "book":
                                        buyBookList.add(bean);
                                        break;
                                    case "net":
                                        buyVipList.add(bean);
                                        break;
                                    case "suit":
                                        buyStudyList.add(bean);
                                        break;
                                }
                            }
                            // At first only net items are shown, matching the vip tab. When there
                            // are none, the empty-state text shows instead of the list.
                            buyAdapterList.addAll(buyVipList);
                            rv_buy.setVisibility(buyVipList.isEmpty() ? View.GONE : View.VISIBLE);
                            tv_buy_service.setVisibility(buyVipList.isEmpty() ? View.VISIBLE : View.GONE);

                            buyAdapter.notifyDataSetChanged();
                        } else {
                            for (int i2 = 0; i2 < serviceBeanList.size(); i2++) {
                                ServiceBean bean = serviceBeanList.get(i2);
                                switch (bean.type) {
                                    case "book":
                                        noBuyBookList.add(bean);
                                        break;
                                    case "net":
                                        noBuyVipList.add(bean);
                                        break;
                                    case "suit":
                                        noBuyStudyList.add(bean);
                                        break;
                                }
                            }
                            noBuyAdapterList.addAll(noBuyVipList);
                            rv_no_buy.setVisibility(noBuyVipList.isEmpty() ? View.GONE : View.VISIBLE);
                            tv_no_buy_service.setVisibility(noBuyVipList.isEmpty() ? View.VISIBLE : View.GONE);
                            noBuyAdapter.notifyDataSetChanged();
                        }
                        // Counts cover the shown net lists only. For example, 2 net and 5 book
                        // items bought gives "(2)".
                        setSum(buyAdapterList.size(), noBuyAdapterList.size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Marked done even after a JSON error, so the overlay still closes once the other
                // request ends.
                if (url.equals(Constants.GETSERVICE)) {
                    is_buy_ok = true;
                } else {
                    is_no_buy_ok = true;
                }
                stopAnima();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // A failed request also counts as finished, so one failure does not keep the
                // overlay up.
                if (url.equals(Constants.GETSERVICE)) {
                    is_buy_ok = true;
                } else {
                    is_no_buy_ok = true;
                }
                stopAnima();
            }
        });
    }

    private RelativeLayout rl_finish;

    @Override
    public void updateActivityUI() {
        // Looks up every view and wires the clicks. v_loading gets a click listener that onClick
        // ignores, so taps on the overlay are consumed and do not reach the views beneath it.
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        ll_vip = (RelativeLayout) $(R.id.ll_vip);
        ll_book = (RelativeLayout) $(R.id.ll_book);
        rv_buy = (RecyclerView) $(R.id.rv_buy);
        rv_no_buy = (RecyclerView) $(R.id.rv_no_buy);
        tv_buy_service = (TextView) $(R.id.tv_buy_service);
        tv_no_buy_service = (TextView) $(R.id.tv_no_buy_service);
        iv_loading = (ImageView) $(R.id.iv_loading);
        v_loading = (View) $(R.id.v_loading);
        tv_no_buy_sum = (TextView) $(R.id.tv_no_buy_sum);
        tv_buy_sum = (TextView) $(R.id.tv_buy_sum);

        rl_finish.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        ll_book.setOnClickListener(this);
        v_loading.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_vip:
                // Shows the net lists on both sides and highlights tab 0.
                switchAdapter(buyVipList, noBuyVipList);
                switchBackground(0);
                break;
            case R.id.ll_book:
                switchAdapter(buyBookList, noBuyBookList);
                switchBackground(1);
                break;
        }
    }

    /**
     * Shows the given category on both sides. A side with items has its adapter list replaced. An
     * empty side only hides its RecyclerView and shows its empty text, so the previous items stay
     * in that adapter's list.
     */
    private void switchAdapter(List<ServiceBean> buyList, List<ServiceBean> noBuyList) {
        setSum(buyList.size(), noBuyList.size());
        if (buyList.size() > 0) {
            rv_buy.setVisibility(View.VISIBLE);
            buyAdapterList.clear();
            buyAdapterList.addAll(buyList);
            buyAdapter.notifyDataSetChanged();
            tv_buy_service.setVisibility(View.GONE);
        } else {
            rv_buy.setVisibility(View.GONE);
            tv_buy_service.setVisibility(View.VISIBLE);
        }
        if (noBuyList.size() > 0) {
            rv_no_buy.setVisibility(View.VISIBLE);
            noBuyAdapterList.clear();
            noBuyAdapterList.addAll(noBuyList);
            noBuyAdapter.notifyDataSetChanged();
            tv_no_buy_service.setVisibility(View.GONE);
        } else {
            rv_no_buy.setVisibility(View.GONE);
            tv_no_buy_service.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据 position 设置背景
     *
     * @param position position
     */
    private void switchBackground(int position) {
        // Expects each tab to be a RelativeLayout whose first child is a LinearLayout holding two
        // TextViews. The selected tab gets the details background and white text; the others get
        // the frame background and grey text.
        for (int i = 0; i < list.size(); i++) {
            View v = list.get(i);
            if (i == position) {
                v.setBackgroundResource(R.mipmap.service_details);
                ((TextView) ((LinearLayout) ((RelativeLayout) v).getChildAt(0)).getChildAt(0)).setTextColor(Color.WHITE);
                ((TextView) ((LinearLayout) ((RelativeLayout) v).getChildAt(0)).getChildAt(1)).setTextColor(Color.WHITE);
            } else {
                v.setBackgroundResource(R.mipmap.service_frame);
                ((TextView) ((LinearLayout) ((RelativeLayout) v).getChildAt(0)).getChildAt(0)).setTextColor(Color.parseColor("#979797"));
                ((TextView) ((LinearLayout) ((RelativeLayout) v).getChildAt(0)).getChildAt(1)).setTextColor(Color.parseColor("#979797"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 520 refreshes permissions, reloads both sides and resets to the vip tab.
        // switchAdapter uses whatever the category lists hold at that moment.
        if (requestCode == 520) {
            MyUtil.queryPermission();
            requestData(Constants.GETSERVICE);
            requestData(Constants.GETNOSERVICE);
            switchBackground(0);
            switchAdapter(buyVipList, noBuyVipList);
        }
    }
}
