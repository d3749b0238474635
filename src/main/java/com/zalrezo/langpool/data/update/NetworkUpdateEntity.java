/*
 * Decides when per-file databases published online are newer than the local copies, then downloads
 * and unpacks them. Freshness comes from "publish-list" settings: a "-network" issue time is
 * compared with a "-local" one, each cut before "##" and expected as a 10-character date. A
 * "-timestamp" entry throttles checks to one per hour. Downloads go through DownLoadUtil into the
 * temp folder. After a successful unzip, the network issue time is copied into the local key, so
 * the next check sees the file as current. Two static flags stop a second download of the
 * full-pack archive or "kico.zip" from starting while one is running. The list-based checks read
 * issue times from the local publish list instead of single settings.
 */
package com.zalrezo.langpool.data.update;

import android.app.Activity;
import android.text.TextUtils;

import com.zalrezo.langpool.bean.FileBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkUpdateEntity {

	// Whether the subject file has a newer version online
	public static boolean isNeedUpdateSubjectFile(String fileName) {
		
		if (SPStringUtil.isEmpty(fileName)) {return false;}
		
		// The hourly throttle runs first; within an hour of the stored stamp no comparison is
		// made.
		if (! isTimeGapValid(fileName)) {
			return false;
		}
		
		// local network key
		String localKey = SettingEntity.loadSettingKey("publish-list", fileName + "-local");
		String networkKey = SettingEntity.loadSettingKey("publish-list", fileName + "-network");
				
		// saved time
		String localTime = SPStringUtil.checkNull(SettingEntity.loadSettingItem(localKey));
		String networkTime = SPStringUtil.checkNull(SettingEntity.loadSettingItem(networkKey));
				
		// keep only the date part before "##"
		if (localTime.contains("##")) {localTime = SPStringUtil.analyzeFirstStringPart(localTime, "##");}
		if (networkTime.contains("##")) {networkTime = SPStringUtil.analyzeFirstStringPart(networkTime, "##");}
				
		// Without a valid network date there is nothing to compare, so no update. A missing or
		// malformed local date means the file was never recorded, so it does need one.
		if (SPStringUtil.isEmpty(networkTime) || networkTime.length()!=10) {return false;}
		if (SPStringUtil.isEmpty(localTime) || localTime.length()!=10) {return true;}
		if (MyUtil.isBeforeDate(localTime, networkTime)){
			return true;
		}
		
		return false;
	}
	
	// if past 1 hour
	public static boolean isTimeGapValid(String fileName) {
		
		long nowTimestamp = MyUtil.currentTimeStamp();
		// Each file has its own timestamp key, so throttling one file does not delay another.
		String timestampKey = SettingEntity.loadSettingKey("publish-list", fileName + "-timestamp");
		String tempStr = SettingEntity.loadSettingItem(timestampKey);
		
		// The first call for a file stores the current time as its baseline.
		if (SPStringUtil.isEmpty(tempStr)) {
			SettingEntity.saveSettingItem(timestampKey, ""+nowTimestamp);
		}
		long oldTimestamp = SPStringUtil.toLong(tempStr);
		
		// If the clock went backwards, the baseline is reset to now and the check is refused.
		if (nowTimestamp < oldTimestamp) {
			SettingEntity.saveSettingItem(timestampKey, ""+nowTimestamp);
			return false;
		}
		// 3600000 ms is one hour. For example, stored 1000 and now 3601000 give a gap of 3600000,
		// which returns true.
		if (nowTimestamp - oldTimestamp >= 3600000L) {
			return true;
		}
		return false;
	}
	
	// Download subject file          
	public static boolean downloadSubjectFile(final Activity activity, final String fileName,final DownLoadUtil.GetHandler handler) {
		
		if (SPStringUtil.isEmpty(fileName)) {return false;}
		
		long nowTimestamp = MyUtil.currentTimeStamp();
		String timestampKey = SettingEntity.loadSettingKey("publish-list", fileName + "-timestamp");
		// The stamp is written before the request, so isTimeGapValid holds off further checks for
		// an hour whether or not the download succeeds.
		SettingEntity.saveSettingItem(timestampKey, ""+nowTimestamp);
		
		final String filePath = SPDataBase.tempFilePath();
		String fileUrl = SPNetworkComm.urlOfSmallDatabaseFile("kisys", "material", fileName);
		
		// The download runs asynchronously; the method returns true once the request is issued,
		// not when it finishes.
		DownLoadUtil.getFile(activity, fileUrl, filePath, fileName, new DownLoadUtil.GetHandler() {
			
			@Override
			public void onSuccess(int status, String URL) {
				// The archive is unzipped and the local issue time updated before the caller's
				// onSuccess runs.
				handleSuccessDownloadSubjectFile(activity, filePath, fileName);
				if (handler != null) {
					handler.onSuccess(status,URL);
				}
			}
			
			@Override
			public void onFailure(Exception error, int status, String URL) {
				// Both failure variants reach the caller as the single-argument onFailure,
				// dropping status and URL.
				if (handler != null) {
					handler.onFailure(error);
				}
			}
			
			@Override
			public void onFailure(Exception error) {
				if (handler != null) {
					handler.onFailure(error);
				}
			}

			@Override
			public void onPosition(int now, int all) {
				if (handler != null) {
					handler.onPosition(now, all);
				}
			}

		});
		
		return true;
	}
	
	// Successfully downloaded subject file
	public static void handleSuccessDownloadSubjectFile(Activity activity, String filePath, String fileName) {
		
		String saveUnZipPath = PublishListEntity.pathOfUnZip(fileName);
		// unzip file
        SPDataBase.upZipFile(filePath, fileName, saveUnZipPath);
        
        // The local issue time is recorded only when upZipFile reports success.
        if (SPDataBase.upZipFile(filePath, fileName, saveUnZipPath)) {
        	saveFileSettingItem(fileName);
        }
    }
	
	// Save after successful download
	public static void saveFileSettingItem(String fileName) {
		
		// keys
		String keyLocal = SettingEntity.loadSettingKey("publish-list", fileName + "-local");
		String keyNetwork = SettingEntity.loadSettingKey("publish-list", fileName + "-network");
		// values
		String newIssuetimeOnline = SettingEntity.loadSettingItem(keyNetwork);
		// The network string is copied as stored, including any "##" suffix.
		// isNeedUpdateSubjectFile trims both sides, so the dates then compare equal.
		newIssuetimeOnline = SPStringUtil.checkNull(newIssuetimeOnline);
		// save
		SettingEntity.saveSettingItem(keyLocal, newIssuetimeOnline);
	}
	
	 // Support WiFi download
	// Determine whether large database files
	// Over 1 hour
	public static boolean isNeedUpdateBigFile(String fileName) {
		
		// The gates run in this order: the WiFi-only setting without WiFi, the update being
		// switched off, an active download, and then the same throttle and date test used for
		// small files.
		if (SettingEntity.isWiFiOnlyUpdateBigFile(fileName) && (!SPNetworkComm.checkWiFi())) {
			return false;
		}
		if (! SettingEntity.isOpenUpdateBigFile(fileName)) {
			return false;
		}
		if (checkIsDownloading(fileName)) {
			return false;
		}
		
		return isNeedUpdateSubjectFile(fileName);
	}
	
	// Download large database files
	public static boolean downloadBigFile(final Activity activity,final String fileName,final DownLoadUtil.GetHandler handler) {
		
		if (SPStringUtil.isEmpty(fileName)) {return false;}
		// The storage check comes before the timestamp is written, so a refusal here does not
		// start the one-hour wait.
		if (SPDataBase.isMemoryNotEnoughByBigFile(fileName)) {return false;}
		
		long nowTimestamp = MyUtil.currentTimeStamp();
		// key
		String timestampKey = SettingEntity.loadSettingKey("publish-list", fileName + "-timestamp");
		SettingEntity.saveSettingItem(timestampKey, ""+nowTimestamp);
		
		final String filePath = SPDataBase.tempFilePath();
		String fileUrl = SPNetworkComm.urlOfBigDatabaseFile("kisys", "material", fileName);
		// The flag is set before the request so that isNeedUpdateBigFile refuses this file until
		// handleCompletionDownload clears it.
		setDownloading(fileName);
		
		DownLoadUtil.getFile(activity, fileUrl, filePath, fileName, new DownLoadUtil.GetHandler() {
			
			@Override
			public void onSuccess(int status, String URL) {
				String fileNameOfAllki = SPDataBase.fileNameOfAllkiZip();
				// The full-pack archive is unpacked into its own path and clears its flag inside
				// its worker thread. Other files clear the flag here and again when their unzip
				// thread ends; clearing it twice has no further effect.
				if (fileName.equals(fileNameOfAllki)) {
					handleSuccessDownloadKisysZipFile(activity, filePath, fileName);
				} else {
					handleSuccessDownloadBigFile(activity, filePath, fileName);
					handleCompletionDownload(filePath, fileName);
				}
				
				if (handler != null) {
					handler.onSuccess(status,URL);
				}
			}
			
			@Override
			public void onFailure(Exception error, int status, String URL) {
				handleCompletionDownload(filePath, fileName);
				if (handler != null) {
					handler.onFailure(error);
				}
			}
			
			@Override
			public void onFailure(Exception error) {
				handleCompletionDownload(filePath, fileName);
				if (handler != null) {
					handler.onFailure(error);
				}
			}

			@Override
			public void onPosition(int now, int all) {
				if (handler != null) {
					handler.onPosition(now, all);
				}
			}
		});
		
		return true;
	}
	
	/**
	 * Only these two file names are tracked. The flags are plain statics with no locking, set and
	 * cleared from callback and worker threads.
	 */
	private static boolean is_kisys_zip_downloading = false;
	private static boolean is_kico_zip_downloading = false;
	
	/**
	 * Any other file name always reads as not downloading.
	 */
	public static boolean checkIsDownloading(String fileName) {
		if (fileName.equals(SPDataBase.fileNameOfAllkiZip())) {
			return is_kisys_zip_downloading;
		} else if (fileName.equals("kico.zip")) {
			return is_kico_zip_downloading;
		}
		return false;
	}
	
	public static void setDownloading(String fileName) {
		if (fileName.equals(SPDataBase.fileNameOfAllkiZip())) {
			is_kisys_zip_downloading = true;
		} else if (fileName.equals("kico.zip")) {
			is_kico_zip_downloading = true;
		}
	}
	
	public static void handleCompletionDownload(String filePath, String fileName) {
		if (fileName.equals(SPDataBase.fileNameOfAllkiZip())) {
			is_kisys_zip_downloading = false;
		} else if (fileName.equals("kico.zip")) {
			is_kico_zip_downloading = false;
		}
	}
	
	// Kisys.zip file after download
	public static void handleSuccessDownloadKisysZipFile(final Activity activity, final String filePath,final String fileName) {
		new Thread() {
			public void run() {
				try {
					String allkiPath = SPDataBase.pathOfAllki();
					// The publish list is rebuilt from the unpacked full pack before the local
					// issue time is saved. The flag is cleared only on this success path.
					if (SPDataBase.upZipFile(filePath, fileName, allkiPath)) {
						PublishListEntity.handlePublishListByAllki();
						saveFileSettingItem(fileName);
						handleCompletionDownload(filePath, fileName);
					}
				}catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		}.start();
	}
	
	// Handling downloaded large files
	public static void handleSuccessDownloadBigFile(final Activity activity,final String filePath,final String fileName) {
		new Thread() {
			public void run() {
				try {
					String saveUnZipPath = PublishListEntity.pathOfUnZip(fileName);
					// unzip files
					SPDataBase.upZipFile(filePath, fileName, saveUnZipPath);
					if (SPDataBase.upZipFile(filePath, fileName, saveUnZipPath)) {
						saveFileSettingItem(fileName);
					}
				}  catch (Exception e) {
					LogUtil.printError(e.toString());
				}
				// This runs after the try block, so the flag is cleared even when the unzip fails
				// or throws.
				handleCompletionDownload(filePath, fileName);
			}
		}.start();
	}
	
	// Whether check the database
	public static boolean isNeedCheckDatabase(Activity activity) {
		
		// Uses the same hourly throttle as single files, under the name "ccee-database".
		if (! isTimeGapValid("ccee-database")) {
			return false;
		}
		
		return true;
	}
	
	// List database to download
	public static List<String> checkFileListOfDownloadDataBase() {
		
		List<FileBean> localList = PublishListEntity.readFileListByLocal();
		// Returns null when the local list can't be read; otherwise it returns a list, which may
		// be empty.
		if (localList==null) {return null;}
		List<String> downloadList = new ArrayList<String>();
		
		for (int i=0;i<localList.size();i++) {
			FileBean bean = localList.get(i);
			String fileName = bean.getFileName();
			String localTime = bean.getIssuetime();
			String networkTime = bean.getIssuetimeOnline();
			if (TextUtils.isEmpty(fileName)){continue;}
			// Applies the same date rules as isNeedUpdateSubjectFile, but takes issue times
			// straight from the bean without "##" trimming.
			if (isNeedFileInDownloadDataBase(fileName)) {
				
				// Do not download under normal circumstances
				if (SPStringUtil.isEmpty(networkTime) || networkTime.length()!=10) {continue;}
				if (SPStringUtil.isEmpty(localTime) || localTime.length()!=10) {
					downloadList.add(fileName);
					continue;
				}
				
				if (MyUtil.isBeforeDate(localTime, networkTime)){
					downloadList.add(fileName);
				}
				
			}
		}
		return downloadList;
	}
	
	// Whether the file belongs to the databases updated through this list
	private static boolean isNeedFileInDownloadDataBase(String fileName) {
		
		// Full-pack files, "kico.zip" and the listed name prefixes are excluded from this batch
		// list.
		if (fileName.contains(SPDataBase.fileNamePrefixOfAllki())) {
			return false;
		}
		if (fileName.contains("kico.zip")) {
			return false;
		}
		if (fileName.startsWith("ccee-orcl")) {return false;}
		if (fileName.startsWith("ccee-orfu")) {return false;}
		if (fileName.startsWith("ccee-orse")) {return false;}
		if (fileName.startsWith("ccee-wocl")) {return false;}
		if (fileName.startsWith("ccee-wofu")) {return false;}
		if (fileName.startsWith("ccee-woco")) {return false;}
		if (fileName.startsWith("ccee-alst")) {return false;}
		if (fileName.startsWith("ccee-1ex")) {return false;}
		if (fileName.startsWith("ccee-vocl")) {return false;}
		if (fileName.startsWith("ccee-vore")) {return false;}
		if (fileName.startsWith("ccee-voru")) {return false;}
		if (fileName.startsWith("ccee-0wovi")) {return false;}
		if (fileName.startsWith("ccee-0sevi")) {return false;}
		if (fileName.startsWith("ccee-0orvi")) {return false;}
		if (fileName.startsWith("ccee-0stvi")) {return false;}
		if (fileName.startsWith("ccee-0rovi")) {return false;}
		
		return true;
	}
	
	// The beginning of the library download server
	public static void startDatabaseNetworkUpdate(final Activity activity,final List<String> downloadList) {
		
		// Missing input is a silent no-op, and so is having no network below.
		if (activity == null || downloadList == null || downloadList.size() == 0) {
			return;
		}
		
		SPViewUtil.toastWhenDebug("startDatabaseNetworkUpdate num="+downloadList.size()+" filelist: "+downloadList.toString());
		
		if (! SPNetworkComm.checkNetwork()) {
			return;
		}
		
		final String filePath = SPDataBase.tempFilePath();
		// The index in each callback is the position of the finished file in downloadList.
		DownLoadUtil.getFileList(activity, "kisys", "publish", filePath, downloadList, new DownLoadUtil.GetHandlerWithList() {
			
			@Override
			public void onSuccess(int status, String path, int index) {
				try {
					handleSuccessUpdateOneFile(status, filePath, index, downloadList, activity);
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
			
			@Override
			public void onMemoryNotEnough(int status) {
			}
			
			@Override
			public void onFailure(Exception e, int status) {
				SPViewUtil.toastWhenDebug("download NetworkUpdateEntity update one file onFailure");
				
			}
			
			@Override
			public void onPosition(int index, int nowNum, int allNum) {
			}
		});
	}
	
	// Start working after successful download of files on the server
	public static void handleSuccessUpdateOneFile(int status, String filePath, int index, List<String> downloadList,Activity activity) {
		
		// index must be a valid position in downloadList.
		String fileName = downloadList.get(index);
		String saveUnZipPath = PublishListEntity.pathOfUnZip(fileName);
		
		// When storage is short, the user is alerted and the unzip and cache clearing are skipped.
		if (SPDataBase.isMemoryNotEnough()) {
			SPViewUtil.alertMemoryNotEnough(activity);
			return;
		}
		// Unzip
		if (SPDataBase.upZipFile(filePath, fileName, saveUnZipPath)) {
			// update local into network
			PublishListEntity.refreshLocalFileListByOneFile(fileName);
		}
		// clear cache
		MainActivity.clearCache();
		SPViewUtil.toastWhenDebug("handleSuccessUpdateOneFile onSuccess "+fileName);
	}
	
	// Check whether all kisys.zip files need to be updated
	public static boolean isNeedUpdateAllZipOld() {
		
		List<FileBean> localList = PublishListEntity.readFileListByLocal();
		if (localList==null) {return false;}
		
		String fileNamePrefixOfAllki = SPDataBase.fileNamePrefixOfAllki();
		
		List<String> downloadList = new ArrayList<String>();
		
		for (int i=0;i<localList.size();i++) {
			FileBean bean = localList.get(i);
			String fileName = bean.getFileName();
			String localTime = bean.getIssuetime();
			String networkTime = bean.getIssuetimeOnline();
			if (TextUtils.isEmpty(fileName)){continue;}
			
			// The first entry containing the prefix that has a bad network date or a bad or
			// earlier local date decides the result. A current entry lets the loop go on to the
			// next match.
			if (fileName.contains(fileNamePrefixOfAllki)) {
				
				// Do not download under normal circumstances
				if (SPStringUtil.isEmpty(networkTime) || networkTime.length()!=10) {
					
					return false;
				}
				if (SPStringUtil.isEmpty(localTime) || localTime.length()!=10) {
					
					return true;
				}
				
				if (MyUtil.isBeforeDate(localTime, networkTime)){
					
					return true;
				}
				
			}
		}
		
		return false;
	}
	
	// Check that the kisys.zip zip file needs to be updated
	// Requires the VIP privilege or the setting that allows non-members to update the complete version
	public static boolean isNeedDownloadAllKiZip(Activity activity) {
		
		// Either the VIP privilege or the setting that lets non-members update the full pack is
		// required.
		if (!PrivilegeEntity.isHasVIPPrivilege("chinese-english") 
				&& !SettingEntity.isNotMemberAllowUpdateAllki()) {
			return false;
		}
		
		// The daily throttle is checked before the list comparison.
		if (isNeedCheckAllKiZip(activity)) {
			return checkIsHaveNewVersionByAllKiZipFile();
		}
		return false;
	}
	
	// Whether more than one day has passed since the last kisys.zip check
	public static boolean isNeedCheckAllKiZip(Activity activity) {
		
		long nowTimestamp = MyUtil.currentTimeStamp();
		long oldTimestamp = 0;
		
		String timestampKey = SettingEntity.settingKeyOfLastTimeByCheckingAllkiZip();
		String tempStr = SettingEntity.loadSettingItem(timestampKey);
		// The first call only stores a baseline and returns false, so the first real check comes a
		// day later.
		if (TextUtils.isEmpty(tempStr)) {
			SettingEntity.saveSettingItem(timestampKey, ""+nowTimestamp);
			return false;
		}
		
		// An unparsable stored value leaves oldTimestamp at 0, which makes the gap exceed a day
		// and returns true.
		try {oldTimestamp = Long.parseLong(tempStr);}catch (Exception e) {}
		// An equal or backwards clock resets the baseline and refuses.
		if (nowTimestamp <= oldTimestamp) {
			SettingEntity.saveSettingItem(timestampKey, ""+nowTimestamp);
			return false;
		}
		
		// 86400000 ms is 24 hours, and the gap must be strictly larger.
		if ((nowTimestamp - oldTimestamp) > 86400000L) {
			return true;
		}
		
		return false;
	}
	
	// Check the kisys.zip file needs to be updated
	public static boolean checkIsHaveNewVersionByAllKiZipFile() {
		
		List<FileBean> localList = PublishListEntity.readFileListByLocal();
		if (localList == null) {
			return false;
		}
		
		String fileNameOfAllki = SPDataBase.fileNameOfAllkiZip();
		
		for (int i=0;i<localList.size();i++) {
			FileBean bean = localList.get(i);
			String fileName = bean.getFileName();
			String localTime = bean.getIssuetime();
			String networkTime = bean.getIssuetimeOnline();
			if (TextUtils.isEmpty(fileName)){continue;}
			
			// Matches the exact full-pack name, unlike the prefix containment used in
			// isNeedUpdateAllZipOld. An empty string fails the length test just as a null does.
			if (fileName.equals(fileNameOfAllki)) {
				
				// Do not download under normal circumstances
				if (networkTime == null||networkTime.length()!=10) {return false;}
				if (localTime == null||localTime.length()!=10) {return true;}
				if (MyUtil.isBeforeDate(localTime, networkTime)){
					return true;
				}
				
			}
			
		}
		
		return false;
	}
	
}
