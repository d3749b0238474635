/*
 * Holds seven public strings for one item, fees included, with no methods, defaults or checks.
 */
package com.zalrezo.langpool.bean;

public class TrainBean {
    public String createTime;
    public String discountfee;
    public String id;
    public String originalfee;
    public String pic;
    public String title;
    public String url;

}
