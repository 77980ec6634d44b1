/*
 * Spinner adapter that shows the block name of each BlockDetail. It reads from the caller's list
 * instead of ArrayAdapter's own storage, which is why the count and item lookups are overridden.
 * The closed view and the dropdown rows both come from one view-building method that reuses
 * recycled views through a holder tag.
 */
package com.lanvivo.managment.DiffferentSections.complaindefectofficer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.security.model.BlockDetail;
import com.james.Questmanagement.R;

import java.util.List;

public class DefectBlockListAdapter extends ArrayAdapter<BlockDetail> {
	List<BlockDetail> mBlockDetails;
	private LayoutInflater layoutInflater;
	private static final int layoutID = R.layout.item_text;

	public DefectBlockListAdapter(Context context, List<BlockDetail> mList) {
		// Only the layout id is given to super, so ArrayAdapter's internal list stays empty.
		// getCount and getItem are what make mBlockDetails the data source.
		super(context, layoutID);
		this.mBlockDetails = mList;
		this.layoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public int getCount() {
		return this.mBlockDetails.size();
	}


	private View getCustomView(int position, View convertView, ViewGroup parent, boolean isDropDown) {
		BlockDetail blockDetail = this.mBlockDetails.get(position);
		View v = convertView;
		ListItemHolder holder;
		// A view is inflated and its TextView looked up only when no recycled view is offered.
		// Later calls reuse the holder kept in the view's tag.
		if (v == null) {
			v = this.layoutInflater.inflate(R.layout.item_text, parent, false);
			holder = new ListItemHolder();
			holder.textBlockItem = ((TextView) v.findViewById(R.id.textSpinner));
			v.setTag(holder);
		} else {
			holder = (ListItemHolder) v.getTag();
		}
		// Only the block name is shown, the same way in the collapsed spinner and in the dropdown.
		holder.textBlockItem.setText(blockDetail.getBlock());
		return v;
	}

	public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		return getCustomView(position, convertView, parent, true);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent, false);
	}

	@Nullable
	public BlockDetail getItem(int position) {
		return this.mBlockDetails.get(position);
	}

	/**
	 * Ids equal positions, so they are not stable if the list is reordered or items are removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	static class ListItemHolder {
		TextView textBlockItem;
	}
}
