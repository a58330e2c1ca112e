/*
 * Read-only pair of a service provider's name and its key, read only through getters.
 */
package in.taltarex.agent.models.payments;

public class Payment {
    private String service_provider;
    private String sp_key;

    public String getService_provider() {
        return service_provider;
    }

    public String getSp_key() {
        return sp_key;
    }
}
