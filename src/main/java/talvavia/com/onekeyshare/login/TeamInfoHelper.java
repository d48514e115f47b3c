/*
 * Persists the current team's TeamInfo fields to TeamInfoPref under TeamInfo's key constants and
 * rebuilds a TeamInfo from them.
 */
package talvavia.com.onekeyshare.login;

import talvavia.com.onekeyshare.helper.pref.TeamInfoPref;
import talvavia.com.onekeyshare.model.entity.TeamInfo;

/**
 * 团队信息帮助类
 */

public class TeamInfoHelper {

	public static void saveTeamInfo(TeamInfo teamInfo) {

		// Writes each field separately, and the logo is stored under the key logo_url.
		TeamInfoPref.getInstance().setLong(TeamInfo.TEAM_ID, teamInfo.getTeam_id());
		TeamInfoPref.getInstance().setInt(TeamInfo.UID, teamInfo.getUid());
		TeamInfoPref.getInstance().setString(TeamInfo.NAME, teamInfo.getName());
		TeamInfoPref.getInstance().setString(TeamInfo.NUMBER, teamInfo.getNumber());
		TeamInfoPref.getInstance().setString(TeamInfo.LOGO, teamInfo.getLogo());
		TeamInfoPref.getInstance().setLong(TeamInfo.CREATE_TIME, teamInfo.getCreate_time());

	}

	public static TeamInfo getTeamInfo() {

		// -1 doubles as the absent marker: with no stored team id this returns null, while any
		// other stored id yields an object whose remaining fields fall back to 0 or empty strings.
		long teamId = TeamInfoPref.getInstance().getLong(TeamInfo.TEAM_ID, -1);

		if (teamId == -1) {
			return null;
		} else {
			TeamInfo teamInfo = new TeamInfo();
			teamInfo.setTeam_id(teamId);
			teamInfo.setUid(TeamInfoPref.getInstance().getInt(TeamInfo.UID, 0));
			teamInfo.setName(TeamInfoPref.getInstance().getString(TeamInfo.NAME, ""));
			teamInfo.setNumber(TeamInfoPref.getInstance().getString(TeamInfo.NUMBER, ""));
			teamInfo.setLogo(TeamInfoPref.getInstance().getString(TeamInfo.LOGO, ""));
			teamInfo.setCreate_time(TeamInfoPref.getInstance().getLong(TeamInfo.CREATE_TIME, 0));
			return teamInfo;
		}

	}

}
