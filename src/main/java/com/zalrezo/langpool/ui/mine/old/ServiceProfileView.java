/*
 * Lists the services of one type in a vertical RecyclerView that it inflates into itself, and
 * routes a tapped buy button to the payment screen. The owner sets parent_activity, service_entity
 * and service_type, then calls updateUI, which reloads the list, builds the RecyclerView on the
 * first call and refreshes the adapter. A logged-out user is first sent to login with the chosen
 * service remembered. The hosting activity later calls handleActivityResult, which opens payment
 * for that service.
 */
package com.zalrezo.langpool.ui.mine.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ServiceBean;
import com.zalrezo.langpool.data.common.ServiceEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.base.LoginHomeActivity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.mine.ServicePayActivity;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

/***
 * Shows the services of one type and opens the payment screen for a chosen one
 */
public class ServiceProfileView extends RelativeLayout implements View.OnClickListener {

    public interface onListListener {
        void onItemClick(Activity activity, ExpressionBean bean, int seq);
    }

    public Activity parent_activity;
    public ServiceEntity service_entity;
    public List<ExpressionBean> expression_list;

    private RecyclerView rv;
    private UpDownView up_down_view;
    private ServiceProfileAdapter rvAdapter;

    private onListListener listener;
    public int seq_locate;

    public String service_type;
    public String mode_selected;
    private String section_id_selected;

    private List<ServiceBean> service_list;
    public ServiceProfileView(Context context) {
        super(context);
    }

    public ServiceProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scrollToPosition(int position) {
        if (rv==null)
            return;
        rv.scrollToPosition(position);
    }

    public String getShowingSection() {
        if (rv==null)
            return "";
        // Prefers the last fully visible item and falls back to the last partly visible one: with
        // item 4 cut off and item 3 fully shown, item 3's section id is returned. Returns "" when
        // there is no RecyclerView, no list or no visible item.
        LinearLayoutManager rvLayoutManager = (LinearLayoutManager)rv.getLayoutManager();
        int item_last_visible = rvLayoutManager.findLastVisibleItemPosition();
        int item_last_completed = rvLayoutManager.findLastCompletelyVisibleItemPosition();
        int item_last=item_last_completed==-1? item_last_visible : item_last_completed;
        if (expression_list==null || item_last==-1)
            return "";
        return expression_list.get(item_last).getSectionid();
    }

    public void updateUI() {
        // Data is loaded before the first initUI, and initUI must run before updateAdapter because
        // it creates rvAdapter.
        this.updateData();
        if (rv==null)
            this.initUI();
        this.updateAdapter();
    }

    private void initUI() {
        // Inflating with this view as the root attaches the layout to it, so the RecyclerView is
        // found among its children.
        View v_list=LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.rv_vertical,this);
        rv = (RecyclerView)v_list.findViewById(R.id.rv_list);
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(MyApplication.getContext());
        rv.setLayoutManager(rvLayoutManager);
        // parent_activity must already be set here, because the adapter keeps it for posting row
        // taps.
        rvAdapter = new ServiceProfileAdapter(parent_activity);
        rv.setAdapter(rvAdapter);

        rvAdapter.setOnAdapterListener(new ServiceProfileAdapter.onAdapterListener() {
            @Override
            public void onItemClick(Activity activity, ServiceBean bean, int seq) {
            }

            @Override
            public void onClickBuy(int i) {
                clickBuy(i);
            }
        });
    }

    public void updateData() {
        // Without an entity, the list loaded earlier is kept.
        if(service_entity==null)
            return;
        service_list = service_entity.loadData(service_type);
    }

    public void updateAdapter() {
        rvAdapter.paramInit(service_list, 0);
        rvAdapter.notifyDataSetChanged();
    }

    private ServiceBean bean_wait_for_pay;
    public void clickBuy(int seq) {
        // Cleared first, so only a service tapped while logged out is remembered; a logged-in tap
        // leaves nothing pending.
        bean_wait_for_pay=null;
        ServiceBean bean = service_list.get(seq);
        String user_id= SettingEntity.loginUserID();
        // A missing, empty or "anonymous" user id counts as logged out.
        if (user_id==null || user_id.length()<=0 || user_id.equals("anonymous")){
            bean_wait_for_pay=bean;
            Intent intent = new Intent(MyApplication.getContext(), LoginHomeActivity.class);
            // The login screen is started from the hosting activity, so its result arrives in that
            // activity's onActivityResult and not here.
            parent_activity.startActivityForResult(intent, 0);
        }else{
            openPayActivity(bean);
        }
    }

    public void openPayActivity(ServiceBean bean) {
        Intent intent = new Intent(parent_activity, ServicePayActivity.class);
        // The amount sent is always the fixed string "1", not a value taken from the bean.
        intent.putExtra("money", "1");
        intent.putExtra("title",bean.caption);
        intent.putExtra("servid",bean.serviceid);
        intent.putExtra("type",bean.type);
        parent_activity.startActivityForResult(intent, 110);
    }

    public void handleActivityResult() {
        if (bean_wait_for_pay!=null){
            openPayActivity(bean_wait_for_pay);
        }else{
            // Shown when a login result arrives with no service pending; the message says the
            // payment screen could not be opened.
            ToastUtil.show("打开支付界面没有成功");
        }
    }

    private void updateUpDownView() {
        up_down_view.parent_activity=parent_activity;
        up_down_view.updateUI();
        // Each up/down button maps to a scroll helper on the RecyclerView; the downward and bottom
        // moves take the item count from expression_list.
        up_down_view.setOnMyListener(new UpDownView.onMyListener() {
            @Override
            public void onClickUpward() {
                clickUpward();
            }

            @Override
            public void onClickDownward() {
                clickDownward();
            }

            @Override
            public void onClickMoveToTop() {
                clickMoveToTop();
            }

            @Override
            public void onClickMoveToBottom() {
                clickMoveToBottom();
            }
        });
    }

    public void clickUpward(){
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward(){
        SPViewUtil.scrollToDownward(rv, expression_list.size());
    }

    public void clickMoveToTop(){
        SPViewUtil.scrollToTop(rv);
    }

    public void clickMoveToBottom(){
        SPViewUtil.scrollToBottom(rv, expression_list.size());
    }

    public void setOnListListener(onListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
