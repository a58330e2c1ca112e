/*
 * Collects a receiving agent id and an amount, then sends one balance_transfer JSON call built on
 * the agent's base request. The only local check is that both fields are filled; the server's
 * answer decides the rest, and ApiTask shows any error. After success both fields are cleared, so
 * a second tap stops at the filled check instead of repeating the transfer.
 */
package in.taltarex.agent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import in.taltarex.agent.R;
import in.taltarex.agent.models.RocketResponse;
import in.taltarex.agent.utils.Utility;

/**
 * Moves balance from this agent to another one.
 */
public class BalanceTransferFragment extends Fragment {

    private EditText mToAgentView;
    private EditText mAmountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_transfer, container, false);
        mToAgentView = (EditText) view.findViewById(R.id.to_agent);
        mAmountView = (EditText) view.findViewById(R.id.amount);
        view.findViewById(R.id.btn_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferBalance();
            }
        });
        return view;
    }

    private void transferBalance() {
        if (!Utility.isFilled(mToAgentView, mAmountView)) {
            return;
        }
        JSONObject request = Utility.request(getActivity());
        try {
            // The recipient is trimmed before sending; the amount needs no trim because
            // Double.parseDouble ignores surrounding whitespace.
            request.put("to_agent", mToAgentView.getText().toString().trim());
            request.put("amount", Double.parseDouble(mAmountView.getText().toString()));
        } catch (JSONException ignored) { }
        ApiTask.json(getActivity(), "balance_transfer", request, new TypeToken<RocketResponse>() {}, new ApiTask.Listener() {
            @Override
            public void onResult(Object result) {
                // Clearing happens only in this success path; after an error both fields keep what
                // was typed.
                Toast.makeText(getActivity(), R.string.message_transfer_done, Toast.LENGTH_LONG).show();
                mToAgentView.setText(null);
                mAmountView.setText(null);
            }
        });
    }
}
