/*
 * Checks TextMessageRepository against a Robolectric SQLite database. Two rows are saved, and
 * fetchMessages(true) is expected to return the rows still at status 0, while fetchMessages(false)
 * returns the rest. Saving a fetched row with a new status moves it from the first list to the
 * second, and deleting it by _Id leaves only the other row.
 */
package com.valdanix.backend.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdanix.backend.database.BulkSmsDbHelper;
import com.valdanix.backend.entity.TextMessage;
import com.valdanix.bulkfilesms.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextMessageRepositoryTest
{
    @Test
    public void savesUpdatesFetchesByStatusAndDeletes()
    {
        // MainActivity sets this from its application context before anything opens the database.
        MainActivity.context = RuntimeEnvironment.getApplication();
        TextMessageRepository repository = new TextMessageRepository(new BulkSmsDbHelper().getWritableDatabase());
        TextMessage queued = new TextMessage();
        queued.guid = "g1";
        queued.phonenumber = "5551234";
        queued.message = "Hello, world";
        // The same object is saved twice with only its guid changed, and the test expects two
        // rows, so saveRow adds a row while _Id is unset.
        repository.saveRow(queued);
        queued.guid = "g2";
        repository.saveRow(queued);

        List<TextMessage> rows = repository.fetchMessages(true);
        assertEquals(2, rows.size());
        TextMessage first = rows.get(0);
        // Status is never set before saving, so the 0 read back is the stored default.
        assertEquals("g1 5551234 Hello, world 0", first.guid + " " + first.phonenumber + " " + first.message + " " + first.status);
        // No row has left status 0 yet, so the non-queued list is empty.
        assertTrue(repository.fetchMessages(false).isEmpty());

        first.status = 2;
        first.datesent = "16-Dec-2026 05:00:00 PM";
        first.errorMessage = "Invalid destinationAddress";
        // first carries the _Id it was read back with, so this save is expected to change that
        // row, not add a third: the queued list drops to one.
        repository.saveRow(first);
        assertEquals(1, repository.fetchMessages(true).size());
        TextMessage failed = repository.fetchMessages(false).get(0);
        assertEquals(first._Id, failed._Id);
        assertEquals("2 16-Dec-2026 05:00:00 PM Invalid destinationAddress", failed.status + " " + failed.datesent + " " + failed.errorMessage);

        // Deleting by _Id removes only the failed row, and g2 stays queued.
        repository.deleteRow(first._Id);
        assertTrue(repository.fetchMessages(false).isEmpty());
        assertEquals("g2", repository.fetchMessages(true).get(0).guid);
    }
}
