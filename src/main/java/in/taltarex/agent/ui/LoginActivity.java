/*
 * Collects a user name and password, checks them locally, and sends them from a worker thread
 * through UserLoginTask to the agent "knock" endpoint. The task's result comes back on the UI
 * thread. An authenticated LoginResponse is saved to prefs through Util and then either opens
 * MenuActivity or, if OTP is not verified, shows an InputFragment dialog. A positive click on that
 * dialog marks the saved response verified and runs loginSuccess again. mAuthTask is the single
 * in-flight guard, and progressDialog holds the one visible loader; gotoOfflineRecharge is a
 * separate path gated by a terms dialog.
 */
package in.taltarex.agent.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import in.taltarex.agent.R;
import in.taltarex.agent.models.LoginResponse;
import in.taltarex.agent.utils.HTTPUtil;
import in.taltarex.agent.utils.Util;
import in.taltarex.agent.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via user name/password.
 */
public class LoginActivity extends AppCompatActivity implements InputFragment.NoticeDialogListener {

    // UI references.
    private EditText mUserNameView;
    private EditText mPasswordView;
    private View mLoginFormView;

    /**
     * Non-null only while a login request is running. attemptLogin returns early while it is set,
     * and both onPostExecute and onCancelled reset it to null, so at most one request runs at a
     * time.
     */
    private UserLoginTask mAuthTask = null;
    /**
     * The only loader this screen shows; showProgress cancels it before replacing it, so two
     * loaders never stack.
     */
    private RocketLoader progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        // Set up the login form.
        mUserNameView = (EditText) findViewById(R.id.user_name);

        mPasswordView = (EditText) findViewById(R.id.password);
        // Lets the keyboard's action key submit the form: the R.id.login action or IME_NULL (for
        // example a hardware Enter) calls attemptLogin and consumes the event, while any other
        // action falls through to default handling.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        mLoginFormView = findViewById(R.id.email_login_form);

        // The signup help view stays hidden unless the string resource has non-whitespace content;
        // when shown, its HTML is rendered and its links respond to taps.
        if (getString(R.string.support_signup).trim().length() > 0) {
            TextView support = (TextView) findViewById(R.id.support_signup);
            support.setVisibility(View.VISIBLE);
            Linkify.addLinks(support, Linkify.WEB_URLS);
            support.setText(Html.fromHtml(getString(R.string.support_signup)));
            support.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView forgot_text = (TextView) findViewById(R.id.support_forgot);
        Linkify.addLinks(forgot_text, Linkify.WEB_URLS);
        forgot_text.setText(Html.fromHtml(getString(R.string.support_forgot_password)));
        forgot_text.setMovementMethod(LinkMovementMethod.getInstance());
        // Keeps the soft keyboard hidden when the screen opens instead of raising it for the first
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid user name or password, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }

        // Reset errors.
        mUserNameView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String user_name = mUserNameView.getText().toString();
        String password = mPasswordView.getText().toString();

