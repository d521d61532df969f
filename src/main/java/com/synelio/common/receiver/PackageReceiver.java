/*
 * Forwards each package broadcast that carries a data URI to EventBus as a PackageEvent holding
 * the action and package name.
 */
package com.synelio.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synelio.common.eventbus_event.PackageEvent;

import de.greenrobot.event.EventBus;

public class PackageReceiver extends BroadcastReceiver {

    /**
     * 获得安装和卸载的应用的包名,分发Event
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 获得安装/卸载应用的包名
        if ((intent.getData()) != null) {
            // For a "package:" URI the scheme-specific part is the text after the colon, which is
            // the package name.
            PackageEvent packageEvent = new PackageEvent(
                    intent.getAction(),
                    intent.getData().getSchemeSpecificPart()
            );
            EventBus.getDefault().post(packageEvent);
        }
    }
}
