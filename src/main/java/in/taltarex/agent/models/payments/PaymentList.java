/*
 * Wraps a list of Payment entries and turns it into an array of service provider names.
 */
package in.taltarex.agent.models.payments;

import java.util.ArrayList;

public class PaymentList {

    private ArrayList<Payment> list;

    public ArrayList<Payment> getServices() {
        return list;
    }

    public void setServices(ArrayList<Payment> services) {
        this.list = services;
    }

    /**
     * Returns one name per entry in list order, with no prompt entry. setServices must first have
     * been given a non-null list.
     */
    public String[] serviceProviderList() {
        int size = list.size();
        String[] nameList = new String[size];
        for (int i = 0; i < size; i++) {
            nameList[i] = list.get(i).getService_provider();
        }
        return nameList;
    }
}
