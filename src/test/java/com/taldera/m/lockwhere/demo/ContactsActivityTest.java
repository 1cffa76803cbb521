/*
 * Robolectric tests that drive ContactsActivity through its grid. They launch it, tap cells, fill
 * MCDialog inputs and press buttons, then check cell labels, background drawables, toasts, started
 * intents and what survives a relaunch. Every helper acts and then idles the main looper, so
 * posted work finishes before the assertions run. Contacts are seeded directly through DBHelper,
 * and each launch re-reads the table, so rows written by one activity are visible to the next.
 */
package com.taldera.m.lockwhere.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.taldera.m.lockwhere.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    static ContactsActivity launch() {
        // setup runs create, start and resume. Idling afterwards lets queued main-thread work
        // finish before tests read the grid.
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void store(String identifier, String name) {
        // Each call opens and closes its own helper on the test application, so the row is in
        // place for the next launch.
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        assertTrue(helper.insert(identifier, "", name));
        helper.close();
    }

    static GridView grid(ContactsActivity activity) {
        return activity.findViewById(R.id.gv);
    }

    static String cell(ContactsActivity activity, int position) {
        // getChildAt counts from the first visible cell, so positions match adapter positions only
        // while the grid is unscrolled, as with the few contacts used here.
        return ((TextView) grid(activity).getChildAt(position).findViewById(R.id.item_tv)).getText()
                .toString();
    }

    static int icon(ContactsActivity activity, int position) {
        View iv = grid(activity).getChildAt(position).findViewById(R.id.item_iv);
        // Returns the drawable resource the cell image's background was created from, which lets
        // tests tell the add, normal, selected and selector icons apart.
        return shadowOf(iv.getBackground()).getCreatedFromResId();
    }

    static void tap(ContactsActivity activity, int position) {
        GridView gv = grid(activity);
        // Passes the position as both the position and the id, then idles so the click handling
        // settles.
        gv.performItemClick(gv.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    static void click(ContactsActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static MCDialog submit(String name, String identifier) {
        // Takes the most recently shown dialog; in each content row the EditText is child 1.
        MCDialog dialog = (MCDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.content.getChildAt(1)).setText(name);
        // Null leaves the second row untouched, as in the rename dialog, which hides that row.
        if (identifier != null) {
            ((EditText) dialog.content2.getChildAt(1)).setText(identifier);
        }
        // The right button is the confirm action here; the dialog is returned so callers can check
        // whether it stayed open.
        dialog.rightBtn.performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    static boolean shown(ContactsActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensWithStoredContactsAndAddTileInPortrait() {
        ContactsActivity empty = launch();
        assertEquals(1, grid(empty).getCount());
        // With no rows, the grid holds only the trailing add tile.
        assertEquals("添加", cell(empty, 0));
        assertEquals(R.drawable.item_portrait_add, icon(empty, 0));

        store("10086", "Mia");
        store("10010", "");
        ContactsActivity activity = launch();
        assertEquals(3, grid(activity).getCount());
        assertEquals("Mia", cell(activity, 0));
        // A contact stored with an empty name shows its identifier instead, here 10010.
        assertEquals("10010", cell(activity, 1));
        assertEquals("添加", cell(activity, 2));
        assertEquals(R.drawable.item_portrait_selector, icon(activity, 0));
    }

    @Test
    @Config(qualifiers = "land")
    public void opensWithLandscapeLayoutOnWideScreen() {
        store("10086", "Mia");
        ContactsActivity activity = launch();
        assertEquals("Mia", cell(activity, 0));
        assertEquals("添加", cell(activity, 1));
        assertEquals(R.drawable.item_landscape_selector, icon(activity, 0));
        assertEquals(R.drawable.item_landscape_add, icon(activity, 1));
    }

    @Test
    public void addsContactAndRefusesEmptyOrDuplicateAccount() {
        ContactsActivity activity = launch();
        tap(activity, 0);
        // An empty account keeps the dialog open and shows a toast.
        MCDialog dialog = submit("Mia", "");
        assertEquals("添加联系人", dialog.title.getText().toString());
        assertEquals("联系人账号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // An empty name with a valid account is still accepted, and the new cell shows the
        // identifier.
        submit("", "10086");
        assertFalse(dialog.isShowing());
        assertEquals(2, grid(activity).getCount());
        assertEquals("10086", cell(activity, 0));
        assertEquals("添加", cell(activity, 1));

        tap(activity, 1);
        // Reusing an account already in the grid is refused, and the dialog stays open.
        assertTrue(submit("Leo", "10086").isShowing());
        assertEquals("已有相同账号的联系人!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapDialsContactOutsideEditMode() {
        store("10086", "Mia");
        ContactsActivity activity = launch();
        tap(activity, 0);
        // Outside edit mode a tap starts a dial intent built from the cell's identifier.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void editModeSelectsAndBackLeavesItLikeTheToggle() {
        store("10086", "Mia");
        store("10010", "Leo");
        ContactsActivity activity = launch();
        // Entering edit mode swaps the header icon for its text and gives cells the normal
        // background instead of the selector.
        click(activity, R.id.gv_edit_ll);
        assertTrue(shown(activity, R.id.gv_edit_tv));
        assertFalse(shown(activity, R.id.gv_edit_iv));
        assertEquals(R.drawable.item_portrait_normal, icon(activity, 0));

        // In edit mode a tap selects instead of dialing. One selected cell shows both edit and
        // delete; two selected cells hide edit but keep the bar; none hides the bar.
        tap(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.drawable.item_portrait_selected, icon(activity, 0));
        assertTrue(shown(activity, R.id.gv_control_edit));
        assertTrue(shown(activity, R.id.gv_control_del));
        tap(activity, 1);
        assertFalse(shown(activity, R.id.gv_control_edit));
        assertTrue(shown(activity, R.id.gv_control));
        tap(activity, 1);
        tap(activity, 0);
        assertFalse(shown(activity, R.id.gv_control));

        // Leaving edit mode through the toggle clears the selection and hides the bar.
        tap(activity, 0);
        click(activity, R.id.gv_edit_ll);
        assertFalse(shown(activity, R.id.gv_control));
        assertEquals(R.drawable.item_portrait_selector, icon(activity, 0));

        click(activity, R.id.gv_edit_ll);
        tap(activity, 0);
        // Back in edit mode works like the toggle and does not finish the activity; only a second
        // back finishes it.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertTrue(shown(activity, R.id.gv_edit_iv));
        assertFalse(shown(activity, R.id.gv_edit_tv));
        assertFalse(shown(activity, R.id.gv_control));
        assertEquals(R.drawable.item_portrait_selector, icon(activity, 0));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renamesSelectedContactAndRefusesEmptyName() {
        store("10086", "Mia");
        ContactsActivity activity = launch();
        click(activity, R.id.gv_edit_ll);
        tap(activity, 0);
        click(activity, R.id.gv_control_edit);
        // A single space counts as an empty name and is refused; the rename dialog hides the
        // account row.
        MCDialog dialog = submit(" ", null);
        assertEquals("联系人编辑", dialog.title.getText().toString());
        assertEquals(View.GONE, dialog.content2.getVisibility());
        assertEquals("联系人名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        submit("Leo", null);
        assertFalse(dialog.isShowing());
        assertEquals("Leo", cell(activity, 0));
        // A fresh launch shows the new name, proving it reached the database and not just the
        // cell.
        assertEquals("Leo", cell(launch(), 0));
    }

    @Test
    public void deletesSelectedContactsForGood() {
        store("10086", "Mia");
        store("10010", "Leo");
        store("10000", "Ada");
        ContactsActivity activity = launch();
        click(activity, R.id.gv_edit_ll);
        // Selecting cells 0 and 2 deletes Mia and Ada in one action, leaving Leo first both now
        // and after a relaunch.
        tap(activity, 0);
        tap(activity, 2);
        click(activity, R.id.gv_control_del);
        assertEquals(2, grid(activity).getCount());
        assertEquals("Leo", cell(activity, 0));

        ContactsActivity relaunched = launch();
        assertEquals(2, grid(relaunched).getCount());
        assertEquals("Leo", cell(relaunched, 0));
    }
}
