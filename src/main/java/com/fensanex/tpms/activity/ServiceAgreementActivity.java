/*
 * Shows the privacy policy text in one text view and, on each resume, titles the screen with the
 * privacy policy and service agreement names joined by a bar.
 */
package com.fensanex.tpms.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fensanex.tpms.R;

public class ServiceAgreementActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_agreement);
        mContext = this;
        ((TextView)findViewById(R.id.service_agreement_text)).setText(R.string.privacy_policy_text);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.privacy_policy) + " | " + getString(R.string.service_agreement));
    }

}
