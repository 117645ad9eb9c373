/*
 * Puts the "/sport/taichi" route into the atlas as an ACTIVITY entry for CourseDetailActivity in
 * group "sport", and the root table points "sport" at this class so the entry is loaded with its
 * group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalbevio.smartwear.running.activity.CourseDetailActivity;

import java.util.Map;

public class ARouter$$Group$$sport implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sport/taichi", RouteMeta.build(RouteType.ACTIVITY, CourseDetailActivity.class, "/sport/taichi", "sport", null, -1, -100));
  }
}
