/*
 * Lets the user send SWITCH coins from their wallet. A background task fetches the balance when
 * the screen opens and again whenever the PIN screen comes back with any code other than
 * RESULT_CANCELED. Its result sets myWalletInfo and the BalanceCoin text, which the transfer check
 * later reads. The recipient is filled from the address-book suggestions, the scanner screen, the
 * address screen or typed input. Valid address and amount go to the PIN screen. The clickable flag
 * is shared by onClick, the dialog listener and onResume, so one tap opens at most one screen or
 * dialog.
 */
package com.ixdara.switchapp.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixdara.switchapp.Common.Define;
import com.ixdara.switchapp.DBSQLite.DBHandler;
import com.ixdara.switchapp.Dialog.CustomDiaLog;
import com.ixdara.switchapp.MainActivity;
import com.ixdara.switchapp.Models.AddressBook;
import com.ixdara.switchapp.Models.Balance;
import com.ixdara.switchapp.Models.MyWalletInfo;
import com.ixdara.switchapp.R;
import com.ixdara.switchapp.Utils.BackgroundUtils;
import com.ixdara.switchapp.Utils.LocaleHelper;
import com.ixdara.switchapp.Utils.MathUtils;
import com.ixdara.switchapp.Utils.MiscUtils;
import com.ixdara.switchapp.Utils.SFSSLSocketFactory;
import com.ixdara.switchapp.Utils.SharedPrefManager;
import com.ixdara.switchapp.Utils.Ti2Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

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

