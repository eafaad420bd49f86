/*
 * Builds the rows of the news list from a list of News items, choosing between two layouts. An
 * item whose id is -1 gets the fixed partner block, whose logos are wired to open websites. Every
 * other item gets the layout passed to the constructor, filled with its title, text and image. Its
 * featured state decides which title view shows and which background the row uses.
 */
package com.ixbevo.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixbevo.snyp.DownloadImageTask;
import com.ixbevo.snyp.MyTextView;
import com.ixbevo.snyp.R;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<News> {

	private final Activity context;
	/**
	 * The same list given to the superclass, so a position here matches the adapter's getItem.
	 */
	private List<News> news;
	private int layoutResourceId;

	public NewsAdapter(Activity context, int resource, List<News> news) {
		super(context, resource, news);
		this.context = context;
		this.news = news;
		this.layoutResourceId = resource;
	}

	/**
	 * Inflates a new view on every call and never reuses convertView, so each row starts from its
	 * layout's defaults before visibility and listeners are set.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		News item = news.get(position);
		LayoutInflater inflater = context.getLayoutInflater();
		View view = null;
		// Id -1 marks the partner block. It uses its own layout, not layoutResourceId, and shows
		// no news data.
		if (item.getID() == -1) {
			view = inflater.inflate(R.layout.parteneri_block, parent, false);				
			setParteneriListener(view);
		}
		else {
			view = inflater.inflate(layoutResourceId, parent, false);
			
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
			
			// Both title views get the same text, and the feature flag below decides which one
			// stays visible.
			MyTextView title1 = (MyTextView) view.findViewById(R.id.item_title1);
			title1.setText(item.getTitle());
			MyTextView title2 = (MyTextView) view.findViewById(R.id.item_title2);
			title2.setText(item.getTitle());
			
			// Only feature 1 counts as featured: it shows the second title on the yellow
			// background. Any other value, such as the default 0, shows the first title on the
			// transparent white background.
			if (item.getFeature() == 1) {
				title1.setVisibility(View.GONE);
				title2.setVisibility(View.VISIBLE);
				layout.setBackgroundResource(R.drawable.yellow_background);
			}
			else {
				title1.setVisibility(View.VISIBLE);
				title2.setVisibility(View.GONE);
				layout.setBackgroundResource(R.drawable.footer_contact_white_transparent);
			}
			
			MyTextView text = (MyTextView) view.findViewById(R.id.item_text);
			text.setText(item.getText());
			
			ImageView imgView = (ImageView) view.findViewById(R.id.item_image);
	    	// A path beginning with the text "null" hides the image. Any other path is handed to
	    	// DownloadImageTask, which is given the view to fill, and the view is made visible.
	    	if (item.getImagePath().startsWith("null")) {
	    		imgView.setVisibility(View.GONE);
	    	}
	    	else {
	    		new DownloadImageTask(imgView).execute(item.getImagePath());
	    		imgView.setVisibility(View.VISIBLE);
	    	}
		}

		return view;
	}
	
	/**
	 * Wires each of the nine logo images in the partner block to its own click listener. Each
	 * listener builds an ACTION_VIEW intent for that logo's website and starts it from the
	 * adapter's activity, so the system opens the link in a browser. The view passed in must be
	 * the partner block layout, because the logo ids are looked up inside it.
	 */
	protected void setParteneriListener(View convertView) {

		ImageView eycaLogo = (ImageView) convertView.findViewById(R.id.main_eyca);
		eycaLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.eyca.org/"));
		    	context.startActivity(browserIntent);
			}
			
		});

		ImageView adeccoLogo = (ImageView) convertView.findViewById(R.id.main_adecco);
		adeccoLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.adecco.ro/"));
		    	context.startActivity(browserIntent);
			}
			
		});
		
		ImageView supercardLogo = (ImageView) convertView.findViewById(R.id.main_supercard);
		supercardLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.supercard.ro/"));
		    	context.startActivity(browserIntent);
			}
			
		});
		
		ImageView eryicaLogo = (ImageView) convertView.findViewById(R.id.main_eryica);
		eryicaLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://eryica.org/"));
		    	context.startActivity(browserIntent);
			}
			
		});
		
		ImageView eurodeskLogo = (ImageView) convertView.findViewById(R.id.main_eurodesk);
		eurodeskLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.eurodesk.org/edesk/"));
		    	context.startActivity(browserIntent);
			}
			
		});
		
		ImageView youthForumLogo = (ImageView) convertView.findViewById(R.id.main_europeanyouthforum);
		youthForumLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youthforum.org/"));
		    	context.startActivity(browserIntent);
			}
			
		});
		
		ImageView eacLogo = (ImageView) convertView.findViewById(R.id.main_eac);
		eacLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ec.europa.eu/dgs/education_culture/index_en.htm"));
		    	context.startActivity(browserIntent);
			}
			
		});
		
		ImageView coeLogo = (ImageView) convertView.findViewById(R.id.main_coe);
		coeLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.coe.int/ro/web/portal/home"));
		    	context.startActivity(browserIntent);
			}
			
		});
		
		ImageView osutLogo = (ImageView) convertView.findViewById(R.id.main_osut);
		osutLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.osut.ro/"));
		    	context.startActivity(browserIntent);
			}
			
		});

	}

}
