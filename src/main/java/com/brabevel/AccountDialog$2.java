package com.brabevel;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class AccountDialog$2 implements ActionCallback {
    public final AccountDialog dialog;

    public AccountDialog$2(AccountDialog accountDialog) {
        this.dialog = accountDialog;
    }

    @Override
    public void onRefresh() {
        ((InputMethodManager) AccountDialog.getActivity(this.dialog).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.dialog.getWindow().getDecorView().getWindowToken(), 0);
        AccountDialog accountDialog = this.dialog;
        accountDialog.popupWindow.showAsDropDown(AccountDialog.getAccountView(accountDialog));
    }
}
