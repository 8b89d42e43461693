/*
 * Shows the sent and failed messages in a list, fetched once when the view is created, with a
 * total in the footer. onCreateView inflates the layout, then initListView builds the adapter over
 * an empty list, and only then does populateHistoryList fill it, because the fill goes through
 * that adapter. Rows appear in reverse of the order the query returns them.
 */
package com.valdanix.bulkfilesms.activity.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valdanix.backend.database.BulkSmsDbHelper;
import com.valdanix.backend.entity.TextMessage;
import com.valdanix.backend.repository.TextMessageRepository;
import com.valdanix.bulkfilesms.R;
import com.valdanix.bulkfilesms.activity.adapter.MyListAdapter;
import com.valdanix.bulkfilesms.helper.MyToast;

import java.util.ArrayList;
import java.util.List;

public class HistoryTabFragment extends Fragment
{
    View view;

    public MyListAdapter ListAdapter;
    public ArrayList<TextMessage> TextMessageList;

    public HistoryTabFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.tab_history, container, false);
        initListView();
        populateHistoryList();

        return view;
    }

    private void initListView()
    {
        ListView mainListView = view.findViewById(R.id.historyLogList);
        // Set our custom array adapter as the ListView's adapter.
        TextMessageList = new ArrayList<TextMessage>();
        ListAdapter = new MyListAdapter(getContext(), TextMessageList);
        mainListView.setAdapter(ListAdapter);
    }

    private void populateHistoryList()
    {
        BulkSmsDbHelper dbHelper = new BulkSmsDbHelper();
        try
        {
            TextMessageRepository repository = new TextMessageRepository(dbHelper.getWritableDatabase());
            List<TextMessage> textMessageList = repository.fetchMessages(false);

            // Walking backwards puts the last row returned at the top: rows A, B, C are shown as
            // C, B, A.
            for (int i = textMessageList.size() - 1; i >= 0; i--)
            {
                TextMessage textMessage = textMessageList.get(i);
                ListAdapter.add(textMessage);
            }

            setStatusBar("Total: " + textMessageList.size() + " messages");
        }
        catch (Exception ex)
        {
            MyToast.showToast(ex.getLocalizedMessage());
        }

        // Reached whether or not the fetch failed, since the catch takes every exception.
        dbHelper.close();
    }

    private void setStatusBar(String status)
    {
        TextView footerTextView = view.findViewById(R.id.historyFooterTextView);
        footerTextView.setText(status);
    }
}
