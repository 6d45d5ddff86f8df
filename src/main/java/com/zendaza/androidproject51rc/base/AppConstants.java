/*
 * Holds public static app identifiers, a redirect URL and permission scopes for the Tencent, Sina
 * and Renren social services, read directly by other classes.
 */
package com.zendaza.androidproject51rc.base;

public class AppConstants {
	/*
	 * 腾讯微博
	 * */
	public static String TencentAPP_ID="YOUR_TENCENT_APP_ID";
	/*
	 * 新浪微博
	 * */
	public static final String SinaAPP_KEY="YOUR_SINA_APP_KEY";
	public static final String SinaREDIRECT_URL="https://api.weibo.com/oauth2/default.html";
	/**
	 * The Sina scopes are joined with commas and no spaces, while the Renren scopes below are
	 * separated by single spaces. Keep each list's own delimiter when adding a scope.
	 */
	public static final String SinaSCOPE="email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write";
	/*
	 *人人网 
	 */
	public static final String RenrenAPP_ID="YOUR_RENREN_APP_ID";
	public static final String RenrenAPI_KEY="YOUR_RENREN_API_KEY";
	public static final String RenrenSECRET_KEY="YOUR_RENREN_SECRET_KEY";
	public static final String RenrenScope="read_user_blog read_user_photo read_user_status read_user_album read_user_comment read_user_share " +
			"publish_blog publish_share send_notification photo_upload status_update create_album publish_comment publish_feed";
}
