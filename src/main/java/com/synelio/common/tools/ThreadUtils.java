package com.synelio.common.tools;

/**
 * 后台线程
 */
public class ThreadUtils {

    public static void newThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
