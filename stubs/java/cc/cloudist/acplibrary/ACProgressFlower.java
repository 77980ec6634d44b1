// Stand-in for cc.cloudist.acplibrary.ACProgressFlower (acplibrary, not served by any registry here):
// a small working progress dialog that shows a spinner and the text it is given, built through its Builder.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0x99000000);
        int padding = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // The spinner is the platform's stock ProgressBar, unlike acplibrary's ACProgressFlower,
        // which draws its own rotating petal ("flower") animation.
        layout.addView(new ProgressBar(builder.context));
        if (builder.text != null) {
            TextView textView = new TextView(builder.context);
            textView.setText(builder.text);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView);
        }
        setContentView(layout);
    }

    public static class Builder {

        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
