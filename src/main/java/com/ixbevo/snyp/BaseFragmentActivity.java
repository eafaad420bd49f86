/*
 * Abstract fragment activity that supplies a shared screen shell: it sets a common layout with a
 * title, a bottom menu bar, a slide-in menu and a footer, and wires each shared button to start
 * another screen. mDbHelper is opened in onCreate and again in each onResume, and closed in
 * onPause and onDestroy, so subclasses can query it from onCreate until the next pause. The menu
 * field holds the open or closed state of the slide-in menu, and menuControl, showMenu, hideMenu
 * and onBackPressed all read or change it. Subclasses must implement handlePostResponse, and can
 * call setParteneriListener once their layout holds the partner logos.
 */
package com.ixbevo.snyp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixbevo.events.EventsFilterActivity;
import com.ixbevo.news.NewsScreen;
import com.ixbevo.projects.ProjectsScreen;

public abstract class BaseFragmentActivity extends FragmentActivity {

	protected String TAG = "BaseActivity";
	
	/**
	 * Database access shared with subclasses; queries through it only work between an open and the
	 * next close.
	 */
	protected DatabaseAdapter mDbHelper;

	/**
	 * Non-null exactly while the slide-in menu is shown: showMenu sets it and hideMenu clears it,
	 * and menuControl and onBackPressed test it for null to decide what to do.
	 */
	private LinearLayout menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, otherwise each lookup returns null
		// and the first call on a looked-up view throws NullPointerException.
		setContentView(R.layout.activity_base);
		
		// createDatabase runs before open so that the database exists when it is opened; a failure
		// there surfaces as an Error rather than an exception.
		mDbHelper = new DatabaseAdapter(getApplicationContext());
		mDbHelper.createDatabase();
		mDbHelper.open();
		
		MyTextView title = (MyTextView) findViewById(R.id.title);
		title.setText(Html
				.fromHtml("<b>Social Navigation </b><i>for</i><b> Young People</b>"));
		 
		RelativeLayout rewards = (RelativeLayout) findViewById(R.id.rewards_menu_button);
		rewards.setOnClickListener(rewardsListener);
		RelativeLayout euro26 = (RelativeLayout) findViewById(R.id.euro26_menu_button);
		// This button does not open a screen; it toggles the slide-in menu through menuControl.
		euro26.setOnClickListener(menuControl);
		RelativeLayout get_card = (RelativeLayout) findViewById(R.id.get_card_menu_button);
		get_card.setOnClickListener(get_cardListener);
		RelativeLayout discounts = (RelativeLayout) findViewById(R.id.discounts_menu_button);
		discounts.setOnClickListener(discountsListener);
		RelativeLayout login = (RelativeLayout) findViewById(R.id.cont_menu_buttton);
		login.setOnClickListener(loginListener);
		// A stored uid other than 0 counts as a logged-in user; 0 is also the default when no uid
		// has been stored.
		SharedPreferences sp = getSharedPreferences("AppSharedPref", MODE_PRIVATE);
		int uid = sp.getInt("uid", 0);
		
		// With a user logged in, the login button is relabelled CONT; loginListener reads the
		// preference again on each click to pick the matching screen.
		if (uid!= 0) {
			MyTextView loginText = (MyTextView) findViewById(R.id.base_login);
			loginText.setText("CONT");
		
		}
		
		MyTextView contact = (MyTextView) findViewById(R.id.contact);
		contact.setOnClickListener(contactListener);
		
		MyTextView dd_home = (MyTextView) findViewById(R.id.dd_home);
		dd_home.setOnClickListener(homeListener);
		
		MyTextView dd_events = (MyTextView) findViewById(R.id.dd_events);
		dd_events.setOnClickListener(eventsListener);
		
		MyTextView dd_projects = (MyTextView) findViewById(R.id.dd_projects);
		dd_projects.setOnClickListener(projectsListener);
		
		MyTextView dd_terms = (MyTextView) findViewById(R.id.dd_terms);
		dd_terms.setOnClickListener(termsListener);
		
		MyTextView dd_news = (MyTextView) findViewById(R.id.dd_news);
		dd_news.setOnClickListener(newsListener);
		
		MyTextView dd_who_is_euro26 = (MyTextView) findViewById(R.id.dd_who_is_euro26);
		dd_who_is_euro26.setOnClickListener(who_is_euro26_Listener);
		
