/*
 * Covers MenuActivity's navigation and session handling. Each drawer item shows its fragment and
 * title, and both the floating button and back lead to the recharge screen. Stored operators
 * survive a stopped server. A missing login or a sign-out sends the user to LoginActivity.
 */
package in.taltarex.agent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import in.taltarex.agent.AppTestBase;
import in.taltarex.agent.R;
import in.taltarex.agent.models.OperatorResponse;
import in.taltarex.agent.utils.Util;
import in.taltarex.agent.utils.Utility;

public class MenuActivityTest extends AppTestBase {

    @Test
    public void drawerItemsOpenTheirScreensAndBackReturnsToRecharge() throws Exception {
        MenuActivity menu = signInToMenu("asha", "secret1");
        // After sign-in the operator list is kept in preferences under prefs.operator.response as
        // the server's JSON; Airtel first under mobile shows it was stored.
        OperatorResponse operators = new Gson().fromJson(Util.getInstance(menu).getString("prefs.operator.response", null), OperatorResponse.class);
        assertEquals("Airtel", operators.getMobile().get(0).getOperator_name());
        assertTrue(shown(menu) instanceof RechargeFragment);

        // This array must match the first nine drawer items in order, since the loop pairs item i
        // with screens[i].
        Class<?>[] screens = {RechargeFragment.class, DTHConnFragment.class, InsuranceFragment.class, BillPaymentFragment.class,
                BalanceRequestFragment.class, RemittanceParentFragment.class, BalanceTransferFragment.class,
                ChangePasswordFragment.class, SupportFragment.class};
        Menu drawer = ((android.support.design.widget.NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < screens.length; i++) {
            menu.onNavigationItemSelected(drawer.getItem(i));
            waitFor(() -> true);
            assertEquals(screens[i], shown(menu).getClass());
            assertEquals(drawer.getItem(i).getTitle(), menu.getSupportActionBar().getTitle());
        }
        // After SupportFragment, the last screen of the loop, the floating button is hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.fab).getVisibility());

        // On the balance request screen the button shows, and clicking it returns to recharge.
        menu.onNavigationItemSelected(drawer.findItem(R.id.nav_request_balance));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fab).getVisibility());
        menu.findViewById(R.id.fab).performClick();
        waitFor(() -> true);
        assertTrue(shown(menu) instanceof RechargeFragment);

        menu.onNavigationItemSelected(drawer.findItem(R.id.nav_dmr));
        waitFor(() -> true);
        // Back from the remittance screen lands on recharge, not on whatever screen was opened
        // before it.
        menu.onBackPressed();
        waitFor(() -> true);
        assertTrue(shown(menu) instanceof RechargeFragment);
    }

    @Test
    public void anUnreachableServerKeepsTheStoredOperators() throws Exception {
        signInToMenu("asha", "secret1");
        server.stop();
        // A new MenuActivity with the login still stored but the server down: both of its server
        // calls fail with a toast each, yet the operator spinner fills from the stored list.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The recharge screen, shown again once the operators call failed, fails to list recharges too
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Airtel", ((Spinner) shown(menu).getView().findViewById(R.id.spinner_operator)).getSelectedItem());
    }

    @Test
    public void withNoStoredLoginTheMenuOpensTheLoginScreen() {
        // Only create() runs: with no stored login the activity finishes there and starts
        // LoginActivity.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).create().get();
        assertTrue(menu.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(menu.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutForgetsTheLoginAndOpensTheLoginScreen() throws Exception {
        MenuActivity menu = signInToMenu("asha", "secret1");
        Menu drawer = ((android.support.design.widget.NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        menu.onNavigationItemSelected(drawer.findItem(R.id.action_sign_out));
        assertTrue(menu.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(menu.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Sign-out must remove the stored login response, not only switch screens.
        assertNull(Util.getInstance(menu).getString(Utility.PREFS_LOGIN_RESPONSE, null));
    }
}
