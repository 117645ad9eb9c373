/*
 * Makes an OkHttp Cookie storable with Java serialization by writing its fields by hand.
 * writeObject emits name, value, expiry, domain, path and four flags in a fixed order. readObject
 * reads them back in that same order and rebuilds a Cookie into decodedCookie, because the final
 * cookie field cannot be assigned there. getCookie returns whichever cookie is present.
 */
package com.dalbevio.framework.network.cookie;

import app.common.core.BuildVariant;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class OkHttpCookie implements Serializable {

    /**
     * The UID depends on the build variant, so a stream written by one variant fails with
     * InvalidClassException when the other variant reads it.
     */
    public static final long serialVersionUID = BuildVariant.isPrimary() ? -5392462995313944992L : -7409587040370231113L;


    /**
     * Transient and final, so it is null on a deserialized instance, and only decodedCookie holds
     * the value there.
     */
    public final transient Cookie cookie;
    public transient Cookie decodedCookie;

    public OkHttpCookie(Cookie cookie) {
        this.cookie = cookie;
    }


    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();

        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // the persistent flag is read but not used
        in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt)
                .path(path);

        // hostOnly chooses between an exact-host domain and one that also matches subdomains,
        // matching the flag that was written.
        if (hostOnly) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        if (secure) {
            builder.secure();
        }
        if (httpOnly) {
            builder.httpOnly();
        }

        decodedCookie = builder.build();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The order of these writes must stay in step with the reads in readObject.
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    public Cookie getCookie() {
        // Prefers the rebuilt cookie, which exists only on a deserialized instance.
        Cookie bestCookie = cookie;
        if (decodedCookie != null) {
            bestCookie = decodedCookie;
        }
        return bestCookie;
    }
}
