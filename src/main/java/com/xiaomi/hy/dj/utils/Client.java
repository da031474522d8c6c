/*
 * Keeps device, system and app details in public static fields and offers static lookups for MAC
 * address, network type, SIM country and SIM operator. init(Context) fills the version, MIUI,
 * density, operator, user-agent and identifier fields in a fixed order, using the helpers here
 * plus MiUtils and IdentifierManager. The isLaterThan… and isMIUIV… checks read only the cached
 * SDK_VERSION and IS_MIUI, so they return false until init has run. The MAC and network lookups
 * query live system state on each call and store nothing.
 */
package com.xiaomi.hy.dj.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class Client {
    public static String AAID;
    public static int DENSITY;
    public static int GAMECENTER_VERSION;
    public static String GAMECENTER_VERSION_NAME;
    public static String IMEI;
    public static String IMEI_MD5;
    public static String IMEI_ONLY_SHA1;
    private static String IMEI_SE;
    public static String IMEI_SHA1;
    public static String IMEI_SHA256;
    public static String IMSI;
    public static boolean IS_MIUI;
    public static String OAID;
    public static int SDK_VERSION;
    public static String SIM_OPERATOR_EN_NAME;
    public static boolean SYSTEM_APP;
    public static String SYSTEM_VERSION;
    public static String UA;
    public static String UDID;
    public static String UUID;
    public static String VAID;
    private static boolean imeiFromPreference = false;
    private static final Object IMEI_LOCK = new Object();
    /**
     * A Wi-Fi MAC equal to any entry here is reported by getMacAddressNew as null.
     */
    private static final String[] INVALID_MACS = new String[]{"02:00:00:00:00:00"};
    private static final String[] INVALID_IMEIS = new String[]{null, "", "000000000000000"};
    
    private Client() {
    }
    
    /**
     * Reads /sys/class/net only when WifiManager is missing or Wi-Fi is off; with Wi-Fi enabled it
     * returns null without touching the file system. Otherwise it takes the first interface
     * directory, in listFiles order, other than lo whose carrier file can be opened and read, then
     * returns that interface's address text with colons removed and upper-cased, e.g.
     * "aa:bb:cc:dd:ee:ff\n" becomes "AABBCCDDEEFF". If no interface qualifies or no address can be
     * read, the result is null.
     */
    public static String get3gMacAddress(Context context) {
        String ret = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            int index = -1;
            try {
                // listFiles returns null when the directory cannot be listed; fs.length then
                // throws and the outer catch returns null.
                File[] fs = (new File("/sys/class/net/")).listFiles();
                FileInputStream fis = null;
                
                // Pick the first non-loopback interface whose carrier file is readable
                for (int i = 0; i < fs.length; ++i) {
                    if (fs[i].isDirectory() && !fs[i].getName().equalsIgnoreCase("lo")) {
                        try {
                            fis = new FileInputStream(fs[i].getPath() + "/carrier");
                            // A failure to open or read the carrier file skips this interface and
                            // tries the next one.
                            fis.read();
                        } catch (Exception e) {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException ex) {
                                    fis = null;
                                }
                                
                                // Clearing fis stops the finally block from closing this stream a
                                // second time.
                                fis = null;
                            }
                            continue;
                        } finally {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException ex) {
                                    ;
                                }
                            }
                        }
                        
                        index = i;
                        break;
                    }
                }
                
                if (-1 == index) {
                    return null;
                }
                
                String address = null;
                
                try {
                    fis = new FileInputStream("/sys/class/net/" + fs[index].getName() + "/address");
                    // available() sizes the buffer for a single read; when it is zero, address
                    // stays null.
                    int available = fis.available();
                    if (available > 0) {
                        byte[] buffer = new byte[available];
                        fis.read(buffer);
                        address = new String(buffer);
                        // Only the text before the first newline is kept, and an empty first line
                        // becomes null. If nothing was read, address stays null and upperCase
                        // throws, which the outer catch turns into a null result.
                        int newlineIndex = address.indexOf("\n");
                        if (newlineIndex != -1) {
                            address = address.substring(0, newlineIndex);
                            address = address.length() == 0 ? null : address;
                        }
                    }
                } catch (Exception e) {
                    ;
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ex) {
                            ;
                        }
                    }
                }
                
                // A null address makes upperCase throw, and the outer catch returns null.
                ret = upperCase(address);
            } catch (Exception e) {
                return null;
            }
        }
        
        return ret;
    }
    
    /**
     * Reads the versionName of the caller's own package, not of a separately installed app; an
     * unknown package gives "".
     */
    private static String getGameCenterName(Context context) {
        PackageManager pm = context.getPackageManager();
        
        String versionName;
        
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }
    
    /**
     * Same lookup as getGameCenterName but returns versionCode, or 0 if the package is not found.
     */
    private static int getGameCenterVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        
        int versionCode = 0;
        try {
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * Returns the MAC of the current Wi-Fi connection, or null when there is no WifiManager, no
     * connection info, or the value matches INVALID_MACS.
     */
    public static String getMacAddressNew(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();
            if (null != info) {
                String mac = info.getMacAddress();
                
                for (int i = 0; i < INVALID_MACS.length; i += 1) {
                    if (TextUtils.equals(mac, INVALID_MACS[i])) {
                        mac = null;
                        break;
                    }
                }
                return mac;
            }
        }
        return null;
    }
    
    /**
     * Returns "WIFI", "2G", "3G" or "4G", the raw mobile subtype name for subtypes not listed, or
     * "" when there is no connected network or it is neither Wi-Fi nor mobile.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String mobileType = netInfo.getSubtypeName();
                Log.e("cocos2d-x", "Network getSubtypeName : " + mobileType);
                switch (netInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default: {
                        // Unlisted subtypes are still reported as "3G" when their name is
                        // TD-SCDMA, WCDMA or CDMA2000 in any case; any other name, e.g. "NR", is
                        // returned unchanged.
                        if (!mobileType.equalsIgnoreCase("TD-SCDMA") && !mobileType.equalsIgnoreCase("WCDMA") && !mobileType.equalsIgnoreCase("CDMA2000")) {
                            return mobileType;
                        } else {
                            return "3G";
                        }
                    }
                }
            }
        }
        return "";
    }
    
    /**
     * Returns TelephonyManager's SIM country ISO code as given, typically lowercase such as "cn".
     */
    public static String getSIMCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm.getSimCountryIso();
        return country;
    }
    
    /**
     * Maps the SIM's MCC+MNC code to a carrier label: "46000", "46002", "45412" and "46007" give
     * "CMCC", "46001" and "46006" give "UNICOM", and "46003" gives "TELECOM". Any other code,
     * including a null one, gives "UNKNOW"; e.g. "46011" falls through to "UNKNOW".
     */
    public static String getSIMOperatorEnName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        
        String out;
        if (!"46000".equals(operator) && !"46002".equals(operator) && !"45412".equals(operator) && !"46007".equals(operator)) {
            if (!"46001".equals(operator) && !"46006".equals(operator)) {
                if ("46003".equals(operator)) {
                    out = "TELECOM";
                } else {
                    out = "UNKNOW";
                }
            } else {
                out = "UNICOM";
            }
        } else {
            out = "CMCC";
        }
        
        return out;
    }
    
    /**
     * Each assignment runs in order inside one try, so a Throwable at any step is printed and
     * leaves that field and all later ones at their previous values; for example, a failure in
     * getSIMOperatorEnName leaves UA, UDID, OAID, VAID and AAID unset.
     */
    public static void init(Context context) {
        try {
            SYSTEM_VERSION = Build.VERSION.INCREMENTAL;
            SDK_VERSION = Build.VERSION.SDK_INT;
            
            IS_MIUI = isMiui(context);
            GAMECENTER_VERSION = getGameCenterVersion(context);
            GAMECENTER_VERSION_NAME = getGameCenterName(context);
            // Tests the FLAG_SYSTEM bit of the app's own ApplicationInfo, so SYSTEM_APP is true
            // only for an app installed on the system image.
            SYSTEM_APP = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) > 0;
            DENSITY = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
            SIM_OPERATOR_EN_NAME = getSIMOperatorEnName(context);
            UA = MiUtils.get_device_agent_(context);
            UDID = IdentifierManager.getUDID(context);
            OAID = IdentifierManager.getOAID(context);
            VAID = IdentifierManager.getVAID(context);
            AAID = IdentifierManager.getAAID(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the cached SDK_VERSION, which stays 0 until init runs, so this returns false before
     * then.
     */
    public static boolean isLaterThanHoneycomb() {
        return SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB;
    }
    
    public static boolean isLaterThanHoneycombMR2() {
        return SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }
    
    /**
     * Depends only on IS_MIUI and the platform API level; no MIUI version number is read.
     */
    public static boolean isMIUIV2() {
        return IS_MIUI && SDK_VERSION >= Build.VERSION_CODES.GINGERBREAD;
    }
    
    public static boolean isMIUIV4() {
        return IS_MIUI && SDK_VERSION >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    
    /**
     * Treats the device as MIUI when com.miui.cloudservice is installed and flagged as a system
     * app; a missing package or a user-installed copy gives false.
     */
    public static boolean isMiui(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.miui.cloudservice", 0);
            return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Reads the static boolean IS_TABLET from miui.os.Build by reflection; the argument to get is
     * ignored for a static field. When the class or field is absent or access fails, the result is
     * false.
     */
    public static boolean isPad() {
        boolean tablet = false;
        
        try {
            Class buildClass = Class.forName("miui.os.Build");
            Field field = buildClass.getField("IS_TABLET");
            tablet = ((Boolean) field.get(buildClass)).booleanValue();
        } catch (Exception ex) {
            ;
        }
        
        return tablet;
    }
    
    /**
     * Removes every colon and then upper-cases, so "0a:1b" becomes "0A1B"; a null src throws
     * NullPointerException.
     */
    private static String upperCase(String src) {
        return src.replace(":", "").toUpperCase();
    }
}
