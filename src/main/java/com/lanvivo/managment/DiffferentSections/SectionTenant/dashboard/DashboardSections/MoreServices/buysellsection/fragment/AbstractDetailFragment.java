/*
 * Serves as the base detail screen for a listing. In onViewCreated it binds the text fields, image
 * pager, image counter and contact buttons from its layout, and getters expose them so other code
 * can fill them in. It can also advance the pager on its own: setTimer starts a background Timer
 * that posts the Update runnable to a main-thread Handler every 3 seconds, and cancelTimer stops
 * it. onViewCreated must run before setTimer, because the timer task uses handler and Update uses
 * viewPager. Update wraps at NUM_PAGES, which this class leaves at 0 for others to set to the page
 * count.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.james.Questmanagement.R;

import java.util.Timer;
import java.util.TimerTask;

public class AbstractDetailFragment extends BaseFragment {

   public ViewPager viewPager;
    TextView textImageCount;
    protected TextView nameNumberTextView;
   public TextView textBlockAddress;
    ImageButton callImageButton,messageImageButton;
   public TextView rateTextView;
   public TextView squareFeetText;
   public TextView bedroomText;
   public TextView washroomText;
   public TextView listedText;
   public TextView typeText;
   public TextView furnishingText;
   public TextView tenureText;
   public TextView remarkText;
    /**
     * Created by setTimer and null until then, which cancelTimer checks for.
     */
    Timer swipeTimer;
    protected Handler handler;

    /**
     * currentPage is the next page Update will show, not necessarily the one on screen; NUM_PAGES
     * is the value at which it wraps back to 0.
     */
    protected int currentPage = 0;
    protected int NUM_PAGES = 0;

    @Override
    public int getLayout() {
        return R.layout.buyer_section_detail_fragment;
    }

    @Override
    public String getCenterText() {
        return getString(R.string.sellerText);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        textBlockAddress = (TextView) view.findViewById(R.id.textBlockAddress);
        rateTextView = (TextView) view.findViewById(R.id.rateTextView);
        squareFeetText = (TextView) view.findViewById(R.id.squareFeetText);
        textImageCount = (TextView) view.findViewById(R.id.textImageCount);
        bedroomText = (TextView) view.findViewById(R.id.bedroomText);
        washroomText = (TextView) view.findViewById(R.id.washroomText);
        listedText = (TextView) view.findViewById(R.id.listedText);
        typeText = (TextView) view.findViewById(R.id.typeText);
        furnishingText = (TextView) view.findViewById(R.id.furnishingText);
        tenureText = (TextView) view.findViewById(R.id.tenureText);
        remarkText = (TextView) view.findViewById(R.id.remarkText);

        nameNumberTextView=(TextView)view.findViewById(R.id.nameNumberTextView);
        callImageButton=(ImageButton)view.findViewById(R.id.callImageButton);
        messageImageButton=(ImageButton)view.findViewById(R.id.messageImageButton);
        // Bound to the main looper so that a posted Update runs on the UI thread, where the
        // ViewPager may be changed.
        handler=new Handler(Looper.getMainLooper());

    }

    @Override
    public void onClick(View v) {

    }

    public TextView getNameNumberTextView() {
        return nameNumberTextView;
    }

    public ImageButton getCallImageButton() {
        return callImageButton;
    }

    public ImageButton getMessageImageButton() {
        return messageImageButton;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TextView getTextBlockAddress() {
        return textBlockAddress;
    }

    public TextView getRateTextView() {
        return rateTextView;
    }

    public TextView getSquareFeetText() {
        return squareFeetText;
    }

    public TextView getBedroomText() {
        return bedroomText;
    }

    public TextView getWashroomText() {
        return washroomText;
    }

    public TextView getListedText() {
        return listedText;
    }

    public TextView getTypeText() {
        return typeText;
    }

    public TextView getFurnishingText() {
        return furnishingText;
    }

    public TextView getTenureText() {
        return tenureText;
    }

    public TextView getRemarkText() {
        return remarkText;
    }

    public TextView getTextImageCount() {
        return textImageCount;
    }

    public void   setTimer(){
        swipeTimer = new Timer();
        // Runs first after 3000 ms and then every 3000 ms; run executes on the Timer's own thread,
        // so it only posts to handler and never touches the pager directly.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

    }

   public void   cancelTimer(){
        if (swipeTimer  !=null) {
            swipeTimer.cancel();
            // Removing the callbacks drops an Update that is already posted but has not run yet,
            // so the pager does not move once more after cancelling.
            handler.removeCallbacks(Update);
        }

    }
    // Moves the pager to the next page, wrapping to the first after the last one.
    protected final Runnable Update = new Runnable() {
        public void run() {
            // Example with NUM_PAGES 3: successive runs show pages 0, 1 and 2, then currentPage
            // reaches 3, resets here, and page 0 is shown again.
            if (currentPage == NUM_PAGES) {
                currentPage = 0;
            }
            // The post-increment shows currentPage and then advances it, and true makes the pager
            // animate the swipe.
            viewPager.setCurrentItem(currentPage++, true);
        }
    };
}
