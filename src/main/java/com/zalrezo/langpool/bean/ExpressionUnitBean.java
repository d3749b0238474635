/*
 * Pairs one ExpressionOutlineBean with its list of ParagraphBean entries. It travels through a
 * Parcel as the outline followed by the list, and the CREATOR reads them back in that order.
 */
package com.zalrezo.langpool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 短语分节信息
 */
public class ExpressionUnitBean implements Parcelable{
    
    public static final Creator<ExpressionUnitBean> CREATOR = new Creator<ExpressionUnitBean>() {
        @Override
        public ExpressionUnitBean createFromParcel(Parcel source) {
            ExpressionUnitBean unitBean = new ExpressionUnitBean();
            // The outline is read with the ExpressionOutlineBean loader, matching its declared
            // type; an outline written as null comes back as null.
            unitBean.outline = source.readParcelable(ExpressionOutlineBean.class.getClassLoader());
            // A paragraphs list written as null stays null after the round trip.
            unitBean.paragraphs = source.readArrayList(ParagraphBean.class.getClassLoader());
            return unitBean;
        }

        @Override
        public ExpressionUnitBean[] newArray(int size) {
            return new ExpressionUnitBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(outline, flags);
        dest.writeList(paragraphs);
    }

    public ExpressionOutlineBean outline;
    public List<ParagraphBean> paragraphs;

    public ExpressionOutlineBean getOutline() {
        return outline;
    }

    public void setOutline(ExpressionOutlineBean outline) {
        this.outline = outline;
    }

    public List<ParagraphBean> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(List<ParagraphBean> paragraphs) {
        this.paragraphs = paragraphs;
    }
}
