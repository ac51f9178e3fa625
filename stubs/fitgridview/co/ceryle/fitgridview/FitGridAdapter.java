/*
 * Stand-in for the FitGridView library's adapter, written for this app: names the cell layout and
 * binds each cell that FitGridView inflates from it.
 */
package co.ceryle.fitgridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FitGridAdapter {

    private final Context context;
    private final int itemLayoutRes;

    public FitGridAdapter(Context context, int itemLayoutRes) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
    }

    public abstract void onBindView(int position, View itemView);

    View inflate(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
    }
}
