/*
 * Database entity for one feed post, keyed by timeline_id, holding its creation time, text and
 * comma-joined picture URLs; LoginHelper.doLogout empties a table named Discover.
 */
package talvavia.com.onekeyshare.model.entity;

import talvavia.com.onekeyshare.model.SmartModel;

public class Discover extends SmartModel {

	public static final int TYPE_FLOWER = 1;
	public static final int TYPE_COIN = 2;
	public static final int TYPE_FRIEND = 3;
	public static final int TYPE_FRIEND_CIRCLE = 4;

	@DBField
	@DBPrimaryKey
	public long timeline_id;

	@DBField
	public long create_time;

	@DBField
	public String text_content;

	/**
	 * The post's picture URLs, joined by commas.
	 */
	@DBField
	public String media_urls;// 例子: http://.../a.jpg,http://.../b.jpg
}
