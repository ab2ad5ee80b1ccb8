package com.vs.browser;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Forwarding activity: it sends the launching intent, with its action and extras, on to
 * BrowserActivity and then closes.
 */
public class SearchInPureActivity extends AppCompatActivity {
    public final void redirectToBrowser() {
        final Intent intent = this.getIntent();
        try {
            if (intent == null) {
                this.startActivity(new Intent(this, BrowserActivity.class));
            }
            else {
                // The received intent is reused and only its target class is changed, so
                // everything the caller set carries over.
                intent.setClass(this, BrowserActivity.class);
                this.startActivity(intent);
            }
        }
        catch (Exception obj) {
            obj.printStackTrace();
        }
        // Runs even if starting the browser throws, so this screen never stays open.
        this.finish();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.redirectToBrowser();
    }
}
