/*
 * Builds a caption navigation bar inside this RelativeLayout. The first updateUI call pads the
 * caption list to at least two entries and inflates navigation_two_view. It then wires either up
 * to three text captions or, for exactly four entries, a first caption, two image arrows and a
 * fourth caption. Later updateUI calls only swap the list and refresh text and colors. A click
 * sets seq_selected, recolors through updateTextColor, then calls the matching
 * onNavigationAreaListener method; the colors depend on text_color_mode and is_selected_mode,
 * which are read at recolor time.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.LanguageFragment;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 两个按钮的导航区域
 */
public class NavigationAreaViewWithCaptionList  extends RelativeLayout implements View.OnClickListener{

    /**
     * Read once per instance from the dp50 dimension; onInterceptTouchEvent compares raw touch
     * coordinates against it for both the x and the y limit.
     */
    private float dimen50 = MyUtil.getResuolt().getDimension(R.dimen.dp50);
    public String text_color_mode; // null or expand: black text; black or live: white text

    /**
     * Mode constants compared with equals in updateTextColor; they are static but not final, so
     * reassigning one changes which text_color_mode values match.
     */
    public static String Param_Expand_Mode = "expand";
    public static String Param_Live_Mode = "live";
    public static String Param_Black_Background = "black";

    /**
     * 记录选中的序号 -1:非法
     */
    private int seq_selected ;
    /**
     * When false, the recolor methods stop after setting base colors, so no caption is highlighted
     * in golden.
     */
    public boolean is_selected_mode ;

    /** 第一行显示项*/
    private TextView tv_first, tv_line_1, tv_second ,tv_line_2,tv_third;

    /** 第二行显示项*/
    private ImageView iv_second,  iv_third;
    private TextView tv_fourth;

    /** 关闭按钮显示项*/
    private ImageView iv_close;
    /**
     * Null until the first updateUI; its non-null state is what tells updateUI that the layout is
     * already inflated and the views are wired.
     */
    private List<String> caption_list;

    /**
     * 获取父activity
     */
    public Activity parent_activity;
    public String network_mode;


    public NavigationAreaViewWithCaptionList(Context context) {
        super(context);
    }
    public NavigationAreaViewWithCaptionList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NavigationAreaViewWithCaptionList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before any other method that touches the caption views. The early branch below does
     * not pad or range-check the new list; the size checks in updateText keep a shorter list from
     * failing, and a null list makes updateText return without changes.
     */
    public void updateUI(List<String> p_caption_list)
    {

        //If View has been inited, just update the text
        if(caption_list!=null)
        {
            // Stored as given: with a shorter list, the captions past its end keep showing their
            // old text.
            this.caption_list = p_caption_list;
            updateText();
            updateTextColor();
            return;
        }

        //Init anyway
        if(p_caption_list ==null)
        {
            // A null list becomes two empty captions, so the two-caption layout is still built.
            p_caption_list = new ArrayList<>();
            p_caption_list.add("");
            p_caption_list.add("");
        }
        else
        {
            // Padding is added to the caller's own list, so the caller sees the extra empty
            // entries. An empty list gets two and a one-entry list gets one, giving size 2 in both
            // cases; lists of two or more are kept as they are.
            if(p_caption_list.size()==0)
            {
                p_caption_list.add("");
                p_caption_list.add("");
            }

            if(p_caption_list.size()==1){
                p_caption_list.add("");
            }
        }

        // size is at least 2 here. Sizes 2 and 3 go to initButton and size 4 to
        // initButtonWithFour; for 5 or more only the close button is wired and no caption text is
        // set.
        int size = p_caption_list.size();
        this.caption_list = p_caption_list;

        /**
         * 检查
         */
        if(seq_selected<0 || seq_selected > size)
        {
            // seq_selected is 0 for a new instance; a value outside 0 to size inclusive is reset
            // to 0 before the first coloring.
            seq_selected = 0;
        }

        // Inflates with the application context rather than this view's own context, attaching the
        // layout directly under this view.
        Context context = MyApplication.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.navigation_two_view,this);

