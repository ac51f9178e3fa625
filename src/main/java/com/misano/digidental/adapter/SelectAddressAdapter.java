/*
 * Binds a list of saved addresses to a RecyclerView in which the user picks one address by its
 * check icon or by tapping anywhere on its row. The index of the chosen row is kept in
 * itemSelected. A click updates it and calls notifyItemChanged, and the rebind that follows draws
 * the check icons and stores the chosen address through PreferenceHandler. Edit clicks, selection
 * changes and taps on the add placeholder are reported through three optional ClickAdapter
 * callbacks, and each one is skipped while it is unset.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.Addresslist;
import com.misano.digidental.util.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes compared against getItemViewType; ADDRESS has no initializer, so it starts
     * at 0.
     */
    public static int TEMP = 1;
    public static int ADDRESS;
    private List<Addresslist> items = new ArrayList<>();
    private Context context;
    private ClickAdapter<Addresslist> clickEdit;
    private ClickAdapter<Boolean> clickAdd;
    private ClickAdapter<Addresslist> onClickAdapter;

    /**
     * Adapter position of the selected row, or -1 when no row is selected.
     */
    int itemSelected = -1;

    public SelectAddressAdapter(Context context, List<Addresslist> items) {
        this.context = context;
        this.items = items;
    }

    public void setClickEdit(ClickAdapter<Addresslist> clickEdit) {
        this.clickEdit = clickEdit;
    }

    public void setClickAdd(ClickAdapter<Boolean> clickAdd) {
        this.clickAdd = clickAdd;
    }

    public void setOnClickAdapter(ClickAdapter<Addresslist> onClickAdapter) {
        this.onClickAdapter = onClickAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than ADDRESS gets the placeholder layout and a tempVh.
        if (viewType == ADDRESS) {
            View view = inflater.inflate(R.layout.row_address, parent, false);
            viewHolder = new addressVh(view);
        } else {
            View view = inflater.inflate(R.layout.temp_adddress, parent, false);
            viewHolder = new tempVh(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == ADDRESS) {
            addressVh addressVh = (addressVh) holder;
            // The address is saved here, during bind, so the stored value is whichever row was
            // last bound while selected; with no selection nothing is written and any earlier
            // stored address stays.
            if (itemSelected == position) {
                addressVh.check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_circle_green_24dp));
                PreferenceHandler.setSelectedAddress(items.get(position));
            } else {
                addressVh.check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_gray_24dp));
            }

            // An empty field leaves that view empty.
            if (!TextUtils.isEmpty(items.get(position).getReceiverName())) {
                addressVh.name.setText(items.get(position).getReceiverName());
            } else {
                addressVh.name.setText("");
            }

            if (!TextUtils.isEmpty(items.get(position).getAddress())) {
                addressVh.address.setText(items.get(position).getAddress());
            } else {
                addressVh.address.setText("");
            }

            if (!TextUtils.isEmpty(items.get(position).getCityName())) {
                addressVh.city.setText(items.get(position).getCityName());
            } else {
                addressVh.city.setText("");
            }

            if (!TextUtils.isEmpty(items.get(position).getStateName())) {
                addressVh.state.setText(items.get(position).getStateName());
            } else {
                addressVh.state.setText("");
            }

            if (!TextUtils.isEmpty(items.get(position).getEmergencyPhonenumber())) {
                addressVh.emergencyPhone.setText(items.get(position).getEmergencyPhonenumber());
            } else {
                addressVh.emergencyPhone.setText("");
            }

            if (!TextUtils.isEmpty(items.get(position).getPhoneNumber())) {
                addressVh.phone.setText(items.get(position).getPhoneNumber());
            } else {
                addressVh.phone.setText("");
            }

        } else {
            // The cast is caught so that a holder of another type skips the listener instead of
            // crashing the bind; the add callback receives true and position 0.
            try {
                tempVh tempVh = (tempVh) holder;
                tempVh.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickAdd != null) {
                            clickAdd.clickAdapter(true, 0);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns ADDRESS for every position, so onCreateViewHolder and onBindViewHolder both take
        // their ADDRESS branches.
        return ADDRESS;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty one.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Holds one address row's views and wires its listeners once, when the holder is created; each
     * listener reads getAdapterPosition at click time, so it acts on the row's current position.
     */
    class addressVh extends RecyclerView.ViewHolder {


        private CardView parent;
        private ImageView check;
        private ImageView edit;
        private TextView state;
        private TextView city;
        private TextView phone;
        private TextView emergencyPhone;
        private TextView address;
        private TextView name;
        private LinearLayout parentClick;

        public addressVh(View v) {
            super(v);
            parent = (CardView) v.findViewById(R.id.parent);
            check = (ImageView) v.findViewById(R.id.check);
            edit = (ImageView) v.findViewById(R.id.edit);
            state = (TextView) v.findViewById(R.id.state);
            city = (TextView) v.findViewById(R.id.city);
            phone = (TextView) v.findViewById(R.id.phone);
            emergencyPhone = (TextView) v.findViewById(R.id.emergencyPhone);
            address = (TextView) v.findViewById(R.id.address);
            name = (TextView) v.findViewById(R.id.name);
            parentClick = (LinearLayout) v.findViewById(R.id.parentClick);

            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickEdit != null) {
                        clickEdit.clickAdapter(items.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });

            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection change runs inside the Runnable passed to the click animation,
                    // not directly in onClick.
                    AnimationHelper.clickAnimation(check, new Runnable() {
                        @Override
                        public void run() {
                            // Toggle selection: clear the previous row and select this one, or deselect it
                            if (itemSelected != getAdapterPosition()) {
                                // Example: with row 2 selected and row 5 clicked, itemSelectedOld
                                // is 2, row 2 is rebound unchecked, itemSelected becomes 5, and
                                // row 5 is rebound checked, which also saves its address.
                                int itemSelectedOld = itemSelected;
                                itemSelected = -1;
                                notifyItemChanged(itemSelectedOld);
                                itemSelected = getAdapterPosition();
                                notifyItemChanged(itemSelected);
                            } else {
                                // Clicking the selected row again clears itemSelected, so the row
                                // redraws unchecked and the callback below is skipped.
                                itemSelected = -1;
                                notifyItemChanged(getAdapterPosition());
                            }
                            if (itemSelected != -1) {
                                if (onClickAdapter != null) {
                                    // Exceptions from the callback are caught and printed, so the
                                    // selection change already made stays in place.
                                    try {
                                        onClickAdapter.clickAdapter(items.get(getAdapterPosition()), getAdapterPosition());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                        }
                    });

                }
            });

            parentClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes row taps through the check icon's listener, so both paths share the
                    // same animation and toggle.
                    check.performClick();
                }
            });
        }
    }

    /**
     * Holds the placeholder row; its only view is the container that takes the add click set in
     * onBindViewHolder.
     */
    class tempVh extends RecyclerView.ViewHolder {


        private LinearLayout parent;

        public tempVh(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.temp);

        }
    }

}
