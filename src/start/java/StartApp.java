/*
 * Runs the app's sign-in flow from start to end as a Robolectric test and prints what each screen
 * shows. start() builds whatever activity the launcher intent names, fills the user name and
 * password, presses sign in, then waits for the OTP dialog and confirms it. It then builds the
 * activity the login started and prints it once its toolbar menu is filled. The print methods walk
 * the view tree depth first.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import in.taltarex.agent.AppTestBase;
import in.taltarex.agent.R;
import in.taltarex.agent.ui.LoginActivity;

/**
 * The start: runs the app as its host would, under Robolectric, against the stand-in server on
 * 127.0.0.1. It opens the launcher activity, signs in as the seeded agent "asha" (password
 * "secret1", OTP asked on this first sign-in) and prints each screen it shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast assumes the launcher activity is LoginActivity; setup() takes it through
        // create, start and resume.
        final LoginActivity login = (LoginActivity) Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        print("Launcher screen", login);

        type(login.getWindow().getDecorView(), R.id.user_name, "asha");
        type(login.getWindow().getDecorView(), R.id.password, "secret1");
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("LOGIN_OTP_DIALOG") != null);
        System.out.println("-- The OTP dialog opens; OK --");
        // Confirms the dialog by calling the activity's listener directly instead of clicking the
        // dialog's button.
        login.onDialogPositiveClick((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("LOGIN_OTP_DIALOG"));
        // Robolectric records the next activity but does not start it, so the intent is taken from
        // the shadow and the activity is built by hand.
        Intent next = shadowOf(login).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The menu fills in only after a background answer reaches the main looper, so the print
        // waits for it.
        waitFor(() -> ((android.support.v7.widget.Toolbar) menu.findViewById(R.id.toolbar)).getMenu().size() > 0);
        print("Menu screen", menu);
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName() + " ==");
        android.support.v7.app.ActionBar bar = ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar();
        if (bar != null && bar.isShowing()) {
            System.out.println("[toolbar] " + bar.getTitle());
        }
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null && toolbar.getMenu().size() > 0) {
            System.out.println("[toolbar action] " + toolbar.getMenu().getItem(0).getTitle());
        }
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested before TextView because it is one; a field prints its hint and text
        // even when empty, while an empty plain TextView prints nothing.
        if (view instanceof EditText) {
            System.out.println("[field] " + ((EditText) view).getHint() + ": " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Clickable text, such as a button, gets the [button] tag.
            System.out.println((view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
