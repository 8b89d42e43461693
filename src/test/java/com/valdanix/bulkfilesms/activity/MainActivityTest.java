/*
 * Drives the whole app through MainActivity. Message files are written to public external-storage
 * folders, and database rows are saved, before the activity starts, because the Home tab picks up
 * its work as the activity starts. A stub isms binder lets SmsManager load, and Robolectric
 * shadows expose the last sent SMS, the toasts and the row images. waitForFooter advances both
 * threads until the Home tab's footer shows an expected state.
 */
package com.valdanix.bulkfilesms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.valdanix.backend.database.BulkSmsDbHelper;
import com.valdanix.backend.entity.TextMessage;
import com.valdanix.backend.repository.TextMessageRepository;
import com.valdanix.bulkfilesms.R;
import com.valdanix.bulkfilesms.app.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test starts the app as a user does, through MainActivity, and waits for the Home tab's
 * background task to finish by idling the main looper, where that task posts its view changes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    MainActivity activity;

    @Before
    public void addPhoneSmsService()
    {
        // The phone's SMS service is the host's: Robolectric's SDK has none, and SmsManager needs one.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default()
        {
            // Every other ISms call keeps the Default stub's behaviour; only asBinder returns a
            // real object.
            @Override
            public IBinder asBinder()
            {
                return new Binder();
            }
        });
        // SmsManager.getDefault() keeps its instance from one test to the next.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    @After
    public void leaveDebugOff()
    {
        // Debug is static, so a test that turns it on would leave it on for every later test in
        // the run.
        AppConstants.Debug = false;
    }

    @Test
    public void startShowsHomeAndHistoryTabs() throws Exception
    {
        // setupActivity takes the activity through create, start and resume, so the pager and both
        // tabs' views exist.
        activity = Robolectric.setupActivity(MainActivity.class);

        // The pager's first child is read as its title strip, whose children are TextViews holding
        // the page titles.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pager)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++)
        {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("Home") && titles.contains("History"));
        assertNotNull(activity.findViewById(R.id.logList));
        assertNotNull(activity.findViewById(R.id.historyLogList));
        // No message file was written, so the Home tab's task ends on this footer.
        waitForFooter("No messages to be sent...");
    }

    @Test
    public void importsQueuesAndSendsFiles() throws Exception
    {
        // Only the two names ending in -sms.txt are expected to be read, from two different
        // folders. g2 has an empty number, so its send fails, and notes.txt is never touched.
        File sent = write("bluetooth", "a-sms.txt", "g1,5551234,Hello, world\n");
        File failing = write("Download", "b-sms.txt", "g2,,No number\n");
        File other = write("Download", "notes.txt", "g3,5550000,Not a message file\n");

        activity = Robolectric.setupActivity(MainActivity.class);
        // One message from each matching file gives 2 queued rows.
        waitForFooter("Queued 2 messages. Please wait...");
        ListAdapter queue = ((ListView) activity.findViewById(R.id.logList)).getAdapter();
        assertEquals(2, queue.getCount());
        TextView firstRow = (TextView) queue.getView(0, null, null).findViewById(R.id.message);
        // "Hello, world" keeps its comma, which shows a line is split only at its first two commas
        // and the rest is the message.
        assertEquals("5551234\nHello, world", firstRow.getText().toString());

        waitForFooter("2/2 processed...");
        // The failed send leaves the recorded parameters at the first message.
        ShadowSmsManager.TextSmsParams params = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", params.getDestinationAddress());
        assertEquals("Hello, world", params.getText());
        // Rows come back in saved order here: index 0 is the sent row (status 1, with a send time)
        // and index 1 the failed one (status 2). The failed row's error text is also the last
        // toast.
        List<TextMessage> done = new TextMessageRepository(new BulkSmsDbHelper().getReadableDatabase()).fetchMessages(false);
        assertEquals(1, done.get(0).status);
        assertNotNull(done.get(0).datesent);
        assertEquals(2, done.get(1).status);
        assertNotNull(done.get(1).errorMessage);
        assertEquals(done.get(1).errorMessage, ShadowToast.getTextOfLatestToast());
        // Both processed files are deleted, whether sent or failed.
        assertFalse(sent.exists() || failing.exists());
        assertTrue(other.exists());
        assertEquals(R.mipmap.tick_mark_circle, imageOfRow(queue, 0));
        assertEquals(R.mipmap.cross_red_circle, imageOfRow(queue, 1));
    }

    @Test
    public void badAndBlankLinesAreSkippedWithAToastAndTheFileIsRead() throws Exception
    {
        // The first line lacks a second comma and the file ends in a blank line; only the middle
        // line is a message.
        File file = write("Documents", "c-sms.txt", "no second comma\ng1,5551234,After the bad line\n\n");

        activity = Robolectric.setupActivity(MainActivity.class);
        waitForFooter("1/1 processed...");
        // The test expects two toasts, and the latest names the file with the line lacking two
        // commas. The good line is still sent and the file is still deleted.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Skipped a line without two commas in c-sms.txt", ShadowToast.getTextOfLatestToast());
        assertEquals("After the bad line", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertFalse(file.exists());
    }

    @Test
    public void debugKeepsFilesAndHandsNothingToSmsManager() throws Exception
    {
        // With Debug on, a row is marked sent without any call to SmsManager and its file is kept.
        AppConstants.Debug = true;
        File file = write("Download", "d-sms.txt", "g1,5551234,Test run\n");

        activity = Robolectric.setupActivity(MainActivity.class);
        waitForFooter("1/1 processed...");
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertTrue(file.exists());
        assertEquals(R.mipmap.tick_mark_circle, imageOfRow(((ListView) activity.findViewById(R.id.logList)).getAdapter(), 0));
    }

    @Test
    public void historyListsSentAndFailedWithTheLastReturnedFirst() throws Exception
    {
        // MainActivity has not run yet, so its static context is set by hand before the database
        // opens.
        MainActivity.context = RuntimeEnvironment.getApplication();
        TextMessageRepository repository = new TextMessageRepository(new BulkSmsDbHelper().getWritableDatabase());
        repository.saveRow(message("sent", 1));
        repository.saveRow(message("failed", 2));
        repository.saveRow(message("queued", 0));

        activity = Robolectric.setupActivity(MainActivity.class);
        ListAdapter history = ((ListView) activity.findViewById(R.id.historyLogList)).getAdapter();
        // The status 0 row is left out of History. The failed row, saved last, comes first, so the
        // list runs newest first.
        assertEquals(2, history.getCount());
        assertEquals("failed", ((TextMessage) history.getItem(0)).guid);
        assertEquals("sent", ((TextMessage) history.getItem(1)).guid);
        assertEquals(R.mipmap.cross_red_circle, imageOfRow(history, 0));
        assertEquals("Total: 2 messages", text(R.id.historyFooterTextView));
        // The queued row saved before start is then sent by the Home tab, which gives 1/1.
        waitForFooter("1/1 processed...");
    }

    /**
     * Builds an unsaved row with a fixed number and a message derived from its guid.
     */
    static TextMessage message(String guid, int status)
    {
        TextMessage textMessage = new TextMessage();
        textMessage.guid = guid;
        textMessage.phonenumber = "5551234";
        textMessage.message = "Message " + guid;
        textMessage.status = status;
        return textMessage;
    }

    /**
     * Creates the public folder under Robolectric's external storage if needed and writes the text
     * in the platform charset. The file is returned so that tests can check whether it was
     * deleted.
     */
    static File write(String folder, String name, String text) throws Exception
    {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Builds a fresh row view for the position and returns the resource id its status image was
     * created from.
     */
    static int imageOfRow(ListAdapter adapter, int position)
    {
        View row = adapter.getView(position, null, null);
        return shadowOf(((ImageView) row.findViewById(R.id.statusImage)).getDrawable()).getCreatedFromResId();
    }

    String text(int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 60 seconds. Each pass idles the main looper so that posted view changes
     * apply, then sleeps 50 ms so the background task can move on. On timeout it fails, showing
     * the footer's current text.
     */
    void waitForFooter(String expected) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 60000;
        while (!text(R.id.footerTextView).equals(expected))
        {
            assertTrue("footer: " + text(R.id.footerTextView), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
