package com.bzsuper.sdk;

/**
 * Stand-in for the game's SDK framework: the role that the game reports.
 */
public class UserExtraData {

    private final String roleName;
    private final String roleID;
    private final String roleLevel;
    private final int serverID;
    private final String serverName;

    public UserExtraData(String roleName, String roleID, String roleLevel, int serverID, String serverName) {
        this.roleName = roleName;
        this.roleID = roleID;
        this.roleLevel = roleLevel;
        this.serverID = serverID;
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }
}