        // The close button is wired for every list size.
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setClickable(true);
        iv_close.setOnClickListener(this);

        // Colors are applied after the views are wired, so the null checks in the color methods
        // see the final set of views.
        if(size<=3){
            initButton(size);
            //通用配色函数
            updateTextColor();
        }
        else if(size == 4){
            initButtonWithFour();
            updateTextColor();
        }
    }

    /**
     *
     * @param language_count number of caption buttons to set up
     */
    public void initButton(int language_count)
    {
        // Each threshold adds one caption and, from the second caption on, the divider before it.
        // Count 2 wires tv_first, tv_line_1 and tv_second; count 3 adds tv_line_2 and tv_third.
        // Views not reached stay null and are skipped by the later null checks.
        if(language_count>=1)
        {
            this.tv_first = (TextView) findViewById(R.id.tv_first);
            this.tv_first.setClickable(true);
            this.tv_first.setOnClickListener(this);
        }

        if(language_count>=2)
        {
            this.tv_line_1 = (TextView) findViewById(R.id.tv_line_1);

            this.tv_second = (TextView) findViewById(R.id.tv_second);
            this.tv_second.setClickable(true);
            this.tv_second.setOnClickListener(this);
        }

        if(language_count>=3)
        {
            this.tv_line_2 = (TextView) findViewById(R.id.tv_line_2);
            this.tv_third = (TextView) findViewById(R.id.tv_third);
            this.tv_third.setClickable(true);
            this.tv_third.setOnClickListener(this);

        }
        // Fills the captions just wired from caption_list.
        updateText();
    }

    /**
     * Used only for exactly four captions. tv_second and tv_third are never looked up, so entries
     * 1 and 2 show as arrow images instead of text, and entry 3 goes to tv_fourth.
     */
    public void initButtonWithFour()
    {
        this.tv_first = (TextView) findViewById(R.id.tv_first);
        this.tv_first.setClickable(true);
        this.tv_first.setOnClickListener(this);

        this.iv_second = (ImageView) findViewById(R.id.iv_second);
        this.iv_second.setClickable(true);
        this.iv_second.setOnClickListener(this);

        //设置默认状态
        iv_second.setBackgroundResource(R.mipmap.prev_group_1);

        this.iv_third = (ImageView) findViewById(R.id.iv_third);
        this.iv_third.setClickable(true);
        this.iv_third.setOnClickListener(this);

        //设置默认状态
        iv_third.setBackgroundResource(R.mipmap.next_group_1);

        this.tv_fourth = (TextView) findViewById(R.id.tv_fourth);
        this.tv_fourth.setClickable(true);
        this.tv_fourth.setOnClickListener(this);

        updateText();
    }

    /**
     * Copies caption_list entries by index into whichever text views are non-null, and sets each
     * index only if the list is long enough. For example, a list of 3 with tv_fourth wired leaves
     * tv_fourth unchanged.
     */
    public void updateText()
    {
        if(this.caption_list ==null) return;

        if( (this.tv_first !=null) && (this.caption_list.size()>0)   )
        {
            this.tv_first.setText(this.caption_list.get(0));
        }

        if( (tv_second !=null) && (this.caption_list.size()>1)   )
        {
            this.tv_second.setText(this.caption_list.get(1));
        }

        if( (tv_third !=null) && (this.caption_list.size()>2)   )
        {
            this.tv_third.setText(this.caption_list.get(2));
        }

        if( (tv_fourth !=null) && (this.caption_list.size()>3)   )
        {
            this.tv_fourth.setText(this.caption_list.get(3));
        }
    }

    /**
     * Picks the palette from text_color_mode: null or expand gives black text, black or live gives
     * white text, and any other string leaves the colors as they are.
     */
    public void updateTextColor() {
        if (text_color_mode == null || text_color_mode.equals(Param_Expand_Mode)) {
            updateTextColorByBlack(seq_selected);
        } else if (text_color_mode.equals(Param_Black_Background) || text_color_mode.equals(Param_Live_Mode)) {
            updateTextColorByWhite(seq_selected);
        }
    }

    /**
     * Resets every wired caption to black and both dividers to gray. Then, only in selected mode,
     * it paints the caption at _sel_seq golden. Only indices 0 to 2 are highlighted; index 3 keeps
     * tv_fourth in the base color.
     */
    public void updateTextColorByBlack(int _sel_seq)
    {
        if (this.tv_first != null)
        {
            this.tv_first.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
        }

        if (this.tv_second != null)
        {
            this.tv_second.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
        }

        if (this.tv_third != null)
        {
            this.tv_third.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
        }

        if (this.tv_fourth != null)
        {
            this.tv_fourth.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
        }

        if (this.tv_line_1 != null)
        {
            //default set gray
            this.tv_line_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGray));
        }

        if (this.tv_line_2 != null)
        {
            //default set gray
            this.tv_line_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGray));
        }

        if(!is_selected_mode)
        {
            return;
        }

        if(_sel_seq==0)
        {
            this.tv_first.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGolden));
        }

        if(_sel_seq==1 && this.tv_second != null)
        {
            this.tv_second.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGolden));
        }

        if(_sel_seq==2 && this.tv_third != null)
        {
            this.tv_third.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGolden));
        }

    }



    /**
     * Same flow as updateTextColorByBlack, with colorWhiteSlim as the base color; the else-if
     * chain paints at most one caption golden.
     */
    public void updateTextColorByWhite(int _sel_seq)
    {
        if (this.tv_first != null)
        {
            this.tv_first.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteSlim));
        }

        if (this.tv_second != null)
        {
            this.tv_second.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteSlim));
        }

        if (this.tv_third != null)
        {
            this.tv_third.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteSlim));
        }

        if (this.tv_fourth != null)
        {
            this.tv_fourth.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteSlim));
        }


        if (this.tv_line_1 != null)
        {
            //default set gray
            this.tv_line_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGray));
        }

        if (this.tv_line_2 != null)
        {
            //default set gray
            this.tv_line_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGray));
        }

        if(!is_selected_mode)
        {
            return;
        }

        if(_sel_seq==0)
        {
            this.tv_first.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGolden));
        }
        else if(_sel_seq==1 && this.tv_second != null)
        {
            this.tv_second.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGolden));
        }
        else if(_sel_seq==2 && this.tv_third != null)
        {
            this.tv_third.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGolden));
        }

    }


    /**
     * Requires a prior updateUI with 2 to 4 captions, since that is what sets tv_first. It changes
     * only the shown text, not caption_list, so the next updateText restores the list value.
     */
    public void updateCaptionOfFirst(String _val)
    {
        tv_first.setText(_val);
    }

    /**
     * Callbacks fired by onClick after the selection and colors are updated; the two arrow images
     * reuse onClickSecond and onClickThird.
     */
    public interface onNavigationAreaListener {
        public void onClickFirst();
        public void onClickSecond();
        public void onClickThird();
        public void onClickFourth();
        public void onClickClose();
    }

    /**
     * Public and assigned directly by callers; when it is null, clicks still move the selection
     * and recolor.
     */
    public onNavigationAreaListener listener;

    /**
     * Maps the clicked view id to a selection index: tv_first gives 0, tv_second or iv_second 1,
     * tv_third or iv_third 2, and tv_fourth 3. The close button leaves the selection alone. Any
     * exception, including one thrown by the listener, is logged and not rethrown.
     */
    public void onClick(View _ev)
    {
        try
        {
            switch (_ev.getId())
            {
                case R.id.tv_first:
                    this.seq_selected = 0;
                    updateTextColor();

                    if (listener != null)
                    {
                        listener.onClickFirst();
                    }
                    break;
                case R.id.tv_second:
                    this.seq_selected = 1;
                    updateTextColor();

                    if (listener != null)
                    {
                        listener.onClickSecond();
                    }
                    break;
                case R.id.tv_third:
                    this.seq_selected = 2;
                    updateTextColor();

                    if (listener != null)
                    {
                        listener.onClickThird();
                    }
                    break;
                case R.id.iv_second:
                    this.seq_selected = 1;
                    updateTextColor();

                    if (listener != null)
                    {
                        listener.onClickSecond();
                    }
                    break;
                case R.id.iv_third:
                    this.seq_selected = 2;
                    updateTextColor();

                    if (listener != null)
                    {
                        listener.onClickThird();
                    }
                    break;
                case R.id.tv_fourth:
                    this.seq_selected = 3;
                    updateTextColor();

                    if (listener != null)
                    {
                        listener.onClickFourth();
                    }
                    break;
                case R.id.iv_close:
                    if (listener != null)
                    {
                        listener.onClickClose();
                    }

                    break;
                default:
                    break;
            }
        }
        catch (Exception ex)
        {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and read on the following ACTION_UP to measure
     * horizontal travel.
     */
    float downX = 0;

    /**
     * Only observes the gesture and always returns false, so every touch still reaches the child
     * views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){
            //当手指触摸屏幕时调用
            case MotionEvent.ACTION_DOWN:
                // The down point is tested against dimen50: left of it horizontally, below it
                // vertically, and only while MainActivity.current_fragment and
                // LanguageFragment.currentPager are both 0.
                downX=ev.getX();
                float downY=ev.getY();

                //第一个按钮非常用区域
                if(downX < dimen50 && downY > dimen50
                        && MainActivity.current_fragment == 0 && LanguageFragment.currentPager == 0)
                {
                    if(listener!=null){
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();

                // Absolute horizontal travel. For example, down at 120 and up at 105 gives 15,
                // which is above 10 and so is classified 1. Travel under 10 gives -1, and exactly
                // 10 gives 0.
                float diff = Math.abs(upX-downX);

                /** 0:disable  1:recognize  -1:forbid it */
                int is_disable = 0;

                if(diff < 10f)
                {
                    is_disable = -1;
                }
                else if(diff == 10f)
                {
                    is_disable = 0;
                }
                else
                {
                    is_disable = 1;
                }

                break;

            default:
                break;
        }

        return false;  // intercept true, child element cannot get touch event,but listview can
    }

    /**
     * Start point of the gesture, kept between the ACTION_DOWN and ACTION_UP calls of
     * onTouchEvent.
     */
    private float x1 = 0, y1 = 0;

    /**
     * Classifies a finished gesture by comparing the down and up points against a 50-pixel
     * threshold. It tests up, down, left and right in that order, so vertical movement wins when
     * both axes pass. Example: down at (100,100) and up at (40,110) give vertical differences of
     * -10 and 10, then x1-x2 is 60, so the left toast shows. The event is still passed on to
     * RelativeLayout's handling.
     */
    public boolean onTouchEvent(MotionEvent event) {
        //记录触摸时候的坐标位置
        float x2,y2;
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            x1 = event.getX();
            y1 = event.getY();
        }
        //手指抬起的时候计算坐标的变化位置
        if (event.getAction()==MotionEvent.ACTION_UP){
            x2 = event.getX();
            y2 = event.getY();

            //进行操作
            if (y1-y2>50) {
                ToastUtil.show("向上滑");
            }else if (y2-y1>50) {
                ToastUtil.show("向下滑");
            }else if (x1-x2>50) {
                ToastUtil.show("向左滑");
            }else if (x2-x1>50) {
                ToastUtil.show("向右滑");
            }
        }

        return super.onTouchEvent(event);

    }
}
