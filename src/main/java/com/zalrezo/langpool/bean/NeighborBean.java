/*
 * Tracks a position among neighbours: previous and next identifiers plus sequence counters within
 * a theme and within the whole set. Reset clears prev, next, seq, seqInTheme and totalInTheme, but
 * keeps seqInAll and totalInAll.
 */
package com.zalrezo.langpool.bean;

public class NeighborBean {
    public String prev = "";
    public String next = "";
    public int seq = 0;
    public int seqInTheme = 0;
    public int totalInTheme = 0;
    public int seqInAll = 0;
    public int totalInAll = 0;

    /**
     * Returns the first five fields to their initial values; seqInAll and totalInAll keep whatever
     * they held, so callers that need those cleared must set them separately.
     */
    public void Reset(){
        prev = "";
        next = "";
        seq= 0;
        seqInTheme = 0;
        totalInTheme = 0;
    }

    public void setPrev(String prev){
        this.prev = prev;
    }

    public String getPrev(){
        return this.prev;
    }

    public void setNext(String next){
        this.next = next;
    }

    public String getNext(){
        return this.next;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSeqInTheme() {
        return seqInTheme;
    }

    public void setSeqInTheme(int seqInTheme) {
        this.seqInTheme = seqInTheme;
    }

    public int getTotalInTheme() {
        return totalInTheme;
    }

    public void setTotalInTheme(int totalInTheme) {
        this.totalInTheme = totalInTheme;
    }

    public int getSeqInAll() {
        return seqInAll;
    }

    public void setSeqInAll(int seqInAll) {
        this.seqInAll = seqInAll;
    }

    public int getTotalInAll() {
        return totalInAll;
    }

    public void setTotalInAll(int totalInAll) {
        this.totalInAll = totalInAll;
    }
}
