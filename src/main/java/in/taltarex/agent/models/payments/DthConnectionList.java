/*
 * Wraps a list of DthConnection entries; getServices and setServices read and write the field
 * list. serviceProviderList returns each entry's provider name in list order and needs setServices
 * first, because list starts null.
 */
package in.taltarex.agent.models.payments;

import java.util.ArrayList;

public class DthConnectionList{
    private ArrayList<DthConnection> list;

    @SuppressWarnings("unused")
    public ArrayList<DthConnection> getServices() {
        return list;
    }

    public void setServices(ArrayList<DthConnection> services) {
        this.list = services;
    }

    /*
    * @return List of Service Providers
     */
    public String[] serviceProviderList(){
        String[] nameList;
        int size;

        size=list.size();
        nameList = new String[size];

        for(int i=0;i <nameList.length;i++){
            nameList[i]=list.get(i).getService_provider();
        }

        return nameList;
    }
}