		MyTextView dd_who_is_eyca = (MyTextView) findViewById(R.id.dd_who_is_eyca);
		dd_who_is_eyca.setOnClickListener(who_is_eyca_Listener);
		
	
		 // The listener runs on every layout pass and is never removed, so footer visibility
		 // follows the keyboard for the life of the activity.
		 final View activityRootView = findViewById( R.id.activity_base_id);
		
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			    @Override
			    public void onGlobalLayout() {
			    // Example: root view 1920 px high and activity content 1100 px gives a difference
			    // of 820, which is over 100 dp, so the footer is hidden. With the keyboard closed the
			    // difference is roughly the height of the system bars.
			    int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
			            if (heightDiff > 100 * getResources().getDisplayMetrics().density) { // more than 100 dp: the soft keyboard is probably open
			               RelativeLayout footer = (RelativeLayout) findViewById(R.id.footer01);
			               footer.setVisibility(View.GONE);
			            	   Log.i("keyboard","keyboard UP");
			            }else {   
			            	RelativeLayout footer = (RelativeLayout) findViewById(R.id.footer01);
				            footer.setVisibility(View.VISIBLE);
			            	Log.i("keyboard","keyboard DOWN");
			                   
			            }
			       }
			 });
		
		
					
	}


	/**
	 * Public, unlike most of the other listeners, so code outside this class can attach it to its
	 * own views.
	 */
	public View.OnClickListener who_is_eyca_Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), WhoIsEyca.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if the target screen is already in the task, the
			// screens above it are closed and that screen is reused instead of a new copy being
			// stacked; every menu listener here sets it except the logged-in branch of
			// loginListener.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		}
	};
	
	public View.OnClickListener who_is_euro26_Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), WhoIsEuro26.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(i);
			
		}
	};
	
	private View.OnClickListener homeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		}
	};
	private View.OnClickListener eventsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), EventsFilterActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		}
	};
	private View.OnClickListener newsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), NewsScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		}
	};
	private View.OnClickListener termsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), TermsActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		}
	};
	private View.OnClickListener rewardsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent i = new Intent(getApplicationContext(), RewardsActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		}
	};
	
	private View.OnClickListener menuControl = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// menu is null whenever the slide-in menu is hidden, so each click flips between
			// showing and hiding it.
			if(menu == null){
				showMenu();
			}
			else {
				hideMenu();
			}
			
		}
	};
	
	private View.OnClickListener euro26Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), WhoIsEuro26.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		}
	}; 
	private View.OnClickListener projectsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), ProjectsScreen.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		}
	};
	
	private View.OnClickListener get_cardListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), GetCardP1Activity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		}
	};
	
	private View.OnClickListener discountsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), DiscountsActivity.class);
		    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			
		}
	};
	
	private View.OnClickListener loginListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Reads uid at click time rather than reusing the value from onCreate, so a login or
			// logout made since then leads to the right screen.
			SharedPreferences sp = getSharedPreferences("AppSharedPref", MODE_PRIVATE);
			int uid = sp.getInt("uid", 0);
			if (uid == 0) {
				
				Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			else {
				// No CLEAR_TOP here, so the settings screen is pushed on top of the current stack.
				Intent i = new Intent(getApplicationContext(), ContSettings.class);
				startActivity(i);
				
			}
			
		}
	};
	
	private View.OnClickListener contactListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), ContactActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
			
		}
	};
	
	
	
/**
 * Looks the menu view up on each call and stores it in menu, which marks it as shown; wrap_content
 * sizing, requestLayout and bringToFront make it lay out at its content size above its siblings
 * while the slide-in animation plays.
 */
private void showMenu(){
	menu = (LinearLayout) findViewById(R.id.menu);
	Animation slide = AnimationUtils.loadAnimation(BaseFragmentActivity.this, R.anim.menu_left_in);
	
	menu.startAnimation(slide);
	ViewGroup.LayoutParams lp = menu.getLayoutParams();
	lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
	lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	menu.requestLayout();
	menu.bringToFront();
	menu.setVisibility(View.VISIBLE);
	
	
}

/**
 * Does nothing when the menu is already hidden; clearing menu lets the next menuControl click show
 * it again.
 */
private void hideMenu(){
	if (menu != null) {
		menu.setVisibility(View.GONE);
		menu = null;
	}
}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open menu; the activity is finished only when the menu is already
		// hidden.
		if(menu == null) {
			finish();
		}
		else hideMenu();
	
		
	}
	
	
	
	
	
	/**
	 * Implemented by each subclass to handle a service name and the raw response text received for
	 * it.
	 */
	protected abstract void handlePostResponse(String service, String response);
	
	/**
	 * Call this only after the subclass has put a layout holding every partner logo view into the
	 * content, or a lookup returns null and setting its listener throws. Each logo opens its fixed
	 * web page with an ACTION_VIEW intent, which passes the address to whichever app handles web
	 * links.
	 */
	protected void setParteneriListener() {
		ImageView eycaLogo = (ImageView) findViewById(R.id.main_eyca);
		eycaLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.eyca.org/"));
				startActivity(browserIntent);
				
			}
		});
		
		ImageView adeccoLogo = (ImageView) findViewById(R.id.main_adecco);
		adeccoLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.adecco.ro/"));
				startActivity(browserIntent);
				
			}
		});
		
		ImageView supercardLogo = (ImageView) findViewById(R.id.main_supercard);
		supercardLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.supercard.ro/"));
				startActivity(browserIntent);
			}
		});
		
		ImageView eryicaLogo = (ImageView) findViewById(R.id.main_eryica);
		eryicaLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://eryica.org/"));
				startActivity(browserIntent);
			}
		});
		
		ImageView eurodeskLogo = (ImageView) findViewById(R.id.main_eurodesk);
		eurodeskLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.eurodesk.org/edesk/"));
				startActivity(browserIntent);
			}
		});
		
		ImageView youthForumLogo = (ImageView) findViewById(R.id.main_europeanyouthforum);
		youthForumLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youthforum.org/"));
				startActivity(browserIntent);
			}
		});
		
		ImageView eacLogo = (ImageView) findViewById(R.id.main_eac);
		eacLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ec.europa.eu/dgs/education_culture/index_en.htm"));
				startActivity(browserIntent);
			}
		});
		
		ImageView coeLogo = (ImageView) findViewById(R.id.main_coe);
		coeLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.coe.int/ro/web/portal/home"));
				startActivity(browserIntent);
			}
		});
		
		ImageView osutLogo = (ImageView) findViewById(R.id.main_osut);
		osutLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.osut.ro/"));
				startActivity(browserIntent);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closing here and in onPause matches the open calls made in onCreate and onResume.
		mDbHelper.close();
		hideMenu();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mDbHelper.open();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hiding the menu on pause means it is closed whenever the user comes back to this screen.
		mDbHelper.close();
		hideMenu();
	}

	
}
