package com.rallevel.yzg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 融云用户
 */
public class RongyunMemberBean implements Parcelable {

    private String id;
    private String name;
    private String photoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public RongyunMemberBean() {
    }

    protected RongyunMemberBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        photoUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(photoUrl);
    }

    public static final Creator<RongyunMemberBean> CREATOR = new Creator<RongyunMemberBean>() {
        @Override
        public RongyunMemberBean createFromParcel(Parcel in) {
            return new RongyunMemberBean(in);
        }

        @Override
        public RongyunMemberBean[] newArray(int size) {
            return new RongyunMemberBean[size];
        }
    };
}
