/*
 * Runs the bill payment and insurance screens against the local server: fetching a seeded bill and
 * paying it, an account the server does not know, and an insurance premium. openScreen signs in,
 * opens the drawer item and waits until the provider spinner has entries, since the providers load
 * from the server.
 */
package in.taltarex.agent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.taltarex.agent.AppTestBase;
import in.taltarex.agent.R;

public class PaymentScreensTest extends AppTestBase {

    private View openScreen(int item) throws Exception {
        MenuActivity menu = signInToMenu("asha", "secret1");
        View screen = open(menu, item);
        waitFor(() -> ((Spinner) screen.findViewById(R.id.spinner_provider)).getCount() > 0);
        return screen;
    }

    @Test
    public void fetchASeededBillThenPayIt() throws Exception {
        View screen = openScreen(R.id.nav_bill_payment);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_history);
        type(screen, R.id.account_no, "100200300");
        screen.findViewById(R.id.btn_fetch_bill).performClick();
        EditText amount = (EditText) screen.findViewById(R.id.amount);
        // The due amount is written into the amount field once the fetch answers, so a non-empty
        // field marks the end of the call.
        waitFor(() -> amount.length() > 0);
        assertEquals("1240.50", amount.getText().toString());

        screen.findViewById(R.id.btn_pay).performClick();
        // A payment answers with an IP-prefixed id in a toast and refreshes the history list to
        // one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Success, payment ID IP"));
        // RecyclerView only creates view holders during layout, so without measure and layout the
        // lookup below gives null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("BSES Rajdhani - 100200300", ((TextView) row.findViewById(R.id.rech_detail)).getText().toString());
        // The seeded balance of 5000 less the 1240.50 paid leaves 3759.5, and the delta of 0
        // demands an exact match.
        assertEquals(3759.5, server.state().getAsJsonArray("agents").get(0).getAsJsonObject()
                .getAsJsonObject("agent").get("balance").getAsDouble(), 0);
    }

    @Test
    public void anUnknownAccountShowsTheErrorDescription() throws Exception {
        View screen = openScreen(R.id.nav_bill_payment);
        ((Spinner) screen.findViewById(R.id.spinner_bill_type)).setSelection(1);
        type(screen, R.id.account_no, "100200300");
        screen.findViewById(R.id.btn_fetch_bill).performClick();
        EditText account = (EditText) screen.findViewById(R.id.account_no);
        waitFor(() -> account.getError() != null);
        assertEquals("Invalid account number", account.getError().toString());
        // Nothing is written into the amount field when the fetch fails.
        assertEquals(0, ((EditText) screen.findViewById(R.id.amount)).length());
    }

    @Test
    public void anInsurancePremiumShowsItsStatusAndId() throws Exception {
        View screen = openScreen(R.id.nav_insurance);
        ((Spinner) screen.findViewById(R.id.spinner_provider)).setSelection(1);
        type(screen, R.id.account_no, "POL-445566");
        type(screen, R.id.amount, "1200");
        screen.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Success, payment ID IP\\d+"));
        // The server puts new payments at the front of the list, so entry 0 is this premium.
        assertEquals("ICICI Prudential Life", server.state().getAsJsonArray("agents").get(0).getAsJsonObject()
                .getAsJsonArray("payments").get(0).getAsJsonObject().get("serviceProvider").getAsString());
    }
}
