/*
 * Shows and edits the user's note for one index item, switching between a read-only TextView and
 * an EditText with save and discard icons. initData binds the views and downloads the note once; a
 * successful download or upload writes the text into both views through setText. The public static
 * isEdit flag records the current mode, set by showEditText and cleared by showTextView. Clicks on
 * the edit and save icons toggle the soft keyboard, while discarding goes through a confirmation
 * dialog that hides it.
 */
package com.zalrezo.langpool.ui.common.pager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.NoteBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class NotePager extends BasePager {


    /**
     * Its id is sent as itemid in both the download and the upload request.
     */
    private IndexBean bean;

    public NotePager(Activity activity, IndexBean bean) {
        super(activity);
        this.bean = bean;
    }

    /**
     * Static, so a single flag is shared by all NotePager instances.
     */
    public static boolean isEdit = false;

    private EditText et_note;
    private TextView tv_note;
    private ImageView iv_note_switch;
    @Override
    public void initData() {
        // tv_note is null until updatePagerUI runs, so the note is requested only on the first
        // initData.
        if(tv_note == null){
            updatePagerUI();
            requestNote();
        }
    }
    /*上传笔记*/
    private void uploadNote(final String text) {

        RequestParams params = new RequestParams();
        params.put("uid", MyUtil.getUserBean().uid);
        params.put("pool_id", MainActivity.pool_id);
        params.put("itemid", bean.id);
        // The size sent is the character count from length(), not the UTF-8 byte count.
        params.put("size", text.length());
        try {
            // Encodes to UTF-8 bytes and decodes them with the platform default charset; the text
            // is unchanged when that default is UTF-8.
            params.put("content", new String(text.toString().getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtil.post(Constants.UPLOADNOTE, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                ToastUtil.show("上传成功!");
                /*上传笔记之后将上次的笔记覆盖*/
                setText(text);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                ToastUtil.show("上传失败!");
                // On failure the editor reopens with the unsent text and the cursor at its end, so
                // the user can try again.
                showEditText();
                et_note.setText(text);
                et_note.setSelection(text.length());

            }
        });
    }

    /*下载笔记*/
    private void requestNote() {
        RequestParams params = new RequestParams();
        params.put("uid", MyUtil.getUserBean().uid);
        params.put("pool_id", MainActivity.pool_id);
        params.put("itemid", bean.id);
        params.put("modetype", "30");//笔记
        HttpUtil.post(Constants.DOWNLOADNOTE, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    // Only the first note in the list is used; an empty list makes get(0) throw,
                    // which the catch below absorbs, leaving both views unchanged.
                    String notes = jsonObject.getString("notes");
                    List<NoteBean> list = MyUtil.getGson().fromJson(notes, new TypeToken<List<NoteBean>>() {
                    }.getType());
                    NoteBean noteBean = list.get(0);
                    String content = noteBean.content;

                    setText(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Writes to both views so read mode and edit mode show the same text, with the cursor at the
     * end; null content would throw at length().
     */
    private void setText(String content) {
        tv_note.setText(content);
        et_note.setText(content);
        et_note.setSelection(content.length());
    }

    private ScrollView sv_on_off;
    private ImageView iv_on,iv_off;

    @Override
    public void updatePagerUI() {
        et_note = (EditText) $(R.id.et_note);
        tv_note = (TextView) $(R.id.tv_note);
        iv_note_switch = (ImageView) $(R.id.iv_note_switch);
        sv_on_off = (ScrollView) $(R.id.sv_on_off);
        iv_on = (ImageView) $(R.id.iv_on);
        iv_off = (ImageView) $(R.id.iv_off);

        // All three icons are handled by this pager's onClick.
        iv_note_switch.setOnClickListener(this);
        iv_on.setOnClickListener(this);
        iv_off.setOnClickListener(this);
    }

    @Override
    public void updateUI(PagerParamBean paramBean, boolean isCancel) {

    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.pager_note,null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_note_switch:
                /*编辑笔记*/
                showEditText();
                break;
            // Read mode shows the old text until onSuccess overwrites it through setText; on
            // failure the editor is shown again.
            case R.id.iv_on:
                /*上传笔记*/
                showTextView();
                String text = et_note.getText().toString();
                uploadNote(text);
                break;
            // return skips the keyboard toggle below; the dialog hides the keyboard itself if the
            // user confirms.
            case R.id.iv_off:
                /*不上传笔记*/
                showDialog();
                return;
        }

        /*切换输入法键盘*/
        InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This runs after every click except iv_off. It toggles instead of hiding, which shows the keyboard on
        // entering edit mode and hides it on leaving.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.dialog_finish, null);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_determine = (Button) view.findViewById(R.id.bt_determine);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("笔记并未保存,是否退出?");
        dialog.setView(view);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discarding returns to read mode without touching tv_note, so the last saved text
                // stays and is copied back into the editor on the next edit.
                showTextView();
                InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Unlike toggleSoftInput, this only hides, so a keyboard that is already closed
                // stays closed.
                imm.hideSoftInputFromWindow(et_note.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*显示TextView*/
    private void showTextView() {
        // Cleared here so other code reading isEdit sees read mode, including after an upload or a
        // discard.
        isEdit = false;
        et_note.setVisibility(View.GONE);
        tv_note.setVisibility(View.VISIBLE);
        sv_on_off.setVisibility(View.GONE);
        iv_note_switch.setVisibility(View.VISIBLE);
    }

    /*显示EditText*/
    private void showEditText() {
        isEdit = true;
        et_note.setVisibility(View.VISIBLE);
        tv_note.setVisibility(View.GONE);
        sv_on_off.setVisibility(View.VISIBLE);
        iv_note_switch.setVisibility(View.GONE);
        /*将焦点移到EditText上*/
        et_note.setFocusable(true);
        et_note.setFocusableInTouchMode(true);
        et_note.requestFocus();
        // Copying from tv_note replaces any unsaved editor text with the last saved note.
        et_note.setText(tv_note.getText());
        et_note.setSelection(tv_note.getText().length());

    }
}
