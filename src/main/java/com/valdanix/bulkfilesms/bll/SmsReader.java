/*
 * Imports queued text messages from files in three public storage folders. For each folder, the
 * files whose path ends in "-sms.txt" are parsed line by line. Every well-formed line becomes a
 * TextMessage row with status 0, ready for sending. The counts of saved rows are added up per
 * file, then per folder, and returned. Outside debug mode, each file is deleted after it has been
 * read through without error, so it is not imported again on a later scan.
 */
package com.valdanix.bulkfilesms.bll;

import android.os.Environment;
import android.support.v4.app.Fragment;

import com.valdanix.backend.database.BulkSmsDbHelper;
import com.valdanix.backend.entity.TextMessage;
import com.valdanix.backend.repository.TextMessageRepository;
import com.valdanix.bulkfilesms.app.AppConstants;
import com.valdanix.bulkfilesms.helper.MyToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class SmsReader {

    Fragment fragment;

    public SmsReader(Fragment fragment){
        this.fragment = fragment;
    }

    public int readFiles() {
        int count = 0;
        count += readFolder("bluetooth");
        count += readFolder("Documents");
        count += readFolder("Download");
        return count;
    }

    private int readFolder(String folderName) {
        int count = 0;
        File dir = Environment.getExternalStoragePublicDirectory(folderName);
        // listFiles gives null when the folder does not exist or cannot be read. In that case the
        // folder adds 0 to the count.
        File[] fileList = dir.listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                File file = fileList[i];
                // The test is on the full path text, so a name such as "list-sms.txt" matches but
                // "list-SMS.txt" does not.
                if (file.toString().endsWith("-sms.txt")) {
                    count += readFile(file);
                }
            }
        }
        return count;
    }

    public int readFile(File file){
        int count = 0;
        BulkSmsDbHelper dbHelper = new BulkSmsDbHelper();
        BufferedReader br = null;
        try {
            // read each csv file and store listing on the db
            FileReader fr = new FileReader(file);
            br = new BufferedReader(fr);
            TextMessageRepository dal = new TextMessageRepository(dbHelper.getWritableDatabase());
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                // each line is: guid,phonenumber,message
                if ((line != null)) {
                    // If there is no comma, the first index is -1 and the search restarts at 0,
                    // which also gives -1. So a line with zero or one comma is skipped below.
                    int indexOfFirstComma = line.indexOf(",");
                    int indexOfSecondComma = line.indexOf(",", indexOfFirstComma + 1);
                    // a blank line, or one without two commas, is skipped so the rest of the file is still read
                    if (indexOfSecondComma < 0) {
                        MyToast.showToast("Skipped a line without two commas in " + file.getName());
                        continue;
                    }
                    // Only the first two commas split the line, so a message may contain commas.
                    // For example, "g1,555,Hi, all" gives guid "g1", phone "555" and message "Hi,
                    // all".
                    String guid = line.substring(0, indexOfFirstComma);
                    String phoneNumber = line.substring(indexOfFirstComma + 1, indexOfSecondComma);
                    String message = line.substring(indexOfSecondComma + 1);
                    TextMessage t = new TextMessage();
                    t.guid = guid;
                    t.phonenumber= phoneNumber;
                    t.message = message;
                    t.status = 0;
                    dal.saveRow(t);
                    count++;
                }
            }
            br.close();
            // The file is deleted only after every line was read and saved. Debug mode keeps the
            // files so they can be imported again.
            if (!AppConstants.Debug)
                file.delete();
        } catch (Exception ex) {
            // On failure the file is kept. Rows saved before the error stay in the database and
            // are included in the returned count.
            MyToast.showToast(ex.getLocalizedMessage());
            try {
                if (br != null) br.close();
            } catch (Exception closeEx) {}
        }
        dbHelper.close();
        return count;
    }
}
