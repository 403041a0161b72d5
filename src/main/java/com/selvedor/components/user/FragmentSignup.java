/*
 * Registers a new e-mail account from a five-field form. Once the server accepts it, the code
 * signs in with the same e-mail and password, stores the returned token, fetches the profile,
 * marks the user connected and closes the activity. The submit listener checks the user name,
 * password and e-mail, and calls signup only when all three pass. signup chains the three requests
 * on an io thread and handles the results on the main thread. A non-cancelable progress dialog is
 * shown for the whole chain and dismissed on success, on error and when the view is destroyed.
 */
package com.selvedor.components.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.AppUtils;
import com.selvedor.common.CrashModule;
import com.selvedor.common.Models.UserCredentials;
import com.selvedor.common.Models.UserModel;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * E-mail registration. On success the new account signs in (token, then profile) and the user is
 * connected as a new e-mail user, as FragmentSignin does for a login.
 */
public class FragmentSignup extends Fragment {

    MaterialEditText mFirstName;
    MaterialEditText mLastName;
    MaterialEditText mUserName;
    MaterialEditText mEmail;
    MaterialEditText mPassword;
    ProgressDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);

        mFirstName = (MaterialEditText) view.findViewById(R.id.signup_first_name);
        mLastName = (MaterialEditText) view.findViewById(R.id.signup_last_name);
        mUserName = (MaterialEditText) view.findViewById(R.id.signup_user_name);
        // The user name and password rules come from string resources. validate() in the click
        // handler checks each field against its pattern and shows the given message when it fails.
        mUserName.addValidator(new RegexpValidator(getString(R.string.exception_user_name_at_least_2_chars),
                getString(R.string.regex_2_min_characters)));
        mEmail = (MaterialEditText) view.findViewById(R.id.signup_email);
        mPassword = (MaterialEditText) view.findViewById(R.id.signup_password);
        mPassword.addValidator(new RegexpValidator(getString(R.string.exception_bad_password),
                getString(R.string.regex_6_min_characters)));

        // The dialog is built once per view, and setCancelable(false) stops a back press from
        // dismissing it while the requests run.
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage(getString(R.string.checking));
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);

        view.findViewById(R.id.signup_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-short-circuit & runs both validate() calls, so the user name and
                // password errors show together; with && a bad user name would hide the password
                // message.
                boolean valid = mUserName.validate() & mPassword.validate();
                // The e-mail is checked after trimming, which is the same value signup sends.
                // First and last name have no check and may be empty.
                if (!Patterns.EMAIL_ADDRESS.matcher(mEmail.getText().toString().trim()).matches()) {
                    mEmail.setError(getString(R.string.signup_bad_email));
                    valid = false;
                }
                if (valid) {
                    AppUtils.hideKeyboard(getContext(), mPassword);
                    signup();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // The dialog is tied to the activity's window; dismissing it here keeps it from staying on
        // screen once the fragment's view is gone.
        mDialog.dismiss();
        super.onDestroyView();
    }

    private void signup() {
        UserModel user = new UserModel();
        user.setFirstName(mFirstName.getText().toString().trim());
        user.setLastName(mLastName.getText().toString().trim());
        user.setUserName(mUserName.getText().toString().trim());
        user.setEmail(mEmail.getText().toString().trim());
        // The password is sent exactly as typed, while the other fields are trimmed. The same
        // untrimmed value is used for the sign-in that follows.
        user.setPassword(mPassword.getText().toString());

        // The application context is captured so that the toasts and UserModule calls in the
        // callbacks do not depend on the fragment still being attached when the response arrives.
        final Context context = getActivity().getApplicationContext();
        final String email = user.getEmail();
        final String password = user.getPassword();
        mDialog.show();
        // Each flatMap starts only after the previous request emits. A failure in sign-up, sign-in
        // or profile therefore skips the remaining steps and goes straight to onError.
        RestClient.getApi().signup(user)
                .flatMap(new Func1<UserModel, Observable<UserCredentials>>() {
                    @Override
                    public Observable<UserCredentials> call(UserModel created) {
                        // The user returned by sign-up is ignored; the credentials come from a
                        // fresh sign-in with the e-mail and password taken from the form.
                        return RestClient.getApi().signin(email, password);
                    }
                })
                .flatMap(new Func1<UserCredentials, Observable<UserModel>>() {
                    @Override
                    public Observable<UserModel> call(UserCredentials credentials) {
                        // Saved first, because getFormattedToken reads it for the profile request.
                        UserModule.getInstance(context).saveAuthToken(credentials.getAuthToken());
                        return RestClient.getApi().profile(UserModule.getFormattedToken(context));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        new CrashModule().log("Email Signup", e.getMessage());
                        // The dialog is dismissed before the failure is sorted, so each
                        // RequestFailure branch only has to show its toast.
                        mDialog.dismiss();
                        new RequestFailure(e, new RequestFailure.ErrorCallback() {
                            @Override
                            public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                                Toast.makeText(context, errors.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void on404() {
                                Toast.makeText(context, context.getString(R.string.exception_signup), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNetworkIssue() {
                                Toast.makeText(context, context.getString(R.string.exception_network_unstable), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUnknownError() {
                                Toast.makeText(context, context.getString(R.string.exception_signup), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        mDialog.dismiss();
                        UserModule.getInstance(context).setConnected(userModel, true, true, "email", true);
                        Toast.makeText(context, context.getString(R.string.exception_signup_success), Toast.LENGTH_SHORT).show();
                        // getActivity() is null if the fragment was detached while the chain ran.
                        // In that case the connection and toast still happen, and only finish is
                        // skipped.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }
}
