/*
 * Form for creating or editing the "other" record, with a remark, a total charge, and any number
 * of slot rows. Each slot row is a name EditText and a price AppCompatEditText inflated into
 * linService. mObjectList and mEditTextList hold the rows' fields at matching indexes, and
 * getSlotValues pairs them into OtherDataModel items. On open, rows are rebuilt from
 * CommonObject.mOtherArrayList and the texts from the OtherDataModel singleton. On submit the form
 * is posted with OkHttp, and a "success" reply updates the singleton and the cached list, then
 * closes the section through OtherActivityContainer.
 */
package com.lanvivo.managment.DiffferentSections.others;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherCreateEditFragment extends Fragment implements View.OnClickListener
{

    LinearLayout linService;
    private FormBody.Builder builder;
    EditText editRemark,editTotalCharge;
    TextView textAddSlot;
    /**
     * Name fields of the slot rows, index-aligned with mEditTextList; makeSLot is the only place
     * that adds to either list, and it adds to both.
     */
    List<EditText> mObjectList;
    List<AppCompatEditText> mEditTextList;
    /**
     * mList refers to the cached slot list; mSlotData is rebuilt from the rows at the start of
     * every submit.
     */
    ArrayList<OtherDataModel> mList, mSlotData;
    private TextView textSubmit;
    private ACProgressFlower mAcProgressFlower;
    private OkHttpClient client;
    Context context;
    CommonObject mCommonObject;
    private View mView;
    /**
     * Remark and total are copied from the views in onPreExecute on the main thread, so
     * doInBackground works only with plain strings.
     */
    private String sRemark,sTotalCharge,responseString;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mObjectList=new ArrayList<>();
        mEditTextList=new ArrayList<>();

        // The application context is kept for string lookups and the CommonObject helper, so they
        // do not depend on the activity reference.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);

        // A single dialog is shared by both tasks: shown in each onPreExecute and dismissed in the
        // matching onPostExecute.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(),CommonObject.getStringRes(context,R.string.plz_wait_loading_text));
        mList=new ArrayList<>();
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.othercreateedit, container, false);


        mView = getActivity().findViewById(R.id.mRelativeLayout);
        textAddSlot=(TextView) rootView.findViewById(R.id.textAddSlot);
        linService=(LinearLayout) rootView.findViewById(R.id.linService);

        CommonObject.setToolbarForOtherSections(mView, getString(R.string.createEdit), getString(R.string.other));

        editRemark=(EditText) rootView.findViewById(R.id.editRemark);
        editTotalCharge=(EditText) rootView.findViewById(R.id.editTotalCharge);
        textAddSlot.setOnClickListener(this);

        textSubmit=(TextView) rootView.findViewById(R.id.textSubmit);
        textSubmit.setOnClickListener(this);
        mList=new ArrayList<>();
        // mList now refers to the list cached after the last successful save; if it is non-empty,
        // setSlot builds one row per cached slot.
        mList=CommonObject.mOtherArrayList;
        if(mList.size()>0) {
            setSlot(mList);
        }


        // Remark and total are restored from the singleton, which a successful save overwrites.
        editRemark.setText(OtherDataModel.getInstance().getRemark());
        editTotalCharge.setText(OtherDataModel.getInstance().getTotalCharge());


        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.textSubmit:
                if(CommonObject.checkInternet(getActivity())) {
                    // At least one slot row must exist before sending; only the number of rows is
                    // checked, so a row may still be blank.
                    if(mObjectList.size()!=0) {
                        editCreateMoverData();
                    }
                    else
                    {
                        CommonObject.displayAlert(getActivity(),mView,this.getString(R.string.plz_make_a_slot), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    }

                }
                else
                {
                    CommonObject.displayAlert(getActivity(),mView, CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                }

                break;
            case R.id.textAddSlot:
                // Each tap appends one empty name/price row.
                makeSLot();
                break;
        }
    }

    private void makeSLot()
    {
        // Inflated with attachToRoot false so the row takes linService's layout params but is
        // added explicitly on the next lines, keeping the row view itself in hand.
        View hiddenInfo = getActivity().getLayoutInflater().inflate(R.layout.slotaddother, linService, false);
        EditText editInstall=(EditText) hiddenInfo.findViewById(R.id.editInstall);
        AppCompatEditText editPrice=(AppCompatEditText) hiddenInfo.findViewById(R.id.editPrice);

        linService.addView(hiddenInfo);
        // Both lists grow together, so index i always refers to the name and price fields of the
        // same row.
        mObjectList.add(editInstall);
        mEditTextList.add(editPrice);
    }

    /**
     * For set the slots..
     */
    @SuppressLint("StaticFieldLeak")
    public void setSlot(final ArrayList<OtherDataModel> mSlotList)
    {
        // Nothing runs in the background; the task only splits the work so the rows are created in
        // onPreExecute and filled afterwards in onPostExecute.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return null;
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try
                {
                    // Row i gets slot i's name and price; for example, 3 cached slots on an empty
                    // form give 3 new rows, and rows 0 to 2 are filled in order.
                    for (int i=0;i<mSlotList.size();i++)
                    {
                        View mView1=mObjectList.get(i);
                        View mView2=mEditTextList.get(i);
                        if (mView1 instanceof EditText) {
                            ((EditText) mView1).setText(mSlotList.get(i).getSlotName().toString());}
                        if (mView2 instanceof AppCompatEditText) {
                            ((EditText) mView2).setText(mSlotList.get(i).getPrice().toString());}

                    }
                    // Reached only if every row was filled; an exception skips this dismiss and
                    // just prints the trace.
                    mAcProgressFlower.dismiss();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                mAcProgressFlower.show();
                // Adds one new row per cached slot before onPostExecute fills them.
                for(int i=0;i<mSlotList.size();i++)
                {
                    makeSLot();
                }
            }
        }.execute();
    }

    /**
     * For edit Other Data for server...
     */

    @SuppressLint("StaticFieldLeak")
    public void editCreateMoverData()
    {
        new AsyncTask<String,Void,String>()
        {
            @Override
            protected String doInBackground(String... params) {

                // Reset first, so a failed call returns null, which onPostExecute reports as a
                // network problem.
                responseString = null;
                // Reads the row fields and builds mSlotData before the form fields are added.
                getSlotValues();
                Log.i("ot_id", String.valueOf(OtherDataModel.getInstance().getOtherID()));
                builder=new FormBody.Builder();
                // Base fields: ot_id from the singleton, plus the remark and total captured in
                // onPreExecute.
                builder.add("ot_id",OtherDataModel.getInstance().getOtherID())
                        .add("remark",sRemark)
                        .add("total",sTotalCharge)
                        .build();


                if(mSlotData.size()!=0)
                {
                    for (int i= 0;i<mSlotData.size();i++)
                    {

                        // Indexed keys send the rows as arrays; for example, two rows give
                        // slots[0], prices[0], slots[1], prices[1].
                        builder.add("slots["+i+"]",mSlotData.get(i).getSlotName())
                                .add("prices["+i+"]",mSlotData.get(i).getPrice()).build();
                    }
                }

                try
                {
                    // The body that is actually sent is built here, after every slot field has
                    // been added.
                    RequestBody formBody = builder.build();
                    client = new OkHttpClient();
                    client.connectTimeoutMillis();
                    Request request = new Request.Builder()
                            .url("https://api.example/management/api/others/edit.php?")
                            .post(formBody)
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        // The whole reply is read as a string, then the body is closed.
                        responseString = response.body().string();
                        response.body().close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try
                {
                    // A null result means no reply body was read, so the network alert is shown
                    // and nothing else runs.
                    if (result == null)
                    {
                        mAcProgressFlower.dismiss();
                        CommonObject.displayAlert(getActivity(),mView, CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        return;
                    }
                    Log.i("editserver",result);
                    JSONObject obj = new JSONObject(result);
                    // getString throws if "message" is missing; the catch below then dismisses the
                    // dialog and shows the network alert.
                    String message=obj.getString("message");
                    mAcProgressFlower.dismiss();
                    // The server's "alert" text is shown for every parsed reply, whether or not it
                    // reports success.
                    CommonObject.displayAlert(getActivity(),mView,obj.getString("alert"), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    // Only a "success" message updates the cached data and closes the section.
                    if (message!=null &&  message.equals("success"))
                    {
                        // The saved remark and total from "me" replace the singleton values, so
                        // the form shows them the next time it opens.
                        JSONObject mJsonObject=obj.getJSONObject("me");
                        OtherDataModel.getInstance().setRemark(mJsonObject.getString("remark"));
                        OtherDataModel.getInstance().setTotalCharge(mJsonObject.getString("total"));

                        JSONArray mJsonArray=obj.getJSONArray("slots");

                        // An empty "slots" array leaves the previously cached list in place.
                        if(mJsonArray.length()!=0)
                        {
                            // A fresh list replaces the old cache, so slots from an earlier save
                            // are not appended twice.
                            CommonObject.mOtherArrayList = new ArrayList<>();
                            for (int i =0;i<mJsonArray.length();i++)
                            {
                                JSONObject mObject = mJsonArray.getJSONObject(i);
                                CommonObject.mOtherArrayList.add(new OtherDataModel(mObject.getString("sr"),mObject.getString("slot"),mObject.getString("price")));
                            }
                        }

                        // After a successful save the whole section closes rather than just this
                        // fragment.
                        OtherActivityContainer.mOtherActivityContainer.clearAllFragment();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                    CommonObject.displayAlert(getActivity(),mView, CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                }


            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                mAcProgressFlower.show();
                // Read on the main thread before the background work starts, so doInBackground
                // never touches the views.
                sRemark=editRemark.getText().toString().trim();
                sTotalCharge=editTotalCharge.getText().toString().trim();
            }
        }.execute();
    }

    /**
     * For get slots values using editText ...
     */
    private void getSlotValues()
    {
        // A fresh list on each call; entry i pairs row i's trimmed name with its trimmed price.
        mSlotData=new ArrayList<>();
        for(int i=0; i<mObjectList.size(); i++){
            mSlotData.add(new OtherDataModel(mObjectList.get(i).getText().toString().trim(),mEditTextList.get(i).getText().toString().trim()));
        }

    }
}
