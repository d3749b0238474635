/*
 * Forms a tree of index nodes. Each node has a caption, ids, URLs and its own children list of
 * IndexBean nodes. It is Parcelable, and writeList on children parcels each child in turn, so a
 * whole subtree is written and read back recursively. orderInSection and posInSub are set only
 * through their setters and are not parcelled.
 */
package com.zalrezo.langpool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IndexBean implements Parcelable{
    public static final Creator<IndexBean> CREATOR = new Creator<IndexBean>(){

        @Override
        public IndexBean createFromParcel(Parcel source) {
            IndexBean bean = new IndexBean();
            bean.caption = source.readString();
            // Children are read with the IndexBean loader, so nested nodes are rebuilt through
            // this same CREATOR. The overall read order is caption, children, id, order, parentid,
            // hasRight, imageurl and weburl, matching writeToParcel.
            bean.children = source.readArrayList(IndexBean.class.getClassLoader());
            bean.id = source.readString();
            bean.order = source.readString();
            bean.parentid = source.readString();
            bean.hasRight = source.readString();
            bean.imageurl = source.readString();
            bean.weburl = source.readString();
            return bean;
        }

        @Override
        public IndexBean[] newArray(int size) {
            return new IndexBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
        // Writing children calls each child's writeToParcel, which writes that child's own
        // children. A deep tree therefore makes a correspondingly deep call chain.
        dest.writeList(children);
        dest.writeString(id);
        dest.writeString(order);
        dest.writeString(parentid);
        dest.writeString(hasRight);
        dest.writeString(imageurl);
        dest.writeString(weburl);
    }


    public String parentid;
    public String order;
    public String id;
    public String caption;
    public List<IndexBean> children;
    public String hasRight;

    public String imageurl;
    public String weburl;

    /**
     * orderInSection and posInSub are left out of the parcel, so both are 0 on a rebuilt node.
     */
    public int orderInSection;
    public int posInSub;


    public int getOrderInSection() {
        return orderInSection;
    }

    public void setOrderInSection(int orderInSection) {
        this.orderInSection = orderInSection;
    }

    public int getPosInSub() {
        return posInSub;
    }

    public void setPosInSub(int posInSub) {
        this.posInSub = posInSub;
    }

    public String getHasRight() {
        return hasRight;
    }

    public void setHasRight(String hasRight) {
        this.hasRight = hasRight;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
 
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public List<IndexBean> getChildren() {
        return children;
    }

    public void setChildren(List<IndexBean> children) {
        this.children = children;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
