/*
 * Adds the "/login/otp" activity route to the atlas under group "login".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalbevio.smartwear.activity.login.view.LoginActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Unlike the -100 passed for the asmr, consult, home and sport routes, the extra value here is
    // Integer.MIN_VALUE, as in the setting route.
    atlas.put("/login/otp", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/otp", "login", null, -1, -2147483648));
  }
}
