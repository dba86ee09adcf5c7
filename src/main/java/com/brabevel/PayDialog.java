/*
 * Builds two kinds of page in one dialog class: the payment page for the order held in
 * SdkManager.PayInfo, and short account forms. On the payment page, PayTypeAdapter lists the
 * service's pay types. PayTypeClickCallback then marks one and stores its action and type through
 * the static setters, and confirm sends them to BrabeVelService.pay. On a form page the typed
 * values go to the account service, and UserState changes only after the call succeeds. Both pages
 * need a logged-in user, since they read its token on submit.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.service.BrabeVelService;
import com.brabevel.yysdk.bean.PayTypeBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.utils.ResourceUtil;
import com.brabevel.yysdk.view.customize.PayRadioButton;

import java.util.List;
import java.util.Objects;

/**
 * BrabeVel's pay page (choose a pay type, confirm) and the account pages of the user centre:
 * pay(1) bind phone, pay(2) real-name, pay(3) change password, pay(4) rebind phone.
 */
public class PayDialog extends Dialog {
    /**
     * context resolves resources and inflates rows; activity is used for toasts and for the layout
     * manager.
     */
    private final Context context;
    private final Activity activity;
    private List<PayTypeBean> payTypes;
    private TextView payTypeText;
    /**
     * The action of the chosen pay type; null until one is picked, and confirm refuses to pay
     * while it is null.
     */
    private String action;
    /**
     * The type of the chosen pay type, sent to the service together with the action.
     */
    private int type;

    public PayDialog(Context context, Activity activity, int theme) {
        super(context, theme);
        this.context = context;
        this.activity = activity;
    }

    /**
     * Resolves a view id by its resource name through ResourceUtil.
     */
    private int id(String name) {
        return ResourceUtil.getResource(context, "id", name);
    }

