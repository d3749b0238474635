/*
 * Defines the integer view-type ids that SPViewHolder's mappers return and its factory methods
 * branch on. ViewType_ ids lie between 0 and 702, and MyType_ ids start at 10000. All values are
 * distinct, which keeps RecyclerView's per-type holder pools apart. ViewType_Void (701) is the
 * fallback for rows that should render empty.
 */
package com.zalrezo.langpool.ui.common.holder;

import android.view.View;

public class SPViewType {
    /**
     * The fields are static but not final, so they are not compile-time constants: they cannot
     * serve as switch case labels, and callers compare them with ==.
     */
    public static int ViewType_Head = 0;
    public static int ViewType_Area = 100;
    public static int ViewType_Field = 103;

    public static int ViewType_Module = 105;
    public static int ViewType_Module_Middle = 106;

    /**
     * Ids are grouped by range, not in listed order: ViewType_Gif (351) sits between Image (350)
     * and Image_Fixed (355), so check the whole range before choosing a new id.
     */
    public static int ViewType_Image = 350;     //一条完整的图片段落
    public static int ViewType_Image_Fixed = 355;
    public static int ViewType_Image_Full = 356;
    public static int ViewType_Gif = 351;
    public static int ViewType_Gif_Full = 357;
    public static int ViewType_Image_Flexible = 359;

    public static int ViewType_Text = 360;
    public static int ViewType_Plain = 361;
    public static int ViewType_PlainFrame = 362;
    public static int ViewType_PlainIcon = 363;
    public static int ViewType_Plainlist = 365;
    public static int ViewType_TextCenter = 370;

    public static int ViewType_QA = 530;
    public static int ViewType_NoticeBoard = 533;
    public static int ViewType_Setting_Text = 550;
    public static int ViewType_VerHint = 560;

    public static int ViewType_Division = 601;
    public static int ViewType_Division_Field = 602;

    public static int ViewType_Void = 701;  //丢弃未处理的段落
    public static int ViewType_VoidLine = 702;

    /**
     * MyType ids share the 10000-and-up range, with sub-ranges clustered by family, for example
     * 10100 to 10118 for article items.
     */
    public static int MyType_Subject_Layout_Hot_Item = 10000;
    public static int MyType_Subject_Layout_Class_Item = 10001;
    public static int MyType_Subject_Layout_3Button_Item = 10053;
    public static int MyType_Subject_Layout_4Button_Item = 10054;
    public static int MyType_Subject_Layout_Business_Item = 10005;
    public static int MyType_Subject_Layout_Theme_Item = 10010;
    public static int MyType_Subject_Layout_Item = 10020;
    public static int MyType_Subject_Layout_SubItem = 10021;
    public static int MyType_Subject_Layout_ClusterItem = 10026;
    public static int MyType_Subject_Layout_Gap = 10029;
    public static int MyType_Subject_Classify_Item = 10050;
    public static int MyType_Subject_Event_Item = 10210;    //i 点
    public static int MyType_Subject_AdPic_Item = 10216;    //轮播图
    public static int MyType_Subject_Picture_Item = 10213;    //大家在看

    public static int MyType_Chapter_MultiButton = 10033;   //条

    public static int MyType_Article_Item_With_One_Right_Pic = 10100;
    public static int MyType_Article_Item_With_One_Big_Pic = 10101;
    public static int MyType_Article_Item_With_One_Small_Pic = 10102;
    public static int MyType_Article_Item_With_One_Vertical_Pic = 10103;

    public static int MyType_Article_Item_With_Two_Pic = 10105;
    public static int MyType_Article_Item_With_Three_Pic = 10106;
    public static int MyType_Article_Item_With_Four_Pic = 10107;
    public static int MyType_Article_Item_With_Six_Pic = 10108;
    public static int MyType_Article_Item_With_Mixed_Pic = 10109;
    public static int MyType_Article_Item_With_Dynamic_Pic = 10110;

    public static int MyType_Article_Item_With_Big_Video = 10115;
    public static int MyType_Article_Item_With_Small_Video = 10116;
    public static int MyType_Article_Item_With_Vertical_Video = 10118;

    public static int MyType_Event_Item = 10200;

    public static int MyType_QA_Item_With_Big_Pic = 10301;

    public static int MyType_Knowledge_Item = 10180;

    /**
     * Takes a View but does nothing with it; every member is static, so no instance is needed to
     * read them.
     */
    public SPViewType(View itemView) {
    }

}
