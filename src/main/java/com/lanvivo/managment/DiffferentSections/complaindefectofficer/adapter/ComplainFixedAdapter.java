/*
 * Adapter that shows complaints as rows with block, date and images text. A tapped row opens
 * Complete_ComplainFragment through the hosting ComplainFirstContainer, passing the complaint's
 * did. One Bundle is shared by all rows and rewritten on each click.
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

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.model.Complain;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.ComplainFirstContainer;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.Complete_ComplainFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class ComplainFixedAdapter extends RecyclerView.Adapter<ComplainFixedAdapter.ViewHolder> {
	Context ctx;

	ArrayList<Complain> mComplainArrayList;


	Bundle b;
	private Fragment mFragment;
	ComplainFirstContainer mComplainFirstContainer;

	public ComplainFixedAdapter(Context mContext, ArrayList<Complain> mComplainArrayLists) {
		this.ctx = mContext;
		this.mComplainArrayList = mComplainArrayLists;

		b = new Bundle();
		// The context must be the ComplainFirstContainer activity. An application context or any
		// other type throws ClassCastException here, at construction.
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
		// The complaint is stored on the row view so the click handler reads the item currently
		// bound to that recycled view, not a stale captured position.
		holder.itemView.setTag(data);

		holder.txt_defectName.setText(data.getBlock());
		holder.txt_defectDate.setText(data.getDate());

		// The notify field shows the complaint's images string as plain text.
		holder.txt_notify.setText(data.getImages());


		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Complain mDOBJ = (Complain) v.getTag();
				// Because b is shared, each click overwrites the previous did, and the same Bundle
				// instance becomes the new fragment's arguments.
				b.putString("did", mDOBJ.getDid());

				mFragment = new Complete_ComplainFragment();
				mFragment.setArguments(b);
				// The fragment's class name is passed along with it as the tag for displayView.
				mComplainFirstContainer.displayView(mFragment, Complete_ComplainFragment.class.getName());
			}
		});

	}


	@Override
	public int getItemCount() {
		// The list given to the constructor must be non-null; it is read directly, so changes to
		// it show only after the adapter is notified.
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
