/*
 * Binds chapter and subject rows of a RecyclerView. The holder looks up its child views once, and
 * static bind methods fill them from ParagraphBean data. Each bind method parses multi-value
 * caption and objectid strings into up to four numbered slots and resolves a subject key for each
 * slot. A slot is marked selected when that key equals the caller's current key, and the slot is
 * then handed to a deal helper that sets text, colours, background alpha and icon. Image
 * references go through a boy/girl variant choice read from SettingEntity, and the focus toggle
 * writes a yes/no setting per domain and subject. The helpers set visibility in both directions,
 * so a recycled row does not keep views shown by its previous item.
 */
package com.zalrezo.langpool.ui.common.holder;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * One holder type serves several row layouts: findViewById returns null for any id the inflated
 * layout lacks, so any field here may be null and code using it has to check first.
 */
public class ChapterViewHolder extends RecyclerView.ViewHolder
{
	public ImageView iv_caption;
	public RelativeLayout rl_hint_1;
	public RelativeLayout rl_hint_2;

	public RelativeLayout rl_item;
	public RelativeLayout rl_image_title;
	public RelativeLayout rl_page_title;
	public RelativeLayout rl_row;
	public LinearLayout ll_upper;
	public RelativeLayout rl_lower;
	public TextView tv_number;
	public ImageView iv_chapter_caption;
	public ImageView iv_window_frame;
	public ImageView iv_window_image;
	public TextView tv_title;
	public TextView tv_caption;
	public TextView tv_caption_bk;
	public TextView tv_desc;
	public TextView tv_text;
	public ImageView iv_image_bk;
	public ImageView iv_lower_image;
	public RelativeLayout rl_card_view;
	public CardView card_view;
	public SPWebView my_web_view;
	public RelativeLayout rl_web;
	public RelativeLayout rl_more;
	public SPVideoTooBar video_tool_bar;
	public RelativeLayout rl_image;
	public ImageView iv_image;

	// message
	public RelativeLayout rl_mesage1;
	public TextView tv_message1;


	// item panel
	public RelativeLayout rl_1;
	public RelativeLayout rl_2;
	public RelativeLayout rl_3;
	public RelativeLayout rl_4;
	/**
	 * Slots 1 to 4 share one index across rl_n, tv_n, tv_n_bk, tv_desc_n and iv_n; the bind
	 * methods put the entry at list position n-1 into slot n.
	 */
	public TextView tv_1;
	public TextView tv_2;
	public TextView tv_3;
	public TextView tv_4;
	/**
	 * The _bk text views sit behind tv_n as backgrounds: bind methods set their drawable and alpha
	 * to mark selection, and the pooled subject binder later replaces that alpha by display mode.
	 */
	public TextView tv_1_bk;
	public TextView tv_2_bk;
	public TextView tv_3_bk;
	public TextView tv_4_bk;
	public TextView tv_desc_1;
	public TextView tv_desc_2;
	public TextView tv_desc_3;
	public TextView tv_desc_4;
	public ImageView iv_1;
	public ImageView iv_2;
	public ImageView iv_3;
	public ImageView iv_4;

	public RelativeLayout rl_desc;
    public TextView tv_hint_1;
	public TextView tv_hint_2;

	// picture layout
    public ImageView iv_11;
    public ImageView iv_12;
    public ImageView iv_21;
	public ImageView iv_22;
	public RelativeLayout rl_gap_small;
	public RelativeLayout rl_gap_large;
    public RelativeLayout onepic_1;
    public LinearLayout twopic_1;
    public RelativeLayout onepic_2;
    public LinearLayout twopic_2;
    public LinearLayout ll_bk1;
    public LinearLayout ll_bk2;

    /**
     * The pooled subject binder hides these cards when the matching subject's format contains
     * "nopic" and the layout also has the matching rl_icon container.
     */
    public CardView card_view_1;
    public CardView card_view_2;
    /**
     * iv_icon1 and iv_icon2 show the focus state that clickSubjectListIcon toggles; both subject
     * binders hide the rl_icon containers on every bind.
     */
    public RelativeLayout rl_icon1;
    public RelativeLayout rl_icon2;
    public ImageView iv_icon1;
    public ImageView iv_icon2;

	public ImageView iv_more;
	public TextView tv_more;
	public TextView tv_change;

	public RelativeLayout rl_middle_tool_area;
	/**
	 * This field is bound to the iv_3_by_middle_tool id, not to an id of its own name, so search
	 * the layouts by that id.
	 */
	public ImageView iv_switch_ui_mode;


	/**
	 * Looks the views up once per holder so later binds of a recycled row need no searches; a
	 * field whose id is absent from the inflated layout stays null.
	 */
	public ChapterViewHolder(View view)
	{
		super(view);
		rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
		rl_image_title = (RelativeLayout) view.findViewById(R.id.rl_image_title);
		rl_page_title = (RelativeLayout) view.findViewById(R.id.rl_page_title);
		rl_row = (RelativeLayout) view.findViewById(R.id.rl_row);
		ll_upper = (LinearLayout) view.findViewById(R.id.ll_upper);
		rl_lower = (RelativeLayout) view.findViewById(R.id.rl_lower);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		iv_chapter_caption = (ImageView) view.findViewById(R.id.iv_chapter_caption);
		iv_window_frame = (ImageView) view.findViewById(R.id.iv_window_frame);
		iv_window_image = (ImageView) view.findViewById(R.id.iv_window_image);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_caption = (TextView) view.findViewById(R.id.tv_caption);
		tv_caption_bk = (TextView) view.findViewById(R.id.tv_caption_bk);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_text = (TextView) view.findViewById(R.id.tv_text);
		iv_image_bk = (ImageView) view.findViewById(R.id.iv_image_bk);
		iv_lower_image = (ImageView) view.findViewById(R.id.iv_lower_image);
		rl_card_view = (RelativeLayout) view.findViewById(R.id.rl_card_view);
		card_view = (CardView) view.findViewById(R.id.card_view);
		my_web_view = (SPWebView) view.findViewById(R.id.my_web_view);
		rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
		rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
		video_tool_bar = (SPVideoTooBar) view.findViewById(R.id.video_tool_bar);
		rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
		iv_image = (ImageView) view.findViewById(R.id.iv_image);
		rl_mesage1 = (RelativeLayout) view.findViewById(R.id.rl_mesage1);
		tv_message1 = (TextView) view.findViewById(R.id.tv_message1);
		rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
		rl_4 = (RelativeLayout) view.findViewById(R.id.rl_4);
		tv_1 = (TextView) view.findViewById(R.id.tv_1);
		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		tv_3 = (TextView) view.findViewById(R.id.tv_3);
		tv_4 = (TextView) view.findViewById(R.id.tv_4);
		tv_1_bk = (TextView) view.findViewById(R.id.tv_1_bk);
		tv_2_bk = (TextView) view.findViewById(R.id.tv_2_bk);
		tv_3_bk = (TextView) view.findViewById(R.id.tv_3_bk);
		tv_4_bk = (TextView) view.findViewById(R.id.tv_4_bk);
		tv_desc_1 = (TextView) view.findViewById(R.id.tv_desc_1);
		tv_desc_2 = (TextView) view.findViewById(R.id.tv_desc_2);
		tv_desc_3 = (TextView) view.findViewById(R.id.tv_desc_3);
		tv_desc_4 = (TextView) view.findViewById(R.id.tv_desc_4);
		iv_1 = (ImageView) view.findViewById(R.id.iv_1);
		iv_2 = (ImageView) view.findViewById(R.id.iv_2);
		iv_3 = (ImageView) view.findViewById(R.id.iv_3);
		iv_4 = (ImageView) view.findViewById(R.id.iv_4);
		rl_desc = (RelativeLayout) view.findViewById(R.id.rl_desc);
		tv_hint_1 = (TextView) view.findViewById(R.id.tv_hint_1);
		tv_hint_2 = (TextView) view.findViewById(R.id.tv_hint_2);
		iv_11 = (ImageView) view.findViewById(R.id.iv_11);
		iv_12 = (ImageView) view.findViewById(R.id.iv_12);
		iv_21 = (ImageView) view.findViewById(R.id.iv_21);
		iv_22 = (ImageView) view.findViewById(R.id.iv_22);
		rl_gap_small = (RelativeLayout) view.findViewById(R.id.rl_gap_small);
		rl_gap_large = (RelativeLayout) view.findViewById(R.id.rl_gap_large);
		onepic_1 = (RelativeLayout) view.findViewById(R.id.onepic_1);
		twopic_1 = (LinearLayout) view.findViewById(R.id.twopic_1);
		onepic_2 = (RelativeLayout) view.findViewById(R.id.onepic_2);
		twopic_2 = (LinearLayout) view.findViewById(R.id.twopic_2);
		ll_bk1 = (LinearLayout) view.findViewById(R.id.ll_bk1);
		ll_bk2 = (LinearLayout) view.findViewById(R.id.ll_bk2);
		card_view_1 = (CardView) view.findViewById(R.id.card_view_1);
		card_view_2 = (CardView) view.findViewById(R.id.card_view_2);
		rl_icon1 = (RelativeLayout) view.findViewById(R.id.rl_icon1);
		rl_icon2 = (RelativeLayout) view.findViewById(R.id.rl_icon2);
		iv_icon1 = (ImageView) view.findViewById(R.id.iv_icon1);
		iv_icon2 = (ImageView) view.findViewById(R.id.iv_icon2);
		iv_more = (ImageView) view.findViewById(R.id.iv_more);
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		tv_change = (TextView) view.findViewById(R.id.tv_change);
		rl_middle_tool_area = (RelativeLayout) view.findViewById(R.id.rl_middle_tool_area);
		// The field and resource names differ here; renaming either side needs the other checked.
		iv_switch_ui_mode = (ImageView) view.findViewById(R.id.iv_3_by_middle_tool);
	}


