/*
 * Binds chat records from a Firebase database reference into a RecyclerView, one row per record,
 * laid out on the right for the user's own messages and on the left for everyone else's.
 * getItemViewType sorts each record by sender and type ("message", "attachment", "reply").
 * onCreateViewHolder uses that code to inflate a layout and pick a holder. populateViewHolder then
 * fills the holder and wires click and long-click handlers. Row selection lives in the hosting
 * activity: a long press reports the chosen record there and redraws every row, and the highlight
 * follows the activity's position field.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.CommunityContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.ImagePreviewActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.chat.Chat;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holders are created by the overridden onCreateViewHolder, so the layout and holder class given
 * to the superclass are not the ones that decide each row's look.
 */
public class CommunityChatAdapter extends FirebaseRecyclerAdapter<Chat, CommunityChatAdapter.ViewHolder> {

    /**
     * Host activity used as the Context for inflating, image loading and starting previews, as the
     * owner of the selected position, and as the receiver of long-press selections.
     */
    CommunityContainerActivity mAppCompatActivity;
    /**
     * Sender id that populateViewHolder compares against each record's tenant id to decide between
     * the OwnChat and ClientViewHolder casts.
     */
    private String ownID;
    /**
     * View-type codes returned by getItemViewType and read by onCreateViewHolder; even codes are
     * right-side (own) rows, odd codes are left-side rows.
     */
    private static final int RIGHT_MSG = 0;
    private static final int LEFT_MSG = 1;
    private static final int RIGHT_MSG_IMG = 2;
    private static final int LEFT_MSG_IMG = 3;
    private static final int LEFT_MSG_RPLY = 4;
    private static final int RIGHT_MSG_RPLY = 5;


    /**
     * Kept so a tap on a reply row can scroll this list to the message it answers.
     */
    RecyclerView chat_recycler;
    public ImageLoader imageLoader;
    /**
     * Display settings shared by every image load in showImage.
     */
    private DisplayImageOptions options;

