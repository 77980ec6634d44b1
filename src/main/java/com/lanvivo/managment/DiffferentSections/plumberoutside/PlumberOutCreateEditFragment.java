/*
 * Loads the current plumber's profile from the server and turns it into editable rows, then posts
 * the edited values back. The profile holds a total charge, a remark and a list of slot/staff
 * pairs. onCreateView starts the load through getPlumberChecking and getSlotArray. The result
 * either fills one row per slot through setSlot or adds a single blank row through makeSLot.
 * makeSLot keeps mObjectList and mEditTextList in step, so index i in both lists points to the
 * same inflated row, and setSlot and editCreateMoverData both rely on that pairing. On a
 * successful submit, the returned slots are stored in CommonObject.mPlumberDataArrayList and the
 * container clears its fragments.
 */
package com.lanvivo.managment.DiffferentSections.plumberoutside;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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

public class PlumberOutCreateEditFragment extends Fragment implements View.OnClickListener
{
    /**
     * Activity root layout used as the anchor for every alert this fragment shows.
     */
    View mView;
    private CommonObject mCommonObject;
    private ACProgressFlower mAcProgressFlower;
    private Context context;
    private ArrayList<String> mArrayList;
    TextView txt_center,textHeadingFirst,textEstPrice;
    private ImageView imageAraowNo;

    EditText editRemark;
    /**
     * mList holds the slots parsed by the last profile load; it is rebuilt on every load.
     */
    ArrayList<PlumberDataModel>mList,mSlotData;
    ArrayList<String>mStringsList;
    private ArrayList<String> mSimpleArrayList;
    LinearLayout linService;
    private EditText editTotalCharge;
    /**
     * Second field of each row, in the same order as mObjectList; its value is sent as staffs[i].
     */
    List<AppCompatEditText> mEditTextList;
    /**
     * First field of each row; its size decides whether Submit is allowed.
     */
    List<EditText> mObjectList;
    private String sRemark,sTotalCharge;
    private ArrayAdapter mSimpleAdapter;
    TextView textAddSlot;
    TextView textSubmit;
    ConstraintLayout linearDuration;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Reuses the cleaneredit layout, so the duration section below is hidden because it does
        // not apply here.
        View rootView = inflater.inflate(R.layout.cleaneredit, container, false);
        // Looked up on the activity, not rootView, because the alert anchor belongs to the hosting
        // screen.
        mView=getActivity().findViewById(R.id.mRelativeLayout);

        textAddSlot=(TextView)rootView.findViewById(R.id.textAddSlot);
        linService=(LinearLayout) rootView.findViewById(R.id.linService);
        textSubmit=(TextView)rootView.findViewById(R.id.textSubmit);
        editTotalCharge=(EditText)rootView.findViewById(R.id.editTotalCharge);

