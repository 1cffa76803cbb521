/*
 * Feeds the contacts grid from a list of ContactsModel plus one trailing '添加' entry that is drawn
 * as the add tile. The row layout, portrait or landscape, is fixed by the flag given to the
 * constructor, and rows reuse their child views through Holder tags. Selection lives in each
 * model's selected flag. The edit flag set by setEdit decides whether icons show normal or
 * selected states or a default selector, and addContactsModel inserts ahead of the add entry so it
 * stays last.
 */
package com.taldera.m.lockwhere.demo;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldera.m.lockwhere.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {

    private List<ContactsModel> list = new ArrayList<>();
    private Context context;
    private boolean isEdit = false;
    private boolean isPortrait = true;
    private Resources res;

    /**
     * Keeps the caller's list rather than a copy and appends the add entry to it, so the caller's
     * list changes too.
     */
    public ContactsAdapter(List<ContactsModel> list, Context context, boolean isPortrait) {

        this.list = list;
        this.list.add(new ContactsModel("添加", "添加", ""));
        this.context = context;
        this.isEdit = false;
        this.isPortrait = isPortrait;
        res = context.getResources();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder h = null;

        // Views are inflated only when none is recycled; a reused view gets its Holder back from
        // the tag instead of new lookups.
        if (convertView == null) {
            h = new Holder();
            LayoutInflater li = LayoutInflater.from(context);
            if (isPortrait) {
                convertView = li.inflate(R.layout.main_contacts_item_port, null);
            } else {
                convertView = li.inflate(R.layout.main_contacts_item_land, null);
            }

            h.iv = convertView.findViewById(R.id.item_iv);
            h.tv = convertView.findViewById(R.id.item_tv);
            convertView.setTag(h);

        } else {
            h = (Holder) convertView.getTag();
        }

        ContactsModel model = list.get(position);
        String name = model.getName();
        // An empty name falls back to the identifier, so a contact added with no name shows its
        // account.
        h.tv.setText(TextUtils.isEmpty(name) ? model.getIdentifier() : name);

        // The same icon logic serves the activity's single-cell update after a tap.
        setImageView(model.isSelected(), h.iv, position);

        return convertView;
    }

    /**
     * 设置item图标
     * 
     * @param isSelected 标记item是否被选中
     * @param iv 需要设置图片的view
     * @param position 需要设置图片的view在adapter中的位置
     */
    protected void setImageView(boolean isSelected, ImageView iv, int position) {
        if (isPortrait) {
            // The last position always gets the add icon, whatever the edit or selection state.
            if (position == getCount() - 1) {
                iv.setBackgroundDrawable(res.getDrawable(R.drawable.item_portrait_add));
            } else {
                if (isEdit) {
                    if (!isSelected) {
                        iv.setBackgroundDrawable(res.getDrawable(R.drawable.item_portrait_normal));
                    } else {
                        iv.setBackgroundDrawable(res.getDrawable(R.drawable.item_portrait_selected));
                    }
                } else {
                    // Outside edit mode the selected flag is ignored and a selector drawable is
                    // used.
                    iv.setBackgroundDrawable(res.getDrawable(R.drawable.item_portrait_selector));
                }
            }
        } else {
            if (position == getCount() - 1) {
                iv.setBackgroundDrawable(res.getDrawable(R.drawable.item_landscape_add));
            } else {
                if (isEdit) {
                    if (!isSelected) {
                        iv.setBackgroundDrawable(res.getDrawable(R.drawable.item_landscape_normal));
                    } else {
                        iv.setBackgroundDrawable(res.getDrawable(R.drawable.item_landscape_selected));
                    }
                } else {
                    iv.setBackgroundDrawable(res.getDrawable(R.drawable.item_landscape_selector));
                }
            }
        }
    }

    class Holder {
        ImageView iv;
        TextView tv;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 设置联系人列表的编辑状态,并取消已选中列表再刷新视图
     * 
     * @param isEdit 列表编辑状态
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Clears every entry, the add entry included, then redraws so icons match the new mode.
        for (ContactsModel model : list) {
            model.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取已选中的联系人列表
     */
    public List<ContactsModel> getSlectedModel() {
        // Builds a new list on each call, in grid order; callers that change the result do not
        // change the adapter.
        List<ContactsModel> result = new ArrayList<>();
        for (ContactsModel m : list) {
            if (m.isSelected()) {
                result.add(m);
            }
        }
        return result;
    }

    /**
     * 删除已选中联系人
     */
    public void delSlectedModel() {
        // Loops over the separate list from getSlectedModel, so removing from list does not
        // disturb the iteration; remove(Object) drops the first element equal to m.
        for (ContactsModel m : getSlectedModel()) {
            list.remove(m);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加一个联系人,并刷新视图
     * 
     */
    public void addContactsModel(ContactsModel model) {
        // With 3 contacts and the add entry, count is 4, so the new model goes to index 3 and the
        // add entry moves to index 4.
        list.add(getCount() - 1, model);
        notifyDataSetChanged();
    }

    /**
     * 查找是否存在账号相同的联系人
     */
    public boolean checkTheSame(String identifier) {

        for (ContactsModel m : list) {

            // Calls equals on each stored identifier, so a model with a null identifier would
            // throw here.
            if (m.getIdentifier().equals(identifier)) {
                return true;
            }
        }
        return false;
    }

}
