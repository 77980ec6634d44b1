/*
 * Shows a pull-to-refresh list of rent listings fetched from the server. Each request posts the
 * stored tid and dv_id, plus an optional search term, through AsynchronousTask. The delegate turns
 * the JSON "detail" array into RentDetail objects and refreshes the adapter. Tapping a row opens a
 * detail fragment with that listing. An add button appears only for users whose stored type is
 * "owner". The parent tab fragment calls getAllOwnRent with search text, and a swipe reloads the
 * list without a search term.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent;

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

public class RentListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView mRecyclerView;
    ArrayList<RentDetail> mRentDetailArrayList;
    TextView addNewTextView;
    BuyerListAdapter mBuyerListAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    AppCompatEditText mSearchEditext;

    /**
     * Factory used by the parent tab fragment; it stores the shared search field in this fragment
     * instance.
     */
    public static RentListFragment getInstance(AppCompatEditText searchEditext) {
        RentListFragment mRentListFragment = new RentListFragment();
        mRentListFragment.mSearchEditext = searchEditext;
        return mRentListFragment;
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
        // The generic list adapter is bound to RentDetail here, so this callback decides how each
        // rent row is drawn.
        mBuyerListAdapter = new BuyerListAdapter<>(getContext(), mRentDetailArrayList, new BuyerListAdapter.ItemDetail<RentDetail>() {
            @Override
            public void sendData(RentDetail data, BuyerListAdapter.ViewHolder holder, int position) {
                holder.textLocationName.setText(data.getLocation());
                // The price line shows a monthly rent, for example "RM 1200" followed by the
                // per-month string, and the square-feet view is hidden for rentals.
                holder.priceName.setText("RM " + data.getPrice() + " " + getString(R.string.per_month));
                holder.textSquareFeet.setVisibility(View.GONE);
                holder.blockBedsSheet.setText(data.getRooms() + " " + getString(R.string.beds) + " " + '\u2022' + " " + data.getWashroom() + " " + getString(R.string.baths));
                // The listing is stored as the view's tag so the click handler can read back the
                // item for that row, even after the holder is reused.
                holder.textViewClick.setTag(data);
                // Only the first image URL is shown. With no images, any pending load is cancelled
                // so a reused row does not show an earlier item's picture, and the placeholder is
                // set.
                if (data.getmStringList().size() > 0) {
                    ImageLoader.getInstance().displayImage(data.getmStringList().get(0), holder.imageView, new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.ic_na)
                            .resetViewBeforeLoading(true).build());
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.ic_na);
                }
                holder.textViewClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RentDetail data = (RentDetail) v.getTag();
                        AnotherRentDetailFragment mFragment = new AnotherRentDetailFragment();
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
        addNewTextView.setVisibility(View.GONE);
        addNewTextView.setOnClickListener(this);
        Log.i("user_type", CommonObject.preferences.getString("USER_TYPE", ""));
        // The add button is shown only when the stored user type equals "owner", ignoring case.
        if (CommonObject.preferences.getString("USER_TYPE", "").equalsIgnoreCase("owner")) {
            addNewTextView.setVisibility(View.VISIBLE);
        } else {
            addNewTextView.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setOnRefreshListener(this);

        // The first load sends no search term.
        getAllOwnRent("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addNewTextView) {
            showAnotherFragment(new OwnRentAddFragment());
        }
    }

    /**
     * Sends tid and dv_id from preferences. The search field is added only when the term is
     * non-empty, so "" sends no search field. Passing the refresh layout lets AsynchronousTask
     * control the spinner. When offline, the spinner is stopped here and the internet message is
     * shown.
     */
    public void getAllOwnRent(String serach) {
        if (CommonObject.checkInternet(getContext())) {
            FormBody.Builder mBuilder = new FormBody.Builder();
            mBuilder.add("tid", CommonObject.preferences.getString("tid", "")).add("dv_id", CommonObject.preferences.getString("dvID", "")).build();
            if (serach.length() > 0) {
                mBuilder.add("search", serach).build();
            }
            new AsynchronousTask(getActivity(), mDelegate, "https://backend.example/management/api/sell_rent/rent_list.php",
                    mBuilder, swipeRefreshLayout).execute();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            showInternetMessage();
        }
    }

    AsynchronousTask.TaskDelegate mDelegate = new AsynchronousTask.TaskDelegate() {
        @Override
        public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
            try {
                CommonObject.l(result);
                // The message is lowercased before comparing, so "SUCCESS" also counts. Any other
                // message leaves the current list unchanged.
                if (mJsonObject.getString("message").toLowerCase().equals("success")) {
                    JSONArray mJsonArray = mJsonObject.getJSONArray("detail");
                    // The list is cleared before refilling, so repeated loads replace the rows and
                    // do not add them twice.
                    mRentDetailArrayList.clear();
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        List<String> mImageList = new ArrayList<>();
                        JSONObject mj0bj = mJsonArray.getJSONObject(i);
                        JSONArray mImageArrat = mj0bj.getJSONArray("images");
                        // Every entry in "images" is stored as a string URL. The row binder uses
                        // only the first one.
                        for (int x = 0; x < mImageArrat.length(); x++) {
                            mImageList.add(mImageArrat.get(x).toString());
                        }
                        mRentDetailArrayList.add(new RentDetail(mj0bj.getString("r_id"), mj0bj.getString("tid"), mj0bj.getString("location"),
                                mj0bj.getString("rooms"),
                                mj0bj.getString("washroom"),
                                mj0bj.getString("price"),
                                mj0bj.getString("lisited"),
                                mj0bj.getString("type"),
                                mj0bj.getString("furnishing"),
                                mj0bj.getString("tenure"),
                                mj0bj.getString("remark"),
                                mj0bj.getString("name"),
                                mj0bj.getString("contactno"), mImageList));
                    }
                    mBuyerListAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The message is shown only while the fragment still has a context, so a response
                // that arrives after it has detached does not call getString.
                if (getContext() != null) {
                    showSimpleMessage(getString(R.string.failed_to_load));
                }
            }
        }

        @Override
        public void onTaskWithError(Exception e) {
            e.printStackTrace();
            if (getContext() != null) {
                showSimpleMessage(getString(R.string.failed_to_load));
            }
        }
    };

    @Override
    public void onRefresh() {
        // A swipe refresh always reloads the full list with no search, even if a search is
        // currently typed.
        getAllOwnRent("");
    }
}
