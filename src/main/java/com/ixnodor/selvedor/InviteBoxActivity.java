/*
 * Presents an invite screen whose four buttons share the app's link, description and title through
 * WhatsApp, Messenger, Facebook or a plain ACTION_SEND intent. onCreate checks once which of those
 * apps are installed and keeps the answers in three flags that the share methods read. When the
 * target app is missing, a share method falls back to runOtherShareDialog. After a share is
 * started, the path taken logs its channel name through AnalyticsModule.logUserInvite. A toolbar
 * close item finishes the activity, and attachBaseContext wraps the context for Calligraphy fonts.
 */
package com.ixnodor.selvedor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.AppUtils;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.SendButton;
import com.facebook.share.widget.ShareDialog;
import com.mikepenz.iconics.IconicsDrawable;

import mehdi.sakout.fancybuttons.FancyButton;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class InviteBoxActivity extends AppCompatActivity {

    /**
     * Menu item id created in onCreateOptionsMenu and matched in onOptionsItemSelected, so both
     * must use this same value.
     */
    private final int MENU_CLOSE_ACTIVITY = 100;
    /**
     * Created in onCreate before any listener can fire, then registered with both the share dialog
     * and the send button.
     */
    CallbackManager mCallbackManager;
    /**
     * These default to false, so until onCreate fills them every button would take the generic
     * share path.
     */
    Boolean mWhatsappInstalled = false;
    Boolean mMessengerInstalled = false;
    Boolean mFacebookInstalled = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_box);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        /**
         * check which sharing apps are installed
         */
        mWhatsappInstalled = AppUtils.isAppInstalled(this, "com.whatsapp");
        // Apps are detected by package name: com.facebook.orca gates the Messenger button and
        // com.facebook.katana gates the Facebook button.
        mMessengerInstalled = AppUtils.isAppInstalled(this, "com.facebook.orca");
        mFacebookInstalled = AppUtils.isAppInstalled(this, "com.facebook.katana");
        mCallbackManager = CallbackManager.Factory.create();
        FancyButton whatsappButton = (FancyButton) findViewById(R.id.whatsapp_button);
        // Turning off font padding keeps the label from gaining extra vertical space from the
        // font's ascent and descent; the same is done for all four buttons.
        whatsappButton.getTextViewObject().setIncludeFontPadding(false);

        FancyButton messengerButton = (FancyButton) findViewById(R.id.messenger_button);
        messengerButton.getTextViewObject().setIncludeFontPadding(false);

        FancyButton facebookButton = (FancyButton) findViewById(R.id.facebook_button);
        facebookButton.getTextViewObject().setIncludeFontPadding(false);

        FancyButton otherButton = (FancyButton) findViewById(R.id.other_button);
        otherButton.getTextViewObject().setIncludeFontPadding(false);

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runWhatsappShare();
            }
        });

        // The Messenger icon is drawn from an icon font asset named here, not from the button's
        // default font.
        messengerButton.setCustomIconFont("communitymaterial-font-v1.5.54.ttf");
        messengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runMessengerShare();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runFacebookShare();
            }
        });

        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOtherShareDialog();
            }
        });
    }

    private void runFacebookShare() {
        if(mFacebookInstalled) {
            // The link, description and title all come from string resources, so changing the
            // shared text needs no code change.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(getString(R.string.app_share_url)))
                    .setContentDescription(getString(R.string.app_share_description))
                    .setContentTitle(getString(R.string.app_name_ar))
                    .build();

            ShareDialog facebookShareDialog = new ShareDialog(this);
            facebookShareDialog.registerCallback(mCallbackManager, null);

            // If the dialog cannot show link content, nothing is displayed and nothing is logged,
            // and there is no fallback to the generic share.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                facebookShareDialog.show(content);
                AnalyticsModule analyticsModule = new AnalyticsModule(this);
                analyticsModule.logUserInvite("facebook");
            }
        } else {
            runOtherShareDialog();
        }
    }

    private void runOtherShareDialog() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The text is the description, then a space, a newline and a space, then the URL;
        // description "Join us" and URL "U" give "Join us \n U".
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_description) + " \n " + getString(R.string.app_share_url));
        sendIntent.setType("text/plain");
        // No package is set, so the system decides which app handles the plain-text send.
        startActivity(sendIntent);
        AnalyticsModule analyticsModule = new AnalyticsModule(this);
        analyticsModule.logUserInvite("other");
    }

    private void runMessengerShare() {
        if(mMessengerInstalled) {
            // The SendButton is never added to the layout; it is only used to run its send action
            // programmatically through performClick below.
            SendButton messengerShareDialog = new SendButton(InviteBoxActivity.this);
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(getString(R.string.app_share_url)))
                    .setContentDescription(getString(R.string.app_share_description))
                    .setContentTitle(getString(R.string.app_name_ar))
                    .build();
            messengerShareDialog.setShareContent(content);
            messengerShareDialog.registerCallback(mCallbackManager, null);
            messengerShareDialog.performClick();
            AnalyticsModule analyticsModule = new AnalyticsModule(this);
            analyticsModule.logUserInvite("messenger");
        } else {
            runOtherShareDialog();
        }
    }

    private void runWhatsappShare() {
        if(mWhatsappInstalled) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Setting the package sends the intent only to WhatsApp, skipping the app chooser.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_description) + " \n " + getString(R.string.app_share_url));
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            AnalyticsModule analyticsModule = new AnalyticsModule(this);
            analyticsModule.logUserInvite("whatsapp");
        } else {
            runOtherShareDialog();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy must wrap the base context here, before the views are inflated, for its
        // custom fonts to apply.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so that the close item counts as handled; any other item takes the
        // superclass result instead.
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == MENU_CLOSE_ACTIVITY) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The icon is built from an icon name stored as a string resource, tinted white and sized
        // to 18dp.
        MenuItem closeActivityOption = menu.add(0, MENU_CLOSE_ACTIVITY, 0, getString(R.string.close)).setIcon(new IconicsDrawable(InviteBoxActivity.this, getString(R.string.icon_close_window)).colorRes(android.R.color.white).sizeDp(18));
        // SHOW_AS_ACTION_ALWAYS keeps the close item in the toolbar instead of the overflow menu.
        MenuItemCompat.setShowAsAction(closeActivityOption, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }
}