public class SendActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = SendActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult; onActivityResult chooses its branch by
     * comparing against them.
     */
    private static final int REQ_SCANNER = 1;
    private static final int REQ_ADDRESS = 10;
    private static final int REQ_SEND = 2;

    @BindView(R.id.im_background) ImageView imBackground;
    @BindView(R.id.save_recipient) TextView saveAddress;
    @BindView(R.id.balance_coin) TextView BalanceCoin;
    @BindView(R.id.im_back) ImageView imBack;
    @BindView(R.id.name_address) AutoCompleteTextView editName;
    @BindView(R.id.address) EditText editAddress;
    @BindView(R.id.edit_coin) EditText editCoin;
    @BindView(R.id.ScannerOpen) Button btnScanner;
    @BindView(R.id.btn_transfer) Button btnTransfer;

    /**
     * Holds the dialog shown most recently; listener dismisses whatever this field points to, so
     * each branch assigns it before calling show.
     */
    private CustomDiaLog customDiaLog;
    private SharedPrefManager sharedPrefManager;
    /**
     * Set only by a parsed balance response and null until then; the transfer button refuses to
     * continue while it is null.
     */
    private MyWalletInfo myWalletInfo;
    // Guards against opening several screens/dialogs from repeated taps
    private boolean clickable = true;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language LocaleHelper reports, so this screen's strings
        // and layouts use that locale.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        ButterKnife.bind(this);

        new BackgroundUtils(this, imBackground, R.drawable.bg_send).setBackground();

        // Must be set before iniView starts the balance task, because onPostExecute may call
        // removeAllPreferences on it.
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());

        iniView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ADDRESS) {
            // The address screen reports a picked entry with result code 20; any other code,
            // including a back press, shows the cancelled toast and returns focus to the name
            // field.
            if (resultCode == 20) {
                String RESULT_ADDRESS = data.getStringExtra("RESULT_ADDRESS");
                String RESULT_NAME = data.getStringExtra("RESULT_NAME");

                editAddress.setText(RESULT_ADDRESS);
                editName.setText(RESULT_NAME);
                editCoin.requestFocus();
            } else {
                Toast.makeText(this, R.string.cancelled, Toast.LENGTH_LONG).show();
                editName.requestFocus();
            }
        } else if (requestCode == REQ_SCANNER) {
            // Only RESULT_OK touches the field; a null data leaves codes empty, which clears the
            // address field.
            if (resultCode == RESULT_OK) {
                String codes = "";
                if (data != null) {
                    codes = data.getStringExtra("RESULT_SCANNER");
                }
                editAddress.setText(codes);
                editName.requestFocus();
            }
        } else if (requestCode == REQ_SEND) {
            // RESULT_CANCELED with no data closes this screen. With data it shows REP_REASON and
            // stays. Any other code re-fetches the balance.
            if (resultCode == RESULT_CANCELED) {
                if (data == null) {
                    finish();
                } else {
                    Toast.makeText(this,data.getStringExtra("REP_REASON"), Toast.LENGTH_LONG).show();
                }
            } else if (resultCode != RESULT_CANCELED) {
                new MyWalletInfoTask(this).execute();
            }
        }
    }

    private void iniView() {
        saveAddress.setOnClickListener(this);
        imBack.setOnClickListener(this);
        btnScanner.setOnClickListener(this);
        btnTransfer.setOnClickListener(this);

        new MyWalletInfoTask(this).execute();
        autoCompleteTextView();
    }

    /**
     * Reads every address-book row from SQLite once and offers the names as suggestions starting
     * from the first typed character.
     */
    private void autoCompleteTextView() {

        ArrayList<String> list = new ArrayList<>();
        DBHandler dbHandler = new DBHandler(this);
        List<AddressBook> addressBooks = dbHandler.select();

        for (int i = 0; i < addressBooks.size(); i ++) {
            list.add(addressBooks.get(i).getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list);

        editName.setThreshold(1);
        editName.setAdapter(adapter);
        editName.setOnItemClickListener((adapterView, view, i, l) -> {

            String str = (String) adapterView.getItemAtPosition(i);

            // Matches by name rather than by the position i, because the adapter's filtered list
            // has different positions than addressBooks. With duplicate names, the earliest row's
            // address wins because of the break.
            for(int j=0; j<addressBooks.size(); j++){
                String name = addressBooks.get(j).getName();
                if(name.equals(str)){
                    editAddress.setText(addressBooks.get(j).getAddress());
                    editCoin.requestFocus();

                    break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every launching branch checks and clears clickable first, so a double tap opens only one
        // screen or dialog.
        switch (view.getId()) {
            case R.id.save_recipient:
                if (clickable) {
                    clickable = false;

                    // The typed name and address are handed to AddressActivity as the name and
                    // address extras.
                    String address = editAddress.getText().toString();
                    String name = editName.getText().toString();

                    Intent intent = new Intent(this, AddressActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("address", address);
                    startActivityForResult(intent, REQ_ADDRESS);
                }
                break;
            case R.id.im_back:
                 // Back is not guarded by clickable and closes the screen immediately.
                 finish();
                break;
            case R.id.ScannerOpen:
                if (clickable) {
                    clickable = false;
                    Intent intent = new Intent(this, ScannerActivity.class);
                    startActivityForResult(intent, REQ_SCANNER);
                }
                break;
            case R.id.btn_transfer:
                if (clickable) {
                    clickable = false;

                    // Checks run in order and stop at the first failure, each showing a dialog
                    // whose listener re-arms clickable. matches("") is true only for an empty
                    // string, so text made of spaces passes these checks.
                    if (myWalletInfo == null) {
                        customDiaLog = new CustomDiaLog(this, getString(R.string.fail_find_wallet), false, listener);
                        customDiaLog.show();
                    } else if (editName.getText().toString().matches("")) {
                        customDiaLog = new CustomDiaLog(this, getString(R.string.request_wallet_name), false, listener);
                        customDiaLog.show();
                        editName.setFocusable(true);
                    } else if (editAddress.getText().toString().matches("")) {
                        customDiaLog = new CustomDiaLog(this, getString(R.string.request_wallet_address), false, listener);
                        customDiaLog.show();
                        editAddress.setFocusable(true);
                    } else if (editCoin.getText().toString().matches("")) {
                        customDiaLog = new CustomDiaLog(this, getString(R.string.exceeded_the_number_of_coins), false, listener);
                        customDiaLog.show();
                        editCoin.setFocusable(true);
                    } else if (Double.parseDouble(editCoin.getText().toString()) > Double.parseDouble(BalanceCoin.getText().toString().replace(",", ""))) {
                        customDiaLog = new CustomDiaLog(this, getString(R.string.exceeded_the_number_of_coins), false, listener);
                        customDiaLog.show();
                        editCoin.setFocusable(true);
                    } else {
                        // On this path clickable stays false until onResume runs when the PIN
                        // screen returns. The coin name is always the literal SWITCH.
                        Intent intent = new Intent(this, EnterPinNumber.class);
                        intent.putExtra("COIN_ADDRESS", editAddress.getText().toString());
                        intent.putExtra("COIN_NUMBER", editCoin.getText().toString());
                        intent.putExtra("COIN_NAME", "SWITCH");
                        startActivityForResult(intent, REQ_SEND);
                    }
                }
                break;
        }
    }

    /**
     * Shared by every error dialog here: it re-enables taps and closes the dialog held in
     * customDiaLog.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clickable = true;
            customDiaLog.dismiss();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms taps after a launched screen returns, since the launching branches never reset
        // clickable themselves.
        clickable = true;
    }

    /**
     * Posts the stored user id and number off the main thread, then on the main thread signs out,
     * updates the balance, or shows a network-failure dialog. The activity is held weakly so that
     * a closed screen is detected before any UI work.
     */
    private class MyWalletInfoTask extends AsyncTask<Void, Integer, String> {

        private WeakReference<Activity> activity;

        public MyWalletInfoTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(Void... voids) {

            String result = postData();
            Ti2Log.i(TAG, "MyWalletInfoTask::doInBackground:" + result);

            return result;
        }

        @Override
        protected void onPostExecute(String strResult) {

            // Returns without touching views when the activity has been collected or is finishing.
            if (MiscUtils.isActivityFinish(activity)) {
                return;
            }

            // postData returns an empty string for any network failure or empty body, which leads
            // to the failInternet dialog in the else branch.
            if (strResult != null && !strResult.equals("")) {
                // Any body containing the text Exception is treated as an invalid session: all
                // preferences are wiped and the app restarts at MainActivity.
                if (strResult.contains("Exception")) {
                    sharedPrefManager.removeAllPreferences();
                    startActivity(new Intent(SendActivity.this, MainActivity.class));
                    finish();
                } else {
                    Gson gson = new Gson();
                    try {
                        myWalletInfo = gson.fromJson(strResult, MyWalletInfo.class);
                    } catch (JsonSyntaxException e) {
                        // not JSON, such as a server's error page: the wallet last read stays
                        return;
                    }

                    // A missing SWITCH entry shows as 0.0, and a balance of exactly "0" is
                    // normalised to the same 0.0.
                    Balance balance = myWalletInfo.getBalances("SWITCH");
                    String total = "0.0";

                    if (balance != null) {
                        total = balance.getBalance();
                        if (total.equalsIgnoreCase("0")) {
                            total = "0.0";
                        }
                    }

                    // The two parts from getCoinSlice are joined back with a dot, and only the
                    // first is passed through setNumberFormatSetting. The transfer check strips
                    // the commas from this text again before comparing.
                    String[] strTotal = MathUtils.getCoinSlice(total);
                    total = MathUtils.setNumberFormatSetting(strTotal[0]) + "." + strTotal[1];
                    BalanceCoin.setText(total);
                }
            }
            else {
                customDiaLog = new CustomDiaLog(SendActivity.this, getString(R.string.failInternet), false, listener);
                customDiaLog.show();
            }
        }

        /**
         * Blocking request run on the background thread, with connect and read timeouts both set
         * to Define.HTTP_REQUEST_TIMEOUT. Encoding, protocol and I/O failures are printed and
         * leave result null, which, like a null body, becomes an empty string. A real body is
         * returned trimmed.
         */
        private String postData() {

            String result = null;
            HttpClient myClient = SFSSLSocketFactory.getHttpClient();
            HttpParams params = myClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, Define.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Define.HTTP_REQUEST_TIMEOUT);
            try {

                ArrayList<NameValuePair> nameValuePairList = new ArrayList<>();
                // The identity comes from SharedPrefManager's static getters keyed by SWITCH, not
                // from the instance held in sharedPrefManager.
                nameValuePairList.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("SWITCH")));
                nameValuePairList.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("SWITCH")));

                MiscUtils.printParam(TAG, "https://api.example/balance_api", nameValuePairList);

                HttpPost myConnection = new HttpPost("https://api.example/balance_api");
                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairList, HTTP.UTF_8);
                myConnection.setEntity(entityRequest);
                // Executes with SFSSLSocketFactory's HTTP context; the sign-up request passes no
                // context.
                HttpResponse myResponse = myClient.execute(myConnection, SFSSLSocketFactory.getHttpContext(false));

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
}
