/*
 * Adds a title to the activity toolbar; tapping the title closes the screen. The title view comes
 * from the subclass layout inflated by the parent onCreate, so that layout must contain the common
 * title id.
 */
package com.vs.commonview.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public abstract class BaseToolbarActivity extends BaseActivity {
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.findViewById(com.common.R.id.toolbar);
        titleView = (TextView) this.findViewById(com.common.R.id.title);
        TextView done = (TextView) this.findViewById(com.common.R.id.done);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
