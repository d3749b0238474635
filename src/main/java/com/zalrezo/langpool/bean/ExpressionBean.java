/*
 * Describes one expression entry: an outline, several text fields, a sequence number and a list of
 * ExpressionUnitBean sections, and moves it through a Parcel. writeToParcel and the CREATOR share
 * one fixed order: outline, unit list, nine strings, then the int seq. The fields are public and
 * also have getters and setters, and both paths touch the same storage. dataInit gives unitList an
 * empty list in place of null.
 */
package com.zalrezo.langpool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ExpressionBean implements Parcelable{
    
    /**
     * Reads back in the order that writeToParcel writes: nested outline, unit list, the strings
     * from key through isexist, then seq. Changing only one side misaligns every later read.
     */
    public static final Creator<ExpressionBean> CREATOR = new Creator<ExpressionBean>() {
        @Override
        public ExpressionBean createFromParcel(Parcel source) {
            ExpressionBean bean = new ExpressionBean();
            bean.outline = source.readParcelable(OutlineBean.class.getClassLoader());
            // A unitList written as null comes back as null here, not as an empty list.
            bean.unitList = source.readArrayList(ExpressionUnitBean.class.getClassLoader());
            bean.key = source.readString();
            bean.keybase = source.readString();
            bean.voice = source.readString();
            bean.meaning = source.readString();
            bean.example = source.readString();
            bean.groupid = source.readString();
            bean.sectionid = source.readString();
            bean.isfirst = source.readString();
            bean.isexist = source.readString();
            // seq is read last because it is written last; it is the only int in the sequence.
            bean.seq  = source.readInt();
            return bean;
        }

        @Override
        public ExpressionBean[] newArray(int size) {
            return new ExpressionBean[size];
        }
    };

    /**
     * Replaces unitList with a new empty ArrayList and drops any list it held. Code that adds
     * units before a list has been set needs to call this first, or it gets a
     * NullPointerException.
     */
    public void dataInit() {
        unitList = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested outline is written first so that createFromParcel can read it first.
        dest.writeParcelable(outline, flags);
        dest.writeList(unitList);
        dest.writeString(key);
        dest.writeString(keybase);
        dest.writeString(voice);
        dest.writeString(meaning);
        dest.writeString(example);
        dest.writeString(groupid);
        dest.writeString(sectionid);
        dest.writeString(isfirst);
        dest.writeString(isexist);
        dest.writeInt(seq);
    }


    public OutlineBean outline;
    public String key;
    public String keybase;
    public String voice;

    public String meaning;
    public String example;
    public List<ExpressionUnitBean> unitList;

    public String groupid;
    public String sectionid;
    /**
     * isfirst and isexist are strings, not booleans, and pass through the parcel unchanged.
     */
    public String isfirst;
    public String isexist;
    /**
     * seq defaults to 0 when it is never set.
     */
    public int seq;

    public OutlineBean getOutline() {
        return outline;
    }

    public void setOutline(OutlineBean outline) {
        this.outline = outline;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeybase() {
        return keybase;
    }

    public void setKeybase(String keybase) {
        this.keybase = keybase;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public List<ExpressionUnitBean> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ExpressionUnitBean> unitList) {
        this.unitList = unitList;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getSectionid() {
        return sectionid;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public String getIsfirst() {
        return isfirst;
    }

    public void setIsfirst(String isfirst) {
        this.isfirst = isfirst;
    }

    public String getIsexist() {
        return isexist;
    }

    public void setIsexist(String isexist) {
        this.isexist = isexist;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
