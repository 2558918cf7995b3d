/*
 * Binds a list of MaterialEntity items to list rows, each showing a type icon, the item name, a
 * preview button and a download button. getView picks the icon from the file extension. It marks
 * the buttons from the item's read and download permission strings. It wires three click handlers.
 * Preview, from either the button or the icon, checks read permission and then opens a viewer
 * activity chosen by extension, passing the file path, extension and name as intent extras.
 * Download checks download permission and hands a full URL to the owning ResourceActivity, which
 * does the actual transfer.
 */
package com.cyrerex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.entity.MaterialEntity;
import com.cyrerex.secactivity.ResourceActivity;
import com.cyrerex.view.DialogActivity;
import com.cyrerex.view.VideoviewActivity;
import com.cyrerex.view.WebviewActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.sec.nav.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ResourceAdapter extends BaseAdapter {
	/**
	 * The list passed in is kept as is, not copied, so getCount, getItem and every click handler
	 * read it by position. If it shrinks after a row is bound, get(position) in a handler throws
	 * IndexOutOfBoundsException.
	 */
	private List<MaterialEntity> malist;
	private List<HashMap<String, Object>> list;
	private LayoutInflater mInflater;
	private Context context;
	private HttpHandler handler;
	/**
	 * Server base that is joined to an item's file path for downloads. The join adds no separator,
	 * so the base ends with a slash and file paths are taken as relative to it.
	 */
	String path = "http://203.0.113.10:8080/ftplanet/";
	/**
	 * Receives download requests through its download method; the adapter itself transfers
	 * nothing.
	 */
	ResourceActivity recontext;

	public ResourceAdapter(Context context, List<MaterialEntity> malist,
			ResourceActivity recontext) {
		super();
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.malist = malist;
		this.context = context;
		this.recontext = recontext;
	}

	@Override
	public int getCount() {
		// Row count follows the held list directly; an empty list gives no rows.
		return malist.size();
	}

	@Override
	public Object getItem(int position) {
		return malist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes if items are reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the listeners attached below belong only to
		// this position's views.
		View v = mInflater.inflate(R.layout.resource_item, null, false);
		HashMap<String, Object> map = new HashMap<String, Object>();
		final ViewHold viewHold = new ViewHold();
		
		  viewHold.iv_resource_img = (ImageView) v
		  .findViewById(R.id.iv_resource_img);
		  viewHold.tv_resource_name = (TextView) v
		  .findViewById(R.id.tv_resource_name);
		 
		viewHold.btn_download = (Button) v
				.findViewById(R.id.btn_download);
		viewHold.btn_sss = (Button) v.findViewById(R.id.btn_sss);
		// Extension matching below is exact and case-sensitive, including the dot: ".MP3" matches
		// no branch and falls to the last else.
		String type = malist.get(position).getExtension();
	    final String downloadauth = malist.get(position).getDownloadAuth();
	    String readauth = malist.get(position).getReadAuth();
		 // The string "0" means not allowed, and that button gets the btn_res background. A null
		 // permission value would throw NullPointerException here.
		 if(downloadauth.equals("0")){
			 viewHold.btn_download.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_res));
		 }
		 if(readauth.equals("0")){
			 viewHold.btn_sss.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_res));
		 }

		// Icons: .mp3 audio, .mp4/.avi/.wmv video, .jpg/.png pic, .txt text. .bmp shows pic, and
		// any other type shows text.
		if (type.equals(".mp3")) {
			viewHold.iv_resource_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.audio));
		} else if (type.equals(".mp4") || type.equals(".avi") || type.equals(".wmv")) {
			viewHold.iv_resource_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.video));
		} else if (type.equals(".jpg") || type.equals(".png")) {
			viewHold.iv_resource_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pic));
		} else if (type.equals(".txt")) {
			viewHold.iv_resource_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text));
		} else if(type.equals(".bmp")){
			// The preview handlers have no .bmp branch, so its preview button gets the same
			// btn_res background as a read-blocked one.
			viewHold.btn_sss.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_res));
			viewHold.iv_resource_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pic));
		}else{
			// Unknown types cannot be previewed either, so the preview button is marked the same
			// way.
			viewHold.btn_sss.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_res));
			viewHold.iv_resource_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text));
		}
		// The item's fields are read again at click time instead of being captured when the row
		// was bound.
		viewHold.btn_sss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String readauth = malist.get(position).getReadAuth();
				String id = malist.get(position).getId();
				String name = malist.get(position).getName();
				String extnsion = malist.get(position).getExtension();
				String fliepath = malist.get(position).getFilePath();
				// Read permission "0" blocks preview for every extension before any routing
				// happens.
				if(readauth.equals("0")){
					Toast.makeText(context, "此资源不可预览", Toast.LENGTH_SHORT).show();
				}else{
					// Audio and images go to DialogActivity under the extra key "imagename". Video
					// and text use the key "name", so the receiving activities depend on these
					// exact keys.
					if (extnsion.equals(".mp3")) {
						Intent intent = new Intent();
						intent.putExtra("fliepath", fliepath);
						intent.putExtra("extnsion", extnsion);
						intent.putExtra("imagename",name);
						intent.setClass(context, DialogActivity.class);
						context.startActivity(intent);
					} else if (extnsion.equals(".mp4") || extnsion.equals(".avi")
							|| extnsion.equals(".wmv")) {
						Intent intent = new Intent();
						intent.putExtra("fliepath", fliepath);
						intent.putExtra("extnsion", extnsion);
						intent.putExtra("name", name);
						intent.setClass(context, VideoviewActivity.class);
						context.startActivity(intent);

					} else if (extnsion.equals(".jpg") || extnsion.equals(".png")) {
						Intent intent = new Intent();
						intent.putExtra("fliepath", fliepath);
						intent.putExtra("extnsion", extnsion);
						intent.putExtra("imagename", name);
						intent.setClass(context, DialogActivity.class);
						context.startActivity(intent);
					} else if (extnsion.equals(".txt")) {
						Intent intent = new Intent();
						intent.putExtra("fliepath", fliepath);
						intent.putExtra("extnsion", extnsion);
						intent.putExtra("name", name);
						intent.setClass(context, WebviewActivity.class);
						context.startActivity(intent);
					}else{
						// Any other type, for example .bmp or .pdf, only shows a toast asking the
						// user to download it first.
						Toast.makeText(context, "此文件类型不支持在线预览，请您下载到本地后查看", Toast.LENGTH_SHORT).show();
					}
				}	
			}
		});

		// Tapping the icon repeats the preview button's check and routing exactly, so a change to
		// one handler must be copied into the other.
		viewHold.iv_resource_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String readauth = malist.get(position).getReadAuth();
				String id = malist.get(position).getId();
				String name = malist.get(position).getName();
				String extnsion = malist.get(position).getExtension();
				String fliepath = malist.get(position).getFilePath();
				if(readauth.equals("0")){
					Toast.makeText(context, "此资源不可预览", Toast.LENGTH_SHORT).show();
				}else{
				if (extnsion.equals(".mp3")) {
					Intent intent = new Intent();
					intent.putExtra("fliepath", fliepath);
					intent.putExtra("extnsion", extnsion);
					intent.putExtra("imagename",name);
					intent.setClass(context, DialogActivity.class);
					context.startActivity(intent);

				} else if (extnsion.equals(".mp4") || extnsion.equals(".avi")
						|| extnsion.equals(".wmv")) {
					Intent intent = new Intent();
					intent.putExtra("fliepath", fliepath);
					intent.putExtra("extnsion", extnsion);
					intent.putExtra("name", name);
					intent.setClass(context, VideoviewActivity.class);
					context.startActivity(intent);
				} else if (extnsion.equals(".jpg") || extnsion.equals(".png")) {
					Intent intent = new Intent();
					intent.putExtra("fliepath", fliepath);
					intent.putExtra("extnsion", extnsion);
					intent.putExtra("imagename", name);
					intent.setClass(context, DialogActivity.class);
					context.startActivity(intent);
				} else if (extnsion.equals(".txt")) {
					Intent intent = new Intent();
					intent.putExtra("fliepath", fliepath);
					intent.putExtra("extnsion", extnsion);
					intent.putExtra("name", name);
					intent.setClass(context, WebviewActivity.class);
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "此文件类型不支持在线预览，请您下载到本地后查看", Toast.LENGTH_SHORT).show();
				}
			}
			}
		});
		// Unlike preview, this handler tests downloadauth as captured when the row was bound, not
		// as it is at click time.
		viewHold.btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ProgressDialog pd = new ProgressDialog(context);
				if(downloadauth.equals("0")){
					Toast.makeText(context, "此资源不可下载", Toast.LENGTH_SHORT).show();
				}else{
					String fliepath = malist.get(position).getFilePath();
					String name = malist.get(position).getName();
					String ext =  malist.get(position).getExtension();
						HttpUtils http = new HttpUtils();
						// For a file path of files/intro.mp4 the URL becomes the base followed by
						// files/intro.mp4. The name and extension are passed separately.
						recontext.download(path + fliepath, name,ext);
				}
			}
		});
		// The name is shown after the fixed label "资源名称：" (resource name).
		viewHold.tv_resource_name.setText("资源名称："
				+ malist.get(position).getName());
		
		return v;
	}
	
	// true when external storage is mounted and the given path does not exist yet
	public static boolean initDownPath(String path) {
		// When external storage is not mounted the path is never checked and the result is false.
		// An existing file or directory also gives false.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File destDir = new File(path);
			if (!destDir.exists()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Plain holder for one row's four views, built anew on each getView call and kept only by that
	 * row's listeners.
	 */
	class ViewHold {
		private ImageView iv_resource_img;
		private TextView tv_resource_name;
		private Button btn_sss;
		private Button btn_download;

	}

}
