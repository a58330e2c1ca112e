/*
 * Wraps a list of DmrPayee entries and builds an array of payee names headed by a prompt.
 */
package in.taltarex.agent.models.remittance;

import java.util.ArrayList;

public class DmrPayeeList {

    private ArrayList<DmrPayee> list;
    public static final String prompt_select_payee = "Select a Payee";

    public ArrayList<DmrPayee> getPayees() {
        return list;
    }

    public void setPayees(ArrayList<DmrPayee> payees) {
        this.list = payees;
    }

    /**
     * Index 0 holds the prompt and payee i sits at i + 1. Each name is padded with one space on
     * each side, so a name X becomes " X " and a null name becomes " null ".
     */
    public String[] payeeList() {
        int size = list.size();
        String[] nameList = new String[size + 1];
        nameList[0] = prompt_select_payee;
        for (int i = 0; i < size; i++) {
            nameList[i + 1] = " " + list.get(i).getName() + " ";
        }
        return nameList;
    }
}
