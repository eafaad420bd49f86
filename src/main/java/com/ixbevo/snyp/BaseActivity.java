/*
 * Shared base for the app's screens. onCreate sets a common layout with a title, top buttons, a
 * slide-in side menu and a footer, and wires the menu entries to start their screens. It also
 * opens a database helper and sends an analytics screen view. Subclasses inflate their own content
 * into that layout and get server replies through the abstract handlePostResponse. The menu field
 * holds the open or closed state that the toggle, back handling and the pause and destroy hooks
 * read. GCM helpers keep a registration id in preferences tied to the app version, and register in
 * the background when it is missing or stale.
 */
package com.ixbevo.snyp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixbevo.events.EventsFilterActivity;
import com.ixbevo.news.NewsScreen;
import com.ixbevo.projects.ProjectsScreen;

import java.io.IOException;
import java.util.HashMap;

/**
 * The shown subclasses call super.onCreate first and only then look up R.id.main_content. That
 * view exists only after this class has set the activity_base content view.
 */
public abstract class BaseActivity extends Activity {
    /**
     * TAG is an instance field, so a subclass could reassign it. The shown subclasses log with the
     * value set here.
     */
    protected String TAG = "BaseActivity";
    /**
     * The helper is created and opened in onCreate, opened again in each onResume, and closed in
     * each onPause and in onDestroy.
     */
    protected DatabaseAdapter mDbHelper;

	/*****************************************************/
    /** Google analytics                                **/
	/*****************************************************/

    public enum TrackerName {
        /**
         * These names are keys into mTrackers. Only GLOBAL_TRACKER takes its settings from an XML
         * resource; the other two are both built from PROPERTY_ID.
         */
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    private static final String PROPERTY_ID = "UA-00000000-0";

    /**
     * This is an instance field, so each activity builds its own trackers on first use; the cache
     * is not shared between screens.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Creates the tracker the first time a name is asked for and returns the cached one after
     * that. Being synchronized keeps two threads from both missing the cache and building two
     * trackers for the same name.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker;
            if (trackerId == TrackerName.APP_TRACKER) {
                tracker = analytics.newTracker(PROPERTY_ID);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_tracker);
            } else {
                tracker = analytics.newTracker(PROPERTY_ID);
            }
            mTrackers.put(trackerId, tracker);

        }
        return mTrackers.get(trackerId);
    }

	/*****************************************************/
    /** GCM                                             **/
	/*****************************************************/

    private static final String APP_VERSION = "appVersion";
    /**
     * Preference key for the saved registration id, in the file named after MainActivity's simple
     * name. APP_VERSION stores the versionCode the id was saved under.
     */
    public static final String REG_ID = "regId";

    GoogleCloudMessaging gcm;
    String regId;
    /**
     * The application context, assigned in onCreate. registerGCM and the background task read it,
     * so they depend on onCreate having run first.
     */
    Context context;

    /**
     * Each subclass implements this. The shown ones use service only for logging and treat
     * response as the reply body.
     */
    protected abstract void handlePostResponse(String service, String response);

    /**
     * Returns the stored id if it is still valid for the running app version. Otherwise it starts
     * registration on a background thread and returns at once. The result is then the empty
     * string, unless the task has already written a new value into regId.
     */
    public String registerGCM() {
        gcm = GoogleCloudMessaging.getInstance(this);
        // The context field is passed here. getRegistrationId reads the preferences through this
        // activity and uses context only for the version lookup.
        regId = getRegistrationId(context);

        if (TextUtils.isEmpty(regId)) {

            registerInBackground();

            Log.d("RegisterActivity",
                    "registerGCM - successfully registered with GCM server - regId: "
                            + regId);
        }
        return regId;
    }

