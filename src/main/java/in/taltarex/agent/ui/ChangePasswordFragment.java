/*
 * Changes the signed-in agent's password with one password JSON call, after three local checks in
 * order: all fields filled, the new password valid by LoginActivity's rule, and the confirmation
 * equal to it. The first failing check ends the method, and only the last two mark a field with an
 * error. Both passwords go through Utility.conv256 before they are added to the request, so
 * neither is sent as typed.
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

public class ChangePasswordFragment extends Fragment {

    private EditText mCurrentView;
    private EditText mNewView;
    private EditText mConfirmView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        mCurrentView = (EditText) view.findViewById(R.id.current_password);
        mNewView = (EditText) view.findViewById(R.id.new_password);
        mConfirmView = (EditText) view.findViewById(R.id.confirm_password);
        view.findViewById(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        return view;
    }

    private void changePassword() {
        if (!Utility.isFilled(mCurrentView, mNewView, mConfirmView)) {
            return;
        }
        String newPassword = mNewView.getText().toString();
        // Reuses the login screen's password rule, so a new password always meets the same rule
        // the login screen checks.
        if (!LoginActivity.isPasswordValid(newPassword)) {
            mNewView.setError(getString(R.string.error_invalid_password));
            return;
        }
        // Compared exactly, with no trimming, so a trailing space in only one field counts as a
        // mismatch.
        if (!newPassword.equals(mConfirmView.getText().toString())) {
            mConfirmView.setError(getString(R.string.error_password_mismatch));
            return;
        }
        JSONObject request = Utility.request(getActivity());
        try {
            // The current and new passwords are converted the same way, so both reach the server
            // in the same form.
            request.put("old_password", Utility.conv256(mCurrentView.getText().toString()));
            request.put("new_password", Utility.conv256(newPassword));
        } catch (JSONException ignored) { }
        ApiTask.json(getActivity(), "password", request, new TypeToken<RocketResponse>() {}, new ApiTask.Listener() {
            @Override
            public void onResult(Object result) {
                // Success clears all three fields, including the current password.
                Toast.makeText(getActivity(), R.string.message_password_changed, Toast.LENGTH_LONG).show();
                mCurrentView.setText(null);
                mNewView.setText(null);
                mConfirmView.setText(null);
            }
        });
    }
}
