/*
 * Small stateless helpers for the UI layer: an underlining clickable span, a clamped time
 * difference between two HTTP dates, a biometric check spanning API levels, the app version name,
 * duration parsing into milliseconds, and screen-size and hours-format checks. getTimeDifference
 * and getAppVersionName record failures and return 0 or null instead of throwing.
 */
package app.cache.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CommonUtils
{

    /**
     * Subclasses supply onClick; drawing keeps the default link styling and forces an underline.
     */
    public static abstract class UnderlinedSpan extends ClickableSpan
    {
        @Override
        public void updateDrawState(TextPaint ds)
        {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
        }
    }

    /**
     * Returns end minus start plus the offset, read as milliseconds, floored at 0; start 10:00:00,
     * end 10:00:30 and offset "-5000" give 25000. Any parse error yields 0.
     */
    public static Long getTimeDifference(String startTime, String endTime, String timeZoneOffset)
    {
        Long result = 0L;

        try
        {
            Date end, start;
            end = app.util.AppUtils.parseHttpDate(endTime);
            start = app.util.AppUtils.parseHttpDate(startTime);
            result = (end.getTime() - start.getTime()) + Long.parseLong(timeZoneOffset);//In milliseconds
            if (result < 0)
                result = 0L;
        }
        catch (Exception e)
        {
            app.util.AppUtils.recordException(e);
            e.printStackTrace();
        }

        return result;
    }



    public static boolean isBiometricAvailable(Context context)
    {
        boolean result = false;

        FingerprintManagerCompat fingerprintManager = null;
        BiometricManager biometricManager = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            biometricManager = context.getSystemService(BiometricManager.class);
        }
        else
        {
            fingerprintManager = FingerprintManagerCompat.from(context);
        }

        // On older devices, fingerprint hardware and enrollment are mapped onto BiometricManager
        // status codes, so one switch serves both paths; only BIOMETRIC_SUCCESS yields true.
        int status = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                        biometricManager.canAuthenticate() : !fingerprintManager.isHardwareDetected() ? BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE : (!fingerprintManager.hasEnrolledFingerprints() ? BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED : BiometricManager.BIOMETRIC_SUCCESS);


        switch (status)
        {
            case BiometricManager.BIOMETRIC_SUCCESS:
            {
                result = true;
                break;
            }
        }

        return result;
    }


    /**
     * Returns null if the package lookup fails.
     */
    public static String getAppVersionName(Context context)
    {
        String result = null;
        PackageInfo pInfo = null;
        try
        {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app.util.AppUtils.recordException(e);
            e.printStackTrace();
        }

        return result;
    }




    /**
     * Accepts "h:mm" or decimal hours and returns milliseconds as a string: "1:30" gives
     * "5400000", and "1.5" gives 1.5*3600 = 5400 s, also "5400000"; an empty string gives "0".
     * Parts after the second colon are ignored, and non-numeric input throws.
     */
    public static String parseTimeToMillis(String duration)
    {
        long totalTimeInMills = 0l;
        if(!duration.isEmpty()){
            if(duration.contains(":"))
            {
                String[] durationParts = duration.split(":");
                int hrs = Integer.parseInt(durationParts[0]);
                int mins = Integer.parseInt(durationParts[1]);
                int secs = 0;

                totalTimeInMills = TimeUnit.SECONDS.toMillis(TimeUnit.HOURS.toSeconds(hrs) + TimeUnit.MINUTES.toSeconds(mins) + secs);
            }else
            {
                int totalTimeInSecs;
                if(duration.contains(".")){
                    float hours = Float.parseFloat(duration);
                    totalTimeInSecs = Math.round(hours * 60 * 60); // hours to seconds
                }else{
                    float hours = Float.parseFloat(duration);
                    totalTimeInSecs = Math.round(hours * 60 * 60);
                }

                totalTimeInMills = totalTimeInSecs * 1000;
            }
        }

        String totalTimeInMillsStr = String.valueOf(totalTimeInMills);

        return totalTimeInMillsStr;
    }

    /**
     * True for the large and extra-large size classes, since the masked value is compared with >=.
     */
    public static boolean isLargeScreen(Context context)
    {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Defaults to false when the flag was never stored.
     */
    public static boolean isHoursFormatPreferred(Context context)
    {
        return context.getSharedPreferences("PCLAWGOPREF",
                Context.MODE_PRIVATE).getBoolean("hours_format_preference",false);
    }
}
