/*
 * A Thread carrying a public is_stop flag, which this class itself never reads.
 */
package com.zalrezo.langpool.base;

public class BaseThread extends Thread {
    /** 
     * 是否结束线程
     */
    public boolean is_stop;
}
