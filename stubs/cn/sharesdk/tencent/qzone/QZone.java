// Stand-in for the ShareSDK library: only the members this app calls.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
