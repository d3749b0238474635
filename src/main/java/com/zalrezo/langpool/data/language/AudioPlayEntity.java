/*
 * Drives grouped audio playback for a list of paragraphs: it tracks each paragraph's audio
 * download status, starts downloads of missing files, and runs a small play-state machine that
 * starts, pauses, resumes or switches playback through SwitchAudioService. updateParagraphList
 * resets state and rebuilds a text-keyed bean map, per-bean statuses and the download list. A
 * play/pause click then looks for a downloaded file in the clicked group and moves stat_playing
 * between the idle, waiting, playing and pausing codes. The service is started with a file path
 * and bound, and this entity is sent to it as a SwitchAudioInterface. Its initAudioUI and
 * nextMedia callbacks pick up the static service instance and walk the group for the next
 * downloaded file. stat_playing, seq_playing, cluster_seq_playing and paragraph_map are shared by
 * all of these paths.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zalrezo.langpool.Interface.SwitchAudioInterface;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.service.SwitchAudioService;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlayEntity implements SwitchAudioInterface {

    /**
     * Null until initAudioUI copies the static service instance. While null, startPlay starts and
     * binds the service, and pause, continue and change do nothing.
     */
    private SwitchAudioService audioService = null;

    /**
     * When false, clicking play never starts downloads.
     */
    public boolean is_need_trigger_download = true;

    /**
     * Makes downloadFilesWithCheckFile run at most once per reset. Both audioStatInit methods
     * clear it.
     */
    private boolean is_already_trigger_download;

    public List<ParagraphBean> paragraph_list;
    /**
     * The download list holds beans still at status 0 after makeDownloadList. The play list is the
     * group passed to the last click.
     */
    private List<ParagraphBean> paragraph_list_download, paragraph_list_play;

    private AudioFileEntity audio_file_entity;
    /**
     * Keyed by getText1. Beans sharing the same text overwrite each other, so a lookup returns the
     * last such bean in list order.
     */
    private Map<String, ParagraphBean> paragraph_map;

    // play states: 10 idle, 11 idle after playing, 21 waiting, 22 waiting after playing, 31 playing, 41 pausing
    // download states: 0 default, 100 success, 102 downloading, 400 no space, 401 no file, 403 fail
    private int cluster_seq_playing, seq_playing, stat_playing;

    public onAudioPlayListener listener;
    public onDownloadListener downloadListener;

    /**
     * Used as the context for the service intent, the downloads and the privilege dialog.
     */
    public Activity parent_activity;

    /**
     * Playback state must be reset before the new list is installed, because seq_playing and
     * cluster_seq_playing refer to positions in the old list.
     */
    public void updateParagraphList(List<ParagraphBean> _paragraph_list) {

        DownLoadUtil.stopDownload();

        if(listener!=null && listener.onIsListPlayMode())
            audioStatInitByListMode();
        else
            onStop();

        // List mode keeps the "has played" memory (state 11). Otherwise onStop does a full stop
        // and reset to 10.
        paragraph_list = _paragraph_list;

        makeParagraphMap(paragraph_list);
        checkFileStat(paragraph_list);

        // Selects beans still at status 0, so it relies on statuses written by checkFileStat's
        // callbacks by the time it runs.
        makeDownloadList();
    }

    /**
     * A full reset to idle. -1 in the two sequence fields means no group and no paragraph is
     * selected.
     */
    public void audioStatInit() {
        paragraph_list_play = null;
        cluster_seq_playing = -1;
        stat_playing = 10;
        seq_playing = -1;
        is_already_trigger_download = false;
    }

    /**
     * Any playing, pausing or after-playing state becomes 11, and everything else becomes 10. For
     * example, pausing (41) becomes 11, so the next click with a ready file goes to changePlay
     * instead of startPlay.
     */
    public void audioStatInitByListMode() {
        paragraph_list_play = null;
        cluster_seq_playing = -1;
        seq_playing = -1;
        is_already_trigger_download = false;

        if (stat_playing == 31
                || stat_playing == 41
                || stat_playing == 22
                || stat_playing == 11) {
            stat_playing = 11;
            LogUtil.printDebug("****** stat_playing= Constants.SP_Audio_Play_Stat_Idle_After_Playing");
        } else {
            stat_playing = 10;
            LogUtil.printDebug("****** stat_playing= Constants.SP_Audio_Play_Stat_Idle");
        }
    }

    private void makeParagraphMap(List<ParagraphBean> _paragraph_list) {

        // A null list leaves the previous map untouched.
        if(_paragraph_list==null)
            return;

        if(paragraph_map==null)
            paragraph_map = new HashMap<>();
        else
            paragraph_map.clear();

        for(int i=0; i<_paragraph_list.size(); i++) {
            ParagraphBean paragrap_bean = _paragraph_list.get(i);
            String eng_sen = paragrap_bean.getText1();
            paragraph_map.put(eng_sen, paragrap_bean);
        }
    }

    private void checkFileStat(final List<ParagraphBean> paragraph_list) {

        // The file entity is created even when the list is null, so later download calls find it
        // ready.
        if(audio_file_entity==null)
            audio_file_entity = new AudioFileEntity();

        if(paragraph_list==null)
            return;

        final int seq_start = 0;
        // Each callback writes a status onto the bean at index seq of this same list. Because map
        // entries are the same bean objects, lookups through paragraph_map see the new status.
        audio_file_entity.checkFileStat(paragraph_list, seq_start, new AudioFileEntity.GetCheckHandler() {
            @Override
            public void onFileOK(String path, int seq) {
                paragraph_list.get(seq).setDownloadStat(100);
            }

            @Override
            public void onFileDownloading(String path, int seq) {
                paragraph_list.get(seq).setDownloadStat(102);
            }

            @Override
            public void onFileNothing(String path, int seq) {
                paragraph_list.get(seq).setDownloadStat(401);
            }

            @Override
            public void onFileError(String path, int seq) {
                paragraph_list.get(seq).setDownloadStat(403);
            }

            @Override
            public void onFinishCheck(int seq_stop) {

            }
        });
    }

    /**
     * Folds the group into one status by severity: 400 over 102 over 403 over 401 over 100, else
     * 0. For example, statuses [100, 403, 102] give 102, and a null list gives 0.
     */
    public int checkPlayingFileStat(List<ParagraphBean> paragraph_list_play) {

        if (paragraph_list_play == null)
            return 0;

        // With no map, statuses are filled in directly on the beans of the play list.
        if (paragraph_map == null || paragraph_map.size() == 0)
            checkFileStat(paragraph_list_play);

        boolean is_NO_SPACE = false;
        boolean is_DOWNLOADING = false;
        boolean is_FAIL = false;
        boolean is_NODATA = false;
        boolean is_SUCCESS = false;

        int stat = 0;

        for (int i=0; i<paragraph_list_play.size(); i++) {

            ParagraphBean paragraph_bean = paragraph_list_play.get(i);
            // Null entries are skipped and add no status.
            if (paragraph_bean == null)
                continue;

            // Reading through the map gives the bean built from the current paragraph list. Text
            // missing from the map counts as 0 and sets no flag.
            if (paragraph_map == null || paragraph_map.size() == 0) {
                stat = paragraph_bean.getDownloadStat();
            } else {
                String eng_sen = paragraph_bean.getText1();
                ParagraphBean paragraph_bean_new = paragraph_map.get(eng_sen);
                if (paragraph_bean_new == null)
                    stat = 0;
                else
                    stat = paragraph_bean_new.getDownloadStat();
            }

            if (stat == 400)
                is_NO_SPACE = true;
            if (stat == 102)
                is_DOWNLOADING = true;
            if (stat == 403)
                is_FAIL = true;
            if (stat == 401)
                is_NODATA = true;
            if (stat == 100)
                is_SUCCESS = true;
        }

        if (is_NO_SPACE)
            return 400;
        else if (is_DOWNLOADING)
            return 102;
        else if (is_FAIL)
            return 403;
        else if (is_NODATA)
            return 401;
        else if (is_SUCCESS)
            return 100;
        else
            return 0;

    }

    /**
     * Returns the index of the first paragraph in the group whose status is 100, or -1 if there is
     * none. The list must be non-null.
     */
    private int firstSeqOfPlayingFileOK(List<ParagraphBean> paragraph_list_play) {

        int next = -1;

        for (int i=0; i<paragraph_list_play.size(); i++) {

            ParagraphBean paragraph_bean = paragraph_list_play.get(i);
            String eng_sen = paragraph_bean.getText1();

            // When the map is empty, the bean's own status is used after checkPlayingFileStat
            // fills it in. Otherwise the map bean for that text is used, and a missing text counts
            // as 0.
            if (paragraph_map != null && paragraph_map.size() > 0)
                paragraph_bean = paragraph_map.get(eng_sen);
            else
                checkPlayingFileStat(paragraph_list_play);

            int stat = paragraph_bean == null ? 0 : paragraph_bean.getDownloadStat();
            if (stat == 100) {
                next = i;
                break;
            }
        }

        return next;

    }

    private void makeDownloadList() {

        if(paragraph_list==null)
            return;

        if(paragraph_list_download==null) 
            paragraph_list_download = new ArrayList<>();
        else
            paragraph_list_download.clear();

        // Only status 0 (not yet seen by the file check) is queued. Beans already downloading,
        // present, missing or failed are skipped.
        for(int i=0; i<paragraph_list.size(); i++) {
            ParagraphBean paragrap_bean = paragraph_list.get(i);
            if(paragrap_bean.getDownloadStat()==0)
                paragraph_list_download.add(paragrap_bean);
        }
    }

    /**
     * Downloads the queued beans and records the result on the bean at the reported position: 100
     * on success, 403 on failure, 400 when storage is short. Each result is then forwarded to
     * downloadListener if one is set.
     */
    private void downloadFilesWithCheckFile() {

        if(audio_file_entity==null)
            audio_file_entity = new AudioFileEntity();

        // The list reference is captured so callbacks index the same list the download was started
        // with.
        final List<ParagraphBean> list = paragraph_list_download;
        final int seq_start = 0;
        audio_file_entity.downloadFilesWithCheckFile(parent_activity, list, seq_start, new AudioFileEntity.GetDownloadHandler() {

            public void onSuccess(int seq, String path, int position) {

                list.get(position).setDownloadStat(100);

                if(downloadListener!=null)
                    downloadListener.onSuccess(seq, path, position);
            }

            public void onPosition(int type, int precent, int position) {

            }

            public void onProgress(int type, int total, int count) {

            }

            public void onFailure(Exception error, int position) {

                if (error != null) error.printStackTrace();
                list.get(position).setDownloadStat(403);

                if(downloadListener!=null)
                    downloadListener.onFailure(error, position);
            }

            public void onMemoryNotEnough(int position) {

                list.get(position).setDownloadStat(400);

                if(downloadListener!=null)
                    downloadListener.onMemoryNotEnough(position);
            }

        });
    }

    /**
     * Waiting states 21 and 22 count as playing, so a group waiting for its files reports as
     * playing.
     */
    public boolean isPlaying() {
        if(stat_playing== 31
                || stat_playing==21
                || stat_playing==22)
            return true;
        else
            return false;
    }

    /**
     * Only the currently selected group can report playing.
     */
    public boolean isPlaying(int cluster_seq) {
        if (cluster_seq == cluster_seq_playing)
            return isPlaying();
        return false;
    }

    public boolean isIdle() {
        if(stat_playing== 10
                || stat_playing==11)
            return true;
        else
            return false;
    }

    /**
     * Without the "chinese-english" VIP privilege, a dialog is shown and playback state is not
     * touched.
     */
    public void clickPlayOrPause(List<ParagraphBean> paragraph_list_play, int cluster_seq_playing) {

        if (PrivilegeEntity.isHasVIPPrivilege("chinese-english"))
            clickPlayOrPauseHandler(paragraph_list_play, cluster_seq_playing);
        else
            alertNoPrivilege();
    }

    /**
     * Entry point for a play/pause tap on a group. It records the group, notifies the listener,
     * triggers downloads once, then acts on whether a downloaded file exists and on stat_playing.
     */
    public void clickPlayOrPauseHandler(List<ParagraphBean> paragraph_list_play, int cluster_seq_playing) {

        this.paragraph_list_play = paragraph_list_play;

        if(listener!=null) {

            listener.onHandleStartByGroupAudio();
            LogUtil.printDebug("1 onHandleCompleteByGroupAudio()");
        }

        // Downloads start only while audio playback is activated and downloads are allowed. The
        // flag stops repeat taps from restarting them.
        if(AudioManageEntity.is_activate_audio_play && is_need_trigger_download) {

            if (!is_already_trigger_download) {

                is_already_trigger_download = true;
                downloadFilesWithCheckFile();
            }
        }

        // Tapping the already selected group acts as a toggle. A stored -1 never matches, so the
        // first tap always takes the switching branch below.
        if (this.cluster_seq_playing == cluster_seq_playing && this.cluster_seq_playing!=-1) {
            
            LogUtil.printDebug("*** *** 2 cluster_seq_playing::" + this.cluster_seq_playing + ";;groupID::" + cluster_seq_playing);
            
            int seq = -1;

            // While playback is deactivated, seq stays -1, so only the waiting toggle can happen.
            if(AudioManageEntity.is_activate_audio_play)
                seq = firstSeqOfPlayingFileOK(paragraph_list_play);

            if (seq == -1) {

                LogUtil.printDebug("2 no firstSeqOfPlayingFileOK");

                // No file is ready, so the tap flips between idle and waiting, keeping the
                // after-playing variant: 10 and 21 swap, and 11 and 22 swap. Playing and pausing
                // are left unchanged.
                if (stat_playing == 21) {

                    stat_playing = 10;
                    LogUtil.printDebug("2 stat_playing = Constants.SP_Audio_Play_Stat_Idle");

                } else if (stat_playing == 10) {

                    stat_playing = 21;
                    LogUtil.printDebug("2 stat_playing = Constants.SP_Audio_Play_Stat_Waiting");

                } else if (stat_playing == 22) {

                    stat_playing = 11;
                    LogUtil.printDebug("2 stat_playing = Constants.SP_Audio_Play_Stat_Idle_After_Playing");

                } else if (stat_playing == 11) {

                    stat_playing = 22;
                    LogUtil.printDebug("2 stat_playing = Constants.SP_Audio_Play_Stat_Waiting_After_Playing");

                } else {
                    
                    LogUtil.printDebug("2  no firstSeqOfPlayingFileOK else");
                }
                
                if(listener!=null) {
                    listener.onHandleCompleteByGroupAudio();
                    LogUtil.printDebug("2 onHandleCompleteByGroupAudio()");
                }

            } else {

                LogUtil.printDebug("2 OK firstSeqOfPlayingFileOK seq::" + seq);

                // A file is ready. Idle or waiting starts the service or resumes, after-playing
                // states switch to the next file, playing pauses, and pausing resumes.
                if (stat_playing == 10
                        || stat_playing == 21) {

                    startPlay();
                    LogUtil.printDebug("2 startPlay");

                } else if(stat_playing == 11
                        ||stat_playing == 22) {

                    changePlay();
                    LogUtil.printDebug("2 changePlay");

                } else if(stat_playing==31) {

                    pausePlay();
                    LogUtil.printDebug("2 pausePlay");

                } else if(stat_playing==41) {

                    continuePlay();
                    LogUtil.printDebug("2 continuePlay");

                } else {

                    LogUtil.printDebug("2 OK firstSeqOfPlayingFileOK  else");
                }
            }

        } else {

            LogUtil.printDebug("*** *** 1 cluster_seq_playing::" + this.cluster_seq_playing + ";;groupID::" + cluster_seq_playing);

            // A new group is selected. Resetting seq_playing to -1 makes nextMedia begin at index
            // 0 of the new group.
            this.cluster_seq_playing = cluster_seq_playing;
            seq_playing = -1;

            int seq = -1;

            if(AudioManageEntity.is_activate_audio_play)
                seq = firstSeqOfPlayingFileOK(paragraph_list_play);

            if (seq == -1) {

                LogUtil.printDebug("1 no firstSeqOfPlayingFileOK");

                // With no file ready, the group waits. 21 is used only if nothing had played, and
                // any other state, including playing or pausing, becomes 22.
                if (stat_playing == 10
                        || stat_playing == 21) {

                    stat_playing = 21;
                    LogUtil.printDebug("1 stat_playing = Constants.SP_Audio_Play_Stat_Waiting");

                } else {

                    stat_playing = 22;
                    LogUtil.printDebug("1 stat_playing = Constants.SP_Audio_Play_Stat_Waiting_After_Playing");
                }
                
                if(listener!=null) {
                    listener.onHandleCompleteByGroupAudio();
                    LogUtil.printDebug("1 onHandleCompleteByGroupAudio()");
                }

            } else {

                LogUtil.printDebug("1 OK firstSeqOfPlayingFileOK seq::" + seq);

                // Only idle or waiting starts fresh. Any other state switches the running service
                // to the new group's first ready file.
                if (stat_playing == 10
                    ||stat_playing == 21) {

                    startPlay();
                    LogUtil.printDebug("1 startPlay (stat_playing == Constants.SP_Audio_Play_Stat_Idle || SP_Audio_Play_Stat_Waiting)");

                } else {

                    changePlay();
                    LogUtil.printDebug("1 changePlay");
                }
            }
        }
    }

    /**
     * With no service, nextMedia picks the file (advancing seq_playing) and the service is started
     * with it. State becomes 31 before the service connects. An empty path leaves the state
     * unchanged.
     */
    private void startPlay() {

        if(audioService==null) {

            String next = nextMedia();
            LogUtil.printDebug("startPlay() fileFullPath::" + next);
            if (TextUtils.isEmpty(next))
                return;

            startAudioService(next);

            stat_playing = 31;
            LogUtil.printDebug("startPlay() stat_playing= Constants.SP_Audio_Play_Stat_Playing 1");

        } else {

            // With a bound service, resumes whatever audio it holds.
            audioService.playAudio();
            stat_playing = 31;
            LogUtil.printDebug("startPlay() stat_playing= Constants.SP_Audio_Play_Stat_Playing 2");
        }
    }

    /**
     * Static, so one connection is shared by every instance. Starting the service from any
     * instance unbinds the connection made by another.
     */
    private static MyServiceConnection audioServiceConn;

    /**
     * startService keeps the service alive beyond the binding. Unbinding first keeps at most one
     * connection in the static field.
     */
    private void startAudioService(String fileFullPath) {

        Intent intent = new Intent(parent_activity, SwitchAudioService.class);
        intent.putExtra("mp3_url", fileFullPath); 
        intent.putExtra("Is_Need_Media_Bk","N");
        MyApplication.getContext().startService(intent);

        unbindAudioService();
        audioServiceConn = new MyServiceConnection(this);
        MyApplication.getContext().bindService(intent, audioServiceConn, Context.BIND_AUTO_CREATE);

    }

    static class MyServiceConnection implements ServiceConnection {

        private SwitchAudioInterface audioInterface;

        MyServiceConnection(SwitchAudioInterface audioInterface) {
            this.audioInterface = audioInterface;
        }

        /**
         * Sends the interface as Message.obj. A non-Parcelable obj can only reach a service in the
         * same process through a Messenger.
         */
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            try {
                Messenger messenger = new Messenger(iBinder);
                Message msg = Message.obtain();
                msg.obj = audioInterface;
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    /**
     * Does nothing without a service, so the state stays as it was.
     */
    private void pausePlay() {

        if(audioService==null)
            return;

        audioService.pauseAudio();

        stat_playing = 41;
        LogUtil.printDebug("pausePlay() stat_playing= Constants.SP_Audio_Play_Stat_Pausing");

    }

    private void continuePlay() {

        if(audioService==null)
            return;

        audioService.playAudio();
        stat_playing = 31;
        LogUtil.printDebug("continuePlay() stat_playing= Constants.SP_Audio_Play_Stat_Playing");

    }

    /**
     * Moves to the next ready file in the group. An empty path, meaning the group ended without
     * recycling or no file is ready, leaves the service and state as they were.
     */
    private void changePlay() {

        if(audioService==null)
            return;

        String next = nextMedia();

        LogUtil.printDebug("changePlay() fileFullPath::" + next);

        if (TextUtils.isEmpty(next))
            return;

        audioService.changeAudio(next);
        stat_playing = 31;
        LogUtil.printDebug("changePlay() stat_playing= Constants.SP_Audio_Play_Stat_Playing");

    }

    @Override
    public boolean isNeedUpdatePlayPosition() {
        return false;
    }

    /**
     * The service instance is taken from SwitchAudioService's static field. A positive duration
     * resumes through startPlay. Otherwise the next file is loaded with changeAudio, falling back
     * to startPlay when there is no service or no next file.
     */
    @Override
    public void initAudioUI(int duration) {

        audioService = SwitchAudioService.audioService;

        if(duration>0)
            startPlay();
        else {
            String next = nextMedia();
            if (audioService != null && !TextUtils.isEmpty(next)) {
                audioService.changeAudio(next);
                stat_playing = 31;
            } else
                startPlay();
        }
    }

    @Override
    public void updateAudioUI(int audioCurrentTime, boolean needUIChange) {

    }

    /**
     * Walks the group circularly from the paragraph after seq_playing, taking at most size steps,
     * and returns the path of the first bean with status 100. It returns "" when none is found or
     * the group ends without recycling. The play list must be non-null.
     */
    @Override
    public String nextMedia() {

        int next = -1;

        int seq = seq_playing;

        // An out-of-range position becomes -1, so the first step lands on index 0.
        if (seq < 0 || seq > paragraph_list_play.size() - 1) 
            seq = -1; 

        for (int i = 0; i < paragraph_list_play.size(); i++) {

            // At the last index, a listener that declines recycling ends the group with a
            // completion callback. With no listener, or with recycling, it wraps to 0. For
            // example, size 3, seq_playing 1, statuses [100, 0, 0]: without recycling the walk
            // reaches index 2 and then returns ""; with recycling it wraps and returns index 0's
            // path.
            if (seq == paragraph_list_play.size() - 1) {

                if(listener!=null && !listener.onIsRecycle(cluster_seq_playing)) {
                    listener.onHandleCompleteByGroupAudio();
                    LogUtil.printDebug("****** onHandleCompleteByGroupAudio || pos::" + seq);
                    return "";
                } else {
                    seq = 0;
                }

            } else {

                seq++;
            }

            ParagraphBean paragraph_bean = paragraph_list_play.get(seq);
            String eng_sen = paragraph_bean.getText1();

            // Status is read from the map bean for this text. A text missing from the map counts
            // as 0.
            if (paragraph_map != null)
                paragraph_bean = paragraph_map.get(eng_sen);

            int stat = 0;
            if (paragraph_bean != null) 
                stat = paragraph_bean.getDownloadStat();

            if (stat == 100) {
                next = seq;
                break;
            }
        }

        if (next == -1) {
            LogUtil.printDebug("next==Constants.SP_Int_Default ||next::" + next);
            return "";
        }

        String fileFullPath = AudioPlayNewEntity.getAudioFilePathAndName("ee", paragraph_list_play.get(next), false);

        // Updated only when a file is found, so a failed search keeps the previous position.
        seq_playing = next;

        LogUtil.printDebug("nextMedia seq_playing::" + seq_playing + "  fileFullPath::" + fileFullPath);

        return fileFullPath;

    }

    public void myConfigPlaySpeed(boolean up_or_down) {
        if (audioService == null) 
            return;
        
        audioService.myConfigPlaySpeed(up_or_down);
    }

    /**
     * Errors such as an unregistered connection are logged and not thrown. The static field is not
     * cleared here.
     */
    private void unbindAudioService() {
        if (audioServiceConn != null) {
            try {
                MyApplication.getContext().unbindService(audioServiceConn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface onAudioPlayListener{
        void onHandleStartByGroupAudio();
        void onHandleCompleteByGroupAudio();
        /**
         * Decides whether nextMedia wraps to the start of the group instead of finishing it.
         */
        boolean onIsRecycle(int cluster_seq_playing);
        /**
         * Chooses the kind of reset updateParagraphList performs.
         */
        boolean onIsListPlayMode();
    }

    public void setAudioPlayListener(onAudioPlayListener listener) {
        this.listener = listener;
    }

    public interface onDownloadListener{

        void onSuccess(int seq, String path, int position);

        void onPosition(int type, int precent, int position);

        void onFailure(Exception error, int position);

        void onMemoryNotEnough(int position);

    }

    public void setDownloadListener(onDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void stopAudioService() {

        // Stops the service without unbinding, and drops the cached instance so the next startPlay
        // starts it again.
        MyApplication.getContext().stopService(new Intent(MyApplication.getContext(), SwitchAudioService.class));
        audioService = null;
    }

    /**
     * Does the same as stopMainPlayerAndPauseBkPlayer.
     */
    private void stopOnlyMainPlayer() {
        if (audioService != null) {
            audioService.stopMainAndPauseBk();
        }
    }

    private void stopMainPlayerAndPauseBkPlayer() {
        if (audioService != null) {
            audioService.stopMainAndPauseBk();
        }
    }

    private void stopAllPlayer() {
        if (audioService != null) {
            audioService.stopAudio();
        }
    }

    /**
     * Order matters: downloads stop, playback pauses if the service reports playing, then stops,
     * the service is told the UI is finished, and the state resets. Any exception is logged and
     * swallowed, and the service stays bound.
     */
    public void onStop() {

        try{
            DownLoadUtil.stopDownload();
            if (SwitchAudioService.is_playing) 
                pausePlay();
            stopAllPlayer();
            if (audioService != null) {
                audioService.uiFinish();
                audioService = null; 
            } 
            audioStatInit();
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreaView onStop: " + e);
        }
    }


    /**
     * Besides onStop, releases the shared binding and stops the service. Clearing the static
     * connection affects every instance.
     */
    public void onDestroy() {
        onStop();
        unbindAudioService();
        stopAudioService();
        audioServiceConn = null;
    }

    /**
     * Shows a dialog for a download status code. The items are the image type, a status-specific
     * message and the button label. Unknown codes, including 0, get an empty message.
     */
    public static void alertDownloadStat(Activity context, int state) {
        List<String> list = new ArrayList<>();
        list.add(SPViewUtil.Alert_Image_Type_Mad);
        if(state== 100)
            list.add("语音数据已经缓存到手机，\n无需流量了！\n");
        else if(state==102)
            list.add("部分或全部语音数据正在下载中 ...");
        else if(state==401)
            list.add("部分或全部暂无语音数据，我们将随时进行更新");
        else if(state==400)
            list.add("手机存储空间几乎满了，无法下载并缓存语音数据");
        else if(state==403)
            list.add("部分或全部语音数据下载不成功");
        else
            list.add("");
        list.add("知道了");
        SPViewUtil.showMyAlertDialog(context, list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Shows the member-only dialog with no actions on either button.
     */
    private void alertNoPrivilege() {
        List<String> list = new ArrayList<>();
        list.add(SPViewUtil.Alert_Image_Type_Mad);
        list.add("这是会员专属福利”");
        list.add("如何加入会员");
        list.add("");
        SPViewUtil.showMyAlertDialog(parent_activity, list, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }
}
