/*
 * Builds, on first use, a search landing panel whose background image and six underlined
 * suggestion labels each open the voice search screen through SPViewUtil. updateUI inflates the
 * layout once and then runs updateData. Every registered view sends its clicks to onClick, which
 * maps the view id to a fixed query and passes it, together with parent_activity, to
 * clickGoSearch. The host must set parent_activity before any click, because that activity is
 * handed to openVoiceSearchActivity.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SearchHomeView extends RelativeLayout implements View.OnClickListener{

    /**
     * Assigned from outside and passed to SPViewUtil.openVoiceSearchActivity on each click, so it
     * has to be set before the user can tap.
     */
    public Activity parent_activity;

    private RelativeLayout rl_gosearch;
    private ImageView iv_gosearch_bk;
    private TextView tv_gosearch;

    private TextView tv_search11, tv_search12, tv_search13, tv_search14;
    private TextView tv_search21, tv_search22, tv_search23, tv_search24;
    private TextView tv_search31, tv_search32;

    private RelativeLayout rl_title;
    private TextView tv_title;


    private onMyListener listener;
    public interface onMyListener {
        void onShowMaterialCategoryView(List<OutlineBean> outline_list, int index);
    }

    public SearchHomeView(Context context) {
        super(context);
    }

    public SearchHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateData() {

    }

    /**
     * Can be called repeatedly. The layout is inflated only on the first call, because rl_gosearch
     * is the first view found after inflation and acts as the initialized flag. Any exception is
     * logged rather than thrown.
     */
    public void updateUI() {
        try {
            if(rl_gosearch == null) {
                initUI();
            }

            updateData();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * The guard is repeated here so that a direct call cannot inflate the layout into this view a
     * second time.
     */
    private void initUI() {
        if(rl_gosearch != null){
            return;
        }

        // Inflates with the application context and attaches the children directly to this
        // RelativeLayout, which is passed as the root.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.search_home_view, this);
        rl_gosearch = findViewById(R.id.rl_gosearch);
        iv_gosearch_bk = findViewById(R.id.iv_gosearch_bk);
        iv_gosearch_bk.setOnClickListener(this);
        tv_gosearch = findViewById(R.id.tv_gosearch);

        tv_search11 = findViewById(R.id.tv_search11);
        tv_search12 = findViewById(R.id.tv_search12);
        tv_search21 = findViewById(R.id.tv_search21);
        tv_search22 = findViewById(R.id.tv_search22);
        tv_search31 = findViewById(R.id.tv_search31);
        tv_search32 = findViewById(R.id.tv_search32);

        // Underlines the six suggestion labels that are looked up above. The same six then receive
        // this view as their click listener.
        SPViewUtil.underlineTextView(tv_search11, true);
        SPViewUtil.underlineTextView(tv_search12, true);
        SPViewUtil.underlineTextView(tv_search21, true);
        SPViewUtil.underlineTextView(tv_search22, true);
        SPViewUtil.underlineTextView(tv_search31, true);
        SPViewUtil.underlineTextView(tv_search32, true);

        tv_search11.setOnClickListener(this);
        tv_search12.setOnClickListener(this);
        tv_search21.setOnClickListener(this);
        tv_search22.setOnClickListener(this);
        tv_search31.setOnClickListener(this);
        tv_search32.setOnClickListener(this);



    }

    private void clickGoSearch(String search_text) {
        SPViewUtil.openVoiceSearchActivity(parent_activity, search_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The background image opens voice search with an empty query. Each label passes its
            // own fixed Chinese or English phrase.
            case R.id.iv_gosearch_bk:
                clickGoSearch("");
                break;

            case R.id.tv_search11:
                clickGoSearch("身材");
                break;
            case R.id.tv_search12:
                clickGoSearch("figure");
                break;
            case R.id.tv_search21:
                clickGoSearch("mood");
                break;
            case R.id.tv_search22:
                clickGoSearch("心情");
                break;
            case R.id.tv_search31:
                clickGoSearch("别偷看");
                break;
            case R.id.tv_search32:
                clickGoSearch("peek");
                break;
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }


}
