package com.belrinix.fengshen;

/**
 * This sales channel's constants: the exit dialog's texts, the collection library's ids and the
 * game id put into the login result.
 */
public class ChannelInfo {
	public static final String LANG_OK = "确定";
	public static final String LANG_CANCEL = "取消";
	public static final String LANG_EXIT_DESC = "确定要退出游戏吗？";

	public static final String QY_COLLECT_APPID = "fengshen_efunfun";
	public static final String CHANNEL_ID = "5";
	public static final String CHANNEL_NAME = "efunfun";

	public static final String GAME_ID = "fengshen";
}
