/*
 * A custom RelativeLayout that lists text items in a RecyclerView and plays each item's MP3 in
 * order, downloading missing files one at a time in the background. The caller sets play_list,
 * parent_activity and listener before calling updateAll, which builds the views once and then
 * refreshes the adapter and the up/down control. Playback runs through SwitchAudioService, which
 * is both started and bound. The binding sends this view to the service inside a Message, and the
 * service then calls back initAudioUI and nextMedia. A handler that fires every second reads
 * stat_op and stat_playing, then either starts a file whose download has finished or moves on
 * after an item completes.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.Interface.SwitchAudioInterface;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ListPlayBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.language.AudioFileEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.service.SwitchAudioService;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class ListPlayView extends RelativeLayout implements View.OnClickListener,SwitchAudioInterface {

	private boolean is_already_init_ui=false;
	public Activity parent_activity;
	public RecyclerView rv_listplay;
	private ImageView iv_play; //播放按钮
	private TextView tv_upward,tv_downward;
	private UpDownView up_down_view;
	/**
	 * Indexed by seq throughout. Each bean's fileStat is "init", "downloading", "Y" (file on disk)
	 * or "N" (download failed).
	 */
	public List<ListPlayBean> play_list;
	public  int seq_now;
	/**
	 * Holds the item loaded in the service, and is -1 after updateStat. startPlayAudio compares it
	 * with the requested seq to choose between resuming and changing the file.
	 */
	public int seq_playing;
	private String text_prev,text_now,text_next;
	private String stat_now;
	public boolean is_already_download_file;
	/**
	 * Static so the static MyHandler can read the tick interval.
	 */
	private static int gapOfTimer=1000;//单位:毫秒
	/**
	 * Set on the first play press. Later downloads are chained from the download callbacks, not
	 * restarted here.
	 */
	public boolean is_already_trigger_download;
	public onListener listener;
	private ListPlayAdapter rvAdapter;
	public boolean is_already_check_file;
	private MyHandler myHandler;
	private AudioFileEntity audio_entity;
	private int stat_op;	//0 为初始或暂停状态  1为播放状态
	private int stat_playing; //10:初始(无音播放)  12:播放   13:完成  14:暂停  21:下载状态(可播放)
	private String title_now;
	public  SwitchAudioService audioService = null; //音频服务
	/**
	 * Static, so one connection is shared by every instance of this view. startAudioService
	 * unbinds the old one before replacing it.
	 */
	private static MyServiceConnection audioServiceConn ;

	public ListPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ListPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListPlayView(Context context) {
		super(context);
	}


	/**
	 * Public refresh entry point. Any exception from the UI update is logged by message and not
	 * rethrown.
	 */
	public void updateAll() {
		try {
			updateUI();
		} catch (Exception e) {
			LogUtil.print(e.getMessage());
		}
	}

	/**
	 * initUI must run first, because the adapter and up/down updates use rv_listplay and
	 * up_down_view, which it looks up.
	 */
	private void updateUI() {
		if (rv_listplay==null) {
			initUI();
		}
		updateData();
		updateListPlayAdapter();
		updateUpDownView();

	}

	/**
	 * The disk scan runs only on the first call. It needs audio_entity, which is created lazily
	 * just above.
	 */
	private void updateData() {
		if (audio_entity==null) {
			audio_entity=new AudioFileEntity();
		}
		if (!is_already_check_file) {
			checkAllAudioFileStat();
			is_already_check_file=true;
		}
	}

	/**
	 * The rv_listplay guard keeps repeated calls from inflating the layout into this view a second
	 * time.
	 */
	private void initUI() {
		if (rv_listplay!=null) {
			return;
		}
		is_already_init_ui=true;
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.list_play_view,this);
		rv_listplay= (RecyclerView) findViewById(R.id.rv_listplay);
		rv_listplay.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
		up_down_view=(UpDownView) findViewById(R.id.up_down_view);
		iv_play=(ImageView) findViewById(R.id.iv_play);
		iv_play.setClickable(true);
		iv_play.setOnClickListener(this);
	}

	/**
	 * After the first call, only the selection is updated and redrawn. The first call creates the
	 * adapter from play_list, scrolls to seq_now and wires callbacks that read this view's state.
	 */
	private void updateListPlayAdapter() {
		if (rvAdapter!=null) {
			rvAdapter.seq_selected=seq_now;
			rvAdapter.notifyDataSetChanged();
			return;
		}
		rvAdapter=new ListPlayAdapter(parent_activity);
		rvAdapter.paramInit(play_list);
		rvAdapter.is_on_resume=true;
		rvAdapter.seq_selected=seq_now;
		rv_listplay.setAdapter(rvAdapter);
		rvAdapter.notifyDataSetChanged();
		rv_listplay.scrollToPosition(seq_now);
		rvAdapter.setOnAdapterListener(new ListPlayAdapter.onAdapterListener() {

			@Override
			public int loadTotalNumber() {
				if (play_list!=null) {
					return play_list.size();
				}
				return 0;
			}

			@Override
			public String loadFileStat(int seq) {
				return fileStatOfAudioFile(seq);

			}

			@Override
			public String loadSentence(int seq) {
				return loadAudioText(seq);
			}



			@Override
			public String onLoadParagraphKey(int seq) {
				if (listener!=null) {
					return listener.onLoadParagraphKey(seq);
				}
				return "";
			}

			@Override
			public boolean isExpressionKey(int seq) {
				if (listener!=null) {
					return listener.isExpressionKey(seq);
				}
				return false;
			}

			// Playback is stopped through updateStat before the selection moves to the clicked
			// item. With no listener, only a toast is shown and the selection stays put.
			@Override
			public void onClickDetail(int seq) {

				if (listener!=null) {
					listener.onClickDetail(seq);
					updateStat();
					seq_now=seq;
					rvAdapter.seq_selected=seq_now;
					rvAdapter.notifyDataSetChanged();
					rv_listplay.scrollToPosition(seq_now);
				}else{
					ToastUtil.show("报告！未打开成功");
				}
			}

			@Override
			public void onClickSentence(int seq) {

				clickSentence(seq);
			}
		});
	}

	private void updateUpDownView() {
		up_down_view.parent_activity=parent_activity;

		up_down_view.updateUI();
		up_down_view.setOnMyListener(new UpDownView.onMyListener() {
			@Override
			public void onClickUpward() {

				clickUpward();
			}

			@Override
			public void onClickDownward() {
				clickDownward();
			}

			@Override
			public void onClickMoveToTop() {
				clickMoveToTop();
			}

			@Override
			public void onClickMoveToBottom() {
				clickMoveToBottom();
			}
		});
	}

	public void clickMoveToBottom() {

	}

	public void clickMoveToTop() {

	}

	/**
	 * Resets to the stopped state: the service is released, 10 marks initial, seq_playing -1
	 * forces the next start to load the file, and stat_op 0 makes timer ticks do nothing.
	 */
	private void updateStat() {
		stopAudioContext();
		stat_playing=10;
		seq_playing=-1;
		stat_op= 0;	//停止播放，初始化
		iv_play.setImageResource(R.mipmap.audio_play);
	}


	/**
	 * Wraps around and leaves playback stopped. For example, with 5 items, moving up from 0
	 * selects 4.
	 */
	private void prevSwitch() {
		seq_now=prevSeq(seq_now);
		updateStat();
		startSwitch();
		rv_listplay.scrollToPosition(seq_now+1);


	}


	private void nextSwitch() {
		seq_now=nextSeq(seq_now);
		updateStat();
		startSwitch();

		rv_listplay.scrollToPosition(seq_now+1);


	}



	private void startSwitch() {
		try {
			updateUI();
		} catch (Exception e) {
			LogUtil.print(e.getMessage());
		}
	}



	/**
	 * An empty list yields 0.
	 */
	private int prevSeq(int seq) {
		if (play_list.size()==0) {
			return 0;
		}
		if (seq==0) {
			return play_list.size()-1;
		}
		return seq-1;
	}

	/**
	 * For example, with 5 items, seq 4 wraps to 0.
	 */
	private int nextSeq(int seq) {
		if (play_list.size()==0) {
			return 0;
		}
		if (seq==play_list.size()-1) {
			return 0;
		}
		return seq+1;
	}

	/**
	 * The text is cached in bean.text. When it is empty, the listener supplies it, "#@" becomes a
	 * newline, and the trimmed result is stored so later calls skip the listener. With no listener
	 * the text is "".
	 */
	private String loadAudioText(int seq) {
		ListPlayBean bean=play_list.get(seq);
		String text="";
		if (bean.text!=null && bean.text.length()!=0) {
			text=bean.text;
			text=text.trim();
		}else{
			text="";
		    if (listener!=null) {
				text=listener.onLoadParagraphText(bean);
			}

			text=text.replace("#@","\n");
			bean.text=text;	
			bean.text=bean.text.trim();
		}
		return text;
	}


	/**
	 * Returns the first element from analyzeTextByAudio, or "" when the input or the result is
	 * null.
	 */
	private String text1InAudioText(String text) {
		String text1 = "";
		if (text==null) {
			return text1;
		}
		String[] arr = SPLanguageUtil.analyzeTextByAudio(text);
		if (arr==null) {
			return text1;
		}
		text1=arr[0];
		return text1;
	}

	/**
	 * When stopped, the status is set to 14 (none of 12, 21 or 13), so the toggle below picks its
	 * branch from the file status. When already playing, the clicked item starts directly.
	 */
	private void clickSentence(int seq) {
		seq_now=seq;
		if (stat_op==0) {
			stat_playing=14;
			handlePlayOrPause();
		}else{
			startPlayAudio(seq_now);
		}
		
	}


		/**
		 * Does nothing on an empty list. Otherwise it starts the download chain once and flips
		 * stat_op together with the play/pause icon.
		 */
		private void handlePlayOrPause() {
			if (play_list.size()==0) {
				return;
			}
			triggerDownload();

			if (stat_op==0) {
				stat_op=1;
				iv_play.setImageResource(R.mipmap.audio_pause);
				handleActivateAudio();
			}else{
				stat_op=0;
				iv_play.setImageResource(R.mipmap.audio_play);
				handleSleepAudio();
			}
		}



	private void triggerDownload() {
		if (is_already_trigger_download==true) {
			return;
		}
		is_already_trigger_download=true;
		int seq=analyzeDownload(seq_now);
		if (seq!=-1) {
			downloadAudioFile(seq);
		}
	}

	/**
	 * Existence is checked by the file name derived from each item's text.
	 */
	private void checkAllAudioFileStat() {
		for (int i = 0; i < play_list.size(); i++) {
			String text1=fileNameOfAudioFile(i);
			text1=text1.trim();
			if (audio_entity.isAudioFileExist(text1)) {
				play_list.get(i).fileStat="Y";
			}else{
				play_list.get(i).fileStat="init";
			}
		}
	}

	/**
	 * Scans up to size items in a circle from seq and returns the first whose fileStat is null or
	 * "init". Items marked "N" or "downloading" are skipped. For example, with 4 items, start 3
	 * and stats [init,Y,Y,Y], it checks 3, wraps and returns 0. A seq out of range starts the scan
	 * at 0.
	 */
	private int analyzeDownload(int seq) {
		if (seq>play_list.size()-1 || seq<0) {
			seq=0;
		}
		for (int i = 0; i < play_list.size(); i++) {
			String fileStat=fileStatOfAudioFile(seq);
			if (fileStat!=null && fileStat.equals("init")==false ) {

			}else{
				return seq;
			}
			seq++;
			if (seq>play_list.size()-1) {
				seq=0;
			}
		}
		return -1;  //不用下载
	}

	/**
	 * The item is marked "downloading" before the request, so analyzeDownload skips it. Success or
	 * failure then chains to the next item needing a file.
	 */
	private void downloadAudioFile(final int seq) {
		play_list.get(seq).fileStat="downloading";
		String text= fileNameOfAudioFile(seq);
		audio_entity.downloadAudioFileByListplayOld(parent_activity, text, seq,new AudioFileEntity.GetDownloadHandler(){
			@Override
			public void onSuccess(int code, String json, int seq) {
				handleDownloadSuccess(seq);
			}

			@Override
			public void onFailure(Exception error, int seq) {
				handleDownloadFailure(seq);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize, int seq) {

			}

			@Override
			public void onPosition(int count, int position, int seq) {

			}

			@Override
			public void onMemoryNotEnough(int seq) {
			}
		});

	}

	/**
	 * Marks "Y" only if the file is actually found on disk. The next search starts at seq+1, and
	 * analyzeDownload moves an index past the end to 0.
	 */
	private void handleDownloadSuccess(int seq) {
		String filename = fileNameOfAudioFile(seq);
		if (audio_entity.isAudioFileExist(filename)) {
			play_list.get(seq).fileStat = "Y";
		}
		int seq1 = analyzeDownload(seq + 1);
		if (seq1 != -1) {
			downloadAudioFile(seq1);
		}


	}

	/**
	 * "N" excludes the item from later download searches.
	 */
	private void handleDownloadFailure(int seq) {
		play_list.get(seq).fileStat="N";
		int seq1=analyzeDownload(seq+1);  //获取下一步
		if (seq1!=-1) {
			downloadAudioFile(seq1);
		}

	}



	/**
	 * The name is the first part of the item text, converted by nameOfAudioFile, plus ".mp3".
	 */
	private String fileNameOfAudioFile(int seq) {
		String audioText=loadAudioText(seq);
		audioText=SPLanguageUtil.partAOfText(audioText);
		audioText=audioText.trim();
		String filename = SPLanguageUtil.nameOfAudioFile(audioText);
		filename=filename+".mp3";
		return filename;
	}



	private String fileStatOfAudioFile(int seq) {
		String stat=play_list.get(seq).fileStat;
		return stat;
	}


	/**
	 * Starts the one-second poll if none is pending, then branches on stat_playing. At 12 it
	 * resumes, and at 21 or 13 it leaves the work to the timer. Otherwise it checks the file: "Y"
	 * starts playback, and any other status sets 21, meaning waiting.
	 */
	private void handleActivateAudio() {
		if (myHandler==null) {
			myHandler= new MyHandler(this);
		}
		if (myHandler.hasMessages(0)==false) {
			myHandler.sendEmptyMessageDelayed(0, gapOfTimer);
		}
		
		if (stat_playing==12) {
			continuePlayAudio(seq_now);
			return;
		}

		if (stat_playing==21) {
			return;
		}

		if (stat_playing==13) {
			return;
		}
		String fileStat=fileStatOfAudioFile(seq_now);
		if (fileStat.equals("downloading")) {
			stat_playing=21;
			return;
		}

		if (fileStat.equals("N")) {
			stat_playing=21;
			return;
		}
		if (fileStat.equals("Y")) {
			startPlayAudio(seq_now);
			return;
		}else{ //对于 值为 init 等特殊值
			stat_playing=21;
			return;
		}
	}

	/**
	 * A finished item (13) becomes 21, so after resuming, a timer tick starts the current item
	 * once its file is "Y".
	 */
	private void handleSleepAudio() {
		if (stat_playing==21) {
			stat_playing=21;
		}
		if (stat_playing==13) {
			stat_playing=21;
		}
		stopHandlerMessage();
		pausePlayAudio(seq_now);

	}

	public void stopHandlerMessage() {
		if (myHandler!=null) {
			myHandler.removeMessages(0);
		}

	}

	/**
	 * With no service, the service is started and bound, and playback continues in initAudioUI
	 * once connected. With the same seq it resumes; with another seq it swaps the file and records
	 * seq_playing. After either of these, the status becomes 12 and the item is highlighted.
	 */
	private void startPlayAudio(int seq) {
		if (audioService == null) {
			//*****************创建服务*******************************
			String filename = fileNameOfAudioFile(seq);
			// The full path is the directory from pathOfAudio followed by the file name.
			String path = SPDataBase.pathOfAudio("ee",filename)+filename;
			if (path == null) {
				return;
			}
			startAudioService(path,seq);
			return;

		}

		if (seq==seq_playing) {
			audioService.playAudio();
		}else{
			String filename = fileNameOfAudioFile(seq);
			String path = SPDataBase.pathOfAudio("ee",filename)+filename;
			audioService.changeAudio(path);
			seq_playing=seq;
		}
		stat_playing=12;






		//高亮显示
		rvAdapter.seq_selected=seq_now;
		rvAdapter.notifyDataSetChanged();
		rv_listplay.scrollToPosition(seq_now+1+1);

		
	}


	//开启service   音频播放服务
	private void startAudioService(String fileURL,int seq) {
		// startService keeps the service alive independently of the binding. The extras carry the
		// file path and the "N" flag.
		Intent intent = new Intent(parent_activity, SwitchAudioService.class);
		intent.putExtra("mp3_url",fileURL);
		intent.putExtra("Is_Need_Media_Bk","N");
		MyApplication.getContext().startService(intent);

		// Unbinds the previous connection so only the new one passes this view to the service.
		unbindAudioService();
		 audioServiceConn = new MyServiceConnection(this);
		MyApplication.getContext().bindService(intent,audioServiceConn,MyApplication.getContext().BIND_AUTO_CREATE);
	}


	private void pausePlayAudio(int seq) {
		if (audioService==null) {
			return;
		}
		audioService.pauseAudio();
	}

	private void continuePlayAudio(int seq) {
		if (audioService==null) {
			return;
		}
		audioService.playAudio();
	}

	private void stopPlayAudio() {
		if (audioService!=null) {
			audioService.stopAudio();
		}
	}





	/**
	 * Each message re-posts itself after calling the view. The loop therefore runs until message 0
	 * is removed or all callbacks are cleared.
	 */
	static class MyHandler extends Handler {
		private ListPlayView view;
		public MyHandler(ListPlayView view) {
			super();
			this.view = view;
		}

		@Override
		public void handleMessage(Message msg) {
			if (view!=null) {
				view.triggerTimer();

				sendEmptyMessageDelayed(0,gapOfTimer);
			}
		}
	}

	/**
	 * Exceptions are logged so the handler still schedules the next tick.
	 */
	private void triggerTimer() {
		try {
			handleTimer();
		} catch (Exception e) {
			LogUtil.printError("Error ListPlayView triggerTimer: "+e);
		}
	}



	/**
	 * Per tick, it does nothing when paused or playing. When waiting (21), it plays if the file is
	 * now "Y" and otherwise skips ahead. Any other status advances. For example, after nextMedia
	 * sets 13, the next tick moves to seq_now+1.
	 */
	private void handleTimer() {

		LogUtil.print("handleTimer start");
		if (stat_op==0) {
			return;
		}
		if (stat_playing==12) {
			return;
		}
		if (stat_playing==21) {
			//先判断下音频文件是否已经下载完毕
			String fileStat=fileStatOfAudioFile(seq_now);
			if (fileStat.equals("Y")) {
				startPlayAudio(seq_now);
				return;
			}else{
				nextMediaInTimer();
			}
		}else{
			nextMediaInTimer();
		}
		LogUtil.print("handleTimer end");
	}

	/**
	 * Wraps to 0 after the last item. If the new item's file is not ready, it sets 21 so a later
	 * tick checks it again.
	 */
	private void nextMediaInTimer() {
		LogUtil.print("nextMediaInTimer start");
		//在播放完毕后播放下一句
		if (seq_now==play_list.size()-1) {
			seq_now=0;

		}else{
			seq_now=seq_now+1;
		}
		startSwitch();
		//高亮显示
		rv_listplay.scrollToPosition(seq_now+1+1);


		String fileStat=fileStatOfAudioFile(seq_now);

		if (fileStat.equals("Y")) {
			startPlayAudio(seq_now);
		}else{
			stat_playing=21;
		}
		LogUtil.print("nextMediaInTimer end");
	}



	//播放控制回调  begin
	@Override
	public void initAudioUI(int playStatu) {

		// Called by the service once it receives this view. It takes the service's static
		// instance, then starts seq_now when the status is positive and stops otherwise.
		audioService= SwitchAudioService.audioService;

		//************播放音乐****************
		LogUtil.print("initAudioUI"+playStatu);
		if (playStatu>0){
			startPlayAudio(seq_now);
		}else{
			audioService.stopAudio();
		}
	}

	@Override
	public void updateAudioUI(int playStatu, boolean isEnd) {

	}

	@Override
	public boolean isNeedUpdatePlayPosition() {
		return false;
	}

	/**
	 * Called when an item ends. Setting 13 makes the next timer tick advance, and null is
	 * returned.
	 */
	@Override
	public String nextMedia() {

		stat_playing=13;
		LogUtil.print("stat_playing= Constants.SP_Audio_Play_Stat_Complete");

		return null;
	}
	//播放控制回调  end

    //断开service
	private void unbindAudioService() {
		// Errors such as unbinding a connection that is not bound are caught and printed.
		if(audioServiceConn!=null){
			try{
				MyApplication.getContext().unbindService(audioServiceConn);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	//停止音频服务
	public void stopAudioService() {
		// Needed because the service was also started, so unbinding alone would not end it.
		Intent intentStop = new Intent(MyApplication.getContext(),SwitchAudioService.class);
		MyApplication.getContext().stopService(intentStop);
		audioService=null;

	}

	/**
	 * After uiFinish, the reference is cleared so the next startPlayAudio creates and binds the
	 * service afresh.
	 */
	public void stopAudioContext() {
		if(audioService!=null &&  SwitchAudioService.is_playing){
			pausePlayAudio(seq_now);
		}
		stopPlayAudio();

		if (audioService!=null) {
			audioService.uiFinish();
			audioService=null;
		}
	}

	/**
	 * On connect, the binder is wrapped in a Messenger and a Message carrying this view is sent,
	 * which is how the service learns where to send its playback callbacks.
	 */
	static class MyServiceConnection implements ServiceConnection {
		private SwitchAudioInterface audioInterface;
		MyServiceConnection(SwitchAudioInterface audioInterface){
			this.audioInterface = audioInterface;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			try{
				Messenger  serviceHandler= new Messenger(service);
				Message msg = Message.obtain();
				msg.obj =audioInterface;
				serviceHandler.send(msg);
			}catch (RemoteException e){
				e.printStackTrace();
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	}




	/**
	 * Exceptions from any click are logged and not rethrown.
	 */
	@Override
	public void onClick(View v) {
		try {
			int viewId = v.getId();
			switch (viewId) {
				case R.id.iv_play:
					handlePlayOrPause();
					break;
				case R.id.tv_upward:
					clickUpward();
					break;
				case R.id.tv_downward:
					clickDownward();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			LogUtil.printError("Error ListPlayView onClick: "+e);
		}

	}

	public void clickUpward() {
		prevSwitch();
	}

	public void clickDownward() {
		nextSwitch();
	}




	public interface onListener {
		void onClickDetail(int seq_now);

		String onLoadParagraphKey(int seq);

		String onLoadParagraphText(ListPlayBean bean);

		boolean isExpressionKey(int seq);

		void onUpdateTitle(int position,int total);
	}

	/**
	 * The adapter's is_on_resume flag is cleared and the list is redrawn.
	 */
	public void onPause() {
		if (rvAdapter!=null) {
			rvAdapter.is_on_resume=false;
			rvAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The flag is set again and the list is redrawn.
	 */
	public void onResume() {
		if (rvAdapter!=null) {
			rvAdapter.is_on_resume=true;
			rvAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The timer is stopped first so no tick restarts playback. Then playback is released, the
	 * service is unbound and stopped, and the shared static connection is cleared.
	 */
	public void onDestroy() {
		if(myHandler != null){
			myHandler.removeCallbacksAndMessages(null);
		}
		stopAudioContext();
		unbindAudioService();
		stopAudioService();
		audioServiceConn = null;

	}
}
