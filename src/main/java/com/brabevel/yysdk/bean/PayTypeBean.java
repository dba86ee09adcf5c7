/*
 * Immutable description of one payment option; name, action and numeric type are fixed at
 * construction and only read afterwards, so a changed option needs a new instance.
 */
package com.brabevel.yysdk.bean;

/**
 * A way to pay offered by the payment service: its name, the action the service runs and its type.
 */
public class PayTypeBean {
    private final String name;
    private final String action;
    private final int type;

    public PayTypeBean(String name, String action, int type) {
        this.name = name;
        this.action = action;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public int getType() {
        return type;
    }
}
