package com.valdanix.bulkfilesms.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.backend.entity.TextMessage;
import com.valdanix.bulkfilesms.R;

import java.util.ArrayList;

public class MyListAdapter extends ArrayAdapter<TextMessage>
{
    public MyListAdapter(Context context, ArrayList<TextMessage> textMessages)
    {
        // Layout id 0 because getView inflates simplerow itself. add() on this adapter also
        // changes the list passed in here.
        super(context, 0, textMessages);
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Get the data item for this position
        TextMessage textMessage = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null)
        {
            // Inflating only when nothing is recycled lets the ListView reuse rows, so every field
            // below must be set on each call.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.simplerow, parent, false);
        }

        // Lookup view for data population
        TextView titleTextView = convertView.findViewById(R.id.message);
        ImageView statusImageView = convertView.findViewById(R.id.statusImage);

        // Populate the data into the template view using the data object
        String toPhoneNumber = textMessage.phonenumber;
        String message = textMessage.message;
        titleTextView.setText(toPhoneNumber + "\n" + message);

        // Any status other than 1 or 2, such as queued 0, gets a transparent image. This keeps a
        // recycled row from showing the icon of another message.
        if (textMessage.status == 1)
        {
            statusImageView.setImageResource(R.mipmap.tick_mark_circle);
        }
        else if (textMessage.status == 2)
        {
            statusImageView.setImageResource(R.mipmap.cross_red_circle);
        }
        else
        {
            statusImageView.setImageResource(android.R.color.transparent);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
