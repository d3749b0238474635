/*
 * Shows two ParagraphBeans side by side in one row, each with an image, a caption and a
 * description. The caller sets item1_bean, item2_bean and is_oneline, then calls updateUI. The
 * first call inflates either the one-line or the tight layout in initUI. Each call then fills both
 * slots through the shared updateItem with a slot-specific fallback icon. A tap on a slot's
 * container is reported to viewListener as "event-1-singleclick" or "event-2-singleclick".
 */
package com.zalrezo.langpool.ui.common.paragraph;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class ParagraphIndexTwoItemView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout ll_item;
    private ImageView iv_1, iv_2;
    private TextView tv_caption1, tv_desc1, tv_caption2, tv_desc2;
    private RelativeLayout rl_1, rl_2, rl_image1, rl_image2;

    public ParagraphBean item1_bean;
    public ParagraphBean item2_bean;

    /**
     * Used in two places. initUI reads it once to choose the layout, and updateUI reads it on
     * every call to choose the gray-background fallback icons, so changing it after the first
     * updateUI changes the icons but not the layout.
     */
    public boolean is_oneline;

    public Activity parent_activity;
    private SPListenerHolder.onViewListener viewListener;

    public String source_type;

    public ParagraphIndexTwoItemView(Context context) {
        super(context);
    }

    public ParagraphIndexTwoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParagraphIndexTwoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        // ll_item marks whether the layout is inflated, so only the first call inflates.
        if (ll_item == null) {
            initUI();
        }

        // Fallback icons per slot: the first slot uses icon_review and the second icon_test, each
        // replaced by its gray-background version when is_oneline is set.
        int iRes1 = R.mipmap.icon_review;
        if (is_oneline) {
            iRes1 = R.mipmap.icon_review_unknown_graybk;
        }
        updateItem(item1_bean, iv_1, tv_caption1, tv_desc1, iRes1);

        int iRes2 = R.mipmap.icon_test;
        if (is_oneline) {
            iRes2 = R.mipmap.icon_word_focus_normal_graybk;
        }
        updateItem(item2_bean, iv_2, tv_caption2, tv_desc2, iRes2);
    }

    public void initUI() {
        if (ll_item != null) {
            return;
        } else {
            // The layout choice is made once; later changes to is_oneline do not reinflate.
            if (is_oneline) {
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_index_two_item_oneline, this);
            } else {
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_index_two_item_tight, this);
            }


            ll_item = (LinearLayout) findViewById(R.id.ll_item);

            rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
            // A slot's container may be absent from the chosen layout, so a click listener is
            // attached only when it is found.
            if (rl_1 != null) {
                rl_1.setOnClickListener(this);
            }
            rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
            if (rl_2 != null) {
                rl_2.setOnClickListener(this);
            }

            iv_1 = (ImageView) findViewById(R.id.iv_1);
            tv_caption1 = (TextView) findViewById(R.id.tv_caption1);
            tv_desc1 = (TextView) findViewById(R.id.tv_desc1);

            iv_2 = (ImageView) findViewById(R.id.iv_2);
            tv_caption2 = (TextView) findViewById(R.id.tv_caption2);
            tv_desc2 = (TextView) findViewById(R.id.tv_desc2);

        }
    }

    public void updateItem(
            ParagraphBean item_bean
            , ImageView iv
            , TextView tv_caption
            , TextView tv_desc
            , int iRes) {
        // If any of a slot's views is missing, that slot is left entirely untouched.
        if (iv == null || tv_caption == null || tv_desc == null) {
            return;
        }

        // A null bean blanks both texts but loads nothing into the image, so the ImageView keeps
        // whatever it showed before.
        if (item_bean == null) {
            if (tv_caption != null) {
                tv_caption.setText("");
            }
            if (tv_desc != null) {
                tv_desc.setText("");
            }
            return;
        }

        String s_caption = SPStringUtil.checkNull(item_bean.getText());
        if (tv_caption != null) {
            tv_caption.setText(s_caption);
        }


        String s_desc = SPStringUtil.checkNull(item_bean.getDesc());
        if (tv_desc != null) {
            tv_desc.setText(s_desc);
        }


        String s_res_id = SPStringUtil.checkNull(item_bean.getImageid());
        String s_res_url = SPStringUtil.checkNull(item_bean.getImageurl());

        // Opposite priority to the URL-first rule in the large-image row: a non-empty image id is
        // resolved to a path by SPDataBase.configImageFilePathAndName, and only an empty id falls
        // back to the URL. iRes is passed as the resource argument.
        if (SPStringUtil.isEmpty(s_res_id)) {
            SPViewUtil.loadImageBackgroundWithGIF(iv, s_res_url, iRes);
        } else {
            SPViewUtil.loadImageBackgroundWithGIF(iv, SPDataBase.configImageFilePathAndName(s_res_id), iRes);
        }
    }

    /**
     * Reports only the event name, so the receiver tells the slots apart by "event-1" versus
     * "event-2".
     */
    public void clickItem1() {
        if (viewListener != null) {
            viewListener.onClickItem("event-1-singleclick", "", 0);
        }
    }

    public void clickItem2() {
        if (viewListener != null) {
            viewListener.onClickItem("event-2-singleclick", "", 0);
        }
    }

    @Override
    public void onClick(View v) {

        // Listener exceptions are logged rather than propagated out of the click.
        try {
            switch (v.getId()) {
                case R.id.rl_1:
                    clickItem1();
                    break;
                case R.id.rl_2:
                    clickItem2();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
}
