/*
 * Registers AppInterceptor in the interceptor map under the key 999, which is its priority;
 * because this is a Map, another interceptor put under 999 would replace it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import app.core.router.interceptor.AppInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(999, AppInterceptor.class);
  }
}
