/*
 * One row of a payment history: id, status, provider, date-time text and number as strings, and
 * the amount and commission as doubles. There are only getters, so the values are set outside this
 * class, and dateTime stays raw text that is never parsed here.
 */
package in.taltarex.agent.models.payments;

public class PaymentHistory {
    private String paymentId;
    private String paymentStatus;
    private String serviceProvider;
    private String dateTime;
    private String number;
    private double amount;
    private double commission;

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getNumber() {
        return number;
    }

    public double getAmount() {
        return amount;
    }

    public double getCommission() {
        return commission;
    }
}