    /**
     * Formats with day, short month name, year and 12-hour clock with AM/PM; Locale.US keeps month
     * names and the AM/PM marker in English whatever the device language.
     */
    private static DateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US);


    public CommunityChatAdapter(DatabaseReference ref, CommunityContainerActivity mAppCompatActivity, String ownID, RecyclerView chat_recycler) {
        super(Chat.class, R.layout.community_row_right, ViewHolder.class, ref);
        this.ownID = ownID;
        this.mAppCompatActivity = mAppCompatActivity;

        imageLoader = ImageLoader.getInstance();
        // Sets up the shared ImageLoader singleton with default settings, using the activity as
        // context, before any showImage call.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mAppCompatActivity));
        // Images are cached in memory and on disk. resetViewBeforeLoading clears a recycled
        // ImageView so a previous row's picture does not show while the new one loads. The stub
        // drawable is shown when loading fails or the URL is empty.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).cacheInMemory()
                .cacheOnDisc().showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub).build();
        this.chat_recycler = chat_recycler;


    }


    @Override
    protected void populateViewHolder(ViewHolder viewHolder, final Chat model, final int position) {


        // Own or other is decided here by ownID, while getItemViewType decides by the stored "tid"
        // preference. The casts below only work when both agree for the same record, because the
        // holder was built from that view-type code.
        if (model.getTenant_id().equals(ownID)) {
            final OwnChat mOwnChat = (OwnChat) viewHolder;
            // The tag carries the bound record, so click listeners read the current record from
            // the view rather than from a captured variable.
            mOwnChat.linearClick.setTag(model);

            // Highlights the row whose adapter position equals the activity's selected position.
            // Every other row gets a colour with zero alpha, which clears any highlight left on a
            // recycled view.
            if (mOwnChat.getAdapterPosition() == mAppCompatActivity.position) {
                mOwnChat.itemView.setBackgroundColor(Color.parseColor("#89A5CD39"));
            } else {

                mOwnChat.itemView.setBackgroundColor(Color.parseColor("#00B5B5B5"));

            }
            // A long press selects the row: it reports the record to the activity and returns true
            // so the press is consumed and no click follows.
            mOwnChat.linearClick.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The position is read at press time, not at bind time, so it matches the list
                    // as it is now. NO_POSITION means the holder is no longer tied to an item, so
                    // the press is ignored.
                    int currentPosition = mOwnChat.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // getItem fetches the record at the current position; the pressed view is
                    // passed along, presumably as an anchor for whatever the activity shows.
                    mAppCompatActivity.getSelectedChatObject(getItem(currentPosition), currentPosition, v);
                    // Rebinds every visible row so the old highlight clears and the new position,
                    // now stored in the activity, is painted.
                    notifyDataSetChanged();
                    return true;
                }
            });

            // The record's date is a string of epoch milliseconds;
            // ConvertMilliSecondsToFormattedDate turns it into display text.
            mOwnChat.timerText.setText(ConvertMilliSecondsToFormattedDate(model.getDate()));


            // Each type shows a different mix of the three parts, image, quoted reply card and
            // text; every branch sets all the visibilities it needs, because recycled views keep
            // the state of their last row.
            if (model.getType().equals("attachment")) {
                mOwnChat.imageMessage.setVisibility(View.VISIBLE);
                mOwnChat.chat_right_reply_layout.setVisibility(View.GONE);
                mOwnChat.textMessage.setVisibility(View.GONE);
                showImage(mOwnChat.imageMessage, model.getImage());

                // Tapping an attachment opens ImagePreviewActivity with the image URL under the
                // "imageUrl" extra.
                mOwnChat.linearClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record comes from the tag set during binding; this local shadows the
                        // outer model.
                        Chat model = (Chat) v.getTag();
                        String imageUrl = model.getImage();
                        Intent mIntent = new Intent(mAppCompatActivity, ImagePreviewActivity.class);
                        mIntent.putExtra("imageUrl", imageUrl);
                        mAppCompatActivity.startActivity(mIntent);
                    }
                });
            } else if (model.getType().equals("reply")) {
                mOwnChat.imageMessage.setVisibility(View.GONE);
                mOwnChat.chat_right_reply_layout.setVisibility(View.VISIBLE);


                mOwnChat.linearClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message ID is parsed as an integer and used directly as an adapter
                        // position, so it must be a numeric string within the list, or parseInt
                        // throws NumberFormatException.
                        chat_recycler.smoothScrollToPosition(Integer.parseInt(model.getMessageID()));
                    }
                });

                // If the quoted sender's name contains the "blockName" stored in preferences, the
                // quote is labelled "You" instead of showing the name.
                if (model.getReplyToUserName().contains(CommonObject.preferences.getString("blockName", ""))) {
                    mOwnChat.right_reply_to_username.setText("You");
                } else {
                    mOwnChat.right_reply_to_username.setText(model.getReplyToUserName());
                }

                mOwnChat.right_reply_to_time.setText(model.getReplyToTime());
                // A quoted attachment shows its thumbnail and hides the quoted text; otherwise the
                // quoted text is shown and the thumbnail hidden.
                if (model.getReplyToType().equals("attachment")) {
                    mOwnChat.right_reply_to_attachment_layout.setVisibility(View.VISIBLE);
                    mOwnChat.right_reply_to_message.setVisibility(View.GONE);
                    showImage(mOwnChat.right_reply_to_attachment_imageview, model.getReplyToImageURl());
                } else {
                    mOwnChat.right_reply_to_attachment_layout.setVisibility(View.GONE);
                    mOwnChat.right_reply_to_message.setVisibility(View.VISIBLE);
                    mOwnChat.right_reply_to_message.setText(model.getReplyToMessage());
                }

                mOwnChat.textMessage.setText(model.getMessage());
                mOwnChat.textMessage.setVisibility(View.VISIBLE);

            } else if (model.getType().equals("message")) {
                mOwnChat.imageMessage.setVisibility(View.GONE);
                mOwnChat.chat_right_reply_layout.setVisibility(View.GONE);
                mOwnChat.textMessage.setVisibility(View.VISIBLE);
                mOwnChat.textMessage.setText(model.getMessage());

            }

        } else {
            // Left-side row for another sender; binding mirrors the own branch, and the sender
            // label is filled from the record's block.
            final ClientViewHolder mClientViewHolder = (ClientViewHolder) viewHolder;
            mClientViewHolder.timerText.setText(ConvertMilliSecondsToFormattedDate(model.getDate()));

            mClientViewHolder.linearClick.setTag(model);

            if (mClientViewHolder.getAdapterPosition() == mAppCompatActivity.position) {
                mClientViewHolder.itemView.setBackgroundColor(Color.parseColor("#89A5CD39"));
            } else {

                mClientViewHolder.itemView.setBackgroundColor(Color.parseColor("#00B5B5B5"));

            }
            mClientViewHolder.linearClick.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    int currentPosition = mClientViewHolder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // Unlike the own branch, the sender label view is passed to the activity
                    // rather than the pressed view.
                    mAppCompatActivity.getSelectedChatObject(getItem(currentPosition), currentPosition, mClientViewHolder.sender_details);
                    notifyDataSetChanged();
                    return true;
                }
            });


            mClientViewHolder.timerText.setText(ConvertMilliSecondsToFormattedDate(model.getDate()));

            mClientViewHolder.sender_details.setText(model.getBlock());


            if (model.getType().equals("attachment")) {
                mClientViewHolder.imageLeftMessage.setVisibility(View.VISIBLE);
                mClientViewHolder.chat_left_reply_layout.setVisibility(View.GONE);
                mClientViewHolder.textLeftMessage.setVisibility(View.GONE);
                showImage(mClientViewHolder.imageLeftMessage, model.getImage());

                mClientViewHolder.linearClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Chat model = (Chat) v.getTag();
                        String imageUrl = model.getImage();
                        Intent mIntent = new Intent(mAppCompatActivity, ImagePreviewActivity.class);
                        mIntent.putExtra("imageUrl", imageUrl);
                        mAppCompatActivity.startActivity(mIntent);
                    }
                });
            } else if (model.getType().equals("reply")) {
                mClientViewHolder.imageLeftMessage.setVisibility(View.GONE);
                mClientViewHolder.chat_left_reply_layout.setVisibility(View.VISIBLE);

                // The quoted sender name is shown as stored, with no "You" substitution on this
                // side.
                mClientViewHolder.left_reply_to_username.setText(model.getReplyToUserName());
                mClientViewHolder.left_reply_to_time.setText(model.getReplyToTime());

                mClientViewHolder.linearClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chat_recycler.smoothScrollToPosition(Integer.parseInt(model.getMessageID()));
                    }
                });


                if (model.getReplyToType().equals("attachment")) {
                    mClientViewHolder.reply_attachment_temp_layout.setVisibility(View.VISIBLE);
                    mClientViewHolder.left_reply_to_message.setVisibility(View.GONE);
                    showImage(mClientViewHolder.reply_to_attachment_imageview, model.getReplyToImageURl());
                } else {
                    mClientViewHolder.reply_attachment_temp_layout.setVisibility(View.GONE);
                    mClientViewHolder.left_reply_to_message.setVisibility(View.VISIBLE);
                    mClientViewHolder.left_reply_to_message.setText(model.getReplyToMessage());
                }

                mClientViewHolder.textLeftMessage.setText(model.getMessage());
                mClientViewHolder.textLeftMessage.setVisibility(View.VISIBLE);
            } else if (model.getType().equals("message")) {
                mClientViewHolder.imageLeftMessage.setVisibility(View.GONE);
                mClientViewHolder.chat_left_reply_layout.setVisibility(View.GONE);
                mClientViewHolder.textLeftMessage.setVisibility(View.VISIBLE);
                mClientViewHolder.textLeftMessage.setText(model.getMessage());

            }

        }

    }

    /**
     * Parses the string as epoch milliseconds and formats it with the shared pattern. A null or
     * non-numeric value makes Long.parseLong throw, which ends the bind.
     */
    public static String ConvertMilliSecondsToFormattedDate(String milliSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(milliSeconds));
        return simpleDateFormat.format(calendar.getTime());
    }


    /**
     * Loads mUrl into mImageView with the shared options; the only callback that does anything is
     * completion, which fades the image in.
     */
    public void showImage(final ImageView mImageView, String mUrl) {
        imageLoader.displayImage(mUrl, mImageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The fade_in animation comes from the activity's resources and starts once the
                // bitmap has been set.
                Animation anim = AnimationUtils.loadAnimation(mAppCompatActivity, R.anim.fade_in);
                mImageView.setAnimation(anim);
                anim.start();

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Holder for the user's own rows.
     */
    public class OwnChat extends ViewHolder {

        TextView timerText, textMessage,
                right_reply_to_username, right_reply_to_time, right_reply_to_message;
        ImageView imageMessage, right_reply_to_attachment_imageview;
        LinearLayout right_reply_to_attachment_layout, linearClick;
        RelativeLayout chat_holder;
        CardView chat_right_reply_layout;

        public OwnChat(View itemView) {
            super(itemView);
            // The right-side layout is searched with the same view ids as the left one, so
            // community_row_right must define every id listed here or the field stays null.
            chat_right_reply_layout = (CardView) itemView.findViewById(R.id.chat_left_reply_layout);
            right_reply_to_attachment_imageview = (ImageView) itemView.findViewById(R.id.reply_to_attachment_imageview);
            imageMessage = (ImageView) itemView.findViewById(R.id.imageLeftMessage);
            timerText = (TextView) itemView.findViewById(R.id.timerText);
            textMessage = (TextView) itemView.findViewById(R.id.textLeftMessage);
            right_reply_to_message = (TextView) itemView.findViewById(R.id.left_reply_to_message);
            right_reply_to_username = (TextView) itemView.findViewById(R.id.left_reply_to_username);
            right_reply_to_time = (TextView) itemView.findViewById(R.id.left_reply_to_time);
            right_reply_to_attachment_layout = (LinearLayout) itemView.findViewById(R.id.reply_attachment_temp_layout);
            linearClick = (LinearLayout) itemView.findViewById(R.id.linearClick);
        }
    }


    /**
     * Holder for other senders' rows, inflated from community_row.
     */
    public class ClientViewHolder extends ViewHolder {

        LinearLayout cardViewLeft, linearClick;
        ImageView imageLeftMessage, reply_to_attachment_imageview;
        TextView textLeftMessage, left_reply_to_time,
                left_reply_to_message, left_reply_to_username, sender_details, timerText;

        CardView chat_left_reply_layout;

        LinearLayout reply_attachment_temp_layout;

        public ClientViewHolder(View itemView) {
            super(itemView);
            // Found but never read while binding in this class.
            cardViewLeft = (LinearLayout) itemView.findViewById(R.id.cardViewLeftholder);
            textLeftMessage = (TextView) itemView.findViewById(R.id.textLeftMessage);
            imageLeftMessage = (ImageView) itemView.findViewById(R.id.imageLeftMessage);
            sender_details = (TextView) itemView.findViewById(R.id.sender_details);

            timerText = (TextView) itemView.findViewById(R.id.timerText);

            linearClick = (LinearLayout) itemView.findViewById(R.id.linearClick);

            chat_left_reply_layout = (CardView) itemView.findViewById(R.id.chat_left_reply_layout);

            left_reply_to_username = (TextView) itemView.findViewById(R.id.left_reply_to_username);
            left_reply_to_message = (TextView) itemView.findViewById(R.id.left_reply_to_message);
            left_reply_to_time = (TextView) itemView.findViewById(R.id.left_reply_to_time);

            reply_to_attachment_imageview = (ImageView) itemView.findViewById(R.id.reply_to_attachment_imageview);
            reply_attachment_temp_layout = (LinearLayout) itemView.findViewById(R.id.reply_attachment_temp_layout);
        }
    }


    /**
     * Common base type so the generic adapter can return either holder; populateViewHolder casts
     * it back to the concrete type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * Right-side codes (0, 2, 5) inflate community_row_right into an OwnChat; all other codes
     * inflate community_row into a ClientViewHolder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        RecyclerView.ViewHolder holder = null;

        if (viewType == RIGHT_MSG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_row_right, parent, false);
            holder = new OwnChat(view);
        } else if (viewType == LEFT_MSG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_row, parent, false);
            holder = new ClientViewHolder(view);
        } else if (viewType == RIGHT_MSG_IMG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_row_right, parent, false);
            holder = new OwnChat(view);
        } else if (viewType == LEFT_MSG_IMG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_row, parent, false);
            holder = new ClientViewHolder(view);
        } else if (viewType == RIGHT_MSG_RPLY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_row_right, parent, false);
            holder = new OwnChat(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_row, parent, false);
            holder = new ClientViewHolder(view);

        }

        return (ViewHolder) holder;
    }


    /**
     * Maps a record to one of six codes from two questions: is its tenant id the stored "tid", and
     * is its type "message", "attachment" or "reply". For example, a record with a tenant id equal
     * to "tid" and type "reply" returns RIGHT_MSG_RPLY (5), so it gets community_row_right and an
     * OwnChat.
     */
    @Override
    public int getItemViewType(int position) {
        // Default code 0 (RIGHT_MSG) is returned for a null record or an unrecognised type, so
        // such rows get the own-side layout.
        int returnValue = 0;

        //se o ID for igual ao do usuario retorna o layout da direita

        Chat mChat = getItem(position);

        if (mChat != null) {

            // getTenant_id and getType are called without null checks, so a record missing either
            // field throws here.
            if (mChat.getTenant_id().equals(CommonObject.preferences.getString("tid", "")) && mChat.getType().equals("message")) {

                returnValue = RIGHT_MSG;

            } else if (!mChat.getTenant_id().equals(CommonObject.preferences.getString("tid", "")) && mChat.getType().equals("message")) {
                returnValue = LEFT_MSG;
            } else if (mChat.getTenant_id().equals(CommonObject.preferences.getString("tid", "")) && mChat.getType().equals("attachment")) {
                returnValue = RIGHT_MSG_IMG;


            } else if (!mChat.getTenant_id().equals(CommonObject.preferences.getString("tid", "")) && mChat.getType().equals("attachment")) {
                returnValue = LEFT_MSG_IMG;

            } else if (mChat.getTenant_id().equals(CommonObject.preferences.getString("tid", "")) && mChat.getType().equals("reply")) {
                returnValue = RIGHT_MSG_RPLY;
            } else if (!mChat.getTenant_id().equals(CommonObject.preferences.getString("tid", "")) && mChat.getType().equals("reply")) {
                returnValue = LEFT_MSG_RPLY;
            }

        }

        return returnValue;
    }


}