    /**
     * An id counts only if it is non-empty and was saved under the same versionCode as the running
     * app. For example, an id stored at version 3 is dropped once the app is at version 4. A
     * missing version reads as Integer.MIN_VALUE, which no positive versionCode equals, so such an
     * id is discarded.
     */
    private String getRegistrationId(Context context) {
        // This is the same private file that storeRegistrationId writes, so both methods see the
        // same keys.
        final SharedPreferences prefs = getSharedPreferences(MainActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
        String registrationId = prefs.getString(REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Reads this package's versionCode. A NameNotFoundException is rethrown as an unchecked
     * RuntimeException, which ends the calling method.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("RegisterActivity",
                    "I never expected this! Going down, going down!" + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Registration runs on an AsyncTask thread, which writes the id into regId and the
     * preferences. onPostExecute is empty, so nothing in this class reacts when registration ends.
     */
    private void registerInBackground() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Covers the case where gcm was not set by registerGCM before the task ran.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // register does network I/O, which is why it sits in doInBackground. An
                    // IOException skips storeRegistrationId and leaves regId as it was.
                    regId = gcm.register("YOUR_GCM_SENDER_ID");

                    Log.d("RegisterActivity",
                            "registerInBackground - regId obtained");

                    storeRegistrationId(context, regId);
                } catch (IOException e) {
                    Log.d("RegisterActivity", "Error: " + msg);
                }
                Log.d("RegisterActivity", "AsyncTask completed: " + msg);
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        };

        // The three nulls fill the Void varargs. Each call starts a new task, so every registerGCM
        // call that finds no valid id starts another registration.
        task.execute(null, null, null);
    }

    /**
     * Saves the id together with the current versionCode, so getRegistrationId can discard it
     * after an app update. commit writes synchronously, and here it runs on the background task's
     * thread.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getSharedPreferences(MainActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_ID, regId);
        editor.putInt(APP_VERSION, appVersion);
        editor.commit();
    }


    /**************************************************/
    /** lifecycles                                   **/
    /**************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before every findViewById below and in subclasses, since the title,
        // buttons, menu and footer all come from activity_base.
        setContentView(R.layout.activity_base);

        // Assigned early, because the GCM helpers and the background task read this field.
        context = getApplicationContext();

        mDbHelper = new DatabaseAdapter(getApplicationContext());
        // createDatabase is called before open on every activity creation, and onResume opens the
        // helper again right after.
        mDbHelper.createDatabase();
        mDbHelper.open();

        MyTextView title = (MyTextView)findViewById(R.id.title);
        title.setText(Html.fromHtml("<b>Social Navigation </b><i>for</i><b> Young People</b>"));

        RelativeLayout rewards = (RelativeLayout)findViewById(R.id.rewards_menu_button);
        rewards.setOnClickListener(rewardsListener);

        RelativeLayout euro26 = (RelativeLayout)findViewById(R.id.euro26_menu_button);
        // The euro26 button toggles the side menu through menuControl instead of starting a
        // screen.
        euro26.setOnClickListener(menuControl);

        RelativeLayout get_card = (RelativeLayout)findViewById(R.id.get_card_menu_button);
        get_card.setOnClickListener(get_cardListener);

        RelativeLayout discounts = (RelativeLayout)findViewById(R.id.discounts_menu_button);
        discounts.setOnClickListener(discountsListener);

        RelativeLayout login = (RelativeLayout)findViewById(R.id.cont_menu_buttton);
        login.setOnClickListener(loginListener);
        SharedPreferences sp = getSharedPreferences("AppSharedPref", MODE_PRIVATE);
        // A uid of 0 is the default when none is stored and means logged out. Any other value
        // relabels the login button.
        int uid = sp.getInt("uid", 0);

        if(uid != 0) {
            MyTextView loginText = (MyTextView)findViewById(R.id.base_login);
            loginText.setText("CONT");
        }

        MyTextView contact = (MyTextView)findViewById(R.id.contact);
        contact.setOnClickListener(contactListener);

        MyTextView dd_home = (MyTextView)findViewById(R.id.dd_home);
        dd_home.setOnClickListener(homeListener);

        MyTextView dd_events = (MyTextView)findViewById(R.id.dd_events);
        dd_events.setOnClickListener(eventsListener);

        MyTextView dd_projects = (MyTextView)findViewById(R.id.dd_projects);
        dd_projects.setOnClickListener(projectsListener);

        MyTextView dd_terms = (MyTextView)findViewById(R.id.dd_terms);
        dd_terms.setOnClickListener(termsListener);

        MyTextView dd_news = (MyTextView)findViewById(R.id.dd_news);
        dd_news.setOnClickListener(newsListener);

        MyTextView dd_who_is_euro26 = (MyTextView)findViewById(R.id.dd_who_is_euro26);
        dd_who_is_euro26.setOnClickListener(who_is_euro26_Listener);

        MyTextView dd_who_is_eyca = (MyTextView)findViewById(R.id.dd_who_is_eyca);
        dd_who_is_eyca.setOnClickListener(who_is_eyca_Listener) ;

        // The listener runs after every layout pass of the tree, so the footer's visibility is
        // worked out again on each layout change, not only when the keyboard opens or closes.
        final View activityRootView = findViewById(R.id.activity_base_id);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the window root's height with this layout's height. For example, a 1920
                // px root over a 1200 px layout gives 720, which is above 100 dp (300 px at density
                // 3), so the footer is hidden. The threshold is in dp, so the status and title bars
                // alone stay below it on any density.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100 * getResources().getDisplayMetrics().density) { // a large height difference is taken as the soft keyboard being shown
                    ((RelativeLayout)findViewById(R.id.footer01)).setVisibility(View.GONE);
                    Log.i("keyboard","keyboard UP");
                }else {
                    ((RelativeLayout)findViewById(R.id.footer01)).setVisibility(View.VISIBLE);
                    Log.i("keyboard","keyboard DOWN");

                }
            }
        });

        // This runs on every creation of any subclass, and each run sends a screen view with the
        // same screen name.
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        // Set screen name.
        t.setScreenName("Euro26 app");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Most navigation listeners here start their target with FLAG_ACTIVITY_CLEAR_TOP. If that
     * screen is already in the task, the activities above it are finished first. These two
     * listeners are public, so subclasses can attach them to their own views.
     */
    public View.OnClickListener who_is_eyca_Listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), WhoIsEyca.class);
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

