/*
 * Carries a list of ListPlayBean through an Android Parcel. writeToParcel writes the list with
 * writeList, and CREATOR reads it back with readArrayList using ListPlayBean's class loader. The
 * read must stay in step with the write, because list is the only value in the parcel.
 */
package com.zalrezo.langpool.data.language;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrezo.langpool.bean.ListPlayBean;

import java.util.List;

public class ListPlayEntity implements Parcelable {

    public static final Parcelable.Creator<ListPlayEntity> CREATOR= new Parcelable.Creator<ListPlayEntity>() {
        @Override
        public ListPlayEntity createFromParcel(Parcel in) {
            ListPlayEntity listPlayEntity = new ListPlayEntity();
            listPlayEntity.list = in.readArrayList(ListPlayBean.class.getClassLoader());
            return listPlayEntity;
        }

        @Override
        public ListPlayEntity[] newArray(int size) {
            return new ListPlayEntity[size];
        }
    };

    public List<ListPlayBean> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }
}
