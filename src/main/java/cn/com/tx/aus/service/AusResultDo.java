package cn.com.tx.aus.service;

/**
 * A server reply; error is set when the server refused the call.
 */
public class AusResultDo {
    private boolean error;

    public boolean isError() {
        return error;
    }
}
