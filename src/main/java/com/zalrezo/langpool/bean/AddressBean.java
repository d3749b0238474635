/*
 * Plain holder for one postal address with contact name and phone, all kept as strings, with no
 * logic.
 */
package com.zalrezo.langpool.bean;

public class AddressBean {
    public String id;
    public String city;
    public String isDefault;
    public String address;
    public String uid;
    public String country;
    public String province;
    public String peoplePhone;
    public String peopleName;
}
