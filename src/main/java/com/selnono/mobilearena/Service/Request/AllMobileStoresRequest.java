/*
 * Carries two strings, api_signature and opcode, as one request object; the constructor sets both,
 * and each can be read or replaced through its getter and setter.
 */
package com.selnono.mobilearena.Service.Request;

public class AllMobileStoresRequest {
    private String api_signature;
    private String opcode;

    public AllMobileStoresRequest(String api_signature, String opcode) {
        this.api_signature = api_signature;
        this.opcode = opcode;
    }

    public String getApi_signature() {
        return api_signature;
    }

    public void setApi_signature(String api_signature) {
        this.api_signature = api_signature;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }
}
