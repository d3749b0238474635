/*
 * Builds the old profile tab. It shows the stored user's name and switch number, sends taps on
 * menu rows to other screens, and lets the user replace the avatar. The avatar path runs from a
 * bottom popup to the camera (which writes to cameraUri) or the picker, then through
 * onActivityResult into a square UCrop of at most 120 by 120 pixels. setUserIcon then shows the
 * image and uploads the crop file as a hex string. The shared file field and the position counter
 * link the crop step to the upload. setUserInfo writes to tv_name and tv_switch_number, which only
 * initUI looks up.
 */
package com.zalrezo.langpool.ui.mine.old;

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
import com.zalrezo.langpool.ui.activity.SafeActivity;
import com.zalrezo.langpool.ui.activity.SettingActivity;
import com.zalrezo.langpool.ui.activity.VersionActivity;
import com.zalrezo.langpool.ui.base.InRegActivity;
import com.zalrezo.langpool.ui.base.UserInfoActivity;
import com.zalrezo.langpool.ui.common.myview.CircleImageView;
import com.zalrezo.langpool.ui.common.ucrop.UCrop;
import com.zalrezo.langpool.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;

/**
 * Also acts as the touch listener of its own root view, so a tap outside the popup closes it.
 */
public class MyFragmentOld extends BaseFragment implements View.OnTouchListener {

    /**
     * Result code that makes onActivityResult reload only the name and switch number.
     */
    public static final int OPEN_USERINFO = 101;
    /**
     * Request code for a picked image; a result that carries a data Uri goes straight to
     * startCropActivity.
     */
    public static final int REQUEST_SELECT_PICTURE = 0x01;

    private RelativeLayout rl_download;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_version;
    private RelativeLayout rl_reg;
    private RelativeLayout rl_safe;
    private LinearLayout ll_balance;
    private LinearLayout ll_service;
    private LinearLayout ll_user_info;
    private CircleImageView userIcon;

    private PopupWindow popupWindow;
    private TextView tv_name;
    private TextView tv_switch_number;
    /**
     * Target of the crop under way, set just before each UCrop start.
     */
    private Uri mDestinationUri;
    /**
     * Output file of the latest crop. postUserIcon reads its bytes, so it must still point at the
     * last crop's result when the upload runs.
     */
    private File file;
    /**
     * Fixed file usericon.png under MyUtil.path. The camera writes here and the camera crop reads
     * from here, so each photo replaces the previous one.
     */
    private Uri cameraUri;
    private String balance = "0";

