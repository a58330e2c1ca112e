/*
 * Wraps a list of RechargeHistory entries with the inherited api_status flag; the list starts
 * empty and setHistory stores the given list itself.
 */
package in.taltarex.agent.models;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class RechargeHistoryResponse extends RocketResponse {
    private ArrayList<RechargeHistory> history = new ArrayList<>();

    public ArrayList<RechargeHistory> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<RechargeHistory> history) {
        this.history = history;
    }
}
