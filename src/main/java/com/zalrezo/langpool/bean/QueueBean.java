/*
 * Holds one node's int order and its neighbours' ids as strings; nodes refer to each other by id
 * rather than by object reference, so walking a chain means looking up each id.
 */
package com.zalrezo.langpool.bean;

/**
 * 队列中的一个节点，记录前后两项的ID
 */
public class QueueBean {
    private int order;
    private String prevID;
    private String nextID;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPrevID() {
        return prevID;
    }

    public void setPrevID(String prevID) {
        this.prevID = prevID;
    }

    public String getNextID() {
        return nextID;
    }

    public void setNextID(String nextID) {
        this.nextID = nextID;
    }
}
