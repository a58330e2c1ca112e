/*
 * Response that carries a list of payment history entries on top of the shared RocketResponse
 * fields.
 */
package in.taltarex.agent.models.payments;

import in.taltarex.agent.models.RocketResponse;

import java.util.ArrayList;

public class PaymentHistoryResponse extends RocketResponse {
    /**
     * Starts as an empty list rather than null until it is replaced.
     */
    private ArrayList<PaymentHistory> history = new ArrayList<>();

    public ArrayList<PaymentHistory> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<PaymentHistory> history) {
        this.history = history;
    }
}
