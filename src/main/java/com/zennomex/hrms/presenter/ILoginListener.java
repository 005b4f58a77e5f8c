/*
 * Callback for a login attempt: an error code with optional messages, or success.
 */
package com.zennomex.hrms.presenter;

public interface ILoginListener {

    void loginError(int code, String... msg);

    void loginSuccess();
}
