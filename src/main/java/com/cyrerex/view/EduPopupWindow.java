package com.cyrerex.view;

import android.content.Context;

/**
 * 职业选择，与 TypePopupWindow 相同，只是监听者的接口名不同
 * （OnEduSelectListener 继承 OnTypeSelectListener，setOntypeSelectListener 沿用父类的）
 */
public class EduPopupWindow extends TypePopupWindow {

	public EduPopupWindow(Context context) {
		super(context);
	}

	public interface OnEduSelectListener extends OnTypeSelectListener {
	}
}
