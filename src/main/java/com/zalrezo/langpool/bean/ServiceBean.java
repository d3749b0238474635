/*
 * Holds one service's details with no setters: eight public string fields, read directly or
 * through the caption, desc and type getters, and five private ones reachable only through
 * getters.
 */
package com.zalrezo.langpool.bean;

/**
 * 服务（套餐）
 */
public class ServiceBean {
    public String serviceid;
    public String title;
    public String caption;
    public String desc;
    public String type;
    public String url;
    public String prefixurl;
    /**
     * The price is kept as text, so any arithmetic needs parsing first.
     */
    public String rmb;
    private String coupon;
    private String discount;
    private String extend;
    private String imageURL;
    private String period;

    public String getCaption() {
        return caption;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getDiscount() {
        return discount;
    }

    public String getExtend() {
        return extend;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getPeriod() {
        return period;
    }
}
