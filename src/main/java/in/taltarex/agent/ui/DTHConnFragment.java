/*
 * Drives three dependent spinners from one dth_connections reply: a provider choice fills the
 * set-top box list, a box choice fills the package list, and a package choice shows its price.
 * provider(), stb() and pack() resolve the current choice by walking mProviders with each
 * spinner's position, so the spinner contents must be built from those same lists in the same
 * order. submit copies the chosen provider, box and package plus the customer's details into a
 * DthConnectionRequest. It then turns that object into JSON with Gson, adds the agent's key and
 * sends dth_connection.
 */
package in.taltarex.agent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import in.taltarex.agent.R;
import in.taltarex.agent.models.RocketResponse;
import in.taltarex.agent.models.payments.DthConnection;
import in.taltarex.agent.models.payments.DthConnectionList;
import in.taltarex.agent.models.payments.DthConnectionPackage;
import in.taltarex.agent.models.payments.DthConnectionRequest;
import in.taltarex.agent.models.payments.DthConnectionSub;
import in.taltarex.agent.utils.Utility;

/**
 * Requests a new DTH connection: provider, set-top box and package, and the customer's details.
 */
public class DTHConnFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Null until the reply arrives; the provider spinner gets entries only after this is set, so
     * the chain below it starts from a loaded list.
     */
    private DthConnectionList mProviders = null;
    private Spinner mProviderView;
    private Spinner mStbView;
    private Spinner mPackageView;
    private TextView mPriceView;
    private EditText mNameView;
    private EditText mMobileView;
    private EditText mAddressView;
    private EditText mPincodeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dth_conn, container, false);
        mProviderView = (Spinner) view.findViewById(R.id.spinner_provider);
        mStbView = (Spinner) view.findViewById(R.id.spinner_stb);
        mPackageView = (Spinner) view.findViewById(R.id.spinner_package);
        mPriceView = (TextView) view.findViewById(R.id.package_price);
        mNameView = (EditText) view.findViewById(R.id.name);
        mMobileView = (EditText) view.findViewById(R.id.mobile);
        mAddressView = (EditText) view.findViewById(R.id.address);
        mPincodeView = (EditText) view.findViewById(R.id.pincode);
        // One listener serves all three spinners; onItemSelected tells them apart by the parent
        // view.
        mProviderView.setOnItemSelectedListener(this);
        mStbView.setOnItemSelectedListener(this);
        mPackageView.setOnItemSelectedListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        ApiTask.form(getActivity(), "dth_connections", "", new TypeToken<DthConnectionList>() {}, new ApiTask.Listener() {
            @Override
            public void onResult(Object result) {
                mProviders = (DthConnectionList) result;
                show(mProviderView, mProviders.serviceProviderList());
            }
        });
        return view;
    }

    /**
     * A new adapter starts at its first entry, and the selection callback that follows refills the
     * next spinner down, e.g. a new provider list leads to its first provider's boxes, then that
     * box's packages and price.
     */
    private static void show(Spinner spinner, String[] names) {
        spinner.setAdapter(new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_dropdown_item, names));
    }

    private DthConnection provider() {
        // The spinner position is used directly as the index into getServices(), so the names
        // shown must follow that list's order; stb() and pack() build on this.
        return mProviders.getServices().get(mProviderView.getSelectedItemPosition());
    }

    private DthConnectionSub stb() {
        return provider().getSub_services().get(mStbView.getSelectedItemPosition());
    }

    private DthConnectionPackage pack() {
        return stb().getPackages().get(mPackageView.getSelectedItemPosition());
    }

    /** Each choice fills the list below it; the package shows its price. */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mProviderView) {
            show(mStbView, provider().subServiceProviderList());
        } else if (parent == mStbView) {
            show(mPackageView, stb().packageList());
        } else {
            // Any other parent is the package spinner; the price text is formatted from the
            // package's MRP.
            mPriceView.setText(getString(R.string.message_package_price, pack().getPackage_mrp()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void submit() {
        // getSelectedItem is null while the package spinner is still empty, which stops submit
        // before pack() could be asked for a choice that does not exist.
        if (!Utility.isFilled(mNameView, mMobileView, mAddressView, mPincodeView) || mPackageView.getSelectedItem() == null) {
            return;
        }
        DthConnectionRequest connection = new DthConnectionRequest();
        connection.setProvider_key(provider().getSp_key());
        connection.setProvider_name(provider().getService_provider());
        connection.setStb_name(stb().getSub_service_name());
        connection.setPackage_key(pack().getPackage_key());
        connection.setPackage_name(pack().getPackage_name());
        connection.setPackage_desc(pack().getPackage_desc());
        connection.setPackage_mrp(pack().getPackage_mrp());
        connection.setName(mNameView.getText().toString().trim());
        connection.setMobile(mMobileView.getText().toString().trim());
        connection.setInstallation_address(mAddressView.getText().toString().trim());
        connection.setPincode(mPincodeView.getText().toString().trim());
        JSONObject request = null;
        try {
            // The object's Gson text is parsed back into a JSONObject so the agent key can be
            // added as a plain JSON field next to the object's own fields.
            request = new JSONObject(new Gson().toJson(connection));
            request.put("key", Utility.login(getActivity()).getAgent().getKey());
        } catch (JSONException ignored) { }
        ApiTask.json(getActivity(), "dth_connection", request, new TypeToken<RocketResponse>() {}, new ApiTask.Listener() {
            @Override
            public void onResult(Object result) {
                // Success only shows a toast; the customer fields keep their values.
                Toast.makeText(getActivity(), R.string.message_dth_requested, Toast.LENGTH_LONG).show();
            }
        });
    }
}
