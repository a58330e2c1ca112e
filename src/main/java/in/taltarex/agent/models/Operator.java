/*
 * Read-only operator name and code: RechargeFragment lists the names in its spinner and sends the
 * code of the chosen one.
 */
package in.taltarex.agent.models;

public class Operator {
    private String operator_name;
    private String operator_code;

    public String getOperator_name() {
        return operator_name;
    }

    public String getOperator_code() {
        return operator_code;
    }
}
