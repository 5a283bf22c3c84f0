/*
 * Collects sign-up details, checks them locally, and posts them with the device's country code to
 * the member join endpoint in a background task. A reply of "1" is stored as the unique id, and a
 * success dialog returns the typed ID and password to the caller with RESULT_OK. Any other reply
 * is mapped to an error message. The clickable flag stays false from the first accepted tap until
 * an error dialog is dismissed, so only one request is in flight at a time.
 */
package com.ixdara.switchapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdara.switchapp.Common.Define;
import com.ixdara.switchapp.Dialog.CustomDiaLog;
import com.ixdara.switchapp.R;
import com.ixdara.switchapp.Utils.BackgroundUtils;
import com.ixdara.switchapp.Utils.DeviceUtils;
import com.ixdara.switchapp.Utils.LocaleHelper;
import com.ixdara.switchapp.Utils.SFSSLSocketFactory;
import com.ixdara.switchapp.Utils.SharedPrefManager;
import com.ixdara.switchapp.Utils.Ti2Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = SignUpActivity.class.getSimpleName();

    @BindView(R.id.im_background) ImageView imBackground;
    @BindView(R.id.id_sign_up) EditText editID;
    @BindView(R.id.password_signup) EditText editPassword;
    @BindView(R.id.password_confirm_signup) EditText editPassword2;
    @BindView(R.id.pin_number_signup) EditText editPin;
    @BindView(R.id.pin_confirm_signup) EditText editPin2;
    @BindView(R.id.email_signup) EditText editMail;
    @BindView(R.id.btn_sign_up) Button btnSignUp;
    @BindView(R.id.checkbox_signup) CheckBox checkBox;

    private CustomDiaLog customDiaLog;
    private SharedPrefManager sharedPrefManager;
    private String uniqueId;
    private String countryCode;
    private boolean clickable = true;
    /**
     * Form values captured at click time; postData reads these fields on the background thread
     * instead of the views.
     */
    private String ID, pass, pass2, pin, pin2, mail;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        new BackgroundUtils(this, imBackground, R.drawable.bg).setBackground();

        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        // Read once at creation and sent as the country field of the join request.
        countryCode = DeviceUtils.getCountryZipCode(this);

        iniView();
    }

    private void iniView() {
        btnSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_up:
                if (clickable) {
                    clickable = false;

                    // Values are stored untrimmed. Trimming is used only in the checks below, so
                    // the text is posted exactly as typed, spaces included.
                    ID = editID.getText().toString();
                    pass = editPassword.getText().toString();
                    pass2 = editPassword2.getText().toString();
                    mail = editMail.getText().toString();
                    pin = editPin.getText().toString();
                    pin2 = editPin2.getText().toString();

                    // The first failing check wins, in this order: ID, password, matching
                    // confirmation, mail, PIN, matching PIN confirmation, terms checkbox.
                    // Emptiness is tested after trim, so a field of only spaces counts as empty.
                    if (ID.trim().matches("")) {
                        customDiaLog = new CustomDiaLog(SignUpActivity.this, getString(R.string.login_fail_id), false, listener);
                        customDiaLog.show();
                        editID.requestFocus();
                    } else if (pass.trim().matches("")) {
                        customDiaLog = new CustomDiaLog(SignUpActivity.this, getString(R.string.login_fail_password), false, listener);
                        customDiaLog.show();
                        editPassword.requestFocus();
                    } else if (!pass2.trim().equals(pass.trim())) {
                        customDiaLog = new CustomDiaLog(SignUpActivity.this, getString(R.string.required_confirm_password), false, listener);
                        customDiaLog.show();
                        editPassword2.requestFocus();
                    } else if (mail.trim().matches("")) {
                        customDiaLog = new CustomDiaLog(SignUpActivity.this, getString(R.string.required_mail), false, listener);
                        customDiaLog.show();
                        editMail.requestFocus();
                    } else if (pin.trim().matches("")) {
                        customDiaLog = new CustomDiaLog(SignUpActivity.this, getString(R.string.required_pin), false, listener);
                        customDiaLog.show();
                        editPin.requestFocus();
                    } else if (!pin2.trim().equals(pin.trim())) {
                        customDiaLog = new CustomDiaLog(SignUpActivity.this, getString(R.string.required_pin_confirm), false, listener);
                        customDiaLog.show();
                        editPin2.requestFocus();
                    } else if (!checkBox.isChecked()) {
                        customDiaLog = new CustomDiaLog(SignUpActivity.this, getString(R.string.checkbox_fail), false, listener);
                        customDiaLog.show();
                    } else {
                        // clickable stays false while the request runs, so further taps are ignored.
                        new CreateAccountTask().execute();
                    }
                }
                break;
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clickable = true;
            customDiaLog.dismiss();
        }
    };

    /**
     * Runs the join request off the main thread and shows the outcome dialog on the main thread,
     * working directly on the activity's fields.
     */
    private class CreateAccountTask extends AsyncTask<Void, Integer, String> {

        public CreateAccountTask() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = postData();
            Ti2Log.i(TAG, "CreateAccount: doInBackground:" + result);

            return result;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // An empty string means postData failed or got an empty body, and leads to the
            // failInternet dialog.
            if (strResult != null && !strResult.equals("")) {

                String str = "";

                // Only a body of exactly "1" counts as success; it becomes USER_UNIQUE_ID. Codes
                // such as "100" go to the failure messages below.
                if (strResult.equals("1")) {
                    uniqueId = strResult;
                    sharedPrefManager.putStringExtra("USER_UNIQUE_ID", uniqueId);

                    customDiaLog = new CustomDiaLog(SignUpActivity.this,getString(R.string.sign_up_success), true, LogInListener);
                    customDiaLog.show();
                } else {
                    // Later codes take precedence over earlier ones
                    if (strResult.contains("2")) {
                        // Replies are checked with contains, so "27" matches both this check and
                        // the mail check, and the mail message is shown.
                        str = "Invalid member ID";
                    }
                    if (strResult.contains("3")) {
                        str = "Invalid password";
                    }
                    if (strResult.contains("4")) {
                        str = "Invalid pin number";
                    }
                    if (strResult.contains("5")) {
                        str = "Invalid country code";
                    }
                    if (strResult.contains("6")) {
                        str = "Invalid tel number";
                    }
                    if (strResult.contains("7")) {
                        str = "Duplicate or invalid mail";
                    }
                    if (strResult.contains("100")) {
                        str = "Fail to register member";
                    }

                    // A reply containing none of the checked digits, such as "9", leaves str
                    // empty, and the dialog shows no text.
                    customDiaLog = new CustomDiaLog(SignUpActivity.this, str, false, listener);
                    customDiaLog.show();
                }
            } else {
                customDiaLog = new CustomDiaLog(SignUpActivity.this, getString(R.string.failInternet), false, listener);
                customDiaLog.show();
            }
        }

        /**
         * Sends ID twice, as username1 and userid, with both password entries, both PIN entries
         * and the fixed domain SWITCH. Encoding, protocol and I/O failures are printed and
         * collapse to an empty string. A received body is returned trimmed.
         */
        private String postData() {

            String result = null;
            HttpClient myClient = SFSSLSocketFactory.getHttpClient();
            HttpParams params = myClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, Define.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Define.HTTP_REQUEST_TIMEOUT);
            try {

                ArrayList<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("username1", ID));
                nameValuePairList.add(new BasicNameValuePair("userid", ID));
                nameValuePairList.add(new BasicNameValuePair("mail", mail));
                nameValuePairList.add(new BasicNameValuePair("password", pass));
                nameValuePairList.add(new BasicNameValuePair("password2", pass2));
                nameValuePairList.add(new BasicNameValuePair("pin", pin));
                nameValuePairList.add(new BasicNameValuePair("pin2", pin2));
                nameValuePairList.add(new BasicNameValuePair("country", countryCode));
                nameValuePairList.add(new BasicNameValuePair("domain", "SWITCH"));

                HttpPost myConnection = new HttpPost("https://api.example/member/join_api");
                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairList, HTTP.UTF_8);
                myConnection.setEntity(entityRequest);
                HttpResponse myResponse = myClient.execute(myConnection);

                result = EntityUtils.toString(myResponse.getEntity());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (result != null) {
                result = result.trim();
            } else {
                result = "";
            }
            return result;
        }
    }

    /**
     * Success-dialog handler: passes the ID and password currently in the fields back as extras
     * and closes sign-up. clickable is never re-armed on this path because the screen finishes.
     */
    private View.OnClickListener LogInListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            customDiaLog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("ID", editID.getText().toString());
            intent.putExtra("password", editPassword.getText().toString());

            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
