/*
 * Reads, inserts, updates and deletes rows of the textmessage table through a SQLiteDatabase
 * supplied by the caller, mapping each row to and from a TextMessage. The public fetchMessages
 * picks a status filter and hands it to the private overload, which walks the cursor by column
 * position. The caller owns the database and must keep it open for every call.
 */
package com.valdanix.backend.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valdanix.backend.entity.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class TextMessageRepository
{
    private SQLiteDatabase db;
    private static final String DATABASE_TABLE = "textmessage";
    /**
     * The column order here fixes the cursor indexes 0 to 6 that the private fetchMessages reads.
     */
    String columns = "_id, guid, phonenumber, message, status, datesent, errormessage";

    public TextMessageRepository(SQLiteDatabase db)
    {
        this.db = db;
    }

    //get messages based on status
    public List<TextMessage> fetchMessages(boolean queuedMessages)
    {
        String whereClause;
        String[] whereArgs = null;

        // Status 0 rows are the queued ones; statuses 1 and 2 are the ones the list adapter marks
        // with a tick or a cross.
        if (queuedMessages)
        {
            whereClause = "status=0";
        }
        else
        {
            whereClause = "status in (1,2)";
        }

        return fetchMessages(whereClause, whereArgs);
    }

    private List<TextMessage> fetchMessages(String whereClause, String[] whereArgs)
    {
        ArrayList<TextMessage> ret = new ArrayList<TextMessage>();
        Cursor c = null;
        try
        {
            c = db.query(DATABASE_TABLE, new String[]{columns}, whereClause, whereArgs, null, null, null);

            // The loop is bounded by the row count, so an empty result never reads a row even
            // though moveToFirst finds nothing.
            int numRows = c.getCount();
            c.moveToFirst();

            for (int i = 0; i < numRows; i++)
            {
                TextMessage row = new TextMessage();
                row._Id = c.getInt(0);
                row.guid = c.getString(1);
                row.phonenumber = c.getString(2);
                row.message = c.getString(3);
                row.status = c.getInt(4);
                row.datesent = c.getString(5);
                row.errorMessage = c.getString(6);

                ret.add(row);

                c.moveToNext();
            }

        }
        catch (SQLException e)
        {
            // The list is still returned, holding whatever rows were read before the failure, or
            // none.
            Log.e("Exception on query", e.toString());
        }
        finally
        {
            if (c != null) c.close();
        }

        return ret;
    }

    public void saveRow(TextMessage textMessage)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put("guid", textMessage.guid);
        initialValues.put("phonenumber", textMessage.phonenumber);
        initialValues.put("message", textMessage.message);
        initialValues.put("status", textMessage.status);
        initialValues.put("datesent", textMessage.datesent);
        initialValues.put("errorMessage", textMessage.errorMessage);

        // An id of 0 marks a message not yet stored, since SQLite autoincrement ids start at 1;
        // any other id updates that row.
        if (textMessage._Id == 0)
        {
            db.insert(DATABASE_TABLE, null, initialValues);
        }
        else
        {
            db.update(DATABASE_TABLE, initialValues, "_id=" + textMessage._Id, null);
        }
    }

    public void deleteRow(int rowId)
    {
        db.delete(DATABASE_TABLE, "_id=" + rowId, null);
    }

}
