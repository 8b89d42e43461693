package com.valdanix.bulkfilesms.utility;

import android.content.Context;
import android.telephony.SmsManager;

import com.valdanix.bulkfilesms.app.AppConstants;

import java.util.List;

public class SendSms {

    Context context;

    public SendSms (Context context){
        this.context = context;
    }
    public void sendSms(String toPhoneNumber, String message) throws Exception {
        // send sms using sms manager
        SmsManager smsManager = SmsManager.getDefault();
        // split the message into parts that each fit in a single sms
        List<String> messagesList = smsManager.divideMessage(message);
        // send each part of the message to the sms manager for sending
        for(int i=0;i<messagesList.size();i++)
            if (!AppConstants.Debug)
                smsManager.sendTextMessage(toPhoneNumber, null, messagesList.get(i), null,  null);
    }
}
