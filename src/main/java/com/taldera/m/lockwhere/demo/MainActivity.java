/*
 * Base for the demo screens. onCreate stores the activity as ctx and opens a DBHelper, so
 * subclasses must call super.onCreate before using either.
 */
package com.taldera.m.lockwhere.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Base activity of the demo screens: it holds the Context that dialogs and toasts take and the
 * contacts database, and dials a contact.
 */
public class MainActivity extends Activity {

    protected Context ctx;
    protected DBHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        helper = new DBHelper(this);
    }

    /**
     * 拨号：打开拨号界面，号码为联系人账号
     */
    protected void call(String identifier) {
        // ACTION_DIAL opens the dialer prefilled instead of placing the call; for example,
        // identifier 10086 gives tel:10086.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + identifier)));
    }
}
