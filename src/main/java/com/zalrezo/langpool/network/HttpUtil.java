/*
 * Sends HTTP requests and hands the results to callers through two listener interfaces. The
 * AsyncHttpClient methods forward the library's handler callbacks unchanged. The thread-based
 * methods run an HttpURLConnection on a new thread and post the outcome back to an activity's UI
 * thread with runOnUiThread. On those paths an exception is reported as code -1. showDialog is
 * separate from the requests: it clears the login flag and restarts the app at SplashActivity.
 */
package com.zalrezo.langpool.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.ki.SplashActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;

public class HttpUtil {
    /**
     * Matches the AsyncHttpResponseHandler callback signature, so library results pass straight
     * through; postByThread instead reports status 0 on success and -1 on failure, with null
     * headers.
     */
    public static interface OnResponseListener {
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
    }

    /**
     * Body bytes on success; on failure, the HTTP status for a non-200 reply or -1 for an
     * exception.
     */
    public static interface MyOnResponseListener {
        public void onSuccess(byte[] responseBody);
        public void onFailure(int errCode);
    }

    /**
     * Returns without calling the listener when activity is null or the URL is empty; otherwise
     * every outcome reaches the listener on that activity's UI thread.
     */
    public static void postByThread(final Activity activity, final String urlString, final RequestParams params, final OnResponseListener listener){
        if (activity == null || SPStringUtil.isEmpty(urlString))
            return;

        Thread thread = new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                OutputStream os = null;
                InputStream inputStream = null;
                BufferedReader rd = null;
                // Final so the success Runnable can capture the text read on this worker thread.
                final String res;
                try {
                    URL url = new URL(urlString);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    // Three-second connect and read limits; a timeout throws and ends in the catch
                    // block as onFailure(-1).
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    os = conn.getOutputStream();
                    // The string form of params is written as the form-encoded body; an empty
                    // string writes nothing.
                    String par = params.toString();
                    if (par != null && par.length() > 0) {
                        os.write(par.getBytes());
                    }
                    // Only 200 counts as success; any other status, including other 2xx codes,
                    // becomes onFailure(-1).
                    if (conn.getResponseCode() == 200) {
                        inputStream = conn.getInputStream();
                        rd = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        String line = "";
                        // -1 when the reply has no Content-Length, in which case the loop reads to
                        // the end of the stream.
                        int length = conn.getContentLength();
                        StringBuffer buffer = new StringBuffer();
                        // readLine drops line terminators, so the lines are joined without breaks;
                        // the loop stops early once the buffer reaches the reported length.
                        while ((line = rd.readLine()) != null) {
                            buffer.append(line);
                            if (length >= 0 && buffer.length() >= length)
                                break;
                        }
                        res = buffer.toString();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success reports status 0 and null headers rather than the real
                                // response values.
                                if (listener != null)
                                    listener.onSuccess(0, null, res.getBytes());
                            }
                        });
                    }
                    else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // No exception exists on this path, so a message-less Throwable is
                                // passed.
                                Throwable error = new Throwable();
                                if (listener != null)
                                    listener.onFailure(-1, null, null, error);
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    // Catches URL, connect, write and read failures alike and reports them on the
                    // UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Throwable error = e;
                            if (listener != null)
                                listener.onFailure(-1, null, null, error);
                        }
                    });
                }
                finally {
                    // Closes reader, stream and output in that order; an exception here skips the
                    // remaining closes but not the disconnect below.
                    try {
                        if (rd != null)
                            rd.close();
                        if (inputStream != null)
                            inputStream.close();
                        if (os != null)
                            os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (conn != null)
                        conn.disconnect();
                }
            }
        };

        thread.start();
    }

    /**
     * Creates a new client per call; the catch only sees exceptions thrown while starting the
     * request, not later network errors, which arrive through onFailure.
     */
    public static void post(String url, RequestParams params, final OnResponseListener listener) {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (listener != null)
                        listener.onSuccess(statusCode, headers, responseBody);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (listener != null)
                        listener.onFailure(statusCode, headers, responseBody, error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Throwable error = new Throwable();
            if (listener != null)
                listener.onFailure(-1, null, null, error);
        }
    }

    /**
     * Plain GET with no parameters; status, headers and body pass through unchanged.
     */
    public static void get(String url, final OnResponseListener listener) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if(listener != null)
                    listener.onSuccess(statusCode, headers, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(listener != null)
                    listener.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Chosen over the other overload by the listener type; reads the whole body into memory on a
     * worker thread with 30-second timeouts.
     */
    public static void get(final String url, final MyOnResponseListener listener){
        Thread thread = new Thread(){
            @Override
            public void run() {
                try{
                    URL reqUrl = new URL(url);
                    HttpURLConnection httpUrl = (HttpURLConnection) reqUrl.openConnection();
                    httpUrl.setConnectTimeout(30000);
                    httpUrl.setReadTimeout(30000);
                    httpUrl.setRequestMethod("GET");
                    httpUrl.connect();

                    // Held in a final local so the failure Runnable can report it.
                    final int errCode = httpUrl.getResponseCode();
                    if (httpUrl.getResponseCode() == 200){
                        InputStream inputStream = httpUrl.getInputStream();
                        final ByteArrayOutputStream output = new ByteArrayOutputStream();
                        // 100 KB read chunk; the output stream grows to the full body size.
                        byte[] buffer = new byte[100*1024];
                        int len = 0;
                        try {
                            while ((len = inputStream.read(buffer)) != -1){
                                output.write(buffer, 0, len);
                            }
                        } finally {
                            inputStream.close();
                            httpUrl.disconnect();
                        }

                        // Callbacks go to the activity at index 0 of MyUtil.getActivityList(), so
                        // that list must hold at least one activity.
                        MyUtil.getActivityList().get(0).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null)
                                    listener.onSuccess(output.toByteArray());
                            }
                        });
                    }
                    else {
                        MyUtil.getActivityList().get(0).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null)
                                    listener.onFailure(errCode);
                            }
                        });
                    }
                }
                catch (Exception e){
                    // -1 marks an exception, kept apart from real HTTP status codes.
                    MyUtil.getActivityList().get(0).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null)
                                listener.onFailure(-1);
                        }
                    });
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * GET with params supplied to the client; results forwarded unchanged.
     */
    public static void get(String url, RequestParams params, final OnResponseListener listener) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if(listener != null)
                    listener.onSuccess(statusCode, headers, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(listener != null)
                    listener.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Builds the dialog on the activity at the end of MyUtil.getActivityList(), so the list must
     * not be empty.
     */
    public static void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(MyUtil.getActivityList().get(MyUtil.getActivityList().size() - 1));
        builder.setTitle("检测到您登陆异常, 请重新登陆!").setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the saved login flag before closing activities, so SplashActivity starts
                // logged out.
                SpUtil.putBoolean("is_login", false);
                MyUtil.finishChildActivity();
                Intent intent = new Intent(MyApplication.getContext(), SplashActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context rather than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getContext().startActivity(intent);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Not cancelable, so the button is the only way to dismiss it.
        dialog.setCancelable(false);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }
}
