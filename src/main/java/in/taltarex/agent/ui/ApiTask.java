/*
 * Runs a single server call off the main thread. A static factory builds the URL, onPreExecute
 * shows the loader, and doInBackground picks the request kind by whether a body exists.
 * onPostExecute then closes the loader and either shows the error or calls the listener. Each
 * factory call creates and executes a new instance, so no task is reused, and the listener runs on
 * the main thread only for a non-Error result.
 */
package in.taltarex.agent.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import in.taltarex.agent.models.Error;
import in.taltarex.agent.utils.HTTPUtil;
import in.taltarex.agent.utils.Utility;

/**
 * One call of the signed in agent to the server, with the loader shown while it runs. A form call
 * (no body) sends the agent's key as the form; a JSON call sends the body. A server error is shown
 * as a toast, any other answer goes to the listener.
 */
public class ApiTask extends AsyncTask<Void, Void, Object> {

    public interface Listener {
        void onResult(Object result);
    }

    private final Context mContext;
    private final String mUrl;
    private final JSONObject mBody;
    /**
     * A raw TypeToken, passed to HTTPUtil together with the URL; callers cast the result they
     * receive to the class this token names.
     */
    private final TypeToken mType;
    private final Listener mListener;
    /**
     * Set in onPreExecute and cancelled in onPostExecute, so the loader lives only while the call
     * runs.
     */
    private RocketLoader progressDialog = null;

    private ApiTask(Context context, String url, JSONObject body, TypeToken type, Listener listener) {
        mContext = context;
        mUrl = url;
        mBody = body;
        mType = type;
        mListener = listener;
    }

    /**
     * Calls a list action, e.g. "operators?key=K", with extra form fields such as "&mobile=M".
     */
    public static void form(Context context, String action, String extra, TypeToken type, Listener listener) {
        // The extra text is appended to the form URL exactly as given, with no encoding here, so
        // it must already start with "&" (e.g. "&mobile=M").
        new ApiTask(context, Utility.formUrl(context, action) + extra, null, type, listener).execute();
    }

    /**
     * Calls a transaction with a JSON body that already holds the agent's key.
     */
    public static void json(Context context, String action, JSONObject body, TypeToken type, Listener listener) {
        new ApiTask(context, Utility.actionUrl(context, action), body, type, listener).execute();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = RocketLoader.show(mContext);
    }

    @Override
    protected Object doInBackground(Void... params) {
        // A null body marks a form call; form always passes null and json passes the caller's
        // body.
        if (mBody == null) {
            return HTTPUtil.fetchAndSerialize(mUrl, mType);
        }
        return HTTPUtil.fetchAndSerializeToList(mUrl, mBody, mType);
    }

    @Override
    protected void onPostExecute(Object result) {
        progressDialog.cancel();
        // Error is the app's model class imported above, not java.lang.Error; for such a result
        // the listener is skipped, so listeners only ever see the other replies.
        if (result instanceof Error) {
            Toast.makeText(mContext, ((Error) result).getMessage(), Toast.LENGTH_LONG).show();
        } else {
            mListener.onResult(result);
        }
    }
}
