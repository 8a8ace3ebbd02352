/*
 * Shows one contact from the in-memory DataCache.contacts list, chosen by the ID in the launching
 * intent, and turns each phone, address and email field into an action. onCreate resolves the
 * contact, binds every view and registers this activity as the one click listener for all of them.
 * onClick then sends each view ID to a map search, an SMS composer, an email helper, a phone call
 * or saving the contact to the device. Calls and saves need runtime permissions. The request codes
 * 1001 and 1002 and the pendingPhoneNumber field link the request made in onClick or dialNumber to
 * its replay in onRequestPermissionsResult.
 */
package com.fenrelia.pclawgo.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.cache.util.DataCache;
import app.util.AppUtils;
import app.viewmodel.ContactViewModel;
import app.util.StringUtils;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.Contact;

/**
 *<p> This class used the fetch the single contact and display details .
 */

public class ContactDetailActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView contactNameText, homeNumberText, mobileNumberText, busNumberText, nickNameText, addressText;

    public ImageView busCallOption, busMessageOption, mapOption, homeCallOption, homeMessageOption, mobileCallOption, mobileMessageOption, saveButton;

    public RelativeLayout mobileLayout, busLayout, homeLayout, addressLayout, emailLayout;

    /**
     * Contact shown on screen, set once in onCreate. Every click case reads its fields, so it has
     * to be assigned before any listener can fire, which the order in onCreate ensures.
     */
    public Contact contact;
    public TextView emailAddressText, busEmailAddressText;

    /**
     * Number from the last call attempt. It is stored before the permission check so that a call
     * held up by the CALL_PHONE prompt can be redialled with the same number once the user grants
     * it.
     */
    public String pendingPhoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable Toolbar
        setContentView(R.layout.contact_detail_fragment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        ContactViewModel viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        viewModel.setup();

        final Intent intent = getIntent();
        // The "contact_item" extra carries the contact ID that is matched against
        // DataCache.contacts below.
        final String contactID = intent.getStringExtra("contact_item");

        //getContactByID
        Contact found = new Contact();
        // Linear scan with no early exit. If several cached contacts share the ID, the last match
        // wins. If none matches, contact stays the Contact built by the no-argument constructor
        // rather than null. contentEquals compares character content, not references.
        for (Contact item : DataCache.contacts) {
            if (contactID.contentEquals(item.getContactID())) {
                found = item;
            }
        }
        contact = found;

        contactNameText = findViewById(R.id.contact_name);
        nickNameText = findViewById(R.id.contact_nick_name);
        mobileLayout = findViewById(R.id.mobile_layout);
        busLayout = findViewById(R.id.bus_layout);
        homeLayout = findViewById(R.id.home_layout);
        busNumberText = findViewById(R.id.bus_number);
        mobileNumberText = findViewById(R.id.mobile_number);
        homeNumberText = findViewById(R.id.home_number);
        busCallOption = findViewById(R.id.bus_call_option);
        busMessageOption = findViewById(R.id.bus_message_option);
        addressText = findViewById(R.id.address);
        mapOption = findViewById(R.id.map_option);
        addressLayout = findViewById(R.id.address_layout);
        emailAddressText = findViewById(R.id.email_address);
        emailLayout = findViewById(R.id.email_layout);
        mobileCallOption = findViewById(R.id.mobile_call_option);
        mobileMessageOption = findViewById(R.id.mobile_message_option);
        homeCallOption = findViewById(R.id.home_call_option);
        homeMessageOption = findViewById(R.id.home_message_option);
        saveButton = findViewById(R.id.toolbar_save);
        busEmailAddressText = findViewById(R.id.bus_email_address);
        // All six call and message icons get the shared tint first; setOptionsEnabled later fades
        // the ones whose number is empty.
        busCallOption.setColorFilter(getColor(R.color.image_tint_color));
        homeCallOption.setColorFilter(getColor(R.color.image_tint_color));
        mobileCallOption.setColorFilter(getColor(R.color.image_tint_color));
        homeMessageOption.setColorFilter(getColor(R.color.image_tint_color));
        busMessageOption.setColorFilter(getColor(R.color.image_tint_color));
        mobileMessageOption.setColorFilter(getColor(R.color.image_tint_color));
        // The home message icon is hidden for every contact, so the home SMS case in onClick
        // cannot be reached from this screen as laid out.
        homeMessageOption.setVisibility(View.GONE);

        // Tints the save icon opaque white: alpha, red, green and blue are all 255.
        saveButton.setColorFilter(Color.argb(255, 255, 255, 255));
        saveButton.setOnClickListener(this);
        mapOption.setOnClickListener(this);
        busCallOption.setOnClickListener(this);
        mobileCallOption.setOnClickListener(this);
        homeCallOption.setOnClickListener(this);
        busMessageOption.setOnClickListener(this);
        homeMessageOption.setOnClickListener(this);
        mobileMessageOption.setOnClickListener(this);
        emailAddressText.setOnClickListener(this);
        busEmailAddressText.setOnClickListener(this);

        if (contact != null) {
            String name = AppUtils.getContactDisplayName(contact);
            contactNameText.setText(name);

            // The nickname row appears only when there is a nickname, prefixed as "Nick Name: "
            // followed by the value; otherwise the row is removed from the layout.
            if(!TextUtils.isEmpty(contact.getContactNickName())){
                nickNameText.setText(StringUtils.newBuilder("Nick Name: ").append(contact.getContactNickName()).toString());
                nickNameText.setVisibility(View.VISIBLE);
            }else{
                nickNameText.setVisibility(View.GONE);
            }


            // Each phone row stays visible even when its number is empty. The empty case clears
            // the text and disables and fades both icons, so the row reads as unavailable instead
            // of disappearing.
            if (!TextUtils.isEmpty(contact.getContactBusPhone())) {
                busLayout.setVisibility(View.VISIBLE);
                busNumberText.setText(contact.getContactBusPhone());
                busCallOption.setEnabled(true);
                busMessageOption.setEnabled(true);
                setOptionsEnabled(true,busCallOption,busMessageOption);
            } else {
                busNumberText.setText("");
                busLayout.setVisibility(View.VISIBLE);
                busCallOption.setEnabled(false);
                setOptionsEnabled(false,busCallOption,busMessageOption);
            }
            if (!TextUtils.isEmpty(contact.getContactCellPhone())) {
                mobileLayout.setVisibility(View.VISIBLE);
                mobileNumberText.setText(contact.getContactCellPhone());
                setOptionsEnabled(true,mobileCallOption,mobileMessageOption);
            } else {
                mobileNumberText.setText("");
                mobileLayout.setVisibility(View.VISIBLE);
                setOptionsEnabled(false,mobileCallOption,mobileMessageOption);
            }
            if (!TextUtils.isEmpty(contact.getContactHomePhone())) {
                homeLayout.setVisibility(View.VISIBLE);
                homeNumberText.setText(contact.getContactHomePhone());
                setOptionsEnabled(true,homeCallOption,homeMessageOption);
            } else {
                homeNumberText.setText("");
                homeLayout.setVisibility(View.VISIBLE);
                setOptionsEnabled(false,homeCallOption,homeMessageOption);
            }



            // With no address the map icon is faded to alpha 63 of 255 but keeps its click
            // listener. The map case in onClick checks the address again, so a tap then does
            // nothing.
            if (!TextUtils.isEmpty(contact.getContactFirstAddr3lines())) {
                addressText.setText(contact.getContactFirstAddr3lines());
                mapOption.setVisibility(View.VISIBLE);
            } else {
                addressText.setText("");
                addressLayout.setVisibility(View.VISIBLE);
                mapOption.setImageAlpha(63);    // Image tint with 25 percent alpha
            }
            // An empty email leaves the text blank. The email click cases test this displayed
            // text, so a tap on a blank address starts nothing.
            if (!TextUtils.isEmpty(contact.getContactHomeEmail())) {
                emailAddressText.setText(contact.getContactHomeEmail());
            } else {
                emailAddressText.setText("");
                emailLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(contact.getContactBusEmail())) {
                busEmailAddressText.setText(contact.getContactBusEmail());
            } else {
                busEmailAddressText.setText("");
            }
        }

    }

    /**
     * Switches a call and message pair together. Disabling also fades both icons to alpha 63,
     * about a quarter of 255. Enabling does not touch alpha, so the icons keep whatever alpha they
     * already had.
     */
    public final void setOptionsEnabled(boolean enabled, ImageView callOption, ImageView messageOption) {
        callOption.setEnabled(enabled);
        messageOption.setEnabled(enabled);
        if(!enabled){
            callOption.setImageAlpha(63);
            messageOption.setImageAlpha(63);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen view on every resume, so returning from the dialler, map or SMS app
        // counts again.
        AppUtils.logScreenView(this, "CONTACTDETAIL", "CONTACT_DETAIL_ACTIVITY");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_option:

                if (!TextUtils.isEmpty(contact.getContactFirstAddr3lines())) {
                    // Log event to Analytics
                    AppUtils.logAnalyticsEvent(this, "MAP_NAVIGATION", null);
                    // With the 0,0 coordinates and a q parameter, the map app searches for the
                    // address text instead of opening a fixed position. The text is encoded, so a
                    // "#", "&" or "?" in it stays part of the address.
                    String url = StringUtils.concatTwo("geo:0,0?q=", Uri.encode(contact.getContactFirstAddr3lines()));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(mapIntent);
                }

                break;
            case R.id.toolbar_save:

                // Saving needs WRITE_CONTACTS. Without it the permission is requested under code
                // 1001, and onRequestPermissionsResult repeats the save after a grant, so one tap
                // still ends with the contact added.
                if (ContextCompat.checkSelfPermission(ContactDetailActivity.this,
                        Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted, request it
                    validateRequestPermissionsRequestCode(1001);
                    requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, 1001);
                } else {
                    AppUtils.addContactToDevice(ContactDetailActivity.this, contact);
                }


                break;

            case R.id.mobile_call_option:
                // Log event to Analytics
                AppUtils.logAnalyticsEvent(this, "CALL_MOBILE", null);
                // Each call case logs its own event name and then hands the matching number to
                // dialNumber, which takes care of the permission step.
                dialNumber(contact.getContactCellPhone());
                break;

            case R.id.home_call_option:
                // Log event to Analytics
                AppUtils.logAnalyticsEvent(this, "CALL_HOME", null);
                dialNumber(contact.getContactHomePhone());
                break;
            case R.id.bus_call_option:
                // Log event to Analytics
                AppUtils.logAnalyticsEvent(this, "CALL_BUSINESS", null);
                dialNumber(contact.getContactBusPhone());
                break;

            case R.id.bus_message_option:
                // Log event to Analytics
                AppUtils.logAnalyticsEvent(this, "MESSAGE_BUSINESS", null);
                // The SMS cases only open the messaging app through sendSms, so no runtime
                // permission is checked here; the user sends the message there.
                sendSms(contact.getContactBusPhone());
                break;
            case R.id.mobile_message_option:
                // Log event to Analytics
                AppUtils.logAnalyticsEvent(this, "MESSAGE_MOBILE", null);
                sendSms(contact.getContactCellPhone());
                break;
            case R.id.home_message_option:
                // Log event to Analytics
                AppUtils.logAnalyticsEvent(this, "MESSAGE_HOME", null);
                sendSms(contact.getContactHomePhone());
                break;
            case R.id.email_address:
                if (!TextUtils.isEmpty(emailAddressText.getText().toString())) {
                    // Log event to Analytics
                    AppUtils.logAnalyticsEvent(this, "EMAIL_NAVIGATION", null);
                    AppUtils.sendEmail(this, contact.getContactHomeEmail());
                }
                break;
            case R.id.bus_email_address:
                if (!TextUtils.isEmpty(busEmailAddressText.getText().toString())) {
                    // Log event to Analytics
                    AppUtils.logAnalyticsEvent(this, "EMAIL_NAVIGATION", null);
                    AppUtils.sendEmail(this, contact.getContactBusEmail());
                }
                break;
        }
    }


    /**
     * Places the call directly with ACTION_CALL, not just opening the dialler, when CALL_PHONE is
     * granted. Otherwise it requests the permission under code 1002. For example, number "123"
     * builds the URI "tel:123".
     */
    public final void dialNumber(String number) {

        // Store the phone number as a instance variable for later (after the user grants permissions)
        pendingPhoneNumber = number;

        // Check to see if we've been granted permission
        if (ContextCompat.checkSelfPermission(ContactDetailActivity.this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // We have permission, make the call
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(StringUtils.newBuilder("tel:").append(pendingPhoneNumber).toString()));
            startActivity(intent);
        } else {
            // We don't have permission...request it from the user
            String[] permissions = new String[] { Manifest.permission.CALL_PHONE };
            int requestCode = 1002;
            validateRequestPermissionsRequestCode(requestCode);
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Opens an SMS composer addressed to the number through ACTION_SENDTO. For example, "123"
     * becomes "smsto:123". No result is awaited.
     */
    public final void sendSms(String number) {
        final Uri smsUri = Uri.parse("smsto:" + number);
        startActivity(new Intent(Intent.ACTION_SENDTO, smsUri));

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Only the first grant result is checked, which matches the single permission asked for in
     * each request. An empty result array, which Android delivers when the request is interrupted,
     * is ignored without a message. A grant replays the waiting action by request code: 1001 saves
     * the contact, and 1002 calls dialNumber again with pendingPhoneNumber, which now finds the
     * permission and calls. A denial shows the same toast for either code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // check whether the user granted permissions
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 1001) {
                    AppUtils.addContactToDevice(ContactDetailActivity.this, contact);
                } else if (requestCode == 1002) {
                    dialNumber(pendingPhoneNumber);
                }
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(getApplicationContext(), "You denied permission.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
