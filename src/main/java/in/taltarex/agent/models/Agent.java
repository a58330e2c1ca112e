/*
 * Holds one agent's account data and the lists of services and banks attached to it, as a plain
 * mutable bean with a no-argument constructor, getters and setters. The nine-argument constructor
 * fills only the scalar fields and leaves all three lists at their empty defaults.
 * isServiceAllowed reads the services list to answer whether a named service is switched on for
 * this agent.
 */
package in.taltarex.agent.models;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class Agent {
    private long agent_id;
    private String email;
    private String key;
    private String agent_first_name;
    private String agent_last_name;
    private String domain;
    private double balance;
    private String ip_address;
    private String agency_name;
    /**
     * Starts empty rather than null, so isServiceAllowed can loop before any setter runs;
     * setServices stores the caller's own list object, so later changes to that list show up here.
     */
    private ArrayList<AgentServices> services = new ArrayList<>();
    /**
     * banks holds plain strings while bankList holds Bank objects; they are set separately and
     * nothing in this class keeps the two in step.
     */
    private ArrayList<String> banks = new ArrayList<>();
    private ArrayList<Bank> bankList = new ArrayList<>();

    public Agent() {
    }

    public Agent(long agent_id,
                 String email,
                 String key,
                 String agent_first_name,
                 String agent_last_name,
                 String domain,
                 double balance,
                 String ip_address,
                 String agency_name) {
        this.agent_id = agent_id;
        this.email = email;
        this.key = key;
        this.agent_first_name = agent_first_name;
        this.agent_last_name = agent_last_name;
        this.domain = domain;
        this.balance = balance;
        this.ip_address = ip_address;
        this.agency_name = agency_name;
    }

    @SuppressWarnings("unused")
    public long getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(long agent_id) {
        this.agent_id = agent_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAgent_first_name() {
        return agent_first_name;
    }

    public void setAgent_first_name(String agent_first_name) {
        this.agent_first_name = agent_first_name;
    }

    public String getAgent_last_name() {
        return agent_last_name;
    }

    public void setAgent_last_name(String agent_last_name) {
        this.agent_last_name = agent_last_name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    @SuppressWarnings("unused")
    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public ArrayList<AgentServices> getServices() {
        return services;
    }

    public void setServices(ArrayList<AgentServices> services) {
        this.services = services;
    }

    public ArrayList<String> getBanks() {
        return banks;
    }

    public void setBanks(ArrayList<String> banks) {
        this.banks = banks;
    }

    public ArrayList<Bank> getBankList() {
        return bankList;
    }

    public void setBankList(ArrayList<Bank> bankList) {
        this.bankList = bankList;
    }

    /**
     *
     * @param service - Enter service name to check if service is allowed for agent.
     * @return  - Boolean value if service is allowed for agent
     */
    public boolean isServiceAllowed(String service){
        // Stays false when no entry matches, so a service missing from the list reads as not
        // allowed, and an empty list always gives false.
        boolean isAllowed = false;
        for (int i=0; i<services.size(); i++){
            // The first entry whose name equals the argument decides the result, and the break
            // means later duplicates are never read. Example: entries ("A", true) then ("A",
            // false) give true for "A".
            if (services.get(i).getService().equals(service)){
                isAllowed = services.get(i).getStatus();
                break;
            }
        }
        return isAllowed;
    }


}
