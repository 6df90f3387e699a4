/*
 * Holds one named place of a company, identified by company_no, with its latitude and longitude
 * kept as strings. Like Company, Gson fills it from the JSON keys, Room stores it as its own
 * table, and it travels in Parcels, also inside a Company's location list. No Room foreign key
 * ties it to the Company table; the company number is the only link.
 */
package com.selnono.mobilearena.Service.Model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity
public class CompanyLocation implements Parcelable {

    /**
     * Room key, assigned on insert when left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    @Expose private int tempLocationId;

    @SerializedName("company_no")
    private String company_no;

    @SerializedName("location_name")
    private String location_name;

    /**
     * The coordinates stay as the JSON strings. Nothing here checks or parses them, so code that
     * needs numbers must parse them and deal with null or malformed text.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    public CompanyLocation(int tempLocationId, String company_no, String location_name, String latitude, String longitude) {
        this.tempLocationId = tempLocationId;
        this.company_no = company_no;
        this.location_name = location_name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public CompanyLocation() {

    }

    /**
     * Reads in the order writeToParcel writes: key, company number, name, latitude, longitude.
     * Being protected, it is reachable from CREATOR, subclasses and this package only.
     */
    protected CompanyLocation(Parcel in) {
        tempLocationId = in.readInt();
        company_no = in.readString();
        location_name = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    /**
     * Company's Parcel constructor passes this to createTypedArrayList to rebuild its location
     * list.
     */
    public static final Creator<CompanyLocation> CREATOR = new Creator<CompanyLocation>() {
        @Override
        public CompanyLocation createFromParcel(Parcel in) {
            return new CompanyLocation(in);
        }

        @Override
        public CompanyLocation[] newArray(int size) {
            return new CompanyLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the Parcel constructor at the same
        // position in the order.
        dest.writeInt(tempLocationId);
        dest.writeString(company_no);
        dest.writeString(location_name);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    public int getTempLocationId() {
        return tempLocationId;
    }

    public void setTempLocationId(int tempLocationId) {
        this.tempLocationId = tempLocationId;
    }

    public String getCompany_no() {
        return company_no;
    }

    public void setCompany_no(String company_no) {
        this.company_no = company_no;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
