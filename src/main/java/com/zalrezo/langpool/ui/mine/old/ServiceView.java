/*
 * Builds a vertical list of service cards inside this RelativeLayout. It inflates a fixed layout
 * once, asks service_entity for the ServiceBean list of service_type, and adds one card of
 * code-built views for each bean. Cards are stacked in rl_service_area by BELOW rules, and the
 * parts inside a card are stacked the same way, each placed under the id kept in rl_above_id or
 * view_above_id. Those ids, the margins and the current card live in fields shared by all the add
 * methods, so a card's parts must be added in the fixed order of addServiceUnit. The caller sets
 * parent_activity and service_entity before updateAll, which runs the steps in order and builds
 * the cards only once unless building throws.
 */
package com.zalrezo.langpool.ui.mine.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ServiceBean;
import com.zalrezo.langpool.data.common.ServiceEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so the bars of every card share one handler, this view.
 */
public class ServiceView extends RelativeLayout implements View.OnClickListener{

    /**
     * Context for every view the cards create, while the fixed layout is inflated with the
     * application context. openServiceHome also starts the next activity from it.
     */
    public Activity parent_activity;
    /**
     * Source of the card data. When it is null, initData leaves service_list unchanged.
     */
    public ServiceEntity service_entity;
    /**
     * Key passed to service_entity.loadData to choose which services are loaded.
     */
    public String service_type;

    /**
     * Guards the inflation. Inflating again would attach a second copy of view_service to this
     * view.
     */
    private boolean is_already_init_ui = false;
    /**
     * True while the cards exist. updateAll clears it on failure so the next call rebuilds them.
     */
    private boolean is_already_init_serviceArea = false;

    /**
     * The constructors only pass through to RelativeLayout. Nothing is built until updateAll is
     * called.
     */
    public ServiceView(Context context) {
        super(context);
    }
    public ServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * The steps must run in this order. updateUI reads service_list, which initData fills, and it
     * adds views to rl_service_area, which initUI finds. Any exception is logged, and the units
     * built so far are removed so that a later call builds them again.
     */
    public void updateAll() {
        try{
            initUI();
            initData();
            updateUI();
        }catch (Exception ex){
            LogUtil.printError(ex.toString());
            is_already_init_serviceArea = false;
            // rl_service_area can still be null when initUI failed at or before finding it, and
            // the guard keeps the handler itself from throwing.
            if (rl_service_area != null) rl_service_area.removeAllViews();
        }
    }

    // first step >> init ui
    private ScrollView sv_scroll_area;
    private RelativeLayout rl_service_area;
    public void initUI() {
        if (is_already_init_ui) return; is_already_init_ui = true;
        // With this as root, inflate attaches the layout's views as children of this view, which
        // is why the flag above must prevent a second call.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_service, this);
        sv_scroll_area = findViewById(R.id.sv_scroll_area);
        rl_service_area = findViewById(R.id.rl_service_area);
    }

    //second step >> init data
    private List<ServiceBean> service_list;
    private void initData(){
        // With no entity the previous list is kept. On the first run service_list is then still
        // null, and updateServiceArea fails on size(), which updateAll catches and logs.
        if (service_entity == null) return;
        service_list = service_entity.loadData(service_type);
    }

