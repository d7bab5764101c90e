/*
 * Describes one managed application: its name, path, auto-start flag, start level, bundles,
 * configuration and process identifiers. start(), stop() and undeploy() delegate to an optional
 * IAppOperator and record the new state only when that operator reports success; with no operator
 * they count as successful. Bundle install and uninstall go through the same operator but fail
 * without one. Equality and hashing use only the name, process ID and process handle.
 */
package com.huawei.uflight.appmanager.api;

import com.huawei.uflight.appmanager.internal.IAppOperator;

import java.util.HashSet;
import java.util.Properties;

import org.osgi.framework.Bundle;

public class AppEntity{

    /** 无效值 [-1]*/
    public static final int INVALIDATE_VALUE = -1 ;
	
	public static final String UFLIGHT_CORE_APP_NAME = "CORE_APP";
	
    public static final String UFLIGHT_WEB_APP_NAME = "WEB_APP" ;
   
	public static final String UFLIGHT_FRAME_APP_NAME = "FRAME_APP";
	
	/**
	 * Initial value of the start level field; the constructor always overwrites it.
	 */
	public static final int DEFAULT_START_LEVEL = 4;
	
	/** 应用名 App name */
	private String appName;
	/** 应用的路径 Application path :C:\\xxx\\ */
	private String appPath;
	/** 是否自动随机框架启动 Whether to start the framework */
	private boolean bAutoStart = true;
	private int startLevel = DEFAULT_START_LEVEL;
	
	/** 应用的状态 Application state,default is stoped*/
	private AppState state = AppState.stoped;
	
	/** 应用操作器 App operator*/
	private IAppOperator operator;
	
	/** 是否可以停止App CanStop app*/
	private boolean bCanStop = true;
	
	/** 应用下对应的bundles Bundles added into framework */
	private Bundle[] bundles;

	/** Bundle locations of the app */
	private String[] bundleLocations;
	
	/**
	 * Starts as null and is only filled through setBundlesSet.
	 */
	private HashSet<Bundle> keyBundlesSet = null;
	
	private Properties appConfig;
	
	/** 进程ID 此ID用于控制进程 */
	private int procID = INVALIDATE_VALUE ;

	/** Process handle */
	private int procHandle = INVALIDATE_VALUE ;
	
	/**
	 * The state is not a parameter: every new entity begins as stoped, with process ID and handle
	 * at INVALIDATE_VALUE.
	 */
	public AppEntity(String appName,String appPath, boolean isAutoStart,int startLevel, IAppOperator operator){
		this.appName = appName;
		this.appPath = appPath;
		bAutoStart = isAutoStart;
		this.startLevel = startLevel;
		this.operator = operator;
	}
	
	public String getAppName(){
		return appName;
	}
	
	public String getAppPath(){
		return appPath;
	}

	public AppState getState(){
		return state;
	}
	
	public boolean isAutoStart(){
		return bAutoStart;
	}
	
	public int getStartLevel(){
		return startLevel;
	}
	
	public boolean canStop(){
		return bCanStop;
	}
	
	public void setCanStop(boolean canStop){
		this.bCanStop = canStop;
	}
	
	public Bundle[] getBundles() {
		return bundles;
	}

	public void setBundles(Bundle[] bundles) {
		this.bundles = bundles;
	}
	
	/**
	 * A false result from the operator leaves the state unchanged, so a failed start keeps the app
	 * in its previous state.
	 */
	public boolean start(){
		boolean result = true;
		if(null != operator){
			result = operator.startApp(this);
		}
		if(result){
			state = AppState.started;
		}
		return result;
	}
	
	public boolean stop(){
		boolean result = true;
		if(null != operator){
			result = operator.stopApp(this);
		}
		if(result){
			state = AppState.stoped;
		}
		return result;
	}
	
	public boolean undeploy(){
		boolean result = true;
		if(null != operator){
			result = operator.undeployApp(this);
		}
		if(result){
			state = AppState.undeployed;
		}
		return result;
	}

	/** @return the procID */
	public int getProcID() {
		return procID;
	}

	/** @param procID the procID to set */
	public void setProcID(int procID) {
		this.procID = procID;
	}

	/** @return the procHandle */
	public int getProcHandle() {
		return procHandle;
	}

	/** @param procHandle the procHandle to set */
	public void setProcHandle(int procHandle) {
		this.procHandle = procHandle;
	}

	/**
	 * Uses the same three fields as equals; changing procID or procHandle after the entity is
	 * placed in a hash-based collection stops it from being found there.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((appName == null) ? 0 : appName.hashCode());
		result = prime * result + procHandle;
		result = prime * result + procID;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means an IntegratedAppEntity is never equal to a plain AppEntity
		// with the same fields.
		if (getClass() != obj.getClass())
			return false;
		AppEntity other = (AppEntity) obj;
		if (appName == null) {
			if (other.appName != null)
				return false;
		} else if (!appName.equals(other.appName))
			return false;
		
		return procHandle == other.procHandle && procID == other.procID;
	}
	
	@Override
	public String toString(){
		// Tab-separated, in the column order of the header printed by the console's -list command.
		return getAppName() + "\t" + getAppPath() + "\t" + getStartLevel() + "\t" + getProcID() + "\t" + getProcHandle() ;
	}
	
	public enum AppState {
		started, 
		stoped, 
		undeployed;
	}
	
	public String[] getBundleLocations() {
		return bundleLocations;
	}

	public void setBundleLocations(String[] bundleLocations) {
		this.bundleLocations = bundleLocations;
	}

	public HashSet<Bundle> getBundlesSet() {
		return keyBundlesSet;
	}

	public void setBundlesSet(HashSet<Bundle> bundlesSet) {
		this.keyBundlesSet = bundlesSet;
	}
	
	 
	/** Replaces the whole app configuration. */
	public void setAppPropertis(Properties appConfig) {
		this.appConfig = appConfig;
	}

	/**
	 * 获取应用的配置参数
	 * 
	 * @param key
	 * @param defaultValue  如果多于1个值，则只第1个为默认值
	 * @return
	 */
	public String getAppParam(String key, String... defaultValue) {
		String value = null;
		// Only the first default is used; for example getAppParam("port", "80", "81") returns "80"
		// when the key is missing, and null when no default is passed.
		if(defaultValue.length > 0){
			value = defaultValue[0];
		}
		if(null == appConfig){
			return value;
		}
		return appConfig.getProperty(key,value);
	}
	
	

	public Bundle[] installBundle(String[] installEntries) {
		
		if (null == operator) {
			// Unlike start and stop, a missing operator makes installation yield an empty array
			// instead of success.
			return new Bundle[0] ;
		}

		return operator.installBundle(this,installEntries);
		
	}
	

	public boolean uninstallBundle(Bundle[] bundles) {
		if (null == operator) {
			return false ;
		}
		return operator.uninstallBundle(this,bundles);
	}

}
