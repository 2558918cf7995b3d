/*
 * Bean for one exhibition, holding ids, name, position, introduction, three Date fields and a list
 * of its ExhibitonareaEntity sub-areas. One constructor fills every field, and another sets only
 * the id and the name. Plain getters and setters give access to the rest.
 */
package com.cyrerex.entity;

import java.util.ArrayList;
import java.util.Date;

public class ExhibitEntity {
	private String exaId;
	private String exaEid;
	private String exaName;
	private String exaPosition;
	private String exaIntroduce;
	private Date exaCreatetime;
	private Date createTime;
	private Date updateTime;
	/**
	 * Starts as an empty list, so an entity built with the two-argument constructor never returns
	 * null here.
	 */
	private ArrayList<ExhibitonareaEntity> elist = new ArrayList<ExhibitonareaEntity>();

	public ArrayList<ExhibitonareaEntity> getElist() {
		// The held list itself is returned, so adding to it changes this entity's areas.
		return elist;
	}

	/**
	 * Stores the given reference without copying; null is accepted and is returned by getElist
	 * afterwards.
	 */
	public void setElist(ArrayList<ExhibitonareaEntity> elist) {
		this.elist = elist;
	}

	public ExhibitEntity(String exaId, String exaEid, String exaName,
			String exaPosition, String exaIntroduce, Date exaCreatetime,
			Date createTime, Date updateTime,
			ArrayList<ExhibitonareaEntity> elist) {
		super();
		this.exaId = exaId;
		this.exaEid = exaEid;
		this.exaName = exaName;
		this.exaPosition = exaPosition;
		this.exaIntroduce = exaIntroduce;
		this.exaCreatetime = exaCreatetime;
		this.createTime = createTime;
		this.updateTime = updateTime;
        // This replaces the default empty list with the argument, so passing null leaves elist
        // null.
        this.elist = elist;
	}

	/**
	 * Only id and name are set; the other strings and dates stay null, and elist stays the empty
	 * list.
	 */
	public ExhibitEntity(String exaId, String exaName) {
		super();
		this.exaId = exaId;
		this.exaName = exaName;
	}

	public String getExaId() {
		return exaId;
	}

	public void setExaId(String exaId) {
		this.exaId = exaId;
	}

	public String getExaEid() {
		return exaEid;
	}

	public void setExaEid(String exaEid) {
		this.exaEid = exaEid;
	}

	public String getExaName() {
		return exaName;
	}

	public void setExaName(String exaName) {
		this.exaName = exaName;
	}

	public String getExaPosition() {
		return exaPosition;
	}

	public void setExaPosition(String exaPosition) {
		this.exaPosition = exaPosition;
	}

	public String getExaIntroduce() {
		return exaIntroduce;
	}

	public void setExaIntroduce(String exaIntroduce) {
		this.exaIntroduce = exaIntroduce;
	}

	public Date getExaCreatetime() {
		return exaCreatetime;
	}

	public void setExaCreatetime(Date exaCreatetime) {
		this.exaCreatetime = exaCreatetime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