    /**
     * Picks one variant from a two-part image id or URL according to the favourite-people setting.
     * Input without "]]", or input that yields a null list or fewer than two entries, comes back
     * as checkNull gave it. If the list is [a, b], a boy setting returns a and any other setting
     * returns b. If the chosen entry is empty, the whole original string is returned, so a caller
     * can get the combined form back.
     */
    public static String analyzeBoyAndGirl(String imageOrURLs)
    {
        boolean bBoy = SettingEntity.isBoyByFavoritePeople();

		//--------------------------------------------------------------------------------------//

		imageOrURLs = SPStringUtil.checkNull(imageOrURLs);

		// Only strings carrying the "]]" marker are parsed into a list; plain ids return here
		// without any list work.
		if(!imageOrURLs.contains("]]"))
		{
			return imageOrURLs;
		}

		//--------------------------------------------------------------------------------------//

		List<String> list = SPStringUtil.stringToList(imageOrURLs);

		if(list == null)
		{
			return imageOrURLs;
		}

		// A single entry gives nothing to choose between, so the input is kept as is.
		if(list.size() < 2)
		{
			return imageOrURLs;
		}

		//--------------------------------------------------------------------------------------//

		if(bBoy)
		{
			String string = list.get(0);

			if(!SPStringUtil.isEmpty(string))
			{
				return SPStringUtil.checkNull(string);
			}
		}
		else
		{
			// Any non-boy setting takes the second entry; entries after the second are never read.
			String string = list.get(1);

			if(!SPStringUtil.isEmpty(string))
			{
				return SPStringUtil.checkNull(string);
			}
		}

		//--------------------------------------------------------------------------------------//

		return imageOrURLs;
    }

    /**
     * Resolves a possibly two-part image id into a file path for the current favourite-people
     * choice. Empty input and ids without "]]" are returned as they came, without going through
     * SPDataBase.configImageFilePathAndName. Callers therefore get a raw id in those cases and a
     * configured path otherwise. With the marker present, the boy setting uses the first part
     * SPStringUtil returns for "]]", and any other setting uses the second part.
     */
    public static String analyzeImageIDByFavoritePeople(String imageid)
    {
        if(SPStringUtil.isEmpty(imageid))
        {
            return imageid;
        }

        if(!imageid.contains("]]"))
        {
            return imageid;
        }



        // Both parts are extracted before the setting is read, though only one of them is
        // converted and returned.
        String string1 = SPStringUtil.analyzeFirstStringPart(imageid, "]]");
        String string2 = SPStringUtil.analyzeSecondStringPart(imageid, "]]");

        boolean bBoy = SettingEntity.isBoyByFavoritePeople();

        if(bBoy)
        {
            return SPDataBase.configImageFilePathAndName(string1);
        }
        else
        {
            return SPDataBase.configImageFilePathAndName(string2);
        }

    }


	/**
	 * Fills slots 1 and 2 of a subject row from the shared subject pool. The bean's objectid list
	 * supplies up to two ids, and KiMapView.adjustSubjectID turns each into a pool key. The beans
	 * found under those keys provide caption, description, image and format. A missing bean leaves
	 * its slot strings empty, so dealTextView and dealClassImageViewWithGIF hide that slot's text
	 * and image. The state argument chooses between list-mode and grid-mode sizing and alpha.
	 */
	public static void bindSubjectItemHolder(Activity activity, String category_name, ChapterViewHolder cvholder, ParagraphBean bean, Map<String, ParagraphBean> universal_subject_data_pool, String current_subject_key, String state, boolean bInternet)
	{
		if (cvholder == null)
        {
            return;
        }

		// 有可能 id 是 2个的
		String objectids = bean != null ? SPStringUtil.checkNull(bean.getObjectid()).trim() : "";
		// The list is null-checked below, so objectids that produce no list leave both keys empty.
		List<String> objectids_list = SPStringUtil.stringToList(objectids);

		// The size guards keep a one-id bean from reading past the list; the second key then stays
		// empty.
		String subject_key1 = objectids_list != null && objectids_list.size() > 0 ? SPStringUtil.checkNull(objectids_list.get(0)).trim() : "";
		String subject_key2 = objectids_list != null && objectids_list.size() > 1 ? SPStringUtil.checkNull(objectids_list.get(1)).trim() : "";

		// The adjusted id is used both as the pool key and as the input to extractSubjectKey for
		// selection, so both steps depend on this form.
		String original_subject_id1 = KiMapView.adjustSubjectID(subject_key1);
		String original_subject_id2 = KiMapView.adjustSubjectID(subject_key2);

		ParagraphBean subjectbean1 = null;
		ParagraphBean subjectbean2 = null;
		// A null pool leaves both subject beans null, so both slots lose their text and image.
		if(universal_subject_data_pool!=null)
        {
            subjectbean1 = universal_subject_data_pool.get(original_subject_id1);
            subjectbean2 = universal_subject_data_pool.get(original_subject_id2);
        }

		String content1 = "";
		String desc1 = "";
		String stat1 = "";
		String content2 = "";
		String desc2 = "";
		String stat2 = "";
        String image_url1 = "";
        String image_url2 = "";
        String combine_format1 = "";
		String combine_format2 = "";
		if (subjectbean1 != null)
		{
			content1 = SPStringUtil.checkNull(subjectbean1.getCaption()).trim();
			desc1 = SPStringUtil.checkNull(subjectbean1.getDesc()).trim();
            String imageid = SPStringUtil.checkNull(subjectbean1.getImageid()).trim();
            image_url1= SPStringUtil.checkNull(subjectbean1.getImageurl()).trim();
            stat1 = SPStringUtil.checkNull(subjectbean1.getStat()).trim();
			combine_format1 = SPStringUtil.checkNull(subjectbean1.getFormat()).trim();

            // Image id and URL each pick their boy or girl variant before the fallback below, so a
            // fallback path is built from the chosen id only.
            imageid = analyzeBoyAndGirl(imageid);
            image_url1 = analyzeBoyAndGirl(image_url1);

            // A caption holding the literal text "null" counts as no caption, which hides the
            // slot.
            if (content1.equals("null"))
			{
				content1 = "";
			}

            // An explicit URL wins; the stored image id is turned into a file path only when the
            // URL is empty.
            if(SPStringUtil.isEmpty(image_url1))
            {
                image_url1 = SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName(imageid));
            }

        }

