/*
 * Single-method callback interface; implementers receive one exit() call with no data.
 */
package com.brabevel.yysdk.callback;

public interface ExitCallBack {

    void exit();
}
