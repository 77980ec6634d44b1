/*
 * Turns a TextView into a collapsible block of text. The collapsed view shows at most 300
 * characters with a plus icon and a label; the expanded view shows the whole string with a minus
 * icon. viewMoreTextView defers the rebuild to the next layout pass, and
 * addClickablePartTextViewResizable makes the icon and label clickable. A click calls
 * viewMoreTextView again with the opposite mode, so the two methods alternate on each toggle.
 */
package com.lanvivo.managment.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.james.Questmanagement.R;

public class ViewMoreText
{
    /**
     * Holds the application context so that the click handler can call viewMoreTextView again.
     */
    static Context mContext;


    public static void viewMoreTextView(Context context, final TextView tv, final String vieString, final int maxLine, final String expandText, final boolean viewMore)
    {
        mContext = context.getApplicationContext();

        // The trimmed text is stored only on the first call for a view; later toggles leave the
        // tag alone.
        if (tv.getTag() == null)
        {
            tv.setTag(vieString.trim());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {


            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout()
            {
                try
                {

                    ViewTreeObserver obs = tv.getViewTreeObserver();
                    // Removing the listener first keeps the rebuild to a single run, so the layout
                    // caused by the new text does not fire it again.
                    obs.removeGlobalOnLayoutListener(this);
                    // 300 selects the collapsed mode; any other value, such as the 1 passed for
                    // View Less, shows the full text.
                    if (maxLine == 300)
                    {
                        // Example: a 500-character string keeps characters 0 to 299 plus " ... ",
                        // while a shorter string is kept whole. The cut is made on the raw string
                        // before HTML parsing.
                        String text = vieString.subSequence(0, Math.min(300, vieString.length())) + " ... ";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(text));
                        ImageSpan imgSpan = new ImageSpan(mContext, R.drawable.plus);
                        SpannableStringBuilder spanImage = new SpannableStringBuilder(" ");
                        // The single space is replaced by the icon, which sits between the text
                        // and the label.
                        spanImage.setSpan(imgSpan, 0, 1, 0);
                        ssb.append(spanImage);
                        ssb.append(" ");
                        ssb.append(expandText);
                        tv.setText("", TextView.BufferType.SPANNABLE);
                        tv.setTextSize(15);
                        // LinkMovementMethod is needed for the clickable span to receive taps.
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.append(addClickablePartTextViewResizable(ssb, tv, vieString, maxLine, expandText, viewMore));

                    }
                    else
                    {
                        String text = vieString + " ";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(text));
                        ImageSpan imgSpan = new ImageSpan(mContext, R.drawable.minus);
                        SpannableStringBuilder spanImage = new SpannableStringBuilder(" ");
                        spanImage.setSpan(imgSpan, 0, 1, 0);
                        ssb.append(spanImage);
                        ssb.append(" ");
                        ssb.append(expandText);
                        tv.setText("", TextView.BufferType.SPANNABLE);
                        tv.setTextSize(15);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.append(addClickablePartTextViewResizable(ssb, tv, vieString, maxLine, expandText, viewMore));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final String viewString, final int maxLine, final String spanableText, final boolean viewMore)
    {

        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);


        try
        {
            // If the label is not in the text, nothing is made clickable.
            if (str.contains(spanableText))
            {
                ssb.setSpan(new MySpannableText(false)
                {

                    @Override
                    public void onClick(View widget)
                    {
                        // viewMore true means the view is now collapsed, so a click expands it
                        // with View Less; otherwise it collapses back to 300 characters with View
                        // More.
                        if (viewMore)
                        {
                            tv.setLayoutParams(tv.getLayoutParams());
                            tv.setText("", TextView.BufferType.SPANNABLE);
                            tv.invalidate();
                            tv.setTextSize(15);
                            viewMoreTextView(mContext, tv, viewString, 1, "View Less", false);
                        }
                        else
                        {
                            tv.setLayoutParams(tv.getLayoutParams());
                            tv.setText("", TextView.BufferType.SPANNABLE);
                            tv.invalidate();
                            tv.setTextSize(15);
                            viewMoreTextView(mContext, tv, viewString, 300, "View More", true);
                        }
                    }
                }, str.lastIndexOf(spanableText) - 2, str.length(), 0);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return ssb;

    }

}
