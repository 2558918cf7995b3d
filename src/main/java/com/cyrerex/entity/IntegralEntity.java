/*
 * Holds one points task with its id, name, points and description, all kept as strings. GenAdapter
 * shows the name, points and description.
 */
package com.cyrerex.entity;

/**
 * 积分任务实体类
 */
public class IntegralEntity {
	private String mId;         //任务id
	private String mName;       //任务名称
	private String mPoint;      //任务积分
	private String mIntroduce;  //任务介绍

	public String getmId() {
		return mId;
	}

	public String getmName() {
		return mName;
	}

	public String getmPoint() {
		return mPoint;
	}

	public String getmIntroduce() {
		return mIntroduce;
	}
}
