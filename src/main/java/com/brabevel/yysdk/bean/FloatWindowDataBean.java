/*
 * Immutable holder for one user-centre row; every field is set once at construction and exposed
 * only through getters, so updating a row means building a new instance.
 */
package com.brabevel.yysdk.bean;

/**
 * A row of the floating user centre: its name, the page it opens (or null) and the value shown.
 */
public class FloatWindowDataBean {
    private final String name;
    private final String url;
    private final String value;

    public FloatWindowDataBean(String name, String url, String value) {
        this.name = name;
        this.url = url;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }
}
