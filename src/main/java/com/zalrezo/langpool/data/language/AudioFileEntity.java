/*
 * Tracks and fetches paragraph audio files. It checks whether each ParagraphBean's audio is
 * already on disk, is listed as having no audio in an index read from storage, or still needs
 * downloading, and stores the result as a numeric status on the bean (100 present, 101 not
 * downloaded, 102 queued, 401 no audio or failed, 403 unsupported). checkFileWithDownloadList
 * walks the list from a start index and builds a download queue, counting queued files in
 * download_num. downloadFiles hands that queue to DownLoadUtil on a thread and reports success and
 * failure tallies through onProgress. Deletion runs on a background thread with UI-thread
 * callbacks and can be cut short through the static is_stop flag.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.text.TextUtils;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AudioFileEntity {


	/**
	 * 清除静态变量
	 */
	public static void clearCache () {
		if (audio_nothing_file_map != null) {
        	audio_nothing_file_map.clear();
        }
		// Setting the map to null, not only emptying it, makes the next fileIsInNothingList call
		// read the index from storage again.
		audio_nothing_file_map = null;
	}
	
	/**
	 * 检测单一音频文件的存在状态
	 */
	public int checkAudioFileStatByOne (String audio_filename) {
		
		// The name goes to MyUtil.fileIsExist unchanged, with no audio folder added: 401 for an
		// empty name, 100 when the file exists, 101 otherwise.
		if (SPStringUtil.isEmpty(audio_filename)) {
			return 401;  // 空记录
		}
		if (MyUtil.fileIsExist(audio_filename)) {
			return  100;  // 已经有此文件 
		}
		return 101;  // 文件未下载
	}
	
	/**
	 * 检测音频文件的存在状态
	 */
	public int checkAudioFileStat(List<ParagraphBean> list, int index, boolean is_modern) {
		// -1 marks bad input and, unlike every later result, is not stored on the bean.
		if (list == null || list.size() == 0) {
			return  -1;
		}
		if (index < 0 || index >= list.size()) {
			return  -1;  // 数组越界 
		}
		ParagraphBean cell = list.get(index);
		if(cell==null) {
			return  -1;
		}
		// From here on each result is also written to the cell with setDownloadStat, so callers
		// can read it from the bean as well as from the return value.
		if(!SPLanguageUtil.isExampleVInside(SPStringUtil.checkNull(cell.getType()).trim())) {
			cell.setDownloadStat(403);
			return 403;  // 不支持下载MP3文件
		}
		String file_name = SPStringUtil.checkNull(cell.getAudioFileName());
		if (SPStringUtil.isEmpty(file_name) || file_name.equals("...")) {
			cell.setDownloadStat(403);
			return 403;  // 空记录，不支持下载MP3文件
		}
		
		// Presence on disk is tested before the failure list, the no-audio index and the
		// extension, so an existing ".arpcm" file still reports 100 rather than 403.
		String file_path = AudioPlayNewEntity.getAudioFilePathAndName("ee", cell, is_modern);
		if (MyUtil.fileIsExist(file_path)) {
			cell.setDownloadStat(100);
			return 100;  // 已经有此文件 
		}
		if (fileIsInDownloadFailureList(file_name)) {
			cell.setDownloadStat(401);
			return 401;  // 下载失败的文件
		}
		if (fileIsInNothingList(file_name)) {
			cell.setDownloadStat(401);
			return 401;  // 空记录，不存在对应的MP3文件
		}
		if (file_name.endsWith(".arpcm")) {
			cell.setDownloadStat(403);
			return 403;  // 不支持下载ARPCM文件
		}
		cell.setDownloadStat(101);
		return 101;  // 文件未下载
	}
		
	/**
	 * 检测文件-接口
	 */
	public void checkFileStat(List<ParagraphBean> list, int begin, GetCheckHandler handler) {
		
		// With download_ready false, missing files get no callback and nothing is queued, so
		// onFinishCheck reports 0 for any non-empty list.
		checkFileWithDownloadList(list, begin, false, handler);
	}

	/**
	 * 检测文件并加入下载列表
	 */
	public List<String> checkFileWithDownloadList(
			List<ParagraphBean> list, int begin, boolean download_ready, GetCheckHandler handler) {
		
		// A null or empty list reports -1 and returns null before download_list or download_num
		// are reset.
		if (list == null || list.size() == 0) {
			if (handler != null) {
				handler.onFinishCheck(-1);
			}
			return  null;
		}
		
		// download_num and download_list are instance state that downloadFiles(Activity, handler)
		// reuses later. The list is cleared in place, so a list returned by an earlier call
		// changes as well.
		download_num = 0;
		if (download_list == null) {
			download_list = new ArrayList<> ();
		} else {
			download_list.clear();
		}
		
		// A start index out of range falls back to 0 rather than failing.
		if (begin < 0 || begin >= list.size()) {
			begin = 0;
		}
		
		// Each element is visited once, in circular order from begin. For example, size 4 and
		// begin 2 visits 2, 3, 0, 1. Placeholder entries therefore line up so that position i in
		// download_list is paragraph (begin + i) mod size.
		int index = begin;
		for (int i = 0; i < list.size(); i ++) {
			if (index >= list.size()) {
				index = 0;
			}
			ParagraphBean cell = list.get(index);
			// Null cells, and cells whose type is unsupported or blank, get an empty placeholder
			// so that later positions stay aligned.
			if(cell==null) {
				download_list.add("");
				index++;
				continue;
			}
			if(!SPLanguageUtil.isExampleVInside(SPStringUtil.checkNull(cell.getType()).trim())) {
				download_list.add("");
				index++;
				continue;
			}
			if(SPStringUtil.isEmpty(SPStringUtil.checkNull(cell.getType()).trim())) {
				download_list.add("");
				index++;
				continue;
			}
			
			String file_name = SPStringUtil.checkNull(cell.getAudioFileName());
			// Unlike checkAudioFileStat, the path is built with is_modern false and tested with
			// audioFileIsExist.
			String file_path = AudioPlayNewEntity.getAudioFilePathAndName("ee", cell, false);
			if (MyUtil.audioFileIsExist(file_path)) {
				if (handler != null) {
					handler.onFileOK(file_path, index);
				}
				download_list.add("");
			} else if (fileIsInNothingList(file_name) ) {
				if (handler != null) {
					handler.onFileNothing(file_name, index);
				}
				download_list.add("");
			} else {
				// Files that are neither on disk nor in the no-audio index are queued by name only
				// when download_ready is true. Otherwise they add no entry to download_list.
				if (download_ready) {
					if (handler != null) {
						handler.onFileDownloading(file_path, index);
					}
					download_list.add(file_name);
					download_num ++;
				}
			}
			
			index ++;
		}
		if (handler != null) {
			handler.onFinishCheck(download_num);
		}
		return download_list;
		
	}
	
	/**
	 * 音頻文件下載-top
	 */
	public int downloadFilesWithCheckFile(
			final Activity context, final List<ParagraphBean> list, int begin, GetDownloadHandler handler) {
		
		// This handler only copies check results onto the beans. The position it receives is the
		// paragraph index, so list.get(position) reaches the right bean.
		GetCheckHandler handlerTemp = new GetCheckHandler() {
			
			@Override
			public void onFinishCheck(int count) {
				
			}
			
			@Override
			public void onFileOK(String path, int position) {
				list.get(position).setDownloadStat(100);
			}
			
			@Override
			public void onFileNothing(String path, int position) {
				list.get(position).setDownloadStat(401);
			}
			
			@Override
			public void onFileError(String path, int position) {
				list.get(position).setDownloadStat(403);
			}
			
			@Override
			public void onFileDownloading(String path, int position) {
				list.get(position).setDownloadStat(102);
			}
		};
		// download_num from this check decides whether a batch starts. The return value is the
		// number of files queued, which is 0 when nothing was missing.
		download_list = checkFileWithDownloadList(list, begin, true, handlerTemp);
		if (download_num > 0) {
			downloadFiles(context, download_list, handler);
		}
		return download_num;
	}

	/**
	 * 音頻文件下載-top
	 */
	public int downloadFiles(Activity context, GetDownloadHandler handler) {
		// Starts the batch queued by the last check that ran with download_ready true, without
		// checking the disk again. It returns the count queued at that time.
		if (download_num == 0) {
			return download_num;
		}
		downloadFiles(context, download_list, handler);
		return download_num;
	}
	
	/**
	 * 音頻文件下載-Temp
	 */
	public boolean downloadAudioFile(
			final Activity context, String audio_dir, String filename, final GetDownloadHandler handler) {
		
		// A false return only means the download was not started. Results arrive later through the
		// handler, always with position 0.
		if (SPStringUtil.isEmpty(audio_dir) || SPStringUtil.isEmpty(filename)) {
			ToastUtil.show("未成功下载语音数据A");
			return false;
		}
		String url = SPNetworkComm.urlOfSmallDatabaseFile("kisys", "10", filename);
		// Any batch thread started by downloadFiles is stopped before this download begins.
		stopDownloadBefore();
		// When storage is full, one cache folder is cleared and the check is repeated. If storage
		// is still full, the method returns false without any message.
		if (SPDataBase.isMemoryFull()) {
			SPDataBase.deleteDownloadCacheByOneFolder();
        	if (SPDataBase.isMemoryFull()) {
        		return false;
        	}
		}
		DownLoadUtil.getFile(context, url, audio_dir, filename, new DownLoadUtil.GetHandler() {
			@Override
			public void onSuccess(final int total, final String path) {
				try {
					final int seq = 0;
	        		if (handler != null) {
	        			handler.onSuccess(total, path, seq);
	        		}
	        		// Each success may move the stored local-audio timestamp earlier; see
	        		// refreshAudioFileDownloadSetting.
	        		refreshAudioFileDownloadSetting();
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
			}
			@Override
			public void onFailure(final Exception error, final int total, final String path) {
				try {
					final int seq = 0;
					// When total is positive, a failure stores the current time under a per-path
					// failure key in settings.
					if (total > 0) {
						String key = SettingEntity.settingKeyOfFileDownloadFailure("chinese-english", path);
						SettingEntity.saveSettingItem(key, "" + MyUtil.currentTimeStamp());
					}
	        		if (handler != null) {
	        			handler.onFailure(error, seq);
	        		}
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
			}
			@Override
			public void onFailure(final Exception error) {
				try {
					final int seq = 0;
	        		if (handler != null) {
	        			handler.onFailure(error, seq);
	        		}
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
			}
			@Override
			public void onPosition(final int position, final int total) {
				try {
					final int seq = 0;
	        		if (handler != null) {
	        			handler.onPosition(position, total, seq);
	        		}
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
			}
		});
		return true;
	}
	
	/**
	 * 音頻文件下載-Temp
	 */
	public boolean downloadAudioFile(
			final Activity context, final List<ParagraphBean> list, final int seq, final GetDownloadHandler handler) {
		
        // seq indexes the paragraph to fetch and is passed back as the position in every callback.
        if(list == null || seq < 0 || seq >= list.size()) {
        	ToastUtil.show("未成功下载语音数据A");
        	return false;
        }
        ParagraphBean cell = list.get(seq);
        if(cell==null) {
        	ToastUtil.show("未成功下载语音数据B");
        	return false;
        }
        String path = SPStringUtil.checkNull(cell.getAudioFileName());
        if (SPStringUtil.isEmpty(path)) {
        	ToastUtil.show("未成功下载语音数据C");
        	return false;
        }
        
        // pathOfAudio gives the target folder, which is passed as DownLoadUtil's directory
        // argument. The audio name itself is used as the file name and as the remote name.
        String filename = SPDataBase.pathOfAudio("ee", path);
        String url = SPNetworkComm.urlOfSmallDatabaseFile("kisys", "10", path);
        stopDownloadBefore();
        if (SPDataBase.isMemoryFull()) {
			SPDataBase.deleteDownloadCacheByOneFolder();
        	if (SPDataBase.isMemoryFull()) {
        		return false;
        	}
		}
        DownLoadUtil.getFile(context, url, filename, path, new DownLoadUtil.GetHandler() {
        	@Override
        	public void onSuccess(final int total, String path) {
        		try {
	        		if (handler != null) {
	        			// The bean's status is set only when a handler is supplied: 100 on
	        			// success, 403 on either kind of failure.
	        			list.get(seq).setDownloadStat(100);
	        			handler.onSuccess(total, path, seq);
	        		}
	        		refreshAudioFileDownloadSetting();
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
        	}
        	@Override
        	public void onFailure(final Exception error, final int total, final String path) {
        		try {
					if (total > 0) {
						String key = SettingEntity.settingKeyOfFileDownloadFailure("chinese-english", path);
						long time_stamp = MyUtil.currentTimeStamp();
						// In this overload the failure time is saved only when the clock value is
						// positive.
						if (time_stamp > 0) {
							SettingEntity.saveSettingItem(key, "" + time_stamp);
						}
					}
	        		if (handler != null) {
	        			list.get(seq).setDownloadStat(403);
	        			handler.onFailure(error, seq);
	        		}
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
        	}
        	@Override
        	public void onFailure(Exception error) {
        		try {
	        		if (handler != null) {
	        			list.get(seq).setDownloadStat(403);
	        			handler.onFailure(error, seq);
	        		}
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
        	}
        	@Override
        	public void onPosition(final int position, final int total) {
        		try {
	        		if (handler != null) {
	        			handler.onPosition(position, total, seq);
	        		}
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
        	}
        });
		return true;
	}
	
	/**
	 * 音頻文件下载
	 */
	public boolean downloadAudioFileByListplayOld(
			final Activity context, String audio_file, final int seq, final GetDownloadHandler handler) {
		
		// This variant never touches bean status or the local-audio timestamp. When SPDataBase
		// reports that storage is not enough, it gives up without clearing any cache.
		if (SPStringUtil.isEmpty(audio_file)) {
			ToastUtil.show("未成功加载语音数据C");
			return false;
		}
		if (SPDataBase.isMemoryNotEnough()) {
			return false;
		}
		
		stopDownloadBefore();
		String audio_filepath = SPDataBase.pathOfAudio("ee", audio_file);
		String url = SPNetworkComm.urlOfSmallDatabaseFile("kisys", "10", audio_file);
		DownLoadUtil.getFile(context, url, audio_filepath, audio_file, new DownLoadUtil.GetHandler() {
			@Override
			public void onSuccess(int total, String path) {
				try {
					if (handler != null) {
						handler.onSuccess(total, path, seq);
					}
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
			}
			@Override
			public void onFailure(Exception error, int total, String path) {
				try {
					if (total > 0) {
						String key = SettingEntity.settingKeyOfFileDownloadFailure("chinese-english", path);
						SettingEntity.saveSettingItem(key, "" + MyUtil.currentTimeStamp());
					}
					if (handler != null) {
						handler.onFailure(error, seq);
					}
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
			}
			@Override
			public void onFailure(Exception error) {
				try {
					if (handler != null) {
						handler.onFailure(error, seq);
					}
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
			}
			@Override
			public void onPosition(int position, int total) {
				try {
					if (handler != null) {
						handler.onPosition(position, total, seq);
					}
				} catch (Exception e) {
                    LogUtil.printError(e.toString());
				}
			}
		});
		return true;
	}
	
	/**
	 * 查资料，语音-批量下载list
	 */
	public void downloadFiles(
			final Activity context, final List<String> list, final GetDownloadHandler handler) {
		
		// Empty entries are placeholders and are not counted, so a list that holds no names does
		// nothing.
		if(list == null) {
			return;
		}
		
		stopDownloadBefore();
		String temp_name = "we.a";
		SPDataBase.pathOfAudio("ee", temp_name);  // ee 代表  英文-中文  语音数据
		SPNetworkComm.urlOfSmallDatabaseFile("kisys", "10", temp_name);
		
		int len = 0;
		for (int i = 0; i < list.size(); i ++) {
			String post_temp = list.get(i);
			if (!TextUtils.isEmpty(post_temp)) {
				len ++;
			}
		}
		if (len == 0) {
			return;
		}
		
		// When memory is short, onMemoryNotEnough is reported for each non-empty entry of
		// list and nothing is downloaded.
		if (SPDataBase.isMemoryNotEnough()) {
			for (int i = 0; i < list.size(); i ++) {
				String post_temp = list.get(i);
				if (!TextUtils.isEmpty(post_temp)) {
					if (handler != null) {
						handler.onMemoryNotEnough(i);
					}
				}
			}
			return;
		}
		
		// The counters are reset for each batch and change only when a handler exists. onProgress
		// receives download_num from the last check, not the size of list. For example, with 3
		// queued files, one success and one failure give onProgress(3, 1, 1).
		success_num = 0;
		failure_num = 0;
		// The returned thread is kept so that stopDownloadBefore can interrupt it. The seq
		// reported by DownLoadUtil is passed to the handler unchanged.
		download_thread = DownLoadUtil.getFileListOld(
				context, "", "", list, true, new DownLoadUtil.GetHandlerWithList() {
			
			@Override
			public void onSuccess(int total, String path, int seq) {
				try {
					if (handler != null) {
						handler.onSuccess(total, path, seq);
						success_num ++;
						handler.onProgress(download_num, success_num, failure_num);
					}
				} catch (Exception e) {
					LogUtil.printError("Error AudioFileEntity downloadFile onSuccess:: \n" + e);
				}
			}
			@Override
			public void onMemoryNotEnough(int seq) {
				try {
					if (handler != null) {
						handler.onMemoryNotEnough(seq);
						failure_num ++;
						handler.onProgress(download_num, success_num, failure_num);
					}
				} catch (Exception e) {
					LogUtil.printError("Error AudioFileEntity downloadFile onMemoryNotEnough:: \n" + e);
				}
			}
			
			@Override
			public void onFailure(Exception error, int seq) {
				try {
					if (handler != null) {
						handler.onFailure(error, seq);
						failure_num ++;
						handler.onProgress(download_num, success_num, failure_num);
					}
				} catch (Exception e) {
					LogUtil.printError("Error AudioFileEntity downloadFile onFailure:: \n" + e);
				}
			}
			@Override
			public void onPosition(int position, int total, int seq) {
				try {
					if (handler != null) {
						handler.onPosition(position, total, seq);
					}
				} catch (Exception e) {
					LogUtil.printError("Error AudioFileEntity downloadFile onPosition:: \n" + e);
				}
			}
		});
        
	}
	
	/**
	 * 刷新-英文-中文
	 */
	public static void refreshAudioFileDownloadSetting() {
		
		// Keeps the earliest value: the stored timestamp is written only when it is missing or
		// larger than the current time. For example, stored 500 and current 700 leaves 500.
		long time_stamp_current = MyUtil.currentTimeStamp();
		String key1 = SettingEntity.settingKeyOfLocalAudioFileTimeStamp();
		String time_stamp_old = SettingEntity.loadSettingItem(key1);
		if (SPStringUtil.isEmpty(time_stamp_old)) {
			SettingEntity.saveSettingItem(key1, "" + time_stamp_current);
		} else if (time_stamp_current < SPStringUtil.toLong(time_stamp_old)) {
			SettingEntity.saveSettingItem(key1, "" + time_stamp_current);
		} 
	}
	
	/**
	 * 在後台進行删除音频文件操作
	 */
	public static void deleteFileByMap(
			final Activity context, final Map<String, String> map, final DeleteHandler handler) {
		
		// A null or empty map returns at once, with no callbacks, not even onComplete.
		if(map == null) {
			return;
		}
		if (map.size() == 0) {
			return;
		}
		// The shared stop flag is cleared before the worker starts. Setting is_stop to true
		// elsewhere ends the worker between files and suppresses onComplete.
		is_stop = false;
		
		new Thread() {
			public void run() {
				try {
					handleDeleteFileByMap (context, map, handler);
				} catch (Exception e) {
                    LogUtil.printError("Error AudioFileEntity deleteFileByMap run():: ", e);
				}
				// onComplete is posted even if handleDeleteFileByMap threw. is_stop is checked
				// both before posting and again when the post runs on the UI thread.
				if (is_stop) {
					return;
				}
				context.runOnUiThread(new Runnable() {
					public void run() {
						try {
							if (is_stop) {
								return;
							}
		        			if (handler != null) {
		        				handler.onComplete();
		        			}
						} catch (Exception e) {
		                    LogUtil.printError("Error AudioFileEntity deleteFileByMap runOnUiThread:: " + e);
						}
					}
				});
			}
		}.start();
		
	}
	
	/**
	 * 在後台進行音频文件删除操作-real
	 */
	private static void handleDeleteFileByMap(
			final Activity context, final Map<String, String> map, final DeleteHandler handler) {
		
		// Only the map's keys are used. Each key's trimmed part-A text becomes an audio name with
		// a ".mp3" suffix, and the values are ignored.
		List<String> list = new ArrayList<String> ();
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String cell = iterator.next();
			String phrase = "" + SPLanguageUtil.partAOfText(cell).trim();
			String name_temp = SPLanguageUtil.nameOfAudioFile(phrase);
			String mp3_file = name_temp + ".mp3";
			list.add(mp3_file);
			if (is_stop) {
				return;
			}
		}
		for (int i = 0; i < list.size(); i ++) {
			String filename = list.get(i);
			// The full path is folder plus name. One onSuccess is posted per file without checking
			// what deleteSingleFile did.
			String filepath = SPDataBase.pathOfAudio("ee", filename) + filename;
			SPDataBase.deleteSingleFile(new File(filepath));
			if (is_stop) {
				return;
			}
			context.runOnUiThread(new Runnable() {
				public void run() {
					try {
	        			if (handler != null) {
	        				handler.onSuccess();
	        			}
					} catch (Exception e) {
	                    LogUtil.printError("Error AudioFileEntity deleteFileByMap runOnUiThread:: " + e);
					}
				}
			});
		}
	}
	
	
	/**
	 * 检测单一音频文件是否存在
	 */
	public static boolean isAudioFileExist (String filename) {

		// Builds the same folder-plus-name path that the deletion code uses.
		String filepath = SPDataBase.pathOfAudio("ee", filename) + filename;  // 其中，ee只是个参数
		if (MyUtil.fileIsExist(filepath)) {
			return true;
		}
		return false;
	}

	/**
	 * 检测音频文件是否在下载失败记录
	 */
	public static boolean fileIsInDownloadFailureList (String filename) {
		
		// Only an empty name counts as failed; any non-empty name returns false.
		if (TextUtils.isEmpty(filename)) {
			return true;  // 空记录要按照下载失败文件处理
		}
		
		return false;
	}
	
	/**
	 * 检测音频文件是否在空记录列表中
	 */
	public static boolean fileIsInNothingList (String filename) {
		
		if(TextUtils.isEmpty(filename)) {
			return false;
		}
		// Loads the "ee" index once and keeps it in the static cache. If reading fails, the cache
		// stays null and the next call tries again.
		if (audio_nothing_file_map == null) {
			String folder_path = "ee";
			audio_nothing_file_map = readFile (folder_path);
			if (audio_nothing_file_map == null) {
				return false;
			}
		}
		OutlineBean cell = audio_nothing_file_map.get(filename);
		if(cell==null) {
			return false;
		}
		String stat = cell.getStat();
		if(stat==null) {
			return false;
		}
		// A listed name whose stat is anything other than "y" counts as having no audio. An
		// unlisted name or a null stat returns false.
		if (!stat.equals("y")) {
			return true;  // 此单词或短语在数据库中找不到对应的语音文件
		}
		return false;
	}
	
	/**
	 * 停止之前的下载
	 */
	public void stopDownloadBefore () {
		
		// Only a batch thread started by downloadFiles is tracked, and with none running this does
		// nothing. stopDownload below always calls DownLoadUtil.stopDownload.
		if (download_thread != null) {
			DownLoadUtil.stopDownload();
			download_thread.interrupt();
			download_thread = null;
		}
	}
	
	public static void stopDownload () {
		DownLoadUtil.stopDownload();
	}
	
	/**
	 * 从索引文件中读取数据
	 */
	private static Map<String, OutlineBean> readFile(String mode) {
		
		// The index is JSON keyed by file name. It is parsed with JSONObject, turned back into a
		// string and mapped to OutlineBean values by Gson. Any read or parse error is printed and
		// null is returned.
		String filename = SPDataBase.audioIndexFilePathAndName(mode);
		Map<String, OutlineBean> map = null;
		try {
			String result = SPDataBase.readFile(filename);
			JSONObject obj = new JSONObject(result);
	        Type type = new TypeToken<Map<String, OutlineBean>>(){}.getType();
	        map = MyUtil.getGson().fromJson(obj.toString(), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * download_list and download_num are written by checkFileWithDownloadList and read by both
	 * downloadFiles overloads. They belong to each instance, while the no-audio cache and is_stop
	 * are shared by all instances.
	 */
	private List<String> download_list;  // 下载队列
	private int download_num;  // 下载的文件数量
	private int success_num;  // 成功下载的数量
	private int failure_num;  // 下载出错的数量

	private Thread download_thread;
	
	private static Map<String, OutlineBean> audio_nothing_file_map = null;
	
	/**
	 * The delete worker and its UI-thread posts read this flag, and it may be set from other
	 * threads, hence volatile.
	 */
	public static volatile boolean is_stop = false;
	
	/**
	 * position is the paragraph's index in the checked list, and onFinishCheck receives the number
	 * of files queued or -1.
	 */
	public interface GetCheckHandler {
		public void onFileOK(String path, int position);
		public void onFileNothing(String path, int position);
		public void onFileError(String path, int position);
		public void onFileDownloading(String path, int position);
		public void onFinishCheck(int count);
	}
	
	/**
	 * position is the seq passed by the caller or by DownLoadUtil, and onProgress receives
	 * (queued, succeeded, failed).
	 */
	public interface GetDownloadHandler {
		public void onSuccess(int total, String path, int position);
		public void onFailure(Exception error, int position);
		public void onMemoryNotEnough(int position);
		public void onPosition(int position, int total, int wc);
		public void onProgress(int total, int success, int failure);
	}
	
	/**
	 * onSuccess fires once per deleted file, and onComplete fires once after the worker ends
	 * unless is_stop was set.
	 */
	public interface DeleteHandler {
		public void onSuccess();
		public void onFailure(Exception error);
		public void onComplete();
	}
}
