/*
 * Gives device classes a shared set of guard methods and a way to deliver results asynchronously.
 * Subclasses call the check methods before doing work. Each check throws DeviceException or
 * RuntimeException when its condition fails and otherwise returns silently, so a run of checks
 * stops at the first failure. Failures are grouped by code: -1 for the isOpened state, -2 for a
 * null remote object, and -7 for bad arguments. Package checks go through PackageManager, or
 * SystemUtil for version codes, and handleResult passes an OperationResult to a listener on a new
 * thread.
 */
package com.meltatia.advance.ext.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.meltatia.DeviceException;
import com.meltatia.OperationListener;
import com.meltatia.OperationResult;
import com.meltatia.advance.ext.IAdvanceDevice;
import com.meltatia.advance.ext.system.network.IpBean;
import com.meltatia.sdk.util.SystemUtil;

import java.lang.reflect.Method;

public abstract class AbstracAdvancetDevice implements IAdvanceDevice {
    /**
     * Set by subclasses; the two open-state guards read it and throw code -1 depending on its
     * value.
     */
    protected boolean isOpened = false;
    public static final String KEY = "persist.wp.loc";
    public static final String VALUE_NULL = "null";
    public static final String VALUE_STANDARD = "standard";
    public static final String VALUE_DISABLE = "disable";
    public static final String VALUE_ADVANCE = "advance";

    public Context mContext;

    /**
     * Throws code -1 while isOpened is false, so it passes only after the device has been marked
     * open.
     */
    public void checkNotOpened() throws DeviceException {
        if (!(isOpened)) {
            throw new DeviceException(-1);
        }
    }

    /**
     * Does the reverse of checkNotOpened: it throws code -1 while isOpened is true.
     */
    public final void checkOpened() throws DeviceException {
        if (isOpened) {
            throw new DeviceException(-1);
        }
    }

    public void checkAidl (Object obj) throws DeviceException{
        if (obj==null){
            throw new DeviceException(-2);
        }
    }

    public void checkContext(Context context){
        if(context==null) throw new RuntimeException();
    }

