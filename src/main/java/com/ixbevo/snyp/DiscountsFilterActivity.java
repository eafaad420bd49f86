/*
 * Builds a filter form of five option groups (categories, tara, orase, percent and valabilitate)
 * from a chain of server requests, then hands the chosen ids to DiscountsFilter. onCreate posts
 * "getcategoriesdiscounts". Each branch of handlePostResponse fills its list, inflates one
 * name-and-checkbox row per option into its group's layout, dismisses the dialog, and posts the
 * next request, in the order categories, tari, orase, percent, valabilitate. Each request gets a
 * fresh progress dialog in the shared Dialog field. Checkbox clicks toggle the selected flag on
 * the option object, and the search button sends the first selected id of each group.
 */
package com.ixbevo.snyp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.ixbevo.discounts.DiscountsFilter;
import com.ixbevo.discounts.FilterCategory;
import com.ixbevo.discounts.FilterOrase;
import com.ixbevo.discounts.FilterPercent;
import com.ixbevo.discounts.FilterTara;
import com.ixbevo.discounts.FilterValabilitate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DiscountsFilterActivity extends BaseActivity{
	/**
	 * Each list is filled by one response branch and read by its getter when the search button is
	 * pressed.
	 */
	List<FilterCategory> categories;
	List<FilterTara> tara;
	List<FilterOrase> orase;
	List<FilterPercent> percent;
	List<FilterValabilitate> valabilitate;
	// next id given to an inflated filter row view
	int id = 1;

	/**
	 * Replaced for every request in the chain; each branch dismisses the current dialog before
	 * creating the next one.
	 */
	ProgressDialog Dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
		 ViewGroup.inflate(this, R.layout.activity_discounts_filter, vg);
		 RelativeLayout menu_bar = (RelativeLayout) findViewById(R.id.discounts_menu_button);
		 menu_bar.setBackgroundResource(R.drawable.menu_selected);
		 setParteneriListener();
		 
		 new PostTask(this).execute("getcategoriesdiscounts");
		 
		 Dialog = new ProgressDialog(this);
	     Dialog.setMessage("Te rog sa astepti...");
	     Dialog.show();
	     
	     categories = new ArrayList<FilterCategory>();
	     tara = new ArrayList<FilterTara>();
	     orase = new ArrayList<FilterOrase>();
	     percent = new ArrayList<FilterPercent>();
	     valabilitate = new ArrayList<FilterValabilitate>();
	     
	     // The search button reads the five groups at click time, so only options whose rows were
	     // already built can be sent.
	     MyTextView cauta = (MyTextView) findViewById(R.id.cauta);
	     cauta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), DiscountsFilter.class);
				// Each extra is a single id string, or "" when nothing in that group is selected.
				i.putExtra("category", getCategories());
				i.putExtra("tara", getTara());
				i.putExtra("oras", getOras());
				i.putExtra("percent", getPercent());
				i.putExtra("valabilitate", getValabilitate());
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(i);
			}
		});
	     
	}
	/**
	 * Returns only the first selected category in list order, which is alphabetical after the sort
	 * in handlePostResponse. If the rows at index 1 and 3 are both ticked, only index 1's id is
	 * returned. An empty or unselected list gives "".
	 */
	String getCategories() {
		for(int i=0;i<categories.size();i++){
			Log.i("discont", categories.get(i).isSelected() + "");
			if(categories.get(i).isSelected())
				return categories.get(i).getID() + "";
		}
		return "";
	}
	/**
	 * Same first-selected rule as getCategories, applied to the tara list.
	 */
	String getTara() {
		for(int i=0;i<tara.size();i++){
			if(tara.get(i).isSelected())
				return tara.get(i).getID() + "";
		}
		return "";
	}
	/**
	 * Same first-selected rule, applied to the orase list.
	 */
	String getOras() {
		for(int i=0;i<orase.size();i++){
			if(orase.get(i).isSelected())
				return orase.get(i).getID() + "";
		}
		return "";
		 
	}
	/**
	 * Same rule for the percent list. Its ids are bucket values, so a selected 25 bucket returns
	 * "25".
	 */
	String getPercent() {
		for(int i=0;i<percent.size();i++){
			if(percent.get(i).isSelected())
				return percent.get(i).getID() + "";
		}
		return "";
	}
	/**
	 * Same rule for the valabilitate list, which keeps server order rather than sorted order.
	 */
	String getValabilitate() {
		for(int i=0;i<valabilitate.size();i++){
			if(valabilitate.get(i).isSelected())
				return valabilitate.get(i).getID() + "";
		}
		return "";
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void handlePostResponse(String method, String response) {
		Log.e(TAG, method + "*******" + response);
		Log.i("method", method);
		// The expected reply is an array whose entry 0 is skipped. Every later entry is an object
		// whose values are arrays with an int id in slot 0 and a name in slot 1. Each key of each
		// object yields one option.
		if(method.equals("getcategoriesdiscounts")){
			try {
			      JSONArray jarr = new JSONArray(response);
			      for(int index=1; index<jarr.length(); index++) {
			    	  Log.i("project", jarr.getJSONObject(index).keys() + "");
			    	  Iterator<String> it =  jarr.getJSONObject(index).keys();
			    	  while(it.hasNext()){
				    	  JSONArray secondjarr = jarr.getJSONObject(index).getJSONArray(it.next());
				    	  FilterCategory filter = new FilterCategory(secondjarr.getInt(0),secondjarr.getString(1));
				    	  categories.add(filter);
				    	  it.remove();
			    	  }
			      }
			      // Sorting by String.compareTo is case-sensitive: "Zoo" sorts before "apa"
			      // because uppercase letters come first. Rows are inflated after the sort, so the
			      // row order on screen matches the list order.
			      Collections.sort(categories, new Comparator<FilterCategory>() {
			    	    @Override
			    	    public int compare(FilterCategory p1, FilterCategory p2) {
			    	        return p1.getName().compareTo(p2.getName());
			    	    }
			    	});
			      for(int index=0;index<categories.size();index++){
			    	  // Each inflate appends a new discount_filter_item to the group layout.
			    	  // vg.findViewById then returns the first view still carrying R.id.name or
			    	  // R.id.check, so the setId renumbering below is what makes the next pass
			    	  // find the newly added row and not the first one.
			    	  ViewGroup vg = (ViewGroup) findViewById(R.id.categories_layout);
					  ViewGroup.inflate(this, R.layout.discount_filter_item, vg);
					  final MyTextView name = (MyTextView) vg.findViewById(R.id.name);
					  // The id counter is shared by all five groups and only grows, so row ids
					  // stay distinct across the whole screen.
					  name.setId(id++);
					  // Names are rendered as HTML, so entities such as &amp; display as the plain
					  // character.
					  name.setText(Html.fromHtml(categories.get(index).getName()));
					  // Tapping a name only logs it; selection changes only through the checkbox.
					  name.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Log.i("project", name.getText() + "");
							
						}
					});
					  CheckBox check = (CheckBox) vg.findViewById(R.id.check);
					  check.setId(id++);
					  // The option is captured per row so each checkbox flips its own option's
					  // flag. The getters read this flag, not the checkbox state.
					  final FilterCategory filter = categories.get(index);
					  check.setOnClickListener(new View.OnClickListener() {
					     public void onClick(View v) {
					    	 filter.setSelected(!filter.isSelected());
					     }
					   });
			      }
			} catch (JSONException e) {
			      e.printStackTrace();
			}
			// The dialog is dismissed and the chain continues even after a parse error, so a
			// failed group leaves its layout empty while the later groups still load.
			Dialog.dismiss();
			// Chains the next group's request; its reply comes back through this same method under
			// the "gettaridiscounts" branch.
			new PostTask(this).execute("gettaridiscounts");
			Dialog = new ProgressDialog(this);
			Dialog.setMessage("Te rog sa astepti...");
			Dialog.show();
		}else if(method.equals("gettaridiscounts")){
			
			try {
			      // Same parse, sort and row-building steps as the categories branch, with rows
			      // going into tari_layout.
			      JSONArray jarr = new JSONArray(response);
			      for(int index=1; index<jarr.length(); index++) {
			    	  Log.i("project", jarr.getJSONObject(index).keys() + "");
			    	  Iterator<String> it =  jarr.getJSONObject(index).keys();
			    	  while(it.hasNext()){
				    	  JSONArray secondjarr = jarr.getJSONObject(index).getJSONArray(it.next());
				    	  FilterTara filter = new FilterTara(secondjarr.getInt(0),secondjarr.getString(1));
				    	  tara.add(filter);
				    	  it.remove();
			    	  }
			      }
			      Collections.sort(tara, new Comparator<FilterTara>() {
			    	    @Override
			    	    public int compare(FilterTara p1, FilterTara p2) {
			    	        return p1.getName().compareTo(p2.getName());
			    	    }
			    	});
			      for(int index=0;index<tara.size();index++){
			    	  ViewGroup vg = (ViewGroup) findViewById(R.id.tari_layout);
					  ViewGroup.inflate(this, R.layout.discount_filter_item, vg);
					  final MyTextView name = (MyTextView) vg.findViewById(R.id.name);
					  name.setId(id++);
					  name.setText(Html.fromHtml(tara.get(index).getName()));
					  name.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Log.i("project", name.getText() + "");
							
						}
					});
					  CheckBox check = (CheckBox) vg.findViewById(R.id.check);
					  check.setId(id++);
					  final FilterTara filter = tara.get(index);
					  check.setOnClickListener(new View.OnClickListener() {
					     public void onClick(View v) {
					    	 filter.setSelected(!filter.isSelected());
					     }
					   });
			      }
			} catch (JSONException e) {
			      e.printStackTrace();
			}
			Dialog.dismiss();

			// Continues the chain with the orase group.
			new PostTask(this).execute("getorasediscounts");
			Dialog = new ProgressDialog(this);
			Dialog.setMessage("Te rog sa astepti...");
			Dialog.show();
		}else if(method.equals("getorasediscounts")){
			
			try {
			      // Same steps again for the orase list, with rows going into orase_layout.
			      JSONArray jarr = new JSONArray(response);
			      for(int index=1; index<jarr.length(); index++) {
			    	  Log.i("project", jarr.getJSONObject(index).keys() + "");
			    	  Iterator<String> it =  jarr.getJSONObject(index).keys();
			    	  while(it.hasNext()){
				    	  JSONArray secondjarr = jarr.getJSONObject(index).getJSONArray(it.next());
				    	  FilterOrase filter = new FilterOrase(secondjarr.getInt(0),secondjarr.getString(1));
				    	  orase.add(filter);
				    	  it.remove();
			    	  }
			      }
			      Collections.sort(orase, new Comparator<FilterOrase>() {
			    	    @Override
			    	    public int compare(FilterOrase p1, FilterOrase p2) {
			    	        return p1.getName().compareTo(p2.getName());
			    	    }
			    	});
			      for(int index=0;index<orase.size();index++){
			    	  ViewGroup vg = (ViewGroup) findViewById(R.id.orase_layout);
					  ViewGroup.inflate(this, R.layout.discount_filter_item, vg);
					  final MyTextView name = (MyTextView) vg.findViewById(R.id.name);
					  name.setId(id++);
					  name.setText(Html.fromHtml(orase.get(index).getName()));
					  name.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Log.i("project", name.getText() + "");
							
						}
					});
					  CheckBox check = (CheckBox) vg.findViewById(R.id.check);
					  check.setId(id++);
					  final FilterOrase filter = orase.get(index);
					  check.setOnClickListener(new View.OnClickListener() {
					     public void onClick(View v) {
					    	 filter.setSelected(!filter.isSelected());
					     }
					   });
			      }
			} catch (JSONException e) {
			      e.printStackTrace();
			}
			Dialog.dismiss();

			// Continues the chain with the percent group.
			new PostTask(this).execute("getpercentdiscounts");
			Dialog = new ProgressDialog(this);
			Dialog.setMessage("Te rog sa astepti...");
			Dialog.show();
		}else if(method.equals("getpercentdiscounts")){
			
			try {
			      JSONArray jarr = new JSONArray(response);
			      // Holds the bucketed percentages before duplicates are removed.
			      List<Integer> array = new ArrayList<Integer>();
			      for(int index=1; index<jarr.length(); index++) {			    	
			    	  Iterator<String> it =  jarr.getJSONObject(index).keys();
			    	  while(it.hasNext()){
			    		// Slot 0 of each value is a string. Every run of non-digits is stripped
			    		// before parsing, so "30%" becomes 30, which the chain below lifts to 50.
			    		// Buckets are 5, 10, 25, 50 and 100, and values above 100 stay as parsed.
			    		int p=Integer.parseInt(jarr.getJSONObject(index).getJSONArray(it.next()).getString(0).replaceAll("\\D+",""));
			    		// round the percentage up to its bucket
			    		if(p <= 5){
			    			p = 5;
					    }else if(p <= 10){
					    	p = 10;
					    }else if(p <= 25){
					    	p = 25;
					    }else if(p <= 50){
					    	p = 50;
					    }else if(p <= 100){
					    	p = 100;
					    }
			    		
			    		array.add(p);
				    	 
			    		  it.remove();
			    	  }
			      }
			      // Sorted ascending so the rows appear from the smallest bucket to the largest;
			      // the subtraction cannot overflow for values in these ranges.
			      Collections.sort(array, new Comparator<Integer>() {
			    	    @Override
			    	    public int compare(Integer p1, Integer p2) {
			    	        return p1 - p2;
			    	    }
			    	});
			      for(int index=0;index<array.size();index++){
			    	  int p = array.get(index);
			    	  
			    	  // Skips repeated buckets by checking the options already created. For
			    	  // example, [5, 5, 25, 25, 50] builds rows only for 5, 25 and 50.
			    	  if(!existPercent(p)){
				    	  final FilterPercent filter = new FilterPercent(p);
				    	  percent.add(filter);
				    	  ViewGroup vg = (ViewGroup) findViewById(R.id.percent_layout);
						  ViewGroup.inflate(this, R.layout.discount_filter_item, vg);
						  final MyTextView name = (MyTextView) vg.findViewById(R.id.name);
						  name.setId(id++);
						  // The row label comes from the option's getInterval text, not from the
						  // raw number.
						  name.setText(Html.fromHtml(filter.getInterval()));
						  name.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Log.i("project", name.getText() + "");
								
							}
						});
						  CheckBox check = (CheckBox) vg.findViewById(R.id.check);
						  check.setId(id++);
						  
						  check.setOnClickListener(new View.OnClickListener() {
						     public void onClick(View v) {
						    	 filter.setSelected(!filter.isSelected());
						     }
						   });
			    	  }
			      }
			} catch (JSONException e) {
			      e.printStackTrace();
			}
			Dialog.dismiss();

			// Requests the last group in the chain.
			new PostTask(this).execute("getvalabilitatediscounts");
			Dialog = new ProgressDialog(this);
			Dialog.setMessage("Te rog sa astepti...");
			Dialog.show();
		}else if(method.equals("getvalabilitatediscounts")){
			
			try {
			      JSONArray jarr = new JSONArray(response);
			      // Unlike the other groups, valabilitate is not sorted: each row is inflated
			      // while parsing, so rows keep the order the server sent. The label is taken
			      // directly from slot 1 of the value array.
			      for(int index=1; index<jarr.length(); index++) {
			    	  Log.i("project", jarr.getJSONObject(index).keys() + "");
			    	  Iterator<String> it =  jarr.getJSONObject(index).keys();
			    	  while(it.hasNext()){
				    	  JSONArray secondjarr = jarr.getJSONObject(index).getJSONArray(it.next());
				    	  final FilterValabilitate filter = new FilterValabilitate(secondjarr.getInt(0),secondjarr.getString(1));
				    	  valabilitate.add(filter);
				    	  
				    	  ViewGroup vg = (ViewGroup) findViewById(R.id.valabilitate_layout);
						  ViewGroup.inflate(this, R.layout.discount_filter_item, vg);
						  final MyTextView name = (MyTextView) vg.findViewById(R.id.name);
						  name.setId(id++);
						  name.setText(Html.fromHtml(secondjarr.getString(1)));
						  name.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Log.i("project", name.getText() + "");
								
							}
						});
						  CheckBox check = (CheckBox) vg.findViewById(R.id.check);
						  check.setId(id++);
						  
						  check.setOnClickListener(new View.OnClickListener() {
						     public void onClick(View v) {
						    	 filter.setSelected(!filter.isSelected());
						     }
						   });
				    	  it.remove();
			    	  }
			      }
			} catch (JSONException e) {
			      e.printStackTrace();
			}
			// The last branch only dismisses its dialog and posts no further request, which ends
			// the chain.
			Dialog.dismiss();
			
		}
	}
	/**
	 * Linear scan over the percent options created so far; returns true if any has an id equal to
	 * the bucket value p.
	 */
	boolean existPercent(int p){
		for(int i=0;i<percent.size();i++)
			if(percent.get(i).getID() == p) return true;
		return false;
	}
}
