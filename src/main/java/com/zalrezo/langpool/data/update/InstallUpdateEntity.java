/*
 * Installs the bundled database archives listed for installation, copying each one into a
 * temporary folder, unzipping it into its target path and recording its issue time under the
 * file's "-local" key. startInstallDatabase checks free storage on the caller's thread, then runs
 * handleInstallDatabase on a new background thread. That method posts each progress step and any
 * failure to the GetHandler through runOnUiThread, so callbacks arrive on the UI thread.
 * isNeedInstallDatabase decides whether to install by comparing a stored app version with the
 * current full version string.
 */
package com.zalrezo.langpool.data.update;

import android.app.Activity;

import com.zalrezo.langpool.bean.FileBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class InstallUpdateEntity {

	// Whether the bundled database needs to be installed for this app version
	public static boolean isNeedInstallDatabase() {
		
		String appVer = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfAppVerOfInstallUpdate());
		// Install is needed when no version is stored, it is empty, or it differs from
		// SettingEntity.getAppVerByAll(), so any version change triggers it again.
		if (appVer==null||appVer.length()==0||!appVer.equals(SettingEntity.getAppVerByAll())) {
			return true;
		}
		return false;
	}
	
	// Start installation database
	public static void startInstallDatabase(final Activity activity,final GetHandler handler) {
		
		// The storage check runs before the thread starts, so the shortage alert is shown from the
		// calling activity and no work begins.
		if (SPDataBase.isMemoryNotEnoughByInstall()) {
			SPViewUtil.alertMemoryNotEnoughByInstall(activity);
			return;
		}
		// Exceptions thrown inside the worker are only logged and never reach the handler.
		new Thread(){
			public void run(){
				try {
					handleInstallDatabase(activity, handler);
				}catch (Exception e) {
					LogUtil.printError("Error InstallUpdateEntity startInstallDatabase", e);
				}
			}
		}.start();
		
	}
	
	// Processing installation database
	public static void handleInstallDatabase(final Activity activity,final GetHandler handler) {
		
		List<FileBean> kisysList = PublishListEntity.handlePublishListByInstall();
		// A null or empty publish list is reported as "filecount failure" and nothing is
		// installed.
		if (kisysList==null || kisysList.size()==0) {
			handleInstallFailure(activity, handler, "filecount failure");
			return;
		}
		
		// allNum counts every entry, including null ones that are skipped without progress, so the
		// last nowNum can stay below allNum.
		final int totalNum = kisysList.size();
		final String tempFilePath = SPDataBase.tempFilePath();
		int handleNumCount = 0;
		for (int i=0;i<totalNum;i++) {
			FileBean bean = kisysList.get(i);
			if (bean == null){continue;}
			String fileName = SPStringUtil.checkNull(bean.getFileName());
			String stat = SPStringUtil.checkNull(bean.getStat());
			String issuetime = SPStringUtil.checkNull(bean.getIssuetime());
			// This is the same "-local" key that NetworkUpdateEntity later compares against the
			// "-network" issue time.
			String saveKeyLocal = SettingEntity.loadSettingKey("publish-list", fileName + "-local");
			
			// Entries whose stat contains "install-hide" are only marked as installed and counted,
			// with no copy or unzip.
			if (stat.contains("install-hide")) {
				SettingEntity.saveSettingItem(saveKeyLocal, issuetime);
				handleNumCount = handleNumCount+1;
				// A final copy of the counter is needed because the Runnable captures it after the
				// loop has moved on.
				final int handleNumFinal = handleNumCount;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							handler.onProgress(handleNumFinal, 0, totalNum);
						}catch (Exception e) {
							LogUtil.printError("Error InstallUpdateEntity handleInstallDatabase run()",e);
						}
					}
				});
				continue;
			}
			// Storage is checked again before the copy and before the unzip, because each step
			// uses more space.
			if (SPDataBase.isMemoryNotEnoughByInstall()) {
				handleInstallFailure(activity, handler, "memory failure");
				return;
			}
			if (! SPDataBase.copyBundleFile(tempFilePath+fileName, "bundlezip/", fileName)) {
				handleInstallFailure(activity, handler, "copy failure");
				return;
			}
			if (SPDataBase.isMemoryNotEnoughByInstall()) {
				handleInstallFailure(activity, handler, "memory failure");
				return;
			}
			if (!SPDataBase.upZipFile(tempFilePath, fileName, PublishListEntity.pathOfUnZip(fileName))) {
				// After an unzip failure, storage is checked again to tell a full disk ("memory
				// failure") apart from a bad archive ("unzip failure").
				if (SPDataBase.isMemoryNotEnoughByInstall()) {
					handleInstallFailure(activity, handler, "memory failure");
				} else {
					handleInstallFailure(activity, handler, "unzip failure");
				}
				return;
			}
			// The issue time is saved only after a successful unzip, and then the temporary
			// archive is deleted. On any failure the method returns, and files handled earlier
			// keep their saved times.
			SettingEntity.saveSettingItem(saveKeyLocal, issuetime);
			SPDataBase.deleteExistFile(tempFilePath, fileName);
			handleNumCount = handleNumCount+1;
			
			final int handleNumFinal = handleNumCount;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						handler.onProgress(handleNumFinal, 0, totalNum);
					} catch (Exception e) {
						LogUtil.printError("Error InstallUpdateEntity handleInstallDatabase run()",e);
					}
				}
			});
		}
	}
	
	// Handling installation failure
	public static void handleInstallFailure(final Activity activity,final GetHandler handler,final String errorCode) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (handler != null) {
						handler.onInstallFailure(errorCode);
					}
				} catch (Exception e) {
					LogUtil.printError("Error InstallUpdateEntity handleInstallDatabase run()",e);
				}
			}
		});
	}
	
			
	// Callback interface
	public interface GetHandler {
		/**
		 * Callers from this class always receive status 0, and nowNum runs from 1 up to the number
		 * of handled entries.
		 */
		public void onProgress(int nowNum, int status, int allNum);
		public void onInstallFailure(String errorCode);
	}

}
