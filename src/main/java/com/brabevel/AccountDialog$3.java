package com.brabevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabevel.yysdk.BrabeVel;

public class AccountDialog$3 extends BroadcastReceiver {
    public final AccountDialog dialog;

    public AccountDialog$3(AccountDialog accountDialog) {
        this.dialog = accountDialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast this receiver gets re-registers the WeChat app id.
        AccountDialog.getSdkApi(this.dialog).registerApp(BrabeVel.getInstance().getWXId());
    }
}
