/*
 * Backs a settings RecyclerView of five rows: row 0 shows the personalized-recommendation toggle
 * and rows 1 to 4 are filler rows. Binding reads current values from SettingEntity to draw each
 * state but never changes a setting. Every tap becomes an event string plus the row position,
 * passed to the onAdapterListener, which must apply the change and trigger any rebind. Taps are
 * ignored while no listener is set, and exceptions during binding or click handling are logged,
 * not thrown.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.Map;

public class AppSettingAdapter extends RecyclerView.Adapter {
	/**
	 * Used only to measure the screen width in paramInit.
	 */
	public Activity activity;

	public AppSettingAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * seq carries the adapter position of the tapped row.
	 */
	public interface onAdapterListener {
		public void onClickItem(String event, String value, int seq);
	}

	private AppSettingAdapter.onAdapterListener listener;

	/**
	 * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
	 * onBindViewHolder.
	 */
	private static int ViewType_FavoritePeople_Setting = 0;
	private static int ViewType_Navigation_Setting = 10;
	private static int ViewType_Void = 60;

	@Override
	public int getItemCount() {
		// Fixed count not tied to any data: one toggle row and four filler rows.
		return 5;
	}

	/**
	 * Static, so the width from the latest paramInit call is shared by every adapter instance; it
	 * stays 0 until paramInit runs, and any size derived from it is 0 too.
	 */
	private static int Screen_Width;

	public void paramInit() {
		Screen_Width = SPViewUtil.getScreenWidth(activity);
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 gets the recommendation layout; every other position maps to the filler
		// type.
		if (position == 0) {
			return ViewType_FavoritePeople_Setting;
		} else {
			return ViewType_Void;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == ViewType_FavoritePeople_Setting) {
			// Both layouts are inflated from the application context without a parent view and
			// wrapped in the same holder type, which looks up every id either layout may contain.
			View view = View.inflate(MyApplication.getContext(), R.layout.isview_recommend_item, null);
			MyViewHolder holder = new MyViewHolder(view);
			return holder;
		} else {
			View view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
			MyViewHolder holder = new MyViewHolder(view);
			return holder;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {

		try {
			// Any exception here, including a failed cast, is logged and leaves the row as it was
			// last bound.
			MyViewHolder holder = (MyViewHolder) viewholder;
			int view_type = getItemViewType(position);

			if (view_type == ViewType_FavoritePeople_Setting) {
				bindIsViewRecommendViewHolder(holder, position);
			} else if (view_type == ViewType_Navigation_Setting) {
				bindNavSettingViewHolder(holder, position);
			} else {
				bindVoidViewHolder(holder, position);
			}

		} catch (Exception e) {
			LogUtil.printError(e.toString());
		}
	}

	private void bindIsViewRecommendViewHolder(MyViewHolder holder, final int seq) {
		// Returns without binding when the holder lacks any of the toggle views, as a holder built
		// from item_void does.
		if (holder == null) return;
		if (holder.iv_action == null) return;
		if (holder.tv_action == null) return;

		if (holder.rl_text == null) return;
		if (holder.tv_text == null) return;


		String text = "";
		// Enabled: green check, explanation hidden. Disabled: gray check and visible text saying
		// such third-party links are left out of content lists. tv_text is set in both cases, so a
		// recycled holder never shows stale text.
		if (SettingEntity.isViewByRecommendCommon()) {
			holder.iv_action.setBackgroundResource(R.mipmap.icon_check_selected_green);
			holder.tv_action.setText("个性化推荐已打开");
			holder.rl_text.setVisibility(View.GONE);
		} else {
			holder.iv_action.setBackgroundResource(R.mipmap.icon_check_normal_gray);
			holder.tv_action.setText("个性化推荐已关闭");
			text = "在动态等页面，来源于第三方的内容链接，部分包含有由第三方自身提供的个性化推荐信息（例如来源是微信公众号、百家号、西瓜视频、好看视频、今日头条等等）\n\n"
					+ "这部分内容链接，将不再显示于内容列表中";
			holder.rl_text.setVisibility(View.VISIBLE);
		}
		holder.tv_text.setText(text);


		// The row and its label report the same event, so tapping either one asks the listener to
		// toggle; the adapter itself never flips the setting.
		holder.rl_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) listener.onClickItem("event-action-singleclick", "", seq);
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		});
		holder.tv_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) listener.onClickItem("event-action-singleclick", "", seq);
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		});
	}

	private void bindFavoritePeopleViewHolder(MyViewHolder holder, final int seq) {
		String local_image_url = "";
		// Each image path comes from SPViewUtil.analyzeHeadImageWithConfig for its key, given a
		// local file path to use; image_default is the placeholder drawable.
		local_image_url = SPViewUtil.analyzeHeadImageWithConfig("chinese-home",
				"favorite-people1", SPDataBase.configImageFilePathAndName("h0001b.gw"));
		SPViewUtil.loadImageBackground(holder.iv_1, local_image_url, R.mipmap.image_default);

		local_image_url = SPViewUtil.analyzeHeadImageWithConfig("chinese-home",
				"favorite-people2", SPDataBase.configImageFilePathAndName("h0001a.gw"));
		SPViewUtil.loadImageBackground(holder.iv_2, local_image_url, R.mipmap.image_default);

		// Each image is 95% of the screen width with a 640:352 shape. With Screen_Width 1080,
		// width_1 = 95*1080/100 = 1026 and height_1 = 1026*352/640 = 564 after integer division;
		// multiplying before dividing keeps precision.
		int width_1 = 95 * Screen_Width / 100;
		int height_1 = width_1 * 352 / 640;

		SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_1, width_1, height_1);
		SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_2, width_1, height_1);


		// The two panels send "boy" and "girl" along with the row position.
		holder.rl_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) listener.onClickItem("boy", "", seq);
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		});

		holder.rl_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) listener.onClickItem("girl", "", seq);
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		});
	}

	private void bindNavSettingViewHolder(MyViewHolder holder, final int seq) {
		String setting_value = SettingEntity.loadSettingItem("nav-setting");
		String str_left = "left";
		// Exactly one of the three buttons is drawn pink with white text: tv_2 when nav-setting is
		// empty or "invisible", tv_1 when it is "left", and tv_3 for any other value.
		if (TextUtils.isEmpty(setting_value) || setting_value.equals("invisible")) {
			holder.tv_1.setBackgroundResource(R.drawable.common_round_white_setting_button);
			holder.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));

			holder.tv_2.setBackgroundResource(R.drawable.common_round_pink_setting_button);
			holder.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

			holder.tv_3.setBackgroundResource(R.drawable.common_round_white_setting_button);
			holder.tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));

		} else if (setting_value.equals(str_left)) {
			holder.tv_1.setBackgroundResource(R.drawable.common_round_pink_setting_button);
			holder.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

			holder.tv_2.setBackgroundResource(R.drawable.common_round_white_setting_button);
			holder.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));

			holder.tv_3.setBackgroundResource(R.drawable.common_round_white_setting_button);
			holder.tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
		} else {
			holder.tv_1.setBackgroundResource(R.drawable.common_round_white_setting_button);
			holder.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));

			holder.tv_2.setBackgroundResource(R.drawable.common_round_white_setting_button);
			holder.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));

			holder.tv_3.setBackgroundResource(R.drawable.common_round_pink_setting_button);
			holder.tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

		}

		// Each button sends its own NavSetting event; the highlight moves only after the listener
		// changes nav-setting and the row is bound again.
		holder.rl_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) listener.onClickItem("NavSetting1", "", seq);
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		});

		holder.rl_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) listener.onClickItem("NavSetting2", "", seq);
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		});

		holder.rl_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) listener.onClickItem("NavSetting3", "", seq);
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		});
	}

	private void bindVoidViewHolder(MyViewHolder holder, final int seq) {
		if (holder == null) return;
		// Tapping a filler row sends "event-finish" with its position.
		if (holder.rl_item == null) return;

		holder.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) listener.onClickItem("event-finish", "", seq);
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		});
	}

	/**
	 * Replaces any earlier listener; passing null silences every row.
	 */
	public void setOnAdapterListener(AppSettingAdapter.onAdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * Looks up every id used by any row type; an id missing from the inflated layout leaves its
	 * field null, which the bind methods check before use.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout rl_item;
		RelativeLayout rl_action;
		ImageView iv_action;
		TextView tv_action;

		ImageView iv_image;
		TextView tv_title;
		RelativeLayout rl_text;
		TextView tv_text;

		RelativeLayout rl_1;
		TextView tv_1;
		ImageView iv_1;

		RelativeLayout rl_2;
		TextView tv_2;
		ImageView iv_2;

		RelativeLayout rl_3;
		TextView tv_3;
		ImageView iv_3;


		public MyViewHolder(View itemView) {
			super(itemView);

			rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);

			rl_action = (RelativeLayout) itemView.findViewById(R.id.rl_action);
			iv_action = (ImageView) itemView.findViewById(R.id.iv_action);
			tv_action = (TextView) itemView.findViewById(R.id.tv_action);

			iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			rl_text = (RelativeLayout) itemView.findViewById(R.id.rl_text);
			tv_text = (TextView) itemView.findViewById(R.id.tv_text);


			rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
			tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
			iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);

			rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
			tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
			iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);

			rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
			tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
			iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);

		}
	}

	private static Map<String, String> recomend_urlstem_map;

}
