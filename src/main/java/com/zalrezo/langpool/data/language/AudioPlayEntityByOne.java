/*
 * Plays one audio file through SwitchAudioService and maps each entry of paragraph_list to a time
 * span in that file, so a tap on entry seq seeks to that entry's start. clickPlayOrPause builds
 * time_mapping_list lazily, then either toggles the current entry or switches to a new one. The
 * first start only launches and binds the service, and initAudioUI, the callback that supplies the
 * service instance, starts playback when its status is positive. While playing, updateAudioUI
 * follows the play position to move seq_playing, loop one entry or pause at its end, and nextMedia
 * decides what happens when the file finishes; listener callbacks report each change.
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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.service.SwitchAudioService;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayEntityByOne implements SwitchAudioInterface{
    private SwitchAudioService audioService = null;
    /**
     * Static, so every instance shares one connection: startAudioService on any instance unbinds
     * whatever connection was stored before and replaces it.
     */
    private static MyServiceConnection audioServiceConn;

    public Activity parent_activity;
    public String audio_file_fullpath = "";
    public List<ParagraphBean> paragraph_list;
    public List<TimeMappingBean> time_mapping_list;
    /**
     * Index into paragraph_list and time_mapping_list of the current entry; -1 means none is
     * selected, so the first click always counts as a new entry.
     */
    public int seq_playing = -1;
    /**
     * When true, playback runs on through the file and updateAudioUI tracks the entry under the
     * play position; when false, it pauses at the current entry's end and nextMedia replays that
     * entry.
     */
    public boolean is_all_cycle = true;
    /**
     * Entry repeated by updateAudioUI while it is also seq_playing; -1 matches no entry.
     */
    public int seq_cycle = -1;
    public boolean is_audio_sample = false;

    public AudioPlayEntityByOne() {
    }

    public void audioStatInit() {
        this.seq_playing = -1;
    }

    public boolean isPlaying() {
        if (audioService != null) {
            return audioService.isPlaying();
        }
        return false;
    }

    public boolean isIdle() {
        return !isPlaying();
    }

    public void clickPlayOrPause(int seq) {
        // The mapping is only rebuilt while time_mapping_list is null or empty, so a later change
        // to paragraph_list is not picked up by itself.
        if (time_mapping_list == null || time_mapping_list.size() == 0) {
            analyzeMediaTimeMapping();
        }
        // A repeated click on the selected entry toggles play and pause; the -1 test keeps the
        // unselected state from counting as a match.
        if (this.seq_playing == seq && this.seq_playing != -1) {
            // 同一个片段
            if (!isPlaying()) startPlay();
            else pausePlay();

        } else {
            // 不是一个片段
            this.seq_playing = seq;
            startPlay();
        }
    }

    /**
     * play or continue, not with change
     */
    private void startPlay() {
        // With no service yet, the call only starts and binds it and returns without playing; an
        // empty audio_file_fullpath leaves everything untouched.
        if (audioService == null) {
            if (TextUtils.isEmpty(this.audio_file_fullpath)) {
                return;
            }
            startAudioService(this.audio_file_fullpath);
            return;
        }
        // Every start seeks to the start of seq_playing, so resuming after a pause also jumps back
        // to the entry's start rather than the paused position.
        int start_time = this.analyzeMediaStartTime(this.seq_playing);
        audioService.seekTo(start_time);
        audioService.playAudio();

        if (this.listener != null) this.listener.onNotifyDataSetChanged();
        if (this.listener != null) this.listener.onPlayStat(this.seq_playing);
    }

    /**
     * Returns the mapped start, or -1 when no mapping exists; entries without audio also give -1
     * because the mapping stores -1 for them.
     */
    private int analyzeMediaStartTime(int seq) {
        if (this.time_mapping_list == null) return -1;
        TimeMappingBean t = this.time_mapping_list.get(seq);
        if (t == null) return -1;
        return t.starttime;
    }

    /**
     * Builds one TimeMappingBean per entry so indices line up with paragraph_list; null entries
     * and entries whose type fails isExampleVInside get starttime -1. A timed entry with end 0
     * takes the next timed entry's start as its end, and the last one, if still 0, gets its start
     * plus 60000. Example: entries 0 and 2 start at 1000 and 3000 with end 0, entry 1 untimed:
     * spans become 1000 to 3000, -1, and 3000 to 63000.
     */
    private void analyzeMediaTimeMapping() {
        if (!MyUtil.isValidParagraphListWithSeq(this.paragraph_list, 0)) return;
        TimeMappingBean last_bean = null;
        List<TimeMappingBean> tmp_list = new ArrayList<TimeMappingBean>();
        for (int i = 0; i < this.paragraph_list.size(); i++) {
            ParagraphBean pgraph = this.paragraph_list.get(i);
            if (pgraph == null) {
                TimeMappingBean t = new TimeMappingBean();
                t.starttime = -1;
                tmp_list.add(t);
                continue;
            }
            if (!SPLanguageUtil.isExampleVInside(pgraph.getType())) {
                TimeMappingBean t = new TimeMappingBean();
                t.starttime = -1;
                tmp_list.add(t);
                continue;
            }
            int starttime = MyUtil.analyzeMillSecond(SPStringUtil.checkNull(pgraph.getTimestart()));
            int endtime = MyUtil.analyzeMillSecond(SPStringUtil.checkNull(pgraph.getTimeend()));
            TimeMappingBean t = new TimeMappingBean();
            t.starttime = starttime;
            t.endtime = endtime;
            // last_bean skips the -1 entries, so an untimed entry between two timed ones does not
            // break the chaining of ends.
            if (last_bean != null) {
                if (last_bean.endtime == 0) {
                    last_bean.endtime = starttime;
                }
            }
            tmp_list.add(t);
            last_bean = t;
        }
        if (last_bean != null) {
            int endtime = last_bean.starttime;
            if (last_bean.endtime == 0) last_bean.endtime = endtime + 60000;
        }
        this.time_mapping_list = tmp_list;
    }

    /**
     * The service is started as well as bound so it keeps running after an unbind; the fresh
     * connection hands this object to the service.
     */
    private void startAudioService(String myfile) {
        Intent intent = new Intent(parent_activity, SwitchAudioService.class);
        intent.putExtra("mp3_url", myfile);
        intent.putExtra("Is_Need_Media_Bk", "N");
        // putExtra replaces the value under the same key, so the service receives "yes" for
        // Is_Need_Media_Bk.
        intent.putExtra("Is_Need_Media_Bk", "yes");
        MyApplication.getContext().startService(intent);
        // Unbinding first keeps at most one live binding through the shared static connection
        // field.
        this.unbindAudioService();
        audioServiceConn = new MyServiceConnection(this);
        MyApplication.getContext().bindService(intent, this.audioServiceConn, Context.BIND_AUTO_CREATE);
    }

    private void pausePlay() {
        if (this.audioService == null) return;
        this.audioService.pauseAudio();
        if (this.listener != null) this.listener.onNotifyDataSetChanged();
        if (this.listener != null) this.listener.onPauseStat(this.seq_playing);
    }

    private void stopPlayer() {
        if (audioService != null) {
            audioService.stopAudio();
        }
        if (this.listener != null) this.listener.onPauseStat(this.seq_playing);
    }

    @Override
    public void initAudioUI(int audio_status) {
        // Picks up the running service from SwitchAudioService's static field; this is the only
        // place audioService is set to a service instance.
        this.audioService = SwitchAudioService.audioService;
        if (audio_status > 0) {
            this.startPlay();
        } else {
            this.stopPlayer();
        }
    }

    /**
     * 播放结束后继续播放
     * @return 始终返回空字符串，不提供播放文件
     */
    @Override
    public String nextMedia() {
        // 非连续播放
        if (!this.is_all_cycle) {
            // Without all-cycle the same entry plays again from its start, and the timer callback
            // is told which entry it is.
            this.startPlay();
            if (this.listener != null) this.listener.onTimerHandler(this.seq_playing);
            return "";
        }

        // 连续播放（以播放文件中的时间标记为准）
        int seq = this.firstSeqWithAudio(this.time_mapping_list);
        if (seq < 0) return "";
        this.seq_playing = seq;
        if (this.listener != null) this.listener.onTimerHandler(this.seq_playing);
        this.startPlay();
        return "";
    }

    @Override
    public void updateAudioUI(int cur_play_position, boolean is_only_click_once) {
        // Walks at most size entries starting at seq_playing, wrapping via nextSeq and skipping
        // entries without audio. Example with all-cycle, seq_playing 1, spans 1000 to 3000 for
        // entry 1 and 3000 to 5000 for entry 2, position 3500: entry 1 does not contain it, entry
        // 2 does, so seq_playing becomes 2 and onTimerHandler(2) fires.
        if (this.time_mapping_list == null) return;
        int seq = this.seq_playing;
        for (int count = 0; count < this.time_mapping_list.size(); count++) {
            TimeMappingBean t = this.time_mapping_list.get(seq);
            if (t == null) {
                seq = this.nextSeq(this.time_mapping_list, seq);
                continue;
            }
            int cur_starttime = t.starttime;
            int cur_endtime = t.endtime;
            if (cur_starttime < 0) {
                seq = this.nextSeq(this.time_mapping_list, seq);
                continue;
            }
            // The single-entry loop is checked before all-cycle and wins over it: once the
            // position passes the entry's end, startPlay seeks back to its start.
            if (seq == this.seq_playing && seq == this.seq_cycle) {
                // one cycle
                if (cur_endtime > cur_starttime) {
                    if (cur_play_position > cur_endtime) {
                        this.startPlay(); // 单句循环
                    }
                    break;
                } else {
                    LogUtil.printError("one cycle endtime <= starttime: " + seq);
                }
                continue;
            }
            if (this.is_all_cycle) {
                // all cycle
                if (cur_endtime == 0) cur_endtime = 6000 * 60000;
                // Only a different entry causes a switch; while the position is still inside the
                // current entry, the walk moves on and finds no other match.
                if (cur_play_position > cur_starttime && cur_play_position < cur_endtime && this.seq_playing != seq) {
                    this.seq_playing = seq;
                    if (this.listener != null) this.listener.onTimerHandler(this.seq_playing);
                    break;
                }
                seq = this.nextSeq(this.time_mapping_list, seq);
            } else {
                // no cycle
                if (cur_endtime > cur_starttime) {
                    // Without cycling, playback pauses once the position passes the current
                    // entry's end.
                    if (cur_play_position > cur_endtime) {
                        this.pausePlay();
                    }
                    break;
                } else {
                    if (cur_endtime != 0) LogUtil.printError("no cycle endtime <= starttime: " + seq);
                }
            }
        }
    }

    /**
     * Wraps from the last index of time_mapping_list back to 0; with size 3, seq 2 gives 0.
     */
    public int nextSeq(List<TimeMappingBean> list, int seq) {
        if (seq + 1 >= this.time_mapping_list.size()) return 0;
        return seq + 1;
    }

    /**
     * 查找 time_mapping_list 中第一个有音频的位置，实现连续播放
     * @param list 时间量控制时间戳列表
     */
    public int firstSeqWithAudio(List<TimeMappingBean> list) {
        // Returns the lowest index whose starttime is not negative, or -1 when no entry has audio.
        for (int seq = 0; seq < this.time_mapping_list.size(); seq++) {
            TimeMappingBean s = this.time_mapping_list.get(seq);
            if (s == null) continue;
            if (s.starttime >= 0) return seq;
        }
        return -1;
    }

    private void unbindAudioService() {
        if (this.audioServiceConn != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound, which is caught here; the static field keeps its value until onDestroy
                // clears it.
                MyApplication.getContext().unbindService(this.audioServiceConn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onDestroy unbinds before calling this; the instance is dropped so isPlaying reports false
     * afterwards.
     */
    public void stopAudioService() {
        Intent it = new Intent(MyApplication.getContext(), SwitchAudioService.class);
        MyApplication.getContext().stopService(it);
        audioService = null;
    }

    /**
     * Stops playback and calls uiFinish but leaves the service running and bound; unlike onStop it
     * does not stop downloads.
     */
    public void stopAudioPlayOnly() {
        try {
            if (SwitchAudioService.is_playing) this.pausePlay();
            this.stopPlayer();
            if (this.audioService != null) {
                this.audioService.uiFinish();
                this.audioService = null;
            }
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreaView onStop: " + e);
        }
    }

    public void onStop() {
        try {
            DownLoadUtil.stopDownload();
            if (SwitchAudioService.is_playing) this.pausePlay();
            this.stopPlayer();
            if (this.audioService != null) {
                this.audioService.uiFinish();
                this.audioService = null;
            }
        } catch (Exception e) {
            LogUtil.printError("Error ParagraphAreaView onStop: " + e);
        }
    }

    /**
     * Playback stops, the binding is released, then the service is stopped, and the static
     * connection is cleared so the next startAudioService has nothing to unbind.
     */
    public void onDestroy() {
        this.onStop();
        this.unbindAudioService();
        this.stopAudioService();
        this.audioServiceConn = null;
    }

    static class MyServiceConnection implements ServiceConnection {
        private SwitchAudioInterface audioInterface;

        MyServiceConnection(SwitchAudioInterface audioInterface) {
            this.audioInterface = audioInterface;
        }

        /**
         * Wraps the binder in a Messenger and sends one Message whose obj is the playback object,
         * which is how the service receives its SwitchAudioInterface.
         */
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                Messenger messenger = new Messenger(service);
                Message message = Message.obtain();
                message.obj = this.audioInterface;
                messenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

    public AudioPlayEntityByOne.onAudioPlayListener listener;

    public void setAudioPlayListener(AudioPlayEntityByOne.onAudioPlayListener listener) {
        this.listener = listener;
    }

    public interface onAudioPlayListener {
        void onPlayStat(int seq);

        void onPauseStat(int seq);

        void onNotifyDataSetChanged();

        void onTimerHandler(int seq);

        void onPlayComplete(int seq);

        /**
         * 单句循环判断
         *
         * @param seq list_paragraph_dir的内容
         * @return boolean true 单句循环，false 不是单句循环
         */
        boolean onIsOneRecycle(int seq);

        /**
         * 连续循环判断
         *
         * @param seq list_paragraph_dir的内容
         * @return boolean true 连续循环，false 不是连续循环
         */
        boolean onIsAllRecycle(int seq);

    }

    /**
     * starttime -1 marks an entry without audio; endtime 0 means its end is not known.
     */
    public class TimeMappingBean{
        private int starttime;
        private int endtime;
        private int periodtime;
    }

    /**
     * Answers true because updateAudioUI needs the current play position to follow entries.
     */
    @Override
    public boolean isNeedUpdatePlayPosition() {
        return true;
    }

}
