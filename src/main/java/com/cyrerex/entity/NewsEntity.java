/*
 * Holds one message: its title, body, image id, time text and a read flag stored as "0" or "1".
 * leiid is kept separately from picId. All fields are strings with getters only.
 */
package com.cyrerex.entity;

/**
 * 消息实体类
 */
public class NewsEntity {
	private String picId;       //消息id
	private String picName;     //消息标题
	private String picRemarks;  //消息内容
	private String imgId;       //消息图片
	private String time;        //时间
	private String state;       //0未读 1已读
	private String leiid;       //用户的消息id

	public String getPicId() {
		return picId;
	}

	public String getPicName() {
		return picName;
	}

	public String getPicRemarks() {
		return picRemarks;
	}

	public String getImgId() {
		return imgId;
	}

	public String getTime() {
		return time;
	}

	public String getState() {
		return state;
	}

	public String getLeiid() {
		return leiid;
	}
}
