/*
 * Serializable holder for a player's role. It holds the server number and name, role name, level
 * and an optional extra map, and keeps the role id in two separate fields. The long form of
 * setRoleId writes roleId and the String form writes roleIdStr. getRoleId therefore returns 0 when
 * only a string id was set, as GameSDK does.
 */
package com.lorlenix.underWorld.kimi;

import java.io.Serializable;
import java.util.Map;

public class PlayerData implements Serializable {

    private String serverNo;//服务器编号
    private String serverName;//服务器名称
    private String roleName;//角色名称
    private long roleId;//角色ID
    private String roleIdStr;//角色ID
    private int level;//角色等级
    /**
     * Stays null unless setEx is called, and toString then prints ex=null.
     */
    private Map<String,String> ex=null;//开发者自定义字段

    public String getServerNo() {
        return serverNo;
    }

    public void setServerNo(String serverNo) {
        this.serverNo = serverNo;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public long getRoleId() {
        return roleId;
    }
    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }
    public String getRoleIdStr() {
        return roleIdStr;
    }

    /**
     * This overload shares the name setRoleId but fills roleIdStr, which is read back with
     * getRoleIdStr.
     */
    public void setRoleId(String roleId) {
        this.roleIdStr = roleId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public  Map<String,String>  getEx() {
        return ex;
    }

    public void setEx( Map<String,String>  ex) {
        this.ex = ex;
    }

    @Override
    public String toString() {
        return "PlayerData{" +
                "serverNo='" + serverNo + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId=" + roleId +
                ", roleIdStr='" + roleIdStr + '\'' +
                ", level=" + level +
                ", ex=" + ex +
                '}';
    }
}
