/*
 * Runs the bulk send off the UI thread: SmsReader first reads the files, then every queued (status
 * 0) row is loaded into the home tab's list, then each is sent in turn through SmsProcessor with a
 * random pause between sends. The fragment's list, adapter and counters are shared with the UI,
 * and every view or adapter change is posted to the UI thread through the fragment's activity.
 * Loading must come before sending, since the send loop walks the list the loading phase filled.
 */
package com.valdanix.bulkfilesms.activity.task;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.valdanix.backend.database.BulkSmsDbHelper;
import com.valdanix.backend.entity.TextMessage;
import com.valdanix.backend.repository.TextMessageRepository;
import com.valdanix.bulkfilesms.R;
import com.valdanix.bulkfilesms.activity.tabs.HomeTabFragment;
import com.valdanix.bulkfilesms.app.AppConstants;
import com.valdanix.bulkfilesms.bll.SmsProcessor;
import com.valdanix.bulkfilesms.bll.SmsReader;
import com.valdanix.bulkfilesms.helper.MyToast;
import com.valdanix.bulkfilesms.helper.RandomHelper;
import com.valdanix.bulkfilesms.helper.ThreadHelper;

import java.util.List;

public class LongSmsOperation extends AsyncTask<Void, Void, String>
{
    View view;
    HomeTabFragment fragment;

    public LongSmsOperation(View view, HomeTabFragment homeTabFragment)
    {
        this.view = view;
        this.fragment = homeTabFragment;
    }

    @Override
    protected String doInBackground(Void... unused)
    {
        readSmsFilesAndLoadMessagesInDatabase();
        sendMessagesInBackground();

        return ("Executed");
    }

    private void readSmsFilesAndLoadMessagesInDatabase()
    {
        setStatusBar("Reading files...");

        SmsReader smsReader = new SmsReader(fragment);
        smsReader.readFiles();

        // The total is the number of rows the query returned, not the list size.
        fragment.totalCount = populateQueuedList();

        if (fragment.totalCount > 0)
        {
            setStatusBar("Queued " + fragment.totalCount + " messages. Please wait...");
        }
        else
        {
            setStatusBar("No new messages read. Please wait...");
        }

        ThreadHelper.sleep(4000);
    }

    private void sendMessagesInBackground()
    {
        // The list is filled by runnables posted to the UI thread, so this counts only the adds
        // that have already run.
        int size = fragment.TextMessageList.size();

        if (size == 0)
        {
            setStatusBar("No messages to be sent...");
        }

        for (int i = 0; i < size; i++)
        {
            // Checked before each message, so a cancel lets the current send finish.
            if (isCancelled()) break;

            TextMessage textMessage = fragment.TextMessageList.get(i);

            SmsProcessor smsProcessor = new SmsProcessor(view.getContext(), fragment);
            smsProcessor.sendSms(textMessage);

            notifyDataSetChanged();

            fragment.processedCount++;

            boolean lastMessage = false;
            // No pause follows the last message: with 3 messages the task waits after the first
            // and second only.
            if (i == fragment.TextMessageList.size() - 1) lastMessage = true;

            // For example, the second of five gives "2/5 processed".
            String statusBarMessage = (fragment.processedCount + "/" + fragment.totalCount + " processed");

            if (!lastMessage)
            {
                // The delay is drawn in seconds and turned into milliseconds for the sleep: a draw
                // of 7 shows "Waiting for 7 seconds" and sleeps 7000.
                int waitSeconds = RandomHelper.randomNumber(AppConstants.getSmsDelayMin(), AppConstants.getSmsDelayMax());
                setStatusBar(statusBarMessage + ". Waiting for " + waitSeconds + " seconds...");
                ThreadHelper.sleep(waitSeconds * 1000);
            }
            else
            {
                setStatusBar(statusBarMessage + "...");
            }
        }
    }

    private int populateQueuedList()
    {
        // Stays 0 if the fetch throws, so the caller reports no new messages.
        int count = 0;
        BulkSmsDbHelper dbHelper = new BulkSmsDbHelper();
        try
        {
            TextMessageRepository repository = new TextMessageRepository(dbHelper.getWritableDatabase());
            List<TextMessage> textMessageList = repository.fetchMessages(true);
            count = textMessageList.size();

            for (int i = 0; i < textMessageList.size(); i++)
            {
                TextMessage textMessage = textMessageList.get(i);
                addToList(textMessage);
            }
        }
        catch (Exception ex)
        {
            MyToast.showToast(ex.getLocalizedMessage());
        }

        // Reached after a failed fetch too, because every exception is caught above.
        dbHelper.close();

        return count;
    }

    private void setStatusBar(final String status)
    {
        // Views may only be changed on the UI thread, while this is called from doInBackground.
        fragment.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                TextView footerTextView = view.findViewById(R.id.footerTextView);
                footerTextView.setText(status);
            }
        });
    }

    private void addToList(final TextMessage textMessage)
    {
        fragment.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Adds through the adapter so the list view sees the new row.
                fragment.ListAdapter.add(textMessage);
            }
        });
    }

    private void notifyDataSetChanged()
    {
        fragment.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                fragment.ListAdapter.notifyDataSetChanged();
            }
        });
    }
}
