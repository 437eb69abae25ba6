// Stand-in for the maker's chat module screen (com.zkw.qyeasechatui.ui.QYChatLoginActivity): a plain, empty screen.
package com.zkw.qyeasechatui.ui;

import android.app.Activity;

public class QYChatLoginActivity extends Activity {
}
