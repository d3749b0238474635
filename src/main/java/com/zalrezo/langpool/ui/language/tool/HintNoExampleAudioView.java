/*
 * Builds a sample lesson screen for when example-sentence audio is not unlocked: a top web-video
 * mask, a list of timed dialogue lines with one merged audio strip, and a bottom tool bar.
 * updateUI inflates the layout on its first call, then rebuilds the data lists and pushes them
 * into the top ParagraphAreaView, the main ParagraphAreaView and the tool area, in that order.
 * parent_activity must be set before updateUI, because every child view and the video-opening call
 * receive it. The hide-language flags are shared state: the paragraph view's callback writes them
 * back, then rebuilds the data and redraws the list. The host forwards onPause, onResume and
 * onDestroy to stop child playback, and receives close clicks through onMyListener.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;

import java.util.ArrayList;
import java.util.List;

/**
 * 无例句朗读权限时显示的提示视图
 */
public class HintNoExampleAudioView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rl_bk;
    /**
     * Top area that renders top_paragraph_list, a single web-mask entry; tapping that mask leads
     * to clickWebVideoMask.
     */
    private ParagraphAreaView top_area_view;
    /**
     * Also serves as the init marker: updateUI inflates the layout only while this is still null.
     */
    private ParagraphAreaView paragraph_area_view;
    private RelativeLayout rl_navigation_area;
    private NavigationAreaView navigation_close_view;
    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;
    private RelativeLayout rl_recycleview_area;
    /**
     * Replaced with a fresh one-item list on every updateData, then handed to top_area_view.
     */
    public List<ParagraphBean> top_paragraph_list;//顶部视频节点
    private String hintText="英文句子朗读是VIP会员专属内容，部分是视频原音（可点下面句子体验）";
    /**
     * Used both as the id of the clip header bean and as the key passed to nameOfAudioFileByOne,
     * so the merged audio strip and the clip header refer to the same material.
     */
    private String material_id="group1=2019-02-15=初到一个神奇的学校，楼梯是会动的";//显示听力开关的material_id
    /**
     * Must be assigned before updateUI; it is copied into the top, paragraph and tool areas and
     * used to open the video screen.
     */
    public Activity parent_activity;
    /**
     * Mirrored into paragraph_area_view on each update, and overwritten by the hide-language
     * callback when the user changes the setting.
     */
    public boolean is_hide_english_example=false;
    private boolean is_hide_chinese_example=false;
    /**
     * updateData forces this to true, so every refresh gives the paragraph view merged-strip mode.
     */
    public boolean is_audio_byone;//是显示合并语音条还是显示分离语音条
    /**
     * Each make* method assigns a new list here instead of clearing the old one, so views that
     * still hold the previous list are not changed.
     */
    public List<ParagraphBean> paragraph_list;

    /**
     * No constructor inflates anything; the child views exist only after the first updateUI.
     */
    public HintNoExampleAudioView(Context context) {
        super(context);
    }

    public HintNoExampleAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintNoExampleAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 界面刷新
     */
    public void updateUI(){
        // Any exception from inflation or a child update is printed and swallowed, so a failure
        // part-way leaves the later areas un-updated without telling the caller.
        try{
            if(paragraph_area_view==null) {
                initUI();
            }
            // Data must be rebuilt first, because the three update methods below read
            // top_paragraph_list, paragraph_list and is_audio_byone.
            updateData();
            updateTopAreaView();
            updateParagraphAreaView();
            updateToolAreaView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化界面
     */
    private void initUI(){
        // Inflates into this view, so the findViewById lookups that follow resolve against the
        // freshly attached children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.hint_noaudioprivilege_view, this);//加载视图
        top_area_view=findViewById(R.id.top_area_view);//顶部视频区域
        paragraph_area_view=findViewById(R.id.paragraph_area_view);//段落区域
        rl_navigation_area=findViewById(R.id.rl_navigation_area);//导航区域
        navigation_close_view=findViewById(R.id.navigation_close_view);
        rl_tool_area=findViewById(R.id.rl_tool_area);//工具区域
        tool_area_view=findViewById(R.id.tool_area_view);
    }
    /**
     * 整理要显示的内容
     */
    private void updateData(){
        makeTopParagraphList();//顶部的网址
        // Set before building the list so the flag passed to the paragraph view matches the
        // merged-strip list built next.
        is_audio_byone=true;
        makeParagraphListByOne();
    }
    /**
     * 整理要顶部VideoView传递的数据
     */
    private void makeTopParagraphList(){
        // The single web-mask bean carries the same weburl value that clickWebVideoMask later puts
        // into its outline bean.
        top_paragraph_list=new ArrayList<>();
        ParagraphBean par_bean=new ParagraphBean();
        par_bean.setType("web-mask");
        par_bean.setWeburl("tx-s0827cusmkg");//参数
        top_paragraph_list.add(par_bean);
    }
    /**
     * 整理要传递的内容
     */
    private void makeParagraphList(){
        // Builds the separate-strip variant: a settings row, four role-tagged example lines, a
        // source frame, then the shared post-processing steps.
        paragraph_list=new ArrayList<>();
        ParagraphBean par_bean=new ParagraphBean();
        par_bean.setType("example-setting");
        // The settings row's stat records the English-hide choice: hidden gives "Y", shown gives
        // "N".
        if(is_hide_english_example) {
            par_bean.setStat("Y");
        }else{
            par_bean.setStat("N");
        }
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        // Each example text holds the English part before "#@" and the Chinese translation after
        // it; role "A" or "B" marks the speaker.
        par_bean.setText("Keep an eye on the staircases. #@ 小心楼梯。【注：句型/搭配  keep an eye on something 表示留心、小心、当心（某物）】");
        par_bean.setRole("A");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("They like to change.  #@ 它们喜欢变来变去。");
        par_bean.setRole("A");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("Keep up please and follow me.  #@ 请大家跟上，跟我来。");
        par_bean.setRole("B");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("Quickly now, come on. Come on.  #@ 现在走快点，快啊。快点。");
        par_bean.setRole("A");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("plain-frame");
        par_bean.setText("选自电影，初到一个神奇的魔法学校，楼梯是会动的");
        paragraph_list.add(par_bean);
        //补充空行
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);//检测是否有语音
        //处理音频文件
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);//检测是否有语音
    }
    /**
     * 更新顶部VideoView
     */
    private void updateTopAreaView(){
        // The top area gets an empty source_type, while the paragraph area below gets "as".
        top_area_view.parent_activity=parent_activity;
        top_area_view.source_type="";
        // Registered again on every update, replacing the previous listener; the tapped
        // item_position is passed on but clickWebVideoMask does not use it.
        top_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int item_position) {
                clickWebVideoMask(item_position);//查看视频原声
            }
        });
        top_area_view.updateUI(top_paragraph_list);
    }
    /**
     *查看视频原声
     */
    public void clickWebVideoMask(int item_position){
        // Builds a one-item outline list with an empty object id and opens the video screen at
        // index 0 with a fixed title and empty extra strings.
        List<OutlineBean> outlline_list=new ArrayList<>();
        OutlineBean outline_bean=new OutlineBean();
        outline_bean.setWeburl("tx-s0827cusmkg");//参数
        outline_bean.setObjectid("");
        outlline_list.add(outline_bean);
        SPViewUtil.openWebVideoActivity(parent_activity,"初到魔法学院，碰到别具特色的楼梯",outlline_list,0,"","","","");
    }
    /**
     * 更新ParagraphAreaView
     */
    private void updateParagraphAreaView(){
        // All fields below must be set before updateUI(paragraph_list), since the paragraph view
        // reads them when it renders.
        paragraph_area_view.parent_activity=parent_activity;
        paragraph_area_view.source_type="as";
        paragraph_area_view.is_show_audio=true;
        paragraph_area_view.is_audio_byone=is_audio_byone;
        paragraph_area_view.is_audio_sample=true;
        // Merged strip: one audio file named from material_id instead of per-line audio, paired
        // with is_audio_byone being true.
        paragraph_area_view.audio_file_name_byone=SPLanguageUtil.nameOfAudioFileByOne(material_id);//显示听力开关的音频,合并语音条
        paragraph_area_view.is_hide_english_example = is_hide_english_example;
        paragraph_area_view.is_hide_chinese_example = is_hide_chinese_example;

        // snapshotlistener is wrapped at update time, so a host listener set after updateUI takes
        // effect only on the next paragraph update.
        ParagraphAreaView.onSnapshotListener listener=null;//监听是否截屏
        listener= SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(listener);;

        // Re-registered on each update, replacing the previous listener. On a hide-setting change
        // it stores both flags, rebuilds the data and redraws only the paragraph area; the top and
        // tool areas keep their current state.
        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_english_example, boolean is_hide_chinese_example) {
                //setting隐藏显示
                HintNoExampleAudioView.this.is_hide_english_example = is_hide_english_example;
                HintNoExampleAudioView.this.is_hide_chinese_example = is_hide_chinese_example;
                // updateData also rebuilds top_paragraph_list and resets is_audio_byone to true,
                // but only the paragraph area is redrawn with them.
                updateData();
                updateParagraphAreaView();
            }
        });
        paragraph_area_view.updateUI(paragraph_list);
    }
    /**
     * Host-supplied snapshot listener; it stays null until setOnSnapshotListener is called.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener = null;
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener){
        this.snapshotlistener = listener;
    }
    /**
     * 更新底部交互区域
     */
    public void updateToolAreaView(){
        // All five visibility flags are passed as false; the wrapping layout is then made visible
        // so the tool view itself can show.
        tool_area_view.settingOfVisibility(false,false,false,false,false);
        rl_tool_area.setVisibility(View.VISIBLE);
        // Of the five tool buttons, only the first has an action here: stopping paragraph audio.
        // The other four do nothing.
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
                // Guard for a click arriving before the paragraph area has been created.
                if(paragraph_area_view!=null){
                    paragraph_area_view.stopAudioPlay();
                }
            }

            @Override
            public void clickSecond() {
            }

            @Override
            public void clickThird() {
            }

            @Override
            public void clickForth() {
            }

            @Override
            public void clickFifth() {
            }
        });
        tool_area_view.settingOfSourceType("");
        tool_area_view.updateUI(parent_activity);
    }
    /**
     * 更新导航区域
     */
    private void updateNavigationAreaView(){
        // Shows the navigation area and routes its close button to clickClose, which forwards the
        // click to the host listener.
        rl_navigation_area.setVisibility(VISIBLE);
        navigation_close_view.parent_activity=parent_activity;
        navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {
            @Override
            public void onClickClose() {
                clickClose();
        }});
        navigation_close_view.updateUI();
    }
    /**
     * 点击关闭按钮
     */
    private void clickClose(){
        // With no host listener registered, a close click is ignored.
        if(listener!=null){
            listener.onClickClose();
        }
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case -1:
                    break;
            default:
                break;
        }
    }
    /**
     * Both children are null until the first updateUI, so each forward is null-guarded.
     */
    public void onPause(){
        if(top_area_view!=null){
            top_area_view.onPause();//停止视频播放
        }
        if(paragraph_area_view!=null){
            paragraph_area_view.onPause();//停止语音播放的处理
        }
    }
    /**
     * Same null guards as onPause; resumes child video and audio handling once the views exist.
     */
    public void onResume(){
        if(top_area_view!=null){
            top_area_view.onResume();//恢复视频播放
        }
        if(paragraph_area_view!=null){
            paragraph_area_view.onResume();//恢复语音播放的处理
        }
    }
    /**
     * 销毁时释放资源
     */
    public void onDestroy() {
        // Meant to be called by the host when it is destroyed; each child releases its own video
        // or audio resources.
        if(top_area_view!=null){
            top_area_view.onDestroy();//停止视频播放
        }
        if(paragraph_area_view!=null){
            paragraph_area_view.onDestroy();//关闭音频的资源
        }
    }
    /**
     * 整理要显示的合并语音条
     */
    private void makeParagraphListByOne(){
        // Builds the merged-strip list: a non-member header carrying hintText, the clip
        // description and material_id, then seven timed example lines, then the shared
        // post-processing steps.
        paragraph_list=new ArrayList<>();
        ParagraphBean par_bean=new ParagraphBean();
        par_bean.setType("not-member");
        par_bean.setText(hintText);
        par_bean.setDesc("\n\n【影视片段】初到一个神奇的学校，楼梯是会动的（点这里单独打开）");
        // Format "clip" together with the material id marks the header as the clip entry whose
        // description invites opening the clip on its own.
        par_bean.setFormat("clip");
        par_bean.setId(material_id);
        paragraph_list.add(par_bean);

        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("Gryffindors, follow me, please. Keep up. Thank you.#@格莱芬多学院的学生们，请跟我走。大家跟上，谢谢各位。【注：句型/搭配 keep up】");
        par_bean.setRole("A");
        // Each line's timestart and timeend bound its slice of the merged audio; segments run in
        // order without overlap, e.g. this line ends at "00,03;500" and the next starts at
        // "00,04;100".
        par_bean.setTimestart("00,00;000");
        par_bean.setTimeend("00,03;500");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("Ravenclaw, follow me. This way.   #@ 雷文克劳学院的学生们，跟我来。往这边走。");
        par_bean.setRole("B");
        par_bean.setTimestart("00,04;100");
        par_bean.setTimeend("00,07;800");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("This is the most direct path to the dormitories.  #@ 这是去寝室最快的一条路。");
        par_bean.setRole("A");
        par_bean.setTimestart("00,08;600");
        par_bean.setTimeend("00,10;400");
        paragraph_list.add(par_bean);

        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("Oh, keep an eye on the staircases. #@ 小心楼梯。【注：句型/搭配  keep an eye on something 表示留心、小心、当心（某物）】");
        par_bean.setRole("A");
        par_bean.setTimestart("00,10;800");
        par_bean.setTimeend("00,13;100");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("They like to change.  #@ 它们喜欢变来变去。");
        par_bean.setRole("A");
        par_bean.setTimestart("00,13;300");
        par_bean.setTimeend("00,14;100");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("Keep up please and follow me.  #@ 请大家跟上，跟我来。");
        par_bean.setRole("B");
        par_bean.setTimestart("00,15;000");
        par_bean.setTimeend("00,18;300");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("Quickly now, come on. Come on.  #@ 现在走快点，快啊。快点。");
        par_bean.setRole("B");
        // The last line sets only timestart, with no timeend.
        par_bean.setTimestart("00,18;500");
        paragraph_list.add(par_bean);
        //末尾附加的空白段落
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);//检测是否有语音
        //处理音频文件
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);//检测是否有语音
    }
    /**
     * 整理要显示的合并语音条:旧的
     */
    private void makeParagraphListByOneOld(){
        // Older merged-strip variant: an empty-text clip header, then dialogue1/dialogue2 lines
        // whose type marks the speaker, each with a timestart and sometimes a timeperiod instead
        // of a timeend.
        paragraph_list=new ArrayList<>();
        ParagraphBean par_bean=new ParagraphBean();
        par_bean.setType("not-member");
        par_bean.setText("");
        par_bean.setDesc("\n\n【影视片段】大家一起在菜园偷菜，偷得好开心（点这里单独打开）");
        par_bean.setFormat("clip");
        par_bean.setId("group1=2019-01-30=大家一起在菜园偷菜，偷得好开心");
        paragraph_list.add(par_bean);
        //对话例句
        par_bean=new ParagraphBean();
        // Speakers here are given by type ("dialogue1" or "dialogue2") rather than by setRole as
        // in the newer lists.
        par_bean.setType("dialogue1");
        par_bean.setText("We all ready? #@ 大家准备好了吗？");
        par_bean.setTimestart("00,00;000");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("dialogue2");
        par_bean.setText("Yep. Absolutely. Always. I guess.   #@好了。绝对准备好了。随时上。差不多准备好了。");
        par_bean.setTimestart("00,01;480");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("dialogue1");
        par_bean.setText("Love you guys.  #@我爱你们。");
        par_bean.setTimestart("00,04;100 ");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("dialogue1");
        par_bean.setText("Now, let’s do this. It’s gonna be a fun one. #@现在我们开始行动（菜园偷菜）。这次我们一定会玩个痛快的。");
        par_bean.setTimestart("00,05;300");
        // Only some lines carry a timeperiod alongside their timestart.
        par_bean.setTimeperiod("00,09;000");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("dialogue1");
        par_bean.setText("Lettuce, radishes, radicchio. I’ll tell you what’s “radicchio”. #@生菜，小萝卜，还有大白菜呢。我跟你讲什么叫白菜.【注解：我来跟你讲讲什么，可用句型/搭配 I'll tell you ... 】");
        par_bean.setTimestart("00,28;000 ");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("dialogue1");
        par_bean.setText("How easy it is to steal this man’s vegetables. Because “radicchio” sounds like “ridiculous”. #@偷这个老头的菜简直太容易了。因为白菜的意思就是白拿别人家的菜。【注解：做什么事情太容易了，可用句型/搭配 How easy it is to do something】");
        par_bean.setTimestart("00,32;900");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("dialogue2");
        par_bean.setText("Don’t explain the joke. #@别说那么多啦。");
        par_bean.setTimestart("00,40;000");
        par_bean.setTimeperiod("00,42;000");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("dialogue1");
        par_bean.setText("Flopsy! Mopsy! Cotton-Tail!  #@弗洛普西！莫普西！棉尾巴！");
        par_bean.setTimestart("00,44;300");
        par_bean.setTimeperiod("00,50;500");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("dialogue2");
        par_bean.setText("I’m good! #@我没事（从树上摔下来但没摔伤）。");
        par_bean.setTimestart("00,52;280");
        par_bean.setTimeperiod("00,53;280");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("dialogue1");
        par_bean.setText("Tomayto, tomahto. Potayto, potahto. No one actually says “potahto”, have you noticed that? #@西红柿也叫番茄。马铃薯也叫土豆。其实没什么人说马铃薯了，你发现没有？");
        par_bean.setTimestart("00,58;500");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("dialogue2");
        par_bean.setText("Stop messing around. #@别胡闹了（要集中精力做正事）。【注解：胡闹、捣乱，可用句型/搭配 mess around；别做什么事情，可用句型/搭配 stop doing something】");
        par_bean.setTimestart("01,05;000");
        paragraph_list.add(par_bean);
        // Same post-processing order as the other list builders.
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);//检测是否有语音
        //处理音频文件
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);//检测是否有语音
    }
    /**
     * 整理要传递的内容:旧的
     */
    private void makeParagraphListOld(){
        // Older separate-strip variant: a centred play hint, bundled images, field headers for the
        // film-audio and native-speaker groups, example lines with plain-list notes, and a gray
        // source text.
        paragraph_list=new ArrayList<>();
        //点击播放提示
        ParagraphBean par_bean=new ParagraphBean();
        par_bean.setType("plain");
        par_bean.setText("点一下中英文例句，即可播放语音");
        par_bean.setFormat("center;brown");
        paragraph_list.add(par_bean);
        // Bundled images are added by file name between the text beans, so their place in the list
        // follows the call order.
        SPLanguageUtil.addImageParagraphByBundleImage(paragraph_list,"k_dressmakeup.gw");
        //视频原声例句
        par_bean=new ParagraphBean();
        par_bean.setType("field");
        par_bean.setText("影视原音");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("Keep an eye on the staircases. #@ 小心楼梯。【注：音频中 keep an eye on的四个词之间全部有连读，其中eye连读后基本听不出来了】");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("Keep up please and follow me.  #@ 请大家跟上，跟我来。【注：音频中 keep up之间连读】");
        paragraph_list.add(par_bean);
        //出处说明
        par_bean=new ParagraphBean();
        par_bean.setType("text");
        par_bean.setText("视频原音选自欧美电影《哈利·波特与魔法石 Harry Potter and the Sorcerer's Stone》，初到一个神奇的学校，楼梯是会动的");
        par_bean.setFormat("gray");
        paragraph_list.add(par_bean);

        // Adds an image paragraph loaded from a web address rather than from a bundled file.
        SPLanguageUtil.addImageParagraph(paragraph_list,"https://mmbiz.qpic.cn/mmbiz_jpg/B0zib26wOaGPpNz3l2vkic3AiaVoGjZhHEFpjzI4iaNibuEn5sbMBsmlm76yRftvGt6tnDNUW8j20rnXIXhH2pQLiacA/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1");
        //英美例句
        par_bean=new ParagraphBean();
        par_bean.setType("field");
        par_bean.setText("英美外教语音");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("Take it or leave it? #@ 买还是不买？（收银员问顾客到底买不买）");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("plain-list");
        par_bean.setText("【买的话，可回答I'll take it；不买则直接回答 Leave it】");
        paragraph_list.add(par_bean);
        SPLanguageUtil.addImageParagraphByBundleImage(paragraph_list,"k_buy.gw");
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("You invite them over for a home-cooked meal and you order takeout.#@你请别人来家里吃饭，然后却是叫外卖（你太有个性了）。");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("plain-list");
        par_bean.setText("【句型/搭配 order takeout 意思是叫外卖；句型/搭配 invite somebody over 意思是邀请谁过来、邀请谁到家里来；home-cooked meal 指在家做饭，不是去下馆子】");
        paragraph_list.add(par_bean);
        // An empty text bean, giving a blank row between two example groups.
        par_bean=new ParagraphBean();
        par_bean.setType("text");
        par_bean.setText("");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("I just refuse to believe that anybody can screw up instant noodle.#@我只是不愿相信有人会煮不好方便面。");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("plain-list");
        par_bean.setText("【句型/搭配 crew up ... 意思是把什么事情搞砸了等；句型/搭配 I just refuse to believe that ... 指不敢相信、不愿意相信 ...】");
        paragraph_list.add(par_bean);
        SPLanguageUtil.addImageParagraphByBundleImage(paragraph_list,"k_eat.gw");
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("The boys were acting up in the car, I couldn’t get them to sit down.#@孩子们在车里捣乱（在车上不停打闹），我实在没有办法让他们老老实实坐下来。");
        paragraph_list.add(par_bean);
        par_bean=new ParagraphBean();
        par_bean.setType("plain-list");
        par_bean.setText("【句型/搭配  act up 意思是捣乱、不听话；句型/搭配 get somebody to do something 指让谁做什么事情】");
        paragraph_list.add(par_bean);
        SPLanguageUtil.addImageParagraphByBundleImage(paragraph_list,"k_havefun.gw");
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("You’re up first，followed by Wendy, and then Rose.#@你第一个上（T台走秀），温蒂跟在后面上，然后是露丝。【注：你第一个上，可用句型/搭配  You’re up first】");
        paragraph_list.add(par_bean);
        SPLanguageUtil.addImageParagraphByBundleImage(paragraph_list,"k_feeling.gw");
        par_bean=new ParagraphBean();
        par_bean.setType("iexamplev");
        par_bean.setText("I just wanted to say it means a lot to me that all of you came.#@我只想说你们的到来对我来说意义重大。");
        paragraph_list.add(par_bean);
        SPLanguageUtil.addImageParagraphByBundleImage(paragraph_list,"k_mood.gw");
        // Same post-processing order as the other list builders.
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);//检测是否有语音
        //处理音频文件
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);//检测是否有语音
    }

    //以下是回调事件
    public interface onMyListener{
        public void onClickClose();
    }
    /**
     * Host listener that clickClose checks for null before calling.
     */
    private onMyListener listener;
    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }
}
