/*
 * Holds the server addresses the app calls as string constants, all on one host and port. Most are
 * .do endpoints under PlanetariumAdmin/appinterface/Appinterface that callers hand to an HTTP
 * client, as UpdatePassword does with UPDATEPWD. A few live under PlanetariumVisitor, and several
 * name folders or files rather than endpoints. The host is written out in every string, so moving
 * the server means editing each constant.
 */
package com.cyrerex.util;

/**
 * Every member is a static final String initialised with a literal, so each one is a compile-time
 * constant inlined into the classes that use it. Changing a value therefore means recompiling
 * those callers too.
 */
public class IpProtocol {
	/**
	 * Verification-code sending sits under PlanetariumVisitor, unlike the login and user endpoints
	 * below, which sit under PlanetariumAdmin.
	 */
	public static final String IPONENUMBER = "http://203.0.113.1:8080/PlanetariumVisitor/admin/SecurityCode/sendMessageApp.do"; // 验证码
	public static final String LOGINHAND = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/loginhand.do"; // 登录接口
	/**
	 * SAOSAO holds exactly the same URL as LOGINHAND, so scan requests and login requests reach
	 * the same endpoint.
	 */
	public static final String SAOSAO = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/loginhand.do"; // 扫描接口
	public static final String UPDATE = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/update.do"; // 修改接口
	public static final String USERINFO = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/getUserInfo.do"; // 用户信息接口
	public static final String USERLOGIN = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/userlogin.do"; // 游客登录接口
	public static final String INITUSER = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/inituser.do"; // 初始化判断游客是否存在
	public static final String USERREGIST = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/userregist.do"; // 游客注册

	public static final String RENWUINFO = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/renwulist.do"; // 任务
	public static final String TASKLIST = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/tasklist.do";
	public static final String JIFEN = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/jifen.do"; // 积分兑奖
	public static final String GETVOCATION = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/getvocation.do";// 假期活动
	public static final String GETEDU = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/getedu.do";// 教育频道
	public static final String GETEXHI = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/getexhibit.do";// 展品资源
	public static final String PRI = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/prilist.do";
	public static final String COLLECTION = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/collectionlist.do";// 我的收藏
	public static final String PRIZE = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/prizelist.do";// 获奖记录
	public static final String QUESTION = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/questionlist.do";// 随堂提问
	public static final String MATERIAL = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/materiallist.do";// 素材小盒
	public static final String EXHIBITLIST = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/exhibitlist.do";// 展品单例
	public static final String COLL = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/collection.do";// 更改收藏
	public static final String EXTRESOURCE = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/exrource.do";// 拓展资源
	public static final String COMMENT = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/comment.do";
	public static final String HANDLES = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/handle.do";
	public static final String LOGINLOG = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/loginlog.do";
	public static final String LOSTUSER = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/lostuser.do";
	public static final String NEWSLOG = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/newslog.do";
	public static final String FINDNUM = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/findnum.do";
	public static final String SEARCH = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/serach.do";
	/**
	 * UpdatePassword.path takes this value as the target of its password-change POST, which sends
	 * uid, pwd, ed_pw and username.
	 */
	public static final String UPDATEPWD = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/updatepwd.do";
	// 游客打开图谱点击
	public static final String CLICK = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/click.do";

	// ***************************************************展馆区域

	public static final String DEFIMAGE = "http://203.0.113.1:8080/PlanetariumVisitor/images/default_zhanneixin.jpg"; // 默认图片
	public static final String EXLIST = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/exhibitonarea.do"; // 获取展馆区域列表

	// 展品图片路径
	public static final String GETRESOURCE = "http://203.0.113.1:8080/ftplanet/Exhibit/";

	/**
	 * GETVIDEO is the ftplanet root, while GETRESOURCE above and GETAUDIO below add the Exhibit/
	 * and Audio/ folders. Each ends in a slash so a file name can be appended directly, as in
	 * GETAUDIO plus a file name.
	 */
	public static final String GETVIDEO = "http://203.0.113.1:8080/ftplanet/";
	public static final String GETAUDIO = "http://203.0.113.1:8080/ftplanet/Audio/";

	public static final String PUSHINFO = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/infolist.do"; // 推送列表

	/**
	 * Folder prefix for push-message images; it also ends in a slash so a file name can be
	 * appended.
	 */
	public static final String NEWIMAGE = "http://203.0.113.1:8080/ftplanet/PUSHAPP/";

	/**
	 * SAVEEHIT, together with FINDEXTLIN and DELETEEXT below, covers the saveNavgation,
	 * initNavgation and deleteNavgation endpoints. Their constant names do not follow the path
	 * names, so search by path when looking for a call.
	 */
	public static final String SAVEEHIT = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/saveNavgation.do";
	/**
	 * SHARE ends with exhId= and needs an exhibit id appended to form a full link; LETTURL below
	 * works the same way with mailId=.
	 */
	public static final String SHARE = "http://203.0.113.1:8080/PlanetariumVisitor/exhibit/Exhibit/shareDetail.do?exhId=";
	public static final String LOOKINPUSH= "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/lookinpush.do";
	public static final String FINDPRIZE= "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/findprize.do";
	public static final String TASTINFO= "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/inlist.do";
	public static final String FINDASS= "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/findass.do";
	public static final String UPDATESTATUS= "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/updatestatus.do";
	public static final String CLOSEPRI= "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/colseprize.do";
	public static final String CLOSECOLL= "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/closecoll.do";
	public static final String FINDPUSH= "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/findpush.do";
	public static final String ANSWER= "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/getsubmit.do";
	public static final String FINDEXTLIN= "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/initNavgation.do";
	public static final String DELETEEXT= "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/deleteNavgation.do";
	 /**
	  * VERSION points to a static update.xml file rather than a .do endpoint.
	  */
	 public static final String VERSION = "http://203.0.113.1:8080/PlanetariumAdmin/update.xml";
	public static final String LETTURL = "http://203.0.113.1:8080/PlanetariumVisitor/admin/Mail/shareMail.do?mailId=";
}
