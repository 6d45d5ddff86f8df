/*
 * Pairs an emoji id with a local resource id; the only constructor takes both values, and because
 * field initializers run before its body, the zero defaults are always overwritten.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 表情
 * 
 */
public class EmoijBean extends BaseBean {

	public EmoijBean(int EmoijId, int EmoijSourceId) {
		this.EmoijId = EmoijId;
		this.EmoijSourceId = EmoijSourceId;
	}

	private int EmoijId = 0;// 表情ID
	private int EmoijSourceId = 0;// 本地资源ID

	public int getEmoijId() {
		return EmoijId;
	}

	public void setEmoijId(int emoijId) {
		EmoijId = emoijId;
	}

	public int getEmoijSourceId() {
		return EmoijSourceId;
	}

	public void setEmoijSourceId(int emoijSourceId) {
		EmoijSourceId = emoijSourceId;
	}

}
