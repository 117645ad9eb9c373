/*
 * Mutable base bean for network requests and responses, holding a Header plus twelve string
 * values: an EID, a transaction id, a result, certificates, signatures, signed data and a profile
 * package. Each getter returns its field as stored and each setter overwrites it with no check or
 * conversion, so a field never set reads as null. Nothing links the fields to each other; which
 * ones are filled depends on the caller.
 */
package com.dalbevio.noblelpa.model;

/**
 * Description: 所有网络请求base对象类
 */

public class Netable {

    /**
     * Held by reference: the object given to setHeader is the same one getHeader returns, so
     * changes to it show through both.
     */
    private Header header;
    /**
     * Capitalised as EID, so its accessors are getEID and setEID rather than the usual camel-case
     * form.
     */
    private String EID;
    private String profileMetadata;
    private String transactionId;
    private String serverCertificate;
    private String serverSigned1;
    private String serverSignature1;
    private String euiccCiPKIdToBeUsed;
    private String boundProfilePackage;
    private String result;
    private String smdpCertificate;
    private String smdpSigned2;
    private String smdpSignature2;


    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public String getBoundProfilePackage() {
        return boundProfilePackage;
    }

    public String getEID() {
        return EID;
    }

    public String getEuiccCiPKIdToBeUsed() {
        return euiccCiPKIdToBeUsed;
    }

    public String getProfileMetadata() {
        return profileMetadata;
    }

    public String getResult() {
        return result;
    }

    public String getServerCertificate() {
        return serverCertificate;
    }

    public String getServerSignature1() {
        return serverSignature1;
    }

    public String getServerSigned1() {
        return serverSigned1;
    }

    public String getSmdpCertificate() {
        return smdpCertificate;
    }

    public String getSmdpSignature2() {
        return smdpSignature2;
    }

    public String getSmdpSigned2() {
        return smdpSigned2;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setBoundProfilePackage(String boundProfilePackage) {
        this.boundProfilePackage = boundProfilePackage;
    }

    public void setEID(String EID) {
        this.EID = EID;
    }

    public void setEuiccCiPKIdToBeUsed(String euiccCiPKIdToBeUsed) {
        this.euiccCiPKIdToBeUsed = euiccCiPKIdToBeUsed;
    }

    public void setProfileMetadata(String profileMetadata) {
        this.profileMetadata = profileMetadata;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setServerCertificate(String serverCertificate) {
        this.serverCertificate = serverCertificate;
    }

    public void setServerSignature1(String serverSignature1) {
        this.serverSignature1 = serverSignature1;
    }

    public void setServerSigned1(String serverSigned1) {
        this.serverSigned1 = serverSigned1;
    }

    public void setSmdpCertificate(String smdpCertificate) {
        this.smdpCertificate = smdpCertificate;
    }

    public void setSmdpSignature2(String smdpSignature2) {
        this.smdpSignature2 = smdpSignature2;
    }

    public void setSmdpSigned2(String smdpSigned2) {
        this.smdpSigned2 = smdpSigned2;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }


}
