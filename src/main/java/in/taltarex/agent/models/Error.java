/*
 * Carries an error code and message as strings; getErrorCodeInt parses the code as a decimal int,
 * so a null or non-numeric code throws NumberFormatException instead of returning a number.
 */
package in.taltarex.agent.models;

public class Error {
    private String errorCode;
    private String message;

    public Error() {


    }

    public Error(String errorCode,
                String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCodeInt() {
        return Integer.valueOf(errorCode);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
