/*
 * Advances registration: next(String) hands on the verified phone number, and next() carries
 * nothing.
 */
package com.brirolio.wxb.app.user.register;

public interface NextCallback {
    void next(String user_id);

    void next();

}
