/*
 * Fills the three fields from the stored current user, then saveUserDetails sends their trimmed
 * values with the stored token. The request runs on an IO thread and its answer is handled on the
 * main thread. On success the returned user replaces the stored one and a toast confirms it; on
 * failure the error is logged and a failure toast is shown. saveUserDetails reads the fields, so
 * it needs onCreateView to have run first.
 */
package com.selvedor.components.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvedor.api.RestClient;
import com.selvedor.common.CrashModule;
import com.selvedor.common.Models.UserModel;
import com.rengwuxian.materialedittext.MaterialEditText;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edit form for the user's first name, last name and phone number, filled from the stored user.
 * ProfileActivity calls saveUserDetails() and replaces this fragment right away, so the request
 * keeps only the application context.
 */
public class EditUserDetailsFragment extends Fragment {

    MaterialEditText mFirstName;
    MaterialEditText mLastName;
    MaterialEditText mPhoneNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_user_details, container, false);
        mFirstName = (MaterialEditText) view.findViewById(R.id.edit_first_name);
        mLastName = (MaterialEditText) view.findViewById(R.id.edit_last_name);
        mPhoneNumber = (MaterialEditText) view.findViewById(R.id.edit_phone_number);

        UserModel user = UserModule.getInstance(getContext()).getCurrentUser();
        // The fields are filled only on first creation; after a restore they keep the text the
        // user had typed instead of being reset to the stored values.
        if (user != null && savedInstanceState == null) {
            mFirstName.setText(user.getFirstName());
            mLastName.setText(user.getLastName());
            mPhoneNumber.setText(user.getPhoneNumber());
        }
        return view;
    }

    public void saveUserDetails() {
        final Context context = getActivity().getApplicationContext();
        // Each value is trimmed, so a field holding only spaces is sent as an empty string.
        RestClient.getApi().updateUserDetails(UserModule.getFormattedToken(context),
                mFirstName.getText().toString().trim(),
                mLastName.getText().toString().trim(),
                mPhoneNumber.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserModel>() {
                    // Nothing to do here, because the stored user and the toast are both handled
                    // in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        new CrashModule().log("Update user details", e.getMessage());
                        // The toast uses the application context captured above, so it can still
                        // show after this fragment has been replaced.
                        Toast.makeText(context, context.getString(R.string.profile_edit_failure), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        // updateCurrentUser also stores the followed teams; an answer without
                        // them keeps the ones already stored.
                        if (userModel.getFollowedTeams() == null) {
                            userModel.setFollowedTeams(UserModule.getInstance(context).getFollowedTeams());
                        }
                        // The stored user is replaced only after the followed-teams gap above has
                        // been filled.
                        UserModule.getInstance(context).updateCurrentUser(userModel, true);
                        Toast.makeText(context, context.getString(R.string.profile_edit_success), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
