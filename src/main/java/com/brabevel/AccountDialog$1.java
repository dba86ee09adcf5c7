package com.brabevel;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class AccountDialog$1 implements ActionCallback {
    public final AccountDialog dialog;

    public AccountDialog$1(AccountDialog accountDialog) {
        this.dialog = accountDialog;
    }

    @Override
    public void onAccountSelected(AccountDataBean data) {
        AccountDialog.getAccountView(dialog).setText(data.getAccount());
        // A stored password is shown as is. Otherwise fillCipher runs and the field shows the
        // cipher_text string resource.
        if (data.getPassword() != null && data.getPassword().length() > 0) {
            AccountDialog.getPasswordView(dialog).setText(data.getPassword());
        } else {
            AccountDialog.fillCipher(dialog, data);
            AccountDialog.getPasswordView(dialog).setText(MappingDerUtil.getResource(AccountDialog.getActivity(dialog),
                    "string", "cipher_text"));
        }
        this.dialog.popupWindow.dismiss();
    }

    @Override
    public void onCancel() {
        // Cancelling clears the optional-account flag as well as closing the list.
        AccountDialog.getAccountView(dialog).setIsOptionalAccount(false);
        this.dialog.popupWindow.dismiss();
    }
}
