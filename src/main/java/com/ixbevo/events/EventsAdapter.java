/*
 * Builds each list row from the event at its position and inflates a new view on every call.
 * Ordinary events get their text and an image fetched in the background. The sentinel event gets
 * the shared partner-logo block instead.
 */
package com.ixbevo.events;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixbevo.snyp.DownloadImageTask;
import com.ixbevo.snyp.MyTextView;
import com.ixbevo.snyp.MyUtil;
import com.ixbevo.snyp.R;

import java.util.List;

/**
 * One row per event: its image and text. The trailing id -1 event is the partner-logo row.
 */
public class EventsAdapter extends ArrayAdapter<Event> {

	private final Activity context;
	private List<Event> events;
	private int layoutResourceId;

	public EventsAdapter(Activity context, int resource, List<Event> events) {
		super(context, resource, events);
		this.context = context;
		this.events = events;
		this.layoutResourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Event item = events.get(position);
		LayoutInflater inflater = context.getLayoutInflater();
		View view;
		// The id -1 sentinel never shows its own text or image; MyUtil wires each logo in the
		// block to open its page.
		if (item.getID() == -1) {
			view = inflater.inflate(R.layout.parteneri_block, parent, false);
			MyUtil.setParteneriListener(context, view);
		}
		else {
			view = inflater.inflate(layoutResourceId, parent, false);

			MyTextView text = (MyTextView) view.findViewById(R.id.item_text);
			text.setText(item.getText());

			ImageView imgView = (ImageView) view.findViewById(R.id.item_image);
			// The download runs off the main thread; if it fails, the ImageView keeps whatever it
			// already showed.
			new DownloadImageTask(imgView).execute(item.getImagePath());
		}

		return view;
	}
}
