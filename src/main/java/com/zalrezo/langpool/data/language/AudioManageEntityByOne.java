/*
 * Manages playback where all paragraphs share one audio file, played through an
 * AudioPlayEntityByOne, and tracks that file's download state. updateEntity must run first, since
 * it creates the player and the file helper and fills in the file path. A play click picks the
 * repeat mode, then checks the cached download state: a ready file is played, a missing one is
 * downloaded, and after a successful download the clicked paragraph starts. Repeat state lives on
 * the player as is_all_cycle and seq_cycle, and changes are reported through an
 * AudioManageNewEntity.onMyListener.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;

import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class AudioManageEntityByOne {

    /**
     * Copied into the player by updateAudioPlayEntity, before each play from a click, and after a
     * successful download; replacing it does not reach the player until one of these runs.
     */
    public List<ParagraphBean> paragraph_list;

    public Activity parent_activity;
    /**
     * The path is a prefix joined directly to the name to form the full file path.
     */
    public String audio_file_path, audio_file_name;
    public boolean is_audio_sample;

    private AudioPlayEntityByOne audio_play_entity;
    private AudioFileEntity audio_file_entity;

    /**
     * The paragraph last clicked or reached by the player's timer, or -1; a finished download
     * starts this paragraph.
     */
    private int seq_playing = -1;
    /**
     * Cached download code: -1 not yet checked, 100 ready, 101 missing, 102 downloading, 403
     * failed download. Only -1 triggers a fresh check.
     */
    public int audio_file_download_stat = -1;

    public AudioManageNewEntity.onMyListener listener;

    public AudioManageEntityByOne() { }

    // update entity
    public void updateEntity() {
        updateAudioPlayEntity();
        updateAudioFileEntity();
    }
    public void updateAudioPlayEntity() {
        if (audio_play_entity == null) {
            audio_play_entity = new AudioPlayEntityByOne();
            audio_play_entity.parent_activity = parent_activity;
        }

        // An empty path is filled with the default location for this file name, so later lookups
        // and downloads use that same prefix.
        if (SPStringUtil.isEmpty(audio_file_path))
            audio_file_path = AudioPlayNewEntity.getAudioFilePath("ee", audio_file_name, is_audio_sample);

        audio_play_entity.audio_file_fullpath = audio_file_path + audio_file_name;
        audio_play_entity.paragraph_list = paragraph_list;
        // The all-repeat query ignores its argument and reads the flag on the player; play and
        // pause notices are ignored.
        audio_play_entity.setAudioPlayListener(new AudioPlayEntityByOne.onAudioPlayListener() {
            @Override
            public boolean onIsOneRecycle(int seq) {
                return isOneRecycle(seq);
            }
            @Override
            public boolean onIsAllRecycle(int seq) {
                return audio_play_entity.is_all_cycle;
            }
            @Override
            public void onPlayStat(int seq) {

            }
            @Override
            public void onPauseStat(int seq) {

            }
            @Override
            public void onPlayComplete(int seq) {
                if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
            }
            @Override
            public void onNotifyDataSetChanged() {
                if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
            }
            @Override
            public void onTimerHandler(int seq) {
                seq_playing = seq;
                if (listener != null) listener.onTimerHandler(seq);
            }
        });
    }
    public void setParagraphList(List<ParagraphBean> list_paragraph) {
        // Compared by identity, so passing the same list object again keeps the player's time
        // mapping.
        if (list_paragraph == paragraph_list) return;
        paragraph_list = list_paragraph;
        // The mapping built for the old list is discarded; the player keeps the old list until a
        // play click copies the new one in. Requires updateAudioPlayEntity to have run.
        audio_play_entity.time_mapping_list = null;
    }
    public void updateAudioFileEntity() {
        if (audio_file_entity == null) audio_file_entity = new AudioFileEntity();
    }

    // init status
    public void statInit() {
        seq_playing = -1;
    }

    // get file stat
    public int getDownloadStat() {
        // Example: a missing file caches 101 and stays 101 until a download starts; a memory
        // shortage during the download resets it to -1, so the next call checks the file again.
        if (audio_file_download_stat == -1) {
            // check the download file stat
            audio_file_download_stat = audio_file_entity.checkAudioFileStatByOne(audio_file_path + audio_file_name);
        }
        return audio_file_download_stat;
    }

    // get select cluster status
    public int getPlayOrPauseStat(int cluster_seq) {
        int audio_file_state = getDownloadStat();
        // Any code other than 100 is returned as is, so callers get the download state in place of
        // a play or pause state.
        if (audio_file_state != 100) return audio_file_state;     // audio file not ready
        // Compares with the player's own playing index, not with this object's seq_playing.
        if (cluster_seq == audio_play_entity.seq_playing) {
            if (audio_play_entity.isPlaying()) {
                return 0;     // playing ==> stop
            } else {
                return 1;     // paused ==> play
            }
        } else
            return 1;
    }

    // recycle status [all cycle]
    public boolean isAllRecycle(int cluster_seq) {
        if (audio_play_entity.is_all_cycle) return true;
        else return false;
    }
    // recycle status [cluster_seq!=-1, then one cycle]
    public boolean isOneRecycle(int cluster_seq) {
        // A -1 on either side means no single paragraph repeats.
        if (cluster_seq == -1 || audio_play_entity.seq_cycle == -1) return false;
        return (cluster_seq == audio_play_entity.seq_cycle);
    }
    // recycle set status [one cycle]
    public void configOnlyOneRecycle(int cluster_seq_cycle) {
        // Single repeat replaces all-repeat; passing -1 turns both off.
        audio_play_entity.is_all_cycle = false;
        audio_play_entity.seq_cycle = cluster_seq_cycle;
        if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
    }

    /**
     * ========================================================================
     * Click the Event Handler
     * ========================================================================
     */

    // Click the Recycle Status
    public void clickRecycle(int cluster_seq) {
        // Two-state toggle: all-repeat switches to repeating the clicked paragraph, and any other
        // state switches to all-repeat.
        if (audio_play_entity.is_all_cycle) {
            audio_play_entity.is_all_cycle = false;
            audio_play_entity.seq_cycle = cluster_seq;
            if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
        } else {
            audio_play_entity.is_all_cycle = true;
            audio_play_entity.seq_cycle = -1;
            if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
        }
    }

    // Click the Fresh Recycle Status
    public void clickRecycleByThree(int cluster_seq) {
        // Three-state cycle: all-repeat, then no repeat, then the clicked paragraph alone, then
        // all-repeat again. Example: starting from all-repeat, three clicks on paragraph 2 give
        // none, then single on 2, then all.
        if (audio_play_entity.is_all_cycle) {
            audio_play_entity.is_all_cycle = false;
            audio_play_entity.seq_cycle = -1;
            if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
        } else {
            if (audio_play_entity.seq_cycle != -1) {
                audio_play_entity.seq_cycle = -1;
                audio_play_entity.is_all_cycle = true;
                ToastUtil.show("全部例句循环播放");
                if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
            } else {
                audio_play_entity.seq_cycle = cluster_seq;
                audio_play_entity.is_all_cycle = false;
                ToastUtil.show("单句循环播放");
            }
        }
    }

    // Click the Example Use Double Status
    public void clickExample(int cluster_seq) {
        clickPlayOrPauseHandler(cluster_seq);
    }

    // Click the PlayOrPause Status
    public void clickPlayOrPause(int cluster_seq) {
        clickPlayOrPauseHandler(cluster_seq);
    }
    public void clickPlayOrPauseHandler(int cluster_seq) {
        // The index must be within paragraph_list; a null entry makes the click do nothing.
        ParagraphBean bean = paragraph_list.get(cluster_seq);
        if (bean == null) return;
        // With all-repeat chosen in settings, clicking a paragraph other than the single-repeat
        // one returns to all-repeat, while clicking that same one keeps it. Without the setting,
        // the clicked paragraph becomes the single-repeat one. Example: with seq_cycle 2, clicking
        // 5 gives all-repeat, and clicking 2 keeps single repeat on 2.
        if (SPConfigView.isAllRecycleModeInSetting()) {
            if (audio_play_entity.seq_cycle != -1 && audio_play_entity.seq_cycle != cluster_seq) {
                audio_play_entity.is_all_cycle = true;
                audio_play_entity.seq_cycle = -1;
            }
        } else {
            audio_play_entity.is_all_cycle = false;
            audio_play_entity.seq_cycle = cluster_seq;
        }
        seq_playing = cluster_seq;
        int audio_file_state = getDownloadStat();
        if (audio_file_state == 101) {             // no audio file
            String audio_file_name = SPStringUtil.checkNull(bean.getAudioFileName()).trim();
            // Downloads only when the paragraph has a usable name, skipping the "..." placeholder,
            // names ending in .arpcm, and sample audio. The download itself uses this object's
            // audio_file_name.
            if (!SPStringUtil.isEmpty(audio_file_name) &&
                    !audio_file_name.equals("...") &&
                    !audio_file_name.endsWith(".arpcm") &&
                    !is_audio_sample) {
                triggerDownloadAudioFile();
            }
        } else if (audio_file_state == 100) {      // audio file exists
            audio_play_entity.paragraph_list = paragraph_list;
            audio_play_entity.clickPlayOrPause(cluster_seq);
        } else if (audio_file_state == 102) {      // downloading audio file
            ToastUtil.show("语音数据加载中");
        }
        // Any other code, such as a cached 403, changes nothing but still refreshes the UI.
        if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
    }
    private void triggerDownloadAudioFile() {
        if (audio_file_entity == null) audio_file_entity = new AudioFileEntity();

        // Memory is checked before any transfer; on a shortage the listener is told and the state
        // stays as it was.
        if (SPDataBase.isMemoryNotEnough()) {
            if (listener != null) listener.onMemoryNotEnough();
            return;
        }
        if (audio_file_entity.downloadAudioFile(parent_activity, audio_file_path, audio_file_name, new AudioFileEntity.GetDownloadHandler() {
            @Override
            public void onSuccess(int id, String localPath, int size) {
                // Once the file is ready, the paragraph clicked before the download is played
                // without another click.
                audio_file_download_stat = 100;
                if (seq_playing != -1) {
                    audio_play_entity.paragraph_list = paragraph_list;
                    audio_play_entity.clickPlayOrPause(seq_playing);
                }
                if (listener != null) {
                    listener.onFinishDownloadOneAudioFile(-1);
                    listener.onNotifyDataSetChangedByAudioManage();
                }
            }
            @Override
            public void onProgress(int progress, int total, int t2) {

            }
            @Override
            public void onPosition(int up_down, int progress, int total) {
                if (listener != null) listener.onPosition(up_down, progress, total);
            }
            @Override
            public void onFailure(Exception error, int err) {
                audio_file_download_stat = 403;
                if (listener != null) {
                    listener.onFailureDownloadOneAudioFile(-1);
                    listener.onNotifyDataSetChangedByAudioManage();
                }
            }
            @Override
            public void onMemoryNotEnough(int err) {
                // Resetting to -1 makes the next getDownloadStat check the file again.
                audio_file_download_stat = -1;
                if (listener != null) listener.onNotifyDataSetChangedByAudioManage();
            }
        })) {
            // A true return means the download began, so the state becomes 102 and later clicks
            // show the loading toast instead of downloading again.
            audio_file_download_stat = 102;
            if (listener != null) listener.onPosition(100, 0, 0);
            if (listener != null) listener.onStartDownloadOneAudioFile(seq_playing);
        }
    }

    // Stop the Audio Play only
    public void stopAudioPlayOnly() {
        try {
            // Stop errors are logged, not thrown; neither stop method clears seq_playing.
            if (audio_play_entity != null) audio_play_entity.stopAudioPlayOnly();
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreView stopEverything: " + e);
        }
    }
    // Stop the Audio Play
    public void stopAudioPlay() {
        try {
            if (audio_play_entity != null) audio_play_entity.onStop();
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreView stopEverything: " + e);
        }
    }

    // Stop the Download
    public void stopDownload() {
        // audio_file_entity is created by updateEntity, so this must run after it.
        audio_file_entity.stopDownloadBefore();
    }

    /**
     * ========================================================================
     * UI Listener
     * ========================================================================
     */
    // set listener
    public void setMyListener(AudioManageNewEntity.onMyListener listener) {
        this.listener = listener;
    }
}
