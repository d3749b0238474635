/*
 * A row of tappable mark buttons, an optional caption/action (previous/next) bar, and an optional
 * embedded web image panel. Callers set the public flags, including layout-only ones such as
 * is_small_item and is_show_tag, before the first updateUI, which inflates one of two layouts.
 * Later updateUI calls only recolour the buttons, adjust the next bar and show or hide the web
 * panel. The web panel builds an image-search URL from expression_key or sentence_chn and reloads
 * only when that URL changes. Mark-button taps send the listener an event name plus the current
 * search term; caption and action taps send just an event name.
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

public class MarkAreaView extends RelativeLayout implements View.OnClickListener {

    //private vars
    private SPListenerHolder.onViewListener viewListener;

    //common vars
    public Activity parent_activity;
    /**
     * isFocus, isPart, isSimple and isMaster colour the first, second, third and fourth buttons
     * respectively; the order is reversed relative to the three-button view.
     */
    public boolean isMaster = false;
    public boolean isSimple = false;
    public boolean isPart = false;
    public boolean isFocus = false;
    public String done_suffix = "词";
    public boolean is_next_whenmark = false;
    /**
     * Both the fourth button and its gap are hidden in initUI whenever both views exist,
     * independent of this flag.
     */
    public boolean is_four_button = true;
    public boolean is_show_webimage = false;
    /**
     * When true, updateIconArea shows both the caption and action bars as underlined previous/next
     * links; when false, it hides only the action bar.
     */
    public boolean is_show_next = false;
    /**
     * Read only in initUI, so it must be set before the first updateUI to take effect.
     */
    public boolean is_show_tag = true;
    /**
     * Chooses the compact layout, and like is_show_tag it is read only at inflation.
     */
    public boolean is_small_item = false;

    //extend vars
    public String expression_key;
    /**
     * A non-empty expression_key wins over sentence_chn, both as the image search term and as the
     * data sent with mark-button taps.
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
    private RelativeLayout rl_4_bk, rl_4,rl_gap4;
    private TextView tv_4;
    private RelativeLayout rl_buttonbk;
    private RelativeLayout rl_caption,rl_action;
    private TextView tv_caption,tv_action;

    private SPWebView my_web_view;
    /**
     * web_imageurl is opened by the mask tap; web_imageurl_last blocks reloading an identical URL.
     * Both stay null until the first load.
     */
    private String web_imageurl,web_imageurl_last;
    private RelativeLayout rl_web,rl_mask_clickable;

    public MarkAreaView(Context context) {
        super(context);
    }

    public MarkAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //UI methods
    public void updateUI() {
        // A null rl_1 means the layout is not yet inflated; calling initUI twice would attach a
        // second copy of the layout.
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
        // Only one of the two layouts is inflated, and the choice is fixed after the first call.
        if (is_small_item) {
            LayoutInflater.from(MyApplication.getContext()).inflate(
                    R.layout.mark_button_area_by_4_smallitem,
                    this);
        } else {
            LayoutInflater.from(MyApplication.getContext()).inflate(
                    R.layout.mark_button_area_by_4,
                    this);
        }


        //find views by id
        rl_1 = (RelativeLayout)findViewById(R.id.rl_1);
        rl_1_bk = (RelativeLayout)findViewById(R.id.rl_1_bk);
        tv_1 = (TextView)findViewById(R.id.tv_1);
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


        rl_gap4 = (RelativeLayout)findViewById(R.id.rl_gap4);
        rl_4 = (RelativeLayout)findViewById(R.id.rl_4);
        rl_4_bk = (RelativeLayout)findViewById(R.id.rl_4_bk);
        tv_4 = (TextView)findViewById(R.id.tv_4);
        if (tv_4 != null) {
            tv_4.setOnClickListener(this);
        }
        // Hiding the fourth button requires both it and its gap to be found; if either is missing,
        // both keep their layout visibility.
        if (rl_4 != null && rl_gap4 !=null) {
            rl_4.setVisibility(View.GONE);
            rl_gap4.setVisibility(View.GONE);
        }

        rl_caption = (RelativeLayout)findViewById(R.id.rl_caption);
        tv_caption = (TextView)findViewById(R.id.tv_caption);
        // The caption bar always gets a click handler, and its initial visibility follows
        // is_show_tag.
        if (rl_caption != null) {
            rl_caption.setOnClickListener(this);
            if (is_show_tag) {
                rl_caption.setVisibility(View.VISIBLE);
            } else {
                rl_caption.setVisibility(View.GONE);
            }
        }
        rl_action = (RelativeLayout)findViewById(R.id.rl_action);
        tv_action = (TextView)findViewById(R.id.tv_action);
        if (rl_action != null) {
            rl_action.setOnClickListener(this);
        }

        rl_buttonbk = (RelativeLayout)findViewById(R.id.rl_buttonbk);

    }
    private void updateIconArea() {
        // Each background is replaced only when both the text and background views exist; the
        // label text comes from the layout and is not changed here.
        if (tv_1 != null && rl_1_bk != null) {
            //background
            if (isFocus) {
                rl_1_bk.setBackgroundResource(R.drawable.mark_focus_rect);

            } else {
                rl_1_bk.setBackgroundResource(R.drawable.gray_rect_with_no_corner);
            }

        }

        if (tv_2 != null && rl_2_bk != null) {
            //background
            if (isPart) {
                rl_2_bk.setBackgroundResource(R.drawable.brown_rect_with_no_corner);
            } else {
                rl_2_bk.setBackgroundResource(R.drawable.gray_rect_with_no_corner);
            }
        }

        if (tv_3 != null && rl_3_bk != null) {
            //background
            if (isSimple) {
                rl_3_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_no_corner);

            } else {

                rl_3_bk.setBackgroundResource(R.drawable.gray_rect_with_no_corner);
            }

        }

        if (tv_4 != null && rl_4_bk != null) {
            //background
            if (isMaster) {
                rl_4_bk.setBackgroundResource(R.drawable.mark_master_rect);

            } else {
                rl_4_bk.setBackgroundResource(R.drawable.gray_rect_with_no_corner);
            }
        }


        if ( rl_action != null) {
            if (is_show_next) {
                rl_action.setVisibility(View.VISIBLE);
                // This sets rl_caption without a null check, relying on the inflated layout
                // providing the caption views alongside rl_action.
                rl_caption.setVisibility(View.VISIBLE);
                tv_caption.setText("上一个");
                tv_action.setText("下一个");

                SPViewUtil.underlineTextView(tv_action,true);
                SPViewUtil.underlineTextView(tv_caption,true);
            } else {
                rl_action.setVisibility(View.GONE);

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
    //when next mark status, config next and caption by setting next and caption button
    public void configVisibilityOfPrevNext(String prev_caption, String next_action) {
        // Does nothing before initUI has found both bars, so it must be called after the first
        // updateUI.
        if (rl_caption == null || rl_action == null) {
            return;
        }
        // Empty or "visible" means fully shown, "transparent" means shown at half opacity, and any
        // other value means gone. For example, ("transparent", "hidden") leaves the caption at 0.5
        // alpha and removes the action bar.
        if (SPStringUtil.isEmpty(prev_caption) || prev_caption.equals("visible")) {
            rl_caption.setVisibility(View.VISIBLE);
            rl_caption.setAlpha(1.0f);
        } else if (prev_caption.equals("transparent")) {
            rl_caption.setVisibility(View.VISIBLE);
            rl_caption.setAlpha(0.5f);
        } else {
            rl_caption.setVisibility(View.GONE);
        }

        if (SPStringUtil.isEmpty(next_action) || next_action.equals("visible")) {
            rl_action.setVisibility(View.VISIBLE);
            rl_action.setAlpha(1.0f);
        } else if (next_action.equals("transparent")) {
            rl_action.setVisibility(View.VISIBLE);
            rl_action.setAlpha(0.5f);
        } else {
            rl_action.setVisibility(View.GONE);
        }
    }



    //web embed area
    private void showWebEmbedArea() {
        // The web panel views are found lazily on the first show.
        if (my_web_view == null) {
            initWebEmbedArea();
        }
        // If the layout lacks either container, the method returns without changing the flag or
        // loading.
        if (rl_web == null || rl_buttonbk == null) {
            return;
        }

        is_show_webimage = true;
        rl_web.setVisibility(View.VISIBLE);
        rl_buttonbk.setVisibility(View.VISIBLE);

        updateWebEmbedArea();

    }
    private void hideWebEmbedArea() {
        // Until a show has located rl_web, this returns early and the layout defaults stay in
        // place.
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
        // For example, with only sentence_chn set, the URL is the site prefix, then the adjusted
        // and URL-encoded sentence, then the site suffix.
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

    public void refreshShowImage(boolean isShow) {
        // A no-op until a prior show has located the web container.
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
    /**
     * Sends the event with the same search term the image panel uses, so the listener knows which
     * item was marked.
     */
    private void clicMarkItem(String event_name) {
        String search_item = "";
        if (!SPStringUtil.isEmpty(expression_key)) {
            search_item = expression_key;
        } else if (!SPStringUtil.isEmpty(sentence_chn)) {
            search_item = sentence_chn;
        }

        if (viewListener != null) {
            viewListener.onClickItem(event_name, search_item, 0);
        }
    }




    //listeners

    @Override
    public void onClick(View v) {
        // Exceptions from listener callbacks or the activity launch are caught and logged rather
        // than thrown out of the click dispatch.
        try {
            int nId = v.getId();
            switch (nId) {
                case R.id.rl_caption:
                    if (viewListener != null) {

                        // Caption and action taps carry no data, unlike the mark-button taps
                        // below.
                        viewListener.onClickItem("event-tag-singleclick", "", 0);
                    }
                    break;

                case R.id.rl_action:
                    if (viewListener != null) {

                        viewListener.onClickItem("event-action-singleclick", "", 0);
                    }
                    break;

                case R.id.rl_mask_clickable:
                    clickMaskClickable();
                    break;


                // Buttons map to focus, part, simple and master events in the same order as their
                // background flags.
                case R.id.tv_1:
                    clicMarkItem("event-focus-singleclick");
                    break;
                case R.id.tv_2:
                    clicMarkItem("event-part-singleclick");

                    break;

                case R.id.tv_3:
                    clicMarkItem("event-simple-singleclick");
                    break;
                case R.id.tv_4:
                    clicMarkItem("event-master-singleclick");
                    break;
            }
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }
    //listener method

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        // Replaces any earlier listener; passing null disables every callback except the mask tap.
        this.viewListener = viewListener;
    }

}
