/*
 * Answers whether the logged-in user may open content, and exchanges privilege and user data with
 * the server. The is* checks read the login user bean held by SettingEntity.
 * SettingEntity.isInnerTestVersion or isAllOpen grants every member tier; otherwise a tier needs
 * its course ID in the user's privilege string and a matching PrivilegeBean that has not ended.
 * requestPrivilege fetches privileges and stores them back through SettingEntity, which is what
 * later checks read. The upload, download and heartbeat calls post params built by SPNetworkComm
 * and parse a reply whose fields sit either at top level or inside a URL-encoded KIParam map, then
 * report through the given handler.
 */
package com.zalrezo.langpool.data.common;

import android.app.Activity;

import com.zalrezo.langpool.bean.PrivilegeBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.NetConstants;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivilegeEntity {
	/**
	 * Callback for privilege requests and user-data upload; onFailure is raised on network errors,
	 * on unparsable JSON and, for uploads, on a server error code or a missing timestamp.
	 */
	public static interface networkHandler {
		public void onSuccess();
		public void onFailure();
	}

	/**
	 * Heartbeat callback: onSuccess carries whether the server asked for a re-bind and the
	 * server's message for that case, or an empty hint otherwise.
	 */
	public static interface  networkHandlerByHeartbeat {
		public void onSuccess(boolean needReBind, String hint);
		public void onFailure();
	}

	public Activity activity;
	public PrivilegeEntity() {}

	public static boolean isAudioFree(String audioID) {
		return SettingEntity.isAudioFree(audioID);
	}
	
	public static boolean isBookFree(String bookID) {
		return SettingEntity.isBookFree(bookID);
	}
	
	/**
	 * Free sections are recognised only from characters 2 and 3 of the section ID, after
	 * SPStringUtil.checkNull; bookId is not used. For example "ab01cd" gives "01" and is free,
	 * "ab02cd" is not, and any ID shorter than 6 characters is never free.
	 */
	public static boolean isFreeBookSectionPrivilege(String bookId, String sectionId) {
		sectionId = SPStringUtil.checkNull(sectionId, true);
		if (sectionId.length() < 6) return false;
		String subString = sectionId.substring(2, 4); 
		return subString.contains("01");
	}
	
	public static boolean isHasBookSectionPrivilege(String bookId, String sectionId) {
		// free?
		if (isFreeBookSectionPrivilege(bookId, sectionId))   return true;
		
		// bookId is passed on as the object string, so an all-open setting for that book also
		// opens every section.
		return isHasOralPrivilege(bookId);
	}
	
	/**
	 * Oral content needs the VIP or the base tier; the word tier alone does not grant it.
	 */
	public static boolean isHasOralPrivilege(String objectString) {
		boolean b1 = isHasVIPPrivilege(objectString);
		boolean b2 = isHasBasePrivilege(objectString);
		
		return b1 || b2;
	}
	
	/**
	 * Member access is wider than oral access: any of the VIP, word or base tiers grants it.
	 */
	public static boolean isHasMemberPrivilege(String objectString) {
		boolean b1 = isHasVIPPrivilege(objectString);
		boolean b3 = isHasWordPrivilege(objectString);
		boolean b2 = isHasBasePrivilege(objectString);
		
		return b1 || b2 || b3;
	}
	
	/**
	 * The three tier checks share the same two overrides and differ only in the course ID constant
	 * they test.
	 */
	public static boolean isHasVIPPrivilege(String objectString) {
		// inner test?
		if (SettingEntity.isInnerTestVersion())   return true;
		
		// all open?
		if (SettingEntity.isAllOpen(objectString))   return true;
		
		return isHasCoursePrivilege(Constants.K_SP_VIP_Member_CourseID);
	}
	
	public static boolean isHasWordPrivilege(String objectString) {
		// inner test?
		if (SettingEntity.isInnerTestVersion())   return true;
		
		// all open?
		if (SettingEntity.isAllOpen(objectString))   return true;
		
		return isHasCoursePrivilege(Constants.K_SP_Word_Member_CourseID);
	}
	
	public static boolean isHasBasePrivilege(String objectString) {
		// inner test?
		if (SettingEntity.isInnerTestVersion())   return true;
		
		// all open?
		if (SettingEntity.isAllOpen(objectString))   return true;
		
		return isHasCoursePrivilege(Constants.K_SP_Base_Member_CourseID);
	}
	
	/**
	 * Two conditions must both hold: the course ID appears as a substring of the user's privilege
	 * string, and isExpired finds an unexpired PrivilegeBean for it. A null privilege string means
	 * no course privileges.
	 */
	public static boolean isHasCoursePrivilege(String courseID) {
		// get privilege
		String userPrivileges = SettingEntity.loginUserBean().privilegeString;
		if (userPrivileges == null)   return false;
		
		// contain vip?
		if (!userPrivileges.contains(courseID))   return false;

		// is expired?
		return !isExpired(courseID);
	}

	public static boolean isHasPrivilegeByBookSection(String courseID, String sectionID) {
		return true;
	}

	public static boolean isHasPrivilegeByExpressionDetail(String expressionID, String detailID) {
		return true;
	}

	/**
	 * Null, empty and the literal "anonymous" user ID all count as not logged in.
	 */
	public static boolean isAlreadyLogin() {
		String uid = SettingEntity.loginUserID();
		if (uid == null)   return false;
		if (uid.length() <= 0)   return false;
		
		return !uid.equals("anonymous");
	}
	
	/**
	 * A course with no matching PrivilegeBean counts as expired. The reference time is the
	 * privilege timestamp saved with the last privilege reply, so the check follows the server's
	 * clock. Only when that is empty does it fall back to the device's current time. The end time
	 * and that reference are handed to MyUtil.isBeforeByDay, whose result is returned as expired.
	 */
	public static boolean isExpired(String courseID) {
		// get locally privilege bean with courseID
		PrivilegeBean privilegeBean = loadPrivilegeBean(courseID);
		if (privilegeBean == null)   return true;

		// get SP data
		String timestamp = SettingEntity.loginUserBean().privilegeTimestamp;
		long currentTimestamp = SPStringUtil.isEmpty(timestamp) ? MyUtil.currentTimeStamp() : SPStringUtil.toLong(timestamp);
		long endTS = privilegeBean.getEndtime();
		return MyUtil.isBeforeByDay(endTS, currentTimestamp);
	}
	
	/**
	 * Returns "" when no bean matches or formatting yields null, so the result can be shown
	 * directly.
	 */
	public static String loadCaptionOfPrivilegeEndTime(String courseID) {
		PrivilegeBean bean = loadPrivilegeBean(courseID);
		if (bean == null)   return "";
		
		// dateString
		String contentWithAge = MyUtil.dateStringOfTimestamp(bean.getEndtime());
		
		return (contentWithAge != null) ? contentWithAge : "";
	}

	public static String loadCaptionOfPrivilegeBeginTime(String courseID) {
		PrivilegeBean bean = loadPrivilegeBean(courseID);
		if (bean == null)   return "";

		// dateString
		String contentWithAge = MyUtil.dateStringOfTimestamp(bean.getBegintime());

		return (contentWithAge != null) ? contentWithAge : "";
	}

	/**
	 * Linear scan of the login user's privilege list; the first bean whose object equals the
	 * argument wins, and a null list or no match gives null.
	 */
	private static PrivilegeBean loadPrivilegeBean(String privilegeObject) {
		List<PrivilegeBean> privileges =  SettingEntity.loginUserBean().privilegeList;
		if (privileges == null)   return null;
		
		for (int i = 0;  i < privileges.size();  i++) {
			PrivilegeBean bean = privileges.get(i);
			if (bean.getObject().equals(privilegeObject)) {
				return bean;
			}
		}
		
		return null;
	}
	
	/**
	 * Does nothing, and calls no handler, when there is no login user bean.
	 */
	public static void requestPrivilege(Activity activity, String userID, final networkHandler handler) {
		// have logged in ?
		if (SettingEntity.loginUserBean() == null)   return;
		
		RequestParams params = new RequestParams();
		SPNetworkComm.makeParamsOfRequestPrivilege(params);

		HttpUtil.postByThread(activity, SPNetworkComm.urlOfQueryPrivilegeByPost(), params, new HttpUtil.OnResponseListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The reply is parsed and saved before handler.onSuccess runs, so the handler
				// already sees the new privileges.
				handlePrivilegeResp(responseBody, handler);

				if (handler != null) {
					handler.onSuccess();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (handler != null) {
					handler.onFailure();
				}
			}
		});
	}

	/**
	 * The reply either carries timestamp and privileges as top-level fields or nests them in a
	 * KIParam field. That field is a URL-encoded JSON object of string values, decoded with
	 * SPDataBase.decodeStringCommonByURL and read with Gson. A JSONException on the outer body is
	 * reported to the handler.
	 */
	private static void handlePrivilegeResp(byte[] respBytes, networkHandler handler) {
		try {
			JSONObject obj = new JSONObject(new String(respBytes));

			// KIParam Object
			String timestamp = "";
			String privilegesObject = "";
			String KIParamObject = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_KIParam);
			if (SPStringUtil.isEmpty(KIParamObject)) {
				// timestamp
				timestamp = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_Timestamp);
				// privileges
				privilegesObject = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_Privileges);
			} else {
				try {
					KIParamObject = SPStringUtil.checkNull(SPDataBase.decodeStringCommonByURL(KIParamObject));
					Gson gson = MyUtil.getGson();
					Map<String, String> KIParamObjectMap = gson.fromJson(KIParamObject, new TypeToken<Map<String, String>>() {}.getType());
					if (KIParamObjectMap != null) {
						timestamp = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_Timestamp));
						privilegesObject = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_Privileges));
					}
				} catch (Exception e) {e.printStackTrace();}
			}
			// Saved even when both strings are empty, so an empty reply replaces the stored
			// privileges.
			SettingEntity.saveLoginUserPrivilege(privilegesObject, timestamp);
			
		} catch (JSONException e) {
			if (handler != null) {
				handler.onFailure();
			}
		}
	}
	
	/**
	 * Parses a JSON array of PrivilegeBean; returns null for null input and for any parse failure.
	 */
	public static List<PrivilegeBean> analyzePrivilege(String levelresp) {
		if (levelresp == null)   return null;
		
		List<PrivilegeBean> mPrivilegeMap = null;
		try {
			Gson gson = MyUtil.getGson();
			mPrivilegeMap = gson.fromJson(levelresp, new TypeToken<List<PrivilegeBean>>() {}.getType());
		} catch (Exception e) {e.printStackTrace();}

		return mPrivilegeMap;
	}
	
	/**
	 * Does nothing, and calls no handler, when there is no login user bean; the request body comes
	 * entirely from SPNetworkComm.makeParamsOfUploadUserData.
	 */
	public static void uploadUserData(Activity activity, String batch_id, final networkHandler handler) {
		// have logged in ?
		if (SettingEntity.loginUserBean() == null)   return;
		
		RequestParams params = new RequestParams();
		SPNetworkComm.makeParamsOfUploadUserData(params);

		HttpUtil.postByThread(activity, SPNetworkComm.urlOfUploadUserDataByPost(), params, new HttpUtil.OnResponseListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handleUploadUserDataResp(responseBody, handler);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (handler != null) {
					handler.onFailure();
				}
			}
		});
	}

	private static void handleUploadUserDataResp(byte[] respBytes, networkHandler handler) {
		try {
			JSONObject obj = new JSONObject(new String(respBytes));
			
			// KIParam Object
			String errCode = "";
			String timestamp = "";
			String KIParamObject = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_KIParam);
			if (SPStringUtil.isEmpty(KIParamObject)) {
				// errCode
				errCode = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_ErrCode);
				// errMsg
				String errMsg = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_ErrMsg);
				// timestamp
				timestamp = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_Timestamp);
			} else {
				// Unlike the privilege reply, a KIParam decoding error here ends the call with
				// onFailure.
				try {
					KIParamObject = SPStringUtil.checkNull(SPDataBase.decodeStringCommonByURL(KIParamObject));
					
					Gson gson = MyUtil.getGson();
					Map<String, String> KIParamObjectMap = gson.fromJson(KIParamObject, new TypeToken<Map<String, String>>() {}.getType());
					if (KIParamObjectMap != null) {
						errCode = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_ErrCode));
						String errMsg = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_ErrMsg));
						timestamp = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_Timestamp));
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (handler != null) {
						handler.onFailure();
					}
					return;
				}
			}
			
			// Success means no error code and a non-empty timestamp; for example errCode "" with a
			// timestamp present succeeds, while any errCode fails.
			boolean ok = (SPStringUtil.isEmpty(errCode)) && (!SPStringUtil.isEmpty(timestamp));
			if (ok) {
				// Clears the pending-upload flag for the current subject only after the server
				// confirmed, so a failed upload stays pending.
				SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), false);
				if (handler != null)   handler.onSuccess();
			} else {
				if (handler != null)   handler.onFailure();
			}
			
		} catch (JSONException e) {
			if (handler != null) {
				handler.onFailure();
			}
		}
	}
	
	/**
	 * Reports failures as a message plus a short code that tells which step failed: 400H network,
	 * 400I KIParam decoding, 400J restoring local data, 400K server error or missing timestamp,
	 * 400L unparsable JSON.
	 */
	public static void downloadUserData(Activity activity, String batch_id, final SPNetworkComm.networkHandler handler) {
		// have logged in ?
		if (SettingEntity.loginUserBean() == null)   return;
		
		RequestParams params = new RequestParams();
		SPNetworkComm.makeParamsOfDownloadUserData(params);

		HttpUtil.postByThread(activity, SPNetworkComm.urlOfDownloadUserDataByPost(), params, new HttpUtil.OnResponseListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handleDownloadUserDataResp(responseBody, handler);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (handler != null) {
					handler.onFailure("登录未成功，网络或服务器无法连接", "400H");
				}
			}
		});
	}

	private static void handleDownloadUserDataResp(byte[] respBytes, SPNetworkComm.networkHandler handler) {
		try {
			JSONObject obj = new JSONObject(new String(respBytes));
			
			// KIParam Object
			String errCode = "";
			String timestamp = "";
			String Simple_Object = "";
			String Done_Object = "";
			String KIParamObject = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_KIParam);
			if (SPStringUtil.isEmpty(KIParamObject)) {
				// errCode
				errCode = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_ErrCode);
				// errMsg
				String errMsg = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_ErrMsg);
				// timestamp
				timestamp = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_Timestamp);
				
				// 错词列表
				Simple_Object = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_Simple_Words);
				// 已学列表
				Done_Object = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_Done_Words);
			} else {
				try {
					KIParamObject = SPStringUtil.checkNull(SPDataBase.decodeStringCommonByURL(KIParamObject));
					
					Gson gson = MyUtil.getGson();
					Map<String, String> KIParamObjectMap = gson.fromJson(KIParamObject, new TypeToken<Map<String, String>>() {}.getType());
					if (KIParamObjectMap != null) {
						errCode = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_ErrCode));
						String errMsg = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_ErrMsg));
						timestamp = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_Timestamp));
						Simple_Object = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_Simple_Words));
						Done_Object = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_Done_Words));
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (handler != null) {
						handler.onFailure("登录未成功", "400I");
					}
					return;
				}
			}
			
			// Same success rule as the upload reply: an empty error code and a non-empty
			// timestamp.
			boolean ok = (SPStringUtil.isEmpty(errCode)) && (!SPStringUtil.isEmpty(timestamp));
			if (ok) {
				// The marked-word map is restored before the done-word map, and onSuccess runs
				// only after both finish without throwing.
				try {
					// 错词本
					StatisticEntity.restorObjectMarkedMap(Simple_Object, "exp-simple");
					// 已学词本
					StatisticEntity.restorWordDoneMap(Done_Object);
					
					if (handler != null)   handler.onSuccess();
  				} catch (Exception e) {
  					if (handler != null)   handler.onFailure("登录未成功", "400J");
  				}
			} else {
				if (handler != null)   handler.onFailure("登录未成功", "400K");
			}
			
		} catch (JSONException e) {
			if (handler != null) {
				handler.onFailure("登录未成功", "400L");
			}
		}
	}

	/**
	 * Does nothing when there is no login user bean. Unlike the other requests it takes no
	 * Activity and goes through HttpUtil.post rather than postByThread; appID is not sent.
	 */
	public static void sendHeartbeat(String appID, final networkHandlerByHeartbeat handler) {
		// have logged in ?
		if (SettingEntity.loginUserBean() == null)   return;

		RequestParams params = new RequestParams();
		SPNetworkComm.makeParamsOfHeartbeat(params);

		HttpUtil.post(SPNetworkComm.urlOfHeartbeatByPost(), params, new HttpUtil.OnResponseListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handleHeartbeatResp(responseBody, handler);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (handler != null) {
					handler.onFailure();
				}
			}
		});
	}

	private static void handleHeartbeatResp(byte[] respBytes, networkHandlerByHeartbeat handler) {
		try {
			JSONObject obj = new JSONObject(new String(respBytes));

			// KIParam Object
			String errCode = "";
			String errMsg = "";
			String timestamp = "";
			String timegap = "";
			String KIParamObject = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_KIParam);
			if (SPStringUtil.isEmpty(KIParamObject)) {
				// errCode
				errCode = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_ErrCode);
				// errMsg
				errMsg = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_ErrMsg);
				// timestamp
				timestamp = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_Timestamp);
				// timegap to next heartbeat
				timegap = SPDataBase.getStringWithJsonObject(obj, NetConstants.Param_Timegap);
			} else {
				// A KIParam decoding error is only logged, which leaves timestamp empty and so
				// ends in onFailure below.
				try {
					KIParamObject = SPStringUtil.checkNull(SPDataBase.decodeStringCommonByURL(KIParamObject));
					Gson gson = MyUtil.getGson();
					Map<String, String> KIParamObjectMap = gson.fromJson(KIParamObject, new TypeToken<Map<String, String>>() {}.getType());
					if (KIParamObjectMap != null) {
						errCode = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_ErrCode));
						errMsg = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_ErrMsg));
						timestamp = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_Timestamp));
						timegap = SPStringUtil.checkNull(KIParamObjectMap.get(NetConstants.Param_Timegap));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A non-empty timestamp marks a valid heartbeat reply; without it the handler gets
			// onFailure.
			if (!SPStringUtil.isEmpty(timestamp)) {
				// need re-bind ?
				errCode = SPStringUtil.checkNull(errCode, true);
				boolean needReBind;
				String hint = "";
				if (!SPStringUtil.isEmpty(timegap)) {
					// The next-heartbeat gap is saved whenever present, including replies that ask
					// for a re-bind.
					SettingEntity.saveHeartbeatTimegap(timegap);
				}
				// Only error code "400400" requests a re-bind, and its errMsg becomes the hint;
				// any other code, including an empty one, is still reported as success without a
				// re-bind.
				if (errCode.equals("400400")) {
					hint = SPStringUtil.checkNull(errMsg, true);
					needReBind = true;
				} else {
					needReBind = false;
				}

				if (handler != null) {
					handler.onSuccess(needReBind, hint);
				}
			} else {
				if (handler != null) {
					handler.onFailure();
				}
			}

		} catch (JSONException e) {
			if (handler != null) {
				handler.onFailure();
			}
		}
	}

}
