package com.valdanix.bulkfilesms.helper;

import android.widget.Toast;

import com.valdanix.bulkfilesms.activity.MainActivity;

public class MyToast {

    public static void showToast(String message){
        // this just shows a toast, which can be used at any point to notify user some error has occurred or something is done
        Toast.makeText(MainActivity.context, message, Toast.LENGTH_SHORT).show();
    }
}
