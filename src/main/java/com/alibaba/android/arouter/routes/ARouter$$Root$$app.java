/*
 * Maps each of the six group names to the IRouteGroup class whose loadInto adds that group's
 * paths, and every key equals the group string used in the RouteMeta entries of its class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("asmr", ARouter$$Group$$asmr.class);
    routes.put("consult", ARouter$$Group$$consult.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("login", ARouter$$Group$$login.class);
    routes.put("setting", ARouter$$Group$$setting.class);
    routes.put("sport", ARouter$$Group$$sport.class);
  }
}
