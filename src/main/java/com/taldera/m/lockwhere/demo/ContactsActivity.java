/*
 * Shows stored contacts in a grid whose last cell adds a new contact, and lets the user switch
 * into an edit mode to select, rename or delete contacts. onCreate picks a portrait or landscape
 * layout from the display size and passes the same orientation flag to ContactsAdapter, which
 * holds the selection state. The click listeners read selections back from the adapter, write
 * changes through helper, and touch the adapter only after helper reports success. The isEdit flag
 * here and the adapter's edit flag are kept in step by the title-button branch, which
 * onBackPressed also reuses.
 */
package com.taldera.m.lockwhere.demo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldera.m.lockwhere.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends MainActivity {

    private GridView gv;

    /**
     * Chosen once in onCreate; it selects both the activity layout and the item layout and button
     * colours used later.
     */
    private boolean isPortrait = true;
    /**
     * Mirrors the adapter's edit flag and is flipped only in the gv_edit_ll branch, so the two
     * stay equal.
     */
    private boolean isEdit = false;
    /**
     * Holds whichever dialog was opened last, so its button listeners can cancel it.
     */
    private MCDialog dialog;

    /**
     * Bottom action bar; its visibility follows the selection count.
     */
    private LinearLayout ll_control;
    private LinearLayout ll_control_del;
    private LinearLayout ll_control_edit;

    private TextView title_edit_iv;
    private LinearLayout title_edit_ll;
    private TextView title_edit_tv;

    private ContactsAdapter adapter;

    /**
     * After initView this is the same list object the adapter owns, including the appended add
     * entry.
     */
    private List<ContactsModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isPortrait = isScreenPortrait();
        if (isPortrait) {
            setContentView(R.layout.main_contacts_port);
        } else {
            setContentView(R.layout.main_contacts_land);
        }
        initView();
    }

    private boolean isScreenPortrait() {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // A square display counts as portrait: 1080x1920 gives portrait, 1920x1080 gives
        // landscape.
        return screenHeight >= screenWidth;
    }

    private void initView() {

        gv = findViewById(R.id.gv);

        title_edit_ll = findViewById(R.id.gv_edit_ll);
        title_edit_iv = findViewById(R.id.gv_edit_iv);
        title_edit_tv = findViewById(R.id.gv_edit_tv);

        ll_control = findViewById(R.id.gv_control);
        ll_control_edit = findViewById(R.id.gv_control_edit);
        ll_control_del = findViewById(R.id.gv_control_del);

        // The queried list goes to the adapter unchanged, and the adapter constructor appends the
        // '添加' entry to this same list.
        list = helper.query();
        adapter = new ContactsAdapter(list, this, isPortrait);

        gv.setAdapter(adapter);

        title_edit_ll.setOnClickListener(clickListener);
        ll_control_edit.setOnClickListener(clickListener);
        ll_control_del.setOnClickListener(clickListener);
        gv.setOnItemClickListener(itemClickListener);

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.gv_edit_ll: {// 标题重的“编辑”，只切换状态并取消已选中
                isEdit = !isEdit;
                adapter.setEdit(isEdit);
                // The bar is hidden on every toggle because setEdit clears all selections, leaving
                // nothing to act on.
                ll_control.setVisibility(View.GONE);
                // While editing, the title shows its text label; otherwise it shows the icon.
                if (isEdit) {
                    title_edit_tv.setVisibility(View.VISIBLE);
                    title_edit_iv.setVisibility(View.GONE);
                } else {
                    title_edit_tv.setVisibility(View.GONE);
                    title_edit_iv.setVisibility(View.VISIBLE);
                }
            }
                break;
            case R.id.gv_control_edit: {// 列表底部的“编辑”,调用更名接口
                List<ContactsModel> editList = adapter.getSlectedModel();
                // The bar offers this button only when exactly one contact is selected, so index 0
                // is that contact; the size check skips the dialog when nothing is selected.
                if (editList.size() > 0) {
                    final ContactsModel model = editList.get(0);
                    dialog = new MCDialog(ctx);
                    dialog.title.setText("联系人编辑");
                    dialog.leftBtn.setText("取消");
                    dialog.rightBtn.setText("修改");

                    // The cancel button colour follows orientation: yellow in portrait, blue in
                    // landscape.
                    if (isPortrait) {
                        dialog.leftBtn
                                .setBackgroundDrawable(getResources()
                                        .getDrawable(R.drawable.base_yellow_btn_selector));
                    } else {
                        dialog.leftBtn
                                .setBackgroundDrawable(getResources()
                                        .getDrawable(R.drawable.base_blue_btn_selector));
                    }

                    dialog.msg.setVisibility(View.GONE);
                    dialog.content.setVisibility(View.VISIBLE);
                    // Relies on the dialog's content row holding a label at child 0 and the input
                    // field at child 1.
                    final EditText et = (EditText) dialog.content.getChildAt(1);
                    ((TextView) dialog.content.getChildAt(0)).setText("联系人名称:");

                    dialog.leftBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });

                    dialog.rightBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String newName = et.getText().toString().trim();
                            // The name is trimmed first, so input of only spaces is rejected as
                            // empty.
                            if (TextUtils.isEmpty(newName)) {
                                Toast.makeText(ctx, "联系人名称不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                // 更新数据库
                                if (helper.update(model.getIdentifier(), newName)) {
                                    // The in-memory name changes only after helper.update returns
                                    // true; on failure the grid keeps the old name and the dialog
                                    // stays open.
                                    adapter.getSlectedModel().get(0)
                                            .setName(newName);
                                    adapter.notifyDataSetChanged();
                                    dialog.cancel();
                                } else {
                                    Toast.makeText(ctx, "修改失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                    dialog.show();
                }
            }
                break;
            case R.id.gv_control_del: {// 列表底部的“删除”，调用删除接口

                List<ContactsModel> delList = adapter.getSlectedModel();
                // Identifiers are copied in list order; with nothing selected the array is empty
                // and helper.delete alone decides the result.
                String[] delIdentifier = new String[delList.size()];
                for (int i = 0; i < delList.size(); i++) {
                    delIdentifier[i] = delList.get(i).getIdentifier();
                }

                if (helper.delete(delIdentifier)) {
                    adapter.delSlectedModel();
                    // Edit mode stays on after a delete; only the bar is hidden, because the
                    // deleted contacts were the whole selection.
                    ll_control.setVisibility(View.GONE);
                }
            }
                break;

            default:
                break;
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            // The item is fetched before the branch, so for the last cell model is the add entry;
            // only the contact branch uses it.
            final ContactsModel model = (ContactsModel) adapter.getItem(position);

            // The last cell always opens the add dialog, in edit mode too.
            if (position == adapter.getCount() - 1) {// 如果点中最后一个“添加联系人”
                dialog = new MCDialog(ctx);
                dialog.title.setText("添加联系人");
                dialog.leftBtn.setText("取消");
                dialog.rightBtn.setText("提交");

                if (isPortrait) {
                    dialog.leftBtn
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.base_yellow_btn_selector));
                } else {
                    dialog.leftBtn
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.base_blue_btn_selector));
                }

                dialog.msg.setVisibility(View.GONE);
                dialog.content.setVisibility(View.VISIBLE);
                dialog.content2.setVisibility(View.VISIBLE);
                final EditText et = (EditText) dialog.content.getChildAt(1);
                final EditText et2 = (EditText) dialog.content2.getChildAt(1);
                ((TextView) dialog.content.getChildAt(0)).setText("联系人名称:");
                ((TextView) dialog.content2.getChildAt(0)).setText("联系人账号:");
                                
                dialog.leftBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.rightBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String addName = et.getText().toString().trim();
                        String addIdentifier = et2.getText().toString().trim();

                        // The duplicate check runs before the empty check and compares the trimmed
                        // identifier against every entry, so typing '添加' matches the add entry and
                        // counts as a duplicate.
                        if (adapter.checkTheSame(addIdentifier)) {
                            Toast.makeText(ctx, "已有相同账号的联系人!", Toast.LENGTH_SHORT).show();
                        } else {
                            // 异常检查
                            if (TextUtils.isEmpty(addIdentifier)) {
                                Toast.makeText(ctx, "联系人账号不能为空", Toast.LENGTH_SHORT).show();
                            } else {

                                // The name may be empty; getView then shows the identifier
                                // instead.
                                if (helper.insert(addIdentifier, "", addName)) {// 插入到数据库
                                    ContactsModel model = new ContactsModel(
                                            addName, addIdentifier, "");
                                    model.setSelected(false);
                                    // The adapter inserts it just before the add entry, so the add
                                    // cell stays last.
                                    adapter.addContactsModel(model);
                                    dialog.cancel();
                                } else {
                                    Toast.makeText(ctx, "添加失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

                dialog.show();
            } else {// 如果点中的是单个的联系人
                if (!adapter.isEdit()) {// 非编辑状态，则直接拨号
                    call(model.getIdentifier());// 拨号
                } else {// 编辑状态
                    // Selection is flipped on the model itself, and only the tapped cell's icon is
                    // redrawn instead of refreshing the whole grid.
                    boolean isSelected = !model.isSelected();
                    model.setSelected(isSelected);// 执行选中或取消选中的状态切换
                    ImageView iv = view.findViewById(R.id.item_iv);
                    adapter.setImageView(isSelected, iv, position);// 执行UI变换

                    // 控制底部状态
                    if (adapter.getSlectedModel().size() == 0) {
                        ll_control.setVisibility(View.GONE);
                    } else if (adapter.getSlectedModel().size() == 1) {
                        ll_control.setVisibility(View.VISIBLE);
                        ll_control_del.setVisibility(View.VISIBLE);
                        ll_control_edit.setVisibility(View.VISIBLE);
                    } else {
                        ll_control.setVisibility(View.VISIBLE);
                        ll_control_del.setVisibility(View.VISIBLE);
                        ll_control_edit.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        if (isEdit) {
            // Replays a tap on the title edit button, so Back leaves edit mode with selections
            // cleared and the title restored; Back finishes through super only when not editing.
            clickListener.onClick(title_edit_ll);
        } else {
            super.onBackPressed();
        }
    }
}
