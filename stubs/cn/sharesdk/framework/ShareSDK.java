// Stand-in for the ShareSDK library: only the members this app calls.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
