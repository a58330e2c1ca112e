/*
 * Holds a single due amount as a string; with no no-argument constructor it must be built with a
 * value, which may still be null.
 */
package in.taltarex.agent.models.payments;

public class InstantPayParticulars {
    private String dueamount;

    public InstantPayParticulars(String dueamount) {
            this.dueamount = dueamount;
    }

    public String getDueamount() {
        return dueamount;
    }

    public void setDueamount(String dueamount) {
        this.dueamount = dueamount;
    }
}
