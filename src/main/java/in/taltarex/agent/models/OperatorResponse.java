/*
 * Groups operators into five category lists on top of the api_status flag inherited from
 * RocketResponse. Each list starts empty, so a category whose setter never runs still returns an
 * empty list. Each setter stores the given list itself, so passing null replaces the empty default
 * and a later loop over that category would throw.
 */
package in.taltarex.agent.models;

import java.util.ArrayList;

public class OperatorResponse extends RocketResponse {
    /**
     * Getters return the live list, so adding to or removing from the result changes this object
     * too.
     */
    private ArrayList<Operator> mobile = new ArrayList<>();
    private ArrayList<Operator> dth = new ArrayList<>();
    private ArrayList<Operator> data = new ArrayList<>();
    private ArrayList<Operator> postpaid = new ArrayList<>();
    private ArrayList<Operator> landline = new ArrayList<>();

    @SuppressWarnings("unused")
    public OperatorResponse() {

    }

    @SuppressWarnings("unused")
    public ArrayList<Operator> getMobile() {
        return mobile;
    }

    @SuppressWarnings("unused")
    public void setMobile(ArrayList<Operator> mobile) {
        this.mobile = mobile;
    }

    @SuppressWarnings("unused")
    public ArrayList<Operator> getDth() {
        return dth;
    }

    @SuppressWarnings("unused")
    public void setDth(ArrayList<Operator> dth) {
        this.dth = dth;
    }

    @SuppressWarnings("unused")
    public ArrayList<Operator> getData() {
        return data;
    }

    @SuppressWarnings("unused")
    public void setData(ArrayList<Operator> data) {
        this.data = data;
    }

    @SuppressWarnings("unused")
    public ArrayList<Operator> getPostpaid() {
        return postpaid;
    }

    @SuppressWarnings("unused")
    public void setPostpaid(ArrayList<Operator> postpaid) {
        this.postpaid = postpaid;
    }

    @SuppressWarnings("unused")
    public ArrayList<Operator> getLandline() {
        return landline;
    }

    @SuppressWarnings("unused")
    public void setLandline(ArrayList<Operator> landline) {
        this.landline = landline;
    }
}
