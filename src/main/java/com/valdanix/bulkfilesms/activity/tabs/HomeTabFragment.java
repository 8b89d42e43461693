/*
 * Hosts the sending screen. onCreateView builds an empty message list and its adapter, then starts
 * a LongSmsOperation that fills and sends that list in the background. The task reads and writes
 * the public counters, list and adapter directly, so initListView must run before the task starts.
 */
package com.valdanix.bulkfilesms.activity.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valdanix.backend.entity.TextMessage;
import com.valdanix.bulkfilesms.R;
import com.valdanix.bulkfilesms.activity.adapter.MyListAdapter;
import com.valdanix.bulkfilesms.activity.task.LongSmsOperation;

import java.util.ArrayList;

public class HomeTabFragment extends Fragment
{
    /**
     * Set by the task to the number of queued messages; processedCount counts those handled so
     * far.
     */
    public int totalCount;
    public int processedCount;
    View view;
    public MyListAdapter ListAdapter;
    public ArrayList<TextMessage> TextMessageList;
    LongSmsOperation asyncTask;

    public HomeTabFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.tab_home, container, false);

        initListView();

        asyncTask = new LongSmsOperation(view, this);
        asyncTask.execute();

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Asks the task to stop; its send loop checks for cancellation before each message.
        asyncTask.cancel(true);
    }

    private void initListView()
    {
        ListView mainListView = view.findViewById(R.id.logList);
        // Set our custom array adapter as the ListView's adapter.
        TextMessageList = new ArrayList<TextMessage>();
        ListAdapter = new MyListAdapter(getContext(), TextMessageList);
        mainListView.setAdapter(ListAdapter);
    }
}
