/*
 * Shows a login form, pre-filled from saved preferences or from a sign-up result, and posts the
 * entered id and password as a form to a login endpoint on a background LoginTask. onClick copies
 * the fields into userID and userPass, which postData later reads off the UI thread, so they must
 * be set before the task is executed. The ret code in the JSON reply picks the outcome: "1" saves
 * the user's details through SharedPrefManager and opens HomeActivity, while other codes show a
 * CustomDiaLog. The clickable flag ignores repeated taps until a dialog is dismissed or the
 * activity resumes.
 */
package com.ixdara.switchapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixdara.switchapp.Common.BindDataSpinner;
import com.ixdara.switchapp.Common.Define;
import com.ixdara.switchapp.Dialog.CustomDiaLog;
import com.ixdara.switchapp.Models.Result;
import com.ixdara.switchapp.R;
import com.ixdara.switchapp.Utils.BackgroundUtils;
import com.ixdara.switchapp.Utils.CountryToPhonePrefix;
import com.ixdara.switchapp.Utils.DeviceUtils;
import com.ixdara.switchapp.Utils.LocaleHelper;
import com.ixdara.switchapp.Utils.SFSSLSocketFactory;
import com.ixdara.switchapp.Utils.SharedPrefManager;
import com.ixdara.switchapp.Utils.Ti2Log;
import com.ixdara.switchapp.Utils.UserInfo;

import java.io.IOException;
import java.util.ArrayList;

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

