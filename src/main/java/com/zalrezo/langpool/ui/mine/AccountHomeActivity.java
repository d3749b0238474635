/*
 * Account screen that hosts an AccountHomeView and runs the unbind-and-logout request.
 * updateActivityUI looks up the views once, then on every call re-wires the account view and hint
 * mask listeners and sets the title. A logout click from the account view shows the spinner and a
 * blank hint mask, then posts an unbind request through handleUnbindDevice. handleUnbindDeviceResp
 * turns the reply into onSuccess or onFailure on the handler. Success clears the stored login
 * user, sets MineHomeView.is_change and finishes; failure hides the spinner and shows the message
 * and code in the mask, whose action button hides it.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.NetConstants;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPHintMaskView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHomeActivity extends BaseActivity {

	private Activity activity;
	private RelativeLayout rl_navigation_area;
	private RelativeLayout rl_finish, rl_title, rl_hint_mask;
	private NavigationAreaView navigation_close_view;
	private TextView tv_title;
	private ImageView iv_image_bk;
	private ProgressBar pb_loading;
	private SPHintMaskView hint_mask_view;
	/**
	 * Set to true when a logout request starts, and set back to false by each of its success and
	 * failure handlers.
	 */
	private boolean is_trigger_logout;
	private AccountHomeView account_home_view;

	@Override
	public View initContentView() {
		return View.inflate(this, R.layout.account_home_activity, null);
	}

	@Override
	public void updateActivityUI() {
		// account_home_view doubles as the first-call flag: views are looked up and the title
		// listener is attached only once, while updateUI runs on every call.
		if (account_home_view == null) {
			rl_title = (RelativeLayout) $(R.id.rl_title);
			tv_title = (TextView) $(R.id.tv_title);
			// Raises the title bar above overlapping siblings in the same parent, so it stays
			// visible and receives taps.
			rl_title.bringToFront();
			rl_title.setOnClickListener(this);
			account_home_view = (AccountHomeView) $(R.id.account_home_view);
			rl_hint_mask = (RelativeLayout) $(R.id.rl_hint_mask);
			hint_mask_view = (SPHintMaskView) $(R.id.hint_mask_view);
			// The mask and spinner start hidden; clickLogout is what shows them.
			rl_hint_mask.setVisibility(View.GONE);

			pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
			pb_loading.setVisibility(View.GONE);

			rl_navigation_area = (RelativeLayout) $(R.id.rl_navigation_area);
			navigation_close_view = (NavigationAreaView) $(R.id.navigation_close_view);

			SPViewUtil.configStatusBar(this);
			is_trigger_logout = false;
			activity = this;
		}
		updateUI();
	}

	// 更新UI界面
	private void updateUI() {
		// The steps run in this order; an exception in one is printed and skips the steps after
		// it.
		try {
			updateData();
			updateAccountHomeView();
			updateHintMaskView();
			updateTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新UI界面
	private void updateTitle() {
		tv_title.setText("我的账号");
	}

	public void updateData() {
	}

	private void updateAccountHomeView() {
		// A new listener is attached on each refresh: close finishes this activity and logout
		// starts clickLogout.
		account_home_view.parent_activity = this;
		account_home_view.updateUI();
		account_home_view.setOnMyListener(new AccountHomeView.onMyListener() {

			@Override
			public void onClickClose() {
				finish();
			}

			@Override
			public void onClickLogout() {
				clickLogout();
			}

		});
	}

	private void updateHintMaskView() {
		hint_mask_view.parent_activity = this;
		hint_mask_view.setOnMyListener(new SPHintMaskView.onMyListener() {

			@Override
			public void onClickAction() {
				// The mask's action button only hides the mask again, which is how a failure
				// message is dismissed.
				rl_hint_mask.setVisibility(View.GONE);
			}

			@Override
			public void onClickHide() {
			}

		});
		hint_mask_view.updateUI();
	}

	/**
	 * Does the same local steps as a successful unbind (clear user, flag MineHomeView, finish)
	 * without any network request.
	 */
	public void clickLogoutSimple() {
		SettingEntity.clearLoginUserBean();
		MineHomeView.is_change = true;
		is_trigger_logout = false;
		finish();
	}

	public void clickLogout() {
		is_trigger_logout = true;
		pb_loading.setVisibility(View.VISIBLE);

		rl_hint_mask.setVisibility(View.VISIBLE);
		// Both texts are blanked while the request runs; the failure handlers fill them with the
		// error and a button label.
		hint_mask_view.setHintText("");
		hint_mask_view.setActionText("");
		triggerUnbindDevice();
	}

	/**
	 * Uploads user data first; on success it clears the upload-needed flag for the current subject
	 * and moves on to unbinding, and on failure it shows the fixed code 400A.
	 */
	public void triggerUploadUserData() {
		String uid = SettingEntity.loginUserBean().getUid();
		PrivilegeEntity.uploadUserData(activity, uid, new PrivilegeEntity.networkHandler() {

			@Override
			public void onSuccess() {
				SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), false);
				triggerUnbindDevice();
			}

			@Override
			public void onFailure() {
				pb_loading.setVisibility(View.GONE);
				hint_mask_view.setHintText("解除绑定未成功\nerrcode= 400A");
				hint_mask_view.setActionText("知道了");
				is_trigger_logout = false;
			}

		});
	}

	public void triggerUnbindDevice() {
		String uid = SettingEntity.loginUserBean().getUid();
		// Success leaves this screen with the login cleared; failure keeps the screen open with
		// the mask showing the error.
		handleUnbindDevice(activity, uid, new SPNetworkComm.networkHandler() {

			@Override
			public void onSuccess() {
				SettingEntity.clearLoginUserBean();
				MineHomeView.is_change = true;
				is_trigger_logout = false;
				finish();
			}

			@Override
			public void onFailure(String errmsg, String errcode) {
				pb_loading.setVisibility(View.GONE);
				hint_mask_view.setHintText(errmsg + "\nerrcode=" + errcode);
				hint_mask_view.setActionText("知道了");
				is_trigger_logout = false;
			}

		});
	}

	public static void handleUnbindDevice(Activity activity, String uid, SPNetworkComm.networkHandler handler) {
		// With no logged-in user this returns without posting and without calling the handler, so
		// neither callback runs.
		if (SettingEntity.loginUserBean() == null) {
			return;
		}
		RequestParams params = new RequestParams();
		SPNetworkComm.makeParamsOfUnbindDevice(params);
		// Any transport failure is reported as the fixed code 400B, whatever the status code or
		// body.
		HttpUtil.postByThread(activity, SPNetworkComm.urlOfUnbindDevice(), params, new HttpUtil.OnResponseListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handleUnbindDeviceResp(responseBody, handler);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 网络出错
				if (handler != null) {
					handler.onFailure("解除绑定未成功", "400B");
				}
			}
		});
	}

	private static void handleUnbindDeviceResp(byte[] responseBody, SPNetworkComm.networkHandler handler) {
		// These start empty, so a parse failure before any field is read reaches onFailure with
		// empty message and code.
		String errCode = "", errMsg = "", timeStamp = "";
		try {
			JSONObject dataJson = new JSONObject(new String(responseBody));
			String KIParam = SPDataBase.getStringWithJsonObject(dataJson, NetConstants.Param_KIParam);
			// Two reply shapes are read: an encoded KIParam string holding a JSON map of the
			// fields, or the fields at the top level of the body.
			if (!SPStringUtil.isEmpty(KIParam)) {
				try {
					// The decoded text is parsed into a string map; a decode or parse exception is
					// only logged, leaving timestamp empty, which leads to onFailure below.
					String tempParams = SPStringUtil.checkNull(SPDataBase.decodeStringCommonByURL(KIParam));
					Map<String, String> resultMap = MyUtil.getGson().fromJson(tempParams, new TypeToken<Map<String, String>>() {
					}.getType());
					if (resultMap != null) {
						errCode = SPStringUtil.checkNull(resultMap.get(NetConstants.Param_ErrCode));
						errMsg = SPLanguageUtil.adjustCharacter(SPStringUtil.checkNull(resultMap.get(NetConstants.Param_ErrMsg)));
						timeStamp = SPStringUtil.checkNull(resultMap.get(NetConstants.Param_Timestamp));
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			} else {
				errCode = SPDataBase.getStringWithJsonObject(dataJson, NetConstants.Param_ErrCode);
				errMsg = SPLanguageUtil.adjustCharacter(SPDataBase.getStringWithJsonObject(dataJson, NetConstants.Param_ErrMsg));
				timeStamp = SPDataBase.getStringWithJsonObject(dataJson, NetConstants.Param_Timestamp);
			}
			// Success needs both an empty error code and a non-empty timestamp. Example: timestamp
			// "12345" with no errcode calls onSuccess; errcode "E1" calls onFailure(errMsg, "E1");
			// both empty also calls onFailure.
			if (SPStringUtil.isEmpty(errCode) && !SPStringUtil.isEmpty(timeStamp)) {
				if (handler != null) {
					handler.onSuccess();
				}
			} else {
				if (handler != null) {
					handler.onFailure(errMsg, errCode);
				}
			}
		} catch (JSONException e) {
			// A body that is not a JSON object ends here.
			if (handler != null) {
				handler.onFailure(errMsg, errCode);
			}
		}
	}

	/**
	 * The list is positional: image type, message, then button label; both dialog callbacks do
	 * nothing.
	 */
	public static void showMyAlertDialog(Activity activity, String errmsg) {
		List<String> i_list = new ArrayList<String>();
		i_list.add(SPViewUtil.Alert_Image_Type_Mad);
		i_list.add(errmsg);
		i_list.add("知道了");
		SPViewUtil.showMyAlertDialog(activity, i_list, new SPViewUtil.onMyAlertDialogListener() {

			@Override
			public void onClickCancel() {
			}

			@Override
			public void onClickOK() {
			}

		});
	}

	/**
	 * Shows the navigation area and makes its close control finish this activity.
	 */
	private void updateNavigationAreaView() {
		rl_navigation_area.setVisibility(View.VISIBLE);
		navigation_close_view.parent_activity = this;
		navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {

			@Override
			public void onClickClose() {
				finish();
			}

		});
		navigation_close_view.updateUI();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_finish:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initData() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
