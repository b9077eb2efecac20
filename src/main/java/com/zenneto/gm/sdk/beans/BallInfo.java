/*
 * Data holder that BallApi fills from the /ball reply with Gson, which matches JSON keys to these
 * field names exactly as written.
 */
package com.zenneto.gm.sdk.beans;

import java.util.ArrayList;

/**
 * The user center's data from the server: the logged-in user and the nav entries. A flag is "1"
 * when verified or bound.
 */
public class BallInfo {

    public User user;
    /**
     * Gson leaves this null when the reply has no nav key.
     */
    public ArrayList<Nav> nav;

    public static class User {
        public String user_name;
        public String email;
        public String mobile;
        public String head;
        public String idcard_verify;
        public String email_verify;
        public String mobile_verify;
    }

    public static class Nav {
        public String icon;
        public String title;
    }
}
