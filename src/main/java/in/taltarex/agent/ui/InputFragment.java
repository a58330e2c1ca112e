/*
 * Builds an OTP dialog with a single numeric field, which whoever receives the OK callback reads
 * back through getOtp. The OK handler finds its listener at click time, so the host must be a
 * parent fragment or an activity that implements NoticeDialogListener. Cancel only closes the
 * dialog.
 */
package in.taltarex.agent.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import in.taltarex.agent.R;

/**
 * Asks for an OTP. OK goes to the parent fragment when it listens, else to the activity.
 */
public class InputFragment extends DialogFragment {

    public interface NoticeDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
    }

    private EditText mOtpView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created inside onCreateDialog, so getOtp works only after the dialog has been built.
        mOtpView = new EditText(getActivity());
        mOtpView.setHint(R.string.prompt_otp);
        mOtpView.setInputType(InputType.TYPE_CLASS_NUMBER);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_otp)
                .setView(mOtpView)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A parent fragment that does not implement the interface is passed over
                        // in favour of the activity, which then must implement it or the cast
                        // fails.
                        NoticeDialogListener listener = getParentFragment() instanceof NoticeDialogListener
                                ? (NoticeDialogListener) getParentFragment() : (NoticeDialogListener) getActivity();
                        // Passes this fragment so the listener can call getOtp on it.
                        listener.onDialogPositiveClick(InputFragment.this);
                    }
                })
                .setNegativeButton(R.string.action_cancel, null)
                .create();
    }

    public String getOtp() {
        return mOtpView.getText().toString();
    }
}
