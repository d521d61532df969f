/*
 * Pairs two strings, an action and a package name. Both are set at construction and can be
 * replaced through setters.
 */
package com.synelio.common.eventbus_event;

public class PackageEvent {

    private String packageAction;
    private String packageName;

    /**
     * The action comes first, then the name; swapping them still compiles because both are String.
     */
    public PackageEvent(String packageAction, String packageName) {
        this.packageAction = packageAction;
        this.packageName = packageName;
    }

    public String getPackageAction() {
        return packageAction;
    }

    public void setPackageAction(String packageAction) {
        this.packageAction = packageAction;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
