/*
 * Hosts the Unity player view inside a normal layout and connects it to a set of server endpoints
 * through xUtils HttpUtils POST requests. Most bridge methods read the user id stored under "id"
 * in the "setting" preferences, post it with extra form fields, and report the outcome to the
 * Unity object "DataSave" via UnitySendMessage, using a separate method name per operation. Both
 * init and onStart compare "id" with the last-seen id stored under "id1" and, when they differ,
 * save the new one and ask Unity to restart. Four image buttons open other activities, two of them
 * only for a non-empty user id, and the back key exits the whole app on a second press within two
 * seconds.
 */
package com.cyrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyrerex.secactivity.LoginActivity;
import com.cyrerex.view.SysApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sec.nav.R;
import com.sec.nav.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that embeds the Unity view and answers its data requests over HTTP.
 */
public class InVenueActivity extends UnityPlayerNativeActivity implements OnClickListener{

	private ImageView iv_saoyisao;
	private ImageView iv_infopush;
	private ImageView iv_getjifen;
	private ImageView iv_exhibit;
	private Intent intent;
	private String resul;
	private LinearLayout UnityView;
	/**
	 * Cached user id, refreshed in init and onStart and read by onClick; the other methods reread
	 * the preferences themselves.
	 */
	private String userId;
	/**
	 * Static, so it is shared by every instance; it stays true for 2000 ms after the first back
	 * press.
	 */
	private static Boolean isExit = false;
	
	/**
	 * Endpoints: path01 is used by findpush, path by saveNavgation, paths by initNavgation, path02
	 * by deleteNavgation, path03 by getSkigGuide and path04 by setSkigGuide.
	 */
	String path01 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/findpush.do";
	String path = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/saveNavgation.do";
	String paths = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/initNavgation.do";
	String path02 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/deleteNavgation.do";
	String path03 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/inituser.do";
	String path04 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/updatestatus.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with SysApplication, whose exit() is called on the double-back exit path.
		SysApplication.getInstance().addActivity(this);
		
