/*
 * Builds a bank spinner from the signed-in agent's bank list and, on the button, sends one
 * balance_request JSON call with the chosen bank's name, the amount and the reference. The spinner
 * entries and mBanks share positions, so the selected spinner index picks the Bank object
 * directly. After a successful reply the amount and reference are cleared, while the bank choice
 * stays.
 */
package in.taltarex.agent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import in.taltarex.agent.R;
import in.taltarex.agent.models.Bank;
import in.taltarex.agent.models.RocketResponse;
import in.taltarex.agent.utils.Utility;

/**
 * Asks the company for balance paid into one of its banks.
 */
public class BalanceRequestFragment extends Fragment {

    private Spinner mBankView;
    private EditText mAmountView;
    private EditText mReferenceView;
    private ArrayList<Bank> mBanks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_request, container, false);
        mBankView = (Spinner) view.findViewById(R.id.spinner_bank);
        mAmountView = (EditText) view.findViewById(R.id.amount);
        mReferenceView = (EditText) view.findViewById(R.id.reference);

        // Read once when the view is built; the spinner labels come from this same list in the
        // same order, which is what lets requestBalance index it by spinner position.
        mBanks = Utility.login(getActivity()).getAgent().getBankList();
        ArrayList<String> names = new ArrayList<>();
        for (Bank bank : mBanks) {
            // Each label joins the name and the account number with a space, e.g. name "X" and
            // account "123" show as "X 123"; only the name is sent later.
            names.add(bank.getBank_name() + " " + bank.getAccount_number());
        }
        mBankView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));

        view.findViewById(R.id.btn_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBalance();
            }
        });
        return view;
    }

    private void requestBalance() {
        // With no banks the spinner has no selection (position -1), so this guard stops the lookup
        // into the empty list.
        if (!Utility.isFilled(mAmountView, mReferenceView) || mBanks.isEmpty()) {
            return;
        }
        // Starts from the base request from Utility.request, which the json call expects to
        // already hold the agent's key, and adds the three fields to it.
        JSONObject request = Utility.request(getActivity());
        try {
            request.put("bank", mBanks.get(mBankView.getSelectedItemPosition()).getBank_name());
            request.put("amount", Double.parseDouble(mAmountView.getText().toString()));
            request.put("reference", mReferenceView.getText().toString());
        } catch (JSONException ignored) { }
        ApiTask.json(getActivity(), "balance_request", request, new TypeToken<RocketResponse>() {}, new ApiTask.Listener() {
            @Override
            public void onResult(Object result) {
                // Runs only for a non-Error reply, since ApiTask shows errors itself; the reply's
                // content is not looked at.
                Toast.makeText(getActivity(), R.string.message_request_sent, Toast.LENGTH_LONG).show();
                mAmountView.setText(null);
                mReferenceView.setText(null);
            }
        });
    }
}
