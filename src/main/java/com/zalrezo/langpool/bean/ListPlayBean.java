/*
 * Carries one playback entry through a Parcel: three ints i, j and k, a text, a file name, a file
 * status and firstFlag, all written and read in one fixed order.
 */
package com.zalrezo.langpool.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ListPlayBean implements Parcelable{
    public static final Creator<ListPlayBean> CREATOR = new Creator<ListPlayBean>(){

        @Override
        public ListPlayBean createFromParcel(Parcel source) {
            ListPlayBean bean = new ListPlayBean();
            // The three ints come first, then the three strings, then firstFlag, which is the same
            // order writeToParcel uses; both sides must change together.
            bean.i = source.readInt();
            bean.j = source.readInt();
            bean.k = source.readInt();
            bean.text = source.readString();
            bean.fileName = source.readString();
            bean.fileStat = source.readString();
            bean.firstFlag = source.readInt();
            return bean;
        }

        @Override
        public ListPlayBean[] newArray(int size) {
            return new ListPlayBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(i);
        dest.writeInt(j);
        dest.writeInt(k);
        dest.writeString(text);
        dest.writeString(fileName);
        dest.writeString(fileStat);
        dest.writeInt(firstFlag);
    }


    /**
     * All fields are public with no accessors; ints default to 0 and strings to null until set.
     */
    public int i;
    public int j;
    public int k;
    public String text;
    public String fileName;
    public String fileStat;
    public int firstFlag;
}
