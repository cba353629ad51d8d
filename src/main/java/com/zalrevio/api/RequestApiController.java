/*
 * Sends one HTTP request to the map's "url" entry as soon as it is constructed, then hands the
 * response text back to a listener on the UI thread. The constructor checks connectivity first.
 * Offline, it either shows an error dialog or reports a null result at once, depending on
 * requestLoading. Online, AsyncHttpRequest shows an optional progress dialog and runs either a GET
 * of the bare URL or a form-encoded POST of the remaining map entries off the main thread. It then
 * calls onTaskCompleted with the body, or shows a timeout dialog whose OK button calls onError.
 * requestCode is passed back unchanged, so one listener can tell its requests apart.
 */
package com.zalrevio.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Spanned;

import com.zalrevio.R;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RequestApiController {
    /**
     * Request parameters; the "url" entry is removed from this same map object before sending, so
     * the caller's map loses it too.
     */
    private Map<String, String> map;
    private Activity context;
    /**
     * When true, a blocking progress dialog is shown, and being offline is reported through a
     * dialog instead of a null onTaskCompleted.
     */
    private boolean requestLoading = false;
    private int requestCode = 0;

    private String method;

    private String message;
    private Spanned messagespan;

    private AsyncTaskCompleteListener listener;

    /**
     * Each shorter constructor passes null for its missing arguments, ending at the full
     * constructor, which starts the request itself; no further call is needed.
     */
    public RequestApiController(Activity context, Map<String, String> map,
                                boolean requestLoading, int requestCode, String method) {
        this(context, map, requestLoading, requestCode, method, null);
    }

    public RequestApiController(Activity context, Map<String, String> map,
                                boolean requestLoading, int requestCode, String method, AsyncTaskCompleteListener listener) {
        this(context, map, requestLoading, requestCode, method, listener, null);
    }

    public RequestApiController(Activity context, Map<String, String> map,
                                boolean requestLoading, int requestCode, String method, AsyncTaskCompleteListener listener, String message) {
        this(context, map, requestLoading, requestCode, method, listener, message, null);

    }

    public RequestApiController(Activity context, Map<String, String> map,
                                boolean requestLoading, int requestCode, String method, AsyncTaskCompleteListener listener, String message, Spanned messagespan) {
        PreferenceManager
                .getDefaultSharedPreferences(context);
        this.map = map;
        this.context = context;
        this.requestLoading = requestLoading;
        this.requestCode = requestCode;
        this.method = method;
        this.message = message;
        this.messagespan = messagespan;
        // Without an explicit listener the activity itself must implement
        // AsyncTaskCompleteListener, otherwise this cast throws ClassCastException.
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = (AsyncTaskCompleteListener) context;
        }
        if (AppUtils.isNetworkAvailable(context)) {
            // Only the URL goes to the task; the other parameters are read from the map field in
            // doInBackground.
            new AsyncHttpRequest().execute(map.get("url"));
        } else {
            // With requestLoading the user sees a dialog and onError follows on OK; without it
            // onTaskCompleted gets null before the constructor even returns.
            if (requestLoading) {
                showInternetNotAvailDialog(context.getString(R.string.connection_lost_message));
            } else {
                this.listener.onTaskCompleted(null, requestLoading, requestCode);
            }
        }
    }

    /**
     * Shared by the offline case and the empty-response case; pressing OK reports onError with a
     * null object and the stored request code.
     */
    private void showInternetNotAvailDialog(String message) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.connection_error_title))
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onError(null, requestLoading, requestCode);
                    }
                })
                .setIcon(R.drawable.ic_alert_dark)
                .show();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so listener callbacks may touch views.
     */
    class AsyncHttpRequest extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            // message wins over messagespan, which wins over the "Loading..." default; the spanned
            // variant is built through ProgressDialog.show.
            if (requestLoading) {
                pDialog = new ProgressDialog(context);
                if (message != null) {
                    pDialog.setMessage(message);
                } else if (messagespan != null) {
                    pDialog = ProgressDialog.show(context, "", messagespan);
                } else {
                    pDialog.setMessage("Loading...");
                }
                // Not cancelable, so the user cannot dismiss it with the back button while the
                // request runs.
                pDialog.setCancelable(false);
                pDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            L.e("::urls ::" + urls[0]);
            String responceString = null;
            // Removed so the URL is not also sent as a form field by the POST loop below.
            map.remove("url");
            try {
                // GET fetches the bare URL; map entries are not appended to it.
                if (method.equals("GET")) {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(urls[0]);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responceString = EntityUtils.toString(httpEntity);
                } else {
                    HttpPost postRequest = new HttpPost(urls[0]);
                    DefaultHttpClient httpclient = new DefaultHttpClient();
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    // Builds a readable form of the request for logging only
                    StringBuilder sb = new StringBuilder();
                    sb.append(urls[0]);
                    int i = 0;
                    // Example: URL "…?" with type=cat and parent=5 logs "…?type=cat&parent=5" in
                    // HashMap iteration order; a null or empty value is logged as "key=".
                    for (String key : map.keySet()) {
                        i++;
                        // i counts keys visited, so only the last key is written without a
                        // trailing "&".
                        if (map.size() == i) {
                            if (map.get(key) != null && !map.get(key).equals("")) {
                                sb.append(key + "=" + map.get(key));
                            } else {
                                sb.append(key + "=");
                            }
                        } else {
                            if (map.get(key) != null && !map.get(key).equals("")) {
                                sb.append(key + "=" + map.get(key) + "&");
                            } else {
                                sb.append(key + "=&");
                            }

                        }
                        nameValuePairs.add(new BasicNameValuePair(key, map.get(key)));
                    }
                    L.e("Requested URL >> " + sb.toString());
                    postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    responceString = EntityUtils.toString(httpclient.execute(postRequest).getEntity());
                }
            } catch (Exception e) {
                // Any failure, in the connection or in reading the body, leaves responceString
                // null, which onPostExecute treats as a timeout.
                e.printStackTrace();
            }
            return responceString;
        }

        @Override
        protected void onPostExecute(String result) {
            // No dialog exists when requestLoading was false, hence the null check before
            // dismissing.
            if (requestLoading && pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (result != null) {
                // Exceptions thrown by the listener are caught and printed here instead of
                // propagating out of onPostExecute.
                try {
                    System.out.println("Responce ---> " + result);
                    listener.onTaskCompleted(result, requestLoading, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null result shows this dialog whether or not requestLoading is set; the
                // listener hears of the failure only through onError when OK is pressed.
                showInternetNotAvailDialog(context.getString(R.string.connection_timeout));
            }
            super.onPostExecute(result);
        }

    }

}
