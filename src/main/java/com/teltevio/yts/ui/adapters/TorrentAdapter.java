/*
 * Lists the torrents of a single Movie as cards showing quality with type, size, seeds, peers and
 * upload date, each with two actions. The download button opens the torrent's URL with
 * ACTION_VIEW. The magnet button builds a magnet link from the torrent hash, a display name made
 * from title, year and quality, and the tracker list, then opens it. When that launch throws, a
 * dialog offers the store page of a BitTorrent client. Both the item count and each bound row read
 * movie.getTorrents() afresh.
 */
package com.teltevio.yts.ui.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.teltevio.yts.R;
import com.teltevio.yts.data.Trackers;
import com.teltevio.yts.models.Movie;
import com.teltevio.yts.models.Torrent;

public class TorrentAdapter extends RecyclerView.Adapter<TorrentAdapter.ViewHolder> {

    /**
     * Only source of rows. getTorrents is read on every bind and count, not stored.
     */
    private Movie movie;
    private Context context;

    public TorrentAdapter(Movie movie, Context context) {
        this.movie = movie;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.card_item_torrent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Torrent torrent = movie.getTorrents().get(position);

        // Upper-cases only the first letter of the type, so quality 1080p with type web reads
        // 1080p (Web). An empty type would make substring(0, 1) throw.
        holder.tvQuality.setText(torrent.getQuality() + " (" + torrent.getType().substring(0, 1).toUpperCase() + torrent.getType().substring(1) + ")");
        holder.tvSize.setText(torrent.getSize());
        holder.tvSeeds.setText(String.valueOf(torrent.getSeeds()));
        holder.tvPeers.setText(String.valueOf(torrent.getPeers()));
        holder.tvDateUploaded.setText(torrent.getDateUploadedFormatted());
        holder.btnDownloadTorrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openUrl = new Intent(Intent.ACTION_VIEW);
                openUrl.setData(Uri.parse(torrent.getUrl()));
                context.startActivity(openUrl);
            }
        });
        holder.btnMagnetURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title Up, year 2009 and quality 720p give Up (2009) [720p]. Uri.encode turns
                // that into Up%20(2009)%20%5B720p%5D, because parentheses stay as they are while
                // spaces and brackets are escaped.
                String name = movie.getTitle() + " (" + movie.getYear() + ") [" + torrent.getQuality() + "]";
                // The tracker string from Trackers is appended as is after the hash and encoded
                // name, with no separator added here.
                String magnetUrl = "magnet:?xt=urn:btih:" + torrent.getHash() + "&dn=" + Uri.encode(name) + new Trackers().getTrackerURLs();
                try {
                    Intent openUrl = new Intent(Intent.ACTION_VIEW);
                    openUrl.setData(Uri.parse(magnetUrl));
                    context.startActivity(openUrl);
                } catch (Exception e) {
                    new MaterialAlertDialogBuilder(context)
                            .setTitle(context.getString(R.string.str_no_bittorrent_client))
                            .setMessage(context.getString(R.string.str_no_bittorrent_client_message))
                            .setNegativeButton(context.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(context.getString(R.string.str_go_to_play_store), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Package id of the suggested client, used in both the store
                                    // URI and the web fallback.
                                    String appName = "com.delphicoder.flud";
                                    Uri uri = Uri.parse("market://details?id=" + appName);

                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                    // NO_HISTORY keeps the store screen out of the back stack once
                                    // the user leaves it. NEW_DOCUMENT with MULTIPLE_TASK opens it
                                    // as its own task instead of inside this app's task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    try {
                                        context.startActivity(intent);
                                    } catch (ActivityNotFoundException anfe) {
                                        // no Play Store app, fall back to the web page
                                        context.startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                                    }
                                }
                            })
                            .show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Must agree with getTorrents at bind time, since onBindViewHolder indexes the same list
        // by position.
        return movie.getTorrents().size();
    }

    /**
     * Finds the card's views once. The root view is stored, but binding uses only the children.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView tvQuality;
        private TextView tvSize;
        private TextView tvSeeds;
        private TextView tvPeers;
        private TextView tvDateUploaded;
        private Button btnDownloadTorrent;
        private Button btnMagnetURL;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            tvQuality = itemView.findViewById(R.id.torrentCard_Quality);
            tvSize = itemView.findViewById(R.id.torrentCard_Size);
            tvSeeds = itemView.findViewById(R.id.torrentCard_Seeds);
            tvPeers = itemView.findViewById(R.id.torrentCard_Peers);
            tvDateUploaded = itemView.findViewById(R.id.torrentCard_DateUploaded);
            btnDownloadTorrent = itemView.findViewById(R.id.torrentCard_DownloadTorrent);
            btnMagnetURL = itemView.findViewById(R.id.torrentCard_MagnetURL);
        }
    }
}
