/*
 * Binds a spinner of CountryAdapter.COUNTRY entries to a language name kept in Paper under
 * "language". It restarts the host activity when that name is first stored, when it disagrees with
 * the device language, or when it is changed from the spinner. The constructor initialises Paper,
 * which every read and write in Spinner() relies on.
 */
package com.ixdara.switchapp.Common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdara.switchapp.Adapter.CountryAdapter;
import com.ixdara.switchapp.Adapter.SpinnerAdapter;
import com.ixdara.switchapp.Utils.MiscUtils;

import io.paperdb.Paper;

import java.util.Locale;

public class BindDataSpinner {
    private Spinner spinner;
    private Context context;
    private AppCompatActivity activity;

    public BindDataSpinner(Context context, Spinner spinner, AppCompatActivity activity) {
        this.context = context;
        this.spinner = spinner;
        this.activity = activity;
        Paper.init(context.getApplicationContext());
    }

    public void Spinner() {

        String storedLanguage = Paper.book().read("language");
        CountryAdapter.COUNTRY country = null;
        if (!MiscUtils.isEmpty(storedLanguage)) {
            // The stored text is always written from name() in this class, so valueOf maps it
            // back; any other text would throw.
            country = CountryAdapter.COUNTRY.valueOf(storedLanguage);
            // Only language codes are compared, so a device in en_US and a stored entry in en_GB
            // count as equal and do not restart.
            if (!Locale.getDefault().getLanguage().equals(country.locale.getLanguage())) {
                Paper.book().write("language", country.name());
                Intent intent = new Intent(context.getApplicationContext(), activity.getClass());
                activity.finish();
                context.startActivity(intent);
            }
        } else {
            // On first run the entry comes from the device locale and is stored, so the next
            // instance takes the branch above instead.
            country = CountryAdapter.COUNTRY.getCountry(Locale.getDefault());
            Paper.book().write("language", country.name());

            Intent intent = new Intent(context.getApplicationContext(), activity.getClass());
            activity.finish();
            context.startActivity(intent);
        }

        // values() keeps declaration order, so spinner position equals ordinal, and both
        // setSelection and the listener map through it.
        SpinnerAdapter adapter = new SpinnerAdapter(context, CountryAdapter.COUNTRY.values(), 0xFFEBBB5E);
        spinner.setAdapter(adapter);
        spinner.setSelection(country.ordinal());

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CountryAdapter.COUNTRY country = CountryAdapter.COUNTRY.values()[position];
                CountryAdapter.COUNTRY currentLanguage = CountryAdapter.COUNTRY.valueOf(Paper.book().read("language"));
                // Picking the already stored entry, such as the spinner reporting its initial
                // selection, returns without restarting.
                if (country == currentLanguage)
                    return;
                Paper.book().write("language", country.name());

                Intent intent = new Intent(context.getApplicationContext(), activity.getClass());
                activity.finish();
                context.startActivity(intent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
