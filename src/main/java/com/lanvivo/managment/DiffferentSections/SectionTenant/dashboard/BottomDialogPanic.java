/*
 * Shows a bottom sheet for raising a panic alert from the Dashboard screen. The home option checks
 * connectivity, opens a fresh progress dialog, closes the sheet and hands an empty location text
 * to the host Dashboard's addPanicHit. The other-location option opens a text dialog whose OK
 * sends the trimmed text through the same call. The host activity must be a Dashboard, and
 * getInstance decides whether the other-location card is shown; cancel only closes the sheet.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONObject;

public class BottomDialogPanic extends BottomSheetDialogFragment {

    TextView textConfirmTrigger, textHome, textCancel, textOtherLocation;
    private Context context;
    private AlertDialog alertDialog;
    View mView;
    CardView otherLocationCard;
    Dashboard dashboardActivity;
    /**
     * Defaults to true; getInstance overwrites it, and onViewCreated hides the other-location card
     * when it is false.
     */
    public boolean otherLocationVisible = true;
    private FormBody.Builder builder;
    private ACProgressFlower mProgressFlower;
    private CommonObject mCommonObject;


    /**
     * Sets the fields directly on the new fragment rather than through constructor arguments.
     */
    public static BottomDialogPanic getInstance(View view, boolean otherLocationVisible) {
        BottomDialogPanic mBottomDialogPanic = new BottomDialogPanic();

        mBottomDialogPanic.mView = view;
        mBottomDialogPanic.otherLocationVisible = otherLocationVisible;
        return mBottomDialogPanic;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for resource lookups; the cast below throws
        // ClassCastException unless the hosting activity is a Dashboard.
        context = getActivity().getApplicationContext();
        dashboardActivity = (Dashboard) getActivity();
        // This progress dialog is the one the other-location flow passes to the Dashboard, while
        // the home option replaces it with a new one.
        mProgressFlower = CommonObject.loadingDialog(getActivity(),
                getResources().getString(R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textConfirmTrigger = (TextView) view.findViewById(R.id.textConfirmTrigger);
        textHome = (TextView) view.findViewById(R.id.textHome);
        textCancel = (TextView) view.findViewById(R.id.textCancel);
        mCommonObject = new CommonObject(context);
        textOtherLocation = (TextView) view.findViewById(R.id.textOtherLocation);
        // mView is reassigned to the activity's mRelativeLayout, so every displayAlert call made
        // from this sheet receives that view instead of the one given to getInstance.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        otherLocationCard = (CardView) view.findViewById(R.id.otherLocationCard);
        textHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without connectivity the sheet stays open and only an alert is shown; the
                // request starts only when checkInternet passes.
                if (!CommonObject.checkInternet(getActivity())) {
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context,
                            R.string.internet_not_working), 81);
                } else {
                    mProgressFlower = CommonObject.loadingDialog(getActivity(),
                            context.getResources().getString(R.string.plz_wait_loading_text));
                    // The sheet is dismissed before the hand-off, and passing this fragment lets
                    // Dashboard.addPanicHit refer back to it; the empty string is sent as the
                    // location text.
                    dismiss();
                    dashboardActivity.addPanicHit(mProgressFlower, "", BottomDialogPanic.this);
                }
        }});
        textOtherLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditLocationDialog();
            }
        });
        textConfirmTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomDialogPanic.this.dismiss();

            }
        });

        // GONE also removes the card from the layout, so it takes up no space.
        if(!otherLocationVisible)
            otherLocationCard.setVisibility(View.GONE);
    }


    private void getAlertDialog(String alertMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Residence Management");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(alertMessage);

        builder.setPositiveButton(getString(R.string.okText),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void openEditLocationDialog() {
        // Inflated with a null parent because the view becomes the alert dialog's content.
        View subView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_trigger, null);
        final EditText subEditText = (EditText) subView.findViewById(R.id.dialogEditText);
        ImageView view = (ImageView) subView.findViewById(com.brinotia.pickerview.R.id.image);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(com.brinotia.pickerview.R.string.app_name));
        builder.setView(subView);
        builder.setIcon(R.mipmap.ic_launcher);
        alertDialog = builder.create();

        // OK hands the trimmed text to the host's addPanicHit with the progress dialog made in
        // onCreate, then closes the bottom sheet; an empty entry is passed on as it is, since
        // nothing checks it here.
        builder.setPositiveButton(getString(R.string.okText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                dashboardActivity.addPanicHit(mProgressFlower, subEditText.getText().toString().trim(),
                        BottomDialogPanic.this);
                dismiss();
            }
        });

        // Cancel only shows a toast; AlertDialog closes itself after a button click.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getActivity(), getString(R.string.cancel), Toast.LENGTH_LONG).show();

            }
        });
        builder.show();
    }

    /**
     * Builds a form with the tenant id and block id read from shared preferences, each empty when
     * absent, and adds an other field only when su is non-empty; su must not be null. The post
     * runs through AsynchronousTask, which is handed mProgress.
     */
    private void addPanicHit(final Object mProgress, String su) {
        if (!CommonObject.checkInternet(getActivity().getApplicationContext())) {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context,
                    R.string.internet_not_working), 81);
        } else {
            builder = new FormBody.Builder();

            builder.add("tid", CommonObject.preferences.getString("tid", ""))
                    .add("b_id", CommonObject.preferences.getString("blockID", "")).build();

            if (su.length() > 0 && !su.isEmpty()) {
                builder.add("other", su).build();
            }
            new AsynchronousTask(getActivity(), new AsynchronousTask.TaskDelegate() {

                @Override
                public void onTaskEndWithResult(JSONObject jsonObject, String success) {
                    try {
                        // Both outcomes show the server's alert text as a toast and as an alert,
                        // then close the sheet; a missing message or alert key throws
                        // JSONException, which is printed and leaves the sheet open.
                        if (jsonObject.getString("message").equals("success")) {
                            Toast.makeText(getActivity(), jsonObject.getString("alert"), Toast.LENGTH_LONG).show();
                            CommonObject.displayAlert(getActivity(), mView, jsonObject.getString("alert"), 80);
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("alert"), Toast.LENGTH_LONG).show();
                            CommonObject.displayAlert(getActivity(), mView, jsonObject.getString("alert"), 80);
                        }
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTaskWithError(Exception result) {
                    // On a transport error only fixed texts are shown and the sheet stays open.
                    Toast.makeText(getActivity(), "alert", Toast.LENGTH_LONG).show();
                    CommonObject.displayAlert(getActivity(), mView, "Error", 80);
                }

            }, "https://panic-service.example/management/api/v2/panic_add.php", builder, mProgress).execute();
        }

    }

}
