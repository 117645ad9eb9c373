/*
 * Registers the single route "/consult/location" as an ACTIVITY entry in group "consult" by
 * putting its RouteMeta into the atlas map given to loadInto, and the root table maps "consult" to
 * this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalbevio.smartwear.diagnosis.LocationActivity;

import java.util.Map;

public class ARouter$$Group$$consult implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/consult/location", RouteMeta.build(RouteType.ACTIVITY, LocationActivity.class, "/consult/location", "consult", null, -1, -100));
  }
}
