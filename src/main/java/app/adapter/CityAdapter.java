/*
 * Shows a list of PCA entries, one row per entry, with each row's text taken from getDiquName;
 * taps on that text go to one shared listener. The adapter keeps its own copy of the list.
 * updateItems replaces the list's contents and redraws. getView reuses row views through a holder
 * stored in each view's tag.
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

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
    public Context context;
    public List<PCA> items;
    public View.OnClickListener clickListener;

    public CityAdapter(Context context, List<PCA> items,
                       View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // The field has no initializer, so it is null here and a new list is always created. The
        // caller's entries are copied in rather than shared, so later changes to the caller's list
        // do not reach the adapter.
        if (null == this.items) {
            this.items = new ArrayList<PCA>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
    }

    public void updateItems(List<PCA> items, int startindex) {
        if (null == this.items) {
            this.items = new ArrayList<PCA>();
        } else {
            // Clearing and refilling the same list object keeps any outside reference to items
            // pointing at the current contents.
            this.items.clear();
        }
        this.items.addAll(items);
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

    public class CityViewHolder {
        public TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView = convertView;
        CityViewHolder holder;
        if (resultView == null) {
            holder = new CityViewHolder();
            resultView = LayoutInflater.from(context).inflate(R.layout.vehicle_city_item, null);
            holder.nameView = (TextView) resultView.findViewById(R.id.reg_text);
            resultView.setTag(holder);
        } else {
            // A recycled view carries the holder set when it was first inflated, so findViewById
            // runs once per row view rather than once per bind.
            holder = (CityViewHolder) resultView.getTag();
        }
        PCA cityBean = (PCA) getItem(position);
        if (cityBean == null)
            return resultView;
        holder.nameView.setText(cityBean.getDiquName());
        if (clickListener != null) {
            // The tag carries the entry itself, so the shared listener can tell which row's text
            // was tapped.
            holder.nameView.setTag(items.get(position));
            holder.nameView.setOnClickListener(clickListener);
        }
        return resultView;
    }
}
