/*
 * Watches for newly installed packages and, when an added package's name was registered beforehand
 * through addPackMap, passes that name and its stored cPNum to q.a, then drops the registration.
 * getInstance creates the receiver on first use and registers it with the application context for
 * package-added broadcasts. The static packMap holds pending registrations between those calls.
 */
package com.baidu.mobads.appoffers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.mobads.appoffers.a.c;

import java.util.HashMap;
import java.util.Map;

class InstallReceiver extends BroadcastReceiver {
    public static InstallReceiver instance;
    /**
     * Keyed by package name; a second addPackMap for the same name replaces the earlier entry.
     */
    public static Map<String, t> packMap;
    private static Context appContext;
    
    static {
    	InstallReceiver.instance = null;
    	InstallReceiver.packMap = new HashMap<String, t>();
    }
    
    public InstallReceiver() {
        super();
    }
    
    /**
     * Only the first call creates and registers the receiver; later calls ignore their context and
     * return the same object. Keeping the application context ties the registration to the app
     * rather than to the caller's activity.
     */
    public static InstallReceiver getInstance(final Context context) {
        if(InstallReceiver.instance == null) {
            InstallReceiver.instance = new InstallReceiver();
            InstallReceiver.appContext = context.getApplicationContext();
        	registerReceiver();
        }
        
        return InstallReceiver.instance;
    }
    
    private static void registerReceiver() {
    	c.a("InstallReceiver", "registerReceiver");
        IntentFilter localIntentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: URI as data, so the filter needs this scheme
        // to match them.
        localIntentFilter.addDataScheme("package");
        appContext.registerReceiver(InstallReceiver.instance, localIntentFilter);
    }
    
    /**
     * These three methods lock on the receiver object, which guards the static map for callers
     * that use the instance getInstance hands out.
     */
    protected synchronized t getPackInfo(final String packName) {
        return InstallReceiver.packMap.get(packName);
    }
    
    protected synchronized boolean addPackMap(final String packName, final String cPID, final int cPNum) {
    	c.a("InstallReceiver", "addPackMap:packName is:", packName);
        t packInfo = new t();
        packInfo.a = packName;
        packInfo.b = cPID;
        packInfo.c = cPNum;
        InstallReceiver.packMap.put(packInfo.a, packInfo);
        return true;
    }
    
    protected synchronized boolean removePackMap(final String packName) {
    	c.a("InstallReceiver", "removePackMap:packName is:", packName);
        InstallReceiver.packMap.remove(packName);
        return true;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packName = intent.getDataString();
            c.a("InstallReceiver", "---------------" + packName);
            // Strips the scheme to get the key addPackMap used; for example
            // "package:com.example.app" becomes "com.example.app".
            packName = packName.replace("package:", "");
            t packInfo = this.getPackInfo(packName);
            if(packInfo != null) {
            	try {
                    // Waits 600 ms on the broadcast thread before calling q.a; the entry is
                    // removed afterwards even when the call throws, so each registration is acted
                    // on once.
                    Thread.sleep(600);
            	    q.a(context, packName, packInfo.c);
            	}
            	catch(Exception e) {
            		c.a("InstallReceiver", e);
            	}
            	
            	this.removePackMap(packName);
	        }
	        else {
	        	c.a("InstallReceiver", "Not Registed");
	        }
        }
    }
}
