/*
 * Response for a remittance call that adds a message, response type and status ids, and an integer
 * status to the RocketResponse fields. DmrResponse builds on it.
 */
package in.taltarex.agent.models.remittance;

import in.taltarex.agent.models.RocketResponse;

public class DmrRemittanceResponse extends RocketResponse {
    private String message;
    /**
     * Both ids are stored as doubles and default to 0.0 when never set.
     */
    private double response_type_id;
    private double response_status_id;
    /**
     * Defaults to 0 when never set.
     */
    private int status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getResponse_type_id() {
        return response_type_id;
    }

    public void setResponse_type_id(double response_type_id) {
        this.response_type_id = response_type_id;
    }

    public double getResponse_status_id() {
        return response_status_id;
    }

    public void setResponse_status_id(double response_status_id) {
        this.response_status_id = response_status_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
