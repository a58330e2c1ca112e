/*
 * Reads stored operator JSON from preferences, groups it into five categories, and lets the agent
 * pick a category and an operator before sending recharge. The category spinner's position indexes
 * mCategories and the operator spinner's position indexes the chosen category, so both must keep
 * the order they were built in. The showHistory listener handles both the first recharges load and
 * the recharge reply, which is read as a RechargeHistoryResponse, so a successful recharge
 * refreshes the list without a second call. No operators are fetched here; only what is stored
 * under "prefs.operator.response" is used.
 */
package in.taltarex.agent.ui;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import in.taltarex.agent.R;
import in.taltarex.agent.models.Operator;
import in.taltarex.agent.models.OperatorResponse;
import in.taltarex.agent.models.RechargeHistoryResponse;
import in.taltarex.agent.models.RechargeListAdapter;
import in.taltarex.agent.utils.Util;
import in.taltarex.agent.utils.Utility;

/**
 * Recharges a number for an operator of the stored operators, and lists the agent's recharges.
 */
public class RechargeFragment extends Fragment {

    /**
     * Index order is mobile, DTH, data, postpaid, landline. The category spinner's position is
     * used as the index, so its entries must follow this order.
     */
    private final List<ArrayList<Operator>> mCategories = new ArrayList<>();
    private Spinner mCategoryView;
    private Spinner mOperatorView;
    private EditText mNumberView;
    private EditText mAmountView;
    private RecyclerView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        mCategoryView = (Spinner) view.findViewById(R.id.spinner_category);
        mOperatorView = (Spinner) view.findViewById(R.id.spinner_operator);
        mNumberView = (EditText) view.findViewById(R.id.number);
        mAmountView = (EditText) view.findViewById(R.id.amount);
        mListView = (RecyclerView) view.findViewById(R.id.list_history);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        String stored = Util.getInstance(getActivity()).getString("prefs.operator.response", null);
        // With nothing stored, a new OperatorResponse is used instead of parsing.
        OperatorResponse operators = stored == null ? new OperatorResponse() : new Gson().fromJson(stored, OperatorResponse.class);
        mCategories.add(operators.getMobile());
        mCategories.add(operators.getDth());
        mCategories.add(operators.getData());
        mCategories.add(operators.getPostpaid());
        mCategories.add(operators.getLandline());
        mCategoryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Rebuilds the names for the chosen category in list order, so an operator spinner
                // position maps straight back to an Operator.
                ArrayList<String> names = new ArrayList<>();
                for (Operator operator : mCategories.get(position)) {
                    names.add(operator.getOperator_name());
                }
                mOperatorView.setAdapter(new ArrayAdapter<>(parent.getContext(), android.R.layout.simple_spinner_dropdown_item, names));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        view.findViewById(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
        // Loads the history as soon as the view exists, through the shared listener.
        ApiTask.form(getActivity(), "recharges", "", new TypeToken<RechargeHistoryResponse>() {}, showHistory);
        return view;
    }

    /**
     * A field, so both the history load and the recharge call use it; each result replaces the
     * list's adapter.
     */
    private final ApiTask.Listener showHistory = new ApiTask.Listener() {
        @Override
        public void onResult(Object result) {
            mListView.setAdapter(new RechargeListAdapter(mListView.getContext(), ((RechargeHistoryResponse) result).getHistory()));
        }
    };

    private void recharge() {
        // An empty category stops the call, since no operator could be looked up by position in
        // it.
        ArrayList<Operator> operators = mCategories.get(mCategoryView.getSelectedItemPosition());
        if (!Utility.isFilled(mNumberView, mAmountView) || operators.isEmpty()) {
            return;
        }
        JSONObject request = Utility.request(getActivity());
        try {
            // The operator spinner's position picks from the same category list its names were
            // built from.
            request.put("operator_code", operators.get(mOperatorView.getSelectedItemPosition()).getOperator_code());
            request.put("number", mNumberView.getText().toString().trim());
            request.put("amount", Double.parseDouble(mAmountView.getText().toString()));
        } catch (JSONException ignored) { }
        // The recharge reply is read as a history response and shown directly, so the list updates
        // from this reply alone.
        ApiTask.json(getActivity(), "recharge", request, new TypeToken<RechargeHistoryResponse>() {}, showHistory);
    }
}
