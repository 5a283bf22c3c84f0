/*
 * Shows the wallet home screen: the SWITCH coin balance, a list of past transactions, and a side
 * drawer that leads to the send, receive, transaction, change-password, find-PIN, share and logout
 * actions. onCreate binds the views and sets the background, then iniView wires click handling and
 * starts two background tasks. onResume starts both tasks again, so the data is fetched anew on
 * every resume. MyWalletInfoTask posts the stored user id and number to the balance endpoint and
 * writes the formatted balance into BalanceCoin. MyWalletInfoHistoryTask posts the same pair plus
 * a coin number and replaces the RecyclerView's adapter with the parsed history. The clickable
 * flag is shared by onClick, onResume and the error dialog's listener, and it lets only one
 * guarded navigation start until the screen resumes or the dialog is closed.
 */
package com.ixdara.switchapp.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.ixdara.switchapp.Adapter.HistoryAdapter;
import com.ixdara.switchapp.Common.Define;
import com.ixdara.switchapp.Dialog.CustomDiaLog;
import com.ixdara.switchapp.MainActivity;
import com.ixdara.switchapp.Models.Balance;
import com.ixdara.switchapp.Models.CoinHistory;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Acts as its own click listener: onClick dispatches on the clicked view's id for all eight views
 * registered in iniView.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate from the id in each annotation; these fields are null
     * before that call, so no code may touch them earlier.
     */
    @BindView(R.id.layout_send)
    LinearLayout send;
    @BindView(R.id.layout_receive)
    LinearLayout receive;
    @BindView(R.id.layout_transaction)
    LinearLayout transaction;
    @BindView(R.id.layout_share)
    LinearLayout share;
    @BindView(R.id.change_password)
    LinearLayout ChangePass;
    @BindView(R.id.logout)
    LinearLayout logout;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.im_navigation)
    ImageView imNavigation;
    @BindView(R.id.find_pin_number)
    LinearLayout findPin;
    @BindView(R.id.im_background)
    ImageView imBackground;
    @BindView(R.id.balance_coin)
    TextView BalanceCoin;
    @BindView(R.id.lv_transaction)
    RecyclerView lvTransaction;
    /**
     * Holds the network-error dialog that was shown last, if any, so a later failure can close it
     * first and the listener can dismiss it.
     */
    private CustomDiaLog customDiaLog;
    /**
     * Guards against opening two screens from quick taps. Each guarded case sets it false before
     * starting an activity, and it becomes true again in onResume or when the error dialog's
     * button is pressed. The logout and drawer buttons do not check it.
     */
    private boolean clickable = true;
    private SharedPrefManager sharedPrefManager;

    /**
     * Request code that ties the change-password screen's result to onActivityResult.
     */
    private static final int REQ_CHANGE_PASS = 10;

    private HistoryAdapter adapter;

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Holds the last successfully parsed balance response; each JSON answer from MyWalletInfoTask
     * replaces it.
     */
    private MyWalletInfo myWalletInfo;

    @Override
    protected void attachBaseContext(Context context) {
        String lang = LocaleHelper.attachBaseContext(context).getLanguage();
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(context, lang));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run right after setContentView, because the bound views exist only once the layout
        // is inflated, and iniView uses them.
        ButterKnife.bind(HomeActivity.this);
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());

        //Set background
        new BackgroundUtils(this, imBackground, R.drawable.bg_home).setBackground();

        iniView();
    }

    /**
     * Registers this activity as the listener on the eight clickable views and starts the first
     * balance and history fetches. The two tasks run independently and each updates only its own
     * view when it finishes.
     */
    private void iniView() {

        send.setOnClickListener(this);
        receive.setOnClickListener(this);
        transaction.setOnClickListener(this);
        share.setOnClickListener(this);
        imNavigation.setOnClickListener(this);
        ChangePass.setOnClickListener(this);
        logout.setOnClickListener(this);
        findPin.setOnClickListener(this);

        new MyWalletInfoTask(this).execute();

        new MyWalletInfoHistoryTask(this).execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables navigation after returning from a screen opened by onClick, and closes the
        // end drawer if it is still open.
        clickable = true;
        if (drawerLayout.isDrawerVisible(GravityCompat.END))
            drawerLayout.closeDrawer(GravityCompat.END);

        // Refetches both the balance and the history, so the screen reflects the server's answer
        // on every return.
        new MyWalletInfoTask(this).execute();


        new MyWalletInfoHistoryTask(this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful change-password result shows a toast, using the message the screen
        // passed back under REP_CHANGE_PASS; other request codes and results do nothing.
        if (requestCode == REQ_CHANGE_PASS) {
            if (resultCode == RESULT_OK) {
                String mess = data.getStringExtra("REP_CHANGE_PASS");
                Toast.makeText(this, mess, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.change_password:
                if (clickable) {
                    clickable = false;
                    Intent changePass = new Intent(this, ChangePassActivity.class);
                    startActivityForResult(changePass, REQ_CHANGE_PASS);
                }
                break;

            // Opens the drawer from the end edge without touching clickable; onResume closes this
            // same END drawer.
            case R.id.im_navigation:

                drawerLayout.openDrawer(Gravity.END);
                break;

            case R.id.layout_receive:
                if (clickable) {
                    clickable = false;
                    Intent receive = new Intent(this, ReceiveActivity.class);
                    startActivity(receive);
                }
                break;

            case R.id.layout_send:
                if (clickable) {
                    clickable = false;
                    Intent send = new Intent(this, SendActivity.class);
                    startActivity(send);
                }
                break;

            case R.id.layout_share:
                if (clickable) {
                    clickable = false;
                    // Builds a plain-text share of the app name and the store page for this
                    // package. A chooser is shown so the user picks the target app.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.addCategory(Intent.CATEGORY_DEFAULT);
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
                    share.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
                    share.setType("text/plain");
                    startActivity(Intent.createChooser(share, "Share"));
                }
                break;

            case R.id.layout_transaction:
                if (clickable) {
                    clickable = false;
                    Intent trans = new Intent(this, TransactionActivity.class);
                    startActivity(trans);
                }

                break;


            // Clears every stored preference, including the user id and number the tasks send,
            // then opens MainActivity and finishes this screen so that Back does not return to it.
            case R.id.logout:

                sharedPrefManager.removeAllPreferences();

                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                break;


            case R.id.find_pin_number:
                if (clickable) {
                    clickable = false;
                    Intent findPin = new Intent(this, FindPinActivity.class);
                    startActivity(findPin);
                }

                break;


        }
    }

    /**
     * Fetches the balance off the main thread. doInBackground returns the trimmed response text,
     * or an empty string on failure, and onPostExecute then either shows the balance, runs the
     * logout steps, or shows the error dialog.
     */
    private class MyWalletInfoTask extends AsyncTask<Void, Integer, String> {

        /**
         * Lets onPostExecute check whether the activity has finished before it touches any views.
         */
        private WeakReference<Activity> activity;

        public MyWalletInfoTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        protected String doInBackground(Void... arg0) {

            String entity = postData();
            Ti2Log.i(TAG, "MyWalletInfoTask::doInBackground:" + entity);

            return entity;
        }


        protected void onPostExecute(String result) {
            // Skips all UI work when MiscUtils reports the activity as finished, because the
            // answer can arrive after the user has left the screen.
            if (MiscUtils.isActivityFinish(activity)) {
                return;
            }
            if (result != null && !result.equals("")) {
                // Any response whose text contains Exception clears all stored preferences, opens
                // MainActivity and finishes this screen, the same steps as logout.
                if (result.contains("Exception")) {
                    sharedPrefManager.removeAllPreferences();
                    startActivity(new Intent(HomeActivity.this, MainActivity.class));
                    finish();
                } else {
                    Gson gson = new Gson();
                    try {
                        myWalletInfo = gson.fromJson(result, MyWalletInfo.class);
                    } catch (JsonSyntaxException e) {
                        // not JSON, such as a server's error page: the balance shown stays
                        return;
                    }
                    // Only the SWITCH entry is shown; when that entry is missing, the balance
                    // falls back to 0.0.
                    Balance switchBalance = myWalletInfo.getBalances("SWITCH");

                    String balance = "0.0";
                    if (switchBalance != null) {
                        balance = switchBalance.getBalance();
                        // A plain 0 is rewritten as 0.0, the same text used when there is no
                        // SWITCH entry, so both cases reach getCoinSlice in one form.
                        if (balance.equalsIgnoreCase("0")) {
                            balance = "0.0";
                        }
                    }

                    String[] data = MathUtils.getCoinSlice(balance);

                    // The shown text is the first slice after setNumberFormatSetting, then a dot,
                    // then the second slice unchanged; no other slices are read.
                    String currency = MathUtils.setNumberFormatSetting(data[0]) + "." + data[1];
                    BalanceCoin.setText(currency);
                }
            } else {
                // postData returns "" on any network failure, so an empty result means the request
                // did not complete. The first start fetches twice, so an earlier dialog is closed.
                if (customDiaLog != null) {
                    customDiaLog.dismiss();
                }
                customDiaLog = new CustomDiaLog(HomeActivity.this, getString(R.string.failInternet), false, listener);
                customDiaLog.show();
            }
        }


        /**
         * Posts the stored user id and number as a UTF-8 form to the balance endpoint and returns
         * the trimmed body. Both the connection and the read time out after
         * Define.HTTP_REQUEST_TIMEOUT. Encoding, protocol and I/O errors are printed and turn into
         * an empty string, which onPostExecute treats as a network failure.
         */
        private String postData() {

            String okJson = null;

            HttpClient httpClient = SFSSLSocketFactory.getHttpClient();
            final HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, Define.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, Define.HTTP_REQUEST_TIMEOUT);
            HttpEntity entity;
            try {
                List<NameValuePair> paramList = new ArrayList<>();
                paramList.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("SWITCH")));
                paramList.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("SWITCH")));

                MiscUtils.printParam(TAG, "https://api.example/balance_api", paramList);

                HttpPost method = new HttpPost("https://api.example/balance_api");
                method.setEntity(new UrlEncodedFormEntity(paramList, HTTP.UTF_8));

                HttpResponse response = httpClient.execute(method, SFSSLSocketFactory.getHttpContext(false));

                entity = response.getEntity();
                okJson = EntityUtils.toString(entity);


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return okJson != null ? okJson.trim() : "";
        }

    }


    /**
     * Fetches the transaction history for coin number 1 off the main thread and shows it in
     * lvTransaction.
     */
    private class MyWalletInfoHistoryTask extends AsyncTask<Void, Integer, ArrayList<CoinHistory>> {

        private final WeakReference<Activity> activity;

        private MyWalletInfoHistoryTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        /**
         * Returns the entries of the response's "history" array in order. Returns null when the
         * request fails with an I/O or protocol error, or the answer holds no history array.
         */
        private ArrayList<CoinHistory> postData() {


            HttpClient httpClient = SFSSLSocketFactory.getHttpClient();
            final HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, Define.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, Define.HTTP_REQUEST_TIMEOUT);
            try {
                ArrayList<NameValuePair> paramList = new ArrayList<>();
                paramList.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("SWITCH")));
                paramList.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("SWITCH")));
                // coin_no is fixed at 1 here, whereas the balance request sends no coin number and
                // picks the SWITCH entry from the answer.
                paramList.add(new BasicNameValuePair("coin_no", "1"));

                MiscUtils.printParam(TAG, "https://api.example/history_api", paramList);

                HttpPost httpPost = new HttpPost("https://api.example/history_api");
                httpPost.setEntity(new UrlEncodedFormEntity(paramList, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(httpPost, SFSSLSocketFactory.getHttpContext(false));
                HttpEntity httpEntity = response.getEntity();
                String okJson = EntityUtils.toString(httpEntity);
                Gson gson = new Gson();
                // The body is first parsed as a generic object, so a response without a history
                // field ends in null rather than in a mapping error. An empty body also parses to
                // null here, which leads to the same null result.
                JsonObject jsonObject = gson.fromJson(okJson.trim(), JsonObject.class);
                JsonArray historyArray = jsonObject == null ? null : jsonObject.getAsJsonArray("history");
                if (historyArray == null) {
                    return null;
                }
                Ti2Log.i(TAG, "2entity------ :" + historyArray.toString());
                // Converts the whole array in one step, then copies it into an ArrayList in the
                // same order, logging each entry.
                CoinHistory[] coinHistories = gson.fromJson(historyArray, CoinHistory[].class);
                ArrayList<CoinHistory> historyList = new ArrayList<>();
                for (CoinHistory coinHistory : coinHistories) {
                    Ti2Log.i(TAG, "2entity:" + coinHistory.toString());
                    historyList.add(coinHistory);
                }
                return historyList;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Reached only after a caught network error or an answer that is not JSON. The caller
            // then leaves the current list unchanged.
            return null;
        }

        protected ArrayList<CoinHistory> doInBackground(Void... arg0) {

            ArrayList<CoinHistory> arrayList = postData();

            Ti2Log.i(TAG, "MyWalletHistoryInfoTask::doInBackground:" + arrayList);

            return arrayList;
        }


        protected void onPostExecute(ArrayList<CoinHistory> arrayList) {

            if (MiscUtils.isActivityFinish(activity)) {
                return;
            }
            // Each successful fetch replaces the old adapter with a new HistoryAdapter, so the
            // list shows only the latest response and never adds to the previous one.
            if (arrayList != null) {
                lvTransaction.removeAllViews();
                adapter = new HistoryAdapter(HomeActivity.this);
                lvTransaction.setAdapter(adapter);
                adapter.setData(arrayList);
            }

        }
    }

    /**
     * Button handler for the network-error dialog: it re-enables navigation and closes the dialog
     * currently held in customDiaLog.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickable = true;
            customDiaLog.dismiss();
        }
    };

}
