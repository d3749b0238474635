/*
 * Downloads files over HTTP into local storage and reports progress and results through callback
 * interfaces. Most methods start a new thread that opens an HttpURLConnection with 3-second
 * timeouts, accepts only status 200, copies the body in 100 KB chunks into a file, and posts each
 * callback to the UI thread through Activity.runOnUiThread. The list methods fetch ids in order on
 * one thread and tag each callback with the id's index. Threaded copies poll a shared static stop
 * flag between chunks and delete the partial file on stop, while the two blocking methods poll a
 * BaseThread's is_stop and call the handler directly.
 */
package com.zalrezo.langpool.network;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.zalrezo.langpool.base.BaseThread;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Holds only static helpers; the one piece of state is the stop flag below, shared by every
 * download started through this class.
 */
public class DownLoadUtil {

	/**
	 * Polled by the threaded copies before each chunk is written, and by the list loops before
	 * each id. get with a list, getFileList, getFileListOld and getFile reset it to false when
	 * called, so a stop set earlier does not end their run; get with a single URL and getImage do
	 * not reset it.
	 */
	private static boolean is_stop_download = false;
	
	/**
	 * Callbacks for one threaded download; get, getFile and getImage deliver them on the UI
	 * thread. Only getFile uses the three-argument onFailure, for a non-200 status; the other
	 * paths call onFailure with a null exception when the status is not 200 or the copy was
	 * stopped.
	 */
	public interface GetHandler{
		/**
		 * 进度
		 * @param max
		 * @param position
		 */
		public void onPosition(int max, int position);
		/**
		 * 成功回调
		 * @param max 文件总长度
		 * @param filePath 文件存储路径
		 */
		public void onSuccess(int max, String filePath);
		/**
		 * 失败
		 * @param e
		 */
		public void onFailure(Exception e);
		/**
		 * 失败，服务器返回码不是200
		 * @param e
		 * @param code 返回码
		 * @param fileName 文件名
		 */
		public void onFailure(Exception e, int code, String fileName);
	}
	/**
	 * Callbacks for the list downloads; index is the position of the id in the passed list, so
	 * results still match list entries when empty ids are skipped. The list form of get sends only
	 * onSuccess and onFailure, while getFileList and getFileListOld also send onPosition per chunk
	 * and onMemoryNotEnough.
	 */
	public interface GetHandlerWithList{
		/**
		 * 进度
		 * @param max
		 * @param position
		 */
		public void onPosition(int max, int position, int index);
		/**
		 * 成功回调
		 * @param max 文件总长度
		 * @param filePath 文件存储路径
		 */
		public void onSuccess(int max, String filePath, int index);
		
		/**
		 * Sent when SPDataBase.isMemoryNotEnough returns true before an id is fetched; the loop
		 * then ends, so this id and all later ones are not downloaded.
		 */
		void onMemoryNotEnough(int index);
		
		/**
		 * 失败
		 * @param e
		 */
		public void onFailure(Exception e, int index);
		
	}
	/**
	 * Callbacks for the blocking methods; they run on the caller's thread, not the UI thread, so
	 * an implementation that touches views must pass that work to the UI thread itself.
	 */
	public interface NoThreadHandler{
		/**
		 * Called once after a 200 response and before the first chunk is read, with the
		 * Content-Length, which HttpURLConnection gives as -1 when the server sends none.
		 */
		public void onStartDownLoad(int fileLength);
		/**
		 * 进度
		 * @param max
		 * @param position
		 */
		public void onPosition(int max, int position);
		/**
		 * 成功回调
		 * @param max 文件总长度
		 * @param filePath 文件存储路径
		 */
		public void onSuccess(int max, String filePath);
		/**
		 * 失败
		 * @param e
		 */
		public void onFailure(Exception e);
	}
	