    /**
     * Shows the current order (SdkManager.getPayInfo()) with the service's pay types. Confirm
     * charges it with the chosen type; closing the page calls closePay.
     */
    public void showPay(final PayStatusCallBack callBack) {
        setContentView(ResourceUtil.getResource(context, "layout", "pay_details_layout"));
        // This is the shared order that BrabeVel.pay filled; for example, goods "Gem" at amount
        // "6" shows as "Gem  ￥6".
        SdkManager.PayInfo order = SdkManager.getPayInfo();
        ((TextView) findViewById(id("tv_pay_goods"))).setText(String.format("%s  ￥%s", order.goodsName, order.amount));
        // Loaded before the adapter is set, because PayTypeAdapter reads payTypes for its row
        // count and names.
        payTypes = BrabeVelService.payTypes();
        payTypeText = findViewById(id("tv_pay_type"));
        // Reset so that a choice from an earlier showPay on this dialog does not carry over.
        action = null;
        RecyclerView recyclerView = findViewById(id("rv_pay_types"));
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new PayTypeAdapter(new PayTypeClickCallback(this, manager)));
        // Fires on cancel() from the close button or a back press; the dismiss() after confirm is
        // not a cancel, so closePay is not called after a payment attempt.
        setOnCancelListener(dialog -> callBack.closePay());
        findViewById(id("btn_pay_close")).setOnClickListener(v -> cancel());
        findViewById(id("btn_pay_confirm")).setOnClickListener(v -> {
            if (action == null) {
                Toast.makeText(activity, "请选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
            boolean paid;
            try {
                // The result is read synchronously; a Refused exception counts as a failed payment
                // once its message has been shown.
                paid = BrabeVelService.pay(SdkManager.getInstance().getCurrentUser().getToken(), order.tradeNo, order.amount, action, type);
            } catch (BrabeVelService.Refused e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                paid = false;
            }
            // The page closes before the game's callback runs, whether or not the payment went
            // through.
            dismiss();
            if (paid) {
                callBack.paySuccessful();
            } else {
                callBack.payFailed();
            }
        });
        show();
    }

    /**
     * Opens account page code: a small form sent to the account service, which updates UserState.
     * A changed password ends the session, so the game is asked to switch account.
     */
    public void pay(final int code, final LoginCallBack callBack) {
        setContentView(ResourceUtil.getResource(context, "layout", "account_form_layout"));
        final EditText first = findViewById(id("et_form_first"));
        final EditText second = findViewById(id("et_form_second"));
        // Titles and hints are stored in pairs, so code 3 takes texts[4] as its title and texts[5]
        // as its hint; code must be 1 to 4, because other values index outside the array and
        // throw.
        String[] texts = {"绑定手机", "请输入手机号", "实名认证", "请输入真实姓名", "修改密码", "请输入原密码", "换绑手机", "请输入新手机号"};
        ((TextView) findViewById(id("tv_form_title"))).setText(texts[(code - 1) * 2]);
        first.setHint(texts[(code - 1) * 2 + 1]);
        // Only real-name (2) and change password (3) take a second value; codes 1 and 4 hide the
        // second field.
        second.setVisibility(code == 2 || code == 3 ? View.VISIBLE : View.GONE);
        second.setHint(code == 2 ? "请输入身份证号" : "请输入新密码");
        if (code == 3) {
            // Both fields mask their input for the password change.
            first.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            second.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        findViewById(id("btn_form_close")).setOnClickListener(v -> dismiss());
        findViewById(id("btn_form_submit")).setOnClickListener(v -> {
            // getCurrentUser() is null when no one is logged in, and getToken() then throws.
            String token = SdkManager.getInstance().getCurrentUser().getToken();
            String one = first.getText().toString().trim();
            String two = second.getText().toString().trim();
            try {
                // Codes 1 and 4 both fall through to bindPhone, and the new number replaces
                // UserState.phone.
                if (code == 2) {
                    BrabeVelService.realName(token, one, two);
                    UserState.realNameStatus = 1;
                } else if (code == 3) {
                    BrabeVelService.changePassword(token, one, two);
                } else {
                    BrabeVelService.bindPhone(token, one);
                    UserState.phone = one;
                }
            } catch (BrabeVelService.Refused e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                // On a refusal the form stays open with the typed values, and UserState is left
                // unchanged.
                return;
            }
            Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
            dismiss();
            // After a password change, the local login state is cleared and the server session is
            // ended before the game is told to switch account; logoutUser still works here because
            // clearLoginData leaves currentUser set.
            if (code == 3) {
                SdkManager.getInstance().clearLoginData();
                SdkManager.getInstance().logoutUser();
                callBack.switchAccount();
            }
        });
        show();
    }

    /**
     * Unchecks the radio box of each row the layout manager has attached; rows that are not laid
     * out are not touched.
     */
    public static void resetChecked(PayDialog dialog, LinearLayoutManager manager) {
        for (int i = 0; i < manager.getChildCount(); i++) {
            ((PayRadioButton) manager.getChildAt(i).findViewById(dialog.id("rbtn_pay_details_icon_optional_box"))).setChecked(false);
        }
    }

    /**
     * Static accessors used by the nested static PayTypeClickCallback.
     */
    public static Context getContext(PayDialog dialog) {
        return dialog.context;
    }

    public static List<PayTypeBean> getPayTypes(PayDialog dialog) {
        return dialog.payTypes;
    }

    public static TextView getPayTypeText(PayDialog dialog) {
        return dialog.payTypeText;
    }

    public static void setAction(PayDialog dialog, String action) {
        dialog.action = action;
    }

    public static void setType(PayDialog dialog, int type) {
        dialog.type = type;
    }

    /**
     * Rows of pay types: the check mark and the name; a tap calls onItemClick.
     */
    private class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ActionCallback callback;

        PayTypeAdapter(ActionCallback callback) {
            this.callback = callback;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(context).inflate(ResourceUtil.getResource(context, "layout", "pay_type_item"), parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(id("tv_pay_type_name"))).setText(payTypes.get(position).getName());
            // The position is read at tap time; PayTypeClickCallback uses it both to index
            // payTypes and to find the row's view.
            holder.itemView.setOnClickListener(v -> callback.onItemClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return payTypes.size();
        }
    }

    /**
     * Marks the tapped pay type and records it on the dialog and on the shared PayInfo.
     */
    public static class PayTypeClickCallback implements ActionCallback {
        public final LinearLayoutManager manager;
        public final PayDialog payDialog;

        public PayTypeClickCallback(PayDialog payDialog, LinearLayoutManager linearLayoutManager) {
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
            View radiobox = Objects.requireNonNull(manager.findViewByPosition(index)).findViewById(ResourceUtil.getResource(PayDialog.getContext(payDialog), "id",
                    "rbtn_pay_details_icon_optional_box"));
            ((PayRadioButton) radiobox).setChecked(true);
            // Name, label, action and type are all taken from the same entry at index and stored for
            // the payment that follows.
            SdkManager.getPayInfo().selectedPayName = PayDialog.getPayTypes(payDialog).get(index).getName();
            PayDialog.getPayTypeText(payDialog).setText(String.format("支付方式：%s", PayDialog.getPayTypes(payDialog).get(index).getName()));
            PayDialog.setAction(payDialog, PayDialog.getPayTypes(payDialog).get(index).getAction());
            PayDialog.setType(payDialog, PayDialog.getPayTypes(payDialog).get(index).getType());
        }
    }
}
