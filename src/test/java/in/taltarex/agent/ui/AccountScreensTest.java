/*
 * Checks the account screens against the server. Each test signs in as "asha", opens one screen,
 * fills and submits it, then reads the server's recorded state or the latest toast. The tests
 * cover a balance request, an agent-to-agent transfer including a refused one, a password change
 * that needs a matching confirmation, the required-amount error and the linked support contacts.
 */
package in.taltarex.agent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.taltarex.agent.AppTestBase;
import in.taltarex.agent.R;
import in.taltarex.agent.utils.Utility;

public class AccountScreensTest extends AppTestBase {

    /**
     * Finds an agent record by user_name in the server's state; returns null when no agent
     * matches.
     */
    private JsonObject account(String userName) {
        for (com.google.gson.JsonElement account : server.state().getAsJsonArray("agents")) {
            if (account.getAsJsonObject().get("user_name").getAsString().equals(userName)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void requestBalanceSendsTheChosenBankAmountAndReference() throws Exception {
        MenuActivity menu = signInToMenu("asha", "secret1");
        // The bank spinner is then set to position 1, the first entry after position 0, which the
        // server records as HDFC Bank.
        View screen = open(menu, R.id.nav_request_balance);
        ((Spinner) screen.findViewById(R.id.spinner_bank)).setSelection(1);
        type(screen, R.id.amount, "2500");
        type(screen, R.id.reference, "UTR778899");
        screen.findViewById(R.id.btn_request).performClick();
        // The server records the request before the app gets its answer and shows the toast, so
        // the toast is awaited separately after the checks.
        waitFor(() -> server.state().getAsJsonArray("balance_requests").size() == 1);
        JsonObject request = server.state().getAsJsonArray("balance_requests").get(0).getAsJsonObject();
        assertEquals("HDFC Bank", request.get("bank").getAsString());
        assertEquals(2500.0, request.get("amount").getAsDouble(), 0);
        assertEquals("UTR778899", request.get("reference").getAsString());
        waitFor(() -> menu.getString(R.string.message_request_sent).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void transferBalanceMovesItToTheOtherAgentAndShowsARefusal() throws Exception {
        MenuActivity menu = signInToMenu("asha", "secret1");
        View screen = open(menu, R.id.nav_transfer_balance);
        type(screen, R.id.to_agent, "vikram");
        type(screen, R.id.amount, "300");
        screen.findViewById(R.id.btn_transfer).performClick();
        waitFor(() -> menu.getString(R.string.message_transfer_done).equals(ShadowToast.getTextOfLatestToast()));
        // 300 moves from asha to vikram: the asserts mean the seeded balances of 5000 and 800
        // become 4700 and 1100.
        assertEquals(4700.0, account("asha").getAsJsonObject("agent").get("balance").getAsDouble(), 0);
        assertEquals(1100.0, account("vikram").getAsJsonObject("agent").get("balance").getAsDouble(), 0);

        type(screen, R.id.to_agent, "vikram");
        type(screen, R.id.amount, "9000");
        screen.findViewById(R.id.btn_transfer).performClick();
        // 9000 is more than asha's remaining 4700, so the server's refusal text appears as a toast
        // and vikram still holds 1100.
        waitFor(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1100.0, account("vikram").getAsJsonObject("agent").get("balance").getAsDouble(), 0);
    }

    @Test
    public void changePasswordNeedsAMatchingConfirmationThenChangesIt() throws Exception {
        MenuActivity menu = signInToMenu("asha", "secret1");
        View screen = open(menu, R.id.action_change_password);
        type(screen, R.id.current_password, "secret1");
        type(screen, R.id.new_password, "newsecret");
        type(screen, R.id.confirm_password, "newsecrte");
        screen.findViewById(R.id.btn_change).performClick();
        // There is no waitFor here: the mismatch is caught on the click, before any call goes out.
        assertEquals(menu.getString(R.string.error_password_mismatch),
                ((EditText) screen.findViewById(R.id.confirm_password)).getError().toString());

        type(screen, R.id.confirm_password, "newsecret");
        screen.findViewById(R.id.btn_change).performClick();
        waitFor(() -> menu.getString(R.string.message_password_changed).equals(ShadowToast.getTextOfLatestToast()));
        // The server holds the SHA-256 hex of the new password, the same form conv256 gives.
        assertEquals(Utility.conv256("newsecret"), account("asha").get("password").getAsString());
    }

    @Test
    public void emptyAmountIsRequired() throws Exception {
        MenuActivity menu = signInToMenu("asha", "secret1");
        View screen = open(menu, R.id.nav_transfer_balance);
        type(screen, R.id.to_agent, "vikram");
        screen.findViewById(R.id.btn_transfer).performClick();
        // Only the empty amount gets the error; the filled to_agent field keeps none.
        assertEquals(menu.getString(R.string.error_field_required), ((EditText) screen.findViewById(R.id.amount)).getError().toString());
        assertNull(((EditText) screen.findViewById(R.id.to_agent)).getError());
    }

    @Test
    public void supportShowsLinkedPhoneAndEmail() throws Exception {
        MenuActivity menu = signInToMenu("asha", "secret1");
        View screen = open(menu, R.id.action_support);
        TextView phone = (TextView) ((android.view.ViewGroup) screen).getChildAt(0);
        TextView email = (TextView) ((android.view.ViewGroup) screen).getChildAt(1);
        // The first URLSpan in each text must be a tel: and a mailto: link, with the phone as the
        // layout's first child and the e-mail as its second.
        assertTrue(((Spanned) phone.getText()).getSpans(0, phone.length(), URLSpan.class)[0].getURL().startsWith("tel:"));
        assertTrue(((Spanned) email.getText()).getSpans(0, email.length(), URLSpan.class)[0].getURL().startsWith("mailto:"));
    }
}
