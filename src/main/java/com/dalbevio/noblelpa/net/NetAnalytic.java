/*
 * Turns the text of an ES9+ answer into a Netable: the header's function execution status, then
 * each step field (transaction id, signed data, signatures, certificates, metadata and bound
 * profile package) copied as text.
 */
package com.dalbevio.noblelpa.net;

import com.dalbevio.noblelpa.model.FunctionExecutionStatus;
import com.dalbevio.noblelpa.model.Header;
import com.dalbevio.noblelpa.model.Netable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an ES9+ answer into a Netable. A missing or unreadable answer throws, which the callers'
 * retries rely on.
 */
public class NetAnalytic {
    public Netable jsonObj(String json) throws JSONException {
        // A null answer gets the same exception as an unreadable one, so callers handle a missing
        // reply and bad JSON in one catch.
        if (json == null) {
            throw new JSONException("no answer");
        }
        // Throws JSONException when the text is not a JSON object.
        JSONObject object = new JSONObject(json);
        Netable netable = new Netable();
        JSONObject header = object.optJSONObject("header");
        // With no header, the Netable's header stays unset; with a header but no
        // functionExecutionStatus, the status is null.
        if (header != null) {
            FunctionExecutionStatus status = new FunctionExecutionStatus();
            JSONObject statusObject = header.optJSONObject("functionExecutionStatus");
            status.status = statusObject == null ? null : statusObject.optString("status", null);
            Header h = new Header();
            h.setFunctionExecutionStatus(status);
            netable.setHeader(h);
        }
        // Any key that is absent is set to null, not "", because null is passed as the fallback.
        netable.setTransactionId(object.optString("transactionId", null));
        netable.setServerSigned1(object.optString("serverSigned1", null));
        netable.setServerSignature1(object.optString("serverSignature1", null));
        netable.setEuiccCiPKIdToBeUsed(object.optString("euiccCiPKIdToBeUsed", null));
        netable.setServerCertificate(object.optString("serverCertificate", null));
        netable.setProfileMetadata(object.optString("profileMetadata", null));
        netable.setSmdpSigned2(object.optString("smdpSigned2", null));
        netable.setSmdpSignature2(object.optString("smdpSignature2", null));
        netable.setSmdpCertificate(object.optString("smdpCertificate", null));
        netable.setBoundProfilePackage(object.optString("boundProfilePackage", null));
        return netable;
    }
}
