/*
 * Registers the routes of the CommonLib group: given the router's shared atlas map, loadInto adds
 * one RouteMeta per path, for two fragments and one activity. Each entry has no parameter-type
 * map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.synelio.common.fragment.MediaFragment;
import com.synelio.common.fragment.PcImportUnifyFragment;
import com.synelio.common.weex.WeexPageActivity;

import java.util.Map;

public class ARouter$$Group$$CommonLib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups use the mixed-case key, while the stored path and group are lower-cased.
    atlas.put("/CommonLib/MediaFragment", RouteMeta.build(RouteType.FRAGMENT, MediaFragment.class, "/commonlib/mediafragment", "commonlib", null, -1, -2147483648));
    atlas.put("/CommonLib/PcImportUnifyFragment", RouteMeta.build(RouteType.FRAGMENT, PcImportUnifyFragment.class, "/commonlib/pcimportunifyfragment", "commonlib", null, -1, -2147483648));
    atlas.put("/CommonLib/WeexPageActivity", RouteMeta.build(RouteType.ACTIVITY, WeexPageActivity.class, "/commonlib/weexpageactivity", "commonlib", null, -1, -2147483648));
  }
}
