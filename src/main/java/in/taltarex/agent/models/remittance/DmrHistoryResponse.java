/*
 * Response that carries a list of remittance history entries on top of the shared RocketResponse
 * fields; the list starts empty rather than null.
 */
package in.taltarex.agent.models.remittance;

import in.taltarex.agent.models.RocketResponse;

import java.util.ArrayList;

public class DmrHistoryResponse extends RocketResponse {
    private ArrayList<DmrHistory> history = new ArrayList<>();

    public ArrayList<DmrHistory> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<DmrHistory> history) {
        this.history = history;
    }
}
