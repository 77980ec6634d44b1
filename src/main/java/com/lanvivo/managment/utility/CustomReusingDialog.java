package com.lanvivo.managment.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog that shows the layout given to its Builder and hands the dialog and the inflated view
 * to the caller's listener, which wires the buttons.
 */
public class CustomReusingDialog extends DialogFragment {

    private Builder mBuilder;

    public static CustomReusingDialog newInstance(Builder builder) {
        CustomReusingDialog mDialog = new CustomReusingDialog();
        mDialog.mBuilder = builder;
        return mDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBuilder == null) {
            // Rebuilt by the system, not by newInstance: with nobody to wire its buttons it closes.
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View mView = LayoutInflater.from(mBuilder.context).inflate(mBuilder.layout, null);
        AlertDialog mDialog = new AlertDialog.Builder(getActivity()).setView(mView).create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBuilder.listener.onGetDialog(mDialog, mView);
        return mDialog;
    }

    public static class Builder {
        private Context context;
        private OnDialogShowListener listener;
        private int layout;

        public Builder(Context context, OnDialogShowListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDialogLayout(int layout) {
            this.layout = layout;
            return this;
        }
    }

    public interface OnDialogShowListener {
        void onGetDialog(Dialog dialog, View view);
    }
}
