/*
 * Shows an image search page for one word in a web view, with an underlined meaning line and voice
 * and snapshot buttons below it. Callers set word_selected, word_meaning and parent_activity, then
 * call updateUI, which inflates the layout on its first call only. The page URL is url_prefix
 * followed by the word; switchImageSource toggles between two prefixes from SettingEntity and
 * reloads. Taps on the voice button open Google Translate for the word, and taps on the meaning or
 * the snapshot open the expression outline.
 */
package com.zalrezo.langpool.ui.language.word.old;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.ToastUtil;

public class WordImageView extends RelativeLayout implements View.OnClickListener {

    RelativeLayout rl_web;
    SPWebView my_web_view;

    /**
     * Appended to url_prefix to build the page URL and passed to the translate and outline
     * screens.
     */
    public String word_selected;
    public String word_meaning;

    RelativeLayout rl_meaning;
    TextView tv_meaning;
    ImageView iv_voice;
    ImageView iv_snapshot;
    /**
     * Each instance keeps its own current image source.
     */
    private String source_type;
    /**
     * Paired with source_type: "baidu" goes with loadWebPrefixByImageSite2, "bing" with
     * loadWebPrefixByImageSite1.
     */
    private String url_prefix;

    public Activity parent_activity;

    public WordImageView(Context context) {
        super(context);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs only while rl_web is still null; inflating with this view as root attaches the layout's
     * children directly to it.
     */
    private void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_image_view, this);

        rl_web = (RelativeLayout) findViewById(R.id.rl_web);
        my_web_view = (SPWebView) findViewById(R.id.my_web_view);

        rl_meaning = (RelativeLayout) findViewById(R.id.rl_meaning);
        tv_meaning = (TextView) findViewById(R.id.tv_meaning);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        iv_snapshot = (ImageView) findViewById(R.id.iv_snapshot);

        tv_meaning.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        iv_snapshot.setOnClickListener(this);

        // Every initUI resets this view's source to the default and takes its prefix from
        // loadWebPrefixByImageSite2.
        source_type = "baidu";
        url_prefix = SettingEntity.loadWebPrefixByImageSite2();
    }

    private void updateData() {

    }

    public void updateUI() {
        try {

            // rl_web serves as the initialized flag; errors are printed, not thrown, so callers
            // never see a failure.
            if (rl_web == null) {
                initUI();
            }

            updateData();
            updateWebView();

            updateMeaningArea();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateMeaningArea(){
        tv_meaning.setText(word_meaning);
        // setFlags clears the other paint flags, so anti-aliasing is set again right after.
        tv_meaning.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_meaning.getPaint().setAntiAlias(true);  //抗锯齿
        tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
    }

    private void updateWebView() {
        // A null word_selected is appended as the text "null".
        String url = url_prefix + word_selected;
        my_web_view.updateUI(parent_activity, url);
    }

    /**
     * Does nothing until the first updateUI has created the web view.
     */
    public void stopWebView() {
        if (my_web_view == null) {
            return;
        }
        my_web_view.onStopWebView();
    }

    /**
     * Toggles the source: "baidu" becomes "bing" with the Site1 prefix and a toast, and "bing"
     * goes back the other way; an empty source counts as "baidu" first, and any other value keeps
     * the state but still reloads.
     */
    public void switchImageSource(){
        if (SPStringUtil.isEmpty(source_type)){
            source_type = "baidu";
        }

        if (source_type.equals("baidu")){
            source_type = "bing";
            url_prefix = SettingEntity.loadWebPrefixByImageSite1();
            ToastUtil.show("切换至《微软Bing图片搜索》");
        }else if (source_type.equals("bing")){
            source_type = "baidu";
            url_prefix = SettingEntity.loadWebPrefixByImageSite2();
            ToastUtil.show("切换至《百度图片搜索》");
        }

        // If no updateUI has run yet, the initUI triggered here resets source_type and url_prefix
        // to the default, undoing the switch.
        updateUI();
    }

    private void clickRead(){
        String word = word_selected;
        SPViewUtil.openGoogleTranslate(parent_activity, word);
    }

    private void clickMeaning(){
        SPViewUtil.openExpressionOutline(parent_activity, word_selected, "", "", false);
    }

    @Override
    public void onClick(View view) {
        // The meaning text and the snapshot image both open the outline; only the voice button
        // opens translation.
        switch (view.getId()){
            case R.id.iv_voice:{
                clickRead();
            }
            break;
            case R.id.tv_meaning:{
                clickMeaning();
            }
            break;
            case R.id.iv_snapshot:{
                clickMeaning();
            }
            break;
            default:{

            }
            break;
        }
    }


    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public interface onMyListener {

    }

    private onMyListener listener;

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


}
