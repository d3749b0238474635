/*
 * Chapter node that can be passed between Android components as a Parcelable. It holds identifying
 * strings, drawable resource ids, child chapters, a sub list of IndexBean entries and counts.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, because a
 * Parcel is read back in sequence with no field names.
 */
package com.zalrezo.langpool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChapterBean implements Parcelable {
	// 唯一识别ID
	public String uiID;
    public String caption;
    public String id;
    public String order;
	public String parentid;
	public String hasRight;
	/**
	 * Resource ids kept as ints; they go through the parcel as plain numbers.
	 */
	public int chapter_caption_selected_res;
	public int chapter_caption_normal_res;
	public int chapter_desc_res;
    // 宿主窗口底部的背景图片
    public int window_frame_res;
    // 宿主窗口中央的背景图片
    public int window_image_res;


    /**
     * Nested chapters; writeList flattens each ChapterBean child in turn through this same class.
     */
    public List<ChapterBean> children;
    public List<IndexBean> subList;
    public int totalOfSub;
    public int totalOfSection;
	public int total_example;
	public int exist_example;

    public void initData(){
        // subList stays null until this runs or setSubList assigns it.
        subList = new ArrayList<IndexBean>();
    }
    
	/**
	 * Reads the exact sequence writeToParcel writes: six strings, five resource ints, the two
	 * lists, then four counts. A new field needs its read and its write added at the same spot in
	 * both.
	 */
	public static final Parcelable.Creator<ChapterBean> CREATOR = new Parcelable.Creator<ChapterBean>() {

		public ChapterBean createFromParcel(Parcel source) {
			ChapterBean news = new ChapterBean();
			news.caption = source.readString();
			news.id = source.readString();
			news.uiID = source.readString();
			news.order = source.readString();
			news.parentid = source.readString();
			news.hasRight = source.readString();
			news.chapter_caption_selected_res = source.readInt();
			news.chapter_caption_normal_res = source.readInt();
			news.chapter_desc_res = source.readInt();
			news.window_frame_res = source.readInt();
			news.window_image_res = source.readInt();
			// The class loader lets the parcel rebuild ChapterBean children.
			news.children = source.readArrayList(ChapterBean.class.getClassLoader());
			news.subList = source.readArrayList(IndexBean.class.getClassLoader());
			news.totalOfSub = source.readInt();
			news.totalOfSection = source.readInt();
			news.total_example = source.readInt();
			news.exist_example = source.readInt();
			return news;
		}

		public ChapterBean[] newArray(int size) {
			return new ChapterBean[size];
		}
	};

	@Override
	public int describeContents() {
		// The flattened data holds no file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(caption);
		dest.writeString(id);
		dest.writeString(uiID);
		dest.writeString(order);
		dest.writeString(parentid);
		dest.writeString(hasRight);
		dest.writeInt(chapter_caption_selected_res);
		dest.writeInt(chapter_caption_normal_res);
		dest.writeInt(chapter_desc_res);
		dest.writeInt(window_frame_res);
		dest.writeInt(window_image_res);
		// writeList records each element's type, so readArrayList on the other side can rebuild
		// the lists.
		dest.writeList(children);
		dest.writeList(subList);
		dest.writeInt(totalOfSub);
		dest.writeInt(totalOfSection);
		dest.writeInt(total_example);
		dest.writeInt(exist_example);
	}
    
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public List<IndexBean> getSubList() {
        return subList;
    }

    public void setSubList(List<IndexBean> subList) {
        this.subList = subList;
    }

    public int getTotalOfSub() {
        return totalOfSub;
    }

    public void setTotalOfSub(int totalOfSub) {
        this.totalOfSub = totalOfSub;
    }

    public int getTotalOfSection() {
        return totalOfSection;
    }

    public void setTotalOfSection(int totalOfSection) {
        this.totalOfSection = totalOfSection;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
