/*
 * Adds the logged-in agent and two flags, one for authentication and one for OTP verification, to
 * the api_status flag inherited from RocketResponse. Both flags default to false and agent stays
 * null until set.
 */
package in.taltarex.agent.models;

@SuppressWarnings("unused")
public class LoginResponse extends RocketResponse {
    private Agent agent;
    private boolean authenticated;
    private boolean otp_verified;

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    @SuppressWarnings("unused")
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    @SuppressWarnings("unused")
    public boolean isOtp_verified() {
        return otp_verified;
    }

    public void setOtp_verified(boolean otp_verified) {
        this.otp_verified = otp_verified;
    }
}
