/*
 * Robolectric tests of DBHelper on the test application's database; each test expects the table to
 * start empty. One further test runs end to end through ContactsActivity. The names helper
 * flattens query results into identifier=name pairs, so order and empty names are visible in a
 * single string.
 */
package com.taldera.m.lockwhere.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());

    private String names() {
        StringBuilder sb = new StringBuilder();
        for (ContactsModel m : helper.query()) {
            sb.append(m.getIdentifier()).append('=').append(m.getName()).append(' ');
        }
        // trim drops the trailing space; an empty name leaves just the pair 2= .
        return sb.toString().trim();
    }

    @Test
    public void insertThenQueryKeepsOrder() {
        assertTrue(helper.insert("3", "", "C"));
        assertTrue(helper.insert("1", "", "A"));
        assertTrue(helper.insert("2", "", ""));
        // Results follow insertion order, not identifier value.
        assertEquals("3=C 1=A 2=", names());
    }

    @Test
    public void updateRenamesOnlyThatIdentifier() {
        helper.insert("1", "", "A");
        helper.insert("2", "", "B");
        assertTrue(helper.update("2", "Bo"));
        assertEquals("1=A 2=Bo", names());
        // An unmatched identifier updates no rows, so update returns false.
        assertFalse(helper.update("9", "Z"));
    }

    @Test
    public void deleteRemovesTheWholeBatch() {
        helper.insert("1", "", "A");
        helper.insert("2", "", "B");
        helper.insert("3", "", "C");
        assertTrue(helper.delete(new String[] { "1", "3" }));
        assertEquals("2=B", names());
        // Identifier 1 is already gone and 9 never existed, so no rows are deleted and the result
        // is false.
        assertFalse(helper.delete(new String[] { "1", "9" }));
    }

    @Test
    public void addedContactIsListedAfterRelaunch() {
        ContactsActivity activity = ContactsActivityTest.launch();
        ContactsActivityTest.tap(activity, 0);
        // Goes through the real dialog and database, then requires a new launch to list the
        // contact first.
        ContactsActivityTest.submit("Mia", "10086");
        activity.finish();
        assertEquals("Mia", ContactsActivityTest.cell(ContactsActivityTest.launch(), 0));
    }
}
