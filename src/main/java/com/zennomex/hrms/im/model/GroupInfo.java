/*
 * Holds a room's id and name, passed between screens as a Parcelable intent extra. writeToParcel
 * and CREATOR use the same field order. equals is not overridden, so list lookups compare by
 * identity.
 */
package com.zennomex.hrms.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One secret room: its server id and name. */
public class GroupInfo implements Parcelable {
    /**
     * No setter exists for the id, so it is fixed once the object is built, while the name can
     * change through setGroupName.
     */
    private String groupId;
    private String groupName;

    public GroupInfo(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel: id first, then name.
        dest.writeString(groupId);
        dest.writeString(groupName);
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, so the first readString becomes the id
            // and the second becomes the name.
            return new GroupInfo(in.readString(), in.readString());
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
