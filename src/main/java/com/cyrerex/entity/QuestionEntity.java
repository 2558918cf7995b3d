/*
 * Carries the fields of one question (qsId, qsName, qsRemark, qsType) and one answer (aId, aName,
 * aNum, aIndex) in the same object, along with qId and qNum. Only the question id, name and type
 * are set at creation. Every other field stays null until its setter is called. No checks run:
 * each accessor reads or writes its field directly.
 */
package com.cyrerex.entity;

/**
 * 问题问答页面的实体类
 *
 */
public class QuestionEntity {

	// 获取答案的编号
	private String aId;
	// 获取答案的名字
	private String aName;
	// 获取答案的数量
	private Integer aNum;
	// 获取问题的编号
	private Integer qId;
	//获取数量
	private Integer qNum;
	
	
	public Integer getqNum() {
		return qNum;
	}

	public void setqNum(Integer qNum) {
		this.qNum = qNum;
	}

	public Integer getaIndex() {
		return aIndex;
	}

	public void setaIndex(Integer aIndex) {
		this.aIndex = aIndex;
	}

	/**
	 * This field is declared below its accessors. Java resolves fields no matter where they are
	 * declared, so moving it changes nothing.
	 */
	private Integer aIndex;
	//获取问题的编号
	private Integer qsId;
	//获取问题的名字
	private String qsName;
	//获取问题的备注
	private String qsRemark;
	// 获取问题的类型
	private Integer qsType;

	/**
	 * Because this constructor is declared, Java generates no no-argument constructor, so every
	 * instance must be given these three question values.
	 */
	public QuestionEntity(Integer qsId, String qsName, Integer qsType) {
		super();
		this.qsId = qsId;
		this.qsName = qsName;
		this.qsType = qsType;
	}

	public String getaId() {
		return aId;
	}

	public void setaId(String aId) {
		this.aId = aId;
	}

	public String getaName() {
		return aName;
	}

	public void setaName(String aName) {
		this.aName = aName;
	}

	public Integer getaNum() {
		return aNum;
	}

	public void setaNum(Integer aNum) {
		this.aNum = aNum;
	}

	public Integer getqId() {
		return qId;
	}

	public void setqId(Integer qId) {
		this.qId = qId;
	}

	public Integer getQsId() {
		return qsId;
	}

	public void setQsId(Integer qsId) {
		this.qsId = qsId;
	}

	public String getQsName() {
		return qsName;
	}

	public void setQsName(String qsName) {
		this.qsName = qsName;
	}

	public String getQsRemark() {
		return qsRemark;
	}

	public void setQsRemark(String qsRemark) {
		this.qsRemark = qsRemark;
	}

	public Integer getQsType() {
		return qsType;
	}

	public void setQsType(Integer qsType) {
		this.qsType = qsType;
	}

}
