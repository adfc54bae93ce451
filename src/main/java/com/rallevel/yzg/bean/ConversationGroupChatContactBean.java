/*
 * Describes one group chat member and can travel either as a Parcelable, through writeToParcel and
 * the Parcel constructor, or as a Serializable. The Parcel path writes and reads the same eight
 * fields in the same order. A Parcel carries no field names, so adding, removing or reordering a
 * field means changing both methods together.
 */
package com.rallevel.yzg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 群聊成员
 */
public class ConversationGroupChatContactBean implements Parcelable, Serializable {

    private String userId;
    private String code;
    private String userName;
    private String userPhoto;
    private String jobName;
    private String deptName;
    /**
     * isLord is an int, not a boolean, and it is written and read with writeInt and readInt.
     */
    private int isLord;
    /**
     * checked goes into a Parcel as a single byte, and any nonzero byte reads back as true.
     */
    private boolean checked;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getIsLord() {
        return isLord;
    }

    public void setIsLord(int isLord) {
        this.isLord = isLord;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * A public no-argument constructor for building instances in code; CREATOR uses the Parcel
     * constructor instead.
     */
    public ConversationGroupChatContactBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: userId, code, userName, userPhoto,
     * jobName, deptName, isLord, then checked. Reading out of step would put values into the wrong
     * fields.
     */
    protected ConversationGroupChatContactBean(Parcel in) {
        userId = in.readString();
        code = in.readString();
        userName = in.readString();
        userPhoto = in.readString();
        jobName = in.readString();
        deptName = in.readString();
        isLord = in.readInt();
        // Example: true is written as byte 1, and 1 != 0 gives true again; false goes out as 0 and
        // comes back false.
        checked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(code);
        dest.writeString(userName);
        dest.writeString(userPhoto);
        dest.writeString(jobName);
        dest.writeString(deptName);
        dest.writeInt(isLord);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     * newArray only allocates a typed array whose slots are all null.
     */
    public static final Creator<ConversationGroupChatContactBean> CREATOR = new Creator<ConversationGroupChatContactBean>() {
        @Override
        public ConversationGroupChatContactBean createFromParcel(Parcel in) {
            return new ConversationGroupChatContactBean(in);
        }

        @Override
        public ConversationGroupChatContactBean[] newArray(int size) {
            return new ConversationGroupChatContactBean[size];
        }
    };
}
