/*
 * Shows time slots as radio buttons in a list, each with a staff count, and keeps at most one slot
 * checked across the list even though each row has its own button. The checked state lives in the
 * list items rather than in the views. A click clears every checked item and rebinds those rows,
 * then records the clicked slot's state. It also writes the clicked slot's time to the static
 * CommonObject.sSlotString for other code to read.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.gettersetter.RadioGroupSelection;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class RadioButtonRecyclerAdapter extends RecyclerView.Adapter<RadioButtonRecyclerAdapter.ViewHolder> {
    ArrayList<RadioGroupSelection> mSelectionArrayList;
    Context ctx;
    Fragment mFragment;
    /**
     * This is the button clicked last. The slot it showed is unchecked when another button is
     * clicked, so at most one slot stays checked.
     */
    private AppCompatRadioButton lastCheckedRB;

    /**
     * The caller's list is kept by reference, so items replaced on click are replaced in the
     * caller's list too.
     */
    public RadioButtonRecyclerAdapter(Context ctx, ArrayList<RadioGroupSelection> mArrayList) {
        this.ctx = ctx;
        mSelectionArrayList = new ArrayList<>();
        mSelectionArrayList = mArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view by inflating the row layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemslotplumber, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RadioGroupSelection mSelection = mSelectionArrayList.get(position);
        holder.radioSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatRadioButton checked_rb = (AppCompatRadioButton) v;
                // The slot checked before is unchecked in the list and rebound, so a row scrolled
                // back or a recycled view shows its own slot's state.
                for (int i = 0; i < mSelectionArrayList.size(); i++) {
                    RadioGroupSelection before = mSelectionArrayList.get(i);
                    if (before.getIsChecked()) {
                        // Items are replaced with new objects rather than edited; the time and
                        // staff count carry over and only the flag drops to false.
                        mSelectionArrayList.set(i, new RadioGroupSelection(before.getTime(), before.getStaffCount(), false));
                        notifyItemChanged(i);
                    }
                }

                //store the clicked radiobutton
                lastCheckedRB = checked_rb;

                // The position comes from the button's tag at click time, so a recycled row acts
                // on the slot it now shows. Example: with slot 0 checked and slot 2 clicked, slot
                // 0 is replaced unchecked and rebound, slot 2 takes the button's checked state,
                // and sSlotString becomes slot 2's time.
                RadioGroupSelection mGroupSelection = new RadioGroupSelection(
                        mSelectionArrayList.get((int) holder.radioSlot.getTag()).getTime(),
                        mSelectionArrayList.get((int) holder.radioSlot.getTag()).getStaffCount(),
                        lastCheckedRB.isChecked());
                mSelectionArrayList.set((int) holder.radioSlot.getTag(), mGroupSelection);

                // Static and shared, so the last clicked slot's time stays there until another
                // click overwrites it.
                CommonObject.sSlotString = mSelectionArrayList.get((int) holder.radioSlot.getTag()).getTime();

            }
        });
        // Refreshed on each bind, before any click on this row can run the handler that reads it.
        holder.radioSlot.setTag(position);
        holder.radioSlot.setText(mSelectionArrayList.get(position).getTime());
        holder.textMaidsTotal.setText(mSelectionArrayList.get(position).getStaffCount());
        // Binding uses a click listener rather than a checked-change listener, so this setChecked
        // call neither runs the handler nor alters the list.
        holder.radioSlot.setChecked(mSelectionArrayList.get(position).getIsChecked());
    }


    @Override
    public int getItemCount() {
        // Follows the caller's list; replacing items on click never changes this count.
        return mSelectionArrayList.size();
    }

    /**
     * Holds a row's radio button, which shows the slot time, and the label that shows the staff
     * count.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatRadioButton radioSlot;
        TextView textMaidsTotal;


        public ViewHolder(View itemView) {
            super(itemView);
            radioSlot = itemView.findViewById(R.id.radioSlot);
            textMaidsTotal = itemView.findViewById(R.id.textMaidsTotal);
        }
    }
}
