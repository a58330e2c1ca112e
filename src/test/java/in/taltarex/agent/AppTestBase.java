/*
 * Gives each Robolectric test a fresh AgentApiServer, started before the test and stopped after
 * it. The app's API URL setting is pointed at that server, so every call the app makes goes there.
 * Helpers let a test sign in without the login screen, open drawer screens, read the fragment
 * being shown and fill fields. waitFor drives the main looper so answers from background threads
 * reach the UI.
 */
package in.taltarex.agent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import agentapi.AgentApiServer;
import in.taltarex.agent.models.LoginResponse;
import in.taltarex.agent.ui.MenuActivity;
import in.taltarex.agent.utils.HTTPUtil;
import in.taltarex.agent.utils.Util;
import in.taltarex.agent.utils.Utility;

/**
 * Starts the stand-in server for each test and points the app's API setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected AgentApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AgentApiServer.start();
        // Must run before any activity is built, since baseUrl() reads this setting on each call.
        Util.getInstance(RuntimeEnvironment.getApplication()).setString(Utility.PREFS_API_URL, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while background calls finish. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds with a "timed out" failure. Each pass idles the main looper,
        // so messages that background threads posted run, then sleeps 10 ms to let those threads
        // finish.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Signs the agent in as the login screen does once the OTP is known, then opens the menu. */
    protected MenuActivity signInToMenu(String userName, String password) throws Exception {
        JSONObject request = new JSONObject();
        // The password goes hashed by Utility.conv256 to the knock action.
        request.put("password", Utility.conv256(password));
        request.put("domain", "www.agentapp.example");
        request.put("device_id", "test-device");
        LoginResponse response = HTTPUtil.fetchAndSerializeToList(server.baseUrl() + "agent/" + userName + "/knock?",
                request, new TypeToken<LoginResponse>() {});
        // Stored under the key Utility.login() reads, so the app's URL and body helpers see this
        // agent.
        Util.getInstance(RuntimeEnvironment.getApplication()).putGsonObject(Utility.PREFS_LOGIN_RESPONSE, response,
                new TypeToken<LoginResponse>() {});
        final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The menu counts as ready once the operator answer has been stored under this
                // key.
                return Util.getInstance(menu).getString("prefs.operator.response", null) != null;
            }
        });
        return menu;
    }

    /** Opens a drawer item's screen. */
    protected static View open(MenuActivity menu, int item) throws Exception {
        menu.onNavigationItemSelected(((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().findItem(item));
        // A condition that is already true still idles the main looper once, letting the fragment
        // transaction commit before the view is read.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        return shown(menu).getView();
    }

    protected static Fragment shown(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Sets the text directly, with no focus or key events.
     */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
