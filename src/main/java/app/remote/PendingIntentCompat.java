/*
 * Works out once, at class load, the flag to add for an immutable PendingIntent, and offers a thin
 * wrapper over PendingIntent.getActivity.
 */
package app.remote;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentCompat
{
  // PendingIntent.FLAG_IMMUTABLE on API 31+ and on API 30 previews named S..Z, otherwise 0
  public static final int immutableFlag;

  static
  {
    int flag;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String codename = Build.VERSION.CODENAME;
            // Requiring a single-letter codename excludes release builds, whose codename is "REL",
            // so a released API 30 device gets 0.
            if (codename.length() == 1 && codename.charAt(0) >= 'S' && codename.charAt(0) <= 'Z') {
                flag = PendingIntent.FLAG_IMMUTABLE;
            } else {
                flag = 0;
            }
        } else {
            flag = 0;
        }
    } else {
        flag = PendingIntent.FLAG_IMMUTABLE;
    }
    immutableFlag = flag;
  }

  public static PendingIntent getActivityPendingIntent(Context context, int requestid, Intent intent, int flags) 
  {
    // flags are passed on unchanged; callers must OR in immutableFlag themselves, because it is
    // not added here.
    return PendingIntent.getActivity(context, requestid, intent, flags);
  }
}
