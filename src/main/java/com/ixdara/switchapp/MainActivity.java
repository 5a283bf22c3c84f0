/*
 * Startup screen that obtains storage and camera permissions, checks that the server answers and
 * whether the store has a newer version, then moves on to LogInActivity. onCreate either starts
 * the checks or leaves them to onRequestPermissionsResult when PermissionCheck reports 1. appStart
 * launches ServiceCheckTask, whose background step yields "OFFLINE", "UPDATE" or "NORMAL" and
 * whose UI step acts on that value. Missing permissions lead to a dialog that opens the app's
 * system settings page instead.
 */
package com.ixdara.switchapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdara.switchapp.Activity.LogInActivity;
import com.ixdara.switchapp.Dialog.CustomDiaLog;
import com.ixdara.switchapp.Utils.CheckConnect;
import com.ixdara.switchapp.Utils.DeviceUtils;
import com.ixdara.switchapp.Utils.MarketVersionChecker;
import com.ixdara.switchapp.Utils.MiscUtils;
import com.ixdara.switchapp.Utils.PermissionCheck;

import java.lang.ref.WeakReference;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.progress_bar)
    ProgressBar bar;

    @BindView(R.id.im_background)
    ImageView imBackground;
    private CustomDiaLog customDiaLog;
    /**
     * Sends the user to this app's details page in system settings, where denied permissions can
     * be granted by hand.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDiaLog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    };

    /**
     * Runs CheckConnect on its own thread and blocks in join until it ends, so it is called from
     * ServiceCheckTask's background step rather than the main thread. An exception during the wait
     * counts as offline.
     */
    private static boolean isOnline(){

        CheckConnect checkConnect = new CheckConnect("https://app-service.example/member/login_api");
        checkConnect.start();
        try {
            checkConnect.join();
            return checkConnect.isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /** Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9. */
    private static int compareVersions(String a, String b) {
        // Missing parts count as 0, so "1.2" equals "1.2.0". For "2.0.1" against "2.0", the third
        // parts compare 1 to 0, which gives a positive result.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) return diff;
        }
        return 0;
    }

    /**
     * Both permissions must be granted before onRequestPermissionsResult calls appStart.
     */
    private String Permission[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private String device_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        bar.setVisibility(View.INVISIBLE);
        // A result of 1 leaves startup to onRequestPermissionsResult; any other value starts the
        // checks at once.
        if(PermissionCheck.check(this, this.getApplicationContext(), Permission) == 1) return;
        appStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        String _permission = getString(R.string.check_permission);
        // Counts the granted entries and requires the count to equal the length of Permission, so
        // denying either permission shows the settings dialog.
        int cnt = 0;
        for (int i = 0; i < permissions.length; i++) {
            if(grantResults[i] == PackageManager.PERMISSION_GRANTED) cnt++;
        }

        if(cnt != Permission.length){
            customDiaLog = new CustomDiaLog(this, _permission, false, confirmListener);
            customDiaLog.show();
        }else {
            appStart();
        }

    }

    /**
     * A null country code from DeviceUtils is treated as having no connection and only shows a
     * toast.
     */
    private void appStart() {
        // the server check runs in ServiceCheckTask, off the main thread
        if(DeviceUtils.getCountryZipCode(this) != null){
            new ServiceCheckTask(this).execute();
        } else {
            Toast.makeText(MainActivity.this, getResources().getString(R.string.failInternet), Toast.LENGTH_SHORT).show();
        }
    }

    private class ServiceCheckTask extends AsyncTask<Void, Integer, String>{

        /**
         * Held weakly, so a running task does not keep a closed activity alive; onPostExecute
         * checks it before touching views.
         */
        private WeakReference<Activity> activity;

        ServiceCheckTask(Activity activity_){
            activity = new WeakReference<>(activity_);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // When the server check fails, the version check is skipped. When the store version
            // cannot be read, startup continues as "NORMAL".
            if(!isOnline()) return "OFFLINE";
            String market_version = MarketVersionChecker.getMarketVersion(getPackageName());
            if(market_version != null){
                try {
                    device_version = getApplicationContext().getPackageManager()
                            .getPackageInfo(getApplicationContext().getPackageName(),0).versionName;
                    // For example, store "1.3" against installed "1.2.5" compares 3 with 2 at the
                    // second part and returns "UPDATE".
                    if(compareVersions(market_version, device_version) > 0) {
                        return "UPDATE";
                    }
                    else {
                        return "NORMAL";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            else {
                Log.d("tesss", market_version +"   "+device_version);
                return "NORMAL";
            }
            // Reached only when the installed package info cannot be read.
            return null;
        }

        @Override
        protected void onPostExecute(String info) {
            // Does nothing if the activity finished while the check was running.
            if(MiscUtils.isActivityFinish(activity)) return;
            if(info.matches("OFFLINE")){
                Toast.makeText(MainActivity.this, getResources().getString(R.string.failInternet), Toast.LENGTH_SHORT).show();
                return;
            }
            bar.setVisibility(View.VISIBLE);

            // The update dialog's button opens the store page through listener and leaves this
            // screen open. "NORMAL" starts LogInActivity and finishes this screen, so pressing
            // back does not return here.
            if(info.matches("UPDATE")){
                customDiaLog = new CustomDiaLog(MainActivity.this,
                        "There is a new version. Do you want to update?",
                        true,
                        listener);
                customDiaLog.show();
                return;
            }else if(info.matches("NORMAL")){
                Intent intent = new Intent(getApplicationContext(), LogInActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Opens the app's store page through a market: URI; it neither dismisses the dialog nor
     * finishes the activity.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        }
    };
}
