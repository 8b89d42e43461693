/*
 * Sends one stored text message and records the outcome in the database. The send and the save
 * each open their own writable database through a fresh helper, and the helper is closed before
 * returning. A message read in with status 0 is written back with status 1 if the send call
 * returned, or status 2 with the error text if it threw. Either way it gets a sent timestamp.
 */
package com.valdanix.bulkfilesms.bll;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.valdanix.backend.database.BulkSmsDbHelper;
import com.valdanix.backend.entity.TextMessage;
import com.valdanix.backend.repository.TextMessageRepository;
import com.valdanix.bulkfilesms.helper.DateHelper;
import com.valdanix.bulkfilesms.helper.MyToast;
import com.valdanix.bulkfilesms.utility.SendSms;

public class SmsProcessor {

    Context context;
    Fragment fragment;

    public SmsProcessor(Context context, Fragment fragment){
        this.context = context;
        this.fragment = fragment;
    }

    public boolean sendSms(TextMessage textMessage){
        boolean success = false;
        BulkSmsDbHelper dbHelper = new BulkSmsDbHelper();
        try {
            TextMessageRepository dal = new TextMessageRepository(dbHelper.getWritableDatabase());
            SendSms sendSms = new SendSms(context);
            try {
                sendSms.sendSms(textMessage.phonenumber, textMessage.message);
                // Status 1 means the send call returned without throwing; status 2 below means it
                // threw.
                textMessage.status = 1;
                success = true;
            } catch (Exception ex) {
                textMessage.status = 2;
                textMessage.errorMessage = ex.getLocalizedMessage();
                MyToast.showToast(ex.getLocalizedMessage());
            }
            // The timestamp is set on both success and failure, so a failed message still shows
            // when it was tried.
            textMessage.datesent = DateHelper.NowString();
            dal.saveRow(textMessage);
        }
        catch (Exception ex){
            MyToast.showToast(ex.getLocalizedMessage());
        }
        // This runs after both the success path and the failure path, so the helper is closed once
        // per call.
        dbHelper.close();
        return success;
    }
}
