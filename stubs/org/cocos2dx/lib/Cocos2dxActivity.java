package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in: Cocos2d-x 엔진의 Activity를 대신한다. Activity일 뿐이다.
 */
public class Cocos2dxActivity extends Activity {
}
