/*
 * Changes the signed-in user's password on the server. The click handler validates the three
 * fields. ChangePasswordTask then posts the old and new passwords with the user id stored under
 * "SWITCH" on a background thread and parses the reply as a Result on the UI thread. A clickable
 * flag blocks repeated submits: it is cleared when a submit starts and set again only by the
 * dismiss handler of an error or validation dialog. On the success code the new password is saved
 * in shared preferences and the screen ends with RESULT_OK.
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

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixdara.switchapp.Common.Define;
import com.ixdara.switchapp.Dialog.CustomDiaLog;
import com.ixdara.switchapp.Models.Result;
import com.ixdara.switchapp.R;
import com.ixdara.switchapp.Utils.BackgroundUtils;
import com.ixdara.switchapp.Utils.LocaleHelper;
import com.ixdara.switchapp.Utils.SFSSLSocketFactory;
import com.ixdara.switchapp.Utils.SharedPrefManager;
import com.ixdara.switchapp.Utils.Ti2Log;

import java.io.IOException;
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

public class ChangePassActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = ChangePassActivity.class.getSimpleName();
    @BindView(R.id.btn_change)
    Button btnChange;
    @BindView(R.id.edit_current_password)
    EditText currentPass;
    @BindView(R.id.new_password)
    EditText newPass;
    @BindView(R.id.edit_confirm_password)
    EditText confirmPass;
    @BindView(R.id.im_back)
    ImageView back;
    @BindView(R.id.im_background)
    ImageView imBackground;
    private SharedPrefManager sharedPrefManager;
    private CustomDiaLog customDiaLog;
    /**
     * Guards against double submits. It is false from the moment a submit is accepted until
     * listener sets it back after a dialog.
     */
    private boolean clickable = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = LocaleHelper.attachBaseContext(newBase).getLanguage();
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());

        new BackgroundUtils(this, imBackground, R.drawable.bg).setBackground();
        iniView();
    }

    private void iniView() {
        back.setOnClickListener(this);
        btnChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change:
                if(clickable){
                    clickable = false;
                    String current = currentPass.getText().toString();
                    String newPa = newPass.getText().toString();
                    String confirmPa = confirmPass.getText().toString();

                    // The empty checks use trimmed text, so a password of only spaces is rejected.
                    // Each failure returns with clickable still false, and the dialog's listener
                    // resets it.
                    if(current.trim().matches("")){
                        customDiaLog = new CustomDiaLog(
                                this, getString(R.string.requied_old_password), false, listener);
                        customDiaLog.show();
                        currentPass.setFocusable(true);
                        return;
                    }

                    if(newPa.trim().matches("")){
                        customDiaLog = new CustomDiaLog(
                                this, getString(R.string.requied_new_password), false, listener);
                        customDiaLog.show();
                        newPass.setFocusable(true);
                        return;
                    }

                    // The confirmation is compared after trimming, so "abc " matches "abc", but
                    // postData sends the untrimmed text of each field.
                    if(!confirmPa.trim().equals(newPa.trim())){
                        customDiaLog = new CustomDiaLog(
                                this, getString(R.string.requied_confirm_password), false, listener);
                        customDiaLog.show();
                        confirmPass.setFocusable(true);
                        return;
                    }
                    // postData reads the three fields again when it runs, so the text present at
                    // that moment is what gets sent.
                    new ChangePasswordTask().execute();
                }
                break;
            case R.id.im_back:
                finish();
                break;
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickable = true;
            customDiaLog.dismiss();
        }
    };

    /**
     * Runs from the success dialog. It stores the new password under USER_PASS, returns RESULT_OK
     * with REP_CHANGE_PASS, and closes the screen, so clickable is not reset here.
     */
    private View.OnClickListener success = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            sharedPrefManager.putStringExtra("USER_PASS", newPass.getText().toString());

            Intent intent = new Intent();
            intent.putExtra("REP_CHANGE_PASS", "Change Password success");
            setResult(RESULT_OK,intent);

            customDiaLog.dismiss();
            finish();
        }
    };

    /**
     * Posts the form in doInBackground, then shows the outcome in a dialog from onPostExecute on
     * the main thread.
     */
    private class ChangePasswordTask extends AsyncTask<Void, Integer, String>{
        @Override
        protected String doInBackground(Void... voids) {
            String changePass = postData();
            Ti2Log.i(TAG, "ChangePassWordTask:doBackground:" + changePass);
            return changePass;
        }

        @Override
        protected void onPostExecute(String changePass) {

            // postData returns "" on a network error, and Gson gives null for empty input, so both
            // that case and a non-JSON body lead to the connection-failure dialog.
            Gson gson = new Gson();
            Result result;
            try {
                result = gson.fromJson(changePass, Result.class);
            } catch (JsonSyntaxException e) {
                // not JSON, such as a server's error page
                result = null;
            }
            if(result == null || result.getRet() == null || result.equals("")){
                customDiaLog = new CustomDiaLog(
                        ChangePassActivity.this, getString(R.string.failInternet), false, listener);
                customDiaLog.show();
            }else {
                String error = result.getRet();
                // The reply code "99" shows the success dialog. The codes "1" and "2" map to local
                // messages, and any other code shows the raw reply text itself.
                if(error.equals("99")){
                    customDiaLog = new CustomDiaLog(ChangePassActivity.this,
                            getResources().getString(R.string.password_change_success),
                            true, success);
                    customDiaLog.show();
                }else {
                    if(error.equals("1")){
                        changePass = getString(R.string.required_pass1);
                    }else if(error.equals("2")){
                        changePass = getString(R.string.required_pass2);
                    }
                    customDiaLog = new CustomDiaLog(ChangePassActivity.this, changePass, false, listener);
                    customDiaLog.show();
                }
            }
        }

        /**
         * Takes the client from SFSSLSocketFactory and sets both the connect and the read timeout
         * to Define.HTTP_REQUEST_TIMEOUT. It sends the four fields as a UTF-8 form POST and
         * returns the trimmed body. A protocol or I/O error is printed and yields "" instead of an
         * exception.
         */
        private String postData() {
            String result = null;
            HttpClient httpClient = SFSSLSocketFactory.getHttpClient();
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, Define.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, Define.HTTP_REQUEST_TIMEOUT);
            try {
                List<NameValuePair> paramList = new ArrayList<>();
                paramList.add(new BasicNameValuePair("prev_password", currentPass.getText().toString()));
                // The user id is read from SharedPrefManager under "SWITCH", not from this
                // screen's fields.
                paramList.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("SWITCH")));
                paramList.add(new BasicNameValuePair("password", newPass.getText().toString()));
                paramList.add(new BasicNameValuePair("password2", confirmPass.getText().toString()));

                HttpPost httpPost = new HttpPost("https://app-service.example/member/change_api");
                httpPost.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
                HttpResponse httpResponse =
                        httpClient.execute(httpPost, SFSSLSocketFactory.getHttpContext(false));
                HttpEntity httpEntity = httpResponse.getEntity();
                result = EntityUtils.toString(httpEntity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result != null ? result.trim() : "";
        }

    }
}
