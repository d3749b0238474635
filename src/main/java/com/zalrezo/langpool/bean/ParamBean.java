/*
 * Holds three ints with getters and setters so that one object can carry three results; any value
 * never set reads as 0.
 */
package com.zalrezo.langpool.bean;

/**
 * 返回三个整数的参数
 */
public class ParamBean {
    private int intParam1;
    private int intParam2;
    private int intParam3;

    public int getIntParam1() {
        return intParam1;
    }

    public void setIntParam1(int intParam1) {
        this.intParam1 = intParam1;
    }

    public int getIntParam2() {
        return intParam2;
    }

    public void setIntParam2(int intParam2) {
        this.intParam2 = intParam2;
    }

    public int getIntParam3() {
        return intParam3;
    }

    public void setIntParam3(int intParam3) {
        this.intParam3 = intParam3;
    }
}
