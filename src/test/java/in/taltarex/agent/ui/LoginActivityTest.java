/*
 * Checks the sign-in screen end to end. It covers the OTP step for a new device, the direct path
 * for a known one, and the password-field errors for a wrong password, a stopped server, an empty
 * body and an unauthenticated answer. It also covers the local required-field check and the
 * offline recharge path that ends in an SMS intent. Most tests go through signIn, which types the
 * credentials, clicks, and waits for any of the three outcomes the screen can reach.
 */
package in.taltarex.agent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import in.taltarex.agent.AppTestBase;
import in.taltarex.agent.R;
import in.taltarex.agent.utils.Util;
import in.taltarex.agent.utils.Utility;

public class LoginActivityTest extends AppTestBase {

    /**
     * Builds a fresh LoginActivity on each call, so a second call in one test starts from a new
     * screen while the server state and stored preferences carry over.
     */
    private LoginActivity signIn(String userName, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.user_name, userName);
        type(login.getWindow().getDecorView(), R.id.password, password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends on whichever comes first: the activity finishing after starting
                // the menu, the OTP dialog added under LOGIN_OTP_DIALOG, or an error set on the
                // password field; each test then checks the one it expects.
                return login.isFinishing() || login.getSupportFragmentManager().findFragmentByTag("LOGIN_OTP_DIALOG") != null
                        || ((EditText) login.findViewById(R.id.password)).getError() != null;
            }
        });
        return login;
    }

    @Test
    public void firstSignInOfADeviceAsksForTheOtpThenOpensTheMenu() throws Exception {
        // The server answers otp_verified false for a device id it has not seen and records that
        // id, so this first sign-in stops at the OTP dialog.
        LoginActivity login = signIn("asha", "secret1");
        DialogFragment otp = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("LOGIN_OTP_DIALOG");
        ((AlertDialog) otp.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The started menu is only checked after the main looper has run its pending tasks.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());

        // The device is known now: the menu opens at once, with the agent's name, e-mail and balance
        login = signIn("asha", "secret1");
        assertEquals(MenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Built without the started intent, so the agent's name, e-mail and a balance of 5000 with
        // two decimals must come from what the sign-in left stored.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("Asha", ((android.widget.TextView) menu.findViewById(R.id.text_agent_name)).getText().toString());
        assertEquals("asha@agentapp.example", ((android.widget.TextView) menu.findViewById(R.id.text_agent_email)).getText().toString());
        android.support.v7.widget.Toolbar toolbar = menu.findViewById(R.id.toolbar);
        assertEquals("₹ 5000.00", toolbar.getMenu().getItem(0).getTitle().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // The server answers a password mismatch with error 102 and this message, and the screen
        // shows the server's text unchanged on the password field.
        LoginActivity login = signIn("asha", "wrong-password");
        assertEquals("Wrong user name or password", ((EditText) login.findViewById(R.id.password)).getError().toString());
        // No activity was started, so the user stays on the sign-in screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerAsksToContactSupport() throws Exception {
        // With the test server stopped the request cannot connect, and the screen shows a fixed
        // support message instead of a server message.
        server.stop();
        LoginActivity login = signIn("asha", "secret1");
        assertEquals("Please contact support!", ((EditText) login.findViewById(R.id.password)).getError().toString());
    }

    @Test
    public void anEmptyOrUnauthenticatedAnswerIsShownAsAnError() throws Exception {
        // A one-element array lets the handler lambda read a value the test changes between
        // sign-ins, since a captured local must be effectively final.
        final String[] answer = {""};
        // Port 0 lets the system pick a free port, which is read back through getAddress when
        // building the URL.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes("UTF-8");
            // For HttpServer a length of -1 means no body, while 0 would announce a chunked body,
            // so the empty answer goes out as no content at all.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // Points the app's stored API base URL at this server, so the sign-ins below reach it
        // instead of the usual test server.
        Util.getInstance(RuntimeEnvironment.getApplication()).setString(Utility.PREFS_API_URL,
                "http://127.0.0.1:" + other.getAddress().getPort() + "/");
        try {
            // An empty body gets the same support message as an unreachable server.
            LoginActivity login = signIn("asha", "secret1");
            assertEquals("Please contact support!", ((EditText) login.findViewById(R.id.password)).getError().toString());

            // A parsable answer with authenticated false is refused with the app's own
            // verification message, and no menu is started.
            answer[0] = "{\"authenticated\": false}";
            login = signIn("asha", "secret1");
            assertEquals(login.getString(R.string.message_agent_verification_failed),
                    ((EditText) login.findViewById(R.id.password)).getError().toString());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            // Stopped in finally, so a failed assertion still frees the port and the server
            // thread.
            other.stop(0);
        }
    }

    @Test
    public void emptyUserNameIsRequired() {
        // There is no waitFor here: the error must be set during the click itself, before any
        // network call.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.password, "secret1");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(login.getString(R.string.error_field_required),
                ((EditText) login.findViewById(R.id.user_name)).getError().toString());
    }

    @Test
    public void offlineRechargeAsksForTheTermsOnceThenSendsTheSms() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first tap shows the terms dialog, and accepting it with btn_tnc_yes starts
        // OfflineRechargeActivity.
        login.findViewById(R.id.offline_recharge_button).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.btn_tnc_yes).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OfflineRechargeActivity.class.getName(), next.getComponent().getClassName());

        // Clearing the recorded dialog lets the null check below prove that the second tap showed
        // none.
        ShadowDialog.reset();
        login.findViewById(R.id.offline_recharge_button).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // The acceptance is remembered, so the second tap goes straight to the offline screen.
        assertNotNull(shadowOf(login).getNextStartedActivity());

        OfflineRechargeActivity offline = Robolectric.buildActivity(OfflineRechargeActivity.class, next).setup().get();
        type(offline.getWindow().getDecorView(), R.id.operator_code, "AT");
        type(offline.getWindow().getDecorView(), R.id.number, "9812345678");
        type(offline.getWindow().getDecorView(), R.id.amount, "199");
        offline.findViewById(R.id.btn_send).performClick();
        Intent sms = shadowOf(offline).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + offline.getString(R.string.offline_recharge_number), sms.getDataString());
        // The SMS body is the operator code, number and amount joined by single spaces, sent as
        // ACTION_SENDTO to the smsto address of offline_recharge_number.
        assertEquals("AT 9812345678 199", sms.getStringExtra("sms_body"));
    }
}
