/*
 * Loads a subject's downloadable chapter index from the server, sorts it into five fixed sections
 * and shows them, all expanded, in an expandable list backed by LocalDownLoadAdapter. initData
 * starts the loading animation, reads subject_id and title from the launching intent and calls
 * requestData. The network callback then either calls setAdapter or just hides the spinner. The
 * activity is also the click listener for its own back row and for the delete dialog that
 * showDeleteDiaLog opens. It keeps the chosen delete code and the target group and child positions
 * in fields until the confirm tap passes them to the adapter.
 */
package com.zalrezo.langpool.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.adapter.LocalDownLoadAdapter;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.DownLoadIndexBean;
import com.zalrezo.langpool.bean.DownLoadListBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDownLoadActivity extends BaseActivity {
    private ExpandableListView elv_download;
    private LocalDownLoadAdapter downLoadAdapter;
    private ImageView iv_loading;
    private RelativeLayout rl_finish;
    private AlertDialog alertDialog;
    private TextView tv_title;
    private String subjectid;
    private AnimationDrawable drawable;
    /**
     * Tick images of the current delete dialog in option order (all, week, month, three months),
     * so index i in selectDialog matches the i-th option.
     */
    private ArrayList<ImageView> viewList;
    /**
     * Group and child position captured by showDeleteDiaLog and read back when the confirm button
     * is tapped.
     */
    private int childPosition;
    private int groupPosition;
    /**
     * Delete-range codes handed to LocalDownLoadAdapter.deleteFile; code_delete holds the one
     * chosen in the dialog.
     */
    public static final int CODE_DELETE_ALL = 100;
    public static final int CODE_DELETE_WEEK = 101;
    public static final int CODE_DELETE_MONTH = 102;
    public static final int CODE_DELETE_3MONTH = 103;
    /**
     * Starts as CODE_DELETE_ALL and is not reset when a new dialog opens, so confirming without
     * tapping an option reuses the last choice made in this activity instance.
     */
    private int code_delete=100;
    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_download, null);
    }

    @Override
    public void initData() {
        // Relies on updateActivityUI having already bound iv_loading; the cast requires the
        // loading image's drawable to be an AnimationDrawable.
        drawable = (AnimationDrawable) iv_loading.getDrawable();
        drawable.start();
        Intent intent = getIntent();
        // subjectid feeds both the request and the group poolids built in setAdapter, so it must
        // be set before requestData runs.
        subjectid = intent.getStringExtra("subject_id");
        String title = intent.getStringExtra("title");
        tv_title.setText(title);
        requestData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only once the list has loaded and the adapter's testMap() returns
        // true. The dialog then decides whether to stop the adapter's threads and leave, and super
        // is skipped so the default Back handling does not run for this key press.
        if(downLoadAdapter !=null && (keyCode == KeyEvent.KEYCODE_BACK) && downLoadAdapter.testMap()){
            showDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog(){
        AlertDialog alertDialog=new AlertDialog.Builder(this).create();
        View view=View.inflate(this,R.layout.dialog_finish,null);
        Button bt_cancel=(Button)view.findViewById(R.id.bt_cancel);
        Button bt_determine=(Button)view.findViewById(R.id.bt_determine);
        alertDialog.setView(view);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        bt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's threads are stopped before the activity finishes.
                downLoadAdapter.stopAllThread();
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }

    private void requestData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("ver", "0");
        // Token and uid come from the stored user bean, and the index is requested for the current
        // subject only.
        requestParams.put("token", MyUtil.getUserBean().token);
        requestParams.put("uid", MyUtil.getUserBean().uid);
        requestParams.put("subject_id", subjectid);
        // Only flag "0" builds the list. Any other flag, or a JSONException, stops the spinner
        // and leaves downLoadAdapter null.
        HttpUtil.get(Constants.GETDOWNLOADINDEX, requestParams, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObject=new JSONObject(new String(responseBody));
                    String flag=jsonObject.getString("flag");
                    if("0".equals(flag)){
                        String chapterList=jsonObject.getString("chapterList");
                        // chapterList is read as a string and parsed a second time with Gson into
                        // the flat chapter list.
                        List<DownLoadIndexBean> downLoadList= MyUtil.getGson().fromJson(chapterList,new TypeToken<List<DownLoadIndexBean>>(){}.getType());
                        setAdapter(downLoadList);
                    }else {
                        iv_loading.setVisibility(View.GONE);
                        drawable.stop();
                    }
                }catch (JSONException joe){
                    joe.printStackTrace();
                    iv_loading.setVisibility(View.GONE);
                    drawable.stop();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure only hides the spinner. The list stays empty and
                // downLoadAdapter stays null, so Back is not intercepted.
                error.printStackTrace();
                iv_loading.setVisibility(View.GONE);
                drawable.stop();
            }
        });
    }

    /**
     * Sorts the flat chapter list into five groups by the last two characters of each poolid, then
     * installs the adapter and expands every group.
     */
    private void setAdapter(List<DownLoadIndexBean> downLoadIndexBeen) {
        // The five groups are always created in order x0 to x4, each with poolid subjectid plus
        // its suffix, so sections with no chapters still appear as headers.
        DownLoadListBean bean0 = new DownLoadListBean();
        bean0.poolid = subjectid + "x0";
        bean0.title = "语法篇";
        bean0.downLoadIndexBeanList = new ArrayList<>();
        DownLoadListBean bean1 = new DownLoadListBean();
        bean1.poolid = subjectid + "x1";
        bean1.title = "基础篇";
        bean1.downLoadIndexBeanList = new ArrayList<>();
        DownLoadListBean bean2 = new DownLoadListBean();
        bean2.poolid = subjectid + "x2";
        bean2.title = "场景篇";
        bean2.downLoadIndexBeanList = new ArrayList<>();
        DownLoadListBean bean3 = new DownLoadListBean();
        bean3.poolid = subjectid + "x3";
        bean3.title = "专业篇";
        bean3.downLoadIndexBeanList = new ArrayList<>();
        DownLoadListBean bean4 = new DownLoadListBean();
        bean4.poolid = subjectid + "x4";
        bean4.title = "文化篇";
        bean4.downLoadIndexBeanList = new ArrayList<>();
        for(int i=0;i<downLoadIndexBeen.size();i++){
            DownLoadIndexBean downLoadIndex=downLoadIndexBeen.get(i);
            // Takes the last two characters as the section key. For example, poolid "12x3" gives
            // "x3" and lands in bean3. A poolid shorter than two characters throws
            // StringIndexOutOfBoundsException, and suffixes other than x0 to x4 are dropped by the
            // default branch.
            String managerid = downLoadIndex.poolid.substring(downLoadIndex.poolid.length() -2, downLoadIndex.poolid.length());
            switch (managerid) {
                case "x0":
                    bean0.downLoadIndexBeanList.add(downLoadIndex);
                    break;
                case "x1":
                    bean1.downLoadIndexBeanList.add(downLoadIndex);
                    break;
                case "x2":
                    bean2.downLoadIndexBeanList.add(downLoadIndex);
                    break;
                case "x3":
                    bean3.downLoadIndexBeanList.add(downLoadIndex);
                    break;
                case "x4":
                    bean4.downLoadIndexBeanList.add(downLoadIndex);
                    break;
                default:
                    break;
            }
        }

         // List order fixes the group indices that showDeleteDiaLog later receives: index 0 is
         // bean0 and index 4 is bean4.
         List<DownLoadListBean> downLoadList = new ArrayList<>();
                downLoadList.add(bean0);
                downLoadList.add(bean1);
                downLoadList.add(bean2);
                downLoadList.add(bean3);
                downLoadList.add(bean4);
                elv_download.setGroupIndicator(null);
                downLoadAdapter = new LocalDownLoadAdapter(this, downLoadList, subjectid);
                elv_download.setAdapter(downLoadAdapter);
                // The count is read before any group is expanded, when the list shows only the
                // five group rows, so the loop expands each group once.
                int count=elv_download.getCount();
                for(int i=0;i<count;i++){
                    elv_download.expandGroup(i);
                }

                // The spinner is hidden only after the adapter is attached and the groups are
                // expanded.
                iv_loading.setVisibility(View.GONE);
                drawable.stop();
    }

    @Override
    public void updateActivityUI() {
        // initData uses iv_loading and tv_title, so they must be bound here before it runs.
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        elv_download = (ExpandableListView) $(R.id.elv_download);
        iv_loading = (ImageView) $(R.id.iv_loading);
        tv_title = (TextView) $(R.id.tv_title);
        rl_finish.setOnClickListener(this);
    }
    /**
     * Opens the delete-range dialog for one child. The positions are kept in fields because the
     * confirm tap arrives later through onClick.
     */
    public void showDeleteDiaLog(int groupPosition,int childPosition){
        this.childPosition=childPosition;
        this.groupPosition=groupPosition;
        alertDialog=new AlertDialog.Builder(this).create();
        View view=View.inflate(this,R.layout.dialog_download_delete,null);
        alertDialog.setView(view);
        RelativeLayout rl_delete_all=(RelativeLayout)view.findViewById(R.id.rl_delete_all);
        ImageView iv_delete_all=(ImageView)view.findViewById(R.id.iv_delete_all);
        RelativeLayout rl_delete_week=(RelativeLayout)view.findViewById(R.id.rl_delete_week);
        ImageView iv_delete_week=(ImageView)view.findViewById(R.id.iv_delete_week);
        RelativeLayout rl_delete_month=(RelativeLayout)view.findViewById(R.id.rl_delete_month);
        ImageView iv_delete_month=(ImageView)view.findViewById(R.id.iv_delete_month);
        RelativeLayout rl_delete_3month=(RelativeLayout)view.findViewById(R.id.rl_delete_3month);
        ImageView iv_delete_3month=(ImageView)view.findViewById(R.id.iv_delete_3month);
        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
        TextView tv_confirm=(TextView)view.findViewById(R.id.tv_confirm);
        // viewList is rebuilt for each dialog, so selectDialog always marks the images of the
        // dialog now showing.
        viewList=new ArrayList<>();
        viewList.add(iv_delete_all);
        viewList.add(iv_delete_week);
        viewList.add(iv_delete_month);
        viewList.add(iv_delete_3month);
        // Every dialog control routes to this activity's onClick, alongside rl_finish.
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        rl_delete_all.setOnClickListener(this);
        rl_delete_week.setOnClickListener(this);
        rl_delete_month.setOnClickListener(this);
        rl_delete_3month.setOnClickListener(this);
        alertDialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            // Each option records its code and highlights its own tick image by its index in
            // viewList.
            case R.id.rl_delete_all:
                code_delete=CODE_DELETE_ALL;
                selectDialog(0);
                break;
            case R.id.rl_delete_week:
                code_delete=CODE_DELETE_WEEK;
                selectDialog(1);
                break;
            case R.id.rl_delete_month:
                code_delete=CODE_DELETE_MONTH;
                selectDialog(2);
                break;
            case R.id.rl_delete_3month:
                code_delete=CODE_DELETE_3MONTH;
                selectDialog(3);
                break;
            case R.id.tv_cancel:
                alertDialog.dismiss();
                break;
            case R.id.tv_confirm:
                // Hands the stored code and positions to the adapter; alertDialog here is the
                // field set by showDeleteDiaLog.
                downLoadAdapter.deleteFile(code_delete,groupPosition,childPosition);
                alertDialog.dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * Marks only the image at position as selected and resets the other three. For example,
     * position 2 selects the month option and clears all, week and three months.
     */
    private void selectDialog(int position){
        for(int i=0;i<viewList.size();i++){
            ImageView iv=viewList.get(i);
            if(position==i){
                iv.setImageResource(R.mipmap.download_delete_selected);
            }else {
                iv.setImageResource(R.mipmap.download_delete);
            }
        }
    }
}
