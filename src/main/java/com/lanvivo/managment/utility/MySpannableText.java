package com.lanvivo.managment.utility;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * The clickable "View More"/"View Less" label of ViewMoreText, underlined or not as asked.
 */
public abstract class MySpannableText extends ClickableSpan {

    private boolean isUnderline;

    public MySpannableText(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(isUnderline);
    }
}
