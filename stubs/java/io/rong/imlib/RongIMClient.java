// Stand-in for the RongCloud IM client library (io.rong.imlib.RongIMClient): only the connect
// callback type and its error codes, as the app uses them.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode { UNKNOWN, RC_NET_UNAVAILABLE, RC_CONN_USER_BLOCKED }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
