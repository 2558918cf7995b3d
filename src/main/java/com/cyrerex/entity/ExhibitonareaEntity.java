/*
 * Bean for one exhibition area, carrying names, ids, PC and Android image paths and names, status
 * flags, four resource id/name pairs and timestamps. Only the constructor sets values in bulk, and
 * everything else goes through plain accessors.
 */
package com.cyrerex.entity;

import java.util.Date;

/** 
 * 展览分区实体类
 */
public class ExhibitonareaEntity {            
      private String exhId;                   //展览id
      private String exhName;                 //展览名称
      private String exhAreaId;               //展览分区id
      private String exhAreaNamke;            //展览分区名称
      private String exhIntroduce;            //展览分区介绍
      private String exhDetailed;             //展览详述
      private String exhDetailedTxt;          //展览详述文本
      private String exhImgurl;               // 展览分区图片路径  PC端
      private String exhImgurlAndroid;        //展览分区图片路径 android 客户端
      private String imgPcName;               //pc端展览分区图片名称
      private String imgAndroidName;          //android端展览分区图片名称
      private Date exhCreatetime;             //该创建展览分区的时间
      /**
       * As a primitive int it defaults to 0 when never set.
       */
      private int exhStatus;                  //展览分区状态
      /**
       * Also a primitive defaulting to 0; its accessors are named getpStatus and setpStatus.
       */
      private int pStatus;                    //android客户端显示状态
      /**
       * Unlike the two int flags above, this Integer defaults to null, and unboxing it into an int
       * throws NullPointerException.
       */
      private Integer status;                 //记录状态
      /**
       * The four id fields _zcId, _ecId, _zqId and _eqId each pair with the name field declared
       * right after them. Nothing links an id to its name in code, so callers must set both
       * together.
       */
      private String exhResource_zcId;        //展览分区关联的素材id
      private String exhRes_zcName;             //展览分区素材名称
      private String exhResource_ecId;        //展览分区关联的素材id
      private String exhRes_ecName;             //展览分区素材名称
      private String exhResource_zqId;        //展览分区关联的素材id
      private String exhRes_zqName;             //展览分区素材名称
      private String exhResource_eqId;        //展览分区关联的素材id
      private String exhRes_eqName;             //展览分区素材名称
      private Date publishTime;               //发布时间
      private Date createTime;               //创建时间
      private Date updateTime;               //更新时间
      
	/**
	 * The parameter order is name, area id, exhibition id, then Android image path, unlike the
	 * field order. All four are Strings, so swapped arguments still compile and go unnoticed.
	 * Every other field stays null, or 0 for the two int flags.
	 */
	public ExhibitonareaEntity(String exhName, String exhAreaId,
	String exhId,
	String exhImgurlAndroid ) {
		super();
		this.exhName = exhName;
		this.exhAreaId = exhAreaId;
		this.exhId = exhId;
		this.exhImgurlAndroid = exhImgurlAndroid;
	
	}
	public String getExhId() {
		return exhId;
	}
	public void setExhId(String exhId) {
		this.exhId = exhId;
	}
	public String getExhName() {
		return exhName;
	}
	public void setExhName(String exhName) {
		this.exhName = exhName;
	}
	public String getExhAreaId() {
		return exhAreaId;
	}
	public void setExhAreaId(String exhAreaId) {
		this.exhAreaId = exhAreaId;
	}
	public String getExhAreaNamke() {
		return exhAreaNamke;
	}
	public void setExhAreaNamke(String exhAreaNamke) {
		this.exhAreaNamke = exhAreaNamke;
	}
	public String getExhIntroduce() {
		return exhIntroduce;
	}
	public void setExhIntroduce(String exhIntroduce) {
		this.exhIntroduce = exhIntroduce;
	}
	public String getExhDetailed() {
		return exhDetailed;
	}
	public void setExhDetailed(String exhDetailed) {
		this.exhDetailed = exhDetailed;
	}
	public String getExhDetailedTxt() {
		return exhDetailedTxt;
	}
	public void setExhDetailedTxt(String exhDetailedTxt) {
		this.exhDetailedTxt = exhDetailedTxt;
	}
	public String getExhImgurl() {
		return exhImgurl;
	}
	public void setExhImgurl(String exhImgurl) {
		this.exhImgurl = exhImgurl;
	}
	public String getImgPcName() {
		return imgPcName;
	}
	public void setImgPcName(String imgPcName) {
		this.imgPcName = imgPcName;
	}
	public String getExhImgurlAndroid() {
		return exhImgurlAndroid;
	}
	public void setExhImgurlAndroid(String exhImgurlAndroid) {
		this.exhImgurlAndroid = exhImgurlAndroid;
	}
	public String getImgAndroidName() {
		return imgAndroidName;
	}
	public void setImgAndroidName(String imgAndroidName) {
		this.imgAndroidName = imgAndroidName;
	}
	public Date getExhCreatetime() {
		return exhCreatetime;
	}
	public void setExhCreatetime(Date exhCreatetime) {
		this.exhCreatetime = exhCreatetime;
	}
    
	public int getExhStatus() {
		return exhStatus;
	}
	public void setExhStatus(int exhStatus) {
		this.exhStatus = exhStatus;
	}
	public int getpStatus() {
		return pStatus;
	}
	public void setpStatus(int pStatus) {
		this.pStatus = pStatus;
	}
	public Integer getStatus() {
		// May return null, since status is an Integer that no constructor sets.
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getExhResource_zcId() {
		return exhResource_zcId;
	}
	public void setExhResource_zcId(String exhResource_zcId) {
		this.exhResource_zcId = exhResource_zcId;
	}
	public String getExhRes_zcName() {
		return exhRes_zcName;
	}
	public void setExhRes_zcName(String exhRes_zcName) {
		this.exhRes_zcName = exhRes_zcName;
	}
	public String getExhResource_ecId() {
		return exhResource_ecId;
	}
	public void setExhResource_ecId(String exhResource_ecId) {
		this.exhResource_ecId = exhResource_ecId;
	}
	public String getExhRes_ecName() {
		return exhRes_ecName;
	}
	public void setExhRes_ecName(String exhRes_ecName) {
		this.exhRes_ecName = exhRes_ecName;
	}
	public String getExhResource_zqId() {
		return exhResource_zqId;
	}
	public void setExhResource_zqId(String exhResource_zqId) {
		this.exhResource_zqId = exhResource_zqId;
	}
	public String getExhRes_zqName() {
		return exhRes_zqName;
	}
	public void setExhRes_zqName(String exhRes_zqName) {
		this.exhRes_zqName = exhRes_zqName;
	}
	public String getExhResource_eqId() {
		return exhResource_eqId;
	}
	public void setExhResource_eqId(String exhResource_eqId) {
		this.exhResource_eqId = exhResource_eqId;
	}
	public String getExhRes_eqName() {
		return exhRes_eqName;
	}
	public void setExhRes_eqName(String exhRes_eqName) {
		this.exhRes_eqName = exhRes_eqName;
	}
	public Date getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
      
}
