/*
 * Builds a bottom-anchored popup listing account actions and entries from SdkManager, and handles
 * taps on its rows. The constructor creates the PayDialog, inflates the layout, builds the row
 * list and wires the adapter, so the dialog is ready before show is called. buildItems orders the
 * rows and sets welfareCount, which onItemClick then uses as the offset to the fixed account rows.
 * Logout clears SdkManager state and then hands control to the LoginCallBack.
 */
package com.brabevel;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.ResourceUtil;

import java.util.ArrayList;

public class FloatWindowDialog {
    public final Activity activity;
    public TextView userIdText;
    public View contentView;
    public FloatPopupWindow popupWindow;
    public LoginCallBack callBack;
    public PayDialog payDialog;
    /**
     * Number of SDK entries placed at the head of the list by buildItems; onItemClick reads the
     * fixed account rows at this offset, so it must match the list the adapter shows.
     */
    public int welfareCount = 0;

    public FloatWindowDialog(Activity activity, LoginCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        init();
    }

    /**
     * The dialog receives the activity twice and uses the style resource looked up by name.
     */
    public final void initPayDialog() {
        payDialog = new PayDialog(activity, activity, ResourceUtil.getResource(activity, "style", "common_dialog"));
    }

    public final void init() {
        initPayDialog();
        initView();
    }

    /**
     * 初始化弹窗布局
     * 1. 前置项
     * 2. 用户信息
     * 3. 更多设置
     */
    public final ArrayList<FloatWindowDataBean> buildItems() {
        // Final order, with two matched entries: 0–1 matched entries, 2 username, 3 phone, 4 real
        // name, 5 change password, then the other SDK entries, with logout always last.
        ArrayList<FloatWindowDataBean> prepositionItems = new ArrayList<>();
        ArrayList<FloatWindowDataBean> moreItems = new ArrayList<>();
        ArrayList<FloatWindowDataBean> welfareItems = SdkManager.getInstance().getFloatWindowDatas();
        for (FloatWindowDataBean welfareItem : welfareItems) {
            if ("http://plat.vendor.example/welfare/".equals(welfareItem.getUrl())) {
                welfareCount++;
                prepositionItems.add(welfareItem);
            } else if ("https://act.vendor.example/card".equals(welfareItem.getUrl())) {
                welfareCount++;
                prepositionItems.add(welfareItem);
            } else {
                moreItems.add(welfareItem);
            }
        }
        //用户信息
        prepositionItems.add(new FloatWindowDataBean("用户名", null, UserInfo.getUsername()));
        // Only an 11-character phone counts as bound: the row then carries the number as its
        // value, otherwise an empty value, which onItemClick checks by length.
        if (UserState.phone.length() == 11) {
            prepositionItems.add(new FloatWindowDataBean("换绑手机", null, UserState.phone));
        } else {
            prepositionItems.add(new FloatWindowDataBean("绑定手机", null, ""));
        }
        if (UserState.realNameStatus == 1) {
            prepositionItems.add(new FloatWindowDataBean("实名认证", null, "已认证"));
        } else {
            prepositionItems.add(new FloatWindowDataBean("实名认证", null, "未认证"));
        }
        prepositionItems.add(new FloatWindowDataBean("修改密码", null, ""));

        // The other SDK entries go between the password row and logout only when the SDK list is
        // non-empty.
        if (SdkManager.getInstance().getFloatWindowDatas().size() > 0) {
            prepositionItems.addAll(moreItems);
        }

        prepositionItems.add(new FloatWindowDataBean("退出登录", null, ""));

        return prepositionItems;
    }

    public final void initView() {
        popupWindow = new FloatPopupWindow(activity);
        // Landscape picks the landscape layout and any other orientation the portrait one; both
        // must contain the ids looked up below.
        if (SdkManager.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getResource(activity, "layout", "floating_window_detailed_landscape_layout"), null);
        } else {
            contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getResource(activity, "layout",
                            "floating_window_detailed_portrait_layout"),
                    null);
        }
        popupWindow.setContentView(contentView);

        userIdText = contentView.findViewById(ResourceUtil.getResource(activity, "id", "tv_floating_user_id"));

        RecyclerView recyclerView = contentView.findViewById(ResourceUtil.getResource(activity, "id",
                "rv_floating_window_detailed"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Built once here, so welfareCount is set before any row can be clicked; the same list is
        // captured by the click callback so that indices match the adapter.
        ArrayList<FloatWindowDataBean> items = buildItems();

        FloatWindowAdapter adapter = new FloatWindowAdapter(activity, items, new ActionCallback() {
            @Override
            public void onItemClick(int index) {
                FloatWindowDialog.this.onItemClick(index, items);
            }
        });
        recyclerView.setAdapter(adapter);

        bindBackgroundClick(contentView);
        updateUserId();
    }

    public void show() {
        // Shown at the bottom of the window with no offset.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Login data and cache are cleared before switchAccount runs; the server-side logout call only
     * happens when SdkManager's isNeedLogout flag is set.
     */
    public void logout() {
        SdkManager.getInstance().clearLoginData();
        SdkManager.getInstance().clearCache();
        if (SdkManager.getInstance().isNeedLogout) {
            SdkManager.getInstance().logoutUser();
        }
        callBack.switchAccount();
    }


    public final void updateUserId() {
        userIdText.setText("UID:" + UserState.uid);
    }

    public void setCallBack(LoginCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 绑定背景点击事件
     */
    public final void bindBackgroundClick(View view) {
        RelativeLayout rl = view.findViewById(ResourceUtil.getResource(activity, "id", "rl_floating_window_background"));
        LinearLayout detailed = view.findViewById(ResourceUtil.getResource(activity, "id",
                "lin_float_window_detailed_background"));
        rl.setOnClickListener(this::onBackgroundClick);
        // An empty listener makes the panel clickable, so taps inside it are consumed instead of
        // reaching the background and dismissing the popup.
        detailed.setOnClickListener(view1 -> {

        });
    }

    private void onBackgroundClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * With welfareCount 2: index 2 (username) only logs, 3 passes pay code 4 if bound or 1
     * otherwise, 4 passes code 2 unless already verified, 5 passes code 3, the last index logs
     * out, and any other index, including the leading entries, opens its URL.
     */
    public final void onItemClick(int index, ArrayList<FloatWindowDataBean> items) {
        if (index == welfareCount) {
            LogUtil.d("no onClick");
        } else if (index == welfareCount + 1) {
            if (items.get(index).getValue().length() != 11) {
                payDialog.pay(1, callBack);
                popupWindow.dismiss();
            } else {
                payDialog.pay(4, callBack);
                popupWindow.dismiss();
            }
        } else if (index == welfareCount + 2) {
            if (UserState.realNameStatus != 1) {
                payDialog.pay(2, callBack);
                popupWindow.dismiss();
            } else {
                Toast.makeText(activity, "已实名认证", Toast.LENGTH_SHORT).show();
            }
        } else if (index == welfareCount + 3) {
            payDialog.pay(3, callBack);
            popupWindow.dismiss();
        } else if (index == items.size() - 1) {
            popupWindow.dismiss();
            logout();
        } else {
            String url = items.get(index).getUrl();
            // Rows with a null or short URL do nothing. After the opened page refreshes, show
            // shows the popup again.
            if (url != null && url.length() > 5) {
                UrlOpener urlOpener = new UrlOpener(activity, new ActionCallback() {
                    @Override
                    public void onRefresh() {
                        show();
                    }
                });
                urlOpener.open(url);
                popupWindow.dismiss();
            }
        }
    }
}
