/*
 * Bean for one assessment record, with ids for the assessment, member and exhibit, plus the
 * assessment, content text and a Date. It has only field accessors and no logic.
 */
package com.cyrerex.entity;

import java.util.Date;

public class AssessEntity {
	private String assess_Id;
	private String member_Id;
	private String os_exhibit_Id;
	private String Assess;
	private String Content;
	private Date Time;
	public String getAssess_Id() {
		return assess_Id;
	}
	public void setAssess_Id(String assess_Id) {
		this.assess_Id = assess_Id;
	}
	public String getMember_Id() {
		return member_Id;
	}
	public void setMember_Id(String member_Id) {
		this.member_Id = member_Id;
	}
	public String getOs_exhibit_Id() {
		return os_exhibit_Id;
	}
	public void setOs_exhibit_Id(String os_exhibit_Id) {
		this.os_exhibit_Id = os_exhibit_Id;
	}
	public String getAssess() {
		return Assess;
	}
	/**
	 * No "this." is needed because the field Assess and the parameter assess differ in case. The
	 * same holds for Content and Time.
	 */
	public void setAssess(String assess) {
		Assess = assess;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public Date getTime() {
		// The stored Date object itself is returned, so changing it changes this record.
		return Time;
	}
	public void setTime(Date time) {
		Time = time;
	}
}
