/*
 * Binds BillingData items into rows that show what the payment was for and its date. Tapping the
 * date opens a CustomReusingDialog that loads the receipt image with Universal Image Loader.
 * Tapping the arrow opens the item's file URL with an ACTION_VIEW intent. The constructor casts
 * the context to AppCompatActivity, because the dialog is shown through its support fragment
 * manager. It also sets and initialises the shared loader in SingltonApp.imageLoader, which the
 * dialog code reads.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.billing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.utility.CustomReusingDialog;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HistoryBillAdapter extends RecyclerView.Adapter<HistoryBillAdapter.ViewHolder> {
    Context ctx;
    ArrayList<BillingData> mBillingDatas;
    CommonObject mCObject;
    AppCompatActivity mAppCompatActivity;
    private DisplayImageOptions options;

    public HistoryBillAdapter(Context ctx, ArrayList<BillingData> mBillingDatas) {
        this.ctx = ctx;
        this.mCObject = new CommonObject();
        this.mBillingDatas = mBillingDatas;
        // The cast throws ClassCastException if ctx is not an AppCompatActivity. The activity is
        // needed for getSupportFragmentManager in the date click handler.
        mAppCompatActivity = (AppCompatActivity) ctx;
        // The loader lives in a static field, so every constructor call replaces and
        // re-initialises the instance that all image loads use.
        SingltonApp.imageLoader = ImageLoader.getInstance();
        SingltonApp.imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
        // Images are cached in memory and on disk, and the view is cleared before each load. The
        // loading animation shows during the fetch, and ic_stub shows on failure or for an empty
        // URI.
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc()
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub).build();
    }

    @Override
    public HistoryBillAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemdefectexpandable, parent, false);
        return new HistoryBillAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryBillAdapter.ViewHolder holder, int position) {
        BillingData mBillingData = mBillingDatas.get(position);
        holder.txt_defectName.setText(mBillingData.getPayment_for());
        holder.txt_dateDefect.setText(mBillingData.getsDate());
        // Colours are set on every bind, so a recycled row never keeps a colour from elsewhere.
        holder.txt_defectName.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.txt_dateDefect.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        // Both views carry the bound item as their tag. Holders are recycled, so the click
        // handlers read the tag at click time to get the item currently shown, not one captured
        // earlier.
        holder.img_Exapndarraow.setTag(mBillingData);
        holder.txt_dateDefect.setTag(mBillingData);
        holder.txt_dateDefect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                final BillingData mData = (BillingData) mView.getTag();
                CustomReusingDialog.Builder mBuilder = new CustomReusingDialog.Builder(ctx, new CustomReusingDialog.OnDialogShowListener() {
                    @Override
                    public void onGetDialog(final Dialog mDialog, View mView) {
                        LinearLayout bottomLayout = (LinearLayout) mView.findViewById(R.id.bottomLayout);
                        // The dialog_ads layout is reused with its bottom section hidden, so only
                        // the image and the close button stay visible.
                        bottomLayout.setVisibility(View.GONE);
                        ImageView closeView = (ImageView) mView.findViewById(R.id.closeView);
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                        final ImageView adsImageVIew = (ImageView) mView.findViewById(R.id.adsImageVIew);
                        // The receipt image URL comes from the item. The listener adds a fade-in
                        // once the bitmap has arrived; the other callbacks do nothing.
                        SingltonApp.imageLoader.displayImage(mData.getReceiptBills(), adsImageVIew, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
                                adsImageVIew.setAnimation(anim);
                                anim.start();
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                }).setDialogLayout(R.layout.dialog_ads);
                CustomReusingDialog mCustomReusingDialog = CustomReusingDialog.newInstance(mBuilder);
                // The dialog is shown with an empty fragment tag.
                mCustomReusingDialog.show(mAppCompatActivity.getSupportFragmentManager(), "");
            }
        });
        holder.img_Exapndarraow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                BillingData mData = (BillingData) mView.getTag();
                // With no connection, a toast is shown and no intent is started.
                if (CommonObject.checkInternet(ctx)) {
                    try{
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(mData.getsFile()));
                        // startActivity throws ActivityNotFoundException when no installed app can
                        // handle the URI. The catch below turns that, and any parse failure, into
                        // a toast.
                        ctx.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ctx,"Link is not Valid", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ctx,"Please check your Network Settings", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBillingDatas.size();
    }

    /**
     * Looks up once the views that onBindViewHolder writes to, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_Exapndarraow;
        private LinearLayout linearItem;
        private TextView txt_dateDefect;
        private TextView txt_defectName;
        private TextView txt_viewDetail;
        private TextView txt_viewAfterrepair;
        private TextView txt_viewafterDone;

        public ViewHolder(View itemView) {
            super(itemView);
            img_Exapndarraow = (ImageView) itemView.findViewById(R.id.img_Exapndarraow);
            txt_dateDefect = (TextView) itemView.findViewById(R.id.txt_dateDefect);
            txt_defectName = (TextView) itemView.findViewById(R.id.txt_defectName);
            linearItem = (LinearLayout) itemView.findViewById(R.id.linearItem);
        }
    }
}
