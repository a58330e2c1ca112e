/*
 * Walks through the money transfer screen. It finds a customer by mobile, adds a payee on a
 * separate screen, then sends to that payee and checks the fee, balance and history. It also goes
 * back from the payee form and refunds a pending transfer with an OTP. The remittance fragment
 * holds two child fragments, the send form at index 0 and the history list at index 1, which
 * child() reaches through the menu field each test sets first.
 */
package in.taltarex.agent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.taltarex.agent.AppTestBase;
import in.taltarex.agent.R;
import in.taltarex.agent.models.remittance.DmrPayeeList;

public class RemittanceParentFragmentTest extends AppTestBase {

    private MenuActivity menu;

    /**
     * Only valid after menu is set and the remittance screen is shown.
     */
    private View child(int index) throws Exception {
        return shown(menu).getChildFragmentManager().getFragments().get(index).getView();
    }

    private View findCustomer() throws Exception {
        menu = signInToMenu("asha", "secret1");
        open(menu, R.id.nav_dmr);
        View send = child(0);
        type(send, R.id.mobile, "9876543210");
        send.findViewById(R.id.btn_find).performClick();
        // The two payee entries are the prompt and the customer's one seeded payee, and the
        // customer line shows the name and transfer limit.
        waitFor(() -> ((Spinner) send.findViewById(R.id.spinner_payee)).getCount() == 2);
        assertEquals("Ravi Kumar, limit ₹ 25000", ((TextView) send.findViewById(R.id.customer)).getText().toString());
        // Opens the add-payee form as a second fragment of the activity, on top of the remittance
        // screen.
        send.findViewById(R.id.btn_add_payee).performClick();
        waitFor(() -> true);
        return send;
    }

    private static RecyclerView laidOut(View list) {
        list.measure(0, 0);
        // The height is enough to lay out both history rows, so position 0 and position 1 both get
        // holders.
        list.layout(0, 0, 480, 1600);
        return (RecyclerView) list;
    }

    @Test
    public void addAPayeeSendToItAndSeeTheTransferAndTheBalance() throws Exception {
        View send = findCustomer();
        // The add-payee form is fragment 1 in the activity's manager, pushed there by
        // findCustomer.
        View form = menu.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinner_bank)).getCount() == 3);
        ((Spinner) form.findViewById(R.id.spinner_bank)).setSelection(1);
        type(form, R.id.name, "Sunil Joshi");
        type(form, R.id.account_no, "30099887766");
        form.findViewById(R.id.btn_save).performClick();
        // Saving adds the payee at the end of the customer's list on the server, so the send
        // form's spinner grows to three.
        waitFor(() -> ((Spinner) send.findViewById(R.id.spinner_payee)).getCount() == 3);
        assertTrue(shown(menu) instanceof RemittanceParentFragment);

        ((Spinner) send.findViewById(R.id.spinner_payee)).setSelection(2);
        type(send, R.id.amount, "1000");
        send.findViewById(R.id.btn_send).performClick();
        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        // The fee is charged on top of the amount: 5000 - 1000 - 10 = 3990, shown in the toolbar's
        // balance item.
        waitFor(() -> "₹ 3990.00".equals(toolbar.getMenu().getItem(0).getTitle().toString()));
        RecyclerView history = (RecyclerView) child(1);
        // The new transfer is put in front of the seeded one, giving two rows with Sunil Joshi at
        // position 0.
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        View row = laidOut(history).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sunil Joshi", ((TextView) row.findViewById(R.id.dmr_payee_name)).getText().toString());
        // The server records the fee as a commission of -10, and the row shows it as a positive
        // fee.
        assertEquals("Fee: ₹ 10.00", ((TextView) row.findViewById(R.id.dmr_commission)).getText().toString());

        // A row view bound again to the transfer that has no bank reference shows none
        history.getAdapter().bindViewHolder(history.findViewHolderForAdapterPosition(0), 1);
        // The bank reference text must be cleared on rebinding, not left over from the earlier
        // transfer.
        assertEquals("", ((TextView) row.findViewById(R.id.dmr_bank_ref_number)).getText().toString());
    }

    @Test
    public void backFromAddPayeeReturnsToTheSendScreenWhereThePromptIsNoPayee() throws Exception {
        View send = findCustomer();
        // findCustomer left the add-payee form on top.
        assertTrue(menu.getSupportFragmentManager().getFragments().get(1) instanceof RemittanceParentFragment.AddPayeeFragment);
        menu.onBackPressed();
        waitFor(() -> true);
        // Back removes the form, leaving only the remittance screen.
        assertEquals(1, menu.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(menu) instanceof RemittanceParentFragment);

        type(send, R.id.amount, "100");
        send.findViewById(R.id.btn_send).performClick();
        // With the prompt still selected, sending shows the prompt's own text as a toast and goes
        // no further.
        assertEquals(DmrPayeeList.prompt_select_payee, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPendingRefundIsRefundedWithTheOtp() throws Exception {
        menu = signInToMenu("asha", "secret1");
        open(menu, R.id.nav_dmr);
        RecyclerView history = (RecyclerView) child(1);
        waitFor(() -> history.getAdapter() != null);
        // Row 0 of the seeded history must be a transfer in Refund Pending, since the server
        // refunds only those; clicking its status opens the refund dialog.
        laidOut(history).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dmr_status).performClick();
        waitFor(() -> true);
        Fragment historyFragment = shown(menu).getChildFragmentManager().getFragments().get(1);
        // The dialog belongs to the history fragment's child manager, not the activity's.
        DialogFragment otp = (DialogFragment) historyFragment.getChildFragmentManager().findFragmentByTag("DMR_REFUND_DIALOG");
        ((EditText) ((ViewGroup) otp.getDialog().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("4321");
        ((AlertDialog) otp.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The server compares the OTP with the one kept on the entry, which it strips from the
        // history it sends. It then marks the entry Refunded and adds the amount back to the
        // balance.
        waitFor(() -> "Refunded".equals(server.state().getAsJsonArray("agents").get(0).getAsJsonObject()
                .getAsJsonArray("dmr_history").get(0).getAsJsonObject().get("status").getAsString()));
        // The list must be refreshed to show the new status.
        waitFor(() -> "Refunded".equals(((TextView) laidOut(history).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.dmr_status)).getText().toString()));
    }
}
