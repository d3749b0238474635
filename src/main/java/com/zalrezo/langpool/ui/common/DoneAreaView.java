/*
 * A row of three tappable labelled buttons, plus an optional embedded web image panel below them.
 * Callers set the public fields and then call updateUI. On its first call, updateUI inflates the
 * layout. It then recolours each button from its flag and shows or hides the web panel. The panel
 * loads an image-search URL built from expression_key or sentence_chn, and skips the load if the
 * URL is unchanged. Taps on the buttons go to the listener as event-name strings, and a tap on the
 * panel's mask opens the current URL in a separate web activity.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;

public class DoneAreaView extends RelativeLayout implements View.OnClickListener {

    //private vars
    private SPListenerHolder.onViewListener viewListener;

    //common vars
    public Activity parent_activity;
    /**
     * isSimple, isPart and isFocus pick a coloured background for the first, second and third
     * button respectively, instead of gray. They are read only in updateIconArea, so a change
     * needs a following updateUI.
     */
    public boolean isSimple = false;
    public boolean isPart = false;
    public boolean isFocus = false;
    public String done_suffix = "词";
    /**
     * When true, all three buttons switch to their longer label variants.
     */
    public boolean is_next_whenmark = false;
    /**
     * updateUI reads this flag, and showWebEmbedArea and hideWebEmbedArea also rewrite it once
     * they have actually changed the panel's visibility.
     */
    public boolean is_show_webimage = false;

    //extend vars
    public String expression_key;
    /**
     * A non-empty expression_key takes precedence over sentence_chn as the image search term; with
     * both empty, the search term is empty.
     */
    public String sentence_chn;
    public String setting_module;

    //UI vars
    private RelativeLayout rl_1_bk,rl_1;
    private TextView tv_1;
    private RelativeLayout rl_2_bk, rl_2;
    private TextView tv_2;
    private RelativeLayout rl_3_bk,rl_3;
    private TextView tv_3;
    private RelativeLayout rl_buttonbk;

    private SPWebView my_web_view;
    /**
     * web_imageurl is what the mask tap opens, and web_imageurl_last suppresses reloading the same
     * URL; both stay null until the first successful updateWebEmbedArea.
     */
    private String web_imageurl,web_imageurl_last;
    private RelativeLayout rl_web,rl_mask_clickable;

    public DoneAreaView(Context context) {
        super(context);
    }

    public DoneAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoneAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //UI methods
    public void updateUI() {
        // A null rl_1 marks the layout as not yet inflated. initUI must run only once, because
        // each inflate call attaches another copy of the layout's children to this view.
        if (rl_1 == null) {
            initUI();
        }
        updateIconArea();

        //show webimage
        if (is_show_webimage) {
            showWebEmbedArea();
        } else {
            hideWebEmbedArea();
        }

    }
    public void initUI() {
        // Inflates with the application context and attaches the inflated children directly to
        // this RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(
                R.layout.done_button_area_by_3,
                this);

        //find views by id
        rl_1 = (RelativeLayout)findViewById(R.id.rl_1);
        rl_1_bk = (RelativeLayout)findViewById(R.id.rl_1_bk);
        tv_1 = (TextView)findViewById(R.id.tv_1);
        // Each lookup is null-checked, so a layout that lacks a view leaves that button without a
        // click handler instead of crashing.
        if (tv_1 != null) {
            tv_1.setOnClickListener(this);
        }

        rl_2 = (RelativeLayout)findViewById(R.id.rl_2);
        rl_2_bk = (RelativeLayout)findViewById(R.id.rl_2_bk);
        tv_2 = (TextView)findViewById(R.id.tv_2);
        if (tv_2 != null) {
            tv_2.setOnClickListener(this);
        }

        rl_3 = (RelativeLayout)findViewById(R.id.rl_3);
        rl_3_bk = (RelativeLayout)findViewById(R.id.rl_3_bk);
        tv_3 = (TextView)findViewById(R.id.tv_3);
        if (tv_3 != null) {
            tv_3.setOnClickListener(this);
        }

        rl_buttonbk = (RelativeLayout)findViewById(R.id.rl_buttonbk);

    }
    private void updateIconArea() {
        // A button is restyled only when both its text and its background view exist; the same
        // pattern repeats for buttons two and three.
        if (tv_1 != null && rl_1_bk != null) {
            //text
            if (is_next_whenmark) {
                tv_1.setText("会的");
            } else {
                tv_1.setText("会");
            }
            //background
            if (isSimple) {
                tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteByMark));
                rl_1_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
            } else {
                tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteByMark));
                rl_1_bk.setBackgroundResource(R.drawable.gray_rect_with_small_corner);
            }

        }

        if (tv_2 != null && rl_2_bk != null) {
            //text
            if (is_next_whenmark) {
                tv_2.setText("模糊的");
            } else {
                tv_2.setText("模糊");
            }
            //background
            if (isPart) {
                tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteByMark));
                rl_2_bk.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
            } else {
                tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteByMark));
                rl_2_bk.setBackgroundResource(R.drawable.gray_rect_with_small_corner);
            }
        }

        if (tv_3 != null && rl_3_bk != null) {
            //text
            if (is_next_whenmark) {
                tv_3.setText("不会的");
            } else {
                tv_3.setText("不会");
            }

            //background
            if (isFocus) {
                tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteByMark));
                rl_3_bk.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            } else {
                tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteByMark));
                rl_3_bk.setBackgroundResource(R.drawable.gray_rect_with_small_corner);
            }

        }
    }
    private void updateIcon(RelativeLayout rl_bk, TextView tv_item, String name, boolean isFlag) {
        if (tv_item == null || rl_bk == null) {
            return;
        }
        tv_item.setText(SPStringUtil.checkNull(name));

        tv_item.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        if (isFlag) {
            rl_bk.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
        } else {
            rl_bk.setBackgroundResource(R.drawable.gray_rect_with_small_corner);
        }

    }

    //web embed area
    private void showWebEmbedArea() {
        // The web panel views are looked up lazily on the first show, not in initUI.
        if (my_web_view == null) {
            initWebEmbedArea();
        }
        // If the layout lacks either container, the method returns before touching the flag or
        // loading anything.
        if (rl_web == null || rl_buttonbk == null) {
            return;
        }

        is_show_webimage = true;
        rl_web.setVisibility(View.VISIBLE);
        rl_buttonbk.setVisibility(View.VISIBLE);

        updateWebEmbedArea();

    }
    private void hideWebEmbedArea() {
        // rl_web is assigned only by initWebEmbedArea, so before any show this returns early and
        // leaves the layout's default visibility in place.
        if (rl_web == null || rl_buttonbk == null) {
            return;
        }
        is_show_webimage = false;
        rl_web.setVisibility(View.GONE);
        rl_buttonbk.setVisibility(View.GONE);
    }
    private void updateWebEmbedArea() {

        if (my_web_view == null) {
            initWebEmbedArea();
            if (my_web_view == null) {
                return;
            }
        }
        //set image url
        String search_item = "";
        if (!SPStringUtil.isEmpty(expression_key)) {
            search_item = expression_key;
        } else if (!SPStringUtil.isEmpty(sentence_chn)) {
            search_item = sentence_chn;
        }

        search_item = SPStringUtil.encodeWebURLParam(SPLanguageUtil.adjustImageSearchText(search_item));
        // For example, with expression_key empty and sentence_chn set, the URL is the site prefix,
        // then the adjusted and URL-encoded sentence, then the site suffix.
        String weburl= SettingEntity.loadWebPrefixByImageSite1() + SPStringUtil.checkNull(search_item) + SettingEntity.loadWebSuffixByImageSite1();


        //check same or not
        if (!SPStringUtil.isEmpty(web_imageurl_last)) {
            if (web_imageurl_last.equals(weburl)) {
                return;
            }
        }

        web_imageurl = weburl;
        web_imageurl_last = weburl;

        my_web_view.updateUI(parent_activity,weburl);
    }
    private void initWebEmbedArea() {
        rl_web = (RelativeLayout)findViewById(R.id.rl_web);
        my_web_view = (SPWebView)findViewById(R.id.my_web_view);
        rl_mask_clickable = (RelativeLayout)findViewById(R.id.rl_mask_clickable);
        if (rl_mask_clickable != null) {
            rl_mask_clickable.setOnClickListener(this);
        }
    }

    /**
     * Does nothing until a prior showWebEmbedArea has located rl_web.
     */
    public void refreshShowImage(boolean isShow) {
        if (rl_web == null) {
            return;
        }
        if (isShow) {
            showWebEmbedArea();
        } else {
            hideWebEmbedArea();
        }

    }


    //click events
    private void clickMaskClickable() {
        //jump to web activity
        SPViewUtil.openWebOneActivity(parent_activity, web_imageurl, "");
    }




    //listeners

    @Override
    public void onClick(View v) {
        // Any exception from the listener or the activity launch is caught and logged, so it never
        // propagates out of the click dispatch.
        try {
            int nId = v.getId();
            switch (nId) {

                case R.id.rl_mask_clickable:
                    clickMaskClickable();
                    break;


                case R.id.tv_1:
                    if (viewListener != null) {

                        // The first, second and third buttons report as event-1, event-2 and
                        // event-3, with empty data and zero.
                        viewListener.onClickItem("event-1-singleclick", "", 0);
                    }
                    break;
                case R.id.tv_2:
                    if (viewListener != null) {
                        viewListener.onClickItem("event-2-singleclick", "", 0);
                    }
                    break;

                case R.id.tv_3:
                    if (viewListener != null) {

                        viewListener.onClickItem("event-3-singleclick", "", 0);
                    }
                    break;

            }
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }
    //listener method

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

}
