/*
 * Shows a searchable, pull-to-refresh list of listings fetched from the buy_list endpoint, and
 * opens BuyerItemDetailFragment when a row is tapped. onViewCreated connects the RecyclerView to a
 * BuyerListAdapter whose bind callback fills each row, then starts an unfiltered load. Every load
 * goes through getBuyerList, which checks connectivity before buyerList posts the tid and dv_id
 * preferences, plus an optional search term, through AsynchronousTask. Each response is parsed
 * into new SellerDetailItem objects, which are copied into mImageArrayList, the one list the
 * adapter holds, followed by notifyDataSetChanged.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.buyer;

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

public class ListBuyerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    TextView addNewTextView;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    AppCompatEditText mSearchEditext;


    /**
     * Rebuilt from scratch for each response; only its contents reach the adapter, by being copied
     * into mImageArrayList.
     */
    ArrayList<SellerDetailItem> mSellerDetailItems;
    BuyerListAdapter mBuyerListAdapter;
    /**
     * The list object given to the adapter. It has to be refilled in place and never reassigned,
     * or the adapter would keep showing the old object.
     */
    ArrayList<SellerDetailItem> mImageArrayList;

    @Override
    public int getLayout() {
        return R.layout.buyer_section_fragment_first;
    }

    @Override
    public String getCenterText() {
        // Uses the first three characters of the buySellTitle string; a title shorter than three
        // characters makes substring throw.
        return getString(R.string.buySellTitle).substring(0, 3);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        mImageArrayList = new ArrayList<>();


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));


        // The adapter gets the application context and does no row filling itself; every row is
        // filled by the sendData callback below.
        mBuyerListAdapter = new BuyerListAdapter(getActivity().getApplicationContext(), mImageArrayList,
                new BuyerListAdapter.ItemDetail<SellerDetailItem>() {


                    @Override
                    public void sendData(SellerDetailItem data, BuyerListAdapter.ViewHolder holder, int position) {

                        holder.textLocationName.setText(data.getLocation());
                        holder.priceName.setText(data.getPrice());
                        holder.textSquareFeet.setText(data.getFeet());
                        // For rooms "3" and washrooms "2" this gives 3, the beds string, a bullet,
                        // 2 and the baths string, each separated by spaces.
                        holder.blockBedsSheet.setText(data.getRooms() + " " + getString(R.string.beds) + " \u2022 " + data.getWashrooms() + " " + getString(R.string.baths));
                        // The item is stored as the view's tag on every bind, so the click
                        // listener reads the item currently bound to a recycled row rather than
                        // one captured earlier.
                        holder.textViewClick.setTag(data);

                        // Only the first image URL is shown, cached in memory, with ic_na on
                        // failure; resetViewBeforeLoading clears the old picture while the new one
                        // loads.
                        if (data.getImages().size() > 0) {
                            ImageLoader.getInstance().displayImage(data.getImages().get(0), holder.imageView,
                                    new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.ic_na).
                                            resetViewBeforeLoading(true).build());
                        } else {
                            // With no images, any pending load for this recycled view is cancelled
                            // and the view is cleared, so a late image from an earlier row cannot
                            // appear here.
                            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                            holder.imageView.setImageDrawable(null);
                        }

                        holder.textViewClick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the tapped item under "data", the key the detail fragment
                                // reads its argument from.
                                SellerDetailItem data = (SellerDetailItem) v.getTag();

                                BuyerItemDetailFragment mBuyerItemDetailFragment = new BuyerItemDetailFragment();

                                Bundle mBundle = new Bundle();
                                mBundle.putParcelable("data", data);
                                mBuyerItemDetailFragment.setArguments(mBundle);

                                showAnotherFragment(mBuyerItemDetailFragment);
                            }
                        });


                    }
                });

        mRecyclerView.setAdapter(mBuyerListAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);


        mSearchEditext = (AppCompatEditText) view.findViewById(R.id.searchListEdiText);
        mSearchEditext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; any other action returns false and gets the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The term is trimmed before both the check and the request, so input made
                    // only of spaces shows the empty-field message and sends nothing.
                    if (mSearchEditext.getText().toString().trim().length() > 0) {
                        CommonObject.hideSoftKeyboard(getContext());
                        getBuyerList(mSearchEditext.getText().toString().trim(), mSwipeRefreshLayout);
                    } else {
                        showSimpleMessage(getString(R.string.plz_enter_fields));
                    }

                    handled = true;
                }

                return handled;
            }
        });


        // An empty term means buyerList adds no search field, so the first load is unfiltered.
        getBuyerList("", mSwipeRefreshLayout);


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The second argument is forwarded unchanged to AsynchronousTask. When offline, the spinner is
     * stopped directly so a pull-to-refresh does not keep spinning.
     */
    public void getBuyerList(String searchString, Object object) {
        if (CommonObject.checkInternet(getActivity())) {
            buyerList(searchString, object);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            showInternetMessage();
        }
    }

    public void buyerList(String search, Object object) {

        FormBody.Builder mBuilder = new FormBody.Builder();
        // Both ids come from shared preferences and fall back to an empty string when unset.
        mBuilder.add("tid", CommonObject.preferences.getString("tid", ""))
                .add("dv_id", CommonObject.preferences.getString("dvID", "")).build();

        // The search field is sent only for a non-empty term, so refresh and the first load post
        // just tid and dv_id.
        if (search.length() > 0) {
            mBuilder.add("search", search).build();
        }


        AsynchronousTask mAsynchronousTask = new AsynchronousTask(getContext(), new AsynchronousTask.TaskDelegate() {
            @Override
            public void onTaskEndWithResult(JSONObject mJsonObject, String result) {

                try {

                    CommonObject.l(result);

                    // A missing message key throws JSONException before anything is reassigned or
                    // copied, so the rows on screen stay as they were.
                    String message = mJsonObject.getString("message");

                    // The match ignores case, so "Success" also counts. Any other message empties
                    // the list, so rows of an earlier search are not kept as if they matched.
                    mSellerDetailItems = new ArrayList<>();
                    if (message.toLowerCase().equals("success")) {
                        JSONArray mJsonArray = mJsonObject.getJSONArray("detail");

                        // Each image entry is turned into a string with toString. A missing key in
                        // any item throws and ends parsing before the copy below, leaving the
                        // displayed rows unchanged.
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            List<String> mImageList = new ArrayList<>();
                            JSONObject mj0bj = mJsonArray.getJSONObject(i);
                            JSONArray mImageArrat = mj0bj.getJSONArray("images");
                            for (int x = 0; x < mImageArrat.length(); x++) {
                                mImageList.add(mImageArrat.get(x).toString());
                            }

                            mSellerDetailItems.add(new SellerDetailItem(mj0bj.getString("furnishing"),
                                    mj0bj.getString("feet"), mj0bj.getString("rooms"),
                                    mImageList, mj0bj.getString("remark"), mj0bj.getString("type"),
                                    mj0bj.getString("tid"), mj0bj.getString("u_id"), mj0bj.getString("lisited"),
                                    mj0bj.getString("price"), mj0bj.getString("name"), mj0bj.getString("washrooms"),
                                    mj0bj.getString("location"), mj0bj.getString("tenure"),
                                    mj0bj.getString("contactno")));


                        }
                    }
                    // Clear then addAll keeps the adapter's list object and swaps its contents; on
                    // a non-success message mSellerDetailItems is empty, so this clears the
                    // screen.
                    mImageArrayList.clear();
                    mImageArrayList.addAll(mSellerDetailItems);
                    mBuyerListAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onTaskWithError(Exception e) {
                // Request failures are only logged; the list keeps its previous rows.
                e.printStackTrace();
            }
        }, "https://api.example/management/api/sell_rent/buy_list.php", mBuilder, object);
        mAsynchronousTask.execute();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always reloads without a search term, even when the search box still
        // holds text.
        getBuyerList("", mSwipeRefreshLayout);
    }
}