    /**
     * Non-null exactly while the side menu is shown. menuControl, hideMenu and onBackPressed read
     * it as the open or closed flag.
     */
    private LinearLayout menu;

    /**
     * The first tap opens the menu and the next tap closes it, because showMenu sets menu and
     * hideMenu clears it.
     */
    private View.OnClickListener menuControl = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(menu == null) {
                showMenu();
            } else {
                hideMenu();
            }
        }
    };

    private View.OnClickListener euro26Listener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), WhoIsEuro26.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    };

    private View.OnClickListener projectsListener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), ProjectsScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    };

    private View.OnClickListener get_cardListener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), GetCardP1Activity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    };

    private View.OnClickListener discountsListener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), DiscountsActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    };

    private View.OnClickListener loginListener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        public void onClick(View v) {
            // uid is read at click time, not taken from onCreate, so a login made since the screen
            // opened sends the user to ContSettings.
            SharedPreferences sp = getSharedPreferences("AppSharedPref", MODE_PRIVATE);
            int uid = sp.getInt("uid", 0);
            Intent i;

            if(uid == 0) {
                i = new Intent(getApplicationContext(), LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else {
                // Unlike the other targets, ContSettings is started without CLEAR_TOP, so it is
                // stacked on top of the current screen.
                i = new Intent(getApplicationContext(), ContSettings.class);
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
     * Sets the menu to wrap_content in both directions and starts the slide-in before making it
     * visible. bringToFront lifts it above its siblings so it overlays the content. Assigning the
     * field is what marks the menu as open.
     */
    private void showMenu() {
        menu = (LinearLayout)findViewById(R.id.menu);
        menu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_left_in));
        ViewGroup.LayoutParams lp = menu.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        menu.requestLayout();
        menu.bringToFront();
        menu.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the menu at once, with no exit animation. Clearing the field lets the next toggle call
     * showMenu again, and calling this with no menu open does nothing.
     */
    private void hideMenu() {
        if(menu != null) {
            menu.setVisibility(View.GONE);
            menu = null;
        }
    }

    /**
     * Back closes an open menu first; it finishes the activity only when the menu is closed.
     */
    public void onBackPressed() {
        if(menu == null) {
            finish();
        } else {
            hideMenu();
        }
    }

    /**
     * Only for layouts that hold all nine partner logos. Each lookup result is used directly, so a
     * missing view throws a NullPointerException before the remaining logos are wired.
     */
    protected void setParteneriListener() {
        ImageView eycaLogo = (ImageView)findViewById(R.id.main_eyca);
        eycaLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each logo fires an ACTION_VIEW intent for its fixed URI, leaving the choice of
                // app to the system.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.eyca.org/"));
                startActivity(browserIntent);
            }
        });

        ImageView adeccoLogo = (ImageView)findViewById(R.id.main_adecco);
        adeccoLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.adecco.ro/"));
                startActivity(browserIntent);
            }
        });

        ImageView supercardLogo = (ImageView)findViewById(R.id.main_supercard);
        supercardLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.supercard.ro/"));
                startActivity(browserIntent);
            }
        });

        ImageView eryicaLogo = (ImageView)findViewById(R.id.main_eryica);
        eryicaLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://eryica.org/"));
                startActivity(browserIntent);
            }
        });

        ImageView eurodeskLogo = (ImageView)findViewById(R.id.main_eurodesk);
        eurodeskLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.eurodesk.org/edesk/"));
                startActivity(browserIntent);
            }
        });

        ImageView youthForumLogo = (ImageView)findViewById(R.id.main_europeanyouthforum);
        youthForumLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youthforum.org/"));
                startActivity(browserIntent);
            }
        });

        ImageView eacLogo = (ImageView)findViewById(R.id.main_eac);
        eacLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ec.europa.eu/dgs/education_culture/index_en.htm"));
                startActivity(browserIntent);
            }
        });

        ImageView coeLogo = (ImageView)findViewById(R.id.main_coe);
        coeLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.coe.int/ro/web/portal/home"));
                startActivity(browserIntent);
            }
        });

        ImageView osutLogo = (ImageView)findViewById(R.id.main_osut);
        osutLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.osut.ro/"));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * In the normal lifecycle onPause has already closed the helper and hidden the menu. hideMenu
     * then finds menu null and does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDbHelper.close();

        hideMenu();
    }

    /**
     * Reopens the helper closed in onPause, so subclasses can query it again after returning to
     * the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mDbHelper.open();
    }

    /**
     * Hiding the menu here means a screen always comes back with its menu closed, and the database
     * is closed while the activity is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        mDbHelper.close();
        hideMenu();
    }
}
