/*
 * Static fields shared by PzManager, HttpUtils and the screens. All start empty, so anything sent
 * before init or login carries empty values.
 */
package gamesdk.core.internal.data.session;

/**
 * The logged-in account, kept for the SDK's screens.
 */
public class UserSession {

    public static String loginToken = "";
    public static String loginUid = "";
    public static String loginAccount = "";
    /**
     * The server's address, set at init; the browser sends it as the Referer.
     */
    public static String referer = "";
    public static boolean realNameVerified = false;
}
