/*
 * Loads the mover customer list for the current mover id from the server and shows it in a
 * RecyclerView, refetching every time the fragment starts and on pull-to-refresh. Both paths share
 * loadSecurityData, whose third argument only selects which busy indicator it shows and hides: the
 * loading dialog from onCreate for the first fetch, or the swipe layout's spinner for a refresh.
 * The response's list entries become MoverDataModel objects, and each load puts a new adapter over
 * the fresh list.
 */
package com.lanvivo.managment.DiffferentSections.moveroutside;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adapters.MoverCustomerListAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	public View mView;
	private CommonObject mCommonObject;
	private JSONArray mJsonArray;
	private String responseString;
	private ACProgressFlower mAcProgressFlower;

	private ArrayList<MoverDataModel> mMoverDataArrayList;
	
	private MoverCustomerListAdapter mAdapter;
	private RecyclerView recyclerList;
	private LinearLayoutManager mLayoutManager;
	private Context context;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** Context **/
		context = getActivity().getApplicationContext();
		mCommonObject = new CommonObject(context);
		/** Loading dialog **/
		mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.recyclerlist, container, false);
		
		/** Title **/
		TextView mTextview = (TextView) getActivity().findViewById(R.id.txt_center);
		mTextview.setText(getString(R.string.customer_list));
		mView = getActivity().findViewById(R.id.mRelativeLayout);
		recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);
		
		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
		recyclerList.setLayoutManager(mLayoutManager);
		
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Runs on each start, so returning to this fragment from the back stack reloads the list.
		fetctData();
	}
	
	@Override
	public void onRefresh() {
		setSwipeRefresh();
	}
	
	private void fetctData() {
		if (CommonObject.checkInternet(getActivity())) {
			loadSecurityData(getActivity(), mView, mAcProgressFlower);
		} else {
			CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
		}
	}
	
	private void setSwipeRefresh() {
		// Turned on before the connectivity check and turned off again on the offline path, so the
		// spinner does not stay on when no request is made.
		swipeRefreshLayout.setRefreshing(true);
		if (CommonObject.checkInternet(getActivity())) {
			loadSecurityData(getActivity(), mView, swipeRefreshLayout);
		} else {
			swipeRefreshLayout.setRefreshing(false);
			CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
		}
	}
	
	@SuppressLint("StaticFieldLeak")
	public void loadSecurityData(final Context ctx, final View mView, final Object object) {
		final AsyncTask<String, Void, String> mAsyncTask = new AsyncTask<String, Void, String>() {
			
			@Override
			protected String doInBackground(final String... params) {
				final FormBody.Builder builder = new FormBody.Builder();
				// The mover id comes from the shared MoverDataModel instance and is sent as text
				// in the pm_id field.
				builder.add("pm_id",String.valueOf(MoverDataModel.getInstance().getpMover_id())).build();
				try {
					// The result is stored in the shared field; if the call throws, the field
					// keeps whatever an earlier load stored, or null on the first load.
					responseString = CommonObject.hitServerApi(builder, "https://portal.example/management/api/movers/list.php?");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				return responseString;
			}
			
			@Override
			protected void onPostExecute(final String result) {
				super.onPostExecute(result);
				try {
					// A fresh list is made for each response, so a non-success reply or an empty
					// list array still ends with an empty adapter rather than old rows.
					mMoverDataArrayList = new ArrayList<>();
					Log.i("getServerLogin>>>", result);
					final JSONObject obj = new JSONObject(result);
					final String message = obj.getString("message");
					if (message != null && message.equals("success")) {
						mJsonArray = obj.getJSONArray("list");
						if (mJsonArray.length() != 0) {
							JSONObject mj0bj;
							for (int i = 0; i < mJsonArray.length(); i++) {
								mj0bj = mJsonArray.getJSONObject(i);
								// Every listed key must exist in each entry; one missing key
								// throws, which skips setAdapter and shows the connection alert
								// from the catch block.
								mMoverDataArrayList.add(new MoverDataModel(
										mj0bj.getString("sr"),
										mj0bj.getString("pm_id"),
										mj0bj.getString("b_id"),
										mj0bj.getString("block"),
										mj0bj.getString("owner_contact"),
										mj0bj.getString("date"),
										mj0bj.getString("location"),
										mj0bj.getString("weight"),
										mj0bj.getString("price"),
										mj0bj.getString("remark"),
										mj0bj.getString("remark_pm"),
										mj0bj.getString("updated"),
										mj0bj.getString("status")));
							}
						}
					} else {
						CommonObject.displayAlert(ctx, mView, obj.getString("alert"), 81);
					}
					// The argument's type only picks which indicator to stop; the fields
					// themselves are used, and they are the same objects the two callers pass.
					if (object instanceof SwipeRefreshLayout) {
						swipeRefreshLayout.setRefreshing(false);
					} else if (object instanceof ACProgressFlower) {
						mAcProgressFlower.dismiss();
					}
					setAdapter(mMoverDataArrayList);
				} catch (final Exception e) {
					e.printStackTrace();
					if (object instanceof SwipeRefreshLayout) {
						swipeRefreshLayout.setRefreshing(false);
					} else if (object instanceof ACProgressFlower) {
						mAcProgressFlower.dismiss();
					}
					CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
				}
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (object instanceof SwipeRefreshLayout) {
					swipeRefreshLayout.setRefreshing(true);
				} else if (object instanceof ACProgressFlower) {
					mAcProgressFlower.show();
				}
			}
		};
		mAsyncTask.execute();
	}
	
	/** Adapter **/
	public void setAdapter(final ArrayList<MoverDataModel> mSecurityDatas) {
		// A new adapter is built on every load instead of updating the old one.
		mAdapter = new MoverCustomerListAdapter(getActivity(), mSecurityDatas);
		recyclerList.setAdapter(mAdapter);
	}
}