    public void checkThread() {
        // Looper.myLooper() returns null on a thread without a looper, and null differs from the
        // main looper, so plain worker threads pass.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("The exception that is thrown when an application attempts to perform a Time-consuming operation on its main thread.");
        }
    }

    public void checkVersion(Context context, String pkname) throws DeviceException{
        // Fails when the version code that SystemUtil reports for pkname is below 364; for example
        // 363 throws and 364 passes.
        if (SystemUtil.getAPPVersionCodeFromAPP(context,pkname)<364){
            throw new DeviceException("Please download the latest version of system.");
        }
    }

    public void checkAppPackageInfo(Context context, String pkname,String app) throws DeviceException{
        // A version code below 1 is treated as the app not being installed, and the message names
        // app rather than pkname.
        if (SystemUtil.getAPPVersionCodeFromAPP(context,pkname)<1){
            throw new DeviceException("Please Install "+app+".");
        }
    }

    public static boolean checkPackage(Context context, String pkgName) throws DeviceException{
        PackageInfo info = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes a DeviceException; otherwise the method returns true.
            info = context.getPackageManager().getPackageInfo(pkgName,  0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new DeviceException("No such package: " + pkgName);
        }
        return info != null;
    }

    public static boolean checkPermission(Context context, String pkgName, String permissionName) {
        boolean result = false;
        try {
            // Any exception here is caught by the outer catch, including the DeviceException
            // thrown below for a missing permission, so callers get false instead of an exception.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            if (permissions == null) {
                return false;
            } else {
                // Compares each requested permission exactly and case-sensitively, and stops at
                // the first match.
                for (int i=0; i<permissions.length; i++) {
                	if (permissions[i].equals(permissionName)) {
                		result = true;
                		Log.v("TAG", pkgName + " invoke success, permission " + permissions[i]);
                		break;
                	}
                }
                if (!result) {
                	throw new DeviceException("lack of permission: " + permissionName);
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return result;
    }

    public final void checkBelowZero(int i) throws DeviceException{
        if (i < 0){
            throw new DeviceException(-7);
        }
    }

    public final void checkStringEmpty(String string) throws DeviceException{
        // Whitespace-only strings such as " " are not empty and pass.
        if (string == null||string.isEmpty()){
            throw new DeviceException(-7);
        }
    }

    public final void checkNull(Object object) throws DeviceException {
        if (object == null){
            throw new DeviceException(-7);
        }
    }

    public final void checkSlot(int i) throws DeviceException{
        checkBelowZero(i);
    }

    public final void checkPhoneId(int i) throws DeviceException{
        checkBelowZero(i);
    }

    public final void checkRoaming(int i) throws DeviceException{
       // Only 0 and 1 are accepted.
       if (i != 0 && i != 1) {
           throw new DeviceException(-7);
       }
    }

    public final void checkType(int i) throws DeviceException{
        // Accepts 0, 1 or 2; any other value gives code -7.
        if (i != 0 && i != 1 && i != 2) {
            throw new DeviceException(-7);
        }
    }

    public final void checktAllArgs(String iccId,String msisdn,String alphaTag,String number,String email,String additionNumber,String groupId,
                               String adn1PhoneNumber,String adn1Email,String anr1PhoneNumber,String anr1Email,
                               String adn2PhoneNumber,String adn2Email,String anr2PhoneNumber,String anr2Email,
                               String adn3PhoneNumber,String adn3Email,String anr3PhoneNumber,String anr3Email) throws DeviceException{
        // Checks the arguments in parameter order and stops at the first null or empty one; every
        // failure carries the same code -7, so the exception does not say which argument failed.
        checkStringEmpty(iccId);
        checkStringEmpty(msisdn);
        checkStringEmpty(alphaTag);
        checkStringEmpty(number);
        checkStringEmpty(email);
        checkStringEmpty(additionNumber);
        checkStringEmpty(groupId);
        checkStringEmpty(adn1PhoneNumber);
        checkStringEmpty(adn1Email);
        checkStringEmpty(anr1PhoneNumber);
        checkStringEmpty(anr1Email);
        checkStringEmpty(adn2PhoneNumber);
        checkStringEmpty(adn2Email);
        checkStringEmpty(anr2PhoneNumber);
        checkStringEmpty(anr2Email);
        checkStringEmpty(adn3PhoneNumber);
        checkStringEmpty(adn3Email);
        checkStringEmpty(anr3PhoneNumber);
        checkStringEmpty(anr3Email);
    }

    public final void checkIpBean(IpBean bean) throws DeviceException{
        // Rejects a null bean before its getters are read, then requires the gateway, DNS server,
        // address and prefix length to be non-empty strings; their format is not checked.
        if (bean == null){
            throw new DeviceException(-7);
        }
        checkStringEmpty(bean.getGateway());
        checkStringEmpty(bean.getDnsServer());
        checkStringEmpty(bean.getIpAddress());
        checkStringEmpty(bean.getPrefixLength());
    }

    public void checkPassword(String pwd) throws RuntimeException {
        if (pwd == null || pwd.isEmpty()) {
            throw new RuntimeException("Password cannot be null or empty.");
        } else if (pwd.length() < 4) {
            throw new RuntimeException("Password must be at least 4 characters long.");
        } else if (!pwd.matches("[a-zA-Z0-9]+")) {
            throw new RuntimeException("Password can only contain letters and numbers.");
        }
    }

    public void checkPin(String pin) throws RuntimeException {
        if (pin == null || pin.isEmpty()) {
            throw new RuntimeException("PIN cannot be null or empty.");
        } else if (pin.length() < 4) {
            throw new RuntimeException("PIN must be at least 4 digits long.");
        } else if (!pin.matches("\\d+")) {
            throw new RuntimeException("PIN must contain only numeric digits.");
        }
    }

    public void checkPattern(String ptn) throws RuntimeException {
        if (ptn == null || ptn.isEmpty()) {
            throw new RuntimeException("Pattern cannot be null or empty.");
        } else if (ptn.length() < 4 || ptn.length() > 16) {
            throw new RuntimeException("Pattern must be between 4 and 16 digits long.");
        } else {
            boolean[] used = new boolean[9]; // Array to track used digits
            for (int i = 0; i < ptn.length(); i++) {
                char c = ptn.charAt(i);
                // '0' is rejected, so digit - 1 maps '1'..'9' onto indices 0..8 of used.
                if (c < '1' || c > '9') {
                    throw new RuntimeException("Pattern must contain numbers between '1' and '9'.");
                } else {
                    int digit = c - '0';
                    // For "1231" the fourth character finds used[0] already set and throws.
                    if (used[digit - 1]) {
                        throw new RuntimeException("Pattern contains repeated points.");
                    }
                    used[digit - 1] = true;
                }
            }
        }
    }


    public boolean checkMethod(Object obj, String methodName, Class<?>... parameterTypes) {
        boolean exists = false;
        try {
            // getMethod finds only public methods, inherited ones included, and needs the exact
            // parameter types; a missing method throws NoSuchMethodException, which leaves exists
            // false.
            Method method = obj.getClass().getMethod(methodName, parameterTypes);
            if (method != null) {
                exists = true;
            }
        } catch (NoSuchMethodException e) {
        }
        return exists;
    }

    /**
     * The lock covers only starting the thread. Each call gets its own thread, so listener
     * callbacks may run at the same time and in any order, and the caller does not wait for them.
     */
    protected synchronized void handleResult(OperationListener listener,
                                             OperationResult result) {
        new HandleResultThread(listener, result).start();
    }

    protected class HandleResultThread extends Thread {
        OperationListener listener;
        OperationResult result;

        public HandleResultThread(OperationListener listener,
                                  OperationResult result) {
            this.listener = listener;
            this.result = result;
        }

        public void run() {
            // Runs on the new thread, so an exception from the listener ends only that thread.
            listener.handleResult(result);
        }
    }
}
