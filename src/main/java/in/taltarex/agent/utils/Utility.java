/*
 * Gathers helpers the screens share: hashing, a device id kept in the stored settings, server URLs
 * and JSON bodies built from the stored login, required-field checks, a background fetch of
 * operators, and logout. The URL and body helpers read the login stored under
 * PREFS_LOGIN_RESPONSE, so they need a signed-in agent, and a set PREFS_API_URL overrides the base
 * URL from resources.
 */
package in.taltarex.agent.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import in.taltarex.agent.R;
import in.taltarex.agent.models.LoginResponse;
import in.taltarex.agent.ui.LoginActivity;

public final class Utility {
    public static final String PREFS_API_URL = "prefs.api.url";
    public static final String PREFS_LOGIN_RESPONSE = "prefs.login.response";
    private static final String PREFS_DEVICE_ID = "prefs.device.id";

    private Utility() {
    }

    /**
     * @return the SHA-256 of the text as lower case hex
     */
    public static String conv256(String text) {
        try {
            // Each of the 32 digest bytes becomes two hex digits, so the result is always 64
            // characters; a byte of -1 formats as ff, not as a negative number.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both exceptions are treated as impossible, since every Java platform must support
            // SHA-256 and UTF-8.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return this device's id, made once and kept
     */
    public static String randomID(Context context) {
        Util util = Util.getInstance(context);
        String id = util.getString(PREFS_DEVICE_ID, null);
        // Made only on first use, then read back from the settings on every later call.
        if (id == null) {
            id = UUID.randomUUID().toString();
            util.setString(PREFS_DEVICE_ID, id);
        }
        return id;
    }

    public static String baseUrl(Context context) {
        // A stored PREFS_API_URL wins over the api_url resource; the tests set it to their server.
        return Util.getInstance(context).getString(PREFS_API_URL, context.getString(R.string.api_url));
    }


    public static LoginResponse login(Context context) {
        return (LoginResponse) Util.getInstance(context).pickGsonObject(PREFS_LOGIN_RESPONSE, new TypeToken<LoginResponse>() {});
    }

    /**
     * @return the url of an action of the signed in agent, ending in "?" for the form body
     */
    public static String actionUrl(Context context, String action) {
        // Example: with base B, agent id 42 and action "dmr_history" the result is B +
        // "agent/42/dmr_history?", so the base must end in a slash.
        return baseUrl(context) + "agent/" + login(context).getAgent().getAgent_id() + "/" + action + "?";
    }

    /**
     * @return the url of an action of the signed in agent, with its key as the form body
     */
    public static String formUrl(Context context, String action) {
        // Extra form fields are appended after the key, which is why callers pass them starting
        // with "&", as "&mobile=" in the send screen.
        return actionUrl(context, action) + "key=" + login(context).getAgent().getKey();
    }

    /**
     * @return a JSON request body holding the signed in agent's key
     */
    public static JSONObject request(Context context) {
        JSONObject request = new JSONObject();
        try {
            request.put("key", login(context).getAgent().getKey());
        } catch (JSONException ignored) { }
        return request;
    }

    /**
     * Shows the required-field error on each empty field.
     *
     * @return true when every field is filled
     */
    public static boolean isFilled(EditText... fields) {
        boolean filled = true;
        for (EditText field : fields) {
            // Whitespace-only text counts as empty. The loop checks every field instead of
            // stopping at the first, so all empty ones get an error at once; with no fields it
            // returns true.
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(field.getContext().getString(R.string.error_field_required));
                filled = false;
            }
        }
        return filled;
    }

    /**
     * Fetches the operators off the main thread and hands the raw answer to the callback as msg.obj.
     */
    public static void getOperators(final Context context, Handler.Callback callback) {
        // The handler is bound to the main looper, so the callback runs on the UI thread; the URL
        // is built on the caller's thread before the new thread starts.
        final Handler handler = new Handler(Looper.getMainLooper(), callback);
        final String url = formUrl(context, "operators");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message has what 0, and its obj holds the raw HTTPUtil answer.
                handler.obtainMessage(0, HTTPUtil.postForm(url)).sendToTarget();
            }
        }).start();
    }

    /**
     * Forgets the stored login and opens the login screen.
     */
    public static void logout(Context context) {
        Util.getInstance(context).remove(PREFS_LOGIN_RESPONSE);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a context that is not an activity start it, and CLEAR_TASK drops the
        // existing activities, so Back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
