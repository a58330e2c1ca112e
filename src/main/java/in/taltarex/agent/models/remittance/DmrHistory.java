/*
 * One remittance transaction record: the transaction id, the payee's name, account and bank, a
 * date-time string, the amount and commission as doubles, a status and the bank's reference
 * number. Every field except the two money values is a plain string with no parsing or checks. The
 * values can only be read through the getters, and nothing in the class sets them.
 */
package in.taltarex.agent.models.remittance;

public class DmrHistory {
    private String transid;
    private String payee_name;
    private String payee_account;
    private String payee_bank;
    private String datetime;
    private double amount;
    private double commission;
    private String status;
    private String bank_reference_number;

    public String getTransid() {
        return transid;
    }

    public String getPayee_name() {
        return payee_name;
    }

    public String getPayee_account() {
        return payee_account;
    }

    public String getPayee_bank() {
        return payee_bank;
    }

    public String getDatetime() {
        return datetime;
    }

    public double getAmount() {
        return amount;
    }

    public double getCommission() {
        return commission;
    }

    public String getStatus() {
        return status;
    }

    public String getBank_reference_number() {
        return bank_reference_number;
    }
}
