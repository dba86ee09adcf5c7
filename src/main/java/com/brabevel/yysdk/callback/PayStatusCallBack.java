/*
 * Three no-argument outcomes of a payment: success, failure, or the pay screen being closed.
 */
package com.brabevel.yysdk.callback;

public interface PayStatusCallBack {

    void paySuccessful();

    void payFailed();

    void closePay();
}
