/*
 * Sign-in screen offering three routes: email and password, Facebook, and Google. Each route ends
 * the same way. The backend returns credentials, the token is saved through UserModule, and the
 * profile is fetched and handed to onUserDataReceived, which marks the user connected and finishes
 * the activity after a short delay. When the backend answers "new account", the Facebook and
 * Google routes sign up and then log in again. The routes share mDialog as their progress dialog.
 * mGoogleApiClient is built or reconnected in onStart and disconnected in onStop. mCallbackManager
 * receives every activity result that the Google request codes do not claim.
 */
package com.selvedor.components.user;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.AppUtils;
import com.selvedor.common.CrashModule;
import com.selvedor.common.Models.UserCredentials;
import com.selvedor.common.Models.UserModel;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Signin Screen
 */
public class FragmentSignin extends Fragment implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Google sign-in request code. onActivityResult handles it itself.
     */
    public static final int RC_SIGN_IN = 0;
    /**
     * Provider tags passed to onUserDataReceived, which forwards them to UserModule.setConnected
     * and also picks the delay before finishing the activity from them.
     */
    private static final String PROVIDER_EMAIL = "email";
    private static final String PROVIDER_FACEBOOK = "facebook";
    private static final String PROVIDER_GPLUS = "gplus";
    /**
     * Request code for the GET_ACCOUNTS permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_ACCOUNT_PERMISSIONS = 40;
    private static final String TAG = FragmentSignin.class.getSimpleName();
    /**
     * Boolean constants passed as the isNewUser argument of onUserDataReceived, which picks the
     * sign-up or sign-in success toast from them.
     */
    private static final Boolean IS_NEW_USER = true;
    private static final Boolean IS_NOT_NEW_USER = false;
    /**
     * Request code for the Google consent screen launched from RetrieveGooglePlusTokenTask. It
     * differs from RC_SIGN_IN so onActivityResult can tell the two apart before handing anything
     * else to Facebook.
     */
    private static final int REQUEST_CODE_TOKEN_AUTH = 100;
    /**
     * Its text is sent as the first argument of signin and is also set as the email of the
     * credentials built in the click pipeline.
     */
    MaterialEditText user_name;
    MaterialEditText user_password;
    FancyButton user_submit_button;
    View create_account;
    View password_lost;
    /**
     * Progress dialog shared by every sign-in route. It is created in onCreateView and replaced in
     * onActivityCreated, so the flows use the second instance.
     */
    ProgressDialog mDialog;
    FancyButton mGoogleSigninButton;
    FancyButton mFacebookSigninButton;
    /**
     * These three streams are built in onActivityCreated and combined there into the email sign-in
     * pipeline.
     */
    Observable<CharSequence> mUserNameObserver;
    Observable<CharSequence> mPasswordObserver;
    Observable<Object> mLoginButtonObserver;
    /* Client for accessing Google APIs */
    GoogleApiClient mGoogleApiClient;
    /* Facebook callback manager */
    CallbackManager mCallbackManager;
    /**
     * Singleton login manager. Its callback is registered against mCallbackManager in
     * onCreateView.
     */
    LoginManager mLoginManager;
    /* Google account name used by the last token task */
    String mGoogleAccountName;

    /**
     * Handles only the two social buttons. The email button is wired through RxView.clicks in
     * onActivityCreated, not through this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == mGoogleSigninButton.getId()) {
            Log.e(TAG, "Google Button Fired");
            // The runnable goes onto the view's message queue, so the permission check and intent
            // launch happen after the click handler returns.
            v.post(new Runnable() {
                @Override
                public void run() {
                    // Without GET_ACCOUNTS the permission is requested instead. A grant comes back
                    // in onRequestPermissionsResult, which clicks the button again and so
                    // re-enters this branch with the permission now held.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The fragment's requestPermissions is used, so the result is delivered to
                        // this fragment's onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_ACCOUNT_PERMISSIONS);
                    } else {
                        // The result of this intent returns to onActivityResult under RC_SIGN_IN.
                        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                        startActivityForResult(signInIntent, RC_SIGN_IN);
                    }
                }
            });
        } else if (v.getId() == mFacebookSigninButton.getId()) {
            handleFacebookLogin();
        }
    }

    /**
     * Logging out first drops any current Facebook session before a new login starts. The login
     * result comes back through onActivityResult to mCallbackManager, then to the callback
     * registered in onCreateView.
     */
    private void handleFacebookLogin() {
        mLoginManager.logOut();
        mLoginManager.logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    /**
     * Registered through enableAutoManage in onStart. A failed Google connection only shows a
     * toast.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(getContext(), getString(R.string.exception_signin_google), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on every start. The sign-in options are rebuilt each time but used only when a new
     * client is built.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .requestEmail()
                .build();
        // onStop disconnects the client but keeps the reference, so on a later start an existing
        // disconnected client is reconnected. A new client is built when none exists or when the
        // existing one is still connected.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
        else
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity(), this)
                    .addApi(Plus.API)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RC_SIGN_IN (0) and REQUEST_CODE_TOKEN_AUTH from the token task are handled here. Every
        // other request code goes to the Facebook callback manager.
        if (requestCode == REQUEST_CODE_TOKEN_AUTH) {
            // Consent was given for the account stored by handleGoogleSignInResult, so the token
            // fetch is retried. Trace: the first task caught UserRecoverableAuthException,
            // returned null, and its onPostExecute dismissed the dialog. The new task shows the
            // dialog again. On any other result code nothing runs.
            if (resultCode == Activity.RESULT_OK && mGoogleAccountName != null) {
                new RetrieveGooglePlusTokenTask().execute(mGoogleAccountName);
            }
            return;
        }
        if (requestCode == RC_SIGN_IN) {
            // Decodes the Google sign-in intent's result. Success and failure are both handled in
            // handleGoogleSignInResult.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
            return;
        }
        /* Otherwise, it's probably the request by the Facebook login button, keep track ... */
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a single granted result for this request code restarts the Google flow. A denial or
        // any other code does nothing beyond the superclass call.
        if (requestCode == REQUEST_ACCOUNT_PERMISSIONS && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mGoogleSigninButton.performClick();
        }
    }

    /**
     * This method is called when we get the result from Activity for intent {@code RC_SIGN_IN}
     * handles The sign in result (Google Sign in is started by the client)
     *
     * @param result The sign in result.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        // A successful Google sign-in still needs GET_ACCOUNTS to read the account name. Without
        // it the method returns with no message.
        if (result.isSuccess()) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.GET_ACCOUNTS)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The account name is kept in mGoogleAccountName so a consent retry in
            // onActivityResult can run the token task again for the same account.
            String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
            if (!TextUtils.isEmpty(email)) {
                mGoogleAccountName = email;
                new RetrieveGooglePlusTokenTask().execute(email);
            } else {
                // An empty account name and a failed sign-in result both end with the same Google
                // sign-in failure toast.
                Toast.makeText(getContext(), getString(R.string.exception_signin_google), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.exception_signin_google), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * In order to connect the google account with the user account in our Backend, this call is needed.
     *
     * @param googleData Google Account Information
     */
    private void loginWithGoogleAccount(final UserData googleData) {
        // Backend login with the Google token, then the saved token is used for the profile
        // request. Both calls run on the io scheduler and deliver on the main thread, so onNext
        // and onError can touch views.
        RestClient.getApi()
                .googlePlusLogin(googleData.access_token)
                .flatMap(new Func1<UserCredentials, Observable<UserModel>>() {
                    @Override
                    public Observable<UserModel> call(UserCredentials data) {
                        // saveAuthToken runs before getFormattedToken is called for the profile
                        // request header.
                        UserModule.getInstance(getActivity()).saveAuthToken(data.getAuthToken());
                        return RestClient.getApi()
                                .profile(UserModule.getFormattedToken(getContext()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        // The dialog is dismissed before any follow-up. When sign-up follows, it
                        // runs with no dialog showing, which is why onUserDataReceived checks
                        // isShowing.
                        mDialog.dismiss();
                        new RequestFailure(e,
                                new RequestFailure.ErrorCallback() {
                                    @Override
                                    public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                                        // Only the first error is read, so the list is expected to
                                        // hold at least one entry. The message is lowercased
                                        // before comparing, so "New Account" also starts sign-up.
                                        // Any other identified message shows nothing.
                                        if (errors.get(0).getMessage().toLowerCase().equals("new account")) {
                                            // No account, just sign up
                                            signupWithGoogle(googleData);
                                        }
                                    }

                                    @Override
                                    public void on404() {
                                        Toast.makeText(getContext(), getString(R.string.exception_signin_google), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNetworkIssue() {
                                        Toast.makeText(getContext(), getString(R.string.exception_signin_google), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onUnknownError() {
                                        Toast.makeText(getContext(), getString(R.string.exception_signin_google), Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        // An existing account: signed in, not new, with the Google+ provider.
                        onUserDataReceived(userModel, IS_NOT_NEW_USER, PROVIDER_GPLUS);
                    }
                });
    }

    /**
     * Sign up to The user in with Google Account
     *
     * @param userData Google account information
     */
    private void signupWithGoogle(final UserData userData) {
        // Reached only after Google login reports "new account". On success the user is recorded
        // as new with the Google+ provider. The sign-up answer holds no token: the login that
        // follows it gets one, as in loginWithGoogleAccount.
        RestClient.getApi().googleSignup(userData)
                .flatMap(new Func1<UserModel, Observable<UserCredentials>>() {
                    @Override
                    public Observable<UserCredentials> call(UserModel userModel) {
                        // The sign-up result itself is discarded. The same Google access token is
                        // sent to login to obtain credentials.
                        return RestClient.getApi().googlePlusLogin(userData.access_token);
                    }
                })
                .flatMap(new Func1<UserCredentials, Observable<UserModel>>() {
                    @Override
                    public Observable<UserModel> call(UserCredentials data) {
                        // The token from this second login is saved before the profile header is
                        // formatted, as in loginWithGoogleAccount.
                        UserModule.getInstance(getActivity()).saveAuthToken(data.getAuthToken());
                        return RestClient.getApi().profile(UserModule.getFormattedToken(getContext()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        new RequestFailure(e, new RequestFailure.ErrorCallback() {
                            @Override
                            public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                                // The server's first error message is shown directly as the toast
                                // text.
                                Toast.makeText(getContext(), errors.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void on404() {
                                Toast.makeText(getContext(), getString(R.string.exception_signin_google), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNetworkIssue() {
                                Toast.makeText(getContext(), getString(R.string.exception_signin_google), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUnknownError() {
                                Toast.makeText(getContext(), getString(R.string.exception_signin_google), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        // The profile after a successful sign-up is reported as a new user, so the
                        // sign-up success toast is shown.
                        onUserDataReceived(userModel, IS_NEW_USER, PROVIDER_GPLUS);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_signin, container, false);
        // This dialog is replaced in onActivityCreated, which runs after onCreateView, so its
        // non-cancelable setting does not last.
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage(getString(R.string.signing_in));
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        /* GooglePlus Signin Listener */
        mGoogleSigninButton = (FancyButton) view.findViewById(R.id.google_signin);
        mGoogleSigninButton.setOnClickListener(this);
        // Turning off font padding on the inner text view changes only the button label's vertical
        // spacing.
        mGoogleSigninButton.getTextViewObject().setIncludeFontPadding(false);
        /* Facebook Signin Listener */
        mFacebookSigninButton = (FancyButton) view.findViewById(R.id.facebook_signin);
        mFacebookSigninButton.setOnClickListener(this);
        mFacebookSigninButton.getTextViewObject().setIncludeFontPadding(false);
        // The SDK is initialised before the callback manager and login manager are created and
        // used below.
        FacebookSdk.sdkInitialize(getContext());
        mCallbackManager = CallbackManager.Factory.create();
        mLoginManager = LoginManager.getInstance();
        // Called with the login result once onActivityResult forwards the Facebook request to
        // mCallbackManager.
        mLoginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // The message is reset because the dialog built in onActivityCreated carries the
                // login_loading text.
                mDialog.setMessage(getString(R.string.signing_in));
                mDialog.show();
                // A Graph "me" request with the token the login just set. Its callback reads the
                // profile fields and starts the backend login.
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            UserData userFacebookCredentials = new UserData();
                            userFacebookCredentials.uid = object.getString("id");
                            userFacebookCredentials.first_name = object.getString("first_name");
                            userFacebookCredentials.last_name = object.getString("last_name");
                            // Username is first.last plus the first two characters of the id,
                            // lowercased. For example "Ann", "Lee", id "9876" gives "ann.lee98".
                            // The id must have at least two characters for substring.
                            userFacebookCredentials.username = String.format("%s.%s%s",
                                    userFacebookCredentials.first_name,
                                    userFacebookCredentials.last_name,
                                    userFacebookCredentials.uid.substring(0, 2)).toLowerCase();
                            // The login's access token, not the Graph response, is sent to the
                            // backend as proof of the Facebook account.
                            userFacebookCredentials.access_token = loginResult.getAccessToken().getToken();
                            facebookLogin(userFacebookCredentials);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // The Graph fields to return. Email is requested, but only id and the two names
                // are read above.
                parameters.putString("fields", "id,first_name,last_name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled or failed Facebook login is only logged; the user sees no message.
                Log.e("Facebook Manager", "cancel action");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("Facebook Manager", error.getMessage());
            }
        });
        return view;
    }

    /**
     * Backend Facebook login with uid and token, then the token is saved and the profile fetched.
     * Subscription is on io and observation on the main thread.
     */
    private void facebookLogin(final UserData userFacebookCredentials) {
        RestClient.getApi().facebookLogin(userFacebookCredentials.uid, userFacebookCredentials.access_token)
                .flatMap(new Func1<UserCredentials, Observable<UserModel>>() {
                    @Override
                    public Observable<UserModel> call(UserCredentials data) {
                        UserModule.getInstance(getActivity()).saveAuthToken(data.getAuthToken());
                        return RestClient.getApi().profile(UserModule.getFormattedToken(getContext()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {
                        // Dismisses on normal completion. onUserDataReceived may already have
                        // dismissed it, and dismissing twice is harmless.
                        mDialog.dismiss();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Each failure is logged to CrashModule before it is classified.
                        new CrashModule().log("Facebook Signin", e.getMessage());
                        mDialog.dismiss();
                        // The error is already observed on the main thread. This posts the
                        // classification as a further step on the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new RequestFailure(e, new RequestFailure.ErrorCallback() {
                                    @Override
                                    public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                                        // Unlike the Google path, this match is case-sensitive.
                                        // Only the exact "new account" message starts sign-up; any
                                        // other message shows the generic sign-in failure toast.
                                        if (errors.get(0).getMessage().equals("new account")) {
                                            // No account, just sign up
                                            facebookSignup(userFacebookCredentials);
                                        } else {
                                            Toast.makeText(getContext(), getString(R.string.exception_signin), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void on404() {
                                        Toast.makeText(getContext(), getString(R.string.exception_signin), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNetworkIssue() {
                                        // Network problems get their own toast text, unlike the
                                        // Google path, which uses one message for every case.
                                        Toast.makeText(getContext(), getContext().getString(R.string.exception_network_unstable), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onUnknownError() {
                                        Toast.makeText(getContext(), getString(R.string.exception_signin), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        // An existing Facebook account: not a new user.
                        onUserDataReceived(userModel, IS_NOT_NEW_USER, PROVIDER_FACEBOOK);
                    }
                });
    }

    /**
     * Common end of every successful route. It marks the user connected through UserModule, shows
     * a toast, then finishes the activity after a delay picked by provider.
     */
    private void onUserDataReceived(UserModel userModel, Boolean isNewUser, String provider) {
        // Checked because the sign-up paths arrive after the login error handler already dismissed
        // the dialog.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Facebook waits 600 ms and email 500 ms. Any other provider waits 0, so a Google sign-in
        // ("gplus") schedules the finish with no delay.
        final int timeoutDuration = provider.equals(PROVIDER_FACEBOOK) ? 600 : provider.equals(PROVIDER_EMAIL) ? 500 : 0;
        UserModule.getInstance(getActivity()).setConnected(userModel, true, true, provider, isNewUser);
        // Copied into a final local so the anonymous Runnable can read it.
        final Boolean signupSuccess = isNewUser;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (signupSuccess) {
                    Toast.makeText(getContext(), getString(R.string.exception_signup_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.exception_signin_success), Toast.LENGTH_SHORT).show();
                }
                // The timer task runs on the Timer's own thread after the delay. getActivity can
                // be null by then if the fragment is detached, hence the check.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }, timeoutDuration);
            }
        });
    }

    /**
     * Called when fail to signin with a facebook account is a new one.
     *
     * @param userFacebookCredentials The User data from Facebook account.
     */
    private void facebookSignup(final UserData userFacebookCredentials) {
        // Reached only after Facebook login reports "new account". On success the user is recorded
        // as new with the Facebook provider. The sign-up answer holds no token: the login that
        // follows it gets one, as in facebookLogin.
        RestClient.getApi().facebookSignup(userFacebookCredentials)
                .flatMap(new Func1<UserModel, Observable<UserCredentials>>() {
                    @Override
                    public Observable<UserCredentials> call(UserModel userModel) {
                        return RestClient.getApi().facebookLogin(userFacebookCredentials.uid, userFacebookCredentials.access_token);
                    }
                })
                .flatMap(new Func1<UserCredentials, Observable<UserModel>>() {
                    @Override
                    public Observable<UserModel> call(UserCredentials data) {
                        UserModule.getInstance(getActivity()).saveAuthToken(data.getAuthToken());
                        return RestClient.getApi().profile(UserModule.getFormattedToken(getContext()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        new CrashModule().log("Facebook Signup", e.getMessage());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new RequestFailure(e, new RequestFailure.ErrorCallback() {
                                    @Override
                                    public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                                        Toast.makeText(getContext(), errors.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void on404() {
                                        Toast.makeText(getContext(), getString(R.string.exception_signup), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNetworkIssue() {
                                        Toast.makeText(getContext(), getContext().getString(R.string.exception_network_unstable), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onUnknownError() {
                                        Toast.makeText(getContext(), getString(R.string.exception_signup), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        onUserDataReceived(userModel, IS_NEW_USER, PROVIDER_FACEBOOK);
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Replaces the dialog from onCreateView. This one is cancelable and starts with the
        // login_loading message, which sendRequest shows unchanged.
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage(getString(R.string.login_loading));
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(true);
        user_submit_button = (FancyButton) getView().findViewById(R.id.email_signin);
        user_submit_button.getTextViewObject().setIncludeFontPadding(false);
        user_name = (MaterialEditText) getView().findViewById(R.id.user_name);
        // Both validators take their pattern and error text from string resources and are checked
        // only in the click pipeline's filter.
        user_name.addValidator(new RegexpValidator(getString(R.string.exception_user_name_at_least_2_chars),
                getString(R.string.regex_2_min_characters)));
        user_password = (MaterialEditText) getView().findViewById(R.id.user_password);
        user_password.addValidator(new RegexpValidator(getString(R.string.exception_bad_password),
                getString(R.string.regex_6_min_characters)));

        // textChanges emits the current text as soon as it is subscribed, which is what lets the
        // zip below fire on every click.
        mUserNameObserver = RxTextView.textChanges(user_name);
        mPasswordObserver = RxTextView.textChanges(user_password);
        mLoginButtonObserver = RxView.clicks(user_submit_button);

        create_account = getView().findViewById(R.id.create_account);
        password_lost = getView().findViewById(R.id.reset_password);

        // Replaces this screen with FragmentSignup in the parent container, adds it to the back
        // stack so Back returns here, and sets the action bar title.
        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().replace(
                        R.id.fragmentParentViewGroup, new FragmentSignup(), "FragmentSignup")
                        .addToBackStack("FragmentSignup").commit();
                ((AppCompatActivity) getActivity())
                        .getSupportActionBar().setTitle(getString(R.string.signup));
            }
        });

        // Each click subscribes anew to the zip of the two text streams. Their first emissions are
        // the current texts, take(1) ends after that pair, and the filter drops it unless the name
        // is non-empty and both validators pass.
        mLoginButtonObserver.flatMap(new Func1<Object, Observable<UserCredentials>>() {
            @Override
            public Observable<UserCredentials> call(Object o) {
                return Observable
                        .zip(mUserNameObserver, mPasswordObserver,
                                new Func2<CharSequence, CharSequence, UserCredentials>() {
                                    @Override
                                    public UserCredentials call(CharSequence username, CharSequence password) {
                                        UserCredentials credentials = new UserCredentials();
                                        credentials.setEmail(username.toString());
                                        credentials.setPassword(password.toString());
                                        return credentials;
                                    }
                                })
                        .take(1)
                        .filter(new Func1<UserCredentials, Boolean>() {
                            @Override
                            public Boolean call(UserCredentials credentials) {
                                return user_name.getText().length() > 0 &&
                                        user_name.validate() &&
                                        user_password.validate();
                            }
                        });
            }
        })
                .subscribe(new Action1<UserCredentials>() {
                    @Override
                    public void call(UserCredentials credentials) {
                        // The keyboard is hidden before the request so it does not cover the
                        // progress dialog or errors.
                        AppUtils.hideKeyboard(getContext(), user_password);
                        sendRequest();
                    }
                });

        password_lost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final EditText mEditText = new EditText(getActivity());
                FrameLayout container = new FrameLayout(getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 16 dp side margins are converted to pixels so the input lines up inside the
                // dialog.
                params.leftMargin = (int) AppUtils.pxFromDp(getActivity(), 16);
                params.rightMargin = (int) AppUtils.pxFromDp(getActivity(), 16);
                mEditText.setLayoutParams(params);
                container.addView(mEditText);
                builder.setTitle(getActivity().getString(R.string.reset_password));
                builder.setMessage(getActivity().getString(R.string.reset_password_message));
                builder.setView(container);
                builder.setPositiveButton(getActivity().getString(R.string.submit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = mEditText.getText().toString();
                        // Empty input sends nothing, and the dialog still closes because it is the
                        // positive button.
                        if (!TextUtils.isEmpty(email)) {
                            resetPassword(email);
                        }
                    }
                });
                builder.setNegativeButton(getActivity().getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * This local dialog shadows the field mDialog, so the sign-in dialog is left untouched. It is
     * dismissed on both the response and the failure path, and a transport failure shows the failure toast.
     */
    private void resetPassword(final String email) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage(getString(R.string.checking));
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        mDialog.show();
        // The call is queued asynchronously. Retrofit on Android delivers onResponse and onFailure
        // on the main thread, so toasts and dismiss run there.
        RestClient.getApi().resetPassword(email).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any non-2xx status counts as failure. Only success is logged to analytics.
                if (response.isSuccessful()) {
                    Toast.makeText(getActivity(), getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
                    AnalyticsModule.getInstance(getContext()).logUserResetPassword(email);
                } else {
                    Toast.makeText(getContext(), getString(R.string.reset_password_failure), Toast.LENGTH_SHORT).show();
                }
                mDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A transport failure gets the same toast as an error status.
                Toast.makeText(getContext(), getString(R.string.reset_password_failure), Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        });
    }

    /**
     * Email sign-in. It shows the shared dialog, signs in with the raw field texts, saves the
     * token, and fetches the profile. Any failure, network or credentials, shows the
     * bad-credentials error on the password field.
     */
    public void sendRequest() {
        mDialog.show();
        RestClient.getApi().signin(user_name.getText().toString(), user_password.getText().toString())
                .flatMap(new Func1<UserCredentials, Observable<UserModel>>() {
                    @Override
                    public Observable<UserModel> call(UserCredentials data) {
                        UserModule.getInstance(getActivity()).saveAuthToken(data.getAuthToken());
                        return RestClient.getApi().profile(UserModule.getFormattedToken(getContext()));
                    }
                })
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserModel>() {

                    @Override
                    public void onCompleted() {
                        // Dismissed on completion. onUserDataReceived may already have dismissed
                        // it after onNext.
                        mDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        new CrashModule().log("Simple login", e.getMessage());
                        mDialog.dismiss();
                        user_password.setError(getString(R.string.exception_bad_credentials));
                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        onUserDataReceived(userModel, IS_NOT_NEW_USER, PROVIDER_EMAIL);
                    }
                });
    }

    @Override
    public void onStop() {
        // Auto-management is stopped before disconnecting. The reference is kept, so onStart
        // reconnects this client instead of building a new one.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Social profile data carried from the Facebook or Google callbacks into the backend calls. It
     * is passed whole to googleSignup and facebookSignup.
     */
    private class UserData {
        public String uid;
        public String first_name;
        public String last_name;
        public String access_token;
        public String username;
        public String password;
    }

    /**
     * An AsyncTask that retrieves the OAuth token for the given Google account name,
     * then logs the user in with the current Google+ profile.
     */
    private class RetrieveGooglePlusTokenTask extends AsyncTask<String, Void, String> {

        /**
         * The constructor runs on the thread that creates the task, the main thread in every
         * caller here, so the dialog shows before execute is called.
         */
        public RetrieveGooglePlusTokenTask() {
            mDialog.setMessage(getString(R.string.signing_in));
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The check prevents a second show, since the constructor normally already showed the
            // dialog.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... accountName) {
            String token = null;
            // A UserRecoverableAuthException opens the consent screen under
            // REQUEST_CODE_TOKEN_AUTH. Its result reaches onActivityResult, which runs a new task
            // once consent is given.
            try {
                // A blocking call, so it runs in doInBackground. It requests a token for the given
                // account with the userinfo.profile scope.
                token = GoogleAuthUtil.getToken(getActivity().getApplicationContext(),
                        accountName[0], "oauth2:https://www.googleapis.com/auth/userinfo.profile");
            } catch (IOException transientEx) {
                // Network or server error, try later
                Log.e(TAG, String.valueOf(transientEx.getMessage()));
            } catch (UserRecoverableAuthException e) {
                // Received recoverable error from the auth service.
                // User would need to give authorize the application
                startActivityForResult(e.getIntent(), REQUEST_CODE_TOKEN_AUTH);
            } catch (GoogleAuthException authEx) {
                // Failure. The call is not expected to ever succeed so it should not be retried.
                Log.e(TAG, authEx.getMessage());
            }
            // token stays null after any of the caught exceptions, and onPostExecute then stops
            // before the backend login.
            return token;
        }

        @Override
        protected void onPostExecute(String access_token) {
            super.onPostExecute(access_token);
            // A null token means one of the caught exceptions occurred. The dialog is dismissed
            // and a failure toast shown, including on the consent path, where a new task follows
            // later.
            if (access_token == null) {
                mDialog.dismiss();
                Toast.makeText(getContext(), getString(R.string.exception_signin_google), Toast.LENGTH_SHORT).show();
                return;
            }
            // The profile comes from the connected Google client, not from the token. Without a
            // person only a toast is shown.
            Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            if (person != null) {
                UserData data = new UserData();
                data.uid = person.getId();
                data.first_name = person.getName().getGivenName();
                data.last_name = person.getName().getFamilyName();
                // Username is the nickname followed by the first three characters of the id. For
                // example nickname "sam" and id "10987" give "sam109". The id must have at least
                // three characters.
                data.username = person.getNickname() + person.getId().substring(0, 3);
                data.access_token = access_token;
                loginWithGoogleAccount(data);
            } else {
                Toast.makeText(getContext(), getString(R.string.exception_signin_google), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
