/*
 * Shows a list of cast members in a RecyclerView, one card per Cast with photo, actor name,
 * character name and a button that opens the person's IMDb page. The RecyclerView calls
 * onCreateViewHolder to inflate a card and onBindViewHolder to fill it for a position, and both
 * use the given context. The list is read directly, so its size sets the item count, and later
 * changes show only once the adapter is notified.
 */
package com.teltevio.yts.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltevio.yts.R;
import com.teltevio.yts.models.Cast;

import java.util.List;

public class CastAdapter extends RecyclerView.Adapter<CastAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder see the caller's list as
     * it is at each call.
     */
    private List<Cast> cast;
    private Context context;

    public CastAdapter(List<Cast> cast, Context context) {
        this.cast = cast;
        this.context = context;
    }

    @NonNull
    @Override
    public CastAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.card_item_cast, parent, false);
        return new CastAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CastAdapter.ViewHolder holder, int position) {
        final Cast castNow = cast.get(position);
        // Glide loads the photo asynchronously and shows the broken-image drawable while it loads.
        Glide.with(context)
                .load(castNow.getImageUrl())
                .fitCenter()
                .placeholder(R.drawable.ic_broken_image)
                .into(holder.ivImage);

        holder.tvName.setText(castNow.getName());
        holder.tvCharacterName.setText(castNow.getCharacterName());
        holder.btnImdb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.imdb.com/name/nm" + castNow.getImdbCode();
                Intent openUrl = new Intent(Intent.ACTION_VIEW);
                openUrl.setData(Uri.parse(url));
                context.startActivity(openUrl);
            }
        });
    }


    public int getItemCount() {
        return cast.size();
    }

    /**
     * Finds the card's child views once when the card is inflated, so binding a recycled card only
     * sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvCharacterName;
        private ImageView ivImage;
        private Button btnImdb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.castCard_Name);
            tvCharacterName = itemView.findViewById(R.id.castCard_CharacterName);
            ivImage = itemView.findViewById(R.id.castCard_Image);
            btnImdb = itemView.findViewById(R.id.castCard_Imdb);
        }
    }
}
