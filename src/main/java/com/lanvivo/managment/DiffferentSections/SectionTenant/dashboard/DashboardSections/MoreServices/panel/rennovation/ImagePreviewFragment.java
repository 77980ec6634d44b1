package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelContainerActivity;
import com.lanvivo.managment.notificationutil.visitorapproval.ContainerActivity;
import com.lanvivo.managment.utility.ImageData;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImagePreviewFragment extends Fragment implements View.OnClickListener {

    TextView mTextView, expanded_textview;
    /**
     * At most one of activity and activity2 is set in onCreateView, chosen by the host's type;
     * onDestroy repeats the same instanceof test to pick the matching one.
     */
    PanelContainerActivity activity;
    private ContainerActivity activity2;
    ImageView imageCross, imagePreview;
    ImageData imageData;
    ConstraintLayout expanded_content_container;

    public ImageLoader imageLoader;
    private DisplayImageOptions options;
    private String mUrl;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        // Caches decoded images in memory and on disk, clears the view before each load, and shows
        // ic_stub when loading fails or the URI is empty.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).cacheInMemory()
                .cacheOnDisc()
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both known host types expose header and footer views; a host of any other type leaves
        // them untouched here and in onDestroy.
        View rootView = inflater.inflate(R.layout.rennovatorviewimage, container, false);

        imageData = getArguments().getParcelable("dataobj");

        if (getActivity() instanceof PanelContainerActivity) {
            activity = (PanelContainerActivity) getActivity();
            activity.header.setVisibility(View.GONE);
            activity.footer.setVisibility(View.GONE);
        } else if (getActivity() instanceof ContainerActivity) {
            activity2 = (ContainerActivity) getActivity();
            activity2.header.setVisibility(View.GONE);
            activity2.footer.setVisibility(View.GONE);

        }
        mTextView = (TextView) rootView.findViewById(R.id.txt_imageDetail);
        imageCross = (ImageView) rootView.findViewById(R.id.imageCross);
        imagePreview = (ImageView) rootView.findViewById(R.id.imagePreview);
        expanded_content_container = (ConstraintLayout) rootView.findViewById(R.id.expanded_content_container);
        expanded_textview = (TextView) rootView.findViewById(R.id.expanded_textview);

        imageCross.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Failures here are only logged, so the image below still loads even if the remark
            // cannot be set.
            mTextView.setText(CommonObject.preferences.getString("remarkListItem", ""));
            expanded_textview.setText(CommonObject.preferences.getString("remarkListItem", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imageData.getImage_path().contains("http://") || imageData.getImage_path().contains("https://")){
            mUrl = imageData.getImage_path();
        }else
            mUrl = "file://"+imageData.getImage_path();
        // Called in onStart, so the image is loaded again each time the fragment becomes visible;
        // the memory and disk caches set in onCreate serve repeat loads.
        imageLoader.displayImage(mUrl, imagePreview, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The fade-in runs only after a successful load; a failed load leaves the stub
                // image without animation.
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                imagePreview.setAnimation(anim);
                anim.start();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageCross) {
            // Closing takes two steps: the first tap collapses the expanded remark panel and shows
            // the short text, and the next tap leaves the fragment.
            if (expanded_content_container.getVisibility() == View.VISIBLE) {
                expanded_content_container.setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the hiding done in onCreateView, using the same host-type test.
        if (getActivity() instanceof PanelContainerActivity) {
            activity.header.setVisibility(View.VISIBLE);
            activity.footer.setVisibility(View.VISIBLE);
        } else if (getActivity() instanceof ContainerActivity) {
            activity2.header.setVisibility(View.VISIBLE);
            activity2.footer.setVisibility(View.VISIBLE);
        }
    }
}
