/*
 * Pairs a resource name with a path string; the sole constructor sets both, and either setter may
 * replace them later.
 */
package com.cyrerex.entity;

/**
 * 资源实体类
 *
 */
public class ResourecEntity {
	private String rsName;
	private String path;

	public ResourecEntity(String rsName, String path) {
		super();
		this.rsName = rsName;
		this.path = path;
	}

	public String getRsName() {
		return rsName;
	}

	public void setRsName(String rsName) {
		this.rsName = rsName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
