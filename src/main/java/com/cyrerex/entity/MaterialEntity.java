/*
 * Holds one material file: its name, extension and file path, plus download and view permission
 * flags stored as the strings "0" or "1". Callers must compare these flags as strings, and every
 * field has a getter only.
 */
package com.cyrerex.entity;

/**
 * 素材资源实体类
 */
public class MaterialEntity {
	private String id;            //素材id
	private String name;          //素材名称
	private String extension;     //扩展名
	private String filePath;      //文件路径
	private String downloadAuth;  //下载权限 0不允许 1允许
	private String readAuth;      //查看权限 0不允许 1允许

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getExtension() {
		return extension;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getDownloadAuth() {
		return downloadAuth;
	}

	public String getReadAuth() {
		return readAuth;
	}
}
