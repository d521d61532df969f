/*
 * Holds the application's custom push-message permission name as a constant.
 */
package com.synelio.fastwarehouse;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.synelio.fastwarehouse.permission.JPUSH_MESSAGE";
  }
}
