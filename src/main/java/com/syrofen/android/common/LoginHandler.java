/*
 * Persists the signed-in user's profile fields, login credentials and flag strings in a private
 * preferences file named user_state, through a singleton. Login state is inferred from the user ID
 * key alone. Each setter commits its own key synchronously, and every getter returns an empty
 * string for an absent key.
 */
package com.syrofen.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LoginHandler {

	private static LoginHandler loginState;
	private static SharedPreferences sp;
	// 存储的配置文件名
	private static final String USER_STATE = "user_state";
	// 用户ID
	private static final String USER_ID = "id";
	// 用户名称
	private static final String USER_NAME = "name";
	// 用户电话
	private static final String USER_PHONE = "phone";
	// 用户生日
	private static final String USER_BIRTHDAY = "birthday";
	// 用户性别
	private static final String USER_SEX = "sex";
	// 用户邮箱
	private static final String USER_EMAIL = "email";
	// 用户手机模式密码
	private static final String MOBILEPASSPORT = "mobilepassport";
	// 用户金提芒果币数量
	private static final String MANGOCOUNT = "mangocount";
	// 用户金提芒果币获取标识
	private static final String MANGOGET = "mangoget";
	// 用户金提芒果币消费标识
	private static final String MANGOPAY = "mangopay";

	// 用户登录账号
	private static final String LOGIN_NAME = "login_name";
	// 用户登录密码
	private static final String LOGIN_PASS = "login_pass";
	// 用户"记住我"保存标识
	private static final String LOGIN_CHECK = "login_check";

	/**
	 * The instance is reused, but sp is reassigned on every call, so it always points at the same
	 * fixed file through the latest caller's context. Callers must go through getInstance before
	 * any getter or setter.
	 */
	public static LoginHandler getInstance(Activity activity) {
		if (loginState == null) {
			loginState = new LoginHandler();
		}
		// 崩溃问题预防,避免static变量的sp为空
		sp = activity.getSharedPreferences(USER_STATE, Context.MODE_PRIVATE);
		return loginState;
	}

	/**
	 * 用户是否登录
	 * 
	 * @return true登录,false没登录
	 */
	public boolean isLogin() {
		// An ID that was never set, or was stored as "", counts as logged out. For example, after
		// clearUserInfo removes the id key, the "" default makes this return false.
		String value = sp.getString(USER_ID, "");
		if (!"".equals(value)) {
			return true;
		} else {
			return false;
		}
	}

	public String getUserId() {
		// Because of the "" default, a missing key and a stored empty string look the same to
		// callers.
		String value = sp.getString(USER_ID, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户id
	 * 
	 * @param userid
	 */
	public void setUserid(String userid) {
		sp.edit().clear();
		// commit writes synchronously before returning, so isLogin called right after this already
		// sees the new ID.
		sp.edit().putString(USER_ID, userid).commit();
	}

	/**
	 * 清除用戶信息
	 */
	public void clearUserInfo() {
		sp.edit().clear();
		// Removes only the profile keys and the mobile passport. The login name, password,
		// remember-me flag and coin keys survive; clearPass removes the name and password
		// separately.
		sp.edit().remove(USER_ID).commit();
		sp.edit().remove(USER_NAME).commit();
		sp.edit().remove(USER_PHONE).commit();
		sp.edit().remove(USER_BIRTHDAY).commit();
		sp.edit().remove(USER_SEX).commit();
		sp.edit().remove(USER_EMAIL).commit();
		sp.edit().remove(MOBILEPASSPORT).commit();
	}

	/**
	 * 设置用户昵称
	 * 
	 * @param name
	 */
	public void setUserName(String name) {
		sp.edit().clear();
		sp.edit().putString(USER_NAME, name).commit();
	}

	/**
	 * 获取用户昵称
	 * 
	 * @return
	 */
	public String getUserName() {
		String value = sp.getString(USER_NAME, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户电话
	 * 
	 * @param phone
	 */
	public void setUserPhone(String phone) {
		sp.edit().clear();
		sp.edit().putString(USER_PHONE, phone).commit();
	}

	/**
	 * 获取用户电话
	 * 
	 * @return
	 */
	public String getUserPhone() {
		String value = sp.getString(USER_PHONE, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户生日
	 * 
	 * @param birthday
	 */
	public void setUserBirthday(String birthday) {
		sp.edit().clear();
		sp.edit().putString(USER_BIRTHDAY, birthday).commit();
	}

	/**
	 * 获取用户生日
	 * 
	 * @return
	 */
	public String getUserBirthday() {
		String value = sp.getString(USER_BIRTHDAY, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户性别
	 * 
	 * @param sex
	 */
	public void setUserSex(String sex) {
		sp.edit().clear();
		sp.edit().putString(USER_SEX, sex).commit();
	}

	/**
	 * 获取用户性别
	 * 
	 * @return
	 */
	public String getUserSex() {
		String value = sp.getString(USER_SEX, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户邮箱
	 * 
	 * @param email
	 */
	public void setUserEmail(String email) {
		sp.edit().clear();
		sp.edit().putString(USER_EMAIL, email).commit();
	}

	/**
	 * 获取用户邮箱
	 * 
	 * @return
	 */
	public String getUserEmail() {
		String value = sp.getString(USER_EMAIL, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户手机权限模式
	 * 
	 * @param pass
	 */
	public void setMobilePassport(String pass) {
		sp.edit().clear();
		sp.edit().putString(MOBILEPASSPORT, pass).commit();
	}

	/**
	 * 获取用户手机权限模式
	 * 
	 * @return
	 */
	public String getMobilePassport() {
		String value = sp.getString(MOBILEPASSPORT, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户金提芒果币数量
	 * 
	 * @param mangocount
	 */
	public void setMangocount(String mangocount) {
		sp.edit().clear();
		// The count is stored as a string, not a number, so any text is accepted and callers parse
		// it themselves.
		sp.edit().putString(MANGOCOUNT, mangocount).commit();
	}

	/**
	 * 获取用户金提芒果币数量
	 * 
	 * @return
	 */
	public String getMangocount() {
		String value = sp.getString(MANGOCOUNT, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户金提芒果币获取标识
	 * 
	 * @param mangoget
	 */
	public void setMangoget(String mangoget) {
		sp.edit().clear();
		sp.edit().putString(MANGOGET, mangoget).commit();
	}

	/**
	 * 获取用户金提芒果币获取标识
	 * 
	 * @return
	 */
	public String getMangoget() {
		String value = sp.getString(MANGOGET, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户登录帐号
	 * 
	 * @param loginname
	 */
	public void setLoginName(String loginname) {
		sp.edit().clear();
		sp.edit().putString(LOGIN_NAME, loginname).commit();
	}

	/**
	 * 获取用户登录帐号
	 * 
	 * @return
	 */
	public String getLoginName() {
		String value = sp.getString(LOGIN_NAME, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户金提芒果币消费标识
	 * 
	 * @param mangopay
	 */
	public void setMangopay(String mangopay) {
		sp.edit().clear();
		sp.edit().putString(MANGOPAY, mangopay).commit();
	}

	/**
	 * 获取用户金提芒果币消费标识
	 * 
	 * @return
	 */
	public String getMangopay() {
		String value = sp.getString(MANGOPAY, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户登录密码
	 * 
	 * @param password
	 */
	public void setLoginPass(String password) {
		sp.edit().clear();
		sp.edit().putString(LOGIN_PASS, password).commit();
	}

	/**
	 * 获取用户登录密码
	 * 
	 * @return
	 */
	public String getLoginPass() {
		String value = sp.getString(LOGIN_PASS, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 设置用户"记住我"保存标识
	 * 
	 * @param check
	 */
	public void setLoginCheck(String check) {
		sp.edit().clear();
		// The remember-me flag is a free string that this class never interprets, so its meaning
		// rests on the values callers pass in.
		sp.edit().putString(LOGIN_CHECK, check).commit();
	}

	/**
	 * 获取用户"记住我"保存标识
	 * 
	 * @return
	 */
	public String getLoginCheck() {
		String value = sp.getString(LOGIN_CHECK, "");
		if ("".equals(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * 清除密码
	 */
	public void clearPass() {
		sp.edit().clear();
		// Removes the login name and password but leaves LOGIN_CHECK and the user ID, so isLogin
		// is unaffected.
		sp.edit().remove(LOGIN_NAME).commit();
		sp.edit().remove(LOGIN_PASS).commit();
	}
}
