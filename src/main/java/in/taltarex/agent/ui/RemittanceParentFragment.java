/*
 * Shows a money-transfer screen made of two child fragments: a send form added first (index 0) and
 * a transfer list added second (index 1). child() finds both again by those positions. The send
 * form looks up a customer by mobile, keeps that mobile and the customer's payees, posts a
 * transfer and then reloads the list. Adding a payee opens a separate fragment over the content
 * frame; on success it makes the send form look the customer up again and pops itself off. The
 * list keeps the transfer id picked for refund until the OTP dialog's positive click sends it.
 */
package in.taltarex.agent.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import in.taltarex.agent.R;
import in.taltarex.agent.models.remittance.DmrBank;
import in.taltarex.agent.models.remittance.DmrBankList;
import in.taltarex.agent.models.remittance.DmrHistoryResponse;
import in.taltarex.agent.models.remittance.DmrListAdapter;
import in.taltarex.agent.models.remittance.DmrPayee;
import in.taltarex.agent.models.remittance.DmrPayeeList;
import in.taltarex.agent.models.remittance.DmrRemittanceResponse;
import in.taltarex.agent.models.remittance.DmrResponse;
import in.taltarex.agent.models.remittance.DmrTransResponse;
import in.taltarex.agent.utils.Utility;

/**
 * Money transfer: the send screen [0] above the transfers [1], each a child fragment.
 */
