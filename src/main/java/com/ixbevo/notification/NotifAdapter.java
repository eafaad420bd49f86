/*
 * Builds each notification row: it sets the title text and colours a status circle by read state.
 * A status of 1 gives a green circle, and any other value, such as the 0 given to newly saved
 * notifications, gives red. A new view is inflated for every position, and convertView is not
 * reused.
 */
package com.ixbevo.notification;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixbevo.snyp.MyTextView;
import com.ixbevo.snyp.R;

import java.util.List;

public class NotifAdapter extends ArrayAdapter<Notif> {

	private final Activity context;
	private List<Notif> notif;
	private int layoutResourceId;

	public NotifAdapter(Activity context, int resource, List<Notif> notif) {
		super(context, resource, notif);
		this.context = context;
		this.notif = notif;
		this.layoutResourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Notif item = notif.get(position);
		LayoutInflater inflater = context.getLayoutInflater();
		View view = inflater.inflate(layoutResourceId, parent, false);
		
		MyTextView text = (MyTextView) view.findViewById(R.id.item_title1);
		text.setText(item.getTitle());
		
		TextView circle = (TextView) view.findViewById(R.id.circle);
		if (item.getStatus() == 1) {
			circle.setBackgroundResource(R.drawable.circle_green);
		}
		else {
			circle.setBackgroundResource(R.drawable.circle_red);
		}
		
		return view;
	}

}
