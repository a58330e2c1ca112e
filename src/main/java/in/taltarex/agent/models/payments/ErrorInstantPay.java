/*
 * Holds an error code and description as strings plus an InstantPayParticulars carrying a due
 * amount. The accessor names keep the lowercase field names after get and set exactly. particulars
 * stays null until set.
 */
package in.taltarex.agent.models.payments;

@SuppressWarnings("unused")
public class ErrorInstantPay {

    private String ipay_errorcode;
    private String ipay_errordesc;
    private InstantPayParticulars particulars;

    public String getipay_errorcode() {
        return ipay_errorcode;
    }

    public void setipay_errorcode(String ipay_errorcode) {
        this.ipay_errorcode = ipay_errorcode;
    }

    public String getipay_errordesc() {
        return ipay_errordesc;
    }

    public void setipay_errordesc(String ipay_errordesc) {
        this.ipay_errordesc = ipay_errordesc;
    }

    public InstantPayParticulars getParticulars() {
        return particulars;
    }

    public void setParticulars(InstantPayParticulars particulars) {
        this.particulars = particulars;
    }


}
