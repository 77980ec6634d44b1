/*
 * Builds the shared form for adding a property listing. onViewCreated binds every widget from the
 * inflated layout, fills three spinners from string-array resources, and sends taps on the arrow
 * images to the disabled spinners so their lists open. Bedroom and bathroom choices are stored as
 * position strings, while type, furnishing and tenure choices are copied into label TextViews. The
 * two validators read those fields and labels, the getters return the trimmed values, and
 * setResetAll puts the inputs back to their first state. Every widget field is null until
 * onViewCreated has run, so any other method called before it fails.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.ArraySpinnerAdapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.view.GalleryImageDialogFragment;
import com.lanvivo.managment.utility.ImageData;
import com.james.Questmanagement.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply only the title, through getTitleText, which getCenterText hands to
 * BaseFragment for the container's title bar.
 */
public abstract class AddingBaseFragment extends BaseFragment {

    public TextView currentLocationText;

    protected TextView attachImageText;

    protected Spinner bedRoomSpinner;

    protected Spinner bathRoomSpinner;

    protected Spinner typeSpinner;

    protected Spinner furnishingSpinner;

    protected Spinner tenureSpinner;

    protected ImageView bedSpinImage;

    protected ImageView bathSpinImage;

    protected ImageView typeImageArrow;

    protected ImageView furnishImageArrow;

    protected ImageView tenureImageArrow;

    protected EditText sellingEditText;
    protected EditText squareEditText;
    protected EditText editRemark;
    protected EditText contactNameEditText;
    protected EditText phoneEdiTText;
    /**
     * Package-private, unlike the other widgets; a tap on it reaches onClick, which calls
     * setResetAll.
     */
    TextView deleteText;


    protected TextView typeSpinTextView;
    protected TextView furnishingSpinTextView;
    protected TextView tenureSpinTextView;

    /**
     * The gallery dialog callback replaces this list's contents, and setResetAll clears it.
     * getmImageSelected returns this same list object.
     */
    protected ArrayList<ImageData> mImageSelected = new ArrayList<>();

    /**
     * The field is reassigned for each spinner in onViewCreated, so after setup it holds the
     * tenure adapter, not the one shared by the bedroom and bathroom spinners.
     */
    protected ArraySpinnerAdapter mArraySpinnerAdapter;

    protected TextView textSave;

    protected List<String> typeList;
    protected List<String> furnishList;
    protected List<String> tenureList;

    /**
     * Each value is the selected spinner position as a string. It stays empty until the first
     * selection callback. The validators treat both empty and "0" as no bedroom chosen.
     */
    protected String bedRoomSelected = "", bathRoomSelected = "";

    protected TextView textDateSet;

    @Override
    public int getLayout() {
        return R.layout.fragment_sell_rent_add;
    }

    @Override
    public String getCenterText() {
        return getTitleText();
    }

    public abstract String getTitleText();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        attachImageText = (TextView) view.findViewById(R.id.attachImageText);
        currentLocationText = (TextView) view.findViewById(R.id.currentLocationText);
        attachImageText.setOnClickListener(this);

        bedRoomSpinner = (Spinner) view.findViewById(R.id.bedRoomSpinner);
        bathRoomSpinner = (Spinner) view.findViewById(R.id.bathRoomSpinner);
        typeSpinner = (Spinner) view.findViewById(R.id.typeSpinner);
        deleteText=(TextView)view.findViewById(R.id.deleteText);
        furnishingSpinner = (Spinner) view.findViewById(R.id.furnishingSpinner);
        tenureSpinner = (Spinner) view.findViewById(R.id.tenureSpinner);

        // Disabled spinners do not open on a direct tap. onClick opens them with performClick when
        // the arrow image next to each one is tapped.
        bedRoomSpinner.setEnabled(false);
        bathRoomSpinner.setEnabled(false);
        typeSpinner.setEnabled(false);
        furnishingSpinner.setEnabled(false);
        tenureSpinner.setEnabled(false);

