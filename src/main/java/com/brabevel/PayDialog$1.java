package com.brabevel;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabevel.yysdk.bean.PayTypeBean;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.PayRadioButton;

import java.util.Objects;

public class PayDialog$1 implements ActionCallback {
    public final LinearLayoutManager manager;
    public final PayDialog payDialog;

    public PayDialog$1(PayDialog payDialog, LinearLayoutManager linearLayoutManager) {
        this.payDialog = payDialog;
        this.manager = linearLayoutManager;
    }

    @Override
    public void onItemClick(int index) {
        // Every radio box is cleared before the clicked one is checked, so only one stays
        // selected.
        PayDialog.resetChecked(payDialog, manager);
        // findViewByPosition gives null for a row not currently laid out, and requireNonNull then
        // throws.
        View radiobox = Objects.requireNonNull(manager.findViewByPosition(index)).findViewById(MappingDerUtil.getResource(PayDialog.getContext(payDialog), "id",
                "rbtn_pay_details_icon_optional_box"));
        ((PayRadioButton) radiobox).setChecked(true);
        // Name, label, action and type are all taken from the same entry at index and stored for
        // the payment that follows.
        SdkManager.getPayInfo().selectedPayName = ((PayTypeBean) PayDialog.getPayTypes(payDialog).get(index)).getName();
        PayDialog.getPayTypeText(payDialog).setText(String.format("支付方式：%s", ((PayTypeBean) PayDialog.getPayTypes(payDialog).get(index)).getName()));
        PayDialog.setAction(payDialog, ((PayTypeBean) PayDialog.getPayTypes(payDialog).get(index)).getAction());
        PayDialog.setType(payDialog, ((PayTypeBean) PayDialog.getPayTypes(payDialog).get(index)).getType());
    }
}
