package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Terms step shown while the server has not yet reported the buy/sell/rent status as accepted. The
 * options open only once the checkbox is ticked and the server has taken the acceptance; otherwise
 * an alert is shown.
 */
public class TermsAndConditionFragment extends BaseFragment {

    CheckBox termsCheckBox;
    TextView termsTextView, acceptTextView;

    @Override
    public int getLayout() {
        return R.layout.buy_sell_terms;
    }

    @Override
    public String getCenterText() {
        return getString(R.string.buy_sell_rent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        termsTextView = (TextView) view.findViewById(R.id.termsTextView);
        termsCheckBox = (CheckBox) view.findViewById(R.id.termsCheckBox);
        acceptTextView = (TextView) view.findViewById(R.id.acceptTextView);
        // The terms text is the "privacy" value saved from the ads reply.
        termsTextView.setText(Html.fromHtml(CommonObject.preferences.getString("privacy", "")));
        acceptTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.acceptTextView) {
            if (!termsCheckBox.isChecked()) {
                showSimpleMessage(getString(R.string.plz_accept_terms_n_conditions));
            } else {
                acceptTerms();
            }
        }
    }

    /**
     * Tells the server that the terms are accepted (status "1"), so that the next visit goes
     * straight to the options; then shows them.
     */
    void acceptTerms() {
        FormBody.Builder mBuilder = new FormBody.Builder();
        mBuilder.add("tid", CommonObject.preferences.getString("tid", ""))
                .add("dv_id", CommonObject.preferences.getString("dvID", ""))
                .add("status", "1");
        new AsynchronousTask(getActivity(), new AsynchronousTask.TaskDelegate() {
            @Override
            public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                try {
                    if (mJsonObject.getString("message").equalsIgnoreCase("success")) {
                        // The terms entry is popped first, so back from the options closes the section.
                        getFragmentManager().popBackStack();
                        showAnotherFragment(new BuySellRentOptionFragment());
                    } else {
                        showSimpleMessage(mJsonObject.getString("alert"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskWithError(Exception e) {
                e.printStackTrace();
                showSimpleMessage(getString(R.string.error_occured_due_to));
            }
        }, "https://property-portal.example/management/api/sell_rent/status_change.php", mBuilder,
                CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text))).execute();
    }
}
