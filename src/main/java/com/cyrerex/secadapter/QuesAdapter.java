/*
 * Shows the choices of one multiple-choice question as checkboxes and records toggles. The shared
 * hashMap maps each question id to its chosen answer ids joined with ";". Until the first click
 * the checkboxes mirror that entry; after it, the adapter's own checked set decides. Each click
 * rebuilds the id string in list order and passes it out through iAnswers, or removes the
 * question's entry when nothing is left selected. When push is "0" the rows are display only.
 */
package com.cyrerex.secadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.cyrerex.entity.Answer;
import com.sec.nav.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 多选题答案适配器
 */
public class QuesAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Answer> alist;
	//问题id 答案id（以;分隔）
	private HashMap<Integer, String> hashMap;
	private Integer qsid;
	//"0" 已作答，只显示
	private String push;
	//本次选中的答案id，未点击前按hashMap显示
	private Set<String> checked;
	private iAnswers answers;

	public interface iAnswers {
		void getAnswerID(String id, Integer quid);
	}

	public QuesAdapter(Context context, List<Answer> alist,
			HashMap<Integer, String> hashMap, Integer qsid, String push) {
		mInflater = LayoutInflater.from(context);
		this.alist = alist;
		this.hashMap = hashMap;
		this.qsid = qsid;
		this.push = push;
	}

	// 已选答案：未点击时取hashMap中的答案
	private Set<String> getChecked() {
		// Before any click, a new set is built from hashMap on every call, so outside changes to
		// the map still show. From the first click on, the same set is kept.
		if (checked != null) {
			return checked;
		}
		Set<String> set = new HashSet<String>();
		String value = hashMap.get(qsid);
		if (value != null) {
			// Example: "a2;a5;" splits into a2 and a5, because split drops the trailing empty
			// piece.
			set.addAll(Arrays.asList(value.split(";")));
		}
		return set;
	}

	public void setAnswers(iAnswers answers) {
		this.answers = answers;
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		return alist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.ques_item, null, false);
		CheckBox cb_answer = (CheckBox) view.findViewById(R.id.cb_answer);
		final Answer item = alist.get(position);
		cb_answer.setText(item.getaName());
		cb_answer.setChecked(getChecked().contains(item.getaId()));
		if (!"0".equals(push)) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checked = getChecked();
					// remove returns false when the id was not selected. One call therefore
					// unchecks a selected answer or, failing that, adds it.
					if (!checked.remove(item.getaId())) {
						checked.add(item.getaId());
					}
					// 按答案顺序拼接，每个id后加;
					String ids = "";
					for (Answer a : alist) {
						if (checked.contains(a.getaId())) {
							ids = ids + a.getaId() + ";";
						}
					}
					// An empty selection removes the map entry here, without calling the listener.
					// Storing a non-empty string is left to the listener.
					if (ids.equals("")) {
						// 全部取消时移除该题答案
						hashMap.remove(qsid);
					} else if (answers != null) {
						answers.getAnswerID(ids, qsid);
					}
					notifyDataSetChanged();
				}
			});
		}
		return view;
	}
}
