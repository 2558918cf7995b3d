package com.cyrerex.base;

import android.app.Activity;

/**
 * 主界面各页面的基类
 */
public class BaseActivity extends Activity {
}
