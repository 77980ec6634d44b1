/*
 * Lists a security officer's visitor history in a RecyclerView, with pull-to-refresh and text
 * filtering. Each onStart reloads with the progress dialog, and a swipe reloads with the refresh
 * spinner. loadSecurityData picks which indicator to run by the type of the object passed in. It
 * posts the officer id and reads the "history" array into SecurityDataModel items, then installs a
 * fresh adapter. The search box filters through that adapter once it exists and toggles a clear
 * button.
 */
package com.lanvivo.managment.DiffferentSections.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adapters.SecurityHistoryVisitorAdapter;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ACProgressFlower mAcProgressFlower;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rebuilt on every response, so each load replaces the list rather than appending to it.
     */
    private ArrayList<SecurityDataModel> mSecurityDataArrayList;
    private  SecurityHistoryVisitorAdapter mAdapter;
    private String responseString;
    public View mView;
    private CommonObject mCommonObject;
    RecyclerView recyclerSecurity;
    ImageView imageCross;
    EditText editSearch;
    Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);
        // Passed into loadSecurityData from fetctData as the marker that a full-screen dialog
        // should show.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(),CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, including a return from another screen.
        fetctData();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.securityvisitor,container,false);
        TextView headerTextView = (TextView) getActivity().findViewById(R.id.txt_center);
        headerTextView.setText("History List");
        // The activity's root layout, used as the anchor for bottom alerts.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        recyclerSecurity = view.findViewById(R.id.recyclerSecurity);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerSecurity.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        imageCross = (ImageView) view.findViewById(R.id.imageCross);

        // editSearch is assigned below, before this listener can run on a tap.
        imageCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editSearch.setText("");
                editSearch.requestFocus();
            }
        });



        editSearch=(EditText)view.findViewById(R.id.editSearch);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action hides the keyboard; returning false keeps the default
                // editor handling.
                if(actionId== EditorInfo.IME_ACTION_DONE)
                    hideSoftKeyboard();
                return false;
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

               // An empty query hides the clear button and closes the keyboard, e.g. after tapping
               // the cross.
               if(s.toString().length()==0)
               {
                   imageCross.setVisibility(View.INVISIBLE);
                   hideSoftKeyboard();

               }
               else
               {
                   imageCross.setVisibility(View.VISIBLE);
               }
               // Until the first load ends there is no adapter, so typing before then filters
               // nothing.
               if (mAdapter != null)
               {
                       mAdapter.getFilter().filter(s);
               }

            }
            public void afterTextChanged(Editable s) {

            }
        });

       return view;
    }


    public void hideSoftKeyboard() {
        // With no focused view there is no window token to close the keyboard for.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view first, since the input method shows only for a focused view.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }



    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    /**
     * Passing the progress dialog makes loadSecurityData show and dismiss it.
     */
    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())) {
            {

                loadSecurityData(getActivity(), mView, mAcProgressFlower, "history");
            }

        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {

                // onPreExecute sets refreshing again for a SwipeRefreshLayout, which is harmless.
                swipeRefreshLayout.setRefreshing(true);

                loadSecurityData(getActivity(), mView, swipeRefreshLayout, "history");
        } else {
            // Stops the spinner the swipe gesture started, since no request will stop it.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    /**
     * Holds the last parsed array; if which matches neither key, the previous array (or null) is
     * used.
     */
    private JSONArray mJsonArray;
    @SuppressLint("StaticFieldLeak")
    public void loadSecurityData(final Context ctx, final View mView, final Object object, final String which) {


        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {

                FormBody.Builder builder=new FormBody.Builder();
                // The build() result is discarded; the builder with so_id is what gets sent.
                builder.add("so_id", String.valueOf(SecurityDataModel.getInstance().getSecurityOfficerId())).build();

                try {
                    responseString= CommonObject.hitServerApi(builder,"https://backend.example/management/api/security/list.php?");
                } catch (Exception e) {
                    // On an exception responseString keeps its earlier value, which is null before
                    // any successful call.
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    mSecurityDataArrayList = new ArrayList<>();
                    Log.i("getServerLogin>>>", s);
                    JSONObject mJsonObject = new JSONObject(s);
                    String message = mJsonObject.getString("message");

                    // Any other message shows the server alert and still installs an adapter over
                    // the empty list.
                    if (message != null && message.equals("success"))
                    {

                       // Callers in this class always pass "history"; "visitors" reads a different
                       // array from the same endpoint.
                       if(which.equals("visitors")) {
                           mJsonArray = mJsonObject.getJSONArray("visitors");

                       }
                       else if(which.equals("history"))
                       {
                           mJsonArray = mJsonObject.getJSONArray("history");
                       }

                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject object = mJsonArray.getJSONObject(i);

                                // Each field uses getString, so one missing key throws, the catch
                                // runs, and setAdapter is skipped for the whole response.
                                mSecurityDataArrayList.add(new SecurityDataModel(object.getString("v_id"), object.getString("tid")
                                        , object.getString("block"), object.getString("b_id"), object.getString("name"),
                                        object.getString("id_number"), object.getString("car_plate"), object.getString("pax"),
                                        object.getString("date"), object.getString("time"),
                                        object.getString("qr"),object.getString("deleted")));
                            }
                        }
                    } else {
                        CommonObject.displayAlert(ctx, mView, mJsonObject.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    }
                    // The indicator stops before the adapter is set, matching whichever one
                    // onPreExecute started.
                    if (object instanceof SwipeRefreshLayout)
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower)
                    {
                        mAcProgressFlower.dismiss();
                    }

                    setAdapter(mSecurityDataArrayList);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (object instanceof SwipeRefreshLayout)
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower)
                    {
                        mAcProgressFlower.dismiss();
                    }
                    // Every exception, parse errors included, shows the connectivity message.
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the UI thread before the request, starting the indicator that the result
                // paths stop.
                if (object instanceof SwipeRefreshLayout)
                {
                    swipeRefreshLayout.setRefreshing(true);
                }
                else if (object instanceof ACProgressFlower) {
                    mAcProgressFlower.show();
                }


            }

        }.execute();
    }

    /**
     * A new adapter on each load, so the search watcher filters the latest data only once this has
     * run.
     */
    public void setAdapter(ArrayList<SecurityDataModel> mSecurityDataArrayList) {

        mAdapter = new SecurityHistoryVisitorAdapter(getActivity(), mSecurityDataArrayList);
        recyclerSecurity.setAdapter(mAdapter);
    }

}
