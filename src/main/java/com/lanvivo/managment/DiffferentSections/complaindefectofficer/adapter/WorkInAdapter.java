/*
 * Adapter for work-in-progress complaints, showing block and date per row with the notify field
 * hidden. A click hands the whole Complain to ComplainSchedule as a parcelable under "data", shown
 * through the hosting ComplainFirstContainer. The adapter creates one Bundle once and reuses it
 * for every click.
 */
package com.lanvivo.managment.DiffferentSections.complaindefectofficer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.ComplainSchedule;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.model.Complain;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.ComplainFirstContainer;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class WorkInAdapter extends RecyclerView.Adapter<WorkInAdapter.ViewHolder> {
	Context ctx;

	ArrayList<Complain> mComplainArrayList;


	Bundle b;
	private Fragment mFragment;
	ComplainFirstContainer mComplainFirstContainer;

	public WorkInAdapter(Context mContext, ArrayList<Complain> mComplainArrayLists) {
		this.ctx = mContext;
		this.mComplainArrayList = mComplainArrayLists;


		b = new Bundle();

		// The constructor requires a ComplainFirstContainer context. WorkInProgressFragment passes
		// getActivity(), so that activity must implement or extend it.
		mComplainFirstContainer = (ComplainFirstContainer) mContext;

	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.itemdefectofficer, parent, false);
		// create ViewHolder

		ViewHolder viewHolder = new ViewHolder(v);

		return viewHolder;
	}


	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Complain data = mComplainArrayList.get(position);
		// The row view carries its complaint, so a click on a recycled row uses whatever complaint
		// was bound last.
		holder.itemView.setTag(data);

		holder.txt_defectName.setText(data.getBlock());
		holder.txt_defectDate.setText(data.getDate());


		holder.txt_notify.setText(data.getImages());

		// The images text is set but hidden on every bind. INVISIBLE keeps its space in the row
		// layout, unlike GONE, so rows line up with the other complaint lists.
		holder.txt_notify.setVisibility(View.INVISIBLE);


		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Complain mDOBJ = (Complain) v.getTag();
				// The full Complain object is passed, so it must be Parcelable. The shared
				// Bundle's "data" entry is replaced on each click.
				b.putParcelable("data", mDOBJ);
				mFragment = new ComplainSchedule();
				mFragment.setArguments(b);
				// displayView receives the fragment and its class name as the tag.
				mComplainFirstContainer.displayView(mFragment, mFragment.getClass().getName());
			}
		});

	}


	@Override
	public int getItemCount() {
		// The count is read from the list given at construction, which WorkInProgressFragment
		// replaces by building a new adapter.
		return mComplainArrayList.size();
	}

	// holds references to the views of each RecyclerView item
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView txt_defectName, txt_defectDate, txt_notify;

		public ViewHolder(View itemLayoutView) {
			super(itemLayoutView);

			txt_defectName = (TextView) itemLayoutView.findViewById(R.id.txt_defectName);
			txt_defectDate = (TextView) itemLayoutView.findViewById(R.id.txt_defectDate);
			txt_notify = (TextView) itemLayoutView.findViewById(R.id.txt_notify);

		}
	}
}
