/*
 * Read-only pair of a bank name and account number: BalanceRequestFragment shows both in its
 * spinner and sends only the name.
 */
package in.taltarex.agent.models;

public class Bank {
    private String bank_name;
    private String account_number;

    public String getBank_name() {
        return bank_name;
    }

    public String getAccount_number() {
        return account_number;
    }
}
