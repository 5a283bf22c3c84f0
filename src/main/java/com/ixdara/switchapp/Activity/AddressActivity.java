/*
 * Keeps a local list of named wallet addresses and lets the user pick one to hand back to the
 * calling screen. DBHandler supplies the rows, which are held in data, shown through
 * SaveAddressAdapter, and reloaded from the database after each successful insert or delete.
 * Saving checks both text fields and checks the name against the loaded rows before inserting. A
 * tap on a row returns its address and name as the result, and a long press asks for confirmation
 * before deleting that row by id. The two fields are prefilled from the "name" and "address"
 * extras of the starting intent.
 */
package com.ixdara.switchapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdara.switchapp.Adapter.SaveAddressAdapter;
import com.ixdara.switchapp.DBSQLite.DBHandler;
import com.ixdara.switchapp.Dialog.CustomDiaLog;
import com.ixdara.switchapp.Models.AddressBook;
import com.ixdara.switchapp.R;
import com.ixdara.switchapp.Utils.BackgroundUtils;
import com.ixdara.switchapp.Utils.DeviceUtils;
import com.ixdara.switchapp.Utils.LocaleHelper;

import java.util.List;

public class AddressActivity extends AppCompatActivity implements View.OnClickListener, SaveAddressAdapter.Listener{

    @BindView(R.id.im_back)
    ImageView imBack;

    @BindView(R.id.im_background)
    ImageView imBackground;

    @BindView(R.id.lv_address)
    RecyclerView lvAddress;
    @BindView(R.id.name)
    EditText editName;
    @BindView(R.id.address_wallet)
    EditText editAddress;

    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Reports RESULT_CANCELED with an empty intent, so the caller can tell a back press from a
     * pick, which returns code 20.
     */
    @Override
    public void onBackPressed() {
        intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }

    private SaveAddressAdapter adapter;
    private List<AddressBook> data;
    private DBHandler dbHandler;
    private CustomDiaLog customDiaLog;
    private Intent intent;

    /**
     * Id of the row chosen by a long press. It is held until the confirm dialog runs reload, and
     * reset to 0 only after the delete removes at least one row.
     */
    private int deleteId = 0;

    private String name, addr;

    private boolean clickable = true;
    /**
     * Button handler for the validation dialogs, which closes the dialog.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickable = true;
            customDiaLog.dismiss();
        }
    };

    /**
     * Confirm handler for the delete dialog. It deletes deleteId and, only if a row was removed,
     * reloads the list from the database and reattaches the adapter; the dialog closes either way.
     */
    private View.OnClickListener reload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(dbHandler.delete(deleteId) > 0){
                deleteId = 0;
                data.clear();
                // select() returns a new list that replaces data, so the adapter is given the new
                // list and set on the RecyclerView again.
                data = dbHandler.select();
                adapter.setData(data);
                lvAddress.setAdapter(adapter);
            }
            customDiaLog.dismiss();
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Rebuilds the base context with the language LocaleHelper reports, so the getString calls
        // below return text in that language.
        String language = LocaleHelper.attachBaseContext(newBase).getLanguage();
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);

        new BackgroundUtils(this, imBackground, R.drawable.bg).setBackground();

        iniView();
    }

    /**
     * Loads the rows first so that data is non-null before any click handler reads it, then wires
     * the list and buttons and fills the fields from the intent. A missing extra gives null, which
     * shows as an empty field.
     */
    private void iniView() {
        dbHandler = new DBHandler(this);
        data = dbHandler.select();
        adapter = new SaveAddressAdapter(this);
        adapter.setData(data);
        lvAddress.setAdapter(adapter);
        adapter.setListener(this);

        imBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        intent = getIntent();
        name = intent.getStringExtra("name");
        addr = intent.getStringExtra("address");
        editName.setText(name);
        editAddress.setText(addr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back:
                finish();
                break;
            case R.id.btn_save:
                // matches("") is true only for an empty string, so a name made only of spaces gets
                // past this check.
                if(editName.getText().toString().matches("")){
                    customDiaLog = new CustomDiaLog(this,
                            getString(R.string.required_wallet_target_name),
                            false,
                            listener);
                    customDiaLog.show();
                    return;
                }

                if(editAddress.getText().toString().matches("")){
                    customDiaLog = new CustomDiaLog(this,
                            getString(R.string.required_wallet_address),
                            false,
                            listener);
                    customDiaLog.show();
                    return;
                }

                String name_book = editName.getText().toString();

                AddressBook addressBook = new AddressBook();
                addressBook.setName(editName.getText().toString());
                addressBook.setAddress(editAddress.getText().toString());
                addressBook.setCreateDate(DeviceUtils.getCurrentDate());

                // Names must be unique among the rows loaded in data. The comparison is exact and
                // case-sensitive, so "Ann" and "ann" can both be saved.
                for(int i = 0; i < data.size(); i++){
                    if(name_book.equals(data.get(i).getName())){
                        customDiaLog = new CustomDiaLog(
                                this, getString(R.string.name_already_exists), false, listener);
                        customDiaLog.show();
                        return;
                    }
                }
                // The list is reloaded only when the insert reports success, but the fields below
                // are cleared in either case.
                if(dbHandler.insertAddressBook(addressBook)){
                    // onClick already runs on the UI thread, so runOnUiThread runs this reload at
                    // once.
                    runOnUiThread(() -> {
                        data.clear();
                        data = dbHandler.select();
                        adapter.setData(data);
                        lvAddress.setAdapter(adapter);
                    });
                }
                editName.setText("");
                editAddress.setText("");

                break;
        }
    }

    @Override
    public void onItemClickListener(int position) {
        // Returns the row's address and name under RESULT_ADDRESS and RESULT_NAME with result code
        // 20, which the caller must test for instead of RESULT_OK.
        intent = new Intent();
        intent.putExtra("RESULT_ADDRESS", data.get(position).getAddress());
        intent.putExtra("RESULT_NAME", data.get(position).getName());
        setResult(20, intent);
        finish();
    }

    @Override
    public void onItemLongClickListener(int position) {
        // Only the id is kept here; reload deletes the row later if the user confirms.
        deleteId = data.get(position).getId();
        customDiaLog = new CustomDiaLog(this, getResources().getString(R.string.confirm_delete), false, reload);
        customDiaLog.show();
    }
}
