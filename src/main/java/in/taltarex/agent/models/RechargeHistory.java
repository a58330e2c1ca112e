/*
 * Records one recharge as a flat value object: identifiers and display text as strings, and
 * amount, amountDeducted and commission as doubles. RechargeListAdapter fills each row from it,
 * showing operator name with number, the date text, amount, commission, id and status;
 * rechargeType and amountDeducted are held here but not read by that adapter.
 */
package in.taltarex.agent.models;

@SuppressWarnings("unused")
public class RechargeHistory {

    private String rechargeId;
    private String rechargeStatus;
    private String rechargeType;
    private String operatorName;
    /**
     * dateTime is a ready-made string shown as-is in the list; nothing here parses, validates or
     * sorts by it.
     */
    private String dateTime;
    /**
     * number is kept as a string, so leading zeros and symbols survive unchanged.
     */
    private String number;
    /**
     * Amounts are doubles, so a value like 0.1 is not exact; the adapter formats them through a
     * string resource rather than printing them raw.
     */
    private double amount;
    private double amountDeducted;
    private double commission;

    public RechargeHistory() {
    }

    /**
     * Arguments follow the field order; the three doubles at the end are amount, amountDeducted
     * and commission, so swapping two of them still compiles and silently stores wrong values.
     */
    public RechargeHistory(String rechargeId, String rechargeStatus, String rechargeType,
                           String operatorName, String dateTime, String number, double amount,
                           double amountDeducted, double commission) {
        this.rechargeId = rechargeId;
        this.rechargeStatus = rechargeStatus;
        this.rechargeType = rechargeType;
        this.operatorName = operatorName;
        this.dateTime = dateTime;
        this.number = number;
        this.amount = amount;
        this.amountDeducted = amountDeducted;
        this.commission = commission;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    @SuppressWarnings("unused")
    public String getRechargeStatus() {
        return rechargeStatus;
    }

    public void setRechargeStatus(String rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    @SuppressWarnings("unused")
    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @SuppressWarnings("unused")
    public double getAmountDeducted() {
        return amountDeducted;
    }

    public void setAmountDeducted(double amountDeducted) {
        this.amountDeducted = amountDeducted;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }


}
