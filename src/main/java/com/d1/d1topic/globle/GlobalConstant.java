package com.d1.d1topic.globle;

/**
 * Global Constant
 * 
 */
public class GlobalConstant {

	/** Constant of news type key */
	public static final String NEWS_TYPE = "news_type";

	/** Constant of web site top bar title */
	public static final String TITLE = "title";

	/** Constant of web site actions */
	public static final String ACTION = "action";

	/** Default constant of Actions */
	public static final String ACTION_DEFAULT = "action_default";

	/** Constant of web site UID */
	public static final String UID = "uid";

	/** Constant of web site extra info */
	public static final String EXTRA = "extra";

	/** Constant of Max history of search */
	public static final int MAX_HISTORY = 5;

	/** Constant of subscribe, me */
	public static final String SUBSCR_MY = "3";

	/** Constant of subscribe, make */
	public static final String SUBSCR_MAKE = "1";

	/** Constant of subscribe, recommend */
	public static final String SUBSCR_RECOMMEND = "0";

	/** Constant of subscribe, service */
	public static final String SUBSCR_SERVRICE = "2";

	/** Constant of news type, ad */
	public static final String NEWS_ADVERTISE = "6";

	/** Constant of news type, empty */
	public static final String NEWS_EMPTY = "7";

	/** Constant of news type, search */
	public static final String NEWS_SEARCH = "5";

	/** Constant of news type, from subscribe, recommend */
	public static final String SUBSCRIBE_RECOMMEND = "2";

	/** Constant of news type, content with picture */
	public static final String NEWS_PICTURE = "1";

	/** Constant of news type, normal content */
	public static final String NEWS_NORMAL = "0";

	/** Constant of news type, from subscribe, my subscribe */
	public static final String SUBSCRIBE = "3";

	/** Constant of news type, from subscribe, sub */
	public static final String SUBSCRIBE_DIVIDE = "4";

	/** Constant of redirect URL */
	public static final String REDIRECT_URL = "http://www.sina.com";

	/** Constant of user, personal */
	public static final String LIVE_USER = "10";

	/** Constant of user, company */
	public static final String LIVE_COMPANY = "11";

	/** Constant of live room, from */
	public static final String CHAT_FROM = "9";

	/** Constant of live room, to */
	public static final String CHAT_TO = "8";

	/**
	 * Constant of Industry Type, service <br>
	 * <b>行业类型，0：制造行业,1：服务行业<b>
	 * */
	public static final String INDUSTRY_TYPE_SERVICE = "1";

	/**
	 * Constant of Industry Type, manufacture <br>
	 * <b>行业类型，0：制造行业,1：服务行业<b>
	 * */
	public static final String INDUSTRY_TYPE_MADE = "0";

	/** WEIBO APP ID for Sina */
	public static final String WEIBO_APPID = "YOUR_WEIBO_APP_ID";

	/** App ID for weixin */
	public static final String WXAPPID = "YOUR_WX_APP_ID";

	/** weixin app screct */
	public static final String WXSCRECT = "YOUR_WX_APP_SECRET";
}
