/*
 * Holds counters and first and last positions as plain public fields, each also reachable through
 * a getter and setter pair that share one value. It runs no logic. Counts start at 0 and IDs at
 * null until set, and nothing here keeps count, done or the other tallies within total, or checks
 * that firstSeq comes before lastSeq.
 */
package com.zalrezo.langpool.bean;

public class StatisticBean {
    /**
     * firstID and lastID are strings paired with the ints firstSeq and lastSeq. Each half of a
     * pair is set separately, so updating one leaves the other unchanged.
     */
    public String firstID;
    public String lastID;
    public int firstSeq;
    public int lastSeq;
    public int count;
    public int master;
    public int simple;
    public int part;
    public int total;
    public int focus;
    public int done;

    public int getTotal() {
        return total;
    }

    public void setTotal( int total ) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount( int count ) {
        this.count = count;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster( int master ) {
        this.master = master;
    }

    public int getSimple() {
        return simple;
    }

    public void setSimple( int simple ) {
        this.simple = simple;
    }

    public int getPart() {
        return part;
    }

    public void setPart( int part ) {
        this.part = part;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus( int focus ) {
        this.focus = focus;
    }

    public int getDone() {
        return done;
    }

    public void setDone( int done ) {
        this.done = done;
    }

    public int getFirstSeq() {
        return firstSeq;
    }

    public void setFirstSeq( int firstSeq ) {
        this.firstSeq = firstSeq;
    }

    public String getFirstID() {
        return firstID;
    }

    public void setFirstID( String firstID ) {
        this.firstID = firstID;
    }

    public int getLastSeq() {
        return lastSeq;
    }

    public void setLastSeq( int lastSeq ) {
        this.lastSeq = lastSeq;
    }

    public String getLastID() {
        return lastID;
    }

    public void setLastID( String lastID ) {
        this.lastID = lastID;
    }
}
