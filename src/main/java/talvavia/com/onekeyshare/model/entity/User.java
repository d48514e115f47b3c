/*
 * Account data held by LoginHelper: its fields are exposed to Gson, and the key constants name the
 * preference entries that LoginHelper writes and reads.
 */
package talvavia.com.onekeyshare.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class User implements Serializable {
	public static final int TEAM_MEMBER_UID = -10;// -10 表示团队成员
	public static final int DEFAULT_UID = 0;

	public static final String UID = "uid";
	public static final String SID = "sid";
	public static final String TEAM_ID = "team_id";
	public static final String CREATE_TIME = "create_time";
	public static final String PHONE = "phone";

	/**
	 * Starts at DEFAULT_UID, so a freshly built User is the logged-out value that
	 * LoginHelper.doLogout saves.
	 */
	@Expose(deserialize = true, serialize = true)
	public int uid = DEFAULT_UID;

	@Expose(deserialize = true, serialize = true)
	public String sid;

	@Expose(deserialize = true, serialize = true)
	public long team_id;

	/**
	 * 账号创建时间
	 */
	@Expose(deserialize = true, serialize = true)
	public long create_time;

	/**
	 * 手机号码
	 */
	@Expose(deserialize = true, serialize = true)
	public String phone;
}
