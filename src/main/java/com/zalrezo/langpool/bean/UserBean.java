/*
 * Holds the signed-in user's identity, contact, WeChat, login-time and privilege data as public
 * fields, with getters and setters for only some of them.
 */
package com.zalrezo.langpool.bean;

import java.util.List;

/**
 * 当前登录用户。Saved with fastjson and read back with Gson, so every field is public: fastjson
 * writes public fields as well as getters, and the keys stay the field names.
 */
public class UserBean {
    public String uid;
    public String token;
    public String cellphone;
    public String passwd;
    public String authpass;
    public String accessCode;
    public String refreshCode;
    public String wechatID;
    public String wechatName;
    /**
     * The JSON key is this field name exactly as spelled, so renaming the field would stop
     * existing saved data from mapping onto it.
     */
    public String wechatHeandImageURL;
    /**
     * Stored as a long; it is 0 until set.
     */
    public long logintime;
    public String chnname;
    public String engname;
    public String realname;
    public String city;
    public String inreg;
    /**
     * privilegeString and privilegeList are separate fields; nothing in this class derives one
     * from the other or updates privilegeTimestamp.
     */
    public String privilegeString;
    public List<PrivilegeBean> privilegeList;
    public String privilegeTimestamp;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    /**
     * passwd, authpass, accessCode and refreshCode have setters but no getters, so they are read
     * through the public fields.
     */
    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setAuthpass(String authpass) {
        this.authpass = authpass;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setRefreshCode(String refreshCode) {
        this.refreshCode = refreshCode;
    }

    public String getWechatID() {
        return wechatID;
    }

    public void setWechatID(String wechatID) {
        this.wechatID = wechatID;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public long getLogintime() {
        return logintime;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }
}
