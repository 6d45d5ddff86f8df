package com.zendaza.androidproject51rc.bean;

/**
 * A count of new items for one kind of notice.
 */
public class NotificationAlert {
	private String Id;
	private String Tag;
	private int Num;

	public void setId(String id) {
		this.Id = id;
	}

	public void setTag(String tag) {
		this.Tag = tag;
	}

	public void setNum(int num) {
		this.Num = num;
	}
}
