/*
 * Gathers what an API call needs: a Builder collects string params, extra args and an interface
 * type, and Request exposes them. getArgs puts the params map first and the extra args after it,
 * in insertion order. Request keeps the Builder itself rather than a copy, so later changes to the
 * builder show through.
 */
package com.dalbevio.framework.network;

import com.dalbevio.framework.network.exception.IllegalApiException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Request implements Serializable {
    private final Builder builder;

    public static class Builder {
        public final Map<String, String> params;
        public final List<Object> args;
        public Class<?> api;

        public Builder() {
            params = new HashMap<>();
            args = new ArrayList<>();
        }

        public Builder param(String key, String value) {
            // Null values are dropped rather than stored, so a key given null keeps any earlier
            // value.
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }


        public Builder setApi(Class<?> api) throws IllegalApiException {
            // A null api throws NullPointerException here, before the interface check runs.
            if (!api.isInterface()) {
                throw new IllegalApiException(api);
            }
            this.api = api;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }

    public static Builder builder(Class<?> api) {
        // The type is checked when the builder is created, so a class that is not an interface
        // fails before any param is added.
        return new Builder().setApi(api);
    }

    public static Builder create(Class<?> api) {
        return builder(api);
    }

    private Request(Builder builder) {
        this.builder = builder;
    }

    public Class<?> getApi() {
        return builder.api;
    }

    public Object[] getArgs() {
        // One extra slot holds the params map. With args a and b the result is {params, a, b}, and
        // with no args it is just {params}.
        int sumLen = builder.args.size() + 1;
        Object[] args = new Object[sumLen];
        args[0] = builder.params;
        for (int i = 1; i < sumLen; ++i) {
            args[i] = builder.args.get(i - 1);
        }
        return args;
    }
}
