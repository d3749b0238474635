/*
 * RecyclerView adapter for the account page, with three rows: the profile row, the user ID row
 * with a copy link, and the unbind-and-logout row. Row data and every click go through an
 * onAdapterListener set by the host; with no listener set, rows show default text and clicks do
 * nothing. getItemViewType gives positions 0 and 1 their own types and any later position the
 * logout type, and onCreateViewHolder inflates one layout per type. All rows share MyViewHolder,
 * which looks up the ids of every layout.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class AccountHomeAdapter extends RecyclerView.Adapter {

	/**
	 * Static, so its value is shared by every adapter instance; paramInit sets it.
	 */
	private static int Screen_Width;

	/**
	 * These values matter beyond type lookup: onBindViewHolder compares the position it receives
	 * against them.
	 */
	private static int ViewType_Wechat = 0;
	private static int ViewType_Getwant = 1;
	private static int ViewType_Service = 2;
	private static int ViewType_Logout = 3;

	private onAdapterListener listener;

	private Activity activity;

	/**
	 * The load methods supply the profile row's text and image; the click methods carry each row's
	 * taps back to the host.
	 */
	public interface onAdapterListener {
		void onClickAccountWechat();

		void onClickAccountGetWant(String uid);

		void onClickService();

		void onClickLogout();

		void onClickClose();

		String loadHeadImage();

		String loadUserName();

		String loadUserCellphone();
	}

	public void setOnAdapterListener(onAdapterListener listener) {
		this.listener = listener;
	}

	public AccountHomeAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the screen width of the activity in the static Screen_Width.
	 */
	public void paramInit(List<OutlineBean> list, int isFavour) {
		Screen_Width = SPViewUtil.getScreenWidth(activity);
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with getItemCount 3, positions 0, 1, 2 give Wechat, Getwant and Logout.
		if (position == 0) {
			return ViewType_Wechat;
		} else if (position == 1) {
			return ViewType_Getwant;
		}
		return ViewType_Logout;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == ViewType_Wechat) {
			// Each layout is inflated with the application context and no parent.
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.account_wechat_item, null));
		} else if (viewType == ViewType_Getwant) {
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.account_getwant_item, null));
		}
		return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.account_logout_item, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int viewType) {
		try {
			MyViewHolder vh = (MyViewHolder) holder;
			if (viewType == ViewType_Wechat) {
				bindAccountWechatViewHolder(vh, viewType);
			} else if (viewType == ViewType_Getwant) {
				bindAccountGetWantViewHolder(vh, viewType);
			} else {
				bindLogoutViewHolder(vh, viewType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three cases: an anonymous login shows the default avatar and the login label and leaves the
	 * captions as they are; an empty user name shows the cellphone with avatar and phone captions;
	 * otherwise the name shows with WeChat captions. The load methods run only when a listener is
	 * set, otherwise all three values stay empty.
	 */
	private void bindAccountWechatViewHolder(MyViewHolder vh, int viewType) {
		String userName = "", userCellphone = "", headImage = "";
		if (listener != null) {
			headImage = listener.loadHeadImage();
			userName = listener.loadUserName();
			userCellphone = listener.loadUserCellphone();
		}
		if (SettingEntity.isAnonymousLogin()) {
			SPViewUtil.loadImageBackground(vh.iv_image, "", R.mipmap.touxiang);
			vh.tv_text.setText("登录");
		} else if (SPStringUtil.isEmpty(userName)) {
			SPViewUtil.loadImageBackground(vh.iv_image, headImage, R.mipmap.touxiang);
			vh.tv_text.setText(userCellphone);
			vh.tv_headimage_caption.setText("我的头像：");
			vh.tv_username_caption.setText("手机号：");
		} else {
			SPViewUtil.loadImageBackground(vh.iv_image, headImage, R.mipmap.touxiang);
			vh.tv_text.setText(userName);
			vh.tv_headimage_caption.setText("微信头像：");
			vh.tv_username_caption.setText("微信昵称：");
		}
		// Tapping anywhere on the row asks the host to close.
		vh.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) {
						listener.onClickClose();
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});
	}

	private void bindAccountGetWantViewHolder(MyViewHolder vh, int viewType) {
		// The ID is read when the row is bound and captured by the copy listener; an anonymous
		// login shows a blank text, but the copy link still passes this uid.
		final String uid = SettingEntity.loginUserID();
		if (SettingEntity.isAnonymousLogin()) {
			vh.tv_text.setText("");
		} else {
			vh.tv_text.setText(uid);
		}
		// The underline marks the copy text as a link; its tap passes the captured uid to the
		// host.
		SPViewUtil.underlineTextView(vh.tv_copy, true);
		vh.tv_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) {
						listener.onClickAccountGetWant(uid);
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});
		vh.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) {
						listener.onClickClose();
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});
	}

	private void bindServiceViewHolder(MyViewHolder vh, int viewType) {
		// TextUtils.isEmpty("") is true, so the text is always the fixed message.
		String service_text = TextUtils.isEmpty("") ? "报告！我们还不是会员" : "";
		vh.tv_text.setText(service_text);
		vh.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) {
						listener.onClickService();
					}
				} catch (Exception e) {
					LogUtil.printError("Error AccountHomeAdapter bindLogoutViewHolder vh.rl_item: " + e);
				}
			}
		});
		// A view keeps only its last click listener, so this one replaces the one above and a row
		// tap calls onClickClose.
		vh.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) {
						listener.onClickClose();
					}
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		});
	}

	/**
	 * Only the action text starts logout; a tap elsewhere on the row asks the host to close.
	 */
	private void bindLogoutViewHolder(MyViewHolder vh, int viewType) {
		vh.tv_text.setText("账号已和该手机绑定\n需要用其它手机登录时需先解除此绑定");
		vh.tv_action.setText("解除绑定并退出");
		SPViewUtil.underlineTextView(vh.tv_action, true);
		vh.tv_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) {
						listener.onClickLogout();
					}
				} catch (Exception e) {
					LogUtil.printError("Error AccountHomeAdapter bindLogoutViewHolder vh.rl_item: " + e);
				}
			}
		});
		vh.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener != null) {
						listener.onClickClose();
					}
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		});
	}

	private void bindNavSettingViewHolder(MyViewHolder vh, int viewType) {
	}

	/**
	 * findViewById returns null for ids a layout lacks, so fields a row type does not use may be
	 * null; touching one throws, and onBindViewHolder catches and prints that.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout rl_item, rl_action, rl_upper, rl_middle, rl_lower;
		ImageView iv_image;
		TextView tv_title, tv_text, tv_copy, tv_action, tv_upper, tv_middle, tv_lower, tv_left_area, tv_middle_area, tv_right_area, tv_headimage_caption, tv_username_caption;

		public MyViewHolder(View view) {
			super(view);

			rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
			iv_image = (ImageView) view.findViewById(R.id.iv_image);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_text = (TextView) view.findViewById(R.id.tv_text);
			tv_copy = (TextView) view.findViewById(R.id.tv_copy);
			rl_action = (RelativeLayout) view.findViewById(R.id.rl_action);
			tv_action = (TextView) view.findViewById(R.id.tv_action);
			rl_upper = (RelativeLayout) view.findViewById(R.id.rl_upper);
			tv_upper = (TextView) view.findViewById(R.id.tv_upper);
			rl_middle = (RelativeLayout) view.findViewById(R.id.rl_middle);
			tv_middle = (TextView) view.findViewById(R.id.tv_middle);
			rl_lower = (RelativeLayout) view.findViewById(R.id.rl_lower);
			tv_lower = (TextView) view.findViewById(R.id.tv_lower);
			tv_left_area = (TextView) view.findViewById(R.id.tv_left_area);
			tv_middle_area = (TextView) view.findViewById(R.id.tv_middle_area);
			tv_right_area = (TextView) view.findViewById(R.id.tv_right_area);
			tv_headimage_caption = (TextView) view.findViewById(R.id.tv_headimage_caption);
			tv_username_caption = (TextView) view.findViewById(R.id.tv_username_caption);
		}
	}

	@Override
	public int getItemCount() {
		// The count is fixed at three, matching the three row types getItemViewType hands out.
		return 3;
	}
}
