/*
 * Holds the version, release notes and package address for an app update. Each field has a getter
 * and a setter, so the object can be filled one field at a time.
 */
package com.cyrerex.entity;

/**
 * 版本更新信息
 */
public class UpdateInfos {
	private String version;      //版本号
	private String description;  //更新说明
	private String url;          //安装包地址

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
