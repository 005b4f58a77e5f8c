// Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM): no IM server here; the connection and
// the per-conversation flags (no-disturb, pinned) are kept in memory for this process.
package io.rong.imkit;

import java.util.HashSet;
import java.util.Set;

import io.rong.imlib.RongIMClient;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static String connectedToken;
    private final Set<String> noDisturb = new HashSet<>();
    private final Set<String> top = new HashSet<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Connects with the token; an empty token is refused as the real kit does. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            connectedToken = null;
            if (callback != null) callback.onTokenIncorrect();
            return;
        }
        connectedToken = token;
        if (callback != null) callback.onSuccess(token);
    }

    public void logout() {
        connectedToken = null;
    }

    public synchronized void setConversationNotificationStatus(String groupId, boolean noDisturbOn) {
        if (noDisturbOn) noDisturb.add(groupId); else noDisturb.remove(groupId);
    }

    public synchronized boolean getConversationNotificationStatus(String groupId) {
        return noDisturb.contains(groupId);
    }

    public synchronized void setConversationToTop(String groupId, boolean isTop) {
        if (isTop) top.add(groupId); else top.remove(groupId);
    }

    public synchronized boolean isConversationTop(String groupId) {
        return top.contains(groupId);
    }
}
