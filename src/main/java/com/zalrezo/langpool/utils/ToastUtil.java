/*
 * Shows text through a single shared Toast, created on the first call and reused afterwards. A new
 * message replaces the text of the current one instead of queuing a new toast. The toast is always
 * centred on screen.
 */
package com.zalrezo.langpool.utils;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;

public class ToastUtil {
	private static Toast toast;

	public static void show(String text) {
		show(text, R.color.colorWhiteBBB);
	}

	public static void show(String text, int color) {
		if (toast == null) {
			toast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG);
			if (toast == null)
				return;
		}

		// On older API levels the default view is tinted with the given color resource at 95%
		// opacity. On API 30 and above the color argument has no effect.
		if(Build.VERSION.SDK_INT<30 ) {//仅在api30以下设置背景色
			View view = toast.getView();
			if (view != null) {
				view.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), color));
				view.setAlpha(0.95f);
			}
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText(text);
		toast.show();
	}
}
