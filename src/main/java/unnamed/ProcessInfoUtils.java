/*
 * Static helpers over Android process and framework APIs. getCurrentProcessInfo looks for the
 * current pid among the running processes that share the app's uid, which it gets from
 * getSameUidProcesses. If no entry has that pid, it builds one from the process name.
 * getSameUidProcesses filters ActivityManager's running-process list by the app's uid. It maps
 * each entry to a RunningProcess that holds the name, the pid, the importance and whether the name
 * equals the app's main process name. The remaining helpers wrap typed PackageManager, Bundle and
 * AccessibilityNodeInfo calls.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.gms.common.util.ProcessUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class ProcessInfoUtils {

    public static PackageInfo getPackageInfo(PackageManager packageManager, Context context) throws PackageManager.NameNotFoundException {
        // Flags of 0 request no extra package details. An unknown package name throws
        // NameNotFoundException.
        return packageManager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
    }

    public static Object getParcelable(Bundle bundle, String key) {
        // The typed overload returns the value only when it is a ParcelableEntry.
        return bundle.getParcelable(key, ParcelableEntry.class);
    }

    public static Object[] getParcelableArray(Bundle bundle, String key) {
        return bundle.getParcelableArray(key, Parcelable.class);
    }

    public static String getNodeUniqueId(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getUniqueId();
    }

    public static boolean isNodeTextSelectable(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isTextSelectable();
    }

    public static RunningProcess getCurrentProcessInfo(Context context) {
        int myPid = android.os.Process.myPid();
        ArrayList<RunningProcess> sameUidProcesses = getSameUidProcesses(context);
        int size = sameUidProcesses.size();
        int i = 0;
        Object match = null;
        // The search stops at the first entry whose pid equals myPid.
        while (true) {
            if (i < size) {
                Object next = sameUidProcesses.get(i);
                i++;
                RunningProcess runningProcess = (RunningProcess) next;
                if (runningProcess.pid == myPid) {
                    match = next;
                    break;
                }
            } else {
                break;
            }
        }
        RunningProcess currentProcess = (RunningProcess) match;
        if (currentProcess == null) {
            // Not reported by the ActivityManager: resolve the name of this process directly
            int sdkInt = Build.VERSION.SDK_INT;
            String myProcessName;
            // Above API 33, Process.myProcessName is used. APIs 28 to 33 try
            // Application.getProcessName. Below 28, or when that call returns null, ProcessUtils
            // is asked instead, and a null from it becomes an empty string.
            if (sdkInt > 33) {
                myProcessName = android.os.Process.myProcessName();
            } else if (sdkInt < 28 || (myProcessName = Application.getProcessName()) == null) {
                myProcessName = ProcessUtils.getMyProcessName();
                if (myProcessName == null) {
                    myProcessName = "";
                }
            }
            // The fallback entry always has importance 0 and is never marked as the main process.
            return new RunningProcess(myProcessName, myPid, 0, false);
        }
        return currentProcess;
    }

    public static ArrayList<RunningProcess> getSameUidProcesses(Context context) {
        int uid = context.getApplicationInfo().uid;
        String mainProcessName = context.getApplicationInfo().processName;
        // "activity" is Context.ACTIVITY_SERVICE; the instanceof check turns a missing or
        // unexpected service into null.
        Object systemService = context.getSystemService("activity");
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        List runningAppProcesses = activityManager != null ? activityManager.getRunningAppProcesses() : null;
        // A missing manager or a null list becomes an empty list. The result is then empty, and
        // getCurrentProcessInfo uses its fallback.
        if (runningAppProcesses == null) {
            runningAppProcesses = EmptyListValue.INSTANCE;
        }
        ArrayList processes = CollectionUtils.toArrayList((Iterable) runningAppProcesses);
        ArrayList sameUid = new ArrayList();
        int size = processes.size();
        int index = 0;
        while (index < size) {
            Object next = processes.get(index);
            index++;
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) next;
            // Only processes with the app's uid are kept; processes of other apps are dropped.
            if (runningAppProcessInfo.uid == uid) {
                sameUid.add(next);
            }
        }
        ArrayList<RunningProcess> result = new ArrayList<>(IterableUtils.sizeOrDefault(sameUid, 10));
        int sameUidSize = sameUid.size();
        int position = 0;
        while (position < sameUidSize) {
            Object next = sameUid.get(position);
            position++;
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) next;
            // A null processName throws NullPointerException. The main flag is true only for the
            // name that equals applicationInfo.processName, so a process whose name adds a ":"
            // suffix gets false.
            result.add(new RunningProcess(Objects.requireNonNull(info.processName), info.pid, info.importance, KindUtils.areEqual(info.processName, mainProcessName)));
        }
        return result;
    }
}
