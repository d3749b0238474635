/*
 * Adapts a listener-supplied outline into a RecyclerView home list. Position 0 is a header image,
 * the last position is an empty trailing row, and each position between maps to the OutlineBean at
 * index position minus 1; that bean's id picks a gap, note or category row. All data and clicks go
 * through the onAdapterListener given to setOnAdapterListener, and without one the list has no
 * items. paramInit must supply the Activity before header or category rows bind, because their
 * image sizing uses it. Category rows show up to four materials, and unused slots are dimmed.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialHomeBaseAdapterByMulti extends RecyclerView.Adapter {

	/**
	 * View type codes; only their distinctness matters, since onCreateViewHolder and
	 * myBindViewHolder compare against them to pick a layout and a bind path.
	 */
	private static int ItemType_Head = 0;
	private static int ItemType_Note = 23;
	private static int ItemType_Gap = 20;
	private static int ItemType_Item = 30;
	private static int ItemType_Void = 90;

	/**
	 * Static, so one value is shared by every instance of the adapter; when true, category rows
	 * hide the material rows and skip configFourMaterial and the tile listeners.
	 */
	private static boolean is_only_show_title = false;
	/**
	 * Read only in bindHeadViewHolder, so a change shows up the next time the header row is bound.
	 */
	public boolean is_show_uimode = false;

	private onAdapterListener listener;
	private Activity activity;

	public void paramInit(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The count includes the header and the trailing row, so n beans need a count of n + 2. For
	 * example, a count of 5 gives header 0, beans 0 to 2 at positions 1 to 3, and the trailing row
	 * at 4.
	 */
	public int getItemCount() {
		if (listener != null)
			return listener.onGetItemCount();
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is tested before the last position, so with a count of 1 the single row is
		// the header, not the trailing row.
		if (position == 0) {
			return ItemType_Head;
		} else if (position == getItemCount() - 1) {
			return ItemType_Void;
		} else {
			// Shifts the adapter position to a bean index to skip the header; myBindViewHolder
			// applies the same minus 1.
			position--;
			OutlineBean categoryBean = null;

			if (listener != null)
				categoryBean = listener.onLoadCategoryBean(position);

			// A missing bean becomes an empty row instead of failing later in binding.
			if (categoryBean == null)
				return ItemType_Void;

			// The trimmed id chooses the row. "gap" and "#gap" must match exactly, while a "
			// #module-a " id trims to "#module-a", matches the prefix and becomes a note. Any
			// other id, including "gap2", is a category.
			String category_id = SPStringUtil.checkNull(categoryBean.getId()).trim();

			if (category_id.equals("gap") || category_id.equals("#gap")) {
				return ItemType_Gap;
			} else if (category_id.startsWith("module") || category_id.startsWith("#module")) {
				return ItemType_Note;
			} else {
				return ItemType_Item;
			}

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each type inflates its own layout. Any unmatched code, including the trailing row, gets
		// item_void.
		if (viewType == ItemType_Head) {
			return new MaterialHomeBaseAdapterByMulti.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_expand_head, null));
		} else if (viewType == ItemType_Gap) {
			return new MaterialHomeBaseAdapterByMulti.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_medium, null));
		} else if (viewType == ItemType_Note) {
			return new MaterialHomeBaseAdapterByMulti.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.common_note_item, null));
		} else if (viewType == ItemType_Item) {
			return new MaterialHomeBaseAdapterByMulti.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_four_image_text_with_title, null));
		} else {
			return new MaterialHomeBaseAdapterByMulti.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Any exception in binding is logged instead of crashing the list. The row then keeps
		// whatever the recycled holder showed before the failure.
		try {
			myBindViewHolder(holder, position);
		} catch (Exception e) {
			LogUtil.printError("Error ExpandHomeAdapter onBindViewHolder: " + e);
		}

	}

	public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever returns MyViewHolder.
		MyViewHolder vh = (MyViewHolder) holder;

		int seq_category = position - 1;
		// The type is worked out again from the listener's current bean. If that bean changed type
		// since the holder was created, views the other layout lacks are null, and the exception
		// is caught in onBindViewHolder.
		int item_view_type = getItemViewType(position);

		if (item_view_type == ItemType_Head) {
			bindHeadViewHolder(vh, position);
		} else if (item_view_type == ItemType_Void) {
			// nothing to bind
		} else if (item_view_type == ItemType_Gap) {
			// nothing to bind
		} else if (item_view_type == ItemType_Note) {
			bindNoteViewHolder(vh, seq_category);
		} else if (item_view_type == ItemType_Item) {
			bindCategoryViewHolder(vh, seq_category);
		}
	}

	private void bindHeadViewHolder(final MyViewHolder vh, int seq) {

		/** loading top image background **/
		String picturard_url = "";
		if (listener != null)
			picturard_url = listener.onLoadHeadImage();

		// The header string is either an address containing "http:" or "https:", loaded with a
		// default placeholder, or a numeric string parsed as a drawable resource id. Anything else
		// fails parseInt and is only logged. An empty string leaves the background unchanged.
		if (!TextUtils.isEmpty(picturard_url)) {
			if (picturard_url.contains("http:") || picturard_url.contains("https:")) {
				SPViewUtil.loadImageBackground(vh.iv_image, picturard_url, R.mipmap.image_default);
			} else {
				try {
					int resource_id = Integer.parseInt(picturard_url);
					SPViewUtil.loadImageBackground(vh.iv_image, "", resource_id);
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		}

		// The top bar is always hidden. The image is resized through SPViewUtil with the Activity
		// set by paramInit.
		vh.ll_top_bar.setVisibility(View.GONE);
		SPViewUtil.adjustImageViewSizeWithPercent(vh.iv_image, 100, activity, true);

		// The mode strip is shown with a fixed label only when is_show_uimode is set.
		if (is_show_uimode) {
			vh.ll_uimode.setVisibility(View.VISIBLE);
			vh.tv_uimode.setText("影视不分类");
		} else {
			vh.ll_uimode.setVisibility(View.GONE);
		}
		/** image background listener **/
		vh.iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null)
						listener.onClickHeadImage();
				} catch (Exception e) {
					LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: " + e);
				}
			}
		});

		// This listener is attached even when ll_uimode is hidden.
		vh.rl_uimode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null)
						listener.onClickUIMode();
				} catch (Exception e) {
					LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: " + e);
				}
			}
		});
	}

	private void bindNoteViewHolder(final MyViewHolder vh, final int seq) {

		OutlineBean module_bean = null;
		if (listener != null)
			module_bean = listener.onLoadCategoryBean(seq);

		String module_caption = "";
		if (module_bean != null)
			module_caption = SPStringUtil.checkNull(module_bean.getCaption());
		else
			module_caption = "";

		module_caption = SPStringUtil.analyzeFirstStringPart(module_caption, "##");
		module_caption = module_caption.replace("#@", "\n");

		vh.tv_text.setText(module_caption);
	}


	/**
	 * A missing listener or a null bean falls back to an empty OutlineBean, so the caption and the
	 * id lookups below still have an object to read.
	 */
	public void bindCategoryViewHolder(RecyclerView.ViewHolder holder, final int seq) {

		MyViewHolder vh = (MyViewHolder) holder;

		OutlineBean categoryBean = null;
		if (listener != null)
			categoryBean = listener.onLoadCategoryBean(seq);
		else
			categoryBean = new OutlineBean();

		if (categoryBean == null)
			categoryBean = new OutlineBean();

		/** loading top title **/
		String category_caption = SPStringUtil.checkNull(categoryBean.getCaption());
		category_caption = category_caption.trim();

		vh.tv_title_text.setText(category_caption);
		SPViewUtil.underlineTextView(vh.tv_title_text, true);

		// Final copies let the anonymous listeners capture the bean. They also capture seq, which
		// is the bean index, not the adapter position.
		final OutlineBean finalCategoryBean2 = categoryBean;
		vh.rl_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null)
						listener.onClickCategoryTitle(finalCategoryBean2, seq);
				} catch (Exception e) {
					LogUtil.printError("Error ExpandHomeAdapter vh.rl_title.setOnClickListener: " + e);
				}
			}
		});

		// In title-only mode the tile listeners and images are not reset here.
		if (is_only_show_title) {
			vh.rl_first_row.setVisibility(View.GONE);
			vh.rl_second_row.setVisibility(View.GONE);
			vh.rl_tool.setVisibility(View.GONE);
		} else {
			vh.rl_first_row.setVisibility(View.VISIBLE);
			vh.rl_second_row.setVisibility(View.VISIBLE);
			vh.rl_tool.setVisibility(View.VISIBLE);

			// Fills the four tiles before their listeners are attached.
			configFourMaterial(vh, categoryBean, seq);

			/** material unit listeners **/
			final OutlineBean categoryBean1 = categoryBean;
			// Tile listeners pass the category id and a slot from 0 to 3, which matches the index
			// into image_urls in configFourMaterial. Dimmed empty slots still forward clicks.
			vh.rl_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (listener != null)
							listener.onClickMaterialUnit(categoryBean1.getId(), 0);
					} catch (Exception e) {
						LogUtil.printError("Error ExpandHomeAdapter vh.rl_1.setOnClickListener: " + e);
					}
				}
			});

			vh.rl_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (listener != null)
							listener.onClickMaterialUnit(categoryBean1.getId(), 1);
					} catch (Exception e) {
						LogUtil.printError("Error ExpandHomeAdapter vh.rl_2.setOnClickListener: " + e);
					}
				}
			});

			vh.rl_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (listener != null)
							listener.onClickMaterialUnit(categoryBean1.getId(), 2);
					} catch (Exception e) {
						LogUtil.printError("Error ExpandHomeAdapter vh.rl_3.setOnClickListener: " + e);
					}
				}
			});

			vh.rl_4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (listener != null)
							listener.onClickMaterialUnit(categoryBean1.getId(), 3);
					} catch (Exception e) {
						LogUtil.printError("Error ExpandHomeAdapter vh.rl_4.setOnClickListener: " + e);
					}
				}
			});

			// The more button passes the whole category bean, not just its id.
			vh.tv_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (listener != null)
							listener.onOpenMaterialProfileActivity(categoryBean1);
					} catch (Exception e) {
						LogUtil.printError("Error ExpandHomeAdapter vh.tv_more.setOnClickListener: " + e);
					}
				}
			});
		}

	}

	/**
	 * Slot i is filled only if at least i + 1 materials exist; otherwise it shows list_background
	 * at 0.3 alpha with an empty caption. For example, two materials give full tiles 1 and 2 and
	 * dimmed tiles 3 and 4. Materials after the fourth are ignored. A missing listener leaves all
	 * four slots dimmed.
	 */
	public void configFourMaterial(MyViewHolder vh, OutlineBean categoryBean, int seq) {

		List<OutlineBean> material_list = null;
		if (listener != null)
			material_list = listener.onLoadMaterialListByFour(categoryBean.getId());

		// These two lists are filled in step by analyzeMaterialList, so caption i belongs to image
		// i.
		List<String> image_urls = new ArrayList();
		List<String> image_captions = new ArrayList();

		analyzeMaterialList(material_list, image_urls, image_captions);

		if (image_urls == null || image_urls.size() < 1) {
			ImageLoaderUtil.loadImageBackground(R.mipmap.list_background, vh.iv_1);
			vh.rl_1.setAlpha((float) 0.3);
			vh.tv_1.setText("");
		} else {
			dealImageView(vh.iv_1, image_urls.get(0));
			vh.rl_1.setAlpha((float) 1.0);
			vh.tv_1.setText(image_captions.get(0));
		}

		if (image_urls == null || image_urls.size() < 2) {
			ImageLoaderUtil.loadImageBackground(R.mipmap.list_background, vh.iv_2);
			vh.rl_2.setAlpha((float) 0.3);
			vh.tv_2.setText("");
		} else {
			dealImageView(vh.iv_2, image_urls.get(1));
			vh.rl_2.setAlpha((float) 1.0);
			vh.tv_2.setText(image_captions.get(1));
		}

		if (image_urls == null || image_urls.size() < 3) {
			ImageLoaderUtil.loadImageBackground(R.mipmap.list_background, vh.iv_3);
			vh.rl_3.setAlpha((float) 0.3);
			vh.tv_3.setText("");
		} else {
			dealImageView(vh.iv_3, image_urls.get(2));
			vh.rl_3.setAlpha((float) 1.0);
			vh.tv_3.setText(image_captions.get(2));
		}

		if (image_urls == null || image_urls.size() < 4) {
			ImageLoaderUtil.loadImageBackground(R.mipmap.list_background, vh.iv_4);
			vh.rl_4.setAlpha((float) 0.3);
			vh.tv_4.setText("");
		} else {
			dealImageView(vh.iv_4, image_urls.get(3));
			vh.rl_4.setAlpha((float) 1.0);
			vh.tv_4.setText(image_captions.get(3));
		}

		// The dp9 dimension, cast to int, is passed as the gap to size every tile image, after its
		// content is set.
		int d9 = (int) MyUtil.getResuolt().getDimension(R.dimen.dp9);
		SPViewUtil.adjustImageViewSizeWithGap(vh.iv_1, d9, activity, false);
		SPViewUtil.adjustImageViewSizeWithGap(vh.iv_2, d9, activity, false);
		SPViewUtil.adjustImageViewSizeWithGap(vh.iv_3, d9, activity, false);
		SPViewUtil.adjustImageViewSizeWithGap(vh.iv_4, d9, activity, false);

	}


	/**
	 * A null view is skipped. Otherwise the URL loads with list_background as the fallback.
	 */
	private void dealImageView(ImageView imageView, String url) {
		if (imageView == null) return;

		SPViewUtil.loadImageSrc(imageView, url, R.mipmap.list_background);
	}


	/**
	 * Appends one image URL and one caption per material, in list order. A null or empty list
	 * leaves both lists empty.
	 */
	private void analyzeMaterialList(List<OutlineBean> material_list, List<String> image_urls, List<String> image_captions) {

		if (material_list == null || material_list.size() == 0) return;

		OutlineBean materialBean;

		for (int k = 0; k < material_list.size(); k++) {

			materialBean = material_list.get(k);

			String image_url = SPStringUtil.checkNull(materialBean.getImageurl());
			// A blank image URL is replaced by IntroductionEntity's default for "chinese-english",
			// so every material gets a non-blank URL.
			if (SPStringUtil.isEmpty(image_url)) {
				image_url = IntroductionEntity.loadDefaultImageURL("chinese-english", "", "");
			}
			image_urls.add(image_url);

			String image_caption = MaterialEntity.analyzeMaterialCaptionByDialogue(materialBean, true);
			image_captions.add(image_caption);

		}

	}

	/**
	 * One holder type serves all five layouts. Each field looks up its id, and ids absent from the
	 * inflated layout leave the field null, so binding must match the holder's view type.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		View item_view;

		/** category title section **/
		RelativeLayout rl_title;
		ImageView iv_title_icon;
		TextView tv_title_text;
		TextView tv_more_text;
		TextView tv_text;

		/** four materials section **/
		ImageView iv_1, iv_2, iv_3, iv_4;
		TextView tv_1, tv_2, tv_3, tv_4;
		RelativeLayout rl_1, rl_2, rl_3, rl_4;

		ImageView iv_image, iv_image_logo;
		RelativeLayout rl_first_row, rl_second_row, rl_tool;

		LinearLayout ll_top_bar,ll_uimode;
		RelativeLayout rl_uimode;
		TextView tv_change, tv_more;
		TextView tv_uimode;

		public MyViewHolder(View itemView) {
			super(itemView);
			item_view = itemView;

			iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
			iv_image_logo = (ImageView) itemView.findViewById(R.id.iv_image_logo);

			rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
			iv_title_icon = (ImageView) itemView.findViewById(R.id.iv_title_icon);
			tv_title_text = (TextView) itemView.findViewById(R.id.tv_title_text);
			tv_more_text = (TextView) itemView.findViewById(R.id.tv_more_text);
			tv_text = (TextView) itemView.findViewById(R.id.tv_text);

			iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
			iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
			iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);
			iv_4 = (ImageView) itemView.findViewById(R.id.iv_4);

			tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
			tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
			tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
			tv_4 = (TextView) itemView.findViewById(R.id.tv_4);

			rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
			rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
			rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
			rl_4 = (RelativeLayout) itemView.findViewById(R.id.rl_4);


			rl_first_row = (RelativeLayout) itemView.findViewById(R.id.rl_first_row);
			rl_second_row = (RelativeLayout) itemView.findViewById(R.id.rl_second_row);
			rl_tool = (RelativeLayout) itemView.findViewById(R.id.rl_tool);

			ll_top_bar = (LinearLayout) itemView.findViewById(R.id.ll_top_bar);
			ll_uimode = (LinearLayout) itemView.findViewById(R.id.ll_uimode);
			rl_uimode = (RelativeLayout) itemView.findViewById(R.id.rl_uimode);

			tv_uimode = (TextView) itemView.findViewById(R.id.tv_uimode);
			tv_more = (TextView) itemView.findViewById(R.id.tv_more);
			tv_change = (TextView) itemView.findViewById(R.id.tv_change);
		}
	}



// interface of listening onclick events from the adapter
	public interface onAdapterListener {

		/**
		 * This must return the bean count plus 2, for the header and the trailing row.
		 */
		int onGetItemCount();

		/**
		 * Receives adapter position minus 1. Returning null turns the row into an empty row, or
		 * into an empty category bean while binding a category.
		 */
		OutlineBean onLoadCategoryBean(int postion);

		List<OutlineBean> onLoadMaterialListByFour(String category_id);

		int onLoadUnitCountOfCategory(String seq_category);

		/**
		 * Returns either an http or https address or a numeric resource id string, as
		 * bindHeadViewHolder parses it.
		 */
		String onLoadHeadImage();

		void onClickHeadImage();

		void onClickCategoryTitle(OutlineBean category_bean, int position);

		void onClickUIMode();

		/**
		 * order_no is the tile slot from 0 to 3.
		 */
		void onClickMaterialUnit(String category_id, int order_no);

		void onOpenMaterialProfileActivity(OutlineBean category_bean);

		void onchangeAnotherGroup(String category_id);



	}


	/**
	 * Until this is called, the count is zero and every bind path falls back to empty values.
	 */
	public void setOnAdapterListener(onAdapterListener listener) {
		this.listener = listener;
	}

}
