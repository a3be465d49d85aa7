/*
 * Plain holder for the parsed application settings. ConfigLoader.loadAppConfig fills it through
 * the protected setters, so only code in this package or a subclass can change it, and the rest of
 * the app reads it through the public getters. A field whose optional key is absent from the
 * config keeps its Java default: null for strings and false for the two flags.
 */
package com.cyvotia.app292885.config;

import java.util.Map;

/**
 * Holds the application configuration parsed by {@link ConfigLoader}.
 */
public final class AppConfig {
    private HeaderStyle  headerStyle;
    private ModuleInfo   primaryModule;
    private String       displayName;
    private int          appPk;
    private String       buildPk = "";
    /**
     * Filled from TelephonyManager.getDeviceId before the config stream is opened, so it is set
     * even when reading the config fails.
     */
    private String       deviceId;
    private String       host;
    private String       adType;
    private String       adTag;
    private boolean      login;
    private String       loginUrl;
    private boolean      acceptsAnySsl;         //Boolean to indicate if "Is Any SSL Certificate Accepted" 
    /**
     * Raw map from module URL to ModuleInfo, built as a LinkedHashMap, so iteration follows the
     * order of the config's "modules" array.
     */
    private Map          modules;
    private String       splashUrl;

    public final HeaderStyle  getHeaderStyle() { return headerStyle; }
    protected final void setHeaderStyle(final HeaderStyle headerStyle) {
        this.headerStyle = headerStyle;
    }

    /**
     * First entry of modules, or null when no module parsed.
     */
    public final ModuleInfo getPrimaryModule() { return primaryModule; }
    protected final void setPrimaryModule(final ModuleInfo primaryModule) {
        this.primaryModule = primaryModule;
    }

    public final String getDisplayName() { return displayName; }
    protected final void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }
	
    public final int getAppPk()   { return appPk; }
    protected final void setAppPk(final int appPk) {
        this.appPk = appPk;
    }

    public final String getBuildPk() { return buildPk; }
    protected final void setBuildPk(final String buildPk) {
        this.buildPk = buildPk;
    }

    public final String getDeviceId() { return deviceId; }
    protected final void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getHost() { return host; }
    protected final void setHost(final String host) {
        this.host = host;
    }

   public final String  getAdType() { return adType; }
   protected final void setAdType(final String adType) {
	   this.adType = adType;
   }
    
   public final String  getAdTag() { return adTag; }
   protected final void setAdTag(final String adTag) {
	   this.adTag = adTag;
   }
   
   /**
    * Boxes the primitive field, so the result is never null and is false when the config has no
    * "login" key.
    */
   public final Boolean  getLogin() { return login; }
   protected final void setLogin(final boolean login) {
	   this.login = login;
   }
   
   public final String  getLoginUrl() { return loginUrl; }
   protected final void setLoginUrl(final String loginUrl) {
	   this.loginUrl = loginUrl;
   }
   
   public final Boolean  getAcceptsAnySsl() { return acceptsAnySsl; }
   protected final void setAcceptsAnySsl(final boolean acceptsAnySsl) {
	   this.acceptsAnySsl = acceptsAnySsl;
   }

    /**
     * Returned as is, so a caller that changes this map changes the config's copy too.
     */
    public final Map  getModules() { return modules; }
    protected final void setModules(final Map modules) {
 	   this.modules = modules;
    }
     
    public final String getSplashUrl() { return splashUrl; }
    protected final void setSplashUrl(final String splashUrl) {
        this.splashUrl = splashUrl;
    }
	
}
