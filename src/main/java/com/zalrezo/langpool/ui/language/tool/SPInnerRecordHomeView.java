/*
 * Shows a fixed list of example sentences in a ParagraphAreaView and lets the user record their
 * own voice for one entry, save it as a RIFF/WAVE file and upload it. updateUI inflates the
 * layout, rebuilds the list, gives every entry a recording file name and path, and binds the list
 * to the paragraph view. When that view reports onClickInnerRecord, the entry's names are copied
 * into static fields, a mask is shown and capture starts. A background thread streams AudioRecord
 * PCM into a raw file while a Handler ticks a seconds counter on the UI thread; the thread then
 * writes a 44-byte header and copies the data into the final file. Tapping the mask stops capture,
 * waits for that thread to finish, and then posts the upload back to the UI thread.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SPInnerRecordHomeView extends RelativeLayout implements View.OnClickListener {
    public boolean is_audio_sample;
    /**
     * Must be non-empty before updateUI, or the paragraph area is hidden and the list is never
     * bound.
     */
    public String example_text;
    public Activity parent_activity;
    /**
     * Rebuilt from scratch on every updateData call; each entry's audio file name and path decide
     * where its recording is stored.
     */
    public List<ParagraphBean> paragrpah_list;
    /**
     * Set by the caller; while false, clickRecord shows a toast and neither starts nor stops
     * capture.
     */
    public boolean is_have_record_privilege;
    /**
     * Reset to 0 by startAudioRecord; each timer tick shows the current value and then adds one.
     */
    public int timer_count = 0;

    private onMyListener listener;
    private RelativeLayout rl_paragraph_area, rl_record_mask, rl_timer;
    private TextView tv_record, tv_login, tv_end, tv_timer;
    private ParagraphAreaView paragraph_area_view;
    /**
     * Toggled only by clickRecord, and decides whether its next call starts or stops capture.
     */
    private boolean is_start_record = false;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTimeMillis;
    private long mEndTimeMillis;
    private long mElapsedMillis;//已经录音 多久
    private String mFileName;
    private MyHandler myHandler;
    /**
     * Delay in milliseconds between timer ticks, so 1000 gives one tick per second.
     */
    private static int gapOfTimer = 1000;
    private final static int audioSource = MediaRecorder.AudioSource.MIC;
    //设置音频的采样率
    private static int sampleRateInHz = 44100;
    //设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    //音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //缓冲区字节大小
    private int recordBufSize = 0;
    /**
     * Set from AudioRecord.getMinBufferSize when the recorder is created; it sizes both the
     * capture read buffer and the copy buffer in copyWaveFile.
     */
    private int bufferSizeInBytes = 0;
    //录音对象
    private AudioRecord audioRecord = null;
    /**
     * Kept so that clickRecordMask can join the capture thread before the upload reads the
     * finished file.
     */
    private Thread recordThread;
    //录制状态
    private volatile boolean isRecord = false;
    /**
     * Static, so every instance of this view shares them; the latest getRecordAudioFileName call
     * decides which files the capture thread writes and the upload reads.
     */
    private static String record_audio_file_name = "";
    private static String record_audio_file_path = "";
    private static String rawAudioFilePathAndName = "";
    private static String newAudioFilePathAndName = "";
    SPSnapshotView snapshot_view;

    public SPInnerRecordHomeView(Context context) {
        super(context);
    }

    public SPInnerRecordHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPInnerRecordHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the views if needed, then rebuilds the list and rebinds it; any exception is printed
     * and swallowed, so a failure can leave the view partly set up.
     */
    public void updateUI() {
        try {
            if (tv_login == null) {
                initUI();
            }
            updateData();
            updateParagraphAreaView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initUI() {
        LayoutInflater m_layoutInflater = LayoutInflater.from(MyApplication.getContext());
        m_layoutInflater.inflate(R.layout.inner_record_home_view, this);

        rl_paragraph_area = (RelativeLayout) findViewById(R.id.rl_paragraph_area);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);


        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_record.setOnClickListener(this);

        rl_record_mask = (RelativeLayout) findViewById(R.id.rl_record_mask);
        rl_record_mask.setOnClickListener(this);

        rl_timer = (RelativeLayout) findViewById(R.id.rl_timer);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
    }

    private void updateData() {
        makeParagraphList();
    }

    /**
     * Each entry's text holds two parts joined by a "#@" marker; the SPLanguageUtil and
     * ParagraphAreaView helpers run on the list before file names are assigned.
     */
    private void makeParagraphList() {
        paragrpah_list = new ArrayList();

        ParagraphBean paragrpah_bean_0 = new ParagraphBean();
        paragrpah_bean_0.setType("example");
        paragrpah_bean_0.setText("She's out of shape. #@ 她身材走样了。");
        paragrpah_list.add(paragrpah_bean_0);

        ParagraphBean paragrpah_bean_1 = new ParagraphBean();
        paragrpah_bean_1.setType("example");
        paragrpah_bean_1.setText("She's gorgous. #@ 她很美艳。");
        paragrpah_list.add(paragrpah_bean_1);

        SPLanguageUtil.addVoidParagraph(paragrpah_list);
        SPLanguageUtil.analyzeAllAudioTextInList(paragrpah_list);
        ParagraphAreaView.checkParagraphListType(paragrpah_list);
        analyzeRecordAudioFileName();
    }

    /**
     * String.replace changes every ".a" in a name, for example "s1.a" becomes "s1.arpcm"; the path
     * comes from SPDataBase under the fixed key "ccee". Null entries are skipped, and each name
     * passes through SPStringUtil.checkNull first.
     */
    private void analyzeRecordAudioFileName() {
        if (paragrpah_list == null) {
            return;
        }

        for (int i = 0; i < paragrpah_list.size(); i++) {
            ParagraphBean para_bean = paragrpah_list.get(i);
            if (para_bean == null) {
                continue;
            }
            String record_name = SPStringUtil.checkNull(para_bean.getAudioFileName());
            record_name = record_name.replace(".a", ".arpcm");
            para_bean.setAudioFileName(record_name);
            para_bean.setAudioFilePath(SPDataBase.pathOfAudioRecordFilePath(
                    "ccee", record_name));
        }
    }

    /**
     * 由例句生成录音文件名称
     * @param seq - example 在列表里的序号
     */
    private String getRecordAudioFileName(int seq) {
        if (!MyUtil.isValidListAndSeq(paragrpah_list, seq)) {
            return "";
        }

        ParagraphBean para_bean = paragrpah_list.get(seq);
        if (para_bean == null) {
            return "";
        }

        // Example: name "s1.arpcm" with path P gives the final file P + "s1.arpcm" and the raw
        // file P + "s1.arraw". An invalid seq or a null entry returns earlier and leaves the
        // previous call's names in place.
        record_audio_file_name = SPStringUtil.checkNull(para_bean.getAudioFileName());
        record_audio_file_path = SPDataBase.pathOfAudioRecordFilePath(
                "ccee", record_audio_file_name);
        newAudioFilePathAndName = record_audio_file_path + record_audio_file_name;
        rawAudioFilePathAndName = newAudioFilePathAndName.replace(".arpcm", ".arraw");

        return record_audio_file_name;
    }

    /**
     * The configuration and listeners are assigned before updateUI(paragrpah_list), so they are
     * already set when the list is handed over.
     */
    private void updateParagraphAreaView() {
        if (SPStringUtil.isEmpty(example_text)) {
            rl_paragraph_area.setVisibility(INVISIBLE);
            return;
        }
        rl_paragraph_area.setVisibility(VISIBLE);

        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = "inner-voice";
        paragraph_area_view.is_snapshot = false;
        ParagraphAreaView.onSnapshotListener snapshot_listener =
                SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(snapshot_listener);

        paragraph_area_view.setOnInnerUseListener(new ParagraphAreaView.onInnerUseListener() {
            @Override
            public void onClickInnerRecord(int seq) {
                // The file names must be set before clickRecord, because the capture thread
                // started there reads the static path fields.
                getRecordAudioFileName(seq);
                rl_record_mask.setVisibility(VISIBLE);
                clickRecord();
            }
        });

        paragraph_area_view.updateUI(paragrpah_list);
    }

    public void onNotifyDataSetChanged() {
        paragraph_area_view.onNotifyDataSetChanged();
    }

    /**
     * Records 44100 Hz stereo 16-bit PCM from the microphone using the smallest buffer the
     * platform allows for that format.
     */
    private void creatAudioRecord() {
        //获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        //创建AudioRecord对象
        audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
    }

    /**
     * 判断录音是开始还是停止
     */
    private void clickRecord() {
        if (!is_have_record_privilege) {
            ToastUtil.show("没有获得录音权限，无法录音");
            return;
        }

        if (is_start_record) {
            // On stop, the timer is cancelled first and then the recorder is released; the capture
            // thread finishes writing the file on its own afterwards.
            stopMyHandler();
            endAudioRecord();
            is_start_record = false;
            tv_record.setText("点一下开始录音");

        } else {
            // The timer is started before capture; startAudioRecord then resets timer_count, so
            // the first tick reads 0.
            startMyHandler();

            startAudioRecord();
            is_start_record = true;
            tv_record.setText("点一下结束录音");
        }
    }

    /**
     * The mask is shown only while recording, so clickRecord here stops it. The upload is sent
     * once the capture thread has finished, reading the file named by getRecordAudioFileName.
     */
    private void clickRecordMask() {
        rl_record_mask.setVisibility(GONE);
        clickRecord();
        final Thread record_thread = recordThread;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (record_thread != null) {
                        record_thread.join();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        uploadRecordAudioFileData();
                    }
                });
            }
        }).start();

    }

    private void uploadRecordAudioFileData() {
        // Reads the whole final file from the static path and name; if it cannot be read, nothing
        // is sent.
        byte[] record_audio_file_data = readBinaryFileData(
                record_audio_file_path, record_audio_file_name);
        if (record_audio_file_data == null) {
            return;
        }
        RequestParams request_params = new RequestParams();
        // The audio bytes are sent Base64-encoded in a form field together with the file name and
        // account fields.
        request_params.put("data", SPStringUtil.base64Encode(record_audio_file_data));
        request_params.put("filename", record_audio_file_name);
        request_params.put("username", "demo_user");
        request_params.put("passwd", "YOUR_PASSWORD");

        String url = SPNetworkComm.urlOfUploadRecordAudioData();
        HttpUtil.post(url, request_params, new HttpUtil.OnResponseListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response_str = new String(responseBody);
                    LogUtil.print(response_str);

                    JSONObject json_object = new JSONObject(response_str);
                    // Throws when the "flag" key is absent; the exception is caught and printed,
                    // and "onSuccess" is logged either way.
                    json_object.getString("flag");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.print("onSuccess");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                LogUtil.print("onFailure");
            }
        });

    }

    /**
     * Copies the file into memory in 1 KB chunks. It returns null when either argument is empty or
     * when opening or reading throws an IOException, because buffer is only assigned after a
     * complete read.
     */
    public static byte[] readBinaryFileData(String dir, String file_name) {
        if (SPStringUtil.isEmpty(dir) || SPStringUtil.isEmpty(file_name)) {
            return null;
        }

        File local_file = new File(dir, file_name);
        if (local_file == null) {
            return null;
        }

        byte[] buffer = null;
        try {
            FileInputStream fin = new FileInputStream(local_file);
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            byte temp[] = new byte[1024];
            int size = 0;
            while ((size = fin.read(temp)) != -1) {
                byteOutStream.write(temp, 0, size);
            }
            fin.close();
            byteOutStream.close();

            buffer = byteOutStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    private void clickStart() {
        startAudioRecord();
    }

    public void clickEnd() {
        endAudioRecord();
    }

    private void startAudioRecord() {
        // The recorder is created lazily and released by endAudioRecord, so every new recording
        // builds a fresh AudioRecord.
        if (audioRecord == null) {
            creatAudioRecord();
        }


        timer_count = 0;
        tv_timer.setText("已录音" + 0 + "秒");
        audioRecord.startRecording();
        // isRecord is set before the thread starts; otherwise the capture loop would see false and
        // exit at once.
        isRecord = true;
        recordThread = new Thread(new AudioRecordThread());
        recordThread.start();
    }

    /**
     * Runs the two steps in order: capture into the raw file until isRecord turns false, then
     * write the header and copy into the final file. Any exception ends the thread after being
     * printed.
     */
    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            try {
                writeDateTOFile();
                copyWaveFile(rawAudioFilePathAndName, newAudioFilePathAndName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void endAudioRecord() {
        if (null != audioRecord) {
            // Clearing the flag and releasing the recorder under the same lock the capture loop
            // holds while reading, so read() never runs on a released recorder.
            synchronized (this) {
                isRecord = false;
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }

        // Refreshes the list right after stopping, which can happen before the capture thread has
        // finished the final file.
        if (paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    //将音频信息写入文件
    private void writeDateTOFile() {
        // Any previous raw file is deleted first. If the stream cannot be opened, dos stays null
        // and the loop still drains the recorder but throws the data away.
        byte[] buffer = new byte[bufferSizeInBytes];
        FileOutputStream dos = null;
        try {
            File f = new File(rawAudioFilePathAndName);
            if (f.exists()) {
                f.delete();
            }
            dos = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int read_size = 0;
        // The loop ends only when isRecord is false or the recorder has been released, both set by
        // endAudioRecord.
        while (isRecord) {
            synchronized (this) {
                if (!isRecord || audioRecord == null) {
                    break;
                }
                read_size = audioRecord.read(buffer, 0, bufferSizeInBytes);
            }
            // Reads that return an error code or no data are dropped and do not end the loop.
            if (read_size > 0 && dos != null) {
                try {
                    dos.write(buffer, 0, read_size);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            if (dos != null) {
                dos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copyWaveFile(String inFilename, String outFilename) {
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen = 0;
        long totalDataLen = 0;
        // channels is fixed at 2 to match CHANNEL_IN_STEREO. byteRate = 16 × 44100 × 2 / 8 =
        // 176400 bytes per second.
        long longSampleRate = sampleRateInHz;
        int channels = 2;
        long byteRate = 16 * sampleRateInHz * channels / 8;
        byte[] data = new byte[bufferSizeInBytes];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            // The header needs the data length up front, so it is taken from the raw file's size
            // before any copying starts.
            totalAudioLen = in.getChannel().size();
            //由于不包括RIFF和WAV
            totalDataLen = totalAudioLen + 36;
            WriteWaveFileHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
            int read_size;
            while ((read_size = in.read(data)) != -1) {
                out.write(data, 0, read_size);
            }
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 这里提供一个头信息。插入这些信息就可以得到可以播放的文件。
     * wav 音频文件的前44个字节存储的是头信息。
     */
    private void WriteWaveFileHeader(FileOutputStream os, long totalAudioLen,
                                     long totalDataLen, long longSampleRate, int channels,
                                     long byteRate) throws IOException {
        // The 44-byte template already holds the fixed fields; the variable fields are filled in
        // below. Block align 4 is 2 channels × 2 bytes per sample.
        byte[] audioFormat_array = new byte[]{'R', 'I', 'F', 'F', //chunk id
                '\0', '\0', '\0', '\0', //chunk size
                'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', //format & sub_chunk1 id
                16, '\0', '\0', '\0', //sub_chunk1 size
                1, '\0', //audio format
                '\0', '\0', //channels
                '\0', '\0', '\0', '\0', //sample rate
                '\0', '\0', '\0', '\0', //byte rate
                4, '\0', //block align
                16, '\0', //bits per sample
                'd', 'a', 't', 'a',//sub_chunk2 id
                '\0', '\0', '\0', '\0'};//sub_chunk2 size

        // Each 32-bit field is stored little-endian, lowest byte first, by shifting 8 bits per
        // byte and masking with 0xff. Bytes 4–7 hold the RIFF chunk size.
        audioFormat_array[4] = (byte) (totalDataLen & 0xff);//totalDataLen //文件大小 - ChunkID(4) - ChunkSize(4)：
        audioFormat_array[5] = (byte) ((totalDataLen >> 8) & 0xff);//totalDataLen //文件大小 - ChunkID(4) - ChunkSize(4)：
        audioFormat_array[6] = (byte) ((totalDataLen >> 16) & 0xff);//totalDataLen //文件大小 - ChunkID(4) - ChunkSize(4)：
        audioFormat_array[7] = (byte) ((totalDataLen >> 24) & 0xff);//totalDataLen //文件大小 - ChunkID(4) - ChunkSize(4)：
        // Only the low byte of the two-byte channel field is set; the high byte stays 0.
        audioFormat_array[22] = (byte) channels;  //channels //声道数(单声道: Mono = 1 和双声道：Stereo = 2)

        audioFormat_array[24] = (byte) (longSampleRate & 0xff);//sampleRate //音频流的采样频率(音频文件用的是44100Hz，即采样频率 SampleRate = 44100)
        audioFormat_array[25] = (byte) ((longSampleRate >> 8) & 0xff);//sampleRate //音频流的采样频率(音频文件用的是44100Hz，即采样频率 SampleRate = 44100)
        audioFormat_array[26] = (byte) ((longSampleRate >> 16) & 0xff);//sampleRate //音频流的采样频率(音频文件用的是44100Hz，即采样频率 SampleRate = 44100)
        audioFormat_array[27] = (byte) ((longSampleRate >> 24) & 0xff);//sampleRate //音频流的采样频率(音频文件用的是44100Hz，即采样频率 SampleRate = 44100)

        audioFormat_array[28] = (byte) (byteRate & 0xff);//byteRate
        audioFormat_array[29] = (byte) ((byteRate >> 8) & 0xff);//byteRate
        audioFormat_array[30] = (byte) ((byteRate >> 16) & 0xff);//byteRate
        audioFormat_array[31] = (byte) ((byteRate >> 24) & 0xff);//byteRate

        // Bytes 40–43 hold the PCM data length, which is the size of the raw file.
        audioFormat_array[40] = (byte) (totalAudioLen & 0xff);//totalAudioLen
        audioFormat_array[41] = (byte) ((totalAudioLen >> 8) & 0xff);//totalAudioLen
        audioFormat_array[42] = (byte) ((totalAudioLen >> 16) & 0xff);//totalAudioLen
        audioFormat_array[43] = (byte) ((totalAudioLen >> 24) & 0xff);//totalAudioLen

        os.write(audioFormat_array, 0, 44);
    }

    private void startMediaRecord() {
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setAudioSamplingRate(44100);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void endMediaRecord() {
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        mEndTimeMillis = System.currentTimeMillis();
        mElapsedMillis = (System.currentTimeMillis() - mStartTimeMillis);
    }

    /**
     * Makes the timer row visible and creates the handler once; the first tick arrives after
     * gapOfTimer.
     */
    private void startMyHandler() {
        try {
            rl_timer.setVisibility(VISIBLE);
            if (myHandler == null) {
                myHandler = new MyHandler(this);
            }

            // Checks for a pending message first, so a second call does not start a second tick
            // chain running in parallel.
            if (!myHandler.hasMessages(0)) {
                myHandler.sendEmptyMessageDelayed(0, gapOfTimer);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void stopMyHandler() {
        try {
            // Hides the timer row and drops the pending tick, which ends the self-rescheduling
            // chain in MyHandler.
            rl_timer.setVisibility(GONE);
            if (myHandler != null) {
                myHandler.removeMessages(0);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Shows the current count before incrementing it, so the label lags the counter by one.
     */
    private void myTimerHandler() {
        if (tv_timer != null) {
            tv_timer.setText("已录音" + timer_count + "秒");
        }
        timer_count++;
    }

    /**
     * Static nested Handler that holds an explicit reference to the view. Each message runs one
     * tick and schedules the next one, so ticks repeat every gapOfTimer until message 0 is
     * removed.
     */
    static class MyHandler extends Handler {
        private SPInnerRecordHomeView parent;

        public MyHandler(SPInnerRecordHomeView parent) {
            this.parent = parent;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (parent != null) {
                    parent.myTimerHandler();
                    sendEmptyMessageDelayed(0, gapOfTimer);
                }
            } catch (Exception e) {
                LogUtil.printError(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches by view id; every exception from a handler is printed and swallowed.
            switch (v.getId()) {
                case R.id.tv_login:
                    clickStart();
                    break;

                case R.id.tv_record:
                    clickRecord();
                    break;

                case R.id.tv_end:
                    clickEnd();
                    break;

                case R.id.rl_record_mask:
                    clickRecordMask();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    /**
     * Cancels the timer and, if a recorder is still active, stops and releases it so capture does
     * not continue after the view is torn down.
     */
    public void onDestroy() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
        stopMyHandler();
        if (audioRecord != null) { //防止没有 结束录音
            endAudioRecord();
        }
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    public interface onMyListener {
        void onClickClose();
        void onUpdateTitle(String text);

    }
    public void setFileNameAndPath() {

    }
}