public class LogInActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = LogInActivity.class.getSimpleName() ;

    @BindView(R.id.spinner)
    Spinner spinner ;

    @BindView(R.id.btn_sign_up)
    Button btnSignUp ;
    @BindView(R.id.btn_login)
    Button btnLogin ;

    @BindView(R.id.id_login)
    EditText editID ;

    @BindView(R.id.password_login)
    EditText editPassword ;

    @BindView(R.id.im_background)
    ImageView imBackground ;


    /**
     * Request code passed to startActivityForResult for SignUpActivity; onActivityResult only
     * reads the returned extras when this code comes back with RESULT_OK.
     */
    private static final int REQ_SIGN_UP=10 ;

    private SharedPrefManager sharedPrefManager;
    private String userID ;
    private String userPass ;
    private String countryCode ;


    private CustomDiaLog customDiaLog ;

    /**
     * Cleared by a tap on either button and set again by a dialog listener or by onResume, so a
     * second tap while LoginTask is running does nothing.
     */
    private boolean clickable = true ;
    /**
     * Dismiss handler for empty-field errors and unreadable replies; it re-enables the buttons but
     * keeps what the user typed.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clickable = true ;
            customDiaLog.dismiss();
        }
    };

    /**
     * Dismiss handler for replies the server rejected; it also empties the password field so the
     * user retypes it.
     */
    private View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clickable = true ;
            editPassword.setText("");
            customDiaLog.dismiss();
        }
    };


    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the language from LocaleHelper before any resource is looked
        // up, so getString calls below return text in that language.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base,LocaleHelper.attachBaseContext(base).getLanguage()));
    }


    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);

            // Must run before initView and BackgroundUtils, which use the bound view fields.
            ButterKnife.bind(this);

            sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext()) ;

            // The device value may be empty; in that case onClick fills it from the locale's
            // country just before logging in.
            countryCode = DeviceUtils.getCountryZipCode(this).trim();
            new BackgroundUtils(this,imBackground, R.drawable.bg).setBackground();

            new BindDataSpinner(this,spinner,this).Spinner();

            initView() ;
    }

    private void initView() {

        btnSignUp.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        // Values written by onPostExecute after the last successful login, so a returning user
        // finds both fields filled.
        String phone = sharedPrefManager.getStringExtra("USER_ID") ;
        String pass = sharedPrefManager.getStringExtra("USER_PASS") ;

        if (phone!=null)
            editID.setText(phone)   ;
        if (pass!=null)
            editPassword.setText(pass);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sign-up returns the new account under the extras "ID" and "password", which are placed
        // in the form for the user to submit.
        if (requestCode==REQ_SIGN_UP&&resultCode==RESULT_OK){

            String id = data.getStringExtra("ID")    ;
            String pass = data.getStringExtra("password") ;

            editID.setText(id);
            editPassword.setText(pass);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_login:
                if (clickable){
                    clickable = false ;
                    userID = editID.getText().toString() ;

                    userPass = editPassword.getText().toString() ;

                    // A trimmed value matching "" means the field is empty or only spaces, e.g. "
                    // " trims to "" and fails. The early return leaves clickable false until the
                    // dialog's listener resets it.
                    if (userID.trim().matches("")) {


                        customDiaLog = new CustomDiaLog(this, getString(R.string.login_fail_id), false, listener) ;
                        customDiaLog.show();
                        editID.setFocusable(true) ;
                        return;
                    }

                    if (userPass.trim().matches("")) {

                        customDiaLog = new CustomDiaLog(this, getResources().getString(R.string.login_fail_password), false, listener) ;
                        customDiaLog.show();
                        editPassword.setFocusable(true) ;
                        return;
                    }

                    // Fallback to the phone prefix for the country of the current locale when the
                    // device gave none.
                    if(countryCode.trim().matches("")){

                        String locale = getApplicationContext().getResources().getConfiguration().locale.getCountry() ;
                        countryCode = new CountryToPhonePrefix().prefixFor(locale) ;
                    }

                    // The task reads the userID and userPass just captured above.
                    new LoginTask().execute() ;
                }


                break ;

            case R.id.btn_sign_up:
                if (clickable){
                    clickable = false ;
                    // The result comes back through onActivityResult, and clickable is restored by
                    // onResume when this screen returns.
                    Intent intent = new Intent(this, SignUpActivity.class);
                    startActivityForResult(intent, REQ_SIGN_UP);
                }

                break ;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the buttons after coming back from SignUpActivity or any other screen.
        clickable = true ;
    }

    /**
     * doInBackground runs the network post off the UI thread; onPostExecute then runs on the UI
     * thread, where it may show dialogs and start HomeActivity.
     */
    private class LoginTask extends AsyncTask<Void, Integer, String> {
        public LoginTask(){}

        @Override
        protected String doInBackground(Void... params) {

            // postData returns "" when the request failed, so the UI step sees an empty reply
            // rather than an exception.
            String result = postData();

            Ti2Log.i(TAG, "Login:Background: " + result);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            Result res ;
            try {
                // Gson returns null for an empty string, so a failed request lands in the null
                // check below and shows the connection error.
                res = new Gson().fromJson(result,Result.class) ;
            } catch (JsonSyntaxException e) {
                // not JSON, such as a server's error page
                res = null ;
            }
            if(res==null || res.getRet()==null){
                customDiaLog = new CustomDiaLog(LogInActivity.this,getResources().getString(R.string.failInternet),false,listener);
                customDiaLog.show();
                return ;
            }

            String ret = res.getRet();
            if (ret.equals("1")) {

                // The same JSON is parsed a second time as UserInfo to read the user fields next
                // to ret.
                UserInfo userInfo = new Gson().fromJson(result,UserInfo.class) ;

                Ti2Log.i(TAG, "==> XXXX result:" + userInfo.toString());

                sharedPrefManager.putStringExtra("USER_UNIQUE_ID",userInfo.getUser_no());
                sharedPrefManager.putStringExtra("USER_ID",userInfo.getUser_id());
                // The phone number key is filled with the same user_id value as USER_ID.
                sharedPrefManager.putStringExtra("USER_PHONE_NUMBER",userInfo.getUser_id());
                sharedPrefManager.putStringExtra("USER_ADDR",userInfo.getAddr());
                // Saves the password the user typed, not a value from the reply, so initView can
                // refill it next time.
                sharedPrefManager.putStringExtra("USER_PASS",userPass);

                Intent intent = new Intent(LogInActivity.this, HomeActivity.class) ;
                startActivity(intent);
                // Finishing removes the login screen, so Back from HomeActivity does not return
                // here.
                finish();

            }
            else{
                
                // Codes "2" and "3" each show their own message and use failListener, which clears
                // the password.
                if (ret.equals("2")){
                    customDiaLog = new CustomDiaLog(LogInActivity.this,getResources().getString(R.string.check_login_2),false,failListener);
                    customDiaLog.show();
                }
                else if (ret.equals("3")){
                    customDiaLog = new CustomDiaLog(LogInActivity.this,getResources().getString(R.string.check_login_3),false,failListener);
                    customDiaLog.show();
                }
                else if (ret.equals("")) {
                    customDiaLog = new CustomDiaLog(LogInActivity.this,getResources().getString(R.string.failInternet),false,failListener);
                    customDiaLog.show();
                }

            }
        }


        private String postData() {
            String response = "";

            // Client from SFSSLSocketFactory; its params get both timeouts before the request is
            // sent.
            HttpClient client = SFSSLSocketFactory.getHttpClient();

            HttpParams httpParams = client.getParams();
            // The same Define.HTTP_REQUEST_TIMEOUT bounds both connecting and waiting for data on
            // the socket.
            HttpConnectionParams.setConnectionTimeout(httpParams, Define.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, Define.HTTP_REQUEST_TIMEOUT);

            try {
                ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
                pairs.add(new BasicNameValuePair("userid", userID));
                pairs.add(new BasicNameValuePair("password", userPass));

                HttpPost httppost = new HttpPost("https://api.example/member/login_api");
                // Sends the fields userid and password as a UTF-8 URL-encoded form body.
                httppost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                // Runs with the HTTP context that SFSSLSocketFactory returns for the argument
                // true.
                HttpResponse execute = client.execute(httppost, SFSSLSocketFactory.getHttpContext(true));
                HttpEntity entity = execute.getEntity();

                // Reads the whole response body as one string for Gson to parse later.
                response = EntityUtils.toString(entity);

            } catch (ClientProtocolException e) {
                // On either exception response stays "", which onPostExecute treats as a failed
                // connection.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Trimming strips whitespace around the body before it is logged and parsed.
            if (response != null)
                return response.trim();
            else
                return "";
        }
    }
}
