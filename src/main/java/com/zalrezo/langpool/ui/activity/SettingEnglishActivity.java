/*
 * Shows English level settings with oral and exam rows. Tapping the oral row or its bar calls
 * goOralLevelSetting, which reveals the embedded SettingEnglishView, hands it this activity and
 * sets its type to "eng-oral-level". updateOfOralLevel takes a simple and a full caption, shows a
 * toast with the full caption unless the simple one matches oral_level, and then reruns
 * initOfOralLevel. The exam-level views are bound but get no click listener.
 */
package com.zalrezo.langpool.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.myview.SettingEnglishView;
import com.zalrezo.langpool.utils.ToastUtil;

public class SettingEnglishActivity extends BaseActivity
{
    private ImageView iv_exam_level_image;
    private ImageView iv_oral_level_image;
    private TextView  tv_exam_level_caption_full;
    private TextView  tv_oral_level_caption_full;
    private TextView  tv_exam_level_caption_simple;
    private TextView  tv_oral_level_caption_simple;
    private TextView  tv_exam_level_introduction;
    private TextView  tv_oral_level_introduction;
    private RelativeLayout rl_exam_level;
    private RelativeLayout rl_oral_level;
    private RelativeLayout rl_oral_level_bar;
    private RelativeLayout rl_finish;
    private SettingEnglishView v_setting;

    /**
     * oral_level is compared with the incoming simple caption in updateOfOralLevel. While it is
     * null the comparison is skipped and the toast always shows.
     */
    private String oral_level;
    private String exam_level;
    private SettingEntity entity_setting;


    @Override
    public View initContentView()
    {
        return View.inflate(this , R.layout.activity_english_setting , null);
    }


    @Override
    public void initData()
    {
        entity_setting = new SettingEntity();

        initOfOralLevel();
        initOfExamLevel();
    }

    @Override
    public void updateActivityUI()
    {
        rl_finish = (RelativeLayout) $( R.id.rl_finish );
        v_setting = (SettingEnglishView) $( R.id.v_setting );
        rl_oral_level = (RelativeLayout) $( R.id.rl_oral_level );
        rl_oral_level_bar = (RelativeLayout) $( R.id.rl_oral_level_bar );
        iv_oral_level_image = (ImageView) $( R.id.iv_oral_level_image );
        tv_oral_level_caption_full = (TextView) $( R.id.tv_oral_level_caption_full );
        tv_oral_level_introduction = (TextView) $( R.id.tv_oral_level_introduction );
        tv_oral_level_caption_simple = (TextView) $( R.id.tv_oral_level_caption_simple );

        rl_exam_level = (RelativeLayout) $( R.id.rl_exam_level );
        iv_exam_level_image = (ImageView) $( R.id.iv_exam_level_image );
        tv_exam_level_caption_full = (TextView) $( R.id.tv_exam_level_caption_full );
        tv_exam_level_introduction = (TextView) $( R.id.tv_exam_level_introduction );
        tv_exam_level_caption_simple = (TextView) $( R.id.tv_exam_level_caption_simple );

        // Only the oral row, its bar and the back row get listeners, and both oral targets lead to
        // goOralLevelSetting.
        rl_oral_level.setOnClickListener( this );
        rl_oral_level_bar.setOnClickListener( this );
        rl_finish.setOnClickListener( this );
    }

    @Override
    public void onClick( View v )
    {
        switch( v.getId() ) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_oral_level:
                goOralLevelSetting();
                break;
            case R.id.rl_oral_level_bar:
                goOralLevelSetting();
                break;
        }
    }

    //返回口语等级设置的传值
    public void updateOfOralLevel( String caption_simple , String caption_full )
    {
        // An unchanged simple caption returns without a toast or a reload, so picking the current
        // level again does nothing.
        if( oral_level != null && oral_level.equals( caption_simple ) ) {
            return;
        }
        ToastUtil.show( "学习的口语级别已切换至: " + caption_full );
        initOfOralLevel();
    }

    private void initOfOralLevel()
    {

    }

    private void initOfExamLevel()
    {

    }

    private void goOralLevelSetting()
    {
        // The view is made visible first, then setParent hands it this activity and setType tells
        // it to show the oral-level choices.
        v_setting.setVisibility( View.VISIBLE );
        v_setting.setParent(this);
        v_setting.setType("eng-oral-level");
    }
}
