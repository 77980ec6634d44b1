/*
 * A fragment that loads the security officer's visitor list from the server into a RecyclerView,
 * with a search box that filters it and pull-to-refresh that reloads it. Loading starts from
 * onStart with a progress dialog and from a swipe with the refresh spinner, and both run through
 * loadSecurityData. That method posts the officer id in the background, parses the JSON reply into
 * SecurityDataModel items on the UI thread, hides whichever indicator it was given and installs a
 * new adapter. Search text goes to the current adapter's filter, so filtering works only once a
 * load has finished.
 */
package com.lanvivo.managment.DiffferentSections.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.lanvivo.managment.adapters.SecurityVisitorAdapter;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityVisitorListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
 
    public View mView;
    RecyclerView recyclerSecurity;
 
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds the array chosen by `which`; it is reassigned only on a "success" reply, and only for
     * the keys "visitors" or "history".
     */
    private JSONArray mJsonArray;
    /**
     * Rebuilt on every response, so the list shown is always the latest reply and never merged
     * with earlier ones.
     */
    private ArrayList<SecurityDataModel> mSecurityDataArrayList;
    private String responseString;
    private SwipeRefreshLayout swipeRefreshLayout;
 
    /**
     * Built once in onCreate; onPreExecute shows it only when it is passed as the indicator
     * object.
     */
    private ACProgressFlower mAcProgressFlower;
    Context context;
 	private ImageView imageCross;
	private EditText editSearch;
	private SecurityVisitorAdapter mAdapter;
	private CommonObject mCommonObject;
	
 
    public SecurityVisitorListFragment(){
 
    }
    
    @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context outlives the activity; it is used here only for string lookup
		// and CommonObject.
		context=getActivity().getApplicationContext();
		mCommonObject=new CommonObject(context);
		mAcProgressFlower=CommonObject.loadingDialog(getActivity(),CommonObject.getStringRes(context,R.string.plz_wait_loading_text));
		
	}
    
    
 
    @Override
    public void onStart(){
        super.onStart();
        // onStart runs each time the fragment becomes visible, so the list reloads on every
        // return, not only on first creation.
        fetctData();
    }
 
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.securityvisitor, container, false);
        ((TextView)getActivity().findViewById(R.id.txt_center)).setText(R.string.visitor_list);
        // The activity's root layout, used as the anchor view for the alerts below.
        mView=getActivity().findViewById(R.id.mRelativeLayout);
        
        recyclerSecurity = (RecyclerView) rootView.findViewById(R.id.recyclerSecurity);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerSecurity.setLayoutManager(mLayoutManager);
        
        
         imageCross=(ImageView)rootView.findViewById(R.id.imageCross);
         // Clearing the text fires onTextChanged with an empty string, which hides this cross and
         // the keyboard and resets the filter.
         imageCross.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editSearch.setText("");
					editSearch.requestFocus();
				}
			});
			// Assigned after the cross listener is set; that listener reads editSearch only on
			// click, by which time it is assigned.
			editSearch=(EditText)rootView.findViewById(R.id.editSearch);
			editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					
					if(actionId==EditorInfo.IME_ACTION_DONE){
						hideSoftKeyboard();
					}
					// Returning false lets the keyboard's default Done handling still run.
					return false;
				}
			});
			editSearch.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s.toString().length()==0) {
						imageCross.setVisibility(View.INVISIBLE);
						hideSoftKeyboard();
					}else{
						imageCross.setVisibility(View.VISIBLE);
					}
					// mAdapter stays null until the first load completes, so text typed before
					// then filters nothing.
					if (mAdapter != null) {
						mAdapter.getFilter().filter(s);
					}
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			
			swipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
			swipeRefreshLayout.setOnRefreshListener(this);
			
			
			
        return rootView;
    }
    
    
	
    public void hideSoftKeyboard(){
		// getCurrentFocus is null when no view has focus, and then there is no window token to
		// hide the keyboard from.
		if(getActivity().getCurrentFocus()!=null){
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}
 
    @Override
	public void onRefresh() {
    	 setSwipeRefresh();
	}
    
    private void setSwipeRefresh() {
    	// Shows the spinner straight away; onPreExecute sets it again, which is harmless.
    	swipeRefreshLayout.setRefreshing(true);
    	if (CommonObject.checkInternet(getActivity())) {
    		loadSecurityData(getActivity(), mView, swipeRefreshLayout,"visitors");
		} else {
			// No task will run to stop the spinner, so it is stopped here before the alert.
			swipeRefreshLayout.setRefreshing(false);
			CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
		
	}
 
    private void fetctData() {
    	if (CommonObject.checkInternet(getActivity())) {
    		loadSecurityData(getActivity(), mView, mAcProgressFlower,"visitors");
		} else {
			CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
         
    }
 
    public void setAdapter(ArrayList<SecurityDataModel> mSecurityDatas) {
        // Each load makes a fresh adapter, so any filter applied to the previous adapter is not
        // carried over.
        mAdapter = new SecurityVisitorAdapter(getActivity(), mSecurityDatas);
        recyclerSecurity.setAdapter(mAdapter);
    }
    
    @SuppressLint("StaticFieldLeak")
	public void loadSecurityData(final Context ctx,final View mView, final Object object, final String which) {
        new AsyncTask<String, Void, String>() {
 
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                        // The FormBody from build() is discarded; the builder itself, holding
                        // so_id, is what goes to hitServerApi.
                        builder.add("so_id", String.valueOf(SecurityDataModel.getInstance().getSecurityOfficerId())).build();
                try{
                
                	// responseString is a field, so if this call throws, it is cleared and null is
                	// returned.
                	responseString = CommonObject.hitServerApi(builder, "https://api.example/management/api/security/list.php?");
                }catch (Exception e){
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }
 
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // Created before parsing, so a non-success reply or an empty array leaves an
                    // empty list on screen.
                    mSecurityDataArrayList = new ArrayList<>();
                    Log.i("getServerLogin>>>", result);

                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // Any other message shows the server's "alert" text and keeps the list empty.
                    if (message != null && message.equals("success")) {
                    	if (which.equals("visitors")) {
                    		  mJsonArray = obj.getJSONArray("visitors"); 
						}else if (which.equals("history")) {
							mJsonArray = obj.getJSONArray("history");
						}
                        
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                                // Every key is read with getString, so one missing key throws
                                // JSONException and drops the whole response, including items
                                // already parsed.
                                mSecurityDataArrayList.add(new SecurityDataModel(jsonObject.getString("v_id"),
                                		jsonObject.getString("tid"), jsonObject.getString("block"),jsonObject.getString("b_id")
                                		, jsonObject.getString("name"), jsonObject.getString("id_number"), jsonObject.getString("car_plate")
                                		, jsonObject.getString("pax"), jsonObject.getString("date"), jsonObject.getString("time"), jsonObject.getString("qr")
                                		, jsonObject.getString("deleted")));
                            }
                        }
                        
                    } else {
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // The indicator is cleared before the adapter is set, on both the normal and
                    // the exception path.
                    if (object instanceof SwipeRefreshLayout) {
                    	swipeRefreshLayout.setRefreshing(false);
					} else if (object instanceof ACProgressFlower) {
						mAcProgressFlower.dismiss();
					}
                    
                    setAdapter(mSecurityDataArrayList);
                	
                } catch (Exception e) {
                    // Reached for a null response, malformed JSON or a missing key; the spinner or
                    // dialog is still cleared and an empty list is shown.
                    e.printStackTrace();
                    if (object instanceof SwipeRefreshLayout) {
                    	swipeRefreshLayout.setRefreshing(false);
					} else if (object instanceof ACProgressFlower) {
						mAcProgressFlower.dismiss();
					}
                    setAdapter(new ArrayList<SecurityDataModel>());
                }
 
            }
 
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before doInBackground, so the indicator appears before the
                // request starts.
                if (object instanceof SwipeRefreshLayout) {
                	swipeRefreshLayout.setRefreshing(true);
				} else if (object instanceof ACProgressFlower) {
					mAcProgressFlower.show();
				}
 
            }
        }.execute();
    }
}// End of Fragment Class
