package com.brabevel.service;

import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.bean.PayTypeBean;
import com.brabevel.yysdk.bean.UserDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for BrabeVel's account and payment service (a sign-in and billing service, not rebuilt):
 * it keeps accounts in memory. An account is created at its first login and its password checked
 * after; a login gives the account's session token, which stays until logout or a password change;
 * a WeChat code maps to one user. Billing answers
 * unpaid: only a test's own call to setPaid changes that.
 */
public class BrabeVelService {

    /** A request the service refuses, with the message it gives. */
    public static class Refused extends Exception {
        public Refused(String msg) {
            super(msg);
        }
    }

    private static class Account {
        final String uid;
        final String name;
        String password;
        String token;
        String phone = "";
        int realNameStatus;

        Account(String uid, String name, String password) {
            this.uid = uid;
            this.name = name;
            this.password = password;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, Account> SESSIONS = new HashMap<>();
    private static final List<String> ROLE_RECORDS = new ArrayList<>();
    private static boolean paid;

    public static synchronized UserDataBean login(String name, String password) throws Refused {
        Account account = ACCOUNTS.get(name);
        if (account == null) {
            account = new Account(String.valueOf(10000 + ACCOUNTS.size()), name, password);
            ACCOUNTS.put(name, account);
        } else if (!account.password.equals(password)) {
            throw new Refused("账号或密码错误");
        }
        return session(account);
    }

    public static synchronized UserDataBean loginByToken(String name, String token) throws Refused {
        Account account = SESSIONS.get(token);
        if (account == null || !account.name.equals(name)) {
            throw new Refused("登录已失效，请重新输入密码");
        }
        return session(account);
    }

    public static synchronized UserDataBean loginByWeChat(String code) throws Refused {
        if (code == null || code.isEmpty()) {
            throw new Refused("微信授权失败");
        }
        String name = "wx_" + code;
        if (!ACCOUNTS.containsKey(name)) {
            ACCOUNTS.put(name, new Account(String.valueOf(10000 + ACCOUNTS.size()), name, UUID.randomUUID().toString()));
        }
        return session(ACCOUNTS.get(name));
    }

    private static UserDataBean session(Account account) {
        if (account.token == null) {
            account.token = UUID.randomUUID().toString().replace("-", "");
            SESSIONS.put(account.token, account);
        }
        return new UserDataBean(account.uid, account.name, account.token, account.phone, account.realNameStatus);
    }

    private static Account user(String token) throws Refused {
        Account account = SESSIONS.get(token);
        if (account == null) {
            throw new Refused("请先登录");
        }
        return account;
    }

    public static synchronized void logout(String token) {
        Account account = SESSIONS.remove(token);
        if (account != null) {
            account.token = null;
        }
    }

    public static synchronized void bindPhone(String token, String phone) throws Refused {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refused("请输入11位手机号");
        }
        user(token).phone = phone;
    }

    public static synchronized void realName(String token, String name, String idCard) throws Refused {
        if (name == null || name.isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            throw new Refused("请输入姓名和18位身份证号");
        }
        user(token).realNameStatus = 1;
    }

    /** Changes the password and ends the account's session. */
    public static synchronized void changePassword(String token, String oldPassword, String newPassword) throws Refused {
        Account account = user(token);
        if (!account.password.equals(oldPassword)) {
            throw new Refused("原密码错误");
        }
        if (newPassword == null || newPassword.length() < 6) {
            throw new Refused("新密码至少6位");
        }
        account.password = newPassword;
        logout(token);
    }

    public static List<PayTypeBean> payTypes() {
        return Arrays.asList(new PayTypeBean("支付宝", "alipay", 1), new PayTypeBean("微信支付", "wxpay", 2));
    }

    public static List<FloatWindowDataBean> floatRows() {
        return Arrays.asList(new FloatWindowDataBean("福利中心", "http://plat.vendor.example/welfare/", ""),
                new FloatWindowDataBean("礼包卡券", "https://act.vendor.example/card", ""),
                new FloatWindowDataBean("客服中心", "https://help.vendor.example/", ""));
    }

    /** Charges the order with an offered pay type; answers whether it was paid. */
    public static synchronized boolean pay(String token, String tradeNo, String amount, String action, int type) throws Refused {
        user(token);
        if (payTypes().stream().noneMatch(t -> t.getType() == type && t.getAction().equals(action))) {
            throw new Refused("不支持的支付方式");
        }
        return paid;
    }

    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static synchronized void recordRole(String event, String roleId, String serverId, int level) {
        ROLE_RECORDS.add(event + ":" + roleId + "@" + serverId + " lv" + level);
    }

    public static synchronized List<String> roleRecords() {
        return new ArrayList<>(ROLE_RECORDS);
    }
}
