/*
 * Provides the openings SQLite database, which ships as an asset and is copied into the app's
 * databases directory. The constructor runs ensureDatabase. That method deletes an existing copy
 * when the version saved in the default shared preferences differs from the bundled version, 42.
 * It then copies the asset whenever no readable file remains. The copy records 42 in preferences,
 * so later constructions keep the file. onCreate and onUpgrade only shape the savedOpenings table.
 */
package org.telnotia;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OpeningsDbHelper extends SQLiteOpenHelper {
  private Context context;
  private String databasePath;
  
  public OpeningsDbHelper(Context context) {
    super(context, 
        context.getResources().getString(R.string.database_name),
        null, 
        context.getResources().getInteger(R.integer.database_version));
    
    this.context = context;
    // This path is built by hand from the app data directory. It must match the place where the
    // platform keeps databases, so that getReadableDatabase and the existence check see the same
    // file.
    databasePath = context.getApplicationInfo().dataDir + "/databases/";
    
    // This runs on every construction, so each new helper reads preferences and probes the disk
    // before any database access.
    ensureDatabase();
  }
  
  private void createTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS savedOpenings (_id INTEGER PRIMARY KEY, "
               + "oid TEXT NOT NULL,"
               + "speciesClassifier TEXT NOT NULL,"
               + "year INTEGER NOT NULL)");
  }
  
  private void ensureDatabase() {
    if (databaseExists()) {
      String dbName = context.getResources().getString(R.string.database_name);
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      int defaultDbVersion = 0;
      // A missing key yields 0, which never equals 42, so a file with no recorded version is
      // replaced.
      int dbVersion = prefs.getInt("dbVersion", defaultDbVersion);
      // Version of the database bundled in the assets.
      int expectedVersion = 42;
      if (expectedVersion != dbVersion) {
        boolean deleted = context.getDatabasePath(dbName).delete();
        // If the deletion fails, the old file still opens. The existence check below then skips
        // the copy, and the old database stays in use.
        if (!deleted) {
          Log.w("telnotia", "Unable to update database");
        }
      }
    }
    
    if (!databaseExists()) {
      try {
        prepareDatabase();
      } catch (IOException e) {
        throw new Error("Unable to create database");
      }
    }
  }
  
  private void dropTable(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS savedOpenings");
  }
  
  private void copyDatabaseFromAssets() throws IOException {
    String dbName = context.getResources().getString(R.string.database_name);
    
    InputStream in = context.getAssets().open(dbName);
    String outFileName = databasePath + dbName;
    OutputStream out = new FileOutputStream(outFileName);
    byte[] buffer = new byte[1024];
    int length;
    while ((length = in.read(buffer)) > 0) {
      out.write(buffer, 0, length);
    }
    out.flush();
    out.close();
    in.close();
    
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // The version is written only after the copy completes. An exception during the copy skips
    // this line and leaves the previous value in place.
    prefs.edit().putInt("dbVersion", 42).commit();
  }
  
  private void prepareDatabase() throws IOException {
    // Opening once creates the databases directory and an empty file so the copy has a place to
    // land; it is closed again, so the next open reads the copied file.
    getReadableDatabase();
    close();
    
    try {
      copyDatabaseFromAssets();
    } catch (IOException e) {
      throw new Error("Error copying database");
    }
  }
  
  private boolean databaseExists() {
    SQLiteDatabase testDatabase = null;
    try {
      String dbName = context.getResources().getString(R.string.database_name);
      // The file is opened read-only and without localized collators, only to test whether a valid
      // database is present. Any SQLiteException counts as absent.
      testDatabase = SQLiteDatabase.openDatabase(databasePath + dbName, null,
          SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
    } catch (SQLiteException e) {
      // Database doesn't exist yet.
    }
    
    if (testDatabase != null) {
      testDatabase.close();
    }
    
    return testDatabase != null;
  }
  
  public void refresh() throws IOException {
  }
  
  @Override
  public synchronized void close() {
    super.close();
  }
  
  @Override
  public void onCreate(SQLiteDatabase db) {
    createTable(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("CREATE TABLE IF NOT EXISTS savedOpenings_TEMP (_id INTEGER PRIMARY KEY, "
        + "oid TEXT NOT NULL,"
        + "speciesClassifier TEXT NOT NULL,"
        + "year INTEGER NOT NULL)");
    // Rows pass through a temporary table so the table can be recreated with the current
    // definition. SELECT * relies on both tables having the same four columns in the same order.
    db.execSQL("INSERT INTO savedOpenings_TEMP SELECT * FROM savedOpenings");
    dropTable(db);
    
    createTable(db);
    db.execSQL("INSERT INTO savedOpenings SELECT * FROM savedOpenings_TEMP");
    db.execSQL("DROP TABLE IF EXISTS savedOpenings_TEMP");
  }
}