		if (subjectbean2 != null)
		{
			content2 = SPStringUtil.checkNull(subjectbean2.getCaption()).trim();
			desc2 = SPStringUtil.checkNull(subjectbean2.getDesc()).trim();
			String imageid = SPStringUtil.checkNull(subjectbean2.getImageid()).trim();
            image_url2= SPStringUtil.checkNull(subjectbean2.getImageurl()).trim();
			stat2 = SPStringUtil.checkNull(subjectbean2.getStat()).trim();
			combine_format2 = SPStringUtil.checkNull(subjectbean2.getFormat()).trim();

            imageid = analyzeBoyAndGirl(imageid);
            image_url2 = analyzeBoyAndGirl(image_url2);

			if (content2.equals("null"))
			{
				content2 = "";
			}

            if(SPStringUtil.isEmpty(image_url2))
            {
                image_url2 = SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName(imageid));
            }
		}

		//------------------------------------------------------------------------------------------------------//
        // 状态设置
		String solo_key1 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(original_subject_id1)).trim();
		// Selection compares the key extracted from the adjusted id; if that key and
		// current_subject_key are both empty strings, the slot counts as selected.
		boolean selected1 = solo_key1.equals(current_subject_key);

		String solo_key2 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(original_subject_id2)).trim();
		boolean selected2 = solo_key2.equals(current_subject_key);
		//-------------------------------------------------------------------------------//

		String str_state = SPStringUtil.checkNull(state);
		// An empty or null state, or the one mode string named here, means list mode; every other
		// state, including unknown values, takes the grid branch.
		boolean bMode_List = str_state.equals("") || str_state.equals("小图模式");

		//-------------------------------------------------------------------------------//

        dealClassImageViewWithGIF(cvholder.iv_1, image_url1, content1, R.mipmap.image_default);
		// dealTextView sets the background alpha to 0.80 or 0.30 by selection, but the mode block
		// below runs afterwards and replaces it, so the visible alpha comes from that block.
		dealTextView(cvholder.tv_1, cvholder.tv_1_bk, cvholder.tv_desc_1, cvholder.tv_hint_1,  content1, desc1, "", selected1, false);
        dealClassImageViewWithGIF(cvholder.iv_2, image_url2, content2, R.mipmap.image_default);
		dealTextView(cvholder.tv_2, cvholder.tv_2_bk, cvholder.tv_desc_2, cvholder.tv_hint_2, content2, desc2, "", selected2, false);

		if(bMode_List)
        {
 			// List mode sizes both images with a dp60 margin inside their RelativeLayout, and
 			// gives backgrounds 0.5 alpha, or 0.9 for a selected slot.
 			int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dp60);

			SPViewUtil.adjustImageViewSizeByRelativeLayout(cvholder.iv_1, margin);
            SPViewUtil.adjustImageViewSizeByRelativeLayout(cvholder.iv_2, margin);

			if (cvholder.tv_1_bk != null)
            {
                cvholder.tv_1_bk.setAlpha(0.5f);
                if (selected1)
                {
                    cvholder.tv_1_bk.setAlpha(0.9f);
                }
            }

            if (cvholder.tv_2_bk != null)
            {
                cvholder.tv_2_bk.setAlpha(0.5f);
                if (selected2)
                {
                    cvholder.tv_2_bk.setAlpha(0.9f);
                }
            }
        }
        else
		{
			// Grid mode sizes each image with a dp30 margin through adjustImageViewSizeWithGap and
			// sets both backgrounds to 0.3 whether selected or not. Selection then shows only
			// through the brown text colour set by dealTextView.
			int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dp30);

			SPViewUtil.adjustImageViewSizeWithGap(cvholder.iv_1, margin, 60, activity,true);
			SPViewUtil.adjustImageViewSizeWithGap(cvholder.iv_2, margin, 60, activity,true);

			//--------------------------------------------------------------------------------------------------------//

			if (cvholder.tv_1_bk != null)
			{
				cvholder.tv_1_bk.setAlpha(0.3f);
			}

			if (cvholder.tv_2_bk != null)
			{
				cvholder.tv_2_bk.setAlpha(0.3f);
			}
		}

        //------------------------------------------------------------------------------------//

        if (cvholder.card_view_1 != null)
        {
            // The card hides only when the format contains "nopic" and the layout has rl_icon1; in
            // a layout without rl_icon1 the card stays visible even for "nopic".
            if (combine_format1.contains("nopic") && cvholder.rl_icon1 != null)
            {
                cvholder.card_view_1.setVisibility(View.GONE);
            }
            else
            {
                cvholder.card_view_1.setVisibility(View.VISIBLE);
            }
        }
        //-------------------------------------------------------------//

        if (cvholder.card_view_2 != null)
		{
			if (combine_format2.contains("nopic") && cvholder.rl_icon2 != null)
			{
				cvholder.card_view_2.setVisibility(View.GONE);
			}
			else
			{
				cvholder.card_view_2.setVisibility(View.VISIBLE);
			}
		}

		//-------------------------------------------------------------------------------//

		if (combine_format1.contains("nopic"))
        {
            // dealBKWithNoPic runs after all the alpha and visibility settings above, so nothing
            // it changes on these views is overwritten later in this method.
            ParagraphViewHolder.dealBKWithNoPic(cvholder.tv_1_bk, cvholder.tv_1, cvholder.tv_desc_1, cvholder.tv_hint_1, combine_format1, selected1);
        }

        //-------------------------------------------------------------//

        if (combine_format2.contains("nopic"))
        {
            ParagraphViewHolder.dealBKWithNoPic(cvholder.tv_2_bk, cvholder.tv_2, cvholder.tv_desc_2, cvholder.tv_hint_2, combine_format2, selected2);
        }

        // The icon containers are hidden on every call, so this binder never shows the focus
        // icons.
        if (cvholder.rl_icon1 != null)
        {
            cvholder.rl_icon1.setVisibility(View.GONE);
        }
		if (cvholder.rl_icon2 != null)
		{
			cvholder.rl_icon2.setVisibility(View.GONE);
		}
    }

	//----------------------------------------------------------------------------------------------//

	public static void bindChapterButtonAreaHolderBy2(Activity activity, String category_name, ChapterViewHolder cvholder, ParagraphBean chapterbean, String current_subject_key, Map<String,String> chapter_string_pool, String state, boolean bInternet)
    {
        // Fills two chapter buttons from one bean whose caption and objectid strings each hold a
        // list. Caption n and objectid n are paired by position, so lists of different lengths
        // give a button text with no key, or a key with no text. A button is selected when its
        // extracted key equals current_subject_key. chapter_string_pool decides whether the button
        // gets a plus or a minus icon.
        if (cvholder == null)
        {
            return;
        }

		//------------------------------------------------------------------------------------------------------//
		String captions = "";
		String objectids = "";
		if(chapterbean!=null)
        {
            captions = SPStringUtil.checkNull(chapterbean.getCaption()).trim();
            objectids = SPStringUtil.checkNull(chapterbean.getObjectid()).trim();
        }


		String caption1 = "";
		String caption2 = "";

		List<String> caption_list = SPStringUtil.stringToList(captions);

		if (caption_list != null)
		{

			if (caption_list.size() > 0)
			{
				caption1 = SPStringUtil.checkNull(caption_list.get(0)).trim();
			}

			if (caption_list.size() > 1)
			{
				caption2 = SPStringUtil.checkNull(caption_list.get(1)).trim();
			}

		}

		//------------------------------------------------------------------------------------------------------//
		String objectid1 = "";
		String objectid2 = "";

		List<String> objectids_list = SPStringUtil.stringToList(objectids);

		if (objectids_list != null)
		{

			if (objectids_list.size() > 0)
			{
				objectid1 = SPStringUtil.checkNull(objectids_list.get(0)).trim();
			}

			if (objectids_list.size() > 1)
			{
				objectid2 = SPStringUtil.checkNull(objectids_list.get(1)).trim();
			}

		}

		//------------------------------------------------------------------------------------------------------//

		String solo_key1 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid1)).trim();
		boolean selected1 = solo_key1.equals(current_subject_key);

        //------------------------------------------------------------------------------------------------------//

		String solo_key2 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid2)).trim();
		boolean selected2 = solo_key2.equals(current_subject_key);
		//---------------------------------------------------------------------------------------------------------------//

		String text1 = "";
		// A caption holding the literal text "null" becomes empty text, which dealChapterButton
		// treats as a hidden button.
		if (!caption1.equals("null"))
		{
			text1 = caption1;
		}

		String text2 = "";
		if (!caption2.equals("null"))
		{
			text2 = caption2;
		}

		boolean fornt_pic1 = false;
		boolean fornt_pic2 = false;

		if(chapter_string_pool!=null)
        {
            // A non-empty chapter_string_pool entry for the button's key gives the minus icon, and
            // anything else gives plus; a null pool leaves both flags false, so both buttons get
            // plus.
            fornt_pic1 = SPStringUtil.isEmpty(chapter_string_pool.get(solo_key1)) ? false : true;
            fornt_pic2 = SPStringUtil.isEmpty(chapter_string_pool.get(solo_key2)) ? false : true;
        }


		//------------------------------------------------------------------------------------------------------//

		dealChapterButton(cvholder.tv_1, cvholder.tv_1_bk, cvholder.iv_1, text1, selected1, fornt_pic1, "", bInternet);
		// bInternet gates the icons: when it is false, dealChapterButton hides the icon of every
		// shown button whatever its flag says.
		dealChapterButton(cvholder.tv_2, cvholder.tv_2_bk, cvholder.iv_2, text2, selected2, fornt_pic2, "", bInternet);


	}

	/**
	 * Uses the same parsing, pairing and icon rules as the two-button version, extended to a third
	 * caption, objectid and button; list entries after the third are never read.
	 */
	public static void bindChapterButtonAreaHolderBy3(Activity activity, String category_name, ChapterViewHolder cvholder, ParagraphBean chapterbean, String current_subject_key, Map<String,String> chapter_string_pool, String state, boolean bInternet)
	{
		if (cvholder == null)
		{
			return;
		}

		//------------------------------------------------------------------------------------------------------//
		String captions = "";
		String objectids = "";
		if(chapterbean!=null)
		{
			captions = SPStringUtil.checkNull(chapterbean.getCaption()).trim();
			objectids = SPStringUtil.checkNull(chapterbean.getObjectid()).trim();
		}


		String caption1 = "";
		String caption2 = "";
		String caption3 = "";
		List<String> caption_list = SPStringUtil.stringToList(captions);

		if (caption_list != null)
		{

			if (caption_list.size() > 0)
			{
				caption1 = SPStringUtil.checkNull(caption_list.get(0)).trim();
			}

			if (caption_list.size() > 1)
			{
				caption2 = SPStringUtil.checkNull(caption_list.get(1)).trim();
			}

			if (caption_list.size() > 2)
			{
				caption3 = SPStringUtil.checkNull(caption_list.get(2)).trim();
			}

		}

		//------------------------------------------------------------------------------------------------------//
		String objectid1 = "";
		String objectid2 = "";
		String objectid3 = "";
		List<String> objectids_list = SPStringUtil.stringToList(objectids);

		if (objectids_list != null)
		{

			if (objectids_list.size() > 0)
			{
				objectid1 = SPStringUtil.checkNull(objectids_list.get(0)).trim();
			}

			if (objectids_list.size() > 1)
			{
				objectid2 = SPStringUtil.checkNull(objectids_list.get(1)).trim();
			}

			if (objectids_list.size() > 2)
			{
				objectid3 = SPStringUtil.checkNull(objectids_list.get(2)).trim();
			}
		}

		//------------------------------------------------------------------------------------------------------//

		String solo_key1 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid1)).trim();
		boolean selected1 = solo_key1.equals(current_subject_key);

		//------------------------------------------------------------------------------------------------------//

		String solo_key2 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid2)).trim();
		boolean selected2 = solo_key2.equals(current_subject_key);

		//------------------------------------------------------------------------------------------------------//

		String solo_key3 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid3)).trim();
		boolean selected3 = solo_key3.equals(current_subject_key);


		//---------------------------------------------------------------------------------------------------------------//

		String text1 = "";
		if (!caption1.equals("null"))
		{
			text1 = caption1;
		}

		String text2 = "";
		if (!caption2.equals("null"))
		{
			text2 = caption2;
		}

		String text3 = "";
		if (!caption3.equals("null"))
		{
			text3 = caption3;
		}

		boolean fornt_pic1 = false;
		boolean fornt_pic2 = false;
		boolean fornt_pic3 = false;

		if(chapter_string_pool!=null)
        {
            fornt_pic1 = SPStringUtil.isEmpty(chapter_string_pool.get(solo_key1)) ? false : true;
            fornt_pic2 = SPStringUtil.isEmpty(chapter_string_pool.get(solo_key2)) ? false : true;
            fornt_pic3 = SPStringUtil.isEmpty(chapter_string_pool.get(solo_key3)) ? false : true;
        }


		//------------------------------------------------------------------------------------------------------//

        dealChapterButton(cvholder.tv_1, cvholder.tv_1_bk, cvholder.iv_1, text1, selected1, fornt_pic1, "", bInternet);
        dealChapterButton(cvholder.tv_2, cvholder.tv_2_bk, cvholder.iv_2, text2, selected2, fornt_pic2, "", bInternet);
        dealChapterButton(cvholder.tv_3, cvholder.tv_3_bk, cvholder.iv_3, text3, selected3, fornt_pic3, "", bInternet);

	}

	/**
	 * Renders one chapter button. The text view and its background view are both required; if
	 * either is null, all three views stay as they were. Empty text hides the text and background
	 * but leaves icon_iv untouched, whereas dealChapterButtonByRectLine hides the icon too. A
	 * selected button gets white text on the brown tiny-corner drawable, and any other button
	 * black text on the blue-green outline. The icon shows only when bInternet is true: minus when
	 * front_pic is set, plus otherwise.
	 */
	public static void dealChapterButton(TextView tv, TextView bk_tv, ImageView icon_iv, String text, boolean selected, boolean front_pic, String dark_key, boolean bInternet)
    {
        if (tv == null)
        {
            return;
        }

		if (bk_tv == null)
		{
			return;
		}

        //------------------------------------------------------------------------------------------------------//

        if (SPStringUtil.isEmpty(text))
        {
            tv.setVisibility(View.GONE);
			bk_tv.setVisibility(View.GONE);
        }
        else
        {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
			bk_tv.setVisibility(View.VISIBLE);


			if (selected)
			{
                tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
				bk_tv.setBackgroundResource(R.drawable.brown_rect_with_tiny_corner);
			}
            else
			{
                tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
				bk_tv.setBackgroundResource(R.drawable.bluegreen_rect_line_with_small_corner);
            }

			if(icon_iv!=null)
			{
				// Icon visibility is set on each bind in both directions, so a recycled icon does
				// not keep the state of the previous row.
				if (!bInternet)
				{
					icon_iv.setVisibility(View.GONE);
				}
				else
				{
					icon_iv.setVisibility(View.VISIBLE);

					if (front_pic)
					{
						SPViewUtil.loadImageBackground(icon_iv, "", R.mipmap.minus_brown);
					}
					else
					{
						SPViewUtil.loadImageBackground(icon_iv, "", R.mipmap.plus_brown);
						icon_iv.setVisibility(View.VISIBLE);
					}
				}
            }
        }
    }

	//----------------------------------------------------------------------------------------------//
    //----------------------------------------------------------------------------------------------//
    //----------------------------------------------------------------------------------------------//
    //----------------------------------------------------------------------------------------------//
	public static void bindChapterButtonAreaHolderBy4(Activity activity, String category_name, ChapterViewHolder cvholder, ParagraphBean chapterbean, String current_subject_key, String state, boolean bInternet)
	{
		// Four-button variant for plain chapter beans. It parses up to four captions and objectids
		// the same way as the two- and three-button versions. Every icon flag is false and false
		// is passed for the internet flag, so dealChapterButton hides the icon of each shown
		// button whatever bInternet says.
		if (cvholder == null)
		{
			return;
		}

		//------------------------------------------------------------------------------------------------------//

		String captions = "";
		String objectids = "";
		if(chapterbean!=null)
		{
			captions = SPStringUtil.checkNull(chapterbean.getCaption()).trim();
			objectids = SPStringUtil.checkNull(chapterbean.getObjectid()).trim();
		}

		String caption1 = "";
		String caption2 = "";
		String caption3 = "";
		String caption4 = "";
		List<String> caption_list = SPStringUtil.stringToList(captions);

		if(caption_list!=null)
		{

			if(caption_list.size()>0)
			{
				caption1 = SPStringUtil.checkNull(caption_list.get(0)).trim();
			}

			if(caption_list.size()>1)
			{
				caption2 = SPStringUtil.checkNull(caption_list.get(1)).trim();
			}

			if(caption_list.size()>2)
			{
				caption3 = SPStringUtil.checkNull(caption_list.get(2)).trim();
			}

			if(caption_list.size()>3)
			{
				caption4 = SPStringUtil.checkNull(caption_list.get(3)).trim();
			}

		}

		//------------------------------------------------------------------------------------------------------//
		String objectid1 = "";
		String objectid2 = "";
		String objectid3 = "";
		String objectid4 = "";
		List<String> objectids_list = SPStringUtil.stringToList(objectids);

		if(objectids_list!=null)
		{

			if(objectids_list.size()>0)
			{
				objectid1 = SPStringUtil.checkNull(objectids_list.get(0)).trim();
			}

			if(objectids_list.size()>1)
			{
				objectid2 = SPStringUtil.checkNull(objectids_list.get(1)).trim();
			}

			if(objectids_list.size()>2)
			{
				objectid3 = SPStringUtil.checkNull(objectids_list.get(2)).trim();
			}

			if(objectids_list.size()>3)
			{
				objectid4 = SPStringUtil.checkNull(objectids_list.get(3)).trim();
			}
		}

		//------------------------------------------------------------------------------------------------------//

		String solo_key1 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid1)).trim();
		boolean selected1 = solo_key1.equals(current_subject_key);

		//------------------------------------------------------------------------------------------------------//

		String solo_key2 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid2)).trim();
		boolean selected2 = solo_key2.equals(current_subject_key);

		//------------------------------------------------------------------------------------------------------//

		String solo_key3 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid3)).trim();
		boolean selected3 = solo_key3.equals(current_subject_key);

		//------------------------------------------------------------------------------------------------------//

		String solo_key4 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid4)).trim();
		boolean selected4 = solo_key4.equals(current_subject_key);

		//---------------------------------------------------------------------------------------------------------------//

		String text1 = "";
		if(!caption1.equals("null"))
		{
			text1 = caption1;
		}

		String text2 = "";
		if(!caption2.equals("null"))
		{
			text2 = caption2;
		}

		String text3 = "";
		if(!caption3.equals("null"))
		{
			text3 = caption3;
		}

		String text4 = "";
		if(!caption4.equals("null"))
		{
			text4 = caption4;
		}

		boolean fornt_pic1 = false;
		boolean fornt_pic2 = false;
		boolean fornt_pic3 = false;
		boolean fornt_pic4 = false;
		String dark_key = "";

		//------------------------------------------------------------------------------------------------------//

		dealChapterButton(cvholder.tv_1, cvholder.tv_1_bk, cvholder.iv_1, text1, selected1, fornt_pic1, dark_key, false);
		dealChapterButton(cvholder.tv_2, cvholder.tv_2_bk, cvholder.iv_2, text2, selected2, fornt_pic2, dark_key, false);
		dealChapterButton(cvholder.tv_3, cvholder.tv_3_bk, cvholder.iv_3, text3, selected3, fornt_pic3, dark_key, false);
		dealChapterButton(cvholder.tv_4, cvholder.tv_4_bk, cvholder.iv_4, text4, selected4, fornt_pic4, dark_key, false);


	}

    /**
     * Four-button variant that takes its captions from the subject pool instead of the bean. The
     * bean supplies only the objectids and its format, and the format picks the outline colour of
     * unselected buttons. Ids starting with "++" skip adjustSubjectID, and such an id with no pool
     * entry gets the caption "+", so its button still shows. The state argument reaches
     * dealChapterButtonByRectLine as its front_pic parameter, and old_caption_index_on arrives as
     * dark_key_on.
     */
    public static void bindChapterButtonAreaHolderBy4(Activity activity, String category_name, ChapterViewHolder cvholder, ParagraphBean bean,  Map<String, ParagraphBean> universal_subject_data_pool, String foucs_subject, String state, boolean bInternet, boolean old_caption_index_on )
    {
        if (cvholder == null)
        {
            return;
        }

        //------------------------------------------------------------------------------------------------------//

        String objectids = "";

        String style = "";
        if(bean!=null)
        {
            objectids = SPStringUtil.checkNull(bean.getObjectid()).trim();
            style = SPStringUtil.checkNull(bean.getFormat()).trim();
        }

        //------------------------------------------------------------------------------------------------------//

        String objectid1 = "";
        String objectid2 = "";
        String objectid3 = "";
        String objectid4 = "";

        List<String> objectids_list = SPStringUtil.stringToList(objectids);

        if(objectids_list!=null)
        {

            if(objectids_list.size()>0)
            {
                objectid1 = SPStringUtil.checkNull(objectids_list.get(0)).trim();
            }

            if(objectids_list.size()>1)
            {
                objectid2 = SPStringUtil.checkNull(objectids_list.get(1)).trim();
            }

            if(objectids_list.size()>2)
            {
                objectid3 = SPStringUtil.checkNull(objectids_list.get(2)).trim();
            }

            if(objectids_list.size()>3)
            {
                objectid4 = SPStringUtil.checkNull(objectids_list.get(3)).trim();
            }
        }

        //------------------------------------------------------------------------------------------------------//

        if(!objectid1.startsWith("++"))
        {
            // Ids with the "++" prefix keep their raw form, so they are looked up in the pool and
            // passed to extractSubjectKey unadjusted.
            objectid1 = KiMapView.adjustSubjectID(objectid1);
        }

        if(!objectid2.startsWith("++"))
        {
            objectid2 = KiMapView.adjustSubjectID(objectid2);
        }

        if(!objectid3.startsWith("++"))
        {
            objectid3 = KiMapView.adjustSubjectID(objectid3);
        }

        if(!objectid4.startsWith("++"))
        {
            objectid4 = KiMapView.adjustSubjectID(objectid4);
        }

        //------------------------------------------------------------------------------------------------------//

        ParagraphBean subject1 = null;
        ParagraphBean subject2 = null;
        ParagraphBean subject3 = null;
        ParagraphBean subject4 = null;

        if(universal_subject_data_pool!=null)
        {
            subject1 = universal_subject_data_pool.get(objectid1);
            subject2 = universal_subject_data_pool.get(objectid2);
            subject3 = universal_subject_data_pool.get(objectid3);
            subject4 = universal_subject_data_pool.get(objectid4);
        }

        String caption1 = "";
        String caption2 = "";
        String caption3 = "";
        String caption4 = "";

        if(subject1!=null)
        {
            caption1 = SPStringUtil.checkNull(subject1.getCaption()).trim();

            String stat1 = SPStringUtil.checkNull(subject1.getStat()).trim();
            String format1 = SPStringUtil.checkNull(subject1.getFormat()).trim();

            if(caption1.equals("null"))
            {
                caption1 = "";
            }
        }
        else
        {
            // Without a pool entry, only a "++" id yields a caption; other missing ids stay empty
            // and their buttons are hidden. Example: "++x" absent from the pool shows a button
            // reading "+", while "++x" present in the pool shows that subject's caption.
            if(objectid1.startsWith("++"))
            {
                caption1 = "+";
            }
        }

        if(subject2!=null)
        {
            caption2 = SPStringUtil.checkNull(subject2.getCaption()).trim();
            String stat2 = SPStringUtil.checkNull(subject2.getStat()).trim();
            String format2 = SPStringUtil.checkNull(subject2.getFormat()).trim();

            if(caption2.equals("null"))
            {
                caption2 = "";
            }

        }
        else
        {
            if(objectid2.startsWith("++"))
            {
                caption2 = "+";
            }

        }

        if(subject3!=null)
        {
            caption3 = SPStringUtil.checkNull(subject3.getCaption()).trim();
            String stat3 = SPStringUtil.checkNull(subject3.getStat()).trim();
            String format3 = SPStringUtil.checkNull(subject3.getFormat()).trim();

            if(caption3.equals("null"))
            {
                caption3 = "";
            }
        }
        else
        {
            if(objectid3.startsWith("++"))
            {
                caption3 = "+";
            }
        }

        if(subject4!=null)
        {
            caption4 = SPStringUtil.checkNull(subject4.getCaption()).trim();
            String stat4 = SPStringUtil.checkNull(subject4.getStat()).trim();
            String format4 = SPStringUtil.checkNull(subject4.getFormat()).trim();

            if(caption4.equals("null"))
            {
                caption4 = "";
            }
        }
        else
        {
            if(objectid4.startsWith("++"))
            {
                caption4 = "+";
            }
        }

        //------------------------------------------------------------------------------------------------------//

        String key1 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid1)).trim();
        // Selection uses the same key extraction as the other binders, applied here to the
        // possibly adjusted ids and compared with foucs_subject.
        boolean selected1 = key1.equals(foucs_subject);

        //------------------------------------------------------------------------------------------------------//

        String key2 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid2)).trim();
        boolean selected2 = key2.equals(foucs_subject);

        //------------------------------------------------------------------------------------------------------//

        String key3 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid3)).trim();
        boolean selected3 = key3.equals(foucs_subject);

        //------------------------------------------------------------------------------------------------------//

        String key4 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid4)).trim();
        boolean selected4 = key4.equals(foucs_subject);

        //---------------------------------------------------------------------------------------------------------------//
        //---------------------------------------------------------------------------------------------------------------//

        dealChapterButtonByRectLine(cvholder.tv_1, cvholder.tv_1_bk, cvholder.iv_1, caption1, selected1, style, state, old_caption_index_on);
        // In these four calls state fills the front_pic parameter, so only a state of exactly "+"
        // or "-" shows a plus or minus icon. Any other state hides the icons of the shown buttons.
        dealChapterButtonByRectLine(cvholder.tv_2, cvholder.tv_2_bk, cvholder.iv_2, caption2, selected2, style, state, old_caption_index_on);
        dealChapterButtonByRectLine(cvholder.tv_3, cvholder.tv_3_bk, cvholder.iv_3, caption3, selected3, style, state, old_caption_index_on);
        dealChapterButtonByRectLine(cvholder.tv_4, cvholder.tv_4_bk, cvholder.iv_4, caption4, selected4, style, state, old_caption_index_on);

    }


	/**
	 * Renders a chapter button whose unselected look depends on a style string. The text and
	 * background views are both required, and empty text hides text, background and icon. A
	 * selected button gets white text on the brown tiny-corner drawable at 0.80 alpha. An
	 * unselected button gets black text and a background picked from the style. front_pic picks
	 * the icon, and dark_key_on, applied last, raises the background alpha to 0.95 over any value
	 * set before it.
	 */
	public static void dealChapterButtonByRectLine(TextView tv, TextView bk_tv, ImageView icon_iv, String text, boolean selected, String str_structure_style, String front_pic, boolean dark_key_on)
	{
		if(tv==null)
		{
			return;
		}

		if(bk_tv==null)
		{
			return;
		}

		//------------------------------------------------------------------------------------------------------//

		if(SPStringUtil.isEmpty(text))
		{
			tv.setVisibility(View.GONE);
			bk_tv.setVisibility(View.GONE);

			if(icon_iv!=null)
			{
				icon_iv.setVisibility(View.GONE);
			}
		}
		else
		{
			// The icon is made visible here first and may be hidden again below when front_pic is
			// not "+" or "-".
			tv.setVisibility(View.VISIBLE);
			bk_tv.setVisibility(View.VISIBLE);

			if(icon_iv!=null)
			{
				icon_iv.setVisibility(View.VISIBLE);
			}

			tv.setText(text);

			if(selected)
			{
				tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
				bk_tv.setBackgroundResource(R.drawable.brown_rect_with_tiny_corner);
				bk_tv.setAlpha(0.80f);
			}
			else
			{
				tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
				// 0.80 is the default alpha for unselected buttons; only the "bluegreen-rect"
				// style lowers it.
				bk_tv.setAlpha(0.80f);

				// These checks use contains, so their order matters: "bluegreen-rect" has to be
				// tested before "bluegreen", and "bluegreen" before "blue", or "bluegreen" would
				// get the blue outline. Example: "bluegreen-rect" gets the tiny-corner fill at
				// 0.30 alpha, and an unmatched style such as "gray" falls to the blue-green
				// outline.
				if(str_structure_style.contains("bluegreen-rect"))
				{
					bk_tv.setBackgroundResource(R.drawable.bluegreen_rect_with_tiny_corner);
					bk_tv.setAlpha(0.30f);
				}
				else if(str_structure_style.contains("bluegreen"))
				{
					bk_tv.setBackgroundResource(R.drawable.bluegreen_rect_line_with_small_corner);
				}
				else if(str_structure_style.contains("blue"))
				{
					bk_tv.setBackgroundResource(R.drawable.blue_rect_line_with_small_corner);
				}
				else if(str_structure_style.contains("brown"))
				{
					bk_tv.setBackgroundResource(R.drawable.common_brown_rect_line_with_small_corner);
				}
				else if(str_structure_style.contains("pink"))
				{
					bk_tv.setBackgroundResource(R.drawable.pink_rect_line_with_small_corner);
				}
				else if(str_structure_style.contains("coffee"))
				{
					bk_tv.setBackgroundResource(R.drawable.coffee_rect_line_with_small_corner);
				}
				else
				{
					bk_tv.setBackgroundResource(R.drawable.bluegreen_rect_line_with_small_corner);
				}
			}

			if(icon_iv!=null)
			{
				// Only the exact strings "+" and "-" show an icon; null, empty or any other value
				// hides it.
				String str_front_pic = SPStringUtil.checkNull(front_pic);
				if(str_front_pic.equals(""))
				{
					icon_iv.setVisibility(View.GONE);
				}
				else if(str_front_pic.equals("+"))
				{
					SPViewUtil.loadImageBackground(icon_iv, "", R.mipmap.plus_brown);
					icon_iv.setVisibility(View.VISIBLE);
				}
				else if(str_front_pic.equals("-"))
				{
					SPViewUtil.loadImageBackground(icon_iv, "", R.mipmap.minus_brown);
					icon_iv.setVisibility(View.VISIBLE);
				}
				else
				{
					icon_iv.setVisibility(View.GONE);
				}
			}


			// This runs after the selection and style alphas, so a true flag gives 0.95 whatever
			// they set.
			if(dark_key_on)
			{
				bk_tv.setAlpha(0.95f);
			}
		}
	}

	//-----------------------------------------------------------------------------------------------------------------//
	//-----------------------------------------------------------------------------------------------------------------//
	//-----------------------------------------------------------------------------------------------------------------//
	//-----------------------------------------------------------------------------------------------------------------//

	public static void bindSubjectItemHolder(Activity activity, String category_name, ChapterViewHolder cvholder, ParagraphBean bean, String current_subject_key, String state, boolean bInternet)
	{
		// Fills two subject slots from a single bean whose caption, desc, objectid, imageid and
		// imageurl fields each carry both items: entry 0 of each parsed list goes to slot 1 and
		// entry 1 to slot 2. Unlike the pooled overload, it picks no boy/girl variant and passes 0
		// as the default image resource. Descriptions show whenever the title does, and images are
		// always sized grid-style with a dp30 margin.
		if(cvholder==null)
		{
			return;
		}

		// data >> item_index >> id list >> id >> paragraph >> desc
		String content1 = "";
		String desc1 = "";
		String objectid1 = "";
		String image_id1 = "";
        String image_url1= "";
		String stat1 = "";

		String content2 = "";
		String desc2 = "";
		String objectid2 = "";
		String image_id2 = "";
        String image_url2= "";



		//--------------------------------------------------------------------------------------------------------------------//

		if(bean!=null)
		{
			content1 = SPStringUtil.checkNull(bean.getCaption()).trim();
			desc1 = SPStringUtil.checkNull(bean.getDesc()).trim();
			objectid1 = SPStringUtil.checkNull(bean.getObjectid()).trim();
			image_id1 = SPStringUtil.checkNull(bean.getImageid()).trim();
            image_url1= SPStringUtil.checkNull(bean.getImageurl()).trim();
			stat1 = SPStringUtil.checkNull(bean.getStat()).trim();
		}

		//------------------------------------------------------------------------------------------------------//

		List<String> content1_list = SPStringUtil.stringToList(content1);
		// content1 is reset before entry 0 is read, so a caption that parses to null or an empty
		// list leaves both slots without a title.
		content1 = "";
		if(content1_list!=null)
		{
			if(content1_list.size()>0)
			{
				content1 = SPStringUtil.checkNull(content1_list.get(0)).trim();
			}

			if(content1_list.size()>1)
			{
				content2 = SPStringUtil.checkNull(content1_list.get(1)).trim();
			}

		}

		//-------------------------------------------------//

		List<String> desc1_list = SPStringUtil.stringToList(desc1,"]]");
		// The description is split with an explicit "]]" separator, while the other fields use the
		// single-argument form of stringToList.
		desc1 = "";
		if(desc1_list!=null)
		{
			if(desc1_list.size()>0)
			{
				desc1 = SPStringUtil.checkNull(desc1_list.get(0)).trim();
			}

			if(desc1_list.size()>1)
			{
				desc2 = SPStringUtil.checkNull(desc1_list.get(1)).trim();
			}

		}

		//------------------------------------------------------------------------------------------------------//

		List<String> objectid1_list = SPStringUtil.stringToList(objectid1);
		objectid1 = "";
		if(objectid1_list!=null)
		{
			if(objectid1_list.size()>0)
			{
				objectid1 = SPStringUtil.checkNull(objectid1_list.get(0)).trim();
			}

			if(objectid1_list.size()>1)
			{
				objectid2 = SPStringUtil.checkNull(objectid1_list.get(1)).trim();
			}

		}

		//------------------------------------------------------------------------------------------------------//

		List<String> image_id1_list = SPStringUtil.stringToList(image_id1);
		image_id1 = "";
		if(image_id1_list!=null)
		{
			if(image_id1_list.size()>0)
			{
				image_id1 = SPStringUtil.checkNull(image_id1_list.get(0)).trim();
			}

			if(image_id1_list.size()>1)
			{
				image_id2 = SPStringUtil.checkNull(image_id1_list.get(1)).trim();
			}

		}

        //------------------------------------------------------------------------------------------------------//

        List<String> image_url1_list = SPStringUtil.stringToList(image_url1);
        image_url1 = "";
        if(image_url1_list!=null)
        {
            if(image_url1_list.size()>0)
            {
                image_url1 = SPStringUtil.checkNull(image_url1_list.get(0)).trim();
            }

            if(image_url1_list.size()>1)
            {
                image_url2 = SPStringUtil.checkNull(image_url1_list.get(1)).trim();
            }

        }

        //------------------------------------------------------------------------------------------------------//

        if(SPStringUtil.isEmpty(image_url1))
        {
            // As in the pooled binder, the URL wins over the image id for each slot, and an empty
            // URL falls back to the path built from that slot's own image id.
            image_url1 = SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName(image_id1));
        }

        if(SPStringUtil.isEmpty(image_url2))
        {
            image_url2 = SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName(image_id2));
        }

		//------------------------------------------------------------------------------------------------------//
		String solo_key1 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid1)).trim();
		boolean selected1 = solo_key1.equals(current_subject_key);

		//------------------------------------------------------------------------------------------------------//

		String solo_key2 = SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid2)).trim();
		boolean selected2 = solo_key2.equals(current_subject_key);


		//------------------------------------------------------------------------------------------------------//

		if(content1.equals("null"))
		{
			content1 = "";
		}

		if(content2.equals("null"))
		{
			content2 = "";
		}

        //-------------------------------------------------------------------------------//


        dealClassImageViewWithGIF(cvholder.iv_1, image_url1, content1, 0);
        // auto is true here, so a slot with a title but no description shows "..." in its
        // description view.
        dealTextView(cvholder.tv_1, cvholder.tv_1_bk, cvholder.tv_desc_1, cvholder.tv_hint_1, content1, desc1,"", selected1, true);


        dealClassImageViewWithGIF(cvholder.iv_2, image_url2, content2, 0);
        dealTextView(cvholder.tv_2, cvholder.tv_2_bk, cvholder.tv_desc_2, cvholder.tv_hint_2, content2, desc2,"", selected2, true);

	    //------------------------------------------------------------------------------------------------------//

		int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dp30);

        SPViewUtil.adjustImageViewSizeWithGap(cvholder.iv_1, margin, 60, activity,true);
        SPViewUtil.adjustImageViewSizeWithGap(cvholder.iv_2, margin, 60, activity,true);

		//------------------------------------------------------------------------------------------------------//

        if (cvholder.rl_icon1 != null)
        {
            cvholder.rl_icon1.setVisibility(View.GONE);
        }

        //------------------------------------------------------------------------------------------------------//

        if (cvholder.rl_icon2 != null)
        {
            cvholder.rl_icon2.setVisibility(View.GONE);
        }

    }

	//---------------------------------------------------------------------------------------------------------//
	//---------------------------------------------------------------------------------------------------------//
	//---------------------------------------------------------------------------------------------------------//
	//---------------------------------------------------------------------------------------------------------//

    public static boolean isNeedFiveStar(String domain)
    {
		// Only the exact domain "chinese-home" uses the five-star focus icons; null and every
		// other domain get the round ones in clickSubjectListIcon.
		domain =SPStringUtil.checkNull(domain);

		if(domain.equals("chinese-home"))
		{
			return true;
		}



		return false;
    }

    /**
     * Toggles the stored focus flag for subject 1 or 2 of a row and swaps the matching icon. The
     * setting key comes from SettingEntity.settingKeyOfSubjectFocusField with the raw objectid,
     * not the extracted key the binders use. A null paragraph shows a failure toast and saves
     * nothing. A null holder still saves the new value but changes no icon.
     */
    public static void clickSubjectListIcon(String domain, ChapterViewHolder holder, ParagraphBean paragraph, int index)
	{
		if(paragraph==null)
		{
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}

		//----------------------------------------------------------------------------------------------------------------//

		String objectids = SPStringUtil.checkNull(paragraph.getObjectid()).trim();
        String objectid1 = "";
        String objectid2 = "";

        List<String> query_objectids_list = SPStringUtil.stringToList(objectids);

        if (query_objectids_list != null)
        {

            if (query_objectids_list.size() > 0)
            {
                objectid1 = SPStringUtil.checkNull(query_objectids_list.get(0)).trim();
            }

            if (query_objectids_list.size() > 1)
            {
                objectid2 = SPStringUtil.checkNull(query_objectids_list.get(1)).trim();
            }
        }

        String solo_subject_id;

		// index 1 picks the first id and any other index picks the second; only indexes 1 and 2
		// update an icon below, so index 3 toggles the second subject's setting with no visible
		// change.
		if(index==1)
		{
			solo_subject_id = objectid1;
		}
		else
		{
			solo_subject_id = objectid2;
		}

		//------------------------------------------------------------------------------------------------------//

        ImageView iv_button1 = null;
		ImageView iv_button2 = null;

		if(holder!=null)
		{
			iv_button1 = holder.iv_icon1;
			iv_button2 = holder.iv_icon2;
		}

		//------------------------------------------------------------------------------------------------------//

		int res_id_blank = R.mipmap.round_gray_10;
		int res_id_yes = R.mipmap.round_brown;

		boolean bNeedFiveStar = isNeedFiveStar(domain);
		if(bNeedFiveStar)
		{
			res_id_blank = R.mipmap.five_star_black;
			res_id_yes = R.mipmap.five_star;
		}

		String subjectFocusKey = SettingEntity.settingKeyOfSubjectFocusField(domain,solo_subject_id);
		String subjectFocusValue = SPStringUtil.checkNull(SettingEntity.loadSettingItem(subjectFocusKey)).trim();

		// an empty value counts as "yes", so the toggle turns it off
		if(SPStringUtil.isEmpty(subjectFocusValue) || subjectFocusValue.equals("yes"))
		{
			SettingEntity.saveSettingItem(subjectFocusKey, "no");

			// show the blank icon
			if(index==1)
			{
				if(iv_button1!=null)
				{
					SPViewUtil.loadImageBackground(iv_button1, "",res_id_blank);
				}
			}

			if(index==2)
			{
				if(iv_button2!=null)
				{
					SPViewUtil.loadImageBackground(iv_button2, "", res_id_blank);
				}
			}
		}
		else
		{
			// Any stored value other than empty or "yes" flips to "yes". Example: "no" saves "yes"
			// and shows res_id_yes, and a second tap reads "yes", saves "no" and shows the blank
			// icon.
			SettingEntity.saveSettingItem(subjectFocusKey, "yes");

			// show the selected icon
			if(index==1)
			{
				if(iv_button1!=null)
				{
					SPViewUtil.loadImageBackground(iv_button1, "", res_id_yes);
				}
			}

			if(index==2)
			{
				if(iv_button2!=null)
				{
					SPViewUtil.loadImageBackground(iv_button2, "", res_id_yes);
				}
			}
		}

	}








	//---------------------------------------------------------------------------------------------------------//
	//---------------------------------------------------------------------------------------------------------//
	//---------------------------------------------------------------------------------------------------------//
	//---------------------------------------------------------------------------------------------------------//

	public static void dealClassImageViewWithGIF(ImageView iv, String imageurl, String title, int res_id_default)
    {
        if(iv==null)
        {
            return;
        }

		//--------------------------------------------------------------------------------------//
		if (SPStringUtil.isEmpty(title))
		{
			iv.setVisibility(View.GONE);
			return;
		}

		//--------------------------------------------------------------------------------------//

		iv.setVisibility(View.VISIBLE);
		String image_url = SPStringUtil.checkNull(imageurl).trim();

		//-------------------------------------------------------------------------------//
		boolean is_gif = false;

		if(image_url.contains("pic=gif") || image_url.contains("pic= gif"))
		{
			is_gif = true;
		}

		if(image_url.startsWith("file://"))
		{
			SPViewUtil.loadImageBackground(iv, image_url, res_id_default);
		}
		else if(is_gif)
		{
			// Clears any background resource left on this recycled view before the GIF loads into
			// it.
			iv.setBackgroundResource(0);
			SPViewUtil.loadGIF(iv, image_url, res_id_default);
		}
		else
		{
			SPViewUtil.loadImageBackground(iv, image_url, res_id_default);
		}
    }

	/**
	 * Shows the chapter image for a book and chapter key pair. The view is cleared and hidden only
	 * when both keys are empty; a single empty key still triggers the BookIndexLibrary lookup. An
	 * empty lookup result shows image_default instead of hiding the view.
	 */
	public static void dealImageView(ImageView iv, String book_key, String chapter_key)
	{
		if(iv==null)
		{
			return;
		}

		//--------------------------------------------------------------------------------------//

		if (SPStringUtil.isEmpty(book_key) && SPStringUtil.isEmpty(chapter_key))
		{
			ImageLoaderUtil.loadImageBackground(0, iv);
			iv.setVisibility(View.GONE);
			return;
		}

		//--------------------------------------------------------------------------------------//

		iv.setVisibility(View.VISIBLE);
		String iv_id = SPStringUtil.checkNull(BookIndexLibrary.imageIDOfChapter(book_key,chapter_key));

		if(SPStringUtil.isEmpty(iv_id))
		{
			ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, iv);
		}
		else
		{
			ImageLoaderUtil.loadImageBackground(iv_id, iv);
		}
	}



	/**
	 * Title-only variant of dealTextView. bk_tv is optional, and an empty title clears and hides
	 * both views. A selected title gets brown text and background alpha 0.80, any other title
	 * black text and 0.30. No background drawable is changed.
	 */
	public static void dealTextViewBySubject(TextView tv, TextView bk_tv, String title, boolean selected)
	{
		if(tv==null)
		{
			return;
		}

		//--------------------------------------------------------------------------------------//

		if(SPStringUtil.isEmpty(title))
		{
			tv.setText("");
			tv.setVisibility(View.GONE);

			if(bk_tv!=null)
			{
				bk_tv.setVisibility(View.GONE);
			}
		}
		else
		{
			tv.setVisibility(View.VISIBLE);
			if(bk_tv!=null)
			{
				bk_tv.setVisibility(View.VISIBLE);
			}

			tv.setText(title);

			if(selected)
			{
				if(bk_tv!=null)
				{
					bk_tv.setAlpha(0.80f);
				}

				tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
			}
			else
			{
				if(bk_tv!=null)
				{
					bk_tv.setAlpha(0.30f);
				}

				tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
			}
		}


	}

    /**
     * Fills a title, an optional background, a description and an optional hint for one slot. tv
     * and desc_tv are required; if either is null the method returns before touching any view. An
     * empty title hides all four views. For a shown title, auto set to true keeps desc_tv visible
     * with "..." as a placeholder, and auto set to false hides it when desc is empty.
     */
    public static void dealTextView(TextView tv, TextView bk_tv, TextView desc_tv, TextView hint_tv, String title, String desc, String hint, boolean selected, boolean auto)
	{
		if(tv==null)
		{
			return;
		}

		if(desc_tv==null)
		{
			return;
		}

		//--------------------------------------------------------------------------------------//

		if(SPStringUtil.isEmpty(title))
		{
			tv.setText("");
			tv.setVisibility(View.GONE);

			if(bk_tv!=null)
			{
				bk_tv.setVisibility(View.GONE);
			}

			desc_tv.setVisibility(View.GONE);

			if(hint_tv!=null)
			{
				hint_tv.setVisibility(View.GONE);
			}

		}
		else
		{
			tv.setVisibility(View.VISIBLE);

			if(bk_tv!=null)
			{
				bk_tv.setVisibility(View.VISIBLE);
			}

			desc_tv.setVisibility(View.VISIBLE);

			if(hint_tv!=null)
			{
				hint_tv.setVisibility(View.VISIBLE);
			}

			//--------------------------------------------------------------------------------------//
			tv.setText(title);

			if(bk_tv!=null)
			{
                bk_tv.setVisibility(View.VISIBLE);
			}

            if(auto)
            {
                desc_tv.setVisibility(View.VISIBLE);

                if(SPStringUtil.isEmpty(desc))
                {
                    desc_tv.setVisibility(View.VISIBLE);
                    desc_tv.setText("...");
                }
                else
                {
                    desc_tv.setVisibility(View.VISIBLE);
                    desc_tv.setText(desc);
                }
            }
            else
            {
                if(SPStringUtil.isEmpty(desc))
                {
                    desc_tv.setVisibility(View.GONE);
                }
                else
                {
                    desc_tv.setVisibility(View.VISIBLE);
                    desc_tv.setText(desc);
                }
            }



			//-------------------------------------------------------------//

            if(hint_tv!=null)
            {
                // Each call in this class passes an empty hint, so those binds end with the hint
                // view hidden; the colour branch below applies only when a caller passes text.
                if(SPStringUtil.isEmpty(hint))
                {
                    hint_tv.setText("");
                    hint_tv.setVisibility(View.GONE);
                }
                else
                {
                    hint_tv.setText(hint);
                    hint_tv.setVisibility(View.VISIBLE);

                    // The one hint string checked here gets the slim black colour; any other
                    // non-empty hint is blue.
                    if(hint.equals("0个不认识"))
                    {
                        hint_tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlackSlim));
                    }
                    else
                    {
                        hint_tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));
                    }
                }
			}

			//-------------------------------------------------------------//
			if(selected)
			{
				// A selected title gets 0.80 background alpha and an unselected one 0.30; the
				// caller may replace these afterwards, as the pooled subject binder does by
				// display mode.
				if(bk_tv!=null)
				{
					bk_tv.setAlpha(0.80f);
				}

                tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
			}
			else
			{
				if(bk_tv!=null)
				{
					bk_tv.setAlpha(0.30f);
				}

                tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
			}
		}

	}

	//---------------------------------------------------------------------------------------------------------//
	//---------------------------------------------------------------------------------------------------------//
	//---------------------------------------------------------------------------------------------------------//
	//---------------------------------------------------------------------------------------------------------//
	//---------------------------------------------------------------------------------------------------------//

	public static void dealTextViewSimple(TextView tv, TextView bk_tv, TextView desc_tv, TextView hint_tv, String title, String desc, String hint, boolean selected, boolean auto)
	{
		// Title-only rendering that ignores desc, hint and auto. With a non-null tv, the
		// description and hint views are hidden first on every call, even when the title is empty.
		// Selection changes only the text colour and never the background alpha or drawable.
		if(tv==null)
		{
			return;
		}

		//------------------------------------------------------------------------------------------------//

		if(desc_tv!=null)
		{
			desc_tv.setVisibility(View.GONE);
		}

		//------------------------------------------------------------------------------------------------//

		if(hint_tv!=null)
		{
			hint_tv.setVisibility(View.GONE);
		}

		//--------------------------------------------------------------------------------------//

		if(SPStringUtil.isEmpty(title))
		{
			tv.setText("");
			tv.setVisibility(View.GONE);

			if(bk_tv!=null)
			{
				bk_tv.setVisibility(View.GONE);
			}
		}
		else
		{
			tv.setText(title);
			tv.setVisibility(View.VISIBLE);

			if(bk_tv!=null)
			{
				bk_tv.setVisibility(View.VISIBLE);
			}

			//-------------------------------------------------------------//
			if(selected)
			{
				tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
			}
			else
			{
				tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
			}
		}

	}


}
