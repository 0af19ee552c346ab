/*
 * Renders listen-card offers from ListenCardFragment into card_item rows: a title, an
 * HTML-formatted price tinted with the main color, and a button image picked by price. One
 * CardClickListener serves every row. Each bind stores the row's SessionKeys on its container, so
 * the listener knows which card was tapped.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.SessionKeys;
import com.weltetia.app.music.ui.ItemListAdapter;

public final class CardListAdapter extends ItemListAdapter {
    private View.OnClickListener clickListener;
    final ListenCardFragment owner;
    
    public CardListAdapter(ListenCardFragment owner, Context context) {
        super(context);
        clickListener = new CardClickListener(this);
        this.owner = owner;
    }
    
    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // Reads the item through the owner's adapter field rather than directly;
        // ListenCardFragment sets that field to this adapter in createAdapter.
        SessionKeys sessionKeys = (SessionKeys)owner.adapter.getItem(i);
        CardViewHolder holder;
        int j = 0;
        if(view == null) {
            holder = new CardViewHolder(this);
            view = inflater.inflate(R.layout.card_item, null);
            holder.container = view.findViewById(R.id.container);
            holder.titleView = (TextView)view.findViewById(R.id.titleView);
            holder.priceView = (TextView)view.findViewById(R.id.priceView);
            holder.playButton = (ImageButton)view.findViewById(R.id.playButton);
            holder.container.setOnClickListener(clickListener);
            view.setTag(holder);
        } else {
            holder = (CardViewHolder)view.getTag();
        }
        holder.titleView.setText(sessionKeys.cardName);
        // The tag is set on every bind, so a recycled container always carries the card it
        // currently shows.
        holder.container.setTag(sessionKeys);
        // The card_price format receives the color as an int plus the price string, and
        // Html.fromHtml turns the result into styled text.
        holder.priceView.setText(Html.fromHtml(String.format(context.getString(R.string.card_price), new Object[] {
            Integer.valueOf(context.getResources().getColor(R.color.main_color)), sessionKeys.price
        })));
        // A price that is not a plain integer, such as "9.9" or null, makes valueOf throw and
        // parses to 0, which gets no special image.
        try {
        	j = Integer.valueOf(sessionKeys.price);
        } catch (Exception e) {
        	j = 0;
        }
        // Only 10, 30, 50 and 90 set an image; any other value leaves the button background as it
        // was on this view.
        if(j == 10)
            holder.playButton.setBackgroundResource(R.drawable.good_for_ninety);
        else
        if(j == 30)
            holder.playButton.setBackgroundResource(R.drawable.good_for_three_hundred);
        else
        if(j == 50)
            holder.playButton.setBackgroundResource(R.drawable.good_for_five_hundred);
        else
        if(j == 90)
            holder.playButton.setBackgroundResource(R.drawable.good_for_nine_hundred);
        return view;
    }
}
