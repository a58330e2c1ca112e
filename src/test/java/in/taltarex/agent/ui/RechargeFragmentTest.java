/*
 * Checks the mobile recharge form: a successful recharge heads the history list with its operator,
 * number and amount, and one over the 5000 balance is refused with nothing recorded on the server.
 */
package in.taltarex.agent.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.taltarex.agent.AppTestBase;
import in.taltarex.agent.R;

public class RechargeFragmentTest extends AppTestBase {

    /**
     * Set by rechargeScreen, which each test must call before using it.
     */
    private RecyclerView list;

    private View rechargeScreen() throws Exception {
        MenuActivity menu = signInToMenu("asha", "secret1");
        View screen = shown(menu).getView();
        list = (RecyclerView) screen.findViewById(R.id.list_history);
        // The history adapter is only set once the first recharge list has arrived.
        waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    private void recharge(View screen, String number, String amount) throws Exception {
        ((Spinner) screen.findViewById(R.id.spinner_category)).setSelection(1);
        waitFor(() -> ((Spinner) screen.findViewById(R.id.spinner_operator)).getCount() == 2);
        type(screen, R.id.number, number);
        type(screen, R.id.amount, amount);
        screen.findViewById(R.id.btn_recharge).performClick();
    }

    @Test
    public void aRechargeShowsAtTheTopOfTheList() throws Exception {
        View screen = rechargeScreen();
        recharge(screen, "1234567890", "250");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Tata Play - 1234567890", ((TextView) row.findViewById(R.id.rech_detail)).getText().toString());
        // The amount is shown with two decimals.
        assertEquals("Amount: ₹ 250.00", ((TextView) row.findViewById(R.id.rech_amount)).getText().toString());
    }

    @Test
    public void anAmountOverTheBalanceIsRefused() throws Exception {
        View screen = rechargeScreen();
        // 5000.01 is just over the balance. The server refuses it before adding any recharge, so
        // both the screen's list and the server's list stay empty.
        recharge(screen, "1234567890", "5000.01");
        waitFor(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, server.state().getAsJsonArray("agents").get(0).getAsJsonObject().getAsJsonArray("recharges").size());
    }
}
