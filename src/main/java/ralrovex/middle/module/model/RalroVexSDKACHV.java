/*
 * Mutable bean the game fills for each event and passes to submitACHV; dataType decides which
 * endpoint RalroVexGameReport uses. Nothing is validated: times are plain strings in whatever
 * format the game supplies, and unset ints stay 0.
 */
package ralrovex.middle.module.model;

/**
 * One role event from the game (data type 1 create, 2 login, 3 level, 4 yuanbao, 5 logout) with its
 * common role fields.
 */
public class RalroVexSDKACHV {
    private String openUID;
    private String token;
    private int user_id;
    private String roleId;
    private String roleName;
    private int level;
    private String serverID;
    private String serverName;
    private int vip;
    private int yuanbao;
    /**
     * Picks the report route: 1, 2 and 5 have dedicated endpoints, and any other value, including
     * the default 0, goes to the generic push.
     */
    private int dataType;
    /**
     * Time fields are strings, so no format or time zone is enforced here.
     */
    private String roleCTime;
    private String loginTime;
    private int levelOld;
    private int levelNew;
    private String roleLevelMTime;
    private String yuanbaoTime;
    private int yuanbaoOld;
    private int yuanbaoChange;
    private int yuanbaoType;
    private String yuanbaoChangeMsg;
    private String logoutTime;
    private String onlineTime;

    public String getOpenUID() {
        return openUID;
    }

    public void setOpenUID(String openUID) {
        this.openUID = openUID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getYuanbao() {
        return yuanbao;
    }

    public void setYuanbao(int yuanbao) {
        this.yuanbao = yuanbao;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLevelOld(int levelOld) {
        this.levelOld = levelOld;
    }

    public void setLevelNew(int levelNew) {
        this.levelNew = levelNew;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public void setYuanbaoTime(String yuanbaoTime) {
        this.yuanbaoTime = yuanbaoTime;
    }

    public void setYuanbaoOld(int yuanbaoOld) {
        this.yuanbaoOld = yuanbaoOld;
    }

    public void setYuanbaoChange(int yuanbaoChange) {
        this.yuanbaoChange = yuanbaoChange;
    }

    public void setYuanbaoType(int yuanbaoType) {
        this.yuanbaoType = yuanbaoType;
    }

    public void setYuanbaoChangeMsg(String yuanbaoChangeMsg) {
        this.yuanbaoChangeMsg = yuanbaoChangeMsg;
    }

    public String getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(String logoutTime) {
        this.logoutTime = logoutTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }
}
