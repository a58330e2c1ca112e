/*
 * Base response with one api_status flag, inherited by the login, operator and recharge history
 * responses; it reads false until set.
 */
package in.taltarex.agent.models;

public class RocketResponse {
    private boolean api_status;

    public RocketResponse() {
    }

    public boolean getApi_status() {
        return this.api_status;
    }

    @SuppressWarnings("unused")
    public void setApi_status(boolean api_status) {
        this.api_status = api_status;
    }
}
