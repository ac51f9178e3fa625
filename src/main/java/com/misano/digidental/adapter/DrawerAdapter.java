/*
 * Supplies rows for a drawer menu list, each showing a title and icon taken from a MenuItem's
 * resource ids. Rows are reused through a ViewHolder stored as the view's tag. A tap on a row's
 * layout is passed to the listener set through setOnItemClickListener. resetAllViews swaps the
 * whole list through a Handler post, and removeItem drops one item by tag; both end with a list
 * refresh.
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

import java.util.List;

public class DrawerAdapter extends BaseAdapter {

	private Context context;
	private List<MenuItem> items;
	private int selectedPosition;
	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener onItemClickListener;
	private Handler handler = new Handler();
	private SparseArray<Boolean> wasAnimated = new SparseArray<Boolean>();

	public DrawerAdapter(Context context, List<MenuItem> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MenuItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an item is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.row_main_drawer_list_item, parent, false);
			vh.layout = (RelativeLayout) view.findViewById(R.id.drawerListItem_layout);
			vh.txtTitle = (TextView) view.findViewById(R.id.drawerListItem_title);
			vh.icon = (ImageView) view.findViewById(R.id.drawerListItem_icon);

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		MenuItem item = getItem(position);

		vh.txtTitle.setText(item.getTitleRes());
		vh.icon.setImageResource(item.getIconRes());
		// The listener gets null as its parent view and the row layout as the clicked view, so it
		// must not rely on the parent.
		vh.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null){
					onItemClickListener.onItemClick(null, vh.layout, position, getItemId(position));
				}
			}
		});
		return view;
	}

	/**
	 * A non-negative position is stored and refreshes the list only when it differs from the
	 * current one. Passing -1 refreshes without changing the stored position, and other negative
	 * values are ignored.
	 */
	public void setSelectedPosition(int position) {
		if (position >= 0 && position != selectedPosition) {
			selectedPosition = position;
			notifyDataSetChanged();
		} else if (position == -1) {
			notifyDataSetChanged();//deselect all
		}

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void resetAllViews(final List<MenuItem> items){
		wasAnimated.clear();
		// Posting runs the swap on the looper of the thread that created the adapter, after any
		// tasks already queued there.
		handler.post(() -> {
            DrawerAdapter.this.items = items;
            setSelectedPosition(selectedPosition);
            notifyDataSetChanged();
        });
	}
	
	public void removeItem(String positionTag){
		// Only the first item whose tag equals positionTag is removed, and the list refreshes even
		// when no tag matched.
		for(int i=0; i<items.size(); i++){
			if(items.get(i).getTag().equals(positionTag)){
				items.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}
		
	public class ViewHolder {
		RelativeLayout layout;
		TextView txtTitle;
		ImageView icon;
	}

}
