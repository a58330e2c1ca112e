/*
 * Describes one bank for remittance: its code and name, whether account verification is available,
 * whether an IFSC is needed, and which payment modes it accepts.
 */
package in.taltarex.agent.models.remittance;

import java.util.ArrayList;

public class DmrBank {

    private String bank_code, bank_name;
    /**
     * Both flags default to true, so a bank whose data never sets them counts as supporting
     * verification and requiring an IFSC.
     */
    private boolean account_verification_available = true;
    private boolean ifsc_required = true;
    /**
     * Starts empty rather than null, and holds the modes as plain strings.
     */
    private ArrayList<String> payment_modes = new ArrayList<>();

    public DmrBank() {
    }


    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public boolean isAccount_verification_available() {
        return account_verification_available;
    }

    public void setAccount_verification_available(boolean account_verification_available) {
        this.account_verification_available = account_verification_available;
    }

    public ArrayList<String> getPayment_modes() {
        return payment_modes;
    }

    public void setPayment_modes(ArrayList<String> payment_modes) {
        this.payment_modes = payment_modes;
    }

    public boolean isIfsc_required() {
        return ifsc_required;
    }

    public void setIfsc_required(boolean ifsc_required) {
        this.ifsc_required = ifsc_required;
    }

    /**
     * Names the three modes NEFT, IMPS and RTGS. payment_modes stores strings, so nothing in this
     * class checks them against these values.
     */
    public enum PAYMENT_MODE {
        NEFT, IMPS, RTGS
    }
}
