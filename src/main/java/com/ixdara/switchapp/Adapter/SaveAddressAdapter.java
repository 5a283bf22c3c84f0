/*
 * Lists saved address-book entries, showing each entry's name and creation date, and reports taps
 * and long presses to a Listener by list position. setData replaces the list and redraws it. The
 * listener must be set before a row is touched, because the click handlers call it directly.
 */
package com.ixdara.switchapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdara.switchapp.Models.AddressBook;
import com.ixdara.switchapp.R;

import java.util.List;

public class SaveAddressAdapter extends RecyclerView.Adapter<SaveAddressAdapter.SaveHolder> {
    private LayoutInflater inflater;
    private List<AddressBook> data;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public SaveAddressAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<AddressBook> mData) {
        data = mData;
        notifyDataSetChanged();
    }

    @Override
    public SaveHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.item_address,parent,false);

        return new SaveHolder(v);
    }

    @Override
    public void onBindViewHolder(SaveHolder holder, int position) {
        holder.bindData(data.get(position));
        // The handlers are reattached on every bind, so a recycled row view reports the position
        // it was last bound to.
        holder.itemView.setOnClickListener(view -> {
            listener.onItemClickListener(position);
        });
        holder.itemView.setOnLongClickListener(view -> {
            listener.onItemLongClickListener(position);
            // Returning true consumes the long press, so lifting the finger does not also fire
            // the click callback.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // data is null until setData is first called, so the list starts empty.
        if (data == null) return 0;
        return data.size();
    }

    public class SaveHolder extends RecyclerView.ViewHolder{
        private TextView tvName, tvCreateDate, tvAddress;


        public SaveHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name_address);
            tvCreateDate = itemView.findViewById(R.id.address_createDate);
        }

        public void bindData(AddressBook book) {
            tvName.setText(book.getName());
            tvCreateDate.setText(book.getCreateDate());
        }
    }
    /**
     * Both callbacks receive the row position, which is an index into the list passed to setData.
     */
    public interface Listener{
        void onItemClickListener(int pos);
        void onItemLongClickListener(int pos);
    }
}
