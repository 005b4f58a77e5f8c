/*
 * Carries one person's id, display name and creator flag between the backend, member lists and
 * Parcels; from reads a JSON row and CREATOR rebuilds one from a Parcel. hashCode follows equals,
 * so hashed sets match on the id too.
 */
package com.zennomex.hrms.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A room member or colleague; the same person whatever the list when userIdOrAccount matches. */
public class StaffInfo implements Parcelable {
    private String userIdOrAccount;
    private String userName;
    private boolean creator;

    public StaffInfo(String userIdOrAccount, String userName, boolean creator) {
        this.userIdOrAccount = userIdOrAccount;
        this.userName = userName;
        this.creator = creator;
    }

    public static StaffInfo from(JSONObject row) {
        // optString turns a missing field into an empty string; creator is true only for the exact
        // text Y, so y or true read as false.
        return new StaffInfo(row.optString("userIdOrAccount"), row.optString("userName"), "Y".equals(row.optString("creator")));
    }

    public String getUserIdOrAccount() {
        return userIdOrAccount;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isCreator() {
        return creator;
    }

    @Override
    public boolean equals(Object o) {
        // An entry with a null id, such as a grid tile, never equals anything.
        return o instanceof StaffInfo && userIdOrAccount != null && userIdOrAccount.equals(((StaffInfo) o).userIdOrAccount);
    }

    @Override
    public int hashCode() {
        return userIdOrAccount == null ? 0 : userIdOrAccount.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userIdOrAccount);
        dest.writeString(userName);
        dest.writeInt(creator ? 1 : 0);
    }

    public static final Creator<StaffInfo> CREATOR = new Creator<StaffInfo>() {
        @Override
        public StaffInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order above.
            return new StaffInfo(in.readString(), in.readString(), in.readInt() == 1);
        }

        @Override
        public StaffInfo[] newArray(int size) {
            return new StaffInfo[size];
        }
    };
}
