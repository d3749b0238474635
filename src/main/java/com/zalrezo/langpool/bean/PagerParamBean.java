/*
 * Bundles a chapter IndexBean, two separate ParagraphBean lists, an ExpressionOutlineBean, a
 * section ID and a text string into one object, so they can be passed together as a single
 * argument. The fields are public and also have getter and setter pairs, so both paths read and
 * write the same value.
 */
package com.zalrezo.langpool.bean;

import java.util.List;

/**
 * 该纯粹是为了多参传递而做
 */
public class PagerParamBean {
    public IndexBean chapterBean;
    public List<ParagraphBean> exampleParagraphList;
    public List<ParagraphBean> paragraphList;
    public ExpressionOutlineBean expressionOutline;
    public String sectionID;
    public String text;

    public IndexBean getChapterBean() {
        return chapterBean;
    }
    public void setChapterBean( IndexBean chapterBean ) {
        this.chapterBean = chapterBean;
    }

    public String getSectionID() {
        return sectionID;
    }
    public void setSectionID( String sectionID ) {
        this.sectionID = sectionID;
    }

    public String getText() { return text; }
    public void setText( String text ) {
        this.text = text;
    }

    public ExpressionOutlineBean getExpressionOutline() {
        return expressionOutline;
    }
    public void setExpressionOutline( ExpressionOutlineBean expressionOutline ) {
        this.expressionOutline = expressionOutline;
    }

    public List<ParagraphBean> getParagraphList() {
        return paragraphList;
    }
    /**
     * This setter and setExampleParagraphList store the reference they are given without copying
     * it, so later changes made through the caller's list also show here.
     */
    public void setParagraphList( List<ParagraphBean> paragraphList ) {
        this.paragraphList = paragraphList;
    }

    public List<ParagraphBean> getExampleParagraphList() {
        return exampleParagraphList;
    }
    public void setExampleParagraphList( List<ParagraphBean> exampleParagraphList ) {
        this.exampleParagraphList = exampleParagraphList;
    }
}