    //third step >> update ui by data
    public void updateUI() {
        // The flag is set before building, so the units are built at most once. A later updateAll
        // reloads service_list but does not rebuild, and an exception during building clears the
        // flag so that the next updateAll retries.
        if (is_already_init_serviceArea) return; is_already_init_serviceArea = true;
        updateServiceArea();
    }
    /**
     * Pixel sizes read at the start of each build and shared by every card part. MarginTop
     * separates cards and major parts, and MarginTopIn is the smaller gap before later bars and
     * the bottom spacer.
     */
    private int MarginHorizotal;
    private int MarginTop;
    private int MarginTopIn;
    private int PaddingHorizontal;
    private int HeightOfBar;
    /**
     * Id counter, reset to i * 100 for card i and pre-incremented for each new view, so card i's
     * views take ids i * 100 + 1 upward.
     */
    private int view_id = 0;
    /**
     * Id of the last card added, or 0 before the first. At 0 the next card gets no BELOW rule and
     * sits at the top of rl_service_area.
     */
    private int rl_above_id = 0;
    /**
     * Holds each card's outer RelativeLayout in build order, not the inner views. A new list
     * replaces it on every build.
     */
    public List<View> view_list;
    private void updateServiceArea() {

        view_list = new ArrayList<>();

        // Resetting both ids puts the first card of this build at the top of rl_service_area.
        view_id = 0;
        rl_above_id = 0;

        // The cast truncates the float dimension, so a value of 12.75 becomes 12.
        MarginHorizotal = (int)MyUtil.getResuolt().getDimension(R.dimen.dpMarginHorizontalOfServiceArea);
        MarginTop = (int)MyUtil.getResuolt().getDimension(R.dimen.dpMarginTopOfServiceArea);
        MarginTopIn = (int)MyUtil.getResuolt().getDimension(R.dimen.dpMarginTopInOfServiceArea);
        PaddingHorizontal  = (int)MyUtil.getResuolt().getDimension(R.dimen.dpPaddingHorizontalOfServiceArea);
        HeightOfBar = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfServiceBar);
        for (int i = 0; i < service_list.size(); i++){

            // each unit gets its own block of 100 view ids
            view_id = i * 100;

            ServiceBean unit_data = service_list.get(i);
            // A null bean is skipped after its block was reserved, so the ids jump to the next
            // multiple of 100. rl_above_id still names the last card built, so the stack stays
            // unbroken.
            if (unit_data == null) continue;

            addServiceUnit(unit_data);
        }

    }
    /**
     * Id of the last view added inside the current card. Each part is placed BELOW it and then
     * stores its own id here.
     */
    private int view_above_id = 0;
    /**
     * Card being filled. Each add method after addUnitArea adds its views to it.
     */
    private RelativeLayout rl_service_unit;
    /**
     * Text size in sp for the bar texts and the tool label. The caption uses 16 and the
     * description 14.
     */
    private float fontSizeOfText = 15f;
    /**
     * addUnitArea must come first, because it creates rl_service_unit and resets view_above_id. A
     * card uses at most 17 ids: 1 for the card, 3 for the head, 2 for each of the four bars, and
     * 2, 2 and 1 for the image, tool and spacer, which fits in the 100-id block.
     */
    private void addServiceUnit(ServiceBean unit_data) {
        addUnitArea();
        addHeadImageArea(unit_data);
        addPeriodArea(unit_data);
        addDiscountArea(unit_data);
        addCouponArea(unit_data);
        addDescArea(unit_data);
        addImageArea(unit_data);
        addToolArea(unit_data);
        addVoidArea();
    }
    private void addUnitArea(){
        rl_service_unit = new RelativeLayout(parent_activity);
        LayoutParams unit_params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only cards after the first one built get the BELOW rule and a top margin. The first card
        // sits at the top with no margin.
        if (rl_above_id != 0){
            unit_params.addRule(RelativeLayout.BELOW, rl_above_id);
            unit_params.setMargins(0, MarginTop, 0, 0);
        }
        rl_service_unit.setBackgroundResource(R.mipmap.common_bk_transparent_80);
        rl_service_unit.setLayoutParams(unit_params);
        // With view_id at i * 100, the card gets id i * 100 + 1, for example 201 for i = 2.
        // barMarginTop relies on this.
        rl_service_unit.setId(++view_id);
        rl_above_id = view_id;
        // This reset leaves the head area, the first part of the new card, with no BELOW rule, so
        // it sits at the top of the card.
        view_above_id = 0;
        rl_service_area.addView(rl_service_unit);
        view_list.add(rl_service_unit);
    }
    private void addHeadImageArea(ServiceBean unit_data) {
        String caption_text = unit_data.getCaption();
        int paddingCaption = (int)MyUtil.getResuolt().getDimension(R.dimen.dpPaddingCaptionOfServiceArea);
        int heightOfHeadImageArea = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfHeadImageArea);

        RelativeLayout rl_ha = new RelativeLayout(parent_activity);
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        heightOfHeadImageArea);
        // view_above_id is always 0 here because addUnitArea has just reset it, so this rule is
        // not added.
        if (view_above_id != 0)
            params.addRule(RelativeLayout.BELOW, view_above_id);
        params.setMargins(MarginHorizotal, MarginTop, MarginHorizotal, 0);

        rl_ha.setLayoutParams(params);
        rl_ha.setId(++view_id);
        // The head area gets the card id + 1, for example 202 for card 201, which is the value
        // barMarginTop tests for.
        view_above_id = view_id;
        rl_service_unit.addView(rl_ha);


        ImageView iv_ha_bk = new ImageView(parent_activity);
        LayoutParams params1 =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_ha_bk.setLayoutParams(params1);
        iv_ha_bk.setId(++view_id);
        rl_ha.addView(iv_ha_bk);

        TextView tv_ha = new TextView(parent_activity);
        LayoutParams params2 =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_ha.setLayoutParams(params2);
        tv_ha.setPadding(paddingCaption, 0, paddingCaption, 0);
        tv_ha.setGravity(Gravity.CENTER);
        tv_ha.setId(++view_id);
        tv_ha.setText(caption_text);
        tv_ha.setTextColor(getResources().getColor(R.color.colorPink));
        tv_ha.setTextSize(16f);
        rl_ha.addView(tv_ha);
    }

    private void addPeriodArea(ServiceBean unit_data) {
        String period = unit_data.getPeriod();
        // A null period adds no bar and uses no ids, so the next bar stacks directly under the
        // head area.
        if (period == null) return;

        RelativeLayout rl_pa = new RelativeLayout(parent_activity);
        int HeightOfArea = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfServiceBar);
        LayoutParams params_photo_area =
                new LayoutParams(LayoutParams.MATCH_PARENT, HeightOfArea);
        if (view_above_id != 0)
            params_photo_area.addRule(RelativeLayout.BELOW, view_above_id);

        // The period bar can only follow the head area, so it always takes the full MarginTop
        // instead of calling barMarginTop.
        params_photo_area.setMargins(MarginHorizotal, MarginTop, MarginHorizotal, 0);
        rl_pa.setLayoutParams(params_photo_area);
        rl_pa.setBackgroundResource(R.drawable.common_white_rect_with_corner);
        // Clicks on this bar are delivered to onClick of this view.
        rl_pa.setOnClickListener(this);
        rl_pa.setId(++view_id);
        view_above_id = view_id;
        rl_service_unit.addView(rl_pa);

        TextView tv_pa = new TextView(parent_activity);
        LayoutParams params =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_pa.setLayoutParams(params);
        tv_pa.setId(++view_id);
        tv_pa.setGravity(Gravity.CENTER);
        tv_pa.setPadding(PaddingHorizontal, 0, PaddingHorizontal, 0);

        tv_pa.setText(period);
        tv_pa.setTextColor(getResources().getColor(R.color.TextColorOfBlack));
        tv_pa.setTextSize(fontSizeOfText);
        rl_pa.addView(tv_pa);
    }

    // The head image is the first child of the unit, so its id is the unit id plus one.
    private int barMarginTop() {
        // For card 201 without a period, view_above_id is 202 and the discount bar gets MarginTop.
        // With a period bar at 203, it gets MarginTopIn.
        return view_above_id == rl_service_unit.getId() + 1 ? MarginTop : MarginTopIn;
    }

    private void addDiscountArea(ServiceBean unit_data) {
        String discount = unit_data.getDiscount();
        // A null discount skips the bar. Coupon and description follow the same rule, so any of
        // the three can be the first bar after the head.
        if (discount == null) return;

        RelativeLayout rl_area = new RelativeLayout(parent_activity);
        int height = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfServiceBar);
        LayoutParams params_area =
                new LayoutParams(LayoutParams.MATCH_PARENT, height);
        if (view_above_id != 0)
            params_area.addRule(RelativeLayout.BELOW, view_above_id);

        params_area.setMargins(MarginHorizotal, barMarginTop(), MarginHorizotal, 0);
        rl_area.setLayoutParams(params_area);
        rl_area.setBackgroundResource(R.drawable.common_white_rect_with_corner);
        rl_area.setOnClickListener(this);
        rl_area.setId(++view_id);
        view_above_id = view_id;
        rl_service_unit.addView(rl_area);

        TextView tv_pa = new TextView(parent_activity);
        LayoutParams params =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_pa.setLayoutParams(params);
        tv_pa.setId(++view_id);
        tv_pa.setGravity(Gravity.CENTER);
        tv_pa.setPadding(PaddingHorizontal, 0, PaddingHorizontal, 0);

        tv_pa.setText(discount);
        tv_pa.setTextColor(getResources().getColor(R.color.TextColorOfBlack));
        tv_pa.setTextSize(fontSizeOfText);
        rl_area.addView(tv_pa);
    }

    private void addCouponArea(ServiceBean unit_data) {
        String coupon = unit_data.getCoupon();
        if (coupon == null) return;

        RelativeLayout rl_area = new RelativeLayout(parent_activity);
        int height = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfServiceBar);
        LayoutParams params_area =
                new LayoutParams(LayoutParams.MATCH_PARENT, height);
        if (view_above_id != 0)
            params_area.addRule(RelativeLayout.BELOW, view_above_id);

        params_area.setMargins(MarginHorizotal, barMarginTop(), MarginHorizotal, 0);
        rl_area.setLayoutParams(params_area);
        rl_area.setBackgroundResource(R.drawable.common_white_rect_with_corner);
        rl_area.setOnClickListener(this);
        rl_area.setId(++view_id);
        view_above_id = view_id;
        rl_service_unit.addView(rl_area);

        TextView tv_pa = new TextView(parent_activity);
        LayoutParams params =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_pa.setLayoutParams(params);
        tv_pa.setId(++view_id);
        tv_pa.setGravity(Gravity.CENTER);
        tv_pa.setPadding(PaddingHorizontal, 0, PaddingHorizontal, 0);

        tv_pa.setText(coupon);
        tv_pa.setTextColor(getResources().getColor(R.color.TextColorOfBlack));
        tv_pa.setTextSize(fontSizeOfText);
        rl_area.addView(tv_pa);
    }

    private void addDescArea(ServiceBean unit_data) {
        String desc_str = unit_data.getDesc();
        // Unlike the other bars, this one sets no background and uses the smaller 14 sp text.
        if (desc_str == null) return;

        RelativeLayout ra = new RelativeLayout(parent_activity);
        int height = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfServiceBar);
        LayoutParams params_area =
                new LayoutParams(LayoutParams.MATCH_PARENT, height);
        if (view_above_id != 0)
            params_area.addRule(RelativeLayout.BELOW, view_above_id);

        params_area.setMargins(MarginHorizotal, barMarginTop(), MarginHorizotal, 0);
        ra.setLayoutParams(params_area);
        ra.setOnClickListener(this);
        ra.setId(++view_id);
        view_above_id = view_id;
        rl_service_unit.addView(ra);

        TextView tv_pa = new TextView(parent_activity);
        LayoutParams params =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_pa.setLayoutParams(params);
        tv_pa.setId(++view_id);
        tv_pa.setGravity(Gravity.CENTER);
        tv_pa.setPadding(PaddingHorizontal, 0, PaddingHorizontal, 0);

        tv_pa.setText(desc_str);
        tv_pa.setTextColor(getResources().getColor(R.color.TextColorOfBlack));
        tv_pa.setTextSize(14f);
        ra.addView(tv_pa);
    }

    private void addImageArea(ServiceBean unit_data) {
        unit_data.getImageURL();
        // The area spans the card's full width at height_of_ia, and the image inside is
        // width_of_ia by height_of_ia, centred.
        int width_of_ia = (int)MyUtil.getResuolt().getDimension(R.dimen.dpWidthOfImageArea);
        int height_of_ia = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfImageArea);

        RelativeLayout ia = new RelativeLayout(parent_activity);
        LayoutParams params1 =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        height_of_ia);
        if (view_above_id != 0)
            params1.addRule(RelativeLayout.BELOW, view_above_id);
        // The image, tool and spacer parts are added whatever bars were skipped, so every card
        // ends with these three.
        params1.setMargins(MarginHorizotal, MarginTop, MarginHorizotal, 0);
        ia.setLayoutParams(params1);
        ia.setId(++view_id);
        view_above_id = view_id;
        rl_service_unit.addView(ia);


        ImageView iv_ia = new ImageView(parent_activity);
        LayoutParams params2 =
                new LayoutParams(width_of_ia, height_of_ia);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_ia.setLayoutParams(params2);
        iv_ia.setId(++view_id);
        ia.addView(iv_ia);
    }

    private void addToolArea(ServiceBean unit_data) {
        int width_of_ta = (int)MyUtil.getResuolt().getDimension(R.dimen.dpWidthOfServiceTool);
        int height_of_ta = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfServiceTool);

        RelativeLayout ta = new RelativeLayout(parent_activity);
        LayoutParams params1 =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        height_of_ta);
        if (view_above_id != 0)
            params1.addRule(RelativeLayout.BELOW, view_above_id);
        params1.setMargins(MarginHorizotal, MarginTop, MarginHorizotal, 0);
        ta.setLayoutParams(params1);
        // The whole row takes the click, not only the centred label.
        ta.setOnClickListener(this);
        ta.setId(++view_id);
        view_above_id = view_id;
        rl_service_unit.addView(ta);


        TextView tv_ta = new TextView(parent_activity);
        LayoutParams params2 =
                new LayoutParams(width_of_ta, height_of_ta);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_ta.setLayoutParams(params2);
        tv_ta.setId(++view_id);
        tv_ta.setGravity(Gravity.CENTER);
        tv_ta.setPadding(PaddingHorizontal, 0, PaddingHorizontal, 0);
        tv_ta.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
        // The label text is fixed, not taken from the bean.
        tv_ta.setText("Take it");
        tv_ta.setTextColor(getResources().getColor(R.color.TextColorOfBlack));
        tv_ta.setTextSize(fontSizeOfText);
        ta.addView(tv_ta);
    }

    /**
     * Empty spacer at the bottom of the card. Because the card wraps its content, the spacer's
     * height and its MarginTopIn set the space under the tool row.
     */
    private void addVoidArea() {
        int height_of_void = (int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfVoid);

        RelativeLayout va = new RelativeLayout(parent_activity);
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, height_of_void);
        if (view_above_id != 0)
            params.addRule(RelativeLayout.BELOW, view_above_id);
        params.setMargins(MarginHorizotal, MarginTopIn, MarginHorizotal, 0);

        va.setLayoutParams(params);
        va.setId(++view_id);
        view_above_id = view_id;
        rl_service_unit.addView(va);
    }

    // fourth setp > event of view
    @Override
    public void onClick(View v) {
        // Every bar with this listener arrives here. Card i's ids run from i * 100 + 1 to at most
        // i * 100 + 17, so id / 100 is the card's index in service_list; for example, 305 gives 3.
        v.getId();
    }
    private void openServiceHome(){
        Intent intent = new Intent(MyApplication.getContext(), ServiceHomeActivity.class);
        // The request code is 10, so any result reaches parent_activity's onActivityResult with
        // that code.
        parent_activity.startActivityForResult(intent, 10);
    }

}
