/*
 * Screen that checks a PIN and, if the server accepts it, sends a coin transfer whose address,
 * coin name and amount arrive as intent extras. Pressing Done runs PinCheckTask, which posts the
 * user id and PIN. A reply containing "true" starts SendCoinTask, which posts the transfer and
 * turns the reply into either TransactionActivity or a finish carrying a reason. The clickable
 * flag stops Done from firing again until an error dialog is dismissed through the shared
 * listener. Both tasks turn network failure into an empty string, which their callers treat as a
 * connection problem.
 */
package com.ixdara.switchapp.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixdara.switchapp.Common.Define;
import com.ixdara.switchapp.Dialog.CustomDiaLog;
import com.ixdara.switchapp.MainActivity;
import com.ixdara.switchapp.Models.Result;
import com.ixdara.switchapp.R;
import com.ixdara.switchapp.Utils.BackgroundUtils;
import com.ixdara.switchapp.Utils.LocaleHelper;
import com.ixdara.switchapp.Utils.MiscUtils;
import com.ixdara.switchapp.Utils.SFSSLSocketFactory;
import com.ixdara.switchapp.Utils.SharedPrefManager;
import com.ixdara.switchapp.Utils.SoundManager;
import com.ixdara.switchapp.Utils.Ti2Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class EnterPinNumber extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = EnterPinNumber.class.getSimpleName();
    public Intent intent;

    private SharedPrefManager sharedPrefManager;

    private CustomDiaLog customDiaLog;
    /**
     * Press guard: onClick sets it false, and only the dialog listener sets it true again, so a
     * check that ends in an error dialog blocks further presses until that dialog is closed.
     */
    private boolean clickable = true;
    /**
     * Extra key on the result intent; it carries the readable failure reason whenever this screen
     * finishes with RESULT_CANCELED.
     */
    public final static String REP_REASON = "REP_REASON";

    /**
     * Filled from intent extras in iniView. coinNumber must be a decimal string, because
     * PinCheckTask parses it with Double.parseDouble, for example "0.5" becomes 0.5; coinName is
     * sent as coin_no and coinAddress as addr.
     */
    private String coinNumber;
    private String coinName;
    private String coinAddress;
    /** The PIN as typed when Done was pressed; the check sends this, not the field. */
    private String pin;
    @BindView(R.id.pin_number)
    EditText editPin;
    @BindView(R.id.btn_done)
    Button btnDone;

    @BindView(R.id.im_background)
    ImageView imBackground;

    @Override
    protected void attachBaseContext(Context base) {
        // Rebuilds the base context with the language LocaleHelper reports, so getString calls
        // here resolve in that language.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base,
                LocaleHelper.attachBaseContext(base).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);
        // Must follow setContentView, because binding looks up views in the inflated layout;
        // editPin, btnDone and imBackground are null until it runs.
        ButterKnife.bind(this);

        // Kept so a send reply containing "Exception" can wipe all stored preferences.
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        new BackgroundUtils(this, imBackground, R.drawable.dialog_success).setBackground();
        iniView();
    }

    private void iniView() {
        intent = getIntent();
        // getStringExtra returns null for any extra the caller did not supply.
        coinAddress = intent.getStringExtra("COIN_ADDRESS");
        coinName = intent.getStringExtra("COIN_NAME");
        coinNumber = intent.getStringExtra("COIN_NUMBER");

        btnDone.setOnClickListener(this);
    }

    /**
     * Shared dismiss handler for every error dialog here. It re-arms the Done button by resetting
     * clickable.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-arms the guard before dismissing, so the next Done press starts a new check.
            clickable = true;
            customDiaLog.dismiss();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                if (clickable) {
                    clickable = false;

                    // trim().matches("") is true for an empty field or for whitespace only: "   "
                    // trims to "", which matches. clickable stays false until the dialog is
                    // dismissed.
                    if (editPin.getText().toString().trim().matches("")) {
                        customDiaLog = new CustomDiaLog(EnterPinNumber.this, "Value not empty", false, listener);
                        customDiaLog.show();
                        editPin.setFocusable(true);
                    } else {
                        // The untrimmed text is kept, so " 1234" goes to the server with its
                        // leading space.
                        pin = editPin.getText().toString();
                        new PinCheckTask().execute();
                    }
                }
                break;
        }
    }

    private class PinCheckTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            String result = postData();
            Ti2Log.i(TAG, "PinCheckTask::doInBackground:" + result);
            return result;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // postData returns "" rather than null on any exception, so both tests here mean no
            // usable reply.
            if (result == null || result.equals("")) {
                customDiaLog = new CustomDiaLog(EnterPinNumber.this, getString(R.string.failInternet), false, listener);
                customDiaLog.show();
            } else {
                // The exact body "100" is tested first but shows the same fail_check_pin dialog as
                // any other body without "true".
                if (result.equals("100")) {
                    customDiaLog = new CustomDiaLog(EnterPinNumber.this, getString(R.string.fail_check_pin), false, listener);
                    customDiaLog.show();
                } else if (result.contains("true")) {
                    //send coin khi check pin thành công
                    new SendCoinTask().execute(Double.parseDouble(coinNumber));
                } else {
                    customDiaLog = new CustomDiaLog(EnterPinNumber.this, getString(R.string.fail_check_pin), false, listener);
                    customDiaLog.show();
                }
            }
        }

        /**
         * Applies the shared timeout to both connect and socket read on the client's params, posts
         * user_id and pin as a UTF-8 form, and reads the whole body as a string. Any exception is
         * printed and leaves response null.
         */
        private String postData() {
            HttpClient httpClient = SFSSLSocketFactory.getHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, Define.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Define.HTTP_REQUEST_TIMEOUT);
            String response = null;
            try {
                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("SWITCH")));
                nameValuePairs.add(new BasicNameValuePair("pin", pin));

                HttpPost httppost = new HttpPost("https://api.example/member/pin_api");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                // Execute HTTP Post Request
                HttpResponse httpResponse = httpClient.execute(httppost, SFSSLSocketFactory.getHttpContext(false));
                HttpEntity httpEntity = httpResponse.getEntity();

                response = EntityUtils.toString(httpEntity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Trimming lets "100\n" match "100" in onPostExecute, and null becomes "" so callers
            // never see null.
            if (response != null) {
                response = response.trim();
            } else {
                response = "";
            }
            return response;
        }
    }

    /**
     * Posts the transfer once the PIN is accepted. It holds only a weak reference to the screen,
     * and that reference is consulted only on the empty-reply path.
     */
    private class SendCoinTask extends AsyncTask<Double, Integer, String> {

        private final WeakReference<Activity> activity;

        SendCoinTask() {
            activity = new WeakReference<>(EnterPinNumber.this);
        }

        @Override
        protected String doInBackground(Double... params) {
            // params[0] is the amount PinCheckTask parsed from coinNumber.
            String result = postData(params[0]);
            Ti2Log.i(TAG, "SendCoinTask::doInBackground:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty reply is how postData reports failure. If the activity check says the
            // screen is gone, nothing is done; otherwise the caller gets RESULT_CANCELED with the
            // failInternet reason.
            if (MiscUtils.isEmpty(result)) {
                if (MiscUtils.isActivityFinish(activity)) {
                    return;
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra(REP_REASON,
                        getString(R.string.failInternet));
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
                return;
            }
            // Checked before any JSON parsing. Any body containing "Exception" clears all stored
            // preferences and opens MainActivity instead of returning a result to the caller.
            if (result.contains("Exception")) {
                // Clear stored preferences and go back to the main screen
                sharedPrefManager.removeAllPreferences();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                return;
            }
            // Any other body should be JSON that maps to Result. Its ret string selects the outcome
            // below; a body that is not JSON, or has no ret, counts as a transmission error.
            String value = "";
            // For example, {"ret":"2"} gives value "2". A body Gson cannot parse, or one with no
            // ret, leaves value as "" and ends in "Transmission error".
            try {
                Result receivedData = new Gson().fromJson(result, Result.class);
                if (receivedData != null && receivedData.getRet() != null) {
                    value = receivedData.getRet();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // value == 1: Success
            // value == 2: The amount is larger than the remaining balance
            // value == 3: Lack of fees
            // value == 4: More than number of keys entered
            // value == other: Transmission error

            if (value.equals("1")) {
                // Success plays the success sound, opens TransactionActivity and finishes without
                // calling setResult.
                SoundManager.getInst().play(EnterPinNumber.this,
                        R.raw.succeed);
                Ti2Log.i(TAG, "SendCoinTask done:");
                Intent intent = new Intent(EnterPinNumber.this,
                        TransactionActivity.class);
                startActivity(intent);
                finish();
            } else {
                // The failure sound plays for every value other than "1", before the reason is
                // chosen.
                SoundManager.getInst().play(EnterPinNumber.this,
                        R.raw.failed);
                // Each failure branch sets RESULT_CANCELED with its own REP_REASON text and
                // finishes, so the caller reads the message from the result intent.
                if (value.equals("2")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(REP_REASON,
                            "The amount is larger than the remaining balance");
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();
                } else if (value.equals("3")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(REP_REASON, "Lack of fees");
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();

                } else if (value.equals("4")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(REP_REASON,
                            "More than number of keys entered");
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();
                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(REP_REASON, "Transmission error");
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();
                }
            }
        }

        /**
         * Sends five form fields. The amount is formatted with String.valueOf(double), so 0.5
         * becomes "0.5", while 0.0001 becomes "1.0E-4" and 1.0E7 stays in exponent form.
         */
        private String postData(double amount) {
            HttpClient httpClient = SFSSLSocketFactory.getHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, Define.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Define.HTTP_REQUEST_TIMEOUT);
            String response = null;
            try {
                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("SWITCH")));
                nameValuePairs.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("SWITCH")));
                nameValuePairs.add(new BasicNameValuePair("coin_no", coinName));
                nameValuePairs.add(new BasicNameValuePair("addr", coinAddress));
                nameValuePairs.add(new BasicNameValuePair("amount", String.valueOf(amount)));

                MiscUtils.printParam(TAG, "https://api.example/send_coin_api", nameValuePairs);

                HttpPost httppost = new HttpPost("https://api.example/send_coin_api");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                        "UTF-8"));

                // Execute HTTP Post Request
                HttpResponse httpResponse = httpClient.execute(httppost,
                        SFSSLSocketFactory.getHttpContext(false));
                HttpEntity httpEntity = httpResponse.getEntity();

                response = EntityUtils.toString(httpEntity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Same normalisation as the PIN check: the reply is trimmed, and null becomes "".
            if (response != null) {
                response = response.trim();
            } else {
                response = "";
            }
            return response;
        }

    }
}
