/*
 * Holds gas and electricity lists of Payment entries and turns each into an array of provider
 * names. Neither list is initialised, so the matching setter must run before its name method is
 * called or that method throws NullPointerException.
 */
package in.taltarex.agent.models.payments;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class BillList {
    private ArrayList<Payment> gas_list;
    private ArrayList<Payment> electricity_list;

    public ArrayList<Payment> getGas_list() {
        return gas_list;
    }

    public void setGas_list(ArrayList<Payment> gas_list) {
        this.gas_list = gas_list;
    }

    public ArrayList<Payment> getElectricity_list() {
        return electricity_list;
    }

    public void setElectricity_list(ArrayList<Payment> electricity_list) {
        this.electricity_list = electricity_list;
    }




    /*
    * @return List of Gas Service Providers
     */
    public String[] gasServiceProviderList(){
        String[] nameList;
        int size;

        // The array is sized to the list, so an empty list gives an empty array; names keep list
        // order, so providers A then B give {"A", "B"}.
        size=gas_list.size();
        nameList = new String[size];


        for(int i=0;i <nameList.length;i++){
            nameList[i]=gas_list.get(i).getService_provider();
        }

        return nameList;
    }

    /*
     * @return List of Electricity Service Providers
     */
    public String[] elexServiceProviderList(){
        String[] nameList;
        int size;

        // Same conversion as for gas, reading electricity_list; index i of the result matches
        // electricity_list.get(i).
        size=electricity_list.size();
        nameList = new String[size];
        for(int i=0;i <nameList.length;i++){
            nameList[i]=electricity_list.get(i).getService_provider();
        }

        return nameList;
    }
}
