/*
 * Shows a list of English oral-level choices, lets the user highlight one and saves it on confirm.
 * setParent must come first, because addKeyUnit builds its rows with the activity as Context and
 * analyzeOfOralLevel reports back to it. setType then resets the selection state and, for
 * "eng-oral-level", builds one row per entry of the SettingEntity list. Each row's id encodes its
 * list index, so a tap maps back to view_list and the matching bean. The ok button stores the
 * highlighted id under the same preference key that addKeyUnit reads to preselect a row.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.SettingBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.SettingEnglishActivity;
import com.zalrezo.langpool.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingEnglishView extends RelativeLayout implements View.OnClickListener {
    //********************************************************************************************************************************
    //* Values.
    //********************************************************************************************************************************
    //* Values : UI related one.
    private SettingEnglishActivity parent_activity;

    /**
     * Created or cleared together with view_list in setType.
     */
    public List<String> key_id_list;
    public List<String> key_caption_list;
    /**
     * One entry per walked bean, with null for separator rows, so the list index always equals the
     * row's seq.
     */
    public List<TextView> view_list;

    private ImageView iv_cancel;
    private ImageView iv_ok;
    private RelativeLayout rl_setting_type;
    private ImageView iv_setting_type;

    //* Values : setting contents related one.
    private SettingEntity setting_entity;
    private String setting_type;
    /**
     * Index into view_list of the highlighted row, or -1 when no row is highlighted.
     */
    private int seq_selected;
    /**
     * Id multiplier: row seq owns ids base_number*seq to base_number*seq+2, so integer division of
     * a text id by it recovers seq.
     */
    private int base_number;

    LinearLayout ll_search_keys;
    ScrollView sv_search_keys;

    //********************************************************************************************************************************
    //* Methods.
    //********************************************************************************************************************************
    //* Methods : constructor.
    public SettingEnglishView(Context context) {
        super(context);

        initUI();
    }

    public SettingEnglishView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUI();
    }

    public SettingEnglishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initUI();
    }

    private void initUI() {
        // Inflates straight into this layout, so the views below are children of this view.
        final View view = View.inflate(MyApplication.getContext(), R.layout.view_oral_level_setting_b1, this);


        rl_setting_type = (RelativeLayout) view.findViewById(R.id.rl_setting_type);
        iv_setting_type = (ImageView) view.findViewById(R.id.iv_setting_type);
        sv_search_keys = (ScrollView) view.findViewById(R.id.sv_search_keys);
        ll_search_keys = (LinearLayout) view.findViewById(R.id.ll_search_keys);

        // ok/cancel
        iv_cancel = (ImageView)view.findViewById(R.id.iv_cancel);
        iv_ok = (ImageView)view.findViewById(R.id.iv_ok);

        iv_ok.setClickable(true);
        iv_cancel.setClickable(true);

        // Both buttons route to this class's onClick, which tells them apart by view id.
        iv_ok.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
    }

    public void setParent(SettingEnglishActivity parent_activity) {
        this.parent_activity = parent_activity;
    }

    /**
     * Resets to an empty list and no selection before rebuilding, so calling it again does not
     * keep stale rows. Any type other than "eng-oral-level" leaves the list empty.
     */
    public void setType(String setting_type) {
        if (key_caption_list == null) {
            key_caption_list = new ArrayList<>();
            key_id_list = new ArrayList<>();
            view_list = new ArrayList<>();
            seq_selected = -1;
        }
        else {
            key_caption_list.clear();
            key_id_list.clear();
            view_list.clear();
            seq_selected = -1;
        }

        this.setting_type = setting_type;

        // Must stay at least 3 so a row's icon and text ids (offset+1, offset+2) never reach the
        // next row's base id.
        this.base_number = 10;

        if (this.setting_type.equals("eng-oral-level")) {
            dataInitOfOralLevel();
        }
    }

    public void dataInitOfOralLevel() {
        iv_setting_type.setImageResource(R.mipmap.icon_setting_oral);

        // The entity is created once and reused across later setType calls.
        if (setting_entity == null) {
            setting_entity = new SettingEntity();
        }

        addKeyUnit();
    }

    /**
     * Builds one child of ll_search_keys per bean and preselects the one whose id matches the
     * saved preference, falling back to "$1" when nothing is saved.
     */
    public void addKeyUnit() {
        String selected_id = SpUtil.getString("eng-oral-level");
        if (selected_id == null || selected_id.length() <= 0) {
            selected_id = "$1";
        }
        int seq = -1;
        int offset_id = 0;
        for (SettingBean item : setting_entity.dataBeanListOfOralLevel()) {
            // Null or empty-id beans become 10-pixel spacers. They still add a null to view_list
            // so later indices stay aligned.
            if (item == null || item.getId().equals("")) {
                RelativeLayout rl = new RelativeLayout(parent_activity);
                LayoutParams lp_rl = new LayoutParams(LayoutParams.MATCH_PARENT, 10);
                if (offset_id != 0) lp_rl.addRule(RelativeLayout.BELOW, offset_id);
                rl.setLayoutParams(lp_rl);
                // Pre-increment makes the first row seq 0 and id 0, so the BELOW rule is skipped
                // for it.
                offset_id = base_number * ++seq;
                rl.setId(offset_id);

                ll_search_keys.addView(rl);

                view_list.add(null);

                continue;
            }

            final RelativeLayout rl = new RelativeLayout(parent_activity);
            LayoutParams lp_rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (offset_id != 0) lp_rl.addRule(RelativeLayout.BELOW, offset_id);
            rl.setLayoutParams(lp_rl);
            // Example: the third bean gets seq 2, row id 20, icon id 21 and text id 22, and 22/10
            // gives back 2.
            offset_id = base_number * ++seq;
            rl.setId(offset_id);

            final ImageView iv = new ImageView(parent_activity);
            LayoutParams lp_iv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp_iv.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
            lp_iv.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            lp_iv.setMargins(200, 25, 30, 25);
            iv.setMinimumWidth(25);
            iv.setMinimumHeight(25);
            iv.setImageResource(R.mipmap.icon_small_yellow_rect);
            iv.setLayoutParams(lp_iv);
            iv.setId(offset_id + 1);

            rl.addView(iv);


            final TextView tv = new TextView(parent_activity);
            LayoutParams lp_tv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp_tv.addRule(RelativeLayout.RIGHT_OF, iv.getId());
            tv.setLayoutParams(lp_tv);
            tv.setId(offset_id + 2);
            lp_tv.setMargins(80, 20, 0, 0);
            if (selected_id.equals(item.getId())) {
                tv.setTextColor(getResources().getColor(R.color.colorItemSelected));
                // Same as seq for this row, because the text id is offset_id+2.
                seq_selected = tv.getId() / base_number;
            } else  tv.setTextColor(getResources().getColor(R.color.colorBlack));
            tv.setTextSize(15);
            tv.setText(item.getCaptionSimple());

            tv.setClickable(true);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Recovers the row index from the view id, since the loop variable is not
                    // captured here.
                    int seq = id / base_number;

                    handleItemClick(seq);
                }
            });

            view_list.add(tv);

            rl.addView(tv);

            ll_search_keys.addView(rl);
        }
    }

    /**
     * Repaints the old selection black and the new one in the selected color. Only text rows are
     * clickable, so the index never points at a null spacer.
     */
    private void handleItemClick(int seq_selected) {
        if (this.seq_selected != -1) {
            view_list.get(this.seq_selected).setTextColor(getResources().getColor(R.color.colorBlack));
        }
        view_list.get(seq_selected).setTextColor(getResources().getColor(R.color.colorItemSelected));
        this.seq_selected = seq_selected;
    }

    //* Methods : ui control methods.
    public void goInVisible() {
        ll_search_keys.removeAllViews();
        setVisibility(View.GONE);
    }

    public void setCancelListener(OnClickListener listener) {
        // Attaches the given listener to the setting-type icon; iv_cancel keeps using onClick.
        iv_setting_type.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Operation Submit
            case R.id.iv_ok:
                handleSettingOption();
                break;
            // Cancel
            case R.id.iv_cancel:
                goInVisible();
                break;
        }
    }

    //* Methods : etc methods.
    public void handleSettingOption() {
        if (setting_type.equals("eng-oral-level")) {
            analyzeOfOralLevel();
        }
    }

    /**
     * Uses seq_selected, an index into view_list, to read oral_level_bean_list, so it relies on
     * that list lining up with the one addKeyUnit walked and on a row being selected. The
     * preference is written before the parent is told, so a later addKeyUnit preselects the new
     * id.
     */
    public void analyzeOfOralLevel() {
        String id = setting_entity.oral_level_bean_list.get(seq_selected).getId();
        String caption = setting_entity.oral_level_bean_list.get(seq_selected).getCaptionSimple();

        SpUtil.putString("eng-oral-level", id);

        goInVisible();

        parent_activity.updateOfOralLevel(id, caption);
    }

}
