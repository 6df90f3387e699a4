/*
 * Describes one store in three forms that share the same fields: Gson fills it from JSON by the
 * serialized keys, Room stores it as a table row, and Android passes it between components as a
 * Parcelable. Room keeps every field except the location list, while the Parcel constructor and
 * writeToParcel copy every field, including that list. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, or values end up in the wrong fields.
 */
package com.selnono.mobilearena.Service.Model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Entity
public class Company implements Parcelable{

    /**
     * Local row key. With autoGenerate, Room assigns a new key on insert when this holds 0, the
     * int default.
     */
    @PrimaryKey(autoGenerate = true)
    @Expose private int tempStoreId;

    @SerializedName("company_no")
    private String company_no;

    @SerializedName("name")
    private String company_name;

    @SerializedName("url")
    private String url;

    @SerializedName("logo_image")
    private String logo_image;

    @SerializedName("get_location")
    @Ignore
    private List<CompanyLocation> location;

    @SerializedName("comp_type")
    private String comp_type;

    @SerializedName("comp_contact")
    private String comp_contact;

    /**
     * Takes every field, including the Room key. Pass 0 for tempStoreId to let Room assign the key
     * on insert.
     */
    public Company(int tempStoreId, String company_no, String company_name, String url, String logo_image, List<CompanyLocation> location, String comp_type, String comp_contact) {
        this.tempStoreId = tempStoreId;
        this.company_no = company_no;
        this.company_name = company_name;
        this.url = url;
        this.logo_image = logo_image;
        this.location = location;
        this.comp_type = comp_type;
        this.comp_contact = comp_contact;
    }

    /**
     * Leaves every field at its default. Gson can use this constructor and then fill the fields by
     * reflection.
     */
    public Company() {
    }

    /**
     * Reads in the same order writeToParcel writes: the key, four strings, the location list, then
     * the last two strings.
     */
    public Company(Parcel in) {
        tempStoreId = in.readInt();
        company_no = in.readString();
        company_name = in.readString();
        url = in.readString();
        logo_image = in.readString();
        // createTypedArrayList returns null when a null list was written, so a Company without
        // locations comes back with a null list, not an empty one.
        location = in.createTypedArrayList(CompanyLocation.CREATOR);
        comp_type = in.readString();
        comp_contact = in.readString();
    }

    /**
     * Android rebuilds Company objects and arrays through this object. It must stay a public
     * static field named CREATOR.
     */
    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tempStoreId);
        dest.writeString(company_no);
        dest.writeString(company_name);
        dest.writeString(url);
        dest.writeString(logo_image);
        // Each CompanyLocation is written by its own writeToParcel. The reader undoes this with
        // CompanyLocation.CREATOR at the same place in the order.
        dest.writeTypedList(location);
        dest.writeString(comp_type);
        dest.writeString(comp_contact);
    }

    public int getTempStoreId() {
        return tempStoreId;
    }

    public void setTempStoreId(int tempStoreId) {
        this.tempStoreId = tempStoreId;
    }

    public String getCompany_no() {
        return company_no;
    }

    public void setCompany_no(String company_no) {
        this.company_no = company_no;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo_image() {
        return logo_image;
    }

    public void setLogo_image(String logo_image) {
        this.logo_image = logo_image;
    }

    public List<CompanyLocation> getLocation() {
        return location;
    }

    public void setLocation(List<CompanyLocation> location) {
        this.location = location;
    }

    public String getComp_type() {
        return comp_type;
    }

    public void setComp_type(String comp_type) {
        this.comp_type = comp_type;
    }

    public String getComp_contact() {
        return comp_contact;
    }

    public void setComp_contact(String comp_contact) {
        this.comp_contact = comp_contact;
    }
}
