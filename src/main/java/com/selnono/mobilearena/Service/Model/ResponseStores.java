/*
 * Top-level JSON reply for the store list, read by Gson. It carries the company array and
 * absolute_path, a string under the same key name that RecyclerViewAdapter reads from shared
 * preferences as its logo URL prefix.
 */
package com.selnono.mobilearena.Service.Model;

import android.arch.persistence.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseStores {

    @SerializedName("absolute_path")
    private String absolute_path;

    @SerializedName("company")
    @Ignore
    private List<Company> company;

    public ResponseStores(List<Company> company,String absolute_path) {
        this.company = company;
        this.absolute_path=absolute_path;
    }

    public List<Company> getCompany() {
        return company;
    }

    public void setCompany(List<Company> company) {
        this.company = company;
    }

    public String getAbsolute_path() {
        return absolute_path;
    }

    public void setAbsolute_path(String absolute_path) {
        this.absolute_path = absolute_path;
    }
}
