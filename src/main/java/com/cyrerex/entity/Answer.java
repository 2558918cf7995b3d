/*
 * Holds one questionnaire answer: its id, its text and the id of the question it belongs to. The
 * question adapters use these fields to match answers to questions.
 */
package com.cyrerex.entity;

/**
 * 问卷答案实体类
 */
public class Answer {
	// 答案编号
	private String aId;
	// 答案内容
	private String aName;
	// 所属问题编号
	private Integer qId;

	public Answer(String aId, String aName, Integer qId) {
		super();
		this.aId = aId;
		this.aName = aName;
		this.qId = qId;
	}

	public String getaId() {
		return aId;
	}

	public String getaName() {
		return aName;
	}

	public Integer getqId() {
		return qId;
	}
}
