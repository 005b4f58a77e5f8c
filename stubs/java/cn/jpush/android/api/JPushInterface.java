// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface): no push service here; the
// stopped state is kept in memory.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean stopped;

    public static void stopPush(Context context) {
        stopped = true;
    }
}
