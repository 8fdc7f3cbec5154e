package com.zenvetia.diibear.model.model;

/**
 * Reply of the password-reset steps (send_verification, check_verification, reset_password) and of
 * linking another account: a status code, plus the account's email after a code is sent and the
 * reset token after the code is checked. Filled by field name from the server JSON.
 */
public class NewPasswordBean {

    private int status;
    /**
     * Only filled in the send_verification reply.
     */
    private String email;
    /**
     * Only filled by the check_verification reply. Null on the other steps.
     */
    private String token;

    public int getStatus() {
        return status;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }
}