        textAddSlot.setOnClickListener(this);
        textSubmit.setOnClickListener(this);

        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);

        editRemark=(EditText)rootView.findViewById(R.id.editRemark);

        txt_center=(TextView)getActivity().findViewById(R.id.txt_center);
        linearDuration = (ConstraintLayout)rootView.findViewById(R.id.linearDuration);
        linearDuration.setVisibility(View.GONE);
        txt_center.setText(getString(R.string.createEdit));

        textHeadingFirst=(TextView)rootView.findViewById(R.id.textHeadingFirst);
        textEstPrice=(TextView)rootView.findViewById(R.id.textEstPrice);

        mStringsList=new ArrayList<>();
        mStringsList.add("add1");
        mList=new ArrayList<>();
        textHeadingFirst.setText(getString(R.string.servicesText));
        textEstPrice.setText(getString(R.string.est_price)+" (RM)");

        imageAraowNo=(ImageView)rootView.findViewById(R.id.imageAraowNo);


        // The profile load starts as soon as the view exists, so the rows appear without any user
        // action.
        getPlumberChecking();
        return rootView;

    }


    public void getPlumberChecking()
    {
        // When offline, only the alert is shown and no row is built, so a later Submit reaches the
        // plz_make_a_slot branch because mObjectList is still empty.
        if (CommonObject.checkInternet(getActivity()))
        {
            getSlotArray();
        } else
        {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.textAddSlot:

                makeSLot();
                break;

            case R.id.textSubmit:

                if(CommonObject.checkInternet(getActivity()))
                {
                    // At least one row is required; rows come only from makeSLot, which runs after
                    // a load or a tap on textAddSlot.
                    if(mObjectList.size()!=0)
                    {
                        editCreateMoverData();
                    }else {
                        CommonObject.displayAlert(getActivity(),mView,getString(R.string.plz_make_a_slot),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                }else {
                    CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                }



                break;

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lists are created here, before onCreateView, so makeSLot calls made from the load
        // callbacks always find them ready.
        mObjectList=new ArrayList<>();
        mEditTextList=new ArrayList<>();
        mArrayList=new ArrayList<>();
        mSlotData=new ArrayList<>();
        mSimpleArrayList=new ArrayList<>();
        // Dialog shared by getSlotArray and editCreateMoverData; setSlot swaps in a new one of its
        // own.
        mAcProgressFlower= CommonObject.loadingDialog(getActivity(),getResources().getString(R.string.plz_wait_loading_text));

    }

    /**
     * Inflates one slot row without attaching it, adds it to linService, then records its two
     * fields at the same index. For example, the third call puts its fields at index 2 in both
     * lists.
     */
    private void makeSLot()
    {
        View view=getActivity().getLayoutInflater().inflate(R.layout.slotaddother,linService,false);
        EditText editInstall=(EditText)view.findViewById(R.id.editInstall);
        AppCompatEditText editPrice=(AppCompatEditText)view.findViewById(R.id.editPrice);

        linService.addView(view);

        mObjectList.add(editInstall);
        mEditTextList.add(editPrice);


    }


    /**
     * Has no background work; the AsyncTask only splits the job, creating rows in onPreExecute and
     * filling them in onPostExecute, both on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void setSlot(final ArrayList<PlumberDataModel>mSlotList)
    {

        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                try {
                    for (int i = 0; i < mSlotList.size(); i++)
                    {
                        // Rows are matched by position from index 0, so row i gets slot i's name
                        // and row i's second field gets that slot's staff value.
                        View view1 = mObjectList.get(i);
                        View view2 = mEditTextList.get(i);


                        if (view1 instanceof EditText) {

                            ((EditText) view1).setText(mSlotList.get(i).getSlotName().toString());

                        }

                        if (view2 instanceof AppCompatEditText) {

                            ((AppCompatEditText) view2).setText(mSlotList.get(i).getStaff());

                        }

                    }
                    mAcProgressFlower.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Replaces the shared dialog; getSlotArray has already dismissed the previous one
                // before calling here.
                mAcProgressFlower = CommonObject.loadingDialog(getActivity(), context.getResources().getString(R.string.plz_wait_loading_text));
                mAcProgressFlower.show();
                // one empty row per slot, filled in onPostExecute
                for(int i=0;i<mSlotList.size();i++)
                {
                    makeSLot();
                }

            }

            @Override
            protected String doInBackground(String... strings) {


                return null;
            }
        }.execute();
    }

    /**
     * Shared across the callbacks: getSlotArray also writes responseString, and builder is filled
     * in onPreExecute and read in doInBackground.
     */
    private String responseString;
    private OkHttpClient client;
    private FormBody.Builder builder;
    @SuppressLint("StaticFieldLeak")
    public void editCreateMoverData()
    {

        // Sends remark, total and the indexed row values, then reads the server's reply.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                try {

                    Log.i("editserver",result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // The server's alert text is shown for every reply that parses, whether it
                    // reports success or not.
                    CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    if (message != null)
                    {
                        if (message.equals("success"))
                        {

                            JSONArray mJsonArray=obj.getJSONArray("slots");


                            // An empty slots array leaves the existing
                            // CommonObject.mPlumberDataArrayList untouched instead of clearing it.
                            if(mJsonArray.length()!=0)
                            {
                                CommonObject.mPlumberDataArrayList=new ArrayList<>();
                                for (int i=0;i<mJsonArray.length();i++)
                                {
                                    JSONObject mObject=mJsonArray.getJSONObject(i);
                                    CommonObject.mPlumberDataArrayList.add(new PlumberDataModel(mObject.getString("sr"),mObject.getString("slot"),mObject.getString("staff")));

                                }

                            }
                            // Runs only on success; a non-success reply stays on this screen with
                            // its rows intact.
                            PlumberOutActivityContainer.mPlumberOutActivityContainer.clearAllFragment();


                       }
                    }

                    mAcProgressFlower.dismiss();


                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                    CommonObject.displayAlert(getActivity(), mView, getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                mAcProgressFlower.show();
                // EditText values are read here on the main thread, because doInBackground must
                // not touch views.
                sRemark=editRemark.getText().toString().trim();
                sTotalCharge=editTotalCharge.getText().toString().trim();

                Log.i("pb_id",String.valueOf(PlumberDataModel.getInstance().getPlumberID()));

                builder  = new FormBody.Builder();
                // Calling build() does not close the builder; fields keep accumulating, and the
                // body actually sent is built in doInBackground.
                builder.add("pb_id",PlumberDataModel.getInstance().getPlumberID()).add("remark",sRemark).add("total",sTotalCharge).build();
                if(mObjectList.size()!=0)
                {
                    for (int i=0;i<mObjectList.size();i++)
                    {

                        // With two rows this adds slots[0], staffs[0], slots[1], staffs[1]; it
                        // relies on mEditTextList being the same length as mObjectList.
                        builder.add("slots["+i+"]",mObjectList.get(i).getText().toString()).
                                add("staffs["+i+"]",mEditTextList.get(i).getText().toString()).build();
                    }
                }

            }

            @Override
            protected String doInBackground(String... strings) {

                try {



                    responseString = null;
                    RequestBody formBody =builder.build();


                    client = new OkHttpClient();
                    client.connectTimeoutMillis();

                    final Request request = new Request.Builder()
                            .url("https://portal.example/management/api/plumber/edit.php?")
                            .post(formBody)
                            .build();




                    // If the call fails, responseString stays null, and the null result then
                    // throws in onPostExecute and is handled in its catch block, which shows
                    // error_occured.
                    try {
                        Response response= client.newCall(request).execute();
                        responseString = response.body().string();
                        response.body().close();

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }



                }catch (Exception e)
                {
                    e.printStackTrace();
                }


                // Returns the shared field, so the value is the same one onPostExecute receives.
                return responseString;
            }
        }.execute();
    }



    @SuppressLint("StaticFieldLeak")
    public void getSlotArray()
    {

        // Fetches the profile: the total and remark fill their fields, and the slots decide how
        // many rows are built.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Dismissed before the response is checked, so the dialog closes on both the
                // failure path and the success path.
                mAcProgressFlower.dismiss();

                // Tests the shared field rather than result; they hold the same value because
                // doInBackground returns responseString.
                if (responseString == null)
                {
                    CommonObject.displayAlert(getActivity(), mView, getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }else {

                    try {

                        Log.i("getServerLogin>>>",result);
                        JSONObject obj = new JSONObject(result);
                        String message = obj.getString("message");

                        if (message != null)
                        {
                            if (message.equals("success"))
                            {
                                JSONObject meObj=obj.getJSONObject("me");
                                editTotalCharge.setText(meObj.getString("total"));
                                editRemark.setText(meObj.getString("remark"));
                                JSONArray mJsonArray=obj.getJSONArray("slots");
                                // Each load replaces mList, so slots from an earlier load are not
                                // carried into setSlot.
                                mList=new ArrayList<>();
                                if(mJsonArray.length()!=0)
                                {
                                    for (int i=0;i<mJsonArray.length();i++)
                                    {
                                        JSONObject slotObject=mJsonArray.getJSONObject(i);
                                        mList.add(new PlumberDataModel(slotObject.getString("sr"),slotObject.getString("slot"),slotObject.getString("staff")));

                                    }

                                }

                                // With three slots, setSlot builds and fills three rows; with
                                // none, one blank row is added so Submit has something to send.
                                if(mList.size()>0)
                                {
                                    setSlot(mList);
                                }else {
                                    makeSLot();
                                }



                            }else {
                                CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            }

                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }



            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();




            }

            @Override
            protected String doInBackground(String... strings) {

                FormBody.Builder builder = new FormBody.Builder();
                // The plumber id comes from the PlumberDataModel singleton, the same source
                // editCreateMoverData uses.
                builder.add("pb_id",PlumberDataModel.getInstance().getPlumberID()).build();

                try {
                    responseString = CommonObject.hitServerApi(builder, "https://portal.example/management/api/plumber/profile.php?");
                } catch (Exception e) {

                    e.printStackTrace();
                    responseString = null;
                }

                return responseString;
            }
        }.execute();
    }




}
