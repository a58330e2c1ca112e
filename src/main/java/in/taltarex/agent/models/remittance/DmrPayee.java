/*
 * Holds one remittance payee: identity and contact details, account number with IFSC and MMID,
 * verification state, the associated DmrBank, an IMPS amount cap, a chosen payment mode and a
 * message. It has only field accessors, and any value never set keeps the default given on its
 * field line.
 */
package in.taltarex.agent.models.remittance;

public class DmrPayee {

    /**
     * recipient_type starts as 3 when it is not set; the other strings start as null.
     */
    private String payee_id, name, account_number, ifsc, mmid, mobile, recipient_type = "3";
    /**
     * Defaults to false, so a payee counts as unverified unless set otherwise.
     */
    private boolean verified;
    private DmrBank associated_bank;
    /**
     * Defaults to 5000 unless it is replaced through setImps_max_amount.
     */
    private double imps_max_amount = 5000;
    /**
     * Stored as a plain string, not as a DmrBank.PAYMENT_MODE value.
     */
    private String payment_mode;
    private String message;

    public String getPayee_id() {
        return payee_id;
    }

    public void setPayee_id(String payee_id) {
        this.payee_id = payee_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getMmid() {
        return mmid;
    }

    public void setMmid(String mmid) {
        this.mmid = mmid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRecipient_type() {
        return recipient_type;
    }

    public void setRecipient_type(String recipient_type) {
        this.recipient_type = recipient_type;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public DmrBank getAssociated_bank() {
        return associated_bank;
    }

    public void setAssociated_bank(DmrBank associated_bank) {
        this.associated_bank = associated_bank;
    }

    public double getImps_max_amount() {
        return imps_max_amount;
    }

    public void setImps_max_amount(double imps_max_amount) {
        this.imps_max_amount = imps_max_amount;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
