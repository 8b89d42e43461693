package com.valdanix.bulkfilesms.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valdanix.backend.database.BulkSmsDbHelper;
import com.valdanix.bulkfilesms.R;
import com.valdanix.bulkfilesms.activity.tabs.HistoryTabFragment;
import com.valdanix.bulkfilesms.activity.tabs.HomeTabFragment;

/**
 * The launcher activity: a ViewPager with the Home and History tabs. Both pages are kept, so each
 * tab's view is created once.
 */
public class MainActivity extends FragmentActivity
{
    /**
     * Read by BulkSmsDbHelper and MyToast, so it is set before any fragment runs.
     */
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        context = getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The History tab reads the database on this thread while the Home tab's task writes it
        // from its own; on a first start both would create the table, so it is created here first.
        BulkSmsDbHelper dbHelper = new BulkSmsDbHelper();
        dbHelper.getWritableDatabase();
        dbHelper.close();

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                return position == 0 ? new HomeTabFragment() : new HistoryTabFragment();
            }

            @Override
            public int getCount()
            {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                return position == 0 ? "Home" : "History";
            }
        });
    }
}
