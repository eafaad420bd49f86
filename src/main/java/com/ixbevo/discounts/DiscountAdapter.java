/*
 * Feeds a ListView with rows of up to two discounts, and turns a row whose first discount is null
 * into a block of partner logos. Each getView call inflates a fresh view, starts DownloadImageTask
 * loads for the logo and image of each present discount, fills the percent and title texts, and
 * attaches click listeners. Those listeners open DiscountDialog with the tapped Discount as the
 * "discount" extra. Partner logos open their websites in a browser through setParteneriListener.
 */
package com.ixbevo.discounts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevo.snyp.DownloadImageTask;
import com.ixbevo.snyp.R;

import java.util.List;

public class DiscountAdapter extends ArrayAdapter<TwoDiscount> {
	  /**
	   * An Activity rather than a plain Context, because getView uses its layout inflater and the
	   * listeners start activities from it.
	   */
	  private final Activity context;
	/**
	 * The same list object given to the superclass; getView reads rows from it by position.
	 */
	private List<TwoDiscount> discounts;
	private int layoutResourceId;

	  public DiscountAdapter(Activity context, int layoutResourceId, 
			  List<TwoDiscount> discounts) {
	    super(context, layoutResourceId,discounts);
	    this.context = context;
	    this.discounts = discounts;
	    this.layoutResourceId = layoutResourceId;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		  // item1 is null only for the end-marker row; item2 is null when the row holds a single
		  // discount.
		  final Discount item1 =  discounts.get(position).getDiscount1();
		  final Discount item2 =  discounts.get(position).getDiscount2();
		View view;
		LayoutInflater inflater = context.getLayoutInflater();
		// an empty row marks the end of the list and shows the partners block
		if(item1==null){
			view = inflater.inflate(R.layout.parteneri_block, parent, false);
			// Logo lookups need this freshly inflated block, so listeners are attached right after
			// inflating.
			setParteneriListener(view);
		}
		else{
	    	// convertView is never reused, so every call inflates, and this layout must contain
	    	// all the discount_*1 and discount_*2 ids looked up below.
	    	view = inflater.inflate(layoutResourceId, parent, false);
	    
	    ImageView logo1 = (ImageView) view.findViewById(R.id.discount_logo1);
	    // A new download starts on each bind, so a row scrolled back into view loads its images
	    // again.
	    new DownloadImageTask(logo1).execute(item1.getLogoPath());
	    
	    ImageView image1 = (ImageView) view.findViewById(R.id.discount_image1);
	    new DownloadImageTask(image1).execute(item1.getImagePath());
	    
	    TextView discount1 = (TextView) view.findViewById(R.id.discount_discount1);
	    // Restores the percent sign the Discount constructor stripped, e.g. "15%" stored as "15"
	    // shows as "15%".
	    discount1.setText(item1.getDiscount()+"%");
	    
	    TextView title1 = (TextView) view.findViewById(R.id.discount_title1);
	    title1.setText(item1.getTitle());
	    
	    LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.discount1);
	    // item1 is final so this anonymous listener can capture it.
	    layout1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	Intent i = new Intent(context, DiscountDialog.class);	 
            	// With CLEAR_TOP, if a DiscountDialog is already in the task, the activities above
            	// it are finished before the intent is delivered.
            	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	// Discount is Serializable, so it is carried in the extras, and DiscountDialog
            	// reads it back under the same "discount" key.
            	i.putExtra("discount", item1);
            	 //Start details activity using intent
            	context.startActivity(i);
                     
            }
        });
	    
	    // With no second discount the second half keeps its layout defaults and gets no click
	    // listener.
	    if(item2!=null){
		    ImageView logo2 = (ImageView) view.findViewById(R.id.discount_logo2);
		    new DownloadImageTask(logo2).execute(item2.getLogoPath());
		    
		    ImageView image2 = (ImageView) view.findViewById(R.id.discount_image2);
		    new DownloadImageTask(image2).execute(item2.getImagePath());
		    
		    TextView discount2 = (TextView) view.findViewById(R.id.discount_discount2);
		    discount2.setText(item2.getDiscount()+"%");
		    
		    TextView title2 = (TextView) view.findViewById(R.id.discount_title2);
		    title2.setText(item2.getTitle());
		    
		    LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.discount2);
		    layout2.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	            	Intent i = new Intent(context, DiscountDialog.class);	            
	            	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            	i.putExtra("discount", item2);
	            	// Start details activity using intent
	            	context.startActivity(i);
	                     
	            }
	        });	    	
	    }
		}
	    return view;
	  }
	  /**
	   * Binds each partner logo in the given view to an ACTION_VIEW intent for that partner's
	   * site; the view must come from parteneri_block, or the lookups return null.
	   */
	  protected void setParteneriListener(View convertView){
		  ImageView eycaLogo = (ImageView) convertView
					.findViewById(R.id.main_eyca);
			eycaLogo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.eyca.org/"));
					// Opening needs an app that handles web URLs; without one, startActivity
					// throws ActivityNotFoundException.
					context.startActivity(browserIntent);
				}
			});

			ImageView adeccoLogo = (ImageView) convertView
					.findViewById(R.id.main_adecco);
			adeccoLogo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.adecco.ro/"));
					context.startActivity(browserIntent);
				}
			});

			ImageView supercardLogo = (ImageView) convertView
					.findViewById(R.id.main_supercard);
			supercardLogo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.supercard.ro/"));
					context.startActivity(browserIntent);
				}
			});

			ImageView eryicaLogo = (ImageView) convertView
					.findViewById(R.id.main_eryica);
			eryicaLogo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://eryica.org/"));
					context.startActivity(browserIntent);
				}
			});

			ImageView eurodeskLogo = (ImageView) convertView
					.findViewById(R.id.main_eurodesk);
			eurodeskLogo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.eurodesk.org/edesk/"));
					context.startActivity(browserIntent);
				}
			});

			ImageView youthForumLogo = (ImageView) convertView
					.findViewById(R.id.main_europeanyouthforum);
			youthForumLogo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.youthforum.org/"));
					context.startActivity(browserIntent);
				}
			});

			ImageView eacLogo = (ImageView) convertView
					.findViewById(R.id.main_eac);
			eacLogo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://ec.europa.eu/dgs/education_culture/index_en.htm"));
					context.startActivity(browserIntent);
				}
			});

			ImageView coeLogo = (ImageView) convertView
					.findViewById(R.id.main_coe);
			coeLogo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.coe.int/ro/web/portal/home"));
					context.startActivity(browserIntent);
				}
			});

			ImageView osutLogo = (ImageView) convertView
					.findViewById(R.id.main_osut);
			osutLogo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://www.osut.ro/"));
					context.startActivity(browserIntent);
				}
			});
			
	  }
	}
