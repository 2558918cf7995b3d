/*
 * Lists exchangeable prizes, one prize_item row per PrizeEntity, showing name, required points,
 * remaining stock and an exchange button labelled by stock and by whether the prize was taken. A
 * click posts the user id and prize id to a server endpoint, whose JSON reply gives the remaining
 * stock and how many this user already exchanged. After a login check and a stock check, a
 * confirmation dialog compares the point total given at construction against the prize's points.
 * When the total is enough, the dialog opens PrizeActivity with the prize details.
 */
package com.cyrerex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.entity.PrizeEntity;
import com.cyrerex.secactivity.LoginActivity;
import com.cyrerex.secactivity.PrizeActivity;
import com.cyrerex.view.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sec.nav.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @name:PrizeAdapter
 * @description: 兑换有礼界面的适配器
 */
public class PrizeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<PrizeEntity> prlist;
	private String userId;//用户id号
	private String point;//个人信息界面的总积分
	private String code;//奖品剩余的数量
	/**
	 * This value is passed through unchanged as the "pr" extra whenever PrizeActivity is opened.
	 */
	private String cos;
	String path="http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/findnum.do";


	public PrizeAdapter(Context context, List<PrizeEntity> prlist,String userId,String point ,String cos) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.prlist = prlist;
		this.userId=userId;
		this.point=point;
		this.cos=cos;
		
	}

	@Override
	public int getCount() {
		return prlist.size();
	}

	@Override
	public Object getItem(int position) {
		return prlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view = mInflater.inflate(R.layout.prize_item, null, false);
		final ViewHold viewHold = new ViewHold();
		viewHold.tv_proze_name_1 = (TextView) view
				.findViewById(R.id.tv_proze_name_1);
		viewHold.tv_jifen_name_1 = (TextView) view
				.findViewById(R.id.tv_jifen_name_1);
		viewHold.btn_duihuan = (Button) view
				.findViewById(R.id.btn_duihuan_1);
		viewHold.tv_nums = (TextView) view.findViewById(R.id.tv_nums);

		int sum=prlist.get(position).getPzSum();//奖品总数量
		int count=prlist.get(position).getPzCount();//已经兑换的数量
		// A prize counts as sold out when one more exchange would pass the total. For example, sum
		// 10 and count 10 gives 11 > 10, so the button reads "暂无" with the btn_res background.
		// Otherwise isPrize "0" labels the button for exchange, and any other value marks it as
		// already exchanged.
		if ((count + 1) > sum) {
			viewHold.btn_duihuan.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.btn_res));
			viewHold.btn_duihuan.setText("暂无");
		} else if (prlist.get(position).getIsPrize().equals("0")) {
			viewHold.btn_duihuan.setText("兑换");
		} else {
			viewHold.btn_duihuan.setText("已兑");
		}

		viewHold.btn_duihuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When Tools.isFastDoubleClick reports a fast repeat, the click is dropped before
				// any request is sent.
				if (Tools.isFastDoubleClick())
					return;
					// getPzPoint must hold a plain integer, since it is parsed here before the
					// request goes out; the same string is kept as jifen for the extra.
					final int prizePoint = Integer.parseInt(prlist.get(position).getPzPoint());//奖品需要的积分
					final String prid=prlist.get(position).getPzId();//奖品id号
					final  String jifen=prlist.get(position).getPzPoint();//奖品积分
					final  String name=prlist.get(position).getPzName();//奖品名字
							final HttpUtils http = new HttpUtils();
							RequestParams params=new RequestParams();
							params.addBodyParameter("userid", userId);//用户id
							params.addBodyParameter("prid",prid);//奖品id
							http.send(HttpRequest.HttpMethod.POST,path,params,new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> json) {
								try {
									JSONObject jsonobject = new JSONObject(json.result);									
								// The reply's code is stored in a field shared by all rows and
								// then read as the remaining stock.
								code = jsonobject.getString("code").toString();
									
							// The login check runs only after a successful reply, so an empty
							// userId still sends a request before LoginActivity is opened.
							if ("".equals(userId)) {
							Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
							Intent intent=new Intent();
							intent.setClass(context, LoginActivity.class);
							context.startActivity(intent);
						}else{
                            int shengyu=Integer.valueOf(code);//剩余的奖品数量
							// Zero or negative stock from the server ends the flow and sets this
							// row's count text to "0".
							if (shengyu<=0) {
						     Toast.makeText(context, "奖品已经兑换完啦！等待发布新的奖品吧", Toast.LENGTH_SHORT).show();	
						     viewHold.tv_nums.setText("0");
							}else{
							// num is how many of this prize the user already holds. Above zero,
							// the dialog title states that count, for example 2, before asking to
							// exchange again; otherwise a plain confirmation is shown.
							int exchangedNum=Integer.valueOf(jsonobject.getString("num").toString());//该奖品兑换的数量
								if (exchangedNum>0) {
									AlertDialog.Builder dialog=new AlertDialog.Builder(context);
									dialog.setTitle("您已成功兑换本奖品"+exchangedNum+"个，确认继续兑换本奖品？")
									      .setMessage("奖品名称："+name)
									      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
											 @Override
											public void onClick(DialogInterface dialog, int which) {
											  // The check uses the point total passed at
											  // construction. With 100 points and a 120-point
											  // prize, a toast asks the user to earn more and
											  // nothing opens.
											  int userPoint=Integer.parseInt(point);//个人信息界面的总积分
												 if (userPoint>=prizePoint) {
                                                    Intent intent=new Intent();
						 							intent.putExtra("prid", prid);
						 							intent.putExtra("jifen", jifen);
						 							intent.putExtra("name", name);
						 							intent.putExtra("pr",cos);
						 							intent.setClass(context, PrizeActivity.class);
						 							context.startActivity(intent);
						     					Toast.makeText(context, "兑换成功!请前往北京天文馆凭兑换码换取奖品，本兑换码本日起一个月内有效", Toast.LENGTH_SHORT).show();
												}else {
						     					Toast.makeText(context, "您的积分不够啦，赶紧去做任务吧！", Toast.LENGTH_SHORT).show();
												}		
											  }
											}).setNegativeButton("取消", null).show();
									 	}else{
									 		AlertDialog.Builder dialog=new AlertDialog.Builder(context);
									 		dialog.setTitle("确认兑换该奖品？")
									 		.setMessage("奖品名称："+name)
									 		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											    @Override
											     public void onClick(DialogInterface dialog, int which) {
												// This repeats the point check and extras of the
												// branch above, reached when the user has not
												// exchanged this prize before.
												int userPoint=Integer.parseInt(point);//个人信息界面的总积分
											    if (userPoint>=prizePoint) {
												Intent intent=new Intent();
												intent.putExtra("prid", prid);
												intent.putExtra("jifen", jifen);
												intent.putExtra("name", name);
												intent.putExtra("pr",cos);
												intent.setClass(context, PrizeActivity.class);
												context.startActivity(intent);
												Toast.makeText(context, "兑换成功!请前往北京天文馆凭兑换码换取奖品，本兑换码本日起一个月内有效", Toast.LENGTH_SHORT).show();
												}else {
												Toast.makeText(context, "您的积分不够啦，赶紧去做任务吧！", Toast.LENGTH_SHORT).show();
												}		
											    }
											}).setNegativeButton("取消", null).show();
								         }	
									}
                                   }				 		
						} catch (JSONException e) {
							// Malformed JSON, or a missing code or num key, only prints the stack
							// trace, and no toast or dialog follows.
							e.printStackTrace();
							}									
						}							
				});
			 }
		  });
	
		viewHold.tv_proze_name_1.setText(prlist.get(position).getPzName());
		viewHold.tv_jifen_name_1.setText(prlist.get(position).getPzPoint());
		// Remaining stock comes from local counts, so sum 10 and count 7 shows 3. A click's reply
		// can later overwrite this text with "0".
		viewHold.tv_nums.setText(String.valueOf(sum-count));

		return view;
	}

	class ViewHold {
		private TextView tv_proze_name_1;
		private TextView tv_jifen_name_1;
		private TextView tv_nums;
		private Button btn_duihuan;
	}
}
