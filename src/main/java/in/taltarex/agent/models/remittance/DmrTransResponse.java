/*
 * Holds the outcome of one money transfer: a success flag, commission, balance, charged and
 * transferred amounts, a transaction id and a message. Unlike the other responses here, it does
 * not extend RocketResponse.
 */
package in.taltarex.agent.models.remittance;

public class DmrTransResponse {

    /**
     * It is read through getStatus rather than isStatus, even though it is a boolean.
     */
    private boolean status;
    /**
     * All amounts are doubles and default to 0.0 when never set.
     */
    private double commission, balance, charged_amount, trans_amount;
    private String transid;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getCharged_amount() {
        return charged_amount;
    }

    public void setCharged_amount(double charged_amount) {
        this.charged_amount = charged_amount;
    }

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public double getTrans_amount() {
        return trans_amount;
    }

    public void setTrans_amount(double trans_amount) {
        this.trans_amount = trans_amount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
