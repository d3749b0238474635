/*
 * Holds the summary text of one expression: fifteen strings and two counters. Each field starts as
 * an empty string or 0, so a bean made with the no-argument constructor has no null fields. It is
 * Parcelable: writeToParcel writes the strings from key to text and then count and commentnum, and
 * the CREATOR reads them back in that order into a new bean. The setters store whatever they
 * receive, null included. Some accessors use different casing from their fields, such as
 * getSectionID for sectionid and getSubID for subid.
 */
package com.zalrezo.langpool.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 短语概括信息bean
 */
public class ExpressionOutlineBean implements Parcelable{
    /**
     * The read order must match writeToParcel field for field: strings come first and the two ints
     * last. A new field must be added at the same position on both sides.
     */
    public static final Creator<ExpressionOutlineBean> CREATOR = new Creator<ExpressionOutlineBean>() {
        @Override
        public ExpressionOutlineBean createFromParcel(Parcel source) {
            ExpressionOutlineBean outlineBean = new ExpressionOutlineBean();
            // readString returns null when null was written, so a field set to null before
            // parceling comes back null, not as the empty-string default.
            outlineBean.key = source.readString();
            outlineBean.sectionid = source.readString();
            outlineBean.sectionkey = source.readString();
            outlineBean.subid = source.readString();
            outlineBean.search = source.readString();
            outlineBean.voice = source.readString();
            outlineBean.grammar = source.readString();
            outlineBean.grammarUI = source.readString();
            outlineBean.form = source.readString();
            outlineBean.oral = source.readString();
            outlineBean.exam = source.readString();
            outlineBean.meaning = source.readString();
            outlineBean.memory = source.readString();
            outlineBean.sentences = source.readString();
            outlineBean.text = source.readString();
            // count and commentnum are read as ints after all fifteen strings, in the order they
            // were written.
            outlineBean.count = source.readInt();
            outlineBean.commentnum = source.readInt();
            return outlineBean;
        }

        @Override
        public ExpressionOutlineBean[] newArray(int size) {
            return new ExpressionOutlineBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the strings in declaration order, key first and text last, which is the order
        // createFromParcel expects.
        dest.writeString(key);
        dest.writeString(sectionid);
        dest.writeString(sectionkey);
        dest.writeString(subid);
        dest.writeString(search);
        dest.writeString(voice);
        dest.writeString(grammar);
        dest.writeString(grammarUI);
        dest.writeString(form);
        dest.writeString(oral);
        dest.writeString(exam);
        dest.writeString(meaning);
        dest.writeString(memory);
        dest.writeString(sentences);
        dest.writeString(text);
        dest.writeInt(count);
        dest.writeInt(commentnum);
    }

    /**
     * The empty-string defaults mean that a bean created by the CREATOR, or by any caller using
     * the no-argument constructor, holds no null text until a field is overwritten.
     */
    public String key = "";
    public String sectionid = "";
    public String sectionkey = "";
    public String subid = "";
    public String search = "";
    public String voice = "";
    public String grammar = "";
    public String grammarUI = "";
    public String form = "";
    public String oral = "";
    public String exam = "";
    public String meaning = "";
    public String memory = "";
    public String sentences = "";
    public String text = "";
    /**
     * Both counters start at 0.
     */
    public int count = 0;
    public int commentnum = 0;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * getSectionID and setSectionID read and write sectionid; getSubID and setSubID below do the
     * same for subid.
     */
    public String getSectionID() {
        return sectionid;
    }

    public void setSectionID(String sectionid) {
        this.sectionid = sectionid;
    }

    public String getSectionkey() {
        return sectionkey;
    }

    public void setSectionkey(String sectionkey) {
        this.sectionkey = sectionkey;
    }

    public String getSubID() {
        return subid;
    }

    public void setSubID(String subid) {
        this.subid = subid;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getGrammar() {
        return grammar;
    }

    public void setGrammar(String grammar) {
        this.grammar = grammar;
    }

    public String getGrammarUI() {
        return grammarUI;
    }

    public void setGrammarUI(String grammarUI) {
        this.grammarUI = grammarUI;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getOral() {
        return oral;
    }

    public void setOral(String oral) {
        this.oral = oral;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getSentences() {
        return sentences;
    }

    public void setSentences(String sentences) {
        this.sentences = sentences;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }
}
