/*
 * Lists panic reports for the current security officer and lets the user search them. onCreate
 * prepares the form builder, a CommonObject and a loading dialog. onCreateView inflates the
 * layout, wires the search box and swipe-to-refresh, then starts the first fetch. getData posts
 * the officer id through AsynchronousTask, and results come back via onTaskEndWithResult or
 * onTaskWithError. A successful result rebuilds mPanicList and swaps in a new adapter. Non-empty
 * search text goes to the adapter's filter, and clearing the text restores the full mPanicList.
 */
package com.lanvivo.managment.DiffferentSections.security;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.security.adapters.PanicAdapter;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityPanicFragment extends Fragment implements AsynchronousTask.TaskDelegate, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerSecurity;
    private PanicAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    ConstraintLayout headingLinear;
    public View mView;
    private ImageView imageCross;
    private String responseString;
    private EditText editSearch;
    private ACProgressFlower mProgressFlower;
    CommonObject mCommonObject;
    Context context;
    FormBody.Builder builder;
    /**
     * Holds the full list from the last successful response and is null before it. The search
     * handlers only use it after checking mAdapter, which is set at the same time.
     */
    ArrayList<SecurityDataModel> mPanicList;
    /**
     * Keeps the last "list" array received, but it is only read inside onTaskEndWithResult.
     */
    JSONArray mArray;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = new FormBody.Builder();
        // The application context serves CommonObject and string lookups, while dialogs and alerts
        // are given getActivity().
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // The dialog is created once per fragment instance and handed to the first fetch;
        // refreshes pass the swipe layout instead.
        mProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.securityvisitor, container, false);
        // The title view belongs to the hosting activity's layout, not this fragment's, so it is
        // found through getActivity() and the host must contain txt_center.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(R.string.panic_list);
        headingLinear = (ConstraintLayout) view.findViewById(R.id.headingLinear);
        // The heading row of the reused layout is hidden on this screen.
        headingLinear.setVisibility(View.GONE);
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        recyclerSecurity = (RecyclerView) view.findViewById(R.id.recyclerSecurity);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerSecurity.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        imageCross = (ImageView) view.findViewById(R.id.imageCross);
        imageCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // editSearch is assigned only after this listener is created, which works because
                // a click can only arrive after onCreateView returns. When the box held text,
                // clearing it also fires the text watcher below.
                editSearch.setText("");
                editSearch.requestFocus();
                if (mAdapter != null) {
                    mAdapter.panicNotifyList(mPanicList);
                }
            }
        });
        editSearch = (EditText) view.findViewById(R.id.editSearch);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    CommonObject.hideSoftKeyboard(getActivity());
                }
                // Returning false lets the default handling of the editor action still run after
                // the keyboard is hidden.
                return false;
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty query hides the cross and the keyboard and restores the full list. Any
                // other text shows the cross and passes the query to the adapter's filter, e.g.
                // typing "B" filters the current adapter's rows.
                if (charSequence.toString().length() == 0) {
                    imageCross.setVisibility(View.INVISIBLE);
                    CommonObject.hideSoftKeyboard(getActivity());
                    if (mAdapter != null) {
                        mAdapter.panicNotifyList(mPanicList);
                    }
                } else {
                    imageCross.setVisibility(View.VISIBLE);
                    if (mAdapter != null) {
                        mAdapter.getFilter().filter(charSequence);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The fetch starts last, so every view the callbacks touch already exists.
        getData(mProgressFlower);

        return view;
    }


    /**
     * mObject goes to AsynchronousTask as is; it is either the loading dialog or the swipe layout.
     */
    private void getData(Object mObject) {
        if (CommonObject.checkInternet(getActivity())) {
            // A fresh builder per request keeps a refresh from adding a second so_id to the
            // earlier form.
            builder = new FormBody.Builder();
            // The officer id is read from the SecurityDataModel singleton at request time, so it
            // reflects whatever that instance holds when the fetch starts.
            builder.add("so_id", String.valueOf(SecurityDataModel.getInstance().getSecurityOfficerId())).build();
            new AsynchronousTask(getActivity(), this, "https://api.example/management/api/v2/panic_list.php", builder, mObject).execute();
        } else {
            // Without network no task runs, so the refresh spinner is stopped here before the
            // alert.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }


    @Override
    public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
        try {
            // Only a "success" message (any case) is handled; any other message leaves the list
            // and adapter unchanged and shows no alert.
            if (mJsonObject.getString("message").equalsIgnoreCase("success")) {
                mArray = mJsonObject.getJSONArray("list");
                ArrayList<SecurityDataModel> panicList = new ArrayList<SecurityDataModel>();
                if (mArray.length() > 0) {
                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject jsonObject = mArray.getJSONObject(i);
                        // Every item must have all six fields; one missing key throws and lands in
                        // the catch below.
                        panicList.add(new SecurityDataModel(jsonObject.getString("so_id"), jsonObject.getString("username"), jsonObject.getString("address"), jsonObject.getString("block"), jsonObject.getString("time"), jsonObject.getString("status")));
                    }
                } else {
                    // An empty array shows this alert but still falls through, replacing the list
                    // with an empty one and clearing the rows already shown.
                    CommonObject.displayAlert(getActivity(), mView, "List Is Empty", Gravity.TOP);
                }
                mPanicList = panicList;
                setAdapter();
            }
        } catch (Exception e) {
            // Any exception during parsing aborts the whole response before mPanicList is
            // assigned, so the rows shown earlier stay in place.
            e.printStackTrace();
            CommonObject.displayAlert(getActivity(), mView, "Exception Occur Due To Reason", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

    }

    @Override
    public void onTaskWithError(Exception e) {
        // A failed request only shows an alert and leaves the list, adapter and refresh state
        // untouched here.
        CommonObject.displayAlert(getActivity(), mView, "Exception Occur Due To Reason", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void setAdapter() {
        // A new adapter replaces the old one on each successful load, so the new rows start
        // unfiltered even if the search box still holds text.
        mAdapter = new PanicAdapter(getActivity(), mPanicList);
        recyclerSecurity.setAdapter(mAdapter);
    }
    @Override
    public void onRefresh() {
        // A pull refresh passes the swipe layout to the task instead of the loading dialog.
        getData(swipeRefreshLayout);
    }
}
