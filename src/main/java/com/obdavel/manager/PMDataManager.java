package com.obdavel.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldavel.mtag.dao.DaoMaster;

/**
 * The Class PMDataManager.
 */
public class PMDataManager {

  /** The db. */
  private SQLiteDatabase db;

  /** The cursor. */
  private Cursor cursor;

  /** The dao master. */
  private DaoMaster daoMaster;

  /** The shared. */
  private static PMDataManager shared;

  static {
    // The single instance is built when the class loads, so PMApplication's context must exist
    // before instance() is first called.
    shared = new PMDataManager();
  }

  /**
   * Gets the single instance of PMDataManager.
   * 
   * @return single instance of PMDataManager
   */
  public static PMDataManager instance() {
    return shared;
  }

  /**
   * DataManager will keep track of all local data related operations.
   */
  private PMDataManager() {
    // The database file name is "core"; the null argument uses the default cursor factory.
    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(PMApplication.getAppContext(), "core", null);
    // The writable database is opened once and kept for the life of the process.
    db = helper.getWritableDatabase();
    daoMaster = new DaoMaster(db);
  }

  /**
   * Gets the dao master.
   * 
   * @return the dao master
   */
  public DaoMaster getDaoMaster() {
    return daoMaster;
  }

  /**
   * Setter for daoMaster.
   * 
   * @param daoMaster the new dao master
   */
  public void setDaoMaster(DaoMaster daoMaster) {
    this.daoMaster = daoMaster;
  }

}
