/*
 * Feeds a ViewPager with one page per image URL, each page an inflated layout whose ImageView is
 * filled asynchronously by Universal Image Loader. The pager creates pages through
 * instantiateItem, matches them to its keys through isViewFromObject and removes them through
 * destroyItem, with the page view itself serving as the key. addLatestObject replaces the URLs in
 * place and tells the pager to rebuild.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SlidingImage_Adapter extends PagerAdapter {


    private List<String> IMAGES;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context,List<String> IMAGES) {
        this.context = context;
        // The list is kept by reference, so the clear and addAll in addLatestObject change the
        // caller's list as well.
        this.IMAGES=IMAGES;
        inflater = LayoutInflater.from(context);
    }

    public void addLatestObject(List<String> latestObjects){
        this.IMAGES.clear();
        this.IMAGES.addAll(latestObjects);
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }


    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);

        // Images are cached in memory, a failed load shows ic_na, and the view is reset first so a
        // reused ImageView does not briefly show an older image.
        ImageLoader.getInstance().displayImage(IMAGES.get(position),imageView,  new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnFail(R.drawable.ic_na)
                .resetViewBeforeLoading(true)
                .build());

        view.addView(imageLayout, 0);

        return imageLayout;
    }

    public void openWebPage(String url) {
        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting only when some activity resolves the intent avoids the
        // ActivityNotFoundException that startActivity would throw.
        if (mIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mIntent);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so restoreState has nothing to read back.
        return null;
    }

}
