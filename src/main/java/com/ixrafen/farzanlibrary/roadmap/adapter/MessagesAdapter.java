/*
 * Binds a list of Message objects into a RecyclerView as chat-style bubbles of five kinds, chosen
 * by each message's type: status, text, image or video, link button, and downloadable media. Each
 * bubble's side comes from the message's gravity and its rounded shape from its order within a
 * run, and only the last row is animated in. Taps are sent back to the host through the
 * RoadmapInterface.Message and RoadmapInterface.Toast callbacks. Media rows drive PRDownloader and
 * keep their download state in the message's text field: null, a download id, that id with a
 * trailing space when paused, or "complete". downloadHandler reads and rewrites that state on each
 * tap.
 */
package com.ixrafen.farzanlibrary.roadmap.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.ixrafen.farzanlibrary.R;
import com.ixrafen.farzanlibrary.roadmap.RoadmapInterface;
import com.ixrafen.farzanlibrary.roadmap.VideoViewActivity;
import com.ixrafen.farzanlibrary.roadmap.model.Message;
import com.ixrafen.farzanlibrary.util.URLSpanNoUnderline;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list itself, not a copy: binding and download callbacks write text and
     * extraText back into these messages, and adapter positions index straight into it.
     */
    private List<Message> messageArrayList;
    /**
     * Used to load drawables and colours, show toasts and start the video and browser activities.
     */
    private Context context;
    /**
     * Set in onAttachedToRecyclerView to the list this adapter is attached to.
     */
    private RecyclerView recyclerView;
    /**
     * Receives download results, station skips, and the hideButton and setItemHeight calls made
     * when an answer is revealed.
     */
    private RoadmapInterface.Message downloadInterface;
    /**
     * Receives showToast with "-1" for right-gravity messages and "1" for others, together with
     * the row position.
     */
    private RoadmapInterface.Toast toast;

    public MessagesAdapter(Context context, ArrayList<Message> arrayList, RoadmapInterface.Message downloadInterface, RoadmapInterface.Toast toast) {
        this.context = context;
        this.messageArrayList = arrayList;
        this.downloadInterface = downloadInterface;
        this.toast = toast;

        // Global setup of the download library, repeated for every new adapter; it has to happen
        // before downloadHandler calls download, pause or resume, and the database option makes
        // the library persist its download records.
        PRDownloader.initialize(context, PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build());
    }

    @Override
    public long getItemId(int position) {
        // Keeps the default, which without stable ids is RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;
        // Codes come from Message.getType through getItemViewType: 0 status, 1 text, 2 image or
        // video, 3 link, and any other value, including unknown or negative ones, falls to the
        // media layout. Inflating with attachToRoot false lets RecyclerView add the row itself.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roadmap_status, parent, false);
            return new StatusViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roadmap_text, parent, false);
            return new TextViewHolder(view);
        } else if (viewType == 2) {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roadmap_image, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roadmap_link, parent, false);
            return new LinkViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roadmap_media, parent, false);
            return new MediaViewHolder(view);

        }


    }

    @Override
    public int getItemViewType(int position) {
        // The message's own type is the view type, so it must use the same codes that
        // onCreateViewHolder and onBindViewHolder test.
        return messageArrayList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only the row at the last index gets the entry animation, so a message appended at the
        // end pops in while rebinding older rows leaves them still.
        if (position == messageArrayList.size() - 1) {
            setAnimation(holder.itemView, messageArrayList.get(position));
        }

        // Each branch matches the holder class onCreateViewHolder built for the same code, which
        // is what makes the casts below hold.
        if (getItemViewType(position) == 0) {
            StatusViewHolder statusHolder = (StatusViewHolder) holder;
            if (messageArrayList.get(position).getText() != null) {
                statusHolder.text.setText(messageArrayList.get(position).getText());

            }
            // Status bubbles always use the centred background, whatever their gravity or order.
            statusHolder.item.setBackground(context.getResources().getDrawable(R.drawable.circle_center_40));
        } else if (getItemViewType(position) == 1) {
            final TextViewHolder textViewHolder = (TextViewHolder) holder;
            // A recycled holder may still show a revealed answer, so the extra area is hidden on
            // every bind and shown again only by the answer tap below.
            textViewHolder.linearLayout.setVisibility(View.INVISIBLE);
            if (messageArrayList.get(position).getText() != null) {
                //bold texts of HTML
                textViewHolder.text.setMovementMethod(LinkMovementMethod.getInstance());
                textViewHolder.text.setLinkTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                // Html.fromHtml treats newlines as spaces, so each one becomes a <br /> first; for
                // example "a\nb" renders on two lines.
                textViewHolder.text.setText(Html.fromHtml(messageArrayList.get(position).getText().replace("\n", "<br />")));
                // Must run after setText, because it rewrites the spans of whatever text the view
                // holds at that moment.
                stripUnderlines(textViewHolder.text);


                // Tapping anywhere on the bubble is forwarded to the text's click handler, so both
                // share one path.
                textViewHolder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        textViewHolder.text.performClick();
                    }
                });
                textViewHolder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A question tap needs questionPubId set to anything but "-1" and a row
                        // that is not the last one; the side picks the code, e.g. a right-gravity
                        // row at position 4 sends ("-1", 4).
                        if ((messageArrayList.get(position).getQuestionPubId() != null && !messageArrayList.get(position).getQuestionPubId().equals("-1")) && position != messageArrayList.size() - 1) {//click on quest
                            if (messageArrayList.get(position).getGravity() == Gravity.RIGHT) {//user quest
                                toast.showToast("-1", position);
                            } else {//machine quest
                                toast.showToast("1", position);
                            }
                        } else if (messageArrayList.get(position).getQuestionPubId() != null && messageArrayList.get(position).getQuestionPubId().equals("-1")) {//answer clicked
                            // An answer row ("-1") swaps its text for extraText, reveals the extra
                            // area and drops the bubble background, then asks the host to hide its
                            // button and passes the item's height, measured again after the swap
                            // as in the image branch.
                            textViewHolder.text.setText(Html.fromHtml(messageArrayList.get(position).getExtraText().replace("\n", "<br />")));
                            textViewHolder.linearLayout.setVisibility(View.VISIBLE);
                            textViewHolder.item.setBackground(null);
                            downloadInterface.hideButton();
                            textViewHolder.item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            downloadInterface.setItemHeight(textViewHolder.item.getMeasuredHeight());
                        }
                    }
                });

            }

            // Set after the listeners on every bind, so a background cleared by an earlier answer
            // tap comes back when the row is rebound.
            textViewHolder.item.setBackground(getBackground(messageArrayList.get(position).getGravity(), messageArrayList.get(position).getOrder()));
            // Parent gravity pushes the bubble to the left or right edge of the row.
            textViewHolder.parent.setGravity(messageArrayList.get(position).getGravity());
        } else if (getItemViewType(position) == 2) {
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Like text rows, the extra area stays hidden until an answer tap reveals it.
            imageViewHolder.linearLayout.setVisibility(View.INVISIBLE);
            Log.e("Image binde", messageArrayList.get(position).getExtra());
            // Video rows: extra must end in ".mp4" and extraText must be non-null; the picture
            // shown is loaded from extraText, while a tap passes extra as "url" to
            // VideoViewActivity.
            if (messageArrayList.get(position).getExtraText()!=null && messageArrayList.get(position).getExtra().endsWith(".mp4")) {
                Log.e("MP4", messageArrayList.get(position).getExtraText());
                // DiskCacheStrategy.RESULT keeps the resized, transformed image in Glide's disk
                // cache rather than the source.
                Glide.with(imageViewHolder.image.getContext()).load(messageArrayList.get(position).getExtraText()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageViewHolder.image);
                imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("url", messageArrayList.get(position).getExtra());
                        context.startActivity(intent);
                    }
                });
            } else {
                // Plain image rows load extra directly as the picture.
                Glide.with(imageViewHolder.image.getContext()).load(messageArrayList.get(position).getExtra()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageViewHolder.image);

            }

            if (messageArrayList.get(position).getText() != null) {

                imageViewHolder.text.setMovementMethod(LinkMovementMethod.getInstance());
                imageViewHolder.text.setLinkTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                imageViewHolder.text.setText(Html.fromHtml(messageArrayList.get(position).getText().replace("\n", "<br />")));
                stripUnderlines(imageViewHolder.text);

                // The caption may have been GONE from an earlier binding of this recycled holder,
                // so it is made visible again.
                imageViewHolder.text.setVisibility(View.VISIBLE);

                // Without a questionPubId, no click handling is attached to the caption or bubble.
                if (messageArrayList.get(position).getQuestionPubId() != null) {
                    imageViewHolder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageViewHolder.text.performClick();
                        }
                    });
                    imageViewHolder.text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageArrayList.get(position).getQuestionPubId().equals("-1")) {
                                imageViewHolder.text.setText(Html.fromHtml(messageArrayList.get(position).getExtraText().replace("\n", "<br />")));
                                imageViewHolder.linearLayout.setVisibility(View.VISIBLE);
                                imageViewHolder.item.setBackground(null);

                                downloadInterface.hideButton();
                                // Measuring with UNSPECIFIED specs makes the reported height the
                                // bubble's natural size after the text swap.
                                imageViewHolder.item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                downloadInterface.setItemHeight(imageViewHolder.item.getMeasuredHeight());
                            } else if (position != messageArrayList.size() - 1) {//message or quest
                                Log.e("msg click", "in ediiiiiiiiiit");

                                if (messageArrayList.get(position).getGravity() == Gravity.RIGHT) {
                                    toast.showToast("-1", position);

                                } else {
                                    toast.showToast("1", position);
                                }
                            }
                        }
                    });
                }

            } else {
                // Without a caption, the text view takes no space in the bubble.
                imageViewHolder.text.setVisibility(View.GONE);
            }
            imageViewHolder.parent.setGravity(messageArrayList.get(position).getGravity());
            imageViewHolder.item.setBackground(getBackground(messageArrayList.get(position).getGravity(), messageArrayList.get(position).getOrder()));
        } else if (getItemViewType(position) == 3) {
            final LinkViewHolder linkViewHolder = (LinkViewHolder) holder;
            // Link rows need non-null text: the literal "escape" builds a skip-station button, and
            // any other value is used as the URI the button opens.
            if (messageArrayList.get(position).getText().equals("escape")) {
                linkViewHolder.fabExtra.setText("رد کردن ایستگاه");
                linkViewHolder.fab.setImageResource(R.drawable.ic_skip_station);
                linkViewHolder.fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // extra must hold at least three integers joined by "&", e.g. "12&3&7"
                        // gives escapeStation(12, 3, 7); fewer parts or non-numbers throw when the
                        // button is tapped.
                        String[] ss = messageArrayList.get(position).getExtra().split("&");
                        downloadInterface.escapeStation(Integer.parseInt(ss[0]), Integer.parseInt(ss[1]), Integer.parseInt(ss[2]));
                        Log.e("ESCAPE", ss[0] + " " + ss[1] + " " + ss[2]);
                    }
                });
            } else {
                linkViewHolder.fabExtra.setText("ورود به ایستگاه");
                linkViewHolder.fab.setImageResource(R.drawable.ic_station);
                linkViewHolder.fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any failure to start the viewer, such as no app handling the URI, is
                        // caught and only printed.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(messageArrayList.get(position).getText()));
                        try {
                            context.startActivity(browserIntent);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }
            // Taps on the bubble are forwarded to the button, so both trigger the same action.
            linkViewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linkViewHolder.fab.performClick();
                }
            });
            linkViewHolder.parent.setGravity(messageArrayList.get(position).getGravity());
            linkViewHolder.item.setBackground(getBackground(messageArrayList.get(position).getGravity(), messageArrayList.get(position).getOrder()));

        } else {
            final MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            // extraText is rebuilt from extra on every bind, so for media rows it always holds the
            // file name that is shown as the label and that downloadHandler saves under.
            messageArrayList.get(position).setExtraText(filename(messageArrayList.get(position).getExtra()));

            mediaViewHolder.fabExtra.setText(messageArrayList.get(position).getExtraText());
            // The icon mirrors the state kept in text: null shows download, "complete" shows play,
            // and any id, running or paused, shows the cancel icon.
            if (messageArrayList.get(position).getText() == null) {
                mediaViewHolder.fab.setImageResource(android.R.drawable.stat_sys_download);
                mediaViewHolder.progressBar.setVisibility(View.GONE);
            } else if (messageArrayList.get(position).getText().equals("complete")) {
                mediaViewHolder.fab.setImageResource(android.R.drawable.ic_media_play);
                mediaViewHolder.progressBar.setVisibility(View.GONE);
            } else {
                mediaViewHolder.fab.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                mediaViewHolder.progressBar.setVisibility(messageArrayList.get(position).getText().endsWith(" ") ? View.GONE : View.VISIBLE);
            }
            mediaViewHolder.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time, so the tap acts on whatever message
                    // sits at that index in the shared list.
                    downloadHandler(mediaViewHolder, position);

                }
            });
            mediaViewHolder.parent.setGravity(messageArrayList.get(position).getGravity());
            mediaViewHolder.item.setBackground(getBackground(messageArrayList.get(position).getGravity(), messageArrayList.get(position).getOrder()));

        }

    }

    /**
     * Right gravity picks the right-side shapes and any other gravity the left-side ones; order 0
     * is the first shape, 1 the between shape, and any other order, e.g. 2 or -1, the last shape.
     */
    private Drawable getBackground(int gravity, int order) {
        if (gravity == Gravity.RIGHT) {
            if (order == 0) {
                return ContextCompat.getDrawable(context, R.drawable.circle_right_first);
            } else if (order == 1) {
                return ContextCompat.getDrawable(context, R.drawable.circle_right_between);
            } else {
                return ContextCompat.getDrawable(context, R.drawable.circle_right_last);
            }
        } else {
            if (order == 0) {
                return ContextCompat.getDrawable(context, R.drawable.circle_left_first);
            } else if (order == 1) {
                return ContextCompat.getDrawable(context, R.drawable.circle_left_between);
            } else {
                return ContextCompat.getDrawable(context, R.drawable.circle_left_last);
            }
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it alter what is bound; the caller
     * has to notify the adapter after changing it.
     */
    public List<Message> getMessageArrayList() {
        return messageArrayList;
    }


    @Override
    public int getItemCount() {
        return messageArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Stores the host list before handing it to the superclass.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Acts as a toggle on the message's text: null starts a download, "complete" opens the saved
     * file, a bare id pauses, and an id with a trailing space resumes.
     */
    private void downloadHandler(final MediaViewHolder mediaViewHolder, final int position) {
        if (messageArrayList.get(position).getText() == null) {
            mediaViewHolder.progressBar.setVisibility(View.VISIBLE);
            mediaViewHolder.fab.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            mediaViewHolder.progressBar.setProgress(0);


            // Saves into the external storage root under extraText; start returns the download id,
            // which is stored as text, e.g. "7", marking the row as running.
            messageArrayList.get(position).setText(String.valueOf(PRDownloader.download(messageArrayList.get(position).getExtra(), Environment.getExternalStorageDirectory().getAbsolutePath(), messageArrayList.get(position).getExtraText())
                    .build()
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // The percentage is rounded, so 512 of 2048 bytes gives 25; a zero
                            // total makes the division NaN, which Math.round turns into 0.
                            MediaViewHolder current = boundHolder(position);
                            if (current != null) {
                                current.progressBar.setProgress((int) Math.round(((double) progress.currentBytes / progress.totalBytes) * 100));
                            }
                        }
                    }).start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            MediaViewHolder current = boundHolder(position);
                            if (current != null) {
                                current.progressBar.setVisibility(View.GONE);
                                current.fab.setImageResource(android.R.drawable.ic_media_play);
                            }
                            // Reports the same root plus "/" plus extraText used when the download
                            // began, then sets text to "complete" so the next tap opens the file
                            // instead of downloading.
                            downloadInterface.onDownloadCompleate(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + messageArrayList.get(position).getExtraText());
                            messageArrayList.get(position).setText("complete");
                        }

                        @Override
                        public void onError(Error error) {
                            // Resetting text to null makes the next tap start a fresh download;
                            // the reason passed on is the two flags joined by a space, e.g. "true
                            // false" for a connection error.
                            messageArrayList.get(position).setText(null);
                            MediaViewHolder current = boundHolder(position);
                            if (current != null) {
                                current.progressBar.setVisibility(View.GONE);
                                current.fab.setImageResource(android.R.drawable.stat_sys_download);
                            }
                            downloadInterface.onDownloadFail(error.isConnectionError() + " " + error.isServerError());
                        }
                    })));
        } else if (messageArrayList.get(position).getText().equals("complete")) {
            // The file is checked again on each tap; if it is gone, the state resets to null and
            // notifyItemChanged rebinds the row with the download icon.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + messageArrayList.get(position).getExtraText());
            if (file.exists()) {
                downloadInterface.onDownloadCompleate(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + messageArrayList.get(position).getExtraText());

            } else {
                Toast.makeText(context, "فایل موجود نیست!", Toast.LENGTH_SHORT).show();
                messageArrayList.get(position).setText(null);
                notifyItemChanged(position);
            }
        } else {
            //get the id in resume or pause
            if (messageArrayList.get(position).getText().endsWith(" ")) {
                // A trailing space marks a paused download: the tap trims it back to the bare id
                // and resumes, e.g. "7 " becomes "7".
                mediaViewHolder.progressBar.setVisibility(View.VISIBLE);
                mediaViewHolder.fab.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);

                messageArrayList.get(position).setText(messageArrayList.get(position).getText().trim());
                PRDownloader.resume(Integer.valueOf(messageArrayList.get(position).getText()));
            } else {

                // Otherwise the download is running: it is paused and a space appended, e.g. "7"
                // becomes "7 ", so the next tap resumes it.
                mediaViewHolder.progressBar.setVisibility(View.GONE);
                mediaViewHolder.fab.setImageResource(android.R.drawable.stat_sys_download);
                PRDownloader.pause(Integer.valueOf(messageArrayList.get(position).getText()));
                messageArrayList.get(position).setText(messageArrayList.get(position).getText() + " ");
            }
        }
    }


    /**
     * Returns the media holder currently bound at the position, or null if none is on screen.
     */
    private MediaViewHolder boundHolder(int position) {
        RecyclerView.ViewHolder h = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        return h instanceof MediaViewHolder ? (MediaViewHolder) h : null;
    }

    /**
     * Keeps the characters after the last '/' and drops every space: "a/b/my song.mp3" gives
     * "mysong.mp3", an address without '/' comes back whole minus its spaces, and an empty address
     * gives "".
     */
    private String filename(String address) {
        StringBuilder ansBuild = new StringBuilder();
        char[] reva = new char[address.length()];
        // Walks backwards copying characters until the last '/' is found, then blanks that slash
        // and everything before it.
        for (int i = address.length() - 1; i >= 0; i--) {
            if (address.charAt(i) == '/') {
                for (int z = 0; z <= i; z++) {
                    reva[z] = ' ';
                }
                break;
            } else {
                reva[i] = address.charAt(i);
            }
        }
        // Spaces are skipped here, both the blanked prefix and any real spaces in the name.
        for (char c : reva) {
            if (c != ' ') {
                ansBuild.append(c);
            }
        }
        return ansBuild.toString();
    }

    /**
     * Copies the view's current text into a SpannableString and replaces each URLSpan with a
     * URLSpanNoUnderline for the same URL over the same range, so the links still work through
     * LinkMovementMethod but show without underlines.
     */
    private void stripUnderlines(AppCompatTextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Plays a 500 ms fade from transparent to opaque together with a scale up from zero that
     * pivots on the view's bottom-right corner, the same motion setAnimation gives right-gravity
     * rows.
     */
    public void setFadeOutAnimation(View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);

        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scale.setDuration(500);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimationSet scaleAnimation = new AnimationSet(true);
        scaleAnimation.addAnimation(scale);
        scaleAnimation.addAnimation(fadeIn);
        view.startAnimation(scaleAnimation);
    }


    /*
     * Animation for RecyclerView
     */
    private void setAnimation(View viewToAnimate, Message message) {

        // Every animated row fades in over 500 ms; the scale part below is chosen by type, side
        // and order.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);

        ScaleAnimation scale;
        if (message.getType() == 0) {//Status
            // Status rows grow out of their centre.
            scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            if (message.getGravity() == Gravity.LEFT) {
                if (message.getOrder() == 0) {//first element
                    // The first left bubble grows out of its bottom-left corner.
                    scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
                } else if (message.getOrder() == 1) {//middle element
                    // Middle left bubbles stretch only horizontally while keeping full height,
                    // from the left edge, since this constructor pivots at 0,0.
                    scale = new ScaleAnimation(0, 1, 1, 1);
                } else { // last element
                    // The last left bubble grows in both directions from its top-left corner.
                    scale = new ScaleAnimation(0, 1, 0, 1);

                }
            } else {// gravity is RIGHT : user
                // Right-side rows, whatever their order, grow out of their bottom-right corner.
                scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            }
        }

        scale.setDuration(500);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimationSet scaleAnimation = new AnimationSet(true);
        scaleAnimation.addAnimation(scale);
        scaleAnimation.addAnimation(fadeIn);
        viewToAnimate.startAnimation(scaleAnimation);
    }

    /**
     * fabExtra shows the file name, fab the state icon, and progressBar the percentage while a
     * download runs.
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView fabExtra;
        FloatingActionButton fab;
        ContentLoadingProgressBar progressBar;
        LinearLayout parent;
        ConstraintLayout item;

        MediaViewHolder(View view) {
            super(view);
            fabExtra = view.findViewById(R.id.txv_roadmap_item_media_fabextra);
            fab = view.findViewById(R.id.roadmap_item_media_fab);
            progressBar = view.findViewById(R.id.roadmap_item_media_prg);
            parent = view.findViewById(R.id.roadmap_item_media_parent);
            item = view.findViewById(R.id.roadmap_item_media);
        }
    }

    /**
     * fabExtra labels the button, and fab either opens the URI or skips the station.
     */
    class LinkViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView fabExtra;
        FloatingActionButton fab;
        LinearLayout parent;
        ConstraintLayout item;

        LinkViewHolder(View view) {
            super(view);
            fabExtra = view.findViewById(R.id.txv_roadmap_item_link_fabextra);
            fab = view.findViewById(R.id.roadmap_item_link_fab);
            parent = view.findViewById(R.id.roadmap_item_link_parent);
            item = view.findViewById(R.id.roadmap_item_link);
        }
    }

    /**
     * linearLayout is the extra area revealed by an answer tap, and text is the optional caption
     * under the picture.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView image;
        LinearLayout linearLayout;
        AppCompatTextView text;
        CardView cardView;
        LinearLayout parent;
        ConstraintLayout item;

        ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imv_roadmap_item_image);
            linearLayout = view.findViewById(R.id.lil_roadmap_item_text);
            text = view.findViewById(R.id.txv_roadmap_item_image);
            cardView = view.findViewById(R.id.roadmap_item_image_cv);
            parent = view.findViewById(R.id.roadmap_item_image_parent);
            item = view.findViewById(R.id.roadmap_item_image);
        }
    }

    /**
     * linearLayout is the extra area revealed by an answer tap; parent sets the bubble's side and
     * item carries its background.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        AppCompatTextView text;
        LinearLayout parent;
        ConstraintLayout item;

        TextViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.lil_roadmap_item_text);
            text = view.findViewById(R.id.txv_roadmap_item_text);
            parent = view.findViewById(R.id.roadmap_item_text_parent);
            item = view.findViewById(R.id.roadmap_item_text);
        }
    }

    /**
     * Only text and item are written during binding.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView text;
        LinearLayout parent;
        ConstraintLayout item;

        StatusViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.txv_roadmap_item_status);
            parent = view.findViewById(R.id.roadmap_item_status_parent);
            item = view.findViewById(R.id.roadmap_item_status);
        }
    }
}
