/*
 * Holds one prize: the points it needs as a string, its total and redeemed counts as ints, and a
 * flag that is "1" when the current user has already redeemed it.
 */
package com.cyrerex.entity;

/**
 * 奖品实体类
 */
public class PrizeEntity {
	private String pzId;      //奖品id
	private String pzName;    //奖品名称
	private String pzPoint;   //所需积分
	private int pzSum;        //奖品总数量
	private int pzCount;      //已兑换数量
	private String isPrize;   //1该用户已兑换

	public String getPzId() {
		return pzId;
	}

	public String getPzName() {
		return pzName;
	}

	public String getPzPoint() {
		return pzPoint;
	}

	public int getPzSum() {
		return pzSum;
	}

	public int getPzCount() {
		return pzCount;
	}

	public String getIsPrize() {
		return isPrize;
	}
}
