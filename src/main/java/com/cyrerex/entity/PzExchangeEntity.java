/*
 * Bean for one badge exchange record, linking a badge and a role with exchange id, time, status, a
 * clear flag, badge count, points and the badge's valid time window. Only getters and setters are
 * declared, with no checks or conversions.
 */
package com.cyrerex.entity;

import java.util.Date;

public class PzExchangeEntity 
{// 评章兑换实体

	private  String pzId;//评章id
	private  String roleId;//角色id
	private  String exchangeId;//评章兑换id
	private  Date exchangeTime;//评章兑换时间
	/**
	 * The window is stored twice, as Dates here and as Integers below. No code keeps the two forms
	 * in step, so setting one leaves the other unchanged.
	 */
	private  Date timestart;//评章时间段开始
	private  Date timeend;//评章时间段结束
	private  int exchangeStatus;//兑换状态
	/**
	 * Defaults to null; assigning it to an int throws NullPointerException until a value is set.
	 */
	private  Integer timeStartInt;//评章时间段开始
	private  Integer timeEndInt;//评章时间段结束
	private  int clean;//清除评章换取记录
	private  String  pzName;//评章名称
	private  String  roleName;//角色名称
	private  int  pzCount; //用户获得评章数量
	/**
	 * Points are kept as a String, so callers must parse them before doing arithmetic.
	 */
	private  String pzPoint;//积分
		
	public int getClean() {
		return clean;
	}
	public void setClean(int clean) {
		this.clean = clean;
	}
	public String getPzId() {
		return pzId;
	}
	public void setPzId(String pzId) {
		this.pzId = pzId;
	}
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	
	
	public String getExchangeId() {
		return exchangeId;
	}
	public void setExchangeId(String exchangeId) {
		this.exchangeId = exchangeId;
	}
	public Date getExchangeTime() {
		return exchangeTime;
	}
	public void setExchangeTime(Date exchangeTime) {
		this.exchangeTime = exchangeTime;
	}
	public Date getTimestart() {
		return timestart;
	}
	public void setTimestart(Date timestart) {
		this.timestart = timestart;
	}
	public Date getTimeend() {
		return timeend;
	}
	public void setTimeend(Date timeend) {
		this.timeend = timeend;
	}
	public Integer getTimeStartInt() {
		// Returns null if never set, because timeStartInt is an Integer.
		return timeStartInt;
	}
	public void setTimeStartInt(Integer timeStartInt) {
		this.timeStartInt = timeStartInt;
	}
	public Integer getTimeEndInt() {
		return timeEndInt;
	}
	public void setTimeEndInt(Integer timeEndInt) {
		this.timeEndInt = timeEndInt;
	}
	public int getExchangeStatus() {
		return exchangeStatus;
	}
	public void setExchangeStatus(int exchangeStatus) {
		this.exchangeStatus = exchangeStatus;
	}
	public String getPzName() {
		return pzName;
	}
	public void setPzName(String pzName) {
		this.pzName = pzName;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public int getPzCount() {
		// The count is an int and defaults to 0 when never set.
		return pzCount;
	}
	public void setPzCount(int pzCount) {
		this.pzCount = pzCount;
	}
	public String getPzPoint() {
		return pzPoint;
	}
	public void setPzPoint(String pzPoint) {
		this.pzPoint = pzPoint;
	}
	
	
}
