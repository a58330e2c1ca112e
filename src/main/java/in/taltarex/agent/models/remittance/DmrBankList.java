/*
 * Wraps a list of DmrBank entries and builds an array of bank names headed by a prompt.
 */
package in.taltarex.agent.models.remittance;

import java.util.ArrayList;

public class DmrBankList {

    private ArrayList<DmrBank> list;
    public static final String prompt_select_bank = "Select Payee's Bank";

    public ArrayList<DmrBank> getBanks() {
        return list;
    }

    public void setBanks(ArrayList<DmrBank> banks) {
        this.list = banks;
    }

    /**
     * The array is one longer than the list: index 0 holds the prompt and bank i sits at i + 1.
     * With two banks, a chosen position 2 maps to getBanks().get(1).
     */
    public String[] bankList() {
        int size = list.size();
        String[] nameList = new String[size + 1];
        nameList[0] = prompt_select_bank;
        for (int i = 0; i < size; i++) {
            nameList[i + 1] = list.get(i).getBank_name();
        }
        return nameList;
    }
}
