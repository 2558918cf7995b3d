// 替身: 极光推送的 InstrumentedActivity，一个普通 Activity
package cn.jpush.android.api;

import android.app.Activity;

/**
 * A plain Activity here, unlike JPush's, which reports onResume and onPause.
 */
public class InstrumentedActivity extends Activity {
}
