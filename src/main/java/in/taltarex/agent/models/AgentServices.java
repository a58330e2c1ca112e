/*
 * Read-only holder pairing a service name with a boolean status; it has no setters, so nothing in
 * this class fills the fields.
 */
package in.taltarex.agent.models;

public class AgentServices {
    private String service;
    private boolean status;

    public String getService() {
        return service;
    }

    public boolean getStatus() {
        return status;
    }
}
