/*
 * Registers the "/setting/keepalive" activity route in group "setting" by putting its RouteMeta
 * into the atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalbevio.smartwear.activity.KeepAliveSettingActivity;

import java.util.Map;

public class ARouter$$Group$$setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Its extra value, Integer.MIN_VALUE, matches the login route rather than the -100 used by the
    // other groups.
    atlas.put("/setting/keepalive", RouteMeta.build(RouteType.ACTIVITY, KeepAliveSettingActivity.class, "/setting/keepalive", "setting", null, -1, -2147483648));
  }
}
