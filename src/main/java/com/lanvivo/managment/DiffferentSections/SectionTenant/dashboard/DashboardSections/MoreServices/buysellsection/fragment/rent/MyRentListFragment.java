/*
 * Lists rent listings fetched from the myrent_list endpoint. It reuses BuyerListAdapter with a
 * bind callback that fills each row from a RentDetail and opens OwnRentDetailFragment on tap.
 * onViewCreated builds the list, shows the add-new button only for an owner user type and starts
 * an unfiltered load; swipe-to-refresh repeats that load. getAllOwnRent checks connectivity, posts
 * tid, dv_id and an optional search term through an AsynchronousTask kept in a field, and on a
 * success message refills mRentDetailArrayList in place before notifying the adapter. Tapping add
 * new removes this fragment, cancels a running load and opens OwnRentAddFragment.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.BaseFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.buyer.adapter.BuyerListAdapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.model.RentDetail;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRentListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    TextView addNewTextView;
    RecyclerView mRecyclerView;
    BuyerListAdapter mBuyerListAdapter;
    /**
     * The list object held by the adapter; responses clear and refill it rather than replacing it.
     */
    ArrayList<RentDetail> mRentDetailArrayList;

    private AppCompatEditText mSearchEditext;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Kept in a field so onClick can check the status of the latest load and cancel it.
     */
    private AsynchronousTask mAsynchronousTask;

    /**
     * Stores the caller's edit text in mSearchEditext; onViewCreated does not look up a search
     * field from this fragment's layout.
     */
    public static MyRentListFragment getInstance(AppCompatEditText mAppCompatEditText) {
        MyRentListFragment myRentListFragment = new MyRentListFragment();
        myRentListFragment.mSearchEditext = mAppCompatEditText;
        return myRentListFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.rent_fragment_first;
    }

    @Override
    public String getCenterText() {
        return getString(R.string.rentText);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mRentDetailArrayList = new ArrayList<>();
        mRecyclerView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));

        mBuyerListAdapter = new BuyerListAdapter(getContext(), mRentDetailArrayList,
                new BuyerListAdapter.ItemDetail<RentDetail>() {


                    @Override
                    public void sendData(RentDetail data, BuyerListAdapter.ViewHolder holder, int position) {

                        holder.textLocationName.setText(data.getLocation());
                        // For price "1200" the row reads RM 1200 followed by the per_month string.
                        holder.priceName.setText("RM " + data.getPrice() + " " + getString(R.string.per_month));
                        // Rent items have no area value, so the square-feet view is hidden; every
                        // bind hides it again, and this adapter instance binds only rent rows.
                        holder.textSquareFeet.setVisibility(View.GONE);
                        holder.blockBedsSheet.setText(data.getRooms() + " " + getString(R.string.beds) + " \u2022 " + data.getWashroom() + " " + getString(R.string.baths));
                        // The tag is reset on every bind, so a recycled row's click opens the item
                        // bound to it at that moment.
                        holder.textViewClick.setTag(data);

                        // Only the first image URL is loaded, falling back to ic_na on failure.
                        // With no images, a pending load is cancelled and the view is cleared so a
                        // recycled row shows no stale picture.
                        if (data.getmStringList().size() > 0) {
                            ImageLoader.getInstance().displayImage(data.getmStringList().get(0), holder.imageView,
                                    new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.ic_na).
                                            resetViewBeforeLoading(true).build());
                        } else {
                            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                            holder.imageView.setImageDrawable(null);
                        }

                        holder.textViewClick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                RentDetail data = (RentDetail) v.getTag();

                                OwnRentDetailFragment mFragment = new OwnRentDetailFragment();

                                Bundle mBundle = new Bundle();
                                mBundle.putParcelable("data", data);
                                mFragment.setArguments(mBundle);

                                showAnotherFragment(mFragment);
                            }
                        });


                    }
                });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBuyerListAdapter);


        addNewTextView = (TextView) view.findViewById(R.id.addNewTextView);
        // Clicks go to this fragment's onClick, which reacts only to this view's id.
        addNewTextView.setOnClickListener(this);

        Log.i("user_type", CommonObject.preferences.getString("USER_TYPE", ""));

        // The comparison ignores case, and a missing USER_TYPE reads as an empty string, so the
        // button stays hidden.
        if (CommonObject.preferences.getString("USER_TYPE", "").equalsIgnoreCase("owner")) {
            addNewTextView.setVisibility(View.VISIBLE);
        } else {
            addNewTextView.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        // An empty word adds no search field, so the first load is unfiltered.
        getAllOwnRent("");
    }

    public void getAllOwnRent(String searchWord) {

        if (CommonObject.checkInternet(getContext())) {
            FormBody.Builder mBuilder = new FormBody.Builder();
            // Both ids come from shared preferences, empty when unset; search is added only for a
            // non-empty word.
            mBuilder.add("tid", CommonObject.preferences.getString("tid", ""))
                    .add("dv_id", CommonObject.preferences.getString("dvID", "")).build();

            if (searchWord.length() > 0) {
                mBuilder.add("search", searchWord).build();
            }

            mAsynchronousTask = new AsynchronousTask(getActivity(), new AsynchronousTask.TaskDelegate() {
                @Override
                public void onTaskEndWithResult(JSONObject mJsonObject, String result) {

                    try {
                        CommonObject.l(result);

                        String message = mJsonObject.getString("message");

                        // The match ignores case. The list is cleared only inside this branch, so
                        // any other message leaves the rows already on screen.
                        if (message.toLowerCase().equals("success")) {
                            JSONArray mJsonArray = mJsonObject.getJSONArray("detail");
                            mRentDetailArrayList.clear();

                            for (int i = 0; i < mJsonArray.length(); i++) {
                                List<String> mImageList = new ArrayList<>();
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                // A missing key in any item throws JSONException, which ends the
                                // loop before notifyDataSetChanged is reached.
                                JSONArray mImageArrat = mj0bj.getJSONArray("images");
                                for (int x = 0; x < mImageArrat.length(); x++) {
                                    mImageList.add(mImageArrat.get(x).toString());
                                }

                                mRentDetailArrayList.add(new RentDetail(mj0bj.getString("r_id"),
                                        mj0bj.getString("tid"),
                                        mj0bj.getString("location"),
                                        mj0bj.getString("rooms"),
                                        mj0bj.getString("washroom"),
                                        mj0bj.getString("price"),
                                        mj0bj.getString("lisited"),
                                        mj0bj.getString("type"),
                                        mj0bj.getString("furnishing"),
                                        mj0bj.getString("tenure"),
                                        mj0bj.getString("remark"),
                                        mj0bj.getString("name"),
                                        mj0bj.getString("contactno"),
                                        mImageList));


                            }
                            mBuyerListAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onTaskWithError(Exception e) {
                    e.printStackTrace();
                }
            }, "https://api.example/management/api/sell_rent/myrent_list.php", mBuilder, swipeRefreshLayout);
            mAsynchronousTask.execute();
        } else {
            // When offline, the spinner is stopped here because no task will run to end it.
            swipeRefreshLayout.setRefreshing(false);
            showInternetMessage();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addNewTextView) {
            // This fragment is removed first. Then a running load is cancelled and the spinner
            // stopped, and only after that is the add screen shown.
            removeFragment(this);
            // Only a task whose status is RUNNING is cancelled; a finished task or one that never
            // started is left alone.
            if (mAsynchronousTask != null && mAsynchronousTask.getStatus() == AsyncTask.Status.RUNNING) {
                mAsynchronousTask.cancel(true);
                swipeRefreshLayout.setRefreshing(false);
            }

            showAnotherFragment(new OwnRentAddFragment());
        }

    }

    @Override
    public void onRefresh() {
        // A refresh always reloads with an empty search word.
        getAllOwnRent("");
    }
}
