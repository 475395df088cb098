/*
 * Keeps one process-wide ORMLite open helper, which a factory creates on first request and release
 * closes. getHelper uses double-checked locking on the volatile field, so racing threads still
 * build only one helper, and after release the next getHelper builds a fresh one.
 */
package com.cyvotia.app359102.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseHelperHolder{
	
	private static final DatabaseHelperHolder instance = new DatabaseHelperHolder();
	private volatile OrmLiteSqliteOpenHelper helper = null;
	private SqliteOpenHelperFactory factory;
	private DatabaseHelperHolder(){
		
	}
	
	public final static DatabaseHelperHolder getInstance(){
		return instance;
	}
	
	/**
	 * This only matters before the first getHelper or after release, because an existing helper is
	 * returned as it is.
	 */
	public final void setFactory(SqliteOpenHelperFactory factory){
		this.factory = factory;
	}
	
	public final OrmLiteSqliteOpenHelper getHelper(Context context){
		if(helper == null){
			synchronized(this){
				if(helper == null){
					if(factory == null)
						factory = new ClassNameProvidedOpenHelperFactory();
					// The context is used only when the helper is built, so later calls ignore the
					// context they pass.
					helper = factory.getHelper(context);
				}
			}
		}
		return helper;
	}
	
	public final void release(){
		synchronized (this) {
			if(helper != null){
				try{
					helper.close();
				} catch(NullPointerException e){
					
				}
				helper = null;
			}
		}
	}
	
}
