/*
 * Extends Payment with the sub-services offered under it, each with its own packages.
 * subServiceProviderList maps those sub-services to their names in list order, so index i matches
 * sub_services.get(i), and an empty list gives an empty array.
 */
package in.taltarex.agent.models.payments;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class DthConnection extends Payment {
    /**
     * Starts empty so subServiceProviderList works before setSub_services; a null passed to the
     * setter makes it throw.
     */
    private ArrayList<DthConnectionSub> sub_services = new ArrayList<>();

    public ArrayList<DthConnectionSub> getSub_services() {
        return sub_services;
    }

    public void setSub_services(ArrayList<DthConnectionSub> sub_services) {
        this.sub_services = sub_services;
    }

    /*
    * @return List of SubService Provider for specific Service Provider
     */
    public String[] subServiceProviderList(){
        String[] nameList;
        int size;

        size=sub_services.size();
        nameList = new String[size];

        for(int i=0;i <nameList.length;i++){
            nameList[i]=sub_services.get(i).getSub_service_name();
        }

        return nameList;
    }
}
