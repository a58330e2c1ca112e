/*
 * Holds the result of one payment transaction as plain strings, including the amounts, opening
 * balance, timestamp, status, and a response code and message. It can be built empty and filled
 * through the setters, or filled at once through the full constructor. The only accessor with
 * logic is getStatus, which normalizes the status text before returning it.
 */
package in.taltarex.agent.models.payments;

public class InstantPayTransResponse {
    /**
     * Every value is kept as a String, amounts and balance included, so callers must parse them
     * before doing arithmetic.
     */
    private String ipay_id, agent_id, opr_id, account_no, sp_key, trans_amt, charged_amt, opening_bal, datetime, status,
            res_code, res_msg;

    public InstantPayTransResponse() {
    }

    /**
     * Takes the twelve values in the order the fields are declared, so swapping two String
     * arguments still compiles but stores each in the wrong field.
     */
    public InstantPayTransResponse(String ipay_id, String agent_id, String opr_id, String account_no, String sp_key, String trans_amt, String charged_amt, String opening_bal, String datetime, String status, String res_code, String res_msg) {
        this.ipay_id = ipay_id;
        this.agent_id = agent_id;
        this.opr_id = opr_id;
        this.account_no = account_no;
        this.sp_key = sp_key;
        this.trans_amt = trans_amt;
        this.charged_amt = charged_amt;
        this.opening_bal = opening_bal;
        this.datetime = datetime;
        this.status = status;
        this.res_code = res_code;
        this.res_msg = res_msg;
    }

    public String getIpay_id() {
        return ipay_id;
    }

    public void setIpay_id(String ipay_id) {
        this.ipay_id = ipay_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getOpr_id() {
        return opr_id;
    }

    public void setOpr_id(String opr_id) {
        this.opr_id = opr_id;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getSp_key() {
        return sp_key;
    }

    public void setSp_key(String sp_key) {
        this.sp_key = sp_key;
    }

    public String getTrans_amt() {
        return trans_amt;
    }

    public void setTrans_amt(String trans_amt) {
        this.trans_amt = trans_amt;
    }

    public String getCharged_amt() {
        return charged_amt;
    }

    public void setCharged_amt(String charged_amt) {
        this.charged_amt = charged_amt;
    }

    public String getOpening_bal() {
        return opening_bal;
    }

    public void setOpening_bal(String opening_bal) {
        this.opening_bal = opening_bal;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Writes back a status with its first letter capitalized and the rest lowercased, so SUCCESS
     * and success both become Success and a single s becomes S. Later calls see the normalized
     * value, and null or empty is returned unchanged.
     */
    public String getStatus() {
        if (status != null && !status.isEmpty()) {
            status = Character.toUpperCase(status.charAt(0)) + status.toLowerCase().substring(1);
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRes_code() {
        return res_code;
    }

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public void setRes_msg(String res_msg) {
        this.res_msg = res_msg;
    }
}
