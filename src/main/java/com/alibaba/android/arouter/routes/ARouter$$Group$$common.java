/*
 * Registers three fragment routes of the common group into the router's shared atlas map, keyed by
 * full path. Each entry is built with no parameter-type map, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.synelio.common.fragment.BaseWebViewFragment;
import com.synelio.common.fragment.CommonBridgeWebViewFragment;
import com.synelio.common.fragment.basesign.BaseLookSignListFragment;

import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common/BaseLookSignListFragment", RouteMeta.build(RouteType.FRAGMENT, BaseLookSignListFragment.class, "/common/baselooksignlistfragment", "common", null, -1, -2147483648));
    atlas.put("/common/BaseWebViewFragment", RouteMeta.build(RouteType.FRAGMENT, BaseWebViewFragment.class, "/common/basewebviewfragment", "common", null, -1, -2147483648));
    // The key says BridgeWebView rather than the class name, so callers must request
    // /common/BridgeWebView to reach CommonBridgeWebViewFragment.
    atlas.put("/common/BridgeWebView", RouteMeta.build(RouteType.FRAGMENT, CommonBridgeWebViewFragment.class, "/common/bridgewebview", "common", null, -1, -2147483648));
  }
}
