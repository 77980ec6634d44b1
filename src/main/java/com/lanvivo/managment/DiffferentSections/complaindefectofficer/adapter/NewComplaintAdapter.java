/*
 * Adapter listing new complaints with block, date and images text per row. A click opens
 * NewComplainFragment through the hosting ComplainFirstContainer, handing it the tapped
 * complaint's did in a Bundle that the adapter creates once and reuses.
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
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.NewComplainFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class NewComplaintAdapter extends RecyclerView.Adapter<NewComplaintAdapter.ViewHolder> {
	Context ctx;

	ArrayList<Complain> mComplainArrayList;


	Bundle b;
	private Fragment mFragment;
	ComplainFirstContainer mComplainFirstContainer;

	public NewComplaintAdapter(Context mContext, ArrayList<Complain> mComplainArrayLists) {
		this.ctx = mContext;
		this.mComplainArrayList = mComplainArrayLists;


		b = new Bundle();
		// The context is cast to ComplainFirstContainer here, so constructing this adapter from
		// any other kind of context fails immediately with ClassCastException.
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
		// Tagging the row with its complaint lets the click handler read the complaint bound at
		// click time, which stays correct as RecyclerView recycles rows.
		holder.itemView.setTag(data);

		holder.txt_defectName.setText(data.getBlock());
		holder.txt_defectDate.setText(data.getDate());

		// The images value is shown as text in the notify field.
		holder.txt_notify.setText(data.getImages());


		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Complain mDOBJ = (Complain) v.getTag();
				// The shared Bundle is overwritten on every click, so the last tapped did is the
				// one the fragment receives.
				b.putString("did", mDOBJ.getDid());

				mFragment = new NewComplainFragment();
				mFragment.setArguments(b);
				// The tag passed to displayView is taken from the new fragment's runtime class
				// name.
				mComplainFirstContainer.displayView(mFragment, mFragment.getClass().getName());
			}
		});

	}


	@Override
	public int getItemCount() {
		// The row count follows the list handed in; a null list would fail here on first layout.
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
