/*
 * Keeps the signed-in account in LoginPrefUtil preferences and reads it back. saveLoginUser writes
 * five User fields under User's key constants, getLoginUser rebuilds a User from them, and isLogin
 * and isGeneralAgent classify the stored uid. A visitor is stored with uid User.TEAM_MEMBER_UID,
 * so it counts as logged in but not as a general agent. doLogout resets the login and team
 * preferences, clears the friend-circle data and the Discover table, then opens the login screen.
 */
package talvavia.com.onekeyshare.login;

import android.content.Context;

import talvavia.com.onekeyshare.circle.FriendCircleManager;
import talvavia.com.onekeyshare.helper.commen.JumpUtil;
import talvavia.com.onekeyshare.helper.pref.LoginPrefUtil;
import talvavia.com.onekeyshare.model.WPStore;
import talvavia.com.onekeyshare.model.entity.TeamInfo;
import talvavia.com.onekeyshare.model.entity.User;

public class LoginHelper {

	/**
	 * 是否已登录（uid 不为默认值即算登录，游客也算登录状态）
	 */
	public static boolean isLogin() {
		// Falls back to User.DEFAULT_UID (0) when no uid is stored, so a fresh install reads as
		// logged out.
		int uid = LoginPrefUtil.getInstance().getInt(User.UID, User.DEFAULT_UID);
		return uid != User.DEFAULT_UID;
	}

	/**
	 * 是否一般代表（非团队成员，非游客）
	 */
	public static boolean isGeneralAgent() {
		int uid = LoginPrefUtil.getInstance().getInt(User.UID, User.DEFAULT_UID);
		return uid != User.DEFAULT_UID && uid != User.TEAM_MEMBER_UID;
	}

	public static void saveLoginUser(User user) {
		LoginPrefUtil.getInstance().setInt(User.UID, user.uid);
		LoginPrefUtil.getInstance().setString(User.SID, user.sid);
		LoginPrefUtil.getInstance().setLong(User.TEAM_ID, user.team_id);
		LoginPrefUtil.getInstance().setString(User.PHONE, user.phone);
		LoginPrefUtil.getInstance().setLong(User.CREATE_TIME, user.create_time);
	}

	/**
	 * 保存游客用户，uid 使用团队成员号
	 */
	public static void saveVisitorUser() {
		User user = new User();
		user.uid = User.TEAM_MEMBER_UID;
		saveLoginUser(user);
	}

	public static User getLoginUser() {
		User user = new User();
		user.uid = LoginPrefUtil.getInstance().getInt(User.UID, User.DEFAULT_UID);
		user.sid = LoginPrefUtil.getInstance().getString(User.SID, "");
		user.team_id = LoginPrefUtil.getInstance().getLong(User.TEAM_ID, 0);
		user.phone = LoginPrefUtil.getInstance().getString(User.PHONE, "");
		user.create_time = LoginPrefUtil.getInstance().getLong(User.CREATE_TIME, 0);
		return user;
	}

	public static void doLogout(Context context) {
		// A new User carries uid DEFAULT_UID, so isLogin returns false after this.
		saveLoginUser(new User());
		TeamInfoHelper.saveTeamInfo(new TeamInfo());
		FriendCircleManager.clear();
		// The stored feed goes too, or the next team's feed would load this team's posts.
		WPStore.getInstance().execSql("delete from Discover");
		JumpUtil.gotoLoginActivity(context);
	}
}
