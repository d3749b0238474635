/*
 * Shows a grid of six tappable scenario cells, each filled from one of four built-in phrase lists
 * chosen by seq_page. A tap opens either a book chapter or a section card. updateUI does three
 * things in order: it inflates the layout once, builds barrage_map only if it is still null, and
 * then paints every cell from the list stored under the key seq_selected. Each entry is a string
 * of the form "label #@ target". A "***" inside the label marks the heading cell, which gets white
 * text on a background whose colour depends on the page. Callers should set seq_page and
 * parent_activity before the first updateUI and before any tap.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarrageScenarioView extends RelativeLayout implements View.OnClickListener {
    public Activity parent_activity;

    private RelativeLayout rl_item;
    private RelativeLayout rl_1_1;
    private TextView tv_1_1;
    private RelativeLayout rl_1_2;
    private TextView tv_1_2;
    private RelativeLayout rl_2_1;
    private TextView tv_2_1;
    private RelativeLayout rl_2_2;
    private TextView tv_2_2;
    private RelativeLayout rl_3_1;
    private TextView tv_3_1;
    private RelativeLayout rl_3_2;
    private TextView tv_3_2;
    private TextView tv_1_1_bk;
    private TextView tv_1_2_bk;
    private TextView tv_2_1_bk;
    private TextView tv_2_2_bk;
    private TextView tv_3_1_bk;
    private TextView tv_3_2_bk;


    /**
     * Picks the phrase list in updateData and the heading colour in dealButtonColorAndText. The
     * values 1, 2 and 3 each have their own list and colour, and any other value gets the fourth.
     * It is read for the list only while barrage_map is null, so changing it later recolours the
     * heading but keeps the old texts.
     */
    public int seq_page = 1;
    /**
     * Key into barrage_map, turned into a string with "" + seq_selected. It is static, so every
     * instance shares it. Every generator stores its list under "0", which matches the starting
     * value.
     */
    private static int seq_selected = 0;
    /**
     * Public, so a caller can supply its own map before updateUI. The built-in generators then
     * never run.
     */
    public Map<String, List<String>> barrage_map;

    public BarrageScenarioView(Context context) {
        super(context);
    }

    public BarrageScenarioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageScenarioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initUI runs only while the views are still unbound. updateData must come before
     * updateButtonArea, because updateButtonArea returns early when barrage_map is null.
     */
    public void updateUI() {
        if (rl_1_1 == null) {
            initUI();
        }
        updateData();
        updateButtonArea();
    }

    public void initUI(){
        // Makes initUI safe to call more than once; inflating again would attach a second copy of
        // the layout to this view.
        if (rl_item != null) {
            return;
        }
        // Inflates with the application context and attaches the result directly to this layout as
        // its root.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.barrage_view, this);
        rl_item = findViewById(R.id.rl_item);
        rl_1_1 = findViewById(R.id.rl_1_1);
        tv_1_1 = findViewById(R.id.tv_1_1);
        tv_1_1_bk = findViewById(R.id.tv_1_1_bk);
        rl_1_2 = findViewById(R.id.rl_1_2);
        tv_1_2 = findViewById(R.id.tv_1_2);
        tv_1_2_bk = findViewById(R.id.tv_1_2_bk);
        rl_2_1 = findViewById(R.id.rl_2_1);
        tv_2_1 = findViewById(R.id.tv_2_1);
        tv_2_1_bk = findViewById(R.id.tv_2_1_bk);
        rl_2_2 = findViewById(R.id.rl_2_2);
        tv_2_2 = findViewById(R.id.tv_2_2);
        tv_2_2_bk = findViewById(R.id.tv_2_2_bk);
        rl_3_1 = findViewById(R.id.rl_3_1);
        tv_3_1 = findViewById(R.id.tv_3_1);
        tv_3_1_bk = findViewById(R.id.tv_3_1_bk);
        rl_3_2 = findViewById(R.id.rl_3_2);
        tv_3_2 = findViewById(R.id.tv_3_2);
        tv_3_2_bk = findViewById(R.id.tv_3_2_bk);

        // All six cells share this view as listener; onClick tells them apart by view id.
        rl_1_1.setOnClickListener(this);
        rl_1_2.setOnClickListener(this);
        rl_2_1.setOnClickListener(this);
        rl_2_2.setOnClickListener(this);
        rl_3_1.setOnClickListener(this);
        rl_3_2.setOnClickListener(this);
    }

    private void updateData(){
        // The map is built only on the first call, so later updateUI calls repaint the same
        // entries.
        if (barrage_map == null) {
            if (seq_page == 1) {
                generateMap1();
            }
            else if (seq_page == 2) {
                generateMap2();
            }
            else if (seq_page == 3) {
                generateMap3();
            }
            else {
                generateMap4();
            }
        }
    }

    /**
     * Each generator replaces the whole map with one six-entry list under key "0". Entry 0 carries
     * "***", so it becomes the heading and opens a book chapter; the other five open section
     * cards.
     */
    private void generateMap1(){
        barrage_map = new HashMap<>();
        List<String> item_list = new ArrayList<>();
        item_list.add("第37类 交友/恋爱***" + " #@ " + "love");
        item_list.add("这是我闺蜜" + " #@ " + "闺蜜");
        item_list.add("搭讪一下" + " #@ " + "搭讪");
        item_list.add("我不想去相亲" + " #@ " + "相亲");
        item_list.add("他出轨了" + " #@ " + "出轨");
        item_list.add("我们分手吧" + " #@ " + "分手");
        barrage_map.put("" + 0, item_list);
    }

    private void generateMap2(){
        barrage_map = new HashMap<>();
        List<String> item_list = new ArrayList<>();
        item_list.add("第3类 人的性格/品质***" + " #@ " + "personality");
        item_list.add("他特别实在" + " #@ " + "实在的/务实的");
        item_list.add("一点都不听话" + " #@ " + "乖的/听话的");
        item_list.add("这人不靠谱" + " #@ " + "可靠的/靠谱的");
        item_list.add("脸皮也太厚了吧" + " #@ " + "脸皮厚的/无耻的");
        item_list.add("我比较单纯" + " #@ " + "单纯的/纯洁的");
        barrage_map.put("" + 0, item_list);
    }

    private void generateMap3(){
        barrage_map = new HashMap<>();
        List<String> item_list = new ArrayList<>();
        item_list.add("第41类 职场/工作***" + " #@ " + "job");
        item_list.add("发工资了" + " #@ " + "工资/薪水\n");
        item_list.add("我升职了" + " #@ " + "升职/降职");
        item_list.add("他休假了" + " #@ " + "请假");
        item_list.add("又得加班了" + " #@ " + "加班");
        item_list.add("还在试用期" + " #@ " + "试用期");
        barrage_map.put("" + 0, item_list);
    }

    private void generateMap4(){
        barrage_map = new HashMap<>();
        List<String> item_list = new ArrayList<>();
        item_list.add("第40类 校园/学习***" + " #@ " + "school");
        item_list.add("考试不及格" + " #@ " + "及不及格");
        item_list.add("放假了" + " #@ " + "放假");
        item_list.add("我被录取了" + " #@ " + "录取");
        item_list.add("这是我师姐" + " #@ " + "学生/同学");
        item_list.add("你又逃课" + " #@ " + "旷课");

        barrage_map.put("" + 0, item_list);
    }

    private void updateButtonArea(){
        if (barrage_map == null) {
            return;
        }
        // With seq_selected at 0 the key is "0", the key every generator uses.
        List<String> current_item_list = barrage_map.get("" + seq_selected);
        if (current_item_list == null) {
            return;
        }

        // Always paints all six cells; if the list is shorter, the missing cells get empty text
        // and the plain white style.
        for (int i = 0; i < 6; i++){
            dealButtonUI(current_item_list, i);
        }
    }

    private void dealButtonUI(List<String> current_item_list, int i){
        String name = "";
        boolean is_green_text = false;
        int size = current_item_list.size();
        // Index i is in range when size >= i + 1. For example, with five entries, i = 5 fails, so
        // name stays "" and is_green_text stays false.
        if (size >= i + 1) {
            String card_item = SPStringUtil.checkNull(current_item_list.get(i));
            // Takes the label side of the "#@" split. If it holds "***", the marker is stripped
            // and the cell is flagged as the heading, before trimming removes the spaces around
            // the separator.
            name = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(card_item, "#@"));
            if (name.contains("***")) {
                name = name.replace("***", "");
                is_green_text = true;
            }
            name = name.trim();
        }

        // Index to cell: 0 and 1 fill row one, 2 and 3 row two, 4 and 5 row three, left then
        // right.
        if (i == 0) {
            dealButtonColorAndText(tv_1_1, tv_1_1_bk, name, is_green_text);
        }
        else if (i == 1) {
            dealButtonColorAndText(tv_1_2, tv_1_2_bk, name, is_green_text);
        }
        else if (i == 2) {
            dealButtonColorAndText(tv_2_1, tv_2_1_bk, name, is_green_text);
        }
        else if (i == 3) {
            dealButtonColorAndText(tv_2_2, tv_2_2_bk, name, is_green_text);
        }
        else if (i == 4) {
            dealButtonColorAndText(tv_3_1, tv_3_1_bk, name, is_green_text);
        }
        else if (i == 5) {
            dealButtonColorAndText(tv_3_2, tv_3_2_bk, name, is_green_text);
        }
    }

    private void dealButtonColorAndText(TextView tv, TextView tv_bk, String name,
                                        boolean is_green_text){
        int colorWhiteFull = Color.argb(255, 255,255,255);
        int colorPrimaryDark = Color.argb(255, 136, 136, 136);
        // Heading cells get white text on the page colour (page 1 blue, 2 pink, 3 blue-green,
        // anything else light purple); all other cells get black text on white. Each view is
        // null-checked, so a layout without one of the ids still paints the rest.
        if (is_green_text) {
            if (tv != null) {
                tv.setText(SPStringUtil.checkNull(name));
                tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            }
            if (tv_bk != null) {
                if (seq_page == 1) {
                    tv_bk.setBackgroundResource(R.drawable.common_blue_rect_with_small_corner);
                }
                else if (seq_page == 2) {
                    tv_bk.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
                }
                else if (seq_page == 3) {
                    tv_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
                }
                else {
                    tv_bk.setBackgroundResource(R.drawable.purplelight_rect_with_small_corner);
                }
            }
        }
        else {
            if (tv != null) {
                tv.setText(SPStringUtil.checkNull(name));
                tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            }
            if (tv_bk != null) {
                tv_bk.setBackgroundResource(
                        R.drawable.common_white_rect_with_white_small_corner);
            }
        }
    }

    /**
     * Reads the same list that updateButtonArea painted, so position matches the cell index from
     * onClick. An out-of-range position leaves card_item as "", which then goes through the
     * section-card branch.
     */
    private void clickButton(int position){
        List<String> current_item_list = barrage_map.get("" + seq_selected);
        if (current_item_list == null) {
            return;
        }

        String card_item = "";
        if (current_item_list.size() >= position + 1) {
            card_item = current_item_list.get(position);
        }

        String name =
                SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(card_item, "#@"));
        String bk_item =
                SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(card_item, "#@"));
        boolean is_book = false;
        // The "***" marker decides where to go. Both branches pass the target side of the "#@"
        // split and parent_activity, so parent_activity has to be set first.
        if (name.contains("***")) {
            name = name.replace("***", "");
            is_book = true;
        }
        name = name.trim();
        if (is_book) {
            SPViewUtil.openBookChapterActivity(parent_activity, bk_item);
        }
        else {
            MiddleHomeView.openSectionCardActivity(parent_activity, bk_item);
        }
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.rl_1_1:
                clickButton(0);
                break;
            case R.id.rl_1_2:
                clickButton(1);
                break;
            case R.id.rl_2_1:
                clickButton(2);
                break;
            case R.id.rl_2_2:
                clickButton(3);
                break;
            case R.id.rl_3_1:
                clickButton(4);
                break;
            case R.id.rl_3_2:
                clickButton(5);
                break;
        }
    }

    private onMyListener listener;

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
        public void onClickButton(int seq);
    }
}
