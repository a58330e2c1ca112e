/*
 * Pairs a customer name with that customer's payee list; it is read-only, with getters only.
 */
package in.taltarex.agent.models.remittance;

public class DmrParentResponse {
    private String customer_name;
    private DmrPayeeList payees;

    public String getCustomer_name() {
        return customer_name;
    }

    public DmrPayeeList getPayees() {
        return payees;
    }
}
