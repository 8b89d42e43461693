package com.valdanix.bulkfilesms.helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valdanix.bulkfilesms.activity.MainActivity;

public class MyToast {

    public static void showToast(final String message){
        // this just shows a toast, which can be used at any point to notify user some error has occurred or something is done
        // it is called from LongSmsOperation's background thread too, so the toast is shown on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
