/*
 * Team record whose fields are serialized with Gson through @Expose and stored as a database row
 * keyed by team_id. TeamInfoHelper also copies it field by field into preferences, using the
 * string constants below as keys.
 */
package talvavia.com.onekeyshare.model.entity;

import com.google.gson.annotations.Expose;

import talvavia.com.onekeyshare.model.SmartModel;

public class TeamInfo extends SmartModel {

	/**
	 * Preference keys used by TeamInfoHelper; each one matches its field name, so LOGO is logo_url
	 * rather than logo.
	 */
	public static final String TEAM_ID = "team_id";
	public static final String UID = "uid";
	public static final String NUMBER = "number";
	public static final String NAME = "name";
	public static final String LOGO = "logo_url";
	public static final String CREATE_TIME = "create_time";

	@Expose(deserialize = true, serialize = true)
	@DBField
	@DBPrimaryKey
	public long team_id;

	@Expose(deserialize = true, serialize = true)
	@DBField
	public int uid;//团队负责人uid

	@Expose(deserialize = true, serialize = true)
	@DBField
	public String number;

	@Expose(deserialize = true, serialize = true)
	@DBField
	public String name;

	@Expose(deserialize = true, serialize = true)
	@DBField
	public String logo_url;

	@Expose(deserialize = true, serialize = true)
	@DBField
	public long create_time;

	public long getTeam_id() {
		return team_id;
	}

	public void setTeam_id(long team_id) {
		this.team_id = team_id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The logo accessors read and write the logo_url field, matching the LOGO key.
	 */
	public String getLogo() {
		return logo_url;
	}

	public void setLogo(String logo) {
		this.logo_url = logo;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
}
