/*
 * Holds one points record: its time, its description, a string code that tells a gain from a
 * spend, and the point count as a string.
 */
package com.cyrerex.entity;

import java.util.Date;

/**
 * 积分记录实体类
 */
public class MissionEntity {
	private Date time;     //时间
	private String name;   //事项
	private String code;   //0获得 1消费
	private String num;    //积分数

	public Date getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getNum() {
		return num;
	}
}