public class RemittanceParentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Children are added only on a fresh start; after a restore the child manager brings back
        // the ones it had, and adding again would put duplicates in the frames.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.dmr_send_frame, new SendFragment())
                    .add(R.id.dmr_history_frame, new HistoryFragment())
                    .commit();
        }
        return inflater.inflate(R.layout.fragment_remittance_parent, container, false);
    }

    /**
     * Reaches a sibling screen by position in the parent's child manager: 0 is the send form and 1
     * the list, in the order onCreateView adds them. It needs the parent to be registered in the
     * activity's manager under the tag "remittance_frag", and the caller to be attached, since it
     * goes through getActivity().
     */
    private static Fragment child(Fragment activityFragment, int index) {
        return activityFragment.getActivity().getSupportFragmentManager().findFragmentByTag("remittance_frag")
                .getChildFragmentManager().getFragments().get(index);
    }

    /**
     * Finds a customer by mobile and sends money to one of the customer's payees.
     */
    public static class SendFragment extends Fragment {
        private EditText mMobileView;
        private TextView mCustomerView;
        private Spinner mPayeeView;
        private EditText mAmountView;
        private Spinner mModeView;
        /**
         * Mobile of the last customer found; null until a lookup result arrives, and both send and
         * add payee refuse to go on while it is null.
         */
        private String mMobile = null;
        /**
         * Payees of that customer, replaced on each lookup; send() reads entry n-1 for spinner
         * position n.
         */
        private ArrayList<DmrPayee> mPayees = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_dmr_send, container, false);
            mMobileView = (EditText) view.findViewById(R.id.mobile);
            mCustomerView = (TextView) view.findViewById(R.id.customer);
            mPayeeView = (Spinner) view.findViewById(R.id.spinner_payee);
            mAmountView = (EditText) view.findViewById(R.id.amount);
            mModeView = (Spinner) view.findViewById(R.id.spinner_mode);
            // The mode spinner lists the PAYMENT_MODE values, and send() posts the selected one's
            // toString().
            mModeView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, DmrBank.PAYMENT_MODE.values()));
            view.findViewById(R.id.btn_find).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFilled marks an empty mobile field with an error, so the lookup simply
                    // does not start.
                    if (Utility.isFilled(mMobileView)) {
                        find(mMobileView.getText().toString().trim());
                    }
                }
            });
            view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send();
                }
            });
            view.findViewById(R.id.btn_add_payee).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A customer must be found first, because the payee form gets the mobile only
                    // through its arguments.
                    if (mMobile == null) {
                        mMobileView.setError(getString(R.string.error_field_required));
                        return;
                    }
                    Bundle args = new Bundle();
                    args.putString("mobile", mMobile);
                    Fragment form = new AddPayeeFragment();
                    form.setArguments(args);
                    // The form goes into the activity's content frame with a back-stack entry, so
                    // Back or its own pop returns to this screen.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.content_frame, form).addToBackStack(null).commit();
                }
            });
            return view;
        }

        /**
         * Package-private so AddPayeeFragment can run it again after a new payee is saved. mMobile
         * is set inside the result callback, not when the button is pressed.
         */
        void find(final String mobile) {
            ApiTask.form(getActivity(), "dmr_customer", "&mobile=" + mobile, new TypeToken<DmrResponse>() {}, new ApiTask.Listener() {
                @Override
                public void onResult(Object result) {
                    DmrResponse customer = (DmrResponse) result;
                    mMobile = mobile;
                    // mPayees and the spinner adapter both come from the same response, which
                    // keeps spinner position n matched with mPayees entry n-1.
                    mPayees = customer.getData().getPayees().getPayees();
                    mCustomerView.setText(getString(R.string.message_customer, customer.getData().getCustomer_name(), customer.getCustomer_trans_limit()));
                    mPayeeView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                            customer.getData().getPayees().payeeList()));
                }
            });
        }

        private void send() {
            // Spinner position 0 is not a payee; before any lookup the spinner has no adapter and
            // reports a position below 1 as well.
            if (mMobile == null || mPayeeView.getSelectedItemPosition() < 1) {
                Toast.makeText(getActivity(), DmrPayeeList.prompt_select_payee, Toast.LENGTH_SHORT).show();
                return;
            }
            // The amount field carries its own required error, so this returns without a toast.
            if (!Utility.isFilled(mAmountView)) {
                return;
            }
            // Starts from a body that already holds the agent's key.
            JSONObject request = Utility.request(getActivity());
            try {
                request.put("mobile", mMobile);
                // Example: with the spinner on position 2, the id of mPayees.get(1), the second
                // payee, is sent.
                request.put("payee_id", mPayees.get(mPayeeView.getSelectedItemPosition() - 1).getPayee_id());
                // The amount goes as a JSON number parsed from the field text, so "1500" is sent
                // as 1500.0.
                request.put("amount", Double.parseDouble(mAmountView.getText().toString()));
                request.put("payment_mode", mModeView.getSelectedItem().toString());
            } catch (JSONException ignored) { }
            ApiTask.json(getActivity(), "dmr_transfer", request, new TypeToken<DmrTransResponse>() {}, new ApiTask.Listener() {
                @Override
                public void onResult(Object result) {
                    DmrTransResponse transfer = (DmrTransResponse) result;
                    // The toast shows the server's message and the transfer id; the returned
                    // balance then goes to the host's displayBalance, which casts the activity to
                    // MenuActivity.
                    Toast.makeText(getActivity(), getString(R.string.message_dmr_sent, transfer.getMessage(), transfer.getTransid()), Toast.LENGTH_LONG).show();
                    ((MenuActivity) getActivity()).displayBalance(transfer.getBalance());
                    // Only the amount is cleared, so the customer and payee stay chosen for
                    // another transfer; the next line reloads the list sibling at index 1 so the
                    // new transfer shows.
                    mAmountView.setText(null);
                    ((HistoryFragment) child(SendFragment.this, 1)).load();
                }
            });
        }
    }

    /**
     * Adds a payee to the customer, over the send screen; Back returns to it.
     */
    public static class AddPayeeFragment extends Fragment {
        /**
         * Bank list from the server; null until it arrives, and save is refused until then.
         * Spinner position n maps to entry n-1.
         */
        private DmrBankList mBanks = null;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_dmr_payee, container, false);
            final Spinner bankView = (Spinner) view.findViewById(R.id.spinner_bank);
            final EditText nameView = (EditText) view.findViewById(R.id.name);
            final EditText accountView = (EditText) view.findViewById(R.id.account_no);
            final EditText ifscView = (EditText) view.findViewById(R.id.ifsc);
            // Banks are fetched each time the view is made, and the spinner stays empty until the
            // answer comes.
            ApiTask.form(getActivity(), "dmr_banks", "", new TypeToken<DmrBankList>() {}, new ApiTask.Listener() {
                @Override
                public void onResult(Object result) {
                    mBanks = (DmrBankList) result;
                    bankView.setAdapter(new ArrayAdapter<>(bankView.getContext(), android.R.layout.simple_spinner_dropdown_item, mBanks.bankList()));
                }
            });
            view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBanks == null || bankView.getSelectedItemPosition() < 1) {
                        Toast.makeText(getActivity(), DmrBankList.prompt_select_bank, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DmrBank bank = mBanks.getBanks().get(bankView.getSelectedItemPosition() - 1);
                    // Name and account are always required, IFSC only when the chosen bank says
                    // so; the IFSC text is sent either way, empty or not.
                    if (!Utility.isFilled(nameView, accountView) || (bank.isIfsc_required() && !Utility.isFilled(ifscView))) {
                        return;
                    }
                    JSONObject request = Utility.request(getActivity());
                    try {
                        // The mobile comes from the arguments the send screen set, not from a
                        // field here.
                        request.put("mobile", getArguments().getString("mobile"));
                        request.put("name", nameView.getText().toString().trim());
                        request.put("account_number", accountView.getText().toString().trim());
                        request.put("ifsc", ifscView.getText().toString().trim());
                        request.put("bank_code", bank.getBank_code());
                    } catch (JSONException ignored) { }
                    ApiTask.json(getActivity(), "dmr_payee", request, new TypeToken<DmrRemittanceResponse>() {}, new ApiTask.Listener() {
                        @Override
                        public void onResult(Object result) {
                            // After the message, the send screen at child index 0 looks the same
                            // mobile up again so its spinner includes the new payee, and the pop
                            // then brings it back into view.
                            Toast.makeText(getActivity(), ((DmrRemittanceResponse) result).getMessage(), Toast.LENGTH_LONG).show();
                            ((SendFragment) child(AddPayeeFragment.this, 0)).find(getArguments().getString("mobile"));
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    });
                }
            });
            return view;
        }
    }

    /**
     * The agent's transfers; a pending refund's status asks for the OTP and refunds it.
     */
    public static class HistoryFragment extends Fragment implements InputFragment.NoticeDialogListener {
        private RecyclerView mListView;
        /**
         * Transfer id of the row last tapped, read by onDialogPositiveClick; only one is held, so
         * a second tap before OK replaces it.
         */
        private String mRefundId = null;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mListView = (RecyclerView) inflater.inflate(R.layout.fragment_dmr_history, container, false);
            mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Loads on every view creation, so a recreated view gets a fresh list.
            load();
            return mListView;
        }

        /**
         * Called on view creation, after a transfer and after a refund; each answer builds a new
         * adapter and replaces the old one, so the last answer to arrive is what the list shows.
         */
        void load() {
            ApiTask.form(getActivity(), "dmr_history", "", new TypeToken<DmrHistoryResponse>() {}, new ApiTask.Listener() {
                @Override
                public void onResult(Object result) {
                    final DmrListAdapter adapter = new DmrListAdapter(mListView.getContext(), ((DmrHistoryResponse) result).getHistory());
                    adapter.setOnItemClickListener(new DmrListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, String type) {
                            // The row's transfer id is stored before the dialog opens, because the
                            // dialog's callback hands back only the dialog itself.
                            mRefundId = adapter.getItem(position).getTransid();
                            new InputFragment().show(getChildFragmentManager(), "DMR_REFUND_DIALOG");
                        }
                    });
                    mListView.setAdapter(adapter);
                }
            });
        }

        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
            // Pairs the stored transfer id with the OTP read from the dialog; the dialog is closed
            // before the call goes out, and the list is reloaded once the answer's message is
            // shown.
            JSONObject request = Utility.request(getActivity());
            try {
                request.put("transid", mRefundId);
                request.put("otp", ((InputFragment) dialog).getOtp());
            } catch (JSONException ignored) { }
            dialog.dismiss();
            ApiTask.json(getActivity(), "dmr_refund", request, new TypeToken<DmrRemittanceResponse>() {}, new ApiTask.Listener() {
                @Override
                public void onResult(Object result) {
                    Toast.makeText(getActivity(), ((DmrRemittanceResponse) result).getMessage(), Toast.LENGTH_LONG).show();
                    load();
                }
            });
        }
    }
}
