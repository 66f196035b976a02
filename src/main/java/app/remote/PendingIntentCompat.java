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
    int i;
    if (Build.VERSION.SDK_INT < 31){
        if (Build.VERSION.SDK_INT >= 30) {
            String str = Build.VERSION.CODENAME;
            // A one-letter codename from S to Z on API 30 marks a preview build.
            if (str.length() == 1 && str.charAt(0) >= 'S' && str.charAt(0) <= 'Z') {
                // 67108864 is PendingIntent.FLAG_IMMUTABLE.
                i = 67108864;
            } else {
                i = 0;
            }
        } else {
            i = 0;
        }
    } else {
        i = 67108864;
    }
    immutableFlag = i;
  }

  /**
   * Callers must OR in immutableFlag themselves; the flags are passed through unchanged.
   */
  public static PendingIntent getActivityPendingIntent(Context context, int requestid, Intent intent, int flags) 
  {
    return PendingIntent.getActivity(context, requestid, intent, flags);
  }
}
