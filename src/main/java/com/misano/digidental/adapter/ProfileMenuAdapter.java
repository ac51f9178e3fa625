/*
 * Feeds a list of menu rows to an AdapterView. It inflates one row layout per new view and keeps
 * that row's child views in a ViewHolder stored as the view's tag, so recycled rows skip
 * findViewById. Each row shows the item's title, icon and icon tint. Row 0 instead hides the icon
 * and shows a styled charge view, and when the stored credit is nonzero its title is replaced with
 * the formatted credit.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misano.digidental.R;
import com.misano.digidental.model.MenuItem;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.util.GeneralHelper;

import java.util.ArrayList;
import java.util.List;

public class ProfileMenuAdapter extends BaseAdapter {

    private Context context;
    private List<MenuItem> items = new ArrayList<>();
    private int selectedPosition;
    private Handler handler = new Handler();
    private SparseArray<Boolean> wasAnimated = new SparseArray<>();

    private AdapterView.OnItemClickListener onItemClickListener;

    private LayoutInflater inflater;

    public ProfileMenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Returns 0 instead of failing when the list can't be sized, for example when the
        // constructor was given a null list.
        try {
            return items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a row only while the list order
        // does not change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder holder;

        // A null convertView means there is no row to recycle; the tag set in this branch is what
        // the else branch reads back for reused views.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_main_drawer_list_item, parent, false);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.drawerListItem_layout);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.drawerListItem_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.drawerListItem_icon);
            holder.charge = (TextView) convertView.findViewById(R.id.charge);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final MenuItem item = getItem(position);

        holder.txtTitle.setText(item.getTitleRes());
        holder.icon.setImageResource(item.getIconRes());
        // The first row shows the user's credit instead of an icon
        if (position == 0) {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.charge.setVisibility(View.VISIBLE);
            GeneralHelper.setBackground(context.getResources(), holder.charge, R.color.green_app3, R.drawable.bg_btn);
            // With zero credit, the title keeps the item's own text set above.
            if (PreferenceHandler.getCredit() != 0) {
                holder.txtTitle.setText("اعتبار شما:" + GeneralHelper.getPriceFormat(PreferenceHandler.getCredit()) + " تومان");

            }
        } else {
            // Restores the icon and hides the charge view, which a view recycled from row 0 would
            // otherwise still show.
            holder.icon.setVisibility(View.VISIBLE);
            holder.charge.setVisibility(View.GONE);
        }
        try {
            // getColor throws when the item's color id is not a valid resource; the tint is then
            // skipped and the row is still returned.
            holder.icon.setColorFilter(context.getResources().getColor(item.getColorRes()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    public class ViewHolder {
        RelativeLayout layout;
        TextView txtTitle;
        TextView charge;
        ImageView icon;
    }
}
