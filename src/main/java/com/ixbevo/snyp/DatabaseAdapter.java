/*
 * Wraps the app's SQLite database for activities that read and write a notifications table with
 * id, title, text and status columns. createDatabase and open must run before any query, because
 * every query method uses the mDb handle that open sets; close releases the helper again. The
 * query methods catch their own errors: the counts fall back to 0, saving and updating only log,
 * and getNotifications returns null.
 */
package com.ixbevo.snyp;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevo.notification.Notif;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseAdapter {
	
	protected static final String TAG = "DataAdapter";

	  private final Context mContext;
	  /**
	   * Set by open and used by every query method; null until open has run.
	   */
	  private SQLiteDatabase mDb;

	  private DataBaseHelper mDbHelper;

	  public DatabaseAdapter(Context context) {
	    this.mContext = context;
	    mDbHelper = new DataBaseHelper(mContext);
	    
	  }

	  public DatabaseAdapter createDatabase() throws SQLException {
	    try {
	      mDbHelper.createDataBase();
	    } catch (IOException mIOException) {
	      Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
	      // The IOException is turned into an unchecked Error, so a caller catching Exception does
	      // not stop it.
	      throw new Error("UnableToCreateDatabase");
	    }
	    return this;
	
	    }
	  public void newDatabase() throws  IOException {
		  mDbHelper.newDataBase();
		}
	    public DatabaseAdapter open() throws SQLException {
	    try {
	      mDbHelper.openDataBase();
	      mDbHelper.close();
	      mDb = mDbHelper.getReadableDatabase();
	    } catch (SQLException mSQLException) {
	      Log.e(TAG, "open >>" + mSQLException.toString());
	      throw mSQLException;
	    }
	    return this;
	  }

	  public void close() {
	    mDbHelper.close();
	  }
	  
	    /**
	     * Returns an empty list when the table has no rows and null when the query fails, so
	     * callers must handle both.
	     */
	    public List<Notif> getNotifications() {
	    	List<Notif> result = new ArrayList<Notif>();
	    	try {
	    	String sql = "SELECT `id`,`title`,`text`,`status` FROM `notifications` WHERE 1";
	    	Cursor mCur = mDb.rawQuery(sql, null);
	    	if (mCur!=null)
	            {
	                while (mCur.moveToNext())
	                {
	                result.add(new Notif(mCur.getInt(0),mCur.getString(1),mCur.getString(2),mCur.getInt(3)));
	                
	                }
	                mCur.close();
	            }
	            return result;  
	           }
	           catch (Exception e)
	           {
	                  MyUtil.printError(TAG, e);
	                  return null;
	           }
	     
	    }
	    public void saveNotification(String title, String text, int status) {
	    	try {
	    	String sql = "INSERT INTO `notifications` (`title`,`text`,`status`) VALUES (?,?,?)";
	    	// The values are bound as arguments, with status passed as text; id is not given, so
	    	// its value comes from the table definition.
	    	mDb.execSQL(sql, new Object[]{title, text, String.valueOf(status)});
	    	}
	    	catch (SQLException e) {
	    		Log.e(TAG, e.toString());
	    	}
	    }
	    
	    /**
	     * Counts every row by running the query and reading the cursor size; any error also yields
	     * 0.
	     */
	    public int getNotificationsCount() {
	    	int result = 0;
	    	try {
	    	String sql = "SELECT * FROM `notifications` WHERE 1";
	    	Cursor mCur = mDb.rawQuery(sql, null);
	    	if (mCur!=null)
	            {
	               result = mCur.getCount();
	               mCur.close();
	            }
	    	
	    	}
	    	catch (Exception e){
	    		MyUtil.printError(TAG, e);
	    	}
	    	return result;
	    }
	    
	    /**
	     * The same count limited to one status; ContSettings passes 0 for its unread badge.
	     */
	    public int getNotificationsCount(int status) {
	    	int result = 0;
	    	try {
	    	String sql = "SELECT * FROM `notifications` WHERE `status` = "+status;
	    	Cursor mCur = mDb.rawQuery(sql, null);
	    	if (mCur!=null)
	            {
	               result = mCur.getCount();
	               mCur.close();
	            }
	    	
	    	}
	    	catch (Exception e){
	    		MyUtil.printError(TAG, e);
	    	}
	    	return result;
	    }
	    
	    /**
	     * Sets the status of the row with this id; nothing changes when no row has that id, and
	     * SQL errors are only logged.
	     */
	    public void updateNotification(int id, int status) {
	    	try {
	    	String sql = "UPDATE `notifications` set `status` = '"+status+"' WHERE `id` ==" + id;
	    	mDb.execSQL(sql);
	    	}
	    	catch (SQLException e) {
	    		Log.e(TAG, e.toString());
	    	}
	    }
	  
	  }
