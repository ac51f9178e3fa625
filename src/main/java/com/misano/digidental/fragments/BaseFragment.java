/*
 * Shared base for the app's fragments. It keeps the hosting MainActivity_, a slot for the loading
 * dialog that subclasses open before network calls, and helpers for pushing child fragments,
 * toggling a hint on focus and closing the loading dialog.
 */
package com.misano.digidental.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misano.digidental.MainActivity;
import com.misano.digidental.MainActivity_;
import com.misano.digidental.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class BaseFragment extends Fragment implements MainActivity.OnBackPressedListener {
    /**
     * Set in onAttach by casting the host activity.
     */
    public MainActivity_ mainActivity;
    public DialogFragment loadingDialog;


    /**
     * backStateName serves as both the tag and the back-stack name. If that entry is on the child
     * back stack, popBackStackImmediate pops down to it (flag 0 keeps the entry) and nothing new
     * is added; a fragment already holding that tag also blocks the add. modelAnimation 1 slides
     * up from the bottom, 2 slides in from the right, and any other value uses no custom
     * animation.
     */
    public void addFragment(int idContainer, boolean isAdd, Fragment fragment, Bundle arg, boolean needAnimation, int modelAnimation, String backStateName) {
        FragmentManager fragmentManager = getChildFragmentManager();

        // no fragment found
        if (!fragmentManager.popBackStackImmediate(backStateName, 0) && fragmentManager.findFragmentByTag(backStateName) == null) {

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (needAnimation) {
                if (modelAnimation == 1) {
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.fade_out,
                            R.anim.fade_in, R.anim.slide_out_back_to_bottom);
                } else if (modelAnimation == 2) {
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.fade_out,
                            R.anim.fade_in, R.anim.slide_out_back_to_left);
                }
            }

            if (isAdd) {
                fragmentTransaction.add(idContainer, fragment, backStateName);
            } else {
                fragmentTransaction.replace(idContainer, fragment, backStateName);
            }

            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();

            if (arg != null) {
                fragment.setArguments(arg);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is any other activity type.
        mainActivity = (MainActivity_) getActivity();
    }

    /**
     * Replaces any focus listener already set on the field.
     */
    public void hidHint(final MaterialEditText myEditText, final String hint) {
        myEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    myEditText.setHint("");
                } else {
                    myEditText.setHint(hint);
                }
            }
        });
    }

    /**
     * Tries dismiss up to four times; the first exception, for example from a null dialog, sets i
     * to 4 and ends the loop.
     */
    public void dismissLoading() {
        for (int i = 0; i < 4; i++) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                i = 4;
            }
        }
    }

    @Override
    public void doBack() {

    }
}