        // cancel records any validation failure, and focusView ends on the last failing field
        // checked. Because the user name is checked after the password, an empty name and the
        // password "abc" both get errors, but focus lands on the user name.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid user name.
        if (TextUtils.isEmpty(user_name)) {
            mUserNameView.setError(getString(R.string.error_field_required));
            focusView = mUserNameView;
            cancel = true;
        } else if (!isUserNameValid(user_name)) {
            mUserNameView.setError(getString(R.string.error_invalid_username));
            focusView = mUserNameView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // The keyboard is hidden before the loader appears, so the spinner is not partly
            // covered.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mPasswordView.getWindowToken(),0);
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress(true);
            // The task receives the password only after Utility.conv256 has converted it, so the
            // request body carries the converted value rather than the typed text.
            mAuthTask = new UserLoginTask(user_name, Utility.conv256(password));
            // execute runs doInBackground on a worker thread and onPostExecute back on the UI
            // thread.
            mAuthTask.execute((Void) null);
        }
    }

    private boolean isUserNameValid(String user) {
        return !"".equals(user);
    }

    /**
     * Package-visible and static, so other classes in this package can apply the same rule: more
     * than four characters.
     */
    static boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    /**
     * Shows or hides the progress loader.
     */
    private void showProgress(final boolean show) {
        //Single shot loader for every call, delete the progress if not required
        if (progressDialog != null){
            progressDialog.cancel();
            progressDialog = null;
        }
        // Each show(true) call creates a fresh loader; show(false) just leaves none.
        if (show) progressDialog = RocketLoader.show(LoginActivity.this);
    }

    /**
     * Saves the whole response under PREFS_LOGIN_RESPONSE before branching, so MenuActivity and
     * onDialogPositiveClick can read it back. When onDialogPositiveClick calls this again with the
     * OTP flag set, the stored copy is overwritten.
     */
    private void loginSuccess(LoginResponse response) {
        //Save the credentials with resp for future use
        Util.getInstance(getApplicationContext()).putGsonObject(Utility.PREFS_LOGIN_RESPONSE, response,
                new TypeToken<LoginResponse>() {});

        if (response.isOtp_verified()) {
            //Real login success completed
            startActivity(new Intent(LoginActivity.this, MenuActivity.class));
            finish();
        } else {
            //OTP not yet verified, ask for it
            DialogFragment input = new InputFragment();
            // The dialog reports back through NoticeDialogListener, and onDialogPositiveClick
            // continues the flow.
            input.show(getSupportFragmentManager(), "LOGIN_OTP_DIALOG");
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Reads the response that loginSuccess saved instead of keeping it in a field. Any failure
        // in dismiss, read or cast leaves resp null and shows the failure toast.
        LoginResponse resp = null;
        try {
            dialog.dismiss();
            resp = (LoginResponse) Util.getInstance(getApplicationContext()).pickGsonObject(Utility.PREFS_LOGIN_RESPONSE, new TypeToken<LoginResponse>() {});
        } catch (Exception ignored) { }

        if (resp != null) {
            // Sets the verified flag and re-enters loginSuccess, which re-saves the updated object
            // and now takes the MenuActivity branch.
            resp.setOtp_verified(true);
            loginSuccess(resp);
        } else {
            Toast.makeText(LoginActivity.this, getString(R.string.message_agent_verification_failed), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Represents an asynchronous login task used to authenticate
     * the user.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Object> {

        private final String mUserName;
        private final String mPassword;

        UserLoginTask(String userName, String password) {
            mUserName = userName;
            mPassword = password;
        }

        @Override
        protected Object doInBackground(Void... params) {
            // The user name is placed into the path as typed; for the user "ram" the URL is
            // baseUrl + "agent/ram/knock?".
            String url = (Utility.baseUrl(getApplicationContext()) + "agent/{user_name}/knock?").replace("{user_name}", mUserName);
            JSONObject requestObj = null;
            try {
                requestObj = new JSONObject();
                requestObj.put("password", mPassword);
                requestObj.put("domain", "www.agentapp.example");
                requestObj.put("device_id", Utility.randomID(getApplicationContext()));
            } catch (JSONException ignored) { }
            // The result is typed as Object because onPostExecute tells the outcomes apart with
            // instanceof: a LoginResponse, an in.taltarex.agent.models.Error, or anything else.
            return HTTPUtil.fetchAndSerializeToList(url, requestObj, new TypeToken<LoginResponse>() {});
        }

        @Override
        protected void onPostExecute(final Object status) {
            // Cleared before anything else, so a new attempt is possible whatever the outcome.
            mAuthTask = null;
            showProgress(false);
            // Both conditions must hold, so an unauthenticated LoginResponse falls to the generic
            // failure. An Error puts its own message on the password field, and any other result,
            // including null, puts the generic verification-failed message there.
            if (status instanceof LoginResponse && ((LoginResponse) status).isAuthenticated()) {
                loginSuccess((LoginResponse) status);
            } else {
                mPasswordView.setError(status instanceof in.taltarex.agent.models.Error
                        ? ((in.taltarex.agent.models.Error) status).getMessage()
                        : getString(R.string.message_agent_verification_failed));
                mPasswordView.requestFocus();
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling resets the same guard and loader as completion does, but leaves the form
            // untouched.
            mAuthTask = null;
            showProgress(false);
        }
    }

    /**
     * Its single View parameter matches the signature Android needs for a layout onClick handler.
     */
    public void gotoOfflineRecharge(View view) {
        // When appInit returns false, a terms dialog is shown first; otherwise
        // OfflineRechargeActivity opens straight away.
        boolean tosAccepted = Util.getInstance(getApplicationContext()).appInit();
        if (!tosAccepted) {
            // Accept Terms and Conditions
            final AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this, R.style.AppTheme_DialogStyle_BG).create();
            dialog.setTitle(R.string.please_note);
            dialog.setMessage(null);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The custom layout supplies the Yes and No buttons. Yes calls initApp, dismisses the
            // dialog and opens OfflineRechargeActivity; No, back, or an outside tap only dismisses
            // it.
            View vg = getLayoutInflater().inflate(R.layout.content_tnc, null);
            vg.findViewById(R.id.btn_tnc_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.getInstance(getApplicationContext()).initApp();
                    dialog.dismiss();
                    startActivity(new Intent(LoginActivity.this, OfflineRechargeActivity.class));
                }
            });
            vg.findViewById(R.id.btn_tnc_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setView(vg);
            dialog.show();
        } else {
            startActivity(new Intent(LoginActivity.this, OfflineRechargeActivity.class));
        }

    }
}
