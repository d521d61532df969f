/*
 * Maps each group name to the class whose loadInto fills that group's routes, so the router can
 * find a group by name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$common_lib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("CommonLib", ARouter$$Group$$CommonLib.class);
    routes.put("common", ARouter$$Group$$common.class);
  }
}
