/*
 * Holds one named data-dictionary entry, read only through getName.
 */
package com.cyrerex.entity;

/**
 * 数据字典实体类（学历、职业）
 */
public class DataDictEntity {
	private String name;

	public String getName() {
		return name;
	}
}
