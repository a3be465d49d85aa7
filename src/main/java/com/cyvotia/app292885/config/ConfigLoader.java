/*
 * Turns a JSON config document into an AppConfig. loadAppConfig gets its stream from the
 * subclass's openConfigStream, parses it with Json.parse, copies required and optional keys into
 * the config, then always hands the stream and parsed root to the subclass's saveConfig.
 * Subclasses pick where the config comes from and whether it is kept; prepare is the hook where
 * they set up state before loadAppConfig runs. A missing required key ends the load with a
 * JSONException, while an optional key that is missing leaves its field unset.
 */
package com.cyvotia.app292885.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app292885.util.Json;
import com.cyvotia.app292885.util.Strings;
import com.cyvotia.app292885.error.ErrorHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader {
	public void prepare(final Context context) {
		// the default method provides no implementation and can be overridden if desired
	}

	/**
	 * Required keys are cyvotia_host, application.pk, application.display_name, every colour in
	 * configuration, build.pk and the modules array.
	 */
	public final AppConfig loadAppConfig(final Context context) throws IOException, JSONException {
 		final AppConfig  config     = new AppConfig();
		final TelephonyManager mgr        = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		config.setDeviceId(mgr.getDeviceId());

        JSONObject root      = null;
		InputStream in = null;
		
        try { 
        	in = openConfigStream(context);
        	// If parsing throws, root stays null, so saveConfig receives null and has no document
        	// to keep.
        	root = Json.parse(in);

	    	JSONObject     json  = root.getJSONObject("application");
	    	// The host is read from the document root, not from the "application" block.
	    	config.setHost(root.getString("cyvotia_host").trim());
	    	// A non-numeric pk throws NumberFormatException, which is unchecked and leaves the
	    	// method even though it is not declared.
	    	config.setAppPk(Integer.parseInt(json.getString("pk").trim()));
	    	config.setDisplayName(json.getString("display_name").trim());

	    	final JSONObject configuration = root.getJSONObject("configuration");
	    	config.setHeaderStyle(parseHeaderStyle(configuration));

	    	// the splash url is read from the "application" block
	    	try {
	    		config.setSplashUrl(json.getString("splash_url"));
	    	} catch (JSONException ex) {}
	    	// Each optional key has its own try, so one missing key leaves only its own field at
	    	// the default and the later keys are still read.
	    	try {
	    		config.setAdTag(configuration.getString("ad_tag"));
	    	} catch (JSONException ex) {}

	    	try {
	    		config.setAdType(configuration.getString("ad_type"));
	    	} catch (JSONException ex) {}
	    	
	    	try {
	    		config.setLogin(configuration.getBoolean("login"));
	    	} catch (JSONException ex) {}
	    	
	    	try {
	    		config.setLoginUrl(configuration.getString("login_url"));
	    	} catch (JSONException ex) {}
	    	
	    	//Get the "Is Any SSL Certificate Accepted" value
	    	try{
	    		config.setAcceptsAnySsl(configuration.getBoolean("is_any_ssl_certificate_accepted"));
	    	}catch (JSONException ex) {}
	    	
            //Get the build pk
            config.setBuildPk(root.getJSONObject("build").getString("pk").trim());
            
	    	final Map modules = parseModules(root);              
            config.setModules(modules);
        	        	        	
            // The primary module is the first entry in map order, which is the first module in the
            // array that parsed without error.
            if (modules.size() > 0) {
                config.setPrimaryModule((ModuleInfo) modules.values().iterator().next());
            }    
          
        }
        finally {
        	// Runs even when the load fails. root is non-null whenever parsing succeeded, even if
        	// a later required key was missing, so subclasses then receive a document that did not
        	// produce a config.
        	saveConfig(context, in, root);
        }
        
        return config;
	}

    /**
     * parses the header style block from the config
     * @throws JSONException
     */
	private static HeaderStyle parseHeaderStyle(final JSONObject json) throws JSONException {
		final HeaderStyle     style = new HeaderStyle();
        // The row title components are kept in variables because the title colour is stored both
        // as a colour int and as text.
        int red, green, blue;
        
        // Color.rgb packs three components, each expected in 0–255, into an opaque ARGB int; for
        // example 255, 128, 0 gives 0xFFFF8000.
        final int headerBackgroundColor = Color.rgb(
        	Integer.parseInt(json.getString("header_bg_red").trim()),
        	Integer.parseInt(json.getString("header_bg_green").trim()),
        	Integer.parseInt(json.getString("header_bg_blue").trim())
        );
        style.setHeaderBackgroundColor(headerBackgroundColor);
        
        final int headerTitleBackgroundColor = Color.rgb(
            	Integer.parseInt(json.getString("header_title_bg_red").trim()),
            	Integer.parseInt(json.getString("header_title_bg_green").trim()),
            	Integer.parseInt(json.getString("header_title_bg_blue").trim())
        );
        style.setHeaderTitleBackgroundColor(headerTitleBackgroundColor);
        
        final int sectionHeaderColor = Color.rgb(
            	Integer.parseInt(json.getString("section_header_bg_red").trim()),
            	Integer.parseInt(json.getString("section_header_bg_green").trim()),
            	Integer.parseInt(json.getString("section_header_bg_blue").trim())
        );
        style.setSectionHeaderColor(sectionHeaderColor);
        final int rowDescriptionColor = Color.rgb(
            	Integer.parseInt(json.getString("row_desc_red").trim()),
            	Integer.parseInt(json.getString("row_desc_green").trim()),
            	Integer.parseInt(json.getString("row_desc_blue").trim())
        );
        style.setRowDescriptionColor(rowDescriptionColor);
        
        red = Integer.parseInt(json.getString("row_title_red").trim());
        green = Integer.parseInt(json.getString("row_title_green").trim());
        blue = Integer.parseInt(json.getString("row_title_blue").trim());
        final int rowTitleColor = Color.rgb(red, green, blue);
        style.setRowTitleColor(rowTitleColor);
        // For 10, 20, 30 this stores "rgb(10,20,30)", which is not the hex form set by the
        // HeaderStyle constructor.
        style.setRowTitleColorString("rgb("+ red + "," + green + "," + blue + ")");
        
        String headerImage = null;
        try {
            headerImage = json.getString("header_image");
        } catch (JSONException ex) {
        }
        boolean headerImageEnabled = false;
        // The image stays disabled when header_image is absent or Strings.isNullString rejects its
        // value.
        if(!Strings.isNullString(headerImage)) {
        	headerImageEnabled = true;
        	style.setHeaderImage(headerImage);
        }
        style.setHeaderImageEnabled(headerImageEnabled);

		return style;
	}

    /**
     * parses the modules from the config, keyed by module url
     * @throws JSONException
     */
	private static Map parseModules(final JSONObject json) throws JSONException {
        // A missing "modules" array throws and fails the whole load, while a bad single entry is
        // only skipped below.
        final JSONArray modules     = json.getJSONArray("modules");
        final int   modulesLen = modules.length();

        final Map modulesInfo = new LinkedHashMap();
        
        for (int i = 0; i < modulesLen; i++) {
        	// A failure inside one entry is reported through ErrorHandler and only that module is
        	// dropped.
        	try {
                final JSONObject    moduleJson = modules.getJSONObject(i);
                final JSONObject    fields     = moduleJson.getJSONObject("fields");
                final String name = getStringField(fields, "name");
            	final String url = getStringField(fields, "url");
            	// A missing flag comes back as null, and Boolean.parseBoolean(null) is false.
            	final Boolean sslCertificateAccepted = Boolean.parseBoolean(getStringField(fields, "is_any_ssl_certificate_accepted"));
            	final String moduleType = getStringField(fields, "type");
            	final String cssSnippet = getStringField(fields, "css_snippet");
            	final String jsSnippet = getStringField(fields, "js_snippet");
            	String iconLoc = getStringField(fields, "icon");
            	// A module without an icon keeps a null icon.
            	final String[] iconPathParts = iconLoc == null ? new String[0] : iconLoc.split("/");
            	String icon = null;
            	if (iconPathParts.length > 0) {
            		// Keeps only the last path segment: "img/icons/home.png" gives "home.png". The
            		// substring call that follows returns that name unchanged.
            		String iconFileName = iconPathParts[iconPathParts.length-1];
            		icon = iconFileName.substring(0,iconFileName.length());
    	    	}
            	
                ModuleInfo moduleInfo = new ModuleInfo();
                moduleInfo.setIcon(icon);
                moduleInfo.setUrl(url);
                moduleInfo.setSslAccepted(sslCertificateAccepted.booleanValue());
                moduleInfo.setName(name);
                moduleInfo.setType(moduleType);
                moduleInfo.setCssSnippet(cssSnippet);
                moduleInfo.setJsSnippet(jsSnippet);
	            // Keyed by URL, so a later module with the same URL replaces the earlier module's
	            // info but keeps the earlier map position.
	            modulesInfo.put(url, moduleInfo);
        	} catch (Exception ex) {
        		ErrorHandler.report(ex);
        	}
        }
        
        return modulesInfo;
	}

    /**
     * Returns any JSON value as text, so numbers and booleans become strings. A missing key or a
     * null object gives null, but an explicit JSON null is JSONObject.NULL and comes back as the
     * string "null".
     */
    private static String getStringField(final JSONObject json, final String name) {
	    try {
	        if (json != null) {
	            final Object value = json.get(name);
	            if (value != null) {
	                return value.toString();
	            }
	        }
	    }
        catch (JSONException ignored) {}

	    return null;
	}

	/**
	 * Called once per loadAppConfig; an IOException thrown here ends the load before anything is
	 * parsed.
	 */
	public abstract InputStream openConfigStream(final Context context) throws IOException;
	/**
	 * Receives the stream and root even after a failure, either of which may be null, and is
	 * expected to close the stream.
	 */
	public abstract void saveConfig(final Context context, final InputStream in, final JSONObject json) throws IOException;
}
