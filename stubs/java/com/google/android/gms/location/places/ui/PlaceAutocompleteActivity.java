// Stand-in for the place picker screen that Google Places (play-services-places, not served by any registry
// here) opens for PlaceAutocomplete: the user types a place's name and address and taps OK, which hands
// them back as the result. Its layout is built in code: name field android.R.id.text1, address field
// android.R.id.text2, OK button android.R.id.button1.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlaceAutocompleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText nameField = new EditText(this);
        nameField.setId(android.R.id.text1);
        nameField.setHint("Search");
        layout.addView(nameField);

        final EditText addressField = new EditText(this);
        addressField.setId(android.R.id.text2);
        addressField.setHint("Address");
        layout.addView(addressField);

        Button okButton = new Button(this);
        okButton.setId(android.R.id.button1);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra(PlaceAutocomplete.EXTRA_NAME, nameField.getText().toString());
                result.putExtra(PlaceAutocomplete.EXTRA_ADDRESS, addressField.getText().toString());
                setResult(RESULT_OK, result);
                finish();
            }
        });
        layout.addView(okButton);

        setContentView(layout);
    }
}
