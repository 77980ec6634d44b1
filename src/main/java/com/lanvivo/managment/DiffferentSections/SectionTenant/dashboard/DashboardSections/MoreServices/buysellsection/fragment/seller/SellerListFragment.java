/*
 * Lists seller listings for the stored tenant in a RecyclerView with pull-to-refresh, optionally
 * filtered by a search term. Each row shows location, price, area, beds, baths and the first
 * image. Tapping a row opens SellerDetailFragment with that item, and owners also get an add
 * button that opens SellerAddFragment. The initial load, pull-to-refresh and search all go through
 * getList, which checks connectivity and then calls getSellerList. getSellerList posts the form
 * and rebuilds the shown rows from the JSON "detail" array.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.seller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.BaseFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.buyer.adapter.BuyerListAdapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.model.SellerDetailItem;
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

public class SellerListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView mRecyclerView;
    BuyerListAdapter mBuyerListAdapter;
    /**
     * Built fresh for each response, then copied into mImageArrayList.
     */
    ArrayList<SellerDetailItem> mSellerDetailItems;
    /**
     * The list handed to the adapter in onViewCreated. Each response clears and refills it in
     * place before the adapter is notified.
     */
    ArrayList<SellerDetailItem> mImageArrayList;
    TextView addNewTextView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    AppCompatEditText mSearchEditext;

    @Override
    public int getLayout() {
        return R.layout.fragment_sell_list;

    }

    @Override
    public String getCenterText() {
        return getString(R.string.sellerText);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mImageArrayList = new ArrayList<>();
        mRecyclerView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        mBuyerListAdapter = new BuyerListAdapter<>(getActivity().getApplicationContext(), mImageArrayList, new BuyerListAdapter.ItemDetail<SellerDetailItem>() {
            @Override
            public void sendData(SellerDetailItem data, BuyerListAdapter.ViewHolder holder, int position) {
                holder.textLocationName.setText(data.getLocation());
                holder.priceName.setText(data.getPrice());
                holder.textSquareFeet.setText(data.getFeet());
                // Example: rooms "3" and washrooms "2" give "3", the beds string, a bullet, "2"
                // and the baths string.
                holder.blockBedsSheet.setText(data.getRooms() + " " + getString(R.string.beds) + " \u2022 " + data.getWashrooms() + " " + getString(R.string.baths)); //26 Beds . 30 Baths
                // The tag lets the click listener read the row's item back from the clicked view.
                holder.textViewClick.setTag(data);
                // A listing without images loads nothing and falls back to the placeholder
                ImageLoader.getInstance().displayImage(data.getImages().isEmpty() ? null : data.getImages().get(0), holder.imageView, new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.ic_na).showImageOnFail(R.drawable.ic_na).resetViewBeforeLoading(true).build());
                holder.textViewClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SellerDetailItem data = (SellerDetailItem) v.getTag();
                        SellerDetailFragment mFragment = new SellerDetailFragment();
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
        addNewTextView.setOnClickListener(this);
        // Only a stored USER_TYPE equal to "owner", ignoring case, shows the add button. Any other
        // value, including an empty default, hides it.
        if (CommonObject.preferences.getString("USER_TYPE", "").equalsIgnoreCase("owner")) {
            addNewTextView.setVisibility(View.VISIBLE);
        } else {
            addNewTextView.setVisibility(View.GONE);
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSearchEditext = (AppCompatEditText) view.findViewById(R.id.searchListEdiText);
        mSearchEditext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, which consumes it. Other editor actions
                // return false and get default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input shows a prompt instead of sending a request.
                    // Otherwise the trimmed term is sent.
                    if (mSearchEditext.getText().toString().trim().length() > 0) {
                        CommonObject.hideSoftKeyboard(getContext());
                        getList(mSearchEditext.getText().toString().trim(), mSwipeRefreshLayout);
                    } else {
                        showSimpleMessage(getString(R.string.plz_enter_fields));
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Initial unfiltered load, with the refresh layout passed on as the task's extra object.
        getList("", mSwipeRefreshLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addNewTextView:
                SellerAddFragment mAddFrag = new SellerAddFragment();
                showAnotherFragment(mAddFrag);
                break;
        }
    }

    /**
     * The object is passed unchanged to AsynchronousTask. When offline, the spinner is stopped so
     * a pull-to-refresh doesn't keep spinning.
     */
    void getList(String search, Object object) {
        if (CommonObject.checkInternet(getActivity())) {
            getSellerList(search, object);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            showInternetMessage();
        }
    }

    public void getSellerList(String search, Object object) {
        FormBody.Builder mBuilder = new FormBody.Builder();
        // tid and dvID are read from preferences, with empty strings if missing. "search" is added
        // only when the term is non-empty.
        mBuilder.add("tid", CommonObject.preferences.getString("tid", ""))
                .add("dv_id", CommonObject.preferences.getString("dvID", "")).build();
        if (search.length() > 0) {
            mBuilder.add("search", search).build();
        }
        AsynchronousTask mAsynchronousTask = new AsynchronousTask(getActivity(), new AsynchronousTask.TaskDelegate() {
            @Override
            public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                try {
                    CommonObject.l(result);
                    String message = mJsonObject.getString("message");
                    // Recreated on every response. A non-success message leaves it empty, which
                    // clears the shown rows.
                    mSellerDetailItems = new ArrayList<>();
                    if (message.toLowerCase().equals("success")) {
                        JSONArray mJsonArray = mJsonObject.getJSONArray("detail");
                        // Each entry's "images" array becomes a list of strings. A missing field
                        // in any entry throws JSONException, which skips the refill below and
                        // leaves the previous rows on screen.
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            List<String> mImageList = new ArrayList<>();
                            JSONObject mj0bj = mJsonArray.getJSONObject(i);
                            JSONArray mImageArrat = mj0bj.getJSONArray("images");
                            for (int x = 0; x < mImageArrat.length(); x++) {
                                mImageList.add(mImageArrat.get(x).toString());
                            }
                            mSellerDetailItems.add(new SellerDetailItem(mj0bj.getString("furnishing"), mj0bj.getString("feet"),
                                    mj0bj.getString("rooms"), mImageList,
                                    mj0bj.getString("remark"), mj0bj.getString("type"),
                                    mj0bj.getString("tid"), mj0bj.getString("u_id"), mj0bj.getString("lisited"),
                                    mj0bj.getString("price"), mj0bj.getString("name"), mj0bj.getString("washrooms"),
                                    mj0bj.getString("location"), mj0bj.getString("tenure"), mj0bj.getString("contactno")));
                        }
                    }
                    // Clear-then-add keeps the same list instance the adapter was built with, so
                    // notifyDataSetChanged redraws the new rows.
                    mImageArrayList.clear();
                    mImageArrayList.addAll(mSellerDetailItems);
                    mBuyerListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskWithError(Exception e) {
                // Errors are only logged, with no message shown to the user.
                e.printStackTrace();
            }
        }, "https://listings.example/management/api/sell_rent/sell_list.php", mBuilder, object);
        mAsynchronousTask.execute();
    }


    @Override
    public void onRefresh() {
        // A refresh always reloads without a search term, even when text remains in the search
        // field.
        getList("", mSwipeRefreshLayout);
    }

}
