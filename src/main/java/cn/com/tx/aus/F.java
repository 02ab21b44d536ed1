package cn.com.tx.aus;

import cn.com.tx.aus.dao.domain.UserDo;

/**
 * App-wide values. The server settings point at this machine, where the backend stand-in
 * (stubs/server) answers; tests point them at their own instance.
 */
public class F {
    public static String CHANNEL_ID;
    public static int versionCode;
    /** The logged-in user. */
    public static UserDo user;
    /** Senders with a uid below this are system accounts. */
    public static final long MAX_SYS_UID = 10000;

    public static String SERVER_URL = "http://localhost:8765/";
    public static String SOCKET_HOST = "localhost";
    public static int SOCKET_PORT = 8766;
}
