/*
 * Shows the user's profile screen: it fills in the display name, fetches the avatar from the
 * server, and lets the user replace the avatar through a bottom popup that offers camera or
 * gallery. A captured or picked image goes to UCrop for a 1:1 crop of at most 120×120 pixels into
 * a new numbered file. setUserIcon then shows the result and uploads that file's bytes as a hex
 * string. onPause drops the embedded MineHomeView when MainActivity.current_fragment is not 3, and
 * onResume rebuilds it through initUI.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseFragment;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.ui.activity.DownLoadManagerActivity;
import com.zalrezo.langpool.ui.activity.SettingActivity;
import com.zalrezo.langpool.ui.activity.SettingEnglishActivity;
import com.zalrezo.langpool.ui.activity.VersionActivity;
import com.zalrezo.langpool.ui.base.InRegActivity;
import com.zalrezo.langpool.ui.common.myview.CircleImageView;
import com.zalrezo.langpool.ui.common.ucrop.UCrop;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.Header;

public class MineFragment extends BaseFragment implements View.OnTouchListener{

	private MineHomeView view_mine_home;
	private PopupWindow popupWindow;
	private CircleImageView userIcon;
	private LinearLayout ll_user_info;
	private TextView tv_name;
	private  LinearLayout ll_service;
	private ImageView iv_one_first;
	private ImageView iv_image_bk;
	private RelativeLayout rl_download;
	private RelativeLayout rl_reg;
	private RelativeLayout rl_safe;
	private RelativeLayout rl_setting;
	private RelativeLayout rl_version;
	private String balance = "0";
	public static final int REQUEST_SELECT_PICTURE = 0x01;
	public static final int OPEN_USERINFO = 101;
	/**
	 * Fixed location usericon.png under MyUtil.path, set in initData; the camera writes its photo
	 * here and the 1001 result crops from it.
	 */
	private  Uri cameraUri;
	private Uri mDestinationUri;
	/**
	 * Destination of the most recent crop; postUserIcon reads this file, so it must still point at
	 * the cropped image when setUserIcon runs.
	 */
	private File file;
	/**
	 * Counter put in front of crop file names so each crop gets a fresh file, e.g. 0pool.png, then
	 * 1pool.png.
	 */
	private int position;

	public MineFragment(Activity activity) {
		super(activity);
	}

	@Override
	public View createView(){
		View rl_content = View.inflate(MyApplication.getContext(), R.layout.fragment_wode, null);
		// Touches on the root view reach onTouch, which closes an open popup.
		rl_content.setOnTouchListener(this);
		return rl_content;
	}

	@Override
	public void initData(){
		cameraUri=Uri.fromFile(new File(MyUtil.path,"usericon.png"));
		setUserInfo(MyUtil.getUserBean());
		initNoService();
		initUserIcon();
	}
	/**
	 * Prefers the English name and falls back to the Chinese one: engname "Amy" shows "Amy"; an
	 * empty engname with a non-empty chnname shows chnname; a null bean or two empty names leave
	 * the label unchanged. It writes to tv_name, which initUI assigns.
	 */
	private void setUserInfo(UserBean bean){
		if(bean==null){
			return;
		}else {
			if(!TextUtils.isEmpty(bean.chnname)||!TextUtils.isEmpty(bean.engname)){
				if(TextUtils.isEmpty(bean.engname)){
					tv_name.setText(bean.chnname);
				}else {
					tv_name.setText(bean.engname);
				}

			}
		}
	}
	@Override
	public void initUI(){
		// A kept view only needs its activity reattached and a refresh; the else branch does the
		// lookup of views, the popup building and the listener wiring, and it runs again whenever
		// onPause has cleared view_mine_home.
		if (view_mine_home != null) {
			view_mine_home.parent_activity=activity;
			view_mine_home.triggerUpdateUI();
		}else{
			View popView = LayoutInflater.from(activity).inflate(R.layout.usericon_pop, null);
			popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popup_anim_style);
			TextView cameraTv = (TextView) popView.findViewById(R.id.pop_camera);
			TextView photoTv = (TextView) popView.findViewById(R.id.pop_photo);
			TextView dismiss = (TextView) popView.findViewById(R.id.pop_dismiss);
			iv_image_bk = (ImageView) $(R.id.iv_image_bk);
			ImageLoaderUtil.loadImageBackground(R.mipmap.image_sand_shell, iv_image_bk);
			view_mine_home = (MineHomeView) $(R.id.view_mine_home);
			tv_name = (TextView) $(R.id.tv_text);
			ll_service = (LinearLayout) $(R.id.ll_service);
			ll_user_info = (LinearLayout) $(R.id.ll_user_info);
			userIcon = (CircleImageView) $(R.id.usericon);
			iv_one_first = (ImageView) $(R.id.iv_one_first);
			ll_service.setOnClickListener(this);
			ll_user_info.setOnClickListener(this);
			iv_one_first.setOnClickListener(this);
			cameraTv.setOnClickListener(this);
			photoTv.setOnClickListener(this);
			dismiss.setOnClickListener(this);
			view_mine_home.parent_activity=activity;
			view_mine_home.triggerUpdateUI();
		}
	}

	@Override
	public void updateUI(){
		if (view_mine_home != null) {
			view_mine_home.parent_activity=activity;
			view_mine_home.triggerUpdateUI();
		}
	}

	@Override
	public void releaseView(){
	}

	@Override
	public void resumeView(){
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// 110 and OPEN_USERINFO are result codes returned by other screens; both reload the name
		// from MyUtil.getUserBean(), and 110 also runs the service setup methods.
		if(resultCode==110){
			setUserInfo(MyUtil.getUserBean());
			initService();
			initNoService();
		}else if(resultCode==OPEN_USERINFO){
			setUserInfo(MyUtil.getUserBean());
		}
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_SELECT_PICTURE) {
				final Uri selectedUri = data.getData();
				if (selectedUri != null) {
					startCropActivity(data.getData());
				}
			}
			else if(requestCode==1001){
				file = new File(MyUtil.path, position + "pool.png");
				mDestinationUri = Uri.fromFile(file);
				position++;
				UCrop.of(cameraUri, mDestinationUri).withMaxResultSize(120, 120).withAspectRatio(1, 1).start(activity);
			}

		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.ll_user_info:
				popupWindow.showAtLocation(ll_user_info, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.pop_camera:
				popupWindow.dismiss();
				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// EXTRA_OUTPUT makes the camera app write the full photo to cameraUri instead of
				// returning a thumbnail in the result.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(intent, 1001);
				break;
			case R.id.pop_photo:
				this.popupWindow.dismiss();
				pickFromGallery();
				break;
			case R.id.pop_dismiss:
				this.popupWindow.dismiss();
				break;
			case R.id.iv_one_first:
				startActivity(new Intent(activity, SettingEnglishActivity.class));
				break;
			case R.id.rl_reg:
				startActivity(new Intent(activity,InRegActivity.class));
				break;
			case R.id.rl_setting:
				startActivity(new Intent(activity,SettingActivity.class));
				break;
			case R.id.rl_version:
				startActivity(new Intent(activity,VersionActivity.class));
				break;
			case R.id.rl_download:
				startActivity(new Intent(activity,DownLoadManagerActivity.class));
				break;
		}
	}

	/**
	 * Shows the image and uploads it; the upload reads the field file rather than uri, so it
	 * relies on file still naming the last crop output.
	 */
	public void setUserIcon(Uri uri){
		userIcon.setImageURI(uri);
		postUserIcon(uri);
	}

	public void startCropActivity(@NonNull Uri uri){
		file = new File(activity.getCacheDir(),position+"pool.png");
		// Pre-creates an empty target file; an IOException is only printed and cropping goes ahead
		// anyway.
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mDestinationUri = Uri.fromFile(file);
		// Incremented after the name is built, so the next crop writes to the next number.
		position++;
		UCrop.of(uri, mDestinationUri).withMaxResultSize(120,120).withAspectRatio(1,1).start(activity);

	}
	/**
	 * Reads file in 1024-byte chunks into memory, then sends it as lowercase hex, two digits per
	 * byte, together with the user's uid. A read failure leaves output null and nothing is sent;
	 * the server's reply is ignored either way.
	 */
	private void postUserIcon(Uri uri){
		RequestParams requestParams = new RequestParams();
		FileInputStream fileInputStream=null;
		byte[] output=null;
		try {
			 fileInputStream = new FileInputStream(file);
			 ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int len=0;
			while((len=fileInputStream.read(bytes))!=-1){
				byteArrayOutputStream.write(bytes,0,len);
			}
			fileInputStream.close();
			byteArrayOutputStream.close();
			output=byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(output==null){
			return;
		}
		StringBuffer stringBuffer = new StringBuffer();
		for(int i=0;i<output.length;i++){
			// Masking with 0xFF turns signed bytes into 0–255, so -1 becomes "ff"; values below 16
			// give one digit, so 0x0A, printed as "a", is padded to "0a".
			String temp = Integer.toHexString(output[i] & 0xFF) ;
			if(temp.length() <2 ){
				stringBuffer.append(0);
			}
			stringBuffer.append(temp);
		}
		requestParams.put("image",stringBuffer.toString());
		requestParams.put("uid",MyUtil.getUserBean().uid);
		HttpUtil.post(Constants.SAVEUSERICON, requestParams, new HttpUtil.OnResponseListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}
	/**
	 * Does nothing without a user bean; otherwise it requests the avatar for the uid and decodes
	 * the response body straight into the avatar bitmap, and a failed request leaves the current
	 * image.
	 */
	private void initUserIcon(){
		if(MyUtil.getUserBean()==null){
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid",MyUtil.getUserBean().uid);
		HttpUtil.get(Constants.LOADUSERICON, requestParams, new HttpUtil.OnResponseListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
				userIcon.setImageBitmap(bitmap);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	private void pickFromGallery(){
	}

	private void initNoService(){

	}
	private void initService(){
	}

	@Override
	public void onPause(){
		// When current_fragment is anything but 3, the reference is dropped so onResume rebuilds
		// it through initUI; otherwise the live view is just paused.
		if (MainActivity.current_fragment != 3) {
			view_mine_home = null;
		} else
		{
			view_mine_home.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (view_mine_home == null){//如果上面一行代码view_mine_home = null;已经执行，则view_mine_home必为null，这里要初始化一下
			initUI();
		} else {
			view_mine_home.onResume();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// While the popup is showing, a touch anywhere on the root only closes it and is consumed.
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
