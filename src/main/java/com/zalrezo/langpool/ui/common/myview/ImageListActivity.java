/*
 * A screen that shows a list of ParagraphBean entries through a ParagraphAreaView as image
 * content. It has a title with a count and a "more" link that opens SPWebThreeActivity with the
 * search keys. The list and the keys arrive as Intent extras and are re-read on every UI update.
 * Lifecycle events are forwarded to the paragraph view once it exists.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebThreeActivity;

import java.util.List;

public class ImageListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys for the serialized paragraph list and the search text a caller puts into the
     * Intent.
     */
    public static String Param_Paragraph_List = "example_list";
    public static String Param_Search_Keys = "search_keys";

    private List<ParagraphBean> paragraph_list;
    private String network_search_keys;
    private RelativeLayout rl_finish;
    private ParagraphAreaView paragraph_area_view;
    private TextView tv_more;
    private TextView tv_title;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.image_list_activity, null);
    }

    @Override
    public void initData() {
    }


    /**
     * The views are looked up only the first time. A null paragraph_area_view serves as the "not
     * yet initialised" marker.
     */
    @Override
    public void updateActivityUI() {
        if(paragraph_area_view==null){
            initUI();
        }
        updateUI();
    }

    private void initUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        tv_title = (TextView) $(R.id.tv_title);
        paragraph_area_view = (ParagraphAreaView) $(R.id.paragraph_area_view);
        tv_more = (TextView) $(R.id.tv_more);
        tv_more.setClickable(true);
        tv_more.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
    }

    /**
     * Any exception from reading extras or filling the views, such as a missing list extra, is
     * printed and leaves the screen partly filled.
     */
    private void updateUI() {
        try {
            updateData();
            updateTitle();
            updateParagraphAreaView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the extras again on each update, so the fields always reflect the current Intent.
     */
    private void updateData() {
        Intent intent = getIntent();
        paragraph_list = (List<ParagraphBean>) intent.getSerializableExtra(Param_Paragraph_List);
        network_search_keys = intent.getStringExtra(Param_Search_Keys);

    }

    /**
     * One entry is left out of the count. For example, 4 paragraphs give a count of 3 in the
     * title, and a list with 0 or 1 entries shows the plain title.
     */
    private void updateTitle() {
        int padding_count = 1;
        int total_num = paragraph_list.size() - padding_count;
        String title = "图片欣赏";

        if (total_num > 0) {
            title += " （" + total_num + "个）";
        }

        tv_title.setText(title);
    }

    /**
     * The fields are set before updateUI so the paragraph view renders with them.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = this;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = "image";
        paragraph_area_view.updateUI(paragraph_list);
    }

    /**
     * A missing search key is sent as an empty string instead of null.
     */
    public void clickMore() {
        if (network_search_keys == null) {
            network_search_keys = "";
        }
        Intent i = new Intent(MyApplication.getContext(), SPWebThreeActivity.class);
        i.putExtra(SPWebThreeActivity.Param_Search_Text, network_search_keys);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish: {
                finish();
                break;
            }
            case R.id.tv_more: {
                clickMore();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    /**
     * The child is paused before the activity's own onPause, and destroyed before onDestroy,
     * mirroring onResume.
     */
    @Override
    public void onPause() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
        super.onDestroy();
    }
}
