/*
 * Shows a list of PCA entries in which an entry whose getDiquName is one character long is a
 * letter header and every other entry is a selectable name row. getView picks the header or name
 * layout by that length, and isEnabled applies the same test, so header rows cannot be selected.
 * The list passed in is held directly. Callers change it in place and then call refresh to redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.bean.PCA;

import java.util.List;

public class DistrictAdapter extends BaseAdapter {
    public Context context;
    /**
     * Replaced on every getView call, so it only refers to the most recently built row.
     */
    public DistrictViewHolder holder;
    public View.OnClickListener clickListener;

    public List<PCA> items;

    public DistrictAdapter(Context context, List<PCA> items, int startindex,
                           View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    public void refresh(int startindex) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * holder
     */
    public class DistrictViewHolder {
        public TextView letterView;
        public TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = items.get(position).getDiquName();
        holder = new DistrictViewHolder();
        View resultView;
        // A name of length 1 goes to the letter layout and any longer name to the name layout.
        // Every row is freshly inflated, whatever convertView holds.
        if (name.length() == 1) {
            resultView = LayoutInflater.from(context).inflate(R.layout.vehicle_district_item_letter, null);
            holder.letterView = (TextView) resultView
                    .findViewById(R.id.district_item_letter);
            holder.letterView.setText(items.get(position).getDiquName());
        } else {
            resultView = LayoutInflater.from(context).inflate(R.layout.vehicle_district_item, null);
            holder.nameView = (TextView) resultView.findViewById(R.id.district_item_name);
            holder.nameView.setText(items.get(position).getDiquName());
        }
        // Only name rows get the entry as tag and the click listener, which matches isEnabled
        // returning false for header rows.
        if (name.length() != 1 && clickListener != null) {
            resultView.setTag(items.get(position));
            resultView.setOnClickListener(clickListener);
        }
        return resultView;
    }

    @Override
    public boolean isEnabled(int position) {
        if (items.get(position).getDiquName().length() == 1)
            return false;
        else
            return super.isEnabled(position);
    }
}
