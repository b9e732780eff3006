/*
 * Holds status and errorCode, the envelope fields that every response class here extends.
 */
package vellavio.ru.relaxfm.model;

public class BaseResponce {

    private String status;
    private String errorCode;

    public String getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
