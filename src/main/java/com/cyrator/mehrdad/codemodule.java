/*
 * Keeps process-wide ad settings in static fields: the host address, read from the app's manifest
 * meta-data, plus publisher and ad-unit ids and a ready flag. _process_globals empties the ids and
 * clears the flag each time it runs.
 */
package com.cyrator.mehrdad;

import anywheresoftware.b4a.BA;

public class codemodule {
public static String _php_address_myhost = "";
public static String _publisher_id = "";
public static String _ad_unit_id_interstitial = "";
public static String _ad_unit_id_rewarded_video = "";
public static String _ad_unit_id_banner = "";
public static boolean _admob_api_is_ready = false;
public static String  _process_globals() throws Exception{
// The host's address is a setting: the manifest's meta-data php_address_myhost.
_php_address_myhost = BA.applicationContext.getPackageManager().getApplicationInfo(BA.applicationContext.getPackageName(),android.content.pm.PackageManager.GET_META_DATA).metaData.getString("php_address_myhost");
_publisher_id = "";
_ad_unit_id_interstitial = "";
_ad_unit_id_rewarded_video = "";
_ad_unit_id_banner = "";
_admob_api_is_ready = anywheresoftware.b4a.keywords.Common.False;
return "";
}
}
