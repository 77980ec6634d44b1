/*
 * Hosts the community screens in one frame and drives the toolbar above them, starting with the
 * choice-selection fragment. Other classes swap fragments through a static handle to the running
 * instance. When getSelectedChatObject reports a chosen message, the toolbar enters a selection
 * mode with reply and copy buttons. Those buttons and back leave that mode by hiding them,
 * restoring the title and resetting position to -1. The handlers reach into frag, so it must be
 * set before a message is selected or back is pressed in those modes, and chatType must hold a
 * string resource id.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.chat.Chat;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.chat.CommunityChatFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.chat.CommunityChoiceSelectionFragment;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

import java.util.Calendar;

public class CommunityContainerActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {
    /**
     * Static handle that fragments such as CommunityAgreementFragment use to call displayView;
     * onDestroy clears it only while it still points at this instance.
     */
    public static CommunityContainerActivity mCommunityContainerActivity;
    public ImageView Img_back, reply_button, copy_button;
    public TextView txt_center;
    public CommunityChatFragment frag;
    /**
     * String resource id for the chat title; getString(chatType) restores the title whenever
     * selection or reply mode ends.
     */
    public int chatType;
    public boolean isReplying = false;
    /**
     * Index of the selected chat item, or -1 when none is selected; set in getSelectedChatObject
     * and reset by the reply, copy and back handlers.
     */
    public int position = -1;
    Chat selected_chat;
    Calendar alarm;
    private Fragment mfragment;
    private FragmentTransaction fragmentTransaction;
    private View mView;
    private ACProgressFlower mAcProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // Reassigned on every onCreate, so it points at the latest instance until that is destroyed.
        mCommunityContainerActivity = CommunityContainerActivity.this;
        Img_back = (ImageView) findViewById(R.id.Img_back);
        Img_back.setImageResource(R.drawable.back_arrow_new);
        txt_center = (TextView) findViewById(R.id.txt_center);
        mView = findViewById(R.id.frame_Container);
        reply_button = (ImageView) findViewById(R.id.reply_button);
        copy_button = (ImageView) findViewById(R.id.copy_button);
        CommonObject.setToolbarValues(findViewById(R.id.mRelativeLayout), getString(R.string.chooose_a_service));
        mAcProgressFlower = CommonObject.loadingDialog(mCommunityContainerActivity, getString(R.string.plz_wait_loading_text));
        reply_button.setVisibility(View.GONE);
        copy_button.setVisibility(View.GONE);
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //setting up calendar object
        alarm = Calendar.getInstance();
        alarm.set(Calendar.YEAR, alarm.get(Calendar.YEAR));
        alarm.set(Calendar.MONTH, alarm.get(Calendar.MONTH));
        alarm.set(Calendar.DATE, alarm.get(Calendar.DATE));
        alarm.set(Calendar.HOUR_OF_DAY, alarm.get(Calendar.HOUR_OF_DAY));
        alarm.set(Calendar.MINUTE, alarm.get(Calendar.MINUTE));
        alarm.set(Calendar.SECOND, alarm.get(Calendar.SECOND));

        reply_button.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Leaving selection mode starts by hiding both action buttons.
                reply_button.setVisibility(View.GONE);
                copy_button.setVisibility(View.GONE);
                // The reply keeps the selected position before the selection is cleared.
                if (selected_chat != null)
                    frag.requestFocusOnReplyEditText(selected_chat, position);
                position = -1;
                Img_back.setImageResource(R.drawable.back_arrow_new);
                // The title reads "replying" rather than the chat title until a back press
                // restores it.
                txt_center.setText(R.string.replying);
                // Redraws the chat list after the selection state has changed.
                frag.firebaseAdapter.notifyDataSetChanged();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                assert imm != null;
                // SHOW_FORCED opens the keyboard on the reply field even though the user has not
                // touched it.
                imm.showSoftInput(frag.editMessage, InputMethodManager.SHOW_FORCED);
            }
        });
        copy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply_button.setVisibility(View.GONE);
                copy_button.setVisibility(View.GONE);
                position = -1;
                Img_back.setImageResource(R.drawable.back_arrow_new);
                txt_center.setText(getString(chatType));
                frag.firebaseAdapter.notifyDataSetChanged();
                // Only non-attachment messages are copied, as plain text; getSelectedChatObject
                // already hides this button for attachments.
                if (!selected_chat.getType().equalsIgnoreCase("attachment")) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", selected_chat.getMessage());
                    assert clipboard != null;
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(CommunityContainerActivity.this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
                }
            }
        });
        AutoScrollViewPager vpPager = findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager, this);
        // On recreation the fragment manager restores the back stack itself, so the first fragment
        // is added only on a fresh start.
        if (savedInstanceState == null)
            displayView(new CommunityChoiceSelectionFragment());
    }

    /**
     * Replaces the frame's fragment with slide animations and records it on the back stack so
     * onBackStackChanged can pop back to the previous screen. commitAllowingStateLoss avoids an
     * exception after state is saved, but that change can be lost on recreation. A null fragment
     * is only logged.
     */
    public void displayView(Fragment mfragment) {
        if (mfragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,
                    R.anim.push_out_left, R.anim.push_out_right);
            fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Same replacement as displayView but not added to the back stack, so the entry count checked
     * in onBackStackChanged does not grow.
     */
    public void displayView_WitoutbackStack(Fragment mfragment) {
        if (mfragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,
                    R.anim.push_out_left, R.anim.push_out_right);
            fragmentTransaction.replace(R.id.frame_Container, mfragment).commitAllowingStateLoss();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if no newer instance has replaced it, so a late onDestroy
        // of an old instance does not null out the live one.
        if (mCommunityContainerActivity == this) {
            mCommunityContainerActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back works on three levels: a visible reply button means selection mode, isReplying
        // means the reply bar is open, and otherwise it navigates fragments.
        if (reply_button.getVisibility() == View.VISIBLE) {
            reply_button.setVisibility(View.GONE);
            copy_button.setVisibility(View.GONE);
            txt_center.setText(getString(chatType));
            Img_back.setImageResource(R.drawable.back_arrow_new);
            position = -1;
            frag.firebaseAdapter.notifyDataSetChanged();
        } else if (isReplying) {
            txt_center.setText(getString(chatType));
            Img_back.setImageResource(R.drawable.back_arrow_new);
            frag.reply_temp_layout.setVisibility(View.GONE);
            position = -1;
            frag.firebaseAdapter.notifyDataSetChanged();
            isReplying = false;
        } else
            onBackStackChanged();
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // The first displayView already put one entry on the stack, so a count of 1 means the
        // initial screen is showing and back finishes instead of leaving an empty frame. For
        // example, choice then chat gives 2 entries: back pops to choice, and a second back
        // finishes.
        if (count == 1 || count == 0)
            finish();
        else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }

    public void clearAllFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so the entry count stays the same during the loop and one
        // pop is queued per entry before finish.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
        finish();
    }

    public void removeFragment(Fragment mFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        // Removes the fragment in its own transaction, then pops the top back-stack entry as a
        // separate asynchronous step.
        trans.remove(mFragment);
        trans.commit();
        manager.popBackStack();
    }

    @SuppressLint("ResourceAsColor")
    public void getSelectedChatObject(Chat object, int position, View v) {
        // Entering selection mode turns the back icon into the delete drawable, sets a
        // select-action title and hides any open reply bar. Attachments get only the reply button;
        // other messages get reply and copy.
        Img_back.setImageResource(R.drawable.delete);
        txt_center.setText(R.string.select_action);
        frag.reply_temp_layout.setVisibility(View.GONE);
        selected_chat = object;
        if (selected_chat.getType().equalsIgnoreCase("attachment")) {
            reply_button.setVisibility(View.VISIBLE);
            copy_button.setVisibility(View.GONE);
        } else {
            reply_button.setVisibility(View.VISIBLE);
            copy_button.setVisibility(View.VISIBLE);
        }
        this.position = position;
    }
}
