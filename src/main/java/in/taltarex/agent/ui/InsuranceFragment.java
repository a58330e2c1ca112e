/*
 * Loads insurers with one insurance_providers call and lists their names in a spinner. On pay it
 * looks up the chosen insurer's sp_key and hands the policy and amount fields to
 * BillPaymentFragment.pay. The spinner position indexes mInsurers.getServices(), so the names must
 * follow that list's order. Nothing is reloaded after a payment, since no listener is passed.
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

import com.google.gson.reflect.TypeToken;

import in.taltarex.agent.R;
import in.taltarex.agent.models.payments.PaymentList;

/**
 * Pays an insurance premium, through the same payment as a bill.
 */
public class InsuranceFragment extends Fragment {

    /**
     * Null until the reply arrives; taps on pay before then are ignored.
     */
    private PaymentList mInsurers = null;
    private Spinner mInsurerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance, container, false);
        mInsurerView = (Spinner) view.findViewById(R.id.spinner_provider);
        // Local final fields are enough because only the click handler uses them, and pay clears
        // them after success.
        final EditText policyView = (EditText) view.findViewById(R.id.account_no);
        final EditText amountView = (EditText) view.findViewById(R.id.amount);
        view.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInsurers != null) {
                    String spKey = mInsurers.getServices().get(mInsurerView.getSelectedItemPosition()).getSp_key();
                    // The policy number is sent as the account number, and the null listener means
                    // nothing runs after the payment toast.
                    BillPaymentFragment.pay(getActivity(), spKey, policyView, amountView, null);
                }
            }
        });

        ApiTask.form(getActivity(), "insurance_providers", "", new TypeToken<PaymentList>() {}, new ApiTask.Listener() {
            @Override
            public void onResult(Object result) {
                mInsurers = (PaymentList) result;
                mInsurerView.setAdapter(new ArrayAdapter<>(mInsurerView.getContext(),
                        android.R.layout.simple_spinner_dropdown_item, mInsurers.serviceProviderList()));
            }
        });
        return view;
    }
}
