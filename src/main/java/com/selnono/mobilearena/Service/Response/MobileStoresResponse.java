/*
 * Holds a reply made of an error string and a list of ResponseStores, with the SerializedName
 * annotations tying the fields to the JSON keys "error" and "response" when Gson maps the reply.
 */
package com.selnono.mobilearena.Service.Response;

import com.google.gson.annotations.SerializedName;
import com.selnono.mobilearena.Service.Model.ResponseStores;

import java.util.List;

public class MobileStoresResponse {
    @SerializedName("error")
    private String error;
    @SerializedName("response")
    private List<ResponseStores> response;

    public MobileStoresResponse(String error, List<ResponseStores> response) {
        this.error = error;
        this.response = response;
    }

    public String getError() {
        return error;
    }

    /**
     * This constructor sets only the error, so response stays null and a caller must check it
     * before iterating.
     */
    public MobileStoresResponse(String error) {
        this.error = error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<ResponseStores> getResponse() {
        return response;
    }

    public void setResponse(List<ResponseStores> response) {
        this.response = response;
    }
}