        bedSpinImage = (ImageView) view.findViewById(R.id.bedSpinImage);
        bathSpinImage = (ImageView) view.findViewById(R.id.bathSpinImage);
        typeImageArrow = (ImageView) view.findViewById(R.id.typeImageArrow);
        furnishImageArrow = (ImageView) view.findViewById(R.id.furnishImageArrow);
        tenureImageArrow = (ImageView) view.findViewById(R.id.tenureImageArrow);
        bedSpinImage.setOnClickListener(this);
        bathSpinImage.setOnClickListener(this);
        typeImageArrow.setOnClickListener(this);
        furnishImageArrow.setOnClickListener(this);
        tenureImageArrow.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        // One adapter instance serves both the bedroom and the bathroom spinner, so the two always
        // show the same items.
        mArraySpinnerAdapter = new ArraySpinnerAdapter(getContext(), null);
        bedRoomSpinner.setAdapter(mArraySpinnerAdapter);
        bathRoomSpinner.setAdapter(mArraySpinnerAdapter);

        bedRoomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
               // Choosing the item at position 3 stores "3". Only position 0, stored as "0", fails
               // checkAllValue and checkUpdateValue.
               bedRoomSelected = position+""; }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        bathRoomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
               // The position is kept for getBathRoomSelected only; neither validator checks it.
               bathRoomSelected = "" + position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // typeSpinTextView is assigned further down this method, so this callback needs to
                // run after onViewCreated returns. The validators count the label as unset only
                // while it equals R.string.selectText.
                typeSpinTextView.setText(adapterView.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        furnishingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                furnishingSpinTextView.setText(adapterView.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tenureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                tenureSpinTextView.setText(adapterView.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Arrays.asList returns fixed-size lists backed by the resource arrays. They feed the
        // three adapters created below.
        typeList = Arrays.asList(getResources().getStringArray(R.array.typeArray));
        furnishList = Arrays.asList(getResources().getStringArray(R.array.furnishArray));
        tenureList = Arrays.asList(getResources().getStringArray(R.array.tenureArray));

        // A new adapter is created for each list because each spinner shows different items; only
        // the last one stays in the field.
        mArraySpinnerAdapter = new ArraySpinnerAdapter(getActivity(), typeList);
        typeSpinner.setAdapter(mArraySpinnerAdapter);

        mArraySpinnerAdapter = new ArraySpinnerAdapter(getActivity(), furnishList);
        furnishingSpinner.setAdapter(mArraySpinnerAdapter);

        mArraySpinnerAdapter = new ArraySpinnerAdapter(getActivity(), tenureList);
        tenureSpinner.setAdapter(mArraySpinnerAdapter);

        sellingEditText = (EditText) view.findViewById(R.id.sellingEditText);
        squareEditText = (EditText) view.findViewById(R.id.squareEditText);
        editRemark = (EditText) view.findViewById(R.id.editRemark);
        contactNameEditText = (EditText) view.findViewById(R.id.contactNameEditText);
        phoneEdiTText = (EditText) view.findViewById(R.id.phoneEdiTText);

        typeSpinTextView = (TextView) view.findViewById(R.id.typeSpinTextView);
        furnishingSpinTextView = (TextView) view.findViewById(R.id.furnishingSpinTextView);
        tenureSpinTextView = (TextView) view.findViewById(R.id.tenureSpinTextView);

        textSave = (TextView) view.findViewById(R.id.textSave);
        textDateSet = (TextView) view.findViewById(R.id.textDateSet);

        // The date label has its own listener, so onClick below never receives it. The picked
        // date's text becomes the value that the validators require and that getTextDateSet
        // returns.
        textDateSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder limits the year wheel to 2016 through 2550 and sets the button
                // texts, sizes and colours.
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(),
                        new DatePickerPopWin.OnDatePickedListener() {
                            @Override
                            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                                textDateSet.setText(dateDesc);
                            }
                        }).textConfirm(getString(R.string.confirm)) //text of confirm button
                        .textCancel(getString(R.string.cancel)) //text of cancel button
                        .btnTextSize(16) // button text size
                        .viewTextSize(25) // pick view text size
                        .colorCancel(Color.parseColor("#999999")) //color of cancel button
                        .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                        .minYear(2016) //min year in loop
                        .maxYear(2550) // max year in loop
                        .build();

                // The cast throws ClassCastException if the hosting activity is not an
                // AppCompatActivity.
                pickerPopWin.showPopWin((AppCompatActivity)getActivity());
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Covers the five arrow images, the attach-image label and the delete label. Views without
        // a matching case are ignored.
        switch (view.getId()) {

            case R.id.bedSpinImage:
                bedRoomSpinner.performClick();
                break;

            case R.id.bathSpinImage:
                bathRoomSpinner.performClick();
                break;
            case R.id.typeImageArrow:
                typeSpinner.performClick();
                break;
            case R.id.furnishImageArrow:
                furnishingSpinner.performClick();
                break;

            case R.id.tenureImageArrow:
                tenureSpinner.performClick();
                break;
            case R.id.attachImageText:
                // The callback clears the list before adding the dialog's result, so opening the
                // gallery again replaces earlier picks instead of adding to them.
                GalleryImageDialogFragment mDialogFragment = GalleryImageDialogFragment.getInstance(new GalleryImageDialogFragment.DataImageSend() {
                    @Override
                    public void sendArrayList(ArrayList<ImageData> mList) {
                        mImageSelected.clear();
                        mImageSelected.addAll(mList);

                    }
                });
                mDialogFragment.show(getFragmentManager(), "");
                break;

            case R.id.deleteText:
               setResetAll();
                break;


        }
    }
    /**
     * Puts the five spinners back on position 0, empties the edit texts and the date, restores the
     * three labels to R.string.selectText, and drops the chosen images. currentLocationText is
     * left as it is.
     */
    public void setResetAll(){

        bedRoomSpinner.setSelection(0);
        bathRoomSpinner.setSelection(0);
        sellingEditText.setText("");
        squareEditText.setText("");
        textDateSet.setText("");
        editRemark.setText("");
        contactNameEditText.setText("");
        phoneEdiTText.setText("");
        typeSpinner.setSelection(0);
        furnishingSpinner.setSelection(0);
        tenureSpinner.setSelection(0);
        typeSpinTextView.setText(getString(R.string.selectText));
        furnishingSpinTextView.setText(getString(R.string.selectText));
        tenureSpinTextView.setText(getString(R.string.selectText));
        mImageSelected.clear();
    }

    /**
     * Checks the fields in a fixed order and shows a message only for the first one that fails,
     * then returns false. For example, if the location is filled but bedroom is still "0", only
     * the bedroom message appears. It returns true only when all eleven checks pass. Bathroom and
     * images are not checked.
     */
    public boolean checkUpdateValue() {
        boolean check = false;
        if (currentLocationText.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_current_location));
        } else if (bedRoomSelected.length() == 0 || bedRoomSelected.equals("0")) {
            showSimpleMessage(getString(R.string.plz_select_no_of_rooms));
        } else if (sellingEditText.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_selling_price));
        } else if (squareEditText.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_sq_feets));
        } else if (textDateSet.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_select_date));
        } else if (editRemark.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_remarks));
        } else if (contactNameEditText.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_contact_name));
        } else if (phoneEdiTText.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_phone_number));
        } else if (typeSpinTextView.getText().toString().equals(getString(R.string.selectText))) {
            showSimpleMessage(getString(R.string.plz_select_type));
        } else if (furnishingSpinTextView.getText().toString().equals(getString(R.string.selectText))) {
            showSimpleMessage(getString(R.string.plz_select_furnishing));
        } else if (tenureSpinTextView.getText().toString().equals(getString(R.string.selectText))) {
            showSimpleMessage(getString(R.string.plz_select_tenure));
        } else {
            check = true;
        }
        return check;
    }


    /**
     * Performs the same eleven checks, in the same order and with the same messages, as
     * checkUpdateValue.
     */
    public boolean checkAllValue() {
        boolean check = false;
        if (currentLocationText.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_current_location));
        } else if (bedRoomSelected.length() == 0 || bedRoomSelected.equals("0")) {
            showSimpleMessage(getString(R.string.plz_select_no_of_rooms));
        } else if (sellingEditText.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_selling_price));
        } else if (squareEditText.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_sq_feets));
        } else if (textDateSet.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_select_date));
        } else if (editRemark.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_remarks));
        } else if (contactNameEditText.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_contact_name));
        } else if (phoneEdiTText.getText().toString().trim().length() == 0) {
            showSimpleMessage(getString(R.string.plz_enter_phone_number));
        } else if (typeSpinTextView.getText().toString().equals(getString(R.string.selectText))) {
            showSimpleMessage(getString(R.string.plz_select_type));
        } else if (furnishingSpinTextView.getText().toString().equals(getString(R.string.selectText))) {
            showSimpleMessage(getString(R.string.plz_select_furnishing));
        } else if (tenureSpinTextView.getText().toString().equals(getString(R.string.selectText))) {
            showSimpleMessage(getString(R.string.plz_select_tenure));
        } else {
            check = true;
        }
        return check;
    }

    public TextView getTextSave() {
        return textSave;
    }

    /**
     * This getter and the text getters below read the widget each time they are called and trim
     * surrounding whitespace, so their results match what the validators checked.
     */
    public String getCurrentLocationText() {
        return currentLocationText.getText().toString().trim();
    }

    public TextView getAttachImageText() {
        return attachImageText;
    }

    /**
     * Returns the adapter assigned last in onViewCreated, which is the tenure spinner's adapter.
     */
    public ArraySpinnerAdapter getmArraySpinnerAdapter() {
        return mArraySpinnerAdapter;
    }


    public Spinner getBedRoomSpinner() {
        return bedRoomSpinner;
    }

    public Spinner getBathRoomSpinner() {
        return bathRoomSpinner;
    }

    public Spinner getTypeSpinner() {
        return typeSpinner;
    }

    public Spinner getFurnishingSpinner() {
        return furnishingSpinner;
    }

    public Spinner getTenureSpinner() {
        return tenureSpinner;
    }


    /**
     * Returns the field itself, so changes a caller makes to it also change what the fragment
     * holds.
     */
    public ArrayList<ImageData> getmImageSelected() {
        return mImageSelected;
    }


    public ImageView getBedSpinImage() {
        return bedSpinImage;
    }

    public ImageView getBathSpinImage() {
        return bathSpinImage;
    }

    public ImageView getTypeImageArrow() {
        return typeImageArrow;
    }

    public ImageView getFurnishImageArrow() {
        return furnishImageArrow;
    }

    public ImageView getTenureImageArrow() {
        return tenureImageArrow;
    }


    public String getSellingEditText() {
        return sellingEditText.getText().toString().trim();
    }

    public String getSquareEditText() {
        return squareEditText.getText().toString().trim();
    }

    public String getEditRemark() {
        return editRemark.getText().toString().trim();
    }

    public String getContactNameEditText() {
        return contactNameEditText.getText().toString().trim();
    }

    public String getPhoneEdiTText() {
        return phoneEdiTText.getText().toString().trim();
    }


    /**
     * Returns the placeholder text if nothing was chosen, so callers should validate first.
     */
    public String getTypeSpinTextView() {
        return typeSpinTextView.getText().toString().trim();
    }

    public String getFurnishingSpinTextView() {
        return furnishingSpinTextView.getText().toString().trim();
    }

    public String getTenureSpinTextView() {
        return tenureSpinTextView.getText().toString().trim();
    }

    /**
     * Returns the position string, for example "3", not the item text; it is empty before any
     * selection.
     */
    public String getBedRoomSelected() {
        return bedRoomSelected;
    }

    public String getBathRoomSelected() {
        return bathRoomSelected;
    }

    /**
     * Holds the dateDesc text from the picker, or an empty string after a reset.
     */
    public String getTextDateSet() {
        return textDateSet.getText().toString().trim();
    }


}
