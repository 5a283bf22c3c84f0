/*
 * Shows the signed-in user's coin history in a searchable list and can save a screenshot of the
 * screen. onCreate sets the layout, binds the views, draws the background and starts a background
 * task. That task posts the stored user id and number to the history endpoint, parses the JSON
 * "history" array and, back on the main thread, hands the list to a new HistoryAdapter. Search
 * text filters that adapter by formatted date, and until the task delivers data, typing does
 * nothing. The back icon closes the screen, and the photo button writes a JPEG of the window to
 * external storage.
 */
package com.ixdara.switchapp.Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.ixdara.switchapp.Adapter.HistoryAdapter;
import com.ixdara.switchapp.Common.Define;
import com.ixdara.switchapp.Models.CoinHistory;
import com.ixdara.switchapp.R;
import com.ixdara.switchapp.Utils.BackgroundUtils;
import com.ixdara.switchapp.Utils.LocaleHelper;
import com.ixdara.switchapp.Utils.MiscUtils;
import com.ixdara.switchapp.Utils.SFSSLSocketFactory;
import com.ixdara.switchapp.Utils.SharedPrefManager;
import com.ixdara.switchapp.Utils.Ti2Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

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

public class TransactionActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = TransactionActivity.class.getSimpleName();
    @BindView(R.id.im_background)
    ImageView imBackground;
    @BindView(R.id.im_back)
    ImageView back;
    @BindView(R.id.btn_take_photo)
    Button btnPhoto;
    @BindView(R.id.lv_history)
    RecyclerView lvHistory;
    @BindView(R.id.edit_search)
    EditText search;
    private HistoryAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is swapped for one set to the language LocaleHelper reports, before the
        // framework attaches it, so this screen's strings and layouts resolve in that language.
        String lang = LocaleHelper.attachBaseContext(newBase).getLanguage();
        Context context = LocaleHelper.updateBaseContextLocale(newBase, lang);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        // Binding must follow setContentView; until then the @BindView fields are null, and
        // initBackground and iniView both use them.
        ButterKnife.bind(this);
        initBackground();
        iniView();
    }

    private void initBackground() {
        new BackgroundUtils(this, imBackground, R.drawable.bg).setBackground();
    }

    private void iniView() {
        // The history arrives in onPostExecute; a null result leaves the adapter unset and the
        // list empty.
        new MyWalletInfoHistoryTask(this).execute();

        // Each text change starts a filter pass on the current adapter; Filter does the matching
        // off the main thread and swaps the shown rows when it finishes.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No adapter exists before the history task finishes, or at all if it returned
                // null, so typing in either case is ignored.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both views route to onClick, which tells them apart by view id.
        back.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
    }

    private void TakePhoto() {
        Date now = new Date();
        CharSequence name = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        try {
            // image path on external storage, named after the current date
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + name + ".jpg";

            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();
            // The drawing cache is enabled only for this capture and turned off again right after
            // the bitmap is made from it.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // Quality 100 is the top of JPEG's 0–100 scale, the least compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            // The toast only appears if every step above succeeded; any exception or error thrown
            // above skips it and is only printed.
            Toast.makeText(this, "Take a photo success", Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            // errors from capturing or file handling
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.btn_take_photo:
                TakePhoto();
                break;
        }
    }

    /**
     * Fetches the current user's coin history and shows it.
     */
    private class MyWalletInfoHistoryTask extends AsyncTask<Void, Integer, ArrayList<CoinHistory>> {
        private final WeakReference<Activity> activity;

        private MyWalletInfoHistoryTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        /**
         * Called from doInBackground on a worker thread; it blocks up to the timeout for the
         * connection and again for each wait for data.
         */
        public ArrayList<CoinHistory> postData() {
            HttpClient client = SFSSLSocketFactory.getHttpClient();
            HttpParams params = client.getParams();
            // The connection timeout bounds connecting and the socket timeout bounds each read;
            // both use the same Define value.
            HttpConnectionParams.setConnectionTimeout(params, Define.HTTP_REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, Define.HTTP_REQUEST_TIMEOUT);
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // User id and number come from SharedPrefManager with the "SWITCH" argument;
                // coin_no is always sent as "1".
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("SWITCH")));
                nameValuePairs.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("SWITCH")));
                nameValuePairs.add(new BasicNameValuePair("coin_no", "1"));
                MiscUtils.printParam(TAG, "https://api.example/history_api", nameValuePairs);
                HttpPost post = new HttpPost("https://api.example/history_api");
                // The form body is URL-encoded in UTF-8, so for example a user_id of "a b" is sent
                // as user_id=a+b.
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = client.execute(post, SFSSLSocketFactory.getHttpContext(false));
                HttpEntity entity = response.getEntity();
                String s = EntityUtils.toString(entity);
                Gson gson=new Gson();
                // trim drops surrounding whitespace before parsing; a body that is empty after
                // trimming gives a null object rather than an exception.
                JsonObject object=gson.fromJson(s.trim(),JsonObject.class);
                // A missing object and a missing "history" key both lead to the null return below.
                JsonArray array=object==null?null:object.getAsJsonArray("history");
                if (array == null) {
                    return null;
                }
                Ti2Log.i(TAG, "2entity------ :" + array.toString());
                // Gson maps each array element to a CoinHistory by field name; the loop then
                // copies them into an ArrayList, logging each one.
                CoinHistory[] list= gson.fromJson(array,CoinHistory[].class);
                ArrayList<CoinHistory> mList = new ArrayList<>();
                for (CoinHistory item : list) {
                    Ti2Log.i(TAG, "2entity:" + item.toString());
                    mList.add(item);
                }
                return mList;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Null tells the caller the request failed at protocol or I/O level, or the answer
            // held no history.
            return null;
        }

        @Override
        protected ArrayList<CoinHistory> doInBackground(Void... voids) {

            // The result, possibly null, is handed to onPostExecute on the main thread.
            ArrayList<CoinHistory> list = postData();
            Ti2Log.i(TAG, "MyWalletHistoryInfoTask::doInBackground:" + list);
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<CoinHistory> coinHistories) {
            super.onPostExecute(coinHistories);
            if (coinHistories != null) {
                // The adapter is stored in the field the search listener reads, so filtering only
                // starts working from here.
                adapter = new HistoryAdapter(TransactionActivity.this);
                lvHistory.setAdapter(adapter);
                // setData after setAdapter makes the list redraw with the loaded rows.
                adapter.setData(coinHistories);
            }
        }
    }
}
