/*
 * Steps through an exam word list one word at a time. The top area shows either the snapshot list
 * view or a web image search for the current word, and a bottom tool bar moves back, forward or
 * switches between the two. On the first refresh, the list, index and view type come from the
 * Intent, or the list is loaded through ExamRandomEntity when none was passed. Each refresh calls
 * updateUI, which runs data, view, tool bar and title updates in sequence. Tapping an item in the
 * snapshot list opens that expression's outline.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.language.BookExpressionLibrary;
import com.zalrezo.langpool.data.language.ExamRandomEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.download.DownloadHomeActivity;
import com.zalrezo.langpool.ui.common.myview.SPListPlayAlertView;
import com.zalrezo.langpool.ui.common.web.SPWebTwoView;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamWordRandomActivityBySnapshot extends BaseActivity  {
	
	/**
	 * Intent extra keys consumed by paramInit when the screen is first filled.
	 */
	public static String Param_Exam_Subject = "exam_subject";
	public static String Param_Range = "range";
	/**view_type : 0(单词快照)  , 10(单词图片)*/
	public static String Param_View_Type = "view_type";
	/**word : 当前单词值*/
	public static String Param_Word = "word";
	/**word_list : 总的列表值*/
	public static String Param_Word_List = "word_list";
	/**seq : 在列表中对应的索引号*/
	public static String Param_Seq = "seq";
	
	private TextView tv_title;
	
	private WordSnapshotListView word_snapshot_view;
	private SPWebTwoView image_web_view;
	
	private ToolAreaViewByOdd tool_area_view;
	private SPListPlayAlertView listplay_alert_view;
	
	private RelativeLayout rl_finish;
	
	private String exam_subject,range_selected;                //接收上个页面的参数
	
	/**
	 * Top view selector: 0 for the snapshot view, 10 for the image view; updateView forces other
	 * values back to 0.
	 */
	private int top_view_type;
	
	private String random_word;                                //单词值
	private List<String> random_word_list;                     //列表值
	/**
	 * Position of random_word in random_word_list, set to -1 when the incoming index is out of
	 * range.
	 */
	private int seq_selected;
	public Activity parent_activity;

	@Override
	public View initContentView() {
		
		return View.inflate(this, R.layout.exam_word_random_activity_by_snapshot , null);
		
	}
	

	/**
	 * Looks up the views only on the first call, while word_snapshot_view is null, then always
	 * performs a full updateUI.
	 */
	@Override
	public void updateActivityUI() {
		
		//1. 一定要先生成 
		//2. 所以一定要做一个判断
		
		if (word_snapshot_view == null) {
			
			this.initUI();
			
		}
		
		this.updateUI();
		
	}
	
	
	@Override
	public void initData() {
		
	}
	
	public void initUI() {
		
		// Returning early keeps the views and the finish click listener from being bound twice.
		if (word_snapshot_view != null) {
			
			return;
			
		}
		
		rl_finish = (RelativeLayout)this.$(R.id.rl_finish);
		rl_finish.setOnClickListener(this);
		
		tv_title = (TextView)this.$(R.id.tv_title);
		
		word_snapshot_view = (WordSnapshotListView) this.$(R.id.word_snapshot_view);
		image_web_view = (SPWebTwoView)this.$(R.id.word_web_view);
		
		tool_area_view = (ToolAreaViewByOdd)this.$(R.id.tool_area_view);
		
	    listplay_alert_view = (SPListPlayAlertView)this.findViewById(R.id.listplay_alert_view);
		
	}
	
	public void updateUI() {
		
		// updateView and updateTitle depend on the fields filled by updateData, hence this order.
		// A thrown exception is printed and cuts off the remaining steps; with no list at all,
		// updateTitle throws on the size call and the title text stays unchanged.
		try {
			
			this.updateData();
			this.updateView();
			this.updateToolAreaView();
			this.updateTitle();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public void updateData() {
		
		// Only the first call reads the Intent. Afterwards the list is non-null, so prevHandle and
		// nextHandle can change the index without it being reset here.
		if (random_word_list != null) {
			
			return;

		}
		
		// Every field is overwritten from the Intent, including random_word, which is reassigned
		// just below.
		this.paramInit();

		// Used when no list was passed in: the words are loaded for the subject and range under
		// the fixed "chinese-english" setting.
		if (random_word_list == null) {                             //如果为 null , 就创建
			
			ExamRandomEntity random_entity = new ExamRandomEntity();
			random_entity.paramInit("chinese-english", exam_subject, range_selected);
			
			random_word_list = random_entity.loadData();
			
		}
		
		// An empty or missing list leaves random_word blank and seq_selected as received.
		if (random_word_list == null || random_word_list.size() == 0) {     //为空
			
			random_word = "";
			
			return;
			
		}
		
		// For example, a list of 4 words with seq 3 selects the last word, while seq 4 resets to
		// -1.
		if (seq_selected >= 0 && seq_selected < random_word_list.size()) {   //如果在范围内
			
			random_word = random_word_list.get(seq_selected);
			
		}else {                                                              //如果不在范围内
			
			seq_selected = -1;// nextHand 要从 -1 开始+
			random_word = "";
			
		}
		
	}

	private void paramInit() {

		Intent paramIntent = this.getIntent();

		// Adding "" turns an absent extra into the text "null" instead of null; absent int extras
		// fall back to 0.
		this.exam_subject = ""+paramIntent.getStringExtra(Param_Exam_Subject);
		this.range_selected = ""+paramIntent.getStringExtra(Param_Range);

		this.top_view_type = paramIntent.getIntExtra(Param_View_Type, 0);

		this.random_word_list = paramIntent.getStringArrayListExtra(Param_Word_List);
		this.random_word = ""+paramIntent.getStringExtra(Param_Word);

		this.seq_selected = paramIntent.getIntExtra(Param_Seq, 0);

	}
	
	
	
	private void prevHandle() {
		
		
		if (random_word_list == null || random_word_list.size() == 0) {
			
			return;
			
		}
		
		// MyUtil.prevSeq computes the new index from the current one and the list size. That word
		// becomes current, and updateUI redraws everything while updateData skips reloading.
		seq_selected = MyUtil.prevSeq(seq_selected, random_word_list.size());

		random_word = random_word_list.get(seq_selected);



		this.updateUI();                                  //重新更新
		
	}
	

	private void nextHandle() {
		
		if (random_word_list == null || random_word_list.size() == 0) {
			
			return;
			
		}
		
		// Mirror of prevHandle using nextSeq; automatic page turning also advances through here.
		seq_selected = MyUtil.nextSeq(seq_selected, random_word_list.size());

		random_word = random_word_list.get(seq_selected);



		this.updateUI();                                    //重新更新
		
	}
	
	//点击中心图标
	private void clickCenter() {
		
		// A true result from triggerAlertStopListPlay means the tap was used for the stop prompt,
		// so the view type stays as it is.
		if (word_snapshot_view.triggerAlertStopListPlay()) {
			
			return;
			
		}

	    if (top_view_type == 0) {
	    	
	    	// Flips between 0 and 10 and redraws only the top view and the tool bar; the word and
	    	// title are unchanged.
	    	top_view_type = 10;
	    	
		} else {
			
			top_view_type = 0;
			
		}
	    
	    this.updateView();
		this.updateToolAreaView();                  //底部工具栏也要更新

	}
	
	//更新标题
	private void updateTitle() {
		
		String title = SPLanguageUtil.ChineseNameOfExamSubject(exam_subject)+"  词汇图片";
		
		// The counter is one-based: index 0 of 12 words reads "( 1 / 12 )", and index -1 reads "(
		// 0 / 12 )".
		title = title + "  ( "+(seq_selected+1)+" / "+random_word_list.size() +" )";
		
		this.tv_title.setText(title);
		
	}

    private void updateView()  {

		// Values other than 0 and 10 are turned into 0.
		if (top_view_type == 0 || top_view_type == 10) {



		}else {

			top_view_type = 0;

		}

		// The snapshot view is always refreshed and shown first. For type 10, the image view is
		// then refreshed and placed on top instead.
		this.updateWordSnapshotView();
		word_snapshot_view.setVisibility(View.VISIBLE);
		image_web_view.setVisibility(View.INVISIBLE);

		if (top_view_type == 10) {

			this.updateWordImageView();
			word_snapshot_view.setVisibility(View.INVISIBLE);
			image_web_view.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Each call replaces both listeners on the snapshot view and hands it the current word.
	 */
	private void updateWordSnapshotView() {
		
		//1. 基本参数
		word_snapshot_view.parent_activity = this;
		word_snapshot_view.setVisibility(View.VISIBLE);
		
		//2. 表达式

		word_snapshot_view.expression_selected = random_word;
		
		//3. 监听器
		
		       //3.1 列表相关监听器
				word_snapshot_view.setOnListListener(new WordSnapshotListView.onListListener() {
					
					@Override
					public void onItemClick(String name) {
						
						if (word_snapshot_view.triggerAlertStopListPlay()) { //一上来就判断是否停止列表播放
							
							return;
							
						}
						
						
						// Opens the outline of the tapped expression unless the tap was used to
						// stop list play.
						openExpressHomActivity(name);
						
					}
					
					@Override
					public void onClickListPlay(int count) {
						
						// The play icon either stops running playback or shows a dialog asking
						// whether to start.
						if (word_snapshot_view.triggerAlertStopListPlay()) { //一上来就判断是否停止列表播放
							
							return;
							
						}
						
						ExamWordRandomActivityBySnapshot.this.triggerAlertStartListPlay();
						
					}
				});
				
		       //3.2 音频播放监听器
				word_snapshot_view.setOnAudioPlayListener(new WordSnapshotListView.onAudioPlayListener() {
					
					@Override
					public void onTriggerNextPage() {
						
						//强制gc回收
						System.gc();
						// Garbage collection and finalization are requested before each automatic
						// move to the next word.
						System.runFinalization();
						System.gc();
						
						ExamWordRandomActivityBySnapshot.this.nextHandle();
						
					}
					
					@Override
					public void onStopListPlay() {
						
						updateToolAreaView();
						
					}
					
					@Override
					public void onStartListPlay() {
						
						updateToolAreaView();
						
					}
					
					// The list player is given constant values whatever the list length: first and
					// last index 0, count 1.
					@Override
					public int onLoadLastSeqWhenListPlay() {
						
						return 0;
						
					}
					
					@Override
					public int onLoadFirstSeqWhenListPlay() {
						
						return 0;
						
					}
					
					@Override
					public int onLoadCountWhenListPlay() {
						
						return 1;
						
					}
				});
				
			//4. 更新界面
				word_snapshot_view.updateUI();

	}
	
	//更新 单词图片
	private void updateWordImageView() {

       //1. 基本参数
		
		image_web_view.parent_activity = this;
		// The current word becomes the image view's search text.
		image_web_view.search_text = random_word;
		
		//2. 更新界面
		
		image_web_view.updateUI();
		image_web_view.setVisibility(View.VISIBLE);

	}
	
	//更新工具栏
	public void updateToolAreaView() {
		
		// Rebuilt on each refresh and on list-play start or stop, so the play icon tracks
		// isListPlayMode().
		tool_area_view.settingOfAlpha(0.85);                                   //透明度设置
		tool_area_view.settingOfVisibility(false, true, true, true, false);    //显示和隐藏
		tool_area_view.settingOfListPlay(word_snapshot_view.isListPlayMode()); //图标状态
		
		tool_area_view.setOnListPlayListener(new com.zalrezo.langpool.ui.common.ToolAreaViewByOdd.onListPlayListener() {
			
			@Override
			public void onStopListPlay() {
				word_snapshot_view.stopListPlay();
				
			}
		});
		
		// Buttons two, three and four run previous, view toggle and next after
		// triggerAlertStopListPlay has had a chance to consume the tap; buttons one and five are
		// inert.
		tool_area_view.setOnToolAreaListener(new com.zalrezo.langpool.ui.common.ToolAreaViewByOdd.onMyListener() {
			
			@Override
			public void clickThird() {
				
                if (word_snapshot_view.triggerAlertStopListPlay()) {
					
					return;
					
				}
				
				clickCenter();
			
			}
			
			@Override
			public void clickSecond() {
				
                if (word_snapshot_view.triggerAlertStopListPlay()) {
					
					return;
					
				}
				
				prevHandle();
				
			}
			
			@Override
			public void clickForth() {
				
                if (word_snapshot_view.triggerAlertStopListPlay()) {
					
					return;
					
				}
				
				nextHandle();
				
			}
			
			@Override
			public void clickFirst() {
				
			}
			
			@Override
			public void clickFifth() {
				
			}
		});
		
		
		tool_area_view.updateUI(this);
		
	}
	
	private void openDownloadActivity(){
			  
			  Intent intent = new Intent(MyApplication.getContext() , DownloadHomeActivity.class);
			  
			  intent.putExtra(DownloadHomeActivity.Param_Exam_Word_Type, DownloadHomeActivity.Param_Exam_Word_Type);
			  
			  // Sends the full word list to the download screen; the cast requires an ArrayList at
			  // run time.
			  intent.putStringArrayListExtra(DownloadHomeActivity.Param_Exam_Word_List, (ArrayList<String>) random_word_list);
			  
			  
			  this.startActivity(intent);
			  
		  }
	
	private void openExpressHomActivity(String expression){
		
		
		   // Delegates to SPViewUtil.openExpressionOutline with the expression and fixed extra
		   // arguments.
		   SPViewUtil.openExpressionOutline(this, expression, null, null , false);
		
	  }
	
	//启动单词列表播放
	private void triggerAlertStartListPlay() {
	   
		   // The four strings are laid out in the order showMyAlertDialog reads them. Confirming
		   // starts list play, and cancelling does nothing.
		   List<String> strlist = new ArrayList<String>();
		   strlist.add("");
		   strlist.add("要开始自动翻页吗？");
		   strlist.add("开始");
		   strlist.add("取消");
		   
		   SPViewUtil.showMyAlertDialog(this, strlist, new SPViewUtil.onMyAlertDialogListener() {
			
			@Override
			public void onClickOK() {
				startListPlay();
			}
			
			@Override
			public void onClickCancel() {
				
			}
		});
	}

	//启动单词列表播放
	private void triggerAlertStartListPlayNew() {
	
		// Variant prompt using the in-layout alert view, which adds a download option; cancel just
		// hides the view.
		listplay_alert_view.parent_activity = this;
		listplay_alert_view.setVisibility(View.VISIBLE);
		listplay_alert_view.setOnMyListener(new SPListPlayAlertView.onMyListener() {
			
			@Override
			public void onClickStart() {
				
				startListPlay();
				
			}
			
			@Override
			public void onClickDownload() {
				
				openDownloadActivity();
				
			}
			
			@Override
			public void onClickCancel() {
				
				listplay_alert_view.setVisibility(View.GONE);
				
			}
		});
		
		listplay_alert_view.updateUI();
		
	}

	private void startListPlay() {
		
		// Hides the prompt view, then switches the snapshot view into list play.
		listplay_alert_view.setVisibility(View.GONE);
		
		word_snapshot_view.clickListPlayIcon();
		
	}
	
	@Override
	public void onClick(View sender) {
		
		if (sender.getId() == R.id.rl_finish) {

			this.finish();
			
		}
		
		
	}
	
	
	@Override
	public void onPause() {
		
		// Child views pause before the activity's onPause and resume after its onResume.
		if (word_snapshot_view != null) {
			
			word_snapshot_view.onPause();
			
		}
		
		if (image_web_view != null) {
			
			image_web_view.onPause();
			
		}
		
		super.onPause();
	
	}

	@Override
	public void onResume() {
        super.onResume();
        
		if (word_snapshot_view != null) {
			
			word_snapshot_view.onResume();
			
		}
		
		if (image_web_view != null) {
			
			image_web_view.onResume();
			
		}
		
	}
	
	@Override
	public void onDestroy() {
	
		// Clears the shared expression cache, then tears down both child views before the activity
		// itself.
		BookExpressionLibrary.clearCache();      //将内存清理一下
				
		if (word_snapshot_view != null) {
			
			word_snapshot_view.onDestroy();
			
		}
		
		if (image_web_view != null) {
			
			image_web_view.onDestroy();
			
		}
		
		super.onDestroy();
		
	}
	

	
}
