package com.lanvivo.managment.baseutility.dialogsutil;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.james.Questmanagement.R;

/**
 * The alarm screen that AlarmReact opens for a push that is not a call (a panic): it wakes the
 * screen, shows the push's message and closes on OK.
 */
public class NotificationActivity extends AppCompatActivity {

    /**
     * Set once a user has logged in (LoginActivity.goTOIntent).
     */
    public static boolean isAppWentToBg = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_notification);

        Bundle mBundle = getIntent().getBundleExtra("bundle");
        TextView headingText = (TextView) findViewById(R.id.headingText);
        headingText.setText(mBundle.getString("message"));

        TextView textOkClick = (TextView) findViewById(R.id.textOkClick);
        textOkClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