		// Gives the window surface back to ordinary view drawing so the layout below can host the
		// Unity view that init adds.
		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);
		
		setContentView(R.layout.activity_invenue);
		// Must follow setContentView, because init looks up views in that layout.
		init();
	}
	/**
	 * 传递扫描二维码内容
	 */
	public void transformQrCode(String value) {
		// The parameter is ignored; the data comes from the "resul" extra of the launching intent,
		// and if it is missing or empty nothing is sent.
		resul = getIntent().getStringExtra("resul");
		if(resul != null&&!resul.equals("")){
		    UnityPlayer.UnitySendMessage("DataSave","GetQrCodeData",resul);
		}
	}
	/**
	 * 初始化导航列表
	 */
	public void initNavgation(String value){
		SharedPreferences  sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		String userId = sp.getString("id", "");
// With no stored user, Unity gets "error" at once and no request is made.
if(userId.equals("")){
	UnityPlayer.UnitySendMessage("DataSave","GetIniteResult","error");
}
else{
		HttpUtils http = new HttpUtils();
		 RequestParams params = new RequestParams(); 
		 params.addBodyParameter("userid",userId);
		 http.send(HttpMethod.POST, paths, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				UnityPlayer.UnitySendMessage("DataSave","GetIniteResult","error");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
			
				// The raw response body is forwarded without parsing.
				UnityPlayer.UnitySendMessage("DataSave","GetIniteResult",response.result);
				
			}
		}); 
	}
		
	}

	public void enterPCenter(String value){
		SharedPreferences  sp = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		String userId = sp.getString("id", "");
		//跳转到个人中心
		Intent intent = new Intent();
		intent.putExtra("userId",userId);
		intent.setClass(this, PersonalCenterActivity.class);
		startActivity(intent);

	}
    /**
     * 保存导航信息
     */
	public void saveNavgation(String value){
		SharedPreferences  sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		String userId = sp.getString("id", "");
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams(); 
		// Unlike initNavgation, there is no empty-id check, so an empty "userid" is posted as is.
		params.addBodyParameter("exhilin",value);
		params.addBodyParameter("userid",userId);
		http.send(HttpMethod.POST, path, params, new RequestCallBack<String>() {
			public void onFailure(HttpException arg0, String arg1) {
				UnityPlayer.UnitySendMessage("DataSave","GetSaveResult","0");
			}
			public void onSuccess(ResponseInfo<String> response) {
				try {
					
					JSONObject jobj = new JSONObject(response.result);
					// The server "code" is passed to Unity as text. If the body is not JSON or has
					// no "code", the exception is caught and Unity gets no reply.
					String code = jobj.get("code").toString();
					UnityPlayer.UnitySendMessage("DataSave","GetSaveResult",code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * 删除导航列表中的景点
	 * 
	 * */	
	public void deleteNavgation(String value){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("extid",value);
		http.send(HttpMethod.POST, path02, params, new RequestCallBack<String>() {	
		public void onFailure(HttpException arg0, String arg1) {
				UnityPlayer.UnitySendMessage("DataSave","GetDeleteResult","false");
			}
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {
						JSONObject json = new JSONObject(response.result);
					String code = json.get("code").toString();
					
					// "0" maps to "false" and any other code to "true" (for example "1" gives
					// "true"); a network failure also gives "false".
					if(code.equals("0")){
					UnityPlayer.UnitySendMessage("DataSave","GetDeleteResult","false");
					}else{
					UnityPlayer.UnitySendMessage("DataSave","GetDeleteResult","true");
					}
					
					} catch (JSONException e) {
					e.printStackTrace();
					}
		}
		});
	}
	public void popBoxMethod(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void getSkigGuide(String value) {
		SharedPreferences  sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		String userId = sp.getString("id", "");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("userid",userId);
	    
		// Params are built first but only sent for a known user; with an empty id Unity gets
		// "tourist" and no request is made.
		if("".equals(userId)){
			UnityPlayer.UnitySendMessage("DataSave","GetSkigGuide","tourist");
		}else{
		http.send(HttpMethod.POST, path03, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					UnityPlayer.UnitySendMessage("DataSave","GetSkigGuide","false");
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {
						JSONObject job = new JSONObject(response.result);
						String code = job.getString("code");
						// "0" gives "true" and "1" gives "false"; any other code, or a parse
						// error, sends nothing.
						if(code.equals("0")){
							UnityPlayer.UnitySendMessage("DataSave","GetSkigGuide","true");
						}else if (code.equals("1")) {
							UnityPlayer.UnitySendMessage("DataSave","GetSkigGuide","false");
							
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
						
				}
			});
		}
	}
	
	public void setSkigGuide(String value){
		SharedPreferences  sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		String userId = sp.getString("id", "");
	// The empty-id reply uses the GetIniteResult method name, the same one initNavgation uses.
	if(userId.equals("")){
		UnityPlayer.UnitySendMessage("DataSave","GetIniteResult","error");
	}else{
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams(); 
		// The value is posted as "status"; neither callback sends a message back to Unity.
		params.addBodyParameter("status",value);
		params.addBodyParameter("userid",userId);
	    
		http.send(HttpMethod.POST, path04, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
									
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {
						JSONObject job = new JSONObject(response.result);
						String code = job.getString("code");
						if(code.equals("1")){
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
						
				}
			});
	}
	}

	public void init(){
		iv_saoyisao = (ImageView)findViewById(R.id.iv_saoyisaos);
		iv_saoyisao.setOnClickListener(this);
		iv_infopush = (ImageView)findViewById(R.id.iv_infopushs);
		iv_infopush.setOnClickListener(this);
		iv_getjifen = (ImageView)findViewById(R.id.iv_getjifens);
		iv_getjifen.setOnClickListener(this);
		iv_exhibit = (ImageView)findViewById(R.id.iv_exhibits);
		iv_exhibit.setOnClickListener(this);
        UnityView = (LinearLayout) this.findViewById(R.id.UnityView);
        
        SharedPreferences  setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
		userId = setting.getString("id", "");
       
		// mUnityPlayer comes from the superclass; adding its view to the container makes Unity
		// render beside the four buttons.
		View mView = mUnityPlayer.getView();
        UnityView.addView(mView);    
      //判断用户是否更换
        SharedPreferences  sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		String id = sp.getString("id", "");
		String id1 = sp.getString("id1", "");
		// For example, after a login "id" becomes "42" while "id1" is still "", so "42" is saved
		// and Unity is told to restart; on a later pass both are "42" and nothing happens.
		if(!id.equals(id1)){
			Editor e1 = sp.edit();
			e1.putString("id1", id);
			e1.commit();
			UnityPlayer.UnitySendMessage("DataSave","RestartU3D","");
		}
	}
    
    @Override
	protected void onStart() {
		super.onStart();
		   // Repeats the check from init so that a user change made while this activity was
		   // stopped, such as logging in after a button redirect, still restarts Unity. On first
		   // launch init has already synced "id1", so this check finds no change.
		   SharedPreferences  sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
			userId = sp.getString("id", "");
			String id1 = sp.getString("id1", "");
			if(!userId.equals(id1)){
				Editor e1 = sp.edit();
				e1.putString("id1", userId);
				e1.commit();
				UnityPlayer.UnitySendMessage("DataSave","RestartU3D","");
			}
	}



	public void findpush(){
		
		HttpUtils http = new HttpUtils();
		RequestParams  params= new RequestParams();
		SharedPreferences  sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		String userId = sp.getString("id", "");
		params.addBodyParameter("userid",userId);
		http.send(HttpMethod.POST, path01,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException msg, String desc) {
				// Only network failures show this toast; a bad response body is just logged.
				Toast.makeText(InVenueActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> respInfo) {
				try {
					JSONObject json = new JSONObject(respInfo.result);
					// The code is parsed as an int. 0 opens InPushActivity with push "1", and any
					// other number opens it with push "0" plus a toast. A non-numeric code throws,
					// is caught, and opens nothing.
					int  code= Integer.valueOf(json.get("code").toString());
					if(code==0){
						intent = new Intent(InVenueActivity.this, InPushActivity.class);
						intent.putExtra("push","1");
						startActivity(intent);
					}else{
						intent = new Intent();
						intent.putExtra("push","0");
						intent.setClass(InVenueActivity.this, InPushActivity.class);
						startActivity(intent);
						Toast.makeText(InVenueActivity.this, "您已作答过本问卷,谢谢您的参与！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The scan and exhibit buttons open their screens
		// directly; the other two need a user id.
		switch (v.getId()) {
		case R.id.iv_exhibits:
			intent = new Intent(InVenueActivity.this, ExhibitActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_saoyisaos:
			intent = new Intent(this, MipcaActivityCapture.class);
			startActivity(intent);
			break;
		case R.id.iv_infopushs:
			// Uses the cached field, so the check reflects the id read in the last init or
			// onStart.
			if(userId.equals("")){
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(InVenueActivity.this, LoginActivity.class);
				startActivity(intent);
			}else{
			findpush();//问卷调查
			}
			break;
		case R.id.iv_getjifens:
			if(userId.equals("")){
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(InVenueActivity.this, LoginActivity.class);
				startActivity(intent);
			}else{

			intent = new Intent(InVenueActivity.this, GetntegralActivity.class);
			startActivity(intent);
			}
			break;
		
		default:
			break;
		}
	}
	//退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is acted on, and every key, back included, is reported as not
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}
	public void QuitU3D(){
		}

	
	/**
	 * Two-step exit: the first press arms the flag and shows a toast, and a second press before
	 * the timer fires exits.
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			// Final copy so the task can cancel its own timer thread after clearing the flag.
			final Timer timer = tExit;
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					timer.cancel(); // 结束计时线程

				}
			}, 2000); // 2秒后重置退出标志

		}else{
			// Calls SysApplication's exit, then ends the process with System.exit(0).
			SysApplication.getInstance().exit();
			 System.exit(0);
		}
	}

	

}
