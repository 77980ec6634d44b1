// Stand-in for com.firebase.ui.database.FirebaseRecyclerAdapter (FirebaseUI, not served by any registry here):
// a small working replacement that binds each child stored under a location of the on-device
// database stand-in to a row, and follows the children added after it was made.
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Class<T> mModelClass;
    private final List<DataSnapshot> mSnapshots = new ArrayList<>();

    /**
     * Listening starts here. Rows are made by the subclass's onCreateViewHolder, so the model layout and
     * view holder class are not used.
     */
    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query ref) {
        mModelClass = modelClass;
        ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                int index = 0;
                if (previousChildName != null) {
                    for (int i = 0; i < mSnapshots.size(); i++) {
                        if (mSnapshots.get(i).getKey().equals(previousChildName)) {
                            index = i + 1;
                            break;
                        }
                    }
                }
                mSnapshots.add(index, snapshot);
                notifyItemInserted(index);
            }
        });
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    public T getItem(int position) {
        return mSnapshots.get(position).getValue(mModelClass);
    }

    @Override
    public int getItemCount() {
        return mSnapshots.size();
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, getItem(position), position);
    }
}
