/*
 * Shows a consent panel whose description text makes two bracketed phrases clickable, each opening
 * a web page whose URL comes from SettingEntity, and reports the cancel and OK buttons to a
 * registered onMyListener. A host sets parent_activity and the listener, then calls updateUI,
 * which inflates the layout once and rebuilds the text. The link spans capture parent_activity
 * when the text is built, so it has to be set before updateUI runs.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class AppPrivacyView extends RelativeLayout implements View.OnClickListener {
	private TextView tv_desc;

	/**
	 * Activity handed to each link span for styling and used to open the web pages; when it is
	 * null, a span logs an error instead of restyling its text.
	 */
	public Activity parent_activity;
	private String word_clicked;
	private RelativeLayout rl_cancel, rl_ok;

	public void onPause() {
	}

	public void onResume() {
	}

	public static interface onMyListener {
		void onClickItem(String event, String value);
	}

	private onMyListener listener;

	/**
	 * rl_ok doubles as the already-inflated marker, so repeated calls reuse the same views and
	 * only refresh the text.
	 */
	public void updateUI() {
		if (rl_ok == null) initUI();
		updateText();
	}

	public void initUI() {
		// Inflates into this view itself, so a second call would add another copy of the layout;
		// the guard in updateUI keeps it to one.
		LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.app_privacy_view, this);

		rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);
		rl_cancel.setOnClickListener(this);
		rl_ok = (RelativeLayout) findViewById(R.id.rl_ok);
		rl_ok.setOnClickListener(this);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
	}

	public void updateText() {
		String text = "欢迎使用打墨App！为了协助您更好地使用服务，您可以通过阅读《使用协议》和《隐私政策》了解我们具体的软件服务和隐私政策。如您点击同意，则视为您同意该协议及政策的全部内容。";

		SpannableStringBuilder sb = handleText(text);
		if (sb == null) {
			tv_desc.setText(text);
		} else {
			tv_desc.setText(sb);
		}

		// Without LinkMovementMethod the TextView would pass no taps to the ClickableSpans.
		tv_desc.setMovementMethod(LinkMovementMethod.getInstance());

	}

	private SpannableStringBuilder handleText(String text) {
		// A null return makes updateText fall back to setting the plain string.
		if (SPStringUtil.isEmpty(text)) return null;
		SpannableStringBuilder sb = new SpannableStringBuilder(text);

		bindSpanWithText1(sb, text, "使用协议");
		bindSpanWithText1(sb, text, "隐私政策");

		return sb;
	}

	/**
	 * Marks only the first occurrence of word: for 使用协议 the click span and the colour span both
	 * cover exactly its four characters, starting at the index that indexOf returns.
	 */
	private void bindSpanWithText1(SpannableStringBuilder sb, String text, String word) {
		int word_length = 0;

		if (SPStringUtil.isEmpty(text) || SPStringUtil.isEmpty(word)) return;

		word_length = word.length();

		int start = text.indexOf(word);
		int end = start + word_length;
		String linked_word = text.substring(start, end);

		MyClickableSpan span = new MyClickableSpan(linked_word, parent_activity);
		sb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan color_span
				= new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
		// EXCLUSIVE_INCLUSIVE lets text inserted right after the word take the colour, while the
		// click span set above stops at the word's end.
		sb.setSpan(color_span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

	}

	class MyClickableSpan extends ClickableSpan {
		private String wordClicked;
		private Activity activity;

		public MyClickableSpan() {
		}

		public MyClickableSpan(String wordClicked, Activity activity) {
			this.wordClicked = SPStringUtil.checkNull(wordClicked);
			this.activity = activity;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			if (activity == null) {
				LogUtil.printError("MyClickableSpan updateDrawState activity == null");
			} else {
				// Draws the link text in TextColorOfBlack with no underline in place of the
				// default link style.
				ds.setColor(activity.getResources().getColor(R.color.TextColorOfBlack));
				ds.setUnderlineText(false);
			}
		}

		@Override
		public void onClick(View widget) {
			try {
				wordClicked = SPStringUtil.checkNull(wordClicked);
				// Any word other than 使用协议, including an empty one after checkNull, opens the
				// privacy policy page.
				if (wordClicked.equals("使用协议")) {
					click1(parent_activity);
				} else {
					click2(parent_activity);
				}
			} catch (Exception e) {
				LogUtil.printError(e.toString());
			}
		}
	}

	/**
	 * Chooses the user-agreement URL: the network URL only when a stored agreement exists and
	 * SettingEntity reports it needs an update; otherwise, including when none is stored, the
	 * default URL. The page opens with an empty title.
	 */
	public static void click1(Activity activity) {
		boolean is_usrproto_null = SettingEntity.isUserProtoNull();
		boolean isUsrProtoNeedUpdate = SettingEntity.isUserProtoNeedUpdate();
		String url = "";
		if (is_usrproto_null) {
			url = SettingEntity.loadWebURLByUserProtoDefault();
		} else {
			if (isUsrProtoNeedUpdate) {
				url = SettingEntity.loadWebURLByUserProtoNetwork();
			} else {
				url = SettingEntity.loadWebURLByUserProtoDefault();
			}
		}

		SPViewUtil.openWebOneActivity(activity, url, "");
	}

	/**
	 * Same decision as click1, applied to the privacy policy: the network URL only when one is
	 * stored and flagged for update, the default URL otherwise.
	 */
	public static void click2(Activity activity) {
		boolean is_proto_null = SettingEntity.isPrivacyPolicyNull();
		boolean isPrivacyPolicyNeedUpdate = SettingEntity.isPrivacyPolicyNeedUpdate();
		String url = "";
		if (is_proto_null) {
			url = SettingEntity.loadWebURLByPrivacyPolicyDefault();
		} else {
			if (isPrivacyPolicyNeedUpdate) {
				url = SettingEntity.loadWebURLByPrivacyPolicyNetwork();
			} else {
				url = SettingEntity.loadWebURLByPrivacyPolicyDefault();
			}
		}

		SPViewUtil.openWebOneActivity(activity, url, "");
	}

	/**
	 * Both buttons only notify the listener and do nothing while none is registered; what
	 * "event-finish" and "event-ok-singleclick" lead to is up to the host.
	 */
	public void clickCancel() {
		if (listener != null) {
			listener.onClickItem("event-finish", "");
		}
	}

	public void clickOK() {
		if (listener != null) {
			listener.onClickItem("event-ok-singleclick", "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_cancel:
				clickCancel();
				break;
			case R.id.rl_ok:
				clickOK();
				break;

		}
	}

	public void setOnMyListener(onMyListener listener) {
		this.listener = listener;
	}

	public AppPrivacyView(Context context) {
		super(context);
	}

	public AppPrivacyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppPrivacyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


}
