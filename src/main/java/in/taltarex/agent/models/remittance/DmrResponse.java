/*
 * Extends the remittance response with a DmrParentResponse payload, a customer verification flag
 * and the customer's transaction limit.
 */
package in.taltarex.agent.models.remittance;

public class DmrResponse extends DmrRemittanceResponse {

    private DmrParentResponse data;
    private boolean customerVerified;
    /**
     * The limit is kept as a String, so it must be parsed before it is compared with an amount.
     */
    private String customer_trans_limit;

    public DmrParentResponse getData() {
        return data;
    }

    public void setData(DmrParentResponse data) {
        this.data = data;
    }

    public boolean isCustomerVerified() {
        return customerVerified;
    }

    public void setCustomerVerified(boolean customerVerified) {
        this.customerVerified = customerVerified;
    }

    public String getCustomer_trans_limit() {
        return customer_trans_limit;
    }

    public void setCustomer_trans_limit(String customer_trans_limit) {
        this.customer_trans_limit = customer_trans_limit;
    }
}
