/*
 * Loads the current user's work-in-progress complaints from the server and shows them in a
 * vertical list that can be pulled to refresh. onCreate builds the loading dialog and a form
 * builder once, holding the user id and the saved block id. onCreateView sets up the list and
 * starts the first fetch, and onRefresh starts later fetches. AsynchronousTask reports back
 * through onTaskEndWithResult, which turns the "wip" array into Complain objects and installs a
 * new WorkInAdapter, or through onTaskWithError, which shows an alert. fetchData reuses the
 * builder, so onCreate must run before any fetch.
 */
package com.lanvivo.managment.DiffferentSections.complaindefectofficer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.model.Complain;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.adapter.WorkInAdapter;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkInProgressFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AsynchronousTask.TaskDelegate {
	Context context;


	private SwipeRefreshLayout swipeRefreshLayout;
	CommonObject mCommonObject;

	private ACProgressFlower mAcProgressFlower;
	private TextView txt_center;
	private FormBody.Builder builder;
	View mView;


	private RecyclerView recyclerDefectView;
	private LinearLayoutManager mLayoutManager;
	ArrayList<Complain> mComplainArrayList;
	private WorkInAdapter mAdapter;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		mCommonObject = new CommonObject(context);

		// The dialog is created once and handed to the first fetch only; refreshes pass the swipe
		// layout instead.
		mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text));
		builder = new FormBody.Builder();
		// The built body is discarded; the builder itself goes to every task, so each request
		// carries do_id and b_id, with b_id falling back to "0" when no blockID preference is
		// stored.
		builder.add("do_id", String.valueOf(SingltonApp.getInstance().getUserId_2())).add("b_id", CommonObject.preferences.getString("blockID", "0")).build();


	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.defectlist, container, false);


		// The title view is looked up in the hosting activity's layout, not in this fragment's
		// inflated view.
		txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
		mComplainArrayList = new ArrayList<>();
		txt_center.setText(getResources().getString(R.string.newWork));
		mView = getActivity().findViewById(R.id.mRelativeLayout);
		recyclerDefectView = (RecyclerView) rootView.findViewById(R.id.recyclerDefectView);
		recyclerDefectView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerDefectView.setLayoutManager(mLayoutManager);

		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		// The first load passes the progress dialog as the task's extra object, while onRefresh
		// passes the SwipeRefreshLayout; AsynchronousTask receives whichever one started the
		// request.
		fetchData(mAcProgressFlower);
		return rootView;
	}

	private void fetchData(Object mObject) {
		if (CommonObject.checkInternet(getActivity())) {
			String listUrl = "https://api.example/management/api/defect/complain_list.php";
			AsynchronousTask listTask = new AsynchronousTask(getActivity(), this, listUrl, builder, mObject);
			listTask.execute();
		} else {

			// Offline, no task runs, so the refresh spinner is stopped here; otherwise it would
			// keep spinning.
			swipeRefreshLayout.setRefreshing(false);
			CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
		}
	}

	@Override
	public void onRefresh() {
		fetchData(swipeRefreshLayout);
	}

	@Override
	public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
		try {
			String message = mJsonObject.getString("message");
			// If message is not "success", the list is left as it was and setCustomAdapter rebinds
			// the previous contents. A missing "message" key throws and skips the rebind.
			if (message != null && message.equals("success")) {
				JSONArray mJsonArray = mJsonObject.getJSONArray("wip");
				// A fresh list per successful response makes a refresh replace the rows rather
				// than append to them.
				mComplainArrayList = new ArrayList<>();
				for (int i = 0; i < mJsonArray.length(); i++) {
					JSONObject mj0bj = mJsonArray.getJSONObject(i);
					// Every key is read with getString, so one missing field in any element throws
					// JSONException. The whole parse is then dropped, including elements already
					// read, and the adapter is not replaced.
					mComplainArrayList.add(new Complain(mj0bj.getString("did")
							, mj0bj.getString("date")
							, mj0bj.getString("topic")
							, mj0bj.getString("tid")
							, mj0bj.getString("b_id")
							, mj0bj.getString("block")
							, mj0bj.getString("contact")
							, mj0bj.getString("remark")
							, mj0bj.getString("status")
							, mj0bj.getString("schedule_date")
							, mj0bj.getString("schedule_time")
							, mj0bj.getString("do_id")
							, mj0bj.getString("extra")
							, mj0bj.getString("lati")
							, mj0bj.getString("longi")
							, mj0bj.getString("images")


							, mj0bj.getString("images")
					));

				}

			}
			// A new adapter is created on each response instead of notifying the existing one.
			setCustomAdapter(mComplainArrayList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setCustomAdapter(ArrayList<Complain> mComplainArrayList) {
		mAdapter = new WorkInAdapter(getActivity(), mComplainArrayList);
		recyclerDefectView.setAdapter(mAdapter);
	}

	@Override
	public void onTaskWithError(Exception mException) {
		CommonObject.displayAlert(getActivity(), mView, "Error Occured", 81);
	}
}
