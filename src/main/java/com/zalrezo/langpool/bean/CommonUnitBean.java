/*
 * Holds one unit's content as an outline plus many lists of items, and passes it between Android
 * components as a Parcelable. writeToParcel writes the outline and then eleven lists in a fixed
 * order, and the CREATOR reads them back in that same order into a fresh instance, so the two
 * sequences must always change together. The getters and setters return and store the list
 * references themselves, so callers share the same lists with the bean. Two further lists, relates
 * and networks, have accessors but take no part in the parcel sequence.
 */
package com.zalrezo.langpool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 常用单位bean
 */
public class CommonUnitBean implements Parcelable{
    
    /**
     * Rebuilds a bean by reading values in exactly the order writeToParcel wrote them. A Parcel
     * stores no field names, so swapping or dropping one line here shifts every later value into
     * the wrong field.
     */
    public static final Creator<CommonUnitBean> CREATOR = new Creator<CommonUnitBean>(){

        @Override
        public CommonUnitBean createFromParcel(Parcel source) {
            CommonUnitBean unitBean = new CommonUnitBean();
            // The class loader passed here is used to find the concrete Parcelable class recorded
            // in the parcel; if null was written for outline, null comes back.
            unitBean.outline = source.readParcelable(CommonUnitBean.class.getClassLoader());
            // readArrayList builds a new ArrayList and uses the given loader to resolve Parcelable
            // elements; a list written as null by writeList comes back as null, not as an empty
            // list.
            unitBean.webs = source.readArrayList(OutlineBean.class.getClassLoader());
            unitBean.videos = source.readArrayList(OutlineBean.class.getClassLoader());
            unitBean.materials = source.readArrayList(OutlineBean.class.getClassLoader());
            unitBean.openingvip = source.readArrayList(OutlineBean.class.getClassLoader());
            unitBean.opening = source.readArrayList(OutlineBean.class.getClassLoader());
            unitBean.expressions = source.readArrayList(OutlineBean.class.getClassLoader());
            unitBean.memory = source.readArrayList(OutlineBean.class.getClassLoader());
            unitBean.cultures = source.readArrayList(OutlineBean.class.getClassLoader());
            unitBean.grammar = source.readArrayList(OutlineBean.class.getClassLoader());
            // The last two lists are read with the ParagraphBean loader.
            unitBean.paragraphs = source.readArrayList(ParagraphBean.class.getClassLoader());
            unitBean.dialogues = source.readArrayList(ParagraphBean.class.getClassLoader());
            return unitBean;
        }

        @Override
        public CommonUnitBean[] newArray(int size) {
            return new CommonUnitBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on to the nested outline so it can honour them when writing itself.
        dest.writeParcelable(outline, flags);
        // Each writeList records the list size, or a null marker, followed by every element.
        // Elements must therefore be of types that Parcel can write.
        dest.writeList(webs);
        dest.writeList(videos);
        dest.writeList(materials);
        dest.writeList(openingvip);
        dest.writeList(opening);
        dest.writeList(expressions);
        dest.writeList(memory);
        dest.writeList(cultures);
        dest.writeList(grammar);
        dest.writeList(paragraphs);
        dest.writeList(dialogues);
    }


    private OutlineBean outline;
    private List<OutlineBean> webs;
    private List<ParagraphBean> videos;
    private List<ParagraphBean> materials;
    private List<ParagraphBean> openingvip;
    private List<ParagraphBean> opening;
    private List<ParagraphBean> expressions;
    private List<ParagraphBean> memory;
    private List<ParagraphBean> cultures;
    private List<ParagraphBean> grammar;
    private List<ParagraphBean> paragraphs;
    private List<ParagraphBean> dialogues;

    /**
     * relates and networks appear in neither writeToParcel nor createFromParcel, so a bean rebuilt
     * from a parcel has both set to null.
     */
    private List<ParagraphBean> relates;
    private List<ParagraphBean> networks;

    public OutlineBean getOutline() {
        return outline;
    }

    public void setOutline(OutlineBean outline) {
        this.outline = outline;
    }

    /**
     * Like the other list accessors, this one hands out the stored reference without copying, so
     * changes made through it show up in the bean.
     */
    public List<OutlineBean> getWebs() {
        return webs;
    }

    public void setWebs(List<OutlineBean> webs) {
        this.webs = webs;
    }

    public List<ParagraphBean> getVideos() {
        return videos;
    }

    public void setVideos(List<ParagraphBean> videos) {
        this.videos = videos;
    }

    public List<ParagraphBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<ParagraphBean> materials) {
        this.materials = materials;
    }

    public List<ParagraphBean> getOpeningvip() {
        return openingvip;
    }

    public void setOpeningvip(List<ParagraphBean> openingvip) {
        this.openingvip = openingvip;
    }

    public List<ParagraphBean> getOpening() {
        return opening;
    }

    public void setOpening(List<ParagraphBean> opening) {
        this.opening = opening;
    }

    public List<ParagraphBean> getExpressions() {
        return expressions;
    }

    public void setExpressions(List<ParagraphBean> expressions) {
        this.expressions = expressions;
    }

    public List<ParagraphBean> getMemory() {
        return memory;
    }

    public void setMemory(List<ParagraphBean> memory) {
        this.memory = memory;
    }

    public List<ParagraphBean> getGrammar() {
        return grammar;
    }

    public void setGrammar(List<ParagraphBean> grammar) {
        this.grammar = grammar;
    }

    public List<ParagraphBean> getCultures() {
        return cultures;
    }

    public void setCultures(List<ParagraphBean> cultures) {
        this.cultures = cultures;
    }

    public List<ParagraphBean> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(List<ParagraphBean> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public List<ParagraphBean> getDialogues() {
        return dialogues;
    }

    public void setDialogues(List<ParagraphBean> dialogues) {
        this.dialogues = dialogues;
    }

    public List<ParagraphBean> getRelates() {
        return relates;
    }

    public void setRelates(List<ParagraphBean> relates) {
        this.relates = relates;
    }

    public List<ParagraphBean> getNetworks() {
        return networks;
    }

    public void setNetworks(List<ParagraphBean> networks) {
        this.networks = networks;
    }
}
