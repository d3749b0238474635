/*
 * Describes one subject item with string fields, three existence flags and a file length, and can
 * be passed between Android components as a Parcelable. Only the twelve string fields go through
 * the parcel, written and read in the same order.
 */
package com.zalrezo.langpool.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings( "unused" )
public class SubjectBean implements Parcelable {
    public String audiourl;
    public String createtime;
    public String createtimeStr;
    public String creator;
    public String fee;
    public String id;
    public String period;
    public String pic;
    public String stat;
    public String title;
    public String totalsize;
    public String url;
    /**
     * videoExist, audioExist, htmlExist and fileLength are not written to the parcel, so a copy
     * rebuilt by CREATOR has false and 0 there, whatever the source held.
     */
    public boolean videoExist;
    public boolean  audioExist;
    public boolean htmlExist;
    public long fileLength;




    /**
     * Rebuilds an instance by reading the strings in exactly the order writeToParcel writes them.
     * A field moved in one method must be moved in the other, or every later value shifts.
     */
    public static final Creator<SubjectBean> CREATOR = new Creator<SubjectBean>() {

        @Override
        public SubjectBean createFromParcel( Parcel source ) {
            SubjectBean action = new SubjectBean();
            action.audiourl = source.readString();
            action.createtime = source.readString();
            action.createtimeStr = source.readString();
            action.creator = source.readString();
            action.fee = source.readString();
            action.id = source.readString();
            action.period = source.readString();
            action.pic = source.readString();
            action.stat = source.readString();
            action.title = source.readString();
            action.totalsize = source.readString();
            action.url = source.readString();
            return action;
        }

        @Override
        public SubjectBean[] newArray( int size ) {
            return new SubjectBean[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the parcel layout, from audiourl first to url last.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( audiourl );
        dest.writeString( createtime );
        dest.writeString( createtimeStr );
        dest.writeString( creator );
        dest.writeString( fee );
        dest.writeString( id );
        dest.writeString( period );
        dest.writeString( pic );
        dest.writeString( stat );
        dest.writeString( title );
        dest.writeString( totalsize );
        dest.writeString( url );
    }

}
