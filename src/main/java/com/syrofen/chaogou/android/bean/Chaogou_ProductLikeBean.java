/*
 * Holds the reply to a like action as five plain strings with matching getters and setters.
 * Nothing is parsed or checked, so a flag such as isLogin must be compared as text. The class is
 * not Serializable, so it cannot go through Java serialization as the detail bean can.
 */
package com.syrofen.chaogou.android.bean;

public class Chaogou_ProductLikeBean {

    private String isLogin;
    private String Msg;
    private String ActionType;
    private String InfoID;
    private String Error;

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getActionType() {
        return ActionType;
    }

    public void setActionType(String actionType) {
        ActionType = actionType;
    }

    public String getInfoID() {
        return InfoID;
    }

    public void setInfoID(String infoID) {
        InfoID = infoID;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }

}
