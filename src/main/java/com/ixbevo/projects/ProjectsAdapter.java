/*
 * Builds each list row from the project at its position and inflates a new view on every call. An
 * ordinary project shows its text, a finished mark chosen from its finished value, and an image
 * fetched in the background. The id -1 sentinel gets the shared partner-logo block instead.
 */
package com.ixbevo.projects;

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
 * One row per project: its image, its text and, for a finished one, the finished mark. The
 * trailing id -1 project is the partner-logo row.
 */
public class ProjectsAdapter extends ArrayAdapter<Project> {

	private final Activity context;
	private List<Project> projects;
	private int layoutResourceId;

	public ProjectsAdapter(Activity context, int resource, List<Project> projects) {
		super(context, resource, projects);
		this.context = context;
		this.projects = projects;
		this.layoutResourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Project item = projects.get(position);
		LayoutInflater inflater = context.getLayoutInflater();
		View view;
		// The sentinel row has no text, mark or image; MyUtil wires its logos to open their pages.
		if (item.getID() == -1) {
			view = inflater.inflate(R.layout.parteneri_block, parent, false);
			MyUtil.setParteneriListener(context, view);
		}
		else {
			view = inflater.inflate(layoutResourceId, parent, false);

			MyTextView text = (MyTextView) view.findViewById(R.id.item_text);
			text.setText(item.getText());

			MyTextView finished = (MyTextView) view.findViewById(R.id.item_finished);
			// Only a finished value of exactly 1 shows the mark; 0 or any other value hides it
			// with GONE.
			finished.setVisibility(item.getFinished() == 1 ? View.VISIBLE : View.GONE);

			ImageView imgView = (ImageView) view.findViewById(R.id.item_image);
			// The image arrives asynchronously and is set only if decoding succeeds.
			new DownloadImageTask(imgView).execute(item.getImagePath());
		}

		return view;
	}
}
