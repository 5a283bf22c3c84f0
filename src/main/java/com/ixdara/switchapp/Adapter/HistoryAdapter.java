/*
 * Shows coin history entries in a RecyclerView and filters them by their formatted date text.
 * setData stores the full list in two fields: filterData stays the source for filtering, while
 * data holds the rows on screen. Each filter pass rebuilds data from filterData, so clearing the
 * search brings every entry back. Each row shows the formatted time, the amount, a name taken from
 * the category, and a send or receive label, all greyed for fee entries.
 */
package com.ixdara.switchapp.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdara.switchapp.Models.CoinHistory;
import com.ixdara.switchapp.R;
import com.ixdara.switchapp.Utils.MathUtils;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> implements Filterable {
  private LayoutInflater inflater;
  private ArrayList<CoinHistory> data, filterData;
  private Resources resources;

  public HistoryAdapter(Context mContext) {
    inflater = LayoutInflater.from(mContext);
    resources = mContext.getResources();
  }

  public void setData(ArrayList<CoinHistory> mData) {
    data = mData;
    filterData = data;
    notifyDataSetChanged();
  }

  @Override
  public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.item_history, parent, false);
    return new HistoryHolder(v);
  }

  @Override
  public void onBindViewHolder(HistoryHolder holder, int position) {
    // position indexes data, the list currently shown, which may be a filtered subset.
    holder.bindData(data.get(position));
  }

  @Override
  public int getItemCount() {

    // data is null until setData is first called, so the list starts empty.
    if (data == null) return 0;
    return data.size();
  }

  @Override
  public Filter getFilter() {
    // Filter runs performFiltering on a worker thread and publishResults on the main thread.
    return new HistoryFilter();
  }

  public class HistoryFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
      // Matching is a case-insensitive substring test on the formatted date, so an empty search
      // string matches every entry.
      String filterString = charSequence.toString().toLowerCase();

      ArrayList<CoinHistory> filterList = new ArrayList<>();

      // The loop scans filterData, the full list, rather than the last result, so a search can
      // widen as well as narrow.
      for (CoinHistory history : filterData) {
        String dateTime = MathUtils.converteLongToDate(history.getC_time()).toLowerCase();
        if (dateTime.contains(filterString)) {
          filterList.add(history);
        }
      }
      FilterResults filterResults = new FilterResults();
      filterResults.values = filterList;
      return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      // data is replaced only when filtering completes, so getItemCount and onBindViewHolder keep
      // reading the same list.
      data = (ArrayList<CoinHistory>) filterResults.values;
      notifyDataSetChanged();
    }

  }

  public class HistoryHolder extends RecyclerView.ViewHolder {

    private TextView tvTime, tvAmount, tvNameAmount, tvType;
    private ImageView imStatus;

    public HistoryHolder(View itemView) {
      super(itemView);
      tvTime = itemView.findViewById(R.id.tv_date);
      tvAmount = itemView.findViewById(R.id.tv_amount);
      tvType = itemView.findViewById(R.id.tv_type);
      imStatus = itemView.findViewById(R.id.im_status);
      tvNameAmount = itemView.findViewById(R.id.tv_name_amount);
    }

    private void bindData(CoinHistory coinHistory) {
      // strip leading whitespace, dots, digits and dashes from the category
      String name=coinHistory.getC_category().replaceAll("^[\\s\\.\\d\\-]+","");
      boolean transaction_fee=coinHistory.getC_result().equalsIgnoreCase("fee");
      String amount = name.equalsIgnoreCase("SWITCH") ? "SWITCH" : name;

      tvTime.setText(MathUtils.converteLongToDate(coinHistory.getC_time()));
      // Parsing and printing through Double normalises the text, e.g. "5" shows as "5.0" and "1e3"
      // as "1000.0"; a non-numeric amount throws NumberFormatException.
      tvAmount.setText(String.valueOf(Double.parseDouble(coinHistory.getC_amount())));
      tvNameAmount.setText(amount);
      // A c_result of "fee", in any letter case, makes the name and the type label light grey
      // instead of their usual colours.
      tvNameAmount.setTextColor(transaction_fee?Color.LTGRAY:resources.getColor(R.color.colorWhite));
      String type = "";
        // c_type codes: "1" move, "2" send, "3" or "4" receive; any other shows as a receive.
        if (coinHistory.getC_type().equals("1")) {
          type = "move";
        } else if (coinHistory.getC_type().equals("2")) {
          type = "send";
        } else if (coinHistory.getC_type().equals("3") || coinHistory.getC_type().equals("4")){
          type = "receive";
        }
      if (type.matches("receive") || type.matches("send")) {
        imStatus.setImageDrawable(resources.getDrawable(R.drawable.ic_check));
      } else if (type.matches("send")) {
        imStatus.setImageDrawable(resources.getDrawable(R.drawable.ic_check));
      }
      // Move rows are labelled send; receive and unrecognised types get the receive label in
      // green.
      if (type.matches("send")|| type.matches("move")) {
        tvType.setText(resources.getString(R.string.send));
        tvType.setTextColor(transaction_fee?Color.LTGRAY:resources.getColor(R.color.colorAccent));
      } else {
        tvType.setText(resources.getString(R.string.receive));
        tvType.setTextColor(transaction_fee?Color.LTGRAY:resources.getColor(R.color.colorGreen));
      }
    }
  }
}
