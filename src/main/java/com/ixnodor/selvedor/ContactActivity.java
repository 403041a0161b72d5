package com.ixnodor.selvedor;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selvedor.api.RestClient;
import com.selvedor.common.SelvedorActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contact form: title, e-mail and message are sent with Api.contact, and the result is told in a
 * toast. The screen closes after a successful send.
 */
public class ContactActivity extends SelvedorActivity {

    private EditText mTitle, mEmail, mBody;
    private Button mSendButton;

    @Override
    public int viewLayout() {
        return R.layout.activity_contact;
    }

    @Override
    public void afterInflate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.contact_page_title));

        mTitle = (EditText) findViewById(R.id.contact_title);
        mEmail = (EditText) findViewById(R.id.contact_email);
        mBody = (EditText) findViewById(R.id.contact_body);
        mSendButton = (Button) findViewById(R.id.contact_send);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String title = mTitle.getText().toString().trim();
        String email = mEmail.getText().toString().trim();
        String body = mBody.getText().toString().trim();

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
            Toast.makeText(this, getString(R.string.contact_fields_required), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmail.setError(getString(R.string.contact_bad_email));
            return;
        }

        mSendButton.setEnabled(false);
        RestClient.getApi().contact(title, email, body).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                mSendButton.setEnabled(true);
                if (response.isSuccessful()) {
                    Toast.makeText(ContactActivity.this, getString(R.string.contact_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ContactActivity.this, getString(R.string.contact_failure), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                mSendButton.setEnabled(true);
                Toast.makeText(ContactActivity.this, getString(R.string.contact_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public String objectType() {
        return null;
    }

    @Override
    public boolean isSubChild() {
        return true;
    }

    @Override
    public boolean isSharable() {
        return false;
    }

    @Override
    public boolean isFacebookSharable() {
        return false;
    }
}