    public MyFragmentOld(Activity context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.fragment_wode_old, null);
        // Touches on the root view go to onTouch, which closes an open avatar popup.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void initData() {
        // Set before any camera request, because both the capture intent and the camera crop use
        // this Uri.
        cameraUri = Uri.fromFile(new File(MyUtil.path, "usericon.png"));
        // Nothing is filled in when no user is stored.
        setUserInfo(MyUtil.getUserBean());
        initNoService();
        // Starts the avatar download; the image appears only if the request succeeds.
        initUserIcon();
    }

    private void setUserInfo(UserBean userBean) {
        if (userBean == null) return;
        // With both names empty a fixed placeholder shows. With chnname "Li" and engname "Lee" the
        // label reads "Li(Lee)". With only chnname set, it is shown alone.
        if (TextUtils.isEmpty(userBean.chnname) && TextUtils.isEmpty(userBean.engname)) {
            tv_name.setText("示例工作室");
        } else if (!TextUtils.isEmpty(userBean.engname)) {
            tv_name.setText(userBean.chnname + "(" + userBean.engname + ")");
        } else {
            tv_name.setText(userBean.chnname);
        }
        tv_switch_number.setText("开关号: " + userBean.uid);
    }

    private void initService() {
    }

    private void initNoService() {
    }

    @Override
    public void initUI() {
        // Popup content is inflated with the host activity, and the popup is built again each time
        // initUI runs.
        View inflater = LayoutInflater.from(activity).inflate(R.layout.usericon_pop, null);
        // Full width, wrapping its content height; onClick places it at the bottom of the window.
        popupWindow = new PopupWindow(inflater, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        TextView camera = (TextView) inflater.findViewById(R.id.pop_camera);
        TextView photo = (TextView) inflater.findViewById(R.id.pop_photo);
        TextView tv_dismiss = (TextView) inflater.findViewById(R.id.pop_dismiss);

        tv_name = (TextView) $(R.id.tv_text);
        tv_switch_number = (TextView) $(R.id.tv_switch_number);

        rl_safe = (RelativeLayout) $(R.id.rl_safe);//安全设置
        rl_download = (RelativeLayout) $(R.id.rl_download);
        rl_setting = (RelativeLayout) $(R.id.rl_setting);//设置
        rl_version = (RelativeLayout) $(R.id.rl_version);//版本
        rl_reg = (RelativeLayout) $(R.id.rl_reg);//权限
        ll_balance = (LinearLayout) $(R.id.ll_balance);
        ll_service = (LinearLayout) $(R.id.ll_service);
        ll_user_info = (LinearLayout) $(R.id.ll_user_info);

        userIcon = (CircleImageView) $(R.id.usericon);

        rl_safe.setOnClickListener(this);
        rl_download.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        rl_reg.setOnClickListener(this);
        ll_balance.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        ll_user_info.setOnClickListener(this);
        // The three popup entries share this fragment's onClick with the menu rows.
        camera.setOnClickListener(this);
        photo.setOnClickListener(this);
        tv_dismiss.setOnClickListener(this);

        if (MyUtil.getUserBean().inreg.equals("0")) {
            rl_reg.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void resumeView() {
    }

    @Override
    public void releaseView() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 110 reloads the name and reruns both service setup hooks.
        if (resultCode == 110) {
            setUserInfo(MyUtil.getUserBean());
            initService();
            initNoService();
        }
        if (resultCode == OPEN_USERINFO) {
            setUserInfo(MyUtil.getUserBean());
        }
        if (resultCode == Activity.RESULT_OK) {
            // Only a result that carries a data Uri starts a crop.
            if (requestCode == REQUEST_SELECT_PICTURE) {
                if (data.getData() != null) {
                    startCropActivity(data.getData());
                }
            } else if (requestCode == 1001) {
                file = new File(MyUtil.path, (position) + "pool.png");
                mDestinationUri = Uri.fromFile(file);
                position++;
                UCrop.of(cameraUri, mDestinationUri).withMaxResultSize(120, 120).withAspectRatio(1f, 1f).start(activity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_safe:
                intent = new Intent(activity, SafeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_download:
                intent = new Intent(activity,
                        DownLoadManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting:
                intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_version:
                intent = new Intent(activity, VersionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_reg:
                intent = new Intent(activity, InRegActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_balance:
                intent = new Intent(activity, UserInfoActivity.class);
                // Started with request code 110.
                startActivityForResult(intent, 110);
                break;
            case R.id.ll_service:
                intent = new Intent(activity, ServiceActivityOld.class);
                startActivity(intent);
                break;
            case R.id.ll_user_info:
                // Shows the avatar popup along the bottom edge. It stays open until an entry or
                // onTouch dismisses it.
                popupWindow.showAtLocation(ll_user_info, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.pop_camera:
                popupWindow.dismiss();
                Intent intent1 = new Intent();
                // 指定开启系统相机的Action
                intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                // 拍照结果写入 cameraUri
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // Request code 1001 sends the result to the camera branch of onActivityResult.
                startActivityForResult(intent1, 1001);
                break;
            case R.id.pop_photo:
                popupWindow.dismiss();
                pickFromGallery();
                break;
            case R.id.pop_dismiss:
                popupWindow.dismiss();
                break;
        }
    }

    private void pickFromGallery() {
    }

    /**
     * Counter added to crop file names so each crop gets a new name, such as 0pool.png and then
     * 1pool.png. Both crop paths increment it.
     */
    private int position;

    /**
     * Crops a picked image into a counter-named file in the app cache directory. The empty file is
     * created first; if that fails, the error is only logged and the crop still starts.
     */
    public void startCropActivity(@NonNull Uri uri) {
        file = new File(activity.getCacheDir(), position + "pool.png");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mDestinationUri = Uri.fromFile(file);
        position++;
        UCrop.of(uri, mDestinationUri).withMaxResultSize(120, 120).withAspectRatio(1f, 1f).start(activity);
    }

    /**
     * Shows the image at the Uri at once. The upload that follows reads the file field, not this
     * Uri.
     */
    public void setUserIcon(Uri userIcon) {
        this.userIcon.setImageURI(userIcon);
        postUserIcon(userIcon);
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks, turns it into lowercase hex, and posts
     * it with the uid. Both response handlers are empty, so neither outcome changes the screen.
     */
    private void postUserIcon(Uri userIcon) {
        RequestParams params = new RequestParams();
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        byte[] read = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            while ((len = inputStream.read(b)) != -1) {
                outputStream.write(b, 0, len);
            }
            inputStream.close();
            outputStream.close();
            read = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        StringBuffer sb = new StringBuffer();
        String s = "";
        // Byte -1 masks to 255 and becomes "ff". Byte 10 becomes "a" and is padded to "0a". The
        // hex string is therefore twice as long as the byte count.
        for (int n = 0; n < read.length; n++) {
            //获取到bytes的这个数据。然后将这个数据转换成0~255的范围

            s = Integer.toHexString(read[n] & 0xFF);//16进制，每个byte转换成2个字符(补0)
            sb.append((s.length() == 1) ? "0" + s : s);//小于两个字符的补一个0
        }


        params.put("image", sb.toString());
        params.put("uid", MyUtil.getUserBean().uid);
        HttpUtil.post(Constants.SAVEUSERICON, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Requests the avatar by uid and decodes the response body into a bitmap. A failed request
     * leaves the current image in place.
     */
    private void initUserIcon() {
        RequestParams params = new RequestParams();
        params.put("uid", MyUtil.getUserBean().uid);
        HttpUtil.get(Constants.LOADUSERICON, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                userIcon.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes the touch only when it closes an open popup; otherwise it returns false so the
        // touch goes on.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