	public static void stopDownload(){
	}
	/**
	 * 在新线程中下载音频列表，文件保存为 fid.mp3
	 * @param activity
	 * @param download_list
	 * @param handler
	 */
	public static void get(final Activity activity, final List<String> download_list, final GetHandlerWithList handler){
		// Cleared before the activity check so a stop left from an earlier run does not end this
		// list at its first id.
		is_stop_download = false;
		// A null activity returns with no callback at all, since every result is posted through
		// it.
		if(activity == null) return;
		new Thread(){
			int sum = 0;
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				// Ids are handled one after another on this single thread; each fetch finishes,
				// fails or is stopped before the next begins.
				for(int i = 0; i < download_list.size(); i ++){
					// A stop seen between files clears the flag and ends the loop without any
					// callback for the ids not yet reached.
					if(is_stop_download){
						is_stop_download = false;
						break;
					}
					String fid = download_list.get(i);
					// Null or empty ids are skipped with no callback; the index passed for later
					// ids is still their list position.
					if (fid == null || fid.length() == 0) continue;
					// The id goes into the fid query value with an .mp3 suffix, and the file is
					// saved under the same name in a fixed relative folder resolved by
					// MyUtil.getFileByPath; e.g. id k9 requests fid=k9.mp3 and writes k9.mp3.
					String url = Constants.DOWNLOADMP3 + "?pool_id=001002x1&modetype=40&fid=" + fid + ".mp3";
					String path = File.separator + "001002x1" + File.separator + "audio" + File.separator;
					String fileName = fid + ".mp3";
					try {
						URL url2 = new URL(url);
						HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
						// Three-second limits for connecting and for each read; a timeout throws
						// and the catch block below reports it as onFailure with this index.
						conn.setConnectTimeout(3000);
						conn.setReadTimeout(3000);
						conn.setRequestMethod("GET");
						conn.connect();
						// Only status 200 is written to disk; any other code reports onFailure
						// with a null exception and the loop moves on to the next id.
						if(conn.getResponseCode() == 200){
							// Content-Length as sent, or -1 when absent; it is passed to onSuccess
							// as is and not compared with the bytes actually read.
							final int max = conn.getContentLength();
							is = conn.getInputStream();
							final File file = MyUtil.getFileByPath(path, fileName);
							fos = new FileOutputStream(file);
							// 102400-byte buffer; each read writes only len bytes, so a short
							// final chunk is written exactly.
							byte[] buff = new byte[1024*100];
							int len = 0;
							while((len = is.read(buff)) != -1){
								if(is_stop_download) break;
								fos.write(buff, 0, len);
								sum += len;
							}
							// A stop during the copy deletes the partial file and reports failure
							// for this index; the flag stays set, so the next loop pass clears it
							// and ends the run.
							if(is_stop_download){
								file.delete();
								// Copied into a final local because the Runnable runs later on the
								// UI thread and cannot capture the changing loop variable.
								final int seq_tmp = i;
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										handler.onFailure(null, seq_tmp);
									}
								});
							}else{
								final int seq_tmp = i;
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										handler.onSuccess(max, file.getPath(), seq_tmp);
									}
								});
							}
						}else{
							final int seq_tmp = i;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									handler.onFailure(null, seq_tmp);
								}
							});
						}
					} catch (final Exception e) {
						final int seq_tmp = i;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								handler.onFailure(e, seq_tmp);
							}
						});
					}finally{
						if(is != null){
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if(fos != null){
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}.start();
	}
	/**
	 * 有返回值，返回已启动的下载线程，需手动处理线程中断
	 * getFileListOld
	 * @param activity
	 * @param poolid
	 * @param fileType
	 * @param path
	 * @param download_list
	 * @param handler
	 * @return
	 */
	public static Thread getFileList(final Activity activity, final String poolid, final String fileType, final String path, final List<String> download_list, final GetHandlerWithList handler){
		// Same reset as the list form of get; each guard below returns null and sends no callback.
		is_stop_download = false;
		if(activity == null) return null;
		if(TextUtils.isEmpty(fileType)) return null;
		if(TextUtils.isEmpty(path)) return null;
		// A null or empty list returns null before any thread exists, so the returned Thread may
		// be null.
		if(download_list == null || download_list.size() == 0) return null;
		// Returned to the caller for interrupting; the loop itself polls only is_stop_download,
		// between chunks and between ids.
		Thread thread = new Thread(){
			int sum = 0;
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				for(int i = 0; i < download_list.size(); i ++){
					if(is_stop_download){
						is_stop_download = false;
						break;
					}
					// The byte count restarts for each id, so onPosition reports progress within
					// the current file; e.g. two full chunks give 204800.
					sum = 0;
					// Checked before every id; when it reports low, onMemoryNotEnough is posted
					// for this index and the whole loop ends even if ids remain.
					if(SPDataBase.isMemoryNotEnough()){
						final int seq_tmp = i;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(handler != null)
									handler.onMemoryNotEnough(seq_tmp);
							}
						});
						break;
					}
					String fid = download_list.get(i);
					if (fid == null || fid.length() == 0) continue;
					// URL built by SPNetworkComm from the pool id, file type and id; its format is
					// decided there.
					final String url = SPNetworkComm.urlOfSmallDatabaseFile(poolid, fileType, fid);
					try {
						URL url2 = new URL(url);
						HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
						conn.setConnectTimeout(3000);
						conn.setReadTimeout(3000);
						conn.setRequestMethod("GET");
						conn.connect();
						conn.getResponseCode();
						if(conn.getResponseCode() == 200){
							int max = conn.getContentLength();
							is = conn.getInputStream();
							// Saved under the caller's path with the bare id as file name;
							// fileObjectByPath creates missing folders and an empty file first.
							final File file = fileObjectByPath(path, fid);
							fos = new FileOutputStream(file);
							byte[] buff = new byte[1024*100];
							int len = 0;
							while((len = is.read(buff)) != -1){
								if(is_stop_download) break;
								fos.write(buff, 0, len);
								sum += len;
								// max and i are copied to finals for the Runnable, while sum, a
								// field of this thread object, is read only when the Runnable runs
								// on the UI thread.
								final int finalMax = max;
								final int seq_tmp = i; 
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(handler != null)
											handler.onPosition(finalMax, sum, seq_tmp);
									}
								});
							}
							if(is_stop_download){
								file.delete();
								final int seq_tmp = i;
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(handler != null)
											handler.onFailure(null, seq_tmp);
									}
								});
							}else{
								// The path reported is the one fileObjectByPath built, i.e. path
								// joined with the id.
								final int finalMax = max;
								final int seq_tmp = i;
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(handler != null)
											handler.onSuccess(finalMax, file.getPath(), seq_tmp);
									}
								});
							}
						}else{
							final int seq_tmp = i;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(handler != null)
										handler.onFailure(null, seq_tmp);
								}
							});
						}
					} catch (final Exception e) {
						final int seq_tmp = i;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(handler != null)
									handler.onFailure(e, seq_tmp);
							}
						});
					}finally{
						if(is != null){
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if(fos != null){
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		};
		// Started before returning, so callbacks may begin before the caller has stored the
		// reference.
		thread.start();
		return thread;
	}
	/**
	 * 有返回值，返回已启动的下载线程，需手动处理线程中断
	 * getFileList
	 * @param activity
	 * @param path
	 * @param download_list
	 * @param handler
	 * @return
	 */
	public static Thread getFileListOld(final Activity activity, final String urlPrefix, final String path, final List<String> download_list, final boolean isExampleAudio, final GetHandlerWithList handler){
		is_stop_download = false;
		if(activity == null) return null;
		if(download_list == null || download_list.size() == 0) return null;
		Thread thread = new Thread(){
			int sum = 0;
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				for(int i = 0; i < download_list.size(); i ++){
					if(is_stop_download){
						is_stop_download = false;
						break;
					}
					// Per-file byte count, reset for each id exactly as in getFileList.
					sum = 0;
					// Same per-id memory check as getFileList: one onMemoryNotEnough for this
					// index, then the loop ends.
					if(SPDataBase.isMemoryNotEnough()){
						final int seq_tmp = i;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(handler != null)
									handler.onMemoryNotEnough(seq_tmp);
							}
						});
						break;
					}
					String fid = download_list.get(i);
					if (fid == null || fid.length() == 0) continue;
					final String url;
					// Example-audio ids use a URL from SPNetworkComm with fixed pool and type
					// values and ignore urlPrefix and path; other ids need both, are skipped with
					// no callback when either is empty, and are fetched from urlPrefix with the id
					// appended, e.g. a prefix ending in a slash plus id k9.
					if(isExampleAudio){
						url = SPNetworkComm.urlOfSmallDatabaseFileOld("001002x1", "40", fid);
					}else{
						if(TextUtils.isEmpty(urlPrefix) || TextUtils.isEmpty(path)) continue;
						url = urlPrefix + fid;
					}
					try {
						URL url2 = new URL(url);
						HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
						conn.setConnectTimeout(3000);
						conn.setReadTimeout(3000);
						conn.setRequestMethod("GET");
						conn.connect();
						conn.getResponseCode();
						if(conn.getResponseCode() == 200){
							int max = conn.getContentLength();
							is = conn.getInputStream();
							final File file;
							// Example audio goes into the folder SPDataBase.pathOfAudio returns
							// for "ee" and this id, other files into path; both use the id as file
							// name.
							if(isExampleAudio){ //存例句的音频存到ee路径下
								file = fileObjectByPath(SPDataBase.pathOfAudio("ee", fid), fid);
							}else{
								file = fileObjectByPath(path, fid);
							}
							fos = new FileOutputStream(file);
							byte[] buff = new byte[1024*100];
							int len = 0;
							while((len = is.read(buff)) != -1){
								if(is_stop_download) break;
								fos.write(buff, 0, len);
								sum += len;
								final int finalMax = max;
								final int seq_tmp = i; 
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(handler != null)
											handler.onPosition(finalMax, sum, seq_tmp);
									}
								});
							}
							if(is_stop_download){
								file.delete();
								final int seq_tmp = i;
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(handler != null)
											handler.onFailure(null, seq_tmp);
									}
								});
							}else{
								final int finalMax = max;
								final int seq_tmp = i;
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(handler != null)
											handler.onSuccess(finalMax, file.getPath(), seq_tmp);
									}
								});
							}
						}else{
							final int seq_tmp = i;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(handler != null)
										handler.onFailure(null, seq_tmp);
								}
							});
						}
					} catch (final Exception e) {
						final int seq_tmp = i;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(handler != null)
									handler.onFailure(e, seq_tmp);
							}
						});
					}finally{
						if(is != null){
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if(fos != null){
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		};
		thread.start();
		return thread;
	}
	/**
	 * 下载文件，回调在UI线程执行
	 * @param activity
	 * @param url
	 * @param path
	 * @param fileName
	 * @param handler
	 */
	public static void get(final Activity activity, final String url, final String path,final String fileName, final GetHandler handler){
		// Unlike the list methods, a null activity calls onFailure(null) at once on the caller's
		// thread, so handler must not be null.
		if(activity == null){
			handler.onFailure(null);
			return;
		}
		// The stop flag is not reset here, so a flag still set from before stops this copy after
		// its first chunk is read.
		new Thread(){
			int sum = 0;
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url2 = new URL(url);
					conn = (HttpURLConnection) url2.openConnection();
					conn.setConnectTimeout(3000);
					conn.setReadTimeout(3000);
					conn.setRequestMethod("GET");
					conn.connect();
					if(conn.getResponseCode() == 200){
						final int max = conn.getContentLength();
						is = conn.getInputStream();
						// MyUtil.getFileByPath decides where path and fileName resolve; the
						// returned file's getPath is what onSuccess reports.
						final File file = MyUtil.getFileByPath(path, fileName);
						fos = new FileOutputStream(file);
						byte[] buff = new byte[1024*100];
						int len = 0;
						while((len = is.read(buff)) != -1){
							if(is_stop_download) break;
							fos.write(buff, 0, len);
							sum += len;
							// A progress event is posted after every chunk, carrying the total
							// read when the Runnable runs.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									handler.onPosition(max, sum);
								}
							});
						}
						// This method clears the flag itself once it acts on it, unlike the list
						// loops that clear it on their next pass, then deletes the partial file
						// and reports onFailure(null).
						if(is_stop_download){
							is_stop_download = false;
							file.delete();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									handler.onFailure(null);
								}
							});
						}else{
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									handler.onSuccess(max, file.getPath());
								}
							});
						}
					}else{
						// A non-200 status reports onFailure(null) without the code; getFile is
						// the form that passes it.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								handler.onFailure(null);
							}
						});
					}
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e);
						}
					});
				}finally{
					if(is != null){
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(fos != null){
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * Same flow as the single-URL get, but it clears the stop flag first, saves through
	 * fileObjectByPath, reports a non-200 status through the three-argument onFailure, and wraps
	 * onPosition and onSuccess in try blocks.
	 */
	public static void getFile(final Activity activity, final String url, final String path,final String fileName, final GetHandler handler){
		is_stop_download = false;
		if(activity == null){
			handler.onFailure(null);
			return;
		}
		new Thread(){
			int sum = 0;
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url2 = new URL(url);
					conn = (HttpURLConnection) url2.openConnection();
					conn.setConnectTimeout(3000);
					conn.setReadTimeout(3000);
					conn.setRequestMethod("GET");
					conn.connect();
					// Status kept in a final so the non-200 callback can pass it; e.g. a 404 gives
					// onFailure(null, 404, fileName).
					final int code = conn.getResponseCode();
					if(conn.getResponseCode() == 200){
						final int max = conn.getContentLength();
						is = conn.getInputStream();
						final File file = fileObjectByPath(path, fileName);
						fos = new FileOutputStream(file);
						byte[] buff = new byte[1024*100];
						int len = 0;
						while((len = is.read(buff)) != -1){
							if(is_stop_download) break;
							fos.write(buff, 0, len);
							sum += len;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// An exception from the handler is printed and dropped here,
									// so it does not propagate out of the Runnable on the UI
									// thread.
									try {
										handler.onPosition(max, sum);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
						if(is_stop_download){
							is_stop_download = false;
							file.delete();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									handler.onFailure(null);
								}
							});
						}else{
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										handler.onSuccess(max, file.getPath());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					}else{
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								handler.onFailure(null, code, fileName);
							}
						});
					}
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e);
						}
					});
				}finally{
					if(is != null){
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(fos != null){
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
	/**
	 * 下载阻塞。一运行就阻塞
	 * @param thread
	 * @param url
	 * @param path
	 * @param fileName
	 * @param handler
	 */
	public static void getIsNoRunnable(final BaseThread thread ,final String url, final String path,final String fileName, final NoThreadHandler handler){
		// Blocks the calling thread for the whole transfer and calls the handler directly on it;
		// it must not run on the UI thread, where Android rejects network access.
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url2 = new URL(url);
			conn = (HttpURLConnection) url2.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setRequestMethod("GET");
			conn.connect();
			if(conn.getResponseCode() == 200){
				int max = conn.getContentLength();
				is = conn.getInputStream();
				final File file = MyUtil.getFileByPath(path, fileName);
				fos = new FileOutputStream(file);
				byte[] buff = new byte[1024*100];
				int len = 0;
				int sum = 0;
				// onStartDownLoad gets the length before the first read; onPosition then follows
				// each chunk with the running total, e.g. 102400, then 204800.
				handler.onStartDownLoad(max);
				while((len = is.read(buff)) != -1){
					// A null thread means the copy cannot be stopped and runs to the end of the
					// stream.
					if(thread != null && thread.is_stop) break;
					fos.write(buff, 0, len);
					sum += len;
					handler.onPosition(max, sum);
				}
				// A stop deletes the partial file and reports onFailure(null); the thread's
				// is_stop flag is left as it is.
				if(thread != null && thread.is_stop){
					file.delete();
					handler.onFailure(null);
				}else{
					handler.onSuccess(max, file.getPath());
				}
			}else{
				handler.onFailure(null);
			}
		} catch (final Exception e) {
			// Exceptions thrown by the handler's own onStartDownLoad, onPosition or onSuccess
			// inside the try also land here and are reported through onFailure.
			handler.onFailure(e);
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Posts to the part of url_and_para before the first '?' and sends the text after it, up to
	 * any second '?', as the body; e.g. base?a=1&b=2 posts a=1&b=2 to base. The response is saved
	 * as in getIsNoRunnable, but thread must not be null here since is_stop is read without a
	 * check.
	 */
	public static void postIsNoRunnable(final BaseThread thread ,final String url_and_para, final String path,final String fileName, final NoThreadHandler handler){
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			String [] _tmp = url_and_para.split("\\?");
			String url = _tmp[0];
			// A value without '?' yields a one-element array, so this index throws and the catch
			// reports it as onFailure.
			String param = _tmp[1];
			URL url2 = new URL(url);
			conn = (HttpURLConnection) url2.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setRequestMethod("POST");
			// The body is written before connect; getBytes uses the platform default charset,
			// which is UTF-8 on Android.
			OutputStream os = conn.getOutputStream();
			os.write(param.getBytes());
			conn.connect();
			if(conn.getResponseCode() == 200){
				int max = conn.getContentLength();
				is = conn.getInputStream();
				final File file = MyUtil.getFileByPath(path, fileName);
				fos = new FileOutputStream(file);
				byte[] buff = new byte[1024*100];
				int len = 0;
				int sum = 0;
				handler.onStartDownLoad(max);
				while((len = is.read(buff)) != -1){
					if(thread.is_stop) break;
					fos.write(buff, 0, len);
					sum += len;
					handler.onPosition(max, sum);
				}
				if(thread.is_stop){
					file.delete();
					handler.onFailure(null);
				}else{
					handler.onSuccess(max, file.getPath());
				}
			}else{
				handler.onFailure(null);
			}
		} catch (final Exception e) {
			handler.onFailure(e);
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 在新线程中下载图片，保存到外部存储的 SwitchPool/iksys 目录下
	 * @param activity
	 * @param url
	 * @param path
	 * @param fileName
	 * @param handler
	 */
	public static void getImage(final Activity activity, final String url, final String path,final String fileName, final GetHandler handler){
		// Has no null check on activity and builds its own folder under external storage: the
		// storage root, two fixed folder names, then path appended directly; e.g. path /covers
		// ends in .../covers, while a path without a leading separator merges with the last folder
		// name.
		new Thread(){
			int sum = 0;
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url2 = new URL(url);
					conn = (HttpURLConnection) url2.openConnection();
					conn.setConnectTimeout(3000);
					conn.setReadTimeout(3000);
					conn.setRequestMethod("GET");
					conn.connect();
					if(conn.getResponseCode() == 200){
						final int max = conn.getContentLength();
						is = conn.getInputStream();
						File targetDir= new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "SwitchPool" + File.separator + "iksys" + path);
		                
		                // mkdirs creates missing parents; its result is not checked, so a failure
		                // shows up when the FileOutputStream opens and is reported through
		                // onFailure.
		                if (!targetDir.exists()&&!targetDir.isDirectory()) {
		                    targetDir.mkdirs();
		                }
		                
		                final File file = new File(targetDir, fileName);
		                
		                // Errors from createNewFile are only printed; FileOutputStream below
		                // creates the file if it is still missing, or truncates it if it exists.
		                if(!file.exists()){
		                	try {
		                		file.createNewFile();
							} catch (Exception e) {
								e.printStackTrace();
							}
		                }
		                fos = new FileOutputStream(file);
						byte[] buff = new byte[1024*100];
						int len = 0;
						while((len = is.read(buff)) != -1){
							if(is_stop_download) break;
							fos.write(buff, 0, len);
							sum += len;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									handler.onPosition(max, sum);
								}
							});
						}
						if(is_stop_download){
							is_stop_download = false;
							file.delete();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									handler.onFailure(null);
								}
							});
						}else{
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									handler.onSuccess(max, file.getPath());
								}
							});
						}
					}else{
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								handler.onFailure(null);
							}
						});
					}
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e);
						}
					});
				}finally{
					if(is != null){
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(fos != null){
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * Makes sure folder path exists and holds a file named fileName, then returns that file;
	 * creation errors are printed, not thrown, so a failure shows later when the file is opened
	 * for writing. An existing file is returned untouched and is truncated only when a
	 * FileOutputStream opens it.
	 */
	public static File fileObjectByPath(String path, String fileName){
		File targetDir= new File(path);
		if (!targetDir.exists()&&!targetDir.isDirectory()) {
			targetDir.mkdirs(); 
		}
		// fileName is resolved against the folder, so a name containing separators points into
		// subfolders that mkdirs above did not create.
		File file = new File(targetDir, fileName);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
}
