/*
 * Shows the choices of one single-choice question as radio buttons. Once a row has been clicked,
 * the checked row is the one in checkedId; before that it is the answer stored in the shared
 * hashMap under the question id. Each click records the id, reports it through iAnswer and redraws
 * the list so only one row stays checked. When push is "0" the list is display only.
 */
package com.cyrerex.secadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.cyrerex.entity.Answer;
import com.sec.nav.R;

import java.util.HashMap;
import java.util.List;

/**
 * 单选题答案适配器
 */
public class QuestionAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Answer> alist;
	//问题id 答案id
	private HashMap<Integer, String> hashMap;
	//"0" 已作答，只显示
	private String push;
	//本次选中的答案id
	private String checkedId;
	private iAnswer answer;

	public interface iAnswer {
		void getAnswerID(String id, Integer quid);
	}

	public QuestionAdapter(Context context, List<Answer> alist,
			HashMap<Integer, String> hashMap, String push) {
		mInflater = LayoutInflater.from(context);
		this.alist = alist;
		this.hashMap = hashMap;
		this.push = push;
	}

	public void setAnswer(iAnswer answer) {
		this.answer = answer;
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
		View view = mInflater.inflate(R.layout.question_item, null, false);
		RadioButton rb_answer = (RadioButton) view.findViewById(R.id.rb_answer);
		final Answer item = alist.get(position);
		rb_answer.setText(item.getaName());
		// Each row looks up the map with its own qId, so the list assumes every answer belongs to
		// one question.
		String current = checkedId != null ? checkedId : hashMap.get(item.getqId());
		// equals is called on the answer id, so a null current just leaves the row unchecked.
		rb_answer.setChecked(item.getaId().equals(current));
		if (!"0".equals(push)) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkedId = item.getaId();
					if (answer != null) {
						answer.getAnswerID(item.getaId(), item.getqId());
					}
					notifyDataSetChanged();
				}
			});
		}
		return view;
	}
}
