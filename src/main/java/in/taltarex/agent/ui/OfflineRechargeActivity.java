/*
 * Builds a text of operator code, number and amount separated by single spaces and hands it to the
 * device's messaging app, addressed to the number kept in resources. The app sends nothing itself:
 * the user still has to send the message, and no reply is read. All three fields must be filled
 * first.
 */
package in.taltarex.agent.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import in.taltarex.agent.R;
import in.taltarex.agent.utils.Utility;

/**
 * Recharge without the internet: an SMS "<operator code> <number> <amount>" to the recharge number.
 */
public class OfflineRechargeActivity extends AppCompatActivity {

    private EditText mOperatorView;
    private EditText mNumberView;
    private EditText mAmountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_recharge);
        mOperatorView = (EditText) findViewById(R.id.operator_code);
        mNumberView = (EditText) findViewById(R.id.number);
        mAmountView = (EditText) findViewById(R.id.amount);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
    }

    private void sendSms() {
        if (!Utility.isFilled(mOperatorView, mNumberView, mAmountView)) {
            return;
        }
        // ACTION_SENDTO with an "smsto:" URI opens a messaging app on that recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + getString(R.string.offline_recharge_number)));
        // Each part is trimmed, e.g. " A1 ", "12345" and "10 " give the body "A1 12345 10".
        intent.putExtra("sms_body", mOperatorView.getText().toString().trim() + " "
                + mNumberView.getText().toString().trim() + " " + mAmountView.getText().toString().trim());
        startActivity(intent);
    }
}
