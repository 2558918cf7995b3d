/*
 * Holds one member's profile fields, most of them strings, with the birth date and the creation
 * and update times as Date values and a list of MemberInfoType entries. Only the id is set at
 * creation, and every other field starts as null. Each setter stores the reference it is given and
 * each getter returns that same reference. The Date objects and the list are therefore shared with
 * callers, not copied.
 */
package com.cyrerex.entity;

import java.util.Date;
import java.util.List;

/**
 * 会员信息的实体类
 *
 */
public class UserInfoEntity {
	private String mbId;
	private String mbName;
	private String mbPasswd;
	private String mbRname;
	private String mbSex;
	private Date mbBirth;
	private String mbEdu;
	private String mbCareer;
	private String mbTel;
	private String mbEmail;
	/**
	 * This is kept as a String, so a caller must parse it before doing any arithmetic on it.
	 */
	private String mbPoint;
	private String mbSkin;
	/**
	 * This stays null until setMemberInfoTypes is called. Edits made to the returned list change
	 * this object's contents as well.
	 */
	private List<MemberInfoType> memberInfoTypes;


	public List<MemberInfoType> getMemberInfoTypes() {
		return memberInfoTypes;
	}

	public void setMemberInfoTypes(List<MemberInfoType> memberInfoTypes) {
		this.memberInfoTypes = memberInfoTypes;
	}

	/**
	 * Neither timestamp is set anywhere in this class, so callers must fill them in through the
	 * setters.
	 */
	private Date createtime;
	private Date updatetime;

	/**
	 * This is the only constructor, so every instance must start with an id. Java adds no
	 * no-argument constructor once this one is declared.
	 */
	public UserInfoEntity(String mbId) {
		super();
		this.mbId = mbId;
	}

	public String getMbId() {
		return mbId;
	}

	public void setMbId(String mbId) {
		this.mbId = mbId;
	}

	public String getMbName() {
		return mbName;
	}

	public void setMbName(String mbName) {
		this.mbName = mbName;
	}

	public String getMbPasswd() {
		return mbPasswd;
	}

	public void setMbPasswd(String mbPasswd) {
		this.mbPasswd = mbPasswd;
	}

	public String getMbRname() {
		return mbRname;
	}

	public void setMbRname(String mbRname) {
		this.mbRname = mbRname;
	}

	public String getMbSex() {
		return mbSex;
	}

	public void setMbSex(String mbSex) {
		this.mbSex = mbSex;
	}

	public Date getMbBirth() {
		return mbBirth;
	}

	public void setMbBirth(Date mbBirth) {
		this.mbBirth = mbBirth;
	}

	public String getMbEdu() {
		return mbEdu;
	}

	public void setMbEdu(String mbEdu) {
		this.mbEdu = mbEdu;
	}

	public String getMbCareer() {
		return mbCareer;
	}

	public void setMbCareer(String mbCareer) {
		this.mbCareer = mbCareer;
	}

	public String getMbTel() {
		return mbTel;
	}

	public void setMbTel(String mbTel) {
		this.mbTel = mbTel;
	}

	public String getMbEmail() {
		return mbEmail;
	}

	public void setMbEmail(String mbEmail) {
		this.mbEmail = mbEmail;
	}

	public String getMbPoint() {
		return mbPoint;
	}

	public void setMbPoint(String mbPoint) {
		this.mbPoint = mbPoint;
	}

	public String getMbSkin() {
		return mbSkin;
	}

	public void setMbSkin(String mbSkin) {
		this.mbSkin = mbSkin;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Date getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}
}
