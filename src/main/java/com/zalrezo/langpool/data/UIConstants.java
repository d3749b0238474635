/*
 * Holds shared UI constants: numeric margins, paddings and heights, text sizes, opaque ARGB
 * colours, integer type codes for list views, and string keys and values for view settings. Other
 * classes read these fields directly because each one is a static final member of this class.
 * Related values are grouped by the comments above each block.
 */
package com.zalrezo.langpool.data;

import android.graphics.Color;

import com.zalrezo.langpool.R;

public class UIConstants {
    // 用于自适应不同手机屏幕的各个参数
    public static final int heightOfListPlayImage = 360; // 选择播放页面，列表播放栏的图片高度

    // 评论文字位置
    public static final int marginLeftOfComment = 200;
    public static final int marginRightOfComment = 200;
    public static final int marginTopOfComment = 130;
    public static final int marginBottomOfComment = 0;

    // part 1 的最大第一空位高度
    public static final int marginTopOfRLPart1 = 130;
    // part 2 的最小第一空位高度
    public static final int marginTopOfRLPart2 = 20;
    // RLPart 的左右间距
    public static final int marginLeftOfRLPart = 25;
    public static final int marginRightOfRLPart = 25;
    // RLPart 底部与 platform的距离
    public static final int marginBottomOfRLPart = 0;

    // 过渡线的左右间距
    public static final int marginLeftOfDivision = 25;
    public static final int marginRightOfDivision = 25;
    public static final int marginTopOfDivision = 130;
    public static final int marginBottomOfDivision = 0;

    // 内部直接板块的间距
    public static final int paddingOfPart1 = 30;
    public static final int paddingOfPart2 = 30;

    // 字体颜色和大小
    public static final float fontSizeOfCommontText = 14;
    public static final float fontSizeOfPart1TextA = 16;
    public static final float fontSizeOfPart1TextB = 15;
    /**
     * Color.argb packs alpha, red, green and blue into one int; an alpha of 255 makes the colour
     * fully opaque.
     */
    public static final int colorOfParagraphText = Color.argb(255, 0, 0, 0); // 黑色
    /**
     * Worked value: argb(255, 255, 210, 2) packs to 0xFFFFD202.
     */
    public static final int colorOfGolden = Color.argb(255, 255, 210, 2);
    /**
     * Worked value: argb(255, 235, 228, 199) packs to 0xFFEBE4C7, a pale tone close to white.
     */
    public static final int colorOfDivision = Color.argb(255, 235, 228, 199);

    // 板块大小
    public static final int heightOfPart2Button = 120;

    // 不同类型的数据，采用list方式封装，key值是定值。不同类型控制在自己在内部方法实现
    public static final int TypeOfWaitingView = 0;
    /**
     * The view type codes are not contiguous (0, 1, 2, 11, 12, 31, 51), so callers should compare
     * against these names rather than use the codes as array indexes.
     */
    public static final int TypeOfExpressionListView = 1;
    public static final int TypeOfExpressionHomeView = 2;
    public static final int TypeOfChapterListView = 11;
    public static final int TypeOfSectionListView = 12;
    public static final int TypeOfGroupListView = 31;
    public static final int TypeOfExamWordsSettingView = 51;

    // 这里的Type代表着配置的类型
    public static final String SP_Only_Web = "web";
    public static final String SP_Only_Paragraph = "paragraph";
    public static final String SP_Both_Web_And_Paragraph = "all";

    // view_type 是控制view展现方式的key值
    public static final String SP_View_Type = "view_type";
    /**
     * The three view indexes run 0 to 2 and pair with the SP_View_Type key above.
     */
    public static final int SP_First_View = 0;
    public static final int SP_Second_View = 1;
    public static final int SP_Third_View = 2;

    // 第二个View的展现方式
    public static final int SP_Introduction_View = 1;
    public static final int SP_Introduction_View_Full = 2;
    /**
     * The invisible mode is 0, below both visible modes.
     */
    public static final int SP_Introduction_View_Invisible = 0;

    public static final int SP_Image_View = 10;
    /**
     * This has the same value, 1, as SP_Introduction_View, so a comparison cannot tell them apart
     * and a Java switch cannot list both as separate cases.
     */
    public static final int SP_Introduction_View_Part = 1;
    public static final int SP_Default_Image = R.mipmap.image_default;
    /**
     * Both default image constants hold the same mipmap resource id.
     */
    public static final int SP_Default_Image_Big = R.mipmap.image_default;
    /**
     * The value is the four letters followed by a trailing space, so any string comparison has to
     * include that space to match.
     */
    public static final String SP_Size_Full = "full ";
    public static final String SP_Size_Small = "small";
    public static final String SP_Size_Normal = "normal";
    public static final String SP_Size_Invisible = "invisible";
    /**
     * The K_SP_ strings below are key names, not values, and each one differs from the others so
     * that no two settings share a key.
     */
    public static final String K_SP_Language_Pager_seq = "language_visible_pager_seq";
    public static final String K_SP_Interact_Pager_seq = "interact_visible_pager_seq";

    public static final String K_SP_CCEE_Home_Visible_Fragment = "ccee_home_visible_fragment";
    public static final String K_SP_EnglishHome_Visible_Fragment = "english_home_visible_fragment";
    public static final String K_SP_HomePage_Default = "homepage_default";
    public static final String K_SP_SubjectHome_Visible_Fragment = "subject_home_visible_fragment";

    public static final String K_SP_Top_Visible_Fragment = "top_visible_fragment";


    // 布局类型
    public static final boolean SP_LinearLayout_Type = false;
    public static final boolean SP_RelativeLayout_Type = true;

    // WebView 占屏幕的百分比
    public static final int SP_Percent_Of_WebView_Height = 56;
    /**
     * The X1 variant gives 60 rather than 56, a larger share for the same measurement.
     */
    public static final int SP_Percent_Of_WebView_Height_X1 = 60;

    public static final int SP_Percent_Of_WebView_Width = 92;

    public static final int SP_WebView_Background_Black = 0;
    public static final int SP_WebView_Background_Gray = 30;
    public static final int SP_WebView_Background_White = 90;

    /**
     * The two source codes, 110 and 100, differ, so they can be told apart by a plain int
     * comparison.
     */
    public static final int UI_Source_Service_Home = 110;

    public static final int UI_Source_Account_Home = 100;

    public static final int ImageBK_Void_ResID = R.mipmap.list_white;

}
