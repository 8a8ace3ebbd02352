/*
 * Shows the splash layout for two seconds, then checks whether the device looks rooted and either
 * blocks with a dialog or moves on. The check is skipped when Build fields look like an emulator.
 * Otherwise any one of three signs marks the device as rooted: a test-keys build tag, one of ten
 * listed su paths, or output from running which su. A device that passes goes to LandingActivity
 * when the login preference is true and to LoginActivity otherwise, and then the splash finishes.
 */
package com.fenrelia.pclawgo.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.data.model.FinishOnClickListener;
import app.util.AppUtils;

import com.fenrelia.pclawgo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class SplashActivity extends AppCompatActivity {


    public static final int DEFAULT_STATE = 0;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_splash);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String fingerprint = Build.FINGERPRINT;
                String model = Build.MODEL;
                // Any single match counts as an emulator, e.g. a fingerprint beginning with
                // "generic" or a product equal to "google_sdk".
                boolean isEmulator = fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                        || model.contains("google_sdk") || model.contains("Emulator")
                        || model.contains("Android SDK built for x86")
                        || Build.MANUFACTURER.contains("Genymotion")
                        || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                        || "google_sdk".equals(Build.PRODUCT);

                // Root checks are skipped on emulators.
                boolean isRooted = false;
                if (!isEmulator) {
                    String tags = Build.TAGS;
                    // A test-keys tag marks a build signed with test keys rather than release
                    // keys.
                    if (tags != null && tags.contains("test-keys")) {
                        isRooted = true;
                    } else {
                        String[] suPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
                                "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su",
                                "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
                        // The first existing path stops the loop, and later checks are skipped.
                        for (String path : suPaths) {
                            if (new File(path).exists()) {
                                isRooted = true;
                                break;
                            }
                        }
                        if (!isRooted) {
                            Process process = null;
                            try {
                                // Any line printed by which su means su was found. An exception is
                                // recorded and leaves isRooted false, and the finally block
                                // destroys the process either way.
                                process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                                isRooted = reader.readLine() != null;
                            } catch (Exception ex) {
                                AppUtils.recordException(ex);
                            } finally {
                                if (process != null) {
                                    process.destroy();
                                }
                            }
                        }
                    }
                }

                if (isRooted) {
                    // Show the rooted device dialog and don't finish this activity.
                    SplashActivity activity = SplashActivity.this;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("");
                    Spanned message = Html.fromHtml(activity.getString(R.string.rooted_device), 0);
                    builder.setMessage(message);
                    // Back and outside taps cannot close this dialog; only OK responds, through
                    // FinishOnClickListener. The splash is not finished on this path.
                    builder.setCancelable(false);
                    FinishOnClickListener okListener = new FinishOnClickListener(activity);
                    builder.setPositiveButton("OK", okListener);
                    builder.show();
                } else {
                    if (AppUtils.getPrefBoolean(SplashActivity.this, "login", false)) {
                        Intent intent = new Intent(SplashActivity.this, LandingActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        intent.putExtra("new_launch", true);
                        startActivity(intent);
                    }
                    // Finishing takes the splash off the back stack, so back from the next screen
                    // does not return here.
                    SplashActivity.this.finish();
                }
            }
        }, 2000);
    }

    /**
     * Leaving the splash before the two seconds pass (back, for one) drops the pending check, so
     * nothing is opened or shown for a screen that is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
