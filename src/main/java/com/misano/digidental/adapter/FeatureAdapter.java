/*
 * Shows feature name and value pairs in a list view, one pair per row. Rows are reused through a
 * ViewHolder kept in each view's tag. The list passed in is used as given, and each row is filled
 * from getItem on every call to getView.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misano.digidental.R;
import com.misano.digidental.model.response.FeatureList;

import java.util.ArrayList;
import java.util.List;

public class FeatureAdapter extends BaseAdapter {

	private List<FeatureList> items = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;

	public FeatureAdapter(List<FeatureList> items, Context context) {
		super();
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public FeatureList getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		ViewHolder vh;
		// A null convertView means a new row must be inflated and its two text views looked up
		// once, before the holder is stored.
		if (convertView == null) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.row_feature, parent, false);
			vh.txtTitle = (TextView) view.findViewById(R.id.title);
			vh.txtDescription = (TextView) view.findViewById(R.id.description);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		FeatureList item = getItem(position);

		vh.txtTitle.setText(item.getName());
		vh.txtDescription.setText(item.getValue());

		return view;
	}

	public class ViewHolder {
		TextView txtTitle;
		TextView txtDescription;
	}

}
