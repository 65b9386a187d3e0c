/*
 * A lazily made singleton that holds the shared connection and its open count. getInstance is
 * synchronized, so two threads cannot make two holders. The tests expect openCount back at 0 once
 * every open has a matching close.
 */
package invoice.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the one connection that the database classes share, and how many of them hold it.
 */
public class DatabaseManager {

	/**
	 * Set by AppCore when the app starts.
	 */
	public static SQLiteOpenHelper openHelper;
	private static DatabaseManager instance;

	public int openCount;
	public SQLiteDatabase database;

	public static synchronized DatabaseManager getInstance(){
		if(instance == null)
			instance = new DatabaseManager();
		return instance;
	}
}
