/*
 * Adapts an array of ItemSpinner entries, such as the CountryAdapter constants, for a Spinner. The
 * closed view uses item_spinner and each drop-down row uses item_spinner_drop; both show the
 * item's getTitle in the colour given to the constructor. Drop-down rows are also padded on every
 * side by the dp_4 dimension. Positions double as item ids.
 */
package com.ixdara.switchapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdara.switchapp.Models.ItemSpinner;
import com.ixdara.switchapp.R;

public class SpinnerAdapter extends BaseAdapter {
  private int itemPadding;
  private int txtColor;
  private Context context;
  private ItemSpinner[] itemSpinners;

  /**
   * The generic bound accepts any array of an ItemSpinner subtype, such as an enum's values(); the
   * array reference is stored as given.
   */
  public <E extends ItemSpinner> SpinnerAdapter(Context context, E[] itemSpinners, int color) {
    this.context = context;
    this.itemSpinners = itemSpinners;
    // getDimension returns pixels for the current screen density, and the cast truncates, so for
    // example 10.5 px becomes 10.
    this.itemPadding = (int) this.context.getResources().getDimension(R.dimen.dp_4);
    this.txtColor = color;
  }

  public int getCount() {
    return this.itemSpinners.length;
  }

  public Object getItem(int position) {
    return this.itemSpinners[position];
  }

  public long getItemId(int position) {
    // Ids equal positions and stay stable, since nothing in this adapter changes the array.
    return position;
  }

  public boolean hasStableIds() {
    return true;
  }

  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    ViewGroup vGroup = (ViewGroup)getCustomViewDrop(position, parent);
    // setPadding replaces whatever padding the inflated layout declared, on all four sides.
    vGroup.setPadding(this.itemPadding, this.itemPadding, this.itemPadding, this.itemPadding);
    return vGroup;
  }


  public View getView(int position, View convertView, ViewGroup parent) {
    // convertView is not reused, so every call inflates a new view.
    return getCustomView(position, parent);
  }

  private View getCustomViewDrop(int position, ViewGroup parent) {
    ItemSpinner itemSpinner = this.itemSpinners[position];
    ViewGroup spinnerLayout = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.item_spinner_drop, parent, false);
    TextView itemTextView = spinnerLayout.findViewById(R.id.tv_spinner_title);
    itemTextView.setText(itemSpinner.getTitle());
    itemTextView.setTextColor(this.txtColor);
    return spinnerLayout;
  }

  private View getCustomView(int position, ViewGroup parent) {
    ItemSpinner itemSpinner = this.itemSpinners[position];
    ViewGroup spinnerLayout = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.item_spinner, parent, false);
    TextView itemTextView = spinnerLayout.findViewById(R.id.tv_spinner_title);
    itemTextView.setText(itemSpinner.getTitle());
    itemTextView.setTextColor(this.txtColor);
    return spinnerLayout;
  }
}
