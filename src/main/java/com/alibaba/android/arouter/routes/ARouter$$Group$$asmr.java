/*
 * Adds four ASMR activity routes to the atlas map passed to loadInto, each keyed by path and built
 * as an ACTIVITY RouteMeta in group "asmr" with null parameter types, priority -1 and extra -100.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrAlbumMoreActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrBreathModeActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrWhiteNoiseActivity;

import java.util.Map;

public class ARouter$$Group$$asmr implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string must equal the key under which the root table registers this class, and a
    // repeated path key would replace the earlier entry.
    atlas.put("/asmr/alarm", RouteMeta.build(RouteType.ACTIVITY, AsmrAlarmActivity.class, "/asmr/alarm", "asmr", null, -1, -100));
    atlas.put("/asmr/album", RouteMeta.build(RouteType.ACTIVITY, AsmrAlbumMoreActivity.class, "/asmr/album", "asmr", null, -1, -100));
    atlas.put("/asmr/breath", RouteMeta.build(RouteType.ACTIVITY, AsmrBreathModeActivity.class, "/asmr/breath", "asmr", null, -1, -100));
    atlas.put("/asmr/whiteNoise", RouteMeta.build(RouteType.ACTIVITY, AsmrWhiteNoiseActivity.class, "/asmr/whitenoise", "asmr", null, -1, -100));
  }
}
