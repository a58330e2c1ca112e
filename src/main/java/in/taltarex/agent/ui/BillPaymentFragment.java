/*
 * Drives a bill screen through four calls. bill_providers fills mBills, bill fetches the due
 * amount for the typed account, pay sends the payment, and payments reloads the history list
 * afterwards. The type spinner chooses between the electricity and gas lists of mBills, and the
 * provider spinner's position indexes the chosen list, so the two spinners must always be read
 * together. Until the provider reply arrives mBills is null and fetching or paying does nothing.
 * The static pay method is shared with the insurance screen, which passes its own fields and no
 * listener.
 */
package in.taltarex.agent.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import in.taltarex.agent.R;
import in.taltarex.agent.models.payments.BillList;
import in.taltarex.agent.models.payments.ErrorInstantPay;
import in.taltarex.agent.models.payments.IPListAdapter;
import in.taltarex.agent.models.payments.InstantPayTransResponse;
import in.taltarex.agent.models.payments.PaymentHistoryResponse;
import in.taltarex.agent.utils.Utility;

/**
 * Fetches an electricity or gas bill and pays it, and lists the agent's payments.
 */
public class BillPaymentFragment extends Fragment {

    /**
     * Null until the bill_providers reply arrives; fetching, paying and showProviders all check
     * this before spKey or the lists are touched.
     */
    private BillList mBills = null;
    private Spinner mTypeView;
    private Spinner mProviderView;
    private EditText mAccountView;
    private EditText mAmountView;
    private RecyclerView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_payment, container, false);
        mTypeView = (Spinner) view.findViewById(R.id.spinner_bill_type);
        mProviderView = (Spinner) view.findViewById(R.id.spinner_provider);
        mAccountView = (EditText) view.findViewById(R.id.account_no);
        mAmountView = (EditText) view.findViewById(R.id.amount);
        mListView = (RecyclerView) view.findViewById(R.id.list_history);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Changing the bill type rebuilds the provider spinner, so its positions always match the
        // list spKey reads.
        mTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                showProviders();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view.findViewById(R.id.btn_fetch_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBill();
            }
        });
        view.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the providers have loaded, because spKey indexes mBills.
                if (mBills != null) {
                    pay(getActivity(), spKey(), mAccountView, mAmountView, new ApiTask.Listener() {
                        @Override
                        public void onResult(Object payment) {
                            // Only refreshes the history; pay has already shown the status toast
                            // and cleared the fields.
                            loadPayments();
                        }
                    });
                }
            }
        });

        // The provider and history calls start together. If the type spinner fires before this
        // reply, showProviders does nothing, so this callback calls it again to fill the provider
        // spinner.
        ApiTask.form(getActivity(), "bill_providers", "", new TypeToken<BillList>() {}, new ApiTask.Listener() {
            @Override
            public void onResult(Object result) {
                mBills = (BillList) result;
                showProviders();
            }
        });
        loadPayments();
        return view;
    }

    private void showProviders() {
        if (mBills != null) {
            // Type position 0 takes the electricity names and any other position takes the gas
            // names; spKey makes the same test, so names and keys line up.
            String[] names = mTypeView.getSelectedItemPosition() == 0 ? mBills.elexServiceProviderList() : mBills.gasServiceProviderList();
            mProviderView.setAdapter(new ArrayAdapter<>(mProviderView.getContext(), android.R.layout.simple_spinner_dropdown_item, names));
        }
    }

    private String spKey() {
        // Reads the key from the list the names were built from, e.g. type position 1 and provider
        // position 2 give the sp_key of the third gas entry.
        return (mTypeView.getSelectedItemPosition() == 0 ? mBills.getElectricity_list() : mBills.getGas_list())
                .get(mProviderView.getSelectedItemPosition()).getSp_key();
    }

    /** Loads the agent's payments into the list. */
    private void loadPayments() {
        ApiTask.form(mListView.getContext(), "payments", "", new TypeToken<PaymentHistoryResponse>() {}, new ApiTask.Listener() {
            @Override
            public void onResult(Object result) {
                // Each load replaces the adapter with a new one over the fresh history.
                mListView.setAdapter(new IPListAdapter(mListView.getContext(), ((PaymentHistoryResponse) result).getHistory()));
            }
        });
    }

    private void fetchBill() {
        // Needs the provider list for spKey and an account number; the amount is not required,
        // because this call is what fills it.
        if (mBills == null || !Utility.isFilled(mAccountView)) {
            return;
        }
        JSONObject request = Utility.request(getActivity());
        try {
            request.put("sp_key", spKey());
            request.put("account_no", mAccountView.getText().toString().trim());
        } catch (JSONException ignored) { }
        ApiTask.json(getActivity(), "bill", request, new TypeToken<ErrorInstantPay>() {}, new ApiTask.Listener() {
            @Override
            public void onResult(Object result) {
                ErrorInstantPay bill = (ErrorInstantPay) result;
                // Only a reply with code "TXN" and particulars counts as a bill, and its due
                // amount goes into the amount field ready to pay. Any other reply shows its
                // description as an error on the account field, although ApiTask did not treat it
                // as an Error.
                if ("TXN".equals(bill.getipay_errorcode()) && bill.getParticulars() != null) {
                    mAmountView.setText(bill.getParticulars().getDueamount());
                } else {
                    mAccountView.setError(bill.getipay_errordesc());
                }
            }
        });
    }

    /**
     * Pays the amount to the service provider for the account (a bill's or a policy's number),
     * shows the payment's status and id, then hands on to the listener, if any.
     */
    static void pay(final Context context, String spKey, final EditText accountView, final EditText amountView, final ApiTask.Listener after) {
        // Both the account and the amount must be filled; when called from InsuranceFragment, the
        // account field holds the policy number.
        if (!Utility.isFilled(accountView, amountView)) {
            return;
        }
        // Uses the context passed in, since this static method has no fragment of its own.
        JSONObject request = Utility.request(context);
        try {
            request.put("sp_key", spKey);
            request.put("account_no", accountView.getText().toString().trim());
            request.put("amount", Double.parseDouble(amountView.getText().toString()));
        } catch (JSONException ignored) { }
        ApiTask.json(context, "pay", request, new TypeToken<InstantPayTransResponse>() {}, new ApiTask.Listener() {
            @Override
            public void onResult(Object result) {
                InstantPayTransResponse payment = (InstantPayTransResponse) result;
                // The toast fills the format string with the reply's status and ipay id. The
                // fields are cleared before the listener runs, so a listener reading them would
                // find them empty.
                Toast.makeText(context, context.getString(R.string.message_payment_done, payment.getStatus(), payment.getIpay_id()),
                        Toast.LENGTH_LONG).show();
                accountView.setText(null);
                amountView.setText(null);
                // after may be null; InsuranceFragment passes null and so gets no follow-up.
                if (after != null) {
                    after.onResult(payment);
                }
            }
        });
    }
}
