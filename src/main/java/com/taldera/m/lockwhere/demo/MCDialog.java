/*
 * Tips dialog whose title, message, two input rows and two buttons are looked up once and exposed
 * as public fields. Callers set the text, visibility and click handlers on these fields directly.
 */
package com.taldera.m.lockwhere.demo;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldera.m.lockwhere.R;

/**
 * 通用提示框：标题、消息、两行输入和左右两个按钮，由调用方设置文字和点击事件
 */
public class MCDialog extends Dialog {

    public TextView title;
    public TextView msg;
    public LinearLayout content;
    public LinearLayout content2;
    public Button leftBtn;
    public Button rightBtn;

    public MCDialog(Context context) {
        super(context, R.style.tips_dialog);
        // Must run before the findViewById calls below, which look inside this layout.
        setContentView(R.layout.dialog_tips);
        title = findViewById(R.id.dialog_title);
        msg = findViewById(R.id.dialog_msg);
        content = findViewById(R.id.dialog_content);
        content2 = findViewById(R.id.dialog_content2);
        leftBtn = findViewById(R.id.dialog_btn_left);
        rightBtn = findViewById(R.id.dialog_btn_right);
    }
}
