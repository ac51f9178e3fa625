/*
 * Shows the user's saved addresses as cards, each with the address, city, state, phone, emergency
 * phone and a recipient line. The recipient name comes from the stored profile rather than from
 * the address, so every card shows the same name. Tapping the edit icon runs the click animation
 * and then passes the address and its bound position to onClickAdapter. The icon is hidden when
 * PreferenceHandler reports a clinic.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.Addresslist;
import com.misano.digidental.model.response.ProfileModel;
import com.misano.digidental.util.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Addresslist} and makes a call to the
 * specified {@link ClickAdapter}.
 */

public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.addressVh> {

    private Context context;
    private ClickAdapter<Addresslist> onClickAdapter;
    /**
     * Kept by reference; getItemCount treats null as empty.
     */
    private List<Addresslist> items = new ArrayList<>();

    int itemSelected = -1;

    public MyAddressAdapter(Context context, List<Addresslist> items) {

        this.context = context;
        this.items = items;
    }

    public void setOnClickAdapter(ClickAdapter<Addresslist> onClickAdapter) {
        this.onClickAdapter = onClickAdapter;
    }

    @Override
    public MyAddressAdapter.addressVh onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_address, parent, false);
        return new MyAddressAdapter.addressVh(view);
    }

    /**
     * Fills one card. Every text field is set on each bind, even to an empty string, so a recycled
     * card never shows the previous address.
     */
    @Override
    public void onBindViewHolder(final addressVh holder, final int position) {

        // Each field shows its value, or nothing when the value is empty.
        if (!TextUtils.isEmpty(items.get(position).getAddress())) {
            holder.address.setText(items.get(position).getAddress());
        } else {
            holder.address.setText("");
        }

        if (!TextUtils.isEmpty(items.get(position).getCityName())) {
            holder.city.setText(items.get(position).getCityName());
        } else {
            holder.city.setText("");
        }

        if (!TextUtils.isEmpty(items.get(position).getStateName())) {
            holder.state.setText(items.get(position).getStateName());
        } else {
            holder.state.setText("");
        }
        if (!TextUtils.isEmpty(items.get(position).getEmergencyPhonenumber())) {
            holder.emergencyPhone.setText(items.get(position).getEmergencyPhonenumber());
        } else {
            holder.emergencyPhone.setText("");
        }

        if (!TextUtils.isEmpty(items.get(position).getPhoneNumber())) {
            holder.phone.setText(items.get(position).getPhoneNumber());
        } else {
            holder.phone.setText("");
        }

        // Builds "first last" from the profile: first A and last B gives "A B", only a first name
        // gives "A", only a last name gives that name, and with neither, name stays empty and the
        // dash placeholder is shown.
        String name = "";
        ProfileModel user = PreferenceHandler.getProfile();
        if (!TextUtils.isEmpty(user.getFirstname())) {
            name = "";
            name = name + user.getFirstname();
            if (!TextUtils.isEmpty(user.getLastname())) {
                name = name + " ";
                name = name + user.getLastname();
            }
            holder.name.setText("گیرنده: " + name);
        } else {
            if (!TextUtils.isEmpty(user.getLastname())) {

                name = user.getLastname();
                holder.name.setText("گیرنده: " + user.getLastname());
            }
        }
        if (TextUtils.isEmpty(name)) {
            holder.name.setText("گیرنده: ــ");

        }


        // Uses the position from bind time; the callback is skipped when no listener is set.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnimationHelper.clickAnimation(view, new Runnable() {
                    @Override
                    public void run() {
                        if (onClickAdapter != null) {
                            onClickAdapter.clickAdapter(items.get(position), position);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holds one card's views. The clinic check runs once for each card created and is not repeated
     * at bind, so a later change to that setting only shows on cards created afterwards.
     */
    class addressVh extends RecyclerView.ViewHolder {

        private TextView address, city, state, phone, emergencyPhone;
        private TextView name;
        private ImageView edit;
        private CardView parent;

        public addressVh(View v) {
            super(v);

            parent = v.findViewById(R.id.parent);
            edit = v.findViewById(R.id.edit);
            state = v.findViewById(R.id.state);
            city = v.findViewById(R.id.city);
            phone = v.findViewById(R.id.phone);
            emergencyPhone = v.findViewById(R.id.emergencyPhone);
            address = v.findViewById(R.id.address);
            name = v.findViewById(R.id.name);
            if (PreferenceHandler.getIsClinic()) edit.setVisibility(View.GONE);
        }
    }
}
