package com.lanvivo.managment.baseutility;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

/**
 * Host of the section containers. It sets the shared container layout (header with the owner's
 * name and block, title, back arrow, fragment frame and ads pager); a subclass that needs another
 * layout sets its own after this. visibleBlock() says whether the owner's name and block show.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected View mRelativeLayout;

    protected abstract boolean visibleBlock();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedefectlisting);
        mRelativeLayout = findViewById(R.id.mRelativeLayout);
        TextView account_value = (TextView) findViewById(R.id.account_value);
        TextView unit_no_value = (TextView) findViewById(R.id.unit_no_value);
        if (visibleBlock()) {
            account_value.setText(CommonObject.preferences.getString("owner_name", ""));
            unit_no_value.setText(CommonObject.preferences.getString("blockName", ""));
        } else {
            account_value.setVisibility(View.GONE);
            unit_no_value.setVisibility(View.GONE);
        }
    }
}
