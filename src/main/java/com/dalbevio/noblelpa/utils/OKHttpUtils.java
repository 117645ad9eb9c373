/*
 * Sends a JSON string by HTTP POST through OkHttp with fixed User-Agent, X-Admin-Protocol and
 * Content-Type headers. Each call builds a new client from getUnsafeOkHttpClient and runs the
 * request synchronously on the calling thread. post returns the response body as text, while post2
 * hands back the Response itself. Both log any failure and return null.
 */
package com.dalbevio.noblelpa.utils;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpUtils {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Any setup error is logged and rethrown as a RuntimeException, which the catch blocks of post
     * and post2 turn into a null result.
     */
    private static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Create a trust manager that does not validate certificate chains
            final X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new X509TrustManager[]{trustManager}, new SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return true;
                }
            });

            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            L.d("ExceptionDetails: " + FileUtils.getExceptionDetail(e));
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the body text for any HTTP status, because execute throws only on transport
     * failures, so an error status still yields its body rather than null. Reading with string()
     * consumes the whole body.
     */
    public static String post(String json, String url) {
        try {
            L.d("url: " + url);
            OkHttpClient client = getUnsafeOkHttpClient();
            // The charset in this media type makes create encode json as UTF-8.
            MediaType parse = MediaType.Companion.parse("application/json;charset=utf-8");
            RequestBody body = RequestBody.Companion.create(json, parse);
            Request request = (new Request.Builder())
                    .url(url)
                    .addHeader("User-Agent", "gsma-rsp-lpad")
                    .addHeader("X-Admin-Protocol", "gsma/rsp/v2.0.0")
                    .addHeader("Content-Type", "application/json")
                    .post(body)
                    .build();


            Response response = client.newCall(request).execute();
            String string = response.body().string();
            L.d("response: " + string);

            return string;
        } catch (Exception e) {
            e.printStackTrace();
            L.d("ExceptionDetail: " + FileUtils.getExceptionDetail(e));
        }
        return null;
    }
    /**
     * Returns the Response without reading it, so the caller owns it and must read or close its
     * body to free the connection. Returns null on any failure.
     */
    public static Response post2(String json, String url) {
        try {
            OkHttpClient client = getUnsafeOkHttpClient();
            MediaType parse = MediaType.Companion.parse("application/json;charset=utf-8");
            RequestBody body = RequestBody.Companion.create(json, parse);
            Request request = (new Request.Builder())
                    .url(url)
                    .addHeader("User-Agent", "gsma-rsp-lpad")
                    .addHeader("X-Admin-Protocol", "gsma/rsp/v2.0.0")
                    .addHeader("Content-Type", "application/json")
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            L.d("ExceptionDetail: " + FileUtils.getExceptionDetail(e));
        }
        return null;
    }
}
